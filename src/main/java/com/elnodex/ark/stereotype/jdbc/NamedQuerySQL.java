/*
 * Field annotation that carries a named-query SQL string in value. Runtime retention keeps it
 * readable through reflection while the program runs.
 */
package com.elnodex.ark.stereotype.jdbc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义在field上的命名查询SQL注解
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NamedQuerySQL {
    String value() default "";
}
