/*
 * Opens setup pages through SetUpWizard.do as the administrator. For pages that save entries, it
 * posts new ones to their form targets and checks them on the page or in the database. One client,
 * logged in once before all tests, is shared by every test, and RUN tags each name so repeated
 * runs on the same database add distinct rows. Some tests insert rows directly with SQL through
 * id, some restore or delete what they made in finally blocks, and others leave their entries in
 * place.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the admin home's setup links
 * (SetUpWizard.do?forwardTo=…) whose pages stand beside the setup's own: each opens its page, and where the
 * page saves entries, two are added (once with the required field empty) and shown.
 */
public class SetupConfigPagesTest {

	private static HttpClient admin;
	/**
	 * Base 36 of the clock's milliseconds modulo one million: at most four digits, and never
	 * negative, since currentTimeMillis is positive.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		// BehindLicence.server() is called before administrator() logs in, and its result is not
		// kept here.
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * Fetches a setup link's page and fails with the forwardTo value as the message unless the
	 * status is 200. Callers may append further parameters after the link name, such as a page
	 * length.
	 */
	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	@Test
	public void theScanLinksOpenTheNetworksAndTheDomainScan() throws Exception {
		assertTrue(open("network").contains("name=\"name\""));
		// An empty name is refused with the address error, so the required field is also checked
		// by the server.
		String page = BehindLicence.post(admin, "/Network.do", "addButton=Save&name=&description=cfg-net-" + RUN).body();
		assertTrue(page, page.contains("The network address is not valid."));
		// Two networks with login details are added, told apart by their descriptions.
		BehindLicence.post(admin, "/Network.do", "addButton=Save&name=192.0.2.0&loginName=junit&password=junit&description=cfg-net-a-" + RUN);
		BehindLicence.post(admin, "/Network.do", "addButton=Save&name=198.51.100.0&loginName=junit&password=junit&description=cfg-net-b-" + RUN);
		// the page shows the first networks only, which a filled database's fill
		assertTrue(open("network").contains("<table id=\"networks\">"));
		// Both networks were saved, as counted by their two distinct descriptions.
		assertEquals(2, id("SELECT COUNT(*) FROM DiscoveryConfiguration WHERE DESCRIPTION IN (?, ?)", "cfg-net-a-" + RUN, "cfg-net-b-" + RUN));
		page = open("domain");
		// The domain page answers with its scan restriction message.
		assertTrue(page, page.contains("Only Windows domains can be scanned."));
	}

	@Test
	public void theRequestTemplatesAndLeaveTypesOpen() throws Exception {
		// The template with id 1, named Default Request, must be listed with its edit link.
		assertTrue(open("RequestTemplate").contains("RequestTemplate.do?mode=edit&id=1\" title=\"Edit the template\">Default Request</a>"));
		assertTrue(open("leaveType").contains("LeaveTypeDef.do?action=list"));
	}

	@Test
	public void changeAdvisoryBoardsAreAddedAndListed() throws Exception {
		assertTrue(open("cab").contains("name=\"NAME\" required"));
		// An empty CABID makes the post add a board rather than change one.
		BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Board+one+" + RUN + "&DESCRIPTION=First&CABUSERS=1&CABID=&save=Save");
		String page = BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Board+two+" + RUN + "&DESCRIPTION=Second&CABUSERS=1&CABID=&save=Save").body();
		// A successful save answers with the page carrying the success marker.
		assertTrue(page, page.contains("id=\"operation_success\""));
		// all the boards, as a filled database holds more than a page of them
		page = BehindLicence.get(admin, "/setup/CABDef.jsp?CABList/_PL=100000").body();
		assertTrue(page, page.contains("<td class=\"\">Board one " + RUN + "</td><td class=\"\">First</td>")
				&& page.contains("<td class=\"\">Board two " + RUN + "</td><td class=\"\">Second</td>"));
	}

	@Test
	public void theProjectStatusesAreListed() throws Exception {
		String page = open("projectstatus");
		// Both statuses must be listed as links.
		assertTrue(page, page.contains("\">In Progress</a></td>") && page.contains("\">On Hold</a></td>"));
	}

	@Test
	public void costCentersAreAddedForADepartmentAndListed() throws Exception {
		// A department is added first, so the cost center form has one of this run's departments
		// to choose.
		BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&name=Costs" + RUN + "&description=&location=None");
		String page = open("show_cost_center");
		// Finds the department's option on the page to learn its id, which the cost center post
		// needs.
		java.util.regex.Matcher dept = java.util.regex.Pattern.compile("<option value=\"(\\d+)\">Costs" + RUN + "</option>").matcher(page);
		assertTrue(page, page.contains("name=\"cccode\" required") && dept.find());
		// The cost center form, with the code appended last, so each call adds its own code and
		// name.
		String form = "module=addcc&ccdepartment=" + dept.group(1) + "&ccincharge=administrator&ccdescription=&cccode=";
		BehindLicence.post(admin, "/POSettings.do", form + "A" + RUN + "&ccname=Books");
		page = BehindLicence.post(admin, "/POSettings.do", form + "B" + RUN + "&ccname=Travel").body();
		assertTrue(page, page.contains("<td id=\"0_code\" class=\"oddRow\" >") && page.contains(">A" + RUN + "</td>") && page.contains(">B" + RUN + "</td>"));
		// Posting an existing code returns only the message as the whole body, not a page.
		assertEquals("The cost center B" + RUN + " already exists.", BehindLicence.post(admin, "/POSettings.do", form + "B" + RUN + "&ccname=Again").body());
	}

	@Test
	public void urgenciesAreAddedChangedAndDeleted() throws Exception {
		assertTrue(open("urgency").contains("action=\"ServiceDef.do\""));
		String form = "forwardTo=urgency&setUpModule=urgency&DESCRIPTION=d&COMMONID=";
		HttpResponse<String> r = BehindLicence.post(admin, "/ServiceDef.do", form + "&NAME=Soon+" + RUN);
		// The add redirects; the Location header, stripped of everything up to its last slash,
		// must be the urgency page with result=added.
		assertEquals("SetUpWizard.do?forwardTo=urgency&result=added", r.headers().firstValue("Location").get().replaceAll("^.*/", ""));
		BehindLicence.post(admin, "/ServiceDef.do", form + "&NAME=Later+" + RUN);
		// The list is asked for 100000 rows per page, so this run's entries show however many
		// urgencies a filled database holds.
		String page = open("urgency&UrgencyList/_PL=100000");
		// The link to Soon carries its COMMONID, which the update and delete posts then use.
		java.util.regex.Matcher soon = java.util.regex.Pattern.compile("COMMONID=(\\d+)\" target=\"_self\">Soon " + RUN + "<").matcher(page);
		assertTrue(page, soon.find() && page.contains(">Later " + RUN + "</a>"));
		// A COMMONID with save=Update changes the existing urgency; with delete=Delete, below, it
		// removes it.
		BehindLicence.post(admin, "/ServiceDef.do", form + soon.group(1) + "&NAME=Sooner+" + RUN + "&save=Update");
		assertTrue(open("urgency&COMMONID=" + soon.group(1)).contains("value=\"Sooner " + RUN + "\""));
		BehindLicence.post(admin, "/ServiceDef.do", form + soon.group(1) + "&delete=Delete");
		page = open("urgency&UrgencyList/_PL=100000");
		// The renamed urgency is gone after the delete, while Later is still listed.
		assertTrue(page, !page.contains("Sooner " + RUN) && page.contains(">Later " + RUN + "</a>"));
	}

	@Test
	public void contractTypesAreAddedAndListed() throws Exception {
		BehindLicence.post(admin, "/AddContractType.do", "module=addContractType&contractTypeDesc=&contractType=Rent+" + RUN);
		BehindLicence.post(admin, "/AddContractType.do", "module=addContractType&contractTypeDesc=&contractType=Lend+" + RUN);
		String page = open("contractTypeView");
		// Both contract types must be listed.
		assertTrue(page, page.contains(">Rent " + RUN + "</td>") && page.contains(">Lend " + RUN + "</td>"));
	}

	@Test
	public void aContractTypesDescriptionKeepsItsPlusSign() throws Exception {
		// %2B encodes a literal plus, while the other pluses decode to spaces, so the description
		// saved is "Parts + labour " followed by the tag.
		BehindLicence.post(admin, "/AddContractType.do", "module=addContractType&contractTypeDesc=Parts+%2B+labour+" + RUN + "&contractType=Hire+" + RUN);
		String page = open("contractTypeView");
		// Decodes numeric character references, such as &#43; into +, because the page may escape
		// the plus sign.
		String text = java.util.regex.Pattern.compile("&#(\\d+);").matcher(page).replaceAll(m -> String.valueOf((char) Integer.parseInt(m.group(1))));
		assertTrue(page, text.contains(">Parts + labour " + RUN + "</td>"));
	}

	@Test
	public void theContractNotificationIsCustomized() throws Exception {
		com.adventnet.ds.query.Criteria type = new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),
				"Contract_Notification", com.adventnet.ds.query.QueryConstants.EQUAL);
		// The current contract notification content, read before the post so the finally block can
		// restore it.
		com.adventnet.persistence.DataObject before = com.adventnet.persistence.DataAccess.get("NotificationContent", type);
		String path = "/NotificationContent.do?notifType=Contract_Notification&onlyContentPage=yes&fromPR=true";
		try {
			assertTrue(BehindLicence.get(admin, path).body().contains("<textarea name=\"subject\""));
			// Saving sets the subject and content that the page must then show in its textareas.
			BehindLicence.post(admin, "/NotificationContent.do", "notificationType=Contract_Notification&save=Save&subject=Expiry+" + RUN + "&content=Renew+" + RUN);
			String page = BehindLicence.get(admin, path).body();
			assertTrue(page, page.contains(">Expiry " + RUN + "</textarea>") && page.contains(">Renew " + RUN + "</textarea>"));
		} finally {
			// Removes every row of this type, including the one the post saved, and then, if any
			// row existed before, adds back a column-by-column copy of the first one.
			com.adventnet.persistence.DataAccess.delete(type);
			if (before.containsTable("NotificationContent")) {
				com.adventnet.persistence.Row kept = before.getFirstRow("NotificationContent"), row = new com.adventnet.persistence.Row("NotificationContent");
				for (Object column : kept.getColumns()) {
					row.set((String) column, kept.get((String) column));
				}
				com.adventnet.persistence.DataObject back = com.adventnet.persistence.DataAccess.constructDataObject();
				back.addRow(row);
				com.adventnet.persistence.DataAccess.add(back);
			}
		}
	}

	@Test
	public void glCodesAreAddedAndListed() throws Exception {
		assertTrue(open("show_gl_codes").contains("name=\"glcode\" required"));
		BehindLicence.post(admin, "/POSettings.do", "module=addgl&gldescription=Books&glcode=GA" + RUN);
		String page = BehindLicence.post(admin, "/POSettings.do", "module=addgl&gldescription=Travel&glcode=GB" + RUN).body();
		// Each code is listed in its own row beside its description.
		assertTrue(page, page.contains("<tr><td>GA" + RUN + "</td><td>Books</td>") && page.contains("<tr><td>GB" + RUN + "</td><td>Travel</td>"));
		// A duplicate code returns only the message as the body.
		assertEquals("The GL code GB" + RUN + " already exists.", BehindLicence.post(admin, "/POSettings.do", "module=addgl&gldescription=&glcode=GB" + RUN).body());
	}

	@Test
	public void theSoftwareTypesAreListed() throws Exception {
		String page = open("softwareTypeView");
		// Both software types must be listed.
		assertTrue(page, page.contains(">Managed</td>") && page.contains(">Prohibited</td>"));
	}

	@Test
	public void statusesAreAddedThroughTheApiAndListed() throws Exception {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		try {
			for (String name : new String[] { "Waiting " + RUN, "Parked " + RUN }) {
				// The API takes its JSON in the input_data form field, URL-encoded, and the id in
				// the answer's status object is kept for the cleanup.
				String answer = BehindLicence.post(admin, "/api/v3/statuses", "input_data=" + java.net.URLEncoder.encode(
						"{\"status\":{\"name\":\"" + name + "\",\"description\":\"d\",\"pending\":true,\"stopclock\":false}}", "UTF-8")).body();
				ids.add(new org.json.JSONObject(answer).getJSONObject("status").getString("id"));
			}
			String page = open("status");
			// The list shows each status's name, description, pending flag and stopclock flag in
			// that order.
			assertTrue(page, page.contains("<tr><td>Waiting " + RUN + "</td><td>d</td><td>true</td><td>false</td>") && page.contains("<tr><td>Parked " + RUN + "</td>"));
		} finally {
			for (String id : ids) {
				// Deletes each created status through the API with an HTTP DELETE on the same
				// logged-in client; the responses are not checked.
				admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/api/v3/statuses/" + id)).DELETE().build(), HttpResponse.BodyHandlers.ofString());
			}
		}
	}

	@Test
	public void theSetupListsWithoutSaverShowTheirTablesRows() throws Exception {
		// Pairs of a setup link and the text of a row its list must show.
		String[][] shown = {
				{ "ciType", "Server" }, { "relationshipType", "Runs On" },
				{ "softwareCategoryView", "Operating System" }, { "projecttypes", "Internal" },
				{ "projectroles", "Project Manager" }, { "tasktypes", "Testing" } };
		for (String[] link : shown) {
			// The page length of 100000 keeps the expected row from falling onto a later page.
			String page = open(link[0] + "&_PL=100000");
			assertTrue(page, page.contains("<td class=\"\">" + link[1] + "</td>"));
		}
		// The impact and the rule are inserted directly with RETURNING, which gives each statement
		// the result set that id's executeQuery needs.
		long impact = id("INSERT INTO ImpactDefinition (NAME) VALUES (?) RETURNING IMPACTID", "Matrix" + RUN);
		long rule = id("INSERT INTO RuleDefinition (RULENAME, MODULE, ISENABLED) VALUES (?, 'change', false) RETURNING RULEID", "Trigger" + RUN);
		try {
			// Links the impact to the urgency named High and to the lowest priority id, so the
			// matrix page shows a row for Matrix and High.
			id("INSERT INTO PriorityMatrix (IMPACTID, URGENCYID, PRIORITYID) SELECT ?, (SELECT URGENCYID FROM UrgencyDefinition WHERE NAME = 'High' LIMIT 1), "
					+ "(SELECT MIN(PRIORITYID) FROM PriorityDefinition) RETURNING PRIORITYMATRIXID", impact);
			// a change's custom trigger, disabled, so that no change runs it
			id("INSERT INTO Rule_ExternalAction (RULEID, CLASSNAME) VALUES (?, 'junit.Trigger') RETURNING RULEID", rule);
			String page = open("priorityMatrix&_PL=100000");
			assertTrue(page, page.contains("<tr><td>Matrix" + RUN + "</td><td>High</td>"));
			page = open("changeautoaction");
			assertTrue(page, page.contains(">Trigger" + RUN + "</a></td><td>junit.Trigger</td>"));
			// The change trigger must not appear in the list of external actions.
			assertTrue(!open("externalAutoAction&_PL=100000").contains("Trigger" + RUN));
		} finally {
			// A single statement removes the impact's matrix rows and the impact itself; the rule
			// is then deleted by its id.
			id("WITH d AS (DELETE FROM PriorityMatrix WHERE IMPACTID = ?) DELETE FROM ImpactDefinition WHERE IMPACTID = ? RETURNING IMPACTID", impact, impact);
			id("DELETE FROM RuleDefinition WHERE RULEID = ? RETURNING RULEID", rule);
		}
	}

	@Test
	public void licenceTypesAreAddedChangedDeletedAndListed() throws Exception {
		// Adds a software maker through the AJAX servlet; its id is then read from the options on
		// the license types page.
		BehindLicence.post(admin, "/servlet/AJaxServlet", "action=add_sw_mfg&swvendor=0&description=&name=Maker" + RUN);
		java.util.regex.Matcher maker = java.util.regex.Pattern.compile("<option value=\"(\\d+)\">Maker" + RUN + "</option>").matcher(open("licenseTypes"));
		assertTrue(maker.find());
		// The shared license type form; each call appends the mode and the type's name, plus its
		// id when editing.
		String form = "action=add_software_license_type&swManufacturer=" + maker.group(1) + "&swInstallationType=2&swComplianceType=1&isPerpetual=on";
		BehindLicence.post(admin, "/servlet/AJaxServlet", form + "&mode=add&licenseType=LA" + RUN);
		BehindLicence.post(admin, "/servlet/AJaxServlet", form + "&mode=add&licenseType=LB" + RUN);
		// The page's editType call for LA carries LA's id, which the edit uses to rename it to LC.
		java.util.regex.Matcher added = java.util.regex.Pattern.compile("editType\\((\\d+), 'LA" + RUN + "'").matcher(open("licenseTypes"));
		assertTrue(added.find());
		BehindLicence.post(admin, "/servlet/AJaxServlet", form + "&mode=edit&licenseTypeId=" + added.group(1) + "&licenseType=LC" + RUN);
		String page = open("licenseTypes");
		// LB stays with its maker, while LA is now listed only as LC.
		assertTrue(page, page.contains("<tr><td>LB" + RUN + "</td><td>Maker" + RUN + "</td><td>Volume</td><td>Installations</td>")
				&& page.contains("<tr><td>LC" + RUN + "</td>") && !page.contains("LA" + RUN));
		java.util.regex.Matcher second = java.util.regex.Pattern.compile("editType\\((\\d+), 'LB" + RUN + "'").matcher(page);
		assertTrue(second.find());
		// A deletion answers with a small XML body reporting status 200.
		assertEquals("<data><status>200</status></data>", BehindLicence.post(admin, "/servlet/AJaxServlet", "action=delete_license_types&licenseTypeId=" + second.group(1)).body());
		page = open("licenseTypes");
		// LB is gone after the delete, while LC is still listed.
		assertTrue(page, page.contains("<tr><td>LC" + RUN + "</td>") && !page.contains("LB" + RUN));
	}

	@Test
	public void licenceAdditionalFieldsTakeTheFreeColumnsOfTheirType() throws Exception {
		// The add form for a DATE field; each call appends the field name.
		String add = "action=add_additional_field&fieldType=DATE&description=When&fieldName=";
		try {
			// The first two DATE fields are accepted.
			assertTrue(BehindLicence.post(admin, "/servlet/AJaxServlet", add + "Bought" + RUN).body().contains("<status>true</status>"));
			assertTrue(BehindLicence.post(admin, "/servlet/AJaxServlet", add + "Renewed" + RUN).body().contains("<status>true</status>"));
			// A third DATE field is refused, and a CHAR field posted with an empty name is refused
			// as well.
			assertTrue(BehindLicence.post(admin, "/servlet/AJaxServlet", add + "Expired" + RUN).body().contains("<status>false</status>"));
			assertTrue(BehindLicence.post(admin, "/servlet/AJaxServlet", add.replace("DATE", "CHAR")).body().contains("<status>false</status>"));
			String page = open("licenseudf");
			// Both accepted fields are listed with their type and description.
			assertTrue(page, page.contains("<tr><td>Bought" + RUN + "</td><td>DATE</td><td>When</td></tr>") && page.contains("<tr><td>Renewed" + RUN + "</td>"));
		} finally {
			// Deletes the aliases this run added, matched by names ending in RUN.
			try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection();
					java.sql.PreparedStatement ps = c.prepareStatement("DELETE FROM ColumnAliases WHERE TABLENAME = 'SoftwareLicense_Fields' AND ALIASNAME LIKE ?")) {
				ps.setString(1, "%" + RUN);
				ps.executeUpdate();
			}
		}
	}

	/** The first column of the first row the statement answers (an id it returns, a count). */
	private static long id(String sql, Object... values) throws Exception {
		try (java.sql.Connection c = com.adventnet.db.api.ConnectionPool.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			java.sql.ResultSet rs = ps.executeQuery();
			// If the statement returns no row, next answers false and getLong then throws.
			rs.next();
			return rs.getLong(1);
		}
	}
}
