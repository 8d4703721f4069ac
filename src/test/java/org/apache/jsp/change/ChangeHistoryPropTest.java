/*
 * Builds a problem row directly through the persistence API, lets assignOwner write the owner
 * change into a separate DataObject, and stores that, so the history pages have an entry to show.
 * The problem is deleted in the finally block whatever the assertions find.
 */
package org.apache.jsp.change;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

/**
 * Behind the licence check: a problem's technician is set (ProblemAndChangeUtil.assignOwner, with its history entry),
 * and the property view of its history (change/ChangeHistory_Prop.jsp, linked from problem/ProblemHistory.jsp) shows
 * the change with the technician's name.
 */
public class ChangeHistoryPropTest {

	@org.junit.Test
	public void theHistoryPropertyViewShowsTheChangedTechnician() throws Exception {
		java.net.http.HttpClient http = BehindLicence.administrator();
		DataObject problem = DataAccess.constructDataObject();
		Row row = new Row("Problem");
		row.set("TITLE", "History view " + System.nanoTime());
		row.set("ORIGINATORID", Long.valueOf(1L));
		row.set("REPORTEDTIME", Long.valueOf(System.currentTimeMillis()));
		problem.addRow(row);
		// The DataObject returned by add carries the generated PROBLEMID.
		Long id = (Long) DataAccess.add(problem).getFirstValue("Problem", "PROBLEMID");
		try {
			DataObject history = DataAccess.constructDataObject();
			// assignOwner only fills the history DataObject; without the add on the next line no
			// entry would be stored and both pages would have nothing to show.
			ProblemAndChangeUtil.getInstance().assignOwner(id, Long.valueOf(1L), "Problem", history);
			DataAccess.add(history);
			// The history page must link to the property view before the view is opened directly.
			assertTrue(BehindLicence.get(http, "/problem/ProblemHistory.jsp?PROBLEMID=" + id).body().contains("/change/ChangeHistory_Prop.jsp?MODULE=Problem&PROBLEMID=" + id));
			String page = BehindLicence.get(http, "/change/ChangeHistory_Prop.jsp?MODULE=Problem&PROBLEMID=" + id).body();
			// A row ending in a cell with the technician's name shows the owner change to
			// administrator.
			assertTrue(page, page.contains("</td><td>administrator</td></tr>"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Problem", "PROBLEMID"), id, QueryConstants.EQUAL));
		}
	}
}
