/*
 * Asset kinds with int codes 1 to 6, the same numbers as ChipBean's ASSET_TYPE constants.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

public enum Type {
    PHONE(1), PAD(2), ROUTE(3), USBKey(4), TF(5), CHIP(6);

    public int value;

    private Type(int value) {
        this.value = value;
    }

    /**
     * Linear lookup by code; an unknown code throws IllegalArgumentException.
     */
    public static Type valueOf(int value) throws IllegalArgumentException {
        for (Type e: values()) {
            if (e.value == value) {
                return e;
            }
        }

        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
    }
    
}
