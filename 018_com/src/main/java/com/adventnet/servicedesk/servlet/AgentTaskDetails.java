/*
 * Answers HTTP calls from scan agents in one of two ways, with POST handled exactly as GET. When
 * isDeltaAvailable is "true", it checks the Automatic_Delta_Scan setting, maps the agent id to a
 * workstation and queues an asynchronous ScanDevice task, then writes "true", "false" or
 * "Automatic_Delta_Disabled". Otherwise it checks AUTH_TOKEN against TASK and writes "true" or
 * "false", or sends HTTP 400 when either is missing. A writer that was obtained is closed in the
 * finally block on every exit.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Scheduler;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgentTaskDetails extends HttpServlet{

    private static Logger logger = Logger.getLogger(AgentTaskDetails.class.getName());

    /**
     * <p>
     * Invokes {@link #doGet(HttpServletRequest request, HttpServletResponse response)}.
     * </p>
     * @param request {@link HttpServletRequest HttpServletRequest} object.
     * @param response {@link  HttpServletResponse HttpServletResponse} object.
     * @see AgentTaskDetails#doGet(HttpServletRequest,HttpServletResponse)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response){
        logger.log(Level.INFO,"AgentTaskDetails doPost called ... ");
        doGet(request,response);
    }

    /**
     * <p>
     * Handles agent requests. When a delta notification is received, schedules an
     * automatic scan of the agent's workstation; otherwise validates the agent's
     * auth token for the given task and writes the result back to the agent.
     * </p>
     * @param request {@link HttpServletRequest HttpServletRequest} object.
     * @param response {@link  HttpServletResponse HttpServletResponse} object.<br>
     * @see #doPost(HttpServletRequest request, HttpServletResponse response)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO,"AgentTaskDetails doGet called ... ");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // Only the exact lowercase string "true" selects the delta path; "TRUE" or a missing
            // value fall through to token validation.
            String isDeltaAvailable = request.getParameter("isDeltaAvailable");
            if("true".equals(isDeltaAvailable)) {
                // Starts as "false", so an enabled feature with no workstation for the agent still
                // answers "false".
                String retrunStr = "false";
                boolean isenabled = "true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsEnabled", "Automatic_Delta_Scan"));
                if(isenabled) {
                    // Note the lowercase agentid parameter here, unlike AGENTID in the token path
                    // below.
                    String agentId = request.getParameter("agentid");
                    logger.log(Level.INFO,"Automatic scan notification received with agentid {0}",new Object[] {agentId});
                    Long wsId = AssetUtil.getInstance().getWorkstationIdForAgentId(agentId);
                    if(wsId != null) {
                        try {
                            // Set to "true" before the lookups so that any exception while naming
                            // or scheduling resets it to "false" in the catch.
                            retrunStr = "true";
                            String wsName = AssetUtil.getInstance().getWorkstationName(wsId);
                            logger.log(Level.INFO,"Automatic scan notification going to scan : wsid : {0} wsname : {1}",new Object[] {wsId,wsName});
                            // The map carries the scan type and workstation name and is handed to
                            // the scheduler as the task's input values.
                            HashMap os = new HashMap();
                            os.put("SCAN_TYPE", "Automatic Scan");
                            os.put("WORKSTATIONNAME",wsName);
                            ResourcesUtil rUtil = ResourcesUtil.getInstance();
                            Scheduler sc = rUtil.getTaskEngine();
                            sc.executeAsynchronously(rUtil.getTaskClassName("ScanDevice"), 10L, null, null, new Integer(600), os, "Asset");
                        }
                        catch (Exception e) {
                            retrunStr = "false";
                            e.printStackTrace();
                        }              
                    }
                }
                else {
                    retrunStr = "Automatic_Delta_Disabled";
                }
                out.print(retrunStr);
                // Returns early so delta notifications never reach the token check; the finally
                // block still closes the writer.
                return;
            }


            String agentId = request.getParameter("AGENTID");
            String task = request.getParameter("TASK"); 
            String authToken = request.getParameter("AUTH_TOKEN");
            String wsName = request.getParameter("WSNAME");
            
            logger.log(Level.INFO, "AGENTID:TASK:WSNAME -> " + agentId + ":" + task + ":" + wsName);
            
            // Both TASK and AUTH_TOKEN must be present; AGENTID and WSNAME are only logged.
            if(task != null && authToken != null) {
                out = response.getWriter();
                if(CommonAssetUtil.getInstance().validateAgentServerAuthToken(authToken, task)) {
                    logger.log(Level.INFO, "AuthToken validated : Result : Success");
                    out.print("true");
                } else {
                    logger.log(Level.INFO, "AuthToken validated : Result : Failure");
                    out.print("false");
                }
            } else {
                // A missing TASK or AUTH_TOKEN answers with HTTP 400 instead of a "false" body.
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }
        } catch(Exception e) {
            // Any exception in either path, such as a failing config read or token check, answers
            // "false".
            out.print("false");
            e.printStackTrace();
            return;
        } finally {            
            // Closing here covers the early return in the delta path as well as the normal and
            // exception exits.
            if(out != null)
                out.close();
        }
    }
}
