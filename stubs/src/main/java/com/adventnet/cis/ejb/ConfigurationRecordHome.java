// Stand-in for the maker's content-integration service (CIS; no registry serves it): home of the
// ConfigurationRecord bean.
package com.adventnet.cis.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ConfigurationRecordHome {

	public ConfigurationRecord create() throws CreateException, RemoteException;
}
