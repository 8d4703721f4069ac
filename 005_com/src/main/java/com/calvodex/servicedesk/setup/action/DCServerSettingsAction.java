/*
 * Serves the admin page that links this help desk to a remote DC server, and does nothing when the
 * "Assets" module is disabled. execute picks one branch from the submitted form: asset actions
 * proxied as JSON, saving or removing the server record, syncing mail or site data, a
 * build-compatibility check, a connection check, fetching software and scripts, or, by default,
 * loading the stored record into the form for display. Most branches write their answer straight
 * to the response and return null so Struts forwards nowhere. The replies mix JSON, quoted
 * pseudo-JSON and small XML fragments, and sendStatusMessage produces the XML ones.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.integrations.DCIntegration;
import com.calvodex.servicedesk.setup.form.AssociatedApplicationsForm;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.FormUtil;

import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public
class DCServerSettingsAction extends Action
{
    /**
     * Static logger shared by every request this action handles.
     */
    private static Logger logger = Logger.getLogger (DCServerSettingsAction.class.getName());
    
    /**
     * Branches are tested in a fixed order: AssetAction first, then save, remove, syncToDC, and
     * only after those the operation values CheckDCBuildCompatability, CheckConnection and
     * FetchSoftware. A request that sets both save and an operation is therefore handled as a
     * save.
     */
    public ActionForward execute (ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception 
    {
        // Returning null here writes nothing and skips the forward, so the page gets an empty
        // response.
        if ( !(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) )               
        {   
            return null;
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        try
        {
            request.setAttribute("tabName",bnd.getString("sdp.header.admin"));
            // The mapping must supply an AssociatedApplicationsForm; a ClassCastException lands in
            // the outer catch, which adds a failure message and forwards to "null".
            AssociatedApplicationsForm settingsForm = (AssociatedApplicationsForm) form;
            String             save         = settingsForm.getSave();
            String           remove         = settingsForm.getRemove();
            String       serverName         = settingsForm.getServerName();
            String       serverPort         = settingsForm.getServerPort();
            String   serverProtocol         = settingsForm.getServerProtocol();
            String          operation       = settingsForm.getOperation();
            String      showDCMenu          = settingsForm.getShowDCMenu();
            String      showDCMDMMenu       = settingsForm.getShowDCMDMMenu();
            String         syncToDC         = settingsForm.getSyncToDC();
            String     syncDataToDC         = settingsForm.getSyncDataToDC();
            String        dcAPIkey          = settingsForm.getApiKey();
            // No line of execute ever reassigns this, so every sendStatusMessage call gets null
            // and no Message element is written.
            String    resultMessage         = null;
			// If an AssetAction request has neither dcaction nor data, none of its branches
			// return, and control falls through to the save/remove chain below.
			if(operation != null && operation.equalsIgnoreCase("AssetAction")){
				String action = request.getParameter("dcaction");
				String data = request.getParameter("data");
				// dcaction wins over data. It only copies the action and workstation name into
				// request attributes for the "assetAction" view.
				if( action != null ){
					request.setAttribute("action",String.valueOf(action));
					request.setAttribute("wsName",request.getParameter("wsName"));
					return mapping.findForward("assetAction");
				}else if( data != null ){
					try{
						JSONObject dataJson = new JSONObject(data);
						String jsonAction = dataJson.getString("action");
						// For this one action the static desktopCentralAPI field is cleared before
						// execute runs. Other actions reuse whatever value it already holds.
						if( jsonAction.equalsIgnoreCase("getComputersforId") ){
							DCIntegration.desktopCentralAPI = null;
						}
						// The authentication ticket is created before the integration call runs,
						// so execute sees it on this request.
						SDPAuthenticationUtil.getInstance().createAuthendicationTicket(request,response);
						ExecutorData executorData = new ExecutorData(null, null, null, dataJson);
						
						JSONObject resultJson = DCIntegration.getInstance().execute(executorData);
						// At most one URL key is rewritten, chosen in the order rds_uri, then
						// chat_uri, then sdp_status; sdp_status counts only when its value
						// contains "http". For example {"chat_uri":"x","sdp_status":"http..."}
						// rewrites only chat_uri.
						if( resultJson.has("rds_uri") || resultJson.has("chat_uri") || ( resultJson.has("sdp_status") && (resultJson.getString("sdp_status")).contains("http") ) ){
							String  url  = "";
							String urlKey = "";
							if(resultJson.has("rds_uri" )){
								urlKey = "rds_uri";
							}
							else if(resultJson.has("chat_uri")){
								urlKey = "chat_uri";
							}
							else{
								urlKey = "sdp_status";
							}
							url = resultJson.getString(urlKey);
							// The current session id is passed to getFinalURL for both the main
							// URL and WorkLogUrl, so both links carry the same session.
							String sessionID = request.getSession().getId();
							// WorkLogUrl is rewritten only inside this block, that is, only when
							// one of the three URL keys above is present.
							if(resultJson.has("WorkLogUrl")){
								String workLogUrl = resultJson.getString("WorkLogUrl");
								workLogUrl = DCIframePageAction.getInstance().getFinalURL(null,workLogUrl,sessionID);
								resultJson.put("WorkLogUrl",workLogUrl);
							}
							
							// align all url's in dc plug-in  
							url = DCIframePageAction.getInstance().getFinalURL(null,url,sessionID);
							resultJson.put(urlKey,url);
						}
						// The JSON body is written and the writer closed. Returning null tells
						// Struts not to forward, because the response is already committed.
						response.setContentType ("application/json");
						response.setCharacterEncoding ("UTF-8");
						response.getWriter().print(resultJson.toString());
						response.getWriter().close();
						return null;
					}catch(Exception e){
						logger.log (Level.SEVERE,"Exception while getting URL from DCIntegration : "+e.getMessage(),e);
						response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						return null;
					}
				}
			}
            if (save != null) 
            {
                // The save flag is cleared on the form before the settings are processed.
                settingsForm.setSave(null);
                // If any of the three server fields is null, this branch does nothing and control
                // reaches the final forward to "null".
                if(serverName!=null && serverPort!=null && serverProtocol!=null)                
                {
                    try
                    {
                        String     appUrl               = serverProtocol+"://"+serverName+":"+serverPort;
                        String     defaultPage          = bnd.getString("sdp.admin.dcserversettings.defaultpage");
                        String     marketingPage        = bnd.getString("sdp.admin.dcserversettings.marketingpage");                    

                        // The key is checked against the target server before anything is stored.
                        // Only a reply equal to "false" (any case) rejects it; null or any other
                        // reply lets the save go ahead.
                        String isAPIValid = DCUtil.getInstance().requestValidateAPIKey(appUrl+"/"+"DCRequestServlet?"+"action=validateAPIkey&apiKey="+dcAPIkey.trim());

                        if(isAPIValid != null && isAPIValid.equalsIgnoreCase("false"))
                        {
                            PrintWriter out = response.getWriter();
                            // This reply uses single-quoted pseudo-JSON, not strict JSON, so the
                            // page must parse it leniently.
                            out.print("{status:'Failure', isAIKeyValid:'" + isAPIValid +"'}");
                            out.close();
                            return null;
                        }

                        // Stored in this order: product record, menu plugin option, MDM plugin
                        // flag, then the schedule reset. An exception part way through leaves the
                        // earlier writes in place.
                        ApplicationsUtil.getInstance().updateProductInfo(serverName, serverPort, serverProtocol, "DesktopCentral", defaultPage, marketingPage, dcAPIkey.trim());
                        DCUtil.addOrUpdateDCPluginOption(showDCMenu);
                        ServiceDeskUtil.addOrUpdateGlobalConfig("DESKTOPCENTRAL","DC_MDM_PLUGIN_MODE",showDCMDMMenu);

                        // Task input for the "DCSchedule" schedule is disabled first, then its
                        // critical task input is enabled with the "DCOperationsTemplate" template.
                        CalendarScheduler.disableTaskInputForSchedule("DCSchedule");
                        CalendarScheduler.enableCriticalTaskInputForSchedule("DCSchedule","DCOperationsTemplate");

                        // The success result is written before the system log entry, so a failure
                        // while logging goes to the catch below after the reply has been sent.
                        sendStatusMessage(response,true,resultMessage);                   
                        ServiceDeskUtil.getInstance().populateSystemLog("Admin","DC Settings","Desktop Central configured for server running at "+serverProtocol+"://"+serverName+":"+serverPort," ",2,1);                   
                        return null;
                    }
                    catch(Exception e)
                    {
                        logger.log(Level.SEVERE, "Exception while saving the DCServer settings : "+e.getMessage(), e);
                        ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.DCServerSettingsAction.failure.save"), true);
                        sendStatusMessage(response,false,resultMessage);
						PrintWriter out = response.getWriter();
						// The rebranded flag only chooses which failure status string the page
						// receives.
						if(SDDataManager.getInstance().isRebranded()) {
							out.print("{status:'Failure-HTTPS-rebranded'}");
						}
						else {
	                        out.print("{status:'Failure-HTTPS'}");  //No I18N
						}
                        out.close();
                        return null;
                    }
                }
            }
            else if(remove != null)
            {   //delete Desktop Central configuration for the given SDP server            
                try
                {
                    ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
                    // Passing true to clearAllFileds resets every field on the shared form so
                    // stale server values are not shown again.
                    settingsForm.clearAllFileds(true);
                    CalendarScheduler.disableTaskInputForSchedule("DCSchedule");
                    ServiceDeskUtil.getInstance().populateSystemLog("Admin","DC Settings","Desktop Central integration removed"," ",2,3);                   
                    DCUtil.addOrUpdateDCPluginOption("false");
                    ServiceDeskUtil.addOrUpdateGlobalConfig("DESKTOPCENTRAL","DC_MDM_PLUGIN_MODE","false");
                    sendStatusMessage(response,true,resultMessage);
                    return null;
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, "Exception while removing the DCServer settings : "+e.getMessage(), e);
                    sendStatusMessage(response,false,resultMessage);
                    return null;
                }
            }
            else if(syncToDC != null)
            {
                try
                {
                    // Only "mail" and "sites" do anything. Any other value, or null, returns null
                    // with no body written.
                    if(syncDataToDC != null && syncDataToDC.equalsIgnoreCase("mail"))
                    {
                        boolean status = DCCommonUtil.getInstance().updateMailServerSettings(request);
                        sendStatusMessage(response,status,resultMessage);
                    }    
                    else if(syncDataToDC != null && syncDataToDC.equalsIgnoreCase("sites"))
                    {
                        boolean synced = DCCommonUtil.getInstance().syncronizeAllSitestoDC(request);
                        sendStatusMessage(response,synced,resultMessage);
                    }
                    return null;   
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, "Exception while removing the DCServer settings : "+e.getMessage(), e);
                    sendStatusMessage(response,false,resultMessage);
                    return null;
                }
            }
            else if(operation != null && operation.equalsIgnoreCase("CheckDCBuildCompatability"))
            {                
                boolean isDCCompable    = DCUtil.getInstance().checkDCBuildCompatability();
                int    compatibleBuild  = DCCommonUtil.getInstance().getDCCompatableBuildNumber();
                // Stays 0 when the build number lookup throws, so the reply then reports dc_build
                // 0.
                int         dcBuildNumber   = 0;
                try
                {
                    dcBuildNumber      = DCCommonUtil.getInstance().getDCBuildNumber();
                }catch(Exception e)
                {
                    logger.log(Level.INFO, "Exception while trying to get DC version" + e.getMessage());
                }
                String  servicePackUrl      = DCCommonUtil.getInstance().getValue("dc.servicepack");
                
                response.setContentType("application/json");
                PrintWriter out = response.getWriter();
                JSONObject result = new JSONObject();
                if(isDCCompable)
                {
                    // The cached menu map is reset only when the builds are compatible, so menus
                    // are rebuilt for a supported server.
                    DCUtil.resetDCMenuMap();
                    result.put("status","Success");
                }
                else
                {
                    result.put("status","Failure");
                }
                // Example reply:
                // {"status":"Success","min_compat_build":N,"service_pack_url":"...","dc_build":M},
                // built from the values fetched above.
                result.put("min_compat_build",compatibleBuild);
                result.put("service_pack_url",servicePackUrl);
                result.put("dc_build",dcBuildNumber);
                out.print(result);
                out.close();
                
                boolean   isServerRunning = false;
                try
                {
                    isServerRunning = DCUtil.getInstance().testDCConnection();
                }catch(Exception ex)
                {
                    // A message containing "PKIX", the Java certificate-path validation error,
                    // still counts as reachable: the TLS handshake got far enough to see a
                    // certificate.
                    if(ex.getMessage().indexOf("PKIX") >=0){
                        isServerRunning = true;
                    }
                }
                if(isServerRunning && isDCCompable)
                {
                    // Stored base URL and API key come from the saved "DesktopCentral" record; the
                    // addConfig call passes this server's scheme, host and port.
                    String    baseUrl       = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                    String    appApiKey     = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
                    String    servletUrl    = "DCRequestServlet?" + "action=addConfig&apiKey=" + appApiKey;
                    StringBuffer url        =  new StringBuffer(baseUrl+"/"+servletUrl);
                    url.append("&serverProtocol=");
                    url.append(ServiceDeskUtil.getInstance().getScheme());
                    url.append("&serverName=");
                    String sdUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
                    String port = "";
                    if(sdUrl.lastIndexOf(":")>-1){
                        port = sdUrl.substring(sdUrl.lastIndexOf(":")+1);
                        sdUrl =  sdUrl.substring(0,sdUrl.lastIndexOf(":"));
                    }
                    url.append(sdUrl);
                    url.append("&serverPort=");
                    url.append(port);
                    String isShowDCMenu = DCUtil.getDCPluginOption();
                    String isShowDCMDMMenu = DCUtil.getDCMDMPluginOption();
                    url.append("&isPlugInMode=");
                    // Plugin mode is reported as true when either the DC menu option or the MDM
                    // option is "true" (any case).
                    if((isShowDCMDMMenu != null && isShowDCMDMMenu.equalsIgnoreCase("true")) || (isShowDCMenu != null && isShowDCMenu.equalsIgnoreCase("true")))
                    {
                        url.append("true");
                    }else
                    {
                        url.append("false");
                    }
                    try
                    {
                        URL                     conn_url    = new URL (url.toString());
                        String                  contentType = "text/xml; charset=\"UTF-8\"";
                        URLConnection           urlConn     = DCCommonUtil.getInstance().createSDPURLConnection (conn_url, contentType, true, true, true);
                        Document                doc         = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
                        Element                 root        = doc.getDocumentElement();
                        // The config counts as saved if any ServerStatus element has status
                        // exactly "success". Otherwise this is only logged.
                        NodeList                list        = root.getElementsByTagName("ServerStatus");
                        boolean                 dcConfigSaved = false;
                        for (int i = 0; i < list.getLength(); i++)
                        {
                            Node        node    = list.item(i);
                            NamedNodeMap node_map  = node.getAttributes();
                            String status = (node_map.getNamedItem("status")).getNodeValue();
                            if(status.equals("success"))
                            {
                                dcConfigSaved = true;
                            }
                        }
                        if(!dcConfigSaved)
                        {
                            logger.log(Level.INFO,"Unknown error while trying to save SDP details in DC");
                        }
                    }catch(Exception ex)
                    {
                        logger.log(Level.INFO,"Exception while trying to save SDP details in DC " + ex.getMessage());
                    }
                }
                return null;
            }
            else if(operation != null && operation.equalsIgnoreCase("CheckConnection"))
            {
                // isCertError is set only when the connection test throws with a PKIX message. It
                // selects the Failure-HTTPS reply below.
                boolean   isServerRunning = false;
                boolean   isCertError = false;
                try
                {
                    isServerRunning = DCUtil.getInstance().testDCConnection();
                }catch(Exception ex)
                {
                    if(ex.getMessage().indexOf("PKIX") >=0){
                        isCertError = true;
                    }
                }


                // One writer is taken up front and shared by the APIFailure, Failure-HTTPS and
                // sendStatusMessage replies, which all write to the same response.
                PrintWriter out = response.getWriter();

                // The API key is checked after the connection test, whatever that test returned. A
                // "false" reply ends the request with APIFailure before any registration.
                String isAPIValid = DCUtil.getInstance().requestValidateAPIKey();


                if(isAPIValid != null && isAPIValid.equalsIgnoreCase("false"))
                {

                    out.print("<Result>APIFailure</Result>");

                    return null;
                }

                if(isServerRunning)
                {
                    // Same addConfig registration as in the compatibility branch; its result is
                    // only logged, and the reply below reports Success anyway.
                    String    baseUrl  = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                    String    apiKey   = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
                    String    servletUrl = "DCRequestServlet?" + "action=addConfig&apiKey=" + apiKey;
                    StringBuffer url = new StringBuffer(baseUrl+"/"+servletUrl);
                    url.append("&serverProtocol=");
                    url.append(ServiceDeskUtil.getInstance().getScheme());
                    url.append("&serverName=");
                    String sdUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
                    String port = "";
                    if(sdUrl.lastIndexOf(":")>-1)
                    {
                        port = sdUrl.substring(sdUrl.lastIndexOf(":")+1);
                        sdUrl =  sdUrl.substring(0,sdUrl.lastIndexOf(":"));
                    }
                    url.append(sdUrl);
                    url.append("&serverPort=");
                    url.append(port);
                    String isShowDCMenu = DCUtil.getDCPluginOption();
                    String isShowDCMDMMenu = DCUtil.getDCMDMPluginOption();
                    url.append("&isPlugInMode=");
                    if((isShowDCMDMMenu != null && isShowDCMDMMenu.equalsIgnoreCase("true")) || (isShowDCMenu != null && isShowDCMenu.equalsIgnoreCase("true")))
                    {
                        url.append("true");
                    }else
                    {
                        url.append("false");
                    }
                    try
                    {
                        URL                     conn_url    = new URL (url.toString());
                        String                  contentType = "text/xml; charset=\"UTF-8\"";
                        URLConnection           urlConn     = DCCommonUtil.getInstance().createSDPURLConnection (conn_url, contentType, true, true, true);
                        Document                doc         = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
                        Element                 root        = doc.getDocumentElement();
                        NodeList                list        = root.getElementsByTagName("ServerStatus");
                        boolean                 dcConfigSaved = false;
                        for (int i = 0; i < list.getLength(); i++) 
                        {
                            Node        node    = list.item(i);
                            NamedNodeMap node_map  = node.getAttributes();
                            String status = (node_map.getNamedItem("status")).getNodeValue();
                            if(status.equals("success"))
                            {
                                dcConfigSaved = true;
                            }
                        }
                        if(!dcConfigSaved)
                        {
                            logger.log(Level.INFO,"Unknown error while trying to save SDP details in DC");
                        }
                    }catch(Exception ex)
                    {
                        logger.log(Level.INFO,"Exception while trying to save SDP details in DC " + ex.getMessage());
                    }
                    ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.admin.DCServerSettingsAction.success.save") + ". " + bnd.getString("sdp.admin.DCServerSettingsAction.success.connect"));
                    sendStatusMessage(response,true,resultMessage);
                }
                else
                {
                    // The saved-settings message is still shown, followed by the connect-failure
                    // text. A certificate error gives Failure-HTTPS, and anything else gives a
                    // plain Failure.
                    ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.admin.DCServerSettingsAction.success.save") + ". " + bnd.getString("sdp.admin.DCServerSettingsAction.failure.connect"));
                    if(isCertError)
                    {
                        out.print("<Result>Failure-HTTPS</Result>");
                    }
                    else
                    {
                        sendStatusMessage(response,false,resultMessage);
                    }
                }
                out.close();
                return null;
            }
            else if(operation != null && operation.equalsIgnoreCase("FetchSoftware"))
            {
                try
                {
                    // Software is fetched and stored before scripts. If the scripts step throws,
                    // the software update stays applied and the reply is Failure.
                    Hashtable softwares = DCUtil.getInstance().getSoftwaresFromDC();
                    FormUtil.getInstance().updateDCSoftwareInfo(softwares);

                    Hashtable scripts = DCUtil.getInstance().getScriptsFromDC();
                    FormUtil.getInstance().updateDCScriptsInfo(scripts);

                    sendStatusMessage(response,true,resultMessage);
                    return null;

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                    sendStatusMessage(response,false,resultMessage);
                    return null;
                }
            }
            else
            {
                // Default view: fills the form from the stored "DesktopCentral" record so the page
                // shows the current settings. If there is no record, the form is left unchanged.
                HashMap productDetailsMap = ApplicationsUtil.getInstance().getProductDetails();
                if (productDetailsMap.containsKey("DesktopCentral"))
                {
                    Properties prodProps = (Properties) productDetailsMap.get("DesktopCentral");
                    settingsForm.setServerName(prodProps.getProperty("SERVER"));
                    settingsForm.setServerPort(prodProps.getProperty("PORT"));
                    settingsForm.setApiKey(prodProps.getProperty("APIKEY"));

                    // Protocol falls back to "http" when it is stored as null or empty.
                    if(prodProps.getProperty("PROTOCOL")!=null && !prodProps.getProperty("PROTOCOL").equals(""))
                    {
                        settingsForm.setServerProtocol(prodProps.getProperty("PROTOCOL"));
                    }
                    else
                    {
                        settingsForm.setServerProtocol("http");
                    }

                    String isShowDCMenu = DCUtil.getDCPluginOption();
                    settingsForm.setShowDCMenu(isShowDCMenu);

                    // The MDM flag is read with the same "DESKTOPCENTRAL"/"DC_MDM_PLUGIN_MODE"
                    // keys that the save and remove branches write.
                    String isShowDCMDMMenu = ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL","DC_MDM_PLUGIN_MODE");
                    settingsForm.setShowDCMDMMenu(isShowDCMDMMenu);
                }
            }
        }
        catch (Exception e)
        {
            // Only exceptions not caught by an inner branch reach here. They add a failure
            // message, and the request then forwards to "null".
            logger.log(Level.SEVERE,"Exception in DCServer settings : "+e.getMessage(), e);
            ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.DCServerSettingsAction.failure"), true);
        }
        // Forwards by the mapping name "null", a string key in the Struts config, not a Java null.
        return mapping.findForward("null");
    }
    
    
    /**
     * Writes "<Result>Success</Result>" or "<Result>Failure</Result>", plus a Message element when
     * the message is non-empty, then closes the writer. Exceptions are logged and never thrown, so
     * callers can return right after.
     */
    private void sendStatusMessage(HttpServletResponse response,boolean status,String message)
    {
        PrintWriter out = null;
        try
        {
            out     = response.getWriter();
            if(status) 
            {
                out.print("<Result>Success</Result>");
            }
            else 
            {
                out.print("<Result>Failure</Result>");
            }
            if(message != null && !message.isEmpty())
            {
                out.print("<Message>" + message + "</Message>");
            }
            out.close();
        }
        catch (Exception ex) 
        {
            logger.log(Level.SEVERE, "Exception in sendStatusMessage() : " + ex.getMessage(), ex);
        }
        finally 
        {
            try 
            {
                if (out != null) 
                {
                    // Closing again in finally has no effect after a normal close, since
                    // PrintWriter.close does nothing on an already closed writer. It still
                    // releases the writer if printing threw.
                    out.close();
                }
            }
            catch (Exception exp) 
            {
                logger.log(Level.SEVERE, "Exception in closing PrintWriter : " + exp.getMessage(), exp);
            }
        }
    }
}
