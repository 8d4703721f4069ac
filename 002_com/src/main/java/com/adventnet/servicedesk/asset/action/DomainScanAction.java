/*
 * Admin-only entry point for domain and network discovery. Depending on request parameters, it
 * stops a running scan, lists the organizational units of a stored domain, or starts a background
 * DomainScanner for selected OUs, a whole domain or a network. Each scan is keyed "DOMAIN_<id>" or
 * "NETWORK_<id>", and the key is handed to the discovery page; the stop branch reads such a key
 * back from KEY. checkDomainValidity and checkNetworkValidity load the stored record and throw a
 * ServiceDeskException with a named error code when it is unusable. execute turns those codes into
 * resource-bundle messages through AssetUtil.handleException.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.discovery.DomainScanner;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DomainScanAction extends Action{
	private static Logger logger = Logger.getLogger(DomainScanAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException, Exception {
		
		// Only users with the SDAdmin permission get past this point.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin"))
                	{
                    		return mapping.findForward("AuthError");
                	}
		
		// showOUPage is the default forward, used for the OU listing and after any caught error;
		// each branch that starts a scan switches to showDiscoveryPage.
		String forwardPath = "showOUPage" ;
        	final String domain = request.getParameter("domain");
		String scanType = request.getParameter("scanType");
        	try{
        		
        		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin")); 
			String stopScan = request.getParameter("stopScan");
	         	// Any non-null stopScan value stops the scan named by KEY. Returning null means no
	         	// forward is followed for this request.
	         	if (stopScan != null) {
			 	DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
			 	String key = request.getParameter("KEY");
			 	discoveryMonitorObject.stopDiscovery(key.trim());
				return null;
			 	}
	         	
			request.setAttribute ("scanType", scanType);
			String name = request.getParameter("name");
			request.setAttribute ("discovering", name);
			// scanType is compared case-insensitively, and any value other than "domain" is
			// treated as a network scan.
			if (scanType.equalsIgnoreCase("domain")) {
	         	   	String subScanType = request.getParameter("subScanType");
		        	// if subScanType is null, it has come to fetch the ous under the domain selected
				// and to list it in the page
				if (subScanType == null) {
					request.setAttribute("domainId", domain);
					// The returned properties carry the stored domain name, controller, login and
					// decoded password. The OUImporter is built from them with the fixed object
					// type "computer" and passed to the OU page.
					Properties domainInfoProp = checkDomainValidity(domain);
					String domainName = domainInfoProp.getProperty("domainName");
					String serverName = domainInfoProp.getProperty("serverName");
					String userName = domainInfoProp.getProperty("userName");
					String passWord = domainInfoProp.getProperty("passWord");
					String objectType = "computer";
					OUImporter ouImporter = new OUImporter(domainName, serverName, userName, passWord, objectType);
					request.setAttribute("OUIMPORTER", ouImporter);
		            	} else if (subScanType.equalsIgnoreCase("ou")) {
		            		String[] selectedOUs = request.getParameterValues("selectedOUs");
		            		request.setAttribute("domainId", domain);
		            		// Validation runs only for its exceptions; its result is ignored, and
		            		// it stops the scan from starting when the domain is unusable.
		            		checkDomainValidity(domain);
					final DomainScanner scanner = new DomainScanner(selectedOUs, subScanType, domain, null, "DOMAIN_"+domain);
					final HttpSession httpsession =request.getSession();
		            		// The scan runs on a new thread, so the request returns at once. The
		            		// session is held in a final local so the anonymous Runnable can use
		            		// it after the request has finished.
		            		new Thread(new Runnable(){
		                		public void run(){
		                    		scanner.startScan(httpsession);
		                		}
		            		}).start();
					String key = "DOMAIN_"+domain;
					request.setAttribute("KEY", key);
					forwardPath = "showDiscoveryPage";
				} else if (subScanType.equalsIgnoreCase("domain")) {
					request.setAttribute ("domainId", domain);
					checkDomainValidity(domain);
					String []domains = {domain};
					// A whole-domain scan passes the domain id as the only target and null for the
					// argument that the OU scan fills with the domain.
					final DomainScanner scanner = new DomainScanner(domains, subScanType, null, null, "DOMAIN_"+domain);
					final HttpSession httpsession =request.getSession();
		           		new Thread(new Runnable(){
		                		public void run(){
		                			scanner.startScan(httpsession);
		                		}
		           		}).start(); 
		           		String key = "DOMAIN_"+domain;
		           		request.setAttribute("KEY", key);
			    		forwardPath = "showDiscoveryPage";
				}
			} else {
				request.setAttribute("isNetworkScan", "true");
				String network = request.getParameter("network");
				String[] 		networks  = {network};
				// The network is validated before the thread starts, so a missing record or
				// missing login details produces an error message and no scan.
				checkNetworkValidity(network);
				final DomainScanner scanner = new DomainScanner(networks, scanType, null, null, "NETWORK_"+network);
				final HttpSession httpsession =request.getSession();
				new Thread(new Runnable(){
					public void run(){
		                		scanner.startScan(httpsession);
		            		}
		        	}).start();
		        	String key = "NETWORK_"+network;
		        	request.setAttribute("KEY", key);
		        	forwardPath = "showDiscoveryPage";
			}
			
			
        	} catch (ServiceDeskException sde) {
           		// Each known error-code name is mapped to a localized message for handleException.
           		// The text for ER_NO_DATA_EXISTS depends on whether a domain or a network scan was
           		// requested.
           		logger.log(Level.SEVERE, "Exception while Scanning Domain  : ", sde);
			Hashtable ht = new Hashtable();
			String errMsg_1 = null;
			if (scanType.equalsIgnoreCase("domain")) {
				errMsg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.noDomainMsg");
			} else {
				errMsg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nwAction.noLoginMsg");
			}
			ht.put("ER_NO_DATA_EXISTS", errMsg_1);
			String errMsg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.noDomainLoginMsg");
			ht.put("ER_INVALID_ARGUMENT", errMsg_2);
			String errMsg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.nonWindowsMsg");
			ht.put("ER_UNSUPPORTED_OPERATION", errMsg_3);
			String errMsg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.ownerAssignException");
			ht.put("Default_Message", errMsg_4);
			System.out.println("errcodeeeeeeee "+sde.getErrorCode());
			//for edit domainId left out on edit scenario
			if(sde.getErrorCode() == 18008) {
				// Only error code 18008 also exposes the domain id as editDomainId.
				request.setAttribute("editDomainId", domain);
			}
			AssetUtil.handleException(sde.getErrorCode(),request,ht);
    	    	} catch (Exception e) {
        	   	// Anything else, such as a non-numeric domain or network id rejected by new Long,
        	   	// produces one generic failure message.
        	   	logger.log(Level.SEVERE, "Issue while discovering the domains.", e);
           	   	String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.domainScanAction.discoveryStartProblem");
           	   	ServiceDeskUtil.addFailureMessage(request, errMsg, true);
        	}
		
		return mapping.findForward(forwardPath);
	}
	
	
	 /**
	  * The checks run in order: server OS, then whether the record exists, then whether both login
	  * tables are present. Each failure throws a ServiceDeskException whose code is looked up by
	  * name. On success it returns the properties domainName, serverName, userName and passWord.
	  */
	 private Properties checkDomainValidity(String domain) throws Exception {
         	Properties domainInfoProp = new Properties();
         	logger.log(Level.INFO, "OS : {0}", System.getProperty("os.name"));
         	// The os.name match is case-sensitive, so any value that does not contain "Windows"
         	// fails before the database is touched.
         	if (System.getProperty("os.name").indexOf("Windows") == -1) {
             	String msg = "Domain scan cannot be performed in non-windows OS.";
             	logger.log(Level.SEVERE, msg);
             	ServiceDeskException sde = new ServiceDeskException(msg);
             	sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
             	throw sde;
         	}
         	DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Long(domain));
         	if (dObject.isEmpty()) {
             	ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
             	sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
             	throw sde;
         	}
         	Row domainRow = dObject.getFirstRow("DomainInfo");
         	String domainName = (String) domainRow.get("DOMAINNAME");
         	// PasswordInfo and DomainLoginInfo are both required, while SDActiveDirectoryInfo is
         	// optional; without it, serverName is the empty string.
         	if (!(dObject.containsTable("PasswordInfo") && dObject.containsTable("DomainLoginInfo"))) {
             	String msg = "Login name, password is not configured for the domain.";
             	logger.log(Level.SEVERE, msg);
             	ServiceDeskException sde = new ServiceDeskException(msg);
             	sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
             	throw sde;
         	} else {
             		String domainController = "";
             		String domainLoginName = "";
             		String domainPassword = "";
			if (dObject.containsTable("DomainLoginInfo")) {
			 	Row row = dObject.getFirstRow("DomainLoginInfo");
				domainLoginName = (String) row.get("DOMAINLOGINNAME");
			}
		 	if (dObject.containsTable("PasswordInfo")) {
			 	Row row = dObject.getFirstRow("PasswordInfo");
				// The stored password is passed through Encoder.convertFromBase before it is
				// handed back.
				domainPassword = Encoder.convertFromBase((String) row.get("DOMAINPASSWORD"));
			}
			if (dObject.containsTable("SDActiveDirectoryInfo")) {
			 	Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
				domainController = (String) row.get("SERVER_NAME");
			}
             		domainInfoProp.setProperty("domainName", domainName);
             		domainInfoProp.setProperty("serverName", domainController);
             		domainInfoProp.setProperty("userName", domainLoginName);
             		domainInfoProp.setProperty("passWord", domainPassword);
		}

         	return domainInfoProp;
    	}
	 
	 /**
	  * Works like checkDomainValidity but without the OS check and without returning details, and
	  * it requires NetworkLoginInfo instead of DomainLoginInfo.
	  */
	 private void checkNetworkValidity(String network) throws Exception {
         DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Long(network));
         	if (dObject.isEmpty()) {
             		ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
             		sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
             		throw sde;
         	}
         	if (!(dObject.containsTable("PasswordInfo") && dObject.containsTable("NetworkLoginInfo"))) {
			String msg = "Login name, password is not configured for the network.";
 			logger.log(Level.SEVERE, msg);
			ServiceDeskException sde = new ServiceDeskException(msg);
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
			throw sde;
		}
    	}


}
