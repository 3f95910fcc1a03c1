/*
 * Writes changed department records into Redis through the inherited rc client and reads back the
 * stored high-water update id. Each dept becomes a hash keyed by its id and a member of a
 * per-company sorted set scored by its update status. All writes for one batch go through a single
 * pipeline.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.DeptBean;
import com.ralvalor.cssp.ec.contact.service.fromcache.utils.AbstractCacheUtils;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 部门信息缓存装载
 */
@Component
public class DeptLoadingCacheUtils extends AbstractCacheUtils {

    /**
     * When this value is absent or blank, getDeptLastUpdateId reports -1.
     */
    public static final String KEY_DEPT_LAST_UPDATE_ID = "ecContact:deptLUID";

    /**
     * 获取部门的最新更新ID，缓存中没有该值时返回-1
     * @return deptLastUpdateId 部门最新更新id
     */
    protected Long getDeptLastUpdateId() {
        String deptLastUpdateId = rc.get(KEY_DEPT_LAST_UPDATE_ID);
        if (StrKit.isBlank(deptLastUpdateId)) {
            return -1L;
        }

        // A stored "42" gives 42; a non-numeric value makes parseLong throw NumberFormatException.
        return Long.parseLong(deptLastUpdateId);
    }

    /**
     * 将部门信息装载到R3中
     * @param cachedDeptSet 用于记录集团通讯录发生更改的集团集合
     * @param depts 需要更新的部门信息列表
     * @return deptLastUpdateId 部门最新更新id
     */
    protected Long dept2Cache(final Set<String> cachedDeptSet, final List<DeptBean> depts) {
        // depts must be non-empty, because an empty list throws IndexOutOfBoundsException here
        // before Redis is touched. The mark comes from the last element, not the maximum, so it is
        // the largest status only when the list is in ascending order.
        final String deptLastUpdateId = depts.get(depts.size() - 1).getLastUpdateStatus().toString();

        rc.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                logger.debug("开始向redis中装载部门信息");
                Pipeline pl = jedis.pipelined();
                String deptKey = null;
                for (DeptBean dept : depts) {
                    deptKey = new StringBuilder("ecContact:d:")
                            .append(dept.getId()).toString();
                    // For example, status 120 is added with score 120.0 under
                    // ecContact:ec:d:<ecCode>, with member ecContact:d:<id>, so the set orders a
                    // company's depts by update status.
                    pl.zadd(new StringBuilder("ecContact:ec:d:").append(dept.getEcCode()).toString(),
                            Double.parseDouble(dept.getLastUpdateStatus().toString()),
                            deptKey);
                    pl.hmset(deptKey, convertMap(dept.getParams()));

                    // Records each company touched in the caller's set, which is how the load
                    // reports changed companies.
                    cachedDeptSet.add(dept.getEcCode());
                }

                // Queued after all entries so it is sent last in the batch; nothing reaches Redis
                // until sync().
                pl.set(KEY_DEPT_LAST_UPDATE_ID, deptLastUpdateId);
                pl.sync();

                logger.debug("向redis中装载部门信息结束");
            }
        });

        return Long.parseLong(deptLastUpdateId);
    }
}
