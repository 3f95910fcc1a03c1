/*
 * Integer codes for the two user kinds; FunctionBusinessImpl compares a user's type with
 * systemUser's code 1.
 */
package com.ralvalor.cssp.tpoms.core.cons;

/**
 * 用户类型: systemUser 为客户的超级管理员, consumerUser 为其添加的一般用户
 */
public enum UserType {
    systemUser(1),
    consumerUser(2);

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
