/*
 * Serves gateway base-info requests by checking arguments and passing the work to the injected
 * business layer, which also supplies the paged lists that are converted here for RPC return.
 * Deletion is the one path that also calls the remote SAS service. For a registered gateway, the
 * SAS SN is removed first, and local rows are deleted only after SAS reports success. The two
 * cluster methods reject every call.
 */
package com.ralvalor.cssp.gms.gwinfo.service.impl;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.business.IGateWayBaseInfoBusiness;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.cssp.gms.gwinfo.service.IGateWayBaseInfoService;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.service.IGateWaySnService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Title : GateWayBaseInfoServiceImpl
 * 网关基本信息配置接口实现类
 */
@Component
public class GateWayBaseInfoServiceImpl implements IGateWayBaseInfoService {

    /**
     * Spring-injected, and every query, existence check and write below is forwarded to it.
     */
    @Resource
    private IGateWayBaseInfoBusiness gateWayBaseInfoBusiness;

    /**
     * Resolved once, when the instance is built, through the RPC lookup rather than by Spring.
     * Only deleteGateWayById uses it.
     */
    private IGateWaySnService gateWaySnService = DefaultServiceRefer.getServiceRefer(IGateWaySnService.class);

    @Override
    public LitePaging<TGateWayBaseInfo> getAllGateWayBaseInfo(String gwCode, String name, Integer type, String ecIds, int pageNo, int pageSize, String orderColName, String orderDir) {
        // Filters and paging and order arguments pass through unchanged, and PagingConverter turns
        // the business result into the returned LitePaging.
        return PagingConverter.convert(gateWayBaseInfoBusiness.getAllGateWayBaseInfo(gwCode,name,type,ecIds,pageNo,pageSize,orderColName,orderDir));
    }

    @Override
    public void saveGateWay(TGateWayBaseInfo gateWayBaseInfo,String ecInfoCode) throws GmsException {
        // A null gateway, or an ecInfoCode that is null, empty or whitespace-only, is rejected
        // before anything is stored.
        if (null == gateWayBaseInfo || !StringUtils.isNoneBlank(ecInfoCode)) {
            throw new IllegalArgumentException("请填写参数信息");
        }

        gateWayBaseInfoBusiness.saveGateWay(gateWayBaseInfo,ecInfoCode);
    }

    @Override
    public boolean isGwCodeExist(String gwCode, Long gwId) {
        return gateWayBaseInfoBusiness.isGwCodeExist(gwCode,gwId);
    }

    @Override
    public boolean isSnExist(String sn, Long gwId) {
        return gateWayBaseInfoBusiness.isSnExist(sn,gwId);
    }

    @Override
    public boolean isServiceAddressExist(String serviceAddress, Long gwId) {
        return gateWayBaseInfoBusiness.isServiceAddressExist(serviceAddress,gwId);
    }

    @Override
    public boolean isVirtualIpExist(String virtualIp, Long gwId) {
        return gateWayBaseInfoBusiness.isVirtualIpExist(virtualIp,gwId);
    }

    @Override
    public TGateWayBaseInfo queryGateWayById(Long gateWayId) {
        return gateWayBaseInfoBusiness.queryGateWayById(gateWayId);
    }

    @Override
    public void editGateWay(TGateWayBaseInfo gateWayBaseInfo) {
        if (null == gateWayBaseInfo) {
            throw new IllegalArgumentException("请填写参数信息");
        }

        gateWayBaseInfoBusiness.updateGateWay(gateWayBaseInfo);
    }

    @Override
    public TGateWayBaseInfo queryByGwCode(String gwCode) {
        // Only null and the empty string are rejected here, so a whitespace-only code still
        // reaches the lookup.
        if(null == gwCode || gwCode.equals("")){
            throw new IllegalArgumentException("网关标识为空");
        }
        return gateWayBaseInfoBusiness.queryByGwCode(gwCode);
    }

    @Override
    public void deleteGateWayById(Long gwId, String gwCode, String ecCode,Integer registerStatus) throws GmsException {
        // A gateway whose register status equals the 'no' value is deleted locally without
        // contacting SAS. Any other status goes through SAS first.
        if(TGateWayBaseInfo.ENUM_GW_REGISTER_STATUS.no.value == registerStatus){
            gateWayBaseInfoBusiness.deleteGateWayById(gwId,gwCode);
        }else{
            SasResultBean resultBean = this.gateWaySnService.delGatewaySn(ecCode, gwCode);
            // Success means a non-null result whose flag is exactly "done". A null bean, a blank
            // flag or any other flag throws GmsException and leaves the local rows in place.
            if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag()) && resultBean.getResultFlag().equals("done")){
                //删除数据库信息
                gateWayBaseInfoBusiness.deleteGateWayById(gwId,gwCode);
            }else{
                throw new GmsException("调用sas删除网关SN时失败");
            }
        }
    }

    @Override
    public TGateWayBaseInfo queryGwEcInfoByGwCode(String gwCode) {
        return gateWayBaseInfoBusiness.queryGwEcInfoByGwCode(gwCode);
    }

    /** Declared by the newer interface; this implementation has no cluster data behind it. */
    @Override
    public List<TGateWayBaseInfo> getClusterGwByEcCode(String clusterCode) {
        // Every call fails, so callers cannot treat this as an empty result.
        throw new UnsupportedOperationException("getClusterGwByEcCode is not implemented");
    }

    /** Declared by the newer interface; this implementation has no cluster data behind it. */
    @Override
    public Boolean existsGatewayByCluster(String clusterCode) {
        throw new UnsupportedOperationException("existsGatewayByCluster is not implemented");
    }
}
