package com.adventnet.servicedesk.cmdb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator, from the CI screens: an IT service and a server added on the CI form of their
 * types (AddCI.jsp, the service posted with the form's own fields), the service viewed (ViewCIDetails.jsp) and renamed, the server's relationship
 * page listing its type's relationships (AddRelforAsset.jsp), the service related to the server
 * ("Depends On") from its page, the relationship shown on both CIs' pages, and refused a second time.
 */
public class AddCIActionTest {

	@Test
	public void configurationItemsAddedViewedEditedAndRelated() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ci-" + System.nanoTime();
		Object service = type("IT Service");
		assertTrue(BehindLicence.get(http, "/cmdb/AddCI.jsp").body().contains("<option value=\"" + service + "\">IT Service</option>"));
		String form = BehindLicence.get(http, "/AddCI.do?mode=showForm&ciTypeId=" + service).body();
		assertTrue(form, form.contains("<input type=\"hidden\" name=\"ciTypeId\" value=\"" + service + "\">") && form.contains("name=\"ciName\""));
		// posted as the page posts it: its form's hidden fields with the name and description typed
		Matcher field = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(form.substring(form.indexOf("name=\"AddCIForm\"")));
		StringBuilder posted = new StringBuilder();
		while (field.find()) {
			posted.append(field.group(1)).append('=').append(field.group(2)).append('&');
		}
		String page = BehindLicence.post(http, "/AddCI.do", posted + "ciName=" + name + "-service&ciDescription=mail").body();
		assertTrue(page, page.contains("<h1>" + name + "-service</h1>") && page.contains("<td>IT Service</td>") && page.contains("<td>mail</td>"));
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-server&ciTypeId=" + type("Windows Server"));
		Object a = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-service");
		Object b = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-server");

		// its edit (the CI page's Edit) shows its name, which cannot be left empty, and its description
		form = BehindLicence.get(http, "/AddCI.do?mode=showForm&ciTypeId=" + service + "&ciId=" + a).body();
		assertTrue(form, form.contains("name=\"ciName\" required=\"required\" value=\"" + name + "-service\"") && form.contains("<textarea name=\"ciDescription\">mail</textarea>"));
		page = BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-mail&ciTypeId=" + service + "&ciId=" + a).body();
		assertTrue(page, page.contains("<h1>" + name + "-mail</h1>"));
		assertEquals(name + "-mail", value("SELECT CINAME FROM CI WHERE CIID = ?", a));

		// the relationship page of a server, an asset: the relationships of its type
		page = BehindLicence.get(http, "/AddRelationshipForWS.do?ciId=" + b).body();
		assertTrue(page, page.contains("changeListView('" + type("Software") + "_1_2','Runs\\x20Software','true')"));

		Object dependsOn = value("SELECT RELATIONSHIPTYPEID FROM RelationshipType WHERE RELATIONSHIP = ?", "Depends On");
		page = BehindLicence.get(http, "/ViewCIDetails.do?ciId=" + a).body();
		assertTrue(page, page.contains("<option value=\"" + b + "\">" + name + "-server</option>") && page.contains("<option value=\"" + dependsOn + "\">Depends On</option>"));
		String relate = "submit=true&ciId=" + a + "&checkbox=" + b + "&relationshipTypeId=" + dependsOn;
		BehindLicence.post(http, "/AddRelationshipForWS.do", relate);
		BehindLicence.post(http, "/AddRelationshipForWS.do", relate);
		assertEquals(1L, value("SELECT COUNT(*) FROM CIRelationships WHERE CIID = ?", a));
		assertEquals(b, value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", a));
		page = BehindLicence.get(http, "/ViewCIDetails.do?ciId=" + a).body();
		assertTrue(page, page.contains("<tr><td>Depends On</td>\n<td><a href=\"ViewCIDetails.do?ciId=" + b + "\">" + name + "-server</a>"));
		page = BehindLicence.get(http, "/ViewCIDetails.do?ciId=" + b).body();
		assertTrue(page, page.contains("<tr><td>Used by</td>\n<td><a href=\"ViewCIDetails.do?ciId=" + a + "\">" + name + "-mail</a>"));
	}

	/** The relationship page's tabs (AddRelforAsset.jsp) call Prototype's Ajax.Request and $A, which the pages load from /scripts/prototype.js. */
	@Test
	public void theRelationshipPagesTabsHavePrototype() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ci-rel-" + System.nanoTime();
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "&ciTypeId=" + type("Windows Server"));
		String page = BehindLicence.get(http, "/AddRelationshipForWS.do?ciId=" + value("SELECT CIID FROM CI WHERE CINAME = ?", name)).body();
		assertTrue(page, page.contains("var myAjax = new Ajax.Request(newUrl, {") && page.contains("$A(parElement.getElementsByTagName('textarea'))"));
		String prototype = BehindLicence.get(http, "/scripts/prototype.js").body();
		assertTrue(prototype.contains("Ajax.Request = Class.create(Ajax.Base, {") && prototype.contains("function $A(iterable) {"));
	}

	/**
	 * In a browser: the relationship page's scripts have Prototype's Ajax and select2, which includeSDPScripts loads; its Search
	 * other CIs tab fetches its part (asset/OtherCIRelForm.jsp), whose search lists the other CIs; the one moved to those to relate
	 * is related to the CI by the relationship chosen.
	 */
	@Test
	public void theRelationshipPagesTabFetchesItsPartInABrowser() throws Exception {
		String name = "junit-ci-tab-" + System.nanoTime();
		HttpClient http = BehindLicence.administrator();
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "&ciTypeId=" + type("Windows Server"));
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-mail&ciTypeId=" + type("IT Service"));
		Object server = value("SELECT CIID FROM CI WHERE CINAME = ?", name), mail = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-mail");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/AddRelationshipForWS.do?ciId=" + server);
			assertEquals("function function", page.executeJavaScript("typeof Ajax.Request + ' ' + typeof jQuery.fn.select2").getJavaScriptResult());
			page.getHtmlElementById("showDivData2").click();
			browser.waitForBackgroundJavaScript(10000);
			page.executeJavaScript("document.AddRelationshipForWSForm.SearchText.value = '" + name + "'; getSearchResult4CI(document.AddRelationshipForWSForm, 0, false)");
			browser.waitForBackgroundJavaScript(10000);
			assertEquals(name + "-mail", page.executeJavaScript("jQuery('#fromList option').text()").getJavaScriptResult());
			page.executeJavaScript("jQuery('#fromList option').prop('selected', true); document.AddRelationshipForWSForm.addCIs.click(); jQuery('#mnuContentScroll a:contains(\"Depends On\")').click();"
					+ " jQuery(document.AddRelationshipForWSForm).find('input[type=submit]').click()");
			for (int i = 0; i < 40 && value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", server) == null; i++) {
				Thread.sleep(500);
			}
			assertEquals(mail, value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", server));
		}
	}

	/** In a browser: the relationship page lists the CIs of its relationship's other type (AddRelListView.cc), relates the one checked and lists those of the relationship chosen next. */
	@Test
	public void theRelationshipPagesListRelatesTheCICheckedInABrowser() throws Exception {
		String name = "junit-ci-list-" + System.nanoTime();
		HttpClient http = BehindLicence.administrator();
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-server&ciTypeId=" + type("Windows Server"));
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-software&ciTypeId=" + type("Software"));
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-user&ciTypeId=" + type("Requester"));
		Object server = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-server"), software = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-software");
		try (WebClient browser = new WebClient()) {
			browser.getOptions().setThrowExceptionOnScriptError(false);
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setCssEnabled(false);
			WebRequest login = new WebRequest(new URL(BehindLicence.server() + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			HtmlPage page = browser.getPage(BehindLicence.server() + "/AddRelationshipForWS.do?ciId=" + server);
			browser.waitForBackgroundJavaScript(10000);
			// its first relationship, Runs Software: the software CIs, each with its box
			page.executeJavaScript("document.addRelationshipForm.querySelector('input[value=\"" + software + "\"]').click(); document.addRelationshipForm.querySelector('input[type=submit]').click()");
			for (int i = 0; i < 40 && value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", server) == null; i++) {
				Thread.sleep(500);
			}
			browser.waitForBackgroundJavaScript(10000);
			assertEquals(software, value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", server));
			assertTrue(page.getHtmlElementById("success_message").isDisplayed());
			// Used by User: the CIs of the users' types (a requester's), the software no more
			page.executeJavaScript("changeListView('" + type("User") + "_4_3', 'Used by User', 'true')");
			browser.waitForBackgroundJavaScript(10000);
			String list = page.getHtmlElementById("AddRelListView").asNormalizedText();
			assertTrue(list, list.contains(name + "-user") && !list.contains(name + "-software"));
		}
	}

	/** The header's "New → CI" and "New → Asset" open the dialog that picks the type, whose form asks for the type's CI form. */
	@Test
	public void theHeadersNewCIAndNewAssetOpenTheTypeDialog() throws Exception {
		HttpClient http = BehindLicence.administrator();
		for (String mode : new String[] { "showDialog", "showAssetDialog&newwindow=true&filter=allassetproducts" }) {
			String page = BehindLicence.get(http, "/AddCI.do?mode=" + mode).body();
			assertTrue(page, page.contains("<form name=\"AddCIForm\" id=\"addCIdialogId\" method=\"post\" action=\"/AddCI.do\">")
					&& page.contains("updateCITypeId('IT Service','" + type("IT Service") + "')"));
			// the types' drop-down opens from its link (scripts/IncludeSDPScripts.js)
			assertTrue(page, page.contains("searchAndSelectInDropDown('dropMnu2','mnuNorm22','mnuContent22','displayValue','childCIType');"));
		}
		String script = BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body();
		assertTrue(script.contains("function searchAndSelectInDropDown(menuId, itemId, contentId, displayId, hiddenId) {") && script.contains("function encodeHTML(text) {"));
	}

	private static Object type(String name) throws Exception {
		return value("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", name);
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
