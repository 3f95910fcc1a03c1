/*
 * Contract for persisting a single system log record.
 */
package com.ralvalor.pmc.service.business.interfaces;

import com.ralvalor.pmc.service.bean.SystemLogInfo;

/**
 * 系统日志业务
 */
public interface SystemLogBusiness {

    void saveLog(SystemLogInfo systemLog);
}
