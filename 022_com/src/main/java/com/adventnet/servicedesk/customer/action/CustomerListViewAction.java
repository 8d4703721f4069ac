/*
 * Struts action that builds the account list page and, depending on the request, first runs at
 * most one bulk operation on the checked accounts. It works out the view name and its header from
 * the default views, then takes the first matching branch in this order: a name prefix filter,
 * delete, assign as sub-accounts, copy to another department, unassign topic group. A large
 * select-all delete is handed to a background thread, and the user gets a warning instead of a
 * result. Outcomes reach the page as request attributes and success or failure messages. A failed
 * DeleteAccounts permission check forwards to AuthError; every other path forwards to
 * customerListViewPage.
 */
package com.adventnet.servicedesk.customer.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.customer.form.CustomerListViewForm;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomerListViewAction extends Action   {
    
private static Logger logger=Logger.getLogger(CustomerListViewAction.class.getName());
	
	/**
	 * Only one operation runs per request, because the branches are chained with else-if. A
	 * request that carries both StartsWith and delete, for example, only filters the list.
	 * Exceptions thrown outside the inner try blocks, such as a non-numeric id while assigning,
	 * leave this method.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.accounts"));
        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		CustomerListViewForm clvf = (CustomerListViewForm) form;
		String viewType = clvf.getViewType();
                // When ViewChanged is "true", the URL-decoded viewName parameter replaces the view
                // type held on the form.
                String viewChange = request.getParameter("ViewChanged");
                if(viewChange !=null && "true".equals(viewChange)){
                    viewType = request.getParameter("viewName");
                    viewType=URLDecoder.decode(viewType,"UTF-8");
                }
		// With no view chosen, the list falls back to Active_Accounts with the all-accounts
		// header.
		if(viewType == null){
			viewType = "Active_Accounts";
			request.setAttribute("viewHeader",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.allaccounts"));
		}
                CustomersUtil util = CustomersUtil.getInstance();
		logger.log(Level.INFO, "Form class called ======================{0}",clvf);
		// The map is keyed by view name, and each value is the header text shown for that view.
		TreeMap views = CustomersUtil.getInstance().getDefaultViews(request);
        if(!views.isEmpty()){
            request.setAttribute("defaultViews",views);
            System.out.println("queues  "+views+"\n viewName "+viewType);
            TreeMap viewList=(TreeMap)views.clone();
            Set set = viewList.entrySet();
            Iterator it = set.iterator();
            String trStr=null;
            while(it.hasNext()){
                Map.Entry entry = (Map.Entry)it.next();
                Object eVn = entry.getKey();
                // Keys are compared through toString, and the first key equal to the view type
                // supplies the header.
                if(eVn!=null && eVn.toString().equals(viewType)){
                    trStr=(String)entry.getValue();
                    request.setAttribute("viewHeader",trStr);  
                    break;
                }
            }
            // A view that is not among the default views gets its header from the department's
            // custom display name, and viewType becomes null. Example: "MyView" is missing from
            // the map, so the header is its custom name and null is stored as viewType and
            // viewName and on the form.
            if(trStr==null){
                System.out.println("does not contain key");
                request.setAttribute("viewHeader",ServiceDeskUtil.getInstance().getCustomDisplayNameForViewName(request,viewType,departmentID));
                viewType=null;
            }
        }
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");
		logger.log(Level.INFO, "--->>> search forwardedFrom : "+forwardedFrom);
		// A search forward replaces the header with the search title. Both branches store the same
		// viewType and viewName.
		if(forwardedFrom != null){
			request.setAttribute("forwardedFrom", forwardedFrom);
			request.setAttribute("viewHeader",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.leftpanel.search.title"));
			request.setAttribute("viewType", viewType);
			request.setAttribute("viewName", viewType); //same as the VIEW_TYPE
		}
		else{
			request.setAttribute("viewType",viewType);
			request.setAttribute("viewName",viewType); //same as the VIEW_TYPE
		}
		// The resolved view is written back to the form, so the next submission starts from it.
		clvf.setViewType(viewType);
		String unAssign = request.getParameter("unassign");
		String startsWith = request.getParameter("StartsWith");
		String from = request.getParameter("from");
		String copyToDept = request.getParameter("copyToDept");
		String copyToDeptId = request.getParameter("copyToId"); 
		// For delete and assign, a value on the form wins. The request parameter is only a
		// fallback.
		String delete = clvf.getDelete();
		String selectall = clvf.getSelectedAll();
		if(delete == null){
			delete = request.getParameter("delete");
		}
		String asign = clvf.getSubaccToAccount();
		logger.log(Level.INFO, "asign .. {0}",asign);
		if(asign == null){
			asign = request.getParameter("asign");
		}
		logger.log(Level.INFO, "asign1 .. {0}",asign);
		String search = clvf.getSearch();
		if(startsWith != null){
			request.setAttribute("startsWith",startsWith);
			logger.log(Level.INFO, "Entered startsWith != null");
			// The prefix gets a trailing "*" for the LIKE match on the organization name. Example:
			// "Ac" becomes "Ac*".
			String keyword = startsWith+"*";
			Criteria c1 = new Criteria(new Column("org", "NAME"), keyword,QueryConstants.LIKE,false);
		                                Criteria criteria=c1;
			try{
				System.out.println("the keyword is "+keyword);
				SelectQuery  custSqlImpl = AdminSelectQueryUtil.getInstance().getCustomerSelectQuery(criteria);
			Criteria c=custSqlImpl.getCriteria();
			System.out.println("whole criteria is "+c);
				CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(custSqlImpl);
			request.setAttribute("customerModel",model);
				// The list range is applied to the model that was just built. If the query fails,
				// customerModel is left unset and only the failure message is added.
				AdminUtil.getInstance().setListViewRange(request,model);
				logger.log(Level.INFO, " The model of customer view is.", model);
			}catch(Exception dae){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.customer.listcustomererror"),true);
				logger.log(Level.INFO, " Exception while trying to get the customers List.",dae);
			}
    	}
		else if(delete != null){    	    
			logger.log(Level.INFO, " From value is with in delete {0} ",from);
	        // Permission is checked before any ids are gathered, so an unauthorized user triggers
	        // no queries.
	        if(!SDAuthorizationUtil.getInstance().isUserPermitted(request,"DeleteAccounts")){
	            return (mapping.findForward("AuthError"));
	        }
			String[] id = null;
            Vector idToDelVec = new Vector();
            Vector idToUpdateVec = new Vector();
			// Ids come from one of three places: the single id parameter when coming from the
			// preview page, the saved count query when everything is selected, or otherwise the
			// checked delCustomerList values.
			if("preview".equals(from)){
				id = new String[1];
				String strId = request.getParameter("id");
				id[0]=strId;
				logger.log(Level.INFO, " It is now in delete page form preview id is {0} ",id);
			}
			else if("selectAll".equals(selectall)){
				HttpSession httpSession = request.getSession();
				Column rCount = new Column("org","ORG_ID");
				// The count query stored in the session is changed in place. Its select, sort and
				// group-by columns are removed from the last index down, so the indexes still to
				// be removed stay valid. ORG_ID then becomes the only selected column. If no query
				// is stored, id stays null.
				SelectQuery sq  =(SelectQuery)httpSession.getAttribute("CUSTOMER_COUNT_QUERY");
				if(sq!=null){
					List selectColumns = sq.getSelectColumns();
					for(int i=selectColumns.size()-1;i>=0;i--){
						sq.removeSelectColumn(i);
					}
					List sortColumns = sq.getSortColumns();
					for(int i=sortColumns.size()-1;i>=0;i--){
						sq.removeSortColumn(i);
					}
					List groupByColumns = sq.getGroupByColumns();
					for(int i=groupByColumns.size()-1;i>=0;i--){
						sq.removeGroupByColumn(i);
					}
					sq.addSelectColumn(rCount);
					sq.setRange(new Range(1,0));
					String query = RelationalAPI.getInstance().getSelectSQL(sq);
					// The query is removed from the cache after its SQL text has been taken, so a
					// later request cannot reuse the stripped query.
					ServiceDeskUtil.getInstance().clearFromLocalCache("CUSTOMER_COUNT_QUERY",request);
					logger.log(Level.INFO, " The query to delete is. {0}",query);
					String selectedIds = CustomersUtil.getInstance().getAllIdsString(query);
					// The ids arrive as one comma-separated string. Example: "5,9,12" becomes
					// ["5","9","12"].
					id = selectedIds.split(",");
				}
			}
			else{
			id = request.getParameterValues("delCustomerList");
			String[] temp = new String[0];
			// The checked list on the form is emptied, so the page reloads with nothing selected.
			clvf.setDelCustomerList(temp);
			}
			try{
				// Only a select-all delete of more than 100 ids runs in the background. Example:
				// 150 ids start the thread and add a warning, while exactly 100 ids are handled
				// here.
				if(selectall != null && selectall.equals("selectAll") && id.length>100){
				     new DeleteaccThread(id,departmentID,request);
				     String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.accounts.delete.warningmsg");
				     ServiceDeskUtil.addWarningMessage(request, message);
				}
				else{
                      // The helper splits the ids into DelVec, which is deleted, and UpdateVec,
                      // which is passed to updateCustomersStatus with true instead of being
                      // deleted.
                      HashMap hMap = util.getUpdateNDelVectors(id, departmentID,request);
                      idToDelVec = (Vector)hMap.get("DelVec");
                      idToUpdateVec = (Vector)hMap.get("UpdateVec");
                      ServiceDeskUtil.getInstance().getDepartmentID(request);
                    
                      if(!idToDelVec.isEmpty()){
                          int delIdsLen = idToDelVec.size();
                          String[] idToDelStr = new String[delIdsLen];
                          idToDelVec.toArray(idToDelStr);
                          util.deleteCustomer(idToDelStr,request);
                      }
                      if(!idToUpdateVec.isEmpty()){
                          Long[] idToUpdateLong = new Long[idToUpdateVec.size()];
                          idToUpdateVec.toArray(idToUpdateLong);
                          util.updateCustomersStatus(true, idToUpdateLong,request);
                      }
                      // The message is picked from the two sets. With no deletions, including the
                      // case where both sets are empty, the inactive message is shown. With
                      // deletions only, the generic delete message is shown with the accounts
                      // label. With both, counts are shown; example: 3 deleted and 2 updated gives
                      // arguments {3, 2}.
                      if(idToDelVec.isEmpty()){
                          ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.account.inactiveSuccessMsg"));
                      }
                      else if(idToUpdateVec.isEmpty()){
                          ServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.accounts")));
                      }
                      else{
                          Object[] arguments = {idToDelVec.size(), idToUpdateVec.size()};
                          ServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.account.delUpdateSuccessMsg"), arguments));
                      }
				}
			}catch(Exception e){
    			clvf.setDelete(null);
    			logger.log(Level.INFO, " Exception while deleting Customer details ",e);
    			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.customer.details.deleteerror"),true);
			}
			// The delete flag is cleared whether or not the delete failed, so a reload does not
			// repeat it.
			clvf.setDelete(null);
			}
		else if(asign != null){
			logger.log(Level.INFO, " inside Asign Sub Account ");
			String email = null;
			String[] id = null;
			id = request.getParameterValues("delCustomerList");
			logger.log(Level.INFO, " The Selected ids to asign is." +id);
			// With nothing checked, the flag is reset and an error is shown before any parsing or
			// database work.
			if(id == null){
				clvf.setSubaccToAccount(null);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.asign.errormsg"),true);
				return mapping.findForward("customerListViewPage");
			}
			String[] temp = new String[0];
		    clvf.setDelCustomerList(temp);
		    // primaryCust is taken from the raw query string through getFromParam, not from the
		    // parsed parameters.
		    String param = request.getQueryString();
		    String primaryCust = getFromParam(param,"primaryCust");
		    logger.log(Level.INFO, "primaryCust .. {0}",primaryCust);
		    // A null id means no organization by that name was found, so the else branch creates
		    // one and makes it the parent.
		    Long primaryCustID = ServiceDeskUtil.getInstance().getOrganizationID(primaryCust);
		    logger.log(Level.INFO, "primaryCustID .. {0}",primaryCustID);
		    long[] selectedCustID = new long[id.length];
		    for(int i=0; i<id.length; i++){
		    	// Each checked id must be numeric. Long.parseLong throws outside any try here, so
		    	// the request fails.
		    	selectedCustID[i] = Long.parseLong(id[i]);
		    	logger.log(Level.INFO, " selectedCust long id {0} ",selectedCustID[i]);
		    }
		    // For an existing parent, one SubAccount row per selected id goes in with a single add
		    // call.
		    if(primaryCustID != null){
		    	try{
		    		DataObject addOrgDO=null;
					DataObject dobj1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					for(int j=0; j<selectedCustID.length; j++){
						Row r_sa=new Row("SubAccount");
						r_sa.set("SUBACCOUNTID", selectedCustID[j]);
						r_sa.set("PARENTACCOUNTID",primaryCustID);
						dobj1.addRow(r_sa);
					}
				    addOrgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
				    ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.asign.successmsg"));	    			    		
		    	}catch(Exception e){
		    		ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.asign.errormsg"),true);
		    		logger.log(Level.SEVERE, " Error while asigning the Sub Account(s) to the Primary Account. : ",e); 
		    	}
		    }
		    else{
		    	// The new parent is built in one DataObject: organization, postal address, contact
		    	// info, customer row and a link to the current department. The rows are tied
		    	// together by copying the new organization row's ORG_ID value into them before the
		    	// add.
		    	try{
		    		DataObject addOrgDO=null;
					DataObject dobj1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row r_org=new Row("AaaOrganization");
					r_org.set("NAME", primaryCust);
					r_org.set("CREATEDTIME", System.currentTimeMillis());
					dobj1.addRow(r_org);
					Row r_address=new Row("AaaPostalAddress");
					r_address.set("POSTALADDR_ID", r_org.get("ORG_ID"));
					dobj1.addRow(r_address);
					Row r_org_address=new Row("AaaOrgPostalAddr");
					r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
					r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
					dobj1.addRow(r_org_address);
					Row r_contact=new Row("AaaContactInfo");
					r_contact.set("EMAILID", (email==null)?email:email.toLowerCase());
					dobj1.addRow(r_contact);
					Row r_org_contact=new Row("AaaOrgContactInfo");
					r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
					r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
					dobj1.addRow(r_org_contact);
					Row r_cust=new Row("Customer");
					r_cust.set("CUSTOMER_ID", r_org.get("ORG_ID"));
					dobj1.addRow(r_cust);
					Row dep_row = new Row("Department_Account");
					dep_row.set("DEPARTMENTID", departmentID);
					dep_row.set("ACCOUNTID", r_org.get("ORG_ID"));
					dobj1.addRow(dep_row);
					// Each selected account becomes a sub-account of the new organization, in the
					// same add call.
					for(int k=0; k<selectedCustID.length; k++){
						Row r_sa=new Row("SubAccount");
						r_sa.set("SUBACCOUNTID",selectedCustID[k]);
						r_sa.set("PARENTACCOUNTID",r_org.get("ORG_ID"));
						dobj1.addRow(r_sa);
					}
				    addOrgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
					// After the add, each selected account's link to the current department is
					// looked up. The delete is issued only when such a link exists.
					for(int k=0; k<selectedCustID.length; k++){
						Criteria crit = new Criteria(new Column("Department_Account", "ACCOUNTID"), Long.valueOf(selectedCustID[k]), QueryConstants.EQUAL);
						crit = crit.and(new Criteria(new Column("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
						Long depaccid = (Long)DBUtilities.getInstance().getResultObject("Department_Account", crit, "DEPARTMENT_ACCOUNTID");
						if(depaccid != null){
							ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
						}
					}
				    ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.asign.successmsg"));	    			    		
		    	}catch(Exception e){
		    		ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.subaccount.asign.errormsg"),true);
		    		logger.log(Level.SEVERE, " Error while asigning the Sub Account(s) to the Primary Account. : ",e); 
		    	}
		    }
		    // The search text and the assign flag are cleared on every path that reaches here,
		    // including failed ones.
		    clvf.setSearchCustText(null);
			clvf.setSubaccToAccount(null);
		}
		else if(copyToDept != null && copyToDept.equals("copyToDept")){
		     
		     try{
		             String [] copyToDeptList  = request.getParameterValues("delCustomerList");
		             // Each checked account is expanded through getAccNSubAccInHashMap, and every
		             // key of that map is treated as an account id to copy. A missing or
		             // non-numeric copyToId throws inside the loop and ends in the failure
		             // message. Each add is its own call, so accounts handled before the exception
		             // stay copied.
		             for(int i =0; i< copyToDeptList.length; i++){
                             HashMap accParentChildMap = CustomersUtil.getInstance().getAccNSubAccInHashMap(new Long(copyToDeptList[i]), departmentID);
                             Set keys = accParentChildMap.keySet();
                             Iterator keyIter = keys.iterator();
                             Long accID =null;
                             while(keyIter.hasNext()){
                                 Object idAsKey = keyIter.next();
                                 accID =(Long)idAsKey;
                                 Criteria accCrit = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"),accID,QueryConstants.EQUAL);
                                 Criteria deptCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"),new Long(copyToDeptId),QueryConstants.EQUAL);
                                 accCrit = accCrit.and(deptCrit);
                                 Long dep_accID = (Long)DBUtilities.getInstance().getResultObject("Department_Account", accCrit, "DEPARTMENT_ACCOUNTID");
                                 // A link to the target department is created only when none
                                 // exists, so repeating the copy adds no duplicates. Each new link
                                 // also gets an Account_TopicGroup row with TOPICGROUPID -1.
                                 if(dep_accID == null){
                                     DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                     Row dep_row = new Row("Department_Account");
                                     dep_row.set("DEPARTMENTID", new Long(copyToDeptId));
                                     dep_row.set("ACCOUNTID", accID);
                                     depDO.addRow(dep_row);
                                     Row tg_row = new Row("Account_TopicGroup");
                                     tg_row.set("DEPARTMENT_ACCOUNTID", dep_row.get("DEPARTMENT_ACCOUNTID"));
                                     tg_row.set("TOPICGROUPID", new Long(-1));
                                     depDO.addRow(tg_row);
                                     ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);
                                 }
                             }
                             CustomersUtil.getInstance().importRelatedSalesRep(new Long(copyToDeptList[i]), departmentID);                             
		             
		             // The index entry is written only when the target department differs from the
		             // current one.
		             if(!departmentID.equals(new Long(copyToDeptId))) {
		                 ServiceDeskUtil.getInstance().enterIndexDetails("Customer","Account","Add",new Long(copyToDeptList[i]),new Long(copyToDeptId)); 
		             }
		             
		             }  
		             ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accounts.departments.copyto") );
          }catch(Exception e){
              ServiceDeskUtil.addFailureMessage(request,"Error while copying to Business Unit",true);
              logger.log(Level.INFO,"Exception while copying to Business Unit ::::::{0}",e);
          }
		}
                
		else if(search == null && unAssign != null){
			String[] selectCus = clvf.getDelCustomerList();
			String[] temp = new String[0];
		    clvf.setDelCustomerList(temp);
		    try{
		    UnAssignTopicTemplate(selectCus,departmentID);
			ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.topicgroup.unassign.success"));
		    }catch(Exception e){
		        // On failure a rollback is requested before the error is reported.
		        ServiceDeskUtil.rollback("Exception while rolling back transaction, unassigning Topic Group.");
	    		ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.topicgroup.unassigntopicgroup.failure.defaulterror"),true);
	            logger.log(Level.SEVERE, " Exception while unassigning the Topic Group details : ",e); 
	            e.printStackTrace();
	    	}
		
		}
		return mapping.findForward("customerListViewPage");
	}
	
	/**
	 * Splits the query string on "&" and keeps the URL-decoded text after the first "=" of each
	 * pair that starts with the name followed by "=". A later match overwrites an earlier one.
	 * Example: "x=1&primaryCust=Acme%20Inc" gives "Acme Inc". Returns null when the string is
	 * null, the name is absent, or nothing follows "=", since split drops the trailing empty part.
	 * A value such as "a=b" keeps only "a". Decoding errors are logged, and the value found so far
	 * is returned.
	 */
	private String getFromParam(String param, String value) {
		   String retValue = null;
		   try{
		        if(param != null){
		       	String [] params = param.split("&");
		            if(params != null){
		        	for (int i = 0; i < params.length; i++) {
		        	    if(params[i].startsWith(value + "=")){
		        		    String[] split = params[i].split("=");
		        		    if(split.length >= 2){
		        			    retValue = java.net.URLDecoder.decode(split[1], "UTF-8");
		        		    }
		        	    }
		            }
		        }
		   }
		   }catch(Exception e){
		   	e.printStackTrace();
		   	logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
		   }
		   return retValue;
	}
	
	/**
	 * For each account id, finds that account's link to the given department, then deletes every
	 * Account_TopicGroup row tied to it. A non-numeric id throws NumberFormatException and stops
	 * the loop after the earlier deletes have been issued. The caller's catch then requests a
	 * rollback.
	 */
	public void UnAssignTopicTemplate(String[] id,Long departmentID) throws Exception {
            for(int i=0; i<id.length; i++){
                Criteria criteria1 = new Criteria(new Column("Department_Account", "ACCOUNTID"), new Long(id[i]), QueryConstants.EQUAL);
    		criteria1 = criteria1.and(new Criteria(new Column("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
    		Long dep_accID = (Long)DBUtilities.getInstance().getResultObject("Department_Account", criteria1, "DEPARTMENT_ACCOUNTID");
    		Criteria crit = new Criteria(new Column("Account_TopicGroup", "DEPARTMENT_ACCOUNTID"), dep_accID, QueryConstants.EQUAL);
    		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
		}
	}
    /**
     * The request is used only in the constructor, which copies the login name from the session.
     * run works from the copied fields and passes null wherever the synchronous path passes the
     * request. The constructor starts the thread itself, so creating the object is enough to begin
     * the deletion.
     */
    private class DeleteaccThread extends Thread{
        String[] id=null;
        Long departmentID=null;
        String loginName =null;
        DeleteaccThread(String[] ids,Long depID,HttpServletRequest request1){
            id = ids;
            loginName = (String)request1.getSession().getAttribute("loginName");
            departmentID = depID;
            start();
        }
        /**
         * Uses the same split into deletions and status updates as the synchronous path, but calls
         * the deleteCustomer overload that takes the department and "bulkAccDelete". An entry
         * naming the user is written through populateErrorLog. Exceptions are only logged, because
         * no response remains to carry a message.
         */
        public void run(){
           logger.log(Level.INFO, " The Account thread started");
            try{
                HashMap hMap = CustomersUtil.getInstance().getUpdateNDelVectors(id,departmentID,null);
                Vector idToDelVec = (Vector)hMap.get("DelVec");
                Vector idToUpdateVec = (Vector)hMap.get("UpdateVec");
                if(!idToDelVec.isEmpty()){
                    String[] idToDelStr = new String[idToDelVec.size()];
                    idToDelVec.toArray(idToDelStr);
                    CustomersUtil.getInstance().deleteCustomer(idToDelStr,departmentID ,null,"bulkAccDelete");
                }
                if(!idToUpdateVec.isEmpty()){
                    Long[] idToUpdateLong = new Long[idToUpdateVec.size()];
                    idToUpdateVec.toArray(idToUpdateLong);
                   CustomersUtil.getInstance().updateCustomersStatus(true, idToUpdateLong,null);
                }
                
                StringBuffer delBuf = new StringBuffer();
                delBuf.append("User:"+loginName+" trying to Delete all Account(s)");
                ServiceDeskUtil.getInstance().populateErrorLog("Account",delBuf.toString(),"");
            }catch (Exception e) {
                logger.log(Level.SEVERE, " Exception while deleting Account(s) in background ", e);
            }
            logger.log(Level.INFO, " The Account thread ended");
       }
       
    }
}
