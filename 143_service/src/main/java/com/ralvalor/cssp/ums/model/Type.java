/*
 * Defines device kinds, each carrying an int code, and maps a code back to its constant by
 * scanning every constant in declaration order.
 */
package com.ralvalor.cssp.ums.model;

/**
 * 设备类型（与 acs 资产类型的值一致）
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

    public int value;

    Type(int value) {
        this.value = value;
    }

    public static Type valueOf(int value) throws IllegalArgumentException {
        for (Type type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Reached only when no constant matches, so a code such as 10 or 0 throws instead of
        // returning null.
        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
    }
}
