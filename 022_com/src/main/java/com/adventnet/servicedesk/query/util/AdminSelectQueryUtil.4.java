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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the SelectQuery and Criteria objects behind the admin list views. The user list query and
 * the user search criteria must agree on table aliases.
 */
public class AdminSelectQueryUtil
{
    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());
    
    /**
     * Lists the notification definitions of one module, named and sorted by their NotifyTypeDef
     * type name.
     */
    private SelectQuery getNotificationSelectQuery(String moduleName) throws Exception
    {
        Table  tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // The sort column belongs to NotifyTypeDef, so the join below must stay in the query.
        SortColumn sc = new SortColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"),  true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1,100);
        sqImpl.setRange(range);
        String[] baseTableColumns1 = {"NOTIFYTYPEID"};
        String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);
        Criteria criteria = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"),  moduleName, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "STATUS", "Status"));
        
        return sqImpl;
    }
    
    /**
     * The returned query lists users with their login, contact details, customer name and Twitter
     * screen name. A null searchCriteria lists every ACTIVE user.
     */
    public SelectQuery getAllUserSelectQuery(Criteria searchCriteria) throws Exception
    {
        Table  tb = new Table("AaaUser", "aaauser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,25);
        sqImpl.setRange(range);
        
        // Only the exact value "true" selects sorting on FIRST_NAME. A missing or any other value
        // falls back to USER_ID with the flag false.
        String isSortTrue = ServiceDeskUtil.getInstance().getGlobalConfigValue("ContactListView", "SortByName");
        if(isSortTrue != null && "true".equals(isSortTrue)) {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "FIRST_NAME"),  true);
            sqImpl.addSortColumn(sc);
        }
        else {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "USER_ID"),  false);
            sqImpl.addSortColumn(sc);
        }
        
        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, "aaauser", "user_contact", 1);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, "user_contact", "ucinfo", 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, "aaauser", "sduser", 2);
        sqImpl.addJoin(join5);
        String[] baseTableColumns8 = {"USER_ID"};
        String[] referencedTableColumns8 = {"USER_ID"};
        Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8, referencedTableColumns8, "aaauser", "AaaLogin", 1);
        sqImpl.addJoin(join8);
        
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"REQUESTER_ID"};
        Join join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", 1);
        sqImpl.addJoin(join9);
        
        String[] baseTableColumns10 = {"CUSTOMER_ID"};
        String[] referencedTableColumns10 = {"CUSTOMER_ID"};
        Join join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", 1);
        sqImpl.addJoin(join10);
        
        // The customer name comes from the AaaOrganization row whose ORG_ID equals the customer's
        // CUSTOMER_ID, reached through the requester-to-customer link.
        String[] baseTableColumns11 = {"CUSTOMER_ID"};
        String[] referencedTableColumns11 = {"ORG_ID"};
        Join join11 = new Join("Customer", "AaaOrganization", baseTableColumns11, referencedTableColumns11, "cust", "org", 1);
        sqImpl.addJoin(join11);
        
        String[] baseTableColumns13 = {"USERID"};
        String[] referencedTableColumns13 = {"USERID"};
        // DepartmentUser is joined only so that Requester_Fields can be reached through
        // DEPARTMENTUSERID for the search criteria.
        Join join13 = new Join("SDUser", "DepartmentUser", baseTableColumns13, referencedTableColumns13, "sduser", "dep_user", 1);
        sqImpl.addJoin(join13);
        
        String[] baseTableColumns7 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns7 = {"DEPARTMENTUSERID"};
        Join join7 = new Join("DepartmentUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7,  "dep_user", "Requester_Fields", 1);
        sqImpl.addJoin(join7);
        
        String[] baseTableColumns14 = {"USERID"};
        String[] referencedTableColumns14 = {"USERID"};
        Join join14 = new Join("SDUser", "TwitterUser", baseTableColumns14, referencedTableColumns14, "sduser", "TwitterUser", 1);
        sqImpl.addJoin(join14);
        
        String[] baseTableColumns15 = {"USERID"};
        String[] referencedTableColumns15 = {"USERID"};
        Join join15 = new Join("SDUser", "GlobalContact_Fields", baseTableColumns15, referencedTableColumns15, "sduser", "GlobalContact_Fields", 1);
        sqImpl.addJoin(join15);
        
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "MOBILE", "Mobile"));
        sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName"));
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "SCREENNAME", "TwitterId"));
        
        // The search criteria are ANDed onto the ACTIVE status check on sduser, so a search can
        // narrow the list but never brings in users whose status is not ACTIVE.
        Criteria criteria = new Criteria(Column.getColumn("sduser", "STATUS"),  "ACTIVE", 0);
        if(searchCriteria != null) {
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);
        
        return sqImpl;
    }
   
    /**
     * Lists the queue definitions of one department, sorted by queue name.
     */
    private SelectQuery getQueueSelectQuery(Long departmentID) throws Exception
    {
        String tableName = "QueueDefinition";
        Table  tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,0);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"),  true);
        sqImpl.addSortColumn(sc);
        
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUEID"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUENAME"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUEDESCRIPTION"));
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
        
        Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"),departmentID, 0);
        sqImpl.setCriteria(cri);
        return sqImpl;
    }
     
     // Generating criteria for user search 
    public Criteria getUserSearchCriteria(String searchStr, Long departmentID) throws Exception
    {
        Criteria criteria=null;
        
        // User Preview from customer page
        if(searchStr != null && searchStr.contains("CustomerPreview")){
            int identify = searchStr.indexOf("&&");
            if(identify != -1){
                String IDvalue = searchStr.substring(identify + 2);
                if(IDvalue != null && !IDvalue.equals("")){
                    // A non-numeric id after "&&" (for example "CustomerPreview&&abc") throws
                    // NumberFormatException, which is not caught here and reaches the caller.
                    criteria = new Criteria(Column.getColumn("custreq", "CUSTOMER_ID"), new Long(IDvalue), 0);
                    return criteria;
                }
            }
        }
        
        // Search from a service contract: the text after "&&" is the actual search term
        String searchWord = null;
        // "ServiceContract&&abc" makes the search term "abc" and adds the contract-name criterion
        // further down. Without "&&" the term keeps the "ServiceContract" text and no contract
        // criterion is built.
        if(searchStr != null && searchStr.contains("ServiceContract"))
        {
            int identify = searchStr.indexOf("&&");
            if(identify != -1)
            {
                String searchStr1 = searchStr.substring(identify + 2);
                searchStr = searchStr1;
                searchWord = "ServiceContract";
                 System.out.println("Including contract criteria");
            }
        }

        
        // c0 stays null unless the whole term parses as a Long. A null term also fails to parse
        // and lands in the catch, so nothing is added for it.
        Criteria c0 = null;
        try{
            Long id = new Long( searchStr );
            // A numeric term is matched for equality against USER_ID and the four UDF_LONG columns
            // of both field tables. The text criteria below are still built, so "42" also matches
            // "42" inside names, phones and other text columns.
            Criteria c0a = new Criteria(Column.getColumn("aaauser", "USER_ID"), id, 0);
            Criteria c0b = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG1"), id, 0);
            Criteria c0c = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG2"), id, 0);
            Criteria c0d = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG3"), id, 0);
            Criteria c0e = new Criteria(Column.getColumn("Requester_Fields", "UDF_LONG4"), id, 0);
            
            Criteria c0f = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG1"), id, 0);
            Criteria c0g = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG2"), id, 0);
            Criteria c0h = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG3"), id, 0);
            Criteria c0i = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_LONG4"), id, 0);
            
            c0=c0a;
            c0 = c0.or(c0b);
            c0 = c0.or(c0c);
            c0 = c0.or(c0d);
            c0 = c0.or(c0e);
            
            c0 = c0.or(c0f);
            c0 = c0.or(c0g);
            c0 = c0.or(c0h);
            c0 = c0.or(c0i);
            
        }catch( Exception nume){
            // Failing to parse is the normal path for text searches, so it is logged at INFO and
            // the search continues without the id criteria.
            logger.log(Level.INFO, "Search is not numeric. {0}", searchStr);      
        }
        // The term is wrapped in asterisks on both sides, so "abc" becomes "*abc*".
        String keyword="*"+searchStr+"*";
        // Every column named here uses the aliases set in getAllUserSelectQuery: aaauser, ucinfo,
        // sduser, Requester_Fields, org, TwitterUser and GlobalContact_Fields. Renaming an alias
        // there breaks these criteria.
        Criteria c1 = new Criteria(Column.getColumn("aaauser", "FIRST_NAME"),  keyword, 2, false);
        Criteria c3 = new Criteria(Column.getColumn("ucinfo", "EMAILID"),  keyword, 2, false);
        Criteria c4 = new Criteria(Column.getColumn("ucinfo", "LANDLINE"),  keyword, 2, false);
        Criteria c5 = new Criteria(Column.getColumn("ucinfo", "MOBILE"),  keyword, 2, false);
        Criteria c6 = new Criteria(Column.getColumn("sduser", "JOBTITLE"),  keyword, 2, false);
        Criteria c7 = new Criteria(Column.getColumn("sduser", "EMPLOYEEID"),  keyword, 2, false);
        
        Criteria c8 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR1"),  keyword, 2, false);
        Criteria c9 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR2"),  keyword, 2, false);
        Criteria c10 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR3"),  keyword, 2, false);
        Criteria c11 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR4"),  keyword, 2, false);
        Criteria c12 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR5"),  keyword, 2, false);
        Criteria c13 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR6"),  keyword, 2, false);
        Criteria c14 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR7"),  keyword, 2, false);
        Criteria c15 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR8"),  keyword, 2, false);
        Criteria c16 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR9"),  keyword, 2, false);
        Criteria c17 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR10"),  keyword, 2, false);
        Criteria c18 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR11"),  keyword, 2, false);
        Criteria c19 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR12"),  keyword, 2, false);
        
        Criteria c20 = new Criteria(Column.getColumn("aaauser", "DESCRIPTION"),  keyword, 2, false);
        Criteria c21 = new Criteria(Column.getColumn("org", "NAME"),  keyword, 2, false);
        
        Criteria c23 = new Criteria(Column.getColumn("TwitterUser", "SCREENNAME"),  keyword, 2, false);
        
        Criteria c24 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR1"),  keyword, 2, false);
        Criteria c25 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR2"),  keyword, 2, false);
        Criteria c26 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR3"),  keyword, 2, false);
        Criteria c27 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR4"),  keyword, 2, false);
        Criteria c28 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR5"),  keyword, 2, false);
        Criteria c29 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR6"),  keyword, 2, false);
        Criteria c30 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR7"),  keyword, 2, false);
        Criteria c31 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR8"),  keyword, 2, false);
        Criteria c32 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR9"),  keyword, 2, false);
        Criteria c33 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR10"),  keyword, 2, false);
        Criteria c34 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR11"),  keyword, 2, false);
        Criteria c35 = new Criteria(Column.getColumn("GlobalContact_Fields", "UDF_CHAR12"),  keyword, 2, false);
        
        
        Criteria c22 = null;
        // The contract criterion is limited to the given department. It exists only when the
        // "ServiceContract&&" prefix was found above.
        if(searchWord != null && "ServiceContract".equals(searchWord)){
            c22 = new Criteria(Column.getColumn("ServiceContract", "CONTRACTNAME"),keyword, 2, false);
            c22 = c22.and(new Criteria(Column.getColumn("ServiceContract", "DEPARTMENTID"),departmentID, 0));
        }
        // All parts are joined with OR, so a row matching any single column passes. The two
        // optional parts are appended only when they were built.
        criteria =c1;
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
        criteria = criteria.or(c20);
        criteria = criteria.or(c21);
        criteria = criteria.or(c23);
        criteria = criteria.or(c24);
        criteria = criteria.or(c25);
        criteria = criteria.or(c26);
        criteria = criteria.or(c27);
        criteria = criteria.or(c28);
        criteria = criteria.or(c29);
        criteria = criteria.or(c30);
        criteria = criteria.or(c31);
        criteria = criteria.or(c32);
        criteria = criteria.or(c33);
        criteria = criteria.or(c34);
        criteria = criteria.or(c35);
        if(c22!=null)
            criteria = criteria.or(c22);
        if(c0!= null)
            criteria = criteria.or(c0);
        return criteria;
    }
}
