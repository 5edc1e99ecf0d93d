/*
 * Holds the shared message GenericCRUD throws when an optimistic-lock timestamp check fails.
 */
package com.elnodex.ark.exception;

public class ApplicationException {

    public static String TIMESTAMP_FAIL = "数据已过时";
}
