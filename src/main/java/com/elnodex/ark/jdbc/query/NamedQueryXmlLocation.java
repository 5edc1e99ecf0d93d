/*
 * Supplies extra XML query paths, prefixed file: or classpath:, that NamedQuerySQLFactory also
 * loads.
 */
package com.elnodex.ark.jdbc.query;

/**
 * 已固定的xml文件路径<br/>
 * <br/>
 * NamedQuerySQLFactory会加载所有固定路径和配置的存放查询语句的xml文件<br/>
 * 通过实现这个接口，可以简化对于这一方式的扩展。<br/>
 * 
 */
public interface NamedQueryXmlLocation {
	String[] getLocations();
}
