/*
 * A Spring bean post-processor that fills fields annotated NamedQuerySQL with SQL text after each
 * bean initializes. Only beans whose class canonical name starts with com.elnodex are scanned, and
 * only fields declared on the class itself, not inherited ones. Each field receives the text
 * NamedQuerySQLFactory holds under the annotation's name. The factory must be set before any bean
 * is processed.
 */
package com.elnodex.ark.jdbc.query;

import com.elnodex.ark.stereotype.jdbc.NamedQuerySQL;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Controller;
import org.springframework.util.ReflectionUtils;

public class NamedQuerySQLBeanPostProcessor implements BeanPostProcessor {

	private static Logger logger = LoggerFactory.getLogger(NamedQuerySQLBeanPostProcessor.class);
	private NamedQuerySQLFactory namedQuerySQLFactory;
	

	public void setNamedQuerySQLFactory(NamedQuerySQLFactory namedQuerySQLFactory) {
		this.namedQuerySQLFactory = namedQuerySQLFactory;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		Annotation target = bean.getClass().getAnnotation(Controller.class);
		if(target!=null){
			System.out.println("detected controller");
		}
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		
		// only process own beans
		if(!bean.getClass().getCanonicalName().startsWith("com.elnodex")){
			return bean;
		}
		
		// @NamedQuerySQL properties inject
		Field[] fields = bean.getClass().getDeclaredFields();
		for(Field field:fields){
			NamedQuerySQL fieldTarget = field.getAnnotation(NamedQuerySQL.class);
			if(fieldTarget!=null){
				logger.info(beanName+"."+field.getName());
				inject(fieldTarget,bean,field);
			}
		}
		
		return bean;
	}

	private void inject(NamedQuerySQL annotation, Object target, Field field){
		String name = annotation.value();
		// An unknown name returns null from the factory's map, so the field is set to null.
		String sql = namedQuerySQLFactory.getNamedQuerySQL(name);
		try {
			// Annotated fields are usually private, so they are made accessible before set.
			ReflectionUtils.makeAccessible(field);
			field.set(target, sql);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
