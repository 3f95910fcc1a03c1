/*
 * Exposes system-log querying and saving as a service component by passing each call on to the
 * injected ISystemLogBusiness. The paged result from the business layer is turned into a
 * LitePaging by PagingConverter before it is returned.
 */
package com.ralvalor.cssp.ams.log.service.impl;

import com.ralvalor.cssp.ams.log.business.ISystemLogBusiness;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.service.ISystemLogService;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 系统日志服务
 */
@Component
public class SystemLogServiceImpl implements ISystemLogService {

    @Resource
    private ISystemLogBusiness systemLogBusiness;

    @Override
    public LitePaging<SystemLog> querySystemLogs(SystemLog logQeury, Integer pageNo, Integer pageSize,
            String sortField, String sortDirection, DateQueryBean dateQuery) {
        // None of the filter, paging, sort or date arguments is checked here; they reach the
        // business layer as given.
        return PagingConverter.convert(systemLogBusiness.querySystemLogs(logQeury, pageNo, pageSize, sortField,
                sortDirection, dateQuery));
    }

    @Override
    public void saveSystemLog(SystemLog sysLog) {
        // A null log is refused with IllegalArgumentException before the business layer sees it;
        // saveSystemJobLog has no such check.
        if (null == sysLog) {
            throw new IllegalArgumentException("日志不能为空");
        }
        systemLogBusiness.saveSystemLog(sysLog);
    }

    @Override
    public void saveSystemJobLog(String loggerName, String method, String content) {
        systemLogBusiness.saveSystemJobLog(loggerName, method, content);
    }
}
