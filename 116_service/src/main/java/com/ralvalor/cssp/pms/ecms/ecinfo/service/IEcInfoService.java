package com.ralvalor.cssp.pms.ecms.ecinfo.service;

import com.ralvalor.cssp.pms.core.entity.TEcssDepartment;
import com.ralvalor.cssp.pms.ecms.ecinfo.entity.TEcInfo;
import com.ralvalor.cssp.pms.ecms.ecinfo.entity.TEcMdmService;
import com.ralvalor.cssp.pms.ecms.ecinfo.entity.TEcSasService;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * <p>文件名称: IEcInfoService.java</p>
 * <p>文件描述: 企业服务接口</p>
 *
 */
@RemoteService(serviceCode = "pms")
public interface IEcInfoService {

    /**
     * 保存企业信息
     *
     * @param ecInfo
     * @param userId
     * @return
     */
    public  TEcssDepartment saveEcInfo(TEcInfo ecInfo, Long userId);

    /**
     * 企业信息分页
     *
     * @param ecName
     * @param ecCode
     * @param pageIndex
     * @param pageSize
     * @param orderBy
     * @param order
     * @return
     */
    public LitePaging<TEcInfo> queryAllEcInfo(String ecName,String ecCode,int pageIndex,int pageSize,String orderBy,String order);

    /**
     * 根据id查询企业信息
     *
     * @param id
     * @return
     */
    public TEcInfo getEcInfoById(Long id);

    /**
     * 判断企业名称是否重复
     *
     * @param ecName
     * @return
     */
    public boolean isNameExist(String ecName);

    /**
     * 保存中间表信息
     *
     * @param userId
     * @param strId
     */
    public void saveUserEc(Long userId,Long[] strId);


    /**
     * 根据管理员id查询中间表集合
     *
     * @param userId
     * @return
     */
    public List<TEcInfo> queryListEcInfoOrCheck(Long userId);


    /**
     * 根据管理员id查询中间集合id
     *
     * @param userId
     * @return
     */
    public String queryStringEcIdByUserId(Long userId);

    /**
     * 企业名称模糊查询分页
     *
     * @param ecName
     * @param pageIndex
     * @param pageSize
     * @param orderBy
     * @param order
     * @return
     */
    public LitePaging<TEcInfo> queryAllEcInfo(String ecName,int pageIndex,int pageSize,String orderBy,String order);

    /**
     * 模糊查询,标识字典
     *
     * @param ecType
     * @param ecName
     * @return
     */
    public List<TEcInfo> getAllEcInfo(Integer ecType, String ecName);

    /**
     * 查询所有的企业
     *
     * @return
     */
    public List<TEcInfo> queryListEcInfo();

    /**
     * 根据ecCode来查询企业信息
     *
     * @param ecCode
     * @return
     */
    public TEcInfo queryEcInfoByEcCode(String ecCode);

    /**
     * 更新企业信息
     * @param ecInfo
     */
    public void updateEcInfo(TEcInfo ecInfo);

    /**
     * 查询整个用户可使用的ec的code集合，code之间使用"#"分割
     * @param ecType
     * @param ecName
     * @param ecCode
     * @param ecAddress
     * @param ecContact
     * @param ecStatus
     * @param ecRemark
     * @return
     */
    public String getEcCodesByUser(Integer ecType, String ecName,String ecCode, String ecAddress,
                                   String ecContact, Integer ecStatus, String ecRemark);

    /**
     * 通过ec的code查询其企业服务信息
     * @param ecCode
     * @return
     */
    public TEcSasService getEcService(String ecCode);

    /**
     * 更新企业服务信息
     */

    public void updateSasStatusByCode(String ecCode, Integer status);

    /**
     * 更新企业服务信息
     */

    public TEcSasService updateSasStatusById(Long serviceId, String status,String password);

    /**
     * Looks up the enterprise MDM service record by enterprise code, the MDM counterpart of
     * getEcService. The code is the string form used by queryEcInfoByEcCode and getEcCodesByUser,
     * not the numeric id.
     */
    public TEcMdmService getMdmService(String ecCode);

    /**
     * Status is a String here, as in updateSasStatusById, while updateSasStatusByCode takes an
     * Integer, so callers must pass it in the matching form. Unlike the SAS variant, no password
     * goes with the status change. The record is addressed by its own id, not by enterprise code.
     */
    public TEcMdmService updateMdmStatusById(Long mdmId,String status);
}
