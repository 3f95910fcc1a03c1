/*
 * Groups terminal management logs under a time label, with a numeric time for ordering and the
 * list of logs.
 */
package com.ralvalor.pmc.service.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 按日期与指令序号分组的终端管控日志
 */
public class TerminalLogs implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Equality and hashing use only this label, so two groups with the same timeStr count as equal
     * even when time or data differ.
     */
    private String timeStr;
    /**
     * Sort key for TerminalLogComparator, newest first.
     */
    private long time;
    private List<TerminalManagerLog> data;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<TerminalManagerLog> getData() {
        return data;
    }

    public void setData(List<TerminalManagerLog> data) {
        this.data = data;
    }

    /**
     * Any object that is not a TerminalLogs, including null, is unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TerminalLogs && Objects.equals(timeStr, ((TerminalLogs) o).timeStr);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(timeStr);
    }
}
