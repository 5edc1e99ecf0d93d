package com.elnodex.ark.jdbc;

import java.util.UUID;

/**
 * ObjectId sequence resolver
 */
public abstract class ObjectIdSequenceResolver implements SequenceResolver {
    /*generate next random sequence*/
    public String next() {
        return UUID.randomUUID().toString();
    }

    /*abstract method to create sequence*/
    public abstract String next(String sequenceName);
}
