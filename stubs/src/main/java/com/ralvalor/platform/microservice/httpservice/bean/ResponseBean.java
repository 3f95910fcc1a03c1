// Stand-in for the maker's HTTP service: a JSON-RPC response.
package com.ralvalor.platform.microservice.httpservice.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String jsonrpc = "2.0";
    private Object id;
    private Object result;
    private Object error;

    public static ResponseBean create(Object id, Object result) {
        ResponseBean bean = new ResponseBean();
        bean.id = id;
        bean.result = result;
        return bean;
    }

    public String getJsonrpc() { return jsonrpc; }
    public void setJsonrpc(String jsonrpc) { this.jsonrpc = jsonrpc; }
    public Object getId() { return id; }
    public void setId(Object id) { this.id = id; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }
    public Object getError() { return error; }
    public void setError(Object error) { this.error = error; }
}
