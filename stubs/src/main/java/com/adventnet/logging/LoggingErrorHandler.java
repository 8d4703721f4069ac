// Stand-in for the maker's logging framework (no registry serves it): reports problems found while
// parsing the logging configuration XML; fatal errors stop the parse.
package com.adventnet.logging;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LoggingErrorHandler implements ErrorHandler {

	public void warning(SAXParseException e) {
		System.err.println("Logging configuration warning at line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void error(SAXParseException e) {
		System.err.println("Logging configuration error at line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
