/*
 * Goes through the admin home's request setting pages with one shared administrator client. For
 * each page it opens the page through SetUpWizard.do, posts forms to the page's own action and
 * checks the listing. Every name carries RUN, so the checks match only rows this run made. Row ids
 * are read from the listed edit links with idAfter and sent back in the edit, rename and delete
 * requests. Fixture rows, and settings the tests change, are written or restored with plain SQL
 * through id, mostly in finally blocks.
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
 * Needs PostgreSQL. Behind the licence check, as the administrator, the admin home's links to the
 * requests' settings (SetUpWizard.do?forwardTo=…): each page opens, saves two entries and shows them.
 */
public class RequestSetupPagesTest {

	private static HttpClient admin;
	/**
	 * The clock modulo 1,000,000, written in base 36, takes at most four characters, which keeps
	 * the names short; the tag repeats every 1,000,000 ms.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Runs once per class, so every test shares one server and one logged-in client.
	 */
	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * Fails with the forwardTo value as the message when the page does not answer 200, which shows
	 * which link broke.
	 */
	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	/**
	 * Only the body is returned; callers check its content, not its status.
	 */
	private static String post(String path, String form) throws Exception {
		return BehindLicence.post(admin, path, form).body();
	}

	/**
	 * Returns the digits right after the first match of the literal prefix. For example, on the
	 * text "x mode=edit&amp;id=42 y" with the prefix "mode=edit&amp;id=" it returns "42". If
	 * nothing matches, the test fails and prints the whole page.
	 */
	private static String idAfter(String page, String before) {
		Matcher m = Pattern.compile(Pattern.quote(before) + "(\\d+)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void replyTemplatesAreAddedChangedDeletedAndListed() throws Exception {
		// The page lists the placeholders a template may use, each shown in a code element.
		assertTrue(open("ReplyTemplate").contains("<code title=\"RequesterName\">$RequesterName</code>"));
		// An empty id creates a template; the subject is sent URL-encoded and shown decoded in the
		// check below.
		post("/ReplyTemplate.do", "id=&TEMPLATENAME=RA" + RUN + "&DESCRIPTION=First&SUBJECT=Re%3A+%24RequestId&CONTENT=Hello&ISPUBLIC=true");
		post("/ReplyTemplate.do", "id=&TEMPLATENAME=RB" + RUN + "&DESCRIPTION=Second&SUBJECT=Done&CONTENT=Bye");
		String page = open("ReplyTemplate");
		assertTrue(page, page.contains("<tr><td>RA" + RUN + "</td><td>First</td><td>Re: $RequestId</td>") && page.contains("<tr><td>RB" + RUN + "</td>"));
		// Searching from the row's name makes the first edit link found be that row's link,
		// provided the link follows the name in the row.
		String a = idAfter(page.substring(page.indexOf("RA" + RUN)), "mode=edit&amp;id=");
		assertTrue(open("ReplyTemplate&mode=edit&id=" + a).contains("value=\"RA" + RUN + "\""));
		post("/ReplyTemplate.do", "id=" + a + "&TEMPLATENAME=RC" + RUN + "&DESCRIPTION=First&SUBJECT=Re&CONTENT=Hello");
		// The id of RB comes from the page read before the rename, which is still valid because
		// the rename changes only RA's row.
		BehindLicence.get(admin, "/ReplyTemplate.do?mode=delete&id=" + idAfter(page.substring(page.indexOf("RB" + RUN)), "mode=edit&amp;id="));
		page = open("ReplyTemplate");
		// The rename kept the row, so RA is gone, RC is shown and the delete removed RB.
		assertTrue(page, page.contains("<tr><td>RC" + RUN + "</td>") && !page.contains("RA" + RUN) && !page.contains("RB" + RUN));
	}

	@Test
	public void groupsAreAddedChangedDeletedAndListed() throws Exception {
		assertTrue(open("queues").contains("<form name=\"SetupEntry\" action=\"/QueueDef.do\" method=\"post\">"));
		post("/QueueDef.do", "submitaction=save&id=&name=GA" + RUN + "&text=First");
		post("/QueueDef.do", "submitaction=save&id=&name=GB" + RUN + "&text=Second");
		String page = open("queues");
		assertTrue(page, page.contains("<tr><td class=\"\">GA" + RUN + "</td><td class=\"\">First</td>") && page.contains("<tr><td class=\"\">GB" + RUN + "</td><td class=\"\">Second</td>"));
		// Group rows link to QueueDef.do?id=, so that link is the prefix here.
		String a = idAfter(page.substring(page.indexOf("GA" + RUN)), "/QueueDef.do?id=");
		assertTrue(BehindLicence.get(admin, "/QueueDef.do?id=" + a).body().contains("value=\"GA" + RUN + "\""));
		post("/QueueDef.do", "submitaction=save&id=" + a + "&name=GC" + RUN + "&text=First");
		// A delete here is a POST with submitaction=delete, unlike the GET used on the template
		// pages.
		post("/QueueDef.do", "submitaction=delete&id=" + idAfter(page.substring(page.indexOf("GB" + RUN)), "/QueueDef.do?id="));
		page = open("queues");
		assertTrue(page, page.contains("<tr><td class=\"\">GC" + RUN + "</td>") && !page.contains("GA" + RUN) && !page.contains("GB" + RUN));
	}

	@Test
	public void requestClosureCodesAreAddedAndListed() throws Exception {
		assertTrue(open("requestclosurecode").contains("<form name=\"SetupEntry\" action=\"/RequestClosureCode.do\" method=\"post\">"));
		post("/RequestClosureCode.do", "submitaction=save&id=&name=CA" + RUN + "&text=Fixed");
		post("/RequestClosureCode.do", "submitaction=save&id=&name=CB" + RUN + "&text=Not+reproduced");
		String page = open("requestclosurecode");
		assertTrue(page, page.contains("<tr><td class=\"\">CA" + RUN + "</td><td class=\"\">Fixed</td>") && page.contains("<tr><td class=\"\">CB" + RUN + "</td><td class=\"\">Not reproduced</td>"));
	}

	@Test
	public void serviceCategoriesAreAddedAndListed() throws Exception {
		assertTrue(open("servicecategorylist").contains("<form name=\"SetupEntry\" action=\"/ServiceCategoryList.do\" method=\"post\">"));
		post("/ServiceCategoryList.do", "submitaction=save&id=&name=VA" + RUN + "&text=Mail");
		post("/ServiceCategoryList.do", "submitaction=save&id=&name=VB" + RUN + "&text=Printing");
		String page = open("servicecategorylist");
		assertTrue(page, page.contains("<tr><td class=\"\">VA" + RUN + "</td><td class=\"\">Mail</td>") && page.contains("<tr><td class=\"\">VB" + RUN + "</td><td class=\"\">Printing</td>"));
	}

	@Test
	public void landlordsAreAddedFromTheAdminLink() throws Exception {
		assertTrue(open("leaseUser").contains("name=\"saveButton\""));
		post("/LeaseContactPerson.do", "saveButton=Save&name=LA" + RUN + "&userDesc=&city=Leeds");
		post("/LeaseContactPerson.do", "saveButton=Save&name=LB" + RUN + "&userDesc=&city=York");
		// id also fits COUNT(*), whose single row holds the count; both landlords are stored as
		// organizations.
		assertEquals(2, id("SELECT COUNT(*) FROM AaaOrganization WHERE NAME IN (?, ?)", "LA" + RUN, "LB" + RUN));
	}

	@Test
	public void thePriorityMatrixGivesTwoImpactsAndUrgenciesTheirPriority() throws Exception {
		// Two fresh impacts are made so the matrix has rows that only this test owns.
		long impactA = id("INSERT INTO ImpactDefinition (NAME) VALUES (?) RETURNING IMPACTID", "IA" + RUN);
		long impactB = id("INSERT INTO ImpactDefinition (NAME) VALUES (?) RETURNING IMPACTID", "IB" + RUN);
		try {
			String page = open("priorityMatrix");
			// Takes the first option value of the urgency select and of the priority select; any
			// existing pair will do.
			String urgency = idAfter(page, "name=\"URGENCYID\" required><option value=\""), priority = idAfter(page, "name=\"PRIORITYID\" required><option value=\"");
			post("/PriorityMatrix.do", "IMPACTID=" + impactA + "&URGENCYID=" + urgency + "&PRIORITYID=" + priority);
			post("/PriorityMatrix.do", "IMPACTID=" + impactB + "&URGENCYID=" + urgency + "&PRIORITYID=" + priority);
			page = open("priorityMatrix");
			assertTrue(page, page.contains("<tr><td>IA" + RUN + "</td>") && page.contains("<tr><td>IB" + RUN + "</td>"));
			// The cached matrix is keyed by impact id, then "##", then urgency id, so a key such
			// as "12##3" must give back the priority just posted.
			assertEquals(priority, String.valueOf(com.adventnet.servicedesk.utils.WorkOrderUtil.getInstance().getPriorityMatrix().get(impactA + "##" + urgency)));
		} finally {
			// The CTE deletes the matrix rows in the same statement that deletes the impacts, and
			// RETURNING gives id a result set to read.
			id("WITH d AS (DELETE FROM PriorityMatrix WHERE IMPACTID IN (?, ?)) DELETE FROM ImpactDefinition WHERE IMPACTID IN (?, ?) RETURNING IMPACTID", impactA, impactB, impactA, impactB);
		}
	}

	@Test
	public void apiKeysAreMadeForTwoTechniciansAndListed() throws Exception {
		// One user with two logins gives two technicians who can each receive a key.
		long user = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", "K" + RUN);
		long loginA = id("INSERT INTO AaaLogin (USER_ID, NAME, DOMAINNAME) VALUES (?, ?, '-') RETURNING LOGIN_ID", user, "KA" + RUN);
		long loginB = id("INSERT INTO AaaLogin (USER_ID, NAME, DOMAINNAME) VALUES (?, ?, '-') RETURNING LOGIN_ID", user, "KB" + RUN);
		try {
			assertTrue(open("api").contains("<option value=\"" + loginA + "\">KA" + RUN + "</option>"));
			// An expiry time of -1 asks for a key that never expires, and the page shows the key
			// in a code element.
			String page = post("/APIKeyGeneration.do", "module=generateAPIKey&loginid=" + loginA + "&expirytime=-1");
			Matcher key = Pattern.compile("<code id=\"apikey\">([^<]+)</code>").matcher(page);
			assertTrue(page, key.find());
			// The callfromurl=personalize route answers with a STATUS and MESSAGE reply instead of
			// the page.
			String answer = post("/APIKeyGeneration.do", "callfromurl=personalize&module=generateAPIKey&loginName=&loginid=" + loginB + "&expirytime=4102444800000");
			assertTrue(answer, answer.contains("<STATUS>SUCCESS</STATUS><MESSAGE>"));
			com.calvodex.common.util.TechnicianKeyUtil keys = com.calvodex.common.util.TechnicianKeyUtil.getInstance();
			// The plain key shown on the page is turned into its stored encrypted form and traced
			// back to the login it was made for.
			assertEquals("KA" + RUN, keys.getTechnicianKeyLoginInfo(keys.getEncryptedTechKey(key.group(1))).getFirstValue("AaaLogin", "NAME"));
			page = open("api");
			// The key for KA never expires; the key for KB shows an expiry that ends in 2100.
			assertTrue(page, page.contains("<tr><td>KA" + RUN + "</td><td>Never expires</td></tr>") && page.contains("<tr><td>KB" + RUN + "</td><td>") && page.contains(" 2100</td></tr>"));
		} finally {
			// Only the user is deleted; the logins were made under it.
			id("DELETE FROM AaaUser WHERE USER_ID = ? RETURNING USER_ID", user);
		}
	}

	@Test
	public void automaticActionsAreAddedChangedDeletedAndListed() throws Exception {
		assertTrue(open("externalAutoAction").contains("<form name=\"autoAction\" action=\"ExternalActionDef.do\" method=\"post\">"));
		// disabled, so that no request runs them
		post("/ExternalActionDef.do", "action_id=&RULENAME=AA" + RUN + "&COMMENTS=First&CLASSNAME=junit.First&ARGUMENTS=");
		// The save answers with the updated list, so no separate open is needed.
		String page = post("/ExternalActionDef.do", "action_id=&RULENAME=AB" + RUN + "&COMMENTS=Second&CLASSNAME=junit.Second&ARGUMENTS=x");
		// The third cell shows false for the new action.
		assertTrue(page, page.contains("<tr><td>AA" + RUN + "</td><td>junit.First</td><td>false</td>") && page.contains("<tr><td>AB" + RUN + "</td><td>junit.Second</td>"));
		String a = idAfter(page.substring(page.indexOf("AA" + RUN)), "mode=edit&amp;action_id=");
		// Edit and delete take the mode and action_id in the query string of a POST with an empty
		// body.
		assertTrue(post("/ExternalActionDef.do?mode=edit&action_id=" + a, "").contains("value=\"junit.First\""));
		post("/ExternalActionDef.do", "action_id=" + a + "&RULENAME=AC" + RUN + "&COMMENTS=First&CLASSNAME=junit.Third&ARGUMENTS=");
		page = post("/ExternalActionDef.do?mode=delete&action_id=" + idAfter(page.substring(page.indexOf("AB" + RUN)), "mode=edit&amp;action_id="), "");
		assertTrue(page, page.contains("<tr><td>AC" + RUN + "</td><td>junit.Third</td>") && !page.contains("AA" + RUN) && !page.contains("AB" + RUN));
	}

	@Test
	public void serviceCatalogTemplatesAreAddedChangedDeletedAndListed() throws Exception {
		long service = id("INSERT INTO ServiceDefinition (NAME) VALUES (?) RETURNING SERVICEID", "S" + RUN);
		assertTrue(open("serviceItems").contains("<option value=\"" + service + "\">S" + RUN + "</option>"));
		assertTrue(open("servicecatalog").contains("<option value=\"" + service + "\">S" + RUN + "</option>"));
		post("/SCatalogTemplate.do", "id=&tempName=TA" + RUN + "&tempComments=First&serviceID=" + service);
		// An empty serviceID saves a template without a service.
		String page = post("/SCatalogTemplate.do", "id=&tempName=TB" + RUN + "&tempComments=Second&serviceID=");
		assertTrue(page, page.contains("<tr><td>TA" + RUN + "</td><td>First</td>") && page.contains("<tr><td>TB" + RUN + "</td><td>Second</td>"));
		String a = idAfter(page.substring(page.indexOf("TA" + RUN)), "SCatalogTemplate.do?mode=edit&amp;id=");
		// The edit form preselects the service the template was saved with.
		assertTrue(BehindLicence.get(admin, "/SCatalogTemplate.do?mode=edit&id=" + a).body().contains("<option value=\"" + service + "\" selected>"));
		post("/SCatalogTemplate.do", "id=" + a + "&tempName=TC" + RUN + "&tempComments=First&serviceID=" + service);
		page = BehindLicence.get(admin, "/SCatalogTemplate.do?mode=delete&id=" + idAfter(page.substring(page.indexOf("TB" + RUN)), "SCatalogTemplate.do?mode=edit&amp;id=")).body();
		assertTrue(page, page.contains("<tr><td>TC" + RUN + "</td>") && !page.contains("TA" + RUN) && !page.contains("TB" + RUN));
		// The renamed template must still be a catalog template tied to the service.
		assertEquals(1, id("SELECT COUNT(*) FROM RequestTemplate_List WHERE TEMPLATENAME = ? AND IS_CATALOG_TEMPLATE AND PARENT_SERVICE = ?", "TC" + RUN, service));
	}

	@Test
	public void userGroupsAreAddedOnceByNameChangedAndListed() throws Exception {
		assertTrue(open("userGroupsDef").contains("<option value=\"doesnotcontain\">does not contain</option>"));
		post("/UserGroupsDef.do", "groupID=&name=UA" + RUN + "&description=First&condition=contains&value=Main");
		String page = post("/UserGroupsDef.do", "groupID=&name=UB" + RUN + "&description=Second&condition=isnot&value=Elsewhere");
		assertTrue(page, page.contains("<tr><td>UA" + RUN + "</td><td>First</td>") && page.contains("<tr><td>UB" + RUN + "</td><td>Second</td>"));
		page = post("/UserGroupsDef.do", "groupID=&name=ua" + RUN + "&description=&condition=is&value=Main");
		assertTrue(page, page.contains("<p id=\"failure\">Failure: Another user group has this name.</p>"));
		String a = idAfter(page.substring(page.indexOf("UA" + RUN)), "UserGroupsDef.do?mode=edit&amp;id=");
		page = BehindLicence.get(admin, "/UserGroupsDef.do?mode=edit&id=" + a).body();
		// The edit form gives back the condition and value that were saved.
		assertTrue(page, page.contains("<option value=\"contains\" selected>") && page.contains("name=\"value\" required value=\"Main\""));
		post("/UserGroupsDef.do", "groupID=" + a + "&name=UC" + RUN + "&description=First&condition=startswith&value=Ma");
		// the group's requesters are those its stored query answers
		long query = id("SELECT QUERYID FROM UserGroups WHERE NAME = ?", "UC" + RUN);
		// The stored query is built and run; an error while doing so fails the test.
		com.adventnet.persistence.DataAccess.get(com.adventnet.ds.query.util.QueryUtil.getSelectQuery(query));
		page = BehindLicence.get(admin, "/UserGroupsDef.do?mode=delete&id=" + idAfter(page.substring(page.indexOf("UB" + RUN)), "UserGroupsDef.do?mode=edit&amp;id=")).body();
		assertTrue(page, page.contains("<tr><td>UC" + RUN + "</td>") && !page.contains("UA" + RUN) && !page.contains("UB" + RUN));
	}

	@Test
	public void licenceAgreementFieldsTakeTheFreeColumnsOfTheirType() throws Exception {
		assertTrue(open("agreementudf").contains("<input type=\"hidden\" name=\"module\" value=\"agreement\"/>"));
		try {
			// Fields are added through the AJAX servlet, not through a form post to the page.
			BehindLicence.post(admin, "/servlet/AJaxServlet", "action=add_additional_field&module=agreement&fieldName=FA" + RUN + "&fieldType=DATE&description=Renewal");
			BehindLicence.post(admin, "/servlet/AJaxServlet", "action=add_additional_field&module=agreement&fieldName=FB" + RUN + "&fieldType=CHAR&description=");
			String page = open("agreementudf");
			assertTrue(page, page.contains("<tr><td>FA" + RUN + "</td><td>DATE</td><td>Renewal</td></tr>") && page.contains("<tr><td>FB" + RUN + "</td><td>CHAR</td>"));
			// A field added for agreements does not appear on the licence field page.
			assertTrue(!open("licenseudf").contains("FA" + RUN));
		} finally {
			// the columns are few: they are freed for the next run
			id("DELETE FROM ColumnAliases WHERE ALIASNAME IN (?, ?) RETURNING 1", "FA" + RUN, "FB" + RUN);
		}
	}

	@Test
	public void taskTemplatesAreAddedChangedDeletedAndListed() throws Exception {
		// A group is added first so the group select on the task template page has at least one
		// option; the test uses the first option's value, whichever group that is.
		post("/QueueDef.do", "submitaction=save&id=&name=TG" + RUN + "&text=");
		String group = idAfter(open("TaskTemplate"), "<option value=\"");
		post("/TaskTemplate.do", "tempId=&TEMPLATENAME=KA" + RUN + "&TITLE=Check+cables&DESCRIPTION=First&GROUPID=" + group);
		// With no group chosen, the group cell stays empty, as the check below expects.
		String page = post("/TaskTemplate.do", "tempId=&TEMPLATENAME=KB" + RUN + "&TITLE=Restart&DESCRIPTION=Second&GROUPID=");
		assertTrue(page, page.contains("<tr><td>KA" + RUN + "</td><td>Check cables</td>") && page.contains("<tr><td>KB" + RUN + "</td><td>Restart</td><td></td>"));
		String a = idAfter(page.substring(page.indexOf("KA" + RUN)), "mode=edit&amp;tempId=");
		assertTrue(BehindLicence.get(admin, "/TaskTemplate.do?mode=edit&tempId=" + a).body().contains("value=\"Check cables\""));
		post("/TaskTemplate.do", "tempId=" + a + "&TEMPLATENAME=KC" + RUN + "&TITLE=Check+cables&DESCRIPTION=First&GROUPID=" + group);
		page = BehindLicence.get(admin, "/TaskTemplate.do?mode=delete&tempId=" + idAfter(page.substring(page.indexOf("KB" + RUN)), "mode=edit&amp;tempId=")).body();
		assertTrue(page, page.contains("<tr><td>KC" + RUN + "</td>") && !page.contains("KA" + RUN) && !page.contains("KB" + RUN));
	}

	@Test
	public void taskClosingRulesMakeTheFieldsChosenMandatory() throws Exception {
		try {
			// Each mandatory field is sent as its own repeated parameter; COMMENTS is not sent and
			// ends up unchecked.
			String page = post("/TaskClosingRules.do", "mandatory=OWNERID&mandatory=ACTUALENDTIME&save=Save");
			assertTrue(page, page.contains("value=\"OWNERID\" checked/>") && page.contains("value=\"ACTUALENDTIME\" checked/>") && !page.contains("value=\"COMMENTS\" checked"));
			page = open("TaskClosingRules");
			assertTrue(page, page.contains("value=\"ACTUALENDTIME\" checked/>") && page.contains("value=\"COMMENTS\"/>"));
		} finally {
			// Posts the form again with no field chosen.
			post("/TaskClosingRules.do", "save=Save");
		}
	}

	@Test
	public void techniciansAreLeftOutOfTheAutoAssignment() throws Exception {
		// Two users are added to AaaUser, SDUser and HelpDeskCrew so they show as technicians who
		// can be excluded.
		long[] techs = new long[2];
		for (int i = 0; i < 2; i++) {
			techs[i] = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", "Tech" + i + RUN);
			id("INSERT INTO SDUser (USERID) VALUES (?) RETURNING USERID", techs[i]);
			id("INSERT INTO HelpDeskCrew (TECHNICIANID) VALUES (?) RETURNING TECHNICIANID", techs[i]);
		}
		try {
			// The two technicians are sent as repeated techArray values, with exclusion allowed.
			String page = post("/TechAutoAssign.do", "whenToExec=3&taaWhileAddTo=UNASSIGNED&allowExclusion=TRUE&techArray=" + techs[0] + "&techArray=" + techs[1] + "&save=Save");
			assertTrue(page, page.contains("<option value=\"3\" selected>") && page.contains("name=\"allowExclusion\" value=\"TRUE\" checked/>"));
			page = open("TechAutoAssign");
			assertTrue(page, page.contains("<tr><td>Tech0" + RUN + "</td></tr>") && page.contains("<tr><td>Tech1" + RUN + "</td></tr>"));
		} finally {
			// Posts an empty schedule with ALL before the users are deleted.
			post("/TechAutoAssign.do", "whenToExec=&taaWhileAddTo=ALL&save=Save");
			id("DELETE FROM AaaUser WHERE USER_ID IN (?, ?) RETURNING USER_ID", techs[0], techs[1]);
		}
	}

	@Test
	public void menuActionsAreAddedChangedDeletedAndListed() throws Exception {
		assertTrue(open("externalMenuAction").contains("<form name=\"menuAction\" action=\"MenuActionDef.do\" method=\"post\">"));
		post("/MenuActionDef.do", "menu_id=&MENU_NAME=MA" + RUN + "&DISPLAYTEXT=First&HTMLLOAD=&EXECUTOR=junit.First");
		String page = post("/MenuActionDef.do", "menu_id=&MENU_NAME=MB" + RUN + "&DISPLAYTEXT=Second&HTMLLOAD=&EXECUTOR=junit.Second");
		assertTrue(page, page.contains("<tr><td>MA" + RUN + "</td><td>First</td>") && page.contains("<tr><td>MB" + RUN + "</td><td>Second</td>"));
		String a = idAfter(page.substring(page.indexOf("MA" + RUN)), "mode=edit&amp;menu_id=");
		assertTrue(BehindLicence.get(admin, "/MenuActionDef.do?mode=edit&menu_id=" + a).body().contains("value=\"junit.First\""));
		post("/MenuActionDef.do", "menu_id=" + a + "&MENU_NAME=MC" + RUN + "&DISPLAYTEXT=First&HTMLLOAD=&EXECUTOR=junit.Third");
		page = BehindLicence.get(admin, "/MenuActionDef.do?mode=delete&menu_id=" + idAfter(page.substring(page.indexOf("MB" + RUN)), "mode=edit&amp;menu_id=")).body();
		assertTrue(page, page.contains("<tr><td>MC" + RUN + "</td>") && !page.contains("MA" + RUN) && !page.contains("MB" + RUN));
		// The renamed menu must be linked through Menu_Executor to the new executor class; a is
		// turned into a Long so it binds to the numeric MENUID.
		assertEquals(1, id("SELECT COUNT(*) FROM Menu_Executor m JOIN External_Action e ON e.ACTION_EXECUTORID = m.EXECUTORID WHERE m.MENUID = ? AND e.EXECUTOR = 'junit.Third'", Long.valueOf(a)));
	}

	@Test
	public void surveySettingsAreSavedAndShown() throws Exception {
		// These nine columns are saved, and then put back, in this order after CONFIGID.
		String cols = "SENDER, MESSAGE, SUCCESSMESSAGE, FAILUREMESSAGE, THANKYOUMESSAGE, DESCRIPTION, SURVEYMODE, FREQUENCY, ISSURVEYENABLED";
		java.util.List<Object[]> rows = new java.util.ArrayList<>();
		// Takes a snapshot of every configuration row, with CONFIGID first and then the nine
		// columns, so finally can write them back.
		try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection(); java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT CONFIGID, " + cols + " FROM SurveyConfigValue")) {
			while (rs.next()) {
				Object[] row = new Object[10];
				for (int i = 0; i < 10; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		// A snapshot of the exclusion rules taken before the save changes them.
		com.adventnet.persistence.DataObject rules = com.adventnet.persistence.DataAccess.get("SurveyExclusionCriteria", (com.adventnet.ds.query.Criteria) null);
		try {
			assertTrue(open("emailsettings").contains("id=\"s_name\""));
			// One details object and two criteria, each with its own comparator; the settings page
			// must list the criteria in the same order.
			String items = "{\"details\":[{\"sender\":\"SV" + RUN + "\",\"s_wel\":\"Hi\",\"suc_msg\":\"ok\",\"fail_msg\":\"no\",\"thk_msg\":\"TY" + RUN
				+ "\",\"msg\":\"desc\",\"surveyMode\":\"EVERYNOREQ\",\"frequencyVal\":\"3\"}],\"criteria\":[{\"criteria\":\"7\",\"condition\":\"is\",\"value\":\"Sales"
				+ RUN + "\",\"comparator\":\"or\"},{\"criteria\":\"9\",\"condition\":\"isn\",\"value\":\"High" + RUN + "\",\"comparator\":\"and\"}]}";
			assertEquals("true", post("/DefaultConfigDef.do?action=saveSurveySettings", "items=" + java.net.URLEncoder.encode(items, "UTF-8")));
			String page = open("surveyglobalrules");
			assertTrue(page, page.contains("value=\"SV" + RUN + "\"") && page.contains(">TY" + RUN + "</textarea>") && page.contains("id=\"s_freq1\" style=\"width:40px;\" value=\"3\""));
			// Reads the JSON that the page assigns to mainJson, up to the first semicolon at a
			// line end.
			org.json.JSONArray criteria = new org.json.JSONObject(page.split("var mainJson = ")[1].split(";\n")[0]).getJSONArray("criteria");
			String shown = "";
			for (int i = 0; i < criteria.length(); i++) {
				org.json.JSONObject rule = criteria.getJSONObject(i);
				shown += rule.get("criteria") + " " + rule.get("condition") + " " + rule.get("value") + " " + rule.get("comparator") + ";";
			}
			// For each rule, criteria, condition, value and comparator are joined, which gives the
			// order and all four fields of both rules.
			assertEquals("7 is Sales" + RUN + " or;9 isn High" + RUN + " and;", shown);
			String enabled = post("/DefaultConfigDef.do?action=en_dis_survey", "");
			// The toggle answers with the new state as "true" or "false", and the settings page
			// label must agree with it.
			assertEquals(enabled.equals("true") ? "Survey is enabled" : "Survey is disabled", open("emailsettings").split("id=\"EnableOrDisableIcon\"")[1].split("<span>")[1].split("</span>")[0]);
			// Toggling a second time must give the opposite answer, which also brings the survey
			// back to the state it had before the test.
			assertEquals(String.valueOf(!Boolean.parseBoolean(enabled)), post("/DefaultConfigDef.do?action=en_dis_survey", ""));
		} finally {
			try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection()) {
				// All rules are cleared before the snapshot is put back, so only the rows from
				// before remain.
				c.createStatement().executeUpdate("DELETE FROM SurveyExclusionCriteria");
			}
			BehindLicence.putBack(rules, "SurveyExclusionCriteria");
			try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement("UPDATE SurveyConfigValue SET ("
					+ cols + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?) WHERE CONFIGID = ?")) {
				for (Object[] row : rows) {
					for (int i = 0; i < 10; i++) {
						// Index 0 holds CONFIGID, which binds to the tenth placeholder in the
						// WHERE clause; indexes 1 to 9 bind to the SET values in column order.
						ps.setObject(i == 0 ? 10 : i, row[i]);
					}
					ps.executeUpdate();
				}
			}
		}
	}

	/** The first column of the first row the statement answers (an id it returns). */
	private static long id(String sql, Object... values) throws Exception {
		try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			// Used for SELECT statements and for INSERT or DELETE statements with RETURNING, since
			// each gives a result set.
			java.sql.ResultSet rs = ps.executeQuery();
			// Only the first row is read; further rows are ignored.
			rs.next();
			return rs.getLong(1);
		}
	}
}
