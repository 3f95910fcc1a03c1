/*
 * Records instructions sent to terminals and tracks their outcome in the pmc database.
 * saveInstructions writes each instruction twice: as a log row in TerminalInstruction, and as a
 * pending row in TerminalInstructionHandling whose generated id goes back on the bean as sn.
 * doInstructionResult later updates the log row found by sequence and deletes the pending row.
 * Push failures reported to updateInstructionStatus mark the log row with status 7, and login or
 * logout reports insert or update one TerminalOnline row per IMEI.
 */
package com.ralvalor.pmc.service.instruction.business.impl;

import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.pmc.service.core.UUID;
import com.ralvalor.pmc.service.instruction.bean.InstructionBean;
import com.ralvalor.pmc.service.instruction.business.InstructionBusiness;
import com.ralvalor.pmc.service.instruction.entity.TerminalInstruction;
import com.ralvalor.pmc.service.instruction.entity.TerminalInstructionHandling;
import com.ralvalor.pmc.service.instruction.entity.TerminalOnline;
import com.ralvalor.pmc.web.instruction.bean.InstructionPushStatus;
import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;
import com.ralvalor.pmc.web.instruction.bean.LoginLogoutInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Cnd;
import org.slf4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 
 * 说明：终端指令处理
 */
@Service
public class InstructionBusinessImpl implements InstructionBusiness {

	/**
	 * Both fields are shared by all calls on this service.
	 */
	private Dao dao = Dao.use("db::pmc");
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Override
	public void saveInstructions(List<InstructionBean> instructionBeans) {
		for (InstructionBean bean : instructionBeans) {
			TerminalInstruction instruction = new TerminalInstruction();
			long time = System.currentTimeMillis();
			instruction.setCreateTime(time);
			instruction.setImei(bean.getImei());
			instruction.setInstructionContent(bean.getContent());
			instruction.setInstructionId(bean.getId());
			instruction.setInstructionSeq(bean.getSeq());
			// New log rows start with result status 1 until a result or a push failure changes it.
			instruction.setResultStatus(1);
			instruction.setResultTime(time);
			// A blank group id gets a fresh UUID, so each bean without one forms its own group.
			if (StringUtils.isBlank(bean.getGroupId())) {
				instruction.setGroupId(UUID.getUUID());
			} else {
				instruction.setGroupId(bean.getGroupId());
			}
			dao.insert(instruction);

			TerminalInstructionHandling handling = new TerminalInstructionHandling();
			handling.setCreateTime(System.currentTimeMillis());
			handling.setImei(bean.getImei());
			handling.setInstructionContent(bean.getContent());
			handling.setInstructionId(bean.getId());
			handling.setInstructionSeq(bean.getSeq());
			dao.insert(handling);
			// Reads the id filled in by the insert and writes it, with type 1, back into the
			// caller's bean, so the passed list carries sn and type afterwards.
			bean.setSn(handling.getId().toString());
			bean.setType(1);
		}
		
	}
	
	
	/**
	 * 
	 * 方法功能描述：更新指令执行状态
	 * 输入参数: 
	 * @param bean
	 */
	private void updateInstructionResult(InstructionResultBean bean) {
		logger.debug("从数据库中变更指令执行结果：" + bean.getInstructionResultStatus());
		
		// Finds the log row by instructionSeq; if none is found, nothing is updated.
		TerminalInstruction instruction = dao.fetch(TerminalInstruction.class, Cnd.where("instructionSeq", "=", bean.getInstructionSeq()));
			
		if (instruction != null) {
			// The raw result text is stored only for real-time locate; for other ids it is not
			// kept.
			if(bean.getInstructionId().equals("CMD_LOCATE_REAL_TIME")){
				instruction.setOriginalResult(bean.getInstructionResult());
			}
			
			// A non-numeric status throws NumberFormatException, which processOperator catches and
			// logs.
			instruction.setResultStatus(Integer.valueOf(bean.getInstructionResultStatus()));
			instruction.setResultTime(System.currentTimeMillis());
			dao.update(instruction);
		}
	}
	
	private boolean processOperator(InstructionResultBean bean) {
		String orginData = null;
		try {
			orginData = JSONUtil.toJSONString(bean);
		} catch (JSONException e) {
			logger.error("bean转换json失败", e);
			// Returns true on every path, so doInstructionResult always goes on to remove the
			// pending row, even when the update failed.
			return true;
		}
		try {
			updateInstructionResult(bean);
		} catch (Exception e) {
			logger.error("指令处理出错,参数：{}", orginData, e);
		}
		return true;
	}
	
	/**
	 * 
	 * 方法功能描述：移除指令执行结果
	 * 输入参数: 
	 * @param bean
	 */
	private void removeHandlingInstructionResult(InstructionResultBean bean) {
		// Passes the sequence string to the delete for the handling entity.
		dao.delete(TerminalInstructionHandling.class, bean.getInstructionSeq());
	}
	
	
	@Override
	public boolean doInstructionResult(InstructionResultBean bean) {
		logger.debug("开始变更指令执行结果-----------");
		boolean result = processOperator(bean);
		logger.debug("获取变更指令执行结果-----------result:" + result);
		if(result) {
			removeHandlingInstructionResult(bean);
		}
		return result;
	}
	
	@Override
	public void doSaveOrUpdateTerminalOnline(LoginLogoutInfo loginLogoutInfo) {
		logger.debug("获取参数服务是否可用标识status===>" + loginLogoutInfo.getStatus());
		TerminalOnline terminalOnline = new TerminalOnline();
		terminalOnline.setImei(loginLogoutInfo.getImei());
		terminalOnline.setOnline(loginLogoutInfo.getOnlineStatus());
		terminalOnline.setLoginLogoutTime(loginLogoutInfo.getLoginOrLogoutTime());
		terminalOnline.setIp(loginLogoutInfo.getIp());
		TerminalOnline getTerminalOnline = dao.fetch(TerminalOnline.class, Cnd.where("imei", "=", loginLogoutInfo.getImei()));
		// The stored status is always 1; the incoming status is only logged above.
		terminalOnline.setStatus(1);
		logger.debug("放入数据库的服务是否可用标识status===>" + terminalOnline.getStatus());
		if (getTerminalOnline != null) {
			// Reusing the existing id turns this into an update, and updateIgnoreNull leaves
			// untouched any column whose new value is null.
			terminalOnline.setId(getTerminalOnline.getId());
			dao.updateIgnoreNull(terminalOnline);
		} else {
			dao.insert(terminalOnline);
		}
	}
	
	
	@Override
	public Map<String, Object> updateInstructionStatus(InstructionPushStatus instructionPushStatus) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// A blank seq returns an empty map.
		if (StringUtils.isNotBlank(instructionPushStatus.getSeq())) {
			TerminalInstruction terminalInstruction = dao
					.fetch(TerminalInstruction.class, Cnd.where("instructionSeq", "=", instructionPushStatus.getSeq()));
			// Example: a found seq with status "1" sets 7 and returns 13000, or 13002 if the
			// update throws. A missing row or a blank status returns 13001. Any other status
			// leaves the map empty.
			if (terminalInstruction != null && StringUtils.isNotBlank(instructionPushStatus.getResultStatus())) {
				if (instructionPushStatus.getResultStatus().equals("1")) {
					// 推送失败
					terminalInstruction.setResultStatus(7);
					try {
						dao.update(terminalInstruction);
						resultMap.put("resultStatus", "13000");
					} catch (Exception e) {
						resultMap.put("resultStatus", "13002");
					}
				}
			} else {
				resultMap.put("resultStatus", "13001");
			}
		}
		return resultMap;
	}
	
	public static void main(String[] args) {
		// Prints true, since the Integer is unboxed for the comparison with 1.
		Integer value = 1;
		System.out.println(value == 1);
	}

	
}
