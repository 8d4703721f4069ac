/*
 * Builds database select queries over admin tables and turns them into table models through the
 * custom view manager. getInstance lazily creates a single instance and calls init, which fills
 * the static rUtil and persistenceRemote fields. rUtil must be set before any model is fetched,
 * because the private getCVModel reads its CustomViewManager. getCVModel(String) maps a task key
 * to a private query builder, while getNotifyCVModel and getCVModel(Long, Long) call their
 * builders directly. Each builder sets a base table, joins, a Range, usually a sort column, select
 * columns and criteria. The user and technician builders are public, so callers can also get a
 * query and pass in criteria from getUserSearchCriteria.
 */
package com.adventnet.servicedesk.query.util;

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
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AdminSelectQueryUtil{

    /**
     * Filled by init from rUtil. It is static, so every caller shares it, and it stays null until
     * init has run.
     */
    public static PersistenceRemote persistenceRemote  = null;
    /**
     * Supplies the CustomViewManager used by getCVModel(SelectQuery). It stays null until init
     * runs, so any model fetch before then has nothing to read from.
     */
    public static ResourcesUtil rUtil = null;
    /**
     * Holds the lazily created singleton that getInstance returns.
     */
    private static AdminSelectQueryUtil util = null;
    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName()); 

    /**
     * Reads the ResourcesUtil singleton first, because persistenceRemote is taken from it. It is
     * public, so it can also be called directly, and each call re-reads both static fields.
     */
    public static void init() throws Exception{
        rUtil = ResourcesUtil.getInstance();
        persistenceRemote  = rUtil.getPersistenceRemote();
    }
    
    /**
     * Synchronized, so concurrent first callers create only one instance. init runs only on the
     * call that creates it, after util has been assigned.
     */
    public static synchronized AdminSelectQueryUtil getInstance()throws Exception{
        if(util == null){
            util = new AdminSelectQueryUtil();
            init();
        }
        return util;
    }

    /**
     * Maps the task key to a query through getSelectQuery, then runs it through the private
     * getCVModel. For example, "region" yields the RegionDefinition query and its model. For an
     * unmatched key, the null query is passed on unchanged.
     */
    public CVTableModel getCVModel(String task) throws Exception{
        logger.log(Level.FINEST, "ViewTASK : {0}", task);
        SelectQuery sqImpl = getSelectQuery(task);
        CVTableModel model = getCVModel(sqImpl);
        System.out.println("modelllllllllll "+ model);
        logger.log(Level.FINEST, "ViewMODEL : {0}", model);
        return model;
    }

    /**
     * moduleName becomes the value of the criterion on NotifyDefinition.MODULE, so only
     * definitions for that module are listed.
     */
    public CVTableModel getNotifyCVModel(String moduleName) throws Exception{
        SelectQuery sqImpl = getNotificationSelectQuery(moduleName);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Either ID may be null. getCompVendorSelectQuery adds a criterion only for the IDs that are
     * non-null.
     */
    public CVTableModel getCVModel(Long vendorID, Long componentID) throws Exception{
        SelectQuery sqImpl = getCompVendorSelectQuery(vendorID, componentID);
        CVTableModel model = getCVModel(sqImpl);
        return model;
    }

    /**
     * Wraps the query in a CustomViewRequest and runs it with getData. The cast through Object
     * compiles whatever type getModel declares, and at run time it throws ClassCastException if
     * the model is not a CVTableModel. init must already have run, or rUtil is null here.
     */
    private CVTableModel getCVModel(SelectQuery sqImpl) throws Exception{
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "ViewData : {0}", viewData);
        CVTableModel model = (CVTableModel)(Object)viewData.getModel();
        logger.log(Level.FINEST, "View Datamodel : {0}", model);
        return model;
    }
    
    /**
     * Compares the task with equals, so matching is exact and case-sensitive. A null task throws
     * NullPointerException on the first comparison. An unmatched key falls through every branch
     * and returns null after logging. For "requester", null search criteria are passed, so only
     * the fixed user conditions apply.
     */
    private SelectQuery getSelectQuery(String task) throws Exception{
        logger.log(Level.INFO, "Select query needed for the task : "+task);
        SelectQuery sq  = null;
        if(task.equals("productType")){
            sq = getComponentTypeSelectQuery();
        }
        else if(task.equals("product")){
            sq = getComponentSelectQuery();
        }
        else if(task.equals("vendor")){
            sq  = getVendorSelectQuery();
        }
        else if(task.equals("region")){
            sq = getRegionSelectQuery();
        }
        else if(task.equals("department")){
            sq = getDepartmentSelectQuery();
        }
        else if(task.equals("site")){
            sq = getSiteSelectQuery();
        }
        else if(task.equals("technician")){
            sq= getTechSelectQuery();
        }
        else if(task.equals("requester")){
            sq = getUserSelectQuery(null);
        }
        else if(task.equals("role")){
            sq = getRoleSelectQuery();
        }
        else if(task.equals("dynamicGroup")){
            sq = getDynamicGroupSelectQuery();
        }
        logger.log(Level.INFO, "SelectQuery : {0}", sq);
        return sq;
    }
    
    /**
     * Builds the query from ComponentType, joined to ResourceCategory and ResourceType to pick up
     * their CATEGORY and TYPE columns. Rows are sorted by COMPONENTTYPENAME, and the Range bounds
     * are 1 and 100.
     */
    private SelectQuery getComponentTypeSelectQuery() throws Exception{
        String tableName = "ComponentType";
        Table tb = new Table(tableName);
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] resourceCategoryId = {"RESOURCECATEGORYID"};
    	String[] resourceTypeId = {"RESOURCETYPEID"};

    	// Each Join takes the base table, the joined table, two column arrays and a join type
    	// code. Passing the same array twice matches columns of the same name in both tables.
    	Join join1 = new Join (tableName,"ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
    	Join join2 = new Join (tableName,"ResourceType", resourceTypeId, resourceTypeId, 1);
    	sqImpl.addJoin(join1);
    	sqImpl.addJoin(join2);
    	Range range = new Range(1, 100);
    	sqImpl.setRange(range);
    	SortColumn sc = new SortColumn(new Column("ComponentType","COMPONENTTYPENAME"), true);
    	sqImpl.addSortColumn(sc);
    	sqImpl.addSelectColumn(new Column(tableName,"COMPONENTTYPEID"));
    	sqImpl.addSelectColumn(new Column(tableName,"COMPONENTTYPENAME"));
        sqImpl.addSelectColumn(new Column("ResourceType", "TYPE"));
        sqImpl.addSelectColumn(new Column("ResourceCategory", "CATEGORY"));
        sqImpl.addSelectColumn(new Column(tableName,"DESCRIPTION"));
    	return sqImpl;
    }

    /**
     * Builds the query from ComponentDefinition. The type name comes from ComponentType through
     * the join on COMPONENTTYPEID, so that join is needed for the third select column. The join is
     * added after the select columns, which is allowed because the query is only assembled here
     * and runs later.
     */
    private SelectQuery getComponentSelectQuery() throws Exception{
        String tableName = "ComponentDefinition";
        Table tb = new Table(tableName);
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("ComponentDefinition","COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);

    	sqImpl.addSelectColumn(new Column(tableName,"COMPONENTID"));
    	sqImpl.addSelectColumn(new Column(tableName,"COMPONENTNAME","ProductName"));
    	sqImpl.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME","ProductType"));
        sqImpl.addSelectColumn(new Column(tableName,"MANUFACTURERNAME","Manufacture"));
    	String [] baseTableColumns = {"COMPONENTTYPEID"};

        Join join1 = new Join (tableName,"ComponentType", baseTableColumns, baseTableColumns, 1);

        sqImpl.addJoin(join1);
        
    	return sqImpl;
    }

    /**
     * Builds the query from AaaOrganization. It reaches contact and postal data through the link
     * tables AaaOrgContactInfo and AaaOrgPostalAddr, and the contact person through
     * AaaOrgContactUser to AaaUser. It adds VendorDefinition with join type code 2, while every
     * other join here uses 1.
     */
    private SelectQuery getVendorSelectQuery() throws Exception{
        Table tb = new Table("AaaOrganization");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaOrganization","NAME"), true);
        sqImpl.addSortColumn(sc);
        // ORG_ID is used on both sides of the two link-table joins. The other arrays serve the
        // second hop of each chain.
        String [] baseTableColumns = {"ORG_ID"};
        String [] referencedTableColumns = {"CONTACTINFO_ID"};
        String [] referencedTableColumns1 = {"POSTALADDR_ID"};
        String [] referencedTableColumns2 = {"VENDORID"};
        String [] referencedTableColumns3 = {"USER_ID"};

        Join join1 = new Join("AaaOrganization","AaaOrgContactInfo", baseTableColumns, baseTableColumns, 1);
        sqImpl.addJoin(join1);

        Join join2 = new Join("AaaOrganization","AaaOrgPostalAddr", baseTableColumns, baseTableColumns, 1);
        sqImpl.addJoin(join2);


        // These joins chain from the link tables, not the base table, so they depend on join1 and
        // join2 being present.
        Join join3 = new Join("AaaOrgContactInfo", "AaaContactInfo", referencedTableColumns, referencedTableColumns, 1);
        sqImpl.addJoin(join3);

        Join join4 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", referencedTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join4);

        // The base and referenced columns differ here: AaaOrganization.ORG_ID is matched with
        // VendorDefinition.VENDORID.
        Join join5 = new Join("AaaOrganization", "VendorDefinition", baseTableColumns, referencedTableColumns2, 2);
        sqImpl.addJoin(join5);

        Join join6 = new Join("AaaOrganization", "AaaOrgContactUser", baseTableColumns, baseTableColumns, 1);
        sqImpl.addJoin(join6);

        Join join7 = new Join("AaaOrgContactUser", "AaaUser", referencedTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join7);

        sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","VendorName"));
        sqImpl.addSelectColumn(new Column("VendorDefinition", "VENDORID"));
        sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","ContactPerson"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","WEB_URL","WebSite"));

        return sqImpl;
    }

    /**
     * Builds the query from ComponentVendor, joined to ComponentDefinition for the component name
     * and to VendorDefinition. The vendor's name is then taken from AaaOrganization by matching
     * VendorDefinition.VENDORID with ORG_ID. No sort column is set.
     */
    private SelectQuery getCompVendorSelectQuery(Long vendorID, Long componentID) throws Exception{
        String tableName = "ComponentVendor";
        Table tb = new Table(tableName);
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
    	sqImpl.addSelectColumn(new Column(tableName,"COMPONENTVENDORID"));
    	sqImpl.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME","ComponentName"));
    	sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","Vendor"));
        sqImpl.addSelectColumn(new Column(tableName,"COMPONENTPRICE","Price"));
        sqImpl.addSelectColumn(new Column(tableName,"WARRANTYPERIODYRS","WarrantyPeriod"));
        sqImpl.addSelectColumn(new Column(tableName,"WARRANTYPERIODMTHS"));
        sqImpl.addSelectColumn(new Column(tableName,"SUPPORT","SupportMode"));
    	String [] baseTableColumns = {"COMPONENTID"};



        Join join1 = new Join (tableName,"ComponentDefinition", baseTableColumns, baseTableColumns, 1);
        sqImpl.addJoin(join1);
        // Reassigning the variable creates a new array. join1 keeps the array it was given, so it
        // still joins on COMPONENTID.
        baseTableColumns = new String[]{"VENDORID"};
        Join join2 = new Join(tableName,"VendorDefinition", baseTableColumns, baseTableColumns, 1);
        sqImpl.addJoin(join2);
        String [] baseTableColumns31 = {"VENDORID"};
        String [] baseTableColumns32 = {"ORG_ID"};
        Join join3 = new Join ("VendorDefinition","AaaOrganization", baseTableColumns31, baseTableColumns32, 1);
        sqImpl.addJoin(join3);

        // c1 and c2 are both built, even when an ID is null, but only those for non-null IDs are
        // used. For example, vendorID 7 with a null componentID uses c1 alone. When both IDs are
        // null, criteria stays null and null is passed to setCriteria.
        Criteria c1 = new Criteria(new Column(tableName, "VENDORID"), vendorID, 0);
        Criteria c2 = new Criteria(new Column(tableName, "COMPONENTID"), componentID, 0);
        Criteria criteria = null;
        if(vendorID != null && componentID != null)
            criteria = c1.and(c2);
        else if(vendorID != null)
            criteria = c1;
        else if(componentID != null)
            criteria = c2;
        sqImpl.setCriteria(criteria);

    	return sqImpl;
    }

    /**
     * Builds the query from DepartmentDefinition with Range bounds 1 and 10, narrower than most
     * builders here. The head's name comes from AaaUser through DEPTHEADID = USER_ID. The location
     * comes from AaaOrganization through SiteDefinition, where SITEID is matched with ORG_ID. Rows
     * are limited by comparing ISDELETED with Boolean false using comparator code 0.
     */
    private SelectQuery getDepartmentSelectQuery() throws Exception
	{
		logger.entering("AdminSelectQueryUtil", "getDepartmentCVModel");
		Table tb = new Table("DepartmentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 10);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("DepartmentDefinition","DEPTNAME"), true);
        sqImpl.addSortColumn(sc);
		String [] baseTableColumns1 = {"DEPTHEADID"};
		String [] referencedTableColumns1 = {"USER_ID"};

		Join join1 = new Join("DepartmentDefinition","AaaUser", baseTableColumns1, referencedTableColumns1, 1);
		sqImpl.addJoin(join1);

		String [] baseTableColumns2 = {"SITEID"};
		String [] referencedTableColumns2 = {"SITEID"};

		Join join2 = new Join("DepartmentDefinition","SiteDefinition", baseTableColumns2, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);

		String [] baseTableColumns3 = {"SITEID"};
		String [] referencedTableColumns3 = {"ORG_ID"};

		// This join starts from SiteDefinition, so it relies on join2 having brought that table
		// in.
		Join join3 = new Join("SiteDefinition","AaaOrganization", baseTableColumns3, referencedTableColumns3, 1);
		sqImpl.addJoin(join3);

		Criteria criteria = new Criteria(new Column("DepartmentDefinition","ISDELETED"),new Boolean(false),0);
		sqImpl.setCriteria(criteria);

		sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTHEADID"));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition","SITEID"));

		sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","DepartmentName"));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition","ISDELETED"));
		sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","DepartmentHead"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","Location"));

		return sqImpl;
    }

    /**
     * Builds the query from SiteDefinition. The site's own name is the NAME of the AaaOrganization
     * row whose ORG_ID equals SITEID, joined with type code 2, and the region is joined with type
     * code 1. The sort column comes from the joined AaaOrganization, not the base table.
     */
    private SelectQuery getSiteSelectQuery() throws Exception
	{
		logger.entering("AdminSelectQueryUtil", "getSiteCVModel");
		Table tb = new Table("SiteDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaOrganization","NAME"), true);
        sqImpl.addSortColumn(sc);
		String [] baseTableColumns2 = {"REGIONID"};
		String [] referencedTableColumns2 = {"REGIONID"};

		Join join2 = new Join("SiteDefinition","RegionDefinition", baseTableColumns2, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);

		String [] baseTableColumns3 = {"SITEID"};
		String [] referencedTableColumns3 = {"ORG_ID"};

		Join join3 = new Join("SiteDefinition","AaaOrganization", baseTableColumns3, referencedTableColumns3, 2);
		sqImpl.addJoin(join3);

		sqImpl.addSelectColumn(new Column("SiteDefinition","SITEID"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","SiteName"));
		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME","Region"));

		return sqImpl;
    }

    /**
     * Builds a single-table query on RegionDefinition with no joins or criteria, sorted by
     * REGIONNAME, with Range bounds 1 and 10.
     */
    private SelectQuery getRegionSelectQuery() throws Exception
	{
		logger.entering("AdminSelectQueryUtil", "getRegionCVModel");
		Table tb = new Table("RegionDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 10);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("RegionDefinition","REGIONNAME"), true);
        sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONID"));
		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME","RegionName"));
		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONDESC","Description"));

		return sqImpl;
    }

    /**
     * Builds the query from DynamicGroup, joined to ResourceGroup on GROUPID with type code 2.
     * Every select and sort column comes from ResourceGroup, and the Range bounds are 1 and 25.
     */
    private SelectQuery getDynamicGroupSelectQuery() throws Exception
    {
        logger.entering("AdminSelectQueryUtil", "getDynamicGroupSelectQuery");
		Table tb = new Table("DynamicGroup");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String []  groupId = {"GROUPID"};
		Join groupJoin = new Join ("DynamicGroup","ResourceGroup", groupId, groupId, 2);
		sqImpl.addJoin(groupJoin);
        
		SortColumn sc = new SortColumn(new Column("ResourceGroup","GROUPNAME"), true);
		sqImpl.addSortColumn(sc);
		
		Range range = new Range(1, 25);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(new Column("ResourceGroup","GROUPID", "GroupID"));
		sqImpl.addSelectColumn(new Column("ResourceGroup","GROUPNAME", "GroupName"));
		sqImpl.addSelectColumn(new Column("ResourceGroup","GROUPDESCRIPTION", "GroupDescription"));

		return sqImpl;
    }
    
    /**
     * Builds the query from AaaUser. It adds the department through UserDepartment, contact
     * details through AaaUserContactInfo to AaaContactInfo, login from AaaLogin, and SDUser and
     * HelpDeskCrew with type code 2. It also adds Technician_Fields. The only criterion compares
     * SDUser.STATUS with "ACTIVE". No Requester_Fields join is made, so criteria from
     * getUserSearchCriteria refer to a table this query lacks.
     */
    public SelectQuery getTechSelectQuery() throws Exception{
    	Table tb = new Table("AaaUser");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

    	String [] baseTableColumns1 = {"USER_ID"};
    	String [] referencedTableColumns1 = {"USERID"};

    	Join join1 = new Join("AaaUser","UserDepartment", baseTableColumns1, referencedTableColumns1, 1);
    	sqImpl.addJoin(join1);

        String [] baseTableColumns2 = {"USER_ID"};
        String [] referencedTableColumns2 = {"CONTACTINFO_ID"};

        // baseTableColumns2 is passed on both sides, so this join matches USER_ID with USER_ID.
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, 1);
        sqImpl.addJoin(join2);

        String [] baseTableColumns3 = {"CONTACTINFO_ID"};
        String [] referencedTableColumns3 = {"CONTACTINFO_ID"};

        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);

    	String [] baseTableColumns4 = {"DEPTID"};
    	String [] referencedTableColumns4 = {"DEPTID"};

    	Join join4 = new Join("UserDepartment","DepartmentDefinition", baseTableColumns4, referencedTableColumns4, 1);
    	sqImpl.addJoin(join4);

    	String [] baseTableColumns5 = {"USER_ID"};
    	String [] referencedTableColumns5 = {"USERID"};

    	Join join5 = new Join("AaaUser","SDUser", baseTableColumns5, referencedTableColumns5, 2);
    	sqImpl.addJoin(join5);

    	String [] baseTableColumns6 = {"USERID"};
    	String [] referencedTableColumns6 = {"TECHNICIANID"};

    	// Chains from SDUser, with SDUser.USERID matched to HelpDeskCrew.TECHNICIANID, so it
    	// depends on join5 being present.
    	Join join6 = new Join("SDUser","HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 2);
    	sqImpl.addJoin(join6);

        String [] baseTableColumns7 = {"USER_ID"};
    	String [] referencedTableColumns7 = {"USER_ID"};

    	Join join7 = new Join("AaaUser","AaaLogin", baseTableColumns7, referencedTableColumns7, 1);
    	sqImpl.addJoin(join7);

        String [] baseTableColumns8 = {"USERID"};
    	String [] referencedTableColumns8 = {"TECHNICIANID"};
        Join join8 = new Join("SDUser", "Technician_Fields", baseTableColumns8, referencedTableColumns8, 1);
    	sqImpl.addJoin(join8);


        sqImpl.addSelectColumn(new Column("AaaUser","USER_ID","USER_ID"));
    	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(new Column("AaaLogin", "NAME", "LoginName"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
    	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        sqImpl.setCriteria(crit2);

    	return sqImpl;
    }

    /**
     * Uses the same AaaUser joins as getTechSelectQuery, with two differences. HelpDeskCrew is
     * joined with type code 1 instead of 2, and Requester_Fields replaces Technician_Fields.
     * SDUser.JOBTITLE is also selected.
     */
    public SelectQuery getUserSelectQuery(Criteria searchCriteria) throws Exception{
    	Table tb = new Table("AaaUser");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

    	String [] baseTableColumns1 = {"USER_ID"};
    	String [] referencedTableColumns1 = {"USERID"};

    	Join join1 = new Join("AaaUser","UserDepartment", baseTableColumns1, referencedTableColumns1, 1);
    	sqImpl.addJoin(join1);

        String [] baseTableColumns2 = {"USER_ID"};
        String [] referencedTableColumns2 = {"CONTACTINFO_ID"};

        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, 1);
        sqImpl.addJoin(join2);

        String [] baseTableColumns3 = {"CONTACTINFO_ID"};
        String [] referencedTableColumns3 = {"CONTACTINFO_ID"};

        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);

    	String [] baseTableColumns4 = {"DEPTID"};
    	String [] referencedTableColumns4 = {"DEPTID"};

    	Join join4 = new Join("UserDepartment","DepartmentDefinition", baseTableColumns4, referencedTableColumns4, 1);
    	sqImpl.addJoin(join4);

    	String [] baseTableColumns5 = {"USER_ID"};
    	String [] referencedTableColumns5 = {"USERID"};

    	Join join5 = new Join("AaaUser","SDUser", baseTableColumns5, referencedTableColumns5, 2);
    	sqImpl.addJoin(join5);

    	String [] baseTableColumns6 = {"USERID"};
    	String [] referencedTableColumns6 = {"TECHNICIANID"};

    	// Type code 1 here differs from the technician query. crit1 below reads TECHNICIANID from
    	// this joined table.
    	Join join6 = new Join("SDUser","HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 1);
    	sqImpl.addJoin(join6);

        String [] baseTableColumns7 = {"USERID"};
        String [] referencedTableColumns7 = {"USERID"};
        Join join7 = new Join("SDUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7, 1);
    	sqImpl.addJoin(join7);

        String [] baseTableColumns8 = {"USER_ID"};
    	String [] referencedTableColumns8 = {"USER_ID"};

    	Join join8 = new Join("AaaUser","AaaLogin", baseTableColumns8, referencedTableColumns8, 1);
    	sqImpl.addJoin(join8);

        sqImpl.addSelectColumn(new Column("AaaUser","USER_ID","USER_ID"));
    	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(new Column("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
    	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
    	sqImpl.addSelectColumn(new Column("SDUser","JOBTITLE","JobTitle"));

        // crit1 compares HelpDeskCrew.TECHNICIANID with null using comparator code 0, and it is
        // ANDed with the ACTIVE status check. For example,
        // getUserSelectQuery(getUserSearchCriteria("ann")) gives (crit1 AND crit2) AND the
        // nineteen-way OR of search conditions.
        Criteria crit1 = new Criteria(new Column("HelpDeskCrew","TECHNICIANID"), null, 0);
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria criteria = crit1.and(crit2);
        if(searchCriteria != null){
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);
    	return sqImpl;
    }

    /**
     * Builds the query from AaaRole, joined to AaaRoleToCategory on ROLE_ID, sorted by NAME, with
     * Range bounds 1 and 50. The criteria need a database lookup of the service ID before the
     * query can be finished.
     */
    public SelectQuery getRoleSelectQuery() throws Exception{
    	Table tb = new Table("AaaRole");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 50);
        sqImpl.setRange(range);
    	String [] baseTableColumns1 = {"ROLE_ID"};
    	String [] referencedTableColumns1 = {"ROLE_ID"};

    	Join join1 = new Join("AaaRole","AaaRoleToCategory", baseTableColumns1, referencedTableColumns1, 1);
    	sqImpl.addJoin(join1);

        SortColumn sc = new SortColumn(new Column("AaaRole","NAME"), true);
        sqImpl.addSortColumn(sc);
    	sqImpl.addSelectColumn(new Column("AaaRole","ROLE_ID"));
    	sqImpl.addSelectColumn(new Column("AaaRole","NAME","Name"));
        sqImpl.addSelectColumn(new Column("AaaRole","DESCRIPTION","Description"));

    	Criteria crit1 = null;
        // Chooses one of two AaaService NAME values, depending on isAssetBuild.
        if(ServiceDeskUtil.getInstance().isAssetBuild()){
            crit1 = new Criteria(new Column("AaaService","NAME"), "AdventNetAssetExplorer",0);
        }
        else{
            crit1 = new Criteria(new Column("AaaService","NAME"), "AdventNetServiceDesk",0);
        }
        // DBUtilities reads SERVICE_ID from the AaaService row matching crit1, and the result is
        // cast to Long to serve as the value in crit2.
        Long serviceID = (Long)DBUtilities.getInstance().getResultObject("AaaService", crit1, "SERVICE_ID");
        Criteria crit2 = new Criteria(new Column("AaaRole","SERVICE_ID"), serviceID, 0);
        // Compares AaaRoleToCategory.ROLE_ID, from the joined table, with null using comparator
        // code 0. crit3 is ANDed in at once, so reassigning crit3 below does not remove it.
        Criteria crit3 = new Criteria(new Column("AaaRoleToCategory","ROLE_ID"), null, 0);
        crit2 = crit2.and(crit3);
        // Each block that runs ANDs one more AaaRole.NAME condition with comparator code 3.
        // SDGuest is added on asset builds, SDApprovePO when Purchase is disabled, and
        // SDChangeManager when Changes is disabled. For example, an asset build with Purchase
        // enabled and Changes disabled ends with the service, category, SDGuest and
        // SDChangeManager conditions.
        if(ServiceDeskUtil.getInstance().isAssetBuild()){
            Criteria crit4 = new Criteria(new Column("AaaRole","NAME"), "SDGuest", 3);
            crit2 = crit2.and(crit4);
        }
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
            crit3 = new Criteria(new Column("AaaRole","NAME"), "SDApprovePO", 3);
            crit2 = crit2.and(crit3);
        }
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("Changes")){
            crit3 = new Criteria(new Column("AaaRole","NAME"), "SDChangeManager", 3);
            crit2 = crit2.and(crit3);
        }
    	sqImpl.setCriteria(crit2);
    	return sqImpl;
    }

    /**
     * Builds the query from NotifyDefinition, joined to NotifyTypeDef on NOTIFYTYPEID and sorted
     * by that table's NOTIFYTYPENAME. MODULE is compared with moduleName using comparator code 0,
     * so the join is needed for both the sort and the name column.
     */
    private SelectQuery getNotificationSelectQuery(String moduleName) throws Exception{
        Table tb = new Table("NotifyDefinition");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = new SortColumn(new Column("NotifyTypeDef","NOTIFYTYPENAME"), true);
        sqImpl.addSortColumn(sc);
    	Range range = new Range(1, 100);
        sqImpl.setRange(range);
        String [] baseTableColumns1 = {"NOTIFYTYPEID"};
    	String [] referencedTableColumns1 = {"NOTIFYTYPEID"};

    	Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);
        Criteria criteria = new Criteria(new Column("NotifyDefinition","MODULE"), moduleName, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("NotifyTypeDef","NOTIFYTYPEID"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition","NOTIFYID"));
	   	sqImpl.addSelectColumn(new Column("NotifyTypeDef","NOTIFYTYPENAME","NotificationName"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition","DESCRIPTION","Description"));
        sqImpl.addSelectColumn(new Column("NotifyDefinition","STATUS","Status"));

        return sqImpl;
    }

    /**
     * Sets Range bounds 1 and 25 on the given query, the same bounds getDynamicGroupSelectQuery
     * sets inline.
     */
    private void setRange(SelectQuery sqImpl){
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
    }
    
    /**
     * Uses the same joins and columns as getUserSelectQuery, plus HelpDeskCrew.TECHNICIANID as a
     * select column. It has no TECHNICIANID criterion, so rows are limited only by SDUser.STATUS
     * being compared with "ACTIVE" and by the optional searchCriteria.
     */
    public SelectQuery getAllUserSelectQuery(Criteria searchCriteria) throws Exception{
    	Table tb = new Table("AaaUser");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(new Column("AaaUser","FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

    	String [] baseTableColumns1 = {"USER_ID"};
    	String [] referencedTableColumns1 = {"USERID"};

    	Join join1 = new Join("AaaUser","UserDepartment", baseTableColumns1, referencedTableColumns1, 1);
    	sqImpl.addJoin(join1);

        String [] baseTableColumns2 = {"USER_ID"};
        String [] referencedTableColumns2 = {"USER_ID"};

        // baseTableColumns2 is passed on both sides, so this join matches USER_ID with USER_ID, as
        // in the other user queries.
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, 1);
        sqImpl.addJoin(join2);

        String [] baseTableColumns3 = {"CONTACTINFO_ID"};
        String [] referencedTableColumns3 = {"CONTACTINFO_ID"};

        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);

    	String [] baseTableColumns4 = {"DEPTID"};
    	String [] referencedTableColumns4 = {"DEPTID"};

    	Join join4 = new Join("UserDepartment","DepartmentDefinition", baseTableColumns4, referencedTableColumns4, 1);
    	sqImpl.addJoin(join4);

    	String [] baseTableColumns5 = {"USER_ID"};
    	String [] referencedTableColumns5 = {"USERID"};

    	Join join5 = new Join("AaaUser","SDUser", baseTableColumns5, referencedTableColumns5, 2);
    	sqImpl.addJoin(join5);

    	String [] baseTableColumns6 = {"USERID"};
    	String [] referencedTableColumns6 = {"TECHNICIANID"};

    	Join join6 = new Join("SDUser","HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 1);
    	sqImpl.addJoin(join6);

        String [] baseTableColumns7 = {"USERID"};
        String [] referencedTableColumns7 = {"USERID"};
        Join join7 = new Join("SDUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7, 1);
    	sqImpl.addJoin(join7);

        String [] baseTableColumns8 = {"USER_ID"};
    	String [] referencedTableColumns8 = {"USER_ID"};

    	Join join8 = new Join("AaaUser","AaaLogin", baseTableColumns8, referencedTableColumns8, 1);
    	sqImpl.addJoin(join8);

        sqImpl.addSelectColumn(new Column("AaaUser","USER_ID","USER_ID"));
    	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(new Column("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
    	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
    	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
    	sqImpl.addSelectColumn(new Column("SDUser","JOBTITLE","JobTitle"));
        sqImpl.addSelectColumn(new Column("HelpDeskCrew", "TECHNICIANID", "TechID"));
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria criteria = crit2;
        
        // searchCriteria is ANDed after the status condition. A null value leaves the status check
        // as the only criterion.
        if(searchCriteria != null){
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);

    	return sqImpl;
    }
    
    /**
     * Wraps searchStr in asterisks, so "ann" becomes "*ann*"; a null searchStr becomes "*null*"
     * through string concatenation. Nineteen conditions with comparator code 2 are built over
     * AaaUser, DepartmentDefinition, AaaContactInfo, SDUser and Requester_Fields.
     * getUserSelectQuery and getAllUserSelectQuery join all of these tables. c1 to c7 pass an
     * extra false argument that c8 to c19 omit.
     */
    public Criteria getUserSearchCriteria(String searchStr) throws Exception
	{
		Criteria criteria = null;
		String keyword = "*"+searchStr+"*";//No I18N
		Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, 2, false);
		Criteria c2 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, 2, false);
		Criteria c3 = new Criteria(new Column("AaaContactInfo", "EMAILID"), keyword, 2, false);
		Criteria c4 = new Criteria(new Column("AaaContactInfo", "LANDLINE"), keyword, 2, false);
		Criteria c5 = new Criteria(new Column("AaaContactInfo", "MOBILE"), keyword, 2, false);
		Criteria c6 = new Criteria(new Column("SDUser", "JOBTITLE"), keyword, 2, false);
                Criteria c7 = new Criteria(new Column("SDUser", "EMPLOYEEID"), keyword, 2, false);
                Criteria c8 = new Criteria(new Column("Requester_Fields", "UDF_CHAR1"), keyword, 2);
                Criteria c9 = new Criteria(new Column("Requester_Fields", "UDF_CHAR2"), keyword, 2);
                Criteria c10 = new Criteria(new Column("Requester_Fields", "UDF_CHAR3"), keyword, 2);
                Criteria c11 = new Criteria(new Column("Requester_Fields", "UDF_CHAR4"), keyword, 2);
                Criteria c12 = new Criteria(new Column("Requester_Fields", "UDF_CHAR5"), keyword, 2);
                Criteria c13 = new Criteria(new Column("Requester_Fields", "UDF_CHAR6"), keyword, 2);
                Criteria c14 = new Criteria(new Column("Requester_Fields", "UDF_CHAR7"), keyword, 2);
                Criteria c15 = new Criteria(new Column("Requester_Fields", "UDF_CHAR8"), keyword, 2);
                Criteria c16 = new Criteria(new Column("Requester_Fields", "UDF_CHAR9"), keyword, 2);
                Criteria c17 = new Criteria(new Column("Requester_Fields", "UDF_CHAR10"), keyword, 2);
                Criteria c18 = new Criteria(new Column("Requester_Fields", "UDF_CHAR11"), keyword, 2);
                Criteria c19 = new Criteria(new Column("Requester_Fields", "UDF_CHAR12"), keyword, 2);
		// ORs the conditions left to right, reassigning criteria after each or call. A further
		// search column needs its own Criteria and one more or line here.
		criteria = c1;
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

		return criteria;
    }

    

}
