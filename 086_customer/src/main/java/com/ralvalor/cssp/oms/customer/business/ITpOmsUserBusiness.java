package com.ralvalor.cssp.oms.customer.business;

import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;

/**
 * Account operations keyed by customer: binding by certificate card, lookup, renaming and
 * suspension. The status for saveunBindUser is passed as a plain string.
 */
public interface ITpOmsUserBusiness {

    /**
     * 验证证书是否被绑定
     * @param cardId
     * @return
     */
    Boolean hasCardId(String cardId);

    /**
     * 保存绑定的账户关系
     * @param customerId
     * @param name
     * @param cardId
     * @param note
     */
    void saveBindUser(Long customerId, String name, String cardId, String note);

    /**
     * 根据用户id查询tpOmsUser
     * @param id
     * @return
     */
    TpOmsUser queryTpOmsUser(Long id);

    /**
     * 暂停账户状态
     * @param id
     * @param status
     */
    void saveunBindUser(Long id, String status);

    /**
     * 修改用户
     * @param customerId
     * @param name
     */
    void updateTpOmsUser(Long customerId, String name);
}
