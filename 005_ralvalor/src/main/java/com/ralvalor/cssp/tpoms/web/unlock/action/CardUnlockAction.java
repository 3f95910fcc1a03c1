/*
 * Serves the card unlock page and an endpoint that asks the remote device unlock service for an
 * unlock code for the logged-in operator's customer, logs the outcome as an operation log entry,
 * and writes the result back as JSON.
 */
package com.ralvalor.cssp.tpoms.web.unlock.action;

import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.cssp.oms.unlock.service.IDeviceUnlockService;
import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class CardUnlockAction extends BaseAction {

	/**
	 * Resolved once, when the controller is built, through the RPC consumer lookup, and reused by
	 * every list call.
	 */
	private IDeviceUnlockService unlockService = DefaultServiceRefer.getServiceRefer(IDeviceUnlockService.class);

	@RequestMapping("unlock/index")
	public String index() {
		return "unlock/index";
	}

	@SuppressWarnings("static-access")
	@RequestMapping("unlock/list")
	public void list(String code, HttpServletResponse response) {
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		UnlockPhoneResultBean unlockCode = unlockService.genPhoneUnlockCode(code, currUser.getCustomId());
		String result = "";
		try {
			// If serialization throws, result stays the empty string, the log line is skipped, and
			// an empty body is still rendered.
			result = JSONUtil.toJSONString(unlockCode);
			logger.info(SystemLog.LogType.operateLog.getValue(),
					"管理员{}解锁:" + unlockCode.getMsg(), currUser.getUsername());
		} catch (JSONException e) {
			logger.error("解锁异常", e);
		}
		renderJson(response, result);
	}
}
