// Stand-in for the maker's push client: where the push server is.
package com.ralvalor.cssp.push.client.thrift;

public class PushServerInfo {
    private final String ip;
    private final int port;
    private final int timeout;

    public PushServerInfo(String ip, int port, int timeout) {
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
    }

    public String getIp() { return ip; }
    public int getPort() { return port; }
    public int getTimeout() { return timeout; }
}
