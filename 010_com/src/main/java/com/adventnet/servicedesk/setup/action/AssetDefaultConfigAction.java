/*
 * Saves or loads an admin page of purchase defaults and of asset, purchase and contract
 * notification rules. On a submit, execute first rewrites the purchase-order closure rules from
 * request parameters. It then either writes the single PurchaseConfigValue row (module
 * purDefconfig, POST only) or switches notifications (module assetNotDefconfig, which every ajax
 * save uses, with a JSON payload overriding form values). Notification rows are kept by
 * enableNotification, disableNotification and setNotificationValues, or by
 * updateNotificationStatus for plain on/off flags, and each save appends a summary to one buffer
 * written to the system log. Without a submit, stored values fill the form bean before the page
 * forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.AssetDefaultConfigForm;
import com.adventnet.servicedesk.setup.util.POSettingsUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class AssetDefaultConfigAction extends Action {
	private static Logger logger = Logger.getLogger(AssetDefaultConfigAction.class.getName());
	/**
	 * Splits the comma-separated technician and email lists in setNotificationValues into Vectors.
	 */
	private StringUtil strUtil = new StringUtil();


	/**
	 * Chooses between the save and load flows from the submit value and ends by forwarding to
	 * defConfigPage with the module as task. There are two early exits: a non-POST purchase save
	 * returns the AuthError forward, and a successful ajax save writes "success" and returns null.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO," Inside AssetDefaultConfigAction .......... ");
		// Marks the page as belonging to the admin tab, using the localized header text.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		
		StringBuffer defaultvalBuf;
		AssetDefaultConfigForm dcf= (AssetDefaultConfigForm)form;
		String submit = dcf.getSubmit();
		// A non-empty defModule request parameter overrides the module on the form bean; otherwise
		// the module already on the bean is exposed to the page.
		String defModule = request.getParameter("defModule");
		String formName ="";

		logger.log(Level.INFO, "defModule : {0}",defModule);
		if(defModule!=null && !defModule.equals("")){
			dcf.setDefModule(defModule);
			request.setAttribute("defModule", defModule);
		}
		if((dcf.getDefModule()!=null && !dcf.getDefModule().equals("")) ){
			logger.log(Level.INFO, "dcf.getDefModule : {0}",dcf.getDefModule());
			request.setAttribute("defModule", dcf.getDefModule());
		}	
		// Runs on every request, before either flow is chosen.
		new POUtil().checkForAdditionalFieldChange();

		// These flags start from the form bean and are replaced by JSON values on an ajax save; a
		// null Boolean is later treated as off.
		Boolean notifyProhibitedSWToUsers=dcf.getNotifyProhibitedSWToUsers();
		
		Boolean notifyContractExpiryToTechnician=dcf.getNotifyContractExpiryToTechnician();

		
		Boolean notifyPOCanceled=dcf.getNotifyPOCanceled();
		Boolean notifyPOApproved=dcf.getNotifyPOApproved();
		Boolean notifyPORejected=dcf.getNotifyPORejected();
		Boolean notifyPOPendingApproval=dcf.getNotifyPOPendingApproval();
		Boolean notifyPORejectedForSrt = dcf.getNotifyPORejectedForSrt();
		Boolean notifyPOReceivedForSrt = dcf.getNotifyPOReceivedForSrt();
		Boolean notifyPOPartiallyReceivedForSrt = dcf.getNotifyPartiallyReceivedSrt();
		Boolean notifyPOCanceledForSrt=dcf.getNotifyPOCanceledForSrt();


		Boolean notifyNewLoan=dcf.getNotifyNewLoan();
		Boolean notifyReturnLoan=dcf.getNotifyReturnLoan();
		Boolean notifyExtendLoan=dcf.getNotifyExtendLoan();
		Boolean notifyAssignOwner=dcf.getNotifyAssignOwner();
		Boolean notifyDeAssignOwner=dcf.getNotifyDeAssignOwner();
		
		// The purchase request flags start as false and are set only by an ajax purchaseForm
		// payload, which is also the only path that reaches the block storing them.
		Boolean isPendingPRApprovalEnabled = false;
		Boolean isApprovedPRNotificationEnabled = false;
		Boolean rejectedPR = false;
		Boolean closedPR = false;
		Boolean cancelPR = false;
		Boolean itemReceivedPR = false;
		Boolean itemPartiallyReceivedPR = false;
		Boolean overduePR = false;

		// An ajax save carries no submit field, so submit is forced to "Save" here to enter the
		// save flow.
		String submitValue = request.getParameter("isAjaxSubmit");
		
		if((submitValue != null) && ("ajaxSubmit".equals(submitValue))) {				
				submit = "Save";
		}

		// A non-null submit means a save; a null one means the page is being loaded.
		if(submit!=null){
			logger.log(Level.INFO," Inside submit != null ");
			// Collects a readable summary of every saved value for one system log entry.
			defaultvalBuf = new StringBuffer();
			
			String property6 = dcf.getProperty6();
			String property7 = dcf.getProperty7();
			String property8 = dcf.getProperty8();
			String property9 = dcf.getProperty9();
			String notifyPOOverdue = dcf.getNotifyPOOverdue(); 
			String terms = dcf.getTerms(); 
			String signAuth = dcf.getSigningAuthority();

			String notifyAuditChanges = dcf.getNotifyAuditChanges();
			// The recipient lists and day counts start empty and are filled only from the ajax
			// JSON. A non-ajax save never reaches the notification blocks, because formName stays
			// empty.
			String selectedNotifyAuditChanges_TechList = "";
			String notifyAuditChangesEmailIDs = "";

			String notifySWUnderCompliance = dcf.getNotifySWUnderCompliance();
			String selectedNotifySWUnderCompliance_TechList = "";
			String notifySWUnderComplianceEmailIDs ="";

			String notifyProhibitedSoftware = dcf.getNotifyProhibitedSoftware();
			String selectedNotifyProhibitedSoftware_TechList = "";
			String notifyProhibitedSoftwareEmailIDs = "";

			String notifyLeaseExpiry = dcf.getNotifyLeaseExpiry();
			String selectedLeaseExpiry_TechList = "";
			String notifyLeaseExpiryEmailIDs = "";
			String notifyLeaseExpiryBefore = "";

			String canOwnerApprove = dcf.getCanOwnerApprove();
			Boolean isMultiAppr = dcf.getIsMultiApproval();
			
			String notifyAssetWarrantyExpiry = dcf.getNotifyAssetWarrantyExpiry();
			String selectedNotifyAssetWarrantyExpiry_TechList = "";
			String notifyAssetWarrantyExpiryEmailIDs ="";
			String notifyAssetWarrantyExpiryBefore = "";
			
			String notifyAssetExpiry = dcf.getNotifyAssetExpiry();
			String selectedNotifyAssetExpiry_TechList = "";
			String notifyAssetExpiryEmailIDs ="";
			String notifyAssetExpiryBefore = "";

			// Runs before the try block, for both modules and both request methods, so any
			// exception it does not handle itself propagates out of execute.
			update_POClosureRules(request);

			try{			
								
				// An ajax save always targets assetNotDefconfig, whatever defModule said, and
				// formName picks which of three payload groups is read.
				if((submitValue != null) && ("ajaxSubmit".equals(submitValue))) {
					Boolean temp = false;
					defModule = "assetNotDefconfig";
					formName=request.getParameter("formName");
					String data = request.getParameter("data");					
					// The data parameter is a JSON object whose keys mirror the form field names
					// read below.
					JSONObject jObj = new JSONObject(data.trim());
					if(jObj != null) {
						if("assetForm".equals(formName)) {
							 // Only the audit, software compliance and prohibited software groups
							 // depend on this check; the lease, expiry, loan and owner flags below
							 // are read for every assetForm payload.
							 if(MDHSettings.getInstance().isITHelpdesk()) {
								// getBoolean throws when the key is missing, which ends in the
								// generic failure catch. A false value leaves the form bean's
								// value in place, so "on" is assigned only for true.
								temp = jObj.getBoolean("notifyAuditChanges");
								if(temp) {
									notifyAuditChanges = "on";
									selectedNotifyAuditChanges_TechList = jObj.getString("selectedNotifyAuditChanges_TechList");;
									notifyAuditChangesEmailIDs = jObj.getString("notifyAuditChangesEmailIDs");
								}
								
								temp = jObj.getBoolean("notifySWUnderCompliance");
								if(temp) {
									notifySWUnderCompliance = "on";
									selectedNotifySWUnderCompliance_TechList = jObj.getString("selectedNotifySWUnderCompliance_TechList");
									notifySWUnderComplianceEmailIDs = jObj.getString("notifySWUnderComplianceEmailIDs");
								}
								temp = jObj.getBoolean("notifyProhibitedSoftware");
								if(temp) {
									notifyProhibitedSoftware = "on";
									selectedNotifyProhibitedSoftware_TechList = jObj.getString("selectedNotifyProhibitedSoftware_TechList");
									notifyProhibitedSoftwareEmailIDs = jObj.getString("notifyProhibitedSoftwareEmailIDs");
								}
									notifyProhibitedSWToUsers = jObj.getBoolean("notifyProhibitedSWToUsers");
								}
								temp = jObj.getBoolean("notifyLeaseExpiry");
								if(temp) {
									notifyLeaseExpiry = "on";
									selectedLeaseExpiry_TechList = jObj.getString("selectedLeaseExpiry_TechList");
									notifyLeaseExpiryEmailIDs = jObj.getString("notifyLeaseExpiryEmailIDs");
									// The day count stays a string here and is range-checked later
									// in enableNotification.
									notifyLeaseExpiryBefore = jObj.getString("notifyLeaseExpiryBefore");
								}
								temp = jObj.getBoolean("notifyAssetExpiry");
								if(temp) {
									notifyAssetExpiry = "on";
									selectedNotifyAssetExpiry_TechList = jObj.getString("selectedNotifyAssetExpiry_TechList");;
									notifyAssetExpiryEmailIDs = jObj.getString("notifyAssetExpiryEmailIDs"); 
									notifyAssetExpiryBefore = jObj.getString("notifyAssetExpiryBefore");
								}
								temp = jObj.getBoolean("notifyAssetWarrantyExpiry");
								if(temp) {
									notifyAssetWarrantyExpiry = "on";
									selectedNotifyAssetWarrantyExpiry_TechList = jObj.getString("selectedNotifyAssetWarrantyExpiry_TechList");
									notifyAssetWarrantyExpiryEmailIDs = jObj.getString("notifyAssetWarrantyExpiryEmailIDs"); 
									notifyAssetWarrantyExpiryBefore = jObj.getString("notifyAssetWarrantyExpiryBefore");
								}
								// optBoolean returns false for a missing key, so absent loan and
								// owner flags switch those notifications off instead of failing
								// the save.
								notifyNewLoan = jObj.optBoolean("notifyNewLoan");
								notifyReturnLoan = jObj.optBoolean("notifyReturnLoan");
								notifyExtendLoan = jObj.optBoolean("notifyExtendLoan");
								notifyAssignOwner = jObj.optBoolean("notifyAssignOwner");
								notifyDeAssignOwner = jObj.optBoolean("notifyDeAssignOwner");
						} else if("purchaseForm".equals(formName)) {
							// Only "on" is assigned; a false flag leaves the overdue value taken
							// from the form bean.
							temp = jObj.getBoolean("notifyPOOverdue");
							if(temp) {
								notifyPOOverdue = "on";
							}
							// These use getBoolean, so the purchase payload must contain every key
							// or the whole save fails.
							notifyPORejectedForSrt = jObj.getBoolean("notifyPORejectedForSrt");
							notifyPOReceivedForSrt = jObj.getBoolean("notifyPOReceivedForSrt");
							notifyPOPartiallyReceivedForSrt = jObj.getBoolean("notifyPartiallyReceivedSrt");
							notifyPOCanceledForSrt = jObj.getBoolean("notifyPOCanceledForSrt");
							isPendingPRApprovalEnabled = jObj.getBoolean("PRPendingApprovalNotification");
							isApprovedPRNotificationEnabled = jObj.getBoolean("PRApprovedNotification");
							rejectedPR = jObj.getBoolean("PRRejectedNotification");
							closedPR = jObj.getBoolean("PRCloseNotification");
							cancelPR = jObj.getBoolean("PRCancelNotification");
							itemReceivedPR = jObj.getBoolean("PRReceivedNotification");
							itemPartiallyReceivedPR = jObj.getBoolean("PRPartiallyReceivedNotification");
							overduePR = jObj.getBoolean("PROverdueNotification");
							
						} else if("contractForm".equals(formName)) {
							// The only setting carried by a contractForm payload.
							notifyContractExpiryToTechnician = jObj.getBoolean("notifyContractExpiryToTechnician");
						}
					}
				}
				// Reads every PurchaseConfigValue row but uses only the first one as the settings
				// row. It is fetched even for notification saves.
				DataObject dpcDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
				// If the table has no rows, a purchase save skips both branches and still reports
				// success below.
				if(defModule!=null && defModule.equals("purDefconfig") && dpcDO.containsTable("PurchaseConfigValue")){
					// Only POST may change purchase defaults; any other method gets the AuthError
					// forward without storing purchase values.
					if("POST".equals(request.getMethod())){
						Row pcvRow = dpcDO.getFirstRow("PurchaseConfigValue");
						// set Tax Rate
						if(property6!=null && !property6.equals("") && !property6.equals("null") && !property6.equals("0")){
							pcvRow.set("TAXRATE", new Double(property6));
						}
						if(property6!=null && (property6.equals("") || property6.equals("0"))){
							pcvRow.set("TAXRATE", new Double(0.00));
						}
						defaultvalBuf.append("Tax Rate: \""+property6+"\", ");
	
						//set tax shipping
						if(property7!=null && property7.equals("on")){
							property7 = "true";
						}
						else {
							property7 = "false";
						}
						pcvRow.set("TAXSHIPPING", new Boolean(property7));
						defaultvalBuf.append("Tax Shipping: \""+new Boolean(property7)+"\", ");
	
						//set canOwnerApprove
						if(canOwnerApprove!=null && canOwnerApprove.equals("on")){
							canOwnerApprove = "true";
						}
						else{
							canOwnerApprove = "false";
						}
						pcvRow.set("CANOWNERAPPROVE", Boolean.valueOf(canOwnerApprove)); 
						
						// set shipping address
						if(property8!=null && !property8.equals("null")  && !property8.equals("-1")){
							pcvRow.set("SHIPADDRESS",new Long(property8));
						}
						else{
							pcvRow.set("SHIPADDRESS",null);
						}
						defaultvalBuf.append("Shipping Address ID: \""+property8+"\", ");
	
						// set Billing Address
						if(property9!=null && !property9.equals("null") && !property9.equals("-1")){
							pcvRow.set("BILLADDRESS",new Long(property9));
						}
						else{
							pcvRow.set("BILLADDRESS",null);
						}
						defaultvalBuf.append("Bill Address ID: \""+property9+"\", ");
	
						// Terms and signing authority are written only for a real value. Null,
						// "null" or "0" keeps the stored text, so these fields cannot be cleared
						// here.
						if(terms!=null && !terms.equals("null") && !terms.equals("0")){
							pcvRow.set("TERMS",terms);
						}
						defaultvalBuf.append("Terms: \""+terms+"\", ");
	
						if(signAuth!=null && !signAuth.equals("null") && !signAuth.equals("0")){
							pcvRow.set("SIGNAUTHORITY",signAuth);
						}
						defaultvalBuf.append("Signing Authority: \""+signAuth+"\", ");
	
						// set Cost center
						if(dcf.getCostcenter()!=null && !dcf.getCostcenter().equals("-1")){
							pcvRow.set("COSTCENTER", new Long(dcf.getCostcenter()));
						}
						else if(dcf.getCostcenter()!=null && dcf.getCostcenter().equals("-1")){
							pcvRow.set("COSTCENTER", null);
						}
						defaultvalBuf.append("Cost Center: \""+dcf.getCostcenter()+"\", ");

						//set approver
						if(dcf.getApprovers()!=null && !dcf.getApprovers().equals("-1")){
							// Joins the selected approver ids with commas, so {"3","8"} becomes
							// "3,8". The load flow splits the column on commas to restore the
							// array.
							String[] tmp = dcf.getApprovers();
							int len = tmp.length ; String app=null; 
							for(int i=0;i<len;i++){
								if(app==null){
									app=tmp[i];
								}
								else{
									app = app+","+tmp[i];
								}
							}
							if(app!=null){
								pcvRow.set("APPROVERID",app);
							}
							defaultvalBuf.append("Approver ID: \""+app+"\", ");
						}
						// No approver selected at all clears the column.
						if(dcf.getApprovers() == null){
							pcvRow.set("APPROVERID",null);
						}

						//set remarks
						if(dcf.getRemarks()!=null && !dcf.getRemarks().equals("-1")){
							pcvRow.set("REMARKS",dcf.getRemarks());
						}
						defaultvalBuf.append("Remarks: \""+dcf.getRemarks()+"\", ");

						//set custom po id 
						if(dcf.getPocustomID()!=null && !dcf.getPocustomID().equals("-1")){
							pcvRow.set("CUSTOMPOID", new Long(dcf.getPocustomID()));
						}
						defaultvalBuf.append("PO# Start from: \""+dcf.getPocustomID()+"\", ");
						
						// The row is marked updated in the DataObject first, then the whole object
						// is persisted in one update.
						dpcDO.updateRow(pcvRow);
						ResourcesUtil.getInstance().update(dpcDO);
						// The summary built above becomes one system log entry for the purchase
						// defaults.
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", 
								"Purchase Default Values", defaultvalBuf.toString(), "", 2, 2);
						// Reloads the site, cost center and approver lists the page needs to
						// re-render its dropdowns.
						request.setAttribute("sites", new POSettingsUtil().getAllSiteDetails(null));
						request.setAttribute("cc", new POUtil().getCostCenter(null));
						request.setAttribute("approvers", new POUtil().getPOApproverDetails(null));
					}
					else{
						// Direct GET request flow
						logger.log(Level.INFO,"Error Thrown for Get Request");
						return mapping.findForward("AuthError");
					}
				}
				else if(defModule!=null && defModule.equals("assetNotDefconfig")){
					
					// Auto mail Triggering for Asset 
					if("assetForm".equals(formName)) {
						if(MDHSettings.getInstance().isITHelpdesk()) {
							logger.log(Level.FINE,"Notify Audit Changes - "+notifyAuditChanges);						
							if(notifyAuditChanges!=null && notifyAuditChanges.equals("on")) {
								// These three notifications take no day count, so null skips the
								// range check in enableNotification.
								enableNotification("Notify_Audit_Changes", selectedNotifyAuditChanges_TechList,notifyAuditChangesEmailIDs,null);
								defaultvalBuf.append("\nAudit Change notification : \"on\", ");
								defaultvalBuf.append("Technicians to notify: \""+selectedNotifyAuditChanges_TechList+"\"");
								defaultvalBuf.append("Extra EmailIDs to notify: \""+notifyAuditChangesEmailIDs+"\"");
							} else {
								disableNotification("Notify_Audit_Changes");
								defaultvalBuf.append("\nAudit Change notification : \"off\"");
							}
						
							logger.log(Level.FINE," Notify Software Under Compliance - "+notifySWUnderCompliance);						
							if(notifySWUnderCompliance!=null && notifySWUnderCompliance.equals("on")){
								enableNotification("Notify_SW_Under_Compliance", selectedNotifySWUnderCompliance_TechList,notifySWUnderComplianceEmailIDs,null);
								defaultvalBuf.append("\nSoftware under complicance notification : \"on\", ");
								defaultvalBuf.append("Technicians to notify: \""+selectedNotifySWUnderCompliance_TechList+"\"");
								defaultvalBuf.append("Extra EmailIDs to notify: \""+notifySWUnderComplianceEmailIDs+"\"");
							} else {
								disableNotification("Notify_SW_Under_Compliance");
								defaultvalBuf.append("\nSoftware under complicance notification : \"off\", ");
							}
							
							logger.log(Level.FINE," Notify Prohibited Software - "+notifyProhibitedSoftware);						
							if(notifyProhibitedSoftware!=null && notifyProhibitedSoftware.equals("on")) {
								enableNotification("Notify_Prohibited_Software", selectedNotifyProhibitedSoftware_TechList,notifyProhibitedSoftwareEmailIDs,null);
								defaultvalBuf.append( "\nProhibited Software notification : \"on\", "); 
								defaultvalBuf.append( "Technicians to notify: \""+selectedNotifyProhibitedSoftware_TechList+"\"");
								defaultvalBuf.append( "Extra EmailIDs to notify: \""+notifyProhibitedSoftwareEmailIDs+"\"");
							} else {
								disableNotification("Notify_Prohibited_Software");
								defaultvalBuf.append( "\nProhibited Software notification : \"off\"");
							}	

							// Null counts as off, so a missing value disables the user
							// notification.
							if(notifyProhibitedSWToUsers!=null && notifyProhibitedSWToUsers) {
								
								updateNotificationStatus("notifyProhibitedSWToUsers",Boolean.TRUE);					
							} else {
								updateNotificationStatus("notifyProhibitedSWToUsers",Boolean.FALSE);					
							}						
						}

						//set loan mails
						if(notifyNewLoan!=null && notifyNewLoan){
							updateNotificationStatus("NewLoanNotification",true);					
						}
						else {
							updateNotificationStatus("NewLoanNotification",false);					
						}	
						if(notifyReturnLoan!=null && notifyReturnLoan){
							updateNotificationStatus("ReturnAssetNotification",true);					
						}
						else {
							updateNotificationStatus("ReturnAssetNotification",false);					
						}
						if(notifyAssignOwner!=null && notifyAssignOwner){
							updateNotificationStatus("AssignOwnerNotification",true);					
						}
						else {
							updateNotificationStatus("AssignOwnerNotification",false);					
						}
						if(notifyDeAssignOwner!=null && notifyDeAssignOwner){
							updateNotificationStatus("DeAssignOwnerNotification",true);					
						}
						else {
							updateNotificationStatus("DeAssignOwnerNotification",false);					
						}
						if(notifyExtendLoan!=null && notifyExtendLoan){
							updateNotificationStatus("ExtendLoanNotification",true);					
						}
						else {
							updateNotificationStatus("ExtendLoanNotification",false);					
						}
						
						// Set when any of the three date-based expiry notifications is on, so the
						// shared schedule is run once afterwards.
						boolean checkForSchedule = false;
						logger.log(Level.FINE," Notify Asset Lease Expiry - "+notifyLeaseExpiry);
						if(notifyLeaseExpiry!=null && notifyLeaseExpiry.equals("on")) {
							checkForSchedule = true;
							// Lease Notification - LoanExpiryNotification
							enableNotification("LoanExpiryNotification", selectedLeaseExpiry_TechList,notifyLeaseExpiryEmailIDs,notifyLeaseExpiryBefore);
							
							defaultvalBuf.append("\nAsset Lease expiring notification : \"on\", " );
							defaultvalBuf.append("Technicians to notify: \""+selectedLeaseExpiry_TechList+"\", " );
							defaultvalBuf.append("Extra EmailIDs to notify: \""+notifyLeaseExpiryEmailIDs+"\"");
							defaultvalBuf.append("Notify before days: \""+notifyLeaseExpiryBefore+"\"");
						}
						else{
							disableNotification("LoanExpiryNotification");
							defaultvalBuf.append("\nAsset Lease expiring notification : \"off\"");
						}
						
						
						logger.log(Level.FINE, " Notify AssetWarrantyExpiry - "+notifyAssetWarrantyExpiry);
						if(notifyAssetWarrantyExpiry!=null && notifyAssetWarrantyExpiry.equals("on")) {
							checkForSchedule = true;
							enableNotification("Notify_Asset_Warranty_Expiry", selectedNotifyAssetWarrantyExpiry_TechList,notifyAssetWarrantyExpiryEmailIDs,notifyAssetWarrantyExpiryBefore);
							defaultvalBuf.append("\nAsset Warranty Expiry notification : \"on\", ");
							defaultvalBuf.append("Technicians to notify: \""+selectedNotifyAssetWarrantyExpiry_TechList+"\"");
							defaultvalBuf.append("Extra EmailIDs to notify: \""+notifyAssetWarrantyExpiryEmailIDs+"\"");
							defaultvalBuf.append("Notify before days: \""+notifyAssetWarrantyExpiryBefore+"\"");
						} else {
							disableNotification("Notify_Asset_Warranty_Expiry");
							defaultvalBuf.append("\nAsset Warranty Expiry Notification : \"off\", ");
						}
						
						logger.log(Level.FINE," Notify AssetExpiry - "+notifyAssetExpiry);
						if(notifyAssetExpiry!=null && notifyAssetExpiry.equals("on")) {
							checkForSchedule = true;
							enableNotification("Notify_Asset_Expiry", selectedNotifyAssetExpiry_TechList,notifyAssetExpiryEmailIDs,notifyAssetExpiryBefore);
							defaultvalBuf.append("\nAsset Expiry notification : \"on\", " );
							defaultvalBuf.append("Technicians to notify: \""+selectedNotifyAssetExpiry_TechList+"\"");
							defaultvalBuf.append("Extra EmailIDs to notify: \""+notifyAssetExpiryEmailIDs+"\"");
							defaultvalBuf.append("Notify before days: \""+notifyAssetExpiryBefore+"\"");
						} else {
							disableNotification("Notify_Asset_Expiry");
							defaultvalBuf.append("\nAsset Expiry Notification : \"off\", ");
						}

						if(checkForSchedule) {
							// Moves the schedule's run time to the current time; the boolean
							// result is not used.
							triggerSchedule("AssetLeaseExpirySchedule");
						}
						else{
							logger.log(Level.FINE,"Schedule need not to run as any one of the lease Expiry, Asset Expiry and Asset warranty Expiry is not on");
						}
					} 

					if("purchaseForm".equals(formName)) {
						// The purchase order overdue flag is an AssetNotification row, while the
						// purchase request flags below are stored through NotificationFactory.
						if(notifyPOOverdue != null && notifyPOOverdue.equals("on")) {
							updateNotificationStatus("Notify_Purchase_Overdue",Boolean.TRUE);					
							defaultvalBuf.append( "Purchase order overdue mail notification: \"on\"");
						} else {
							updateNotificationStatus("Notify_Purchase_Overdue",Boolean.FALSE);					
							defaultvalBuf.append( "Purchase order overdue mail notification: \"off\"");
						}
						if(isPendingPRApprovalEnabled) {
							NotificationFactory.getInstance().setNotificationStatus("PRPendingApprovalNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Pending approval' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRPendingApprovalNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Pending approval' mail notification: \"off\"");   
						}
						if(isApprovedPRNotificationEnabled) {
							NotificationFactory.getInstance().setNotificationStatus("PRApprovedNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Approved' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRApprovedNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Approved' mail notification: \"off\"");
						}
						if(rejectedPR) {
							NotificationFactory.getInstance().setNotificationStatus("PRRejectedNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Rejected' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRRejectedNotification",Boolean.FALSE);
							defaultvalBuf.append("Purchase request 'Rejected' mail notification: \"off\"");
						}
						if(closedPR) {
							NotificationFactory.getInstance().setNotificationStatus("PRCloseNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Close' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRCloseNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Close' mail notification: \"off\"");
						}
						if(cancelPR) {
							NotificationFactory.getInstance().setNotificationStatus("PRCancelNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Cancel' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRCancelNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Cancel' mail notification: \"off\"");
						}
						if(overduePR) {
							NotificationFactory.getInstance().setNotificationStatus("PROverdueNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Overdue' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PROverdueNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Overdue' mail notification: \"off\"");
						}
						if(itemReceivedPR) {
							NotificationFactory.getInstance().setNotificationStatus("PRReceivedNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Item Received' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRReceivedNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Item Received' mail notification: \"off\"");
						}
						if(itemPartiallyReceivedPR) {
							NotificationFactory.getInstance().setNotificationStatus("PRPartiallyReceivedNotification",Boolean.TRUE);					
							defaultvalBuf.append("Purchase request 'Partially Received' mail notification: \"on\"");
						} else {
							NotificationFactory.getInstance().setNotificationStatus("PRPartiallyReceivedNotification",Boolean.FALSE);					
							defaultvalBuf.append("Purchase request 'Partially Received' mail notification: \"off\"");
						}
						// The SRT purchase order flags are written only on a service desk build;
						// elsewhere their stored values stay as they were.
						if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){	
							if(notifyPORejectedForSrt!= null && notifyPORejectedForSrt){
								updateNotificationStatus("PORejectedNotificationForSRT",Boolean.TRUE);	
								defaultvalBuf.append("Purchase Order Rejected Notification For SRT mail Notification : \"on\" ");
							}
							else{
								updateNotificationStatus("PORejectedNotificationForSRT",Boolean.FALSE);					
								defaultvalBuf.append("Purchase Order Rejected Notification For SRT mail Notification : \"off\" ");
							}
							if(notifyPOCanceledForSrt != null && notifyPOCanceledForSrt){
								updateNotificationStatus("POCanceledNotificationForSRT",Boolean.TRUE);	
								defaultvalBuf.append("Purchase Order cancelled Notification For SRT mail Notification : \"on\" ");
							}
							else{
								updateNotificationStatus("POCanceledNotificationForSRT",Boolean.FALSE);					
								defaultvalBuf.append("Purchase Order cancelled Notification For SRT mail Notification : \"off\" ");
							}
							if(notifyPOReceivedForSrt != null && notifyPOReceivedForSrt){
								updateNotificationStatus("POReceivedNotificationForSRT",Boolean.TRUE);	
								defaultvalBuf.append("Purchase Order received Notification For SRT mail Notification : \"on\" ");
							}
							else{
								updateNotificationStatus("POReceivedNotificationForSRT",Boolean.FALSE);					
								defaultvalBuf.append("Purchase Order received Notification For SRT mail Notification : \"off\" ");
							}
							if(notifyPOPartiallyReceivedForSrt != null && notifyPOPartiallyReceivedForSrt){
								updateNotificationStatus("POPartiallyReceivedNotificationForSRT",Boolean.TRUE);	
								defaultvalBuf.append("Purchase order partially received Notification for SRT Mail Notification : \"on\" ");
							}
							else{
								updateNotificationStatus("POPartiallyReceivedNotificationForSRT",Boolean.FALSE);					
								defaultvalBuf.append("Purchase order partially received Notification for SRT Mail Notification : \"off\" ");
							}
						}
					} 
					
					if("contractForm".equals(formName)) {						
						if(notifyContractExpiryToTechnician!=null && notifyContractExpiryToTechnician){
							updateNotificationStatus("Contract_Notification", Boolean.TRUE);					
							defaultvalBuf.append("contract Expiry Notification : \"on\" ");
						}
						else{
							updateNotificationStatus("Contract_Notification", Boolean.FALSE);
							defaultvalBuf.append("contract Expiry Notification : \"off\" ");
						}
					}
					// Written for every assetNotDefconfig save, even when no form block ran.
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Asset Notification Rules", defaultvalBuf.toString(), "", 2, 2);
					// A successful ajax save answers with the plain text "success" and returns
					// null, so Struts performs no forward. An exception skips this and ends at the
					// page forward instead.
					if((submitValue != null) && ("ajaxSubmit".equals(submitValue))) {
						PrintWriter pout = response.getWriter();
                        response.setContentType("text/plain"); 
                        response.setCharacterEncoding("UTF-8");
                        pout.print("success");
                        pout.close();
						return null;
					}					
				}	
				// Reached after a purchase save, after a non-ajax notification save, or when the
				// module matched neither branch.
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.save.success"));
			}
			catch(ServiceDeskException se){
				logger.log(Level.SEVERE, "ServiceDesk exception :",se);
				ServiceDeskUtil.addFailureMessage(request,se.getMessage(),false);
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.noreference"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"));
				handleException(dae.getErrorCode(),request,ht);
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to add values for Default Configuration table", e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"),true);
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", 
						"Purchase Default Value", "Error while updating values for default configuration", e.toString(), 1, 2);
			}
			// Clears the submit value on the form bean after any save attempt, successful or not.
			dcf.setSubmit(null);
			
		}
		else{
			logger.log(Level.INFO," Inside submit == null ");
			// when initially page is loaded 
			try{
				// Copies the stored purchase defaults back into the form bean, using the same
				// conventions the save flow accepts.
				DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
				if(pcvDO.containsTable("PurchaseConfigValue")){
					Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");

					Double taxRate = 	(Double)pcvRow.get("TAXRATE");
					boolean taxShipping = ((Boolean)pcvRow.get("TAXSHIPPING")).booleanValue();
					boolean canOwnerApprove = ((Boolean)pcvRow.get("CANOWNERAPPROVE")).booleanValue();
					// Missing addresses become "-1", the value the save flow maps back to null.
					String shipAddress = pcvRow.get("SHIPADDRESS")==null?"-1":pcvRow.get("SHIPADDRESS").toString();
					String billAddress = pcvRow.get("BILLADDRESS")==null?"-1":pcvRow.get("BILLADDRESS").toString();

					// Booleans become checkbox values: "on" for true and null for false.
					if(canOwnerApprove==true){
						dcf.setCanOwnerApprove("on");
					}
					else {
						dcf.setCanOwnerApprove(null);
					}

					if(taxRate!=null){
						dcf.setProperty6(taxRate.toString());
					}
					if(taxShipping==true){
						dcf.setProperty7("on");
					}
					else{
						dcf.setProperty7(null);
					}
					dcf.setProperty8(shipAddress);
					dcf.setProperty9(billAddress);

					// A missing starting PO number shows as "1", and a missing cost center shows
					// as "-1".
					dcf.setPocustomID(pcvRow.get("CUSTOMPOID")==null?"1":pcvRow.get("CUSTOMPOID").toString());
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
					if(approvers!=null){
						// Reverses the comma join of the save flow, so "3,8" becomes {"3","8"}.
						String[] tmp = approvers.split(",");
						dcf.setApprovers(tmp);
					}
					String signingAuthority = (String)pcvRow.get("SIGNAUTHORITY");
					if(signingAuthority!=null){
						dcf.setSigningAuthority(signingAuthority);
					}
					// Dropdown data is loaded only when the settings row exists.
					request.setAttribute("sites", new POSettingsUtil().getAllSiteDetails(null));
					request.setAttribute("cc", new POUtil().getCostCenter(null));
					request.setAttribute("approvers", new POUtil().getPOApproverDetails(null));
					
				}
				/************ To set Approval mail notification values On loading **************/
				boolean isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRPendingApprovalNotification");
				if(isNotificationEnabled){
					dcf.setPendingPRApproval("on");
				}else{
					dcf.setPendingPRApproval(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRApprovedNotification");
				if(isNotificationEnabled){
					dcf.setApprovedPR("on");
				}else{
					dcf.setApprovedPR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRRejectedNotification");
				if(isNotificationEnabled){
					dcf.setRejectedPR("on");
				}else{
					dcf.setRejectedPR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRCloseNotification");
				if(isNotificationEnabled){
					dcf.setClosedPR("on");
				}else{
					dcf.setClosedPR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PROverdueNotification");
				if(isNotificationEnabled){
					dcf.setOverduePR("on");
				}else{
					dcf.setOverduePR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRCancelNotification");
				if(isNotificationEnabled){
					dcf.setCancelPR("on");
				}else{
					dcf.setCancelPR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRReceivedNotification");
				if(isNotificationEnabled){
					dcf.setItemReceivedPR("on");
				}else{
					dcf.setItemReceivedPR(null);
				}
				isNotificationEnabled = NotificationFactory.getInstance().isNotificationEnabled("PRPartiallyReceivedNotification");
				if(isNotificationEnabled){
					dcf.setItemPartiallyReceivedPR("on");
				}else{
					dcf.setItemPartiallyReceivedPR(null);
				}
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror"));
				handleException(dae.getErrorCode(),request,ht);
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to get values from Default Configuration table", e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.fetch.failure.defaulterror"),true);
			}


		}
		// The module is appended as the task parameter after removeDirectoryTraversalChars, for
		// example the forward path plus "?task=purDefconfig". For an ajax save that failed, the
		// module is assetNotDefconfig.
		ActionForward af = mapping.findForward("defConfigPage");
		String url = af.getPath();
		url = url+"?task="+SecurityUtil.getInstance().removeDirectoryTraversalChars(defModule);
		logger.log(Level.FINE," str : {0}",url);

		return new ActionForward(url); 
	}

	/**
	 * Finds the schedule by name together with its Task_Input row through a left join on
	 * SCHEDULE_ID, sets the task's SCHEDULE_TIME to now and persists it. Returns false when no
	 * schedule has that name.
	 */
	private boolean triggerSchedule(String scheduleName) throws RemoteException,DataAccessException,Exception{
		boolean success = false;
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Schedule"));
		sq.addSelectColumn(Column.getColumn("Schedule","*"));
		sq.addSelectColumn(Column.getColumn("Task_Input","*"));
		String[] column1 = {"SCHEDULE_ID"};
		String[] column2 = {"SCHEDULE_ID"};
		Join j1 = new Join("Schedule","Task_Input",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(j1);

		Criteria c = new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),scheduleName,QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject doObject = DataAccessUtil.getInstance().get(sq);
		if(doObject.containsTable("Schedule")){
			Row schedule_row = doObject.getFirstRow("Schedule");
			Long schedule_id = (Long) schedule_row.get("SCHEDULE_ID");
			
			Criteria task_inputCriteria = new Criteria(Column.getColumn("Task_Input","SCHEDULE_ID"),schedule_id,QueryConstants.EQUAL);
			Row task_inputRow =doObject.getRow("Task_Input",task_inputCriteria);
			Date date = new Date();
			// Formatting and then parsing with the same pattern drops the milliseconds, so
			// 10:15:42.789 becomes 10:15:42.000.
			String modifiedDate= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);  
			GregorianCalendar cal = new GregorianCalendar(Locale.US);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cal.setTime(format.parse(modifiedDate));
			
			task_inputRow.set("SCHEDULE_TIME",new Timestamp(cal.getTime().getTime()));
			doObject.updateRow(task_inputRow);
			ResourcesUtil.getInstance().update(doObject);
			success=true;
		}

		return success;
	}
	/**
	 * Delegates to ServiceDeskUtil with the error-code table. If that call fails, the error is
	 * logged and a generic failure message is added, so nothing propagates to execute.
	 */
	private void handleException(int errorCode,HttpServletRequest request,Hashtable ht) throws Exception{
		try{
			ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
		}
		catch(Exception innerE){
			logger.log(Level.SEVERE,"Exception while handling exception.",innerE);
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.defaultconfiguration.failure.defaulterror"),true);
		}
	}
	// set notification values 
	private void enableNotification(String assetNotificationName, String selectedTechniciansList, String selectedEmailIDsList, String notifyBefore) throws Exception{
		if(notifyBefore!=null) {
			Long min_days = 6L;
			if("LoanExpiryNotification".equals(assetNotificationName))
				min_days = 0L;
			if(Long.parseLong(notifyBefore) <= min_days || Long.parseLong(notifyBefore) >=91L) {
				throw new Exception();
			}
			setNotificationValues(assetNotificationName, true, selectedTechniciansList,selectedEmailIDsList, notifyBefore);
		} else
			setNotificationValues(assetNotificationName, true, selectedTechniciansList,selectedEmailIDsList, notifyBefore);
	}
	/**
	 * Turns a notification off without touching its recipients. With isEnabled false,
	 * setNotificationValues skips the day count and recipient steps, so the stored lists remain
	 * for a later enable.
	 */
	private void disableNotification(String assetNotificationName) throws Exception{
		setNotificationValues(assetNotificationName, false, null,null,null);
	}
	/**
	 * Looks up the AssetNotification row by name and either updates it or builds a new one, along
	 * with its EscalateToMediator link, EscalateToN technician rows and AssetNotificationEmailIDs
	 * rows.
	 */
	private void setNotificationValues(String assetNotificationName,boolean isEnabled, String selectedTechniciansList,String selectedEmailIDsList, String notifyBefore) throws Exception{
		String table = "AssetNotification";
		SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
		sq.addSelectColumn(Column.getColumn(table,"*"));
		Criteria ct1 = new Criteria(Column.getColumn("AssetNotification","ASSETNOTIFICATIONNAME"),assetNotificationName,QueryConstants.EQUAL);
		sq.setCriteria(ct1);	
		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		if(!dObject.isEmpty()){
			Row row = dObject.getFirstRow(table);
			Long assetnotificationId = (Long)row.get("ASSETNOTIFICATIONID");
			// The enabled flag is written even when the later steps change nothing.
			row.set("ISENABLED", isEnabled);
			// The range is checked again here, but an out-of-range count is simply not stored
			// instead of being thrown.
			if(isEnabled && notifyBefore!=null) {
				Long min_days = 6L;
				if("LoanExpiryNotification".equals(assetNotificationName))
					min_days = 0L;
				Long notifyBeforeValue = Long.parseLong(notifyBefore);
				if(notifyBeforeValue > min_days && notifyBeforeValue < 91L) {
					// For asset and warranty expiry, a shorter window than the stored one (15 days
					// against 30) calls updateAssetNotifStatus before the new value is saved; 45
					// against 30 does not.
					if("Notify_Asset_Expiry".equals(assetNotificationName) || "Notify_Asset_Warranty_Expiry".equals(assetNotificationName)) {
						Long currentEscalation = (Long)row.get("ESCALATEBEFORE");
						if(currentEscalation!=null && notifyBeforeValue < currentEscalation) {							
							AssetNotificationUtil.updateAssetNotifStatus(assetNotificationName);
						}
					}
					row.set("ESCALATEBEFORE", Long.parseLong(notifyBefore));
				}
			}

			// Recipients are rewritten only when enabling with at least one non-empty list.
			if(isEnabled && (selectedTechniciansList!=null || selectedEmailIDsList!=null) && (!selectedTechniciansList.equals("")|| !selectedEmailIDsList.equals(""))){
				Long escalateToID = (Long)row.get("ESCALATETOID");
				Row escalationToIDRow = new Row("EscalateToMediator");
				// With no link yet, a new EscalateToMediator row is added and its ESCALATETOID is
				// copied to the notification row. Otherwise the existing technician rows for that
				// id are deleted and the id is reused.
				if(escalateToID==null){
					dObject.addRow(escalationToIDRow);
					row.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID"));
				}else{
					Criteria deleteCriteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL);
					// This delete and the email delete below run directly, before the DataObject
					// update at the end of this branch.
					ResourcesUtil.getInstance().delete(deleteCriteria);
					escalationToIDRow.set("ESCALATETOID", escalateToID);
				}
				Vector notifyTechniciansList = new Vector();
				notifyTechniciansList = strUtil.makeVector(selectedTechniciansList, ",");
				Vector notifyEmailIDsList = new Vector();
				notifyEmailIDsList = strUtil.makeVector(selectedEmailIDsList, ",");
				// A list such as "12,15" gives two technician ids, and each must parse as a Long.
				// Old email rows are deleted, and each new address is stored only if
				// validateEmailID accepts it.
				if(notifyTechniciansList.size()>0 || notifyEmailIDsList.size()>0) {
					int notifyTechniciansListSize = notifyTechniciansList.size();
					int notifyEmailIDsListSize = notifyEmailIDsList.size();
					Criteria deleteCriteria = new Criteria(Column.getColumn("AssetNotificationEmailIDs", "ASSETNOTIFICATIONID"), assetnotificationId, QueryConstants.EQUAL);
					ResourcesUtil.getInstance().delete(deleteCriteria);
					for(int j=0; j<notifyTechniciansListSize; j++) {
						Row escalateToNRow = new Row("EscalateToN");
						escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID"));
						Long userID = new Long((String)notifyTechniciansList.get(j));
						escalateToNRow.set("USERID", userID);
						dObject.addRow(escalateToNRow);
					}
					for(int j=0; j<notifyEmailIDsListSize; j++) {
						Row assetnotemailIds = new Row("AssetNotificationEmailIDs");
						String emailIdString = (String)notifyEmailIDsList.get(j);
						if(ServiceDeskUtil.getInstance().validateEmailID(emailIdString)){
							assetnotemailIds.set("EMAILID",emailIdString);
							assetnotemailIds.set("ASSETNOTIFICATIONID",assetnotificationId);
							dObject.addRow(assetnotemailIds);
						}
					}
				}	
			}
			// Persists the notification row together with every recipient row added to the same
			// DataObject.
			dObject.updateRow(row);
			ResourcesUtil.getInstance().update(dObject);
		}
		else{
			// No row with this name exists yet, so everything is built in a fresh DataObject and
			// added in one call.
			dObject = ResourcesUtil.getInstance().constructDataObject();
			Row gConRow = new Row("AssetNotification");
			gConRow.set("ASSETNOTIFICATIONNAME", assetNotificationName);
			gConRow.set("ISENABLED",isEnabled);
			if(isEnabled && notifyBefore!=null) {
				Long min_days = 6L;
				if("LoanExpiryNotification".equals(assetNotificationName))
					min_days = 0L;
				Long notifyBeforeValue = Long.parseLong(notifyBefore);
				if(notifyBeforeValue > min_days && notifyBeforeValue < 91L) {
					gConRow.set("ESCALATEBEFORE", Long.parseLong(notifyBefore));
				}
			}

			// Same recipient rule as for an existing row. Here, email addresses are also
			// deduplicated, so the same address listed twice yields one row; technician ids are
			// not deduplicated.
			if(isEnabled && (selectedTechniciansList!=null || selectedEmailIDsList!=null) && (!selectedTechniciansList.equals("")|| !selectedEmailIDsList.equals(""))) {
				Row escalationToIDRow = new Row("EscalateToMediator");
				dObject.addRow(escalationToIDRow);
				gConRow.set("ESCALATETOID", escalationToIDRow.get("ESCALATETOID"));
				Vector notifyTechniciansList = new Vector();
				notifyTechniciansList = strUtil.makeVector(selectedTechniciansList, ",");
				Vector notifyEmailIDsList = new Vector();
				Vector notifyEmailIDsListRemovedDuplicates = new Vector();
				notifyEmailIDsList = strUtil.makeVector(selectedEmailIDsList, ",");
				for(int j=0; j < notifyEmailIDsList.size(); j++) {
					if(!notifyEmailIDsListRemovedDuplicates.contains(notifyEmailIDsList.get(j)))
						notifyEmailIDsListRemovedDuplicates.add(notifyEmailIDsList.get(j));
				}
				if(notifyTechniciansList.size()>0 || notifyEmailIDsListRemovedDuplicates.size()>0) {
					int notifyTechniciansListSize = notifyTechniciansList.size();
					int notifyEmailIDsListRemovedDuplicatesSize = notifyEmailIDsListRemovedDuplicates.size();
					for(int j=0; j<notifyTechniciansListSize; j++) {
						Row escalateToNRow = new Row("EscalateToN");
						escalateToNRow.set("ESCALATETOID",escalationToIDRow.get("ESCALATETOID"));
						Long userID = new Long((String)notifyTechniciansList.get(j));
						escalateToNRow.set("USERID", userID);
						dObject.addRow(escalateToNRow);
					}
					for(int j=0; j<notifyEmailIDsListRemovedDuplicatesSize; j++) {
						Row assetnotemailIds = new Row("AssetNotificationEmailIDs");
						String emailIdString = (String)notifyEmailIDsListRemovedDuplicates.get(j);
						if(ServiceDeskUtil.getInstance().validateEmailID(emailIdString)){
							assetnotemailIds.set("EMAILID",emailIdString);
							assetnotemailIds.set("ASSETNOTIFICATIONID",gConRow.get("ASSETNOTIFICATIONID"));
							dObject.addRow(assetnotemailIds);
						}
					}
				}	
			}	
			// The notification row is added last, after the mediator and recipient rows that
			// reference its ids.
			dObject.addRow(gConRow);
			logger.log(Level.INFO,"DO for "+assetNotificationName+" : {0}",dObject);
			ResourcesUtil.getInstance().add(dObject);
		}
	}

	// set notification status for given name 
	private void updateNotificationStatus(String notificationTemplateName,Boolean enableNotification) throws Exception{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AssetNotification"));
		Criteria cri = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),notificationTemplateName,QueryConstants.EQUAL,false);
		sql.addSelectColumn(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONID"));
		sql.addSelectColumn(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"));
		sql.addSelectColumn(Column.getColumn("AssetNotification", "ISENABLED"));
		sql.setCriteria(cri);				
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		if(dObject.containsTable("AssetNotification")){
			Row row = dObject.getFirstRow("AssetNotification");
			row.set("ISENABLED", enableNotification);
			dObject.updateRow(row);
			ResourcesUtil.getInstance().update(dObject);
		}
		else{
			Row gConRow = new Row("AssetNotification");
			gConRow.set("ASSETNOTIFICATIONNAME", notificationTemplateName);
			gConRow.set("ISENABLED",enableNotification);
			// dObject here is the empty result of the select, reused to insert the new row.
			dObject.addRow(gConRow);
			ResourcesUtil.getInstance().add(dObject);			
		}
		// Runs in both cases; when no NotificationContent row matches, it changes nothing.
		UpdateQueryImpl update = new UpdateQueryImpl("NotificationContent");
		cri = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),notificationTemplateName,QueryConstants.EQUAL,false);
		update.setCriteria(cri);
		update.setUpdateColumn("ISENABLED",enableNotification);
		ResourcesUtil.getInstance().update(update);				
	}

	//update po closure mandatory-rules
	public void update_POClosureRules(HttpServletRequest request) throws Exception{
		try{
			DataObject manDo = null;
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Close_Mandatory"));
			sql.addSelectColumn(Column.getColumn("Close_Mandatory","*"));
			Criteria crit = new Criteria(Column.getColumn("Close_Mandatory","MODULE"),"Purchase_Order",QueryConstants.EQUAL);
			sql.setCriteria(crit);
			manDo = DataAccessUtil.getInstance().get(sql);
			Iterator iter = manDo.getRows("Close_Mandatory");
			while(iter.hasNext()){
				Row curRow = (Row)iter.next();
				String fieldName = (String)curRow.get("FIELD_NAME");
				if(request.getParameter(fieldName)!=null){
					curRow.set("MANDATORY",Boolean.TRUE);
				}
				else{
					curRow.set("MANDATORY",Boolean.FALSE);
				}
				manDo.updateRow(curRow);
			}
			manDo = ResourcesUtil.getInstance().update(manDo);
		}
		catch(DataAccessException dae){
			logger.log(Level.INFO,"Exception :",dae);
		}
	}
}
