/*
 * Serves account queries by combining several Redis clients with a remote IAccountService.
 * queryAccounts unions the accounts linked to a given account through friend, group and
 * enterprise-contact lookups. It then pages through score-ordered account entries in the ums Redis
 * and keeps only the linked ones, up to batchSize. The score of the last kept entry is returned as
 * the point to resume from. getAccountByCardNo maps the remote user record for a card number into
 * AccountInfo, adding download URLs and the company code from the ecContact store.
 */
package com.ralvalor.cssp.account.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.service.api.bean.Account;
import com.ralvalor.cssp.account.service.api.bean.AccountInfo;
import com.ralvalor.cssp.account.service.api.bean.UpdateResult;
import com.ralvalor.cssp.account.service.api.exception.RescourceNotFoundException;
import com.ralvalor.cssp.account.service.jedis.AccountScoreJedisAction;
import com.ralvalor.cssp.account.service.jedis.EcContactJedisAction;
import com.ralvalor.cssp.account.service.jedis.FriendJedisAction;
import com.ralvalor.cssp.account.service.jedis.GroupMemberJedisAction;
import com.ralvalor.cssp.account.service.jedis.TimesJedisAction;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Tuple;

@Component
public class AccountServiceImpl implements AccountService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Resource
    private RedisClient umsRC;
    @Resource
    private RedisClient friendRC;
    @Resource
    private RedisClient groupRC;
    @Resource
    private RedisClient ecContactRC;

    /**
     * Size of each raw Redis read, independent of the caller's batchSize.
     */
    private static int QUERY_BATCH_SIZE = 10000;

    /**
     * Remote proxy fetched once when the component is created.
     */
    IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);

    public UpdateResult queryAccounts(String account, Long lastUpdateId, Integer batchSize) {
        // Null or 0 becomes 10; a negative size is kept, and since the checks below use ==, it
        // never matches and every pass runs.
        if (null == batchSize || batchSize == 0) {
            batchSize = 10;
        }
        if (null == lastUpdateId) {
            // -1 is the starting point when the caller has no previous id.
            lastUpdateId = -1l;
        }

        // A set, so an account that is both friend and group member counts once.
        Set<String> relationalAccounts = new HashSet<String>();
        relationalAccounts.addAll(getFriendAccounts(account));
        relationalAccounts.addAll(getGroupAccounts(account));
        relationalAccounts.addAll(getEcContactAccounts(account));

        UpdateResult result = new UpdateResult();
        // Starts at the caller's id, so if nothing matches, the same id comes back.
        result.setLastUpdateId(lastUpdateId);
        result.setAccounts(new ArrayList<Account>());

        // The count from TimesJedisAction bounds how many reads of QUERY_BATCH_SIZE are made.
        Long times = umsRC.execute(new TimesJedisAction(lastUpdateId, QUERY_BATCH_SIZE));
        for (int i = 0; i < times; i++) {
            // Each pass reads from the current lastUpdateId, which the inner loop moves past every
            // tuple seen, including skipped ones.
            Set<Tuple> tupleSet = umsRC.execute(new AccountScoreJedisAction(lastUpdateId, QUERY_BATCH_SIZE));
            for (Tuple t : tupleSet) {
                // The double score is truncated to a long.
                lastUpdateId = Double.valueOf(t.getScore()).longValue();
                // t.getElement()为带有前缀的key，如：acc_88888888888888888888@ida
                if (!relationalAccounts.contains(t.getElement().replaceFirst("acc_", ""))) {
                    continue;
                }
                // 运行到此位置说明 当前票据于账户有关系
                result.setLastUpdateId(lastUpdateId);
                try {
                    // The account JSON sits in hash field "v"; a parse failure is logged and that
                    // entry skipped, though the returned id has already moved.
                    result.addAccount(JsonMapper.alwaysMapper().fromJson(umsRC.hget(t.getElement(), "v"),
                            new TypeReference<Account>() {}));
                } catch (JSONException e) {
                    logger.error("从缓存中获取账户信息出现异常",e);
                }
                // 满足条数要求
                if (result.getAccountSize() == batchSize) {
                    break;
                }
            }
            // 满足条数要求跳出for
            if (result.getAccountSize() == batchSize) {
                break;
            }
        }
        return result;
    }

    private Set<String> getFriendAccounts(String account) {
        return friendRC.execute(new FriendJedisAction(account));
    }

    private Set<String> getGroupAccounts(String account) {
        return groupRC.execute(new GroupMemberJedisAction(account));
    }

    private Set<String> getEcContactAccounts(String account) {
        return ecContactRC.execute(new EcContactJedisAction(account));
    }

    @Override
    public String getEcCodeByAccount(String account) {
        // Same "ecContact:" key scheme used for the company code below.
        return ecContactRC.get("ecContact:" + account);
    }

    @Override
    public AccountInfo getAccountByCardNo(String cardNo) {
        // Blank or null card numbers are rejected before any remote call.
        if (StringUtils.isBlank(cardNo)) {
            logger.error("获取账户时，输入参数错误");
            throw new IllegalArgumentException("参数错误");
        }
        Result result = accountService.getUserInfo(cardNo);
        // Status 1 means found and 2 means the device is not registered; any other status returns
        // null.
        switch (result.getResultStatus()) {
            case 1:
                // Remote keys differ from the bean's names, e.g. "nickName" to nickname and
                // "simpleSpell" to nicknamePy.
                Map<String, Object> accountMap = (Map<String, Object>) result.getInfo();
                AccountInfo account = new AccountInfo();
                account.setAccount((String) accountMap.get("account"));
                account.setDeviceName((String) accountMap.get("deviceName"));
                account.setNickname((String) accountMap.get("nickName"));
                account.setNicknamePy((String) accountMap.get("simpleSpell"));
                account.setNicknamePinyin((String) accountMap.get("spell"));
                account.setMail((String) accountMap.get("mail"));
                account.setMobile((String) accountMap.get("mobile"));
                account.setAvatar((String) accountMap.get("avatarFileName"));
                account.setThumbnail((String) accountMap.get("thumbnailName"));
                account.setAvatarDownloadUrl(getDownloadUrl((String) accountMap.get("avatarFilePath")));
                account.setThumbnailDownloadUrl(getDownloadUrl((String) accountMap.get("thumbnailPath")));
                // ecCode设置
                account.setCompanyCode(ecContactRC.get("ecContact:" + accountMap.get("account")));
                return account;
            case 2:
                logger.error("设备未注册,设备卡号为：" + cardNo);
                throw new RescourceNotFoundException("设备未注册");
            default:
                break;
        }
        return null;
    }

    /**
     * Joins the configured base with the file id, so base "B" and id "abc" give "B/abc"; a blank
     * id gives null.
     */
    private static String getDownloadUrl(String fileId) {
        if (StringUtils.isNotBlank(fileId)) {
            Prop prop = PropKit.use("system.properties");
            return prop.get("fileagent.downloadUrl") + "/" + fileId;
        }
        return null;
    }
}
