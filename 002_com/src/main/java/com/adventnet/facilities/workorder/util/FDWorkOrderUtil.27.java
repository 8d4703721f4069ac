package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil 
{
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
    
    /**
     * Stored WHENTOEXEC value that createRuleSelectQuery always adds to the requested operation.
     */
    public static String woCreatedAndEdited = "3";
	
	/** Method does the updation of action values in the business rules on the workorder field values
	 * 
	 * @param ruleWOS Row containing rule(s) information
	 * @param wosRow WOStates row
	 * @param woRow  request row
	 * @param overrideWOValues overrides the workorder values
	 **/
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void updateActionValues(DataObject woDO,Row ruleWOS,Row wosRow,Row woRow,Boolean overrideWOValues) 
	{
		try 
		{
			Long statusID=(Long)ruleWOS.get("STATUSID");
			Long categoryID=(Long)ruleWOS.get("CATEGORYID");
			Long subcategoryID=(Long)ruleWOS.get("SUBCATEGORYID");
			Long itemcategoryID=(Long)ruleWOS.get("ITEMID");
			Long priorityID=(Long)ruleWOS.get("PRIORITYID");
			Long urgencyID=(Long)ruleWOS.get("URGENCYID");
			Long impactID=(Long)ruleWOS.get("IMPACTID");
			Long requestTypeID=(Long)ruleWOS.get("REQUESTTYPEID");
			Long levelID=(Long)ruleWOS.get("LEVELID");
			Long queueID=(Long)ruleWOS.get("QUEUEID");
			Long techID=(Long)ruleWOS.get("TECHNICIANID");
            Long craftID =(Long)ruleWOS.get("CRAFTPERSONID");
            Long wtID =(Long)ruleWOS.get("WTID");
            logger.log(Level.INFO, "craftID  : {0}  wtID  : {1} ",new Object[]{craftID,wtID});
                        
            Criteria cpc=null;
            Row cpRow= woDO.getRow("CP_WorkOrderStates",cpc);
            Criteria wtc = null;
            Row wtRow = woDO.getRow("WorkOrder_WorkTrade",wtc);

            
			// Only fields named in the request template's field set are touched; a field left off
			// the template is never changed by a rule.
			Long reqTemplateID=(Long)woRow.get("TEMPLATEID");
			String ReqTemplateName=FDWOTemplateUtil.getInstance().getTemplateName(reqTemplateID);
			Set templateFieldSet=FDWOTemplateUtil.getInstance().getTemplateFieldSet(ReqTemplateName);
			logger.log(Level.INFO, "templateFieldSet : "+templateFieldSet);
			// With override set, every non-null rule value whose field is on the request's
			// template replaces the current value. Otherwise it is only written where the current
			// value is null.
			if(overrideWOValues) 
			{
				logger.log(Level.FINE, "Override workorder values is SET. Overriding with business rule values");
				if(templateFieldSet.contains("status")&&statusID!=null) 
				{
					wosRow.set("STATUSID",statusID);
				}
				if(templateFieldSet.contains("category")&&categoryID!=null) 
				{
					wosRow.set("CATEGORYID", categoryID);
				}
				if(templateFieldSet.contains("subcategory")&&subcategoryID!=null) 
				{
					// Category may have just been replaced above, so the subcategory is checked
					// against the row's current category, not the rule's; moving the category step
					// below this would check it against the old one.
					categoryID=(Long)wosRow.get("CATEGORYID");
					if(categoryID!=null&&checkParent(categoryID,subcategoryID)) 
					{
						wosRow.set("SUBCATEGORYID", subcategoryID);
					}
				}
				if(templateFieldSet.contains("item")&&itemcategoryID!=null) 
				{
					// Item is checked against the category and subcategory as they now stand on
					// the row, after the two steps above; if either is still null, the item is not
					// set.
					categoryID=(Long)wosRow.get("CATEGORYID");
					subcategoryID=(Long)wosRow.get("SUBCATEGORYID");
					if(categoryID!=null&&subcategoryID!=null&&checkParent(categoryID,subcategoryID,itemcategoryID)) 
					{
						wosRow.set("ITEMID",itemcategoryID);
					}
				}
				if(templateFieldSet.contains("priority")&&priorityID!=null) 
				{
					wosRow.set("PRIORITYID", priorityID);
				}
				if(templateFieldSet.contains("level")&&levelID!=null) 
				{
					wosRow.set("LEVELID", levelID);
				}
				if(templateFieldSet.contains("urgency")&&urgencyID!=null) 
				{
					wosRow.set("URGENCYID", urgencyID);
				}
				if(templateFieldSet.contains("impact")&&impactID!=null) 
				{
					wosRow.set("IMPACTID",impactID);
				}
				// The template may list this field under either spelling, so both are accepted.
				if((templateFieldSet.contains("requestType")||templateFieldSet.contains("requesttype"))&&requestTypeID!=null) 
				{
					wosRow.set("REQUESTTYPEID",requestTypeID);
				}
				//queue and technician.......
				Long oldTechId=(Long)wosRow.get("OWNERID");
				// In override mode the rule's queue and technician replace the current ones. A new
				// queue is kept only if checkQueueTech accepts it with the technician who will own
				// the request: the rule's technician if it has one, otherwise the existing owner.
				boolean setQueue =false;
				boolean setTech=false;
				if(oldTechId!=null) // Existing tech
				{
					if(queueID!=null&&techID!=null)// New SIngle from BR
					{
						setQueue=checkQueueTech(queueID,techID);
						setTech=true;
					}
					else if(queueID!=null&&techID==null)// New queue Same tech
					{
						setQueue=checkQueueTech(queueID,oldTechId);
					}
					else if(queueID==null&&techID!=null)//new tech same queue
					{
						setTech=true;
					}
				}
				else//No existing tech
				{
					if(queueID!=null&&techID==null)// SIngle Queue 
					{
						setQueue=true;
					}
					else if(queueID==null&&techID!=null)//Single tech
					{
						setTech=true;
					}
					else if(queueID!=null&&techID!=null)//both are new in BR
					{
						setQueue=checkQueueTech(queueID,techID);
						setTech=true;
					}
				}	
				if(templateFieldSet.contains("group")&&setQueue)
				{
					Criteria woQCrit=new Criteria(new Column("WorkOrder_Queue","WORKORDERID"),wosRow.get("WORKORDERID"),0);
					Row woQRow = woDO.getRow("WorkOrder_Queue",woQCrit);
					// Override mode updates the request's existing queue row if there is one;
					// fill-only mode below always adds a new row.
					if(woQRow!=null)
					{
						woQRow.set("QUEUEID",queueID);
						woDO.updateRow(woQRow);
					}
					else
					{
						Row tempwoqRow = new Row("WorkOrder_Queue");
						tempwoqRow.set("WORKORDERID",wosRow.get("WORKORDERID"));
						tempwoqRow.set("QUEUEID",queueID);
						tempwoqRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
						tempwoqRow.set("ISESCALATED",new Boolean(false));
						woDO.addRow(tempwoqRow);
					}
				}
				// OWNERID changes only when the template has a technician field; otherwise the
				// queue may change while the owner stays.
				if(templateFieldSet.contains("technician")&&setTech)
				{
					wosRow.set("OWNERID",techID);
				}
                if(templateFieldSet.contains("craftperson") && craftID != null)
                {
                    cpRow.set("CRAFTPERSONID",craftID);
                     woDO.updateRow(cpRow);
                }
                if(templateFieldSet.contains("wt") && wtID != null)
                {
					wtRow.set("WTID",wtID);
                    woDO.updateRow(wtRow);
                 }				
			}
			else 
			{
				logger.log(Level.INFO, "Override workorder values is NOT SET. Not overriding with business rule values");
				if(templateFieldSet.contains("status")&&statusID!=null&&wosRow.get("STATUSID")==null) 
				{
					wosRow.set("STATUSID",statusID);
				}
				if(templateFieldSet.contains("category")&&categoryID!=null&&wosRow.get("CATEGORYID")==null) 
				{
					wosRow.set("CATEGORYID", categoryID);
				}
				if(templateFieldSet.contains("subcategory")&&subcategoryID!=null&&wosRow.get("SUBCATEGORYID")==null) 
				{
					categoryID=(Long)wosRow.get("CATEGORYID");
					if(categoryID!=null&&checkParent(categoryID,subcategoryID)) 
					{
						wosRow.set("SUBCATEGORYID", subcategoryID);
					}
				}
				if(templateFieldSet.contains("item")&&itemcategoryID!=null&&wosRow.get("ITEMID")==null) 
				{
					categoryID=(Long)wosRow.get("CATEGORYID");
					subcategoryID=(Long)wosRow.get("SUBCATEGORYID");
					if(categoryID!=null&&subcategoryID!=null&&checkParent(categoryID,subcategoryID,itemcategoryID)) 
					{
						wosRow.set("ITEMID",itemcategoryID);
					}
				}
				if(templateFieldSet.contains("priority")&&priorityID!=null&&wosRow.get("PRIORITYID")==null) 
				{
					wosRow.set("PRIORITYID", priorityID);
				}
				if(templateFieldSet.contains("level")&&levelID!=null&&wosRow.get("LEVELID")==null) 
				{
					wosRow.set("LEVELID", levelID);
				}
				if(templateFieldSet.contains("urgency")&&urgencyID!=null&&wosRow.get("URGENCYID")==null) 
				{
					wosRow.set("URGENCYID", urgencyID);
				}
				if(templateFieldSet.contains("impact")&&impactID!=null&&wosRow.get("IMPACTID")==null) 
				{
					wosRow.set("IMPACTID",impactID);
				}
				if((templateFieldSet.contains("requestType")||templateFieldSet.contains("requesttype"))&&requestTypeID!=null&&wosRow.get("REQUESTTYPEID")==null) 
				{
					wosRow.set("REQUESTTYPEID",requestTypeID);
				}
                if(templateFieldSet.contains("craftperson") && craftID != null && cpRow.get("CRAFTPERSONID")==null)
                {
                    cpRow.set("CRAFTPERSONID",craftID);
                    woDO.updateRow(cpRow);
                }
                if(templateFieldSet.contains("wt") && wtID != null && wtRow.get("WTID")==null)
                {
					wtRow.set("WTID",wtID);
                    woDO.updateRow(wtRow);
                 }				
				
				
				//queue and technician.......
				boolean setQueue =false;
				boolean setTech=false;
				Long oldTechId = (Long)wosRow.get("OWNERID");
				Long oldQueueId = null;
				// A failed queue lookup is logged and treated as no existing queue.
				try
				{
					if(woDO.containsTable("WorkOrder_Queue"))
					{
						oldQueueId = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
					}
				}catch(Exception e)
				{
					logger.log( Level.SEVERE," Exception while trying to get workorder_queue from the given workorder");
				}
				// In fill-only mode, a request that already has both a queue and an owner keeps
				// both, whatever the rule says.
				if(oldQueueId!=null&&oldTechId!=null)
				{
					setTech=false;
					setQueue=false;
				}
				else if(oldQueueId!=null&&oldTechId==null)// single queue same group.
				{
					
					setTech=checkQueueTech(oldQueueId,techID);
				}
				else if (oldQueueId==null&&oldTechId!=null)
				{
					setQueue=checkQueueTech(queueID,oldTechId);
				}
				//both are null
				else if(queueID!=null&&techID==null)
				{
					
					setQueue=true;
				}
				else if(queueID==null&&techID!=null)
				{
					setTech=true;  
				}
				else if(queueID!=null&&techID!=null)
				{
					setQueue=checkQueueTech(queueID,techID);
					setTech=true;					
				}
				
				if(templateFieldSet.contains("group")&&setQueue)
				{
					Row woqRow=new Row("WorkOrder_Queue");
					woqRow.set("WORKORDERID",wosRow.get("WORKORDERID"));
					woqRow.set("QUEUEID",queueID);
					woqRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
					woqRow.set("ISESCALATED",new Boolean(false));
					woDO.addRow(woqRow);
				}
				if(templateFieldSet.contains("technician")&&setTech) 
				{
					wosRow.set("OWNERID",techID);
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE," UpdateActionValues - Exception while trying to apply business rule on the request. ",e);
		}
	}
	
	/**This method returns the selected business rules data
	 * @param siteID the logged in user site
	 * @param reqOperation the operation code
	 * @return DataObject
	 */
	public DataObject getBusinessRulesDO(Long siteID,String reqOperation) throws Exception
	{
		// Stays null when no site is given, which selects the default-site rules and cache entry.
		Long brSiteID = null;
		if(siteID != null)
		{
			brSiteID = FDServiceDeskUtil.getInstance().getReferedSiteID(siteID,5);
		}
		String dynaKey = brSiteID == null ? "DEFAULT_SITE" : brSiteID.toString();
		// The cache key is the referred site ID, or DEFAULT_SITE when there is none, plus the
		// operation; for example site 12 and operation "1" give "12_1".
		dynaKey = dynaKey+"_"+reqOperation;
		DataObject brDO = (DataObject) FDCacheUtil.getFromCache("BUSINESS_RULES_DO",dynaKey);
		if(brDO == null)
		{
			SelectQueryImpl sql = this.createRuleSelectQuery(brSiteID,reqOperation);
			// Rules are returned in ascending ORDERID order.
			SortColumn sc = new SortColumn(Column.getColumn("RuleDefinition", "ORDERID"),true);
			sql.addSortColumn(sc);
			brDO = DataAccessUtil.getInstance().get(sql);
			if(brDO != null)
			{
				// Only the default-site result goes into the cache, stored with the names of the
				// tables it was read from; site-specific results are queried again on every call.
				if("DEFAULT_SITE".equals(dynaKey))
				{
					List tableNames = new ArrayList(10);
					tableNames.add("RuleDefinition");
	       		 	tableNames.add("Rule_SelectQuery");
	       		 	tableNames.add("Rule_WOFields");
	       		 	tableNames.add("Rule_WOStates");
	       		 	tableNames.add("StatusDefinition");
	       		 	tableNames.add("PriorityDefinition");
	       		 	tableNames.add("CategoryDefinition");
	       		 	tableNames.add("LevelDefinition");
	       		 	tableNames.add("QueueDefinition");
	       		 	tableNames.add("HelpDeskCrew");
	       		 	tableNames.add("AaaUser");
                    tableNames.add("CraftPersonDefinition");
                    tableNames.add("WorkTradeDefinition");
	       		 	tableNames.add("SiteConfigSettings");
	       		 	FDCacheUtil.addToCache("BUSINESS_RULES_DO",dynaKey, brDO, tableNames);
				}
			}
		}
		logger.log(Level.FINE,"Business rules data for site "+siteID+" : "+brDO);
		return brDO;
	}
	
	/**
	 * This method creates query to select business rules
	 * @param siteID the logged in user site id
	 * @param reqOperation operation code
	 * @return SelectQueryImpl
	 */
	private SelectQueryImpl createRuleSelectQuery(Long siteID,String reqOperation) 
	{
		// Rule_WOStates references are joined to their definition tables so the cached object
		// carries the referenced rows with the rules.
		SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("RuleDefinition"));
		String[] joinCol11 = {"RULEID"};
		String[] joinCol12 = {"RULEID"};
	   		
		Join join1 = new Join("RuleDefinition","Rule_WOStates", joinCol11, joinCol12, 2);
		sqi.addJoin(join1);
	   		
		String[] joinCol21 = {"RULEID"};
		String[] joinCol22 = {"RULEID"};
	   			
		Join join2 = new Join("RuleDefinition","Rule_WOFields", joinCol21, joinCol22, 2);
		sqi.addJoin(join2);
	   			
		String[] joinCol41 = {"RULEID"};
		String[] joinCol42 = {"RULEID"};
	   			
		Join join4 = new Join("RuleDefinition","Rule_SelectQuery", joinCol41, joinCol42, 2);
		sqi.addJoin(join4);
	   			
		String[] joinCol51 = {"STATUSID"};
		String[] joinCol52 = {"STATUSID"};
	   			
		Join join5 = new Join("Rule_WOStates","StatusDefinition", joinCol51, joinCol52, 1);
		sqi.addJoin(join5);
	   			
		String[] joinCol61 = {"PRIORITYID"};
		String[] joinCol62 = {"PRIORITYID"};
	   			
		Join join6 = new Join("Rule_WOStates","PriorityDefinition", joinCol61, joinCol62, 1);
		sqi.addJoin(join6);
	   			
		String[] joinCol71 = {"CATEGORYID"};
		String[] joinCol72 = {"CATEGORYID"};
	   			
		Join join7 = new Join("Rule_WOStates","CategoryDefinition", joinCol71, joinCol72, 1);
		sqi.addJoin(join7);
	   			
		String[] joinCol81 = {"LEVELID"};
		String[] joinCol82 = {"LEVELID"};
		
		Join join8 = new Join("Rule_WOStates","LevelDefinition", joinCol81, joinCol82, 1);
		sqi.addJoin(join8);
	   			
		String[] joinCol91 = {"QUEUEID"};
		String[] joinCol92 = {"QUEUEID"};
	   			
		Join join9 = new Join("Rule_WOStates","QueueDefinition", joinCol91, joinCol92, 1);
		sqi.addJoin(join9);
	   			
		String[] joinCol101 = {"TECHNICIANID"};
		String[] joinCol102 = {"TECHNICIANID"};
	   			
		Join join10 = new Join("Rule_WOStates","HelpDeskCrew", joinCol101, joinCol102, 1);
		sqi.addJoin(join10);
	   			
		String[] joinCol111 = {"TECHNICIANID"};
		String[] joinCol112 = {"USER_ID"};
	   			
		Join join11 = new Join("HelpDeskCrew","AaaUser", joinCol111, joinCol112, 1);
	   	sqi.addJoin(join11);
        
        String joinColCraftA[] = {"CRAFTPERSONID"};
        String joinColCraftB[] = {"USERID"};
        Join joinCraft = new Join("Rule_WOStates","CraftPersonDefinition",joinColCraftA,joinColCraftB,1);
        sqi.addJoin(joinCraft);
        
        String joinColWtA[] = {"WTID"};
        Join joinWt = new Join("Rule_WOStates","WorkTradeDefinition",joinColWtA,joinColWtA,1);
        sqi.addJoin(joinWt);
	   	
	   	sqi.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_SelectQuery", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_WOFields", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_WOStates", "*"));
	   	sqi.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("PriorityDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
	   	sqi.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqi.addSelectColumn(new Column("CraftPersonDefinition", "*"));
        sqi.addSelectColumn(new Column("WorkTradeDefinition", "*"));
	   	
	   	// Only rules for this exact site are selected; with a null site ID the query is built with
	   	// a null value.
	   	Criteria ct = new Criteria(Column.getColumn("RuleDefinition","SITEID"),siteID,0);
	   	ct = ct.and(new Criteria(Column.getColumn("RuleDefinition","ISDEACTIVATED"),"true",1));
	   	// Rules stored with woCreatedAndEdited are included with those for the requested
	   	// operation, so they are fetched for every operation.
	   	ct = ct.and(new Criteria(Column.getColumn("RuleDefinition","WHENTOEXEC"),new String[]{reqOperation,FDWorkOrderUtil.woCreatedAndEdited},8));
	   	sqi.setCriteria(ct);
	   	return sqi;
	}

    public boolean canOverRidePriorityMatrix()
    {
        // Stays "false" when there is no config row or the lookup fails.
        String canOverRide = "false";
        try {
            Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PriorityMatrix", 0);
            Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TechOverride" , 0));
            DataObject globalConfigDO = DataAccessUtil.getInstance().get("GlobalConfig",crit1);
            if(!globalConfigDO.isEmpty())
            {
                canOverRide = (String)globalConfigDO.getFirstValue("GlobalConfig", "PARAMVALUE");
            }
        }catch(Exception ex)
        {
            ex.printStackTrace(); 
        }
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other value
        // gives false.
        return Boolean.valueOf(canOverRide);
    }
    
    /**
     * Looks up the priority for an impact and urgency pair in PriorityMatrix. Only the first
     * matching row is used.
     */
    public Long getPriorityFromMatrix(Long impact, Long urgency)
    {
        Long priorityId = null;
        try
        {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("PriorityMatrix"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "IMPACTID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "URGENCYID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "PRIORITYID"));
            Criteria criteria = new Criteria(Column.getColumn("PriorityMatrix", "IMPACTID"), impact, 0);
            Criteria criteria1 = new Criteria(Column.getColumn("PriorityMatrix", "URGENCYID"), urgency, 0);
            Criteria criteria2 = criteria.and(criteria1);
            sql.setCriteria(criteria2);
            
            DataObject pmDO = DataAccessUtil.getInstance().get(sql);
            if(pmDO.containsTable("PriorityMatrix"))
            {
                Row row = pmDO.getFirstRow("PriorityMatrix");
                priorityId = (Long)row.get("PRIORITYID");
                return priorityId;
                
            }
            
        }catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception Occured while retriving Priority From matrix",e);
        }
        // Returns -1, never null, when no row matches or the query fails, so callers must test for
        // -1.
        priorityId = new Long("-1");
        return priorityId;
        
    }
}
