/*
 * Backs the asset-import record pages: two handlers fill the model and return view names, two AJAX
 * handlers return paged import records and their detail rows through DataTablesParameters, and one
 * streams a record's failure file. The download looks the record up through the shared
 * ILoadRecordManagerService, resolves the file under the webapp's download folder, reads it fully
 * into memory and then writes it as an attachment. Errors along that path reach the client as a
 * plain-text message instead of a file.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.assetmanager.service.ILoadRecordManagerService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description: 资产导入记录管理
 */
@Controller
public class LoadRecordManagerAction extends BaseAction {
    /**
     * Remote service proxy created once per controller instance and used by every handler below.
     */
    ILoadRecordManagerService loadRecordManagerService = DefaultServiceRefer.getServiceRefer(ILoadRecordManagerService.class);

    @RequestMapping("/asset/load/index.do")
    public String index(ModelMap modelMap) {
        // Dictionary entries are serialized with toJsonStr so the view receives them as JSON text
        // under these keys.
        modelMap.addAttribute("assetTypeStr", toJsonStr(DicInitCache.getDics("importAssetType")));
        modelMap.addAttribute("revokeStatusStr", toJsonStr(DicInitCache.getDics("revokeStatus")));
        modelMap.addAttribute("nativateStatusStr", toJsonStr(DicInitCache.getDics("nativateStatus")));
        // Server time in epoch milliseconds, sent alongside REVOKE_SHOW_DAY and IS_ALLOW_REVOKE.
        modelMap.addAttribute("currentTime", System.currentTimeMillis());
        modelMap.addAttribute("revokeShowDay", Constants.REVOKE_SHOW_DAY);
        modelMap.addAttribute("isAllowRevoke", Constants.IS_ALLOW_REVOKE);
        return "asset/recordManage";
    }

    @RequestMapping("/asset/load/ajaxList.do")
    @ResponseBody
    public Object ajaxList(TLoadRecord condition, DateQueryBean queryBean) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Seven slots matched to table columns by position; index 1 sorts by assetType and index 5
        // by regTime, the rest are empty.
        String[] orderColumns = {"", "assetType",
                "", "", "", "regTime", ""};
        // The date range bean is passed through as an extra filter after the paging and sort
        // arguments.
        LitePaging<TLoadRecord> pagination = loadRecordManagerService.queryLoadRecords(condition, tables.getPage(),
                tables.getLength(), tables.getOrderColName(orderColumns), tables.getOrderDir(), queryBean);
        return tables.getDataTablesReply(pagination);
    }


    @RequestMapping("/asset/load/detail.do")
    public String indexDetail(ModelMap modelMap) {
        modelMap.addAttribute("assetTypeStr", toJsonStr(DicInitCache.getDics("assetType")));
        return "asset/importInfo";
    }

    @RequestMapping("/asset/load/ajaxDataList.do")
    @ResponseBody
    public Object ajaxDataList(TLoadRecord condition) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Here the sortable columns are index 3 (assetType) and index 6 (time).
        String[] orderColumns = {"", "",
                "", "assetType", "", "", "time"};
        LitePaging<TLoadRecord> pagination = loadRecordManagerService.queryLoadRecordDetails(condition, tables.getPage(), tables.getLength(), tables.getOrderColName(orderColumns),
                tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }


    @RequestMapping("/asset/load/download.do")
    public void downloadConfigFile(String recordId, HttpServletResponse response, HttpServletRequest request) {
        // Current operator, used only for the user name in the download log line.
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        OutputStream out = null;
        try {
            TLoadRecord record = loadRecordManagerService.getByRecordId(recordId);
            String failPath = record.getFailurePath();
            // File path is the webapp root from getRealPath, then "/download/", then the record's
            // failure path; with root "/app" and path "a.xls" that gives "/app//download/a.xls".
            File file = new File(request.getSession().getServletContext().getRealPath("/") + "/download/" + failPath);
            // Without a file the client gets a text message and no attachment headers are set.
            if (!file.exists()) {
                renderText(response, "文件不存在！");
                return;
            }
            // Written once the file is found, before any bytes have been read.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
                    LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value),
                    "管理员{}下载资产导入记录失败数据成功", currUser.getUserName());
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            byte[] content = null;
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                // Copies the file in 128-byte chunks; read returns -1 at end of file, which ends
                // the loop, so a 300-byte file takes three reads of 128, 128 and 44.
                byte[] cache = new byte[128];
                int length = 0;
                while ((length = fis.read(cache, 0, cache.length)) > 0) {
                    bos.write(cache, 0, length);
                }
                content = bos.toByteArray();
                bos.flush();
            } catch (Exception e) {
                // A read error returns here without writing content, after the finally block has
                // closed both streams.
                logger.error("下载失败数据异常", e);
                renderText(response, "下载失败!");
                return;
            } finally {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
            // URLEncoder uses form encoding, so a space in the failure path shows up as '+' in the
            // suggested file name.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(failPath, "UTF-8"));
            // The content is always labelled as an Excel file, whatever the failure path's
            // extension.
            response.setContentType("application/vnd.ms-excel");
            // Headers are set before the output stream is opened because they cannot change once
            // the body starts.
            out = response.getOutputStream();
            out.write(content);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Catches a missing record, a header-encoding failure or a write error; the stream is
            // closed only if it was opened.
            logger.error("下载失败数据异常", e);
            renderText(response, "下载失败!");
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e1) {
                    logger.error("下载初始化配置文件异常", e);
                }
            }
        }
    }
}
