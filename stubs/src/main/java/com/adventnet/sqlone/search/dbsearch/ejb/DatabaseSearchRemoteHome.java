// Stand-in for the maker's database search library (no registry serves it): home of the
// DatabaseSearch bean.
package com.adventnet.sqlone.search.dbsearch.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DatabaseSearchRemoteHome extends EJBHome {

	public DatabaseSearchRemote create() throws CreateException, RemoteException;
}
