/*
 * A Struts action for the asset-scan settings admin screens routes each request to one path based
 * on request parameters and form fields. A popup request forwards to a confirmation view. A
 * scan-exclusion request writes an XML status reply, and so does an exclude-device save from the
 * exclusion popup. Any other request saves and reloads the main settings page. That save runs
 * inside one user transaction covering service tags, GlobalConfig scan flags, the compliance
 * schedule, OID associations and excluded devices; after commit, helper methods read the stored
 * values back into the form and request attributes for the view.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.AESettingsForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AESettingsAction extends Action
{
	private static Logger logger = Logger.getLogger(SettingsAction.class.getName());
	private static final int BUF_LEN = 1024;
	/**
	 * The checks below run in a fixed order and the first match wins: the exclude-from-scan
	 * confirm popup, then the scanFromExclude XML reply, then the main settings save, then the
	 * exclusion page. Paths that write XML straight to the response return null, so Struts
	 * performs no forward after the body is written.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log (Level.INFO," Inside SettingsAction ..........");
		// The tab title is set before any branch, so every forwarded view gets it.
		request.setAttribute("tabName", (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.header.admin"));
		AESettingsForm settings = (AESettingsForm) form;
		String excludeFromScanConfirmPopup = request.getParameter("excludeFromScanConfirmPopup");
		String excludeDeviceSave = settings.getExcludeDeviceSave();
		String isFromNwDomainPopup = request.getParameter("isFromNwDomainPopup");
		// This only marks the request for the view; processing continues down the same paths.
		if(isFromNwDomainPopup !=null) {
			request.setAttribute("isFromNwDomainPopup", "true");
		}
		if(excludeFromScanConfirmPopup != null) {
			logger.log (Level.INFO,"Add to ExcludedFromScanList invoked.");
			return mapping.findForward("excludeFromScanConfirmPopup");
		}
		else if(request.getParameter("exclude")==null && request.getParameter("excludePopUp")==null){
			if(settings.getScanFromExclude()!=null){
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				out.print("<data>");
				logger.log (Level.INFO,"scan Exclude invoked.");
				// The ids come ';'-separated, so "12;15" becomes {"12","15"}; the same array is
				// used both for the exclusion and, when "delete" is present, for the CI deletion.
				String [] selectedList = request.getParameter("scanExcludeWSIds").split(";");
				Long currentLoginId = ServiceDeskUtil.getInstance().getLoggedInUserID(request).longValue();
				DiscoveryUtil.getInstance().handleAddScanExclude(selectedList, currentLoginId);
				String isServer = request.getParameter("isServer");
				String msg = "";
				String status = "success";
				msg = ((ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.AESettings.excludeDevice.configuredsuccess"));
				// The exclusion above is already stored when deletion runs, so a failed deleteCI
				// reports "fail" with the failure message while the devices stay excluded.
				if(request.getParameter("delete")!=null){
					try{
						CMDBUtil.getInstance().deleteCI(selectedList);
						msg = ((ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.AESettings.excludeDevice.configuredanddeletedsuccess"));
						status = "success";
					}
					catch(Exception e){
						logger.log(Level.INFO,"Exception" + e);
						status = "fail";
						msg = ((ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.AESettings.excludeDevice.configuredfailuremsg"));
					}
				}
				logger.log (Level.INFO,"msg"+": " + msg + " status : " + status);
				out.print("<status>"+status+"</status>");
				out.print("<message>"+msg+"</message>");
				out.print("</data>");
				// Closing the writer ends the XML body; the null return stops Struts from
				// forwarding.
				out.close();
				return null;
			}
			else{
				// This runs before the user transaction begins below, so the later rollback in the
				// catch block does not cover it.
				if(request.getParameter("disableMacCheck") != null){
					addMACAddressCheckEnabled("false");
					AssetUtil.getInstance().removeDuplicateMacAddress();
				}
				// With "delete" the checked tags only have their duplicates removed; without it
				// they are first added as invalid tags and then deduplicated.
				String[] serviceTags = request.getParameterValues("checkbox1");
				if(serviceTags != null){
					if(request.getParameter("delete") != null){
						AssetUtil.getInstance().removeDuplicateServiceTag(serviceTags);
					}
					else{
						AssetUtil.getInstance().addInvalidServiceTag(serviceTags);
						AssetUtil.getInstance().removeDuplicateServiceTag(serviceTags);
					}
				}
				try {
					// Everything from here up to commit shares this transaction; any exception
					// escaping into the outer catch rolls it back through AssetUtil.rollback.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					String save = settings.getSave();
					String associateOids = settings.getAssociateOIDs();
					if (save != null) {
						String serviceTagString = settings.getServiceTagString();
						// This replaces the whole invalid-service-tag table with the submitted
						// list before the scan flags are written.
						addInvalidServiceTagList(serviceTagString);
						saveOtherScanSettings(request);
						SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
						// Errors in the compliance block are caught here and only add a failure
						// message, so the service tags and scan flags written above still commit
						// with the transaction.
						try{
							String error = null;
							boolean isScheduleComplianceCalculation = settings.isScheduleComplianceCalculation();
							if(isScheduleComplianceCalculation){
								// The flag is flipped to "true" only when it is currently stored
								// as "false"; a missing value or any other value is left
								// unchanged.
								if("false".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("SCHEDULE_COMPLIANCE_CALCULATION", "SOFTWARE")))
									GlobalConfigUtil.getInstance().updateGlobalConfigValue("SCHEDULE_COMPLIANCE_CALCULATION", "SOFTWARE", "true");
								
								int timePeriod = settings.getTimePeriod();
								String unitOfTime = settings.getUnitOfTime();
	
								// A non-positive period or a missing unit yields the generic
								// save-failure message, but the compliance flag has already been
								// set.
								if(timePeriod > 0 && unitOfTime != null) {
									Long periodicTimeInMillis =null;
									Long scheduleId = getScheduleID("ComplianceCalculation");
									Criteria cri = new Criteria(Column.getColumn("Periodic","SCHEDULE_ID"),scheduleId, QueryConstants.EQUAL);
									DataObject scheduleScanDO = DataAccessUtil.getInstance().get("Periodic",cri);
									// Minutes must fall in 5..59 and Hours in 1..168. For example,
									// 2 Hours gives now + 2*60*60*1000 = now + 7,200,000 ms; the
									// largest case, 168 hours, is 604,800,000 ms and still fits in
									// the int multiplication.
									if("Minutes".equals(unitOfTime)) {
										if(timePeriod >= 5 && timePeriod <=59) {
											periodicTimeInMillis = System.currentTimeMillis()+(timePeriod*60*1000);
										} else {
											error = bnd.getString("sdp.admin.scansettings.schedule.compliance.timeperiod.restricted.msg",new Object[] {"5","59",unitOfTime});
										}
									} else if("Hours".equals(unitOfTime)) {
										if(timePeriod >= 1 && timePeriod <=168) {
											periodicTimeInMillis = System.currentTimeMillis()+(timePeriod*60*60*1000);
										} else {
											error = bnd.getString("sdp.admin.scansettings.schedule.compliance.timeperiod.restricted.msg",new Object[] {"1","168",unitOfTime});
										}
									} else {
										error = bnd.getString("sdp.common.operation.autherror");
									}
									// The schedule changes only when the input validated, so the
									// start time is non-null, and a Periodic row exists. It also
									// changes only when the period or unit differs from the stored
									// one. With 30 Minutes stored, resubmitting 30 Minutes leaves
									// the schedule alone, while submitting 1 Hours rewrites it
									// with a start of now + 3,600,000 ms.
									if(scheduleScanDO != null && scheduleScanDO.containsTable("Periodic") && periodicTimeInMillis != null){
										int oldtimePeriod = Integer.parseInt(scheduleScanDO.getFirstRow("Periodic").get("TIME_PERIOD").toString());
										String oldUnitOfTime = (String)scheduleScanDO.getFirstRow("Periodic").get("UNIT_OF_TIME");
										if(oldtimePeriod != timePeriod || !oldUnitOfTime.equals(unitOfTime)){
											Timestamp  scheduleStartTime = new Timestamp(periodicTimeInMillis);
											updateScheduletimePeriod(timePeriod,unitOfTime,scheduleStartTime);
										}
									}
								} else {
									error = bnd.getString("sdp.admin.SettingsAction.failure.save");
								}
							}
							else{
								// Turning the option off only stores "false"; the Periodic row and
								// its timing stay as they were.
								GlobalConfigUtil.getInstance().updateGlobalConfigValue("SCHEDULE_COMPLIANCE_CALCULATION", "SOFTWARE", "false");
							}					
							// Exactly one message is added for the save block: success when no
							// validation error was set, otherwise the collected error.
							if(error == null) {
								ServiceDeskUtil.addSuccessMessage(request,bnd.getString("sdp.admin.SettingsAction.success.save"));
							}else {
								ServiceDeskUtil.addFailureMessage(request,error,false);
							}
						} catch(NumberFormatException nfe) {
							nfe.printStackTrace();
							ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.SettingsAction.failure.save"),true);
						}
						catch(Exception e) {
							e.printStackTrace();
							ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.SettingsAction.failure.save"),true);
						}
					}
					// OID associations come from the same form submit and are saved in the same
					// transaction as the other settings.
					if (associateOids != null) {
						String oidParams = settings.getOidParams();
						logger.log(Level.INFO,"oidParams - {0}",oidParams);
						addUnknownOIDs(oidParams);
						ServiceDeskUtil.addSuccessMessage(request,(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.SettingsAction.success.save"));
					}
					if (excludeDeviceSave != null) {
						// This attribute tells the settings view that the exclusion list was just
						// saved.
						request.setAttribute("excludeDeviceSave", "excludeDeviceSave");
						String excludeListString = settings.getExcludeListString();
						logger.log(Level.INFO,"excludeListString - {0}",excludeListString);
						Long currentLoginId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
						DiscoveryUtil.getInstance().addExcluedDeviceList(excludeListString,currentLoginId);
						ServiceDeskUtil.addSuccessMessage(request,(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.SettingsAction.success.save"));
					}
					// The reload helpers run only after a successful commit, so they read the
					// stored values; on the failure path the view is forwarded without these
					// attributes.
					ResourcesUtil.getInstance().getUserTransaction().commit();
					setInvalidServiceTagList(settings);
					setInvalidTypeOIDs(request);
					setExcluedDeviceList(request);
					setOtherScanSettings(request);
				} catch (Exception e) {
					AssetUtil.rollback();
					e.printStackTrace();
					logger.log(Level.SEVERE, "Exception while saving AE settings ",e);
					ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.SettingsAction.failure.save"),true);
				}
				return mapping.findForward("showSettingsPage");
			}
		}
		else {
			// The popup save writes the exclusion list outside any user transaction and replies
			// with only a message element, with no status element.
			if(excludeDeviceSave!=null){
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				out.print("<data>");
				String excludeListString = settings.getExcludeListString();
				logger.log(Level.INFO,"excludeListString - {0}",excludeListString);
				Long currentLoginId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
				DiscoveryUtil.getInstance().addExcluedDeviceList(excludeListString,currentLoginId);
				String msg = ((ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.AESettings.excludeDevice.configuredsuccess"));
				out.print("<message>"+msg+"</message>");
				out.print("</data>");
				out.close();
				return null;
			}
			// Without a save, the exclusion page just gets the current device list, sorted by
			// name.
			setExcluedDeviceList(request);
			return mapping.findForward("excludeSettingPage");
		}
	}
	
	
	/**
	 * Reads every InvalidServiceTagList row, since a null criteria selects all, and hands the
	 * SERVICETAG values to the form in row order; an empty table yields an empty Vector.
	 */
	private void setInvalidServiceTagList(AESettingsForm form) throws Exception {
		Vector invalidServiceTagList = new Vector();
		DataObject invalidServiceTagListDO = DataAccessUtil.getInstance().get("InvalidServiceTagList",(Criteria)null);
		if (invalidServiceTagListDO != null && invalidServiceTagListDO.containsTable("InvalidServiceTagList")) {
			Iterator invalidServiceTagListRows = invalidServiceTagListDO.getRows("InvalidServiceTagList");
			while (invalidServiceTagListRows.hasNext()) {
				Row invalidServiceTagListRow = (Row) invalidServiceTagListRows.next();
				String serviceTag = (String) invalidServiceTagListRow.get("SERVICETAG");
				invalidServiceTagList.add(serviceTag);
			}
		}
		form.setInvalidServiceTagList(invalidServiceTagList);
	}

	/**
	 * Returns the SCHEDULE_ID of the first Schedule row with this name, or null when there is no
	 * such row or any exception occurs, after printing its stack trace.
	 */
	private Long getScheduleID(String scheduleName){
		try{
			Long scheduleId = null;
			Criteria cri = new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),scheduleName, QueryConstants.EQUAL);
			DataObject scheduleDO = DataAccessUtil.getInstance().get("Schedule",cri);
			if(scheduleDO != null && scheduleDO.containsTable("Schedule")){
				scheduleId = (Long)scheduleDO.getFirstRow("Schedule").get("SCHEDULE_ID");
			}
			return scheduleId;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Copies the compliance schedule's TIME_PERIOD, as a string, and UNIT_OF_TIME into the
	 * properties; when no Periodic row matches, both keys are simply absent.
	 */
	private void setScheduleComplianceDetails(Properties scanSettingsProp)throws Exception{
		Criteria cri = new Criteria(Column.getColumn("Periodic","SCHEDULE_ID"),getScheduleID("ComplianceCalculation"), QueryConstants.EQUAL);
		DataObject dObj = DataAccessUtil.getInstance().get("Periodic",cri);
		if(dObj != null && dObj.containsTable("Periodic")){
			scanSettingsProp.setProperty("timePeriod",dObj.getFirstRow("Periodic").get("TIME_PERIOD").toString());
			scanSettingsProp.setProperty("unitOfTime",(String) dObj.getFirstRow("Periodic").get("UNIT_OF_TIME"));
		}
	}

	/**
	 * Loads all ExcludeDevice rows ordered ascending by DEVICENAME and exposes just the names as
	 * the request attribute excluedDeviceList; with no rows the list is empty.
	 */
	private void setExcluedDeviceList(HttpServletRequest request)throws Exception{
		LinkedList excluedDeviceList = new LinkedList();
        DataObject excluedDeviceListDO = null;
        SelectQuery excluedDeviceListSQ = new SelectQueryImpl(Table.getTable("ExcludeDevice"));
        excluedDeviceListSQ.addSelectColumn(Column.getColumn("ExcludeDevice", "*"));
        excluedDeviceListSQ.addSortColumn(new SortColumn(Column.getColumn("ExcludeDevice","DEVICENAME"), true));
        excluedDeviceListDO = DataAccessUtil.getInstance().get(excluedDeviceListSQ);
		if (excluedDeviceListDO != null && excluedDeviceListDO.containsTable("ExcludeDevice")) {
			Iterator excluedDeviceListRows = excluedDeviceListDO.getRows("ExcludeDevice");
			while (excluedDeviceListRows.hasNext()) {
				Row excluedDeviceListRow = (Row) excluedDeviceListRows.next();
				String excluedDevice = (String) excluedDeviceListRow.get("DEVICENAME");
				excluedDeviceList.add(excluedDevice);
			}
		}
		request.setAttribute("excluedDeviceList", excluedDeviceList);
	}
	/**
	 * The values come from the cached GlobalConfig DataObject, not a fresh query, and are stored
	 * under view-facing keys; for example, IsUniqueMacAddress becomes isMacAddressIdentityEnabled.
	 * Properties rejects null values, so each of the six lookups needs a matching row in the
	 * cache.
	 */
	private void setOtherScanSettings(HttpServletRequest request) throws Exception
	{
		Properties scanSettingsProp = new Properties();
		DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		// The MAC and automatic delta scan settings are matched by CATEGORY and the other four by
		// PARAMETER, the same criteria saveOtherScanSettings uses to write them.
		String isUniqueMacAddress = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "IsUniqueMacAddress", QueryConstants.EQUAL,false));
		String isWMITimeOutEnabled = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SET_WMI_TIMEOUT", QueryConstants.EQUAL,false));
		String isScanLinuxSW = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Scan_Linux_SW", QueryConstants.EQUAL,false));
		String isPingDisabled = (String) gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DISABLE_PING", QueryConstants.EQUAL,false));
		String isAutoDeltaScanEnabled = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Automatic_Delta_Scan", QueryConstants.EQUAL,false));
		String sysnameOverDnsname = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",  new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SYSNAME_OVER_DNSNAME", QueryConstants.EQUAL,false));
		scanSettingsProp.setProperty("isMacAddressIdentityEnabled", isUniqueMacAddress);
		scanSettingsProp.setProperty("isWMITimeOutEnabled", isWMITimeOutEnabled);
		scanSettingsProp.setProperty("isScanLinuxSW", isScanLinuxSW);
		scanSettingsProp.setProperty("isPingDisabled", isPingDisabled);
		scanSettingsProp.setProperty("isAutoDeltaScanEnabled", isAutoDeltaScanEnabled);
		scanSettingsProp.setProperty("sysnameOverDnsname", sysnameOverDnsname);
		setScheduleComplianceDetails(scanSettingsProp);
		request.setAttribute("ScanSettings", scanSettingsProp);
	}
	
	/**
	 * Each UnknownTypeOID row becomes a Properties entry with OIDID (kept as a Long via put), OID,
	 * DeviceName and sysDescr, which shows "-" when null. The component type and vendor maps are
	 * set only when that table has rows, while UnknownOIDs is always set, possibly empty.
	 */
	private void setInvalidTypeOIDs(HttpServletRequest request) throws Exception {
		List unknownOIDs = new ArrayList();
		DataObject invalidTypeOIDDO = ResourcesUtil.getInstance().get("UnknownTypeOID", (Criteria) null);
		if (invalidTypeOIDDO.containsTable("UnknownTypeOID")) {
			HashMap componetTypeMap = AssetUtil.getInstance().getAllComponentTypesWithoutWSAndServers();
			HashMap networkDevicesVendorMap = AssetUtil.getInstance().getAllNetworkDevicesVendor();
			request.setAttribute("ComponentTypeMap", ServiceDeskUtil.getInstance().getSortedHash(componetTypeMap));
			request.setAttribute("NetworkDevicesVendorMap", ServiceDeskUtil.getInstance().getSortedHash(networkDevicesVendorMap));
			Iterator invalidTypeOIDRows = invalidTypeOIDDO.getRows("UnknownTypeOID");
			while (invalidTypeOIDRows.hasNext()) {
				Row invalidTypeOIDRow = (Row) invalidTypeOIDRows.next();
				Long unknownTypeOIDID = (Long) invalidTypeOIDRow.get("UNKNOWNTYPEOIDID");
				String oid = (String) invalidTypeOIDRow.get("OID");
				String deviceName = (String) invalidTypeOIDRow.get("DEVICENAME");
				String sysDescr = (String) invalidTypeOIDRow.get("SYSDESCR");
				if (sysDescr == null) {
					sysDescr = "-";
				}
				Properties prop = new Properties();
				prop.put("OIDID", unknownTypeOIDID);
				prop.put("OID", oid);
				prop.put("DeviceName", deviceName);
				prop.put("sysDescr", sysDescr);
				unknownOIDs.add(prop);
			}
		}
		request.setAttribute("UnknownOIDs", unknownOIDs);
	}
	
	/**
	 * Upserts the IsUniqueMacAddress entry: it updates the first matching row, or adds one with
	 * PARAMETER "Status". It then writes the data and mirrors the value into the static AssetUtil
	 * flag.
	 */
	private void addMACAddressCheckEnabled(String isMacAddressCheckEnabled)throws Exception{
		Criteria globalConfigCriteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "IsUniqueMacAddress", QueryConstants.EQUAL);
		DataObject globalConfigDO = ResourcesUtil.getInstance().get("GlobalConfig", globalConfigCriteria);
		if (globalConfigDO.containsTable("GlobalConfig")) {
			Row globalConfigRow = globalConfigDO.getFirstRow("GlobalConfig");
			globalConfigRow.set("PARAMVALUE", isMacAddressCheckEnabled);
			globalConfigDO.updateRow(globalConfigRow);
		}else{
			Row globalConfigRow = new Row("GlobalConfig");
			globalConfigRow.set("PARAMVALUE", isMacAddressCheckEnabled);
			globalConfigRow.set("CATEGORY", "IsUniqueMacAddress");
			globalConfigRow.set("PARAMETER", "Status");
			globalConfigDO.addRow(globalConfigRow);
		}
		ResourcesUtil.getInstance().update(globalConfigDO);
		AssetUtil.isUniqueMacAddress = Boolean.valueOf(isMacAddressCheckEnabled);	
	}
	/**
	 * Each setting takes the raw request parameter. An unchecked box sends nothing, so PARAMVALUE
	 * becomes "false" for that row.
	 */
	private void saveOtherScanSettings(HttpServletRequest request) throws Exception{
		Criteria macAddCri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "IsUniqueMacAddress", QueryConstants.EQUAL,false);
		Criteria wmiTimeOutCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SET_WMI_TIMEOUT", QueryConstants.EQUAL,false);
		Criteria scanLinuxSwCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Scan_Linux_SW", QueryConstants.EQUAL,false);
		Criteria pingDisableCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DISABLE_PING", QueryConstants.EQUAL,false);
		Criteria autoScanCri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Automatic_Delta_Scan", QueryConstants.EQUAL,false);
		Criteria sysnameOverDnsnamecri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SYSNAME_OVER_DNSNAME", QueryConstants.EQUAL,false);
		// One query fetches all six rows with the ORed criteria; each row is then picked out of
		// that DataObject by its own criteria.
		DataObject gcDO = DataAccessUtil.getInstance().get("GlobalConfig", macAddCri.or(wmiTimeOutCri).or(scanLinuxSwCri).or(pingDisableCri).or(autoScanCri).or(sysnameOverDnsnamecri));
		logger.log(Level.INFO,"DEBUG : gcDOOOOOOOOO - {0}",gcDO);
		Row macAddressRow = gcDO.getRow("GlobalConfig", macAddCri);
		// A checked box sends its value, for example "true", which is stored as is; an absent
		// parameter stores "false".
		String isMacAddressCheckEnabled = request.getParameter("macAddressCheckEnabled") == null ? "false" : request.getParameter("macAddressCheckEnabled");
		macAddressRow.set("PARAMVALUE", isMacAddressCheckEnabled);
		
		Row wmiTimeOutRow = gcDO.getRow("GlobalConfig", wmiTimeOutCri);
		String isWMITimeOut = request.getParameter("wmiTimeOutEnabled") == null ? "false" : request.getParameter("wmiTimeOutEnabled");
		wmiTimeOutRow.set("PARAMVALUE", isWMITimeOut);
		
		Row scanLinuxSWRow = gcDO.getRow("GlobalConfig", scanLinuxSwCri);
		String scanSwLinux = request.getParameter("swScanEnabled") == null ? "false" : request.getParameter("swScanEnabled");
		scanLinuxSWRow.set("PARAMVALUE", scanSwLinux);
		
		Row pingDisableRow = gcDO.getRow("GlobalConfig", pingDisableCri);
		String pingDisabled = request.getParameter("pingDisabled") == null ? "false" : request.getParameter("pingDisabled");
		pingDisableRow.set("PARAMVALUE", pingDisabled);
		
		Row autoScanRow = gcDO.getRow("GlobalConfig", autoScanCri);
		String autoScan = request.getParameter("automaticScanEnabled") == null ? "false" : request.getParameter("automaticScanEnabled");
		autoScanRow.set("PARAMVALUE", autoScan);
		
		Row sysnameOverDnsnameRow = gcDO.getRow("GlobalConfig", sysnameOverDnsnamecri);
		String sysnameOverDnsname = request.getParameter("sysnameOverDnsname") == null ? "false" : request.getParameter("sysnameOverDnsname");
		sysnameOverDnsnameRow.set("PARAMVALUE", sysnameOverDnsname);
		
		// Each row is marked updated in the DataObject, and the single update call below writes
		// all six together.
		gcDO.updateRow(macAddressRow);
		gcDO.updateRow(wmiTimeOutRow);
		gcDO.updateRow(scanLinuxSWRow);
		gcDO.updateRow(pingDisableRow);
		gcDO.updateRow(autoScanRow);
		gcDO.updateRow(sysnameOverDnsnameRow);
		
		ResourcesUtil.getInstance().update(gcDO);
		// The static flags change after the rows are written but before the caller commits. A
		// later rollback leaves them set to the new values. A missing request parameter stores
		// "false" and turns the flag false.
		AssetUtil.isUniqueMacAddress = Boolean.valueOf(isMacAddressCheckEnabled);
		NodeDiscovery.scan_sw_linux = Boolean.valueOf(scanSwLinux);
		WorkStationDiscoverUtil.isWMITimeOut = Boolean.valueOf(isWMITimeOut);
	}
	
	/**
	 * The Periodic interval and the Task_Input start time are updated as two separate queries.
	 * Nothing happens when the schedule is missing. Exceptions are printed and rethrown to the
	 * caller.
	 */
	private void updateScheduletimePeriod(int timePeriod,String unitOfTime, Timestamp scheduleStartTime) throws Exception{
		try{
			// The schedule id is looked up again here rather than passed in; both updates below
			// target that id.
			Long scheduleId = getScheduleID("ComplianceCalculation");
			if(scheduleId != null){
				UpdateQuery uquery = new UpdateQueryImpl("Periodic");
				uquery.setCriteria(new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"),scheduleId,QueryConstants.EQUAL));
				uquery.setUpdateColumn("TIME_PERIOD", timePeriod);
				uquery.setUpdateColumn("UNIT_OF_TIME", unitOfTime);
				ResourcesUtil.getInstance().update(uquery);
				
				uquery = new UpdateQueryImpl("Task_Input");
				uquery.setCriteria(new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"),scheduleId,QueryConstants.EQUAL));
				// SCHEDULE_TIME takes the start time the caller computed as now plus the new
				// period.
				uquery.setUpdateColumn("SCHEDULE_TIME", scheduleStartTime);
				ResourcesUtil.getInstance().update(uquery);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Splits on "#_#", trims each token and drops repeats after trimming, so "A1 #_#B2#_#A1"
	 * stores A1 and B2. The table is then emptied and refilled, leaving exactly the submitted set;
	 * a null string leaves it empty.
	 */
	private void addInvalidServiceTagList(String servicetagString) throws Exception{
		DataObject servicetagDO = ResourcesUtil.getInstance().constructDataObject();
		List list = new ArrayList();
		String serviceTag = null;
		if(servicetagString!=null){
			String[] tmp = servicetagString.split("#_#");
			for(String token : tmp){
				serviceTag = token.trim();
				if(!list.contains(serviceTag)){
					list.add(serviceTag);
					Row servicetagRow = new Row("InvalidServiceTagList");
					servicetagRow.set("SERVICETAG", serviceTag);
					servicetagDO.addRow(servicetagRow);
				}
			}
		}
		DeleteUtil.executeDelete("InvalidServiceTagList", (Criteria)null);
		ResourcesUtil.getInstance().add(servicetagDO);
	}

	/**
	 * For each selected id whose ProductType_<id> is not "0", the stored UnknownTypeOID row
	 * supplies the OID, and a new OIDType row gets TYPE from the URL-decoded Product_<id>,
	 * COMPONENTTYPEID and VENDORID parsed as Long, and SysDescr_<id> as sent. For example,
	 * "OIDID=7&ProductType_7=3&Vendor_7=2&Product_7=Router%20X" gives one OIDType row with TYPE
	 * "Router X", component type 3 and vendor 2.
	 */
	private void addUnknownOIDs(String oidParams) throws Exception
	{
		List oidIdList = new ArrayList();
		Hashtable oidData = new Hashtable();
		// key=value pairs; OIDID entries name the selected ids, the rest hold per-id values
		String[] tmp = oidParams.split("&");
		for (String token : tmp)
		{
			System.out.println("token " + token);
			int index = token.indexOf("=");
			System.out.println("index " + index);
			if (index != -1)
			{
				String key = token.substring(0, index);
				String value = token.substring(index + 1, token.length());
				System.out.println("token " + token + " key " + key + " value " + value);
				// Any key that contains "OIDID", not only one equal to it, is treated as a
				// selected id.
				if(key.indexOf("OIDID") != -1) {
					oidIdList.add(value);
				} else {
					oidData.put(key, value);
				}
			}
		}
		DataObject oidTypeDO = ResourcesUtil.getInstance().constructDataObject();
		Criteria deleteCriteria = null;
		for (int i = 0; i < oidIdList.size(); i++) {
			String id = (String) oidIdList.get(i);
			String productType = (String) oidData.get("ProductType_" + id);
			String vendor = (String) oidData.get("Vendor_" + id);
			String sysDescr = (String) oidData.get("SysDescr_" + id);
			// Ids whose product type is "0" are skipped and stay in UnknownTypeOID; a non-numeric
			// id or type makes the Long constructor throw NumberFormatException.
			if (!productType.equals("0")) {
				Criteria unknownOIDCriteria = new Criteria(new Column("UnknownTypeOID", "UNKNOWNTYPEOIDID"), new Long(id), QueryConstants.EQUAL);
				DataObject unknownOIDDO = ResourcesUtil.getInstance().get("UnknownTypeOID", unknownOIDCriteria);
				if (unknownOIDDO.containsTable("UnknownTypeOID")) {
					Row unknownOIDRow = unknownOIDDO.getFirstRow("UnknownTypeOID");
					String oid = (String) unknownOIDRow.get("OID");
					String product = (String) oidData.get("Product_" + id);
					product = URLDecoder.decode(product, "UTF-8");
					Row oidTypeRow = new Row("OIDType");
					oidTypeRow.set("OID", oid);
					oidTypeRow.set("TYPE", product);
					oidTypeRow.set("COMPONENTTYPEID", new Long(productType));
					oidTypeRow.set("VENDORID", new Long(vendor));
					oidTypeRow.set("SYSDESCR", sysDescr);
					oidTypeDO.addRow(oidTypeRow);
					// The delete criteria grows by OR with each id that produced an OIDType row,
					// so only converted ids are removed.
					if (deleteCriteria == null) {
						deleteCriteria = new Criteria(new Column("UnknownTypeOID", "UNKNOWNTYPEOIDID"), new Long(id), QueryConstants.EQUAL);
					} else {
						deleteCriteria = deleteCriteria.or(new Criteria(new Column("UnknownTypeOID", "UNKNOWNTYPEOIDID"), new Long(id), QueryConstants.EQUAL));
					}
				}
			}
		}
		// The delete criteria is non-null whenever an OIDType row exists, because both are set in
		// the same branch; the new rows are written first and the matching unknown entries are
		// deleted afterwards.
		if (oidTypeDO.containsTable("OIDType")) {
			ResourcesUtil.getInstance().update(oidTypeDO);
			ResourcesUtil.getInstance().delete(deleteCriteria);
		}
	}
}
