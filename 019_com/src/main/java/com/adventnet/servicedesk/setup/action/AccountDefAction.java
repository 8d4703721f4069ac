/*
 * Handles account administration requests in a Struts action. It checks the caller's roles, picks
 * the CMDB tab or the account tab, and resolves the account and configuration item (CI) from
 * request parameters. It then saves a submitted form (add or update), loads an account into the
 * form for editing, or deletes accounts and replies with a small XML status document. Add and
 * update first reject a support mail address that an incoming mail alias or another account
 * already uses. Saves run inside a user transaction that is rolled back on any exception. After a
 * save or cancel, the tab flags and the form's divToShow choose the forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AccountDefAction  extends Action {
	
	private static Logger logger = Logger.getLogger(AccountDefAction.class.getName());
	/**
	 * Holds the instance looked up in the constructor; it stays null if that lookup throws.
	 */
	private ResourcesUtil resUtil = null;
	/**
	 * NULL is the literal text "null", which a parameter can carry and which is treated like a
	 * missing value; DETVIEW is the divToShow value that opens the detail view; ACCOUNTID and
	 * ACCOUNTNAME are request attribute keys.
	 */
	private static final String NULL = "null",
								USERDEFINED = "UserDefined",DEFAULT = "Default",ATTACH="attach",
								DEFAULT_MESSAGE = "Default_Message",DETVIEW = "detView",ACCOUNTID="accountID",ACCOUNTNAME="accountName";
	
	/**
	 * A failing ResourcesUtil lookup is only printed, so construction itself never fails.
	 */
	public AccountDefAction()
  {
    
    try
      {
        this.resUtil = ResourcesUtil.getInstance();
        
      }
    catch(Exception e)
      {
         e.printStackTrace();
      }
}

		
	/**
	 * Returns null after a delete, because the XML reply has already been written to the response;
	 * every other path returns a forward, either from the mapping or built from a mapped path plus
	 * a query string.
	 */
	public ActionForward execute( ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		
		//Refuse users that hold neither SDAdmin nor SDAccountAdmin
		logger.log(Level.INFO, "Inside AccountDefAction ......... ");
		if(( !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin")))
		{
			return mapping.findForward("AuthError");
		}
		
		boolean isCMDBTab = false;
		boolean isFromAccountTab = false;	
		// The CMDB tab is chosen when the request lacks both the SDAdmin and SDAccountAdmin
		// permissions and CMDB is enabled, or when the user's tab map value is "CMDB". For
		// example, an SDAccountAdmin user whose tab map value is "CMDB" still gets the CMDB tab.
		// Otherwise the account tab is used, so exactly one of the two flags is true after this
		// block.
		if(( !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") && !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAccountAdmin") && CMDBUtil.getInstance().isCMDBEnabled(request)) || "CMDB".equals(ServiceDeskUtil.getInstance().getUserTabMapValue()) )
		{	
			request.setAttribute("tabName" ,ResourcesUtil.getInstance().getResourceBundle( request ).getString("ae.cmdb").trim());
			isCMDBTab = true;
		}
		else
		{
			request.setAttribute("tabName" ,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.account"));
			isFromAccountTab = true;
		}
		
		// A fromAccTab=true parameter overrides the choice above: the account tab wins even when
		// the CMDB condition held.
		if((request.getParameter("fromAccTab") != null) && "true".equals(request.getParameter("fromAccTab")))
		{
			request.setAttribute("tabName" ,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.account"));
			isFromAccountTab = true;
			isCMDBTab = false;
		}
		
		AccountDefForm f = (AccountDefForm) form;
		// A non-null value in any of these fields is read as that button having been pressed; each
		// field is set back to null after its branch runs.
		String updateButton = f.getUpdateButton(),
		    updateAndAddNew = f.getUpdateAndAddNew(),
			cancel = f.getCancel(),
			addButton = f.getAddButton(),
			addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"updateButton : {0}",updateButton);
		logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
		logger.log(Level.FINEST,"cancel : {0}",cancel);
		logger.log(Level.FINEST,"addButton : {0}",addButton);
		logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
		// Stays "listView" unless a branch changes it. A successful save sets it to null and a
		// failed one sets DETVIEW; a null value later routes a plain add or update to the CI Info
		// page.
		String divToShow = "listView";
		String accountID = request.getParameter("id");
		Long ciId = null;
		String ciIdStr = request.getParameter("ciId");
		// A non-numeric ciId throws NumberFormatException out of execute, since this parse is not
		// inside a try.
		if( ciIdStr != null && !NULL.equals(ciIdStr))
		{	
			ciId = new Long(ciIdStr);
		}
		
		String ciTypeId = request.getParameter("ciTypeId");
		
		// The parameter wins; the request attribute of the same name is only a fallback.
		if(ciTypeId == null)
		{
			ciTypeId = (String)request.getAttribute("ciTypeId");
		}
		
		if(ciTypeId == null || NULL.equals(ciTypeId))
		{
			// With no usable type id from the request, the id of the edited CI type for "Account"
			// is used, so later steps always have a type id.
			Long ciTypeIdL = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account"));
			ciTypeId = ciTypeIdL.toString();
		}
		
		if(ciTypeId != null && !NULL.equals(ciTypeId))
		{
			// accountID and ciId may both still be null at this point; they are passed on as they
			// are.
			request.setAttribute("ciTypeId", ciTypeId);
                        AccountUtil.getInstance().setCIInfoPropsInRequest(request,ciTypeId,accountID,ciId);
		}
		// When only a CI id arrives, the account that owns that CI supplies the account id.
		if(accountID == null && ciId != null )
		{
			accountID = MSPCMDBUtil.getInstance().getAccountForCI(ciId).toString();
		}
		
		String mode = request.getParameter("mode");
                // Editing the MSP organization itself goes to its own page. accountID must be
                // numeric here, because new Long throws NumberFormatException on null or
                // non-numeric text.
                if("edit".equals(mode)) {
                    if(AccountUtil.getInstance().getMSPOrganization().equals(new Long(accountID))) {
			return mapping.findForward("mspAccount");
                    }
                }
		// Both checks run before any save, so a conflicting support address never reaches the
		// transaction below.
		if(addButton != null || addAndAddNew != null || updateButton != null || updateAndAddNew != null)
		{
			String supportEmail = f.getSupportMailAddress();
			Object existingServerId = DBUtilities.getInstance().getResultObject("IncomingMailAliases",new Criteria(Column.getColumn("IncomingMailAliases", "EMAILID"),(Object)supportEmail,QueryConstants.EQUAL,false),"SERVERID");
			// On an alias conflict the request returns at once in detail view. It keeps the
			// submitted id and name in the request so the page reopens on the same account.
			if(existingServerId != null) {
				accountID = f.getItemID();
				String accountName = f.getAccountName();
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.supportAddressConflict"),false);
				if(isFromAccountTab)
				{
					request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("error","sdp.msp.admin.account.supportAddressConflict"));
				}				
				if (accountID != null && !"".equals(accountID)) {
						request.setAttribute(ACCOUNTID, accountID);
						request.setAttribute(ACCOUNTNAME, accountName);
				}
				f.setDivToShow(DETVIEW);
				if(isFromAccountTab)
				{
					return getAccountTabActionForward(addButton, addAndAddNew, updateButton, updateAndAddNew, (AddCIForm)f, mapping, request);
				}
				else
				{
					return mapping.findForward("accountPage");
				}
			}
			Object oldAccountName = null;
			// Adding checks every account for the address. Updating excludes the account being
			// saved (ORG_ID not equal to the item id), so updating account 5 with its own current
			// address finds only row 5, which is excluded, and no conflict is raised.
			if(addButton != null || addAndAddNew != null){
				oldAccountName = DBUtilities.getInstance().getResultObject("AccountDefinition",new Criteria(Column.getColumn("AccountDefinition", "SUPPORT_EMAIL"),(Object)supportEmail,QueryConstants.EQUAL,false),"ORG_NAME");
			}
			else {
				Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "SUPPORT_EMAIL"),(Object)supportEmail,QueryConstants.EQUAL,false);
				criteria = criteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"),new Long(f.getItemID()),QueryConstants.NOT_EQUAL));
				oldAccountName = DBUtilities.getInstance().getResultObject("AccountDefinition",criteria,"ORG_NAME");
			}
			if(oldAccountName != null) {
				accountID = f.getItemID();
				String accountName = f.getAccountName();
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.error.duplicateAddress"),false);
				if(isFromAccountTab)
				{
					request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("error","sdp.msp.admin.account.error.duplicateAddress"));
				}				
				if (accountID != null && !"".equals(accountID)) {
						request.setAttribute(ACCOUNTID, accountID);
						request.setAttribute(ACCOUNTNAME, accountName);
				}
				f.setDivToShow(DETVIEW);
				if(isFromAccountTab)
				{
					return getAccountTabActionForward(addButton, addAndAddNew, updateButton, updateAndAddNew, (AddCIForm)f, mapping, request);
				}
				else
				{
					return mapping.findForward("accountPage");
				}
			}
		}
		// The checked rows are CI ids; the delete branch below uses them for bulk deletion.
		String[] ciIds = request.getParameterValues("checkbox");
		
		// The save and cancel branch runs whenever mode is absent, or when both the account id and
		// the checkbox list are absent; the mode branch runs otherwise. For example, mode=edit
		// with id=7 goes to the edit branch, while mode=delete with neither id nor checkboxes
		// lands here and, with no button set, does nothing.
		if( ((accountID == null) && ( ciIds == null)) || ( mode == null ))
		{
			
			// Update is tested before add, so if both kinds of button field are set, only the
			// update runs.
			if(updateButton != null || updateAndAddNew != null)
			{
				accountID = f.getItemID();
				String accountName = f.getAccountName();		
				boolean hasAttachments = false;
				// hasAttachments is true when at least one "attach" value is submitted; it is
				// passed to updateAccount.
				if(request.getParameter(ATTACH) != null){
					String[] attachments = request.getParameterValues(ATTACH);

					if (attachments.length > 0) {
						hasAttachments = true;
					} else {
						logger.log(Level.INFO, "The value is: {0}",attachments.length);
					}
				}		
				logger.log(Level.FINEST,"accountID : {0}",accountID);
				try{
					// The id is parsed inside the try, so a bad item id is caught by the general
					// handler below and reported as the default error.
					Long accountId = new Long(accountID);
                                        // begin and commit bracket updateAccount so that its
                                        // writes commit together. Any exception skips the commit
                                        // and reaches a catch that calls ServiceDeskUtil.rollback.
                                        ResourcesUtil.getInstance().getUserTransaction().begin();
					AccountUtil.getInstance().updateAccount((AccountDefForm)form,accountId,ciTypeId,request,hasAttachments);
                                        ResourcesUtil.getInstance().getUserTransaction().commit();
					ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.success"));
					if(isFromAccountTab)
					{
						request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("success","sdp.msp.admin.account.saveaccount.success"));
					}
					// On success the form is cleared and divToShow becomes null. That sends a
					// plain update to the CI Info page at the end of execute.
					setFormValueNull(f);
					divToShow = null;
										
				}
				catch(ServiceDeskException sde){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : "+accountID);
					// handleException receives the error code together with this table of messages
					// keyed by error code, which also holds a DEFAULT_MESSAGE entry.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.nodata"));
					ht.put(DEFAULT_MESSAGE,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while saving the site.",sde);
					divToShow = DETVIEW;
				}
				catch(DataAccessException dae){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : "+accountID);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.nullvalue"));
					ht.put(DEFAULT_MESSAGE,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					// The request attribute operation_failed is read back here and wrapped as the
					// account-tab status message.
					if(isFromAccountTab)
					{
						String message = (String)request.getAttribute("operation_failed");
						request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("error",message));
					}
					logger.log(Level.SEVERE,"Exception while saving the site details ",dae);
					// The submitted id and name are kept so that the detail view reopens on the
					// account that failed to save.
					request.setAttribute(ACCOUNTID, accountID);
					request.setAttribute(ACCOUNTNAME, accountName);
					divToShow = DETVIEW;
				}
				catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : "+accountID);
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.saveaccount.failure.defaulterror"),true);
					logger.log(Level.SEVERE, " Exception while saving the site details : ", e);
					request.setAttribute(ACCOUNTID, accountID);
					request.setAttribute(ACCOUNTNAME, accountName);					
					divToShow = DETVIEW;
				}
				// "Update and add new" always ends in detail view, even after a successful save,
				// so it never takes the CI Info redirect.
				if(updateAndAddNew != null)
				{
					divToShow = DETVIEW;
				}
				f.setUpdateButton(null);
				f.setUpdateAndAddNew(null);
			}
			
			else if(addButton != null || addAndAddNew != null)
			{
				// The logged-in user's id is passed to addAccount together with the form.
				Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
				String accountName = f.getAccountName();
				boolean hasAttachments = false;
				if(request.getParameter(ATTACH) != null){
					String[] attachments = request.getParameterValues(ATTACH);

					if (attachments.length > 0) {
						hasAttachments = true;
					} else {
						logger.log(Level.INFO, "The value is: {0}",attachments.length);
					}
				}								
				
				DataObject addedCatg = null;
				try{
                                        // The same transaction pattern as the update: commit only
                                        // after addAccount returns, and roll back on any
                                        // exception.
                                        ResourcesUtil.getInstance().getUserTransaction().begin();
					AccountUtil.getInstance().addAccount((AccountDefForm)form,userID,ciTypeId,request,hasAttachments);
                                        ResourcesUtil.getInstance().getUserTransaction().commit();
					ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.success"));
					if(isFromAccountTab)
					{
						request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("success","sdp.msp.admin.account.addaccount.success"));
					}					
					setFormValueNull(f);
					divToShow = null;
				}
				catch(DataAccessException dae){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Account.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.failure.nullvalue"));
					ht.put(DEFAULT_MESSAGE,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					if(isFromAccountTab)
					{
						String message = (String)request.getAttribute("operation_failed");
						request.setAttribute("StatusMessage",MessageUtil.getInstance().constructMSGForm("error",message));
					}
					logger.log(Level.SEVERE,"Exception while adding the account details ",dae);
					divToShow = DETVIEW;
				}
				catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Account.");
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.addaccount.failure.defaulterror"),true);
					logger.log(Level.SEVERE, " Exception while adding the account details : ", e);
					divToShow = DETVIEW;
				}
				// As with update, "add and add new" forces the detail view whatever the outcome.
				if(addAndAddNew != null)
				{
					divToShow = DETVIEW;
				}
				f.setAddButton(null);
				f.setAddAndAddNew(null);
				
			}
			else if(cancel != null)
			{
				// Cancel only clears the form; divToShow stays "listView".
				f.setCancel(null);
				setFormValueNull(f);
			}
		}
		
		// Edit and delete requests come here
		else if(mode != null)
		{
			
			// The account-level "SITEDEF" permission is checked only when an account id is known.
			// A bulk delete driven by checkboxes alone skips this check, but the delete branch
			// still requires SDAdmin.
			if((accountID != null) && (!AccountUtil.getInstance().isUserPermittedForAccount(new Long(accountID), "SITEDEF"))) {
				return mapping.findForward("AuthError");
			}
			if(mode.equals("edit"))
			{
                                
                                    request.setAttribute(ACCOUNTID,accountID);
                                    request.setAttribute("WORKFLOWACCID",accountID);
                                    // Mail domains and the workflow account id are published
                                    // before the form is filled, so they are set even if loading
                                    // the details fails.
                                    request.setAttribute("mailDomains",AccountUtil.getInstance().getMailDomains(new Long(accountID)));
                                    // the account's CI, which its page (CI Info) shows
                                    request.setAttribute("ciId", String.valueOf(MSPCMDBUtil.getInstance().getCIIDForAccount(new Long(accountID))));
                                    try{
                                            // If loading fails, divToShow stays "listView" and
                                            // only an error message is added.
                                            setAccountInfoInForm(new Long(accountID),form,request);
                                            divToShow = DETVIEW;
                                    }
                                    catch(ServiceDeskException sde){
                                            Hashtable ht = new Hashtable();
                                            ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.editaccount.failure.nodata"));
                                            ht.put(DEFAULT_MESSAGE,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.editaccont.failure.defaulterror"));
                                            ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
                                            logger.log(Level.SEVERE,"Exception while fetching the site details ",sde);
                                    }
                                   
                                    catch(DataAccessException dae){
                                            Hashtable ht = new Hashtable();
                                            ht.put(DEFAULT_MESSAGE,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.editaccont.failure.defaulterror"));
                                            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
                                            logger.log(Level.SEVERE,"Exception while fetching the site details ",dae);
                                    }
                                    catch (Exception e) {
                                            ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.editaccont.failure.defaulterror"),true);
                                            logger.log(Level.SEVERE, " Exception while trying to get the site details : ", e);
                                    }
			}
			else if (mode.equals("delete"))
			{
				// Deleting needs SDAdmin, which is stricter than the entry check that also admits
				// SDAccountAdmin.
				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
					return mapping.findForward("AuthError");
				}
              // isDataFetched turns false after any failed deletion; the reply then carries the
              // "referenced" message and status -1 instead of 200.
              boolean isDataFetched = true;
              String message = ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.deleteaccount.success");
              Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
				if(ciIds != null)
				{
					String ciNameToDisplay="";
					Long accId = null;
					// Each checked CI is handled on its own, so one failure does not stop the
					// loop. For each CI, the dependencies of the account that owns it are deleted,
					// and the deletion is then written to the system log.
					for(int i = 0; i<ciIds.length; i++)
					{
						try
						{	
							accId = MSPCMDBUtil.getInstance().getCIAccountId(new Long(ciIds[i]));
							logger.log(Level.INFO,"The accountid obtained is "+accId);
							AccountUtil.getInstance().deleteAccountDependencies(accId);
							ciNameToDisplay = CMDBUtil.getInstance().getCINameToDisplay(new Long(ciIds[i]));
							ServiceDeskUtil.getInstance().populateSystemLog("CMDB", CMDBUtil.getInstance().getCITypeName(ciNameToDisplay), "Deleted the CI "+ciNameToDisplay, "" ,2,3);
						}
						catch(Exception e)
						{
							isDataFetched = false;
							logger.log(Level.INFO, "Account {0} is being used by a module  ",accId);
							e.printStackTrace();
							message = ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.deleteaccount.failure.referenced");
                            ServiceDeskUtil.getInstance().populateSystemLog("CMDB", CMDBUtil.getInstance().getCITypeName(ciNameToDisplay), "Error while Deleting Account "+ciNameToDisplay+" accountid:"+accId, e.toString() ,1,3);
						}
					}
				}
				else
				{
					// A single delete first tries deleteAccount. On any exception it falls back to
					// deleteAccountDependencies and reports success if that works; only when both
					// fail does the reply carry the failure message.
					try {
						AccountUtil.getInstance().deleteAccount(new Long(accountID), userID);
					} catch(Exception e) {
						if ((accountID != null) && (!"".equals(accountID))) {
							try {
								AccountUtil.getInstance().deleteAccountDependencies(new Long(accountID));
								ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.deleteaccount.success"));
							} catch(Exception ex) {
								isDataFetched = false;
								logger.log(Level.INFO, "Account {0} is being used by a module  ",accountID);
								ex.printStackTrace();
								message = ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.msp.admin.account.deleteaccount.failure.referenced");
                                ServiceDeskUtil.getInstance().populateSystemLog("CMDB", "Account", "Error while Deleting Account "+AccountUtil.getInstance().getAccountName(new Long(accountID))+" accountid: "+accountID, e.toString() ,1,3);
							}									
						}					
					}
				}
              int status = -1;
              if(isDataFetched) {
              		status = 200;
              }
              // The XML reply is written here, and returning null tells Struts not to forward
              // anywhere.
              sendResponseAsXML(response, status, message);
              return null;	
			}
		}
		// The form carries the chosen view to whichever page the forwards below lead to.
		f.setDivToShow(divToShow);
		
		accountID = (String)request.getAttribute("accountID");
		// A successful plain add or update goes to the saved CI's page. For example, with a form
		// ciId of "42" on the account tab the path becomes the CI Info path plus
		// "?ciId=42&fromAccTab=true". The form's ciId must hold a number here, or parseLong
		// throws.
		if(divToShow == null && ((addButton != null) || (updateButton != null)))
		{
			String ciIdValue = ((AddCIForm)f).getCiId();
			ciId = Long.parseLong(ciIdValue);
			ActionForward af = mapping.findForward("CI Info");
			String path = af.getPath();
			path+="?ciId="+ciId;
			if(isFromAccountTab)
			{
				path+= "&fromAccTab=true";
			}
			af = new ActionForward(path);
			return af;
		}
		else if(isCMDBTab)
		{
			// The CMDB tab returns to the add-account page with the resolved type id plus
			// task=account and forwardTo=account.
			ActionForward af = mapping.findForward("addAccountUnderCMDB");
			String path = af.getPath();
			path+="?ciTypeId="+ciTypeId;
			path+="&task=account";
			path+="&forwardTo=account";
			af = new ActionForward(path);
			return af;
		}
		else if(isFromAccountTab)
		{
			return getAccountTabActionForward(addButton, addAndAddNew, updateButton, updateAndAddNew, (AddCIForm)f, mapping, request);
		}
		else
		{
			return mapping.findForward("accountPage");
		}
	}
	
	
	
	
	
	/**
	 * Copies a stored account onto the form and adds the related request attributes. An
	 * SDOrganization row is required: without it a "no data" failure message is added and the form
	 * holds only the item id. The address, contact, account-definition and advisory tables are
	 * each optional and are copied only when present.
	 */
	private void setAccountInfoInForm(Long accountID,ActionForm form,HttpServletRequest request)throws Exception{
            
            logger.log(Level.INFO,"Entered IN setAccountInfoInForm");
            
            logger.entering("AccountDefAction", "setAccountInfoInForm", new Object[]{accountID,form,request});
            AccountDefForm f = (AccountDefForm)form;
            f.setItemID(accountID.toString());
            DataObject depDO = AccountUtil.getInstance().getAccountDetails(accountID);
            logger.log(Level.FINEST,"The site details : {0}",depDO);
            if(!depDO.isEmpty() && depDO.containsTable("SDOrganization")){
                Row r_org = depDO.getRow("SDOrganization");
                f.setAccountName((String)r_org.get("NAME"));
                f.setDescription((String)r_org.get("DESCRIPTION"));
                request.setAttribute("accountName",depDO.getFirstValue("SDOrganization","NAME"));
                if(depDO.containsTable("AaaPostalAddress")){
                    Row r_address = depDO.getRow("AaaPostalAddress");
                    f.setDoorNumber((String)r_address.get("DOOR_NO"));
                    f.setStreet((String)r_address.get("STREET"));
                    f.setCity((String)r_address.get("CITY"));
                    f.setLandmark((String)r_address.get("LANDMARK"));
                    f.setPostalCode((String)r_address.get("POSTALCODE"));
                    f.setState((String)r_address.get("STATE"));
                    f.setCountry((String)r_address.get("COUNTRY"));
                }
                if(depDO.containsTable("AaaContactInfo")){
                    Row r_contact = depDO.getRow("AaaContactInfo");
                    f.setOrganizationEmail((String)r_contact.get("EMAILID"));
                    f.setOrganizationPhone((String)r_contact.get("LANDLINE"));
                    f.setOrganizationFax((String)r_contact.get("FAX"));
                    f.setOrganizationUrl((String)r_contact.get("WEB_URL"));
                }
                if(depDO.containsTable("AccountDefinition")){
                    
                    Row mspRow = depDO.getRow("AccountDefinition");
                    f.setHeadCheck((String)mspRow.get("HEAD_LOGO"));
                    f.setLogCheck((String)mspRow.get("LOG_LOGO"));
                    f.setLoginURL((String)mspRow.get("LOGIN_URI"));
                    f.setLoginWebURL((String)mspRow.get("LOGIN_WEBURI"));
                    f.setSupportMailAddress((String)mspRow.get("SUPPORT_EMAIL"));
                    f.setSenderName((String)mspRow.get("SENDERNAME"));
                    // The default site id is passed on exactly as it is stored, not converted to
                    // text.
                    request.setAttribute("defaultSiteID",mspRow.get("DEFAULTSITEID"));
                    
                    // The attachments are looked up under the "CMDB" module with the CI id that
                    // belongs to this account.
                    java.util.Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("CMDB", MSPCMDBUtil.getInstance().getCIIDForAccount(accountID));
                    request.setAttribute("attDetails",attDetails);
                }
                if(depDO.containsTable("AccountAdvisory")){
                    Row advisoryRow = depDO.getRow("AccountAdvisory");
                    f.setAdvisory((String)advisoryRow.get("ADVISORY"));
                    // ISENABLED is turned into a Boolean through its text, so any stored value
                    // other than "true" (ignoring case) becomes false.
                    f.setEnabled(Boolean.valueOf(advisoryRow.get("ISENABLED").toString()));
                    f.setAdvisoryId((Long)advisoryRow.get("ACCOUNTADVISORYID"));
                }
            }
            else{
                ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.admin.organization.save.failure.nodata"),false);
            }
            logger.exiting("AccountDefAction", "setAccountInfoInForm");
      }
        
        
        
        /**
         * Builds a query that runs from SDUser through UserDepartment, DepartmentDefinition and
         * SiteDefinition to AccountSiteMapping, filtered by account id. Because every join is an
         * inner join, it matches only users who are in a department of a site mapped to the
         * account.
         */
        private SelectQuery getSelectQuery(Long accountId){
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDUser"));
            sq.addJoin(new Join("SDUser","UserDepartment",new String[]{"USERID"},new String[]{"USERID"} , Join.INNER_JOIN));
            sq.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"} , Join.INNER_JOIN));
            sq.addJoin(new Join("DepartmentDefinition","SiteDefinition",new String[]{"SITEID"},new String[]{"SITEID"} , Join.INNER_JOIN));
            sq.addJoin(new Join("SiteDefinition","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"} , Join.INNER_JOIN));
            sq.setCriteria(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL));
            return sq;
            }
          
          
      /**
       * Clears only the identity, description and advisory fields. The advisory text becomes an
       * empty string rather than null, and the address, contact and mail fields keep their values.
       */
      private void setFormValueNull(AccountDefForm f){
         
         f.setAccountName(null);
         f.setItemID(null);
         f.setDescription(null);
         f.setAdvisoryId(null);
         f.setAdvisory("");
      }
      
      /**
       * Builds a CI Info forward that always carries fromAccTab=true and then adds a mode. Because
       * && binds tighter than ||, the operation_failed test applies only to updateAndAddNew. So:
       * add, add-and-new, update-and-new without a failure, or quickAction=newAccount give
       * "?fromAccTab=true&mode=add&". Update alone with ciId 42 gives "&ciId=42&mode=accEdit".
       * With no button set, only fromAccTab is added.
       */
      private ActionForward getAccountTabActionForward(String addButton, String addAndAddNew, String updateButton, String updateAndAddNew, AddCIForm f, ActionMapping mapping,  HttpServletRequest request)
	  {
		  ActionForward af = mapping.findForward("CI Info");
		  String path = af.getPath();
		  path+="?fromAccTab=true";
		  if(addButton != null || addAndAddNew != null || updateAndAddNew != null && request.getAttribute("operation_failed") == null || "newAccount".equals(request.getParameter("quickAction")))
		  {
			  path+="&mode=add&";
		  }
		  else if(updateButton != null || updateAndAddNew != null)
		  {
			  String ciIdValue = f.getCiId();
			  // The form's ciId must be numeric here; parseLong throws NumberFormatException on
			  // null or other text.
			  Long ciId = Long.parseLong(ciIdValue);
			  path+="&ciId="+ciId+"&mode=accEdit";
		  }
		  af = new ActionForward(path);
		  return af;
	  }
	  
	  /**
	   * Writes a small UTF-8 XML reply holding the status and message, then closes the writer. The
	   * non-greedy pattern removes each tag-like span, so "<b>Failed</b> item" becomes "Failed
	   * item". message must not be null.
	   */
	  private void sendResponseAsXML(HttpServletResponse response, int status, String message) throws Exception {
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out    = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<start>");
            out.println("<status>"+ status +"</status>");
            out.println("<message>"+ message.replaceAll("<.*?>","") +"</message>");
            out.println("</start>");
            out.close();
        }

}
