package com.elnodex.ark.jdbc;

/**
 * Sequence Resolver.
 *
 */
public interface SequenceResolver {

    /**
     * Return next sequence value.<br/>
     * Database specific. More details please refer to implementation class doc.
     * @return next sequence value
     */
    String next();

    /**
     * Return next sequence value by sequence name.<br/>
     * @return next sequence value
     */
    String next(String seqName);

}
