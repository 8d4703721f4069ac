package com.calvodex.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryObject;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.task.DiscoverNode;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.MobileDiscoveryUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.asset.util.SDPJobManager;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ScanDataServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(ScanDataServlet.class.getName());
	private static final Long MAXSIZE = 1024L * 1024L * 10L;
	private static final HashMap ERRORMAP = new HashMap();
	
	static
	{
		ERRORMAP.put("2002", "ER_DC_ACCESS_ERROR");
		ERRORMAP.put("2003", "ER_DC_TIMEOUT_ERROR");
		ERRORMAP.put("2004", "ER_DC_LOCK_ERROR");
		ERRORMAP.put("2006", "ER_DC_CONTROL_BLOCK_ERROR");
		ERRORMAP.put("2007", "ER_DC_NW_PATH_ERROR");
		ERRORMAP.put("2008", "ER_DC_WMI_CONNECTION_ERROR");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO, " Scan Data Servlet doPost called ... ");
		try {
            String action = request.getParameter("action");
            logger.log(Level.INFO, "action :: "+action);
            if(action.equals("postSuccessData")){
                scanDataProcess(request, response);
            }else if(action.equals("postFailureData")){
            	assetErrorReporting(request);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    private void scanDataProcess(HttpServletRequest request, HttpServletResponse response) {
		try
		{
			logger.log(Level.INFO, "Parsing XML!");
			boolean isNonSDPScan = false;
			String fileName = request.getParameter("machineId");//No I18n
			if (fileName != null) {
				isNonSDPScan = true;
			}
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");//No I18n
			PrintWriter pout = response.getWriter();
			JSONObject resJSON = new JSONObject();
			resJSON = responseJSONObject("Success", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.success"), 4000L);
			
			String reqInStream = ((SecurityRequestWrapper) request).getFilteredStreamContent();
			if ((reqInStream == null) || ("".equals(reqInStream))) {//No I18n
				resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.attach.noData"), 4001L);
				pout.print(resJSON);
				pout.close();
				return;
			}
			if (!reqInStream.startsWith("<?xml version=")) {//No I18n
				resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.api.errormessage.invalidxmlformat"), 4002L);
				pout.print(resJSON);
				pout.close();
				return;
			}
			
			int reqInStreamLength = reqInStream.getBytes().length;
			if (reqInStreamLength == 0) {//No I18n
				resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.minattach.message", new Object[]{"10"}), 4004L);//No I18n
				pout.print(resJSON);
				pout.close();
				return;
			}
			if (reqInStreamLength > MAXSIZE) {//No I18n
				resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.maxattach.message", new Object[]{"10"}), 4003L);//No I18n
				pout.print(resJSON);
				pout.close();
				return;
			}
			else
			{
				StringBuffer xmldata = new StringBuffer(reqInStream);
				String xmlDir = SDDataManager.getInstance().getRootDir() + "scannedxmls";//No I18n
				new File(xmlDir).mkdirs();
				Long portalId = MDHThreadLocal.getHelpdesk();
				if((portalId != null) && (!MDHSettings.getInstance().isDefaultHelpdesk(portalId)))
				{
					fileName = fileName + "#__portal__#" + portalId;//No I18n
				}
				fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName);
		           
				boolean isLicenseExhausted = !AssetUtil.getInstance().isLicenseCountAvailable();
				Document xmlDocument = XMLUtil.getInstance().parseAndCreateDocument(new ByteArrayInputStream(xmldata.toString().getBytes()), true);
				boolean isProcessXMLLater = Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("PROCESS_XML_LATER", "DESKTOPCENTRAL", "false"));
				if((xmlDocument != null) && (XMLUtil.getInstance().isMobileDevice(xmlDocument)))
				{
					logger.log(Level.INFO, "Processing Mobile device data");//No I18n
					if(isLicenseExhausted)
					{
						NodeList deviceInfoList = xmlDocument.getElementsByTagName("DeviceInfo");//No I18n
						Properties deviceProp = MobileDiscoveryUtil.getInstance().getdeviceInfoProp(deviceInfoList);
						String devUDID = deviceProp.getProperty("UDID");//No I18n
						logger.log(Level.INFO, "UDID : " +devUDID);//No I18n
						String iMEI = deviceProp.getProperty("IMEI");//No I18n
						logger.log(Level.INFO, "IMEI Value is  :"+iMEI);//No I18n
						
						if(!doesMobileDeviceExist(devUDID, iMEI))
						{
							PrintWriter out = response.getWriter();
							response.setContentType("application/json");
							logger.log(Level.INFO, "License maxed out");//No I18n
							String message=new SDResourceBundle(request).getString("sdp.dc.scanservlet.response.licenseexceeded");
							AssetUtil.getInstance().addErrorLog(message, "Inventory", "");
							JSONObject resp = responseJSONObject("failure", message, 4010L);
							out.write(resp.toString());//No I18N
							out.close();
							return;
						}
					}
					if(!isProcessXMLLater)
					{
						Long wsId = populateXMLData(null, xmlDocument, "DC Agent", true);//No I18n
						logger.log(Level.INFO, "workstation ID: " + wsId);//No I18n
					}
					else
					{
						logger.log(Level.INFO, "Saving xml to process later.");//No I18n
						String writerName=SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName) + "_DC.xml";//No I18n
						try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(xmlDir+File.separator+writerName))))
						{
							String xmlContent = xmldata.toString();
							writer.write(xmlContent, 0, xmlContent.length());
							writer.flush();
						}
						catch(IOException ioe)
						{
							logger.log(Level.SEVERE, "Exception in saving xml");
						}
					}
				}
				else
				{
					if(isNonSDPScan)
					{
						try
						{
							XMLUtil xmlUtil = XMLUtil.getInstance();
							Document doc = xmlUtil.parseAndCreateDocument(new ByteArrayInputStream(xmldata.toString().getBytes()), true);
							boolean isDelta = xmlUtil.isDeltaData(doc);
							
							logger.log(Level.INFO, "isDelta :: "+isDelta);
							String workstation = xmlUtil.getWorkstationName(doc);
							if(isLicenseExhausted && !isDelta)
							{
								String serviceTag = xmlUtil.getServiceTag(doc);
								Long otherAppId = Long.parseLong(request.getParameter("machineId"));//No I18n;
								Long existingWSID = DiscoveryUtil.getInstance().getExistingWorkstationId(otherAppId, workstation, serviceTag);
								if(existingWSID == null) {
									PrintWriter out = response.getWriter();
									response.setContentType("application/json");
									logger.log(Level.INFO, "License maxed out");//No I18n
									String message=new SDResourceBundle(request).getString("sdp.dc.scanservlet.response.licenseexceeded");
									AssetUtil.getInstance().addErrorLog(message, "Inventory", "");
									JSONObject resp = responseJSONObject("failure", message, 4010L);
									out.write(resp.toString());//No I18N
									out.close();
									return;
								}
							}
							
							Hashtable ht = xmlUtil.getPrimaryNodeData(doc, "ScanAgentInfo");
							Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(workstation);
							if (isExcludeFromScan.booleanValue()) {
								String deviceList = "Device Excluded during standalone workstation audit: " + workstation;//No I18n
								logger.log(Level.INFO, deviceList);
								resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.exclude.error"), 4009L);
								
								DataObject errorLog = null;
								errorLog = ResourcesUtil.getInstance().constructDataObject();
								errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList, "Inventory", "-"));
								ResourcesUtil.getInstance().add(errorLog);
								ServiceDeskException se = new ServiceDeskException();
								se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_EXCLUDED"));
								throw se;
							}
							
							String scanAgentName = null;
							if (!ht.isEmpty())
							{
								Properties prop = (Properties) ht.get("ScanAgentInfo");//No I18n
								if (prop != null) {
									scanAgentName = prop.getProperty("Agent");//No I18n
								}
							}
							DataObject disType = DiscoveryUtil.getInstance().getDiscoveryTypeConstantsDO();
							Criteria disTypecri = new Criteria(Column.getColumn("DiscoveryTypeConstants", "TYPENAME"), scanAgentName, QueryConstants.EQUAL, false);//No I18n
							String scanType = (String) disType.getValue("DiscoveryTypeConstants", "TYPENAME", disTypecri);//No I18n
							if (scanType == null)
							{
								logger.log(Level.INFO, "The scan is taking place using an unknown agent. Therefore the process is being terminated.");//No I18n
								pout.print(responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L));
								pout.close();
								return;
							}
							else if ((scanType != null) && (doc != null) && (isDelta))
							{
								File fullScanFile = null;
								FileInputStream xmlData = null;
								boolean fullScanFailed = false;
								String fullScanFileName = null;
								
								try {
									fullScanFileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName) + "_DC.xml";//No I18n
									fullScanFile = new File(xmlDir + File.separator + fullScanFileName);
									xmlData = new FileInputStream(fullScanFile);
									request.setAttribute("IsXMLPresent", "true");//No I18n
									
									Document fullDoc = xmlUtil.parseAndCreateDocument(xmlData, true);
									workstation = xmlUtil.getWorkstationName(fullDoc);
									Long wsId =	populateXMLData(workstation, fullDoc, scanType, false);
									
									if(wsId == null) {
										resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.fullscan.error"), 4005L);
										fullScanFailed = true;
									}
								}
								catch (FileNotFoundException e) {
									logger.log(Level.INFO, " Scannex xml file not found for machineId " + e);//No I18n
								}
								catch (Exception e) {
									resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.fullscan.error"), 4005L);
									fullScanFailed = true;
									if ("true".equals(request.getAttribute("IsXMLPresent"))) {//No I18n
										logger.log(Level.INFO, " Since the full XML scan failed, the delta scan file has also been discarded.");//No I18n
									}
									ServiceDeskUtil deskUtil = ServiceDeskUtil.getInstance();
									String failureMessage = "Full XML scan failed in " + scanType + " mode";//No I18n
									ServiceDeskUtil.getInstance();
									int logType = 1;
									deskUtil.populateSystemLog("Inventory", "-", failureMessage, "", 1, logType);//No I18n
								}
								finally
								{
									if (xmlData != null) {
										xmlData.close();
									}
									if (fullScanFile != null) {
										fullScanFile.delete();
									}
								}
								
								try {
									if (!fullScanFailed) {
										workstation = xmlUtil.getWorkstationName(doc);
										Long workstationId = AssetUtil.getInstance().getWorkstationId(workstation);
										
										if ((workstation != null) && (workstationId == null)) {
											resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.machinenotfound.error"), 4007L);
										}
										else {
											if(!AssetUtil.getInstance().isScanInSyncWithLastScan(doc, workstationId)) {
												resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.scantimesync.error"), 4011L);
												logger.log(Level.INFO, "Delta scan failed to identify sync with previous scan and is rejected for workstation: " + workstation);//No I18n
											}
											else {
												logger.log(Level.INFO, "Delta scan validated pre checks, proceeding ahead...");//No I18n
												Long wsId2 = populateXMLData(workstation, doc, scanType, false);
												if(wsId2 == null) {
													resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.error"), 4006L);
												}
											}
										}
									}
								}
								catch (Exception e) {
									resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.error"), 4006L);
									request.setAttribute("isSuccess", "false");//No I18n
									request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.error"));//No I18n
									logger.log(Level.INFO, "An error occurred while scanning/importing the diff data");
									ServiceDeskUtil deskUtil = ServiceDeskUtil.getInstance();
									String failureMessage = "Delta/diff XML scan failed in " + scanType + " mode";//No I18n
									ServiceDeskUtil.getInstance();
									int logType = 2;
									deskUtil.populateSystemLog("Inventory", "-", failureMessage, "", 1, logType);//No I18n
								}
								
							}
							else if ((scanType != null) && (doc != null) && (!isDelta))
							{
								File fullScanFile = null;
								String fullScanFileName = null;
								try {
									fullScanFileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName) + "_DC.xml";//No I18n
									fullScanFile = new File(SDDataManager.getInstance().getRootDir() + File.separator + "scannedxmls" + File.separator + fullScanFileName);
									
									if (fullScanFile != null) {
										fullScanFile.delete();
									}
								}
								catch (FileNotFoundException e) {
									logger.log(Level.INFO, " Delete of old xml failed since Scannex xml file not found for machineId " + e.getMessage());//No I18n
								}
								catch (Exception e) {
									logger.log(Level.INFO, "Exception in old xml delete :: "+e.getMessage());//No I18n
								}
								if(!isProcessXMLLater)
								{
									workstation = xmlUtil.getWorkstationName(doc);
									Long wsId2 = populateXMLData(workstation, doc, scanType, false);
									logger.log(Level.INFO, "WsID after processing xml : "+wsId2);//No I18n
								}
								else
								{
									logger.log(Level.INFO, "Saving xml to process later.");//No I18n
									String writerName=SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName) + "_DC.xml";//No I18n
									try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(xmlDir+File.separator+writerName))))
									{
										String xmlContent = xmldata.toString();
										writer.write(xmlContent, 0, xmlContent.length());
										writer.flush();
									}
									catch(IOException ioe)
									{
										logger.log(Level.SEVERE, "Exception in saving xml");
									}	
								}
							}
							else
							{
								request.setAttribute("isSuccess", "false");//No I18n
								request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.error"));//No I18n
							}
						}
						catch(ServiceDeskException ae)
						{
						   try
						   {
							  String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
							  String errMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
							  logger.log(Level.INFO, "Exception in processing xml 1 :"+errMsg);
							  if ((errorString != null) && ((errorString.equals("ER_WS_EXCLUDED")) || (errorString.equals("ER_STATE_SCAN_DISABLED")))) {
								  ServiceDeskUtil.addFailureMessage(request, errMsg, false);
							  }
						   }
						   catch(Exception errCode)
						   {
							   errCode.printStackTrace();
						   }
						}
						catch(Exception e)
						{
							e.printStackTrace();
							resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L);
							request.setAttribute("isSuccess", "false");//No I18n
							request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"));//No I18n
							logger.log(Level.INFO, "A general failure occurred while performing the scan : " + e.getMessage());
							ServiceDeskUtil deskUtil = ServiceDeskUtil.getInstance();
							String failureMessage = "General failure occurred while scanning this machine";//No I18n
							ServiceDeskUtil.getInstance();
							int logType = 2;
							deskUtil.populateSystemLog("Inventory", "-", failureMessage, "", 1, logType);//No I18n
						}
					}
		            else
		            {
		            	BufferedWriter writer = new BufferedWriter(new FileWriter(new File(xmlDir+File.separator+SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName) + ".xml")));
		            	String xmlContent = xmldata.toString();
		            	writer.write(xmlContent, 0, xmlContent.length());
		            	writer.flush();
		            	writer.close();
		            }
				}
				xmldata = null;
				pout.print(resJSON);
				pout.close();
				return;
			}
		}
		catch(ServiceDeskException ae)
		{
		   try
		   {
			   
			  String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
		      logger.log(Level.INFO, "Outer exception in xml processing :: "+errorString);
			  if ((errorString != null) && ((errorString.equals("ER_WS_EXCLUDED")) ||(errorString.equals("ER_STATE_SCAN_DISABLED")))) {
				  String errMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
		    	  ServiceDeskUtil.addFailureMessage(request, errMsg, false);
		      }
		   }
		   catch(Exception errCode)
		   {
			   errCode.printStackTrace();
		   }
		}
		catch (Exception e) {
			e.printStackTrace();
			try {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");//No I18n
				PrintWriter pout = response.getWriter();
				pout.print(responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L));
				pout.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
    
    private Long populateXMLData(String workstation,Document doc,String scanType, boolean isMobileDevice) throws Exception {
    	logger.log(Level.INFO, "Going to populate XML data for scanType :: " +scanType + " and workstation : " + workstation);//No I18n
    	HashMap os = new HashMap();
		os.put("SCAN_TYPE", scanType);
		os.put("XML_DOC", doc);
		os.put("ISAGENTSCAN", Boolean.valueOf(true));
		os.put("IS_NON_SDP_SCAN", Boolean.valueOf(true));
		if (isMobileDevice) {
			os.put("ISMOBILEDEVICE", Boolean.valueOf(isMobileDevice));
		}
		else {
			os.put("WORKSTATIONNAME", workstation);
		}
		DiscoverNode dno = new DiscoverNode();
		TaskContext context = new TaskContext();
		context.setUserObject(os);
		Long wsId = dno.discover(context);
		if (isMobileDevice) {
			wsId = Long.valueOf(1L);
		}
		return wsId;
    }
    
    private String replaceSpecialChar(String parameter) {
      String toReturn = "";//No I18n

      if (parameter != null) {
        toReturn = parameter.replaceAll("\\\\", "_");//No I18n
        toReturn = toReturn.replaceAll("/", "_");//No I18n
        toReturn = toReturn.replaceAll("\\.\\.", "");//No I18n
        toReturn = toReturn.replaceAll("\\u0000", "");//No I18n
      }
      return toReturn;
    }
    
    private JSONObject responseJSONObject(String status, String message, Long statusCode)throws JSONException {
        JSONObject returnJSON = new JSONObject();
        JSONObject resJson = new JSONObject();
        JSONObject msgObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        
        if(status!= null && message!=null && statusCode!=null){
            msgObj.put("message", message);//No I18n
            msgObj.put("statuscode", statusCode);//No I18n
            jsonArr.put(msgObj);
            resJson.put("status", status);//No I18n
            resJson.put("messages", jsonArr);//No I18n
            returnJSON.put("response_status", resJson);//No I18n
        }
        
        return returnJSON;
      }
    
	private void assetErrorReporting(HttpServletRequest request) {   
		try {
			logger.log(Level.INFO,"assetErrorReporting called");//No I18n
			if ("application/json".equals(request.getContentType())) {
				StringBuffer jb = new StringBuffer();
				String line = null;
				BufferedReader  requestReader = request.getReader();
				while ((line = requestReader.readLine()) != null)
				jb.append(line);
				JSONObject requestObject = new JSONObject(jb.toString());
				logger.log(Level.INFO,"requestObject : "+requestObject);//No I18n
				SDPJobManager jobManager = new SDPJobManager();
				JSONArray failedList = requestObject.getJSONArray("failed_asset_info");//No I18n
				
				for(int i=0;i<failedList.length();i++) {
					JSONObject currJson = failedList.getJSONObject(i);
					Long jobId = currJson.has("job_id")?currJson.getLong("job_id"):null;//No I18n
					String kbLink = currJson.getString("error_kb");
					String errorMessage = currJson.getString("error_message");
					String errorCode = currJson.getString("error_code");
					String wsName = currJson.getString("workstation_name");
					Long dcID = currJson.getLong("workstation_id");
					Long deviceId = AssetUtil.getInstance().getDeviceIdForScan(wsName);
					DiscoveryObject disObj = new DiscoveryObject(deviceId, wsName);
					
					if(disObj.isReachable()) {
						ServiceDeskException sde = null;
						
						if(errorCode!= null) {
							if(ERRORMAP.containsKey(errorCode)){
								logger.log(Level.INFO,"error code: "+ERRORMAP.get(errorCode));//No I18n
								sde = new ServiceDeskException(errorMessage);
								sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode((String)ERRORMAP.get(errorCode)));
							}
						}
						else{
							sde = new ServiceDeskException("Agent is not installed in the machine.");
							sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_AGENT_NOT_AGENTLESS"));
						}
						if (sde != null) {
						String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(sde.getErrorCode()));
						Integer sdpErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode(errorString);
						String errorMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
						deviceId = NodeDiscovery.getInstance().addUpdateFailedDevices(disObj, null, null, null, sde);
						DataObject auditDO = AssetUtil.getInstance().addAudit(deviceId, "FAILED", errorMsg, SDPJobManager.getAuditTokenForJobId(jobId),sdpErrorCode.intValue(), NodeDiscovery.getDiscoveryTypeConstant("DC Agent"), null);//No I18n
						if(auditDO != null && auditDO.containsTable("AuditHistory")) {//No I18n
							Long auditId = (Long) auditDO.getFirstValue("AuditHistory", "AUDITID");//No I18n
							disObj.setAuditId(auditId);
						}
						}
					}
					Long sdpJobId = jobManager.completeJob(null, jobId, "FAILED", null, wsName, disObj.getAuditId(), dcID);//No I18N
					
					if(sdpJobId != null) {
						SelectQuery selQuery = new SelectQueryImpl(Table.getTable("SDPJobsInfo"));//No I18N
						selQuery.addSelectColumn(Column.getColumn("SDPJobsInfo", "SDPJOBID"));//No I18N
						// restrict the update to the job that was just completed
						selQuery.setCriteria(new Criteria(Column.getColumn("SDPJobsInfo", "SDPJOBID"), sdpJobId, QueryConstants.EQUAL));//No I18N
						DataObject dobj = DataAccessUtil.getInstance().get(selQuery);
						if (dobj.containsTable("SDPJobsInfo")) {//No I18N
							Row updRow = dobj.getFirstRow("SDPJobsInfo");//No I18N
							updRow.set("DCKBLINK", kbLink);//No I18N
							updRow.set("DCERRORCODE", errorCode);//No I18N
							updRow.set("DCERRORMESSAGE", errorMessage);//No I18N
							dobj.updateRow(updRow);
							DataAccessUtil.getInstance().update(dobj);
						}
						logger.log(Level.INFO,"Updated error details for asset"+wsName);//No I18N
					}
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean doesMobileDeviceExist(String devUDID, String iMEI) throws Exception {
		Criteria cri =  new Criteria(Column.getColumn("MobileDevices", "UDID"), devUDID, QueryConstants.EQUAL).or(Column.getColumn("MobileDevices", "IMEI"), iMEI, 0);
		DataObject dObj = DataAccessUtil.getInstance().get("Resources", cri);
		logger.log(Level.INFO, "Mobile Device Data Object : " +dObj);
		if(dObj!=null&&dObj.containsTable("Resources")) {
			return true;
		}
		return false;
	}
}
