/*
 * Drives a running server over HTTP as administrator under a Professional facilities licence with
 * unlimited devices. It defines a product, then an asset of it, then a periodic scheduled request
 * for that asset, runs the schedule at once, and checks both of the asset's history pages. The
 * form posts return no ids, so each new id is read back by its unique name through DataAccess
 * before the next post uses it. The steps therefore must run in this order, and the licence is
 * removed in finally.
 */
package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * An asset's requests behind the licence check in the facilities edition: a scheduled maintenance
 * request raised for the asset, run at once (ScheduleRequest.do, mode execute), and the asset's
 * requests and scheduled requests (FDWsRequestHistory.do, FDWsPMRequestHistory.do) that show them.
 */
public class FDWsRequestHistoryActionTest {

	/**
	 * Suffix that keeps names apart between runs: the clock's remainder modulo 1,000,000 ms in
	 * base 36, at most four characters; for example, a remainder of 123456 gives "2n9c".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void anAssetsScheduledRequestRunsAndIsInItsHistory() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Properties licence = new Properties();
		licence.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", licence);
		try {
			// Takes the first ComponentType row, so that table must hold at least one row.
			Object type = DataAccess.get("ComponentType", (Criteria) null).getFirstValue("ComponentType", "COMPONENTTYPEID");
			BehindLicence.post(admin, "/FDProductDef.do", "itemID=&name=Boilers" + RUN + "&description=&componentType=" + type + "&manufacturer=Acme&partNo=B1&price=2&addButton=Save");
			Object product = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), "Boilers" + RUN, QueryConstants.EQUAL))
					.getFirstValue("ComponentDefinition", "COMPONENTID");
			BehindLicence.post(admin, "/FDAssetDef.do", "assignedType=Assign&user=0&department=0&componentID=" + product + "&assetName=Boiler" + RUN
					+ "&assetTag=B" + RUN + "&assetSerialNo=S1&resourceState=2&vendorID=0&assetPrice=10&siteID=0&roomID=0&addAsset=Save");
			Object asset = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "Boiler" + RUN, QueryConstants.EQUAL)).getFirstValue("Resources", "RESOURCEID");

			// workstationIDs ties the schedule to the asset just created; success is judged only
			// by the message on the returned page.
			String saved = BehindLicence.post(admin, "/ScheduleRequest.do", "sreqID=&reqID=1&status=1&priority=2&category=&level=1&modeID=3&scheduleType=Periodic"
					+ "&periodicEndDate=&chooseWeekOfMonth=First&chooseDayOfMonth=Sunday&reqName=administrator&title=Descale" + RUN
					+ "&description=Descale&workordertype=1&workstationIDs=" + asset + "&periodicStartDate=&scheduleInterval=30&enableSchedule=on&save=Save").body();
			assertTrue(saved.contains("The schedule has been saved."));
			Object scheduled = DataAccess.get("SWorkOrder", new Criteria(Column.getColumn("SWorkOrder", "TITLE"), "Descale" + RUN, QueryConstants.EQUAL)).getFirstValue("SWorkOrder", "WORKORDERID");
			// mode=execute raises a request from the schedule now, and the reply names the
			// schedule's id.
			String run = BehindLicence.get(admin, "/ScheduleRequest.do?mode=execute&id=" + scheduled).body();
			assertTrue(run, run.contains("was created by the scheduled request " + scheduled));

			String requests = BehindLicence.get(admin, "/FDWsRequestHistory.do?wsId=" + asset).body();
			assertTrue(requests, requests.contains("<td>Descale" + RUN + "</td>"));
			String planned = BehindLicence.get(admin, "/FDWsPMRequestHistory.do?wsId=" + asset).body();
			// The scheduled-history row must show, in order, the schedule's id, its title and the
			// requester.
			assertTrue(planned, planned.contains("<td>" + scheduled + "</td><td>Descale" + RUN + "</td><td>administrator</td>"));
			// This runs only when every assertion above has passed.
			BehindLicence.get(admin, "/ScheduleRequest.do?mode=delete&id=" + scheduled);
		} finally {
			BehindLicence.noLicence();
		}
	}
}
