package com.ralvalor.cssp.ec.contact.service.api;

import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.ec.contact.service.api.exception.RPCContactException;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Remote interface bound to Constants.RPC_SERVICE_CODE. The deptSubUpdateId and personSubUpdateId
 * in a DetectContactResult share names with the sub-update arguments of queryDepts and
 * queryPersons. The lastUpdateId returned in each page shares its name with the lastUpdateId
 * argument. Arguments are boxed, so a caller can pass null.
 */
@RemoteService(serviceCode = Constants.RPC_SERVICE_CODE)
public interface ContactService {

    /**
     * 检测通讯录变更.
     * 
     * @param companyCode
     *            企业号
     * @param personSubUpdateId
     *            人员变更base
     * @param deptSubUpdateId
     *            部门变更base
     * @return 通讯录检测结果
     * @throws RPCContactException
     */
    DetectContactResult updateDetect(String companyCode, Long personSubUpdateId,
            Long deptSubUpdateId) throws RPCContactException;

    /**
     * 查询已更新部门信息列表.
     * 
     * @param companyCode
     *            企业号
     * @param deptLastUpdateId
     *            已更新的部门下标
     * @param deptSubUpdateId
     *            已更新的部门count总数
     * @param pageSize
     *            每页数量
     * @return 更新部门结果
     * @throws RPCContactException
     */
    UpdateContactDeptsResult queryDepts(String companyCode, Long deptLastUpdateId,
            Long deptSubUpdateId,Integer pageSize) throws RPCContactException;

    /**
     * 查询已更新人员信息列表.
     * 
     * @param companyCode
     *            企业号
     * @param personLastUpdateId
     *            已更新的人员版本号
     * @param personSubUpdateId
     *            已更新的人员增量总数
     * @param pageSize
     *            每页数量
     * @return 更新人员结果
     * @throws RPCContactException
     */
    UpdateContactPersonsResult queryPersons(String companyCode, Long personLastUpdateId,
            Long personSubUpdateId,Integer pageSize) throws RPCContactException;
}
