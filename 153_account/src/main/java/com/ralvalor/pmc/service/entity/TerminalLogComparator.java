/*
 * Orders TerminalLogs groups by time, newest first; Long.compare avoids the overflow that
 * subtracting two longs could cause.
 */
package com.ralvalor.pmc.service.entity;

import com.ralvalor.pmc.service.bean.TerminalLogs;

import java.util.Comparator;

/**
 * 终端管控日志按时间倒序排列
 */
public class TerminalLogComparator implements Comparator<TerminalLogs> {

    @Override
    public int compare(TerminalLogs o1, TerminalLogs o2) {
        return Long.compare(o2.getTime(), o1.getTime());
    }
}
