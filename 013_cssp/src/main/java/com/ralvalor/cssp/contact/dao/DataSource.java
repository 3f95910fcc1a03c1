/*
 * Runtime method annotation whose value names the data source key that DataSourceAspect sets on
 * the current thread for that call.
 */
package com.ralvalor.cssp.contact.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定方法使用的数据源（master/slave），由DataSourceAspect切换
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DataSource {
    String value();
}
