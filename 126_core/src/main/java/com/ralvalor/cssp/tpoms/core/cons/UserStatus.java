/*
 * Maps each user state to the integer code stored for it: 1 normal, 2 stopped.
 */
package com.ralvalor.cssp.tpoms.core.cons;

/**
 * 用户状态
 */
public enum UserStatus {
    normalStatus(1),
    stopStatus(2);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
