/*
 * Oracle form of the equality resolver: it looks up the parameter named by the expression and
 * wraps its text in single quotes. It doubles single quotes and leaves backslashes as they are.
 */
package com.elnodex.ark.jdbc.query.valueresolver.oracle;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.query.valueresolver.AbstractEqualValueResolver;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("equalValueResolver")
public class OracleEqualValueResolver extends AbstractEqualValueResolver {
    @Override
    public String getValue(JSONObject params, String paramExpr) {
        // The whole expression is the key, so blank or missing values give null, and the caller
        // gets no literal.
        Object paramValue = params.get(paramExpr);
        if(paramValue != null && StringUtils.hasText(paramValue.toString())){
            // Oracle escapes a single quote by doubling it
            return "'" + paramValue.toString().replaceAll("'", "''") + "'";
        }

        return null;
    }
}
