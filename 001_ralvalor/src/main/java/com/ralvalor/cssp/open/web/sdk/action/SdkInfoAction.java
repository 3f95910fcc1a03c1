/*
 * Spring MVC controller behind the admin pages that create and update SDK entries, from upload to
 * publish. A client first takes a UUID from getSdkId to use as the sdkId. It checks the name,
 * version and SHA-1 values, then uploads each zip through handleFile, which stores it under a
 * per-sdkId temp folder and returns the relative path "sdkId/renamedFile". saveSdkInfo or
 * updateSdkVer passes those paths back in the condition. copyFileToDirectory then copies the
 * staged zips into the CDN sync folder and removes the temp copies before TSdkInfoService writes
 * the record. Each outcome is a ReturnCodeUtil carrying a numeric code and a message.
 */
package com.ralvalor.cssp.open.web.sdk.action;

import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.core.util.SHA1SUMUtil;
import com.ralvalor.cssp.open.core.util.ZipUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.service.sdk.service.TSdkInfoService;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.SystemService;
import com.ralvalor.cssp.open.web.util.FileUtil;
import com.ralvalor.cssp.open.web.util.HttpSessionUtil;
import com.ralvalor.cssp.open.web.util.SpellUtil;
import com.ralvalor.cssp.open.web.util.UUIDUtil;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.ApplicationInit;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * Description: SDK基本信息控制类
 */
@Controller
public class SdkInfoAction extends BaseAction {
    /**
     * One static logger shared by every request. The inner UploadFile class declares its own
     * logger instead.
     */
    private static Logger logger = LoggerFactory.getLogger(SdkInfoAction.class);
    /**
     * Remote service proxies are looked up once, when the controller is built. tSdkInfoService
     * handles every version, name and save/update check.
     */
    private TSdkInfoService tSdkInfoService = DefaultServiceRefer.getServiceRefer(TSdkInfoService.class);
    /**
     * In the shown code this service is used only by getSdkName, to read dictionary values.
     */
    private SystemService systemService = DefaultServiceRefer.getServiceRefer(SystemService.class);
    /**
     * Used only by getUploadFileUrl.
     */
    private DeveloperInfoService developerInfoService = DefaultServiceRefer.getServiceRefer(DeveloperInfoService.class);





    /**
     * 将UUID作为SDKID返回
     *
     * @param response
     */
    @RequestMapping(value = "/sdk/add/getSdkId.do")
    @ResponseBody
    public ReturnCodeUtil getSdkId(HttpServletResponse response) {
        // Each call gives a new UUID. The client sends it back as sdkId, and it becomes both the
        // temp subfolder in handlerFile and the CDN folder in copyFileToDirectory.
        return new ReturnCodeUtil(UUIDUtil.getUUID());
    }

    /**
     * 校验版本号
     *
     * @param platform
     * @param sdkId
     * @param version
     * @param internalVersion
     */
    @RequestMapping(value = "/sdk/add/checkVersionIsExist.do")
    @ResponseBody
    public ReturnCodeUtil checkVersionIsExist(Integer platform, String sdkId, String version, String internalVersion) {
        String message = "success";
        //验证参数
        if (StringUtils.isBlank(sdkId) || null == platform || platform == 0) {
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        // Only one of version and internalVersion is required. Both are passed on, and the service
        // decides how to match them.
        if (StringUtils.isBlank(version) && StringUtils.isBlank(internalVersion)) {
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            // The service returns true when the given version already exists for this sdkId and
            // platform.
            boolean flag = tSdkInfoService.checkVersionIsExist(sdkId, platform, version, internalVersion);
            //存在版本号返回2，不存在ReturnCodeUtil中result为true
            if (flag) {
                message = "版本号重复";
                return new ReturnCodeUtil(2, message);
            }
            return new ReturnCodeUtil("版本号不同");
        } catch (Exception e) {
            message = "检测版本号是否重复错误";
            e.printStackTrace();
            return new ReturnCodeUtil(3,message);
        }

    }

    /**
     * 保存新添加的SDK信息
     *
     * @return
     */

    @RequestMapping(value = "/sdk/add/saveSdkInfo.do")
    @ResponseBody
    public ReturnCodeUtil saveSDKInfo(MultipartFile logoFile, SdkInfoCondition condition) {
        // Only these fields are required. expPath2, expHashVal2, the demo 2 intro and the document
        // paths are optional and are handled in copyFileToDirectory.
        if (null == logoFile || StringUtils.isBlank(condition.getName()) || null == condition.getPlatform() ||
                StringUtils.isBlank(condition.getPlatformVersion()) || null == condition.getSdkAuthority() ||
                StringUtils.isBlank(condition.getCopyright()) || StringUtils.isBlank(condition.getPreposeVersion()) ||
                StringUtils.isBlank(condition.getVersion()) || StringUtils.isBlank(condition.getInternalVersion()) ||
                StringUtils.isBlank(condition.getZipPath()) || StringUtils.isBlank(condition.getZipHashVal()) ||
                StringUtils.isBlank(condition.getZipInfo()) || StringUtils.isBlank(condition.getExpHashVal1()) ||
                StringUtils.isBlank(condition.getExpPath1()) || StringUtils.isBlank(condition.getDemo1Intro())) {
            return new ReturnCodeUtil(210, "参数错误");
        }

        try {
            // A name already used on the same platform is rejected with 211 before anything is
            // uploaded or copied. A failing check returns 212.
            boolean flag = tSdkInfoService.checkSdkNamePlatform(condition.getName(), condition.getPlatform());
            if (flag) {
                return new ReturnCodeUtil(211, "该平台下的SDK已经添加，请进行SDK更新操作");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("校验sdk名称和平台错误");
            String message = "校验sdk和平台出错";
            return new ReturnCodeUtil(212, message);
        }
        // The sdkId comes from the client unchanged; it is normally the value getSdkId issued. It
        // names the CDN folder created later.
        String sdkId = condition.getSdkId();

        //获取logo的url
        try {
            // The logo is uploaded first. The stored logoPath is the configured "fast.server.url"
            // value with the returned file id appended directly, so that setting must already end
            // with any separator it needs.
            String fid = FileUtil.uploadLogo(logoFile.getInputStream(), logoFile.getOriginalFilename());
            logger.info("向fastdfs上传logo图片成功，SDK的sdkId为" + sdkId);
            condition.setLogoPath(ApplicationInit.sysProp.get("fast.server.url") + fid);

        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(213, "上传缩略图失败，请重新添加SDK");
        }

        //拷贝文件到指定目录
        try {
            // copyFileToDirectory reports its own failures as a result with code 312, which is
            // returned unchanged. Only exceptions thrown out of it become 314.
            ReturnCodeUtil result = this.copyFileToDirectory(condition);
            if (!result.isResult()) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(314, "发布SDK异常");
        }

        //保存SDK信息到数据库
        try {
            // The files are already in the CDN folder at this point. The current operator is cast
            // to TUser and its id is saved as the operateId of the record.
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            condition.setOperateId(currUser.getId());
            tSdkInfoService.saveSdkInfo(condition);
            // Writes an operation-log entry tagged with the system-manager model type. The entry
            // lists the admin name, platform, SDK name and external version.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}添加了平台为{}的SDK[{}]，外部版本号为{}", currUser.getUserName(), condition.getPlatform(), condition.getName(), condition.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(314, "发布SDK异常");
        }
        // A success result: the same no-argument form copyFileToDirectory returns on success,
        // which callers test with isResult().
        return new ReturnCodeUtil();
    }

    /**
     * Updates an existing SDK version. Unlike saveSDKInfo, it checks no fields and does not test
     * the name/platform pair. It copies the staged files, then calls updateSdkVer, and any failure
     * in either step returns code 203.
     */
    @RequestMapping(value = "/sdk/info/updateSdkVer.do")
    @ResponseBody
    public ReturnCodeUtil updateSDKInfo(MultipartFile logoFile, SdkInfoCondition condition) {
        //拷贝文件到指定目录
        try {
            ReturnCodeUtil result = this.copyFileToDirectory(condition);
            if (!result.isResult()) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(203, "发布SDK异常");
        }
        //保存SDK信息到数据库
        try {
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            condition.setOperateId(currUser.getId());
            tSdkInfoService.updateSdkVer(condition);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}更新了SDK[{}]，外部版本号为{}", currUser.getUserName(), condition.getSdkId(), condition.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(203, "更新SDK异常");
        }
        return new ReturnCodeUtil();
    }

    /**
     * Filled in by getMdPath during its recursive walk and cleared at the start of every
     * unZipAndGetMd call. It is an instance field, so it keeps the last match of the latest walk.
     */
    String mdPath = "";

    /**
     * Unpacks the zip kept in the CDN folder into a folder of the same name under SDK_API_URL. It
     * then returns the relative path of a Markdown file found inside, or "" if the folder is
     * missing.
     */
    public String unZipAndGetMd(final String zipPath, final String sdkId, List<File> fileList) {
        mdPath = "";
        // The target folder is the zip path without its ".zip" suffix. For example,
        // "abc/demo_v1.0.zip" unpacks into SDK_API_URL + "abc/demo_v1.0". A path with no ".zip"
        // makes lastIndexOf return -1, and substring then throws.
        final String descPath = Constants.SDK_API_URL + zipPath.substring(0, zipPath.lastIndexOf(".zip"));
        // The archive is read from the CDN folder, where copyFileToDirectory places the staged
        // zips.
        final String path = Constants.SDK_CDN_URL + zipPath;
        File descDir = new File(descPath);
        if (!descDir.exists()) {
            descDir.mkdirs();
        }
        // The unpacked folder is added to the caller's list so the caller can track it, for
        // example to remove it later with deleteDirectory(List).
        fileList.add(descDir);
        new ZipUtil().unZip(path, descPath);
        if (descDir.exists()) {
            this.getMdPath(descDir, sdkId);
            // Backslashes are turned into forward slashes so that Windows file paths give
            // URL-style relative paths.
            return mdPath.replace("\\", "/");
        } else {
            return "";
        }
    }

    //获取.md的路径
    public void getMdPath(File file, String sdkId) {
        // A match is any file whose path ends in ".md". The path is cut at the first place the
        // sdkId appears, so any earlier occurrence in the base path moves the cut, and an sdkId
        // missing from the path makes substring throw.
        if (file.isFile() && file.getAbsolutePath().endsWith(".md")) {
            String path = file.getPath();
            //切割得到相对路径如sdkID/xxx/xxx.md
            mdPath = path.substring(path.indexOf(sdkId));
            System.out.println(mdPath);
            return;
        }
        // The search goes depth-first in listFiles order. A match only ends the call that found
        // it, so the parent loop goes on and a later match overwrites the field: the last .md
        // visited wins.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (file.isDirectory()) {
                    this.getMdPath(files[i], sdkId);
                }
            }
        }

    }

    /**
     * Works like mdPath, but for index.html: set by getIndexPath and cleared by unZipAndGetIndex.
     */
    String htmlPath = "";

    /**
     * Same unpacking steps as unZipAndGetMd, but it returns the relative path of an index.html
     * file instead of a Markdown file.
     */
    public String unZipAndGetIndex(final String zipPath, final String sdkId, List<File> listFile) {
        htmlPath = "";
        final String descPath = Constants.SDK_API_URL + zipPath.substring(0, zipPath.lastIndexOf(".zip"));
        final String path = Constants.SDK_CDN_URL + zipPath;
        File descDir = new File(descPath);
        if (!descDir.exists()) {
            descDir.mkdirs();
        }
        listFile.add(descDir);
        new ZipUtil().unZip(path, descPath);
        if (descDir.exists()) {
            this.getIndexPath(descDir, sdkId);
            return htmlPath.replace("\\", "/");
        } else {
            return "";
        }
    }

    //获取html的路径
    public void getIndexPath(File file, String sdkId) {
        // The suffix test also matches names such as "myindex.html". As in getMdPath, the last
        // match visited wins.
        if (file.isFile() && file.getAbsolutePath().endsWith("index.html")) {
            String path = file.getPath();
            //切割得到相对路径如sdkID/xxx/index.html
            htmlPath = path.substring(path.indexOf(sdkId));
            System.out.println(htmlPath);
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (file.isDirectory()) {
                    this.getIndexPath(files[i], sdkId);
                }
            }
        }

    }

    /**
     * Hashes the whole upload with SHA-1 and compares it with the value the user typed. Code 1
     * means a mismatch and code 2 means the file could not be read. handleFileSHA1 checks that the
     * file and the value are present before calling this.
     */
    @RequestMapping(value = "/sdk/add/checkFileSHA1.do")
    @ResponseBody
    public ReturnCodeUtil checkFileSHA1(MultipartFile file, String sha1Value) {
        String message = "success";
        try {
            if (null != file && StringUtils.isNotBlank(sha1Value)) {
                InputStream in;
                in = file.getInputStream();
                String newSha1Sum = SHA1SUMUtil.getSHA1SUM(in);
                //判断其签名是否正确
                if (!newSha1Sum.trim().equalsIgnoreCase(sha1Value.trim())) {
                    return new ReturnCodeUtil(1, "散列值填写错误或ZIP包上传错误，请检查后重试！");
                }
                return new ReturnCodeUtil("散列值相同");
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "校验错误";
            return new ReturnCodeUtil(2, message);
        }
        return null;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param file 被删除目录的文件路径
     */
    private void deleteDirectory(File file) {
        // Deletes depth-first so children go before their parent, because File.delete cannot
        // remove a folder that is not empty. The boolean that delete returns is ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                //递归删除目录中的子目录下
                deleteDirectory(files[i]);
            }
        }
        logger.info("删除文件：" + file.getAbsolutePath());
        file.delete();


    }

    /**
     * 删除批量文件
     * @param fileList
     */
    private void deleteDirectory(List<File> fileList) {
        // Works like the single-file version on each entry. copyFileToDirectory uses it to remove
        // CDN copies when a step fails and to clear temp uploads after success.
        for (File file : fileList) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    //递归删除目录中的子目录下
                    deleteDirectory(files[i]);
                }
            }
            logger.info("删除文件：" + file.getAbsolutePath());
            file.delete();
        }

    }


    @RequestMapping(value = "/sdk/add/getSdkName.do")
    @ResponseBody
    public ReturnCodeUtil getSdkName() {
        String message = "success";
        try {
            // Reads the dictionary entries stored under the key "sdkName". They are returned as a
            // list of maps, and any failure gives code 1.
            List<Map<String, Object>> nameList = systemService.getDicValues("sdkName");
            return new ReturnCodeUtil(nameList);
        } catch (Exception e) {
            message = "获取SDK名称错误";
            e.printStackTrace();
            return new ReturnCodeUtil(1,message);
        }
    }


    /**
     * 此方法描述的是：根据标识路径和文件名称判断文件名称是否存在
     *
     * @param filePath
     * @param fileName
     * @return
     */
    public File checkFileName(String filePath, String fileName) {
        // Finds a free name by adding "(n)" before the extension. For example, if "a.zip" exists
        // it tries "a(1).zip", then "a(2).zip", and so on. The fileName must contain a '.', or
        // substring throws.
        int n = 0;
        File fi = new File(filePath, fileName);
        //文件名称
        String newFileName = fileName.substring(0, fileName.lastIndexOf('.'));
        //文件扩展名
        String fileNameFormat = fileName.substring(fileName.lastIndexOf("."));
        while (fi.exists()) {
            n++;
            fi = new File(filePath, newFileName + "(" + n + ")" + fileNameFormat);
        }
        return fi;
    }

    /**
     * A Runnable that writes a stream to a file on whatever thread runs it. Errors are logged and
     * not thrown, and both streams are closed at the end.
     */
    private class UploadFile implements Runnable {
        private Logger logger = LoggerFactory.getLogger(UploadFile.class);
        private InputStream in;
        private File file;

        public UploadFile(InputStream in, File file) {
            this.in = in;
            this.file = file;
        }

        @Override
        public void run() {
            this.copyFile(in, file);
        }

        /**
         * synchronized here locks only this UploadFile instance. The output stream truncates any
         * existing file, and the data is copied in 1 KB chunks.
         */
        private synchronized  void copyFile(InputStream in, File file) {
            FileOutputStream fs = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fs = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int byteread = 0; // 读取的字节数
                while ((byteread = in.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }

            } catch (FileNotFoundException e) {
                logger.error("文件：" + file.getName());
                logger.error("文件丢失--------!", e);
            } catch (IOException e) {
                logger.error("文件上传至服务器出错!", e);
            } finally {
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
            logger.info("上传文件执行完毕........");
        }
    }

    /**
     * Wraps a cached thread pool, which makes new threads when needed and reuses idle ones. Tasks
     * are handed straight to it.
     */
    private class TaskExecutePool {
        private ExecutorService service;

        public TaskExecutePool() {
            service = Executors.newCachedThreadPool();
        }

        public void execute(Runnable task) {
            service.execute(task);
        }
    }

    /**
     * Copies the stream into the file, overwriting what is there, in 1 KB chunks. I/O failures are
     * rethrown as UncheckedIOException, so handlerFile reports them as code 205. The method closes
     * the input stream itself, so callers must not use it afterwards.
     */
    private void copyFile(InputStream in, File file) {
        FileOutputStream fs = null;
        try {
            logger.info("文件路径：{}",file.getPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            fs = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteread = 0; // 读取的字节数
            while ((byteread = in.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }

        } catch (FileNotFoundException e) {
            logger.error("文件：" + file.getName());
            logger.error("文件丢失--------!", e);
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            logger.error("文件上传至服务器出错!", e);
            throw new UncheckedIOException(e);
        } finally {
            // Both streams are closed in the finally block whether or not the copy worked. Errors
            // while closing are only logged, so they never hide the first exception.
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
        // Reached only when the copy worked, because both catch blocks rethrow.
        logger.info("上传文件执行完毕........");
    }

    /**
     * 检验平台和SDK名称
     *
     * @param sdkName
     * @param platform
     * @return
     */
    @RequestMapping(value = "/sdk/add/checkSdkNamePlatform.do")
    @ResponseBody
    public ReturnCodeUtil checkSdkNamePlatform(String sdkName, Integer platform) {
        String message = "success";
        // Unlike checkVersionIsExist, platform 0 passes here. A duplicate and a service failure
        // both come back as code 2, so only the message tells them apart.
        if (StringUtils.isBlank(sdkName) || null == platform) {
            return new ReturnCodeUtil(1, "参数错误");
        }
        try {
            boolean flag = tSdkInfoService.checkSdkNamePlatform(sdkName, platform);
            if (flag) {
                return new ReturnCodeUtil(2, "该平台下的SDK已经添加，请进行SDK更新操作");
            }
            return new ReturnCodeUtil();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("校验sdk名称和平台错误");
            message = "校验sdk和平台出错";
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * 此方法描述的是：处理上传ZIP包文件
     *
     * @return
     */
    @RequestMapping(value = "/sdk/add/handleFile.do")
    @ResponseBody
    public ReturnCodeUtil handleFileSHA1(Integer type, String SHA1Value, String sdkId, String version, @RequestParam(value = "file") CommonsMultipartFile file, HttpServletRequest request) {
        // type 2 means the upload must match the SHA-1 the user gave. Any other type skips that
        // check and goes straight to storing the file.
        if (StringUtils.isBlank(sdkId) || StringUtils.isBlank(version) || null == file || null == type) {
            return new ReturnCodeUtil(210, "参数错误");
        }
        if (type == 2) {
            if (StringUtils.isBlank(SHA1Value)) {
                return new ReturnCodeUtil(210, "参数错误");
            }
            ReturnCodeUtil sha1SUMCode = this.checkFileSHA1(file, SHA1Value);
            if (!sha1SUMCode.isResult()) {
                // A mismatch (code 1) and a read error (code 2) from checkFileSHA1 both become
                // 213.
                return new ReturnCodeUtil(213, "SHA1值与ZIP包不符，请检查后重试！");
            }
        }
        try {
            return this.handlerFile(sdkId, version, file, request);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(212,"上传ZIP包异常");
        }

    }

    public ReturnCodeUtil handlerFile(String sdkId, String version, MultipartFile file, HttpServletRequest resuest) {
        try {
            // The limit is in decimal megabytes, and 0 or below turns it off. For example, 50
            // allows up to 50,000,000 bytes. The product is computed in int, so settings above
            // 2147 overflow.
            Integer appSize = ApplicationInit.sysProp.getInt("sdk.package.size");
            if (appSize > 0) {
                if (file.getSize() > appSize * 1000 * 1000) {
                    file = null;
                    logger.warn("上传的文件大于系统服务最大限额" + appSize + "M");
                    return new ReturnCodeUtil(203, "上传的文件大于系统服务最大限额" + appSize + "M");
                }
            }
            String fileName = file.getOriginalFilename();
            // 判断文件格式是否正确
            if (FileUtil.isInstallPackage(fileName)) {
                String tempFilePath = HttpSessionUtil.getTempFilePath();
                String newFilePath = tempFilePath + "/" + sdkId;
                File newFile = new File(newFilePath);
                // Compares canonical paths, so an sdkId such as "../x" that leads outside the temp
                // folder is rejected with 210 before any folder is made.
                if (!isInsideDirectory(new File(tempFilePath + "/"), newFile)) {
                    return new ReturnCodeUtil(210, "参数错误");
                }
                if (!newFile.exists()) {
                    newFile.mkdirs();// 如果file的文件目录不存在就创建
                }
                // The stored name comes from renameFile. The resolved file is checked again so
                // that the final name also stays inside the sdkId folder.
                String renameFile = this.renameFile(sdkId, fileName, version);
                File fi = new File(newFilePath, renameFile);
                if (!isInsideDirectory(newFile, fi)) {
                    return new ReturnCodeUtil(210, "参数错误");
                }

                DecimalFormat format = new DecimalFormat("0.00");
                // Size in decimal megabytes with two decimals, used only in the log. For example,
                // 1,234,567 bytes gives "1.23".
                String size = format.format(Double.parseDouble(file.getSize() + "") / 1000000);
                copyFile(file.getInputStream(), fi);
                logger.info("上传安装包大小：{}M,文件路径为：{}", size, fi.getPath());
                logger.info("处理应用上传文件结束......");
                // The returned "sdkId/renamedFile" is the relative path the client later sends as
                // zipPath or expPath. copyFileToDirectory resolves it against the same temp path.
                return new ReturnCodeUtil(sdkId + "/" + renameFile);
            } else {
                return new ReturnCodeUtil(204, "上传文件格式不正确！");
            }
        } catch (Exception e) {
            logger.error("上传文件出错", e);
            return new ReturnCodeUtil(205, "上传文件出错");
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links. Path.startsWith compares whole name
     * elements, so "/tmp/ab" is not counted as inside "/tmp/a".
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        return target.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
    }

    /**
     * 此方法描述的是：重命名文件(规则：使用汉字拼音,服务器文件重名，拼接时间)
     *
     * @return
     */
    public String renameFile(String sdkId, String fileName, String version) {
        // 获得系统当前时间，并且格式化时间格式
        Date currentTime = new Date(System.currentTimeMillis());
        // The timestamp goes down to milliseconds, giving 17 digits, and is used as a suffix that
        // sets names apart.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String dateString = formatter.format(currentTime);
        // 获取文件名称
        String newFileName = fileName.substring(0, fileName.lastIndexOf('.'));
        //扩展名
        String fileNameFormat = fileName.substring(fileName.lastIndexOf("."));
        //转换拼音
        String name = SpellUtil.converterToFirstSpell(newFileName);
        String result;
        //如果version不为空
        if (StringUtils.isNotBlank(version)) {
            result = name + "_v" + version;
        } else {
            result = name + dateString;
        }
        //目录再判断下文件夹名称是否重复
        File dir = new File(HttpSessionUtil.getTempFilePath() + "/" + sdkId);
        // Any file in the sdkId temp folder with the same base name makes the timestamp get added
        // to result. Each comparison uses the current result, which may already have changed
        // earlier in the loop. A listed name with no '.' makes substring throw.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.getName().substring(0, file.getName().lastIndexOf(".")).equals(result)) {
                    result = result + dateString;
                }
            }
        }
        return result + fileNameFormat;
    }

    /**
     * 创建SDK目录，拷贝安装包并设置文档路径
     *
     * @return
     */
    private ReturnCodeUtil copyFileToDirectory(SdkInfoCondition condition) {
        // One CDN folder per sdkId. mkdir creates only the last level, so SDK_CDN_URL itself must
        // already exist.
        String newFilePath = Constants.SDK_CDN_URL + condition.getSdkId();
        File newFileDirectory = new File(newFilePath);
        if (!newFileDirectory.exists()) {
            //文件夹不存在，创建文件夹
            newFileDirectory.mkdir();
        }
        InputStream in = null;
        List<File> fileList = new ArrayList<>();
        List<File> tempFileList = new ArrayList<>();
        try {
            //将临时目录中的安装包、示例包拷贝到CDN同步文件夹
            for (String zipPath : new String[] { condition.getZipPath(), condition.getExpPath1(), condition.getExpPath2() }) {
                File tempFile = new File(HttpSessionUtil.getTempFilePath(), StringUtils.defaultString(zipPath));
                // A path is copied only if it is non-blank, names a regular file and stays inside
                // the temp folder. Any other path is skipped without an error.
                if (StringUtils.isNotBlank(zipPath) && tempFile.isFile() && isInsideDirectory(new File(HttpSessionUtil.getTempFilePath()), tempFile)) {
                    // The CDN copy keeps the same relative path ("sdkId/name"), which is where
                    // unZipAndGetMd and unZipAndGetIndex look for it.
                    File cdnFile = new File(Constants.SDK_CDN_URL + zipPath);
                    FileUtils.copyFile(tempFile, cdnFile);
                    // CDN copies are tracked so they can be rolled back if a step fails. The temp
                    // originals are deleted only after the whole block succeeds.
                    fileList.add(cdnFile);
                    tempFileList.add(tempFile);
                }
            }
            // When the second example has no hash, its hash and intro are both set to "" so the
            // record gets empty values instead of nulls.
            if (StringUtils.isBlank(condition.getExpHashVal2())) {
                condition.setExpHashVal2("");
                condition.setDemo2Intro("");
            }

            //概述文档
            String summaryPath = condition.getSummaryPath();
            if (StringUtils.isNotBlank(summaryPath)) {
                condition.setSummaryPathHtml(summaryPath);

                logger.info("保存SDK概述成功，该SDK的sdkId为" + condition.getSdkId());
            }

            //新手指南
            String newGuide = condition.getNewGuide();
            if (StringUtils.isNotBlank(newGuide)) {
                condition.setNewGuideMd(newGuide);
                logger.info("保存SDK新手指南成功，该SDK的sdkId为" + condition.getSdkId());
            }

            //开发指南
            String devGuide = condition.getDevGuide();
            // isNoneBlank with one argument acts the same as isNotBlank.
            if (StringUtils.isNoneBlank(devGuide)) {
                condition.setDevGuideMd(devGuide);
                logger.info("保存SDK开发指南成功，该SDK的sdkId为" + condition.getSdkId());
            }

            //API文档
            String api = condition.getApiPath();
            if (StringUtils.isNoneBlank(api)) {
                condition.setApiMd(api);
                logger.info("保存SDK API文档成功，该SDK的sdkId为" + condition.getSdkId());
            }

        } catch (Exception e1) {
            logger.error("将安装包拷贝到CDN同步文件夹失败,应用sdkId为" + condition.getSdkId());
            e1.printStackTrace();
            if (fileList.size() > 0) {
                this.deleteDirectory(fileList);
            }
            return new ReturnCodeUtil(312, "发布SDK失败！");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleanup of the staged uploads happens only on success, after every copy and field update
        // has finished.
        if (tempFileList.size() > 0) {
            this.deleteDirectory(tempFileList);
        }
        return new ReturnCodeUtil();

    }

    /**
     * 此方法描述的是：空文件处理
     *
     * @return
     */
    @RequestMapping(value = "sdk/add/handleBlankFile.do")
    @ResponseBody
    public ReturnCodeUtil handleBlankFile() {

        // Does no work and always returns the plain success result.
        return new ReturnCodeUtil();
    }


    /**
     * 获取文件上传的url(下载文件)
     *
     * @param fileUrl
     * @return
     */
    @RequestMapping(value = "/getUploadFileUrl.do", produces = "application/json; charset=utf-8")
    @ResponseBody
    public ReturnCodeUtil getUploadFileUrl(String fileUrl, Integer trunk) throws InvalidKeyException, NoSuchAlgorithmException {
        // Passes fileUrl, trunk and a fixed true flag to the developer service and returns the URL
        // it builds. Any failure returns code 205 with the same message.
        try {
            String url = this.developerInfoService.getUploadPicUrl(fileUrl, trunk, true);
            return new ReturnCodeUtil(url);
        } catch (Exception e) {
            logger.error("获取文件上传地址或下载地址异常");
            if (StringUtils.isBlank(fileUrl)) {
                return new ReturnCodeUtil(205,"获取文件上传地址或下载地址异常");
            }
            return new ReturnCodeUtil(205,"获取文件上传地址或下载地址异常");
        }
    }
}
