/*
 * Serves asset agents and the SCCM connector over plain HTTP and replies with short text or JSON.
 * With a probe parameter, the SCCMConnector actions either return configuration details after
 * validating a key, or record a scan-end audit after verifying a per-connector token. Without a
 * probe, it either queues an automatic scan for the agent's workstation or validates an agent auth
 * token, answering true or false. The writer is opened first and closed in finally on every path.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.servicedesk.asset.util.SCCMUtil;
import com.calvodex.servicedesk.asset.util.SCCMValidationWrapper;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Servlet implementation class AgentTaskDetails
 */
public class AgentTaskDetails extends HttpServlet {

   
	private static Logger logger = Logger.getLogger(AgentTaskDetails.class.getName());
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO,"AgentTaskDetails doPost called ... ");
		// POST is handled exactly like GET.
		doGet(request,response);
	}

	/**
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response ) {
		logger.log(Level.INFO,"AgentTaskDetails doGet called ... ");
		PrintWriter out = null;
		try {
			// The writer is taken before any branching so that the outer catch can always print
			// "false" on failure.
			out = response.getWriter();
			
			String probeType = request.getParameter("probe");
			
			// An unknown probe or action writes nothing and returns, leaving an empty body.
			if(probeType != null){
				try{
					if("SCCMConnector".equals(probeType)){
						String action = request.getParameter("action");
						if("get_details".equals(action)){
							String key = request.getParameter("key");
							// A null wrapper means the key did not validate, and the reply is
							// {"status":"failure"}.
							SCCMValidationWrapper valWrapper = SCCMUtil.authenticateValidationKeyForSCCM(key);
							response.setContentType("application/json");
							out = response.getWriter();
							if(valWrapper != null){
								logger.log(Level.INFO,"Validation successful for SCCM scheduler. Sending data.");
								Long sccmId = valWrapper.getSCCMId();
								JSONObject respJSON = SCCMUtil.getSCCMDetailsAsJSON(sccmId);

								out.write(respJSON.toString());
							}else{
								logger.log(Level.SEVERE,"Failed to authenticate SCCM scheduler for data fetching");
								JSONObject respJSON = new JSONObject();
								respJSON.put("status","failure");
								out.write(respJSON.toString());
							}
						}
						else if("update_summary".equals(action)){
							String sccmIdStr = request.getParameter("sccmid");
							// sccmid must be a whole number. Otherwise parseLong throws, and the
							// SEVERE catch below logs it with no reply body.
							Long sccmId = Long.parseLong(sccmIdStr);
							String pass = request.getParameter("audittoken");
							
							// The audit is applied only when the token matches this connector id.
							// The same token is also stored with the audit record.
							if(SCCMUtil.verifyAuditUpdate(sccmId,pass)){
								logger.log(Level.INFO,"Passphrase validated, accepting audit update.");
								String auditSettings  = request.getParameter("auditUpdate");
								if(auditSettings != null){
									JSONObject audits = new JSONObject(auditSettings);
									//log audit
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									
									Map<String,Object> endScanAudit = new HashMap<String,Object>();
									
									endScanAudit.put("sccmId",sccmId);
									endScanAudit.put("auditToken",pass);
									
									String endTimeScan  = audits.getString("endTime");
									Date stopDate 		= dateFormat.parse(endTimeScan);
									long stopTimeL 		= stopDate.getTime(); 
									
									endScanAudit.put("endTime",new Timestamp(stopTimeL));
									
									endScanAudit.put("scanStatus",true);
									// The counts are cast to Integer, so each JSON field must be
									// present as a whole number that fits an int, or the update is
									// abandoned through the catch.
									endScanAudit.put("totalScanned",(Integer)audits.get("totalScanned"));
									int newlyAdded = (Integer)audits.get("newlyAdded");
									endScanAudit.put("addedCount",newlyAdded);
									int totalDeleted = (Integer)audits.get("totalDeleted");
									endScanAudit.put("deletedCount",totalDeleted);
									endScanAudit.put("totalSuccess",(Integer)audits.get("totalSuccess"));
									endScanAudit.put("comment","SCCM Scan Executed successfully.");
						
									// The added and deleted lists are read only when their counts
									// are positive, so they may be absent for zero counts. They
									// are stored as empty strings instead.
									if(newlyAdded > 0){
										endScanAudit.put("addedList",(String)audits.get("newlyAddedList"));
									}else{
										endScanAudit.put("addedList","");
									}
									
									if(totalDeleted >0){
										endScanAudit.put("removedList",(String)audits.get("deletedList"));
									}
									else{
										endScanAudit.put("removedList","");
									}
									
									SCCMUtil.updateSCCMScanEndAudit(endScanAudit);
																	
									logger.log(Level.INFO,"SCCM Scan is successfully executed. SCCM audit histpry updated.");
								}
							}
							else{
								logger.log(Level.INFO,"Passphrase is invalid. Ignoring audit update.");
							}
						}
					}
					// Returning here keeps the agent branches below from running for probe
					// requests. Exceptions land in the catches, which only log, and finally still
					// closes the writer.
					return;
				} catch(NullPointerException e){
					logger.log(Level.INFO,"Value is null.",e);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Unknown error occured with SCCM configuration. Please re-configure the integration.",e);
				}
			}else{
				String isDeltaAvailable = request.getParameter("isDeltaAvailable");
				// The reply starts as "false". It becomes "true" only when Automatic_Delta_Scan is
				// enabled, the agent id maps to a workstation, and the ScanDevice task is queued
				// on the Asset task engine. A disabled setting replies Automatic_Delta_Disabled
				// instead.
				if("true".equals(isDeltaAvailable)){
					String retrunStr = "false";
					if("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsEnabled", "Automatic_Delta_Scan"))){
						String agentId = request.getParameter("agentid");
						logger.log(Level.INFO,"Automatic scan notification received with agentid {0}",new Object[]{agentId});
						Long wsId = AssetUtil.getInstance().getWorkstationIdForAgentId(agentId);
						if(wsId != null){
							try{
								retrunStr = "true";
								String wsName = AssetUtil.getInstance().getWorkstationName(wsId);
								logger.log(Level.INFO,"Automatic scan notification going to scan : wsid : {0} wsname : {1}",new Object[]{wsId,wsName});		
								HashMap os = new HashMap();
								os.put("SCAN_TYPE","Automatic Scan");
								os.put("WORKSTATIONNAME",wsName);
								ResourcesUtil rUtil = ResourcesUtil.getInstance();
								Scheduler sc = rUtil.getTaskEngine();
								// The task runs asynchronously with the scan type and workstation
								// name as its properties, so this request returns before the scan
								// finishes.
								sc.executeAsynchronously(rUtil.getTaskClassName("ScanDevice"),10L,null,null,-1,os,"Asset");
							}catch(Exception e){
								retrunStr = "false";
								e.printStackTrace();
							}
						}

					}
					else{
						retrunStr = "Automatic_Delta_Disabled";
					}
					out.print(retrunStr);
					return;
				}
				String agentId = request.getParameter("AGENTID");
				String task = request.getParameter("TASK");
				String authToken = request.getParameter("AUTH_TOKEN");
				String wsName = request.getParameter("WSNAME");
				// Both TASK and AUTH_TOKEN are required. If either is missing, the request gets a
				// 400 instead of a true/false answer.
				if (task!=null && authToken!=null) {
					out = response.getWriter();
					if(CommonAssetUtil.getInstance().validateAgentServerAuthToken(authToken, task)){
						logger.log(Level.INFO,"AuthToken validated : Result : Success");	
						out.print("true");
					}
					else{
						logger.log(Level.INFO,"AuthToken validated : Result : Failure");
						out.print("false");
					}
				}
				else {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				}
			}	

		} catch (Exception e) {
			// Any failure outside the SCCM block is reported to the caller as the plain text
			// "false".
			out.print("false");
			e.printStackTrace();
		} finally{
			// Because finally also runs on the early returns above, each path that obtained a
			// writer closes it here.
			if(out != null)
			out.close();
		}
		
	}

}
