package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: a custom filter of the
 * request list added on CustomFilter.do (subject contains a word), listed, applied as the request
 * list's view (only the requests it keeps), edited to another word, and deleted; one on the requests'
 * dates, typed as days; one of the support
 * center's accounts (mid 8) and contracts (mid 10) applied as their lists' views, and the solutions',
 * contacts', contracts' and accounts' filter forms offering their lists' columns; one of the contacts
 * (mid 9) and of the solutions (mid 11) narrowing the contacts list and a topic's solutions; the views
 * ordered and hidden as the manage page (action=manageViews) posts them, on the manage page and in the
 * request list's view menu.
 */
public class CustomFilterActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void filterIsSavedAppliedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		try {
			for (String title : new String[] { "Scanner" + RUN + "+jam", "Plotter" + RUN }) {
				BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&addWO=Save&description=x&status=1&title=" + title);
			}
			String page = BehindLicence.get(admin, "/CustomFilter.do?mid=1&mode=add").body();
			assertTrue(page, page.contains("name=\"columnID1\"") && page.contains("<option value=\"2\">Subject</option>"));

			// subject (2) contains (3) the word
			page = BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterName=Scanners" + RUN + "&isPublic=public&matchType1=and&columnID1=2&criteriaID1=3&values1=Scanner"
					+ RUN + "&addButton=Save").body();
			assertTrue(page, page.contains(">Scanners" + RUN + "</a>"));
			Object filterId = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Scanners" + RUN).get("FILTERID");
			String view = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filterId).get("QUERYID") + "_MyView";
			assertTrue(page, page.contains("<a href=\"/WOListView.do?viewName=" + view + "\">Scanners" + RUN + "</a>"));
			String list = BehindLicence.get(admin, "/WOListView.do?viewName=" + view).body();
			assertTrue(list, list.contains("Scanner" + RUN + " jam"));
			assertFalse(list.contains("Plotter" + RUN));

			// edited: the subject contains the other word
			page = BehindLicence.get(admin, "/CustomFilter.do?mid=1&id=" + filterId + "&mode=edit").body();
			assertTrue(page, page.contains("value=\"Scanner" + RUN + "\"") && page.contains("name=\"updateButton\""));
			BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterID=" + filterId + "&filterName=Scanners" + RUN + "&isPublic=private&matchType1=and&columnID1=2&criteriaID1=3&values1=Plotter"
					+ RUN + "&updateButton=Update");
			view = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filterId).get("QUERYID") + "_MyView";
			list = BehindLicence.get(admin, "/WOListView.do?viewName=" + view).body();
			assertTrue(list, list.contains("Plotter" + RUN) && !list.contains("Scanner" + RUN + " jam"));

			page = BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterIds=" + filterId + "&deleteButton=Delete").body();
			assertFalse(page, page.contains(">Scanners" + RUN + "</a>"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "*" + RUN + "*", QueryConstants.LIKE));
		}
	}

	@Test
	public void dateConditionsAreTypedAsDays() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&addWO=Save&description=x&status=1&title=Dated" + RUN);
		try {
			// created (3) on (20) today, before (22) today
			for (String[] condition : new String[][] { { "20", "true" }, { "22", "false" } }) {
				String page = BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterName=Dated" + condition[0] + RUN + "&isPublic=public&matchType1=and&columnID1=3&criteriaID1=" + condition[0]
						+ "&values1=" + today + "&addButton=Save").body();
				assertTrue(page, page.contains("<option value=\"22\">before (Date)</option>"));
				Object filter = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Dated" + condition[0] + RUN).get("FILTERID");
				String view = RowsUtil.row("SELECT QUERYID FROM CustomFilter_SQL WHERE FILTERID = ?", filter).get("QUERYID") + "_MyView";
				assertEquals(Boolean.valueOf(condition[1]), BehindLicence.get(admin, "/WOListView.do?viewName=" + view).body().contains("Dated" + RUN));
				assertTrue(BehindLicence.get(admin, "/CustomFilter.do?mid=1&id=" + filter + "&mode=edit").body().contains("value=\"" + today + "\""));
			}
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "*" + RUN + "*", QueryConstants.LIKE));
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}

	@Test
	public void contactsAndSolutionsFiltersNarrowTheirLists() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String columnOf = "SELECT c.COLUMN_ID FROM ReportColumnDetails c JOIN ReportSubModules s ON s.SUBMODULE_ID = c.SUBMODULE_ID WHERE s.MODULE_ID = ? AND c.COLUMN_NAME = ?";
		BehindLicence.post(admin, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=Scanners+" + RUN);
		Object topic = RowsUtil.row("SELECT TOPICID FROM KB_Topics WHERE TOPICNAME = ?", "Scanners " + RUN).get("TOPICID");
		try {
			for (String name : new String[] { "Kept", "Left" }) {
				BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + name + RUN);
				BehindLicence.post(admin, "/AddSolution.do", "addKBButton=Save&isPublic=on&resolution=r&topicID=" + topic + "&title=" + name + "+scanner+" + RUN);
			}
			// the contact's name (9), the solution's title (11) is (1) that of the kept one
			String page = BehindLicence.post(admin, "/CustomFilter.do", "moduleID=9&filterName=Kept9" + RUN + "&isPublic=public&matchType1=and&criteriaID1=1&values1=Kept" + RUN
					+ "&columnID1=" + RowsUtil.row(columnOf, 9L, "FIRST_NAME").get("COLUMN_ID") + "&addButton=Save").body();
			int end = page.lastIndexOf("\">Kept9" + RUN + "</a>");
			String list = BehindLicence.get(admin, page.substring(page.lastIndexOf("<a href=\"", end) + 9, end)).body();
			assertTrue(list, list.contains("Kept" + RUN) && !list.contains("Left" + RUN));

			BehindLicence.post(admin, "/CustomFilter.do", "moduleID=11&filterName=Kept11" + RUN + "&isPublic=public&matchType1=and&criteriaID1=1&values1=Kept+scanner+" + RUN
					+ "&columnID1=" + RowsUtil.row(columnOf, 11L, "TITLE").get("COLUMN_ID") + "&addButton=Save");
			Object query = RowsUtil.row("SELECT s.QUERYID FROM CustomFilter_SQL s JOIN CustomFilter_Details d ON d.FILTERID = s.FILTERID WHERE d.FILTER_NAME = ?", "Kept11" + RUN).get("QUERYID");
			list = BehindLicence.get(admin, "/showTopicDetails.do?id=" + topic + "&viewName=" + query + "_MyView").body();
			assertTrue(list, list.contains("Kept scanner " + RUN) && !list.contains("Left scanner " + RUN));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Solution", "TOPICID"), topic, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topic, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}

	@Test
	public void viewsAreOrderedAndHiddenAsTheManagePagePostsThem() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		try {
			String page = BehindLicence.get(admin, "/CustomFilter.do?action=manageViews&mid=1").body();
			assertTrue(page, page.contains("value=\"All_Requests\" name=\"ManageViews\""));
			assertTrue(BehindLicence.post(admin, "/CustomFilter.do?action=saveManageViews&mid=1", "mvData=Open_User,All_Requests").body().equals("true"));
			page = BehindLicence.get(admin, "/CustomFilter.do?action=manageViews&mid=1").body();
			int open = page.indexOf("checked=\"\" value=\"Open_User\""), all = page.indexOf("checked=\"\" value=\"All_Requests\""), hidden = page.indexOf("value=\"All_Pending\"");
			assertTrue(page, open > 0 && open < all && all < hidden && !page.contains("checked=\"\" value=\"All_Pending\""));
			// the request list's view menu: those views, in that order
			page = BehindLicence.get(admin, "/WOListView.do?viewName=All_Requests").body();
			open = page.indexOf("<option value=\"Open_User\"");
			all = page.indexOf("<option value=\"All_Requests\"");
			assertTrue(page, open > 0 && open < all && !page.contains("<option value=\"All_Pending\""));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Order", "USERID"), 1L, QueryConstants.EQUAL));
		}
	}

	@Test
	public void accountsAndContractsFiltersAreAppliedToTheirLists() throws Exception {
		Object department = RowsUtil.row("SELECT DEPARTMENTID FROM User_Department WHERE USERID = 1").get("DEPARTMENTID");
		Object[] accounts = new Object[2];
		for (int i = 0; i < 2; i++) {
			accounts[i] = RowsUtil.row("INSERT INTO AaaOrganization (NAME, CREATEDTIME) VALUES (?, 0) RETURNING ORG_ID", (i == 0 ? "Kept" : "Left") + RUN).get("ORG_ID");
			RowsUtil.row("INSERT INTO Customer (CUSTOMER_ID) VALUES (?) RETURNING CUSTOMER_ID", accounts[i]);
			RowsUtil.row("INSERT INTO Department_Account (DEPARTMENTID, ACCOUNTID) VALUES (?, ?) RETURNING ACCOUNTID", department, accounts[i]);
			RowsUtil.row("INSERT INTO ServiceCTR (CONTRACTNAME, STATUSID) SELECT ?, STATUSID FROM ServiceContractStatus WHERE STATUSNAME = ? RETURNING CONTRACTID", (i == 0 ? "Kept" : "Left") + RUN, i == 0 ? "Expired" : "Active");
		}
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			for (String[] form : new String[][] { { "11", "Title" }, { "10", "Status" }, { "9", "E-mail" }, { "8", "City" } }) {
				String page = BehindLicence.get(admin, "/CustomFilter.do?mid=" + form[0] + "&mode=add").body();
				assertTrue(page, page.contains("\">" + form[1] + "</option>"));
			}
			// the account's name (8), the contract's status (10, through its status table) is (1) that of the kept one
			// (the contract's name too: the list shows 25 contracts)
			String columnOf = "SELECT c.COLUMN_ID FROM ReportColumnDetails c JOIN ReportSubModules s ON s.SUBMODULE_ID = c.SUBMODULE_ID WHERE s.MODULE_ID = ? AND c.COLUMN_NAME = ?";
			Object contractName = RowsUtil.row(columnOf, 10L, "CONTRACTNAME").get("COLUMN_ID");
			for (String[] filter : new String[][] { { "8", "NAME", "Kept" + RUN, "" }, { "10", "STATUSNAME", "Expired", "&matchType2=and&criteriaID2=1&values2=Kept" + RUN + "&columnID2=" + contractName } }) {
				Object column = RowsUtil.row(columnOf, Long.valueOf(filter[0]), filter[1]).get("COLUMN_ID");
				String page = BehindLicence.post(admin, "/CustomFilter.do", "moduleID=" + filter[0] + "&filterName=Kept" + filter[0] + RUN + "&isPublic=public&matchType1=and&columnID1=" + column
						+ "&criteriaID1=1&values1=" + filter[2] + filter[3] + "&addButton=Save").body();
				String link = page.substring(page.indexOf("<a href=\"", page.indexOf("id=\"views\"")) + 9);
				String list = BehindLicence.get(admin, link.substring(0, link.indexOf('"')).replace("&amp;", "&")).body();
				assertTrue(list, list.contains(">Kept" + RUN + "</a>") && !list.contains("Left" + RUN));
			}
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("ServiceCTR", "CONTRACTNAME"), "*" + RUN, QueryConstants.LIKE));
			DataAccess.delete(new Criteria(Column.getColumn("AaaOrganization", "NAME"), "*" + RUN, QueryConstants.LIKE));
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "*" + RUN, QueryConstants.LIKE));
		}
	}

	@Test
	public void facilitiesFilterPageListsAndEditsTheFilters() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterName=Boilers" + RUN + "&isPublic=public&matchType1=and&columnID1=2&criteriaID1=3&values1=Boiler" + RUN + "&addButton=Save");
			Object filterId = RowsUtil.row("SELECT FILTERID FROM CustomFilter_Details WHERE FILTER_NAME = ?", "Boilers" + RUN).get("FILTERID");
			String page = BehindLicence.get(admin, "/FDCustomFilter.do?mid=1").body();
			assertTrue(page, page.contains(">Boilers" + RUN + "</a>"));
			page = BehindLicence.get(admin, "/FDCustomFilter.do?mid=1&id=" + filterId + "&mode=edit").body();
			assertTrue(page, page.contains("value=\"Boiler" + RUN + "\"") && page.contains("name=\"updateButton\""));
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "Boilers" + RUN, QueryConstants.EQUAL));
		}
	}
}
