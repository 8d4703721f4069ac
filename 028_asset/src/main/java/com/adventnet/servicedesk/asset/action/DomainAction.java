/*
 * Runs the domain administration page: each request either saves changes to an existing domain
 * (and optionally to extra selected domains), adds a new domain, cancels, opens the popup form,
 * loads one domain for editing, starts a domain scan, or deletes a domain. Which branch runs
 * depends first on whether the "id" and "mode" request parameters are both present, and then on
 * which form button value is non-null. Save and add build DataObject rows across DomainInfo,
 * PasswordInfo, DomainLoginInfo and ActiveDirectoryInfo and persist them inside a user
 * transaction. When AD authentication is on, checkIfPublicDomainRemovable must pass before a
 * domain can lose its public flag, lose its controller, or be deleted. Paths that don't forward
 * early to the popup page end by setting divToShow and loading the "domain" list model into the
 * request before forwarding to "domainPage".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DomainDiscovery;
import com.adventnet.servicedesk.asset.form.DomainForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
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

public class DomainAction extends Action {
    private static Logger logger = Logger.getLogger(DomainAction.class.getName());

    /**
     * Returns "domainPopUpPage" for the popup flows and "domainPage" otherwise. divToShow starts
     * as "listView" and is switched to "detView" whenever the detail form should stay open, such
     * as after an "and add new" button or after any save or add failure.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException,Exception{
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        logger.log(Level.INFO,"Form passed is : {0}",form);
        DomainForm userForm = (DomainForm)form;
        String updateButton =userForm.getUpdateButton();
        logger.log(Level.FINEST, "updateButton : {0}",updateButton);
        String updateAndAddNew = userForm.getUpdateAndAddNew();
        logger.log(Level.FINEST, "updateAndAddNew : {0}",updateAndAddNew);
        String cancel = userForm.getCancel();
        logger.log(Level.FINEST, "cancel : {0}",cancel);
        String addButton = userForm.getAddButton();
        logger.log(Level.FINEST, "addButton : {0}",addButton);
        String addAndAddNew = userForm.getAddAndAddNew();
        logger.log(Level.FINEST, "addAndAddNew : {0}",addAndAddNew);
        String addNew = userForm.getAddNew();
        logger.log(Level.FINEST," addNew : {0}",addNew);
        String divToShow = "listView";
        String domain = request.getParameter("id");
        String mode = request.getParameter("mode");
        String popup = request.getParameter("popup");
        logger.log(Level.FINEST,"popup : {0}",popup);
        // Without both id and mode, the request is a form submission. The buttons are tested in
        // the order update, add, cancel, popup, so if update and add values were both set, only
        // the save branch runs.
        if((domain==null || mode==null)){
            if(updateButton!=null || updateAndAddNew != null){
                // "Update and add new" keeps the detail view open so the cleared form can be
                // filled in for another entry.
                if(updateAndAddNew != null){
                    divToShow = "detView";
                }
                logger.log(Level.FINE,"Save domain is invoked.");
                try{
                    handleSave(userForm);
                    // Form fields are cleared only after a successful save. On failure the user's
                    // input stays on the form and is shown again in the detail view.
                    setFormValuesNull(userForm);
                    ServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                }catch(ServiceDeskException se){
                    logger.log(Level.SEVERE,"Exception occured .",se);
                    // The table maps error-code names to localized messages and includes a
                    // Default_Message entry; AssetUtil.handleException is given the exception's
                    // error code to choose among them.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.nodata"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    AssetUtil.handleException(se.getErrorCode(), request, ht);
                    divToShow = "detView";
                }catch(DataAccessException dae){
                    logger.log(Level.SEVERE,"Exception : ",dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("ER_NO_REFERENCED_ROW", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.noreference"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    AssetUtil.handleException(dae.getErrorCode(), request, ht);
                    divToShow = "detView";
                } catch(Exception e){
                    logger.log(Level.SEVERE,"Exception occured .",e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")),true);
                    divToShow = "detView";
                }
                // Both update button values are reset whether or not the save succeeded.
                userForm.setUpdateButton(null);
                userForm.setUpdateAndAddNew(null);
            }else if(addButton !=null || addAndAddNew != null){
                if(addAndAddNew != null){
                    divToShow = "detView";
                }
                logger.log(Level.FINE,"Add domain is invoked.");
                try{
                    DataObject dObject = handleAdd(userForm);
                    ServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    // DOMAINID is read from the DataObject that handleAdd returns, which is the
                    // one returned by the persistence add call.
                    Integer domID = (Integer)dObject.getFirstValue("DomainInfo","DOMAINID");
                    // When the add came from the popup (addNew is "true"), the new id is put on
                    // the form and closeWindow is set. Control then goes straight to the popup
                    // page, skipping the form reset and the list model load below.
                    if(addNew!=null && addNew.equals("true")){
                        userForm.setId(domID.toString());
                        request.setAttribute("closeWindow","true");
                        return mapping.findForward("domainPopUpPage");
                    }
                    setFormValuesNull(userForm);                    
                }catch(DataAccessException dae){
                    logger.log(Level.SEVERE,"Exception : ",dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                    AssetUtil.handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE,"Going to set operation as add on DB exception");
                    // Marks the redisplayed detail form as an add, since no domain id exists for
                    // it yet.
                    request.setAttribute("Operation","Add");
                    divToShow = "detView";
                    // A failed popup add goes back to the popup page with addNew still "true", so
                    // the popup form is shown again.
                    if(addNew!=null && addNew.equals("true")){
                        userForm.setAddNew("true");
                        return mapping.findForward("domainPopUpPage");
                    }
                } catch(Exception e){
                    logger.log(Level.SEVERE,"Exception : ",e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")),true);
                    logger.log(Level.SEVERE,"Going to set operation as add on exception");
                    request.setAttribute("Operation","Add");
                    divToShow = "detView";
                }
                userForm.setUpdateButton(null);
                userForm.setUpdateAndAddNew(null);
            }else if(cancel != null){
                userForm.setCancel(null);
                setFormValuesNull(userForm);
            }else
            if(popup!=null && popup.equals("true")){
                userForm.setAddNew("true");
                return mapping.findForward("domainPopUpPage");
            }else{
                userForm.setIsPublicDomain("true");
            }
        }else{
            // Both id and mode are non-null here. A mode other than edit, scan or delete performs
            // no action and only renders the list.
            if(mode.equals("edit")){
                try{
                    // new Integer throws NumberFormatException for a non-numeric id; the outer
                    // catch turns that into the default failure message.
                    DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Integer(domain));
                    if(!dObject.isEmpty()){
                        divToShow = "detView";
                        if(dObject.containsTable("DomainInfo")){
                            Row row=dObject.getFirstRow("DomainInfo");
                            userForm.setId(row.get("DOMAINID").toString());
                            userForm.setName((String)row.get("DOMAINNAME"));                            
                            userForm.setDescription((String)row.get("COMMENTS"));
                            // A null ISPUBLIC value is treated as public.
                            boolean isPublicDomain = true;
                            if(row.get("ISPUBLIC") != null){
                                isPublicDomain = (Boolean)row.get("ISPUBLIC");
                            }                            
                            userForm.setIsPublicDomain(isPublicDomain+"");
                            // The id and name are also exposed as request attributes, in addition
                            // to the form fields.
                            request.setAttribute("domainID",(Integer)row.get("DOMAINID"));
                            request.setAttribute("domainName",(String)row.get("DOMAINNAME"));
                        }
                        if(dObject.containsTable("ActiveDirectoryInfo")){
                            Row row1=dObject.getFirstRow("ActiveDirectoryInfo");                             
                            userForm.setDomainController((String)row1.get("SERVER_NAME"));
                        }                        
                        if(dObject.containsTable("DomainLoginInfo")){
                            Row row2=dObject.getFirstRow("DomainLoginInfo");
                            userForm.setLoginName((String)row2.get("DOMAINLOGINNAME"));
                        }
                        if(dObject.containsTable("PasswordInfo")) {
                            Row row3=dObject.getFirstRow("PasswordInfo");
                            // The stored password goes through Encoder.convertFromBase before it
                            // reaches the form. On the way back, handleSave and handleAdd apply
                            // Encoder.convertToNewBase.
                            userForm.setPassword(Encoder.convertFromBase((String)row3.get("DOMAINPASSWORD")));
                        }
                        try{
                            // Each row from getOtherDomains becomes a CommonListForm name/id pair
                            // in "domainArrayList". If this lookup fails, only divToShow goes back
                            // to "listView"; the fields already copied onto the form remain.
                            DataObject dObject1 = AssetUtil.getInstance().getOtherDomains(new Integer(domain));
                            if(!dObject1.isEmpty()) {
                                logger.log(Level.FINE,"Domain entries obtained from Domain table : {0}",dObject1);
                                Iterator iterator = dObject1.getRows("DomainInfo");
                                ArrayList arrayList = new ArrayList();
                                while(iterator.hasNext()){
                                    Row row = (Row)iterator.next();
                                    String domainName = (String)row.get("DOMAINNAME");
                                    Integer domainId = (Integer)row.get("DOMAINID");
                                    CommonListForm userListForm = new CommonListForm();
                                    userListForm.setName(domainName);
                                    userListForm.setId(domainId.toString());
                                    arrayList.add(userListForm);
                                }
                                request.setAttribute("domainArrayList",arrayList);
                            }
                         }catch(Exception ee){
                            logger.log(Level.SEVERE,"Exception while fetching other domain details. {0}",ee);
                            divToShow = "listView";
                        }
                    }else{                        
                        // getDomainInfo returned an empty DataObject, so a no-data message is
                        // shown and the list view stays.
                        ServiceDeskUtil.addFailureMessage(request,
                        MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.nodata"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")),false);
                    }                    
                }catch(Exception e){  
                    logger.log(Level.SEVERE,"Exception occurred : ",e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")),true);
                }
            }else if(mode.equals("scan")){
                try{
                    // checkDomainValidity runs first, so discovery starts only for an existing
                    // domain that has both a login row and a password row. The success message is
                    // added before start is called, and only this one id is passed, wrapped in an
                    // array.
                    String[] domains = {domain};
                    checkDomainValidity(domain);
                    ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domain.scan.started"));
                    DomainDiscovery dd = new DomainDiscovery(domains,null,"domain",null,null,null);
                    dd.start();
                } catch(ServiceDeskException sde){
                    logger.log(Level.SEVERE,"Exception : ",sde);
                    Hashtable ht = new Hashtable();
                    // ER_NO_DATA_EXISTS and ER_INVALID_ARGUMENT match the two error codes that
                    // checkDomainValidity sets.
                    ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.noDomainMsg"));
                    ht.put("ER_INVALID_ARGUMENT", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.noDomainLoginMsg"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.ownerAssignException"));
                    AssetUtil.handleException(sde.getErrorCode(), request, ht);
                }catch(Exception e){
                    logger.log(Level.SEVERE,"Issue while discovering the domains.",e);
                    ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.discoveryStartProblem"),true);
                }
            }else if(mode.equals("delete")){
                try{
                    Integer domainID = new Integer(domain);
                    // Every failure is reported with the same generic delete message, including
                    // the exception that checkIfPublicDomainRemovable throws. deleteDomains takes
                    // a list, so the single id is wrapped in one.
                    checkIfPublicDomainRemovable(domainID);
                    ArrayList list = new ArrayList();
                    list.add(domainID);
                    AssetUtil.getInstance().deleteDomains(list); 
                    ServiceDeskUtil.addSuccessMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")));
                }catch(Exception e){
                    String message = "Issue while deleting the domains.";
                    logger.log(Level.SEVERE,message,e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.listview.domain")),true);
                }
            }
        }
        // Set after every branch, so the edit, scan and delete results all reach the page with the
        // view chosen above.
        userForm.setDivToShow(divToShow);
        try{
            CVTableModelImpl model = (CVTableModelImpl) AssetSelectQueryUtil.getInstance().getCVModel("domain");
            logger.log(Level.FINE,"Model : {0} ",model);
            request.setAttribute("domainModel",model);
            // The paging range comes from the FROM_INDEX and TO_INDEX request attributes, not from
            // parameters. When FROM_INDEX is absent, the model's own start and end indices are
            // applied again. If FROM_INDEX is set, TO_INDEX must also parse as a number, or the
            // catch below shows the fetch-problem message.
            String startIndex = (String)request.getAttribute("FROM_INDEX");
            String endIndex = (String)request.getAttribute("TO_INDEX");
            if(startIndex != null){
                model.showRange(new Long(startIndex),new Long(endIndex));
            }else{
                model.showRange(model.getStartIndex(),model.getEndIndex());
            }
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception occurred while fetching domain list. ",e);
            ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.fetchDomainProblem"),true);
        }
        return mapping.findForward("domainPage");
    }

    /**
     * Updates the domain whose id is on the form, plus each id in selectedList. Only index 0 (the
     * form's own domain) gets the name, comments and public flag; every listed domain gets the
     * same login, password and controller changes. Each domain is persisted in its own
     * transaction. A failure on the first domain is thrown at once; later failures are remembered
     * while the loop continues, and the last one is thrown after it. Example: id "5" with
     * selectedList ["7","9"] gives the list [5,7,9]; if 7 fails, 5 and 9 are still committed and
     * 7's exception is rethrown. A null id throws a plain Exception.
     */
    private void handleSave(DomainForm df) throws Exception {
        String id = df.getId();
		logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
        if(id!=null){
            logger.log(Level.INFO,"Domain Id to be saved : {0}",id);
            String tableName = "DomainInfo";
            String tableName1 = "DomainLoginInfo";
            String tableName2 = "PasswordInfo";
            String tableName3 = "ActiveDirectoryInfo";
			ArrayList list = new ArrayList();
			list.add(new Integer(id));
			String selectedList[] = df.getSelectedList();
			// Every id is parsed before any update, so one non-numeric entry throws
			// NumberFormatException and nothing is saved.
			if(selectedList != null && selectedList.length != 0){
				for(int i=0;i<selectedList.length;i++){
					list.add(new Integer(selectedList[i]));
				}
			}
			Exception failure = null;
			for(int i=0;i<list.size();i++){
				Integer domainID = (Integer)list.get(i);
				DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainID);           
				logger.log(Level.FINE,"Domain existing details : {0}",dObject);
				if(!dObject.isEmpty()){  
					Row row = dObject.getFirstRow(tableName);  
					if(i==0){
						row.set("DOMAINNAME",df.getName());
						row.set("COMMENTS",df.getDescription());                    
						String publicDomain = null;
						// Any non-null isPublicDomain value counts as public here, so only an
						// absent value clears the flag.
						if(df.getIsPublicDomain() != null){
							publicDomain = "true";
						}else{
							publicDomain = "false";
							// Clearing the public flag first requires checkIfPublicDomainRemovable
							// to pass. If it throws, this domain is not saved.
							checkIfPublicDomainRemovable(domainID);
						}
						Boolean isPublic = new Boolean(publicDomain);
						row.set("ISPUBLIC",isPublic);
					}
					// Credentials are touched only when the login name is non-empty. A null
					// password leaves the stored password unchanged, and a PasswordInfo row is
					// created when the domain has none.
					if(df.getLoginName() !=null && !df.getLoginName().equals("")){
						Row row2 = null;
						if(df.getPassword() != null){
							if(dObject.containsTable(tableName2)){
								row2 = dObject.getFirstRow(tableName2);
								row2.set("DOMAINPASSWORD",Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.updateRow(row2);
							}else{
								row2 = new Row(tableName2);
								row2.set("DOMAINPASSWORD",Encoder.convertToNewBase(df.getPassword().trim()));
								dObject.addRow(row2);
							}
						}
						if(dObject.containsTable(tableName1)){
							Row row1=dObject.getFirstRow(tableName1);                        
							row1.set("DOMAINLOGINNAME", df.getLoginName());
							dObject.updateRow(row1);
						}else if(row2 != null){
							Row row1 = new Row(tableName1);
							row1.set("DOMAINLOGINNAME",df.getLoginName());
							row1.set("PASSWORDID", row2.get("PASSWORDID"));
							row1.set("DOMAINID", row.get("DOMAINID"));
							dObject.addRow(row1);
						}
					}    
					// An empty controller value, when an ActiveDirectoryInfo row exists, removes
					// that row. This is again gated by checkIfPublicDomainRemovable.
					if(dObject.containsTable(tableName3) && df.getDomainController().equals("")){
						checkIfPublicDomainRemovable(domainID);
						Row row3 = dObject.getFirstRow(tableName3);					
						dObject.deleteRow(row3);
					}
					// A non-empty controller updates the existing ActiveDirectoryInfo row, or adds
					// one keyed to this domain through DOMAIN_ID.
					if(df.getDomainController() !=null && !df.getDomainController().equals("")){
						if(dObject.containsTable(tableName3)){
							Row row3=dObject.getFirstRow(tableName3);     
							row3.set("SERVER_NAME",df.getDomainController());
							dObject.updateRow(row3);
						}else{
							Row row3 = new Row(tableName3); 
							row3.set("SERVER_NAME",df.getDomainController());
							row3.set("DOMAIN_ID", row.get("DOMAINID"));
							dObject.addRow(row3);
						}
					}  
					// The DomainInfo row is marked updated last, and then the whole DataObject
					// goes through one update call, so the changes to all four tables commit
					// together or not at all.
					dObject.updateRow(row);
					logger.log(Level.FINE,"Domain data to be updated : {0}",dObject);
					try{
						ResourcesUtil.getInstance().getUserTransaction().begin();
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}catch(Exception e){
						// This rollback goes through AssetUtil.rollback, while handleAdd rolls
						// back the user transaction directly.
						AssetUtil.rollback();
						if(i==0){
							throw e;
						}
						failure = e;
					}
				}else{
					// A missing first domain raises ER_NO_DATA_EXISTS, which execute maps to the
					// no-data message. A missing selected domain is only logged and skipped.
					if(i==0){
						ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
						throw sde;
					}else{
						logger.log(Level.SEVERE,"Domain details does not exist for the domain with id : {0}",list.get(i));
					}
				}
			}
			if(failure != null){
				throw failure;
			}
        }else{
            throw new Exception("Domain id not available in the request.");
        }
    }

    /**
     * Builds a fresh DataObject with a DomainInfo row, plus optional ActiveDirectoryInfo,
     * PasswordInfo and DomainLoginInfo rows. It adds them all in one transaction and returns the
     * DataObject that the add call returns, from which execute reads DOMAINID. On any exception
     * the transaction is rolled back and the exception is rethrown.
     */
    private DataObject handleAdd(DomainForm df) throws Exception {
        logger.log(Level.FINE,"Domain to be added. {0}",df);
        String tableName = "DomainInfo";
        String tableName1 = "DomainLoginInfo";
        String tableName2 = "PasswordInfo";
        String tableName3 = "ActiveDirectoryInfo";
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row row = new Row(tableName);
        row.set("DOMAINNAME",df.getName());
        row.set("COMMENTS",df.getDescription()); 
        dObject.addRow(row);
        // As in handleSave, any non-null isPublicDomain value makes the new domain public.
        String publicDomain = (df.getIsPublicDomain() != null)?"true":"false";        
        Boolean isPublic = new Boolean(publicDomain);
        row.set("ISPUBLIC",isPublic);
        if(df.getDomainController() !=null && !df.getDomainController().equals("")){
            Row row3 = new Row(tableName3);
            row3.set("SERVER_NAME",df.getDomainController());
            // The domain link is taken from the DOMAINID value the new DomainInfo row holds before
            // the add call.
            row3.set("DOMAIN_ID", row.get("DOMAINID"));
            dObject.addRow(row3);
        }        
        // Login rows are added only when the login name is non-empty and the password is non-null;
        // a login name without a password stores neither row.
        if(df.getLoginName() !=null && !df.getLoginName().equals("")){
            Row row2 = null;
            if(df.getPassword() != null){
                row2 = new Row(tableName2);
                row2.set("DOMAINPASSWORD",Encoder.convertToNewBase(df.getPassword().trim()));
                dObject.addRow(row2);
                Row row1 = new Row(tableName1);
                row1.set("DOMAINLOGINNAME",df.getLoginName());
                // PASSWORDID and DOMAINID are copied from the unsaved PasswordInfo and DomainInfo
                // rows built above.
                row1.set("PASSWORDID", row2.get("PASSWORDID"));
                row1.set("DOMAINID", row.get("DOMAINID"));
                dObject.addRow(row1);
            }
        }                
        logger.log(Level.FINE,"Domain data to be added : {0}",dObject);
        try{
            ResourcesUtil.getInstance().getUserTransaction().begin();        
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        }catch(Exception e){
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        return dObject;
    }

    /**
     * Clears every editable field, the selected list and divToShow, and resets the public flag to
     * "true" so the next add form starts as public. The button values are not touched here.
     */
    private void setFormValuesNull(DomainForm f){
        f.setId(null);
        f.setName(null);
        f.setDomainController(null);
        f.setLoginName(null);
        f.setPassword(null);
        f.setDescription(null);
        f.setSelectedList(null);
        f.setDivToShow(null);
        f.setIsPublicDomain("true");		
    }
	
	/**
	 * Accepts a domain for scanning only when it exists and has both a PasswordInfo row and a
	 * DomainLoginInfo row. A missing domain throws ER_NO_DATA_EXISTS, and a missing login or
	 * password row throws ER_INVALID_ARGUMENT. A non-numeric id throws NumberFormatException
	 * before the lookup.
	 */
	private void checkDomainValidity(String domain) throws Exception{
		DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Integer(domain));
		if(dObject.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}else if(dObject.containsTable("PasswordInfo") && dObject.containsTable("DomainLoginInfo")){
			return;
		}else{
			ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the doamin.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
			throw sde;
		}
	}
	
	//Check whether the public domain considered to be removed is the last domain
	private void checkIfPublicDomainRemovable(Integer domainID) throws Exception{
			ADAuthenticationUtil authUtil = null;
			authUtil = ADAuthenticationUtil.getInstance();
			boolean isADAuthentication = authUtil.isADAuthenticationEnabled();
		   // When AD authentication is disabled, the method returns without any check, so the
		   // caller's change always proceeds.
		   if(isADAuthentication){			
				String tableName = "DomainInfo";
				String tableName1 = "ActiveDirectoryInfo";
				SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(tableName,"DOMAINID"));
				sq.addSelectColumn(new Column(tableName,"ISPUBLIC"));
				sq.addSelectColumn(new Column(tableName1,"AD_ID"));
				sq.addSelectColumn(new Column(tableName1,"DOMAIN_ID"));
				sq.addSelectColumn(new Column(tableName1,"SERVER_NAME"));
				String columnArray[] = {"DOMAINID"};
				String columnArray1[] = {"DOMAIN_ID"};
				// Joins DomainInfo to ActiveDirectoryInfo on DOMAINID matching DOMAIN_ID.
				Join j = new Join(tableName,tableName1,columnArray,columnArray1,2);
				sq.addJoin(j);
				Boolean isPublic = new Boolean("true");
				// Combines a criterion on ISPUBLIC with true and a criterion on DOMAINID with
				// domainID; the two are joined by and, so both must hold.
				Criteria c = new Criteria(new Column("DomainInfo","ISPUBLIC"), isPublic, 0);
				Criteria c1 = new Criteria(new Column("DomainInfo","DOMAINID"), domainID, 1);
				c = c.and(c1);
				sq.setCriteria(c);
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				// An empty result blocks the caller by throwing. Unlike the other
				// ServiceDeskExceptions in this class, no error code is set on it.
				if(dObject.isEmpty()){
					ServiceDeskException sde = new ServiceDeskException("Atleast one Public Domain required.");
					throw sde;
				}
		 }
	}

}
