/*
 * Serves the admin page for agent scan settings, and only when the product runs as IT help desk
 * with the Assets module enabled. execute first sets page attributes and stores a submitted
 * download-notification preference, then picks one of three paths. With isConf=true it copies the
 * stored agent settings from the GlobalConfig table into the form; with a save or update-MSI
 * button it calls saveAgentSettings; otherwise it just shows the page. saveAgentSettings writes
 * each form value to its GlobalConfig row, sets the static AgentUtil.tcpPort, calls
 * AgentUtil.updateMSI and reports the outcome as a request attribute instead of throwing.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.setup.form.AgentScanDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AgentScanDefAction extends Action {

    private static Logger logger = Logger.getLogger(AgentScanDefAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        // Both conditions must hold; if either fails, the user is sent to AuthError.
        if( !MDHSettings.getInstance().isITHelpdesk() || !ServiceDeskUtil.getInstance().isModuleEnabled("Assets") ){
            return mapping.findForward("AuthError");
        }
        
        logger.log(Level.INFO, "agentsettings configuration invoked.");

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        String fwdStr = "AgentScanDef";

        AgentScanDefForm agForm = (AgentScanDefForm) form;
        
        new SDClientUtil();
        String scheme = SDClientUtil.getRequestScheme();
        
        // The scheme is compared ignoring case, so HTTPS and https both give the string true;
        // anything else, including null, gives false.
        String isHttpsMode = "https".equalsIgnoreCase(scheme) ? "true" : "false";
        request.setAttribute("isHttpsMode", isHttpsMode);
        
        String savebutton = agForm.getSaveButton();
        String updateMsiButton = agForm.getUpdateMSI();
        // The protocol comes from AgentUtil, not from the request, and reaches updateMSI later
        // through the form.
        String protocol = AgentUtil.getInstance().getProtocol();
        agForm.setProtocol(protocol);
        String isShowConf = request.getParameter("isConf");
        String isShowMethods = request.getParameter("methods");
        long accountId = WebClientUtil.getAccountId();
        // The current preference is published first, so the page has it even when nothing new is
        // submitted.
        String agentDownloadNotification = ServiceDeskUtil.getInstance().getUserPreference(accountId, "agentDownloadNotification");
        request.setAttribute("agentDownloadNotification", agentDownloadNotification);
        // This forward is only the default; the configuration and save paths below replace it.
        if ("downloadNote".equals(request.getParameter("download"))) {
            fwdStr = "AgentDownloadPopup";
        }
        // A submitted value is saved as the user preference and shown on the page.
        if (request.getParameter("agentDownloadNotification") != null) {
            agentDownloadNotification = request.getParameter("agentDownloadNotification");
            ServiceDeskUtil.getInstance().setUserPreference(accountId, "agentDownloadNotification", agentDownloadNotification);
            request.setAttribute("agentDownloadNotification", agentDownloadNotification);
        }
        // A request value of true wins; any other value, including a missing one, is replaced by
        // the form's methods property, so the forward after saving can still be chosen from the
        // form.
        if (isShowMethods != null && "true".equals(isShowMethods)) {
            request.setAttribute("methods", "true");
        } else {
            isShowMethods = agForm.getMethods();
        }

        // isConf is trimmed, so a value with surrounding spaces still selects the configuration
        // view, which takes precedence over the buttons.
        if (isShowConf != null && "true".equals(isShowConf.trim())) {
            Criteria criteria = null;
            // GlobalConfig is read once with a null criteria, and each value below is picked out
            // of this one DataObject. Server port and IP are rows with CATEGORY AGENT, told apart
            // by PARAMETER; server name, agent port and scan-at-boot are each keyed by CATEGORY
            // alone.
            DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
            String serverPort = (String) dataobject.getValue("GlobalConfig", "PARAMVALUE", (new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL, false)
                    .and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SERVERPORT", QueryConstants.EQUAL, false))));
            String serverIP = (String) dataobject.getValue("GlobalConfig", "PARAMVALUE", (new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL, false)
                    .and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SERVERIP", QueryConstants.EQUAL, false))));
            String serverName = (String) dataobject.getValue("GlobalConfig", "PARAMVALUE", (new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SERVERNAME", QueryConstants.EQUAL, false)));
            String agentPort = (String) dataobject.getValue("GlobalConfig", "PARAMVALUE", (new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENTPORT", QueryConstants.EQUAL, false)));
            String scanAtBoot = (String) dataobject.getValue("GlobalConfig", "PARAMVALUE", (new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SCANATBOOT", QueryConstants.EQUAL, false)));
            agForm.setServerName(serverName);
            agForm.setAgentPort(agentPort);
            agForm.setScanAtBoot(scanAtBoot);
            agForm.setServerIP(serverIP);
            agForm.setServerPort(serverPort);
            fwdStr = "AgentConfiguration";
        } else if ( (savebutton != null) || (updateMsiButton != null)) {
            saveAgentSettings(agForm, request);
            // After a save, the deploy-methods page is shown only when isShowMethods is true after
            // trimming; otherwise the AgentScanDef or download-popup forward stays.
            if (isShowMethods != null && "true".equals(isShowMethods.trim())) {
                fwdStr = "AgentDeployMethods";
            }
        }

        return mapping.findForward(fwdStr);
    }

    /**
     * Writes the agent settings only when the update-MSI button was pressed; with the save button
     * alone no row changes, yet the success message is still set. Any exception stops the
     * remaining writes and the updateMSI call and is turned into an operation_failed attribute.
     */
    private void saveAgentSettings(AgentScanDefForm form, HttpServletRequest request) {

        try {
            logger.log(Level.INFO, "Going to save agent settings.");
            UpdateQuery uquery = null;

            String updateMsiButton = form.getUpdateMSI();

            if (updateMsiButton != null) {
                // isConfigured is set before any write, so it stays on the request even if a later
                // step fails.
                request.setAttribute("isConfigured", "true");

                uquery = new UpdateQueryImpl("GlobalConfig");
                uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SERVERNAME", QueryConstants.EQUAL, false));
                // Each value is trimmed before it is stored; a null form field makes trim throw,
                // which the general catch reports as a failed save.
                uquery.setUpdateColumn("PARAMVALUE", form.getServerName().trim());
                ResourcesUtil.getInstance().update(uquery);

                uquery = new UpdateQueryImpl("GlobalConfig");
                uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL, false).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SERVERIP", QueryConstants.EQUAL, false)));
                uquery.setUpdateColumn("PARAMVALUE", form.getServerIP().trim());
                ResourcesUtil.getInstance().update(uquery);

                uquery = new UpdateQueryImpl("GlobalConfig");
                uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL, false).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SERVERPORT", QueryConstants.EQUAL, false)));
                uquery.setUpdateColumn("PARAMVALUE", form.getServerPort().trim());
                ResourcesUtil.getInstance().update(uquery);

                uquery = new UpdateQueryImpl("GlobalConfig");
                uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENTPORT", QueryConstants.EQUAL, false));
                uquery.setUpdateColumn("PARAMVALUE", form.getAgentPort().trim());
                ResourcesUtil.getInstance().update(uquery);

                // A cleared checkbox sends nothing, so null means false and any present value,
                // whatever its text, means true.
                String scanAtBoot = "true";
                if (form.getScanAtBoot() == null) {
                    scanAtBoot = "false";
                }
                uquery = new UpdateQueryImpl("GlobalConfig");
                uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SCANATBOOT", QueryConstants.EQUAL, false));
                uquery.setUpdateColumn("PARAMVALUE", scanAtBoot);
                ResourcesUtil.getInstance().update(uquery);
                // -1 marks a port that could not be parsed, and AgentUtil.tcpPort then keeps its
                // previous value. Parsing uses the trimmed text, as stored above.
                int agentPort = -1;
                try {
                    agentPort = Integer.parseInt(form.getAgentPort().trim());
                } catch (NumberFormatException exp) {
                    logger.log(Level.INFO, "NumberFormatException occured while updating AgentUtil.tcpPort: " + exp.getMessage());
                }

                // Example: an agent port of 9000 sets tcpPort to 9000, while abc leaves tcpPort
                // unchanged, although the text abc was already stored above.
                if (agentPort != -1) {
                    AgentUtil.tcpPort = agentPort;
                }

                // The stored agent version is passed to updateMSI together with the trimmed form
                // values.
                String agentVersion = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENTVERSION", QueryConstants.EQUAL, false), "PARAMVALUE");

                // Boolean.valueOf turns the true or false text back into the flag passed along
                // with the trimmed values.
                AgentUtil.getInstance().updateMSI(form.getProtocol(), form.getServerName().trim(), form.getServerPort().trim(), form.getServerIP().trim(), form.getAgentPort().trim(), agentVersion, Boolean.valueOf(scanAtBoot).booleanValue());
            }

            request.setAttribute("operation_success", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.succeed"));

        } catch (ServiceDeskException se) {
            try {
                // The numeric error code is mapped to a name; ER_UNSUPPORTED_OPERATION gets the
                // sdp.admin.common.nonWindowsMsg text and every other code the general failure
                // message.
                String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(se.getErrorCode());
                if ("ER_UNSUPPORTED_OPERATION".equals(errorString)) {
                    request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.nonWindowsMsg"));
                } else {
                    request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.failed"));
                }
            } catch (Exception e) {
                // If building the message fails, no operation_failed attribute is set on the
                // request.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception, such as a database error or a null form field, gets the general
            // failure message.
            logger.log(Level.SEVERE, "Exception while save agent settings.");
            try {
                request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.failed"));
            } catch (Exception e1) {
                logger.log(Level.SEVERE,"Exception while setting failure message." + e1.toString());
            }
        }
    }
}
