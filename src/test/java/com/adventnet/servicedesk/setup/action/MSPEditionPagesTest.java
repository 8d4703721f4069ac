package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/** Pages of the MSP and support-center editions as an account's technician and contact reach them, each through the screen that opens it. */
public class MSPEditionPagesTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	private static HttpClient login(String user, String password) throws Exception {
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(http, user, password);
		return http;
	}

	/**
	 * A technician added from the technicians' page with the roles it offers gets them, and opens the home page and the
	 * requests in the MSP and support-center editions (a user in no department was sent to AuthError).
	 */
	@Test
	public void aTechnicianAddedWithRolesOpensTheHomePageAndRequests() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=Reading" + RUN + "&description=Reads&woControl=ViewRequests");
		Object viewRequests = DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Reading" + RUN, QueryConstants.EQUAL), "ROLE_ID");
		for (String edition : new String[] { BehindLicence.MSP, BehindLicence.SUPPORT_CENTER }) {
			BehindLicence.licence(edition, "Professional", new Properties());
			try {
				String form = BehindLicence.get(admin, "/TechnicianDef.do?toShowView=addForm").body();
				assertTrue(form, form.contains("<option value=\"" + viewRequests + "\">Reading" + RUN + "</option>"));
				String login = "rita" + edition.length() + RUN;
				BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login + "&userPwd=Rita1pass&assignedRoles="
						+ viewRequests);
				HttpClient rita = login(login, "Rita1pass");
				String home = BehindLicence.get(rita, "/HomePage.do").body();
				assertFalse(edition + home, home.contains("AuthError"));
				String requests = BehindLicence.get(rita, "/WOListView.do").body();
				assertFalse(requests, requests.contains("AuthError") || requests.contains("not authorized"));
			} finally {
				BehindLicence.noLicence();
			}
		}
	}

	/** A requester's header tab My Details (RequesterDef.do?id=&showUserDetails=true&mode=view) shows his details (it showed every user's list). */
	@Test
	public void aRequestersMyDetailsShowsHisDetails() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		for (String name : new String[] { "Uma", "Vic" }) {
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + name + RUN + "&firstName=" + name + RUN + "&email=" + name + RUN + "%40example.test&userName="
					+ name.toLowerCase() + RUN + "&userPwd=Pass1word");
		}
		Object uma = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "uma" + RUN, QueryConstants.EQUAL), "USER_ID");
		String page = BehindLicence.get(login("uma" + RUN, "Pass1word"), "/RequesterDef.do?id=" + uma + "&showUserDetails=true&mode=view").body();
		assertTrue(page, page.contains("Uma" + RUN) && !page.contains("Vic" + RUN));
	}

	/**
	 * In the MSP edition a contact added at his account's site opens his home page, his request from the portal is his account's, and the
	 * account's technician lists it, also with the account chosen (it had no account).
	 */
	@Test
	public void aContactsPortalRequestIsHisAccountsAndItsTechnicianSeesIt() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			BehindLicence.post(admin, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=Acme" + RUN + "&supportMailAddress=help%40acme" + RUN + ".test");
			Object account = DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "Acme" + RUN, QueryConstants.EQUAL), "ORG_ID");
			Object site = DBUtilities.getInstance().getResultObject("AccountSiteMapping", new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), account, QueryConstants.EQUAL), "SITEID");
			BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=AcmeTech" + RUN + "&woControl=ViewRequests&woControl=ModifyRequests&showAssignedRequests=Yes");
			Object role = DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "AcmeTech" + RUN, QueryConstants.EQUAL), "ROLE_ID");
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&fullName=Ted" + RUN + "&firstName=Ted" + RUN + "&userName=ted" + RUN + "&userPwd=Ted1pass&site=" + site
					+ "&assignedRoles=" + role);
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Cal" + RUN + "&firstName=Cal" + RUN + "&userName=cal" + RUN + "&userPwd=Cal1pass&site=" + site);
			HttpClient cal = login("cal" + RUN, "Cal1pass");
			// his home page opens (he has no department, so no account: he was sent to NoAccountError)
			assertFalse(BehindLicence.get(cal, "/HomePage.do").body().contains("NoAccountError"));
			BehindLicence.post(cal, "/WorkOrder.do", "reqID=0&title=Jam+" + RUN + "&description=d&addWO=Save");
			Object wo = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Jam " + RUN, QueryConstants.EQUAL), "WORKORDERID");
			assertTrue(String.valueOf(wo), account.equals(DBUtilities.getInstance().getResultObject("WorkOrderAccountMapping", new Criteria(Column.getColumn("WorkOrderAccountMapping", "WORKORDERID"), wo, QueryConstants.EQUAL), "ACCOUNTID")));
			HttpClient ted = login("ted" + RUN, "Ted1pass");
			String list = BehindLicence.get(ted, "/WOListView.do").body();
			assertTrue(list, list.contains("Jam " + RUN));
			// his account chosen in the header's account switcher (he was refused it: the account's sites were checked for no user)
			String chosen = BehindLicence.get(ted, "/WOListView.do?persistentAccountId=" + account).body();
			assertTrue(chosen, chosen.contains("Jam " + RUN));
			// his new request's form offers his account only; the administrator's offers every account still (the accounts'
			// cache kept only his: the map read was the cached one, not a copy)
			BehindLicence.post(admin, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=Other" + RUN + "&supportMailAddress=help%40other" + RUN + ".test");
			String his = BehindLicence.get(ted, "/WorkOrder.do").body();
			assertTrue(his, his.contains(">Acme" + RUN + "<") && !his.contains(">Other" + RUN + "<"));
			String all = BehindLicence.get(admin, "/WorkOrder.do").body();
			assertTrue(all, all.contains(">Other" + RUN + "<"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** In the MSP edition an asset is added at an account's site from its form, and opens again at that site (the site posted was never saved). */
	@Test
	public void anAssetIsAddedAtAnAccountsSite() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			BehindLicence.post(admin, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=Assets" + RUN + "&supportMailAddress=help%40assets" + RUN + ".test");
			Object account = DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "Assets" + RUN, QueryConstants.EQUAL), "ORG_ID");
			Object site = DBUtilities.getInstance().getResultObject("AccountSiteMapping", new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), account, QueryConstants.EQUAL), "SITEID");
			String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=Routers" + RUN + "&resourceType=1&category=2").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
			BehindLicence.post(admin, "/ProductDef.do", "addButton=Save&name=Router" + RUN + "&componentType=" + type);
			Object product = DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), "Router" + RUN, QueryConstants.EQUAL), "COMPONENTID");
			String form = BehindLicence.get(admin, "/AssetDef.do").body();
			assertTrue(form, form.contains("<option value=\"" + site + "\">Assets" + RUN + " - "));
			BehindLicence.post(admin, "/AssetDef.do", "isStateChange=false&assetName=Router" + RUN + "&componentID=" + product + "&vendorID=0&assetPrice=100&location=Floor+1&site=" + site + "&resourceState=1&addAsset=Save");
			Object asset = DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "Router" + RUN, QueryConstants.EQUAL), "RESOURCEID");
			String edit = BehindLicence.get(admin, "/AssetDef.do?assetID=" + asset).body();
			assertTrue(edit, edit.contains("<option value=\"" + site + "\" selected>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** In the MSP edition the accounts' list deletes a checked account: its Delete's functions (confirmDelete, callAjaxRequest) were in no copy, and the post they send deletes it. */
	@Test
	public void anAccountIsDeletedFromTheAccountsList() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			BehindLicence.post(admin, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=Gone" + RUN + "&supportMailAddress=help%40gone" + RUN + ".test");
			Object ci = DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "Gone" + RUN, QueryConstants.EQUAL), "CIID");
			String list = BehindLicence.get(admin, "/AccountView.do").body();
			assertTrue(list, list.contains("confirmAccountDelete(document.AccountListView)") && list.contains("value='" + ci + "'"));
			String scripts = BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body();
			assertTrue(scripts.contains("function confirmDelete(form, name, confirmText, noneText)") && scripts.contains("function callAjaxRequest(url, params, operation)"));
			assertTrue(BehindLicence.post(admin, "/AccountDef.do", "mode=delete&checkbox=" + ci).body().contains("<status>200</status>"));
			assertFalse(BehindLicence.get(admin, "/AccountView.do").body().contains("value='" + ci + "'"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * In the MSP edition the header's account chooser is shown in the header (the page writes it hidden) and choosing an account sends
	 * it with the chooser's form (the tag's script and the pages' change called functions in no copy: msptagutils.js).
	 */
	@Test
	public void anAccountIsChosenInTheHeader() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try (WebClient browser = HomePageHeaderTest.browser()) {
			BehindLicence.post(BehindLicence.administrator(), "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=Chosen" + RUN + "&supportMailAddress=help%40chosen" + RUN + ".test");
			String account = DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "Chosen" + RUN, QueryConstants.EQUAL), "ORG_ID").toString();
			HtmlPage home = HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlSelect chooser = (HtmlSelect) home.querySelector("#header-placeholder #__persistentAccountId__select");
			home.executeJavaScript("HTMLFormElement.prototype.submit = function () { window.sent = this.id + '?' + jQuery(this).serialize(); };");
			chooser.setSelectedAttribute(account, true);
			assertEquals("HeaderForm?persistentAccountId=" + account, home.executeJavaScript("window.sent").getJavaScriptResult());
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A request's page offers its resolution's form (none did: the resolution's frame offers none), whose Save's script is defined, and saves it. */
	@Test
	public void aRequestsResolutionIsAddedFromItsPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=0&reqName=administrator&title=Fix+" + RUN + "&description=d&workstationID=0&addWO=Save");
		Object wo = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Fix " + RUN, QueryConstants.EQUAL), "WORKORDERID");
		String link = "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + wo;
		assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + wo).body().contains(link));
		String form = BehindLicence.get(admin, link).body();
		assertTrue(form, form.contains("name=\"resolution\"") && form.contains("validateWOResSave()"));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function validateWOResSave()"));
		BehindLicence.post(admin, "/AddResolution.do", "requestID=" + wo + "&resolution=Rebooted+" + RUN + "&addResolutionButton=Save");
		assertTrue(("Rebooted " + RUN).equals(DBUtilities.getInstance().getResultObject("RequestResolution", new Criteria(Column.getColumn("RequestResolution", "REQUESTID"), wo, QueryConstants.EQUAL), "RESOLUTION")));
	}
}
