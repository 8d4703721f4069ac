package com.adventnet.servicedesk.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;

import java.util.ArrayList;
import java.util.List;

public class AdminSelectQueryUtil
{
  // Builds the customer select query, with its joins, sort, range, grouping, selected columns
  // and the given criteria (if any) combined with a null check on the sub account.
  public SelectQuery getCustomerSelectQuery(Criteria crit) throws Exception
  {
    // Builds a new query on every call, so nothing is shared between callers. "org" is the alias
    // for AaaOrganization, and the joins, sort, grouping and select columns all refer to it.
    Table tb = new Table("AaaOrganization", "org");
		
    SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
    
    //Setting the row limit
    Range range = new Range(1, 25);
    sqImpl.setRange(range);
    
    // The range is applied to this ordering, so the sort on org NAME decides which organizations
    // land in the returned page.
    SortColumn sc = new SortColumn(Column.getColumn("org", "NAME"), true);
    sqImpl.addSortColumn(sc);
    
  
    // Every join that starts from AaaOrganization uses this array, so changing it re-keys all of
    // those joins at once.
    String[] baseTableColumns = {"ORG_ID"};
    String[] referencedTableColumns1 = {"CUSTOMER_ID"}; 
    String[] referencedTableColumns2 = {"ORG_ID"};
    String[] referencedTableColumns3 = {"ORG_ID"};
    String[] referencedTableColumns4 = {"CONTACTINFO_ID"};
    String[] referencedTableColumns5 = {"POSTALADDR_ID"}; 
    String[] referencedTableColumns8={"INDUSTRY_ID"};
    String[] referencedTableColumns9={"INDUSTRY_ID"};
    String[] referencedTableColumns10={"OWNERSHIP_ID"};
    String[] referencedTableColumns11={"OWNERSHIP_ID"};
    String[] referencedTableColumns12 = {"CONTACTINFO_ID"};
    String[] referencedTableColumns13 = {"POSTALADDR_ID"};
    String[] referencedTableColumns14 = {"DEPARTMENT_ACCOUNTID"};
    String[] referencedTableColumns15 = {"TIMEZONE_ID"};
    String[] referencedTableColumns16 = {"TIMEZONE_ID"};
    String[] referencedTableColumns17 = {"CUSTOMER_ID"};
    String[] referencedTableColumns18 = {"SALESREP_ID"};
    String[] referencedTableColumns19 = {"USER_ID"}; 
    String[] referencedTableColumns20 = {"SUBACCOUNTID"}; 
    String[] referencedTableColumns21 = {"DEPARTMENT_ACCOUNTID"};
    String[] referencedTableColumns22={"TOPICGROUPID"};
	String[] referencedTableColumns23={"ACCOUNTID"};
	String[] referencedTableColumns24={"DEPARTMENT_ACCOUNTID"};
	String[] referencedTableColumns25={"ACCOUNTID"};
	

    // Customer rows are keyed by the organization's key: ORG_ID equals CUSTOMER_ID. This join is
    // the only one built with type 2; every other join passes 1.
    Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns, referencedTableColumns1, "org", "cust", 2);
    sqImpl.addJoin(join1);
    
    // This uses referencedTableColumns3 while the postal join uses referencedTableColumns2. Both
    // hold ORG_ID, so the two arrays can be swapped without effect.
    Join join2 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns, referencedTableColumns3, "org", "org_contact", 1);
    sqImpl.addJoin(join2);
    
    Join join3 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns, referencedTableColumns2, "org", "org_post", 1);
    sqImpl.addJoin(join3);
    
    // This builds on the "org_contact" alias from join2, so keep it after that join.
    Join join4 = new Join("AaaOrgContactInfo", "AaaContactInfo", referencedTableColumns12, referencedTableColumns4, "org_contact", "cinfo", 1);
    sqImpl.addJoin(join4);
    
    // This builds on the "org_post" alias from join3, so keep it after that join.
    Join join5 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", referencedTableColumns13, referencedTableColumns5, "org_post", "post", 1);
    sqImpl.addJoin(join5);
    
    // Department_Account.ACCOUNTID is matched against CUSTOMER_ID. The "dep_acc" alias added here
    // is the base for join9 and join14, so this join has to come before them.
    Join join16 = new Join("Customer", "Department_Account", referencedTableColumns1, referencedTableColumns23, "cust", "dep_acc", 1);
    sqImpl.addJoin(join16);
    
    // INDUSTRY_ID is on both sides, through two arrays with the same content.
    Join join7 = new Join("Customer", "Industry_Definition", referencedTableColumns8, referencedTableColumns9, "cust", "ind", 1);
    sqImpl.addJoin(join7);
    
   
    
    // Customer_Fields is reached through Department_Account, not directly from Customer. Both
    // arrays hold DEPARTMENT_ACCOUNTID.
    Join join9 = new Join("Department_Account", "Customer_Fields", referencedTableColumns24, referencedTableColumns14, "dep_acc", "cust_fields",1);
    sqImpl.addJoin(join9);
    
    Join join10 = new Join("Customer", "TimeZone_Definition", referencedTableColumns15, referencedTableColumns16, "cust", "tzone", 1);
    sqImpl.addJoin(join10);
    
    // Sales reps hang off the organization: ORG_ID is matched against
    // Customer_Salesrep.CUSTOMER_ID.
    Join join11 = new Join("AaaOrganization", "Customer_Salesrep", baseTableColumns, referencedTableColumns17, "org", "cust_srep", 1);
    sqImpl.addJoin(join11);
    
    // SALESREP_ID in "cust_srep" is matched against AaaUser.USER_ID. This needs join11 to come
    // first.
    Join join12 = new Join("Customer_Salesrep", "AaaUser", referencedTableColumns18, referencedTableColumns19, "cust_srep", "aaauser", 1);
    sqImpl.addJoin(join12);

    // The alias here is spelled the same as the table. The sub account criteria below names the
    // column through "SubAccount", so renaming this alias breaks that filter.
    Join join13 = new Join("AaaOrganization", "SubAccount", baseTableColumns, referencedTableColumns20, "org", "SubAccount", 1);
    sqImpl.addJoin(join13);
    
    // This builds on "dep_acc" from join16. Topic groups are linked per department account.
    Join join14 = new Join("Department_Account", "Account_TopicGroup", referencedTableColumns24, referencedTableColumns21, "dep_acc", "Acc_tg",1);
    sqImpl.addJoin(join14);
    
    // The same array is used on both sides because both tables name the key TOPICGROUPID.
    Join join15 = new Join("Account_TopicGroup", "TopicGroupDefinition", referencedTableColumns22,referencedTableColumns22, "Acc_tg","tgdef", 1);
    sqImpl.addJoin(join15);
    
    // Global account fields are keyed directly by the customer: CUSTOMER_ID is matched against
    // ACCOUNTID. Customer_Fields, by contrast, goes through Department_Account.
    Join join17 = new Join("Customer", "GlobalAccount_Fields", referencedTableColumns1,referencedTableColumns25, "cust","gacc_fields", 1);
    sqImpl.addJoin(join17);

    // The initial capacity matches the entries added below: 61 before the gacc_fields block plus
    // 24 in it, which gives 85.
    List customersList = new ArrayList(85);

    // This list is the grouping key. Each non-aggregated selected column must appear here, so any
    // column added to the select list needs a matching entry.
    customersList.add(Column.getColumn("org", "ORG_ID"));
    customersList.add(Column.getColumn("org", "CREATEDTIME"));
    customersList.add(Column.getColumn("org", "NAME"));
    customersList.add(Column.getColumn("org", "DESCRIPTION"));
    customersList.add(Column.getColumn("cust", "CUSTOMER_ID"));
    customersList.add(Column.getColumn("cust", "INDUSTRY_ID"));
    customersList.add(Column.getColumn("cust", "TIMEZONE_ID"));
    customersList.add(Column.getColumn("cust", "ANNUALREVENUE"));
    customersList.add(Column.getColumn("cust", "ISDELETED"));
    customersList.add(Column.getColumn("org_post", "ORG_ID"));
    customersList.add(Column.getColumn("org_post", "POSTALADDR_ID"));
    customersList.add(Column.getColumn("post", "POSTALADDR_ID"));
    customersList.add(Column.getColumn("post", "DOOR_NO"));
    customersList.add(Column.getColumn("post", "STREET"));
    customersList.add(Column.getColumn("post", "CITY"));
    customersList.add(Column.getColumn("post", "LANDMARK"));
    customersList.add(Column.getColumn("post", "POSTALCODE"));
    customersList.add(Column.getColumn("post", "STATE"));
    customersList.add(Column.getColumn("post", "COUNTRY"));
    customersList.add(Column.getColumn("org_contact", "ORG_ID"));
    customersList.add(Column.getColumn("org_contact", "CONTACTINFO_ID"));
    customersList.add(Column.getColumn("cinfo", "CONTACTINFO_ID"));
    customersList.add(Column.getColumn("cinfo", "LANDLINE"));
    customersList.add(Column.getColumn("cinfo", "EMAILID"));
    customersList.add(Column.getColumn("cinfo", "FAX"));
    customersList.add(Column.getColumn("cinfo", "WEB_URL"));
    customersList.add(Column.getColumn("cust_srep", "CUSTOMER_SALESREP_ID"));
    customersList.add(Column.getColumn("cust_srep", "CUSTOMER_ID"));
    customersList.add(Column.getColumn("cust_srep", "SALESREP_ID"));
    customersList.add(Column.getColumn("aaauser", "USER_ID"));
    customersList.add(Column.getColumn("aaauser", "FIRST_NAME"));
    customersList.add(Column.getColumn("ind", "INDUSTRY_ID"));
    customersList.add(Column.getColumn("ind", "INDUSTRY_NAME"));
    customersList.add(Column.getColumn("dep_acc", "DEPARTMENT_ACCOUNTID"));
    customersList.add(Column.getColumn("dep_acc", "ACCOUNTID"));
    customersList.add(Column.getColumn("dep_acc", "DEPARTMENTID"));
    customersList.add(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_LONG4"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR4"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR5"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR6"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR7"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR8"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR9"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR10"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR11"));
    customersList.add(Column.getColumn("cust_fields", "UDF_CHAR12"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE1"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE2"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE3"));
    customersList.add(Column.getColumn("cust_fields", "UDF_DATE4"));
    customersList.add(Column.getColumn("tzone", "TIMEZONE_ID"));
    customersList.add(Column.getColumn("tzone", "TIMEZONE_NAME"));
    customersList.add(Column.getColumn("tgdef", "TOPICGROUPID"));
    customersList.add(Column.getColumn("tgdef", "TOPICGROUPNAME"));
    
    customersList.add(Column.getColumn("tgdef", "DEPARTMENTID"));
    customersList.add(Column.getColumn("Acc_tg", "TOPICGROUPID"));
    customersList.add(Column.getColumn("Acc_tg", "DEPARTMENT_ACCOUNTID"));
	// The gacc_fields entries mirror the cust_fields ones, so both sets of user-defined fields
	// stay in the grouping key.
	customersList.add(Column.getColumn("gacc_fields", "ACCOUNTID"));
	customersList.add(Column.getColumn("gacc_fields", "UDF_LONG1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_LONG4"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR4"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR5"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR6"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR7"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR8"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR9"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR10"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR11"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_CHAR12"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE1"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE2"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE3"));
    customersList.add(Column.getColumn("gacc_fields", "UDF_DATE4"));
   
  

    // Grouping on every selected column collapses rows that are exact duplicates across the joins.
    GroupByClause indexDetailsGBC = new GroupByClause(customersList);
    sqImpl.setGroupByClause(indexDetailsGBC);
    
    // Many select columns carry an alias that differs from the column name, for example LANDLINE
    // is returned as Phone and NAME as CompanyName.
    sqImpl.addSelectColumn(Column.getColumn("org", "ORG_ID", "Org_id"));
    sqImpl.addSelectColumn(Column.getColumn("org", "CREATEDTIME", "Acc_Created_Time"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID", "CUSTOMER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CompanyName"));
    sqImpl.addSelectColumn(Column.getColumn("org", "DESCRIPTION", "Description"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "INDUSTRY_ID", "CIndustryID"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "TIMEZONE_ID", "CTimeZoneID"));
    // The whole row of "org_post" and of "org_contact" is selected without aliases.
    sqImpl.addSelectColumn(Column.getColumn("org_post", "*"));
    sqImpl.addSelectColumn(Column.getColumn("post", "POSTALADDR_ID", "Postaladdr_id"));
    sqImpl.addSelectColumn(Column.getColumn("post", "DOOR_NO", "DoorNo"));
    sqImpl.addSelectColumn(Column.getColumn("post", "STREET", "Street"));
    sqImpl.addSelectColumn(Column.getColumn("post", "CITY", "City"));
    sqImpl.addSelectColumn(Column.getColumn("post", "LANDMARK", "Landmark"));
    sqImpl.addSelectColumn(Column.getColumn("post", "POSTALCODE", "PostalCode"));
    sqImpl.addSelectColumn(Column.getColumn("post", "STATE", "State"));
    sqImpl.addSelectColumn(Column.getColumn("post", "COUNTRY", "Country"));
    sqImpl.addSelectColumn(Column.getColumn("org_contact", "*"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "CONTACTINFO_ID", "Contactinfo_id"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "LANDLINE", "Phone"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "EMAILID", "Email"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "FAX", "Fax"));
    sqImpl.addSelectColumn(Column.getColumn("cinfo", "WEB_URL", "Url"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_SALESREP_ID"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "CUSTOMER_ID", "SalesRep_account_id"));
    sqImpl.addSelectColumn(Column.getColumn("cust_srep", "SALESREP_ID", "SalesRep_id"));
    sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "SalesRepName"));
    sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_ID", "Industry_id"));
    sqImpl.addSelectColumn(Column.getColumn("ind", "INDUSTRY_NAME", "Industry"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "ANNUALREVENUE", "AnnualRevenue"));
    sqImpl.addSelectColumn(Column.getColumn("cust", "ISDELETED", "Status"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENT_ACCOUNTID"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENTID"));
    sqImpl.addSelectColumn(Column.getColumn("dep_acc", "ACCOUNTID"));
    // DEPARTMENT_ACCOUNTID from "cust_fields" is returned as CUSTOMERUDF_ID. This keeps it apart
    // from the unaliased DEPARTMENT_ACCOUNTID of "dep_acc" above.
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID", "CUSTOMERUDF_ID"));
    // The customer user-defined fields keep their plain column names as aliases.
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG1","UDF_LONG1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG2","UDF_LONG2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG3","UDF_LONG3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG4","UDF_LONG4"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR1","UDF_CHAR1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR2","UDF_CHAR2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR3","UDF_CHAR3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR4","UDF_CHAR4"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR5","UDF_CHAR5"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR6","UDF_CHAR6"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR7","UDF_CHAR7"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_CHAR8","UDF_CHAR8"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR9","UDF_CHAR9"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR10","UDF_CHAR10"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR11","UDF_CHAR11"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_CHAR12","UDF_CHAR12"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_DATE1","UDF_DATE1"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE2","UDF_DATE2"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields","UDF_DATE3","UDF_DATE3"));
    sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE4","UDF_DATE4"));
    sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_ID", "Timezone_id"));
    sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_NAME", "Timezone"));
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "TOPICGROUPID", "TGid"));
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "TOPICGROUPNAME", "TGname"));
   
    sqImpl.addSelectColumn(Column.getColumn("tgdef", "DEPARTMENTID"));
    sqImpl.addSelectColumn(Column.getColumn("Acc_tg", "TOPICGROUPID", "TGrpid"));
    sqImpl.addSelectColumn(Column.getColumn("Acc_tg", "DEPARTMENT_ACCOUNTID", "Accid"));
    

  // The global account fields carry a GLOBAL_ prefix. Without it their aliases would collide with
  // the customer fields of the same names, for example UDF_CHAR1.
  sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "ACCOUNTID", "GLOBALACCOUNTUDF_ID"));
  sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR1","GLOBAL_UDF_CHAR1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR2","GLOBAL_UDF_CHAR2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR3","GLOBAL_UDF_CHAR3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR4","GLOBAL_UDF_CHAR4"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR5","GLOBAL_UDF_CHAR5"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR6","GLOBAL_UDF_CHAR6"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR7","GLOBAL_UDF_CHAR7"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR8","GLOBAL_UDF_CHAR8"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR9","GLOBAL_UDF_CHAR9"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR10","GLOBAL_UDF_CHAR10"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR11","GLOBAL_UDF_CHAR11"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_CHAR12","GLOBAL_UDF_CHAR12"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG1","GLOBAL_UDF_LONG1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG2","GLOBAL_UDF_LONG2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG3","GLOBAL_UDF_LONG3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_LONG4","GLOBAL_UDF_LONG4"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE1","GLOBAL_UDF_DATE1"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE2","GLOBAL_UDF_DATE2"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE3","GLOBAL_UDF_DATE3"));
    sqImpl.addSelectColumn(Column.getColumn("gacc_fields","UDF_DATE4","GLOBAL_UDF_DATE4"));
    
    
    // Only organizations that are not sub accounts
    Criteria crit1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, 0);

    // If no criteria is passed, only the sub account filter applies. Otherwise the caller's
    // criteria and the sub account filter are combined with AND, and the result replaces the
    // parameter before it is set on the query.
    if (crit != null) {
        crit = crit.and(crit1);
        sqImpl.setCriteria(crit);
    } else {
        sqImpl.setCriteria(crit1);
    }

    
    return sqImpl;
  }
}
