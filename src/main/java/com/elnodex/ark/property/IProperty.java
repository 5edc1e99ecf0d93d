/*
 * Contract for beans that contribute key-value properties, merged by PropertyBeanHolder.all().
 */
package com.elnodex.ark.property;

import com.alibaba.fastjson.JSONObject;

public interface IProperty {
    JSONObject getProperties();
}
