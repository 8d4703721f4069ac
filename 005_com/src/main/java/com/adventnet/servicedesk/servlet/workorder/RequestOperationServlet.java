/*
 * Exposes request (work order) operations over HTTP. Each call logs in with the username and
 * password parameters through PAM, dispatches on the operation parameter, checks the caller's
 * roles for that operation, and then either builds a key-value result or hands the request and
 * response to a RequestHandler. Results are collected in a LinkedHashMap and written back by
 * APIUtil.generateXMLOutput. GET requests follow the same path as POST. The session opened by the
 * login is closed by PAM.logout once dispatch returns without an exception.
 */
package com.adventnet.servicedesk.servlet.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PAM;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestOperationServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(RequestOperationServlet.class.getName());
	/**
	 * Created once per servlet instance and shared by every call that instance serves.
	 */
	RequestHandler handleReq = new RequestHandler();

	public static final String STRING_CREATE_REQUEST = "CreateRequests";
	public static final String STRING_MODIFY_REQUEST = "ModifyRequests";

	/**
	 * Keys and values of the result map: OPERATIONSTATUS holds Success or Failure, and MESSAGE
	 * holds a readable reason.
	 */
	public static final String STRING_OPERATIONSTATUS = "OPERATIONSTATUS";
	public static final String STRING_SUCCESS = "Success";
	public static final String STRING_FAILURE = "Failure";
	public static final String STRING_MESSAGE = "MESSAGE";

	/**
	 * Parameter names that must be non-empty before the update, delete, notes, close, details or
	 * work-log handlers are called.
	 */
	public static final String STRING_WORKORDERID = "workOrderID";
	public static final String STRING_REQUEST_CHARGE_ID = "requestChargeID";

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			logger.log(Level.INFO, "In RequestOperationServlet doGet()");
			// Exceptions from doPost are only logged here, so the caller gets no error status from
			// this wrapper.
			this.doPost(request, response);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred.", e);
		}
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Insertion order is kept, so the XML output lists entries in the order they were put.
		LinkedHashMap hashOutput = new LinkedHashMap();
		Boolean isServletAPIEnabled = false;

		try {
			logger.log(Level.FINE, "In RequestOperationServlet doPost() only for login name");
			// Both the local flag and the RequestOperationUtil setting must be true for any
			// operation to run. Otherwise the reply is Failure with "Unsupported Operation" and no
			// login is attempted.
			if (isServletAPIEnabled && RequestOperationUtil.getInstance().isServletAPIEnabled()) {
				String commandStr = request.getParameter("operation");
				String userName = request.getParameter("username");
				String password = request.getParameter("password");
				Long sessionId = null;
				try {
					// The login sets up the user credential that the role checks and
					// getUserCredential below rely on. If it fails, APIUtil fills the map with the
					// cause and the reply is sent at once, with no session to log out.
					PAM.login(userName, password, "AdventNetServiceDesk", request);
				} catch (Exception ex) {
					ex.printStackTrace();
					APIUtil.getInstance().analyzeLoginFailureRootCause(request, hashOutput);
					APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
					return;
				}
				logger.log(Level.FINE, "In RequestOperationServlet doPost() check isuser conrtains role is {0}", ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS"));
				logger.log(Level.FINE, "In RequestOperationServlet and ctredential is  {0}", AuthUtil.getUserCredential());
				HdServiceDeskUtil.getInstance().getUserId();
				// A missing operation parameter gives "operation command cannot be empty", and an
				// unknown one gives "Please specify a valid operation". Names are compared
				// ignoring case, so "addrequest" matches AddRequest.
				if (commandStr != null) {
					if (commandStr.equalsIgnoreCase("AddRequest")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_CREATE_REQUEST)) {
							Properties requestProp = RequestOperationUtil.getInstance().setRequestDetailsinProperty(request);
							WorkOrderForm wof = new WorkOrderForm();
							// The map returned here replaces hashOutput, so any entries it holds
							// are kept and the status entries below are added after them.
							hashOutput = RequestOperationUtil.getInstance().setPropertyDetailsToForm(requestProp, wof, true);
							// Creation takes two steps: a DataObject is built from the form, then
							// handleAddRequestDO adds it. A null result means the request was not
							// created.
							DataObject requestDO = handleReq.handleCreateRequestDO(wof);
							requestDO = handleReq.handleAddRequestDO(request, wof, requestDO);
							if (requestDO != null) {
								Object woId = requestDO.getFirstValue("WorkOrder", "WORKORDERID");
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_SUCCESS);
								hashOutput.put("WORKORDERID", woId);
								hashOutput.put(STRING_MESSAGE, "Request created successfully with WorkOrderID : " + woId);
								Long ownerID = (Long) requestDO.getFirstValue("WorkOrderStates", "OWNERID");
								Long duebytime = (Long) requestDO.getFirstValue("WorkOrder", "DUEBYTIME");
								// The leave check runs only when there is an owner and a due time
								// other than -1. A request whose DUEBYTIME is -1 gets no warning
								// even if its owner is on leave.
								if(ownerID != null && duebytime != null && duebytime!= -1 && WorkOrderUtil.getInstance().isTechOnLeave(ownerID,duebytime)){
									hashOutput.put("WARNING", "Technician is unavailable to work on ReqId: "+woId);
								}
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "Request cannot be created");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to create request");
						}
					} else if (commandStr.equalsIgnoreCase("UpdateRequest")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_MODIFY_REQUEST)) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								// This handler, like the others below that take the response,
								// receives it directly. On these paths hashOutput gets no entries
								// before generateXMLOutput is called.
								handleReq.handleRequestUpdate(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to modify request");
						}
					} else if (commandStr.equalsIgnoreCase("DeleteRequest")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole("DeleteRequests")) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								handleReq.handleRequestDelete(request, response);

							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to delete request");
						}
					} else if (commandStr.equalsIgnoreCase("AddNotes")) {
						// Adding notes accepts either the create role or the modify role.
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_CREATE_REQUEST) || ServiceDeskUtil.getInstance().isUserContainsRole(STRING_MODIFY_REQUEST)) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								handleReq.handleRequestNotesAddition(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to modify request");
						}
					} else if (commandStr.equalsIgnoreCase("CloseRequest")) {
						logger.log(Level.INFO, "In RequestOperationServlet CloseRequest()");
						// Closing needs both the modify role and the closing role, while the other
						// operations need only one of their listed roles.
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_MODIFY_REQUEST) && ServiceDeskUtil.getInstance().isUserContainsRole("ClosingRequest")) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								handleReq.handleRequestClose(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to modify/close the request");
						}
					} else if (commandStr.equalsIgnoreCase("GetRequestDetails")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_CREATE_REQUEST) || ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								handleReq.handleGetRequestDetails(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to view request");
						}
					} else if (commandStr.equalsIgnoreCase("AddWorkLog")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_MODIFY_REQUEST)) {
							if (request.getParameter(STRING_WORKORDERID) != null && !request.getParameter(STRING_WORKORDERID).equals("")) {
								handleReq.handleAddWorkLog(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "workOrderID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to add worklog");
						}
					} else if (commandStr.equalsIgnoreCase("DeleteWorkLog")) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole(STRING_MODIFY_REQUEST)) {
							// Deleting a work log is keyed by requestChargeID, not by workOrderID.
							if (request.getParameter(STRING_REQUEST_CHARGE_ID) != null && !request.getParameter(STRING_REQUEST_CHARGE_ID).equals("")) {
								handleReq.handleDeleteWorkLog(request, response);
							} else {
								hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
								hashOutput.put(STRING_MESSAGE, "requestChargeID cannot be empty");
							}
						} else {
							hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
							hashOutput.put(STRING_MESSAGE, "User does not have permission to delete worklog");
						}
					} else if (commandStr.equalsIgnoreCase("HandShake_Request")) {
						hashOutput.put(STRING_OPERATIONSTATUS, STRING_SUCCESS);
						hashOutput.put("HandShake", "Success");
					} else {
						hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
						hashOutput.put(STRING_MESSAGE, "Please specify a valid operation");
					}
				} else {
					hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
					hashOutput.put(STRING_MESSAGE, "operation command cannot be empty");
				}
				// Logout uses the session id from the credential created by the login. It is
				// reached after every dispatch branch that completes without an exception.
				Credential c = AuthUtil.getUserCredential();
				sessionId = c.getSessionId();
				PAM.logout(sessionId);
			} else {
				hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
				hashOutput.put(STRING_MESSAGE, "Unsupported Operation");
			}
			// Failures while writing the reply are logged here and do not reach the outer catch,
			// so the reply is not written a second time.
			try {
				APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception occurred.", ex);
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred.", e);
			// Any exception from the role checks, the dispatch or the logout ends here. The reply
			// becomes Failure with the exception message appended, overwriting any status and
			// message already set.
			hashOutput.put(STRING_OPERATIONSTATUS, STRING_FAILURE);
			hashOutput.put(STRING_MESSAGE, "Error in performin the operation " + e.getMessage());
			try {
				APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception occurred.", ex);
			}
		}
	}
}
