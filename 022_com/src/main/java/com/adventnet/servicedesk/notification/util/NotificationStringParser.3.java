package com.adventnet.servicedesk.notification.util;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class NotificationStringParser {

	private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());

	/* This method will return all options which will be shown in options list
	 * for the given notification type.
	 */
	public static ArrayList getOptionsForType(HttpServletRequest request,String notifType) throws Exception{
		// The department is resolved before the null check because every custom-field lookup below
		// is scoped by it. It is read even when notifType is null.
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		ArrayList list = new ArrayList();
		// Despite its name this level is INFO, so the type message and the per-field messages at
		// the end are logged at INFO.
		Level DEBUG = Level.INFO;
		logger.log(DEBUG,"Notification type : {0}", notifType);
		// options and values are parallel arrays: options[i] is the token inserted into a template
		// and values[i] is the label shown for it. Every branch must assign both with equal length
		// and the same order. The copy loop at the end walks options.length and reads values with
		// the same index, so a shorter values array throws and a reordered one mislabels entries.
		String[] options = null;
		String[] values = null;
		// udf_Lables and udf_Columns are filled from the same custom-field lookup and are walked
		// with one index at the end, so they must stay the same length. Both stay null when the
		// type has no custom fields, the lookup returns nothing, or the lookup throws.
		Object[] udf_Lables = null;
		Object[] udf_Columns = null;
		// A null type skips all lookups and the empty list is returned.
		if(notifType!=null) {
			// getString throws MissingResourceException for an absent key, and no label array
			// below is guarded. One missing key therefore fails the whole call rather than
			// dropping a single option.
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			// Plain placeholders are the default. They are swapped for anchor markup below only
			// when HTML notifications are enabled.
			String serverURL="$ServerAliasURL";
			String requestURL="$RequestLink";
			String problemURL="$ProblemLink";
			String changeURL="$ChangeLink"; 
			String solutionURL="$SolutionLink";
			String closeRequestURL="$RequestCloseLink";
			// These two tokens are always HTML anchors, whatever the HTML setting is. Their labels
			// are looked up for every non-null type, even types that never offer them, so a
			// missing key here fails every such call.
			String taskLink = "<a href='$TaskLink'>"+bnd.getString("sdp.common.telephony.customer.viewdetails")+"</a>";                                                     
			String eventLink = "<a href='$EventLink'>"+bnd.getString("sdp.common.telephony.customer.viewdetails")+"</a>";   
			// This is a fixed anchor with literal link text. Unlike the two above, its text does
			// not come from the resource bundle.
			String eventRsponseLink = "<a href='$EventResponseLink'>Respond here</a>";   
			String ResetpasswordURL="$ResetPassword";
			String ContactApprovalLink="$ContactApprovalLink";
			String registrationLink="$RegistrationLink";
			// Only the HTML setting check is guarded. If it throws, the error is logged and the
			// plain placeholders above are kept, so the list is still built.
			try {
				if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
					// In the anchor form the placeholder appears twice, as the href and as the
					// link text. The inserted token therefore differs depending on the HTML
					// setting.
					serverURL = "<a href='$ServerAliasURL'>$ServerAliasURL</a>";
					requestURL = "<a href='$RequestLink'>$RequestLink</a>";
					problemURL = "<a href='$ProblemLink'>$ProblemLink</a>";
					changeURL = "<a href='$ChangeLink'>$ChangeLink</a>";
					solutionURL = "<a href='$SolutionLink'>$SolutionLink</a>";
					closeRequestURL = "<a href='$RequestCloseLink'>$RequestCloseLink</a>";
					ResetpasswordURL="<a href='$ResetPassword'>$ResetPassword</a>";
					ContactApprovalLink="<a href='$ContactApprovalLink'>$ContactApprovalLink</a>";
					registrationLink="<a href='$RegistrationLink'>$RegistrationLink</a>";
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception while fetching HTML email configuration.",e);
			}
			// Types are matched by exact, case-sensitive equality and the first matching branch
			// wins. "AddingNote_E-Mail_subject" and "AddingNote_E-Mail_description" are separate
			// from "AddingNote_E-Mail", which falls into the request group below.
			if(notifType.equals("RequesterLogin_E-Mail")){
				try{
					// The size check only proves one element exists. A shorter vector makes get(1)
					// or get(8) throw inside this try, where it is logged, and the fixed options
					// are still returned without custom fields. Self-login reads its labels from
					// element 8, not element 3.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("SelfLogin",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{serverURL, "$ContactName", "$LoginName", "$LoginPassword", "$OrgName"};
				// These labels follow the order of the options array, with the server URL label
				// first to match serverURL.
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"), 
						bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("sdp.changepassword.loginname"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.password"), 
						bnd.getString("sdp.viewuserdetails.organization")};
			}else if(notifType.equals("AddingNote_E-Mail_subject")){
				options = new String[]{"$RequestId", "$SupportRep", "$NoteCreatedBy", "$NotifyUser", "$NoteCreatedDate", "$BusinessUnit"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.viewrequest.notesaddedby"), 
						bnd.getString("scp.requests.common.notifyuser"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.common.createddate"), 
						bnd.getString("sdp.requests.common.dept")};                
			}else if(notifType.equals("AddingNote_E-Mail_description")){
				options = new String[]{"$RequestId", "$SupportRep", "$Notes", "$NoteCreatedBy", "$NotifyUser", "$NoteCreatedDate", requestURL, "$BusinessUnit"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.requests.common.notes"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.viewrequest.notesaddedby"), 
						bnd.getString("scp.requests.common.notifyuser"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.common.createddate"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
						bnd.getString("sdp.requests.common.dept")};
			}else if(notifType.equals("Registration_E-Mail_subject")){
				// The subject variant offers only the contact name. The description variant below
				// adds the registration link.
				options = new String[]{"$ContactName"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname")};
			}
			else if(notifType.equals("Registration_E-Mail_description")){
				// registrationLink is the anchor form when HTML is on, so the token inserted for
				// the same option depends on that setting.
				options = new String[]{"$ContactName",registrationLink}; 
				values = new String[]{bnd.getString("sdp.requests.common.reqname"),bnd.getString("scp.admin.notificationrules.registrationlin")};
			}
			else if(notifType.equals("MoveRequest_E-Mail")){
				options = new String[]{"$RequestId", "$ContactName", "$SourceBU", "$TargetBU"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("scp.requests.moverequest.originateBU"), 
						bnd.getString("scp.requests.moverequest.destinationBU")};                
			}else if(notifType.equals("APIKey_Notify_subject")){
				options = new String[]{"$APIUser"};
				values = new String[]{bnd.getString("sdp.admin.api.user")};
			}else if(notifType.equals("APIKey_Notify_description")){
				options = new String[]{"$APIUser", "$APIKey"};
				values = new String[]{bnd.getString("sdp.admin.api.user"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.apikey")};
			}else if(notifType.equals("ForgetPasswd_Notify_subject")){
				options = new String[]{"$ContactName", "$LoginName"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.changepassword.loginname")};
			}else if(notifType.equals("ForgetPasswd_Notify_description")){
				// The reset-password link follows the HTML setting. The subject variant above has
				// no links at all.
				options = new String[]{serverURL, "$ContactName", "$LoginName", ResetpasswordURL};
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"), 
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.changepassword.loginname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.resetasswdUrl")};
			}else if(notifType.equals("AutoAssociation_Notify")){
				// There is no custom-field lookup for this type, so only these twelve fixed
				// entries are returned.
				options = new String[]{"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
						bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
						bnd.getString("sdp.requests.common.account"), 
						bnd.getString("sdp.common.subaccount"), 
						bnd.getString("sdp.requests.common.accountmanager"), 
						bnd.getString("sdp.requests.common.accounturl"), 
						bnd.getString("sdp.requests.common.accountemail"), 
						bnd.getString("sdp.requests.common.accountfax"), 
						bnd.getString("sdp.requests.common.accountphone")};
			}
			else if(notifType.equals("TechIntimation_NewRegis_E-Mail")){
				// The approval link comes first and follows the HTML setting.
				options = new String[]{ContactApprovalLink,"$ContactName","$TargetBU"}; 
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.contacturllink"), 
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("scp.requests.moverequest.destinationBU")};

			}
			else if(notifType.equals("TechIntimation_SurveyRes_E-Mail")){
				options = new String[]{"$RequestId","$RequestSubject","$ContactName","$SentOn","$AnsweredOn","$NotifyUser","$SupportRep","$Group","$Rating","$SatisfactionLevel","$RequestCreatedTime","$RequestClosedOn","$SurveyComments"}; 
				values = new String[]{bnd.getString("sdp.reportcols.mod1.requestid"), 
						bnd.getString("sdp.reportcols.mod1.title"),
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.approve.approval.senton"),
						bnd.getString("scp.survey.listview.answeredon"),
						bnd.getString("scp.requests.common.notifyuser"),
						bnd.getString("sdp.admin.reqTemplate.supportrep"),
						bnd.getString("sdp.admin.leftpanel.helpdesksettings.group"),
						bnd.getString("sdp.reportcols.mod7.surveyrating"),
						bnd.getString("scp.admin.surveyveiw.satisfactionlevel"),
						bnd.getString("sdp.reportcols.mod7.surveyreqcreatedtime"),
						bnd.getString("scp.survey.listview.requestclosedon"),
						bnd.getString("sdp.admin.requesttemplate.comments.titleheader")};

			}
			else if(notifType.equals("Task_Reminder_Notify")){
				// The task link is the always-HTML anchor built above, regardless of the HTML
				// setting.
				options = new String[]{"$UserId","$TaskId","$TaskTitle","$CreatedBy","$AssociatedTo","$StartDate","$DueByDate","$TaskDescription","$TaskStatus",taskLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("scp.activity.taskId"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.title"),
						bnd.getString("sdp.customfilter.createdby"),
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.servicecontract.newcon.from"),
						bnd.getString("sdp.requests.common.duedate"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.TaskDescription"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.TaskStatus"),
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Event_Reminder_Notify")){
				// The event link is the always-HTML anchor built above.
				options = new String[]{"$UserId","$EventTitle","$CreatedBy","$AssociatedTo","$EventStartDate","$EventEndDate","$Location","$EventDescription",eventLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("sdp.admin.activityTemplate.eventReminder.title"),
						bnd.getString("sdp.customfilter.createdby"),
						bnd.getString("scp.activity.associatedTo"),						
						bnd.getString("sdp.servicecontract.newcon.from"),
						bnd.getString("sdp.servicecontract.newcon.to"),
						bnd.getString("sdp.inventory.detailWS.location"),
						bnd.getString("sdp.admin.activityTemplate.eventReminder.eventDescription"),
						bnd.getString("sdp.homepage.taskdetails.link")};

			}

			//requester acknowledge not-fication template
			//requester update not-fication template
			//requester info not-fication template
			//requester ack thread not-fication template
			else if(notifType.equals("RequesterAck_E-Mail") || notifType.equals("TechIntimation_E-Mail") || notifType.equals("TechIntimation_SMS") || notifType.equals("Technician_E-Mail") || notifType.equals("Technician_SMS") ||
					notifType.equals("RequesterUpdate_E-Mail") || notifType.equals("RequesterInfo_E-Mail") || notifType.equals("RequesterAck_Thread_E-Mail") || notifType.equals("Technician_Thread_E-Mail") || notifType.equals("RequestForward_E-Mail")
					|| notifType.equals("RequestReply_E-Mail") || notifType.equals("ReqTechNotify_E-Mail") || notifType.equals("QueueReqTechNotify_E-Mail") || notifType.equals("UnpickedQueueReqTechNotify_E-Mail") || notifType.equals("Approval_Request") 
					|| notifType.equals("TechSLAEscalation_E-Mail") || notifType.equals("User_Thread_E-Mail") || notifType.equals("PrimaryContactAck_E-Mail") || notifType.equals("PrimaryContactUpdate_E-Mail") || notifType.equals("PrimaryContactInfo_E-Mail") 
					|| notifType.equals("PrimaryContactAck_Thread_E-Mail") || notifType.equals("AccManagerAck_E-Mail") || notifType.equals("AccManagerUpdate_E-Mail") || notifType.equals("AccManagerInfo_E-Mail")
					|| notifType.equals("AccManagerAck_Thread_E-Mail") || notifType.equals("TechFRSLAEscalation_E-Mail") || notifType.equals("RequestResolved_E-Mail") || notifType.equals("RequestOnHold_E-Mail") || notifType.equals("RequestOnAssign_E-Mail") ||
					notifType.equals("CCNewReq_E-Mail") || notifType.equals("CCContactReply_E-Mail") || notifType.equals("CCSupportRepReply_E-Mail") || notifType.equals("CCUpdateReq_E-Mail") || notifType.equals("CCClosedReq_E-Mail") || notifType.equals("IntimateSUReOpenReq_E-Mail")
					|| notifType.equals("AddingNote_E-Mail")){      
				
				// Every type in this group shares the request placeholder set and the request
				// custom fields, with labels taken from element 3.
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				// Forward and reply templates get the same request set plus a trailing
				// "$SenderName". Every other type in the group takes this branch.
				if(!notifType.equals("RequestForward_E-Mail") && !notifType.equals("RequestReply_E-Mail")){
					// This is the base request set of 40 entries. closeRequestURL and requestURL
					// follow the HTML setting.
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge",
							"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$Comment", "$ApprovalLink", "$CreatedBy"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("scp.requests.common.updateReason"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"),
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
							bnd.getString("scp.notification.request.tech.jobtitile"),
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"), 
							bnd.getString("sdp.requests.common.accounturl"), 
							bnd.getString("sdp.requests.common.accountemail"), 
							bnd.getString("sdp.requests.common.accountfax"), 
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("scp.notificationrules.reopen.comment"),
							bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
							bnd.getString("sdp.customfilter.createdby")};
					// With the Product module on, both arrays are replaced rather than extended.
					// "$To" and "$Cc" go in after "$RequestId", and seven product fields go in
					// before "$Comment", giving 49 entries instead of 40. Edit the two arrays in
					// step so the positions still line up.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
						options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
								"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge", "$ContactName", "$ContactMobile", "$ContactPhone",
								"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle", "$AccountName",
								"$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$ProductName", "$ProductType", "$WarrantyPeriod", "$No.ofunits",
								"$Discount", "$NetPrice", "$DateOfSale", "$Comment", "$ApprovalLink", "$CreatedBy"};
						values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
								bnd.getString("sdp.puchase.POStatusChange.toAddress"),
								bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
								bnd.getString("sdp.requests.common.createddate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
								bnd.getString("sdp.requests.common.title"), 
								bnd.getString("sdp.requests.common.desc"), 
								bnd.getString("scp.requests.common.updateReason"), 
								bnd.getString("sdp.requests.common.status"), 
								bnd.getString("sdp.requests.common.priority"), 
								bnd.getString("sdp.requests.common.mode"), 
								bnd.getString("sdp.requests.common.level"), 
								bnd.getString("sdp.requests.common.category"), 
								bnd.getString("sdp.common.subcategory"), 
								bnd.getString("sdp.common.item"),
								bnd.getString("sdp.requests.common.queue"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
								bnd.getString("sdp.requests.common.reqname"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
								bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
								bnd.getString("sdp.requests.viewrequest.resolution"), 
								bnd.getString("sdp.admin.sla.addsla.name"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
								bnd.getString("sdp.requests.common.technician"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
								bnd.getString("scp.notification.request.tech.jobtitile"),
								bnd.getString("sdp.requests.common.account"), 
								bnd.getString("sdp.common.subaccount"), 
								bnd.getString("sdp.requests.common.accountmanager"), 
								bnd.getString("sdp.requests.common.accounturl"), 
								bnd.getString("sdp.requests.common.accountemail"), 
								bnd.getString("sdp.requests.common.accountfax"), 
								bnd.getString("sdp.requests.common.accountphone"),
								bnd.getString("sdp.requests.common.product"),
								bnd.getString("sdp.requests.common.producttype"),
								bnd.getString("sdp.requests.common.warrantyperiod"),
								bnd.getString("sdp.requests.common.noofunits"),
								bnd.getString("sdp.requests.common.discount"),
								bnd.getString("sdp.requests.common.netprice"),
								bnd.getString("sdp.requests.common.dateofsale"),
								bnd.getString("scp.notificationrules.reopen.comment"),
								bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
								bnd.getString("sdp.customfilter.createdby")};
					}
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge",
							"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$Comment", "$ApprovalLink", "$CreatedBy", "$SenderName"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("scp.requests.common.updateReason"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"),
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
							bnd.getString("scp.notification.request.tech.jobtitile"),
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"), 
							bnd.getString("sdp.requests.common.accounturl"), 
							bnd.getString("sdp.requests.common.accountemail"), 
							bnd.getString("sdp.requests.common.accountfax"), 
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("scp.notificationrules.reopen.comment"),
							bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
							bnd.getString("sdp.customfilter.createdby"),
							bnd.getString("sdp.common.sendername")};
					// This is the same Product substitution as above, with "$SenderName" kept
					// last, giving 50 entries instead of 41.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
						options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
								"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge", "$ContactName", "$ContactMobile", "$ContactPhone",
								"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle", "$AccountName",
								"$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$ProductName", "$ProductType", "$WarrantyPeriod", "$No.ofunits",
								"$Discount", "$NetPrice", "$DateOfSale", "$Comment", "$ApprovalLink", "$CreatedBy", "$SenderName"};
						values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
								bnd.getString("sdp.puchase.POStatusChange.toAddress"),
								bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
								bnd.getString("sdp.requests.common.createddate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
								bnd.getString("sdp.requests.common.title"), 
								bnd.getString("sdp.requests.common.desc"), 
								bnd.getString("scp.requests.common.updateReason"), 
								bnd.getString("sdp.requests.common.status"), 
								bnd.getString("sdp.requests.common.priority"), 
								bnd.getString("sdp.requests.common.mode"), 
								bnd.getString("sdp.requests.common.level"), 
								bnd.getString("sdp.requests.common.category"), 
								bnd.getString("sdp.common.subcategory"), 
								bnd.getString("sdp.common.item"),
								bnd.getString("sdp.requests.common.queue"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
								bnd.getString("sdp.requests.common.reqname"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
								bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
								bnd.getString("sdp.requests.viewrequest.resolution"), 
								bnd.getString("sdp.admin.sla.addsla.name"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
								bnd.getString("sdp.requests.common.technician"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
								bnd.getString("scp.notification.request.tech.jobtitile"),
								bnd.getString("sdp.requests.common.account"), 
								bnd.getString("sdp.common.subaccount"), 
								bnd.getString("sdp.requests.common.accountmanager"), 
								bnd.getString("sdp.requests.common.accounturl"), 
								bnd.getString("sdp.requests.common.accountemail"), 
								bnd.getString("sdp.requests.common.accountfax"), 
								bnd.getString("sdp.requests.common.accountphone"),
								bnd.getString("sdp.requests.common.product"),
								bnd.getString("sdp.requests.common.producttype"),
								bnd.getString("sdp.requests.common.warrantyperiod"),
								bnd.getString("sdp.requests.common.noofunits"),
								bnd.getString("sdp.requests.common.discount"),
								bnd.getString("sdp.requests.common.netprice"),
								bnd.getString("sdp.requests.common.dateofsale"),
								bnd.getString("scp.notificationrules.reopen.comment"),
								bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
								bnd.getString("sdp.customfilter.createdby"),
								bnd.getString("sdp.common.sendername")};
					}
				}


			}
			//contract expiry notification template
			else if(notifType.equals("ContractExpiry_E-Mail")){
				// The placeholder set here is the same whether or not the Product module is on;
				// both branches build the same eleven entries. These tokens contain spaces.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					options = new String[]{"$Contract Name", "$Contract Number", "$Account Name", "$Support Plan", "$SupportPlanType", "$Active From", "$Active Till", "$Hours Spent", "$Hours Remaining", "$Incident Spent", "$Incident Remaining"};
					values = new String[]{bnd.getString("sdp.contract.addNew.conName"), 
							bnd.getString("sdp.servicecontract.newcon.conNumber"), 
							bnd.getString("sdp.servicecontract.newcon.accName"), 
							bnd.getString("sdp.servicecontract.newcon.supportplan"), 
							bnd.getString("sdp.admin.leftpanel.helpdesk.supportplantype"), 
							bnd.getString("sdp.contract.printView.activeFrom"), 
							bnd.getString("sdp.contract.printView.activeTill"), 
							bnd.getString("sdp.servicecontract.viewcon.hoursspent"), 
							bnd.getString("sdp.servicecontract.viewcon.hrsremaining"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentused"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentsremaining")};
				}else{
					options = new String[]{"$Contract Name", "$Contract Number", "$Account Name", "$Support Plan", "$SupportPlanType", "$Active From", "$Active Till", "$Hours Spent", "$Hours Remaining", "$Incident Spent", "$Incident Remaining"};
					values = new String[]{bnd.getString("sdp.contract.addNew.conName"), 
							bnd.getString("sdp.servicecontract.newcon.conNumber"), 
							bnd.getString("sdp.servicecontract.newcon.accName"), 
							bnd.getString("sdp.servicecontract.newcon.supportplan"), 
							bnd.getString("sdp.admin.leftpanel.helpdesk.supportplantype"), 
							bnd.getString("sdp.contract.printView.activeFrom"), 
							bnd.getString("sdp.contract.printView.activeTill"), 
							bnd.getString("sdp.servicecontract.viewcon.hoursspent"), 
							bnd.getString("sdp.servicecontract.viewcon.hrsremaining"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentused"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentsremaining")};
				}                

			}        
			else if(notifType.equals("CannedReply_E-Mail")){
				// Canned replies use the request custom fields but a shorter fixed set. It has no
				// description, update reason, close link, request age, comment, approval link or
				// creator.
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				// With Product enabled, the seven product fields are appended at the end here
				// instead of being placed before a comment entry.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$ContactName", "$ContactMobile", "$ContactPhone",
							"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone","$ProductName", 
							"$ProductType", "$WarrantyPeriod", "$No.ofunits", "$Discount", "$NetPrice", "$DateOfSale"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"), 
							bnd.getString("sdp.requests.common.queue"), 
							bnd.getString("sdp.requests.common.reqname"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"), 
							bnd.getString("scp.notification.request.tech.jobtitile"), 
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"),
							bnd.getString("sdp.requests.common.accounturl"),
							bnd.getString("sdp.requests.common.accountemail"),
							bnd.getString("sdp.requests.common.accountfax"),
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("sdp.requests.common.product"),
							bnd.getString("sdp.requests.common.producttype"), 
							bnd.getString("sdp.requests.common.warrantyperiod"),
							bnd.getString("sdp.requests.common.noofunits"),
							bnd.getString("sdp.requests.common.discount"),
							bnd.getString("sdp.requests.common.netprice"),
							bnd.getString("sdp.requests.common.dateofsale")};
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$ContactName", "$ContactMobile", "$ContactPhone",
							"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"), 
							bnd.getString("sdp.requests.common.queue"), 
							bnd.getString("sdp.requests.common.reqname"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"), 
							bnd.getString("scp.notification.request.tech.jobtitile"), 
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"),
							bnd.getString("sdp.requests.common.accounturl"),
							bnd.getString("sdp.requests.common.accountemail"),
							bnd.getString("sdp.requests.common.accountfax"),
							bnd.getString("sdp.requests.common.accountphone")};
				}

			}
			//request approval action notification
			else if(notifType.equals("ApproveAction_Request")){
				// The Product module adds only "$ProductName", placed right after the request
				// link. The arrays otherwise match the branch below.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$RequestApprovalStatus", "$Group", "$RequesterName", "$Workstation"
							, "$RequesterMobile", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName", "$Technician", "$ApproveStatus", "$ActedOn", 
							"$ApproveComments", "$ApprovalSentTo"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
							bnd.getString("sdp.requests.common.title"),
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.approve.requeststatus"), 
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"),
							bnd.getString("sdp.requests.viewrequest.resolution"),
							bnd.getString("sdp.admin.sla.addsla.name"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),
							bnd.getString("sdp.requests.common.technician"),
							bnd.getString("sdp.approve.apprstatus"), 
							bnd.getString("sdp.approve.appraction"), 
							bnd.getString("sdp.approve.apprcomments"), 
							bnd.getString("sdp.approve.approvalsentto")};
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$RequestApprovalStatus", "$Group", "$RequesterName", "$Workstation"
							, "$RequesterMobile", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$Technician", "$ApproveStatus", "$ActedOn", 
							"$ApproveComments", "$ApprovalSentTo"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
							bnd.getString("sdp.requests.common.title"),
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.approve.requeststatus"), 
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"),
							bnd.getString("sdp.requests.viewrequest.resolution"),
							bnd.getString("sdp.admin.sla.addsla.name"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
							bnd.getString("sdp.requests.common.technician"),
							bnd.getString("sdp.approve.apprstatus"), 
							bnd.getString("sdp.approve.appraction"), 
							bnd.getString("sdp.approve.apprcomments"), 
							bnd.getString("sdp.approve.approvalsentto")};
				}

				// Custom fields are loaded after the fixed arrays here. The order does not matter,
				// because they are kept in separate arrays and appended after the fixed entries.
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}            
			else if(notifType.equals("ProblemCreated") || notifType.equals("ProblemCreated_SMS") || notifType.equals("ProblemAssigned") || notifType.equals("ProblemAssigned_SMS") || notifType.equals("IncidentAssociated") || notifType.equals("IncidentDetached") || notifType.equals("ProblemClosed")){
				options = new String[]{"$ProblemID", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$SubCategory", "$Item", "$RequesterName", "$Resolution", "$WorkAround", "$Symptoms", 
						"$RootCause", problemURL, "$Technician"};
				// These labels are literal English strings rather than resource bundle lookups, so
				// they are not localized. The same holds for the change and announcement types
				// below.
				values = new String[]{"Problem ID","Created Date","Due Date","Title","Description","Status", "Priority","Level","Category","Sub Category","Item","Requester Name","Resolution","WorkAround","Symptoms", "RootCause","Problem URL","Technician"};
				try{
					// Problem types read their custom fields from the problem field set, with
					// labels at element 3.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Problem_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if(notifType.equals("ChangeCreated") || notifType.equals("ChangeCreated_SMS") || notifType.equals("ChangeAssigned") || notifType.equals("ChangeAssigned_SMS") || notifType.equals("ProblemAssociated") || notifType.equals("ProblemDetached") 
					|| notifType.equals("ChangeClosed") || notifType.equals("Approval_Change") || notifType.equals("ApprovalAction_Change") ){
				options = new String[]{"$ChangeID", "$CreatedDate", "$DueByDate", "$StartDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$RequesterName", "$Resolution", "$BackOut", problemURL, "$Technician"};
				values = new String[]{"Change ID","Created Date","Due Date","Start Date","Title","Description","Status","Priority","Level","Category","Requester Name","Resolution","BackOut","Change URL","Technician"};
				try{
					// Change types read their custom fields from the change field set, with labels
					// at element 3.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}     
			else if(notifType.equals("ApproveAction_Change")){
				// This type adds approval entries at the end, and unlike the group above it has no
				// start date.
				options=new  String[]{"$ChangeID", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$RequesterName", "$Resolution", "$BackOut", problemURL, "$Technician", "$ApproveStatus",
						"$ActedOn", "$ApproveComments", "$ApprovalSentTo", "$SentOn"};
				values = new String[]{"Change ID","Created Date","Due Date","Title","Description","Status","Priority","Level","Category","Requester Name","Resolution","BackOut","Change URL","Technician","ApproveStatus",
						"ActedOn", "ApproveComments", "ApprovalSentTo", "SentOn"};
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if(notifType.equals("Task_Assign")){
				// Task assignment has no custom-field lookup. Its link is the always-HTML task
				// anchor.
				options = new String[]{"$OwnerId","$TaskId","$AssociatedTo","$StartDate","$DueByDate","$TaskTitle","$CreatedBy","$TaskDescription",taskLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("scp.activity.taskId"),
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.requests.common.duedate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.requests.common.desc"),                              
						bnd.getString("sdp.homepage.taskdetails.link")};

			}

			else if(notifType.equals("Email_To_Event_Participants")){
				options = new String[]{"$EventId","$ParticipantsId","$AssociatedTo","$EventStartDate","$EventEndDate","$EventTitle","$CreatedBy","$Location","$EventDescription",eventLink}; 
				values = new String[]{bnd.getString("scp.activity.eventId"),
						bnd.getString("scp.activity.event.participants"), 
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.contract.listView.TDate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.inventory.detailWS.location"),                              
						bnd.getString("sdp.requests.common.desc"),	
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Email_To_Event_Creator")){
				// The response link is the fixed anchor built above and is not affected by the
				// HTML setting.
				options = new String[]{"$EventId","$AssociatedTo","$ResponseText","$ParticipantsId","$EventStartDate","$EventEndDate","$EventTitle","$CreatedBy","$Location","$EventDescription",eventRsponseLink}; 
				values = new String[]{bnd.getString("scp.activity.eventId"),                                    
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("scp.notificationrules.reopen.comment"),
						bnd.getString("scp.activity.event.participants"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.contract.listView.TDate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.inventory.detailWS.location"),                              
						bnd.getString("sdp.requests.common.desc"),	
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Announcement_Notify")){
				options = new String[]{"$StartDate","$EndDate","$AnnouncementTitle","$CreatedBy","$AnnouncementDescription"}; 
				values = new String[]{"Start date","Ende by date","Title","Created by","Description"};

			}
			else if(notifType.equals("Notify_ApproveSolution") || notifType.equals("NotifyAdd_UpdateSolution") || notifType.equals("Notify_NewApprovedSolution") || notifType.equals("AcknowledgeUserSolution") || notifType.equals("SolutionExpire_E-Mail")){
				// Solution tokens include "$Public/Private", which contains a slash. solutionURL
				// follows the HTML setting.
				options = new String[]{"$Created_By","$LastUpdated_By","$Title","$TopicName","$Public/Private","$SolutionId",solutionURL,"$No_Of_Hits","$CreatedTime","$LastUpdatedTime","$SolutionStatus","$ExpireDate","$No_Of_Likes","$No_Of_DisLikes","$No_Of_Comments"};
				values = new String[]{bnd.getString("sdp.requests.viewrequest.createdby"),
						bnd.getString("sdp.solutions.newsolution.updatedby"),
						bnd.getString("scp.solutions.title"),
						bnd.getString("sdp.solutions.newtopic.name"),
						bnd.getString("sdp.solution.notificationfeilds.public/private"),
						bnd.getString("sdp.solution.notificationfeilds.solutionid"),
						bnd.getString("sdp.solution.notificationfeilds.solutionlink"),
						bnd.getString("sdp.solution.notificationfeilds.noofhits"),
						bnd.getString("sdp.solutions.newsolution.createdon"),
						bnd.getString("sdp.solutions.newsolution.updatedon"),
						bnd.getString("sdp.solution.notificationfeilds.solutionstatus"),
						bnd.getString("sdp.license.expires"),
						bnd.getString("scp.solutions.likes.count"),
						bnd.getString("scp.solutions.dislikes.count"),
						bnd.getString("scp.solutions.reports.comments.count")};
				try{
					// Solution types read custom fields from the solution field set, with labels
					// at element 3.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Solution_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if("JobSheetRequestFields".equals(notifType)){
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}

				// There are no contact or account tokens here; the separate job sheet contact and
				// account types supply them.
				options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
						"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item",
						"$Group", "$Resolution", "$SLAName", requestURL,"$AppName", "$SupportRep", "$TechPhone","$TechMobile","$TechJobTitle", "$Notes", "$TimeEntry"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"),             
						bnd.getString("sdp.puchase.POStatusChange.toAddress"),
						bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
						bnd.getString("sdp.requests.common.createddate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"),
						bnd.getString("sdp.requests.common.title"),
						bnd.getString("sdp.requests.common.desc"),
						bnd.getString("scp.requests.common.updateReason"),
						bnd.getString("sdp.requests.common.status"),
						bnd.getString("sdp.requests.common.priority"),
						bnd.getString("sdp.requests.common.mode"),
						bnd.getString("sdp.requests.common.level"),
						bnd.getString("sdp.requests.common.category"),
						bnd.getString("sdp.common.subcategory"),
						bnd.getString("sdp.common.item"),
						bnd.getString("sdp.requests.common.queue"),
						bnd.getString("sdp.requests.viewrequest.resolution"),
						bnd.getString("sdp.admin.sla.addsla.name"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"),
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
						bnd.getString("scp.notification.request.tech.jobtitile"),
						bnd.getString("sdp.requests.common.notes"),
						bnd.getString("sdp.requests.requestcost.costdetails.timeentry") };

			}else if("JobSheetAccountFields".equals(notifType)){
				try{
					// Account custom fields come from their own field set, with labels at element
					// 8.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetAccountFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL","$AccountEmail","$AccountFax",
						"$AccountPhone", "$DoorNo", "$Street", "$LandMark", "$City", "$State","$Country","$ZipCode"};
				values = new String[]{bnd.getString("sdp.requests.common.account"),
						bnd.getString("sdp.common.subaccount"),
						bnd.getString("sdp.requests.common.accountmanager"),
						bnd.getString("sdp.requests.common.accounturl"),
						bnd.getString("sdp.requests.common.accountemail"),
						bnd.getString("sdp.requests.common.accountfax"),
						bnd.getString("sdp.requests.common.accountphone"),
						bnd.getString("sdp.accounts.newaccount.doorno"),
						bnd.getString("sdp.accounts.newaccount.street"),
						bnd.getString("sdp.accounts.newaccount.landmark"),
						bnd.getString("sdp.accounts.newaccount.city"),
						bnd.getString("sdp.accounts.newaccount.state"),
						bnd.getString("sdp.accounts.newaccount.country"),
						bnd.getString("sdp.accounts.newaccount.zip")};
			}else if("JobSheetProductFields".equals(notifType)){
				try{
					// Product custom fields come from their own field set, with labels at element
					// 8.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetProductFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$ProductName", "$ProductType", "$PartNo", "$DateOfSale", "$WarrantyPeriod","$No.ofunits",
						"$UnitPrice","$Discount", "$TaxRate","$NetPrice","$Comment"};
				values = new String[]{bnd.getString("sdp.requests.common.product"),
						bnd.getString("sdp.requests.common.producttype"),
						bnd.getString("sdp.admin.product.addproduct.partnumber"),
						bnd.getString("sdp.requests.common.dateofsale"),
						bnd.getString("sdp.requests.common.warrantyperiod"),
						bnd.getString("sdp.requests.common.noofunits"),
						bnd.getString("sdp.customer.sales.import.unitprice"),
						bnd.getString("sdp.requests.common.discount"),
						bnd.getString("sdp.accounts.associateproduct.taxrate"),
						bnd.getString("sdp.requests.common.netprice"),
						bnd.getString("scp.notificationrules.reopen.comment")};

			}else if("JobSheetContactFields".equals(notifType)){
				try{
					// Contact custom fields come from their own field set, with labels at element
					// 8.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetContactFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail","$ContactJobTitle"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"),
						bnd.getString("sdp.reports.custom.request.contact.jobtitile")};

			}
			else if("OrganizationFields".equals(notifType)){
				// Organization fields have no custom-field lookup, so only these thirteen fixed
				// entries are returned.
				options = new String[]{"$OrgName", "$OrgDoorNo", "$OrgStreet", "$OrgLandMark", "$OrgCity","$OrgState",
						"$OrgCountry","$OrgZipCode","$OrgEmail","$OrgPhone", "$OrgFax", "$OrgUrl", "$OrgLogo"};
				values = new String[]{bnd.getString("sdp.admin.organization.name"),
						bnd.getString("sdp.accounts.newaccount.doorno"),
						bnd.getString("sdp.accounts.newaccount.street"),
						bnd.getString("sdp.accounts.newaccount.landmark"),
						bnd.getString("sdp.admin.organization.address.city"),
						bnd.getString("sdp.admin.organization.address.state"),
						bnd.getString("sdp.admin.organization.address.country"),
						bnd.getString("sdp.admin.organization.address.postalcode"),
						bnd.getString("sdp.admin.organization.contactinfo.email"),
						bnd.getString("sdp.admin.organization.contactinfo.phone"),
						bnd.getString("sdp.admin.organization.contactinfo.fax"),
						bnd.getString("sdp.admin.organization.contactinfo.weburl"),
						bnd.getString("sdp.admin.organization.logo")};

			}
			else if("BackUp_Tech_Notify".equals(notifType) || notifType.equals("TechIntimation_OfflineRep_E-Mail")){
				// This is a local anchor that is always HTML, independent of the HTML setting and
				// of requestURL.
				String woLink = "<a href='$RequestLink'>$RequestLink</a>";
				options = new String[]{"$BackUpSupportRep", "$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item",
						"$Group", "$ContactName", "$ContactEmail", woLink, "$SupportRep", "$AccountName", "$SubAccountName", "$CreatedBy"};
				values = new String[]{bnd.getString("scp.leaveType.markLeave.backUpTechName"),
						bnd.getString("sdp.requests.common.requestid"),
						bnd.getString("sdp.requests.common.createddate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"),
						bnd.getString("sdp.requests.common.title"),
						bnd.getString("sdp.requests.common.desc"),
						bnd.getString("sdp.requests.common.status"),
						bnd.getString("sdp.requests.common.priority"),
						bnd.getString("sdp.requests.common.mode"),
						bnd.getString("sdp.requests.common.level"),
						bnd.getString("sdp.requests.common.category"),
						bnd.getString("sdp.common.subcategory"),
						bnd.getString("sdp.common.item"),
						bnd.getString("sdp.requests.common.queue"),
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
						bnd.getString("sdp.requests.common.technician"),
						bnd.getString("sdp.requests.common.account"),
						bnd.getString("sdp.common.subaccount"),
						bnd.getString("sdp.customfilter.createdby")};
			}
			else{
				// Unknown types are logged and get an empty list, and no custom fields are looked
				// up for them. This is the only path that leaves options null, so returning here
				// keeps the loop below from dereferencing it.
				logger.log(Level.SEVERE,"This notification type is not currently supported : {0}" ,notifType);
				return list;
			}
			// "$History" is appended only for these three types. All three belong to the request
			// group above, so options is always set when this runs. The new entry goes after the
			// type's fixed entries and before any custom fields. For example, the 40-entry base
			// set becomes 41 entries with "$History" at index 40, and the 49-entry Product set
			// becomes 50.
			if("CCUpdateReq_E-Mail".equals(notifType) || "AccManagerUpdate_E-Mail".equals(notifType) || "Technician_E-Mail".equals(notifType)){
				int len = options.length;
				String[] newOptions = new String[len+1];
				for(int i=0;i<len;i++){
					newOptions[i] = options[i];
				}
				String[] newValues = new String[len+1];
				for(int i=0;i<len;i++){
					newValues[i] = values[i];
				}
				// This slot is index len, the one the copy loops left null.
				newOptions[len] = "$History";
				newValues[len] = bnd.getString("sdp.requests.viewrequest.historyheader");
				options = newOptions;
				values = newValues;
			}
			// Fixed entries are added first in array order, so the list order matches the options
			// array, including any appended "$History".
			for(int i=0;i<options.length;i++){
				CommonListForm clf = new CommonListForm();
				clf.setId(options[i]);
				clf.setName(values[i]);
				list.add(clf);
			}
			// Custom fields are appended after all fixed entries. There is no duplicate check, so
			// a custom label equal to a built-in token yields two entries with the same id.
			if(udf_Lables !=null){
				for(int j=0;j<udf_Lables.length;j++){
					CommonListForm clf1 = new CommonListForm();
					// The placeholder id is "$" followed by the entry from the label vector
					// (element 3, or element 8 for self-login and the job sheet account, product
					// and contact types). The display name is the entry at the same index from
					// element 1. For example, a label entry "Location" gives the id "$Location". A
					// null entry in either array throws a NullPointerException from toString, and
					// nothing here catches it, so the whole call fails. udf_Columns must be at
					// least as long as udf_Lables.
					clf1.setId("$"+udf_Lables[j].toString());
					clf1.setName(udf_Columns[j].toString());
					list.add(clf1);
					logger.log(DEBUG,"Notification list Column  : {0}",udf_Columns[j]);
					logger.log(DEBUG,"Notification list Lable : {0}",udf_Lables[j]);
				}
			}
		}
		// The list is empty when notifType is null. Otherwise it holds the fixed entries followed
		// by any custom fields.
		return list;
	}

}
