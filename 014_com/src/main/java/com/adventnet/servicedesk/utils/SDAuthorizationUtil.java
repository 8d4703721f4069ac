/*
 * Decides what a user may see and do, using the roles list kept in the HTTP session under
 * "departmentRoleName" and the "userType" session attribute. showLinksForUser and showTabsForUser
 * build TreeMaps ordered by CompareImpl that map a key or label to a URL or javascript action, and
 * ServiceDeskUtil module switches filter some entries further. isUserPermitted and
 * checkIfAuthorizedPage load the session roles through setRolesInSession when they are absent,
 * while the two map builders expect the roles to be in the session already.
 * changePWDPermissionCheck returns nothing and refuses by throwing UnauthorizedAccessException.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;
import com.calvodex.supportcenter.security.UnauthorizedAccessException;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SDAuthorizationUtil {

	/**
	 * Shared instance, created by the first getInstance call and returned on every later call.
	 */
	private static SDAuthorizationUtil authUtil = null;

	/**
	 * Protected so that outside callers obtain the instance through getInstance; subclasses can
	 * still construct it.
	 */
	protected SDAuthorizationUtil() throws Exception {
	}

	public static SDAuthorizationUtil getInstance() throws Exception {

		if (authUtil == null) {
			authUtil = new SDAuthorizationUtil();
		}
		return authUtil;
	}

	/**
	 * @return TreeMap which has the properties of createnew links
	 */
	public TreeMap showLinksForUser(HttpServletRequest request) throws Exception {

		// Keys here are fixed identifiers such as "Request" and "Solution", not localized labels,
		// so CompareImpl orders the same keys in every locale.
		TreeMap newLinkProp = new TreeMap(new CompareImpl());
		ResourcesUtil.getInstance().getResourceBundle(request);
		String typeOfUser = (String) request.getSession().getAttribute("userType");
		// The task setting is read as a string: null or "false" hides the Reminder link from
		// requesters, and any other value shows it.
		String ShowTask = ServiceDeskUtil.getInstance().showTask();//for enable or disable Task tab in create new link
		List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		// The Request link needs CreateRequests; requesters always get plain WorkOrder.do, and
		// other user types get the contact-search variant only when the request setting equals
		// "EnableContactSearch".
		if (userRolesArray.contains("CreateRequests")) {
			if (typeOfUser != null && typeOfUser.equals("Requester")) { //NO I18N
				newLinkProp.put("Request", "WorkOrder.do"); // NO I18N
			} else {
				String reqSettings = ServiceDeskUtil.getInstance().getReqSettingDetails();
				if (reqSettings != null && "EnableContactSearch".equals(reqSettings)) { //NO I18N
					newLinkProp.put("Request", "WorkOrder.do?searchContact=searchContact");
				} else {
					newLinkProp.put("Request", "WorkOrder.do");

				}
			}
		}
		// Requesters get at most the Reminder link in this block; every other user type gets
		// Reminder unconditionally, plus Task, Event and CannedReply when their roles allow.
		if (typeOfUser != null && typeOfUser.equals("Requester")) { //NO I18N
			if (ShowTask == null || ShowTask.equals("false")) { //NO I18N

			} else {
				newLinkProp.put("Reminder", "javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");
				// No I18N

			}
		} else {

			newLinkProp.put("Reminder", "javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");// No
			// I18N
			if (userRolesArray.contains("CreateActivities")) { //NO I18N
				newLinkProp.put("Task", "TaskDef.do?mod=addTask"); //No I18N
				newLinkProp.put("Event", "EventDef.do?mod=addEvent"); //No I18N
			}
			if (userRolesArray.contains("AddCannedResponse")) { //NO I18N
				newLinkProp.put("CannedReply", "javascript:window.open('ReplyTemplateView.do?mode=newtemplate','_parent')");//No I18N
			}

		}

		if (userRolesArray.contains("CreateSolutions")) { //NO I18N

			newLinkProp.put("Solution", "AddSolution.do"); // NO I18N

		}
		// Needs both the role and the Contracts module, the same pair that showTabsForUser and
		// checkIfAuthorizedPage test for the contracts tab.
		if (userRolesArray.contains("CreateServiceContract") && ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) { //NO I18N
			newLinkProp.put("Contract", "ServiceContractDef.do");// No i18N

		}
		// A single role grants both the Account and the Contact creation links.
		if (userRolesArray.contains("CreateAccounts")) { //NO I18N

			newLinkProp.put("Account", "CustomerDef.do?toShowView=addForm"); // NO
			// I18N
			newLinkProp.put("Contact", "RequesterDef.do?toShowView=addForm");// NO
			// I18N

		}

		if (ServiceDeskUtil.getInstance().isModuleEnabled("Product")) { //NO I18N
			if (userRolesArray.contains("CreateProducts")) { //NO I18N
				newLinkProp.put("Product", "ProductDef.do"); // NO I18N
			}
		}
		System.out.println(" Show Links For User for Trusted RoleName " + newLinkProp);
		return newLinkProp;
	}

	/**
	 * @return TreeMap which has the rrefernces of the tabs need to show in
	 *         header depending on the user role
	 */
	public TreeMap showTabsForUser(HttpServletRequest request) throws Exception {
		// Tab keys are localized labels from the resource bundle, so the map is keyed by the text
		// shown in the header, and checkIfAuthorizedPage compares tab names against the same
		// bundle keys.
		List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		HttpSession session = request.getSession();
		String utype = (String) session.getAttribute("userType");
		TreeMap tabProperty = new TreeMap(new CompareImpl());
		// Home is added for every user before any role is checked.
		tabProperty.put(bnd.getString("sdp.header.home"), "HomePage.do"); // NO I18N

		if (userRolesArray.contains("ViewRequests")) { //NO I18N
			tabProperty.put(bnd.getString("sdp.header.requests"), "WOListView.do");// NO
			// I18N
		}
		if (userRolesArray.contains("ViewSolutions")) { //NO I18N
			tabProperty.put(bnd.getString("sdp.header.solutions"), SDConfig.getInstance().getSolutionLink());// NO
			// I18N
		}

		if (userRolesArray.contains("ViewServiceContract") && ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) { //NO I18N
			tabProperty.put(bnd.getString("sdp.header.contracts"), "ServiceContractView.do");// No
			// I18N
		}

		if (userRolesArray.contains("ViewAccounts")) {// NO I18N
			tabProperty.put(bnd.getString("sdp.header.accounts"), "CustomerListView.do");// NO
			// I18N
			tabProperty.put(bnd.getString("sdp.header.contacts"), "ContactListView.do");// No
			// I18N
		}
		if (userRolesArray.contains("SDAdmin")) {
			tabProperty.put(bnd.getString("sdp.header.admin"), "AdminHome.do");// No
			// I18N
		}

		if (userRolesArray.contains("ViewReports")) {
			tabProperty.put(bnd.getString("sdp.header.reports"), "CustomReportHandler.do");
		}

		// The Dashboards tab needs three things at once: the Dashboard module, the Technician user
		// type and the ViewReports role.
		if (ServiceDeskUtil.getInstance().isModuleEnabled("Dashboard")) { //NO I18N
			if ((utype != null) && (utype.equals("Technician"))) {
				if (userRolesArray.contains("ViewReports")) { //NO I18N
					tabProperty.put(bnd.getString("sdp.header.dashboards"), "DashBoard.do");
				}
			}
		}

		// Requesters get My Details unless they hold SCPSalesRep; the session "userID" is cast to
		// Long, so for userID 42 the link is
		// "RequesterDef.do?id=42&showUserDetails=true&mode=view".
		if ((utype != null) && (utype.equals("Requester"))) {// NO I18N
			if (userRolesArray == null || !userRolesArray.contains("SCPSalesRep")) {//NO i18N
				tabProperty.put(bnd.getString("sdp.header.mydetails"), "RequesterDef.do?id=" + ((Long) session.getAttribute("userID")).toString() + "&showUserDetails=true&mode=view");
			}
		}

		if ((utype != null) && (utype.equals("Technician"))) {// NO I18N

			if (userRolesArray.contains("ViewActivities")) {// NO I18N
				tabProperty.put(bnd.getString("scp.activity.task.header"), "Activity.do");
			}
		}

		if (ServiceDeskUtil.getInstance().isModuleEnabled("Product")) { //NO I18N
			if (userRolesArray.contains("ViewProducts")) { //NO I18N
				tabProperty.put(bnd.getString("sdp.header.products"), "Product.do");
			}
		}

		// Timesheets is gated by the same SDAdmin role as the Admin tab.
		if (userRolesArray.contains("SDAdmin")) {
			tabProperty.put(bnd.getString("scp.header.timesheets"), "RequestCharges.do?action=timesheets");
		} // No i18n

		return tabProperty;
	}

	/**
	 * Returns true only when the session roles contain operationName as an exact element; if roles
	 * are still null after loading them, the result is false.
	 */
	public boolean isUserPermitted(HttpServletRequest request, String operationName) throws Exception {

		List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		if (userRolesArray == null) {
			// Fills the session with the user's roles when they are missing, so the attribute is
			// read a second time below.
			ServiceDeskUtil.getInstance().setRolesInSession(request);
			userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		}
		boolean isAllowed = false;
		if (userRolesArray != null) {

			isAllowed = userRolesArray.contains(operationName);
		}

		return isAllowed;

	}

	/**
	 * Checks whether the tab named in the request attribute "tabName" may be
	 * viewed by the logged-in user.
	 */
	public boolean checkIfAuthorizedPage(HttpServletRequest request) {

		try {

			List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
			// Roles are loaded into the session on first use, as isUserPermitted does.
			if (userRolesArray == null) {
				ServiceDeskUtil.getInstance().setRolesInSession(request);
				userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
			}
			String utype = (String) request.getSession().getAttribute("userType");
			// Read from request attributes rather than parameters, so an earlier step in handling
			// this request must set it.
			String tabName = (String) request.getAttribute("tabName");
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);

			// Requesters are checked against a deny list of tab labels, and other user types
			// against per-tab role rules. Any exception thrown inside the try, such as a missing
			// bundle key or a null userType, is caught below and the method answers false.
			if (utype.equals("Requester")) {
				if (userRolesArray != null && userRolesArray.contains("SCPSalesRep")) {
					// Sales reps may open any tab whose label is not among these eleven bundle
					// strings; a listed tab is refused outright, with no role check.
					if (!tabName.equals(bnd.getString("sdp.header.support")) && !tabName.equals(bnd.getString("sdp.header.reports")) && !tabName.equals(bnd.getString("sdp.header.admin")) && !tabName.equals(bnd.getString("sdp.header.inventory")) && !tabName.equals(bnd.getString("sdp.header.purchase")) && !tabName.equals(bnd.getString("sdp.header.contracts")) && !tabName.equals(bnd.getString("sdp.header.solutions")) && !tabName.equals(bnd.getString("sdp.header.accounts")) && !tabName.equals(bnd.getString("sdp.header.dashboards")) && !tabName.equals(bnd.getString("scp.header.timesheets")) && !tabName.equals(bnd.getString("sdp.header.requester"))) {
						return true;
					}
					// The message goes to standard output; the caller only sees the false return
					// value.
					System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");// NO i18N
					return false;
				} else {
					// When the SelfServicePortal module is disabled, a requester who is not a
					// sales rep is refused every tab.
					if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal")) {
						// Same eleven-label list; reports and solutions are then reopened by role.
						// Example: the solutions label with ViewSolutions in the roles fails this
						// test and the reports test, then passes the solutions test and returns
						// true.
						if (!tabName.equals(bnd.getString("sdp.header.support")) && !tabName.equals(bnd.getString("sdp.header.reports")) && !tabName.equals(bnd.getString("sdp.header.admin")) && !tabName.equals(bnd.getString("sdp.header.inventory")) && !tabName.equals(bnd.getString("sdp.header.purchase")) && !tabName.equals(bnd.getString("sdp.header.contracts")) && !tabName.equals(bnd.getString("sdp.header.solutions")) && !tabName.equals(bnd.getString("sdp.header.accounts")) && !tabName.equals(bnd.getString("sdp.header.dashboards")) && !tabName.equals(bnd.getString("scp.header.timesheets")) && !tabName.equals(bnd.getString("sdp.header.requester"))) {
							return true;
						} else if (tabName.equals(bnd.getString("sdp.header.reports"))) {
							if (!userRolesArray.contains("ViewReports")) {
								System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");// NO i18N
								return false;
							} else {
								return true;
							}
						} else if (tabName.equals(bnd.getString("sdp.header.solutions"))) {
							if (!userRolesArray.contains("ViewSolutions")) {
								System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");// NO i18N
								return false;
							} else {
								return true;
							}
						}
						else {
							System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");// NO i18N
							return false;
						}
					} else {
						System.out.println("<h1>Your license does not allow you to view this page<h1><br><br> ");// NO i18N
						return false;
					}
				}
			} else {
				if (tabName.equals(bnd.getString("sdp.header.home")) && tabName.equals(bnd.getString("sdp.header.support"))) {
					return true;
				} else {
					// Each test below applies only when the tab matches its label. A tab with no
					// rule falls through to the last else and is allowed; for example, the home
					// label matches none of these tests and returns true.
					if (tabName.equals(bnd.getString("sdp.header.requests")) && !userRolesArray.contains("ViewRequests")) {
						System.out.println("2 You are not authorized to view this page");// NO i18N
						return false;
					} else {
						if (tabName.equals(bnd.getString("sdp.header.solutions")) && !userRolesArray.contains("ViewSolutions")) {
							System.out.println("3 You are not authorized to view this page");// NO i18N
							return false;
						} else {
							if ((tabName.equals(bnd.getString("sdp.header.accounts")) || tabName.equals(bnd.getString("sdp.header.contacts"))) && !userRolesArray.contains("ViewAccounts")) {
								System.out.println("4 You are not authorized to view this page");// NO i18N
								return false;
							} else {
								if (tabName.equals(bnd.getString("sdp.header.admin")) && (!userRolesArray.contains("SDAdmin"))) {
									System.out.println("7 You are not authorized to view this page");// NO i18N
									return false;
								} else {
									if (tabName.equals(bnd.getString("sdp.header.reports")) && !userRolesArray.contains("ViewReports")) {
										System.out.println("8 You are not authorized to view this page");// NO i18N
										return false;
									} else {
										// Contracts needs both the ViewServiceContract role and
										// the Contracts module, the same pair showTabsForUser
										// uses.
										if (tabName.equals(bnd.getString("sdp.header.contracts")) && (!userRolesArray.contains("ViewServiceContract") || !ServiceDeskUtil.getInstance().isModuleEnabled("Contracts"))) {//No i18N
											System.out.println("9 You are not authorized to view this page");// NO i18N
											return false;
										} else {
											// Dashboards needs ViewReports and the Dashboard
											// module; unlike showTabsForUser, this branch does not
											// check the user type.
											if (tabName.equals(bnd.getString("sdp.header.dashboards")) && (!userRolesArray.contains("ViewReports") || !ServiceDeskUtil.getInstance().isModuleEnabled("Dashboard"))) {//No i18N
												System.out.println("9 You are not authorized to view this page");// NO i18N
												return false;
											} else {
												if (tabName.equals(bnd.getString("sdp.header.products")) && (!userRolesArray.contains("ViewProducts") || !ServiceDeskUtil.getInstance().isModuleEnabled("Product"))) {//No i18N
													System.out.println("9 You are not authorized to view this page");// NO i18N
													return false;
												}
												else if(tabName.equals(bnd.getString("scp.header.timesheets"))){
													
													// This refusal returns false without printing a
													// message, unlike the branches above.
													if(!userRolesArray.contains("SDAdmin")){
														return false;
													}
													else{
														return true;
													}
												}
												else {
													return true;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every branch inside the try returns, so this line runs only after an exception has been
		// caught.
		return false;
	}

	// Non-global admins may only act on other, non-global-admin users of the department;
	// support reps and account managers additionally require the DepartmentAdmin role.
	public void changePWDPermissionCheck(Long userID, Long departmentID, HttpServletRequest request) throws Exception {
		// A global admin skips every check below and the method returns normally.
		Boolean isGlobalAdmin = ServiceDeskUtil.getInstance().chechForGlobalAdmin(request);
		if (!isGlobalAdmin) {
			HttpSession session = request.getSession();
			String loggedInUserType = (String) session.getAttribute("userType");
			Long loggedInUserId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			// Looks up the target user's type within the given department; a null result means
			// there is no DepartmentUser row for that user and department pair, and the request is
			// refused.
			Criteria crit = new Criteria(new Column("DepartmentUser", "USERID"), userID, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(new Column("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
			String userType = (String) DBUtilities.getInstance().getResultObject("DepartmentUser", crit, "USERTYPE");
			// Holds the logged-in user's roles and sub-roles in the given department; only the
			// DepartmentAdmin test below reads it.
			Vector roleVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(loggedInUserId, departmentID);
			if (userType == null) {
				throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page");
			}
			if (loggedInUserId.equals(userID) || ServiceDeskUtil.getInstance().chechForGlobalAdmin(userID)) {
				throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page");
			}
			// The logged-in user's type must equal "Technician" exactly; a null type is refused as
			// well.
			if (!"Technician".equals(loggedInUserType)) {
				throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page");
			}
			// Target users of any other type pass once the earlier checks have passed.
			if ("SupportRep".equals(userType) || "AccountManager".equals(userType)) {
				if (!roleVector.contains("DepartmentAdmin")) {
					throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page");
				}
			}
		}

	}
}
