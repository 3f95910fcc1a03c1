/*
 * Serializable outcome of an operation. A bean made with the constructor reports success with no
 * message, and create builds a failed one that carries a message.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

/** Result of a TP-OMS user operation: success, or failure with a message. */
public class OmsResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to true, so a bean built with new counts as a success until setSuccess(false) is
     * called.
     */
    private boolean success = true;
    private String msg;

    /**
     * Always builds a failure, e.g. create("x") gives isSuccess() false and getMsg() "x".
     */
    public static OmsResultBean create(String msg) {
        OmsResultBean bean = new OmsResultBean();
        bean.success = false;
        bean.msg = msg;
        return bean;
    }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
