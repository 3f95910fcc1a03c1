// Stand-in for the maker's business-log SDK: marks a method whose calls are logged.
package com.ralvalor.log.analysis.aop.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AopLog {
    int[] hideArgs() default {};
}
