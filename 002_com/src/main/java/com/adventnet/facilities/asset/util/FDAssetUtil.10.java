package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private static Logger logger;

    /*
     * Gathers the data needed to show a work order's view page and stores
     * the results as request attributes.
     */
    public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
        logger.log(Level.INFO, "@@@@@@@@@@in setRequestFormValues()");
        String converMode = request.getParameter("converMode");
        // This call sits outside the try, so its exceptions reach the caller instead of becoming a
        // false result.
        Vector udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
        boolean result = true;
        try {
            WorkOrderUtil.getInstance().setFields(request);
            Long reqID = null;
            Long technicianID = null;
            Long workstationID = null;
            Long categoryID = null;
            Long subCategoryID = null;           
            Long itemCategoryID = null;
            Long priorityID = null;
            Long levelID = null;
            Long statusID = null;
            Long modeID = null;
            Long dID = null;
            Long urgencyID = null;
            Long impactID = null;
            Long requestTypeID = null;
            String impactDetails = null;
            String regionName = "-";
            String siteName = "-";
            String buildingName = "-";
            String floorName = "-";
            String roomName = "-";
            Long regionId = 0L;
            Long siteId = 0L;
            Long bId = 0L;
            Long fId = 0L;
            Long roomId = 0L;
            String title = null;
            String description = "";
            long createdTime = 0L;
            long dueByTime = -1;
            long completedTime = 0;
            long timeSpentOnReq = 0;
            long respondedTime = 0;
            Long createdById = null;
            Long CraftPersonID = 0L;
            String CraftPerson = null;
            Long wTID = 0L;
            String wTName = null;
            Hashtable woHash = new Hashtable();
            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, 0);
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
            // The description stays empty when the work order has no description row.
            if (woDO.containsTable("WorkOrderToDescription")) {
                Row woDesc = woDO.getFirstRow("WorkOrderToDescription");
                description = (String) woDesc.get("FULLDESCRIPTION");
            }
            // Get the Craftperson details
            if (woDO.containsTable("CP_WorkOrderStates")) {
                Row wocp = woDO.getFirstRow("CP_WorkOrderStates");
                CraftPersonID = (Long) wocp.get("CRAFTPERSONID");
                // With no craftperson id the map stays empty, so both lookups below find nothing.
                // The craftperson name then stays null and the work trade id stays 0.
                HashMap cpHash = new HashMap();
                if (CraftPersonID != null) {
                    cpHash = getEditCraftPersonDetails(CraftPersonID);
                }
                if (cpHash.get("CraftPersonName") != null) {
                    CraftPerson = cpHash.get("CraftPersonName").toString();
                }
                if (cpHash.get("WTName") != null) {
                    // The WTName entry holds a numeric id, not a name; the name is looked up from
                    // that id. A non-numeric value throws NumberFormatException, which ends the
                    // method with false.
                    wTID = new Long(cpHash.get("WTName").toString());
                    wTName = getWTName(wTID);
                }
            }
            //Get the work order details
            if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
                Row woRow = woDO.getFirstRow("WorkOrder");
                reqID = (Long) woRow.get("REQUESTERID");
                workstationID = (Long) woRow.get("WORKSTATIONID");
                modeID = (Long) woRow.get("MODEID");
                dID = DBUtilities.getInstance().getDepartmentOfRequester(reqID);
                title = (String) woRow.get("TITLE");
                // These values are unboxed into long, so a null CREATEDTIME, DUEBYTIME,
                // COMPLETEDTIME, TIMESPENTONREQ or RESPONDEDTIME throws a NullPointerException.
                // The outer catch then returns false with the page data only partly set.
                createdTime = (Long) woRow.get("CREATEDTIME");
                dueByTime = (Long) woRow.get("DUEBYTIME");
                completedTime = (Long) woRow.get("COMPLETEDTIME");
                timeSpentOnReq = (Long) woRow.get("TIMESPENTONREQ");
                respondedTime = (Long) woRow.get("RESPONDEDTIME");
                Row wosRow = woDO.getFirstRow("WorkOrderStates");
                technicianID = (Long) wosRow.get("OWNERID");
                categoryID = (Long) wosRow.get("CATEGORYID");
                subCategoryID = (Long) wosRow.get("SUBCATEGORYID");               
                itemCategoryID = (Long) wosRow.get("ITEMID");
                priorityID = (Long) wosRow.get("PRIORITYID");
                levelID = (Long) wosRow.get("LEVELID");
                statusID = (Long) wosRow.get("STATUSID");
                createdById = (Long) woRow.get("CREATEDBYID");
                urgencyID = (Long) wosRow.get("URGENCYID");
                impactID = (Long) wosRow.get("IMPACTID");
                requestTypeID = (Long) wosRow.get("REQUESTTYPEID");
                impactDetails = (String) wosRow.get("IMPACTDETAILS");
                Hashtable resolutionHash = new Hashtable();
                if (woDO.containsTable("RequestResolution")) {
                    String resolution = (String) woDO.getFirstValue("RequestResolution", "RESOLUTION");
                    Long updatedTime = (Long) woDO.getFirstValue("RequestResolution", "LASTUPDATEDTIME");
                    // Both values are null-checked because resolutionHash is a Hashtable and would
                    // throw on a null value.
                    if (resolution != null) {
                        resolutionHash.put("RESOLUTION", resolution);
                    }
                    if (updatedTime != null) {
                        resolutionHash.put("LASTUPDATEDTIME", updatedTime);
                    }
                }
                if (woDO.containsTable("RequestResolver")) {
                    Long resolver = (Long) woDO.getFirstValue("RequestResolver", "TECHNICIANID");
                    if (resolver != null) {
                        resolutionHash.put("RESOLVER", resolver);
                    }
                }
                // The selected solutions are taken from the session and removed, so they appear on
                // this one view only. They are appended after any existing resolution with a blank
                // line between. For example, "Restarted" and "See KB" give "Restarted\n\nSee KB".
                // Only the request attribute changes here.
                String selectedSols = (String) request.getSession().getAttribute("selectedSolutions");
                if (selectedSols != null) {
                    request.getSession().removeAttribute("selectedSolutions");
                    String orgResolution = (String) resolutionHash.get("RESOLUTION");
                    String newResolution = null;
                    if (orgResolution != null) {
                        newResolution = orgResolution + "\n\n" + selectedSols;
                    } else {
                        newResolution = selectedSols;
                    }
                    resolutionHash.put("RESOLUTION", newResolution);
                }
                // resolutionProps is left unset when there is nothing to show, so the view must
                // handle its absence.
                if (!resolutionHash.isEmpty()) {
                    logger.log(Level.INFO, " Resolution Hashtable : {0}", resolutionHash);
                    request.setAttribute("resolutionProps", resolutionHash);
                }
                Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", woID);
                request.setAttribute("attDetails", attDetails);
                String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
                String department = HdServiceDeskUtil.getInstance().getDepartmentName(dID);
                logger.log(Level.FINE, "get dep is : " + department);
                String contact = HdServiceDeskUtil.getInstance().getUserContactNumber(reqID);
                String mobileNo = HdServiceDeskUtil.getInstance().getUserMobileNo(reqID);
                String createdTimeStr = DateTime.longdateToString(createdTime, "dd MMM yyyy, HH:mm:ss");
                String dueByTimeStr = "-";
                // A due-by time of zero or less displays as "-". DBTime below still carries the
                // raw number, including a zero or negative one.
                if (dueByTime > 0) {
                    dueByTimeStr = DateTime.longdateToString(dueByTime, "dd MMM yyyy, HH:mm:ss");
                }
                request.setAttribute("DBTime", new Long(dueByTime));
                // When the work order has a workstation, woHash is replaced by the map this call
                // returns, and anything put earlier is lost. Every other put on woHash must stay
                // after this line.
                if (workstationID != null) {
                    woHash = getLocationDetails(workstationID);
                }
                // completed and responded are set only for positive times, so a stored time of
                // zero means that step has not happened.
                if (completedTime > 0) {
                    String completedTimeStr = DateTime.longdateToString(completedTime, "dd MMM yyyy, HH:mm:ss");
                    request.setAttribute("completed", "true");
                    woHash.put("COMPLETEDTIME", completedTimeStr);
                    woHash.put("TIMESPENTONREQ", WorkOrderUtil.getDisplayTime(timeSpentOnReq));
                }
                if (respondedTime > 0) {
                    String respondedTimeStr = DateTime.longdateToString(respondedTime, "dd MMM yyyy, HH:mm:ss");
                    request.setAttribute("responded", "true");
                    woHash.put("RESPONDEDTIME", respondedTimeStr);
                }
                String techName = null;
                if (technicianID != null) {
                    techName = HdServiceDeskUtil.getInstance().getUserName(technicianID);
                    // Id placeholders differ by field. Owner, creator, category, subcategory and
                    // item use the string "0". Mode, priority, level, urgency, impact, request
                    // type, status and department use "NULL". Workstation uses "-1", and
                    // craftperson and work trade use 0L. Present ids are stored as Long, so
                    // readers cannot assume one type per key.
                    woHash.put("OWNERID", technicianID);
                } else {
                    woHash.put("OWNERID", "0");
                }
                String createdBy = null;
                if (createdById != null) {
                    createdBy = HdServiceDeskUtil.getInstance().getUserName(createdById);
                    woHash.put("CREATEDBYID", createdById);
                    woHash.put("CREATEDBY", createdBy);
                } else {
                    woHash.put("CREATEDBYID", "0");
                    woHash.put("CREATEDBY", "-");
                }
                // The requester's own location goes under the U-prefixed keys, separate from the
                // workstation location filled in above. The values replace the "-" and 0 defaults
                // exactly as returned.
                Hashtable userLocDetailsHash = getUserLocationDetails(reqID);
                regionName = (String) userLocDetailsHash.get("RegionName");
                buildingName = (String) userLocDetailsHash.get("BuildingName");
                siteName = (String) userLocDetailsHash.get("SiteName");
                floorName = (String) userLocDetailsHash.get("FloorName");
                roomName = (String) userLocDetailsHash.get("RoomName");
                regionId = (Long) userLocDetailsHash.get("RegionID");
                siteId = (Long) userLocDetailsHash.get("SiteID");
                bId = (Long) userLocDetailsHash.get("BuildingID");
                fId = (Long) userLocDetailsHash.get("FloorID");
                roomId = (Long) userLocDetailsHash.get("RoomID");
                // woHash is a Hashtable, which rejects null values. A location entry that is
                // missing from the requester's details therefore throws here and the method
                // returns false. The same applies to the requester name, title, craftperson name
                // and work trade name put below.
                woHash.put("URegionName", regionName);
                woHash.put("USiteName", siteName);
                woHash.put("UBuildingName", buildingName);
                woHash.put("UFloorName", floorName);
                woHash.put("URoomName", roomName);
                woHash.put("URegionID", regionId);
                woHash.put("USiteID", siteId);
                woHash.put("UBuildingID", bId);
                woHash.put("UFloorID", fId);
                woHash.put("URoomID", roomId);
                String mode = null;
                String category = null;
                String subcategory = null;
                String item = null;
                String priority = null;
                String level = null;
                String status = null;
                String workstationName = null;
                String urgency = null;
                String impact = null;
                String requestType = null;
                // All lookups share one try. An exception in one of them leaves that name and
                // every later name null, and those then fall back to the not-assigned text and
                // placeholder ids below.
                try {
                    mode = SDUtil.getModeName(modeID, null);
                    category = SDUtil.getCategoryName(categoryID, null);
                    subcategory = SDUtil.getSubCategoryName(subCategoryID, null);                   
                    item = SDUtil.getItemName(itemCategoryID, null);
                    priority = SDUtil.getPriorityName(priorityID, null);
                    level = SDUtil.getLevelName(levelID, null);
                    status = SDUtil.getStatusName(statusID, null);
                    workstationName = (String) DBUtilities.getInstance().getResultObject("Resources", new Criteria(new Column("Resources", "RESOURCEID"), workstationID, 0), "RESOURCENAME");
                    urgency = SDUtil.getUrgencyName(urgencyID, null);
                    impact = SDUtil.getImpactName(impactID, null);
                    requestType = SDUtil.getRequestTypeName(requestTypeID, null);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, " Exception while trying to get workorder properties ", e);
                }
                if (workstationName != null) {
                    woHash.put("WORKSTATION", workstationName);
                }
                if (workstationID != null) {
                    woHash.put("WORKSTATIONID", workstationID.toString());
                } else {
                    woHash.put("WORKSTATIONID", "-1");
                }
                woHash.put("WORKORDERID", woID.toString());
                woHash.put("REQUESTERNAME", reqName);
                woHash.put("REQUESTERID", reqID);
                if (department != null) {
                    woHash.put("DEPARTMENT", department);
                    woHash.put("DEPARTMENTID", dID);
                } else {
                    woHash.put("DEPARTMENT", "NULL");
                    woHash.put("DEPARTMENTID", "NULL");
                }
                if (contact != null) {
                    woHash.put("CONTACTNUMBER", contact);
                }
                if (mobileNo != null) {
                    woHash.put("MOBILENO", mobileNo);
                }
                woHash.put("CREATEDTIME", createdTimeStr);
                woHash.put("DUEBYTIME", dueByTimeStr);
                woHash.put("TITLE", title);
                woHash.put("DESCRIPTION", description);
                // A craftperson id of null or 0 counts as none. The work trade id below follows
                // the same rule.
                if (CraftPersonID != null && (CraftPersonID.longValue() != 0)) {
                    woHash.put("CRAFTPERSONID", CraftPersonID);
                    woHash.put("CRAFTPERSONNAME", CraftPerson);
                } else {
                    woHash.put("CRAFTPERSONID", 0L);
                    woHash.put("CRAFTPERSONNAME", "-");
                }
                if (wTID != null && (wTID.longValue() != 0)) {
                    woHash.put("WORKTRADEID", wTID);
                    woHash.put("WORKTRADENAME", wTName);
                } else {
                    woHash.put("WORKTRADEID", 0L);
                    woHash.put("WORKTRADENAME", "-");
                }
                if (techName != null) {
                    woHash.put("OWNERNAME", techName);
                } else {
                    // A missing owner shows the localized not-assigned text instead of a name. The
                    // lookups below use the same fallback.
                    woHash.put("OWNERNAME", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                }
                if (mode != null) {
                    woHash.put("MODE", mode);
                    woHash.put("MODEID", modeID);
                } else {
                    woHash.put("MODE", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("MODEID", "NULL");
                }
                if (category != null) {
                    woHash.put("CATEGORY", category);
                    woHash.put("CATEGORYID", categoryID);
                } else {
                    woHash.put("CATEGORY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("CATEGORYID", "0");
                }
                if (subcategory != null) {
                    woHash.put("SUBCATEGORY", subcategory);
                    woHash.put("SUBCATEGORYID", subCategoryID);
                } else {
                    woHash.put("SUBCATEGORY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("SUBCATEGORYID", "0");
                }
                if (item != null) {
                    woHash.put("ITEM", item);
                    woHash.put("ITEMID", itemCategoryID);
                } else {
                    woHash.put("ITEM", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("ITEMID", "0");
                }
                if (priority != null) {
                    woHash.put("PRIORITY", priority);
                    woHash.put("PRIORITYID", priorityID);
                } else {
                    woHash.put("PRIORITY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("PRIORITYID", "NULL");
                }
                if (level != null) {
                    woHash.put("LEVEL", level);
                    woHash.put("LEVELID", levelID);
                } else {
                    woHash.put("LEVEL", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("LEVELID", "NULL");
                }
                if (urgency != null) {
                    woHash.put("URGENCY", urgency);
                    woHash.put("URGENCYID", urgencyID);
                } else {
                    woHash.put("URGENCY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("URGENCYID", "NULL");
                }
                if (impact != null) {
                    woHash.put("IMPACT", impact);
                    woHash.put("IMPACTID", impactID);
                } else {
                    woHash.put("IMPACT", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("IMPACTID", "NULL");
                }
                if (impactDetails != null) {
                    woHash.put("IMPACTDETAILS", impactDetails);
                } else {
                    woHash.put("IMPACTDETAILS", "");
                }
                if (requestType != null) {
                    woHash.put("REQUESTTYPE", requestType);
                    woHash.put("REQUESTTYPEID", requestTypeID);
                } else {
                    woHash.put("REQUESTTYPE", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("REQUESTTYPEID", "NULL");
                }
                if (status != null) {
                    Long statID = statusID;
                    // The request counts as Open only when its status is pending. A pending status
                    // that stops the clock is also marked hold. reqHold is never set for a closed
                    // request.
                    if (HdServiceDeskUtil.getInstance().getIsPending(statID)) {
                        request.setAttribute("reqStatus", "Open");
                        if (HdServiceDeskUtil.getInstance().getStatusStopClock(statID)) {
                            request.setAttribute("reqHold", "hold");
                        } else {
                            request.setAttribute("reqHold", "unhold");
                        }
                    } else {
                        request.setAttribute("reqStatus", "Closed");
                    }
                    woHash.put("STATUS", status);
                    woHash.put("STATUSID", statusID);
                } else {
                    woHash.put("STATUS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
                    woHash.put("STATUSID", "NULL");
                }
                String eMailID = HdServiceDeskUtil.getInstance().getUserEMailID(reqID);
                if (eMailID != null) {
                    woHash.put("EMAILID", eMailID);
                } else {
                    woHash.put("EMAILID", "-");
                }
                // getQueueDetails returns the map to use from here on, so its result must be
                // reassigned to woHash.
                woHash = getQueueDetails(woDO, woHash, request);
                Long apprStatusID = (Long) wosRow.get("APPR_STATUSID");
                if (apprStatusID != null) {
                    String apprStatusName = ApprovalUtil.getApprStatusName(apprStatusID, "None");
                    woHash.put("APPRSTATUSNAME", apprStatusName);
                }
                boolean reqReplies = true;
                // Only the exact value "AllReplies" shows all replies. A null or any other value
                // shows requester replies only.
                if (converMode != null && converMode.equals("AllReplies")) {
                    reqReplies = false;
                    request.setAttribute("converMode", "AllReplies");
                } else {
                    request.setAttribute("converMode", "ReqReplies");
                }
                TreeMap converDetails = WorkOrderUtil.getInstance().getConversationDetails(woID, reqReplies);
                if (converDetails.size() > 0) {
                    request.setAttribute("CONDETAILS", converDetails);
                }
                // UDF values are gathered only when WorkOrder_Fields defines user fields.
                // UDFViewProp is set only when the column values are not empty.
                if (udfVector.size() > 0) {
                    TreeMap udfTreeMap = new TreeMap(new CompareImpl());
                    udfTreeMap = HdServiceDeskUtil.getInstance().getUDFColumValues("WorkOrder_Fields", udfVector, woID);
                    ArrayList arr = WorkOrderUtil.getInstance().getUDFValues(woID);
                    woHash.put("UDFARRAYLIST", arr);
                    if (udfTreeMap.size() > 0) {
                        request.setAttribute("UDFViewProp", udfTreeMap);
                    }
                }
                ArrayList reqUDF = WorkOrderUtil.getInstance().getUserUDFValues(reqID);
                // REQUDFARRAYLIST is added only when the requester has UDF values.
                if (!reqUDF.isEmpty()) {
                    woHash.put("REQUDFARRAYLIST", reqUDF);
                }
                // WOProp is set after the last put on woHash, so later additions would not change
                // what the view receives through this attribute.
                request.setAttribute("WOProp", woHash);
                TreeMap treeMap = null;
                String uname = (String) request.getSession().getAttribute("userType");
                // Only the "Technician" user type passes true to getWONotes. Every other user
                // type, or a missing one, passes false.
                if (uname != null && uname.equals("Technician")) {
                    treeMap = WorkOrderUtil.getInstance().getWONotes(woID, true);
                } else {
                    treeMap = WorkOrderUtil.getInstance().getWONotes(woID, false);
                }
                request.setAttribute("notesTree", treeMap);
                logger.log(Level.FINE, " ************************************************* ");
                logger.log(Level.FINE, " createdTime " + createdTime);
                logger.log(Level.FINE, " dueByTime " + dueByTime);
                logger.log(Level.FINE, " completedTime " + completedTime);
                logger.log(Level.FINE, " respondedTime " + respondedTime);
                logger.log(Level.FINE, " woID " + woID);
                logger.log(Level.FINE, " reqID " + reqID);
                logger.log(Level.FINE, " mode " + mode);
                logger.log(Level.FINE, " priority " + priority);
                logger.log(Level.FINE, " technician " + technicianID);
                logger.log(Level.FINE, " status " + status);
                logger.log(Level.FINE, " level " + level);
                logger.log(Level.FINE, " category "+ category);
                logger.log(Level.FINE, " title " + title);
                logger.log(Level.FINE, " ************************************************* ");
                String tableName = "WorkOrderHistory";
                String idColumn = "HISTORYID";
                String diffTableName = "WorkOrderHistoryDiff";
                // History rows for this work order are joined to their diff rows on HISTORYID, and
                // all columns of both tables are selected.
                SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
                sqImpl.addSelectColumn(new Column(tableName, "*"));
                sqImpl.addSelectColumn(new Column(diffTableName, "*"));

                Criteria cHis = new Criteria(new Column(tableName, "WORKORDERID"), woID, 0);
                sqImpl.setCriteria(cHis);
                String[] baseColumns = {idColumn};
                Join j = new Join(tableName, diffTableName, baseColumns, baseColumns, 1);
                sqImpl.addJoin(j);
                DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                logger.log(Level.FINEST,"History Data obtained for the Request Id {0} is : {1}", new Object[]{woID, woHisDO});
                request.setAttribute("requestHistory", woHisDO);
            } else {
                result = false;
            }

        } catch (Exception e) {
            // Attributes set before the failure stay on the request, so callers must check the
            // return value rather than the attributes.
            result = false;
            logger.log(Level.SEVERE, " Exception while trying to get WorkOrder " + woID + " for view operation", e);
        }
        // Set on every path, including failure, so the view always knows which work order was
        // asked for.
        request.setAttribute("woID", woID);
        request.setAttribute("viewMode", "viewMode");
        return result;
    }

}
