/*
 * Declares one operation that records a deletion status for a card's device key.
 */
package com.ralvalor.pmc.service.terminalmanager.interfaces;

/**
 * 终端信息服务
 */
public interface TerminalInfoService {

    void updateDeviceKeyDelStatus(String cardno, Integer status);
}
