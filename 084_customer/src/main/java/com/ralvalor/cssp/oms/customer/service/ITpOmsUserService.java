package com.ralvalor.cssp.oms.customer.service;

import com.ralvalor.cssp.oms.customer.bean.OmsResultBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "oms")
public interface ITpOmsUserService {

    /**
     * 绑定 *
     * @param userId 用户id
     * @param cardNo 目标oms用户卡号
     * @param reqType 类型（服务编码）
     * @param oUid 该管理员所管理的客户id集合
     * @return 绑定的结果
     */
    OmsResultBean bindUser(Long userId, String cardNo, String reqType, String oUid);

    /**
     * 解除绑定 *
     * @param cardNo 目标oms用户卡号
     * @param oUid 该管理员所管理的客户id
     */
    OmsResultBean unBindUser(Long oUid, String cardNo);

    /**
     * @param oUid 该管理员所管理的客户id
     * @param targetOmsUserName 目标oms用户名称
     */
    OmsResultBean editTpOmsUser(Long oUid, String targetOmsUserName);
}
