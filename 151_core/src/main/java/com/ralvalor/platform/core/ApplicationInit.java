/*
 * Starts the process from system.properties in a fixed order. It starts the Netty RPC provider,
 * then registers each outbound RPC service in ServicePool. Next it opens the external database
 * pool under the DAO name "at_ext_db", sets up the SC message client, and initialises the pn and
 * nps clients. initialize reads the properties once and passes the same Prop to each helper. A
 * bind failure or interrupt while the provider starts exits the JVM with status 1, while a blank
 * external JDBC url or username surfaces as a ServiceException.
 */
package com.ralvalor.platform.core;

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
import com.ralvalor.pn.sdk.PnService;
import com.ralvalor.sc.client.core.MQSetting;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationInit {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);


    /**
     * 系统初始化
     * <p>
     * 启动Netty，开放业务接口
     * 消费外部业务接口
     * 链接外部数据库
     * 链接SC
     */
    public static void initialize() {
        //加载系统配置文件
        Prop systemProp = PropKit.use("system.properties");

        String ip = systemProp.get("rpc.ip", "127.0.0.1");
        int port = systemProp.getInt("rpc.port", 6666);
        //最大工作线程数
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", 50);
        //1. 启动Netty，开放业务接口
        try {
            ProviderStarter.NETTY
                    .setMaxWorkThread(maxWorkThread)
                    .start(ip, port);
            // The log line reports the address the provider was started on, not a value read back
            // from Netty.
            logger.info("====>AT合并版RPC服务{}:{}启动成功，最大工作线程数为{}个！", new Object[]{ip, port, maxWorkThread});
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            System.exit(1);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            System.exit(1);
        }
        //2. 消费外部业务接口
        Service rpcService = null;
        // rpc.services lists names separated by "|". For example, "crm|bill" yields crm and bill,
        // and their addresses come from rpc.crm.ip, rpc.crm.port, rpc.bill.ip and rpc.bill.port.
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
        for (String service : services) {
            rpcService = new Service();
            rpcService.setAddr(systemProp.get("rpc." + service + ".ip"));
            rpcService.setPort(systemProp.getInt("rpc." + service + ".port"));
            // The timeout is set only when its key exists; otherwise the Service keeps whatever
            // value it already holds.
            if (systemProp.containsKey("rpc." + service + ".timeoutMillis")) {
                rpcService.setTimeoutMillis(systemProp.getLong("rpc." + service + ".timeoutMillis"));
            }
            // Each Service is registered under the bare name from rpc.services, the same key used
            // in its property names.
            ServicePool.addService(service, rpcService);
            logger.debug("注册（{}==>{}:{}）成功", new Object[]{service, rpcService.getAddr(), rpcService.getPort()});
        }

//        3.链接外部数据库
        initExtDb(systemProp);

//        链接SC
        initSC(systemProp);

//        初始化pn客户端
        initPn(systemProp);

    }

    private static void initExtDb(Prop systemProp) {
        String extUrl = systemProp.get("ext.jdbc.url");
        if (StrKit.isBlank(extUrl)) {
            throw ServiceException.create("请在配置文件system.properties中添加ext.jdbc.url的配置");
        }
        String extUserName = systemProp.get("ext.jdbc.username");
        if (StrKit.isBlank(extUserName)) {
            throw ServiceException.create("请在配置文件system.properties中添加ext.jdbc.username的配置");
        }
        String extPassword = systemProp.get("ext.jdbc.password");
        // Unlike the url and username, the password is not checked, so a blank value is passed
        // straight to the pool.
        C3p0Plugin dbPlugin = new C3p0Plugin(extUrl, extUserName, extPassword);
        // The pool holds at least 1 connection, opens with 2 and grows to at most 5.
        dbPlugin.setMinPoolSize(1);
        dbPlugin.setInitialPoolSize(2);
        dbPlugin.setMaxPoolSize(5);
        dbPlugin.start();
        // The c3p0 pool must be started before the DaoPlugin that wraps it is started.
        DaoPlugin daoPlugin = new DaoPlugin("at_ext_db", dbPlugin);
        daoPlugin.start();
    }

    private static void initSC(Prop systemProp) {
        String mqUrl = systemProp.get("sc.ip") + ":" + systemProp.getInt("sc.port");
        MQSetting.init(systemProp.get("sc.app.username"), systemProp.get("sc.app.password"), mqUrl, "at");
        MQSetting.setThreadSize(5);
        MQSetting.setAutoAck(false);
        MQSetting.setCodec("gson");
    }

    private static void initPn(Prop systemProp) {
        // The pn port is passed as a string, while the nps port below is parsed as an int.
        PnService.init(systemProp.get("pn.ip"),systemProp.get("pn.port"),systemProp.get("pn.appId"));
        // the contact module's pushes go through the nps client
        PnClient.init(systemProp.get("nps.ip"), systemProp.getInt("nps.port"), systemProp.get("nps.caller"), systemProp.get("nps.sender"));
        logger.info("初始化pn客户端成功");
    }
}
