/*
 * As the administrator, adds a request through WorkOrder.do and reads its id by title. It checks
 * that user 1's request list shows both the id and title cells. It also checks that the asset and
 * room booking lists render their "Asset" and "Meeting" header columns. The request is deleted in
 * finally.
 */
package com.adventnet.facilities.usermanagement.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, a user's requests, assets and room bookings
 * (WorkOrderListViewForUser.do, AssetListViewForUser.do, RoomBookingListViewForUser.do with USER_ID) are listed.
 */
public class ListViewForUserActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aUsersRequestsAssetsAndRoomBookingsAreListed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The form-encoded "Mine+" becomes "Mine " with a space, which is why the lookup uses a
		// space before the suffix.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&title=Mine+" + RUN + "&description=x&status=1&addWO=Save");
		Object id = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Mine " + RUN).get("WORKORDERID");
		try {
			String requests = BehindLicence.get(admin, "/WorkOrderListViewForUser.do?USER_ID=1").body();
			assertTrue(requests, requests.contains("<td class=\"\">" + id + "</td>") && requests.contains("<td class=\"\">Mine " + RUN + "</td>"));
			assertTrue(BehindLicence.get(admin, "/AssetListViewForUser.do?USER_ID=1").body().contains(">Asset</th>"));
			assertTrue(BehindLicence.get(admin, "/RoomBookingListViewForUser.do?USER_ID=1").body().contains(">Meeting</th>"));
		} finally {
			// RowsUtil.toLong turns the id read from the row into a Long for the delete criteria,
			// and runs even when an assertion fails.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), RowsUtil.toLong(id), QueryConstants.EQUAL));
		}
	}
}
