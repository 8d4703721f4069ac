package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.form.FDAssetBookingForm;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private StringUtil strUtil = new StringUtil();
    private static Logger logger;

	private HdServiceDeskUtil sdUtil = null;

	public HashMap getMeetingDetails(Long mId, String loginUser) throws Exception {

		String tableName = "AssetBookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));

		HashMap meetingDetails = new HashMap();

		String[] col1 = { "ASSETID" };
		String[] col11 = { "RESOURCEID" };

		Join join = new Join(tableName, "Resources", col1, col11, 1);
		sq.addSelectColumn(new Column("Resources", "RESOURCEID"));
		sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));

		String[] col2 = { "ABID" };
		String[] col22 = { "ARDID" };

		Join join4 = new Join("AssetBookingDefinition", "AssetRequesterDetails", col2, col22, 1);
		sq.addSelectColumn(new Column("AssetRequesterDetails", "ARDID"));
		sq.addSelectColumn(new Column("AssetRequesterDetails", "REQUESTERID"));

		sq.addJoin(join);
		sq.addJoin(join4);

		Criteria c = new Criteria(new Column(tableName, "ABID"), mId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		String title = null;
		String agenda = null;
		String date = null;
		String startT = null;
		String endT = null;
		String uStartT = null;
		String uEndT = null;
		String name = null;
		String tempName = null;
		String inviteeId = null;
		String tempInviteeId = null;
		String roomName = null;
		String addtionalReq = null;
		Long tempId = null;
		Long mtId = null;
		Long roomId = null;
		Long meetingId = null;
		String canDelete = "false";
		Long notifyBefore = null;

		if (dObject.containsTable(tableName)) {
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				title = (String) row.get("BOOKINGTITLE");

				agenda = (String) row.get("DESCRIPTION");
				if (agenda != null) {
					if (agenda.equals("")) {
						agenda = "-";
					}
				}
				date = (String) row.get("DATE");
				date = date.replaceAll("_", "/");
				startT = (String) row.get("START_TIME");
				uStartT = startT;
				roomId = (Long) row.get("ASSETID");
				meetingId = (Long) row.get("ABID");
				notifyBefore = (Long) row.get("NOTIFICATIONBEFORE");

				endT = (String) row.get("END_TIME");
				uEndT = endT;
				if (startT.contains("_0")) {
					startT = startT.replaceAll("_0", ":00");
				} else {
					startT = startT.replaceAll("_5", ":30");
				}

				if (endT.contains("_0")) {
					endT = endT.replaceAll("_0", ":00");
				} else {
					endT = endT.replaceAll("_5", ":30");
				}

			}
		}

		if (dObject.containsTable("Resources")) {
			Iterator domains2 = dObject.getRows("Resources");

			while (domains2.hasNext()) {
				Row row2 = (Row) domains2.next();
				roomName = (String) row2.get("RESOURCENAME");
			}

		}

		Long reqId = null;
		String reqName = null;
		if (dObject.containsTable("AssetRequesterDetails")) {
			Iterator domains4 = dObject.getRows("AssetRequesterDetails");
			while (domains4.hasNext()) {
				Row row4 = (Row) domains4.next();
				reqId = (Long) row4.get("REQUESTERID");
				if (reqId.toString().equals(loginUser)) {
					canDelete = "true";
				}
				reqName = HdServiceDeskUtil.getInstance().getUserName(new Long(reqId.longValue()));
			}

		}

		meetingDetails.put("TITLE", title);
		meetingDetails.put("AGENDA", agenda);
		meetingDetails.put("DATE", date);
		meetingDetails.put("UPD_START_TIME", uStartT);
		meetingDetails.put("START_TIME", startT);
		meetingDetails.put("END_TIME", endT);
		meetingDetails.put("UPD_END_TiME", uEndT);
		meetingDetails.put("ROOM", roomName);
		meetingDetails.put("MID", meetingId);
		meetingDetails.put("ROOMID", roomId);
		meetingDetails.put("ADDT_REQ", addtionalReq);
		meetingDetails.put("NOTIFICATIONBEFORE", notifyBefore);
		meetingDetails.put("CANDELETE", canDelete);
		meetingDetails.put("REQUESTERID", reqId);
		meetingDetails.put("REQUESTERNAME", reqName);

		if (name != null) {
			if (!name.equals("null")) {
				meetingDetails.put("NAME", name);
			} else {
				meetingDetails.put("NAME", "-");
			}
		} else {
			meetingDetails.put("NAME", "-");
		}

		if (inviteeId != null) {
			if (!inviteeId.equals("null")) {
				meetingDetails.put("INVITEEID", inviteeId);
			} else {
				meetingDetails.put("INVITEEID", "-");
			}
		} else {
			meetingDetails.put("INVITEEID", "-");
		}

		return meetingDetails;
	}

	public ArrayList getBookingIdForAsset(Long fId, String bookingDate) throws Exception {

		String[] columns0 = { "ASSETID" };
		String[] columns00 = { "RESOURCEID" };
		String[] columns1 = { "RESOURCEID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AssetBookingDefinition"));
		Join join1 = new Join("AssetBookingDefinition", "Resources", columns0, columns00, 1);
		sqImpl.addSelectColumn(new Column("AssetBookingDefinition", "*"));
		sqImpl.addSelectColumn(new Column("Resources", "*"));

		sqImpl.addJoin(join1);

		Criteria c1 = new Criteria(new Column("AssetBookingDefinition", "DATE"), bookingDate, 0);
		sqImpl.setCriteria(c1);

		if (bookingDate.startsWith("0")) {
			System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
		} else {
			System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
		}
		ArrayList meetingIdList = new ArrayList();
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("AssetBookingDefinition")) {
			Iterator rows = compDO.getRows("AssetBookingDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				Long meetingId = (Long) row.get("ABID");
				meetingIdList.add(new Long(meetingId.longValue()));
			}
		}

		return meetingIdList;

	}

	public void cancelBookedAsset(Long mId) throws Exception {

		String userIdList = getAllUsersToBeNotified(mId, "room");
		HashMap meetingdetails = getBookingsAndAssetName(mId);
		Criteria c = new Criteria(new Column("AssetBookingDefinition", "ABID"), mId, 0);

		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetBookingDefinition", c);
		if (dO.containsTable("AssetBookingDefinition")) {
			Row rlRow = dO.getFirstRow("AssetBookingDefinition");
			ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
		}
		notifyOnCancellation(userIdList, meetingdetails);
		return;
	}

	public HashMap getBookingsAndAssetName(Long mId) throws Exception {

		String tableName = "AssetBookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ABID"));
		sq.addSelectColumn(new Column(tableName, "BOOKINGTITLE"));
		sq.addSelectColumn(new Column(tableName, "ASSETID"));
		String[] column1 = { "ASSETID" };
		String[] column11 = { "RESOURCEID" };
		Join join1 = new Join(tableName, "Resources", column1, column11, 1);
		sq.addJoin(join1);

		sq.addSelectColumn(new Column("Resources", "RESOURCEID"));
		sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));

		String[] column2 = { "REQUESTERID" };
		String[] column3 = { "ABID" };
		String[] column33 = { "ARDID" };
		String[] column4 = { "USER_ID" };
		Join join2 = new Join(tableName, "AssetRequesterDetails", column3, column33, 1);
		sq.addJoin(join2);
		sq.addSelectColumn(new Column("AssetRequesterDetails", "ARDID"));
		sq.addSelectColumn(new Column("AssetRequesterDetails", "REQUESTERID"));

		Join join3 = new Join("AssetRequesterDetails", "AaaUser", column2, column4, 1);
		sq.addJoin(join3);
		sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

		sq.setCriteria(new Criteria(new Column("AssetBookingDefinition", "ABID"), mId, 0));

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		String assetBookingTitle = null;
		String roomName = null;
		String reqName = null;

		if (dObject.containsTable(tableName)) {
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				assetBookingTitle = (String) row.get("BOOKINGTITLE");
			}
		}

		if (dObject.containsTable("Resources")) {
			Iterator domains1 = dObject.getRows("Resources");
			while (domains1.hasNext()) {
				Row row1 = (Row) domains1.next();
				roomName = (String) row1.get("RESOURCENAME");
			}
		}

		if (dObject.containsTable("AaaUser")) {
			Iterator domains2 = dObject.getRows("AaaUser");
			while (domains2.hasNext()) {
				Row row2 = (Row) domains2.next();
				String first_name = (String) row2.get("FIRST_NAME");
				String middle_name = (String) row2.get("MIDDLE_NAME");
				String last_name = (String) row2.get("LAST_NAME");
				reqName = first_name;
				if (middle_name != null && !middle_name.equals("null") && !middle_name.equals("")) {
					reqName += " " + middle_name;
					if (last_name != null && !last_name.equals("null") && !last_name.equals("")) {
						reqName += " " + last_name;
					}
				}
			}
		}

		HashMap detHash = new HashMap();
		detHash.put("MeetingTitle", assetBookingTitle);
		detHash.put("RoomName", roomName);
		detHash.put("RequesterName", reqName);
		return detHash;
	}

	// To notify all the users in the list when a meeting is cancelled.
	public void notifyOnCancellation(String userList, HashMap meetingHash) {

		String messageID = null;
		String title = "";
		String assetBookingTitle = (String) meetingHash.get("MeetingTitle");
		String roomName = (String) meetingHash.get("RoomName");
		String reqName = (String) meetingHash.get("RequesterName");

		try {
			java.util.Vector userIdVec = strUtil.makeVector(userList, ",");

			for (int j = 0; j < userIdVec.size(); j++) {
				String mode = "E-Mail";
				title = "Meeting has been cancelled";
				String content = "Hi,<br><br>" + assetBookingTitle + " in room " + roomName
						+ " has been cancelled. Kindly contact the host " + reqName + " for more details.";

				Long userID = new Long((String) userIdVec.get(j));
				String toAddress = null;

				Hashtable hash = new Hashtable();
				if (userID != null) {
					toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
				}

				if (toAddress != null) {
					if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && (mode.equals("E-Mail"))) {
						messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title,
								content, null);

					} else {
						messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, content);

					}
				}

				logger.log(Level.FINE, " messageID " + messageID);
				if (messageID != null && userID == null) {

					Enumeration en = hash.keys();
					logger.log(Level.FINE, " hash " + hash);
					Long temp = null;
					while (en.hasMoreElements()) {
						temp = (Long) en.nextElement();

					}
				}
			}
		} catch (ServiceDeskException e) {
			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
			if (18010 == errCode) {
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			} else if (18011 == errCode) {
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			} else if (18012 == errCode) {
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			}
			logger.log(Level.SEVERE, msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE,
						"Exception while trying to log error, that occured when trying to send notification for request closure.",
						e);
			}
		} catch (Exception e) {
			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE, msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
			}
		}
	}

	public String getAllUsersToBeNotified(Long mId, String type) throws Exception {
		String tableName = "AssetRequesterDetails";
		logger.log(Level.FINE,"in getAllUsersToBeNotified() type={0}",type);
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ARDID"));
		sq.addSelectColumn(new Column(tableName, "REQUESTERID"));
		sq.setCriteria(new Criteria(new Column(tableName, "ARDID"), mId, 0));

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String userIdList = null;
		if (dObject.containsTable(tableName)) {
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				Long rId = (Long) row.get("REQUESTERID");
				String reqId = rId.toString();
				userIdList = reqId;
			}
		}

		return userIdList;
	}

	public boolean checkDate(String sDate, String eDate) throws Exception {

		Vector startDateVector = strUtil.makeVector(sDate, "-");
		Vector endDateVector = strUtil.makeVector(eDate, "-");

		int startYear = Integer.parseInt((String) startDateVector.get(2));
		int startMonth = Integer.parseInt((String) startDateVector.get(1));
		int startDay = Integer.parseInt((String) startDateVector.get(0));

		int endYear = Integer.parseInt((String) endDateVector.get(2));
		int endMonth = Integer.parseInt((String) endDateVector.get(1));
		int endDay = Integer.parseInt((String) endDateVector.get(0));

		Calendar c1 = new GregorianCalendar(startYear, startMonth, startDay);
		Calendar c2 = new GregorianCalendar(endYear, endMonth, endDay);
		Boolean data = false;
		if (c1.before(c2)) {
			data = true;
			return data;
		}

		return data;
	}

	public HashMap getAssetBookingDetails(Long mId, String week) throws Exception {

		String tableName = "AssetBookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		logger.log(Level.FINE,"SelectQuery to fetch Asset details : {0}",sq);
		sq.setCriteria(new Criteria(new Column(tableName, "ABID"), mId, 0));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap roomDetHash = new HashMap();
		if (dObject.isEmpty()) {
			return roomDetHash;
		}

		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String title = (String) row.get("BOOKINGTITLE");
			String meetingId = new String(((Long) row.get("ABID")).toString());
			String startCell = (String) row.get("START_TIME");
			String endCell = (String) row.get("END_TIME");
			String bookingDate = (String) row.get("DATE");
			Long roomId = (Long) row.get("ASSETID");
			roomDetHash.put("Title", title);
			roomDetHash.put("StartTime", startCell);
			roomDetHash.put("EndTime", endCell);
			roomDetHash.put("RoomID", roomId.toString());
			roomDetHash.put("RoomBooking", bookingDate);
			roomDetHash.put("MeetingId", meetingId);
		}
		return roomDetHash;
	}

	// method to update the booking
	public void updateAssetBookingDO(FDAssetBookingForm f, HttpServletRequest request) throws Exception {
		String meetingId = f.getMeetingID();
		String meetingTitle = f.getAssetBookingTitle();
		String fromRoom = f.getRoomStatus();

		String bookingDate = null;
		if (fromRoom.equals("true")) {
			bookingDate = f.getBookingDateUpdate();
			bookingDate = bookingDate.replaceAll("/", "_");
		} else {
			bookingDate = f.getBookingDate();
		}

		String endDate = f.getEndDate();
		String startTime = f.getStartTime();
		String endTime = f.getEndTime();
		String RoomId = f.getUpdateRoomId();
		String meetingType = f.getMeetingTypeID();

		String reqDetails = f.getRequestDetails();
		String meetingAgenda = f.getMeetingAgenda();

		String requesterId = f.getReqName2();
		String requesterID = f.getRequesterId();

		String notifyTime = f.getNotifyBeforeTime();

		if (reqDetails != null && !reqDetails.equals("")) {
		}

		String userIds = f.getUserIds();

		UpdateQueryImpl Upql = new UpdateQueryImpl("AssetBookingDefinition");
		Criteria c1 = new Criteria(new Column("AssetBookingDefinition", "ABID"), new Long(meetingId), 0);

		Upql.setCriteria(c1);
		Upql.setUpdateColumn("BOOKINGTITLE", meetingTitle);
		Upql.setUpdateColumn("DESCRIPTION", meetingAgenda);
		Upql.setUpdateColumn("NOTIFICATIONBEFORE", new Long(notifyTime));
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
	}

	public void clearFields(FDAssetBookingForm f) {
		f.setAssetBookingTitle("");
		f.setMeetingTypeID("0");
		f.setMeetingAgenda("");
		f.setReqName2("");
		f.setRecurrenceNumberOfDays("");
		f.setRecurrenceEndDate("");
		f.setSelectDays("0");
		f.setRecurrenceFormat("0");
		f.setRequestDetails("");
	}

	public ArrayList getAllNotificationTime() throws Exception {
		ArrayList notificationList = new ArrayList();

		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AssetBookingNotification"));

		sqImpl.addSelectColumn(new Column("AssetBookingNotification", "*"));

		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

		FDAssetBookingForm f = new FDAssetBookingForm();

		if (compDO.containsTable("AssetBookingNotification")) {
			Iterator rows = compDO.getRows("AssetBookingNotification");

			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				Long id = (Long) row.get("ID");
				String statusName = (String) row.get("NOTIFYBEFORE");
				f = new FDAssetBookingForm();
				f.setName(statusName);
				f.setId(id.toString());
				notificationList.add(f);
			}
		}
		return notificationList;
	}

}
