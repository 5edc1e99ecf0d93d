package com.elnodex.ark.jdbc.query.valueresolver;

import com.alibaba.fastjson.JSONObject;

import org.springframework.util.StringUtils;

public abstract class AbstractEqualValueResolver implements ValueResolver {
    @Override
    public String getValue(JSONObject params, String paramExpr) {
        Object paramValue = params.get(paramExpr);
        // A missing parameter, or one whose text is empty or only whitespace, yields null rather
        // than a quoted empty literal.
        if(paramValue != null && StringUtils.hasText(paramValue.toString())){
            // escape backslashes (MySQL reads them as escapes) and single quotes by doubling them
            return "'" + paramValue.toString().replace("\\", "\\\\").replaceAll("'", "''") + "'";
        }

        return null;
    }
}
