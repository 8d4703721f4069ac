package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.NodeDiscoveryForm;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the scans from their
 * screens: a network added on the network page (once without its address) and scanned, its scan's
 * page showing each address failed; a workstation scanned by its address, which does not answer;
 * and a domain's scan, which this server (not on Windows) refuses. The addresses are of the block
 * kept for documentation (192.0.2.0/24), which no host answers.
 */
public class NetworkActionTest {

	@Test
	public void networkNodeAndDomainScannedFromTheirScreens() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000, 36);
		String page = BehindLicence.post(http, "/Network.do", "addButton=Save&name=&description=junit-net-" + run).body();
		assertTrue(page, page.contains("The network address is not valid."));
		page = BehindLicence.post(http, "/Network.do", "addButton=Save&name=192.0.2.0&specifyRange=true&fromAddress=192.0.2.1&toAddress=192.0.2.2"
				+ "&loginName=junit&password=junit&description=junit-net-" + run).body();
		Matcher scan = Pattern.compile("<td>junit-net-" + run + "</td>\\s*<td>\\s*<a href=\"(DomainScan\\.do\\?scanType=network&amp;network=(\\d+)[^\"]*)\">")
				.matcher(page);
		assertTrue(page, scan.find());
		String link = scan.group(1).replace("&amp;", "&");
		String network = scan.group(2);
		assertTrue(page, page.contains("<td>192.0.2.1 - 192.0.2.2</td>"));
		page = BehindLicence.get(http, "/" + link).body();
		assertTrue(page, page.contains("Scan 192.0.2.1 - 192.0.2.2"));
		for (int i = 0; i < 60 && !page.contains("The scan is done."); i++) {
			Thread.sleep(1000);
			page = BehindLicence.get(http, "/asset/DomainDiscovery.jsp?KEY=NETWORK_" + network).body();
		}
		assertTrue(page, page.contains("The scan is done.") && page.contains("Addresses: 2"));
		assertTrue(page, page.matches("(?s).*<tr><td>192\\.0\\.2\\.1</td><td>Failed</td><td>[^<]+</td></tr>.*")
				&& page.matches("(?s).*<tr><td>192\\.0\\.2\\.2</td><td>Failed</td><td>[^<]+</td></tr>.*"));

		page = BehindLicence.post(http, "/NodeDiscovery.do", "startScanButton=Scan&name=192.0.2.7&domain_network=0&isIndCred=1&loginName=junit").body();
		assertTrue(page, page.contains("id=\"operation_failed\">Failure: The node does not respond to ping"));

		DataObject domain = DataAccess.constructDataObject();
		Row row = new Row("DomainInfo");
		row.set("DOMAINNAME", "JUNIT" + run.toUpperCase());
		domain.addRow(row);
		Object id = DataAccess.add(domain).getFirstValue("DomainInfo", "DOMAINID");
		try {
			page = BehindLicence.get(http, "/NodeDiscovery.do").body();
			String domainScan = "DomainScan.do?scanType=domain&amp;domain=" + id + "&amp;name=JUNIT" + run.toUpperCase();
			assertTrue(page, page.contains(domainScan));
			page = BehindLicence.get(http, "/" + domainScan.replace("&amp;", "&")).body();
			assertTrue(page, page.contains("Only Windows domains can be scanned."));
		} finally {
			// a domain has its login row when the screens add it; this one has none, so it goes
			DataAccess.delete(new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), id, QueryConstants.EQUAL));
		}
	}

	/**
	 * A workstation scanned with its own login (isIndCred 1), from the fields the scan's form offers for it: the action
	 * reads them as wsLoginName and wsPassword, which the form did not post, and failed before the scan
	 * (NullPointerException: "The node could not be scanned."). This server has no telnet or SSH transport, so the
	 * scan of this host ends at its login.
	 */
	@Test
	public void aWorkstationIsScannedWithItsOwnLogin() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String form = BehindLicence.get(http, "/NodeDiscovery.do").body();
		assertTrue(form, form.contains("<input type=\"text\" name=\"wsLoginName\" value=\"\"/>") && form.contains("<input type=\"password\" name=\"wsPassword\" value=\"\"/>"));
		String page = BehindLicence.post(http, "/NodeDiscovery.do", "startScanButton=Scan&name=localhost&domain_network=0&isIndCred=1&wsLoginName=junit&wsPassword=junit").body();
		assertTrue(page, page.contains("id=\"operation_failed\">Failure: The telnet login failed"));
	}

	/**
	 * The scan's form for a network picked in it (domain_network 1, domain the network's id): the network's login name
	 * is filled in, its stored password is not sent back to the browser (the field stays empty; a scan posted with it
	 * empty uses the stored one).
	 */
	@Test
	public void theScanFormOfANetworkKeepsItsStoredPasswordOut() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000, 36);
		BehindLicence.post(http, "/Network.do", "addButton=Save&name=192.0.2.0&specifyRange=true&fromAddress=192.0.2.3&toAddress=192.0.2.4"
				+ "&loginName=junit&password=junit-secret&description=junit-pw-" + run);
		Object network = AssetDefActionTest.value("SELECT NETWORKID FROM DiscoveryConfiguration WHERE DESCRIPTION = ?", "junit-pw-" + run);
		NodeDiscoveryForm form = new NodeDiscoveryForm();
		form.setDomain_network("1");
		form.setDomain(String.valueOf(network));
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					case "getLocale":
						return Locale.US;
					default:
						return null;
					}
				});
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("shownodediscoveryform", "/asset/NodeDiscoveryConfiguration.jsp", false));
		try {
			ActionForward forward = new NodeDiscoveryAction().execute(mapping, form, request, null);
			assertEquals("shownodediscoveryform", forward.getName());
			assertEquals("junit", form.getLoginName());
			assertEquals("", form.getPassword());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("DiscoveryConfiguration", "NETWORKID"), network, QueryConstants.EQUAL));
		}
	}
}
