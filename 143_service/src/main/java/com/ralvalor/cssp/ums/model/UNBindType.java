/*
 * Two unbind kinds; ordinals follow declaration order, MOBILE 0, MAIL 1.
 */
package com.ralvalor.cssp.ums.model;

/**
 * 解绑类型
 */
public enum UNBindType {
    MOBILE,
    MAIL
}
