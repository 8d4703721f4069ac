/*
 * Work-engine task that discovers one workstation and stores it as an asset. executeTask reads the
 * connection details from the task context's object store, discovers the node through AssetUtil,
 * adds rows linking it to its domain and to a user-info record, saves it and writes an audit
 * entry. Failures become messages prefixed with "//domain/workstation" or "/workstation" and are
 * collected in one error DataObject that is persisted at the end. The outcome goes back into the
 * object store as a SUCCESS flag or an ERRORMESSAGE string, which DiscoverNodeListener reads to
 * update scan counts.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoverNode implements Task {

    private Logger logger = Logger.getLogger(DiscoverNode.class.getName());

    public void executeTask(TaskContext tc) {
        try {
            logger.log(Level.INFO,"Discover node task called.");
            String workstation = null;
            String domainName = null;
            String loginName = null;
            String password = null;
            String domainIdStr = null;
            String networkIdStr = null;
            // errorLog gathers every error row raised during the run and is written once at the
            // end. ws holds the workstation rows to be saved and stays null if discovery throws.
            DataObject errorLog = null;
            DataObject ws = null;
            ObjectStore os = tc.getObjectStore();
            try {
                errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                // Domain discovery is checked first, so a store holding both keys is treated as
                // domain discovery. If neither key is present, every field stays null and
                // discoverNode is called with nulls.
                if(os.getObject("DOMAINDISCOVERY") != null) {
                    workstation = (String)os.getObject("WORKSTATIONNAME");
                    domainName = (String)os.getObject("DOMAINNAME");
                    loginName = (String)os.getObject("LOGINNAME");
                    password = (String)os.getObject("PASSWORD");
                    domainIdStr = (String)os.getObject("DOMAINID");
                    logger.log(Level.INFO,"Discovery called for workstation {0}, domain {1}",new Object[]{workstation,domainName});
                }
                else if(os.getObject("IPDISCOVERY") != null) {
                    workstation = (String)os.getObject("WORKSTATIONNAME");
                    loginName = (String)os.getObject("LOGINNAME");
                    password = (String)os.getObject("PASSWORD");
                    networkIdStr = (String)os.getObject("NETWORKID");
                }
                ws = AssetUtil.getInstance().discoverNode(workstation,domainName,loginName,password);
                // The SystemInfo row supplies the WORKSTATIONID that links the extra rows to this
                // workstation.
                Row r = ws.getFirstRow("SystemInfo");
                // A domain link is added only when DOMAINID was given. A non-numeric DOMAINID
                // makes the Integer parse throw, which the general catch below handles.
                if(domainIdStr != null) {
                    Row r1 = new Row("SystemInfoDomain");
                    r1.set("WORKSTATIONID", r.get("WORKSTATIONID"));
                    r1.set("DOMAINID",new Integer(domainIdStr));
                    ws.addRow(r1);
                }
                // Every discovered workstation gets a SystemUserInfo row carrying only its id.
                Row r1 = new Row("SystemUserInfo");
                r1.set("WORKSTATIONID", r.get("WORKSTATIONID"));
                ws.addRow(r1);
                logger.log(Level.INFO,"Workstation details : {0}",ws);
            }
            catch (ServiceDeskException ae) {
                logger.log(Level.INFO,"DEBUG : Setting Failure in Object Store {0}",os);
                Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                logger.log(Level.SEVERE,"Error row : {0}",errorRow);
                if (errorRow != null) {
                    String errorStr = (String)errorRow.get("ERRORSTRING");
                    // These error strings mark a node that could not be reached, logged into or
                    // discovered. For them the message is only logged, recorded and passed back,
                    // and ws is left unchanged; it is still null when discoverNode itself threw,
                    // so nothing is saved.
                    if (errorStr.equals("ER_NO_RESPONSE_FOR_PING") || errorStr.equals("ER_TELNET_CONNECTION_FAILURE") || errorStr.equals("ER_TELNET_LOGIN_FAILURE") || errorStr.equals("ER_UNSUPPORTED_OPERATION") || errorStr.equals("ER_DISCOVERY_FAILURE") || errorStr.equals("ER_TELNET_NULL_RESPONSE") || errorStr.equals("ER_TELNET_CONNECTION_REFUSED") || errorStr.equals("ER_TELNET_CONNECTION_TIMED_OUT")) {
                        String comments = null;
                        if (domainName != null) {
                            comments = "//"+domainName+"/"+workstation+" : "+(String)errorRow.get("ERRORMESSAGE");
                        }
                        else {
                            comments = "/"+workstation+" : "+(String)errorRow.get("ERRORMESSAGE");
                        }
                        logger.log(Level.SEVERE,"{0}",comments);
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
                        os.addObject("ERRORMESSAGE", (String)errorRow.get("ERRORMESSAGE"));
                    }
                    else {
                        ws = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        Row r = new Row("SystemInfo");
                        r.set("WORKSTATIONNAME",workstation);
                        String comments = null;
                        if (domainName != null) {
                            comments = "//"+domainName+"/"+workstation+" : "+(String)errorRow.get("ERRORMESSAGE");
                        }
                        else {
                            comments = "/"+workstation+" : "+(String)errorRow.get("ERRORMESSAGE");
                        }
                        Row r1 = new Row("SystemUserInfo");
                        r1.set("WORKSTATIONID", r.get("WORKSTATIONID"));
                        r1.set("COMMENTS",(String)errorRow.get("ERRORMESSAGE"));
                        ws.addRow(r);
                        ws.addRow(r1);
                        if(domainIdStr != null) {
                            Row drow = new Row("SystemInfoDomain");
                            drow.set("WORKSTATIONID", r.get("WORKSTATIONID"));
                            drow.set("DOMAINID",new Integer(domainIdStr));
                            ws.addRow(drow);
                        }
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
                        logger.log(Level.SEVERE,comments);
                        // The object store gets the bare message while the error log gets the
                        // prefixed one, e.g. "//CORP/pc1 : " followed by the message.
                        os.addObject("ERRORMESSAGE", (String)errorRow.get("ERRORMESSAGE"));
                        try {
                            ws = AssetUtil.getInstance().addWorkstation(ws);
                            addAudit((Long)ws.getFirstRow("SystemInfo").get("WORKSTATIONID"),"FAILED",comments);
                        }
                        catch(ServiceDeskException sde) {
                            logger.log(Level.SEVERE,"Exception while adding workstation : {0}",sde);
                            Row errorRow1 = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sde.getErrorCode()));
                            logger.log(Level.SEVERE,"Error row : {0}",errorRow1);
                            String errMessage = "";
                            if(errorRow1 != null) {
                                errMessage = (String )errorRow1.get("ERRORMESSAGE");
                            }
                            else {
                                errMessage = "Exception while adding workstations.";
                            }
                            if(domainName != null) {
                                errMessage = "//"+domainName+"/"+workstation+" : "+errMessage;
                            }
                            else {
                                errMessage = "/"+workstation+" : "+errMessage;
                            }
                            logger.log(Level.SEVERE,"{0}",errMessage);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(errMessage,"Inventory","-"));
                        }
                        // Clearing ws stops the success path below from saving this placeholder a
                        // second time.
                        ws = null;
                    }
                }
                else {
                    String comments = "Problem while discovering the workstation.";
                    os.addObject("ERRORMESSAGE", comments);
                    if (domainName != null) {
                        comments = "//"+domainName+"/"+workstation+" : "+comments;
                    }
                    else {
                        comments = "/"+workstation+" : "+comments;
                    }
                    logger.log(Level.SEVERE,comments);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
                }
            }
            catch(Exception e) {
                logger.log(Level.INFO,"DEBUG : Setting Failure in Object Store {0}",os);
                String comments = "Problem while discovering the workstation.";
                os.addObject("ERRORMESSAGE", comments);
                if (domainName != null) {
                    comments = "//"+domainName+"/"+workstation+" : "+comments;
                }
                else {
                    comments = "/"+workstation+" : "+comments;
                }
                logger.log(Level.SEVERE,comments,e);
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
            }
            // A non-empty ws is saved here. SUCCESS is set to true before the audit, so a failing
            // audit is recorded in the error log but does not turn the result into a failure.
            if(ws != null && !ws.isEmpty()) {
                try {
                    ws = AssetUtil.getInstance().addWorkstation(ws);
                    logger.log(Level.FINE,"DEBUG : Setting Success in Object Store {0}",os);
                    os.addObject("SUCCESS", new Boolean(true));
                    try {
                        addAudit((Long)ws.getFirstRow("SystemInfo").get("WORKSTATIONID"),"SUCCESS","Workstation audited successfully");
                    }
                    catch(Exception audite) {
                        String em = "Exception while adding audit for the workstation : "+workstation;
                        logger.log(Level.SEVERE,em,audite);
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                    }
                }
                catch(ServiceDeskException ae) {
                    logger.log(Level.SEVERE,"Exception while adding workstation : {0}",ae);
                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                    logger.log(Level.SEVERE,"Error row : {0}",errorRow);
                    String errMessage = "";
                    if(errorRow != null) {
                        errMessage = (String )errorRow.get("ERRORMESSAGE");
                    }
                    else {
                        errMessage = "Exception while adding workstations.";
                    }
                    os.addObject("ERRORMESSAGE", errMessage);
                    if(domainName != null) {
                        errMessage = "//"+domainName+"/"+workstation+" : "+errMessage;
                    }
                    else {
                        errMessage = "/"+workstation+" : "+errMessage;
                    }
                    logger.log(Level.SEVERE,"{0}",errMessage);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(errMessage,"Inventory","-"));
                }
            }
            // Error rows are persisted in a single add, and only when at least one was collected.
            if(!errorLog.isEmpty()) {
                ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
            }
        }
        catch(Exception outerE) {
            logger.log(Level.SEVERE,"Exception while discovering workstation. {0}",outerE);
        }
    }

    /**
     * Has no effect; a discovery already running is not interrupted.
     */
    public void stopTask(){
    }

    /**
     * Audit failures are logged and swallowed here, so they never change the task's result or the
     * object store.
     */
    private void addAudit(Long wsId, String status, String comments) {
        try {
            AssetUtil.getInstance().addAudit(wsId,status,comments);
        }
        catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while adding audit for the workstation. {0}",e);
        }
    }
}
