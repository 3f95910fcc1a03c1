package com.ralvalor.pmc.service.terminalmanager.interfaces;

/**
 * 终端管控服务
 */
public interface TerminalManagerService {
}
