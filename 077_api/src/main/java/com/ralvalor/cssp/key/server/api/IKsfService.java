package com.ralvalor.cssp.key.server.api;

import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 密钥因子接口
 */
@RemoteService(serviceCode = "key")
public interface  IKsfService {

    /**
     * 同步密钥因子
     */
    ResultKsfBean uploadKsf(KsfBean ksf) throws IllegalArgumentException, ServiceException;

    /**
     * <pre>
     * 查询账号相关的密钥因子
     *
     * 如果accountId为空、或者ksfIds为空则抛异常
     *
     * </pre>
     *
     * @param accountId 账号id
     * @param ksfIds    需要更新的密钥因子id,如果长度为0，则返回空
     * @return 密钥因子key = ksfid
     */
    Map<String, ResultKsfBean> queryAccountKsfs(String accountId, List<String> ksfIds) throws IllegalArgumentException;

    /**
     * 根据ksfId查询
     * 1. 管理员授权时，接口根据ksf_id查询出加密密钥
     */
    ResultKsfBean queryKsfById(String accountId, String ksfId) throws IllegalArgumentException;
}
