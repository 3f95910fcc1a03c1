/*
 * Serializable page of order results: totalCount holds the overall count apart from orderList,
 * which holds OrderBean entries for one page. Both fields stay null until set, and the setter
 * keeps the list reference it is given.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long totalCount;
    private List<OrderBean> orderList;

    public Long getTotalCount() { return totalCount; }
    public void setTotalCount(Long totalCount) { this.totalCount = totalCount; }
    public List<OrderBean> getOrderList() { return orderList; }
    public void setOrderList(List<OrderBean> orderList) { this.orderList = orderList; }
}
