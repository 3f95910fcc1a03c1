/*
 * Serves the paged activation log query by passing the filter bean, paging values, sort settings
 * and date range to the injected business bean.
 */
package com.ralvalor.cssp.ams.cardactivate.service.impl;

import com.ralvalor.cssp.ams.cardactivate.business.IActivateLogBusiness;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateLogService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ActivateLogServiceImpl implements IActivateLogService {

    @Resource
    private IActivateLogBusiness activateLogBusiness;

    /**
     * The business layer already returns a LitePaging, so no conversion is needed here.
     */
    @Override
    public LitePaging<TActivateLog> queryActivateLogs(TActivateLog bean,
                                                      Integer start, Integer pageSize, String sort, String order, DateQueryBean dateBean) {

        return activateLogBusiness.queryActivateLogs(bean, start, pageSize, sort, order, dateBean);
    }

}
