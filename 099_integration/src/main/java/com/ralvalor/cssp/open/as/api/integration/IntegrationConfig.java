/*
 * Starts two servers from system properties: first a Netty RPC provider on host and rpc.port, then
 * a Thrift server on thrift.port that serves AsService through AsServiceImpl. Start failures are
 * logged and not rethrown, so a failed RPC bind still lets the Thrift server start.
 */
package com.ralvalor.cssp.open.as.api.integration;

import com.ralvalor.cssp.open.as.api.AbstractConfig;
import com.ralvalor.cssp.open.as.api.integration.thrift.AsServiceImpl;
import com.ralvalor.cssp.open.as.api.thrift.service.AsService;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.thrift.server.ThriftServer;

import java.net.BindException;

import org.apache.thrift.TProcessor;
import org.apache.thrift.transport.TTransportException;

/**
 * 描述: 平台中间件配置
 *
 */
public class IntegrationConfig extends AbstractConfig {

    @Override
    protected void init(Prop systemProp) {

        // rpc 地址和端口号配置
        String host = systemProp.get("host");
        int rpcPort = systemProp.getInt("rpc.port");
        // Falls back to 100 worker threads when the key is absent.
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", 100);
        try {
            // The thread cap is set before start so it applies to this start.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(host, rpcPort);
            logger.info("====>开放平台-统一认证RPC接口服务{}:{}启动成功，最大工作线程数为{}个！", host, rpcPort, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
        }

        // thrift 服务启动
        int thriftPort = systemProp.getInt("thrift.port");
        try {
            // The processor dispatches incoming Thrift calls to AsServiceImpl.
            TProcessor asService = new AsService.Processor(new AsServiceImpl());
            ThriftServer.build(thriftPort, asService).start();
        } catch (TTransportException e) {
            // Logged only, so init still returns normally without Thrift running.
            logger.error("thrift服务启动失败", e);
        }

    }
}
