package com.elnodex.ark.jdbc.query.valueresolver;

import com.alibaba.fastjson.JSONObject;

import org.springframework.util.StringUtils;

public abstract class AbstractLikeValueResolver implements ValueResolver {
    @Override
    public String getValue(JSONObject params, String paramExpr) {
        String paramName = new String(paramExpr).replaceAll("%", "");
        Object paramValue = params.get(paramName);
        if(paramValue != null && StringUtils.hasText(paramValue.toString())){
            // no wildcard in the expression, wildcards are added on both sides
            if (paramExpr.indexOf("%") < 0) {
                paramValue = "%" + paramValue + "%";
            } else {
                // starts with a wildcard, only the leading wildcard is added
                if (paramExpr.startsWith("%")) {
                    paramValue = "%" + paramValue;
                }
                // ends with a wildcard, only the trailing wildcard is added
                if (paramExpr.endsWith("%")) {
                    paramValue = paramValue + "%";
                }
            }

            // escape single quotes by doubling them
            return "'" + paramValue.toString().replaceAll("'", "''") + "'";
        }

        return null;
    }
}
