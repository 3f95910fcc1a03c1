/*
 * Reads persons and accounts for one ec code from Redis: update info and batched person queries
 * use the ecContact:ec:p: sorted set with the shared Lua scripts, the accounts of an ec code come
 * from the ecContact:ec:a: set, and the ec code of an account comes from the plain key
 * ecContact:<account>.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.business;

import com.ralvalor.cssp.ec.contact.service.api.bean.Person;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component
public class PersonQueryCacheUtils extends AbstractQueryCacheUtils {

    public Long[] getPersonUpdateInfo(String ecCode, Long personLastUpdateId) {
        // Gives {count of entries above personLastUpdateId, highest score, or -1 when the set is
        // empty}.
        return getUpdateInfo("ecContact:ec:p:" + ecCode, personLastUpdateId);
    }

    public List<Person> queryPersons(final String ecCode, final Long personLastUpdateId, final Integer batchSize) {

        return rc.execute(new JedisAction<List<Person>>() {

            @Override
            public List<Person> action(Jedis jedis) {
                List<Person> persons = new ArrayList<>();

                // Exclusive lower bound and batchSize+1 limit, as for departments: batchSize 20
                // returns up to 21 persons.
                List<Object> obj = (List<Object>)jedis.evalsha(queryScriptSHA, 4,
                        "ecContact:ec:p:" + ecCode, "(" + personLastUpdateId, "+inf", (batchSize +1) + "");

                Map<String, Object> hash = null;
                Iterator<String> iterator = null;
                for (Object o : obj) {
                    hash = new HashMap<>();
                    iterator = ((List) o).iterator();
                    // Field and value arrive alternately in the hgetall reply and are paired two
                    // at a time.
                    while (iterator.hasNext()) {
                        hash.put(iterator.next(), iterator.next());
                    }

                    try {
                        // The JSON round trip turns the string hash into a Person; a failure ends
                        // the batch as a RuntimeException.
                        persons.add(jsonMapper.fromJson(jsonMapper.toJson(hash), Person.class));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                return persons;
            }
        });
    }

    public Set<String> queryAccountByEcCode(String ecCode) {
        return rc.execute(new JedisAction<Set<String>>() {

            @Override
            public Set<String> action(Jedis jedis) {
                // A missing key gives an empty set rather than null.
                // Copied into a HashSet: the Jedis view does not survive serialization to RPC callers.
                return new HashSet<>(jedis.smembers("ecContact:ec:a:" + ecCode));
            }
        });
    }

    public String queryEcCodeByAccount(String account) {
        // Plain string lookup, separate from the sorted-set keys the query scripts use.
        return rc.get("ecContact:" + account);
    }

}
