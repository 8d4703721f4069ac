// Stand-in for the maker's database search library (no registry serves it): home of the
// DatabaseCrawler bean.
package com.adventnet.sqlone.search.dbcrawler.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DatabaseCrawlerRemoteHome extends EJBHome {

	public DatabaseCrawlerRemote create() throws CreateException, RemoteException;
}
