package com.calvodex.mspdesk.mspapi.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.calvodex.servicedesk.utils.MSPTechAutoAssignUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Request helpers for the MSP API. Each query joins from the attachment, request or queue table
 * and filters by request id, so every result is scoped to one request.
 */
public class MSPAPIRequestUtil extends MSPAPIUtil {

    private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());

    /**
     * Returns at most one entry: {"sla", SLA name, "Not Editable", localized label, "", "false"}.
     * The list is empty when the request has no SLA, because the inner join then yields no
     * SLADefinition row.
     */
    private ArrayList getSLADetails(Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList<String[]> slaList = new ArrayList<>();

        // SELECT WorkOrder.WORKORDERID, WorkOrder.SLAID, SLADefinition.SLAID,
        // SLADefinition.SLANAME FROM WorkOrder INNER JOIN SLADefinition ON
        // (WorkOrder.SLAID=SLADefinition.SLAID) WHERE
        // WorkOrder.WORKORDERID=requestId
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        query.addJoin(new Join("WorkOrder", "SLADefinition", new String[] { "SLAID" }, new String[] { "SLAID" }, 2));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, 0));
        query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty() && dataObject.containsTable("SLADefinition")) {
            Row slaRow = dataObject.getRow("SLADefinition");
            String slaName = (String) slaRow.get("SLANAME");
            String[] slaDetails = { "sla", slaName, "Not Editable", bnd.getString("sdp.admin.leftpanel.helpdesk.servicesla"), "", "false" };
            slaList.add(slaDetails);
        }

        return slaList;
    }

    public ArrayList getRequestAttachmentDetails(Long requestId, ResourceBundle bnd) throws Exception {
        // SELECT WorkOrderAttachment.*, SDeskAttachment.ATTACHMENTID,
        // SDeskAttachment.ATTACHMENTNAME, SDeskAttachment.ATTACHMENTSIZE FROM
        // SDeskAttachment INNER JOIN WorkOrderAttachment ON
        // (SDeskAttachment.ATTACHMENTID=WorkOrderAttachment.ATTACHMENTID)
        // WHERE (WorkOrderAttachment.WORKORDERID=requestId)
        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        query.addJoin(new Join("SDeskAttachment", "WorkOrderAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, 2));
        query.addSelectColumn(Column.getColumn("WorkOrderAttachment", "*"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE"));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), requestId, 0));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);

        return processAttachments(dataObject, bnd);
    }

    /**
     * Lists attachments of one conversation or notification of a request. An unsupported type
     * returns null, not an empty list, so callers must handle both null and empty.
     */
    public ArrayList getAttachmentDetails(Long requestId, Long itemId, MSPSDPAPIConstants.ConversationType convType, ResourceBundle bnd) throws Exception {
        // For conversations:
        // SELECT Conversation.CONVERSATIONID, Conversation.WORKORDERID,
        // ConversationAttachment.* , SDeskAttachment.ATTACHMENTID ,
        // SDeskAttachment.ATTACHMENTNAME, SDeskAttachment.ATTACHMENTSIZE FROM
        // SDeskAttachment INNER JOIN ConversationAttachment ON
        // (SDeskAttachment.ATTACHMENTID=ConversationAttachment.ATTACHMENTID)
        // INNER JOIN Conversation ON
        // (ConversationAttachment.CONVERSATIONID=Conversation.CONVERSATIONID)
        // WHERE ((Conversation.WORKORDERID=requestId) AND
        // (Conversation.CONVERSATIONID=itemId))
        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        Criteria criteria = null;
        switch (convType) {
            case conversation:
                query.addJoin(new Join("SDeskAttachment", "ConversationAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, 2));
                query.addJoin(new Join("ConversationAttachment", "Conversation", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, 2));
                criteria = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId, 0);
                // Both conditions are needed: the item id must also belong to the given request.
                criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), itemId, 0));
                query.addSelectColumn(Column.getColumn("Conversation", "CONVERSATIONID"));
                query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
                query.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
                break;
            case notification:
                query.addJoin(new Join("SDeskAttachment", "Notify_Attachments", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, 2));
                query.addJoin(new Join("Notify_Attachments", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, 2));
                criteria = new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, 0);
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), itemId, 0));
                query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                query.addSelectColumn(Column.getColumn("Notify_Attachments", "*"));
                break;
            default:
                return null;
        }
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);

        return processAttachments(dataObject, bnd);
    }

    private ArrayList processAttachments(DataObject dataObject, ResourceBundle bnd) throws Exception {
        // Passes no row condition, so the caller's query alone decides which rows are listed.
        return processAttachments(dataObject, bnd, null);
    }

    /**
     * Turns each SDeskAttachment row into {id, name, fileSize[0], fileSize[1]}, with the size
     * split as formatSize returns it. The result is empty when the table is absent from the
     * result.
     */
    private ArrayList processAttachments(DataObject dataObject, ResourceBundle bnd, Criteria condition) throws Exception {
        ArrayList attachments = new ArrayList<>();

        if (dataObject.containsTable("SDeskAttachment")) {
            Iterator attachIter = dataObject.getRows("SDeskAttachment", condition);
            Row attachRow = null;
            while (attachIter.hasNext()) {
                attachRow = (Row) attachIter.next();
                // ATTACHMENTSIZE is read as a Long; a row of another type fails the cast here.
                String[] fileSize = formatSize((Long) attachRow.get("ATTACHMENTSIZE"), bnd);
                String[] data = { String.valueOf(attachRow.get("ATTACHMENTID")), (String) attachRow.get("ATTACHMENTNAME"), fileSize[0], fileSize[1] };
                attachments.add(data);
            }
        }

        return attachments;
    }

    /**
     * Joins every queue name of the site, each followed by "##------##", so a non-empty result
     * ends with the separator. It is empty when the site has no queues.
     */
    private String getAllowedGroups(Long requestId, Long siteId) throws Exception {
        Hashtable queuesTable = QueueUtil.getInstance().getAllQueues(siteId);
        Collection queueNames = queuesTable.values();
        Iterator queueItr = queueNames.iterator();
        StringBuilder queues = new StringBuilder();
        while (queueItr.hasNext()) {
            String queueName = (String) queueItr.next();
            queues.append(queueName);
            queues.append("##------##");
        }

        return queues.toString();
    }

    /**
     * Technician first names joined with "##------##", without a trailing separator. Technicians
     * of the request's queues are used first, and all users mapped to the site otherwise.
     */
    private String getAllowedTechnicians(Long requestId, Long siteId) throws Exception {
        // SELECT WorkOrder_Queue.* , Queue_Technician.*, AaaUser.USER_ID,
        // AaaUser.FIRST_NAME FROM WorkOrder_Queue INNER JOIN Queue_Technician
        // ON (WorkOrder_Queue.QUEUEID=Queue_Technician.QUEUEID) INNER JOIN
        // AaaUser ON (Queue_Technician.TECHNICIANID=AaaUser.USER_ID) WHERE
        // WorkOrder_Queue.WORKORDERID=requestId
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder_Queue"));
        query.addJoin(new Join("WorkOrder_Queue", "Queue_Technician", new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, 2));
        query.addJoin(new Join("Queue_Technician", "AaaUser", new String[] { "TECHNICIANID" }, new String[] { "USER_ID" }, 2));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), requestId, 0));
        query.addSelectColumn(Column.getColumn("WorkOrder_Queue", "*"));
        query.addSelectColumn(Column.getColumn("Queue_Technician", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (dataObject.isEmpty() || !dataObject.containsTable("AaaUser")) {
            // No technicians through the request's group: fall back to the site's users
            query = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
            query.addJoin(new Join("UserSiteMapping", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, 2));
            query.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, 0));
            query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
            query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            dataObject = DataAccessUtil.getInstance().get(query);
        }

        StringBuilder technicians = new StringBuilder();
        if (!dataObject.isEmpty() && dataObject.containsTable("AaaUser")) {
            Iterator techIter = dataObject.getRows("AaaUser");
            Row techRow = null;
            String techName = null;
            while (techIter.hasNext()) {
                techRow = (Row) techIter.next();
                techName = (String) techRow.get("FIRST_NAME");
                technicians.append(techName);
                technicians.append("##------##");
            }

            // Strips the last separator, e.g. "A##------##B##------##" becomes "A##------##B". If
            // no name was appended, the length is -10, the substring throws, and the empty builder
            // is returned below.
            try {
                return technicians.substring(0, technicians.length() - "##------##".length());
            } catch (StringIndexOutOfBoundsException sib) {
                logger.log(Level.FINE, "Allowed technicians is empty");
            }
        }

        return technicians.toString();
    }

    /**
     * Resolves the stored path of one attachment. It returns null in three cases: the current user
     * cannot view the request, the conversation type is unsupported, or the attachment is not
     * linked to the given item of the given request.
     */
    public String getItemAttachmentPath(Long requestId, Long itemId, Long attachmentId, MSPSDPAPIConstants.ConversationType convType) throws Exception {
        // checking whether user can access request
        if (!canUserViewRequest(HdServiceDeskUtil.getInstance().getUserId(), requestId)) {
            return null;
        }

        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        // Starts from the attachment id and then ANDs in the request and item. A known attachment
        // id alone is not enough; it must hang off that exact conversation or notification of that
        // request.
        Criteria criteria = new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), attachmentId, 0);
        switch (convType) {
            case conversation:
                query.addJoin(new Join("SDeskAttachment", "ConversationAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, 2));
                query.addJoin(new Join("ConversationAttachment", "Conversation", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, 2));
                criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId, 0));
                criteria = criteria.and(new Criteria(Column.getColumn("ConversationAttachment", "CONVERSATIONID"), itemId, 0));
                query.addSelectColumn(Column.getColumn("Conversation", "CONVERSATIONID"));
                query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
                query.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
                break;
            case notification:
                query.addJoin(new Join("SDeskAttachment", "Notify_Attachments", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, 2));
                query.addJoin(new Join("Notify_Attachments", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, 2));
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, 0));
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), itemId, 0));
                query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                query.addSelectColumn(Column.getColumn("Notify_Attachments", "*"));
                break;
            default:
                return null;
        }
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (dataObject.containsTable("SDeskAttachment")) {
            // Only the first matching row's path is returned.
            Row attachmentRow = dataObject.getRow("SDeskAttachment");
            return (String) attachmentRow.get("ATTACHMENTPATH");
        }

        return null;
    }

    /**
     * Builds the filter list for the current user as {label, filter key, visibility, localized
     * label}. Technicians and requesters get a list; any other user type gets null.
     */
    public ArrayList getRequestFilters(ResourceBundle bnd) throws Exception {
        ArrayList returnValue = null;
        String userType = HdServiceDeskUtil.getInstance().getUserType();
        Long userID = HdServiceDeskUtil.getInstance().getUserId();

        if ("Technician".equals(userType)) {
            returnValue = new ArrayList<>();
            DataObject queueTechDO = MSPTechAutoAssignUtil.getInstance().getQueueTechMappingDO();
            // Fetching Queues
            Criteria userCrit = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), userID, 0);
            Iterator techQueueRows = queueTechDO.getRows("Queue_Technician", userCrit);
            Hashtable allQueues = MSPWorkOrderUtil.getInstance().groupDefinition();
            if (techQueueRows.hasNext()) {
                // De-duplicates by queue name, not by id, so two queues sharing a name yield one
                // filter entry.
                HashSet viewList = new HashSet();
                while (techQueueRows.hasNext()) {
                    Row techRow = (Row) techQueueRows.next();
                    Long groupId = (Long) techRow.get("QUEUEID");
                    String queueName = (String) allQueues.get(groupId);
                    if (!viewList.contains(queueName)) {
                        viewList.add(queueName);
                        // Queue filters use the key "<name>_QUEUE" and are marked private; the
                        // fixed filters that follow are public.
                        String data[] = { queueName, queueName + "_QUEUE", "private", queueName };
                        returnValue.add(data);
                    }
                }
            }
            returnValue.add(new String[] { "My Open Or Unassigned", "MyOpen_Or_Unassigned", "public", bnd.getString("sdp.requests.viewrequest.myopenorunassigned") });
            returnValue.add(new String[] { "Unassigned Requests", "Unassigned_System", "public", bnd.getString("sdp.requests.viewrequest.unassignedrequests") });
            returnValue.add(new String[] { "Unassigned Due Requests", "Unassigned_Overdue_System", "public", bnd.getString("sdp.requests.viewrequest.unassignedoverduerequests") });
            returnValue.add(new String[] { "My Open Requests", "Open_User", "public", bnd.getString("sdp.requests.viewrequest.myopenrequests") });
            returnValue.add(new String[] { "My Requests On Hold", "Onhold_User", "public", bnd.getString("sdp.requests.viewrequest.myrequestsonhold") });
            returnValue.add(new String[] { "My Overdue Requests", "Overdue_User", "public", bnd.getString("sdp.requests.viewrequest.myoverduerequests") });

            returnValue.add(new String[] { "My Overdue Requests", "All_Pending_User", "public", bnd.getString("sdp.requests.viewrequest.allmypendingrequests") });
            returnValue.add(new String[] { "My Requests Due Today", "Due_Today_User", "public", bnd.getString("sdp.requests.viewrequest.myrequestsduetoday") });
            returnValue.add(new String[] { "My Completed Requests", "All_Completed_User", "public", bnd.getString("sdp.requests.viewrequest.allmycompletedrequests") });
            returnValue.add(new String[] { "Requests Pending My Approval", "My_Pending_Approval", "public", bnd.getString("sdp.requests.viewrequest.mypendingapproval") });
            returnValue.add(new String[] { "All My Requests", "All_User", "public", bnd.getString("sdp.requests.viewrequest.allmyrequests") });
            returnValue.add(new String[] { "Open Requests", "Open_System", "public", bnd.getString("sdp.requests.viewrequest.openrequests") });
            returnValue.add(new String[] { "Requests On Hold", "Onhold_System", "public", bnd.getString("sdp.requests.viewrequest.requestsonhold") });
            returnValue.add(new String[] { "Overdue Requests", "Overdue_System", "public", bnd.getString("sdp.requests.viewrequest.overduerequests") });

            returnValue.add(new String[] { "Requests Due Today", "Overdue_System_Today", "public", bnd.getString("sdp.requests.viewrequest.requestsduetoday") });
            returnValue.add(new String[] { "Requests Pending Approval", "Pending_Approval", "public", bnd.getString("sdp.requests.viewrequest.pendingapproval") });
            returnValue.add(new String[] { "Pending Requests", "All_Pending", "public", bnd.getString("sdp.requests.viewrequest.allpendingrequests") });
            returnValue.add(new String[] { "Completed Requests", "All_Completed", "public", bnd.getString("sdp.requests.viewrequest.allcompletedrequests") });
            // "All Requests" is offered only while that view is not disabled. Because the access
            // check below matches against this list, the filter key is also refused when disabled.
            if (!HdServiceDeskUtil.getInstance().disableAllRequestsView()) {
                returnValue.add(new String[] { "All Requests", "All_Requests", "public", bnd.getString("sdp.requests.viewrequest.allrequests") });
            }
            // Custom filters are appended after the built-in ones for technicians.
            returnValue.addAll(getCustomFilters());
        } else if ("Requester".equals(userType)) {
            returnValue = getRequesterRequestFilters(bnd, userID);
            // Requesters get custom filters only with the SDAccountManager role.
            if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
                returnValue.addAll(getCustomFilters());
            }
        }

        return returnValue;
    }

    /**
     * Allows a filter only if its key equals element [1] of an entry the current user is offered.
     * The match is exact and case-sensitive, and a null key never matches. The whole list,
     * including bundle lookups and custom filters, is rebuilt on each call.
     */
    public boolean searchRequestFiltersAccess(String filterBy, ResourceBundle bnd) throws Exception {
        ArrayList allowedFilters = getRequestFilters(bnd);
        // Null means the user type is neither technician nor requester, so no filter is allowed.
        if (allowedFilters == null) {
            return false;
        }
        Iterator filterIterator = allowedFilters.iterator();
        while (filterIterator.hasNext()) {
            if (((String[]) filterIterator.next())[1].equals(filterBy)) {
                return true;
            }
        }
        return false;
    }

}
