/*
 * Supplies the classpath location of the Oracle schema-query definition file, returned as a
 * one-element array through the NamedQueryXmlLocation contract and registered as a Spring
 * component.
 */
package com.elnodex.ark.persistence.oracle.database;

import com.elnodex.ark.jdbc.query.NamedQueryXmlLocation;

import org.springframework.stereotype.Component;

@Component
public class OracleSchemaQueryXmlLocation implements NamedQueryXmlLocation {
    // Oracle数据库结构查询的命名查询定义文件
    private String defaultLocation ="classpath:/com/elnodex/ark/persistence/oracle/database/database_schema_query.xml";

    public OracleSchemaQueryXmlLocation(){

    }

    @Override
    public String[] getLocations() {
        return new String[]{defaultLocation};
    }
}
