/*
 * Thin service layer over AmsInfoDao. A blank string input gets a log line and a null result
 * instead of a query, and a missing card match also turns into null. Other calls pass their
 * arguments straight to the DAO. The DAO is injected into the single dependency field and no state
 * is kept between calls, so the methods can be called in any order.
 */
package com.ralvalor.cssp.u8db.ams.business.impl;

import com.ralvalor.cssp.u8db.ams.business.IAmsInfoBusiness;
import com.ralvalor.cssp.u8db.ams.dao.AmsInfoDao;
import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Service;

/**
 * 描述：tpoms-》ams 信息
 */
@Service
public class AmsInfoBusinessImpl implements IAmsInfoBusiness {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Injected by Spring; every method delegates to it.
     */
    @Autowired
    private AmsInfoDao amsInfoDao;

    /**
     * 根据UKey Id查询tpoms用户信息
     * @param cardId
     * @return  tpoms用户信息
     */
    @Override
    public TpomsUserInfo getUserByCardId(String cardId) {

        // A blank id (null, empty or whitespace only) is logged at info level and returns null
        // without running a query.
        if (StringUtils.isBlank(cardId)){
            logger.info("根据UKey Id获取tpoms用户信息时,cardId不能为空");
            return null;
        }

        TpomsUserInfo tpomsUserInfo = null;

        // No matching card arrives as EmptyResultDataAccessException and ends in null;
        // anything else is rethrown after printing the stack trace. Callers cannot tell the
        // no-match case from a blank id.
        try {
            // The DAO method returns Object, so the result is cast back; it is the instance the
            // DAO's row mapper filled.
            tpomsUserInfo = (TpomsUserInfo) amsInfoDao.getUserByCardId(cardId);
        } catch (EmptyResultDataAccessException ed){
            return null;
        } catch (Exception e){
            e.printStackTrace();
            // Checked exceptions are wrapped so the method needs no throws clause; unchecked ones
            // are rethrown with their own type.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }

        return tpomsUserInfo;
    }

    /**
     * 根据UKeyId查询基础服务，芯片激活的状态。
     * @param userU8
     * @return
     */
    @Override
    public List<Long> getServiceIdByCardId(TpomsUserInfo userU8) {

        // There is no guard here: a null user fails inside the DAO when it reads the card id. The
        // list holds 1 and/or 2 for the two flags that are on.
        return amsInfoDao.getServiceIdByCardId(userU8);
    }

    /**
     * 根据用户名称查询ams中，管线，项目名称。
     * @param username
     * @return
     */
    @Override
    public List<Map<String,Object>> queryProjectNamesByUserName(String username) {

        // A blank name returns null, not an empty list, after an error log, so callers must check
        // for null.
        if(StringUtils.isNotBlank(username)){
            return amsInfoDao.queryProjectNamesByUserName(username);
        } else {
            logger.error("根据用户名称查询管线的项目时用户名称不能为空");
            return null;
        }
    }

    @Override
    public Map<String, String> queryufOrdersDb() {
        // Keys and values are both order codes.
        return amsInfoDao.queryufOrdersDb();
    }

    @Override
    public Map<String,Object> queryufDbByOrderCodes(Map<String, String> customerU8Map,
                                   Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                                    Map<String, String> correctOrderCustomerMap,
                                                    Map<String, Integer> correctOrderLicenseMap,
                                                    Map<String, String> correctOrderStateMap) {
        // Passes the caller's maps through; the DAO fills them in place and also returns them.
        return amsInfoDao.queryufDbByOrderCodes(customerU8Map, orderNameUfMap,correctOrderProjectMap,correctOrderCustomerMap,correctOrderLicenseMap,correctOrderStateMap);
    }

    @Override
    public Map<String, Object> queryufDbByOrderCodesNew(Map<String, String> customerU8Map,
                                                        Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                                        Map<String, String> correctOrderCustomerMap,
                                                        Map<String, Integer> correctOrderLicenseMap,
                                                        Map<String, String> correctOrderStateMap,
                                                        Map<String, String> correctOrderActivateDeadlineMap) {
        // Also fills the deadline map, and the returned bundle carries orderNameUfMap as well.
        return amsInfoDao.queryufDbByOrderCodesNew(customerU8Map, orderNameUfMap,correctOrderProjectMap,correctOrderCustomerMap,correctOrderLicenseMap,correctOrderStateMap,correctOrderActivateDeadlineMap);
    }
}
