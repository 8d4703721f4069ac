// Stand-in for the maker's database search library (no registry serves it): the remote bean that
// indexes a module's tables for word search.
package com.adventnet.sqlone.search.dbcrawler.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface DatabaseCrawlerRemote extends EJBObject {

	public void startCrawling(String moduleName) throws Exception, RemoteException;
}
