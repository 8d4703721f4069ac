/*
 * Stores an account whose name is markup, once in SDOrganization and once in AccountDefinition
 * under the same id, and renders its name cell with two transformers.
 * MSPAccountNameColumnTransformer takes the account from MSPThreadLocal, and
 * AccountNameTransformer takes it from the row's AccountId; both results must be the escaped text.
 * cell builds the TransformerContext each transformer receives as a dynamic proxy, and the helpers
 * run JDBC statements with positional parameters.
 */
package com.calvodex.mspdesk.common.transformer;

import static org.junit.Assert.assertEquals;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewModel;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Needs PostgreSQL. The account name column of the MSP lists, and of the accounts' list, shows
 * the account's name as text: markup in the stored name is escaped.
 */
public class MSPAccountNameColumnTransformerTest {

	@Test
	public void theAccountNameIsShownAsText() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		Long account = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", "<b>x</b>");
		try {
			execute("INSERT INTO AccountDefinition (ORG_ID, ORG_NAME) VALUES (?, ?)", account, "<b>x</b>");
			// the account names are cached by table; the rows above went in past the persistence layer
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("AccountDefinition"));
			HashMap local = new HashMap();
			// The thread-local account id is a String, while the row's id is a Long.
			local.put(MSPThreadLocal.ACCOUNTID, account.toString());
			MSPThreadLocal.set(local);

			HashMap rendered = new HashMap();
			// With a null account in the row, only the thread-local id names the account.
			new MSPAccountNameColumnTransformer().renderCell(cell(rendered, null));
			// Every markup character is escaped, including the slash as &#x2f;.
			assertEquals("&lt;b&gt;x&lt;&#x2f;b&gt;", rendered.get("VALUE"));

			// the accounts' own list, which names the account of each row
			rendered = new HashMap();
			new AccountNameTransformer().renderCell(cell(rendered, account));
			assertEquals("&lt;b&gt;x&lt;&#x2f;b&gt;", rendered.get("VALUE"));
		} finally {
			// The AccountDefinition row goes before its organization, and the cache is cleared
			// again so no later test reads the deleted name.
			MSPThreadLocal.remove();
			execute("DELETE FROM AccountDefinition WHERE ORG_ID = ?", account);
			execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", account);
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("AccountDefinition"));
		}
	}

	/** The AccountName cell of a row whose AccountId is the account given. */
	private TransformerContext cell(HashMap rendered, Long account) throws Exception {
		Constructor<ViewContext> made = ViewContext.class.getDeclaredConstructor(Object.class, String.class, HttpServletRequest.class, WebViewModel.class, Map.class);
		// The constructor is not public, so it is made accessible.
		made.setAccessible(true);
		ViewContext view = made.newInstance("accounts", "accounts", null, null, new HashMap<String, Object>());
		return (TransformerContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { TransformerContext.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getPropertyName": return "AccountName";
					// Only the AccountId property has a value; any other property name, like any
					// method not listed, gives null.
					case "getAssociatedPropertyValue": return "AccountId".equals(args[0]) ? account : null;
					case "getRenderedAttributes": return rendered;
					case "getViewContext": return view;
					default: return null;
					}
				});
	}

	private static Long id(String sql, Object... values) throws Exception {
		// Reads the first column of the first row, which is the id that RETURNING gives.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		// JDBC parameters count from 1, so values[0] binds to the first ?.
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
