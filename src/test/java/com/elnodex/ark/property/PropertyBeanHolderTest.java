/*
 * Starts an annotation context with PropertyBeanHolder and two IProperty beans and checks that
 * all() merges their properties, keeping each value's type.
 */
package com.elnodex.ark.property;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertEquals;

public class PropertyBeanHolderTest {

    /**
     * Each bean adds one distinct key, so a size of 2 shows nothing was lost or doubled.
     */
    public static class MailProperties implements IProperty {
        public JSONObject getProperties() {
            JSONObject properties = new JSONObject();
            properties.put("mail.host", "localhost");
            return properties;
        }
    }

    /**
     * Stores an Integer, unlike the String in MailProperties, so the merge must keep both types.
     */
    public static class PageProperties implements IProperty {
        public JSONObject getProperties() {
            JSONObject properties = new JSONObject();
            properties.put("page.size", 20);
            return properties;
        }
    }

    @Test
    public void mergesThePropertiesOfEveryPropertyBean() {
        // The context is closed when the try block ends.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                PropertyBeanHolder.class, MailProperties.class, PageProperties.class)) {
            JSONObject all = context.getBean(PropertyBeanHolder.class).all();
            assertEquals(2, all.size());
            assertEquals("localhost", all.getString("mail.host"));
            assertEquals(20, all.getIntValue("page.size"));
        }
    }
}
