/*
 * Handles calls from an external product that reports on tasks it ran, and each call is checked
 * against a technician key before anything else happens. The operation parameter picks the path:
 * validateKey, addConfig and addSystemlog answer at once, and any other value (or none) is handled
 * as a task update for the taskId parameter. A task update reads Collection elements from the XML
 * body and rewrites the Status and Remarks name/value rows of that task. It then closes each
 * linked work order flagged for closing once all its close-flagged tasks have reached Executed.
 * Replies are small XML documents with a Result element, or an HTTP 500 on unexpected errors.
 */
package com.calvodex.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderOperationUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DcServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(DcServlet.class.getName());
    
    /**
     * GET is routed to doPost, so both methods take the same path and read the same parameters.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }
    
    /**
     * The key is checked before the operation is looked at, so even validateKey fails on a bad
     * key.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String operation=request.getParameter("operation");
        String key=request.getParameter("KEY");
        try{
            String operationName=null;
            // operationName is passed as null, so the check does not depend on which operation was
            // asked for.
            SDPAPIUtil.getInstance().authenticateTech(key, operationName);
        }
        catch(SDPAPIException sdpEx) {
            logger.log(Level.SEVERE, "Invalid Key. Aborting operation. Message : "+sdpEx.getMessage());
            response.setContentType("text/xml");
            PrintWriter out = response.getWriter();
            out.print("<DCUpdateStatus>");
            out.print("<Result>Failure</Result>");
            out.print("<Message>Invalid Key</Message>");
            out.print("<ErrorCode>"+sdpEx.getErrorCode()+"</ErrorCode>");
            out.print("</DCUpdateStatus>");
            out.close();
            return;
        }
        catch(Exception e){
        	logger.log(Level.SEVERE, "Exception while authenticating key", e);
        	response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        	return;
        }
    
        // Success can only come back here after authenticateTech returned without throwing.
        if(operation!=null&& operation.equals("validateKey")){
            response.setContentType("text/xml");
            PrintWriter out = response.getWriter();
            out.print("<DCUpdateStatus>");
            out.print("<Result>Success</Result>");
            out.print("</DCUpdateStatus>");
            out.close();
            return;
        }
        
        // Only addConfig and addSystemlog end inside this try, and every branch in it returns. Any
        // other operation value, including null, falls through to the task update below.
        try{
               if(operation!=null && operation.equals("addConfig")){
                String serverName=request.getParameter("serverName");
                String serverPort=request.getParameter("serverPort");
                String serverProtocol=request.getParameter("serverProtocol");
                   // All three server parameters are required. This failure reply has no
                   // DCUpdateStatus wrapper, unlike the other replies.
                   if(serverName == null || serverPort == null || serverProtocol ==null){
                	     PrintWriter out = response.getWriter();
                         response.setContentType("text/xml");
                         out.print("<Result>Failure</Result>");
                         out.print("<Error>Required parameters not passed</Error>");
                         out.close();
                         return;
                	}
                // The server details are only stored when the Assets module is enabled. Otherwise
                // the reply is a failure.
                if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                    ApplicationsUtil.getInstance().updateProductInfo(serverName, serverPort, serverProtocol, "DesktopCentral", null, null, null);
                    response.setContentType("text/xml");
                    PrintWriter out = response.getWriter();
                    out.print("<Result>Success</Result>");
                    out.close();
                    return;
                }
                else{
                    PrintWriter out = response.getWriter();
                    response.setContentType("text/xml");
                    out.print("<Result>Failure</Result>");
                    out.print("<Error>SDP Running Statdard Edition</Error>");
                    out.close();
                    return;
                }
                
            }else if(operation!=null && operation.equalsIgnoreCase("addSystemlog")){
                // The body is a URL-encoded JSON object with counts for accounts and sites, and it
                // is written as one info row in the error log.
                DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
                String responseStr = "";
                BufferedReader rd = new BufferedReader(new InputStreamReader(request.getInputStream()));
                SDResourceBundle bnd = new SDResourceBundle(request);
                try{
                    StringBuffer strbuff = new StringBuffer();
                    // readLine drops line breaks, so a body spread over several lines is joined
                    // with no separator before it is decoded.
                    while ((responseStr = rd.readLine()) != null) {
                        strbuff.append(responseStr);
                    }
                    String siteJsonStr = strbuff.toString();
                    siteJsonStr = URLDecoder.decode(siteJsonStr, "UTF-8");
                    JSONObject sitesJson = new JSONObject(siteJsonStr);
                    // optInt gives 0 for any missing key. For example, a body of
                    // {"accounts":3,"sites":5} fills the message with 3, 0, 5, 0 for accounts,
                    // failed accounts, sites and failed sites.
                    Row errorRow = AssetUtil.getInstance().getErrorRow(bnd.getString("sdp.admin.dcconfig.sync.sites.result", new Object[]{Integer.valueOf(sitesJson.optInt("accounts")), Integer.valueOf(sitesJson.optInt("failedAccounts")), Integer.valueOf(sitesJson.optInt("sites")), Integer.valueOf(sitesJson.optInt("failedSites"))}), "DCIntegration", "-");
                    errorRow.set("SUBERRORMODULE", "Sites");
                    errorRow.set("ACTION", "Sync");
                    errorRow.set("TYPE", "Info");
                    errorLog.addRow(errorRow);
                    ResourcesUtil.getInstance().add(errorLog);
                    
                    response.setContentType("text/xml");
                    PrintWriter out = response.getWriter();
                    out.print("<DCUpdateStatus>");
                    out.print("<Result>Success</Result>");
                    out.print("</DCUpdateStatus>");
                    out.close();
                    return;	
                }catch(Exception e){
                	logger.log(Level.WARNING, "Exception while adding system Log DC Synchrinization", e);
                    e.printStackTrace();
                    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    return;
                }finally{
                    rd.close();
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception while processing operation " + operation, ex);
            // sendError cannot be used once the response is committed, so the 500 is only sent
            // while that is still possible.
            if(!response.isCommitted()){
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            return;
        }
        
        // taskId is required on this path. new Long throws NumberFormatException on a missing or
        // non-numeric value, and this line sits before the try below.
        Long taskId=new Long(request.getParameter("taskId"));
        logger.log(Level.INFO,"Updates received for Task Id " + taskId);
        try{
            // Each task is stored as several ExternalTaskDetails rows that share its TASKID, each
            // holding one PARAMNAME/PARAMVALUE pair.
            Criteria crit = new Criteria(Column.getColumn("ExternalTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
            DataObject taskDO = DataAccessUtil.getInstance().get("ExternalTaskDetails",crit);      
            // An unknown task returns without writing a body, and the XML input is never read.
            if(!taskDO.containsTable("ExternalTaskDetails")){
                logger.log(Level.INFO,"Task Id {0} is not available in the database. Could have been deleted / archived",new Object[]{taskId});
                return;
            }
            // The request body is read as XML only after the task is known to exist.
            Document doc = DCCommonUtil.getInstance().createDocument(request.getInputStream());
            Element root = doc.getDocumentElement();
            ResourcesUtil.getInstance().constructDataObject();
            
            NodeList list=root.getElementsByTagName("Collection");
            String collectionId = null;
            
            String status = null;
            String remarks = "";
            String statusCode = null;
            // With several Collection elements the last one wins for collectionId and status. code
            // and remark keep the last value that was present. For example, if the first element
            // has remark "a" and the second has none, remarks ends as "a".
            for (int i=0; i<list.getLength(); i++){     
                Node node=list.item(i);               
                collectionId = node.getAttributes().getNamedItem("collectionId").getNodeValue();
                status = node.getAttributes().getNamedItem("status").getNodeValue();
                if(node.getAttributes().getNamedItem("code")!=null){
                    statusCode = node.getAttributes().getNamedItem("code").getNodeValue();
                }
                if(node.getAttributes().getNamedItem("remark")!=null){
                    remarks = node.getAttributes().getNamedItem("remark").getNodeValue();
                }
            }
            boolean isSame = false;
            // Status is overwritten with the incoming value and the new remark is appended to the
            // stored one. A stored "x" plus incoming "y" gives "xy". Every row is marked updated,
            // but none is saved yet.
            Iterator iter = taskDO.getRows("ExternalTaskDetails");
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                String paramName = (String)row.get("PARAMNAME");
                String paramValue = (String)row.get("PARAMVALUE");
                // paramName must not be null here, or equalsIgnoreCase fails and the whole update
                // falls to the outer catch.
                if(paramName.equalsIgnoreCase("Status")){
                    row.set("PARAMVALUE",status);
                }
                if(paramName.equalsIgnoreCase("Collection ID")){
                    // isSame only becomes true when the stored Collection ID equals the incoming
                    // one exactly, so an update for an older collection never reaches the
                    // database.
                    if(paramValue.equals(collectionId)){
                        isSame = true;
                    }
                }
                if(paramName.equalsIgnoreCase("Remarks")){
                    String oldRemarks = paramValue;
                    if(oldRemarks == null){
                        oldRemarks = "";
                    }
                    row.set("PARAMVALUE",oldRemarks+remarks);
                }
                taskDO.updateRow(row);
            }
            // The edited rows are saved, and the notification sent, only when the collection
            // matches. Otherwise the in-memory edits are dropped, yet the close logic below still
            // runs with the incoming status.
            if(isSame){
                ResourcesUtil.getInstance().update(taskDO);
                WorkOrderOperationUtil.getInstance().sendDCUpdateNotification(taskId);
            }
            else{
                logger.log(Level.INFO,"The passed Collection Id does not match with the one present in Database");
            } 
            // Each WorkOrderToExternalTasks row links this task to one work order, and IS_CLOSE
            // marks whether that work order should close once its tasks finish.
            Criteria critForCloseRequest = new Criteria(Column.getColumn("WorkOrderToExternalTasks", "TASKID"),taskId,QueryConstants.EQUAL);
            DataObject requestDO = DataAccessUtil.getInstance().get("WorkOrderToExternalTasks",critForCloseRequest);
            if(requestDO != null){
                Iterator it = requestDO.getRows("WorkOrderToExternalTasks");
                while(it.hasNext()){
                    Row closeRequestRow = (Row)it.next();
                    long requestID = (Long)closeRequestRow.get("WORKORDERID");
                    boolean closeRequest = (Boolean)closeRequestRow.get("IS_CLOSE");
                    // A work order is considered for closing only if its link is flagged and this
                    // update reports Executed or a code of "4".
                    if(closeRequest && (status.equalsIgnoreCase("Executed") || ((statusCode !=null) && statusCode.equalsIgnoreCase("4")))){
                        String tableName ="WorkOrderToExternalTasks";
                        // Finds the Status rows of the other close-flagged tasks of the same work
                        // order. The current task is excluded because its status came in with this
                        // call.
                        SelectQuery selectQuery=new SelectQueryImpl(Table.getTable(tableName));
                        selectQuery.addJoin(new Join(tableName, "ExternalTaskDetails",
                                new String[] { "TASKID" }, new String[] { "TASKID" }, Join.INNER_JOIN));
                        selectQuery.addSelectColumn(new Column("ExternalTaskDetails", "*"));
                        selectQuery.addSelectColumn(new Column("WorkOrderToExternalTasks", "*"));
                        Criteria isCloseRequired = new Criteria(Column.getColumn("WorkOrderToExternalTasks", "WORKORDERID"),Long.valueOf(requestID),QueryConstants.EQUAL);
                        Criteria closeCriteria = new Criteria(Column.getColumn("WorkOrderToExternalTasks","IS_CLOSE"), Boolean.valueOf(true), QueryConstants.EQUAL);
                        Criteria paramcrit = new Criteria(Column.getColumn("ExternalTaskDetails","PARAMNAME"), "Status", QueryConstants.EQUAL);
                        // Other tasks of the same request, excluding the current one
                        Criteria critForClose = new Criteria(Column.getColumn("WorkOrderToExternalTasks", "TASKID"),taskId,QueryConstants.NOT_EQUAL);
                        closeCriteria = closeCriteria.and(paramcrit);
                        Criteria totalCriteria = isCloseRequired.and(closeCriteria);
                        totalCriteria = critForClose.and(totalCriteria);
                        selectQuery.setCriteria(totalCriteria);
                        DataObject dataObjectforClose = DataAccessUtil.getInstance().get(selectQuery);
                        // Any other flagged task whose Status is not Executed keeps the work order
                        // open. For example, with tasks 7 (this call) and 8 both flagged, 8 at
                        // "Scheduled" blocks the close and 8 at "Executed" allows it.
                        if(dataObjectforClose !=null){
                            Iterator iterator  = dataObjectforClose.getRows("ExternalTaskDetails");
                            while(iterator.hasNext()){
                                Row row=(Row)iterator.next();
                                String paramvalue = (String)row.get("PARAMVALUE");
                                if(!paramvalue.equalsIgnoreCase("Executed")){
                                    closeRequest=false;
                                }
                            }
                        }
                        if(closeRequest){
                            try{
                                // The thread-local marks the status change as coming from this
                                // integration. The finally below removes it on every exit from the
                                // try, including continue and exceptions.
                                WorkOrderAPIUtil.setInternalOperationToThreadLocal(WorkOrderAPIUtil.INTERNAL_OPERATIONS.DC_INTEGRATION);
                                WorkOrder woBean = (WorkOrder)EntityBeanObject.getNewBeanObject(Entity.getByName("request"));
                                woBean.setUpdateReason("close");
                                Long systemUserID = HdServiceDeskUtil.getInstance().getSystemUser();
                                HashMap transientMap = new HashMap();
                                WorkOrderTransientObject woTransObj = new WorkOrderTransientObject();
                                woTransObj.setSkipBusinessRules(true);
                                woTransObj.setSkipCheckForClosingRules(true);
                                // The close runs as the system user and moves the work order to
                                // the status ID for "Closed".
                                JSONObject closeAPICall = WorkOrderUpdateAPIUtil.getInstance().updateStatusForRequest(Long.valueOf(requestID), systemUserID, HdServiceDeskUtil.getInstance().getStatusID("Closed"), woBean, Boolean.valueOf(true), transientMap);
                                // A reply without operation_status, or with any value other than
                                // FAILED, counts as closed, and the loop moves on to the next
                                // linked work order.
                                if(!closeAPICall.has("operation_status") || !closeAPICall.getString("operation_status").equalsIgnoreCase(MessageType.FAILED.name())){
                                    continue;
                                }
                                PrintWriter out = response.getWriter();
                                response.setContentType("text/xml");
                                out.print("<DCUpdateStatus>");
                                out.print("<Result>Failure</Result>");
                                out.print("<Error>Request is not closed.</Error>");
                                out.print("</DCUpdateStatus>");
                                out.close();
                            }finally{
                                WorkOrderAPIUtil.deleteInternalOperationFromThreadLocal();
                            }
                            // Only reached after a failed close. The failure reply has already
                            // been written, so the remaining linked work orders are not processed.
                            return;
                        }
                    }
                }
            }
            // Success is reported when no close was needed or every attempted close went through.
            response.setContentType("text/xml");
            PrintWriter out = response.getWriter();
            out.print("<DCUpdateStatus>");
            out.print("<Result>Success</Result>");
            out.print("</DCUpdateStatus>");
            out.close();
        }
        catch(Exception ex){
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception while processing updates for Task Id " + taskId, ex);
            if(!response.isCommitted()){
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    /**
     * Appends the array's items to logStirng, separated by ", ". For example, a prefix of "Sites:
     * " with ["a","b"] gives "Sites: a, b". optString gives an empty string for an item that is
     * not present.
     */
    private String getLogInfo(JSONArray arr, String logStirng) {
        for(int i=0;i<arr.length();i++){
            logStirng+=(i!=0?", ":"")+arr.optString(i);
        }
        return logStirng;
    }
}
