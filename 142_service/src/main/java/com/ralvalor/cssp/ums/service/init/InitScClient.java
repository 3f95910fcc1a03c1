/*
 * Initializes the SC client once, passing the decoded file path of the classpath resource
 * sc_client_config.json to ScClientAPI.initClient.
 */
package com.ralvalor.cssp.ums.service.init;

import com.ralvalor.rcs.sc.client.api.ScClientAPI;

import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SC client 初始化
 *
 */
public class InitScClient {
    private static Logger logger = LoggerFactory.getLogger(InitScClient.class);

    private void init() {
        try {
            logger.info("开始初始化SC客户端");
            // getFile returns the URL-encoded path, for example with spaces written as %20, so it
            // is decoded as UTF-8 before being used as a file path.
            String url = URLDecoder.decode(InitScClient.class.getResource("/sc_client_config.json").getFile(), "UTF-8");
            ScClientAPI.initClient(url);
            logger.info("初始化SC客户端成功");
        } catch (Exception e) {
            // Failures are only logged and not rethrown, so startup continues without the client.
            logger.error("初始化SC客户端失败", e);
        }
    }

    public static void initScClient() {
        new InitScClient().init();
    }
}
