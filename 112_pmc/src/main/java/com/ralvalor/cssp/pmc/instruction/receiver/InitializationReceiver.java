/*
 * Starts the Redis reliable-queue consumers this module needs and rebuilds the two terminal-key
 * retry lists from the database. init looks up a RedisClient, starts an InstructionReceiver
 * consumer on each instruction topic and a LoginLogoutAnalysisOperator consumer on the
 * login/logout list. It then refills the add and delete key lists from unexecuted terminal_key
 * rows and only afterwards starts their consumers, so those consumers read the rebuilt lists.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 初始化指令
 */
@Component
public class InitializationReceiver {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
    private TerminalInfoBusiness terminalBusiness;

    /**
     * Instruction result lists; each gets its own ReliableQueue on the core Redis client with an
     * InstructionReceiver as callback, so adding a name here is enough to have that list consumed.
     */
    private final String[] topics = new String[]{
            "002_instruction_locate_list",
            "002_instruction_lock_list",
            "002_instruction_clear_list",
            "002_instruction_alarm_list",
            "002_instruction_modify_device_name_list",
            "002_instruction_modify_device_nick_name_list",
            "002_instruction_modify_device_head_image_list",
            "002_instruction_device_register_list",
            "002_instruction_modify_device_phone_list",
            "002_instruction_photograph_list"
    };
    private final String MDMS_TERMINAL_LOGIN_LOGOUT_INFO="sucs_pmc_terminal_login_logout_info";

    /**
     * 终端密钥添加异常
     **/
    private final String ADD_TERMINAL_KUEP_LIST = "add_terminal_kuep_list";
    /**
     * 终端密钥删除、注销异常
     **/
    public static final String DEL_TERMINAL_NEWACCOUNT = "del_terminal_newaccount";    

    /**
     * Must run once the Spring context is ready, since every collaborator is fetched through
     * SpringBeanUtil.getBean. If a ServiceException or runtime failure stops it part way, this
     * method does not stop the queues it has already started.
     */
    public void init() throws ServiceException {

        RedisClient client = SpringBeanUtil.getBean(RedisClient.class);

        for (String topic : topics) {
            InstructionReceiver receiver = SpringBeanUtil.getBean(InstructionReceiver.class);
            ReliableQueue queue = ReliableQueueFactory.createReliableQueue(topic, client.getCoreRedisClient());
            queue.startConsume(receiver);
        }
        // 注册终端登录登出预计算解析处理
        LoginLogoutAnalysisOperator loginLogoutAnalysisOperator=SpringBeanUtil.getBean(LoginLogoutAnalysisOperator.class);
        ReliableQueue loginLogoutqueue=ReliableQueueFactory.createReliableQueue(MDMS_TERMINAL_LOGIN_LOGOUT_INFO, client.getCoreRedisClient());
        loginLogoutqueue.startConsume(loginLogoutAnalysisOperator);

        //初始化终端密钥异常处理消息
        try {
			// Both rebuilds share one try, so a JSONException while building the add list skips
			// the delete rebuild too. Either way the error is only logged, and both key consumers
			// below are still started, reading whatever the lists already hold.
			initAddTerminalKeys(client);
			initDelTerminalKeys(client);
		} catch (JSONException e) {
			logger.error("加载添加设备密钥异常处理信息错误", e);
		}
        
        //初始化添加终端密钥异常处理消息
        logger.debug("开始初始化添加设备密钥信息异常处理");
        AddTermnalKeyExceOperator addTerminalKeyOperator = SpringBeanUtil.getBean(AddTermnalKeyExceOperator.class);
        ReliableQueue  addTerminalKeyQuery=ReliableQueueFactory.createReliableQueue(ADD_TERMINAL_KUEP_LIST, client.getCoreRedisClient());
        addTerminalKeyQuery.startConsume(addTerminalKeyOperator);
        logger.debug("初始化添加设备密钥信息异常处理成功");

        //初始化删除、注销设备密钥异常处理消息
        logger.debug("开始初始化删除设备密钥信息异常处理");
        DelTermnalKeyExceOperator delTermnalKeyExceOperator = SpringBeanUtil.getBean(DelTermnalKeyExceOperator.class);
        ReliableQueue  delTerminalKeyQuery=ReliableQueueFactory.createReliableQueue(DEL_TERMINAL_NEWACCOUNT, client.getCoreRedisClient());
        delTerminalKeyQuery.startConsume(delTermnalKeyExceOperator);     
        logger.debug("初始化删除设备密钥信息异常处理成功");
      
    }
    
	/**
	 * 从表terminal_key中查询未执行的添加数据，重新放入redis队列
	 */
	private void initAddTerminalKeys(RedisClient client) throws JSONException {
		 //从表terminal_key中查询添加异常处理数据
		List<TerminalKeyInfo> terminalKeyInfos=terminalBusiness.queryTerminalKeysForAddOrDel(ServiceConstants.IS_NOT_EXECUTE, ServiceConstants.OPT_ADD);
		// A null or empty query result leaves the existing Redis list untouched. Otherwise the
		// list is deleted and refilled with every row, so entries left from an earlier run are
		// replaced rather than duplicated; for example, three unexecuted rows give a three-element
		// JSON array pushed in one lpush call.
		if(terminalKeyInfos!=null && terminalKeyInfos.size()>0){
			//数据转换
			String [] addKeyJsons=new String[terminalKeyInfos.size()];
			for(int i = 0; i < terminalKeyInfos.size(); i++){
				TerminalKeyInfo info = terminalKeyInfos.get(i);
				// Only these six fields are copied; every other TerminalKeyInfo property is left
				// out of the queued JSON.
				DeviceKeyForAddBean keyForAddBean=new DeviceKeyForAddBean();
				keyForAddBean.setAccount(info.getAccount());
				keyForAddBean.setCardno(info.getCardno());
				keyForAddBean.setEncryptKuepri(info.getKuepriEnc());
				keyForAddBean.setKdepCertAlg(String.valueOf(info.getAlg()));
				keyForAddBean.setKdepCertSn(info.getKdepCertSn());
				keyForAddBean.setKuepId(info.getKuepId());
				// A JSONException here leaves the loop before the del, so the list keeps its old
				// content and init logs the error.
				addKeyJsons[i] = JsonMapper.alwaysMapper().toJson(keyForAddBean);
			}
			//将终端密钥添加异常处理移除
            client.del(ADD_TERMINAL_KUEP_LIST);
            //将异常数据存入redis，重新执行终端密钥
            client.lpush(ADD_TERMINAL_KUEP_LIST, addKeyJsons);			
		}
	}

	/**
	 * 从表terminal_key中查询未执行的注销、删除数据，重新放入redis队列
	 */
	private void initDelTerminalKeys(RedisClient client) throws JSONException {
		 //从表terminal_key中查询删除异常处理数据
		List<TerminalKeyInfo> terminalKeyInfos=terminalBusiness.queryTerminalKeysForAddOrDel(ServiceConstants.IS_NOT_EXECUTE, ServiceConstants.OPT_DEL);
		if(terminalKeyInfos!=null && terminalKeyInfos.size()>0){
			//数据转换
			String [] delKeyJsons=new String[terminalKeyInfos.size()];
			for(int i = 0; i < terminalKeyInfos.size(); i++){
				TerminalKeyInfo info = terminalKeyInfos.get(i);
			    DeviceKeyForDelBean keyForDelBean=new DeviceKeyForDelBean();
			    keyForDelBean.setAccount(info.getAccount());
			    keyForDelBean.setCardno(info.getCardno());
			    keyForDelBean.setCert(info.getCert());
			    keyForDelBean.setOpt(info.getOpt());
			    // As in the add path, a JSONException here stops the loop before the delete,
			    // leaving del_terminal_newaccount as it was; init catches and logs it.
			    delKeyJsons[i] =JsonMapper.alwaysMapper().toJson(keyForDelBean);
			}
			//将注销、删除密钥异常数据处理移除
			client.del(DEL_TERMINAL_NEWACCOUNT);
            //将异常数据存入redis，重新执行终端密钥
            client.lpush(DEL_TERMINAL_NEWACCOUNT, delKeyJsons);
		}
	}

}
