/*
 * Builds location and photo results for an instruction from the stored c_original_result of the
 * t_pmc_terminal_instruction row with that sequence number. Both result methods share
 * originalResult, so each returns the same raw string, once as a location and once as a picture
 * URL.
 */
package com.ralvalor.pmc.service.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerBusiness;
import com.ralvalor.pmc.service.instruction.entity.TerminalInstruction;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionLocation;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalInstructionPhoto;
import com.ralvalor.pmc.service.terminalmanager.interfaces.TerminalManagerService;

import org.nutz.dao.Cnd;
import org.springframework.stereotype.Service;

/**
 * 定位、拍照指令的结果取自终端上报的原始结果
 */
@Service
public class TerminalManagerBusinessImpl implements TerminalManagerBusiness, TerminalManagerService {

    private Dao dao = Dao.use("db::pmc");

    /**
     * The Cnd names the entity field instructionSeq, which Nutz maps to c_instruction_seq; null is
     * returned when no row matches.
     */
    private String originalResult(String seq) {
        TerminalInstruction instruction = dao.fetch(TerminalInstruction.class, Cnd.where("instructionSeq", "=", seq));
        return instruction == null ? null : instruction.getOriginalResult();
    }

    @Override
    public TerminalInstructionLocation getLocationResult(String seq) {
        // A result object is returned even when no instruction exists; its location is then null.
        TerminalInstructionLocation location = new TerminalInstructionLocation();
        location.setInstructionSeq(seq);
        location.setLocation(originalResult(seq));
        return location;
    }

    @Override
    public TerminalInstructionPhoto getPhotoResult(String seq) {
        // Same lookup as getLocationResult; picUrl is null when the sequence number is unknown.
        TerminalInstructionPhoto photo = new TerminalInstructionPhoto();
        photo.setInstructionSeq(seq);
        photo.setPicUrl(originalResult(seq));
        return photo;
    }
}
