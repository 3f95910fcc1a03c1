package com.ralvalor.cssp.key.server.business;

import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;

import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * 好友会话密钥
 * </p>
 * 
 * 
 */


public interface IKeySessionFriendAccountBusiness {

    /**
     * <p>
     * 根据关系ID 查询用户与好友之间的秘钥信息
     * </p>
     * 
     * @param ksfId
     * @param account
     * @return
     */
    ResultKsfBean queryKsfInfByKsfId(String ksfId, String account);

    /**
     * <p>
     * 查找该用户与指定账号之间的密钥信息(批量查询)
     * </p>
     * 
     * @param account
     * @param list
     * @return
     */
    Map<String, ResultKsfBean> queryKsfInfByAccount(String account, List<String> list);

    /**
     * <p>
     * 保存密钥会话密钥
     * </p>
     * 
     * @param obj
     * @return
     */
    ResultKsfBean saveKsf(KsfBean obj);

}
