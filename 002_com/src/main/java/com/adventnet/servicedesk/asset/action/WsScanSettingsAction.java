/*
 * Struts action that shows and saves the credentials used to scan either one workstation or a bulk
 * selection. execute reads its flags from request parameters, falls back to request attributes,
 * and copies them into request attributes for the view. On a save it turns checkbox values into
 * "true"/"false", passes the form to AssetUtil.saveWsScanSettings and, for a single workstation,
 * forwards to scanWorkstation. Otherwise it prefills the form through fillWsScanSettings or
 * loadDomainOrNetworkInfo. While the forward stays showWsScanSettings, it also attaches a domain
 * or network list chosen by scan mode.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.WsScanSettingsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WsScanSettingsAction extends Action{

	private static Logger logger = Logger.getLogger(WsScanSettingsAction.class.getName());

	/**
	 * A non-null save property from the form decides between saving and loading. All exceptions
	 * from both branches are caught and reported as failure messages, so the method always returns
	 * a forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
					  throws IOException,ServletException,Exception{

		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

		logger.log(Level.FINE, "Form passed is : {0}", form);

		WsScanSettingsForm sForm = (WsScanSettingsForm)form;
		String save = sForm.getSave();
		
		String actionStr = request.getParameter("action");
		 if(actionStr != null && actionStr.equals("connect")){
			logger.log(Level.FINE, "Form passed is : {0}", actionStr);			
			request.setAttribute("action",actionStr);               
		 }
		String isBulk = null;
		isBulk = request.getParameter("isBulk");
		boolean booleanIsBulk = false;
		// The request attribute is read only when no isBulk parameter was sent.
		if(isBulk == null) {
			isBulk = (String)request.getAttribute("isBulk");
		}
		
		// Only the exact value "true", after trimming, turns on bulk mode. Any other value, or
		// null, treats the request as a single workstation.
		if(isBulk != null && "true".equals(isBulk.trim())) {
			request.setAttribute("isBulk","true");
			booleanIsBulk = true;
		}
		
		String isWorkstation = null;
		isWorkstation = request.getParameter("isWorkstation");
		System.out.println("isWorkstation111111111111 "+isWorkstation);
		if(isWorkstation == null) {
			isWorkstation = (String)request.getAttribute("isWorkstation");
		}
		System.out.println("isWorkstation222222222111111111111 "+isWorkstation);
		// Only the literal "false" sets isWS. A missing or other value leaves the view in
		// workstation mode.
		if(isWorkstation != null && isWorkstation.equals("false")) {
			request.setAttribute("isWS","false");
		}
		
		String type = request.getParameter("type");
		if(type != null){
			request.setAttribute("Type",type);
		}
		
		// The default forward changes only after a successful save for a single workstation.
		String fwdString = "showWsScanSettings";
		
		// The id is taken from the form first, then the request parameter, then the request
		// attribute.
		String wsId = sForm.getWsId();
		if(wsId == null) {
			wsId = request.getParameter("wsId");
		}
		if(wsId == null) {
			wsId = (String)request.getAttribute("wsId");
		}
		// A non-numeric wsId makes new Long throw. That exception is caught here, so the page
		// still renders, only without wsName.
		if(wsId != null && !booleanIsBulk) {
			try {
				String wsName = AssetUtil.getInstance().getWorkstationName(new Long(wsId));
				if(wsName != null) {
					request.setAttribute("wsName", wsName);
				}
			}catch(Exception e) {
				logger.log(Level.INFO,"Exception while gettig wsName : {0}", wsId);
				e.printStackTrace();
			}
		}

		if(save != null){
			try{
				// A checked box arrives as "on" and an unchecked one as null. Each flag is
				// therefore reset to "false" and set to "true" only on "on". For example, null
				// ends as "false".
				String isWsScanSWForLinux = sForm.getIsWsScanSWForLinux();
				sForm.setIsWsScanSWForLinux("false");

				System.out.println("isWsScanSWForLinux value "+isWsScanSWForLinux);
				if(isWsScanSWForLinux != null && isWsScanSWForLinux.equals("on")){
					sForm.setIsWsScanSWForLinux("true");
					System.out.println("setIsWsTelnet to true ");
				}
				
				String isNwScanSWForLinux = sForm.getIsNwScanSWForLinux();
				sForm.setIsNwScanSWForLinux("false");
				System.out.println("isNwScanSWForLinux value "+isNwScanSWForLinux);
				if(isNwScanSWForLinux != null && isNwScanSWForLinux.equals("on")){
					sForm.setIsNwScanSWForLinux("true");
					System.out.println("setIsNwTelnet to true ");
				}
				
				// This must run after both flags are normalized, because the form is persisted as
				// it stands.
				AssetUtil.getInstance().saveWsScanSettings(sForm);
				
				// A bulk save stays on the settings page with a success message. A single save
				// forwards to scanWorkstation with wsIdStr set.
				if(booleanIsBulk) {
					request.setAttribute("bulkSaveSuccess","true");
					String msg = "Scan credentials successfully configured for selected workstation(s).";
					ServiceDeskUtil.addSuccessMessage(request, msg);
				}
				else {
					request.setAttribute("wsIdStr", wsId);
					fwdString = "scanWorkstation";
				}
			}catch(Exception e){
				String msg = "Exception occured while saving Workstation scan Settings.";
				ServiceDeskUtil.addFailureMessage(request, msg, true);
				e.printStackTrace();
			}
		}
		else{

			try{

				if(wsId != null && !booleanIsBulk) {
					logger.log(Level.INFO, "Workstation Id : {0}", wsId);
					fillWsScanSettings(wsId,sForm);
				}
				else {
					String loadDomainOrNetwork = sForm.getIsChange();
					
					// When isChange is "true", credentials are loaded for the domain and mode
					// already on the form. Otherwise the form falls back to the defaults below.
					if(loadDomainOrNetwork != null && "true".equals(loadDomainOrNetwork.trim())) {
						logger.log(Level.INFO, "Loading Domain/Network Info for Bulk Change");
						loadDomainOrNetworkInfo(sForm);
					}
					else {
						// Domain "-1" means nothing is selected, and loadDomainOrNetworkInfo skips
						// that value.
						sForm.setIsIndCred("0");
						sForm.setScanMode("0");
						sForm.setDomain("-1");
					}
					// Reset so that a later submit does not trigger another load.
					sForm.setIsChange("false");
				}
			}catch(Exception e){
				System.out.println("Exception while filling WS Details : "+wsId);
				e.printStackTrace();
				String msg = "Exception occured while fetching Workstation scan Settings.";
				ServiceDeskUtil.addFailureMessage(request, msg, true);
			}
		}
		
		if(fwdString != null && "showWsScanSettings".equals(fwdString.trim())) {
			try {
				ArrayList list = null;
				// isWorkstation "false" always gives networks. Otherwise a scan mode other than
				// "1" gives domains, and mode "1" or null gives networks. For example, mode "0"
				// calls getDomains.
				if(isWorkstation != null && isWorkstation.equals("false")){
					list = AssetUtil.getInstance().getNetwork();
				}else if(sForm.getScanMode() != null && !sForm.getScanMode().equals("1")){
					list = AssetUtil.getInstance().getDomains();
				}else{
					list = AssetUtil.getInstance().getNetwork();
				}
				
				request.setAttribute("DomainsList",list);
			}catch(Exception e) {
				logger.log(Level.SEVERE,"Exception while fetching domains info.",e);
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.domainListFetchExc");
				ServiceDeskUtil.addFailureMessage(request, msg, true);
			}
		}
		
		return mapping.findForward(fwdString);

	}//End of execute

	/**
	 * Fills the form for one workstation. Stored local credentials take precedence, then domain
	 * membership, then network membership.
	 */
	private void fillWsScanSettings(String wsIdStr,WsScanSettingsForm sForm)throws Exception{

		sForm.setWsId(wsIdStr);
		String loadDomainOrNetwork = sForm.getIsChange();
		// Stored values are read only when isChange is null or "false". When it is "true", the
		// form's current selection goes straight to loadDomainOrNetworkInfo.
		if(loadDomainOrNetwork == null || (loadDomainOrNetwork != null && "false".equals(loadDomainOrNetwork))) {
			sForm.setIsIndCred("0");
			sForm.setScanMode("0");
			sForm.setDomain("-1");
			Long wsId = new Long(wsIdStr);		
			
			DataObject localCredentials = AssetUtil.getInstance().getLocalCredentials(wsId);
			if(!localCredentials.isEmpty()){
				sForm.setIsIndCred("1");
				// With local credentials present, no domain or network credentials are loaded.
				loadDomainOrNetwork="false";
				Row loginRow = localCredentials.getFirstRow("WorkstationLoginInfo");
				String loginName = (String)loginRow.get("WORKSTATIONLOGINNAME");
				if(loginName != null)
					sForm.setWsUserName(loginName);
				if(localCredentials.containsTable("PasswordInfo")){
					Row passRow = localCredentials.getFirstRow("PasswordInfo");
					String password = (String)passRow.get("DOMAINPASSWORD");
					password = Encoder.convertFromBase(password);
					if(password != null)
						sForm.setWsPassword(password);
				}
				
				// Concatenating with "" turns a stored Boolean into "true"/"false", and a null
				// into the text "null".
				sForm.setIsWsTelnet(loginRow.get("ISTELNET")+"");
				sForm.setIsWsScanSWForLinux(loginRow.get("SCANSWFORLINUX")+"");
			}
			else{
				loadDomainOrNetwork="true";
				sForm.setScanMode("0");
				// With no local credentials, the workstation's domain is tried first and gives
				// mode "0".
				Long domainId = (Long)DBUtilities.getInstance().getResultObject("SystemInfoDomain",new Criteria(new Column("SystemInfoDomain","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"DOMAINID");
				if(domainId != null){
				
					sForm.setScanMode("0");
					sForm.setDomain(domainId+"");
				}
				else{
					// A network match gives mode "1". If neither exists, domain stays "-1" and the
					// credential fields end up empty.
					Long networkId = (Long)DBUtilities.getInstance().getResultObject("SystemInfoNetwork",new Criteria(new Column("SystemInfoNetwork","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"NETWORKID");
						if(networkId != null){
						sForm.setScanMode("1");
						sForm.setDomain(networkId+"");
					}
				}
			}
		}
		// Runs when no local credentials were found or when isChange was "true".
		if(loadDomainOrNetwork != null && "true".equals(loadDomainOrNetwork)) {
			loadDomainOrNetworkInfo(sForm);
		}
		sForm.setIsChange("false");
	}

	/**
	 * Loads shared credentials for the form's selected domain or network into its domain fields.
	 * The defaults are empty strings and false, so every field is written even without stored
	 * data.
	 */
	private void loadDomainOrNetworkInfo(WsScanSettingsForm sForm)throws Exception {
		String userName = "";
		String password  = "";
		Boolean isTelnet = new Boolean("false");
		Boolean scanSWForLinux = new Boolean("false");
		String mode = sForm.getScanMode();
		String domain = sForm.getDomain();
		
		String isWorkstation = sForm.getIsWorkstation();
		// A non-workstation form is always treated as network mode, whatever scanMode holds.
		if(isWorkstation != null && isWorkstation.equals("false")){
			mode = "1";
		}
		
		// A non-numeric domain makes new Long throw, and that exception goes to the caller's
		// catch.
		if(mode != null && domain != null && !"-1".equals(domain.trim())){
			Long domainId = new Long(domain);
			// Domain mode reads only the name and password, so the telnet and Linux flags stay
			// false.
			if("0".equals(mode.trim())){	
				DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);
				if(!dObject.isEmpty()){
				
					if(dObject.containsTable("DomainLoginInfo")){
				
						Row loginRow = dObject.getFirstRow("DomainLoginInfo");
						userName = (String)loginRow.get("DOMAINLOGINNAME");
					}
					if(dObject.containsTable("PasswordInfo")){
						Row passRow = dObject.getFirstRow("PasswordInfo");
						password = (String)passRow.get("DOMAINPASSWORD");
						password = Encoder.convertFromBase(password);
					}
				}
			}
			else if("1".equals(mode.trim())){
				DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(domainId);
				if(networkLoginInfo.containsTable("NetworkLoginInfo")){
					userName = (String)networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
				}
				if(networkLoginInfo.containsTable("PasswordInfo")){
					password = (String)networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");	
					password = Encoder.convertFromBase(password);
				}	

				if(networkLoginInfo.containsTable("DiscoveryConfiguration")){
					isTelnet = (Boolean)networkLoginInfo.getFirstValue("DiscoveryConfiguration","ISTELNET");	
					scanSWForLinux = (Boolean)networkLoginInfo.getFirstValue("DiscoveryConfiguration","SCANSWFORLINUX");	
				}
			}
		}
		// The fields are always overwritten, so values from an earlier selection do not survive a
		// change.
		sForm.setDomainUserName(userName);
		sForm.setDomainPassword(password);
		sForm.setIsNwTelnet(isTelnet+"");
		sForm.setIsNwScanSWForLinux(scanSWForLinux+"");
	}
}//End of WsScanSettingsAction
