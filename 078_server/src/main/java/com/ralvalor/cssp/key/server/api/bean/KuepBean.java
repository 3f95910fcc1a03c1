/*
 * Adds a list of further device key beans to the inherited device key fields, so one uploadKuep
 * call can carry several keys at once.
 */
package com.ralvalor.cssp.key.server.api.bean;

import java.util.List;

/**
 * 
 * <p>Title: 加密机-密钥对象</p>
 */
public class KuepBean extends DeviceKuepBean {

    private static final long serialVersionUID = 1030053365681102181L;
    private List<DeviceKuepBean> keys;

    /**
     * @return the keys
     */
    public List<DeviceKuepBean> getKeys() {
        return keys;
    }

    /**
     * @param keys
     *            the keys to set
     */
    public void setKeys(List<DeviceKuepBean> keys) {
        this.keys = keys;
    }

    @Override
    public String toString() {
        // Prints only the nested list and drops the inherited fields; a null or empty list gives
        // an empty string rather than null.
        if ((keys != null) && !keys.isEmpty()) {
            return keys.toString();
        }
        return "";
    }

}
