/*
 * Registers a no-op result handler for the CMD_MODIFY_ACCOUNT_PHONE instruction type, which this
 * class uses for phone changes.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import org.springframework.stereotype.Component;

@Component
public class ModifyDevicePhoneOperator extends DeviceSimpleInstructionResultOperator {

    @Override
    protected String getType() {
        return "CMD_MODIFY_ACCOUNT_PHONE";
    }
}
