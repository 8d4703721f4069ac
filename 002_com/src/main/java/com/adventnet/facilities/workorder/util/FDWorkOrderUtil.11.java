package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds field lists for work order view and edit pages and reads work order data into maps or
 * request attributes for the page to use.
 */
public class FDWorkOrderUtil {
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Maps each HelpDeskCrew technician id to its hourly cost, both held as strings. Returns an
     * empty table when the crew table has no rows.
     */
    public Hashtable getAllTechniciansCost() throws Exception {
        Hashtable tech_cost = new Hashtable();
        try {
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("HelpDeskCrew"));
            sqi.addSelectColumn(new Column("HelpDeskCrew", "*"));
            DataObject hdc = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!hdc.isEmpty() && hdc.containsTable("HelpDeskCrew")) {
                Iterator it = hdc.getRows("HelpDeskCrew");
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    // String.valueOf turns a null column into the text "null", so a missing id or
                    // cost is stored as that string rather than being rejected by the Hashtable.
                    String id = String.valueOf(row.get("TECHNICIANID"));
                    String cost = String.valueOf(row.get("COSTPERHOUR"));
                    tech_cost.put(id, cost);
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            e.printStackTrace();
            throw e;
        }
        return tech_cost;
    }

    /**
     * Puts the resolution text, its last updated time and the resolver's technician id into the
     * request as "resolutionProps". Any error is logged and swallowed, so the page cannot tell a
     * failed lookup from a work order with no resolution.
     */
    public void getResolution(Long woID, HttpServletRequest request) {
        try {
            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), (Object) woID, 0);
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
            // Hashtable rejects null values, which is why every put below checks for null first.
            Hashtable resolutionHash = new Hashtable();
            if (woDO.containsTable("RequestResolution")) {
                String resolution = (String) woDO.getFirstValue("RequestResolution", "RESOLUTION");
                Long updatedTime = (Long) woDO.getFirstValue("RequestResolution", "LASTUPDATEDTIME");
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
            // The attribute is set only when at least one value was found. With nothing found,
            // "resolutionProps" stays absent rather than being an empty table.
            if (!resolutionHash.isEmpty()) {
                logger.log(Level.FINE, " Resolution Hashtable : {0}", resolutionHash);
                request.setAttribute("resolutionProps", (Object) resolutionHash);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching the resolution : ", e);
        }
    }

    /**
     * Builds the read-only field list for viewing a work order. The list order is the order the
     * fields are added.
     */
    public ArrayList getFieldDetails(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        Boolean completed = false;
        Boolean responded = false;
        // Only the string "true" turns these flags on. A Boolean attribute would not match the
        // equals check.
        if ("true".equals(request.getAttribute("completed"))) {
            completed = true;
        }
        if ("true".equals(request.getAttribute("responded"))) {
            responded = true;
        }
        ArrayList fields = new ArrayList();
        SDResourceBundle bnd = new SDResourceBundle(request);
        fields.add((Object) new FieldDetail("STATUSID", bnd.getString("sdp.requests.common.status"), problemRow.get("STATUSID"), (String) problemRow.get("STATUS"), true));
        fields.add((Object) new FieldDetail("QUEUEID", bnd.getString("sdp.requests.common.queue"), problemRow.get("GROUPID"), (String) problemRow.get("GROUPNAME"), true));
        fields.add((Object) new FieldDetail("CATEGORYID", bnd.getString("sdp.requests.common.category"), problemRow.get("CATEGORYID"), (String) problemRow.get("CATEGORY"), true));
        fields.add((Object) new FieldDetail("OWNERID", bnd.getString("sdp.requests.common.technician"), problemRow.get("OWNERID"), (String) problemRow.get("OWNERNAME"), true));
        fields.add((Object) new FieldDetail("SUBCATEGORYID", bnd.getString("sdp.common.subcategory"), problemRow.get("SUBCATEGORYID"), (String) problemRow.get("SUBCATEGORY"), true));
        fields.add((Object) new FieldDetail("PRIORITYID", bnd.getString("sdp.requests.common.priority"), problemRow.get("PRIORITYID"), (String) problemRow.get("PRIORITY"), true));
        fields.add((Object) new FieldDetail("ITEMID", bnd.getString("sdp.common.item"), problemRow.get("ITEMID"), (String) problemRow.get("ITEM"), true));
        fields.add((Object) new FieldDetail("MODEID", bnd.getString("sdp.requests.common.mode"), problemRow.get("MODEID"), (String) problemRow.get("MODE"), true));
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            fields.add((Object) new FieldDetail("URGENCYID", bnd.getString("sdp.itil.common.urgency"), problemRow.get("URGENCYID"), (String) problemRow.get("URGENCY"), true));
            fields.add((Object) new FieldDetail("REQUESTTYPEID", bnd.getString("sdp.requests.common.requesttype"), problemRow.get("REQUESTTYPEID"), (String) problemRow.get("REQUESTTYPE"), true));
            fields.add((Object) new FieldDetail("IMPACTID", bnd.getString("sdp.problem.impact"), problemRow.get("IMPACTID"), (String) problemRow.get("IMPACT"), true));
            fields.add((Object) new FieldDetail("IMPACTDETAILS", bnd.getString("sdp.problem.impactdetails"), problemRow.get("IMPACTDETAILS"), (String) problemRow.get("IMPACTDETAILS"), true));
        }
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
        }
        fields.add((Object) new FieldDetail("LEVELID", bnd.getString("sdp.requests.common.level"), problemRow.get("LEVELID"), (String) problemRow.get("LEVEL"), true));
        // The time values are cast to String for display, so problemRow must carry them already
        // formatted.
        fields.add((Object) new FieldDetail("CREATEDTIME", bnd.getString("sdp.requests.common.createddate"), problemRow.get("CREATEDTIME"), (String) problemRow.get("CREATEDTIME"), true));
        fields.add((Object) new FieldDetail("DUEBYTIME", bnd.getString("sdp.requests.common.duedate"), problemRow.get("DUEBYTIME"), (String) problemRow.get("DUEBYTIME"), true));
        if (completed.booleanValue()) {
            fields.add((Object) new FieldDetail("COMPLETEDTIME", bnd.getString("sdp.requests.viewrequest.completeddate"), problemRow.get("COMPLETEDTIME"), (String) problemRow.get("COMPLETEDTIME"), true));
            fields.add((Object) new FieldDetail("TIMESPENTONREQ", bnd.getString("sdp.requests.viewrequest.timespent"), problemRow.get("TIMESPENTONREQ"), (String) problemRow.get("TIMESPENTONREQ"), true));
        }
        if (responded.booleanValue()) {
            fields.add((Object) new FieldDetail("RESPONDEDTIME", bnd.getString("sdp.requests.viewrequest.respondeddate"), problemRow.get("RESPONDEDTIME"), (String) problemRow.get("RESPONDEDTIME"), true));
        }
        fields.add((Object) new FieldDetail("CREATEDBYID", bnd.getString("sdp.requests.viewrequest.createdby"), problemRow.get("CREATEDBYID"), (String) problemRow.get("CREATEDBY"), true));
        // Each user defined field is a list holding the label at 0, the value at 1, the column
        // name at 2, the field type at 3 and, for "Pick List" only, the options at 4. A null value
        // at 1 throws on toString.
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); ++cnt) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add((Object) new FieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                    continue;
                }
                fields.add((Object) new FieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
            }
        }
        return fields;
    }

    /**
     * Builds the editable field list. The session must hold a "roleName" list, and problemRow must
     * hold every id read below, or toString throws.
     */
    public ArrayList getFieldDetailsForEdit(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "problemRow in getFieldDetailsForEdit():::::::::{0}", problemRow);
        ArrayList fields = new ArrayList();
        HttpSession session = request.getSession();
        List UserRoles = (List) session.getAttribute("roleName");
        SDResourceBundle bnd = new SDResourceBundle(request);
        // An absent id must arrive as the text "NULL", not as null. The branches below test for
        // that text to choose between the definition for a given id and the full list.
        String groupID = problemRow.get("GROUPID").toString();
        String modeID = problemRow.get("MODEID").toString();
        String levelID = problemRow.get("LEVELID").toString();
        String priorityID = problemRow.get("PRIORITYID").toString();
        String urgencyID = problemRow.get("URGENCYID").toString();
        String impactID = problemRow.get("IMPACTID").toString();
        String requestTypeID = problemRow.get("REQUESTTYPEID").toString();
        // The category, subcategory and item ids are parsed with new Long and have no "NULL"
        // branch, so they must be numeric.
        String catID = problemRow.get("CATEGORYID").toString();
        String subCatID = problemRow.get("SUBCATEGORYID").toString();
        String itemID = problemRow.get("ITEMID").toString();
        logger.log(Level.FINE, "catID::::::::::{0}", catID);
        logger.log(Level.FINE, "subCatID::::::::::{0}", subCatID);
        logger.log(Level.FINE, "itemID::::::::::{0}", itemID);
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().categoryDefinition(new Long(catID)::::::::::{0}", (String) problemRow.get("CATEGORYNAME"));
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().subCategoryDefinition(new Long(subCatID))::::::::::{0}", (String) problemRow.get("SUBCATEGORYNAME"));
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().itemDefinition(new Long(itemID))::::::::::{0}", (String) problemRow.get("ITEMNAME"));
        // Each getAsArrayList call is followed at once by reading "ListValues" from the request.
        // Each field must be added straight after its own fill, because the next call writes to
        // the same attribute.
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinition((Long) problemRow.get("STATUSID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("STATUSID", bnd.getString("sdp.requests.common.status"), problemRow.get("STATUSID"), (String) problemRow.get("STATUSNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().groupDefinition(), request, "ListValues");
        // This method keys the queue and technician fields as "group" and "technician", while the
        // view method uses QUEUEID and OWNERID.
        fields.add((Object) new FDFieldDetail("group", bnd.getString("sdp.requests.common.queue"), problemRow.get("GROUPID"), (String) problemRow.get("GROUPNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().categoryDefinition(new Long(catID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("CATEGORYID", bnd.getString("sdp.requests.common.category"), problemRow.get("CATEGORYID"), (String) problemRow.get("CATEGORYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // Group id "0" offers every technician. Any other group offers only that queue's
        // technicians.
        if (groupID != null && groupID.equals("0")) {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getQueueTechnicians(groupID), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("technician", bnd.getString("sdp.requests.common.technician"), problemRow.get("OWNERID"), (String) problemRow.get("OWNERNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().subCategoryDefinition(new Long(subCatID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("SUBCATEGORYID", bnd.getString("sdp.common.subcategory"), problemRow.get("SUBCATEGORYID"), (String) problemRow.get("SUBCATEGORYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().itemDefinition(new Long(itemID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("ITEMID", bnd.getString("sdp.common.item"), problemRow.get("ITEMID"), (String) problemRow.get("ITEMNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // Priority, mode and level compare against "NULL" case-sensitively, while urgency, impact
        // and request type below ignore case.
        if (priorityID != null && !priorityID.equals("NULL")) {
            // The check works on the string form, but the value passed is cast from problemRow, so
            // PRIORITYID must be a Long there. MODEID, LEVELID and STATUSID carry the same
            // requirement.
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition((Long) problemRow.get("PRIORITYID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("PRIORITYID", bnd.getString("sdp.requests.common.priority"), problemRow.get("PRIORITYID"), (String) problemRow.get("PRIORITYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (modeID != null && !modeID.equals("NULL")) {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition((Long) problemRow.get("MODEID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("MODEID", bnd.getString("sdp.requests.common.mode"), problemRow.get("MODEID"), (String) problemRow.get("MODE"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllWorkstation(), request, "ListValues");
        fields.add((Object) new FDFieldDetail("WORKSTATIONID", bnd.getString("sdp.requests.viewrequest.workstation"), problemRow.get("WORKSTATIONID"), (String) problemRow.get("WORKSTATION"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (levelID != null && !levelID.equals("NULL")) {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition((Long) problemRow.get("LEVELID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("LEVELID", bnd.getString("sdp.requests.common.level"), problemRow.get("LEVELID"), (String) problemRow.get("LEVEL"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            if (urgencyID != null && !urgencyID.equalsIgnoreCase("NULL")) {
                // Here the id is parsed from its string form, so URGENCYID only has to print as a
                // number.
                HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(new Long(urgencyID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("URGENCYID", bnd.getString("sdp.itil.common.urgency"), problemRow.get("URGENCYID"), (String) problemRow.get("URGENCY"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            if (impactID != null && !impactID.equalsIgnoreCase("NULL")) {
                HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(new Long(impactID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("IMPACTID", bnd.getString("sdp.problem.impact"), problemRow.get("IMPACTID"), (String) problemRow.get("IMPACT"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            if (requestTypeID != null && !requestTypeID.equalsIgnoreCase("null")) {
                HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(new Long(requestTypeID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("REQUESTTYPEID", bnd.getString("sdp.requests.common.requesttype"), problemRow.get("REQUESTTYPEID"), (String) problemRow.get("REQUESTTYPE"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            // The label is a fixed English string instead of the bundle key the view method uses.
            fields.add((Object) new FDFieldDetail("IMPACTDETAILS", "Impact Details", problemRow.get("IMPACTDETAILS"), (String) problemRow.get("IMPACTDETAILS"), true));
        }
        // Created and due dates are offered for editing only to users holding the SDAdmin role.
        if (UserRoles.contains("SDAdmin")) {
            fields.add((Object) new FDFieldDetail("CREATEDTIME", bnd.getString("sdp.requests.common.createddate"), problemRow.get("CREATEDTIME"), (String) problemRow.get("CREATEDTIME"), true));
            fields.add((Object) new FDFieldDetail("DUEBYTIME", bnd.getString("sdp.requests.common.duedate"), problemRow.get("DUEBYTIME"), (String) problemRow.get("DUEBYTIME"), true));
        }
        fields.add((Object) new FDFieldDetail("CREATEDBYID", bnd.getString("sdp.requests.viewrequest.createdby"), problemRow.get("CREATEDBYID"), (String) problemRow.get("CREATEDBY"), true));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getWTDefinition((Long) problemRow.get("WORKTRADEID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("WORKTRADEID", bnd.getString("sdp.requests.viewrequest.workTrade"), problemRow.get("WORKTRADEID"), (String) problemRow.get("WORKTRADENAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // The craft person choices are looked up by WORKTRADEID, which limits them to the selected
        // work trade. CRAFTPERSONID itself is only the preselected value.
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getCraftPersonDefinition((Long) problemRow.get("WORKTRADEID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("CRAFTPERSONID", bnd.getString("sdp.requests.viewrequest.craftPerson"), problemRow.get("CRAFTPERSONID"), (String) problemRow.get("CRAFTPERSONNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // The same index layout as in getFieldDetails applies here, with FDFieldDetail built in
        // place of FieldDetail.
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); ++cnt) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add((Object) new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                    continue;
                }
                fields.add((Object) new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
            }
        }
        return fields;
    }
}
