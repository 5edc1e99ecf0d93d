/*
 * Contract for relation-table access on raw JSONObject rows: batch save, delete by criteria and
 * paged list.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * jdbc relation generic dao interface
 */
public interface IGenericRelDAO {

    void save(List<JSONObject> params);

    void delete(JSONObject params);

    List<JSONObject> list(JSONObject params, int... pagingArgs);
}
