/*
 * Around advice for @DataSource methods: it sets the thread's data source key for the call, then
 * in finally restores the previous key, so nested annotated calls unwind in order.
 */
package com.ralvalor.cssp.contact.dao;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 按@DataSource注解切换当前线程的数据源，方法结束后恢复
 */
@Aspect
public class DataSourceAspect {

    @Around("@annotation(dataSource)")
    public Object switchDataSource(ProceedingJoinPoint point, DataSource dataSource) throws Throwable {
        String previous = DynamicDataSourceHolder.getCustomerType();
        DynamicDataSourceHolder.setCustomerType(dataSource.value());
        try {
            return point.proceed();
        } finally {
            // With no earlier key, the entry is removed rather than left holding the inner
            // method's value.
            if (previous == null) {
                DynamicDataSourceHolder.clear();
            } else {
                DynamicDataSourceHolder.setCustomerType(previous);
            }
        }
    }
}
