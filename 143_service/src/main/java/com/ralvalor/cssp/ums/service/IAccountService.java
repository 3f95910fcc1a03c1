package com.ralvalor.cssp.ums.service;

import com.ralvalor.cssp.ums.model.AccountCert;
import com.ralvalor.cssp.ums.model.AccountPublicKey;
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.Device;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.ModifyUser;
import com.ralvalor.cssp.ums.model.PublicKey;
import com.ralvalor.cssp.ums.model.QueryCertReq;
import com.ralvalor.cssp.ums.model.QueryPublicKeyReq;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.ResultBean;
import com.ralvalor.cssp.ums.model.UNBindType;
import com.ralvalor.cssp.ums.model.UnDeviceBind;
import com.ralvalor.cssp.ums.model.UnLockInfo;
import com.ralvalor.cssp.ums.model.User;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.model.UserMsg;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Every method here is reached through the remote service registered under the code "ums", so
 * changing a signature changes the contract that every remote caller depends on.
 */
@RemoteService(serviceCode = "ums")
public interface IAccountService {
    /**
     * 根据cardSn查询账户信息
     *
     * @param cardSn
     * @return
     */
    String queryAccountByCardNo(String cardSn);

    /**
     * 根据cardSn获取账户
     *
     * @param cardSn
     * @return
     */
    String getAccountByCardNo(String cardSn);

    /**
     * 根据accountId查询是否解锁
     *
     * @param account
     * @return
     */
    String queryOpenLockByUId(String account);

    /**
     * 根据cardSn查询用户的解锁信息
     */
    String queryOpenLockByCardNo(String cardSn);

    /**
     * 校验账户和设备的关系
     *
     * @param account
     * @param deviceId
     * @return
     */
    boolean checkAccountCardRelation(String account, String deviceId);

    /**
     * 修改账户密码
     *
     * @param account
     * @param newPwd  新密码
     * @return
     */
    boolean modifyPwd(String account, String newPwd);

    /**
     * Returns its answer wrapped in ResultBean, whereas getUserInfo wraps its answer in Result;
     * callers must unpack the two differently.
     */
    ResultBean queryUserInfo(String account);

    /**
     * 修改设备信息
     *
     * @param device
     * @return 返回成功更新的条数
     */
    int modifyDeviceInfo(Device device);

    /**
     * 校验Mtz卡状态
     *
     * @param info
     * @return 0-修改成功.1-卡更换，原cardSn不存在；2-设备品牌或型号有误后更新失败;9-其他错误
     */
    int checkCardStatus(CardInfo info);

    /**
     * 账户绑定设备
     *
     * @return 0:绑定设备失败;1:绑定成功；2:该帐号和该设备已经绑定
     */
    int bindDevice(CardInfo info);

    /**
     * 根据账户，查询绑定的设备信息
     *
     * @return
     */
    List<DeviceInfo> queryDevices(String account);

    /**
     * 查询账号的公钥信息
     *
     * @return
     */
    List<AccountPublicKey> queryPublicKey(QueryPublicKeyReq req);

    /**
     * 根据卡号查询mtz卡上公钥
     * @param sn
     * @param areaCode
     * @return
     */
    List<PublicKey> queryPublicKeyBySnList(List<String> sn,int areaCode);

    /**
     * Takes a batch of card numbers and returns the public keys grouped in a map rather than as
     * one flat list, narrowed by the extra typeId argument. The area is passed as areaId here but
     * as areaCode in queryPublicKeyBySnList, though both are plain ints.
     */
    Map<String, List<PublicKey>> queryPublicKeyByCardNos(List<String> sns, int areaId, int typeId);

    /**
     * Certificate counterpart of queryPublicKeyBySnList: a flat list for a batch of card numbers
     * within one area, with no certificate type argument.
     */
    List<Cert> queryCertBySnList(List<String> sns, int areaId);

    /**
     * Map-returning certificate lookup for a batch of card numbers, narrowed by signType in the
     * same way typeId narrows queryPublicKeyByCardNos.
     */
    Map<String, List<Cert>> queryCertByCardNos(List<String> sns,int areaId,int signType);

    /**
     * 新增或更新用户信息
     *
     * @param user
     * @return
     */
    int updateUser(User user);


    /**
     * 获取所有的用户信息
     *
     * @return
     */
    List<UserMsg> queryAllUsers();

    /**
     * 根据一批uid，返回一批用户信息
     *
     * @param accountIds
     * @return
     */
    List<UserMsg> getUserByAccount(List<String> accountIds);

    /**
     * Account-level certificate query driven by a request object, parallel to queryPublicKey with
     * QueryPublicKeyReq.
     */
    List<AccountCert> queryCert(QueryCertReq req);

    /**
     * 根据账户id查询用户是否存在
     *
     * @param account
     * @return
     */
    boolean checkAccountExist(String account);

    /**
     * 根据手机号查询用户账户
     *
     * @param mobile
     * @return
     */
    String queryAccountByMobile(String mobile);

    /**
     * 根据用户id 查询mtz卡 sn
     *
     * @param uid 用户id
     * @return
     */
    String queryCardNoByUId(String uid);


    /**
     * 根据用户卡编号 查询设备信息
     *
     * @param sn 用户卡编号
     * @return
     */
    DeviceInfo queryDeviceByCardNo(String sn);

    /**
     * 根据卡号 查询mtz卡 序列号
     *
     * @param uid
     * @return
     */
    String querySerialCodeByCardNo(String uid);

    /**
     * 根据用户id更新最近一次登录时间
     *
     * @param uid       用户id
     * @param lastLogin 最近一次登录时间
     */
    void updateLoginTime(String uid, long lastLogin);

    /**
     * 验证某张卡上的某种证书是否是此帐号下的证书
     *
     * @param account
     * @param sn
     * @param type
     * @return
     */

    Result checkAccountBySn(String account, String sn, int type);

    /**
     * 根据账户或手机ID查询用户详细信息
     * @param account
     * @return
     */
    UserDetail getUserByAccountOrMobile(String account);

    /**
     * 批量获取用户详细信息
     * @param accounts
     * @return
     */
    List<UserDetail> queryUsers(List<String> accounts);

    /**
     * 根据账户查询用户的详细信息
     *
     * @param accountId
     * @return
     */
    Result getUserInfo(String accountId);

    /**
     * 修改用户的个人信息
     *
     * @return
     *
     */
    int modifyUser(ModifyUser user);

    /**
     * 设备解绑
     *
     * @param unDeviceBind
     * @return
     */
    Result deviceUnBind(UnDeviceBind unDeviceBind);


    /**
     * 批量查询账户是否存在
     * @param accounts
     * @return
     */
    Map<String,Boolean> checkAccountExistBatch(List<String> accounts);

    /**
     * 校验账户和卡的关系
     * @return 返回-1则卡号不存在，-2则是账户与卡的关系不对应（既没有绑定，也不登陆的是这个账户）
     */
    int checkAccountSnRelation(String account,String cardNo,int type);

    /**
     * 解绑手机号或邮箱
     * @param unBindType
     * @return
     */
    int unBindMobileOrMail(String account,UNBindType unBindType);

    /**
     * 查询解锁信息
     *
     * @param accountId
     * @param cardId
     * @return
     */
    UnLockInfo queryUnLockInfo(String accountId, String cardId);
}
