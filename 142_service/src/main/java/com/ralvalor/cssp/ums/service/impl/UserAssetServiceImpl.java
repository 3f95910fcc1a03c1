/*
 * Synchronizes account-to-card asset records in the UMS database and mirrors them into Redis
 * caches and authorization-center notices. add rebuilds accounts and assets in one database
 * transaction. It first deletes existing account, extension and asset rows for the incoming
 * accounts and cards, then inserts fresh rows, resets the user info, identify and mdm caches, and
 * sends delete and then add notices. modify reassigns existing cards to accounts and asset types
 * once every named card is found, and revoke deletes asset rows by card number and drops their mdm
 * entries. All database work goes through the Dao bound to Constants.DB_UMS, and database failures
 * reach callers as ServiceException.
 */
package com.ralvalor.cssp.ums.service.impl;

import com.ralvalor.cssp.ums.model.AccountAsset;
import com.ralvalor.cssp.ums.service.Constants;
import com.ralvalor.cssp.ums.service.IUserAssetService;
import com.ralvalor.cssp.ums.service.util.GenerateIdentify;
import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.cssp.ums.service.util.SCNoticeUtil;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;
import com.ralvalor.platform.microservice.db.tx.IAtom;
import com.ralvalor.platform.util.json.JSONUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserAssetServiceImpl implements IUserAssetService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private final Dao umsDao = Dao.use(Constants.DB_UMS);

    /**
     * {@inheritDoc}
     */
    @Override
    public void add(final List<AccountAsset> accountAsset) {
        logger.info("开始批量添加账户");
        if (null == accountAsset || accountAsset.isEmpty()) {
            logger.warn("批量添加账户时，接收到的账户信息为空");
        } else {
            // All five arrays are sized to the input list and indexed by its position, so a null
            // asset or a repeated account leaves its row all null; nonEmptyRows drops those rows
            // before any SQL runs.
            final Object[][] accountParams = new Object[accountAsset.size()][4];
            final Object[][] extentionParams = new Object[accountAsset.size()][1];
            final Object[][] assetParams = new Object[accountAsset.size()][6];
            final Object[][] delAccount = new Object[accountAsset.size()][1];
            final Object[][] delAsset = new Object[accountAsset.size()][1];
            final List<String> accountList = new ArrayList<>();
            final List<String> assetList = new ArrayList<>();
            final Map<String, String> assetMap = new HashMap<>();
            long nowTime = System.currentTimeMillis();
            AccountAsset asset = null;
            for(int i = 0; i < accountAsset.size(); i++) {
                asset = accountAsset.get(i);
                if(null != asset) {
                    // An account that appears again in the batch keeps only its first account row.
                    if (!accountList.contains(asset.getAccount())) {
                        // 账户信息
                        accountParams[i][0] = asset.getAccount();
                        accountParams[i][1] = nowTime;
                        accountParams[i][2] = Constants.ACCOUNT_ACTIVATE_STATUS_ACTIVATED;
                        // Account rows hold the activated status and a fresh identify. addAccounts
                        // later reads columns 0, 2 and 3 back by position to fill Redis, so the
                        // column order must match its INSERT.
                        accountParams[i][3] = GenerateIdentify.getIdentify();

                        // 扩展信息
                        extentionParams[i][0] = asset.getAccount();
                    }

                    // 资产信息
                    assetParams[i][0] = asset.getAccount();
                    assetParams[i][1] = asset.getCardNo();
                    // The device name column gets the fixed text Phone-01 for every asset.
                    assetParams[i][2] = "Phone-01";
                    assetParams[i][3] = asset.getType();
                    assetParams[i][4] = asset.getCardNo();
                    assetParams[i][5] = nowTime;

                    // 删除资产
                    delAsset[i][0] = asset.getCardNo();

                    // 删除账户
                    delAccount[i][0] = asset.getAccount();

                    // accountList serves as the duplicate check above. delAccount is filled for
                    // every non-null asset, so a repeated account is deleted twice, and the second
                    // delete finds nothing left.
                    accountList.add(asset.getAccount());
                    assetList.add(asset.getCardNo());
                    // The map is keyed by card number, so a card listed twice keeps the getSignSn
                    // value of its last occurrence.
                    assetMap.put(asset.getCardNo(), asset.getSignSn());
                }
            }

            try {
                umsDao.tx(new IAtom() {
                    @Override
                    public boolean run() throws SQLException {
                        // Deletes run before inserts in the same transaction, so any earlier rows
                        // for these accounts and cards are gone when the new ones go in. For
                        // example, input a/C1, a/C2, b/C3 leaves two account rows (a and b) and
                        // three asset rows after filtering.
                        del(nonEmptyRows(delAccount), nonEmptyRows(delAsset), accountList, assetList);
                        try {
                            addAccounts(nonEmptyRows(accountParams), nonEmptyRows(extentionParams),
                                    nonEmptyRows(assetParams), assetMap);
                        } catch (Exception e) {
                            logger.error("保存新同步账户信息失败", e);
                            // Wrapping the error in SQLException fits run()'s throws clause, so a
                            // failure from inserts, Redis calls or identify parsing leaves run()
                            // by exception instead of returning true.
                            throw new SQLException(e);
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                logger.error("批量添加账户失败", e);
                throw ServiceException.create("批量添加账户失败", e);
            }
        }

        logger.info("批量添加账户结束");
    }

    /**
     * 删除账户相关信息
     */
    private void del(final Object[][] delAccount, final Object[][] delAsset,
                            final List<String> accountList, final List<String> assetList) throws SQLException {
        // Account info and extension rows are removed by account and asset rows by card number, so
        // an account's assets for cards not in the batch remain.
        umsDao.batch("DELETE FROM t_account_info WHERE c_account = ?", delAccount);
        umsDao.batch("DELETE FROM t_account_extention WHERE c_account = ?", delAccount);
        umsDao.batch("DELETE FROM t_account_asset WHERE c_asset_identify = ?", delAsset);
    }

    /**
     * 添加账户、扩展信息、资产信息，保存内部唯一标识等
     */
    private void addAccounts(Object[][] accountParams, Object[][] extentionParams, Object[][] assetParams,
                                Map<String, String> assetMap) throws Exception {
        // 插入到账号信息表，并且保存身份标识
        umsDao.batch("INSERT INTO t_account_info(c_account, c_register_time, n_activate_status, n_identify) VALUES(?, ?, ?, ?)", accountParams);

        // 插入到账号扩展表
        umsDao.batch("INSERT INTO t_account_extention(c_account) VALUES(?)", extentionParams);

        // 插入到账号资产表
        umsDao.batch("INSERT INTO t_account_asset(c_account, c_asset_identify, c_device_name, n_asset_type, c_card_no, n_time) VALUES(?,?,?,?,?,?)", assetParams);

        // Old caches are cleared only after every insert has succeeded.
        String[] accounts = new String[accountParams.length];
        for (int i = 0; i < accountParams.length; i++) {
            // accountParams is already filtered here, so accounts holds each distinct account in
            // the batch once, in order of first appearance.
            accounts[i] = String.valueOf(accountParams[i][0]);
        }
        RedisUtil.mdmHDel(assetMap.keySet().toArray(new String[assetMap.size()]));
        RedisUtil.delUserInfo(accounts);
        RedisUtil.delUserIdentify(accounts);
        // This delete notice goes out before the add notice below, so listeners see a
        // delete followed by an add, even for accounts that are new.
        SCNoticeUtil.sendUserModifyNotice(Constants.TOP_USER_MODIFY_NOTICE_DEL, accounts);

        Object[] accountInfo = null;
        Map<String, Object> map = null;
        for (int i = 0; i < accountParams.length; i++) {
            // Column 3 is the identify generated in add. It is converted through its text, so it
            // must print as a long integer; otherwise parseLong throws NumberFormatException,
            // which add wraps, failing the transaction.
            accountInfo = accountParams[i];

            // 保存身份标识
            RedisUtil.addUserIdentify(String.valueOf(accountInfo[0]), Long.parseLong(String.valueOf(accountInfo[3])));

            // 初始化缓存
            map = new HashMap<>();
            // The cached user info starts with the account, firstLoginTime 0, the activated status
            // (2) and every profile field null.
            map.put("account", String.valueOf(accountInfo[0]));
            map.put("firstLoginTime", 0);
            map.put("activateStatus", Integer.parseInt(String.valueOf(accountInfo[2])));
            map.put("nickname", null);
            map.put("nicknamePy", null);
            map.put("nicknamePinyin", null);
            map.put("phone", null);
            map.put("mail", null);
            map.put("avatar", null);
            map.put("thumbnail", null);
            map.put("avatarDownloadUrl", null);
            map.put("thumbnailDownloadUrl", null);
            RedisUtil.addUserInfo(String.valueOf(accountInfo[0]), JSONUtil.toJSONString(map));

            // This writes back the same account names already held in accounts, so the add notice
            // lists exactly the accounts in the delete notice.
            accounts[i] = String.valueOf(accountInfo[0]);
        }
        addMdmCache(assetMap);
        SCNoticeUtil.sendUserModifyNotice(Constants.TOP_USER_MODIFY_NOTICE_ADD, accounts);
    }

    /**
     * 去掉全为空的行
     */
    private static Object[][] nonEmptyRows(Object[][] rows) {
        // A row is kept if at least one cell is non-null. For accounts a, a, b, row 1 of the
        // account array is all null and is dropped, which leaves rows for a and b; an input with
        // no usable rows yields a zero-length array.
        List<Object[]> kept = new ArrayList<>();
        for (Object[] row : rows) {
            for (Object value : row) {
                if (null != value) {
                    kept.add(row);
                    break;
                }
            }
        }
        return kept.toArray(new Object[kept.size()][]);
    }

    /**
     * 添加mdm缓存
     */
    private void addMdmCache(Map<String, String> assetMap) {
        StringBuffer value = null;
        for (String cardNo : assetMap.keySet()) {
            // Each card's mdm value is the card number, a hyphen, then its getSignSn value: C1
            // with S9 gives C1-S9, and a null value is appended as the text null.
            value = new StringBuffer();
            value.append(cardNo);
            value.append("-");
            value.append(assetMap.get(cardNo));
            RedisUtil.mdmHSet(cardNo, value.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modify(List<AccountAsset> accountAsset) {
        logger.info("开始批量更改账号资产关系、资产类型");
        if (null == accountAsset || accountAsset.isEmpty()) {
            logger.warn("批量更改账号资产关系、资产类型时，账号信息为空");
        } else {
            try {
                Object[][] params = new Object[accountAsset.size()][3];
                List<String> cardNos = new ArrayList<String>();
                AccountAsset item = null;
                // 组装参数
                for (int i = 0; i < accountAsset.size(); i++) {
                    item = accountAsset.get(i);
                    // Unlike add, this loop does not skip null entries; a null entry raises
                    // NullPointerException, which the catch below wraps into ServiceException.
                    params[i][0] = item.getAccount();
                    params[i][1] = item.getType();
                    params[i][2] = item.getCardNo();
                    cardNos.add(item.getCardNo());
                }

                // 查询卡是否都存在
                String querySql = "SELECT COUNT(0) FROM t_account_asset WHERE c_asset_identify IN (#cardNos)";
                querySql = SqlHelper.prepare(querySql, "#cardNos", cardNos.size());
                long count = umsDao.queryForLong(querySql, cardNos.toArray());
                // The count must equal the number of card numbers sent. If three cards are sent
                // and two are found, the count is 2, not 3, so the whole batch is rejected before
                // any update runs.
                if (count <= 0 || !(count == cardNos.size())) {
                    throw new Exception("账号资产信息不存在，不能更改账号资产关系");
                }

                // 批量更新
                String sql = "UPDATE t_account_asset SET c_account = ?, n_asset_type = ? WHERE c_asset_identify = ?";
                // Only the account and asset type change, matched by card number; unlike add, this
                // path updates no cache and sends no notice.
                umsDao.batch(sql, params);
            } catch (Exception e) {
                logger.error("批量更改账号资产关系、资产类型失败", e);
                throw ServiceException.create("批量更改账号资产关系、资产类型失败", e);
            }
        }

        logger.info("批量更改账号资产关系、资产类型结束");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void revoke(List<String> cardNos) {
        logger.info("开始批量撤销账户信息");
        if (null == cardNos || cardNos.isEmpty()) {
            logger.warn("批量撤销账户信息时，卡号列表为空");
        } else {
            try {
                String sql = "DELETE FROM t_account_asset WHERE c_asset_identify = ?";
                Object[][] params = new Object[cardNos.size()][1];
                String[] cardNoArr = new String[cardNos.size()];
                for (int i = 0; i < cardNos.size(); i++) {
                    params[i][0] = cardNos.get(i);
                    cardNoArr[i] = cardNos.get(i);
                }
                // No transaction wraps this delete. The mdm entries are removed only after the
                // batch succeeds, so a SQLException skips the cache removal.
                umsDao.batch(sql, params);
                RedisUtil.mdmHDel(cardNoArr);
            } catch (SQLException e) {
                logger.error("批量撤销账户信息失败", e);
                throw ServiceException.create("批量撤销账户信息失败", e);
            }
        }

        logger.info("批量撤销账户信息结束");

    }

}
