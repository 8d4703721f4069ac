/*
 * Drives the admin setup pages over HTTP through the BehindLicence helpers: each test saves two
 * entries of a kind and reads a page back to find them in its markup. Some tests also read or
 * update tables through DataAccess to check what the server stored. RUN is a per-class suffix
 * added to every name, so entries from earlier runs don't satisfy the assertions. Every test calls
 * BehindLicence.server() and administrator() first. Tests that switch edition with licence() reset
 * it with noLicence() in a finally block, and several undo their saves there too.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The admin home's additional fields and service catalog links, behind the licence check. */
public class AdminFieldsLinksTest {

	/**
	 * Milliseconds modulo 1,000,000 written in base 36, four characters at most since 999999 is
	 * below 36^4; for example 123456 becomes "2n9c".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void theVendorAndServiceCatalogAdditionalFieldsLinksShowTwoFieldsSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Each pair is the forwardTo value of the SetUpWizard link and the module name UDF.do
		// takes for the same fields.
		for (String[] link : new String[][] { { "vendorUDF", "vendor" }, { "servicecatalogudf", "servicecatalog" } }) {
			try {
				// Saves a character field with a description and a date field without one; the
				// reply must contain the element with id success.
				String saved = BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save&udf_char1=Site" + RUN + "&udf_char1_desc=Where&udf_date1=Since" + RUN).body();
				assertTrue(link[0] + ": " + saved, saved.contains("id=\"success\""));
				String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link[0]).body();
				assertTrue(link[0] + ": " + page, page.contains("<tr><td>Site" + RUN + "</td><td>Where</td></tr>") && page.contains("<tr><td>Since" + RUN + "</td>"));
			} finally {
				// Posting Save with no fields is the cleanup step and runs whether or not the
				// assertions passed.
				BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save");
			}
		}
	}

	@Test
	public void theProductTypeAdditionalFieldsLinkSavesTwoFieldsOfATypeAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The reply carries the new type's id in an id element, and the DOTALL regex replaces the
		// whole body with those digits. With no such element, replaceAll leaves the body unchanged
		// and the option check below fails.
		String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=Plotter" + RUN + "&resourceType=1&category=2").body()
				.replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		String link = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=productTypeUDF").body();
		assertTrue(link, link.contains("<option value=\"" + type + "\">Plotter" + RUN + "</option>"));
		// assetName binds the fields to the new type; udf_int1 gets no field type, and the listing
		// is expected to show it as Numeric Field.
		BehindLicence.post(admin, "/ResourceUDF.do", "module=productType&save=Save&assetName=" + type
				+ "&udf_char1=Roll" + RUN + "&udf_char1_desc=Paper&udf_char1_field_type=Single+Line&udf_int1=Sheets" + RUN + "&udf_int1_desc=Count");
		String page = BehindLicence.get(admin, "/ResourceUDF.do?module=productType&assetName=" + type).body();
		assertTrue(page, page.contains("<tr><td>Roll" + RUN + "</td><td>Paper</td><td>Single Line</td></tr>")
				&& page.contains("<tr><td>Sheets" + RUN + "</td><td>Count</td><td>Numeric Field</td></tr>"));
	}

	@Test
	public void theBuildingAdditionalFieldsLinkSavesTwoFieldsOfAFloorTypeAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Adds a level-2 entry under level1ID 1, sending the unused form fields blank.
		BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Mezzanine" + RUN
				+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save");
		String link = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=buildingUDF").body();
		assertTrue(link, link.contains("<option>Level 2 Types</option>"));
		String types = BehindLicence.get(admin, "/CommonUDF.do?levelTypeName=Level+2+Types").body();
		// Same DOTALL replacement: the id is the value of the option whose text is this run's
		// floor name.
		String floor = types.replaceAll("(?s).*<option value=\"(\\d+)\">Mezzanine" + RUN + "</option>.*", "$1");
		BehindLicence.post(admin, "/CommonUDF.do", "levelTypeName=Level+2+Types&save=Save&levelTypeId=" + floor
				+ "&udf_char1=Wing" + RUN + "&udf_char1_desc=Side&udf_char1_field_type=Multi+Line&udf_date1=Opened" + RUN + "&udf_date1_desc=Year");
		String page = BehindLicence.get(admin, "/CommonUDF.do?levelTypeName=Level+2+Types&levelTypeId=" + floor).body();
		assertTrue(page, page.contains("<tr><td>Wing" + RUN + "</td><td>Side</td><td>Multi Line</td></tr>")
				&& page.contains("<tr><td>Opened" + RUN + "</td><td>Year</td><td>Date/Time Field</td></tr>"));
	}

	/** A pick list of a floor type's field keeps values with a '#' in them (each of "#$#" split them as a delimiter of its own). */
	@Test
	public void aPickListOfAFloorTypesFieldKeepsItsValuesWhole() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Choir" + RUN
				+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save");
		// Reads the new floor's LEVEL2ID from the table by its display name rather than from a
		// page.
		Object floor = DataAccess.get("Level2Definition", new Criteria(Column.getColumn("Level2Definition", "LEVEL2DISPLAYNAME"), "Choir" + RUN, QueryConstants.EQUAL))
				.getFirstValue("Level2Definition", "LEVEL2ID");
		// The list value is URL-encoded; decoded it reads C##$#F#, which split on #$# gives C# and
		// F#.
		BehindLicence.post(admin, "/CommonUDF.do", "levelTypeName=Level+2+Types&save=Save&levelTypeId=" + floor
				+ "&udf_char1=Key" + RUN + "&udf_char1_desc=&udf_char1_field_type=Pick+List&udf_char1_list_values_str=C%23%23%24%23F%23");
		// The pick-list rows are stored under a table name built from the floor id, Floor_Fields_
		// followed by LEVEL2ID.
		DataObject values = DataAccess.get("UDF_PickListValues", new Criteria(Column.getColumn("UDF_PickListValues", "TABLENAME"), "Floor_Fields_" + floor, QueryConstants.EQUAL));
		StringBuilder found = new StringBuilder();
		for (java.util.Iterator it = values.getRows("UDF_PickListValues"); it.hasNext();) {
			found.append(((Row) it.next()).get("VALUE")).append(' ');
		}
		// Each VALUE is followed by one space, so two whole values in this order give "C# F# ".
		assertEquals("C# F# ", found.toString());
	}

	@Test
	public void theRequestsAccountTabLinkSavesTheFieldsChosenAndShowsThemChecked() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		// Gathers the fields checked before the test into a form body, so the finally block can
		// post them back.
		StringBuilder before = new StringBuilder("fields=");
		try {
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=configureReqAccTab").body();
			// Each checked checkbox value is URL-encoded and appended as one more fields
			// parameter.
			for (Matcher checked = Pattern.compile("value=\"([^\"]*)\" checked").matcher(page); checked.find();) {
				before.append("&fields=").append(java.net.URLEncoder.encode(checked.group(1), "UTF-8"));
			}
			// Posts straight to the JSP with City and Web URL; Fax, left out, must come back
			// unchecked.
			BehindLicence.post(admin, "/setup/ConfigureReqAccTab.jsp", "fields=&fields=City&fields=Web+URL");
			page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=configureReqAccTab").body();
			assertTrue(page, page.contains("value=\"City\" checked") && page.contains("value=\"Web URL\" checked") && !page.contains("value=\"Fax\" checked"));
			// A second save with City alone must drop Web URL, showing that a save replaces the
			// chosen set instead of adding to it.
			page = BehindLicence.post(admin, "/setup/ConfigureReqAccTab.jsp", "fields=&fields=City").body();
			assertTrue(page, page.contains("value=\"City\" checked") && !page.contains("value=\"Web URL\" checked"));
		} finally {
			// The restore post goes before noLicence, while the edition the page was opened under
			// is still set.
			BehindLicence.post(admin, "/setup/ConfigureReqAccTab.jsp", before.toString());
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theServiceCatalogSlaLinkSavesTwoServiceSlasAndShowsThemApartFromTheRequestsSlas() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		try {
			// serviceSLA=true saves the SLA for the service catalog; one is due in hours, the
			// other in days, and priority is left blank.
			BehindLicence.post(admin, "/SLADef.do", "serviceSLA=true&addButton=Save&name=Laptop" + RUN + "&description=Quick&dueByHours=4&priority=");
			BehindLicence.post(admin, "/SLADef.do", "serviceSLA=true&addButton=Save&name=Desk" + RUN + "&description=Slow&dueByDays=2&priority=");
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=servicecatalogsla").body();
			assertTrue(page, page.contains("<td>Laptop" + RUN + "</td><td>Quick</td>") && page.contains("<td>Desk" + RUN + "</td><td>Slow</td>"));
			String requests = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=sla").body();
			// The requests SLA page must leave this run's service SLA out and still render its own
			// name field.
			assertTrue(requests, !requests.contains("Laptop" + RUN) && requests.contains("name=\"name\" required"));

			// a service SLA of any priority is not a new request's own SLA
			String title = "Not a service " + RUN;
			// Creates a request through the form, with the title's spaces turned into plus signs,
			// so it can be found by title below.
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=x&title=" + title.replace(' ', '+'));
			Object sla = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "SLAID");
			// Passes when the request has no SLA or one that is neither of this run's service
			// SLAs.
			assertTrue(String.valueOf(sla), sla == null || !(sla.equals(slaId("Laptop")) || sla.equals(slaId("Desk"))));
		} finally {
			for (String name : new String[] { "Laptop", "Desk" }) {
				BehindLicence.get(admin, "/SLADef.do?serviceSLA=true&mode=delete&id=" + slaId(name));
			}
		}
	}

	/**
	 * Looks up an SLA by its base name plus RUN and answers the SLAID of the first matching row.
	 */
	private static Object slaId(String name) throws Exception {
		return DataAccess.get("SLADefinition", new Criteria(Column.getColumn("SLADefinition", "SLANAME"), name + RUN, QueryConstants.EQUAL)).getFirstValue("SLADefinition", "SLAID");
	}

	@Test
	public void theAccountAdditionalFieldsLinkSavesTwoFieldsOfTheAccountTypeShowsThemAndDeletesThem() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=accountUDF").body();
			assertTrue(page, page.contains("<form name=\"AdditionalFieldForm\" action=\"/AccountUDF.do\" method=\"post\">"));
			// Two account fields of different types; the second post's reply is the listing the
			// checks below read.
			BehindLicence.post(admin, "/AccountUDF.do", "mode=add&ciType=Account&fieldName=Tier" + RUN + "&description=Level&fieldType=single-line");
			page = BehindLicence.post(admin, "/AccountUDF.do", "mode=add&ciType=Account&fieldName=Seats" + RUN + "&description=Count&fieldType=numeric").body();
			assertTrue(page, page.contains("<tr><td>Tier" + RUN + "</td><td>Level</td><td>single-line</td>") && page.contains("<tr><td>Seats" + RUN + "</td><td>Count</td><td>numeric</td>"));
			for (String name : new String[] { "Tier", "Seats" }) {
				// The lazy .*? stops at the first attributeId and templateId hidden inputs after
				// this field's cell, both of which the delete needs.
				Matcher delete = Pattern.compile("<tr><td>" + name + RUN + "</td>.*?name=\"attributeId\" value=\"(\\d+)\"/><input type=\"hidden\" name=\"templateId\" value=\"(\\d+)\"").matcher(page);
				assertTrue(page, delete.find());
				String answer = BehindLicence.post(admin, "/AccountUDF.do", "mode=delete&attributeId=" + delete.group(1) + "&templateId=" + delete.group(2)).body();
				// The delete answers JSON whose status must be success.
				assertTrue(answer, answer.contains("\"status\":\"success\""));
			}
			page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=accountUDF").body();
			assertTrue(page, !page.contains("Tier" + RUN) && !page.contains("Seats" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theServiceCatalogRulesLinkSavesTwoRulesApartFromTheRequestsRulesThatMatchOnlyServiceRequests() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// High's PRIORITYID becomes the value of each rule's action.
		Object high = DataAccess.get("PriorityDefinition", new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYNAME"), "High", QueryConstants.EQUAL)).getFirstValue("PriorityDefinition", "PRIORITYID");
		String[] names = { "Laptops" + RUN, "Phones" + RUN };
		try {
			for (String name : names) {
				// The condition value is zq followed by the rule name, and the request title below
				// begins with zqLaptops plus RUN.
				BehindLicence.post(admin, "/BusinessRuleDef.do", "module=ServiceCatalog&addButton=Save&ruleName=" + name + "&description=Urgent&ruleType=3&andor=and&rowVal1=4,zq" + name + "&rowCondVal1=1&rowActionVal1=9," + high);
			}
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=servicecatalogbrules").body();
			assertTrue(page, page.contains("<td>Laptops" + RUN + "</td><td>Urgent</td>") && page.contains("<td>Phones" + RUN + "</td><td>Urgent</td>"));
			String requests = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=rule").body();
			assertTrue(requests, !requests.contains("Laptops" + RUN) && requests.contains("name=\"ruleName\" required"));

			// a service catalog's rule matches a request made from its templates, and no other request (the engine
			// takes the rules that run when a request is created, ruleType 1 or 3, and answers the matched rules that
			// notify by mail)
			UpdateQueryImpl created = new UpdateQueryImpl("RuleDefinition");
			// Sets NOTIFYBYEMAIL on both new rules in one update with an IN criterion, so they can
			// appear in what the engine answers.
			created.setCriteria(new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), names, QueryConstants.IN));
			created.setUpdateColumn("NOTIFYBYEMAIL", Boolean.TRUE);
			DataAccess.update(created);
			Object laptops = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), names[0], QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
			// Builds the same request twice, once flagged as made from a catalog template and once
			// not; only the first may match the Laptops rule.
			for (boolean catalog : new boolean[] { true, false }) {
				DataObject request = DataAccess.constructDataObject();
				Row wo = new Row("WorkOrder");
				wo.set("TITLE", "zqLaptops" + RUN + " broken");
				wo.set("REQUESTERID", 1L);
				// Takes the id of the template flagged ISDEFAULT so the work order row has a
				// template.
				wo.set("TEMPLATEID", DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "ISDEFAULT"), Boolean.TRUE, QueryConstants.EQUAL)).getFirstValue("RequestTemplate_List", "TEMPLATEID"));
				wo.set("IS_CATALOG_TEMPLATE", catalog);
				request.addRow(wo);
				request.addRow(new Row("WorkOrderStates"));
				// The answer is a Hashtable whose values are lists of rule ids; anyMatch looks
				// through every list for the Laptops id and must equal catalog.
				Hashtable matched = FDWorkOrderUtil.getInstance().applyBusinessRule(request);
				assertEquals(String.valueOf(matched), catalog, matched.values().stream().anyMatch(rules -> ((List) rules).contains(laptops)));
			}
		} finally {
			for (String name : names) {
				// Finds each rule's id by name and deletes it through the service catalog's delete
				// mode.
				Object rule = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), name, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
				BehindLicence.get(admin, "/BusinessRuleDef.do?module=ServiceCatalog&mode=delete&id=" + rule);
			}
		}
	}
}
