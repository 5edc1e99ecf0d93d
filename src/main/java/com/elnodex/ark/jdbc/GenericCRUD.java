/*
 * Abstract base DAO that converts P to and from JSONObject rows through the subclass's wrap and
 * unWrap, and runs every statement through JSONJdbcTemplate on the table getTableName names. Raw
 * SQL goes through NamedQueryCompiler first, and param-based reads are ordered by the timestamp
 * column, descending, unless a QueryBuilder is given. Saves supply a key from SequenceResolver
 * when P has none and stamp the timestamp column. Updates first compare the caller's timestamp
 * with the stored row, then write only while the stored timestamp is unchanged, which gives
 * optimistic locking.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.exception.ApplicationException;
import com.elnodex.ark.jdbc.query.NamedQueryCompiler;
import com.elnodex.ark.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * generic jdbc support for crud: interface based
 * <p>
 * Base DAO that maps P to JSONObject rows and adds primary key and optimistic-lock timestamp
 * handling.
 */
public abstract class GenericCRUD<P>
        implements IGenericDAO<P> {
    private static final Logger logger = LoggerFactory.getLogger(GenericCRUD.class);

    /*DB_table record time-stamp column name*/
    @Value("${record.timestamp}")
    private String TIMESTAMP_NAME;


    @Autowired
    JSONJdbcTemplate JSONJdbcTemplate;

    @Autowired
    private NamedQueryCompiler namedQueryCompiler;

    @Autowired
    private SequenceResolver sequenceResolver;

    /*通过子类实现，实现表名配置*/
    abstract protected String getTableName();

    /*获取数据表主键名*/
    protected String getPKName() {
        return "pkid";
    }

    protected abstract JSONObject wrap(P p);

    protected abstract P unWrap(JSONObject jsonObject);

    /*获取数据表序列名*/
    protected String getSequenceName() {
        return null;
    }

    protected JSONJdbcTemplate getJSONJdbcTemplate() {
        return JSONJdbcTemplate;
    }

    /*注入Jdbc操作模板*/
    public void setJSONJdbcTemplate(JSONJdbcTemplate JSONJdbcTemplate) {
        this.JSONJdbcTemplate = JSONJdbcTemplate;
    }

    /**
     * Gives out a key the same way save does for a record without one, so callers can know the key
     * before saving.
     */
    public String nextSequence() {
        return getSequence();
    }

    public void execute(String sql, JSONObject params) {
        // Named parameters are resolved into the SQL text before it runs; null params become an
        // empty object so the compiler always gets one.
        String compiledSql = namedQueryCompiler.compile(sql, params != null ? params : new JSONObject());
        JSONJdbcTemplate.execute(compiledSql);
    }

    public void execute(String sql) {
        JSONJdbcTemplate.execute(sql);
    }

    /**
     * Paging args are page number then size. JSONJdbcTemplate fills in the default size when only
     * a page is given, and may force page 1 when none are given.
     */
    public List<P> list(String sql, JSONObject params, int... pagingArgs) {
        String compiledSql = namedQueryCompiler.compile(sql, params != null ? params : new JSONObject());
        return unWrapList(JSONJdbcTemplate.list(compiledSql, pagingArgs));
    }

    public List<P> list(JSONObject params, int... pagingArgs) {
        return unWrapList(JSONJdbcTemplate.list(this.getTableName(), params, getDefaultQueryBuilder(), pagingArgs));
    }

    public List<P> list(JSONObject params, QueryBuilder queryBuilder, int... pagingArgs) {
        return unWrapList(JSONJdbcTemplate.list(this.getTableName(), params, queryBuilder, pagingArgs));
    }

    public JSONObject listPage(String sql, JSONObject params, int... pagingArgs) {
        String compiledSql = namedQueryCompiler.compile(sql, params != null ? params : new JSONObject());
        List<P> items = unWrapList(JSONJdbcTemplate.list(compiledSql, pagingArgs));
        // The count runs on the same compiled SQL without paging, so totalcount covers every match
        // while items holds one page.
        JSONObject pageInfo = JSONJdbcTemplate.count(compiledSql, pagingArgs);
        pageInfo.put("items", items);
        return pageInfo;
    }

    public JSONObject listPage(JSONObject params, int... pagingArgs) {
        List<P> items = unWrapList(JSONJdbcTemplate.list(this.getTableName(), params, getDefaultQueryBuilder(), pagingArgs));
        JSONObject pageInfo = JSONJdbcTemplate.count(this.getTableName(), params, pagingArgs);
        pageInfo.put("items", items);
        return pageInfo;
    }

    public JSONObject listPage(JSONObject params, QueryBuilder queryBuilder, int... pagingArgs) {
        List<P> items = unWrapList(JSONJdbcTemplate.list(this.getTableName(), params, queryBuilder, pagingArgs));
        JSONObject pageInfo = JSONJdbcTemplate.count(this.getTableName(), params, pagingArgs);
        pageInfo.put("items", items);
        return pageInfo;
    }

    public JSONObject count(String sql, JSONObject params, int... pagingArgs) {
        String compiledSql = namedQueryCompiler.compile(sql, params != null ? params : new JSONObject());
        return JSONJdbcTemplate.count(compiledSql, pagingArgs);
    }

    public JSONObject count(JSONObject params, int... pagingArgs) {
        return JSONJdbcTemplate.count(this.getTableName(), params, pagingArgs);
    }

    /**
     * find one item with pk
     */
    public P findOne(String pk) {
        // With no matching row, unWrap receives an empty JSONObject, not null.
        return unWrap(JSONJdbcTemplate.findOne(this.getTableName(), getPKName(), pk));
    }

    public String save(P p, LobFieldHandler... fieldHandlers) {
        JSONObject j = wrap(p);
        String pkId = preSave(j);
        JSONJdbcTemplate.insert(this.getTableName(), j, fieldHandlers);
        return pkId;
    }

    public String save(P p) {
        JSONObject j = wrap(p);
        String pkId = preSave(j);
        JSONJdbcTemplate.insert(this.getTableName(), j);
        return pkId;
    }

    /**
     * Reads the key in either case and generates one when it is missing or empty; the key value
     * must be a String, or the cast fails. Both case forms are then removed and the key is written
     * lower-case. Example: pk name pkid and {PKID: ''} leave only pkid, holding a new sequence
     * value. The timestamp always gets the current time.
     */
    private String preSave(JSONObject j) {
        String pkId = (String) this.getCaseInsValue(j, this.getPKName());
        if (pkId == null || pkId.length() == 0) {
            pkId = this.getSequence();//获取PKID
        }

        /*设置大小写 PKID*/
        j.remove(this.getPKName().toUpperCase());
        j.remove(this.getPKName().toLowerCase());
        j.put(this.getPKName().toLowerCase(), pkId);
        /*设置乐观锁时间戳*/
        j.put(TIMESTAMP_NAME, DateUtil.getTimestamp());
        return pkId;
    }

    public void save(List<P> pList) {
        if (pList == null || pList.size() == 0) {
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        // One timestamp is taken for the whole batch and overwrites the one preSave sets per row,
        // so every inserted row carries the same value.
        String timeStamp = DateUtil.getTimestamp();
        for (P p : pList) {
            JSONObject j = wrap(p);
            preSave(j);
            j.put(TIMESTAMP_NAME, timeStamp);
            list.add(j);
        }
        // The column list comes from all records; a record without a column binds it as null.
        JSONJdbcTemplate.insert(this.getTableName(), list);
    }

    /**
     * Optimistic locking: the update goes through only if the caller's timestamp equals the stored
     * one, and then a fresh timestamp is written. The write itself holds the checked timestamp in its
     * condition, so a row written by another caller since the check is left alone and refused.
     */
    public void update(P p) {
        JSONObject j = wrap(p);
        if (checkTimeStamp(j)) {
            // The value that passed the check is kept before being replaced, because the write's
            // condition compares against it.
            String checkedTimeStamp = j.getString(TIMESTAMP_NAME);
            j.put(TIMESTAMP_NAME, DateUtil.getTimestamp());
            String id = (String) this.getCaseInsValue(j, this.getPKName());
            // Zero rows written means either the timestamp moved after the check or the row is
            // gone. The follow-up lookup throws only while the row still exists, so updating a
            // deleted row writes nothing and returns normally.
            if (JSONJdbcTemplate.update(this.getTableName(), j, this.getPKName(), TIMESTAMP_NAME, checkedTimeStamp) == 0
                    && !JSONJdbcTemplate.findOne(this.getTableName(), this.getPKName(), id).isEmpty()) {
                throw new RuntimeException(ApplicationException.TIMESTAMP_FAIL);
            }
        } else {//time-stamp failed
            throw new RuntimeException(ApplicationException.TIMESTAMP_FAIL);
        }
    }

    public void delete(String pk) {
        // Goes through the criteria delete, so when the key name is not a column of the table
        // nothing is deleted and only a warning is logged.
        JSONJdbcTemplate.delete(this.getTableName(), pk, this.getPKName());
    }

    public void delete(JSONObject params) {
        if (params == null || params.size() == 0) {
            throw new UnsupportedOperationException("禁止无条件全表删除。");
        }
        JSONJdbcTemplate.delete(this.getTableName(), params);
    }

    /**
     * The stored row goes through unWrap and then wrap, so only the timestamp as P keeps it is
     * compared. A stored row without the timestamp key passes; otherwise the two strings must be
     * equal.
     */
    private boolean checkTimeStamp(JSONObject j) {
        String id = (String) this.getCaseInsValue(j, this.getPKName());
        P p = findOne(id);
        JSONObject lastPersisted = wrap(p);
        if (lastPersisted.containsKey(TIMESTAMP_NAME)) {
            String lastTimeStamp = lastPersisted.getString(TIMESTAMP_NAME);//最后一次持久化时间戳
            String currentTimeStamp = j.getString(TIMESTAMP_NAME);//当前时间戳
            return lastTimeStamp.equals(currentTimeStamp);
        } else {//无时间戳字段
            return true;
        }
    }

    /*生成后端pkid*/
    private synchronized String getSequence() {
        // The method is synchronized on this DAO, so its key requests are made one at a time; a
        // null or empty sequence name uses the resolver's default next().
        if (this.getSequenceName() == null || this.getSequenceName().length() == 0) {
            //如果未指定子序列名称，使用默认命名
            return sequenceResolver.next();
        } else {
            //如指定序列表名称
            return sequenceResolver.next(this.getSequenceName());
        }
    }

    /*jdbc result list translate*/
    private List<P> unWrapList(List<JSONObject> list) {
        List<P> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (JSONObject jsonObject : list) {
                result.add(unWrap(jsonObject));
            }
        }
        return result;
    }

    /*case insensitive value retriever*/
    private Object getCaseInsValue(JSONObject j, String key) {
        // Tries the upper-case key first, then the lower-case one. Example: for pkid, {PKID: 'a',
        // pkid: 'b'} gives 'a', and a key spelled PkId is not found.
        return j.containsKey(key.toUpperCase()) ? j.get(key.toUpperCase()) : j.get(key.toLowerCase());
    }


    private QueryBuilder getDefaultQueryBuilder() {
        return new QueryBuilder().addOrder(TIMESTAMP_NAME.toLowerCase(), "desc");
    }

}
