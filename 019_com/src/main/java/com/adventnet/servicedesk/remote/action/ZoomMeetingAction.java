/*
 * Starts an instant Zoom meeting from a work order request and mails the join details to a target
 * address. The action reads OAuth credentials and invitation templates from ZoomIntegration
 * parameter rows. If the stored expiry time has passed, it first refreshes the access token and
 * saves the new tokens. It then posts a meeting-creation request to the Zoom API, mails the
 * invitation through sendInvitation and records the meeting id in the work order history. Once
 * targetEmail is present, every outcome is written as a JSON object with status and message, and
 * null is returned so no forward is followed.
 */
package com.adventnet.servicedesk.remote.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
import com.calvodex.servicedesk.mailutils.OutgoingMailBuilder;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Struts action whose execute writes its reply straight to the response writer. It uses mapping
 * forwards only for the disabled-feature and missing-email cases.
 */
public class ZoomMeetingAction extends Action {

	private static Logger logger = Logger.getLogger(ZoomMeetingAction.class.getName());

	public ZoomMeetingAction() {
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		logger.log(Level.INFO, "Inside ZoomMeetingAction. Form passed : {0}", form);

		ServiceDeskUtil serviceDeskUtil = ServiceDeskUtil.getInstance();
		// Checked first, so a disabled integration gets the AuthError forward without touching the
		// database or the response writer.
		if(!FeatureConfigurator.IS_ZOOM_VISIBLE_IN_UI)
		{
			logger.log(Level.WARNING, "Zoom meeting is not enabled now");
			return mapping.findForward("AuthError");
		}
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		logger.log(Level.FINE, "customer_email="+request.getParameter("targetEmail"));

		SDResourceBundle bnd = new SDResourceBundle(request);

		// A request without targetEmail is treated as a page load and gets the zoommeeting
		// forward; only requests carrying it get a JSON reply.
		if (request.getParameter("targetEmail") == null) {
			logger.log(Level.INFO, "Target email is not available");
			return mapping.findForward("zoommeeting");
		}
		
		JSONObject respValue = new JSONObject();
		// Encoding and content type are set before getWriter because the servlet writer's charset
		// is fixed when it is obtained.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		
		try {
			// Loads all ZoomIntegration rows once; each setting below is a separate row keyed by
			// PARAMETER with its value in PARAMVALUE, and this same DataObject is written back
			// after a token refresh.
			DataObject dObject = DataAccessUtil.getInstance().get("ZoomIntegration", (Criteria) null);
			Row access_token_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "access_token", QueryConstants.LIKE));
			
			// A missing or empty token means the integration was never authorised; admins are told
			// to configure it, and other users are told to contact an admin.
			if ((access_token_row.get("PARAMVALUE") == null) || (access_token_row.get("PARAMVALUE").equals(""))) {
				
				respValue.put("status", "failure");
				
				if (serviceDeskUtil.isUserContainsRole("SDAdmin")) {
					respValue.put("message", bnd.getString("sdp.msp.zoom.error.configurezoom"));
				} else {
					respValue.put("message", bnd.getString("sdp.msp.zoom.error.notconfiguredcontactadmin"));
				}
				
				out.print(respValue);
				out.close();
				return null;
			}

			Row refresh_token_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "refresh_token", QueryConstants.LIKE));
			Row client_id_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "client_id", QueryConstants.LIKE));
			Row client_secret_row = dObject.getRow("ZoomIntegration", new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "client_secret", QueryConstants.LIKE));
			Row expires_at_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "expires_at", QueryConstants.LIKE));
			Row signin_email_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "signin_email", QueryConstants.LIKE));
			Row invitation_subject_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "invitation_subject", QueryConstants.LIKE));
			Row invitation_description_row = dObject.getRow("ZoomIntegration",new Criteria(Column.getColumn("ZoomIntegration", "PARAMETER"), "invitation_description", QueryConstants.LIKE));
			
			
			// expires_at is held as epoch milliseconds in text; a missing or non-numeric value
			// throws and ends in the outer catch's generic message.
			long expires_at = Long.parseLong((String)expires_at_row.get("PARAMVALUE"));

			if (System.currentTimeMillis() > expires_at) {
				
				try {
					String PostUrl = "https://zoom.us/oauth/token";
					PostMethod post = new PostMethod(PostUrl);
					// Stored credentials are encrypted and are decrypted only for the outgoing
					// request.
					post.setParameter("refresh_token", serviceDeskUtil.getDecryptedText((String)refresh_token_row.get("PARAMVALUE")));
					post.setParameter("grant_type", "refresh_token");
					// The client id and secret are sent as HTTP Basic credentials, base64 of
					// "id:secret", on the token request.
					String token = serviceDeskUtil.getDecryptedText((String)client_id_row.get("PARAMVALUE"))+":"+serviceDeskUtil.getDecryptedText((String)client_secret_row.get("PARAMVALUE"));
					post.setRequestHeader(new Header("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes())));
					HttpClient httpclient = new HttpClient();
					String resp;
					try {
						httpclient.executeMethod(post);
						resp = post.getResponseBodyAsString();
					} finally {
						// Released in finally so the connection is freed even when the call or
						// body read throws.
						post.releaseConnection();
					}
					JSONObject responseJSON = new JSONObject(resp);
			
					// The token endpoint reports failure through an error field, whose code is
					// appended to the localized message.
					if (responseJSON.has("error")) {
						String error = responseJSON.getString("error");
						respValue.put("status", "failure");
						respValue.put("message", bnd.getString("sdp.msp.remote.error.RefreshingToken") + "" + error);
						out.print(respValue);
						out.close();
						return null;
					}
					
					// expires_in is in seconds, so 3600 becomes 3,600,000 ms added to the current
					// time, giving an expiry one hour from now.
					expires_at = (new Long(responseJSON.getInt("expires_in")) * 1000) + System.currentTimeMillis();
					access_token_row.set("PARAMVALUE",serviceDeskUtil.getEncryptedText(responseJSON.getString("access_token")));
					refresh_token_row.set("PARAMVALUE",serviceDeskUtil.getEncryptedText(responseJSON.getString("refresh_token")));
					expires_at_row.set("PARAMVALUE",expires_at);
					// All three rows are updated in the DataObject and persisted together by the
					// update call; the returned refresh token replaces the stored one.
					dObject.updateRow(access_token_row);
					dObject.updateRow(refresh_token_row);
					dObject.updateRow(expires_at_row);
					ResourcesUtil.getInstance().update(dObject);

					List tables = new ArrayList();
					tables.add("ZoomIntegration");
					// Marks the integration as active in the cache, tied to the ZoomIntegration
					// table.
					SDCacheUtil.addToCache("IS_ZOOM_INTEGRATED", Boolean.TRUE, tables);
				}catch(Exception e) {
					logger.log(Level.INFO, e.getMessage(), e);
					respValue.put("status", "failure");
					respValue.put("message", bnd.getString("sdp.msp.remote.exception.RefreshingToken"));
					out.print(respValue);
					out.close();
					return null;
				}					
			}
			
			try {
				String subject = request.getParameter("reqSubject");
				// A subject over 200 characters keeps its first 195 plus "...", so a 250-character
				// subject becomes 198 characters.
				if (subject.length() > 200) {
					subject = subject.substring(0, Math.min(subject.length(), 195)) + "...";
				}
				
				StringBuffer resp = new StringBuffer();
				// The meeting is created under the user named by the stored sign-in email, not
				// under the logged-in technician.
				HttpURLConnection connection = (HttpURLConnection)new URL("https://api.zoom.us/v2/users/"+serviceDeskUtil.getDecryptedText((String)signin_email_row.get("PARAMVALUE"))+"/meetings").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("User-Agent", "Zoom-api-Jwt-Request");
				connection.setRequestProperty("content-type", "application/json");
				// If a refresh ran above, access_token_row already holds the new encrypted token,
				// because set changed this same Row object.
				connection.setRequestProperty("Authorization","Bearer "+ serviceDeskUtil.getDecryptedText((String)access_token_row.get("PARAMVALUE")));
				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				// JSONObject.quote adds quotes and escapes the subject, so quotes or backslashes
				// in it cannot break the JSON body.
				writer.write("{\"topic\":"+JSONObject.quote(subject)+",\"type\":1,\"settings\":{\"host_video\": \"true\",\"participant_video\": \"true\"}}");
				writer.flush();
				writer.close();
				String output;
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					// Lines are joined without separators, which is harmless for a JSON body.
					while ((output = in.readLine()) != null) {
						resp.append(output);
					}
				} finally {
					// Closing and disconnecting in finally also covers an HTTP error status, where
					// getInputStream throws and control passes to the catch below.
					if (in != null) {
						in.close();
					}
					connection.disconnect();
				}
				
				JSONObject responseJSON = new JSONObject(resp.toString());
				
				// A body with an error field is reported with the localized creation-failure
				// prefix and the error text.
				if (responseJSON.has("error")) {
					String error = responseJSON.getString("error");
					respValue.put("status", "failure");
					respValue.put("message", bnd.getString("sdp.msp.remote.error.CreatingSession") + error);
					out.print(respValue);
					out.close();
					return null;
				}
				
				Long loggedUserID = serviceDeskUtil.getUserId();
				// start_url is the host link returned to the caller; join_url is used only inside
				// the invitation mail.
				String techURL = responseJSON.getString("start_url");
				// Fails early when the response carries no join URL
				responseJSON.getString("join_url");
				
				try {			
					String description = (String)invitation_description_row.get("PARAMVALUE");
					// Mail and history share one catch, so a mail failure skips the history entry
					// and returns the raw exception message.
					sendInvitation(request.getParameter("targetEmail"), (String)invitation_subject_row.get("PARAMVALUE"), description, responseJSON, loggedUserID);
					
					// woID must parse as a long; the HISTORYID of the new ZOOM_MEETING history row
					// links the meeting id stored just after it.
					Long historyID = (Long)WorkOrderUtil.getInstance().addWOHistory(loggedUserID, Long.parseLong(request.getParameter("woID")),"ZOOM_MEETING").getRow("WorkOrderHistory").get("HISTORYID");
					WorkOrderUtil.getInstance().addWOHistoryDiff(historyID, "ZOOM_MEETING_ID", String.valueOf(responseJSON.getInt("id")));
				}catch(Exception e) {
					logger.log(Level.INFO, e.getMessage(), e);
					respValue.put("status", "failure");
					respValue.put("message", e.getMessage());
					out.print(respValue);
					out.close();
					return null;
				}
				
				// On success the message field carries the host start URL rather than display
				// text.
				respValue.put("status", "success");
				respValue.put("message", techURL);
				out.print(respValue);
				out.close();
				return null;
			} catch (Exception e) {
				logger.log(Level.INFO, e.getMessage(), e);
				respValue.put("status", "failure");
				respValue.put("message", bnd.getString("sdp.msp.remote.exception.CreatingSession"));
				out.print(respValue);
				out.close();
				return null;
			}

		} catch (Exception e) {

			// Catches failures before the meeting call, such as missing parameter rows or a bad
			// expiry value, and reports a generic message.
			logger.log(Level.INFO, e.getMessage(), e);
			respValue.put("status", "failure");
			respValue.put("message", bnd.getString("sdp.msp.remote.exception.Exception"));
			out.print(respValue);
			out.close();
			return null;
		}

	}
	
	/**
	 * Fills the invitation template's $$...$$ placeholders from the meeting response and the
	 * sender's name and signature, then sends one mail to toAddress. getString and getInt throw if
	 * join_url, topic, id or password is absent, so no mail is sent in that case.
	 */
	private void sendInvitation(String toAddress, String title, String content, JSONObject responseJSON, Long loggedUserID) throws Exception{

		// String.replace swaps every occurrence, and a placeholder missing from the template
		// leaves the content unchanged.
		content = content.replace("$$join_url$$",responseJSON.getString("join_url"));
		content = content.replace("$$topic$$",responseJSON.getString("topic"));
		content = content.replace("$$meeting_id$$", String.valueOf(responseJSON.getInt("id")));
		content = content.replace("$$meeting_password$$",responseJSON.getString("password"));
		content = content.replace("$$sender$$", ServiceDeskUtil.getInstance().getUserName(loggedUserID));
		content = content.replace("$$email_signature$$", ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(ServiceDeskUtil.getUserSignature(loggedUserID.toString())));

		OutgoingMailBuilder mailBuilder = new OutgoingMailBuilder().setToAddress(toAddress).setTitle(title).setDescription(content);
		
		// Only HTML notifications get image attachments and the text/html content type; otherwise
		// the builder keeps its own content type.
		if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
			HashMap<String, String> inlineAttachments = null;
			// Each referenced cid name is mapped to an image file under the server root so the
			// mail client can show it inline; when neither is referenced, the map stays null.
			if(content.indexOf("cid:AnnounceIcn")>0 || content.indexOf("cid:SolnIcn")>0) {
				inlineAttachments = new HashMap<>();
				String rootPath = SDDataManager.getInstance().getRootDir();
				if(content.indexOf("cid:AnnounceIcn")>0) {
					inlineAttachments.put("AnnounceIcn", rootPath.concat("webapps/ROOT/images/search-annuncmnt-icn.png"));
				}
				if(content.indexOf("cid:SolnIcn")>0) {
					inlineAttachments.put("SolnIcn", rootPath.concat("webapps/ROOT/images/search-solutin-icn.png"));
				}
				logger.log(Level.FINE, "inlineAttachments:: {0}" ,inlineAttachments);
			}
			mailBuilder.setInlineAttachments(inlineAttachments).setContentType("text/html");
		}

		OutgoingMail mail = mailBuilder.build();
		
		// Sending is handed to the notification factory, and any exception it throws reaches the
		// caller's catch.
		NotificationFactory.getInstance().sendMail(mail);

	}


}
