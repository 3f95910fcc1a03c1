package com.ralvalor.cssp.oms.strategy.service;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

/**
 * Registered with the RPC layer under service code "oms", so every parameter and return type here
 * crosses a remote boundary. The wrapper types (Integer, Long) allow null arguments, and no
 * signature rejects them.
 */
@RemoteService(serviceCode="oms")
public interface IAppStrategyService {
	/**
	 * 查询策略列表
	 * @param pageSize
	 * @param pageNo
	 * @param sortName
	 * @param sortType
	 * @return
	 */
	LitePaging<Map<String,Object>> queryAppStrategy(Integer pageSize, Integer pageNo, String sortName, String sortType);

	/**
	 * 是否有灰度中的策略
	 */
	boolean queryAppStrategyStatus();
	
	/**
	 * 更新策略状态
	 * @param status
	 * @param id
	 */
	void updateAppStrategyStatus(Integer status,Long id);
	
	/**
	 * 删除策略状态
	 * @param id
	 */
	void deleteAppStrategyStatus(Long id);
	
	/**
	 * 查询灰度下的人员
	 */
	List<Map<String,Object>> queryGrayscalePerson(Long id);
	
	/**
	 * 保存灰度信息
	 * @param id
	 * @param personList
	 * @throws Exception 
	 */
	void saveGraycale(Long id,List<GrayscalePerson> personList) throws Exception;
	
	/**
	 * 查询策略详细信息
	 * @param id
	 * @return
	 */
	List<Map<String,Object>> queryStrategyDetail(Long id);
	
	/**
	 * 添加数据
	 * @throws Exception 
	 */
	void addAppStrategy(FormBean formBean) throws Exception;

	/**
	 * 查询策略内容
	 * @param strategy
	 * @return
	 */
	Map<String,Object> queryStrateContent(String strategy);
	
	/**
	 * 查询是否已进行灰度发布
	 * @param id
	 * @param status
	 * @return
	 */
	boolean queryGraycale(Long id, String status);
	
}
