// Stand-in for the maker's Redis client: where the server is and how big the pool is.
package com.ralvalor.platform.redis.core;

public class RedisClientConfig {
    private String host = "127.0.0.1";
    private int port = 6379;
    private int timeout = 2000;
    private int maxTotal = 50;
    private int maxIdle = 10;
    private String password;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getMaxTotal() { return maxTotal; }
    public void setMaxTotal(String maxTotal) { this.maxTotal = Integer.parseInt(maxTotal.trim()); }
    public int getMaxIdle() { return maxIdle; }
    public void setMaxIdle(String maxIdle) { this.maxIdle = Integer.parseInt(maxIdle.trim()); }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
