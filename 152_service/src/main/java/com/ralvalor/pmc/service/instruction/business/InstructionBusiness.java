package com.ralvalor.pmc.service.instruction.business;

import com.ralvalor.pmc.service.instruction.bean.InstructionBean;
import com.ralvalor.pmc.web.instruction.bean.InstructionPushStatus;
import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;
import com.ralvalor.pmc.web.instruction.bean.LoginLogoutInfo;

import java.util.List;
import java.util.Map;

/**
 * 
 * 说明：终端指令处理
 */
public interface InstructionBusiness {
	
	/**
	 * 
	 * 方法功能描述：保存指令日志
	 * 输入参数: 
	 * @param instructionBeans
	 */
	void saveInstructions(List<InstructionBean> instructionBeans);
	
	/**
	 * 
	 * 方法功能描述： 指令执行结果处理接口
	 * 输入参数: 
	 * @param bean
	 * @return
	 */
	boolean doInstructionResult(InstructionResultBean bean);

	
	
	
	/**
	 * 
	 * 方法功能描述：设置登录、登出的状态以及保存
	 * 输入参数: 
	 * @param loginLogoutInfo
	 */
	void doSaveOrUpdateTerminalOnline(LoginLogoutInfo loginLogoutInfo);
	
	
	/**
	 * 
	 * 方法功能描述：更新指令发放结果
	 * 输入参数: 
	 * @param instructionPushStatus 指令发放状态
	 * @return
	 */
	Map<String, Object> updateInstructionStatus(InstructionPushStatus instructionPushStatus);
}
