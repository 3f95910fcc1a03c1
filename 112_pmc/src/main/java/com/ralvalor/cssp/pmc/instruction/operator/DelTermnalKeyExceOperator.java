/*
 * Consumes queued JSON messages that ask for a device key to be deleted. Each message is parsed
 * and its account, certificate and card number are checked. The account and certificate are then
 * sent as a one-element list to the key service's account initialisation. Afterwards the
 * delete-key status for the card number is marked as executed. Only an exception in those two
 * calls makes consume return false. Bad JSON and missing fields return true.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.pmc.instruction.operator.bean.DeviceKeyForDelBean;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.reliablequeue.ConsumeCallback;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;
import com.ralvalor.pmc.service.core.ServiceConstants;
import com.ralvalor.pmc.service.terminalmanager.interfaces.TerminalInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DelTermnalKeyExceOperator implements ConsumeCallback {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);
		
	@Autowired
	private TerminalInfoService terminalService;
	
	public boolean consume(String queueName, String data) {
		logger.debug("获取的数据为:" + data);
		//解析JSON数据
		DeviceKeyForDelBean deviceKeyForDelBean = null;
		try {
			deviceKeyForDelBean = JsonMapper.alwaysMapper().fromJson(data, DeviceKeyForDelBean.class);	
		} catch (JSONException e) {
			logger.debug("解析JSON数据异常，JSON格式错误,获取JSON数据为:", data);
			return true;
		}
		//参数不为空
		if(!StringUtils.isBlank(deviceKeyForDelBean.getAccount()) && 
				!StringUtils.isBlank(deviceKeyForDelBean.getCert()) &&
				!StringUtils.isBlank(deviceKeyForDelBean.getCardno())){
			try{
				// The service takes a list, but each message only ever supplies one account and
				// certificate pair.
				List<AccountCertBean> accountCertBeanList = new ArrayList<AccountCertBean>();
				
				AccountCertBean accountCertBean = new AccountCertBean();
				accountCertBean.setAccount(deviceKeyForDelBean.getAccount());
				accountCertBean.setCert(deviceKeyForDelBean.getCert());
				
				accountCertBeanList.add(accountCertBean);
				kuepService.accountKuepInit(accountCertBeanList);
				// Runs only after the key service call succeeds. If it throws, consume returns
				// false even though the account has already been initialised.
				terminalService.updateDeviceKeyDelStatus(deviceKeyForDelBean.getCardno(), ServiceConstants.IS_EXECUTE);
			} catch(Exception e){
			    logger.error("：为设备生成新账号的秘钥信息错误", e);
				return false;
			}
		} else {
			logger.error("参数错误", data);
			return true;
		} 
		return true;
	}

}
