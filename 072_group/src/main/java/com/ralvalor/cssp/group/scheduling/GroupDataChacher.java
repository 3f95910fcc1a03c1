/*
 * Copies group member data from the database into a cache in batches, resuming after the serial
 * the cache already holds. Spring calls setApplicationContext, which fills the static
 * groupBusiness reference; the static startCache needs that call to have happened first.
 */
package com.ralvalor.cssp.group.scheduling;

import com.ralvalor.cssp.group.business.GroupCacheOperator;
import com.ralvalor.cssp.group.business.IGroupBusiness;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class GroupDataChacher implements ApplicationContextAware {
    private static Logger logger = LoggerFactory.getLogger(GroupDataChacher.class);

    private static IGroupBusiness groupBusiness;

    private static final int BATCH_SIZE = 1000;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        groupBusiness = applicationContext.getBean(IGroupBusiness.class);
    }

    /**
     * The method is synchronized on the class, so two runs cannot interleave their batches and
     * store serials out of order.
     */
    public static synchronized void startCache() {

        long memberSeq = 0;
        try {
            memberSeq = GroupCacheOperator.getGroupMemberSeq();
            logger.info("memberSeq in cache is {}. now begin to cache from db.", memberSeq);
            List<CacheMemberBean> data = groupBusiness.queryDataForCache(memberSeq, BATCH_SIZE);
            while (data != null && !data.isEmpty()) {
                // The last row's serial becomes the cursor for the next query, so this relies on
                // rows arriving in ascending updateSerial order.
                memberSeq = data.get(data.size() - 1).getUpdateSerial();
                logger.info("find {} data to cache. memberSeq:{}.", data.size(), memberSeq);
                GroupCacheOperator.cacheGroupData(data, memberSeq);
                logger.info("Cached {} data. memberSeq:{}.", data.size(), memberSeq);

                // A short batch means no rows remain. For example, batches of 1000, 1000 and 437
                // rows stop after the third, while an exact multiple of 1000 costs one extra query
                // that comes back empty.
                if (data.size() < BATCH_SIZE) {
                    break;
                } else {
                    data = groupBusiness.queryDataForCache(memberSeq, BATCH_SIZE);
                }
            }
        } catch (Exception e) {
            logger.error("定时缓存群组数据出错", e);
        }

        logger.info("cache from db success, and now memberseq is {}.", memberSeq);
    }




}
