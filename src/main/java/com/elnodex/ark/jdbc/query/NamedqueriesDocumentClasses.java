package com.elnodex.ark.jdbc.query;

/**
 * Holds the lazily loaded Class objects that the nested interfaces use to find their type system
 * loader.
 */
class NamedqueriesDocumentClasses
{
    static Class documentClass;

    static Class namedqueriesClass;

    static Class namedqueryClass;

    /**
     * Turns a missing class into NoClassDefFoundError, keeping the cause, so this can be called
     * inside static field initialisers.
     */
    static Class loadClass( String s )
    {
        Class class1;
        try
        {
            class1 = Class.forName( s );
        }
        catch( ClassNotFoundException classnotfoundexception )
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( classnotfoundexception );
        }
        return class1;
    }
}
