/*
 * Exposes REST endpoints for account lookups and self-service changes: profiles by account or
 * phone, batch profile queries, nickname, phone and avatar updates, device listing, last-login
 * lookup and USB key status checks. Handlers validate their inputs, call remote services obtained
 * through DefaultServiceRefer, and map service status codes and exceptions onto BadRequest,
 * ResourceNotFound, ResourceConflict or InternalServer exceptions. Those exceptions carry host and
 * request ids from the ticket bean where one is present. Changing a phone takes two calls in
 * order: getMobileAuthCode sends and stores a numeric code, then updatePhone checks that code
 * before writing the new number. Settings come from one shared config.properties Prop that several
 * handlers read.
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
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.ModifyUser;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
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
 * Spring REST controller; the remote service references below are resolved once, when the
 * controller instance is built, and shared by all requests it handles.
 */
@RestController
public class AccountApi extends BaseAccountApi {

    /**
     * Main user service: profile reads, user modification, device queries and card status checks;
     * callers treat status 1 from modifyUser as success.
     */
    private IAccountService service =
            DefaultServiceRefer.getServiceRefer(IAccountService.class);

    /**
     * Stores, looks up and sends by SMS the authentication codes used for phone changes.
     */
    private MobileAuthcodeService authCodeService =
            DefaultServiceRefer.getServiceRefer(MobileAuthcodeService.class);

    /**
     * Used only through checkMobile, whose true result the handlers treat as the number already
     * being registered.
     */
    private IRegisterService registerService =
            DefaultServiceRefer.getServiceRefer(IRegisterService.class);

    /**
     * Consulted in getAccount for the company code of the ticket's account.
     */
    private AccountService accountService =
            DefaultServiceRefer.getServiceRefer(AccountService.class);

    /**
     * Queried in queryAccountInfo for the account's kuepub, kuepId and kuepAlg values.
     */
    private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);

    /**
     * Supplies the latest login record for an account and device category.
     */
    private ILoginRecordService recodeService = DefaultServiceRefer.getServiceRefer(ILoginRecordService.class);

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Loaded once per class; the keys read here are authcode.timeout, authcode.length,
     * mobile.regex and sms.tempid.
     */
    private static final Prop configProp = PropKit.getProp("config.properties");

    // 验证码使用安全随机数生成
    private static final SecureRandom AUTHCODE_RANDOM = new SecureRandom();

    /**
     * Response body for every successful genMobileAuthcode call; the same map instance is returned
     * each time, and its invalidTime is fixed when the class loads, while the handlers read
     * authcode.timeout again on each call.
     */
    private static final Map<String, Object> authCodeInf = new HashMap<String, Object>() {

        private static final long serialVersionUID = 1L;
        {
            put("invalidTime", configProp.getInt("authcode.timeout"));
        }
    };

    /**
     * Looks up one user by account name or mobile number. The path pattern matches only 6 to 20
     * word characters, so an 11-digit phone or a 6-character account routes here while a
     * 5-character value does not. Profile fields and download URLs are filled first, then the key
     * service is asked about that single account.
     */
    @CheckTicket
    @RequestMapping(value = "/accounts/{accountOrPhone:\\w{6,20}}", method = RequestMethod.GET)
    public Object queryAccountInfo(@PathVariable("accountOrPhone")
    String accountOrPhone, AsBean asBean) {
        // Guards blank input before any remote call.
        if (StringUtils.isBlank(accountOrPhone)) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid",
                    "请求参数非法");
        }
        UserDetail userDetail = null;
        try {
            // Any failure of the lookup, checked or not, is reported as a 500 with the cause
            // attached.
            userDetail = service.getUserByAccountOrMobile(accountOrPhone);
            logger.debug("从UMS查询用户信息:{}", ToStringBuilder.reflectionToString(userDetail));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
        // A null result means no match for either form of identifier and becomes a 404.
        if (userDetail == null) {
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(), "no_users_found",
                    "没有搜索到账户信息");
        }
        // Initial capacity 13 covers the ten profile entries plus the three key entries added
        // below.
        Map<String, Object> result = new HashMap<String, Object>(13);
        result.put("account", userDetail.getAccount());
        result.put("avatar", userDetail.getAvatarFileName());
        result.put("thumbnail", userDetail.getThumbnailName());
        result.put("nickname", userDetail.getNickName());
        result.put("nicknamePy", userDetail.getSimpleSpell());
        result.put("nicknamePinyin", userDetail.getSpell());
        result.put("phone", userDetail.getMobile());
        result.put("mail", userDetail.getMail());
        // Download URLs are built from the stored file paths, not from the file names put above.
        result.put("avatarDownloadUrl", FileUploadUtil.getDownloadUrl(userDetail.getAvatarFilePath()));
        result.put("thumbnailDownloadUrl", FileUploadUtil.getDownloadUrl(userDetail.getThumbnailPath()));
        try {
            List<String> accounts = new ArrayList<String>(1);
            accounts.add(userDetail.getAccount());
            KuepubBean kuepubBean = null;
            // The key service takes a list, so the single account is wrapped in a one-element list
            // and its entry is picked from the returned map by the same account name.
            Map<String, KuepubBean> kuepubs = kuepService.queryKuepubByAccounts(accounts);
            // The three key entries are added only when the map is non-null and holds this
            // account; otherwise the response simply lacks them and the request still succeeds.
            if (kuepubs != null && (kuepubBean = kuepubs.get(userDetail.getAccount())) != null) {
                result.put("kuepub", kuepubBean.getKuepub());
                result.put("kuepId", kuepubBean.getKuepId());
                result.put("kuepAlg", kuepubBean.getKuepAlg());
            }
            logger.debug("从KEYS查询kuepub信息:{}", kuepubBean == null ? null : ToStringBuilder.reflectionToString(kuepubBean));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }

        return result;
    }

    // 修改昵称
    @CheckTicket
    @RequestMapping(value = "/account/nickname", consumes = "application/json", method = RequestMethod.PUT)
    public Object updateNickname(@RequestBody(required = true)
    Map<String, String> map, HttpServletRequest request, AsBean asBean) {
        String nickname = null;
        // The nickname must be 1 to 14 non-whitespace characters: "张三" passes, "a b" fails on the
        // space, and a 15-character string fails on length; a missing key is rejected the same
        // way.
        if ((nickname = (map.get("nickname"))) == null || !nickname.matches("^\\S{1,14}$")) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid",
                    "请求参数非法");
        }
        // 更新昵称
        ModifyUser user = new ModifyUser();
        // Only the ticket's account and the new nickname are set, so the update targets the
        // caller's own account.
        user.setAccount(asBean.getAccount());
        user.setNickName(nickname);
        int status = 0;
        try {
            status = service.modifyUser(user);
        } catch (IllegalArgumentException e) {
            logger.error(e.getMessage(), e);
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid",
                    "请求参数非法", e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
        String logContent = null;
        switch (status) {
        // Status 1 is the success path: the change is logged, then the profile is re-read by the
        // ticket's card number so the response carries the simpleSpell and spell values stored for
        // the updated profile.
        case 1:
            logContent = "终端-修改昵称为【" + user.getNickName() + "】";
            saveLog(user.getAccount(), request.getRemoteAddr(), logContent);
            // The cast assumes getInfo returns a map with string values keyed by simpleSpell and
            // spell.
            Map<String, String> info = (Map<String, String>) service.getUserInfo(
                    asBean.getCardNo()).getInfo();
            Map<String, String> result = new HashMap<String, String>(2);
            result.put("nicknamePy", info.get("simpleSpell"));
            result.put("nicknamePinyin", info.get("spell"));
            return result;

        // Any other status is written to both the operation log and the error log, then surfaced
        // as 500.
        default:
            logContent = "终端-修改昵称失败";
            saveLog(user.getAccount(), request.getRemoteAddr(), logContent);
            logger.error("返回的错误码:" + status);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
    }

    // 修改手机号
    @CheckTicket
    @RequestMapping(value = "/account/phone", consumes = "application/json", method = RequestMethod.PUT)
    public void updatePhone(@RequestBody(required = true)
    UpdatePhoneBean phoneBean, AsBean asBean, HttpServletRequest request) {
        // The code must be exactly six digits, and the phone must be non-blank, exactly 11
        // characters long and match mobile.regex; a code of 123456 passes the shape check while
        // 12345 fails it.
        if (StringUtils.isBlank(phoneBean.getAuthCode()) || !phoneBean.getAuthCode().matches("^\\d{6}$")
                || StringUtils.isBlank(phoneBean.getPhone()) || phoneBean.getPhone().length() != 11
                || !phoneBean.getPhone().matches(configProp.get("mobile.regex"))) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid",
                    "请求参数非法");
        }

        // Checks the stored code and that the number is still unregistered; mobileAuthcode throws
        // on any failure, so the update below runs only after both checks pass.
        if (!mobileAuthcode(phoneBean, asBean)) {
            return;
        }

        // 校验成功，设置手机号
        ModifyUser user = new ModifyUser();
        // As with the nickname, only the account and mobile are set on ModifyUser.
        user.setAccount(asBean.getAccount());
        user.setMobile(phoneBean.getPhone());
        int status = 0;
        try {
            status = service.modifyUser(user);
        } catch (Exception e) {
            // Unlike updateNickname, every exception here, IllegalArgumentException included, maps
            // to 500.
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
        String logContent = null;
        switch (status) {
        // Success writes an operation log naming the new number and returns an empty response
        // body.
        case 1:
            logContent = "终端-设置手机号为【" + phoneBean.getPhone() + "】";
            saveLog(asBean.getAccount(), request.getRemoteAddr(), logContent);
            return;

        default:
            logContent = "终端-修改手机号失败";
            saveLog(asBean.getAccount(), request.getRemoteAddr(), logContent);
            logger.error("返回的错误码:" + status);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }

    }

    // 获取手机验证码
    @CheckTicket
    @RequestMapping(value = "/account/phone/{phoneNum}", method = RequestMethod.GET)
    public Object getMobileAuthCode(@PathVariable("phoneNum")
    String phoneNum, AsBean asBean) {
        // First step of a phone change: the number must match mobile.regex and must not already be
        // registered, otherwise no SMS is sent. There is no separate 11-character check here, so
        // the regex alone decides which shapes are accepted.
        if (!phoneNum.matches(configProp.get("mobile.regex"))) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "request_params_not_valid",
                    "请求参数非法");
        }
        boolean success = true;
        try {
            // A true result from checkMobile is treated as already registered and becomes a 409
            // conflict.
            success = registerService.checkMobile(phoneNum);
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
        if (success) {
            throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "phoneNum_is_exist",
                    "手机号已注册");
        }
        // Only an unregistered number reaches code generation and sending.
        return genMobileAuthcode(phoneNum, asBean);
    }

    @RequestMapping(value = "/account/name/{deviceId}", method = RequestMethod.GET)
    public Object getAccountNameByCard(@PathVariable
    String deviceId) {
        // Same blank check as getAccount uses.
        validateAccountNameParam(deviceId);
        String account = null;
        try {
            account = service.getAccountByCardNo(deviceId);
        } catch (Exception e) {
            throw new InternalServerException("unknown", "unknown", "internal_server_error",
                    "服务器内部错误", e);
        }

        if (StringUtils.isBlank(account)) {
            throw new ResourceNotFoundException("unknown", "unknown", "account_is_not_exist", "帐户不存在");
        }

        Map<String, String> accountMap = new HashMap<String, String>();
        accountMap.put("account", account);
        return accountMap;
    }

    /**
     * Rejects a blank device id and any deviceType that Category.valueOf refuses; any exception
     * from valueOf is reported as a 400 about the enum range, with an empty request id because
     * there is no ticket.
     */
    private void validateLoginInfo(String deviceId, int deviceType) {
        if (StringUtils.isBlank(deviceId)) {
            String hostId = getHostId();
            throw new BadRequestException(hostId, "", "request_params_not_valid", "请求参数为空");
        }
        try {
            Category.valueOf(deviceType);
        } catch (Exception e) {
            String hostId = getHostId();
            throw new BadRequestException(hostId, "", "request_params_not_valid", "请求参数不在枚举范围内");
        }
    }

    /**
     * Returns the account bound to a card plus, when one exists, its latest login record for the
     * given device category. The account is always in the response; the eleven login fields appear
     * only when the record service returns a record, so an account with no login on that category
     * yields a map holding just account.
     */
    @RequestMapping(value = "/account/LoginInfo/{deviceId}/{deviceType}", method = RequestMethod.GET)
    public Object getAccountNameAndLoginTimeByCard(@PathVariable
    String deviceId, @PathVariable
    int deviceType) {
        validateLoginInfo(deviceId, deviceType);
        String account = null;
        try {
            account = service.getAccountByCardNo(deviceId);
        } catch (Exception e) {
            throw new InternalServerException("unknown", "unknown", "internal_server_error",
                    "服务器内部错误", e);
        }

        if (StringUtils.isBlank(account)) {
            throw new ResourceNotFoundException("unknown", "unknown", "account_is_not_exist", "帐户不存在");
        }
        LoginRecord loginRecord = null;
        Map<String, Object> loginMap = new HashMap<String, Object>();
        try {
            // validateLoginInfo has already shown that valueOf accepts deviceType, so this
            // conversion does not fail on the enum range.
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
                loginMap.put("loginTime", loginRecord.getLoginTime());
            }
            loginMap.put("account", account);
            return loginMap;
        } catch (Exception e) {
            throw new InternalServerException("unknown", "unknown", "internal_server_error",
                    "服务器内部错误", e);
        }

    }

    /**
     * Returns the caller's profile, found by the ticket's card number and extended with the
     * company code of the ticket's account.
     */
    @CheckTicket
    @RequestMapping(value = "/account/info", method = RequestMethod.GET)
    public Object getAccount(AsBean asBean) {
        this.validateAccountNameParam(asBean.getCardNo());
        Result result = null;
        try {
            result = service.getUserInfo(asBean.getCardNo());
        } catch (Exception e) {
            logger.debug("从UMS获取帐户信息错误:" + e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
        // A null Result is treated as a server error, distinct from the not-registered status
        // below.
        if(result==null){
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
        // Status 1 carries the profile map, status 2 means the card's device is not registered
        // (404), and any other status is a 500.
        switch (result.getResultStatus()) {
        case 1:
            // The info map keys differ from the response names: for example nickName feeds
            // nickname, simpleSpell feeds nicknamePy and avatarFileName feeds avatar.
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
            account.setAvatarDownloadUrl(FileUploadUtil.getDownloadUrl((String) accountMap.get("avatarFilePath")));
            account.setThumbnailDownloadUrl(FileUploadUtil.getDownloadUrl((String) accountMap.get("thumbnailPath")));
            try {
                // 获取所属企业编码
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
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(),
                    "device_is_not_exist", "设备未注册");
        default:
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * Lists the devices bound to the ticket's account, setting the one whose card number equals
     * the ticket's card as selfDevice and the rest as otherDevices.
     */
    @CheckTicket
    @RequestMapping(value = "/account/devices", method = RequestMethod.GET)
    public Object queryDevices(AsBean asBean) {
        // Both ticket fields are needed: the account selects the devices and the card number picks
        // the self device.
        if (StringUtils.isBlank(asBean.getCardNo()) || StringUtils.isBlank(asBean.getAccount())) {
            String hostId = getHostId();
            throw new BadRequestException(hostId, "", "request_params_not_valid", "请求参数为空");
        }
        try {
            List<DeviceInfo> list = service.queryDevices(asBean.getAccount());
            Iterator<DeviceInfo> deviceIter = list.iterator();
            Devices devices = new Devices();
            final List<Device> otherDevices = new LinkedList<Device>();
            devices.setOtherDevices(otherDevices);
            while (deviceIter.hasNext()) {
                DeviceInfo deviceInfo = deviceIter.next();
                Device dev = getDevice(deviceInfo);
                // If no device matches the ticket's card, selfDevice stays unset; a device with a
                // null card number throws here and becomes a 500 through the catch below.
                if (deviceInfo.getCardNo().equals(asBean.getCardNo())) {
                    devices.setSelfDevice(dev);
                } else {
                    otherDevices.add(dev);
                }
            }
            // Types are compared as the strings built in getDevice, so the order is lexicographic:
            // types 10, 2 and 3 sort as 10, 2, 3.
            Collections.sort(otherDevices, new Comparator<Device>() {

                @Override
                public int compare(Device o1, Device o2) {
                    return o1.getType().compareTo(o2.getType());
                }
            });
            return devices;
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
    }

    /**
     * Batch profile lookup for a JSON array of account names in the request body.
     */
    @RequestMapping(value = "/account/infos", method = RequestMethod.POST)
    @CheckTicket
    public Object accountInfos(AsBean ticket, HttpServletRequest request, @RequestBody
    List<String> accounts) {
        // The ticket bean is expected from the @CheckTicket aspect; a null ticket is answered with
        // a generic 500 instead of carrying on without ids.
        if (null == ticket) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error",
                    "服务异常,请求联系管理员");
        }
        try {
            // JSON serialization here feeds only a debug log, so its failure is ignored.
            logger.debug("批量查询帐户接口输入参数为：{}", JSONUtil.toJSONString(accounts));
        } catch (JSONException e1) {
        }
        List<UserDetail> users = new ArrayList<UserDetail>();
        try {
            users = service.queryUsers(accounts);
            // A null or empty result is a 404, not an empty list.
            if (users == null || users.size() < 1) {
                throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(), "account_is_not_exist",
                        "账户不存在");
            }
            return getAccountList(users);
        } catch (ResourceNotFoundException ex) {
            throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(), "account_is_not_exist",
                    "账户不存在");
        } catch (Exception e) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }

    }

    /**
     * Copies each UserDetail into an AccountDetail in input order, turning stored paths into
     * download URLs and adding the first-login time and activation status, which the
     * single-account endpoints here do not return.
     */
    private List<AccountDetail> getAccountList(List<UserDetail> users) {
        List<AccountDetail> list = new ArrayList<AccountDetail>();
        for (UserDetail detail : users) {
            AccountDetail account = new AccountDetail();
            account.setAccount(detail.getAccount());
            account.setNickname(detail.getNickName());
            account.setNicknamePy(detail.getSimpleSpell());
            account.setNicknamePinyin(detail.getSpell());
            account.setMail(detail.getMail());
            account.setMobile(detail.getMobile());
            account.setAvatar(detail.getAvatarFileName());
            account.setThumbnail(detail.getThumbnailName());
            account.setAvatarDownloadUrl(FileUploadUtil.getDownloadUrl(detail.getAvatarFilePath()));
            account.setThumbnailDownloadUrl(FileUploadUtil.getDownloadUrl(detail.getThumbnailPath()));
            account.setFirstLoginTime(detail.getFirstLoginTime());
            account.setActivateStatus(detail.getActivateStatus());
            list.add(account);
        }
        return list;
    }

    /**
     * 头像修改
     */
    @RequestMapping(value = "/account/headImg", method = RequestMethod.PUT)
    @CheckTicket
    public Object updateAvatar(@RequestBody
    AvatarRequestBean avatarBean, AsBean ticket, HttpServletRequest request) {
        // Uploads a new avatar and thumbnail for the ticket's account and records them in its
        // profile: names are digests of the content, both uploads must report status 00, and the
        // profile then stores two path segments of each upload location. A null ticket gets the
        // same aspect guard as accountInfos.
        if (null == ticket) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error",
                    "服务异常,请求联系管理员");
        }
        // 校验有效性
        validateParam(avatarBean, ticket);
        String headImgFileName = null;
        String thumbnailFileName = null;
        try {
            // File names are the SM3 digest from EncryptUtils of each content string plus the
            // client's suffix, so identical content always yields the same name; an unavailable
            // algorithm gives a 500.
            headImgFileName = EncryptUtils.generateDigest(avatarBean.getAvatar(), "SM3") + "." + avatarBean.getSuffix();
            thumbnailFileName = EncryptUtils.generateDigest(avatarBean.getThumbnail(), "SM3") + "."
                    + avatarBean.getSuffix();
        } catch (NoSuchAlgorithmException e1) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e1);
        }
        boolean sucess = false;
        UploadResult avatarUploadResult = null;
        UploadResult thumbnailUploadResult = null;
        try {
            // One uploader obtained for the ticket's account performs both uploads, avatar first.
            FileUploadUtil fileUploadUtil = FileUploadUtil.getInstance(ticket.getAccount());
            avatarUploadResult = fileUploadUtil.upload(avatarBean.getSuffix(), avatarBean.getAvatar());
            thumbnailUploadResult = fileUploadUtil.upload(avatarBean.getSuffix(), avatarBean.getThumbnail());
        } catch (JSONException e) {
            logger.debug("上传文件时,解析json错误", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        } catch (DocumentException e) {
            logger.debug("获取上传文件返回结果时，解析xml出错", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        } catch (IOException e) {
            logger.debug("IO异常", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        } catch (Exception e) {
            logger.debug("服务器内部错误", e);
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误", e);
        }
        // Both uploads must return status "00"; if either one returns any other status, the
        // request fails with upload_file_error.
        if (avatarUploadResult.getStatus().equals("00")
                && thumbnailUploadResult.getStatus().equals("00")) {
            sucess = true;
        } else {
            sucess = false;
        }
        if (!sucess) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "upload_file_error", "上传至文件服务器发生错误");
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
        // This call is not wrapped in a try, so its exceptions propagate unchanged.
        int status = service.modifyUser(user);
        switch (status) {
        // The response returns the full upload locations as download URLs, while the profile keeps
        // only the two path segments.
        case 1:
            AvatarResponseBean responseBean = new AvatarResponseBean();
            responseBean.setAvatarDownloadUrl((String) avatarUploadResult.getInfo());
            responseBean.setThumbnailDownloadUrl((String) thumbnailUploadResult.getInfo());
            responseBean.setAvatar(headImgFileName);
            responseBean.setThumbnail(thumbnailFileName);
            return responseBean;
        // Status 2 means the user service found no such account.
        case 2:
            throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(), "account_is_not_exist",
                    "帐户不存在");

        default:
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }

    }

    /**
     * All three body fields and both ticket fields must be non-blank; a failure uses the host id
     * from getHostId and an empty request id.
     */
    private void validateParam(AvatarRequestBean avatarBean, AsBean ticket) {
        if (StringUtils.isBlank(avatarBean.getAvatar()) || StringUtils.isBlank(avatarBean.getThumbnail())
                || StringUtils.isBlank(avatarBean.getSuffix()) || StringUtils.isBlank(ticket.getAccount())
                || StringUtils.isBlank(ticket.getCardNo())) {
            String hostId = getHostId();
            throw new BadRequestException(hostId, "", "request_params_not_valid", "请求参数为空");
        }
    }

    /**
     * Copies a DeviceInfo into the response Device, turning the bind time, the time and the type's
     * value field into strings; queryDevices sorts on that type string.
     */
    @SuppressWarnings("deprecation")
    private Device getDevice(DeviceInfo deviceInfo) {
        Device self = new Device();
        self.setBindTime(String.valueOf(deviceInfo.getBindTime()));
        self.setCardNo(deviceInfo.getCardNo());
        self.setDeviceName(deviceInfo.getDeviceName());
        self.setIdentity(deviceInfo.getIdentity());
        self.setSerialCode(deviceInfo.getSerialCode());
        self.setTime(String.valueOf(deviceInfo.getTime()));
        self.setBindTime(String.valueOf(deviceInfo.getBindTime()));
        self.setExtend(deviceInfo.getInfo());
        self.setType(String.valueOf(deviceInfo.getType().value));
        return self;
    }

    /**
     * Blank check shared by getAccountNameByCard and getAccount; the request id is empty because
     * getAccountNameByCard has no ticket.
     */
    private void validateAccountNameParam(String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            String hostId = getHostId();
            throw new BadRequestException(hostId, "", "request_params_not_valid", "请求参数为空");
        }

    }

    /**
     * Verifies the SMS code for a phone change, looked up by timeout, phone number and the
     * ticket's card number, then re-checks that the number is unregistered. Returns true when both
     * checks pass; every failure is thrown.
     */
    private boolean mobileAuthcode(UpdatePhoneBean phoneBean, AsBean asBean) {
        // 校验手机验证码
        MobileAuthcode auth = null;
        try {
            // The lookup is given authcode.timeout as its window; a null result is reported as
            // authCode_timeout.
            auth = authCodeService.queryMobileAuthcode(configProp.getInt("authcode.timeout"), phoneBean.getPhone(),
                    asBean.getCardNo(), null);
        } catch (Exception e) {
            logger.error("查询数据库异常：" + e.getMessage(), e);
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
        if (auth == null) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "authCode_timeout", "验证码超时");
        }

        // The comparison ignores case; generated codes are digits only, so for them it amounts to
        // an exact match.
        if (!phoneBean.getAuthCode().equalsIgnoreCase(auth.getMessage())) {
            throw new BadRequestException(asBean.getHostId(), asBean.getRequestId(), "authCode_error", "验证码错误");
        }
        // 校验该手机号是否已被注册
        boolean reged = true;
        try {
            // Checked again because the number may have been registered between sending the code
            // and this update.
            reged = registerService.checkMobile(phoneBean.getPhone());
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
        if (reged) {
            throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "phone_is_exist", "手机号已被使用");
        }

        return true;
    }

    /**
     * Generates a numeric code, sends it by SMS and stores it only after the send succeeds, so a
     * failed send leaves no code to verify.
     */
    public Map<String, Object> genMobileAuthcode(String phoneNum, AsBean asBean) {
        // Digits only (letters false, numbers true), authcode.length long, drawn from the shared
        // SecureRandom; updatePhone accepts only six-digit codes, so a length other than 6 gives
        // codes that can never be confirmed.
        String randCodde = RandomStringUtils.random(configProp.getInt("authcode.length"), 0, 0, false, true, null,
                AUTHCODE_RANDOM);
        // 生成验证码并保存到数据库
        MobileAuthcode authcode = new MobileAuthcode();
        authcode.setMobile(phoneNum);
        authcode.setCardNo(asBean.getCardNo());
        authcode.setMessage(randCodde);
        // The creation time is taken before sending, so it records when the code was generated.
        authcode.setCreateTime(System.currentTimeMillis());
        // 调用短信发送接口
        ResultStatus retStatus = authCodeService.sendSMS(phoneNum, configProp.get("sms.tempid"), randCodde,
                String.valueOf(configProp.getInt("authcode.timeout") / 60));
        // OVER_LIMIT becomes a 409 with transcend_send_times; any other non-success result is a
        // 500 with fail_send_message.
        if (retStatus != ResultStatus.SUCCESS) {
            if (retStatus == ResultStatus.OVER_LIMIT) {
                throw new ResourceConflictException(asBean.getHostId(), asBean.getRequestId(), "transcend_send_times",
                        "该手机号当前发送短信次数超限");
            }
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), "fail_send_message", "短信发送失败");
        }
        logger.debug("短信发送成功");
        // 发送成功，保存到db
        try {
            authCodeService.saveMobileAuthcode(authcode);

            // Returns the shared map holding invalidTime.
            return authCodeInf;
        } catch (Exception e) {
            throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
    }

    /**
     * Checks that a card and serial number belong to the ticket's account. When the service
     * reports status 1, it starts a USB key unlock on a new thread and returns at once. Statuses 2
     * and 3 become 404s, 4 to 7 become a 400 params_is_error with the specific reason only in the
     * log, and any other status returns normally.
     */
    @RequestMapping(value = "/account/checkdevice/{cardNo}/{cardSn}", method = RequestMethod.GET)
    @CheckTicket
    public void checkDevice(@PathVariable
    String cardNo, @PathVariable
    String cardSn, AsBean ticket, HttpServletRequest request) {

        logger.debug("检测设备状态获取参数为，卡号：{},SN:{}", cardNo, cardSn);
        if (null == ticket) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }

        // The account comes from the ticket, so the check always runs against the caller's own
        // account; this error uses Constants.HOST_ID.
        if (StringUtils.isBlank(cardNo) || StringUtils.isBlank(cardSn) || StringUtils.isBlank(ticket.getAccount())) {
            logger.error("请求参数为空");
            throw new BadRequestException(Constants.HOST_ID, "", "request_params_not_valid", "请求参数为空");
        }
        CardInfo card = new CardInfo();
        card.setAccount(ticket.getAccount());
        card.setCardNo(cardNo);
        card.setSn(cardSn);
        // caAlg is fixed at 1 for every check.
        card.setCaAlg(1);
        // 校验设备状态
        int result = 0;
        try {
            result = service.checkCardStatus(card);
        } catch (Exception e) {
            throw new InternalServerException(ticket.getHostId(), ticket.getRequestId(),
                    "internal_server_error", "服务器内部错误");
        }
        switch (result) {
        case 1:
            logger.debug("通过sc发布正在执行解锁消息");
            Map<String,Object> content=new HashMap<String,Object>();
            content.put("message", "正在执行解锁,请稍候...");
            content.put("type", 1);
            content.put("timeout", 30);
            // Each request starts a new unlock thread given only the card number; the response is
            // sent without waiting for it, and its outcome does not reach the caller.
            new Thread(new USBKeyUnlockThread(card.getCardNo())).start();
            break;
        case 2:
            logger.error("检测设备（卡号：{},SN：{}）状态错误:帐号不存在", cardNo, cardSn);
            throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(), "account_is_not_exist", "帐户不存在");
        case 3:
            logger.error("检测设备（卡号：{},SN：{}）状态错误:设备未注册", cardNo, cardSn);
            throw new ResourceNotFoundException(ticket.getHostId(), ticket.getRequestId(),
                    "device_is_not_exist", "设备未注册");
        case 4:
            logger.error("检测设备（卡号：{},SN：{}）状态请求参数错误:帐号和USBKey不匹配", cardNo, cardSn);
            throw new BadRequestException(ticket.getHostId(), ticket.getRequestId(), "params_is_error",
                    "请求参数错误");
        case 5:
            logger.error("检测设备（卡号：{},SN：{}）状态请求参数错误:USBKey卡号与SN不对应", cardNo, cardSn);
            throw new BadRequestException(ticket.getHostId(), ticket.getRequestId(), "params_is_error",
                    "请求参数错误");
        case 6:
            logger.error("检测设备（卡号：{},SN：{}）状态请求参数错误:证书被冻结", cardNo, cardSn);
            throw new BadRequestException(ticket.getHostId(), ticket.getRequestId(), "params_is_error",
                    "请求参数错误");
        case 7:
            logger.error("检测设备（卡号：{},SN：{}）状态请求参数错误:证书被吊销", cardNo, cardSn);
            throw new BadRequestException(ticket.getHostId(), ticket.getRequestId(), "params_is_error",
                    "请求参数错误");
        default:
            break;
        }
    }
}
