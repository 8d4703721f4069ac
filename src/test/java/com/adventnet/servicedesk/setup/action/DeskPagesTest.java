package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Pages of the desk as its users reach them, each through the screen that opens it. */
public class DeskPagesTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	/** A requester added by the admin signs in, adds a request on the portal (for herself, whatever id is posted) and edits it. */
	@Test
	public void aRequesterAddedByTheAdminUsesThePortal() throws Exception {
		// the admin's form gives the requester a login: its name and password (a name alone makes none)
		String addForm = BehindLicence.get(BehindLicence.administrator(), "/RequesterDef.do?toShowView=addForm").body();
		assertTrue(addForm, addForm.contains("name=\"userName\"") && addForm.contains("name=\"userPwd\""));
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=Ria+Portal" + RUN + "&firstName=Ria" + RUN
				+ "&lastName=Portal&email=ria" + RUN + "%40example.test&userName=ria" + RUN + "&userPwd=Ria1pass");
		HttpClient ria = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		// the login page's frame (framework/html/blank.html), loaded before she signs in, is not where the login lands her
		BehindLicence.get(ria, "/framework/html/blank.html");
		String landing = BehindLicence.login(ria, "ria" + RUN, "Ria1pass").headers().firstValue("Location").get();
		assertFalse(landing, landing.contains("blank.html"));
		String home = BehindLicence.get(ria, "/HomePage.do").body();
		assertFalse(home, home.contains("AuthError"));
		Object riaId = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "ria" + RUN, QueryConstants.EQUAL), "USER_ID");
		// the request is the logged-in requester's, whatever requester id is posted
		BehindLicence.post(ria, "/WorkOrder.do", "reqID=0&title=Portal+" + RUN + "&description=d&addWO=Save");
		Object woID = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Portal " + RUN, QueryConstants.EQUAL), "WORKORDERID");
		assertEquals(riaId, DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Portal " + RUN, QueryConstants.EQUAL), "REQUESTERID"));

		// her request's page offers her its edit and notes, not the technicians' operations (the trash, tasks, work logs)
		String page = BehindLicence.get(ria, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body();
		assertTrue(page, page.contains("woMode=editWO&woID=" + woID) && !page.contains("reqOperation=trash") && !page.contains("/tasks/CUDTask.jsp"));
		// and its notes and resolution, not the technicians' work logs, tasks, approvals and history
		assertTrue(page, page.contains("/workorder/ViewWorkOrderNotes.jsp?woID=") && !page.contains("/WorkLogAction.do") && !page.contains("TaskListModuleView") && !page.contains("/RequestHistory.do"));
		// her note is one she sees: the dialog posts it public
		assertTrue(BehindLicence.get(ria, "/AddNotes.do?toAdd=yes&workorderID=" + woID).body().contains("<input type=\"hidden\" name=\"isPublic\" value=\"on\"/>"));
		BehindLicence.post(ria, "/AddNotes.do", "workorderID=" + woID + "&notesText=Still+broken+" + RUN + "&isPublic=on&submit=Add");
		assertTrue(BehindLicence.get(ria, "/workorder/ViewWorkOrderNotes.jsp?woID=" + woID).body().contains("Still broken " + RUN));
		// her request's history is the technicians': it sends her to the refusal page at the root, which answers
		assertTrue(BehindLicence.get(ria, "/RequestHistory.do?woID=" + woID).body().contains("document.location.href=\"/AuthError.jsp\""));
		assertTrue(BehindLicence.get(ria, "/AuthError.jsp").body().contains("You are not permitted to do this."));
		// her edit form posts back what the update reads
		StringBuilder form = new StringBuilder("title=Portal+" + RUN + "+edited&description=d&workstationID=0&updateWO=Update");
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(BehindLicence.get(ria, "/WorkOrder.do?woMode=editWO&woID=" + woID).body());
		while (hidden.find()) {
			form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
		}
		BehindLicence.post(ria, "/WorkOrder.do", form.toString());
		assertEquals("Portal " + RUN + " edited", DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "TITLE"));
	}

	@Test
	public void theHeadersAddNewTaskSavesATask() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/TaskDefAction.do?submitaction=NewTask&from=QuickLink&SUBREQUEST=true&module=general&newwindow=true").statusCode());
		BehindLicence.post(admin, "/tasks/CUDTask.jsp", "TITLE=Header+task+" + RUN + "&save=Save");
		assertNotNull(DBUtilities.getInstance().getResultObject("TaskDetails", new Criteria(Column.getColumn("TaskDetails", "TITLE"), "Header task " + RUN, QueryConstants.EQUAL), "TASKID"));
	}

	@Test
	public void theHeadersLicenceAccountAndShortcutPagesOpen() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/jsp/Register.jsp").body().contains("id=\"technicians\""));
		assertTrue(BehindLicence.get(admin, "/jsp/NoAccountError.jsp").body().contains("id=\"noaccount\""));
		String shortcuts = BehindLicence.get(admin, "/setup/kbShortcuts.jsp").body();
		assertTrue(shortcuts, shortcuts.contains("kbsc-enabled") && shortcuts.contains("g h"));
	}

	@Test
	public void theRequestListIsHeadedByItsViewAndUser() throws Exception {
		String list = BehindLicence.get(BehindLicence.administrator(), "/WOListView.do").body();
		assertFalse(list, list.contains("null by null"));
		assertTrue(list, list.contains("by administrator"));
	}

	/** A contract's edit and renewal forms show whom it notifies, so saving them as shown keeps that user. */
	@Test
	public void aContractsFormsShowWhomItNotifies() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/VendorDef.do", "addButton=Save&organizationName=Notifier+" + RUN);
		Object vendor = DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), "Notifier " + RUN, QueryConstants.EQUAL), "ORG_ID");
		BehindLicence.post(admin, "/ContractDef.do", "addContract=Save&contractName=Notify+" + RUN + "&vendorID=" + vendor + "&fromDate=2026-01-01&toDate=2099-01-01&beforeDays=7&selected=1&selectedAsset=");
		Object id = DBUtilities.getInstance().getResultObject("MaintenanceContract", new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTNAME"), "Notify " + RUN, QueryConstants.EQUAL), "CONTRACTID");
		for (String mode : new String[] { "editCO", "renewCO" }) {
			String form = BehindLicence.get(admin, "/ContractDef.do?coMode=" + mode + "&cID=" + id).body();
			assertTrue(form, form.contains("<option value=\"1\" selected=\"selected\">administrator</option>"));
		}
	}

	/** The approval form's "configure the mail server" (AdminHome.do?forwardTo=outgoing) opens the outgoing mail server's settings (it was blank). */
	@Test
	public void theApprovalFormsMailServerLinkOpensItsSettings() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/AdminHome.do?forwardTo=outgoing").body();
		assertTrue(page, page.contains("id=\"outgoing\"") && page.contains("name=\"outgoingHost\""));
	}

	/** The MSP admin pages' Getting Started (/jsp/GettingStarted.jsp) is sent to /GettingStarted.do, so the page's relative links (an account's form, ...) reach the root's actions (they answered 404 under /jsp/). */
	@Test
	public void theMSPGettingStartedPagesLinksReachTheirActions() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new java.util.Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String shown = BehindLicence.get(admin, "/jsp/GettingStarted.jsp").headers().firstValue("Location").orElse("/jsp/GettingStarted.jsp").replaceAll("^https?://[^/]*", "");
			String page = BehindLicence.get(admin, shown).body();
			assertTrue(page, page.contains("CustomerDef.do?toShowView=addForm"));
			String link = java.net.URI.create(BehindLicence.server() + shown).resolve("CustomerDef.do").getPath();
			assertEquals(200, BehindLicence.get(admin, link + "?toShowView=addForm").statusCode());
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A technician added with a login name and password (its account read as AccountInfo) is added, opens for editing with that login and signs in. */
	@Test
	public void aTechnicianAddedWithALoginSignsIn() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String added = BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Lia+Tech" + RUN + "&firstName=Lia" + RUN + "&lastName=Tech&email=lia" + RUN
				+ "%40example.test&userName=lia" + RUN + "&userPwd=Lia1pass").body();
		assertFalse(added, added.contains("Error while adding the Technician Details"));
		Object lia = DBUtilities.getInstance().getResultObject("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), "Lia" + RUN, QueryConstants.EQUAL), "USERID");
		String edit = BehindLicence.get(admin, "/TechnicianDef.do?mode=edit&id=" + lia).body();
		assertTrue(edit, edit.contains("value=\"lia" + RUN + "\""));
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		assertTrue(BehindLicence.login(http, "lia" + RUN, "Lia1pass").headers().firstValue("Location").orElse("").contains("HomePage.do"));
	}

	/** A technician given the purchase orders' approvers' role (SDApprovePO) on his form holds it and is offered as a new order's approver. */
	@Test
	public void aTechnicianGivenTheApproversRoleOnHisFormApprovesOrders() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Object role = DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "SDApprovePO", QueryConstants.EQUAL), "ROLE_ID");
		String option = "<option value=\"" + role + "\"";
		assertTrue(BehindLicence.get(admin, "/TechnicianDef.do?toShowView=addForm").body().contains(option + ">SDApprovePO</option>"));
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&fullName=Pia+Tech" + RUN + "&firstName=Pia" + RUN + "&email=pia" + RUN
				+ "%40example.test&userName=pia" + RUN + "&userPwd=Pia1pass&assignedRoles=" + role);
		Object pia = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "pia" + RUN, QueryConstants.EQUAL), "USER_ID");
		String edit = BehindLicence.get(admin, "/TechnicianDef.do?mode=edit&id=" + pia).body();
		assertTrue(edit, edit.contains(option + " selected>SDApprovePO</option>"));
		String approvers = BehindLicence.get(admin, "/PurchaseOrder.do?module=newPO").body();
		approvers = approvers.substring(approvers.indexOf("name=\"approverList\""));
		assertTrue(approvers, approvers.substring(0, approvers.indexOf("</select>")).contains("<option value=\"" + pia + "\">Pia" + RUN + "</option>"));
	}

	/** With the requesters' additional fields (UDF.do, saved with their kind), a request's approval page shows its requester's fields (a field without kind answered 500). */
	@Test
	public void theApprovalPageShowsTheRequestersAdditionalFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		try {
			BehindLicence.post(admin, "/UDF.do", "module=requester&submit=Save&udf_char1=Desk" + RUN + "&udf_int2=Badge" + RUN + "&udf_date1=Joined" + RUN);
			// the request form posts its requester's name with his id (a name left out adds a requester of no name)
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&title=Approve+" + RUN + "&description=d&addWO=Save");
			Object wo = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Approve " + RUN, QueryConstants.EQUAL), "WORKORDERID");
			BehindLicence.post(admin, "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + wo + "&TO=approver%40example.com&SUBJECT=Approve&DESCRIPTION=%24ApprovalLink");
			Object stage = DBUtilities.getInstance().getResultObject("ApprovalStageMapping", new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), wo, QueryConstants.EQUAL), "APPROVAL_STAGEID");
			Object key = DBUtilities.getInstance().getResultObject("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"), stage, QueryConstants.EQUAL), "APPROVAL_KEY");
			String page = BehindLicence.get(admin, "/approval/Approve.jsp?MODULE=Request&ITEMID=" + wo + "&KEY=" + key).body();
			assertTrue(page, page.contains("Badge" + RUN) && page.contains("</body>"));
		} finally {
			BehindLicence.post(admin, "/UDF.do", "module=requester&submit=Save");
		}
	}

	/** The records navigator of the request templates and of a contract's asset picker posts to the desk's NavigateByAdminRecords.do (the portal's .sd answered 404). */
	@Test
	public void theTemplatesAndTheContractsAssetPickerPageThroughTheDesk() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		for (String list : new String[] { "/RequestTemplate.do?mode=listview", "/ContractResourcesDef.do" }) {
			String page = BehindLicence.get(admin, list).body();
			assertTrue(page, page.contains("action='NavigateByAdminRecords.do'"));
		}
		assertEquals(200, BehindLicence.get(admin, "/NavigateByAdminRecords.do?OnSelect=true&currentOption=50&totalRecords=7&fromIndex=1&toIndex=7&fileName="
				+ URLEncoder.encode("/RequestTemplate.do?mode=listview", "UTF-8")).statusCode());
	}

	/**
	 * With additional fields of requests and of purchase orders (UDF.do), the request template's form opens and offers them (it
	 * answered 500: the field had no kind) and so does the new purchase order's form (it failed: the form had no label setters).
	 */
	@Test
	public void theFormsOpenWithTheirModulesAdditionalFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String fields = "&submit=Save&udf_char1=Floor" + RUN + "&udf_int1=Seats" + RUN + "&udf_date1=Moved" + RUN;
		try {
			BehindLicence.post(admin, "/UDF.do", "module=requests" + fields);
			BehindLicence.post(admin, "/UDF.do", "module=purchase" + fields);
			java.net.http.HttpResponse<String> template = BehindLicence.get(admin, "/RequestTemplate.do?mode=add");
			assertEquals(template.body(), 200, template.statusCode());
			assertTrue(template.body(), template.body().contains("Floor" + RUN) && template.body().contains("Seats" + RUN));
			String order = BehindLicence.get(admin, "/PurchaseOrder.do?module=newPO").body();
			assertFalse(order, order.contains("The operation on the purchase order failed"));
		} finally {
			BehindLicence.post(admin, "/UDF.do", "module=requests&submit=Save");
			BehindLicence.post(admin, "/UDF.do", "module=purchase&submit=Save");
		}
	}

	/** A leave type's edit link from its list (LeaveTypeDef.do?id=) opens it for the administrator (it answered "You are not authorized to view this page"). */
	@Test
	public void aLeaveTypeOpensFromItsList() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/LeaveTypeDef.do", "submitaction=save&id=&text=d&name=Jury" + RUN);
		Object id = DBUtilities.getInstance().getResultObject("LeaveTypeDefinition", new Criteria(Column.getColumn("LeaveTypeDefinition", "NAME"), "Jury" + RUN, QueryConstants.EQUAL), "LEAVETYPEID");
		String page = BehindLicence.get(admin, "/LeaveTypeDef.do?id=" + id).body();
		assertFalse(page, page.contains("You are not authorized to view this page"));
		assertTrue(page, page.contains("Jury" + RUN));
	}

	/** With a request view of the user's own (a custom filter, named by its user), a request's Link requests page opens (it answered 500: its name was looked up in the bundle). */
	@Test
	public void aRequestsLinkPageOpensWithACustomView() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterName=Printers" + RUN + "&isPublic=public&matchType1=and&columnID1=2&criteriaID1=3&values1=Printer" + RUN + "&addButton=Save");
		Object filter = DBUtilities.getInstance().getResultObject("CustomFilter_Details", new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), "Printers" + RUN, QueryConstants.EQUAL), "FILTERID");
		try {
			Long request = com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest.newRequest("Link " + RUN);
			java.net.http.HttpResponse<String> page = BehindLicence.get(admin, "/LinkRequest.do?parentId=" + request);
			assertEquals(page.body(), 200, page.statusCode());
		} finally {
			BehindLicence.post(admin, "/CustomFilter.do", "moduleID=1&filterIds=" + filter + "&deleteButton=Delete");
		}
	}

	/** The home page's My View, which its script loads from /jsp/MyView.jsp (404: in no copy), shows the user's dashboard widgets. */
	@Test
	public void theHomePagesMyViewShowsTheDashboardWidgets() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/HomePage.do").body().contains("\"/jsp/MyView.jsp\""));
		java.net.http.HttpResponse<String> view = BehindLicence.get(admin, "/jsp/MyView.jsp");
		assertEquals(view.body(), 200, view.statusCode());
		assertTrue(view.body(), view.body().contains("id=\"taskSummaryWidget\""));
	}

	/** The technicians' additional fields are saved (the page clears the fields left empty in Technician_Fields, which had no such columns). */
	@Test
	public void theTechniciansAdditionalFieldsAreSaved() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		try {
			String saved = BehindLicence.post(admin, "/UDF.do", "module=technician&submit=Save&udf_char1=Shift" + RUN).body();
			assertTrue(saved, saved.contains("id=\"success\"") && !saved.contains("Problem in showing the user defined fields"));
		} finally {
			BehindLicence.post(admin, "/UDF.do", "module=technician&submit=Save");
		}
	}

	/** In the MSP edition, with an account's additional field (AccountUDF.do) the new bill rule's form is set up (its fields' data types were not read: it failed) and the accounts are listed. */
	@Test
	public void theBillRulesAndAccountsOpenWithAnAccountsAdditionalField() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new java.util.Properties());
		HttpClient admin = BehindLicence.administrator();
		try {
			BehindLicence.post(admin, "/AccountUDF.do", "mode=add&ciType=Account&fieldName=Region" + RUN + "&description=d&fieldType=single-line");
			String form = BehindLicence.get(admin, "/BillRule.do?mode=add").body();
			assertFalse(form, form.contains("The bill rule form could not be set up"));
			// the accounts' list groups by the field's column (AccountCI.ATTRIBUTE_<id>): it answered 500
			assertEquals(200, BehindLicence.get(admin, "/AccountView.do").statusCode());
		} finally {
			com.adventnet.persistence.DataAccess.delete(new Criteria(Column.getColumn("Attributes", "ATTRIBUTE"), "Region" + RUN, QueryConstants.EQUAL));
			BehindLicence.noLicence();
		}
	}

	/** A technician given a role on his form (the requests' and assets' views, no admin) signs in to the home page with the tabs of his role (he was refused the home page: his roles were neither offered, saved nor read; a page that sets his department made him a requester). */
	@Test
	public void aTechnicianWithALimitedRoleSeesTheTabsOfHisRole() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/RoleDef.do", "itemID=&name=Viewer" + RUN + "&description=d&woControl=ViewRequests&wsControl=ViewInventoryWS&showAssignedRequests=All&addButton=Save");
		Object role = DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Viewer" + RUN, QueryConstants.EQUAL), "ROLE_ID");
		String form = BehindLicence.get(admin, "/TechnicianDef.do?toShowView=addForm").body();
		assertTrue(form, form.contains("<option value=\"" + role + "\">Viewer" + RUN));
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Vic" + RUN + "&email=vic" + RUN + "%40example.test&userName=vic" + RUN
				+ "&userPwd=Vic1pass&assignedRoles=" + role);
		HttpClient vic = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(vic, "vic" + RUN, "Vic1pass");
		String home = BehindLicence.get(vic, "/HomePage.do").body();
		assertFalse(home, home.contains("AuthError"));
		String header = BehindLicence.get(vic, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		assertTrue(header, header.contains("/WOListView.do") && header.contains("/InventoryHome.do") && !header.contains("/AdminHome.do"));
		// a page that puts the user's department in the session (0: none) leaves him a technician: his list offers the technicians' views
		BehindLicence.get(vic, "/kbase/RenameTopic.jsp");
		String list = BehindLicence.get(vic, "/WOListView.do").body();
		assertTrue(list, list.contains("<option value=\"Open_System\" selected"));
	}

	/** A request's New Task (a button of the request's tasks) and its notes' Add Notes open their forms through NewWindow and showURLInDialog, which no script defined. */
	@Test
	public void aRequestsNewTaskOpensTheTasksForm() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title=Tasks+" + RUN);
		Object wo = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Tasks " + RUN, QueryConstants.EQUAL), "WORKORDERID");
		String tasks = BehindLicence.get(admin, "/tasks/TaskListModuleView.jsp?WORKORDERID=" + wo).body();
		assertTrue(tasks, tasks.contains("src=\"/scripts/IncludeSDPScripts.js?") && tasks.contains("NewWindow('/tasks/CUDTask.jsp?WORKORDERID=" + wo + "&MODE=New&MODULE=Request'"));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function NewWindow(url, name, width, height, scrollbars) {\n\twindow.open(url, name,"));
		// once it has a note, its notes' Add Notes opens the notes' form through showURLInDialog, which no script defined either
		BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + wo + "&notesText=Note+" + RUN + "&submit=Add");
		assertTrue(BehindLicence.get(admin, "/workorder/ViewWorkOrderNotes.jsp?woID=" + wo).body().contains("onClick=\"addNewNotes('" + wo + "'); return false;\""));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function showURLInDialog(url, options) {\n\twindow.open("));
	}

	/** A workstation assigned to a user from its Assign owner form with no site chosen (the site left empty) is his (it answered 500). */
	@Test
	public void aWorkstationIsAssignedToAUserWithNoSite() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// the standard edition with devices to manage, as such a licence gives them
		java.util.Properties devices = new java.util.Properties();
		devices.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getWield().getProductName(), "Professional", devices);
		try {
			BehindLicence.post(admin, "/AddWorkstation.do", "workstationId=&isStateChange=false&wsName=Owned" + RUN + "&domain=0&vendor=0&resourceState=1&addButton=Save");
		} finally {
			BehindLicence.noLicence();
		}
		Object ws = DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "Owned" + RUN, QueryConstants.EQUAL), "RESOURCEID");
		assertEquals(200, BehindLicence.post(admin, "/AssignOwnerToWS.do", "workstationId=" + ws
				+ "&resourceState=2&assignedType=Assign&asset=&assetSite=&user=1&department=0&userSite=&setOwner=Save").statusCode());
		assertEquals(1L, ((Number) DBUtilities.getInstance().getResultObject("ResourceOwner", new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), ws, QueryConstants.EQUAL), "USERID")).longValue());
	}
}
