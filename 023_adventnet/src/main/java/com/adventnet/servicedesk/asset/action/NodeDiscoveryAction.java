/*
 * Handles the workstation discovery page. On a start-scan submit, execute hands the form to
 * handleScan. handleScan turns the chosen domain or network into a name and stored credentials,
 * asks AssetUtil to discover the node, and stores the result with link, user-info and audit rows.
 * A successful scan redirects to the workstation details forward with the new wsId. Failures
 * become request messages and fall through to redisplay the form, while cancel returns to the
 * workstation list. Any other request, including a failed scan, reloads the domain list or the
 * network list, chosen by the form's domain_network value, and shows the discovery form.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.NodeDiscoveryForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * NodeDiscoveryAction extends Action
 */
public class NodeDiscoveryAction extends Action {
    private static Logger logger =
        Logger.getLogger(NodeDiscoveryAction.class.getName());

    /**
     * Dispatches on which button is set: start-scan, cancel, or neither. The pressed button field
     * is cleared before it is acted on, so the form no longer marks it as pressed. Every branch
     * that does not return early ends by redisplaying the discovery form.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {
        // Set before any branching so every outcome, redirects included, carries the tabName
        // attribute.
        request.setAttribute("tabName", "Inventory");
        logger.log(Level.INFO, "Form passed is : {0}", form);
        NodeDiscoveryForm userForm = (NodeDiscoveryForm)form;
        if (userForm.getStartScanButton() != null) {
            logger.log(Level.INFO, "Node Discovery is invoked.");
            userForm.setStartScanButton(null);
            try {
                // handleScan throws ServiceDeskException for known discovery problems, such as an
                // already discovered node, missing credentials or an unhandled discovery error
                // code. Otherwise it returns the stored DataObject.
                DataObject dObject = handleScan(userForm, request);
                ActionForward af =
                    mapping.findForward("viewwsdetails"); //NOT Localized
                String path = af.getPath();
                logger.log(Level.FINER, "Path is : {0}", path);
                // A SystemInfo row means a workstation was stored, and its WORKSTATIONID is
                // appended to the forward path; id 42 gives path + "?wsId=42". Without that row
                // the plain details path is used.
                if (dObject.containsTable("SystemInfo")) {
                    Row row = dObject.getFirstRow("SystemInfo");
                    logger.log(Level.FINER, "SystemInfo row is {0}", row);
                    Long id = (Long)row.get("WORKSTATIONID");
                    path = path + "?wsId=" + id.toString();
                } else {
                    logger.log(Level.FINER,
                               "SystemInfo row is not available in the discovered workstation.");
                }
                logger.log(Level.FINER, "Path is : {0}", path);
                // A new ActionForward is built because the path now differs from the configured
                // one; the mapping's own forward is left as it is.
                af = new ActionForward(path);
                return af;
            } catch (ServiceDeskException ae) {
                logger.log(Level.SEVERE,
                           "Exception msg while discovering node : {0}", ae);
                try {
                    // The exception's numeric error code is mapped to an error row whose
                    // ERRORSTRING names the condition. No row means the code is unknown, and only
                    // the generic failure is shown.
                    Row errorRow =
                        ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                    if (errorRow == null) {
                        ServiceDeskUtil.addFailureMessage(request,
                                                          "Node discovery failed.", //NOT Localized
                                                          true);
                    } else {
                        String errorStr =
                            (String)errorRow.get("ERRORSTRING"); //NOT Localized
                        // For an already discovered node, if its workstation id can be found by
                        // name the request goes straight to that workstation's details. Otherwise
                        // only the info message is added and the discovery form is shown again.
                        if (errorStr.equals("ER_WS_ALREADY_DISCOVERED")) { //NOT Localized
                            ServiceDeskUtil.addInfoMessage(request,
                                                           "The workstation is already discovered. For rescanning workstation, use the action provided."); //NOT Localized
                            Long id =
                                AssetUtil.getInstance().getWSId(userForm.getName());
                            if (id != null) {
                                ActionForward af =
                                    mapping.findForward("viewwsdetails"); //NOT Localized
                                String path = af.getPath();
                                path = path + "?wsId=" + id.toString();
                                af = new ActionForward(path);
                                return af;
                            }
                        } else if (errorStr.equals("ER_LICENSE_WSCOUNT_VIOLATION")) { //NOT Localized
                            // A license count violation is reported without the details of the
                            // exception and also logged as severe.
                            String message =
                                "License violation. No more workstations can be added in the current license model."; //NOT Localized
                            ServiceDeskUtil.addFailureMessage(request,
                                                              message,
                                                              false);
                            logger.log(Level.SEVERE, message);
                        } else if (errorStr.equals("ER_INVALID_ARGUMENT")) { //NOT Localized
                            // ER_INVALID_ARGUMENT carries a readable message set in handleScan
                            // (missing login name or password), so the exception text itself is
                            // shown.
                            ServiceDeskUtil.addFailureMessage(request,
                                                              ae.getMessage(),
                                                              false);
                            logger.log(Level.SEVERE, ae.getMessage());
                        } else {
                            // Any other known code shows the row's ERRORMESSAGE, or no message at
                            // all if that column is null.
                            String errMsg =
                                (String)errorRow.get("ERRORMESSAGE"); //NOT Localized
                            if (errMsg != null) {
                                ServiceDeskUtil.addFailureMessage(request,
                                                                  errMsg,
                                                                  false);
                            }
                        }
                    }
                } catch (Exception ee) {
                    // A failure while looking up the error row or choosing a message falls back to
                    // the generic discovery failure message.
                    logger.log(Level.SEVERE,
                               "Exception msg fetching failure info during workstation discovery: ",
                               ee);
                    ServiceDeskUtil.addFailureMessage(request,
                                                      "Node discovery failed.", //NOT Localized
                                                      true);
                }
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                // Maps database error names to messages, with Default_Message as the fallback
                // entry, and passes them to AssetUtil.handleException together with the
                // exception's code.
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", //NOT Localized
                       "One of the attribute of the Workstation refers another Object which does not exist.  Hence cannot add this workstation."); //NOT Localized
                ht.put("ER_BAD_NULL_ERROR", //NOT Localized
                       "One of the attribute of the workstation which is mandatory is set as NULL.  Hence cannot add this workstation."); //NOT Localized
                ht.put("Default_Message",
                       "Database exception while discovering workstation."); //NOT Localized
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                logger.log(Level.SEVERE,
                           "Exception msg fetching failure info during workstation discovery: ",
                           e);
                ServiceDeskUtil.addFailureMessage(request,
                                                  "Node discovery failed.", //NOT Localized
                                                  true);
            }
        } else if (userForm.getCancelButton() != null) {
            // Cancel skips the list loading below and goes straight to the workstation list
            // forward.
            userForm.setCancelButton(null);
            return mapping.findForward("showListviewws"); //NOT Localized
        }
        // Reached after a failed scan or a plain page load; the form is shown again with its
        // selection list.
        try {
            ArrayList list = null;
            // A domain_network that is null or "0" selects domains; any other value selects
            // configured networks. Both lists hold id/name pairs and are stored under the same
            // DomainsList attribute.
            if ((userForm.getDomain_network() != null) && (!userForm.getDomain_network().equals("0"))) { //NOT Localized
                list = getNetwork();
            } else {
                list = getDomains();
            }
            request.setAttribute("DomainsList", list); //NOT Localized
        } catch (Exception e) {
            // A failure here only adds a message; the form is still shown, without a DomainsList
            // attribute.
            logger.log(Level.SEVERE, "Exception while fetching domains info.",
                       e);
            ServiceDeskUtil.addFailureMessage(request,
                                              "Exception while fetching domains list.", //NOT Localized
                                              true);
        }
        // The domain selection is reset to "0" each time the form is shown again.
        userForm.setDomain("0"); //NOT Localized
        return mapping.findForward("shownodediscoveryform"); //NOT Localized
    }

    /**
     * Fetches DomainInfo rows with a null Criteria and turns each row into a CommonListForm, with
     * DOMAINID as id and DOMAINNAME as name, in the order the rows come back.
     */
    private ArrayList getDomains() throws Exception {
        Criteria c = null;
        DataObject dObject =
            ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo",
                                                                   //NOT Localized
                                                                   c);
        java.util.Iterator iterator = dObject.getRows("DomainInfo"); //NOT Localized
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            Row row = (Row)iterator.next();
            String domainName = (String)row.get("DOMAINNAME"); //NOT Localized
            Integer domainId = (Integer)row.get("DOMAINID"); //NOT Localized
            CommonListForm clf = new CommonListForm();
            clf.setId(domainId.toString());
            clf.setName(domainName);
            list.add(clf);
        }
        return list;
    }

    /**
     * Builds the network choices the same way from DiscoveryConfiguration rows, so network entries
     * have the same shape as domain entries.
     */
    private ArrayList getNetwork() throws Exception {
        Criteria c = null;
        DataObject dObject =
            ResourcesUtil.getInstance().getPersistenceRemote().get("DiscoveryConfiguration",
                                                                   //NOT Localized
                                                                   c);
        java.util.Iterator iterator =
            dObject.getRows("DiscoveryConfiguration"); //NOT Localized
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            Row row = (Row)iterator.next();
            // The network address serves as the display name and NETWORKID, as text, as the id
            // sent back in the form's domain field.
            String domainName = (String)row.get("NETWORKADDRESS"); //NOT Localized
            Integer domainId = (Integer)row.get("NETWORKID"); //NOT Localized
            CommonListForm clf = new CommonListForm();
            clf.setId(domainId.toString());
            clf.setName(domainName);
            list.add(clf);
        }
        return list;
    }

    /**
     * Returns null without doing anything when the node name is null or blank. Otherwise it
     * rejects nodes already discovered, resolves credentials from the selected domain or network
     * id, and runs discovery. On a non-empty result it stores the workstation with its extra rows
     * and an audit entry.
     */
    private DataObject handleScan(NodeDiscoveryForm form,
                                  HttpServletRequest request) throws Exception {
        DataObject dObject = null;
        String nodeName = form.getName();
        String auditStatus = "SUCCESS"; //NOT Localized
        if ((nodeName != null) && (!(nodeName.trim()).equals(""))) { //NOT Localized
            form.getScanInterval();
            form.getUnit();
            // Checked by name before any credential lookup, so a repeat scan fails at once with
            // ER_WS_ALREADY_DISCOVERED, which execute turns into a redirect to the existing
            // workstation.
            boolean nodeAlreadyDiscovered =
                AssetUtil.getInstance().isNodeAlreadyDiscovered(nodeName);
            if (nodeAlreadyDiscovered) {
                ServiceDeskException ae =
                    new ServiceDeskException("node.already.discovered");
                ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_ALREADY_DISCOVERED")); //NOT Localized
                throw ae;
            }
            String domain = form.getDomain();
            String loginName = null;
            String password = null;
            Integer domainId = null;
            // A null or empty selection leaves domain null with no login or password, and
            // discovery is attempted that way.
            if ((domain == null) || (domain.equals(""))) {
                domain = null;
            } else if (form.getDomain_network().equals("0")) { //If domain  //NOT Localized
                Criteria c =
                    new Criteria(new Column("DomainInfo", "DOMAINID"), new Integer(domain), 0); //NOT Localized
                DataObject domainDO =
                    ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo",
                                                                           //NOT Localized
                                                                           c);
                // If no DomainInfo row matches the id, domain keeps the submitted id text and
                // domainId, login and password stay null.
                if (!domainDO.isEmpty()) {
                    Row row = domainDO.getFirstRow("DomainInfo"); //NOT Localized
                    domainId = (Integer)row.get("DOMAINID"); //NOT Localized
                    domain = (String)row.get("DOMAINNAME"); //NOT Localized
                    // Reloads the domain through AssetUtil.getDomainInfo to reach its
                    // DomainLoginInfo and PasswordInfo rows. Each is required, and a missing one
                    // aborts with ER_INVALID_ARGUMENT and the message execute shows to the user.
                    domainDO = AssetUtil.getInstance().getDomainInfo(domainId);
                    if (!domainDO.containsTable("DomainLoginInfo")) {
                        String message = "Login name is missing for the domain.  Please provide login name for domain in Admin section."; //NOT Localized
                        ServiceDeskException sd =
                            new ServiceDeskException(message);
                        sd.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT")); //NOT Localized
                        throw sd;
                    }
                    row = domainDO.getFirstRow("DomainLoginInfo"); //NOT Localized
                    loginName = (String)row.get("DOMAINLOGINNAME"); //NOT Localized
                    if (!domainDO.containsTable("PasswordInfo")) {
                        String message = "Password is missing for the domain.  Please provide password for domain in Admin section."; //NOT Localized
                        ServiceDeskException sd =
                            new ServiceDeskException(message);
                        sd.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT")); //NOT Localized
                        throw sd;
                    }
                    row = domainDO.getFirstRow("PasswordInfo"); //NOT Localized
                    password = (String)row.get("DOMAINPASSWORD"); //NOT Localized
                    // The stored password is passed through Encoder.convertFromBase before it goes
                    // to discovery.
                    password = Encoder.convertFromBase(password);
                }
            } else { //If network //NOT Localized
                // The selection is a network id; AssetUtil.getNetworkInfo supplies the
                // DiscoveryConfiguration, NetworkLoginInfo and PasswordInfo rows read below.
                DataObject domainDO =
                    AssetUtil.getInstance().getNetworkInfo(new Integer(domain));
                logger.log(Level.INFO, "Data for network : {0}", domainDO);
                if (!domainDO.isEmpty()) {
                    Row row =
                        domainDO.getFirstRow("DiscoveryConfiguration"); //NOT Localized
                    // domainId stays null for networks, so no SystemInfoDomain link row is written
                    // later, and the network address is passed to discovery in place of a domain
                    // name.
                    domainId = null;
                    domain = (String)row.get("NETWORKADDRESS"); //NOT Localized
                    if (!domainDO.containsTable("NetworkLoginInfo")) {
                        String message = "Login name is missing for the network.  Please provide login name for network in Admin section."; //NOT Localized
                        ServiceDeskException sd =
                            new ServiceDeskException(message);
                        sd.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT")); //NOT Localized
                        throw sd;
                    }
                    row = domainDO.getFirstRow("NetworkLoginInfo"); //NOT Localized
                    loginName = (String)row.get("NETWORKLOGINNAME"); //NOT Localized
                    if (!domainDO.containsTable("PasswordInfo")) {
                        String message = "Password is missing for the network.  Please provide password for network in Admin section."; //NOT Localized
                        ServiceDeskException sd =
                            new ServiceDeskException(message);
                        sd.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT")); //NOT Localized
                        throw sd;
                    }
                    row = domainDO.getFirstRow("PasswordInfo"); //NOT Localized
                    // The network password is read from PasswordInfo's DOMAINPASSWORD column, the
                    // same column used for domains.
                    password = (String)row.get("DOMAINPASSWORD"); //NOT Localized
                    password = Encoder.convertFromBase(password);
                }
            }
            logger.log(Level.INFO,
                       "Going to discover node : {0} in domain : {1} with login : {2}",
                       new Object[] { nodeName, domain, loginName });
            String comments = null;
            // Discovery errors are sorted here. Codes with no error row, and codes not listed
            // below, are rethrown to execute. The listed codes still record the workstation with a
            // FAILED audit.
            try {
                dObject =
                        AssetUtil.getInstance().discoverNode(nodeName, domain, loginName,
                                                             password);
            } catch (ServiceDeskException ae) {
                Row errorRow =
                    ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                if (errorRow == null) {
                    throw ae;
                }
                String errorStr =
                    (String)errorRow.get("ERRORSTRING"); //NOT Localized
                if (errorStr.equals("ER_UNSUPPORTED_OPERATION")) { //NOT Localized
                    comments = "Workstation is up.  Unable to discover hardware, software details.  Mostly ServiceDesk server may be running in non Windows OS."; //NOT Localized
                    ServiceDeskUtil.addFailureMessage(request, comments,
                                                      false);
                    dObject =
                            ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row row = new Row("SystemInfo"); //NOT Localized
                    row.set("WORKSTATIONNAME", nodeName); //NOT Localized
                    dObject.addRow(row);
                    auditStatus = "FAILED"; //NOT Localized
                    logger.log(Level.SEVERE, comments, ae);
                } else if (errorStr.equals("ER_SERVER_NOT_AVAILABLE") || //NOT Localized
                           errorStr.equals("ER_WBEM_ACCESS_DENIED") || errorStr.equals("ER_COM_ACCESSDENIED") || //NOT Localized
                           errorStr.equals("ER_CLASS_NOT_REG") || errorStr.equals("ER_WBEM_SERVICE_DISABLED")) { //NOT Localized
                    // For connection and access errors the same one-row DataObject is stored, with
                    // a comment of the form //domain/node : ERRORMESSAGE. Domain CORP and node PC1
                    // give "//CORP/PC1 : " followed by the row's message, and a null domain
                    // appears as the text null.
                    dObject =
                            ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row row = new Row("SystemInfo"); //NOT Localized
                    row.set("WORKSTATIONNAME", nodeName); //NOT Localized
                    comments =
                            "//" + domain + "/" + nodeName + " : " + errorRow.get("ERRORMESSAGE"); //NOT Localized
                    dObject.addRow(row);
                    auditStatus = "FAILED"; //NOT Localized
                    ServiceDeskUtil.addFailureMessage(request, comments,
                                                      false);
                    logger.log(Level.SEVERE, comments, ae);
                } else {
                    throw ae;
                }
            }
            // An empty result skips storage and is returned as is, so execute finds no SystemInfo
            // row.
            if (!dObject.isEmpty()) {
                Row sysInfoRow = dObject.getFirstRow("SystemInfo"); //NOT Localized
                // Only a resolved domain, not a network or a blank selection, gets a
                // SystemInfoDomain row linking the workstation to its domain.
                if (domainId != null) {
                    Row row = new Row("SystemInfoDomain"); //NOT Localized
                    row.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID")); //NOT Localized
                    row.set("DOMAINID", domainId); //NOT Localized
                    dObject.addRow(row);
                }
                // Each stored workstation gets a SystemUserInfo row; COMMENTS is set only when
                // discovery failed with one of the handled codes.
                Row userInfoRow = new Row("SystemUserInfo"); //NOT Localized
                userInfoRow.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID")); //NOT Localized
                if (comments != null) {
                    userInfoRow.set("COMMENTS", comments); //NOT Localized
                }
                dObject.addRow(userInfoRow);
                // All rows are added in one call. The returned DataObject is the one read for
                // WORKSTATIONID, both for the audit here and by execute for the redirect.
                dObject =
                        AssetUtil.getInstance().addWorkstationInTransaction(dObject);
                // An audit failure is logged and ignored, so the discovery result is still
                // returned.
                try {
                    addAudit((Long)dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"),
                             auditStatus, comments);
                } catch (Exception errore) {
                    logger.log(Level.SEVERE,
                               "Exception while adding audit for the workstation : {0}",
                               nodeName);
                }
            }
        }
        return dObject;
    }

    /**
     * Writes one AuditHistory row stamped with the current time in milliseconds, the SUCCESS or
     * FAILED status and the comments (null on success), and returns the added DataObject.
     */
    private DataObject addAudit(Long wsId, String status, String comments) throws Exception {
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row row = new Row("AuditHistory"); //NOT Localized
        row.set("WORKSTATIONID", wsId); //NOT Localized
        row.set("AUDITTIME", new Long(System.currentTimeMillis())); //NOT Localized
        row.set("AUDITSTATUS", status); //NOT Localized
        row.set("COMMENTS", comments); //NOT Localized
        dObject.addRow(row);
        dObject =
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        return dObject;
    }
}
