package com.adventnet.servicedesk.query.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdminSelectQueryUtil {

    
	/**
	 * Builds the RequestCharges query. TimeEntry_Fields is joined and selected only when the
	 * department has user-defined TimeEntry_Fields. In that case the caller's criteria is and-ed
	 * with a criteria matching TIMEENTRYID to REQUESTCHARGEID; otherwise the caller's criteria is
	 * used alone.
	 */
	public SelectQuery getRequestChargesSelectQuery(Criteria crit, Long departmentID) throws Exception{
		String tableName="RequestCharges";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);  
		Range range = new Range(1,10);           
		sqImpl.setRange(range);  
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGEID"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "*"));
		Criteria c1 = null;
		Vector udfVector=ServiceDeskUtil.getInstance().getUserDefinedFields("TimeEntry_Fields", departmentID);
		System.out.println("udf Vector Inside AdminSelect Query is "+udfVector);
		if(udfVector.size()>0){
			sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "TIMEENTRYID"));
			String[] baseTableColumns1 = {"REQUESTCHARGEID"};
        	String[] referencedTableColumns1 = {"TIMEENTRYID"};
        	Join join2 = new Join("RequestCharges", "TimeEntry_Fields", baseTableColumns1, referencedTableColumns1, 1);
        	sqImpl.addJoin(join2);
        	sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "*"));
        	// This repeats the join condition as a criteria so it can be combined with the
        	// caller's criteria below.
        	c1 = new Criteria(Column.getColumn("TimeEntry_Fields", "TIMEENTRYID"), Column.getColumn(tableName, "REQUESTCHARGEID"),0);
		}
		Criteria criteria = null;
		if(c1!=null){
			criteria = c1.and(crit);
		}else{
			criteria = crit;
		}
        sqImpl.setCriteria(criteria);
        return sqImpl;
	}
	
    
    /**
	 * Get the customer criteria based on the search string
	 * @param searchStr search string
	 * @return  Criteria object
	 * @throws Exception
	 */
	public Criteria getCustomerSearchCriteria(String searchStr) throws Exception{
		Criteria criteria = null;
		// The search string is wrapped in asterisks on both sides; for example, "abc" becomes
		// "*abc*".
		String keyword = "*"+searchStr+"*";
		Criteria c1 = new Criteria( Column.getColumn("org", "NAME"),keyword, 2,false);
		Criteria c2 = new Criteria( Column.getColumn("cinfo", "EMAILID"),keyword, 2,false);
		Criteria c3 = new Criteria( Column.getColumn("cinfo", "LANDLINE"),keyword, 2,false);
		Criteria c4 = new Criteria( Column.getColumn("cinfo", "MOBILE"),keyword, 2,false);
		Criteria c5 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR1"),keyword, 2,false);
		Criteria c6 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR2"),keyword, 2,false);
		Criteria c7 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR3"),keyword, 2,false);
		Criteria c8 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR4"),keyword, 2,false);
		Criteria c9 = new Criteria( Column.getColumn("cust_fields", "UDF_CHAR5"),keyword, 2,false);
		Criteria c10= new Criteria( Column.getColumn("cust_fields", "UDF_CHAR6"),keyword, 2,false);
	    Criteria c11 = new Criteria( Column.getColumn("org", "DESCRIPTION"),keyword, 2,false);
	    // These are chained with or, so a row matches when any one of the eleven criteria holds.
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
		return criteria;
	}
	
	/**
	 * Any frmModule other than "DepartmentList", including null, takes the archived branch; equals
	 * on the literal never throws on null. The join column and the selected date and user columns
	 * must come from the same branch, or FIRST_NAME would name the wrong user.
	 */
	public SelectQuery getSCPDepartmentQuery(Criteria crit, String frmModule) throws Exception {
		Table tb = new Table("Department");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,0);           
        sqImpl.setRange(range); 
        SortColumn sc = new SortColumn(Column.getColumn("Department", "DEPARTMENTNAME"),true);
        sqImpl.addSortColumn(sc);
        if("DepartmentList".equals(frmModule)){
            String[] baseTableColumns1 = {"CREATEDBY"};
            String[] referencedTableColumns1 = {"USER_ID"};
            Join join1 = new Join("Department", "AaaUser", baseTableColumns1, referencedTableColumns1, 1);
            sqImpl.addJoin(join1);
        }
        else{
            String[] baseTableColumns2 = {"ARCHIVEDBY"};
            String[] referencedTableColumns2 = {"USER_ID"};
            Join join2 = new Join("Department", "AaaUser", baseTableColumns2, referencedTableColumns2, 1);
            sqImpl.addJoin(join2);
        }        
        sqImpl.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME","DepartmentName"));
        if("DepartmentList".equals(frmModule)){
            sqImpl.addSelectColumn(Column.getColumn("Department", "CREATEDDATE","CreatedDate"));
            // FIRST_NAME of the joined user is exposed under the alias CreatedBy here and
            // ArchivedBy in the other branch.
            sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","CreatedBy"));
            sqImpl.addSelectColumn(Column.getColumn("Department", "CREATEDBY"));
        }
        else{
            sqImpl.addSelectColumn(Column.getColumn("Department", "ARCHIVEDDATE","ArchivedDate"));
            sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","ArchivedBy"));
            sqImpl.addSelectColumn(Column.getColumn("Department", "ARCHIVEDBY"));
        }
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
        sqImpl.setCriteria(crit);
        return sqImpl;
	}
	public SelectQuery getGroupEmailQuery(Criteria crit) throws Exception
	{
		Table tb = new Table("Queue_Email");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,25);
        sqImpl.setRange(range);
        String[] baseTableColumns = {"QUEUEID"};
        String[] referencedTableColumns1 = {"QUEUEID"};
        Join join1 = new Join("Queue_Email", "QueueDefinition", baseTableColumns, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME","QueueName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_Email", "EMAIL"));
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_Email", "QUEUEEMAILID"));
        // A null crit leaves the query without criteria, so only the range limits the rows.
        if(crit!= null)
        {
        	sqImpl.setCriteria(crit);
        }
        
        return sqImpl;
	}
	public SelectQuery getGroupReplyQuery(Criteria crit) throws Exception
	{
		Table tb = new Table("Queue_ReplyAddress");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);      
        Range range = new Range(1,25);           
        sqImpl.setRange(range);  
        String[] baseTableColumns = {"QUEUEID"};
        String[] referencedTableColumns1 = {"QUEUEID"};
        Join join1 = new Join("Queue_ReplyAddress", "QueueDefinition", baseTableColumns, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME","QueueName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "SENDER_NAME","SenderName"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "REPLY_ADDRESS","ReplyAddress"));
        sqImpl.addSelectColumn(Column.getColumn("Queue_ReplyAddress", "QUEUEREPLYADD_ID","QueueReplyID"));
        sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        // A null crit leaves the query without criteria, so only the range limits the rows.
        if(crit!= null)
        {
        	sqImpl.setCriteria(crit);
        }
        return sqImpl;
	}
	
    /**
     * Lists users whose SDUser status is ACTIVE and who have a DepartmentUser row of type
     * AccountManager in the given department, sorted by first name. All three conditions are
     * and-ed together.
     */
    public SelectQuery getAccountManagerQuery(Long departmentID) throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1,0);           
        sqImpl.setRange(range);   
        SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"),true);
        sqImpl.addSortColumn(sc);
        
        String[] baseTableColumns2 = {"USER_ID"};
        String[] referencedTableColumns2 = {"USER_ID"};
        Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        
        String[] baseTableColumns3 = {"CONTACTINFO_ID"};
        String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
        Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
	
        String[] baseTableColumns4 = {"USER_ID"};
        String[] referencedTableColumns4 = {"USERID"};
        // This join and the one to Account_Manager pass 2 as the join type, while the other joins
        // pass 1.
        Join join4 = new Join("AaaUser", "SDUser", baseTableColumns4, referencedTableColumns4, 2);
        sqImpl.addJoin(join4);    
     
        String[] baseTableColumns5 = {"USER_ID"};
        String[] referencedTableColumns5 = {"USER_ID"};
        Join join5 = new Join("AaaUser", "AaaLogin", baseTableColumns5, referencedTableColumns5, 1);
        sqImpl.addJoin(join5);  
        
        String[] baseTableColumns6 = {"USERID"};
        String[] referencedTableColumns6 = {"ACCMANAGERID"};
        Join join6 = new Join("SDUser", "Account_Manager", baseTableColumns6, referencedTableColumns6, 2);
        sqImpl.addJoin(join6);    
         
        String[] baseTableColumns7 = {"USERID"};
        String[] referencedTableColumns7 = {"USERID"};
        Join join7 = new Join("SDUser", "DepartmentUser", baseTableColumns7, referencedTableColumns7, 1);
        sqImpl.addJoin(join7); 
      
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID","USER_ID"));  
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","FullName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME","LoginName"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID","Email"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE","Phone"));
       
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"),"ACTIVE",0);
  	    Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),departmentID,0);
  	    Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"),"AccountManager",0);
        Criteria crit = crit1.and(crit2);
        crit = crit.and(crit3);
        sqImpl.setCriteria(crit);
 	    return sqImpl;
    }
    
    
	/**
	 * Queries the SupportPlanDefinition table based on the supportPlanId.
	 * @throws Exception 
	 */
	public SelectQuery getSupportPlanSelectQuery(Long supPlanId) throws Exception {
		Table tb = new Table("SupportPlanDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		
		SortColumn sc=new SortColumn(Column.getColumn("SupportPlanDefinition","SUPPORTPLANNAME"),true);     //Sort the available support plans in the ascending order
		sqImpl.addSortColumn(sc); 
		Range range = new Range(1,100);           
		sqImpl.setRange(range); 
	    
	    String[] baseTableColumns1 = {"SUPPORTPLAN_ID"};
        String[] referencedTableColumns1 = {"SUPPORTPLAN_ID"};
        Join join1 = new Join("SupportPlanDefinition", "SupportPlan_Services", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);

		String[] baseTableColumns2 = {"SUPPORTPLANTYPEID"};
		String[] referencedTableColumns2 = {"SUPPORTPLANTYPEID"};
		Join join2 = new Join("SupportPlanDefinition", "SupportPlanTypeDefinition", baseTableColumns2, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);
	     
	    Criteria criteria=new Criteria(Column.getColumn("SupportPlanDefinition","SUPPORTPLAN_ID"),supPlanId,0);
	    sqImpl.setCriteria(criteria);
	    
		// A plan with several SupportPlan_Services rows comes back as several rows, so the sort
		// and the range of 100 apply to those rows, not to plans.
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanDefinition","*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlan_Services","*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition","*"));
  
        return sqImpl;
	}
	private SelectQuery getContractSelectQuery() throws Exception {
		// ServiceCTR is aliased "contract", and every join, group-by column and select column
		// below refers to the aliases. A column named by its plain table name would not match
		// these aliases.
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ServiceCTR", "contract"));  
		Range range = new Range(1,25);           
		sqImpl.setRange(range);  

		String[] col1={"CONTRACTID"};
		String[] col2={"CONTRACTID"};
		Join join1 = new Join("ServiceCTR","ServiceCTR_Ref",col1,col2,"contract","contract_ref",2);
		sqImpl.addJoin(join1);
		    
		String[] col3={"CONTRACTINFOID"};
		String[] col4={"CONTRACTINFOID"};
		Join join2 = new Join("ServiceCTR_Ref","ServiceCTRInfo",col3,col4,"contract_ref","ContractInfo",2);
		sqImpl.addJoin(join2);

		String[] col5={"CUSTOMER_ID"};
		String[] col6={"CUSTOMER_ID"};
		Join join3 = new Join("ServiceCTR","Customer",col5,col6,"contract","cust",1);
		sqImpl.addJoin(join3);

		String[] col5a={"CUSTOMER_ID"};
		String[] col6a={"ORG_ID"};
		// The customer's CUSTOMER_ID is matched against ORG_ID, so a customer and its organization
		// share the same id value.
		Join join3a = new Join("Customer","AaaOrganization",col5a,col6a,"cust","aaaorg",1);
		sqImpl.addJoin(join3a);

		String[] col7={"STATUSID"};
		String[] col8={"STATUSID"};
		Join join4 = new Join("ServiceCTR","ServiceContractStatus",col7,col8,"contract","contract_status",1);
		sqImpl.addJoin(join4);

		String[] col9={"SUPPORTPLAN_ID"};
		String[] col10={"SUPPORTPLAN_ID"};
		Join join5 = new Join("ServiceCTR","SupportPlanDefinition",col9,col10,"contract","supPlan",1);
		sqImpl.addJoin(join5);

		String[] col11={"SUPPORTPLANTYPEID"};
		String[] col12={"SUPPORTPLANTYPEID"};
		Join join6 = new Join("SupportPlanDefinition","SupportPlanTypeDefinition",col11,col12,"supPlan","supPlanType",1);
		sqImpl.addJoin(join6); 

		//adding group by clause
		List ctrList = new ArrayList(16);
		ctrList.add(Column.getColumn("contract", "CONTRACTID"));
		ctrList.add(Column.getColumn("contract", "CONTRACTNAME"));
		ctrList.add(Column.getColumn("contract", "CONTRACTNUMBER"));
		ctrList.add(Column.getColumn("contract", "STATUSID"));    
		ctrList.add(Column.getColumn("contract", "SUPPORTPLAN_ID"));
		ctrList.add(Column.getColumn("contract", "LASTRENEWEDDATE"));
		ctrList.add(Column.getColumn("contract_status", "STATUSID"));
		ctrList.add(Column.getColumn("contract_status", "STATUSNAME"));
		ctrList.add(Column.getColumn("cust", "CUSTOMER_ID"));
		ctrList.add(Column.getColumn("aaaorg", "ORG_ID"));
		ctrList.add(Column.getColumn("aaaorg", "NAME"));
		ctrList.add(Column.getColumn("supPlan", "SUPPORTPLAN_ID"));
		ctrList.add(Column.getColumn("supPlan", "SUPPORTPLANNAME"));
		ctrList.add(Column.getColumn("supPlanType", "SUPPORTPLANTYPEID"));
		ctrList.add(Column.getColumn("supPlanType", "SUPPORTPLANTYPENAME"));
		GroupByClause ctrDetailsGBC = new GroupByClause(ctrList);
		sqImpl.setGroupByClause(ctrDetailsGBC);

		//adding select columns
		Column ctrId   = Column.getColumn("contract", "CONTRACTID", "ContractId");
		Column ctrName   = Column.getColumn("contract", "CONTRACTNAME", "ContractName");
		Column ctrNo   = Column.getColumn("contract", "CONTRACTNUMBER", "ContractNumber");
		Column ctrStatusId   = Column.getColumn("contract", "STATUSID");
		Column SPId   = Column.getColumn("contract", "SUPPORTPLAN_ID");
		Column renewDate   = Column.getColumn("contract", "LASTRENEWEDDATE","RenewDate");
		Column SCStatus   = Column.getColumn("contract_status", "STATUSID");
		Column SCStatusName   = Column.getColumn("contract_status", "STATUSNAME","Status");
		Column custId   = Column.getColumn("cust", "CUSTOMER_ID");
		Column aaaOrgId   = Column.getColumn("aaaorg", "ORG_ID");
		Column acName   = Column.getColumn("aaaorg", "NAME", "AccountName");
		Column SPDId   = Column.getColumn("supPlan", "SUPPORTPLAN_ID");
		Column SPDName   = Column.getColumn("supPlan", "SUPPORTPLANNAME","SupportPlanName");
		Column supportPlanTypeId   = Column.getColumn("supPlanType", "SUPPORTPLANTYPEID");
		Column supportPlanTypeName   = Column.getColumn("supPlanType", "SUPPORTPLANTYPENAME","SupportPlanTypeName");

		sqImpl.addSelectColumn(ctrId);
		sqImpl.addSelectColumn(ctrName);
		sqImpl.addSelectColumn(ctrNo);
		sqImpl.addSelectColumn(ctrStatusId);
		sqImpl.addSelectColumn(SPId);
		sqImpl.addSelectColumn(SCStatus);
		sqImpl.addSelectColumn(SCStatusName);
		sqImpl.addSelectColumn(custId);
		sqImpl.addSelectColumn(aaaOrgId);
		sqImpl.addSelectColumn(acName);
		sqImpl.addSelectColumn(SPDId);
		sqImpl.addSelectColumn(SPDName);
		sqImpl.addSelectColumn(supportPlanTypeId);
		sqImpl.addSelectColumn(supportPlanTypeName);
		sqImpl.addSelectColumn(renewDate);
		// The query returned here is the result of getModifiedQuery, not the sqImpl built above.
		SelectQuery sqi = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
		return sqi;	  
	}
	
	
	public SelectQuery getContractSelectQuery(Criteria c) throws Exception {
		SelectQuery sq = getContractSelectQuery();
		// The criteria is set after getModifiedQuery has run, on the query it returned, so it
		// never passes through that step.
		sq.setCriteria(c);
		return sq;
	}
		
    
   /**
    * Lists the topic groups of one department, sorted by name.
    */
   private SelectQuery getTopicGroupQuery(Long departmentID) throws Exception{
 	  String tableName="TopicGroupDefinition";
 	  Table tb = new Table(tableName);
 	  SelectQueryImpl sqImpl = new SelectQueryImpl(tb);  
 	  Range range = new Range(1,0);           
 	  sqImpl.setRange(range);  
 	  SortColumn sc = new SortColumn(Column.getColumn(tableName,"TOPICGROUPNAME"),true);
 	  sqImpl.addSortColumn(sc);
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"TOPICGROUPID"));
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"TOPICGROUPNAME"));
 	  sqImpl.addSelectColumn(Column.getColumn(tableName,"DESCRIPTION"));
 	  Criteria cri = new Criteria(Column.getColumn(tableName,"DEPARTMENTID"), departmentID, 0);
 	  sqImpl.setCriteria(cri);
 	  return sqImpl;
   }
}
