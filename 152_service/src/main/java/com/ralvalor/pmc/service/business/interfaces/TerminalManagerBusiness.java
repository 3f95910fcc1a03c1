/*
 * Contract that returns location and photo results for an instruction, both looked up by its
 * sequence number.
 */
package com.ralvalor.pmc.service.business.interfaces;

import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionLocation;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionPhoto;

/**
 * 终端管控指令结果
 */
public interface TerminalManagerBusiness {

    TerminalInstructionLocation getLocationResult(String seq);

    TerminalInstructionPhoto getPhotoResult(String seq);
}
