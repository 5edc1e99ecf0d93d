/*
 * Implements the three document interfaces on top of XmlComplexContentImpl, which supplies the
 * underlying XML store. Every accessor locks the object's monitor and calls check_orphaned before
 * touching the store, so reads and writes are serialised per document. Then it finds, adds,
 * inserts, counts or removes child elements by QName and position. Single-valued setters follow
 * one pattern: find the element at index 0, add it if missing, then set its value. As a result,
 * repeated sets overwrite the value and never duplicate the element.
 */
package com.elnodex.ark.jdbc.query.impl;

import com.elnodex.ark.jdbc.query.NamedqueriesDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class NamedqueriesDocumentImpl extends XmlComplexContentImpl implements NamedqueriesDocument
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the root element is namespace-qualified; the children declared below use the empty
     * namespace, so in the XML they must appear unqualified.
     */
    private static final QName NAMEDQUERIES_QNAME = new QName( "http://www.elnodex.com/ark/jdbc/query", "namedqueries" );

    /**
     * Called by the library with the resolved schema type, not by application code.
     */
    public NamedqueriesDocumentImpl( SchemaType schematype )
    {
        super( schematype );
    }

    public NamedqueriesDocument.Namedqueries getNamedqueries()
    {
        synchronized( monitor() )
        {
            // Guards against use after this object has been detached from its document.
            check_orphaned();
            // Index 0 takes the first root; the cast is unchecked, and the result is null when no
            // root exists.
            return (NamedqueriesDocument.Namedqueries) get_store().find_element_user( NAMEDQUERIES_QNAME, 0 );
        }
    }

    public void setNamedqueries( NamedqueriesDocument.Namedqueries namedqueries )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            // The find-then-add order keeps a single root: an existing root is reused, and one is
            // added only when none is present.
            NamedqueriesDocument.Namedqueries target = (NamedqueriesDocument.Namedqueries) get_store().find_element_user( NAMEDQUERIES_QNAME, 0 );
            if( target == null )
            {
                target = (NamedqueriesDocument.Namedqueries) get_store().add_element_user( NAMEDQUERIES_QNAME );
            }
            // Replaces the target's content with that of the argument; the argument object itself
            // is not attached to this document.
            target.set( namedqueries );
        }
    }

    public NamedqueriesDocument.Namedqueries addNewNamedqueries()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            // Unlike setNamedqueries, this always adds, so calling it on a document that already
            // has a root leaves two.
            return (NamedqueriesDocument.Namedqueries) get_store().add_element_user( NAMEDQUERIES_QNAME );
        }
    }

    public static class NamedqueriesImpl extends XmlComplexContentImpl implements NamedqueriesDocument.Namedqueries
    {

        private static final long serialVersionUID = 1L;

        private static final QName NAMEDQUERY_QNAME = new QName( "", "namedquery" );

        public NamedqueriesImpl( SchemaType schematype )
        {
            super( schematype );
        }

        public NamedqueriesDocument.Namedqueries.Namedquery[] getNamedqueryArray()
        {
            NamedqueriesDocument.Namedqueries.Namedquery[] namedqueryArray;
            synchronized( monitor() )
            {
                check_orphaned();
                // Collects the matching children in document order, then copies them into a typed
                // array; with no entries the result has length 0.
                List list = new ArrayList();
                get_store().find_all_element_users( NAMEDQUERY_QNAME, list );
                namedqueryArray = new NamedqueriesDocument.Namedqueries.Namedquery[list.size()];
                list.toArray( namedqueryArray );
            }
            return namedqueryArray;
        }

        public NamedqueriesDocument.Namedqueries.Namedquery getNamedqueryArray( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // The store yields null for a position past the end, which becomes the exception
                // below; with two entries, i equal to 2 throws.
                NamedqueriesDocument.Namedqueries.Namedquery namedquery = (NamedqueriesDocument.Namedqueries.Namedquery) get_store().find_element_user( NAMEDQUERY_QNAME, i );
                if( namedquery == null )
                {
                    throw new IndexOutOfBoundsException();
                }
                return namedquery;
            }
        }

        public int sizeOfNamedqueryArray()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                return get_store().count_elements( NAMEDQUERY_QNAME );
            }
        }

        public void setNamedqueryArray( NamedqueriesDocument.Namedqueries.Namedquery[] namedqueryArray )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // The library helper makes the stored sequence match the array, adding or removing
                // elements as the lengths differ.
                arraySetterHelper( namedqueryArray, NAMEDQUERY_QNAME );
            }
        }

        public void setNamedqueryArray( int i, NamedqueriesDocument.Namedqueries.Namedquery namedquery )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // The same bounds rule as getNamedqueryArray(int) applies: no element at i means
                // IndexOutOfBoundsException rather than an append.
                NamedqueriesDocument.Namedqueries.Namedquery target = (NamedqueriesDocument.Namedqueries.Namedquery) get_store().find_element_user( NAMEDQUERY_QNAME, i );
                if( target == null )
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set( namedquery );
            }
        }

        public NamedqueriesDocument.Namedqueries.Namedquery insertNewNamedquery( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Position i counts among namedquery elements only; i equal to 0 makes the new
                // entry first.
                return (NamedqueriesDocument.Namedqueries.Namedquery) get_store().insert_element_user( NAMEDQUERY_QNAME, i );
            }
        }

        public NamedqueriesDocument.Namedqueries.Namedquery addNewNamedquery()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                return (NamedqueriesDocument.Namedqueries.Namedquery) get_store().add_element_user( NAMEDQUERY_QNAME );
            }
        }

        public void removeNamedquery( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Removes the entry at position i, so every later entry's index drops by one.
                get_store().remove_element( NAMEDQUERY_QNAME, i );
            }
        }

        /**
         * Backing class of one namedquery element.
         */
        public static class NamedqueryImpl extends XmlComplexContentImpl implements NamedqueriesDocument.Namedqueries.Namedquery
        {
            private static final long serialVersionUID = 1L;

            /**
             * These three child names are unqualified, matching the empty namespace used for
             * namedquery.
             */
            private static final QName NAME_QNAME = new QName( "", "name" );

            private static final QName DESCRIPTION_QNAME = new QName( "", "description" );

            private static final QName CONTENT_QNAME = new QName( "", "content" );

            public NamedqueryImpl( SchemaType schematype )
            {
                super( schematype );
            }

            public String getName()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // A missing name element gives null rather than an empty string, so callers
                    // must treat the two differently.
                    SimpleValue simplevalue = (SimpleValue) get_store().find_element_user( NAME_QNAME, 0 );
                    if( simplevalue == null )
                    {
                        return null;
                    }
                    return simplevalue.getStringValue();
                }
            }

            public XmlString xgetName()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Returns the live element, not a copy, so changes through it alter the
                    // document; null when absent.
                    return (XmlString) get_store().find_element_user( NAME_QNAME, 0 );
                }
            }

            public void setName( String name )
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Creates the name element on first set, so setName on a new entry both adds
                    // and fills it.
                    SimpleValue simplevalue = (SimpleValue) get_store().find_element_user( NAME_QNAME, 0 );
                    if( simplevalue == null )
                    {
                        simplevalue = (SimpleValue) get_store().add_element_user( NAME_QNAME );
                    }
                    simplevalue.setStringValue( name );
                }
            }

            public void xsetName( XmlString xmlstring )
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    XmlString target = (XmlString) get_store().find_element_user( NAME_QNAME, 0 );
                    if( target == null )
                    {
                        target = (XmlString) get_store().add_element_user( NAME_QNAME );
                    }
                    // Copies the typed value into the stored element, so the caller's XmlString
                    // stays detached.
                    target.set( xmlstring );
                }
            }

            public XmlObject getDescription()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Null when the optional description is absent; check isSetDescription to tell
                    // absent from empty.
                    return (XmlObject) get_store().find_element_user( DESCRIPTION_QNAME, 0 );
                }
            }

            public boolean isSetDescription()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Counts instead of fetching, so no element object is built only for a
                    // presence test.
                    return get_store().count_elements( DESCRIPTION_QNAME ) != 0;
                }
            }

            public void setDescription( XmlObject xmlobject )
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    XmlObject target = (XmlObject) get_store().find_element_user( DESCRIPTION_QNAME, 0 );
                    if( target == null )
                    {
                        target = (XmlObject) get_store().add_element_user( DESCRIPTION_QNAME );
                    }
                    // Replaces the stored description's content with the argument's markup.
                    target.set( xmlobject );
                }
            }

            public XmlObject addNewDescription()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Appends a new empty description without checking for an existing one, and
                    // returns it for the caller to fill.
                    return (XmlObject) get_store().add_element_user( DESCRIPTION_QNAME );
                }
            }

            public void unsetDescription()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Removes only the first description element.
                    get_store().remove_element( DESCRIPTION_QNAME, 0 );
                }
            }

            public String getContent()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Same lookup as getName: null when the content element is absent, otherwise
                    // its text.
                    SimpleValue simplevalue = (SimpleValue) get_store().find_element_user( CONTENT_QNAME, 0 );
                    if( simplevalue == null )
                    {
                        return null;
                    }
                    return simplevalue.getStringValue();
                }
            }

            public XmlString xgetContent()
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    return (XmlString) get_store().find_element_user( CONTENT_QNAME, 0 );
                }
            }

            public void setContent( String content )
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Adds the content element on first use, then overwrites its text on later
                    // calls.
                    SimpleValue simplevalue = (SimpleValue) get_store().find_element_user( CONTENT_QNAME, 0 );
                    if( simplevalue == null )
                    {
                        simplevalue = (SimpleValue) get_store().add_element_user( CONTENT_QNAME );
                    }
                    simplevalue.setStringValue( content );
                }
            }

            public void xsetContent( XmlString xmlstring )
            {
                synchronized( monitor() )
                {
                    check_orphaned();
                    // Find-or-add like xsetName, so at most the first content element is ever
                    // written here.
                    XmlString target = (XmlString) get_store().find_element_user( CONTENT_QNAME, 0 );
                    if( target == null )
                    {
                        target = (XmlString) get_store().add_element_user( CONTENT_QNAME );
                    }
                    target.set( xmlstring );
                }
            }
        }
    }
}
