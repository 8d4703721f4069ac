/*
 * Declares two abstract methods: one takes a raw Vector row with a request, the other maps a
 * resource id to a Long.
 */
package com.adventnet.servicedesk.util;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public interface MSPCMDBUtilStub {

	Long getSiteIdForImport(Vector singleRowValues, String siteName, HttpServletRequest request) throws Exception;

	Long getAccountForCI(Long resourceId) throws Exception;
	
}
