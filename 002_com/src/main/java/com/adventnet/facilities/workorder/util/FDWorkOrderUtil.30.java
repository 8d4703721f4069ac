package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {
    private FDResourcesUtil rUtil = null;
    private static Logger logger =  Logger.getLogger(FDWorkOrderUtil.class.getName());
	
	
	public boolean checkUserAccessPersmission(Long woID,DataObject personalityDO,String mode)throws Exception{
        logger.log(Level.FINE,"in checkUserAccessRestrictions for woID "+woID);
        Long u_id = FDHdServiceDeskUtil.getInstance().getUserId();
        if(personalityDO.containsTable("WorkOrder") && personalityDO.containsTable("WorkOrderStates")){
            Row woRow =null;
            if("Requester".equals(FDHdServiceDeskUtil.getInstance().getUserType())){
                woRow = personalityDO.getFirstRow("WorkOrder");
                Long user_id = u_id;
                Long user_id_in_db = (Long) woRow.get("REQUESTERID");
                if(!user_id.equals(user_id_in_db)){
                    Criteria userIsManager  = new Criteria(Column.getColumn("UserManager","USERID"),user_id,QueryConstants.EQUAL);
                    DataObject chkManager = DataAccessUtil.getInstance().get("UserManager",userIsManager);
                    if(chkManager.containsTable("UserManager")){
                        Integer mRole = (Integer) chkManager.getValue("UserManager","MANAGERROLE",(Criteria) null);
                        logger.log(Level.FINE,"USERMANAGER role is "+mRole);
                        if(FDUserAdminUtil.MANAGERROLE_DEPT_REQUEST.equals(mRole)){
                            Long userDeptID = FDHdServiceDeskUtil.getInstance().getUserDeptID(user_id);
                            Long woDeptID = (Long) woRow.get("DEPTID");
                            logger.log(Level.FINE,"In checkUserAccessPersmission and userDeptID is {0} ",userDeptID);
                            logger.log(Level.FINE,"In checkUserAccessPersmission and woDeptID is {0} ",woDeptID);
                            if(userDeptID == null && woDeptID == null){
                                return true;
                            }
                            else if((userDeptID == null && woDeptID != null) || (userDeptID != null && woDeptID == null)){
                                return false;
                            }
                            else if(!userDeptID.equals(woDeptID)){
                                logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the request does not belong to his Deprtment "+userDeptID+", it belongs to Deprtment "+woDeptID+".  Entry rejected.");
                                return false;
                            }
                            else{
                               return true;
                            }
                        }
                        else if(FDUserAdminUtil.MANAGERROLE_SITE_REQUEST.equals(mRole)){
                            Long userSiteID = FDHdServiceDeskUtil.getInstance().getRequesterSite(user_id);
                            Long woSiteID = (Long)woRow.get("SITEID");
                            if(userSiteID.equals(new Long(-1)) && woSiteID == null){
                                return true;  
                            }
                            else if(!userSiteID.equals(woSiteID)){
                                logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the request does not belong to his site "+userSiteID+", it belongs to site "+woSiteID+".  Entry rejected.");
                                return false;
                            }
                            else{
                                return true;
                            }

                        }
                        else{
                           logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the MANAGERROLE "+mRole+" is not valid.  Entry rejected.");
                           return false;
                        }

                    }else{
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the user has not raised the request and does not have any Managerial roles.  Entry rejected.");
                        return false;
                    }
                 }
                 else{
                   return true;
                 }   
            }else{
                if(mode != null && (mode.equals("viewWOResolution") || mode.equals("viewWOHistory") || mode.equals("viewWOApproval"))){
                    return true;
                }
                Row wosRow  =  personalityDO.getFirstRow("WorkOrderStates");
                Long ownerID = (Long) wosRow.get("OWNERID");
                if(u_id.equals(ownerID)){
                    return true;
                }
                else{
                Criteria roleCriteria = HdSelectQueryUtil.getInstance().getRestrictionRoleCriteria("WorkOrder", "WorkOrderStates", "WorkOrder_Queue");
                logger.log(Level.FINE,"roleCriteria is "+roleCriteria);
                try{
                    woRow = personalityDO.getRow("WorkOrder",roleCriteria);
                }catch(Exception invalidTableExp){
                    // The loaded data object lacks tables used by the role criteria; query the work order again with them
                    Criteria woidCrit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID, QueryConstants.EQUAL);
                    DataObject newWODO  = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", woidCrit.and(roleCriteria));
                    woRow = newWODO.getRow("WorkOrder");
                    
                }
                if(woRow == null){
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Technician with id : "+u_id+" tried to view request "+woID+", but the request is not in the scope of his/her roles.  Entry rejected.");
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
    public Hashtable getPriorityMatrix() throws Exception
    {
        Hashtable priorityMatrix = new Hashtable();
        try
        {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("PriorityMatrix"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","IMPACTID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","URGENCYID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","PRIORITYID"));

            Criteria criteria = null;
            Criteria priorityCriteria = null;
            Criteria impactCriteria = null;
            Criteria urgencyCriteria = null;

            ArrayList temp = getDeletedIdsFromCache("PriorityDefinition","PRIORITYID");
            if(!temp.isEmpty()){
                priorityCriteria = new Criteria(Column.getColumn("PriorityMatrix","PRIORITYID"),temp.toArray(),QueryConstants.NOT_IN);
                criteria = priorityCriteria;
            }
            temp = getDeletedIdsFromCache("ImpactDefinition","IMPACTID");
		if(!temp.isEmpty()){
                impactCriteria = new Criteria(Column.getColumn("PriorityMatrix","IMPACTID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = impactCriteria;
                }else{
                    criteria = criteria.and(impactCriteria);
                }
            }
             temp = getDeletedIdsFromCache("UrgencyDefinition","URGENCYID");
            if(!temp.isEmpty()){
                urgencyCriteria = new Criteria(Column.getColumn("PriorityMatrix","URGENCYID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = urgencyCriteria;
                }else{
                    criteria = criteria.and(urgencyCriteria);
                }
            }
            if(criteria != null){
                sql.setCriteria(criteria);
            }
            DataObject pmDO = (DataObject)FDCacheUtil.getFromCache("PRIORITYMATRIX");
            if(pmDO == null)
            {
                ArrayList dependentTables = new ArrayList();
                dependentTables.add("PriorityMatrix");
                dependentTables.add("PriorityDefinition");
                dependentTables.add("ImpactDefinition");
                dependentTables.add("UrgencyDefinition");
                pmDO = DataAccessUtil.getInstance().get(sql);
                if(pmDO!=null)
                {
		    FDCacheUtil.addToCache("PRIORITYMATRIX",pmDO,dependentTables);
                }
            }
            Iterator rows = pmDO.getRows("PriorityMatrix");
            Row row = null;

            String impactId = null;
            String urgencyId = null;
            String priorityId = null;
		
            // Key is "impactId##urgencyId", value is the priority id
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                impactId = ((Long) row.get("IMPACTID")).toString();
                urgencyId = ((Long) row.get("URGENCYID")).toString();
                priorityId = ((Long) row.get("PRIORITYID")).toString();

                priorityMatrix.put(impactId+"##"+urgencyId,priorityId);
            }

        }catch (Exception e)
        {
            logger.log(Level.SEVERE, "Exception Occured while retriving Priority From matrix",e);
        }
        return priorityMatrix;
    }

    public ArrayList getDeletedIdsFromCache(String tableName,String columnId)throws Exception{
        String cacheName = null;
        ArrayList list = null;
        ArrayList dependentTables = new ArrayList();
        dependentTables.add(tableName);
	if(tableName.equals("ImpactDefinition") || tableName.equals("ImpactDefinition")){
            cacheName = "DELETED_IMPACT_ID";
	}else if(tableName.equals("UrgencyDefinition") || tableName.equals("UrgencyDefinition")){
        	cacheName = "DELETED_URGENCY_ID";
        }else if(tableName.equals("PriorityDefinition") || tableName.equals("PriorityDefinition")){
                cacheName = "DELETED_PRIORITY_ID";
        }
        if(cacheName != null){
            list = (ArrayList)FDCacheUtil.getFromCache(cacheName,dependentTables,false);
            if(list != null){
                return list;
            }else{
                list = getDeletedIds(tableName,columnId);
                if(list != null)
                    FDCacheUtil.addToCache(cacheName, list,dependentTables);
                return list;
            }
        }else{
             return getDeletedIds(tableName,columnId);
        }

    }

    public ArrayList getDeletedIds(String tableName,String columnId)throws Exception{
        ArrayList list  = new ArrayList();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
        sql.addSelectColumn(Column.getColumn(tableName,columnId));
        Criteria isDeletedCriteria = new Criteria(Column.getColumn(tableName,"ISDELETED"),Boolean.TRUE,QueryConstants.EQUAL);
        sql.setCriteria(isDeletedCriteria);
        DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
        if (!dataObject.isEmpty() && dataObject.containsTable(tableName)){
            Iterator rows = dataObject.getRows(tableName);
            Row row = null;
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                list.add(row.get(columnId));
            }
        }
        return list;
    }
    
    public Hashtable templateDefinition()throws Exception{
        return templateDefinition(null);
    }

    public Hashtable templateDefinition(Long tmplId)throws Exception{
        return templateDefinition(tmplId,false);
    }

    public Hashtable templateDefinition(Long tmplId,boolean selectAll)throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_LIST_"+selectAll,tableNames,false);
        if(hash == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATENAME"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATEID"));
            if(!selectAll){
                sql.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
            }

            DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
            Iterator iter  = dataObject.getRows("RequestTemplate_List");
            hash = new java.util.Hashtable();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                hash.put(row.get("TEMPLATEID"),row.get("TEMPLATENAME"));
            }
            hash.remove(FDWOTemplateUtil.getInstance().getDefaultTemplateID());
                FDHdServiceDeskUtil.getInstance().getSortedHash(hash);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_LIST_"+selectAll, hash, tableNames);
        }
        if(tmplId!=null && hash.get(tmplId) == null){
            hash = getDeletedDefinition(hash,"RequestTemplate_List","TEMPLATEID","TEMPLATENAME",tmplId);
        }
        logger.log(Level.FINE," return from templatedefinition : "+hash);
        return hash;
    }
    
    public Hashtable templateDefinitionStr()throws Exception{
        return templateDefinitionStr(null);
    }

    public Hashtable templateDefinitionStr(Long tmplId)throws Exception{
        return templateDefinitionStr(tmplId,false);
    }

    public Hashtable templateDefinitionStr(Long tmplId,boolean selectAll)throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_LIST_REQ_"+selectAll,tableNames,false);
        if(hash == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATENAME"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATEID"));
            if(!selectAll){
                sql.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
            }
            Criteria showToRequesterCriteria = new Criteria(Column.getColumn("RequestTemplate_List","SHOWTOREQUESTER"),"true",QueryConstants.EQUAL);
            if(sql.getCriteria() == null){
                sql.setCriteria(showToRequesterCriteria);
            }else{
                sql.setCriteria(sql.getCriteria().and(showToRequesterCriteria));
            }

            DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
            Iterator iter  = dataObject.getRows("RequestTemplate_List");
            hash = new java.util.Hashtable();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                hash.put(row.get("TEMPLATEID"),row.get("TEMPLATENAME"));
            }
            Long defaultTempId = FDWOTemplateUtil.getInstance().getDefaultTemplateID();
            if(defaultTempId != null){
                hash.remove(defaultTempId);
            }
                FDHdServiceDeskUtil.getInstance().getSortedHash(hash);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_LIST_REQ_"+selectAll, hash, tableNames);
        }
        if(tmplId!=null && hash.get(tmplId) == null){
            hash = getDeletedDefinition(hash,"RequestTemplate_List","TEMPLATEID","TEMPLATENAME",tmplId);
        }
        logger.log(Level.FINE," templatedefinition : "+hash);
        return hash;
    }

}
