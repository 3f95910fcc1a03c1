package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.microservice.Config;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

/** Starts the OMS service once per test JVM (its own Config, port 7107) and gives RPC proxies to it. */
public final class OmsServer {
    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            MicroService.me().init(new Config());
            started = true;
        }
    }

    /** Proxy through the RPC provider, as the service's callers use it. */
    public static <T> T refer(Class<T> iface) {
        start();
        return DefaultServiceRefer.getServiceRefer(iface);
    }

    /** A bean of the running service (the scheduled jobs). */
    public static <T> T bean(Class<T> type) {
        start();
        return SpringBeanUtil.getBean(type);
    }
}
