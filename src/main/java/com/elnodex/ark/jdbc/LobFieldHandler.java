/*
 * Pairs a column name with bytes to store as a large object. JSONJdbcTemplate looks handlers up by
 * field name and calls the three-argument handle, which passes the stored bytes to the subclass's
 * four-argument binding method.
 */
package com.elnodex.ark.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.support.lob.LobCreator;

public abstract class LobFieldHandler {

    private String fieldName;

    private byte[] binary;

    public LobFieldHandler(String fieldName, byte[] binary) {
        this.fieldName = fieldName;
        this.binary = binary;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public abstract void handle(PreparedStatement preparedStatement, int index, LobCreator lobCreator, byte[] content) throws SQLException;

    public void handle(PreparedStatement preparedStatement, int index, LobCreator lobCreator) throws SQLException {
        // A null binary goes to the LobCreator too, which binds it as SQL NULL.
        this.handle(preparedStatement, index, lobCreator, binary);
    }
}
