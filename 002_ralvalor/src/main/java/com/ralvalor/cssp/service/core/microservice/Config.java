/*
 * Configures and starts the AMS microservice in two phases. configPlugin registers a Druid pool
 * with a Nutz DAO for the required ams database, then one pool-and-DAO pair for each name in
 * dbNames, then a Spring plugin. afterStart sets the paging getter names and loads
 * dictionary-driven order constants through a Spring bean. It then starts the SC message client
 * and binds the Netty RPC provider last, so the provider starts only if the constants loaded
 * without error.
 */
package com.ralvalor.cssp.service.core.microservice;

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

import com.rabbitmq.client.Channel;
import com.ralvalor.cssp.ams.assetmanager.service.callback.CallbackFactory;
import com.ralvalor.cssp.ams.assetmanager.utils.Constants;
import com.ralvalor.cssp.ams.system.business.IDicBusiness;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.log.analysis.format.sdk.log.LogSetting;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.net.BindException;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务启动配置类
 */
public class Config extends MicroServiceConfig {

    // 实例化日志类
    private Logger logger = LoggerFactory.getLogger(Config.class);

    //netty服务绑定ip地址
    public static final String IP = "127.0.0.1";

    //netty服务绑定端口
    public static final int PORT = 6666;

    //netty服务最大工作线程数
    public static final int MAXWORKTHREAD = 5000;


    /**
     * Reads db.properties. A blank ams.jdbcUrl or ams.userName stops configuration with a
     * ServiceException, while ams.password is passed on without any check.
     */
    @Override
    public void configPlugin(Plugins plugins) {
        /*
        数据库配置
         */
        Prop prop = PropKit.use("db.properties");
        String amsUrl = prop.get("ams.jdbcUrl");
        if (StrKit.isBlank(amsUrl)) {
            throw ServiceException.create("请在配置文件db.properties中添加ams-jdbcUrl的配置",null);
        }

        String amsUserName = prop.get("ams.userName");

        if (StrKit.isBlank(amsUserName)) {
            throw ServiceException.create("请在配置文件db.properties中添加ams-userName的配置",null);
        }

        String amsPassword = prop.get("ams.password");

        DruidPlugin amsdbPlugin = new DruidPlugin(amsUrl, amsUserName, amsPassword);
        plugins.add(amsdbPlugin);


        NutzDaoPlugin daoPlugin= new NutzDaoPlugin("db::ams",amsdbPlugin);
        // Debug output stays on unless debug is set to false, because a missing key counts as
        // true.
        if (!prop.getBoolean("debug", true)) {
            daoPlugin.disableDebug();
        }
        logger.debug(".....................运行库ams启动成功...");
        plugins.add(daoPlugin);

        // 其他nutz数据源（db::tpoms、db::u8），名称列在dbNames中，键为<name>.jdbcUrl/userName/password
        for (String name : StringUtils.split(prop.get("dbNames", ""), "|")) {
            // dbNames is split on the pipe character, so x|y gives sources db::x and db::y, built
            // from x.jdbcUrl and the matching keys. These keys get no blank check like the ams
            // ones. A missing dbNames splits to an empty array and adds no extra sources.
            DruidPlugin plugin = new DruidPlugin(prop.get(name + ".jdbcUrl"), prop.get(name + ".userName"), prop.get(name + ".password"));
            plugins.add(plugin);
            plugins.add(new NutzDaoPlugin("db::" + name, plugin));
        }


        /*
        把Spring包含到MicroService内
         */
        String[] configLocations = new String[]{

                "classpath*:/META-INF/spring/applicationContext-*.xml",
                "classpath*:/applicationContext.xml"
        };
        // Spring is registered after every data source plugin, as the last entry in the plugins
        // list.
        SpringPlugin springPlugin = new SpringPlugin(configLocations);
        plugins.add(springPlugin);
    }

    @Override
    public void afterStart() {

        // These are static names of the getters PagingConverter reads from page objects, so they
        // are set before the RPC provider starts serving.
        PagingConverter.pageNoMethodName = "getPageNo";
        PagingConverter.pageSizeMethodName = "getPageSize";
        PagingConverter.totalCountMethodName = "getTotalCount";
        PagingConverter.totalPageMethodName = "getTotalPage";
        PagingConverter.dataListMethodName = "getList";

        /*
         启动RPC服务
         */
        Prop prop = PropKit.use("service.properties");
        // Log server name falls back to AMS when log.server.name is absent.
        LogSetting.setServerName(prop.get("log.server.name", "AMS"));
        // loadOrderTypes fetches a Spring bean, so it relies on the Spring plugin registered in
        // configPlugin. Any exception it throws propagates, and the RPC provider below is then
        // never started.
        loadOrderTypes();
        // initSCServer catches and logs its own errors, so a messaging failure does not stop
        // startup.
        initSCServer(prop);
        String ip = prop.get("ip", IP);
        int port = prop.getInt("port", PORT);
        int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
        // A bind or interrupt failure is logged and rethrown, so startup fails instead of
        // running without an RPC server.
        try {
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.debug("=================>AMS服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            // Restores the interrupt flag before rethrowing so callers up the stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("线程异常", e);
        }
    }

    /**
     * 订单类型前缀和订单号长度（字典orderType：code为前缀，name为长度）、U8订单状态对应的激活类型（字典u8OrderActiveType）
     */
    private void loadOrderTypes() {
        // Entries are sorted into the two constants by parentCode, and entries under any other
        // parent are ignored.
        for (TDic dic : SpringBeanUtil.getBean(IDicBusiness.class).queryAllTopDicsOrderByparentCode()) {
            if ("orderType".equals(dic.getParentCode())) {
                // name must parse as an integer. Code P with name 12 maps P to 12 as a
                // prefix-to-length pair, but a non-numeric name throws NumberFormatException and
                // aborts afterStart.
                Constants.CUSTOMER_ORDER_TYPE.put(dic.getCode(), Integer.valueOf(dic.getName()));
            } else if ("u8OrderActiveType".equals(dic.getParentCode())) {
                Constants.U8_ORDER_ACTIVETYPE.put(dic.getCode(), dic.getName());
            }
        }
    }

    /**
     * SC消息客户端：订阅备份卡状态变更主题，消息交给CallbackFactory中注册的业务回调
     */
    private void initSCServer(Prop prop) {
        try {
            // The broker address is sc.ip and sc.port joined with a colon. Missing keys are not
            // checked here, and any failure in this block is only logged.
            MQSetting.init(prop.get("sc.app.username"), prop.get("sc.app.password"), prop.get("sc.ip") + ":" + prop.get("sc.port"), prop.get("sc.app.identify"));
            // Subscribes to the single topic Constants.TPPIC_BACKUPCARDUSED.
            MQSetting.initChanel(Arrays.asList(Constants.TPPIC_BACKUPCARDUSED));
            MQSetting.registAction(new ReceivedAction() {
                @Override
                public void delivery(Msg msg, long deliveryTag, Channel channel, boolean autoAck) {
                    try {
                        // The callback is chosen by msg.type. An exception from the lookup or from
                        // processing is logged per message, so later deliveries still reach this
                        // action.
                        CallbackFactory.getCallback(msg.type).process(msg);
                    } catch (Exception e) {
                        logger.error(String.format(" %s 主题消费失败", msg.type), e);
                    }
                }
            });
        } catch (Exception e) {
            logger.error("SC客户端初始化失败", e);
        }
    }
}
