/*
 * Decides how a remote-control session to a workstation is opened, and stores which credential
 * that workstation uses for it. execute first checks that the RemoteDesktop module is licensed and
 * the user holds AERemoteControl permission. It then branches on request parameters: it writes the
 * remote-control credential list as XML, saves a credential through saveRemoteCredential, or works
 * out whether to hand off to Desktop Central or show the credential page. saveRemoteCredential
 * runs inside a user transaction. It replaces the workstation's WsRdsCredentials mapping with
 * either an existing credential or a new Credentials, PasswordInfo and RdsCredentials set built
 * from form fields.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConnectRemoteHostAction extends Action {
	
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ConnectRemoteHostAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException, Exception {
        
    	// Set before the license and permission checks, so the error forwards get the tab name
    	// too.
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

    	
    	if(!ServiceDeskUtil.getInstance().isModuleEnabled("RemoteDesktop")) {
    		request.setAttribute("license_failed", "true");
			return mapping.findForward("displayLicenseError");
		}
    	
    	if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "AERemoteControl")) {
    		return mapping.findForward("AuthError");
		}
    	
    	String fwdString = "rcshowlist";
    	boolean isCredAvble = true;
		Long wsId = null;
		boolean isChangeCred=false;
    	try {
    		 boolean isCredReq=false;
    		 String action = request.getParameter("action");
    		 // Handled before wsId is parsed, so this request needs no workstation parameters.
    		 if ( action != null && "getCredentialsList".equalsIgnoreCase(action)) {
    			 setCredentialsList(response);
    			 return null;
    		 }
    		 
			String saveAndRemote = request.getParameter("saveAndRemote");
			String saveCredential= request.getParameter("saveCredential");
			 
			 String wsName = request.getParameter("wsName");
			 String wsIdStr = request.getParameter("wsId");
			 String rdsIdStr = request.getParameter("rdsId");
			 logger.log(Level.INFO,"rds id:"+rdsIdStr);
			 logger.log(Level.INFO,"Workstation Id in Invoker for Remote Control : {0}", wsIdStr);

			 request.setAttribute("wsName",wsName);
			 request.setAttribute("wsId",wsIdStr);
		     request.setAttribute("rdsId",rdsIdStr);
			 
			 // Long.parseLong throws on a null or non-numeric wsId, which skips straight to the
			 // outer catch.
			 wsId = Long.parseLong(wsIdStr);
			 // saveAndRemote is checked first; its save failures are not caught here but by the
			 // outer catch, and that path forwards to rcshowlist.
			 if(saveAndRemote != null){
				 saveRemoteCredential(request);
				 return mapping.findForward("rcshowlist");
			 }else if(saveCredential != null){
				 try{
				 saveRemoteCredential(request);
				 ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.remote.changecred.success"));
				 }catch (DataAccessException dae) 
				 {
					 logger.log(Level.SEVERE, "Exception during save remote control credential : {0}", dae.getMessage());
					 dae.printStackTrace();
					 // A DataAccessException naming the credentials table gets the
					 // credential-exists message; any other table gets the generic save error.
					 if(dae.getTableName() != null && dae.getTableName().equalsIgnoreCase("credentials")){
						 String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.asset.credentialslibrary.cred.exist");
						 ServiceDeskUtil.addFailureMessage(request, errMsg,false);
					 }else{
						 String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.archive.adminSetup.saveErrorMsg");
						 ServiceDeskUtil.addFailureMessage(request, errMsg,true);
					 }
				 }
				 catch (Exception e) {
					 logger.log(Level.SEVERE, "Exception during save remote control credential : {0}", e.getMessage());
					 e.printStackTrace();
					 String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.archive.adminSetup.saveErrorMsg");
					 ServiceDeskUtil.addFailureMessage(request, errMsg,true);
				}
				 // The credential page is shown again whether the save succeeded or failed,
				 // carrying the message added above.
				 return mapping.findForward("rcgetCredentials");
			 }

			 
			 if ( action != null && "changeCred".equalsIgnoreCase(action)) {
				 isChangeCred = true;
				 request.setAttribute("isChangeCred", "true");
			 }
			 
			 // Only the normal connect path decides whether credentials are needed; changeCred
			 // instead preloads the current credential id.
			 if(!isChangeCred){
				 Long ddRDSId = new RemoteControlAgent().getDCRDSId();
				 
				 // Compares the rdsId text with the Desktop Central RDS id; for example, rdsId "5"
				 // with getDCRDSId 5 takes this branch. If getDCRDSId returns null, the else
				 // branch runs. When the role or integration checks fail here, isCredReq stays
				 // false and the request falls through to rcshowlist.
				 if( rdsIdStr != null && ddRDSId != null && rdsIdStr.equals(""+ddRDSId)) {
					 logger.log(Level.INFO,"Identified as DC remote");
					 if(ServiceDeskUtil.getInstance().isUserContainsRole("DCAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("DCGuest")) {
						 logger.log(Level.INFO,"Inside the permission check");
						 boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
						 String isDCPluginMode = DCCommonUtil.getInstance().getDCPluginOption();
						 boolean isDCCompatable = DCCommonUtil.getInstance().isDCCombatable();
						 boolean isUseSDPRemoteControl = ServiceDeskUtil.getInstance().isUseSDPRemoteControl();
						 String osName =AssetUtil.getInstance().getOSName(wsId);

						 // Desktop Central integrated in plugin mode and SDP remote control not chosen: hand over to Desktop Central
						 if(isDCIntegrated && isDCCompatable && !isUseSDPRemoteControl && isDCPluginMode !=null && isDCPluginMode.equalsIgnoreCase("true")){
							 logger.log(Level.INFO,"DC integerated");
    						  // servletUrl stays empty unless the integration parameters are
    						  // compatible.
    						  boolean isIntegrationCompatble = DCCommonUtil.getInstance().getDCIntegrationParams(request,response)  ;
    						  String servletUrl ="";
    						  if (isIntegrationCompatble)	{
    							  servletUrl = DCCommonUtil.getInstance().getDCRemoteControlURL(request,response);	
    						  }
    						  try{
    							  int compatablity = DCCommonUtil.getInstance().getDCBuildNumber();
    							  // For example, build 100100 with an OS name of "Ubuntu Linux"
    							  // sets only the isRemoteCompatable flag, while "Windows 10" or
    							  // any build from 100147 up passes the URL. A null OS name also
    							  // passes the URL.
    							  if(compatablity < 100147 && osName != null && !osName.toLowerCase().contains("mac") && !osName.toLowerCase().contains("windows")){
    								  request.setAttribute("isRemoteCompatable", true);
    							  } else {
    								  request.setAttribute("dcServerURL",servletUrl);
									}
    						  }catch(Exception e){
    							  logger.log(Level.SEVERE,"Exception while getting the build number for remote control connection"+e);
    							  request.setAttribute("dcServerURL",servletUrl);
    						  }
    					  
							  request.setAttribute("isDisableHeader", true);
							  request.setAttribute("dcFrameSize", "1000");
    						  return mapping.findForward("dcremotecontrol");
    					 }
						 
					 }
					 
				 }else {
					 logger.log(Level.INFO,"JRE plugin remote control");
					 // Long.parseLong throws here if rdsId is absent. The returned command is
					 // searched for the $DOMAINNAME, $USERNAME or $PASSWORD placeholders; any one
					 // of them means a credential must be filled in.
					 String rdsCommand = new RemoteControlAgent().getCommandToExecute(null, Long.parseLong(rdsIdStr),request.getHeader("User-Agent"));
					 if(rdsCommand != null && (rdsCommand.indexOf("$DOMAINNAME") != -1 || rdsCommand.indexOf("$USERNAME") != -1 || rdsCommand.indexOf("$PASSWORD") != -1)) {
						 isCredReq= true;
					 }
				 }
				 
				 logger.log(Level.INFO,"isCredReq : "+isCredReq);
				 
				 if(isCredReq) {
					 isCredAvble = DiscoveryUtil.getInstance().isCredentialAvailable(wsId,true);
				 }
			 }else {
				 // Looks up the credential currently mapped to the workstation so the change page
				 // can preselect it.
				 Long credId = (Long) DBUtilities.getInstance().getResultObject("WsRdsCredentials",new Criteria(Column.getColumn("WsRdsCredentials", "RESOURCEID"), wsId, 0), "CREDENTIALID");
				 if(credId != null) {
					 request.setAttribute("CredentialId", credId);
				 }
			}
		}
		 catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching Logininfo for ws : {0}" ,wsId);
			e.printStackTrace();
			String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.fetch.scan.credentials.failed");
			ServiceDeskUtil.addFailureMessage(request, errMsg,true);
		}
		// Set after the try so every path that did not return early exposes the flag.
		request.setAttribute("isCred", isCredAvble);
		 // A missing credential or an explicit change request both send the user to the credential
		 // page, with actionFor passed through unchanged.
		 if (!isCredAvble || isChangeCred) {
			 logger.log(Level.INFO,"The device is not reachable or the credential is not available for Ws : {0}   Hence fwd to get credential" , wsId);
			 String actionFor=request.getParameter("actionFor");
			 request.setAttribute("actionFor", actionFor);
			 fwdString="rcgetCredentials";
		}
		 
	return mapping.findForward(fwdString);
}
	
	/**
	 * Writes an XML list of every credential joined to the "Remote Control" protocol. With no
	 * rows, the body is just an empty Credentials element.
	 */
	private void setCredentialsList(HttpServletResponse response) throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Credentials"));
		
		Join crJoinPr = new Join("Credentials","Protocols",new String[]{"PROTOCOLID"},new String[]{"PROTOCOLID"},1);
		sq.addJoin(crJoinPr);
		
		sq.addSelectColumn(Column.getColumn("Credentials", "CREDENTIALID"));
	    sq.addSelectColumn(Column.getColumn("Credentials", "NAME"));
	    sq.addSelectColumn(Column.getColumn("Credentials", "PROTOCOLID"));
	    sq.addSelectColumn(Column.getColumn("Protocols", "PROTOCOLID"));
		
		sq.setCriteria(new Criteria(Column.getColumn("Protocols", "PROTOCOLNAME"), "Remote Control", 0));

		DataObject dObj = DataAccessUtil.getInstance().get(sq);
		StringBuffer credSB= new StringBuffer();	

		// The CredentialList wrapper is emitted only when at least one credential row came back.
		if(!dObj.isEmpty() && dObj.containsTable("Credentials")){
			StringBuffer sb=new StringBuffer("<CredentialList>");		
			String nwName =null ;
			Long nwId = null;

			Iterator itr = dObj.getRows("Credentials");
			while(itr.hasNext()){		
				Row nwRow=(Row)itr.next();
				nwId=(Long)nwRow.get("CREDENTIALID");
				nwName=(String)nwRow.get("NAME");
			
				// Names are XML-encoded and ids are numeric. For example, id 7 named "Lab admin"
				// gives <Credential CredentialId="7" CredentialName="Lab admin"/> inside
				// CredentialList.
				sb.append("<Credential CredentialId=\"").append(nwId).append("\" CredentialName=\"").append(XSSEncoder.getInstance().encodeXML(nwName)).append("\"/>"); 	
			}
			sb.append("</CredentialList>");
			credSB.append(sb);
		}
		
		response.setContentType("text/xml");
    	response.setCharacterEncoding("UTF-8");
    	PrintWriter out = response.getWriter();	
		out.print("<Credentials>" + credSB +"</Credentials>");
	    // The response is complete once the writer is closed, which is why execute returns null
	    // for this request.
	    out.close();
	}
	

	/**
	 * Throws on any failure after logging it, so the caller chooses the user message. With no wsId
	 * parameter, nothing is written and commit is not reached.
	 */
	private void saveRemoteCredential(HttpServletRequest request) throws Exception {
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();

			String wsId = request.getParameter("wsId");
			String credId = request.getParameter("credentialId");

			if (wsId != null) {
				Long wsIdL = Long.parseLong(wsId);

				Criteria wsIdCri = new Criteria(Column.getColumn("WsRdsCredentials", "RESOURCEID"), wsIdL,
						0);
				// Removing the old mappings first means the workstation ends with only the one
				// mapping added below.
				DeleteUtil.executeDelete("WsRdsCredentials", wsIdCri);

				DataObject wsRdsDO = ResourcesUtil.getInstance().constructDataObject();

				// A credentialId of "-1", or none at all, means a new credential is built from the
				// form fields instead of reusing an existing one.
				if (credId != null && !"-1".equals(credId)) {
					Row wsRdsRow = new Row("WsRdsCredentials");
					wsRdsRow.set("RESOURCEID", wsIdL);
					wsRdsRow.set("CREDENTIALID", Long.parseLong(credId));
					wsRdsDO.addRow(wsRdsRow);
				} else {

					String credName = request.getParameter("name");
					String desc = request.getParameter("description");
					String domainName = request.getParameter("rdsDomainName");
					String userName = request.getParameter("rdsUserName");
					String password = request.getParameter("rdsPassword");

					// Blank fields become null; for example, "  admin " becomes "admin" and "   "
					// becomes null.
					credName = credName != null && !"".equals(credName.trim()) ? credName.trim() : null;
					desc = desc != null && !"".equals(desc.trim()) ? desc.trim() : null;
					domainName = domainName != null && !"".equals(domainName.trim()) ? domainName.trim() : null;
					userName = userName != null && !"".equals(userName.trim()) ? userName.trim() : null;
					password = password != null && !"".equals(password.trim()) ? password.trim() : null;

					Row pwdRow = null;
					// A PasswordInfo row is added only when a password was entered, and only then
					// does the credential reference its PASSWORDID.
					if (password != null) {
						pwdRow = new Row("PasswordInfo");
						pwdRow.set("DOMAINPASSWORD", password);
						wsRdsDO.addRow(pwdRow);
					}

					// Get the Remote Control Protocol .Based on that PROTOCOLID
					// will be set in Credential
					Long rdsProtocolId = (Long) DBUtilities.getInstance().getResultObject("Protocols",
							new Criteria(Column.getColumn("Protocols", "PROTOCOLNAME"), "Remote Control",
									0),
							"PROTOCOLID");

					Row credRow = new Row("Credentials");
					credRow.set("NAME", credName);
					credRow.set("DESCRIPTION", desc);
					credRow.set("USERNAME", userName);
					credRow.set("PROTOCOLID", rdsProtocolId);

					if (pwdRow != null) {
						// The ids linking these rows are read from the unsaved rows in the same
						// DataObject, so all of them must be added together in one add call.
						credRow.set("PASSWORDID", pwdRow.get("PASSWORDID"));
					}
					wsRdsDO.addRow(credRow);

					Row rdsCredrow = new Row("RdsCredentials");
					rdsCredrow.set("DOMAINNAME", domainName);
					rdsCredrow.set("CREDENTIALID", credRow.get("CREDENTIALID"));// auto generated credentialid
																				// populated over here
					wsRdsDO.addRow(rdsCredrow);

					Row wsRdsRow = new Row("WsRdsCredentials");
					wsRdsRow.set("RESOURCEID", wsIdL);
					wsRdsRow.set("CREDENTIALID", credRow.get("CREDENTIALID"));
					wsRdsDO.addRow(wsRdsRow);

				}
				// The delete above and this add share the transaction begun at the start of the
				// method, and commit runs after both.
				ResourcesUtil.getInstance().add(wsRdsDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE,
					"Error while saving the credential during remote control {0}", e.getCause());
			throw e;
		} finally {
			// Runs on every exit, including after a successful commit and when wsId was absent.
			AssetUtil.rollback();
		}
	}
}
