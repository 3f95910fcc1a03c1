// Stand-in for the maker's thrift library: a thread-pool Thrift server on a port, served in the background.
package com.ralvalor.platform.thrift.server;

import org.apache.thrift.TProcessor;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

public class ThriftServer {
    private final TServer server;

    private ThriftServer(TServer server) {
        this.server = server;
    }

    public static ThriftServer build(int port, TProcessor processor) throws TTransportException {
        TServerSocket socket = new TServerSocket(port);
        return new ThriftServer(new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor)));
    }

    public void start() {
        Thread t = new Thread(server::serve, "thrift-server");
        t.start();
    }

    public void stop() {
        server.stop();
    }
}
