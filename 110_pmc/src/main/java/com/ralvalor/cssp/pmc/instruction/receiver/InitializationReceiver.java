/*
 * Starts the Redis reliable-queue consumers for this module once dependency injection has
 * finished. Each instruction topic gets an InstructionReceiver, and the login/logout list gets its
 * own operator. The add-key and delete-key exception lists are first rebuilt from records the
 * business layer reports as not executed, and only then do their operators start consuming. A
 * JSONException during the rebuild is logged and startup carries on, so every consumer still
 * starts.
 */
package com.ralvalor.cssp.pmc.instruction.receiver;

import com.ralvalor.cssp.pmc.instruction.operator.AddTermnalKeyExceOperator;
import com.ralvalor.cssp.pmc.instruction.operator.DelTermnalKeyExceOperator;
import com.ralvalor.cssp.pmc.instruction.operator.LoginLogoutAnalysisOperator;
import com.ralvalor.cssp.pmc.instruction.operator.bean.DeviceKeyForAddBean;
import com.ralvalor.cssp.pmc.instruction.operator.bean.DeviceKeyForDelBean;
import com.ralvalor.cssp.pmc.redis.init.RedisClient;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.redis.reliablequeue.ReliableQueue;
import com.ralvalor.platform.redis.reliablequeue.ReliableQueueFactory;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;
import com.ralvalor.pmc.service.business.interfaces.TerminalInfoBusiness;
import com.ralvalor.pmc.service.core.ServiceConstants;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalKeyInfo;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InitializationReceiver {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private TerminalInfoBusiness terminalBusiness;

	/**
	 * 指令类别，多topic
	 */
	private final String topics[] = { "002_instruction_locate_list", "002_instruction_lock_list",
			"002_instruction_clear_list", "002_instruction_alarm_list", "002_instruction_modify_device_name_list",
			"002_instruction_modify_device_nick_name_list", "002_instruction_modify_device_head_image_list",
			"002_instruction_device_register_list", "002_instruction_modify_device_phone_list",
			"002_instruction_photograph_list" };

	/**
	 * MDMS-PMC设备登录登出事件
	 */
	private final String MDMS_TERMINAL_LOGIN_LOGOUT_INFO = "sucs_pmc_terminal_login_logout_info";
	
	/**
	 * 设备添加异常消息key
	 */
	private final String ADD_TERMINAL_KUEP_LIST = "add_terminal_kuep_list";
	

	/**
	 * 设备删除异常消息key
	 */
	public static final String DEL_TERMINAL_NEWACCOUNT = "del_terminal_newaccount";

	/**
	 * 初始化消费者
	 * 
	 * @throws ServiceException
	 */
	@PostConstruct
	public void init() throws ServiceException {

		// All queues below share the core Redis client from this one RedisClient bean.
		RedisClient client = SpringBeanUtil.getBean(RedisClient.class);
		for (String topic : topics) {
			// The receiver bean is looked up inside the loop, once per topic, and each queue
			// consumes from the Redis key named by its topic string.
			InstructionReceiver receiver = SpringBeanUtil.getBean(InstructionReceiver.class);
			ReliableQueue queue = ReliableQueueFactory.createReliableQueue(topic, client.getCoreRedisClient());
			queue.startConsume(receiver);
		}
		
		LoginLogoutAnalysisOperator loginLogoutAnalysisOperator = SpringBeanUtil.getBean(LoginLogoutAnalysisOperator.class);
		ReliableQueue loginLogoutqueue = ReliableQueueFactory.createReliableQueue(MDMS_TERMINAL_LOGIN_LOGOUT_INFO, client.getCoreRedisClient());
		loginLogoutqueue.startConsume(loginLogoutAnalysisOperator);
		// Both rebuilds sit in one try, so a JSONException while serialising add records skips the
		// delete rebuild as well. Both run before the matching consumers start, so those consumers
		// see the refreshed lists.
		try {
			initAddTerminalKeys(client);
			initDelTerminalKeys(client);
		} catch (JSONException e) {
			logger.error("加载添加设备密钥异常处理信息错误", e);
		}
		logger.debug("开始初始化添加设备密钥信息异常处理");
		AddTermnalKeyExceOperator addTerminalKeyOperator = SpringBeanUtil.getBean(AddTermnalKeyExceOperator.class);
		ReliableQueue addTerminalKeyQuery = ReliableQueueFactory.createReliableQueue(ADD_TERMINAL_KUEP_LIST, client.getCoreRedisClient());
		addTerminalKeyQuery.startConsume(addTerminalKeyOperator);
		logger.debug("初始化添加设备密钥信息异常处理成功");
		
		
		logger.debug("开始初始化删除设备密钥信息异常处理");
		DelTermnalKeyExceOperator delTermnalKeyExceOperator = SpringBeanUtil.getBean(DelTermnalKeyExceOperator.class);
		ReliableQueue delTerminalKeyQuery = ReliableQueueFactory.createReliableQueue(DEL_TERMINAL_NEWACCOUNT, client.getCoreRedisClient());
		delTerminalKeyQuery.startConsume(delTermnalKeyExceOperator);
		logger.debug("初始化删除设备密钥信息异常处理成功");
	}

	
	/**
	 * 将未执行的添加设备密钥记录重新放入异常消息队列
	 * 
	 * @param client
	 * @throws JSONException
	 */
	private void initAddTerminalKeys(RedisClient client) throws JSONException {

		// Only records with the not-executed flag and the add operation are fetched. These are the
		// key additions still pending.
		List<TerminalKeyInfo> terminalKeyInfos = terminalBusiness.queryTerminalKeysForAddOrDel(
				ServiceConstants.IS_NOT_EXECUTE, ServiceConstants.OPT_ADD);
		// A null or empty result leaves the existing Redis list untouched rather than clearing it.
		if (terminalKeyInfos != null && terminalKeyInfos.size() > 0) {
			// Sized to the record count, so element i holds the JSON of record i.
			String[] deviceKeyForAddBean = new String[terminalKeyInfos.size()];
			for (int i = 0; i < terminalKeyInfos.size(); i++) {
				TerminalKeyInfo info = terminalKeyInfos.get(i);
				DeviceKeyForAddBean keyForAddBean = new DeviceKeyForAddBean();
				keyForAddBean.setAccount(info.getAccount());
				keyForAddBean.setCardno(info.getCardno());
				keyForAddBean.setEncryptKuepri(info.getKuepriEnc());
				// The algorithm value is stored in the bean as its decimal string form.
				keyForAddBean.setKdepCertAlg(String.valueOf(info.getAlg()));
				keyForAddBean.setKdepCertSn(info.getKdepCertSn());
				keyForAddBean.setKuepId(info.getKuepId());
				deviceKeyForAddBean[i] = JsonMapper.alwaysMapper().toJson(keyForAddBean);
			}
			// The old list is deleted before pushing, so the list ends up holding exactly the
			// pending records rebuilt here, with no duplicates of entries already queued.
			client.del(new String[] { ADD_TERMINAL_KUEP_LIST });
			client.lpush(ADD_TERMINAL_KUEP_LIST, deviceKeyForAddBean);
		}
	}

	
	/**
	 * 将未执行的删除设备密钥记录重新放入异常消息队列
	 * 
	 * @param client
	 * @throws JSONException
	 */
	private void initDelTerminalKeys(RedisClient client) throws JSONException {

		// The same rebuild as for additions, but for pending delete operations. Only account, card
		// number, certificate and operation go into each message.
		List<TerminalKeyInfo> terminalKeyInfos = terminalBusiness.queryTerminalKeysForAddOrDel(
				ServiceConstants.IS_NOT_EXECUTE, ServiceConstants.OPT_DEL);
		if (terminalKeyInfos != null && terminalKeyInfos.size() > 0) {
			String[] deviceKeyForDelBean = new String[terminalKeyInfos.size()];
			for (int i = 0; i < terminalKeyInfos.size(); i++) {
				TerminalKeyInfo info = terminalKeyInfos.get(i);
				DeviceKeyForDelBean keyForDelBean = new DeviceKeyForDelBean();
				keyForDelBean.setAccount(info.getAccount());
				keyForDelBean.setCardno(info.getCardno());
				keyForDelBean.setCert(info.getCert());
				keyForDelBean.setOpt(info.getOpt());
				deviceKeyForDelBean[i] = JsonMapper.alwaysMapper().toJson(keyForDelBean);
			}
			// Clearing first keeps a restart from queuing the same delete twice.
			client.del(new String[] { DEL_TERMINAL_NEWACCOUNT });
			client.lpush(DEL_TERMINAL_NEWACCOUNT, deviceKeyForDelBean);
		}
	}


}
