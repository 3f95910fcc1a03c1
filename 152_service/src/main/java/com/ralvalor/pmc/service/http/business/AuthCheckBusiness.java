package com.ralvalor.pmc.service.http.business;

import com.ralvalor.platform.core.ServiceException;

import java.util.Map;

/**
 * 
 * 说明：上线时初始验证 
 */
public interface AuthCheckBusiness {

	/**
	 * 服务器处理成功
	 */
	String STR_RESULTSTATUS_8000 = "8000";
	/**
	 * 服务器处理失败
	 */
	String STR_RESULTSTATUS_8002 = "8002";
	/**
	 * 服务器处理成功，并存在指令列表
	 */
	String STR_RESULTSTATUS_8003 = "8003";
	
	
	/**
	 * 
	 * 方法功能描述：初始化验证
	 * 输入参数:
	 * @param imei
	 * @return
	 * @throws ServiceException 
	 */
	Map<String, Object> performAutchCheck(String imei) throws ServiceException;
}
