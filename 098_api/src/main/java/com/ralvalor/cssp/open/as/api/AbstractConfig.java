/*
 * Sets up a microservice's plugins and hands its settings to a subclass. During plugin setup it
 * reads system.properties, registers a Druid connection pool, a DAO plugin bound to the pool under
 * the open data source name, and a Spring plugin loading every matching applicationContext XML on
 * the classpath. The loaded properties are kept in a field and passed to the subclass's init once
 * the service has started, so configPlugin must run before afterStart.
 */
package com.ralvalor.cssp.open.as.api;

import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.DaoPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfig extends MicroServiceConfig {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    private Prop systemProp;

    @Override
    public void configPlugin(Plugins me) {
        systemProp = PropKit.use("system.properties");

        String url = systemProp.get("jdbc.open.url");
        // The URL and username must be non-blank or startup stops with a ServiceException. The
        // password is not checked.
        if (StrKit.isBlank(url)) throw ServiceException.create("请在配置文件config.properties中添加jdbc.open.url的配置");
        String userName = systemProp.get("jdbc.open.username");
        if (StrKit.isBlank(userName)) throw ServiceException.create("请在配置文件config.properties中添加jdbc.open.username的配置");
        String password = systemProp.get("jdbc.open.password");

        DruidPlugin dbPlugin = new DruidPlugin(url, userName, password);
        me.add(dbPlugin);
        me.add(new DaoPlugin(Constants.OPEN_DS_NAME, dbPlugin));

        // 加载spring
        String[] configLocations = new String[]{
                "classpath*:/META-INF/spring/applicationContext-*.xml"
        };
        me.add(new SpringPlugin(configLocations));
    }

    @Override
    public void afterStart() {
        init(systemProp);
    }

    protected abstract void init(Prop systemProp);
}
