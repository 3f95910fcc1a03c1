package com.ralvalor.cssp.restful.bean;

/**
 * Request info an aspect stores in the "REQUEST_INFO" request attribute.
 */
public class Request {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
