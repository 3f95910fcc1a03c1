/*
 * Serves the system log page, a paged log list for DataTables and an Excel export. Every query is
 * pinned to the logged-in user's customer before it reaches the log service. The export builds a
 * spreadsheet stream from the unpaged query and copies it into the response through downloadFile.
 * Both remote services are looked up once per controller instance in the constructor and shared by
 * all requests.
 */
package com.ralvalor.cssp.tpoms.web.log.action;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.log.service.ISystemLogService;
import com.ralvalor.cssp.tpoms.log.util.DateQueryBean;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.cssp.tpoms.web.json.DataTablesParameters;
import com.ralvalor.cssp.tpoms.web.util.SystemLogExportUtil;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/***
 * 系统日志
 * 
 */

@Controller
@RequestMapping(value = "system/log/")
public class SystemLogAction extends BaseAction {

    private ISystemLogService systemLogService;

    private IUserService userService;

    /**
     * The remote service references are resolved here, at construction, rather than per request.
     */
    public SystemLogAction() {
        systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);
        userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    }

    @RequestMapping(value = "index")
    public String index(ModelMap modelMap) {
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();

        // The "users" list the view receives is limited to the current customer.
        modelMap.addAttribute("users", userService.queryAllUsers(currUser.getCustomId()));

        return "log/syslog/index";
    }

    /***
     * 
     * @param systemLog 查询条件
     * @param dateQueryBean 起止日期
     * @return
     */
    @RequestMapping(value = "ajaxList")
    @ResponseBody
    public Object ajaxList(SystemLog systemLog, DateQueryBean dateQueryBean) {
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        // Whatever customId the request bound is overwritten, so a client cannot query another
        // customer's logs.
        systemLog.setCustomId(currUser.getCustomId());
        DataTablesParameters params = DataTablesParameters.newInstance();
        // The order column index from DataTables selects a name here: 1 sorts by logType, 2 by
        // logTime, and column 0 maps to an empty name.
        String[] columns = new String[] { "", "logType", "logTime" };
        // Unlike the chip listings, the service gets the page number itself, not a computed
        // offset.
        LitePaging<SystemLog> pagination =
                systemLogService.querySystemLogs(systemLog, Integer.valueOf(params.getPage()),
                        Integer.valueOf(params.getLength()), params.getOrderColName(columns),
                        params.getOrderDir(), dateQueryBean);

        return params.getDataTablesReply(pagination);
    }

    @RequestMapping(value = "downloadSysLogs")
    public void downloadSysLogs(SystemLog systemLog, DateQueryBean dateQueryBean,
            HttpServletResponse response) {
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        systemLog.setCustomId(currUser.getCustomId());
        // This overload takes no paging, so the export holds every matching log in memory.
        List<SystemLog> logs = systemLogService.querySystemLogs(systemLog, dateQueryBean);

        try {
            InputStream in = SystemLogExportUtil.exportLogs(logs);
            // Content type and disposition are set before downloadFile writes the body, because
            // headers cannot change once output is committed.
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=systemlogs.xls");
            downloadFile(in, response);
        } catch (IOException e) {
            // The checked IOException from building the export is rethrown unchecked.
            e.printStackTrace();
            throw new IllegalStateException("Failed to export system logs", e);
        }

    }

    /**
     * Copies the stream in 1 KB chunks and closes both streams; an error while copying is
     * logged and rethrown unchecked, leaving the output stream to the container unfinished.
     */
    private void downloadFile(InputStream in, final HttpServletResponse response) {
        ServletOutputStream os = null;
        try {
            int readLen = 0;
            byte[] buffer = new byte[1024];
            os = response.getOutputStream();
            // read returns -1 at end of stream. Each pass writes only readLen bytes, so a short
            // final chunk is not padded with stale buffer data.
            while ((readLen = in.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, readLen);
            }
            os.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            // With os cleared, the finally block skips closing the output stream.
            os = null;
            throw new IllegalStateException("Failed to write system log export", ex);
        } finally {
            // Close errors are swallowed. Because the input closes first, an IOException there
            // also skips closing the output stream.
            try {
                if (null != in) {
                    in.close();
                    in = null;
                }
                if (null != os) {
                    os.close();
                    os = null;
                }
            } catch (IOException ex1) {

            }
        }
    }
}
