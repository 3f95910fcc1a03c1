/*
 * Spring MVC handlers under /app let the logged-in developer list the SDKs they may authorize,
 * register an app authorization, list their apps, see an SDK's authorization services, view one
 * app's details and download its authorization zip. Each handler reads the current account through
 * OperatorUtil, and the four service references are looked up once per controller instance and
 * shared by all handlers. Submitting an app validates the form, checks the name is unique, stamps
 * developer id, new app id and time, and parses and resolves the authorization servers. It then
 * builds the zip through TokenUtil, uploads it, persists the app and returns it with its formatted
 * SDK list.
 */
package com.ralvalor.cssp.open.web.authorization.action;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.core.util.UploadFileUtils;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.service.sdk.service.TSdkInfoService;
import com.ralvalor.cssp.open.system.entity.AuthServerBean;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoBean;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.service.IAppInfoService;
import com.ralvalor.cssp.open.system.service.SystemService;
import com.ralvalor.cssp.open.utils.UUIDUtil;
import com.ralvalor.cssp.open.web.utils.TokenUtil;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.CollectionUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 应用授权
 */
@Controller
@RequestMapping("/app")
public class AppAuthorizeAction extends BaseAction {
    /**
     * sdk列表
     */
    private TSdkInfoService sdkInfoService = DefaultServiceRefer.getServiceRefer(TSdkInfoService.class);

    /**
     * 应用服务
     */
    private IAppInfoService appInfoService = DefaultServiceRefer.getServiceRefer(IAppInfoService.class);

    /**
     * 系统服务
     */
    private SystemService systemService = DefaultServiceRefer.getServiceRefer(SystemService.class);

    /**
     * Turns stored file ids into download URLs, and with an empty id and false flag also supplies
     * the upload target used when an authorization zip is stored.
     */
    private DeveloperInfoService developerInfoService = DefaultServiceRefer
            .getServiceRefer(DeveloperInfoService.class);


	/**
     * 根据用户账户类型, 获取可授权的sdk列表
     *
     */
    @ResponseBody
    @RequestMapping(value = "/authorize/ajaxList.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Object ajaxList(SdkQueryCondition sdkQueryCondition) {
        // Any failure here, including a missing current user or a failed lookup, is caught below
        // and answered with code 101.
        try {
            TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
            // The account type becomes the SDK authority filter, so only published SDKs allowed
            // for this kind of account are returned.
            Integer sdkAuthority = accountInfo.getAccType();
            sdkQueryCondition.setSdkAuthority(sdkAuthority);
            List<SdkInfoCondition> sdkList = sdkInfoService.gainPublishedSdkList(sdkQueryCondition);

            for (SdkInfoCondition sdk : sdkList) {
                // The stored name is a dictionary code under the "sdkName" type; it is swapped for
                // the display name, and a null lookup result throws and lands in the 101 branch.
                String sdkName = (String) systemService.getDicName(sdk.getName(), "sdkName").get("name");
                sdk.setName(sdkName);
            }
            // On success the SDK list travels as the message of a default result object.
            ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
            returnCodeUtil.setMessage(sdkList);

            return returnCodeUtil;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查询SDK列表失败");
            return new ReturnCodeUtil(101, "查询SDK列表失败");
        }

    }

	/**
     * 提交授权信息
     *
     * @param appInfo
     *            应用信息
     */
    @ResponseBody
    @RequestMapping(value = "/authorize/submitAppAuthorize.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Object submitAppAuthorize(TAppInfoBean appInfo) {
        Map<Object, Object> message = new HashMap<Object, Object>();

        ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
        boolean flag = false;
        // Checks run in a fixed order (SDK ids, app name, package name, certificate hash,
        // authorization servers) and the first failure returns codes 101 to 105; with both name
        // and package blank the caller sees only 102.
        if (null == appInfo.getSdkIds() || appInfo.getSdkIds().length == 0) {
            flag = true;
            return new ReturnCodeUtil(101, "未选择应用需使用的SDK");
        }
        if (StringUtils.isBlank(appInfo.getAppName())) {
            flag = true;
            return new ReturnCodeUtil(102, "应用名不能为空");

        }

        if (StringUtils.isBlank(appInfo.getPackageName())) {
            flag = true;
            return new ReturnCodeUtil(103, "应用包名不能为空");

        }
        if (StringUtils.isBlank(appInfo.getCertHashval())) {
            flag = true;
            return new ReturnCodeUtil(104, "证书指纹（SHA1）为空");

        }
        if (StringUtils.isBlank(appInfo.getAuthServers())) {
            return new ReturnCodeUtil(105, "授权服务不能为空");

        }

        if (flag) {
            returnCodeUtil.setResult(false);
            returnCodeUtil.setMessage(message);
            return returnCodeUtil;
        }

        // 判断应用名是否存在
        try {
            // Uniqueness is checked by app name only; if the lookup itself throws, the request
            // ends with 108 instead of 106.
            if (appInfoService.checkAppNameExist(appInfo.getAppName())) {
                message.put("errCode", 106);
                message.put("errDesc", "应用名称已存在");
                flag = true;
                return new ReturnCodeUtil(106, "应用名称已存在");
            }
        } catch (Exception e) {
            return new ReturnCodeUtil(108, "检测应用名或应用包名是否存在失败");

        }
        if (flag) {
            returnCodeUtil.setResult(false);
            returnCodeUtil.setMessage(message);
            return returnCodeUtil;
        }

        // The id is generated before the zip is built so that every authorization server entry can
        // be stamped with it in the loop below.
        String appId = UUIDUtil.getUUID();
        /*
         * 用户信息
         */
        TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
        appInfo.setDevId(accountInfo.getId());
        appInfo.setAppId(appId);
        // Creation time in epoch milliseconds from the server clock.
        appInfo.setTime(System.currentTimeMillis());
        try {
            // authServers must be a JSON array of AuthServerBean objects; a parse error gives 113,
            // and an empty or missing array then gives 114.
            List<AuthServerBean> list = JSONUtil.toSimpleJavaBean(appInfo.getAuthServers(),
                    new TypeReference<List<AuthServerBean>>() {
                    });
            appInfo.setAuthServerBeanList(list);
        } catch (JSONException e) {
            return new ReturnCodeUtil(113, "授权服务的Json字符串格式有误");
        }

        if (CollectionUtils.isEmpty(appInfo.getAuthServerBeanList())) {
            return new ReturnCodeUtil(114, "sdk授权服务为空");

        }
        // Nothing has been stored yet, so returning from inside this loop leaves no partial app
        // behind; the first bad entry decides the code.
        for (AuthServerBean authServerBean : appInfo.getAuthServerBeanList()) {
            SdkInfoCondition sdkInfoCondition = sdkInfoService.querySdkDetail(authServerBean.getSdkId(),
                    1, "");

            authServerBean.setAppId(appInfo.getAppId());

            // This check runs before the SDK lookup result is examined, so an entry with neither
            // CKMS nor KDC data gets 115 even when its SDK id is also unknown.
            if (authServerBean.getCkms() == null && authServerBean.getKdc() == null) {
                return new ReturnCodeUtil(115, "非法授权服务(不属于CKMS和KDC)");
            }

            if (sdkInfoCondition == null) {
                return new ReturnCodeUtil(116, "授权的sdk不存在");
            }
            // Each entry carries the SDK's stored name code, which the zip builder receives along
            // with the rest of the app bean.
            authServerBean.setSdkName(sdkInfoCondition.getName());
        }

        try {
            // The zip builder returns an app record whose authPath is relative to SDK_CDN_URL;
            // that local file is uploaded to the file server with the "0" argument.
            TAppInfo appInfoPath = TokenUtil.createAuthZip(appInfo, Constants.SDK_CDN_URL);
            Map<String, Object> result = UploadFileUtils.uploadFileToServer(
                    new File(Constants.SDK_CDN_URL + appInfoPath.getAuthPath()),
                    developerInfoService.getUploadPicUrl("", null, false), "0");
            // A null result or a non-blank errorCode both mean the upload failed and both map to
            // 109.
            if (null == result) {
                logger.error("文件服务器异常,appId:" + appInfo.getAppId() + "，原因：" + result);
                return new ReturnCodeUtil(109, "生成授权文件失败");
            }
            if (StringUtils.isNotBlank((String) result.get("errorCode"))) {
                logger.error("生成授权文件失败,appId:" + appInfo.getAppId() + "，原因：" + result);
                return new ReturnCodeUtil(109, "生成授权文件失败");
            }

            // After upload, the record's path and file name are replaced by the file server's
            // fileid and filename, so the stored app points at the uploaded copy, not the local
            // file.
            appInfoPath.setAuthFileName((String) result.get("filename"));
            appInfoPath.setAuthPath((String) result.get("fileid"));
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",
                    SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "用户{}为应用{}申请授权文件成功，授权文件地址为{}", accountInfo.getEmail(),
                    appInfo.getPackageName(), appInfoPath.getAuthPath());

            // The app is stored here; the response is built later from the request bean, not from
            // this returned value.
            returnCodeUtil = appInfoService.submitAppAuthorize(appInfoPath);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",
                    SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "用户{}添加授权应用{}成功", accountInfo.getEmail(),
                    appInfo.getPackageName());
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the zip maps to 109; any other failure in
            // building, uploading or storing maps to 110.
            e.printStackTrace();
            return new ReturnCodeUtil(109, "生成授权文件失败");
        } catch (Exception e) {
            logger.error("创建应用授权失败", e);
            return new ReturnCodeUtil(110, "创建应用授权失败");
        }
        /* 获取应用的sdk列表 */
        try {
            // This runs after the app is stored, so a failure from here on answers 112 even though
            // the app already exists.
            List<AppSDKCondition> list = sdkInfoService.getAppSdkList(appId, accountInfo.getAccType());
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AppSDKCondition condition = list.get(i);
                    if (null != condition) {
                        // SDK packages updated at or before FILE_SWITCH_TIME are addressed by
                        // prefixing SERVER_SDK_CDN_URL to their relative path; later ones hold a
                        // file server id that is resolved to a URL.
                        if (condition.getUpdateTime() <= Constants.FILE_SWITCH_TIME) {
                            condition.setZipPath(Constants.SERVER_SDK_CDN_URL + condition.getZipPath());
                        } else {
                            condition.setZipPath(
                                    developerInfoService.getUploadPicUrl(condition.getZipPath(), null, false));
                        }
                        String sdkName = (String) systemService.getDicName(condition.getSdkName(), "sdkName")
                                .get("name");
                        condition.setSdkName(sdkName);
                    }
                }
            }
            // This rewrites the authPath held by the request bean, not the uploaded record's
            // fileid, and only when that bean carries a non-blank path.
            if (StringUtils.isNotBlank(appInfo.getAuthPath())) {
                appInfo.setAuthPath(developerInfoService.getUploadPicUrl(appInfo.getAuthPath(), null, false));
            }
            appInfo.setSdkList(list);
            // The caller receives the enriched request bean, including the generated appId and the
            // parsed server list.
            return new ReturnCodeUtil(appInfo);
        } catch (Exception e) {
            return new ReturnCodeUtil(112, "获取应用信息失败");
        }
    }

    /**
     * 获取用户的应用列表
     */
    @ResponseBody
    @RequestMapping(value = "/authorize/getAppsByUserId.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8" )
    public ReturnCodeUtil getAppsInfo() {

        String message = "success";

        // Apps are looked up by the session user's id, so no client-supplied id can widen the
        // result; a failed lookup answers code 2.
        TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
        Long userId = accountInfo.getId();
        try {
            List<TAppInfoCondition> conditionList = appInfoService.getAppInfosByUserId(userId);
             return new ReturnCodeUtil(conditionList);
        } catch (Exception e) {
            message = "获取该用户的授权应用失败";
            logger.error(message, e);
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * 获取sdk对应的服务列表
     */
    @ResponseBody
    @RequestMapping(value = "/authorize/getSdkAuthServer.do", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public ReturnCodeUtil getSdkAuthServer(String sdkId) {
        // An empty id is refused with code 1 before any service call.
        if (StringUtils.isEmpty(sdkId)) {
            return new ReturnCodeUtil(1, "sdkId不能为空");
        }
        String message = "success";
        try {
            // The SDK's stored name serves as the parent code of a dictionary level, and each
            // child's "code" is the parent of a second level placed under "appType"; for one
            // service with two app types the result holds one map whose "appType" list has two
            // entries.
            SdkInfoCondition sdkInfoCondition = sdkInfoService.querySdkDetail(sdkId, 1, "");
            // An unknown SDK id leaves the detail null, and the resulting exception is answered
            // with code 2.
            List<Map<String, Object>> dicValues = systemService.getDicValues(sdkInfoCondition.getName());

            if (!CollectionUtils.isEmpty(dicValues)) {
                for (Map<String, Object> dicValue : dicValues) {
                    List<Map<String, Object>> appTypes = systemService.getDicValues((String) dicValue.get("code"));
                    dicValue.put("appType", appTypes);
                }
                // The guard avoids serializing the whole list to JSON when debug logging is off.
                if (logger.isDebugEnabled()) {
                    logger.debug("获取parentCode：{}下字典列表：{}", sdkInfoCondition.getName(), JSONUtil.toJSONString(dicValues));
                }
            }

            return new ReturnCodeUtil(dicValues);
        } catch (Exception e) {
            message = "获取sdk的授权服务列表失败";
            logger.error(message, e);
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * Returns one app by appId, and only when its devId equals the current user's id; a missing
     * app and another developer's app both answer code 1, so neither can be told apart from the
     * other.
     */
    @ResponseBody
    @RequestMapping(value = "/authorize/getAppInfoByUserId.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public ReturnCodeUtil getAppInfoByUserId(String appId) {
        String message = "success";

        if (StringUtils.isBlank(appId)) {

            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            TAppInfo appInfo = appInfoService.getAppNote(appId);
            TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
            if (appInfo == null || !accountInfo.getId().equals(appInfo.getDevId())) {
                message = "参数错误";
                return new ReturnCodeUtil(1, message);
            }
            /*
             * 获取应用的sdk列表
             */
            List<AppSDKCondition> list = sdkInfoService.getAppSdkList(appId, accountInfo.getAccType());
            // Called on every view that passes the ownership check, before the SDK list is
            // formatted; if formatting then fails, the call has still been made.
            sdkInfoService.delSdkUpdateAppFlag(appId);
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AppSDKCondition condition = list.get(i);
                    if (null != condition) {
                        // Same rule as on submission: older packages get the CDN prefix, newer
                        // ones are resolved through the file server.
                        if (condition.getUpdateTime() <= Constants.FILE_SWITCH_TIME) {
                            condition.setZipPath(Constants.SERVER_SDK_CDN_URL + condition.getZipPath());
                        } else {
                            condition.setZipPath(
                                    developerInfoService.getUploadPicUrl(condition.getZipPath(), null, false));
                        }
                        String sdkName = (String) systemService.getDicName(condition.getSdkName(), "sdkName")
                                .get("name");
                        condition.setSdkName(sdkName);
                    }
                }
            }
            if (StringUtils.isNotBlank(appInfo.getAuthPath())) {
                // A path containing "group" is treated as a file server id and resolved; any other
                // value is a relative path joined to SERVER_AUTHFILE_CDN_URL.
                if (appInfo.getAuthPath().contains("group")) {
                    appInfo.setAuthPath(developerInfoService.getUploadPicUrl(appInfo.getAuthPath(), null, false));
                } else {
                    appInfo.setAuthPath(Constants.SERVER_AUTHFILE_CDN_URL + appInfo.getAuthPath());
                }
            }
            appInfo.setSdkList(list);
            return new ReturnCodeUtil(appInfo);
        } catch (Exception e) {
            message = "获取应用详细信息出错";
            logger.error(message, e);
            return new ReturnCodeUtil(2, message);
        }
    }


    /**
     * Streams the local authorization zip stored at SDK_CDN_URL/appId/appId.zip to its owner;
     * every refusal returns with nothing written, and the id check also rejects backslashes while
     * a null appId passes it and yields a path built from the text "null".
     */
    @RequestMapping(value = "/authorize/downloadAuthFile.do")
    public void downloadAuthFile(String appId,HttpServletRequest request,HttpServletResponse response) {
        // appId 只能是单级目录名，拒绝路径穿越
        if (appId != null && (appId.contains("..") || appId.contains("/") || appId.contains("\\"))) {
            return;
        }
        String filePath =Constants.SDK_CDN_URL+appId+"/"+appId+".zip";
        File file = new File(filePath);
        // Existence is checked before the ownership lookup, so a missing file returns without any
        // service call.
        if(!file.exists()) {
            return;
        }
        BufferedOutputStream fout = null;
        BufferedInputStream fin =null;
        try {
            TAppInfo appInfo = appInfoService.getAppNote(appId);
            TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
            // Only the app's own developer gets the bytes; a missing app or another account's app
            // ends the request silently.
            if (appInfo == null || !accountInfo.getId().equals(appInfo.getDevId())) {
                return;
            }

            fout = new BufferedOutputStream(response.getOutputStream());
            // Repeats the existence check after the lookup; if the file is gone by now, a short
            // HTML script reply is written instead of the zip.
            if (file.exists()) {
                 fin = new BufferedInputStream(new FileInputStream(file));

                response.setContentType("application/octet-stream");
                // The file name is URL-encoded as UTF-8 so characters outside ASCII survive in the
                // header.
                response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(file.getName(), "UTF-8"));

                if (fin != null) {
                    // Copies in 2048-byte chunks, flushing after each, until read reports end of
                    // stream with -1.
                    int i = 0;
                    byte[] b = new byte[2048];
                    while ((i = fin.read(b)) > 0) {
                        fout.write(b, 0, i);
                        fout.flush();
                    }
                }
                fout.flush();
                fout.close();
                fin.close();
                // Closed streams are set to null so the finally block does not close them a second
                // time.
                fout = null;
                fin = null;
            } else {
                response.setContentType("text/html;charset=UTF-8");
                fout.write("<script type=text/javascript>alert('您下载的文件已经不存在，请联系管理员重新上传');history.go(-1)</script>".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // 下载失败时忽略，仅关闭流
        } finally {
            // Closes whatever is still open after an early return or a swallowed exception; an
            // error while closing is only logged.
            try {
                if (fin != null) {
                    fin.close();
                }
                if (fout != null) {
                    fout.close();
                }

                file = null;

            } catch (Exception e) {
                logger.error("关闭流出错", e);
            }
        }
    }
}
