package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: the request list's filters (the list page's view choice, posted as
 * viewType, and the home page's links, as viewName) show the open, on-hold, closed, pending and
 * completed requests apart, a page at a time through the records navigator (its page sizes offered); requests are deleted from the list (the
 * checked ones) and from the request's page; a request moved to the trash from its page is listed in the trash,
 * brought back from it (both told by their texts in its history) or deleted for good.
 */
public class WorkOrderListActionTest {

	@Test
	public void filtersAndDelete() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Filter " + System.nanoTime();
		Long open = add(admin, title + "-1", 1), onHold = add(admin, title + "-2", 2), closed = add(admin, title + "-3", 3);
		try {
			String onHoldList = BehindLicence.post(admin, "/ListRequests.do", "viewType=Onhold_Requester").body();
			assertTrue(onHoldList.contains("woID=" + onHold + "\""));
			assertFalse(onHoldList.contains("woID=" + open + "\"") || onHoldList.contains("woID=" + closed + "\""));
			String closedList = BehindLicence.post(admin, "/ListRequests.do", "viewType=Closed_Requester").body();
			assertTrue(closedList.contains("woID=" + closed + "\""));
			assertFalse(closedList.contains("woID=" + open + "\"") || closedList.contains("woID=" + onHold + "\""));
			// the requester's completed requests are those no longer pending, the pending ones the others
			String completedList = BehindLicence.post(admin, "/ListRequests.do", "viewType=All_Completed_Requester").body();
			assertTrue(completedList.contains("woID=" + closed + "\""));
			assertFalse(completedList.contains("woID=" + open + "\"") || completedList.contains("woID=" + onHold + "\""));
			String pendingList = BehindLicence.post(admin, "/ListRequests.do", "viewType=All_Pending_Requester").body();
			assertTrue(pendingList.contains("woID=" + open + "\"") && pendingList.contains("woID=" + onHold + "\""));
			assertFalse(pendingList.contains("woID=" + closed + "\""));
			// and so are the whole desk's in the technicians' views (viewName)
			String allCompleted = BehindLicence.get(admin, "/WOListView.do?viewName=All_Completed").body();
			assertTrue(allCompleted.contains("woID=" + closed + "\""));
			assertFalse(allCompleted.contains("woID=" + open + "\"") || allCompleted.contains("woID=" + onHold + "\""));
			// the system's open requests are those open or on hold
			String openList = BehindLicence.get(admin, "/WOListView.do?viewName=Open_System").body();
			assertTrue(openList.contains("woID=" + open + "\"") && openList.contains("woID=" + onHold + "\""));
			assertFalse(openList.contains("woID=" + closed + "\""));
			// the records navigator under the list (posting to the signed-in user's path): one request a page, the next page
			assertTrue(openList.contains("action='NavigateByAdminRecords.do'"));
			// with the page sizes to choose from
			assertTrue(openList, openList.contains("<option value='25'"));
			String firstPage = BehindLicence.post(admin, "/NavigateByAdminRecords.do", "fileName=%2FWOListView.do%3FviewName%3DOpen_System&fromIndex=1&toIndex=2&totalRecords=2&currentOption=1&OnSelect=true").body();
			String secondPage = BehindLicence.post(admin, "/NavigateByAdminRecords.do", "fileName=%2FWOListView.do%3FviewName%3DOpen_System&fromIndex=1&toIndex=1&totalRecords=2&currentOption=1&next.x=5&next.y=5").body();
			assertTrue(firstPage.contains("name=\"fromIndex\" type=\"hidden\" value=\"1\"") && firstPage.contains("name=\"toIndex\" type=\"hidden\" value=\"1\""));
			assertTrue(secondPage.contains("name=\"fromIndex\" type=\"hidden\" value=\"2\"") && secondPage.contains("name=\"toIndex\" type=\"hidden\" value=\"2\""));

			BehindLicence.post(admin, "/WOListView.do", "deleteRequest=Delete&checkbox=" + onHold + "&checkbox=" + closed);
			assertEquals(1, DataAccess.get("WorkOrder", titled(title + "-1")).size("WorkOrder"));
			BehindLicence.get(admin, "/WorkOrder.do?woMode=deleteWO&woID=" + open);
			assertTrue(DataAccess.get("WorkOrder", titled(title + "-1")).isEmpty());
			assertTrue(DataAccess.get("WorkOrder", titled(title + "-2").or(titled(title + "-3"))).isEmpty());
		} finally {
			DataAccess.delete(titled(title + "-1").or(titled(title + "-2")).or(titled(title + "-3")));
		}
	}

	@Test
	public void aRequestMovedToTheTrashIsBroughtBackOrDeletedForGood() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Trash " + System.nanoTime();
		Long kept = add(admin, title + "-1", 1), dropped = add(admin, title + "-2", 1);
		try {
			for (Long woID : new Long[] { kept, dropped }) {
				// moved from the request's page, which then shows the trash
				java.util.regex.Matcher move = java.util.regex.Pattern.compile("href=\"(/WOListView\\.do\\?[^\"]*reqOperation=trash[^\"]*)\"")
						.matcher(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body());
				assertTrue(move.find());
				assertTrue(BehindLicence.get(admin, move.group(1)).body().contains("name=\"checkbox\" value=\"" + woID + "\""));
			}
			assertEquals(Boolean.FALSE, DataAccess.get("WorkOrder", titled(title + "-1")).getFirstValue("WorkOrder", "ISPARENT"));
			assertFalse(BehindLicence.get(admin, "/WOListView.do?viewName=Open_System").body().contains("woID=" + kept + "\""));
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + kept).body().contains("reqOperation=restore&checkbox=" + kept));

			// nothing checked: nothing changes
			BehindLicence.post(admin, "/WOListView.do", "viewName=Trashed_Requests&reqOperation=restore");
			String trash = BehindLicence.post(admin, "/WOListView.do", "viewName=Trashed_Requests&reqOperation=restore&checkbox=" + kept).body();
			assertTrue(trash, trash.contains("id=\"operationState\"") && !trash.contains("value=\"" + kept + "\"") && trash.contains("value=\"" + dropped + "\""));
			assertTrue(BehindLicence.get(admin, "/WOListView.do?viewName=Open_System").body().contains("woID=" + kept + "\""));
			assertTrue(DataAccess.get("Request_Trash", new Criteria(Column.getColumn("Request_Trash", "WORKORDERID"), kept, QueryConstants.EQUAL)).isEmpty());
			// its history tells both by their texts
			String history = BehindLicence.get(admin, "/RequestHistory.do?woID=" + kept).body();
			assertTrue(history, history.contains("Deleted by administrator") && history.contains("Restored by administrator"));

			BehindLicence.post(admin, "/WOListView.do", "viewName=Trashed_Requests&deleteRequest=Delete&checkbox=" + dropped);
			assertTrue(DataAccess.get("WorkOrder", titled(title + "-2")).isEmpty());
			assertEquals(1, DataAccess.get("WorkOrder", titled(title + "-1")).size("WorkOrder"));
		} finally {
			DataAccess.delete(titled(title + "-1").or(titled(title + "-2")));
		}
	}

	@Test
	public void aTechnicianChoosesTheTechniciansViewsFromTheList() throws Exception {
		BehindLicence.server();
		String list = BehindLicence.get(BehindLicence.administrator(), "/WOListView.do").body();
		assertTrue(list, list.contains("<option value=\"Open_System\" selected=\"selected\">") && list.contains("<option value=\"MyOpen_Or_Unassigned\">"));
		assertFalse(list.contains("<option value=\"Open_Requester\""));
	}

	/** The records navigator under a view's list pages through that view (it paged to /ListRequests.do?id=null: the default view). */
	@Test
	public void theRecordsNavigatorPagesThroughTheViewListed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("name=\"fileName\" value='([^']*)'").matcher(BehindLicence.post(admin, "/ListRequests.do", "viewType=All_Completed").body());
		assertTrue(fileName.find());
		String page = BehindLicence.post(admin, "/NavigateByAdminRecords.do", "fileName=" + java.net.URLEncoder.encode(fileName.group(1), "UTF-8")
				+ "&fromIndex=1&toIndex=1&totalRecords=1&currentOption=25&OnSelect=true").body();
		assertTrue(page, page.contains("<option value=\"All_Completed\" selected=\"selected\">"));
	}

	private static Long add(HttpClient admin, String title, int status) throws Exception {
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=" + status + "&technician=0&workstationID=0&addWO=Save&title="
				+ java.net.URLEncoder.encode(title, "UTF-8") + "&description=x");
		return (Long) DataAccess.get("WorkOrder", titled(title)).getFirstValue("WorkOrder", "WORKORDERID");
	}

	private static Criteria titled(String title) {
		return new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL);
	}
}
