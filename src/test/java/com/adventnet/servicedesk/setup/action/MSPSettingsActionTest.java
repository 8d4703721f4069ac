/*
 * Drives the MSP edition's settings page and the support tool's performance monitor over HTTP,
 * against a running server licensed through BehindLicence and logged in as the administrator. The
 * first test reads the page's current text fields with fields and posts a changed copy through
 * form. It then checks both the reloaded page and the stored global config, and in its finally
 * block it posts the values it first read back to the server. The other two tests switch the
 * monitor on and off, once by posting the form and once by clicking the support page's controls in
 * HtmlUnit. Both snapshot the monitor schedule's Periodic row beforehand and end in switchOff,
 * which restores that row's period and start date.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The MSP edition's settings (MSPSettings.do) and the support tool's performance monitor that the
 * action switches on and off, on the running server behind the licence check (needs PostgreSQL).
 */
public class MSPSettingsActionTest {

	/**
	 * Saves five changed settings, checks that the page shows them and that the database stores
	 * them, then checks how an empty worklog first response is stored. The page's original values
	 * are posted back whatever fails.
	 */
	@Test
	public void theSettingsAreSavedAndShownInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		// These are the values as the page first shows them. The finally block posts them back, so
		// they must be read before anything is changed.
		Map<String, String> original = fields(BehindLicence.get(admin, "/MSPSettings.do").body());
		String dnsName = ServiceDeskUtil.getInstance().getGlobalConfigValue("SDDnsName", "WEB_URL");
		original.put("dnsName", dnsName == null ? "" : dnsName); // the page shows the server's name when none is stored
		try {
			// The copy leaves original untouched for the restore. LinkedHashMap keeps the page's
			// field order in the posted body.
			Map<String, String> changed = new LinkedHashMap<String, String>(original);
			changed.put("showMSPDomain", "All_Accounts");
			changed.put("autoFillWorklogStartAndEndTime", "false");
			changed.put("enableonholdscheduler", "false");
			changed.put("notesAddition", "Enabled");
			changed.put("dnsName", "desk.example.test");
			String page = BehindLicence.post(admin, "/MSPSettings.do", form(changed)).body();
			// The page is the assertion message, so a failed save prints what the server answered.
			assertTrue(page, page.contains("id=\"operation_success\""));
			Map<String, String> shown = fields(BehindLicence.get(admin, "/MSPSettings.do").body());
			assertEquals("All_Accounts", shown.get("showMSPDomain"));
			assertEquals("false", shown.get("autoFillWorklogStartAndEndTime"));
			assertEquals("false", shown.get("enableonholdscheduler"));
			assertEquals("Enabled", shown.get("notesAddition"));
			assertEquals("desk.example.test", shown.get("dnsName"));
			// The login page's domain choice is stored under category LOGINPAGE, key SHOWDOMAIN,
			// as well as being shown on the settings page.
			assertEquals("All_Accounts", ServiceDeskUtil.getInstance().getGlobalConfigValue("LOGINPAGE", "SHOWDOMAIN"));
			// a first response left empty is kept as Disabled
			changed.put("worklogAddition", "");
			// The form still carries the five changes above; only worklogAddition differs from the
			// previous post.
			BehindLicence.post(admin, "/MSPSettings.do", form(changed));
			assertEquals("Disabled", ServiceDeskUtil.getInstance().getGlobalConfigValue("WorklogAddition", "DefaultEnable"));
		} finally {
			// This runs even after a failed assertion, restoring the settings before the licence
			// is taken away.
			BehindLicence.post(admin, "/MSPSettings.do", form(original));
			BehindLicence.noLicence();
		}
	}

	/**
	 * Turns the monitor on with limits through the settings action and checks the support page and
	 * the monitor's log. It then turns the monitor off and checks the page again.
	 */
	@Test
	public void theSupportToolsPerformanceMonitorIsSwitchedOnAndOff() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		List<String> logged = new ArrayList<String>();
		// This handler only collects message texts into logged; flush and close have nothing to
		// release.
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				logged.add(r.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Records logged under this logger name reach the handler, which lets the test see what
		// the monitoring task writes.
		Logger monitor = Logger.getLogger("com.adventnet.mspdesk.task.PerformanceMonitoringTask");
		monitor.addHandler(handler);
		// The schedule's id and its Periodic row are read before any change, so switchOff can put
		// TIME_PERIOD and START_DATE back as they were.
		Object schedule = DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PerformanceMonitoringSchedule", QueryConstants.EQUAL)).getFirstValue("Schedule", "SCHEDULE_ID");
		Criteria periodic = new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), schedule, QueryConstants.EQUAL);
		Row period = DataAccess.get("Periodic", periodic).getFirstRow("Periodic");
		try {
			// Interval 7, CPU limit 90 and free memory limit 250 are posted without save=Save,
			// unlike the body that form builds.
			BehindLicence.post(admin, "/MSPSettings.do", "performanceMonitoring=true&timeInterval=7&CPULimit=90&FreeMemoryLimit=250&tableDetailsForPerformanceAnalysis=true");
			String tool = BehindLicence.get(admin, "/Support.do").body();
			// Each posted limit must come back as the selected option of its list; the match needs
			// the space before the closing bracket.
			assertTrue(tool, tool.contains("<option value=\"90\" selected >") && tool.contains("<option value=\"250\" selected >") && tool.contains("<option value=\"7\" selected >"));
			assertTrue(tool.contains("<input class=\"show\" id=\"performanceStatusDisabled\""));
			// the busiest tables' row counts go to the monitor's log
			assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("Queue_Technician table's row count: ")));

			BehindLicence.post(admin, "/MSPSettings.do", "performanceMonitoring=false");
			tool = BehindLicence.get(admin, "/Support.do").body();
			assertTrue(tool, tool.contains("<input class=\"show\" id=\"performanceStatusEnabled\""));
		} finally {
			// The logger outlives the test, so the handler is removed to stop it collecting
			// messages for later tests.
			monitor.removeHandler(handler);
			switchOff(admin, periodic, period);
		}
	}

	/** The support tool's buttons (scripts/SupportHelperTool.js, in no copy) switch the monitor on and off as the page then shows it. */
	@Test
	public void theSupportToolsButtonsSwitchThePerformanceMonitor() throws Exception {
		// Logs in through a real browser, clicks the support page's two status controls in turn,
		// and after each click checks the server's state with a separate HTTP fetch.
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		Object schedule = DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PerformanceMonitoringSchedule", QueryConstants.EQUAL)).getFirstValue("Schedule", "SCHEDULE_ID");
		Criteria periodic = new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), schedule, QueryConstants.EQUAL);
		Row period = DataAccess.get("Periodic", periodic).getFirstRow("Periodic");
		// The try-with-resources closes the browser; home logs it in as the administrator.
		try (org.htmlunit.WebClient browser = org.apache.jsp.jsp.HomePageHeaderTest.browser()) {
			org.apache.jsp.jsp.HomePageHeaderTest.home(browser, "administrator", "administrator");
			org.htmlunit.html.HtmlPage tool = browser.getPage(BehindLicence.server() + "/Support.do");
			// The click starts script work in the background. The wait below gives it up to 5000
			// ms to finish before the server is asked again.
			tool.getHtmlElementById("performanceStatusEnabled").click();
			browser.waitForBackgroundJavaScript(5000);
			// The state is read through the HttpClient session rather than the browser's DOM,
			// which proves the server stored the change.
			assertTrue(BehindLicence.get(admin, "/Support.do").body().contains("<input class=\"show\" id=\"performanceStatusDisabled\""));
			// The already-loaded page also swaps its controls in place, without a reload.
			assertEquals("show", tool.getHtmlElementById("performanceStatusDisabled").getAttribute("class"));
			tool.getHtmlElementById("performanceStatusDisabled").click();
			browser.waitForBackgroundJavaScript(5000);
			assertTrue(BehindLicence.get(admin, "/Support.do").body().contains("<input class=\"show\" id=\"performanceStatusEnabled\""));
		} finally {
			switchOff(admin, periodic, period);
		}
	}

	/** The monitor off, its limits and period as they were, the licence as the stand-in gives it. */
	private static void switchOff(HttpClient admin, Criteria periodic, Row period) throws Exception {
		// The monitor is switched off first. The PerformanceMonitor rows are deleted afterwards,
		// so limits written by this post or by the test's own posts are removed too.
		BehindLicence.post(admin, "/MSPSettings.do", "performanceMonitoring=false");
		Criteria limits = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PerformanceMonitor", QueryConstants.EQUAL);
		DataAccess.delete("GlobalConfig", limits);
		// The Periodic row is re-read because the action may have rewritten it. Only TIME_PERIOD
		// and START_DATE are copied back from the snapshot before the object is written with
		// update.
		DataObject now = DataAccess.get("Periodic", periodic);
		Row changed = now.getFirstRow("Periodic");
		changed.set("TIME_PERIOD", period.get("TIME_PERIOD"));
		changed.set("START_DATE", period.get("START_DATE"));
		now.updateRow(changed);
		DataAccess.update(now);
		// The licence is dropped last, after every post that needed it.
		BehindLicence.noLicence();
	}

	/** The text fields of the settings page and the language chosen, by name. */
	private static Map<String, String> fields(String page) {
		// Insertion order follows the page, which is the order form later posts the fields in.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Only inputs written exactly as type, name, value and a self-closing tag match; a field
		// with other attributes or another order is not read.
		Matcher m = Pattern.compile("<input type=\"text\" name=\"(\\w+)\" value=\"([^\"]*)\"/>").matcher(page);
		while (m.find()) {
			// &amp; is replaced last so double escapes are not over-decoded. For example
			// "&amp;lt;" contains no "&lt;", so it survives the first four replacements and only
			// then becomes "&lt;", not "<".
			fields.put(m.group(1), m.group(2).replace("&#039;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		// Only the first option written as selected> with no space before the bracket becomes
		// chooseLanguage.
		Matcher language = Pattern.compile("<option value=\"(\\w+)\" selected>").matcher(page);
		if (language.find()) {
			fields.put("chooseLanguage", language.group(1));
		}
		return fields;
	}

	/**
	 * Builds a URL-encoded body that starts with save=Save and is followed by each field in map
	 * order. Values are encoded as UTF-8, while keys are appended as they are. For example
	 * {dnsName=desk.example.test, notesAddition=Enabled} gives
	 * save=Save&dnsName=desk.example.test&notesAddition=Enabled, and an empty value gives "key=".
	 */
	private static String form(Map<String, String> fields) throws Exception {
		StringBuilder form = new StringBuilder("save=Save");
		for (Map.Entry<String, String> f : fields.entrySet()) {
			form.append('&').append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
