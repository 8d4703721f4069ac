package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** A technician's time charged to a facility request behind the licence check; the mobile client's hours that are no number sent back. */
public class FDRequestChargeActionTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	private static DataObject charges(Object workOrder) throws Exception {
		return DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), workOrder, 0));
	}

	@Test
	public void aTechniciansTimeIsChargedToARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Heater" + RUN + "&description=Cold&reqName=administrator&reqID=1");
		Object heater = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Heater" + RUN, 0)).getFirstValue("WorkOrder", "WORKORDERID");

		HttpResponse<String> refused = BehindLicence.post(admin, "/RequestCharges.do", "from=mobileClient&rcMode=new_cost&workOrderID=" + heater
				+ "&executedDay=1&executedMonth=1&workHours=two&workMinutes=0&cost=0&technicianID=1");
		assertTrue(refused.headers().firstValue("Location").orElse("").endsWith("/RequestCharges.do?workOrderID=" + heater + "&errorStr=hours"));
		assertTrue(charges(heater).isEmpty());

		BehindLicence.post(admin, "/RequestCharges.do", "rcMode=new_cost&workOrderID=" + heater + "&technicianID=1&workHours=1&workMinutes=15&cost=30&description=Bled");
		DataObject charge = charges(heater);
		assertEquals(30.0, ((Number) charge.getFirstValue("RequestCharges", "AMOUNT")).doubleValue(), 0);
		assertEquals(75L * 60 * 1000, ((Number) charge.getFirstValue("RequestCharges", "MM2COMPLETEREQUEST")).longValue());
		assertEquals(1L, DataAccess.get("RCTechnicianIDs", new Criteria(Column.getColumn("RCTechnicianIDs", "REQUESTCHARGEID"),
				charge.getFirstValue("RequestCharges", "REQUESTCHARGEID"), 0)).getFirstValue("RCTechnicianIDs", "TECHNICIANID"));
	}
}
