/*
 * Checks that mergeRow folds only adjacent rows with equal identify columns, turning the merge
 * column into an array.
 */
package com.elnodex.ark.jdbc.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QueryResultUtilTest {

    private static List<JSONObject> rows(String json) {
        return JSON.parseArray(json, JSONObject.class);
    }

    @Test
    public void mergesConsecutiveRowsWithEqualIdentifyColumns() {
        // Only role differs among the first three rows, so they merge into [a, b, c]; pkid 2
        // breaks the run, so the later pkid 1 row stays apart.
        List<JSONObject> merged = QueryResultUtil.mergeRow(rows("[{pkid:'1',role:'a'},{pkid:'1',role:'b'},"
                + "{pkid:'1',role:'c'},{pkid:'2',role:'d'},{pkid:'1',role:'e'}]"), "role");
        assertEquals(rows("[{pkid:'1',role:['a','b','c']},{pkid:'2',role:'d'},{pkid:'1',role:'e'}]"), merged);

        // name and dept are the identify columns: d1 and d2 differ, so only the two d2 rows merge.
        merged = QueryResultUtil.mergeRow(rows("[{name:'x',dept:'d1',role:'a'},{name:'x',dept:'d2',role:'b'},"
                + "{name:'x',dept:'d2',role:'c'}]"), "role", "name", "dept");
        assertEquals(rows("[{name:'x',dept:'d1',role:'a'},{name:'x',dept:'d2',role:['b','c']}]"), merged);

        merged = QueryResultUtil.mergeRow(rows("[{pkid:'1'},{pkid:'1',role:'b'}]"), "role");
        assertEquals(rows("[{pkid:'1',role:[null,'b']}]"), merged);
    }
}
