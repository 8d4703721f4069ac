package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The incident template menu (jsp/MSPIncidentTemplate.jsp) is written to its end when the request
 * gives no cache time.
 */
public class MSPIncidentTemplateTest {

	@Test
	public void theMenuIsWrittenWithoutATime() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/jsp/MSPIncidentTemplate.jsp");
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("href=\"/WorkOrder.do\""));
	}
}
