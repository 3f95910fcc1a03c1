/*
 * Success-or-failure reply for a feedback request, built only through its two factory methods
 * because it has no setters.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 反馈请求结果
 */
public class FBResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String msg;

    public static FBResult createSuccessResult() {
        FBResult result = new FBResult();
        result.success = true;
        return result;
    }

    /**
     * Leaves success at its default false and stores the given message, while a success result
     * leaves msg null.
     */
    public static FBResult createFailResult(String msg) {
        FBResult result = new FBResult();
        result.msg = msg;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
