/*
 * Runs at most one cache load at a time. startCache() sets a volatile flag under the class lock
 * and submits the load to a single-threaded executor. The load caches depts, then persons,
 * collects the company codes they report and hands them to every FinishCallback bean. Spring calls
 * setApplicationContext on the component, which fills the static callback list and business
 * reference that the static methods use, so a load depends on that call having happened first.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.CacheLoadingBusiness;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class CacheClient implements ApplicationContextAware {

    private static Logger logger = LoggerFactory.getLogger(CacheClient.class);

    private static final List<FinishCallback> callbackList = new ArrayList<FinishCallback>(2);
    private static CacheLoadingBusiness business = null;

    /**
     * Volatile because it is set under the lock in startCache() but cleared on the executor thread
     * without the lock.
     */
    private static volatile boolean caching = false;

    /**
     * A single worker thread, so submitted loads run one after another and never overlap.
     */
    private static ExecutorService es = Executors.newSingleThreadExecutor();

    /**
     * 判断任务是否处于执行之中
     * @return true 是
     */
    public static boolean isCaching() {
        return caching;
    }

    /**
     * synchronized makes the check and the set one step: of two callers racing, only one sees
     * false and submits, and the other gets false back. It returns true once the task is queued,
     * before the task has run.
     */
    public static synchronized boolean startCache() {
        if (isCaching()) {
            return false;
        }

        caching = true;

        es.submit(new Runnable() {
            @Override
            public void run() {
                logger.debug("启动集团通讯录缓存操作");
                Set<String> ecCodeSet = new HashSet<String>();
                try {
                    // Depts are loaded before persons. A RuntimeException from cacheDepts skips
                    // cachePersons, and if business is still null the NullPointerException lands
                    // in the same catch. ecCodeSet keeps whatever codes were added before the
                    // failure.
                    Set<String> subEcCodeSet = business.cacheDepts();
                    if (subEcCodeSet != null && !subEcCodeSet.isEmpty()) {
                        ecCodeSet.addAll(subEcCodeSet);
                    }
                    subEcCodeSet = business.cachePersons();
                    if (subEcCodeSet != null && !subEcCodeSet.isEmpty()) {
                        ecCodeSet.addAll(subEcCodeSet);
                    }
                } catch (RuntimeException e) {
                    logger.error("Contact cache load did not complete; only part of the groups were updated", e);
                } finally {
                    logger.debug("集团通讯录缓存完成，共有{}个集团的通讯录有更新", ecCodeSet.size());
                    // The flag is cleared before the callbacks run, so a new load can be started
                    // while this load's callbacks are still executing.
                    caching = false;
                    for (FinishCallback callback : callbackList) {
                        try {
                            // Each callback gets its own copy of the codes, and a failing callback
                            // is logged without stopping the rest.
                            callback.invoke(new ArrayList<String>(ecCodeSet));
                        } catch (RuntimeException e) {
                            logger.error("Contact cache finish callback failed", e);
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Every FinishCallback bean in the context is appended to the static list, and the loader
        // bean is looked up by type.
        Collection<FinishCallback> callbackList = getBeansOfType(applicationContext, FinishCallback.class);
        CacheClient.callbackList.addAll(callbackList);

        business = applicationContext.getBean(CacheLoadingBusiness.class);
    }

    private final <T> Collection<T> getBeansOfType(final ApplicationContext applicationContext, final Class<T> type) {
        Map<String, T> beanMap = applicationContext.getBeansOfType(type);
        // A null map from the context is treated as no beans.
        if (beanMap != null) {
            return beanMap.values();
        }
        return Collections.emptyList();
    }

}
