// Stand-in for the maker's id generator client: it hands on to this project's own id generator, the
// "generatekey" RPC service (IGeneratedKeyService.generateId) at the given address, so ids are unique
// and increasing per sequence name.
package com.ralvalor.idgenclient.start;

import com.ralvalor.platform.rpc.RpcProtocol;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class IDGClient {
    private static final String SERVICE = "com.ralvalor.cssp.generated.service.IGeneratedKeyService";
    private final String ip;
    private final int port;

    public IDGClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public boolean init(long logIndex) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void shutDown(long logIndex) {
    }

    public long getId(long logIndex, String name, Object extra) {
        RpcProtocol.Request request = new RpcProtocol.Request(SERVICE, "generateId", new Class<?>[]{String.class},
                new Object[]{name});
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 5000);
            socket.setSoTimeout(5000);
            RpcProtocol.write(socket.getOutputStream(), request);
            RpcProtocol.Response response = (RpcProtocol.Response) RpcProtocol.read(socket.getInputStream(),
                    IDGClient.class.getClassLoader());
            if (response.error != null) {
                throw new IllegalStateException("id generation failed", response.error);
            }
            return ((Number) response.value).longValue();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("id generator at " + ip + ":" + port + " unreachable", e);
        }
    }
}
