/*
 * Exercises the product type, product and vendor setup screens over HTTP as the administrator,
 * plus two flows in an HtmlUnit browser. The tests assert on exact markup fragments of the pages
 * returned. Names carry a System.nanoTime suffix, so rows from other runs cannot match. Ids the
 * server assigns are read back with value, a one-parameter JDBC query that returns the first
 * column of the first row, or null when there is none. Within a test each step feeds the next: a
 * type's id is used to add a product, and a product's id to open and update it.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.htmlunit.util.NameValuePair;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, from the product,
 * product type and vendor screens: a product type added on its form (once without a name, which is
 * refused) and listed; a product of it added, opened and saved on the product page; a vendor added,
 * opened and saved on the vendor page.
 */
public class ProductDefActionTest {

	/**
	 * Runs in order: the product type first, whose id the product then uses, then the product's
	 * edit and update, then the vendor's add, edit and update.
	 */
	@Test
	public void productTypesProductsAndVendorsAddedViewedAndEdited() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-pd-" + System.nanoTime();
		String page = BehindLicence.get(http, "/ProductTypeDef.do").body();
		assertTrue(page, page.contains("<form action=\"ProductTypeDef.do?mode=add\" method=\"post\"") && page.contains("<option value=\"1\">IT</option>"));
		// The add answers in XML. A blank name gets status -1 and a named type gets 200.
		assertTrue(BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=&resourceType=1&category=1").body().contains("<status>-1</status>"));
		assertTrue(BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=1").body().contains("<status>200</status>"));
		// The answer carries only a status, so the new type's id is looked up by name in the
		// database.
		Object type = value("SELECT COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?", name + "-type");
		// listed, with its edit and delete (FDProductTypeAction's; the list offered none)
		page = BehindLicence.get(http, "/ProductTypeDef.do").body();
		// The hrefs are HTML-escaped, which is why the expected & appears as &amp;. The name is
		// followed by a newline before the edit link.
		assertTrue(page, page.contains("<li>" + name + "-type\n<a href=\"FDProductType.do?mode=edit&amp;id=" + type + "\">")
				&& page.contains("<a href=\"FDProductType.do?mode=delete&amp;id=" + type + "\">"));

		page = BehindLicence.get(http, "/ProductDef.do").body();
		assertTrue(page, page.contains("<option value=\"" + type + "\">" + name + "-type</option>") && page.contains("name=\"addButton\""));
		// The body is not URL-encoded; the name holds only letters, digits and dashes, so it needs
		// no encoding.
		page = BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "&componentType=" + type + "&manufacturer=Acme&partNo=P1").body();
		assertTrue(page, page.contains("Product details successfully added."));
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name);
		assertTrue(page, page.contains("<a href=\"ProductDef.do?id=" + product + "&amp;mode=edit\">" + name + "</a>"));
		page = BehindLicence.get(http, "/ProductDef.do?id=" + product + "&mode=edit").body();
		assertTrue(page, page.contains("name=\"partNo\" value=\"P1\"") && page.contains("name=\"manufacturer\" value=\"Acme\"")
				&& page.contains("<input type=\"text\" name=\"name\" value=\"" + name + "\" required=\"required\"/>")
				&& page.contains("<option value=\"" + type + "\" selected=\"selected\">") && page.contains("name=\"updateButton\""));
		// updateButton with itemID updates the existing product; manufacturer is left out of this
		// post and only the part number changes.
		page = BehindLicence.post(http, "/ProductDef.do", "updateButton=Save&itemID=" + product + "&name=" + name + "&componentType=" + type + "&partNo=P2").body();
		assertTrue(page, page.contains("Product details successfully updated."));
		assertEquals("P2", value("SELECT PARTNO FROM ComponentDefinition WHERE COMPONENTID = ?", product));

		// Vendors are stored as AaaOrganization rows, which is why the id is looked up there
		// below.
		page = BehindLicence.post(http, "/VendorDef.do", "addButton=Save&organizationName=" + name + "-vendor&contactPerson=Jo&city=Lyon").body();
		assertTrue(page, page.contains("Vendor details successfully added."));
		Object vendor = value("SELECT ORG_ID FROM AaaOrganization WHERE NAME = ?", name + "-vendor");
		assertTrue(page, page.contains("<a href=\"VendorDef.do?id=" + vendor + "&amp;mode=edit\">" + name + "-vendor</a>"));
		page = BehindLicence.get(http, "/VendorDef.do?id=" + vendor + "&mode=edit").body();
		assertTrue(page, page.contains("value=\"Lyon\"") && page.contains("name=\"updateButton\"")
				&& page.contains("<input type=\"text\" name=\"organizationName\" value=\"" + name + "-vendor\" required=\"required\"/>"));
		page = BehindLicence.post(http, "/VendorDef.do", "updateButton=Save&itemID=" + vendor + "&organizationName=" + name + "-vendor&city=Paris").body();
		assertTrue(page, page.contains("Vendor details successfully updated."));
		assertTrue(BehindLicence.get(http, "/VendorDef.do?id=" + vendor + "&mode=edit").body().contains("value=\"Paris\""));
	}

	/** A product's and a vendor's name, which their forms mark mandatory (*), is required there (a nameless product or vendor was added and listed). */
	@Test
	public void aProductsAndAVendorsNameIsRequired() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String page = BehindLicence.get(http, "/ProductDef.do").body();
		assertTrue(page, page.contains("<input type=\"text\" name=\"name\" value=\"\" required=\"required\"/>"));
		// and the purchase order's new product of a vendor
		page = BehindLicence.get(http, "/ProductDef.do?popup=true").body();
		assertTrue(page, page.contains("<input type=\"text\" name=\"name\" value=\"\" required=\"required\"/>"));
		page = BehindLicence.get(http, "/VendorDef.do").body();
		assertTrue(page, page.contains("<input type=\"text\" name=\"organizationName\" value=\"\" required=\"required\"/>"));
	}

	/** A product type's Edit (FDProductType.do) posts back its resource type and category, which its update reads. */
	@Test
	public void aProductTypeOpenedToEditIsSaved() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-pt-" + System.nanoTime();
		BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "&resourceType=1&category=2");
		Object type = value("SELECT COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?", name);
		String form = BehindLicence.get(http, "/FDProductType.do?mode=edit&id=" + type).body();
		// Each match captures a select's name and the first following option marked selected>.
		// Without the DOTALL flag '.' stops at line breaks, so both must be on one line. A list
		// named category with option 2 selected adds "&category=2" to the post.
		java.util.regex.Matcher selected = java.util.regex.Pattern.compile("<select name=\"(\\w+)\">.*?<option value=\"(\\d+)\" selected>").matcher(form);
		StringBuilder post = new StringBuilder("updateButton=Update&itemID=" + type + "&name=" + name + "&description=edited");
		while (selected.find()) {
			post.append('&').append(selected.group(1)).append('=').append(selected.group(2));
		}
		assertTrue(form, BehindLicence.post(http, "/FDProductType.do", post.toString()).body().contains("The product type has been saved."));
		assertEquals("edited", value("SELECT DESCRIPTION FROM ComponentType WHERE COMPONENTTYPEID = ?", type));
		// The driver may return any Number subtype for the id column, so it is compared as a long.
		assertEquals(2L, ((Number) value("SELECT RESOURCECATEGORYID FROM ComponentType WHERE COMPONENTTYPEID = ?", type)).longValue());
	}

	/** In a browser the product types page's Save tells the add's message and shows the page again with the new type (the action's XML answer was shown). */
	@Test
	public void aProductTypeSavedOnItsPageIsListedThere() throws Exception {
		// The alert handler records each alert text. The test expects exactly one alert, the add's
		// message, and then the list page showing the new type.
		String name = "junit-ps-" + System.nanoTime();
		try (WebClient browser = new WebClient()) {
			List<String> alerts = new ArrayList<String>();
			browser.setAlertHandler((page, message) -> alerts.add(message));
			// Failing statuses and script errors are tolerated only while logging in through
			// j_security_check. Script errors are turned back on below, so the product types
			// page's own scripts must run without error.
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setThrowExceptionOnScriptError(false);
			WebRequest login = new WebRequest(new URL(BehindLicence.server() + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			browser.getOptions().setThrowExceptionOnScriptError(true);
			HtmlForm form = ((HtmlPage) browser.getPage(BehindLicence.server() + "/ProductTypeDef.do")).getForms().get(0);
			form.getInputByName("name").setValue(name);
			form.getInputByValue("Save").click();
			// The Save runs in page script; this waits up to 10000 ms for it before the alerts are
			// read.
			browser.waitForBackgroundJavaScript(10000);
			assertEquals(List.of("The product type has been added."), alerts);
			assertTrue(browser.getCurrentWindow().getEnclosedPage().getWebResponse().getContentAsString().contains("<li>" + name + "\n"));
		}
	}

	/** A software product opened to edit and saved as it is, in a browser, keeps its software (its box and software were shown unchosen, so the save took them off). */
	@Test
	public void aSoftwareProductSavedAsOpenedKeepsItsSoftware() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-sw-" + System.nanoTime();
		Object others = value("SELECT SOFTWARECATEGORYID FROM SoftwareCategory WHERE SOFTWARECATEGORY = ?", "Others");
		BehindLicence.post(http, "/SoftwareAdd.do", "swAdd=Add&version=2&desc=d&type=2&category=" + others + "&softwareName=" + name);
		Object software = value("SELECT SOFTWAREID FROM SoftwareList WHERE SOFTWARENAME = ?", name);
		// componentType=7 with isSoftwareSelected=true associates the software listed in
		// associatedSoftwareList; the product's id is then found through that association.
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&componentType=7&isSoftwareSelected=true&name=" + name + "&associatedSoftwareList=" + software);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinitionSoftware WHERE SOFTWAREID = ?", software);
		try (WebClient browser = new WebClient()) {
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setThrowExceptionOnScriptError(false);
			WebRequest login = new WebRequest(new URL(BehindLicence.server() + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			HtmlPage page = browser.getPage(BehindLicence.server() + "/ProductDef.do?id=" + product + "&mode=edit");
			((HtmlSubmitInput) page.getElementByName("updateButton")).click();
		}
		assertEquals(software, value("SELECT SOFTWAREID FROM ComponentDefinitionSoftware WHERE COMPONENTID = ?", product));
	}

	/**
	 * Binds the one parameter, then returns the first column of the first row, or null when the
	 * query finds nothing. The connection, statement and result set are all closed by
	 * try-with-resources.
	 */
	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
