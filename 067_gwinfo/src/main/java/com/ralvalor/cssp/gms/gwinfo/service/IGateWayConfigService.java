package com.ralvalor.cssp.gms.gwinfo.service;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.entity.GateWayConfigBean;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayAcl;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * Remote contract published under service code "gms", the same code as IGateWayBaseInfoService, so
 * names and parameter lists are what remote callers bind to. Subnet deletion has two overloads:
 * one takes the gateway code with the subnet id as a String, the other only a Long id;
 * delReloadSubnet takes an array of Long ids. getGwInfoByLite reuses GateWayOnLineBean as its
 * filter, with searchCon holding the keyword. Paged queries return LitePaging, while
 * getGwOnlineUser returns a plain List. Most write methods declare GmsException;
 * reloadGwConfigInfo reports its outcome only through a boolean.
 */
@RemoteService(serviceCode = "gms")
public interface IGateWayConfigService {
    /**
     * 保存子网
     * @param gwSubnet 子网
     * @throws GmsException 保存子网
     */
    void saveSubnet(TGateWaySubnet gwSubnet) throws GmsException;

    /**
     * 查重子网
     * @param gwSubnet 子网
     * @return true false
     * @throws GmsException 查重子网
     */
    boolean checkSubnet(TGateWaySubnet gwSubnet) throws GmsException;

    /**
     * 删除子网
     * @param gateWayCode   网关code
     * @param id            子网id
     * @throws GmsException 删除子网
     */
    void delSubnet(String gateWayCode, String id) throws GmsException;

    /**
     * 重新加载网关配置
     * @param gateWayCode 网关code
     * @return true false
     */
    boolean reloadGwConfigInfo(String gateWayCode);

    /**
     * 更新sas子网列表
     * @param gateWayCode 网关编号
     * @throws GmsException 更新子网列表
     */
    void updateSasSubnetListByGwCode(String gateWayCode) throws GmsException;

    /**
     * 加载高级配置
     * @param gateWayCode 网关编码
     * @param userId 用户id
     * @return ConfigBean
     * @throws GmsException 加载高级配置
     */
    GateWayConfigBean loadSeniorConfig(String gateWayCode, String userId) throws GmsException;

    /**
     * 保存高级配置项
     * @param gateWayCode 网关编码
     * @param userId 用户id
     * @param configBean 高级配置
     * @return true false
     * @throws GmsException 保存高级配置
     */
    boolean saveSeniorConfig(String gateWayCode, String userId, GateWayConfigBean configBean) throws GmsException;

    /**
     * 查询网关子网
     * @param gwCode     网关编号
     * @return 子网列表
     */
    LitePaging<TGateWaySubnet> getAllGateWaySubnet(String gwCode);

    /**
     * 查询网关在线用户
     * @param gwCode 网关编码
     * @return 在线用户列表
     */
    List<GateWayOnLineBean> getGwOnlineUser(String gwCode);

    /**
     * 添加新的重载子网
     * @param gwSubnet 新的重载子网
     * @throws GmsException 添加新的重载子网
     */
    void saveReloadSubnet(TGateWaySubnet gwSubnet) throws GmsException;

    /**
     * 删除重载子网
     * @param gwCode    网关编码
     * @param ids 需要删除的子网id
     * @throws GmsException 删除子网
     */
    void delReloadSubnet(String gwCode, Long [] ids) throws GmsException;

    /**
     * 查询网关广播acl列表
     * @param gwCode 网关编码
     * @return TGateWayAcl
     */
    LitePaging<TGateWayAcl> getAllGateWayAcl(String gwCode);

    /**
     * 保存新的网关acl广播转发
     * @param gwCode 网关编码
     * @param gwAcl 网关acl
     * @throws GmsException 保存新的网关acl广播转发
     */
    void saveAcl(String gwCode, TGateWayAcl gwAcl) throws GmsException;

    /**
     * 删除子网
     * @param id 子网id
     * @throws GmsException 删除子网
     */
    void delSubnet(Long id) throws GmsException;

    /**
     * 修改sasAcl列表
     * @param gwCode 网关code
     * @throws GmsException 修改sasAcl列表
     */
    void updateSasAclListByGwCode(String gwCode) throws GmsException;

    /**
     * 根据id查询网关广播acl
     * @param aclId acl id
     * @return TGateWayAcl
     */
    TGateWayAcl queryAclById(Long aclId);

    /**
     * 修改网关广播acl
     * @param gwCode        网关编码
     * @param aclId         acl id
     * @param gwAcl         网关acl
     * @throws GmsException 修改网关广播acl
     */
    void updateAcl(String gwCode, Long aclId, TGateWayAcl gwAcl) throws GmsException;

    /**
     * 查询网关信息
     * @param serviceCode 部署用户名编码
     * @param gwInfo 网关信息
     * @return GateWayOnLineBean
     */
    LitePaging<GateWayOnLineBean> getGwInfoByLite(String serviceCode, GateWayOnLineBean gwInfo);

}
