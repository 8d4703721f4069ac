/*
 * Adds project-role lookups that distinguish requesters from other users.
 * getRequesterAllowedProjectRoles takes the full role map from the inherited getProjectRoles,
 * removes every role holding the "ViewAllProjects" permission, and caches the result under one of
 * two keys chosen by returnAll. getProjectRoles with a request picks between the full map and this
 * filtered one based on the "task" request parameter. The instance is created lazily under a lock.
 */
package com.calvodex.servicedesk.project.config;

import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.servicedesk.util.MSPProjectConfigUtilStub;
import com.calvodex.servicedesk.common.util.PermissionUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPProjectConfigUtil extends ProjectConfigUtil implements MSPProjectConfigUtilStub {

    protected static MSPProjectConfigUtil mspProjectConfigUtil = null;
	private static Logger logger=Logger.getLogger(MSPProjectConfigUtil.class.getName());
    private static XSSEncoder xssEncoder=null;

	public static synchronized MSPProjectConfigUtil getInstance()
	{
		if (mspProjectConfigUtil == null)
		{
			mspProjectConfigUtil = new MSPProjectConfigUtil();
		}
        // Runs on every getInstance call, not only on first creation.
        xssEncoder = XSSEncoder.getInstance();
		return mspProjectConfigUtil;
	}
	
	public HashMap getRequesterAllowedProjectRoles(Boolean returnAll) throws Exception
	{
		logger.log(Level.INFO,"getRequesterAllowedProjectRoles called..");
		String cacheKey;
		// A null returnAll throws here on unboxing. Separate keys keep the all-roles and
		// active-roles results from overwriting each other.
		if(returnAll)
		{
			cacheKey = "PROJECTROLES_REQ_ALL";
		}
		else
		{
			cacheKey = "PROJECTROLES_REQ_ACTIVE";
		}
		HashMap projectRolesMap = (HashMap) MSPCacheUtil.getFromCache(cacheKey);
		if(projectRolesMap == null)
		{
			HashMap projectRolesMapTemp = getProjectRoles(returnAll);
			ArrayList excludeRoleIdsAL = PermissionUtil.getInstance().getRolesWithPermission("ViewAllProjects");
			// The removals go to a clone, so the map returned by getProjectRoles keeps the
			// excluded roles. The clone is shallow, so the role values themselves are shared.
			projectRolesMap = (HashMap) projectRolesMapTemp.clone();

			for(Object roleIdObject : excludeRoleIdsAL) {
                // The cast means role IDs must be Long to match the map's keys; any other type
                // throws ClassCastException.
                projectRolesMap.remove((Long) roleIdObject);
			}
			List tableNames = new ArrayList();
            tableNames.add("ProjectRoles");
            tableNames.add("ProjectPermission");
            tableNames.add("Proj_RoleTOPermission");
			// Stored together with the three table names the roles come from, linking the cached
			// map to those tables.
			MSPCacheUtil.addToCache(cacheKey, projectRolesMap, tableNames);
		}
		logger.log(Level.INFO,"cacheKey: "+ cacheKey +"; getRequesterAllowedProjectRoles - projectRolesMap: "+ projectRolesMap );
		return projectRolesMap;
	}
	
	public HashMap getProjectRoles(Boolean returnAll, HttpServletRequest request) throws Exception
	{
		String taskStrInRequest = request.getParameter("task");
		HashMap projectRolesMap;
		// A missing task or "requester" gets the filtered map; any other task value gets every
		// role. For example, task=admin returns the full map.
		if(taskStrInRequest != null && !"requester".equals(taskStrInRequest))
		{
			projectRolesMap = getProjectRoles(returnAll);
		}
		else
		{
			projectRolesMap = getRequesterAllowedProjectRoles(returnAll);
		}
		logger.log(Level.INFO,"getProjectRoles-projectRolesMap: "+projectRolesMap);
		return projectRolesMap;
	}
}
