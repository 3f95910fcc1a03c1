/*
 * Starts another service with Maven from the parent of the working directory, unless something
 * already accepts TCP connections on its port, and stops it again later. ensure probes the port
 * with listening, then launches quiet offline mvn exec:java with all output going to a log file in
 * the temp directory. It polls every half second for up to 240 tries (about two minutes) and fails
 * early if the process dies. stop acts only when this instance launched the process: it destroys
 * the process and its descendants, waits for each to exit, then polls until the port is free.
 */
package com.ralvalor.cssp.key.api;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A program this test calls, run from its own module with its README start command
 * (mvn exec:java) unless it already listens on its port.
 */
class ServiceProcess {

    /**
     * Null when the port was already listening at ensure time, which turns stop into a no-op.
     */
    private final Process process;
    private final int port;

    private ServiceProcess(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    static boolean listening(int port) {
        try (Socket s = new Socket()) {
            // A refused connection, or none within 500 ms, falls into the catch and counts as not
            // listening.
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static ServiceProcess ensure(String module, int port) throws Exception {
        if (listening(port)) {
            return new ServiceProcess(null, port);
        }
        // The module path is resolved against the parent of user.dir, so the caller's working
        // directory must be a sibling module folder.
        File root = new File(System.getProperty("user.dir")).getParentFile();
        Process p = new ProcessBuilder("mvn", "-q", "-o", "-f", module + "/pom.xml", "exec:java")
                .directory(root).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), module + "-test-run.log")).start();
        for (int i = 0; i < 240 && !listening(port); i++) {
            if (!p.isAlive()) {
                throw new IllegalStateException(module + " exited; see " + module + "-test-run.log in the temp dir");
            }
            Thread.sleep(500);
        }
        if (!listening(port)) {
            p.destroy();
            throw new IllegalStateException(module + " did not listen on " + port);
        }
        return new ServiceProcess(p, port);
    }

    /** Stops the program if this test started it, and waits until its port is free. */
    void stop() throws Exception {
        if (process != null) {
            // Descendants are gathered before anything is destroyed, so child processes started
            // under mvn are stopped too and cannot keep the port open.
            java.util.List<ProcessHandle> all = new java.util.ArrayList<>();
            process.descendants().forEach(all::add);
            all.add(process.toHandle());
            for (ProcessHandle h : all) {
                h.destroy();
            }
            for (ProcessHandle h : all) {
                // Each handle gets up to 30 seconds; a TimeoutException from get propagates out of
                // stop.
                h.onExit().get(30, java.util.concurrent.TimeUnit.SECONDS);
            }
            // Up to 60 checks of 500 ms, about 30 seconds, for the port to close.
            for (int i = 0; i < 60 && listening(port); i++) {
                Thread.sleep(500);
            }
        }
    }
}
