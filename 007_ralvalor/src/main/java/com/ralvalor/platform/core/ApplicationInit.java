/*
 * Starts the process-wide servers and clients from system.properties in one static call.
 * initialize loads the Prop once and passes it through each step in order. It sets the static host
 * id, starts the Netty RPC provider and fills ServicePool with the downstream services listed in
 * rpc.services. It then sets up the ID generator client, the ext database pool, the MQ client, the
 * push client and the IM client. The RPC, ID, push and IM steps call System.exit on failure, while
 * a blank ext database URL or username throws ServiceException out of initialize and skips the
 * remaining steps.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.account.exception.config.Config;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.im.client.ImSender;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.DaoPlugin;
import com.ralvalor.platform.microservice.db.c3p0.C3p0Plugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.sc.client.core.MQSetting;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationInit {

    private final static Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

    public static void initialize() {
        //初始化主机ID
        Prop systemProp = PropKit.use("system.properties");
        // Stored in the static Config.HOST_ID, defaulting to contact-server when hostId is absent.
        Config.HOST_ID = systemProp.get("hostId", "contact-server");

        //初始化RPC-Server
        String ip = systemProp.get("rpc.ip", "127.0.0.1");
        // Defaults are port 6666 on the loopback address with a limit of 50 worker threads.
        int port = systemProp.getInt("rpc.port", 6666);
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", 50);
        // The thread limit is set on the NETTY provider before start binds it; a bind or interrupt
        // failure exits with status 1.
        try {
            ProviderStarter.NETTY
                    .setMaxWorkThread(maxWorkThread)
                    .start(ip, port);
            logger.info("RPC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            System.exit(1);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            System.exit(1);
        }

        //注册所有服务地址
        Service rpcService = null;
        // Names are split on "|" with empty tokens dropped; for example, "user|group" registers
        // user and group.
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
        for (String service : services) {
            rpcService = new Service();
            rpcService.setAddr(systemProp.get("rpc." + service + ".ip"));
            rpcService.setPort(systemProp.getInt("rpc." + service + ".port"));
            // The optional per-service key, for example rpc.user.timeoutMillis, is applied only
            // when present.
            if (systemProp.containsKey("rpc." + service + ".timeoutMillis")) {
                rpcService.setTimeoutMillis(systemProp.getLong("rpc." + service + ".timeoutMillis"));
            }
            ServicePool.addService(service, rpcService);
            logger.debug("注册（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
        }

        //初始化配置id客户端
        initID(systemProp);

        //初始化扩展库
        initExtDb(systemProp);

        // These three clients run after initExtDb, so they are not set up if the ext database
        // configuration is rejected.
        initSC(systemProp);

        initPn(systemProp);

        initIm(systemProp);
    }

    /**
     * 初始化扩展库
     */
    private static void initExtDb(Prop systemProp) {
        // The URL and username must be non-blank, otherwise ServiceException is thrown; the
        // password is not checked.
        String extUrl = systemProp.get("ext.jdbc.url");
        if (StrKit.isBlank(extUrl)) {
            throw ServiceException.create("请在配置文件system.properties中添加ext.jdbc.url的配置");
        }
        String extUserName = systemProp.get("ext.jdbc.username");
        if (StrKit.isBlank(extUserName)) {
            throw ServiceException.create("请在配置文件system.properties中添加ext.jdbc.username的配置");
        }
        String extPassword = systemProp.get("ext.jdbc.password");
        C3p0Plugin dbPlugin = new C3p0Plugin(extUrl, extUserName, extPassword);

        // The pool starts with 2 connections and stays between 1 and 5.
        dbPlugin.setMinPoolSize(1);
        dbPlugin.setInitialPoolSize(2);
        dbPlugin.setMaxPoolSize(5);
        //添加数据库插件
        dbPlugin.start();
        // The started pool is handed to a DaoPlugin named contact_ext_db.
        DaoPlugin daoPlugin = new DaoPlugin("contact_ext_db", dbPlugin);
        daoPlugin.start();
    }


    /**
     * 初始化ID
     */
    private static void initID(Prop systemProp) {
        // A blank id.ip or a missing id.port stops the process with status 0.
        String idHost = systemProp.get("id.ip");
        Integer idPort = systemProp.getInt("id.port");
        if (StringUtils.isBlank(idHost) || idPort == null) {
            logger.error("missing id config.");
            System.exit(0);
        }
        // Any exception from IdGenUtil.init ends the process with status 0; its result is not
        // checked.
        try {
            IdGenUtil.init(idHost, idPort);
        } catch (Exception e) {
            logger.error("Init push client error", e);
            System.exit(0);
        }
    }

    /**
     * 初始化即时通讯客户端（IM）
     */
    public static void initIm(Prop systemProp) {
        // There is no pre-check; either a false result or an exception from ImSender.init exits
        // with status 0.
        String imHost = systemProp.get("im.ip");
        int imPort = systemProp.getInt("im.port");
        String appId = systemProp.get("appId");
        try {
            if (ImSender.init(imHost, imPort, appId)) {
                logger.info("Init im client success, im ip:{}, im port:{}.", imHost, imPort);
            } else {
                logger.error("Init im client error, please check im configs.");
                System.exit(0);
            }
        } catch (Exception e) {
            logger.error("Init im client error", e);
            System.exit(0);
        }
    }

    /**
     * 初始化MQServer
     */
    private static void initSC(Prop systemProp) {
        // Builds host:port; for example, mq-host and 5672 give mq-host:5672.
        String mqUrl = systemProp.get("sc.host") + ":" + (systemProp.getInt("sc.port"));
        MQSetting.init(systemProp.get("sc.username"), systemProp.get("sc.password"), mqUrl, systemProp.get("sc.app"));
        MQSetting.setThreadSize(5);
        // Automatic acknowledgement is switched off for this MQ client, with 5 threads and the
        // gson codec.
        MQSetting.setAutoAck(false);
        MQSetting.setCodec("gson");
    }

    /**
     * 初始化NPS
     */
    private static void initPn(Prop systemProp) {
        // The caller and sender ids default to atp_frd; the ip and port have no default.
        String npsIp = systemProp.get("nps.ip");
        Integer npsPort = systemProp.getInt("nps.port");
        String npsCaller = systemProp.get("nps.caller", "atp_frd");
        String senderId = systemProp.get("nps.sender", "atp_frd");
        if (StringUtils.isBlank(npsIp) || npsPort == null) {
            logger.error("missing nps config.");
            System.exit(0);
        }
        try {
            // A false return or an exception from PnClient.init both exit with status 0.
            if (PnClient.init(npsIp, npsPort, npsCaller, senderId)) {
                logger.info("init pn client success, pn ip:{}, pn port:{}.", npsIp, npsPort);
            } else {
                logger.error("Init pn client error, please check nps configs.");
                System.exit(0);
            }
        } catch (Exception e) {
            logger.error("Init push client error", e);
            System.exit(0);
        }
    }
}
