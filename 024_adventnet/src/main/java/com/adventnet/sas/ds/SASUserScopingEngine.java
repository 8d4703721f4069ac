/*
 * Adds row-range conditions to queries so that a user sees only rows whose generated BIGINT
 * primary-key value falls inside that user's id block, or inside the block of user 1, which every
 * user can see. The criteria paths run only when SASDataSource.SAS_SERVICE_STARTED is set and
 * SASThreadLocal marks the thread as scoped, and the user id also comes from SASThreadLocal.
 * getLimits turns a user id into an inclusive range of SQ_BLOCK_SIZE ids, addCriteriaForTable
 * picks the key column and builds the condition, and appendGlobalScope widens it. scopeQuery
 * instead fills placeholders in raw SQL text.
 */
package com.adventnet.sas.ds;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASUserScopingEngine {

    private static List segmentedTables = null;
    private static List nonSegmentableModules = null;
    private static Logger logger = Logger.getLogger("com.adventnet.sas.ds.SASUserScopingEngine");
    private static Map limits = new HashMap();

    private SASUserScopingEngine() {}

    /**
     * Scopes by the first non-derived table in the query's table list that has a usable key
     * column; once one condition is added, later tables are left alone. SB_Applications is skipped
     * unless the thread requires scoping.
     */
    public static void scopeSelectQuery(SelectQuery sq) throws Exception {
        logger.finer("SASDataSource.SAS_SERVICE_STARTED "+SASDataSource.SAS_SERVICE_STARTED);
        logger.finer("ThreadLocal "+SASThreadLocal.getThreadLocal());
        if ( !SASDataSource.SAS_SERVICE_STARTED ) {
            return;
        }

        if(!SASThreadLocal.isScoped()) {
            return;
        }

        Long userId = SASThreadLocal.getUserId();
        logger.log(Level.FINER,"Userid for scoping {0} ",new Object[]{userId});
        logger.log(Level.FINER,"SelectQuery that has come for scoping {0} ",new Object[]{sq});

        Long[] l = getLimits(userId);
        Long startId = l[0];
        Long endId = l[1];
        List tables = sq.getTableList();
        
        Criteria c1 = sq.getCriteria();

        boolean requiresScoping = SASThreadLocal.requiresScoping();
        logger.log(Level.FINER," REQUIRES_SCOPING "+requiresScoping);
        Iterator it = tables.iterator();
        boolean done = false;
        while ( it.hasNext() && !done) {
           Table table = (Table)it.next();
           // Derived tables are skipped, since addCriteriaForTable looks the table name up in the
           // metadata.
           if(table instanceof DerivedTable) {
               continue;
           }
           String tableName = table.getTableName();
           String tableAlias = table.getTableAlias();
           if (!isSegmentable(tableName) && !requiresScoping ) {
               continue;
           }
           Criteria newCriteria = addCriteriaForTable(tableName,tableAlias,c1,startId,endId);//NO I18N
           if ( newCriteria != null ) {
               //If the newCriteria is not null it implies that we got a column on
               //which the scoping can be done. So set the newCriteria in the
                //selectquery and break
               sq.setCriteria(newCriteria);
               done = true;
           }
        }
        logger.log(Level.FINER,"Final scoped SQ ----> " + sq);
    }

    /**
     * Applies the same check as scopeSelectQuery to a single table, using the table name as its
     * alias. If scoping is off or no key column qualifies, the given criteria come back unchanged,
     * possibly null.
     */
    public static Criteria scopeCriteria( String tableName,Criteria c1 ) throws Exception {
        boolean shouldProcede = shouldScope();
        if ( !shouldProcede ) {
            return c1;
        }

        if ( !SASThreadLocal.isScoped() ) {
            return c1;
        }
        Long userId = SASThreadLocal.getUserId();
        logger.log(Level.FINER,"Userid for scoping {0} {1} {2}",new Object[]{userId,tableName,c1});
        logger.log(Level.FINER,"Criteria that has come for scoping {0} ",new Object[]{c1});       

        Long[] l = getLimits(userId);
        Long startId = l[0];
        Long endId = l[1];

        boolean requiresScoping = SASThreadLocal.requiresScoping();
        logger.log(Level.FINER," REQUIRES_SCOPING "+requiresScoping);
        Criteria c2 = null; 
       
       
        if ( isSegmentable(tableName)  || requiresScoping ) {
            c2 = addCriteriaForTable(tableName,tableName,c1,startId,endId);
            if(c2!=null){
                c1=c2;
            }  
            logger.log(Level.FINER," Final criteria {0} ",c2);            
        }        
        logger.log(Level.FINER," Final criteria {0} ",c1);
        return c1;
    }


    /**
     * Walks the primary-key columns in order and uses the first BIGINT column that has unique
     * value generation or a root column. The result is c1 AND (user range OR global range), or
     * just that range when c1 is null. Returns null when no column qualifies, which tells callers
     * to try another table or keep their criteria.
     */
    private static Criteria addCriteriaForTable(String tableName, String tableAlias,Criteria c1, Long startId, Long endId) throws Exception {
        Criteria c2;
        Criteria c3;
        logger.log(Level.FINER,"Initial criteria {0} ",c1);
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        PrimaryKeyDefinition pkd = td.getPrimaryKey();
        List columnList = pkd.getColumnList();
        Iterator cit = columnList.iterator();
        while ( cit.hasNext() ) {
            String columnName = (String)cit.next();
            ColumnDefinition columnDefinition = td.getColumnDefinitionByName(columnName);
            if ( !columnDefinition.getDataType().equals("BIGINT") ) {//NO I18N
                continue;
            }
            Object unk_val = columnDefinition.getUniqueValueGeneration();
            if (unk_val==null && columnDefinition.getRootColumn()==null) {
                continue;
            }
            // restrict the column to the user's id range [startId, endId]
            c2 = new Criteria(new Column(tableAlias,columnName),startId,QueryConstants.GREATER_EQUAL);

            c3 = new Criteria(new Column(tableAlias,columnName),endId,QueryConstants.LESS_EQUAL);
            Criteria userCriteria = c2.and(c3);

            Criteria c4 = appendGlobalScope(tableName,tableAlias,columnName,userCriteria);
            logger.log(Level.FINER,"After appending global scope criteria {0} ",c4);
            if (c1!=null) {
                c1 = c1.and(c4);
            }
            else {
                c1 = c4;
            }
            logger.log(Level.FINER,"Initial criteria {0} ",c1);
            logger.log(Level.FINER,"Initial criteria {0} ",c1.hashCode());
            return c1;
        }
        //if this table fails we need to loop for other tables
        return null;
    }

    private static Criteria appendGlobalScope( String tableName,String tableAlias,String columnName , Criteria c ) throws Exception
    {
        // A null id makes getLimits use user 1, so rows in the first block, 0 to SQ_BLOCK_SIZE -
        // 1, pass for every user.
        Long[] id = getLimits(null);
        Long startId = id[0];
        Long endId = id[1];
        Criteria c2 = new Criteria(new Column(tableAlias,columnName),startId,QueryConstants.GREATER_EQUAL);
        Criteria c3 = new Criteria(new Column(tableAlias,columnName),endId,QueryConstants.LESS_EQUAL);
        // This is an OR rather than an AND: a row passes when it is in either the user's block or
        // the first block.
        c = c.or(c2.and(c3));
        return c;
     }

    /**
     * Unlike scopeSelectQuery, this check looks only at the service flag; the scoped-thread check
     * is left to the caller.
     */
    private static boolean shouldScope() throws Exception {
        logger.finer("SASDataSource.SAS_SERVICE_STARTED "+SASDataSource.SAS_SERVICE_STARTED);
        logger.finer("ThreadLocal "+SASThreadLocal.getThreadLocal());
        if ( !SASDataSource.SAS_SERVICE_STARTED ) {
            return false;
        }
        return true;
    }

    private static boolean isSegmentable(String tableName) throws Exception {
        //SB_Applications is never segmented, every other table is.
        if ( tableName!=null && tableName.equals("SB_Applications") ) {//NO I18N
            return false;
        }  
        return true;  
    }

      private static List getAllNonSegmentableModules()  throws Exception{
        //Some modules need not be segmented ..
        nonSegmentableModules = Arrays.asList(new String[]{
                    ""         
                });
        return nonSegmentableModules;
    }

    private static List getFullySegmentedModules() {
        segmentedTables = Arrays.asList(new String[]{
                    "Security"
                });        
        return segmentedTables;
    }

    /**
     * Block n covers ids (n-1)*B through n*B-1 inclusive, where B is DSParams.SQ_BLOCK_SIZE. For
     * example, with B = 1000, user 3 gets 2000 to 2999, and a null id counts as user 1, giving 0
     * to 999.
     */
    private static Long[] getLimits(Long userId) throws Exception {
        if ( userId == null ) {
            userId = new Long(1);
        }
        Long startId = new Long((userId.longValue() - 1) * DSParams.SQ_BLOCK_SIZE);
	Long endId = new Long((userId.longValue() * DSParams.SQ_BLOCK_SIZE) - 1);
        Long[] l = {startId,endId};
        return l;
    }

    /**
     * Replaces every occurrence of the placeholders sas_start_id and sas_end_id in the SQL text
     * with the current user's bounds. It does not check the service flag or whether the thread is
     * scoped, and a null user id gets user 1's block.
     */
    public static String scopeQuery( String sql ) throws Exception {
        Long userId = SASThreadLocal.getUserId();
        Long[] l = getLimits(userId);
        Long startId = l[0];
        Long endId = l[1];
        // replaceAll takes a regex, but these placeholder names contain no special characters, so
        // they match literally.
        sql = sql.replaceAll("sas_start_id",startId+"");
        sql = sql.replaceAll("sas_end_id",endId+"");
        return sql;
    }
}
