/*
 * Backs an invitee picker, and the userList request parameter selects its mode. Without userList,
 * it copies requester fields and a startsWith prefix from the query string into the form. It then
 * builds a LIKE criteria from either that prefix or a forwardedFrom keyword, and echoes non-blank
 * values back as request attributes. With userList, it passes the list to
 * FDMeetingTypeDefUtil.getUserNames and exposes the selected list plus the previous invitees held
 * in the form. Any exception is logged, and the action always forwards to success.
 */
package com.adventnet.facilities.roombooking.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.roombooking.form.FDInviteesDefForm;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;

import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FDInviteesDefAction extends Action
{
	private Logger logger = Logger.getLogger(FDInviteesDefAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		FDInviteesDefForm f=(FDInviteesDefForm)form;
		System.out.println(" Inside FDInviteesDefAction ..... ");
		String addSelectedInvitees=f.getAddSelectedInvitees();
		logger.log(Level.FINEST,"addSelectedInvitees : {0}",addSelectedInvitees);
		System.out.println(" Inside FDInviteesDefAction ----- addSelectedInvitees ----- 1 ------ "+f.getAddSelectedInvitees());
		String fromModule=request.getParameter("fromModule");
		String prevInviteesSet = request.getParameter("inviteeList");
		String prevInviteesIds = request.getParameter("inviteeIds");

		System.out.println("UUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUU--------------------------------"+prevInviteesSet);
		System.out.println("User List-------------------------"+request.getParameter("userList"));
		try {
			System.out.println(" Inside FDInviteesDefAction ----- request.getParameter('userList') ----- 1 ------ "+request.getParameter("userList"));
			System.out.println(" Inside FDInviteesDefAction ----- fromModule ----- 1 ------ "+fromModule);
			// Any non-null value, even empty, sets the closeWindow flag.
			if(addSelectedInvitees!=null)
			{
				request.setAttribute("closeWindow","closeWindow");
			}
			// Exactly one of the two branches runs, since the second tests the opposite condition
			// on the same parameter.
			if(request.getParameter("userList")==null)
			{
				System.out.println("USERSSSSSSSSSSSSSSSSSSSSSSSS------------------");
				String ele1 = request.getParameter("woReqName");
				String ele6 = request.getParameter("reqNameList");
				String ele2 = request.getParameter("woReqID");
				String ele3 = request.getParameter("reqDept");
				String ele4 = request.getParameter("reqMobile");
				String ele5 = request.getParameter("reqWS");
				String partialName = null;
				// The prefix comes from the raw query string, not getParameter. Any pair whose
				// name starts with "startsWith" qualifies, and the last one wins. Only the text
				// between the first and second '=' is decoded as UTF-8, so "startsWith=Jo%20n"
				// gives "Jo n".
				String param = request.getQueryString();
				if(param!=null)
				{
					String params[] = param.split("&");
					if(params!=null)
					{
						for(int i=0; i<params.length;i++)
						{
							if(params[i].startsWith("startsWith"))
							{
								String split[] = params[i].split("=");
								if(split.length>= 2)
								{
									partialName = URLDecoder.decode(split[1],"UTF-8");
								}	
							}
						}
					}
				}
				f.setWoReqName(ele1);
				f.setReqNameList(ele6);
				f.setWoReqID(ele2);
				f.setReqDept(ele3);
				f.setReqMobile(ele4);
				f.setReqWS(ele5);
				f.setPartialName(partialName);
				f.setFromModule(fromModule);
				f.setPreviousUsers(prevInviteesSet);
				f.setPreviousUserIds(prevInviteesIds);

				Criteria criteria = null;
				Criteria c1= null;
				Criteria c2= null;
				Criteria c3= null;
				Criteria c4= null;
				Criteria c5= null;
				Criteria c6= null;
				Criteria c7= null;
				Criteria c8= null;
				Criteria c9= null;
				Criteria c10= null;
				Criteria c11= null;
				Criteria c12= null;
				Criteria c13= null;

				// A request attribute set by a forwarding action takes precedence over a parameter
				// of the same name.
				String forwardedFrom = (String)request.getAttribute("forwardedFrom");

				if(forwardedFrom==null)
				{
					forwardedFrom = request.getParameter("forwardedFrom");
				}
	
				if(partialName!=null && !partialName.trim().equals(""))
				{
					// The trailing '*' makes this a prefix pattern; for example, "Jo" becomes
					// "Jo*" on FIRST_NAME.
					criteria = new Criteria(new Column("AaaUser","FIRST_NAME"),partialName+"*",QueryConstants.LIKE,false);
				}
	
				// Any non-null forwardedFrom, even an empty one, replaces the prefix criteria
				// built above. The keyword is wrapped in '*' for a contains-match, so "ops"
				// becomes "*ops*" and an empty value becomes "**".
				if(forwardedFrom!=null)
				{
					String keyword = "*"+forwardedFrom+"*";
	
					c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
	
					c2 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,QueryConstants.LIKE,false);
	
					c3 = new Criteria(new Column("AaaContactInfo","EMAILID"),keyword,QueryConstants.LIKE,false); 
	
					c4 = new Criteria(new Column("AaaContactInfo","LANDLINE"),keyword,QueryConstants.LIKE,false); 
	
					c5 = new Criteria(new Column("AaaContactInfo","MOBILE"),keyword,QueryConstants.LIKE,false); 
	
					c6 = new Criteria(new Column("SDUser","JOBTITLE"),keyword,QueryConstants.LIKE,false); 
	
					c7 = new Criteria(new Column("SDUser","EMPLOYEEID"),keyword,QueryConstants.LIKE,false); 
	
					c8 = new Criteria(new Column("Requester_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE,false); 
	
					c9 = new Criteria(new Column("Requester_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE,false); 
	
					c10 = new Criteria(new Column("Requester_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE,false); 
	
					c11 = new Criteria(new Column("Requester_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE,false); 
	
					c12 = new Criteria(new Column("Requester_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE,false); 
	
					c13 = new Criteria(new Column("Requester_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE,false); 
	
					// The same keyword is ORed across thirteen columns: name, department, email,
					// landline, mobile, job title, employee ID and six requester UDF_CHAR fields.
					// A row matching any one of them satisfies the criteria.
					criteria = c1;
					criteria = criteria.or(c2);
					criteria = criteria.or(c3);
					criteria = criteria.or(c4);
					criteria = criteria.or(c5);
					criteria = criteria.or(c6);
					criteria = criteria.or(c7);
					criteria = criteria.or(c8);
					criteria = criteria.or(c9);
					criteria = criteria.or(c10);
					criteria = criteria.or(c11);
					criteria = criteria.or(c12);
					criteria = criteria.or(c13);
	
				}
	
				// Echoing requires a non-blank value, so a blank forwardedFrom still builds the
				// keyword criteria but is not sent back to the page.
				if(forwardedFrom!=null && !forwardedFrom.trim().equals(""))
				{
					request.setAttribute("forwardedFrom",forwardedFrom);
				}
	
				if(partialName!=null && !partialName.trim().equals(""))
				{
					request.setAttribute("startsWith",partialName);
				}
				// The literal text "null" is treated the same as a missing value.
				if(fromModule!=null && !fromModule.trim().equals("") && !fromModule.equals("null") )
				{
					request.setAttribute("fromModule",fromModule);
				}
				// In this branch, inviteeList is echoed from the request parameter and inviteeIds
				// is never set.
				if(prevInviteesSet != null && !prevInviteesSet.equals("null") && !prevInviteesSet.trim().equals(""))
				{
					request.setAttribute("inviteeList",prevInviteesSet);
				}
			}
			if(request.getParameter("userList")!=null){
				
				FDMeetingTypeDefUtil.getInstance().getUserNames(request.getParameter("userList").toString());
				// In this branch, the previous ids and names are taken from the form, replacing
				// the values read from the request parameters at the start.
				prevInviteesIds = f.getPreviousUserIds();
				System.out.println("ipoff;hsdgkofugh sdakfhgksd fh gj;dfg df--------"+prevInviteesIds);
				request.setAttribute("selectedUserList",request.getParameter("userList").toString());
				
                if(fromModule!=null && !fromModule.trim().equals("") && !fromModule.equals("null") )
				{
					request.setAttribute("fromModule",fromModule);
				}
               prevInviteesSet = f.getPreviousUsers();
				System.out.println("ipoff;hsdgkofugh sdakfhgksd fh gj;dfg df--------"+prevInviteesSet);
				
                // The IDs are exposed only when the name list is usable, so both attributes appear
                // together or not at all.
                if(prevInviteesSet != null && !prevInviteesSet.equals("null") && !prevInviteesSet.trim().equals(""))
				{
					request.setAttribute("inviteeList",prevInviteesSet);
					request.setAttribute("inviteeIds",prevInviteesIds);
				}
			}
			System.out.println(" Inside FDInviteesDefAction ----- request.getParameter('userList') ----- 2 ------ "+request.getParameter("userList"));
		}
		catch (Exception e)
		{
			// The exception is only logged; control falls through to the success forward below.
			logger.log(Level.SEVERE,"Exception while searching user action {0}",e);
		}
		System.out.println("3 -------- Forwarded from FDInviteesDefAction To success ----- ");
		return mapping.findForward("success");
	}

	
}
