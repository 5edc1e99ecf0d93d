/*
 * LobFieldHandler that binds its bytes to one statement parameter as a BLOB through the
 * LobCreator; JSONJdbcTemplate calls it while setting LOB insert or update parameters.
 */
package com.elnodex.ark.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.support.lob.LobCreator;

public class BlobFieldHandler extends LobFieldHandler {

    public BlobFieldHandler(String fieldName, byte[] binary) {
        super(fieldName, binary);
    }

    @Override/* 处理二进制字段*/
    public void handle(PreparedStatement preparedStatement, int index, LobCreator lobCreator, byte[] content) throws SQLException {
        lobCreator.setBlobAsBytes(preparedStatement, index, content);
    }
}
