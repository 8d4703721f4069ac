package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the per-department NotificationContent configuration and maps notification option names to
 * "Table.COLUMN" strings. Lookups are exact and case-sensitive.
 */
public class NotificationStringParser {
	private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());

	/**
	 * Gets the configured subject for the given notification type
	 * 
	 * @param notifType
	 *            The notification type
	 * @param departmentID
	 *            The department whose configuration is read
	 * @return The configured subject, or null if none is configured
	 */

	public String getSubjectConfiguration(String notifType, Long departmentID) throws Exception {
		// Each call re-reads the department configuration through getConfigEntryValues. Asking for
		// both subject and content therefore performs two lookups.
		DataObject notificationContentDO = getConfigEntryValues(notifType, departmentID);
		String subject = null;

		if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			subject = (String) notificationContentDO.getFirstValue("NotificationContent", "SUBJECT");
		}
		return subject;
	}

	/**
	 * Gets the configured content for the given notification type
	 * 
	 * @param notifType
	 *            The notification type
	 * @param departmentID
	 *            The department whose configuration is read
	 * @return The configured content, or null if none is configured
	 */

	public String getContentConfiguration(String notifType, Long departmentID) throws Exception {
		DataObject notificationContentDO = getConfigEntryValues(notifType, departmentID);
		String content = null;

		if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			content = (String) notificationContentDO.getFirstValue("NotificationContent", "CONTENT");
		}
		return content;
	}

	/**
	 * Returns a data object holding the NotificationContent row whose NOTIFICATIONTYPE matches
	 * notifType. It is empty when the department has no configuration or when the lookup fails.
	 */
	public DataObject getConfigEntryValues(String notifType, Long departmentID) throws Exception {
		// This is built outside the try block, so a failure here propagates to the caller instead
		// of being swallowed.
		DataObject dObject = DataAccess.constructDataObject();
		try {
			DataObject notificationContentDO = null;
			ResourcesUtil resUtil = ResourcesUtil.getInstance();
			notificationContentDO = resUtil.getNotificationContentDO(departmentID);
			Row newRow;
			if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
				Criteria criteria = new Criteria(new Column("NotificationContent", "NOTIFICATIONTYPE"), notifType,
						2);
				newRow = notificationContentDO.getRow("NotificationContent", criteria);

				// Any exception raised while reading the configuration is printed and swallowed.
				// The method then returns the empty data object built above, never null, so the
				// subject and content getters return null instead of failing.
				dObject.addRow(newRow);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dObject;
	}

/**
* @param optionType
* 		The option name to map to a column
**/
	public static String getColumnForOption(String optionType) {
		// Shorthand for a null resetUrl, with both the conversation and notification flags off.
		return getColumnForOption(optionType, null);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
**/
	public static String getColumnForOption(String optionType, String resetUrl) {
		// Leaves the conversation and notification flags off.
		return getColumnForOption(optionType, resetUrl, false);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
* @param isConversation
* 		Whether the column is taken from the conversation tables
**/
	public static String getColumnForOption(String optionType, String resetUrl, boolean isConversation) {
		// Leaves the notification flag off.
		return getColumnForOption(optionType, resetUrl, isConversation, false);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
* @param isConversation
* 		Whether the column is taken from the conversation tables
* @param isNotification
* 		Whether the created date is taken from the notification
**/
	public static String getColumnForOption(String optionType, String resetUrl, boolean isConversation,
			boolean isNotification) {

		// optionType must be non-null; every branch calls a method on it first.
		if (optionType.equals("ContactName")) {
			return "AaaUser.FIRST_NAME";
		} else if (optionType.equals("AccountManager")) {
			return "AccManager.FIRST_NAME";
		} else if (optionType.equals("LoginName")) {
			return "AaaLogin.NAME";
		} else if (optionType.equals("LoginPassword")) {

			return "AaaPassword.PASSWORD";
		} else if (optionType.equals("RequestId")) {
			// The conversation flag selects Conversation tables only for RequestId, CreatedDate,
			// Description and Cc. Every other option ignores it.
			if (isConversation) {
				return "Conversation.WORKORDERID";
			} else {
				return "WorkOrder.WORKORDERID";
			}
		} else if (optionType.equals("CreatedDate") || optionType.equals("RequestCreatedTime")) {
			// The conversation column wins over the notification date when both flags are true.
			if (isConversation) {
				return "Conversation.CREATEDTIME";
			} else if (isNotification) {
				return "Notification.NOTIFICATIONDATE";
			}
			return "WorkOrder.CREATEDTIME";
		} else if (optionType.equals("DueResponseTime")) {
			return "WorkOrder.FR_DUETIME";
		} else if (optionType.equals("DueByDate")) {
			return "WorkOrder.DUEBYTIME";
		} else if (optionType.equals("Title")) {
			return "WorkOrder.TITLE";
		} else if (optionType.equals("RequestSubject")) {
			return "WorkOrder.TITLE";
		} else if (optionType.equals("Description")) {
			if (isConversation) {
				return "ConversationDescription.DESCRIPTION";
			} else {
				return "WorkOrderToDescription.FULLDESCRIPTION";
			}
		} else if (optionType.equals("Status")) {
			return "StatusDefinition.STATUSNAME";
		} else if (optionType.equals("Priority")) {
			return "PriorityDefinition.PRIORITYNAME";
		} else if (optionType.equals("Mode")) {
			return "ModeDefinition.MODENAME";
		} else if (optionType.equals("Level")) {
			return "LevelDefinition.LEVELNAME";
		} else if (optionType.equals("Category")) {
			return "CategoryDefinition.CATEGORYNAME";
		} else if (optionType.equals("SubCategory")) {
			return "SubCategoryDefinition.NAME";
		} else if (optionType.equals("Item")) {
			return "ItemDefinition.NAME";
		} else if (optionType.equals("Group")) {
			return "QueueDefinition.QUEUENAME";
		} else if (optionType.equals("ContactMobile")) {
			return "UserContactInfo.MOBILE";
		} else if (optionType.equals("RequesterDepartment")) {
			return "DepartmentDefinition.DEPTNAME";
		} else if (optionType.equals("Resolution")) {
			return "RequestResolution.RESOLUTION";
		} else if (optionType.equals("SLAName")) {
			return "SLADefinition.SLANAME";
		} else if (optionType.equals("Resolution")) {
			return "RequestResolution.RESOLUTION";
		} else if (optionType.equals("SupportRep")) {
			return "AaaOwner.FIRST_NAME";
		} else if (optionType.equals("TargetBU")) {
			return "Department.DEPARTMENTNAME";
		} else if (optionType.equals("TechPhone")) {
			return "TechContactInfo.LANDLINE";
		} else if (optionType.equals("TechMobile")) {
			return "TechContactInfo.MOBILE";
		} else if (optionType.equals("AccountName")) {
			return "AaaOrganization.NAME";

		} else if (optionType.equals("SubAccountName")) {
			return "SubAccName.NAME";
		} else if (optionType.equals("AccountURL")) {
			return "OrgContactInfo.WEB_URL";
		} else if (optionType.equals("AccountEmail")) {
			return "OrgContactInfo.EMAILID";
		} else if (optionType.equals("AccountFax")) {
			return "OrgContactInfo.FAX";
		} else if (optionType.equals("AccountPhone")) {
			return "OrgContactInfo.LANDLINE";
		} else if (optionType.equals("DoorNo")) {
			return "AaaPostalAddress.DOOR_NO";
		} else if (optionType.equals("Street")) {
			return "AaaPostalAddress.STREET";
		} else if (optionType.equals("LandMark")) {
			return "AaaPostalAddress.LANDMARK";
		} else if (optionType.equals("City")) {
			return "AaaPostalAddress.CITY";
		} else if (optionType.equals("State")) {
			return "AaaPostalAddress.STATE";
		} else if (optionType.equals("Country")) {
			return "AaaPostalAddress.COUNTRY";
		} else if (optionType.equals("ZipCode")) {
			return "AaaPostalAddress.POSTALCODE";
		} else if (optionType.equals("OrgName")) {
			return "Organization.NAME";
		} else if (optionType.equals("OrgDoorNo")) {
			return "OrgPostalAddess.DOOR_NO";
		} else if (optionType.equals("OrgStreet")) {
			return "OrgPostalAddess.STREET";
		} else if (optionType.equals("OrgLandMark")) {
			return "OrgPostalAddess.LANDMARK";
		} else if (optionType.equals("OrgCity")) {
			return "OrgPostalAddess.CITY";
		} else if (optionType.equals("OrgState")) {
			return "OrgPostalAddess.STATE";
		} else if (optionType.equals("OrgCountry")) {
			return "OrgPostalAddess.COUNTRY";
		} else if (optionType.equals("OrgZipCode")) {
			return "OrgPostalAddess.POSTALCODE";
		} else if (optionType.equals("OrgEmail")) {
			return "org_aaacontact.EMAILID";
		} else if (optionType.equals("OrgPhone")) {
			return "org_aaacontact.LANDLINE";
		} else if (optionType.equals("OrgFax")) {
			return "org_aaacontact.FAX";
		} else if (optionType.equals("OrgUrl")) {
			return "org_aaacontact.WEB_URL";
		} else if (optionType.equals("Notes")) {
			return "Notes.NOTESTEXT";
		} else if (optionType.equals("NoteCreatedDate")) {
			return "Notes.NOTESDATE";
		} else if (optionType.equals("ProductName")) {
			return "ComponentDefinition.COMPONENTNAME";
		} else if (optionType.equals("ProductType")) {
			return "ComponentType.COMPONENTTYPENAME";
		} else if (optionType.equals("PartNo")) {
			return "ComponentDefinition.PARTNO";
		} else if (optionType.equals("WarrantyPeriod")) {
			return "Customer_Product.WARRANTY_PERIOD";
		} else if (optionType.equals("No.ofunits")) {
			return "Customer_Product.NO_OF_UNITS";
		} else if (optionType.equals("Discount")) {
			return "Customer_Product.DISCOUNT";
		} else if (optionType.equals("NetPrice")) {
			return "Customer_Product.NET_SP";
		} else if (optionType.equals("DateOfSale")) {
			return "Customer_Product.SOLD_DATE";
		} else if (optionType.equals("TaxRate")) {
			return "Customer_Product.TAX_RATE";
		} else if (optionType.equals("Comments")) {
			return "Customer_Product.COMMENTS";
		} else if (optionType.equals("UnitPrice")) {
			return "Customer_Product.UNIT_PRICE";
		} else if (optionType.equals("RequestApprovalStatus")) {
			return "ApprovalStatusDefinition.STATUSNAME";
		} else if (optionType.equals("ContactEmail")) {
			return "UserContactInfo.EMAILID";
		}else if (optionType.equals("ContactPhone")) {
			return "UserContactInfo.LANDLINE";
		} else if (optionType.equals("RequestAge")) {
			return "RequestAging.REQUESTCLOSINGDAYS";
		} else if (optionType.indexOf("UDF_CHAR") == 0 || optionType.indexOf("UDF_LONG") == 0
				|| optionType.indexOf("UDF_DATE") == 0) {
			
			return "WorkOrder_Fields." + optionType;
		}
		 else if (optionType.equals("BackUpSupportRep")) {
			return "NotifiedSupportReps.FIRST_NAME";
		} else if (optionType.equals("Contract Name")) {
			return "ServiceCTR.CONTRACTNAME";
		} else if (optionType.equals("Contract Number")) {
			return "ServiceCTR.CONTRACTNUMBER";
		} else if (optionType.equals("Account Name")) {
			return "AaaOrganization.NAME";
		} else if (optionType.equals("Support Plan")) {
			return "SupportPlanDefinition.SUPPORTPLANNAME";
		} else if (optionType.equals("SupportPlanType")) {
			return "SupportPlanTypeDefinition.SUPPORTPLANTYPENAME";
		} else if (optionType.equals("Active From")) {
			return "ServiceCTRInfo.FROM_DATE";
		} else if (optionType.equals("Active Till")) {
			return "ServiceCTRInfo.TO_DATE";
		} else if (optionType.equals("Hours Spent")) {
			return "ServiceCTRInfo.HOURS_USED";
		} else if (optionType.equals("Hours Remaining")) {
			return "ServiceCTRInfo.HOURS_REMAINING";
		} else if (optionType.equals("Incident Spent")) {
			return "ServiceCTRInfo.INCIDENT_USED";
		} else if (optionType.equals("Incident Remaining")) {
			return "ServiceCTRInfo.INCIDENT_REMAINING";
		} else if (optionType.contains("_Table#")) {
			String[] tabColNames = optionType.split("_Table#");
			String tableName = tabColNames[0];
			String columnName = tabColNames[1];
			// A table name outside these five falls out of the if-chain to the final return, so
			// the whole option string comes back unchanged.
			if (tableName.equals("Requester_Fields")) {
				return "Requester_Fields." + columnName;
			} else if (tableName.equals("Customer_Fields")) {
				return "Customer_Fields." + columnName;
			} else if (tableName.equals("GlobalAccount_Fields")) {
				return "GlobalAccount_Fields." + columnName;
			} else if (tableName.equals("GlobalContact_Fields")) {
				return "GlobalContact_Fields." + columnName;
			} else if (tableName.equals("Product_Fields")) {
				return "Product_Fields." + columnName;
			}
		} else if (optionType.equals("ResetPassword")) {
			// Returns the URL behind the same "_Table#" marker, not a column. The one- and
			// two-argument overloads can pass a null resetUrl, and string concatenation then gives
			// "_Table#null".
			return "_Table#" + resetUrl;
		} else if (optionType.equals("APIName") || optionType.equals("APIUser")) {
			return "AaaUser.FIRST_NAME";
		} else if (optionType.equals("APIKey")) {
			return "SRepKeyInfo.SREPAPIKEY";
		}
		else if (optionType.equals("TaskTitle")) {
			return "ActivityDefinition.TITLE";
		}
		else if (optionType.equals("Assignedby_user")) {
			return "actCR.FIRST_NAME";
		}
		else if (optionType.equals("AssociatedTo")) {
			return "ActivityDefinition.ASSOCIATED_KEY";
		}
		else if (optionType.equals("StartDate")) {
			return "TaskDefinition.STARTTIME";
		}
		else if (optionType.equals("EndDate")) {
			return "TaskDefinition.DUEBYTIME";
		}
		else if (optionType.equals("TaskDescription")) {
			return "ActivityDefinition.DESCRIPTION";
		}
		else if (optionType.equals("TaskStatus")) {
			return "ActivityStatus.STATUSNAME";
		}
		else if (optionType.equals("EventTitle")) {
			return "ActivityDefinition.TITLE";
		}
		else if (optionType.equals("EventStartDate")) {
			return "EventDefinition.STARTTIME";
		}
		else if (optionType.equals("EventEndDate")) {
			return "EventDefinition.ENDTIME";
		}
		else if (optionType.equals("Location")) {
			return "EventDefinition.LOCATION";
		}
		else if (optionType.equals("EventDescription")) {
			return "ActivityDefinition.DESCRIPTION";
		}
		else if (optionType.equals("To")) {
			return "WorkOrder_Recipients.To";
		}
		else if (optionType.equals("Cc")) {
			if (isConversation) {
				return "Conversation_Recipients.Cc";
			}
			else {
				return "WorkOrder_Recipients.Cc";
			}
			
		}
		else if (optionType.equals("Comment")) {
			return "WorkOrderStates.RESOLUTION_COMMENTS";
		}
		else if (optionType.equals("SentOn")) {
			return "WorkOrder.COMPLETEDTIME";
		}
		 else if (optionType.equals("RequestClosedOn")) {
			return "WorkOrder.COMPLETEDTIME";
		} else if (optionType.equals("AnsweredOn")) {
			return "SurveyPerRequestExt.CREATEDTIME";
		} else if (optionType.equals("Rating")) {
			return "SurveyPerRequestExt.OVERALLRATING";
		} else if (optionType.equals("SatisfactionLevel")) {
			return "SurveyPerRequest.SURRESULT";
		} else if (optionType.equals("SurveyComments")) {
			return "SurveyPerRequestExt.COMMENTS";
		}
		else if (optionType.equals("ContactJobTitle")){
			return "SDUser.JOBTITLE";
		}
		else if (optionType.equals("TechJobTitle")){
			return "SDOwner.JOBTITLE";
		}
		else if (optionType.equals("CreatedBy")) {
			return "AaaCreator.FIRST_NAME";
		}
		// Unrecognised options are returned as they are, so callers receive the option name itself
		// rather than null.
		return optionType;

	}

/**
* Checks whether an e-mail alert to the user for the particular activity is enabled or not.
* @param mailParameter The activity, for which the notification has to be sent.
* @return Returns true if the e-mail notification is enabled, false otherwise.
* @exception Exception if any operation is not permissible.
*/
	public boolean isNotificationEnabled(String mailParameter) throws Exception {
		// Uses the department from the current context. Callers that know the department should
		// use the two-argument form.
		Long departmentID = ServiceDeskUtil.getInstance().getPresentDepartmentID();
		return isNotificationEnabled(mailParameter, departmentID);
	}

	/**
	 * Checks whether an e-mail alert to the user for the particular activity is enabled or not. 
	 * @param mailParameter The activity, for which the notification has to be sent.
	 * @param departmentID The department whose configuration is read.
	 * @return Returns true if the e-mail notification is enabled, false otherwise.
	 * @exception Exception if any operation is not permissible.
	 */
		public boolean isNotificationEnabled(String mailParameter, Long departmentID) throws Exception {
			boolean toReturn = false;
			String mailParameter1 = null;
			// The login-info activity is stored under a different notification type, so its name
			// is translated before the lookup. Every other name is looked up as given.
			if("EMail_Requester_On_Login_Info".equals(mailParameter))
			{
				mailParameter1 = "RequesterLogin_E-Mail";
			}
			else
			{
				mailParameter1 = mailParameter;
			}
			
			DataObject notificationContentDO = null;
			ResourcesUtil resUtil = ResourcesUtil.getInstance();
			notificationContentDO = resUtil.getNotificationContentDO(departmentID);
			logger.log(Level.FINE, "Data for Requester e mail notification : {0}", notificationContentDO);
			if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			// The cast unboxes to a primitive boolean, so a null ISENABLED value throws
			// NullPointerException here rather than reading as false.
			toReturn = (Boolean) notificationContentDO.getValue("NotificationContent", "ISENABLED", (new Criteria(new Column("NotificationContent","NOTIFICATIONTYPE"), mailParameter1, 0)));
			}
			else
				{
					toReturn = false;
				}
			
			

			return toReturn;
		}
		
		/**
		 * Checks whether email notification for queue associated requests is enabled
		 * @param mailParameter The name of the activity, for which the notification has to be sent.
		 * @param departmentID The department whose configuration is read.
		 * @return Returns true if the e-mail notification is enabled, false otherwise.
		 * @exception Exception if any operation is not permissible
		 */
		public boolean isNotificationEnabledForQueue(String mailParameter, Long departmentID) throws Exception {
			String mailParameter1 = null;
			
			// A null mailParameter throws NullPointerException here. Any name other than these two
			// leaves mailParameter1 null, and that null is passed on as the notification type.
			if(mailParameter.equals("EMail_Tech_On_UnpickedReqInQ"))
			{
				mailParameter1 = "UnpickedQueueReqTechNotify_E-Mail";
			}
			else if(mailParameter.equals("EMail_Tech_On_ReqAddToQ"))
			{
				mailParameter1 = "QueueReqTechNotify_E-Mail";
			}
			// Only the two queue activities are translated to their stored notification types; the
			// check itself is delegated unchanged.
			return this.isNotificationEnabled(mailParameter1, departmentID);
		}


}
