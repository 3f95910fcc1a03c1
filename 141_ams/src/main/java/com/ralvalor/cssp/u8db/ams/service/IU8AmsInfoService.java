/*
 * Declares the remote-call contract that the platform RPC layer exposes under service code u8db,
 * for looking up a user by card id, the user's service ids and project sets, and order and
 * key-loading data from the u8db tables. Callers only see these signatures, so changing one
 * changes the remote contract.
 */
package com.ralvalor.cssp.u8db.ams.service;

import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * N9面查询用户姓名、机构等信息
 */
@RemoteService(serviceCode = "u8db")
public interface IU8AmsInfoService {

    /**
     * 根据cardId查询usercode、username等信息
     * @param cardId
     */
    public TpomsUserInfo getUserByCardId(String cardId);

    /**
     * Takes a whole TpomsUserInfo rather than a card id and returns its service ids as Long
     * values.
     */
    public List<Long> getServiceIdByCardId(TpomsUserInfo tpomsUserInfo);

    /**
     * 根据userName 查询所参加的项目集
     * @param userName
     */
    public List<Map<String, Object>>  queryProjectNamesByUserName(String userName);

    /**
     * 查询uf_orders_db表中的 code, 员工姓名, 申请日期, master.final_cifycheck
     */
    public Map<String, String> queryufOrdersDb();

    /**
     * 查询uf_dbdapanru_db加载秘钥   待激活数量  submitDate relationOrder
     */
    public Map<String,Object> queryufDbByOrderCodes(Map<String,String> orderCodeMap,Map<String,Integer> serviceCountMap
            ,Map<String,String> statusMap,Map<String,String> u8Code, Map<String,Integer> billCountMap, Map<String,String> preDateTime);

    /**
     * Second variant of queryufDbByOrderCodes that takes seven String-keyed maps with String or
     * Integer values instead of six, and returns a map of mixed-type values.
     */
    public Map<String,Object> queryufDbByOrderCodesNew(Map<String,String> customerU8Map, Map<String,Integer> orderNameUfMap,
            Map<String,String> correctOrderProjectMap, Map<String,String> correctOrderCustomerMap,
            Map<String,Integer> correctOrderLicenseMap, Map<String,String> correctOrderStateMap,
            Map<String,String> correctOrderActivateDeadlineMap);
}
