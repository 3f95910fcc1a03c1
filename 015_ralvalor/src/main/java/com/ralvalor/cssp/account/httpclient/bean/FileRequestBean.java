/*
 * JSON body that FileUploadUtil posts to the file agent. It holds an action name, credential and
 * version parameters, and request data.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

/**
 * 文件服务请求
 * 
 */

public class FileRequestBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 调用动作
     */
    private String action;
    
    /**
     * 信息头
     */
    private CommonParas commonParas;
    
    /**
     * 调用数据
     */
    private Object reqData;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public CommonParas getCommonParas()
    {
        return commonParas;
    }

    public void setCommonParas(CommonParas commonParas)
    {
        this.commonParas = commonParas;
    }

    /**
     * Typed as Object, so any bean can be serialized here; FileUploadUtil stores a
     * QueryUrlReqBean.
     */
    public Object getReqData()
    {
        return reqData;
    }

    public void setReqData(Object reqData)
    {
        this.reqData = reqData;
    }
}
