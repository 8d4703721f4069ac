/*
 * Decides whether the current user may see the solution with the given id. A technician always
 * may. For a visitor who is not logged in, the solution set from SCPSolutionUtil decides. For a
 * requester with no account, the SOLUTION/DEFAULT_TOPICGROUP setting decides. For any other
 * requester, the account's topic groups from SCPTopicUtil decide.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.servicedesk.kbase.util.MSPSolutionPermissionUtil;
import com.adventnet.servicedesk.kbase.util.SCPSolutionUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SCPSolutionPermissionUtil extends MSPSolutionPermissionUtil{
	private static class ObjectHolder{
		public static SCPSolutionPermissionUtil instance = new SCPSolutionPermissionUtil();
	}
	public static SCPSolutionPermissionUtil getInstance(){
		return ObjectHolder.instance;
	}

	public boolean checkSolutionAvailability4User(Long solID) throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		if ((userId != null) && (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)))
			return true;
		if(userId == null){
			//Non-logged user
			Set solIds =SCPSolutionUtil.getInstance().getSolutionsForAccount(null);
			if(solIds.isEmpty()){
				return false;
			}
			else if(solIds.contains(-1l)){
				return true;
			}
			else{
				return solIds.contains(solID);
			}
		}
		else{
			Long accId = AccountUtil.getInstance().getRequesterAccount(userId);
			if(accId == null){
				String defTopicGroup = ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION","DEFAULT_TOPICGROUP").toString();
				
				if(defTopicGroup.equals("NO_SOLUTIONS")){
					return false;
				}
				else if (defTopicGroup.equals("ALL_SOLUTIONS") || defTopicGroup.equals("alltopics"))
					return true;
				// A setting such as "3,7" splits to {"3","7"}, and those ids select the solutions
				// whose topics are mapped to groups 3 or 7.
				String[] defTgrps = defTopicGroup.split(",");
				if(defTgrps.length > 0){
					ArrayList tgrpSols =SCPTopicUtil.getInstance().getSolutionsForTopicGroup(defTgrps);
					if(tgrpSols.contains(solID)){
						return true;
					}
				}
				return false;
			}
			HashMap tgMap = SCPTopicUtil.getInstance().getTopicGroupsForAccount(accId);
			if(tgMap.isEmpty()){
				return false;
			}
			else if(tgMap.containsKey(-1l)){
				return true;
			}
			else{
				// -1 has already been handled above, so only real topic group ids reach the IN
				// query.
				ArrayList solIds =SCPTopicUtil.getInstance().getSolutionsForTopicGroup(tgMap.keySet().toArray());
				return solIds.contains(solID);
			}
		}
	}
}
