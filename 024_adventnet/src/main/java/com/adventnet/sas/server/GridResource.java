/*
 * Reads and writes rows of the GridResources table, one row per resource keyed by RESOURCEID.
 * Single-row writes load the row through getDO, change it and save it through the
 * SASPersistenceUtil persistence. The array forms send one bulk update query through a Persistence
 * bean looked up by name. Every status write also stamps STATUSUPDATETIME with the current time.
 */
package com.adventnet.sas.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class GridResource{
    
    private static Logger logger = Logger.getLogger(GridResource.class.getName());

    /**
     * Builds a GridResources row with PROVISIONTIME set to the current time. getDO reuses it as
     * its lookup template, so that template carries PROVISIONTIME as well as the RESOURCEID set
     * afterwards.
     */
    public static Row createRow() throws Exception{
        Row row = new Row("GridResources");
        row.set("PROVISIONTIME", new Long(System.currentTimeMillis()));
        return row;
    }
    
    public static Object addGridResourceRow(DataObject dataObject) throws Exception{
        Row r = GridResource.createRow();
        dataObject.addRow(r);
        // Returns whatever RESOURCEID the row holds once addRow has run; nothing in this method
        // sets that column itself.
        return r.get("RESOURCEID");
    }

    public static DataObject getDO(Long resourceID) throws Exception{
        Row row = createRow();
        row.set("RESOURCEID",resourceID);
        return DataAccess.get("GridResources",row);
    }
    
    public static void checkAndSetStatus(Long serverID,String columnName,int status) throws Exception{
        Integer newStatus = new Integer(status);
        DataObject dObj = getDO(serverID);
        Row row=dObj.getFirstRow("GridResources");
        Object oldStatus = row.get(columnName);
        // Writes only on a real change, so storing a status the column already holds, e.g. 1 over
        // 1, leaves STATUSUPDATETIME untouched. A null column never equals the new Integer, so it
        // always gets written.
        if(!newStatus.equals(oldStatus)){
            GridResource.setStatus(serverID,columnName,status);
        }
    }

    public static void setStatus(Long serverID, String columnName,int status) throws Exception{
        DataObject dObj = getDO(serverID);
        Row row=dObj.getFirstRow("GridResources");
        row.set(columnName, new Integer(status));
        row.set("STATUSUPDATETIME", new Long(System.currentTimeMillis()));
        dObj.updateRow(row);
        SASPersistenceUtil.getPersistence().update(dObj);
        logger.info("GridResource updated for "+serverID+" columnName:"+columnName+" status:"+status);
    }

    public static void setStatus(Long[] array, String columnName, int status, String lookupName) throws Exception{
        Persistence remote = (Persistence)BeanUtil.lookup(lookupName);
        // 8: IN
        Criteria crit = new Criteria(new Column("GridResources", "RESOURCEID"), array, QueryConstants.IN);
        // 1: NOT_EQUAL, only rows whose status differs are updated
        crit = crit.and(new Column("GridResources", columnName), new Integer(status), 1);
        UpdateQuery qry = new UpdateQueryImpl("GridResources");
        qry.setCriteria(crit);
        qry.setUpdateColumn(columnName, new Integer(status));
        qry.setUpdateColumn("STATUSUPDATETIME", new Long(System.currentTimeMillis()));
        // One query covers all the ids. The criteria leave out rows that already hold the status,
        // so their STATUSUPDATETIME keeps its old value.
        remote.update(qry);
        logger.info("Updated " + columnName + " to " + status + " for " + Arrays.asList(array) + " using " + lookupName);
    }

    public static void setStatus(Long[] array, String columnName, int status) throws Exception{
        GridResource.setStatus(array,columnName,status,"Persistence");
    }
    
    public static void setStatusInNewTransaction(Long[] array, String columnName, int status) throws Exception{
        // Same bulk update as setStatus(array, column, status), but it goes through the bean
        // looked up as "Persistence-NT" instead of "Persistence".
        GridResource.setStatus(array,columnName,status,"Persistence-NT");
    }
    
    public static void deleteGR(List resourceIDs) throws Exception{
    	int size = resourceIDs.size();
    	logger.info("deleteGR called with "+resourceIDs);
    	// Copying into a Long[] needs every list element to be a Long; any other type throws
    	// ArrayStoreException before anything is deleted.
    	Object[] array = (resourceIDs.toArray(new Long[size]));
    	// 8: IN
    	Criteria crit = new Criteria(new Column("GridResources", "RESOURCEID"), array, QueryConstants.IN);
    	SASPersistenceUtil.getPersistence().delete(crit);
    }
    
}
