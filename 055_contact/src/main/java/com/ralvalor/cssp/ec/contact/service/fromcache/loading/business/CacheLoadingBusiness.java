package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

import java.util.Set;

/**
 * 缓存装载业务逻辑
 *
 */
public interface CacheLoadingBusiness {

    /**
     * 将集团部门树装载到R3中
     */
    public Set<String> cacheDepts();

    /**
     * 将集团用户信息装载到R3中
     * 需要清空相关缓存信息（account相关数据）
     */
    public Set<String> cachePersons();
}
