/*
 * Spring bean for MySQL equality lookups, using the inherited backslash and quote escaping
 * unchanged.
 */
package com.elnodex.ark.jdbc.query.valueresolver.mysql;

import com.elnodex.ark.jdbc.query.valueresolver.AbstractEqualValueResolver;

import org.springframework.stereotype.Component;

@Component("equalValueResolver")
public class MysqlEqualValueResolver extends AbstractEqualValueResolver {
}
