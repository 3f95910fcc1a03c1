// Stand-in for the maker's microservice runtime: builds the Spring context, publishes it and starts
// its BaseModule beans.
package com.ralvalor.platform.microservice.spring;

import com.ralvalor.platform.microservice.plugin.IPlugin;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringPlugin implements IPlugin {
    private String[] configLocations;
    private ApplicationContext context;

    public SpringPlugin(String[] configLocations) {
        this.configLocations = configLocations;
    }

    public SpringPlugin(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public boolean start() {
        if (context == null) {
            ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext();
            ctx.setConfigLocations(configLocations);
            com.ralvalor.platform.core.spring.SpringBeanUtil.setContext(ctx);
            ctx.refresh();
            context = ctx;
        }
        com.ralvalor.platform.core.spring.SpringBeanUtil.setContext(context);
        com.ralvalor.platform.core.spring.SpringBeanUtil.initModules(context);
        return true;
    }

    @Override
    public boolean stop() {
        com.ralvalor.platform.core.spring.SpringBeanUtil.removeContext(context);
        if (context instanceof ConfigurableApplicationContext) {
            ((ConfigurableApplicationContext) context).close();
        }
        return true;
    }
}
