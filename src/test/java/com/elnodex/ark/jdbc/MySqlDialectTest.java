/*
 * Runs the shared dialect tests on table ark_user under mysql-context.xml, where generated keys
 * are UUIDs, and adds two checks: with pagination not enforced, listPage without page arguments
 * returns every row and no page keys, and BlobFieldHandler writes, replaces and clears the photo
 * column.
 */
package com.elnodex.ark.jdbc;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import org.junit.Test;
import org.springframework.test.context.ContextConfiguration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@ContextConfiguration("classpath:/mysql-context.xml")
public class MySqlDialectTest extends AbstractDialectTest {

    @Override
    protected String table() {
        return "ark_user";
    }

    @Override
    protected String varcharType() {
        return "varchar";
    }

    @Override
    protected void assertGeneratedKey(String key) {
        // Equal only if the key parses as a UUID and is already in canonical lower-case form.
        assertEquals(key, UUID.fromString(key).toString());
    }

    @Test
    public void pagesOnlyWhenAskedWhilePaginationIsNotEnforced() {
        saveAlAliceBob();
        JSONObject page = recordDAO.listPage(new JSONObject());
        assertEquals(3, page.getIntValue("totalcount"));
        assertEquals(3, page.getJSONArray("items").size());
        assertFalse(page.containsKey("pagenum") || page.containsKey("pagesize"));
        assertEquals(3, recordDAO.count(new JSONObject()).getIntValue("totalcount"));
    }

    @Test
    public void writesAndReadsBackLobFields() {
        // Includes 0 and (byte) 255, which is -1, so the bytes must round-trip unchanged.
        byte[] photo = {1, 2, 3, 0, (byte) 255};
        String key = recordDAO.save(record("name", "Al"), new BlobFieldHandler("photo", photo));
        assertArrayEquals(photo, (byte[]) recordDAO.findOne(key).get("photo"));

        byte[] newPhoto = {9, 8, 7};
        JSONObject stored = recordDAO.findOne(key);
        jsonJdbcTemplate.update(table(), stored, "pkid", new BlobFieldHandler("photo", newPhoto));
        assertArrayEquals(newPhoto, (byte[]) recordDAO.findOne(key).get("photo"));

        // A record holding only the key plus a null handler value sets photo to null.
        jsonJdbcTemplate.update(table(), record("pkid", key), "pkid", new BlobFieldHandler("photo", null));
        assertNull(recordDAO.findOne(key).get("photo"));
        // Saving with a null blob leaves photo null too.
        String empty = recordDAO.save(record("name", "Bo"), new BlobFieldHandler("photo", null));
        assertNull(recordDAO.findOne(empty).get("photo"));
    }
}
