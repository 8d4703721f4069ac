/*
 * Runs the follow-up work after a note is added to, updated on or deleted from a request, and
 * looks up the details of a note's author. After an add it may set the request's responded and
 * last-update times, marks the request as having notes, writes a history entry and can repeat the
 * add on each linked request through the API. Updates and deletes also write history, and a delete
 * clears the has-notes flag once a fresh fetch finds no notes left. addNotesHistory is the path
 * all three share, and it reads the static woUtil helper, filling it in itself if no add has set
 * it yet.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.utils.EntityNameConstants;
import com.calvodex.sdpod.v3api.utils.NotesAPIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestNotesAPIUtil extends NotesAPIUtil
{
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static RequestNotesAPIUtil notesUtil = null;
	/**
	 * WorkOrderUtil handle shared by all callers; each add sets it, and addNotesHistory sets it if
	 * it is still null.
	 */
	private static WorkOrderUtil woUtil = null;

	private static Logger logger = Logger.getLogger(RequestNotesAPIUtil.class.getName());

	/**
	 * synchronized stops two threads making their first call at the same time from each building
	 * an instance.
	 */
	public synchronized static RequestNotesAPIUtil getInstance()
	{
	    if (notesUtil == null)
	    {
			notesUtil = new RequestNotesAPIUtil();
	    }
	    return notesUtil;
	}

	/**
	 * isTechnician and the request's has-notes value are unboxed in conditions, so neither may be
	 * null. The steps run in a fixed order (responded time, last-update time, has-notes flag,
	 * history, linked requests), so this request's history is saved before any linked-request add
	 * starts.
	 */
	public void postInvokeNotesAddition(WorkOrder requestObj, EntityBeanObject inputObject, Boolean isTechnician)
											throws Exception
	{
		Boolean markFirstResponse = inputObject.optBoolean("mark_first_response");
		Boolean addToLinkedRequests = inputObject.optBoolean("add_to_linked_requests");

		Long woID = requestObj.getId();
		Boolean hasNotes = requestObj.getHasNotes();
		woUtil = WorkOrderUtil.getInstance();
		// The responded time is set only for a technician who asked to mark the first response,
		// and only when WorkOrderUtil allows responded dates through notes for this request.
		if(markFirstResponse && isTechnician)
		{
			if(WorkOrderUtil.getInstance().canSupportRespondedDateThroNotes(requestObj.getWorkOrderID()))
			{
				woUtil.setRespondedTime( woID, System.currentTimeMillis() );
			}
		}

		if(isTechnician)
		{
			woUtil.setLastUpdateTimeInDB( woID , WorkOrderUtil.WOAction.TECH_NOTES);
		}
		// The flag is written only while it is false, which skips the update when the request
		// already shows notes.
		if(!hasNotes)
		{
			setHasNotes(woID,true);
		}

		addNotesHistory(requestObj,inputObject,null,"CREATE");

		if(isTechnician && addToLinkedRequests)
		{
			addNotesToLinkedRequests(requestObj, inputObject);
		}
	}

	/**
	 * Sets the SHOWNOTESTOTECH column of the WorkOrderStates row whose WORKORDERID equals woId.
	 */
	private void setHasNotes(Long woId, Boolean hasNotes) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl( "WorkOrderStates" );
		Criteria criteria = new Criteria( Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, QueryConstants.EQUAL );
		updateQuery.setCriteria(criteria);

		updateQuery.setUpdateColumn( "SHOWNOTESTOTECH", hasNotes);
		ResourcesUtil.getInstance().update(updateQuery);
	}

	public void postInvokeNotesUpdate(WorkOrder requestObj, EntityBeanObject inputObject, EntityBeanObject oldNoteObj) throws Exception
	{
		addNotesHistory(requestObj,inputObject,oldNoteObj,"UPDATE");
	}

	/**
	 * Lists the request's notes with a GET call on its notes URL. When that list comes back empty,
	 * it clears the has-notes flag. It then records a DELETE history entry for the given note.
	 */
	public void postInvokeNotesDelete(WorkOrder requestObj, EntityBeanObject notesObj) throws Exception
	{
		Long workorderID = requestObj.getId();
		String urlPath = "/requests/"+workorderID+"/notes";
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
		APIRequest apiRequest = SDPAPIUtil.invokeAPICall(EntityNameConstants.REQUEST_NOTE,null,EntityOperation.GET,null,navInfo,Boolean.valueOf(true),null);
        JSONArray notes  = apiRequest.er.getResultJSON(EntityOperation.GET).getJSONArray("notes");
        if(notes.length() == 0)
        {
        	setHasNotes(requestObj.getId(),false);
        }
        addNotesHistory(requestObj,notesObj,null,"DELETE");
	}

	/**
	 * Repeats the note add on each request that WorkOrderUtil reports as linked, sending the
	 * current user's id with every call. Nothing happens when the list is null or empty.
	 */
	private void addNotesToLinkedRequests(WorkOrder requestObj, EntityBeanObject inputObject) throws Exception
	{
		ArrayList linkedRequests = WorkOrderUtil.getInstance().getLinkedRequests(requestObj.getWorkOrderID());
		ArrayList failedList = new ArrayList();
		Long userId = HdServiceDeskUtil.getInstance().getUserId();
		if(linkedRequests != null && linkedRequests.size() != 0)
		{
			for(int i=0 ; i<linkedRequests.size() ; i++)
			{
				Long linkedRequestId = (Long)linkedRequests.get(i);
				String urlPath = "/requests/"+linkedRequestId+"/notes";
				NavigationInfo notesNavInfo = SDPAPIUtil.getNavigationInfo(urlPath);
				// The shared inputObject is changed in place before each call. The flag is set to
				// false so the nested add does not copy the note on again, and the request key is
				// removed.
				inputObject.put("add_to_linked_requests",false);
				inputObject.remove("request");

				APIRequest newRequest = SDPAPIUtil.invokeAPICall(EntityNameConstants.REQUEST_NOTE,null,EntityOperation.ADD,inputObject,notesNavInfo,null,Boolean.valueOf(false),userId,false,null);
				String statusCode = newRequest.er.getResultJSON(EntityOperation.ADD).getJSONObject("response_status").getString("status_code");
				// Only status code 4000 marks a linked request as failed, and other codes are not
				// counted. The failed ids are logged together in one message after the loop ends.
				if(statusCode.equals("4000"))
				{
					failedList.add(linkedRequestId);
				}
			}

			if(failedList.size() > 0)
			{
				logger.log(Level.SEVERE, "The technician does not have permission to access some of child requests.  Hence not adding notes to them : {0}",failedList);
			}
		}
	}


	/**
	 * The notification template of a request note's mentions.
	 */
	@Override
	public String getEmailNotificationTemplate()
	{
		return "Request_Notes_Mention";
	}

	public void notifyTechnicianForNotes(WorkOrder requestObj, Long noteId) throws Exception
	{
		// Notifies only when the request has a technician assigned; otherwise the call does
		// nothing.
		Long techId = requestObj.getTechnicianID();
		if(techId != null)
		{
			WorkOrderUtil.getInstance().notifyNotes(requestObj.getId(),techId);
		}

	}


	/**
	 * Builds and saves one history entry for a note operation, and the operation string is
	 * compared exactly against CREATE and UPDATE. oldDesc stays an empty string except on UPDATE,
	 * so for CREATE and DELETE the NOTE diff goes from that empty string to the given note's
	 * description.
	 */
	public DataObject addNotesHistory(WorkOrder requestObj, EntityBeanObject inputObject, EntityBeanObject oldNoteObj, String operation) throws Exception
	{
		Long workorderID = requestObj.getId();
		Long userID = HdServiceDeskUtil.getInstance().getUserId();
		String newDesc = inputObject.getString("description");
		String oldDesc = "";
		DataObject historyObj = DataAccessUtil.getInstance().constructDataObject();
		if (woUtil == null)
		{
			woUtil = WorkOrderUtil.getInstance();
		}
		// oldNoteObj is read only here, so callers may pass null for CREATE and DELETE.
		if("UPDATE".equals(operation))
		{
			oldDesc=oldNoteObj.getString("description");
		}
		// Unchanged description: no history rows are recorded
		if(newDesc!=null && oldDesc!=null && newDesc.equals(oldDesc))
		{
			// An empty DataObject is still passed to add, so the caller gets a result either way.
			// For example, an update from "Printer down" to "Printer down" records nothing, while
			// "Printer down" to "Printer fixed" records a history row and a NOTE diff.
			return ResourcesUtil.getInstance().add(historyObj);
		}
		Row historyRow = woUtil.createHistoryRow(workorderID, userID, operation);
		historyObj.addRow(historyRow);
		// The diff row is tied to its entry through the HISTORYID of the history row created just
		// above.
		historyObj.addRow( woUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", oldDesc, newDesc ) );
		if("CREATE".equals(operation))
		{
			Boolean markFirstResponse = inputObject.optBoolean("mark_first_response");
			// On CREATE with mark_first_response, a RESPONDEDTIME diff is also added, with "-" as
			// the old value and the current time in milliseconds as the new one.
			if ( markFirstResponse != null && markFirstResponse ) {
				historyObj.addRow( woUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "RESPONDEDTIME", "-", System.currentTimeMillis()+"") );
			}
		}
		return ResourcesUtil.getInstance().add(historyObj);
	}

	/**
	 * Removes the three control flags that postInvokeNotesAddition and addNotesHistory read from
	 * the note object.
	 */
	public void removeNoteStateEntries(EntityBeanObject noteObject)
	{
		noteObject.remove("notify_technician");
		noteObject.remove("mark_first_response");
		noteObject.remove("add_to_linked_requests");
	}

	/**
	 * Returns a user's details for a note convenience call, where convenienceOperationParam holds
	 * the user id. It first fetches the note using the caller's user id. When the note's
	 * created_by id equals the requested user id, the later user GET runs with skipAuth true;
	 * otherwise that flag stays false.
	 */
	public APIResult getUserDetail(APIRequest apiRequest) throws Exception
	{
		boolean skipAuth = false;
		EntityMessages entityMessages = new EntityMessages();
		EntityOrRelationshipResponse response = new EntityOrRelationshipResponse(EntityNameConstants.REQUEST_NOTE);
		// This is parsed before the try block, so a non-numeric parameter throws
		// NumberFormatException to the caller instead of being caught below.
		Long userId = new Long(apiRequest.convenienceOperationParam);

		try
		{
			NavigationInfo reqInfo = SDPAPIUtil.getNavigationInfo("/requests/"+apiRequest.navigationInfo.getParentId()+"/notes/"+apiRequest.entityId);
			APIRequest notesApiRequest = SDPAPIUtil.invokeAPICall(EntityNameConstants.REQUEST_NOTE, apiRequest.entityId, EntityOperation.GET, null,reqInfo, null, false, apiRequest.userId,false,null);
			response = notesApiRequest.er;
			JSONObject getJSON = response.getResultJSON(EntityOperation.GET);
			JSONObject noteDetail = getJSON.getJSONObject(EntityNameConstants.REQUEST_NOTE);
			JSONObject userDetail = noteDetail.getJSONObject("created_by");
			Long notesUserID = userDetail.getLong("id");

			// The details of the author of a note the caller can access are viewable without further authorization
			if(notesUserID.equals(userId))
			{
				skipAuth = true;
			}
		}
		catch (Exception ex)
		{
			// Any failure while fetching or reading the note is logged and ends the call, and the
			// result wraps whichever response was last assigned: the initial empty one or the note
			// call's.
			entityMessages.addFailure(ex);
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			return new APIResult(response);
		}

		response = new EntityOrRelationshipResponse(EntityNameConstants.USER);
		APIRequest newRequest = SDPAPIUtil.invokeAPICall(EntityNameConstants.USER,userId,EntityOperation.GET,null,null,null,skipAuth,apiRequest.userId,true,null);
		// The user data is read from the call's result field, not from its er field as in the note
		// fetch.
		JSONObject userJSON = newRequest.result.getResultJSON(EntityOperation.GET);
		response.setData(userJSON);

		return new APIResult(response);
	}
}
