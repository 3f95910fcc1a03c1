package com.ralvalor.cssp.im.client;

import org.apache.thrift.transport.TTransport;

/**
 * A pooled Thrift client together with the transport it talks over.
 */
public class RpcClientInfo<C> {

    private final C client;
    private final TTransport transport;

    public RpcClientInfo(C client, TTransport transport) {
        this.client = client;
        this.transport = transport;
    }

    public C getClient() {
        return client;
    }

    public TTransport getTTransport() {
        return transport;
    }
}
