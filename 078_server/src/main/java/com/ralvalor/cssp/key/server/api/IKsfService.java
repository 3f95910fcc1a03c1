package com.ralvalor.cssp.key.server.api;

import com.ralvalor.cssp.key.server.api.bean.CreateKsfBatchRet;
import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 密钥托管服务对外接口
 */
@RemoteService(serviceCode = "key")
public interface IKsfService {

	/**
     * 上传密钥信封（单个）
     * 
     * @param ksf
     * @throws ServiceException 
     * 
     */
    public ResultKsfBean uploadKsf(KsfBean ksf) throws IllegalArgumentException, ServiceException;

	
	/**
	 * 根据用户IDs批量查询用户最新的密钥信封
	 * 
	 * @param accountIds 用户IDs
	 * @return 密钥信封
	 * @throws IllegalArgumentException 
	 */
	public Map<String, ResultKsfBean> queryAccountKsfs(String brokerId, 
			List<String> accountIds) throws IllegalArgumentException;
	
	
	/**
	 * 根据信封ID查询密钥信封
	 * 
	 * @param brokerId
	 * @param ksfId
	 * @throws IllegalArgumentException 
	 * 
	 */
	public ResultKsfBean queryKsfById(String brokerId, 
			String ksfId) throws IllegalArgumentException;
	
	/**
	 * 批量生成结果标识
	 * 
	 * @param accountIds
	 * @throws IllegalArgumentException
	 * 
	 */
	public CreateKsfBatchRet createKsfBatch(List<String> accountIds) throws IllegalArgumentException;
	
}
