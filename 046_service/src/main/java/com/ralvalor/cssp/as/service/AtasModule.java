/*
 * Starts the service: copies ticket settings from config.properties into the static Constants
 * fields, subscribes to three message topics, sets the log server name, starts the expired-ticket
 * task and registers the local service under "as". Each incoming message is dispatched by its type
 * to the BaseCallback that CallbackFactory holds for that topic. A message whose callback throws
 * is requeued; otherwise it is acknowledged. Failures in subscription and log naming are logged
 * and swallowed, so init still completes.
 */
package com.ralvalor.cssp.as.service;

import com.rabbitmq.client.Channel;
import com.ralvalor.cssp.as.service.callback.BaseCallback;
import com.ralvalor.cssp.as.service.callback.CallbackFactory;
import com.ralvalor.cssp.as.service.task.InvalidTicketTask;
import com.ralvalor.log.analysis.format.sdk.log.LogSetting;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.core.module.BaseModule;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class AtasModule implements BaseModule {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
    @Override
    public void init(ApplicationContext applicationContext) throws ServiceException {
        // Overwrites the static defaults before the later steps run; a missing key keeps the
        // current value, e.g. with no ticketPeriod, TICKET_PERIOD stays at 120 minutes.
        Prop configProp = PropKit.use("config.properties");
        Constants.TICKET_PERIOD = configProp.getLong("ticketPeriod", Constants.TICKET_PERIOD);
        Constants.IS_PROLONG_TICKET = configProp.getBoolean("isProlongTicket", Constants.IS_PROLONG_TICKET);
        Constants.STRATEGY_OF_PROLONG = configProp.getBoolean("strategyOfProlong", Constants.STRATEGY_OF_PROLONG);
        Constants.BEFORE_INVALID_TIME = configProp.getLong("beforeInvalidTime", Constants.BEFORE_INVALID_TIME);
        // Like the keys above, this one falls back to the current Constants value.
        Constants.INVALID_TICKET_TASK_PERIOD = configProp.getLong("invalidTicketTaskPeriod", Constants.INVALID_TICKET_TASK_PERIOD);
        //消息订阅初始化
        initSC();
        //初始化日志组件
        initLogServerName(configProp);
        //初始化过期票据定时清除任务
        InvalidTicketTask.init();
        // 注册本地服务
        ServicePool.addLocalService(new String[]{"as"});

    }

	/**
	 * Any exception is only logged, so a missing or bad log.server.name does not stop module
	 * startup.
	 */
	private void initLogServerName(Prop configProp) {
		try {
			logger.info("开始初始化业务日志组件服务标识");
			LogSetting.setServerName(configProp.get("log.server.name"));
			logger.info("初始化业务日志组件服务标识成功");
		} catch (Exception e) {
			logger.error("初始化业务日志组件服务标识失败", e);
		}
	}
	
	private void initSC(){
		 try {
	        	// These topic names are the same strings as SC_TOP_DEVICE_UN_BIND,
	        	// SC_TOP_BIND_DEVICE and SC_TOP_DEL_DEVICE in Constants, which the callbacks
	        	// register under; they must stay in step or getCallback finds no handler.
	        	MQSetting.initChanel(Arrays.asList(new String[]{"deviceUnBind","bindDevice","deleteTerminalForAccount"}));
	            MQSetting.registAction(new ReceivedAction(){

					@Override
					public void delivery(Msg msg, long deliveryTag,
							Channel channel, boolean multiple) {
						try {
							BaseCallback callback = CallbackFactory.getCallback(msg.type);
							callback.process(msg);
						} catch (ServiceException e) {
							logger.error(e.getMessage());
						}catch (Exception e) {
							logger.error(String.format(" %s 主题消费失败", msg.type));
							try {
								// multiple=false, requeue=true: only this message goes back to the
								// queue for redelivery, and the return skips the ack.
								channel.basicNack(deliveryTag, false, true);
							} catch (IOException e1) {
								logger.error(String.format("消费 %s主题失败，更改消息状态失败", msg.type), e1);;
							}
							return ;
						}
						// basicAck with multiple=true also acknowledges every earlier
						// unacknowledged tag on this channel, up to and including deliveryTag.
						if(!multiple){
							try {
								channel.basicAck(deliveryTag, true);
							} catch (IOException e) {
								logger.error(String.format("消费 %s主题完成，更改消息状态失败", msg.type), e);
							}
						}
						
					}
	            	
	            });
	            logger.info("订阅sc消息成功");
	        } catch (Exception e) {
	            logger.error("订阅sc消息失败",e);
	        }
	}
}
