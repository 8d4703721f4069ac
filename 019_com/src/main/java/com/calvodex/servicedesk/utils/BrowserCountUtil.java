package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.UserAgentReader;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Counts the logins of each browser (its name as the User-Agent header gives it, "Other" when
 * unknown) in memory, and adds the counts to BrowserLoginCount when the service stops.
 */
public class BrowserCountUtil {

	private static Logger logger = Logger.getLogger(BrowserCountUtil.class.getName());

	private static BrowserCountUtil browserCountUtil = null;

	private final Map<String, Long> loginCounts = new HashMap<String, Long>();

	public static synchronized BrowserCountUtil getInstance() {
		if (browserCountUtil == null) {
			browserCountUtil = new BrowserCountUtil();
		}
		return browserCountUtil;
	}

	/** Counts a login from the request's browser. */
	public synchronized void storeBrowserLogin(HttpServletRequest request) {
		String browser = new UserAgentReader(request.getHeader("User-Agent")).getBrowserName();
		if (browser == null) {
			browser = "Other";
		}
		Long count = loginCounts.get(browser);
		loginCounts.put(browser, count == null ? 1L : count + 1);
	}

	/** Adds the logins counted so far to the stored counts of their browsers. */
	public synchronized void stopService() throws Exception {
		for (Map.Entry<String, Long> e : loginCounts.entrySet()) {
			DataObject dobj = DataAccess.get("BrowserLoginCount", new Criteria(Column.getColumn("BrowserLoginCount", "BROWSERNAME"), e.getKey(), QueryConstants.EQUAL));
			Row row = dobj.getFirstRow("BrowserLoginCount");
			if (row == null) {
				row = new Row("BrowserLoginCount");
				row.set("BROWSERNAME", e.getKey());
				row.set("LOGINCOUNT", e.getValue());
				dobj.addRow(row);
			} else {
				row.set("LOGINCOUNT", (Long) row.get("LOGINCOUNT") + e.getValue());
				dobj.updateRow(row);
			}
			DataAccess.update(dobj);
		}
		logger.log(Level.INFO, "Browser logins stored: {0}", loginCounts);
		loginCounts.clear();
	}
}
