package com.ralvalor.cssp.key.server.api;

import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Group ids are Long in the queries and in KsgAlgBean, but delMemberKsg takes a String groupId, so
 * callers convert. queryKsgBatch declares no exceptions, while queryAccountKsgs lists
 * IllegalArgumentException. Both are unchecked, so neither changes what callers must compile
 * against.
 */
@RemoteService(serviceCode = "key")
public interface IKsgService {

    /**
     * Description：上传一个加密机密钥数据对象
     * @Title: uploadKsg
     * @param ksgBean
     * @return KsgResultBean
     */
    KsgResultBean uploadKsg(UploadKsgBean ksgBean)
            throws IllegalArgumentException, ServiceException;

    /**
     * Description：上传多个群成员对应的加密机密钥
     * @Title: uploadMemberKsg
     * @param ksgAlgBean void
     */
    void uploadMemberKsg(KsgAlgBean ksgAlgBean)
            throws IllegalArgumentException, ServiceException;
    
    /**
     * Description：删除群成员加密机密钥
     * @Title: delMemberKsg
     * @param groupId
     * @param accounts void
     */
    void delMemberKsg(String groupId, List<String> accounts)
            throws IllegalArgumentException;

    /**
     * Description：查询单个或者多个加密机密钥
     * @Title: queryAccountKsgs
     * @param account
     * @param groupIds
     * @return Map<Long,KsgResultBean>
     */
    Map<Long, KsgResultBean> queryAccountKsgs(String account, List<Long> groupIds)
            throws IllegalArgumentException;
    
    /**
     *  Description：批量查询加密机密数据——集群
     * @Title: queryKsgBatch
     * @return Map<Long,KsgResultBean>
     */
     Map<Long, KsgResultBean> queryKsgBatch(String account, List<Long> groupIds);
}
