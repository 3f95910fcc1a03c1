/*
 * Contract for saving terminal management logs and paging them: sequence numbers per device first,
 * then the log rows for those sequences.
 */
package com.ralvalor.pmc.service.business.interfaces;

import com.ralvalor.pmc.service.bean.TerminalManagerLog;

import java.util.List;

/**
 * 终端管控日志业务
 */
public interface TerminalManagerLogBusiness {

    void saveLog(TerminalManagerLog log);

    /**
     * 终端的指令序号，按最近的管控时间倒序分页，number从1开始
     */
    List<String> getTerminalManagerLogSeqByImei(String imei, int size, int number);

    List<TerminalManagerLog> queryTerminalLogs(List<String> seqs);
}
