/*
 * Base for instruction types whose device results need no handling; subclasses only supply their
 * type string.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;

/**
 * 返回结果不做处理的指令处理基类
 *
 */
public abstract class DeviceSimpleInstructionResultOperator extends InstructionResultOperator{

    @Override
    public void process(InstructionResultBean instructionResultBean) {

    }
}
