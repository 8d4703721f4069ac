// Stand-in for the maker's data framework (no registry serves it): the Persistence bean as its EJB
// remote interface names it (implemented by com.adventnet.persistence.PersistenceImpl).
package com.adventnet.persistence.ejb;

import com.adventnet.persistence.Persistence;

public interface PersistenceRemote extends Persistence {
}
