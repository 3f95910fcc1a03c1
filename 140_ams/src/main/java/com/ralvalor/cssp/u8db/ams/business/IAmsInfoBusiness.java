/*
 * Declares lookups over the sales and customer database: a user record by card id, service flags
 * for that user, projects by user name, the set of sales-order codes, and per-order details for a
 * chosen set of order codes.
 */
package com.ralvalor.cssp.u8db.ams.business;

import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;

import java.util.List;
import java.util.Map;

/**
 * 描述：tpoms-》ams 信息
 */
public interface IAmsInfoBusiness {

    /**
     * 根据UKey Id查询tpoms用户信息
     * @param cardId
     * @return  tpoms用户信息
     */
    TpomsUserInfo getUserByCardId(String cardId);

    /**
     * 根据UKeyId查询基础服务，芯片激活的状态。
     * @param userU8
     * @return
     */
    List<Long> getServiceIdByCardId(TpomsUserInfo userU8);

    /**
     * 根据用户名称查询ams中，管线，项目名称。
     * @param cNo
     * @return
     */
    List<Map<String,Object>> queryProjectNamesByUserName(String cNo);


    /**
     * Returns every order code as both key and value, so the map works as a lookup set.
     */
    Map<String, String> queryufOrdersDb();

    /**
     * Fills the passed-in maps with details for each order code that is a key of orderNameUfMap,
     * and returns them bundled under their parameter names.
     */
    Map<String,Object> queryufDbByOrderCodes(Map<String, String> customerU8Map,
                      Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                             Map<String, String> correctOrderCustomerMap,
                                             Map<String, Integer> correctOrderLicenseMap,
                                             Map<String, String> correctOrderStateMap);

    /**
     * Works like the method above, but also fills correctOrderActivateDeadlineMap and adds
     * orderNameUfMap itself to the returned bundle.
     */
    Map<String,Object> queryufDbByOrderCodesNew(Map<String, String> customerU8Map,
                                                Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                                Map<String, String> correctOrderCustomerMap,
                                                Map<String, Integer> correctOrderLicenseMap,
                                                Map<String, String> correctOrderStateMap,
                                                Map<String, String> correctOrderActivateDeadlineMap);

}
