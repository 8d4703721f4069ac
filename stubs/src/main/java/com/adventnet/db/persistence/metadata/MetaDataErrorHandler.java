// Stand-in for the maker's data framework (no registry serves it): reports the errors found parsing a data-dictionary file.
package com.adventnet.db.persistence.metadata;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MetaDataErrorHandler implements ErrorHandler {
	@Override
	public void warning(SAXParseException e) {
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		throw e;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
