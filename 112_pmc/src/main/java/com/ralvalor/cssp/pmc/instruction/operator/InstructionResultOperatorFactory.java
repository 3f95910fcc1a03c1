/*
 * Static registry that maps an instruction type string to its single result handler. Handlers add
 * themselves through push during their init, and callers later find the handler for an instruction
 * id with get. Registering the same type twice, or asking for an unknown id, raises a checked
 * exception.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.cssp.pmc.instruction.operator.exception.InstructionNotExistException;
import com.ralvalor.cssp.pmc.instruction.operator.exception.MutilInstructionException;

import java.util.concurrent.ConcurrentHashMap;

public class InstructionResultOperatorFactory {

	/**
	 * Shared by all callers for the life of the class loader and filled by handler beans as Spring
	 * initialises them.
	 */
	private static ConcurrentHashMap<String, InstructionResultOperator> operators;
	
	private static Logger logger = LoggerFactory.getLogger(InstructionResultOperatorFactory.class);

	
	static {
		operators = new ConcurrentHashMap<String, InstructionResultOperator>();
	}
	

	/**
	 * A duplicate type throws and leaves the existing entry in place. The debug message is
	 * formatted only when debug logging is on.
	 */
	public static void push(String type, InstructionResultOperator operator) throws MutilInstructionException {
		if (logger.isDebugEnabled()) {
			try {
				logger.debug(
						String.format("指令结果工厂类OperatorFactory加载了type=[%s]的operator=[%s]", type, operator.getClass().getName()));
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage());
			}
		}
		if (operators.containsKey(type)) {
			throw new MutilInstructionException("有多个指令为" + type + "的操作");
		}
		operators.put(type, operator);
	}

	/**
	 * Logs the whole registry as JSON at info level on every lookup, and throws instead of
	 * returning null when no handler is registered for the id.
	 */
	public static InstructionResultOperator get(String instructionId) throws InstructionNotExistException {
		InstructionResultOperator o;

		try {
			logger.info("指令列表：-----------" + JSONUtil.toJSONString(operators));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage());
		}
		if (logger.isDebugEnabled()) {
			logger.debug(String.format("获取指令ID=%s", instructionId));
		}

		o = operators.get(instructionId);
		if (o == null) {
			throw new InstructionNotExistException("指令" + instructionId + "不存在");
		}
		logger.debug("Operator===>{}", o.getClass().getName());
		return o;
	}

}
