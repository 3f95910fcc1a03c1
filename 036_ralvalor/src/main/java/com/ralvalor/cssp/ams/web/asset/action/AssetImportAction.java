/*
 * Handles bulk asset imports, with the numeric type parameter choosing how the upload is parsed.
 * index supplies a map of customer ids to names and the import-type dictionary to the page. The
 * import handler checks the file suffix for that type and, for type 7 only, the size. It then
 * names a failure file and hands parsing to resolve, which routes sheet-based types through
 * ExcelResolveUtil and type 7 through ResolveCert. The result counts, and a failure workbook when
 * some rows failed, go back as JSON. The per-reason count keys depend on whether the type is 7.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.ExcelResolveUtil;
import com.ralvalor.cssp.ams.web.util.ExcelUtil;
import com.ralvalor.cssp.ams.web.util.ResolveCert;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class AssetImportAction extends BaseAction {

    private IAssetManagerService assetService = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);
    private ICustomerService customerService = DefaultServiceRefer.getServiceRefer(ICustomerService.class);

    @RequestMapping(value = "/asset/import/index.do")
    public String index(ModelMap model) {
        // Ids become String keys. If two customers share an id, the later one overwrites the
        // earlier one.
        Map<String, String> customers = new HashMap<String, String>();
        List<Customer> datas = customerService.getAllCustomer();
        for (Customer item : datas) {
            customers.put(String.valueOf(item.getId()), item.getName());
        }
        model.addAttribute("customers", customers);
        model.addAttribute("assetTypes", DicInitCache.getDics("importAssetType"));
        return "asset/import/assetImport";
    }

    /**
     * Returns void, so every outcome is written as JSON by renderText, either on an early exit or
     * at the end of the method.
     */
    @RequestMapping(value = "/asset/import/import.do", method = RequestMethod.POST)
    public void downloadTemplate(@RequestParam(required = false) @RequestPart MultipartFile file, int type,
            HttpServletRequest request, HttpServletResponse response) {
        boolean status = false;
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", false);
        // Used only to put the type's label into the operation log message.
        Map<String, String> assetTypes = DicInitCache.getDics("importAssetType");

        try {
            response.setCharacterEncoding("UTF-8");
            request.setCharacterEncoding("UTF-8");
            if (file.isEmpty()) {
                result.put("message", "请先选择文件");
                logger.error("请选择文件");
                renderText(response, toJsonStr(result));
                return;
            }
            System.out.println(file.getOriginalFilename());
            // The expected suffix comes from Constants for the given type. The check is
            // case-sensitive and uses only the file name.
            if (!file.getOriginalFilename().endsWith(Constants.getImportFileSuffix(type))) {
                result.put("message", "选择的文件格式不符，请先下载模板，按照模板中的格式进行上传");
				logger.error("选择的文件格式不符，请先下载模板，按照模板中的格式进行上传");
                renderText(response, toJsonStr(result));
                return;
            }

            //批量导入变证数据使用
            if(type == 7 && file.getSize() > 5*1024*1024){
                // Only type 7 uploads are size-checked, against 5*1024*1024 = 5,242,880 bytes.
                result.put("message", "选择的文件大小最大允许5M");
                logger.error("选择的文件大小超过最大限制5M");
                renderText(response, toJsonStr(result));
                return;
            }
            // The name comes from System.nanoTime, for example "123456789.xls". It is passed to
            // the service and reused below as the failure workbook's file name.
            String failFileName = String.valueOf(System.nanoTime())+".xls";
            // A null result means resolve rejected the file and has already put the message into
            // result.
            ImportResultBean resultBean = resolve(type, status, file.getInputStream(), failFileName, result);

            if (null != resultBean) {
                //导出错误信息到文件
                if(resultBean.getFailCount() > 0){
                    // Failure workbooks go into the directory from Constants.getImportFailFilePath
                    // rather than a per-user path.
                    String path = Constants.getImportFailFilePath() + failFileName;
                    try{
                        createAssetFailMsgExcel(path, resultBean.getFailCardsMsg());
                        result.put("failFileName", failFileName);
                    }catch(Exception e){
                        result.put("failFileName", "");
                    }
                }

                // For example, 10 successes and 1 failure give a total of 11.
                result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
                result.put("successCount", resultBean.getSucessCount());
                result.put("failCount", resultBean.getFailCount());

                // The layout of the detail array depends on type. Types other than 7 read indexes
                // 0 to 7, and type 7 reads indexes 0 to 4.
                Integer[] detail = (Integer[]) resultBean.getDetail();

                // The JSON keys change with type, so the client must read the key set that matches
                // the type it sent.
                if(type != 7){
                    result.put("requiredFailure", detail[0]);
                    result.put("repetitionFailure", detail[1]);
                    result.put("repetitionDataFail", detail[2]);
                    result.put("unExistsChipFail", detail[3]);
                    result.put("templetIllegalFail", detail[4]);
                    result.put("unExistsCertFail", detail[5]);
                    result.put("orderExceptionFail", detail[6]);
                    result.put("algorithmFail", detail[7]);
                }else{
                    result.put("repetitionFail", detail[0]);
                    result.put("repetitionDataFail", detail[1]);
                    result.put("numberFail", detail[2]);
                    result.put("algorithmFail", detail[3]);
                    result.put("certChangeFail", detail[4]);
                }
                result.put("success", true);
                // Only written when resolve returned a result, so rejected files leave no
                // operation log entry.
                LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
                extData.put("logType", 10);
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
                        "管理员【{}】导入【{}】 数据成功，文件名称：{}，文件大小：{} b，数据总条数：{}，成功：{}，失败：{}",
                        new Object[] {user.getUserName(), assetTypes.get(String.valueOf(type)), file.getOriginalFilename(), file.getSize(), result.get("total"), result.get("successCount"), result.get("failCount")});
            }
        } catch (Exception e) {
            result.put("message", "导入文件失败，请联系管理员");
            logger.error("导入文件异常", e);
        }
        renderText(response, toJsonStr(result));
    }

    /**
     * The status value is passed on to the service unchanged. Each supported type returns the
     * service's ImportResultBean. Unparseable or out-of-limit data, and unknown types, put a
     * message into result and return null.
     */
    private ImportResultBean resolve(int type, boolean status, InputStream in, String failureName, Map<String, Object> result) throws Exception {
        ExcelResolveUtil resolve = null;
        switch (type) {
        case 1:
        case 2:
            // Types 1 and 2 share one reader set-up. The sheet-based cases differ only in the last
            // constructor argument: 8, 3, 9, 4 or 11.
            resolve = new ExcelResolveUtil(in, 0, 8);
            List<String[]> mobiles = resolve.getDatasInSheet();
            if(null != mobiles && !mobiles.isEmpty()){
                return assetService.importAsset(mobiles, failureName, type, status);
            }else{
                // Put whenever the reader returns null or an empty list.
                result.put("message", "文件不包含数据或大于20000条");
                return null;
            }
        case 4:
        case 5:
        case 10:
                resolve = new ExcelResolveUtil(in, 0, 3);
                List<String[]> assets = resolve.getDatasInSheet();
                if(null != assets && !assets.isEmpty()){
                    return assetService.importAsset(assets, failureName, type, status);
                }else{
                    result.put("message", "文件不包含数据或大于20000条");
                    return null;
                }
        case 6:
            resolve = new ExcelResolveUtil(in, 0, 9);
            List<String[]> chips = resolve.getDatasInSheet();
            if(null != chips && !chips.isEmpty()){
                return assetService.importAsset(chips, failureName, type, status);
            }else{
                result.put("message", "文件不包含数据或大于20000条");
                return null;
            }
        case 7://批量导入变更
            ResolveCert resolveCert = new ResolveCert();
            resolveCert.resolve(in);
            Map<String,List<CertBean>> certs = resolveCert.getDatas();
            // Counts map keys, not beans. An empty map passes the check, while 1001 keys is
            // rejected with the 1000-entry message.
            if(null != certs && certs.size() <= 1000){
                return assetService.importCert(certs, failureName, type, status);
            }else{
                result.put("message", "文件不包含数据或大于1000条");
                return null;
            }
        case 8:
            resolve = new ExcelResolveUtil(in, 0, 4);
            List<String[]> unLocks = resolve.getDatasInSheet();
            if(null != unLocks && !unLocks.isEmpty()){
                return assetService.importAsset(unLocks, failureName, type, status);
            }else{
                result.put("message", "文件不包含数据或大于20000条");
                return null;
            }
        case 9: //备用卡导入
            resolve = new ExcelResolveUtil(in, 0, 11);
            List<String[]> bakcards = resolve.getDatasInSheet();
            if(null != bakcards && !bakcards.isEmpty()){
                return assetService.importAsset(bakcards, failureName, type, status);
            }else{
                result.put("message", "文件不包含数据或大于20000条");
                return null;
            }
        // An unknown type is only reported here, after the suffix check has already used it to
        // look up the expected suffix.
        default:
            result.put("message", "不支持的导入类型");
            return null;
        }
    }

    /**
     * Unlike the certificate controller, this does not delete an existing file first. It logs and
     * rethrows, and the caller then sets failFileName to "".
     */
    private void createAssetFailMsgExcel(String fileName, List<AssetImportMsg> failCardsMsg) throws Exception {

        File newFile = new File(fileName);
        try {
            OutputStream out = new FileOutputStream(newFile);
            ExcelUtil.getExcel(out, "导入失败结果", "导入失败结果", failCardsMsg);
        } catch (Exception e) {
            logger.error("写入失败文件异常", e);
            throw e;
        }
    }
}
