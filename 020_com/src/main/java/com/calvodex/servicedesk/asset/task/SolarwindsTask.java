/*
 * Runs one scheduled Solarwinds scan. It opens an audit row under a fresh token, loads the stored
 * configuration, works out this server's URL and port, and tests the connection to the Solarwinds
 * server. It then checks that the integration key is active and has the SDAdmin role, writes the
 * connection details to a JSON file, and starts the platform's scheduler script. After three
 * minutes it inspects any pending script output for a reachability error. Each failure goes
 * through updateFailureAudit, which closes the audit row under the same token, mails the admins
 * and logs the failure. Error codes are 1, 2, 3, 4, 5, 6 and 8, or -1 for an exception.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.common.util.IntegrationKeyUtil;
import com.calvodex.servicedesk.asset.util.SCCMUtil;
import com.calvodex.servicedesk.asset.util.SolarwindsUtil;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SolarwindsTask implements Task{

	private Logger logger = Logger.getLogger(SolarwindsTask.class.getName());
	
	@Override
	public void executeTask(TaskContext context) {
		logger.log(Level.INFO,"Solarwinds task executed");
		Long startTime = System.currentTimeMillis();
		// This one token keys the start audit and any failure end audit, and it is handed to the
		// connector as AUDIT_ID.
		String auditId = "SOLARWINDS_"+UUID.randomUUID().toString();
		JSONObject errorJson = new JSONObject();
		try {
			ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds schedule started","",2,2);
			SolarwindsUtil swUtil = new SolarwindsUtil();

			JSONObject obj = swUtil.getSolarwindsConfiguration();
			// Removed before the object is written to the connection file for the connector.
			obj.remove("SCHEDULE_ID");
			// The stored PASSWORD value is a number that getPassword resolves to the actual
			// password; it is encoded again before the file is written.
			obj.put("PASSWORD", swUtil.getPassword(obj.getLong("PASSWORD")));
			String scheme = ServiceDeskUtil.getInstance().getScheme();
			String server= ServiceDeskUtil.getInstance().getSDWebUrl();
			String AuditURL= "/api/v3/ConnectorServlet";
			Integer port= ServiceDeskUtil.getInstance().getPort();
			// The port is always replaced here, so the getPort value is not used. For example,
			// "host:8080" splits into two parts and gives 8080; a bare "host" gives 80 under http
			// and 443 under any other scheme.
			String[] serverPort = server.split(":");
			if(serverPort.length>1)
				port=Integer.parseInt(serverPort[1]);
			else if (scheme.equalsIgnoreCase("http"))
				port=80;
			else
				port=443;

			HashMap<String, Object> auditStart = new HashMap<String, Object>();
			auditStart.put("startTime", new Timestamp(startTime));
			auditStart.put("auditToken", auditId);
			// Written before the connection test so every later failure path has an open audit row
			// to close with the same token.
			swUtil.updateSWScanStartAudit(auditStart);

			logger.log(Level.INFO,"Application URL : "+scheme+"//"+serverPort[0]+":"+port+AuditURL);
			if(swUtil.testConnection(obj, false)){
				String swHostName=obj.getString("SERVER_NAME");
				// Both host names pass through removeURLCharacters before they go into the
				// connection file.
				obj.put("SERVER_NAME", SecurityUtil.getInstance().removeURLCharacters(swHostName));
				obj.put("AUDIT_ID",auditId);
				obj.put("AUDIT_URL",AuditURL);
				obj.put("SDP_SERVER_NAME", SecurityUtil.getInstance().removeURLCharacters(serverPort[0]));
				obj.put("SDP_PROTOCOL", scheme);
				obj.put("SDP_PROT", port);
				String solarwindsApiKey=null;
				JSONObject integrationKeyJson = swUtil.getApiKey();


				// "Success" leads to the role check. "InActive" gives code 1, "Expired" gives 2,
				// and any other status gives 3. Each failure returns before the file is written,
				// so there is nothing to delete at the end.
				if(integrationKeyJson.getString("status").equalsIgnoreCase("Success")){
					solarwindsApiKey=integrationKeyJson.getString("API_KEY");
					// A key without the SDAdmin role fails the run with code 8.
					if(!IntegrationKeyUtil.getInstance().isIntegrationKeyHasRole(solarwindsApiKey,"SDAdmin")){
						logger.log(Level.INFO,"Integration Key created for solarwinds does not have administrator privilege");
						errorJson.put("errorCode",8L);
						errorJson.put("Msg","Integration Key created for solarwinds does not have administrator privilege");
						updateFailureAudit(auditId, errorJson.toString());
						return;
					}
					// Both the API key and the password are put through Encoder.convertToNewBase
					// before being written out.
					obj.put("API_KEY", Encoder.convertToNewBase(solarwindsApiKey));
				}else{
					if(integrationKeyJson.getString("status").equalsIgnoreCase("InActive")){
						logger.log(Level.INFO,"Integration Key created for solarwinds is in InActive status");
						errorJson.put("errorCode",1L);
						errorJson.put("Msg","Integration key already created for solarwinds is in InActive status");
						updateFailureAudit(auditId, errorJson.toString());
						return;
					}else if (integrationKeyJson.getString("status").equalsIgnoreCase("Expired")){
						logger.log(Level.INFO,"Integration Key created for solarwinds Expired");
						errorJson.put("errorCode",2L);
						errorJson.put("Msg","Integration key already created for solarwinds expired.");
						updateFailureAudit(auditId, errorJson.toString());
						return;
					}else{
						logger.log(Level.INFO,"Integration key doesn't exists for Solarwinds, kindly create a new one");
						errorJson.put("errorCode",3L);
						errorJson.put("Msg","Integration key doesn't exists for Solarwinds, kindly create a new one.");
						updateFailureAudit(auditId, errorJson.toString());
						return;
					}
				}
				obj.put("PASSWORD", Encoder.convertToNewBase(obj.getString("PASSWORD")));
				logger.log(Level.INFO,"Connection has been established with the Solarwinds Connector");

				String runSolarwindsWindows = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator+"integration"+File.separator+"solarwinds" + File.separator + "SolarwindsScheduler.bat" ;
				String runSolarwindsLinux = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator+"integration"+File.separator+"solarwinds" + File.separator + "SolarwindsScheduler.sh" ;
				logger.log(Level.INFO, "Url for Solarwinds to report is {0}", AuditURL);
				// Written before the script starts; the block after the try deletes it once this
				// run finishes.
				writeSWServerDetails(obj);
				ProcessBuilder procBuilder = null;
				Process proc=null;

				// Any os.name containing "Windows" runs the .bat script; every other platform runs
				// the .sh script.
				if(System.getProperty("os.name").indexOf("Windows")!=-1){
					procBuilder=new ProcessBuilder(runSolarwindsWindows);
				}else{
					procBuilder=new ProcessBuilder(runSolarwindsLinux);
				}

				proc=procBuilder.start();
				logger.log(Level.INFO, "Solarwinds Scanner is lauched. Log file is created in directory: ROOT/logs/SolarwindsLogs/") ;

				if(proc!=null){
					String output = "";
					BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					// give the connector time to report a configuration problem
					Thread.sleep(180000);
					// If nothing is pending after the wait, the app is treated as reachable.
					// Otherwise the loop reads until the process closes its output, which can
					// block further.
					if(!reader.ready()){
						logger.log(Level.INFO,"Application is reachable from SolarWinds Connector");
					}else{
						String line = null;
						while( (line = reader.readLine()) != null ) {
							output = output + line +"\n";
						}
						reader.close();
						logger.log(Level.INFO,"Output from command prompt "+ output);
						// Only output starting with this exact text counts as a failure: code 4 on
						// an asset build, 5 otherwise. Any other output is treated as success.
						if(output.startsWith("Incorrect configuration details found")){
							if(ServiceDeskUtil.getInstance().isAssetBuild()){
								errorJson.put("errorCode",4L);
								errorJson.put("Msg","AssetExplorer was not reachable from the connector");
								updateFailureAudit(auditId, errorJson.toString());
							}else{
								errorJson.put("errorCode",5L);
								errorJson.put("Msg","ServiceDesk Plus was not reachable from the connector");
								updateFailureAudit(auditId, errorJson.toString());
							}
						}else{
							logger.log(Level.INFO,"Application is reachable from SolarWinds Connector");
						}
					}
				}
			}else{
				logger.log(Level.SEVERE,"Connection to Solarwinds Server failed");
				// Code 6: the Solarwinds server could not be reached, so no key check, file or
				// script takes place.
				errorJson.put("errorCode",6L);
				errorJson.put("Msg","Connection check with Solarwinds server failed. The server may not be running or unreachable");
				updateFailureAudit(auditId, errorJson.toString());
			}
			ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds schedule ended","",2,2);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Code -1 carries the exception message. The nested try keeps a failing audit
				// update or mail from escaping the task.
				errorJson.put("errorCode",-1L);
				errorJson.put("Msg",e.getMessage());
				updateFailureAudit(auditId, errorJson.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Runs after a normal finish and after a caught exception, but not after the early returns
		// in the key checks.
		try{
			String filePath =ServiceDeskUtil.getInstance().getAttachmentPath() + File.separator
							+"fileAttachments" + File.separator
							+ "Solarwinds" ;
			File file = new File(filePath,"SolarwindsConnection.json");
			if(file.exists()){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void stopTask() {
		
	}
	
	/**
	 * mkdir creates only the last directory, so a missing fileAttachments parent makes the
	 * FileWriter throw. The caller reports that as code -1. An existing file is overwritten.
	 */
	private void writeSWServerDetails(JSONObject obj) throws Exception{
		String path = ServiceDeskUtil.getInstance().getAttachmentPath()+File.separator+"fileAttachments"+File.separator+"Solarwinds";
		File file = new File(path);
		if(!file.exists()){
			file.mkdir();
		}
		file = new File(path+File.separator+"SolarwindsConnection.json");
		FileWriter connectionFile = new FileWriter(file);
		connectionFile.write(obj.toString());
		connectionFile.close();
	}
	
	/**
	 * Closes the audit row for the token with status false, zero counts and msg as the comment. It
	 * then mails the same msg to the admin addresses from SCCMUtil and adds a failure entry to the
	 * system log. Any exception goes back to the caller.
	 */
	private void updateFailureAudit(String auditId, String msg ) throws  Exception{
		Map<String ,Object> endScanAudit = new HashMap<>();
		long endTime = System.currentTimeMillis();
		endScanAudit.put("auditToken", auditId);
		endScanAudit.put("endTime",new Timestamp(endTime));
		endScanAudit.put("scanStatus", false);
		endScanAudit.put("addedCount",0L);
		endScanAudit.put("deletedCount",0L);
		endScanAudit.put("totalScanned", 0L);
		endScanAudit.put("totalSuccess",0L);
		endScanAudit.put("systemSuccessCount",0L);
		endScanAudit.put("networkDevicesSuccessCount",0L);
		endScanAudit.put("systemFailedCount",0L);
		endScanAudit.put("networkDevicesFailedCount",0L);
		endScanAudit.put("unknownOidsCount",0L);
		endScanAudit.put("comment", msg);
		endScanAudit.put("addedList", "");
		endScanAudit.put("removedList", "");
		SolarwindsUtil swUtil = new SolarwindsUtil();
		swUtil.updateSWScanEndAudit(endScanAudit);
		String toAddress = SCCMUtil.getSDAdminEmailIds();
		String mailSubject = "Solarwinds Scan failed";
		NotificationFactory.getInstance().sendMailNotification(toAddress, mailSubject, msg);
		ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds Scan failed","INFO",3,1);
	}


}
