/*
 * Inserts a work order, a CI with the same name, and a WorkOrderToCI link between them. It points
 * a DesktopCentral Associated_Applications row at a local EndpointManagerServer, then runs
 * DCIntegration's getComputersMapped action for the work order. The result must list exactly that
 * CI under its id. The finally block stops the server and deletes the application row, the work
 * order and the CI.
 */
package com.calvodex.servicedesk.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.dc.EndpointManagerServer;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The endpoint manager's actions on a request behind the licence check (DCIntegration, called by
 * the endpoint manager's screens, which no path reaches), against the endpoint manager's stand-in:
 * the computers mapped to a request are its workstations' CIs, listed by name under their CI id.
 */
public class DCIntegrationTest {

	@Test
	public void computersMappedToARequestAreItsCIs() throws Exception {
		BehindLicence.server();
		// The nanoTime suffix makes the name unique, so the contains check matches only this run's
		// CI.
		String name = "ws-dc-" + System.nanoTime();
		DataObject dobj = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", name);
		dobj.addRow(wo);
		Row ci = new Row("CI");
		ci.set("CINAME", name);
		dobj.addRow(ci);
		Row link = new Row("WorkOrderToCI");
		// The link takes its id values from rows not yet added, so all three rows go in with the
		// single DataAccess.add below, whose returned object supplies the ids.
		link.set("WORKORDERID", wo.get("WORKORDERID"));
		link.set("CIID", ci.get("CIID"));
		dobj.addRow(link);
		dobj = DataAccess.add(dobj);
		Long woId = (Long) dobj.getFirstValue("WorkOrder", "WORKORDERID");
		Long ciId = (Long) dobj.getFirstValue("CI", "CIID");
		EndpointManagerServer endpointManager = new EndpointManagerServer();
		DataObject app = DataAccess.constructDataObject();
		Row dc = new Row("Associated_Applications");
		dc.set("APPNAME", "DesktopCentral");
		dc.set("SERVER", "localhost");
		dc.set("PORT", String.valueOf(endpointManager.getPort()));
		app.addRow(dc);
		DataAccess.add(app);
		try {
			JSONObject html = new JSONObject().put("action", "getComputersMapped").put("requestId", woId);
			// The action and request id go in the fourth ExecutorData argument; the other three
			// are empty.
			JSONObject result = DCIntegration.getInstance().execute(new ExecutorData(new HashMap(), new JSONObject(), new JSONObject(), html));
			JSONObject computers = result.getJSONObject("computerList");
			// Exactly one entry, keyed by the linked CI's id, whose content includes the CI name.
			assertEquals(1, computers.length());
			assertTrue(computers.toString(), computers.getJSONObject(ciId.toString()).toString().contains(name));
		} finally {
			endpointManager.stop();
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), "DesktopCentral", QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("CI", "CIID"), ciId, QueryConstants.EQUAL));
		}
	}
}
