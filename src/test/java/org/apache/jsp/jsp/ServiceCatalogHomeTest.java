package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the service catalog's home page opens for
 * the administrator.
 */
public class ServiceCatalogHomeTest {

	@Test
	public void theServiceCatalogHomeOpens() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/jsp/ServiceCatalogHome.jsp");

		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("Search the service catalog"));
	}
}
