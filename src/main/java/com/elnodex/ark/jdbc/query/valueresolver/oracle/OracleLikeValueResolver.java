package com.elnodex.ark.jdbc.query.valueresolver.oracle;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.query.valueresolver.AbstractLikeValueResolver;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered as the bean likeValueResolver. It replaces the parent's getValue entirely and uses a
 * slash as the LIKE escape character.
 */
@Component("likeValueResolver")
public class OracleLikeValueResolver extends AbstractLikeValueResolver {
    private static final String ESCAPE_CHARACTER = "/";

    @Override
    public String getValue(JSONObject params, String paramExpr) {
        String paramName = paramExpr.replaceAll("%", "");
        Object paramValue = params.get(paramName);
        if (paramValue != null && StringUtils.hasText(paramValue.toString())) {
            // Records whether any escape was inserted, so the ESCAPE clause is appended only when
            // the value needed it.
            boolean escaped = false;
            String value = paramValue.toString();
            // Slashes are doubled first, because doing it after the underscore and percent steps
            // would double the slashes those steps add.
            if (value.contains(ESCAPE_CHARACTER)) {
                escaped = true;
                value = value.replaceAll(ESCAPE_CHARACTER, ESCAPE_CHARACTER + ESCAPE_CHARACTER);
            }
            if (value.contains("_")) {
                escaped = true;
                value = value.replaceAll("_", ESCAPE_CHARACTER + "_");
            }
            if (value.contains("%")) {
                escaped = true;
                value = value.replaceAll("%", ESCAPE_CHARACTER + "%");
            }

            // Oracle escapes a single quote by doubling it
            if (value.contains("'")) {
                value = value.replaceAll("'", "''");
            }
            // no wildcard in the expression, wildcards are added on both sides
            if (!paramExpr.contains("%")) {
                value = "%" + value + "%";
            } else {
                // starts with a wildcard, only the leading wildcard is added
                if (paramExpr.startsWith("%")) {
                    value = "%" + value;
                }
                // ends with a wildcard, only the trailing wildcard is added
                if (paramExpr.endsWith("%")) {
                    value = value + "%";
                }
            }
            // For example, a%b with the expression name gives '%a/%b%' ESCAPE '/'.
            return "'" + value + "'" + (escaped ? " ESCAPE '" + ESCAPE_CHARACTER + "'" : "");
        }
        return null;
    }
}
