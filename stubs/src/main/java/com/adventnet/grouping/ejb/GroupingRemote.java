// Stand-in for the maker's grouping service (no registry serves it): the remote bean that returns a
// group with its meta data.
package com.adventnet.grouping.ejb;

import com.adventnet.grouping.GroupingException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface GroupingRemote extends EJBObject {

	public DataObject getGroup(String groupName) throws DataAccessException, GroupingException, RemoteException;
}
