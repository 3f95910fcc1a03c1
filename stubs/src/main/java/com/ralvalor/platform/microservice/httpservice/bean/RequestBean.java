// Stand-in for the maker's HTTP service: a JSON-RPC request.
package com.ralvalor.platform.microservice.httpservice.bean;

import java.io.Serializable;

public class RequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String jsonrpc;
    private String method;
    private Object params;
    private Object id;

    public String getJsonrpc() { return jsonrpc; }
    public void setJsonrpc(String jsonrpc) { this.jsonrpc = jsonrpc; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public Object getParams() { return params; }
    public void setParams(Object params) { this.params = params; }
    public Object getId() { return id; }
    public void setId(Object id) { this.id = id; }
}
