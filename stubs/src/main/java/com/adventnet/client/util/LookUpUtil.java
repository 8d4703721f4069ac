// Stand-in for the maker's web client framework (no registry serves it): LookUpUtil, the data
// layer's Persistence and the table custom view manager.
package com.adventnet.client.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.ejb.TableViewManagerImpl;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceImpl;

public class LookUpUtil
{
	private static final PersistenceImpl PERSISTENCE = new PersistenceImpl();
	private static final TableViewManagerImpl CV_MANAGER = new TableViewManagerImpl();

	public static Persistence getPersistence()
	{
		return PERSISTENCE;
	}

	public static CustomViewManager getCVManagerForTable()
	{
		return CV_MANAGER;
	}
}
