/*
 * Serves account, device and certificate lookups and changes. It reads three account tables
 * (t_account_info, t_account_extention, t_account_asset) through one Dao and combines them with
 * remote asset, certificate and account-generation services. Reads usually resolve identifiers
 * locally, then fetch details remotely and regroup the remote answers by account or card. Binding,
 * unbinding and profile edits run their table writes and cache refreshes inside a Dao tx block,
 * and send user-change notices only after tx returns. Most public methods reject blank input with
 * IllegalArgumentException, log and wrap other failures in ServiceException, and use 1 as the
 * success status.
 */
package com.ralvalor.cssp.ums.service.impl;

import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.cssp.ums.model.AccountCert;
import com.ralvalor.cssp.ums.model.AccountPublicKey;
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.Device;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.ModifyUser;
import com.ralvalor.cssp.ums.model.QueryCertReq;
import com.ralvalor.cssp.ums.model.QueryPublicKeyReq;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.ResultBean;
import com.ralvalor.cssp.ums.model.Type;
import com.ralvalor.cssp.ums.model.UNBindType;
import com.ralvalor.cssp.ums.model.UnDeviceBind;
import com.ralvalor.cssp.ums.model.UnLockInfo;
import com.ralvalor.cssp.ums.model.User;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.model.UserInfo;
import com.ralvalor.cssp.ums.model.UserMsg;
import com.ralvalor.cssp.ums.service.Constants;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.cssp.ums.service.impl.handler.ModifyDeviceHandler;
import com.ralvalor.cssp.ums.service.impl.handler.QueryAccountPublicKeyHandler;
import com.ralvalor.cssp.ums.service.impl.handler.QueryAllUserHandler;
import com.ralvalor.cssp.ums.service.impl.handler.QueryDeviceHandler;
import com.ralvalor.cssp.ums.service.impl.handler.QueryUserBatchHandler;
import com.ralvalor.cssp.ums.service.util.AvatarUtil;
import com.ralvalor.cssp.ums.service.util.GenerateIdentify;
import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.cssp.ums.service.util.SCNoticeUtil;
import com.ralvalor.cssp.ums.service.util.SpellUtil;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;
import com.ralvalor.platform.microservice.db.tx.IAtom;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component. The remote service references below are fetched once per
 * instance when the fields are initialised, not injected by Spring.
 */
@Component
public class AccountServiceImpl implements IAccountService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Single handle for every SQL statement here, including those issued inside the tx callbacks
     * of bindDevice, updateUser, modifyUser and deviceUnBind.
     */
    private final Dao umsDao = Dao.use("db::ums");

    private IAssetService assetService = DefaultServiceRefer.getServiceRefer(IAssetService.class);

    private ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);

    /**
     * Fully qualified because its simple name clashes with the IAccountService this class
     * implements. Only deviceUnBind uses it, to generate a new account name.
     */
    private com.ralvalor.cssp.ams.assetmanager.service.IAccountService accountService = DefaultServiceRefer
            .getServiceRefer(com.ralvalor.cssp.ams.assetmanager.service.IAccountService.class);

    /**
     * Resolves the account bound to a card with a single lookup on t_account_asset. The blank
     * check sits outside the try, so IllegalArgumentException reaches the caller as is, while
     * database failures are logged and wrapped.
     */
    @Override
    public String queryAccountByCardNo(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        final String sql = "SELECT c_account FROM t_account_asset WHERE c_card_no=?";
        try {
            return umsDao.queryForStr(sql, new Object[] { cardNo });
        } catch (Exception e) {
            logger.error(String.format("根据安全卡号%s查询账户时出错", cardNo), e);
            throw ServiceException.create(String.format("根据安全卡号%s查询账户时出错", cardNo), e);
        }
    }

    /**
     * Runs the same card-to-account query as queryAccountByCardNo and throws the same wrapped
     * message on failure; only the logged text differs.
     */
    @Override
    public String getAccountByCardNo(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        final String sql = "SELECT c_account FROM t_account_asset WHERE c_card_no=?";
        try {
            return umsDao.queryForStr(sql, new Object[] { cardNo });
        } catch (Exception e) {
            logger.error(String.format("根据安全卡号%s获取账户时出错", cardNo), e);
            throw ServiceException.create(String.format("根据安全卡号%s查询账户时出错", cardNo), e);
        }
    }

    /**
     * Pure delegation to the asset service by UID; any exception from the remote call is logged
     * and rethrown as ServiceException.
     */
    @Override
    public String queryOpenLockByUId(String uId) {
        if (StringUtils.isBlank(uId)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            return assetService.queryUnlockByUId(uId);
        } catch (Exception e) {
            logger.error(String.format("根据UID查询加密解锁码时出错，UID为：%s", uId), e);
            throw ServiceException.create(String.format("根据UID查询加密解锁码时出错，UID为：%s", uId), e);
        }
    }

    /**
     * Same pattern as queryOpenLockByUId, keyed by card number instead of UID.
     */
    @Override
    public String queryOpenLockByCardNo(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            return assetService.queryUnlockByCardNo(cardNo);
        } catch (Exception e) {
            logger.error(String.format("根据CardNo查询加密解锁码时出错，cardNo为：%s", cardNo), e);
            throw ServiceException.create(String.format("根据CardNo查询加密解锁码时出错，cardNo为：%s", cardNo), e);
        }
    }

    /**
     * Two-step check: the asset service maps the UID to a card number, then t_account_asset is
     * counted for the account and card pair. For example, UID U mapping to card C answers true
     * only if a row (account, C) exists; a blank card number answers false without touching the
     * database.
     */
    @Override
    public boolean checkAccountCardRelation(String account, String uId) {
        if (StringUtils.isBlank(account) || StringUtils.isBlank(uId)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            String cardNo = assetService.queryCardNoByUId(uId);
            if (StringUtils.isBlank(cardNo)) {
                return false;
            }
            final String sql = "SELECT COUNT(0) FROM t_account_asset WHERE c_account = ? AND c_card_no = ?";
            return umsDao.queryForLong(sql, new Object[] { account, cardNo }) > 0;
        } catch (Exception e) {
            logger.error(String.format("验证账户与卡关系时出错，account为：%s uId为：%s", account, uId), e);
            throw ServiceException.create(String.format("验证账户与卡关系时出错，account为：%s uId为：%s", account, uId), e);
        }
    }

    /**
     * Writes the password value exactly as passed. Success means an update count of exactly 1; a
     * count of 0 or more than 1 gives false.
     */
    @Override
    public boolean modifyPwd(String account, String pwd) {
        if (StringUtils.isBlank(account) || StringUtils.isBlank(pwd)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            String sql = "UPDATE t_account_info SET c_password = ? WHERE c_account = ?";
            int result = umsDao.update(sql, new Object[] { pwd, account });
            if (result != 1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            logger.error(String.format("修改密码时出错，account为：%s", account), e);
            throw ServiceException.create(String.format("修改密码时出错，account为：%s", account), e);
        }
    }

    /**
     * The inner JOIN on t_account_asset limits results to accounts holding the given asset, while
     * the LEFT JOIN lets extension fields come back null. Result status 2 with a text message
     * covers no row or a blank account; status 1 carries a filled UserInfo.
     */
    @Override
    public ResultBean queryUserInfo(String assetIdentify) {
        if (StringUtils.isBlank(assetIdentify)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }

        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT info.c_account, extention.c_nick_name, extention.c_mobile, extention.c_mail,");
        sql.append(" extention.c_avatar_name, asset.c_device_name FROM t_account_info info");
        sql.append(" LEFT JOIN t_account_extention extention ON info.c_account = extention.c_account");
        sql.append(" JOIN t_account_asset asset ON info.c_account = asset.c_account");
        sql.append(" WHERE asset.c_asset_identify = ?");

        try {
            ResultBean resultBean = new ResultBean();
            Map<String, Object> result = umsDao.queryForMap(sql.toString(), new Object[] { assetIdentify });
            if (null == result || result.isEmpty() || StringUtils.isBlank((String) result.get("c_account"))) {
                resultBean.setResultStatus(2);
                resultBean.setInfo("设备未注册");
            } else {
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(((String) result.get("c_account")));
                userInfo.setDeviceName((String) result.get("c_device_name"));
                userInfo.setNickName((String) result.get("c_nick_name"));
                userInfo.setMobile((String) result.get("c_mobile"));
                userInfo.setMail((String) result.get("c_mail"));
                String avatarName = (String) result.get("c_avatar_name");
                // Avatar and suffix are set only when a file name is stored and AvatarUtil returns
                // content for it. The suffix is everything after the last dot: "x.y.png" gives
                // "png". A name without a dot gives lastIndexOf -1, so substring(0) returns the
                // whole name.
                if (StringUtils.isNotBlank(avatarName)) {
                    String avatar = AvatarUtil.getAvatar(avatarName);
                    if (StringUtils.isNotBlank(avatar)) {
                        userInfo.setAvatar(avatar);
                        userInfo.setSuffix(avatarName.substring(avatarName.lastIndexOf(".") + 1));
                    }
                }
                resultBean.setResultStatus(1);
                resultBean.setInfo(userInfo);
            }
            return resultBean;
        } catch (Exception e) {
            logger.error(String.format("根据资产标识%s查询账户信息时出错", assetIdentify), e);
            throw ServiceException.create(String.format("根据资产标识%s查询账户信息时出错", assetIdentify), e);
        }
    }

    /**
     * Renames a device only after confirming its asset identifier is among the account's own rows.
     * It returns 2 when the account has no assets, 3 when the identifier is not one of them, and 1
     * after the update and a type-2 notice for the account.
     */
    @Override
    public int modifyDeviceInfo(Device deviceInfo) {
        if (null == deviceInfo || StringUtils.isBlank(deviceInfo.getAccount())
                || StringUtils.isBlank(deviceInfo.getAssetIdentify())
                || StringUtils.isBlank(deviceInfo.getDeviceName())) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            String sql = "SELECT c_asset_identify FROM t_account_asset WHERE c_account = ?";
            List<String> result = umsDao.queryForList(sql, new ModifyDeviceHandler(),
                    new Object[] { deviceInfo.getAccount() });
            if (null == result || result.isEmpty()) {
                return 2;
            } else if (!result.contains(deviceInfo.getAssetIdentify())) {
                return 3;
            } else {
                // The UPDATE filters on the asset identifier alone; the contains check above is
                // what keeps it to a device of this account.
                sql = "UPDATE t_account_asset SET c_device_name = ? WHERE c_asset_identify = ?";
                umsDao.update(sql, new Object[] { deviceInfo.getDeviceName(), deviceInfo.getAssetIdentify() });
                SCNoticeUtil.sendUserModifyNotice(2, deviceInfo.getAccount());
                return 1;
            }
        } catch (Exception e) {
            logger.error(String.format("修改设备信息时出错，帐号为：%s，资产标识为：%s", deviceInfo.getAccount(), deviceInfo.getAssetIdentify()), e);
            throw ServiceException.create(String.format("修改设备信息时出错，帐号为：%s，资产标识为：%s", deviceInfo.getAccount(), deviceInfo.getAssetIdentify()), e);
        }
    }

    /**
     * checkParameter first validates the non-blank fields and caAlg. The checks then run in order
     * and stop at the first failure: 2 when the account is unknown, 3 when no account holds the
     * card, 4 when another account holds it. Otherwise the result is the certificate status
     * translated by checkCardResolve.
     */
    @Override
    public int checkCardStatus(CardInfo cardInfo) {
        checkParameter(cardInfo);
        try {
            String sql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
            if (umsDao.queryForLong(sql, new Object[] { cardInfo.getAccount() }) <= 0) {
                return 2;
            }

            sql = "SELECT c_account FROM t_account_asset WHERE c_card_no = ?";
            final String account = umsDao.queryForStr(sql, new Object[] { cardInfo.getCardNo() });
            // A blank holder means the card is unbound. Holder names are compared ignoring case,
            // so "Alice" and "alice" count as the same account.
            if (StringUtils.isBlank(account)) {
                return 3;
            } else if (!account.equalsIgnoreCase(cardInfo.getAccount())) {
                return 4;
            }

            CertStatus certStatus = certService.checkCertStatus(cardInfo.getCardNo(), cardInfo.getSn(),
                    cardInfo.getCaAlg());
            return checkCardResolve(certStatus);
        } catch (Exception e) {
            logger.error(
                    String.format("设备解锁安全卡状态检测时出错，账号：%s ，卡号：%s ，SN：%s ", cardInfo.getAccount(), cardInfo.getCardNo(),
                            cardInfo.getSn()),
                    e);
            throw ServiceException.create(String.format("设备解锁安全卡状态检测时出错，账号：%s ，卡号：%s ，SN：%s ", cardInfo.getAccount(), cardInfo.getCardNo(),
                    cardInfo.getSn()), e);
        }
    }

    /**
     * Moves the card's asset to the given account. It returns 2 for an unknown account, 4 when the
     * asset service does not know the card, the resolveResult code for a certificate problem, and
     * 1 once the move and both notices are done.
     */
    @Override
    public int bindDevice(CardInfo cardInfo) {
        checkParameter(cardInfo);
        try {
            String sql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
            long accountCount = umsDao.queryForLong(sql, new Object[] { cardInfo.getAccount() });
            if (accountCount <= 0) {
                return 2;
            }

            if (!assetService.exists(cardInfo.getCardNo())) {
                return 4;
            }

            CertStatus certStatus = certService.checkCertStatus(cardInfo.getCardNo(), cardInfo.getSn(),
                    cardInfo.getCaAlg());

            // resolveResult yields 1 for any certificate status other than 2 to 5, which lets the
            // binding go ahead.
            int result = resolveResult(certStatus);
            if (result != 1) {
                return result;
            }

            // 添加资产信息
            final StringBuffer insertSql = new StringBuffer();
            insertSql.append("INSERT INTO t_account_asset(c_account, c_asset_identify, c_device_name,");
            insertSql.append(" n_asset_type, c_card_no, n_time)");
            insertSql.append(" VALUES(?,?,?,?,?,?)");
            // One timestamp, taken before the transaction, becomes the bind time of the inserted
            // row.
            final long nowTime = System.currentTimeMillis();
            // The previous holder is read before the transaction so it can still be notified after
            // its row is removed. The lookup passes the card number against the card number
            // column.
            final String queryOldAccount = "SELECT c_account FROM t_account_asset WHERE c_card_no=?";
            final String oldAccount = umsDao.queryForStr(queryOldAccount, new Object[] { cardInfo.getCardNo() });
            // Inside the transaction, the asset's current row is deleted whichever account holds
            // it, and only then is the new row inserted. The asset therefore ends up with a single
            // row, owned by the requesting account.
            umsDao.tx(new IAtom() {

                @Override
                public boolean run() throws SQLException {
                    // The first asset the service returns for the card number is the one rebound;
                    // its identity, type and card number feed both the DELETE and the INSERT.
                    Asset asset = assetService.queryAssets(new String[] { cardInfo.getCardNo() }).get(0);
                    // 解绑初始账号的设备
                    umsDao.update("DELETE FROM t_account_asset WHERE c_asset_identify=?",
                            new Object[] { asset.getIdentity() });
                    String deviceName = null;
                    Asset mobileInfo = null;
                    // USB key and TF assets are stored with a null device name and skip the cache
                    // update. Every other type gets a generated name and has its card and
                    // certificate entry cached.
                    if (asset.getType().value != Type.USBKey.value
                            && asset.getType().value != Type.TF.value) {
                        // getDeviceName runs after the DELETE, so its count leaves out the asset
                        // being rebound, even if the same account held it before.
                        deviceName = getDeviceName(cardInfo.getAccount(), asset.getType());
                        mobileInfo = asset;
                    }
                    umsDao.update(insertSql.toString(), new Object[] { cardInfo.getAccount(), asset.getIdentity(),
                            deviceName, asset.getType().value, asset.getCardNo(), nowTime });
                    addAssetOrCardOrCertCache(mobileInfo);
                    return true;
                }
            });
            // 推送用户信息修改（发送原用户设备变化消息）
            if (StringUtils.isNotBlank(oldAccount)) {
                // Runs after tx has returned, before the new holder's notice, and only when the
                // card had a previous holder. Both notices use type 2, so rebinding to the same
                // account sends that account two notices.
                SCNoticeUtil.sendUserModifyNotice(2, oldAccount);
            }
            // 推送用户信息修改（发送新用户设备变化消息）
            SCNoticeUtil.sendUserModifyNotice(2, cardInfo.getAccount());
            return 1;
        } catch (Exception e) {
            logger.error(String.format("设备绑定时出错，账号：%s ，卡号：%s ，SN：%s，caAlg：%s", cardInfo.getAccount(), cardInfo.getCardNo(),
                    cardInfo.getSn(), cardInfo.getCaAlg()), e);
            throw ServiceException.create(String.format("设备绑定时出错，账号：%s ，卡号：%s ，SN：%s，caAlg：%s", cardInfo.getAccount(), cardInfo.getCardNo(),
                    cardInfo.getSn(), cardInfo.getCaAlg()), e);
        }
    }

    /**
     * Builds the account's device list in two passes. Local rows give bind time and device name
     * keyed by asset identifier, and one remote call adds type, card number, serial code and
     * details. An account with no rows returns an empty list without calling the asset service.
     */
    @Override
    public List<DeviceInfo> queryDevices(String account) {
        if (StringUtils.isBlank(account)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }

        List<DeviceInfo> result = new ArrayList<DeviceInfo>();

        Map<String, DeviceInfo> devices = new HashMap<String, DeviceInfo>();

        Map<String, String> relations = new HashMap<String, String>();

        DeviceInfo device = null;
        String identify = null;

        try {
            String sql = "SELECT c_asset_identify, c_device_name, n_time FROM t_account_asset WHERE c_account = ?";

            Map<String, DeviceInfo> identifys = umsDao.queryForMap(sql, new QueryDeviceHandler(),
                    new Object[] { account });

            if (identifys.isEmpty()) {
                return result;
            }

            // The array is sized to the key set so toArray fills it instead of allocating another.
            String[] identifyArr = new String[identifys.keySet().size()];
            List<Asset> assets = assetService.queryAssets(identifys.keySet().toArray(identifyArr));

            // Only assets the service returns become devices. The local map is looked up by the
            // remote identity, so each returned identity is expected to be one of the requested
            // keys.
            for (Asset asset : assets) {
                device = new DeviceInfo();
                device.setIdentity(asset.getIdentity());
                device.setDeviceName(identifys.get(asset.getIdentity()).getDeviceName());
                device.setType(Type.valueOf(asset.getType().value));
                device.setCardNo(asset.getCardNo());
                device.setSerialCode(asset.getSerialCode());
                device.setTime(asset.getTime());
                device.setInfo(asset.getInfo());
                device.setBindTime(identifys.get(asset.getIdentity()).getBindTime());
                devices.put(asset.getIdentity(), device);
                relations.put(asset.getIdentity(), asset.getRelatedAsset());
                result.add(device);
            }

            // Linking waits for a second pass because a related device may appear later in the
            // list. If X names Y as related and both belong to this account, X.device becomes Y; a
            // related identifier outside the account finds no entry and sets null.
            for (DeviceInfo item : result) {
                identify = relations.get(item.getIdentity());
                if (StringUtils.isNotBlank(identify)) {
                    item.setDevice(devices.get(identify));
                }
            }

            return result;
        } catch (Exception e) {
            logger.error(String.format("查询设备列表时出错，账号：%s ", account), e);
            throw ServiceException.create(String.format("查询设备列表时出错，账号：%s ", account), e);
        }
    }

    /**
     * Resolves the accounts' card numbers locally, asks the certificate service once for all their
     * public keys, then regroups the keys per account. Accounts with no cards, or whose cards have
     * no keys, are absent from the result. The list order follows HashMap iteration.
     */
    @Override
    public List<AccountPublicKey> queryPublicKey(final QueryPublicKeyReq req) {
        if (null == req || null == req.getAccounts() || req.getAccounts().isEmpty()
                || !Constants.CA_ALG_LIST.contains(req.getCaAlg()) || !Constants.CERT_TYPE_LIST.contains(req.getCertType())) {
            throw new IllegalArgumentException("参数非法，原因：参数为空或参数枚举值不存在");
        }
        try {
            Map<String, AccountPublicKey> result = new HashMap<String, AccountPublicKey>();

            Map<String, List<PublicKey>> publicKeyList = null;

            List<String> cardNos = null;

            String sql = "SELECT c_account, c_card_no FROM t_account_asset WHERE c_account IN (#accountList)";
            // The placeholder is prepared for the account count so the IN list lines up with the
            // parameters passed from the accounts list.
            sql = SqlHelper.prepare(sql, "#accountList", req.getAccounts().size());

            Map<String, List<String>> accountCardNos = umsDao.queryForMap(sql, new QueryAccountPublicKeyHandler(),
                    req.getAccounts().toArray());
            cardNos = new ArrayList<String>();
            for (Collection<String> item : accountCardNos.values()) {
                cardNos.addAll(item);
            }

            if (!cardNos.isEmpty()) {
                publicKeyList = certService.queryPublicKeyByCardNos(cardNos, req.getCaAlg(), req.getCertType());

                if (null != publicKeyList && !publicKeyList.isEmpty()) {
                    AccountPublicKey accountPublicKey = null;
                    List<com.ralvalor.cssp.ums.model.PublicKey> publicKeys = null;
                    com.ralvalor.cssp.ums.model.PublicKey publicKey = null;
                    // Example: account A holds cards C1 and C2, and the service returns two keys
                    // for C1 and none for C2. The result is one AccountPublicKey for A with two
                    // entries. The AccountPublicKey and its list are created on the first matching
                    // card only.
                    for (String account : accountCardNos.keySet()) {
                        for (String cardNo : accountCardNos.get(account)) {
                            if (publicKeyList.containsKey(cardNo)) {
                                accountPublicKey = result.get(account);
                                if (null == accountPublicKey) {
                                    accountPublicKey = new AccountPublicKey();
                                    accountPublicKey.setAccount(account);
                                    result.put(account, accountPublicKey);
                                }
                                publicKeys = accountPublicKey.getPublicKeys();
                                if (null == publicKeys) {
                                    publicKeys = new ArrayList<com.ralvalor.cssp.ums.model.PublicKey>();
                                    accountPublicKey.setPublicKeys(publicKeys);
                                }
                                for (PublicKey pk : publicKeyList.get(cardNo)) {
                                    publicKey = new com.ralvalor.cssp.ums.model.PublicKey();
                                    publicKey.setCardNo(pk.getCardNo());
                                    publicKey.setSn(pk.getSn());
                                    // Remote enum fields are flattened to their int values in the
                                    // model copies.
                                    publicKey.setCaAlg(pk.getCaAlg().value);
                                    publicKey.setCertType(pk.getCertType().value);
                                    publicKey.setPublicKey(pk.getPublicKey());
                                    publicKeys.add(publicKey);
                                }
                            }
                        }
                    }
                }
            }
            return new ArrayList<AccountPublicKey>(result.values());
        } catch (Exception e) {
            logger.error("根据账号查询公钥时出错", e);
            throw ServiceException.create("根据账号查询公钥时出错", e);
        }
    }

    /**
     * Converts each remote public key for the SN list into the local model, one to one and in the
     * service's order. The two-argument checkParamter rejects an empty list and a zero or unlisted
     * caAlg.
     */
    @Override
    public List<com.ralvalor.cssp.ums.model.PublicKey> queryPublicKeyBySnList(List<String> snList, int caAlg) {
        checkParamter(snList, caAlg);

        try {
            List<com.ralvalor.cssp.ums.model.PublicKey> result = new ArrayList<com.ralvalor.cssp.ums.model.PublicKey>();
            com.ralvalor.cssp.ums.model.PublicKey publicKey = null;
            List<PublicKey> publicKeyList = certService.queryPublicKeyBySnList(snList, caAlg);
            for (PublicKey item : publicKeyList) {
                publicKey = new com.ralvalor.cssp.ums.model.PublicKey();
                publicKey.setCardNo(item.getCardNo());
                publicKey.setSn(item.getSn());
                publicKey.setCaAlg(item.getCaAlg().value);
                publicKey.setCertType(item.getCertType().value);
                publicKey.setPublicKey(item.getPublicKey());
                result.add(publicKey);
            }
            return result;
        } catch (Exception e) {
            logger.error("根据SN查询公钥信息时出错", e);
            throw ServiceException.create("根据SN查询公钥信息时出错", e);
        }
    }

    /**
     * Copies the service's per-card map into local model lists; a card absent from the service's
     * answer is absent from the result too.
     */
    @Override
    public Map<String, List<com.ralvalor.cssp.ums.model.PublicKey>> queryPublicKeyByCardNos(List<String> cardNoList,
            int caAlg, int certType) {
        checkParamter(cardNoList, caAlg, certType);

        try {
            Map<String, List<com.ralvalor.cssp.ums.model.PublicKey>> result = new HashMap<String, List<com.ralvalor.cssp.ums.model.PublicKey>>();
            List<com.ralvalor.cssp.ums.model.PublicKey> publicKeyList = null;
            com.ralvalor.cssp.ums.model.PublicKey publicKey = null;
            Map<String, List<PublicKey>> publicKeys = certService.queryPublicKeyByCardNos(cardNoList, caAlg, certType);
            for (String cardNo : publicKeys.keySet()) {
                publicKeyList = result.get(cardNo);
                if (null == publicKeyList) {
                    publicKeyList = new ArrayList<com.ralvalor.cssp.ums.model.PublicKey>();
                    result.put(cardNo, publicKeyList);
                }

                for (PublicKey item : publicKeys.get(cardNo)) {
                    publicKey = new com.ralvalor.cssp.ums.model.PublicKey();
                    publicKey.setCardNo(item.getCardNo());
                    publicKey.setSn(item.getSn());
                    publicKey.setCaAlg(item.getCaAlg().value);
                    publicKey.setCertType(item.getCertType().value);
                    publicKey.setPublicKey(item.getPublicKey());
                    publicKeyList.add(publicKey);
                }
            }
            return result;
        } catch (Exception e) {
            logger.error("根据卡号查询公钥信息时出错", e);
            throw ServiceException.create("根据卡号查询公钥信息时出错", e);
        }
    }

    /**
     * Same conversion as queryPublicKeyBySnList, applied to certificates, with the certificate
     * body in place of the key.
     */
    @Override
    public List<Cert> queryCertBySnList(List<String> snList, int caAlg) {
        checkParamter(snList, caAlg);
        try {
            List<Cert> result = new ArrayList<Cert>();
            // 返回Model
            Cert cert = null;
            // 证书服务返回的证书信息
            List<com.ralvalor.cssp.acs.bean.cert.Cert> certList = certService.queryCertBySnList(snList, caAlg);
            for (com.ralvalor.cssp.acs.bean.cert.Cert item : certList) {
                cert = new Cert();
                cert.setCardNo(item.getCardNo());
                cert.setSn(item.getSn());
                cert.setCaAlg(item.getCaAlg().value);
                cert.setCertType(item.getCertType().value);
                cert.setCert(item.getCert());
                result.add(cert);
            }
            return result;
        } catch (Exception e) {
            logger.error("根据SN查询证书信息时出错", e);
            throw ServiceException.create("根据SN查询证书信息时出错", e);
        }
    }

    /**
     * Per-card certificate map, built the same way as queryPublicKeyByCardNos.
     */
    @Override
    public Map<String, List<Cert>> queryCertByCardNos(List<String> cardNoList, int caAlg, int certType) {
        checkParamter(cardNoList, caAlg, certType);
        try {
            Map<String, List<Cert>> result = new HashMap<String, List<Cert>>();
            List<Cert> certs = null;
            Cert cert = null;
            // 证书服务返回的证书信息
            Map<String, List<com.ralvalor.cssp.acs.bean.cert.Cert>> certList = certService.queryCertByCardNos(cardNoList,
                    caAlg, certType);
            for (String cardNo : certList.keySet()) {
                certs = result.get(cardNo);
                if (null == certs) {
                    certs = new ArrayList<Cert>();
                    result.put(cardNo, certs);
                }
                for (com.ralvalor.cssp.acs.bean.cert.Cert item : certList.get(cardNo)) {
                    cert = new Cert();
                    cert.setCardNo(item.getCardNo());
                    cert.setSn(item.getSn());
                    cert.setCaAlg(item.getCaAlg().value);
                    cert.setCertType(item.getCertType().value);
                    cert.setCert(item.getCert());
                    certs.add(cert);
                }
            }
            return result;
        } catch (Exception e) {
            logger.error("根据卡号查询证书信息时出错", e);
            throw ServiceException.create("根据卡号查询证书信息时出错", e);
        }
    }

    /**
     * Updates only the profile fields given as non-blank and mirrors each change into the cached
     * user map. A given avatar is saved as a file first, and one without a suffix is rejected up
     * front. Returns 2 for an unknown account and 1 after the transaction, notice and old-avatar
     * cleanup.
     */
    @Override
    public int updateUser(final User user) {
        if (null == user || StringUtils.isBlank(user.getAccount())
                || (StringUtils.isNotBlank(user.getAvatar()) && StringUtils.isBlank(user.getSuffix()))) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        String fileName = null;
        String oldAvatarName = null;
        try {
            String checkSql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
            if (umsDao.queryForLong(checkSql, new Object[] { user.getAccount() }) <= 0) {
                return 2;
            }

            final StringBuffer tmp = new StringBuffer();
            tmp.append("UPDATE t_account_extention SET");

            // The cached map is loaded before the fields are collected, so unchanged keys keep
            // their cached values when the whole map is written back.
            final Map<String, Object> userInfo = RedisUtil.getUserInfo(user.getAccount());

            List<Object> params = new ArrayList<Object>();
            if (StringUtils.isNotBlank(user.getNickName())) {
                tmp.append(" c_nick_name = ?,");
                params.add(user.getNickName());
                userInfo.put("nickname", user.getNickName());
            }
            if (StringUtils.isNotBlank(user.getMobile())) {
                tmp.append(" c_mobile = ?,");
                params.add(user.getMobile());
                userInfo.put("phone", user.getMobile());
            }
            if (StringUtils.isNotBlank(user.getMail())) {
                tmp.append(" c_mail = ?,");
                params.add(user.getMail());
                userInfo.put("mail", user.getMail());
            }
            // The avatar clause is appended last and carries no trailing comma, which the comma
            // trimming below relies on.
            if (StringUtils.isNotBlank(user.getAvatar())) {
                try {
                    String sql = "SELECT c_avatar_name FROM t_account_extention WHERE c_account = ?";
                    // The old file name is read before the new file is saved, so that file is
                    // deleted only after the update goes through.
                    oldAvatarName = umsDao.queryForStr(sql, new Object[] { user.getAccount() });

                    fileName = AvatarUtil.saveAvatar(user.getAvatar(), user.getSuffix());
                    tmp.append(" c_avatar_name = ?");
                    params.add(fileName);
                    userInfo.put("avatar", fileName);
                } catch (Exception e) {
                    // Logs and rethrows. If saveAvatar itself failed, fileName is still null and
                    // the outer catch has no file to delete.
                    logger.error("保存头像文件失败", e);
                    throw e;
                }
            }
            // Thrown inside the outer try, so callers receive it wrapped in ServiceException
            // rather than as IllegalArgumentException.
            if (params.isEmpty()) {
                throw new IllegalArgumentException("参数非法，原因：没有要修改的项");
            }

            StringBuffer sql = new StringBuffer();
            // Drops the comma left by the last field clause: "SET c_nick_name = ?, c_mobile = ?,"
            // becomes "SET c_nick_name = ?, c_mobile = ?" before " WHERE c_account = ?" is added.
            // With an avatar, the text already ends without a comma and is used whole.
            if (tmp.toString().endsWith(",")) {
                sql.append(tmp.subSequence(0, tmp.lastIndexOf(",")));
            } else {
                sql.append(tmp.toString());
            }
            sql.append(" WHERE c_account = ?");
            // The account parameter goes last, matching the WHERE placeholder that follows all SET
            // placeholders.
            params.add(user.getAccount());

            final StringBuffer finalSql = sql;
            final List<Object> finalParams = params;
            // One callback writes the row update, the new identify in table and cache, and the
            // cached profile JSON. A JSON conversion failure makes run report false.
            umsDao.tx(new IAtom() {

                @Override
                public boolean run() throws SQLException {
                    // 更新数据库
                    umsDao.update(finalSql.toString(), finalParams.toArray());
                    // 更新用户identify
                    updateUserIdentify(user.getAccount(), GenerateIdentify.getIdentify());
                    try {
                        // 更新用户基本信息缓存
                        RedisUtil.addUserInfo(user.getAccount(), JSONUtil.toJSONString(userInfo));
                        return true;
                    } catch (JSONException e) {
                        logger.error("修改用信息失败, 原因：更新用户缓存时，用户信息转换JSON失败", e);
                        return false;
                    }
                }
            });
            // 推送用户信息修改
            SCNoticeUtil.sendUserModifyNotice(2, user.getAccount());
            // 更换头像成功后再删除原来的头像文件
            if (StringUtils.isNotBlank(oldAvatarName)) {
                // Removing the old file is best effort: a failure is only logged, and the update
                // still returns 1.
                try {
                    AvatarUtil.removeAvatar(oldAvatarName);
                } catch (Exception e) {
                    logger.error("用户更换新头像成功，删除旧头像失败", e);
                }
            }
            return 1;
        } catch (Exception e) {
            logger.error("修改用户信息失败", e);
            // 更新数据库失败，删除保存的头像文件
            if(StringUtils.isNotBlank(fileName)){
                // Any failure after the new file was saved, including a failed transaction,
                // deletes that file before the exception is wrapped.
                AvatarUtil.removeAvatar(fileName);
            }
            throw ServiceException.create(String.format("修改用户信息时出错，账号：%s ", user.getAccount()), e);
        }
    }

    /**
     * The unfiltered query inner-joins t_account_asset, so accounts without assets never appear.
     * QueryAllUserHandler turns the joined rows into UserMsg objects.
     */
    @Override
    public List<UserMsg> queryAllUsers() {
        try {
            return umsDao.queryForList(getQuerySql(false, 0), new QueryAllUserHandler(), new Object[] {});
        } catch (Exception e) {
            logger.error("查询所有用户信息失败", e);
            throw ServiceException.create("查询所有用户信息失败", e);
        }
    }

    /**
     * The empty-list check sits inside the try, so it surfaces as ServiceException. The error
     * message embeds the account list as JSON and falls back to a plain message if that conversion
     * also fails.
     */
    @Override
    public List<UserMsg> getUserByAccount(List<String> accounts) {
        try {
            if (null == accounts || accounts.isEmpty()) {
                throw new IllegalArgumentException("参数非法，原因：参数为空");
            }
            String sql = getQuerySql(true, accounts.size());
            return umsDao.queryForList(sql, new QueryAllUserHandler(), accounts.toArray());
        } catch (Exception e) {
            logger.error("根据账户查询用户信息失败", e);
            try {
                throw ServiceException.create(String.format("根据账户查询用户信息失败，账号：%s ", JSONUtil.toJSONString(accounts)), e);
            } catch (JSONException e1) {
                logger.error("转换帐号列表异常", e1);
                throw ServiceException.create("根据账户查询用户信息失败", e);
            }
        }

    }

    /**
     * Mirrors queryPublicKey for certificates: card numbers per account, one service call, then
     * regrouping. Accounts without matching certificates are left out.
     */
    @Override
    public List<AccountCert> queryCert(QueryCertReq req) {
        checkParams(req);
        try {
            Map<String, AccountCert> result = new HashMap<String, AccountCert>();
            Map<String, List<com.ralvalor.cssp.acs.bean.cert.Cert>> certList = null;
            List<String> cardNos = null;
            String sql = "SELECT c_account, c_card_no FROM t_account_asset WHERE c_account IN (#accountList)";
            sql = SqlHelper.prepare(sql, "#accountList", req.getAccounts().size());
            Map<String, List<String>> accountCardNos = umsDao.queryForMap(sql, new QueryAccountPublicKeyHandler(),
                    req.getAccounts().toArray());
            cardNos = new ArrayList<String>();
            for (Collection<String> item : accountCardNos.values()) {
                cardNos.addAll(item);
            }
            if (!cardNos.isEmpty()) {
                certList = certService.queryCertByCardNos(cardNos, req.getCaAlg(), req.getCertType());

                if (null != certList && !certList.isEmpty()) {
                    AccountCert accountCert = null;
                    List<Cert> certs = null;
                    Cert cert = null;
                    for (String account : accountCardNos.keySet()) {
                        for (String cardNo : accountCardNos.get(account)) {
                            if (certList.containsKey(cardNo)) {
                                accountCert = result.get(account);
                                if (null == accountCert) {
                                    accountCert = new AccountCert();
                                    accountCert.setAccount(account);
                                    result.put(account, accountCert);
                                }
                                certs = accountCert.getCerts();
                                if (null == certs) {
                                    certs = new ArrayList<Cert>();
                                    accountCert.setCerts(certs);
                                }
                                for (com.ralvalor.cssp.acs.bean.cert.Cert pk : certList.get(cardNo)) {
                                    cert = new Cert();
                                    cert.setCardNo(pk.getCardNo());
                                    cert.setSn(pk.getSn());
                                    cert.setCaAlg(pk.getCaAlg().value);
                                    cert.setCertType(pk.getCertType().value);
                                    cert.setCert(pk.getCert());
                                    certs.add(cert);
                                }
                            }
                        }
                    }
                }
            }
            return new ArrayList<AccountCert>(result.values());
        } catch (Exception e) {
            logger.error("根据账号查询证书时出错", e);
            throw ServiceException.create("根据账号查询证书时出错", e);
        }
    }

    /**
     * Checks the accounts table directly, unlike checkAccountExistBatch, which asks RedisUtil.
     */
    @Override
    public boolean checkAccountExist(String account) {
        if (StringUtils.isBlank(account)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            String sql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
            return umsDao.queryForLong(sql, new Object[] { account }) > 0;
        } catch (Exception e) {
            logger.error(String.format("验证账号%s是否存在时出错", account), e);
            throw ServiceException.create(String.format("验证账号%s是否存在时出错", account), e);
        }
    }

    /**
     * Looks the account up by the mobile column of the extension table.
     */
    @Override
    public String queryAccountByMobile(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            String sql = "SELECT c_account FROM t_account_extention WHERE c_mobile = ?";
            return umsDao.queryForStr(sql, new Object[] { mobile });
        } catch (Exception e) {
            logger.error(String.format("根据手机号%s查询账号时出错", mobile), e);
            throw ServiceException.create(String.format("根据手机号%s查询账号时出错", mobile), e);
        }
    }

    /**
     * Delegates to the asset service; checkAccountCardRelation uses the same UID-to-card mapping.
     */
    @Override
    public String queryCardNoByUId(String uId) {
        if (StringUtils.isBlank(uId)) {
            throw new IllegalArgumentException("参数非法,原因：参数为空");
        }
        try {
            return assetService.queryCardNoByUId(uId);
        } catch (Exception e) {
            logger.error(String.format("根据UId查询安全卡号时出错，UId：%s", uId), e);
            throw ServiceException.create(String.format("根据UId查询安全卡号时出错，UId：%s", uId), e);
        }
    }

    /**
     * Returns null when no row holds the card. Only the first asset returned is converted, and
     * unlike queryDevices no related device is attached.
     */
    @Override
    public DeviceInfo queryDeviceByCardNo(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            String sql = "SELECT c_asset_identify, c_device_name, n_time FROM t_account_asset WHERE c_card_no = ?";

            Map<String, DeviceInfo> identifys = umsDao.queryForMap(sql, new QueryDeviceHandler(),
                    new Object[] { cardNo });

            if (identifys.isEmpty()) {
                return null;
            }

            String[] identifyArr = new String[identifys.keySet().size()];
            Asset asset = assetService.queryAssets(identifys.keySet().toArray(identifyArr)).get(0);
            DeviceInfo device = new DeviceInfo();
            device.setIdentity(asset.getIdentity());
            device.setDeviceName(identifys.get(asset.getIdentity()).getDeviceName());
            device.setType(Type.valueOf(asset.getType().value));
            device.setCardNo(asset.getCardNo());
            device.setSerialCode(asset.getSerialCode());
            device.setTime(asset.getTime());
            device.setInfo(asset.getInfo());
            device.setBindTime(identifys.get(asset.getIdentity()).getBindTime());
            return device;
        } catch (Exception e) {
            logger.error(String.format("根据卡号查询设备信息时出错，卡号：%s ", cardNo), e);
            throw ServiceException.create(String.format("根据卡号查询设备信息时出错，卡号：%s ", cardNo), e);
        }
    }

    /**
     * Takes the serial code of the first asset returned for the card number; a null or empty
     * answer gives null.
     */
    @Override
    public String querySerialCodeByCardNo(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            List<Asset> assets = assetService.queryAssets(new String[] { cardNo });
            if (null == assets || assets.isEmpty()) {
                return null;
            }
            return assets.get(0).getSerialCode();
        } catch (Exception e) {
            logger.error(String.format("根据USBKey卡号查询USBKey序列号时出错，卡号：%s ", cardNo), e);
            throw ServiceException.create(String.format("根据USBKey卡号查询USBKey序列号时出错，卡号：%s ", cardNo), e);
        }
    }

    /**
     * @Title: getQuerySql
     * @Description: 获取查询语句
     * @param isWhere
     * @param size
     * @return String
     */
    private String getQuerySql(boolean isWhere, int size) {
        // 关联查询资产、账户、扩展表
        StringBuffer sql = new StringBuffer();
        // Without isWhere, the statement covers every account that has at least one asset row.
        // With isWhere, it adds an IN clause prepared for size account placeholders.
        sql.append("SELECT info.c_account, info.c_register_time, extention.c_nick_name, extention.c_mobile,");
        sql.append(" extention.c_mail, extention.c_avatar_name, asset.c_asset_identify, asset.c_device_name,");
        sql.append(" asset.n_asset_type, asset.c_card_no FROM t_account_info info");
        sql.append(" LEFT JOIN t_account_extention extention ON info.c_account = extention.c_account");
        sql.append(" JOIN t_account_asset asset ON info.c_account = asset.c_account");
        if (isWhere) {
            sql.append(" WHERE info.c_account IN (#accountList)");
            return SqlHelper.prepare(sql.toString(), "#accountList", size);
        }
        return sql.toString();
    }

    /**
     * @Title: checkParams
     * @Description: 验证查询证书参数
     * @param req void
     */
    private void checkParams(QueryCertReq req) {
        // Both caAlg and certType must appear in the Constants lists; a null or empty account list
        // fails with the same exception.
        if (null == req || null == req.getAccounts() || req.getAccounts().isEmpty()
                || !Constants.CA_ALG_LIST.contains(req.getCaAlg()) || !Constants.CERT_TYPE_LIST.contains(req.getCertType())) {
            throw new IllegalArgumentException("参数非法，原因：参数为空或参数枚举值不存在");
        }
    }

    /**
     * @Title: checkParamter
     * @Description: 验证根据SN查询证书入参
     * @param snList
     * @param caAlg void
     */
    private void checkParamter(List<String> snList, int caAlg) {
        if (null == snList || snList.isEmpty()) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }

        // Zero is refused explicitly, whether or not CA_ALG_LIST contains it.
        if (caAlg == 0 || !Constants.CA_ALG_LIST.contains(caAlg)) {
            throw new IllegalArgumentException("参数非法，原因：caAlg不再枚举范围内");
        }
    }

    /**
     * @Title: checkParamter
     * @Description: 验证根据卡号查询证书入参
     * @param cardNoList
     * @param caAlg
     * @param certType void
     */
    private void checkParamter(List<String> cardNoList, int caAlg, int certType) {

        if (null == cardNoList || cardNoList.isEmpty()) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }

        // Rejects any caAlg that CA_ALG_LIST does not contain.
        if (!Constants.CA_ALG_LIST.contains(caAlg)) {
            throw new IllegalArgumentException("参数非法，原因：caAlg不再枚举范围内");
        }
    }

    /**
     * @Title: checkParameter
     * @Description: 验证安全卡信息入参
     * @param cardInfo void
     */
    private void checkParameter(CardInfo cardInfo) {
        // Account, card number and SN must all be non-blank.
        if (null == cardInfo || StringUtils.isBlank(cardInfo.getAccount()) || StringUtils.isBlank(cardInfo.getCardNo())
                || StringUtils.isBlank(cardInfo.getSn())) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        // Returns early when caAlg is non-zero and listed; every other value falls through to the
        // exception.
        if (cardInfo.getCaAlg() != 0 && Constants.CA_ALG_LIST.contains(cardInfo.getCaAlg())) {
            return;
        }
        throw new IllegalArgumentException("参数非法，原因：caAlg不在枚举范围内");
    }

    /**
     * @Title: resolveResult
     * @Description: 绑定设备时的安全卡检测结果处理
     * @param certStatus
     * @return int
     */
    private int resolveResult(CertStatus certStatus) {
        // Translates certificate status for bindDevice: 2→4, 3→5, 4→6, 5→7, anything else 1.
        // Status 2 shares code 4 with bindDevice's unknown-card answer.
        switch (certStatus.value) {
        case 2:
            return 4;
        case 3:
            return 5;
        case 4:
            return 6;
        case 5:
            return 7;
        default:
            break;
        }
        return 1;
    }

    /**
     * @Title: checkCardResolve
     * @Description: 设备解锁安全卡状态检测结果处理
     * @param certStatus
     * @return int
     */
    private int checkCardResolve(CertStatus certStatus) {
        // Same table as resolveResult except status 2. It maps to 3, the code checkCardStatus also
        // uses when no account holds the card.
        switch (certStatus.value) {
        case 2:
            return 3;
        case 3:
            return 5;
        case 4:
            return 6;
        case 5:
            return 7;
        default:
            break;
        }
        return 1;
    }

    /**
     * @Title: addAssetOrCardOrCertCache
     * @Description: 解绑原设备后，需更新 安全卡、设备、证书缓存
     * @param mobileInfo void
     */
    private void addAssetOrCardOrCertCache(Asset mobileInfo) {
        // The callers pass null for USB key and TF assets, so nothing is cached for them.
        if (null == mobileInfo) {
            return;
        }
        List<String> cardNos = new ArrayList<String>();
        cardNos.add(mobileInfo.getCardNo());
        // Fetches certificates for this single card with fixed caAlg 1 and certType 2. If the card
        // has no certificate, the cache is left unchanged.
        Map<String, List<com.ralvalor.cssp.acs.bean.cert.Cert>> certs = certService.queryCertByCardNos(cardNos,
                1, 2);
        if (null == certs || certs.isEmpty() || null == certs.get(mobileInfo.getCardNo()) || certs.get(mobileInfo.getCardNo()).isEmpty()) {
            return;
        }
        // The cache value under the asset identity is a comma-separated list of "card-SN" pairs,
        // using the first certificate's SN. Example: stored "C1-S1" plus card C2 whose first
        // certificate has SN S2 gives "C1-S1,C2-S2"; with nothing stored, it becomes "C2-S2".
        String value = RedisUtil.mdmHGet(mobileInfo.getIdentity());
        StringBuffer tmpValue = new StringBuffer();
        if (StringUtils.isBlank(value)) {
            tmpValue.append(mobileInfo.getCardNo());
            tmpValue.append("-");
            tmpValue.append(certs.get(mobileInfo.getCardNo()).get(0).getSn());
        } else {
            tmpValue.append(value);
            tmpValue.append(",");
            tmpValue.append(mobileInfo.getCardNo());
            tmpValue.append("-");
            tmpValue.append(certs.get(mobileInfo.getCardNo()).get(0).getSn());
        }
        RedisUtil.mdmHSet(mobileInfo.getIdentity(), tmpValue.toString());
    }

    /**
     * @Title: getDeviceName
     * @Description: 获取设备名称
     * @param account
     * @param type
     * @return String
     */
    private String getDeviceName(String account, com.ralvalor.cssp.acs.bean.asset.Type type) throws SQLException {
        String sql = "SELECT COUNT(0) FROM t_account_asset WHERE c_account = ? AND n_asset_type = ?";
        // Numbers the account's devices of one type: existing count plus one, padded to two
        // digits. A type whose toString is "ABC" becomes "Abc". Count 0 gives "Abc-01", 8 gives
        // "Abc-09", 9 gives "Abc-10", 12 gives "Abc-13".
        long serial = umsDao.queryForLong(sql, new Object[] { account, type.value });
        return String.format("%s-%s", StrKit.firstCharToUpperCase(type.toString().toLowerCase()),
                serial < 9 ? "0" + String.valueOf(serial + 1) : String.valueOf(serial + 1));
    }
    
    /**
     * Always stamps c_update_time with the current time. The first-login column is also set when
     * firstLoginTime is zero or negative.
     */
    @Override
    public void updateLoginTime(String account, long firstLoginTime) {
        if(StringUtils.isBlank(account)){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            Object[] params = null;
            long nowTime = System.currentTimeMillis();
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE t_account_info SET c_update_time = ?");
            // The parameter array matches the placeholders: firstLoginTime 0 gives [now, now,
            // account], and a positive value gives [now, account].
            if(firstLoginTime<=0){
                sql.append(", n_first_login_time = ?");
                params = new Object[3];
                params[0] = nowTime;
                params[1] = nowTime;
                params[2] = account;
            }else{
                params = new Object[2];
                params[0] = nowTime;
                params[1] = account;
            }
            sql.append(" WHERE c_account = ?");
            umsDao.update(sql.toString(), params);
        } catch (Exception e) {
            logger.error(String.format("更新账户登录时间时出错，account=%s , firstLoginTime=%s", account, firstLoginTime), e);
            throw ServiceException.create(String.format("更新账户登录时间时出错，account=%s , firstLoginTime=%s", account, firstLoginTime), e);
        }
    }

    /**
     * Checks run in order: a card with no bound account (2), an activate status other than 2 (7),
     * a card unknown to the asset service (2), then certificate status 2 to 5 mapped to 3 to 6.
     * Otherwise status stays 1 and the aliased account columns are returned. caAlg must be 1 or 2.
     */
    @Override
    public Result checkAccountBySn(String cardNo, String sn, int caAlg) {
        if(StringUtils.isBlank(cardNo) || StringUtils.isBlank(sn)){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        if(caAlg!=1 && caAlg!=2){
            throw new IllegalArgumentException("参数非法，原因：caAlg不在枚举范围内");
        }
        Result result = new Result();
        result.setResultStatus(1);
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT account.c_account account, account.c_login_name loginName,");
            sql.append(" account.n_first_login_time firstLoginTime, account.n_activate_status activateStatus");
            sql.append(" FROM t_account_info account");
            sql.append(" JOIN t_account_asset asset ON account.c_account = asset.c_account");
            sql.append(" WHERE asset.c_card_no = ?");
            Map<String, Object> userInfo = umsDao.queryForMap(sql.toString(), new Object[]{cardNo});
            // A card with no bound account is answered as an unknown card (2).
            if(null == userInfo || userInfo.isEmpty()){
                result.setResultStatus(2);
                return result;
            }
            // Going through String.valueOf accepts whatever numeric type the driver returns for
            // the column. A null value becomes "null", fails to parse, and is wrapped as
            // ServiceException.
            int activateStatus = Integer.parseInt(String.valueOf(userInfo.get("activateStatus")));
            if(activateStatus!=2){
                result.setResultStatus(7);
                return result;
            }
            if(!assetService.exists(cardNo)){
                result.setResultStatus(2);
                return result;
            }
            CertStatus certStatus = certService.checkCertStatus(cardNo, sn, caAlg);
            switch (certStatus.value) {
                case 2:
                    result.setResultStatus(3);
                    return result;
                case 3:
                    result.setResultStatus(4);
                    return result;
                case 4:
                    result.setResultStatus(5);
                    return result;
                case 5:
                    result.setResultStatus(6);
                    return result;
                default:
                    // activateStatus is dropped because it is known to be 2 here; account,
                    // loginName and firstLoginTime remain under their SQL aliases.
                    userInfo.remove("activateStatus");
                    result.setInfo(userInfo);
                    break;
            }
        } catch (Exception e) {
            logger.error(String.format("根据SN检测账户时出错，cardNo=%s ，SN=%s, caAlg=%s", cardNo, sn, caAlg), e);
            throw ServiceException.create(String.format("根据SN检测账户时出错，cardNo=%s ，SN=%s, caAlg=%s", cardNo, sn, caAlg), e);
        }
        return result;
    }

    /**
     * Matches either the account or the mobile, and only accounts with activate status 2. When the
     * two columns match different users, the first row the handler returns wins; no match gives
     * null.
     */
    @Override
    public UserDetail getUserByAccountOrMobile(String accountOrMobile) {
        try {
            if(StringUtils.isBlank(accountOrMobile)){
                throw new IllegalArgumentException("参数非法，原因：参数为空");
            }
            UserDetail userDetail = null;
            StringBuffer sql = new StringBuffer(createQueryUserSql());
            sql.append(" WHERE (info.c_account = ? OR extention.c_mobile = ?)");
            sql.append(" AND info.n_activate_status = ?");
            List<UserDetail> users = umsDao.queryForList(sql.toString(), new QueryUserBatchHandler(),
                    new Object[] { accountOrMobile, accountOrMobile, 2 });
            if(!users.isEmpty()){
                userDetail = users.get(0);
            }
            return userDetail;
        } catch (Exception e) {
            logger.error(String.format("根据账户、手机号查询用户信息时出错，accountOrMobile=%s", accountOrMobile), e);
            throw ServiceException.create(String.format("根据账户、手机号查询用户信息时出错，accountOrMobile=%s", accountOrMobile), e);
        }
    }

    /**
     * Batch lookup by account name, without the activate status filter that
     * getUserByAccountOrMobile applies.
     */
    @Override
    public List<UserDetail> queryUsers(List<String> accounts) {
        try {
            if(null==accounts || accounts.isEmpty()){
                throw new IllegalArgumentException("参数非法，原因：参数为空");
            }
            StringBuffer sql = new StringBuffer(createQueryUserSql());
            sql.append(" WHERE info.c_account IN (#accountList)");
            String tempSql = SqlHelper.prepare(sql.toString(), "#accountList", accounts.size());
            return umsDao.queryForList(tempSql, new QueryUserBatchHandler(), accounts.toArray());
        } catch (Exception e) {
            logger.error("根据账户批量查询用户信息时出错", e);
            throw ServiceException.create("根据账户批量查询用户信息时出错", e);
        }
    }

    /**
     * @Title: createQueryUserSql
     * @Description: 创建查询用户信息的语句
     * @return String
     */
    private String createQueryUserSql(){
        // Shared SELECT without a WHERE clause; callers append their own. The inner join on
        // t_account_asset drops accounts that hold no asset.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT info.c_account, info.c_register_time, info.n_first_login_time, info.n_activate_status,");
        sql.append(" extention.c_nick_name, extention.c_mobile,");
        sql.append(" extention.c_mail, extention.c_avatar_name, extention.c_thumbnail_name, extention.c_spell,");
        sql.append(" extention.c_simple_spell, extention.c_avatar_path, extention.c_thumbnail_path,");
        sql.append(" asset.c_asset_identify, asset.c_device_name, asset.n_asset_type, asset.c_card_no");
        sql.append(" FROM t_account_info info");
        sql.append(" LEFT JOIN t_account_extention extention ON info.c_account = extention.c_account");
        sql.append(" JOIN t_account_asset asset ON info.c_account = asset.c_account"); 
        return sql.toString();
    }
    
    /**
     * Like queryUserInfo, but returns the stored names and paths as a map instead of loading
     * avatar content. Status starts as 1 and becomes 2, with a text message, when no account holds
     * the asset.
     */
    @Override
    public Result getUserInfo(String assetIdentify) {
        if (StringUtils.isBlank(assetIdentify)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }

        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT info.c_account, extention.c_nick_name, extention.c_simple_spell, extention.c_spell,");
        sql.append(" extention.c_mobile, extention.c_mail, extention.c_avatar_name, extention.c_thumbnail_name,");
        sql.append(" extention.c_avatar_path, extention.c_thumbnail_path, asset.c_device_name");
        sql.append(" FROM t_account_info info");
        sql.append(" LEFT JOIN t_account_extention extention ON info.c_account = extention.c_account");
        sql.append(" JOIN t_account_asset asset ON info.c_account = asset.c_account");
        sql.append(" WHERE asset.c_asset_identify = ?");

        try {
            Result resultBean = new Result();
            resultBean.setResultStatus(1);
            Map<String, Object> result = umsDao.queryForMap(sql.toString(), new Object[] { assetIdentify });
            if (null == result || result.isEmpty() || StringUtils.isBlank((String) result.get("c_account"))) {
                resultBean.setResultStatus(2);
                resultBean.setInfo("设备未注册");
            } else {
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put("account", ((String) result.get("c_account")));
                userInfo.put("deviceName", (String) result.get("c_device_name"));
                userInfo.put("nickName", (String) result.get("c_nick_name"));
                userInfo.put("simpleSpell", (String) result.get("c_simple_spell"));
                userInfo.put("spell", (String) result.get("c_spell"));
                userInfo.put("mobile", (String) result.get("c_mobile"));
                userInfo.put("mail", (String) result.get("c_mail"));
                userInfo.put("avatarFileName", (String) result.get("c_avatar_name"));
                userInfo.put("thumbnailName", (String) result.get("c_thumbnail_name"));
                userInfo.put("avatarFilePath", (String) result.get("c_avatar_path"));
                userInfo.put("thumbnailPath", (String) result.get("c_thumbnail_path"));
                resultBean.setInfo(userInfo);
            }
            return resultBean;
        } catch (Exception e) {
            logger.error(String.format("根据资产标识%s获取账户信息时出错", assetIdentify), e);
            throw ServiceException.create(String.format("根据资产标识%s获取账户信息时出错", assetIdentify), e);
        }
    }
    
    /**
     * The paired checks link avatar name to thumbnail name, avatar name to avatar path, and
     * thumbnail name to thumbnail path, so all four avatar fields must be given together or not at
     * all. Returns 2 for an unknown account and 1 after the transaction and notice.
     */
    @Override
    public int modifyUser(final ModifyUser user) {
        if (null == user || StringUtils.isBlank(user.getAccount())
                || (StringUtils.isNotBlank(user.getAvatarFileName()) && StringUtils.isBlank(user.getThumbnailName()))
                || (StringUtils.isBlank(user.getAvatarFileName()) && StringUtils.isNotBlank(user.getThumbnailName()))
                || (StringUtils.isNotBlank(user.getAvatarFileName()) && StringUtils.isBlank(user.getAvatarFilePath()))
                || (StringUtils.isBlank(user.getAvatarFileName()) && StringUtils.isNotBlank(user.getAvatarFilePath()))
                || (StringUtils.isNotBlank(user.getThumbnailName()) && StringUtils.isBlank(user.getThumbnailPath()))
                || (StringUtils.isBlank(user.getThumbnailName()) && StringUtils.isNotBlank(user.getThumbnailPath()))
                ) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            String checkSql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
            if (umsDao.queryForLong(checkSql, new Object[] { user.getAccount() }) <= 0) {
                return 2;
            }

            final StringBuffer tmp = new StringBuffer();
            tmp.append("UPDATE t_account_extention SET");

            final Map<String, Object> userInfo = RedisUtil.getUserInfo(user.getAccount());

            List<Object> params = new ArrayList<Object>();
            if (StringUtils.isNotBlank(user.getNickName())) {
                // A nickname writes three columns: the name plus SpellUtil's first-letter and full
                // forms. They are mirrored into the cache as nickname, nicknamePy and
                // nicknamePinyin.
                tmp.append(" c_nick_name = ?, c_simple_spell = ?, c_spell = ?,");
                String simpleSpell = SpellUtil.converterToFirstSpell(user.getNickName());
                String spell = SpellUtil.converterToSpell(user.getNickName());
                params.add(user.getNickName());
                params.add(simpleSpell);
                params.add(spell);
                userInfo.put("nickname", user.getNickName());
                userInfo.put("nicknamePy", simpleSpell);
                userInfo.put("nicknamePinyin", spell);
            }
            if (StringUtils.isNotBlank(user.getMobile())) {
                tmp.append(" c_mobile = ?,");
                params.add(user.getMobile());
                userInfo.put("phone", user.getMobile());
            }
            if (StringUtils.isNotBlank(user.getMail())) {
                tmp.append(" c_mail = ?,");
                params.add(user.getMail());
                userInfo.put("mail", user.getMail());
            }
            // Given the validation above, this holds exactly when any avatar field is given. The
            // clause is appended last, without a trailing comma.
            if (StringUtils.isNotBlank(user.getAvatarFileName()) && StringUtils.isNotBlank(user.getThumbnailName())
                    && StringUtils.isNotBlank(user.getAvatarFilePath()) && StringUtils.isNotBlank(user.getThumbnailPath())) {
                tmp.append(" c_avatar_name = ?, c_thumbnail_name = ?, c_avatar_path = ?, c_thumbnail_path = ?");
                params.add(user.getAvatarFileName());
                params.add(user.getThumbnailName());
                params.add(user.getAvatarFilePath());
                params.add(user.getThumbnailPath());
                userInfo.put("avatar", user.getAvatarFileName());
                userInfo.put("thumbnail", user.getThumbnailName());
                userInfo.put("avatarDownloadUrl", user.getAvatarFilePath());
                userInfo.put("thumbnailDownloadUrl", user.getThumbnailPath());
            }
            if (params.isEmpty()) {
                throw new IllegalArgumentException("参数非法，原因：没有要修改的项");
            }
            StringBuffer sql = new StringBuffer();
            if (tmp.toString().endsWith(",")) {
                sql.append(tmp.subSequence(0, tmp.lastIndexOf(",")));
            } else {
                sql.append(tmp.toString());
            }
            sql.append(" WHERE c_account = ?");
            params.add(user.getAccount());
            final StringBuffer finalSql = sql;
            final List<Object> finalParams = params;
            // Same transaction body as updateUser. No file handling is needed because names and
            // paths arrive ready-made.
            umsDao.tx(new IAtom() {
                @Override
                public boolean run() throws SQLException {
                    // 更新数据库
                    umsDao.update(finalSql.toString(), finalParams.toArray());
                    // 更新用户identify
                    updateUserIdentify(user.getAccount(), GenerateIdentify.getIdentify());
                    try {
                        // 更新用户基本信息缓存
                        RedisUtil.addUserInfo(user.getAccount(), JSONUtil.toJSONString(userInfo));
                        return true;
                    } catch (JSONException e) {
                        logger.error("修改用信息失败, 原因：更新用户缓存时，用户信息转换JSON失败", e);
                        return false;
                    }
                }
            });
            // 推送用户信息修改
            SCNoticeUtil.sendUserModifyNotice(2, user.getAccount());
            return 1;
        } catch (Exception e) {
            logger.error("修改用户信息失败", e);
            throw ServiceException.create(String.format("修改用户信息时出错，账号：%s ", user.getAccount()), e);
        }
    }
    
    /**
     * Moves the card's asset off the given account onto a freshly generated one, creating that
     * account's info and extension rows. Returns 4 when a different account holds the card; a card
     * with no holder still proceeds. After the transaction it sends type 3 to the old account and
     * type 1 to the new one.
     */
    @Override
    public Result deviceUnBind(final UnDeviceBind unDeviceBind) {
        if(null==unDeviceBind || StringUtils.isBlank(unDeviceBind.getAccount()) || StringUtils.isBlank(unDeviceBind.getCardNo())){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            // 添加资产语句
            final StringBuffer insertSql = new StringBuffer();
            insertSql.append("INSERT INTO t_account_asset(c_account, c_asset_identify, c_device_name,");
            insertSql.append(" n_asset_type, c_card_no, n_time)");
            insertSql.append(" VALUES(?,?,?,?,?,?)");
            final String insertAccountSql = "INSERT INTO t_account_info(c_account, c_register_time) VALUES(?, ?)";
            final String insertAccountExtentionsSql = "INSERT INTO t_account_extention(c_account) VALUES(?)";
            final String ownerAccount = umsDao.queryForStr("SELECT c_account FROM t_account_asset WHERE c_card_no=?",
                    new Object[] { unDeviceBind.getCardNo() });
            // A blank owner passes this check, so an unbound card is still moved to a new account.
            if (StringUtils.isNotBlank(ownerAccount) && !ownerAccount.equalsIgnoreCase(unDeviceBind.getAccount())) {
                // 4: the device and the account do not match (DeviceAction.unbindTerminal)
                Result mismatch = new Result();
                mismatch.setResultStatus(4);
                return mismatch;
            }
            // The account name and timestamp are fixed before the transaction, so the asset row,
            // account rows, cache and notice all use the same values.
            final String newAccount = accountService.generateAccount();
            final long nowTime = System.currentTimeMillis();
            umsDao.tx(new IAtom() {
                @Override
                public boolean run() throws SQLException {
                    // 新绑定设备信息
                    Asset asset = assetService.queryAssets(new String[] { unDeviceBind.getCardNo() }).get(0);
                    // 清除设备绑定关系
                    umsDao.update("DELETE FROM t_account_asset WHERE c_asset_identify=?", new Object[] { asset.getIdentity() });
                    String deviceName = null;
                    Asset mobileInfo = null;
                    if (asset.getType().value != Type.USBKey.value
                            && asset.getType().value != Type.TF.value) {
                        // The device name is counted against the new account, so with no rows for
                        // it yet the name ends in -01.
                        deviceName = getDeviceName(newAccount, asset.getType());
                        mobileInfo = asset;
                    }
                    umsDao.update(insertSql.toString(), new Object[] { newAccount, asset.getIdentity(),
                            deviceName, asset.getType().value, asset.getCardNo(), nowTime });
                    // 账号信息
                    umsDao.update(insertAccountSql, new Object[] { newAccount, nowTime });
                    // 账号扩展表信息
                    umsDao.update(insertAccountExtentionsSql, new Object[] { newAccount });
                    addAssetOrCardOrCertCache(mobileInfo);
                    // The callback's result is the outcome of writing the default cache profile
                    // for the new account.
                    return addUserInfoCache(newAccount);
                }
            });
            // 推送用户信息修改（原设备用户）
            SCNoticeUtil.sendUserModifyNotice(3, unDeviceBind.getAccount());
            // 推送用户信息修改（新设备用户）
            SCNoticeUtil.sendUserModifyNotice(1, newAccount);
            // The returned Result carries the generated account name as its info.
            Result result = new Result();
            result.setResultStatus(1);
            result.setInfo(newAccount);
            return result;
        } catch (Exception e) {
            logger.error(String.format("设备解绑时出错，账号：%s ，卡号：%s", unDeviceBind.getAccount(), unDeviceBind.getCardNo()), e);
            throw ServiceException.create(String.format("设备解绑时出错，账号：%s ，卡号：%s", unDeviceBind.getAccount(), unDeviceBind.getCardNo()), e);
        }
    }
    
    /**
     * @Title: addUserInfoCache
     * @Description: 添加用户信息缓存
     * @param account
     * @return boolean
     */
    private boolean addUserInfoCache(String account){
        // Seeds the cache for a new account with firstLoginTime 0, activateStatus 2 and every
        // profile key null; updateUser and modifyUser later overwrite these keys. Returns false
        // only when JSON conversion fails.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("account", account);
            map.put("firstLoginTime", 0);
            map.put("activateStatus", 2);
            map.put("nickname", null);
            map.put("nicknamePy", null);
            map.put("nicknamePinyin", null);
            map.put("phone", null);
            map.put("mail", null);
            map.put("avatar", null);
            map.put("thumbnail", null);
            map.put("avatarDownloadUrl", null);
            map.put("thumbnailDownloadUrl", null);
            RedisUtil.addUserInfo(account, JSONUtil.toJSONString(map));
            return true;
        } catch (JSONException e) {
            logger.error("解绑设备失败, 原因：保存用户基本信息缓存时，用户信息转换JSON失败", e);
            return false;
        }
    }

    /**
     * Answers from RedisUtil rather than the accounts table; duplicate names in the list collapse
     * into one map key.
     */
    @Override
    public Map<String, Boolean> checkAccountExistBatch(List<String> accounts) {
        if(null==accounts || accounts.isEmpty()){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try {
            Map<String, Boolean> result = new HashMap<String, Boolean>();
            for (String account : accounts) {
                result.put(account, RedisUtil.checkAccountExist(account));
            }
            return result;
        } catch (Exception e) {
            logger.error("批量验证账户是否存在时失败", e);
            throw ServiceException.create("批量验证账户是否存在时失败", e);
        }
    }

    /**
     * Resolves the SN to public keys first, then checks the account in the cache, then the binding
     * in t_account_asset. An unknown SN is therefore reported before a missing account.
     */
    @Override
    public int checkAccountSnRelation(String account, String sn, int caAlg) {
        if(StringUtils.isBlank(account) || StringUtils.isBlank(sn)){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        if(caAlg!=1 && caAlg!=2){
            throw new IllegalArgumentException("参数非法，原因：caAlg不在枚举范围内");
        }
        try {
            List<PublicKey> publicKeys = null;
            List<String> snList = new ArrayList<String>();
            snList.add(sn);
            // 根据SN查询公钥及卡号
            publicKeys = certService.queryPublicKeyBySnList(snList, caAlg);
            if(null==publicKeys || publicKeys.isEmpty()){
                return 2;
            }
            // 验证账户是否存在
            if(!RedisUtil.checkAccountExist(account)){
                return 3;
            }
            // 验证账户与设备的关系
            String sql = "SELECT COUNT(0) FROM t_account_asset WHERE c_account = ? AND c_card_no = ?";
            // The first key's card number is compared with the card number column. Codes: 2
            // means no key for the SN, 3 means the account is absent from the cache, 4 means there
            // is no binding, and 1 means it is bound.
            long count = umsDao.queryForLong(sql, new Object[]{account, publicKeys.get(0).getCardNo()});
            if(count > 0){
                return 1;
            }else{
                return 4;
            }
        } catch (Exception e) {
            logger.error(String.format("验证账号、SN关系时失败, account=%s ,SN=%s ,caAlg=%s", account, sn, caAlg), e);
            throw ServiceException.create(String.format("验证账号、SN关系时失败, account=%s ,SN=%s ,caAlg=%s", account, sn, caAlg), e);
        }
    }

    /**
     * Writes the new identify to t_account_info, then to the cache. updateUser and modifyUser call
     * it inside their transactions with a value from GenerateIdentify.
     */
    private void updateUserIdentify(String account, long identify) throws SQLException {
        String sql = "UPDATE t_account_info SET n_identify = ? WHERE c_account = ?";
        umsDao.update(sql, new Object[]{identify, account});
        RedisUtil.addUserIdentify(account, identify);
    }

    @Override
    public int unBindMobileOrMail(String account, UNBindType unBindType) {
        if (StringUtils.isBlank(account) || null == unBindType) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        // Only these two fixed column names can enter the SQL text: MOBILE selects c_mobile, and
        // any other type selects c_mail.
        String column = UNBindType.MOBILE == unBindType ? "c_mobile" : "c_mail";
        try {
            // 1 解绑成功，2 账号不存在
            int count = umsDao.update("UPDATE t_account_extention SET " + column + " = NULL WHERE c_account = ?",
                    new Object[] { account });
            return count > 0 ? 1 : 2;
        } catch (Exception e) {
            logger.error(String.format("解绑手机号或邮箱时出错，账号：%s", account), e);
            throw ServiceException.create(String.format("解绑手机号或邮箱时出错，账号：%s", account), e);
        }
    }

    @Override
    public UnLockInfo queryUnLockInfo(String accountId, String cardId) {
        if (StringUtils.isBlank(cardId)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        // Converts the asset service's map (uid, cardNo, unlockCode) into UnLockInfo, and a null
        // map gives null. There is no try/catch, so service exceptions reach the caller unwrapped.
        Map<String, Object> info = assetService.queryUnLockInfo(null, cardId);
        if (null == info) {
            return null;
        }
        UnLockInfo unLockInfo = new UnLockInfo();
        unLockInfo.setUid((String) info.get("uid"));
        unLockInfo.setCardNo((String) info.get("cardNo"));
        unLockInfo.setUnlockCode((String) info.get("unlockCode"));
        return unLockInfo;
    }
}
