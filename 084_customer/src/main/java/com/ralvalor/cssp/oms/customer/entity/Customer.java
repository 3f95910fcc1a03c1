/*
 * Serializable customer record: an id and name, contact details, a registration time, a model code
 * with its name, and a free-text note. It is a plain holder with no validation: every field is
 * nullable and changes only through its setter.
 */
package com.ralvalor.cssp.oms.customer.entity;

import java.io.Serializable;

public class Customer implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String tel;
    private String mail;
    private String linkMan;
    /**
     * Registration time is stored as a Long; this class does not fix its unit.
     */
    private Long regTime;
    /**
     * model and modelName are independent fields. Setting one does not update the other, so
     * callers must keep the pair consistent.
     */
    private String model;
    private String modelName;
    private String postCode;
    private String fax;
    private String address;
    /**
     * Free-text note with no length or format check here.
     */
    private String note;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getLinkMan() { return linkMan; }
    public void setLinkMan(String linkMan) { this.linkMan = linkMan; }
    public Long getRegTime() { return regTime; }
    public void setRegTime(Long regTime) { this.regTime = regTime; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String postCode) { this.postCode = postCode; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
