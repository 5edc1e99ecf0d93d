/*
 * Key names for JSON response bodies; SessionInterceptor uses them for its rejection reply.
 */
package com.elnodex.ark.web;

public class ResponseBodyTag {
    public static final String DATA = "data";
    public static final String SUCCESS = "success";
    public static final String ERRMSG = "errormsg";
    public static final String ERRCODE = "errorcode";
}
