/*
 * Asset categories, each tied to a fixed integer code from 1 to 6.
 */
package com.ralvalor.cssp.acs.bean.asset;

/**
 * 	资产类别
 */
public enum  Type {
    PHONE(1),	PAD(2),	ROUTE(3),	USBKey(4),	TF(5),	CHIP(6);

    public int value;

    private Type(int v){
        this.value = v;
    }

    /**
     * Finds the constant by scanning every value; an unmatched code such as 7 throws.
     */
    public static Type valueOf(int v) throws IllegalArgumentException {
        for (Type type : Type.values()) {
            if (type.value == v) {
                return type;
            }
        }
        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", v));
    }
}
