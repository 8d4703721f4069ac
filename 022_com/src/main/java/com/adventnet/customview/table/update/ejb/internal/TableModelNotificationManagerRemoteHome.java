/*
 * EJB home interface for the remote notification manager; TableUpdateDistributor narrows it from
 * JNDI and calls create.
 */
package com.adventnet.customview.table.update.ejb.internal;

import com.adventnet.customview.CustomViewException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TableModelNotificationManagerRemoteHome extends EJBHome
{
  public TableModelNotificationManagerRemote create() throws RemoteException, CreateException, CustomViewException;
}
