// Stand-in for the maker's microservice runtime: the plugins of a service, in the order they start.
package com.ralvalor.platform.microservice.plugin;

import java.util.ArrayList;
import java.util.List;

public class Plugins {
    private final List<IPlugin> list = new ArrayList<>();

    public Plugins add(IPlugin plugin) {
        list.add(plugin);
        return this;
    }

    public List<IPlugin> getPluginList() {
        return list;
    }
}
