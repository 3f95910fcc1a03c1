/*
 * Wraps a commons-pool GenericObjectPool that init() builds from a factory and a config.
 * getResource(), returnBrokenResource() and destroy() use the pool field directly, so init() must
 * succeed first. A stub that failed goes back through invalidateObject, which hands it to the
 * factory to destroy instead of returning it to the pool for reuse.
 */
package com.ralvalor.cssp.im.client;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pool of RPC stubs on commons-pool; iNum counts the live connections the factories opened.
 */
public class RpcStubPool<T> {

    public static AtomicInteger iNum = new AtomicInteger(0);

    private static Logger logger = LoggerFactory.getLogger(RpcStubPool.class);

    private GenericObjectPool<T> pool;

    /**
     * On failure the exception is logged with the log index and false is returned; pool keeps its
     * earlier value, which is null on a first call.
     */
    public boolean init(long logIndex, RpcStubPoolConfig config, BasePoolableObjectFactory<T> factory) {
        try {
            pool = new GenericObjectPool<T>(factory, config);
            return true;
        } catch (Exception e) {
            logger.warn("<lid:{}> rpc stub pool init failed", logIndex, e);
            return false;
        }
    }

    public T getResource(long logIndex) throws Exception {
        return pool.borrowObject();
    }

    public void returnBrokenResource(long logIndex, T resource) {
        // A null resource is accepted and ignored.
        if (resource == null) {
            return;
        }
        try {
            pool.invalidateObject(resource);
        } catch (Exception e) {
            logger.warn("<lid:{}> invalidate rpc stub failed", logIndex, e);
        }
    }

    public void destroy(long logIndex) throws Exception {
        pool.close();
    }
}
