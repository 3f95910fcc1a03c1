package com.ralvalor.cssp.oms.web.bean;

/** Label and value of a device identifier shown on the device page. */
public class DeviceInf {
    private String name;
    private String no;

    public DeviceInf(String name, String no) {
        this.name = name;
        this.no = no;
    }

    public String getName() { return name; }
    public String getNo() { return no; }
}
