/*
 * Contract for a per-table DAO over P: criteria reads and counts with optional paging, lookup by
 * key, saves that return the key, updates, deletes by key, raw SQL execution and key generation;
 * GenericCRUD implements it.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * jdbc document generic dao interface
 */
public interface IGenericDAO<P> {

    List<P> list(JSONObject params, int... pagingArgs);

    List<P> list(JSONObject params, QueryBuilder queryBuilder, int... pagingArgs);

    JSONObject listPage(JSONObject params, int... pagingArgs);

    JSONObject listPage(JSONObject params, QueryBuilder queryBuilder, int... pagingArgs);

    JSONObject count(JSONObject params, int... pagingArgs);

    P findOne(String pk);

    String save(P p, LobFieldHandler... fieldHandlers);

    String save(P p);

    void update(P p);

    void delete(String pk);

    void execute(String sql, JSONObject params);

    void execute(String sql);

    /*默认由前端生成sequence，如果前端未生成，由后端生成*/
    String nextSequence();
}
