/*
 * Serves the request module of the v1 API. It checks the request id in the path and turns the path
 * and HTTP method or named operation into one operation. It then checks the caller's role, runs
 * the operation through SDPAPIRequestUtil and builds a Success answer in XML or JSON. Any refusal
 * is thrown as an SDPAPIException carrying the message shown to the caller. The Details fields are
 * parsed before the path is checked, so malformed INPUT_DATA fails even when the operation itself
 * is invalid.
 */
package com.calvodex.servicedesk.sdpapi.request;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIConstants;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIJSONUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIXMLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The requests of the SDP API (v1): /sdpapi/request for ADD_REQUEST and GET_REQUESTS,
 * /sdpapi/request/&lt;id&gt; for GET_REQUEST, EDIT_REQUEST, CLOSE_REQUEST, DELETE_REQUEST,
 * PICKUP_REQUEST and ASSIGN_REQUEST, /sdpapi/request/&lt;id&gt;/notes for ADD_NOTE and GET_NOTES. A
 * call that names no operation is read from its HTTP method (GET, POST, PUT, DELETE). The input
 * is the Details element of INPUT_DATA; each operation needs the role its screen needs. The answer
 * is the operation's result with the request's fields.
 */
public class SDPAPIRequestExecutor extends SDPAPIModuleExecutor {

	/** The form of dates the v1 request fields take and the MSP API writes (e.g. 05 Mar 2024, 14:30:00). */
	public static final String DATE_FORMAT = "dd MMM yyyy, HH:mm:ss";

	public SDPAPIRequestExecutor(String operationName, Long technicianID) {
		super(operationName, technicianID);
	}

	@Override
	public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception {
		Properties props = getDetails((String) inputData, format);
		String requestId = urlTokenList.isEmpty() ? null : urlTokenList.get(0);
		// The id must be 1 to 18 digits, so the later Long.valueOf calls cannot overflow a long:
		// "42" passes, while "42a" or a 19-digit number is refused.
		if (requestId != null && !requestId.matches("\\d{1,18}")) {
			throw new SDPAPIException(INVALID_OPERATION);
		}
		// Only a second token can select the notes sub-resource, so notes operations always have a
		// request id.
		String sub = urlTokenList.size() > 1 ? urlTokenList.get(1) : null;
		String operation = getOperation(requestId, sub);
		SDPAPIRequestUtil util = SDPAPIRequestUtil.getInstance();
		switch (operation) {
		case "ADD_REQUEST":
			checkRole("CreateRequests");
			// The new request is read back so that the answer shows its stored fields rather than
			// the input.
			String newId = util.addRequest(httpRequest, props, operation).getProperty("WORKORDERID");
			return answer(operation, "Request added successfully", util.getRequestDetails(newId), format);
		case "GET_REQUESTS":
			checkRole("ViewRequests");
			ArrayList records = new ArrayList();
			for (Object details : util.getRequests(props)) {
				// Each record's capital-letter keys become lower case here, so the answer lists
				// fields such as workorderid.
				records.add(lowerCase((Map) details));
			}
			return answer(operation, "Requests fetched successfully", records, format);
		case "GET_REQUEST":
			checkRole("ViewRequests");
			return answer(operation, "Request details fetched successfully", util.getRequestDetails(requestId), format);
		case "EDIT_REQUEST":
			checkRole("ModifyRequests");
			util.updateRequest(requestId, props, operation);
			return answer(operation, "Request updated successfully", util.getRequestDetails(requestId), format);
		case "CLOSE_REQUEST":
			checkRole("CanCloseRequest");
			// Reading the request first refuses an id that does not exist or that the caller
			// cannot see, before WorkOrderUtil acts on it.
			util.getRequestDetails(requestId);
			if (!util.closeRequest(requestId, props)) {
				throw new SDPAPIException("Request is already closed");
			}
			return answer(operation, "Request closed successfully", util.getRequestDetails(requestId), format);
		case "DELETE_REQUEST":
			checkRole("DeleteRequests");
			util.getRequestDetails(requestId);
			util.deleteRequest(requestId, httpRequest);
			// A deleted request has no fields to return, so the answer holds only the result.
			return answer(operation, "Request deleted successfully", null, format);
		case "PICKUP_REQUEST":
		case "ASSIGN_REQUEST":
			checkRole("ModifyRequests");
			Properties assign = new Properties();
			// Pickup assigns the request to the calling technician by user name, while assign
			// takes the technician field from the input.
			String technician = "PICKUP_REQUEST".equals(operation) ? ServiceDeskUtil.getInstance().getUserName(technicianID) : props.getProperty("technician");
			if (technician == null || technician.trim().length() == 0) {
				throw new SDPAPIException("Mandatory parameter technician not specified");
			}
			assign.setProperty("technician", technician);
			util.updateRequest(requestId, assign, operation);
			return answer(operation, "Request assigned successfully", util.getRequestDetails(requestId), format);
		case "ADD_NOTE":
			checkRole("ModifyRequests");
			util.getRequestDetails(requestId);
			// The note is recorded with the calling technician as its author.
			Long noteId = util.addNote(requestId, props, technicianID);
			LinkedHashMap note = new LinkedHashMap();
			note.put("notesid", String.valueOf(noteId));
			return answer(operation, "Note added successfully", note, format);
		case "GET_NOTES":
			checkRole("ViewRequests");
			util.getRequestDetails(requestId);
			ArrayList notes = new ArrayList();
			// Private notes are included unless the caller is a Requester; the TreeMap keeps notes
			// ordered by their id keys.
			TreeMap all = util.getAllNotesDetails(requestId, !"Requester".equals(ServiceDeskUtil.getInstance().getUserType()));
			for (Iterator it = all.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Properties properties = (Properties) entry.getValue();
				LinkedHashMap mapped = new LinkedHashMap();
				mapped.put("notesid", String.valueOf(entry.getKey()));
				mapped.put("userid", properties.getProperty("NOTESUSERID"));
				mapped.put("username", properties.getProperty("USERNAME"));
				mapped.put("notesdate", properties.getProperty("NOTESDATE"));
				mapped.put("notestext", properties.getProperty("NOTESTEXT"));
				mapped.put("ispublic", properties.getProperty("ISPUBLIC"));
				notes.add(mapped);
			}
			return answer(operation, "Notes fetched successfully", notes, format);
		default:
			throw new SDPAPIException(INVALID_OPERATION);
		}
	}

	/** The operation named, or the one the HTTP method gives for the path (with or without a request id, or its notes). */
	private String getOperation(String requestId, String sub) throws SDPAPIException {
		// Any second path token other than "notes" (in any case) is refused outright.
		boolean notes = "notes".equalsIgnoreCase(sub);
		if (sub != null && !notes) {
			throw new SDPAPIException(INVALID_OPERATION);
		}
		// Locale.ENGLISH keeps upper-casing independent of the server locale, so "delete" always
		// becomes "DELETE".
		String operation = operationName == null ? "" : operationName.toUpperCase(Locale.ENGLISH);
		if (notes) {
			if ("POST".equals(operation)) {
				return "ADD_NOTE";
			}
			// On notes, POST gives ADD_NOTE and GET gives GET_NOTES; any other name passes through
			// and is checked by the switch in performOperation.
			return "GET".equals(operation) ? "GET_NOTES" : operation;
		}
		if (requestId == null) {
			if ("POST".equals(operation)) {
				return "ADD_REQUEST";
			}
			if ("GET".equals(operation)) {
				return "GET_REQUESTS";
			}
			// Without an id, only the two collection operations may be named; for example,
			// GET_REQUEST on /sdpapi/request is refused here.
			if (!"ADD_REQUEST".equals(operation) && !"GET_REQUESTS".equals(operation)) {
				throw new SDPAPIException(INVALID_OPERATION);
			}
			return operation;
		}
		// With an id, DELETE on /sdpapi/request/42 becomes DELETE_REQUEST, and named operations
		// such as CLOSE_REQUEST pass through. Unknown names are rejected by the default case of
		// performOperation.
		switch (operation) {
		case "GET":
			return "GET_REQUEST";
		case "PUT":
			return "EDIT_REQUEST";
		case "DELETE":
			return "DELETE_REQUEST";
		default:
			return operation;
		}
	}

	/** The calling technician (the user of the call's credential) must hold the role, or a role implying it. */
	private void checkRole(String role) throws Exception {
		// The check uses the current user of ServiceDeskUtil, not technicianID.
		if (!ServiceDeskUtil.getInstance().isUserContainsRole(role)) {
			throw new SDPAPIException("You are not permitted to perform this operation");
		}
	}

	/** The Details of INPUT_DATA (JSON when the format is json, else XML). */
	private Properties getDetails(String input, String format) throws Exception {
		// Calls without input, such as most GETs, get empty properties, so optional fields fall
		// back to their defaults.
		if (input == null || input.trim().length() == 0) {
			return new Properties();
		}
		if ("json".equals(format)) {
			return SDPAPIJSONUtil.getInstance().getElementAsProperties(input, SDPAPIConstants.DETAILS);
		}
		try {
			return SDPAPIXMLUtil.getInstance().getElementAsProperties(SDPAPIUtil.getInstance().getXMLDoc(input), SDPAPIConstants.DETAILS);
		} catch (org.xml.sax.SAXException e) {
			throw new SDPAPIException("Invalid input data: " + e.getMessage());
		}
	}

	/** The answer: Success, the message and the fields (a request's in lower case). */
	private String answer(String operation, String message, Object details, String format) throws Exception {
		// Lists are passed as they are, since GET_REQUESTS lower-cases each record itself; null
		// gives an answer with no details.
		Object fields = details instanceof Map ? lowerCase((Map) details) : details;
		if ("json".equals(format)) {
			return SDPAPIJSONUtil.getInstance().getOperationResponse(operation, "Success", message, fields);
		}
		return SDPAPIXMLUtil.getInstance().getOperationResponse(operation, "Success", message, fields);
	}

	/**
	 * Keys are lower-cased in their original order, so WORKORDERID becomes workorderid; keys that
	 * differ only in case collapse, with the last one winning.
	 */
	private static LinkedHashMap lowerCase(Map details) {
		LinkedHashMap out = new LinkedHashMap();
		for (Object o : details.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			out.put(String.valueOf(entry.getKey()).toLowerCase(Locale.ENGLISH), entry.getValue());
		}
		return out;
	}
}
