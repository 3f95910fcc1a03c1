/*
 * Loads a terminal's instruction logs one page at a time, groups them for display, and also stores
 * new logs. Both query methods first get a page of log sequence identifiers for an IMEI, then load
 * those logs and key each one by its instruction day and instruction sequence. One method returns
 * a sorted map of those keys. The other builds TerminalLogs entries, adds location or photo
 * results for some instructions, and sorts the entries with TerminalLogComparator. Every loaded
 * log gets its formatted time string set as a side effect.
 */
package com.ralvalor.pmc.service.implement;

import com.ralvalor.platform.util.DateTimeUtil;
import com.ralvalor.pmc.service.bean.TerminalLogs;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerBusiness;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerLogBusiness;
import com.ralvalor.pmc.service.entity.TerminalLogComparator;
import com.ralvalor.pmc.service.interfaces.TerminalManagerLogService;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionLocation;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalManagerLogServiceImpl implements TerminalManagerLogService {

    @Autowired
    private TerminalManagerLogBusiness terminalManagerLogBusiness;
    /**
     * Used here only to fetch the location and photo results of instructions whose status is 3.
     */
    @Autowired
    private TerminalManagerBusiness terminalManagerBusiness;

    @Override
    public void saveLog(TerminalManagerLog log) {
        terminalManagerLogBusiness.saveLog(log);
    }

    /**
     * TreeMap compares keys as strings, so groups come out by day and then by sequence text
     * character by character; on the same day, sequence "10" comes before "9".
     */
    public Map<String, List<TerminalManagerLog>> queryLogsByImei(String imei, int size, int number) {
        List<String> seqs = terminalManagerLogBusiness.getTerminalManagerLogSeqByImei(imei, size, number);
        List<TerminalManagerLog> logs = terminalManagerLogBusiness.queryTerminalLogs(seqs);
        // 按 "日期@指令序号" 分组
        SortedMap<String, List<TerminalManagerLog>> map = new TreeMap<>();
        if (logs != null && logs.size() > 0) {
            for (int i = 0; i < logs.size(); i++) {
                TerminalManagerLog log = logs.get(i);
                // Only the day is used in the key, so two logs group together only when they share
                // both the day and the sequence; the full timestamp goes into dateTimeStr below.
                String dateTime = DateTimeUtil.longToDateStr(log.getInstructionTime(), "yyyy-MM-dd");
                String key = dateTime + "@" + log.getInstructionSeq();
                log.setDateTimeStr(DateTimeUtil.longToDateStr(log.getInstructionTime()));
                // Within a group, logs keep the order in which they were loaded.
                if (!map.containsKey(key)) {
                    List<TerminalManagerLog> newLogList = new LinkedList<>();
                    newLogList.add(log);
                    map.put(key, newLogList);
                } else {
                    List<TerminalManagerLog> list = map.get(key);
                    list.add(log);
                }
            }

        }
        return map;
    }

    @Override
    public List<TerminalLogs> queryLogListByImei(String imei, int size, int number) {
        // Logs are loaded only when the page returned sequences; otherwise the empty list gives an
        // empty result.
        List<String> seqs = terminalManagerLogBusiness.getTerminalManagerLogSeqByImei(imei, size, number);
        List<TerminalManagerLog> logs = new ArrayList<>();
        if (seqs != null && seqs.size() > 0) {
            logs = terminalManagerLogBusiness.queryTerminalLogs(seqs);
        }
        List<TerminalLogs> terminallogList = new LinkedList<>();
        if (logs != null && logs.size() > 0) {
            for (int i = 0; i < logs.size(); i++) {
                TerminalManagerLog log = logs.get(i);
                String dateTime = DateTimeUtil.longToDateStr(log.getInstructionTime(), "yyyy-MM-dd");
                String key = dateTime + "@" + log.getInstructionSeq();
                TerminalLogs terminalLogs = new TerminalLogs();
                // timeStr holds the same day@sequence key that the map variant uses, and the raw
                // instruction time is kept alongside it.
                terminalLogs.setTimeStr(key);
                terminalLogs.setTime(log.getInstructionTime());
                // A switch on a String throws NullPointerException when instructionId is null.
                switch (log.getInstructionId()) {
                    //实时定位结果
                    case "CMD_LOCATE_REAL_TIME":
                        // A result is looked up only when resultStatus equals 3; a missing or
                        // blank location leaves successInfo unchanged.
                        if (log.getResultStatus() == 3) {
                            TerminalInstructionLocation location = terminalManagerBusiness.getLocationResult(log.getInstructionSeq());
                            if (location != null && StringUtils.isNotBlank(location.getLocation())) {
                                log.setSuccessInfo(location.getLocation());
                            }
                        }
                        break;
                    //拍照结果
                    case "CMD_PHOTOGRAPH":
                        // Same rule as for location: only status 3 is looked up, and a blank
                        // picture URL is ignored.
                        if (log.getResultStatus() == 3) {
                            TerminalInstructionPhoto photo = terminalManagerBusiness.getPhotoResult(log.getInstructionSeq());
                            if (photo != null && StringUtils.isNotBlank(photo.getPicUrl())) {
                                log.setSuccessInfo(photo.getPicUrl());
                            }
                        }
                        break;
                    default:
                        break;
                }
                log.setDateTimeStr(DateTimeUtil.longToDateStr(log.getInstructionTime()));
                // contains and indexOf use TerminalLogs.equals, so a log joins an earlier entry
                // only when that method treats the two as equal; otherwise it starts a new entry
                // holding a one-element list. Each lookup scans the whole list.
                if (!terminallogList.contains(terminalLogs)) {
                    List<TerminalManagerLog> newLogList = new LinkedList<>();
                    newLogList.add(log);
                    terminalLogs.setData(newLogList);
                    terminallogList.add(terminalLogs);
                } else {
                    int index = terminallogList.indexOf(terminalLogs);
                    List<TerminalManagerLog> list = terminallogList.get(index).getData();
                    list.add(log);
                }
            }
            // Sorting happens after all grouping is done, so the entries are reordered while each
            // entry's data list keeps its load order.
            Collections.sort(terminallogList, new TerminalLogComparator());
        }
        return terminallogList;
    }
}
