/*
 * Adds per-account notification switches to the default-configuration save. On save, execute first
 * copies the purchase-notification task's admin status onto the form's property22 and lets the
 * parent action save. It then collects which notification types have a request parameter present
 * and passes them to MSPDeskUtil as a bulk association for the session's account.
 * handleNotificationRow returns rows of those types as they are and sends all other rows to the
 * parent handler. The two static collections, filled once at class load, pair each notification
 * type with the form parameter that carries its checkbox.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.DefaultConfigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPDefaultConfigAction extends DefaultConfigAction
{

	public Long accountId=null;
	public String accId=null;
	public ArrayList notifyNamesListOn = new ArrayList();
	public Object[] accountIds = new Object[1];
	private static Logger logger= Logger.getLogger(MSPDefaultConfigAction.class.getName());
    /**
     * Maps a notification type to the request parameter that carries its checkbox; for example
     * "RequesterAck_E-Mail" is read from parameter "property20".
     */
    public static final HashMap<String, String> NOTIFYHASH = new HashMap<String, String>();
	/**
	 * Fixes the order in which execute checks the types; every entry added in the static block
	 * also has a key in NOTIFYHASH, so each lookup finds a parameter name.
	 */
	public static final ArrayList<String> NOTIFYLIST = new ArrayList<String>();


    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DefaultConfigForm dcf = (DefaultConfigForm) form;
		HttpSession session = request.getSession();
		// The account comes from the session attribute persistentAccountId as a string and falls
		// back to 0 when absent; a non-numeric value makes the Long constructor throw
		// NumberFormatException.
		String accId= (String)session.getAttribute("persistentAccountId");
		Long accountId;
		if(accId != null)
		{
			accountId = new Long(accId);
		}
		else
		{
			accountId = new Long("0");
		}
		request.getParameter("defModule");
        	dcf.getSubmit();

		if("save".equals(request.getParameter("mode")))
		{
			// Only on save, the scheduled task's ADMIN_STATUS drives property22 before the parent
			// saves: 3 turns it on, 4 clears it, and any other value keeps what was submitted. An
			// empty result or a missing Task_Input table skips this step.
			DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");
			if(!doObject.isEmpty() && doObject.containsTable("Task_Input"))
			{
				Integer operStatus= (Integer)doObject.getFirstValue("Task_Input","ADMIN_STATUS");
				if(operStatus.intValue() == 3)
				{
					dcf.setProperty22("on");
				}
				else if(operStatus.intValue() == 4)
				{
					dcf.setProperty22(null);
				}
			}

		}


        	// The parent runs between the two save-only blocks: property22 must be set before this
        	// call for the parent to see it, and the bulk association below runs after the
        	// parent's save.
        	ActionForward forward = super.execute(mapping, dcf, request, response);

		/*
		 * To set the new NOTIFICATIONRULE attributes like SupportED Editor/Requester and other update actions other than Added / Deleted
		 */
		if("save".equals(request.getParameter("mode"))) {

			ArrayList notifyNamesListOn = new ArrayList();
			Object[] accountIds = new Object[1];
			int notifyListSize = NOTIFYLIST.size();
			// A type counts as on when its mapped parameter is present at all, since unchecked
			// boxes send nothing; for example, if only emailReqOnUpdate and waitingEditor arrive,
			// the list becomes ["RequesterUpdate_E-Mail", "Auto_IM_RequestWaiting_Editor"].
			for( int i= 0; i< notifyListSize; i++) {
				String notifyName = NOTIFYLIST.get(i);
				String notificationName = NOTIFYHASH.get(notifyName);
				String isChecked =  request.getParameter(notificationName);
				if(isChecked != null) {
					notifyNamesListOn.add(notifyName);
				}
			}

			int onSize = notifyNamesListOn.size();

			String[] notifyNamesArrayOn = new String[onSize];
			System.arraycopy(notifyNamesListOn.toArray(),0,notifyNamesArrayOn,0,onSize);
			accountIds[0]= accountId;
			// Only the checked types are sent, together with the single account id, in
			// "bulkassociate" mode; when nothing is checked an empty array is passed.
			MSPDeskUtil.getInstance().updateNotificationStatus(notifyNamesArrayOn,accountIds,"bulkassociate");
			notifyNamesListOn.clear();
 		}
		return forward;
    }

    @Override
    protected Row handleNotificationRow(Row currRow, HttpServletRequest request) throws Exception {
     		// Types listed in NOTIFYLIST skip the parent's row handling, because execute sets
     		// their state through the bulk association instead.
     		String notificationName = (String)currRow.get("NOTIFICATIONTYPE");


			if(NOTIFYLIST.contains(notificationName)) {
				return currRow;
			}
			else {
				return super.handleNotificationRow(currRow,request);
			}

    }

	/**
	 * Builds two parallel strings in the map's key iteration order, ending each entry with
	 * "#----#", so the n-th key lines up with the n-th value; {5:"North"} gives "5#----#" and
	 * "North#----#", and an empty map gives two empty strings.
	 */
	protected void setValuesInRequest(HttpServletRequest request, HashMap allAccounts,String keyName,String valueName)throws Exception
	{
		String SEPARATOR = "#----#";
		Iterator account = allAccounts.keySet().iterator();
		StringBuffer key=new StringBuffer();
		StringBuffer value=new StringBuffer();
					
		while(account.hasNext())
		{
			Object accountId = account.next();
			key.append(accountId);
			key.append(SEPARATOR);
			Object accountName = allAccounts.get(accountId);
			value.append(accountName);
			value.append(SEPARATOR);
		}
		request.setAttribute(keyName,key.toString());
		request.setAttribute(valueName,value.toString());
	}

	/**
	 * Runs once at class load; a new notification type needs an entry in both NOTIFYHASH and
	 * NOTIFYLIST.
	 */
	static
	{
		NOTIFYHASH.put("RequesterLogin_E-Mail","emailReqOnLoginInfo");
		NOTIFYHASH.put("RequesterAck_E-Mail","property20");
		NOTIFYHASH.put("RequesterAck_Thread_E-Mail","emailReqOnThread");
		NOTIFYHASH.put("RequesterUpdate_E-Mail","emailReqOnUpdate");
		NOTIFYHASH.put("RequestResolved_E-Mail","emailRequesterOnResolved");
		NOTIFYHASH.put("RequesterInfo_E-Mail","property15");
		NOTIFYHASH.put("EmailCCUsers_NewRequest_E-Mail","emailCCUserRecReceived");
		NOTIFYHASH.put("EmailCCUsers_ReqResolved_E-Mail","emailCCUserRecResolved");
		NOTIFYHASH.put("EmailCCUsers_ReqClosed_E-Mail","emailCCUserRecClosed");
		NOTIFYHASH.put("EmailCCUsers_ReqReply_E-Mail","emailCCReqReply");
		NOTIFYHASH.put("RequestAssignReqrNotify_E-Mail","emailReqOnAssignTech");
		//IM
		NOTIFYHASH.put("Auto_IM_RequestWaiting_Editor","waitingEditor");
		NOTIFYHASH.put("Auto_IM_RequestWaiting_Requester","waitingRequester");
		NOTIFYHASH.put("Auto_IM_RequestUpdated_Requester","updatedRequester");
		NOTIFYHASH.put("Auto_IM_RequestWaiting_Requester_EditorModified","modifiedRequester");
		NOTIFYHASH.put("Auto_IM_RequestWaiting_EditorCancelled","cancelledEditor");
		NOTIFYHASH.put("Auto_IM_RequestWaiting_EditorModified","modifiedEditor");

		NOTIFYHASH.put("Notify_Req_On_Tech_Thread_E-Mail","notifyReqOnTechMail");
		NOTIFYHASH.put("Share_User_E-Mail","emailShareUser");


		NOTIFYLIST.add("RequesterLogin_E-Mail");
		NOTIFYLIST.add("RequesterAck_E-Mail");
		NOTIFYLIST.add("RequesterAck_Thread_E-Mail");
		NOTIFYLIST.add("RequesterUpdate_E-Mail");
		NOTIFYLIST.add("RequestResolved_E-Mail");
		NOTIFYLIST.add("RequesterInfo_E-Mail");
		NOTIFYLIST.add("EmailCCUsers_NewRequest_E-Mail");
		NOTIFYLIST.add("EmailCCUsers_ReqResolved_E-Mail");
		NOTIFYLIST.add("EmailCCUsers_ReqClosed_E-Mail");
		NOTIFYLIST.add("EmailCCUsers_ReqReply_E-Mail");
		NOTIFYLIST.add("RequestAssignReqrNotify_E-Mail");
		//IM
		NOTIFYLIST.add("Auto_IM_RequestWaiting_Editor");
		NOTIFYLIST.add("Auto_IM_RequestWaiting_Requester");
		NOTIFYLIST.add("Auto_IM_RequestUpdated_Requester");
		NOTIFYLIST.add("Auto_IM_RequestWaiting_Requester_EditorModified");
		NOTIFYLIST.add("Auto_IM_RequestWaiting_EditorCancelled");
		NOTIFYLIST.add("Auto_IM_RequestWaiting_EditorModified");

		NOTIFYLIST.add("Notify_Req_On_Tech_Thread_E-Mail");
		NOTIFYLIST.add("Share_User_E-Mail");

	}

}
