package com.ralvalor.cssp.config.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralvalor.cssp.config.server.api.IConfigService;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the config server started from its own Config, called over RPC as "config".
 */
public class ConfigServerTest {

    private static IConfigService service;
    private static File configFile;

    @BeforeClass
    public static void start() throws Exception {
        // The web.root system property must be set, because new File(null) throws
        // NullPointerException; mkdirs creates the directory if it is absent.
        File root = new File(System.getProperty("web.root"));
        root.mkdirs();
        configFile = new File(root, "config.properties");
        try (FileWriter w = new FileWriter(configFile)) {
            // This is the baseline content the tests rely on: timeout 300 and length 6.
            w.write("authcode.timeout=300\nauthcode.length=6\n");
        }
        MicroService.me().init(new Config());
        Service rpc = new Service();
        rpc.setAddr("127.0.0.1");
        rpc.setPort(7111);
        ServicePool.addService("config", rpc);
        service = DefaultServiceRefer.getServiceRefer(IConfigService.class);
    }

    @Test
    public void updateMergesIntoFileAndGetReadsItBack() {
        Map<String, String> update = new HashMap<String, String>();
        update.put("authcode.timeout", "600");
        update.put("sms.tempid", "T1");
        // The update changes one existing key and adds a new one.
        assertEquals(IConfigService.UPDATE_CONFIG_SUCCESS, service.updateConfig(update));

        Map<String, String> config = service.getConfig();
        assertEquals("600", config.get("authcode.timeout"));
        assertEquals("T1", config.get("sms.tempid"));
        // authcode.length was not in the update, yet it still reads 6, so an update merges into
        // the file rather than replacing it.
        assertEquals("6", config.get("authcode.length"));
    }

    @Test
    public void emptyUpdateIsRejected() {
        try {
            service.updateConfig(Collections.<String, String>emptyMap());
            // Reaching this line means no exception was thrown, which fails the test.
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("no params.", e.getMessage());
        }
    }

    @Test
    public void missingFileGivesServiceException() {
        // The file is deleted so that getConfig cannot read it.
        configFile.delete();
        try {
            service.getConfig();
            fail();
        } catch (ServiceException e) {
            assertEquals(0, e.getCode());
        } finally {
            // The baseline file is written again so tests run after this one still find it, in
            // whatever order JUnit runs them; any write error is ignored.
            configFile = new File(configFile.getPath());
            try (FileWriter w = new FileWriter(configFile)) {
                w.write("authcode.timeout=300\nauthcode.length=6\n");
            } catch (Exception ignored) {
            }
        }
    }
}
