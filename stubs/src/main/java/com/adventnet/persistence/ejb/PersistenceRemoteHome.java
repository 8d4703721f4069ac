// Stand-in for the maker's data framework (no registry serves it): the EJB home of the Persistence
// bean, bound in JNDI as "Persistence" (implemented by PersistenceRemoteHomeImpl).
package com.adventnet.persistence.ejb;

public interface PersistenceRemoteHome {
	PersistenceRemote create() throws java.rmi.RemoteException;
}
