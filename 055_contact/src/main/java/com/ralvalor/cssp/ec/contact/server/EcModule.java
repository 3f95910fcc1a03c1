/*
 * Starts the contact module after Spring has injected its fields. It registers the local "ec"
 * service, subscribes to two message-queue channels and then starts cache scheduling. Incoming
 * messages are dispatched by type. An unbind notice clears the account's cache entries through the
 * injected PersonLoadingCacheUtils and pushes a notice on a background thread. An address-book
 * change starts an asynchronous cache reload through CacheClient. Each delivery that reaches the
 * end of the handler is acknowledged by hand when the channel is not in auto-ack mode.
 */
package com.ralvalor.cssp.ec.contact.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.rabbitmq.client.Channel;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.CacheClient;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.PersonLoadingCacheUtils;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.pn.PushSender;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.scheduling.CacheScheduling;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 模块初始化
 *
 */
@Component
public class EcModule implements InitializingBean {

    /*
     * 缓存key的前缀
     */
    public final static String SERVICE_KEY = "ecContact:";

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Unbounded cached pool, so each push is handed off and the consumer thread goes straight on
     * to the acknowledgement.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public final static int SC_DEFAULT_THREADS = 4;

    // 集团通讯录变更通知
    public final static String SC_CHANNEL_ECADDRESSBOOKCHANGE = "ecAddressBookChange";
    // 账户人员解绑通知
    public final static String SC_CHANNEL_ACCOUNTPERSONUNBIND = "accountPersonUnbind";

    @Autowired
    private PersonLoadingCacheUtils utils;

    /**
     * A subscription failure is caught and only logged, so bean initialisation still succeeds and
     * CacheScheduling.start() runs either way; the module then runs without receiving change or
     * unbind notices.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        //初始化主服务
        ServicePool.addLocalService("ec");

        // 订阅消息队列
        try {
            subscribeSC();
            logger.info("订阅sc消息成功");
        } catch (Exception e) {
            logger.error("订阅sc消息失败", e);
        }

        CacheScheduling.start();
    }

    /**
     * Channels are declared before the action is registered, and the one registered action handles
     * both channel types by comparing msg.type.
     */
    public void subscribeSC() throws Exception {
        // 订阅对应的RABBITMQ的对应的队列
        MQSetting.initChanel(Arrays.asList(SC_CHANNEL_ECADDRESSBOOKCHANGE, SC_CHANNEL_ACCOUNTPERSONUNBIND));

        // 注册提供的动作，收到服务器推送的消息之后，执行这个方法
        MQSetting.registAction(new ReceivedAction() {
            @Override
            public void delivery(Msg msg, long deliveryTag, Channel channel, boolean autoAck) {
                if (msg.type.equals(SC_CHANNEL_ACCOUNTPERSONUNBIND)) {
                    logger.debug("msg:{} 收到账户人员解绑通知：" + SC_CHANNEL_ACCOUNTPERSONUNBIND, msg);
                    logger.debug("content:{}", msg.content);
                    Map<String, String> result = null;
                    try {
                        // Content is parsed as a flat string map, for example {"account":"a1"}
                        // gives result.get("account") = "a1". A parse or cache failure is logged,
                        // and the message is still acknowledged below.
                        result = JsonMapper.alwaysMapper().fromJson(msg.content,
                                new TypeReference<Map<String, String>>() {
                                });
                        // 调用缓存工具类将与该账户绑定的相关信息清除
                        utils.accountUnbind(result.get("account"));

                        // The push is scheduled only after the cache entries are cleared, and it
                        // runs asynchronously, so its outcome is not seen here.
                        executor.execute(new PushSender(result.get("account"), "contactUnbind"));
                    } catch (Exception e) {
                        logger.error("解析账户人员解绑通知失败", e);
                    }
                } else if (msg.type.equals(SC_CHANNEL_ECADDRESSBOOKCHANGE)) {
                    logger.debug("收到集团通讯录变更通知：" + SC_CHANNEL_ECADDRESSBOOKCHANGE);
                    // startCache() returns false while a load is already running; this
                    // notification is then only logged and is not queued for another run.
                    if (!CacheClient.startCache()) {
                        logger.debug("向缓存中装载集团通讯录的操作正在进行……");
                    }
                }
                // The contact-server consumes without auto-ack, so each handled message is acked here.
                if (!autoAck) {
                    try {
                        // With multiple=false only this delivery tag is acknowledged, not earlier
                        // unacknowledged ones on the channel; if the ack fails, the failure is
                        // logged and the message stays unacknowledged.
                        channel.basicAck(deliveryTag, false);
                    } catch (Exception e) {
                        logger.error("消息确认失败", e);
                    }
                }
            }
        });
    }

}
