/*
 * Exposes REST endpoints for reading and changing a user's account: profile lookups, nickname,
 * phone and avatar updates, device lists and phone verification codes. Most handlers carry
 * @CheckTicket and take an AsBean supplying the caller's account, card number and the host and
 * request ids echoed into most of their errors; the two card-number lookups take no ticket. Each
 * handler validates input, calls one or more of the remote services held in fields, maps their
 * results into maps or beans, and turns failures into BadRequest, NotFound, Conflict or
 * InternalServer exceptions. A phone change depends on an earlier getMobileAuthCode call, whose
 * stored code mobileAuthcode later checks.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.api.bean.AccountDetail;
import com.ralvalor.cssp.account.api.bean.AccountInfo;
import com.ralvalor.cssp.account.api.bean.AvatarRequestBean;
import com.ralvalor.cssp.account.api.bean.AvatarResponseBean;
import com.ralvalor.cssp.account.api.bean.Device;
import com.ralvalor.cssp.account.api.bean.Devices;
import com.ralvalor.cssp.account.api.bean.UpdatePhoneBean;
import com.ralvalor.cssp.account.httpclient.FileUploadUtil;
import com.ralvalor.cssp.account.httpclient.bean.UploadResult;
import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.util.Constants;
import com.ralvalor.cssp.account.util.EncryptUtils;
import com.ralvalor.cssp.account.util.SysCfg;
import com.ralvalor.cssp.as.service.ILoginRecordService;
import com.ralvalor.cssp.as.service.model.Category;
import com.ralvalor.cssp.as.service.model.LoginRecord;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.ras.service.interfaces.IRegisterService;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.ModifyUser;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.pmc.service.mobile.authcode.bean.MobileAuthcode;
import com.ralvalor.pmc.service.mobile.authcode.bean.ResultStatus;
import com.ralvalor.pmc.service.mobile.authcode.interfaces.MobileAuthcodeService;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 帐号
 * </p>
 */
@RestController
public class AccountApi extends BaseAccountApi {

    /**
     * Remote service proxies are looked up once, when the controller instance is built, and shared
     * by all requests; this one is the user store used for lookups, profile changes and device
     * lists.
     */
    private IAccountService service = (IAccountService) DefaultServiceRefer.getServiceRefer(IAccountService.class);

    /**
     * Stores, sends and queries SMS verification codes; genMobileAuthcode saves a code and
     * mobileAuthcode reads it back.
     */
    private MobileAuthcodeService authCodeService = (MobileAuthcodeService) DefaultServiceRefer.getServiceRefer(MobileAuthcodeService.class);

    /**
     * Answers whether a mobile number is already registered; used before sending a code and again
     * before the phone is changed.
     */
    private IRegisterService registerService = (IRegisterService) DefaultServiceRefer.getServiceRefer(IRegisterService.class);

    /**
     * Used only by getAccount, to look up the company code for the caller's account.
     */
    private AccountService accountService = (AccountService) DefaultServiceRefer.getServiceRefer(AccountService.class);

    //KEYS服务
    private IKuepService kuepService = (IKuepService) DefaultServiceRefer.getServiceRefer(IKuepService.class);

    //登陆记录服务
    private ILoginRecordService recodeService = (ILoginRecordService) DefaultServiceRefer.getServiceRefer(ILoginRecordService.class);

    private Logger logger = LoggerFactory.getLogger(getClass());

    // 用于生成验证码的安全随机数
    private static final SecureRandom AUTH_CODE_RANDOM = new SecureRandom();

    /**
     * Returned as-is by every successful genMobileAuthcode, so each caller gets the same map
     * instance, holding invalidTime read from authcode.timeout once when the class loads; a later
     * config change is not seen here.
     */
    private static final Map<String, Object> authCodeInf = new HashMap<String, Object>() {
        private static final long serialVersionUID = 1L;
        {
            put("invalidTime", SysCfg.getInteger("authcode.timeout"));
        }
    };

    /**
     * Looks up a user by account name or mobile number and returns profile fields plus, when the
     * key service holds them, the account's public key data. The path pattern already limits the
     * value to 6 to 20 word characters, so a path like /accounts/ab does not map here and the
     * blank check below is a second guard.
     */
    @CheckTicket
    @RequestMapping(value = "/accounts/{accountOrPhone:\\w{6,20}}", method = RequestMethod.GET)
    public Object queryAccountInfo(@PathVariable("accountOrPhone") String accountOrPhone, AsBean asBean) {
        if (StringUtils.isBlank(accountOrPhone)) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法");
        }
        //调用UMS接口查询用户信息
        UserDetail userDetail = null;
        try {
            // One call serves both kinds of identifier; a null result means no match, and any
            // thrown error becomes a 500 before the null check is reached.
            userDetail = service.getUserByAccountOrMobile(accountOrPhone);
            logger.debug("从UMS查询用户信息:{}" , ToStringBuilder.reflectionToString(userDetail));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
        if (userDetail == null) {
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(), "no_users_found", "没有搜索到账户信息");
        } else {
            // Capacity 13 fits the ten profile keys set below plus the three key-service fields
            // that may be added.
            Map<String, Object> result = new HashMap<>(13);
            result.put("account", userDetail.getAccount());
            result.put("avatar", userDetail.getAvatarFileName());//头像
            result.put("thumbnail", userDetail.getThumbnailName());//缩略图
            result.put("nickname", userDetail.getNickName());//昵称
            result.put("nicknamePy", userDetail.getSimpleSpell());//昵称简化拼音
            result.put("nicknamePinyin", userDetail.getSpell());//昵称全拼
            result.put("phone", userDetail.getMobile());
            result.put("mail", userDetail.getMail());// 邮箱信息
            // Stored file paths are turned into download URLs; updateAvatar is where these paths
            // are written.
            result.put("avatarDownloadUrl", FileUploadUtil.getDownloadUrl(userDetail.getAvatarFilePath()));
            result.put("thumbnailDownloadUrl", FileUploadUtil.getDownloadUrl(userDetail.getThumbnailPath()));

            try {
                List<String> accounts = new ArrayList<>(1);
                accounts.add(userDetail.getAccount());
                //调用KEYS接口查询密钥信息
                KuepubBean kuepubBean = null;
                // The key service takes a list and answers with a map keyed by account, so a
                // one-element list is built and the same account picks the entry back out.
                Map<String, KuepubBean> kuepubs = kuepService.queryKuepubByAccounts(accounts);
                // The key fields are added only when both the map and this account's entry exist;
                // otherwise the response simply lacks kuepub, kuepId and kuepAlg instead of
                // failing.
                if (kuepubs != null && (kuepubBean = kuepubs.get(userDetail.getAccount())) != null) {
                   result.put("kuepub", kuepubBean.getKuepub());
                   result.put("kuepId", kuepubBean.getKuepId());
                   result.put("kuepAlg", kuepubBean.getKuepAlg());
                }
                logger.debug("从KEYS查询kuepub信息:{}", kuepubBean == null ? null : ToStringBuilder.reflectionToString(kuepubBean));
                return result;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
            }
        }
    }

    /**
     * Changes the caller's nickname and returns its two pinyin forms as read back from the user
     * store after the update.
     */
    @CheckTicket
    @RequestMapping(value = "/account/nickname", consumes = "application/json", method = RequestMethod.PUT)
    public Object updateNickname(@RequestBody(required = true) Map<String, String> map, HttpServletRequest request, AsBean asBean) {
        String nickname;
        // The nickname must be 1 to 14 non-whitespace characters: "张三" passes, while "a b", an
        // empty string or fifteen characters fail with 400.
        if ((nickname = map.get("nickname")) == null || !nickname.matches("^\\S{1,14}$")) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法");
        }
        String logContent;
        ModifyUser user = new ModifyUser();
        user.setAccount(asBean.getAccount());
        user.setNickName(nickname);
        int status;
        try {
            // modifyUser reports the outcome as an int and only 1 is treated as success below; an
            // IllegalArgumentException from it maps to 400 and anything else to 500.
            status = service.modifyUser(user);
        } catch (IllegalArgumentException e) {
            logger.error(e.getMessage(), e);
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法", e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
        // Both branches write an audit entry through the inherited saveLog with the client's
        // remote address, so failed changes are recorded too.
        switch (status) {
            case 1:
                logContent = "终端-修改昵称为【" + user.getNickName() + "】";
                saveLog(user.getAccount(), request.getRemoteAddr(), logContent);
                // 返回昵称的拼音
                Map<String, String> info = (Map<String, String>) service.getUserInfo(asBean.getCardNo()).getInfo();
                Map<String, String> result = new HashMap<>(2);
                result.put("nicknamePy", info.get("simpleSpell"));// 昵称简化拼音
                result.put("nicknamePinyin", info.get("spell"));// 昵称全拼
                return result;
            default:
                logContent = "终端-修改昵称失败";
                saveLog(user.getAccount(), request.getRemoteAddr(), logContent);
                logger.error("返回的错误码:" + status);
                throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                        "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * Sets the caller's mobile number after checking the SMS code issued earlier by
     * getMobileAuthCode for the same phone and card number.
     */
    @CheckTicket
    @RequestMapping(value = "/account/phone", consumes = "application/json", method = RequestMethod.PUT)
    public void updatePhone(@RequestBody(required = true) UpdatePhoneBean phoneBean, AsBean asBean, HttpServletRequest request) {
        // The code must be exactly six digits, so it can only match codes from genMobileAuthcode
        // when authcode.length is 6; the phone must be 11 characters and also match mobile.regex.
        if (StringUtils.isBlank(phoneBean.getAuthCode()) || !phoneBean.getAuthCode().matches("^\\d{6}$")
                || StringUtils.isBlank(phoneBean.getPhone()) || phoneBean.getPhone().length() != 11
                || !phoneBean.getPhone().matches(SysCfg.getString("mobile.regex"))) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法");
        }
        // mobileAuthcode either returns true or throws for a timed-out code, a wrong code or an
        // already-registered number, so reaching the update means all three checks passed.
        if (!mobileAuthcode(phoneBean, asBean)) {
            return;
        }
        ModifyUser user = new ModifyUser();
        user.setAccount(asBean.getAccount());
        user.setMobile(phoneBean.getPhone());
        int status;
        try {
            status = service.modifyUser(user);
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
        String logContent;
        // Status 1 logs the new number; any other status logs a failure entry and the status
        // value, then answers 500.
        switch (status) {
            case 1:
                logContent = "终端-设置手机号为【" + phoneBean.getPhone() + "】";
                saveLog(asBean.getAccount(), request.getRemoteAddr(), logContent);
                break;
            default:
                logContent = "终端-修改手机号失败";
                saveLog(asBean.getAccount(), request.getRemoteAddr(), logContent);
                logger.error("返回的错误码:" + status);
                throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                        "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * Sends a verification code to a phone number that is not yet registered and returns the
     * code's validity settings.
     */
    @CheckTicket
    @RequestMapping(value = "/account/phone/{phoneNum}", method = RequestMethod.GET)
    public Object getMobileAuthCode(@PathVariable("phoneNum") String phoneNum, AsBean asBean) {
        if (!phoneNum.matches(SysCfg.getString("mobile.regex"))) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法");
        }
        // 检测手机号是否已经被注册,是则返回错误
        boolean success;
        try {
            // true from checkMobile means the number is taken, which answers 409 here; a lookup
            // error answers 500 without the cause attached.
            success = registerService.checkMobile(phoneNum);
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
        if (success) {
            throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "phoneNum_is_exist", "手机号已注册");
        }
        // Registration is checked again in mobileAuthcode, since the number may be registered
        // between sending the code and using it.
        return genMobileAuthcode(phoneNum, asBean);// 生成手机验证码(发送短信)
    }

    /**
     * 根据卡号,查询账号
     * @param deviceId 卡号
     * @return map
     */
    @RequestMapping(value = "/account/name/{deviceId}", method = RequestMethod.GET)
    public Object getAccountNameByCard(@PathVariable String deviceId) {

        // This endpoint has no AsBean, so errors carry fixed ids: the HOST_ID constant for a blank
        // card number and "unknown" for lookup failures.
        validateAccountNameParam(deviceId);

        //通过deviceId查找用户信息
        String account = null;
        try {
            account = service.getAccountByCardNo(deviceId);
        } catch (Exception e) {
            throw new InternalServerException("unknown","unknown","internal_server_error","服务器内部错误",e);
        }
        // A blank or null account from the card lookup is treated as not found (404).
        if (StringUtils.isBlank(account)) {
            throw new ResourceNotFoundException("unknown","unknown","account_is_not_exist","账户不存在");
        }
        Map<String, String> accountMap = new HashMap<>();
        accountMap.put("account", account);
        //返回查询结果
        return accountMap;
    }

    /**
     * Rejects a blank card number or a deviceType that Category.valueOf does not accept, both as
     * 400, so the later Category.valueOf in getAccountNameAndLoginTimeByCard is reached only with
     * a known value.
     */
    private void validateLoginInfo(String deviceId, int deviceType) {
        if (StringUtils.isBlank(deviceId)) {
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数为空");
        }
        //Category.valueOf(int) 无效的参数会抛异常；
        try {
            Category.valueOf(deviceType);
        } catch (Exception e) {
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数不在枚举范围内");
        }
    }

    /**
     * 根据卡号和设备类型，查询账号和该账号登录信息
     * @param deviceId 卡号
     * @param deviceType 设备类型
     * @return map
     */
    @RequestMapping(value = "/account/LoginInfo/{deviceId}/{deviceType}", method = RequestMethod.GET)
    public Object getAccountNameAndLoginTimeByCard(@PathVariable String deviceId, @PathVariable int deviceType) {

        // Validation runs before any remote call, so an unknown deviceType never reaches the user
        // store.
        validateLoginInfo(deviceId, deviceType);

        //通过deviceId查找用户信息
        String account = null;
        try {
            account = service.getAccountByCardNo(deviceId);
        } catch (Exception e) {
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务器内部错误", e);
        }
        if (StringUtils.isBlank(account)) {
            throw new ResourceNotFoundException("unknown", "unknown", "account_is_not_exist", "账户不存在");
        }
        //查找该账号的登录记录，以便返回
        LoginRecord loginRecord = null;
        Map<String, Object> loginMap = new HashMap<>();
        try {
            // The login record is looked up per account and device category; when none exists the
            // response holds only the account key.
            loginRecord = recodeService.getLoginRecordByAccount(account, Category.valueOf(deviceType));
            if (loginRecord != null) {
                loginMap.put("cardNo", loginRecord.getCardNo());
                loginMap.put("cardSn", loginRecord.getCardSn());
                loginMap.put("terminalCode", loginRecord.getTerminalCode());
                loginMap.put("clientType", loginRecord.getClientType());
                loginMap.put("loginType", loginRecord.getLoginType());
                loginMap.put("clientModel", loginRecord.getClientModel());
                loginMap.put("osName", loginRecord.getOsName());
                loginMap.put("osVersion", loginRecord.getOsVersion());
                loginMap.put("clientVersion", loginRecord.getClientVersion());
                loginMap.put("terminalIdentify", loginRecord.getTerminalIdentify());
            }
            // account is added in both cases, after any record fields.
            loginMap.put("account", account);
            //返回查询结果
            return loginMap;
        } catch (Exception e) {
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务器内部错误", e);
        }
    }

    /**
     * 根据序列号获取账户信息
     * @return Account对象
     */
    @CheckTicket
    @RequestMapping(value = "/account/info", method = RequestMethod.GET)
    public Object getAccount(AsBean asBean) {
        // The ticket's card number is the lookup key; a blank one is 400 before the user store is
        // called.
        validateAccountNameParam(asBean.getCardNo());

        Result result;
        try {
            result = service.getUserInfo(asBean.getCardNo());
        } catch (Exception e) {
            logger.debug("从UMS获取帐户信息错误:" + e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
        if (result == null) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
        // resultStatus 1 carries the user as a map in getInfo, 2 means the card is unknown (404),
        // and every other value is 500.
        switch (result.getResultStatus()) {
            case 1:
                // The map keys differ from the response names: nickName becomes nickname,
                // simpleSpell nicknamePy, spell nicknamePinyin, and the stored file paths become
                // download URLs.
                Map<String, Object> accountMap = (Map<String, Object>) result.getInfo();
                AccountInfo account = new AccountInfo();
                account.setAccount((String) accountMap.get("account"));
                account.setDeviceName((String) accountMap.get("deviceName"));
                account.setNickname((String) accountMap.get("nickName"));// 昵称
                account.setNicknamePy((String) accountMap.get("simpleSpell")); // 昵称简化拼音
                account.setNicknamePinyin((String) accountMap.get("spell"));// 昵称全拼
                account.setMail((String) accountMap.get("mail"));// 邮箱信息
                account.setMobile((String) accountMap.get("mobile"));
                account.setAvatar((String) accountMap.get("avatarFileName"));// 头像
                account.setThumbnail((String) accountMap.get("thumbnailName"));// 缩略图
                account.setAvatarDownloadUrl(FileUploadUtil.getDownloadUrl((String) accountMap.get("avatarFilePath")));
                account.setThumbnailDownloadUrl(FileUploadUtil.getDownloadUrl((String) accountMap.get("thumbnailPath")));
                try {
                    // The company code is looked up by the ticket's account, not by the card, and
                    // left unset when blank; a lookup error fails the whole request with 500.
                    String ecCode = accountService.getEcCodeByAccount(asBean.getAccount());
                    if (StringUtils.isNotBlank(ecCode)) {
                        account.setCompanyCode(ecCode);
                    }
                } catch (Exception e) {
                    logger.debug("从RPC服务获取帐户信息错误:" + e);
                    throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                            "internal_server_error", "服务器内部错误", e);
                }
                return account;
            case 2:
                throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(), "device_is_not_exist", "设备未注册");
            default:
                throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * 查询我的设备列表
     * @param asBean 授权信息
     * @return 我的设备列表
     */
    @CheckTicket
    @RequestMapping(value = "/account/devices", method = RequestMethod.GET)
    public Object queryDevices(AsBean asBean) {
        // Both values are required: the account selects the device list and the card number picks
        // out the calling device.
        if (StringUtils.isBlank(asBean.getCardNo()) || StringUtils.isBlank(asBean.getAccount())) {
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数为空");
        }
        List<DeviceInfo> list;
        try {
            list = service.queryDevices(asBean.getAccount());
            Iterator<DeviceInfo> deviceIter = list.iterator();
            Devices devices = new Devices();
            List<Device> otherDevices = new LinkedList<Device>();
            devices.setOtherDevices(otherDevices);
            while (deviceIter.hasNext()) {
                DeviceInfo deviceInfo = deviceIter.next();
                Device dev = getDevice(deviceInfo);
                // The device whose card number equals the ticket's becomes selfDevice and all
                // others go to otherDevices; if none matches, selfDevice stays unset.
                if (deviceInfo.getCardNo().equals(asBean.getCardNo())) {
                    devices.setSelfDevice(dev);
                } else {
                    otherDevices.add(dev);
                }
            }
            // 按照设备类型升序排序
            Collections.sort(otherDevices, new Comparator<Device>() {
                @Override
                public int compare(Device o1, Device o2) {
                    // Types are strings built from the numeric type value in getDevice, so the
                    // order is lexicographic: types "10" and "2" sort as "10" then "2".
                    return o1.getType().compareTo(o2.getType());
                }
            });
            return devices;
        } catch (Exception e) {
            // Any failure in the lookup, the mapping or the sort becomes a 500.
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
    }

    /**
     * 查询多个用户信息
     * @param ticket 授权信息
     * @param request 请求
     * @param accounts 帐号列表
     * @return 用户列表
     */
    @RequestMapping(value = "/account/infos", method = RequestMethod.POST)
    @CheckTicket
    public Object accountInfos(AsBean ticket, HttpServletRequest request,
            @RequestBody List<String> accounts) {
        // With no ticket there are no host or request ids to echo, so fixed "unknown" values are
        // used.
        if (null == ticket) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }
        try {
            // The account list is passed unchanged to the user store; the response keeps the order
            // of the users it returns, one AccountDetail each.
            List<UserDetail> users = service.queryUsers(accounts);
            return getAccountList(users);
        } catch (Exception e) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
    }

    /**
     * 获取账户详细信息
     * @param users 帐号实体对象
     * @return 帐号实体对象集合
     */
    private List<AccountDetail> getAccountList(List<UserDetail> users) {
        // Copies the same profile fields as queryAccountInfo plus first login time and activation
        // status, without key data; an empty input gives an empty list.
        List<AccountDetail> list = new ArrayList<>();
        for (UserDetail detail : users) {
            AccountDetail account = new AccountDetail();
            account.setAccount(detail.getAccount());
            account.setNickname(detail.getNickName());// 昵称
            account.setNicknamePy(detail.getSimpleSpell()); // 昵称简化拼音
            account.setNicknamePinyin(detail.getSpell());// 昵称全拼
            account.setMail(detail.getMail());// 邮箱信息
            account.setMobile(detail.getMobile());
            account.setAvatar(detail.getAvatarFileName());// 头像
            account.setThumbnail(detail.getThumbnailName());// 缩略图
            account.setAvatarDownloadUrl(FileUploadUtil.getDownloadUrl(detail.getAvatarFilePath()));
            account.setThumbnailDownloadUrl(FileUploadUtil.getDownloadUrl(detail.getThumbnailPath()));
            account.setFirstLoginTime(detail.getFirstLoginTime());
            account.setActivateStatus(detail.getActivateStatus());
            list.add(account);
        }
        return list;
    }

    /**
     * 修改用户头像
     * @param avatarBean 头像实体
     * @param ticket 授权信息
     * @param request 请求
     * @return 头像信息
     */
    @RequestMapping(value = "/account/headImg", method = RequestMethod.PUT)
    @CheckTicket
    public Object updateAvatar(@RequestBody AvatarRequestBean avatarBean, AsBean ticket, HttpServletRequest request) {
        // Stores a new avatar and thumbnail: both are named by digest, uploaded, and their
        // shortened paths saved on the account, while the response carries the full upload results
        // as download URLs.
        if (null == ticket) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }
        // 验证参数
        validateParam(avatarBean, ticket);
        //对图片原始字节流做SM3摘要，并以此摘要+原头像文件后缀名，作为文件的唯一标识
        String headImgFileName;
        String thumbnailFileName;
        try {
            // The file name depends only on the content and suffix, so the same image uploaded
            // twice gets the same name; content hashing to D with suffix png gives D.png. Digests
            // come before uploading, so an unsupported algorithm fails before any file is sent.
            headImgFileName = EncryptUtils.generateDigest(avatarBean.getAvatar(), "SM3") + "." + avatarBean.getSuffix();
            thumbnailFileName = EncryptUtils.generateDigest(avatarBean.getThumbnail(), "SM3" ) + "." + avatarBean.getSuffix();
        } catch (NoSuchAlgorithmException e1) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e1);
        }
        UploadResult avatarUploadResult;
        UploadResult thumbnailUploadResult;
        try {
            // One uploader per account sends both files in order; the separate catches only choose
            // the debug message, as every failure ends as the same 500.
            FileUploadUtil fileUploadUtil = FileUploadUtil.getInstance(ticket.getAccount());
            avatarUploadResult = fileUploadUtil.upload(avatarBean.getSuffix(), avatarBean.getAvatar());
            thumbnailUploadResult = fileUploadUtil.upload(avatarBean.getSuffix(), avatarBean.getThumbnail());
        } catch (JSONException e) {
            logger.debug("上传文件时,解析json错误", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e);
        } catch (DocumentException e) {
            logger.debug("获取上传文件返回结果时，解析xml出错", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e);
        } catch (IOException e) {
            logger.debug("IO异常", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e);
        } catch (Exception e) {
            logger.debug("服务器内部错误", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误", e);
        }
        // Both uploads must report status "00"; if either differs the request fails with
        // upload_file_error, even when the other file was already stored.
        if (!avatarUploadResult.getStatus().equals("00") || !thumbnailUploadResult.getStatus().equals("00")) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "upload_file_error", "上传至文件服务器发生错误");
        }
        String avatarFilePath = (String) avatarUploadResult.getInfo();
        String thumbnailPath = (String) thumbnailUploadResult.getInfo();
        String[] avatarFilePathArray = avatarFilePath.split("/");
        String[] thumbnailPathArray = thumbnailPath.split("/");
        ModifyUser user = new ModifyUser();
        user.setAccount(ticket.getAccount());
        user.setAvatarFileName(headImgFileName);
        user.setThumbnailName(thumbnailFileName);
        user.setAvatarFilePath(avatarFilePathArray[5] + "/" + avatarFilePathArray[6]);
        user.setThumbnailPath(thumbnailPathArray[5] + "/" + thumbnailPathArray[6]);
        // Status 1 succeeds, 2 means the account does not exist (404), and any other value is 500.
        int status = service.modifyUser(user);
        switch (status) {
            case 1:
                AvatarResponseBean responseBean = new AvatarResponseBean();
                // The response returns the full upload info strings, whereas the account keeps
                // only the shortened path that queryAccountInfo and getAccount later pass to
                // FileUploadUtil.getDownloadUrl.
                responseBean.setAvatarDownloadUrl((String) avatarUploadResult.getInfo());
                responseBean.setThumbnailDownloadUrl((String) thumbnailUploadResult.getInfo());
                responseBean.setAvatar(headImgFileName);
                responseBean.setThumbnail(thumbnailFileName);
                return responseBean;
            case 2:
                throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(), "account_is_not_exist", "帐户不存在");
            default:
                throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(), "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * 验证参数
     * @param avatarBean 头像实体
     * @param ticket 授权信息
     */
    private void validateParam(AvatarRequestBean avatarBean, AsBean ticket) {
        // All five values must be non-blank; any blank one is 400 with the HOST_ID constant and an
        // empty request id rather than the ticket's ids.
        if (StringUtils.isBlank(avatarBean.getAvatar()) || StringUtils.isBlank(avatarBean.getThumbnail())
                || StringUtils.isBlank(avatarBean.getSuffix()) || StringUtils.isBlank(ticket.getAccount())
                || StringUtils.isBlank(ticket.getCardNo())) {
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数为空");
        }
    }

    /**
     * 将设备信息转换为设备对象
     * @param deviceInfo 设备信息
     * @return 设备对象
     */
    private Device getDevice(DeviceInfo deviceInfo) {
        // Copies device fields into the response bean, turning times and the type's numeric value
        // into strings and passing getInfo through as extend.
        Device self = new Device();
        self.setBindTime(String.valueOf(deviceInfo.getBindTime()));
        self.setCardNo(deviceInfo.getCardNo());
        self.setDeviceName(deviceInfo.getDeviceName());
        self.setIdentity(deviceInfo.getIdentity());
        self.setSerialCode(deviceInfo.getSerialCode());
        self.setTime(String.valueOf(deviceInfo.getTime()));
        self.setBindTime(String.valueOf(deviceInfo.getBindTime()));
        self.setExtend(deviceInfo.getInfo());
        // The type's value field is stringified here, which is why queryDevices orders types as
        // text.
        self.setType(String.valueOf(deviceInfo.getType().value));
        return self;
    }

    /**
     * 根据卡号获取用户信息时，对参数进行校验。
     * @param deviceId 卡号
     */
    private void validateAccountNameParam(String deviceId) {
        // Shared by getAccountNameByCard and getAccount; only a blank value is rejected, with no
        // format check.
        if (StringUtils.isBlank(deviceId)){
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数为空");
        }
    }

    /**
     * 修改手机号验证
     * @param phoneBean 手机号码实体
     * @param asBean 授权信息
     * @return 验证是否通过
     */
    private boolean mobileAuthcode(UpdatePhoneBean phoneBean, AsBean asBean) {
        // Queries the stored code by passing authcode.timeout together with the phone and the
        // caller's card number; a null result is reported as a timeout, so a code that was never
        // saved reads the same way.
        MobileAuthcode auth = null;
        try {
            auth = authCodeService.queryMobileAuthcode(SysCfg.getInteger("authcode.timeout"), phoneBean.getPhone(), asBean.getCardNo(), null);
        } catch (Exception e) {
            logger.error("查询数据库异常：" + e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
        if (auth == null) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "authCode_timeout", "验证码超时");
        } else if (!phoneBean.getAuthCode().equalsIgnoreCase(auth.getMessage())) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "authCode_error", "验证码错误");
        }
        // 检测手机号是否已经被注册, 是则返回错误
        boolean reged;
        try {
            // The number is checked again here because it may have been registered since the code
            // was sent; a taken number is 409.
            reged = registerService.checkMobile(phoneBean.getPhone());
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
        if (reged) {
            throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "phone_is_exist", "手机号已被使用");
        } else {
            return true;
        }
    }

    /**
     * 获取手机验证码
     * @param phoneNum 手机号
     * @param asBean 授权信息
     * @return 验证码信息
     */
    public Map<String, Object> genMobileAuthcode(String phoneNum, AsBean asBean) {
        // 生成验证码
        String randCodde = RandomStringUtils.random(SysCfg.getInteger("authcode.length"), 0, 0, false, true, null, AUTH_CODE_RANDOM);
        // randCodde above holds authcode.length decimal digits drawn with the shared SecureRandom;
        // with letters off and numbers on, RandomStringUtils keeps only digit characters.
        MobileAuthcode authcode = new MobileAuthcode();
        authcode.setMobile(phoneNum);
        authcode.setCardNo(asBean.getCardNo());
        authcode.setMessage(randCodde);
        // createTime is set before sending, so it records when the code was issued rather than
        // when it was stored.
        authcode.setCreateTime(System.currentTimeMillis());
        //发送短信
        ResultStatus retStatus = authCodeService.sendSMS(phoneNum, SysCfg.getString("sms.tempid"), randCodde, String.valueOf(SysCfg.getInteger("authcode.timeout") / 60));
        // The last sendSMS argument is authcode.timeout divided by 60 with integer division: 300
        // gives "5" and 90 gives "1". OVER_LIMIT answers 409 and any other non-success 500, both
        // before anything is saved.
        if (retStatus != ResultStatus.SUCCESS) {
            if (retStatus == ResultStatus.OVER_LIMIT) {
                throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "transcend_send_times", "该手机号当前发送短信次数超限");
            } else {
                throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "fail_send_message", "短信发送失败");
            }
        }
        logger.debug("短信发送成功");
        try {
            // The code is saved only after the SMS succeeded; if saving fails the user already
            // holds a code that mobileAuthcode will not find and will report as a timeout.
            authCodeService.saveMobileAuthcode(authcode);
            return authCodeInf;
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
    }
}
