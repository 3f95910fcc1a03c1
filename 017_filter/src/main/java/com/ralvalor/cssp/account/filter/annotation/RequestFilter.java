package com.ralvalor.cssp.account.filter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要进行请求数据拦截的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestFilter {
	/**
	 * 是否允许ticket为空
	 * @return 如果允许为空返回true,否则返回false
	 */
	boolean ticketAllowEmpty() default true;
}
