package com.klg.jclass.util.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves a document's DTD to the copy held on the classpath beside this class,
 * whatever directory the document's system id points at.
 */
public class JCXMLDTDResolver implements EntityResolver {

    /** The file name of the DTD served. */
    protected String dtdName;

    /**
     * Creates a resolver serving the named DTD.
     * @param dtdName the DTD's file name, e.g. "JCPageTemplate.dtd"
     */
    public JCXMLDTDResolver(String dtdName) {
        this.dtdName = dtdName;
    }

    /**
     * Returns the DTD from the classpath if the system id names it, or null to let
     * the parser open the system id itself.
     * @param publicId the public id, unused
     * @param systemId the system id of the entity
     * @return the input source of the DTD, or null
     */
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
        // Only the part after the last slash is compared, case-sensitively. ".../any/dir/X.dtd"
        // and a bare "X.dtd" both match; with no slash, lastIndexOf gives -1 and the whole id is
        // compared.
        if (systemId == null
            || !systemId.substring(systemId.lastIndexOf('/') + 1).equals(dtdName)) {
            return null;
        }
        // A relative name resolves in this class's package directory on the classpath.
        URL url = JCXMLDTDResolver.class.getResource(dtdName);
        if (url == null) {
            // Throwing here, rather than returning null, stops the parser fetching the DTD from
            // the system id instead.
            throw new IOException("DTD " + dtdName + " not found on the classpath");
        }
        InputSource source = new InputSource(url.openStream());
        // With the resource URL as system id, relative references inside the DTD resolve beside
        // it, and errors name it.
        source.setSystemId(url.toString());
        return source;
    }

    /**
     * Returns an input source reading the given file, with the file's URL as its system id.
     * @param file the XML file
     * @return the input source
     */
    public static InputSource createInputSource(File file) throws IOException {
        // A URL system id rather than a stream lets the parser resolve relative entities against
        // the file's directory and name the file in errors.
        return new InputSource(file.toURI().toURL().toString());
    }
}
