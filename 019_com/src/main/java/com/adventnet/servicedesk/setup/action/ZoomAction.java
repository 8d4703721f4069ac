/*
 * Serves the admin screen for the ZoomIntegration settings table, and does nothing unless
 * FeatureConfigurator.IS_ZOOM_VISIBLE_IN_UI is set. Each request loads every ZoomIntegration row
 * and picks out four by their PARAMETER value. The "save" action encrypts and stores the submitted
 * values, refreshes the redirect URI and answers "true" or "false". The "get_zoom_details" action
 * answers with the decrypted values, masked, as JSON text. Any other action forwards to the
 * settings page.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ZoomAction extends Action {
	private final Logger logger = Logger.getLogger(ZoomAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "Entering ZoomAction");
		// The feature check runs before any database access, so when it is off nothing is read and
		// the AuthError page is shown.
		if (!FeatureConfigurator.IS_ZOOM_VISIBLE_IN_UI) {
			logger.log(Level.WARNING, "User does not have license to use Zoho Assist feature");
			return mapping.findForward("AuthError");
		}
		// These attributes are set for every action, including the two that write their own
		// response.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		request.setAttribute("task", "Zoom");
		// Starts as "false", so a failure in either action makes the client get "false".
		String respValue = "false";
		String action = request.getParameter("action");

		// Passing a null Criteria loads the whole table once, and the four lookups below search
		// that in-memory DataObject.
		DataObject dObject = DataAccessUtil.getInstance().get("ZoomIntegration", (Criteria) null);
		Row client_id_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "client_id", QueryConstants.LIKE));
		Row client_secret_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "client_secret", QueryConstants.LIKE));
		Row redirect_uri_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "redirect_uri", QueryConstants.LIKE));
		Row signin_email_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "signin_email", QueryConstants.LIKE));

		if ("save".equals(action)) {
			logger.log(Level.INFO, "Inside save action.");
			try {
				// Only keys present in the items JSON are changed, so a missing key keeps its
				// stored value. A missing or malformed items string makes the constructor throw,
				// and the reply stays "false".
				String jsonString = request.getParameter("items");
				JSONObject json = new JSONObject(jsonString);

				if (json.has("client_id")) {
					client_id_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(json.getString("client_id")));
					dObject.updateRow(client_id_row);
				}
				if (json.has("client_secret")) {
					client_secret_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(json.getString("client_secret")));
					dObject.updateRow(client_secret_row);
				}
				if (json.has("signin_email")) {
					signin_email_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(json.getString("signin_email")));
					dObject.updateRow(signin_email_row);
				}

				String redirectUri = ServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/servlet/ZoomOAuth2Servlet";
				if (!redirectUri.equals((String) redirect_uri_row.get("PARAMVALUE"))) {
					redirect_uri_row.set("PARAMVALUE", redirectUri);
					dObject.updateRow(redirect_uri_row);
				}
				// Writes the changed DataObject back. If this throws, respValue is never set to
				// "true".
				ResourcesUtil.getInstance().update(dObject);
				respValue = "true";
			} catch (Exception e) {
				logger.log(Level.INFO, e.getMessage(), e);
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(respValue);
			out.close();
			// Returning null tells Struts the response is already complete, so no page is
			// forwarded.
			return null;
		}
		if ("get_zoom_details".equals(action)) {
			try {
				JSONObject json = new JSONObject();
				// Each value is decrypted and then masked, so the full client id, secret and email
				// never leave the server. If any step throws, the reply is the default "false".
				json.put("client_id", maskString(ServiceDeskUtil.getInstance().getDecryptedText(((String) client_id_row.get("PARAMVALUE")))));
				json.put("client_secret", maskString(ServiceDeskUtil.getInstance().getDecryptedText(((String) client_secret_row.get("PARAMVALUE")))));
				json.put("signin_email", maskString(ServiceDeskUtil.getInstance().getDecryptedText(((String) signin_email_row.get("PARAMVALUE")))));
				respValue = json.toString();
			} catch (Exception e) {
				logger.log(Level.INFO, e.getMessage(), e);
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(respValue);
			out.close();
			return mapping.findForward(null);
		}

		// A missing or unrecognised action renders the settings page.
		return mapping.findForward("success");
	}

	// Keeps the first fifth of the value and replaces every remaining character with 'x'.
	private String maskString(String value) {
		// Worked example: a 12-character value keeps 12/5 = 2 characters followed by 10 'x'. A
		// value shorter than 5 characters becomes all 'x'. (?s) makes '.' match line breaks too,
		// so every character is masked.
		return value.substring(0, value.length() / 5) + value.substring(value.length() / 5).replaceAll("(?s).", "x");
	}

}
