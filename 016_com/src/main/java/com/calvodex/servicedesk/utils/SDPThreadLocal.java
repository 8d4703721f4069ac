package com.calvodex.servicedesk.utils;

import com.calvodex.facilities.utils.FDSDPThreadLocal;

import java.util.HashMap;

/**
 * The per-thread context map of a request. It is the same map as the facilities one
 * (FDSDPThreadLocal), so both parts of the product see one context.
 */
public final class SDPThreadLocal {

	private SDPThreadLocal() {
	}

	public static HashMap get() {
		return FDSDPThreadLocal.get();
	}

	public static void set(HashMap map) {
		FDSDPThreadLocal.set(map);
	}
}
