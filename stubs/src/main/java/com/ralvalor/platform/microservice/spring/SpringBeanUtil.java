// Stand-in for the maker's microservice runtime: the same context as the core SpringBeanUtil.
package com.ralvalor.platform.microservice.spring;

import org.springframework.context.ApplicationContext;

public class SpringBeanUtil {
    public static void setApplicationContext(ApplicationContext ctx) {
        com.ralvalor.platform.core.spring.SpringBeanUtil.setContext(ctx);
    }

    public static <T> T getBean(Class<T> type) {
        return com.ralvalor.platform.core.spring.SpringBeanUtil.getBean(type);
    }
}
