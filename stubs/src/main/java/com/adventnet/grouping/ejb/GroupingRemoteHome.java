// Stand-in for the maker's grouping service (no registry serves it): home of the Grouping bean.
package com.adventnet.grouping.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GroupingRemoteHome extends EJBHome {

	public GroupingRemote create() throws CreateException, RemoteException;
}
