/*
 * Extends the role utilities so that organizational roles are scoped to the account held in
 * MSPThreadLocal. A cached DataObject, loaded by getRoleDOFromCache, holds role definitions, user
 * mappings and their RoleToUserAccountMapping rows; validation, approver lookup and user lookup
 * filter it by account. ORG and REGION assignments get an extra account-mapping row linked through
 * RUMID, and ORG rows store ENTITYVALUE -1 with the account kept in that mapping. SITE and
 * DEPARTMENT work mostly goes to the parent class, with account conditions added to its queries,
 * and entity lists, autocomplete and XLS import are narrowed to the current account the same way.
 */
package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import jxl.write.Label;
import jxl.write.WritableSheet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPRoleUtils extends RoleUtils
{

	private static Logger logger = Logger.getLogger(MSPRoleUtils.class.getName());
	/**
	 * Lazily created shared instance; getInstance is synchronized so concurrent first calls build
	 * only one object.
	 */
	private static MSPRoleUtils mspRoleUtils = null;
	
    /**
     * Entity type names compared against getEntityName results and, case-insensitively, against
     * the eType arguments of the list and search methods.
     */
    public static final String SITE = "SITE";
    public static final String REGION = "REGION";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String ORG = "ORG";
    
    
	public static synchronized MSPRoleUtils getInstance()
	{
		if(mspRoleUtils == null){
			mspRoleUtils = new MSPRoleUtils();
		}
		
		return mspRoleUtils;
	}
	
	
	
	/**
	 * Returns the role DataObject from the "ROLEDETAILS" cache entry, querying and caching it when
	 * the entry is absent or empty. If anything throws, the exception is printed and whatever
	 * roleDO held at that point is returned, which may be null.
	 */
	public DataObject getRoleDOFromCache()
	{
		logger.log(Level.FINE," in MSP getRoleDoFromCache ");
		 DataObject roleDO = null;
		 
		 try
		 {
		     // DataObject from Cache - for validating entity, user selected
			 roleDO = (DataObject)CacheUtil.getFromCache("ROLEDETAILS");
		     
		     if(roleDO == null || roleDO.isEmpty())
		     {
		    	 // Left joins keep role definitions that have no org-role row, no user mapping or
		    	 // no account mapping, so the cached object lists every role even before it is
		    	 // assigned.
		    	 SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleDefinition"));
		    	 
		    	 Join j1 = new Join("RoleDefinition","OrgRoles", new String[] {"ROLEID"},new String[] {"ORGROLEID"},Join.LEFT_JOIN);
		    	 
		    	 Join j2 = new Join("RoleDefinition","RoleToUserMapping", new String[] {"ROLEID"},new String[] {"ROLEID"},Join.LEFT_JOIN);
		    	 
		    	 Join j3 = new Join("RoleToUserMapping","RoleToUserAccountMapping", new String[] {"RUMID"},new String[] {"RUMID"},Join.LEFT_JOIN);
		    	 
		    	 sql.addJoin(j1);sql.addJoin(j2);sql.addJoin(j3);
		    	 
		     	 sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
		     	 sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));sql.addSelectColumn(Column.getColumn("RoleToUserAccountMapping", "*"));
		     	 		     	
		     	 
		    	 roleDO = DataAccessUtil.getInstance().get(sql);
		    	 
		    	 // The table list passed with the cache entry names the four tables whose rows
		    	 // make up the cached object.
		    	 List tableNames = new ArrayList();
		    	 tableNames.add("OrgRoles");
		    	 tableNames.add("RoleDefinition");tableNames.add("RoleToUserMapping");tableNames.add("RoleToUserAccountMapping");
		    	 
		    	 CacheUtil.addToCache("ROLEDETAILS", roleDO, tableNames);
		     }
			 else
				 logger.log(Level.FINE," got roleDO from existing cache!! ");
			 
		     
		 }
		catch(Exception e){
			e.printStackTrace();
		}
		
		return roleDO;
	}
	
	
	/**
	 * Collects ids of sites whose SDOrganization NAME contains siteText, ignoring case, and whose
	 * account, as given by AccountUtil, equals the thread-local account. With no match the result
	 * is an empty array, never null.
	 */
	public Long[] getMatchingSiteIds(String siteText) throws Exception
	{
		logger.log(Level.FINE," in MSP getMatchingSiteIds ");
		
		List<Long> siteIds = new ArrayList<Long>();
		 
		DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
		Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), siteText,QueryConstants.CONTAINS,false);
		Iterator it = siteDO.getRows("SDOrganization",c);
		 
		while(it.hasNext())
		{
			 Row r = (Row) it.next();
			 Long siteId = (Long)r.get("ORG_ID");
			 Long accId = AccountUtil.getInstance().getAccountForSite(siteId);
			 // Comparison is accId.equals(...), so a site for which getAccountForSite returns null
			 // would throw here rather than be skipped.
			 if(accId.equals(MSPThreadLocal.getAccountId())){				 
				 siteIds.add(siteId);
			 }
		}
		 
		return siteIds.toArray(new Long[siteIds.size()]);
	 
	}

	
	/**
	 * Builds a page of entities of the given type that are not yet used by roleId, as JSON with an
	 * "entities" array and a "list_info" object. Each branch sets the query, its NOT IN subquery
	 * over existing RoleToUserMapping values, an optional name search and the table and id/name
	 * columns read later. Exceptions are printed and the partly filled result is returned.
	 */
	public JSONObject getConfiguredEntityList(String eType, Long roleId, int limit, int offset,boolean needCount,String sText)
	 {
		logger.log(Level.FINE," in MSP getConfiguredEntityList ");
		
		JSONObject result = new JSONObject();
		
		boolean needLimit = false;
		String tableName = null;
		String colId = null; String colName = null;
		SelectQueryImpl sql = null; 
		
	
		
		try
		{
			// A limit of zero or less means no range is applied to the query; -1 is the value the
			// row loop treats as unlimited.
			if(limit >0)
				needLimit = true;
			
			if(eType.equalsIgnoreCase(ORG))
			{
				sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
				sql.addSelectColumn(Column.getColumn("AccountDefinition", "*")); 
				// For ORG, the assigned values are account ids taken from
				// RoleToUserAccountMapping, because ORG mappings keep the account there and store
				// ENTITYVALUE -1.
				SelectQuery subquery = new SelectQueryImpl (Table.getTable ("RoleToUserMapping"));
				Join j1 = new Join("RoleToUserMapping","RoleToUserAccountMapping", new String[] { "RUMID" },new String[] { "RUMID" }, Join.INNER_JOIN);
				subquery.addJoin(j1);subquery.addSelectColumn(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"));
				Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
				subquery.setCriteria(c1);
				
				DerivedColumn column = new DerivedColumn("ACCOUNTID",subquery);

				Criteria c = new Criteria(Column.getColumn("AccountDefinition","ORG_ID"), column, QueryConstants.NOT_IN);
				
				if (sText != null){ // search condition
					c = c.and(new Criteria(new Column("AccountDefinition", "ORG_NAME"), sText,QueryConstants.CONTAINS,false));
				}
				
				sql.addSortColumn(new SortColumn(Column.getColumn ("AccountDefinition", "ORG_NAME"), true));
				sql.setCriteria(c);
				
				tableName = "AccountDefinition";colId = "ORG_ID";colName = "ORG_NAME";
			}
			else if(eType.equalsIgnoreCase(SITE))
			{
				sql = new SelectQueryImpl(Table.getTable("SiteDefinition"));
				Join j1 = new Join("SiteDefinition","SDOrganization", new String[] { "SITEID" },new String[] { "ORG_ID" }, Join.INNER_JOIN);
				Join j2 = new Join("SiteDefinition","AccountSiteMapping", new String[] { "SITEID" },new String[] { "SITEID" }, Join.INNER_JOIN);
				sql.addJoin(j1); sql.addJoin(j2);
				sql.addSelectColumn(Column.getColumn("SDOrganization", "*")); 
				sql.addSelectColumn(Column.getColumn("SiteDefinition", "*"));  
				SelectQuery subquery = new SelectQueryImpl (Table.getTable ("RoleToUserMapping"));
				subquery.addSelectColumn(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"));
				Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);

				subquery.setCriteria(c1);
				DerivedColumn column = new DerivedColumn("ENTITYVALUE",subquery);

				// Sites already stored as ENTITYVALUE for this role are excluded, and the
				// AccountSiteMapping join plus the ACCOUNTID condition below keep only sites of
				// the thread-local account.
				Criteria c = new Criteria(Column.getColumn("SDOrganization","ORG_ID"), column, QueryConstants.NOT_IN);
				
				if (sText != null){ // search condition
					c = c.and(new Criteria(new Column("SDOrganization", "NAME"), sText,QueryConstants.CONTAINS,false));
				}
				
				c = c.and(new Criteria(new Column("AccountSiteMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(),QueryConstants.EQUAL));
				
				sql.addSortColumn(new SortColumn(Column.getColumn ("SDOrganization", "NAME"), true));
				sql.setCriteria(c);
				
				tableName = "SDOrganization";colId = "ORG_ID";colName = "NAME";
			}
			else if(eType.equalsIgnoreCase(DEPARTMENT))
			{
				sql = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
				Join j1 = new Join("DepartmentDefinition","AccountSiteMapping", new String[] { "SITEID" },new String[] { "SITEID" }, Join.INNER_JOIN);
				sql.addJoin(j1);
				
				sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "*")); 
				
				SelectQuery subquery = new SelectQueryImpl (Table.getTable ("RoleToUserMapping"));
				subquery.addSelectColumn(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"));
				Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);

				subquery.setCriteria(c1);
				DerivedColumn column = new DerivedColumn("ENTITYVALUE",subquery);

				Criteria c = new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"), column, QueryConstants.NOT_IN);
				
				
				//search String has the format ( Department Name , Site Name ) ... If one of the param is absent , still comma retains for distinguishing
				if (sText != null){ // Adding deptname and sitename search condiiton
					
					sText = sText + " , ";
					
					String deptText = sText.split(",")[0].trim();
					String siteText = sText.split(",")[1].trim();
					
					if(!siteText.isEmpty())
					{
						Long[] siteIds = getMatchingSiteIds(siteText);
						
						// When no site matches the site text, no site condition is added, so
						// departments are then filtered by name and account only.
						if(siteIds.length > 0){
						 Criteria c2 = new Criteria(new Column("DepartmentDefinition", "SITEID"), siteIds,QueryConstants.IN);
						 c = c.and(c2);
						}
					}
					
					Criteria nameCriteria = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptText,QueryConstants.CONTAINS,false);
					c = c.and(nameCriteria);
				}
				
				
				c = c.and(new Criteria(new Column("AccountSiteMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(),QueryConstants.EQUAL));
				
				sql.addSortColumn(new SortColumn(Column.getColumn ("DepartmentDefinition", "DEPTNAME"), true));
				sql.setCriteria(c);
				
				tableName = "DepartmentDefinition";colId = "DEPTID";colName = "DEPTNAME";
			}
			else if(eType.equalsIgnoreCase(REGION))
			{
				sql = new SelectQueryImpl(Table.getTable("RegionDefinition"));
				sql.addSelectColumn(Column.getColumn("RegionDefinition", "*")); 
				
				// Unlike the other branches, the REGION subquery excludes only regions assigned
				// for this role within the current account, through the inner join to
				// RoleToUserAccountMapping.
				SelectQuery subquery = new SelectQueryImpl (Table.getTable ("RoleToUserMapping"));
				Join j1 = new Join("RoleToUserMapping","RoleToUserAccountMapping", new String[] { "RUMID" },new String[] { "RUMID" }, Join.INNER_JOIN);
				subquery.addJoin(j1);
				subquery.addSelectColumn(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"));
				
				Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
				
				c1 = c1.and(new Criteria(new Column("RoleToUserAccountMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(),QueryConstants.EQUAL));
				subquery.setCriteria(c1);
				
				DerivedColumn column = new DerivedColumn("ENTITYVALUE",subquery);
				
				Criteria c = new Criteria(Column.getColumn("RegionDefinition","REGIONID"), column, QueryConstants.NOT_IN);
				
				if (sText != null){ // search condition
					c = c.and(new Criteria(new Column("RegionDefinition", "REGIONNAME"), sText,QueryConstants.CONTAINS,false));
				}
				
				sql.addSortColumn(new SortColumn(Column.getColumn ("RegionDefinition", "REGIONNAME"), true));
				sql.setCriteria(c);
				
				tableName = "RegionDefinition";colId = "REGIONID";colName = "REGIONNAME";
			}
			

			// Run before a range is set, so this object holds every matching row and supplies
			// total_count.
			DataObject countDObj = DataAccessUtil.getInstance().get(sql);
			
			if(needLimit)
			 {
			    // The range passes offset+1 and limit+1, so one row beyond the page can come back
			    // and the loop below can tell whether more rows exist.
			    sql.setRange(new Range(offset+1,limit+1));
			 }

			logger.log(Level.FINE,"The select query for getting unused entities is : {0}",RelationalAPI.getInstance().getSelectSQL(sql));		 
			DataObject dataObject = DataAccessUtil.getInstance().get(sql);
			
		    logger.log(Level.FINE,"The dataobjecy for getting unused entities is : {0} ",dataObject);
			
			int count =0;int flag =0;
			Iterator orgIter = dataObject.getRows(tableName);
			
			// Example with limit 10 and 11 rows returned: rows 1 to 10 are appended, the 11th
			// raises count to 11, sets flag and stops, so has_more_rows is true. With limit 0 the
			// first row already fails count <= limit, giving no entities and has_more_rows true.
			while(orgIter.hasNext()){
				count++;
				if(limit == -1 || count <= limit ){
					Row orgRow = (Row) orgIter.next();
					JSONObject innerJson = new JSONObject();
					
					innerJson.put("id", orgRow.get(colId));
					innerJson.put("name", orgRow.get(colName));
					// Departments also carry their site name, looked up by the row's SITEID.
					if(eType.equalsIgnoreCase(DEPARTMENT)){
						innerJson.put("associated_site", ServiceDeskUtil.getInstance().getSiteName((Long) orgRow.get("SITEID")));
					}
					
					result.append ("entities", innerJson);
				}
				else
				{
					flag = 1;
					break;
				}
			}
			
			JSONObject innerJson = new JSONObject();
			innerJson.put("limit", limit);
			innerJson.put("offset", offset);
			if(flag == 1){
				innerJson.put("has_more_rows", true);
			}
			else{
				innerJson.put("has_more_rows", false);
			}
			innerJson.put("total_count",countDObj.size(tableName));
			
			result.put ("list_info", innerJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * For ORG and REGION roles adds a RoleToUserMapping row plus a RoleToUserAccountMapping row
	 * sharing its RUMID; other entity types use the parent implementation. Example: an ORG role
	 * with entityval 5 stores ENTITYVALUE -1 and ACCOUNTID 5, while a REGION role keeps its region
	 * id and takes ACCOUNTID from the thread-local account.
	 */
	@Override
	 protected DataObject addRUMRow(DataObject rumObj,Long roleId, Long userId, Long entityval)throws Exception
	 {
		 logger.log(Level.FINE,"Inside addRUMRow method.");

		 String eType = getEntityName(roleId);
		 if(eType.equals(ORG) || eType.equals(REGION))
		 {
			 
			 Long accId = MSPThreadLocal.getAccountId();
			 
			 if(eType.equals(ORG) && !entityval.equals(-1l))
			 { 
				 accId = entityval;
				 entityval = -1l;
			 }
			 
			 Row rum = new Row("RoleToUserMapping");
			 rum.set("ROLEID", roleId);rum.set("USERID", userId);rum.set("ENTITYVALUE", entityval);
			 rumObj.addRow(rum);
			 
			    logger.log(Level.FINE,"Adding Account mapping for role id : {0} ",roleId);
			 
			 
			 	// Adding mapping for ACCOUNT
				UniqueValueHolder rumId = (UniqueValueHolder) rum.get("RUMID");
				Row rumAccRow = new Row("RoleToUserAccountMapping");
				rumAccRow.set("RUMID", rumId); rumAccRow.set("ACCOUNTID", accId);
				rumObj.addRow(rumAccRow);
				
				logger.log(Level.FINE,"Adding Account mapping. The row added is : {0}",rumAccRow);
				
				
	     }
		 else
		 {
		    rumObj = super.addRUMRow(rumObj, roleId, userId, entityval);
		 }
		 return rumObj;
	 }



	 /**
	  * Finds the account mapping for rumId in the cached role object, then queries
	  * AccountDefinition for that account to fill location_type, id and name. If no mapping or
	  * account row is found, the resulting exception is printed and the result is returned with
	  * whatever keys were already set.
	  */
	 protected JSONObject getEntityDetailsForORG(String entity,Long rumId)
	 {
		 logger.log(Level.FINE," in MSP getEntityDetails ");
		 
		 JSONObject result = new JSONObject();
		 try
		 {
			 DataObject roleDO = getRoleDOFromCache();
			 
			 Criteria c = new Criteria(Column.getColumn("RoleToUserAccountMapping", "RUMID"), rumId, QueryConstants.EQUAL);
			 
			 Row accRow = roleDO.getRow("RoleToUserAccountMapping", c);
			 
			 
			
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
				sql.addSelectColumn(Column.getColumn("AccountDefinition", "*")); 
				sql.setCriteria(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), (Long) accRow.get("ACCOUNTID"),QueryConstants.EQUAL));
				
				DataObject dObject = DataAccessUtil.getInstance().get(sql);
		        
		        Row r = dObject.getFirstRow("AccountDefinition");
			 
		        result.put("location_type", entity); 
				
		        result.put("id", r.get("ORG_ID")); 
				result.put("name", r.get("ORG_NAME")); 
				 
			 
		 }
		 catch(Exception ex){
		  ex.printStackTrace();	 
		 }
		 
		 return result;
	 }
	
	
	/**
	 * Returns the first RoleToUserMapping row matching criteria that also has a
	 * RoleToUserAccountMapping row with the same RUMID and the given account, or null when none
	 * does.
	 */
	private Row getRowForAccount(DataObject dObj, Criteria criteria, Long accId) throws Exception
	{
		Iterator it = dObj.getRows("RoleToUserMapping", criteria);
		while(it.hasNext())
		{
			Row row = (Row) it.next();
			Criteria ca = new Criteria(Column.getColumn("RoleToUserAccountMapping", "RUMID"), row.get("RUMID"), QueryConstants.EQUAL);
			ca = ca.and(new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL));
			if(dObj.getRow("RoleToUserAccountMapping", ca) != null)
				return row;
		}
		return null;
	}

	/**
	 * Splits incoming rows into ORG/REGION mappings, checked here per account, and other mappings,
	 * checked by the parent. Every row whose RUMID ends up as an error key, including keys from
	 * the parent's map, is then removed from dobj in both mapping tables, and the map of RUMID to
	 * message is returned.
	 */
	@Override
	 protected Map<Object,String> validateBusinessLogic(DataObject dobj)throws Exception
	 {
		 logger.log(Level.FINE," in MSP validateBusinessLogic : {0} ",dobj);

		 DataObject dup_dobj = DataAccessUtil.getInstance().constructDataObject();
		 DataObject deptsiteRoleDO = DataAccessUtil.getInstance().constructDataObject();
		 
		 Iterator iterator1 = dobj.getRows("RoleToUserMapping");
		 while(iterator1.hasNext())
		 {
			 Row row = (Row)iterator1.next();
			 if(getEntityName((Long)row.get("ROLEID")).equals(ORG) || getEntityName((Long)row.get("ROLEID")).equals(REGION)){
				 dup_dobj.addRow(row);
			 }
			 else{
				 deptsiteRoleDO.addRow(row);
			 }
		 }
		 
		 // All account mapping rows go to dup_dobj, since only ORG and REGION mappings carry them
		 // in this class.
		 iterator1 = dobj.getRows("RoleToUserAccountMapping");
		 while(iterator1.hasNext())
		 {
			 Row rowr = (Row)iterator1.next();
			 dup_dobj.addRow(rowr);
		 }
		 
		 Map<Object,String> errorMap = new HashMap<Object,String>();
		 
		 // validating site/dept with existing super class implementation..
		 errorMap = super.validateBusinessLogic(deptsiteRoleDO);
		
		 // get DO from cache
		 DataObject roleDO = getRoleDOFromCache();
		 
		 DataObject tempDO = DataAccessUtil.getInstance().constructDataObject();
		 
		 // Each ORG/REGION row is matched by role and entity value within the same account: a
		 // match in the cached data is a conflict, a match among rows already accepted from this
		 // batch is a duplicate, otherwise the row and its account row are accepted into tempDO.
		 Iterator it = dup_dobj.getRows("RoleToUserMapping");
		 
		 while(it.hasNext())
		 {
			 Row r = (Row) it.next();
			 UniqueValueHolder rumId =(UniqueValueHolder)r.get("RUMID");
			 Long roleId = (Long)r.get("ROLEID");
			 Long userId = (Long)r.get("USERID");
			 Long eVal = (Long)r.get("ENTITYVALUE");
			 
			 
			 Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
			 Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), eVal, QueryConstants.EQUAL);
			 Criteria c3 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "RUMID"), rumId, QueryConstants.EQUAL);
			 
			 // Precondition: every ORG/REGION mapping row in dobj has an account row with its
			 // RUMID; a missing one makes the ACCOUNTID reads below fail.
			 Row accRow = dup_dobj.getRow("RoleToUserAccountMapping", c3);
			 
			 
			 // Case : 1 - if  role , eVal exists in existing entries of user
			    Row rr = getRowForAccount(roleDO, c1.and(c2), (Long) accRow.get("ACCOUNTID"));
			    
			    if(rr !=null)
			    {
			    	Criteria c4 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "RUMID"), (Long)rr.get("RUMID"), QueryConstants.EQUAL);
			    	  c4 = c4.and(new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), (Long) accRow.get("ACCOUNTID"), QueryConstants.EQUAL));
			    	  Row roleAccRow= roleDO.getRow("RoleToUserAccountMapping", c4);
			    	   	  
			  		  
					  if(roleAccRow != null)
						  errorMap.put(rumId,bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
				}
			    else
			    {
			    	//Case : 2 - if role , eVal repeated in import file itself for a user - add only one , raise error for extra repetitions
				   rr = getRowForAccount(tempDO, c1.and(c2), (Long) accRow.get("ACCOUNTID"));
				   
				   if(rr != null)
				   {
	
				    	UniqueValueHolder rId = (UniqueValueHolder) rr.get("RUMID");
				    	Criteria c5 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "RUMID"), rId, QueryConstants.EQUAL);
				    	  c5 = c5.and(new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), (Long) accRow.get("ACCOUNTID"), QueryConstants.EQUAL));
				    	  Row roleAccRow = tempDO.getRow("RoleToUserAccountMapping", c5);
				    	   	  
				  		  
						  if(roleAccRow != null)
							   errorMap.put(rumId,bnd.getString("sdp.admin.orgrole.messages.failure.duplicateentry")); 
				   }
				   else
				   {
					 tempDO.addRow(r);
					 tempDO.addRow(accRow);
					 
				   }
			    }
			  
		 }
		 
		 // An empty error map gives an IN criteria over an empty array, so no rows are expected to
		 // match and none are deleted.
		 Criteria c = new Criteria(Column.getColumn ("RoleToUserMapping", "RUMID"),errorMap.keySet().toArray() , QueryConstants.IN);
		 dobj.deleteRows("RoleToUserMapping", c);
		 
		 Criteria c1 = new Criteria(Column.getColumn ("RoleToUserAccountMapping", "RUMID"),errorMap.keySet().toArray() , QueryConstants.IN);
		 dobj.deleteRows("RoleToUserAccountMapping", c1);
		 
		 return errorMap;
	 }


	 // method to get agent DO , satisfying the given criteria
	 public DataObject getAaaUserDOWithCriteria(Criteria c,int count)
	 {
		 DataObject userDO = null;
		 logger.log(Level.FINE," in MSP getAaaUserDOWithCriteria ");
		 try
		 {
			
			 SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AaaUser")); 
			 	 
			 sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
			 
			 
			 Join j1 = new Join("AaaUser","SDUser", new String[] {"USER_ID"},new String[] {"USERID"},Join.INNER_JOIN);
			 Join j2 = new Join("AaaUser","UserDepartment", new String[] {"USER_ID"},new String[] {"USERID"},Join.INNER_JOIN);
			 Join j3 = new Join("UserDepartment","DepartmentDefinition", new String[] {"DEPTID"},new String[] {"DEPTID"},Join.INNER_JOIN);
			 Join j4 = new Join("DepartmentDefinition","AccountSiteMapping", new String[] {"SITEID"},new String[] {"SITEID"},Join.INNER_JOIN);
			
			 sql.addJoin(j1);sql.addJoin(j2);sql.addJoin(j3);sql.addJoin(j4);
				 
			 Criteria cri = new Criteria(Column.getColumn("AaaUser","USER_ID"), 2, QueryConstants.GREATER_THAN);
			 cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
			 cri = cri.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(), QueryConstants.EQUAL));
			 
			 
			 Range range = new Range(0,count);
			 sql.setRange(range);
			 sql.setCriteria(c.and(cri));
			 sql.addSortColumn(new SortColumn("AaaUser","FIRST_NAME", true));
			 
			 userDO = DataAccessUtil.getInstance().get(sql);
		  }
		  catch(Exception e)
			{
			 e.printStackTrace();
			}
		 
		 return userDO;
	 }
	 
	 
	 
		/**
		 * Narrows a department criteria to the sites that AccountUtil lists for the thread-local
		 * account, using the map's keys as site ids.
		 */
		protected Criteria getModifiedCriteriaForDept(Criteria c) throws Exception
		{
			 logger.log(Level.FINE,"Adding account criteria for department list.");
			 
			 Map siteList = AccountUtil.getInstance().getSitesForAccount(MSPThreadLocal.getAccountId());
			 
			    c = c.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteList.keySet().toArray(), QueryConstants.IN));
				
				return c;
		}
		
		
		
		/**
		 * For sType 1, SITE and ORG suggestions come from account data; every other combination
		 * goes to the parent. Ids are written as strings, and any exception is printed with the
		 * result returned as it stands.
		 */
		@Override
		public JSONObject searchAutoComplete(int sType,String eType,String partialText,int count)
		{
			
			JSONObject result = null;
			logger.log(Level.FINE," in searchAutoComplete ");
			
			try 
			{
				int countSoFar = 0;
				switch(sType)
				{
				   case 1 :
					   
					   result = new JSONObject();
					   result.put("entities", new JSONArray());
					   
					   if(eType.equalsIgnoreCase(SITE))
					   {
						   Map<Long,String> sites = AccountUtil.getInstance().getAllMatchingSites(MSPThreadLocal.getAccountId(),true,count, partialText);
						   
						   for(Long id : sites.keySet())
						   {
							   JSONObject innerJson = new JSONObject();
							   innerJson.put("id", String.valueOf(id));
							   innerJson.put("name",sites.get(id));
							   
							   result.append("entities",innerJson);
						   }
					   }
					   else if(eType.equalsIgnoreCase(ORG))
					   {
						   // Account names are matched with a case-insensitive contains, so a null
						   // partialText yields no ORG entries. The count check runs only on a
						   // match: with count 2 the third match stops the loop, and with count 0
						   // the first match stops it, leaving the list empty.
						   HashMap accounts = AccountUtil.getInstance().getAllAccounts();
						   for (Iterator iterator = accounts.keySet().iterator(); iterator.hasNext();) 
						   {
							   Object accId = iterator.next();
							   String accName = (String) accounts.get(accId);
							   if(partialText != null && accName.toLowerCase().contains(partialText.toLowerCase())) {
								   if(countSoFar == count){
									   break;
								   }
								   JSONObject innerJson = new JSONObject();
								   innerJson.put("id", String.valueOf(accId));
								   innerJson.put("name",accName);
								   result.append("entities",innerJson);
								   countSoFar++;
							   }
						   }
					   }
					   else
					   {
						   result = super.searchAutoComplete(sType, eType, partialText, count);
					   }
					   
					   break;
					   
					   
				   default : 
					   
					   result = super.searchAutoComplete(sType, eType, partialText, count);
					   break;
				}
			} 
			catch (Exception e) {
			 e.printStackTrace();	
			}
			return result;
		}


		/**
		 * Returns ids of users mapped to roleId for any entity value in sList, restricted through
		 * the account mapping to the thread-local account and read from the cached role object. A
		 * user mapped to several listed entities appears once per mapping.
		 */
		public Long[] getUsersAssociatedToEntity(Long roleId, Long[] sList) throws Exception
		{
			logger.log(Level.FINE," in getUsersAssociatedToEntity ");
			
			List<Long> userIds = new ArrayList<Long>();
			DataObject roleDO = getRoleDOFromCache();
			Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
			Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), sList, QueryConstants.IN);
			Criteria c3 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(), QueryConstants.IN);
	
			Iterator it = roleDO.getRows("RoleToUserMapping", c1.and(c2.and(c3)));
			
			while(it.hasNext())
			{
				Row r = (Row) it.next();
				userIds.add((Long)r.get("USERID"));
			}
			
			return userIds.toArray(new Long[userIds.size()]);
		}
		
		/**
		 * Always joins RoleToUserAccountMapping onto the given query; the account condition is
		 * added unless the role is ORG and addAccountCriteria is false. sql must already carry a
		 * criteria, since the account condition is ANDed onto it.
		 */
		protected SelectQueryImpl getModifedUserSQL(SelectQueryImpl sql,long roleId, Boolean addAccountCriteria) throws Exception
		{
			  Join j2 = new Join("RoleToUserMapping","RoleToUserAccountMapping", new String[] { "RUMID" },new String[] { "RUMID" }, Join.INNER_JOIN);
			  sql.addJoin(j2);
			  if(!getEntityName(roleId).equals(ORG) || addAccountCriteria){
				  Long accId = MSPThreadLocal.getAccountId();
				  if(accId == 0L){
					  // no account set, fall back to the first account by name
					  SelectQuery sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
					  sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
					  sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID")); 
					  sq.addSortColumn(new SortColumn("AccountDefinition","ORG_NAME",true));
					  
					  // Sorting by ORG_NAME ascending makes the first row the alphabetically first
					  // account; with no accounts at all, accRow is null and reading ORG_ID fails.
					  DataObject accObj = DataAccessUtil.getInstance().get(sq);
					  Row accRow = accObj.getFirstRow("AccountDefinition");
					  accId = (Long) accRow.get("ORG_ID");
				  }
				  
				  logger.log(Level.FINE,"Account ID for modifying User SQL : {0}",accId);
				  sql.setCriteria(sql.getCriteria().and(new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL)));
			  }
			return sql;
		}
		
		/**
		 * Adds one imported mapping row after checking that both the entity and the user belong to
		 * accountId; a failed check throws an exception carrying the localized message. roleType 2
		 * reads eVal as a site id and roleType 4 as a department id whose site gives the account;
		 * any other type takes accountId itself.
		 */
		protected void addRowForXLSImport(DataObject roleDO,Row roleRow,String eVal,String email, Long accountId,Long roleType) throws Exception{
			logger.log(Level.FINE,"Inside MSP addRowForXLSImport for \n row : {0} \n eVal : {1} \n email : {2} \n accountId : {3} \n roleType : {4} \n",new Object[]{roleRow,eVal,email,accountId,roleType});
			
			// Check if entity belongs to the selected account 
			Long accId = 0l;
			if(roleType.equals(2L)){
				accId = AccountUtil.getInstance().getAccountForSite(Long.parseLong(eVal));
			}
			else if(roleType.equals(4L)){
				accId = AccountUtil.getInstance().getAccountForSite(AssetUtil.getInstance().getSiteDepartment(Long.parseLong(eVal)));
			}
			else{
				accId = accountId;
			}
			
		    logger.log(Level.FINE,"Accountid based on entity : {0} ",accId);
		    if(!accId.equals(accountId))
		    {
		    	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.entity.notinaccount"));
		    }
		    
			// Check if the user belongs to the selected account
			Long userId = UserAdminUtil.getInstance().getUserId(email,accountId);
			if(userId == null)
		    {
		    	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.user.notinaccount"));
		    }
			roleRow.set("USERID", userId);
			
			// Processing entity value
			if(roleType.equals(1L)){
				roleRow.set("ENTITYVALUE", -1L);
			}
			else{
				roleRow.set("ENTITYVALUE", Long.parseLong(eVal));
			}
			roleDO.addRow(roleRow);
			
			// The account row is added only for these two role types and reuses the RUMID of
			// roleRow, which is read after roleRow has been added to roleDO.
			if(roleType.equals(1L) || roleType.equals(3L)){
				UniqueValueHolder rumId = (UniqueValueHolder) roleRow.get("RUMID");
				Row rumAccRow = new Row("RoleToUserAccountMapping");
				rumAccRow.set("RUMID", rumId); rumAccRow.set("ACCOUNTID", accId);
				roleDO.addRow(rumAccRow);
				logger.log(Level.FINE,"Adding account mapping row : {0} ",rumAccRow);
			}
			
		}
		/**
		 * Resolves the account's name, then the site id by account name and site name; an unknown
		 * site throws with the site name appended to the message.
		 */
		protected Long getSiteIdFromName(DataObject siteDO, String siteName, Long accountId) throws Exception
		{
			String accName = AccountUtil.getInstance().getAccountName(accountId);
			Long siteID = AccountUtil.getInstance().getSiteId(accName, siteName);
			if(siteID == null)
			{
				throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.site")+": "+siteName);
			}
			return siteID;
		}
		
		/**
		 * Returns approver user ids for the requester's site: DEPARTMENT and SITE roles use the
		 * parent, while REGION and ORG roles read mappings from the cached role object and keep
		 * only those whose account row matches the account of the requester's site.
		 */
		@Override
		public ArrayList<Long> getOrgRoleUserFor(Long reqId, Long roleId) throws Exception
	    {
			logger.log(Level.FINE,  " in MSP getOrgRoleUserFor with reqId "+reqId+" and roleId "+roleId);

			DataObject roleObj = this.getRoleDOFromCache();

			ArrayList<Long> approverList = new ArrayList<Long>();

			String entity = getEntityName(roleId);

			Long siteId = ServiceDeskUtil.getInstance().getRequesterSite(reqId);
			Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
			
			if(entity.equalsIgnoreCase(DEPARTMENT) || entity.equalsIgnoreCase(SITE)){ 
		    	approverList = super.getOrgRoleUserFor(reqId,roleId);
				
			}
			else if(entity.equalsIgnoreCase(REGION))
			{
				     Long regionId = getRegionIdFromSite(siteId);

				     Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping","ENTITYVALUE"),regionId,QueryConstants.EQUAL);
				     Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);

				     Criteria c3 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
				     Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
				   
                     while(it.hasNext()){
				    	Row r = (Row) it.next();

				    	// A Row with only RUMID set serves as the lookup key into the cached
				    	// account mapping rows for that mapping.
				    	Row rumRow = new Row("RoleToUserAccountMapping");
				    	rumRow.set("RUMID",r.get("RUMID"));
				    	Row accRow = roleObj.getRow("RoleToUserAccountMapping",rumRow);

				    	Long accID = (Long)accRow.get("ACCOUNTID");
				    	if(accID.equals(accountId))
				    		approverList.add((Long)r.get("USERID"));
					}
			}
			else if(entity.equalsIgnoreCase(ORG))
			{
					// ORG mappings are matched on ENTITYVALUE -1, the value addRUMRow and the XLS
					// import store for them; the account is then taken from the mapping row.
					Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping","ENTITYVALUE"),-1l,QueryConstants.EQUAL);
					Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);

					Criteria c3 = new Criteria(Column.getColumn("RoleToUserAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
					       
					Join j1 = new Join("RoleToUserMapping","RoleToUserAccountMapping", new String[] { "RUMID" },new String[] { "RUMID" }, Join.INNER_JOIN);
				    Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
				    
				    while(it.hasNext()){
				    	Row r = (Row) it.next();

				    	Row rumRow = new Row("RoleToUserAccountMapping");
				    	rumRow.set("RUMID",r.get("RUMID"));
				    	Row accRow = roleObj.getRow("RoleToUserAccountMapping",rumRow);

				    	Long accID = (Long)accRow.get("ACCOUNTID");
				    	if(accID.equals(accountId))
				    		approverList.add((Long)r.get("USERID"));
					}
			
			}
		    
		    
		    
		    return approverList;
		}
		/**
		 * Adds an account column to the sample import sheet: jxl Label takes column then row, so
		 * the header goes in the fifth column of the first row and sample values fill rows 1 to 4.
		 */
		public WritableSheet modifySampleXLSSheet(WritableSheet sheet)throws Exception{
			Label headerLabel = new Label(4, 0, bnd.getString("sdp.msp.common.account"));
			Label sampleLabel1 = new Label(4, 1, "Sample Account");
			Label sampleLabel2 = new Label(4, 2, "Sample Account");
			Label sampleLabel3 = new Label(4, 3, "Sample Account");
			Label sampleLabel4 = new Label(4, 4, "Sample Account");
			sheet.addCell(headerLabel);
			sheet.addCell(sampleLabel1);
			sheet.addCell(sampleLabel2);
			sheet.addCell(sampleLabel3);
			sheet.addCell(sampleLabel4);
			return sheet;
		}
}
