/*
 * Serves the system log screen. index returns the view name, and ajaxList returns one page of log
 * entries. The filter, date query bean, paging and sort settings are all passed to the remote log
 * service in a single call.
 */
package com.ralvalor.cssp.oms.web.log.action;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.log.service.ISystemLogService;
import com.ralvalor.cssp.oms.log.util.DateQueryBean;
import com.ralvalor.cssp.oms.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 标题：SystemLogAction<br>
 * 类型：Action<br>
 */
@Controller
public class SystemLogAction extends BaseAction {

    /**
     * The service reference is obtained once, when the instance is created.
     */
    private ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);

    /**
     * 描述：首页<br/>
     * 类型：M
     */
    @RequestMapping(value = "/log/syslog/index.do")
    public String index() {
        return "log/syslog/index";
    }

    @RequestMapping(value = "/log/syslog/ajaxList.do")
    public @ResponseBody
    Object ajaxList(SystemLog condition, DateQueryBean queryBean) {

        DataTablesParameters tables = DataTablesParameters.newInstance();
        // The whole array is passed to getOrderColName, so reordering or editing its entries
        // changes which field a sort uses; the first entry is empty.
        String[] orderColumns = {"", "logType", "logTime", "userName"};

        // Spring binds both condition and queryBean from the request parameters.
        LitePaging<SystemLog> litePaging = systemLogService.querySystemLogs(condition,
                tables.getPage(), tables.getLength(), tables.getOrderColName(orderColumns),
                tables.getOrderDir(), queryBean);
        return tables.getDataTablesReply(litePaging);
    }
}
