// Stand-in for the maker's Active Directory sync framework (no registry serves it; no directory server is reached from this build): the persistence the framework writes through.
package com.calvodex.ads.fw.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;

public class CommonUtil {

	public static Persistence getPersistence() throws Exception {
		return (Persistence) BeanUtil.lookup("Persistence");
	}
}
