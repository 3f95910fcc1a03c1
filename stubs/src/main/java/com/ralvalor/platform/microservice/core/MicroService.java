// Stand-in for the maker's microservice runtime: starts the plugins of a config, then its afterStart.
package com.ralvalor.platform.microservice.core;

import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.IPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroService {
    private static final MicroService ME = new MicroService();
    private final List<IPlugin> started = new ArrayList<>();

    public static MicroService me() {
        return ME;
    }

    public void init(MicroServiceConfig config) {
        Plugins plugins = new Plugins();
        config.configPlugin(plugins);
        for (IPlugin plugin : plugins.getPluginList()) {
            if (!plugin.start()) {
                throw ServiceException.create("plugin " + plugin.getClass().getName() + " did not start");
            }
            started.add(plugin);
        }
        config.afterStart();
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    public synchronized void stop() {
        List<IPlugin> reverse = new ArrayList<>(started);
        Collections.reverse(reverse);
        for (IPlugin plugin : reverse) {
            plugin.stop();
        }
        started.clear();
    }
}
