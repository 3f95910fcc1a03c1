/*
 * Keeps one data source key per thread; clear() removes the entry, so a reused thread does not
 * carry a stale key into its next task.
 */
package com.ralvalor.cssp.contact.dao;

/**
 * 当前线程使用的数据源标识
 */
public class DynamicDataSourceHolder {

    private static final ThreadLocal<String> HOLDER = new ThreadLocal<String>();

    public static void setCustomerType(String customerType) {
        HOLDER.set(customerType);
    }

    public static String getCustomerType() {
        return HOLDER.get();
    }

    public static void clear() {
        HOLDER.remove();
    }
}
