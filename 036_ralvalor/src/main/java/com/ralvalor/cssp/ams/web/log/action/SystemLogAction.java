/*
 * Shows the system log page and answers its table requests with one page of SystemLog records. The
 * list handler combines the bound log filter and date range with DataTables paging and ordering,
 * and the remote log service runs the query.
 */
package com.ralvalor.cssp.ams.web.log.action;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.service.ISystemLogService;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用户日志控制层
 */
@Controller
public class SystemLogAction extends BaseAction {

    private ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);

    @RequestMapping("/log/syslog/index.do")
    public String index() {
        return "log/syslog/index";
    }

    /**
     * 根据条件分页查询用户日志
     * 
     * @param condition
     * @param queryBean
     * @return
     */
    @RequestMapping("/log/syslog/ajaxList.do")
    @ResponseBody
    public Object ajaxList(SystemLog condition,DateQueryBean queryBean){
    	DataTablesParameters tables = DataTablesParameters.newInstance();
        // Positions 1 to 3 map to logType, logTime and userName; position 0 holds an empty string.
        String[] orderColumns = {"", "logType", "logTime", "userName"};
        // The date range travels as a separate argument after the paging and sort values, not
        // inside the condition object.
        LitePaging<SystemLog> pagination = systemLogService.querySystemLogs(condition,
                tables.getPage(),
                tables.getLength(),
                tables.getOrderColName(orderColumns),
                tables.getOrderDir(),queryBean);
        return tables.getDataTablesReply(pagination);
    }
}
