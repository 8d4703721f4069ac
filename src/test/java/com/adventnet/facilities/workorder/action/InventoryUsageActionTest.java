/*
 * Puts ten units of a component in stock directly through DataAccess, opens a facility request
 * through its web form, and posts two uses of that stock against the request. After each post the
 * level read from ResourcesStockLevel must drop by the quantity used, from 10 to 6 and then to 4.
 * The two uses share one RequestsInventoryUsage row holding their sum, and deleting that row by
 * its ID returns all six units. The stock and usage helpers read the current level and the
 * request's usage rows between steps.
 */
package com.adventnet.facilities.workorder.action;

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

/** Stock used on a facility request behind the licence check: taken off the resource's stock, added up, given back when the use is deleted. */
public class InventoryUsageActionTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Reads the first matching row's QUANTITY as a Long; the test creates one stock row for its
	 * resource.
	 */
	private static long stock(Object resource) throws Exception {
		return (Long) DataAccess.get("ResourcesStockLevel", new Criteria(Column.getColumn("ResourcesStockLevel", "RESOURCEID"), resource, QueryConstants.EQUAL))
				.getFirstValue("ResourcesStockLevel", "QUANTITY");
	}

	private static DataObject usage(Object workOrder) throws Exception {
		return DataAccess.get("RequestsInventoryUsage", new Criteria(Column.getColumn("RequestsInventoryUsage", "WORKORDERID"), workOrder, QueryConstants.EQUAL));
	}

	@Test
	public void stockUsedOnARequestIsTakenAndGivenBack() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// ten bulbs in stock, reordered under three (a component: resource type 2)
		DataObject dobj = DataAccess.constructDataObject();
		Row type = new Row("ComponentType");
		type.set("COMPONENTTYPENAME", "Bulbs" + RUN);
		type.set("RESOURCETYPEID", 2L);
		Row product = new Row("ComponentDefinition");
		product.set("COMPONENTNAME", "LED" + RUN);
		product.set("COMPONENTTYPEID", type.get("COMPONENTTYPEID"));
		Row lot = new Row("Resources");
		lot.set("RESOURCENAME", "LED lot" + RUN);
		lot.set("COMPONENTID", product.get("COMPONENTID"));
		Row level = new Row("ResourcesStockLevel");
		level.set("RESOURCEID", lot.get("RESOURCEID"));
		level.set("QUANTITY", 10L);
		Row reorder = new Row("Resources_ReorderDetails");
		reorder.set("COMPONENTID", product.get("COMPONENTID"));
		reorder.set("REORDERLEVEL", 3L);
		reorder.set("ENABLE_NOTIFY", false);
		for (Row row : new Row[] { type, product, lot, level, reorder }) {
			dobj.addRow(row);
		}
		// The resource id comes from the DataObject that the add returns, not from the rows built
		// above.
		Object bulbs = DataAccess.add(dobj).getFirstValue("Resources", "RESOURCEID");
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Lamps" + RUN + "&description=Dark&reqName=administrator&reqID=1");
		Object lamps = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Lamps" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");

		// componentName carries the resource's id rather than a name; taking 4 leaves 10 - 4 = 6.
		BehindLicence.post(admin, "/InventoryUsage.do", "rcMode=new_cost&workOrderID=" + lamps + "&componentName=" + bulbs + "&quantity=4&description=Hall");
		assertEquals(6, stock(bulbs));
		BehindLicence.post(admin, "/InventoryUsage.do", "rcMode=new_cost&workOrderID=" + lamps + "&componentName=" + bulbs + "&quantity=2&description=Stairs");
		assertEquals(4, stock(bulbs));
		// one use of the resource on the request, added up
		DataObject used = usage(lamps);
		// The second use is folded into the first: AMOUNT is 4 + 2 = 6.
		assertEquals(6L, used.getFirstValue("RequestsInventoryUsage", "AMOUNT"));

		// Deleting that single row gives back both uses at once: 4 + 6 = 10.
		BehindLicence.post(admin, "/InventoryUsage.do", "rcMode=delete_cost&workOrderID=" + lamps + "&requestInventoryId=" + used.getFirstValue("RequestsInventoryUsage", "ID"));
		assertEquals(10, stock(bulbs));
		assertTrue(usage(lamps).isEmpty());
		// the facilities' home page lists the stock: component, reorder level, quantity, resource
		String home = BehindLicence.get(admin, "/FDHomePage.do").body();
		// The row shows reorder level 3 and the quantity of 10 after the stock was given back.
		assertTrue(home, home.contains("<tr><td>LED" + RUN + "</td><td>3</td><td>10</td><td>LED lot" + RUN + "</td></tr>"));
	}
}
