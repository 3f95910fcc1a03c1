/*
 * Log service that delegates each call to SystemLogDao; the paged query also converts the DAO's
 * Pagination into a LitePaging.
 */
package com.ralvalor.cssp.tpoms.log.service.impl;

import com.ralvalor.cssp.tpoms.log.dao.SystemLogDao;
import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.log.service.ISystemLogService;
import com.ralvalor.cssp.tpoms.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SystemLogServiceImpl implements ISystemLogService {

    @Resource
    private SystemLogDao systemLogDao;

    @Override
    public LitePaging<SystemLog> querySystemLogs(SystemLog param, Integer pageNo, Integer pageSize, String fiedName, String fiedSort, DateQueryBean dateQueryBean) {
        return PagingConverter.convert(systemLogDao.query(param, pageNo, pageSize, fiedName, fiedSort, dateQueryBean));
    }

    @Override
    public void saveSystemLog(SystemLog sysLog) {
        systemLogDao.save(sysLog);
    }

    @Override
    public List<SystemLog> querySystemLogs(SystemLog systemLog, DateQueryBean dateQueryBean) {
        // Unpaged read with the same filters, newest first.
        return systemLogDao.query(systemLog, dateQueryBean);
    }
}
