/*
 * Validates, stores, replaces and lists the protected subnets configured for a gateway, and passes
 * through queries for online users and for subnets looked up by id arrays. checkSubnet turns the
 * network IP and mask into a start and end range and compares it with the gateway's own subnets
 * and then with the list from the used-subnet query. It returns true or throws.
 * updateSubnetByGwCode replaces a gateway's whole subnet set in one delete-then-save pass.
 */
package com.ralvalor.cssp.gms.gwinfo.business.impl;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.core.util.NetsBean;
import com.ralvalor.cssp.gms.core.util.SubnetUtil;
import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.business.IGateWayConfigBusiness;
import com.ralvalor.cssp.gms.gwinfo.dao.GateWayConfigDao;
import com.ralvalor.cssp.gms.gwinfo.dao.GateWayOnLineDao;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 网关配置相关业务层实现
 *
 */
@Service
public class GateWayConfigBusinessImpl implements IGateWayConfigBusiness {

    /**
     * Holds the subnet rows, queried by gateway code, uuid or id array.
     */
    @Resource
    private GateWayConfigDao gateWayConfigDao;

    /**
     * Used only to fetch online users by group code.
     */
    @Resource
    private GateWayOnLineDao gateWayOnLineDao;


    /**
     *  校验受保护子网是否合法有效
     *
     * @param subnet  受保护子网实体
     * @return
     * @throws GmsException
     */
    public boolean checkSubnet(TGateWaySubnet subnet) throws GmsException {

        // Only an exact match of both start and end counts as a clash, so a range that merely
        // overlaps an existing one passes both loops.
        NetsBean netsBean = SubnetUtil.getNets(subnet.getNetworkIp(), subnet.getSubnetMask());
        //查询受保护子网列表
        List<TGateWaySubnet> gwSubnetList = gateWayConfigDao.querySubnetListByGwCode(subnet.getGwCode());
        //不为空则执行判断受保护子网是否可用
        if (!gwSubnetList.isEmpty()) {
            for (TGateWaySubnet temp : gwSubnetList) {
                if (netsBean.getStartIP().equals(temp.getSubnetIpStart())
                        && netsBean.getEndIP().equals(temp.getSubnetIpEnd())) {
                    throw new GmsException("受保护子网已存在");
                }
            }
        }

        //查询在经过集团的虚拟网关子网列表
        List<TGateWaySubnet> usedGwSubnetList = gateWayConfigDao.queryAllUsedSubnetByGwCode(subnet.getGwCode());
        //不为空则执行判断受保护子网是否可用
        if (!usedGwSubnetList.isEmpty()) {
            // Second check, against the used-subnet list, with a different message so callers can
            // tell the two clashes apart.
            for (TGateWaySubnet temp : usedGwSubnetList) {
                if (netsBean.getStartIP().equals(temp.getSubnetIpStart())
                        && netsBean.getEndIP().equals(temp.getSubnetIpEnd())) {
                    throw new GmsException("受保护子网在集团网关中已存在");
                }
            }
        }
        // Never returns false; a rejected subnet is signalled only by GmsException.
        return true;
    }


    /**
     *  新增受保护子网数据到数据库
     *
     * @param subnet  受保护子网实体
     */
    public void saveSubnet(TGateWaySubnet subnet) {
        gateWayConfigDao.save(subnet);
    }

    /**
     *  根据Uuid删除受保护子网
     *
     * @param uuid
     */
    public void delSubnetByUuid(String uuid) {
        gateWayConfigDao.removeByUuid(uuid);
    }

    /**
     * 1)根据网关编号修改一组受保护子网配置信息
     * 2)集团删除选中的受保护子网列表
     *
     * @param gwCode 网关编号
     * @param list  受保护子网列表
     */
    public void updateSubnetByGwCode(String gwCode, List<TGateWaySubnet> list) {
        // Copies the list into an array for the DAO's save. For a list of 3 subnets the array has
        // length 3.
        TGateWaySubnet[] subnetArray = new TGateWaySubnet[list.size()];
        TGateWaySubnet subnet = null;
        for (int i = 0; i < list.size(); i++) {
            subnet = list.get(i);
            subnetArray[i] = subnet;
        }
        // All existing subnets for the code are removed first, so after the save the stored set is
        // exactly the given list. An empty list clears the gateway's subnets.
        gateWayConfigDao.removeByGwCode(gwCode);
        gateWayConfigDao.save(subnetArray);
    }

    /**
     * 根据UUid查询受保护子网信息
     *
     * @param uuid
     * @return
     */
    public TGateWaySubnet querySubnetByUuid(String uuid) {
        // Returns the first row with this uuid, or null when none.
        List<TGateWaySubnet> subnetList = gateWayConfigDao.querySubnetByUuid(uuid);
        if (!subnetList.isEmpty()) {
            return subnetList.get(0);
        }
        return null;
    }

    /**
     * 根据网关编号查询网关受保护子网信息
     *
     * @param gwCode  网关编号
     * @return
     */
    public Pagination<TGateWaySubnet> getAllGateWaySubnet(String gwCode) {
        List<TGateWaySubnet> subnetList = gateWayConfigDao.querySubnetListByGwCode(gwCode);
        if (!subnetList.isEmpty()) {
            // A non-empty result is wrapped with 1 and the list size twice, so 4 subnets give (1,
            // 4, 4, list). An empty result gets the same constant Pagination as the base-info
            // listing.
            return new Pagination<TGateWaySubnet>(1, subnetList.size(), subnetList.size(), subnetList);
        } else {
            return new Pagination<TGateWaySubnet>(1, 1, 10);
        }
    }

    /**
     * 获取网关在线用户
     *
     * @param ecCode 集团编号
     * @return
     */
    public List<GateWayOnLineBean> getGwOnlineUser(String ecCode) {
        return gateWayOnLineDao.getGwOnlineUser(ecCode);
    }

    /**
     * 根据uuids 返回对应的子网基本信息TGateWaySubnet 列表
     *
     * @param id
     */
    public List<TGateWaySubnet> querySubnetMutiByUuids(Long[] id) {
        return gateWayConfigDao.querySubnetMutiByUuids(id);
    }

    /**
     * 根据uuid 集合删除受保护子网列表
     *
     * @param id
     */
    public void removeMutiByUuids(Long[] id) {
        gateWayConfigDao.removeMutiByUuids(id);
    }
}
