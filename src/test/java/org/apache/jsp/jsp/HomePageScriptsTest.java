package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.junit.Test;

/** The home page's scripts in a browser. */
public class HomePageScriptsTest {

	@Test
	public void theHomePagesScriptsCallNoMissingFunction() throws Exception {
		List<String> errors = new ArrayList<String>();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			browser.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
				@Override
				public void scriptException(HtmlPage page, ScriptException e) {
					if (e.getMessage().contains("is not defined")) {
						errors.add(e.getMessage());
					}
				}
			});
			HomePageHeaderTest.home(browser, "administrator", "administrator");
		}
		assertEquals(new ArrayList<String>(), errors);
	}
}
