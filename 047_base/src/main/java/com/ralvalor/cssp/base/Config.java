/*
 * Sets up and starts a microservice from two property files. configPlugin registers four Druid
 * connection pools (acs, ums, ras, amscore), each wrapped in a named DbUtilsPlugin, and then a
 * Spring context. afterStart starts the RPC provider, registers remote RPC services and shared
 * static constants, subscribes to message-center channels with a callback chosen by message type,
 * loads caches, and reads config.properties. afterStart reads the systemProp field that
 * configPlugin assigns, so configPlugin must run first. main is a standalone client that calls a
 * remote asset service and prints the results.
 */
package com.ralvalor.cssp.base;

import com.rabbitmq.client.Channel;
import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.bean.asset.ProductAsset;
import com.ralvalor.cssp.ras.cache.AccountCache;
import com.ralvalor.cssp.ras.service.Constant;
import com.ralvalor.cssp.ums.service.Constants;
import com.ralvalor.cssp.ums.service.callback.CallbackFactory;
import com.ralvalor.cssp.ums.service.init.InitMdmCache;
import com.ralvalor.cssp.ums.service.init.InitUserInfoCache;
import com.ralvalor.log.analysis.format.sdk.log.LogSetting;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.DbUtilsPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;
import java.net.BindException;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Assigned in configPlugin and read again in afterStart, so one loaded system.properties
     * serves both phases; if afterStart ran before configPlugin it would be null.
     */
    private Prop systemProp;

    @Override
    public void configPlugin(Plugins me) {
        systemProp = PropKit.use("system.properties");

        // acs
        String url = systemProp.get("jdbc.acs.url");
        // Only the URL and username are required; a missing password is passed to the pool as it
        // is, and the same check order is repeated for every database below.
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.acs.url的配置");
        }
        String userName = systemProp.get("jdbc.acs.username");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.acs.username的配置");
        }
        String password = systemProp.get("jdbc.acs.password");
        // Initial size, minimum idle and maximum active counts come from per-database keys with no
        // default supplied here.
        DruidPlugin dbPlugin = new DruidPlugin(url, userName, password)
                .set(systemProp.getInt("jdbc.acs.initialSize"),
                        systemProp.getInt("jdbc.acs.minIdle"),
                        systemProp.getInt("jdbc.acs.maxActive"));
        me.add(dbPlugin);
        // Each DbUtilsPlugin takes the pool created just above, so the pool and its wrapper must
        // be added as a pair before the variable is reused for the next database.
        me.add(new DbUtilsPlugin("db::acs", dbPlugin));

        // ums
        url = systemProp.get("jdbc.ums.url");
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.ums.url的配置");
        }
        userName = systemProp.get("jdbc.ums.username");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.ums.username的配置");
        }
        password = systemProp.get("jdbc.ums.password");
        dbPlugin = new DruidPlugin(url, userName, password)
                .set(systemProp.getInt("jdbc.ums.initialSize"),
                        systemProp.getInt("jdbc.ums.minIdle"),
                        systemProp.getInt("jdbc.ums.maxActive"));
        me.add(dbPlugin);
        me.add(new DbUtilsPlugin("db::ums", dbPlugin));

        // ras
        url = systemProp.get("jdbc.ras.url");
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.ras.url的配置");
        }
        userName = systemProp.get("jdbc.ras.username");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.ras.username的配置");
        }
        password = systemProp.get("jdbc.ras.password");
        dbPlugin = new DruidPlugin(url, userName, password)
                .set(systemProp.getInt("jdbc.ras.initialSize"),
                        systemProp.getInt("jdbc.ras.minIdle"),
                        systemProp.getInt("jdbc.ras.maxActive"));
        me.add(dbPlugin);
        // The ras pool is registered under the name RAS, not with the db:: prefix the other three
        // use, so code looking it up must use that exact string.
        me.add(new DbUtilsPlugin("RAS", dbPlugin));

        // amscore
        url = systemProp.get("jdbc.amscore.url");
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.amscore.url的配置");
        }
        userName = systemProp.get("jdbc.amscore.username");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.amscore.username的配置");
        }
        password = systemProp.get("jdbc.amscore.password");
        dbPlugin = new DruidPlugin(url, userName, password)
                .set(systemProp.getInt("jdbc.amscore.initialSize"),
                        systemProp.getInt("jdbc.amscore.minIdle"),
                        systemProp.getInt("jdbc.amscore.maxActive"));
        me.add(dbPlugin);
        me.add(new DbUtilsPlugin("db::amscore", dbPlugin));

        // 加载spring
        String[] configLocations = new String[]{"classpath*:/META-INF/spring/applicationContext-*.xml"};
        // The classpath*: prefix loads every matching applicationContext-*.xml under
        // META-INF/spring from every classpath entry. Spring is added after all four pools.
        me.add(new SpringPlugin(configLocations));
    }

    @Override
    public void afterStart() {
        String ip = systemProp.get("rpc.ip");
        int port = systemProp.getInt("rpc.port");
        // Defaults to 100 worker threads when the key is absent; ip and port have no default.
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", 100);
        // A bind failure stops startup. An interrupt is logged and keeps the thread's interrupt
        // flag set.
        try {
            // The provider is started before the client-side services below are registered, so
            // incoming calls can arrive before those remote services exist in the pool.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.info("====>云平台基础服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            Thread.currentThread().interrupt();
        }

        // 添加RPC调用，地址等配置信息
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
        if (null != services && services.length > 0) {
            for (int i = 0; i < services.length; i++) {
                String rpcIp = systemProp.get("rpc." + (services[i]) + ".ip");
                int rpcPort = systemProp.getInt("rpc." + services[i] + ".port");
                long rpcTimeoutMillis = systemProp.getLong("rpc." + services[i] + ".timeoutMillis");

                Service service = new Service();
                service.setAddr(rpcIp);
                service.setPort(rpcPort);
                service.setTimeoutMillis(rpcTimeoutMillis);
                ServicePool.addService(services[i], service);
                logger.info("====>开始初始化RPC客户端配置，{}服务地址{}:{}", services[i], rpcIp, rpcPort);
            }
        }
        // 本地服务
        ServicePool.addLocalService(new String[]{"acs"});

        String avatarPath = systemProp.get("avatarPath");
        // A blank or missing avatarPath leaves the existing Constants.AVATAR_PATH value unchanged.
        if (StringUtils.isNotBlank(avatarPath)) {
            Constants.AVATAR_PATH = avatarPath;
        }

        // The message-center settings are copied into static fields without checks and are used
        // immediately below to build the connection.
        Constants.SC_IP = systemProp.get("sc.ip");
        Constants.SC_PORT = systemProp.get("sc.port");
        Constants.SC_APP_ACCOUNT = systemProp.get("sc.app.username");
        Constants.SC_APP_PASSWORD = systemProp.get("sc.app.password");
        Constants.SC_APP_ID = systemProp.get("sc.app.identify");

        try {
            logger.info("开始初始化SC");
            // Joins host and port with a colon; for example, sc.ip "mq-host" and sc.port "5672"
            // give "mq-host:5672". A missing key shows up in the string as "null".
            String mqUrl = Constants.SC_IP + ":" + Constants.SC_PORT;
            MQSetting.init(Constants.SC_APP_ACCOUNT, Constants.SC_APP_PASSWORD, mqUrl, Constants.SC_APP_ID);
            //设置需要注册的通道
            MQSetting.initChanel(Arrays.asList("assetFormat", "assetImport", "certChange"));
            //设置线程大小
            MQSetting.setThreadSize(5);
            //注册系统消息消费后的行为实现类
            MQSetting.registAction(new ReceivedAction() {
                @Override
                public void delivery(Msg msg, long deliveryTag, Channel channel, boolean autoAck) {
                    try {
                        // The callback is looked up by the message's type field on every delivery,
                        // so each channel registered above needs a matching callback.
                        CallbackFactory.getCallback(msg.type).process(msg);
                    } catch (ServiceException e) {
                        logger.error(e.getMessage());
                    } catch (Exception e) {
                        logger.error(String.format(" %s 主题消费失败", msg.type));
                        // 如果处理失败，通知SC更改消息状态
                        try {
                            channel.basicNack(deliveryTag, false, true);
                        } catch (IOException e1) {
                            logger.error(String.format("消费 %s主题失败，更改消息状态失败", msg.type), e1);
                        }
                        return;
                    }

                    if (!autoAck) {
                        // 手动返回应答
                        try {
                            // The multiple flag is true, so this acknowledges this tag and every
                            // earlier unacknowledged tag on the channel, not just the current
                            // message.
                            channel.basicAck(deliveryTag, true);
                        } catch (IOException e) {
                            logger.error(String.format("消费 %s主题完成，更改消息状态失败", msg.type), e);
                        }
                    }
                }
            });
            logger.info("SC初始化成功！");
        } catch (Exception ex) {
            logger.error("SC初始化失败,非正常进行程序退出！", ex);
            // The exit status is non-zero because startup failed, and the caches below are never
            // loaded.
            System.exit(1);
        }

        // 初始化缓存
        AccountCache.init();
        // These loads run only after the message-center setup succeeds, because a failure there
        // exits the process first.
        InitMdmCache.loadCache();
        InitUserInfoCache.loadUserInfoCache();

        Prop configProp = PropKit.use("config.properties");
        // The account length falls back to 9; the two certificate settings have no default.
        Constant.ACCOUNT_LENGTH = configProp.getInt("accountLength", 9);
        Constants.CERT_CA_ALG = configProp.getInt("cert.caAlg");
        Constants.CERT_TYPE = configProp.getInt("cert.type");

        // 初始化业务日志组件服务标识
        try {
            logger.info("开始初始化业务日志组件服务标识");
            // A failure here is caught and logged, so it does not stop the service, unlike the RPC
            // bind and message-center failures above.
            LogSetting.setServerName(configProp.get("log.server.name"));
            logger.error("初始化业务日志组件服务标识成功");
        } catch (Exception e) {
            logger.error("初始化业务日志组件服务标识失败", e);
        }
    }

    /**
     * Runs apart from the service lifecycle: it registers one "acs" RPC target from the test.acs.*
     * keys with a fixed 5000 ms timeout. The proxy obtained below is then routed to that target.
     */
    public static void main(String[] args) {
        Prop testProp = PropKit.use("system.properties");
        String rpcIp = testProp.get("test.acs.ip");
        int rpcPort = testProp.getInt("test.acs.port");
        int rpcTimeoutMillis = 5000;

        Service service = new Service();
        service.setAddr(rpcIp);
        service.setPort(rpcPort);
        service.setTimeoutMillis(rpcTimeoutMillis);
        ServicePool.addService("acs", service);

        IAssetService assetService = DefaultServiceRefer.getServiceRefer(IAssetService.class);
        // Three lookups cover the identity query and both single-argument forms of the
        // customer-info query, each with the other argument null.
        ProductAsset productAsset1 = assetService.queryAssetByIdentity("1234567893");
        ProductAsset productAsset2 = assetService.queryAssetByCustomerInfo("TEST1", null);
        ProductAsset productAsset3 = assetService.queryAssetByCustomerInfo(null, "test123456");
        System.out.println("====================================");
        System.out.println(productAsset1.toString());
        System.out.println("------------------------------------");
        System.out.println(productAsset2.toString());
        System.out.println("------------------------------------");
        System.out.println(productAsset3.toString());
        System.out.println("------------------------------------");
    }
}
