/*
 * Implements SystemLogService by passing each SystemLogInfo, unchanged, to the injected
 * SystemLogBusiness; any exception thrown there reaches the caller.
 */
package com.ralvalor.pmc.service.implement;

import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.business.interfaces.SystemLogBusiness;
import com.ralvalor.pmc.service.interfaces.SystemLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemLogServiceImpl implements SystemLogService {

    @Autowired
    private SystemLogBusiness systemLogBusiness;

    @Override
    public void saveLog(SystemLogInfo systemLog) {
        systemLogBusiness.saveLog(systemLog);
    }
}
