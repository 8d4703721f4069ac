package org.apache.jsp.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check: a problem (no page of any part adds one, so it is written as a row)
 * with no priority, category or due date and one affected service is edited on its details page
 * (EditPartDetails.jsp, which the problem's page posts its form to), which saves the new title and shows the problem with its service and the items to pick (each with its subcategory).
 */
public class EditPartDetailsTest {

	@Test
	public void problemIsEditedAndShownWithItsService() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String title = "Backup fails " + System.nanoTime();
		DataObject problem = DataAccess.constructDataObject();
		Row row = new Row("Problem");
		row.set("TITLE", title);
		row.set("ORIGINATORID", Long.valueOf(1L));
		row.set("REPORTEDTIME", Long.valueOf(System.currentTimeMillis()));
		row.set("STATUSID", DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Open",
				QueryConstants.EQUAL)).getFirstValue("StatusDefinition", "STATUSID"));
		problem.addRow(row);
		Long id = (Long) DataAccess.add(problem).getFirstValue("Problem", "PROBLEMID");
		DataObject service = DataAccess.constructDataObject();
		Row definition = new Row("ServiceDefinition");
		definition.set("NAME", "Nightly backup " + id);
		service.addRow(definition);
		Long serviceID = (Long) DataAccess.add(service).getFirstValue("ServiceDefinition", "SERVICEID");
		DataObject subCategory = DataAccess.constructDataObject();
		Row sub = new Row("SubCategoryDefinition");
		sub.set("NAME", "Tapes " + id);
		subCategory.addRow(sub);
		Long subCategoryID = (Long) DataAccess.add(subCategory).getFirstValue("SubCategoryDefinition", "SUBCATEGORYID");
		DataObject item = DataAccess.constructDataObject();
		Row itemRow = new Row("ItemDefinition");
		itemRow.set("NAME", "Drive " + id);
		itemRow.set("SUBCATEGORYID", subCategoryID);
		item.addRow(itemRow);
		Long itemID = (Long) DataAccess.add(item).getFirstValue("ItemDefinition", "ITEMID");
		Criteria ofProblem = new Criteria(Column.getColumn("Problem", "PROBLEMID"), id, QueryConstants.EQUAL);
		try {
			DataObject link = DataAccess.constructDataObject();
			Row affected = new Row("ProblemToService");
			affected.set("PROBLEMID", id);
			affected.set("SERVICEID", serviceID);
			link.addRow(affected);
			DataAccess.add(link);

			String details = BehindLicence.get(http, "/ProblemDetails.cc?PROBLEMID=" + id).body();
			// its title is required (EditPartDetails.jsp saves an empty one)
			assertTrue(details, details.contains("action=\"/problem/EditPartDetails.jsp\"") && details.matches("(?s).*name=\"TITLE\" size=\"60\" value=\"[^\"]*\" required>.*"));
			String page = BehindLicence.post(http, "/problem/EditPartDetails.jsp", "PROBLEMID=" + id + "&Submit=Save&TITLE=" + title.replace(' ', '+') + "+nightly")
					.body();

			assertEquals(title + " nightly", DataAccess.get("Problem", ofProblem).getFirstValue("Problem", "TITLE"));
			assertTrue(page.contains(title + " nightly"));
			assertTrue(page.contains("Nightly backup " + id));
			assertTrue(page.contains("itemId=\"" + itemID + "\" parId=\"" + subCategoryID + "\""));
		} finally {
			DataAccess.delete(ofProblem);
			DataAccess.delete(new Criteria(Column.getColumn("ServiceDefinition", "SERVICEID"), serviceID, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("ItemDefinition", "ITEMID"), itemID, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"), subCategoryID, QueryConstants.EQUAL));
		}
	}
}
