/*
 * Carries the two inputs of a device search to DeviceDao.queryDevice: searchType picks the column
 * to match and searchValue is bound as the query parameter.
 */
package com.ralvalor.cssp.oms.device.bean;

import java.io.Serializable;

public class DeviceQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 1 matches card number, 2 serial code, any other value device identity; it must not be null,
     * since queryDevice unboxes it.
     */
    private Integer searchType;
    private String searchValue;

    public Integer getSearchType() { return searchType; }
    public void setSearchType(Integer searchType) { this.searchType = searchType; }
    public String getSearchValue() { return searchValue; }
    public void setSearchValue(String searchValue) { this.searchValue = searchValue; }
}
