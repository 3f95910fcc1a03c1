package com.ralvalor.cssp.ec.contact.service.api;

import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.ec.contact.service.api.exception.RPCContactException;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 查询变更通讯录信息 Service
 */
@RemoteService(serviceCode = "serviceCode::contact")
public interface ContactService {

	/**
	 * 返回指定集团是否有通讯录信息的变更，或者没有通讯录信息
	 * @param ecCode 集团编码
	 * @param deptUpdateId 部门表更新ID游标
	 * @param personUpdateId 人员表更新ID游标
	 * @return 包含通讯录信息的实体类
	 */
	DetectContactResult updateDetect(String ecCode, Long deptUpdateId, Long personUpdateId) throws RPCContactException;

	/**
	 * 返回单个部门信息列表
	 */
	UpdateContactDeptsResult queryDepts(String ecCode, Long fromDeptUpdateId, Long toDeptUpdateId,
			Integer deptMaxCount) throws RPCContactException;

	/**
	 * 返回单个人员信息列表
	 */
	UpdateContactPersonsResult queryPersons(String ecAppId, Long deptUpdateId, Long personUpdateId,
			Integer personMaxCount) throws RPCContactException;

    /**
     * 获取账号对应的ecCode
     * @param accountName 账号
     * @return ec_code
     */
    String getEcCodeByAccount(String accountName);

}
