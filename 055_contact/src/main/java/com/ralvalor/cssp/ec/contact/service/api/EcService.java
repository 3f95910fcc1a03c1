package com.ralvalor.cssp.ec.contact.service.api;

import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.ec.contact.service.api.exception.RPCContactException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.Set;

/**
 * Remote interface published under service code "ec", the same code EcModule registers with
 * ServicePool.addLocalService and Constants.RPC_SERVICE_CODE holds. Update IDs passed by clients
 * are the last change positions they already have; queries return changes after them.
 */
@RemoteService(serviceCode = "ec")
public interface EcService {
	/**
	 * 检测通讯录是否更新
	 * @param companyCode		集团标识
	 * @param personSubUpdateId	客户端当前已有的人员表最大的更新ID
	 * @param deptSubUpdateId	客户端当前已有的部门表最大的更新ID
	 */
	public DetectContactResult updateDetect(String companyCode, Long personSubUpdateId,
											Long deptSubUpdateId) throws RPCContactException;

	/**
	 * 根据客主机输入部门ID查询部门信息
	 * @param companyCode	集团标识
	 * @param startDept		客户端当前已有的部门表最大的更新ID
	 * @param endDept		当前的最大更新ID
	 * @param count			查询数量（分页）
	 */
	public UpdateContactDeptsResult queryDepts(String companyCode, Long startDept, Long endDept,
											   Integer count) throws RPCContactException;

	/**
	 * 根据客主机输入人员ID查询人员信息
	 * @param companyCode	集团标识
	 * @param startPerson	客户端当前已有的人员表最大的更新ID
	 * @param endPerson		当前的最大更新ID
	 * @param count			查询数量（分页）
	 */
	public UpdateContactPersonsResult queryPersons(String companyCode, Long startPerson, Long endPerson,
												   Integer count) throws RPCContactException;

	/**
	 * 根据账号获取账号所属的集团标识
	 * @param account	账号
	 */
	public String getEcCodeByAccount(String account);

	/**
	 * 根据账号获取所有在同一个ec下的账号信息
	 * @param account	账号
	 */
	public Set<String> queryAllSameEcAccounts(String account);
}
