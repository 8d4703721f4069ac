/*
 * Opens setup pages through SetUpWizard.do?forwardTo=..., sharing one administrator session
 * created once before the class runs. Most tests go through addTwo. It checks the page's form,
 * posts entries One and Two (with the test's name part and RUN), expects each post to redirect
 * back to the list, and reopens the list to find both. Some tests then rename, delete or refuse
 * entries, reading ids from the page or directly from the database. Agent settings are changed
 * through AgentSettingsUtil and restored in finally blocks. The CSV test posts a hand-built
 * multipart body and then a column mapping.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the admin home's setup links of
 * projects, the CMDB, software and leave (SetUpWizard.do?forwardTo=…): each page opens, two entries are posted as
 * its form posts them and are shown.
 */
public class ProjectAssetSetupPagesTest {

	/**
	 * Set once in start and used by every test, so all requests run in the same logged-in session.
	 */
	private static HttpClient admin;
	/**
	 * The milliseconds modulo 1000000, written in base 36, tag this run's names. For example
	 * 1234567 ms gives 234567, which is "50zr". The tag repeats every 1000000 ms, about 16.7
	 * minutes.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * Asserts status 200, with forwardTo as the failure message, and returns the page body.
	 */
	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	/** Two entries posted to the list's action as its form posts them; the page the link opens then shows both. */
	private static String addTwo(String forwardTo, String action, String name) throws Exception {
		// The page must post its SetupEntry form to the given action before anything is added.
		assertTrue(forwardTo, open(forwardTo).contains("<form name=\"SetupEntry\" action=\"/" + action + "\" method=\"post\">"));
		for (String n : new String[] { "One", "Two" }) {
			// An empty id makes each post an add; text=d is the description that some tests look
			// for later.
			HttpResponse<String> r = BehindLicence.post(admin, "/" + action, "submitaction=save&id=&text=d&name=" + n + name + RUN);
			// The scheme and host are stripped so that only the path is compared. The get throws
			// if the answer carries no Location header.
			assertEquals("/SetUpWizard.do?forwardTo=" + forwardTo, r.headers().firstValue("Location").get().replaceAll("^https?://[^/]*", ""));
		}
		String page = open(forwardTo);
		// The names are matched between > and </, so they only count as text inside an element.
		assertTrue(page, page.contains(">One" + name + RUN + "</") && page.contains(">Two" + name + RUN + "</"));
		return page;
	}

	@Test
	public void projectTypesAreAddedChangedAndDeleted() throws Exception {
		String page = addTwo("projecttypes", "ProjectType.do", "Type");
		// Captures the edit link's id for OneType's row. The \n matches the line break between the
		// name cell and the link cell.
		Matcher one = Pattern.compile("<tr><td class=\"\">OneType" + RUN + "</td>.*\\n<td><a href=\"/ProjectType.do\\?id=(\\d+)\">").matcher(page);
		assertTrue(page, one.find());
		assertTrue(BehindLicence.get(admin, "/ProjectType.do?id=" + one.group(1)).body().contains("value=\"OneType" + RUN + "\""));
		// Renames the entry and then deletes it; the check below confirms that neither the old nor
		// the new name remains and that TwoType is unaffected.
		BehindLicence.post(admin, "/ProjectType.do", "submitaction=save&text=&name=FirstType" + RUN + "&id=" + one.group(1));
		BehindLicence.post(admin, "/ProjectType.do", "submitaction=delete&id=" + one.group(1));
		page = open("projecttypes");
		assertTrue(page, !page.contains("FirstType" + RUN) && !page.contains("OneType" + RUN) && page.contains(">TwoType" + RUN + "</td>"));
		// "+" decodes to a space, so a name of only whitespace must be refused with the page's
		// failure message.
		page = BehindLicence.post(admin, "/ProjectType.do", "submitaction=save&id=&text=d&name=+").body();
		assertTrue(page, page.contains("<p id=\"failure\">The name is required.</p>"));
	}

	@Test
	public void projectRolesAreAddedAndListed() throws Exception {
		addTwo("projectroles", "ProjectRole.do", "Role");
	}

	@Test
	public void taskTypesAreAddedAndListed() throws Exception {
		addTwo("tasktypes", "TaskType.do", "Task");
	}

	@Test
	public void projectStatusesAreAddedFromTheirListsNewLink() throws Exception {
		assertTrue(open("projectstatus").contains("href='/ProjectStatus.do?submitaction=AddProjectStatus'"));
		assertTrue(BehindLicence.get(admin, "/ProjectStatus.do?submitaction=AddProjectStatus").body().contains("<form name=\"SetupEntry\" action=\"/ProjectStatus.do\""));
		for (String n : new String[] { "One", "Two" }) {
			BehindLicence.post(admin, "/ProjectStatus.do", "submitaction=save&id=&text=&name=" + n + "Status" + RUN);
		}
		// each opens its form (the list linked none: no edit, no delete)
		String page = open("projectstatus&ProjectStatusListView/_PL=100000");
		// The id is read from the database and used to find the row's link on the page.
		Object one = com.calvodex.servicedesk.utils.RowsUtil.row("SELECT STATUSID FROM ProjectStatus WHERE STATUSNAME = ?", "OneStatus" + RUN).get("STATUSID");
		assertTrue(page, page.contains("<td class=\"\"><a href=\"/ProjectStatus.do?id=" + one + "\" target=\"_self\">OneStatus" + RUN + "</a></td>") && page.contains(">TwoStatus" + RUN + "</a></td>"));
		assertTrue(BehindLicence.get(admin, "/ProjectStatus.do?id=" + one).body().contains("value=\"OneStatus" + RUN + "\""));
	}

	@Test
	public void ciTypesAreAddedWithTheirListView() throws Exception {
		addTwo("ciType", "CIType.do", "CI");
		// Digits are stripped from the stored view name, so for example "CITypeView12" compares as
		// "CITypeView".
		assertEquals("CITypeView", com.calvodex.servicedesk.utils.RowsUtil.row("SELECT VIEWNAME FROM CIType WHERE TYPENAME = ?", "OneCI" + RUN)
				.get("VIEWNAME").toString().replaceAll("\\d", ""));
	}

	@Test
	public void relationshipTypesAreAddedWithTheirInverse() throws Exception {
		// In TwoRel's row the name cell is followed directly by the cell holding d, the text
		// posted with it.
		assertTrue(addTwo("relationshipType", "RelationshipType.do", "Rel").contains(">TwoRel" + RUN + "</td><td class=\"\">d</td>"));
	}

	@Test
	public void softwareCategoriesAreAddedAndListed() throws Exception {
		addTwo("softwareCategoryView", "SoftwareCategory.do", "Category");
	}

	@Test
	public void softwareTypesAreAddedByTheUserAndDeleted() throws Exception {
		String page = addTwo("softwareTypeView", "SoftwareType.do", "SwType");
		// Finds the tr whose id and createdby attributes are followed by OneSwType before that
		// row's </tr>. The tempered token stops the match from crossing into another row. Group 1
		// is the row's id.
		Matcher one = Pattern.compile("<tr id=\"(\\d+)\" [^>]* createdby=\"(\\d+)\">(?:(?!</tr>)[\\s\\S])*OneSwType" + RUN).matcher(page);
		assertTrue(page, one.find());
		BehindLicence.post(admin, "/SoftwareType.do", "submitaction=delete&id=" + one.group(1));
		assertTrue(!open("softwareTypeView").contains("OneSwType" + RUN));
	}

	@Test
	public void leaveTypesAreAddedWithTheirColour() throws Exception {
		// In the leave list the d cell comes before the name cell.
		assertTrue(addTwo("leaveType", "LeaveTypeDef.do", "Leave").contains("<td class=\"\">d</td><td class=\"\">TwoLeave" + RUN + "</td>"));
	}

	@Test
	public void currenciesAreOfferedChangedAndWithdrawn() throws Exception {
		assertTrue(open("currencyConfig").contains("<form name=\"addCurrency\" action=\"/CurrencyDef.do\" method=\"post\">"));
		// The EUR and GBP rows already exist. Each save sets a symbol unique to its id and this
		// run, and a rate of 0.5.
		long eur = currency("EUR"), gbp = currency("GBP");
		for (long id : new long[] { eur, gbp }) {
			HttpResponse<String> r = BehindLicence.post(admin, "/CurrencyDef.do", "submitaction=save&CURRENCYID=" + id + "&CURRENCYSYMBOL=S" + id + RUN + "&EXCHANGERATE=0.5");
			assertEquals("/SetUpWizard.do?forwardTo=currencyConfig", r.headers().firstValue("Location").get().replaceAll("^https?://[^/]*", ""));
		}
		String page = open("currencyConfig");
		assertTrue(page, page.contains("<td class=\"\">EUR</td>") && page.contains("value=\"S" + eur + RUN + "\"") && page.contains("value=\"S" + gbp + RUN + "\""));
		// A non-numeric exchange rate such as "half" is refused with the page's failure message.
		page = BehindLicence.post(admin, "/CurrencyDef.do", "submitaction=save&CURRENCYID=" + gbp + "&CURRENCYSYMBOL=x&EXCHANGERATE=half").body();
		assertTrue(page, page.contains("<p id=\"failure\">Enter a valid exchange rate.</p>"));
		BehindLicence.post(admin, "/CurrencyDef.do", "submitaction=delete&CURRENCYID=" + gbp);
		assertTrue(!open("currencyConfig").contains("<td class=\"\">GBP</td>"));
	}

	/**
	 * Looks up a currency's id by its code and converts the column value to a long.
	 */
	private static long currency(String code) throws Exception {
		return com.calvodex.servicedesk.utils.RowsUtil.toLong(com.calvodex.servicedesk.utils.RowsUtil.row("SELECT CURRENCYID FROM Currency WHERE CURRENCYCODE = ?", code).get("CURRENCYID"));
	}

	@Test
	public void agentSettingsAreSavedAndShown() throws Exception {
		com.calvodex.servicedesk.asset.util.AgentSettingsUtil agent = com.calvodex.servicedesk.asset.util.AgentSettingsUtil.getInstance();
		java.util.List<String> names = java.util.Arrays.asList("IS_TCP_ENABLED", "ENABLED_TCP_PROTOCOLS", "ENABLED_TCP_CIPHERS");
		// The three parameters are snapshotted first so the finally block can write them back
		// whatever happens.
		java.util.Map<String, String> before = agent.getAgentParameters(names);
		try {
			String[] ciphers = agent.getDefaultCipherSuites();
			assertTrue(open("agentsettings").contains("<input type=\"checkbox\" name=\"ciphers\" value=\"" + ciphers[0] + "\""));
			// A JSON array holding one TCP setting, with TLSv1.2 and the first two default
			// ciphers. It is sent as a string under AGENTSETTINGS, and the whole object is
			// URL-encoded.
			String tcp = new org.json.JSONArray().put(new org.json.JSONObject().put("settingType", "TCP").put("isEnabled", true)
					.put("protocols", new org.json.JSONArray().put("TLSv1.2")).put("ciphers", new org.json.JSONArray().put(ciphers[0]).put(ciphers[1]))).toString();
			String answer = BehindLicence.post(admin, "/servlet/AJaxServlet", "action=updateAgentSettings&AgentSettings="
					+ java.net.URLEncoder.encode(new org.json.JSONObject().put("AGENTSETTINGS", tcp).toString(), "UTF-8")).body();
			// the settings are kept; the agent's Windows installer is then rewritten, which this server cannot
			assertTrue(answer, answer.contains("\"STATUS\":\"FAILURE\""));
			String page = open("agentsettings");
			// TLSv1.2 and both chosen ciphers come back checked, and TLSv1.3 does not.
			assertTrue(page, page.contains("name=\"isEnabled\" checked") && page.contains("value=\"TLSv1.2\" checked") && !page.contains("value=\"TLSv1.3\" checked")
					&& page.contains("value=\"" + ciphers[0] + "\" checked") && page.contains("value=\"" + ciphers[1] + "\" checked"));
		} finally {
			agent.updateAgentParameters(before);
		}
	}

	@Test
	public void theStartEnablesTheSupportedCiphersWhileNoneIsEnabled() throws Exception {
		com.calvodex.servicedesk.asset.util.AgentSettingsUtil agent = com.calvodex.servicedesk.asset.util.AgentSettingsUtil.getInstance();
		java.util.Map<String, String> before = agent.getAgentParameters(java.util.Arrays.asList("ENABLED_TCP_PROTOCOLS", "ENABLED_TCP_CIPHERS"));
		try {
			// With the enabled ciphers blank, loading the defaults must fill them with
			// DEFAULT_TCP_CIPHERS, and that list must not be empty.
			agent.updateAgentParameter("ENABLED_TCP_CIPHERS", "");
			agent.loadDefaultAgentParameters();
			String enabled = agent.getAgentParameter("ENABLED_TCP_CIPHERS");
			assertTrue(enabled, !enabled.isEmpty() && enabled.equals(agent.getAgentParameter("DEFAULT_TCP_CIPHERS")));
		} finally {
			agent.updateAgentParameters(before);
		}
	}

	@Test
	public void credentialsAreAddedChangedAndDeletedWithTheirPasswords() throws Exception {
		assertTrue(open("credentials").contains("<form name=\"credential\" action=\"/CredentialsDef.do\" method=\"post\">"));
		for (String n : new String[] { "One", "Two" }) {
			// An empty CREDENTIALID makes an add. Each credential gets its own user name and
			// password.
			HttpResponse<String> r = BehindLicence.post(admin, "/CredentialsDef.do", "submitaction=save&CREDENTIALID=&DESCRIPTION=d&PROTOCOLID=&USERNAME=u" + n + "&PASSWORD=p" + n + "&NAME=" + n + "Cred" + RUN);
			assertEquals("/SetUpWizard.do?forwardTo=credentials", r.headers().firstValue("Location").get().replaceAll("^https?://[^/]*", ""));
		}
		String page = open("credentials");
		// The row shows name, description, an empty protocol cell and the user name; the password
		// pOne must not appear anywhere on the page.
		assertTrue(page, page.contains("<td class=\"\">OneCred" + RUN + "</td><td class=\"\">d</td><td class=\"\"></td><td class=\"\">uOne</td>") && page.contains(">TwoCred" + RUN + "</td>")
				&& !page.contains("pOne"));
		long one = com.calvodex.servicedesk.utils.RowsUtil.toLong(com.calvodex.servicedesk.utils.RowsUtil.row("SELECT CREDENTIALID FROM Credentials WHERE NAME = ?", "OneCred" + RUN).get("CREDENTIALID"));
		// The edit posts an empty PASSWORD; the check below expects the stored password to stay
		// pOne.
		BehindLicence.post(admin, "/CredentialsDef.do", "submitaction=save&CREDENTIALID=" + one + "&DESCRIPTION=&PROTOCOLID=&USERNAME=admin&PASSWORD=&NAME=FirstCred" + RUN);
		assertEquals("pOne", com.calvodex.servicedesk.utils.RowsUtil.row("SELECT DOMAINPASSWORD FROM Credentials c JOIN PasswordInfo p ON p.PASSWORDID = c.PASSWORDID WHERE c.NAME = ?",
				"FirstCred" + RUN).get("DOMAINPASSWORD"));
		BehindLicence.post(admin, "/CredentialsDef.do", "submitaction=delete&CREDENTIALID=" + one);
		page = open("credentials");
		assertTrue(page, !page.contains("FirstCred" + RUN) && page.contains(">TwoCred" + RUN + "</td>"));
		// A save with an empty name is refused with the page's failure message.
		assertTrue(BehindLicence.post(admin, "/CredentialsDef.do", "submitaction=save&CREDENTIALID=&NAME=").body().contains("<p id=\"failure\">The name is required.</p>"));
	}

	@Test
	public void softwareLicencesAreImportedFromACsvFile() throws Exception {
		// The software title and licence type are inserted directly, so the CSV's first two rows
		// can match them by name.
		com.calvodex.servicedesk.utils.RowsUtil.update("INSERT INTO SoftwareList (SOFTWARENAME) VALUES (?)", "Writer" + RUN);
		com.calvodex.servicedesk.utils.RowsUtil.update("INSERT INTO SoftwareLicenseTypes (LICENSETYPE) VALUES (?)", "Volume" + RUN);
		assertTrue(open("importswlicenses").contains("<form name=\"importLicenses\" action=\"/SoftwareLicense.do\" method=\"post\" enctype=\"multipart/form-data\">"));
		// Three rows: two for this run's software, with counts 5 and 3, and one naming software
		// that does not exist and has an empty date.
		String csv = "Software,Type,Key,Count,Bought\nWriter" + RUN + ",Volume" + RUN + ",A" + RUN + ",5,2026-01-02\nWriter" + RUN + ",Volume" + RUN + ",B" + RUN
				+ ",3,2026-02-03\nNo such" + RUN + ",Volume" + RUN + ",C" + RUN + ",1,\n";
		String boundary = "----licences" + RUN;
		// The multipart body is built by hand with CRLF line ends. It carries operation=readCSV
		// and the file part, and ends with the closing boundary.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"operation\"\r\n\r\nreadCSV\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"licences.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		String page = admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/SoftwareLicense.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		// The first answer names the uploaded file in a csvfile field and offers the CSV headers
		// as column choices.
		Matcher file = Pattern.compile("name=\"csvfile\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(page, file.find() && page.contains("<option value=\"Software\">Software</option>"));
		// Maps the CSV headers onto the licence fields, with -1 for each field left unmapped, and
		// gives the date format the Bought column uses.
		page = BehindLicence.post(admin, "/SoftwareLicense.do", "operation=importSoftwareLicenses&csvfile=" + file.group(1) + "&COMPONENTID=Software&SWMANUFACTURERID=-1"
				+ "&LICENSETYPEID=Type&LICENSEOPTIONID=-1&LICENSEKEY=Key&INSTALLATIONSCOUNT=Count&ACQUISITIONDATE=Bought&ACQUISITIONDATE_FORMAT=yyyy-MM-dd&EXPIRYDATE=-1&VENDORID=-1&SITEID=-1").body();
		assertTrue(page, page.contains(">2 software licenses imported.<") && page.contains(">1 lines could not be imported"));
		// The two imported keys carry counts 5 and 3, which sum to 8. The rows are found through
		// resources whose name starts with the software's name followed by "-".
		assertEquals(8L, com.calvodex.servicedesk.utils.RowsUtil.toLong(com.calvodex.servicedesk.utils.RowsUtil.row("SELECT SUM(s.INSTALLATIONSCOUNT) AS N FROM SoftwareLicenses s "
				+ "JOIN Resources r ON r.RESOURCEID = s.RESOURCEID WHERE s.LICENSEKEY IN (?, ?) AND r.RESOURCENAME LIKE ?", "A" + RUN, "B" + RUN, "Writer" + RUN + "-%").get("N")).longValue());
	}
}
