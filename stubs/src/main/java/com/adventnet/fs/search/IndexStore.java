// Stand-in for the maker's file-store library (no registry serves it): the search index of a file store.
package com.adventnet.fs.search;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public abstract class IndexStore {

	/** The IDs of the documents matching the query. */
	public abstract List search(String query) throws Exception;

	/** The result of an advanced search, or null when the query's result handler took it. */
	public abstract Document search(SearchQueryObject query) throws Exception;

	public abstract void removeIndex(Set docIDs) throws Exception;

	public abstract void addIndex(List docList) throws Exception;

	public abstract void addIndexAsync(List docList) throws Exception;
}
