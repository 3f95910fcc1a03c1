/*
 * Adds setters for the public fields of GenericObjectPool.Config, so a container or caller can
 * fill them by property name. The object then goes to RpcStubPool.init, where GenericObjectPool
 * reads these values.
 */
package com.ralvalor.cssp.im.client;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Settings of an RpcStubPool (those of commons-pool's GenericObjectPool).
 */
public class RpcStubPoolConfig extends GenericObjectPool.Config {

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public void setMaxIdle(int maxIdle) {
        this.maxIdle = maxIdle;
    }

    public void setMaxWait(long maxWait) {
        // maxWait is in milliseconds, as commons-pool reads it.
        this.maxWait = maxWait;
    }

    public void setTestWhileIdle(boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }

    public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
        this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
    }

    public void setTestOnBorrow(boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public void setTestOnReturn(boolean testOnReturn) {
        this.testOnReturn = testOnReturn;
    }
}
