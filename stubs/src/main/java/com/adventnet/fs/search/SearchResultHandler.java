// Stand-in for the maker's file-store library (no registry serves it): consumes the raw result stream of an
// advanced search itself.
package com.adventnet.fs.search;

import java.io.InputStream;

public interface SearchResultHandler {

	public void filterResultStream(InputStream in) throws Exception;
}
