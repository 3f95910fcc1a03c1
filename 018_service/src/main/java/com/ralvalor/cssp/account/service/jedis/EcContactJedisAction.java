/*
 * Returns every member of the enterprise the given account belongs to, in two Redis reads: first
 * the account's enterprise code, then that enterprise's member set.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.Collections;
import java.util.Set;

import redis.clients.jedis.Jedis;

public class EcContactJedisAction implements JedisAction <Set<String>>{

    private String account = null;

    public EcContactJedisAction(String account){
        this.account = account;
    }

    public Set<String> action(Jedis jedis) {
        // 根据用户的账号获取企业号
        String ecCode = jedis.get("ecContact:" + account);
        // With no code stored, an empty immutable set is returned, so callers can addAll without a
        // null check.
        if(StrKit.notBlank(ecCode)){
            // 根据企业号获取该企业号下所有成员
            return jedis.smembers("ecContact:ec:a:" + ecCode);
        } else {
            return Collections.emptySet();
        }
    }
}
