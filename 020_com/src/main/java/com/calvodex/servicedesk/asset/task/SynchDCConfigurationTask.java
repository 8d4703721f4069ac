/*
 * Runs three separate Desktop Central upkeep steps, each in its own try so one failing step does
 * not stop the others. It syncs the upgrade message: the patch URL plus a flag for showing a
 * security-update notice. If GlobalConfig asks for an HTTPS check, it switches a plain-http DC
 * integration to https and the port that DC reports. It sets a flag for showing the password-reset
 * message when DC still uses its default credential. The thread's helpdesk id is set to the
 * default when none is present and is restored afterwards.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.asset.dc.DCAPIChannel;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SynchDCConfigurationTask implements Task{
	
	private Logger logger = Logger.getLogger(SynchDCConfigurationTask.class.getName()); 
	
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		logger.log(Level.INFO, "SynchDCConfigurationTask Task Started");
		// Kept so the finally block can restore it; when it was null, null is put back after the
		// default is used.
		Long currHelpdeskId = MDHThreadLocal.getHelpdesk();
		try {
			if(currHelpdeskId == null) {
				MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
			}
			try {
				if (ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral")) {
					logger.log(Level.INFO, "DC is integrated");
					// Only a response carrying displayMsg changes anything; a null response or one
					// without it leaves GlobalConfig as it was.
					JSONObject responseJSON = DCAPIChannel.getInstance().getDCUpgradeMessage(DCBundlingUtil.getDCAPIKey());
					if (responseJSON != null && responseJSON.has("displayMsg")) {
						logger.log(Level.INFO, "Update available");
						
						Criteria upgMsgCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DC_PATCH_URL", QueryConstants.EQUAL);
			            Criteria showUpgMsgCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SHOW_DC_SECURITY_UPDATE_MSG", QueryConstants.EQUAL);
			            // Both parameter rows come from one OR query and are then picked out by
			            // their own criteria.
			            DataObject gcDO = DataAccessUtil.getInstance().get("GlobalConfig", upgMsgCri.or(showUpgMsgCri));
			            
			            Row upgMsgRow = gcDO.getRow("GlobalConfig", upgMsgCri);
			            Row showUpgMsgRow = gcDO.getRow("GlobalConfig", showUpgMsgCri);
			            
			            // The URL is saved at once through DataAccessUtil; the show flag is set
			            // below and saved separately through ResourcesUtil.
			            upgMsgRow.set("PARAMVALUE", responseJSON.getString("url"));
			            gcDO.updateRow(upgMsgRow);
			            DataAccessUtil.getInstance().update(gcDO);
			            
			            // Case-sensitive match. For a "Security" message, a flag that was "false"
			            // first resets the stored user preference so a dismissed notice shows
			            // again; any other message sets the flag to "false".
			            if (responseJSON.getString("displayMsg").contains("Security")) {
			            	logger.log(Level.INFO, "Security update available");
			            	String showMsgVar = (String)showUpgMsgRow.get("PARAMVALUE");
							if ("false".equals(showMsgVar)) {
								DCBundlingUtil.getInstance().resetDCUserPref("DC_UPGRADE_MSG_PREFERENCE");
							}
							
							// display the security upgrade msg
							showUpgMsgRow.set("PARAMVALUE", "true");
			            } else {
			            	logger.log(Level.INFO, "Upgrade message not required");
			            	// Upgrade message not required
			            	showUpgMsgRow.set("PARAMVALUE", "false");
			            }
			            gcDO.updateRow(showUpgMsgRow);
			            ResourcesUtil.getInstance().update(gcDO);
					}
				}	
			} catch (Exception e) {
				logger.log(Level.INFO, "Error in Upgrade message code");
				e.printStackTrace();
			}
			
			try {
				// CALL_HTTPS_API set to "true" marks the HTTPS check as pending; the check clears
				// it once the switch is made.
				Criteria httpsCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CALL_HTTPS_API", QueryConstants.EQUAL);
		        Criteria showHttpsMsgCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SHOW_HTTPS_ENFORCED_MSG", QueryConstants.EQUAL);
		        DataObject gcDO = DataAccessUtil.getInstance().get("GlobalConfig", httpsCri.or(showHttpsMsgCri));
		
		        Row httpsRow = gcDO.getRow("GlobalConfig", httpsCri);
		        String httpsVar = (String)httpsRow.get("PARAMVALUE");
		        if ("true".equals(httpsVar)) {
		            Row showHttpsMsgRow = gcDO.getRow("GlobalConfig", showHttpsMsgCri);
		            HashMap dcMap = ApplicationsUtil.getInstance().getProductDetails();
		            if (dcMap != null) {
		                Properties prodProps = (Properties) dcMap.get("DesktopCentral");
		                String proto = (String) prodProps.get("PROTOCOL");
		                String host = (String) prodProps.get("SERVER");
		                String port = (String) prodProps.get("PORT");
		                String apiKey = (String) prodProps.get("APIKEY");
		                // Only an integration with a non-empty API key that still uses http is
		                // switched.
		                if (apiKey != null && !"".equals(apiKey) && "http".equalsIgnoreCase(proto)) {
		                    try {
		                    	String response = DCAPIChannel.getInstance().getHttpsResponse(apiKey);
		                        if (response != null) {
		                            JSONObject responseJSON = new JSONObject(response);
		                            if (responseJSON.has("serverHTTPSPort")) {
		                                // The result is thrown away; this only confirms the port
		                                // is numeric. A NumberFormatException is not a
		                                // JSONException, so it lands in the outer catch and
		                                // nothing is saved.
		                                Long.parseLong(responseJSON.optString("serverHTTPSPort"));
		                                // For example, {"serverHTTPSPort":"8443"} moves the
		                                // integration to https on 8443, turns on the HTTPS notice
		                                // and clears CALL_HTTPS_API, so the switch happens once.
		                                ApplicationsUtil.getInstance().updateProductInfo(host, responseJSON.optString("serverHTTPSPort"), "https", "DesktopCentral", null, null, apiKey);
		                                logger.log(Level.INFO, "updating the DC server settings to port "+responseJSON.optString("serverHTTPSPort")+" and https protocol.");
		                                showHttpsMsgRow.set("PARAMVALUE", "true");
		                                httpsRow.set("PARAMVALUE", "false");
		                            } 
		                        } else {
		                        	logger.log(Level.INFO, "response for https enforcement api was Null");
		                        }
		                    } catch (JSONException ex) {
		                        ex.printStackTrace();
		                        String validateStatus = null;
		                        // A response that is not valid JSON falls back to https on port
		                        // 8383, with the same flag changes as a successful switch.
		                        ApplicationsUtil.getInstance().updateProductInfo(host, "8383", "https", "DesktopCentral", null, null, apiKey);
		                        logger.log(Level.INFO, "updating the DC server settings to port 8383 and https protocol");
		                        showHttpsMsgRow.set("PARAMVALUE", "true");
		                        httpsRow.set("PARAMVALUE", "false");
		                    }
		                }
		                // Both rows are written back even when no switch happened, for example
		                // when the protocol is already https.
		                gcDO.updateRow(showHttpsMsgRow);
		                gcDO.updateRow(httpsRow);
		                ResourcesUtil.getInstance().update(gcDO);
		            }
		        }	
			} catch (Exception e) {
				logger.log(Level.INFO, "Error in getting https enforcement details :: "+e.getMessage());
				e.printStackTrace();
			}
			
			
			try {
				// The flag is recomputed on every run, so it turns off by itself once the default
				// credential has been changed.
				if(DCBundlingUtil.getInstance().isDCDefaultCredential()) {
					DCBundlingUtil.getInstance().setDCParameter("SHOW_PWD_RESET_MSG", "true");
				} else {
					DCBundlingUtil.getInstance().setDCParameter("SHOW_PWD_RESET_MSG", "false");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the thread keeps its helpdesk id after the task
			// returns.
			MDHThreadLocal.setHelpdeskId(currHelpdeskId);
		}
	}

	public void stopTask() throws TaskExecutionException {
	}
}
