/*
 * Message consumer for the ecAddressBookChange topic that asks CacheClient to start reloading the
 * contact cache, logging when a reload is already running.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.sc;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.CacheClient;
import com.ralvalor.rcs.sc.client.core.consumer.MessageCallback;
import com.ralvalor.sc.model.Msg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactChangeMessageCallback implements MessageCallback<Msg> {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public String getTopicId() {
        return "ecAddressBookChange";
    }

    @Override
    public boolean process(Msg msg) {
        logger.debug("收到集团通讯录变更通知：ecAddressBookChange");
        // A false return means a load is already under way, so this message adds no second load;
        // true is returned either way.
        if (!CacheClient.startCache()) {
            logger.debug("向缓存中装载集团通讯录的操作正在进行……");
        }
        return true;
    }
}
