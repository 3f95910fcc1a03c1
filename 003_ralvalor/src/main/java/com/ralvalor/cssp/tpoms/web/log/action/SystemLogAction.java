/*
 * Spring controller under /log/syslog/ that shows, pages and exports system logs for the current
 * operator's customer. Each handler reads the current TUser from OperatorUtil and, before
 * querying, writes that user's customId into the condition. ajaxList pages through
 * DataTablesParameters. downloadSysLogs fetches the unpaged list, has SystemLogExportUtil turn it
 * into a spreadsheet stream, and copies it to the response through downloadFile.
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

@Controller
@RequestMapping("/log/syslog/")
public class SystemLogAction extends BaseAction{
	
	/**
	 * Remote service proxies are looked up once, when the controller instance is created.
	 */
	private ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);
	
	private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
	
	
	@RequestMapping("index")
	public String index(ModelMap modelMap){
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		// Puts every user of the current customer into the model under "users" for the index view.
		modelMap.addAttribute("users", userService.queryAllUsers(user.getCustomId()));
		return "log/syslog/index";
	}
	
	@RequestMapping("ajaxList")
	@ResponseBody
	public Object ajaxList(SystemLog condition, DateQueryBean queryBean){
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		
		// Overwrites any customId bound from request parameters, so a caller cannot query another
		// customer's logs.
		condition.setCustomId(user.getCustomId());//设置预处理查询条件customId
		
		DataTablesParameters dtp = DataTablesParameters.newInstance();
		
		// Maps DataTables column positions to sort fields; position 0 maps to an empty name, 1 to
		// logType and 2 to logTime.
		String[] cols = {"","logType","logTime"};
		
		LitePaging<SystemLog> page = systemLogService.querySystemLogs(condition, dtp.getPage(), dtp.getLength(),
				dtp.getOrderColName(cols), dtp.getOrderDir(), queryBean);
		return dtp.getDataTablesReply(page);
	}
	
	@RequestMapping("downloadSysLogs")
	public void downloadSysLogs(SystemLog condition, DateQueryBean queryBean, HttpServletResponse response){
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		
		condition.setCustomId(user.getCustomId());//设置预处理查询条件customId
		
		// The overload without paging arguments returns every matching log for the export.
		List<SystemLog> result = systemLogService.querySystemLogs(condition, queryBean);
		try {
			//写入response
			InputStream is =  SystemLogExportUtil.exportLogs(result);
			// Content type and attachment header are set before downloadFile writes the body,
			// because headers cannot change once the response is committed.
			response.setContentType("application/vnd.ms-excel");
			response.setHeader("Content-Disposition", "attachment;filename=" + "systemlogs.xls");
			downloadFile(is, response);
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrows as an unchecked exception, since the handler does not declare IOException.
			throw new IllegalStateException("Failed to export system logs", e);
		}
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then flushes. Any copy error is
	 * rethrown as IllegalStateException. Both streams are closed in finally, and an IOException
	 * from closing is dropped.
	 */
	private void downloadFile(InputStream is,HttpServletResponse response){
		ServletOutputStream outputStream = null;
		try{
			byte[] b = new byte[1024];
			int i = 0;
			outputStream = response.getOutputStream();
			while((i = is.read(b, 0, b.length)) != -1){
				outputStream.write(b, 0, i);
			}
			outputStream.flush();
		}catch (Exception e) {
			throw new IllegalStateException("Failed to write exported log file", e);
		}finally{
			try{
				if(is != null){
					is.close();
					is = null;
				}
				if(outputStream != null){
					outputStream.close();
					outputStream = null;
				}
			}catch (IOException e) {
			}
		}
	}
}
