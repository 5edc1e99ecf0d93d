/*
 * Contract for turning the request parameter named by an expression into an SQL literal.
 */
package com.elnodex.ark.jdbc.query.valueresolver;

import com.alibaba.fastjson.JSONObject;

public interface ValueResolver {
    String getValue(JSONObject params, String paramExpr);
}
