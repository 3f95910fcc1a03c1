/*
 * Serializable minimal order reference with an id, a name and a Long time value. Each stays null
 * until its setter runs, and the class has no logic beyond its accessors.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

public class OrderBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long time;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
}
