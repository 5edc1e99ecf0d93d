/*
 * Caches the three Class objects used to resolve the schema types, and loads them by name, turning
 * ClassNotFoundException into NoClassDefFoundError that keeps the cause.
 */
package com.elnodex.ark.jdbc.query;

class NamedqueriesDocumentClasses
{
    static Class documentClass;

    static Class namedqueriesClass;

    static Class namedqueryClass;

    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException classnotfoundexception )
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( classnotfoundexception );
        }
    }
}
