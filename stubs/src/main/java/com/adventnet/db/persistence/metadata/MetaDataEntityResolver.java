// Stand-in for the maker's data framework (no registry serves it): resolves the DTDs of data-dictionary files: to an empty DTD (so files parse without fetching it).
package com.adventnet.db.persistence.metadata;

import java.io.StringReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MetaDataEntityResolver implements EntityResolver {
	private boolean handlePublicID;

	public void handlePublicID(boolean handle) {
		handlePublicID = handle;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId != null && systemId.endsWith(".dtd") || handlePublicID && publicId != null) {
			return new InputSource(new StringReader(""));
		}
		return null;
	}
}
