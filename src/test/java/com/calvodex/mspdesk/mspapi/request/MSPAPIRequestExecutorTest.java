/*
 * Covers the MSP edition's request API in two tests. The first adds an account through the
 * AccountDef.do form and takes the administrator's technician key from /sdpapi/auth. It adds two
 * requests through the XML form of /sdpapi/request and maps one to the account. It then calls
 * MSPAPIRequestExecutor directly under several filters and for an account the technician lacks.
 * The second switches to the MSP Enterprise licence and does the same over HTTP with JSON input,
 * including refusals and an unknown id. Each test deletes its request rows in finally.
 */
package com.calvodex.mspdesk.mspapi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The MSP edition's API (SDPAPIServlet takes its executors in the MSP
 * edition only, which the licence stand-in never is, so the executor is called as the servlet
 * calls it): an account's requests, listed by the administrator with his technician key; another
 * account's request is not among them, and an account he does not have is refused.
 */
public class MSPAPIRequestExecutorTest {

	@Test
	public void anAccountsRequestsAreListed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// System.nanoTime makes the account name and mail domain unique per run, so reruns against
		// the same database do not collide with leftovers.
		String tag = "mspapi" + System.nanoTime();
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("A " + tag, "UTF-8") + "&supportMailAddress=a@" + tag + ".test");
		// The form post's answer is not used; the new account's id is looked up by its unique
		// name.
		long account = (Long) value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "A " + tag);
		// A fresh client without a session signs in through the API itself; the key sits at
		// operation.details.auth.techniciankey of the JSON answer.
		String key = new JSONObject(BehindLicence.post(HttpClient.newHttpClient(), "/sdpapi/auth", "username=administrator&password=administrator&format=json").body())
				.getJSONObject("operation").getJSONObject("details").getJSONObject("auth").getString("techniciankey");
		long ofAccount = addRequest(key, "of the account " + tag);
		long other = addRequest(key, "of no account " + tag);
		// Only the first request is mapped to the account; the second stays unmapped and is the
		// one the account's list must not show.
		value("INSERT INTO WorkOrderAccountMapping (WORKORDERID, ACCOUNTID) VALUES (?, " + account + ") RETURNING WORKORDERID", ofAccount);
		// the call's scope on this thread as the servlet's thread starts it: none
		MSPThreadLocal.remove();
		try {
			SDPAPIUtil api = SDPAPIUtil.getInstance();
			// authenticateTech resolves the key to the technician's rows, and loadTechCredentials
			// sets his credential on this thread; finally clears it again.
			DataObject keyDO = api.authenticateTech(key, null, "GET", null);
			api.loadTechCredentials(keyDO);
			JSONObject list = new JSONObject((String) list(api.getTechnicianID(keyDO), account));
			// The whole answer is the failure message; a missing operation key yields null, so the
			// assertion fails instead of the lookup throwing.
			assertEquals(list.toString(), "Success", list.has("operation") ? list.getJSONObject("operation").getJSONObject("result").getString("status") : null);
			JSONArray details = list.getJSONObject("operation").getJSONArray("details");
			assertEquals(1, details.length());
			assertEquals(String.valueOf(ofAccount), details.getJSONObject(0).getString("workorderid"));
			assertEquals("A " + tag, details.getJSONObject(0).getString("accountname"));
			// An id 100000 above the new account is used as one the administrator does not have.
			// The refusal is thrown as an SDPAPIException, which list turns into an error object
			// that holds the message text.
			assertTrue(new JSONObject((String) list(api.getTechnicianID(keyDO), account + 100000)).toString().contains("You do not have permission for this account"));
			// the list's filters: the request is unassigned, so not among the administrator's own open ones
			assertEquals(1, new JSONObject((String) list(api.getTechnicianID(keyDO), account, "Unassigned_System")).getJSONObject("operation").getJSONArray("details").length());
			String own = (String) list(api.getTechnicianID(keyDO), account, "Open_User");
			// The answer must still report Success, only without the account's request.
			assertTrue(own, own.contains("Success") && !own.contains(String.valueOf(ofAccount)));
		} finally {
			// The credential and thread scope are cleared first, then the mapping row before its
			// work order; both requests go in one DELETE.
			AuthUtil.setUserCredential(null);
			MSPThreadLocal.remove();
			value("DELETE FROM WorkOrderAccountMapping WHERE WORKORDERID = ? RETURNING WORKORDERID", ofAccount);
			value("DELETE FROM WorkOrder WHERE WORKORDERID IN (?, " + other + ") RETURNING WORKORDERID", ofAccount);
		}
	}

	/** A call of the MSP edition's API (/sdpapi/request...) with the key and JSON input. */
	private static JSONObject mspCall(String path, String key, JSONObject details) throws Exception {
		// The key and format are always sent; INPUT_DATA is added only when details are given, as
		// URL-encoded {operation:{details:...}}. The caller gets the answer's operation object.
		String form = "TECHNICIAN_KEY=" + key + "&format=json" + (details == null ? "" : "&INPUT_DATA="
				+ URLEncoder.encode(new JSONObject().put("operation", new JSONObject().put("details", details)).toString(), "UTF-8"));
		return new JSONObject(BehindLicence.post(HttpClient.newHttpClient(), path, form).body()).getJSONObject("operation");
	}

	@Test
	public void anAccountsRequestsAddedAndListedOverHTTPInTheMSPEdition() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "msphttp" + System.nanoTime();
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("B " + tag, "UTF-8") + "&supportMailAddress=b@" + tag + ".test");
		long account = (Long) value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "B " + tag);
		String key = new JSONObject(BehindLicence.post(HttpClient.newHttpClient(), "/sdpapi/auth", "username=administrator&password=administrator&format=json").body())
				.getJSONObject("operation").getJSONObject("details").getJSONObject("auth").getString("techniciankey");
		// the API is of the Enterprise licence (Professional has none)
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new java.util.Properties());
		try {
			// The add's answer echoes the account by the name it was given.
			JSONObject first = mspCall("/sdpapi/request", key, new JSONObject().put("subject", "first " + tag).put("account", "B " + tag));
			assertEquals(first.toString(), "B " + tag, first.getJSONObject("details").getString("account"));
			mspCall("/sdpapi/request", key, new JSONObject().put("subject", "second " + tag).put("account", "B " + tag));
			// A missing subject and an unknown account name are each refused with a message that
			// names the field.
			assertTrue(mspCall("/sdpapi/request", key, new JSONObject().put("account", "B " + tag)).toString().contains("Mandatory fields are missing : subject"));
			assertTrue(mspCall("/sdpapi/request", key, new JSONObject().put("subject", "x").put("account", "No account " + tag)).toString().contains("Invalid value provided : account"));
			// GET: the account's requests
			JSONObject list = new JSONObject(BehindLicence.get(HttpClient.newHttpClient(), "/sdpapi/request?TECHNICIAN_KEY=" + key + "&format=json&INPUT_DATA=" + URLEncoder.encode(
					new JSONObject().put("operation", new JSONObject().put("details", new JSONObject().put("from", "1").put("limit", "50").put("filterby", "All_Requests")
							.put("accountId", String.valueOf(account)))).toString(), "UTF-8")).body()).getJSONObject("operation");
			// Exactly the two requests added above, since the account is new this run and the
			// refused adds made none.
			assertEquals(2, list.getJSONArray("details").length());
			// Long.MAX_VALUE serves as an id no request has.
			assertEquals("Invalid requestid", new JSONObject(BehindLicence.get(HttpClient.newHttpClient(), "/sdpapi/request/" + Long.MAX_VALUE + "?TECHNICIAN_KEY=" + key + "&format=json").body())
					.getJSONObject("operation").getJSONObject("result").getString("message"));
		} finally {
			// The licence is reset first. Work orders are deleted through the mapping before the
			// mapping rows themselves, because the subquery needs those rows.
			BehindLicence.noLicence();
			value("DELETE FROM WorkOrder WHERE WORKORDERID IN (SELECT WORKORDERID FROM WorkOrderAccountMapping WHERE ACCOUNTID = ?) RETURNING WORKORDERID", account);
			value("DELETE FROM WorkOrderAccountMapping WHERE ACCOUNTID = ? RETURNING WORKORDERID", account);
		}
	}

	private static Object list(Long technicianId, long account) throws Exception {
		// Defaults to the All_Requests filter.
		return list(technicianId, account, "All_Requests");
	}

	private static Object list(Long technicianId, long account, String filterBy) throws Exception {
		// Built the way the servlet hands a GET by that technician on; the proxied request
		// supplies the session and locale.
		MSPAPIRequestExecutor executor = new MSPAPIRequestExecutor("GET", technicianId);
		executor.setHttpRequest(request());
		// Same input shape as the HTTP call: the account id and paging as strings, starting at row
		// 1 with up to 50 rows.
		String input = new JSONObject().put("operation", new JSONObject().put("details", new JSONObject().put("accountId", String.valueOf(account))
				.put("from", "1").put("limit", "50").put("filterby", filterBy))).toString();
		try {
			// Returns the rendered answer string. An SDPAPIException is turned into {error:
			// message} so callers can search its text like any answer.
			return executor.performOperation(input, new ArrayList<String>(), "json");
		} catch (com.calvodex.servicedesk.sdpapi.SDPAPIException e) {
			return new JSONObject().put("error", e.getMessage()).toString();
		}
	}

	private static long addRequest(String key, String subject) throws Exception {
		String added = BehindLicence.post(HttpClient.newHttpClient(), "/sdpapi/request", "OPERATION_NAME=ADD_REQUEST&TECHNICIAN_KEY=" + key + "&INPUT_DATA="
				+ URLEncoder.encode("<Operation><Details><parameter><name>subject</name><value>" + subject + "</value></parameter></Details></Operation>", "UTF-8")).body();
		// The regex keeps only the digits of the workorderid parameter, and (?s) lets .* cross
		// line breaks. If the answer lacks that parameter, the whole body is left and parseLong
		// throws.
		return Long.parseLong(added.replaceAll("(?s).*<name>workorderid</name><value>(\\d+)</value>.*", "$1"));
	}

	/** The call as the servlet hands it on: a session without attributes, in English. */
	private static HttpServletRequest request() {
		// Every HttpSession method returns null, so each attribute reads as absent.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(MSPAPIRequestExecutorTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> null);
		// getSession, in any overload, returns that session, and getLocale returns Locale.US;
		// every other method returns null. A method with a primitive return type would throw on
		// unboxing that null, so the executor must not call one.
		return (HttpServletRequest) Proxy.newProxyInstance(MSPAPIRequestExecutorTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> "getSession".equals(method.getName()) ? session : "getLocale".equals(method.getName()) ? Locale.US : null);
	}

	/**
	 * Runs one statement with a single parameter and returns the first column of its first row, or
	 * null. executeQuery needs a result set, hence RETURNING on every insert and delete passed
	 * here.
	 */
	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
