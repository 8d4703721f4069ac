// Stand-in for the maker's file-store library (no registry serves it): the read-only cached persistence the store
// looks its partitions up through (the server's "CachedPersistence" bean).
package com.adventnet.fs.internal;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.ReadOnlyPersistence;

public class Util {

	public static ReadOnlyPersistence getCachedPersistence() throws Exception {
		return (ReadOnlyPersistence) BeanUtil.lookup("CachedPersistence");
	}
}
