package com.elnodex.ark.jdbc;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobHandler;

/**
 * Provides the LobHandler that JSONJdbcTemplate uses to write and read LOB fields.
 */
@Configuration
public class LobConfiguration {

    @Bean
    public LobHandler lobHandler() {
        return new DefaultLobHandler();
    }
}
