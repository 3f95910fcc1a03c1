package com.ralvalor.cssp.tpoms.customer.service;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Remote interface published under service code "tpoms"; remote callers and the implementation
 * must agree on this code and these method signatures.
 */
@RemoteService(serviceCode = "tpoms")
public interface ICustomerService {
	
	/**
	 * 设置账号信息
	 */
	public ResultBean saveOrUpdateAccount(Long customerId, String account, String password);
	
	/**
	 * 账号暂停/启用
	 */
	public ResultBean startOrPauseAccount(Long customerId, int status);
	
	/**
	 * 绑定码卡
	 * @param customerId
	 * @param cardNo
	 * @param cardName
	 * @param imsi
	 * @return
	 */
	public ResultBean bindCard(Long customerId, String cardNo, String cardName,String imsi);
	
	/**
	 * 解除绑定码卡
	 * @param cardSn
	 * @return
	 */
	public ResultBean unBindCard(String cardSn);

}
