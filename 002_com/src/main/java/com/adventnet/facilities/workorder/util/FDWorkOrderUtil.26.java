package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.facilities.utils.FDTechAutoAssignUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for work orders: sends request notifications, applies technician auto-assign, the
 * priority matrix and business rules.
 */
public class FDWorkOrderUtil {

	private FDHdServiceDeskUtil sdUtil = null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	public static String woCreated = "1";
	
	public String email = "E-Mail"; 
	public String sms = "SMS";

	/**
	 * Sends the configured notification for each enabled mode (E-Mail, then SMS). Exceptions never
	 * escape; they are logged and written to the Helpdesk error log. A null woDO is loaded from
	 * woID.
	 */
	public void notifyOnRequestSynchronous(Long woID, Long userID, String notify, DataObject woDO) {
		logger.log(Level.FINE,"in notifyOnRequestSynchronous: notify=" + notify+"   woID="+woID);
		// For requester, the notification type stored in the table is REQREPLY
		// For technicians it is REQTECH

		String messageID = null;
		String title = "";
		try {
			String notifyType = null;
			if (woDO == null) {
				woDO = getWorkOrderPersonality(woID);
			}
			if(!sdUtil.checkNotificationFilter(woDO)){
				logger.log(Level.FINE," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
				return;
			}
			Long queueId = null;
			Criteria crit = new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID"), woID, 0);
			DataObject queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", crit);
			if( ( ! queueDO.isEmpty() ) &&  queueDO.containsTable("WorkOrder_Queue") ){
				Row queueRow = queueDO.getFirstRow("WorkOrder_Queue");
				queueId = (Long)queueRow.get("QUEUEID");
			}			
			// A threaded child request records its notification against the original thread's
			// request ID rather than its own.
			Long orgThdID = checkThreadedChildReq(woID);
			if (orgThdID == null) {
				orgThdID = woID;
			}

			// A notify value not listed here leaves notifyType null, so the notification is stored
			// with a null type and response time is not updated.
			if (notify.equals("RequestResolved")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterInfo")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterAck")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterUpdate")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("Technician")) {
				notifyType = "REQTECH";
			} else if (notify.equals("TechIntimation")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequestReOpened")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequestCloseTechNotify")) {
				notifyType = "REQTECH";
			} else if (notify.equals("Technician_Thread")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequesterAck_Thread")) {
				notifyType = "REQREPLY";
			}

			logger.log(Level.FINE," notify " + notify);

			Vector modeVec = new Vector();
			modeVec.add("E-Mail");
			modeVec.add("SMS");

			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("Request",woID);
			DataObject dObject = DataAccessUtil.getInstance().get(sql);
			if (dObject.isEmpty()) {
				return;
			}

			for (int i = 0; i < modeVec.size(); i++) {

				String mode = (String) modeVec.get(i);
				Boolean notificationEnabled = checkNotifyEnabled(notify, mode);
				logger.log(Level.FINE," checkNotifyEnabled :" + notificationEnabled + "    userID="+userID);
				if (notificationEnabled) {

					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify + "_" + mode);
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);

					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify + "_" + mode);
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);

					String toAddress = null;
					Hashtable hash = new Hashtable();
					// With no userID, recipients are resolved only for TechIntimation and
					// RequestCloseTechNotify; for any other event toAddress stays null and nothing
					// is sent.
					if (userID != null) {
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					} else {
						Long escToID = null;

						if (notify.equals("TechIntimation")) {
							escToID = (Long)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "ESCALATETOID");
						}
						else if (notify.equals("RequestCloseTechNotify")) {
							// The escalation target comes from the E-Mail configuration even when
							// the current mode is SMS.
							DataObject notDO = FDNotificationUtil.getInstance().getNotificationDetails("RequestCloseTechNotify_E-Mail");
							escToID = (Long)notDO.getFirstValue("NotificationContent", "ESCALATETOID");
						}

						if (escToID != null) {
							logger.log(Level.FINE," escToID " + escToID);

							hash = FDNotificationFactory.getInstance().getUsersToNofity(escToID, mode);
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash " + hash);
							while (en.hasMoreElements()) {
								Long temp = (Long) en.nextElement();
								if (toAddress != null) {
									toAddress = toAddress + "," + (String) hash.get(temp);
								} else {
									toAddress = (String) hash.get(temp);
								}
							}
						}
					}

					logger.log(Level.FINE," toAddress " + toAddress + "\n content " + content);

					toAddress = FDServiceDeskUtil.getInstance().checkForIntelligentNotification(toAddress, notify, mode);

					logger.log(Level.FINE," toAddress after applying  checkForIntelligentNotification is "+toAddress);

					// A lone "," is treated as empty as well as null or "".
					if ((toAddress != null) && (!toAddress.equals("")) && (!toAddress.equals(","))) {

						// HTML is used only for E-Mail when HTML notifications are enabled;
						// otherwise E-Mail goes out as plain mail.
						if( sdUtil.isHtmlEnabledForNotification() && mode.equals("E-Mail") ){
							messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content, null, null, queueId);								
						}
						else if (mode.equals("SMS")) {
							messageID = FDNotificationFactory.getInstance().sendSMSNotification(toAddress, title, content);
						} else {
							messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, content, null, null, null, null, queueId,null);
						}
					}

					logger.log(Level.FINE," messageID " + messageID);

					if (messageID != null) {
						if (userID != null) {
							// updating notify table
							Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(userID, null, title, content, notifyType, messageID, toAddress);

							// update workorderToNotify table
							sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
						} else {
							// The notification row is stored against one user only: whichever key
							// the Hashtable enumeration yields last, and that order is not
							// defined.
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash " + hash);
							Long temp = null;
							while (en.hasMoreElements()) {
								temp = (Long) en.nextElement();
							}
							if (temp != null) {
								// updating notify table
								Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress);

								// update workorderToNotify table
								sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
							}
						}

						// Only requester-facing notifications (REQREPLY) update the work order's
						// response time.
						if (notifyType != null && notifyType.equals("REQREPLY")) {
							logger.log(Level.FINE,"updating response time for the workorder");
							updateWOResponseTime(woID);
						}

					}

				}
			}

		} catch (ServiceDeskException e) {
			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
			// Known mail error codes get a specific message; any other code keeps the generic one.
			if(errCode == 18010)
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			else if(errCode == 18011)
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			else if(errCode == 18012)
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			logger.log(Level.SEVERE,msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.", e);
			}
		} catch (Exception e) {

			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE,msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.", e);
			}
		}
	}
	
	/**
	 * Synchronized so that concurrent calls on this instance do not interleave round-robin
	 * assignment. Only the "Round Robin" model is acted on; any other model does nothing.
	 */
	public synchronized void applyTechAutoAssign(DataObject wodo ,String reqOperation) throws Exception{
		logger.log(Level.FINE, "Inside the applyTechAutoAssign method");
		if(canApplyTechAutoAssign(  wodo ,  reqOperation)){
			//Apply TAA based on model
			String model = FDTechAutoAssignUtil.getInstance().getTAAModel();
			if(model != null && model.equals("Round Robin"))
			{
				FDTechAutoAssignUtil.getInstance().applyRoundRobin(wodo);
			}
		}
		else{
			logger.log(Level.FINE, "TAA cannot be applied based on the configurations");
		}
	}
	
	/**
	 * True only when TAA is enabled, allowed for this operation, passes the apply-to check, and
	 * either exceptions are off or the request does not match the exception query.
	 */
	public boolean canApplyTechAutoAssign(DataObject wodo ,String reqOperation) throws Exception{
		
		if(FDTechAutoAssignUtil.getInstance().isTechAutoAssignEnabled() && FDTechAutoAssignUtil.getInstance().isTAAEnabledForThisOp(wodo, reqOperation)){
			if(FDTechAutoAssignUtil.getInstance().canDoTAAAfterApplyToCheck(wodo, reqOperation)){
				if(!FDTechAutoAssignUtil.getInstance().isTAAExceptionsAllowed()){
					logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","true");
					return true;
				}
				else{
					if(!reqMatchesException(wodo)){
						logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","true");
						return true;
					}
					// A request that matches the exception query is not auto-assigned. Its owner
					// still updates LAT on ADD, or on EDIT when the owner changed.
					Long ownerID = (Long)wodo.getRow("WorkOrderStates").get("OWNERID");
					Long oldOwnerID = (Long)wodo.getRow("WorkOrderStates").getOriginalValue("OWNERID");
					if(ownerID != null){
						if(reqOperation != null && reqOperation.equals("ADD")){
							FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(  ownerID);
						}
						else if(reqOperation != null && reqOperation.equals("EDIT") &&  !ownerID.equals(oldOwnerID) ){
							FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(  ownerID);
						}
					}
				}
			}
		}
		logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","false");
		return false;
	}
	
	/**
	 * The exception query ID is read from the cached GlobalConfig. If the row is missing, queryID
	 * stays null and the lookup fails. Any failure is caught and reported as no match.
	 */
	public boolean reqMatchesException(DataObject wodo){
		Criteria param_excepQid;
		Long queryID = null;
		boolean matches=false;
		try
        {
			param_excepQid=new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"TECHAUTOASSIGN",0);
			param_excepQid=param_excepQid.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"TAA_EXCEPTION_QUERYID",0));
			DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
			if(!globalConfigDO.isEmpty())
			{
				Row ExcQidRow = globalConfigDO.getRow("GlobalConfig",param_excepQid);
				if(ExcQidRow != null)
				{
					queryID =Long.parseLong((String)ExcQidRow.get("PARAMVALUE"));
				}
			}
			SelectQuery sq = QueryUtil.getSelectQuery(queryID);
			Criteria queryCriteria = sq.getCriteria();
			matches=matches(wodo, queryCriteria);
        }
		catch(Exception ex)
        {
            ex.printStackTrace();
            logger.log( Level.SEVERE, "Exception in reqMatchesException::{0}", ex);
        }
		logger.log(Level.FINE, "returning reqMatchesException {0}",matches);
		return matches;
	}
	
	/**
	 * Acts only when both impact and urgency are set. A matrix result of -1 means no entry for
	 * that pair.
	 */
	public void applyPriorityMatrix(DataObject woDO) throws Exception {

		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Long priorityID = (Long) wosRow.get("PRIORITYID");

		if ((wosRow.get("IMPACTID") != null) && (wosRow.get("URGENCYID") != null)) {
			Long temp = getPriorityFromMatrix((Long) wosRow.get("IMPACTID"), (Long) wosRow.get("URGENCYID"));
			if (temp.intValue() != -1) {
				// The matrix value is set when no priority exists. A differing priority is
				// replaced only when overriding the matrix is not allowed.
				if( (priorityID == null) || ((!priorityID.equals(temp)) && (!canOverRidePriorityMatrix())) ){
					wosRow.set("PRIORITYID", temp);
					woDO.updateRow(wosRow);
				}
			}
			else{
				// With no matrix entry, the priority is cleared unless overriding is allowed.
				if( !canOverRidePriorityMatrix() ){
					wosRow.set("PRIORITYID", null);
					woDO.updateRow(wosRow);
				}
			}
		}
	}

	public Hashtable applyBusinessRule(DataObject woDO) {
		// Defaults the operation to woCreated ("1").
		return applyBusinessRule(woDO, woCreated);
	}

	public Hashtable applyBusinessRule(DataObject woDO, String reqOperation) {

		logger.log(Level.FINE," Inside applyBusinessRule ");

		// Rules are matched against a clone so the requester and department rows added for
		// matching never enter woDO.
		DataObject dup_woDO = (DataObject) woDO.clone();

		try {
			String noneValue = "None";
			Hashtable ruleIDsToSendNotification = new Hashtable();
			ArrayList emailList= new ArrayList();
			ArrayList smsList= new ArrayList();

			Row woRow = woDO.getRow("WorkOrder");
			// A missing requester is looked up as ID 0.
			Long requesterID = (woRow.get("REQUESTERID") != null) ? ((Long) woRow.get("REQUESTERID")).longValue() : 0L;
			DataObject userDO = getRequesterContactDO(requesterID);

			if (userDO.containsTable("AaaContactInfo")) {
				Row row = userDO.getFirstRow("AaaContactInfo");
				dup_woDO.addRow(row);
			}

			if (userDO.containsTable("DepartmentDefinition")) {
				Row row = userDO.getFirstRow("DepartmentDefinition");
				dup_woDO.addRow(row);
			} else {
				// A requester without a department gets a "None" department so rules on department
				// name can still match.
				Row deptDefRow = new Row("DepartmentDefinition");
				deptDefRow.set("DEPTNAME", noneValue);
				dup_woDO.addRow(deptDefRow);
			}

			Long siteId = (woRow.get("SITEID") == null ) ? null : new Long(woRow.get("SITEID").toString());
			DataObject ruleDO = getBusinessRulesDO(siteId, reqOperation);

			Long matchID = null;
			Iterator itRule = ruleDO.getRows("RuleDefinition");
			Iterator itRuleSQ = ruleDO.getRows("Rule_SelectQuery");

			// The two iterators are advanced together. This assumes RuleDefinition and
			// Rule_SelectQuery rows come in the same order and number.
			while (itRule.hasNext()) {
				Row ruleRow = (Row) itRule.next();
				Row ruleSQRow = (Row) itRuleSQ.next();

				Long ruleID = (Long)ruleRow.get("RULEID");
				Boolean continueToNextBR = (Boolean)ruleRow.get("CONTINUETONEXTBR");
				Boolean overrideWOValues = (Boolean)ruleRow.get("OVERRIDEWOVALUES");
				Boolean notifyByEmail = (Boolean)ruleRow.get("NOTIFYBYEMAIL");
				Boolean notifyBySms = (Boolean)ruleRow.get("NOTIFYBYSMS");
				System.out.println("THE RULE ID THAT IS RETRIEVED " + ruleID);
				Long queryID = (Long) ruleSQRow.get("QUERYID");
				SelectQuery sq = QueryUtil.getSelectQuery(queryID.longValue());
				Criteria queryCriteria = sq.getCriteria();

				logger.log(Level.FINE," ruleID "+ruleID+" queryID "+queryID);
				logger.log(Level.FINE," queryCriteria "+queryCriteria);
				try {
					boolean aa = matchesRule(dup_woDO, queryCriteria);
					logger.log( Level.FINE,"  aa {0}", aa);
					if (aa) {
						matchID = ruleID;                
                        logger.log(Level.FINE," ruleID -----------> " + ruleID);                 
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE," Exception while trying to get the match rule, against the give workorder. ");
					e.printStackTrace();
				}

				if (matchID == null) {
					continue;
				} else {
					Row ruleWOS = ruleDO.getRow("Rule_WOStates", new Criteria(Column.getColumn("Rule_WOStates" ,"RULEID"), matchID, 0));
					ruleDO.getRow("Rule_WOFields", new Criteria(Column.getColumn("Rule_WOFields", "RULEID"), matchID, 0));
					Row wosRow = woDO.getFirstRow("WorkOrderStates");
					// Rule actions are written to woDO itself, not to the clone used for matching.
					updateActionValues(woDO, ruleWOS, wosRow, woRow,overrideWOValues);
					woDO.updateRow(wosRow);
					logger.log(Level.INFO, "woDO after BusinessRule::::::::::{0}", woDO);
					if(notifyByEmail)
	                {
	                	emailList.add(ruleID);
	                }
	                if(notifyBySms)
	                {
	                	smsList.add(ruleID);
	                }
					// Processing stops at the first matching rule unless it is marked to continue.
					// A null flag throws on unboxing, and the outer catch then makes the method
					// return null.
					if(!continueToNextBR)
					{
						logger.log(Level.FINE,"Continuous mode NOT set for BR "+ruleID+". Breaking the execution loop.");
						break;
					}
					logger.log(Level.FINE,"Continuous mode IS set for BR "+ruleID+". Continuing the execution loop.");
					matchID = null;
					dup_woDO = null;
					// The clone is rebuilt from the updated woDO so later rules match against the
					// values already applied.
					dup_woDO = (DataObject) woDO.clone();

					if (userDO.containsTable("AaaContactInfo")) {
						Row row = userDO.getFirstRow("AaaContactInfo");
						dup_woDO.addRow(row);
					}

					if (userDO.containsTable("DepartmentDefinition")) {
						Row row = userDO.getFirstRow("DepartmentDefinition");
						dup_woDO.addRow(row);
					} else {
						Row deptDefRow = new Row("DepartmentDefinition");
						deptDefRow.set("DEPTNAME", noneValue);
						dup_woDO.addRow(deptDefRow);
					}
				}
			}
			// Keys are "E-Mail" and "SMS" holding the matched rule IDs. The table is empty when no
			// matched rule notifies, and null is returned on failure.
			if(!emailList.isEmpty()){
				ruleIDsToSendNotification.put(email,emailList);
			}
			if(!smsList.isEmpty()){
				ruleIDsToSendNotification.put(sms,smsList);
			}
			return ruleIDsToSendNotification;

		} catch (Exception e) {
			logger.log(Level.SEVERE," Exception while trying to apply business rule on the request. ", e);
			e.printStackTrace();
		}
		return null;
	}
}
