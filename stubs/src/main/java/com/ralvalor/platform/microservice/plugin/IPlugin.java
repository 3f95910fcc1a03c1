// Stand-in for the maker's microservice runtime: something started before and stopped after the service.
package com.ralvalor.platform.microservice.plugin;

public interface IPlugin {
    boolean start();

    boolean stop();
}
