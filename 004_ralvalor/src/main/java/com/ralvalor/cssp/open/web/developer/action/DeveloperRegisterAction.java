/*
 * Serves the developer-registration pages under /developer for the logged-in account. Almost every
 * handler reads the current account from OperatorUtil, passes its id to the shared
 * DeveloperInfoService, and turns the service's integer or map result into a ReturnCodeUtil
 * response code. The uniqueness checks, the SMS send and check, and handleLogo feed the form that
 * save finally submits with image paths and the SMS code. getUserRegisterInfo turns stored image
 * paths back into URLs. getPicture streams a stored file after decrypting it.
 */
package com.ralvalor.cssp.open.web.developer.action;

import com.ralvalor.cssp.open.core.util.AESUtils;
import com.ralvalor.cssp.open.core.util.ErrMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.web.utils.FileUtil;
import com.ralvalor.cssp.open.web.utils.HttpException;
import com.ralvalor.cssp.open.web.utils.StringUtil;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 开发者注册
 */
@Controller
@RequestMapping("/developer")
public class DeveloperRegisterAction extends BaseAction {

    /**
     * Looked up once when the controller is built and shared by every request. It is the only
     * state the handlers share.
     */
    private DeveloperInfoService developerInfoService = DefaultServiceRefer.getServiceRefer(DeveloperInfoService.class);

    /**
     * 判断用户注册身份
     *
     * @return Object
     */
    @ResponseBody
    @RequestMapping(value = "/checkuser.do", produces = "application/json; charset=utf-8")
    public Object checkUser() {
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
        // The service returns a map describing the account's registration status. The handler adds
        // result and message to it and returns it as the JSON body.
        Map<String, Object> map = developerInfoService.checkUser(user.getId());
        if (map != null) {
            map.put("result", true);
            map.put("message", "operation success…");
            return map;
        }
        // A null map means the service found nothing for this account id, which is reported as
        // code 3.
        return new ReturnCodeUtil(3, "无此用户");
    }

    /**
     * 获取开发者注册信息：身份证正反面，名片图片path
     */
    @ResponseBody
    @RequestMapping(value = "/getUserRegisterInfo.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil getUserRegisterInfo(Integer devType) {

        TAccountInfo account = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
        try {
            // Holds the stored application for this account and developer type. Null means no
            // application of that type, reported as 303.
            Map<String, Object> result = developerInfoService.getUserRegisterInfo(account.getId(), devType);

            if (null == result) {
                return new ReturnCodeUtil(303, "该用户没有此开发类型申请记录");
            }

            // Records whose time is strictly greater than FILE_SWITCH_TIME get URLs from
            // getUploadPicUrl and imgFlag true. Records equal to that value, or with no time, get
            // FAST_SERVER_URL prefixed and imgFlag false. The cast needs time to be a Long; any
            // other type throws and ends in code 302.
            if (null != result.get("time") && (Long) result.get("time") > Constants.FILE_SWITCH_TIME) {
                // Blank paths are left as they are in both branches, so the client never receives
                // a bare prefix or a URL built from an empty path.
                if (StringUtils.isNotBlank((String) result.get("cardf_path"))) {
                    result.put("cardf_path", developerInfoService.getUploadPicUrl((String) result.get("cardf_path"), null, false));
                }
                if (StringUtils.isNotBlank((String) result.get("cardb_path"))) {
                    result.put("cardb_path", developerInfoService.getUploadPicUrl((String) result.get("cardb_path"), null, false));
                }
                if (StringUtils.isNotBlank((String) result.get("cardp_path"))) {
                    result.put("cardp_path", developerInfoService.getUploadPicUrl((String) result.get("cardp_path"), null, false));
                }
                if (StringUtils.isNotBlank((String) result.get("licensef_path"))) {
                    result.put("licensef_path", developerInfoService.getUploadPicUrl((String) result.get("licensef_path"), null, false));
                }
                if (StringUtils.isNotBlank((String) result.get("licenseb_path"))) {
                    result.put("licenseb_path", developerInfoService.getUploadPicUrl((String) result.get("licenseb_path"), null, false));
                }
                // Tells the client which of the two URL forms the image fields hold.
                result.put("imgFlag", true);
            } else {
                if (StringUtils.isNotBlank((String) result.get("cardf_path"))) {
                    // Plain concatenation with no separator added. A stored path p becomes
                    // FAST_SERVER_URL followed directly by p.
                    result.put("cardf_path", Constants.FAST_SERVER_URL + (String) result.get("cardf_path"));
                }
                if (StringUtils.isNotBlank((String) result.get("cardb_path"))) {
                    result.put("cardb_path", Constants.FAST_SERVER_URL + (String) result.get("cardb_path"));
                }
                if (StringUtils.isNotBlank((String) result.get("cardp_path"))) {
                    result.put("cardp_path", Constants.FAST_SERVER_URL + (String) result.get("cardp_path"));
                }
                if (StringUtils.isNotBlank((String) result.get("licensef_path"))) {
                    result.put("licensef_path", Constants.FAST_SERVER_URL + (String) result.get("licensef_path"));
                }
                if (StringUtils.isNotBlank((String) result.get("licenseb_path"))) {
                    result.put("licenseb_path", Constants.FAST_SERVER_URL + (String) result.get("licenseb_path"));
                }
                result.put("imgFlag", false);
            }
            return new ReturnCodeUtil(result);

        } catch (Exception e) {
            // Any failure in the service call or in the casts above, including ClassCastException,
            // is reported as 302.
            e.printStackTrace();
            return new ReturnCodeUtil(302, "获取用户注册信息异常");
        }
    }

    /**
     * 发送手机验证码
     *
     * @param mobile 手机号码
     * @return Object 是否发送成功 result和message
     */
    @ResponseBody
    @RequestMapping(value = "/sendsmscode.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil sendSMSCode(String mobile, String validateCode) {

        // A blank mobile is rejected with 201 before the user lookup or the service call.
        if (StringUtils.isBlank(mobile)) {
            return new ReturnCodeUtil(201, "参数错误");
        }
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
        // The SMS code is generated here and handed to the service together with the
        // caller-supplied validateCode. The service decides whether that validateCode is
        // acceptable.
        String code = StringUtil.getCode();

        try {

            Map<String, Object> resultMap = developerInfoService.sendSMSCode(user.getId(), code, mobile, validateCode);

            // The result entry must be a String. A missing entry makes equals throw, which the
            // catch below turns into 206.
            String flag = (String) resultMap.get("result");
            if (flag.equals("validateCodeError")) {
                return new ReturnCodeUtil(204, (String) resultMap.get("message"));
            }

            if (flag.equals("success")) {

                // The code itself is masked in the log. Only the account email and the mobile are
                // recorded.
                logger.info(SystemLog.ENUM_LOG_TYPE.runtimeLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "向用户{}手机号{}，发送验证码{}", user.getEmail(), mobile, "******");
                // On success the service's message becomes the response payload.
                return new ReturnCodeUtil(resultMap.get("message").toString());
            }

            // Any flag other than validateCodeError or success is treated as a send failure: it is
            // logged with the service message and returned as 205.
            logger.info(SystemLog.ENUM_LOG_TYPE.runtimeLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "向用户{}手机号{}，发送验证码失败:{}", user.getEmail(), mobile, resultMap.get("message").toString());
            return new ReturnCodeUtil(205, resultMap.get("message").toString());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("发送短信验证码出现异常，手机号为:" + mobile);
            return new ReturnCodeUtil(206, "发送短信验证码失败");
        }
    }


    /**
     * 校验短信验证码
     *
     * @param mobile       手机号码
     * @param validateCode 短信验证码
     * @return ReturnCodeUtil
     */
    @ResponseBody
    @RequestMapping(value = "/checkSMSCode.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkSMSCode(String mobile, String validateCode) {

        // Both values are required. Whitespace-only input fails here, because isBlank is used.
        if (StringUtils.isBlank(mobile) || StringUtils.isBlank(validateCode)) {
            return new ReturnCodeUtil(301, "参数错误");
        }

        try {

            TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();

            int result = developerInfoService.checkSMSCode(user.getId(), mobile, validateCode);

            // The service encodes its outcome as an int: 0 valid, 2 wrong code, 3 three wrong
            // attempts in a row, 4 expired. Any other value, or an exception, becomes 205.
            switch (result) {
                case 2:
                    return new ReturnCodeUtil(202, "验证码错误");
                case 3:
                    return new ReturnCodeUtil(203, "您已连续三次输入错误，请稍后再试");
                case 0:
                    return new ReturnCodeUtil();
                case 4:
                    return new ReturnCodeUtil(204, "验证码失效，请重新申请");
                default:
                    return new ReturnCodeUtil(205, "保存申请信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(205, "保存申请信息失败");
        }

    }


    /**
     * 判断手机是否被注册
     *
     * @param mobile 手机号码
     */
    @ResponseBody
    @RequestMapping(value = "/checkmobile.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkMobile(String mobile) {
        // isEmpty is used here, so a whitespace-only mobile reaches the service, unlike in
        // sendSMSCode and checkSMSCode.
        if (StringUtils.isEmpty(mobile)) {
            return new ReturnCodeUtil(201, "mobile值必传");
        }
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();

        try {
            // 0 means the number is free for this account. Any nonzero count or flag is reported
            // as already registered (203).
            int result = developerInfoService.checkMobile(user.getId(), mobile);

            if (result == 0) {
                return new ReturnCodeUtil();
            }
            return new ReturnCodeUtil(203, "手机号已被注册");

        } catch (Exception e) {
            e.printStackTrace();
            // The log line includes the mobile and the account id so the failing lookup can be
            // traced. The client gets 202.
            logger.error("查询手机号是否使用被使用出错，手机号为:" + mobile + ",用户id为：" + user.getId());
            return new ReturnCodeUtil(202, "查询手机号是否已被出错异常");
        }
    }


    /**
     * 判断身份证号码是否存在
     *
     * @param identityCard 身份证号码
     */
    @ResponseBody
    @RequestMapping(value = "/checkIdentityCardIsExist.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkIdentityCardIsExist(String identityCard) {

        // This handler has no catch, so a service exception propagates out of the handler instead
        // of becoming a return code.
        if (StringUtils.isNotBlank(identityCard)) {

            TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();

            int result = developerInfoService.checkIdentityCardIsExist(user.getId(), identityCard);

            if (result == 0) {
                return new ReturnCodeUtil();
            }
            return new ReturnCodeUtil(302, "身份证号已经被注册");
        }
        return new ReturnCodeUtil(301, "身份证号不能为空");
    }


    /**
     * 判断公司名称是否存在
     *
     * @param companyName 公司名称
     * @return ReturnCodeUtil
     */
    @ResponseBody
    @RequestMapping(value = "/checkcompanyname.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkCompanyName(String companyName) {

        // This check and the two after it use codes 1 and 4 rather than the 2xx and 3xx codes used
        // by the other handlers.
        if (StringUtils.isEmpty(companyName)) {
            return new ReturnCodeUtil(1, "companyName值必传");
        }
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
        // Like the mobile check, the lookup is scoped to the account id and succeeds only when the
        // result is 0.
        int result = developerInfoService.checkCompanyName(user.getId(), companyName);

        if (result == 0) {
            return new ReturnCodeUtil();
        }

        return new ReturnCodeUtil(4, "公司名称已经被注册");
    }

    /**
     * 判断营业执照号码是否存在
     *
     * @param licenceNo 营业执照号码
     * @return ReturnCodeUtil
     */
    @ResponseBody
    @RequestMapping(value = "/checklicenceno.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkLicenceNo(String licenceNo) {

        if (StringUtils.isEmpty(licenceNo)) {
            return new ReturnCodeUtil(1, "licenceNo值必传");
        }
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
        int result = developerInfoService.checkLicenceNo(user.getId(), licenceNo);

        if (result == 0) {
            return new ReturnCodeUtil();
        }
        return new ReturnCodeUtil(4, "营业执照号码已经被注册");
    }

    /**
     * 判断机构组织名称存在
     *
     * @param orgName 机构组织名称
     * @return ReturnCodeUtil
     */
    @ResponseBody
    @RequestMapping(value = "/checkorgname.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil checkOrgName(String orgName) {

        if (StringUtils.isEmpty(orgName)) {
            return new ReturnCodeUtil(1, "机构组织名称值必传");
        }
        // Unlike the other uniqueness checks, this lookup takes no account id, so only the name
        // itself is compared.
        int result = developerInfoService.checkOrgName(orgName);

        if (result == 0) {
            return new ReturnCodeUtil();
        }

        return new ReturnCodeUtil(4, "机构组织名称已经被注册");
    }

    /**
     * @param devType       开发者类型 1:个人 2:企业 3:机构
     * @param identityCard  身份证号码
     * @param name          姓名|企业联系人名字
     * @param mobile        手机号码
     * @param validateCode  短信验证码
     * @param country       国家
     * @param city          城市
     * @param trade         行业
     * @param profession    职业
     * @param cardf_path    身份证正面路径
     * @param cardb_path    身份证反面路径
     * @param cardp_path    手持身份证路径
     * @param companyName   公司名称
     * @param licenceNo     营业执照号码
     * @param licensef_path 营业执照正面路径
     * @param licenseb_path 营业执照反面路径
     * @param orgName       机构组织名称
     * @Title: save
     * @Description: 开发者注册方法
     */
    @ResponseBody
    @RequestMapping(value = "/save.do", produces = "application/json; charset=utf-8")
    public ReturnCodeUtil save(Integer devType, String identityCard, String name,
                               String mobile, String validateCode, String country, String city,
                               String trade, String profession, String cardf_path,
                               String cardb_path, String cardp_path, String companyName, String licenceNo,
                               String licensef_path, String licenseb_path, String orgName) {

        // The account decides accType below, based on its email suffix. The account id is the key
        // for the saved application.
        TAccountInfo user = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();

        // 内部邮箱账号为1，其他为2
        int accType = user.getEmail().endsWith("@vendor.example") ? 1 : 2;

        String surname = "";

        // Checked first because the comparisons below unbox devType, which would throw on null.
        if (null == devType) {
            return new ReturnCodeUtil(1, "devType值错误");
        }

        // 个人类型
        if (devType == 1) {
            // An individual (type 1) needs the identity data, the SMS code, the location and
            // trade, and all three identity-card images. Profession is optional.
            if (StringUtils.isBlank(name) || StringUtils.isBlank(identityCard) || StringUtils.isBlank(mobile)
                    || StringUtils.isBlank(validateCode) || StringUtils.isBlank(country)
                    || StringUtils.isBlank(city) || StringUtils.isBlank(trade) || StringUtils.isBlank(cardf_path)
                    || StringUtils.isBlank(cardb_path) || StringUtils.isBlank(cardp_path)) {
                return new ReturnCodeUtil(201, "参数错误");
            }
        } else if (devType == 2) { // 企业类型
            // An enterprise (type 2) needs the location, trade, mobile and both licence images.
            // companyName, licenceNo and validateCode are not checked here, and isEmpty lets
            // whitespace-only country, mobile, city and trade through.
            if (StringUtils.isEmpty(country) || StringUtils.isEmpty(mobile)
                    || StringUtils.isBlank(licenseb_path) || StringUtils.isBlank(licensef_path)
                    || StringUtils.isEmpty(city) || StringUtils.isEmpty(trade)) {
                return new ReturnCodeUtil(1, "参数错误");
            }
        } else if (devType == 3) { // 机构类型
            // An organisation (type 3) needs the same fields as an individual plus orgName.
            if (StringUtils.isBlank(orgName) || StringUtils.isBlank(name) || StringUtils.isBlank(identityCard)
                    || StringUtils.isBlank(mobile) || StringUtils.isBlank(validateCode) || StringUtils.isBlank(country)
                    || StringUtils.isBlank(city) || StringUtils.isBlank(trade) || StringUtils.isBlank(cardf_path)
                    || StringUtils.isBlank(cardb_path) || StringUtils.isBlank(cardp_path)) {
                return new ReturnCodeUtil(201, "参数错误");
            }
        } else {
            // Any devType other than 1, 2 or 3 is rejected with the same code as a null devType.
            return new ReturnCodeUtil(1, "devType值错误");
        }

        try {
            // The service verifies the SMS code and stores the application in one call. Its return
            // value is 1 on success, and 2, 3 and 4 have the same meanings as in checkSMSCode,
            // where success is 0 instead.
            int result = developerInfoService.save(user.getId(), devType, surname, name,
                    mobile, validateCode, country, city, trade, profession, cardf_path,
                    cardb_path, cardp_path, companyName, licenceNo,
                    licensef_path, licenseb_path, orgName, accType, identityCard);

            if (1 == result) {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "用户{}申请开发者成功", user.getEmail());
                return new ReturnCodeUtil();
            } else if (result == 2) {
                return new ReturnCodeUtil(202, "验证码错误");
            } else if (result == 3) {
                return new ReturnCodeUtil(203, "您已连续三次输入错误，请十分钟后再试");
            } else if (result == 4) {
                return new ReturnCodeUtil(204, "验证码失效，请重新申请");
            }

            // Any other service result means the application was not saved.
            return new ReturnCodeUtil(205, "保存申请信息失败");
        } catch (Exception e) {
            // Exceptions from the service become 210 and are not logged.
            return new ReturnCodeUtil(210, "申请失败");
        }
    }

    /**
     * 处理上传logo
     */
    @ResponseBody
    @RequestMapping(value = "/handleLogo.do", method = RequestMethod.POST, produces = "text/plain")
    public String handleLogo(MultipartFile logoPath) throws Exception {
        // The map starts with result false. Each failure path puts an ErrMessage under message and
        // returns the map serialized by hand, since the endpoint produces text/plain.
        Map<String, Object> map = new HashMap<>();
        map.put("result", false);
        if (null == logoPath) {
            ErrMessage errorMessage = new ErrMessage(1, "参数错误");
            map.put("message", errorMessage);
            String json = JSONUtil.toJSONString(map);
            return json;
        }

        // The size limit comes from Constants.image.IMAGE_SIZE. The message shown to the user
        // states it as 3M.
        if (logoPath.getSize() > Constants.image.IMAGE_SIZE) {
            ErrMessage errorMessage = new ErrMessage(2, "图片不能超过3M");
            map.put("message", errorMessage);
            String json = JSONUtil.toJSONString(map);
            return json;
        }

        // Only the suffix of the client-supplied file name is checked. The content itself is not
        // inspected.
        if (!StringUtil.checkFileSuffix(logoPath.getOriginalFilename())) {
            ErrMessage errorMessage = new ErrMessage(3, "图片格式不正确");
            map.put("message", errorMessage);
            String json = JSONUtil.toJSONString(map);
            return json;
        }

        String fid = "";
        try {
            // uploadLogo returns the stored file id. The response message becomes FAST_SERVER_URL
            // followed by that id, and result is set to true.
            fid = FileUtil.uploadLogo(logoPath.getInputStream(), logoPath.getOriginalFilename());
            map.put("message", Constants.FAST_SERVER_URL + fid);
            map.put("result", true);
            String json = JSONUtil.toJSONString(map);
            return json;

        } catch (Exception e1) {
            // Upload failures reuse code 3, the same code as a bad format, so the client can tell
            // them apart only by the message text.
            ErrMessage errorMessage = new ErrMessage(3, "上传图片出错");
            map.put("message", errorMessage);
            String json = JSONUtil.toJSONString(map);
            return json;
        }
    }


    /**
     * 解析应用logo
     */
    @RequestMapping("/getPicture.do")
    public void getPicture(String fid, HttpServletResponse response) {
        // A blank fid returns without writing anything to the response.
        if (StringUtils.isBlank(fid)) {
            return;
        }

        // fileBytes stays null if the download fails, so the second block only logs and writes
        // nothing.
        byte[] fileBytes = null;
        try {
            fileBytes = FileUtil.downloadByte(fid);
        } catch (IOException | HttpException e) {
            e.printStackTrace();
            logger.error("从fastdfs服务获取图片信息出错，fid为" + fid);
        }
        try {
            if (fileBytes != null) {
                // Stored files are encrypted. They are decrypted with AESUtils before being
                // written. No content type is set here.
                byte[] decryptedFile = AESUtils.decryptFile(fileBytes);
                response.getOutputStream().write(decryptedFile);
            } else {
                logger.error("从fastdfs服务器上获取图片信息为null，fid为" + fid);
            }
        } catch (Exception e) {
            // Decryption or write failures are printed only and leave the response as written so
            // far.
            e.printStackTrace();
        }
    }

    /**
     * 持久化上传的文件
     *
     * @param in
     * @param file
     */
    private void copyFile(InputStream in, File file) {

        // Copies a stream into a file and closes both streams. The caller must not use the
        // InputStream afterwards.
        FileOutputStream fs = null;

        try {
            logger.info("文件路径：{}", file.getPath());

            // createNewFile is tried only when the file is absent, and an existing file is
            // overwritten by the stream opened below.
            if (!file.exists()) {
                file.createNewFile();
            }

            fs = new FileOutputStream(file);
            // read fills at most 1024 bytes per call, and only the count it returns is written.
            // For a 2500-byte stream the loop writes 1024, 1024 and 452 bytes, then stops at -1.
            byte[] buffer = new byte[1024];
            int byteread = 0; // 读取的字节数
            while ((byteread = in.read(buffer)) != -1) { // read()遇到流的末尾时，
                // 返回-1
                fs.write(buffer, 0, byteread);
            }

        } catch (FileNotFoundException e) {
            logger.error("文件：" + file.getName());
            logger.error("文件丢失--------!", e);
        } catch (IOException e) {
            logger.error("文件上传至服务器出错!", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be flushed and closed.
            try {
                if (in != null) {
                    in.close();
                }

            } catch (Exception ine) {
                logger.error("关闭文件输入流出错!", ine);
            }

            try {
                if (fs != null) {
                    fs.flush();
                    fs.close();
                }
            } catch (Exception fse) {
                logger.error("关闭文件输出流出错!", fse);
            }
        }
        // Logged on every path, including after a caught error, so it does not signal that the
        // copy succeeded.
        logger.info("上传文件执行完毕........");
    }

}
