package com.adventnet.facilities.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/** The facilities' mobile request list (WorkOrderMCList.do): selected requests closed once the close is confirmed. */
public class WorkOrderMCListActionTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/** Close on the selected request asks first: the request closes, accepted as chosen, only with the confirmation's Close. */
	@Test
	public void aSelectedRequestClosesOnlyOnceTheCloseIsConfirmed() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Sink" + RUN + "&description=Blocked&reqName=administrator&reqID=1");
			Object sink = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Sink" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
			Object open = states(sink).getFirstValue("WorkOrderStates", "STATUSID");

			BehindLicence.post(admin, "/WorkOrderMCList.do", "closeRequest=Close&checkbox=" + sink);
			assertEquals(open, states(sink).getFirstValue("WorkOrderStates", "STATUSID"));

			BehindLicence.post(admin, "/WorkOrderMCList.do", "closeRequest=Close&CloseAccept=Close&closeAccepted=YES&checkbox=" + sink);
			Object closed = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL))
					.getFirstValue("StatusDefinition", "STATUSID");
			assertEquals(closed, states(sink).getFirstValue("WorkOrderStates", "STATUSID"));
			assertEquals(Boolean.TRUE, states(sink).getFirstValue("WorkOrderStates", "CLOSEACCEPTED"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	private static DataObject states(Object woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
	}
}
