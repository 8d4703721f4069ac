package com.calvodex.servicedesk.sdpapi.v2.framework;

/**
 * The API's declarations of the edition (its modules and their list views);
 * SDPAPIV2Util.getDeclarationsUtilInstance gives the one of the edition.
 */
public interface APIDeclarationsInterface {
	/** The module of each list view (its view name), as SDPAPIListUtil.setModuleExecutorForListView reads it. */
	java.util.Map getCCNameToModuleNameMap();
}
