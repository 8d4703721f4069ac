// Stand-in for the maker's database search library (no registry serves it): the remote bean that
// finds the tables holding a word; the result maps a key to a list of TableOutput.
package com.adventnet.sqlone.search.dbsearch.ejb;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface DatabaseSearchRemote extends EJBObject {

	public HashMap getTablesContainingWord(String word, boolean ignoreCase) throws Exception, RemoteException;
}
