/*
 * Spring bean for MySQL LIKE lookups, using the inherited wildcard, backslash and quote escaping
 * unchanged.
 */
package com.elnodex.ark.jdbc.query.valueresolver.mysql;

import com.elnodex.ark.jdbc.query.valueresolver.AbstractLikeValueResolver;

import org.springframework.stereotype.Component;

@Component("likeValueResolver")
public class MysqlLikeValueResolver extends AbstractLikeValueResolver {}
