/*
 * Lists the four kinds of search, each tied to an int code from 1 to 4.
 */
package com.ralvalor.cssp.oms.account.entity;

/**
 * 搜索枚举
 *
 */
public enum SearchType {
    /**
     * 搜索帐号
     */
    ACCOUNT(1),
    /**
     * 搜索手机号
     */
    PHONE(2),
    /**
     * 搜索设备编号
     */
    SERIAL_CODE(3),
    /**
     * 搜索IC卡号
     */
    CARD_NO(4);

    public int value;

    SearchType(int type){
        this.value = type;
    }

    /**
     * Maps a code back to its constant, for example 3 gives SERIAL_CODE, while any other code such
     * as 5 gives null.
     */
    public static SearchType valueOf(int value) {
        switch (value)
        {
            case 1: return ACCOUNT;
            case 2: return PHONE;
            case 3: return SERIAL_CODE;
            case 4: return CARD_NO;
            default: return null;
        }
    }

}
