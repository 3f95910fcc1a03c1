// Stand-in for the maker's RPC framework: the provider, serving each call with the Spring bean that
// implements the called interface.
package com.ralvalor.platform.rpc.provider;

import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.rpc.RpcProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.NotSerializableException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ProviderStarter {
    NETTY;

    private static final Logger LOG = LoggerFactory.getLogger(ProviderStarter.class);
    private int maxWorkThread = 50;

    public ProviderStarter setMaxWorkThread(int maxWorkThread) {
        this.maxWorkThread = maxWorkThread;
        return this;
    }

    public void start(String ip, int port) throws BindException, InterruptedException {
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new java.net.InetSocketAddress(InetAddress.getByName(ip), port));
        } catch (BindException e) {
            throw e;
        } catch (IOException e) {
            BindException be = new BindException(e.getMessage());
            be.initCause(e);
            throw be;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        ExecutorService workers = Executors.newFixedThreadPool(Math.max(1, Math.min(maxWorkThread, 200)));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket, loader));
                } catch (IOException e) {
                    LOG.warn("rpc accept failed: {}", e.getMessage());
                }
            }
        }, "rpc-provider-" + port);
        acceptor.start();
        LOG.info("rpc provider listening on {}:{}", ip, port);
    }

    private void serve(Socket socket, ClassLoader loader) {
        Thread.currentThread().setContextClassLoader(loader);
        try (Socket s = socket) {
            while (true) {
                RpcProtocol.Request request;
                try {
                    request = (RpcProtocol.Request) RpcProtocol.read(s.getInputStream(), loader);
                } catch (EOFException e) {
                    return;
                }
                RpcProtocol.Response response = new RpcProtocol.Response();
                try {
                    Class<?> iface = Class.forName(request.iface, true, loader);
                    Method method = iface.getMethod(request.method, request.paramTypes);
                    Object bean = SpringBeanUtil.getBean(iface);
                    response.value = method.invoke(bean, request.args);
                } catch (InvocationTargetException e) {
                    response.error = e.getCause();
                } catch (Throwable e) {
                    response.error = e;
                }
                try {
                    RpcProtocol.write(s.getOutputStream(), response);
                } catch (NotSerializableException e) {
                    RpcProtocol.Response plain = new RpcProtocol.Response();
                    plain.error = new RuntimeException(String.valueOf(response.error));
                    RpcProtocol.write(s.getOutputStream(), plain);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            LOG.debug("rpc connection closed: {}", e.getMessage());
        }
    }
}
