package com.elnodex.ark.jdbc.query.valueresolver;

import com.alibaba.fastjson.JSONObject;

import org.springframework.util.StringUtils;

public abstract class AbstractLikeValueResolver implements ValueResolver {
    @Override
    public String getValue(JSONObject params, String paramExpr) {
        // The parameter key is the expression with every percent sign removed, so "%name%",
        // "%name" and "name" all read the key name.
        String paramName = paramExpr.replaceAll("%", "");
        Object paramValue = params.get(paramName);
        // The value is escaped before wildcards are added, so only the added percent signs act as
        // wildcards. For example, a_b with name% gives a\_b%, written as 'a\\_b%'.
        if(paramValue != null && StringUtils.hasText(paramValue.toString())){
            // the value's own backslashes and wildcards are escaped, so that they match themselves
            paramValue = paramValue.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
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

            // escape backslashes (MySQL reads them as escapes) and single quotes by doubling them
            return "'" + paramValue.toString().replace("\\", "\\\\").replaceAll("'", "''") + "'";
        }

        return null;
    }
}
