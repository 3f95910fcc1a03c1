/*
 * Base class for the account REST controllers, offering the configured host id and a best-effort
 * operation log. saveLog fills a SystemLogInfo as an info-level operate log with a fixed card-id
 * label and the current time in milliseconds. It then sends that entry to the remote
 * SystemLogService, which is looked up when the instance is built.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.api.bean.WebConstants;
import com.ralvalor.cssp.account.util.SysCfg;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.interfaces.SystemLogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基类API
 */
public class BaseAccountApi {
    protected Logger logger = LoggerFactory.getLogger(BaseAccountApi.class);

    private SystemLogService systemLogService = (SystemLogService) DefaultServiceRefer
            .getServiceRefer(SystemLogService.class);

    /**
     * 获取hostID
     *
     * @return
     */
    public String getHostId() {
        return SysCfg.getString("host.id");
    }


    /**
     * 保存日志
     *
     * @param account
     * @param content
     * @param ip
     */
    public void saveLog(String account, String ip, String content) {
        // Parameters arrive in the order account, ip, content; with the enum codes below, the
        // entry's type is 3 and its level is 2.
        SystemLogInfo systemLog = new SystemLogInfo();
        systemLog.setLogType(WebConstants.ENUM_LOG_TYPE.operateLog.value);
        systemLog.setLogLevel(WebConstants.ENUM_LOG_LEVEL.info.value);
        systemLog.setAccount(account);
        systemLog.setIp(ip);
        systemLog.setCardId("【终端操作】");
        systemLog.setContent(content);
        systemLog.setTime(System.currentTimeMillis());
        try {
            // Failures of the remote call are logged and swallowed, so a caller never fails
            // because its log entry could not be saved.
            systemLogService.saveLog(systemLog);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }
}
