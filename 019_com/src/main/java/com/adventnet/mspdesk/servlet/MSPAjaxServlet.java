package com.adventnet.mspdesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.TopUpPlanUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The MSP edition's billing calls of its pages (/servlet/MSPAjaxServlet?action=…), which the support
 * center's SCPAjaxServlet extends: a contract topped up with a top-up plan (the contract's top-up
 * page: performTopUpAction, answered as JSON with ERRORMSG and SUCCESSMSG) and a tax type added
 * (the contract's tax dialog: saveTaxType, answered "success#id", "duplicate" or "failure").
 */
public class MSPAjaxServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(MSPAjaxServlet.class.getName());

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		String action = request.getParameter("action");
		try {
			if ("performTopUpAction".equals(action)) {
				response.setContentType("application/json");
				print(response, TopUpPlanUtil.getInstance().performTopUpAction(request.getParameter("contractId"), request.getParameter("topUpPlanId")).toString());
			} else if ("saveTaxType".equals(action)) {
				String taxName = request.getParameter("taxName");
				String answer = "failure";
				try {
					if (DBUtilities.getInstance().getResultObject("TaxType", new Criteria(Column.getColumn("TaxType", "TAXNAME"), taxName, QueryConstants.EQUAL, false), "TAXID") != null) {
						answer = "duplicate";
					} else {
						answer = "success#" + MSPBillingUtil.getInstance().saveTaxType(taxName, Double.valueOf(request.getParameter("taxRate")));
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "The tax type could not be added", e);
				}
				print(response, answer);
			} else {
				printUnauthorizedHTTPAccess(request, response);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in MSPAjaxServlet, action " + action, e);
		}
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		doGet(request, response);
	}

	/** The value of a parameter of the query string (name=value&…), decoded; null when it is not there. */
	protected String getFromParam(String query, String name) throws Exception {
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && name.equals(pair.substring(0, eq))) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	/** Answers a call that names no action of the servlet, or comes by a method the action refuses. */
	protected void printUnauthorizedHTTPAccess(HttpServletRequest request, HttpServletResponse response) throws IOException {
		logger.log(Level.WARNING, "Unauthorized access to {0} by {1}", new Object[] { request.getRequestURI(), request.getMethod() });
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
	}

	private void print(HttpServletResponse response, String text) throws IOException {
		PrintWriter out = response.getWriter();
		out.print(text);
		out.close();
	}
}
