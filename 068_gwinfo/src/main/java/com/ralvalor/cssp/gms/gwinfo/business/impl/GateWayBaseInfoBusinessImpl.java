/*
 * Manages gateway base records for the business layer: a paged listing gated by user type and
 * group permissions, add and edit flows, uniqueness checks and delete. Each gateway has a base row
 * and a separate group-link row keyed by gateway code. Deletion only flags the base row as deleted
 * but removes the link and subnet config rows. saveGateWay therefore finds a flagged row by code
 * and revives it instead of inserting a duplicate. The is*Exist checks ignore flagged rows and can
 * exclude the gateway being edited.
 */
package com.ralvalor.cssp.gms.gwinfo.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.business.IGateWayBaseInfoBusiness;
import com.ralvalor.cssp.gms.gwinfo.dao.EcGateWayBaseInfoDao;
import com.ralvalor.cssp.gms.gwinfo.dao.GateWayBaseInfoDao;
import com.ralvalor.cssp.gms.gwinfo.dao.GateWayConfigDao;
import com.ralvalor.cssp.gms.gwinfo.entity.EcGateWayBaseInfo;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 网关信息相关业务层实现
 *
 */
@Service
public class GateWayBaseInfoBusinessImpl implements IGateWayBaseInfoBusiness {

    /**
     * Holds the base rows, read by id, by code and through filtered searches.
     */
    @Resource
    private GateWayBaseInfoDao gateWayBaseInfoDao;

    /**
     * Holds the gateway-to-group link rows; add, edit and delete each keep these in step with the
     * base row.
     */
    @Resource
    private EcGateWayBaseInfoDao ecGateWayBaseInfoDao;

    /**
     * Used here only when deleting, to remove every subnet config row under a gateway code.
     */
    @Resource
    private GateWayConfigDao gateWayConfigDao;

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
                                                                 int pageSize, String orderColName, String orderDir) {

        // A system user passes null as the group filter so the DAO sees all gateways. A common
        // user with a blank ecIds gets a new Pagination built from constants with no query.
        // Otherwise ecIds narrows the query to permitted groups. A null type falls through to the
        // non-system branches.
        if (OMS_USER_TYPE_SYSTEM.equals(type))  {
            // 超级管理员拥有全部权限
            return gateWayBaseInfoDao.queryAllGateWayBaseInfo(null, gwCode, name, type, pageNo, pageSize,
                    orderColName, orderDir);
        } else if (StringUtils.isBlank(ecIds)) {
            // 如果普通用户没有集团权限，则没有管理的网关信息
            return new Pagination<>(1, 1, 10);
        } else {
            // 普通管理员用户查询列表
            return gateWayBaseInfoDao.queryAllGateWayBaseInfo(ecIds, gwCode, name, type, pageNo, pageSize,
                    orderColName, orderDir);
        }
       }


    /**
     * 保存网节点信息
     *
     * @param gateWayBaseInfo
     * @param ecInfoCode
     * @throws GmsException
     */
    public void saveGateWay(TGateWayBaseInfo gateWayBaseInfo, String ecInfoCode) throws GmsException {
        // The lookup has no deleteFlag filter, so a soft-deleted row with this code is found as
        // well, which lets the else branch revive it.
        TGateWayBaseInfo queryGateWay = queryByGwCode(gateWayBaseInfo.getGwCode());

        // A new link row is built in both branches; the revive path needs one too, because delete
        // removed the old link.
        EcGateWayBaseInfo ecGateWayBaseInfo = new EcGateWayBaseInfo();
        ecGateWayBaseInfo.setEcCode(ecInfoCode);
        ecGateWayBaseInfo.setGwCode(gateWayBaseInfo.getGwCode());
        // Applied before the branch, so a blank UDP port is stored as "0" both for a new row and
        // when copied onto a revived one.
        if (StringUtils.isBlank(gateWayBaseInfo.getServicePortUdp())) {
            gateWayBaseInfo.setServicePortUdp("0");
        }

        // A new row gets the same millisecond for creation and last-update time, starts as not
        // registered and not deleted, with auth status initialize.
        if (null == queryGateWay) {
            long currentTimeMillis = System.currentTimeMillis();
            gateWayBaseInfo.setTime(currentTimeMillis);
            gateWayBaseInfo.setLastUpdateTime(currentTimeMillis);
            gateWayBaseInfo.setRegisterStatus(TGateWayBaseInfo.ENUM_GW_REGISTER_STATUS.no.value);
            gateWayBaseInfo.setDeleteFlag(TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
            gateWayBaseInfo.setAuthStatus(TGateWayBaseInfo.ENUM_GW_AUTH_STATUS.initialize.value);
            gateWayBaseInfoDao.save(gateWayBaseInfo);
            ecGateWayBaseInfoDao.save(ecGateWayBaseInfo);

        } else {
            // A live row with the same code is a true duplicate and aborts with an exception; only
            // a row flagged deleted falls through to revival.
            if (!(TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.deleted.value == queryGateWay.getDeleteFlag())) {
                throw new GmsException("网关编号已存在，添加失败");
            }
            // Revival clears the delete flag, copies the editable fields from the input and resets
            // both timestamps and the register and auth states, so it looks like a fresh
            // registration.
            queryGateWay.setDeleteFlag(TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
            queryGateWay.setName(gateWayBaseInfo.getName());
            queryGateWay.setVirtualIp(gateWayBaseInfo.getVirtualIp());
            queryGateWay.setSn(gateWayBaseInfo.getSn());
            queryGateWay.setServiceAddress(gateWayBaseInfo.getServiceAddress());
            queryGateWay.setServicePortTcp(gateWayBaseInfo.getServicePortTcp());
            queryGateWay.setServicePortUdp(gateWayBaseInfo.getServicePortUdp());
            long time = System.currentTimeMillis();
            queryGateWay.setTime(time);
            queryGateWay.setLastUpdateTime(time);
            queryGateWay.setRegisterStatus(TGateWayBaseInfo.ENUM_GW_REGISTER_STATUS.no.value);
            queryGateWay.setAuthStatus(TGateWayBaseInfo.ENUM_GW_AUTH_STATUS.initialize.value);
            // Only the link row is saved on this path; the revived base row is the instance loaded
            // by queryByGwCode and is changed in place.
            ecGateWayBaseInfoDao.save(ecGateWayBaseInfo);
        }
    }

    /**
     * 判断网关编号是否已存在
     *
     * @param gwCode 网关编号
     * @param gwId 网关id
     * @return
     */
    public boolean isGwCodeExist(String gwCode, Long gwId) {
        // The other is*Exist checks build the same search. Filters are ANDed: equal code, a
        // different id when gwId is given, and the normal delete flag. For example, editing id 5
        // and keeping its own code gives false unless another live row uses that code.
        Search search = new Search();
        search.addFilterEqual("gwCode", gwCode);
        if (null != gwId) {
            search.addFilterNotEqual("id", gwId);
        }
        search.addFilterEqual("deleteFlag",TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
        return gateWayBaseInfoDao.count(search)>0;
    }

    /**
     * 判断网关注册的序列号是否已存在
     *
     * @param sn 序列号
     * @param gwId 网关id
     * @return
     */
    public boolean isSnExist(String sn, Long gwId) {
        // Same pattern as the code check, applied to the serial number.
        Search search = new Search();
        search.addFilterEqual("sn", sn);
        if (null != gwId) {
            search.addFilterNotEqual("id", gwId);
        }
        search.addFilterEqual("deleteFlag",TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
        return gateWayBaseInfoDao.count(search)>0;
    }

    /**
     * 判断网关注册的服务地址是否已存在
     *
     * @param serviceAddress 服务地址
     * @param gwId 网关id
     * @return
     */
    public boolean isServiceAddressExist(String serviceAddress, Long gwId) {
        // Same pattern as the code check, applied to the service address.
        Search search = new Search();
        search.addFilterEqual("serviceAddress", serviceAddress);
        if (null != gwId) {
            search.addFilterNotEqual("id", gwId);
        }
        search.addFilterEqual("deleteFlag",TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
        return gateWayBaseInfoDao.count(search)>0;
    }

    /**
     * 判断网关注册的虚拟ip是否已存在
     *
     * @param virtualIp 虚拟ip
     * @param gwId 网关id
     * @return
     */
    public boolean isVirtualIpExist(String virtualIp, Long gwId) {
        // Same pattern as the code check, applied to the virtual IP.
        Search search = new Search();
        search.addFilterEqual("virtualIp", virtualIp);
        if (null != gwId) {
            search.addFilterNotEqual("id", gwId);
        }
        search.addFilterEqual("deleteFlag", TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);
        return gateWayBaseInfoDao.count(search)>0;
    }

    /**
     * 根据ID查询网关信息
     *
     * @param gateWayId
     * @return
     */
    public TGateWayBaseInfo queryGateWayById(Long gateWayId) {
        return gateWayBaseInfoDao.queryGateWayById(gateWayId);
    }

    /**
     * 更新网关信息到数据库
     *
     * @param gateWayBaseInfo
     */
    public void updateGateWay(TGateWayBaseInfo gateWayBaseInfo) {
        // Loads the stored row by the input id and copies only the editable fields onto it.
        // Creation time, statuses and the gateway code stay as stored.
        TGateWayBaseInfo oldGateWay = gateWayBaseInfoDao.find(gateWayBaseInfo.getId());
        oldGateWay.setName(gateWayBaseInfo.getName());
        oldGateWay.setVirtualIp(gateWayBaseInfo.getVirtualIp());
        oldGateWay.setSn(gateWayBaseInfo.getSn());
        oldGateWay.setServiceAddress(gateWayBaseInfo.getServiceAddress());
        oldGateWay.setServicePortTcp(gateWayBaseInfo.getServicePortTcp());
        oldGateWay.setServicePortUdp(gateWayBaseInfo.getServicePortUdp());
        oldGateWay.setLastUpdateTime(System.currentTimeMillis());
        // Runs after the copy above, so a blank UDP port in the input ends up as "0".
        if (StringUtils.isBlank(gateWayBaseInfo.getServicePortUdp())) {
            oldGateWay.setServicePortUdp("0");
        }
        // The group can only be reassigned while the gateway is not yet registered. The input's
        // ecCode must be non-null, because equals is called on it, and a link row must exist for
        // the code.
        if (TGateWayBaseInfo.ENUM_GW_REGISTER_STATUS.no.value == oldGateWay.getRegisterStatus()) {
            EcGateWayBaseInfo oldEcGateWay =
                    ecGateWayBaseInfoDao.queryEcGwByGwCode(gateWayBaseInfo.getGwCode());
            if (!gateWayBaseInfo.getEcCode().equals(oldEcGateWay.getEcCode())) {
                oldEcGateWay.setEcCode(gateWayBaseInfo.getEcCode());
                ecGateWayBaseInfoDao.save(oldEcGateWay);
            }
        }
    }

    /**
     * 根据网关编号查询网关基本信息
     *
     * @param gwCode
     * @return
     */
    public TGateWayBaseInfo queryByGwCode(String gwCode) {
        // Returns the first match, or null when none. Rows flagged deleted are included.
        Search search = new Search();
        search.addFilterEqual("gwCode", gwCode);
        List<TGateWayBaseInfo> baseInfoList = gateWayBaseInfoDao.search(search);
        if (!baseInfoList.isEmpty()) {
            return baseInfoList.get(0);
        }
        return null;
    }

    /**
     *  根据网关ID删除节点信息
     *
     * @param gwId  网关id
     * @param gwCode 网关编号
     */
    public void deleteGateWayById(Long gwId, String gwCode) {
        // Soft delete: only the flag changes on the base row. The link and subnet rows for gwCode
        // are removed outright, so gwId and gwCode are expected to name the same gateway; nothing
        // here checks that they do.
        TGateWayBaseInfo gateWayBaseInfo = gateWayBaseInfoDao.find(gwId);
        gateWayBaseInfo.setDeleteFlag(TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.deleted.value);
        ecGateWayBaseInfoDao.deleteEcGwByGwCode(gwCode);
        gateWayConfigDao.removeByGwCode(gwCode);
    }

    /**
     * 根据网关Code查询网关信息及集团对应信息
     *
     * @param gwCode
     * @return
     */
    public TGateWayBaseInfo queryGwEcInfoByGwCode(String gwCode) {
        return gateWayBaseInfoDao.queryGwEcInfoByGwCode(gwCode);
    }
}
