package com.ralvalor.cssp.oms.core.cons;

/** Status of an admin user. */
public enum UserStatus {
    normalStatus(1), stopStatus(2);

    private final int value;

    UserStatus(int value) { this.value = value; }

    public int getValue() { return value; }
}
