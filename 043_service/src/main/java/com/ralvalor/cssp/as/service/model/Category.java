/*
 * Maps each device category to a fixed integer code from 1 to 5, and maps a code back to its
 * category.
 */
package com.ralvalor.cssp.as.service.model;

/**
 *  实体分类
 */
public enum Category {
    MOBILE(1),           // 手机
    PAD(2),              // 平板电脑
    PC(3),               // 个人电脑
    OTHER(4),            // 终端其他类型
    CAR(5);              // 安全车载

    public int value;

    Category(int value) {
        this.value = value;
    }

    /**
     * Scans every constant. For example, 3 returns PC, while 0 or 6 throws
     * IllegalArgumentException instead of returning null.
     */
    public static Category valueOf(int value) {
        for (Category item : Category.values()) {
            if(item.value == value) {
                return item;
            }
        }

        throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
    }
}
