// Stand-in for the maker's RPC framework: the address of a remote service.
package com.ralvalor.platform.rpc.consumer;

import com.ralvalor.platform.remoting.serialize.Serialization;

public class Service {
    private String addr;
    private int port;
    private long timeoutMillis = 5000;
    private Serialization serialization = Serialization.JAVA;

    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public long getTimeoutMillis() { return timeoutMillis; }
    public void setTimeoutMillis(long timeoutMillis) { this.timeoutMillis = timeoutMillis; }
    public Serialization getSerialization() { return serialization; }
    public void setSerialization(Serialization serialization) { this.serialization = serialization; }
}
