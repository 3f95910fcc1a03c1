/*
 * Serializable holder of an id, a name and a URL string, with getters and setters only. The id is
 * a boxed Long and is null until set.
 */
package com.ralvalor.cssp.oms.account.entity;

import java.io.Serializable;

public class MailInf implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String url;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
