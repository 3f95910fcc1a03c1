/*
 * Contract for reading terminal key rows by status and operation or by card, and for updating a
 * row's status.
 */
package com.ralvalor.pmc.service.business.interfaces;

import com.ralvalor.pmc.service.terminalmanager.bean.TerminalKeyInfo;

import java.util.List;

/**
 * 终端密钥信息业务
 */
public interface TerminalInfoBusiness {

    List<TerminalKeyInfo> queryTerminalKeysForAddOrDel(Integer executeStatus, Integer opt);

    TerminalKeyInfo getTerminalKeyByCardno(String cardno, Integer opt);

    void updateDeviceKey(TerminalKeyInfo keyInfo);
}
