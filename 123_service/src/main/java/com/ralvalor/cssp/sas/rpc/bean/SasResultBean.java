/*
 * Wraps every SAS answer as a flag plus a payload of any type; SasStandIn puts either the
 * requested data or the text "gateway not reachable" in result.
 */
package com.ralvalor.cssp.sas.rpc.bean;

import java.io.Serializable;

/**
 * SAS 调用结果：resultFlag 为 "done" 表示成功，result 为返回数据
 */
public class SasResultBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String resultFlag;
    private Object result;

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
