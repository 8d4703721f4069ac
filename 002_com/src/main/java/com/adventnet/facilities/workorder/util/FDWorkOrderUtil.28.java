package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies defaults from a request template, or from the global defaults, into a new work order's
 * rows without overwriting values the request already has.
 */
public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Fills only fields that are still null, so caller-supplied values always win over the
     * template. If the template has no RequestTemplate_Fields row, it logs and returns with woDO
     * untouched.
     */
    public void applyRequestDefaultValues(DataObject woDO, String requestTemplate) throws Exception {

        Row woRow = woDO.getRow("WorkOrder");
        Row wosRow = woDO.getRow("WorkOrderStates");
        Row woudfRow = woDO.getRow("WorkOrder_Fields");

        SelectQuery rtSQL = FDWOTemplateUtil.getInstance().getRequestTemplateSQL(requestTemplate);

        DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);

        Row rtfRow = rtDO.getRow("RequestTemplate_Fields");
        Row rtudfRow = rtDO.getRow("RequestTemplate_UDF");

        if (rtfRow == null) {
            logger.log(Level.SEVERE, "no REQUESTTEMPLATE_FIELDS row found for query: " + rtSQL);
            return;
        }

        Long siteID = (Long) woRow.get("SITEID");
        // A missing site becomes 0 so the site checks below get a non-null id and the equals(0L)
        // test further down can run.
        siteID = (siteID == null) ? 0L : siteID;

        logger.log(Level.FINE, "Inside set req default values and condition is {0}", (rtfRow.get("CATEGORYID") == wosRow.get("CATEGORYID")));
        Long category = (Long) wosRow.get("CATEGORYID");
        Long subCategory = (Long) wosRow.get("SUBCATEGORYID");
        Long defaultCategory = (Long) rtfRow.get("CATEGORYID");
        Long defaultSubCategory = (Long) rtfRow.get("SUBCATEGORYID");
        Long defaultItem = (Long) rtfRow.get("ITEMID");
        // The template's subcategory and item are taken only when they fit the request's own
        // category chain. For example, request category 5 with no subcategory and template
        // category 5 takes the template's subcategory and item. With template category 7, nothing
        // changes.
        if (category == null) {

            wosRow.set("CATEGORYID", defaultCategory);
            wosRow.set("SUBCATEGORYID", defaultSubCategory);
            wosRow.set("ITEMID", defaultItem);

        } else if (subCategory == null && defaultCategory != null && defaultCategory.equals(category)) {

            wosRow.set("SUBCATEGORYID", defaultSubCategory);
            wosRow.set("ITEMID", defaultItem);

        } else if (wosRow.get("ITEMID") == null && defaultCategory != null && defaultSubCategory != null && defaultCategory.equals(category) && defaultSubCategory.equals(subCategory)) {
            wosRow.set("ITEMID", defaultItem);
        }

        Long ownerID = null;

        // Auto-assignment happens only when no owner was given. ownerID stays null otherwise.
        if (wosRow.get("OWNERID") == null) {
            //Pick the template's default technician
            ownerID = (Long) rtfRow.get("TECHNICIANID");

            if (ownerID != null) {
                //Check if owner belongs to the queue, else to the site
                if (woDO.containsTable("WorkOrder_Queue")) {

                    Row woQueueRow = woDO.getRow("WorkOrder_Queue");
                    Long groupID = (Long) woQueueRow.get("QUEUEID");
                    boolean isTechInGroup = getInstance().checkQueueTech(groupID, ownerID);

                    if (isTechInGroup) {
                        wosRow.set("OWNERID", ownerID);
                        // The assignment time is the creation time when known, else now.
                        wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                    }
                } else if (ownerID != null && FDHdServiceDeskUtil.getInstance().testTechInSite(ownerID, siteID)) {
                    wosRow.set("OWNERID", ownerID);
                    wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                }
            } else {
                // Reads CATEGORYID after the category defaults above, so a template-supplied
                // category can choose the owner. A failed lookup is logged at FINE and treated as
                // no owner.
                try {
                    ownerID = FDDBUtilities.getInstance().getOwnerForCategory((Long) wosRow.get("CATEGORYID"));
                } catch (Exception ex) {
                    logger.log(Level.FINE, "No owner for category : " + wosRow.get("CATEGORYID"));
                }
                // On this path the category owner must pass the site test and, if a queue exists,
                // the queue test as well.
                if (ownerID != null && FDHdServiceDeskUtil.getInstance().testTechInSite(ownerID, siteID)) {
                    if (woDO.containsTable("WorkOrder_Queue")) {

                        Row woQueueRow = woDO.getRow("WorkOrder_Queue");
                        Long groupID = (Long) woQueueRow.get("QUEUEID");
                        boolean isTechInGroup = getInstance().checkQueueTech(groupID, ownerID);

                        if (isTechInGroup) {
                            wosRow.set("OWNERID", ownerID);
                            wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                        }
                    } else {
                        wosRow.set("OWNERID", ownerID);
                        wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                    }
                }
            }
        }

        Row wo_q_Row = null;
        Long defGroupID = null;

        // The template group is used only when the request has no queue. An existing queue is
        // never replaced.
        if (!woDO.containsTable("WorkOrder_Queue")) {
            if (rtfRow.get("GROUPID") != null) {
                defGroupID = (Long) rtfRow.get("GROUPID");
            }
            if (defGroupID != null) {
                // Re-read because the owner may have been supplied or assigned in the step above.
                ownerID = (Long) wosRow.get("OWNERID");
                // If the template group is not part of the request's site, a group with the same
                // name is looked up in that site instead.
                if (!FDHdServiceDeskUtil.getInstance().testGroupInSite(defGroupID, siteID)) {
                    // Site 0 is passed as null to the site-scoped queue lookup.
                    siteID = (siteID.equals(0L)) ? null : siteID;
                    Map defaultGroups = FDQueueUtil.getInstance().getAllQueues();
                    String grpName = (String) defaultGroups.get(defGroupID);
                    // Cleared first so that when no same-named group exists, no queue row is
                    // added.
                    defGroupID = null;
                    if (grpName != null && !grpName.equals("")) {
                        Map siteGroups = FDQueueUtil.getInstance().getAllQueues(siteID);
                        // Turned into name-to-id so the group can be found by its name.
                        siteGroups = FDHdServiceDeskUtil.getInstance().reverseMap(siteGroups);
                        defGroupID = (Long) siteGroups.get(grpName);
                        logger.log(Level.FINE, "Matching group for the request site is " + defGroupID + ":" + grpName);
                    }
                }
                // With no owner, any matched group is accepted. With an owner, the group is added
                // only if the owner is in it, so owner and queue never disagree.
                if (defGroupID != null) {
                    boolean isTechInGroup = false;
                    if (ownerID != null) {
                        isTechInGroup = getInstance().checkQueueTech(defGroupID, ownerID);
                    } else {
                        isTechInGroup = true;
                    }
                    if (isTechInGroup) {
                        wo_q_Row = new Row("WorkOrder_Queue");
                        wo_q_Row.set("QUEUEID", defGroupID);
                        wo_q_Row.set("WORKORDERID", woRow.get("WORKORDERID"));
                        wo_q_Row.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(wo_q_Row);
                    }
                }
            }
        }

        if (wosRow.get("PRIORITYID") == null) {
            wosRow.set("PRIORITYID", rtfRow.get("PRIORITYID"));
        }

        if (wosRow.get("LEVELID") == null) {
            wosRow.set("LEVELID", rtfRow.get("LEVELID"));
        }

        if (wosRow.get("STATUSID") == null) {
            wosRow.set("STATUSID", rtfRow.get("STATUSID"));
        }

        if (woRow.get("MODEID") == null) {
            woRow.set("MODEID", rtfRow.get("MODEID"));
        }

        // Only a null title is replaced. An empty template title gives "(no subject)".
        if (woRow.get("TITLE") == null) {
            if (rtfRow.get("TITLE") != null && !rtfRow.get("TITLE").equals("")) {
                woRow.set("TITLE", rtfRow.get("TITLE"));
            } else {
                woRow.set("TITLE", "(no subject)");
            }
        }

        // A null, empty or single-space description is replaced, even when the template's
        // description is itself null.
        if (woRow.get("DESCRIPTION") == null || woRow.get("DESCRIPTION").equals("") || woRow.get("DESCRIPTION").equals(" ")) {
            woRow.set("DESCRIPTION", rtfRow.get("DESCRIPTION"));
        }

        // Impact, urgency, request type and impact details are defaulted only while the Assets
        // module is enabled.
        if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {

            if (wosRow.get("IMPACTID") == null) {
                wosRow.set("IMPACTID", rtfRow.get("IMPACTID"));
            }

            if (wosRow.get("URGENCYID") == null) {
                wosRow.set("URGENCYID", rtfRow.get("URGENCYID"));
            }

            if (wosRow.get("REQUESTTYPEID") == null) {
                wosRow.set("REQUESTTYPEID", rtfRow.get("REQUESTTYPEID"));
            }

            if (wosRow.get("IMPACTDETAILS") == null) {
                wosRow.set("IMPACTDETAILS", rtfRow.get("IMPACTDETAILS"));
            }
        }

        // Each UDF is copied only when the template has a value and the work order has none. A
        // null template value never clears a field.
        if (rtudfRow.get("UDF_CHAR1") != null && woudfRow.get("UDF_CHAR1") == null) {
            woudfRow.set("UDF_CHAR1", rtudfRow.get("UDF_CHAR1"));
        }

        if (rtudfRow.get("UDF_CHAR2") != null && woudfRow.get("UDF_CHAR2") == null) {
            woudfRow.set("UDF_CHAR2", rtudfRow.get("UDF_CHAR2"));
        }

        if (rtudfRow.get("UDF_CHAR3") != null && woudfRow.get("UDF_CHAR3") == null) {
            woudfRow.set("UDF_CHAR3", rtudfRow.get("UDF_CHAR3"));
        }

        if (rtudfRow.get("UDF_CHAR4") != null && woudfRow.get("UDF_CHAR4") == null) {
            woudfRow.set("UDF_CHAR4", rtudfRow.get("UDF_CHAR4"));
        }

        if (rtudfRow.get("UDF_CHAR5") != null && woudfRow.get("UDF_CHAR5") == null) {
            woudfRow.set("UDF_CHAR5", rtudfRow.get("UDF_CHAR5"));
        }

        if (rtudfRow.get("UDF_CHAR6") != null && woudfRow.get("UDF_CHAR6") == null) {
            woudfRow.set("UDF_CHAR6", rtudfRow.get("UDF_CHAR6"));
        }

        if (rtudfRow.get("UDF_CHAR7") != null && woudfRow.get("UDF_CHAR7") == null) {
            woudfRow.set("UDF_CHAR7", rtudfRow.get("UDF_CHAR7"));
        }

        if (rtudfRow.get("UDF_CHAR8") != null && woudfRow.get("UDF_CHAR8") == null) {
            woudfRow.set("UDF_CHAR8", rtudfRow.get("UDF_CHAR8"));
        }

        if (rtudfRow.get("UDF_CHAR9") != null && woudfRow.get("UDF_CHAR9") == null) {
            woudfRow.set("UDF_CHAR9", rtudfRow.get("UDF_CHAR9"));
        }

        if (rtudfRow.get("UDF_CHAR10") != null && woudfRow.get("UDF_CHAR10") == null) {
            woudfRow.set("UDF_CHAR10", rtudfRow.get("UDF_CHAR10"));
        }

        if (rtudfRow.get("UDF_CHAR11") != null && woudfRow.get("UDF_CHAR11") == null) {
            woudfRow.set("UDF_CHAR11", rtudfRow.get("UDF_CHAR11"));
        }

        if (rtudfRow.get("UDF_CHAR12") != null && woudfRow.get("UDF_CHAR12") == null) {
            woudfRow.set("UDF_CHAR12", rtudfRow.get("UDF_CHAR12"));
        }

        if (rtudfRow.get("UDF_CHAR13") != null && woudfRow.get("UDF_CHAR13") == null) {
            woudfRow.set("UDF_CHAR13", rtudfRow.get("UDF_CHAR13"));
        }

        if (rtudfRow.get("UDF_CHAR14") != null && woudfRow.get("UDF_CHAR14") == null) {
            woudfRow.set("UDF_CHAR14", rtudfRow.get("UDF_CHAR14"));
        }

        if (rtudfRow.get("UDF_CHAR15") != null && woudfRow.get("UDF_CHAR15") == null) {
            woudfRow.set("UDF_CHAR15", rtudfRow.get("UDF_CHAR15"));
        }

        if (rtudfRow.get("UDF_CHAR16") != null && woudfRow.get("UDF_CHAR16") == null) {
            woudfRow.set("UDF_CHAR16", rtudfRow.get("UDF_CHAR16"));
        }

        if (rtudfRow.get("UDF_CHAR17") != null && woudfRow.get("UDF_CHAR17") == null) {
            woudfRow.set("UDF_CHAR17", rtudfRow.get("UDF_CHAR17"));
        }

        if (rtudfRow.get("UDF_CHAR18") != null && woudfRow.get("UDF_CHAR18") == null) {
            woudfRow.set("UDF_CHAR18", rtudfRow.get("UDF_CHAR18"));
        }

        if (rtudfRow.get("UDF_CHAR19") != null && woudfRow.get("UDF_CHAR19") == null) {
            woudfRow.set("UDF_CHAR19", rtudfRow.get("UDF_CHAR19"));
        }

        if (rtudfRow.get("UDF_CHAR20") != null && woudfRow.get("UDF_CHAR20") == null) {
            woudfRow.set("UDF_CHAR20", rtudfRow.get("UDF_CHAR20"));
        }

        if (rtudfRow.get("UDF_CHAR21") != null && woudfRow.get("UDF_CHAR21") == null) {
            woudfRow.set("UDF_CHAR21", rtudfRow.get("UDF_CHAR21"));
        }

        if (rtudfRow.get("UDF_CHAR22") != null && woudfRow.get("UDF_CHAR22") == null) {
            woudfRow.set("UDF_CHAR22", rtudfRow.get("UDF_CHAR22"));
        }

        if (rtudfRow.get("UDF_CHAR23") != null && woudfRow.get("UDF_CHAR23") == null) {
            woudfRow.set("UDF_CHAR23", rtudfRow.get("UDF_CHAR23"));
        }

        if (rtudfRow.get("UDF_CHAR24") != null && woudfRow.get("UDF_CHAR24") == null) {
            woudfRow.set("UDF_CHAR24", rtudfRow.get("UDF_CHAR24"));
        }

        if (rtudfRow.get("UDF_LONG1") != null && woudfRow.get("UDF_LONG1") == null) {
            woudfRow.set("UDF_LONG1", rtudfRow.get("UDF_LONG1"));
        }

        if (rtudfRow.get("UDF_LONG2") != null && woudfRow.get("UDF_LONG2") == null) {
            woudfRow.set("UDF_LONG2", rtudfRow.get("UDF_LONG2"));
        }

        if (rtudfRow.get("UDF_LONG3") != null && woudfRow.get("UDF_LONG3") == null) {
            woudfRow.set("UDF_LONG3", rtudfRow.get("UDF_LONG3"));
        }

        if (rtudfRow.get("UDF_LONG4") != null && woudfRow.get("UDF_LONG4") == null) {
            woudfRow.set("UDF_LONG4", rtudfRow.get("UDF_LONG4"));
        }

        if (rtudfRow.get("UDF_LONG5") != null && woudfRow.get("UDF_LONG5") == null) {
            woudfRow.set("UDF_LONG5", rtudfRow.get("UDF_LONG5"));
        }

        if (rtudfRow.get("UDF_LONG6") != null && woudfRow.get("UDF_LONG6") == null) {
            woudfRow.set("UDF_LONG6", rtudfRow.get("UDF_LONG6"));
        }

        if (rtudfRow.get("UDF_LONG7") != null && woudfRow.get("UDF_LONG7") == null) {
            woudfRow.set("UDF_LONG7", rtudfRow.get("UDF_LONG7"));
        }

        if (rtudfRow.get("UDF_LONG8") != null && woudfRow.get("UDF_LONG8") == null) {
            woudfRow.set("UDF_LONG8", rtudfRow.get("UDF_LONG8"));
        }

        if (rtudfRow.get("UDF_DATE1") != null && woudfRow.get("UDF_DATE1") == null) {
            woudfRow.set("UDF_DATE1", rtudfRow.get("UDF_DATE1"));
        }

        if (rtudfRow.get("UDF_DATE2") != null && woudfRow.get("UDF_DATE2") == null) {
            woudfRow.set("UDF_DATE2", rtudfRow.get("UDF_DATE2"));
        }

        if (rtudfRow.get("UDF_DATE3") != null && woudfRow.get("UDF_DATE3") == null) {
            woudfRow.set("UDF_DATE3", rtudfRow.get("UDF_DATE3"));
        }

        if (rtudfRow.get("UDF_DATE4") != null && woudfRow.get("UDF_DATE4") == null) {
            woudfRow.set("UDF_DATE4", rtudfRow.get("UDF_DATE4"));
        }

        if (rtudfRow.get("UDF_DATE5") != null && woudfRow.get("UDF_DATE5") == null) {
            woudfRow.set("UDF_DATE5", rtudfRow.get("UDF_DATE5"));
        }

        if (rtudfRow.get("UDF_DATE6") != null && woudfRow.get("UDF_DATE6") == null) {
            woudfRow.set("UDF_DATE6", rtudfRow.get("UDF_DATE6"));
        }

        if (rtudfRow.get("UDF_DATE7") != null && woudfRow.get("UDF_DATE7") == null) {
            woudfRow.set("UDF_DATE7", rtudfRow.get("UDF_DATE7"));
        }

        if (rtudfRow.get("UDF_DATE8") != null && woudfRow.get("UDF_DATE8") == null) {
            woudfRow.set("UDF_DATE8", rtudfRow.get("UDF_DATE8"));
        }

        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);

    }

    /**
     * The variant without a template applies global defaults to the first WorkOrder and
     * WorkOrderStates rows. Only null fields are filled.
     */
    public void applyRequestDefaultValues(DataObject woDO) throws Exception {

        Row woRow = woDO.getFirstRow("WorkOrder");
        Row wosRow = woDO.getFirstRow("WorkOrderStates");

        Row wo_q_Row = null;

        // A default queue row is added only when the request has none and a default group exists.
        if (!woDO.containsTable("WorkOrder_Queue") && getDefaultGroup() != null) {
            wo_q_Row = new Row("WorkOrder_Queue");
            wo_q_Row.set("QUEUEID", getDefaultGroup());
            wo_q_Row.set("WORKORDERID", woRow.get("WORKORDERID"));
            wo_q_Row.set("CREATEDTIME", System.currentTimeMillis());
            woDO.addRow(wo_q_Row);
        }

        if (wosRow.get("PRIORITYID") == null) {
            wosRow.set("PRIORITYID", getDefaultPriority());
        }

        // Only the category is defaulted here. Subcategory and item are left as they are.
        if (wosRow.get("CATEGORYID") == null) {
            wosRow.set("CATEGORYID", getDefaultCategory());
        }

        if (wosRow.get("LEVELID") == null) {
            wosRow.set("LEVELID", getDefaultLevel());
        }

        if (wosRow.get("STATUSID") == null) {
            wosRow.set("STATUSID", getDefaultStatus());
        }

        if (woRow.get("MODEID") == null) {
            woRow.set("MODEID", getDefaultMode());
        }

        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);

    }

    /**
     * Encodes which of site, group and technician are present as bits: site 4, group 2, technician
     * 1. For example, a group with no owner gives 4|2|0 = 6 and only the site-group mapping is
     * checked.
     */
    public boolean checkSGTCompliance(DataObject woDO) throws Exception {

        boolean isCompatible = false;

        Long siteID = (Long) woDO.getValue("WorkOrder", "SITEID", (Criteria) null);
        Long groupID = (Long) woDO.getValue("WorkOrder_Queue", "QUEUEID", (Criteria) null);
        Long techID = (Long) woDO.getValue("WorkOrderStates", "OWNERID", (Criteria) null);
        Long woID = (Long) woDO.getValue("WorkOrder", "WORKORDERID", (Criteria) null);

        // The site bit is always set
        int s = 4;
        int g = (groupID != null) ? 2 : 0;
        int t = (techID != null) ? 1 : 0;

        int result = s | g | t;
        logger.log(Level.FINE, "checkSGTCompliance DO test case is " + result);
        // Result 4, meaning neither group nor technician, matches no case and returns false.
        switch (result) {
            case 7:
                isCompatible = checkSiteGroupTechMap(woDO);
                break;
            case 6:
                isCompatible = checkSiteGroupMap(woDO);
                break;
            case 5:
                isCompatible = checkSiteTechMap(woDO);
                break;
        }

        return isCompatible;
    }

    /**
     * Returns siteID as text when the user is associated with that site. Returns "0" when the user
     * is not associated with it or the lookup throws.
     */
    public String getUserAssociatedSite(Long userID, Object siteID) {

        try {
            Map userSiteMap = FDHdServiceDeskUtil.getInstance().getUserSites(userID);
            logger.log(Level.FINE, "In getUserAssociatedSite and userSiteMap is {0},siteID is {1},val is {2}", new Object[]{userSiteMap, siteID, userSiteMap.containsKey(siteID)});
            // containsKey uses equals, so siteID must have the same type as the map's keys. A
            // String "5" never matches a Long 5.
            if (!userSiteMap.containsKey(siteID)) {
                return "0";
            }

            return String.valueOf(siteID);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";

    }

}
