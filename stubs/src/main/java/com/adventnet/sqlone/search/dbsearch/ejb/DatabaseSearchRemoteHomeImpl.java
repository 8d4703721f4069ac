// Stand-in for the maker's database search library (no registry serves it): the object the host
// binds in JNDI under "DatabaseSearch"; create() hands out the search bean.
package com.adventnet.sqlone.search.dbsearch.ejb;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class DatabaseSearchRemoteHomeImpl implements DatabaseSearchRemoteHome {

	public DatabaseSearchRemote create() {
		return new DatabaseSearchRemoteImpl();
	}

	public void remove(Handle handle) {
	}

	public void remove(Object primaryKey) {
	}

	public EJBMetaData getEJBMetaData() {
		return null;
	}

	public HomeHandle getHomeHandle() {
		return null;
	}
}
