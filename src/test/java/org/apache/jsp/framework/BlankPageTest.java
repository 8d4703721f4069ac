package org.apache.jsp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** Behind the licence check, the blank page the pages' hidden frames load (framework/html/blank.html). */
public class BlankPageTest {

	@Test
	public void theHiddenFramesBlankPageIsServed() throws Exception {
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/framework/html/blank.html");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("<body></body>"));
	}
}
