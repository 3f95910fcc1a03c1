/*
 * Registers a no-op result handler for the CMD_MODIFY_DEVICE_NAME instruction type.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import org.springframework.stereotype.Component;

@Component
public class ModifyDeviceNameOperator extends DeviceSimpleInstructionResultOperator {

    @Override
    protected String getType() {
        return "CMD_MODIFY_DEVICE_NAME";
    }
}
