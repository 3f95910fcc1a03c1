/*
 * Handles certificate-change imports from an uploaded .xml file and tracks one failure workbook
 * per user. index reports whether that user's failure workbook exists, using a path built from the
 * root path, "/download/" and the user's card id. The import handler checks the upload, parses it
 * with ResolveCert and passes the grouped CertBean lists to importAssetCerts. It then writes or
 * deletes the same per-user workbook and renders the counts as JSON. Both handlers must build that
 * path the same way, or index will check the wrong file.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.util.ExcelUtil;
import com.ralvalor.cssp.ams.web.util.HttpSessionUtil;
import com.ralvalor.cssp.ams.web.util.ResolveCert;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class AssetCertAction extends BaseAction {

    /**
     * Looked up once when the controller is created and then shared by every request it serves.
     */
    private IAssetManagerService assetManagerService = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);

    @RequestMapping(value = "/asset/cert/index.do")
    public String index(ModelMap model) {
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        // For card id "A1", the path ends in "/download/A1certResult.xls". The card id is the only
        // per-user part of the name.
        String path = HttpSessionUtil.getRootPath() + "/download/"+ user.getCardId()+ "certResult.xls";
        File file = new File(path);
        //判断上次导入是否有错误的数据
        if(file.exists()){
            // "1" means an earlier import left a failure workbook for this user and "2" means none
            // exists.
            model.addAttribute("isExsit", "1");
        }else{
            model.addAttribute("isExsit", "2");
        }
        model.addAttribute("cardId", user.getCardId());

        return "asset/cert/index";
    }

    /**
     * Returns void, so the JSON reply is written straight to the response by renderText.
     */
    @RequestMapping(value = "/asset/cert/import.do", method = RequestMethod.POST)
    public void downloadTemplate(@RequestParam(required = false) @RequestPart MultipartFile file,
            ModelMap model, HttpServletRequest request, HttpServletResponse response, HttpSession session) {
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        Map<String, Object> result = new HashMap<String, Object>();
        // Starts as false so that every early reply and the exception reply report failure. It
        // becomes true only once the service has returned a result and the counts are filled in.
        result.put("success", false);

        try {
            response.setCharacterEncoding("UTF-8");
            request.setCharacterEncoding("UTF-8");
            // Each early exit renders its own reply and returns, so the renderText at the end of
            // the method never runs a second time.
            if (file.isEmpty()) {
                result.put("message", "请先选择文件");
                logger.error("请选择文件");
                renderText(response, toJsonStr(result));
                return ;
            }
            // Only the file name is checked, and endsWith is case-sensitive, so "certs.XML" is
            // rejected.
            if (!file.getOriginalFilename().endsWith(".xml")) {
                result.put("message", "选择的文件格式不符，请先下载模板，按照模板中的格式进行上传");
                logger.error("选择的文件格式不符，请先下载模板，按照模板中的格式进行上传");
                renderText(response, toJsonStr(result));
                return ;
            }
            // The limit is 5*1024*1024 = 5,242,880 bytes, and a file of exactly that size is
            // accepted.
            if(file.getSize() > 5*1024*1024){
                result.put("message", "选择的文件大小最大允许5M");
                logger.error("选择的文件大小超过最大限制5M");
                renderText(response, toJsonStr(result));
                return ;
            }

            // Matches the path that index checks. failFileName is the same name without its
            // directory and is the value returned to the client.
            String path = HttpSessionUtil.getRootPath() + "/download/"+ user.getCardId()+ "certResult.xls";
            String failFileName = user.getCardId() + "certResult.xls";
            ResolveCert resolveCert = new ResolveCert();
            // getDatas must be called after resolve, because it returns the CertBean lists that
            // the parse grouped under String keys.
            resolveCert.resolve(file.getInputStream());
            Map<String, List<CertBean>> datas = resolveCert.getDatas();
            ImportResultBean resultBean = assetManagerService.importAssetCerts(datas);

            if (null != resultBean) {
                if(resultBean.getFailCount() > 0){//错误文件
                    try{
                        // If the workbook cannot be written, the import is still reported.
                        // failFileName is then empty rather than missing.
                        createAssetFailMsgExcel(path, resultBean.getFailCardsMsg());
                        result.put("failFileName", failFileName);
                    }catch(Exception e){
                        result.put("failFileName", "");
                    }
                }else{//清除原来的错误文件
                    // When nothing failed, any workbook left by an earlier import is removed, so
                    // index will then report "2".
                    deleteAssetFailMsgExcel(path);
                }
                // For example, 3 successes and 2 failures give a total of 5.
                result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
                result.put("successCount", resultBean.getSucessCount());
                result.put("failCount", resultBean.getFailCount());

                // Assumes getDetail returns an Integer[] with at least six entries. Each position
                // feeds one fixed failure-reason key.
                Integer[] detail = (Integer[]) resultBean.getDetail();

                result.put("repetitionFail", detail[0]);

                result.put("repetitionDataFail", detail[1]);

                result.put("numberFail", detail[2]);

                result.put("algorithmFail", detail[3]);

                result.put("unExistsAssetFail", detail[4]);

                result.put("unExistsCertFail", detail[5]);
                result.put("success", true);
            }
            // Reached whenever the import call returns without throwing, including when resultBean
            // is null.
            LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
            extData.put("logType", 11);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
                    "管理员{}导入变更证书成功, 文件名称：{}，文件大小：{} b，数据总条数：{}，成功：{}，失败：{}",
                    new Object[] {user.getUserName(), file.getOriginalFilename(), file.getSize(), result.get("total"), result.get("successCount"), result.get("failCount")});
        } catch (Exception e) {
            result.put("message", "导入文件失败，请联系管理员");
            logger.error("导入文件异常", e);
        }
        renderText(response, toJsonStr(result));
    }

    private void deleteAssetFailMsgExcel(String fileName) {
        File file = new File(fileName);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * Deletes any old file first and then writes the new one. Every error is rethrown as a
     * RuntimeException, which the caller turns into an empty failFileName.
     */
    private void createAssetFailMsgExcel(String fileName, List<AssetImportMsg> failCardsMsg) {

        deleteAssetFailMsgExcel(fileName);
        File newFile = new File(fileName);
        try {
            OutputStream out = new FileOutputStream(newFile);
            ExcelUtil.getExcel(out, "导入失败结果", "证书导入失败结果", failCardsMsg);
        } catch (FileNotFoundException e1) {
            logger.error("文件", e1);
            throw new RuntimeException(e1);
        } catch(Exception e){
            throw new RuntimeException(e);
        }
    }
}
