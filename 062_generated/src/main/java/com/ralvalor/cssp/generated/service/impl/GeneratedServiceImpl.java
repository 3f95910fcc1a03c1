/*
 * Hands out numeric IDs per key type by incrementing a Redis counter named after the type, and
 * records each type in the database registry. Spring calls afterPropertiesSet, which runs init.
 * Init fills the shared in-memory list of known types from the registry and only then builds the
 * static Redis client, so generateId needs init to have run first. generateId checks the list
 * under a lock and registers an unknown type in the database. It then increments the counter
 * outside the lock and returns -1 if Redis throws.
 */
package com.ralvalor.cssp.generated.service.impl;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;
import com.ralvalor.cssp.generated.service.IGeneratedKeyService;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.RedisClientConfig;
import com.ralvalor.platform.redis.core.RedisClientFactory;
import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;

@Component
public class GeneratedServiceImpl implements IGeneratedKeyService, InitializingBean {

    private static Logger logger = LoggerFactory.getLogger(GeneratedServiceImpl.class);
    /**
     * Static, so system.properties is read when the class loads. It supplies redis.host and
     * redis.port.
     */
    private static Prop prop = PropKit.use("system.properties");

    /**
     * Set only by initRedisClient and shared by every instance.
     */
    private static RedisClient client;

    /**
     * 持有所有可用id 服务的key
     */
    private static List<String> generatedPool = new ArrayList<String>();

    @Autowired
    private IGeneratedBusiness business;

    /**
     * ID获取异常定义值
     */
    private static final Long ID_ERROR = -1L;

    @Override
    public Long generateId(String keyType) {
        // Stays -1 unless the Redis call returns, so callers get -1 after a Redis failure.
        Long key = ID_ERROR;
        // The lock makes the contains check, lookup and insert one step, so concurrent calls with
        // the same new type insert only once.
        synchronized (generatedPool) {
            if (!generatedPool.contains(keyType)) {
                try {
                    if (!business.loadId(keyType)) {
                        business.createNewID(keyType);
                        // The type joins the list only after a successful insert. When the
                        // database already has it, the list is left as it was.
                        generatedPool.add(keyType);
                    }
                } catch (Exception e) {
                    // A database failure is only logged, and an ID is still drawn from Redis.
                    logger.warn("保存数据库出现异常....!!!!!!!!!!",e);
                }
            }
        }
        try {
            // Redis INCR on a missing key starts from zero, so a new type's first ID is 1.
            key = client.execute(new GenIdAction(keyType));
        } catch (JedisException e) {
            logger.error("redis 生成id 出错：" , e);
        }
        return key;
    }

    /**
     * 初始化RedisClient
     */
    private static void initRedisClient(){

        RedisClientConfig redisClientConfig = new RedisClientConfig();
        redisClientConfig.setHost(prop.get("redis.host"));
        redisClientConfig.setPort(prop.getInt("redis.port"));
        client = RedisClientFactory.getClient(redisClientConfig);
    }
    /**
     * 通过Redis自增生成ID
     */
    class GenIdAction implements JedisAction<Long> {
        private String key;

        @Override
        public Long action(Jedis jedis) {
            // INCR is atomic in Redis, so concurrent calls for one key never share a value.
            return jedis.incr(key);
        }

        public GenIdAction(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * 初始化 generatedPool
     */
    public void init() {

        logger.info("--------ID生成器-----系统初始化数据开始-----------------");
        List<Map<String, Object>> generatedPools = business.queryGenerated();
        if(null != generatedPools && generatedPools.size() > 0){
            for(Map<String,Object> key : generatedPools){
                logger.debug("支持{}业务生成id.......",key.get("c_serial_type"));
                // The column value is turned to text with toString before it is stored in the
                // shared list.
                generatedPool.add(key.get("c_serial_type").toString());
            }
        }
        logger.info("RedisClient 初始化开始....................");
        initRedisClient();
        logger.info("RedisClient 初始化完成....................");
        logger.info("--------ID生成器-----系统初始化数据完成，共加载 {}个服务................",
                generatedPools == null ? 0 : generatedPools.size());
    }

    /**
     * 属性读取完成初始化数据
     *
     * @throws Exception
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        init();
    }
}
