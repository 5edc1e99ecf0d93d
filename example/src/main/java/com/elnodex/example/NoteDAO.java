/*
 * Persists notes as plain JSONObjects in table example_note through GenericCRUD, with wrap and
 * unWrap passing rows through unchanged, and adds one named-query search.
 */
package com.elnodex.example;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.GenericCRUD;
import com.elnodex.ark.stereotype.jdbc.NamedQuerySQL;

import java.util.List;

public class NoteDAO extends GenericCRUD<JSONObject> {

    @NamedQuerySQL("example.notes.search")
    private String searchSql;

    /**
     * Runs the injected named SQL with the caller's params as its named parameters.
     */
    public List<JSONObject> search(JSONObject params) {
        return list(searchSql, params);
    }

    @Override
    protected String getTableName() {
        return "example_note";
    }

    @Override
    protected JSONObject wrap(JSONObject note) {
        return note;
    }

    @Override
    protected JSONObject unWrap(JSONObject row) {
        return row;
    }
}
