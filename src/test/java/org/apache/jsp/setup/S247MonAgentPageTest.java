package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the site monitoring page opened by its own
 * address, with no tab named by the action, says that a tab name is needed.
 */
public class S247MonAgentPageTest {

	@Test
	public void withoutATabNameThePageAsksForOne() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/setup/s247-mon-agent.jsp");

		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("Enter a tab name."));
	}
}
