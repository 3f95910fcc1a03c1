package com.ralvalor.cssp.gms.gwinfo.service;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 服务网关基本信息REST服务接口
 *
 */
@RemoteService(serviceCode = "gms")
public interface IGateWayBaseInfoService {

    /**
     * 条件查询有关 服务网关信息
     * @param gwCode        网关编号
     * @param gwName        网关名称
     * @param deployType    部署类型
     * @param clusterCode   集群编码
     * @param pageIndex     分页 页码
     * @param pageSize      分页 每页大小
     * @param orderField    排序字段
     * @param order         排序顺序
     * @return 服务网关
     */
    public LitePaging<TGateWayBaseInfo> getAllGateWayBaseInfo(String gwCode, String gwName,
            Integer deployType, String clusterCode,
            int pageIndex, int pageSize, String orderField, String order);

    /**
     * 根据gwCode查询网关基础信息
     * @param gwCode 网关code
     * @return TGateWayBaseInfo
     */
    public TGateWayBaseInfo queryByGwCode(String gwCode);

    /**
     * 保存网关
     * @param baseInfo 保存网关实体
     * @param newGwCode 新生成的网关编码
     * @throws GmsException 保存网关
     */
    public void saveGateWay(TGateWayBaseInfo baseInfo, String newGwCode) throws GmsException;

    /**
     * 根据网关编码查询网关，判断该网关是否存在
     * @param gwCode 网关编码
     * @param id gateway id
     * @return true false
     */
    public boolean isGwCodeExist(String gwCode, Long id);

    /**
     * 根据sn查询网关，判断该网关是否存在
     * @param sn sn
     * @param id gateway id
     * @return true false
     */
    public boolean isSnExist(String sn, Long id);

    /**
     * 根据服务地址查询网关，判断该服务地址是否已存在
     * @param serviceAddress 服务地址
     * @param id gateway id
     * @return true false
     */
    public boolean isServiceAddressExist(String serviceAddress, Long id);

    /**
     * 根据虚拟IP地址查询网关，判断该虚拟IP地址是否已存在
     * @param virtualIp 虚拟IP地址
     * @param id gateway id
     * @return true false
     */
    public boolean isVirtualIpExist(String virtualIp, Long id);

    /**
     * 根据网关id查询网关信息
     * @param id 网关id
     * @return 服务网关
     */
    public TGateWayBaseInfo queryGateWayById(Long id);

    /**
     * 编辑网关
     * @param baseInfo 编辑网关
     */
    public void editGateWay(TGateWayBaseInfo baseInfo);

    /**
     * 删除网关
     * @param id 网关id
     * @throws GmsException 删除网关异常
     * @param type 是否需要强制执行删除网关或者集群
     * @param userId 用户ID
     * @param userName 用户名称
     */
    public void deleteGateWayById(Long id,String userId,String userName, Integer type) throws GmsException;

    /**
     * 根据网关编码、查询与该网关相同集群的网关信息
     * @param gatewayCode 网关code
     * @return TGateWayBaseInfo
     */
    public TGateWayBaseInfo queryGwEcInfoByGwCode (String gatewayCode);

    /**
     * 根据集群编码查询集群下的所有网关
     * @param clusterCode 集群code
     * @return 服务网关集合
     */
    public List<TGateWayBaseInfo> getClusterGwByEcCode(String clusterCode);

    /**
     * 根据集群code查询集群下是否有网关
     * @param clusterCode 集群code
     * @return 集群下是否有网关
     */
    public Boolean existsGatewayByCluster(String clusterCode);
}
