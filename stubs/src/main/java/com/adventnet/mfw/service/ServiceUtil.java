// Stand-in for the maker's framework host (no registry serves it): ServiceUtil, the lookup of a
// service by its name, from the same registry as BeanUtil.
package com.adventnet.mfw.service;

import com.adventnet.mfw.bean.BeanUtil;

public class ServiceUtil {

	public static Object lookup(String name) throws Exception {
		return BeanUtil.lookup(name);
	}
}
