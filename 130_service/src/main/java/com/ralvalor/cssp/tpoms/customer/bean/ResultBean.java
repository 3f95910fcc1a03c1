/*
 * Serializable call outcome carrying a flag and an optional message.
 */
package com.ralvalor.cssp.tpoms.customer.bean;

import java.io.Serializable;

/**
 * 接口调用结果: create() 为成功, create(msg) 为失败及原因
 */
public class ResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to true, so only create(msg) produces a failure. After create(), msg stays null and
     * toString() prints "msg=null".
     */
    private boolean success = true;

    private String msg;

    public static ResultBean create() {
        return new ResultBean();
    }

    public static ResultBean create(String msg) {
        ResultBean bean = new ResultBean();
        bean.success = false;
        bean.msg = msg;
        return bean;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResultBean{success=" + success + ", msg=" + msg + "}";
    }
}
