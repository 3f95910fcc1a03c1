/*
 * Registers the "key" service as a local service with ServicePool when the module is initialised;
 * the ApplicationContext argument is not read.
 */
package com.ralvalor.cssp.key.server;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.core.module.BaseModule;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.springframework.context.ApplicationContext;

public class KeyModule implements BaseModule {

    @Override
    public void init(ApplicationContext context) throws ServiceException {
        // 设置为本地服务
        ServicePool.addLocalService("key");
    }
}
