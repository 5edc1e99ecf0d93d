/*
 * Contract for the logged-in user, stored in the HTTP session under the attribute name held in
 * token.
 */
package com.elnodex.ark.web;

import com.alibaba.fastjson.JSONObject;

public interface IUserSession {
    String token = "currentUser";

    String getUsercode();

    String getUsername();

    String getPK();

    void update(JSONObject object);

    JSONObject getUser();
}
