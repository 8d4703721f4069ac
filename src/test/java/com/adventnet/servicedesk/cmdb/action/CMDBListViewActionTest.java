package com.adventnet.servicedesk.cmdb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: two IT services added
 * as configuration items and related (the CI's relationships screen comes back); the CMDB's list of
 * the type shows both, the list of every type comes back; a CI's details give its type and its
 * relationship; a CI deleted from the list is gone.
 */
public class CMDBListViewActionTest {

	@Test
	public void configurationItemsListedViewedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-cmdb-" + System.nanoTime();
		Object type = value("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", "IT Service");
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-a&ciTypeId=" + type);
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-b&ciTypeId=" + type);
		Object a = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-a");
		Object b = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-b");
		Object dependsOn = value("SELECT RELATIONSHIPTYPEID FROM RelationshipType WHERE RELATIONSHIP = ?", "Depends On");
		// the relationships screen of the CI comes back after the relationship is added
		HttpResponse<String> r = BehindLicence.post(http, "/AddRelationshipForWS.do", "submit=true&ciId=" + a + "&checkbox=" + b + "&relationshipTypeId=" + dependsOn);
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("AddRelationshipForWSForm"));

		r = BehindLicence.get(http, "/CMDBAction.do?ciTypeId=" + type);
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains(name + "-a") && r.body().contains(name + "-b"));
		// the list of every type comes back too
		r = BehindLicence.get(http, "/CMDBAction.do");
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("All CIs"));
		// its demo link is an address (the maker's, which no file gives), not the link's text
		assertTrue(r.body(), r.body().contains("href=\"#\" target=\"videoLink\""));

		Map<String, Object> attributes = new HashMap<String, Object>();
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("ciDetails", "/cmdb/ViewCIDetails.jsp", false));
		ActionForward forward = new ViewCIDetailsAction().execute(mapping, null, request(String.valueOf(a), attributes), null);
		assertEquals("ciDetails", forward.getName());
		assertEquals("IT Service", attributes.get("ciTypeName"));
		assertEquals(b, ((DataObject) attributes.get("relationshipDetails")).getFirstValue("CIRelationships", "CIID2"));

		BehindLicence.post(http, "/CMDBAction.do", "delete=Delete&ciTypeId=" + type + "&checkbox=" + a);
		assertEquals(null, value("SELECT CIID FROM CI WHERE CIID = ?", a));
		r = BehindLicence.get(http, "/CMDBAction.do?ciTypeId=" + type);
		assertFalse(r.body().contains(name + "-a"));
	}

	/** In a browser: a CI type's list has each CI's box (CIListViewsTransformer), and its Delete deletes the CI checked, once confirmed. */
	@Test
	public void theListsDeleteDeletesTheCheckedCIInABrowser() throws Exception {
		String name = "junit-cmdb-del-" + System.nanoTime();
		Object type = value("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", "IT Service");
		BehindLicence.post(BehindLicence.administrator(), "/AddCI.do", "ciName=" + name + "&ciTypeId=" + type);
		Object ci = value("SELECT CIID FROM CI WHERE CINAME = ?", name);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage list = browser.getPage(BehindLicence.server() + "/CMDBAction.do?ciTypeId=" + type);
			((HtmlCheckBoxInput) list.querySelector("input[name=checkbox][value='" + ci + "']")).setChecked(true);
			((HtmlElement) list.querySelector("input[name=delete]")).click();
			browser.waitForBackgroundJavaScript(10000);
		}
		assertEquals(null, value("SELECT CIID FROM CI WHERE CIID = ?", ci));
	}

	/** A request with the parameter ciId whose attributes are kept in the map given. */
	private static HttpServletRequest request(String ciId, Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(CMDBListViewActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return "ciId".equals(args[0]) ? ciId : null;
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					case "getAttribute":
						return attributes.get(args[0]);
					default:
						return null;
					}
				});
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
