package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.usermerge.UserMergeUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the admin home's general
 * settings (SetUpWizard.do?forwardTo=…): each page opens, saves what its form posts and shows it.
 */
public class GeneralSetupPagesTest {

	private static HttpClient admin;
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	private static String post(String path, String form) throws Exception {
		HttpResponse<String> r = BehindLicence.post(admin, path, form);
		assertEquals(path, 200, r.statusCode());
		return r.body();
	}

	@Test
	public void associatedApplicationsAreAddedChangedAndTheirServerRemoved() throws Exception {
		assertTrue(open("associatedapplications").contains("name=\"APPNAME\" required"));
		try {
			post("/setup/AssociatedApplications.jsp", "APPNAME=One" + RUN + "&PROTOCOL=https&SERVER=one.example.test&PORT=8443&DEFAULTPAGE=");
			post("/setup/AssociatedApplications.jsp", "APPNAME=Two" + RUN + "&PROTOCOL=http&SERVER=two.example.test&PORT=8080&DEFAULTPAGE=home");
			post("/setup/AssociatedApplications.jsp", "APPNAME=One" + RUN + "&PROTOCOL=http&SERVER=uno.example.test&PORT=80&DEFAULTPAGE=");
			String page = post("/setup/AssociatedApplications.jsp", "removeapp=Two" + RUN);
			assertTrue(page, page.contains("<tr><td>One" + RUN + "</td><td>http</td><td>uno.example.test</td><td>80</td>")
					&& page.contains("<tr><td>Two" + RUN + "</td><td></td><td></td><td></td><td>home</td>"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), new String[] { "One" + RUN, "Two" + RUN }, QueryConstants.IN));
		}
	}

	@Test
	public void theProxyIsSavedChangedAndRemoved() throws Exception {
		assertTrue(open("ProxySettings").contains("name=\"proxyHost\""));
		try {
			post("/setup/ProxySettings.jsp", "proxyHost=first" + RUN + ".example.test&proxyPort=3128&proxyUserName=u&proxyPassword=p");
			String page = post("/setup/ProxySettings.jsp", "proxyHost=second" + RUN + ".example.test&proxyPort=8080&proxyUserName=v&proxyPassword=q");
			assertTrue(page, page.contains("<p id=\"proxy\">second" + RUN + ".example.test:8080 v</p>"));
			assertEquals(1, DataAccess.get("ProxySettings", (Criteria) null).size("ProxySettings"));
		} finally {
			assertTrue(post("/setup/ProxySettings.jsp", "proxyHost=&proxyPort=").contains("No proxy is set."));
		}
	}

	@Test
	public void archivingSettingsAreSavedAndShown() throws Exception {
		String page = open("archive");
		Matcher period = Pattern.compile("name=\"criteriaPeriod\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, period.find());
		String before = "criteriaPeriod=" + period.group(1).replace(' ', '+') + "&exDeptID=null&addArchiveSetting=Save"
				+ (page.contains("name=\"enableArchiveSchedule\" value=\"on\" checked") ? "&enableArchiveSchedule=on" : "");
		try {
			page = post("/ArchvieSettings.do", "enableArchiveSchedule=on&criteriaPeriod=3+months&exDeptID=null&addArchiveSetting=Save");
			assertTrue(page, page.contains("The archiving settings are saved."));
			post("/ArchvieSettings.do", "criteriaPeriod=1+year&excludeBU=on&exDeptID=1&addArchiveSetting=Save");
			page = open("archive");
			assertTrue(page, page.contains("name=\"criteriaPeriod\" value=\"1 year\"") && page.contains("name=\"enableArchiveSchedule\" value=\"on\" onclick")
					&& page.contains("var isExEnabled = \"true\"") && page.contains("deptID_1"));
		} finally {
			post("/ArchvieSettings.do", before);
		}
	}

	/** A requester added under a login name another user has is refused with the form's message (AaaLogin had no key on the name: the second user was added). */
	@Test
	public void aRequesterIsRefusedALoginNameTaken() throws Exception {
		String login = "taken" + RUN;
		post("/RequesterDef.do", "addButton=Save&fullName=First" + RUN + "&firstName=First" + RUN + "&userName=" + login + "&userPwd=Req1pass");
		String page = post("/RequesterDef.do", "addButton=Save&fullName=Second" + RUN + "&firstName=Second" + RUN + "&userName=" + login + "&userPwd=Req1pass");
		assertTrue(page, page.contains("Login with same name already exists."));
		assertEquals(1, DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), login, QueryConstants.EQUAL)).size("AaaLogin"));
	}

	@Test
	public void twoUsersAreMergedIntoAThirdFromTheAdminPage() throws Exception {
		String[] ids = new String[3];
		for (int i = 0; i < ids.length; i++) {
			String name = "Merge" + i + RUN;
			post("/RequesterDef.do", "addButton=Save&fullName=" + name + "&firstName=" + name + "&email=" + name + "%40example.test");
			Matcher option = Pattern.compile("<option value=\"(\\d+)\">" + name + "</option>").matcher(open("usermerge"));
			assertTrue(name, option.find());
			ids[i] = option.group(1);
		}
		for (int i = 0; i < 300 && UserMergeUtil.getInstance().continueLastMerge(); i++) {
			Thread.sleep(100);
		}
		// a user is not merged into himself: nothing is left to merge
		assertTrue(post("/setup/UserMergeDef.jsp", "parentid=" + ids[0] + "&childids=" + ids[0]).contains("None of the users chosen can be merged."));
		String page = post("/setup/UserMergeDef.jsp", "parentid=" + ids[0] + "&childids=" + ids[1] + "&childids=" + ids[2]);
		assertTrue(page, page.contains("The merge is started."));
		for (int i = 0; i < 300 && UserMergeUtil.getInstance().continueLastMerge(); i++) {
			Thread.sleep(100);
		}
		page = open("usermerge");
		assertTrue(page, page.contains("<td>Completed</td><td></td><td>[[&quot;" + ids[0] + "&quot;,&quot;" + ids[1] + "&quot;],[&quot;" + ids[0] + "&quot;,&quot;" + ids[2] + "&quot;]]</td>")
				&& page.contains("Merge0" + RUN + "</option>") && !page.contains("Merge1" + RUN + "</option>") && !page.contains("Merge2" + RUN + "</option>"));
	}

	@Test
	public void theThemesFontIsSavedChangedAndPutBack() throws Exception {
		assertTrue(open("css").contains("<p id=\"theme\">Theme: Default, Font Arial</p>"));
		try {
			post("/CSSSettings.do", "mode=applyCustomizedCssSettings&FONT_FAMILY=Verdana");
			String page = post("/CSSSettings.do", "mode=applyCustomizedCssSettings&FONT_FAMILY=Tahoma");
			assertTrue(page, page.contains("<p id=\"theme\">Theme: Custom, Font Tahoma</p>"));
		} finally {
			assertTrue(post("/CSSSettings.do", "mode=applyDefaultCssSettings").contains("<p id=\"theme\">Theme: Default, Font Arial</p>"));
		}
	}

	@Test
	public void translationsOfTwoTextsAreKeptChangedAndListed() throws Exception {
		assertTrue(open("translations").contains("name=\"modKey\" required"));
		java.io.File kept = new java.io.File(System.getProperty("server.home"), "custom/i18n/ApplicationResources_de.properties");
		try {
			post("/setup/Translations.jsp", "language=de&update=true&modKey=sdp.common.save&modValue=Speichern" + RUN);
			post("/setup/Translations.jsp", "language=de&update=true&modKey=sdp.common.edit&modValue=Bearbeiten");
			String page = post("/setup/Translations.jsp", "language=de&update=true&modKey=sdp.common.edit&modValue=Andern" + RUN);
			assertTrue(page, page.contains("<tr><td>sdp.common.save</td><td>Save</td><td>Speichern" + RUN + "</td></tr>")
					&& page.contains("<tr><td>sdp.common.edit</td><td>Edit</td><td>Andern" + RUN + "</td></tr>"));
			assertTrue(new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8").contains("sdp.common.edit=Andern" + RUN));
		} finally {
			kept.delete();
		}
	}

	@Test
	public void twoRoboTasksSettingsAreSavedAndShown() throws Exception {
		// the robo tasks are made by the Windows install only (RoboInstall): two put in as it does
		long first = 9000000000L + System.nanoTime() % 1000000, second = first + 1;
		sql("INSERT INTO RoboTaskList (ROBOTASKID, TASKNAME, ENABLED) VALUES (?, ?, false), (?, ?, false)", first, "Reset" + RUN, second, "Unlock" + RUN);
		try {
			assertTrue(open("roboconfig").contains("<a href=\"RoboConfig.do?currentTaskID=" + first + "\">Reset" + RUN + "</a>"));
			String form = "&changePasswdOnLogon=false&statusID=&addNotes=Failed&save=Save&currentTaskID=";
			post("/RoboConfig.do", "enabled=true&typedPassword=First" + RUN + "&changePasswdOnLogon=true&addResolution=Done" + form + first);
			post("/RoboConfig.do", "typedPassword=Second" + RUN + "&addResolution=Finished" + form + second);
			String page = BehindLicence.get(admin, "/RoboConfig.do?currentTaskID=" + first).body();
			assertTrue(page, page.contains("name=\"enabled\" value=\"true\" checked") && page.contains("value=\"First" + RUN + "\"")
					&& page.contains("name=\"changePasswdOnLogon\" value=\"true\" checked") && page.contains(">Done</textarea>"));
			page = BehindLicence.get(admin, "/RoboConfig.do?currentTaskID=" + second).body();
			assertTrue(page, page.contains("name=\"enabled\" value=\"true\"/>") && page.contains("value=\"Second" + RUN + "\"")
					&& page.contains(">Finished</textarea>") && page.contains(">Failed</textarea>"));
		} finally {
			sql("DELETE FROM RoboTaskList WHERE ROBOTASKID IN (?, ?)", first, second);
		}
	}

	@Test
	public void invalidServiceTagsAndDevicesLeftOutOfScansAreSavedAndListed() throws Exception {
		String page = open("aesettings");
		assertTrue(page, page.contains("name=\"serviceTagString\""));
		StringBuilder before = new StringBuilder("save=Save");
		for (String name : new String[] { "macAddressCheckEnabled", "wmiTimeOutEnabled", "swScanEnabled", "pingDisabled", "automaticScanEnabled", "sysnameOverDnsname", "scheduleComplianceCalculation" }) {
			before.append('&').append(name).append(page.contains("name=\"" + name + "\" value=\"true\" checked") ? "=true" : "=false");
		}
		String tags = section(page, "name=\"invalidTags\" rows=\"5\">"), devices = section(page, "name=\"excludeListString\" rows=\"5\">");
		try {
			String switches = "&macAddressCheckEnabled=true&wmiTimeOutEnabled=false&pingDisabled=false&automaticScanEnabled=false&sysnameOverDnsname=false";
			// the compliance schedule's period is checked against its unit
			page = post("/AESettings.do", "save=Save&swScanEnabled=false" + switches + "&scheduleComplianceCalculation=true&timePeriod=200&unitOfTime=Hours");
			assertTrue(page, page.contains("The period must be from 1 to 168 Hours."));
			page = post("/AESettings.do", "save=Save&swScanEnabled=true" + switches + "&serviceTagString=TAG1" + RUN + "%23_%23TAG2" + RUN);
			assertTrue(page, page.contains("The settings have been saved.") && page.contains("name=\"swScanEnabled\" value=\"true\" checked"));
			page = post("/AESettings.do", "excludeDeviceSave=Save&excludeListString=one" + RUN + "%0Atwo" + RUN);
			assertTrue(page, page.contains("<tr><td>TAG1" + RUN + "</td></tr>\n<tr><td>TAG2" + RUN + "</td></tr>")
					&& page.contains("<tr><td>one" + RUN + "</td></tr>") && page.contains("<tr><td>two" + RUN + "</td></tr>"));
		} finally {
			post("/AESettings.do", before + (tags.isEmpty() ? "" : "&serviceTagString=" + java.net.URLEncoder.encode(tags.trim().replace("\n", "#_#"), "UTF-8")));
			post("/AESettings.do", "excludeDeviceSave=Save&excludeListString=" + java.net.URLEncoder.encode(devices, "UTF-8"));
		}
	}

	@Test
	public void theCentralServerOfTheDistributedScanIsSavedChangedAndShown() throws Exception {
		String page = open("ExportImport");
		StringBuilder before = new StringBuilder("saveServer=Save");
		for (String field : new String[] { "SERVERNAME", "SERVERPORT", "USERNAME", "DOMAINNAME", "LOGONTO" }) {
			Matcher value = Pattern.compile("name=\"" + field + "\" value=\"([^\"]*)\"").matcher(page);
			assertTrue(page, value.find());
			before.append('&').append(field).append('=').append(java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(value.group(1)), "UTF-8"));
		}
		before.append(page.contains("<option selected>https") ? "&SERVERPROTOCOL=https" : "&SERVERPROTOCOL=http");
		try {
			// names of the reserved .test domain: the sites are asked of no server
			post("/ExportImport.do", "saveServer=Save&SERVERNAME=one" + RUN + ".example.test&SERVERPORT=8080&SERVERPROTOCOL=http&USERNAME=scan&DOMAINNAME=&LOGONTO=");
			page = post("/ExportImport.do", "saveServer=Save&SERVERNAME=two" + RUN + ".example.test&SERVERPORT=8443&SERVERPROTOCOL=https&USERNAME=scan&DOMAINNAME=CORP&LOGONTO=");
			assertTrue(page, page.contains("The central server is saved.") && page.contains("name=\"SERVERNAME\" value=\"two" + RUN + ".example.test\"")
					&& page.contains("name=\"SERVERPORT\" value=\"8443\"") && page.contains("<option selected>https") && page.contains("name=\"DOMAINNAME\" value=\"CORP\""));
		} finally {
			post("/ExportImport.do", before.toString());
		}
	}

	/** The text of a textarea of the page, from its opening tag's end. */
	private static String section(String page, String start) {
		int from = page.indexOf(start) + start.length();
		return org.apache.commons.lang.StringEscapeUtils.unescapeHtml(page.substring(from, page.indexOf("</textarea>", from)));
	}

	private static void sql(String sql, Object... values) throws Exception {
		try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
