/*
 * Boots the contact service inside the microservice framework. configPlugin reads
 * system.properties once and passes the same Prop through each setup step in a fixed order. It
 * sets the static host id, starts the Netty RPC provider and registers into ServicePool each
 * downstream RPC service named in rpc.services. It then sets up the ID generator client, the ext
 * database pool, the MQ client, the push client and the IM client. Failures in the RPC, ID, push
 * and IM steps end the process through System.exit, while a blank ext database URL or username
 * throws ServiceException instead.
 */
package com.ralvalor.cssp.contact;

import com.ralvalor.cssp.account.exception.config.Config;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.im.client.ImSender;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.DaoPlugin;
import com.ralvalor.platform.microservice.db.c3p0.C3p0Plugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.sc.client.core.MQSetting;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactConfig extends MicroServiceConfig {

    private final static Logger logger = LoggerFactory.getLogger(ContactConfig.class);

    @Override
    public void configPlugin(Plugins plugins) {
        //初始化主机ID
        Prop systemProp = PropKit.use("system.properties");
        // Written into the static Config.HOST_ID; falls back to contact-server when hostId is not
        // set.
        Config.HOST_ID = systemProp.get("hostId", "contact-server");

        //初始化RPC-Server
        String ip = systemProp.get("rpc.ip", "127.0.0.1");
        // When the keys are absent, the provider binds the loopback address on port 6666 with at
        // most 50 worker threads.
        int port = systemProp.getInt("rpc.port", 6666);
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", 50);
        // Only BindException (port in use or address not local) and InterruptedException are
        // caught here; both log and exit with status 1, and any other exception propagates out of
        // configPlugin.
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
        // StringUtils.split treats "|" as a separator and drops empty tokens, so
        // rpc.services=user|group||push yields three names; a null value yields null.
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
        for (String service : services) {
            // Each name gets a new Service; for the name user, the address and port come from
            // rpc.user.ip and rpc.user.port.
            rpcService = new Service();
            rpcService.setAddr(systemProp.get("rpc." + service + ".ip"));
            rpcService.setPort(systemProp.getInt("rpc." + service + ".port"));
            // The timeout is set only when the key exists; otherwise the Service keeps whatever
            // timeout it was constructed with.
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

        // The MQ, push and IM clients come after the ext database, so a ServiceException from
        // initExtDb stops configPlugin before any of them is set up.
        initSC(systemProp);

        initPn(systemProp);

        initIm(systemProp);
    }

    /**
     * All setup happens in configPlugin, so nothing is left to do once the framework has started.
     */
    @Override
    public void afterStart() {
        //不做任何事情
    }

    /**
     * 初始化扩展库
     */
    private static void initExtDb(Prop systemProp) {
        // The URL and username must be non-blank or startup aborts with ServiceException; the
        // password is passed on without a check.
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

        // The pool opens 2 connections at first, keeps at least 1 and never grows past 5.
        dbPlugin.setMinPoolSize(1);
        dbPlugin.setInitialPoolSize(2);
        dbPlugin.setMaxPoolSize(5);
        //添加数据库插件
        dbPlugin.start();
        // The pool is started before it is wrapped in a DaoPlugin named contact_ext_db.
        DaoPlugin daoPlugin = new DaoPlugin("contact_ext_db", dbPlugin);
        daoPlugin.start();
    }


    /**
     * 初始化ID
     */
    private static void initID(Prop systemProp) {
        // Both id.ip and id.port are required; a blank host or a missing port ends the process
        // with status 0 before IdGenUtil is called.
        String idHost = systemProp.get("id.ip");
        Integer idPort = systemProp.getInt("id.port");
        if (StringUtils.isBlank(idHost) || idPort == null) {
            logger.error("missing id config.");
            System.exit(0);
        }
        // No result of IdGenUtil.init is checked, so only an exception counts as a failure here.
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
        // Host, port and appId are not checked beforehand; a false result from ImSender.init or
        // any exception it throws ends the process with status 0.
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
        // Logs the MQ host, port, username and app name, but not the password.
        String username = systemProp.get("sc.username");
        String qname = systemProp.get("sc.app");
        logger.info("rabbit mq config info host:{}, port:{},uname:{},qname:{}",systemProp.get("sc.host"), systemProp.getInt("sc.port"), username, qname);
        // The broker address is host and port joined by a colon; for example, sc.host=mq-host and
        // sc.port=5672 give mq-host:5672.
        String mqUrl = systemProp.get("sc.host") + ":" + (systemProp.getInt("sc.port"));
        MQSetting.init(systemProp.get("sc.username"), systemProp.get("sc.password"), mqUrl, systemProp.get("sc.app"));
        // Fixed client settings: 5 threads, automatic acknowledgement on and the gson codec.
        MQSetting.setThreadSize(5);
        MQSetting.setAutoAck(true);
        MQSetting.setCodec("gson");
    }

    /**
     * 初始化NPS
     */
    private static void initPn(Prop systemProp) {
        // nps.ip and nps.port are required; the caller and sender ids both default to atp_frd when
        // absent.
        String npsIp = systemProp.get("nps.ip");
        Integer npsPort = systemProp.getInt("nps.port");
        String npsCaller = systemProp.get("nps.caller", "atp_frd");
        String senderId = systemProp.get("nps.sender", "atp_frd");
        // A blank ip or a missing port exits with status 0 before PnClient.init runs.
        if(StringUtils.isBlank(npsIp) || npsPort == null) {
            logger.error("missing nps config.");
            System.exit(0);
        }
        try {
            // PnClient.init signals failure either by returning false or by throwing; both paths
            // exit with status 0.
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
