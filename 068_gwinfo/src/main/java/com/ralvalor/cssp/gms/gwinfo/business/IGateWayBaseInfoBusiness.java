package com.ralvalor.cssp.gms.gwinfo.business;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

/**
 * 网关信息相关业务层接口
 *
 */
public interface IGateWayBaseInfoBusiness {

    //用户类型：系统管理员
    Integer OMS_USER_TYPE_SYSTEM = 1;
    //用户类型：普通用户
    Integer OMS_USER_TYPE_COMMON = 2;

    /**
     * 查询所有注册网关并返回分页列表类型数据
     *
     * @param gwCode               选填字段  网关ID  精确查询
     * @param name                 选填字段  网关名称 模糊查询
     * @param type                 选填字段  用户类型、系统管理员、普通OMS用户
     * @param ecIds                OMS集团ID字符串，用，分隔，有权限的集团信息
     * @param pageNo              选填字段  当前页
     * @param pageSize             选填字段  页面大小
     * @param orderColName         选填字段  排序字段列名
     * @param orderDir             选填字段  降正序 asc，desc
     * @return
     */
    public  Pagination<TGateWayBaseInfo>   getAllGateWayBaseInfo(String gwCode, String name, Integer type, String ecIds, int pageNo,
           int pageSize, String orderColName, String orderDir);

    /**
     * 保存网节点信息
     *
     * @param gateWayBaseInfo
     * @param ecInfoCode
     * @throws GmsException
     */
    void saveGateWay(TGateWayBaseInfo gateWayBaseInfo, String ecInfoCode) throws GmsException;

    /**
     * 根据网关编号查询网关基本信息
     *
     * @param gwCode
     * @return
     */
    TGateWayBaseInfo queryByGwCode(String gwCode);

    /**
     * 判断网关编号是否已存在
     *
     * @param gwCode 网关编号
     * @param gwId 网关id
     * @return
     */
    boolean isGwCodeExist(String gwCode, Long gwId);

    /**
     * 判断网关注册的序列号是否已存在
     *
     * @param sn 序列号
     * @param gwId 网关id
     * @return
     */
    boolean isSnExist(String sn, Long gwId);

    /**
     * 判断网关注册的服务地址是否已存在
     *
     * @param serviceAddress 服务地址
     * @param gwId 网关id
     * @return
     */
    boolean isServiceAddressExist(String serviceAddress, Long gwId);

    /**
     * 判断网关注册的虚拟ip是否已存在
     *
     * @param virtualIp 虚拟ip
     * @param gwId 网关id
     * @return
     */
    boolean isVirtualIpExist(String virtualIp, Long gwId);

    /**
     * 根据ID查询网关信息
     *
     * @param gateWayId
     * @return
     */
    TGateWayBaseInfo queryGateWayById(Long gateWayId);

    /**
     * 更新网关信息到数据库
     *
     * @param gateWayBaseInfo
     */
    void updateGateWay(TGateWayBaseInfo gateWayBaseInfo);

    /**
     *  根据网关ID删除节点信息
     *
     * @param gwId  网关id
     * @param gwCode 网关编号
     */
    void deleteGateWayById(Long gwId, String gwCode);

    /**
     * 根据网关Code查询网关信息及集团对应信息
     *
     * @param gwCode
     * @return
     */
    TGateWayBaseInfo queryGwEcInfoByGwCode(String gwCode);
}
