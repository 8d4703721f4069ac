package com.adventnet.servicedesk.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil{

    private static Logger logger;
    
    /**
     * Moves the relationships of the child CI over to the parent CI. Relationships whose
     * relationship type is valid for the parent CI type are re-pointed; the others are
     * copied as new relationship pairs for the parent.
     */
    private void updateCIRelationships(Long parentCIID, Long childCIID, Long childCITypeID, Long parentCITypeID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CIRelationshipsHierarchy"));
        String[] base1 = {"CIRELATIONSHIPID"};
        String[] ref1 = {"CIRELATIONSHIPID"};
        Join attrJoin1 = new Join("CIRelationshipsHierarchy", "CIRelationships", base1, ref1,
                "CIRelationshipsHierarchy", "CIRELATIONSHIPS1", 1);
        sql.addJoin(attrJoin1);
        String[] base2 = {"CIRELATIONSHIPID2"};
        String[] ref2 = {"CIRELATIONSHIPID"};
        Join attrJoin2 = new Join("CIRelationshipsHierarchy", "CIRelationships", base2, ref2,
                "CIRelationshipsHierarchy", "CIRELATIONSHIPS2", 1);
        sql.addJoin(attrJoin2);
        sql.addSelectColumn(new Column("CIRelationshipsHierarchy", "*"));
        sql.addSelectColumn(new Column("CIRELATIONSHIPS1", "*"));
        sql.addSelectColumn(new Column("CIRELATIONSHIPS2", "*"));
        // Each hierarchy row joins a forward row (CIRELATIONSHIPS1) with its reverse row
        // (CIRELATIONSHIPS2). A pair is fetched when the child is the source of the forward row or
        // the target of the reverse row.
        Criteria cr = new Criteria(Column.getColumn("CIRELATIONSHIPS1", "CIID"), childCIID, 0);
        Criteria c = new Criteria(Column.getColumn("CIRelationships", "CIID"), parentCIID, 0);
        // These are the CIs the parent already points to (CIID2 where the parent is CIID). The
        // child's forward rows are filtered against them.
        Vector relatedCIVec = DBUtilities.getInstance().getResultVector("CIRelationships", c, "CIID2");
        cr = cr.and(new Criteria(Column.getColumn("CIRELATIONSHIPS1", "CIID2"), relatedCIVec.toArray(), 9));
        Criteria cr2 = new Criteria(Column.getColumn("CIRELATIONSHIPS2", "CIID2"), childCIID, 0);
        c = new Criteria(Column.getColumn("CIRelationships", "CIID2"), parentCIID, 0);
        // These are the CIs that point to the parent. The child's reverse rows are filtered
        // against them.
        relatedCIVec = DBUtilities.getInstance().getResultVector("CIRelationships", c, "CIID");
        cr2 = cr2.and(new Criteria(Column.getColumn("CIRELATIONSHIPS2", "CIID"), relatedCIVec.toArray(), 9));
        cr = cr.or(cr2);
        sql.setCriteria(cr);
        DataObject ciRelDO = DataAccessUtil.getInstance().get(sql);
        logger.log(Level.FINE, "ciRelDO before: {0}", ciRelDO);
        Vector resVec = getCITypeRelationships(parentCITypeID);
        Vector cirelVec = new Vector();
        // An empty result means the child has no matching relationships, and nothing is added or
        // updated.
        if (!ciRelDO.isEmpty()) {
            Iterator itr = ciRelDO.getRows("CIRELATIONSHIPS1");
            while (itr.hasNext()) {
                Row ciRelRow = (Row) itr.next();
                // resVec holds the relationship ids found for the parent CI type and its parent
                // types. Only rows whose relationship is in it are moved as they are.
                if (resVec.contains((Long) ciRelRow.get("RELATIONSHIPID"))) {
                    ciRelRow.set("CIID", parentCIID);
                    cirelVec.add((Long) ciRelRow.get("CIRELATIONSHIPID"));
                    ciRelDO.updateRow(ciRelRow);
                }
            }
            itr = ciRelDO.getRows("CIRELATIONSHIPS2");
            while (itr.hasNext()) {
                Row ciRelRow = (Row) itr.next();
                if (resVec.contains((Long) ciRelRow.get("RELATIONSHIPID"))) {
                    ciRelRow.set("CIID2", parentCIID);
                    cirelVec.add((Long) ciRelRow.get("CIRELATIONSHIPID"));
                    ciRelDO.updateRow(ciRelRow);
                }
            }
            logger.log(Level.FINE, "cirelVec: {0}", cirelVec);
            // Only forward rows are copied. Each copy also creates its own reverse row and
            // hierarchy link, so a reverse row left unmatched by the second loop gets no separate
            // copy.
            itr = ciRelDO.getRows("CIRELATIONSHIPS1");
            DataObject addDO = DataAccessUtil.getInstance().constructDataObject();
            boolean add = false;
            while (itr.hasNext()) {
                Row ciRelRow = (Row) itr.next();
                // Rows already re-pointed above are skipped here, or the parent would hold the
                // same relationship twice.
                if (cirelVec.contains((Long) ciRelRow.get("CIRELATIONSHIPID"))) {
                    continue;
                }
                Row newCIRelRow = new Row("CIRelationships");
                newCIRelRow.set("CIID", parentCIID);
                newCIRelRow.set("CIID2", ciRelRow.get("CIID2"));
                newCIRelRow.set("RELATIONSHIPTYPEID", ciRelRow.get("RELATIONSHIPTYPEID"));
                newCIRelRow.set("RELATIONSHIPTEXT", ciRelRow.get("RELATIONSHIPTEXT"));
                addDO.addRow(newCIRelRow);
                Long relId = (Long) ciRelRow.get("CIRELATIONSHIPID");
                Criteria ciRelCriteria = new Criteria(Column.getColumn("CIRelationshipsHierarchy", "CIRELATIONSHIPID"), relId, 0);
                Row ciRelHierRow = ciRelDO.getRow("CIRelationshipsHierarchy", ciRelCriteria);
                Long ciRelId2 = (Long) ciRelHierRow.get("CIRELATIONSHIPID2");
                Criteria ciRelCriteria2 = new Criteria(Column.getColumn("CIRELATIONSHIPS2", "CIRELATIONSHIPID"), ciRelId2, 0);
                ciRelDO.getRow("CIRELATIONSHIPS2", ciRelCriteria2);
                Row newCIRelRow2 = new Row("CIRelationships");
                newCIRelRow2.set("CIID2", parentCIID);
                newCIRelRow2.set("CIID", ciRelRow.get("CIID2"));
                newCIRelRow2.set("RELATIONSHIPTYPEID", ciRelRow.get("RELATIONSHIPTYPEID"));
                newCIRelRow2.set("RELATIONSHIPTEXT", ciRelRow.get("RELATIONSHIPTEXT"));
                addDO.addRow(newCIRelRow2);
                Row newCIRelHierarRow = new Row("CIRelationshipsHierarchy");
                // The hierarchy row points at the keys of the two new rows added with it. All
                // three rows go into one DataObject and are added by a single call.
                newCIRelHierarRow.set("CIRELATIONSHIPID", newCIRelRow.get("CIRELATIONSHIPID"));
                newCIRelHierarRow.set("CIRELATIONSHIPID2", newCIRelRow2.get("CIRELATIONSHIPID"));
                addDO.addRow(newCIRelHierarRow);
                add = true;
            }
            // When every matched row was re-pointed, addDO stays empty and no add is issued.
            if(add){
                logger.log(Level.FINE,"addDO after: {0}",addDO);
                ResourcesUtil.getInstance().getPersistenceRemote().add(addDO);
            }
            logger.log(Level.INFO, "ciRelDO after: {0}", ciRelDO);
            // Copied rows keep the child as their CI. Only the rows re-pointed in the first two
            // loops carry new values into this update.
            ResourcesUtil.getInstance().getPersistenceRemote().update(ciRelDO);
        }
    }
    
    private Vector getCITypeRelationships(Long ciTypeId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Relationship"));
        sq.addSelectColumn(new Column("Relationship", "RELATIONSHIPID"));
        sq.addSelectColumn(new Column("Relationship", "CITYPEID1"));
        sq.addSelectColumn(new Column("Relationship", "CITYPEID2"));
        sq.addSelectColumn(new Column("RelationshipType", "RELATIONSHIPTYPEID"));
        sq.addSelectColumn(new Column("RelationshipType", "RELATIONSHIP"));
        sq.addSortColumn(new SortColumn(Column.getColumn("RelationshipType", "RELATIONSHIP"), true));
        Join joinCIRelationship = new Join("Relationship", "RelationshipType", new String[]{"RELATIONSHIPTYPEID"}, new String[]{"RELATIONSHIPTYPEID"}, 1);
        sq.addJoin(joinCIRelationship);
        // Relationships defined on any parent type of ciTypeId apply as well. A relationship
        // matches when either of its ends is one of these types.
        Vector vect = CMDBUtil.getInstance().getParentCITypeIds(ciTypeId, null);
        Criteria cr = new Criteria(Column.getColumn("Relationship", "CITYPEID1"), vect.toArray(), 8);
        cr = cr.or(new Criteria(Column.getColumn("Relationship", "CITYPEID2"), vect.toArray(), 8));
        sq.setCriteria(cr);
        List list = new ArrayList(2);
        list.add(Column.getColumn("Relationship", "CITYPEID2"));
        list.add(Column.getColumn("RelationshipType", "RELATIONSHIP"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);
        String dbServer = ServiceDeskUtil.getInstance().getActiveDBServer();
        // SQL Server and PostgreSQL reject selected columns that are neither grouped nor
        // aggregated, so every select column is wrapped in MAX. Each (CITYPEID2, RELATIONSHIP)
        // group then yields one RELATIONSHIPID. Other servers run the query as built.
        if (dbServer.equals("mssql") || dbServer.equals("postgres")) { //NO I18N
            sq = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
            List colsList = sq.getSelectColumns();
            Iterator itr = colsList.iterator();
            while (itr.hasNext()) {
                Column c = (Column) itr.next();
                sq.removeSelectColumn(c);
                Column cc1 = ServiceDeskUtil.getInstance().addMaxAggregateFunction(c);
                sq.addSelectColumn(cc1);
            }
        }
        DataObject resDo = DataAccessUtil.getInstance().get(sq);
        Vector resVec = new Vector();
        if (!resDo.isEmpty()) {
            Iterator itr = resDo.getRows("Relationship");//NO I18N
            while (itr.hasNext()) {
                Row r = (Row) itr.next();
                resVec.add((Long) r.get("RELATIONSHIPID"));//NO I18N
            }
        }
        logger.log(Level.FINE, "resVec: {0}", resVec);
        return resVec;
    }
    
    private void updateWorkOrderTablesOnReconcile(Long parentCIID, Long childCIID) throws Exception{
        // In each table, rows that reference the child by CIID are moved to the parent. A table
        // with no such rows gets no update call.
        String[] wo_tables = {"WorkOrder","WorkOrderToCI","Arc_WorkOrderToCI","SWorkOrderToCI"};  //NO I18N
        String columnName = "CIID";  //NO I18N
        for (int i = 0; i < wo_tables.length; i++) {
            String tableName = wo_tables[i];
            SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
            sq.addSelectColumn(Column.getColumn(tableName, "*")); //No I18N
            Criteria criteria = new Criteria(Column.getColumn(tableName, columnName), childCIID, 0);
            sq.setCriteria(criteria);
            DataObject dObj = DataAccessUtil.getInstance().get(sq);
            if (dObj.containsTable(tableName)) {
                Iterator rows = dObj.getRows(tableName);
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set(columnName, parentCIID);
                    dObj.updateRow(row);
                }
                ResourcesUtil.getInstance().update(dObj);
            }
        }
    }
    
    private void updateSDPTables(Long parentID,Long childID) throws Exception{
        String sdp_tables[] = {"ProblemToAsset","ChangeToAsset"};
        // sdp_cols is read with the same index as sdp_tables, so both arrays must stay the same
        // length and order.
        String sdp_cols[] ={"ASSETID","ASSETID"}; //No i18N
        for(int i=0;i<sdp_tables.length;i++) {
            boolean isChanged = false;
            String tableName = sdp_tables[i];
            SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
            Criteria criteria = new Criteria(Column.getColumn(tableName, sdp_cols[i]),childID,0);
            sq.setCriteria(criteria);
            sq.addSelectColumn(Column.getColumn(tableName,"*"));
            DataObject dObj = DataAccessUtil.getInstance().get(sq);
            // When no row references the child, the table is left without an update call.
            if(dObj.containsTable(tableName)){
                isChanged = true;
                Iterator rows = dObj.getRows(tableName);
                while(rows.hasNext()){
                    Row row = (Row)rows.next();
                    row.set(sdp_cols[i],parentID);
                    dObj.updateRow(row);
                }
            }
            if (isChanged) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
            }
        }
    }

}
