/*
 * Extends the parent's work order personality query with a left join from WorkOrder to
 * WorkOrderAccountMapping on WORKORDERID, selecting all of the mapping's columns, so each work
 * order row carries its account mapping.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

public class MSPConversationUtil extends ConversationUtil{
    private static MSPConversationUtil mspConversationUtil = null;
    private static Logger logger = Logger.getLogger(MSPConversationUtil.class.getName());
    /**
     * Lazily creates one shared instance under synchronization.
     */
    public static synchronized MSPConversationUtil getInstance() throws Exception{
        if(mspConversationUtil == null){
            mspConversationUtil = new MSPConversationUtil();
        }
        return mspConversationUtil;
    }
    
    /**
     * escapeList names tables to leave out; a null list adds the join. The left join keeps work
     * orders that have no account mapping.
     */
    @Override
    protected SelectQuery getWorkOrderPersonalitySQL(ArrayList escapeList) throws Exception{
        SelectQuery sql = super.getWorkOrderPersonalitySQL(escapeList);
        String[] joinColumnName = {"WORKORDERID"};
        if (escapeList == null || !escapeList.contains("WorkOrderAccountMapping"))
         {
            Join jWOAccMap = new Join("WorkOrder","WorkOrderAccountMapping",joinColumnName,joinColumnName,Join.LEFT_JOIN);
            sql.addJoin(jWOAccMap);
            sql.addSelectColumn(Column.getColumn("WorkOrderAccountMapping","*"));
          }
        return sql;
        
    }

}
