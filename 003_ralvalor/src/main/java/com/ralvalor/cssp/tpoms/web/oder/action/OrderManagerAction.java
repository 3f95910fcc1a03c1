/*
 * Controller for order pages. index and detail only return views. list and show return DataTables
 * JSON: each converts the DataTables page and length into an offset, queries ITpOmsService, and
 * wraps the result in LitePaging for getDataTablesReply. Both restrict data to the current
 * operator's customId.
 */
package com.ralvalor.cssp.tpoms.web.oder.action;

import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;
import com.ralvalor.cssp.oms.customer.bean.OrderBean;
import com.ralvalor.cssp.oms.customer.service.ITpOmsService;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class OrderManagerAction extends BaseAction {

    private ITpOmsService tpomsService = DefaultServiceRefer.getServiceRefer(ITpOmsService.class);

    @RequestMapping("order/index")
    public String index() {
        return "order/index";
    }

    @RequestMapping("order/list")
    @ResponseBody
	public Object list(String name) {
        // 当前企业
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		DataTablesParameters dtp = DataTablesParameters.newInstance();
        // Page is 1-based; for example page 3 with length 10 gives start 20.
        int start = (dtp.getPage() - 1) * dtp.getLength();
        CustomerOrderResultBean customerOrderResult = tpomsService.queryOrders(user.getCustomId(), name, start, dtp.getLength());
        List<OrderBean> orderList = customerOrderResult.getOrderList();
        LitePaging<OrderBean> pageData = new LitePaging<>();
        pageData.setDataList(orderList);
        // The long total goes through a string into an int, so a total beyond the int range throws
        // NumberFormatException.
        pageData.setTotalCount(Integer.parseInt(customerOrderResult.getTotalCount()+""));
        return dtp.getDataTablesReply(pageData);
    }

    @RequestMapping("order/detail")
    public String detail() {
        return "order/detail";
    }

    @RequestMapping("order/show")
    @ResponseBody
	public Object show(Long orderId, Integer activateStatus) {
		DataTablesParameters dtp = DataTablesParameters.newInstance();
        int start = (dtp.getPage() - 1) * dtp.getLength();
        // 只查当前企业自己的订单
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        // Loads all orders of the current customer (offset 0, limit Integer.MAX_VALUE) so the
        // requested order's ownership can be checked.
        List<OrderBean> ownOrders = tpomsService.queryOrders(user.getCustomId(), null, 0, Integer.MAX_VALUE).getOrderList();
        ChipsResultBean orderDetail = new ChipsResultBean();
        // Default reply when the order is not the customer's: a fresh bean with total 0, so the
        // page shows no chips.
        orderDetail.setTotalCount(0L);
        // The detail query runs only if orderId matches one of the customer's orders. orderId must
        // be non-null whenever that list is non-empty, because equals is called on it.
        if (ownOrders != null && ownOrders.stream().anyMatch(order -> orderId.equals(order.getId()))) {
            orderDetail = tpomsService.queryOrderDetail(orderId, activateStatus, start, dtp.getLength());
        }
        // Without a match, the list is whatever a new ChipsResultBean holds.
        List<ChipBean> aaList=orderDetail.getChipList();
        LitePaging<ChipBean> pageData = new LitePaging<>();
        pageData.setDataList(aaList);
        pageData.setTotalCount(Integer.parseInt(orderDetail.getTotalCount()+""));
        return dtp.getDataTablesReply(pageData);
    }

}
