package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.RecentItems;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@SuppressWarnings("unchecked") 
public class ServiceDeskUtil
{
	public DBUtilities dbUtils =null;
	public PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	/**
	 * Keyed by the user ID as a string and shared by every instance, so one cache serves all
	 * sessions. Only the technician path reads or fills it.
	 */
	private static Map<String, RecentItems> userRecentItems=new ConcurrentHashMap<String, RecentItems>();


	
	/**
	 * Records a viewed item for the logged-in user. Nothing is recorded for an unknown module or
	 * when the user lacks the module's view role. Tasks and Events need no role. id must be a
	 * Long, and Account, SubAccount and Contact also need a non-null depID for their URL.
	 */
	public void updateRecentItemsList(Object id,String module,HttpServletRequest request,Long depID,DataObject personalityDO) throws Exception
	{
		String tableName = null;
		String colName = null;
		String itemColName=null;
		Long itemID = null;
		String urlStr = null;
		String disStr = null;
		boolean isModuleViewable = false;
		if( module.equals("Request")  && ((isRolePresentInAllBURoles(request, depID,"ViewRequests"))))
		{
			
			isModuleViewable = true;
			urlStr = "WorkOrder.do?woMode=viewWO&woID=" + ((Long)id).toString();
			// Reuses the work order title already loaded by the caller to save a second lookup.
			if(personalityDO!=null && personalityDO.containsTable("WorkOrder")){
				disStr =(String) personalityDO.getFirstValue("WorkOrder","TITLE");
			}
			else{
				disStr = (String)dbUtils.getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),(Long)id,0),"TITLE");
			}

                        logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "RequestRI";
			colName = "WORKORDERID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Account") && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "CustomerDef.do?mode=view&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaOrganization",new Criteria(Column.getColumn("AaaOrganization","ORG_ID"),(Long)id,0),"NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "AccountRI";
			colName = "ACCOUNTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("SubAccount") && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "CustomerDef.do?mode=viewsubacc&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaOrganization",new Criteria(Column.getColumn("AaaOrganization","ORG_ID"),(Long)id,0),"NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "AccountRI";
			colName = "ACCOUNTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Contact")  && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "RequesterDef.do?mode=view&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaUser",new Criteria(Column.getColumn("AaaUser","USER_ID"),(Long)id,0),"FIRST_NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ContactRI";
			colName = "CONTACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("ServiceContract")  && ((isRolePresentInAllBURoles(request, depID,"ViewServiceContract"))))
		{
			isModuleViewable = true;
			logger.log(Level.INFO," Contract INSIIII"+ module);
			urlStr = "ServiceContractDef.do?mode=view&contractID=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("ServiceCTR",new Criteria(Column.getColumn("ServiceCTR","CONTRACTID"),(Long)id,0),"CONTRACTNAME");
			logger.log(Level.INFO," disStr " + disStr );
			logger.log(Level.INFO," urlStr "+ urlStr);
			tableName = "ServiceCTRRI";
			colName = "CONTRACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Solution") && ((isRolePresentInAllBURoles(request, depID,"ViewSolutions"))))
		{
			isModuleViewable = true;
			urlStr = "AddSolution.do?mode=viewSol&solID=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("Solution",new Criteria(Column.getColumn("Solution","SOLUTIONID"),(Long)id,0),"TITLE");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "SolutionRI";
			colName = "SOLUTIONID";
			itemColName = "ITEMID";
		}
		
		else if( module.equals("Tasks"))
		{
			isModuleViewable = true;
			disStr = (String)dbUtils.getResultObject("ActivityDefinition",new Criteria(Column.getColumn("ActivityDefinition","ACTIVITYID"),(Long)id,0),"TITLE");
			urlStr = "Activity.do?action=viewTask&activityId="+ ((Long)id).toString();
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ActivityRI";
			colName = "ACTIVITYID";
			itemColName = "ITEMID";
		}
		
		else if( module.equals("Events"))
		{
			isModuleViewable = true;
			disStr = (String)dbUtils.getResultObject("ActivityDefinition",new Criteria(Column.getColumn("ActivityDefinition","ACTIVITYID"),(Long)id,0),"TITLE");
			urlStr = "Activity.do?action=viewEvent&activityId="+ ((Long)id).toString();
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ActivityRI";
			colName = "ACTIVITYID";
			itemColName = "ITEMID";
		}
		
		if( isModuleViewable)
		{

			// Each branch above sets all of the table, column, URL and title values that this call
			// needs.
			updateRecentItems2Call(id,module,request,tableName,colName,itemColName,urlStr,disStr,depID);

		}

		


	}

	
	/**
	 * Non-technicians keep recent items in the database. Technicians keep them in the in-memory
	 * cache, whose rows carry a flag for the owning session.
	 */
	public void updateRecentItems2Call(Object id,String module,HttpServletRequest request,String tableName,String colName,String itemColName,String urlStr,String disStr,Long departID ) throws Exception
	{
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		/**
		* Function to work Recent Items2Call for Technician Login
		*/
		HttpSession session = request.getSession();
		String userType = (String)session.getAttribute("userType");


		if(!"Technician".equalsIgnoreCase(userType))
		{
			// Finds whether this user already has a row linked to this item, so revisiting only
			// refreshes its date instead of adding a duplicate.
			SelectQuery sq = new SelectQueryImpl(Table.getTable("RecentItems"));
			String[] joinCol1 = {"ITEMID"};
			String[] joinCol2 = {itemColName};
			Join j = new Join("RecentItems",tableName,joinCol1,joinCol2,2);
			sq.addJoin(j);
			sq.addSelectColumn(Column.getColumn("RecentItems","*"));
			sq.addSelectColumn(Column.getColumn(tableName,"*"));
			Criteria c1 = new Criteria(Column.getColumn(tableName,colName),id,0);				
			Criteria criteria = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0);
			criteria = criteria.and(c1);	
			sq.setCriteria(criteria);
			DataObject delDO = DataAccess.get(sq);
			logger.log(Level.FINE," delDO " + delDO);
			Criteria crit = null;
			boolean isInsert = true;
			if(delDO != null && delDO.containsTable("RecentItems"))
			{
				Iterator iter = delDO.getRows("RecentItems");
				while(iter.hasNext())
				{
					Row r = (Row) iter.next();
					// ORs together every matching ITEMID so that one update refreshes all of them.
					Criteria c = new Criteria(Column.getColumn("RecentItems","ITEMID"),r.get("ITEMID"),0);
					if(crit == null)
					{
						crit = c;
					}
					else
					{
						crit = crit.or(c);
					}
				}
				DBUtilities.getInstance().updateColumnStatus("RecentItems","DATE",new Long(System.currentTimeMillis()),crit);
				isInsert = false;
			}
			if(isInsert)
			{
				DataObject riDO = persistenceRemote.constructDataObject();
				Row riRow = new Row("RecentItems");
				riRow.set("URL",urlStr);
				riRow.set("DISPLAYSTR",disStr);
				riRow.set("USERID",userID);
				riRow.set("DATE", new Long(System.currentTimeMillis()));
				riRow.set("MODULENAME",module);
				riRow.set("DEPARTMENTID",departID);
				//store id for the technician login
				riRow.set("DETAILID",id);
				logger.log(Level.FINE," riRow " + riRow);
				riDO.addRow(riRow);
				// A Report entry has no link table row, only the RecentItems row.
				if(! module.equals("Report")){ //Condition to omit report module
				Row risRow = new Row(tableName);
				// Links the detail table to the RecentItems row through the ITEMID held on riRow,
				// so riRow must be built first.
				risRow.set(itemColName,riRow.get("ITEMID"));
				risRow.set(colName,id);
				logger.log(Level.FINE," risRow " + risRow);
				riDO.addRow(risRow);
				}
				logger.log(Level.FINE, " RecentItems DO -----> " + riDO);
				persistenceRemote.add(riDO);
			}		
		}
		else
		{
			// The keys match those built in getRecentItemsFromDB, so cached and loaded entries
			// look the same to readers.
			HashMap<String, String> riDataMap =  new HashMap<String, String>();
                        riDataMap.put("RECENTITEMS_MODULE",module);
                        riDataMap.put("RECENTITEMS_URL",urlStr);
                        riDataMap.put("RECENTITEMS_TITLE", disStr);
                        riDataMap.put("RECENTITEMS_DEPARTMENTID", departID.toString());
                        riDataMap.put("RECENTITEMS_DETAILID", id.toString());
                        riDataMap.put("RECENTITEMS_DATE", Long.toString(System.currentTimeMillis()));
                        String user_ID= userID.toString();
			if(userRecentItems.containsKey(user_ID))
			{
				RecentItems ri = userRecentItems.get(user_ID);
				logger.log(Level.INFO,"ri.isLocked::::::::"+ ri.isLocked());
				// While the cache entry is locked the visit is dropped, not queued.
				if(!ri.isLocked())
				{
					// The key is module plus id, so revisiting an item replaces its entry and
					// updates its date.
					ri.getRIMap().put(module+"_"+id, riDataMap);
					//Mark the recent items as dirty
					ri.setMapasDirty(true);
					ri.resetSkippedSchedules();
				}		
			}
			else
			{
				//Load the stored recent items from DB first
				getRecentItemsFromDB(userID,null,null,departID,request);
				RecentItems ri=userRecentItems.get(user_ID);
				if(ri == null)
				{
					// The configured count is the capacity given to the new cache entry.
					int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
                                        ri=new RecentItems(count);
				}
				//Mark the recent items as dirty
				ri.setMapasDirty(true);
				ri.getRIMap().put(module+"_"+id, riDataMap);
				userRecentItems.put(user_ID, ri);
			}
		}
	}

	/**
 	 * Gets RecentItems details from DB for the specified user and store it to Map,	
 	 * @param userID
 	 * @param criteria
 	 * @param riVector
	 * @param departmentID 
 	 * @throws Exception
 	*/

	private void getRecentItemsFromDB(Long userID,Criteria criteria,Vector riVector,Long departmentID,HttpServletRequest request) throws Exception
	{
		DataObject riDO = null;
		/**
                * Function to work Recent Items2Call for Technician Login
                */
                HttpSession session = request.getSession();
                String userType = (String)session.getAttribute("userType");

		SelectQuery sq = new SelectQueryImpl(Table.getTable("RecentItems"));
		sq.addSelectColumn(Column.getColumn("RecentItems","*"));
		Criteria user_crit = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0);	
		//Technician login is not filtered by department
                 if(!"Technician".equalsIgnoreCase(userType))
		{
			user_crit=user_crit.and(new Criteria(Column.getColumn("RecentItems", "DEPARTMENTID"), departmentID, 0));
		}
		if(criteria != null)
		{
			criteria = user_crit.and(criteria);
		}
		else
		{
			criteria = user_crit;
		}
		sq.setCriteria(criteria);
		// Rows are read in ascending ITEMID order, and the range keeps at most the configured
		// count of them, for example rows 1 to 10 when the count is 10.
		sq.addSortColumn(new SortColumn(Column.getColumn("RecentItems", "ITEMID"),true)); 
		int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
		sq.setRange(new Range(1,count));
		riDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE," riDO " + riDO);
		if( riDO != null && ( ! riDO.isEmpty() ) )
		{
			RecentItems ri=null;
			if("Technician".equalsIgnoreCase(userType))
			{
				 ri=new RecentItems(count);
			}
		
			Iterator itRecI = riDO.getRows("RecentItems");
			while( itRecI.hasNext() )
			{	
				Row rowRecI = (Row)itRecI.next();
				String itemUrl = (String)rowRecI.get("URL");
				String itemStrh = (String)rowRecI.get("DISPLAYSTR");
				// The title is trimmed twice: first to 500 characters after stripping HTML, then
				// to the 22-character display form kept in the map.
				String itemStr= StringUtil.getInstance().getUnHTMLTrimmedString(itemStrh,500);	
				String itemDisStr= StringUtil.getInstance().getUnHTMLTrimmedString(itemStr,22);	
				String module = (String)rowRecI.get("MODULENAME");
                        	Long detailID = (Long)rowRecI.get("DETAILID");
				Long deptID = (Long)rowRecI.get("DEPARTMENTID");
                        	Long riTime = (Long)rowRecI.get("DATE");
				HashMap<String, String> riDataMap =  new HashMap<String, String>(5);
				riDataMap.put("RECENTITEMS_MODULE",module);
                        	riDataMap.put("RECENTITEMS_URL",itemUrl);
                        	riDataMap.put("RECENTITEMS_TITLE", itemDisStr);
                        	riDataMap.put("RECENTITEMS_DEPARTMENTID", String.valueOf(deptID));
                        	riDataMap.put("RECENTITEMS_DETAILID", String.valueOf(detailID));
                        	riDataMap.put("RECENTITEMS_DATE", riTime.toString());
				logger.log(Level.FINE,"Inside getRecentItemsFromDB and itemUrl is " + itemUrl);
				if( riVector!=null)
				{
					riVector.add(0, riDataMap);
				}
				if("Technician".equalsIgnoreCase(userType))
                		{
					// Same module_id key as updateRecentItems2Call, so later visits overwrite
					// these loaded entries.
					ri.getRIMap().put(module+"_"+detailID, riDataMap);
				}
			}
			if("Technician".equalsIgnoreCase(userType))
                        {
				logger.log(Level.FINE,"Inside getRecentItemsFromDB and  riVector is " + riVector);
                        	String user_ID= userID.toString();
                        	// Only reached when at least one row was read. With no stored rows the
                        	// cache is left untouched.
                        	userRecentItems.put(user_ID, ri);
			}
		}
		
        }



	

	/**
	 * Builds an OR of module names for each view permission the user holds. Technicians also
	 * always see Tasks and Events.
	 */
	public Vector getAllDeptRecentItemsFromClass(Long userID,HttpServletRequest request) throws Exception
	{
		logger.log(Level.FINE," Inside getAllDeptRecentItems .... ");
		
		Criteria criteria = null;

		/*
		 * User permissions are checked explicitly
		 */
		HttpSession session = request.getSession();
		String utype =(String)session.getAttribute("userType");
		Column col = Column.getColumn("RecentItems", "MODULENAME");
		
		// criteria is always null here. The null checks keep each block independent, so any block
		// can be moved or removed.
		if((utype != null) && (utype.equals("Technician")))
		{
			Criteria critTask = new Criteria(col, "Tasks", 2);
			Criteria critEvent = new Criteria(col, "Events", 2);
			Criteria c = critTask.or(critEvent);
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewRequests")) //No I18N 
		{
			Criteria c = new Criteria(col, "Request", 2); //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewAccounts")) //No I18N 
		{
			Criteria scp1 = new Criteria(col, "Account", 2); //No I18N 
			Criteria scp2 = new Criteria(col, "Contact", 2); //No I18N 
			Criteria scp3 = new Criteria(col, "SubAccount", 2); //No I18N 
			Criteria scp4= scp1.or(scp2);
			Criteria c = scp3.or(scp4);
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewSolutions")) //No I18N 
		{
			Criteria c =new Criteria(col, "Solution", 2); //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewServiceContract")) //No I18N 
		{
			Criteria c = new Criteria(col, "ServiceContract", 2);  //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
	
		return getAllDeptRecentItems2CallFromClass(userID,request,criteria);
	}
	/**
	 * Technicians with a cache entry are served from memory, and criteria is not applied in that
	 * case. Everyone else is read from the database with the given criteria.
	 */
	public Vector getAllDeptRecentItems2CallFromClass(Long userID,HttpServletRequest request,Criteria criteria) throws Exception
	{
		logger.log(Level.INFO," Inside getAllRecentItems2Call .... ");
	
                Long depatementID = getDepartmentID(request);
		String user_ID= userID.toString();
                int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
                Vector riVector = new Vector(count); 
		/**                                                                       
                * Function to work Recent Items2Call for Technician Login
                */
                HttpSession session = request.getSession();
                String userType = (String)session.getAttribute("userType");

		// The userType comparison ignores case, so "Technician" stored in the session matches.
		if(("technician").equalsIgnoreCase(userType) && userRecentItems.containsKey(user_ID))
		{
			RecentItems ri=userRecentItems.get(user_ID);
			if(ri != null){
			Map map=ri.getRIMap();
			Iterator itr=map.entrySet().iterator();
			while(itr.hasNext())
			{
				Map.Entry pairs = (Map.Entry) itr.next();
				// Inserting at index 0 reverses the map's iteration order.
				riVector.add(0, pairs.getValue());
			}
			}
			
		}
		else
		{
			//Privilege based access is enabled for recent items
			getRecentItemsFromDB(userID,criteria,riVector,depatementID,request);
            	}
		return riVector;
	}
        
}
