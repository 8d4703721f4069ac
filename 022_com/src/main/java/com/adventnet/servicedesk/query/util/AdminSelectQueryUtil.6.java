package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Vector;

/**
 * Builds select queries without running them; every call creates a new query object, so callers
 * can change the result without affecting later calls.
 */
public class AdminSelectQueryUtil
{


	
	public SelectQuery getSubCustomerSelectQuery(Criteria crit) throws Exception{
		Table tb = new Table("AaaOrganization", "org");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 0);
		sqImpl.setRange(range);
		// Sorting and all later columns refer to the alias "org", not the table name, so the alias
		// has to stay in step with every Column.getColumn call below.
		SortColumn sc = new SortColumn(Column.getColumn("org", "NAME"), true);
		sqImpl.addSortColumn(sc);
		// baseTableColumns is shared by joins 1, 2, 3, 11 and 13, and referencedTableColumns1 by
		// joins 1, 14 and 15, so editing one of these arrays changes every join that uses it.
		String[] baseTableColumns 			= new String[] { "ORG_ID"};
		String[] referencedTableColumns1 	= new String[] { "CUSTOMER_ID"};
		String[] referencedTableColumns2 	= new String[] { "ORG_ID"};
		String[] referencedTableColumns3 	= new String[] { "ORG_ID"};
		String[] referencedTableColumns4 	= new String[] { "CONTACTINFO_ID"};
		String[] referencedTableColumns5 	= new String[] { "POSTALADDR_ID"};
		String[] referencedTableColumns8	= new String[] { "INDUSTRY_ID"};
		String[] referencedTableColumns9    = new String[] { "INDUSTRY_ID"};
		String[] referencedTableColumns10	= new String[] { "OWNERSHIP_ID"};
		String[] referencedTableColumns11	= new String[] { "OWNERSHIP_ID"};
		String[] referencedTableColumns12 	= new String[] { "CONTACTINFO_ID"};
		String[] referencedTableColumns13 	= new String[] { "POSTALADDR_ID"};
		String[] referencedTableColumns14 	= new String[] { "DEPARTMENT_ACCOUNTID"};
		String[] referencedTableColumns15 	= new String[] { "TIMEZONE_ID"};
		String[] referencedTableColumns16 	= new String[] { "TIMEZONE_ID"};
		String[] referencedTableColumns17 	= new String[] { "CUSTOMER_ID"};
		String[] referencedTableColumns18 	= new String[] { "SALESREP_ID"};
		String[] referencedTableColumns19 	= new String[] { "USER_ID"};
		String[] referencedTableColumns20 	= new String[] { "SUBACCOUNTID"};
		String[] referencedTableColumns21   = new String[] { "ACCOUNTID"};
		String[] referencedTableColumns22 	= new String[] { "DEPARTMENT_ACCOUNTID"};
		String[] referencedTableColumns23 	= new String[] { "ACCOUNTID"};
		// Only this join is INNER, so organizations with no Customer row never appear; every other
		// join is LEFT, and a missing row there shows up as nulls in that table's columns.
		Join join1 = new Join("AaaOrganization", "Customer", baseTableColumns,
				referencedTableColumns1, "org", "cust", Join.INNER_JOIN);
		sqImpl.addJoin(join1);
		// Both ORG_ID arrays hold the same column, so join2 and join3 match on ORG_ID whichever of
		// the two arrays they use.
		Join join2 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns,
				referencedTableColumns3, "org", "org_contact", Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns,
				referencedTableColumns2, "org", "org_post", Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		Join join4 = new Join("AaaOrgContactInfo", "AaaContactInfo", referencedTableColumns12,
				referencedTableColumns4, "org_contact", "cinfo", Join.LEFT_JOIN);
		sqImpl.addJoin(join4);
		Join join5 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", referencedTableColumns13,
				referencedTableColumns5, "org_post", "post", Join.LEFT_JOIN);
		// Department_Account is reached from Customer.CUSTOMER_ID to ACCOUNTID; if a customer has
		// several Department_Account rows, its organization is returned once per row.
		Join join14 = new Join("Customer", "Department_Account", referencedTableColumns1,
				referencedTableColumns21, "cust", "dep_acc", Join.LEFT_JOIN);
		// This join must be added before join9, which starts from the dep_acc alias it introduces;
		// likewise join2 before join4, join3 before join5 and join11 before join12.
		sqImpl.addJoin(join14);
		sqImpl.addJoin(join5);
		Join join7 = new Join("Customer", "Industry_Definition", referencedTableColumns8,
				referencedTableColumns9, "cust", "ind", Join.LEFT_JOIN);
		sqImpl.addJoin(join7);
		// Customer_Fields is keyed by DEPARTMENT_ACCOUNTID, so the customer UDF values come from
		// the department account row, not directly from the customer.
		Join join9 = new Join("Department_Account", "Customer_Fields", referencedTableColumns22,
				referencedTableColumns14, "dep_acc", "cust_fields", Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		Join join10 = new Join("Customer", "TimeZone_Definition", referencedTableColumns15,
				referencedTableColumns16, "cust", "tzone", Join.LEFT_JOIN);
		sqImpl.addJoin(join10);
		Join join11 = new Join("AaaOrganization", "Customer_Salesrep", baseTableColumns,
				referencedTableColumns17, "org", "cust_srep", Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		Join join12 = new Join("Customer_Salesrep", "AaaUser", referencedTableColumns18,
				referencedTableColumns19, "cust_srep", "aaauser", Join.LEFT_JOIN);
		sqImpl.addJoin(join12);
		Join join13 = new Join("AaaOrganization", "SubAccount", baseTableColumns,
				referencedTableColumns20, "org", "SubAccount", Join.LEFT_JOIN);
		sqImpl.addJoin(join13);
		Join join15 = new Join("Customer", "GlobalAccount_Fields", referencedTableColumns1,
				referencedTableColumns23, "cust", "gacc_fields", Join.LEFT_JOIN);
		sqImpl.addJoin(join15);
		sqImpl.addSelectColumn(Column.getColumn("org", "ORG_ID", "Org_id"));
		sqImpl.addSelectColumn(Column.getColumn("org", "CREATEDTIME", "Acc_Created_Time"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID", "CUSTOMER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CompanyName"));
		sqImpl.addSelectColumn(Column.getColumn("org", "DESCRIPTION", "Description"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "INDUSTRY_ID", "CIndustryID"));
		sqImpl.addSelectColumn(Column.getColumn("cust", "TIMEZONE_ID", "CTimeZoneID"));
		// These two columns have no alias, unlike the "post" and "cinfo" key columns, so they come
		// back under their own column names.
		sqImpl.addSelectColumn(Column.getColumn("org_post", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org_post", "POSTALADDR_ID"));
		sqImpl.addSelectColumn(Column.getColumn("post", "POSTALADDR_ID", "Postaladdr_id"));
		sqImpl.addSelectColumn(Column.getColumn("post", "DOOR_NO", "DoorNo"));
		sqImpl.addSelectColumn(Column.getColumn("post", "STREET", "Street"));
		sqImpl.addSelectColumn(Column.getColumn("post", "CITY", "City"));
		sqImpl.addSelectColumn(Column.getColumn("post", "LANDMARK", "Landmark"));
		sqImpl.addSelectColumn(Column.getColumn("post", "POSTALCODE", "PostalCode"));
		sqImpl.addSelectColumn(Column.getColumn("post", "STATE", "State"));
		sqImpl.addSelectColumn(Column.getColumn("post", "COUNTRY", "Country"));
		sqImpl.addSelectColumn(Column.getColumn("org_contact", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("org_contact", "CONTACTINFO_ID"));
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
		sqImpl.addSelectColumn(Column.getColumn("dep_acc", "ACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("dep_acc", "DEPARTMENTID"));
		
		// Customer_Fields and GlobalAccount_Fields share column names, so the global ones below
		// get a GLOBAL_ prefix to keep the two sets apart in the result; for example, UDF_CHAR1
		// comes from cust_fields and GLOBAL_UDF_CHAR1 from gacc_fields.
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "DEPARTMENT_ACCOUNTID", "CUSTOMERUDF_ID"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG1", "UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG2", "UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG3", "UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_LONG4", "UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR1", "UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR2", "UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR3", "UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR4", "UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR5", "UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR6", "UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR7", "UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR8", "UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR9", "UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR10", "UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR11", "UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_CHAR12", "UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE1", "UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE2", "UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE3", "UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("cust_fields", "UDF_DATE4", "UDF_DATE4"));


		sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_ID", "Timezone_id"));
		sqImpl.addSelectColumn(Column.getColumn("tzone", "TIMEZONE_NAME", "Timezone"));
		
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "ACCOUNTID", "GLOBALACCOUNTUDF_ID"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR1", "GLOBAL_UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR2", "GLOBAL_UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR3", "GLOBAL_UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR4", "GLOBAL_UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR5", "GLOBAL_UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR6", "GLOBAL_UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR7", "GLOBAL_UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR8", "GLOBAL_UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR9", "GLOBAL_UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR10", "GLOBAL_UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR11", "GLOBAL_UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_CHAR12", "GLOBAL_UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG1", "GLOBAL_UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG2", "GLOBAL_UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG3", "GLOBAL_UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_LONG4", "GLOBAL_UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE1", "GLOBAL_UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE2", "GLOBAL_UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE3", "GLOBAL_UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("gacc_fields", "UDF_DATE4", "GLOBAL_UDF_DATE4"));
		
		sqImpl.addSelectColumn(Column.getColumn("SubAccount", "SUBACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("SubAccount", "PARENTACCOUNTID"));
		
		// only organizations that have a sub-account row
		Criteria crit1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), null, 1);
		// With a caller criteria both conditions must hold; with null, only the sub-account
		// condition filters the rows.
		if (crit != null) {
			crit = crit.and(crit1);
			sqImpl.setCriteria(crit);
		} else {
			sqImpl.setCriteria(crit1);
		}
		return sqImpl;
	}
	/**
	 * DepartmentId is passed as a parameter for including the UDFs
	 */
	public SelectQuery getCustomerProductSelectQuery(Criteria crit,Long departmentID) throws Exception{
		String tableName = "Customer_Product";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(Column.getColumn(tableName,"CUSTOMER_PRODUCT_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"*"));
		// Only the count of this vector is used; when it is zero the query stays on
		// Customer_Product alone, with no Sales_Fields join or columns.
		Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Sales_Fields", departmentID);
		if(udfVector.size() > 0){  
			sqImpl.addSelectColumn(Column.getColumn("Sales_Fields", "SALESID"));
			String[] baseTableColumns1 = new String[] { "CUSTOMER_PRODUCT_ID" };
			String[] referencedTableColumns1 = new String[] { "SALESID" };
			// Sales_Fields rows are keyed by SALESID, which matches CUSTOMER_PRODUCT_ID; the join
			// has no aliases, so later columns use the plain table names.
			Join join2 = new Join(tableName, "Sales_Fields", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
			sqImpl.addJoin(join2);
			sqImpl.addSelectColumn(Column.getColumn("Sales_Fields","*"));
			
			Criteria c1 = new Criteria(Column.getColumn("Sales_Fields", "SALESID"),Column.getColumn(tableName,"CUSTOMER_PRODUCT_ID"),0);
			if(c1!=null){
				crit = c1.and(crit);
			}
			sqImpl.setCriteria(crit);
		}
		return sqImpl;
	}

	
	
	/**
	 * Returns notifications with the sender and recipient names and contacts, plus the title of
	 * any linked work order.
	 */
	public SelectQuery getNotifySelectQuery(Criteria criteria) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Notification"));
		// AaaUser is joined twice, through SENDERID and RECIPIENTID, so each copy needs its own
		// alias ("Sender", "Recipient"); without them the two sets of user columns could not be
		// told apart.
		Join j1 = new Join("Notification","AaaUser",new String[] {"SENDERID"},new String[] {"USER_ID"},"Notification","Sender",Join.LEFT_JOIN);
		// A notification with no Notify_WorkOrder row still appears, with WOTITLE null; one linked
		// to several work orders appears once for each of them.
		Join j2 = new Join("Notification","Notify_WorkOrder",new String[] {"NOTIFICATIONID"},new String[] {"NOTIFICATIONID"},Join.LEFT_JOIN);
		Join j3 = new Join("Notify_WorkOrder","WorkOrder",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},Join.LEFT_JOIN);
		// This join starts from the "Sender" alias, so j1 has to be added before it; the recipient
		// chain j6 to j8 follows the same order.
		Join j4 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"},new String[] {"USER_ID"},"Sender","Sender_info",Join.LEFT_JOIN);
		Join j5 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},"Sender_info","Sender_Add",Join.LEFT_JOIN);
		Join j6 = new Join("Notification","AaaUser",new String[] {"RECIPIENTID"},new String[] {"USER_ID"},"Notification","Recipient",Join.LEFT_JOIN);
		Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"},new String[] {"USER_ID"},"Recipient","Recipient_info",Join.LEFT_JOIN);
		Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},"Recipient_info","Recipient_Add",Join.LEFT_JOIN);
		
		sqImpl.addJoin(j1);
		sqImpl.addJoin(j2);
		sqImpl.addJoin(j3);
		sqImpl.addJoin(j4);
		sqImpl.addJoin(j5);
		sqImpl.addJoin(j6);
		sqImpl.addJoin(j7);
		sqImpl.addJoin(j8);
		
		sqImpl.addSelectColumn(Column.getColumn("Notification", "*"));
		sqImpl.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE","WOTITLE"));
		
		sqImpl.addSelectColumn(Column.getColumn("Sender", "USER_ID","SenderId"));
		sqImpl.addSelectColumn(Column.getColumn("Sender", "FIRST_NAME","Sender_Name"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "EMAILID","Sender_Email"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "LANDLINE","Sender_Phone"));
		sqImpl.addSelectColumn(Column.getColumn("Sender_Add", "MOBILE","Sender_Mobile"));
		
		sqImpl.addSelectColumn(Column.getColumn("Recipient", "USER_ID","RecipientId"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient", "FIRST_NAME","Recipient_Name"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "EMAILID","Recipient_Email"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "LANDLINE","Recipient_Phone"));
		sqImpl.addSelectColumn(Column.getColumn("Recipient_Add", "MOBILE","Recipient_Mobile"));
		
		// A null criteria leaves the query unfiltered, so every notification is returned.
		if(criteria!=null)sqImpl.setCriteria(criteria);
		
		return sqImpl;
	}
}
