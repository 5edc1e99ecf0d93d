/*
 * Defines the tests each dialect subclass inherits, all on one table with columns pkid, name, age,
 * ts and photo: schema discovery, writes guarded by the ts column, filtering, sorting and paging,
 * and hand-written SQL with named parameters. Each test starts from an emptied table and works
 * mostly through the autowired RecordDAO.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.database.GenericDataBaseSchemaDAO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The jobs that each dialect runs the same way; a subclass names the context and the dialect's own answers.
 */
@RunWith(SpringJUnit4ClassRunner.class)
public abstract class AbstractDialectTest {

    @Autowired
    protected GenericDataBaseSchemaDAO schemaDAO;

    @Autowired
    protected RecordDAO recordDAO;

    @Autowired
    protected JSONJdbcTemplate jsonJdbcTemplate;

    /**
     * Wires a RecordDAO that a test builds with new.
     */
    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    /**
     * Must have exactly the columns pkid, name, age, ts and photo.
     */
    protected abstract String table();

    /**
     * Type name reported for the name column, compared case-sensitively.
     */
    protected abstract String varcharType();

    /** fails unless the key is one that the dialect's SequenceResolver generates */
    protected abstract void assertGeneratedKey(String key);

    /**
     * Raw SQL here, since delete with an empty filter is refused.
     */
    @Before
    public void emptyTable() {
        recordDAO.execute("delete from " + table());
    }

    /**
     * Pairs alternating arguments, e.g. record("name", "Al", "age", 30) gives {name: Al, age: 30};
     * an odd count throws ArrayIndexOutOfBoundsException.
     */
    protected static JSONObject record(Object... keysAndValues) {
        JSONObject record = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /**
     * The underscore in Bo_b lets tests tell a literal underscore from the LIKE wildcard.
     */
    protected void saveAlAliceBob() {
        recordDAO.save(Arrays.asList(record("name", "Al", "age", 30), record("name", "Alice", "age", 25),
                record("name", "Bo_b", "age", 40)));
    }

    protected static List<String> names(List<JSONObject> rows) {
        return rows.stream().map(row -> row.getString("name")).sorted().collect(Collectors.toList());
    }

    @Test
    public void discoversTheTableSchema() {
        Map<String, Object> columns = schemaDAO.getTableColumns(table());
        assertEquals(5, columns.size());
        assertTrue(columns.keySet().containsAll(Arrays.asList("pkid", "name", "age", "ts", "photo")));
        // filter keeps only column names, in the caller's order and spelling: NAME passes, bogus
        // is dropped.
        assertEquals(Arrays.asList("NAME", "age"), schemaDAO.filter(table(), Arrays.asList("NAME", "bogus", "age")));
        assertTrue(schemaDAO.getTables().stream().anyMatch(table()::equalsIgnoreCase));
        assertEquals(varcharType(), schemaDAO.getTableColumnDataType(table(), "name"));
    }

    @Test
    public void savesFindsUpdatesAndDeletesRecords() {
        // bogus is no column, yet the save must succeed.
        String key = recordDAO.save(record("name", "Al", "age", 30, "bogus", "not a column"));
        assertGeneratedKey(key);
        assertGeneratedKey(recordDAO.nextSequence());
        JSONObject stored = recordDAO.findOne(key);
        assertEquals("Al", stored.getString("name"));
        assertEquals(key, stored.getString("pkid"));
        // A record bringing its own key, even as upper-case PKID, keeps it.
        assertEquals("own-key", recordDAO.save(record("PKID", "own-key", "name", "Own")));
        // An unknown key gives an empty object, not null.
        assertTrue(recordDAO.findOne("missing").isEmpty());

        // Rows of one batch save must share one ts value, and a null age must be accepted.
        recordDAO.save(Arrays.asList(record("name", "Cy", "age", null), record("name", "Bo", "age", 40)));
        List<JSONObject> batch = recordDAO.list(record("age", 40));
        assertEquals(1, batch.size());
        assertEquals(batch.get(0).getString("ts"), recordDAO.list(record("name", "Cy")).get(0).getString("ts"));

        // Read before the update below, so stale keeps the old ts; once stored is written, writing
        // stale must be refused and leave age at 31.
        JSONObject stale = recordDAO.findOne(key);
        stored.put("age", 31);
        recordDAO.update(stored);
        assertEquals(31, recordDAO.findOne(key).getIntValue("age"));
        stale.put("age", 32);
        try {
            recordDAO.update(stale);
            fail("a stale timestamp must be refused");
        } catch (RuntimeException refused) {
            assertEquals("数据已过时", refused.getMessage());
        }
        assertEquals(31, recordDAO.findOne(key).getIntValue("age"));
        // An empty batch update must not throw.
        jsonJdbcTemplate.update(table(), Collections.<JSONObject>emptyList(), "pkid");

        recordDAO.execute("update " + table() + " set age = 41 where name = :name", record("name", "Bo"));
        assertEquals(41, recordDAO.list(record("name", "Bo")).get(0).getIntValue("age"));

        recordDAO.delete(key);
        assertTrue(recordDAO.findOne(key).isEmpty());
        // With Al deleted above, only Cy and Own remain.
        recordDAO.delete(record("name", "Bo"));
        assertEquals(Arrays.asList("Cy", "Own"), names(recordDAO.list(new JSONObject())));
        try {
            recordDAO.delete(new JSONObject());
            fail("an empty filter must be refused");
        } catch (UnsupportedOperationException refused) {
            assertEquals("禁止无条件全表删除。", refused.getMessage());
        }
        // A filter of only non-columns must not become an unfiltered delete: both rows remain.
        recordDAO.delete(record("bogus", "x"));
        assertEquals(2, recordDAO.list(new JSONObject()).size());
    }

    @Test
    public void refusesAnUpdateOfARecordWrittenSinceItsCheck() {
        String key = recordDAO.save(record("name", "Al"));
        JSONObject theirs = recordDAO.findOne(key);
        // A second DAO on the same table, with no sequence, whose findOne lets another caller
        // write the record after the read.
        RecordDAO racingDAO = new RecordDAO(table(), null) {
            @Override
            public JSONObject findOne(String pk) {
                JSONObject read = super.findOne(pk);
                // another caller writes the record after this caller has read it to check its timestamp
                theirs.put("name", "Theirs");
                recordDAO.update(theirs);
                return read;
            }
        };
        // Built with new, so its autowired fields must be filled before use.
        beanFactory.autowireBean(racingDAO);
        JSONObject mine = recordDAO.findOne(key);
        mine.put("name", "Mine");
        try {
            racingDAO.update(mine);
            fail("a record written since the check must be refused");
        } catch (RuntimeException refused) {
            assertEquals("数据已过时", refused.getMessage());
        }
        assertEquals("Theirs", recordDAO.findOne(key).getString("name"));
    }

    @Test
    public void listsAndCountsByFilter() {
        saveAlAliceBob();
        assertEquals(Collections.singletonList("Al"), names(recordDAO.list(record("name", "Al"))));
        // count also accepts page number and size and still reports the full match count.
        assertEquals(1, recordDAO.count(record("name", "Al"), 1, 10).getIntValue("totalcount"));
        JSONObject page = recordDAO.listPage(record("name", "Al", "bogus", "x"), 1, 10);
        assertEquals(1, page.getIntValue("totalcount"));
        assertEquals(1, page.getJSONArray("items").size());

        // Ascending by age: page 1 of size 2 gives Alice 25 then Al 30; page 2 holds only Bo_b 40
        // while totalcount stays 3.
        QueryBuilder byAge = new QueryBuilder().addOrder("age", "asc");
        assertEquals(Arrays.asList(25, 30), recordDAO.list(null, byAge, 1, 2).stream()
                .map(row -> row.getIntValue("age")).collect(Collectors.toList()));
        page = recordDAO.listPage(new JSONObject(), byAge, 2, 2);
        assertEquals(3, page.getIntValue("totalcount"));
        assertEquals(2, page.getIntValue("pagenum"));
        assertEquals(2, page.getIntValue("pagesize"));
        assertEquals("Bo_b", page.getJSONArray("items").getJSONObject(0).getString("name"));
        assertEquals(3, recordDAO.list(null, new QueryBuilder().addOrder("age", null)).size());

        // The Java literal is C:\temp\ with real backslashes, which must be stored and matched as
        // is.
        String path = "C:\\temp\\";
        recordDAO.save(record("name", path));
        assertEquals(Collections.singletonList(path), names(recordDAO.list(record("name", path))));
        assertEquals(1, recordDAO.count(record("name", path)).getIntValue("totalcount"));
    }

    @Test
    public void listsAndCountsBySqlWithParams() {
        saveAlAliceBob();
        // A parameter missing from the record must not restrict the rows, so a null record returns
        // all three; :like matches anywhere in the name, :prefix% only at its start, and lists
        // expand into in and not in.
        String sql = "select * from " + table() + " where name = :name and name like :like and name like :prefix%\n"
                + " and name in :names and name not in :notnames and age >= :minage and age < :maxage\n"
                + " and upper(name) = :upper and coalesce(:nick, name) = name";
        assertEquals(3, recordDAO.list(sql, null).size());
        assertEquals(Collections.singletonList("Al"), names(recordDAO.list(sql, record("name", "Al"))));
        assertEquals(Arrays.asList("Al", "Alice"), names(recordDAO.list(sql, record("like", "Al"))));
        assertEquals(Collections.singletonList("Alice"), names(recordDAO.list(sql, record("prefix", "Ali"))));
        assertTrue(recordDAO.list(sql, record("prefix", "li")).isEmpty());
        assertEquals(Arrays.asList("Al", "Bo_b"), names(recordDAO.list(sql, record("names", Arrays.asList("Al", "Bo_b")))));
        assertEquals(Arrays.asList("Alice", "Bo_b"), names(recordDAO.list(sql, record("notnames", Arrays.asList("Al")))));
        assertEquals(Arrays.asList("Al", "Bo_b"), names(recordDAO.list(sql, record("minage", 30))));
        assertEquals(Collections.singletonList("Alice"), names(recordDAO.list(sql, record("maxage", 30))));
        assertEquals(Collections.singletonList("Al"), names(recordDAO.list(sql, record("upper", "AL"))));
        assertEquals(Collections.singletonList("Alice"), names(recordDAO.list(sql, record("nick", "Alice"))));
        // A quote or a dollar sign must bind as plain text: no error, just no match.
        assertTrue(recordDAO.list(sql, record("name", "O'Neil")).isEmpty());
        assertTrue(recordDAO.list(sql, record("name", "Ke$ha")).isEmpty());
        // An underscore in :like matches only Bo_b, so it is taken literally.
        assertEquals(Collections.singletonList("Bo_b"), names(recordDAO.list(sql, record("like", "_"))));

        String path = "C:\\temp\\";
        recordDAO.save(record("name", path));
        assertEquals(Collections.singletonList(path), names(recordDAO.list(sql, record("name", path))));
        // A trailing backslash in a contains match is taken literally too.
        assertEquals(Collections.singletonList(path), names(recordDAO.list(sql, record("like", "temp\\"))));
        assertEquals(Collections.singletonList(path), names(recordDAO.list(sql, record("names", Arrays.asList(path)))));

        // Page 2 of size 1 over the two like-Al rows.
        JSONObject page = recordDAO.listPage(sql, record("like", "Al"), 2, 1);
        assertEquals(2, page.getIntValue("totalcount"));
        assertEquals(1, page.getJSONArray("items").size());
        assertEquals(1, recordDAO.count(sql, record("minage", 35), 1, 10).getIntValue("totalcount"));
    }
}
