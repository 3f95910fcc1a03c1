// Stand-in for the maker's RPC framework: a proxy that calls the service named by the interface's
// @RemoteService, in this process when its code is local, else over TCP with Java serialization.
package com.ralvalor.platform.rpc.consumer.refer;

import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.RpcProtocol;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DefaultServiceRefer {

    @SuppressWarnings("unchecked")
    public static <T> T getServiceRefer(Class<T> iface) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "RPC proxy of " + iface.getName();
                        }
                    }
                    return invoke(iface, method, args);
                });
    }

    private static Object invoke(Class<?> iface, Method method, Object[] args) throws Throwable {
        RemoteService rs = iface.getAnnotation(RemoteService.class);
        if (rs == null) {
            throw ServiceException.create("no @RemoteService on " + iface.getName());
        }
        String code = rs.serviceCode();
        if (ServicePool.isLocal(code)) {
            Object bean = SpringBeanUtil.getBean(iface);
            try {
                return method.invoke(bean, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        Service service = ServicePool.getService(code);
        if (service == null) {
            throw ServiceException.create("service " + code + " is not registered");
        }
        RpcProtocol.Request request = new RpcProtocol.Request(iface.getName(), method.getName(),
                method.getParameterTypes(), args);
        RpcProtocol.Response response;
        try (Socket socket = new Socket()) {
            int timeout = (int) service.getTimeoutMillis();
            socket.connect(new InetSocketAddress(service.getAddr(), service.getPort()), timeout);
            socket.setSoTimeout(timeout);
            RpcProtocol.write(socket.getOutputStream(), request);
            response = (RpcProtocol.Response) RpcProtocol.read(socket.getInputStream(), iface.getClassLoader());
        } catch (IOException | ClassNotFoundException e) {
            throw ServiceException.create("call " + code + "." + method.getName() + " failed: " + e.getMessage(), e);
        }
        if (response.error != null) {
            throw response.error;
        }
        return response.value;
    }
}
