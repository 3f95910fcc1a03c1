/*
 * Sets up the microservice's plugins and starts its RPC provider. configPlugin reads db.properties
 * and registers a Druid pool plus a Nutz DAO plugin for each of the "db::pmc" and "db::ums"
 * databases, then a Spring plugin. afterStart tells the RPC paging converter which getters to read
 * from page results. It then starts a Netty provider using the address, port and thread count from
 * service.properties, or the class constants when a key is absent.
 */
package com.ralvalor.cssp.pmc.service;

import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.db.nutz.NutzDaoPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see MicroServiceConfig
 */
public class PMCConfig extends MicroServiceConfig {

    /**
     * Used only in afterStart, to report how the provider start turned out.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    /** ip */
    private static final String IP = "127.0.0.1";
    /** port */
    private static final int PORT = 6666;
    /** 最大工作线程数 */
    private static final int MAXWORKTHREAD = 100;
    
    
    /**
     * <p>配置微服务</p>
     *
     * @param me 存放微服务所有配置的Plugins
     */
    @Override
    public void configPlugin(Plugins me) {
        /** dateBase  */
        Prop prop = PropKit.use("db.properties");
        
        /** PMC config*/
        String pmcUrl = prop.get("pmc.jdbcUrl");
        // A missing or blank URL throws before any plugin is added to me.
        if(StrKit.isBlank(pmcUrl)){
            throw ServiceException.create("请在配置文件db.properties中添加pmc-jdbcUrl的配置", null);
        }
        
        /** PMC */
        String pmcUserName = prop.get("pmc.userName");
        if(StrKit.isBlank(pmcUserName)){
            throw ServiceException.create("请在配置文件db.properties中添加pmc-userName的配置", null);
        }
        
        /** PMC */
        String pmcPassword = prop.get("pmc.password");
        
        /** PMC druid数据源配置 */
        DruidPlugin pmcdbPlugin = new DruidPlugin(pmcUrl, pmcUserName, pmcPassword);
        
        // The pool is added ahead of the DAO plugin that is built on this same instance.
        me.add(pmcdbPlugin);
        
        /** PMC nutzDaoPlugin */
        NutzDaoPlugin daoPlugin = new NutzDaoPlugin("db::pmc" , pmcdbPlugin);
        // 关闭debug日志
        if (! prop.getBoolean("debug", true)) {
            daoPlugin.disableDebug();
        }
        me.add(daoPlugin);
        
        /** UMS config */
        String umsUrl = prop.get("ums.jdbcUrl");
        // The UMS checks repeat the PMC ones, but a throw here comes after both PMC plugins were
        // already added.
        if(StrKit.isBlank(umsUrl)){
            throw ServiceException.create("请在配置文件db.properties中添加ums-jdbcUrl的配置", null);
        }
        
        /** UMS */
        String umsUserName = prop.get("ums.userName");
        if(StrKit.isBlank(umsUserName)){
            throw ServiceException.create("请在配置文件db.properties中添加ums-userName的配置", null);
        }
        
        /** UMS */
        String umsPassword = prop.get("ums.password");
        
        /** ums druid数据源配置 */
        DruidPlugin umsDbPlugin = new DruidPlugin(umsUrl, umsUserName, umsPassword);
        
        me.add(umsDbPlugin);
        
        /** ums nutzDaoPlugin */
        NutzDaoPlugin umsDaoPlugin = new NutzDaoPlugin("db::ums" , umsDbPlugin);
        // 关闭debug日志
        if (! prop.getBoolean("debug", true)) {
            umsDaoPlugin.disableDebug();
        }
        me.add(umsDaoPlugin);
        
        /** SpringPlugin */
        String[] configLocations = { "classpath*:/META-INF/spring/applicationContext-*.xml", "classpath*:/applicationContext.xml" };
        // The Spring "classpath*:" prefix loads every matching file on all classpath entries, not
        // just the first one found.
        me.add(new SpringPlugin(configLocations));
    }

    /**
     * <p>微服务启动后的操作</p>
     * 1.指定分页时,各方法的提交名称
     * 2.启动PMC [ip:port]
     */
    @Override
    public void afterStart() {
        /** 指定分页时,各方法的提交名称 */
        PagingConverter.pageNoMethodName = "getPageNumber";
        // These are the getter names the converter calls on a page object to read its number,
        // size, totals and data list.
        PagingConverter.pageSizeMethodName = "getPageSize";
        PagingConverter.totalCountMethodName = "getRecordCount";
        PagingConverter.totalPageMethodName = "getPageCount";
        PagingConverter.dataListMethodName = "getList";
        
        /** 启动PMC [ip:port]*/
        Prop prop = PropKit.use("service.properties");
        String ip = prop.get("ip", IP);
        // For example, with no "port" key the provider listens on 6666.
        int port = prop.getInt("port", PORT);
        int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
        try {
            // The builder call sets the worker thread limit before start binds ip:port.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.debug("====>PMC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
        }
    }
}
