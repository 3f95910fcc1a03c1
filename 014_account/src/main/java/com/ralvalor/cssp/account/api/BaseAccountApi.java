/*
 * Base class for account APIs that supplies a logger, a host id read from system.properties and
 * terminal operation logging. The remote log service is looked up once when an instance is built,
 * and saveLog then reuses it for every record.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.api.bean.WebConstants;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.interfaces.SystemLogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAccountApi {

    protected Logger logger = LoggerFactory.getLogger(BaseAccountApi.class);

    private SystemLogService systemLogService;

    public BaseAccountApi() {
        systemLogService = DefaultServiceRefer.getServiceRefer(SystemLogService.class);
    }

    public String getHostId() {
        // Reads the "hostId" key from system.properties again on every call.
        String hostId = PropKit.getProp("system.properties").get("hostId");
        return hostId;
    }

    /**
     * 终端日志记录
     *
     * @param account
     * @param ip
     * @param content
     */
    public void saveLog(String account, String ip, String content) {
        SystemLogInfo systemLog = new SystemLogInfo();
        systemLog.setLogType(WebConstants.ENUM_LOG_TYPE.operateLog.value);
        systemLog.setLogLevel(WebConstants.ENUM_LOG_LEVEL.info.value);
        systemLog.setAccount(account);
        systemLog.setIp(ip);
        // The card id field carries a fixed terminal-operation label rather than a real card
        // number.
        systemLog.setCardId("【终端操作】");
        systemLog.setContent(content);
        systemLog.setTime(System.currentTimeMillis());
        // A failed remote save is only written to the local log, so a logging outage never fails
        // the calling request.
        try {
            systemLogService.saveLog(systemLog);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
