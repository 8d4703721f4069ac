package com.adventnet.zoho.client.report.advancedtool;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the query settings XML without fetching its external entities (a DOCTYPE's DTD): each
 * resolves to nothing.
 */
public class DummyEntityResolver implements EntityResolver
{
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringReader(""));
    }
}
