package com.adventnet.facilities.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers and instance methods for work order history, survey checks, category checks,
 * attachment cleanup, rule matching and form field settings.
 */
public class FDWorkOrderUtil {
    private static FDDBUtilities dbUtils = null;
    private FDHdServiceDeskUtil sdUtil = null;
    private PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Returns true only when a SURVEYID is stored for the work order, and logs an error entry
     * through sdUtil in that case. Any exception is logged and reported as false, the same as "no
     * survey yet".
     */
    public boolean checkSurveyCreated(Long woID) {
        try {
            Long surID = (Long) dbUtils.getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "WORKORDERID"), woID, 0), "SURVEYID");
            if (surID == null) {
                return false;
            }
            sdUtil.populateErrorLog("Helpdesk", "Survey for this request has already been created. Hence could not create survey for this request again.", "");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception while trying check whether the surver for the request has already be created.");
            return false;
        }
    }

    /**
     * Builds a WorkOrderStates query joined to StatusDefinition, WorkOrder and WorkOrder_Threaded.
     */
    private SelectQueryImpl createSelectQueryForSurvey(Criteria criteria) {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));
        String[] joinCol11 = { "STATUSID" };
        String[] joinCol12 = { "STATUSID" };
        Join join1 = new Join("WorkOrderStates", "StatusDefinition", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);
        String[] joinCol21 = { "WORKORDERID" };
        String[] joinCol22 = { "WORKORDERID" };
        Join join2 = new Join("WorkOrderStates", "WorkOrder", joinCol21, joinCol22, 2);
        sqi.addJoin(join2);
        String[] joinCol31 = { "WORKORDERID" };
        String[] joinCol32 = { "WORKORDERID" };
        Join join3 = new Join("WorkOrderStates", "WorkOrder_Threaded", joinCol31, joinCol32, 2);
        sqi.addJoin(join3);
        // Keeps only rows whose THD_WOID equals their own WORKORDERID. This condition is always
        // applied, and any caller criteria is ANDed with it.
        Criteria crit = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), new Column("WorkOrder_Threaded", "WORKORDERID"), 0);
        if (criteria != null) {
            criteria = criteria.and(crit);
        }
        else {
            criteria = crit;
        }
        sqi.setCriteria(criteria);
        sqi.addSelectColumn(new Column("WorkOrderStates", "*"));
        return sqi;
    }

    /**
     * Splits a millisecond duration into hours and minutes. Integer division drops the leftover
     * seconds, so 5,400,000 ms gives 5400 sec, then 90 min, then "1hrs 30min", and 59,999 ms gives
     * "0hrs 0min".
     */
    public static String getDisplayTime(final long time) {
        FDWorkOrderUtil.logger.log(Level.FINE, " getDisplayTime : time {0} ", time);
        final long millifactor = 1000L;
        final long minfactor = 60L;
        long min = 0L;
        FDWorkOrderUtil.logger.log(Level.FINE, " time : {0} ", time);
        final long sec = time / millifactor;
        FDWorkOrderUtil.logger.log(Level.FINE, " sec : {0} ", sec);
        min = sec / minfactor;
        FDWorkOrderUtil.logger.log(Level.FINE, " min : {0} ", min);
        long hrTime = 0L;
        // This loop has the same effect as dividing by 60 for non-negative values. A negative
        // input never enters the loop, so -120,000 ms gives "0hrs -2min".
        while (min >= 60L) {
            FDWorkOrderUtil.logger.log(Level.FINE, " inside min");
            ++hrTime;
            min -= 60L;
            FDWorkOrderUtil.logger.log(Level.FINE, " hrTime : {0} ", hrTime);
            FDWorkOrderUtil.logger.log(Level.FINE, " min : {0} ", min);
        }
        final String timeStr = hrTime + "hrs " + min + "min";
        FDWorkOrderUtil.logger.log(Level.FINE, " getDisplayTime : {0} ", timeStr);
        return timeStr;
    }

    /**
     * Appends one WorkOrderHistoryDiff row to output for each changed column of each row in the
     * input's pending operations. Rows with no changed-column list add nothing.
     */
    public void getUpdatedData(final DataObject input, final DataObject output) throws Exception {
        FDWorkOrderUtil.logger.log(Level.FINE, "Input DO :" + input);
        final List actionList = input.getOperations();
        for (int length = actionList.size(), i = 0; i < length; ++i) {
            final ActionInfo ai = (ActionInfo) actionList.get(i);
            final Row modifiedRow = ai.getValue();
            final List changedIndices = modifiedRow.getChangedColumnIndices();
            final List columnList = modifiedRow.getColumns();
            if (changedIndices != null) {
                for (int length2 = changedIndices.size(), j = 0; j < length2; ++j) {
                    final Integer changedColumn = (Integer) changedIndices.get(j);
                    // Changed indices are 1-based when passed to Row.get and getOriginalValue, but
                    // columnList is 0-based. An index of 3 therefore names columnList.get(2).
                    final Object currentValue = modifiedRow.get((int) changedColumn);
                    final Object oldValue = modifiedRow.getOriginalValue((int) changedColumn);
                    final Row updatedRow = new Row("WorkOrderHistoryDiff");
                    final String colName = (String) columnList.get(changedColumn - 1);
                    // The WORKORDERID column is never recorded as a diff.
                    if (!colName.equals("WORKORDERID")) {
                        updatedRow.set("COLUMNNAME", colName);
                        // Values are stored as strings, and a null value stays null rather than
                        // becoming "null".
                        updatedRow.set("PREV_VALUE", (Object) ((oldValue == null) ? null : oldValue.toString()));
                        updatedRow.set("CURRENT_VALUE", (Object) ((currentValue == null) ? null : currentValue.toString()));
                        output.addRow(updatedRow);
                    }
                }
            }
        }
    }

    public DataObject createHistory(final DataObject woDO, final Long userID, final String operation, final Long ownerID) {
        return this.createHistory(woDO, userID, operation, ownerID, null);
    }

    /**
     * Builds a history DataObject with one WorkOrderHistory row for each WorkOrderStates row in
     * woDO. Returns null when the assignment did not change or when any exception occurs, so
     * callers cannot tell those two cases apart. A null operation ends in the catch and returns
     * null.
     */
    public DataObject createHistory(final DataObject woDO, final Long userID, final String operation, final Long ownerID, final String desc) {
        try {
            FDWorkOrderUtil.logger.log(Level.FINE, "operation:" + operation + "  ownerID:" + ownerID);
            Boolean logHistory = true;
            final Iterator it = woDO.getRows("WorkOrderStates");
            final DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            while (it.hasNext()) {
                final Row row = (Row) it.next();
                final Row historyRow = new Row("WorkOrderHistory");
                historyRow.set("WORKORDERID", row.get("WORKORDERID"));
                historyRow.set("OPERATIONOWNERID", (Object) userID);
                historyRow.set("OPERATIONTIME", (Object) new Long(System.currentTimeMillis()));
                historyRow.set("OPERATION", (Object) operation);
                historyRow.set("DESCRIPTION", (desc == null) ? null : ((Object) desc));
                // The history row is added before the ASSIGN check, so it stays in historyDO even
                // when that row's diff is skipped.
                historyDO.addRow(historyRow);
                if (operation.equals("ASSIGN")) {
                    final Long oldOwner = (Long) row.getOriginalValue("OWNERID");
                    FDWorkOrderUtil.logger.log(Level.FINE, "oldOwner == " + oldOwner);
                    // If any row's original owner equals ownerID, the whole result becomes null,
                    // even when other rows did change owner.
                    if (oldOwner != null && oldOwner.equals(ownerID)) {
                        logHistory = false;
                        continue;
                    }
                    final Row diffRow = new Row("WorkOrderHistoryDiff");
                    // The diff row is linked to its history row by whatever HISTORYID value
                    // historyRow holds at this point.
                    diffRow.set("HISTORYID", historyRow.get("HISTORYID"));
                    diffRow.set("COLUMNNAME", (Object) "OWNERID");
                    diffRow.set("CURRENT_VALUE", (Object) ((ownerID == null) ? null : ownerID.toString()));
                    diffRow.set("PREV_VALUE", (Object) ((oldOwner == null) ? null : oldOwner.toString()));
                    historyDO.addRow(diffRow);
                }
            }
            if (logHistory) {
                FDWorkOrderUtil.logger.log(Level.FINE, "History of Request Assignment is going to be logged " + historyDO);
                return historyDO;
            }
            FDWorkOrderUtil.logger.log(Level.FINE, "not logging history. assigned to same user");
            return null;
        }
        catch (Exception ee) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while creating workorder history.", ee);
            return null;
        }
    }

    /**
     * Deletes every attachment recorded in WorkOrderAttachment for the given work order, one
     * ATTACHMENTID at a time.
     */
    public void deleteWOAttachments(final Long woID) throws Exception {
        final SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkOrder"));
        final Join j = new Join("WorkOrder", "WorkOrderAttachment", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, 1);
        sql.addJoin(j);
        sql.addSelectColumn(new Column("WorkOrderAttachment", "WORKORDERID"));
        sql.addSelectColumn(new Column("WorkOrderAttachment", "ATTACHMENTID"));
        sql.setCriteria(new Criteria(new Column("WorkOrder", "WORKORDERID"), (Object) woID, 0));
        final DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        FDWorkOrderUtil.logger.log(Level.FINE, " woDO {0}", woDO);
        // When nothing is found for the work order id, the method only logs and returns. It does
        // not throw.
        if (woDO.isEmpty()) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Throw exception here");
        }
        else if (woDO.containsTable("WorkOrderAttachment")) {
            final Iterator it = woDO.get("WorkOrderAttachment", "ATTACHMENTID");
            while (it.hasNext()) {
                final Long attachID = (Long) it.next();
                AttachmentUtil.getInstance().deleteAttachments(attachID);
            }
        }
    }

    /**
     * Returns true only if the query returns a CategoryDefinition row with a non-null CATEGORYID
     * for this category, subcategory and item combination. Any exception is logged and treated as
     * false.
     */
    private boolean checkParent(final Long cat_id, final Long subcat_id, final Long item_id) {
        try {
            final SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
            final String[] joinCol11 = { "CATEGORYID" };
            final String[] joinCol12 = { "CATEGORYID" };
            final Join join1 = new Join("CategoryDefinition", "SubCategoryDefinition", joinCol11, joinCol12, 2);
            sqi.addJoin(join1);
            final String[] joinCol21 = { "SUBCATEGORYID" };
            final String[] joinCol22 = { "SUBCATEGORYID" };
            final Join join2 = new Join("SubCategoryDefinition", "ItemDefinition", joinCol21, joinCol22, 2);
            sqi.addJoin(join2);
            Criteria criteria = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), (Object) cat_id, 0);
            criteria = criteria.and(new Column("SubCategoryDefinition", "SUBCATEGORYID"), (Object) subcat_id, 0);
            criteria = criteria.and(new Column("ItemDefinition", "ITEMID"), (Object) item_id, 0);
            sqi.setCriteria(criteria);
            sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("ItemDefinition", "*"));
            FDWorkOrderUtil.logger.log(Level.FINE, "ITEMCATEGORYQUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!dObj.containsTable("CategoryDefinition")) {
                return false;
            }
            final Iterator rows = dObj.getRows("CategoryDefinition");
            if (!rows.hasNext()) {
                return false;
            }
            final Row row = (Row) rows.next();
            final Long cat_id2 = (Long) row.get("CATEGORYID");
            if (cat_id2 == null) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying to check the parent category. ");
            return false;
        }
    }

    /**
     * Same check as the three-argument overload, but stops at the subcategory level.
     */
    private boolean checkParent(final Long cat_id, final Long subcat_id) {
        try {
            final SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
            final String[] joinCol11 = { "CATEGORYID" };
            final String[] joinCol12 = { "CATEGORYID" };
            final Join join1 = new Join("CategoryDefinition", "SubCategoryDefinition", joinCol11, joinCol12, 2);
            sqi.addJoin(join1);
            Criteria criteria = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), (Object) cat_id, 0);
            criteria = criteria.and(new Column("SubCategoryDefinition", "SUBCATEGORYID"), (Object) subcat_id, 0);
            sqi.setCriteria(criteria);
            sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
            FDWorkOrderUtil.logger.log(Level.FINE, "SUBCATEGORYQUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!dObj.containsTable("CategoryDefinition")) {
                return false;
            }
            final Iterator rows = dObj.getRows("CategoryDefinition");
            if (!rows.hasNext()) {
                return false;
            }
            final Row row = (Row) rows.next();
            final Long cat_id2 = (Long) row.get("CATEGORYID");
            if (cat_id2 == null) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying to check the parent category. ");
            return false;
        }
    }

    /**
     * Returns true when a Queue_Technician row links this queue and technician. A null id returns
     * false without running a query, and any exception also returns false.
     */
    public boolean checkQueueTech(final Long queueID, final Long techID) {
        boolean check = false;
        try {
            if (techID != null && queueID != null) {
                Criteria criteria = new Criteria(new Column("Queue_Technician", "QUEUEID"), (Object) queueID, 0);
                criteria = criteria.and(new Criteria(new Column("Queue_Technician", "TECHNICIANID"), (Object) techID, 0));
                final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Queue_Technician", criteria);
                if (dObj.containsTable("Queue_Technician")) {
                    check = true;
                }
            }
        }
        catch (Exception e) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying checkQueueTech() ");
        }
        return check;
    }

    /**
     * Reads the user together with the contact info rows. This uses the instance persistenceRemote
     * field instead of the ResourcesUtil lookup used elsewhere, so that field must be set before
     * this is called.
     */
    private DataObject getRequesterContactDO(final Long requesterID) throws Exception {
        final SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
        final String[] joinCol11 = { "USER_ID" };
        final String[] joinCol12 = { "USER_ID" };
        final Join join1 = new Join("AaaUser", "AaaUserContactInfo", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);
        final String[] joinCol21 = { "CONTACTINFO_ID" };
        final String[] joinCol22 = { "CONTACTINFO_ID" };
        final Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol21, joinCol22, 1);
        sqi.addJoin(join2);
        sqi.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), (Object) requesterID, 0));
        sqi.addSelectColumn(new Column("AaaUser", "*"));
        sqi.addSelectColumn(new Column("AaaUserContactInfo", "*"));
        sqi.addSelectColumn(new Column("AaaContactInfo", "*"));
        FDWorkOrderUtil.logger.log(Level.FINE, "Query is : {0}", sqi);
        final DataObject userDO = this.persistenceRemote.get(sqi);
        FDWorkOrderUtil.logger.log(Level.FINE, "  userDO {0}", userDO);
        return userDO;
    }

    /**
     * A criteria with no left or right part is treated as a leaf. Any other criteria is split by
     * its operator.
     */
    public boolean matchesRule(final DataObject dataObject, final Criteria criteria) throws Exception {
        final Criteria lc = criteria.getLeftCriteria();
        final Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            final String columnName = criteria.getColumn().getColumnName();
            // A leaf on TO_CC_BCC always counts as a match.
            if (columnName.equals("TO_CC_BCC")) {
                return true;
            }
            final String tableName = criteria.getColumn().getTableAlias();
            FDWorkOrderUtil.logger.log(Level.FINE, "  tableName {0}", tableName);
            FDWorkOrderUtil.logger.log(Level.FINE, "  columnName {0}", columnName);
            FDWorkOrderUtil.logger.log(Level.FINE, "  dataObject {0}", dataObject);
            FDWorkOrderUtil.logger.log(Level.FINE, "  criteria {0}", criteria);
            FDWorkOrderUtil.logger.log(Level.FINE, "  getRow {0}", dataObject.getRow(tableName, criteria));
            // A leaf matches when dataObject holds at least one row in the column's table alias
            // that satisfies it.
            return dataObject.getRow(tableName, criteria) != null;
        }
        final String oper = criteria.getOperator();
        // The operator text must be exactly " AND ", spaces included. Any other operator is
        // evaluated as OR. Both forms short-circuit.
        if (oper.equals(" AND ")) {
            return matches(dataObject, lc) && matches(dataObject, rc);
        }
        return matches(dataObject, lc) || matches(dataObject, rc);
    }

    /**
     * Formats a numeric string with exactly fraction_digits decimals in the default locale. For
     * example, "1234.5" with 2 gives "1,234.50" in a US locale. A null value formats as zero, and
     * non-numeric text throws NumberFormatException to the caller.
     */
    public static String formatDigit(String value, final int fraction_digits) {
        if (value == null) {
            value = "0";
        }
        final double d = Double.parseDouble(value);
        // NumberFormat rounds HALF_EVEN by default when it trims extra digits.
        final NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(fraction_digits);
        fmt.setMinimumFractionDigits(fraction_digits);
        return fmt.format(d);
    }

    /**
     * Publishes three sorted sets of WorkOrder form field names as request attributes: mandatory
     * fields, non-editable fields and non-viewable fields.
     */
    public void setFields(final HttpServletRequest request) {
        new Hashtable();
        final TreeSet mandatorySet = new TreeSet();
        final TreeSet editableSet = new TreeSet();
        final TreeSet viewableSet = new TreeSet();
        final Criteria formCriteria = new Criteria(new Column("Form_Customizer", "FORM_NAME"), (Object) "WorkOrder", 0);
        final Criteria mandatory = new Criteria(new Column("Form_Customizer", "MANDATORY"), (Object) true, 0);
        // EDIT = false feeds the set published as "nonEditableFields".
        final Criteria editable = new Criteria(new Column("Form_Customizer", "EDIT"), (Object) false, 0);
        // VIEWABLE = false feeds the set published as "nonViewableFields".
        final Criteria viewable = new Criteria(new Column("Form_Customizer", "VIEWABLE"), (Object) false, 0);
        try {
            FDWorkOrderUtil.logger.log(Level.FINE, "in setFields try block: ##############");
            final PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
            // All WorkOrder form rows are fetched once, and the three sets are then filtered in
            // memory from that single result.
            final DataObject dobj1 = pr.get("Form_Customizer", formCriteria);
            final Iterator list1 = dobj1.getRows("Form_Customizer", mandatory);
            while (list1.hasNext()) {
                final Row r = (Row) list1.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to mandatorySet");
                // The TreeSet drops duplicate names. A null FIELD_NAME throws here and is caught
                // below.
                mandatorySet.add(s);
            }
            final Iterator list2 = dobj1.getRows("Form_Customizer", editable);
            while (list2.hasNext()) {
                final Row r = (Row) list2.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to editableSet");
                editableSet.add(s);
            }
            final Iterator list3 = dobj1.getRows("Form_Customizer", viewable);
            while (list3.hasNext()) {
                final Row r = (Row) list3.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to nonViewableSet");
                viewableSet.add(s);
            }
            // The attributes are set only after all three sets are built. Any exception leaves
            // none of them on the request.
            request.setAttribute("mandatoryFields", (Object) mandatorySet);
            request.setAttribute("nonEditableFields", (Object) editableSet);
            request.setAttribute("nonViewableFields", (Object) viewableSet);
        }
        catch (Exception ex) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, "in setFields ", ex);
        }
    }
}
