// Stand-in for the maker's microservice runtime: sets up logging, then starts the service's config.
package com.ralvalor.platform.microservice.starter;

import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.core.MicroService;

public abstract class BaseStarter {

    protected BaseStarter(MicroServiceConfig config) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        initLogger(loader);
        MicroService.me().init(config);
    }

    protected void initLogger(ClassLoader classLoader) {
    }
}
