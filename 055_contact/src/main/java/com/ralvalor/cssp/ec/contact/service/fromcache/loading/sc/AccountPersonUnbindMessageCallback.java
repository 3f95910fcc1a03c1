/*
 * Message consumer for the accountPersonUnbind topic: it parses the message body as a flat JSON
 * string map, takes its account entry, clears that account from the person cache through the
 * Spring-managed PersonLoadingCacheUtils, then queues a contactUnbind push for the same account on
 * its own thread pool. The cache update runs first, on the consumer's thread.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.sc;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.PersonLoadingCacheUtils;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.pn.PushSender;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;
import com.ralvalor.rcs.sc.client.core.consumer.MessageCallback;
import com.ralvalor.sc.model.Msg;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountPersonUnbindMessageCallback implements MessageCallback<Msg> {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * A cached pool creates threads on demand and reuses idle ones, so push sending never blocks
     * message handling.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public String getTopicId() {
        return "accountPersonUnbind";
    }

    @Override
    public boolean process(Msg msg) {
        logger.debug("收到账户人员解绑通知：accountPersonUnbind");
        try {
            // Only the account key is read; if it is absent, null is passed to both the cache
            // update and the push.
            Map<String, String> result = JsonMapper.alwaysMapper().fromJson(msg.content,
                    new TypeReference<Map<String, String>>() {});
            PersonLoadingCacheUtils utils = SpringBeanUtil.getBean(PersonLoadingCacheUtils.class);
            utils.accountUnbind(result.get("account"));
            executor.execute(new PushSender(result.get("account"), "contactUnbind"));
        } catch (JSONException e) {
            logger.error("解析账户人员解绑通知失败", e);
        }
        // Returns true whether or not parsing succeeded; runtime exceptions from the cache or
        // executor are not caught and propagate.
        return true;
    }
}
