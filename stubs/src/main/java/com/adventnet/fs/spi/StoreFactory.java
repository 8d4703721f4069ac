// Stand-in for the maker's file-store library (no registry serves it): makes the file stores, their search
// indexes and the interceptor run around a search over several stores.
package com.adventnet.fs.spi;

import com.adventnet.fs.FileStore;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.MultiSearchInterceptor;

public abstract class StoreFactory {

	public abstract FileStore createStore(String name) throws Exception;

	public abstract IndexStore createIndexStore(String filestore, String indexDir) throws Exception;

	public abstract MultiSearchInterceptor getMultiSearchInterceptor() throws Exception;
}
