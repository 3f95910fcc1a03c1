/*
 * Field annotation kept at runtime that gives an Excel column title, a width defaulting to 20 and
 * a date flag defaulting to false, readable through reflection.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 该标注适用于属性，定制该属性在Excel中的标题、列宽及是否为日期
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelCell {
    public abstract String title();

    public abstract int width() default 20;

    public abstract boolean isDate() default false;
}
