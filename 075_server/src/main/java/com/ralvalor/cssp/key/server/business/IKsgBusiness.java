package com.ralvalor.cssp.key.server.business;

import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.entity.TKeySessionGroup;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 密钥会话组/临时组 业务接口
 * </p>
 * 
 * 
 */


public interface IKsgBusiness {

    /**
     * <p>
     * 保存群组密钥信息
     * </p>
     * 
     * @param obj
     * @return
     */
    KsgResultBean saveKsgInfo(UploadKsgBean obj);

    /**
     * <p>
     * 保存临时群组成员群密钥
     * </p>
     * 
     * @param obj
     */
    void saveKsgMembers(KsgAlgBean obj);

    /**
     * <p>
     * 删除临时组群成员
     * </p>
     * 
     * @param tkeySessionGroupId 群组信息ID
     * @param accounts 成员账号
     */
    void deleteMembers(String tkeySessionGroupId, List<String> accounts);

    /**
     * <p>查询用户群密钥</p>
     * 
     * @param tKeyGroupId
     * @param account
     * @return
     */
    KsgResultBean findKsg(Long tKeyGroupId, String account);
    

    
    /**
     * <p>
     * 根据group id查询群密钥
     * </p>
     * 
     * @param groupId
     * @return
     */
    TKeySessionGroup findKsgByGroupId(Long groupId);   
    
    /**
     * <p>查找群成员账号</p>
     * 
     * @param keyGroupId
     * @param accounts
     * @return
     */
    Map<String,Boolean> findmembers(Long keyGroupId,List<String> accounts);
    
    /**
     * <p>
     * 查询指定用户在指定的群的群密钥（批量查询）
     * </p>
     * 
     * @param account 用户
     * @param tKeyGroupIds
     * @return
     */
    Map<Long,KsgResultBean> queryAccountKsgs(String account,List<Long> tKeyGroupIds);

}
