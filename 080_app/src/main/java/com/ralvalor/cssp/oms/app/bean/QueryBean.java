/*
 * Filter values passed with paging and sort arguments to the app queries. Each field is boxed or a
 * reference, so any filter left out arrives as null.
 */
package com.ralvalor.cssp.oms.app.bean;

import java.io.Serializable;

public class QueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer type;
    private Integer status;
    private String keyworld;

    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getKeyworld() { return keyworld; }
    public void setKeyworld(String keyworld) { this.keyworld = keyworld; }
}
