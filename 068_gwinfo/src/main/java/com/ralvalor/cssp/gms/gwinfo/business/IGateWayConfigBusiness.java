package com.ralvalor.cssp.gms.gwinfo.business;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

/**
 * 网关配置相关业务层接口
 *
 */
public interface IGateWayConfigBusiness {

    /**
     *  校验受保护子网是否合法有效
     *
     * @param subnet  受保护子网实体
     * @return
     * @throws GmsException
     */
    boolean checkSubnet(TGateWaySubnet subnet) throws GmsException;


    /**
     *  新增受保护子网数据到数据库
     *
     * @param subnet  受保护子网实体
     */
    void saveSubnet(TGateWaySubnet subnet);

    /**
     *  根据Uuid删除受保护子网
     *
     * @param uuid
     */
    void delSubnetByUuid(String uuid);

    /**
     * 1)根据网关编号修改一组受保护子网配置信息
     * 2)集团删除选中的受保护子网列表
     *
     * @param gwCode 网关编号
     * @param list  受保护子网列表
     */
    void updateSubnetByGwCode(String gwCode, List<TGateWaySubnet> list);

    /**
     * 根据UUid查询受保护子网信息
     *
     * @param uuid
     * @return
     */
    TGateWaySubnet querySubnetByUuid(String uuid);

    /**
     * 根据网关编号查询网关受保护子网信息
     *
     * @param gwCode  网关编号
     * @return
     */
    Pagination<TGateWaySubnet> getAllGateWaySubnet(String gwCode);

    /**
     * 获取网关在线用户
     *
     * @param ecCode 集团编号
     * @return
     */
    List<GateWayOnLineBean> getGwOnlineUser(String ecCode);

    /**
     * 根据uuids 返回对应的子网基本信息TGateWaySubnet 列表
     *
     * @param id
     */
    List<TGateWaySubnet> querySubnetMutiByUuids(Long[] id);

    /**
     * 根据uuid 集合删除受保护子网列表
     *
     * @param id
     */
    void removeMutiByUuids(Long[] id);
}
