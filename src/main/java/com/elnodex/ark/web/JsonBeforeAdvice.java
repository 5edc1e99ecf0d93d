/*
 * Spring AOP before-advice that only prints a fixed marker line to standard output, ignoring the
 * method, arguments and target.
 */
package com.elnodex.ark.web;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

public class JsonBeforeAdvice implements MethodBeforeAdvice {

    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        System.out.println("JsonBeforeAdvice");
    }
}
