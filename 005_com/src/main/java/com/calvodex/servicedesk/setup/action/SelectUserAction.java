/*
 * For users whose type is not "Requester", this Struts action turns the search fields typed on the
 * create-workorder page into a jump to /WorkOrder.do. Only request parameters named in
 * HdUserAdminUtil.getFieldsSupportedForSearch() are read; they become the criteria for a user
 * lookup. If a user matches, the path carries that user's reqID. If none matches, the path carries
 * the encoded search values. If the user is a Requester, or no listed field was sent, the path
 * stays plain "/WorkOrder.do?".
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* To automatically fill Requester name list when user enters some fields like emailID,loginname (which are supported in Quick Find of RequesterList page) in standard Fname,LName fields of Create workorder page
*
*/

public class SelectUserAction extends Action
{

	private static Logger logger = Logger.getLogger(SelectUserAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		logger.log(Level.INFO,"execute() is invoked");
		ActionForward af;
		String newPath="/WorkOrder.do?";
		String userType=HdServiceDeskUtil.getInstance().getUserType();
		// The comparison ignores case, and a null user type takes the non-Requester branch,
		// because equalsIgnoreCase(null) returns false.
		if(!"Requester".equalsIgnoreCase(userType)){	
			String passedParam="";
			Properties prop=null;
			List list=HdUserAdminUtil.getFieldsSupportedForSearch();
			if(list!=null && list.size()>0){	
				prop=new Properties();		
				int j=list.size();		
				for(int i=0;i<j;i++){
					String key=(String)list.get(i);
					String searchValue=request.getParameter(key);
					// An absent parameter is skipped, but one that is empty after trimming still
					// becomes a criterion.
					if(searchValue!=null){
						searchValue=searchValue.trim();
						prop.put(key,searchValue);
						// Each pair is built with a leading "&", so a value of "a b" adds
						// "&key=a+b" and the final path reads "/WorkOrder.do?&key=a+b".
						passedParam=passedParam+"&"+key+"="+URLEncoder.encode(searchValue,"UTF-8");
					}	
				}
			}
			String dummyRequesterField=request.getParameter("dummyRequesterField");
			if(dummyRequesterField!=null){
				// This value is neither trimmed nor used as a search criterion, and it only
				// reaches the path through the no-match branch.
				passedParam=passedParam+"&dummyRequesterField="+URLEncoder.encode(dummyRequesterField,"UTF-8");
			}
			// With no listed field present, prop is null or empty and any encoded parameters,
			// dummyRequesterField included, are dropped.
			if((prop!=null && !prop.isEmpty()) ){	
				List userIds=HdUserAdminUtil.getInstance().getUsersMatchingCriteria(prop);
				if(userIds!=null && userIds.size()>0){
					// Only the first id is used, so a result of [42, 57] yields
					// "/WorkOrder.do?reqID=42".
					Long userId=(Long)userIds.get(0);
					newPath=newPath+"reqID="+userId;			
				}
				else{
					newPath=newPath+passedParam;
				}
				logger.log(Level.FINE,"Going to redirect to path : {0}",newPath);
			}
		}
		else{
			logger.log(Level.INFO,"Requesters are not allowed to use this redirection utility.");
		}
		af=new ActionForward(newPath);
		return af;
	}
}
