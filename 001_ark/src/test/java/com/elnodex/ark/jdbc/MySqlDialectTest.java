package com.elnodex.ark.jdbc;

import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration("classpath:/mysql-context.xml")
public class MySqlDialectTest extends AbstractDialectTest {

    @Override
    protected String table() {
        return "ark_user";
    }

    @Override
    protected String varcharType() {
        return "varchar";
    }
}
