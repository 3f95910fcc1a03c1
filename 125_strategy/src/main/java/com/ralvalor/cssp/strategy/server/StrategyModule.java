/*
 * Module initializer. When init is called, it registers the local service code strategy in the RPC
 * service pool, the same code declared on IStrategyService, and logs that loading succeeded.
 */
package com.ralvalor.cssp.strategy.server;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.core.module.BaseModule;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.server
 * @Description: BaseModule是实现模块处理,用于实现微服务模块化,利于微服务的针对性扩展.
 *
**/
public class StrategyModule implements BaseModule {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void init(ApplicationContext context) throws ServiceException {
        // 注册本地服务 strategy
        ServicePool.addLocalService("strategy");
        logger.debug("加载第三方策略获取模块成功");
    }

}
