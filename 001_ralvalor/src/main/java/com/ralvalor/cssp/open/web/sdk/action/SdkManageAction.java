/*
 * Serves the administrator's JSON endpoints for SDK records. They count records by status, page
 * through published and removed SDKs, show detail, unshelve and delete SDKs, and list history
 * versions and platform versions. Each endpoint validates its parameters first and returns code 1
 * on bad input; it then calls the remote SDK service and maps any exception to an error code.
 * Before list or detail results are returned, the two getNameByDicCode overloads replace the
 * dictionary codes for name and platform version with display names from SystemService. They also
 * turn stored file paths into download URLs. Unshelving and deletion then write an operate log
 * tagged with the system-manager module type.
 */
package com.ralvalor.cssp.open.web.sdk.action;

import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ListMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.service.sdk.service.TSdkInfoService;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.SystemService;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/***
 *SDK管理Action层
 */
@Controller
public class SdkManageAction extends BaseAction{

    /**
     * The service proxies are fetched once per controller instance and shared by all requests.
     */
    private TSdkInfoService tSdkInfoService = DefaultServiceRefer
            .getServiceRefer(TSdkInfoService.class);
    private SystemService systemService = DefaultServiceRefer.getServiceRefer(SystemService.class);
    private DeveloperInfoService developerInfoService =
            DefaultServiceRefer.getServiceRefer(DeveloperInfoService.class);
    /**
     * This static field hides the logger inherited from BaseAction, so calls in this class use the
     * platform Logger with its type and extra-data overloads.
     */
    private static Logger logger = LoggerFactory.getLogger(SdkManageAction.class);
    /**
     * 按状态和条件统计SDK的数量
     */
    @RequestMapping("/sdk/info/countSDK.do")
    @ResponseBody
    public ReturnCodeUtil countSDK(Integer status,SdkQueryCondition condition){
        //默认返回信息
        String message = "success";
        Long count= 0L;
        // Status is required. The condition may be null and is passed to the service unchanged.
        if (null == status) {
            message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        try {
            count = tSdkInfoService.countSDK(status,condition);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(2, "统计发布SDK数量错误");
        }
        // On success the count itself is the payload of the returned ReturnCodeUtil.
        return new ReturnCodeUtil(count);
    }

    /**
     *分页查询已发布SDK列表
     */
    @RequestMapping("/sdk/info/queryPublishedSdkList.do")
    @ResponseBody
    public ReturnCodeUtil ajaxPublishedSdkList(Long pageNo, Integer pageSize,
                                                      SdkQueryCondition sdkQueryCondition){
        String message = "success";
        // Both paging values must be present and at least 1. For example, pageNo=0 or a missing
        // pageSize returns code 1 before the service is called.
        if (null == pageNo || pageNo < 1) {
            message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        if (null == pageSize || pageSize < 1) {
            message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        ReturnCodeUtil returnCodeUtil ;
        try {
            returnCodeUtil = tSdkInfoService.ajaxPublishedSdkList(pageNo,pageSize,sdkQueryCondition);
            // The service result must carry a ListMessage, because getNameByDicCode casts its
            // message. Any failure during that rewrite, such as a dictionary lookup without a
            // "name" entry, lands in the catch and yields code 2.
            returnCodeUtil = getNameByDicCode(returnCodeUtil);
        } catch (Exception e) {
            returnCodeUtil = new ReturnCodeUtil(2,"查询已发布SDK列表失败");
        }
        return returnCodeUtil;
    }

    /**
     *分页查询已下架SDK列表
     */
    @RequestMapping("/sdk/info/queryRemovedSdkList.do")
    @ResponseBody
    public ReturnCodeUtil ajaxRemovedSdkList(Long pageNo, Integer pageSize,
                                                    SdkQueryCondition sdkQueryCondition){
        String message = "success";
        if (null == pageNo || pageNo < 1) {
            message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        if (null == pageSize || pageSize < 1) {
            message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        ReturnCodeUtil returnCodeUtil ;
        try {
            // This mirrors the published list, except that failures return code 1 (the same code
            // as bad input) and the stack trace is printed.
            returnCodeUtil = tSdkInfoService.ajaxUnShelveSdkList(pageNo,pageSize,sdkQueryCondition);
            returnCodeUtil = getNameByDicCode(returnCodeUtil);
        } catch (Exception e) {
            returnCodeUtil = new ReturnCodeUtil(1,"查询已下架SDK列表失败");
            e.printStackTrace();
        }
        return returnCodeUtil;
    }

    /**
     * 根据字典表项换名称
     */
    public ReturnCodeUtil getNameByDicCode(ReturnCodeUtil returnCodeUtil) {
        // Rows are processed only when the ListMessage total is above zero; otherwise the result
        // passes through untouched.
        ListMessage listMessage = (ListMessage)returnCodeUtil.getMessage();
        if(listMessage.getTotal() > 0) {
            List<Map<String , Object>> dataList = listMessage.getDataList();
            for(int i = 0; i < dataList.size() ; i ++) {
                // Rows are cast to SdkInfoCondition even though the list is typed as maps. Because
                // generics are erased, this works only when the service filled the list with
                // SdkInfoCondition objects.
                SdkInfoCondition info = (SdkInfoCondition)dataList.get(i);
                String modelId = info.getName();
                String platformVersion = info.getPlatformVersion();
                // The platform is compared by unboxing, so it must be non-null here, unlike the
                // detail overload, which checks for null first.
                if(info.getPlatform()==1){
                    // getDicName must return a map with a non-null "name" entry, since toString is
                    // called on it directly.
                    info.setPlatformVersion(systemService.getDicName(platformVersion,"Android").get("name").toString());
                }
                else if(info.getPlatform()==2){
                    info.setPlatformVersion(systemService.getDicName(platformVersion,"Windows")
                            .get("name").toString());
                }
                else if(info.getPlatform()==3){
                    info.setPlatformVersion(systemService.getDicName(platformVersion,"Linux").get("name").toString());
                }
                if(StringUtils.isNotBlank(info.getName())){
                    info.setName(systemService.getDicName(info.getName(),"sdkName").get("name").toString());
                }
                String zipPath = info.getZipPath();
                // The zip path is prefixed without any blank check. For example, "a/b.zip" becomes
                // SERVER_SDK_CDN_URL + "a/b.zip".
                info.setZipPath(Constants.SERVER_SDK_CDN_URL+zipPath);
                String expPath1 = info.getExpPath1();
                // expPath1 uses isNotBlank while the later paths use isNotEmpty. A whitespace-only
                // expPath1 is therefore left as is, whereas whitespace-only values in the other
                // fields get the prefix.
                if (StringUtils.isNotBlank(expPath1)) {
                    info.setExpPath1(Constants.SERVER_SDK_CDN_URL+expPath1);
                }
                String expPath2 = info.getExpPath2();
                if(StringUtils.isNotEmpty(expPath2)){
                    info.setExpPath2(Constants.SERVER_SDK_CDN_URL+expPath2);
                }
                String apiPath = info.getApiPath();
                if(StringUtils.isNotEmpty(apiPath)){
                    info.setApiPath(Constants.SERVER_SDK_CDN_URL+apiPath);
                }
                String summaryPath = info.getSummaryPath();
                if(StringUtils.isNotEmpty(summaryPath)){
                    info.setSummaryPath(Constants.SERVER_SDK_CDN_URL+summaryPath);
                }
                String newGuidePath = info.getNewGuide();
                if(StringUtils.isNotEmpty(newGuidePath)){
                    info.setNewGuide(Constants.SERVER_SDK_CDN_URL+newGuidePath);
                }
                String devGuidePath = info.getDevGuide();
                if(StringUtils.isNotEmpty(devGuidePath)){
                    info.setDevGuide(Constants.SERVER_SDK_CDN_URL+devGuidePath);
                }
            }
        }
        return returnCodeUtil;
    }
    /**
     * The detail variant: a null or zero platform leaves the version code untouched. Paths
     * beginning with "group" are resolved through developerInfoService.getUploadPicUrl, and other
     * non-empty paths get the CDN prefix. The apiPath, newGuide, devGuide and summaryPath values
     * are left unchanged when they begin with "<". The checked exceptions declared here come from
     * the calls it makes, and querySdkDetail catches them.
     */
    public SdkInfoCondition getNameByDicCode(SdkInfoCondition condition) throws InvalidKeyException, NumberFormatException, NoSuchAlgorithmException {
        String name = condition.getName();
        String platformVersion = condition.getPlatformVersion();
        if(StringUtils.isNotBlank(name)){
            condition.setName(systemService.getDicName(name,"sdkName").get("name").toString());
        }
        Integer platform = condition.getPlatform();
        // Checking for null before comparing avoids a NullPointerException from unboxing the
        // Integer.
        if (null != platform && platform != 0) {
            if (condition.getPlatform() == 1) {
                condition.setPlatformVersion(systemService.getDicName(platformVersion, "Android").get("name").toString());
            } else if (condition.getPlatform() == 2) {
                condition.setPlatformVersion(systemService.getDicName(platformVersion, "Windows").get("name").toString());
            } else if (condition.getPlatform() == 3) {
                condition.setPlatformVersion(systemService.getDicName(platformVersion, "Linux").get("name").toString());
            }
        }
        Integer status = condition.getStatus();
        String zipPath = condition.getZipPath();
        String expPath1 = condition.getExpPath1();
        String expPath2 = condition.getExpPath2();
        String apiPath = condition.getApiPath();
        if(StringUtils.isNotBlank(zipPath)){
            // Paths starting with "group" are passed to getUploadPicUrl with null and false,
            // instead of being given the CDN prefix.
            if(zipPath.startsWith("group")){
                condition.setZipPath(developerInfoService.getUploadPicUrl(zipPath,null,false));
            }else {
                condition.setZipPath(Constants.SERVER_SDK_CDN_URL + zipPath);
            }
        }
        if (StringUtils.isNotBlank(expPath1)) {
            if (expPath1.startsWith("group")) {
                condition.setExpPath1(developerInfoService.getUploadPicUrl(expPath1,null,false));
            } else {
                condition.setExpPath1(Constants.SERVER_SDK_CDN_URL + expPath1);
            }
        }
        if (StringUtils.isNotEmpty(expPath2)) {
            if (expPath2.startsWith("group")) {

                condition.setExpPath2(developerInfoService.getUploadPicUrl(expPath2,null,false));
            } else {
                condition.setExpPath2(Constants.SERVER_SDK_CDN_URL + expPath2);
            }
        }
        // A value starting with "<" is kept verbatim. For example, "<p>text" stays as is, while
        // "docs/api.pdf" becomes SERVER_SDK_CDN_URL + "docs/api.pdf".
        if (StringUtils.isNotEmpty(apiPath)&&!apiPath.startsWith("<")) {
            if (apiPath.startsWith("group")) {
                condition.setApiPath(developerInfoService.getUploadPicUrl(apiPath,null,false));
            } else {
                condition.setApiPath(Constants.SERVER_SDK_CDN_URL + apiPath);
            }
        }
        String newGuide = condition.getNewGuide();
        if (StringUtils.isNotEmpty(newGuide)&&!newGuide.startsWith("<")) {
            if (newGuide.startsWith("group")) {
                condition.setNewGuide(developerInfoService.getUploadPicUrl(newGuide,null,false));
            } else {
                condition.setNewGuide(Constants.SERVER_SDK_CDN_URL + newGuide);
            }
        }
        String devGuide = condition.getDevGuide();
        if (StringUtils.isNotEmpty(devGuide)&&!devGuide.startsWith("<")) {
            if (devGuide.startsWith("group")) {
                condition.setDevGuide(developerInfoService.getUploadPicUrl(devGuide,null,false));
            } else {
                condition.setDevGuide(Constants.SERVER_SDK_CDN_URL + devGuide);
            }
        }
        String summaryPath = condition.getSummaryPath();
        if (StringUtils.isNotEmpty(summaryPath)&&!summaryPath.startsWith("<")) {
            if (summaryPath.startsWith("group")) {
                condition.setSummaryPath(developerInfoService.getUploadPicUrl(summaryPath,null,false));
            } else {
                condition.setSummaryPath(Constants.SERVER_SDK_CDN_URL + summaryPath);
            }
        }
        return condition;
    }

    /**
     *查看SDK详细信息
     */
    @RequestMapping("/sdk/info/querySdkDetail.do")
    @ResponseBody
    public ReturnCodeUtil querySdkDetail(String sdkId,Integer status,String version) {
        // sdkId and status are required. The version may be null and is passed to the service as
        // given.
        if (StringUtils.isBlank(sdkId) || null == status) {
            ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil(1,"参数错误,查询详细信息错误");
            return returnCodeUtil;
        }
        ReturnCodeUtil returnCodeUtil ;
        try {
           SdkInfoCondition sdkInfoCondition = tSdkInfoService.querySdkDetail(sdkId,status,version);
           // The rewritten detail object is the payload. If the service returns null,
           // getNameByDicCode throws, and the catch turns that into code 2.
           returnCodeUtil = new ReturnCodeUtil(getNameByDicCode(sdkInfoCondition));
        } catch (Exception e) {
            returnCodeUtil = new ReturnCodeUtil(2,"查看详细信息出错");
            e.printStackTrace();
        }
        return returnCodeUtil;
    }
    /**
     *根据sdkId和Version进行选择下架
     */
    @RequestMapping("/sdk/info/removeSdk.do")
    @ResponseBody
    public ReturnCodeUtil removeSdk(String sdkId,String version,Boolean isLatest) {
        // 默认返回信息(默认返回成功信息)
        String message = "success";
        // isLatest is a Boolean, so when the request parameter is absent it binds to null and the
        // request is rejected here.
        if (StringUtils.isBlank(sdkId) || StringUtils.isBlank(version) || null == isLatest) {
                message = "参数错误";
            return new ReturnCodeUtil(1,message);
        }
        try {
            // The current operator is read before unshelving, because its id is passed to the
            // service as the acting user and its name goes into the log.
            TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
            tSdkInfoService.unShelveSDK(sdkId,version,isLatest,currUser.getId());
            //添加日志记录
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
                    LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}下架SDK{},下架版本号为{}",currUser.getUserName(),sdkId,version);
        } catch (Exception e) {
            message = "下架SDK失败";
            e.printStackTrace();
            return new ReturnCodeUtil(2,message);
        }
        return new ReturnCodeUtil();
    }
    /**
     * 删除SDK及其文件目录
     */
    @RequestMapping("/sdk/info/deleteSdk.do")
    @ResponseBody
    public ReturnCodeUtil deleteSdk(String sdkId) {
        // 默认返回信息(默认返回成功信息)
        String message = "success";
        if (StringUtils.isBlank(sdkId)) {
            message = "参数错误,删除SDK失败";
            return new ReturnCodeUtil(1, message);
        }
        try {
            // sdkId is appended directly to SDK_CDN_URL, with no separator added, so the resolved
            // directory depends on how that constant ends.
            File file = new File(Constants.SDK_CDN_URL + sdkId);
            // The canonical-path check runs before anything is removed. An id such as "../x" that
            // resolves outside the SDK directory is rejected with code 1, and neither the record
            // nor the files are touched.
            if (!isInsideSdkDirectory(file)) {
                message = "参数错误,删除SDK失败";
                return new ReturnCodeUtil(1, message);
            }
            // 根据sdkId删除SDK
            tSdkInfoService.deleteSdk(sdkId);
            // Files are removed only after the record deletion returns, so an exception from the
            // service leaves the directory on disk.
            deleteDirectory(file);
        } catch (Exception e) {
            e.printStackTrace();
            message = "删除SDK失败";
            return new ReturnCodeUtil(2, message);
        }
        //添加日志记录
        TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
        // The operator is read outside the try block, so a failure there propagates out of the
        // endpoint instead of yielding code 2, even though the deletion already happened.
        logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
                LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                "管理员{}删除了SDK{}",currUser.getUserName(),sdkId);
        return new ReturnCodeUtil();
    }
    /**
     * 判断文件是否位于SDK目录之下
     */
    private static boolean isInsideSdkDirectory(File target) throws IOException {
        // Both paths are canonicalized, and the base gets a trailing separator. For example, with
        // base /data/sdk the prefix is /data/sdk/, so /data/sdk2/x does not match. The base
        // directory itself also fails, since its canonical path lacks the trailing separator.
        String base = new File(Constants.SDK_CDN_URL).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     *递归删除目录下的所有文件及子目录下所有文件
     * @param file 将要删除的文件目录
     */
    private void deleteDirectory(File file) {
        // Deletion is depth-first: children go before their parent, because File.delete removes a
        // directory only when it is empty.
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteDirectory(files[i]);
            }
        }
        logger.info("删除文件："+ file.getAbsolutePath());
        file.delete();
    }

    /**
     * 获取sdk的历史版本号
     */
    @RequestMapping("/sdk/info/getHistoryVerNo.do")
    @ResponseBody
    public ReturnCodeUtil getHistoryVerNo(String sdkId) {
        // 默认返回信息
        String message = "success";
        if (StringUtils.isBlank(sdkId)) {
            message = "参数错误，查询历史版本号错误";
            return new ReturnCodeUtil(1, message);
        }

        try {
            // The history version list from the service is returned unchanged as the payload.
            List<Map<String,Object>> verList = tSdkInfoService.getHistoryVerNoList(sdkId);
            return new ReturnCodeUtil(verList);
        } catch (Exception e) {
            message = "获取SDK名称错误";
            e.printStackTrace();
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * 获取运行平台对应的版本列表
     */
    @RequestMapping("/sdk/info/getPlatformVersion.do")
    @ResponseBody
    public ReturnCodeUtil getPlatformVersion(Integer platform) {
        // 默认返回信息
        String message = "success";
        if (null == platform) {
            message = "参数错误,获取运行环境错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            // Only positive platform codes are looked up; zero or negative values return an
            // empty-string payload. The code is first resolved in the "platform" dictionary, and
            // the "name" from that lookup is then passed to getDicValues, whose list becomes the
            // payload.
            if(null!=platform&&platform>0) {
                Map<String, Object> platformMap = systemService.getDicName(String.valueOf(platform), "platform");
                List<Map<String, Object>> nameList = systemService.getDicValues(platformMap.get("name").toString());
                return new ReturnCodeUtil(nameList);
            }else{
                return new ReturnCodeUtil("");
            }
        } catch (Exception e) {
            message = "获取SDK名称错误";
            e.printStackTrace();
            return new ReturnCodeUtil(2, message);
        }
    }
}
