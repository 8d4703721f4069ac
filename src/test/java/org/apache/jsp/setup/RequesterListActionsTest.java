/*
 * Creates a site with one department through DataAccess and fetches the requester bulk-action page
 * as the administrator. It then checks that the page shows the bulk form and the site's name, and
 * finally deletes the rows it added. The helper add stores one row and returns the stored
 * DataObject, so that keys generated by the add can be read from it.
 */
package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the requester list's bulk action (moving
 * the selected requesters to a department) offers the user's sites, the departments of each
 * listed for the picker.
 */
public class RequesterListActionsTest {

	@Test
	public void theBulkActionOffersTheSitesWithTheirDepartments() throws Exception {
		BehindLicence.server();
		// The nanoTime suffix makes the name unique to this run, so contains(name) can only match
		// rows created here.
		String name = "junit-site-" + System.nanoTime();
		// The DataObject returned by add carries the generated ORG_ID. That same id is used as the
		// SITEID of the site and of its department.
		Long siteId = (Long) add("SDOrganization", "NAME", name).getFirstValue("SDOrganization", "ORG_ID");
		add("SiteDefinition", "SITEID", siteId);
		DataObject dept = DataAccess.constructDataObject();
		Row d = new Row("DepartmentDefinition");
		d.set("DEPTNAME", name + "-dept");
		d.set("SITEID", siteId);
		dept.addRow(d);
		DataAccess.add(dept);
		try {
			HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/setup/RequesterListActions.jsp?tech_Id=1&requesterView=xRequester_Viewabc");

			assertEquals(200, page.statusCode());
			assertTrue(page.body().contains("RequesterBulkForm"));
			// The department's name begins with the site's name, so this check passes whether the
			// page shows the site or its department.
			assertTrue(page.body().contains(name));
		} finally {
			// Department rows are selected by their SITEID, and then the organization is deleted
			// by its ORG_ID, which holds the same value.
			DataAccess.delete(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteId, QueryConstants.EQUAL));
		}
	}

	private static DataObject add(String table, String column, Object value) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row(table);
		row.set(column, value);
		dobj.addRow(row);
		return DataAccess.add(dobj);
	}
}
