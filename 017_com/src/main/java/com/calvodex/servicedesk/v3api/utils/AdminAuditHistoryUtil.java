/*
 * Records admin audit history: one AdminAuditHistory row per operation, with AdminAuditHistoryDiff
 * rows for what changed and, optionally, the full entity JSON. Callers build a parameter map with
 * getParamMapForAdminAudit and may add keys such as currentValue, previousValue, deletedColumnName
 * or captureFullJsonValue. They pass the map with a list of FieldDiffs to
 * populateAdminAuditHistory, which stages every row in one DataObject and writes them with a
 * single update. For tables that are not entities, getFieldDiffForNonEntities builds that
 * FieldDiff list by comparing rows chosen through a JSON mapping.
 */
package com.calvodex.servicedesk.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminAuditHistoryUtil
{

    private static AdminAuditHistoryUtil adminAuditHistoryUtil = null;
    private static final Logger LOGGER = Logger.getLogger(AdminAuditHistoryUtil.class.getName());

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static AdminAuditHistoryUtil getInstance()
    {
        if (adminAuditHistoryUtil == null){
            adminAuditHistoryUtil = new AdminAuditHistoryUtil();
        }
        return adminAuditHistoryUtil;
    }

    /**
     * The parameters of an audit entry: operation ("add", "edit", "delete" …), module (the API
     * entity name), the record's id and its rows before the change.
     */
    public static Map<String, Object> getParamMapForAdminAudit(String operation, String module, Long entityId, DataObject dataObject)
    {
        Map<String, Object> paraMap = new java.util.HashMap<String, Object>();
        paraMap.put("operation", operation);
        paraMap.put("module", module);
        paraMap.put("entityId", entityId);
        paraMap.put("dataObject", dataObject);
        // fillHistoryDiffRow checks this entity for null before it looks up any fields.
        paraMap.put("entity", Entity.getByName(module));
        return paraMap;
    }

    public void populateAdminAuditHistory(List<FieldDiff> historyDiffValues, EntityBeanObject entityJson, Map<String, Object> paraMap) throws Exception
    {
        try
        {
            String module = (String) paraMap.get("module");
            DataObject dataObject = DataAccessUtil.getInstance().constructDataObject();
            Row historyRow = new Row("AdminAuditHistory");
            historyRow.set("OPERATION", paraMap.get("operation"));
            // Falls back to user id 1 when there is no current user, so the owner column is always
            // set.
            historyRow.set("OPERATIONOWNERID", Long.valueOf(ServiceDeskUtil.getInstance().getUserId() == null ? 1L : ServiceDeskUtil.getInstance().getUserId().longValue()));
            historyRow.set("OPERATIONTIME", getCurrentDateTime());
            historyRow.set("ENTITY", module);
            historyRow.set("ENTITYID", paraMap.get("entityId"));
            dataObject.addRow(historyRow);
            // Diff rows copy HISTORYID from historyRow while both are only staged in this
            // DataObject, which is why historyRow is added first.
            fillHistoryDiffRow((Entity) paraMap.get("entity"), historyDiffValues, "AdminAuditHistoryDiff", dataObject, (DataObject) paraMap.get("dataObject"), historyRow, paraMap);
            // The JSON row is written only when captureFullJsonValue is true and an entity JSON
            // was given; a missing key counts as false.
            if (paraMap.get("captureFullJsonValue") != null && (Boolean) (paraMap.get("captureFullJsonValue")) && entityJson != null)
            {
                Row historyJsonRow = new Row("AdminAuditHistoryJson");
                historyJsonRow.set("JSONVALUE", entityJson);
                historyJsonRow.set("HISTORYID", historyRow.get("HISTORYID"));
                dataObject.addRow(historyJsonRow);
            }
            // One update writes the history row, the diff rows and the optional JSON row together.
            DataAccessUtil.getInstance().update(dataObject);
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Unexpected error occurred in populating admin audit history", exception);
            // Logs the exception and rethrows it, so the caller still sees the failure.
            throw exception;
        }
    }

    /**
     * Chooses the diff rows by the operation text. An operation containing "edit" gets one row per
     * FieldDiff, and any other operation gets exactly one row. "add" is checked only after "edit"
     * is ruled out, so "edit_add" takes the per-field path.
     */
    public void fillHistoryDiffRow(Entity entity, List<FieldDiff> historyDiffValues, String hisDiff, DataObject newDO, DataObject oldDO, Row historyRow, Map<String, Object> paraMap) throws Exception
    {
        String module = (String) historyRow.get("ENTITY");
        String operation = (String) historyRow.get("OPERATION");
        if (!operation.contains("edit"))
        {
            Row historyDiffRow = new Row(hisDiff);
            historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            Field nameField = null;
            // For an add the column name is module plus "_" plus operation, so module "site" with
            // "add" gives "site_add". The current value is the entity's name field if one exists,
            // or otherwise the caller's currentValue.
            if (operation.contains("add"))
            {
                if (entity != null)
                {
                    nameField = EntityFields.getFieldByName(entity, "name");
                }
                historyDiffRow.set("COLUMNNAME", module + "_" + operation);
                if (nameField != null)
                {
                    // The name is read from a row of the name field's table in oldDO, the
                    // DataObject passed in through the parameter map.
                    Row newRow = oldDO.getRow(nameField.getTableName());
                    historyDiffRow.set("CURRENT_VALUE", newRow.get(nameField.getColumnName()));
                }
                else
                {
                    historyDiffRow.set("CURRENT_VALUE", paraMap.get("currentValue"));
                }
            }
            else
            {
                // Any other operation that is not an edit, such as a delete, takes the column name
                // and both values straight from the caller's map.
                historyDiffRow.set("COLUMNNAME", paraMap.get("deletedColumnName"));
                historyDiffRow.set("PREV_VALUE",paraMap.get("previousValue"));
                historyDiffRow.set("CURRENT_VALUE",paraMap.get("currentValue"));
            }
            newDO.addRow(historyDiffRow);
        }
        else
        {
            // An edit with no diffs adds no diff rows, but the caller still saves the history row.
            if (historyDiffValues==null||historyDiffValues.isEmpty())
            {
                return;
            }
            for (FieldDiff fieldDiff : historyDiffValues)
            {
                Row diffRow = new Row(hisDiff);
                Object oldVal = fieldDiff.getOldValue();
                Object newVal = fieldDiff.getNewValue();
                boolean isSCHARField = false;
                Field field = null;
                if(entity != null)
                {
                    field = EntityFields.getFieldByName(entity, fieldDiff.getFieldOrColName());
                    if(field != null)
                    {
                        // Password fields are masked in both values. Because the SCHAR check is
                        // skipped, the masked text goes to the plain columns.
                        if(field.getType() != null && field.getType().equals("password"))
                        {
                            oldVal = "xxxxxxx";
                            newVal = "xxxxxxx";

                        }
                        else
                        {
                            // Columns of data type SCHAR keep their values in the encrypted PREV
                            // and CURRENT columns instead of the plain ones.
                            Column column = Column.getColumn(field.getTableName(), field.getColumnName());
                            isSCHARField = column.getDataType().equals("SCHAR") ? true : false;
                        }
                    }
                }
                // A null side is left unset, so a field cleared during an edit gets only a
                // previous value.
                if (oldVal != null)
                {
                    diffRow.set(isSCHARField ? "PREV_ENCRYPTED_VALUE" : "PREV_VALUE", oldVal);
                }
                if (newVal != null)
                {
                    diffRow.set(isSCHARField ? "CURRENT_ENCRYPTED_VALUE" : "CURRENT_VALUE", newVal);
                }
                diffRow.set("COLUMNNAME", fieldDiff.getFieldOrColName());
                diffRow.set("HISTORYID", historyRow.get("HISTORYID"));
                newDO.addRow(diffRow);
            }
        }
    }

    /**
     * Epoch milliseconds, stored as OPERATIONTIME.
     */
    public long getCurrentDateTime()
    {
        java.util.Date date = new java.util.Date();
        return date.getTime();
    }


    /**
     * Diffs of rows that are not v3 entities. The mapping gives, per table, the rows to compare
     * ("identifiers": column to value, matched as text) and the columns to compare ("targets":
     * column to the field name the diff is written under). A changed value gives one diff; a row
     * missing on one side counts as null values.
     */
    public static List<FieldDiff> getFieldDiffForNonEntities(DataObject oldDO, DataObject newDO, JSONObject historyMapping) throws Exception
    {
        List<FieldDiff> diffs = new ArrayList<FieldDiff>();
        // For each table, each mapping entry picks one row on each side and compares its target
        // columns. For example, {"T":[{"identifiers":{"ID":5},"targets":{"NAME":"name"}}]} with
        // old NAME "a" and new NAME "b" gives FieldDiff("name","a","b"). Equal values, or null on
        // both sides, give nothing.
        for (String table : historyMapping.keySet()) {
            JSONArray tableFields = historyMapping.getJSONArray(table);
            for (int i = 0; i < tableFields.length(); i++) {
                JSONObject identifiers = tableFields.getJSONObject(i).getJSONObject("identifiers");
                JSONObject targets = tableFields.getJSONObject(i).getJSONObject("targets");
                Row oldRow = findRow(oldDO, table, identifiers);
                Row newRow = findRow(newDO, table, identifiers);
                for (String column : targets.keySet()) {
                    Object oldValue = oldRow == null ? null : oldRow.get(column);
                    Object newValue = newRow == null ? null : newRow.get(column);
                    // The values differ when exactly one side is null, or when equals reports a
                    // change.
                    if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                        diffs.add(new FieldDiff(targets.getString(column), oldValue, newValue));
                    }
                }
            }
        }
        return diffs;
    }

    private static Row findRow(DataObject dataObject, String table, JSONObject identifiers) throws Exception
    {
        // A null DataObject, or one without the table, means no row matched; the caller then
        // treats every value on that side as null.
        if (dataObject == null || !dataObject.containsTable(table)) {
            return null;
        }
        Iterator rows = dataObject.getRows(table);
        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            boolean matches = true;
            // Every identifier must match, and values are compared as strings. A Long 5 in the row
            // matches a JSON 5 or "5", and a null column becomes the text "null".
            for (String column : identifiers.keySet()) {
                matches = matches && String.valueOf(row.get(column)).equals(identifiers.get(column).toString());
            }
            // The first matching row is returned, and any later duplicates are ignored.
            if (matches) {
                return row;
            }
        }
        return null;
    }
}
