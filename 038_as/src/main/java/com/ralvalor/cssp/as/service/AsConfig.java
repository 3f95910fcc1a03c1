/*
 * Wires up and starts the AS service. configPlugin reads system.properties and registers a Druid
 * connection pool, a DbUtils plugin that exposes it under Constants.DB_PCS, and a Spring context.
 * afterStart then runs a fixed sequence: start this service's RPC server, register remote RPC
 * clients, set up the push client, load config.properties into Constants, and connect the SC
 * message client, which also starts the ticket invalidation task. Settings land in static fields
 * here and in Constants, which other code reads afterwards.
 */
package com.ralvalor.cssp.as.service;

import com.rabbitmq.client.Channel;
import com.ralvalor.cssp.as.service.callback.CallbackFactory;
import com.ralvalor.cssp.as.service.pn.PushService;
import com.ralvalor.cssp.as.service.task.InvalidTicketTask;
import com.ralvalor.cssp.push.client.thrift.PushServerInfo;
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
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;
import java.net.BindException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsConfig extends MicroServiceConfig {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Push server defaults, replaced in initPushIDgen by pn.ip, pn.port and pn.timeout when those
     * keys are set.
     */
    public static String PN_IP = "127.0.0.1";
    public static int PN_PORT = 8800;
    public static int PN_TIMEOUT = 2000;

    @Override
    public void configPlugin(Plugins plugins) {

        Prop prop = PropKit.use("system.properties");

        String url = prop.get("jdbc.pcs.url");
        // The URL and user name stop startup when blank; the password is passed through even if
        // empty.
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.pcs.url的配置", null);
        }

        String userName = prop.get("jdbc.pcs.userName");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件system.properties中添加jdbc.pcs.userName的配置", null);
        }

        String password = prop.get("jdbc.pcs.password");

        DruidPlugin dbPlugin = new DruidPlugin(url, userName, password);
        plugins.add(dbPlugin);
        plugins.add(new DbUtilsPlugin(Constants.DB_PCS, dbPlugin));


        String[] configLocations = new String[] { "classpath*:/META-INF/spring/applicationContext-*.xml", "classpath*:/applicationContext.xml" };
        plugins.add(new SpringPlugin(configLocations));


    }

    @Override
    public void afterStart() {
        Prop systemProp = PropKit.use("system.properties");
        // loadConfigProperties runs before initSCServcer, so Constants already holds the
        // config.properties values when InvalidTicketTask.init is called.
        initSelfRpcServer(systemProp);
        initRemotePrcServer(systemProp);
        initPushIDgen(systemProp);
        loadConfigProperties();
        initSCServcer(systemProp);
    }

    private void initPushIDgen(Prop systemProp) {
        // Constants keeps the raw pn.ip and pn.port strings with no default, while the static
        // fields below keep typed values with fallbacks; a missing pn.port, for example, leaves
        // PN_PORT at 8800.
        Constants.PN_IP = systemProp.get("pn.ip");
        Constants.PN_PORT = systemProp.get("pn.port");

        PN_IP = systemProp.get("pn.ip", PN_IP);
        PN_PORT = systemProp.getInt("pn.port", PN_PORT);
        PN_TIMEOUT = systemProp.getInt("pn.timeout", PN_TIMEOUT);

        PushServerInfo serverInfo = new PushServerInfo(PN_IP, PN_PORT, PN_TIMEOUT);
        PushService.init(serverInfo);
        logger.info("PN开始启动,ip:{},port:{},timeout:{}", PN_IP, PN_PORT, PN_TIMEOUT);

    }

    private void initRemotePrcServer(Prop systemProp) {
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
        if(null != services && services.length > 0){
            for(int i=0; i < services.length; i++){
                String rpcIp = systemProp.get("rpc."+services[i]+".ip", Constants.IP);
                int rpcPort = systemProp.getInt("rpc."+services[i]+".port", Constants.PORT);
                long rpcTimeoutMillis = systemProp.getLong("rpc."+services[i]+".timeoutMillis", Constants.TIMEOUTMILLIS);
                Service service = new Service();
                service.setAddr(rpcIp);
                service.setPort(rpcPort);
                service.setTimeoutMillis(rpcTimeoutMillis);
                ServicePool.addService(services[i], service);

                logger.info("====>开始初始化RPC客户端配置，{}服务地址{}:{}", services[i], rpcIp, rpcPort);
            }
        }
    }

    private void initSelfRpcServer(Prop systemProp) {
        String ip = systemProp.get("rpc.ip", Constants.IP);
        int port = systemProp.getInt("rpc.port", Constants.PORT);
        int maxWorkThread = systemProp.getInt("rpc.maxWorkThread", Constants.MAXWORKTHREAD);
        try {
            // A bind failure stops startup. An interrupt failure is only logged, and the remaining
            // startup steps still run.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.info("====>AS服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
        }
    }

    private void initSCServcer(Prop systemProp) {
        String scIp = systemProp.get("sc.ip");
        String scPort = systemProp.get("sc.port");
        String scAppAccount = systemProp.get("sc.app.username");
        String scAppPassword = systemProp.get("sc.app.password");
        // Of the SC settings, only the application identifier is kept in Constants; the broker
        // address is built by joining sc.ip and sc.port with a colon.
        Constants.SC_APP_ID = systemProp.get("sc.app.identify");
        try {
            logger.info("开始初始化SC客户端");
            MQSetting.init(scAppAccount, scAppPassword, scIp + ":" + scPort, Constants.SC_APP_ID);
            // The client subscribes only to the device unbind topic, with five consumer threads.
            List<String> tops = Arrays.asList(Constants.SC_TOP_DEVICE_UN_BIND);
            MQSetting.initChanel(tops);
            MQSetting.setThreadSize(5);
            MQSetting.registAction(new ReceivedAction() {
                @Override
                public void delivery(Msg msg, long deliveryTag, Channel channel, boolean autoAck) {
                    try {
                        // The callback is picked by msg.type. A ServiceException is only logged,
                        // and the message is still acknowledged below. Any other exception nacks
                        // just this delivery with requeue set, so it is delivered again, and
                        // returns before the ack.
                        CallbackFactory.getCallback(msg.type).process(msg);
                    }  catch (ServiceException e){
                        logger.error(e.getMessage());
                    }catch (Exception e) {
                        logger.error(String.format(" %s 主题消费失败", msg.type));
                        try {
                            channel.basicNack(deliveryTag, false, true);
                        } catch (IOException e1) {
                            logger.error(String.format("消费 %s主题失败，更改消息状态失败", msg.type), e1);
                        }
                        return;
                    }
                    if (!autoAck) {
                        try {
                            // With manual acknowledgement, basicAck is called with multiple set to
                            // true, which acknowledges this delivery and every earlier
                            // unacknowledged one on the channel.
                            channel.basicAck(deliveryTag, true);
                        } catch (IOException e) {
                            logger.error(String.format("消费 %s主题完成，更改消息状态失败", msg.type), e);
                        }
                    }
                }
            });
            logger.info("初始化SC客户端成功");
        } catch (Exception e) {
            // A failed SC setup is only logged; startup goes on, and the ticket task below is
            // still initialised.
            logger.error("初始化SC客户端失败", e);
        }
        logger.info("开始加载系统任务");
        InvalidTicketTask.init();
        logger.info("加载系统任务完成");
    }

    private void loadConfigProperties() {
        Prop configProp = PropKit.use("config.properties");

        Constants.TICKET_PERIOD = configProp.getLong("ticketPeriod", Constants.TICKET_PERIOD);
        Constants.IS_PROLONG_TICKET = configProp.getBoolean("isProlongTicket", Constants.IS_PROLONG_TICKET);
        Constants.STRATEGY_OF_PROLONG = configProp.getBoolean("strategyOfProlong", Constants.STRATEGY_OF_PROLONG);
        Constants.BEFORE_INVALID_TIME = configProp.getLong("beforeInvalidTime", Constants.BEFORE_INVALID_TIME);
        Constants.INVALID_TICKET_TASK_PERIOD = configProp.getLong("invalidTicketTaskPeriod", Constants.INVALID_TICKET_TASK_PERIOD);
        // api.timeout is given in seconds and stored in milliseconds, so the default 10 becomes
        // 10000.
        Constants.API_TIMEOUT = configProp.getInt("api.timeout", 10)*1000;
        Constants.API_VERSION = configProp.get("api.version");
    }

}
