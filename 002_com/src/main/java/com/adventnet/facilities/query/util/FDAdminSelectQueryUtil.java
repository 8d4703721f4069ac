/*
 * Builds query-builder objects over fixed tables and turns some of them into custom-view table
 * models for admin list screens. Each builder creates a new SelectQueryImpl, adds joins, a sort
 * column, a Range, aliased select columns and usually a Criteria, then returns it. The task-based
 * path is getCVModel(task) to getSelectQuery, which dispatches on the task string to a builder,
 * and then to the private getCVModel(SelectQuery), which passes the query to the CustomViewManager
 * held by the static rUtil. rUtil is set only by init, which getInstance runs on first creation,
 * so getInstance or init must run before any getCVModel call. The public user and technician
 * builders also take a caller Criteria, for example one made by getUserSearchCriteria, and AND it
 * onto their own conditions.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.tools.prevalent.Wield;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no per-call state apart from the logger; every builder creates a new SelectQueryImpl and
 * keeps no reference to it after returning it.
 */
public class FDAdminSelectQueryUtil	{
	/**
	 * Public, so instances can also be made without getInstance; every instance still reads the
	 * one static rUtil that only init assigns.
	 */
	public FDAdminSelectQueryUtil()	{
	}
	/**
	 * Shared by all instances and null until init runs; the private getCVModel dereferences it, so
	 * calling any getCVModel before init throws a NullPointerException.
	 */
	public static FDResourcesUtil rUtil;
	/**
	 * Per-instance logger; the task and model are logged at INFO, the chosen query at FINE and the
	 * raw view data at FINEST.
	 */
	private Logger logger = Logger.getLogger(FDAdminSelectQueryUtil.class.getName());
	/**
	 * Lazily created singleton, set only inside the synchronized getInstance.
	 */
	private static FDAdminSelectQueryUtil util;
	/**
	* Method for initializing the FDResourcesUtil instance
	*/
	public static void init() throws Exception	{
		// Replaces rUtil on every call; getInstance calls it only when it first creates the
		// singleton.
		rUtil = FDResourcesUtil.getInstance();
	}
	/**
	 * Synchronized so two threads cannot both see util as null and each build an instance. The
	 * instance is stored before init runs, so if init throws, util is already set and later calls
	 * return it without running init again.
	 */
	public static synchronized FDAdminSelectQueryUtil getInstance() throws Exception {
		if(util==null)	{
			FDAdminSelectQueryUtil.util = new FDAdminSelectQueryUtil();
			FDAdminSelectQueryUtil.init();
		}
		return FDAdminSelectQueryUtil.util;
	}
	
	/**
	 * Public entry point for the fixed admin lists; a task string that getSelectQuery does not
	 * recognise gives a null query, which is still passed on to the view manager.
	 */
	public CVTableModel getCVModel(String task) throws Exception	{
		logger.log(Level.INFO,"ViewTASK : {0}",task); 
		SelectQuery sqImpl = getSelectQuery(task); // Gets the SelectQuery for the specific Task
		CVTableModel model = getCVModel(sqImpl); // Gets the CVModel for that SelectQuery
		logger.log(Level.INFO,"ViewMODEL : {0}",model);
		return model;
	}
	
	/**
	 * Same flow as the task-based overload, but the query lists the notification definitions whose
	 * MODULE column matches moduleName.
	 */
	public CVTableModel getNotifyCVModel(String moduleName)throws Exception{
		SelectQuery sqImpl = getNotificationSelectQuery(moduleName); // Gets the SelectQuery for the module's notifications
		CVTableModel model = getCVModel(sqImpl); // Gets the CVModel for that SelectQuery
		return model;
	}
	
	/**
	 * Either ID may be null to drop that filter; getCompVendorSelectQuery decides which conditions
	 * apply, for example a null componentID lists every component row for the given vendor.
	 */
	public CVTableModel getCVModel(Long vendorID, Long componentID)throws Exception{
		SelectQuery sqImpl = getCompVendorSelectQuery(vendorID,componentID);
		CVTableModel model = getCVModel(sqImpl); // Gets the CVModel for that SelectQuery
		return model;
	}
	
	/**
	* Method to get ViewData from CVManager
	* @param sqImpl
	* @return model
	* @throws Exception
	*/
	private CVTableModel getCVModel(SelectQuery sqImpl)throws Exception	{
		// Every public getCVModel overload ends here; the view manager runs the query and returns
		// ViewData whose model is cast to CVTableModel, so a model of any other type raises
		// ClassCastException.
		CustomViewManager cvMgr = rUtil.getCustomViewManager();
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		logger.log(Level.FINEST,"ViewData : {0}",viewData); 
		CVTableModel model = (CVTableModel)viewData.getModel();
		logger.log(Level.FINEST,"View Datamodel : {0}",model); 
		return model;
	}
	
	/**
	* Method to get SelectQuery object from the Task Name
	* @param task
	* @return sq
	* @throws Exception
	*/
	private SelectQuery getSelectQuery(String task)throws Exception	{
		// Matches the task with case-sensitive String.equals, so "Vendor" matches nothing, and a
		// null task throws NullPointerException at the first comparison. "requester" passes a null
		// search Criteria, so only the built-in conditions apply; "technician" goes through the
		// no-argument overload, which also passes null. Any string not listed leaves sq as null.
		logger.log(Level.FINE,"Select query needed for the task : "+task);
		SelectQuery sq = null;
		if (task.equals("productType")){
			sq = getComponentTypeSelectQuery(); // Select Query for Product Type
		}
		else if (task.equals("product")){
			sq = getComponentSelectQuery(); // Select Query for Product
		}
		else if (task.equals("vendor")){
			sq = getVendorSelectQuery(); // Select Query for vendor
		}
		else if (task.equals("region")){
			sq = getRegionSelectQuery();
		}
		else if (task.equals("department")){
			sq = getDepartmentSelectQuery();
		}
		else if (task.equals("site")){
			sq = getSiteSelectQuery();
		}
		else if (task.equals("technician")){
			sq = getTechSelectQuery();	
		}
		else if (task.equals("requester")){
			sq = getUserSelectQuery(null);
		}
		else if (task.equals("role")){
			sq = getRoleSelectQuery();
		}
		else if (task.equals("dynamicGroup")){
			sq = getDynamicGroupSelectQuery();
		}
		logger.log(Level.FINE,"SelectQuery : {0}",sq);
		return sq;
	}
	
	/**
	* Method to get SelectQuery for Product Type CV
	* @throws Exception
	*/
	public SelectQuery getComponentTypeSelectQuery() throws Exception {
		// Lists component types with category and type labels: ComponentType is joined to
		// ResourceCategory and ResourceType on columns of the same name, both with join code 1. It
		// uses the shared Range from setRange and sorts on COMPONENTTYPENAME with flag true.
		String tableName = "ComponentType";
		Table tb = Table.getTable(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] resourceCategoryId = {"RESOURCECATEGORYID"};
		String[] resourceTypeId = {"RESOURCETYPEID"};
		Join join1 = new Join(tableName,"ResourceCategory",resourceCategoryId,resourceCategoryId,1);
		Join join2 = new Join(tableName,"ResourceType",resourceTypeId,resourceTypeId,1);
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		this.setRange(sqImpl);
		SortColumn sc = new SortColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"),true);
		sqImpl.addSortColumn(sc);
		// COMPONENTTYPEID is selected twice under the aliases ProductTypeCheckBox and
		// editProductType, so the view receives two separate columns that both carry the ID.
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTTYPEID","ProductTypeCheckBox"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTTYPEID","editProductType"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceType","TYPE"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceCategory","CATEGORY"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"DESCRIPTION"));
		return sqImpl;
	}
	
	/**
	* Method to get SelectQuery for Product CV
	* @throws Exception
	*/
	public SelectQuery getComponentSelectQuery() throws Exception {
		// Lists component definitions with their type name through one join to ComponentType on
		// COMPONENTTYPEID. It uses the shared Range from setRange and sorts on COMPONENTNAME.
		String tableName = "ComponentDefinition";
		Table tb = Table.getTable(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		this.setRange(sqImpl);
		SortColumn sc = new SortColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"),true);
		sqImpl.addSortColumn(sc);
		// COMPONENTID appears three times: under the two view aliases and once unaliased, giving
		// three columns with the same value.
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTID","ProductCheckBox"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTID","editProduct"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTNAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTID"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"MANUFACTURERNAME"));
		String[] baseTableColumns = {"COMPONENTTYPEID"};
		Join join1 = new Join(tableName,"ComponentType",baseTableColumns,baseTableColumns,1);
		sqImpl.addJoin(join1);
		return sqImpl;
	}
	
	/**
	* Method to get SelectQuery for vendor CV
	* @throws Exception
	*/
	public SelectQuery getVendorSelectQuery() throws Exception {
			// Lists vendor organisations. It sets Range(1,100) directly rather than through
			// setRange, so changes to setRange do not affect it.
			Table tb = Table.getTable("SDOrganization");
			SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
			Range range = new Range(1,100);
			sqImpl.setRange(range);
			SortColumn sc = new SortColumn(Column.getColumn("SDOrganization","NAME"),true);
			sqImpl.addSortColumn(sc);
			String[] baseTableColumns = {"ORG_ID"};
			String[] referencedTableColumns = {"CONTACTINFO_ID"};
			String[] referencedTableColumns1 = {"POSTALADDR_ID"};
			String[] referencedTableColumns2 = {"VENDORID"};
			String[] referencedTableColumns3 = {"USER_ID"};
			// Contact and postal data take two hops: SDOrganization joins SDOrgContactInfo and
			// SDOrgPostalAddr on ORG_ID, and those join AaaContactInfo and AaaPostalAddress on
			// CONTACTINFO_ID and POSTALADDR_ID.
			Join join1 = new Join("SDOrganization","SDOrgContactInfo",baseTableColumns,baseTableColumns,1);
			sqImpl.addJoin(join1);
			Join join2 = new Join("SDOrganization","SDOrgPostalAddr",baseTableColumns,baseTableColumns,1);
			sqImpl.addJoin(join2);
			Join join3 = new Join("SDOrgContactInfo","AaaContactInfo",referencedTableColumns,referencedTableColumns,1);
			sqImpl.addJoin(join3);
			Join join4 = new Join("SDOrgPostalAddr","AaaPostalAddress",referencedTableColumns1,referencedTableColumns1,1);
			sqImpl.addJoin(join4);					
			// This is the only join in this query with code 2. It matches SDOrganization.ORG_ID to
			// VendorDefinition.VENDORID, so the two key columns have different names.
			Join join5 = new Join("SDOrganization","VendorDefinition",baseTableColumns,referencedTableColumns2,2);
			sqImpl.addJoin(join5);
			// The contact person's name comes through SDOrgContactUser, which links ORG_ID to a
			// USER_ID that is then joined to AaaUser.
			Join join6 = new Join("SDOrganization","SDOrgContactUser",baseTableColumns,baseTableColumns,1);
			sqImpl.addJoin(join6);
			Join join7 = new Join("SDOrgContactUser","AaaUser",referencedTableColumns3,referencedTableColumns3,1);
			sqImpl.addJoin(join7);
			
			sqImpl.addSelectColumn(Column.getColumn("SDOrganization","ORG_ID"));
			sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","VendorName"));
			sqImpl.addSelectColumn(Column.getColumn("VendorDefinition","VENDORID"));
			sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME","ContactPerson"));
			sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID","Email"));
			sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE","Phone"));
			sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","WEB_URL","WebSite"));
			
			return sqImpl;
		}
	
		/**
		 * Lists price and warranty rows from ComponentVendor with the component name and the
		 * vendor's organisation name. Both criteria are built up front, but only those whose value
		 * is non-null are used.
		 */
		public SelectQuery getCompVendorSelectQuery(Long vendorID,Long componentID) throws Exception {
			String tableName = "ComponentVendor";
			Table tb = Table.getTable(tableName);
			SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
			this.setRange(sqImpl);
			sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTVENDORID","VendorCheckBox"));
			sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME","ComponentName"));
			sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME"));
			sqImpl.addSelectColumn(Column.getColumn(tableName,"COMPONENTPRICE"));
			sqImpl.addSelectColumn(Column.getColumn(tableName,"WARRANTYPERIODYRS"));
			sqImpl.addSelectColumn(Column.getColumn(tableName,"WARRANTYPERIODMTHS"));
			sqImpl.addSelectColumn(Column.getColumn(tableName,"COMMENTS"));
			String[] baseTableColumns = {"COMPONENTID"};
			Join join1 = new Join(tableName,"ComponentDefinition",baseTableColumns,baseTableColumns,1);
			sqImpl.addJoin(join1);
			// A new array is assigned rather than writing into the first one, so the array already
			// given to join1 still holds COMPONENTID.
			baseTableColumns = new String[]{"VENDORID"};
			Join join2 = new Join(tableName,"VendorDefinition",baseTableColumns,baseTableColumns,1);
			sqImpl.addJoin(join2);
			String[] baseTableColumns31 = {"VENDORID"};
			String[] baseTableColumns32 = {"ORG_ID"};
			// The vendor's name is reached by matching VendorDefinition.VENDORID to
			// SDOrganization.ORG_ID, so a vendor ID is also an organisation ID here.
			Join join3 = new Join("VendorDefinition","SDOrganization",baseTableColumns31,baseTableColumns32,1);
			sqImpl.addJoin(join3);
			Criteria c1 = new Criteria(Column.getColumn(tableName,"VENDORID"),vendorID,0);
			Criteria c2 = new Criteria(Column.getColumn(tableName,"COMPONENTID"),componentID,0);
		
			Criteria criteria =null;
			// Example: vendorID=7 and componentID=null gives criteria c1 only, and both IDs set
			// gives c1 AND c2. When both are null, criteria stays null and setCriteria receives
			// null.
			if(vendorID!=null && componentID!=null )
				criteria  = c1.and(c2);
			else if(vendorID!=null )
				criteria =  c1;
			else if(componentID!=null)
				criteria =  c2;
			
			sqImpl.setCriteria(criteria);
			return sqImpl;
		}
	/**
	 * Lists departments with the head's name and the site's name, using Range(1,100) and sorting
	 * on DEPTNAME.
	 */
	private SelectQuery getDepartmentSelectQuery() throws Exception
	{
		Table tb = Table.getTable("DepartmentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"),true);
		sqImpl.addSortColumn(sc);
	
		String[] baseTableColumns1 = {"DEPTHEADID"};
		String[] referencedTableColumns1 = {"USER_ID"};
		// The department head is found by matching DEPTHEADID to AaaUser.USER_ID; the FIRST_NAME
		// taken from it is shown as DepartmentHead.
		Join join1 = new Join("DepartmentDefinition","AaaUser",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"SITEID"};
		String[] referencedTableColumns2 = {"SITEID"};
		Join join2 = new Join("DepartmentDefinition","SiteDefinition",baseTableColumns2,referencedTableColumns2,1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"SITEID"};
		String[] referencedTableColumns3 = {"ORG_ID"};
		// SiteDefinition.SITEID is matched to SDOrganization.ORG_ID, so the site's display name,
		// aliased Location, comes from the organisation row.
		Join join3 = new Join("SiteDefinition","SDOrganization",baseTableColumns3,referencedTableColumns3,1);
		sqImpl.addJoin(join3);
		
		// Compares ISDELETED with Boolean false using comparison code 0; this is the only
		// condition in the query.
		Criteria criteria= new Criteria(Column.getColumn("DepartmentDefinition","ISDELETED"),new Boolean(false),0);
		sqImpl.setCriteria(criteria);
		
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTHEADID"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","SITEID"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME","DepartmentName"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME","DepartmentHead"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","Location"));
		return sqImpl;
	}
	
	/**
	 * Lists sites with their region, using Range(1,100). The sort is on SDOrganization.NAME, a
	 * joined column, rather than a column of the base SiteDefinition table.
	 */
	private SelectQuery getSiteSelectQuery() throws Exception
	{
		Table tb = Table.getTable("SiteDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		SortColumn sc2 = new SortColumn(Column.getColumn("SDOrganization","NAME"),true);
		sqImpl.addSortColumn(sc2);
		String[] baseTableColumns2 = {"REGIONID"};
		String[] referencedTableColumns2 = {"REGIONID"};
		Join join2 = new Join("SiteDefinition","RegionDefinition",baseTableColumns2,referencedTableColumns2,1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns4 = {"SITEID"};
		String[] referencedTableColumns4 = {"ORG_ID"};
		// SiteDefinition.SITEID is matched to ORG_ID in both AccountDefinition and SDOrganization,
		// so a site ID doubles as the key of those rows. Only the SDOrganization join uses code 2.
		Join join4 = new Join("SiteDefinition","AccountDefinition",baseTableColumns4,referencedTableColumns4,1);
		sqImpl.addJoin(join4);	
		
		String[] baseTableColumns3 = {"SITEID"};
		String[] referencedTableColumns3 = {"ORG_ID"};
		Join join3 = new Join("SiteDefinition","SDOrganization",baseTableColumns3,referencedTableColumns3,2);
		sqImpl.addJoin(join3);	
		
		
		sqImpl.addSelectColumn(Column.getColumn("SiteDefinition","SITEID"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","SiteName"));
		sqImpl.addSelectColumn(Column.getColumn("AccountDefinition","HASATTACHMENT","Description"));
		sqImpl.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID","Acc_ID"));
		sqImpl.addSelectColumn(Column.getColumn("RegionDefinition","REGIONNAME","Region"));
		sqImpl.addSelectColumn(Column.getColumn("RegionDefinition","REGIONID"));	
		// Only outside the asset build is a criteria set; in the asset build the query has no
		// criteria at all, so only the Range limits which sites come back.
		if(!FDServiceDeskUtil.getInstance().isAssetBuild())	{
			// Restrict to the sites the current user may access for requests
			Long userId = new Long(FDServiceDeskUtil.getInstance().getUserId().longValue());
			Object[] siteList = FDServiceDeskUtil.getInstance().getSites(userId, "Requests").toArray();
			// The site IDs come back from getSites as a collection and are turned into an Object
			// array. That array is compared with SITEID using comparison code 8.
			Criteria crit = new Criteria(Column.getColumn("SiteDefinition","SITEID"),siteList,8);
			sqImpl.setCriteria(crit);
		}
		return sqImpl;
	}
	/**
	 * Lists regions straight from RegionDefinition with no joins or criteria. Its Range(1,10) is
	 * smaller than that of any other query in this class.
	 */
	private SelectQuery getRegionSelectQuery() throws Exception
	{
		Table tb = Table.getTable("RegionDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range (1, 10);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("RegionDefinition","REGIONNAME"),true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn("RegionDefinition","REGIONID"));
		sqImpl.addSelectColumn(Column.getColumn("RegionDefinition","REGIONNAME","RegionName"));
		sqImpl.addSelectColumn(Column.getColumn("RegionDefinition","REGIONDESC","Description"));
		
		return sqImpl;
		
	}
	/**
	 * Lists dynamic groups. DynamicGroup is joined to ResourceGroup on GROUPID with code 2, and
	 * every selected and sorted column comes from ResourceGroup. The inline Range(1,25) matches
	 * the one setRange uses but is set separately.
	 */
	private SelectQuery getDynamicGroupSelectQuery()throws Exception
	{
		Table tb = Table.getTable("DynamicGroup");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		
		String[] groupId = {"GROUPID"};
		Join groupJoin = new Join ("DynamicGroup","ResourceGroup",groupId,groupId,2);
		sqImpl.addJoin(groupJoin);
		
		SortColumn sc = new SortColumn(Column.getColumn("ResourceGroup","GROUPNAME"),true);
		sqImpl.addSortColumn(sc);
		
		Range range = new Range(1,25);
		sqImpl.setRange(range);
		
		sqImpl.addSelectColumn(Column.getColumn("ResourceGroup","GROUPID","GroupID"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceGroup","GROUPNAME","GroupName"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceGroup","GROUPDESCRIPTION","GroupDescription"));
		
		return sqImpl;
		
	}
	
	/**
	 * Same as passing null, so the result has only the STATUS condition.
	 */
	public SelectQuery getTechSelectQuery() throws Exception{
		return getTechSelectQuery((Criteria)null);
	}	
	/**
	 * Lists users through AaaUser with login, contact, department and site data, using
	 * Range(1,100) and sorting on FIRST_NAME. It mirrors getUserSelectQuery except that
	 * HelpDeskCrew is joined with code 2 instead of 1, Technician_Fields replaces
	 * Requester_Fields, and JOBTITLE is not selected.
	 */
	public SelectQuery getTechSelectQuery(Criteria filterCri) throws Exception	{
		Table tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"USER_ID"};
		String[] referencedTableColumns1 = {"USERID"};
		Join join1 = new Join("AaaUser","UserDepartment",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"USER_ID"};
		String[] referencedTableColumns2 = {"CONTACTINFO_ID"};
		// Both sides use baseTableColumns2, so this join matches USER_ID in AaaUser and
		// AaaUserContactInfo; AaaContactInfo is then reached from there through CONTACTINFO_ID.
		Join join2 = new Join("AaaUser","AaaUserContactInfo",baseTableColumns2,baseTableColumns2,1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"CONTACTINFO_ID"};
		String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
		Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns3,referencedTableColumns3,1);
		sqImpl.addJoin(join3);
		
		String[] baseTableColumns4 = {"DEPTID"};
		String[] referencedTableColumns4 = {"DEPTID"};
		Join join4 = new Join("UserDepartment","DepartmentDefinition",baseTableColumns4,referencedTableColumns4,1);
		sqImpl.addJoin(join4);	
		
		String[] baseTableColumns10 = {"SITEID"};
		String[] referencedTableColumns10 = {"SITEID"};
		// Department, site and site name form a chain: UserDepartment to DepartmentDefinition on
		// DEPTID, then to SiteDefinition on SITEID, then to SDOrganization, matching SITEID to
		// ORG_ID.
		Join join10 = new Join("DepartmentDefinition","SiteDefinition",baseTableColumns10,referencedTableColumns10,1);
		sqImpl.addJoin(join10);					

		String[] baseTableColumnsSite = {"SITEID"};
		String[] referencedTableColumnsSite = {"ORG_ID"};
		Join joinSite = new Join("SiteDefinition","SDOrganization",baseTableColumnsSite,referencedTableColumnsSite,1);
		sqImpl.addJoin(joinSite);					

		String[] baseTableColumns5 = {"USER_ID"};
		String[] referencedTableColumns5 = {"USERID"};
		// SDUser is joined to AaaUser with code 2 and HelpDeskCrew to SDUser with code 2, each
		// matching on a user ID column under a different name on each side.
		Join join5 = new Join("AaaUser","SDUser",baseTableColumns5,referencedTableColumns5,2);
		sqImpl.addJoin(join5);
		
		String[] baseTableColumns6 = {"USERID"};
		String[] referencedTableColumns6 = {"TECHNICIANID"};
		Join join6 = new Join("SDUser","HelpDeskCrew",baseTableColumns6,referencedTableColumns6,2);
		sqImpl.addJoin(join6);
		
		String[] baseTableColumns7 = {"USER_ID"};
		String[] referencedTableColumns7 = {"USER_ID"};
		Join join7 = new Join("AaaUser","AaaLogin",baseTableColumns7,referencedTableColumns7,1);
		sqImpl.addJoin(join7);
		
		String[] baseTableColumns8 = {"USERID"};
		String[] referencedTableColumns8 = {"TECHNICIANID"};
		Join join8 = new Join("SDUser","Technician_Fields",baseTableColumns8,referencedTableColumns8,1);
		sqImpl.addJoin(join8);

		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID","USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME","FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin","NAME","LoginName"));
		sqImpl.addSelectColumn(new Column("AaaLogin","DOMAINNAME","Domain"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID","Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME","Department"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","Site"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE","Phone"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","MOBILE","Mobile"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","EMPLOYEEID","EmployeeID"));
		
		// The filter is ANDed after the fixed STATUS condition. For example,
		// getUserSearchCriteria("ann") as the filter gives STATUS = "ACTIVE" AND (FIRST_NAME like
		// "*ann*" OR ...), using codes 0 and 2.
		Criteria crit2 = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
		if(filterCri!=null)	{
			crit2 = crit2.and(filterCri);
		}
		sqImpl.setCriteria(crit2);
		return sqImpl;
	}
	/**
	 * Uses the same join chain as getTechSelectQuery, but joins HelpDeskCrew with code 1 and adds
	 * Requester_Fields. That join lets the UDF_CHAR terms from getUserSearchCriteria resolve
	 * against this query.
	 */
	public SelectQuery getUserSelectQuery(Criteria searchCriteria) throws Exception	{
		Table tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"USER_ID"};
		String[] referencedTableColumns1 = {"USERID"};
		Join join1 = new Join("AaaUser","UserDepartment",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"USER_ID"};
		String[] referencedTableColumns2 = {"CONTACTINFO_ID"};
		Join join2 = new Join("AaaUser","AaaUserContactInfo",baseTableColumns2,baseTableColumns2,1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"CONTACTINFO_ID"};
		String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
		Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns3,referencedTableColumns3,1);
		sqImpl.addJoin(join3);
		
		String[] baseTableColumns4 = {"DEPTID"};
		String[] referencedTableColumns4 = {"DEPTID"};
		Join join4 = new Join("UserDepartment","DepartmentDefinition",baseTableColumns4,referencedTableColumns4,1);
		sqImpl.addJoin(join4);	
		
		String[] baseTableColumns10 = {"SITEID"};
		String[] referencedTableColumns10 = {"SITEID"};
		Join join10 = new Join("DepartmentDefinition","SiteDefinition",baseTableColumns10,referencedTableColumns10,1);
		sqImpl.addJoin(join10);					

		String[] baseTableColumnsSite = {"SITEID"};
		String[] referencedTableColumnsSite = {"ORG_ID"};
		Join joinSite = new Join("SiteDefinition","SDOrganization",baseTableColumnsSite,referencedTableColumnsSite,1);
		sqImpl.addJoin(joinSite);					

		String[] baseTableColumns5 = {"USER_ID"};
		String[] referencedTableColumns5 = {"USERID"};
		Join join5 = new Join("AaaUser","SDUser",baseTableColumns5,referencedTableColumns5,2);
		sqImpl.addJoin(join5);
		
		String[] baseTableColumns6 = {"USERID"};
		String[] referencedTableColumns6 = {"TECHNICIANID"};
		Join join6 = new Join("SDUser","HelpDeskCrew",baseTableColumns6,referencedTableColumns6,1);
		sqImpl.addJoin(join6);
		
		String[] baseTableColumns7 = {"USERID"};
		String[] referencedTableColumns7 = {"USERID"};
		Join join7 = new Join("SDUser","Requester_Fields",baseTableColumns7,referencedTableColumns7,1);
		sqImpl.addJoin(join7);
		
		String[] baseTableColumns8 = {"USER_ID"};
		String[] referencedTableColumns8 = {"USER_ID"};
		Join join8 = new Join("AaaUser","AaaLogin",baseTableColumns8,referencedTableColumns8,1);
		sqImpl.addJoin(join8);
		
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID","USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME","FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin","NAME","LoginName"));
		sqImpl.addSelectColumn(new Column("AaaLogin","DOMAINNAME","Domain"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID","Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME","Department"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","Site"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE","Phone"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","JOBTITLE","JobTitle"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","EMPLOYEEID","EmployeeID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","MOBILE","Mobile"));
		// Only users who are not technicians
		Criteria crit1 = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),null,0);
		// STATUS is compared with "ACTIVE" using code 0, the same condition the technician and
		// all-user queries use.
		Criteria crit2 = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
		// The two fixed conditions are combined first and any search criteria is ANDed after them;
		// with a null searchCriteria only the two fixed conditions are set.
		Criteria criteria = crit1.and(crit2);
		if(searchCriteria!=null){
			criteria = criteria.and(searchCriteria);
		}
		sqImpl.setCriteria(criteria);
		return sqImpl;
	}
	
	/**
	 * Lists roles for the running service, using Range(1,50) and sorting on NAME. The query is
	 * narrowed by a chain of ANDed conditions that depends on the build type, the enabled modules
	 * and the licence type.
	 */
	public SelectQuery getRoleSelectQuery() throws Exception{
		Table tb = Table.getTable("AaaRole");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,50);
		sqImpl.setRange(range);
		
		String[] baseTableColumns1 = {"ROLE_ID"};
		String[] referencedTableColumns1 = {"ROLE_ID"};	
		
		Join join1 = new Join("AaaRole","AaaRoleToCategory",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join1);		
		
		SortColumn sc = new SortColumn(Column.getColumn("AaaRole","NAME"),true);
		sqImpl.addSortColumn(sc);
		
		sqImpl.addSelectColumn(Column.getColumn("AaaRole","ROLE_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaRole","NAME","Name"));
		sqImpl.addSelectColumn(Column.getColumn("AaaRole","DESCRIPTION","Description"));
		
		Criteria crit2 = null;
		// Which of two fixed AaaService names is looked up depends on isAssetBuild; this criteria
		// serves only the lookup below and is replaced straight after it.
		if(FDServiceDeskUtil.getInstance().isAssetBuild())	{
			crit2 = new Criteria(Column.getColumn("AaaService","NAME"),"AdventNetAssetExplorer",0);
		}
		else	{
			crit2 = new Criteria(Column.getColumn("AaaService","NAME"),"AdventNetServiceDesk",0);
		}
		// Reads SERVICE_ID from the AaaService row that matches crit2. The result is cast to Long,
		// so a value of any other type raises ClassCastException, and a null result becomes a null
		// SERVICE_ID condition.
		Long serviceID = (Long)DBUtilities.getInstance().getResultObject("AaaService",crit2,"SERVICE_ID");
		crit2 = new Criteria(Column.getColumn("AaaRole","SERVICE_ID"),serviceID,0);
		// AaaRoleToCategory.ROLE_ID is compared with null using code 0 and ANDed onto the
		// SERVICE_ID condition.
		Criteria crit3 = new Criteria(Column.getColumn("AaaRoleToCategory","ROLE_ID"),null,0);
		crit2 = crit2.and(crit3);
		// Each role-name condition from here on uses comparison code 3 and is ANDed onto crit2, so
		// each one narrows the list further.
		Criteria cri = new Criteria(Column.getColumn("AaaRole","NAME"),"SDApprovePO",3);
		crit2 = crit2.and(cri);
		// In the asset build, three more role names are each added with code 3, first ANDed
		// together and then ANDed onto crit2.
		if(FDServiceDeskUtil.getInstance().isAssetBuild())	{
			Criteria crit4 = new Criteria(Column.getColumn("AaaRole","NAME"),"Restrict site access",3);
			crit4 =crit4.and(new Criteria(Column.getColumn("AaaRole","NAME"),
				"Resources not in any site",3));
			crit4 =crit4.and(new Criteria(Column.getColumn("AaaRole","NAME"),
				"SDSiteAdmin",3));
			crit2 = crit2.and(crit4);
		}
		// Each disabled module adds one more role-name condition with code 3: "SDApprovePO" when
		// Purchase is off and "SDChangeManager" when Changes is off.
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
			crit3 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDApprovePO",3);
			crit2 = crit2.and(crit3);
		}
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Changes")){
			crit3 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDChangeManager",3);
			crit2 = crit2.and(crit3);
		}
		// Sets the criteria built so far; the licence check below may set a longer chain, which
		// then replaces this one.
		sqImpl.setCriteria(crit2);
		//For Asset Roles Role Name Remote Control is removed from list if Lic is Free
		Wield w = Wield.getInstance();
		String licType = w.getUserType();
		boolean isRemoteControl = true;
		// Only an exact "F" from getUserType clears isRemoteControl; a null or any other licence
		// type keeps it true and leaves the criteria as set above.
		if(licType!=null && licType.equals("F")){
			isRemoteControl = false;
		}
		if(!isRemoteControl){
			// Example: with licType "F", crit2 gains an AERemoteControl condition with code 3 and
			// is set again on the query.
			crit3 = new Criteria(Column.getColumn("AaaRole","NAME"),"AERemoteControl",3);
			crit2 = crit2.and(crit3);
			sqImpl.setCriteria(crit2);
		}
		return sqImpl;
	}
	/**
	 * Lists the notification definitions for one module, joined to NotifyTypeDef on NOTIFYTYPEID
	 * for the type name. It uses Range(1,100) and sorts on NOTIFYTYPENAME.
	 */
	private SelectQuery getNotificationSelectQuery(String moduleName) throws Exception
	{
		Table tb = Table.getTable("NotifyDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		SortColumn sc = new SortColumn(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"),true);
		sqImpl.addSortColumn(sc);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		String[] baseTableColumns1 ={"NOTIFYTYPEID"};
		String[] referencedTableColumns1 ={"NOTIFYTYPEID"};
		Join join_sla1_pri1 = new Join("NotifyDefinition","NotifyTypeDef",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join_sla1_pri1);
		// MODULE is compared with moduleName using code 0; this is the query's only condition.
		Criteria criteria = new Criteria(Column.getColumn("NotifyDefinition","MODULE"), moduleName , 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef","NOTIFYTYPEID"));
		sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition","NOTIFYID"));
		sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME","NotificationName"));
		sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition","DESCRIPTION","Description"));
		sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition","STATUS","Status"));
		return sqImpl;
	}
	/**
	 * Gives Range(1,25) to the component-type, component and component-vendor queries, so changing
	 * it changes all three; the other builders set their own Range inline.
	 */
	private void setRange(SelectQuery sqImpl)	{
		Range range = new Range(1,25);
		sqImpl.setRange(range);
	}
	/**
	 * Matches getUserSelectQuery in its tables and joins, but has no TECHNICIANID condition. It
	 * also selects DepartmentDefinition.SITEID and HelpDeskCrew.TECHNICIANID, aliased SITEID and
	 * TechID.
	 */
	public SelectQuery getAllUserSelectQuery(Criteria searchCriteria) throws Exception{
//		Lists all active users, technicians included
		Table tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,100);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"USER_ID"};
		String[] referencedTableColumns1 = {"USERID"};
		Join join1 = new Join("AaaUser","UserDepartment",baseTableColumns1,referencedTableColumns1,1);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"USER_ID"};
		String[] referencedTableColumns2 = {"USER_ID"};
		Join join2 = new Join("AaaUser","AaaUserContactInfo",baseTableColumns2,baseTableColumns2,1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"CONTACTINFO_ID"};
		String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
		Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns3,referencedTableColumns3,1);
		sqImpl.addJoin(join3);
		
		String[] baseTableColumns4 = {"DEPTID"};
		String[] referencedTableColumns4 = {"DEPTID"};
		Join join4 = new Join("UserDepartment","DepartmentDefinition",baseTableColumns4,referencedTableColumns4,1);
		sqImpl.addJoin(join4);	
		
		String[] baseTableColumns10 = {"SITEID"};
		String[] referencedTableColumns10 = {"SITEID"};
		Join join10 = new Join("DepartmentDefinition","SiteDefinition",baseTableColumns10,referencedTableColumns10,1);
		sqImpl.addJoin(join10);					

		String[] baseTableColumnsSite = {"SITEID"};
		String[] referencedTableColumnsSite = {"ORG_ID"};
		Join joinSite = new Join("SiteDefinition","SDOrganization",baseTableColumnsSite,referencedTableColumnsSite,1);
		sqImpl.addJoin(joinSite);					

		String[] baseTableColumns5 = {"USER_ID"};
		String[] referencedTableColumns5 = {"USERID"};
		Join join5 = new Join("AaaUser","SDUser",baseTableColumns5,referencedTableColumns5,2);
		sqImpl.addJoin(join5);
		
		String[] baseTableColumns6 = {"USERID"};
		String[] referencedTableColumns6 = {"TECHNICIANID"};
		Join join6 = new Join("SDUser","HelpDeskCrew",baseTableColumns6,referencedTableColumns6,1);
		sqImpl.addJoin(join6);
		
		String[] baseTableColumns7 = {"USERID"};
		String[] referencedTableColumns7 = {"USERID"};
		Join join7 = new Join("SDUser","Requester_Fields",baseTableColumns7,referencedTableColumns7,1);
		sqImpl.addJoin(join7);
		
		String[] baseTableColumns8 = {"USER_ID"};
		String[] referencedTableColumns8 = {"USER_ID"};
		Join join8 = new Join("AaaUser","AaaLogin",baseTableColumns8,referencedTableColumns8,1);
		sqImpl.addJoin(join8);
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID","USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME","FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin","NAME","LoginName"));
		sqImpl.addSelectColumn(new Column("AaaLogin","DOMAINNAME","Domain"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID","Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME","Department"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition","SITEID","SITEID"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization","NAME","Site"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE","Phone"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","JOBTITLE","JobTitle"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","EMPLOYEEID","EmployeeID"));
		sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew","TECHNICIANID","TechID"));
		// Only the STATUS condition is fixed; a non-null searchCriteria is ANDed after it, and a
		// null one leaves STATUS alone.
		Criteria crit2 = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
		Criteria criteria = crit2;
		if(searchCriteria!=null)	{
			criteria = criteria.and(searchCriteria);
		}
		sqImpl.setCriteria(criteria);
		return sqImpl;
	}
	
	public Criteria getUserSearchCriteria(String searchStr)	throws Exception{
//		Wraps the search string in wildcards and matches it against the user fields
		Criteria criteria = null;
		// String concatenation turns a null searchStr into "*null*" rather than throwing. For
		// example, "ann" becomes "*ann*".
		String keyword="*"+searchStr+"*";
		// Every term uses comparison code 2. The terms on core user columns, and the DOMAINNAME
		// term c21, pass an extra false argument; the twelve Requester_Fields UDF_CHAR terms and
		// the AaaLogin.NAME term do not.
		Criteria c1 = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),keyword,2,false);
		Criteria c2 = new Criteria(Column.getColumn("DepartmentDefinition","DEPTNAME"),keyword,2,false);
		Criteria c3 = new Criteria(Column.getColumn("AaaContactInfo","EMAILID"),keyword,2,false);
		Criteria c4 = new Criteria(Column.getColumn("AaaContactInfo","LANDLINE"),keyword,2,false);
		Criteria c5 = new Criteria(Column.getColumn("AaaContactInfo","MOBILE"),keyword,2,false);
		
		Criteria c6 = new Criteria(Column.getColumn("SDUser","JOBTITLE"),keyword,2,false);
		Criteria c7 = new Criteria(Column.getColumn("SDUser","EMPLOYEEID"),keyword,2,false);
		Criteria c8 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR1"),keyword,2);
		Criteria c9 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR2"),keyword,2);
		Criteria c10 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR3"),keyword,2);
		Criteria c11 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR4"),keyword,2);
		Criteria c12 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR5"),keyword,2);
		Criteria c13 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR6"),keyword,2);
		Criteria c14 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR7"),keyword,2);
		Criteria c15 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR8"),keyword,2);
		Criteria c16 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR9"),keyword,2);
		Criteria c17 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR10"),keyword,2);
		Criteria c18 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR11"),keyword,2);
		Criteria c19 = new Criteria(Column.getColumn("Requester_Fields","UDF_CHAR12"),keyword,2);
		// DOMAINNAME is built with the Column constructor rather than Column.getColumn, matching
		// how the user queries select it.
		Criteria c21 = new Criteria( new Column("AaaLogin","DOMAINNAME") ,keyword,2,false);
		
		// The terms are ORed left to right into one chain. Its columns come from AaaUser,
		// DepartmentDefinition, AaaContactInfo, SDUser, Requester_Fields and AaaLogin, which
		// getUserSelectQuery and getAllUserSelectQuery both join.
		criteria = c1 ;
		criteria = criteria.or(c2);
		criteria = criteria.or(c3);
		criteria = criteria.or(c4);
		criteria = criteria.or(c5);
		criteria = criteria.or(c6);
		criteria = criteria.or(c7);
		criteria = criteria.or(c8);
		criteria = criteria.or(c9);
		criteria = criteria.or(c10);
		criteria = criteria.or(c11);
		criteria = criteria.or(c12);
		criteria = criteria.or(c13);
		criteria = criteria.or(c14);
		criteria = criteria.or(c15);
		criteria = criteria.or(c16);
		criteria = criteria.or(c17);
		criteria = criteria.or(c18);
		criteria = criteria.or(c19);
		criteria = criteria.or(c21);
		// The login-name term is added only outside the asset build, so in the asset build a match
		// on AaaLogin.NAME alone does not select a user.
		if(!FDServiceDeskUtil.getInstance().isAssetBuild()){
			Criteria c20 = new Criteria(Column.getColumn("AaaLogin","NAME"),keyword,2);
			criteria =criteria.or(c20);
		}
		
		return criteria;
	
	}

	
}
