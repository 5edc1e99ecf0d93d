/*
 * Collapses runs of adjacent result rows that share identifying column values into one row. The
 * merge column of each surviving row is turned into a list of the values from that run. Rows are
 * compared only with the row that started the current run, so equal rows that are not adjacent
 * stay separate.
 */
package com.elnodex.ark.jdbc.util;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QueryResultUtil {
    private static QueryResultUtil instance = new QueryResultUtil();
    public static List<JSONObject> mergeRow(List<JSONObject> list, String mergeColumn, String... identifyColumns){
        return instance.mergeRowByColumn(list, mergeColumn, identifyColumns);
    }

    // merges consecutive rows with equal identify columns, collecting the merge column values into a list
    private List<JSONObject> mergeRowByColumn(List<JSONObject> list, String mergeColumn, String... identifyColumns) {
        // Null, empty or single-row lists are returned as given, with no copy made.
        if(list == null || list.size() <= 1){
            return list;
        }

        List<JSONObject> result = new ArrayList<JSONObject>();

        // With no identifying columns given, rows are matched on pkid.
        if(identifyColumns.length == 0){
            identifyColumns = new String[1];
            identifyColumns[0] = "pkid";
        }
        JSONObject target = null;
        for(JSONObject row:list){
            // For example, {pkid:1,tag:a},{pkid:1,tag:b},{pkid:2,tag:c} gives
            // {pkid:1,tag:[a,b]},{pkid:2,tag:c}; the first row object itself is changed.
            if(!identifyRow(row, target, identifyColumns)){
                target = row;
                result.add(target);
            } else {
                appendColumnValue(target, mergeColumn, row.get(mergeColumn));
            }
        }

        return result;
    }

    private boolean identifyRow(JSONObject current, JSONObject target, String... identifyColumns) {
        if(target == null){
            return false;
        }
        for(String identifyColumn:identifyColumns){
            String currentValue = current.getString(identifyColumn);
            String targetValue = target.getString(identifyColumn);
            // Null and missing values count as empty strings, so null matches null and also
            // matches "".
            if(currentValue == null){
                currentValue = "";
            }
            if(targetValue == null){
                targetValue = "";
            }
            // 某一个列值不同
            if(!currentValue.equals(targetValue)){
                return false;
            }
        }
        return true;
    }

    private void appendColumnValue(JSONObject target, String mergeColumn, Object appendValue) {
        try {
            // If the target already holds a list, even from the input, the new value is appended
            // to that same list.
            List<Object> columnValue = (List<Object>) target.get(mergeColumn);
            columnValue.add(appendValue);
        } catch(ClassCastException | NullPointerException cce){ // a single value, or none
            List<Object> list = new ArrayList<Object>();
            list.add(target.get(mergeColumn));
            list.add(appendValue);
            target.put(mergeColumn, list);
        }
    }
}
