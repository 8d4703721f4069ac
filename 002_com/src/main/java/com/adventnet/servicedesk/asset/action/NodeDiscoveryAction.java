/*
 * Runs a single-node scan or shows the node discovery form, as a Struts action. When the
 * start-scan button is set, execute resolves the typed name to a canonical host name and calls
 * handleScan to discover and store the node. It then redirects to the "viewwsdetails" forward with
 * a wsId taken from the SystemInfo or Resources row, and turns discovery errors into failure or
 * info messages on the request. A cancel goes to the workstation list. Otherwise, and after a scan
 * that does not redirect, execute loads the domain or network list and the stored login details
 * before showing the form. handleScan picks the credentials, tries network-entity discovery and
 * then workstation discovery, and adds or updates the workstation, its audit and its scan
 * settings.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.NodeDiscoveryForm;
import com.adventnet.servicedesk.asset.form.WsScanSettingsForm;
import com.adventnet.servicedesk.asset.task.DiscoverNwEntities;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *	Renders the node discovery form and performs the discovery of a single node.
 */
public class NodeDiscoveryAction extends Action {
	private static Logger logger = Logger.getLogger(NodeDiscoveryAction.class.getName());

	/**
	 * Returns one of three kinds of forward: a workstation-details redirect after a scan, the list
	 * view on cancel, or the discovery form in every other case, including scans that fail without
	 * a known record to show.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException,Exception{
		
		  // Set before any branching, so every forward this method returns sees the inventory tab
		  // name.
		  request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).
							getString("sdp.header.inventory"));
		
		logger.log(Level.INFO,"Form passed is : {0}",form);
		NodeDiscoveryForm userForm	=	(NodeDiscoveryForm)form;

		// A non-null start-scan button marks a scan submit. It is cleared first so that a later
		// request using the same form bean is not taken as another scan.
		if (userForm.getStartScanButton() != null){
			logger.log(Level.INFO,"Node Discovery is invoked.");
			userForm.setStartScanButton(null);
			String nodeName = userForm.getName();
			try{
				// When the name cannot be resolved, the failure is only logged, the form keeps the
				// name as typed, and the scan still runs with it. On success the canonical name
				// replaces the typed one for handleScan and for the later lookups by name.
				InetAddress ipAddress = InetAddress.getByName(nodeName);
				String wsName = ipAddress.getCanonicalHostName();
				if (wsName != null){
					userForm.setName(wsName);
					logger.log(Level.INFO,"Inet Name for the Host - "	+	nodeName	+	" ==> "	+	wsName);
				}
			}
			catch(Exception inetExc){
				logger.log(Level.SEVERE,"Inet Exception for host - {0}",nodeName);
				inetExc.printStackTrace();
			}
			try{
				// A null or blank name makes handleScan return null. The containsTable call below
				// then throws, and the generic catch at the end reports that discovery failed.
				DataObject dObject = handleScan(userForm,request);

				ActionForward af = mapping.findForward("viewwsdetails");
				String path = af.getPath();
				logger.log(Level.FINER,"Path is : {0}",path);
				// SystemInfo is checked before Resources. For example, a SystemInfo row with
				// WORKSTATIONID 42 gives the forward path plus "?wsId=42". With neither table
				// present, the plain forward path is returned without a wsId.
				if (dObject.containsTable("SystemInfo")){
					Row row = dObject.getFirstRow("SystemInfo");
					logger.log(Level.FINER,"SystemInfo row is {0}",row);
					Long id	=	(Long)row.get("WORKSTATIONID");
					
					path	=	path+"?wsId="+id.toString();
				}else if(dObject.containsTable("Resources")){
					Row row = dObject.getFirstRow("Resources");
					Long asId	=	(Long)row.get("RESOURCEID");
					ActionForward af1 = mapping.findForward("viewwsdetails");
					String path1 = af1.getPath();
					path1	=	path1+"?wsId="+asId.toString();	
					af1 = new ActionForward(path1);
					return af1;

				}else {
					logger.log(Level.FINER,"SystemInfo row is not available in the discovered workstation.");
				}
				logger.log(Level.FINER,"Path is : {0}",path);
				af = new ActionForward(path);
				return af;
			}catch(ServiceDeskException ae){
				logger.log(Level.SEVERE,"Exception msg while discovering node : {0}",ae);
				try{
					Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));					
					if (errorRow == null){
						String msg = ResourcesUtil.getInstance().getResourceBundle(request).
											getString("sdp.inventory.nodeDisAction.discoveryFailed");//No I18N
					   ServiceDeskUtil.addFailureMessage(request, msg, true);						
					}
					else{
						String errorStr = (String)errorRow.get("ERRORSTRING");
						// The workstation already exists, so an info message is added and the user
						// is sent to the existing record, found by the resolved name. If no id is
						// found, control falls through to the form.
						if (errorStr.equals("ER_WS_ALREADY_DISCOVERED")){
								String msg = ResourcesUtil.getInstance().getResourceBundle(request).
								getString("sdp.inventory.nodeDisAction.wsAlready");//No I18N
								ServiceDeskUtil.addInfoMessage(request, msg);								
							Long id	=	AssetUtil.getInstance().getWSId(userForm.getName());
							if (id != null){
								ActionForward af = mapping.findForward("viewwsdetails");
								String path = af.getPath();
								path	=	path+"?wsId="+id.toString();	
								af = new ActionForward(path);
								return af;
							}
						}
						else if(! errorStr.equals("ER_NWE_ALREADY_DISCOVERED")){
							if (errorStr.equals("ER_LICENSE_WSCOUNT_VIOLATION")){
								String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.licViolation");
								ServiceDeskUtil.addFailureMessage(request,message,false);
								logger.log(Level.SEVERE, message);//No I18N
							}
							else if (errorStr.equals("ER_INVALID_ARGUMENT")){
								// For invalid arguments the exception's own message is shown, not
								// a message from a resource bundle.
								ServiceDeskUtil.addFailureMessage(request,ae.getMessage(),false);
								logger.log(Level.SEVERE,ae.getMessage());//No I18N
							}
							else{
								// Any other error shows the ERRORMESSAGE column of the error row.
								// If that column is null, no message is added.
								String errMsg = (String)errorRow.get("ERRORMESSAGE");
								if (errMsg != null)
									ServiceDeskUtil.addFailureMessage(request,errMsg, false);
							}
						}
						else {
							// The network entity was already discovered. Its stored data object is
							// fetched by name, and if that is not empty its RESOURCEID is used as
							// the redirect wsId.
							ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.wsAlready");//No I18N
							ServiceDeskUtil.addInfoMessage(request, "The device was already discovered");
							DiscoverNwEntities dNWE =	new DiscoverNwEntities();
							DataObject nwEntityDO	=	dNWE.getNwEntityDO(userForm.getName());
							System.out.println("nwEntityDOooooooooo "+nwEntityDO);
							if (nwEntityDO.isEmpty() == false){
								Long id = (Long)nwEntityDO.getFirstValue("Resources","RESOURCEID");
								ActionForward af = mapping.findForward("viewwsdetails");
								String path = af.getPath();
								path	=	path+"?wsId="+id.toString();	
								af = new ActionForward(path);
								return af;								
							}
							
						}
					}
				}
				catch(Exception ee){
					logger.log(Level.SEVERE,"Exception msg fetching failure info during workstation discovery: ",ee);
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).
									getString("sdp.inventory.nodeDisAction.discoveryFailed");//No I18N
					ServiceDeskUtil.addFailureMessage(request, msg, true);
					
				}
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				// Maps two database error strings, plus a default entry, to localized messages.
				// AssetUtil.handleException chooses among them using the exception's error code.
				Hashtable ht = new Hashtable();
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.noRefObject");
				ht.put("ER_NO_REFERENCED_ROW",msg);//No I18N
				msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.noMandatoryData");
				ht.put("ER_BAD_NULL_ERROR",msg);//No I18N
				msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.dbException");
				ht.put("Default_Message",msg);//NO I18N
				AssetUtil.handleException(dae.getErrorCode(), request, ht);				
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception msg fetching failure info during workstation discovery: ",e);
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.discoveryFailed");//No I18N
				ServiceDeskUtil.addFailureMessage(request, msg, true);				
			}
		}
		else if (userForm.getCancelButton() != null){
			userForm.setCancelButton(null);

			return mapping.findForward("showListviewws");
		}
		
		// Reached by plain form loads and by scans that did not return a forward. A domain_network
		// that is null or "0" means domain mode and lists domains; any other value lists networks.
		// Both lists go under the same "DomainsList" attribute.
		try{
			ArrayList list = null;
			if(! (userForm.getDomain_network() == null || userForm.getDomain_network().equals("0")))
				list=	AssetUtil.getInstance().getNetwork();
			else
				list=	AssetUtil.getInstance().getDomains();
			request.setAttribute("DomainsList",list);
			// The credential-choice flags are reset to "0" each time the form is shown.
			userForm.setIsIndCred("0");
			userForm.setIsWsTelnet("0");
			userForm.setIsNwTelnet("0");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching domains info.",e);
			String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.nodeDisAction.domainListFetchExc");
			ServiceDeskUtil.addFailureMessage(request, msg, true);
		}
		try{
			// Run after the list is loaded, so a failure here still leaves the list on the
			// request.
			fillLoginInfo(userForm);
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching Login info info.",e);
			String msg = "Exception occured while fetching login information.";
			ServiceDeskUtil.addFailureMessage(request, msg, true);
		}
		return mapping.findForward("shownodediscoveryform");
		
	}
	
	/**
	 * Always blanks login name, password and community first. It then refills only the login name,
	 * plus the community in network mode, from the stored credentials of the selected domain or
	 * network. The password is never refilled. An id of "-1" or null means nothing is selected. A
	 * value that is not numeric makes new Long throw, and execute reports that as a login-info
	 * failure.
	 */
	private	void	fillLoginInfo(NodeDiscoveryForm	form)throws Exception{
		form.setLoginName("");
		form.setPassword("");
		form.setCommunity("");
		
		String selectedId = form.getDomain();
		 if (selectedId != null && !"-1".equals(selectedId.trim())){
		 	Long id = new Long(selectedId);
		 	// The same mode test as in execute: null or "0" is domain mode, anything else is
		 	// network mode.
		 	if(! (form.getDomain_network() == null || form.getDomain_network().equals("0"))){
		 		
				DataObject dObject	=	AssetUtil.getInstance().getNetworkInfo(id);
				if (dObject.isEmpty() == false){
					if (dObject.containsTable("NetworkLoginInfo")){
						Row loginRow = dObject.getFirstRow("NetworkLoginInfo");
						String loginName = (String)loginRow.get("NETWORKLOGINNAME");
						if (loginName != null)
							form.setLoginName(loginName);
						String community = (String)loginRow.get("COMMUNITY");
						if (community != null)
							form.setCommunity(community);
					}
				}
		 	}
		 	else{
				DataObject dObject	=	AssetUtil.getInstance().getDomainInfo(id);
				if (dObject.isEmpty() == false){
					if (dObject.containsTable("DomainLoginInfo")){
						Row loginRow = dObject.getFirstRow("DomainLoginInfo");
						// Unlike the network branch, this sets the login name even when the column
						// is null.
						form.setLoginName((String)loginRow.get("DOMAINLOGINNAME"));
					}
				}		 		
		 	}
		}
		
	}
	
	/**
	 * Returns null for a null or blank name. Otherwise it returns the discovered, placeholder or
	 * already-stored data object, which may be empty. ServiceDeskException errors other than the
	 * handled ones propagate to execute.
	 */
	private	DataObject	handleScan(NodeDiscoveryForm form,HttpServletRequest request) throws Exception{
		DataObject dObject = null;		
		String nodeName	=	form.getName();
		System.out.println("nodeName "+nodeName);
		// Stays "SUCCESS" unless a handled discovery error builds a placeholder record. It decides
		// the default audit comment below.
		String auditStatus	=	"SUCCESS";
		String errorString  = null;
		// Stays 0 unless a matching error row was found. It is passed to the audit.
		int errorCode  = 0;
		if (nodeName != null && !nodeName.trim().equals("")){
			form.getScanInterval();
			form.getUnit();
			AssetUtil.getInstance().isNodeAlreadyDiscovered(nodeName);
		
			DiscoverNwEntities dNWE =	new DiscoverNwEntities();
			String isIndCred	=	form.getIsIndCred();
			String domain = form.getDomain();
			String loginName	=	form.getLoginName();
			// Defaults: an empty password, and "public", the usual SNMP read community, when the
			// form gives none.
			String password	=	"";
			if (form.getPassword() != null)
				password	=	form.getPassword();	
			String communityString	=	"public";
			if (form.getCommunity() != null)
				communityString	=	form.getCommunity();
			String domain_network = form.getDomain_network();
			Long domainId = null;
			Long domainIdForSysemDomainInfo = null;
			// Collects the credential mode and values, which saveWsScanSettings stores at the end
			// for any non-empty result.
			WsScanSettingsForm	wsForm	=	new WsScanSettingsForm();
			wsForm.setScanMode(domain_network);
			wsForm.setDomain(domain);
			wsForm.setDomainUserName(loginName);
			wsForm.setDomainPassword(password);
			boolean	isTelnet	=	false;	
			boolean scanSWForLinux = false;
			System.out.println("isIndCred "+isIndCred);
			// "0" means the stored credentials of the selected domain or network are used. Any
			// other value, including null, uses the per-workstation login fields instead.
			if (isIndCred != null && isIndCred.equals("0")){
				// The selected credential belongs either to a domain or to a network.
				if(domain != null && !domain.equals("")){
					// In domain mode the domain field holds a numeric DOMAINID. After lookup,
					// domain is replaced by DOMAINNAME for discovery. Only this branch sets
					// domainIdForSysemDomainInfo, which later links a new workstation to the
					// domain.
					if(domain_network == null || domain_network.equals("0")){//Domain
						Criteria c = new Criteria(new Column("DomainInfo","DOMAINID"),new Long(domain),QueryConstants.EQUAL);
						DataObject domainDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo",c);
						if(domainDO.isEmpty() == false){
							Row row = domainDO.getFirstRow("DomainInfo");
							domainId	=	(Long)row.get("DOMAINID");
							domainIdForSysemDomainInfo = (Long)row.get("DOMAINID");
							domain = (String)row.get("DOMAINNAME");
							domainDO	=	AssetUtil.getInstance().getDomainInfo(domainId);
							// An empty typed password is replaced by the stored one, converted
							// back with Encoder. A typed password takes precedence.
							if (password.trim().equals("") && domainDO.containsTable("PasswordInfo")){
								password	=	Encoder.convertFromBase((String)domainDO.getFirstValue("PasswordInfo","DOMAINPASSWORD"));
								wsForm.setDomainPassword(password);
							}
							// When the domain has no stored login yet and a login name was typed,
							// the typed credentials are saved. An existing PasswordInfo row is
							// reused, or a new one is created from the trimmed password. The login
							// name has its domain prefix removed.
							if (domainDO.containsTable("DomainLoginInfo") == false){
							if(loginName != null && !"".equals(loginName.trim())){
								Row passwordRow	=	null;
								if (domainDO.containsTable("PasswordInfo")){
									passwordRow	=	domainDO.getFirstRow("PasswordInfo");
								}
								else{
									passwordRow	=	new Row("PasswordInfo");
									passwordRow.set("DOMAINPASSWORD",Encoder.convertToNewBase(password.trim()));
									domainDO.addRow(passwordRow);
								}
								loginName	=	AssetUtil.getInstance().removeDomainPrefix(loginName);
								Row	loginRow	=	new Row("DomainLoginInfo");
								loginRow.set("DOMAINLOGINNAME", loginName);
								loginRow.set("DOMAINID",domainId);
								loginRow.set("PASSWORDID",passwordRow.get("PASSWORDID"));
								domainDO.addRow(loginRow);
								try{
									// Saved in its own user transaction. On failure it rolls back
									// and logs, and the scan goes on with the in-memory
									// credentials.
									ResourcesUtil.getInstance().getUserTransaction().begin();
									domainDO	=	ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
									ResourcesUtil.getInstance().getUserTransaction().commit();
								}
								catch (Exception e){
									AssetUtil.rollback();
									logger.log(Level.SEVERE,"Exception while saving logininfo for Domain : {0}",domainId);
									e.printStackTrace();
								}								
							}
							}
						}
					}
					else{
						// In network mode the field holds a NETWORKID. DiscoveryConfiguration
						// supplies the network address, used as domain, along with the telnet and
						// Linux-software flags that override the defaults.
						DataObject domainDO	=	AssetUtil.getInstance().getNetworkInfo(new Long(domain));						
						logger.log(Level.INFO,"Data for network : {0}",domain);
						if (domainDO.isEmpty()==false){
							Row row = domainDO.getFirstRow("DiscoveryConfiguration");
							domainId = (Long)row.get("NETWORKID");
							domain = (String)row.get("NETWORKADDRESS");
							isTelnet	=	(Boolean)row.get("ISTELNET");
							scanSWForLinux	=  (Boolean)row.get("SCANSWFORLINUX");
							if (password.trim().equals("") && domainDO.containsTable("PasswordInfo")){
								password	=	Encoder.convertFromBase((String)domainDO.getFirstValue("PasswordInfo","DOMAINPASSWORD"));
								wsForm.setDomainPassword(password);
							}
							if (domainDO.containsTable("NetworkLoginInfo") == false){
							if(loginName != null && !"".equals(loginName.trim())){
								Row passwordRow	=	null;
								if (domainDO.containsTable("PasswordInfo")){
									passwordRow	=	domainDO.getFirstRow("PasswordInfo");
								}
								else{
									passwordRow	=	new Row("PasswordInfo");
									passwordRow.set("DOMAINPASSWORD",Encoder.convertToNewBase(password.trim()));
									domainDO.addRow(passwordRow);
								}
								Row	loginRow	=	new Row("NetworkLoginInfo");
								loginRow.set("NETWORKLOGINNAME", loginName);
								loginRow.set("NETWORKID",domainId);
								loginRow.set("PASSWORDID",passwordRow.get("PASSWORDID"));
								// Network logins also store the community string chosen above,
								// defaulting to "public".
								loginRow.set("COMMUNITY",communityString);								
								domainDO.addRow(loginRow);
								try{
									ResourcesUtil.getInstance().getUserTransaction().begin();
									domainDO	=	ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
									ResourcesUtil.getInstance().getUserTransaction().commit();
								}
								catch (Exception e){
									AssetUtil.rollback();
									logger.log(Level.SEVERE,"Exception while saving logininfo for Network : {0}",domainId);
									e.printStackTrace();
								}								
							}
							}							
						}						
					}
				}
				else
					domain = null;
			}
			else{
				// Per-workstation credentials are used, and no domain is passed to discovery.
				// Telnet is on only for "1" and Linux software scanning only for "on". Both are
				// mirrored into wsForm as "true" or "false".
				loginName = form.getWsLoginName();
				password = form.getWsPassword();
				domain	=	null;
				String isWsTelnet = form.getIsWsTelnet();
				wsForm.setIsWsTelnet("false");
				System.out.println("isWsTelnet value "+isWsTelnet);
				if (isWsTelnet != null && isWsTelnet.equals("1")){
					isTelnet	=	true;
					wsForm.setIsWsTelnet("true");
					System.out.println("setIsWsTelnet to true ");
				}
				String isWsScanSWForLinux = form.getIsWsScanSWForLinux();
				wsForm.setIsWsScanSWForLinux("false");
				System.out.println("isWsScanSWForLinux value "+isWsScanSWForLinux);
				if (isWsScanSWForLinux != null && isWsScanSWForLinux.equals("on")){
					scanSWForLinux	=	true;
					wsForm.setIsWsScanSWForLinux("true");
					System.out.println("setIsWsTelnet to true ");
				}
				wsForm.setWsUserName(loginName);
				wsForm.setWsPassword(password);
			}
			logger.log(Level.INFO,"Going to discover node : {0} in domain : {1} with login : {2}",new Object[]{nodeName,domain,loginName});			
			String comments	=	null;
			try{
				// Network-entity discovery is tried first. If it reports success, the stored
				// entity object is read back by name. Otherwise the node is discovered as a
				// workstation with the chosen domain, credentials and flags.
				boolean discovered	=	dNWE.handleNwEntitiesDiscovery(nodeName,communityString,loginName,password,new Boolean(isTelnet),null);
				System.out.println("discovered "+discovered);
				if (discovered){
					dObject	=	dNWE.getNwEntityDO(nodeName);
					System.out.println("dObject "+dObject);
				}
				else{
					dObject	=	AssetUtil.getInstance().discoverNode(nodeName,domain,loginName,password,isTelnet, scanSWForLinux);					
				}
				System.out.println("dObject discoveredddddddddddd "+dObject);
			}
			catch (ServiceDeskException ae){
				// Only the error strings listed below are handled here. A missing error row or any
				// other string is rethrown to execute.
				Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
				if (errorRow != null){
					errorString = (String)errorRow.get("ERRORSTRING");
					errorCode = (Integer)errorRow.get("ERRORCODE");
					// For an unsupported OS a placeholder is built: an "Unknown Workstation"
					// resource in state "In Store", plus a SystemInfo row that shares the
					// resource's RESOURCEID, both named after the node. It is stored as a FAILED
					// audit with the localized message.
					if(errorString.equals("ER_UNSUPPORTED_OPERATION")){
						comments = ResourcesUtil.getInstance().getResourceBundle(request).
									getString("sdp.inventory.nodeDisAction.nonWindowsOS");
						ServiceDeskUtil.addFailureMessage(request, comments, false);
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Row resourceRow	= new Row("Resources"); 
						resourceRow.set("RESOURCENAME", nodeName);
						resourceRow.set("COMPONENTID", AssetUtil.getInstance().getComponentDefId("Unknown Workstation", AssetUtil.getInstance().getComponentTypeId("Workstation")));
						resourceRow.set("RESOURCESTATEID", AssetUtil.getInstance().getAssetStateId("In Store"));
						Row row = new Row("SystemInfo");
						row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
						row.set("WORKSTATIONNAME", nodeName);
						dObject.addRow(resourceRow);
						dObject.addRow(row);
						auditStatus	=	"FAILED";
						logger.log(Level.SEVERE,comments,ae);
					}
					else
					if(errorString.equals("ER_SERVER_NOT_AVAILABLE")||errorString.equals("ER_WBEM_ACCESS_DENIED")||
						errorString.equals("ER_COM_ACCESSDENIED")||errorString.equals("ER_CLASS_NOT_REG")||errorString.equals("ER_WBEM_SERVICE_DISABLED")){
							dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
							Row resourceRow	= new Row("Resources"); 
							resourceRow.set("RESOURCENAME", nodeName);
							resourceRow.set("COMPONENTID", AssetUtil.getInstance().getComponentDefId("Unknown Workstation", AssetUtil.getInstance().getComponentTypeId("Workstation")));
							resourceRow.set("RESOURCESTATEID", AssetUtil.getInstance().getAssetStateId("In Store"));
							Row row = new Row("SystemInfo");
							row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
							row.set("WORKSTATIONNAME", nodeName);
							comments = "//"+domain+"/"+nodeName+" : "+errorRow.get("ERRORMESSAGE");
							dObject.addRow(resourceRow);
							dObject.addRow(row);
							auditStatus	=	"FAILED";
							ServiceDeskUtil.addFailureMessage(request, comments, false);
							logger.log(Level.SEVERE,comments,ae);
					}
					else
						throw ae;
				}
				else 
					throw ae;
			}
			
			// Looks for an existing workstation by service tag first, then by name. Values that
			// are blank or "-" are skipped, so a tag of "-" falls back to the name check.
			if (dObject.isEmpty() == false){//Check only if data object is not empty
				if (dObject.containsTable("SystemInfo")){//Add to db
					// Check if the workstation is already scanned or not.
					Row sysInfoRow = dObject.getFirstRow("SystemInfo");
					Long wsIdIfAlreadyScanned = null;
					String wsName = (String)sysInfoRow.get("WORKSTATIONNAME");
					String serTag = (String)sysInfoRow.get("SERVICETAG");
					if(serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim())){
					// the serTag check must exclude hyphen('-') as it is a wrong service TAG
						wsIdIfAlreadyScanned = AssetUtil.getInstance().getWorkstationIdForServiceTag(serTag);
					}

					if(wsIdIfAlreadyScanned == null){
						if(wsName != null && !"".equals(wsName.trim())&& !"-".equals(wsName.trim())){
							wsIdIfAlreadyScanned = AssetUtil.getInstance().getWorkstationId(wsName);
						}
					} 

					// For a new workstation, a SystemInfoDomain link is added only in domain mode.
					// A SystemUserInfo row carrying any error comment is added if none exists. The
					// whole object is then stored in one transaction, and the stored version is
					// kept.
					if(wsIdIfAlreadyScanned == null){
						if (domainIdForSysemDomainInfo != null){
							Row row	=	new Row("SystemInfoDomain");
							row.set("WORKSTATIONID",sysInfoRow.get("WORKSTATIONID"));
							row.set("DOMAINID",domainIdForSysemDomainInfo);
							dObject.addRow(row);
						}
						if(dObject.containsTable("SystemUserInfo") == false){
							Row userInfoRow = new Row("SystemUserInfo");
							userInfoRow.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID"));
							if (comments != null) 
								userInfoRow.set("COMMENTS", comments);
							dObject.addRow(userInfoRow);
						}
						dObject	=	AssetUtil.getInstance().addWorkstationInTransaction(dObject);
						try{
							// Placeholder paths have already set comments. The defaults cover a
							// successful scan, and "-" for a failure with no comment.
							if(comments == null){
								if("SUCCESS".equals(auditStatus))
									comments	=	"Workstation scanned successfully and added as an asset";
								else
									comments	=	"-";
							}
							// A failure while adding the audit is only logged and does not undo
							// the stored workstation.
							addAudit((Long)dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"),auditStatus,comments, errorCode);
						}
						catch (Exception errore){
								logger.log(Level.SEVERE,"Exception while adding audit for the workstation : {0}", nodeName);
								errore.printStackTrace();
							}
					}
					else{
						// update the already scanned workstation with the scanned data object
						DataObject currentDo = AssetUtil.getInstance().getWorkstationInfo(wsIdIfAlreadyScanned);
						String auditToken = null;
						// For an existing workstation, the scanned data is merged into its stored
						// record. That record replaces dObject, so execute redirects to the
						// existing id.
						AssetUtil.getInstance().updateWorkstation(currentDo, dObject, auditToken);
						dObject = currentDo;
					}
				}
				// The Resources id becomes the wsId of the saved scan settings. Without a
				// Resources table, the settings are saved with no wsId.
				if (dObject != null && dObject.containsTable("Resources")){
					Row resourceRow	=	dObject.getFirstRow("Resources");
					Long resourceId	=	(Long)resourceRow.get("RESOURCEID");
					wsForm.setWsId(resourceId.toString());
					wsForm.setIsIndCred(isIndCred);
				}
				AssetUtil.getInstance().saveWsScanSettings(wsForm);
			}			
			return dObject;
		}
		else
			return null;
	}

	/**
	 * Delegates to AssetUtil. errorCode is 0 when no error row was matched.
	 */
	private	DataObject	addAudit(Long wsId,String status,String comments, int errorCode) throws Exception{		
		return AssetUtil.getInstance().addAudit(wsId, status, comments, errorCode);
	}

}
