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
 * FDCustomFilter.do as the filter form posts it (the group is a given name), its stored query showing
 * the request list's columns, which the action finds among the request report columns by name.
 */
public class FDCustomFilterActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aRequestFilterIsSaved() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			Object group = RowsUtil.row("SELECT c.COLUMN_ID FROM ReportColumnDetails c JOIN ReportSubModules s ON s.SUBMODULE_ID = c.SUBMODULE_ID WHERE s.MODULE_ID = 1 AND c.COLUMN_NAME = ?",
					"QUEUENAME").get("COLUMN_ID");
			HttpResponse<String> saved = BehindLicence.post(admin, "/FDCustomFilter.do", "moduleID=1&filterName=Heaters" + RUN + "&isPublic=public&matchType1=and&columnID1=" + group
					+ "&criteriaID1=1&values1=Tier+1&addButton=Save");
			assertEquals(saved.body(), 200, saved.statusCode());
			Object filter = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Heaters" + RUN).get("FILTERID");
			assertEquals("Tier 1", RowsUtil.row("SELECT VALUE FROM CustomFilter_CritCols WHERE FILTERID = ?", filter).get("VALUE"));
			assertTrue(RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filter) != null);
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}
}
