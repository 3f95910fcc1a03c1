/*
 * Validates a batch of instruction beans, saves them through InstructionBusiness, then passes them
 * to the InstructionSender singleton, always in that order. The business bean is looked up once
 * from Spring when the class initializes, so the Spring context must be ready before first use.
 */
package com.ralvalor.pmc.service.instruction.sender;

import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.pmc.service.instruction.bean.InstructionBean;
import com.ralvalor.pmc.service.instruction.business.InstructionBusiness;
import com.ralvalor.pmc.service.instruction.exception.LackofArgsException;
import com.ralvalor.pmc.service.instruction.exception.OutOfRangeException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InstructionClient {

	private static InstructionBusiness instructionBusiness = SpringBeanUtil.getBean(InstructionBusiness.class);
	
	/**
	 * Checking runs before saving, so one bad bean stops the whole batch: nothing is saved or
	 * sent.
	 */
	public static void sendAsyn(List<InstructionBean> instructionBeans) throws LackofArgsException, OutOfRangeException {
		
		checkInstruction(instructionBeans);		
		
		instructionBusiness.saveInstructions(instructionBeans);
		
		InstructionSender.getInstance().send(instructionBeans);
	}
	
	private static void checkInstruction(List<InstructionBean> instructionBeans) throws LackofArgsException, OutOfRangeException{
		
		// Beans are checked in list order and the first gap throws; e.g. a bean with id and imei
		// but empty seq fails with the seq message. A null list throws NullPointerException here.
		for(InstructionBean bean : instructionBeans){
			if(StringUtils.isEmpty(bean.getId())){
				throw new LackofArgsException("发送指令参数缺失：指令ID");
			}
			if(StringUtils.isEmpty(bean.getImei())){
				throw new LackofArgsException("发送指令参数缺失：终端imei");
			}
			if(StringUtils.isEmpty(bean.getSeq())){
				throw new LackofArgsException("发送指令参数缺失：指令序列号(seq)");
			}
			
			// Type is only checked for null.
			if(bean.getType() == null){
				throw new LackofArgsException("发送指令参数缺失：指令类型(type)");
			}
		}
	}
}
