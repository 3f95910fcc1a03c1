/*
 * Fixed set of platforms, each with a string code and a display label; convert maps a code back to
 * its constant.
 */
package com.ralvalor.cssp.as.service.impl.bean;

/**
 * 系统平台枚举
 **/
public enum OS {
    Android("1", "Android"),
    IOS("2", "IOS"),
    WINDOWS("3", "电脑"),
    MAC("4", "电脑"),
    OTHER("5", "未知");
    public String value;
    public String name;

    OS(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Linear scan comparing codes; convert("3") gives WINDOWS, while an unknown code or null
     * throws IllegalArgumentException rather than falling back to OTHER.
     */
    public static OS convert(String value) {
        for (OS item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException(
                String.format("值\"%s\"对应的枚举值不存在", value));
    }
}
