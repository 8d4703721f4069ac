/*
 * Drives the approval-prediction commands of AIAjaxServlet over HTTP as the administrator, and
 * checks the results against rows read straight from the database and against the customized CSV
 * under ZIA/dataset. The updatePrediction command toggles the module's ACTION_ENABLED rather than
 * setting it. Each test therefore records the flag before it starts, and in its finally block
 * posts the command again only if the flag has changed. Tests that change the approval data
 * restore the defaults and delete the customized file, so later tests see the shipped data set. A
 * base-36 System.nanoTime suffix keeps entries from one run apart from earlier runs.
 */
package com.calvodex.servicedesk.sdpai.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The approval-prediction switch flips the module's ACTION_ENABLED and
 * writes an admin audit entry; a second switch puts it back. Switched on, it trains its model on the
 * shipped data set (ZIA/dataset), which then answers a test mail; the data is customized and restored.
 * A technician marks a prediction right or wrong once (updateTechVerification); the newest models are kept.
 */
public class AIAjaxServletTest {

	@Test
	public void theSwitchFlipsThePredictionAndAuditsIt() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		boolean before = enabled();
		// The audit count is taken before the toggle, so the check below is relative and does not
		// depend on how many audit rows other runs left behind.
		long audits = count();
		try {
			JSONObject answer = new JSONObject(BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction").body());
			assertEquals("success", answer.getString("status"));
			assertEquals(!before, enabled());
			assertEquals(audits + 1, count());
		} finally {
			// The command is posted again only when the flag really differs. If the first toggle
			// failed, an unconditional post would flip the module away from its starting state
			// instead of restoring it.
			if (enabled() != before) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
		}
		// This check sits outside the try, so it confirms the finally block restored the starting
		// value.
		assertEquals(before, enabled());
	}

	@Test
	public void theDataSetTrainsTheModelThatAnswersATestMailAndTheDataIsCustomizedAndRestored() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		boolean before = enabled();
		File custom = new File("ZIA/dataset/customized-emailapproval.csv");
		try {
			// switched on, the prediction trains its model on the shipped data set
			BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			// The first post flips the flag. If prediction was already on, that turned it off, so
			// a second post turns it back on. Either way the module is enabled from here on.
			if (!enabled()) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
			// The whole body is compared as a string, including its unquoted status key, because
			// the servlet answers this command in that exact form rather than as strict JSON.
			assertEquals("{status :'success',action:'Approved'}", query(admin, "yes+please+go+ahead"));
			assertEquals("{status :'success',action:'Rejected'}", query(admin, "i+reject+this+request"));
			// The shipped data set has 15 approve entries, reported under defaultdata when no
			// customization exists.
			assertEquals(15, data(admin).getJSONObject("defaultdata").getJSONObject("approve").getInt("size"));

			// The appdata value is already percent-encoded inside the form. The assertion below
			// shows that getApprovalData hands it back in that same encoded form.
			JSONObject saved = new JSONObject(BehindLicence.post(admin, "/servlet/AIAjaxServlet",
					"command=getModifiedApprovalData&appdata=ship%20it%0A&rejdata=&appcount=0&rejcount=0&fromVal=ziaconfiguration").body());
			assertEquals("success", saved.getString("status"));
			assertEquals("ship%20it%0A", data(admin).getJSONObject("customdata").getJSONObject("approve").getString("data"));

			// Restoring the defaults must delete the customized CSV, and the model must still
			// approve the same test mail afterwards.
			assertEquals("{status :'success'}", BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=restoreDefaultData&fromVal=ziaconfiguration").body());
			assertFalse(custom.exists());
			assertEquals("{status :'success',action:'Approved'}", query(admin, "yes+please+go+ahead"));
		} finally {
			// The customized file is deleted even when restoreDefaultData was never reached or
			// failed.
			custom.delete();
			if (enabled() != before) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
		}
	}

	@Test
	public void theNewestModelsAreKeptAsTheDataIsCustomizedAgain() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime(), 36);
		try {
			// each change of the data trains a model; past max_models (5) the oldest go with their training
			for (int i = 0; i < 7; i++) {
				// Each pass sends a different single approve line (run plus index), so every post
				// is a real change of the data.
				String body = BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=getModifiedApprovalData&appdata=carry%20on%20" + run + i
						+ "%0A&rejdata=&appcount=0&rejcount=0&fromVal=ziaconfiguration").body();
				assertEquals(body, "success", new JSONObject(body).getString("status"));
			}
			// With seven changes and max_models at 5, no AI_ZIAModel row may be left without a
			// training id.
			assertEquals(null, RowsUtil.row("SELECT ID FROM AI_ZIAModel WHERE TRAININGID IS NULL"));
		} finally {
			BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=restoreDefaultData&fromVal=ziaconfiguration");
			new File("ZIA/dataset/customized-emailapproval.csv").delete();
		}
	}

	@Test
	public void anEntryWithQuotesTakenOutOfTheDataIsGoneFromIt() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		boolean before = enabled();
		String run = Long.toString(System.nanoTime(), 36);
		// appdata is the last parameter, so text appended to the form (as in the next post)
		// extends its value with a second, quoted line.
		String form = "command=getModifiedApprovalData&rejdata=&appcount=0&rejcount=0&fromVal=ziaconfiguration&appdata=ship%20it%20" + run + "%0A";
		try {
			if (!enabled()) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
			BehindLicence.post(admin, "/servlet/AIAjaxServlet", form + "say%20%22go%22%20" + run + "%0A");
			assertTrue(data(admin).getJSONObject("customdata").getJSONObject("approve").getString("data").contains("say%20%22go%22%20" + run));
			// Posting the form alone sends only the first line. The quoted entry must then
			// disappear from the stored data, not stay behind.
			BehindLicence.post(admin, "/servlet/AIAjaxServlet", form);
			String saved = data(admin).getJSONObject("customdata").getJSONObject("approve").getString("data");
			assertTrue(saved, saved.contains("ship%20it%20" + run) && !saved.contains("say%20%22go%22%20" + run));
		} finally {
			BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=restoreDefaultData&fromVal=ziaconfiguration");
			new File("ZIA/dataset/customized-emailapproval.csv").delete();
			if (enabled() != before) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
		}
	}

	@Test
	public void aCountForAnEntityIdThatIsNoNumberAnswersAFailure() throws Exception {
		BehindLicence.server();
		// An entityId that is not a number must end in a 500 status, not a count.
		assertEquals(500, BehindLicence.get(BehindLicence.administrator(), "/servlet/AIAjaxServlet?command=getUnverifiedCount&module=request&entityId=first").statusCode());
	}

	@Test
	public void aTechnicianVerifiesAPredictionOnce() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The negative nanoTime entity id cannot collide with a real request id. ACTION_DATE is
		// set 3 × 86400000 ms, that is three days, before now.
		Long id = RowsUtil.toLong(RowsUtil.row("INSERT INTO ZIA_ApprovalPrediction (ENTITYID, MODULE, MAILCONTENT, PREDICTION, ACTION_DATE) VALUES (?, 'request', 'go ahead', 'approve', ?) RETURNING ID",
				-System.nanoTime(), System.currentTimeMillis() - 3 * 86400000L).get("ID"));
		try {
			String form = "command=updateTechVerification&frommodule=request&ziaid=" + id + "&verifiedas=";
			// Verifying as invalid must store ISVALID false. A second verification is then refused
			// with the already-verified message.
			JSONObject answer = new JSONObject(BehindLicence.post(admin, "/servlet/AIAjaxServlet", form + "invalid").body());
			assertEquals(answer.toString(), "success", answer.getString("status"));
			assertTrue(answer.getString("message"), answer.getString("message").contains("7 days"));
			assertEquals(Boolean.FALSE, RowsUtil.row("SELECT ISVALID FROM ZIA_ApprovalPrediction WHERE ID = ?", id).get("ISVALID"));
			answer = new JSONObject(BehindLicence.post(admin, "/servlet/AIAjaxServlet", form + "valid").body());
			assertEquals("This prediction has already been verified by administrator.", answer.getString("message"));
		} finally {
			// The inserted prediction row is removed whatever the assertions did.
			RowsUtil.update("DELETE FROM ZIA_ApprovalPrediction WHERE ID = ?", id);
		}
	}

	@Test
	public void theSettingsPageSavesTheDesksEntriesAndTriesAReplyInABrowser() throws Exception {
		BehindLicence.server();
		boolean before = enabled();
		String run = Long.toString(System.nanoTime(), 36);
		try (org.htmlunit.WebClient browser = new org.htmlunit.WebClient()) {
			browser.getOptions().setCssEnabled(false);
			browser.getOptions().setThrowExceptionOnScriptError(false);
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			// The login form is posted first so the WebClient holds the session cookie for the
			// settings page loaded next.
			org.htmlunit.WebRequest login = new org.htmlunit.WebRequest(new java.net.URL(BehindLicence.server() + "/j_security_check"), org.htmlunit.HttpMethod.POST);
			login.setRequestParameters(java.util.List.of(new org.htmlunit.util.NameValuePair("j_username", "administrator"), new org.htmlunit.util.NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			org.htmlunit.html.HtmlPage page = browser.getPage(BehindLicence.server() + "/SetUpWizard.do?forwardTo=ziaconfiguration");
			// The switch is clicked only when prediction is off, so the page always works with
			// prediction enabled.
			if (!before) {
				page.getHtmlElementById("switch").click();
				// Each click is followed by a wait of up to 20000 ms for its background JavaScript
				// (the AJAX call) to finish.
				browser.waitForBackgroundJavaScript(20000);
			}
			((org.htmlunit.html.HtmlTextArea) page.getHtmlElementById("appdata")).setText("carry on " + run + "\nsure thing " + run);
			((org.htmlunit.html.HtmlTextArea) page.getHtmlElementById("rejdata")).setText("hold off " + run);
			page.getHtmlElementById("save").click();
			browser.waitForBackgroundJavaScript(20000);
			assertTrue(page.getHtmlElementById("message").asNormalizedText().contains("saved"));
			// The stored data is read through a separate administrator client. The text area's
			// newlines must arrive stored as %0A after each line.
			String saved = data(BehindLicence.administrator()).getJSONObject("customdata").getJSONObject("approve").getString("data");
			assertTrue(saved, saved.contains("carry%20on%20" + run + "%0A") && saved.contains("sure%20thing%20" + run + "%0A"));
			((org.htmlunit.html.HtmlTextInput) page.getHtmlElementById("testdata")).setText("yes please go ahead");
			page.getHtmlElementById("test").click();
			browser.waitForBackgroundJavaScript(20000);
			assertEquals("Approved", page.getHtmlElementById("testresult").asNormalizedText());
			page.getHtmlElementById("restore").click();
			browser.waitForBackgroundJavaScript(20000);
			// After restore the page must empty the approve text area.
			assertEquals("", ((org.htmlunit.html.HtmlTextArea) page.getHtmlElementById("appdata")).getText());
		} finally {
			new File("ZIA/dataset/customized-emailapproval.csv").delete();
			if (enabled() != before) {
				// The flag is put back over HTTP, because the browser session is already closed at
				// this point.
				BehindLicence.post(BehindLicence.administrator(), "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
		}
	}

	/**
	 * The mail must already be form-encoded, with + for spaces, because it is appended to the URL
	 * as is.
	 */
	private static String query(HttpClient admin, String mail) throws Exception {
		return BehindLicence.get(admin, "/servlet/AIAjaxServlet?command=getQueryResult&testdata=" + mail).body();
	}

	private static JSONObject data(HttpClient admin) throws Exception {
		return new JSONObject(BehindLicence.get(admin, "/servlet/AIAjaxServlet?command=getApprovalData").body());
	}

	/**
	 * Reads the flag straight from AI_Module and fails the test if the approvalprediction row is
	 * missing.
	 */
	private static boolean enabled() throws Exception {
		try (ResultSet rs = query("SELECT ACTION_ENABLED FROM AI_Module WHERE ACTIONNAME = 'approvalprediction'")) {
			assertTrue(rs.next());
			return rs.getBoolean(1);
		}
	}

	/**
	 * Counts the admin audit rows for ziaconfigurations. The toggle test compares counts taken
	 * before and after.
	 */
	private static long count() throws Exception {
		try (ResultSet rs = query("SELECT COUNT(*) FROM AdminAuditHistory WHERE ENTITY = 'ziaconfigurations'")) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * Returns the open ResultSet. Callers close it with try-with-resources. It overloads query by
	 * parameter list alongside the HTTP helper above.
	 */
	private static ResultSet query(String sql) throws Exception {
		Connection c = ConnectionPool.getConnection();
		PreparedStatement ps = c.prepareStatement(sql);
		return ps.executeQuery();
	}
}
