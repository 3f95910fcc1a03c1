package com.ralvalor.cssp.oms.core.cons;

/** Kind of an admin user: the system's own administrator or a customer's user. */
public enum UserType {
    systemUser(1), consumerUser(2);

    private final int value;

    UserType(int value) { this.value = value; }

    public int getValue() { return value; }
}
