/*
 * Adapts GenericCRUD to plain JSONObject rows, with the table and sequence names fixed at
 * construction; wrap and unWrap return their argument unchanged.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

/**
 * A caller's DAO: rows stay JSONObjects, the table and sequence come from the context.
 */
public class RecordDAO extends GenericCRUD<JSONObject> {
    private final String tableName;
    /**
     * Passed as null by the DAO built in refusesAnUpdateOfARecordWrittenSinceItsCheck, which only
     * updates.
     */
    private final String sequenceName;

    public RecordDAO(String tableName, String sequenceName) {
        this.tableName = tableName;
        this.sequenceName = sequenceName;
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected String getSequenceName() {
        return sequenceName;
    }

    @Override
    protected JSONObject wrap(JSONObject record) {
        return record;
    }

    @Override
    protected JSONObject unWrap(JSONObject row) {
        return row;
    }
}
