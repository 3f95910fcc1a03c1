/*
 * Reads departments for one ec code from the ecContact:ec:d: sorted set: getDeptUpdateInfo counts
 * newer entries through the shared count script, and queryDepts runs the shared query script,
 * rebuilding each returned hash into a DeptInfo.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.business;

import com.ralvalor.cssp.ec.contact.service.api.bean.DeptInfo;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component
public class DeptQueryCacheUtils extends AbstractQueryCacheUtils {

    public Long[] getDeptUpdateInfo(String ecCode, Long deptLastUpdateId) {
        return getUpdateInfo("ecContact:ec:d:" + ecCode, deptLastUpdateId);
    }

    public List<DeptInfo> queryDepts(final String ecCode, final Long deptLastUpdateId, final Integer batchSize) {

        return rc.execute(new JedisAction<List<DeptInfo>>() {

            @Override
            public List<DeptInfo> action(Jedis jedis) {
                List<DeptInfo> depts = new ArrayList<>();

                // Scores strictly above deptLastUpdateId, up to batchSize+1 entries, e.g.
                // batchSize 50 asks for 51; a null batchSize fails on unboxing.
                List<Object> obj = (List<Object>)jedis.evalsha(queryScriptSHA, 4,
                        "ecContact:ec:d:" + ecCode, "(" + deptLastUpdateId, "+inf", (batchSize +1) + "");

                Map<String, Object> hash = null;
                Iterator<String> iterator = null;
                for (Object o : obj) {
                    hash = new HashMap<>();
                    iterator = ((List) o).iterator();
                    // hgetall replies alternate field and value, so each loop pass takes one pair.
                    while (iterator.hasNext()) {
                        hash.put(iterator.next(), iterator.next());
                    }

                    try {
                        // Serializing the map and parsing it back maps hash fields onto DeptInfo
                        // properties by name.
                        depts.add(jsonMapper.fromJson(jsonMapper.toJson(hash), DeptInfo.class));
                    } catch (JSONException e) {
                        // action cannot throw a checked exception, so one bad hash aborts the
                        // whole batch as a RuntimeException.
                        throw new RuntimeException(e);
                    }
                }

                return depts;
            }
        });
    }

}
