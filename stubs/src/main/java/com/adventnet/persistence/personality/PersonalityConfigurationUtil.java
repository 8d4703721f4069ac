// Stand-in for the maker's data framework (no registry serves it): the personality configuration's
// entry point (see LocalPCInfo: personalities come from the catalog, there is nothing to load).
package com.adventnet.persistence.personality;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.personality.internal.LocalPCInfo;
import com.adventnet.persistence.personality.internal.PCInfo;
import java.net.URL;

public final class PersonalityConfigurationUtil {
	private static PCInfo info = new LocalPCInfo();

	private PersonalityConfigurationUtil() {
	}

	/** Initializes the module's personality configuration and gives it. */
	public static DataObject initializePersonalityConfiguration(String moduleName, URL url) throws DataAccessException {
		info.initializePersonalityConfiguration(moduleName, url);
		return info.getEntirePersonalityConfiguration(moduleName);
	}

	public static boolean isPartOfPersonality(String tableName) throws DataAccessException {
		return info.isPartOfPersonality(tableName);
	}
}
