/*
 * Extends the inherited conversation query so that work order rows also carry product and account
 * columns. getWorkOrderPersonalitySQL takes the superclass query and left-joins WorkOrder_Product
 * unless the escape list names it. When WorkOrderAccountMapping is already among the query's
 * tables, it also chains left joins to AccountDefinition and PortalAccounts.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.calvodex.servicedesk.utils.MSPConversationUtil;

import java.util.ArrayList;
import java.util.List;

public class SCPConversationUtil extends MSPConversationUtil{

     private static SCPConversationUtil scpConversationUtil = null;

    /**
     * Synchronized lazy creation: the first call builds the instance and every later call returns
     * it. The declared return type is MSPConversationUtil.
     */
    public static synchronized MSPConversationUtil getInstance() throws Exception {
        if (scpConversationUtil == null) {
            scpConversationUtil = new SCPConversationUtil();
        }

        return scpConversationUtil;
    }

    protected SelectQuery getWorkOrderPersonalitySQL(ArrayList escapeList) throws Exception {
        SelectQuery sql =  super.getWorkOrderPersonalitySQL(escapeList);

        String[] joinColumnName = {"WORKORDERID"};
        if ((escapeList == null) || (!escapeList.contains("WorkOrder_Product"))) {
            Join jWOAccMap = new Join("WorkOrder", "WorkOrder_Product", joinColumnName,
                    joinColumnName, Join.LEFT_JOIN);
            sql.addJoin(jWOAccMap);
            sql.addSelectColumn(Column.getColumn("WorkOrder_Product", "*"));
        }

        List tableList = sql.getTableList();

        // Runs after the product join. The account joins start from WorkOrderAccountMapping, so
        // they are added only when that table is already in the query, and a null table list skips
        // them.
        if(tableList !=null && tableList.contains(Table.getTable("WorkOrderAccountMapping"))){
            sql.addJoin(new Join("WorkOrderAccountMapping","AccountDefinition",new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},Join.LEFT_JOIN));
            sql.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID"));
            sql.addSelectColumn(Column.getColumn("AccountDefinition","TIMEZONEID"));
            sql.addSelectColumn(Column.getColumn("AccountDefinition","INDUSTRYID"));

            sql.addJoin(new Join("AccountDefinition","PortalAccounts",new String[]{"ORG_ID"},new String[]{"ACCOUNTID"},Join.LEFT_JOIN));
        }
        
        return sql;
    }
}
