package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil{
	private static Logger logger;

	// Case-insensitive "contains" match (operator 2) of the search string over the searchable asset columns
	public static Criteria getSearchCriteria(String searchStr) throws Exception{
		// Wrapping with * turns the text into a substring pattern, so a null argument becomes the
		// literal text null between wildcards. Every table named below must be part of the query
		// this criteria is applied to. A row matches when any one of the columns matches.
		searchStr = "*"+searchStr+"*";

		String baseTable = "SystemInfo";

		Criteria c = new Criteria(Column.getColumn(baseTable, "WORKSTATIONNAME"),searchStr, 2, false);
		Criteria c1 = new Criteria(Column.getColumn(baseTable, "MANUFACTURER"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn(baseTable, "SERVICETAG"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn(baseTable, "MODEL"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn(baseTable, "LOGGEDUSER"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("OsInfo", "OSNAME"),searchStr, 2, false);
		c = c.or(c1);
		
        c1 = new Criteria(Column.getColumn("ProcessorInfo", "CPUNAME"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("ProcessorInfo", "VENDOR"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("NetworkInfo", "NICNAME"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("NetworkInfo", "NICDESCRIPTION"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("NetworkInfo", "IPADDRESS"),searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("NetworkInfo", "MACADDRESS"),searchStr, 2, false);
		c = c.or(c1);
		
		// User defined fields
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR1"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR2"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR3"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR4"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR5"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR6"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR7"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR8"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR9"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR10"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR11"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR12"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR13"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR14"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR15"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR16"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR17"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR18"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR19"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR20"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR21"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR22"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR23"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR24"), searchStr, 2, false);
		c = c.or(c1);
		
		// Resources Fields
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR1"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR2"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR3"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR4"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR5"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR6"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR7"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR8"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR9"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR10"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR11"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR12"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR13"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR14"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR15"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR16"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR17"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR18"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR19"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR20"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR21"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR22"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR23"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resource_Fields", "UDF_CHAR24"), searchStr, 2, false);
		c = c.or(c1);
		
		c1 = new Criteria(Column.getColumn("Resources", "BARCODE"), searchStr, 2, false);
		c = c.or(c1);		
		c1 = new Criteria(Column.getColumn("Resources", "ASSETTAG"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("Resources", "SERIALNO"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("ResourceLocation", "LOCATION"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), searchStr, 2, false);
		c = c.or(c1);
		c1 = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), searchStr, 2, false);
		c = c.or(c1);
		return c;
	}

	/**
	 * Returns null when neither filter applies (both null or "0"), so callers must check for null
	 * before combining it. wsType "2" selects laptops and any other non-zero value selects
	 * desktops. The two filters are ANDed.
	 */
	public static Criteria getCriteriaForWsType(String wsType, String domainType) throws Exception{
		Criteria c = null;
		// Null or "0" means no workstation-type filter.
		if(wsType != null && ! wsType.equals("0")){						//No I18N
			Boolean isLaptop = new Boolean(true);
			if(wsType.equals("2")){					//No I18N - Laptop
				c = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), isLaptop, 0);
			} else {						//No I18N - desktop
				// ISLAPTOP null is matched on its own because a not-equal test never matches a
				// null column in SQL. So desktop means any row not marked as a laptop, including
				// rows where the flag was never set.
				c = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), null, 0);
				Criteria c1 = new Criteria(Column.getColumn("ComponentDefinitionLaptop", "ISLAPTOP"), isLaptop, 1);
				c = c.or(c1);
			}
		}

		if(domainType != null && ! domainType.equals("0")){			//No I18N
			// "-1" selects systems that have no domain (DOMAINID null).
			if(domainType.equals("-1")){			//No I18N - LOCAL SYSTEM
				Criteria c1 = new Criteria(Column.getColumn("SystemInfoDomain", "DOMAINID"),null, 0);
				if(c == null)
					c = c1;
				else
					c = c.and(c1);
			} else {
				// Any domainType other than "0" and "-1" must be a numeric id; other text throws
				// NumberFormatException here.
				Criteria c1 = new Criteria(Column.getColumn("SystemInfoDomain", "DOMAINID"), new Long(domainType), 0);
				if(c == null)
					c = c1;
				else
					c = c.and(c1);
			}
		}

		return c;
	}


	/**
	 * Returns null for null, for "0", and for a name that matches no asset state. Codes 4 to 8 and
	 * their state names select the same state. Only the rds values ignore case.
	 */
	public static Criteria getCriteriaForAssetType(String assetType)throws Exception{
		Criteria criteria = null;
		if(assetType!=null && !assetType.equals("0"))
		{
			if(assetType.equals("1"))	// No I18N - assets without an owner, excluding expired and disposed ones
			{
				criteria = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), null, 0);
				Long stateId = CommonAssetUtil.getInstance().getAssetStateId("Expired");			//No I18N
				// Both not-equal tests are ANDed, so a row must be in neither state.
				criteria = criteria.and(new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), stateId, 1));
				stateId = CommonAssetUtil.getInstance().getAssetStateId("Disposed");			//No I18N
				criteria = criteria.and(new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), stateId, 1));
			}
			else if(assetType.equals("2")) //No I18N
			{
				// Matches assets with no contract (CONTRACTID null); "3" below is the opposite,
				// assets that have a lease row.
				criteria = new Criteria(Column.getColumn("ContractDetails", "CONTRACTID"), null, 0);
			}
			else if(assetType.equals("3")) //No I18N
			{
				criteria = new Criteria(Column.getColumn("ResourceLease", "RESOURCEID"), null, 1);
			}
			else if(assetType.equals("4") || assetType.equals("In Store"))
			{
				criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId("In Store"), 0);
			}
			else if(assetType.equals("5") || assetType.equals("In Use"))
			{
				criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId("In Use"), 0);
			}
			else if(assetType.equals("6") || assetType.equals("In Repair"))
			{
				criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId("In Repair"), 0);
			}
			else if(assetType.equals("7") || assetType.equals("Expired"))
			{
				criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId("Expired"), 0);
			}
			else if(assetType.equals("8") || assetType.equals("Disposed"))
			{
				criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId("Disposed"), 0);
			}
			else if(assetType.equals("depreciation_calculated"))
			{
				criteria = new Criteria(Column.getColumn("Resources", "ISDEPRECIATIONCALCULATED"), Boolean.valueOf(true), 0);				
			}
			else if(assetType.equals("depreciation_notcalculated"))
			{
				criteria = new Criteria(Column.getColumn("Resources", "ISDEPRECIATIONCALCULATED"), Boolean.valueOf(false), 0);
			}
			else if(assetType.equalsIgnoreCase("rds_prompt")) //No I18N
			{
				Criteria c1 = new Criteria(Column.getColumn("AgentInfo", "WORKSTATIONID"), null, 0);
				// A missing AgentInfo row (null WORKSTATIONID) counts as prompt. This needs
				// AgentInfo joined so that workstations without an agent row are kept.
				criteria = c1. or (new Criteria(Column.getColumn("AgentInfo", "IS_RDS_PROMPT"), Boolean.TRUE   , 0));
			}
			else if(assetType.equalsIgnoreCase("rds_noprompt")) //No I18N
			{
				criteria = new Criteria(Column.getColumn("AgentInfo", "IS_RDS_PROMPT"), Boolean.FALSE, 0);
			}
			else
			{
				// Unrecognised values are tried as a state name. The lookup runs twice, once to
				// test and once to build the criteria.
				if( CommonAssetUtil.getInstance().getAssetStateId(assetType) != null )
				{
					criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), CommonAssetUtil.getInstance().getAssetStateId(assetType), 0);
				}					
			}			
		}
		return criteria;
	}

     /**
      * Counts IT assets of type Asset that are neither Expired nor Disposed.
      */
     public long getWorkstationCount() throws Exception{

		logger.entering("AssetUtil", "getWorkstationCount");	//No I18N

		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));	//No I18N

		String[] ressourceId = {"RESOURCEID"};		//No I18N

		String[] base = {"COMPONENTID"};		//No I18N
		String[] derived = {"COMPONENTID"};		//No I18N
		Join j1 = new Join("Resources", "ComponentDefinition", base, derived, 1);	//No I18N
		sq.addJoin(j1);

		String[] componentTypeId = {"COMPONENTTYPEID"};		//No I18N
		Join j2 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);	//No I18N
		sq.addJoin(j2);

		String[] resourceTypeId = {"RESOURCETYPEID"};			//No I18N
		Join j3 = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);	//No I18N
		sq.addJoin(j3);

		String[] resourceCategoryId = {"RESOURCECATEGORYID"};		//No I18N
		// ResourceCategory is reached from ComponentType, not from ResourceType; both hang off the
		// same ComponentType row.
		Join j4 = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);	//No I18N
		sq.addJoin(j4);

		String[] resStateId = {"RESOURCESTATEID"};											//No I18N
		Join resStateJoin = new Join("Resources", "ResourceState", resStateId, resStateId, 1);	//No I18N
		sq.addJoin(resStateJoin);

		Criteria wsCrit = new Criteria(Column.getColumn("ResourceCategory", "CATEGORY"), "IT", 0);	//No I18N
		wsCrit = wsCrit.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0));		//No I18N
		// Exclude expired and disposed assets
		wsCrit = wsCrit.and(new Criteria(new Column("ResourceState", "RESOURCESTATEID"), new Object[] {CommonAssetUtil.getInstance().getAssetStateId("Expired"), CommonAssetUtil.getInstance().getAssetStateId("Disposed")}, 9));		//No I18N	//No I18N
		sq.setCriteria(wsCrit);

		// The count is the number of Resources rows loaded into the DataObject, so every matching
		// row is fetched just to be counted.
		sq.addSelectColumn(Column.getColumn("Resources", "*"));	//No I18N

		DataObject wsCountDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE,"wsCountDO : {0}",wsCountDO);	//No I18N
		long wsCount = wsCountDO.size("Resources");	//No I18N

		logger.log(Level.FINE,"No. of Workstation in DB : {0}",new Long(wsCount));	//No I18N

		logger.exiting("AssetUtil", "getWorkstationCount", new Long(wsCount));	//No I18N

		 return wsCount;
	}

	/**
	 * True only when IpUtil.getAddrArray returns a non-null array for the text.
	 */
	public static boolean isValidNetwork(String network) throws Exception {
		int net[] = IpUtil.getAddrArray(network);
		if(net == null) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Equality match of matchColumn against matchValue; the value of expectedColumn is read
	 * through DBUtilities.
	 */
	public Object getResultObject(String tableName, String expectedColumn, String matchColumn, Object matchValue) throws Exception {
			Criteria c = new Criteria(Column.getColumn(tableName, matchColumn), matchValue, 0);
			return DBUtilities.getInstance().getResultObject(tableName, c, expectedColumn);
	}

	/**
	 * FIRST_NAME uses the same operator 2 test as the search criteria, not the exact match of the
	 * four-argument form, so one name can yield several users.
	 */
	public DataObject getRequesterId(String name) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, 2, false);
		String[] base = {"USER_ID"};	//No I18N
		String[] derived = {"USERID"};	//No I18N
		Join j1 = new Join("AaaUser", "SDUser", base, derived, 2);
		sq.addJoin(j1);
		Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 2, false);
		c = c.and(c1);
		sq.setCriteria(c);
		logger.log(Level.INFO,"Query framed to fetch user id for the string : {0}",sq);	//No I18N
		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		return dObject;
	}

	public DataObject getRequesterId(String name, String deptName, String siteName) throws Exception {
		// Passes a null from, so a site name filters even when no department is given.
		return getRequesterId(name, deptName, siteName, null);
	}
	public DataObject getRequesterId(String name, String deptName, String siteName, String from) throws Exception {
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaUser"));	//No I18N
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));	//No I18N
		// Joining through UserDepartment returns one row per department of each matched user.
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));	//No I18N
		Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, 0);	//No I18N
		String[] base = {"USER_ID"};	//No I18N
		String[] derived = {"USERID"};	//No I18N
		Join j1 = new Join("AaaUser", "SDUser", base, derived, 1);	//No I18N
		sq.addJoin(j1);
		Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);	//No I18N
		c = c.and(c1);
		String[] base1 = {"USERID"};	//No I18N
		String[] derived1 = {"USERID"};	//No I18N
		Join j22 = new Join("SDUser", "UserDepartment", base1, derived1, 1);	//No I18N
		sq.addJoin(j22);
		String[] base2 = {"DEPTID"};	//No I18N
		String[] derived2 = {"DEPTID"};	//No I18N
		Join j2 = new Join("UserDepartment", "DepartmentDefinition", base2, derived2, 1);	//No I18N
		sq.addJoin(j2);
		
		String[] base3 = {"SITEID"};	//No I18N
		String[] derived3 = {"ORG_ID"};	//No I18N
		Join j3 = new Join("DepartmentDefinition", "SDOrganization", base3, derived3, 1);	//No I18N
		sq.addJoin(j3);
		// Null and empty department or site names are treated as absent.
		if(deptName!=null && !deptName.equals("")){
			Criteria c2 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), deptName, 0, Boolean.FALSE.booleanValue());
			c = c.and(c2);
		}
		// When from is non-null, the site filter applies only together with a department. When
		// from is null, the site filter applies on its own.
		if(from != null){
			if(deptName!=null && !deptName.equals("") && siteName != null && !siteName.equals("")){	//No I18N
				Criteria c3 = new Criteria(Column.getColumn("SDOrganization", "NAME"), siteName, 0, Boolean.FALSE.booleanValue());
				c = c.and(c3);
			}else if(deptName!=null && !deptName.equals("")){	//No I18N
				// With from set and no site given, only departments whose SITEID is null match. A
				// department name used at several sites therefore resolves to the one without a
				// site.
				Criteria c4 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0, Boolean.FALSE.booleanValue());
				c = c.and(c4);
			}
		}else{
			if(siteName != null && !siteName.equals("")){
				Criteria c3 = new Criteria(Column.getColumn("SDOrganization", "NAME"), siteName, 0, Boolean.FALSE.booleanValue());
				c = c.and(c3);
			}
		}
		sq.setCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
		return dObject;
	}
        
}
