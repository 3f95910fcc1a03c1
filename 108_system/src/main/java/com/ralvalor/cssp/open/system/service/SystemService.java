/*
 * Declares dictionary lookups under the service code open. getDicValues is overloaded, once with
 * boxed paging arguments and once without, and getDicName returns one map for a parent code and
 * code pair.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 功能描述 :  系统管理公共接口
 *
 */
@RemoteService(serviceCode = "open")
public interface SystemService {
	List<Map<String, Object>> getDicValues(String parentCode, Integer pageNo,Integer pageSize) ;
	List<Map<String, Object>> getDicValues(String parentCode);
	Map<String, Object>  getDicName(String parentCode, String code) ;
}
