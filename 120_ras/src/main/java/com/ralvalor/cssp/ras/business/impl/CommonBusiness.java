/*
 * Registers accounts and binds devices and their related assets to accounts, and answers lookups
 * on the account tables. Asset records come from the remote IAssetService and certificate data
 * from ICertService. The registration methods share one order of steps: look up the asset, count
 * existing rows to build a display name, fill a six-column parameter array, then write it in one
 * dao transaction. That transaction also updates the Redis device hash, and an SC message is sent
 * only after it commits. Certificate status values are mapped onto each request type's own result
 * enum, and the rest are single-query helpers on t_account_info, t_account_extention and
 * t_account_asset.
 */
package com.ralvalor.cssp.ras.business.impl;

import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.Type;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.ras.business.vo.AccountAsset;
import com.ralvalor.cssp.ras.business.vo.AccountInfo;
import com.ralvalor.cssp.ras.business.vo.SCBean;
import com.ralvalor.cssp.ras.cache.AccountCache;
import com.ralvalor.cssp.ras.service.bean.auth.DeviceBind;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceBindStatus;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceTestStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistMobileStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistStatus;
import com.ralvalor.cssp.ras.service.bean.result.DeviceBindResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;
import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.tx.IAtom;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommonBusiness {

    private final static Logger logger = LoggerFactory.getLogger(CommonBusiness.class);

    /**
     * Every query and transaction in this class runs against the data source named "RAS". All
     * methods are static, so they share this one Dao.
     */
    private final static Dao dao = Dao.use("RAS");

    // 账号注册
    private final static String SQL_REG_ACCOUNT = "insert into t_account_info(c_account, c_password, c_register_time) values(?, ?, ?)";

    /**
     * The second placeholder is the mobile number. registAccountDevice binds null to it, and
     * registMobileDevice binds the request's mobile.
     */
    private final static String SQL_REG_ACCOUNT_EXTENTION = "insert into t_account_extention(c_account, c_mobile) values(?,?)";

    // 账号、资产、证件 绑定关系
    private final static String SQL_REG_ASSERT = "insert into t_account_asset(c_account, c_asset_identify, c_device_name, n_asset_type, c_card_no, n_time) values(?, ?, ?, ?, ?, ?)";

    // SC 消息状态类型
    private final static int MESSAGE_STATUS_MODIFY = 2;
    /**
     * These are passed to isMessageSendSucess as the SC status type. MODIFY is used when a device
     * is added to an existing account, and ADD when a new account is created.
     */
    private final static int MESSAGE_STATUS_ADD = 1;

    /**
     * 发送SC消息
     * <p>
     * 参数包：List<String> accountList  账号列表
     * int statusType MESSAGE_STATUS_MODIFY, MESSAGE_STATUS_ADD 等常量
     */
    public static boolean isMessageSendSucess(List<String> accountList, int statusType) {
        // Any exception from building or sending the SC message is caught and logged by its
        // message only, so the caller gets false instead of an exception. The callers in this
        // class go on to return their success result whatever this returns.
        boolean result = false;
        SCBean scBean = new SCBean(accountList, statusType);
        try {
            logger.info(String.format("收到待发送sc消息:%s", JSONUtil.toJSONString(scBean)));
            SCUtil scUtil = new SCUtil(scBean);
            scUtil.sendMessage();
            logger.info("---消息发送成功！----");
            result = true;
        } catch (Exception ex) {
            logger.error("SC消息发送异常：" + ex.getMessage());
        }
        return result;
    }

    /**
     * 判断是否能接受注册请求
     *
     * @param device
     * @return
     */
    public static DeviceTestStatus registTestOnly(DeviceBind device) throws Exception {
        // 查找资产是否存在
        final List<Asset> deviceList = getAssets(device.getDeviceId());
        // Only a missing device fails this check. A null or empty list from the asset service both
        // count as not found.
        if (null == deviceList || deviceList.size() <= 0) {
            logger.error("资产数据库中没有找到对应设备：" + device.getDeviceId());
            return DeviceTestStatus.DEVICE_NOT_EXIST;
        }
        // The device's related asset is looked up only so a missing one can be logged. It does not
        // change the result, so a device without a related key still gets SUCCESS.
        final List<Asset> cardList = getAssets(deviceList.get(0).getRelatedAsset());
        if (null == cardList || cardList.size() <= 0) {
            logger.error("资产数据库中没有找到对应设备的USBKey:" + device.getDeviceId());
        }

        return DeviceTestStatus.SUCCESS;
    }

    /**
     * 设备注册
     *
     * @param device
     * @return
     */
    public static DeviceBindResult registDeviceOnly(DeviceBind device) throws Exception {
        // 查找资产是否存在
        List<Asset> deviceList = getAssets(device.getDeviceId());
        // Only the first asset returned for the device id is used, both here and for the
        // related-asset lookup below.
        if (null == deviceList || deviceList.size() <= 0) {
            logger.error("资产数据库中没有找到对应设备：" + device.getDeviceId());
            return new DeviceBindResult(DeviceBindStatus.DEVICE_NOT_EXIST);
        }
        // All related assets are bound to the account, unlike the account-registration paths,
        // which bind at most one.
        List<Asset> cardList = getAssets(deviceList.get(0).getRelatedAsset());
        if (null == cardList || cardList.size() <= 0) {
            logger.error("资产数据库中没有找到对应设备的USBKey:" + device.getDeviceId());
        }

        // 获取展示的设备名称
        String deviceName = getDeviceName(device.getAccount(), deviceList.get(0).getType());
        // 获取设备注册的时间
        final long regTime = System.currentTimeMillis();

        // There is one row per t_account_asset insert, with columns in the order of
        // SQL_REG_ASSERT: account, asset identity, display name, type value, card number and time.
        // For example, a device with two related cards gives a 3x6 array, with the device in row
        // 0.
        final Object[][] param = new Object[1 + cardList.size()][6];
        // 装载第一个数据 设备请求
        param[0][0] = device.getAccount();
        param[0][1] = deviceList.get(0).getIdentity();
        param[0][2] = deviceName;
        param[0][3] = deviceList.get(0).getType().value;
        param[0][4] = deviceList.get(0).getCardNo();
        param[0][5] = regTime;

        // 设备关联的卡
        int i = 1;
        // Related assets get an empty display name; only the requesting device row carries the
        // generated name. All rows share the same regTime.
        for (Asset as : cardList) {
            param[i][0] = device.getAccount();
            param[i][1] = as.getIdentity();
            param[i][2] = "";
            param[i][3] = as.getType().value;
            param[i][4] = as.getCardNo();
            param[i][5] = regTime;
            i++;
        }

        // Both values are trimmed before they become the Redis key and value, so surrounding
        // spaces in the request do not create a separate hash entry.
        final String deviceId = device.getDeviceId().trim();
        final String cardSn = device.getCardNo().trim() + "-" + device.getCertSn().trim();
        // The batch insert and the Redis update run inside one atom returning true. If dao.batch
        // throws, the Redis lines are never reached.
        dao.tx(new IAtom() {
            @Override
            public boolean run() throws SQLException {
                // 批量插入数据
                dao.batch(SQL_REG_ASSERT, param);

                //发送Redis消息 通知设备绑定
                String oldRegist = RedisUtil.mdmHGet(deviceId);
                // The device's entry is appended to rather than replaced. For example, an existing
                // value "K1-S1" plus cardSn "K2-S2" becomes "K1-S1,K2-S2". A blank or missing
                // value starts a new list.
                if (StringUtils.isBlank(oldRegist)) {
                    oldRegist = cardSn;
                } else {
                    oldRegist += "," + cardSn;
                }
                RedisUtil.mdmHSet(deviceId, oldRegist);
                return true;
            }
        });
        //发送sc 消息到手机 发消息到手机
        List<String> accountList = new ArrayList(1);
        // The SC message is sent after the transaction, so it only goes out once the rows are
        // written. MODIFY marks an existing account whose devices changed.
        accountList.add(device.getAccount());
        if (!isMessageSendSucess(accountList, MESSAGE_STATUS_MODIFY)) {
        }
        // The returned name is the one computed before the insert, which is the name stored in row
        // 0.
        return new DeviceBindResult(DeviceBindStatus.SUCCESS, device.getAccount(), deviceName);
    }

    /**
     * 按账号下同类型资产的数量生成展示的设备名称
     *
     * @param account
     * @param type
     * @return
     */
    public static String getDeviceName(String account, Type type) throws Exception {
        // The count is taken before the new row is inserted, so the suffix is count+1. Callers
        // must call this before their own batch insert, or the number would skip ahead.
        long serial = dao.queryForLong("select count(0) from t_account_asset where c_account = ? and n_asset_type = ?",
                new Object[]{account, type.value});

        // The type's string form is lowercased and its first character upper-cased. Counts below 9
        // get a leading zero. For example, string form "PHONE" with 0 existing rows gives
        // "Phone-01", and with 11 rows gives "Phone-12".
        return String.format("%s-%s",
                StrKit.firstCharToUpperCase(type.toString().toLowerCase()),
                (serial < 9 ? "0" + String.valueOf(serial + 1) : String.valueOf(serial + 1)));
    }

    /**
     * 账号注册并绑定设备
     *
     * @param regist
     * @return
     */
    public static RegistResult registAccountDevice(Regist regist) throws Exception {
        // 查找资产是否存在
        List<Asset> deviceList = getAssets(regist.getDeviceId());
        // As in registDeviceOnly, only the first returned asset is the one being registered.
        if (null == deviceList || deviceList.size() <= 0) {
            logger.error("资产数据库中没有找到对应设备：" + regist.getDeviceId());
            return new RegistResult(RegistStatus.DEVICE_NOT_EXIST);
        }
        final Asset regAsset = deviceList.get(0);
        List<Asset> cardList = getAssets(regAsset.getRelatedAsset());
        if (null == cardList || cardList.size() <= 0) {
            logger.error("资产数据库中没有找到设备 {} 关联的设备", regist.getDeviceId());
        }

        // Display names are generated only for PHONE and PAD assets. Other types keep null here,
        // which is stored as the device name column.
        String deviceName = null;
        String relationDeviceName = null;

        // 获取展示的设备名称
        if (regAsset.getType().value == Type.PHONE.value
                || regAsset.getType().value == Type.PAD.value) {
            deviceName = getDeviceName(regist.getAccount(), regAsset.getType());
        }


        // The parameter array below has one row for the device plus at most one related row,
        // because of Math.min(1, size). For example, three related assets still give two rows, and
        // only the first related asset is bound.
        final long time = System.currentTimeMillis();

        // 构造账号注册所需参数
        final Object[][] param = new Object[1 + Math.min(1, cardList.size())][6];
        // 装载第一个数据 设备请求
        param[0][0] = regist.getAccount();
        param[0][1] = regAsset.getIdentity();
        param[0][2] = deviceName;
        param[0][3] = regAsset.getType().value;
        param[0][4] = regAsset.getCardNo();
        param[0][5] = time;

        // 装载第二个数据 关联的设备
        if (!cardList.isEmpty()) {
            // The related asset gets its own generated name only if it is a phone or pad. The name
            // is counted before insert, like the device's name.
            if (cardList.get(0).getType().value == Type.PHONE.value
                    || cardList.get(0).getType().value == Type.PAD.value) {
                relationDeviceName = getDeviceName(regist.getAccount(), cardList.get(0).getType());
            }
            param[1][0] = regist.getAccount();
            param[1][1] = cardList.get(0).getIdentity();
            param[1][2] = relationDeviceName;
            param[1][3] = cardList.get(0).getType().value;
            param[1][4] = cardList.get(0).getCardNo();
            param[1][5] = time;
        }

        // The Redis key and value stay empty unless a phone or pad takes part. Blank fDeviceId
        // later skips the Redis write entirely.
        String deviceId = "";
        String cardSn = "";
        // 注册的device是手机、平板
        if (regAsset.getType().value == Type.PHONE.value || regAsset.getType().value == Type.PAD.value) {
            deviceId = regist.getDeviceId().trim();
            cardSn = regist.getCardNo().trim() + "-" + regist.getCertSn().trim();
        } else {// 注册的device不是手机、平板
            if (!cardList.isEmpty()) {
                if (cardList.get(0).getType().value == Type.PHONE.value || cardList.get(0).getType().value == Type.PAD.value) {
                    // 关联的是手机、平板设备
                    deviceId = cardList.get(0).getIdentity();
                    // When only the related asset is a phone or pad, its identity serves both as
                    // the Redis key and as the card number passed to the certificate lookup. The
                    // value becomes identity + "-" + first cert sn, or identity + "-" when no cert
                    // is found.
                    cardSn = cardList.get(0).getIdentity() + "-" + getCertSnByCardNo(cardList.get(0).getIdentity());
                }
            }
        }

        final String fDeviceId = deviceId;
        final String fCardSn = cardSn;
        // In one transaction, the account row is inserted first, then the extension row (mobile
        // left null), then the asset rows. A failure in any step means the atom returns no true
        // result and the later steps are skipped.
        dao.tx(new IAtom() {
            @Override
            public boolean run() throws SQLException {
                // 插入用户注册数据
                dao.insert(SQL_REG_ACCOUNT, new Object[]{regist.getAccount(), regist.getPwd(), time});

                // 关联关系的注册
                dao.insert(
                        SQL_REG_ACCOUNT_EXTENTION,
                        new Object[]{
                                regist.getAccount(),
                                null
                        }
                );
                // 批量插入数据
                dao.batch(SQL_REG_ASSERT, param);

                //发送Redis消息 通知设备绑定
                if (StringUtils.isNotBlank(fDeviceId)) {
                    // Here the hash entry is overwritten with a single card-cert pair, not
                    // appended as in registDeviceOnly.
                    RedisUtil.mdmHSet(fDeviceId, fCardSn);
                }
                return true;
            }
        });
        //发送sc 消息到手机 发消息到手机
        List<String> accountList = new ArrayList(1);
        // ADD marks a newly created account for the SC message, and it is sent only after the
        // transaction has run.
        accountList.add(regist.getAccount());

        if (!isMessageSendSucess(accountList, MESSAGE_STATUS_ADD)) {

        }
        // The name returned is the device's own name, else the related asset's name, else "". This
        // is because a non-phone device may only have a named related asset.
        return new RegistResult(RegistStatus.SUCCESS, regist.getAccount(),
                StringUtils.isNotBlank(deviceName) ? deviceName :
                        (StringUtils.isNotBlank(relationDeviceName) ? relationDeviceName : "")
        );
    }


    /**
     * 校验非Normal的注册状态
     *
     * @param certState
     * @param regist
     * @return
     */
    public static RegistResult checkRegistCert(CertStatus certState, Regist regist) {
        RegistResult registResult;
        // CARD_NOT_EXISTS logs only the card number, and the other cases also log the cert sn. Any
        // status not listed, including a normal one, falls to default and returns a result built
        // with the no-argument constructor.
        switch (certState) {
            case CARD_NOT_EXISTS:
                logger.error("CertStatus.CARDNOTEXISTS:" + regist.getCardNo());
                registResult = new RegistResult(RegistStatus.CARD_NOT_EXIST);
                break;
            case CARD_SN_DISACCORD:
                logger.error("CertStatus.DISACCORD:" + regist.getCardNo() + " " + regist.getCertSn());
                registResult = new RegistResult(RegistStatus.CARD_SN_NOT_ACCORD);
                break;
            case CERT_FREEZE:
                logger.error("CertStatus.CERTBLOCK:" + regist.getCardNo() + " " + regist.getCertSn());
                registResult = new RegistResult(RegistStatus.CERT_FREEZE);
                break;
            case CERT_REVOKED:
                logger.error("CertStatus.CERTREVOKE:" + regist.getCardNo() + " " + regist.getCertSn());
                registResult = new RegistResult(RegistStatus.CERT_REVOKED);
                break;
            // The default branch logs at error level under the SUCCESS label for every unlisted
            // status, not only a successful one.
            default:
                logger.error("CertStatus.SUCCESS:" + regist.getCardNo() + " " + regist.getCertSn());
                registResult = new RegistResult();
                break;
        }
        return registResult;
    }

    /**
     * 根据证书状态构造手机号注册结果
     *
     * @param certState
     * @param regist
     * @return
     */
    public static RegistMobileResult bulidCheckCertResult(CertStatus certState, RegistMobile regist) {
        RegistMobileResult registMobileResult;
        // This is the same mapping as checkRegistCert, but it yields RegistMobileStatus values for
        // the mobile registration flow.
        switch (certState) {
            case CARD_NOT_EXISTS:
                logger.error("CertStatus.CARDNOTEXISTS:" + regist.getCardNo());
                registMobileResult = new RegistMobileResult(RegistMobileStatus.CARD_NOT_EXIST);
                break;
            case CARD_SN_DISACCORD:
                logger.error("CertStatus.DISACCORD:" + regist.getCardNo() + " " + regist.getCertSn());
                registMobileResult = new RegistMobileResult(RegistMobileStatus.CARD_SN_NOT_ACCORD);
                break;
            case CERT_FREEZE:
                logger.error("CertStatus.CERTBLOCK:" + regist.getCardNo() + " " + regist.getCertSn());
                registMobileResult = new RegistMobileResult(RegistMobileStatus.CERT_FREEZE);
                break;
            case CERT_REVOKED:
                logger.error("CertStatus.CERTREVOKE:" + regist.getCardNo() + " " + regist.getCertSn());
                registMobileResult = new RegistMobileResult(RegistMobileStatus.CERT_REVOKED);
                break;
            default:
                logger.error("CertStatus.SUCCESS:" + regist.getCardNo() + " " + regist.getCertSn());
                registMobileResult = new RegistMobileResult();
                break;
        }
        return registMobileResult;
    }

    /**
     * 校验非Normal的证书状态
     *
     * @param certState
     * @param deviceBind
     * @return
     */
    public static DeviceBindResult checkDeviceCert(CertStatus certState, DeviceBind deviceBind) {
        DeviceBindResult bindResult;
        // This is the same mapping as checkRegistCert, but it yields DeviceBindStatus values for
        // the device binding flow.
        switch (certState) {
            case CARD_NOT_EXISTS:
                logger.error("CertStatus.CARDNOTEXISTS:" + deviceBind.getCardNo());
                bindResult = new DeviceBindResult(DeviceBindStatus.CARD_NOT_EXIST);
                break;
            case CARD_SN_DISACCORD:
                logger.error("CertStatus.DISACCORD:" + deviceBind.getCardNo() + " " + deviceBind.getCertSn());
                bindResult = new DeviceBindResult(DeviceBindStatus.CARD_SN_NOT_ACCORD);
                break;
            case CERT_FREEZE:
                logger.error("CertStatus.CERTBLOCK:" + deviceBind.getCardNo() + " " + deviceBind.getCertSn());
                bindResult = new DeviceBindResult(DeviceBindStatus.CERT_FREEZE);
                break;
            case CERT_REVOKED:
                logger.error("CertStatus.CERTREVOKE:" + deviceBind.getCardNo() + " " + deviceBind.getCertSn());
                bindResult = new DeviceBindResult(DeviceBindStatus.CERT_REVOKED);
                break;
            default:
                logger.error("CertStatus.SUCCESS:" + deviceBind.getCardNo() + " " + deviceBind.getCertSn());
                bindResult = new DeviceBindResult();
                break;
        }
        return bindResult;
    }

    /**
     * 根据 account 查询用户信息
     *
     * @throws SQLException
     */
    public static AccountInfo getAccount(String account) throws SQLException {
        // The column aliases id, account and pwd are the names used to fill AccountInfo. The
        // result comes from queryForObject on an exact match of c_account.
        return dao.queryForObject(AccountInfo.class,
                "select n_id as id, c_account as account, c_password as pwd from t_account_info where c_account = ?",
                new Object[]{account});
    }

    /**
     * 根据手机平板的资产标识、USBKEY的卡号 查询有没有绑定关系
     *
     * @param deviceId
     * @param cardNo
     * @return
     * @throws SQLException
     */
    public static List<AccountAsset> getAccountAsset(String deviceId, String cardNo) throws SQLException {
        // The condition is OR, so the list holds rows matching either the device identity or the
        // card number. It may therefore contain rows of more than one account.
        return dao.queryForList(AccountAsset.class,
                "select n_id as id, c_account as account, c_asset_identify as assetIdentify, c_device_name as deviceName, n_asset_type as assetType, c_card_no as cardNo  from t_account_asset where c_asset_identify = ? or c_card_no = ?",
                new Object[]{deviceId, cardNo});
    }

    /**
     * 根据account  查询有没有绑定关系
     *
     * @param accounts
     * @return
     * @throws SQLException
     */
    public static List<AccountAsset> getAccountsCardNo(List<String> accounts) throws SQLException {
        // One "?" is added per account and each account is trimmed as a bound parameter, so no
        // account text is placed in the SQL itself.
        StringBuffer sqlBuffer = new StringBuffer(1024);
        List<Object> params = new ArrayList<>();
        for (String s : accounts) {
            sqlBuffer.append(",").append("?");
            params.add(s.trim());
        }
        // The leading comma is dropped. For example, accounts ["a", "b", "c"] give "?,?,?" and the
        // clause "in ( ?,?,?)".
        String placeholders = sqlBuffer.length() > 0 ? sqlBuffer.substring(1) : "";
        return dao.queryForList(AccountAsset.class,
                "select c_account as account, c_card_no as cardNo  from t_account_asset where c_account in ( " +
                        placeholders + ")", params.toArray());
    }

    /**
     * 根据账号和卡号查询绑定关系
     *
     * @param account
     * @param cardNo
     * @return
     * @throws SQLException
     */
    public static AccountAsset getAssetByAccountCart(String account, String cardNo) throws SQLException {
        // Both the account and the card number must match, and the row is returned through
        // queryForObject.
        return dao.queryForObject(AccountAsset.class,
                "select n_id as id, c_account as account, c_asset_identify as assetIdentify, c_device_name as deviceName, n_asset_type as assetType, c_card_no as cardNo  from t_account_asset where c_account = ? and c_card_no = ?",
                new Object[]{account, cardNo});
    }

    public static String getAccountByCart(String cardNo) throws SQLException {
        // This looks up the account bound to a card through the alias "account", with a single
        // string from queryForStr, just as getAccountByCardNo does.
        return dao.queryForStr("select c_account as account from t_account_asset where c_card_no = ?", new Object[]{
                cardNo});
    }

    /**
     * 根据 deviceId 查询设备信息
     *
     * @param as
     * @return
     */
    public static List<Asset> getAssets(String... as) {
        // The service reference is fetched on every call. The varargs identities are passed
        // through as one query, and callers here pass a single id.
        IAssetService assetService = DefaultServiceRefer.getServiceRefer(IAssetService.class);
        return assetService.queryAssets(as);
    }

    /**
     * 调用资产服务是否存在
     *
     * @param deviceId
     * @return
     */
    public static boolean isDevExists(String deviceId) throws Exception {
        IAssetService assetService = DefaultServiceRefer.getServiceRefer(IAssetService.class);
        // The existence check is delegated entirely to the asset service.
        return assetService.exists(deviceId);
    }

    /**
     * 获取当前卡的状态
     *
     * @param cardNo
     * @param certSn
     * @param caAlg
     * @return
     */
    public static CertStatus getCardStatus(String cardNo, String certSn, int caAlg) {
        // caAlg is passed to the certificate service unchanged, along with the card number and
        // cert sn.
        ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);
        return certService.checkCertStatus(cardNo, certSn, caAlg);
    }

    /**
     * 根据 CardNo 查询 CertSN
     *
     * @param cardNo
     * @return
     */
    public static String getCertSnByCardNo(String cardNo) {
        ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);
        List<String> cardNos = new ArrayList<>();
        cardNos.add(cardNo);
        // The query is for this single card number. The map is keyed by card number, and the two
        // trailing integer arguments are passed as they stand.
        Map<String, List<Cert>> result = certService.queryCertByCardNos(cardNos, 1, 2);
        if (null != result && !result.isEmpty()) {
            // The sn of the first certificate in the list for this card is returned. "" is
            // returned when the service gives a null or empty map.
            return result.get(cardNo).get(0).getSn();
        }
        return "";
    }

    /**
     * 检查该手机号是否已经被注册
     *
     * @param mobile
     * @return
     * @throws SQLException
     */
    public static boolean checkMobileRegist(String mobile) throws SQLException {
        String sql = "SELECT COUNT(0) FROM t_account_extention WHERE c_mobile = ?";
        // The result is true when at least one extension row has this mobile. registMobileDevice
        // writes mobile into that table.
        return dao.queryForLong(sql, new Object[]{mobile}) > 0 ? true : false;
    }

    /**
     * 资产绑定
     *
     * @return
     * @throws Exception
     */
    public static RegistMobileResult registMobileDevice(final RegistMobile regist) throws Exception {
        // A new account name comes from AccountCache before any lookup. The catch below removes it
        // from the cache if any later step throws, and then rethrows the original exception.
        String account = AccountCache.bulidAccount();
        try {
            // 查找资产是否存在
            List<Asset> deviceList = getAssets(regist.getDeviceId());
            if (null == deviceList || deviceList.isEmpty()) {
                logger.error("资产数据库中没有找到对应设备：" + regist.getDeviceId());
                return new RegistMobileResult(RegistMobileStatus.DEVICE_NOT_EXIST);
            }
            final Asset regAsset = deviceList.get(0);
            // 注册设备关联的资产
            List<Asset> cardList = getAssets(regAsset.getRelatedAsset());

            String deviceName = null;
            String relationDeviceName = null;
            // 获取展示的设备名称
            if (regAsset.getType().value == Type.PHONE.value
                    || regAsset.getType().value == Type.PAD.value) {
                deviceName = getDeviceName(account, regAsset.getType());
            }


            final long time = System.currentTimeMillis();
            // The layout is the same as in registAccountDevice: a device row plus at most one
            // related-asset row, all keyed to the generated account and sharing one timestamp.
            final Object[][] param = new Object[1 + Math.min(1, cardList.size())][6];
            // 装载第一个数据 设备请求 device
            param[0][0] = account;
            param[0][1] = regAsset.getIdentity();
            param[0][2] = deviceName;
            param[0][3] = regAsset.getType().value;
            param[0][4] = regAsset.getCardNo();
            param[0][5] = time;

            // 装载第二个数据 关联的设备
            if (!cardList.isEmpty()) {
                Asset relatedAsset = cardList.get(0);
                if (relatedAsset.getType().value == Type.PHONE.value
                        || relatedAsset.getType().value == Type.PAD.value) {
                    relationDeviceName = getDeviceName(account, relatedAsset.getType());
                }
                param[1][0] = account;
                param[1][1] = relatedAsset.getIdentity();
                param[1][2] = relationDeviceName;
                param[1][3] = relatedAsset.getType().value;
                param[1][4] = relatedAsset.getCardNo();
                param[1][5] = time;
            }
            // The Redis key and value are chosen by the same rules as in registAccountDevice: the
            // device itself if it is a phone or pad, else a phone or pad related asset, else no
            // Redis write.
            String deviceId = "";
            String cardSn = "";
            // 注册的device是手机、平板
            if (regAsset.getType().value == Type.PHONE.value || regAsset.getType().value == Type.PAD.value) {
                deviceId = regist.getDeviceId().trim();
                cardSn = regist.getCardNo().trim() + "-" + regist.getCertSn().trim();
            } else {// 注册的device不是手机、平板
                if (!cardList.isEmpty()) {
                    if (cardList.get(0).getType().value == Type.PHONE.value || cardList.get(0).getType().value == Type.PAD.value) {
                        // 关联的是手机、平板设备
                        deviceId = cardList.get(0).getIdentity();
                        cardSn = cardList.get(0).getIdentity() + "-" + getCertSnByCardNo(cardList.get(0).getIdentity());
                    }
                }
            }
            final String fDeviceId = deviceId;
            final String fCardSn = cardSn;
            final String fAccount = account;
            // The transaction mirrors registAccountDevice, except that the extension row stores
            // the request's mobile. This is the value checkMobileRegist and getAccountByMobile
            // later match on.
            dao.tx(new IAtom() {
                @Override
                public boolean run() throws SQLException {
                    // 插入用户注册数据
                    dao.insert(SQL_REG_ACCOUNT, new Object[]{fAccount, regist.getPwd(), time});

                    // 关联关系的注册
                    dao.insert(
                            SQL_REG_ACCOUNT_EXTENTION,
                            new Object[]{
                                    fAccount,
                                    regist.getMobile()
                            }
                    );
                    // 批量插入数据
                    dao.batch(SQL_REG_ASSERT, param);

                    //发送Redis消息 通知设备绑定
                    if (StringUtils.isNotBlank(fDeviceId)) {
                        RedisUtil.mdmHSet(fDeviceId, fCardSn);
                    }
                    return true;
                }
            });
            //发送sc 消息到手机 发消息到手机
            List<String> accountList = new ArrayList(1);
            accountList.add(fAccount);

            // The send result is ignored, so a failed SC message neither removes the account from
            // the cache nor changes the SUCCESS result.
            isMessageSendSucess(accountList, MESSAGE_STATUS_ADD);
            return new RegistMobileResult(RegistMobileStatus.SUCCESS, fAccount,
                    StringUtils.isNotBlank(deviceName) ? deviceName :
                            (StringUtils.isNotBlank(relationDeviceName) ? relationDeviceName : "")
            );
        } catch (Exception e) {
            // 注册失败需要将 账号信息从缓存删除
            if (StringUtils.isNotBlank(account)) {
                // The generated account is removed from the cache only for a non-blank name, and
                // the exception is rethrown so the caller still sees the failure.
                AccountCache.remove(account);
            }
            throw e;
        }
    }

    /**
     * 根据手机号查用户信息
     *
     * @throws SQLException
     */
    public static AccountInfo getAccountByMobile(String mobile) throws SQLException {
        StringBuffer sql = new StringBuffer();
        // The account row is reached through the extension table's c_mobile, joined on c_account.
        // The same id, account and pwd aliases as getAccount fill AccountInfo.
        sql.append("SELECT info.n_id as id, info.c_account as account, info.c_password as pwd FROM t_account_info info");
        sql.append(" JOIN t_account_extention extention ON info.c_account = extention.c_account");
        sql.append(" WHERE extention.c_mobile = ?");

        return dao.queryForObject(AccountInfo.class, sql.toString(), new Object[]{mobile});
    }

    /**
     * 根据卡号查用户账号
     *
     * @return
     * @throws SQLException
     */
    public static String getAccountByCardNo(String cardNo) throws SQLException {
        String sql = "SELECT c_account FROM t_account_asset WHERE c_card_no = ?";
        // queryForStr returns one c_account value for the card number.
        return dao.queryForStr(sql, new Object[]{cardNo});
    }

    /**
     * 获取数据库中所有账号
     *
     * @return
     * @throws SQLException
     */
    public static List<String> getAccounts() throws SQLException {
        String sql = "SELECT c_account FROM t_account_info";

        // The handler walks the result set and collects c_account from every row in order. With no
        // rows it returns an empty list, and no parameters are bound.
        return dao.queryForList(sql, new ResultSetHandler<List<String>>() {
            @Override
            public List<String> handle(ResultSet rs) throws SQLException {
                List<String> accounts = new ArrayList<String>();
                while (rs.next()) {
                    accounts.add(rs.getString("c_account"));
                }
                return accounts;
            }
        }, new Object[0]);
    }

    /**
     * 判断数据库中是否存在该账户
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public static boolean checkAccountExist(String account) throws SQLException {
        String sql = "SELECT COUNT(0) FROM t_account_info WHERE c_account = ?";
        // The result is true when at least one t_account_info row has this account.
        return dao.queryForLong(sql, new Object[]{account}) > 0 ? true : false;
    }
}
