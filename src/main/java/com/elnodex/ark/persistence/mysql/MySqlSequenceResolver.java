/*
 * Spring sequence resolver for MySQL whose named sequence lookup always throws
 * UnsupportedOperationException.
 */
package com.elnodex.ark.persistence.mysql;

import com.elnodex.ark.jdbc.ObjectIdSequenceResolver;
import com.elnodex.ark.jdbc.SequenceResolver;

import org.springframework.stereotype.Component;

@Component
public class MySqlSequenceResolver extends ObjectIdSequenceResolver implements SequenceResolver {
    @Override
    public String next(String name) {
        throw new UnsupportedOperationException();
    }
}
