/*
 * User record kept in the session and backed by a map whose keys are lower-cased on construction
 * and update. The getters can therefore read fixed lower-case keys such as usercode, whatever case
 * the source data used. It implements Serializable, as sessions that are persisted or replicated
 * require.
 */
package com.elnodex.ark.web;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserSession implements IUserSession, Serializable {
    private Map user;

    public UserSession() {
        user = new HashMap();
    }

    public UserSession(Map<String, Object> user) {
        this.user = parseLower(user);
    }

    @Override
    public String getUsercode() {
        return (String) user.get("usercode");
    }

    @Override
    public String getUsername() {
        return (String) user.get("username");
    }

    @Override
    public String getPK() {
        return (String) user.get("pkid");
    }

    @Override
    public void update(JSONObject object) {
        // This replaces the whole map rather than merging, so any key absent from object is
        // dropped.
        user = parseLower(object);
    }

    @Override
    public JSONObject getUser() {
        return new JSONObject(user);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("UserSession");
        sb.append("{user=").append(user);
        sb.append('}');
        return sb.toString();
    }

    private static Map<String, Object> parseLower(Map<String, Object> object) {
        Map<String, Object> result = new HashMap<>();
        Iterator<String> iter = object.keySet().iterator();
        String key = null;
        while (iter.hasNext()) {
            key = iter.next();
            // Keys that differ only in case collide, and which value survives depends on HashMap
            // iteration order.
            result.put(key.toLowerCase(), object.get(key));
        }
        return result;
    }
}
