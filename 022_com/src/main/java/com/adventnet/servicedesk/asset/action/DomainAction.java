/*
 * Runs the admin pages for Windows domains as a Struts action. It picks a branch from the "action"
 * request parameter or the pressed Save button to list, add, edit, update or delete a domain, then
 * forwards to a page. Add and update build a DataObject holding a DomainInfo row plus optional
 * login, password and domain-controller rows, and persist it inside a user transaction. Delete
 * first removes the Active Directory authentication and OU rows and then the domain. Most branches
 * refresh the list model through setForWindowsDomain before forwarding, and add, update and delete
 * each write an error-log entry.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.DomainForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Has no instance fields. Each request's state lives only in its form, its request attributes and
 * local variables.
 */
public class DomainAction extends Action
{
	private static Logger logger=Logger.getLogger(DomainAction.class.getName());

	/**
	 * Branches are tested in a fixed order: the showWindowsDomain action, the add Save button, the
	 * delete action, the edit action, the update Save button, and then popup. A request that
	 * matches none of them falls through to the plain domain page. A request that fails the page
	 * authorization check is sent to AuthError before the form is read.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws IOException,ServletException ,Exception
	{		
		// Set before the authorization check, so the admin header label is present even on the
		// forward to AuthError.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		logger.log(Level.INFO,"Inside EditDomain .........");
		if(!SDAuthorizationUtil.getInstance().checkIfAuthorizedPage(request)){		
			return mapping.findForward("AuthError");
		}
		DomainForm userForm=(DomainForm)form;
		  
		String addButton=userForm.getAddButton();
		logger.log(Level.INFO,"addButton : {0}",addButton);
		String updateButton=userForm.getUpdateButton();
		logger.log(Level.INFO,"updateButton : {0}",updateButton);
		String addNew=userForm.getAddNew();
		logger.log(Level.INFO," addNew : {0}",addNew);
		String popup=request.getParameter("popup");
		logger.log(Level.FINEST,"popup : {0}",popup);
		request.setAttribute("task","domain");
		String action=request.getParameter("action");
		logger.log(Level.INFO,"Action is {0}",action);
		// Only refreshes the list model. A failure there is logged and the domain page is still
		// shown.
		if("showWindowsDomain".equals(action)){
			try{
				setForWindowsDomain(request);
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
			}
			return mapping.findForward("domainPage");
		}else if("Save".equals(addButton)){
			// typeInfo changes from 1 to 2 only after handleAdd returns, so the log entry records
			// a failure unless the add committed. On success cause stays "Not Defined".
			int typeInfo = 1;
			String cause = "Not Defined";
			String errorType = "Success";
			String domainName = userForm.getName();
			try{
				DataObject dObject = handleAdd(userForm);
				typeInfo = 2;
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.save.sucess"));
				// handleAdd returns the DataObject from the persistence add. The new DOMAINID is
				// read from it so the popup can receive the new domain's id before it is told to
				// close.
				Long domID = (Long) dObject.getFirstValue("DomainInfo", "DOMAINID");
				if("true".equals(addNew)){
					userForm.setId(domID.toString());
					request.setAttribute("closeWindow", "true");
					return mapping.findForward("domainPopUpPage");
				}
			}
			catch(DataAccessException dae){
				errorType = "Exception";
				logger.log(Level.SEVERE,"Exception : DataAccessException occured while adding the windows domain"+dae);
				// Maps error-code names to localized messages, with a Default_Message entry.
				// AssetUtil.handleException receives this map together with the exception's error
				// code.
				Hashtable ht=new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.save.exception.domain.exists"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.save.exception.domain.mandatory"));
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.save.exception.domain.default"));
				AssetUtil.handleException(dae.getErrorCode(),request, ht);
				logger.log(Level.SEVERE, "Going to set operation as add on DB exception");
				request.setAttribute("Operation", "Add");
				cause = dae.toString();
				// In popup mode a failed add goes back to the popup with addNew kept. This return
				// skips both the list refresh and the error-log entry below.
				if("true".equals(addNew)){
					userForm.setAddNew("true");
					return mapping.findForward("domainPopUpPage");
				}
			}catch(Exception e){
				errorType = "Exception";
				logger.log(Level.SEVERE,"Exception : ", e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.save.exception.domain.issue"),true);
				logger.log(Level.SEVERE, "Going to set operation as add on exception");
				request.setAttribute("Operation", "Add");
				cause = e.toString();
			}
			// Reached after a successful add outside popup mode, and after any failure that did
			// not return to the popup.
			try{
				setForWindowsDomain(request);		
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
			}
			request.setAttribute("errorType",errorType);
			HashMap<String,Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("name", domainName);
			errMsgMap.put("module", "Admin");
			errMsgMap.put("subModule", "Windows Domain");
			errMsgMap.put("probCause", cause);
			// The add branch logs operation 1, the update branch 2 and the delete branch 3.
			// typeOfInfo is 2 only when the add succeeded, and 1 otherwise.
			errMsgMap.put("operation", 1);
			errMsgMap.put("typeOfInfo",typeInfo);	
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			return mapping.findForward("domainListPage");
		}
		else if("deleteWindowsDomain".equals(action)){
			int typeInfo = 1;
			String cause = "Not Defined";
			String errorType = "Success";
			// A missing or non-numeric windowsDomainID makes new Long throw inside the try below.
			// The generic catch then reports the failure, and the log entry records the raw
			// parameter as its id.
			String domain=request.getParameter("windowsDomainID");
			String domainName = "";
			try{
				// Looks up the name only for the error-log entry. Any failure in this lookup is
				// logged and swallowed, so the delete still goes ahead and the log entry gets an
				// empty name.
				Criteria crit = new Criteria(Column.getColumn("DomainInfo","DOMAINID"), new Long(domain),QueryConstants.EQUAL);
				SelectQueryImpl sqi = new SelectQueryImpl(new Table("DomainInfo"));
				sqi.addSelectColumn(Column.getColumn("DomainInfo","DOMAINID"));
				sqi.addSelectColumn(Column.getColumn("DomainInfo","DOMAINNAME"));
				sqi.setCriteria(crit);
				RelationalAPI relapi=RelationalAPI.getInstance();
				Connection conn=relapi.getConnection();
				try{
					// Column index 2 is DOMAINNAME, the second select column. If several rows
					// matched, the last one's name would be kept.
					DataSet ds =relapi.executeQuery(sqi, conn);
					while(ds.next()){
						domainName = (String) ds.getValue(2);
					}
					ds.close();
				}catch(Exception e){
					logger.log(Level.INFO,"Exception while getting domain name   {0}",e);
				}finally{
					try{
						// Closed in the finally block, so the connection is released whether or
						// not the query failed.
						if(conn!=null)conn.close();
					}catch(Exception e){
						logger.log(Level.INFO,"Exception while closing connection after getting dept id   {0}",e);
					}
				}
				// The public-domain check runs first, so a refused delete changes nothing. The
				// dependent AD authentication and OU rows go next, then the domain itself.
				Long domainID = new Long(domain);
				checkIfPublicDomainRemovable(domainID);
				deleteOUInfoForDomain(domainID);
				ArrayList list = new ArrayList();
				list.add(domainID);
				AssetUtil.getInstance().deleteDomains(list);
				typeInfo = 2;
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.delete.sucess"));
			}
			catch(Exception e){
				errorType = "Exception";		
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.delete.exception.domain.issue");
				logger.log(Level.SEVERE,message+e);
				ServiceDeskUtil.addFailureMessage(request,message,true);
				cause = e.toString();
			}
			try{
				setForWindowsDomain(request);		
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
			}
			request.setAttribute("errorType",errorType);
			HashMap errMsgMap = new HashMap();
			errMsgMap.put("id", domain);
			errMsgMap.put("name", domainName);
			errMsgMap.put("module", "Admin");
			errMsgMap.put("subModule", "Windows Domain");
			errMsgMap.put("probCause", cause);
			errMsgMap.put("operation", 3);
			errMsgMap.put("typeOfInfo",typeInfo);	
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			return mapping.findForward("domainListPage");
		}
		else if("editWindowsDomain".equals(action)){
			// Loads one domain into the form for editing. This branch writes no error-log entry.
			String errorType = "Success";
			String domain=request.getParameter("windowsDomainID");
			try{
				DataObject dObject=AssetUtil.getInstance().getDomainInfo(new Long(domain));
				if(!dObject.isEmpty()){
					if(dObject.containsTable("DomainInfo")){
						Row row=dObject.getRow("DomainInfo");
						userForm.setId(row.get("DOMAINID").toString());
						userForm.setName((String)row.get("DOMAINNAME"));
						userForm.setDescription((String)row.get("COMMENTS"));
						// A null ISPUBLIC counts as public. The form receives the string "true" or
						// "false".
						boolean isPublicDomain = true;
						if(row.get("ISPUBLIC") != null){
							isPublicDomain = (Boolean)row.get("ISPUBLIC");
						}
						userForm.setIsPublicDomain(isPublicDomain+"");
						request.setAttribute("domainID",((Long)row.get("DOMAINID")));
					}		
					if(dObject.containsTable("SDActiveDirectoryInfo")){
						Row row1=dObject.getRow("SDActiveDirectoryInfo");
						userForm.setDomainController((String)row1.get("SERVER_NAME"));
					}		
					if(dObject.containsTable("DomainLoginInfo")){
						Row row2=dObject.getRow("DomainLoginInfo");
						userForm.setLoginName((String)row2.get("DOMAINLOGINNAME"));
					}		
					if(dObject.containsTable("PasswordInfo")){
						Row row3=dObject.getRow("PasswordInfo");
						// The stored value is passed through Encoder.convertFromBase before it
						// reaches the form. handleSave writes it back through
						// Encoder.convertToNewBase.
						userForm.setPassword(Encoder.convertFromBase((String)row3.get("DOMAINPASSWORD")));
					}
					try{
						// The other domains are exposed under domainArrayList as CommonListForm
						// name and id pairs. A failure here is logged on its own so that the edit
						// form still appears.
						DataObject dObject1=AssetUtil.getInstance().getOtherDomains(new Long(domain));
						if(!dObject1.isEmpty()){
							logger.log(Level.FINE,"Domain entries obtained from Domain table : {0}",dObject1);
							Iterator iterator=dObject1.getRows("DomainInfo");
								ArrayList arrayList=new ArrayList();
								while(iterator.hasNext()){
									Row row=(Row)iterator.next();
									String domainName=(String)row.get("DOMAINNAME");
									Long domainId=(Long)row.get("DOMAINID");
									CommonListForm userListForm=new CommonListForm();
									userListForm.setName(domainName);
									userListForm.setId(domainId.toString());
									arrayList.add(userListForm);
								}
							request.setAttribute("domainArrayList",arrayList);
						}
					}catch(Exception ee){
						logger.log(Level.SEVERE,"Exception while fetching other domain details. {0}",ee);
					}
				}else{
					// An empty DataObject means no domain has this id, so only a failure message
					// is shown.
					errorType = "Exception";
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.edit.error.domain"),false);	
				}
			}
			catch(Exception e){
				errorType = "Exception";
				logger.log(Level.SEVERE,"Exception occurred : "+e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.edit.error.fetch"),true);
			}
			try{
				setForWindowsDomain(request);		
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
			}
			request.setAttribute("errorType",errorType);
			return mapping.findForward("domainListPage");
		}
		else if("Save".equals(updateButton)){		
			String errLogMsg = "Error while updating windows domain";
			int typeInfo = 1;
			String cause = "Not Defined";
			String errorType = "Success";
			String domainName = userForm.getName();
			String domainId = userForm.getId();
			try{
				// The ServiceDeskException and DataAccessException catches must stay ahead of the
				// general Exception catch, or their error-code messages would never be chosen.
				// handleSave throws a ServiceDeskException when the main domain is missing or when
				// the last public domain would be lost.
				handleSave(userForm,request);
				errLogMsg = "Windows domain updated successfully";
				typeInfo = 2;
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.sucess"));
			}
			catch(ServiceDeskException se){
				errorType = "Exception";		
				logger.log(Level.SEVERE,"Exception occured .",se);
				Hashtable ht=new Hashtable();
				ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.edit.error.domain"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.issue"));
				AssetUtil.handleException(se.getErrorCode(), request, ht);
				cause = se.toString();
			} 
			catch(DataAccessException dae){
				errorType = "Exception";		
				logger.log(Level.SEVERE,"Exception : ",dae);
				Hashtable ht=new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.exists"));
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.referred"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.mandatory"));
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.default"));
				AssetUtil.handleException(dae.getErrorCode(),request, ht);
				cause = dae.toString();
			} 		
			catch(Exception e){
				errorType = "Exception";		
				logger.log(Level.SEVERE,"Exception occured .",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.update.exception.domain.issue"),true);
				cause = e.toString();
			} 		
			
			try{
				setForWindowsDomain(request);		
			}catch(Exception e){
				logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
			}
			request.setAttribute("errorType",errorType);
			HashMap<String,Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", domainId);
			errMsgMap.put("name", domainName);
			errMsgMap.put("module", "Admin");
			errMsgMap.put("subModule", "Windows Domain");
			errMsgMap.put("probCause", cause);
			errMsgMap.put("operation", 2);
			errMsgMap.put("typeOfInfo",typeInfo);	
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			return mapping.findForward("domainListPage");
		}
		else if("true".equals(popup)){
			userForm.setAddNew("true");
			return mapping.findForward("domainPopUpPage");
		}
		// Default path: shows the domain list page.
		try{
			setForWindowsDomain(request);		
		}catch(Exception e){
			logger.log(Level.SEVERE," Exception while setting values for the Windows Domain list page in the method setForWindowsDomain."+e);
		}
		return mapping.findForward("domainPage");		
	}    
	
	private void setForWindowsDomain(HttpServletRequest request)throws Exception{
			try{
				// getCVModel("domain") supplies the list-view model the page renders, cast through
				// Object to CVTableModelImpl. A failure to build it is handled here as a
				// user-visible failure message and is not rethrown.
				CVTableModelImpl model=(CVTableModelImpl)(Object)AdminSelectQueryUtil.getInstance().getCVModel("domain");
				request.setAttribute("domainModel",model);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception occurred while fetching domain list. "+e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.windowsdomain.listview.fetch.error"),true);					
			}
	}
	
	
	/**
	 * Updates the form's domain and then each domain id in the form's selected list. Only the
	 * first domain gets name, comments and ISPUBLIC; every domain gets the login, password and
	 * controller values. Each domain is written in its own transaction. A failure on the first
	 * domain aborts at once. Failures on later domains are kept while the loop goes on, and the
	 * last one is thrown at the end. For example, with id 5 and selected ids 7 and 9, if 7 fails
	 * then 9 is still saved before 7's exception is thrown. A null id throws a plain Exception.
	 */
	private void handleSave(DomainForm df,HttpServletRequest request) throws Exception
	{
		String id=df.getId();
		logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
		if(id!=null)
		{
			logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
			String tableName="DomainInfo";
			String tableName1="DomainLoginInfo";
			String tableName2="PasswordInfo";
			String tableName3="SDActiveDirectoryInfo";
			ArrayList list = new ArrayList();
			// Index 0 always holds the form's own domain, and the i == 0 checks below depend on
			// that.
			list.add(new Long(id));
			String[] selectedList = df.getSelectedList();
			if((selectedList != null) && (selectedList.length != 0)){
				for(int i=0;i<selectedList.length;i++){
					list.add(new Long(selectedList[i]));
				}
			}
			Exception failure = null;
			for(int i=0; i<list.size(); i++){
				Long domainID = (Long)list.get(i);
				DataObject dObject=AssetUtil.getInstance().getDomainInfo(domainID);
				logger.log(Level.FINE,"Domain existing details fetched for domain id : {0}",domainID);
				if(!dObject.isEmpty()){
					//For the main selected domain (id = list.get(0))
					Row row=dObject.getRow(tableName);
					if(i == 0){
						row.set("DOMAINNAME",df.getName().toUpperCase());
						row.set("COMMENTS",df.getDescription());
						String publicDomain = null;
						// Any non-null value means the box was checked, so even the string "false"
						// makes the domain public.
						if(df.getIsPublicDomain() != null){
							publicDomain = "true"; 
						}else{
							publicDomain = "false"; 
							// Clearing the public flag runs the last-public-domain check on the
							// main domain before anything is written, so a refusal aborts the
							// whole save.
							checkIfPublicDomainRemovable(domainID);
						}
						Boolean isPublic = new Boolean(publicDomain);
						row.set("ISPUBLIC", isPublic);
					}
					//For all selected domains (including the main selected domain)
					Row row2 = null;
					// Credentials change only when a non-empty login name was given. With a null
					// password, row2 stays null and no new login row can be created, because the
					// new row needs a PASSWORDID.
					if((df.getLoginName()!=null) && !(df.getLoginName().equals(""))){
						if(df.getPassword()!=null){
							if(dObject.containsTable(tableName2)){
								row2=dObject.getRow(tableName2);
								// The password is trimmed before encoding, so surrounding spaces
								// are not stored.
								row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.updateRow(row2);
							}
							else{
								row2 = new Row("PasswordInfo");
								row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.addRow(row2);
							}
						}
						if(dObject.containsTable(tableName1)){
							Row row1=dObject.getRow(tableName1);
							row1.set("DOMAINLOGINNAME",df.getLoginName());
							dObject.updateRow(row1);
						}
						else if(row2 != null){
							Row row1 = new Row(tableName1);
							row1.set("DOMAINLOGINNAME", df.getLoginName());
							// Copies the key values held by the password and domain rows in this
							// DataObject to link the new login row to them.
							row1.set("PASSWORDID",row2.get("PASSWORDID"));
							row1.set("DOMAINID",row.get("DOMAINID"));
							dObject.addRow(row1);
						}
					}	
					// A blank controller field deletes an existing controller row. The
					// public-domain check comes first, because that check counts only public
					// domains that have a controller row.
					if(dObject.containsTable(tableName3) && (df.getDomainController().equals("")))	{
						checkIfPublicDomainRemovable(domainID);
						Row row3=dObject.getRow(tableName3);
						dObject.deleteRow(row3);
					}	
					if((df.getDomainController()!=null) && !(df.getDomainController().equals(""))){
						if(dObject.containsTable(tableName3)){
							Row row3=dObject.getRow(tableName3);
							row3.set("SERVER_NAME",df.getDomainController());
							dObject.updateRow(row3);
						}		
						else{
							Row row3 = new Row(tableName3);
							row3.set("SERVER_NAME",df.getDomainController());
							row3.set("DOMAIN_ID",row.get("DOMAINID"));
							dObject.addRow(row3);
						}
					}	
					// The DomainInfo row is marked updated for every domain in the list, even for
					// selected domains whose fields were not changed.
					dObject.updateRow(row);			
					logger.log(Level.FINE,"Domain data to be updated for domain id : {0}",domainID);
					try{
						ResourcesUtil.getInstance().getUserTransaction().begin();
						dObject=ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}catch(Exception e){
						// The transaction is rolled back before the failure is either rethrown
						// (first domain) or stored. Only the most recent stored failure is kept.
						AssetUtil.rollback();
						if(i == 0){
							throw e;
						}
						failure = e;
					}
				}else{
					if(i == 0){
						ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
						throw sde;
					}
					else{
						logger.log(Level.SEVERE, "Domain details does not exist for the domain with id : {0}", list.get(i));
						continue;
					}
				}
			}
			// Thrown only after every domain in the list has been tried.
			if(failure != null){
				throw failure;
			}
		}
		else
		{
			throw new Exception("Domain id not available in the request.");
		}
	}
	
	/**
	 * Builds a new DataObject holding a DomainInfo row. A controller row is added only when a
	 * non-empty controller is given. Password and login rows are added only when the login name is
	 * non-empty and the password is non-null. All rows are added in one transaction that is rolled
	 * back and rethrown on failure. The persisted DataObject is returned so the caller can read
	 * the generated DOMAINID.
	 */
	private DataObject handleAdd(DomainForm df) throws Exception
	{
		logger.log(Level.FINE,"Domain to be added. {0}",df);
		String tableName="DomainInfo";
		String tableName1="DomainLoginInfo";
		String tableName3="SDActiveDirectoryInfo";
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row row=new Row(tableName);		
		row.set("DOMAINNAME",df.getName().toUpperCase());
		row.set("COMMENTS",df.getDescription());
		dObject.addRow(row);
		String publicDomain = null;
		// Same rule as in handleSave: any non-null value means public. No removability check is
		// needed because an added domain takes nothing away.
		if(df.getIsPublicDomain() != null){
			publicDomain = "true"; 
		}else{
			publicDomain = "false"; 
		}
		Boolean isPublic = new Boolean(publicDomain);
		row.set("ISPUBLIC", isPublic);
		if((df.getDomainController()!=null) && !(df.getDomainController().equals(""))){
			Row row3 = new Row(tableName3);
			row3.set("SERVER_NAME",df.getDomainController());
			// DOMAIN_ID is taken from the DomainInfo row in the same DataObject, which ties the
			// controller row to the new domain.
			row3.set("DOMAIN_ID",row.get("DOMAINID"));
			dObject.addRow(row3);
		}			
		Row row2=null;		
		if((df.getLoginName()!=null) && !(df.getLoginName().equals(""))){
			if(df.getPassword()!=null){
				row2 = new Row("PasswordInfo");
				row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(df.getPassword().trim()));
				dObject.addRow(row2);
				Row row1 = new Row(tableName1);
				// Unlike handleSave, add passes the login name through
				// AssetUtil.removeDomainPrefix before storing it.
				String loginName = AssetUtil.getInstance().removeDomainPrefix(df.getLoginName());
				row1.set("DOMAINLOGINNAME",loginName);
				row1.set("PASSWORDID",row2.get("PASSWORDID"));
				row1.set("DOMAINID",row.get("DOMAINID"));
				dObject.addRow(row1);
			}
		}
		logger.log(Level.FINE,"Domain data to be added : {0}",df.getName());
		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dObject=ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			return dObject;
		}catch(Exception e){
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}		
	}
	
	/**
	 * Throws a ServiceDeskException when no other domain would remain that is public and has a
	 * controller row. The query inner-joins DomainInfo with SDActiveDirectoryInfo, keeps rows with
	 * ISPUBLIC true, and excludes the given id. For example, suppose domain 1 is public with a
	 * controller and domain 2 is public without one. Checking 1 finds nothing and throws; checking
	 * 2 finds 1 and passes.
	 */
	private void checkIfPublicDomainRemovable(Long domainID) throws Exception
	{
		// The guard applies only when os.name contains "Windows" and AD authentication is enabled.
		// Otherwise the method returns without querying.
		if(System.getProperty("os.name").indexOf("Windows")!= -1){
			ADAuthenticationUtil authUtil = new ADAuthenticationUtil();
			boolean isADAuthentication = authUtil.isADAuthenticationEnabled();
			if(isADAuthentication){
				String tableName = "DomainInfo";
				String tableName1 = "SDActiveDirectoryInfo";
				SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(Column.getColumn(tableName,"DOMAINID"));
				sq.addSelectColumn(Column.getColumn(tableName,"ISPUBLIC"));
				sq.addSelectColumn(Column.getColumn(tableName1,"AD_ID"));
				sq.addSelectColumn(Column.getColumn(tableName1,"DOMAIN_ID"));
				sq.addSelectColumn(Column.getColumn(tableName1,"SERVER_NAME"));
				String[] baseColumns = {"DOMAINID"};
				String[] referenceColumns = {"DOMAIN_ID"};
				Join j1 = new Join(tableName,tableName1,baseColumns,referenceColumns,Join.INNER_JOIN);
				sq.addJoin(j1);
				Boolean isPublic = new Boolean("true");
				Criteria c1 = new Criteria(Column.getColumn("DomainInfo", "ISPUBLIC"),isPublic,QueryConstants.EQUAL);
				Criteria c2 = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"),domainID,QueryConstants.NOT_EQUAL);
				c1 = c1.and(c2);
				sq.setCriteria(c1);
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				if(dObject.isEmpty()){
					ServiceDeskException sde = new ServiceDeskException("Atleast one Public Domain required.");
					throw sde;
				}
			}
		}
	}
	
	/**
	 * Removes a domain's AD data in dependency order. It deletes ADAuthenticationInfo rows for the
	 * domain first, then the ADOUsRelationInfo rows that refer to the domain's OUs, and finally
	 * the ADOrganizationalUnits rows themselves.
	 */
	private void deleteOUInfoForDomain(Long domainID) throws Exception
	{
		Criteria adCrit0 = new Criteria(Column.getColumn("ADAuthenticationInfo", "DOMAIN_ID"), domainID, QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(adCrit0);
		Criteria adCrit1 = new Criteria(Column.getColumn("ADOrganizationalUnits", "DOMAINID"), domainID, QueryConstants.EQUAL);
		DataObject ouDataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("ADOrganizationalUnits", adCrit1);
		if(!ouDataObj.isEmpty())
		{
			// The array is sized from the table's row count, so the iterator over the OUID values
			// fills it exactly before the IN criteria is built.
			Iterator dataItr = ouDataObj.get("ADOrganizationalUnits", "OUID");
			int size = ouDataObj.size("ADOrganizationalUnits");
			long[] ouIdArray = new long[size];
			int idx = 0;
			while(dataItr.hasNext()){
				Long l = (Long)dataItr.next();
				ouIdArray[idx++] = l;
			}
			Criteria ouRelCrit = new Criteria(Column.getColumn("ADOUsRelationInfo", "OUID"), ouIdArray, QueryConstants.IN);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(ouRelCrit);
		}
		// Runs even when no OUs were found; in that case the delete has no matching rows.
		ResourcesUtil.getInstance().getPersistenceRemote().delete(adCrit1);
	}
}
