/*
 * Drives the admin setup screens of a running server over HTTP as the administrator, and checks
 * each effect in the returned HTML, in database rows read through DataAccess or plain JDBC, or in
 * both. start() must run before the tests, since it logs in the shared admin client that most
 * tests post through. The helpers page, rows, value and enc wrap the steps used over and over, and
 * addEditAndDelete runs one add, list, edit and delete cycle against several definition screens.
 * Names carry the RUN suffix so that rows from earlier runs don't collide, and several tests undo
 * what they change in finally blocks.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The admin setup's screens, behind the licence check, as the administrator posts them. */
public class AdminSetupTest {

	/**
	 * The administrator's client, set once by start() and used by every admin call of every test,
	 * so all of them share its login.
	 */
	private static HttpClient admin;
	/** Makes the names of a run its own, so that a run on a database kept from another one adds anew. */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Runs once before any test. server() is called only for its effect, and its returned base
	 * address is thrown away here; administrator() then gives the logged-in client.
	 */
	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * Reads every row of table whose column equals value, with one EQUAL criterion. Callers test
	 * the result with isEmpty() or read it with getFirstValue().
	 */
	private static DataObject rows(String table, String column, Object value) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL));
	}

	/**
	 * Form-encodes one value for the hand-built application/x-www-form-urlencoded bodies, so "Tier
	 * two X" becomes "Tier+two+X" and "@" becomes "%40".
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** A page of the setup, answered 200, as a link of the admin home or the setup wizard opens it. */
	private static String page(String path) throws Exception {
		// A GET with the admin session; path is the assertion message, so a failing status names
		// the page.
		HttpResponse<String> r = BehindLicence.get(admin, path);
		assertEquals(path, 200, r.statusCode());
		return r.body();
	}

	/**
	 * On a setup page opened from its wizard link: its name may not be left empty; two entries added
	 * and listed, the first edited through its link, the second deleted through its link.
	 */
	private static void addEditAndDelete(String link, String action, String more, String one, String two) throws Exception {
		// The wizard page's form marks its name field required, which is the browser-side check
		// that the name is not left empty.
		assertTrue(page(link).contains("name=\"name\" required"));
		// The first add's answer is ignored; the second add's answer below is the list, which must
		// then hold both entries.
		BehindLicence.post(admin, action, "addButton=Save&name=" + enc(one) + "&description=First" + more);
		// All the screens share the field names addButton, name and description; more adds the
		// extra fields a screen needs, each already starting with "&".
		String list = BehindLicence.post(admin, action, "addButton=Save&name=" + enc(two) + "&description=Second" + more).body();
		// Finds the first entry's row and captures its id from the edit link. action.substring(1)
		// drops the leading slash because the list's links are relative, and "&amp;" is how the
		// page writes "&" inside an attribute.
		java.util.regex.Matcher first = java.util.regex.Pattern.compile("<tr><td>" + one + "</td><td>First</td>\\s*<td><a href=\"" + action.substring(1)
				+ "\\?mode=edit&amp;id=([^\"]+)\"").matcher(list);
		// Finds the second entry's row: it skips its edit anchor and captures the whole relative
		// delete link that follows it.
		java.util.regex.Matcher second = java.util.regex.Pattern.compile("<td>" + two + "</td><td>Second</td>\\s*<td><a href=\"[^\"]+\">[^<]+</a>\\s*<a href=\"("
				+ action.substring(1) + "\\?mode=delete&amp;id=[^\"]+)\"").matcher(list);
		// Both finds must succeed before group() is called; group() on a matcher that found
		// nothing throws IllegalStateException.
		assertTrue(list, first.find() && second.find());
		String id = first.group(1);
		// The edit page opened with the captured id must show the first name already filled in.
		assertTrue(page(action + "?mode=edit&id=" + id).contains("value=\"" + one + "\""));
		// An update sends itemID with the unchanged name and a new description. Its answer is the
		// list again, and it must now show "Changed".
		list = BehindLicence.post(admin, action, "updateButton=Update&itemID=" + id + "&name=" + enc(one) + "&description=Changed" + more).body();
		assertTrue(list, list.contains("<td>" + one + "</td><td>Changed</td>"));
		// The delete is a GET of the captured link, with "&amp;" turned back into "&" and the
		// leading slash put back.
		list = page("/" + second.group(1).replace("&amp;", "&"));
		// The list after a delete carries a success element and no longer holds the second entry's
		// row.
		assertTrue(list, list.contains("id=\"success\"") && !list.contains("<td>" + two + "</td>"));
	}

	@Test
	public void theSetupPagesAddListEditAndDeleteTheirEntries() throws Exception {
		// The extra fields differ by screen: a category takes defaultTech, a department takes
		// location and a role takes at least one permission.
		addEditAndDelete("/SetUpWizard.do?showWizard=true&forwardTo=category", "/CategoryDef.do", "&defaultTech=None", "Printers" + RUN, "Laptops" + RUN);
		addEditAndDelete("/SetUpWizard.do?forwardTo=level", "/LevelDef.do", "", "Tier " + RUN, "Tier two " + RUN);
		addEditAndDelete("/SetUpWizard.do?forwardTo=mode", "/ModeDef.do", "", "Chat" + RUN, "Fax" + RUN);
		addEditAndDelete("/SetUpWizard.do?forwardTo=priority", "/PriorityDef.do", "", "Soon" + RUN, "Later" + RUN);
		addEditAndDelete("/SetUpWizard.do?forwardTo=location", "/LocationDef.do", "", "Floor " + RUN, "Annex " + RUN);
		addEditAndDelete("/SetUpWizard.do?forwardTo=department", "/DepartmentDef.do", "&location=None", "Finance" + RUN, "Legal" + RUN);
		// Holidays are named by their day, so the day must be new for each run. The offset from a
		// fixed base day is the epoch seconds modulo 100000, which is 0 to 99999 days; epoch
		// seconds ending in 23456, for example, add 23456 days. The second holiday is the next
		// day.
		java.time.LocalDate day = java.time.LocalDate.of(2030, 1, 1).plusDays(System.currentTimeMillis() / 1000 % 100000);
		addEditAndDelete("/SetUpWizard.do?forwardTo=holidays", "/HolidayDef.do", "", day.toString(), day.plusDays(1).toString());
		addEditAndDelete("/SetUpWizard.do?forwardTo=role", "/RoleDef.do", "&woControl=ViewRequests", "Reader" + RUN, "Keeper" + RUN);
	}

	@Test
	public void aCategoryHoldsSubCategoriesAndTheseTheirItems() throws Exception {
		BehindLicence.post(admin, "/CategoryDef.do", "addButton=Save&defaultTech=None&name=Phones" + RUN + "&description=Desk");
		// The new category's id is read from the database, because the post's answer is not parsed
		// for it.
		Object category = rows("CategoryDefinition", "CATEGORYNAME", "Phones" + RUN).getFirstValue("CategoryDefinition", "CATEGORYID");
		// The link of the category's row that opens its sub-categories; the list page writes it
		// with "&" escaped.
		String subLink = "CategoryDef.do?categoryLevel=subcategory&mode=show_sub_category&catId=" + category;
		assertTrue(page("/CategoryDef.do").contains(subLink.replace("&", "&amp;")));
		assertTrue(page("/" + subLink).contains("name=\"categoryName\" required"));
		// A sub-category is saved with catId set to its parent category, and the answer is the
		// sub-category list.
		String list = BehindLicence.post(admin, "/CategoryDef.do", "categoryLevel=subcategory&mode=save_add_category&catId=" + category + "&categoryName=Mobile" + RUN + "&description=Cell").body();
		Object sub = rows("SubCategoryDefinition", "NAME", "Mobile" + RUN).getFirstValue("SubCategoryDefinition", "SUBCATEGORYID");
		// Each listed sub-category links to its own items, and that link carries the
		// sub-category's id as catId.
		assertTrue(list, list.contains("<td>Mobile" + RUN + "</td><td>Cell</td>") && list.contains("categoryLevel=subcategoryitem&amp;mode=show_sub_category&amp;catId=" + sub));
		// One level down, catId is the sub-category, which is the item's parent. The answer's
		// heading names that parent.
		list = BehindLicence.post(admin, "/CategoryDef.do", "categoryLevel=subcategoryitem&mode=save_add_category&catId=" + sub + "&categoryName=Charger" + RUN + "&description=USB").body();
		Object item = rows("ItemDefinition", "NAME", "Charger" + RUN).getFirstValue("ItemDefinition", "ITEMID");
		assertTrue(list, list.contains("<h2>Mobile" + RUN + ": Item</h2>") && list.contains("<td>Charger" + RUN + "</td><td>USB</td>"));
		// The edit form for an item takes the parent as parentCategory and the item as itemID.
		assertTrue(page("/CategoryDef.do?categoryLevel=subcategoryitem&mode=edit_category&parentCategory=" + sub + "&itemID=" + item).contains("value=\"Charger" + RUN + "\""));
		list = BehindLicence.post(admin, "/CategoryDef.do", "categoryLevel=subcategoryitem&mode=update_category&catId=" + sub + "&itemID=" + item + "&categoryName=Charger" + RUN + "&description=Wireless").body();
		assertTrue(list, list.contains("<td>Charger" + RUN + "</td><td>Wireless</td>"));
		// Deleting at the sub-category level takes the category as catId and the sub-category as
		// itemID. The page must then report success and no longer show the sub-category's name.
		list = page("/CategoryDef.do?categoryLevel=subcategory&mode=delete_all_category&catId=" + category + "&itemID=" + sub);
		assertTrue(list, list.contains("id=\"success\"") && !list.contains("Mobile" + RUN));
	}

	@Test
	public void requestersAdditionalFieldsAreLabelledRenamedAndTakenAway() throws Exception {
		// The setup page's form carries a module field set to requester; the post below passes the
		// same value.
		assertTrue(page("/SetUpWizard.do?forwardTo=requesterUDF").contains("name=\"module\" value=\"requester\""));
		try {
			// Labels two additional fields at once: a text field with a description and a number
			// field without one.
			String list = BehindLicence.post(admin, "/UDF.do", "module=requester&submit=Save&udf_char1=Badge" + RUN + "&udf_char1_desc=Number&udf_int1=Floor" + RUN).body();
			assertTrue(list, list.contains("<tr><td>Badge" + RUN + "</td><td>Number</td></tr>") && list.contains("<tr><td>Floor" + RUN + "</td>"));
			// A save that names only udf_char1 replaces the whole set. The number field's label is
			// taken away and the text field is renamed, so neither old label stays.
			list = BehindLicence.post(admin, "/UDF.do", "module=requester&submit=Save&udf_char1=Pass" + RUN + "&udf_char1_desc=Number").body();
			assertTrue(list, list.contains("<tr><td>Pass" + RUN + "</td><td>Number</td></tr>") && !list.contains("Floor" + RUN) && !list.contains("Badge" + RUN));
		} finally {
			// The cleanup save names no field, which takes away every label; the assertion checks
			// that nothing is left.
			assertFalse(BehindLicence.post(admin, "/UDF.do", "module=requester&submit=Save").body().contains("<tr><td>Pass" + RUN));
		}
	}

	@Test
	public void resolutionTemplatesAreAddedEditedChosenAndDeleted() throws Exception {
		// The wizard page links to the add form, and the add form below must hold the template
		// name field.
		assertTrue(page("/SetUpWizard.do?forwardTo=ResolutionTemplate").contains("ResolutionTemplate.do?mode=add"));
		assertTrue(page("/ResolutionTemplate.do?mode=add").contains("name=\"tempName\""));
		BehindLicence.post(admin, "/ResolutionTemplate.do", "tempSave=Save&tempName=Reboot" + RUN + "&tempDescription=" + enc("Restart it"));
		String list = BehindLicence.post(admin, "/ResolutionTemplate.do", "tempSave=Save&tempName=Toner" + RUN + "&tempDescription=" + enc("Replace the toner")).body();
		// Each listed template's checkbox value is its id, and it sits just before the cell with
		// the template's name; the id is captured from there.
		java.util.regex.Matcher reboot = java.util.regex.Pattern.compile("value=\"(\\d+)\"/></td><td>Reboot" + RUN + "</td>").matcher(list);
		java.util.regex.Matcher toner = java.util.regex.Pattern.compile("value=\"(\\d+)\"/></td><td>Toner" + RUN + "</td>").matcher(list);
		assertTrue(list, reboot.find() && toner.find());
		// The edit form shows the description inside a textarea.
		assertTrue(page("/ResolutionTemplate.do?mode=edit&tempId=" + reboot.group(1)).contains(">Restart it</textarea>"));
		list = BehindLicence.post(admin, "/ResolutionTemplate.do", "tempUpdate=Update&tempId=" + reboot.group(1) + "&tempName=Reboot" + RUN + "&tempDescription=" + enc("Restart it twice")).body();
		assertTrue(list, list.contains("id=\"operation_success\""));
		// the request's resolution form takes a template's resolution
		assertEquals("Restart it twice", page("/ResolutionTemplate.do?mode=select&tempId=" + reboot.group(1)));
		// an update that fails (a name longer than the column) keeps the edit form, so it can be tried again
		list = BehindLicence.post(admin, "/ResolutionTemplate.do", "tempUpdate=Update&tempId=" + toner.group(1) + "&tempName=" + "Toner".repeat(60) + "&tempDescription=" + enc("Replace it")).body();
		// A failure marker is shown, and the update button is still in the answer.
		assertTrue(list, list.contains("id=\"operation_failed\"") && list.contains("name=\"tempUpdate\""));
		// One delete post takes both templates, with the checkbox parameter repeated once for each
		// id.
		list = BehindLicence.post(admin, "/ResolutionTemplate.do", "deleteResolution=Delete&checkbox=" + reboot.group(1) + "&checkbox=" + toner.group(1)).body();
		assertFalse(list, list.contains("Reboot" + RUN) || list.contains("Toner" + RUN));
	}

	@Test
	public void aDepartmentIsInALocation() throws Exception {
		// The location's id is read back from the database and then posted as the department's
		// location.
		BehindLicence.post(admin, "/LocationDef.do", "addButton=Save&name=" + enc("Wing " + RUN) + "&description=West");
		Object location = rows("LocationDefinition", "LOCATIONNAME", "Wing " + RUN).getFirstValue("LocationDefinition", "LOCATIONID");
		BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&name=Audit" + RUN + "&description=Books&location=" + location);
		Object id = rows("DepartmentDefinition", "DEPTNAME", "Audit" + RUN).getFirstValue("DepartmentDefinition", "DEPTID");
		// The department's edit page must list that location as the selected option.
		assertTrue(page("/DepartmentDef.do?mode=edit&id=" + id).contains("<option value=\"" + location + "\" selected>Wing " + RUN + "</option>"));
	}

	@Test
	public void rolesAreMadeOfTheirPermissions() throws Exception {
		// Two permissions from two controls are posted for the Auditor role.
		BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=Auditor" + RUN + "&description=Reads&woControl=ViewRequests&solutionControl=ViewSolutions");
		// woControl is repeated to give the Writer role two permissions of the same control.
		BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=Writer" + RUN + "&description=Writes&woControl=ViewRequests&woControl=CreateRequests");
		Object role = rows("AaaRole", "NAME", "Auditor" + RUN).getFirstValue("AaaRole", "ROLE_ID");
		// The AaaImpliedRole rows tie the saved role to each role it implies.
		DataObject implied = rows("AaaImpliedRole", "ROLE_ID", role);
		java.util.Set<Object> names = new java.util.HashSet<Object>();
		// Each implied role id is turned into its name with one more lookup in AaaRole.
		for (java.util.Iterator it = implied.getRows("AaaImpliedRole"); it.hasNext();) {
			names.add(rows("AaaRole", "ROLE_ID", ((com.adventnet.persistence.Row) it.next()).get("IMPLIEDROLE_ID")).getFirstValue("AaaRole", "NAME"));
		}
		// The sets must be equal: the two chosen permissions plus CommonRole, and no others.
		assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("ViewRequests", "ViewSolutions", "CommonRole")), names);
		// The Writer role is only checked to exist.
		assertFalse(rows("AaaRole", "NAME", "Writer" + RUN).isEmpty());
	}

	@Test
	public void requestersAndTechniciansAreAddedEditedAndRemoved() throws Exception {
		// The add form must mark fullName as required.
		assertTrue(page("/RequesterDef.do?toShowView=addForm").contains("name=\"fullName\" required"));
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + enc("Jane Roe" + RUN) + "&firstName=Jane" + RUN + "&lastName=Roe&email=jane" + RUN
				+ "%40example.test&userName=jroe" + RUN);
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + enc("Joe Poe" + RUN) + "&firstName=Joe" + RUN + "&lastName=Poe&email=joe" + RUN
				+ "%40example.test&userName=jpoe" + RUN);
		// A technician is added with fewer fields than a requester: no last name and no user name.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&fullName=" + enc("Tom Tech" + RUN) + "&firstName=Tom" + RUN + "&email=tom" + RUN + "%40example.test");
		Object jane = rows("SDUser", "FIRSTNAME", "Jane" + RUN).getFirstValue("SDUser", "USERID");
		assertFalse(rows("SDUser", "FIRSTNAME", "Joe" + RUN).isEmpty());
		Object tom = rows("SDUser", "FIRSTNAME", "Tom" + RUN).getFirstValue("SDUser", "USERID");
		// Being a technician is shown by a HelpDeskCrew row. The technician has one and the
		// requester has none.
		assertFalse(rows("HelpDeskCrew", "TECHNICIANID", tom).isEmpty());
		assertTrue(rows("HelpDeskCrew", "TECHNICIANID", jane).isEmpty());

		// The edit form shows the email address decoded, with "@" where the post sent "%40".
		assertTrue(page("/RequesterDef.do?mode=edit&id=" + jane).contains("name=\"email\" value=\"jane" + RUN + "@example.test\""));
		// The technician's edit form carries the user's id in a hidden userID field.
		assertTrue(page("/TechnicianDef.do?mode=edit&id=" + tom).contains("name=\"userID\" value=\"" + tom + "\""));
		// A requester update uses updateButton and userID, and it adds a job title the add did not
		// have.
		BehindLicence.post(admin, "/RequesterDef.do", "updateButton=Save&userID=" + jane + "&fullName=" + enc("Jane Doe" + RUN) + "&firstName=Jane" + RUN
				+ "&lastName=Doe&email=jane" + RUN + "%40example.test&userName=jroe" + RUN + "&jobTitle=Clerk");
		DataObject edited = rows("SDUser", "USERID", jane);
		assertEquals("Doe", edited.getFirstValue("SDUser", "LASTNAME"));
		assertEquals("Clerk", edited.getFirstValue("SDUser", "JOBTITLE"));

		// The delete is a GET and its answer is ignored. Only the technician's HelpDeskCrew row is
		// then checked, not the SDUser row.
		BehindLicence.get(admin, "/TechnicianDef.do?mode=delete&id=" + tom);
		assertTrue(rows("HelpDeskCrew", "TECHNICIANID", tom).isEmpty());
	}

	@Test
	public void requestersAreImportedFromCsv() throws Exception {
		// A header line and three users; the third user's first name is empty.
		String csv = "First,Last,Mail,Login\nAnn,Archer" + RUN + ",ann" + RUN + "@example.test,aarcher" + RUN
				+ "\nBen,Baker" + RUN + ",ben" + RUN + "@example.test,bbaker" + RUN + "\n,Nameless" + RUN + ",nn" + RUN + "@example.test,nless" + RUN + "\n";
		// the file uploaded as the import's first page posts it: its columns offered for each field
		String boundary = "b" + RUN;
		// The multipart body is built by hand: a step field set to Next, then the file part. Parts
		// are separated by CRLF and "--" plus the boundary, and the body ends with the boundary
		// followed by "--".
		String upload = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"users.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		// The body is sent through the admin client itself, so the administrator's login applies,
		// and the Content-Type names the same boundary as the body.
		String fields = admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/ImportUsers.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(upload)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		// The answer holds the server-side path where the upload was kept, and it offers the
		// file's columns by index; Mail is column 2.
		java.util.regex.Matcher path = java.util.regex.Pattern.compile("name=\"filePath\" value=\"([^\"]+)\"").matcher(fields);
		assertTrue(fields, path.find() && fields.contains("<option value=\"2\">Mail</option>"));
		// Maps each user field to a column index of the file, with -1 for a field taken from no
		// column; the path goes back to the server as filePath.
		String mapping = "filePath=" + enc(path.group(1)) + "&firstName=0&lastName=1&emailId=2&userName=3&empId=-1&phone=-1&mobile=-1&department=-1&jobTitle=-1&password=-1";
		try {
			// A post without importData only shows the confirmation step and its Import Now
			// button.
			assertTrue(BehindLicence.post(admin, "/ConfirmImport.do", mapping).body().contains("name=\"importData\" value=\"Import Now\""));
			// With importData the import runs. Its report must count 3 lines, 3 added and 1 user
			// without a name.
			String result = BehindLicence.post(admin, "/ConfirmImport.do", mapping + "&importData=" + enc("Import Now")).body();
			assertTrue(result, result.contains("<td id=\"TOTAL\">3</td>") && result.contains("<td id=\"ADDED\">3</td>") && result.contains("<td id=\"NAME_UNAVAILABLE\">1</td>"));
		} finally {
			// The uploaded file is deleted even when an assertion fails.
			new java.io.File(path.group(1)).delete();
		}
		// FIRSTNAME holds the first and last names joined by a space.
		assertFalse(rows("SDUser", "FIRSTNAME", "Ann Archer" + RUN).isEmpty());
		assertFalse(rows("SDUser", "FIRSTNAME", "Ben Baker" + RUN).isEmpty());
		// the first name left empty: the import names the user itself
		assertFalse(rows("SDUser", "FIRSTNAME", "Name Not Provided Nameless" + RUN).isEmpty());
	}

	/** A line of the file with a field more than its header line (a trailing comma) is imported with the others. */
	@Test
	public void aLineWithATrailingCommaIsImported() throws Exception {
		String boundary = "c" + RUN;
		// The first user's line ends with a comma, so it has three fields against the header's
		// two.
		String csv = "First,Last\nCid,Cole" + RUN + ",\nDee,Dunn" + RUN + "\n";
		String upload = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"users.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		String fields = admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/ImportUsers.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(upload)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		java.util.regex.Matcher path = java.util.regex.Pattern.compile("name=\"filePath\" value=\"([^\"]+)\"").matcher(fields);
		assertTrue(fields, path.find());
		try {
			BehindLicence.post(admin, "/ConfirmImport.do", "filePath=" + enc(path.group(1)) + "&firstName=0&lastName=1&emailId=-1&userName=-1&empId=-1"
					+ "&phone=-1&mobile=-1&department=-1&jobTitle=-1&password=-1&importData=" + enc("Import Now"));
		} finally {
			new java.io.File(path.group(1)).delete();
		}
		// Both users must be found, the one with the extra field and the one after it.
		assertFalse(rows("SDUser", "FIRSTNAME", "Cid Cole" + RUN).isEmpty());
		assertFalse(rows("SDUser", "FIRSTNAME", "Dee Dunn" + RUN).isEmpty());
	}

	/** A file outside the folder the upload keeps its files in is not imported. */
	@Test
	public void aFileOutsideTheUploadFolderIsNotImported() throws Exception {
		// The temporary folder is made by the test and is not the folder the upload uses.
		java.io.File folder = java.nio.file.Files.createTempDirectory("users").toFile();
		java.io.File file = new java.io.File(folder, "users" + RUN + ".csv");
		try {
			java.nio.file.Files.writeString(file.toPath(), "First,Last\nEve,Elm" + RUN + "\n");
			// The path is posted straight to ConfirmImport.do, without any upload step.
			BehindLicence.post(admin, "/ConfirmImport.do", "filePath=" + enc(file.getAbsolutePath()) + "&firstName=0&lastName=1&emailId=-1&userName=-1&empId=-1"
					+ "&phone=-1&mobile=-1&department=-1&jobTitle=-1&password=-1&importData=" + enc("Import Now"));
		} finally {
			file.delete();
			folder.delete();
		}
		// The user must not exist after the import.
		assertTrue(rows("SDUser", "FIRSTNAME", "Eve Elm" + RUN).isEmpty());
	}

	/** The getting started page's technicians import (ImportTechnicians.do): the file's users are technicians, listed as such. */
	@Test
	public void techniciansAreImportedFromCsv() throws Exception {
		String boundary = "t" + RUN;
		// The CSV sits inline in the body: a header and two technicians.
		String upload = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"techs.csv\"\r\nContent-Type: text/csv\r\n\r\nFirst,Last\nTia,Tech" + RUN
				+ "\nTed,Tech" + RUN + "\n\r\n--" + boundary + "--\r\n";
		String fields = admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/ImportTechnicians.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(upload)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		java.util.regex.Matcher path = java.util.regex.Pattern.compile("name=\"filePath\" value=\"([^\"]+)\"").matcher(fields);
		// This import's form carries userType set to SDCrew; the confirmation below posts the same
		// value back.
		assertTrue(fields, path.find() && fields.contains("name=\"userType\" value=\"SDCrew\""));
		BehindLicence.post(admin, "/ConfirmImport.do", "filePath=" + enc(path.group(1)) + "&userType=SDCrew&firstName=0&lastName=1&emailId=-1&userName=-1&empId=-1"
				+ "&phone=-1&mobile=-1&department=-1&jobTitle=-1&password=-1&importData=" + enc("Import Now"));
		new java.io.File(path.group(1)).delete();
		// For each imported user, there must be a HelpDeskCrew row and the technician edit page
		// must open.
		for (String name : new String[] {"Tia Tech" + RUN, "Ted Tech" + RUN}) {
			Object id = rows("SDUser", "FIRSTNAME", name).getFirstValue("SDUser", "USERID");
			assertFalse(name, rows("HelpDeskCrew", "TECHNICIANID", id).isEmpty());
			assertTrue(page("/TechnicianDef.do?mode=edit&id=" + id).contains("name=\"userID\" value=\"" + id + "\""));
		}
	}

	@Test
	public void organizationDetailsAreSavedAndShown() throws Exception {
		// One save carries the organization's name, its description, its address fields, its email
		// and its phone.
		BehindLicence.post(admin, "/OrgDef.do", "updateButton=Save&organizationName=" + enc("Acme " + RUN) + "&organizationDesc=Widgets&city=Springfield"
				+ "&country=USA&organizationEmail=info%40acme.test&organizationPhone=555");
		DataObject org = rows("AaaOrganization", "NAME", "Acme " + RUN);
		assertEquals("Widgets", org.getFirstValue("AaaOrganization", "DESCRIPTION"));
		Object orgId = org.getFirstValue("AaaOrganization", "ORG_ID");
		// The city is reached in steps: from the organization to its link row in AaaOrgPostalAddr,
		// then to the AaaPostalAddress row.
		Object address = rows("AaaOrgPostalAddr", "ORG_ID", orgId).getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
		assertEquals("Springfield", rows("AaaPostalAddress", "POSTALADDR_ID", address).getFirstValue("AaaPostalAddress", "CITY"));
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=orgdetails");
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("Basic Information"));
	}

	@Test
	public void adminTabOpensTheSetupWithItsScreens() throws Exception {
		// The home page is opened before the Admin tab; its answer is not checked.
		BehindLicence.get(admin, "/HomePage.do");
		HttpResponse<String> r = BehindLicence.get(admin, "/AdminHome.do");
		assertEquals(200, r.statusCode());
		// The admin home's script must set weekStartDay to 0, and the page must link to the
		// requester and technician setup pages.
		assertTrue(r.body(), r.body().contains("var weekStartDay = 0"));
		assertTrue(r.body(), r.body().contains("/SetUpWizard.do?forwardTo=requester") && r.body().contains("/SetUpWizard.do?forwardTo=technician"));
		// the header's Preferences link
		assertTrue(page("/Language.do").contains("name=\"timeZone\""));
		r = BehindLicence.get(admin, "/ErrorLogListView.do");
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("Error Logs"));
		// an entry's details
		Object entry = value("INSERT INTO ErrorLog (MESSAGE, ERRORMODULE, OCCURREDTIME) VALUES (?, 'Mail', 1) RETURNING ERRORLOGID", "Mailbox full " + RUN);
		String details = page("/ErrorLogDetails.do?errorId=" + entry);
		assertTrue(details, details.contains("<td id=\"description\">Mailbox full " + RUN + "</td>") && details.contains("<td id=\"module\">Mail</td>"));
	}

	@Test
	public void theClosingRuleNamesTheFieldsARequestNeedsAndItsAutomaticClosing() throws Exception {
		// The criteria are built before the try, so finally can delete the rows the saves leave
		// behind: the CloseRequest form row, the aging setting and the aging rows with no
		// department.
		Criteria closeForm = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL);
		Criteria aging = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequestAgingConfiguration", QueryConstants.EQUAL);
		Criteria anyDepartment = new Criteria(Column.getColumn("RequestAging", "DEPARTMENTID"), null, QueryConstants.EQUAL);
		try {
			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=closerequestfilter");
			assertEquals(200, page.statusCode());
			assertTrue(page.body().contains("Request closing rules"));
			// "???" in the page marks a text that has no resource.
			assertFalse("a text is missing", page.body().contains("???"));
			// fields 4 and 5 of the page: category and priority
			BehindLicence.post(admin, "/closerequestfilter.do", "saveButton=Save&closeFilter.filters[4].mandatory=true&closeFilter.filters[5].mandatory=true&contactClose=true&autoClose=true&requestAge=5");
			// Compared as sets, because only which fields are required is asserted, not their
			// order.
			assertEquals(new HashSet<Object>(Arrays.asList("category", "priority")), new HashSet<Object>(WorkOrderUtil.getInstance().getMandatoryCloseFields(null)));
			// The day count is stored as the text "5".
			assertEquals("5", DataAccess.get("GlobalConfig", aging).getFirstValue("GlobalConfig", "PARAMVALUE"));
			assertTrue(WorkOrderUtil.getInstance().isContactCloseEnabled(null));

			// the days left empty: resolved requests are no longer closed by themselves
			BehindLicence.post(admin, "/closerequestfilter.do", "saveButton=Save&closeFilter.filters[5].mandatory=true&autoClose=true&requestAge=");
			// Compared as a list, which is safe because only one field is left.
			assertEquals(Arrays.asList((Object) "priority"), WorkOrderUtil.getInstance().getMandatoryCloseFields(null));
			assertTrue(DataAccess.get("GlobalConfig", aging).isEmpty());
			assertFalse(WorkOrderUtil.getInstance().isContactCloseEnabled(null));
		} finally {
			DataAccess.delete(closeForm);
			DataAccess.delete(aging);
			DataAccess.delete(anyDepartment);
		}
	}

	/** In a browser (its scripts run): a field's image checks it with the fields it needs, and Save posts the days typed, the page kept. */
	@Test
	public void theClosingRulePageChecksItsFieldsAndSavesTheDaysTypedInABrowser() throws Exception {
		Criteria closeForm = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL);
		Criteria aging = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequestAgingConfiguration", QueryConstants.EQUAL);
		try (org.htmlunit.WebClient browser = new org.htmlunit.WebClient()) {
			// Script errors and failing statuses are not thrown, and CSS is off, so only the
			// asserted results can fail the test.
			browser.getOptions().setThrowExceptionOnScriptError(false);
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setCssEnabled(false);
			// Logs in by posting the container's form login to j_security_check directly.
			org.htmlunit.WebRequest login = new org.htmlunit.WebRequest(new java.net.URL(BehindLicence.server() + "/j_security_check"), org.htmlunit.HttpMethod.POST);
			login.setRequestParameters(java.util.List.of(new org.htmlunit.util.NameValuePair("j_username", "administrator"), new org.htmlunit.util.NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			org.htmlunit.html.HtmlPage page = browser.getPage(BehindLicence.server() + "/SetUpWizard.do?forwardTo=closerequestfilter");
			// Clicking the item's image also checks the fields it needs; the assertion below
			// expects category, subcategory and item.
			page.getHtmlElementById("iditem_IMG").click();
			page.getHtmlElementById("automatedClose").click();
			((org.htmlunit.html.HtmlInput) page.getHtmlElementById("requestAgeText")).setValue("7");
			page.getHtmlElementById("RCRule_Save").click();
			// the form's answer is shown in its part of the page (AjaxAPI.submit), which opened in a window of its own
			browser.waitForBackgroundJavaScript(5000);
			// Exactly one top-level window, so the answer was shown inside the page and not in a
			// new window.
			assertEquals(1, browser.getTopLevelWindows().size());
			assertEquals(new HashSet<Object>(Arrays.asList("category", "subcategory", "item")), new HashSet<Object>(WorkOrderUtil.getInstance().getMandatoryCloseFields(null)));
			// The saved day count must be the one typed, "7".
			assertEquals("7", DataAccess.get("GlobalConfig", aging).getFirstValue("GlobalConfig", "PARAMVALUE"));
		} finally {
			DataAccess.delete(closeForm);
			DataAccess.delete(aging);
		}
	}

	@Test
	public void aRequesterIsGivenAWorkstationAndReleasesIt() throws Exception {
		// Adds a resource and its SystemInfo row under the same id; the inserted name is unique to
		// this run.
		Object ws = value("INSERT INTO Resources (RESOURCENAME, RESOURCESTATEID) VALUES (?, 1) RETURNING RESOURCEID", "ws-" + RUN);
		value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);
		try {
			// The form for user 1 offers workstations in its assignedWS field.
			assertTrue(BehindLicence.get(admin, "/AssociateWorkstation.do?uID=1").body().contains("name=\"assignedWS\""));
			// none chosen: the form asks for one
			assertTrue(BehindLicence.post(admin, "/AssociateWorkstation.do", "associateWorkstations=Associate&userID=1").body().contains("Choose a workstation."));
			// Associating records user 1 as the owner and changes the resource's state from 1 to
			// 2.
			BehindLicence.post(admin, "/AssociateWorkstation.do", "associateWorkstations=Associate&userID=1&assignedWS=" + ws);
			assertEquals(1L, value("SELECT USERID FROM ResourceOwner WHERE RESOURCEID = ?", ws));
			assertEquals(2L, value("SELECT RESOURCESTATEID FROM Resources WHERE RESOURCEID = ?", ws));

			// Disassociating takes user 1's workstation away, so no owner row is left for the
			// resource.
			BehindLicence.post(admin, "/AssociateWorkstation.do", "disassociateWorkstations=Disassociate&userID=1");
			assertEquals(0L, value("SELECT COUNT(*) FROM ResourceOwner WHERE RESOURCEID = ?", ws));
		} finally {
			// The DELETE ends with RETURNING, so that value(), which runs executeQuery, can
			// execute it.
			value("DELETE FROM Resources WHERE RESOURCEID = ? RETURNING RESOURCEID", ws);
		}
	}

	@Test
	public void businessRulesKeepTheirCriteriaAndActionsAndAreDeleted() throws Exception {
		// The id of the priority named High, used as the value of the rules' actions.
		Object high = value("SELECT PRIORITYID FROM PriorityDefinition WHERE PRIORITYNAME = ?", "High");
		// title contains (condition 1) printer: priority (9) High
		BehindLicence.post(admin, "/BusinessRuleDef.do", "addButton=Save&ruleName=Printers" + RUN + "&description=Jams&andor=and&rowVal1=4,printer&rowCondVal1=1&rowActionVal1=9," + high);
		// The second rule is joined with "or"; its criterion carries field 5, and its action is
		// the same as the first rule's.
		BehindLicence.post(admin, "/BusinessRuleDef.do", "addButton=Save&ruleName=Toner" + RUN + "&description=Toner&andor=or&rowVal1=5,toner&rowCondVal1=1&rowActionVal1=9," + high);
		// a sub-category (33) with no category is refused
		BehindLicence.post(admin, "/BusinessRuleDef.do", "addButton=Save&ruleName=Orphan" + RUN + "&description=x&andor=and&rowVal1=4,scanner&rowCondVal1=1&rowActionVal1=33,1");
		// The refused rule must have no definition row at all.
		assertTrue(rows("RuleDefinition", "RULENAME", "Orphan" + RUN).isEmpty());
		Object rule = rows("RuleDefinition", "RULENAME", "Printers" + RUN).getFirstValue("RuleDefinition", "RULEID");
		// Both sides are compared as long values, so different numeric types read from the
		// database still compare equal.
		assertEquals(((Number) high).longValue(), ((Number) rows("Rule_WOStates", "RULEID", rule).getFirstValue("Rule_WOStates", "PRIORITYID")).longValue());
		Long query = (Long) rows("Rule_SelectQuery", "RULEID", rule).getFirstValue("Rule_SelectQuery", "QUERYID");
		// The rule's saved query holds "contains printer" as the pattern "*printer*".
		assertTrue(com.adventnet.ds.query.util.QueryUtil.getSelectQuery(query).getCriteria().toString().contains("*printer*"));
		// the rules page, opened from the admin home's link, lists them and posts to the rules' action; a rule opened to edit
		// keeps its criterion and action as they are
		String list = page("/SetUpWizard.do?forwardTo=rule");
		assertTrue(list, list.contains("<td>Printers" + RUN + "</td><td>Jams</td>") && list.contains("<td>Toner" + RUN + "</td>") && list.contains("name=\"ruleName\" required")
				&& list.contains("<form action=\"BusinessRuleDef.do\"") && list.contains("href=\"BusinessRuleDef.do?mode=edit&amp;id=" + rule + "\""));
		// The edit page shows the first criterion and the first action with the same values as
		// were posted.
		String edit = page("/BusinessRuleDef.do?mode=edit&id=" + rule);
		assertTrue(edit, edit.contains("name=\"rowVal1\" value=\"4,printer\"") && edit.contains("name=\"rowActionVal1\" value=\"9," + high + "\""));
		// The page for the rules' order lists each rule as its id, a colon and its name.
		assertTrue(page("/BusinessRuleDef.do?editOrder=true").contains(rule + ": Printers" + RUN));
		for (String name : new String[] { "Printers", "Toner" }) {
			// Each rule is deleted by a GET of its delete link, and the answer is the list without
			// that rule.
			list = page("/BusinessRuleDef.do?mode=delete&id=" + rows("RuleDefinition", "RULENAME", name + RUN).getFirstValue("RuleDefinition", "RULEID"));
			assertFalse(list, list.contains("<td>" + name + RUN + "</td>"));
		}
	}

	@Test
	public void aRuleSavedToRunOnANewRequestSetsTheFieldsOfTheRequestsItMatches() throws Exception {
		Object high = value("SELECT PRIORITYID FROM PriorityDefinition WHERE PRIORITYNAME = ?", "High");
		// runs when a request is added (ruleType 1): title contains the word, priority High
		BehindLicence.post(admin, "/BusinessRuleDef.do", "addButton=Save&ruleName=Fax" + RUN + "&description=Fax&ruleType=1&andor=and&rowVal1=4,fax" + RUN
				+ "&rowCondVal1=1&rowActionVal1=9," + high);
		Object rule = rows("RuleDefinition", "RULENAME", "Fax" + RUN).getFirstValue("RuleDefinition", "RULEID");
		try {
			assertTrue(page("/BusinessRuleDef.do?mode=edit&id=" + rule).contains("<option value=\"1\" selected>"));
			// The title is "fax" plus RUN plus " jammed", because "+" is a space in form encoding;
			// the request is added for requester 1.
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&reqName=administrator&reqID=1&description=x&title=fax" + RUN + "+jammed");
			// The new request's priority is read from WorkOrderStates, joined to the request by
			// its title.
			assertEquals(((Number) high).longValue(), ((Number) value("SELECT s.PRIORITYID FROM WorkOrder w JOIN WorkOrderStates s ON s.WORKORDERID = w.WORKORDERID WHERE w.TITLE = ?",
					"fax" + RUN + " jammed")).longValue());
		} finally {
			// The request and the rule are deleted even if an assertion fails.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "fax" + RUN + " jammed", QueryConstants.EQUAL));
			page("/BusinessRuleDef.do?mode=delete&id=" + rule);
		}
	}

	@Test
	public void notificationRulesSayWhoIsToldOfARequest() throws Exception {
		// The notification flags this test may change; only these columns are put back in finally.
		String[] flags = { "EMAILREQONCLOSE", "EMAILTECHONASSIGN", "SMSTECHONASSIGN", "EMAILREQONCREATE", "EMAILADMINFORNEWREQ", "SMSADMINFORNEWREQ", "EMAILREQONUPDATE" };
		// A copy of the single configuration row's values, taken before any save.
		com.adventnet.persistence.Row before = DataAccess.get("DefaultConfigValue", (Criteria) null).getFirstRow("DefaultConfigValue");
		try {
			assertTrue(page("/SetUpWizard.do?forwardTo=notDefconfig").contains("name=\"defModule\" value=\"notDefconfig\""));
			// Turns on property15 and emailReqOnUpdate and leaves every other box unchecked.
			String saved = BehindLicence.post(admin, "/DefaultConfigDef.do", "submit=Save&defModule=notDefconfig&property15=on&emailReqOnUpdate=on&selected=").body();
			assertTrue(saved, saved.contains("name=\"property15\" checked") && saved.contains("name=\"emailReqOnUpdate\" checked") && !saved.contains("name=\"property20\" checked"));
			// Reads the saved settings through WorkOrderUtil: the requester's information and
			// update mails are on, and the acknowledgement and technician mails are off.
			WorkOrderUtil wo = WorkOrderUtil.getInstance();
			assertTrue(wo.checkNotifyEnabled("RequesterInfo", "E-Mail", null));
			assertTrue(wo.checkNotifyEnabled("RequesterUpdate", "E-Mail", null));
			assertFalse(wo.checkNotifyEnabled("RequesterAck", "E-Mail", null));
			assertFalse(wo.checkNotifyEnabled("Technician", "E-Mail", null));
		} finally {
			// Fetches the row again, copies back only the listed flags from the earlier copy, and
			// writes the row.
			DataObject now = DataAccess.get("DefaultConfigValue", (Criteria) null);
			com.adventnet.persistence.Row row = now.getFirstRow("DefaultConfigValue");
			for (String flag : flags) {
				row.set(flag, before.get(flag));
			}
			now.updateRow(row);
			DataAccess.update(now);
		}
	}

	@Test
	public void organizationRolesAreAddedListedAndDeleted() throws Exception {
		// One SITE role type that adds two roles, each with a name and a description.
		String add = "mode=add_role&input_json=" + enc("{\"orgroles\":[{\"orgrole_type\":\"SITE\",\"role_details\":[{\"name\":\"Site Lead " + RUN
				+ "\",\"description\":\"Runs the site\"},{\"name\":\"Warden " + RUN + "\",\"description\":\"Fire drills\"}]}]}");
		// The answer repeats the added roles with their new ids; those ids are used for the
		// deletes below.
		org.json.JSONArray added = new org.json.JSONObject(BehindLicence.post(admin, "/OrgRoles.do", add).body()).getJSONArray("orgroles").getJSONObject(0).getJSONArray("role_details");
		assertEquals(2, added.length());
		// the same names again, and a name past 48 letters, are refused
		assertTrue(BehindLicence.post(admin, "/OrgRoles.do", add).body().contains("failure"));
		// The name posted here is well past 48 characters.
		assertTrue(BehindLicence.post(admin, "/OrgRoles.do", "mode=add_role&input_json=" + enc("{\"orgroles\":[{\"orgrole_type\":\"SITE\",\"role_details\":[{\"name\":\""
				+ "Regional coordinator of the facilities, the safety and the fire drills\",\"description\":\"\"}]}]}")).body().contains("too long"));
		String list = BehindLicence.post(admin, "/OrgRoles.do", "mode=get_roles_all&entity=SITE&input_json=%7B%7D").body();
		// The list shows each role under a key made from its name: upper case, spaces turned into
		// underscores, wrapped in "$". "Site Lead 2n9c" becomes "$SITE_LEAD_2N9C$".
		assertTrue(list, list.contains("$SITE_LEAD_" + RUN.toUpperCase() + "$") && list.contains("Warden " + RUN));
		for (int i = 0; i < added.length(); i++) {
			BehindLicence.post(admin, "/OrgRoles.do", "mode=delete_role&roleId=" + added.getJSONObject(i).get("id"));
		}
		assertFalse(BehindLicence.post(admin, "/OrgRoles.do", "mode=get_roles_all&entity=SITE&input_json=%7B%7D").body().contains("Warden " + RUN));
	}

	@Test
	public void aUserWhoIsNoAdministratorAddsNoOrganizationRole() throws Exception {
		String login = "orguser" + RUN;
		// Adds a login that is not the administrator's; its user id is kept for the delete in
		// finally.
		Long userId = com.adventnet.wms.webclient.WebMessengerTest.addUser(login, "Org1pass");
		try {
			// The client has its own cookies and follows no redirects, so the 302 answer of a
			// successful login can be seen.
			HttpClient user = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(user, login, "Org1pass").statusCode());
			BehindLicence.post(user, "/OrgRoles.do", "mode=add_role&input_json=" + enc("{\"orgroles\":[{\"orgrole_type\":\"SITE\",\"role_details\":[{\"name\":\"Steward " + RUN
					+ "\",\"description\":\"\"}]}]}"));
			// The list is read with the admin client; the other user's add must not appear in it.
			assertFalse(BehindLicence.post(admin, "/OrgRoles.do", "mode=get_roles_all&entity=SITE&input_json=%7B%7D").body().contains("Steward " + RUN));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		}
	}

	@Test
	public void theSetupsLinksOpenTheirPages() throws Exception {
		// the links of the setup's left navigation (setup/SetUpWizard.jsp) and the wizard's steps
		String[] links = {"reqDefconfig", "purDefconfig", "netDefconfig", "reqUDF", "wsUDF", "assetUDF", "techUDF", "reqPreview", "productType",
				"product", "vendor", "surveyques", "surveyPreview", "ophours", "scheduleReq", "backupschedule", "LDAP"};
		for (String link : links) {
			// Each page only has to answer 200 with a body that is not blank.
			assertFalse(link, page("/SetUpWizard.do?forwardTo=" + link).trim().isEmpty());
		}
		assertTrue(page("/SetUpWizard.do?forwardTo=techUDF").contains("Text field 1"));
	}

	@Test
	public void operationalHoursAreTheirTimesAndWorkingDays() throws Exception {
		String days = "&monday=on&tuesday=on&wednesday=on&thursday=on&friday=on";
		try {
			assertTrue(page("/SetUpWizard.do?forwardTo=ophours").contains("name=\"is24X7\""));
			// Sets 9:30 to 18:00 on weekdays plus Saturday; the save answers with a redirect.
			HttpResponse<String> r = BehindLicence.post(admin, "/OperHoursDef.do",
					"mode=addValue&is24X7=off&startHours=9&startMinutes=30&endHours=18&endMinutes=0&saturday=on&addAndNextButton=Save" + days);
			assertEquals(302, r.statusCode());
			String shown = page("/OperHoursDef.do");
			// The form shows the start hour with two digits, Saturday checked and Sunday not.
			assertTrue(shown, shown.contains("name=\"startHours\" min=\"0\" max=\"23\" value=\"09\"") && shown.contains("name=\"saturday\" checked")
					&& !shown.contains("name=\"sunday\" checked"));
			// "? = 1" is there only because value() always binds one parameter; the query reads
			// the end time of the hours that belong to no site.
			assertEquals("18:00:00", value("SELECT ENDTIME FROM HoursOfOperation h JOIN OperationalHoursDef d USING (OPERATIONALHOURSDEFID) WHERE d.SITEID IS NULL AND ? = 1", 1));
			// a start hour left empty keeps the hours
			BehindLicence.post(admin, "/OperHoursDef.do", "mode=addValue&is24X7=off&startHours=&startMinutes=0&endHours=12&endMinutes=0&addAndNextButton=Save" + days);
			assertEquals("18:00:00", value("SELECT ENDTIME FROM HoursOfOperation h JOIN OperationalHoursDef d USING (OPERATIONALHOURSDEFID) WHERE d.SITEID IS NULL AND ? = 1", 1));
		} finally {
			// Puts back 24x7 hours; the assertion after the try checks that the form shows this.
			BehindLicence.post(admin, "/OperHoursDef.do", "mode=addValue&is24X7=on&addAndNextButton=Save" + days);
		}
		assertTrue(page("/OperHoursDef.do").contains("name=\"is24X7\" value=\"on\" checked"));
	}

	/** The setup's LDAP link (ImportLdapUser.do): a directory's users imported through LDAP, from an in-memory directory. */
	@Test
	public void usersAreImportedFromAnLdapDirectory() throws Exception {
		// An in-memory directory under the base DN, with a bind login for the import.
		com.unboundid.ldap.listener.InMemoryDirectoryServerConfig config = new com.unboundid.ldap.listener.InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin", "secret");
		// Port 0 on the loopback address, so the listener takes any free port; getListenPort()
		// below gives the port it took.
		config.setListenerConfigs(com.unboundid.ldap.listener.InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getLoopbackAddress(), 0, null));
		com.unboundid.ldap.listener.InMemoryDirectoryServer directory = new com.unboundid.ldap.listener.InMemoryDirectoryServer(config);
		// The base entry must exist before any entry under it can be added.
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		for (String user : new String[] {"ann" + RUN, "bob" + RUN}) {
			directory.add("dn: uid=" + user + ",dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + user, "cn: " + user, "sn: " + user,
					"mail: " + user + "@example.com", "title: Engineer");
		}
		directory.startListening();
		// The port makes this address different for each run, and finally deletes the adapter row
		// by this address.
		String controller = "ldap://localhost:" + directory.getListenPort();
		try {
			// An empty ldapId saves a new adapter. Logins come from the uid attribute and email
			// addresses from the mail attribute.
			String form = "ldapId=&domainController=" + enc(controller) + "&userName=" + enc("cn=admin") + "&userPassword=secret&baseDn="
					+ enc("dc=example,dc=com") + "&searchFilter=" + enc("(objectClass=inetOrgPerson)") + "&loginAttribute=uid&mailAttribute=mail"
					+ "&dnAttribute=dn&ldapType=OpenLDAP&isSecured=PLAIN&initialContextFactory=com.sun.jndi.ldap.LdapCtxFactory";
			assertTrue(page("/SetUpWizard.do?forwardTo=LDAP").contains("name=\"domainController\""));
			// Saves the adapter and imports the directory's users in one post.
			BehindLicence.post(admin, "/ImportLdapUser.do", form + "&submitImport=Save+and+Import");
			for (String user : new String[] {"ann" + RUN, "bob" + RUN}) {
				// The email address is found through the login's first contact info row, since
				// LIMIT 1 picks one of them.
				assertEquals(user, user + "@example.com", value("SELECT c.EMAILID FROM AaaLogin l JOIN AaaContactInfo c ON c.CONTACTINFO_ID = (SELECT CONTACTINFO_ID FROM AaaUserContactInfo WHERE USER_ID = l.USER_ID LIMIT 1) WHERE l.NAME = ?", user));
			}
		} finally {
			// shutDown(true) closes the listener and its connections.
			directory.shutDown(true);
			value("DELETE FROM LDAPAdapter WHERE DOMAINCONTROLLER = ? RETURNING LDAP_ID", controller);
		}
	}

	/** An LDAP user with a display name (ImportLdapUser.do) is imported under that name, not under the login name. */
	@Test
	public void ldapUsersKeepTheirDisplayName() throws Exception {
		com.unboundid.ldap.listener.InMemoryDirectoryServerConfig config = new com.unboundid.ldap.listener.InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin", "secret");
		config.setListenerConfigs(com.unboundid.ldap.listener.InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getLoopbackAddress(), 0, null));
		com.unboundid.ldap.listener.InMemoryDirectoryServer directory = new com.unboundid.ldap.listener.InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		String user = "cal" + RUN;
		directory.add("dn: uid=" + user + ",dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + user, "cn: " + user, "sn: " + user,
				"displayName: Cal Example " + RUN, "mail: " + user + "@example.com");
		directory.startListening();
		String controller = "ldap://localhost:" + directory.getListenPort();
		try {
			String form = "ldapId=&domainController=" + enc(controller) + "&userName=" + enc("cn=admin") + "&userPassword=secret&baseDn="
					+ enc("dc=example,dc=com") + "&searchFilter=" + enc("(objectClass=inetOrgPerson)") + "&loginAttribute=uid&mailAttribute=mail"
					+ "&dnAttribute=dn&ldapType=OpenLDAP&isSecured=PLAIN&initialContextFactory=com.sun.jndi.ldap.LdapCtxFactory";
			BehindLicence.post(admin, "/ImportLdapUser.do", form + "&submitImport=Save+and+Import");
			// The display name is stored as the user's first name.
			assertEquals("Cal Example " + RUN, value("SELECT u.FIRST_NAME FROM AaaLogin l JOIN AaaUser u ON u.USER_ID = l.USER_ID WHERE l.NAME = ?", user));
		} finally {
			directory.shutDown(true);
			value("DELETE FROM LDAPAdapter WHERE DOMAINCONTROLLER = ? RETURNING LDAP_ID", controller);
		}
	}

	/** The asset states (the setup's resourceStateView link, AddResourceStateInfo.do): two added and listed, one changed, one deleted; a shipped one kept. */
	@Test
	public void assetStatesAreAddedChangedAndDeleted() throws Exception {
		// The states page lists the shipped state In Store.
		assertTrue(page("/SetUpWizard.do?forwardTo=resourceStateView").contains("In Store"));
		// The first state is saved with both options on; the second is saved with neither.
		BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=addresState&resState=Lent+" + RUN + "&resStatedescription=Out&isOwnershipEnabled=true&isScanEnabled=true");
		String list = BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=addresState&resState=Held+" + RUN + "&resStatedescription=Kept").body();
		assertTrue(list, list.contains("Lent " + RUN) && list.contains("Held " + RUN));
		// a name taken
		assertTrue(BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=addresState&resState=Held+" + RUN).body().startsWith("Error :"));
		Object lent = value("SELECT RESOURCESTATEID FROM ResourceState WHERE DISPLAYSTATE = ?", "Lent " + RUN);
		Object held = value("SELECT RESOURCESTATEID FROM ResourceState WHERE DISPLAYSTATE = ?", "Held " + RUN);
		// The state must be recorded as created by user 1.
		assertEquals(Long.valueOf(1L), value("SELECT CREATEDBY FROM ResourceState WHERE DISPLAYSTATE = ?", "Lent " + RUN));
		// An update answers with XML that holds the status 200.
		assertTrue(BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=updateresState&resourceStateId=" + lent + "&resState=Lent+" + RUN
				+ "&resStatedescription=To+staff&isScanEnabled=true").body().contains("<status>200</status>"));
		assertEquals("To staff", value("SELECT STATEDESC FROM ResourceState WHERE RESOURCESTATEID = ?", lent));
		assertTrue(BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=delete_resState&resourceStateId=" + held).body().contains("<status>200</status>"));
		assertTrue(BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=delete_resState&resourceStateId=" + lent).body().contains("<status>200</status>"));
		String states = page("/AddResourceStateInfo.do?module=resourceStateView");
		assertFalse(states, states.contains("Lent " + RUN) || states.contains("Held " + RUN));
		// Deleting the shipped In Store state is refused with the status 500.
		assertTrue(BehindLicence.post(admin, "/AddResourceStateInfo.do", "module=delete_resState&resourceStateId="
				+ value("SELECT RESOURCESTATEID FROM ResourceState WHERE DISPLAYSTATE = ?", "In Store")).body().contains("<status>500</status>"));
	}

	/**
	 * Runs one SQL statement with a single bound parameter and returns the first column of its
	 * first row, or null when there are no rows. It uses executeQuery, so an INSERT or DELETE must
	 * end with RETURNING.
	 */
	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * In a browser the admin home's groups open by their titles, and the organization's and the request closing rule's
	 * buttons run: each function their pages call is defined by the script every page includes, the request
	 * templates' Delete names the list's form, the API key's form its own handler
	 * and the contract types' page takes an added type's answer for no refusal.
	 */
	@Test
	public void theAdminPagesCallOnlyFunctionsTheirScriptDefines() throws Exception {
		// Every function a page calls must be defined in this script.
		String script = page("/scripts/IncludeSDPScripts.js");
		// Each inner array holds a page's path first, then the names of the functions that page
		// calls.
		String[][] calls = {{"/AdminHome.do", "sidebarnav"}, {"/SetUpWizard.do?forwardTo=orgdetails", "validateForms", "showUnifiedSelectedIcon"},
				{"/SetUpWizard.do?forwardTo=closerequestfilter", "changeNotificationSelection", "autoCloseDisplay", "ageDisplay", "reqCloseNumericCheck", "saveReqCloseRuleVal"},
				{"/SetUpWizard.do?forwardTo=archive", "$ID", "loadSettingsForCancel"}, {"/SetUpWizard.do?forwardTo=RequestTemplate", "confirmDelete"}};
		for (String[] call : calls) {
			String body = page(call[0]);
			for (String function : Arrays.copyOfRange(call, 1, call.length)) {
				assertTrue(call[0] + " calls " + function, body.contains(function + "("));
				// A function counts as defined whether it is a declaration or a var assignment.
				assertTrue(function, script.contains("function " + function + "(") || script.contains("var " + function + " = "));
			}
		}
		// the request templates' Delete posts the list's form (its checked boxes), which the page names by its mapping's form bean
		String templates = page("/SetUpWizard.do?forwardTo=RequestTemplate");
		// Finds the form that the Delete button hands to invokeDelete, and the page must have a
		// form with that name.
		java.util.regex.Matcher form = java.util.regex.Pattern.compile("invokeDelete\\(document\\.(\\w+)\\)").matcher(templates);
		assertTrue(form.find());
		assertTrue(form.group(1), templates.contains("<form name=\"" + form.group(1) + "\""));
		// the API key's form runs its own handler, which a field of the form of the same name would hide (the expiry chosen)
		String api = page("/SetUpWizard.do?forwardTo=api");
		// Reads the name of the handler the form's onsubmit returns. No field may carry the same
		// name.
		java.util.regex.Matcher handler = java.util.regex.Pattern.compile("onsubmit=\"return (\\w+)\\(").matcher(api);
		assertTrue(handler.find());
		assertFalse(handler.group(1), api.contains("name=\"" + handler.group(1) + "\""));
		// a contract type added is answered with the list, whose script holds the words of a refusal: a refusal is told by
		// the answer's start (it was shown as an alert of the whole page, and the page not shown again)
		String types = BehindLicence.post(admin, "/AddContractType.do", "module=addContractType&contractTypeDesc=&contractType=Kind" + RUN).body();
		// The answer is the list with the new type in it, and its script tells a refusal only by
		// an answer that starts with "Error :".
		assertTrue(types, types.contains(">Kind" + RUN + "<") && types.contains("answer.indexOf('Error :') == 0"));
	}
}
