/*
 * Turns each platform LoggingEvent into a SystemLog record and saves it through the remote
 * ISystemLogService. User id, name, login IP and customId come from the current operator in
 * OperatorUtil, so the listener needs a logged-in TUser whenever an event fires.
 */
package com.ralvalor.cssp.tpoms.web.log.listenter;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.log.service.ISystemLogService;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.log.LogListener;
import com.ralvalor.platform.log.LoggingEvent;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogListenerImpl implements LogListener{
	
	private ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);

	public void log(LoggingEvent event) {
		TUser tuser = (TUser) OperatorUtil.getOperator().getCurrUser();
		SystemLog systemLog = new SystemLog();
		Map<String, Object> extData = event.getExtData();
		
		systemLog.setUserId(tuser.getId());
		systemLog.setUserName(tuser.getUsername());
		systemLog.setUserIp(tuser.getLoginIp());
		systemLog.setCustomId(tuser.getCustomId());
		// modelType is set only when the extra data holds that key, and its value must be an
		// Integer or the cast fails.
		if(null != extData && null != extData.get("modelType")){
			systemLog.setModelType((Integer)extData.get("modelType"));
		}
		systemLog.setLogContent(event.getContent());
		// The event level must exactly match an ENUM_LOG_LEVEL constant name; valueOf throws
		// IllegalArgumentException otherwise.
		systemLog.setLogLevel(SystemLog.ENUM_LOG_LEVEL.valueOf(event.getLevel()).value);
		systemLog.setLogType(event.getType());
		systemLog.setClassName(event.getClassName());
		systemLog.setMethodInfo(event.getMethod());
		systemLog.setLogTime(event.getTime());
		systemLogService.saveSystemLog(systemLog);
	}
	
}
