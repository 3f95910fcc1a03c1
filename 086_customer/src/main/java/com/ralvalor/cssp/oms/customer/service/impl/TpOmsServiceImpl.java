/*
 * Checks arguments for chip activation statistics and for order, order-chip and chip paging
 * queries, throwing IllegalArgumentException on bad input before handing the call to
 * ITpOmsBusiness. Calls that pass the checks return the business result unchanged.
 */
package com.ralvalor.cssp.oms.customer.service.impl;

import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;
import com.ralvalor.cssp.oms.customer.business.ITpOmsBusiness;
import com.ralvalor.cssp.oms.customer.service.ITpOmsService;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TpOmsServiceImpl implements ITpOmsService {

	@Resource
	private ITpOmsBusiness tpOmsBusiness;

	/**
	 * type有效值为1，2，3，4；type不为3时year必填
	 */
	public Map<String,Object> queryChipsActivateStatistics(Long customerId, Integer type, Integer year) {
		// The checks run in this order and all throw the same message: type 3 with no year passes
		// the next check, while type 5 with year 2020 gets past it and fails only at the range
		// check.
		if(customerId == null || type == null){
			throw new IllegalArgumentException("参数异常");
		}
		if(type != 3 && year == null){
			throw new IllegalArgumentException("参数异常");
		}
		if(type != 1 && type != 2 && type != 3 && type != 4){
			throw new IllegalArgumentException("参数异常");
		}
		return tpOmsBusiness.queryChipsActivateStatistics(customerId,type,year);
	}

	@Override
	public ChipsResultBean queryOrderDetail(Long orderId, Integer activateStatus,
			Integer startIndex, Integer size) {
		// Only null values and a zero size are rejected; a negative size or startIndex reaches the
		// business layer, and activateStatus is forwarded even when null.
		if(orderId == null || startIndex == null || size == null || size == 0){
			throw new IllegalArgumentException("参数异常");
		}
		return tpOmsBusiness.queryOrderChips(orderId, activateStatus, startIndex, size);
	}

	@Override
	public CustomerOrderResultBean queryOrders(Long customerId, String name,
			Integer startIndex, Integer size) {
		if(customerId == null || startIndex == null || size == null || size == 0){
			throw new IllegalArgumentException("参数异常");
		}
        // name may be null, since only the id and paging values are checked.
        CustomerOrderResultBean resultBean =
                tpOmsBusiness.queryOrders(customerId, name, startIndex, size);
		return resultBean;
	}

	@Override
	public ChipsResultBean queryChips(Long customerId,ChipQueryBean queryBean,
			Integer startIndex, Integer size) {
		if(customerId == null || startIndex == null || size == null || size == 0){
			throw new IllegalArgumentException("参数异常");
		}
		return tpOmsBusiness.queryChips(customerId, queryBean, startIndex, size);
	}

}
