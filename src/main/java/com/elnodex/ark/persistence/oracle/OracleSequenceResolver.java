/*
 * Fetches Oracle sequence values through JdbcOperations by selecting nextval from dual. The
 * sequence is either a default named by the oracle.sequence.default property or a name the caller
 * passes. The default query text is built once after injection and reused by each no-argument
 * call.
 */
package com.elnodex.ark.persistence.oracle;

import com.elnodex.ark.jdbc.SequenceResolver;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.stereotype.Component;

@Component
public class OracleSequenceResolver implements SequenceResolver {
    @Value("${oracle.sequence.default}")
    private String defaultSequence;
    @Autowired
    private JdbcOperations jdbcTemplate;
    private String defaultNextVal;

    @PostConstruct
    private void init() {
        // A null or empty property leaves defaultNextVal null, which makes next() throw
        // UnsupportedOperationException.
        if (defaultSequence != null && defaultSequence.length() > 0) {
            defaultNextVal = "select " + defaultSequence + ".nextval from dual";
        }
    }

    @Override
    public String next() {
        if (defaultNextVal == null || defaultNextVal.length() == 0) {
            throw new UnsupportedOperationException("未设置默认sequence");
        }
        return jdbcTemplate.queryForObject(defaultNextVal, String.class);
    }

    @Override
    public String next(String name) {
        String nextVal = "select " + name + ".nextval from dual";
        return jdbcTemplate.queryForObject(nextVal, String.class);
    }
}
