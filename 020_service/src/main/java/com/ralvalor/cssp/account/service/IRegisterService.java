package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.BindMobileReq;
import com.ralvalor.cssp.account.service.pojo.CustomizeAccountReq;
import com.ralvalor.cssp.account.service.pojo.ForceBindMobile;
import com.ralvalor.cssp.account.service.pojo.ModifyAccountReq;
import com.ralvalor.cssp.account.service.pojo.RegisterReq;
import com.ralvalor.cssp.account.service.pojo.ResultBean;

/**
 * Every operation takes the caller's token and clientId first. Some return a ResultBean; others
 * return a bare int whose meaning the implementation defines.
 */
public interface IRegisterService {
	
	/**
	 * 设备注册
	 * @param token
	 * @param clientId
	 * @param registerReq
	 * @return
	 */
	public ResultBean registerAccount(String token,String clientId,RegisterReq registerReq);
	
	/**
	 * 获取帐号信息
	 * @param token
	 * @param clientId
	 * @return
	 */
	public ResultBean getAccount(String token,String clientId, String resource, String osVersion);
	
	/**
	 * 修改帐号属性
	 * @param token
	 * @param clientId
	 * @param modifyAccountReq
	 */
	public int modifyAccount(String token,String clientId,ModifyAccountReq modifyAccountReq);
	
	/**
	 * 个性化帐号
	 * @param token
	 * @param clientId
	 * @param customizeAccountReq
	 */
	public int customizeAccount(String token, String clientId, CustomizeAccountReq customizeAccountReq);
	
	/**
	 * 获取手机验证码
	 * @param token
	 * @param clientId
	 * @param mobile
	 * @param smsType
	 * @return
	 */
	public ResultBean getMobileAuthCode(String token, String clientId, String mobile, String smsType);

	/**
	 * 注册-绑定手机(注册完整流程接口)
	 * @param token
	 * @param clientId
	 * @param bindMobileReq
	 * @return
	 */
	public ResultBean bindMobile(String token, String clientId, BindMobileReq bindMobileReq);
	
	/**
	 * Takes the same token and clientId as bindMobile, but uses a ForceBindMobile request and
	 * returns an int instead of a ResultBean.
	 */
	int forceBindMobile(String token, String clientId, ForceBindMobile forceBindMobile);


}
