/*
 * Consumes queued JSON messages that ask for a device key to be added. Each message is parsed and
 * its required fields are checked. The key material is then copied into a bean and uploaded
 * through the remote key service. Afterwards the matching add-type key record for the card number
 * is marked as executed. Only a failure during the upload or the status update makes consume
 * return false. Bad JSON and missing fields are logged and return true.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.pmc.instruction.operator.bean.DeviceKeyForAddBean;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.reliablequeue.ConsumeCallback;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;
import com.ralvalor.pmc.service.business.interfaces.TerminalInfoBusiness;
import com.ralvalor.pmc.service.core.ServiceConstants;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalKeyInfo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AddTermnalKeyExceOperator implements ConsumeCallback {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);
		
	@Autowired
	private TerminalInfoBusiness terminalBusiness;
	
	/**
	 * Returns false only when the upload or the status update throws. Every other path, including
	 * unparseable or incomplete input, returns true.
	 */
	public boolean consume(String queueName, String data) {
		logger.debug("获取的数据为:" + data);
		DeviceKeyForAddBean deviceKeyForAddBean = null;
		try {
			deviceKeyForAddBean = JsonMapper.alwaysMapper().fromJson(data, DeviceKeyForAddBean.class);
		} catch (JSONException e) {
			logger.error("解析JSON数据异常，JSON格式错误,获取JSON数据为:", data);
			return true;
		}
		// All six fields must be present. The card number is never sent to the key service, but it
		// is needed to find the record whose status is updated afterwards.
		if(!StringUtils.isBlank(deviceKeyForAddBean.getAccount()) && 
			!StringUtils.isBlank(deviceKeyForAddBean.getEncryptKuepri()) &&
			null != deviceKeyForAddBean.getKuepId() &&
				!StringUtils.isBlank(deviceKeyForAddBean.getCardno()) &&
				!StringUtils.isBlank(deviceKeyForAddBean.getKdepCertAlg()) &&
				!StringUtils.isBlank(deviceKeyForAddBean.getKdepCertSn())){
		    //设置密钥信息
			try{
				DeviceKuepBean deviceKuep = new DeviceKuepBean();
				deviceKuep.setAccount(deviceKeyForAddBean.getAccount());
				deviceKuep.setEncryptKuepri(deviceKeyForAddBean.getEncryptKuepri());
				deviceKuep.setKuepId(deviceKeyForAddBean.getKuepId());
				deviceKuep.setKdepCertSn(deviceKeyForAddBean.getKdepCertSn());
				deviceKuep.setKdepCertAlg(deviceKeyForAddBean.getKdepCertAlg());
				// The upload comes before the status update. If the status update then throws,
				// consume returns false even though the key has already been uploaded.
				kuepService.uploadDeviceKuep(deviceKuep);
				updateDeviceKeyAddStatus(deviceKeyForAddBean.getCardno(), ServiceConstants.IS_EXECUTE);
			} catch(Exception e){
				logger.error("保存设备密钥信息错误", e);
				return false;
			}
		} else {
			logger.error("参数错误", data);
			return true;
		} 
		return true;
	}
	
	/**
	 * 更新密钥分发单状态
	 * @param cardno
	 * @param addStatus
	 * @return
	 */
	private boolean updateDeviceKeyAddStatus(String cardno, Integer addStatus){
		// Only the record created for the add operation (OPT_ADD) is looked up. If none exists for
		// the card number, nothing is changed and the method still returns true.
		TerminalKeyInfo keyInfo = terminalBusiness.getTerminalKeyByCardno(cardno,ServiceConstants.OPT_ADD);
		if(keyInfo != null) {
			keyInfo.setStatus(addStatus);
			terminalBusiness.updateDeviceKey(keyInfo);
		}
		return true;
	}

}
