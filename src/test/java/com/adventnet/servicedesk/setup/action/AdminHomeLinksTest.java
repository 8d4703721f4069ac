/*
 * Opens the admin home's setting pages over HTTP through the BehindLicence helpers, using
 * SetUpWizard.do's forwardTo. Many tests save two entries through the page's own action and check
 * the listing markup for them. Tests that switch edition with licence() reset it with noLicence()
 * in a finally block. A few go further: a second login checks the organization-administrator gate,
 * an API client reads and restores the security settings, and a headless browser runs the admin
 * home's menu script. RUN makes each saved name unique to the class load.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/** The admin home's links of the editions that answered with an empty body, behind the licence check. */
public class AdminHomeLinksTest {

	/**
	 * Milliseconds modulo 1,000,000 in base 36, four characters at most.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void theServiceProvidersLinksOpenTheirPagesAndTheDepartmentLinkShowsTwoDepartmentsSaved() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			// Each page is checked only for a 200 status, a trimmed body of more than 200
			// characters and no text Exception.
			for (String link : new String[] {"mspsite", "mspholidays", "mspophours", "mspsla", "msprule", "msprequester", "billRule", "servicePlan", "topUpPlan", "accountContract", "mspscheduleReq"}) {
				HttpResponse<String> linked = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link);
				assertTrue(link + ": " + linked.body(), linked.statusCode() == 200 && linked.body().trim().length() > 200 && !linked.body().contains("Exception"));
			}
			// The department page must first render its form, shown by the required name input.
			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=mspdepartment");
			assertEquals(200, page.statusCode());
			assertTrue(page.body(), page.body().contains("name=\"name\" required"));
			// The two departments differ in description, which lets the listing check pair each
			// name with its own description cell.
			BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&location=None&description=First&name=Audit" + RUN);
			BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&location=None&description=Second&name=Payroll" + RUN);
			String list = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=mspdepartment").body();
			assertTrue(list, list.contains("<td>Audit" + RUN + "</td><td>First</td>") && list.contains("<td>Payroll" + RUN + "</td><td>Second</td>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theAdminLeftPanelNamesItsLinksByTheirTexts() throws Exception {
		// Needs no server() call beforehand; link texts must show as words, with no text beginning
		// sdp. right after a tag.
		String page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=projectstatus").body();
		assertTrue(page, page.contains(">Bill Rules<") && page.contains(">Account Contracts<") && !page.contains(">sdp."));
	}

	@Test
	public void theVendorServicesLinkSavesTwoServicesOfATypeAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The reply is XML; the new type's id is read from its serviceTypeId element.
		String type = BehindLicence.post(admin, "/VendorServices.do", "operation=addVendorServiceType&serviceTypeDescription=Hosted&serviceTypeName=Cloud" + RUN).body();
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("<serviceTypeId>(\\d+)</serviceTypeId>").matcher(type);
		assertTrue(type, id.find());
		for (String name : new String[] {"Backup", "Mail"}) {
			// Both services share the part number P plus RUN and use their base name as
			// description, as the listing check expects.
			String answer = BehindLicence.post(admin, "/VendorServices.do", "operation=newVendorService&serviceGLCode=-1&servicePartNo=P" + RUN
					+ "&serviceDescription=" + name + "&serviceType=" + id.group(1) + "&serviceName=" + name + RUN).body();
			assertTrue(answer, answer.contains("<status>200</status>"));
		}
		HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=vendorServices");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("<td>Backup" + RUN + "</td><td>P" + RUN + "</td><td>Backup</td>")
				&& page.body().contains("<td>Mail" + RUN + "</td><td>P" + RUN + "</td><td>Mail</td>") && page.body().contains(">Cloud" + RUN + "</option>"));
	}

	@Test
	public void theFacilitiesLinksOpenTheirPagesAndTheWorkTradesLinkShowsTwoTradesSaved() throws Exception {
		BehindLicence.server();
		// The facilities licence is set before any of the links below are opened.
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			for (String link : new String[] {"productCategory", "craftperson", "requesttype", "PMSchedule", "setupSDesk", "region", "spaceConfig", "level1Type", "USERMGMT"}) {
				HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link);
				assertTrue(link + ": " + page.body(), page.statusCode() == 200 && page.body().trim().length() > 200 && !page.body().contains("Exception"));
			}
			BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeDesc=Pipes&workTradeName=Plumbers" + RUN);
			BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeDesc=Wires&workTradeName=Electricians" + RUN);
			String list = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=worktrade&_PL=1000").body();
			assertTrue(list, list.contains("Plumbers" + RUN) && list.contains("Electricians" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A work trade of the list opens on its form by its name and its Update saves it (the list linked nothing, the form only added). */
	@Test
	public void aWorkTradeOfTheListIsEditedOnItsForm() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			// Adding a trade answers with the list, so the edit link is looked for in the add's
			// own reply.
			String list = BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeDesc=Paint&workTradeName=Painters" + RUN).body();
			// The & in the link may be written plain or as &amp;, hence the optional group; group
			// 2 is the WTID.
			java.util.regex.Matcher edit = java.util.regex.Pattern.compile("/WorkTradeDef.do\\?TYPE=Edit&(amp;)?WTID=(\\d+)[^\"]*\"[^>]*>Painters" + RUN + "<").matcher(list);
			assertTrue(list, edit.find());
			String form = BehindLicence.get(admin, "/WorkTradeDef.do?TYPE=Edit&WTID=" + edit.group(2)).body();
			// The form must carry the id in its workTradeID field and offer updateWorkTrade.
			assertTrue(form, form.contains("name=\"workTradeID\" value=\"" + edit.group(2) + "\"") && form.contains("name=\"updateWorkTrade\""));
			BehindLicence.post(admin, "/WorkTradeDef.do", "updateWorkTrade=Update&workTradeID=" + edit.group(2) + "&workTradeName=Painters" + RUN + "&workTradeDesc=Walls" + RUN);
			// The new description, Walls plus RUN, in the list shows the update was saved.
			assertTrue(BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=worktrade&_PL=1000").body().contains("Walls" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** The facilities edition's Admin tab opens the help desk's admin pages, whose header links the facilities' tabs from the root. */
	@Test
	public void theFacilitiesAdminPagesLinkTheTabsFromTheRoot() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			for (String path : new String[] {"/AdminHome.do", "/ErrorLogListView.do"}) {
				String page = BehindLicence.get(admin, path).body();
				// Each page must link the facilities home root-relatively and hold no
				// protocol-relative href beginning with //.
				assertTrue(path + ": " + page, page.contains("href=\"/FDHomePage.do\"") && !page.contains("href=\"//"));
			}
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theOrganizationRolesLinkSavesTwoRolesAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		for (String kind : new String[] {"SITE", "DEPARTMENT"}) {
			// Builds one role per kind as JSON with orgrole_type and role_details, then
			// URL-encodes it into input_json.
			String role = "{\"orgroles\":[{\"orgrole_type\":\"" + kind + "\",\"role_details\":[{\"name\":\"Keeper " + kind + RUN + "\",\"description\":\"Keeps\"}]}]}";
			String answer = BehindLicence.post(admin, "/OrgRoles.do", "mode=add_role&input_json=" + java.net.URLEncoder.encode(role, "UTF-8")).body();
			assertTrue(answer, answer.contains("\"status\":\"success\""));
		}
		HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=orgroles");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("<td>SITE</td><td>Keeper SITE" + RUN + "</td><td>Keeps</td>")
				&& page.body().contains("<td>DEPARTMENT</td><td>Keeper DEPARTMENT" + RUN + "</td><td>Keeps</td>"));
	}
	@Test
	public void theWorklogTypeLinkSavesTwoTypesAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/WorkLogTypeDef.do", "submitaction=save&id=&name=Onsite" + RUN + "&text=Visits");
		BehindLicence.post(admin, "/WorkLogTypeDef.do", "submitaction=save&id=&name=Remote" + RUN + "&text=Calls");
		HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=worklogType");
		assertEquals(200, page.statusCode());
		// The listing's cells carry an empty class attribute, which the match includes.
		assertTrue(page.body(), page.body().contains("<td class=\"\">Onsite" + RUN + "</td><td class=\"\">Visits</td>")
				&& page.body().contains("<td class=\"\">Remote" + RUN + "</td><td class=\"\">Calls</td>"));
	}

	@Test
	public void theMeetingTypeLinkSavesTwoTypesAndShowsThem() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			// The two meeting types differ in colour; the listing shows each name as link text.
			BehindLicence.post(admin, "/FDMeetingTypeDef.do", "addmeetingType=Save&meetingName=Board" + RUN + "&meetingdescription=Board&meetingtypecolor=red");
			BehindLicence.post(admin, "/FDMeetingTypeDef.do", "addmeetingType=Save&meetingName=Sprint" + RUN + "&meetingdescription=Sprint&meetingtypecolor=blue");
			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=meetingtype");
			assertEquals(200, page.statusCode());
			assertTrue(page.body(), page.body().contains(">Board" + RUN + "</a>") && page.body().contains(">Sprint" + RUN + "</a>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theWorklogCostItemsLinkSavesTwoItemsAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/WorklogCostItemDef.do", "submitaction=save&id=&name=Cable" + RUN + "&text=12.5");
		BehindLicence.post(admin, "/WorklogCostItemDef.do", "submitaction=save&id=&name=Travel" + RUN + "&text=40");
		HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=worklogAdditionalCostItems");
		assertEquals(200, page.statusCode());
		// 12.5 is listed as given, while 40 comes back as 40.0, so the match includes the decimal.
		assertTrue(page.body(), page.body().contains("<td class=\"\">Cable" + RUN + "</td><td class=\"\">12.5</td>")
				&& page.body().contains("<td class=\"\">Travel" + RUN + "</td><td class=\"\">40.0</td>"));
	}

	@Test
	public void theWorklogAndProjectAdditionalFieldsLinksShowTwoFieldsSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		for (String[] link : new String[][] { { "workLogUDF", "worklog" }, { "projectudf", "project" } }) {
			try {
				// The character field gets a description and the integer field none, so only the
				// name cell of Hours is matched.
				BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save&udf_char1=Site" + RUN + "&udf_char1_desc=Where&udf_int1=Hours" + RUN);
				String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link[0]).body();
				assertTrue(link[0] + ": " + page, page.contains("<tr><td>Site" + RUN + "</td><td>Where</td></tr>") && page.contains("<tr><td>Hours" + RUN + "</td>"));
			} finally {
				// Posting Save with no fields is the cleanup step for each module, run whatever
				// the assertions did.
				BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save");
			}
		}
	}

	@Test
	public void theSurveyReportsContractTemplateMobileAppsAndAccountContractLinksOpenTheirPagesOutsideTheServiceProvidersEdition() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Each pair is a forwardTo value, extra query parameters included, and a fragment its page
		// must contain.
		String[][] links = { { "surveyreports", "<th>Questions</th><th>Ratings</th>" }, { "Contract_Notification&mode=customize", "name=\"notificationType\" value=\"Contract_Notification\"" },
				{ "mobileapp", "/mc/WOListView.do</a>" }, { "accountContract", "name=\"contractName\"" } };
		for (String[] link : links) {
			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link[0]);
			assertTrue(link[0] + ": " + page.body(), page.statusCode() == 200 && page.body().contains(link[1]));
		}
	}

	@Test
	public void theSecuritySettingsLinkShowsTheDaysALoginIsRememberedAsSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Reads the current settings first, so two other fields can be sent back unchanged and the
		// expiry restored at the end.
		org.json.JSONObject before = com.calvodex.sdpod.v3api.V3API.call(admin, "GET", "/security_settings", null, null).getJSONObject("security_settings");
		try {
			// Two different values, so the second check shows the page follows the latest save.
			for (String saved : new String[] {"21", "34"}) {
				// the fields of the page's form, as its script puts them
				org.json.JSONObject form = new org.json.JSONObject().put("fetch_user_domain_inlogin_page", before.get("fetch_user_domain_inlogin_page"))
						.put("stop_uploading_scanned_xml", before.get("stop_uploading_scanned_xml")).put("rememberme_expiry_date", saved);
				org.json.JSONObject answer = com.calvodex.sdpod.v3api.V3API.call(admin, "PUT", "/security_settings", "security_settings", form);
				assertEquals(answer.toString(), "success", answer.getJSONObject("response_status").getString("status"));
				String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=securitysettings").body();
				assertTrue(page, page.contains("name=\"rememberme_expiry_date\" value=\"" + saved + "\""));
			}
		} finally {
			// Puts back only the remember-me expiry read before the test.
			com.calvodex.sdpod.v3api.V3API.call(admin, "PUT", "/security_settings", "security_settings", new org.json.JSONObject().put("rememberme_expiry_date", before.get("rememberme_expiry_date")));
		}
	}

	@Test
	public void theActiveDirectoryLinkLetsTheOrganizationAdministratorInToTheSettingsPage() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=activeDirectory");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("<table id=\"ADSettings\">") && page.body().contains("<td id=\"deleteSync\">false</td>")
				&& page.body().contains("/ImportADUsers.do\">"));
		// a user who is no organization administrator is still sent to the error page
		String login = "noorgadmin" + RUN;
		// addUser from another test class creates the login and returns its USER_ID, which the
		// finally block deletes.
		Long userId = com.adventnet.wms.webclient.WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			// A fresh client with its own cookies and no redirect following, so the redirect's
			// Location header can be read.
			HttpClient other = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(other, login, "Tech-Pass1");
			HttpResponse<String> refused = BehindLicence.get(other, "/ActiveDirectory.do");
			// If no Location header came, the body is compared instead, so a failure shows what
			// the server answered.
			assertEquals("/jsp/AuthError.jsp", refused.headers().firstValue("Location").orElse(refused.body()));
		} finally {
			com.adventnet.persistence.DataAccess.delete(new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("AaaUser", "USER_ID"), userId, com.adventnet.ds.query.QueryConstants.EQUAL));
		}
	}

	@Test
	public void theActiveDirectoryImportOpensItsFormAndAnswersPlainlyThatTheDomainCannotBeReadFromThisHost() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		HttpResponse<String> form = BehindLicence.get(admin, "/ImportADUsers.do");
		assertEquals(200, form.statusCode());
		assertTrue(form.body(), form.body().contains("name=\"serverName\"") && form.body().contains("name=\"selectOUs\""));
		// the organizational units are read from the domain controller, which this host has none of
		String units = BehindLicence.post(admin, "/ImportADUsers.do", "domainName=corp" + RUN + ".example&serverName=localhost&userName=reader&userPassword=secret&phone=true&selectOUs=Import").body();
		assertTrue(units, units.contains("<p>corp" + RUN + ".example</p>") && units.contains("<script> showErrorMsg('"));
	}

	/** The admin home's Help menu opens (its menus' script, scripts/setup.js, was in no copy). */
	@Test
	public void theAdminHomesHelpMenuOpens() throws Exception {
		// The HtmlUnit browser comes from another test class and is closed by try-with-resources.
		try (org.htmlunit.WebClient browser = org.apache.jsp.jsp.HomePageHeaderTest.browser()) {
			org.apache.jsp.jsp.HomePageHeaderTest.home(browser, "administrator", "administrator");
			// The result of server() serves here as the base of the URL.
			org.htmlunit.html.HtmlPage admin = browser.getPage(BehindLicence.server() + "/AdminHome.do");
			((org.htmlunit.html.HtmlElement) admin.getElementById("HelpFilterMenuParent")).click();
			// After the click, the display of customMenuList5, read by running script in the page,
			// must be something other than none.
			assertTrue(!"none".equals(admin.executeJavaScript("document.getElementById('customMenuList5').style.display").getJavaScriptResult()));
		}
	}

	/** The department form's name check with the name still empty answers that no department has it (it failed on the server). */
	@Test
	public void theDepartmentNameCheckAnswersForAnEmptyName() throws Exception {
		// Calls the name check with departmentName empty, without calling server() first.
		HttpResponse<String> check = BehindLicence.get(BehindLicence.administrator(), "/AdminHome.do?action=checkDepartmentName&departmentName=");
		assertEquals(check.body(), 200, check.statusCode());
		// The body is trimmed before it is compared with false.
		assertEquals("false", check.body().trim());
	}
}
