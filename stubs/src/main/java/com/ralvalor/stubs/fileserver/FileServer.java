// Stand-in for the file server that the open platform uploads files to: multipart POST /files/ (fields
// "perm" and "file") stores the file under the given folder and answers {"errorCode":"","filename","fileid"};
// GET /files/<fileid> returns the stored bytes; GET /files/group.../<id> returns a file of the FastDFS stand-in's
// store (its default folder), as the real file server serves the FastDFS file ids.
package com.ralvalor.stubs.fileserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.fastdfs.client.sdk.FastDfsClientBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FileServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final HttpServer server;
    private final Path dir;

    private FileServer(int port, Path dir) throws IOException {
        this.dir = Files.createDirectories(dir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/", this::handle);
        server.start();
    }

    public static FileServer start(int port, Path dir) throws IOException {
        return new FileServer(port, dir);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else {
                String name = ex.getRequestURI().getPath().substring("/files/".length());
                send(ex, name.startsWith("group") ? FastDfsClientBuilder.DEFAULT_DIR : dir, name);
            }
        } finally {
            ex.close();
        }
    }

    /** Answers with the stored file of that name in the folder, or 404. */
    public static void send(HttpExchange ex, Path dir, String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> reply = new LinkedHashMap<>();
        try {
            for (FileItem item : new FileUpload(new DiskFileItemFactory()).parseRequest(context(ex))) {
                if (!item.isFormField()) {
                    String name = Paths.get(item.getName()).getFileName().toString();
                    String fileid = UUID.randomUUID().toString().replace("-", "") + "_" + name;
                    Files.write(dir.resolve(fileid), item.get());
                    reply.put("errorCode", "");
                    reply.put("filename", name);
                    reply.put("fileid", fileid);
                }
            }
            if (reply.isEmpty()) {
                reply.put("errorCode", "no_file");
            }
        } catch (Exception e) {
            reply.put("errorCode", "bad_request");
        }
        byte[] body = JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static RequestContext context(HttpExchange ex) {
        return new RequestContext() {
            public String getCharacterEncoding() { return "UTF-8"; }
            public String getContentType() { return ex.getRequestHeaders().getFirst("Content-Type"); }
            public int getContentLength() { return -1; }
            public InputStream getInputStream() { return ex.getRequestBody(); }
        };
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8199;
        Path dir = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/fileserver");
        start(port, dir);
        System.out.println("file server on 127.0.0.1:" + port + " storing in " + dir);
    }
}
