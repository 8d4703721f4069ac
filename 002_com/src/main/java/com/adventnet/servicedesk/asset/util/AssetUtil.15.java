package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.WsScanSettingsForm;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to scan the workstations.
 *
 */
public class AssetUtil {

	private static Logger logger;

	/**
	 * This method will scan the server
	 * @return  DataObject dObject
	 * @throws Exception
	 */
	public DataObject scanServer() throws Exception {

		//updating the GlobalConfig table
		String gconCategory		= "First_Time_Server_Scan";
		String gconParameter	= "Server_Scan_Status";
		DataObject gconDO		= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row gconRow				= new Row("GlobalConfig");

		gconRow.set("CATEGORY", gconCategory);
		gconRow.set("PARAMETER", gconParameter);
		gconRow.set("PARAMVALUE", "In Progress");
		gconDO.addRow(gconRow);
		// The status row is stored as "In Progress" before the scan starts and only moved to the
		// final status at the end, so any exception that leaves this method keeps it at "In
		// Progress".
		ResourcesUtil.getInstance().getPersistenceRemote().add(gconDO);
		String auditStatus		= "SUCCESS";
		String errorString		= null;
		int errorCode			= 0;
		InetAddress ipAddress	= InetAddress.getLocalHost();
		String nodeName			= ipAddress.getCanonicalHostName();
		DataObject dObject		= null;
		String comments			= "";
		try {
			// The local host's canonical name is used for all four name arguments.
			dObject	= discoverNode(nodeName, nodeName, nodeName, nodeName, true, false);
		} catch (ServiceDeskException ae) {
			auditStatus	= "FAILED";
			Row errorRow	= ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));

			// An error code with no matching error row, or an error not handled below, is
			// rethrown, so the GlobalConfig status is not updated.
			if(errorRow == null) {
				throw ae;
			}
			errorString	= (String) errorRow.get("ERRORSTRING");
			errorCode	= (Integer) errorRow.get("ERRORCODE");

			// For an unsupported operation, a placeholder "Unknown Workstation" in state "In
			// Store" is built. comments stays empty here, unlike the branch below.
			if(errorString.equals("ER_UNSUPPORTED_OPERATION")) {
				dObject		= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row resourceRow	= new Row("Resources");

				resourceRow.set("RESOURCENAME", nodeName);
				resourceRow.set("COMPONENTID", getInstance().getComponentDefId("Unknown Workstation", getInstance().getComponentTypeId("Workstation")));
				resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
				Row row	= new Row("SystemInfo");
				// Copies RESOURCEID from the new Resources row so the SystemInfo row stays linked
				// to it before either row is saved.
				row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
				row.set("WORKSTATIONNAME", nodeName);
				dObject.addRow(resourceRow);
				dObject.addRow(row);
				logger.log(Level.SEVERE, comments, ae);
			} else if(errorString.equals("ER_SERVER_NOT_AVAILABLE") || errorString.equals("ER_WBEM_ACCESS_DENIED") || errorString.equals("ER_COM_ACCESSDENIED") || errorString.equals("ER_CLASS_NOT_REG") || errorString.equals("ER_WBEM_SERVICE_DISABLED") ) {
				dObject	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row resourceRow	= new Row("Resources");

				resourceRow.set("RESOURCENAME", nodeName);
				resourceRow.set("COMPONENTID", getInstance().getComponentDefId("Unknown Workstation", getInstance().getComponentTypeId("Workstation")));
				resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
				Row row	= new Row("SystemInfo");
				row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
				row.set("WORKSTATIONNAME", nodeName);
				comments = "//"+nodeName+"/"+nodeName+" : "+errorRow.get("ERRORMESSAGE");
				dObject.addRow(resourceRow);
				dObject.addRow(row);
				auditStatus	= "FAILED";
				logger.log(Level.SEVERE, comments, ae);
			} else {
				throw ae;
			}
		}
		//saving system info
		if( !dObject.isEmpty() && "SUCCESS".equals(auditStatus.trim()) ) {
			Row sysInfoRow = dObject.getFirstRow("SystemInfo");
			Row userInfoRow = new Row("SystemUserInfo");
			userInfoRow.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID"));
			if( comments != null ) {
				userInfoRow.set("COMMENTS", comments);
			}
			dObject.addRow(userInfoRow);
			// WORKSTATIONID is read again from the returned DataObject, so the audit gets the id
			// held after the save.
			dObject	= getInstance().addWorkstationInTransaction(dObject);
			try {
				// A failed audit is only logged; the saved workstation and the status update below
				// still go ahead.
				addAudit((Long)dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"), auditStatus, comments, errorCode);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while adding audit for the workstation : {0}", nodeName);
				ex.printStackTrace();
			}
		}
		//updating the scan status in GlobalConfig
		String data				= "SUCCESS";
		String table			= "GlobalConfig";
		SelectQuery sq			= new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table, "*"));
		// Matches the row inserted at the start on both CATEGORY and PARAMETER.
		Criteria categoryCriteria	= new Criteria(new Column("GlobalConfig", "CATEGORY"), gconCategory, 0);
		Criteria parameterCriteria	= new Criteria(new Column("GlobalConfig", "PARAMETER"), gconParameter, 0);
		categoryCriteria			= categoryCriteria.and(parameterCriteria);
		sq.setCriteria(categoryCriteria);
		DataObject gconResultDO		= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		// If the status row is missing, nothing is updated and no error is raised.
		if ( !gconResultDO.isEmpty() ) {
			logger.log(Level.INFO, "DO for show Login Info in Login Screen : {0}", gconResultDO);
			Row gconResultRow	= gconResultDO.getFirstRow(table);
			// The final value is auditStatus, so it is "SUCCESS" or "FAILED".
			gconResultRow.set("PARAMVALUE", auditStatus);
			gconResultDO.updateRow(gconResultRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(gconResultDO);
		}
		return dObject;
	}

	/**
	 * This method will get the existing Domains in the DomainInfo
	 * table
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getDomains() throws Exception {

		Criteria c			= null;
		// A null Criteria fetches every DomainInfo row.
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get ("DomainInfo", c );
		Iterator iterator	= dObject.getRows("DomainInfo");
		ArrayList list		= new ArrayList();
		while (iterator.hasNext()) {
			Row row			= (Row)iterator.next();
			String domainName	= (String)row.get("DOMAINNAME");
			Long domainId	= (Long)row.get("DOMAINID");
			CommonListForm clf	= new CommonListForm();
			// DOMAINID must be non-null, or toString throws NullPointerException.
			clf.setId(domainId.toString());
			clf.setName(domainName);
			list.add(clf);
		}
		return list;
	}

	/**
	 * This method will get the existing Networks in the DiscoveryConfiguration
	 * table
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getNetwork() throws Exception {

		Criteria c			= null;
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get ("DiscoveryConfiguration", c );
		Iterator iterator	= dObject.getRows("DiscoveryConfiguration");
		ArrayList list		= new ArrayList();
		while (iterator.hasNext()) {
			Row row			= (Row)iterator.next();
			String domainName	= (String)row.get("NETWORKADDRESS");
			Long domainId	= (Long)row.get("NETWORKID");
			Boolean isRangeScan	= (Boolean)row.get("ISRANGESCAN");
			CommonListForm clf	= new CommonListForm();
			clf.setId(domainId.toString());
			if( isRangeScan ) {
				String fromIPAddress = (String)row.get("FROMIPADDRESS");
				String toIPAddress = (String)row.get("TOIPADDRESS");
				clf.setName(fromIPAddress + "-" + toIPAddress);
			} else {
				clf.setName(domainName);
			}
			list.add(clf);
		}
		return list;
	}

	/**
	 * This method saves loginName and password
	 * corresponding to a domain
	 * @param domainId
	 * @param loginName
	 * @param password
	 * @return DataObject domainDO
	 * @throws Exception
	 */
	public DataObject saveDomainLoginInfo(Long domainId, String loginName, String password) throws Exception {

		DataObject domainDO	= null;
		// With a null domainId or loginName nothing is written and null is returned.
		if( domainId != null && loginName != null) {
			domainDO = getDomainInfo(domainId);
			if( !domainDO.containsTable("DomainLoginInfo") ) {
				Row loginRow	= new Row("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME", loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow	= null;
				// A null password leaves any stored password unchanged. A given password is
				// trimmed before it is encoded.
				if( password != null ) {
					passwordRow	= new Row("PasswordInfo");
					password	= Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD", password);
					domainDO.addRow(passwordRow);
					// Links the login row to the new password row through its PASSWORDID before
					// both are saved.
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.addRow(loginRow);
			} else {
				Row loginRow	= domainDO.getFirstRow("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME", loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					// An existing password row is updated in place and keeps its PASSWORDID.
					if( domainDO.containsTable("PasswordInfo") ) {
						passwordRow	= domainDO.getFirstRow("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.updateRow(passwordRow);
					} else {
						passwordRow	= new Row("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.addRow(passwordRow);
					}
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.updateRow(loginRow);
			}
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// The login and password rows are written in one user transaction. On failure it
				// is rolled back and the exception is rethrown.
				domainDO = ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch (Exception e) {
				rollback();
				logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
				e.printStackTrace();
				throw e;
			}
		}
		return domainDO;
	}

	/**
	 * This method saves loginName and password
	 * corresponding to a network
	 * @param domainId
	 * @param loginName
	 * @param password
	 * @param isTelnet
	 * @param scanSWForLinux
	 * @return DataObject domainDO
	 * @throws Exception
	 */
	public DataObject saveNetworkLoginInfo(Long domainId, String loginName, String password, Boolean isTelnet, Boolean scanSWForLinux) throws Exception {

		DataObject domainDO	= null;
		if( domainId != null && loginName != null) {
			domainDO	= getNetworkInfo(domainId);
			Row nwRow	= domainDO.getFirstRow("DiscoveryConfiguration");
			// A null isTelnet or scanSWForLinux leaves that column unchanged on the network row.
			if( isTelnet != null ) {
				nwRow.set("ISTELNET", isTelnet);
			}
			if( scanSWForLinux != null ) {
				nwRow.set("SCANSWFORLINUX", scanSWForLinux);
			}
			if( !domainDO.containsTable("NetworkLoginInfo") ) {
				Row loginRow	= new Row("NetworkLoginInfo");
				loginRow.set("NETWORKLOGINNAME", loginName);
				loginRow.set("NETWORKID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					passwordRow	= new Row("PasswordInfo");
					password	= Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD", password);
					domainDO.addRow(passwordRow);
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.addRow(loginRow);
			} else {
				Row loginRow	= domainDO.getFirstRow("NetworkLoginInfo");
				loginRow.set("NETWORKLOGINNAME", loginName);
				loginRow.set("NETWORKID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					if( domainDO.containsTable("PasswordInfo") ) {
						passwordRow	= domainDO.getFirstRow("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.updateRow(passwordRow);
					} else {
						passwordRow	= new Row("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.addRow(passwordRow);
					}
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.updateRow(loginRow);
			}
			// The network row is marked updated even when neither flag was set.
			domainDO.updateRow(nwRow);
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				domainDO = ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch (Exception e) {
				rollback();
				logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
				e.printStackTrace();
				throw e;
			}
		}
		return domainDO;
	}

	/**
	 * This method changes network and domain info
	 * for a workstation by deleting old info
	 * and adding a new one
	 * @param wsId
	 * @param domainId
	 * @param mode "1" for a network, otherwise a domain
	 * @return DataObject returnDO
	 * @throws Exception
	 */
	public DataObject changeWorkstationDiscoveryConfig(Long wsId, Long domainId, String mode) throws Exception {

		DataObject returnDO	= null;
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// All three links for the workstation are deleted in one transaction, including its
			// local credentials. Afterwards it has exactly one network or domain link.
			Criteria wsLoginCriteria	= new Criteria(new Column("WorkstationLoginInfo", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(wsLoginCriteria);
			Criteria domainInfoCriteria = new Criteria(new Column("SystemInfoDomain", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(domainInfoCriteria);
			Criteria networkInfoCriteria = new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(networkInfoCriteria);
			returnDO	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			if( "1".equals(mode) ) {
				Row row		= new Row("SystemInfoNetwork");
				row.set("WORKSTATIONID", wsId);
				// The same id is stored as NETWORKID in network mode and as DOMAINID otherwise.
				row.set("NETWORKID", domainId);
				returnDO.addRow(row);
			} else {
				Row row		= new Row("SystemInfoDomain");
				row.set("WORKSTATIONID", wsId);
				row.set("DOMAINID", domainId);
				returnDO.addRow(row);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(returnDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			return returnDO;
		} catch (Exception e) {
			// Rolling back here also undoes the deletes above, so the old links are kept on
			// failure.
			rollback();
			logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Saves scan credentials for each workstation id in a ";"-separated list. isIndCred "0" means
	 * shared network or domain credentials; any other value means per-workstation local
	 * credentials.
	 */
	public void saveWsScanSettings(WsScanSettingsForm sForm) throws Exception {

		String isIndCred	= sForm.getIsIndCred();
		String wsIdStr		= sForm.getWsId();
		StringUtil strUtil	= new StringUtil();
		Vector wsIds		= strUtil.makeVector(wsIdStr, ";");
		System.out.println("@@@@@@@ 2 @@@@@@@@ vector Size >>>>>>>>>>>>> "+wsIds.size());
		for(int i=0; i<wsIds.size(); i++) {
			// Each id must be numeric, or new Long throws NumberFormatException and the ids after
			// it are not processed. Ids before it stay saved, since each write commits on its own.
			Long wsId		= new Long((String)wsIds.get(i));
			System.out.println("@@@@@@@ 2 @@@@@@@@ wsId >>>>>>>>>>>>> "+wsId);
			if( "0".equals(isIndCred.trim()) ) {
				String scanMode		= sForm.getScanMode();
				String domainIdStr	= sForm.getDomain();
				// getDomain() must hold a numeric id, or NumberFormatException is thrown here.
				Long domainId		= new Long(domainIdStr);
				String loginName	= sForm.getDomainUserName();
				String password		= sForm.getDomainPassword();

				if( "1".equals(scanMode.trim()) ) {
					logger.log(Level.INFO, "Setting Network Credentials for ws : {0}", wsIdStr);
					if( domainId == null || loginName == null ) {
						logger.log(Level.INFO, "Null value for networkId or loginName. Ws: {0}", wsIdStr);
						logger.log(Level.INFO, "Null value for networkId : {0}", domainId);
						logger.log(Level.INFO, "Null value for loginName\t: {0}", loginName);
						ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
						throw sde;
					}
					Boolean isTelnet		= null;
					Boolean scanSWForLinux	= null;
					String isTelnetStr		= sForm.getIsNwTelnet();
					if( isTelnetStr != null && "true".equals(isTelnetStr) ) {
						isTelnet	= new Boolean(true);
					} else if( isTelnetStr != null && "false".equals(isTelnetStr) ) {
						isTelnet	= new Boolean(false);
					}
					String scanSWForLinuxStr		= sForm.getIsNwScanSWForLinux();
					if( scanSWForLinuxStr != null && "true".equals(scanSWForLinuxStr) ) {
						scanSWForLinux	= new Boolean(true);
					} else if( scanSWForLinuxStr != null && "false".equals(scanSWForLinuxStr) ) {
						scanSWForLinux	= new Boolean(false);
					}
					// Runs once for each workstation id and rewrites the same network credentials
					// each time.
					saveNetworkLoginInfo(domainId, loginName, password, isTelnet, scanSWForLinux);
				} else {
					logger.log(Level.INFO, "Setting Domain Credentials for ws : {0}", wsIdStr);
					if( domainId == null || loginName == null ) {
						logger.log(Level.INFO, "Null value for domainId or loginName. Ws: {0}", wsIdStr);
						logger.log(Level.INFO, "Null value for domainId : {0}", domainId);
						logger.log(Level.INFO, "Null value for loginName\t: {0}", loginName);
						ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
						throw sde;
					}
					//strip a leading domain prefix from the login name
					loginName = removeDomainPrefix(loginName);
					saveDomainLoginInfo(domainId, loginName, password);
				}
				// scanMode again chooses a network or domain link. This also removes any local
				// credentials the workstation had.
				changeWorkstationDiscoveryConfig(wsId, domainId, scanMode);
			} else {
				logger.log(Level.INFO, "Setting Local Credentials for ws : {0}", wsIdStr);
				String userName		= sForm.getWsUserName();
				String password		= sForm.getWsPassword();
				Boolean isTelnet		= null;
				Boolean scanSWForLinux	= null;
				String isTelnetStr		= sForm.getIsWsTelnet();
				// For local credentials a missing or non-"true" flag is stored as false. The
				// network path leaves such a flag unchanged instead.
				if( isTelnetStr != null && "true".equals(isTelnetStr) ) {
					isTelnet	= new Boolean(true);
				} else {
					isTelnet	= new Boolean(false);
				}
				String scanSWForLinuxStr		= sForm.getIsWsScanSWForLinux();
				if( scanSWForLinuxStr != null && "true".equals(scanSWForLinuxStr) ) {
					scanSWForLinux	= new Boolean(true);
				} else {
					scanSWForLinux	= new Boolean(false);
				}
				// An empty result means the workstation has no local credentials yet, so a new row
				// is added rather than updated.
				DataObject localCredentials = getLocalCredentials(wsId);
				if( localCredentials.isEmpty() ) {
					localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); //No I18N
					Row systemLocalCredRow = new Row("WorkstationLoginInfo"); //No I18N
					systemLocalCredRow.set("WORKSTATIONID", wsId); //No I18N
					systemLocalCredRow.set("WORKSTATIONLOGINNAME", userName); //No I18N
					systemLocalCredRow.set("ISTELNET", isTelnet); //No I18N
					systemLocalCredRow.set("SCANSWFORLINUX", scanSWForLinux); //No I18N
					if( password != null ) {
						String encPword = Encoder.convertToNewBase(password.trim());
						Row passwordRow	= new Row("PasswordInfo"); //No I18N
						passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
						localCredentials.addRow(passwordRow);
						// Links the new login row to the new password row before both are added.
						systemLocalCredRow.set("PASSWORDID", passwordRow.get("PASSWORDID")); //No I18N
					}
					localCredentials.addRow(systemLocalCredRow);
					try {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().add(localCredentials);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					} catch (Exception e) {
						rollback();
						logger.log(Level.SEVERE, "Exception while Adding New Local credentials for ws : {0}", wsIdStr);
						throw e;
					}
				} else {
					Row systemLocalCredRow	= localCredentials.getFirstRow("WorkstationLoginInfo"); //No I18N
					systemLocalCredRow.set("WORKSTATIONLOGINNAME", userName); //No I18N
					systemLocalCredRow.set("ISTELNET", isTelnet); //No I18N
					systemLocalCredRow.set("SCANSWFORLINUX", scanSWForLinux); //No I18N
					if( password != null ) {
						String encPword = Encoder.convertToNewBase(password.trim());
						// An existing password row keeps its PASSWORDID. Only a newly added one
						// has to be linked to the login row.
						if( localCredentials.containsTable("PasswordInfo") ) { //No I18N
							Row passwordRow	= localCredentials.getFirstRow("PasswordInfo"); //No I18N
							passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
							localCredentials.updateRow(passwordRow);
						} else {
							Row passwordRow	= new Row("PasswordInfo"); //No I18N
							passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
							localCredentials.addRow(passwordRow);
							systemLocalCredRow.set("PASSWORDID", passwordRow.get("PASSWORDID")); //No I18N
						}
					}
					localCredentials.updateRow(systemLocalCredRow);
					try {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// The update runs in its own transaction per workstation, so earlier
						// workstations stay saved if a later one fails.
						localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().update(localCredentials);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					} catch (Exception e) {
						rollback();
						logger.log(Level.SEVERE, "Exception while Updating New Local credentials for ws : {0}", wsIdStr);
						throw e;
					}
				}
			}
		}  //for ends
	}
}
