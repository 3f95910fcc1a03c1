package com.ralvalor.cssp.generated.service;

import com.ralvalor.platform.rpc.RemoteService;

/**
 * 唯一Id生成服务
 *
 */
@RemoteService(serviceCode = "generatekey")
public interface IGeneratedKeyService {

    /**
     * 按名称生成唯一Id
     * @param name 名称
     * @return 生成的Id
     */
    Long generateId(String name);
}
