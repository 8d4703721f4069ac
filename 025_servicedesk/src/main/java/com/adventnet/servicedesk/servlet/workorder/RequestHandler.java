/*
 * Serves the request (work order) operations of the servlet API: reading one request or a page of
 * them, building and storing a new one, and updating, deleting, closing, noting and logging work
 * on an existing one. The servlet-facing handlers read parameters, call WorkOrderUtil,
 * RequestOperationUtil or WorkLogUtil, and fill a LinkedHashMap whose OPERATIONSTATUS and MESSAGE
 * entries result() sets, which APIUtil then writes as XML. Creating takes two calls in order:
 * handleCreateRequestDO builds the rows, then handleAddRequestDO stores them. Shared helpers turn
 * form strings into ids and read properties whatever the case of their keys.
 */
package com.adventnet.servicedesk.servlet.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.action.WorkOrderListAction;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no per-instance state; each method works only from its arguments, the thread's logged-in
 * user and the utility singletons.
 */
public class RequestHandler
{
  private static Logger logger = Logger.getLogger(RequestHandler.class.getName());
  /**
   * Keys and values of the output maps: workOrderID is the request parameter, OPERATIONSTATUS
   * takes Success or Failure, MESSAGE the text and REQUESTCHARGEID the id of an added work log.
   */
  public static final String STRING_WORKORDERID = "workOrderID";
  public static final String STRING_OPERATIONSTATUS = "OPERATIONSTATUS";
  public static final String STRING_SUCCESS = "Success";
  public static final String STRING_FAILURE = "Failure";
  public static final String STRING_MESSAGE = "MESSAGE";
  public static final String STRING_REQUEST_CHARGE_ID = "REQUESTCHARGEID";

    /**
     * The personality DataObject of the request woID, or null when WorkOrderUtil's checkTrash
     * gives false for that id; handleGetRequestDetails answers that null as no such request.
     */
    public DataObject getWOPersonality( String woID )throws Exception
    {
        if ( woID != null && !WorkOrderUtil.getInstance().checkTrash(Long.valueOf(woID)))
        {
            return (DataObject)null;
        }
        DataObject personalityDO = WorkOrderUtil.getInstance().getWorkOrderPersonality( new Long(woID) );
        logger.log(Level.FINE,"Inside handleGetRequestDetails and DO is {0} ",personalityDO);

        return personalityDO;
    }

    /**
     * The requests of a list (the API's request list): WorkOrder as "wo" with its WorkOrderStates
     * as "wos", newest first, limit rows from the from-th on (1-based; props from and limit); of
     * the account the list is scoped to on this thread (MSPThreadLocal "1") when one is set.
     * Requests made from a service item template are left out when excludeServiceRequests. A
     * filterby (props) that names a view of the request list (Open_User, Unassigned_System …) keeps
     * the requests that view shows the user; other names, and All_Requests, keep all.
     */
    public DataObject getAllWOPersonality(Properties props, boolean excludeServiceRequests) throws Exception
    {
        // One-element column array, used as both sides of every WORKORDERID join below.
        String[] woId = {"WORKORDERID"};
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder", "wo"));
        sq.addJoin(new Join("WorkOrder", "WorkOrderStates", woId, woId, "wo", "wos", Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("wo", "*"));
        sq.addSelectColumn(Column.getColumn("wos", "*"));
        Criteria crit = null;
        // Account scope of this thread: none when absent or "0", otherwise only requests mapped to
        // that account through WorkOrderAccountMapping.
        Object accountId = MSPThreadLocal.get().get("1");
        if (accountId != null && !"0".equals(accountId.toString()))
        {
            sq.addJoin(new Join("WorkOrder", "WorkOrderAccountMapping", woId, woId, "wo", "woacc", Join.INNER_JOIN));
            crit = new Criteria(Column.getColumn("woacc", "ACCOUNTID"), Long.valueOf(accountId.toString()), QueryConstants.EQUAL);
        }
        if (excludeServiceRequests)
        {
            // LEFT join so requests without a template keep their row; for them
            // IS_CATALOG_TEMPLATE is null, and NOT_EQUAL alone would drop them under SQL null
            // rules, hence the OR with the null test.
            sq.addJoin(new Join("WorkOrder", "RequestTemplate_List", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, "wo", "tmpl", Join.LEFT_JOIN));
            Criteria notCatalog = new Criteria(Column.getColumn("tmpl", "IS_CATALOG_TEMPLATE"), Boolean.TRUE, QueryConstants.NOT_EQUAL)
                    .or(new Criteria(Column.getColumn("tmpl", "IS_CATALOG_TEMPLATE"), null, QueryConstants.EQUAL));
            // Criteria are chained with and, so account, template and view conditions all apply
            // together.
            crit = crit == null ? notCatalog : crit.and(notCatalog);
        }
        String filterBy = props.getProperty("filterby");
        // The view query is built for the current user, so user-relative views resolve to that
        // user's requests; a view query without criteria adds no filter, the same as no filterby.
        SelectQuery view = filterBy == null ? null : new WorkOrderListAction().getSelectQuery(filterBy, HdServiceDeskUtil.getInstance().getUserId(), null);
        if (view != null && view.getCriteria() != null)
        {
            // the requests the request list's view of that name shows (its criteria are on its own query)
            view.setRange(null);
            CVTableModel model = SelectQueryUtil.getInstance().getTableModel(view);
            int idColumn = 0;
            // Scans the column names from 0 until WOID to find where the request id sits in the
            // view's result.
            while (!"WOID".equals(model.getColumnName(idColumn)))
            {
                idColumn++;
            }
            Long[] ids = new Long[model.getRowCount()];
            for (int i = 0; i < ids.length; i++)
            {
                ids[i] = ((Number) model.getValueAt(i, idColumn)).longValue();
            }
            // With no ids, the main query is not run and an empty DataObject is returned.
            if (ids.length == 0)
            {
                return ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            }
            Criteria inView = new Criteria(Column.getColumn("wo", "WORKORDERID"), ids, QueryConstants.IN);
            crit = crit == null ? inView : crit.and(inView);
        }
        if (crit != null)
        {
            sq.setCriteria(crit);
        }
        // Descending WORKORDERID gives the newest-first order; the range below is applied after
        // this sort.
        sq.addSortColumn(new SortColumn(Column.getColumn("wo", "WORKORDERID"), false));
        // from and limit default to 1 and 100, and from below 1 is raised to 1: from=0, limit=25
        // reads rows 1 to 25; from=101, limit=100 reads rows 101 to 200. Non-numeric text makes
        // parseInt throw.
        int from = Integer.parseInt(props.getProperty("from", "1").trim());
        int limit = Integer.parseInt(props.getProperty("limit", "100").trim());
        sq.setRange(new Range(Math.max(from, 1), limit));
        return DataAccess.get(sq);
    }

    /**
     * A new request (WorkOrder, WorkOrderStates and, for a group, WorkOrder_Queue rows) from the
     * form, created now by the logged-in user; fields the form leaves empty take the defaults.
     * The due time comes from the SLA the request falls under. Nothing is stored yet.
     */
    public DataObject handleCreateRequestDO(WorkOrderForm wof) throws Exception
    {
        WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
        Long userID = HdServiceDeskUtil.getInstance().getUserId();
        // One timestamp serves CREATEDTIME and ASSIGNEDTIME, so both match.
        Long now = Long.valueOf(System.currentTimeMillis());
        DataObject requestDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row woRow = new Row("WorkOrder");
        // Requester from the form, else the logged-in user; a form requester of "0" or "-1"
        // becomes null through id(), so the user becomes the requester.
        Long requesterID = id(wof.getReqID());
        woRow.set("REQUESTERID", requesterID == null ? userID : requesterID);
        woRow.set("CREATEDBYID", userID);
        woRow.set("CREATEDTIME", now);
        woRow.set("COMPLETEDTIME", Long.valueOf(0));
        woRow.set("TITLE", wof.getTitle());
        woRow.set("DESCRIPTION", wof.getDescription());
        // orDefault fills mode, status, priority and level from WorkOrderUtil's defaults when id()
        // gives null; site, category, subcategory and item stay null instead.
        woRow.set("MODEID", orDefault(id(wof.getModeID()), woUtil.getDefaultMode()));
        woRow.set("SITEID", id(wof.getSiteID()));
        // The department is looked up for whichever requester was set just above, so this must
        // follow REQUESTERID.
        woRow.set("DEPTID", DBUtilities.getInstance().getDepartmentOfRequester((Long) woRow.get("REQUESTERID")));
        woRow.set("ISPARENT", Boolean.TRUE);
        requestDO.addRow(woRow);
        Row wosRow = new Row("WorkOrderStates");
        // The states and queue rows copy the WORKORDERID that the new WorkOrder row holds, so both
        // refer to the same request.
        wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
        wosRow.set("STATUSID", orDefault(id(wof.getStatus()), woUtil.getDefaultStatus()));
        wosRow.set("PRIORITYID", orDefault(id(wof.getPriority()), woUtil.getDefaultPriority()));
        wosRow.set("LEVELID", orDefault(id(wof.getLevel()), woUtil.getDefaultLevel()));
        wosRow.set("CATEGORYID", id(wof.getCategory()));
        wosRow.set("SUBCATEGORYID", id(wof.getSubCategory()));
        wosRow.set("ITEMID", id(wof.getItem()));
        Long ownerID = id(wof.getTechnician());
        // OWNERID and ASSIGNEDTIME are set only when a technician is given; without one both stay
        // unset.
        if (ownerID != null)
        {
            wosRow.set("OWNERID", ownerID);
            wosRow.set("ASSIGNEDTIME", now);
        }
        wosRow.set("ISOVERDUE", Boolean.FALSE);
        wosRow.set("ISESCALATED", Boolean.FALSE);
        requestDO.addRow(wosRow);
        Long groupID = id(wof.getGroup());
        // A WorkOrder_Queue row is added only when a group is given.
        if (groupID != null)
        {
            Row queueRow = new Row("WorkOrder_Queue");
            queueRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            queueRow.set("QUEUEID", groupID);
            requestDO.addRow(queueRow);
        }
        // The rows are handed to getSLAID, and its result, not requestDO, is what the caller
        // stores.
        return woUtil.getSLAID(requestDO);
    }

    /** Stores the new request of handleCreateRequestDO with its CREATE history; null when it could not be stored. */
    public DataObject handleAddRequestDO(HttpServletRequest request, WorkOrderForm wof, DataObject requestDO)
    {
        try
        {
            // a new request heads its own thread, as the form's does (the mail's handler adds its own)
            Row thdRow = new Row("WorkOrder_Threaded");
            thdRow.set("THD_WOID", requestDO.getFirstValue("WorkOrder", "WORKORDERID"));
            thdRow.set("WORKORDERID", requestDO.getFirstValue("WorkOrder", "WORKORDERID"));
            requestDO.addRow(thdRow);
            // The returned DataObject, not requestDO, is used afterwards, since the owner for the
            // history is read from its WorkOrderStates row.
            DataObject added = ResourcesUtil.getInstance().getPersistenceRemote().add(requestDO);
            Long userID = HdServiceDeskUtil.getInstance().getUserId();
            // OWNERID may be null when no technician was set; the history is stored only when
            // createHistory returns a DataObject.
            DataObject historyDO = WorkOrderUtil.getInstance().createHistory(added, userID, "CREATE", (Long) added.getFirstValue("WorkOrderStates", "OWNERID"));
            if (historyDO != null)
            {
                ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
            }
            return added;
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Request " + wof.getTitle() + " could not be added", e);
            return null;
        }
    }

    /** Changes the request workOrderID to the fields the parameters name (names turned into ids; "null" clears a field). */
    public void handleRequestUpdate(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String woID = request.getParameter(STRING_WORKORDERID);
        // Parameters become properties, then the form; the returned map is also the output map, so
        // a Failure it reports is answered as is and the request is left unchanged.
        Properties requestProp = RequestOperationUtil.getInstance().setRequestDetailsinProperty(request);
        WorkOrderForm wof = new WorkOrderForm();
        LinkedHashMap hashOutput = RequestOperationUtil.getInstance().setPropertyDetailsToForm(requestProp, wof, false);
        DataObject woDO = RequestOperationUtil.getInstance().getWorkOrderDOforID(woID);
        if (!STRING_FAILURE.equals(hashOutput.get(STRING_OPERATIONSTATUS)))
        {
            // containsTable false means getWorkOrderDOforID found no WorkOrder row for woID.
            if (!woDO.containsTable("WorkOrder"))
            {
                result(hashOutput, false, "No request with WorkOrderID : " + woID);
            }
            else
            {
                Row woRow = woDO.getFirstRow("WorkOrder");
                Row wosRow = woDO.getFirstRow("WorkOrderStates");
                // Only fields the form holds change; text fields are set as given, while id fields
                // go through id(), so "", "0" or "-1" empty the column.
                setIfGiven(woRow, "TITLE", wof.getTitle(), false);
                setIfGiven(woRow, "DESCRIPTION", wof.getDescription(), false);
                setIfGiven(woRow, "REQUESTERID", wof.getReqID(), true);
                setIfGiven(woRow, "MODEID", wof.getModeID(), true);
                setIfGiven(woRow, "SITEID", wof.getSiteID(), true);
                // Both rows are put back into woDO with updateRow before the history diff is taken
                // from it.
                woDO.updateRow(woRow);
                setIfGiven(wosRow, "STATUSID", wof.getStatus(), true);
                setIfGiven(wosRow, "PRIORITYID", wof.getPriority(), true);
                setIfGiven(wosRow, "LEVELID", wof.getLevel(), true);
                setIfGiven(wosRow, "CATEGORYID", wof.getCategory(), true);
                setIfGiven(wosRow, "SUBCATEGORYID", wof.getSubCategory(), true);
                setIfGiven(wosRow, "ITEMID", wof.getItem(), true);
                setIfGiven(wosRow, "OWNERID", wof.getTechnician(), true);
                woDO.updateRow(wosRow);
                // The history is built from the changed woDO before update() writes it, and is
                // added only after the update returns; an exception in either reaches the caller
                // with no XML written.
                DataObject historyDO = WorkOrderUtil.getInstance().addWOHistoryWithDiff(request, woDO, Long.valueOf(woID.trim()), "UPDATE");
                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
                ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
                result(hashOutput, true, "Request updated successfully");
            }
        }
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /** Deletes the request workOrderID. */
    public void handleRequestDelete(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String woID = request.getParameter(STRING_WORKORDERID);
        LinkedHashMap hashOutput = new LinkedHashMap();
        DataObject woDO = RequestOperationUtil.getInstance().getWorkOrderDOforID(woID);
        // A missing WorkOrder row answers Failure without calling the delete.
        if (!woDO.containsTable("WorkOrder"))
        {
            result(hashOutput, false, "No request with WorkOrderID : " + woID);
        }
        else
        {
            // The request's own DEPTID is passed with the id and the logged-in user to the list
            // delete.
            WorkOrderUtil.getInstance().deleteWorkOrderList(new String[] { woID }, HdServiceDeskUtil.getInstance().getUserId(), (Long) woDO.getFirstValue("WorkOrder", "DEPTID"), request);
            result(hashOutput, true, "Request deleted successfully");
        }
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /** Adds the note notesText (public with isPublic "true") to the request workOrderID. */
    public void handleRequestNotesAddition(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String woID = request.getParameter(STRING_WORKORDERID);
        LinkedHashMap hashOutput = new LinkedHashMap();
        String notesText = request.getParameter("notesText");
        // A null, empty or blank notesText is refused before WorkOrderUtil is called.
        if (notesText == null || notesText.trim().length() == 0)
        {
            result(hashOutput, false, "notesText cannot be empty");
        }
        else
        {
            // Only "true", in any case, makes the note public; anything else, absence included,
            // passes null. notifyTechnician is passed through unchecked.
            String isPublic = "true".equalsIgnoreCase(request.getParameter("isPublic")) ? "true" : null;
            Long notesID = WorkOrderUtil.getInstance().addNotes(Long.valueOf(woID.trim()), notesText, HdServiceDeskUtil.getInstance().getUserId(), isPublic, request.getParameter("notifyTechnician"));
            // addNotes gives the new note's id; null means the note was not stored.
            result(hashOutput, notesID != null, notesID != null ? "Note added successfully" : "Note cannot be added");
        }
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /** Closes the request workOrderID as the parameters say (closeAccepted, closeComment). */
    public void handleRequestClose(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        LinkedHashMap hashOutput = new LinkedHashMap();
        // Delegates to the Properties overload, so both entry points share one close path.
        handleRequestClose(RequestOperationUtil.getInstance().setRequestDetailsinProperty(request), hashOutput);
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /**
     * Closes the request workOrderID of the properties by the logged-in user: closeAccepted
     * ("Yes") and closeComment (keys in any case). The outcome goes into hashOutput.
     */
    public boolean handleRequestClose(Properties requestProp, LinkedHashMap hashOutput) throws Exception
    {
        // Keys match in any case through property(), so workOrderID, WORKORDERID and workorderid
        // all work.
        String woID = property(requestProp, STRING_WORKORDERID);
        Hashtable closeParams = new Hashtable();
        String accepted = property(requestProp, "closeAccepted");
        String comment = property(requestProp, "closeComment");
        // Hashtable rejects null values, so each close parameter is put only when given; an absent
        // one is simply missing from closeParams.
        if (accepted != null)
        {
            closeParams.put("CLOSEACCEPTED", accepted);
        }
        if (comment != null)
        {
            closeParams.put("CLOSEDESCRIPTION", comment);
        }
        // The close runs as the logged-in user with "API" as its third argument; the Boolean that
        // closeRequest returns decides the outcome and the message.
        boolean closed = WorkOrderUtil.getInstance().closeRequest(woID, HdServiceDeskUtil.getInstance().getUserId(), "API", closeParams).booleanValue();
        result(hashOutput, closed, closed ? "Request closed successfully" : "Request " + woID + " cannot be closed: no such open request");
        return closed;
    }

    /** The details of the request workOrderID. */
    public void handleGetRequestDetails(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String woID = request.getParameter(STRING_WORKORDERID);
        LinkedHashMap hashOutput = new LinkedHashMap();
        // getWOPersonality gives null for an id that checkTrash rejects, which is answered as no
        // such request.
        DataObject personalityDO = getWOPersonality(woID);
        if (personalityDO == null)
        {
            result(hashOutput, false, "No request with WorkOrderID : " + woID);
        }
        else
        {
            RequestOperationUtil.getInstance().generateGetDetails(personalityDO, hashOutput, woID);
        }
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /** Adds the work log the parameters describe to the request workOrderID; its id is answered as REQUESTCHARGEID. */
    public void handleAddWorkLog(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        LinkedHashMap hashOutput = new LinkedHashMap();
        // The parameters are copied because request.getParameterMap() cannot be modified, so the
        // associated entity can be added; the wrapper carries them to WorkLogUtil as a request.
        Map params = new HashMap(request.getParameterMap());
        params.put("associatedEntity", "request");
        params.put("associatedEntityID", request.getParameter(STRING_WORKORDERID));
        SDRequestWrapper wrapper = new SDRequestWrapper(params);
        WorkLogUtil.getInstance().addWorkLog(wrapper);
        // The chargeid attribute read from the wrapper after addWorkLog is answered as
        // REQUESTCHARGEID; success is reported whenever addWorkLog returns without throwing.
        hashOutput.put(STRING_REQUEST_CHARGE_ID, wrapper.getAttribute("chargeid"));
        result(hashOutput, true, "Work log added successfully");
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /** Deletes the work log requestChargeID. */
    public void handleDeleteWorkLog(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        LinkedHashMap hashOutput = new LinkedHashMap();
        Map params = new HashMap();
        // Only chargeid is passed on; success is reported unless deleteWorkLog throws.
        params.put("chargeid", request.getParameter("requestChargeID"));
        WorkLogUtil.getInstance().deleteWorkLog(new SDRequestWrapper(params));
        result(hashOutput, true, "Work log deleted successfully");
        APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
    }

    /**
     * Sets both status and message, so a later call overwrites an earlier one.
     */
    private static void result(LinkedHashMap hashOutput, boolean success, String message)
    {
        hashOutput.put(STRING_OPERATIONSTATUS, success ? STRING_SUCCESS : STRING_FAILURE);
        hashOutput.put(STRING_MESSAGE, message);
    }

    /** The property of that name in any case; null when not given. */
    private static String property(Properties prop, String name)
    {
        // Linear scan with equalsIgnoreCase; when keys differ only in case, whichever the key set
        // yields first wins. Keys must be Strings for the casts to hold.
        for (Object key : prop.keySet())
        {
            if (name.equalsIgnoreCase((String) key))
            {
                return prop.getProperty((String) key);
            }
        }
        return null;
    }

    /**
     * Form id to Long: null, blank, "0" and "-1" give null; other text is trimmed and parsed, so "
     * 12 " gives 12 and non-numeric text throws NumberFormatException.
     */
    private static Long id(String value)
    {
        return value == null || value.trim().length() == 0 || "0".equals(value.trim()) || "-1".equals(value.trim()) ? null : Long.valueOf(value.trim());
    }

    /**
     * defaultValue may itself be null, in which case the column stays null.
     */
    private static Long orDefault(Long value, Long defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    /** A form value onto the row: null leaves it, "0" (cleared on update) empties an id column. */
    private static void setIfGiven(Row row, String column, String value, boolean isID)
    {
        // A null row, such as a request without a WorkOrderStates row, or a value the form did not
        // give leaves the row untouched.
        if (row == null || value == null)
        {
            return;
        }
        row.set(column, isID ? id(value) : value);
    }
}
