package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil
{
    private static Logger logger;
    
    /**
     * Gathers the owner, resource, unit, alias label and repeat frequency for one reading entry
     * into a map. If the entry does not exist the map is empty. Otherwise every key is present,
     * though a value may be null when a joined table gave no row.
     */
    public HashMap getReadingDeatils(Long readingEntryID)
        throws Exception
    {
        logger.log(Level.FINE, "readingEntryID in getReadingDeatils() : {0}", readingEntryID);
        String repeatFreq = null;
        String tableName = "ReadingEntry";
        Long userID = null;
        Long resourceID = null;
        Long readingUnitID = null;
        String unit = null;
        String label = null;
        String desc = null;
        String[] readingUnitIDColumn = { "READINGUNITID" };
        String[] columnAliasID = { "COLUMNALIASESID" };
        String[] udfColumnID = { "UDFFIELDID" };
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.addSelectColumn(new Column("ResourceReadingUnit", "*"));
        sq.addSelectColumn(new Column("ColumnAliases", "*"));
        sq.addSelectColumn(new Column("SReadingTask_Input", "*"));
        final Join join1 = new Join(tableName, "ResourceReadingUnit", readingUnitIDColumn, readingUnitIDColumn, 1);
        final Join join2 = new Join("ResourceReadingUnit", "ColumnAliases", udfColumnID, columnAliasID, 1);
        final Join join3 = new Join("ColumnAliases", "SReadingTask_Input", columnAliasID, columnAliasID, 1);
        sq.addJoin(join1);
        sq.addJoin(join2);
        sq.addJoin(join3);
        final Criteria c = new Criteria(new Column(tableName, "READINGENTRYID"), readingEntryID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Reading details : {0}", sq);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        final HashMap tm = new HashMap();
        if (dObject.isEmpty()) {
            return tm;
        }
        // Each loop keeps only the last row it sees. For a single READINGENTRYID each table is
        // expected to give at most one row.
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            userID = (Long)row.get("USERID");
            resourceID = (Long)row.get("RESOURCEID");
            readingUnitID = (Long)row.get("READINGUNITID");
        }
        domains = dObject.getRows("SReadingTask_Input");
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            repeatFreq = (String)row.get("REPEATFREQUENCY");
        }
        domains = dObject.getRows("ResourceReadingUnit");
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            unit = (String)row.get("UNIT");
        }
        domains = dObject.getRows("ColumnAliases");
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            label = (String)row.get("ALIASNAME");
            desc = (String)row.get("COLUMNDESC");
        }
        // This runs with a null resourceID if the ReadingEntry row had no RESOURCEID.
        tm.put("resourceName", this.getResourceName(resourceID));
        tm.put("unit", unit);
        tm.put("desc", desc);
        tm.put("label", label);
        tm.put("resourceID", resourceID);
        tm.put("ownerID", userID);
        tm.put("repeatFrequency", repeatFreq);
        tm.put("readingUnitID", readingUnitID);
        logger.log(Level.FINE, "HashMap for ReadingEntryDetails : {0}", tm);
        return tm;
    }
    
    /**
     * Tells whether any deferral window for this resource and reading unit covers the current
     * time. It returns false when no deferral row exists.
     */
    public boolean checkDeferEntry(final Long resourceID, final Long readingUnitID)
        throws Exception
    {
        logger.log(Level.FINE, "resourceID ::{0}  readingUnitID :::{1} in checkDeferEntry(): {0}", new Object[] { resourceID, readingUnitID });
        final String tableName = "ReadingDeferEntry";
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column(tableName, "RESOURCEID"), resourceID, 0);
        final Criteria c2 = new Criteria(new Column(tableName, "READINGUNITID"), readingUnitID, 0);
        c = c.and(c2);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch checkDeferEntry : {0}", sq);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isDefer = false;
        if (dObject.isEmpty()) {
            return isDefer;
        }
        final long currentDate = System.currentTimeMillis();
        Long EndDate = null;
        Long StartDate = null;
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            StartDate = (Long)row.get("STARTDATE");
            EndDate = (Long)row.get("ENDDATE");
            // Both bounds are strict, so a time exactly equal to STARTDATE or ENDDATE does not
            // count as deferred. One row whose window covers the current time is enough to return
            // true, and later rows cannot reset it.
            if (currentDate > StartDate && currentDate < EndDate) {
                isDefer = true;
            }
        }
        return isDefer;
    }
    
    /**
     * Tells whether the logged-in user owns at least one ReadingEntry row. Only the presence of a
     * row is checked, not its content.
     */
    public boolean CheckReadingEntry(final HttpServletRequest request)
        throws Exception
    {
        logger.log(Level.FINE, "inside checkDeferEntry(): ");
        final Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        final String tableName = "ReadingEntry";
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        final Criteria c = new Criteria(new Column(tableName, "USERID"), userID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch CheckReadingEntry : {0}", sq);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isReadingPresent = false;
        if (dObject.isEmpty()) {
            return isReadingPresent;
        }
        final Iterator domains = dObject.getRows(tableName);
        if (domains.hasNext()) {
            isReadingPresent = true;
        }
        logger.log(Level.FINE, "isReadingPresent ::::::::::: {0}", isReadingPresent);
        return isReadingPresent;
    }
    
    /**
     * Lists every reading type as a CommonListForm. The id is stored as the string form of
     * READINGTYPEID and the name as READINGTYPENAME. The list is empty when the table has no rows.
     */
    public ArrayList getAllReadingType()
        throws Exception
    {
        logger.log(Level.FINE, "inside getAllReadingType(): ");
        final String tableName = "ReadingType";
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        logger.log(Level.FINE, "SelectQuery to fetch getAllReadingType : {0}", sq);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        final ArrayList readinTypeArrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        if (dObject.isEmpty()) {
            return readinTypeArrayList;
        }
        final Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            final Long readingTypeId = (Long)row.get("READINGTYPEID");
            final String name = (String)row.get("READINGTYPENAME");
            // A new form is created for each row so that the list entries are separate objects and
            // do not all point to one shared, overwritten instance.
            f = new CommonListForm();
            f.setName(name);
            f.setId(readingTypeId.toString());
            readinTypeArrayList.add(f);
        }
        logger.log(Level.FINE, "readinTypeArrayList ::::::::::: {0}", readinTypeArrayList);
        return readinTypeArrayList;
    }
    
    /**
     * Maps COLUMNALIASESID to ALIASNAME for the aliases defined on columns UDF_LONG5 through
     * UDF_LONG10 of the product UDF table tied to this resource's component type. Other UDF
     * columns are left out.
     */
    public HashMap getUdfColForResource(final String resourceID, final HttpServletRequest request)
        throws Exception
    {
        logger.log(Level.FINE, "readingEntryID in getReadingDeatils() : {0}", resourceID);
        final String componentTypeID = this.getComponentTypeId(resourceID);
        final String productUdfTableName = this.getProductUDFTable(componentTypeID);
        final String tableName = "ColumnAliases";
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column(tableName, "TABLENAME"), productUdfTableName, 0);
        Criteria colName1 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG5", 0);
        final Criteria colName2 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG6", 0);
        final Criteria colName3 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG7", 0);
        final Criteria colName4 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG8", 0);
        final Criteria colName5 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG9", 0);
        final Criteria colName6 = new Criteria(new Column(tableName, "COLUMNNAME"), "UDF_LONG10", 0);
        // The OR group is combined with the table-name criteria only after it is complete, which
        // keeps the table filter applied to all six column names.
        colName1 = colName1.or(colName2);
        colName1 = colName1.or(colName3);
        colName1 = colName1.or(colName4);
        colName1 = colName1.or(colName5);
        colName1 = colName1.or(colName6);
        c = c.and(colName1);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch Reading details : {0}", sq);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        final HashMap readingHash = new HashMap();
        new CommonListForm();
        Long colID = null;
        String name = null;
        final Iterator domains = dObject.getRows(tableName);
        boolean isudfColSet = false;
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            colID = (Long)row.get("COLUMNALIASESID");
            name = (String)row.get("ALIASNAME");
            readingHash.put(colID, name);
            isudfColSet = true;
        }
        logger.log(Level.FINE, "readingHash for setUdfColForResource:::::::::::::: {0}", readingHash);
        return readingHash;
    }
    
    /**
     * Looks up the reading unit linked to a UDF field, together with its reading type. It returns
     * an empty map when nothing matches. Otherwise it fills all five keys, and the last row wins
     * if several match. Exceptions are logged rather than thrown, and they can leave the map
     * empty.
     */
    public HashMap getReadingUnitDeatils(final Long udfFieldID) {
        logger.log(Level.FINE, "udfFieldID in getReadingUnitID()::::::{0}", udfFieldID);
        final HashMap readingUnitHash = new HashMap();
        try {
            final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceReadingUnit"));
            sqImpl.addSelectColumn(new Column("ResourceReadingUnit", "*"));
            sqImpl.addSelectColumn(new Column("ReadingType", "*"));
            final String[] readingTypeIDColumn = { "READINGTYPEID" };
            final Join join1 = new Join("ResourceReadingUnit", "ReadingType", readingTypeIDColumn, readingTypeIDColumn, 1);
            sqImpl.addJoin(join1);
            final Criteria c = new Criteria(new Column("ResourceReadingUnit", "UDFFIELDID"), udfFieldID, 0);
            sqImpl.setCriteria(c);
            final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO in getReadingUnitID()::::::{0}", compDO);
            if (compDO.isEmpty()) {
                return readingUnitHash;
            }
            Long readingUnitID = null;
            String udfTable = null;
            String unit = null;
            String readingType = null;
            Long readingTypeID = null;
            // The containsTable checks matter because the joined ReadingType table can be absent
            // from the result even when ResourceReadingUnit rows exist.
            if (compDO.containsTable("ResourceReadingUnit")) {
                final Iterator rows = compDO.getRows("ResourceReadingUnit");
                while (rows.hasNext()) {
                    final Row row = (Row)rows.next();
                    readingUnitID = (Long)row.get("READINGUNITID");
                    udfTable = (String)row.get("UDFTABLENAME");
                    unit = (String)row.get("UNIT");
                    logger.log(Level.FINE, "readingUnitID in getRIDForUdfTable()::::::{0} udfTable:::{1} unit::::{2}", new Object[] { readingUnitID, udfTable, unit });
                }
            }
            if (compDO.containsTable("ReadingType")) {
                final Iterator rows = compDO.getRows("ReadingType");
                while (rows.hasNext()) {
                    final Row row = (Row)rows.next();
                    readingType = (String)row.get("READINGTYPENAME");
                    readingTypeID = (Long)row.get("READINGTYPEID");
                }
            }
            readingUnitHash.put("readingUnitID", readingUnitID);
            readingUnitHash.put("udfTable", udfTable);
            readingUnitHash.put("unit", unit);
            readingUnitHash.put("readingTypeID", readingTypeID);
            readingUnitHash.put("readingType", readingType);
            logger.log(Level.FINE, "readingUnitHash in getRIDForUdfTable()::::::{0}", readingUnitHash);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting readingUnitID ::::{0}", e);
        }
        return readingUnitHash;
    }
    
    /**
     * Returns UDFFIELDID from the last ResourceReadingUnit row with this id. It returns null when
     * there is no such row or the column is null.
     */
    public Long getColIDForReadingUnitID(final Long readingUnitID)
        throws Exception
    {
        Long colID = null;
        logger.log(Level.FINE, "readingUnitID in getColIDForReadingUnitID()::::::::{0}", readingUnitID);
        final String tableName = "ResourceReadingUnit";
        final SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria crit = new Criteria(new Column(tableName, "READINGUNITID"), readingUnitID, 0);
        sq.setCriteria(crit);
        final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        final Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            final Row row = (Row)domains.next();
            colID = (Long)row.get("UDFFIELDID");
        }
        logger.log(Level.FINE, "colID:::::::::in getColumnAliasesID()11 {0}", colID);
        return colID;
    }
    
    public HashMap getOverFlowValues(final Long udfFieldID, final Long resourceID, final Long workOrderID) {
        logger.log(Level.FINE, "udfFieldID in getOverFlowValues()::::::{0} resourceID::::{1} workOrderID::::{2}", new Object[] { udfFieldID, resourceID, workOrderID });
        final HashMap overFlowHash = new HashMap();
        // The zero defaults reach the caller only when workOrderID is null, because then no query
        // runs and all three keys hold 0. A non-null id with no matching row returns an empty map
        // with no keys, so callers must handle both shapes.
        Long overFlowID = 0L;
        Long baseLimit = 0L;
        Long overFlowLimit = 0L;
        String unit = null;
        String readingType = null;
        try {
            // The overflow limits are looked up per work order. Without a work order id, the query
            // is skipped and the defaults are returned.
            if (workOrderID != null) {
                final String tableName = "ReadingOverFlowLimit";
                final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
                sqImpl.addSelectColumn(new Column(tableName, "*"));
                Criteria c = new Criteria(new Column(tableName, "COLUMNALIASESID"), udfFieldID, 0);
                final Criteria c2 = new Criteria(new Column(tableName, "RESOURCEID"), resourceID, 0);
                final Criteria c3 = new Criteria(new Column(tableName, "WORKORDERID"), workOrderID, 0);
                c = c.and(c2);
                c = c.and(c3);
                sqImpl.setCriteria(c);
                final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                logger.log(Level.FINE, "compDO in getOverFlowValues()::::::{0}", compDO);
                if (compDO.isEmpty()) {
                    return overFlowHash;
                }
                if (compDO.containsTable(tableName)) {
                    final Iterator rows = compDO.getRows(tableName);
                    while (rows.hasNext()) {
                        final Row row = (Row)rows.next();
                        overFlowID = (Long)row.get("OVERFLOWID");
                        baseLimit = (Long)row.get("BASELIMIT");
                        overFlowLimit = (Long)row.get("OVERFLOWLIMIT");
                        logger.log(Level.FINE, "overFlowID in getRIDForUdfTable()::::::{0} baseLimit:::{1} overFlowLimit::::{2}", new Object[] { overFlowID, baseLimit, overFlowLimit });
                    }
                }
            }
            overFlowHash.put("overFlowID", overFlowID);
            overFlowHash.put("baseLimit", baseLimit);
            overFlowHash.put("overFlowLimit", overFlowLimit);
            logger.log(Level.FINE, "overFlowHash in getRIDForUdfTable()::::::{0}", overFlowHash);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting readingUnitID ::::{0}", e);
        }
        return overFlowHash;
    }
    
    /**
     * Collects the work orders whose overflow record for this column alias and resource passes the
     * comparator-6 test of OVERFLOWLIMIT against finalValue. Each work order id is both key and
     * value, so the map acts as a set and duplicate rows collapse to one entry. Any exception is
     * logged and yields whatever was collected so far.
     */
    public HashMap getOverFlowSReqIds(final Long finalValue, final Long udfFieldID, final Long resourceID) {
        logger.log(Level.FINE, "udfFieldID in getOverFlowSReqIds()::::::{0} resourceID::::{1}", new Object[] { udfFieldID, resourceID });
        final HashMap overFlowHash = new HashMap();
        try {
            final String tableName = "ReadingOverFlowLimit";
            final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
            sqImpl.addSelectColumn(new Column(tableName, "*"));
            Criteria c = new Criteria(new Column(tableName, "COLUMNALIASESID"), udfFieldID, 0);
            final Criteria c2 = new Criteria(new Column(tableName, "RESOURCEID"), resourceID, 0);
            // This is the only criteria in the class that does not use comparator 0, so the limit
            // is compared against finalValue rather than matched on an id.
            final Criteria c3 = new Criteria(new Column(tableName, "OVERFLOWLIMIT"), finalValue, 6);
            c = c.and(c2);
            c = c.and(c3);
            sqImpl.setCriteria(c);
            final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO in getOverFlowSReqIds()::::::{0}", compDO);
            if (compDO.isEmpty()) {
                return overFlowHash;
            }
            if (compDO.containsTable(tableName)) {
                Iterator rows = compDO.getRows(tableName);
                while (rows.hasNext()) {
                    final Row row = (Row)rows.next();
                    final Long workOrderID = (Long)row.get("WORKORDERID");
                    overFlowHash.put(workOrderID, workOrderID);
                }
            }
            logger.log(Level.FINE, "overFlowHash in getRIDForUdfTable()::::::{0}", overFlowHash);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting readingUnitID ::::{0}", e);
        }
        return overFlowHash;
    }
}
