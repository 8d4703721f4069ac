/*
 * Serves the admin default-configuration page as a Struts action, either loading or saving
 * purchase-order defaults and asset notification settings, depending on whether the form carries a
 * submit value. A load fills the AssetDefaultConfigForm from the first PurchaseConfigValue row,
 * from the operational status of the PurchaseNotificationTemplate scheduled task, and from four
 * named AssetNotification records with their recipient users. A save writes back only the section
 * named by the defModule request parameter. For purDefconfig that is PurchaseConfigValue; for
 * assetNotDefconfig it is the task status plus the four notifications, through private
 * enable/disable helpers. Both paths report errors as request messages instead of throwing, then
 * forward to defConfigPage with the module appended as a task parameter.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.AssetDefaultConfigForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDAssetDefaultConfigAction extends Action {

    private static Logger logger = Logger.getLogger(FDAssetDefaultConfigAction.class.getName());

    /**
     * Shared by every request this action instance serves; used only to convert between user-id
     * Vectors, display strings and comma-separated lists.
     */
    private StringUtil strUtil = new StringUtil();

    /**
     * Picks the save or load path by whether the form's submit value is null, then always forwards
     * to defConfigPage. Errors inside either path are caught and turned into failure messages on
     * the request, so the page is shown in every case except failures outside those try blocks.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, " Inside FDAssetDefaultConfigAction .......... ");
        // Puts the localized admin header text under tabName for the page to show.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        AssetDefaultConfigForm  dcf=(AssetDefaultConfigForm)form;
        String submit=dcf.getSubmit();
        String defModule=request.getParameter("defModule");
        logger.log(Level.INFO, "defModule : {0}", defModule);
        // A non-empty defModule request parameter overrides the form's value and is exposed to the
        // page.
        if(defModule!=null && !defModule.equals("")) {
            dcf.setDefModule(defModule); //No I18N
            request.setAttribute("defModule",defModule); //No I18N
        }
        // Republishes the form's module even when the request had none, so a value the form
        // already held still reaches the page.
        if(dcf.getDefModule()!=null && !dcf.getDefModule().equals("")){ //No I18N
            logger.log(Level.INFO, "dcf.getDefModule : {0}", dcf.getDefModule());
            request.setAttribute("defModule", dcf.getDefModule()); //No I18N
        }

        // A non-null submit means the page posted its values; null means the page is being opened
        // and must be filled from the database.
        if(submit!=null){ //for submit operation
            logger.log(Level.INFO, " Inside submit != null "); //No I18N
            //Purchase Config Fields
            String property6 = dcf.getProperty6();
            String property7 = dcf.getProperty7();
            String property8 = dcf.getProperty8();
            String property9 = dcf.getProperty9();
            String property10 = dcf.getProperty10();
            String property22 = dcf.getProperty22();
            String terms = dcf.getTerms();
            String signAuth = dcf.getSigningAuthority();
            String notifyAuditChanges = dcf.getNotifyAuditChanges();
            String selectedNotifyAuditChanges = dcf.getSelectedNotifyAuditChanges();
            String notifyProhibitedSoftware = dcf.getNotifyProhibitedSoftware();
            String selectedNotifyProhibitedSoftware = dcf.getSelectedNotifyProhibitedSoftware();
            String notifySWUnderCompliance = dcf.getNotifySWUnderCompliance();
            String selectedNotifySWUnderCompliance = dcf.getSelectedNotifySWUnderCompliance();
            String notifyLeaseExpiry = dcf.getNotifyLeaseExpiry();
            String selectedLeaseExpiry = dcf.getSelectedLeaseExpiry();
            String notifyLeaseExpiryBefore = dcf.getNotifyLeaseExpiryBefore();
            System.out.println("notifyLeaseExpiryBeforesss "+notifyLeaseExpiryBefore); //No I18N
            try{
                // All PurchaseConfigValue rows are loaded but only the first is ever edited, so
                // the table is treated as a single settings row.
                DataObject dpcDO=DBUtilities.getInstance().getRows("PurchaseConfigValue", null); //No I18N
                // The branch is chosen by the request parameter, not by the form's module. When
                // the table is empty, containsTable is false and nothing is inserted.
                if(defModule!=null && defModule.equals("purDefconfig") && dpcDO.containsTable("PurchaseConfigValue")){//No I18N
                Row pcvRow=dpcDO.getFirstRow("PurchaseConfigValue"); //No I18N
                // Tax rate handling, traced: "12.5" stores 12.5. "" or "0" skips this check and
                // the next one stores 0.0. "null" matches neither check and keeps the stored rate.
                // A non-numeric value makes the Double constructor throw, which the generic catch
                // reports, and nothing is persisted because the update below is never reached.
                if(property6!=null && !property6.equals("") && !property6.equals("null") && !property6.equals("0")){
                    pcvRow.set("TAXRATE",new Double(property6));
                }
                if(property6!=null && (property6.equals("") || property6.equals("0"))){
                    pcvRow.set("TAXRATE",new Double(0.0));
                }
                // The checkbox value is "on" only when ticked; anything else, including null when
                // unticked, is stored as false.
                if(property7!=null && property7.equals("on")){//No I18N
                    property7 = "true"; //No I18N
                }else{//No I18N
                    property7 = "false"; //No I18N
                }//No I18N
                pcvRow.set("TAXSHIPPING",new Boolean(property7));

                // "-1" and the text "null" both clear the address. The load path writes "-1" for a
                // null column, so an untouched value saves back as null again.
                if(property8!=null && !property8.equals("null") && !property8.equals("-1")){
                    pcvRow.set("SHIPADDRESS",property8);
                }else{
                    pcvRow.set("SHIPADDRESS",null);
                }

                if(property9!=null && !property9.equals("null") && !property9.equals("-1")){
                    pcvRow.set("BILLADDRESS",property9);
                }else{
                    pcvRow.set("BILLADDRESS",null);
                }

                // Unlike the addresses, terms and signing authority are never cleared: "0" or
                // "null" keeps whatever is already stored.
                if(terms!=null && !terms.equals("null") && !terms.equals("0")){
                    pcvRow.set("TERMS",terms);
                }
                if(signAuth!=null && !signAuth.equals("null") && !signAuth.equals("0")){
                    pcvRow.set("SIGNAUTHORITY",signAuth);
                }
                // A cost center of "-1" leaves the stored value as it is.
                if(dcf.getCostcenter()!=null && !dcf.getCostcenter().equals("-1")){
                    pcvRow.set("COSTCENTER",dcf.getCostcenter());
                }
                // Joins the approver ids with commas; for example {"5","9","12"} gives "5,9,12".
                // An empty array leaves app null, so APPROVERID stays unchanged. The load path
                // splits on the same comma.
                if(dcf.getApprovers()!=null && !dcf.getApprovers().equals("-1")){
                    String  tmp[] = dcf.getApprovers();
                    int len = tmp.length;
                    String app = null;
                    for(int i =0;i<len;i++){
                        if(app==null){
                            app = tmp[i];
                        }else{
                            app = app+","+tmp[i]; //No I18N
                        }
                    }
                    if(app!=null){
                        pcvRow.set("APPROVERID",app);
                    }
                }
                // Remarks and the custom PO id follow the cost-center rule: "-1" keeps the stored
                // value.
                if(dcf.getRemarks()!=null && !dcf.getRemarks().equals("-1")){
                    pcvRow.set("REMARKS",dcf.getRemarks());
                }
                if(dcf.getPocustomID()!=null && !dcf.getPocustomID().equals("-1")){
                    pcvRow.set("CUSTOMPOID", dcf.getPocustomID());
                }
                // Same guard as the tax rate, but there is no reset branch, so "" or "0" leaves
                // the stored currency unchanged.
                if(property10!=null && !property10.equals("") && !property10.equals("null") && !property10.equals("0")){
                    pcvRow.set("CURRENCY", property10);
                }
                // updateRow marks the row as changed in the DataObject; the next line's update is
                // what writes it to the database.
                dpcDO.updateRow(pcvRow);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dpcDO);
                // The page redraws after a save, so the site, cost-center and approver lists must
                // be loaded again; only this branch does so.
                request.setAttribute("sites", new FDPOUtil().getAllSiteDetails(null));
                request.setAttribute("cc",	new POUtil().getCostCenter(null));
                request.setAttribute("approvers",	new POUtil().getPOApproverDetails(null));
                }else if(defModule!=null && defModule.equals("assetNotDefconfig")){//No I18N
                    logger.log(Level.FINE, " property22 " + property22); //No I18N
                    // Status 3 is written when the checkbox is ticked and 4 otherwise, matching
                    // the load path, which shows 3 as "on" and 4 as off.
                    Integer taskState = new Integer(4);
                    if(property22!=null && property22.equals("on")){
                        taskState = new Integer(3);
                    }else{
                        taskState = new Integer(4);
                    }
                    // If the template has no joined Task_Input row, the query result is empty and
                    // the status is silently left unchanged.
                    DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");
                    if(!doObject.isEmpty() && doObject.containsTable("Task_Input")){
                        Row row1 = doObject.getFirstRow("Task_Input"); //No I18N
                        row1.set("OPERATIONAL_STATUS",taskState); //No I18N
                        doObject.updateRow(row1);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(doObject);
                    }
                    logger.log(Level.INFO, " Notify Prohibited Software - " + notifyProhibitedSoftware); //No I18N
                    // Each of the four notifications is enabled with its selected recipients, or
                    // disabled, in a separate call that persists on its own. A failure in a later
                    // call leaves the earlier ones already saved.
                    if(notifyProhibitedSoftware!=null && notifyProhibitedSoftware.equals("on")){
                        enableNotifyProhibitedSoftware(selectedNotifyProhibitedSoftware);
                    }else{
                        disbleNotifyProhibitedSoftware();
                    }
                    logger.log(Level.INFO, " Notify Asset Lease Expiry - " + notifyLeaseExpiry); //No I18N
                    if(notifyLeaseExpiry!=null && notifyLeaseExpiry.equals("on")){
                        enableNotifyLeaseExpiry(selectedLeaseExpiry,notifyLeaseExpiryBefore);
                    }else{
                        disbleNotifyLeaseExpiry();
                    }
                    logger.log(Level.INFO, " Notify Audit Chagnes - " + notifyAuditChanges); //No I18N
                    if(notifyAuditChanges!=null && notifyAuditChanges.equals("on")){
                        enableNotifyAuditChanges(selectedNotifyAuditChanges);
                    }else{
                        disbleNotifyAuditChanges();
                    }
                    logger.log(Level.INFO, " Notify Software Under Compliance - " + notifySWUnderCompliance); //No I18N
                    if(notifySWUnderCompliance!=null && notifySWUnderCompliance.equals("on")){
                        enableNotifySWUnderCompliance(selectedNotifySWUnderCompliance);
                    }else{
                        disbleNotifySWUnderCompliance();
                    }
                }
            // Reached whenever nothing threw. That includes a defModule matching neither branch,
            // in which case nothing was written but success is still reported.
            ServiceDeskUtil.addSuccessMessage(request,	ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.save.success"));
            }catch(ServiceDeskException se) {
                // The service exception's own message is shown as it is.
                logger.log(Level.SEVERE, "ServiceDesk exception :", se);
                ServiceDeskUtil.addFailureMessage(request, se.getMessage(),  false);
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);

                // Maps the database error code to a message: ER_NO_REFERENCED_ROW gets its own
                // text, and any other code falls back to Default_Message, as handled by
                // ServiceDeskUtil.
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.noreference"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror")); //No I18N
                this.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                // Catches everything else, including NumberFormatException from the numeric
                // fields.
                logger.log(Level.SEVERE, "Exception while trying to add values for Default Configuration table", e);
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"), true);
            }
            // Clears the submit value so that a later request using the same form instance is not
            // taken as another save.
            dcf.setSubmit(null);
        }else{ //for get operation
            logger.log(Level.INFO, " Inside submit == null "); //No I18N
            try{
                // Load path: each stored value is copied into the form, turning nulls into the
                // sentinels that the save path understands.
                DataObject pcvDO=DBUtilities.getInstance().getRows("PurchaseConfigValue", null); //No I18N
                if(pcvDO.containsTable("PurchaseConfigValue")){
                     Row pcvRow=pcvDO.getFirstRow("PurchaseConfigValue");
                     Double taxRate = (Double)pcvRow.get("TAXRATE");
                     // Unboxing means a null TAXSHIPPING throws here; the generic catch then
                     // reports a fetch failure, and the rest of the form is not loaded.
                     boolean taxShipping = (Boolean)pcvRow.get("TAXSHIPPING");
                     // A null address becomes "-1", the same sentinel the save path turns back
                     // into null.
                     String shipAddress = pcvRow.get("SHIPADDRESS")==null?"-1":pcvRow.get("SHIPADDRESS").toString();
                     String billAddress = pcvRow.get("BILLADDRESS")==null?"-1":pcvRow.get("BILLADDRESS").toString();
                     String currency = (String)pcvRow.get("CURRENCY");
                     // With no stored rate, property6 keeps whatever the form already held.
                     if(taxRate!=null){
                         dcf.setProperty6(taxRate.toString());
                     }
                     if(taxShipping){
                         dcf.setProperty7("on"); //No I18N
                     }else{
                         dcf.setProperty7(null);
                     }
                     dcf.setProperty8(shipAddress);
                     dcf.setProperty9(billAddress);
                     dcf.setProperty10(currency);
                     // A missing custom PO id defaults to "1" and a missing cost center to "-1".
                     dcf.setPocustomID(pcvRow.get("CUSTOMPOID") == null?"1":pcvRow.get("CUSTOMPOID").toString());
                     dcf.setCostcenter(pcvRow.get("COSTCENTER")==null?"-1":pcvRow.get("COSTCENTER").toString());
                     String terms = (String)pcvRow.get("TERMS");
                     if(terms!=null){
                         dcf.setTerms(terms);
                     }
                     String remarks = (String)pcvRow.get("REMARKS");
                     if(remarks!=null){
                        dcf.setRemarks(remarks);
                     }
                     String approvers = (String)pcvRow.get("APPROVERID");
                     String[] tmp = null;
                     if(approvers!=null){
                         // Reverses the comma join from the save path; for example "5,9,12"
                         // becomes three selected approvers.
                         tmp = approvers.split(",");
                         dcf.setApprovers(tmp);
                     }
                     String signingAuthority = (String)pcvRow.get("SIGNAUTHORITY");
                     if(signingAuthority!= null){
                         dcf.setSigningAuthority(signingAuthority);
                     }
                     // The lookup lists are loaded only when PurchaseConfigValue has a row.
                     request.setAttribute("sites", new FDPOUtil().getAllSiteDetails(null));
                     request.setAttribute("cc",	new POUtil().getCostCenter(null));
                     request.setAttribute("approvers",	new POUtil().getPOApproverDetails(null));
                }
                // Status 3 ticks the checkbox and 4 clears it; any other value leaves property22
                // as the form had it. A null status would throw on intValue and be reported as a
                // fetch failure.
                DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");
                if(!doObject.isEmpty() && doObject.containsTable("Task_Input")){
                    Integer operStatus = (Integer)doObject.getFirstValue("Task_Input","OPERATIONAL_STATUS"); //No I18N
                    if(operStatus.intValue()==3){
                        dcf.setProperty22("on"); //No I18N
                    }else if(operStatus.intValue()==4){
                        dcf.setProperty22(null);
                    }
                }
                // Each of the four notifications is loaded the same way. The enabled flag becomes
                // "on" or null. The recipient ids become the selected value through makeString.
                // The recipients' first names become a display list joined with the separator
                // quote-comma-quote. With no recipients, both strings stay null.
                boolean isNotifyAuditChanges = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Audit_Changes"); //No I18N
                if(isNotifyAuditChanges){
                    dcf.setNotifyAuditChanges("on"); //No I18N
                }else{
                    dcf.setNotifyAuditChanges(null);
                }
                Vector hash_1 = ServiceDeskUtil.getInstance().getAssetNotifyUsers("Notify_Audit_Changes"); //No I18N
                logger.log(Level.FINE, " NotifyUsers [Audit Changes] -" + hash_1); //No I18N
                String auditChangesNotifyUser = null;
                String auditChangesNotifyUserNameStr = null;
                if (hash_1 != null && hash_1.size() > 0) {
                       auditChangesNotifyUser = strUtil.makeString(hash_1);
                       logger.log(Level.INFO, " @@@ escUser " + auditChangesNotifyUser); //No I18N
                       // Reads FIRST_NAME from AaaUser for the USER_ID values held in hash_1.
                       Vector userName = DBUtilities.getInstance().getResultVector("AaaUser", null, "USER_ID", "FIRST_NAME", hash_1); //No I18N
                       auditChangesNotifyUserNameStr = strUtil.makeSeparatedString(userName, "\", \""); //No I18N
                       logger.log(Level.INFO, " @@@ auditChangesNotifyUserNameStr " + auditChangesNotifyUserNameStr); //No I18N
                }
                logger.log(Level.INFO, " ###@@@ auditChangesNotifyUser " + auditChangesNotifyUser); //No I18N
                dcf.setSelectedNotifyAuditChanges(auditChangesNotifyUser);
                logger.log(Level.INFO, " ###@@@ auditChangesNotifyUserNameStr " + auditChangesNotifyUserNameStr); //No I18N
                dcf.setNotifyAuditChangesList(auditChangesNotifyUserNameStr);
                 //Configuration for "Notify_Prohibited_Software" starts here
                 boolean isNotifyProhibitedSoftware = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Prohibited_Software");
                 if(isNotifyProhibitedSoftware){
                     dcf.setNotifyProhibitedSoftware("on"); //No I18N
                 }else{
                     dcf.setNotifyProhibitedSoftware(null);
                 }
                 Vector hash_2 = ServiceDeskUtil.getInstance().getAssetNotifyUsers("Notify_Prohibited_Software");
                 logger.log(Level.FINE, " NotifyUsers [Prohibited Software] -" + hash_2);
                 String prohibitedSoftwareNotifyUser = null;
                 String prohibitedSoftwareNotifyUserNameStr = null;
                 if (hash_2 != null && hash_2.size() > 0) {
                        prohibitedSoftwareNotifyUser = strUtil.makeString(hash_2);
                        logger.log(Level.FINE, " escUser " + prohibitedSoftwareNotifyUser); //No I18N
                        Vector userName = DBUtilities.getInstance().getResultVector("AaaUser", null, "USER_ID", "FIRST_NAME", hash_2); //No I18N
                        prohibitedSoftwareNotifyUserNameStr = strUtil.makeSeparatedString(userName, "\", \""); //No I18N
                 }
                 dcf.setSelectedNotifyProhibitedSoftware(prohibitedSoftwareNotifyUser);
                 dcf.setNotifyProhibitedSoftwareList(prohibitedSoftwareNotifyUserNameStr);
                 //Configuration for "Notify_Prohibited_Software" ends here
                 //Configuration for "Notify_LeaseExpiry" starts here
                 boolean isNotifyLeaseExpiry = ServiceDeskUtil.getInstance().getAssetNotification("Notify_LeaseExpiry"); //No I18N
                 if(isNotifyLeaseExpiry){
                     dcf.setNotifyLeaseExpiry("on");
                 }else{
                     dcf.setNotifyLeaseExpiry(null);
                 }
                 Vector hash_31 = ServiceDeskUtil.getInstance().getAssetNotifyUsers("Notify_LeaseExpiry"); //No I18N
                 logger.log(Level.FINE, " NotifyUsers [Lease Expiry] -" + hash_31); //No I18N
                 String leaseExpiryNotifyUser = null;
                 String leaseExpiryNotifyUserNameStr = null;
                 if (hash_31 != null && hash_31.size() > 0) {
                        leaseExpiryNotifyUser = strUtil.makeString(hash_31);
                        logger.log(Level.FINE, " escUser " + leaseExpiryNotifyUser); //No I18N
                        Vector userName = DBUtilities.getInstance().getResultVector("AaaUser", null, "USER_ID", "FIRST_NAME", hash_31); //No I18N
                        leaseExpiryNotifyUserNameStr = strUtil.makeSeparatedString(userName, "\", \""); //No I18N
                 }
                 dcf.setSelectedLeaseExpiry(leaseExpiryNotifyUser);
                 dcf.setNotifyLeaseExpiryList(leaseExpiryNotifyUserNameStr);

                 // Lease expiry also has a lead time, which the generic notification helpers do
                 // not return, so it is read straight from its AssetNotification row.
                 Criteria assetNotificationCriteria = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"), "Notify_LeaseExpiry", QueryConstants.EQUAL); //No i18n

                DataObject assetNotificationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetNotification", assetNotificationCriteria); //No i18n
                System.out.println("assetNotificationDO11 "+assetNotificationDO); //No I18N
                if(assetNotificationDO.containsTable("AssetNotification")){ //No i18n
                    Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification"); //No i18n
                    // ESCALATEBEFORE is a BIGINT column (the help desk's asset notifications write it)
                    Object escalateBefore = assetNotificationRow.get("ESCALATEBEFORE"); //No i18n
                    System.out.println("escalateBefore "+escalateBefore); //No I18N
                    // A null lead time and a missing row both show as "0", so the field is never
                    // blank.
                    if(escalateBefore!=null){
                        System.out.println("inside ifffffffff"); //No I18N
                        dcf.setNotifyLeaseExpiryBefore(escalateBefore.toString());
                    }else{
                        dcf.setNotifyLeaseExpiryBefore("0");//No I18N
                    }
                }else{
                    dcf.setNotifyLeaseExpiryBefore("0");//No I18N
                }
                 //Configuration for "Notify_LeaseExpiry" ends here
                 //Configuration for "Notify_SW_Under_Compliance" starts here
                 boolean isNotifySWUnderCompliance = ServiceDeskUtil.getInstance().getAssetNotification("Notify_SW_Under_Compliance");
                 if(isNotifySWUnderCompliance){
                     dcf.setNotifySWUnderCompliance("on"); //No I18N
                 }else{
                     dcf.setNotifySWUnderCompliance(null);
                 }
                 Vector hash_3 = ServiceDeskUtil.getInstance().getAssetNotifyUsers("Notify_SW_Under_Compliance");
                 logger.log(Level.FINE, " NotifyUsers [Software Under compliance] -" + hash_3);
                 String swUnderComplianceNotifyUser = null;
                 String swUnderComplianceNotifyUserNameStr = null;
                 if (hash_3 != null && hash_3.size() > 0) {
                        swUnderComplianceNotifyUser = strUtil.makeString(hash_3);
                        logger.log(Level.FINE, " escUser " + swUnderComplianceNotifyUser); //No I18N
                        Vector userName = DBUtilities.getInstance().getResultVector("AaaUser", null, "USER_ID", "FIRST_NAME", hash_3); //No I18N
                        swUnderComplianceNotifyUserNameStr = strUtil.makeSeparatedString(userName, "\", \""); //No I18N
                 }
                 dcf.setSelectedNotifySWUnderCompliance(swUnderComplianceNotifyUser);
                 dcf.setNotifySWUnderComplianceList(swUnderComplianceNotifyUserNameStr);
                 //Configuration for "Notify_SW_Under_Compliance" ends here
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);

                Hashtable ht = new Hashtable();
                // Only a default message is registered here, so every database error code on load
                // shows the generic fetch failure text.
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror")); //No I18N
                this.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to get values from Default Configuration table", e);
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror"), true);
            }

        }
        // Appends the module from the request parameter, not the form's, to the configured path;
        // for example, path P becomes P?task=purDefconfig. With no parameter, the concatenation
        // yields task=null.
        ActionForward af = mapping.findForward("defConfigPage"); //No I18N
        String str=af.getPath();
        str=str+"?task="+defModule; //No I18N
        logger.log(Level.FINE, " str : {0}", str);
        return new ActionForward(str);
    }
    /**
     * Loads the named template together with its Task_Input rows in one query; callers read or
     * update the first Task_Input row.
     */
    private DataObject getScheduleTask(String taskName)throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates")); //No I18N

                    sq.addSelectColumn(new Column("Templates", "*")); //No I18N
                    sq.addSelectColumn(new Column("Task_Input", "*")); //No I18N

                    // Matches the template by exact NAME.
                    Criteria c = new Criteria(new Column("Templates", "NAME"), taskName, QueryConstants.EQUAL); //No I18N

                    sq.setCriteria(c);

                    String[] column1 = {"TEMPLATE_ID"};
                    String[] column2 = {"WORKFLOW_TEMPLATE_ID"};

                    // Templates.TEMPLATE_ID is joined to Task_Input.WORKFLOW_TEMPLATE_ID. Because
                    // the join is inner, a template without task input yields an empty DataObject,
                    // which both callers test for and skip.
                    Join j1 = new Join("Templates", "Task_Input", column1, column2, Join.INNER_JOIN); //No I18N
                    sq.addJoin(j1);

                    return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }


    /**
     * Lets ServiceDeskUtil pick the message for the error code from ht. If that lookup itself
     * fails, the error is logged and the generic save-failure text is shown instead, so the
     * request still gets a message.
     */
    private void handleException(int errorCode, HttpServletRequest request, Hashtable ht) throws Exception {
        try {
            ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        } catch (Exception innerE) {
            logger.log(Level.SEVERE, "Exception while handling exception.", innerE);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"), true);
        }
    }
    /**
     * The string "true" or "false" is parsed into a Boolean by the shared setter; disabling passes
     * no list, so recipients are not touched.
     */
    private void enableNotifyProhibitedSoftware(String selectedList) throws Exception {
        setNotifyProhibitedSoftware("true",selectedList); //No I18N
    }
    private void disbleNotifyProhibitedSoftware() throws Exception {
        setNotifyProhibitedSoftware("false",null); //No I18N
    }
    /**
     * Unlike the other three notifications, lease expiry always creates a fresh EscalateToMediator
     * row when enabled, links the notification and the new recipient rows to its ESCALATETOID, and
     * then deletes the previous mediator by id.
     */
    private void enableNotifyLeaseExpiry(String selectedList, String notifyBefore) throws Exception {
        Vector notifyList = new Vector();
        // Each entry of the resulting Vector is later parsed as a Long user id; a non-numeric
        // entry throws, which execute reports as a failure.
        notifyList = strUtil.makeVector(selectedList, ","); //No I18N
         Criteria assetNotificationCriteria = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"), "Notify_LeaseExpiry", QueryConstants.EQUAL); //No i18n

        DataObject assetNotificationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetNotification", assetNotificationCriteria); //No i18n
        if(assetNotificationDO.containsTable("AssetNotification")){ //No i18n
            // The new mediator row's ESCALATETOID is copied into the notification and into every
            // EscalateToN row, so all of them share one id once stored.
            Row escalateToMediatorRow = new Row("EscalateToMediator"); //No i18n
            Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification"); //No i18n
            // Kept so the old mediator can be removed after the notification points at the new
            // one.
            Long previousEscalateToID = (Long)assetNotificationRow.get("ESCALATETOID"); //No i18n
            assetNotificationRow.set("ESCALATETOID", escalateToMediatorRow.get("ESCALATETOID")); //No i18n
            assetNotificationRow.set("ISENABLED", new Boolean(true)); //No i18n
            // A null lead time keeps the stored ESCALATEBEFORE. A non-numeric one makes the
            // Integer constructor throw before anything is written.
            if(notifyBefore!=null){
                assetNotificationRow.set("ESCALATEBEFORE", new Integer(notifyBefore)); //No i18n
            }
            // The mediator, the changed notification and the new recipients are all written by the
            // single update below.
            assetNotificationDO.addRow(escalateToMediatorRow);
            assetNotificationDO.updateRow(assetNotificationRow);
            if (notifyList.size() > 0) {
                for (int i = 0; i < notifyList.size(); i++) {
                    Row escalateToNRow = new Row("EscalateToN"); //No i18n
                    Long userID = new Long((String) notifyList.get(i));
                    escalateToNRow.set("USERID", userID); //No i18n
                    escalateToNRow.set("ESCALATETOID",escalateToMediatorRow.get("ESCALATETOID")); //No i18n
                    assetNotificationDO.addRow(escalateToNRow);
                }
            }
            ResourcesUtil.getInstance().getPersistenceRemote().update(assetNotificationDO);
            // The delete runs after the update, when the notification no longer references the old
            // id.
            if(previousEscalateToID!=null){
                 Criteria deleteCriteria = new Criteria(new Column("EscalateToMediator", "ESCALATETOID"), previousEscalateToID, QueryConstants.EQUAL); //No i18n
                 ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
            }
        }else{
            // No lease-expiry record exists yet, so one is built and inserted enabled, along with
            // its mediator and recipients.
            DataObject notificationDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row escalateToMediatorRow = new Row("EscalateToMediator"); //No i18n
            Row assetNotificationRow = new Row("AssetNotification"); //No i18n
            assetNotificationRow.set("ESCALATETOID", escalateToMediatorRow.get("ESCALATETOID")); //No i18n
            assetNotificationRow.set("ASSETNOTIFICATIONNAME", "Notify_LeaseExpiry"); //No i18n
            assetNotificationRow.set("ISENABLED", new Boolean(true)); //No i18n
            if(notifyBefore!=null){
                assetNotificationRow.set("ESCALATEBEFORE", new Integer(notifyBefore)); //No i18n
            }
            notificationDO.addRow(assetNotificationRow);
            notificationDO.addRow(escalateToMediatorRow);
            if (notifyList.size() > 0) {
                for (int i = 0; i < notifyList.size(); i++) {
                    Row escalateToNRow = new Row("EscalateToN"); //No i18n
                    Long userID = new Long((String) notifyList.get(i));
                    escalateToNRow.set("USERID", userID); //No i18n
                    escalateToNRow.set("ESCALATETOID",escalateToMediatorRow.get("ESCALATETOID")); //No i18n
                    notificationDO.addRow(escalateToNRow);
                }
            }
            ResourcesUtil.getInstance().getPersistenceRemote().add(notificationDO);
        }
    }
     /**
      * Clears the recipient link and the lead time, marks the notification disabled, then deletes
      * the old mediator by id. If no lease-expiry record exists, nothing is created or changed.
      */
     private void disbleNotifyLeaseExpiry() throws Exception {
         Criteria assetNotificationCriteria = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"), "Notify_LeaseExpiry", QueryConstants.EQUAL); //No i18n

        DataObject assetNotificationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetNotification", assetNotificationCriteria); //No i18n
        if(assetNotificationDO.containsTable("AssetNotification")){ //No i18n
            new Row("EscalateToMediator"); //No i18n
            Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification"); //No i18n
            // Read before the link is cleared, since the id is needed for the delete below.
            Long previousEscalateToID = (Long)assetNotificationRow.get("ESCALATETOID"); //No i18n
            assetNotificationRow.set("ESCALATETOID", null);
            assetNotificationRow.set("ESCALATEBEFORE",null); //No i18n
            assetNotificationRow.set("ISENABLED", new Boolean(false)); //No i18n
            assetNotificationDO.updateRow(assetNotificationRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(assetNotificationDO);
            // Runs after the update so the notification no longer points at the mediator being
            // deleted.
            if(previousEscalateToID!=null){
                 Criteria deleteCriteria = new Criteria(new Column("EscalateToMediator", "ESCALATETOID"), previousEscalateToID, QueryConstants.EQUAL); //No i18n
                 ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
            }
        }
    }
    /**
     * Turns the Notify_Prohibited_Software record on or off, creating it if absent. Recipients are
     * rewritten only when enabling with a non-empty list. Disabling, or enabling with an empty
     * list, changes only ISENABLED and leaves the mediator and existing recipients in place.
     */
    private void setNotifyProhibitedSoftware(String operationStr,String selectedList) throws Exception {     
        String assetNotificationName="Notify_Prohibited_Software"; //No I18N
        
        String table="AssetNotification"; //No I18N

        //Getting the DO
        SelectQuery sq = new SelectQueryImpl(new Table(table));
        sq.addSelectColumn(new Column(table, "*")); //No I18N
        Criteria ct1 = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"),assetNotificationName,QueryConstants.EQUAL); //No I18N
        sq.setCriteria(ct1);
        // Boolean parsing gives true only for "true", ignoring case; any other string, including
        // null, gives false.
        Boolean operation=new Boolean(operationStr);
        DataObject dObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // An empty result means no record for this name exists yet; the else branch inserts one.
        if(!dObject.isEmpty()){
            Row row=dObject.getFirstRow(table);
            row.set("ISENABLED",operation); //No I18N
            if(operation && selectedList!=null && !selectedList.equals("")){
                Long escalateToID = (Long)row.get("ESCALATETOID"); //No i18n
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 // Without a linked mediator, a new one is added and linked. With one, that id is
                 // reused and its old recipient rows are removed.
                 if(escalateToID==null){
                     row.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                     dObject.addRow(escalationToIDRow);
                 }else{
                     // This delete runs at once, ahead of the update below, so the previous
                     // recipients are gone before the new ones are written.
                     Criteria deleteCriteria = new Criteria(new Column("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL); //No i18n
                     ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
                     // In this branch the mediator row is not added to the DataObject; it only
                     // carries the reused id that the recipient rows copy.
                     escalationToIDRow.set("ESCALATETOID",escalateToID); //No I18N
                 }
                Vector notifyList = new Vector();
                notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    // Adds one EscalateToN row per listed user, each carrying the shared
                    // ESCALATETOID.
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }  
            }
            // Writes the flag change and any new mediator and recipient rows in one update.
            dObject.updateRow(row); //No I18N
            logger.log(Level.INFO, "DO for prohibited software : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }else{
            // Builds a new record. Even when disabling, the record is inserted, with ISENABLED
            // false and no recipients.
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row gConRow = new Row("AssetNotification"); //No I18N

            //Setting row for notification name
            gConRow.set("ASSETNOTIFICATIONNAME", assetNotificationName); //No I18N
            gConRow.set("ISENABLED",operation); //No I18N
            // A mediator and recipients are created only when enabling with a non-empty list.
            if(operation && selectedList!=null && !selectedList.equals("")){
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 gConRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                 dObject.addRow(escalationToIDRow);
                 Vector notifyList = new Vector();
                notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }
            }
            dObject.addRow(gConRow); //No I18N
            logger.log(Level.INFO, "DO for prohibited software : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }


    }
    /**
     * Enables audit-change notification for the given recipients; the string is parsed by the
     * shared setter.
     */
    private void enableNotifyAuditChanges(String selectedList) throws Exception {
        setNotifyAuditChanges("true",selectedList); //No I18N
    }
    /**
     * Disabling passes no list, so only the ISENABLED flag changes and the stored recipients stay.
     */
    private void disbleNotifyAuditChanges() throws Exception {
        setNotifyAuditChanges("false",null); //No I18N
    }
     /**
      * Same steps as the prohibited-software setter, for the Notify_Audit_Changes record. It
      * updates the flag, reuses or creates the mediator, replaces recipients only when enabling
      * with a non-empty list, and inserts a new record if none exists.
      */
     private void setNotifyAuditChanges(String operationStr,String selectedList) throws Exception {
        String assetNotificationName="Notify_Audit_Changes"; //No I18N       
        String table="AssetNotification"; //No I18N

        //Getting the DO
        SelectQuery sq = new SelectQueryImpl(new Table(table));
        sq.addSelectColumn(new Column(table, "*")); //No I18N
        Criteria ct1 = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"),assetNotificationName,QueryConstants.EQUAL); //No I18N
        sq.setCriteria(ct1);
        Boolean operation=new Boolean(operationStr);
        DataObject dObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!dObject.isEmpty()){
            Row row=dObject.getFirstRow(table);
            row.set("ISENABLED",operation); //No I18N
            // Recipients change only when enabling with a non-empty list.
            if(operation && selectedList!=null && !selectedList.equals("")){
                Long escalateToID = (Long)row.get("ESCALATETOID"); //No i18n
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 // A new mediator is linked and added; otherwise the existing id is reused.
                 if(escalateToID==null){
                     row.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                     dObject.addRow(escalationToIDRow);
                 }else{
                     // Existing recipients for the reused id are deleted immediately, before the
                     // update below runs.
                     Criteria deleteCriteria = new Criteria(new Column("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL); //No i18n
                     ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
                     escalationToIDRow.set("ESCALATETOID",escalateToID); //No I18N
                 }
                Vector notifyList = new Vector();
                notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    // One EscalateToN row per listed user id; a non-numeric entry throws before
                    // anything is updated.
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }
            }
            // Persists the flag plus any added mediator and recipient rows together.
            dObject.updateRow(row); //No I18N
            logger.log(Level.INFO, "DO for Audit Changes : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }else{
            // Inserts the record even when disabling, so later loads find a row with ISENABLED
            // false.
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row gConRow = new Row("AssetNotification"); //No I18N

            //Setting row for notification name
            gConRow.set("ASSETNOTIFICATIONNAME", assetNotificationName); //No I18N
            gConRow.set("ISENABLED",operation); //No I18N
            // The new record gets a mediator and recipients only when enabled with a non-empty
            // list.
            if(operation && selectedList!=null && !selectedList.equals("")){
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 gConRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                 dObject.addRow(escalationToIDRow);
                 Vector notifyList = new Vector();
                notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }
            }
            dObject.addRow(gConRow); //No I18N
            logger.log(Level.INFO, "DO Audit Changes : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }
    }
    /**
     * Enables software-compliance notification for the given recipients; disabling passes no list
     * and keeps stored recipients.
     */
    private void enableNotifySWUnderCompliance(String selectedNotifySWUnderComplianceList) throws Exception {
        setNotifySWUnderCompliance("true",selectedNotifySWUnderComplianceList); //No I18N
    }
    private void disbleNotifySWUnderCompliance() throws Exception {
       setNotifySWUnderCompliance("false",null); //No I18N
    }

    /**
     * Same steps as the prohibited-software setter, for the Notify_SW_Under_Compliance record.
     */
    private void setNotifySWUnderCompliance(String operationStr,String selectedList) throws Exception {
        String assetNotificationName="Notify_SW_Under_Compliance"; //No I18N
        String table="AssetNotification"; //No I18N

        //Getting the DO
        SelectQuery sq = new SelectQueryImpl(new Table(table));
        sq.addSelectColumn(new Column(table, "*")); //No I18N
        Criteria ct1 = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"),assetNotificationName,QueryConstants.EQUAL); //No I18N
        sq.setCriteria(ct1);
        Boolean operation=new Boolean(operationStr);
        DataObject dObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!dObject.isEmpty()){
            Row row=dObject.getFirstRow(table);
            row.set("ISENABLED",operation); //No I18N
            // When enabling with recipients, the existing mediator id is reused and its recipients
            // are deleted, or a new mediator is linked when there was none.
            if(operation && selectedList!=null && !selectedList.equals("")){
                Long escalateToID = (Long)row.get("ESCALATETOID"); //No i18n
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 if(escalateToID==null){
                     row.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                     dObject.addRow(escalationToIDRow);
                 }else{
                     // This delete takes effect before the update below.
                     Criteria deleteCriteria = new Criteria(new Column("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL); //No i18n
                     ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
                     escalationToIDRow.set("ESCALATETOID",escalateToID); //No I18N
                 }
                Vector notifyList = new Vector();
                notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    // Adds one EscalateToN row per listed user, each carrying the shared
                    // ESCALATETOID.
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }
            }
            // Persists the flag and any new rows in one update.
            dObject.updateRow(row); //No I18N
            logger.log(Level.INFO, "DO for sw under compliance : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }else{
            // No record exists yet, so one is inserted, disabled or enabled as requested.
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row gConRow = new Row("AssetNotification"); //No I18N

            //Setting row for notification name
            gConRow.set("ASSETNOTIFICATIONNAME", assetNotificationName); //No I18N
            gConRow.set("ISENABLED",operation); //No I18N
           // Only an enabled record with a non-empty list gets a mediator and recipient rows.
           if(operation && selectedList!=null && !selectedList.equals("")){
                 Row escalationToIDRow = new Row("EscalateToMediator"); //No I18N
                 gConRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                 dObject.addRow(escalationToIDRow);
                 Vector notifyList = new Vector();
                 notifyList = strUtil.makeVector(selectedList, ","); //No I18N
                if (notifyList.size() > 0) {
                    for (int j = 0; j < notifyList.size(); j++) {
                        logger.log(Level.FINE, " USER_ID " + (String)notifyList.get(j)); //No I18N
                         Row escalateToNRow = new Row("EscalateToN"); //No I18N
                         escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID")); //No I18N
                         Long userID = new Long((String)notifyList.get(j));
                         escalateToNRow.set("USERID",userID); //No I18N
                         dObject.addRow(escalateToNRow);
                    }
                }
            }
            dObject.addRow(gConRow); //No I18N
            logger.log(Level.INFO, "DO for sw under compliance : {0}", dObject);
            ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }
    }

}
