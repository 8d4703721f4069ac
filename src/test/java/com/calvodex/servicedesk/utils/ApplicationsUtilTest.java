/*
 * Runs a product server entry through its whole life against the database. It is stored with
 * updateProductInfo, read back through the URL, key and details getters, replaced by a second
 * server and then removed. The schema is populated from conf/sql first, and the app name carries a
 * nanoTime suffix so reruns use a fresh name.
 */
package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

/** Needs PostgreSQL: a product's server is kept, read back and dropped, as the Desktop Central settings page does. */
public class ApplicationsUtilTest {

	@Test
	public void aProductServerIsKeptReadAndDropped() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String app = "JUnitApp" + System.nanoTime();
		ApplicationsUtil apps = ApplicationsUtil.getInstance();
		try {
			assertFalse(apps.isProductIntegrated(app));
			apps.updateProductInfo("dc.example.org", "8383", "https", app, "index.do", null, "KEY-1");
			assertTrue(apps.isProductIntegrated(app));
			assertEquals("https://dc.example.org:8383", apps.getBaseProductURL(app));
			assertEquals("https://dc.example.org:8383/index.do", apps.getAssAppUrl(app));
			assertEquals("https://dc.example.org:8383/DCRequestServlet", apps.getServletURL(app));
			assertEquals("KEY-1", apps.getAppAPIKeyValue(app));
			assertEquals("8383", ((Properties) apps.getProductDetails().get(app)).getProperty("PORT"));

			// a new server keeps the key when none is given
			apps.updateProductInfo("dc2.example.org", "8040", "http", app, null, null, null);
			assertEquals("http://dc2.example.org:8040", apps.getBaseProductURL(app));
			assertEquals("KEY-1", apps.getAppAPIKeyValue(app));

			apps.removeProductInfo(app);
			assertFalse(apps.isProductIntegrated(app));
			// After removal the getters asserted here give null or false instead of throwing.
			assertNull(apps.getBaseProductURL(app));
			assertNull(apps.getAppAPIKeyValue(app));
		} finally {
			// The row is deleted directly and removeProductInfo is called again, so a failed
			// assertion still leaves no Associated_Applications row under the test name.
			RowsUtil.update("DELETE FROM Associated_Applications WHERE APPNAME = ?", app);
			apps.removeProductInfo(app);
		}
	}
}
