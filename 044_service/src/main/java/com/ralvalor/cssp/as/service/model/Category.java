/*
 * Maps the integer device category codes 1 to 4 to enum constants, and resolves a code back to its
 * constant.
 */
package com.ralvalor.cssp.as.service.model;

public enum Category {
    MOBILE(1),
    PAD(2),
    PC(3),
    OTHER(4);

    public int value;

    private Category(int value) {
        this.value = value;
    }

    /**
     * Scans every constant in turn, so 3 returns PC and 0 throws IllegalArgumentException.
     */
    public static Category valueOf(int value) {
        for (Category c : values()) {
            if (c.value == value) return c;
        }
        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
    }
}
