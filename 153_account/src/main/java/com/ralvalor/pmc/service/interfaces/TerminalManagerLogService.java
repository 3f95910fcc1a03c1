/*
 * Remote contract with service code pmc for saving terminal management logs and reading a device's
 * logs as pages of TerminalLogs groups.
 */
package com.ralvalor.pmc.service.interfaces;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.pmc.service.bean.TerminalLogs;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;

import java.util.List;

/**
 * 终端管控日志服务
 */
@RemoteService(serviceCode = "pmc")
public interface TerminalManagerLogService {

    void saveLog(TerminalManagerLog log);

    List<TerminalLogs> queryLogListByImei(String imei, int size, int number);
}
