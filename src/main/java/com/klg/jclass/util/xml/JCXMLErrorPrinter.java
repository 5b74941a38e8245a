package com.klg.jclass.util.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Prints each warning and error of an XML parser with its line and column to
 * <code>System.err</code>. Errors and fatal errors are rethrown, so they fail the parse.
 */
public class JCXMLErrorPrinter implements ErrorHandler {

    /**
     * Prints a warning; parsing goes on.
     * @param e the warning
     */
    public void warning(SAXParseException e) throws SAXException {
        print("Warning", e);
    }

    /**
     * Prints an error, such as a breach of the DTD, and fails the parse.
     * @param e the error
     */
    public void error(SAXParseException e) throws SAXException {
        print("Error", e);
        // SAX parsers report validity errors here and carry on unless the handler throws.
        // Rethrowing makes a breach of the DTD fail the parse.
        throw e;
    }

    /**
     * Prints a fatal error and fails the parse.
     * @param e the error
     */
    public void fatalError(SAXParseException e) throws SAXException {
        print("Fatal error", e);
        throw e;
    }

    /**
     * Prints a message as "kind at systemId line L, column C: message".
     */
    protected void print(String kind, SAXParseException e) {
        // Line and column are -1 when the parser does not know them. The system id may be null.
        System.err.println(kind + " at " + e.getSystemId() + " line " + e.getLineNumber()
                           + ", column " + e.getColumnNumber() + ": " + e.getMessage());
    }
}
