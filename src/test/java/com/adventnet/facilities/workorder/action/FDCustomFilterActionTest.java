package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * The facilities edition's custom filter of the requests behind the licence check: saved on
 * FDCustomFilter.do as the filter form posts it (and on CustomFilter.do, where the filters page posts it),
 * its stored query showing the request list's columns
 * (which the action finds among the request report columns by name), and applied as the facilities'
 * request list's view.
 */
public class FDCustomFilterActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aRequestFilterIsSavedAndApplied() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			for (String title : new String[] { "Heater" + RUN, "Boiler" + RUN }) {
				BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&description=Cold&reqName=administrator&reqID=1&title=" + title);
			}
			// subject (2) contains (3) the word; posted to the facilities' action and, as the filters page posts it, the help desk's
			for (String action : new String[] { "/FDCustomFilter.do", "/CustomFilter.do" }) {
				HttpResponse<String> saved = BehindLicence.post(admin, action, "moduleID=1&filterName=Heaters" + action.length() + RUN
						+ "&isPublic=public&matchType1=and&columnID1=2&criteriaID1=3&values1=Heater" + RUN + "&addButton=Save");
				assertEquals(saved.body(), 200, saved.statusCode());
				Object filter = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Heaters" + action.length() + RUN).get("FILTERID");
				String view = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filter).get("QUERYID") + "_MyView";
				String list = BehindLicence.get(admin, "/FDWorkOrderList.do?viewName=" + view).body();
				assertTrue(list, list.contains("Heater" + RUN) && !list.contains("Boiler" + RUN));
			}
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "*" + RUN, QueryConstants.LIKE));
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}

	@Test
	public void anUpdatedFilterKeepsOnlyItsNewQuery() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String form = "moduleID=1&filterName=Pumps" + RUN + "&isPublic=public&matchType1=and&columnID1=2&criteriaID1=3&values1=Pump" + RUN;
			BehindLicence.post(admin, "/FDCustomFilter.do", form + "&addButton=Save");
			Object filter = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Pumps" + RUN).get("FILTERID");
			Object before = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filter).get("QUERYID");

			HttpResponse<String> updated = BehindLicence.post(admin, "/FDCustomFilter.do", form + "&filterID=" + filter + "&updateButton=Save");
			assertEquals(updated.body(), 200, updated.statusCode());
			Object after = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filter).get("QUERYID");
			assertTrue(after != null && !after.equals(before));
			assertTrue(DataAccess.get("SelectQuery", new Criteria(Column.getColumn("SelectQuery", "QUERYID"), before, QueryConstants.EQUAL)).isEmpty());
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}
}
