package com.elnodex.ark.jdbc;

import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration("classpath:/oracle-context.xml")
public class OracleDialectTest extends AbstractDialectTest {

    @Override
    protected String table() {
        return "ark_person";
    }

    @Override
    protected String varcharType() {
        return "VARCHAR2";
    }
}
