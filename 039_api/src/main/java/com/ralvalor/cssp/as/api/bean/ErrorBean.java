/*
 * Serializable error payload of an integer code, a message and optional extra data, built through
 * static create factories. The ErrorCode overloads store the enum's numeric value, so ERROR_PARAMS
 * is stored as 1, and the two-argument forms leave data null.
 */
package com.ralvalor.cssp.as.api.bean;

import java.io.Serializable;

public class ErrorBean implements Serializable {

    private static final long serialVersionUID = 7883531862326202781L;

    private int code;

    private String message;

    private Object data;

    public static ErrorBean create(ErrorCode code, String message) {
        return create(code, message, null);
    }

    public static ErrorBean create(int code, String message) {
        return create(code, message, null);
    }

    public static ErrorBean create(ErrorCode code, String message, Object data) {
        ErrorBean errorBean = new ErrorBean();
        errorBean.setCode(code.value);
        errorBean.setMessage(message);
        errorBean.setData(data);
        return errorBean;
    }

    public static ErrorBean create(int code, String message, Object data) {
        ErrorBean errorBean = new ErrorBean();
        errorBean.setCode(code);
        errorBean.setMessage(message);
        errorBean.setData(data);
        return errorBean;
    }

    public static enum ErrorCode {

        ERROR_PARAMS(1),//参数错误
        ;

        /**
         * Set once by the constructor; this number, not the enum name, is what create copies into
         * the bean.
         */
        public int value;

        private ErrorCode(int code) {
            this.value = code;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


}
