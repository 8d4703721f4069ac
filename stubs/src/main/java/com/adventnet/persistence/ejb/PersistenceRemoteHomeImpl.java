// Stand-in for the maker's data framework (no registry serves it): the object the host binds in JNDI
// under "Persistence" / "PurePersistenceLite"; create() hands out the Persistence bean.
package com.adventnet.persistence.ejb;

import com.adventnet.persistence.PersistenceImpl;

public class PersistenceRemoteHomeImpl implements PersistenceRemoteHome {
	@Override
	public PersistenceRemote create() {
		return new PersistenceImpl();
	}
}
