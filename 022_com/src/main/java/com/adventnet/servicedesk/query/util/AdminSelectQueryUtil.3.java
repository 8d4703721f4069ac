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
import java.util.logging.Logger;

public class AdminSelectQueryUtil {
    private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());

    /* Private method for Survey */
    private SelectQuery getSurveySelectQuery(Long departmentID) throws Exception {
        logger.entering("AdminSelectQueryUtil", "getSurveySelectQuery");
        Table tb = new Table("WorkOrder");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = new SortColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME"), false);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns1 = {"WORKORDERID"};
        String[] referencedTableColumns1 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);
        String[] baseTableColumns11 = {"WORKORDERID"};
        String[] referencedTableColumns11 = {"WORKORDERID"};
        Join join11 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns11, referencedTableColumns11, 2);
        sqImpl.addJoin(join11);
        String[] baseTableColumns2 = {"SURVEYID"};
        String[] referencedTableColumns2 = {"SURVEYID"};
        Join join2 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns2, referencedTableColumns2, 2);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"REQUESTERID"};
        String[] referencedTableColumns3 = {"USER_ID"};
        // AaaUser is joined twice, as WR for the requester through REQUESTERID and as WO for the
        // owner through WorkOrderStates.OWNERID. Both copies have USER_ID and FIRST_NAME, so the
        // select columns must name the alias.
        Join join3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "WorkOrder", "WR", 2);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"OWNERID"};
        String[] referencedTableColumns4 = {"USER_ID"};
        // This join starts from WorkOrderStates, so join1 must be added before it.
        Join join4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4, "WorkOrderStates", "WO", 1);
        sqImpl.addJoin(join4);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID", "RequestID"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE", "Title"));
        sqImpl.addSelectColumn(Column.getColumn("WR", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("WR", "FIRST_NAME", "Requester"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME", "CreatedTime"));
        sqImpl.addSelectColumn(Column.getColumn("WO", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("WO", "FIRST_NAME", "Technician"));
        sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME", "CompletedTime"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequest", "SURVEYID"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "SURVEYID", "SurveyID"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "OVERALLRATING", "Rating"));
        sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "COMMENTS", "Comments"));
        // Only requests whose WorkOrder.DEPARTMENTID is compared against departmentID as given are
        // returned.
        sqImpl.setCriteria(new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, 0));
        return sqImpl;
    }

    /**
     * Method used to get query for techs type of view
     *
     * @param departmentID
     * @return
     * @throws Exception
     */
    public SelectQuery getTechSelectQuery(Long departmentID) throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 100);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);
        String[] baseTableColumns6 = {"USERID"};
        String[] referencedTableColumns6 = {"TECHNICIANID"};
        Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 2);
        sqImpl.addJoin(join6);
        String[] baseTableColumns7 = {"USER_ID"};
        String[] referencedTableColumns7 = {"USER_ID"};
        Join join7 = new Join("AaaUser", "AaaLogin", baseTableColumns7, referencedTableColumns7, 1);
        sqImpl.addJoin(join7);
        
        //join with DepartmentUser
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"USERID"};
        // join8 starts from DepartmentUser, so this join must be added first. The department and
        // USERTYPE filters below also read this table.
        Join join9 = new Join("SDUser", "DepartmentUser", baseTableColumns9, referencedTableColumns9, 1);
        sqImpl.addJoin(join9);
        
        //joining with the technician field columns
        String[] baseTableColumns8 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns8 = {"DEPARTMENTUSERID"};
        Join join8 = new Join("DepartmentUser", "Technician_Fields", baseTableColumns8, referencedTableColumns8, 1);
        sqImpl.addJoin(join8);
        
	String[] baseTableColumns10 = {"USERID"};
        String[] referencedTableColumns10 = {"USERID"};
        Join join10 = new Join("SDUser", "GlobalSupportRep_Fields", baseTableColumns10, referencedTableColumns10, 1);
        sqImpl.addJoin(join10);

	
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE", "Phone"));
        sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "EXTENSION", "Extension"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE", "JobTitle"));
        // A technician row needs status ACTIVE, a DepartmentUser row in the given department, and
        // USERTYPE SupportRep on that row, all ANDed.
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
        Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "SupportRep", 0);
        Criteria crit4 = crit1.and(crit2);
        Criteria crit = crit4.and(crit3);
        sqImpl.setCriteria(crit);
        return sqImpl;
    }
    
   /**
    * Defaults to status ACTIVE in listview mode.
    */
   public SelectQuery getUserSelectQuery(Criteria searchCriteria) throws Exception {
        return getUserSelectQuery(searchCriteria, "ACTIVE");
    }

    /**
     * Any mode other than "API" builds the same query as listview.
     */
    public SelectQuery getUserSelectQuery(Criteria searchCriteria, String status) throws Exception {
        return getUserSelectQuery(searchCriteria, status, "listview");

    }

    /**
     * Builds the contact list query. status filters sduser.STATUS, and mode "API" adds the
     * Requester join and extra columns. varArg[0] is a second accepted status, read in API mode
     * only. searchCriteria is ANDed last and must use the aliases set up here: aaauser,
     * user_contact, ucinfo, sduser, custreq, cust, org, dep_user, Requester_Fields, TwitterUser,
     * GlobalContact_Fields, AaaLogin, and Requester in API mode.
     */
    public SelectQuery getUserSelectQuery(Criteria searchCriteria, String status, String mode, String... varArg) throws Exception {
        // The base table carries the alias aaauser, and the sorts, joins and selects below refer
        // to it by that alias rather than by AaaUser.
        Table tb = new Table("AaaUser", "aaauser"); //NO I18N
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        // Only the exact value "true" sorts by FIRST_NAME. A missing setting or any other value,
        // including "TRUE", sorts by USER_ID with the opposite sort flag.
        String isSortTrue = ServiceDeskUtil.getInstance().getGlobalConfigValue("ContactListView", "SortByName"); //NO I18N
        if (isSortTrue != null && "true".equals(isSortTrue)) { //NO I18N
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "FIRST_NAME"), true); //NO I18N
            sqImpl.addSortColumn(sc);
        } else {
            SortColumn sc = new SortColumn(Column.getColumn("aaauser", "USER_ID"), false); //NO I18N
            sqImpl.addSortColumn(sc);
        }

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, "aaauser", "user_contact", 1); //NO I18N
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, "user_contact", "ucinfo", 1); //NO I18N
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, "aaauser", "sduser", 2); //NO I18N 
        sqImpl.addJoin(join5);
        String[] baseTableColumns8 = {"USER_ID"};
        String[] referencedTableColumns8 = {"USER_ID"};
        Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8, referencedTableColumns8, "aaauser", "AaaLogin", 1); //NO I18N
        sqImpl.addJoin(join8);

        // the customer tables are joined with type 2 when the search criteria refers to the custreq alias
        boolean toJoin = false;
        System.out.println("The criteria come into qurey" + searchCriteria);
        if (searchCriteria != null) {
            String testCrit = searchCriteria.toString();
            System.out.println("the criteriaString is" + testCrit);
            // The test is a substring match on the whole string form of the criteria. The text
            // custreq anywhere in it, even inside a compared value, switches both customer joins
            // to type 2.
            if (testCrit.contains("custreq")) {
                toJoin = true;
            }
        }
        String[] baseTableColumns9 = {"USERID"};
        String[] referencedTableColumns9 = {"REQUESTER_ID"};
        Join join9;
        // join9 and join10 always switch type together on toJoin, so Customer is joined the same
        // way as Customer_Requester.
        if (toJoin) {
            join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", 2); //NO I18N //No I18N
        } else {
            join9 = new Join("SDUser", "Customer_Requester", baseTableColumns9, referencedTableColumns9, "sduser", "custreq", 1); //NO I18N //No I18N
        }
        sqImpl.addJoin(join9);

        String[] baseTableColumns10 = {"CUSTOMER_ID"};
        String[] referencedTableColumns10 = {"CUSTOMER_ID"};
        Join join10;
        if (toJoin) {
            join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", 2); //NO I18N 
        } else {
            join10 = new Join("Customer_Requester", "Customer", baseTableColumns10, referencedTableColumns10, "custreq", "cust", 1); //NO I18N 
        }
        sqImpl.addJoin(join10);

        String[] baseTableColumns11 = {"CUSTOMER_ID"};
        String[] referencedTableColumns11 = {"ORG_ID"};
        // This join keeps type 1 even when toJoin switches the two joins above it to type 2.
        Join join11 = new Join("Customer", "AaaOrganization", baseTableColumns11, referencedTableColumns11, "cust", "org", 1); //No I18N 
        sqImpl.addJoin(join11);

        String[] baseTableColumns13 = {"USERID"};
        String[] referencedTableColumns13 = {"USERID"};
        Join join13 = new Join("SDUser", "DepartmentUser", baseTableColumns13, referencedTableColumns13, "sduser", "dep_user", 1);  //NO I18N //No I18N 
        sqImpl.addJoin(join13);
        String[] baseTableColumns7 = {"DEPARTMENTUSERID"};
        String[] referencedTableColumns7 = {"DEPARTMENTUSERID"};
        Join join7 = new Join("DepartmentUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7, "dep_user", "Requester_Fields", 1); //NO I18N //NO I18N
        sqImpl.addJoin(join7); 
        
        if("API".equals(mode)){
            String[] referencedTableColumns = {"DEPARTMENTUSERID"}; //NO I18N
            // This reuses baseTableColumns7 from the Requester_Fields join, so editing that array
            // changes both joins. The Requester alias exists only in API mode, and the Requester
            // columns below are added under the same check.
            Join joinRequest = new Join("DepartmentUser","Requester",baseTableColumns7,referencedTableColumns,"dep_user","Requester",1); //NO I18N
            sqImpl.addJoin(joinRequest);
        }
        
        String[] baseTableColumns14 = {"USERID"};
        String[] referencedTableColumns14 = {"USERID"};
        Join join14 = new Join("SDUser", "TwitterUser", baseTableColumns14, referencedTableColumns14, "sduser", "TwitterUser", 1);//NO I18N //NO I18N
        sqImpl.addJoin(join14); 
        
        String[] baseTableColumns15 = {"USERID"};
        String[] referencedTableColumns15 = {"USERID"};
        Join join15 = new Join("SDUser", "GlobalContact_Fields", baseTableColumns15, referencedTableColumns15, "sduser", "GlobalContact_Fields", 1); 
        sqImpl.addJoin(join15);
        
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "USER_ID", "USER_ID"));
        // sduser.USERID and TwitterUser.USERID are selected without an alias under the same column
        // name, so they are told apart by table alias.
        sqImpl.addSelectColumn(Column.getColumn("sduser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("sduser", "STATUS", "ContactStatus")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("aaauser", "FIRST_NAME", "FullName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME", "LoginName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "EMAILID", "Email")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "LANDLINE", "Phone")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("ucinfo", "MOBILE", "Mobile")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("sduser", "JOBTITLE", "JobTitle")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "SCREENNAME", "TwitterId"));//NO I18N
        sqImpl.addSelectColumn(Column.getColumn("TwitterUser", "USERID"));//NO I18N        
        Criteria apiCrit =null;
        if("API".equals(mode)){
            sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
            sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
            sqImpl.addSelectColumn(Column.getColumn("user_contact","*"));
            sqImpl.addSelectColumn(Column.getColumn("ucinfo", "CONTACTINFO_ID", "Email")); 
            sqImpl.addSelectColumn(Column.getColumn("sduser","SECONDEMAILID"));
            sqImpl.addSelectColumn(Column.getColumn("aaauser","DESCRIPTION"));
            sqImpl.addSelectColumn(Column.getColumn("custreq","*"));
            sqImpl.addSelectColumn(Column.getColumn("cust", "CUSTOMER_ID")); 
            sqImpl.addSelectColumn(Column.getColumn("cust", "ISDELETED")); 
            sqImpl.addSelectColumn(Column.getColumn("org","ORG_ID"));
            sqImpl.addSelectColumn(Column.getColumn("dep_user","*"));
            sqImpl.addSelectColumn(Column.getColumn("Requester","DEPARTMENTUSERID"));
            sqImpl.addSelectColumn(Column.getColumn("Requester","USERSTATUS","userRole"));
	    sqImpl.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
            sqImpl.addSelectColumn(Column.getColumn("Requester_Fields","*"));
            // Only varArg[0] is read and any further values are ignored. With no values, or an
            // explicit null array, only status applies.
            if(varArg != null && varArg.length > 0){
                apiCrit = new Criteria(Column.getColumn("sduser","STATUS"),varArg[0], 0);
            }
        }
        // The OR with the API status is built before the ANDs, so the extra status only widens the
        // status test. For example, status ACTIVE and varArg[0] INACTIVE give Contact rows with
        // either status that also match searchCriteria.
        Criteria criteria = new Criteria(Column.getColumn("sduser", "STATUS"), status, 0);
        if(apiCrit != null){
            criteria = criteria.or(apiCrit);
        }
        // USERTYPE Contact is required in every mode, so DepartmentUser rows of other types, such
        // as SupportRep, never appear here.
        criteria = criteria.and(new Criteria(Column.getColumn("dep_user", "USERTYPE"), "Contact", 0));   //No I18N
        if (searchCriteria != null) {
            criteria = criteria.and(searchCriteria);
        }
        sqImpl.setCriteria(criteria);

        return  sqImpl;
    }

 

    /**
     * Lists unapproved users across all departments. It has no DepartmentUser join or department
     * filter, only STATUS UNAPPROVE.
     */
    private SelectQuery getUnApprovedUsersQuery() throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 200);
        sqImpl.setRange(range);
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
        sqImpl.addSortColumn(sc);

        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USERID"};
        Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID", "Email"));
        Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);//NO I18N
        sqImpl.setCriteria(criteria);
        return sqImpl;
    }


    /**
     * Method used to get query for Roles type of view
     * @param departmentID
     * @return
     * @throws Exception
     */
    public SelectQuery getRoleSelectQuery(Long departmentID) throws Exception {
        // Roles linked either to the given department or to this configured department are listed.
        Long scpConfigDeptID = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
        Table tb = new Table("AaaRole");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);
        String[] baseTableColumns2 = {"ROLE_ID"};
        String[] referencedTableColumns2 = {"ROLEID"};
        Join join2 = new Join("AaaRole", "Role_Department", baseTableColumns2, referencedTableColumns2, 2);
        sqImpl.addJoin(join2);
        SortColumn sc = new SortColumn(Column.getColumn("AaaRole", "NAME"), true);
        sqImpl.addSortColumn(sc);
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "NAME", "Name"));
        sqImpl.addSelectColumn(Column.getColumn("AaaRole", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("Role_Department", "DEPARTMENTID"));
        Criteria crit1 = new Criteria(Column.getColumn("Role_Department", "DEPARTMENTID"), departmentID, 0);
        Criteria crit2 = new Criteria(Column.getColumn("Role_Department", "DEPARTMENTID"), scpConfigDeptID, 0);
        // A role with Role_Department rows for both departments comes back twice, once per
        // matching row. When departmentID equals the configured department, the OR matches nothing
        // extra.
        Criteria crit = crit1.or(crit2);
        sqImpl.setCriteria(crit);
        return sqImpl;
    }
    
}
