/*
 * Gives each key type a fixed integer code, from 1 to 9, and looks a type up by its code.
 */
package com.ralvalor.cssp.acs.bean.asset;

/**
 * 密钥类型
 */
public enum Type {
    PHONE(1),
    PAD(2),
    ROUTE(3),
    USBKey(4),
    TF(5),
    CHIP(6),
    BAKCARD(7),
    TMCARD(8),
    VHSM(9);

    /**密钥类型值*/
    public int value;
    Type(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) by scanning constants in declaration order; 4 returns
     * USBKey, while 0 or 10 throws IllegalArgumentException.
     */
    public static Type valueOf(int value) throws IllegalArgumentException {
        for (Type type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
    }
}
