// Stand-in for the HTTP file agent that the account web API uploads avatars to: POST /fileagent/queryUrl answers
// {"code":"00","respData":{"uploadUrl":"https://<host>/fileagent/<fileId>"}}; POST /fileagent/<fileId> with an
// "xmlData" header stores the body under the given folder and answers with an "xmlData" header
// <FileInfo><Code>00</Code></FileInfo> (01 for a file id it never issued); GET /fileagent/download/<fileId>/...
// returns the stored bytes.
package com.ralvalor.stubs.fileagent;

import com.ralvalor.stubs.fileserver.FileServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileAgent {
    private final HttpServer server;
    private final Path dir;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    private FileAgent(int port, Path dir) throws IOException {
        this.dir = Files.createDirectories(dir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fileagent/", this::handle);
        server.start();
    }

    public static FileAgent start(int port, Path dir) throws IOException {
        return new FileAgent(port, dir);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().substring("/fileagent/".length()).split("/");
            if ("GET".equals(ex.getRequestMethod()) && path.length > 1 && "download".equals(path[0])) {
                FileServer.send(ex, dir, path[1]);
            } else if ("queryUrl".equals(path[0])) {
                ex.getRequestBody().readAllBytes();
                String id = UUID.randomUUID().toString().replace("-", "");
                issued.add(id);
                String host = ex.getRequestHeaders().getFirst("Host");
                reply(ex, "{\"code\":\"00\",\"respData\":{\"uploadUrl\":\"https://" + host + "/fileagent/" + id + "\"}}");
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                boolean known = issued.remove(path[0]) && ex.getRequestHeaders().getFirst("xmlData") != null;
                if (known) {
                    Files.write(dir.resolve(path[0]), body);
                }
                ex.getResponseHeaders().add("xmlData", "<FileInfo><Code>" + (known ? "00" : "01") + "</Code></FileInfo>");
                reply(ex, "");
            }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** args: port folder */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("file agent on 127.0.0.1:" + args[0]);
    }
}
