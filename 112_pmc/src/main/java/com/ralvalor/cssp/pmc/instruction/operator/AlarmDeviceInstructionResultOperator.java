/*
 * Handles the device's answer to an alarm instruction. It looks up the device owner, builds a
 * readable result message from the instruction name and result status, and writes it to the
 * operator log along with the device's serial code or card number. It then always records a
 * terminal-manager log entry. The result is registered under CMD_ALARM through the base class
 * init.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.cssp.ums.model.UserInfo;
import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class AlarmDeviceInstructionResultOperator extends InstructionResultOperator{

    @Override
    protected String getType() {
        return "CMD_ALARM";
    }

    @Override
    public void process(InstructionResultBean instructionResultBean) {
        final UserInfo userInfo = getUserInfo(instructionResultBean.getImei());
        // The status string is parsed as an integer: 2 gives a failure message and 3 a success
        // message. Any other value gives null, which skips the operator log.
        String logContent = getInstructionResultMsg(
                instructionNameMap.get(instructionResultBean.getInstructionId()),
                Integer.valueOf(instructionResultBean.getInstructionResultStatus()),
                "对设备【" + userInfo.getDeviceName()
                + "】管控："
                );
        if(StringUtils.isNotEmpty(logContent)) {
            final UserInfo user = getUserInfo(instructionResultBean.getImei());
            try {
                updateOperatorLog(user.getAccount(),
                        null, logContent, instructionResultBean.getImei().toLowerCase());
            } catch (final Exception e) {
                logger.error("记录警报结果操作日志错误", e);
            }
        }
        // Runs whether or not an operator log was written. It uses the same parsed status, so a
        // non-numeric status would already have thrown in the earlier parse.
        saveManagerLog(instructionResultBean.getInstructionSeq(), userInfo.getAccount(),
                instructionResultBean.getImei(), Integer.valueOf(instructionResultBean.getInstructionResultStatus()));
    }
}
