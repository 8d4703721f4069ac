package com.adventnet.facilities.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class FDServiceDeskUtil
{
	private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
	/**
	 * Groups keys by the string form of their value, orders the distinct value strings with
	 * AlphabeticSortImpl, and keeps each key's iteration order within its group. Keys with null
	 * values come last, still mapped to null. The result holds the value strings, not the original
	 * value objects. For example, with 1 mapped to "b" and 2 and 4 mapped to "a", keys 2 and 4 end
	 * up next to each other and 3 (null) ends up last.
	 */
	public LinkedHashMap getSortedHash(Map hash)
	{
		Map tempMap = new HashMap();
		List nullKeys = new ArrayList();
		
		Object entries[] = hash.entrySet().toArray();
		
		for(int i=0;i<entries.length;i++)
		{
			Map.Entry e = (Map.Entry) entries[i];
			
			Object v = e.getValue();
			Object k = e.getKey();
			if( v == null )
			{
				nullKeys.add(k);
			}
			else
			{
				List list = (List) tempMap.get(v.toString());
				
				if( list == null )
				{
					list = new ArrayList();
					list.add(k);
					tempMap.put(v.toString(),list);
				}
				else
				{
					list.add(k);
					tempMap.put(v.toString(),list);
				}
			}
		}
		
		LinkedHashMap lhm = new LinkedHashMap(hash.size());
		
		ArrayList sortedList = new ArrayList(tempMap.keySet());
		
		Collections.sort(sortedList, new AlphabeticSortImpl());
		Object[] sortedArray = sortedList.toArray();
		
		for (int i=0; i<sortedArray.length; i++)
		{
			List list = (List) tempMap.get(sortedArray[i]);
			
			Iterator iter = list.iterator();
			
			while(iter.hasNext())
			{
				Object key = iter.next();
				
				lhm.put(key, sortedArray[i]);
			}
		}
		
		if( nullKeys.size() > 0 )
		{
			Iterator iter = nullKeys.iterator();
			
			while( iter.hasNext() )
			{
				Object key = iter.next();
				
				lhm.put(key, null);
			}
		}
		return lhm;
	}
	public LinkedHashMap getSortedMap(Map map)
	{
		return this.getSortedHash(map);
	}
	/**
	 * Reads ColumnAliases rows for one table, or for every table when udfTableName is null,
	 * consulting the cache before querying.
	 */
	public DataObject getUDFDO(String udfTableName) throws Exception
	{
		List tableNames = new ArrayList(1);
		tableNames.add("ColumnAliases");
		
		String dynaKey = (udfTableName==null)?"ALL":udfTableName;
		DataObject udfDO = (DataObject)FDCacheUtil.getFromCache("UDF",dynaKey, tableNames,Boolean.TRUE.booleanValue() );
		SelectQuery sql = null;
		if( udfDO == null )
		{
			sql = new SelectQueryImpl(Table.getTable("ColumnAliases"));
			sql.addSelectColumn(Column.getColumn("ColumnAliases","*"));
			
			if( udfTableName != null )
			{
				sql.setCriteria(new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),udfTableName,0));	
			}
			
			udfDO = DataAccessUtil.getInstance().get(sql);
			
			FDCacheUtil.addToCache("UDF",udfTableName,udfDO,tableNames);
		}
		
		return udfDO;
	}
	
	public static ArrayList getAsArrayListWithDefault(Map mapOrHash, HttpServletRequest request, String arrayName, Long defaultKey) throws Exception
	{
		logger.log(Level.FINE, "getAsArrayListWithDefault >>> key: "+defaultKey);
		ArrayList list = null;
		String defaultValue = (String)mapOrHash.get(defaultKey);
		// The default entry is placed first only when defaultKey is non-null and the map holds a
		// value for it. Otherwise the plain sorted list is returned. Values must be Strings
		// because of the cast above.
		if(defaultKey!=null)
		{
			if(defaultValue!=null)
			{
				list = FDServiceDeskUtil.getInstance().getSortedListWithDefault(mapOrHash, defaultKey);
				logger.log(Level.FINE, "getAsArrayList >> "+arrayName+" = "+list);
				
				if( arrayName != null )
				{
					request.setAttribute(arrayName,list);
				}
				return list;
			}
		}
		return FDServiceDeskUtil.getAsArrayList(mapOrHash, request, arrayName);
	}
	
	public static ArrayList getAsArrayListWithDefault(Map mapOrHash, Long defaultKey) throws Exception
	{
		logger.log(Level.FINE, "getAsArrayListWithDefault >>> key: "+defaultKey);
		ArrayList list = null;
		String defaultValue = (String)mapOrHash.get(defaultKey);
		if(defaultKey!=null)
		{
			if(defaultValue!=null)
			{
				list = FDServiceDeskUtil.getInstance().getSortedListWithDefault(mapOrHash, defaultKey);
				
				return list;
			}
		}
		return FDServiceDeskUtil.getAsArrayList(mapOrHash);
	}
	
	/**
	 * The default entry is always first in the list, followed by the remaining entries in
	 * getSortedHash order.
	 */
	private ArrayList getSortedListWithDefault(Map mapOrHash, Long defaultKey) throws Exception{
		
		String defaultValue = (String)mapOrHash.get(defaultKey);
		// This removes the default entry from the caller's map, so the map passed in has one entry
		// fewer afterwards.
		mapOrHash.remove(defaultKey);
		
		LinkedHashMap sortedMap = this.getSortedHash(mapOrHash);
		ArrayList list = new ArrayList(mapOrHash.size()+2);
		CommonListForm form;
		
		
		form = new CommonListForm();
		form.setName((String)defaultValue);
		form.setId(defaultKey.toString());
		list.add(form);
	
		
		Object key;
		for( Iterator iter = sortedMap.keySet().iterator(); iter.hasNext(); ) 
		{

			key = iter.next();

			form = new CommonListForm();
			form.setName(sortedMap.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		return list;
	}
	
	public static ArrayList getAsArrayList(Map mapOrHash, HttpServletRequest request, String arrayName) throws Exception
   {		   
		return getAsArrayList(mapOrHash, request, arrayName, true);
	}

	/**
	 * With needSorting false the map's own iteration order is kept. Each entry becomes a form with
	 * the value string as name and the key string as id. The request is only used when arrayName
	 * is non-null.
	 */
	public static ArrayList getAsArrayList(Map mapOrHash, HttpServletRequest request, String arrayName, boolean needSorting) throws Exception{
		logger.log(Level.FINE , " mapOrHash "+mapOrHash);
		if(needSorting){
			mapOrHash = FDServiceDeskUtil.getInstance().getSortedMap(mapOrHash);
		}
		ArrayList list = new ArrayList(mapOrHash.size());
		Object key;
		CommonListForm form;
		for( Iterator iter = mapOrHash.keySet().iterator(); iter.hasNext(); ) 
		{

			key = iter.next();

			form = new CommonListForm();
			form.setName(mapOrHash.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		logger.log(Level.FINE , "getAsArrayList >> "+arrayName+" = "+list);
		if( arrayName != null )
		{
			request.setAttribute(arrayName,list);
		}
		return list;
	}
	
	/**
	 * Returns null if the current user id cannot be read. Otherwise the result is "Technician"
	 * when the id has a HelpDeskCrew row, and "Requester" when it does not.
	 */
	public String getUserTypeFromCache() throws Exception
   {
		long userId= new Long("0") ;
		try
		{
			userId = this.getUserId();
		}
		catch (Exception e)
		{
			return null;
		}
		
		DataObject techDO = (DataObject)FDCacheUtil.getFromCache("HELPDESKCREW");
		// An empty cached table is treated as a miss, so it is reloaded on every call while
		// HelpDeskCrew has no rows.
		if( techDO == null || techDO.isEmpty() )
		{
			// The whole HelpDeskCrew table is cached, independent of the user
			techDO = DataAccessUtil.getInstance().get("HelpDeskCrew",(Criteria)null);
			
			List dependentTables = new ArrayList();
			dependentTables.add("HelpDeskCrew");
			FDCacheUtil.addToCache("HELPDESKCREW",techDO, dependentTables);
		}
		String userType = "Requester";
		Criteria c = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),Long.valueOf(userId),0);
		Row r = techDO.getRow("HelpDeskCrew",c);
		if( r != null )
		{
			userType = "Technician";	
		}
		return userType;
		
   }
	
	public Map getSiteTechnicianAsTree(Long siteID) throws Exception
	{
		return getSiteTechnicianAsTree(siteID,Boolean.valueOf(true));
	}
	
	public Map getSiteTechnicianAsTree(Long siteID,Boolean allAccess) throws Exception
	{
		Map siteTechnician = new TreeMap(new CompareImpl());
		
		String[] joinCol1 = {
			"USER_ID"
		};
		String[] joinCol2 = {
			"TECHNICIANID"
		};
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		// HelpDeskCrew is joined on user id, so only users who have a HelpDeskCrew row are listed.
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, 2);
		sq.addJoin(j);
		if(siteID!=null)
		{
			Join userSiteJoin = new Join("AaaUser", "UserSiteMapping", new String[] {"USER_ID"}, new String[] {"USERID"}, 2);
			sq.addJoin(userSiteJoin);
			sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, 0));
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject doWO = DataAccess.get(sq);
		if (!doWO.isEmpty() && doWO.containsTable("AaaUser"))
		{
			for (Iterator it = doWO.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row)it.next();
				siteTechnician.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
			}

		}
		// Unboxing means allAccess must not be null whenever siteID is set. All-access technicians
		// are added on top of the site's own, and an id present in both keeps one entry.
		if(siteID != null && allAccess){
			siteTechnician.putAll(this.getSDAllAccessTechnicians(null));
		}
		// This replaces the CompareImpl ordering of the TreeMap with a LinkedHashMap ordered by
		// first name.
		siteTechnician = this.getSortedMap(siteTechnician);
		logger.log(Level.INFO," ::::::::::::::::::siteTechnician "+siteTechnician);
		return siteTechnician;
	}
	
	public Map getSDAllAccessTechnicians(DataObject aatDO) throws Exception {
		
		ArrayList tableNames = new ArrayList(7);
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("AaaLogin");
		tableNames.add("AaaAccount");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		tableNames.add("AaaRole");
		
		// The cached map is invalidated when any of the listed user, login, account or role tables
		// change.
		Map aatMap = (Map)FDCacheUtil.getFromCache("ALL_ACCESS_TECHNICIANS", tableNames, true);
		
		if(aatMap == null)
		{
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser"));
			
			Join hdcrew = new Join("AaaUser", "HelpDeskCrew", new String[] {"USER_ID"}, new String[] {"TECHNICIANID"}, 2);
			
			sql.addJoin(hdcrew);
			
			sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			
			sql.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
			
			aatMap = new TreeMap();
			
			aatDO = DataAccess.get(sql);
			
			if(aatDO != null && aatDO.containsTable("AaaUser"))
			{
				Iterator iter = aatDO.getRows("AaaUser");
				
				while(iter.hasNext())
				{
					Row row = (Row)iter.next();
					
					aatMap.put(row.get("USER_ID"), row.get("FIRST_NAME"));
				}
			}
			
			FDCacheUtil.addToCache("ALL_ACCESS_TECHNICIANS", aatMap, tableNames);
		}
		
		// The cache hands out a shallow copy, so callers such as getSiteTechnicianAsTree can
		// putAll into the result without altering the cached map. The cast requires the cached
		// value to be a TreeMap.
		aatMap = (Map)((TreeMap) aatMap).clone();
		
		logger.log(Level.FINE,"All access technicians : "+aatMap);
		
		return aatMap;
	}
	
	public Map getSDRestrictedAccessTechnicians() throws Exception {
		
		// Join statements...
		
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser", "au"));
		
		Join aaaLogin = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, "au", "al", 2);
		
		Join aaaAccount = new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"}, "al", "aac", 2);
		
		Join aaaAuthorizedRole = new Join("AaaAccount", "AaaAuthorizedRole", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, "aac", "aar", 2);
		
		// This is used for getting the role name of AaaAuthorizedRole table
		Join aaaRole1 = new Join("AaaAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, "aar", "ar1", 2);
		
		Join aaaImpliedRole = new Join("AaaRole", "AaaImpliedRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, "ar1", "air", 2);
		
		// This is to get the name of the role of AaaImpliedRole table
		Join aaaRole2 = new Join("AaaImpliedRole", "AaaRole", new String[] {"IMPLIEDROLE_ID"},new String[] {"ROLE_ID"}, "air", "ar2", 2);
		
		sql.addJoin(aaaLogin);
		
		sql.addJoin(aaaAccount);
		
		sql.addJoin(aaaAuthorizedRole);
		
		sql.addJoin(aaaRole1);
		
		sql.addJoin(aaaImpliedRole);
		
		sql.addJoin(aaaRole2);
		
		sql.addSelectColumn(Column.getColumn("au", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("au", "FIRST_NAME"));
		
		sql.addSelectColumn(Column.getColumn("al", "LOGIN_ID"));    
		
		sql.addSelectColumn(Column.getColumn("aac", "ACCOUNT_ID"));
		
		sql.addSelectColumn(Column.getColumn("aar", "*"));
		
		sql.addSelectColumn(Column.getColumn("ar1", "ROLE_ID"));
		
		sql.addSelectColumn(Column.getColumn("air", "*"));
		
		sql.addSelectColumn(Column.getColumn("ar2", "ROLE_ID"));
		
		// Criteria...
		
		ArrayList accessRestrictions = new ArrayList();
		
		accessRestrictions.add("ViewAssociatedSiteData");
		accessRestrictions.add("ViewScopedReq");
		accessRestrictions.add("ViewQueueReq");
		
		sql.setCriteria(new Criteria(Column.getColumn("ar2", "NAME"), accessRestrictions.toArray(), 8));
		
		// Keyed by USER_ID, so a user reached through several matching roles appears only once.
		TreeMap ratMap = new TreeMap();
		
		DataObject ratDO = DataAccess.get(sql);
		
		if(ratDO != null && ratDO.containsTable("au"))
		{
			Iterator iter = ratDO.getRows("au");
			
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				
				ratMap.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		
		logger.log(Level.FINE,"Resctricted access technicians : "+ratMap);
		
		return ratMap;
	}

	/**
	 * Returns null when the site has a "refer" setting for configID, and returns siteId itself
	 * otherwise. The cached object holds only rows whose SETTINGDETAIL is "refer", so only config
	 * and site are checked in memory.
	 */
	public Long getReferedSiteID (Long siteId,Integer configID) throws Exception {

		Integer configValue = configID;
		DataObject siteConfSettingDO = null;

		Criteria cri = null;



		List tableNames = new ArrayList(2);

		tableNames.add("SiteConfigSettings");

		// add to cache - SITE_REFER_CONFIGIDS

		siteConfSettingDO = (DataObject)FDCacheUtil.getFromCache("SITE_REFER_CONFIGIDS",null,tableNames,false);



		if( siteConfSettingDO == null ){

			cri = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",0);

			siteConfSettingDO = (DataObject) DataAccessUtil.getInstance().get("SiteConfigSettings",cri);

			FDCacheUtil.addToCache("SITE_REFER_CONFIGIDS",siteConfSettingDO,tableNames);

		}



		cri = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configValue,0);
		cri = cri.and (new Criteria(Column.getColumn("SiteConfigSettings","SITEID"),siteId,0));
		if(siteConfSettingDO.getRows("SiteConfigSettings",cri).hasNext()){
			return null;
		}
		return siteId;
	}

	public ArrayList getPureReferedSites(Integer configID) throws Exception {



		ArrayList refSites = new ArrayList(2);

		// The whole SiteConfigSettings table is cached (null criteria), separately from the
		// "refer"-only cache, and is dropped when SiteConfigSettings or SiteDefinition changes.
		DataObject siteConfSettingDO = (DataObject)FDCacheUtil.getFromCache("SITECONFIGSETTINGS");

		Criteria cri = null;



		if(siteConfSettingDO == null){

			siteConfSettingDO = (DataObject) DataAccessUtil.getInstance().get("SiteConfigSettings",cri);

			ArrayList tableNames = new ArrayList();

			tableNames.add("SiteConfigSettings");

			tableNames.add("SiteDefinition");

			FDCacheUtil.addToCache("SITECONFIGSETTINGS",siteConfSettingDO,tableNames);

		}



		cri = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configID,0);
		cri = cri.and (new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",0));
		Iterator itr = siteConfSettingDO.getRows("SiteConfigSettings",cri);



		while(itr.hasNext()){

			Row r = (Row)itr.next();

			refSites.add(r.get("SITEID"));

		}


		logger.log(Level.FINE,"referSites = {0}",refSites);

		return refSites;

	}

}
