/*
 * Exposes activation summary queries as a service by passing each call to the injected business
 * bean. The paged query's result is turned into a LitePaging by PagingConverter. The month query
 * and the list query return the business results unchanged.
 */
package com.ralvalor.cssp.ams.cardactivate.service.impl;

import com.ralvalor.cssp.ams.cardactivate.business.IActivateCollectBusiness;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateCollectService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ActivateCollectServiceImpl implements IActivateCollectService {

    @Resource
    private IActivateCollectBusiness activateCollectBusiness;

    /**
     * The filter bean, sort and order go straight to the business layer, and only the result is
     * converted.
     */
    @Override
    public LitePaging<TActivateCollect> queryActivateCollects(TActivateCollect bean, String sort, String order) {
        return PagingConverter.convert(activateCollectBusiness.queryActivateCollects(bean, sort, order));
    }

    @Override
    public List<TActivateMonthBean> queryCustomerCollectByMonth(String currentLogInCustomerId, Integer year) {
        return activateCollectBusiness.queryCustomerCollectByMonth(currentLogInCustomerId, year);
    }

    /**
     * Only the filter bean is passed to the business layer, and the full list comes back without
     * paging.
     */
    @Override
    public List<TActivateCollect> queryForListActivateCollects(TActivateCollect bean, String sort, String order) {
        return activateCollectBusiness.queryForListActivateCollects(bean);
    }

}
