/*
 * Struts action behind the requester search window. Every call first puts region and site choice
 * lists on the request. It then takes one of four paths chosen by the form and the request: set-up
 * of the add-requester form, bulk deletion of checked requesters, set-up of a search from request
 * parameters, or lookup of one picked user's details. Results reach the forwarded view as request
 * attributes and form fields. The add and delete paths name their own forwards and every other
 * path ends at success, including any path whose exception is caught by the outer handler.
 */
package com.adventnet.facilities.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.SearchUserForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FDSearchUserAction extends Action {
	private Logger logger = Logger.getLogger(FDSearchUserAction.class.getName());
	public ActionForward execute( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response)  throws Exception {

		SearchUserForm f = (SearchUserForm) form;
		String addRequester = f.getAddRequester();
		logger.log(Level.FINEST,"addRequester : {0}",addRequester);
		// Both lists are built before any branch, so every forwarded view gets them; these calls
		// sit outside the try blocks, so a failure in them propagates out of execute.
		setRegionDefinitions(request, "RegionList");
		setSiteDefinitions(request, "SiteList");
		if(addRequester!=null){
			UserAdminUtil userUtil = UserAdminUtil.getInstance();
			try{
				// Each lookup has its own try, so a failure while loading departments does not
				// stop the requester user-defined fields from loading, and an empty result sets no
				// attribute.
				ArrayList arrList = userUtil.populateDepartment();
				if(arrList.size()>0){
					request.setAttribute("departmentList",arrList);
				}
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while trying to get the Department List.",e);
			}
			try{
				Vector udfFields = null;
        		udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
        		if(udfFields.size()>0){
        			request.setAttribute("userUDFProps",udfFields);
        		}
        	}
        	catch(Exception e){
        		logger.log(Level.SEVERE, "Error while fetching the Requester's User Defined fields : ",e);
        	}
			return mapping.findForward("addrequester");
		}
		String deleteButton = f.getDeleteButton();
		logger.log(Level.FINEST,"deleteButton : {0}",deleteButton);
		try {
			if(deleteButton!=null)
			{
				// Cleared on the form so that a later submit of the same form object does not take
				// the delete path again.
				f.setDeleteButton(null);
				String[] delUserList = f.getDelUserList();
				
				// The session login name is recorded as the actor in the audit entry written
				// before the deletion.
				String userName = (String) request.getSession().getAttribute("loginName");
				PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
				if(delUserList != null){
					int length = delUserList.length;
					// Each checked value is parsed with new Long, so a non-numeric entry throws
					// NumberFormatException, which the outer catch logs before forwarding to
					// success rather than to the list view.
					Long ReqIDList[] = new Long[length];
					if( delUserList==null || delUserList.length == 0 ) {
					}
					else{
							for(int i=0; i < delUserList.length; i++)
								ReqIDList[i] = new Long(delUserList[i]);
					}
					try
					{
						// Fetches the ID and first name of the selected users only to write an
						// audit entry before deleting; for IDs 5 and 9 the query is USER_ID IN (5,
						// 9) and each row adds a line "reqID:5  Name:..." to the entry, and a
						// failure here is logged while the deletion still goes ahead.
						SelectQuery selectQuery = new SelectQueryImpl(new Table("AaaUser"));
						selectQuery.addSelectColumn(new Column("AaaUser","USER_ID"));
						selectQuery.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
						Criteria c = null;
						DataObject dataObject = null;
						if(ReqIDList!=null){
							c = new Criteria(new Column("AaaUser","USER_ID"), ReqIDList, QueryConstants.IN);
							selectQuery.setCriteria(c);
						}
						dataObject = persistenceRemote.get(selectQuery);
		
						Iterator iter = dataObject.getRows("AaaUser");
						StringBuffer delBuf = new StringBuffer();
						delBuf.append("User:"+userName+" trying to Delete the following Requester(s):\n");
						while(iter.hasNext()){
							Row row = (Row)iter.next();
							delBuf.append("reqID:"+row.get("USER_ID")+"  Name:"+row.get("FIRST_NAME")+"\n");
						}
						ServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
						logger.log(Level.INFO,"Trying to DELETE requester(s) by "+userName+":::: "+delBuf.toString());
					}
					catch(Exception e){
						logger.log(Level.INFO,"Exception occurred while retrieving the requesters from table.",e);
					}
					logger.log(Level.FINEST,"The selected user id for deletion is {0}",delUserList);

					try{
					// Deletes the selected requesters through FDUserAdminUtil with the SDUser
					// personality, and on success queues a localized confirmation message on the
					// request.
					FDUserAdminUtil.getInstance().deleteUserDetails1(ReqIDList, "SDUser");
					ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requesterdeletemsg"));

				}catch(DataAccessException dae) {
					logger.log(Level.SEVERE,"Exception occurred while deleting Requester : ",dae);
					Hashtable ht = new Hashtable();
					String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.norequesterdata");
					ht.put("ER_NO_DATA_EXISTS",errMsg);

					errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requesterfk_delete");
					ht.put("ER_ROW_IS_REFERENCED",errMsg);

					errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.defaultreq_deletemsg");
					ht.put("Default_Message", errMsg);
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request,ht);
				}
				catch(Exception e){
					// Any other failure adds the generic localized delete-failure message instead.
					logger.log(Level.SEVERE,"Exception occurred while deleting Requester : ",e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requesterdeleteerrormsg"), true);
				}
				}
				// Reached whenever deleteButton was set; when no users were checked the query and
				// delete steps are skipped and the list view is shown again.
				return mapping.findForward("showReqListView");

			}
			else if(request.getParameter("userList") == null){
				// Search path: the work-order requester fields are copied from request parameters
				// into the form so that the page can show them again.
				String ele1 = request.getParameter("woReqName");
				String ele2 = request.getParameter("woReqID");
				String ele3 = request.getParameter("reqDept");
				String ele4 = request.getParameter("reqMobile");
				String ele5 = request.getParameter("reqWS");
				String partialName = null;
				// startsWith is taken from the raw query string and decoded as UTF-8 here. For
				// ?startsWith=Jo%20n the pair splits on '=' into 'Jo%20n', which decodes to 'Jo
				// n'. A pair with no value leaves partialName null, and with several matching
				// pairs the last one wins. The test is a prefix test, so any parameter name that
				// begins with startsWith counts.
				String param = request.getQueryString();
				if(param != null){
					String params[] = param.split("&");
					if(params!=null){
						for(int i=0; i<params.length;i++){
							if(params[i].startsWith("startsWith")){
								String split[] = params[i].split("=");
								if(split.length>=2){
									partialName = URLDecoder.decode(split[1],"UTF-8");
								}
							}
						}
					}
				}
				String fromModule = request.getParameter("fromModule");
				f.setWoReqName(ele1);
				f.setWoReqID(ele2);
				f.setReqDept(ele3);
				f.setReqMobile(ele4);
				f.setReqWS(ele5);
				f.setPartialName(partialName);
				f.setFromModule(fromModule);
				Criteria criteria = null;
				// forwardedFrom is taken from the request attribute first and from the request
				// parameter only when the attribute is absent.
				String forwardedFrom = (String) request.getAttribute("forwardedFrom");
				if(forwardedFrom ==null){
					forwardedFrom = request.getParameter("forwardedFrom");
				}
				// Prefix match on the first name, with '*' as the wildcard; partialName 'Jo' gives
				// FIRST_NAME LIKE 'Jo*'.
				if(partialName!=null && !partialName.trim().equals("")){
					criteria = new Criteria(new Column("AaaUser","FIRST_NAME"), partialName+"*",QueryConstants.LIKE,false);
				}
				// A keyword search replaces the prefix criterion, because criteria is reassigned
				// to c1, so when both are present only the keyword search remains. The keyword is
				// wrapped as *keyword* and OR-ed across name, department, email, landline, mobile,
				// job title, employee ID and the six requester UDF_CHAR columns; for example
				// 'sales' matches any requester whose department name contains it.
				if(forwardedFrom != null){
					String keyword = "*"+forwardedFrom+"*";
					Criteria c1 = new Criteria(new Column("AaaUser","FIRST_NAME"), keyword,QueryConstants.LIKE,false);
					Criteria c2 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"), keyword,QueryConstants.LIKE,false);
					Criteria c3 = new Criteria(new Column("AaaContactInfo","EMAILID"), keyword,QueryConstants.LIKE,false);
					Criteria c4 = new Criteria(new Column("AaaContactInfo","LANDLINE"), keyword,QueryConstants.LIKE,false);
					Criteria c5 = new Criteria(new Column("AaaContactInfo","MOBILE"), keyword,QueryConstants.LIKE,false);
					Criteria c6 = new Criteria(new Column("SDUser","JOBTITLE"), keyword,QueryConstants.LIKE,false);
					Criteria c7 = new Criteria(new Column("SDUser","EMPLOYEEID"), keyword,QueryConstants.LIKE,false);
					Criteria c8 = new Criteria(new Column("Requester_Fields","UDF_CHAR1"), keyword,QueryConstants.LIKE,false);
					Criteria c9 = new Criteria(new Column("Requester_Fields","UDF_CHAR2"), keyword,QueryConstants.LIKE,false);
					Criteria c10 = new Criteria(new Column("Requester_Fields","UDF_CHAR3"), keyword,QueryConstants.LIKE,false);
					Criteria c11 = new Criteria(new Column("Requester_Fields","UDF_CHAR4"), keyword,QueryConstants.LIKE,false);
					Criteria c12 = new Criteria(new Column("Requester_Fields","UDF_CHAR5"), keyword,QueryConstants.LIKE,false);
					Criteria c13 = new Criteria(new Column("Requester_Fields","UDF_CHAR6"), keyword,QueryConstants.LIKE,false);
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
				// Only non-blank values are passed back to the view as request attributes.
				if(forwardedFrom!=null && !forwardedFrom.trim().equals("")){
					request.setAttribute("forwardedFrom",forwardedFrom);
				}
				if(partialName!=null && !partialName.trim().equals("")){
					request.setAttribute("startsWith",partialName);
				}
				if(fromModule!=null && !fromModule.trim().equals("")){
					request.setAttribute("fromModule"	,fromModule);
				}
		}
		else if(request.getParameter("userList") != null){
			// Single-user path: without fromModule on the form, the view is only told to close the
			// window.
			String fromModule1 = f.getFromModule();
			if(fromModule1!=null){
				// The picked user ID comes from the form's userList, and a non-numeric value
				// throws here into the outer catch.
				Long userID = new Long(f.getUserList());
				// AaaUser is inner-joined to SDUser, so a user without an SDUser row yields an
				// empty result; department, contact and workstation come through left joins and
				// their link tables, so each of them may be missing.
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
				Join join1 = new Join("AaaUser","SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
				sqImpl.addJoin(join1);
				Join join2 = new Join("AaaUser","UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join2);
				Join join3 = new Join("AaaUser","AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join3);
				Join join4 = new Join("AaaUserContactInfo","AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join4);
				Join join5 = new Join("UserDepartment","DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join5);
				Join join6 = new Join("AaaUser","SystemInfoRequester", new String[]{"USER_ID"}, new String[]{"ASSOCIATEDOWNERID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join6);
				Join join7 = new Join("SystemInfoRequester","SystemInfoOwner", new String[]{"WORKSTATIONOWNERID"}, new String[]{"WORKSTATIONOWNERID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join7);
				Join join8 = new Join("SystemInfoOwner","SystemInfo", new String[]{"WORKSTATIONID"}, new String[]{"WORKSTATIONID"}, Join.LEFT_JOIN);
				sqImpl.addJoin(join8);
				Criteria criteria = new Criteria(new Column("AaaUser","USER_ID"), userID, QueryConstants.EQUAL);
				sqImpl.setCriteria(criteria);
				sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
				sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
				sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
				sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo","MOBILE"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE"));
				sqImpl.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
				DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
				String userName = null;
				String location = null;
				String contact = null;
				Long workstation = null;
				// Only the first value of each table is used. A null landline becomes an empty
				// string when the AaaContactInfo table is present, and a missing SystemInfo table
				// gives workstation 0. An empty result leaves all four values null.
				if(!userDO.isEmpty()){
					if(userDO.containsTable("AaaUser")){
						userName = (String)userDO.getFirstValue("AaaUser","FIRST_NAME");
					}
					if(userDO.containsTable("DepartmentDefinition")){
						location = (String)userDO.getFirstValue("DepartmentDefinition","DEPTNAME");
					}
					if(userDO.containsTable("AaaContactInfo")){
						contact = (String)userDO.getFirstValue("AaaContactInfo","LANDLINE");
						if(contact==null) contact = "";
					}
					if(userDO.containsTable("SystemInfo")){
						workstation = (Long)userDO.getFirstValue("SystemInfo","WORKSTATIONID");
					}
					else{
						workstation = new Long(0);
					}
				}
				System.out.println(" userID "+userID+" location "+location+" contact "+contact+" workstation "+workstation);
				f.setReqDept(f.getReqDept());
				f.setReqMobile(f.getReqMobile());
				f.setReqWS(f.getReqWS());
				// These attributes carry the chosen user's details and the calling module to the
				// success view.
				request.setAttribute("userWS", workstation);
				request.setAttribute("userLocation",location );
				request.setAttribute("userContact", contact);
				request.setAttribute("userName", userName);
				request.setAttribute("userSelected", userID);
				request.setAttribute("fromModule",fromModule1);
			}
			else{
				request.setAttribute("closeWindow","closeWindow");
			}
		}
		}
		catch(Exception e){
			// Any exception in the delete, search or lookup paths ends here and still forwards to
			// success, so the error appears only in the log.
			logger.log(Level.SEVERE,"Exception while searching user action",e);
		}
		return mapping.findForward("success");

	}
	/**
	 * Builds CommonListForm entries of name and id for a region dropdown: first a placeholder with
	 * id 0, then one entry per region from AssetUtil, using the region key as a string. The order
	 * follows the Hashtable's key iteration, which is not sorted.
	 */
	private void setRegionDefinitions ( HttpServletRequest request, String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		CommonListForm f = new CommonListForm();
		f.setName("-- Select Region --");
		f.setId("0");
		arrayList.add(f);
		Hashtable allRegionHt = AssetUtil.getInstance().getAllRegions();
		logger.log(Level.INFO, "allRegionHt::::::::::::::{0}", allRegionHt);
		Iterator allRegionIt = allRegionHt.keySet().iterator();
		while(allRegionIt.hasNext()){
			Long key = (Long)allRegionIt.next();
			String name =(String)allRegionHt.get(key);
			f = new CommonListForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName, arrayList);
	}
	/**
	 * Builds the site list in the same way as the region list but with no placeholder entry; the
	 * order follows the key iteration of the Map returned by getAllSites.
	 */
	private void setSiteDefinitions (HttpServletRequest request, String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		CommonListForm f = new CommonListForm();
		java.util.Map allRegionHt = AssetUtil.getInstance().getAllSites();
		logger.log(Level.INFO,"allSites:::::::::::::{0}", allRegionHt);
		Iterator allRegionIt = allRegionHt.keySet().iterator();
		while(allRegionIt.hasNext()){
			Long key = (Long)allRegionIt.next();
			String name =(String)allRegionHt.get(key);
			f = new CommonListForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName, arrayList);
	}
}
