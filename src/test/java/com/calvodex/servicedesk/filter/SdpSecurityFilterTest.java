/*
 * Switches the Security/ZOHO_SECURITY global setting on, writes a one-rule security XML to a temp
 * file, and initialises the filter with it through a proxy FilterConfig. Each test then runs a
 * proxied POST request through doFilter, with a lambda chain that records whether it was reached.
 * The response proxy captures the sendError status, and the request proxy keeps attributes in a
 * map the test inspects. setUp and tearDown both delete the setting, so a row left by an earlier
 * run never sits beside the new one.
 */
package com.calvodex.servicedesk.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL. The help desk's web security filter with the web security switched on: a request
 * to a configured URL is handed on when its operation value has a rule, and refused by the rules'
 * checks when it has none, with the message for the error page.
 */
public class SdpSecurityFilterTest {

	/**
	 * Matches the single GlobalConfig row that switches the web security on; it is deleted before
	 * the insert and again after each test.
	 */
	private static final Criteria SECURITY = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Security", QueryConstants.EQUAL)
			.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ZOHO_SECURITY", QueryConstants.EQUAL));
	private File rules;
	private SdpSecurityFilter filter;

	@Before
	public void setUp() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		BehindLicence.serviceDeskUtil();
		// Clears any leftover row so the insert below leaves exactly one setting.
		DataAccess.delete(SECURITY);
		DataObject setting = new WritableDataObject();
		Row row = new Row("GlobalConfig");
		row.set("CATEGORY", "Security");
		row.set("PARAMETER", "ZOHO_SECURITY");
		row.set("PARAMVALUE", "true");
		setting.addRow(row);
		DataAccess.add(setting);
		// The only rule allows mode=view on POST /servlet/NotesServlet with a long id parameter,
		// so any other mode value has no rule.
		rules = File.createTempFile("security-sdp", ".xml");
		Files.write(rules.toPath(), ("<security>\n"
				+ "  <url path=\"/servlet/NotesServlet\" method=\"post\" operation-param=\"mode\" operation-value=\"view\">\n"
				+ "    <param name=\"id\" type=\"long\"/>\n"
				+ "  </url>\n"
				+ "</security>\n").getBytes(StandardCharsets.UTF_8));
		Map<String, String> init = new HashMap<String, String>();
		init.put("security-files", rules.getAbsolutePath());
		filter = new SdpSecurityFilter();
		// getInitParameter answers from the init map, so security-files names the temp file; every
		// other FilterConfig method returns null.
		filter.init((FilterConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FilterConfig.class },
				(p, m, a) -> "getInitParameter".equals(m.getName()) ? init.get(a[0]) : null));
	}

	@After
	public void tearDown() throws Exception {
		DataAccess.delete(SECURITY);
		rules.delete();
	}

	@Test
	public void operationWithARuleIsHandedOn() throws Exception {
		// A one-element array lets the chain lambda record the call, since a captured local must
		// be effectively final.
		boolean[] reached = new boolean[1];
		// mode=view with id=5 matches the rule, so the filter must pass the request on to the
		// chain.
		filter.doFilter(request("view", new HashMap<String, Object>()), response(new int[1]), (req, res) -> reached[0] = true);
		assertTrue(reached[0]);
	}

	@Test
	public void operationWithoutARuleIsRefused() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		int[] status = new int[1];
		boolean[] reached = new boolean[1];
		// mode=delete has no rule for this URL, so the chain must not be reached.
		filter.doFilter(request("delete", attributes), response(status), (req, res) -> reached[0] = true);

		assertFalse(reached[0]);
		assertEquals(HttpServletResponse.SC_BAD_REQUEST, status[0]);
		// The filter sets the exception under its class name and the message under ErrorMsg; both
		// reach the attributes map through the proxy's setAttribute.
		assertEquals("ACTION_PARAM_VALUE_NOT_MATCHED", ((IAMSecurityException) attributes.get(IAMSecurityException.class.getName())).getErrorCode());
		assertEquals("The request could not be processed.", attributes.get("ErrorMsg"));
	}

	/** A POST to /servlet/NotesServlet with mode (the operation) and id=5; attributes land in the map. */
	private static HttpServletRequest request(String mode, Map<String, Object> attributes) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("mode", new String[] { mode });
		params.put("id", new String[] { "5" });
		return (HttpServletRequest) Proxy.newProxyInstance(SdpSecurityFilterTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					// Only the calls the filter is given answers are handled; any other method
					// gets false when it returns boolean, since a null there would fail unboxing,
					// and null otherwise.
					switch (method.getName()) {
					case "getMethod":
						return "POST";
					case "getRequestURI":
						return "/servlet/NotesServlet";
					case "getContextPath":
						return "";
					case "getParameterMap":
						return params;
					case "getParameter":
						// Like the servlet API, this returns the first value of the parameter, or
						// null for a name that was not sent.
						return params.get(args[0]) == null ? null : params.get(args[0])[0];
					case "getLocale":
						return Locale.US;
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getAttribute":
						return attributes.get(args[0]);
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	private static HttpServletResponse response(int[] status) {
		return (HttpServletResponse) Proxy.newProxyInstance(SdpSecurityFilterTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					if ("sendError".equals(method.getName())) {
						// sendError's first argument is the status code, kept for the comparison
						// with SC_BAD_REQUEST.
						status[0] = (Integer) args[0];
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}
}
