package com.ralvalor.cssp.ams.web.cardactivate.action;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateLogService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ActivateLogAction extends BaseAction {
	
	private IActivateLogService activateLogService = DefaultServiceRefer.getServiceRefer(IActivateLogService.class);
	
	@RequestMapping("/card/log/index.do")
	public String index(ModelMap modelMap){
		// The cast assumes the logged-in operator's user object is a TUser.
		TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		
		// The page reads the activateType dictionary as JSON from "modelStr".
		modelMap.addAttribute("modelStr", toJsonStr(DicInitCache.getDics("activateType")));
		
		LoggerExtData extData = LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.cardActivateMonitiorLog.value);
		extData.put("logType", 12);
        // Records an operate-log entry tagged with the activation-log model type each time the
        // page is opened.
        logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData,"管理员{}查看了芯片激活日志信息",currUser.getUserName());
		return "active/log";
	}
	
	@RequestMapping("/card/log/ajaxList.do")
	@ResponseBody
	public Object ajaxList(TActivateLog condition,DateQueryBean queryBean){
		// 封装dataTable传入的参数(全部为字符串，需要转换)
		DataTablesParameters tables = DataTablesParameters.newInstance();
		// Entry i names the sort field for DataTables column i. Only columns 1 and 6 have one, so
		// keep this in step with the column order of the page's table.
		String[] orderColumns = { "", "mode","","","","","activateTime"};
		LitePaging<TActivateLog> pagination = activateLogService.queryActivateLogs(condition, 
				tables.getPage(), tables.getLength(),
				tables.getOrderColName(orderColumns), tables.getOrderDir(),queryBean);
		return tables.getDataTablesReply(pagination);
	}



}
