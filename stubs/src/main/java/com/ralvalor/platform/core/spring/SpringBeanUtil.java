// Stand-in for the maker's framework: static access to the application's Spring context. Declared as a
// bean in a web app's root context, set by SpringPlugin in a microservice. When it is a bean, it also
// starts every BaseModule of the context once the context is refreshed. Where one JVM holds several
// contexts (a web app and the services it hosts), a bean is looked up in each, newest first.
package com.ralvalor.platform.core.spring;

import com.ralvalor.platform.core.module.BaseModule;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpringBeanUtil implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {
    private static final CopyOnWriteArrayList<ApplicationContext> CONTEXTS = new CopyOnWriteArrayList<>();
    private ApplicationContext own;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        own = applicationContext;
        setContext(applicationContext);
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        if (event.getApplicationContext() == own) {
            initModules(own);
        }
    }

    public static void setContext(ApplicationContext applicationContext) {
        CONTEXTS.remove(applicationContext);
        CONTEXTS.add(0, applicationContext);
    }

    public static void removeContext(ApplicationContext applicationContext) {
        CONTEXTS.remove(applicationContext);
    }

    public static ApplicationContext getContext() {
        return CONTEXTS.isEmpty() ? null : CONTEXTS.get(0);
    }

    public static void initModules(ApplicationContext ctx) {
        for (BaseModule module : ctx.getBeansOfType(BaseModule.class).values()) {
            module.init(ctx);
        }
    }

    public static <T> T getBean(Class<T> type) {
        if (CONTEXTS.isEmpty()) {
            throw new IllegalStateException("Spring context is not set");
        }
        RuntimeException first = null;
        for (ApplicationContext ctx : CONTEXTS) {
            try {
                return ctx.getBean(type);
            } catch (RuntimeException e) {
                first = first == null ? e : first;
            }
        }
        throw first;
    }

    public static <T> Map<String, T> getBeansOfType(Class<T> type) {
        Map<String, T> beans = new LinkedHashMap<>();
        for (ApplicationContext ctx : CONTEXTS) {
            try {
                beans.putAll(ctx.getBeansOfType(type));
            } catch (RuntimeException e) {
                // a context being built or closed has none to give
            }
        }
        return beans;
    }
}
