/*
 * Handles two plain-text operations that look up an account's customer id on the DC server:
 * getdccusid for an account given by name or id, and getFirstCustomerID for a given account or the
 * user's first one. Both check that DC is reachable first, and both reach it through
 * getDCCustomerID, which calls the DC plugin servlet over HTTP and reads the id from its XML
 * reply. Replies are written straight to the response and execute returns null, so Struts forwards
 * nowhere.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;

import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DCMSPAction extends Action
{ 
	private static Logger logger = Logger.getLogger(DCMSPAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception 
	{
		String operation = request.getParameter("operation");
		// Evaluated once before dispatch, so the connection is tested even when operation matches
		// neither branch.
		boolean isDCRunning = DCUtil.getInstance().testDCConnection();
		if(operation!=null && operation.equalsIgnoreCase("getdccusid")){
			String accountName = request.getParameter("accountName");
			if(!isDCRunning){
				PrintWriter out = response.getWriter();
				// A DC-down reply carries no dccustomerid: prefix, which lets the caller tell it
				// apart from an id.
				out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tech.enable_dc_login.dc_stopped"));
				out.close();
				return null;
			}
			if(accountName == null){
				String accountID = request.getParameter("accountID");
				// Falls back to accountID when accountName is absent; if both are missing,
				// Long.parseLong(null) throws NumberFormatException out of execute.
				accountName = MSPFactory.getAccountUtil().getAccountName(Long.parseLong(accountID));
			}
			String dcCustomerID = getDCCustomerID(request,accountName);
			if (dcCustomerID != null) {
				PrintWriter out = response.getWriter();
				out.print("dccustomerid:" + dcCustomerID);
				out.close();
			}
			else{
				PrintWriter out = response.getWriter();
				// No id found, an incompatible DC, and a failed lookup all end up as
				// dccustomerid:-1.
				out.print("dccustomerid:-1");
				out.close();
			}
		}else if(operation!=null && operation.equalsIgnoreCase("getFirstCustomerID")){
			if(!isDCRunning){
				PrintWriter out = response.getWriter();
				out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tech.enable_dc_login.dc_stopped"));
				out.close();
				return null;
			}
			String oldAccountId = request.getParameter("accountID");
			// A missing or "0" accountID means no account was chosen, so the first key the user's
			// account map yields is used; with no accounts oldAccountId stays null and the
			// not-synced message is sent.
			if (oldAccountId == null || oldAccountId.equals("0")){
				Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
				Iterator accountIter = accountsMap.keySet().iterator();
				if (accountIter.hasNext()) {
					oldAccountId = (Long)accountIter.next()+"";
				}
			}
			String dcCustomerID = null;
			if (oldAccountId != null) {
				String accountName = MSPFactory.getAccountUtil().getAccountName(Long.parseLong(oldAccountId));
				dcCustomerID = getDCCustomerID(request,accountName);
			}
			// Unlike getdccusid, a "-1" id here is treated as not synced rather than returned.
			if (dcCustomerID != null && !dcCustomerID.equalsIgnoreCase("-1")) {
				PrintWriter out = response.getWriter();
				out.print("dccustomerid:" + dcCustomerID);
				out.close();
			}
			else{
				PrintWriter out = response.getWriter();
				out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.dc.dcmenu.account_not_sync_in_dc"));
				out.close();
			}
		}
		return null;
	}
	/**
	 * Returns null when DC is not compatible or when any step throws (logged at WARNING);
	 * otherwise the customerId attribute of the last CustomerInfo element in the reply, or null if
	 * there is none.
	 */
	private String getDCCustomerID (HttpServletRequest request, String accountName) {
		String customerId = null;
		try{
			if (!DCCommonUtil.getInstance().isCompatable()) {
				return customerId;
			}	
			String servletUrl = DCCommonUtil.getInstance().getDCPluginServletURL();  
			request.getSession().getId();
			String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
			// The request URL carries action=getCustomerID, the account name as customerName and
			// the stored DesktopCentral app API key.
			servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "action", "getCustomerID");
			servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "customerName", accountName);
			servletUrl = DCCommonUtil.getInstance().addRequestParameter(servletUrl, "apiKey", apiKey);
			URL conn_url = new URL(servletUrl);
			String contentType="text/xml; charset=\"UTF-8\"";
			URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url,contentType,true,true,true);
			Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
			if(doc!=null){
				Element root = doc.getDocumentElement();
				NodeList list = root.getElementsByTagName("CustomerInfo");
				// Each CustomerInfo overwrites customerId, so with two matches the later one wins.
				for (int i = 0; i < list.getLength();i++) {
					Node node = list.item(i);
					NamedNodeMap map = node.getAttributes();
					Node customerIdNode = map.getNamedItem("customerId");
					customerId = customerIdNode.getNodeValue();
				}
			}
			return customerId;
		}
		catch (Exception e) {
			logger.log(Level.WARNING, "getDCCustomerID() Exception : ", e);
		}
		return customerId;
	}
}
