/*
 * Serializable wrapper around one map of configuration keys to string values. The setter stores
 * the given map itself, and the getter returns that same map.
 */
package com.ralvalor.cssp.gms.gwinfo.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 网关高级配置（某一配置类型的配置项）
 */
public class GateWayConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> config;

    public Map<String, String> getConfig() {
        return config;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }
}
