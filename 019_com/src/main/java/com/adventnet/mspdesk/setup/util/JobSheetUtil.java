package com.adventnet.mspdesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

public class JobSheetUtil {
    
    private static JobSheetUtil jobSheetUtil = null;
    public static boolean isSoftSignEnabled = true;
    /**
     * <p>
     * This method gets the instance of JobSheetUtil. This is the singleton pattern implementation for the Object creation of this class.
     * </p>
     * 
     * @return JobSheetUtil the Object of JobSheetUtil
     * @exception Exception
     *                if any error occurs.
     */
    public static synchronized JobSheetUtil getInstance() throws Exception {
        if (jobSheetUtil == null) {
            jobSheetUtil = new JobSheetUtil();
        }
        return jobSheetUtil;
    }
    
  /**
   * This method will return the description of the jobsheet with the given id, or of the default jobsheet if the id is null
   * @param jobSheetId
   * @return JobSheetDescription: String
   * @exception Exception
   */
    public String getJobSheetDescription(Long jobSheetId) throws Exception{
        DataObject jobSheetDO = getJobSheetDO(jobSheetId);
        Row jobSheetRow = jobSheetDO.getFirstRow("JobSheet");
        return (String) jobSheetRow.get("JOBSHEETDESCRIPTION");
    }
    
    public String getDefaultJobSheetDescription() throws Exception{
        return getJobSheetDescription(null);
    }
  
  /**
   * This method will return the DataObject of JobSheet table with the given id, or of the default jobsheet if the id is null
   * @param jobSheetId
   * @return JobSheetDO
   * @throws Exception 
   */
  public DataObject getJobSheetDO (Long jobSheetId) throws Exception{
      SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("JobSheet")); 
      sql.addSelectColumn(Column.getColumn("JobSheet", "*"));
      Criteria crit = null;
	  	if (jobSheetId != null) {
	  		crit = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), jobSheetId, QueryConstants.EQUAL);
		} else {
			crit = new Criteria(Column.getColumn("JobSheet", "ISDEFAULT"), true, QueryConstants.EQUAL);
		}
      sql.setCriteria(crit);
      DataObject jobSheetDO = DataAccessUtil.getInstance().get(sql);
      return jobSheetDO;
  }
    
    /**
     * This method will return the SQL query for the requester and technician details of the given workorder.
     * @param woId
     * @return the query
     * @throws Exception
     */
    public SelectQueryImpl getUserSQLForJobSheet(Long woId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sql.addJoin(new Join("WorkOrder", "SDUser", new String[] { "REQUESTERID" }, new String[] { "USERID" },
                Join.INNER_JOIN));
        
        sql.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));
        
        sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" },
                    Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrderStates","SDUser",new String[]{"OWNERID"},new String[]{"USERID"},"WorkOrderStates","SDTech",Join.LEFT_JOIN));
        sql.addJoin(new Join("SDUser","AaaUserContactInfo",new String[]{"USERID"},new String[]{"USER_ID"},"SDTech","AaaTechuserContactInfo",Join.LEFT_JOIN));
        sql.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},"AaaTechuserContactInfo","AaaTechContactInfo",Join.LEFT_JOIN));
        
        sql.addSelectColumn(Column.getColumn("SDTech", "JOBTITLE"));
        sql.addSelectColumn(Column.getColumn("AaaTechContactInfo", "MOBILE"));
        sql.addSelectColumn(Column.getColumn("AaaTechContactInfo", "LANDLINE"));
        sql.addSelectColumn(Column.getColumn("AaaTechContactInfo", "EMAILID"));
        
        Criteria woCri = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(woCri);

        return sql;
    }
  
    /**
     * This method will return the vector of additional field details of account. The vector contains the column
     * names of the fields and the corresponding alias names, or null if there are none
     * @return addFields
     * @throws Exception
     */
    public Vector getAccountAdditionalFields() throws Exception {
        Vector addFields = null;
        Vector colNames = new Vector();
        Vector colAliases = new Vector();
        
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SDPIntegFieldDetails"));
        sql.addSelectColumn(Column.getColumn("SDPIntegFieldDetails", "*"));
        sql.addSelectColumn(Column.getColumn("Attributes", "*"));
        sql.addJoin(new Join("SDPIntegFieldDetails","Attributes",new String[]{"COLUMNNAME"},new String[]{"COLUMNNAME"}, Join.INNER_JOIN));
        sql.setCriteria(new Criteria(Column.getColumn("SDPIntegFieldDetails", "TABLENAME"),"AccountCI",QueryConstants.EQUAL));
        
        DataObject accountFieldsDO = DataAccessUtil.getInstance().get(sql);
        Iterator rows = accountFieldsDO.getRows("SDPIntegFieldDetails");
        Row row1 = null;
        Row row2 = null;
        while(rows.hasNext()){
            row1 = (Row) rows.next();
            row2 = accountFieldsDO.getRow("Attributes", row1);
            colNames.add((String)row1.get("COLUMNNAME"));
            colAliases.add((String)row2.get("ATTRIBUTE"));
        }
        if(!colNames.isEmpty()){
            addFields = new Vector();
            addFields.add(colNames);
            addFields.add(colAliases);
        }
        return addFields;
    }
    
    
    /**
     * This method will return the SQL query for the given account contract and its service plan.
     * @param contractId
     * @return the query
     * @throws Exception
     */
    public SelectQueryImpl  getServicePlanSQL(Long contractId) throws Exception{
        
             
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract")); 
        sq.addJoin(new Join("AccountContract", "ServicePlan",new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"},Join.INNER_JOIN));
        
        
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        sq.addSelectColumn(Column.getColumn("ServicePlan", "*"));
        
        Criteria crit = new Criteria(Column.getColumn("AccountContract","CONTRACTID"), contractId, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        return sq;
        
        
    }
    
    public ResourceBundle getJobSheetResourceBundle() throws Exception{
       return ResourceBundle.getBundle("resources/JobSheetSampleData",ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId()));
    }
    
    /**
     * This method is used to get the charges of the given workorder together with their technician
     * and worklog type details.
     * @param woID
     * @return DataObject
     * @throws Exception
     */
    public DataObject getWorkOrderChargesDO(final Long woID) throws Exception {

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Join join = null;
        join = new Join("WorkOrderToCharge", "ChargesTable", new String[] {"CHARGEID" }, new String[] {"CHARGEID" },
		                Join.INNER_JOIN);
		sql.addJoin(join);
        join = new Join("ChargesTable","AaaUser",new String[]{"TECHNICIANID"},new String[]{"USER_ID"},Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("ChargesTable","WorkLogTypeDefinition",new String[]{"WORKLOGTYPEID"},new String[]{"WORKLOGTYPEID"},Join.LEFT_JOIN);
        sql.addJoin(join); 
        join = new Join("ChargesTable","NoBillRequestCharges",new String[]{"CHARGEID"},new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN);
        sql.addJoin(join);
        sql.addSelectColumn(Column.getColumn("WorkOrderToCharge", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrderToCharge", "CHARGEID"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "CHARGEID"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "TECHNICIANID"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "DESCRIPTION"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "TIMESPENT"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "TOTAL_CHARGE"));
		sql.addSelectColumn(Column.getColumn("ChargesTable", "CREATEDTIME"));
        sql.addSelectColumn(Column.getColumn("ChargesTable", "WORKLOGTYPEID"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sql.addSelectColumn(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"));
        sql.addSelectColumn(Column.getColumn("WorkLogTypeDefinition", "NAME"));
        sql.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));


        Criteria criteria = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),woID,QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        return DataAccessUtil.getInstance().get(sql);
    }
    
    public Boolean isJobSheetConfirmedForRequest(Long woId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WOJobSheetConfirmation"));
        sql.addSelectColumn(Column.getColumn("WOJobSheetConfirmation", "*"));
        sql.setCriteria(new Criteria(Column.getColumn("WOJobSheetConfirmation", "WORKORDERID"), woId, QueryConstants.EQUAL));
        DataObject dObj =  DataAccessUtil.getInstance().get(sql);
        if(!dObj.isEmpty()){
           return true;
        }
        return false;
    }

    /**
     * Check if logged user has responsibility in the account and has the necessary permission to see/print jobsheet
     * @param siteId
     * @param accountId
     * @param queueID
     * @param techID
     * @return
     * @throws Exception
     */
	public Boolean isUserPermittedForJobSheetPrintWO(Long siteId, Long accountId, Long queueID, Long techID) throws Exception {
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		if ("Requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType())) {
			return false;
		}
		Vector techSites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
		ArrayList techAccountId = AccountUtil.getInstance().getUserAccounts(userID);
		ArrayList techGroups = ServiceDeskUtil.getInstance().getGroupsForTechnician(userID);

		boolean viewAll = true;
		String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData" , "ViewAssociatedSiteData" };
		for (int j = 0; j < viewScope.length; j++) {
			viewAll &= !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[j], userID);	
		}
		viewAll |= ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID);
		if (viewAll) {
			return true;
		}

		else if ((techID != null && techID.equals(userID)) || (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewScopedReq", userID))) {
			if (techGroups.contains(queueID) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewQueueReq", userID)
					|| (techID != null && techID.equals(userID))) {
				if (techSites.contains(siteId) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewAssociatedSiteData", userID)) {
					if (techAccountId.contains(accountId) || !ServiceDeskUtil.getInstance().isUserContainsRole("ViewAssociatedAccountData", userID)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
