/*
 * Serves the DC integration screens as a Struts action: it reads the "action" request parameter
 * and runs one of many branches, each of which either forwards to a named view or writes a JSON
 * body to the response and returns null. The branches cover DC server settings (read, validate and
 * save, remove), the bundled DC download and its status, agent settings, agent installer downloads
 * and the license-agreement link. Shared state lives in the DCBundlingUtil, DCAPIChannel and
 * ApplicationsUtil singletons, not in this class. An "InvokeTools" request is handled first and
 * either forwards an operation or runs a DC call, passing any launch URL through getFinalURL. A
 * missing or empty action forwards to "integrationpage".
 */
package com.calvodex.servicedesk.asset.action;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.asset.dc.DCAPIChannel;
import com.calvodex.servicedesk.asset.dc.DCAPIException;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Declares no fields, so each request works only through the shared singletons and its own request
 * and response objects.
 */
public class DCBundlingAction extends Action {

	/**
	 * The action branches are tested one after another, and several do not return. A matched
	 * branch such as "remove_server_settings" therefore falls through the remaining tests, which
	 * cannot match, and ends at the final else that returns null after its JSON has already been
	 * written.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, Exception {

		java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DCBundlingAction.class.getName());
		
		
		String action = request.getParameter("action");
		
		// Resolves localized text for this request's locale; only the agent-download branch uses
		// it, to turn remark keys into messages.
		SDResourceBundle bnd = new SDResourceBundle(request);

		request.getParameter("operation");
		
		
		// Matched case-insensitively, unlike the later actions, which use equals. If both
		// "operation" and "data" are absent, control reaches the main dispatcher, where
		// "InvokeTools" matches nothing and the final else returns null.
		if(action != null && "InvokeTools".equalsIgnoreCase(action))
		{
			String dcaction = request.getParameter("operation");
			String data = request.getParameter("data");
			//Forwards the requested DC operation to the asset action page
			if(dcaction != null)
			{
				request.setAttribute("action", String.valueOf(dcaction));
				// Passes the workstation name through to the AssetAction view along with the
				// operation.
				request.setAttribute("wsName", request.getParameter("wsName"));
	    		return mapping.findForward("AssetAction");
			}
			//Executes the DC action and returns its result, with any launch URL made final
	    	else if(data != null){
	    		try{
	    			// A malformed data string throws here, and the catch only logs it, so the
	    			// client receives an empty body.
	    			JSONObject dataJson = new JSONObject(data);
	    			// Only the JSON payload is supplied; the first three constructor arguments are
	    			// null.
	    			ExecutorData executorData = new ExecutorData(null, null, null, dataJson);
	                JSONObject resultJson = DCAPIChannel.getInstance().execute(executorData);
	                // The URL is rewritten only when the result has rds_uri or chat_uri, or has an
	                // sdp_status whose text contains "http".
	                if(resultJson.has("rds_uri") || resultJson.has("chat_uri") ||( resultJson.has("sdp_status") && resultJson.getString("sdp_status").contains("http")))
	                {
	                	String url = "";
	                	String urlKey = "";
	                	// Picks one key in priority order rds_uri, chat_uri, sdp_status, so only
	                	// one URL is rewritten even when several are present.
	                	if(resultJson.has("rds_uri")){
	                		urlKey = "rds_uri";
	                	}else if(resultJson.has("chat_uri")){
	                		urlKey = "chat_uri";
	                	}else{
	                		urlKey = "sdp_status";
	                	}
	                	url = resultJson.getString(urlKey);
	                	String sessionID = request.getSession().getId();
	            		url = getFinalURL(null, url, sessionID);
	                    resultJson.put(urlKey, url);
	                }
	                response.setContentType("application/json");
	                response.setCharacterEncoding("UTF-8");
	                response.getWriter().print(resultJson.toString());
					// Closing the writer commits the JSON, and the null return tells Struts not to
					// forward.
					response.getWriter().close();
	            } catch (Exception e) {
	            	logger.log(java.util.logging.Level.SEVERE,"Exception while getting URL from DCIntegration : "+ e.getMessage(),e);
	            } 
	    		return null;
	    	}
		}
		
		
		
		// Logged for every request that gets past the InvokeTools handling.
		logger.log(Level.INFO, "action --> " + action);

		// A null or empty action skips every branch and goes to the integration page forward at
		// the end.
		if (action != null && !("".equals(action))) {

			
			if ("remove_server_settings".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
				try{
					JSONObject responseJSON = new JSONObject();
					// Removes the stored product entry for the DC application name; the outcome is
					// reported only as status success or failure.
					ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
					responseJSON.put("status", "success");
					out.print(responseJSON.toString());
				}catch(Exception e){
					e.printStackTrace();
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("status", "failure");
					out.print(responseJSON.toString());
				}	
			}
			
			//To get DesktopCentral server details
			
			if ("get_server_settings".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				try {
					PrintWriter out = response.getWriter();
					// Reads the cached data object of integrated applications; its rows are
					// scanned for the DC application name.
					DataObject dObj = ApplicationsUtil.getInstance().getProductDOCache();
					JSONObject responseJSON = new JSONObject();
				    if (dObj.containsTable("Associated_Applications")) {
				    	Iterator rowsItr = dObj.getRows("Associated_Applications");
						boolean isDCConfigured =false;
						while (rowsItr.hasNext())
				        {
				            Row row = (Row)rowsItr.next();
				            if(row != null){
				            	String prodName = (String)row.get("APPNAME");
				            	// The fields are copied from the matching row, so if several rows
				            	// match, the last one read wins.
				            	if("DesktopCentral".equals(prodName)){
					            isDCConfigured = true;
				    			responseJSON.put("integration_exists", "true");
								responseJSON.put("server_name",(String) row.get("SERVER"));
								responseJSON.put("port", (String)row.get("PORT"));
								responseJSON.put("protocol", (String)row.get("PROTOCOL"));
								responseJSON.put("api_key", (String)row.get("API_KEY"));
				            	}
				            	
				            }
				        }
						 // integration_exists is "true" on every path, so a configured server
						 // shows up only through server_name, port, protocol and api_key being
						 // present.
						 if (!isDCConfigured) {
				    			responseJSON.put("integration_exists", "true");
			    				
				    		}
				    }
				    else  {
		    			responseJSON.put("integration_exists", "true");
	    				
		    		}
					
					// If anything above throws, nothing is written and the branch falls through
					// with an empty body.
					out.print(responseJSON.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			//To save/update DesktopCentral server details

			if ("modify_server_settings".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				
				try {
					PrintWriter out = response.getWriter();

					// Requires the content type to be exactly "application/json"; a value with a
					// charset suffix fails this equals, and nothing is written.
					if ("application/json".equals(request.getContentType())) {
						
						String body = null;
				        StringBuilder buffer = new StringBuilder();
				        BufferedReader reader = request.getReader();
				        // readLine drops line breaks, so lines are joined directly, which is
				        // harmless for JSON whitespace.
				        while ((body = reader.readLine()) != null) {
				        	buffer.append(body);
				        }
				        body = buffer.toString();
						// Splits at the first "&" only and parses just the part before it, so
						// "{...}&x=1" parses "{...}"; a body with no "&" is parsed whole.
						final String[] bodyArr = body.split("&", 2);
						
						JSONObject responseJSON = new JSONObject();	
						JSONObject updateJSON = new JSONObject(bodyArr[0]);

						// getString throws when a key is missing, which reaches the outer catch
						// and reports failure-general.
						String serverName = updateJSON.getString("server_name");
						String port = updateJSON.getString("server_port");
						String apiKey = updateJSON.getString("api_key");
						String httpsMode = updateJSON.getString("is_https");

						String testStatus = null;
						try{
						// The server, port and API key are written through
						// overRideDCConfigurationForUIOperation before validation is tried; the
						// protocol is "https" only when is_https is the exact string "true".
						DCBundlingUtil.overRideDCConfigurationForUIOperation("SERVER", serverName);
						DCBundlingUtil.overRideDCConfigurationForUIOperation("PORT", port);
						DCBundlingUtil.overRideDCConfigurationForUIOperation("API_KEY", apiKey);
						
						
						if("true".equals(httpsMode)){
							testStatus = DCBundlingUtil.getInstance().validateDCServerSettings("https",serverName,port,apiKey);
						}else{
							testStatus = DCBundlingUtil.getInstance().validateDCServerSettings("http",serverName,port,apiKey);
						}
						
						}catch(Exception e){
							e.printStackTrace();
							// The failure is sorted by message and class name. Certificate-path
							// ("PKIX") errors, SSLHandshakeException and "Unrecognized SSL
							// message" give failure-HTTPS, a ConnectException gives
							// failure-noconnect, and anything else gives failure-general.
							// testStatus stays null, so the result block below is skipped.
							if( String.valueOf(e.getMessage()).indexOf("PKIX") >=0 || e.getClass().getCanonicalName().endsWith("SSLHandshakeException") || String.valueOf(e.getMessage()).indexOf("Unrecognized SSL message") >=0 ){
								responseJSON.put("status", "failure-HTTPS");
								out.print(responseJSON.toString());
								out.close();
							}else if(e.getClass().getCanonicalName().endsWith("ConnectException")){
								responseJSON.put("status", "failure-noconnect");
								out.print(responseJSON.toString());
								out.close();
							}else{
								responseJSON.put("status", "failure-general");
								out.print(responseJSON.toString());
								out.close();
							}
						}
						
						// "failure" maps to failure-noconnect and "invalid_apikey" to
						// failure-invalidapikey. Any other non-null value counts as valid, and the
						// full request JSON is saved through addOrUpdateDCServerSettings.
						if( testStatus != null ){
							if("failure".equals(testStatus)){
								responseJSON.put("status", "failure-noconnect");
								out.print(responseJSON.toString());
								out.close();
							}else if("invalid_apikey".equals(testStatus)){
								responseJSON.put("status", "failure-invalidapikey");
								out.print(responseJSON.toString());
								out.close();
							}else{
								DCBundlingUtil.getInstance().addOrUpdateDCServerSettings(request, updateJSON);
								// The compatibility check runs after the settings are saved, so
								// they stay saved even when it fails. Setting
								// DC_STATUS_SDP_UNSUPPORTED_VERSION makes the status action later
								// report the required build and the patch link.
								if(!DCCommonUtil.getInstance().checkDCBuildCompatability()) {
									DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_SDP_UNSUPPORTED_VERSION);
									responseJSON.put("status", "failure-incompatible");
									responseJSON.put("dc_patch_url",DCBundlingUtil.getDCUpgradeLink());
									out.print(responseJSON.toString());
									out.close();
								} else {
									responseJSON.put("status","success");
									out.print(responseJSON.toString());
									out.close();
								}
								
							}
						}
	
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Only exceptions outside the inner validation try reach here, for example a
					// missing key or a failure while saving.
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("status", "failure-general");
					response.getWriter().print(responseJSON.toString());
				}
			}
			
			//Starts the DesktopCentral download and deployment when it is yet to be downloaded
			if ("download".equals(action)) {
				JSONObject responseJSON = new JSONObject();
				try {
					// Deployment starts only from the YET_TO_DOWNLOAD state; any other state
					// returns invalid_state and changes nothing.
					if(DCBundlingUtil.getInstance().getDCStatus().equals(DCBundlingUtil.DC_STATUS_YET_TO_DOWNLOAD)) {
						//resetting DC params..
						DCBundlingUtil.getInstance().resetDCParams();
						// The status changes to DOWNLOADING before deployment starts, so a repeat
						// request made while it runs sees a different state and gets
						// invalid_state.
						DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_DOWNLOADING);
					    
						
						DCBundlingUtil.getInstance().initiateDCDeployment(DCBundlingUtil.getInstance().getDCDownloadURL());
						responseJSON.put("init_status", "success");
						
						// Records a file-IO audit entry for the installer path under the root
						// directory's DC folder, with the user id and client IP.
						SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(request),"dc_setup.exe", null,SDDataManager.getInstance().getRootDir()+File.separator+"DC"+File.separator+"dc_setup"+".exe", ServiceDeskUtil.getInstance().getUserId(), "Scan : DC Automatic Download", SDPAPIUtil.getClientIP(request),false);
					}
					else {
						responseJSON.put("init_status", "invalid_state");
					}
					
				}
				catch (NoRouteToHostException | UnknownHostException | DCAPIException e) {
					e.printStackTrace();
					DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_YET_TO_DOWNLOAD);
					responseJSON.put("init_status", "failure");
					responseJSON.put("proxy_required", "true");
				} 
				catch (Exception e) {
					e.printStackTrace();
					DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_YET_TO_DOWNLOAD);
					responseJSON.put("init_status", "failure");
					responseJSON.put("proxy_required", "true");
				}
				// This branch sets no content type before writing its JSON.
				PrintWriter out = response.getWriter();
				out.write(responseJSON.toString());
				out.close();
				return null;
				 
			}
			
			if("status".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				JSONObject responseJSON = null;
				try {
					// All status fields come from the helper below; if it throws, only call_status
					// failure is returned.
					responseJSON = getDCStatusAndOtherInfoAsJSON();
				}
				catch (Exception e) {
					responseJSON = new JSONObject().put("call_status", "failure");
					e.printStackTrace();
				}
				try {
					PrintWriter out = response.getWriter();
					out.print(responseJSON.toString());
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			else if("getDcHttpsStatus".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				// isDCHttps has three values: 1 for an HTTPS DC, 0 for HTTP, and -1 when DC is not
				// configured.
				JSONObject responseJSON = new JSONObject();
				try {
					if(DCBundlingUtil.getInstance().isDCConfigured()){
						if(DCAPIChannel.getInstance().isDcHttps()) {
							responseJSON.put("isDCHttps", 1);						
						} else {
							responseJSON.put("isDCHttps", 0);	
						}
					}else{
						responseJSON.put("isDCHttps", -1);
					}
					responseJSON.put("call_status", "success");
				}
				catch(Exception e) {
					responseJSON.put("call_status", "failure");
					e.printStackTrace();
				}
				try {
					PrintWriter out = response.getWriter();
					out.print(responseJSON.toString());
					out.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
			
			if ("get_agent_settings".equals(action)) {
				try {
					response.setContentType("application/json");
					response.setCharacterEncoding("UTF-8");
					
					PrintWriter out = response.getWriter();
					
					// The guards run in order: demo build, DC not integrated, DC not configured.
					// Each returns failure with an untranslated resource key as remark, whereas
					// the agent-download branch resolves its remarks through bnd.
					if(SDDataManager.getInstance().isDemoBuild()){
						JSONObject resp = new JSONObject();
						resp.put("remark","sdp.demo.errormsg");
						resp.put("call_status","failure");
						out.print(resp.toString());
						return null;
					}
					
					if(!ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral")){
                        JSONObject resp = new JSONObject();
                        resp.put("remark","sdp.dc.header.deploydc.admin");
                        resp.put("call_status","failure");
                        out.print(resp.toString());
                        return null;
                    }
					
					if(!DCBundlingUtil.getInstance().isDCConfigured()){
						JSONObject resp = new JSONObject();
						resp.put("remark","sdp.dc.header.dcdown.admin");
						resp.put("call_status","failure");
						out.print(resp.toString());
						return null;
					}
					// Passes null to getAllAgentSettings and writes its JSON unchanged.
					out.print(DCBundlingUtil.getInstance().getAllAgentSettings(null).toString());
					return null;
				} catch (DCAPIException dce) {
					dce.printStackTrace();
					JSONObject resp = new JSONObject();
					// The remark is set only for this exact message; any other DC API error
					// returns failure without a remark.
					if("Requested user is not present in DesktopCentral".equals(dce.getMessage())){
						resp.put("remark","sdp.dc.user.notavailable");
					}
					resp.put("call_status","failure");
					PrintWriter out = response.getWriter();
					out.print(resp.toString());
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					JSONObject resp = new JSONObject();
					resp.put("call_status","failure");
					PrintWriter out = response.getWriter();
					out.print(resp.toString());
					return null;
				}
			}
			
			if ("update_agent_settings".equals(action)) {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				
				try {
					PrintWriter out = response.getWriter();
					
					if ("application/json".equals(request.getContentType())) {
						
						String body = null;
				        StringBuilder buffer = new StringBuilder();
				        BufferedReader reader = request.getReader();
				        while ((body = reader.readLine()) != null) {
				        	buffer.append(body);
				        }
				        // Unlike modify_server_settings, the whole body is parsed, with no split
				        // at "&".
				        JSONObject updateJSON = new JSONObject(buffer.toString());
				        
				        Boolean status = DCBundlingUtil.getInstance().updateAllAgentSettings(updateJSON);
				        
				        // Only Boolean.TRUE counts as success; anything else reports failure.
				        if(status.equals(Boolean.TRUE)){
				        	JSONObject resp = new JSONObject();
				        	resp.put("status","success");
							out.print(resp.toString());
							out.close();
				        }else{
				        	JSONObject resp = new JSONObject();
				        	resp.put("status","failure");
							out.print(resp.toString());
							out.close();
				        }
					}else{
						JSONObject resp = new JSONObject();
						resp.put("status", "failure");
						resp.put("remark", "sdp.common.unexpected.contenttype");
						out.print(resp.toString());
						out.close();
					}
				} catch (DCAPIException dce) {
					dce.printStackTrace();
					JSONObject resp = new JSONObject();
					resp.put("status", "failure");
					if("Requested user is not present in DesktopCentral".equals(dce.getMessage())){
						resp.put("remark","sdp.dc.user.notavailable");
					}
					PrintWriter out = response.getWriter();
					out.print(resp.toString());
					return null;
				} catch (IOException e) {
					try {
						PrintWriter out = response.getWriter();
						JSONObject resp = new JSONObject();
						resp.put("status", "failure");
						out.print(resp.toString());
						out.close();
						e.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} 
			}
			
			if("get_agent_download_links".equals(action)){
				JSONObject resp = new JSONObject();
				try {
					// On failure, resp stays the empty object made above and gains only status
					// failure.
					resp = DCBundlingUtil.getInstance().getDCAgentDownloadLinksAsJSON();
				} catch (Exception e1) {
					logger.log(Level.SEVERE,"Problem with fetching authorization key from DC!");
					e1.printStackTrace();
					resp.put("status", "failure");
				}
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				try {
					PrintWriter out = response.getWriter();
					out.print(resp.toString());
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			if ("show_dc_bundle_page".equals(action)) {
			    // Forwards to the bundle download page with no checks.
			    return mapping.findForward("download");
			}
			
			if ("troubleshoot".equals(action)) {
			   
			 return mapping.findForward("troubleshoot");
			}
			
					
			if("get_dc_agreement_link".equals(action)) {
				String dcUrl = null;
				PrintWriter out = response.getWriter();
				try {
					// Only checks that an agreement link exists; the link itself is not sent, only
					// status success. A null link or an exception leads to the failure reply
					// below.
					dcUrl=DCBundlingUtil.getInstance().getDCAgreementLink();
					if(dcUrl !=null) {
						JSONObject responseJSON = new JSONObject();
						responseJSON = new JSONObject().put("status", "success");
						out.write(responseJSON.toString());
						out.close();
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				JSONObject responseJSON = new JSONObject();
				responseJSON = new JSONObject().put("status", "failure");
				out.write(responseJSON.toString());
				out.close();
				return null;
				
			}
			
			if("show_dc_license_agreement".equals(action)) {
				// Fetches the agreement page on the server with a commons-httpclient GET and hands
				// its body to the dclicagreement view as agreement_content; no exception is caught
				// here.
				String dcUrl = DCBundlingUtil.getInstance().getDCAgreementLink();
				GetMethod method = new GetMethod(dcUrl);
				HttpClient client = new HttpClient();
				client.executeMethod(method);
				String content = method.getResponseBodyAsString();
				request.setAttribute("agreement_content", content);
				return mapping.findForward("dclicagreement");
			}
			else if("get_dc_download_link".equals(action)) {
				try {
					PrintWriter out = response.getWriter();
					// Returns the DC download URL as dc_download_link; on an exception nothing is
					// written.
					String url = DCBundlingUtil.getInstance().getDCDownloadURL();
					JSONObject responseJSON = new JSONObject();
					responseJSON.put("dc_download_link", url);
					out.write(responseJSON.toString());
					out.close();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			else if("download_windows_agent".equals(action) || "download_linux_agent".equals(action) || "download_mac_agent".equals(action)) {
				String encName;
				try {
					// Deployment is checked before configuration, and each failure's remark is
					// localized, with different wording for users who have the SDAdmin role.
					if (!DCBundlingUtil.getInstance().isDCDeployed()) {
						PrintWriter out = response.getWriter();
						JSONObject responseJSON = new JSONObject().put("status", "failure");
						if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
							responseJSON.put("remark", bnd.getString("sdp.dc.header.deploydc.admin"));
						}
						else {
							responseJSON.put("remark", bnd.getString("sdp.dc.header.deploydc.nonadmin.guide"));
						}
						out.print(responseJSON.toString());
						out.close();
						return null;
					}
					if (!DCBundlingUtil.getInstance().isDCConfigured()) {
						PrintWriter out = response.getWriter();
						JSONObject responseJSON = new JSONObject().put("status", "failure");
						if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
							responseJSON.put("remark", bnd.getString("sdp.dc.header.dcdown.admin"));
						}
						else {
							responseJSON.put("remark", bnd.getString("sdp.dc.header.dcdown.nonadmin.guide"));
						}
						out.print(responseJSON.toString());
						out.close();
						return null;
					}
					
					// A DCAPIException from this lookup or from the download, for example when the
					// user is missing in DC, is reported with the sdp.dc.user.notavailable remark.
					String apiKey = DCAPIChannel.getInstance().getAPIKeyOfDCForUser();
					
					
					
					if("download_windows_agent".equals(action)) {
						// getFileName builds the Content-Disposition value from the file name and
						// the browser's user agent; the header must be set before the download
						// method writes the body.
						encName=AttachmentUtil.getInstance().getFileName("LocalOffice_windows.zip", request.getHeader("USER-AGENT"));
						response.setHeader("Content-Disposition", encName+ ";");
						DCBundlingUtil.getInstance().downloadWindowsAgentFromDC(apiKey,response);
					}
					else if("download_linux_agent".equals(action)) {
						encName=AttachmentUtil.getInstance().getFileName("LocalOffice_linux.zip", request.getHeader("USER-AGENT"));
						response.setHeader("Content-Disposition", encName+ ";");
						DCBundlingUtil.getInstance().downloadLinuxAgentFromDC(apiKey,response);
					}
					else {
						encName=AttachmentUtil.getInstance().getFileName("LocalOffice_mac.zip", request.getHeader("USER-AGENT"));
						response.setHeader("Content-Disposition", encName+ ";");
						DCBundlingUtil.getInstance().downloadMacAgentFromDC(apiKey,response);
					}
					
					// The audit entry names the agent path under the server home's agent folder
					// and is written only after a download that did not throw.
					SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(request),encName, null,ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"agent"+File.separator+encName, ServiceDeskUtil.getInstance().getUserId(), "Scan : Download Agent", SDPAPIUtil.getClientIP(request),false);
					
				}
				catch (DCAPIException dce) {
					PrintWriter out = response.getWriter();
					logger.log(Level.INFO,"Something went wrong while validating api key : "+dce.getMessage());
					JSONObject responseJSON = new JSONObject().put("status", "failure");
					responseJSON.put("remark", bnd.getString("sdp.dc.user.notavailable"));
					out.print(responseJSON.toString());
					out.close();
					return null;
				}
				catch (Exception e) {
					PrintWriter out = response.getWriter();
					e.printStackTrace();
					JSONObject responseJSON = new JSONObject().put("status", "failure");
					responseJSON.put("remark", bnd.getString("sdp.vulnerability.error.unknownexception.msg"));
					out.print(responseJSON.toString());
					out.close();
					return null;
				}
				// Writes the success JSON to the same response, after whatever the download method
				// wrote.
				PrintWriter out = response.getWriter();
				JSONObject responseJSON = new JSONObject().put("status", "success");
				out.print(responseJSON.toString());
				out.close();
				return null;
			}
			else {
				return null;
			}
		} else {
			// Reached only when action is null or empty.
			String forwardTo = "integrationpage";
			return mapping.findForward(forwardTo);
		}
	}
	/**
	 * Builds the status reply: always dc_status, call_status, customer type, server OS, error
	 * summary, old asset count, the IS_PROCEED_MANUAL parameter, the remote-server flag and the
	 * other-products flag (defaulting to "false"). It adds error text and a manual link only for
	 * DC_STATUS_ERROR, and the required build and patch link only for
	 * DC_STATUS_SDP_UNSUPPORTED_VERSION.
	 */
	private JSONObject getDCStatusAndOtherInfoAsJSON() throws Exception{
		JSONObject responseJSON = new JSONObject();
		Integer status = DCBundlingUtil.getInstance().getDCStatus();
		responseJSON.put("dc_status", status);
		if(status == DCBundlingUtil.DC_STATUS_ERROR) {
			responseJSON.put("error_message", "We faced an error trying to deploy DC");
			responseJSON.put("manual_link","/app#/admin/desktopcentral");
		}
		responseJSON.put("call_status","success");
		responseJSON.put("customer_type", DCBundlingUtil.getInstance().getCustomerTypeForDC());
		responseJSON.put("server_os", DCBundlingUtil.getInstance().getSDPServerOSType());
		responseJSON.put("error_summary", DCBundlingUtil.getInstance().getDCErrorsIfAny());
		responseJSON.put("asset_count", DCBundlingUtil.getInstance().getOldAssetCountForSDP());
		responseJSON.put("proceed_manual", DCBundlingUtil.getInstance().getDCParameter("IS_PROCEED_MANUAL"));
		responseJSON.put("is_remote_server",CommonAssetUtil.getInstance().isRemoteServer());
		responseJSON.put("is_other_dc_products_identified",GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_OTHER_DC_PRODUCTS_IDENTIFIED","DESKTOPCENTRAL","false"));
		if(status == DCBundlingUtil.DC_STATUS_SDP_UNSUPPORTED_VERSION) {
			responseJSON.put("required_dc_version",DCCommonUtil.getInstance().getDCCompatableBuildNumber());
			responseJSON.put("dc_patch_url",DCBundlingUtil.getDCUpgradeLink());
		}
		return responseJSON;
	}
	
	//Adds the integration mode flag and the session ticket to a DC URL, keeping any fragment
    public static String getFinalURL(String dcServerURL,String url,String sessionID){
    	String stringBuffer ="";
		// With a fragment, the query text goes on the part before "#"; for example "a/b#/c" with a
		// null server URL becomes "a/b?integrationMode=true", then the ticket, then "#/c".
		if(url.contains("#")){
			String dcurl[] = url.split("#");
			// "&" is chosen only when the part before the fragment already has a "?", so "x?y=1"
			// gains "&integrationMode=true".
			String ampOrQues = dcurl[0].contains("?")? "&" : "?";
			dcurl[0] = (dcServerURL != null)? dcServerURL + "/" + dcurl[0] + ampOrQues + "integrationMode=true" : dcurl[0] + ampOrQues + "integrationMode=true";
			// The ticket is appended before the fragment is joined back, so the fragment stays at
			// the end of the URL.
			dcurl[0] = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(dcurl[0], sessionID);
			stringBuffer =   dcurl[0]+"#"+dcurl[1]  ;
		}
		else
		{
			// Without a fragment, the flag and the ticket are appended to the whole URL in the
			// same way.
			String ampOrQues = url.contains("?")? "&" : "?";
			stringBuffer = (dcServerURL != null )? dcServerURL + "/" + url + ampOrQues + "integrationMode=true" : url + ampOrQues + "integrationMode=true";
			stringBuffer = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(stringBuffer, sessionID);
		}
		return stringBuffer;
    }
}
