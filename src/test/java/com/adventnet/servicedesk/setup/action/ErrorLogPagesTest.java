package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The quick actions' Error Logs (ErrorLogListView.do) in a browser, behind the licence check: the list shows the
 * entries, and Delete removes the ones checked, once confirmed.
 */
public class ErrorLogPagesTest {

	@Test
	public void theEntriesCheckedAreDeletedInABrowser() throws Exception {
		String tag = "errorlog-page-" + System.nanoTime();
		Long checked = id(tag), kept = id(tag);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage list = browser.getPage(BehindLicence.server() + "/ErrorLogListView.do");
			((HtmlCheckBoxInput) list.querySelector("input[name=checkbox][value='" + checked + "']")).setChecked(true);
			list.getElementByName("delete").click();
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(0, RowsUtil.rows("SELECT 1 FROM ErrorLog WHERE ERRORLOGID = ?", checked).size());
			assertEquals(1, RowsUtil.rows("SELECT 1 FROM ErrorLog WHERE ERRORLOGID = ?", kept).size());
		} finally {
			RowsUtil.update("DELETE FROM ErrorLog WHERE MESSAGE = ?", tag);
		}
	}

	private static Long id(String message) throws Exception {
		return RowsUtil.toLong(RowsUtil.row("INSERT INTO ErrorLog (MESSAGE, ERRORMODULE, TYPE) VALUES (?, 'Mail', 'Error') RETURNING ERRORLOGID", message)
				.values().iterator().next());
	}
}
