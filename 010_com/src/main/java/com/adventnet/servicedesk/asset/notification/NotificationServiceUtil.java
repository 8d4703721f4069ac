package com.adventnet.servicedesk.asset.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.DiscoverDetails;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The work of the data model's listener (NotificationService) on the rows written: the software
 * whose installations, licences or workstations changed is noted for the compliance calculation,
 * the list views' columns of an additional field follow its label, a request handed to another
 * technician stops the previous one's timer on it, and a purchase order taken off a purchase
 * request is written in the request's history.
 */
public class NotificationServiceUtil
{
    private static NotificationServiceUtil instance = null;

    private Persistence persistence = null;

    public static synchronized NotificationServiceUtil getInstance()
    {
        if(instance == null)
        {
            instance = new NotificationServiceUtil();
        }
        return instance;
    }

    public void setPersistenceObject(Persistence persistence)
    {
        this.persistence = persistence;
    }

    /**
     * Notes the software touched by the written rows (or the deleted row) in the compliance
     * calculation's list of changed software (ComplianceCalculationUtil).
     */
    public void updateModifiedDetails(DataObject dObj, List tables, Row deletedRow, List operations, boolean isScanThread) throws Exception
    {
        Set<Long> softwareIds = new LinkedHashSet<Long>();
        if(dObj != null)
        {
            for(Object table : tables)
            {
                for(Iterator it = dObj.getRows((String) table); it.hasNext();)
                {
                    addSoftwareOf((Row) it.next(), softwareIds);
                }
            }
        }
        else if(deletedRow != null)
        {
            addSoftwareOf(deletedRow, softwareIds);
        }
        for(Long softwareId : softwareIds)
        {
            ComplianceCalculationUtil.getInstance().addSoftwareToModifiedList(softwareId, new DiscoverDetails(System.currentTimeMillis()), false);
        }
    }

    /** The software of an installation, CAL or software row; of a software type; of a workstation; of a licence's product. */
    private void addSoftwareOf(Row row, Set<Long> softwareIds) throws Exception
    {
        String table = row.getOriginalTableName();
        if("SoftwareInfo".equals(table) || "SoftwareList".equals(table) || "CALUsageInfo".equals(table))
        {
            add(softwareIds, row.get("SOFTWAREID"));
        }
        else if("SoftwareType".equals(table))
        {
            addValues(softwareIds, "SoftwareList", "SOFTWARETYPEID", row.get("SOFTWARETYPEID"));
        }
        else if("SystemInfo".equals(table))
        {
            addValues(softwareIds, "SoftwareInfo", "WORKSTATIONID", row.get("WORKSTATIONID"));
        }
        else if("ResourceStateHistory".equals(table) || "ResourceLocation".equals(table))
        {
            addValues(softwareIds, "SoftwareInfo", "WORKSTATIONID", row.get("RESOURCEID"));
        }
        else if("SoftwareLicenses".equals(table))
        {
            addValues(softwareIds, "ComponentDefinitionSoftware", "COMPONENTID", row.get("PRODUCTID"));
        }
    }

    private void addValues(Set<Long> softwareIds, String table, String column, Object value) throws Exception
    {
        if(value == null)
        {
            return;
        }
        DataObject rows = persistence.get(table, new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL));
        for(Iterator it = rows.getRows(table); it.hasNext();)
        {
            add(softwareIds, ((Row) it.next()).get("SOFTWAREID"));
        }
    }

    private static void add(Set<Long> softwareIds, Object softwareId)
    {
        if(softwareId instanceof Long)
        {
            softwareIds.add((Long) softwareId);
        }
    }

    /**
     * An additional field added shows again the list views' columns of its label; one renamed
     * gives its columns (ACColumnConfiguration, COLUMNALIAS its column) the new label.
     */
    public void updateAdditionalFieldsInListview(DataObject dObj) throws Exception
    {
        for(Iterator it = dObj.getRows("ColumnAliases"); it.hasNext();)
        {
            Row field = (Row) it.next();
            Object alias = field.get("ALIASNAME");
            if(field.getOperationIndex() == Row.INSERT)
            {
                updateColumns(field.get("COLUMNNAME"), alias, "VISIBLE", Boolean.TRUE);
            }
            else if(field.getOperationIndex() == Row.UPDATE && field.getOriginalValue("ALIASNAME") != null && !field.getOriginalValue("ALIASNAME").equals(alias))
            {
                updateColumns(field.get("COLUMNNAME"), field.getOriginalValue("ALIASNAME"), "DISPLAYNAME", alias);
            }
        }
    }

    /** An additional field removed hides the list views' columns of its label. */
    public void updateAdditionalFieldsInListview(Row field) throws Exception
    {
        updateColumns(field.get("COLUMNNAME"), field.get("ALIASNAME"), "VISIBLE", Boolean.FALSE);
    }

    private void updateColumns(Object columnName, Object label, String column, Object value) throws Exception
    {
        if(columnName == null || label == null)
        {
            return;
        }
        UpdateQuery update = new UpdateQueryImpl("ACColumnConfiguration");
        update.setUpdateColumn(column, value);
        Criteria criteria = new Criteria(Column.getColumn("ACColumnConfiguration", "COLUMNALIAS"), columnName, QueryConstants.EQUAL);
        update.setCriteria(criteria.and(new Criteria(Column.getColumn("ACColumnConfiguration", "DISPLAYNAME"), label, QueryConstants.EQUAL)));
        persistence.update(update);
    }

    /** A request handed to another technician (WorkOrderStates.OWNERID changed) stops the previous one's timer on it. */
    public void techTimerUpdate(DataObject dObj) throws Exception
    {
        AeSdpBridgeInterface sdpBridge = null;
        for(Iterator it = dObj.getUpdatedRows("WorkOrderStates"); it.hasNext();)
        {
            Row states = (Row) it.next();
            Object previousOwner = states.getOriginalValue("OWNERID");
            if(previousOwner != null && !previousOwner.equals(states.get("OWNERID")))
            {
                if(sdpBridge == null)
                {
                    sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                }
                sdpBridge.stopTechMarkTimer((Long) previousOwner, (Long) states.get("WORKORDERID"));
            }
        }
    }

    /** A purchase order taken off a purchase request (its association deleted) is written in the request's history. */
    public void updatePurchaseRequestHistory(Row association) throws Exception
    {
        Object requestId = association.get("REQUESTID");
        if(requestId == null)
        {
            return;
        }
        DataObject history = persistence.constructDataObject();
        Row historyRow = new Row("PRHistory");
        historyRow.set("REQUESTID", requestId);
        historyRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getUserId());
        historyRow.set("OPERATIONTIME", System.currentTimeMillis());
        historyRow.set("OPERATION", "DISSOCIATED");
        history.addRow(historyRow);
        Row diffRow = new Row("PRHistoryDiff");
        diffRow.set("HISTORYID", historyRow.get("HISTORYID"));
        diffRow.set("COLUMNNAME", "PURCHASEORDERID");
        diffRow.set("PREV_VALUE", String.valueOf(association.get("PURCHASEORDERID")));
        diffRow.set("OPERATION", "R");
        history.addRow(diffRow);
        persistence.add(history);
    }
}
