/*
 * Restricts task-dependency requests by account. When no submit action is sent, the user must hold
 * the account that owns the request, problem or change entity, and only then do the parent class's
 * checks run. getInstance returns one shared, lazily created instance.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.ArrayList;
import java.util.Set;

public class MSPTaskDependencyUtils extends TaskDependencyUtils {
	private static MSPTaskDependencyUtils util = null;
	public static MSPTaskDependencyUtils getInstance()
	{
		if(util == null)
		{
			util = new MSPTaskDependencyUtils();
		}
		return util;
	}
	@Override
	protected Boolean authenticationChecks(SDRequestWrapper request) throws Exception{		
		String module = request.getParameter("module");
		String submit = request.getParameter("submitaction");
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		
		// The entityid parameter must be numeric, or the Long constructor throws
		// NumberFormatException.
		Long entityID = new Long(request.getParameter("entityid"));
		// Requests carrying submitaction skip the account check and rely on the parent checks
		// alone.
		if(submit == null){			
			Boolean userPermitted = checkTaskDependencyAccountPrivilege(module, entityID, userID);
			if(!userPermitted){
				return false;
			}
		}	
		return super.authenticationChecks(request);
	}
	
	public boolean checkTaskDependencyAccountPrivilege(String module,Long entityID,Long userID) throws Exception
	{
			Long entityAccID = null;
			boolean hasAccess = true;
			boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID); //No I18N
			ArrayList<String> moduleList = new ArrayList<String>(1);
			moduleList.add("request"); //No I18N
			moduleList.add("problem"); //No I18N
			moduleList.add("change"); //No I18N			
			// Any other module, or a null one, leaves hasAccess true, so "task" passes.
			if(module != null && moduleList.contains(module)){
			entityAccID = MSPDeskUtil.getInstance().getEntityAccountID(module, entityID);
			// For an entity with no owning account, only SDAdmin users keep access.
			if(entityAccID != null){
				Set accSet = AccountUtil.getInstance().getUserAccounts_ReadOnly(userID);
				hasAccess = accSet.contains(entityAccID);
			}
			else{				
				if(!isSDAdmin){
					hasAccess = false;
				}				
			}
			}	
			return hasAccess;
	}
}
