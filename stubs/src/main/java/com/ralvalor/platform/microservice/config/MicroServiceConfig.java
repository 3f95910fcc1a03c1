// Stand-in for the maker's microservice runtime: what a service configures.
package com.ralvalor.platform.microservice.config;

import com.ralvalor.platform.microservice.plugin.Plugins;

public abstract class MicroServiceConfig {
    public abstract void configPlugin(Plugins me);

    public abstract void afterStart();
}
