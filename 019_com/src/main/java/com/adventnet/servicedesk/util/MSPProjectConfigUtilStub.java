package com.adventnet.servicedesk.util;

import java.util.HashMap;

/**
 * The project settings of the multi-account edition, as MSPFactory hands them out (implemented by
 * com.calvodex.servicedesk.project.config.MSPProjectConfigUtil).
 */
public interface MSPProjectConfigUtilStub {
	/**
	 * The project roles a requester may hold (all of them when returnAll is set).
	 */
	public HashMap getRequesterAllowedProjectRoles(Boolean returnAll) throws Exception;
}
