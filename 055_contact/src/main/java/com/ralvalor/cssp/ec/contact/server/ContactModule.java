/*
 * Registers the local service code for the contact service, subscribes to the address-book-change
 * and account-person-unbind channels with one callback for each, and then starts the cache
 * scheduler. A failed subscription is only logged, so the scheduler starts either way.
 */
package com.ralvalor.cssp.ec.contact.server;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.sc.AccountPersonUnbindMessageCallback;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.sc.ContactChangeMessageCallback;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.scheduling.CacheScheduling;
import com.ralvalor.platform.core.module.BaseModule;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.sc.client.core.MQSetting;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 通讯录模块配置类
 */
public class ContactModule implements BaseModule {

    /** 通讯录模块固定前缀 */
    public static final String SERVICE_KEY = "ecContact:";

    private Logger logger = LoggerFactory.getLogger(getClass());

    public static final int SC_DEFAULT_THREADS = 4;

    /** 变更通讯录 Channel */
    public static final String SC_CHANNEL_ECADDRESSBOOKCHANGE = "ecAddressBookChange";
    /** 账号人员解绑 channel */
    public static final String SC_CHANNEL_ACCOUNTPERSONUNBIND = "accountPersonUnbind";

    @Override
    public void init(ApplicationContext context) throws ServiceException {
        //简单设置本服务的本地服务名
        ServicePool.addLocalService(new String[]{"serviceCode::contact"});

        // Subscription errors are caught here so that init still reaches CacheScheduling.start and
        // the module loads without message handling.
        try {
            subscribeSC();
            logger.info("订阅sc消息成功");
        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers of init never see a
            // subscription failure.
            logger.error("订阅sc消息失败", e);
        }

        // 启动缓存定时任务
        CacheScheduling.start();
    }

    /**
     * Any caller outside init must handle the thrown exception itself.
     */
    public void subscribeSC() throws Exception {
        // The channel list is set up first, and a callback is then registered for each channel.
        MQSetting.initChanel(Arrays.asList(SC_CHANNEL_ECADDRESSBOOKCHANGE, // 变更通讯录
                SC_CHANNEL_ACCOUNTPERSONUNBIND // 账号人员解绑 channel
        ));


        MQSetting.registerMsgCallback(new AccountPersonUnbindMessageCallback());
        MQSetting.registerMsgCallback(new ContactChangeMessageCallback());
    }

}
