/*
 * Puts account, site and permission checks in front of an inherited request-operation API before
 * handing the call on. Every call first logs in with the username and password parameters, and a
 * failed login is answered with the XML failure output. The Responded operation is served entirely
 * here: it confirms the work order is visible to the user through a site mapping, then updates its
 * response time. AddRequest and UpdateRequest parameters are validated, AddRequest also checks
 * role and technician site permission, and anything that passes goes to the parent doPost. Replies
 * are ordered key maps rendered to XML through APIUtil.
 */
package com.adventnet.mspdesk.servlet.workorder;

import com.adventnet.authentication.PAM;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.servlet.util.MSPRequestOperationUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.servlet.workorder.RequestOperationServlet;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPRequestOperationServlet extends RequestOperationServlet {

	private static final Logger LOGGER = Logger.getLogger(MSPRequestOperationServlet.class.getName());

	/**
	 * Status value and map keys shared by every failure reply built in this class.
	 */
	private static final String FAILURE = "Failure";
	private static final String OPERATIONSTATUS = "OPERATIONSTATUS";
	private static final String MESSAGE = "MESSAGE";

	public void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws ServletException, java.io.IOException {
		try {
			LOGGER.log(Level.INFO,"In MSPRequestOperationServlet doGet()");
			// GET goes through doPost, so the same login and checks apply to both methods.
			doPost(request, response);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,  "Exception occurred.", e);
		}
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Keeps keys in insertion order for the reply map.
		LinkedHashMap hashOutput = new LinkedHashMap();
		try {
			String commandStr = request.getParameter("operation");
			String userName = request.getParameter("username");
			String password = request.getParameter("password");

			try {
				// On any login exception, the root cause is analysed into hashOutput and written
				// as the reply, and nothing else runs.
				PAM.login(userName, password, "AdventNetServiceDesk", request);
			} catch (Exception ex) {
				ex.printStackTrace();
				APIUtil.getInstance().analyzeLoginFailureRootCause(request,
						hashOutput);
				APIUtil.getInstance().generateXMLOutput(request, response,
						hashOutput);
				return;
			}

			Long userID = HdServiceDeskUtil.getInstance().getUserId();

			String uType = HdServiceDeskUtil.getInstance().getUserType();
			Long mspSiteId = null;

			AccountUtil accountUtil = AccountUtil.getInstance();
			ServiceDeskUtil sd = ServiceDeskUtil.getInstance();

			// Responded is matched ignoring case and always returns from this branch, so it never
			// reaches checkRequestForMSP or the parent servlet.
			if ("Responded".equalsIgnoreCase(commandStr)) {
				try {
					Long workorderId = null;
					try {
						// A missing or non-numeric workOrderID makes new Long throw, giving an
						// "Invalid workorderId" failure that echoes the raw parameter.
						workorderId = new Long(request
								.getParameter("workOrderID"));
					} catch (Exception e) {
						hashOutput.put(OPERATIONSTATUS, FAILURE);
						hashOutput.put(MESSAGE, "Invalid workorderId: "
								+ request.getParameter("workOrderID"));
						APIUtil.getInstance().generateXMLOutput(request,
								response, hashOutput);
						return;
					}
					// The work order is accessible only if its site is mapped to the user
					SelectQuery query = new SelectQueryImpl(Table
							.getTable("WorkOrder"));
					query.addJoin(new Join("WorkOrder", "UserSiteMapping",
							new String[] { "SITEID" },
							new String[] { "SITEID" }, Join.INNER_JOIN));
					Criteria criteria = new Criteria(Column.getColumn(
							"WorkOrder", "WORKORDERID"), workorderId,
							QueryConstants.EQUAL);
					criteria = criteria.and(new Criteria(Column.getColumn(
							"UserSiteMapping", "USERID"), userID,
							QueryConstants.EQUAL));
					query.setCriteria(criteria);
					query.addSelectColumn(Column.getColumn("UserSiteMapping",
							"*"));
					query.addSelectColumn(Column.getColumn("WorkOrder", "*"));
					DataObject dObj = DataAccessUtil.getInstance().get(query);
					// An empty result covers both a work order that does not exist and one whose
					// site the user is not mapped to; both get the same privilege message.
					if (dObj.isEmpty()) {
						hashOutput.put(OPERATIONSTATUS, FAILURE);
						hashOutput
								.put(MESSAGE,
										"User does not have privilege to access this workorder");
						APIUtil.getInstance().generateXMLOutput(request,
								response, hashOutput);
						return;
					}
					WorkOrderUtil.getInstance().updateWOResponseTime(
							workorderId);
					hashOutput.put(OPERATIONSTATUS, "Success");
					hashOutput.put(MESSAGE, "Updated response time for the request");
					APIUtil.getInstance().generateXMLOutput(request, response,
							hashOutput);
				} catch (Exception e) {
					hashOutput.put(OPERATIONSTATUS, FAILURE);
					hashOutput.put(MESSAGE,
							"Exception updating responded status of request: "
									+ e.getMessage());
					APIUtil.getInstance().generateXMLOutput(request, response,
							hashOutput);
				}
				return;
			}
			// Request parameters are copied into Properties here, and the AddRequest branch reads
			// its account and site names from them.
			Properties requestProp = MSPRequestOperationUtil.getInstance()
					.setRequestDetailsinProperty(request);
			// A non-null map is a ready failure reply from the MSP checks and is sent in place of
			// the operation.
			LinkedHashMap lMap = checkRequestForMSP(request);
			if (lMap != null) {
				try {
					APIUtil.getInstance().generateXMLOutput(request, response,
							lMap);
					return;
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception occurred.", ex);
				}
			}
			if ("AddRequest".equalsIgnoreCase(commandStr)) {
				// Creating a request needs the CreateRequests role for every user type, while the
				// site permission check applies only to technicians.
				if (!ServiceDeskUtil.getInstance().isUserContainsRole(
						"CreateRequests")) {
					hashOutput.put(OPERATIONSTATUS, FAILURE);
					hashOutput.put(MESSAGE,
							"User does not have permission to create request");
					APIUtil.getInstance().generateXMLOutput(request, response,
							hashOutput);
					return;
				}
				try {
					if (uType.equals("Technician")) {
						// Resolves the site from the account and site names; an exception here is
						// reported as an invalid account or site name.
						mspSiteId = accountUtil.getSiteId(
								(String) requestProp.get("account"),
								(String) requestProp.get("site"));
						// Technicians are further limited to sites they are permitted for under
						// "Request".
						if (!sd.isUserPermittedForSite(mspSiteId + "",
								"Request")) {
							hashOutput.put(OPERATIONSTATUS, FAILURE);
							hashOutput
									.put(MESSAGE,
											"User does not have sufficient privilige to create a request for this site");
							APIUtil.getInstance().generateXMLOutput(request,
									response, hashOutput);
							return;
						}
					}
				} catch (Exception ex) {
					hashOutput.put(OPERATIONSTATUS, FAILURE);
					hashOutput.put(MESSAGE,
							"Invalid account name or site name specified");
					APIUtil.getInstance().generateXMLOutput(request, response,
							hashOutput);
					return;
				}
			}

			// Only requests that passed every check above reach the parent servlet, which runs the
			// operation itself.
			super.doPost(request, response);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred.", e);
		}
	}

	/**
	 * Returns null when the request may proceed, or a map holding a single failure reason. Only
	 * AddRequest and UpdateRequest, matched exactly, are checked. The checks run in order:
	 * account, site, requester, account existence, then site in account. The first one that fails
	 * sets the message; for example, a blank site with a missing requester reports only the site.
	 */
	private LinkedHashMap checkRequestForMSP(HttpServletRequest request)
			throws Exception {
		String commandStr = request.getParameter("operation");
		LinkedHashMap outMap = new LinkedHashMap();
		if ("AddRequest".equals(commandStr)
				|| "UpdateRequest".equals(commandStr)) {
			String accountName = request.getParameter("account");
			String siteName = request.getParameter("site");
			String requester = request.getParameter("requester");
			String STRING_EMPTY = "";
			AccountUtil accountUtil = AccountUtil.getInstance();
			Long accountId = null;
			// trim makes values that are only whitespace count as empty.
			if (accountName == null || accountName.trim().equals(STRING_EMPTY)) {
				outMap.put(OPERATIONSTATUS, FAILURE);
				outMap.put(MESSAGE, "Account name cannot be empty");
				return outMap;
			}
			if (siteName == null || siteName.trim().equals(STRING_EMPTY)) {
				outMap.put(OPERATIONSTATUS, FAILURE);
				outMap.put(MESSAGE, "Site name cannot be empty");
				return outMap;
			}
			if (requester == null || requester.trim().equals(STRING_EMPTY)) {
				outMap.put(OPERATIONSTATUS, FAILURE);
				outMap.put(MESSAGE, "Requester name cannot be empty");

				return outMap;
			}
			accountId = accountUtil.getMSPAccountId(accountName);

			if (accountId == null) {
				outMap.put(OPERATIONSTATUS, FAILURE);
				outMap.put(MESSAGE, "The account " + accountName
						+ " does not exist");

				return outMap;
			}
			if (accountUtil.getSiteId(accountName, siteName) == null) {
				outMap.put(OPERATIONSTATUS, FAILURE);
				outMap.put(MESSAGE, "The site " + siteName
						+ " does not belong to the account " + accountName);

				return outMap;
			}

		}
		return null;
	}
}
