/*
 * Gathers configuration into JSONObject snapshots: properties merged from every IProperty bean
 * Spring finds, the JVM system properties, and the process environment. Each method builds a new
 * object per call, so adding or removing keys in a result does not touch its source.
 */
package com.elnodex.ark.property;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PropertyBeanHolder {
    private final static Logger logger = LoggerFactory.getLogger(PropertyBeanHolder.class);
    /**
     * Injection is optional: with no IProperty beans in the context, the list stays null, and
     * all() logs that instead of failing.
     */
    @Autowired(required = false)
    private List<IProperty> allPropertyBeans;

    @PostConstruct
    private void init() {

    }

    public JSONObject all() {
        JSONObject params = new JSONObject();
        if (allPropertyBeans == null) {
            logger.info("no module with property bean detected.");
        } else {
            for (IProperty propertyBean : allPropertyBeans) {
                logger.info("loading property from " + propertyBean.getClass().getCanonicalName());
                // Beans are merged in list order, so a key present in several beans keeps the
                // value from the last one.
                params.putAll(propertyBean.getProperties());
            }
        }
        return params;
    }

    /**
     * 获取系统参数列表
     *
     * @return System.getProperties()
     */
    public JSONObject getSystemProperties() {
        Properties properties = System.getProperties();
        JSONObject all = new JSONObject();
        // stringPropertyNames skips entries whose key or value is not a String.
        Set<String> set = properties.stringPropertyNames();
        for (String name : set) {
            all.put(name, System.getProperties().getProperty(name));
        }
        return all;
    }


    /**
     * 获取环境变量列表
     *
     * @return System.getenv()
     */
    public JSONObject getEnv() {
        Map<String, String> envMap = System.getenv();
        JSONObject env = new JSONObject();
        for (String key : envMap.keySet()) {
            env.put(key, envMap.get(key));
        }
        return env;
    }

}
