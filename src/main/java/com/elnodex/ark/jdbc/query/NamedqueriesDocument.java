/*
 * Gives typed XMLBeans access to an XML document whose root element holds a sequence of query
 * entries, each with a name, an optional description and a content string. Each of the three
 * nested levels exposes a static SchemaType resolved when the interface is initialised. That
 * resolution uses the class loader of the interface itself, so the compiled type system is looked
 * up where the interface lives. The Factory classes create or parse instances through the context
 * type loader and pass that SchemaType, then cast the result. A typical read goes Factory.parse,
 * then getNamedqueries, then getNamedqueryArray, then getName or getContent on each entry.
 */
package com.elnodex.ark.jdbc.query;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface NamedqueriesDocument extends XmlObject
{
    /**
     * The class literal is loaded by name once and cached in the shared static field, and only its
     * class loader is used here. If the class cannot be found, loadClass throws
     * NoClassDefFoundError, and initialising this interface fails with it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ( NamedqueriesDocumentClasses.documentClass == null
                    ? ( NamedqueriesDocumentClasses.documentClass = NamedqueriesDocumentClasses.loadClass( "com.elnodex.ark.jdbc.query.NamedqueriesDocument" ) )
                    : NamedqueriesDocumentClasses.documentClass ).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sC33C22E826913C74975233546F1FE57E" )
            .resolveHandle( "namedqueries1945doctype" );

    /**
     * Returns the first root element, or null while the document has none.
     */
    Namedqueries getNamedqueries();

    /**
     * Writes into the existing root, or into a root added first, by setting its content from the
     * argument.
     */
    void setNamedqueries( Namedqueries namedqueries );

    /**
     * Appends a new empty root on every call, even if one already exists.
     */
    Namedqueries addNewNamedqueries();

    /**
     * The root element, a container for an ordered list of query entries.
     */
    public static interface Namedqueries extends XmlObject
    {
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                ( NamedqueriesDocumentClasses.namedqueriesClass == null
                        ? ( NamedqueriesDocumentClasses.namedqueriesClass = NamedqueriesDocumentClasses.loadClass( "com.elnodex.ark.jdbc.query.NamedqueriesDocument$Namedqueries" ) )
                        : NamedqueriesDocumentClasses.namedqueriesClass ).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sC33C22E826913C74975233546F1FE57E" )
                .resolveHandle( "namedqueriesee3celemtype" );

        /**
         * Returns a fresh array snapshot; later changes to the document do not resize it.
         */
        Namedquery[] getNamedqueryArray();

        /**
         * Throws IndexOutOfBoundsException when no entry exists at position i.
         */
        Namedquery getNamedqueryArray( int i );

        int sizeOfNamedqueryArray();

        /**
         * Replaces the whole list with the given entries.
         */
        void setNamedqueryArray( Namedquery[] namedqueryArray );

        void setNamedqueryArray( int i, Namedquery namedquery );

        /**
         * Inserts a new empty entry at position i and returns it for filling; later entries shift
         * up by one.
         */
        Namedquery insertNewNamedquery( int i );

        Namedquery addNewNamedquery();

        void removeNamedquery( int i );

        /**
         * One query entry: a required-looking name and content as strings, plus an optional
         * description of arbitrary XML content.
         */
        public static interface Namedquery extends XmlObject
        {
            public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                    ( NamedqueriesDocumentClasses.namedqueryClass == null
                            ? ( NamedqueriesDocumentClasses.namedqueryClass = NamedqueriesDocumentClasses.loadClass( "com.elnodex.ark.jdbc.query.NamedqueriesDocument$Namedqueries$Namedquery" ) )
                            : NamedqueriesDocumentClasses.namedqueryClass ).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sC33C22E826913C74975233546F1FE57E" )
                    .resolveHandle( "namedquery9e77elemtype" );

            /**
             * Plain text of the name element, or null when it is absent.
             */
            String getName();

            /**
             * Same element as a typed XmlString, so callers can validate or inspect it as XML.
             */
            XmlString xgetName();

            void setName( String name );

            void xsetName( XmlString xmlstring );

            /**
             * The description is untyped XmlObject, so it can hold any markup, not just text.
             */
            XmlObject getDescription();

            /**
             * True when at least one description element is present.
             */
            boolean isSetDescription();

            void setDescription( XmlObject xmlobject );

            XmlObject addNewDescription();

            void unsetDescription();

            String getContent();

            XmlString xgetContent();

            void setContent( String content );

            void xsetContent( XmlString xmlstring );

            /**
             * Only creation is offered at this level; entries are normally obtained from a parsed
             * document.
             */
            public static final class Factory
            {
                /**
                 * Creates a standalone entry that belongs to no document; null options means
                 * library defaults.
                 */
                public static Namedquery newInstance()
                {
                    return (Namedquery) XmlBeans.getContextTypeLoader().newInstance( Namedquery.type, null );
                }

                public static Namedquery newInstance( XmlOptions xmloptions )
                {
                    return (Namedquery) XmlBeans.getContextTypeLoader().newInstance( Namedquery.type, xmloptions );
                }

                private Factory()
                {
                }
            }
        }

        /**
         * Creates standalone root containers; like the entry factory, it has no parse methods.
         */
        public static final class Factory
        {
            public static Namedqueries newInstance()
            {
                return (Namedqueries) XmlBeans.getContextTypeLoader().newInstance( Namedqueries.type, null );
            }

            public static Namedqueries newInstance( XmlOptions xmloptions )
            {
                return (Namedqueries) XmlBeans.getContextTypeLoader().newInstance( Namedqueries.type, xmloptions );
            }

            private Factory()
            {
            }
        }
    }

    /**
     * Entry point for building or reading a whole document. Every method passes
     * NamedqueriesDocument.type, so the loader produces an instance of this document type.
     */
    public static final class Factory
    {
        public static NamedqueriesDocument newInstance()
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().newInstance( NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument newInstance( XmlOptions xmloptions )
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().newInstance( NamedqueriesDocument.type,
                    xmloptions );
        }

        /**
         * Parses XML text held in memory; malformed or non-conforming input raises XmlException.
         */
        public static NamedqueriesDocument parse( String xmlText ) throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( xmlText, NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( String xmlText, XmlOptions xmloptions ) throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader()
                    .parse( xmlText, NamedqueriesDocument.type, xmloptions );
        }

        /**
         * Reads from a file; I/O failures surface as IOException, separate from XmlException for
         * bad XML.
         */
        public static NamedqueriesDocument parse( File file ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( file, NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( File file, XmlOptions xmloptions ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( file, NamedqueriesDocument.type,
                    xmloptions );
        }

        /**
         * Fetches and parses the resource the URL points to.
         */
        public static NamedqueriesDocument parse( URL url ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( url, NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( URL url, XmlOptions xmloptions ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( url, NamedqueriesDocument.type,
                    xmloptions );
        }

        /**
         * The caller keeps ownership of the stream and should close it.
         */
        public static NamedqueriesDocument parse( InputStream inputstream ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( inputstream,
                    NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( InputStream inputstream, XmlOptions xmloptions )
                throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( inputstream,
                    NamedqueriesDocument.type, xmloptions );
        }

        public static NamedqueriesDocument parse( Reader reader ) throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( reader, NamedqueriesDocument.type,
                    null );
        }

        public static NamedqueriesDocument parse( Reader reader, XmlOptions xmloptions )
                throws XmlException, IOException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( reader, NamedqueriesDocument.type,
                    xmloptions );
        }

        /**
         * Reads from a StAX reader.
         */
        public static NamedqueriesDocument parse( XMLStreamReader xmlstreamreader ) throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( xmlstreamreader,
                    NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( XMLStreamReader xmlstreamreader, XmlOptions xmloptions )
                throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( xmlstreamreader,
                    NamedqueriesDocument.type, xmloptions );
        }

        /**
         * Builds the typed view from an existing DOM node.
         */
        public static NamedqueriesDocument parse( Node node ) throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( node, NamedqueriesDocument.type,
                    null );
        }

        public static NamedqueriesDocument parse( Node node, XmlOptions xmloptions )
                throws XmlException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( node, NamedqueriesDocument.type,
                    xmloptions );
        }

        /**
         * Reads from the XMLBeans XMLInputStream type rather than the StAX reader, which is why
         * XMLStreamException can also be thrown.
         */
        public static NamedqueriesDocument parse( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( xmlinputstream,
                    NamedqueriesDocument.type, null );
        }

        public static NamedqueriesDocument parse( XMLInputStream xmlinputstream, XmlOptions xmloptions )
                throws XmlException, XMLStreamException
        {
            return (NamedqueriesDocument) XmlBeans.getContextTypeLoader().parse( xmlinputstream,
                    NamedqueriesDocument.type, xmloptions );
        }

        /**
         * Wraps the stream so that its events are validated against the document type as they are
         * read, instead of producing a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream )
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream,
                    NamedqueriesDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream, XmlOptions xmloptions )
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream,
                    NamedqueriesDocument.type, xmloptions );
        }

        /**
         * Private so the factory cannot be instantiated; only the static methods are used.
         */
        private Factory()
        {
        }
    }
}
