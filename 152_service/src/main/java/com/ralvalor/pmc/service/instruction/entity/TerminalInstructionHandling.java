/*
 * Nutz entity mapped to t_pmc_terminal_instruction_handling, holding an instruction's sequence,
 * id, content, target device and creation time. It shares those columns with TerminalInstruction
 * but has no result fields.
 */
package com.ralvalor.pmc.service.instruction.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 待终端取回的指令
 */
@Table("t_pmc_terminal_instruction_handling")
public class TerminalInstructionHandling implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment by Nutz default, so it is left null before insert.
     */
    @Id
    @Column("n_id")
    private Long id;
    @Name
    @Column("c_instruction_seq")
    private String instructionSeq;
    @Column("c_instruction_id")
    private String instructionId;
    @Column("c_instruction_content")
    private String instructionContent;
    @Column("c_imei")
    private String imei;
    @Column("n_create_time")
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstructionSeq() {
        return instructionSeq;
    }

    public void setInstructionSeq(String instructionSeq) {
        this.instructionSeq = instructionSeq;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
