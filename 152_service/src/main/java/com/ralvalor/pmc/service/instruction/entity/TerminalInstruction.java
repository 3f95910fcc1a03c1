/*
 * Nutz entity mapped to t_pmc_terminal_instruction, one row per instruction. Each annotated field
 * names its column, and Nutz condition lookups use the Java field names, as
 * TerminalManagerBusinessImpl does with instructionSeq. That class reads only originalResult,
 * returning it as either a location or a picture URL.
 */
package com.ralvalor.pmc.service.instruction.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/**
 * 终端指令
 */
@Table("t_pmc_terminal_instruction")
public class TerminalInstruction implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column("n_id")
    private Long id;
    /**
     * Lookup key for results; TerminalManagerBusinessImpl fetches by this field rather than by id.
     */
    @Column("c_instruction_seq")
    private String instructionSeq;
    @Column("c_instruction_id")
    private String instructionId;
    @Column("c_imei")
    private String imei;
    @Column("c_instruction_content")
    private String instructionContent;
    @Column("n_create_time")
    private Long createTime;
    /**
     * Integer here, while InstructionPushStatus carries its result status as a String.
     */
    @Column("n_result_status")
    private Integer resultStatus;
    @Column("n_result_time")
    private Long resultTime;
    @Column("c_group_id")
    private String groupId;
    /**
     * Raw result string; when it is null, the location and photo results built from it carry null
     * as well.
     */
    @Column("c_original_result")
    private String originalResult;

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Integer resultStatus) {
        this.resultStatus = resultStatus;
    }

    public Long getResultTime() {
        return resultTime;
    }

    public void setResultTime(Long resultTime) {
        this.resultTime = resultTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOriginalResult() {
        return originalResult;
    }

    public void setOriginalResult(String originalResult) {
        this.originalResult = originalResult;
    }
}
