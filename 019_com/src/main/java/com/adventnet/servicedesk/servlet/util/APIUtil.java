/*
 * Builds the XML answer the servlet API sends and the message for a refused login. Servlets
 * collect an operation's outcome in a map under OPERATIONSTATUS and MESSAGE, plus any other keys.
 * After a failed login, analyzeLoginFailureRootCause fills those two keys. generateXMLOutput then
 * writes the map as one operation element and moves every other key under Details. getIdForKey
 * turns a name into a row id, and RequestOperationUtil uses it that way; the single shared
 * instance keeps no state between calls.
 */
package com.adventnet.servicedesk.servlet.util;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helpers of the servlet API (the XML operations servlets: requests, requesters, accounts,
 * sites): the XML answer, the reason a login of the API failed, and id look-ups.
 */
public class APIUtil
{
	/** The service the API logs in to (as the servlets' PAM.login calls name it). */
	static final String SERVICE_NAME = "AdventNetServiceDesk";

	/**
	 * Made on the first getInstance call; the synchronized method stops concurrent first calls
	 * from making two.
	 */
	private static APIUtil apiUtil = null;

	public static synchronized APIUtil getInstance()
	{
		if(apiUtil == null)
		{
			apiUtil = new APIUtil();
		}
		return apiUtil;
	}

	/**
	 * After a failed login of the API: OPERATIONSTATUS Failure and a MESSAGE that says why
	 * (no user name or password, no such login, login disabled or locked, wrong password).
	 */
	public void analyzeLoginFailureRootCause(HttpServletRequest request, Map hashOutput) throws Exception
	{
		String userName = request.getParameter("username");
		String password = request.getParameter("password");
		String message;
		// The user name is trimmed before this check but the password is not, so a password of
		// blanks counts as given.
		if(userName == null || userName.trim().length() == 0 || password == null || password.length() == 0)
		{
			message = "Username or password is not specified";
		}
		else
		{
			// The checks run in order: no account row, then account status, then user status; the
			// password is blamed only when all three pass. A missing STATUS becomes the text
			// "null" through String.valueOf, which is not ACTIVE, so that login is reported as
			// disabled.
			DataObject accountDO = AuthDBUtil.getAccountDO(userName.trim(), SERVICE_NAME);
			if(!accountDO.containsTable("AaaAccount"))
			{
				message = "Invalid username : " + userName;
			}
			else if(accountDO.containsTable("AaaAccountStatus") && !"ACTIVE".equalsIgnoreCase(String.valueOf(accountDO.getFirstValue("AaaAccountStatus", "STATUS"))))
			{
				message = "Login is disabled for the user : " + userName;
			}
			else if(accountDO.containsTable("AaaUserStatus") && !"ACTIVE".equalsIgnoreCase(String.valueOf(accountDO.getFirstValue("AaaUserStatus", "STATUS"))))
			{
				message = "The user is not active : " + userName;
			}
			else
			{
				message = "Invalid password for the user : " + userName;
			}
		}
		// Only these two keys are set; entries already in the map stay and go out under Details.
		hashOutput.put("OPERATIONSTATUS", "Failure");
		hashOutput.put("MESSAGE", message);
	}

	/**
	 * Writes the answer of the operation as XML:
	 * &lt;operation name="..."&gt;&lt;result&gt;&lt;status&gt;..&lt;/status&gt;&lt;message&gt;..&lt;/message&gt;&lt;/result&gt;
	 * &lt;Details&gt;&lt;KEY&gt;value&lt;/KEY&gt;...&lt;/Details&gt;&lt;/operation&gt;; map and list values nest.
	 */
	public void generateXMLOutput(HttpServletRequest request, HttpServletResponse response, Map hashOutput) throws Exception
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		String operation = request.getParameter("operation");
		// A missing operation parameter gives name="" rather than an error.
		xml.append("<operation name=\"").append(escape(operation == null ? "" : operation)).append("\">\n<result>\n");
		xml.append("<status>").append(escape(String.valueOf(hashOutput.get("OPERATIONSTATUS")))).append("</status>\n");
		Object message = hashOutput.get("MESSAGE");
		xml.append("<message>").append(escape(message == null ? "" : message.toString())).append("</message>\n</result>\n");
		StringBuilder details = new StringBuilder();
		// Entries come out in the map's own order, so a LinkedHashMap keeps the caller's put
		// order; status and message are skipped because result already holds them.
		for(Iterator it = hashOutput.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			String key = String.valueOf(entry.getKey());
			if(!"OPERATIONSTATUS".equals(key) && !"MESSAGE".equals(key))
			{
				appendElement(details, key, entry.getValue());
			}
		}
		// With no other keys, the Details element is left out entirely.
		if(details.length() > 0)
		{
			xml.append("<Details>\n").append(details).append("</Details>\n");
		}
		xml.append("</operation>\n");
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(xml);
		out.flush();
	}

	private void appendElement(StringBuilder xml, String name, Object value)
	{
		// Keys become tag names: every character that is not a letter, digit, underscore, dot or
		// hyphen turns into an underscore, and a name that does not start with a letter or
		// underscore gets one in front. For example, "2nd field" becomes "2nd_field" and then
		// "_2nd_field"; an empty key becomes "_".
		String tag = name.replaceAll("[^A-Za-z0-9_.-]", "_");
		if(tag.length() == 0 || !Character.isLetter(tag.charAt(0)) && tag.charAt(0) != '_')
		{
			tag = "_" + tag;
		}
		xml.append('<').append(tag).append('>');
		// A map nests one element per entry and a collection one value element per item, recursing
		// to any depth; a null value gives an empty element.
		if(value instanceof Map)
		{
			xml.append('\n');
			for(Iterator it = ((Map)value).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next();
				appendElement(xml, String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		else if(value instanceof Collection)
		{
			xml.append('\n');
			for(Iterator it = ((Collection)value).iterator(); it.hasNext();)
			{
				appendElement(xml, "value", it.next());
			}
		}
		else if(value != null)
		{
			xml.append(escape(value.toString()));
		}
		xml.append("</").append(tag).append(">\n");
	}

	private static String escape(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch(ch)
			{
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default:
				// Control characters below 0x20 other than newline, carriage return and tab are
				// dropped, because XML 1.0 cannot carry them; "a<b" followed by a bell character
				// becomes "a&lt;b".
				if(ch >= 0x20 || ch == '\n' || ch == '\r' || ch == '\t')
				{
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}

	/** The idColumn of the row of table whose keyColumn holds keyValue (any case); null if none. */
	public Object getIdForKey(String table, String keyColumn, Object keyValue, String idColumn) throws Exception
	{
		// A null key answers null without a query.
		if(keyValue == null)
		{
			return null;
		}
		Criteria crit = new Criteria(Column.getColumn(table, keyColumn), keyValue, QueryConstants.EQUAL, false);
		return DBUtilities.getInstance().getResultObject(table, crit, idColumn);
	}
}
