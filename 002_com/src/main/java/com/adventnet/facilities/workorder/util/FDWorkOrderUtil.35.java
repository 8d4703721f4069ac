package com.adventnet.facilities.workorder.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class FDWorkOrderUtil {

	private FDHdServiceDeskUtil sdUtil = null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription, String closeAccepted, String closeComment, String userClosed) throws Exception {
		logger.log(Level.FINE,"WorkOrderUtil >> closeRequest");
		try {
			Long statClosed = sdUtil.getStatusID("Closed");
			SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("WorkOrder"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "*"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
			// the given request, only if it is not closed yet
			Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestID, 0);
			criteria = criteria.and(new Criteria(Column.getColumn("WorkOrderStates", "STATUSID"), statClosed, 1));
			sqImpl.setCriteria(criteria);
			String[] baseColumns = { "WORKORDERID" };
			String[] refColumns = { "WORKORDERID" };
			Join j = new Join("WorkOrder", "WorkOrderStates", baseColumns, refColumns, 2);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in CloseRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = DataAccessUtil.getInstance().get(sqImpl);
			
			// No row means the request does not exist or is already closed.
			if (woDO.containsTable("WorkOrder")) {
				Row woRow = woDO.getRow("WorkOrder");
				long createdTime = ((Long) woRow.get("CREATEDTIME")).longValue();
				long compTime = System.currentTimeMillis();
				// This completion time is also the end point for the time spent on the request.
				woRow.set("COMPLETEDTIME", new Long(compTime));
				Long siteId = ((Long) woRow.get("SITEID"));				
				Row wosRow = woDO.getRow("WorkOrderStates");
				// Keep the status read here before it is overwritten with Closed. It is passed as
				// the previous status to updateStatus4ThdReqs.
				String statusID = ((Long) wosRow.get("STATUSID")).toString();
				// A status that stops the clock is unheld before the time spent is computed.
				if (sdUtil.getStatusStopClock(new Long(statusID))) {
					requestHoldOperation(woDO, "unhold", null, statClosed.toString());
				}
				long timeSpentOnReq = getInstance().getTimeSpentOnReq(createdTime, compTime, new Long(requestID), siteId);
				logger.log(Level.FINE,"timeSpentOnReq " + timeSpentOnReq);
				woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
				wosRow.set("STATUSID", statClosed);
				// Null, empty or the text "null" all store "NO". Any other value is uppercased, so
				// "yes" becomes "YES".
				if((closeAccepted == null) || (closeAccepted.equalsIgnoreCase("null")) || (closeAccepted.equals(""))){
					wosRow.set("CLOSEACCEPTED", "NO");
				}
				else{
					wosRow.set("CLOSEACCEPTED", closeAccepted.toUpperCase());
				}
				// The same three empty forms store an empty comment.
				if((closeComment == null) || (closeComment.equalsIgnoreCase("null")) || (closeComment.equals(""))){
					wosRow.set("CLOSE_COMMENTS", "");
				}
				else{
					wosRow.set("CLOSE_COMMENTS", closeComment);
				}	
				Long closedstatusId = new Long(HdServiceDeskUtil.getInstance().getStatusID("Closed").toString());				
				// History is built from the changed rows before saving, but added only after the
				// update succeeds. A null result adds no history.
				DataObject histDO = createHistory(woDO, loggedUserID, "CLOSE", closedstatusId, closeDescription);
				wosRow.set("STATUSID", statClosed);				
				woDO.updateRow(wosRow);
				FDResourcesUtil.getInstance().update(woDO);
				logger.log(Level.FINE,"Request {0} closed Successfully ", requestID); 
				if (histDO != null) {
					FDResourcesUtil.getInstance().add(histDO);
				}else {
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID), new Long(statusID), loggedUserID, statClosed.toString());			
				logger.log(Level.FINE,"userClosed is {0}", userClosed);
				// The requester-info notice is skipped only when userClosed is "true". The
				// technician notice, the requester-update notice and the survey always go out.
				if ((userClosed == null) || (!userClosed.equals("true"))) {
					notifyOnRequest((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"), "RequesterInfo", null);
                }
                notifyOnRequest((Long) woRow.get("WORKORDERID"), null, "RequestCloseTechNotify",  null);
                notifyOnRequest((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"),"RequesterUpdate", null);
                sendUserSurvey((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"), protocol);
			} else {
				logger.log(Level.FINE,"request ID {0} already seems to be closed or is in inconsistant state ", requestID);
			}
		} catch (Exception cre) {
			// The exception is logged and then rethrown, so the caller still sees the original
			// exception.
			logger.log(Level.SEVERE,"WorkOrderUtil >> closeRequest >> Exception occured while closing the request ",cre);
			throw cre;
		}
		// Returns true even when no open request matched and nothing was changed.
		return true;
	}

	public ArrayList getRequesterFieldDetails(Long requesterId, ArrayList udfFields, HttpServletRequest request) throws Exception {
		SDResourceBundle bnd = new  SDResourceBundle(request);
		DataObject contactDO = getRequesterContactDO(requesterId);
		Long dID = null;
		String department = null;
		if(contactDO.containsTable("UserDepartment")){
		   dID = (Long) contactDO.getFirstValue("UserDepartment","DEPTID");
		   department = (String) contactDO.getFirstValue("DepartmentDefinition", "DEPTNAME");
		}
		// Without a department the id defaults to 0 and the name stays null.
		if(dID == null)
		   dID = new Long("0");
		String requesterName = sdUtil.getUserName(requesterId, contactDO);
		// The requester's name is also stored as a request attribute.
		request.setAttribute("REQUESTERNAME", requesterName);
		ArrayList fields = new ArrayList();
		fields.add(new FDFieldDetail("REQUESTERID", bnd.getString("sdp.leftpanel.quickcreate.requestername"),                                        requesterId,                                        requesterName,true));
		fields.add(new FDFieldDetail("EMAILID", bnd.getString("sdp.requests.viewrequest.emailaddress"), "_", sdUtil.getUserEMailID(requesterId, contactDO),true));
		fields.add(new FDFieldDetail("CONTACTNUMBER", bnd.getString("sdp.requests.viewrequest.contactnumber"), "_", sdUtil.getUserContactNumber(requesterId, contactDO),true));
		fields.add(new FDFieldDetail("MOBILENO", bnd.getString("sdp.requests.viewrequest.mobilenumber"), "_",  sdUtil.getUserMobileNo(requesterId,contactDO),true));
		fields.add(new FDFieldDetail("DEPARTMENTID",bnd.getString("sdp.admin.technician.listview.department"), dID, department, true));
		if (udfFields != null) {
			for (int cnt = 0; cnt < udfFields.size(); cnt++) {
				// Each entry is read by position: 0, 1, 2 and 3 always, and 4 as the option list
				// only for "Pick List".
				ArrayList dets = (ArrayList) udfFields.get(cnt);
				if (dets.get(3).toString().equals("Pick List")) 				
				  fields.add(new FDFieldDetail((String) dets.get(2),(String) dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(),(ArrayList) dets.get(4)));
				else 
				  fields.add(new FDFieldDetail((String) dets.get(2),(String) dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(), null));
			}
		}
		return fields;
	}
			

	public Boolean updateRequest(String requestID, ActionForm form, HttpServletRequest request, Boolean isBulkEdit) throws ServiceDeskException {
		// The short form passes false for the extra flag.
		return updateRequest(requestID, form, request, isBulkEdit, Boolean.valueOf(false));
	}		
	
}
