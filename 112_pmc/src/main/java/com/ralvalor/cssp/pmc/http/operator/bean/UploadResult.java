/*
 * Holds the outcome of a request as a status code plus an untyped payload, and defines the set of
 * status strings a caller can put into the status field.
 */
package com.ralvalor.cssp.pmc.http.operator.bean;

import java.io.Serializable;

public class UploadResult implements Serializable  {

    private static final long serialVersionUID = 1L;
    //请求状态，执行成功返回 00，失败返回 01-09 的失败原因。
    // 00 成功
    // -1: 异常错误
    // 01:请求格式错误
    // 02:执行动作超时
    // 03:连接断开
    // 04:未知错误
    // 05:查询为空记录
    // 06：参数版本错误
    // 07: 公共参数错误
    // 08: 参数体错误
    // 09 ：鉴权失败无权操作
    public static final String REQ_TYPE_SUCCESS = "00";
    public static final String REQ_TYPE_FAILURE = "-1";
    public static final String REQ_TYPE_FORMAT_ERROR = "01";
    public static final String REQ_TYPE_TIME_OUT = "02";
    public static final String REQ_TYPE_LINK_ERROR = "03";
    public static final String REQ_TYPE_UNKNOWN = "04";
    public static final String REQ_TYPE_NO_RECORD = "05";
    public static final String REQ_TYPE_VERSION_ERROR = "06";
    public static final String REQ_TYPE_COMMON_ERROR = "07";
    public static final String REQ_TYPE_PARAMS_ERROR = "08";
    public static final String REQ_TYPE_NO_POWER  =  "09";
    
    
    /**
     * Expected to hold one of the REQ_TYPE_* constants; the setter does not check this, so any
     * string is accepted.
     */
    private String status;
    
    /**
     * Untyped result or error detail; its meaning depends on status and it may be left null.
     */
    private Object info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
