/*
 * Spring MVC controller serving SDK lookups under /sdk/info/, each endpoint wrapping a remote
 * TSdkFrontService call in a ReturnCodeUtil reply. Most endpoints first derive an authority level
 * from the logged-in operator's account type, falling back to 2 when there is no operator or no
 * type, and pass that to the service. The two list endpoints then run each platform list through
 * getNameByDicCode, which swaps dictionary codes for names through SystemService and turns stored
 * file paths into full URLs. Every endpoint catches its own failures and maps them to a numeric
 * code with a message.
 */
package com.ralvalor.cssp.open.web.sdk.action;

import com.ralvalor.cssp.open.bean.APICondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.service.sdk.service.TSdkFrontService;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.service.SystemService;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Operator;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * sdk管理Action
 * 
 */

@Controller
public class SdkManagentAction extends BaseAction {

    /**
     * Remote service proxies fetched through DefaultServiceRefer when the controller is
     * constructed, not injected by Spring; all requests share them.
     */
    private TSdkFrontService    tSdkFrontService    = DefaultServiceRefer.getServiceRefer(TSdkFrontService.class);
    private SystemService       systemService       = DefaultServiceRefer.getServiceRefer(SystemService.class);
    private DeveloperInfoService developerInfoService = DefaultServiceRefer
                                                              .getServiceRefer(DeveloperInfoService.class);

    /***
     * 查询sdk下载地址
     */
    @RequestMapping(value = "/sdk/info/getSdksByName.do")
    public @ResponseBody ReturnCodeUtil getSdksByName(String sdkId, Integer sdkAuthority) {
        String message = "success";
        // Stays false for anonymous callers and for accounts whose status is not auditThrough; it
        // is passed to the service as the third argument.
        Boolean flag = false; // 是不是审核通过

        Operator operator = OperatorUtil.getOperator();
        // The sdkAuthority request parameter is always overwritten here: the account type when
        // present, otherwise 2, so whatever the client sent is ignored.
        if (null != operator) { // 登录后查询SDK信息
            TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
            if (null != accountInfo.getAccType()) {
                sdkAuthority = accountInfo.getAccType();
            } else {
                sdkAuthority = 2;
            }
            // 获取用户的的审核状态
            if (accountInfo.getStatus() == TAccountInfo.ENUM_ACCOUNT_STATUS.auditThrough.value) {
                flag = true;
            }
        } else { // 默认权限是普通权限
            sdkAuthority = 2;
        }
        try {
            Map<String, Object> sdksMap = tSdkFrontService.getSdksByName(sdkId, sdkAuthority, flag);
            // 获取所有名称，所有操作系统信息
            if (sdksMap.size() > 0) {
                List<SdkInfoCondition> windowsList = (List<SdkInfoCondition>) sdksMap.get("2");
                windowsList = getNameByDicCode(windowsList);
                List<SdkInfoCondition> linuxList = (List<SdkInfoCondition>) sdksMap.get("3");
                linuxList = getNameByDicCode(linuxList);
                List<SdkInfoCondition> androidList = (List<SdkInfoCondition>) sdksMap.get("1");
                androidList = getNameByDicCode(androidList);
            }
            return new ReturnCodeUtil(sdksMap);
        } catch (Exception e) {
            message = "获取SDK所有版本信息错误";
            e.printStackTrace();
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * 
     * 获取SDK所有版本信息
     */
    @RequestMapping(value = "/sdk/info/getAllSDK.do")
    public @ResponseBody ReturnCodeUtil getAllSDK(String name) {
        String message = "success";
        try {
            // Authority starts at 2 and is raised to the account type only when an operator with a
            // type is present; unlike getSdksByName there is no audit flag and no authority
            // parameter.
            Integer sdkAuthority = 2;
            Operator operator = OperatorUtil.getOperator();
            if (null != operator) {
                TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
                if (null != accountInfo.getAccType()) {
                    sdkAuthority = accountInfo.getAccType();
                }
            }
            Map<String, Object> sdksMap = tSdkFrontService.getALLSDK(name, sdkAuthority);
            // 获取所有名称，所有操作系统信息
            if (sdksMap.size() > 0) {
                List<SdkInfoCondition> windowsList = (List<SdkInfoCondition>) sdksMap.get("2");
                windowsList = getNameByDicCode(windowsList);
                List<SdkInfoCondition> linuxList = (List<SdkInfoCondition>) sdksMap.get("3");
                linuxList = getNameByDicCode(linuxList);
                List<SdkInfoCondition> androidList = (List<SdkInfoCondition>) sdksMap.get("1");
                androidList = getNameByDicCode(androidList);
            }
            return new ReturnCodeUtil(sdksMap);
        } catch (Exception e) {
            message = "查询SDK出错";
            logger.error(message, e);
            return new ReturnCodeUtil(1, message);
        }
    }

    /***
     * 根据字典转id转化成名称
     * 
     * @param dataList
     */
    public List<SdkInfoCondition> getNameByDicCode(List<SdkInfoCondition> dataList)
            throws InvalidKeyException, NumberFormatException, NoSuchAlgorithmException {
        // Mutates each entry in place and returns the same list object. A null list, or a
        // dictionary result with no "name" entry, throws, and the calling endpoints catch that.
        for (int i = 0; i < dataList.size(); i++) {
            SdkInfoCondition info = dataList.get(i);
            String platformVersion = info.getPlatformVersion();
            // A blank platform version is left as is; otherwise the platform picks the dictionary,
            // e.g. platform 2 with version "v" becomes the "name" of getDicName("v", "Windows").
            if (StringUtils.isNotBlank(platformVersion)) {
                // 1:安卓 2： windows 3:Linux
                Integer platform = info.getPlatform();
                // Null, 0 or any platform outside 1 to 3 keeps the stored version code
                // untranslated.
                if (null != platform && platform != 0) {
                    if (platform == 1) {
                        info.setPlatformVersion(
                                systemService.getDicName(platformVersion, "Android").get("name").toString());
                    } else if (platform == 2) {
                        info.setPlatformVersion(
                                systemService.getDicName(platformVersion, "Windows").get("name").toString());
                    } else if (platform == 3) { // linux平台
                        info.setPlatformVersion(
                                systemService.getDicName(platformVersion, "Linux").get("name").toString());
                    }
                }

            }
            // 获取sdk的名称
            if (StringUtils.isNotBlank(info.getName())) {
                // The stored name is a dictionary code looked up under "sdkName"; a blank name is
                // kept.
                info.setName(systemService.getDicName(info.getName(), "sdkName").get("name").toString());
            }
            // 获取文件的全路径
            Long updateTime = info.getUpdateTime();
            String zipPath = info.getZipPath();
            String expPath1 = info.getExpPath1();
            String expPath2 = info.getExpPath2();
            String apiPath = info.getApiPath();
            // The update time chooses how paths become URLs: at or before FILE_SWITCH_TIME the CDN
            // base is prefixed, so a time exactly equal to it takes this branch. With a null
            // update time all four paths stay as stored. zipPath and expPath1 are skipped when
            // blank, while expPath2 and apiPath are skipped only when empty, so a whitespace-only
            // value of those two is still converted.
            if (null != updateTime && updateTime <= Constants.FILE_SWITCH_TIME) {
                if (StringUtils.isNotBlank(zipPath)) {
                    info.setZipPath(Constants.SERVER_SDK_CDN_URL + zipPath);
                }
                if (StringUtils.isNotBlank(expPath1)) {
                    info.setExpPath1(Constants.SERVER_SDK_CDN_URL + expPath1);
                }
                if (StringUtils.isNotEmpty(expPath2)) {
                    info.setExpPath2(Constants.SERVER_SDK_CDN_URL + expPath2);
                }
                if (StringUtils.isNotEmpty(apiPath)) {
                    info.setApiPath(Constants.SERVER_SDK_CDN_URL + apiPath);
                }
            } else if (null != updateTime && updateTime > Constants.FILE_SWITCH_TIME) {
                if (StringUtils.isNotBlank(zipPath)) {
                    info.setZipPath(developerInfoService.getUploadPicUrl(zipPath, null, false));
                }
                if (StringUtils.isNotBlank(expPath1)) {
                    info.setExpPath1(developerInfoService.getUploadPicUrl(expPath1, null, false));
                }
                if (StringUtils.isNotEmpty(expPath2)) {
                    info.setExpPath2(developerInfoService.getUploadPicUrl(expPath2, null, false));
                }
                if (StringUtils.isNotEmpty(apiPath)) {
                    info.setApiPath(developerInfoService.getUploadPicUrl(apiPath, null, false));
                }
            }

        }
        return dataList;
    }

    /**
     * SDK的查询获取下载次数
     */

    @RequestMapping(value = "/sdk/info/countDownloads.do")
    public @ResponseBody ReturnCodeUtil countDownloads(String sdkId, String version, Boolean isLatest) {
        String message = "success";
        // All three parameters are required; a blank id or version, or a missing isLatest, returns
        // code 1 without calling the service.
        if (StringUtils.isBlank(sdkId) || StringUtils.isBlank(version) || null == isLatest) {
            message = "参数错误";
            return new ReturnCodeUtil(1, "参数错误");
        }
        try {
            // The count comes back as the reply body; any exception becomes code 2 and is not
            // logged.
            Long count = tSdkFrontService.countDownloads(sdkId, version, isLatest);
            return new ReturnCodeUtil(count);
        } catch (Exception e) {
            message = "统计下载次数出错";
            return new ReturnCodeUtil(2, message);
        }
    }

    /***
     * 根据用户id查询sdk下载地址
     */
    @RequestMapping(value = "/sdk/info/getSdksByUserId.do")
    public @ResponseBody ReturnCodeUtil getSdksByUserId() {
        String message = "success";
        try {
            // The current user is read with no operator check, so an anonymous call fails inside
            // the try and returns code 1.
            TAccountInfo currUser = OperatorUtil.<TAccountInfo> getOperator().getCurrUser();
            List<Map<String, Object>> dataList = tSdkFrontService.getSdksByUserId(currUser.getId());
            return new ReturnCodeUtil(dataList);
        } catch (Exception e) {
            message = "根据用户Id查询用户授权SDk出错";
            return new ReturnCodeUtil(1, message);
        }

    }

    /**
     * 清除更新标记
     */
    @RequestMapping(value = "/sdk/info/removeUpdataFlag.do")
    public @ResponseBody ReturnCodeUtil removeUpdataFlag(String sdkId, String appId) {
        String message = "success";
        // Both ids must be non-blank, otherwise code 1 is returned before the service is called.
        if (StringUtils.isBlank(sdkId) || StringUtils.isBlank(appId)) {
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            tSdkFrontService.removeUpdateFlag(sdkId, appId);
            // Success carries no data, only the no-argument ReturnCodeUtil.
            return new ReturnCodeUtil();
        } catch (Exception e) {
            message = "消除授权SDK更新标记失败";
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * Requires sdkId and isLatest; authority is recomputed from the operator as in getSdksByName,
     * so the passed sdkAuthority never reaches the service.
     */
    @RequestMapping(value = "/sdk/info/getApiMdsInfo.do")
    public @ResponseBody ReturnCodeUtil getApiMds(String sdkId, Boolean isLatest, Integer sdkAuthority) {
        String message = "success";
        if (StringUtils.isBlank(sdkId) || null == isLatest) {
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            // 登陆身份校验
            Operator operator = OperatorUtil.getOperator();
            if (null != operator) {
                TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
                if (null != accountInfo.getAccType()) {
                    sdkAuthority = accountInfo.getAccType();
                } else {
                    sdkAuthority = 2;
                }
            } else {
                sdkAuthority = 2;
            }
            List<APICondition> condition = tSdkFrontService.getApiMdsBySdkId(sdkId, isLatest, sdkAuthority);
            if (null != condition && condition.size() > 0) {
                for (APICondition info : condition) {
                    String apiMdPath = info.getApiMdPath();
                    if (StringUtils.isNotBlank(apiMdPath)) {
                        info.setApiMdPath(apiMdPath);
                    }
                }
            }
            // The service list is returned as is, which may be null or empty.
            return new ReturnCodeUtil(condition);
        } catch (Exception e) {
            logger.error("获取api的MD地址错误", e);
            message = "获取API文档出错";
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * Uses codes 301 for a blank id and 302 for a failure, not the 1 and 2 used by the other
     * endpoints; authority comes only from the operator, defaulting to 2.
     */
    @RequestMapping(value = "/sdk/info/getSdkSummaryBySdkId.do")
    public @ResponseBody ReturnCodeUtil getSdkSummaryBySdkId(String sdkId) {
        if (StringUtils.isBlank(sdkId)) {
            return new ReturnCodeUtil(301, "参数错误");
        }

        try {
            Operator operator = OperatorUtil.getOperator();
            Integer sdkAuthority = 2;
            if (null != operator) {
                TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
                if (null != accountInfo.getAccType()) {
                    sdkAuthority = accountInfo.getAccType();
                }
            }
            Map<String, Object> result = tSdkFrontService.getSdkSummaryBySdkId(sdkId, sdkAuthority);
            return new ReturnCodeUtil(result);
        } catch (Exception e) {
            e.printStackTrace();
            // The log line records only the sdkId; the exception itself is printed to standard
            // error.
            logger.error("查询sdkId为：" + sdkId + "的概述出错");
            return new ReturnCodeUtil(302, "查询sdk概述异常");
        }
    }

    /**
     * Same validation, authority rule and 301/302 codes as getSdkSummaryBySdkId, but asks the
     * service for the new-user guide.
     */
    @RequestMapping(value = "/sdk/info/getSdkNewGuideBySdkId.do")
    public @ResponseBody ReturnCodeUtil getSdkNewGuideBySdkId(String sdkId) {
        if (StringUtils.isBlank(sdkId)) {
            return new ReturnCodeUtil(301, "参数错误");
        }

        try {
            Operator operator = OperatorUtil.getOperator();
            Integer sdkAuthority = 2;
            if (null != operator) {
                TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
                if (null != accountInfo.getAccType()) {
                    sdkAuthority = accountInfo.getAccType();
                }
            }
            Map<String, Object> result = tSdkFrontService.getSdkNewGuideBySdkId(sdkId, sdkAuthority);
            return new ReturnCodeUtil(result);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查询sdkId为：" + sdkId + "的新手指南出错");
            return new ReturnCodeUtil(302, "查询sdk新手指南异常");
        }
    }

    /**
     * Validates and derives authority exactly as getApiMds does, then returns the service's list
     * of maps without any conversion; failures give code 2 and are logged with the exception.
     */
    @RequestMapping(value = "/sdk/info/getDevGuideInfo.do")
    public @ResponseBody ReturnCodeUtil getDevGuideInfo(String sdkId, Boolean isLatest, Integer sdkAuthority) {
        String message = "success";
        if ((StringUtils.isBlank(sdkId) || null == isLatest)) {
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            // 登陆身份校验
            Operator operator = OperatorUtil.getOperator();
            if (null != operator) {
                TAccountInfo accountInfo = OperatorUtil.getOperator().getCurrUser();
                if (null != accountInfo.getAccType()) {
                    sdkAuthority = accountInfo.getAccType();
                } else {
                    sdkAuthority = 2;
                }
            } else {
                sdkAuthority = 2;
            }
            List<Map<String, Object>> condition = tSdkFrontService.getDevGuideInfo(sdkId, isLatest, sdkAuthority);
            return new ReturnCodeUtil(condition);
        } catch (Exception e) {
            logger.error("获取api的MD地址错误", e);
            message = "获取API文档出错";
            return new ReturnCodeUtil(2, message);
        }
    }

}
