/*
 * Runs the shared tests on ark_person under oracle-context.xml, where generated keys are numbers
 * from 1 to 999, and checks sequencedDAO, whose keys are 1000 or more; in this context listPage
 * without page arguments still returns page 1 of size 3.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.test.context.ContextConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@ContextConfiguration("classpath:/oracle-context.xml")
public class OracleDialectTest extends AbstractDialectTest {

    @Autowired
    @Qualifier("sequencedDAO")
    private RecordDAO sequencedDAO;

    @Override
    protected String table() {
        return "ark_person";
    }

    @Override
    protected String varcharType() {
        return "VARCHAR2";
    }

    @Override
    protected void assertGeneratedKey(String key) {
        // parseLong throws on a non-numeric key, failing the test; the key is the failure message.
        assertTrue(key, Long.parseLong(key) > 0 && Long.parseLong(key) < 1000);
    }

    @Test
    public void takesKeysFromTheDaosOwnSequenceAndEnforcesPaging() {
        String key = sequencedDAO.save(record("name", "Al"));
        assertTrue(key, Long.parseLong(key) >= 1000);
        assertEquals("Al", recordDAO.findOne(key).getString("name"));
        saveAlAliceBob();
        // Four rows: the sequenced Al plus the three batch rows.
        JSONObject page = recordDAO.listPage(new JSONObject());
        assertEquals(4, page.getIntValue("totalcount"));
        assertEquals(1, page.getIntValue("pagenum"));
        assertEquals(3, page.getIntValue("pagesize"));
        assertEquals(3, page.getJSONArray("items").size());
    }
}
