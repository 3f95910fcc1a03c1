/*
 * Singleton that, for each bean in the list, calls PnService.SendMessage on the instruction topic
 * with sn, seq and id joined by @.
 */
package com.ralvalor.pmc.service.instruction.sender;

import com.ralvalor.pn.sdk.PnService;
import com.ralvalor.pmc.service.instruction.bean.InstructionBean;

import java.util.List;

/**
 * 通知终端有待取回的指令（终端随后通过authCheck取回）
 */
public class InstructionSender {

    private static final InstructionSender INSTANCE = new InstructionSender();

    public static InstructionSender getInstance() {
        return INSTANCE;
    }

    public void send(List<InstructionBean> instructionBeans) {
        for (InstructionBean bean : instructionBeans) {
            // Example: sn A1, seq 7, id 3 gives A1@7@3; a null field appears as the text null. An
            // empty list sends nothing.
            PnService.SendMessage("instruction", bean.getSn() + "@" + bean.getSeq() + "@" + bean.getId(),
                    new String[] {bean.getImei()});
        }
    }
}
