/*
 * Manages a gateway's protected subnets and its advanced configuration by pairing the remote SAS
 * RPC services with the injected local business layer. Subnet writes that must reach the gateway
 * go to SAS first, and the local store is touched only after SAS answers with a "done" flag. The
 * reload variants change only local rows, and updateSasSubnetListByGwCode rebuilds the local
 * subnet list from what SAS reports. Configuration loads, saves and reloads report the SAS outcome
 * as a value or a boolean instead of throwing. The ACL and lite-list methods reject every call.
 */
package com.ralvalor.cssp.gms.gwinfo.service.impl;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.core.util.NetsBean;
import com.ralvalor.cssp.gms.core.util.SubnetUtil;
import com.ralvalor.cssp.gms.core.util.UUID;
import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.business.IGateWayConfigBusiness;
import com.ralvalor.cssp.gms.gwinfo.entity.GateWayConfigBean;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayAcl;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.cssp.gms.gwinfo.service.IGateWayConfigService;
import com.ralvalor.cssp.sas.rpc.bean.ConfigBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.bean.SubNetConfigBean;
import com.ralvalor.cssp.sas.rpc.service.IGatewayConfigService;
import com.ralvalor.cssp.sas.rpc.service.IGatewaySubnetService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Title : GateWayConfigServiceImpl
 * 网关配置实现类
 */
@Component
public class GateWayConfigServiceImpl implements IGateWayConfigService {

    /**
     * Local persistence for subnets and online users, and every local read or write below goes
     * through it.
     */
    @Resource
    private IGateWayConfigBusiness gateWayConfigBusiness;

    /**
     * Both SAS references are resolved once at construction by RPC lookup, not injected by Spring.
     * Subnet adds, deletes and fetches use this one, and configuration reads, saves and reloads
     * use the one below.
     */
    private IGatewaySubnetService gatewaySubnetService = DefaultServiceRefer.getServiceRefer(IGatewaySubnetService.class);

    //网关配置信息操作
    private IGatewayConfigService gatewayConfigService = DefaultServiceRefer.getServiceRefer(IGatewayConfigService.class);

    @Override
    public void saveSubnet(TGateWaySubnet subnet) throws GmsException {
        //调用sas下发受保护子网
        List<SubNetConfigBean> addSubnetList = new ArrayList<SubNetConfigBean>();

        if(null != subnet){
            SubNetConfigBean netConfigBean = null;
            // SubnetUtil expands the network address and mask into a start IP, end IP and mask.
            // The same start and end are sent to SAS and later stored on the local row.
            NetsBean netsBean = SubnetUtil.getNets(subnet.getNetworkIp(),subnet.getSubnetMask());
            netConfigBean = new SubNetConfigBean();
            netConfigBean.setStartIp(netsBean.getStartIP());
            netConfigBean.setEndIp(netsBean.getEndIP());
            netConfigBean.setMask(netsBean.getNetMask());
            addSubnetList.add(netConfigBean);

            // SAS receives a one-element list, keyed by the gateway code taken from the subnet
            // itself.
            SasResultBean resultBean = this.gatewaySubnetService.addGatewaySubNet(subnet.getGwCode(),addSubnetList);

            // Only a non-null result whose flag is exactly "done" counts as success. Only then is
            // the local row saved, with its computed range and a UUID from UUID.getUUID(), so a
            // SAS refusal stores nothing locally.
            if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
                subnet.setSubnetIpStart(netsBean.getStartIP());
                subnet.setSubnetIpEnd(netsBean.getEndIP());
                subnet.setUuid(UUID.getUUID());
                this.gateWayConfigBusiness.saveSubnet(subnet);
            }else{
                throw new GmsException("调用sas保存受保护子网时失败");
            }

        }else{
            throw new IllegalArgumentException("受保护子网信息为空");
        }
    }

    @Override
    public boolean checkSubnet(TGateWaySubnet subnet) throws GmsException {
        if(null != subnet){
            // A null subnet is rejected here, and otherwise the business layer decides the
            // outcome.
            return this.gateWayConfigBusiness.checkSubnet(subnet);
        }else{
            throw new IllegalArgumentException("受保护子网信息为空");
        }

    }

    @Override
    public void delSubnet(String gwCode,String uuid) throws GmsException {

        List<SubNetConfigBean> delSubnetList = new ArrayList<SubNetConfigBean>();

        // A null, empty or whitespace-only gwCode or uuid is rejected before any lookup. A uuid
        // with no stored row throws GmsException, and SAS is not called.
        if(StringUtils.isNotBlank(gwCode) && StringUtils.isNotBlank(uuid)){
             TGateWaySubnet subnet = this.gateWayConfigBusiness.querySubnetByUuid(uuid);
             if(null != subnet){
                 SubNetConfigBean netConfigBean = null;
                 netConfigBean = new SubNetConfigBean();
                 // The start and end recorded when the subnet was saved are sent back to SAS,
                 // together with its stored mask.
                 netConfigBean.setStartIp(subnet.getSubnetIpStart());
                 netConfigBean.setEndIp(subnet.getSubnetIpEnd());
                 netConfigBean.setMask(subnet.getSubnetMask());
                 delSubnetList.add(netConfigBean);

                 SasResultBean resultBean = this.gatewaySubnetService.delGatewaySubNet(gwCode, delSubnetList);

                 // The local row is deleted only after SAS confirms. On any other SAS result, the
                 // row stays and GmsException is thrown.
                 if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
                     this.gateWayConfigBusiness.delSubnetByUuid(uuid);
                 }else{
                     throw new GmsException("调用sas保存受保护子网时失败");
                 }
             }else{
                 throw new GmsException("删除受保护子网信息失败");
             }
        }else{
            throw new IllegalArgumentException("参数异常");
        }

    }

    @Override
    public boolean reloadGwConfigInfo(String gwCode) {
        // A null bean, a blank flag or any flag other than "done" is reported as false rather than
        // thrown.
        SasResultBean resultBean = this.gatewayConfigService.cfgReload(gwCode);
        if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void updateSasSubnetListByGwCode(String gwCode) throws GmsException {
        List<TGateWaySubnet> list = new ArrayList<TGateWaySubnet>();
        List<SubNetConfigBean> subnetConfiglist = new ArrayList<SubNetConfigBean>();
        //调用sas获取网关受保护子网数据
        SasResultBean resultBean = this.gatewaySubnetService.getGatewaySubNet(gwCode);
        // If SAS does not answer "done", GmsException is thrown and no local update is made.
        if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
            // The generic result is cast to a list of SubNetConfigBean. An empty list skips the
            // loop but still reaches updateSubnetByGwCode with an empty list.
            subnetConfiglist = (List<SubNetConfigBean>) resultBean.getResult();
            if(!subnetConfiglist.isEmpty()){
                TGateWaySubnet subnet = null;
                for (SubNetConfigBean bean:subnetConfiglist) {
                    subnet = new TGateWaySubnet();
                    subnet.setGwCode(gwCode);
                    // SAS supplies only start, end and mask, so the start IP also fills networkIp.
                    subnet.setNetworkIp(bean.getStartIp());
                    subnet.setSubnetIpStart(bean.getStartIp());
                    subnet.setSubnetIpEnd(bean.getEndIp());
                    subnet.setSubnetMask(bean.getMask());
                    // Each synced row takes a value from its own UUID.getUUID() call, not any uuid
                    // held locally before the sync.
                    subnet.setUuid(UUID.getUUID());
                    list.add(subnet);
                }
            }
            //更新本地网关子网
            this.gateWayConfigBusiness.updateSubnetByGwCode(gwCode,list);
        }else{
            throw new GmsException("调用sas获取受保护子网时失败");
        }
    }

    @Override
    public ConfigBean loadSeniorConfig(String gwCode, String cmdType) {
        ConfigBean configBean = null;
        SasResultBean resultBean = this.gatewayConfigService.getGatewayCfg(gwCode,cmdType);
        if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
            // The result is cast to ConfigBean. A failed call yields null, so callers must check
            // for it.
            configBean = (ConfigBean) resultBean.getResult();
            return configBean;
        }else{
            return null;
        }
    }

    /**
     * Not an interface override. The GateWayConfigBean overload below converts its argument and
     * delegates here.
     */
    public boolean saveSeniorConfig(String gwCode,String cmdType,ConfigBean config){
        SasResultBean resultBean = this.gatewayConfigService.saveGatewayCfg(gwCode,cmdType,config);
        if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public LitePaging<TGateWaySubnet> getAllGateWaySubnet(String gwCode) {
        return PagingConverter.convert(this.gateWayConfigBusiness.getAllGateWaySubnet(gwCode));
    }

    @Override
    public List<GateWayOnLineBean> getGwOnlineUser(String ecCode) {
        // A blank ecCode is rejected, and online users come from the business layer rather than
        // from SAS.
        if(StringUtils.isNotBlank(ecCode)){
            return this.gateWayConfigBusiness.getGwOnlineUser(ecCode);
        }else{
            throw new IllegalArgumentException("集团标识为空");
        }
    }

    @Override
    public void saveReloadSubnet(TGateWaySubnet subnet) throws GmsException {
        List<SubNetConfigBean> addSubnetList = new ArrayList<SubNetConfigBean>();

        if(null != subnet){
            SubNetConfigBean netConfigBean = null;
            // The range is computed the same way saveSubnet does it, and the row is stored with a
            // fresh UUID, but without any SAS call or result check.
            NetsBean netsBean = SubnetUtil.getNets(subnet.getNetworkIp(),subnet.getSubnetMask());
            netConfigBean = new SubNetConfigBean();
            netConfigBean.setStartIp(netsBean.getStartIP());
            netConfigBean.setEndIp(netsBean.getEndIP());
            netConfigBean.setMask(netsBean.getNetMask());
            addSubnetList.add(netConfigBean);

            subnet.setSubnetIpStart(netsBean.getStartIP());
            subnet.setSubnetIpEnd(netsBean.getEndIP());
            subnet.setUuid(UUID.getUUID());
            this.gateWayConfigBusiness.saveSubnet(subnet);

        }else{
            throw new IllegalArgumentException("参数异常，网关标识或者受保护子网唯一标识为空");
        }
    }

    @Override
    public void delReloadSubnet(String gwCode, Long[] id) throws GmsException {
        List<SubNetConfigBean> delSubnetList = new ArrayList<SubNetConfigBean>();

        // gwCode must be non-blank, and id must be non-null with at least one element. For
        // example, an empty array is rejected just like null.
        if(StringUtils.isNotBlank(gwCode) && (null != id) && id.length > 0){
            List<TGateWaySubnet> subnetList = this.gateWayConfigBusiness.querySubnetMutiByUuids(id);
            // If none of the ids matches a stored subnet, GmsException is thrown before anything
            // is removed.
            if(!subnetList.isEmpty()){
                for (int i = 0; i < subnetList.size() ; i++) {
                    SubNetConfigBean netConfigBean = new SubNetConfigBean();
                    TGateWaySubnet subnet = subnetList.get(i);
                    netConfigBean.setStartIp(subnet.getSubnetIpStart());
                    netConfigBean.setEndIp(subnet.getSubnetIpEnd());
                    netConfigBean.setMask(subnet.getSubnetMask());
                    delSubnetList.add(netConfigBean);
                }
            }else{
                throw new GmsException("查询受保护子网信息失败，信息为空");
            }
            // Rows are removed by the given ids through the business layer, and this method makes
            // no SAS call.
            this.gateWayConfigBusiness.removeMutiByUuids(id);
        }else{
            throw new IllegalArgumentException("参数异常，网关标识或者受保护子网唯一标识为空");
        }
    }

    /** The interface's form of saveSeniorConfig: hands the config items on as the SAS ConfigBean. */
    @Override
    public boolean saveSeniorConfig(String gwCode, String cmdType, GateWayConfigBean config) {
        ConfigBean configBean = new ConfigBean();
        // Only the config items are copied across, and a null config fails here with
        // NullPointerException.
        configBean.setConfig(config.getConfig());
        return saveSeniorConfig(gwCode, cmdType, configBean);
    }

    /** Deletes a subnet by its id, as delSubnet(gwCode, uuid) does. */
    @Override
    public void delSubnet(Long id) throws GmsException {
        // The single id is wrapped in a one-element array for the multi-id lookup, and no match
        // throws GmsException.
        List<TGateWaySubnet> subnets = this.gateWayConfigBusiness.querySubnetMutiByUuids(new Long[]{id});
        if (subnets.isEmpty()) {
            throw new GmsException("删除受保护子网信息失败");
        }
        // The first match supplies gwCode and uuid, so deletion follows the SAS-first path of
        // delSubnet(gwCode, uuid), including its blank checks.
        delSubnet(subnets.get(0).getGwCode(), subnets.get(0).getUuid());
    }

    /** Declared by the newer interface; the ACL and lite-list methods have no implementation here. */
    @Override
    public LitePaging<TGateWayAcl> getAllGateWayAcl(String gwCode) {
        // Every call fails with UnsupportedOperationException, and no empty page is returned.
        throw new UnsupportedOperationException("getAllGateWayAcl is not implemented");
    }

    @Override
    public void saveAcl(String gwCode, TGateWayAcl gwAcl) {
        throw new UnsupportedOperationException("saveAcl is not implemented");
    }

    @Override
    public void updateSasAclListByGwCode(String gwCode) {
        throw new UnsupportedOperationException("updateSasAclListByGwCode is not implemented");
    }

    @Override
    public TGateWayAcl queryAclById(Long aclId) {
        throw new UnsupportedOperationException("queryAclById is not implemented");
    }

    @Override
    public void updateAcl(String gwCode, Long aclId, TGateWayAcl gwAcl) {
        throw new UnsupportedOperationException("updateAcl is not implemented");
    }

    @Override
    public LitePaging<GateWayOnLineBean> getGwInfoByLite(String serviceCode, GateWayOnLineBean gwInfo) {
        throw new UnsupportedOperationException("getGwInfoByLite is not implemented");
    }
}
