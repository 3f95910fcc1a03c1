/*
 * Turns each logging event into a SystemLog record stamped with the current operator's id and
 * email, then hands it to a remote log service to save. The service proxy is looked up once per
 * listener instance through DefaultServiceRefer. log() reads the current user before anything else
 * with no null check, so it expects an operator to be bound when it runs.
 */
package com.ralvalor.cssp.open.web.log.listener;

import com.ralvalor.cssp.open.service.log.service.TSystemLogService;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LogListener;
import com.ralvalor.platform.log.LoggingEvent;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogListenerImpl implements LogListener {

	private TSystemLogService systemLogService = DefaultServiceRefer
			.getServiceRefer(TSystemLogService.class);

	@Override
	public void log(LoggingEvent event) {
		TAccountInfo user = OperatorUtil.<TAccountInfo> getOperator().getCurrUser();
		SystemLog log = new SystemLog();

		Map<String, Object> extData = event.getExtData();
		log.setUserId(user.getId());
		log.setUserName(user.getEmail());
		// modelType is optional: it is set only when extData exists and holds that key, and a
		// value that is not an Integer would fail the cast.
		if (null != extData) {
			if (null != extData.get("modelType")) {
				log.setModelType((Integer) extData.get("modelType"));
			}
		}
		log.setLogContent(event.getContent());
		// The level is mapped through ENUM_LOG_LEVEL.valueOf and the constant's value field is
		// stored, not the raw level from the event.
		log.setLogLevel(SystemLog.ENUM_LOG_LEVEL.valueOf(event.getLevel()).value);
		log.setLogType(event.getType());
		log.setClassName(event.getClassName());
		log.setMethodInfo(event.getMethod());
		log.setLogTime(event.getTime());

		systemLogService.saveSystemLog(log);
	}

}
