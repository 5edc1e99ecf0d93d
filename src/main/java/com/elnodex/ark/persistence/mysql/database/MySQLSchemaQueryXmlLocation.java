/*
 * Supplies the classpath location of the MySQL schema-query definition file, returned as a
 * one-element array through the NamedQueryXmlLocation contract and registered as a Spring
 * component.
 */
package com.elnodex.ark.persistence.mysql.database;

import com.elnodex.ark.jdbc.query.NamedQueryXmlLocation;

import org.springframework.stereotype.Component;

@Component
public class MySQLSchemaQueryXmlLocation implements NamedQueryXmlLocation {
    // MySQL数据库结构查询的命名查询定义文件
    private String defaultLocation ="classpath:/com/elnodex/ark/persistence/mysql/database/database_schema_query.xml";

    public MySQLSchemaQueryXmlLocation(){

    }

    @Override
    public String[] getLocations() {
        return new String[]{defaultLocation};
    }
}
