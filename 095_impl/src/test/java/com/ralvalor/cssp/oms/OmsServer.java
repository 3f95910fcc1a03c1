package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.microservice.Config;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Starts the OMS service once per test JVM (its own Config and settings, on a free port instead of
 * 7107 so that a running OMS is not in the way) and gives RPC proxies to it.
 */
public final class OmsServer {
    private static boolean started;

    /** Unlock uid of CARD0001 as amscore.sql adds it to the acs database (put back if acs was reloaded since). */
    public static void unlockUidRow() {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement st = c.createStatement()) {
            st.executeUpdate("INSERT IGNORE INTO t_terminal_unlock_code (n_id, c_unlock_code, c_card_uid, c_card_no) "
                    + "VALUES (101, 'UNLOCK-0101', 'UIDOMS0001', 'CARD0001')");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void start() {
        if (!started) {
            String port = String.valueOf(freePort());
            Properties settings = PropKit.use("service.properties").getProperties();
            settings.setProperty("port", port);
            settings.setProperty("rpc.oms.port", port);
            MicroService.me().init(new Config());
            started = true;
        }
    }

    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts a service the OMS calls from its own module (README command) when nothing listens on
     * its port yet; gives the process to stop afterwards, or null when it was already running.
     */
    public static Process startService(String module, int port) throws Exception {
        if (listening(port)) {
            return null;
        }
        Process p = new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", "compile", "exec:java")
                .redirectErrorStream(true).redirectOutput(new File("target/" + module + ".log")).start();
        for (int i = 0; i < 180 && !listening(port); i++) {
            Thread.sleep(1000);
        }
        return p;
    }

    public static void stop(Process p) {
        if (p != null) {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    /** Proxy through the RPC provider, as the service's callers use it. */
    public static <T> T refer(Class<T> iface) {
        start();
        return DefaultServiceRefer.getServiceRefer(iface);
    }

    /** A bean of the running service (the scheduled jobs). */
    public static <T> T bean(Class<T> type) {
        start();
        return SpringBeanUtil.getBean(type);
    }
}
