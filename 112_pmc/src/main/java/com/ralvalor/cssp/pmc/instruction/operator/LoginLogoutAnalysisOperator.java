/*
 * Consumes queue messages that report a device going online or offline. Each message is a string
 * of '@'-separated fields, which is parsed into a login/logout record and passed to the
 * instruction business layer to be saved or updated. Empty messages are only warned about, and
 * parse or save errors are logged. Consume returns true in every case.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.reliablequeue.ConsumeCallback;
import com.ralvalor.pmc.service.instruction.business.InstructionBusiness;
import com.ralvalor.pmc.web.instruction.bean.LoginLogoutInfo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoginLogoutAnalysisOperator implements ConsumeCallback {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	InstructionBusiness instructionService;

	/**
	 * Expects "imei@onlineStatus@time@ip", for example "a1@1@123@h" gives imei a1, online status
	 * 1, time 123 and ip h. StringUtils.split drops empty tokens, so an empty field shifts later
	 * fields. Fewer than four fields or a non-numeric number throws.
	 */
	private LoginLogoutInfo getLoginLogoutInfo(String data) {
		String[] dataArray = StringUtils.split(data, '@');
		LoginLogoutInfo loginLogoutInfo = new LoginLogoutInfo();
		loginLogoutInfo.setImei(dataArray[0]);
		Integer onlineStatus = Integer.valueOf(dataArray[1]);
		loginLogoutInfo.setStatus(1);//默认设备状态均为有效
		loginLogoutInfo.setOnlineStatus(onlineStatus);
		loginLogoutInfo.setLoginOrLogoutTime(Long.valueOf(dataArray[2]));
		loginLogoutInfo.setIp(dataArray[3]);
		return loginLogoutInfo;
	}

	/**
	 * Failures are caught and logged, never reported through the return value.
	 */
	public boolean consume(String name, String data) {
		try {
			if (StringUtils.isNotEmpty(data)) {
				LoginLogoutInfo loginLogoutInfo = getLoginLogoutInfo(data);
				instructionService.doSaveOrUpdateTerminalOnline(loginLogoutInfo);
			} else {
				logger.warn("接收数据为空");
			}
		} catch (Exception e) {
			logger.error("解析上下线数据错误:", e);
		}
		return true;
	}

}
