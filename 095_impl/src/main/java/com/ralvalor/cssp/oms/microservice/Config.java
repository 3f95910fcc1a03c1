/*
 * Configures and starts the OMS microservice. configPlugin registers a Druid pool and a Nutz DAO
 * for each database named in db.properties, plus a Spring plugin. afterStart sets the paging
 * getter names, registers the RPC services this code calls and starts the Netty provider. The DAO
 * names registered here, "db::<name>", are the keys the service classes pass to Dao.use.
 */
package com.ralvalor.cssp.oms.microservice;

import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.db.nutz.NutzDaoPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** OMS service (code "oms"): its databases, Spring, the RPC services it calls and its provider (as 002 Config). */
public class Config extends MicroServiceConfig {
    private Logger logger = LoggerFactory.getLogger(Config.class);
    /**
     * These are the defaults for the provider, and for each called service, when
     * service.properties omits the address, port or worker count.
     */
    public static final String IP = "127.0.0.1";
    public static final int PORT = 6666;
    public static final int MAXWORKTHREAD = 5000;

    @Override
    public void configPlugin(Plugins plugins) {
        Prop prop = PropKit.use("db.properties");
        // One nutz DAO "db::<name>" per database the OMS code reads (OMS.java names).
        for (String db : prop.get("dbnames", "oms").split(",")) {
            // Trimming allows spaces in the list: "oms, ums" yields "db::oms" and "db::ums". With
            // no dbnames key, only oms is set up.
            db = db.trim();
            String url = prop.get(db + ".jdbcUrl");
            // A database without a jdbcUrl stops startup with a ServiceException that names the
            // missing key.
            if (StrKit.isBlank(url)) {
                throw ServiceException.create("请在配置文件db.properties中添加" + db + ".jdbcUrl的配置", null);
            }
            DruidPlugin dbPlugin = new DruidPlugin(url, prop.get(db + ".userName"), prop.get(db + ".password"));
            // The pool is added before the DAO that wraps it.
            plugins.add(dbPlugin);
            NutzDaoPlugin daoPlugin = new NutzDaoPlugin("db::" + db, dbPlugin);
            // Debug stays on unless debug=false is set.
            if (!prop.getBoolean("debug", true)) {
                daoPlugin.disableDebug();
            }
            plugins.add(daoPlugin);
        }
        // META-INF/spring only (as 047/061/098), so a web app's applicationContext.xml on the same
        // class path is not taken in.
        String[] configLocations = new String[]{
                "classpath*:/META-INF/spring/applicationContext-*.xml"
        };
        plugins.add(new SpringPlugin(configLocations));
    }

    @Override
    public void afterStart() {
        // These are set before the provider starts, so paging conversion uses these getter names
        // from its first call.
        PagingConverter.pageNoMethodName = "getPageNo";
        PagingConverter.pageSizeMethodName = "getPageSize";
        PagingConverter.totalCountMethodName = "getTotalCount";
        PagingConverter.totalPageMethodName = "getTotalPage";
        PagingConverter.dataListMethodName = "getList";

        Prop prop = PropKit.use("service.properties");
        // Services called: ums, key, and "oms" itself (IDeviceService inside the service).
        for (String code : prop.get("rpc.services", "ums|key|oms").split("\\|")) {
            Service service = new Service();
            service.setAddr(prop.get("rpc." + code + ".ip", IP));
            service.setPort(prop.getInt("rpc." + code + ".port", PORT));
            service.setTimeoutMillis(prop.getLong("rpc." + code + ".timeoutMillis", 10000L));
            ServicePool.addService(code, service);
        }

        String ip = prop.get("ip", IP);
        int port = prop.getInt("port", PORT);
        int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
        try {
            // Binds the ip and port and starts the provider; a port already in use raises
            // BindException.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.debug("=================>OMS服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw ServiceException.create("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            // Restores the interrupt flag before rethrowing, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw ServiceException.create("线程异常", e);
        }
    }
}
