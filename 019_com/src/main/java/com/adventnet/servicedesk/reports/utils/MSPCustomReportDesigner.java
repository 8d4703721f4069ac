/*
 * Restricts custom report queries to the accounts and sites picked in the report's properties, and
 * adds the picked site to the report title. alterCustomReportSQL dispatches on the selected module
 * name. Contracts and projects join an account-mapping table and take an account criterion,
 * archived requests and surveys take a site criterion through addMSPCrit, tasks go through
 * customizeTaskReportQuery, and other modules go to the parent. The filters read account_id and
 * site_id from getProperties(). The helpers that set criteria read the query's current criteria
 * and combine their own with them, so later calls build on earlier ones. getLocale picks the
 * configured billing language for the billing reports module.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPCustomReportDesigner extends CustomReportDesigner
{    
    /** Logger to log messages. */
    private static Logger logger=  Logger.getLogger(MSPCustomReportDesigner.class.getName());
	
	/**
	 * Builds the title as the parent's title followed by the site picked in site_id, through the
	 * sdp.msp.common.for message. For example, '-1' gives the all-sites label and '12' gives the
	 * name looked up for site 12. A failed lookup or a non-numeric value such as 'abc' gives an
	 * empty name, which keeps the parent's title. Other exceptions are printed, and the title
	 * reached so far is returned.
	 */
	@Override
	public String getReportTitle() {
		String title = super.getReportTitle();
		Long userId = this.getUserId();
		
		try {
			String siteId = null;
			Properties prop = this.getProperties();
			if(prop != null) {
				siteId = (String)prop.get("site_id");
			}
			else
				logger.log(Level.SEVERE, "Exception while trying to get site id in getReportTitle().Proceeding with default title.");
			
			String siteName = null;
				
			// The bundle uses the locale of the report's user, so the all-sites label and the
			// title pattern follow that user's language.
			SDResourceBundle bnd = new SDResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
			if(siteId != null) {
				try {
					Long mspSiteId = Long.parseLong(siteId);
					if(mspSiteId.longValue() != -1) {
						try {
							siteName = ServiceDeskUtil.getInstance().getSiteName(mspSiteId);
						}
						catch(Exception ex) {
							siteName = "";
							
						}	
					}
					else {
						siteName = bnd.getString("sdp.admin.org.technician.allsite");
					}
						
				}
				catch(NumberFormatException nf) {
					siteName = "";
				}
			}
			
			if((siteName != null) && (siteName.trim().length() > 0))
				title = bnd.getString("sdp.msp.common.for", new Object[] { title, siteName } );
		}
		
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return title;
	}	
	
	/**
	 * Each listed module adds its own joins and account or site criteria to sql and returns it.
	 * Any other module is left to the parent, and the parent's result is returned.
	 */
	@Override
    public SelectQueryImpl alterCustomReportSQL(SelectQueryImpl sql,Long ownerId) throws Exception {
		String selectedModuleName = getSelectedModuleName();
		if("sdp.header.contract".equals(selectedModuleName)) 
		{
			String[] base = {"CONTRACTID"};
			String[] ref = {"CONTRACTID"};
			sql.addJoin(new Join("MaintenanceContract", "ContractAccountMapping", base, ref, "mcdt", "ContractAccountMapping", 2));
			// The account criterion on the joined ContractAccountMapping is ANDed onto the query's
			// existing criteria.
			addAccountCriteria(sql, "ContractAccountMapping", "ACCOUNTID", ownerId);
		}
		else if("sdp.archive.arcRequests".equals(selectedModuleName)) 
		{
			String[] base = {"REQUESTERID"};
			String[] ref = {"USERID"};
			sql.addJoin(new Join("Arc_WorkOrder", "UserDepartment", base, ref, "arcwo", "UserDepartment", 2));
			String[] ref1 = {"DEPTID"};
			String[] ref2 = {"DEPTID"};
			sql.addJoin(new Join("UserDepartment", "DepartmentDefinition", ref1, ref2, "UserDepartment", "DepartmentDefinition", 2));
			// Archived requests are filtered by site through the requester's department, which is
			// reached by the two joins above.
			addSiteCriteria(sql, null, ownerId, "DepartmentDefinition", true);
		}
		else if("sdp.reports.projects".equals(selectedModuleName)) 
		{
			String[] base = {"PROJECTID"};
			String[] ref = {"PROJECTID"};
			sql.addJoin(new Join("ProjectDetails", "ProjectAccMapping", base, ref, "projectdet", "ProjectAccMapping", 2));
			Properties prop = this.getProperties();
			if(prop != null) 
			{
			String siteId = (String)prop.get("site_id");
				// Only a real site id filters. For example, '5' adds a projectdet.SITEID criterion
				// with 5, while null, '', 'null' and '0' leave every site in.
				if(siteId !=null && !siteId.equals("null") && !siteId.isEmpty() && !siteId.equals(null) && !siteId.equals("") && !siteId.equals("0")) 
				{
			  	Criteria siteCrit = new Criteria(Column.getColumn("projectdet", "SITEID"), siteId, 0);
			  	// This is ANDed onto any criteria already on the query. The account filter is ANDed on
			  	// afterwards.
			  	Criteria sdCrit = sql.getCriteria();
			  	sql.setCriteria(sdCrit != null ? sdCrit.and(siteCrit) : siteCrit);
				}
			
			}
			addAccountCriteria(sql, "ProjectAccMapping", "ACCOUNTID", ownerId);
		}
		else if("sdp.reports.tasks".equals(selectedModuleName))
		{
			Properties prop = this.getProperties();
			// "0" is used when there are no properties or no account_id key.
			String accountId = "0";
			if(prop != null && prop.get("account_id") != null)
				accountId = (String)prop.get("account_id");
			// With account id '0', the task query ORs a MODULE 'general' criterion with the
			// owner's accounts instead of requiring a picked account.
			customizeTaskReportQuery(sql,ownerId,accountId);
		}
		else if("sdp.header.survey".equals(selectedModuleName))
		{
			List tableNames = sql.getTableList();
			// WorkOrder is joined as wo only when it is absent, because addMSPCrit below filters
			// on wo.SITEID.
			if(!tableNames.contains(Table.getTable("WorkOrder","wo"))) 
			{
				sql.addJoin(new Join("SurveyPerRequest", "WorkOrder", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, "spr", "wo", 2));
			}
			addMSPCrit("wo", sql,ownerId);
		}
		else 
			sql = super.alterCustomReportSQL(sql,ownerId);
		return sql;
    }

    /**
     * Joins TaskDetails (alias taskdet) to the project account mappings and to the account mapping
     * of its site. It then sets: existing AND ((picked account on project OR on site) AND (owner's
     * accounts on project OR on site)). With account '0', the first part becomes a MODULE
     * 'general' criterion that is ORed with the owner's accounts instead of ANDed.
     */
    private void customizeTaskReportQuery(SelectQueryImpl sql,Long ownerId,String accountId) throws Exception {
    	String TASKDETAILS_ALIAS = "taskdet";
		sql.addJoin(new Join("TaskDetails","TaskToProjects", new String[] { "TASKID" }, new String[] {"TASKID"},TASKDETAILS_ALIAS,"TaskToProjects", 1));
		sql.addJoin(new Join("TaskToProjects","ProjectAccMapping", new String[] { "PROJECTID" }, new String[] {"PROJECTID"},"TaskToProjects","ProjectAccMapping", 1));
		sql.addJoin(new Join("TaskDetails", "AccountSiteMapping",new String[] {"SITEID"}, new String[] {"SITEID"}, TASKDETAILS_ALIAS, "AccountSiteMapping", 1));
		Criteria c1 = null;
		Criteria generalModuleCriteria = null;
		if(!"0".equals(accountId)) {
			c1 = new Criteria(Column.getColumn("ProjectAccMapping","ACCOUNTID"), accountId, 0);
			Criteria c2 = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"), accountId, 0);
			c1 = c1.or(c2);
		}
		else{ // Tasks in general module has both accountid and siteid as zero, so send tasks in genral module in all accounts view
			generalModuleCriteria = new Criteria(Column.getColumn(TASKDETAILS_ALIAS,"MODULE"), "general", 0);
		}
		Criteria c3 = getAccountCriteria("ProjectAccMapping", "ACCOUNTID", ownerId);
		Criteria c4 = getAccountCriteria("AccountSiteMapping", "ACCOUNTID", ownerId);
		// With no properties there is no account limit, so the criteria are left as they are.
		if(c3 == null || c4 == null) {
			// The three joins above remain on the query even on this early return.
			return;
		}
		c3 = c3.or(c4);
		if(c1 != null){
			c3 = c1.and(c3);
		}
		else{
			c3 = generalModuleCriteria.or(c3);
		}
		Criteria sdpCriteria = sql.getCriteria();
		if(sdpCriteria != null) {
			c3 = sdpCriteria.and(c3);
		}
		sql.setCriteria(c3);
	}

	/**
	 * An account_id of "0", or none, means all accounts of ownerId. Any other value must parse as a long.
	 * Returns null when there are no properties.
	 */
	protected Criteria getAccountCriteria(String tableAlias,String accColumn, Long ownerId) throws Exception{
        Criteria criteria = null;         
        Properties prop = this.getProperties();        
        if(prop!=null)
        {            
            String accountId = (String) prop.get("account_id");
            if(accountId != null && !"0".equals(accountId)){
            	// new Long throws NumberFormatException for a non-numeric id such as 'abc'.
            	criteria = new Criteria(Column.getColumn(tableAlias, accColumn), new Long(accountId), 0);            
            }
            else
            {
            	// Every account of ownerId is passed as an array. The criterion is built even when
            	// the list is empty.
            	List accIds = AccountUtil.getInstance().getUserAccounts(ownerId);
            	criteria = new Criteria(Column.getColumn(tableAlias, accColumn), accIds.toArray(), 8);
            }
        }
        return criteria;
    }
	
    
    /**
     * ANDs the account criterion onto the query's criteria. When there are none, the account
     * criterion alone is set, and it is null when the report has no properties.
     */
    public void addAccountCriteria(SelectQuery sql,String tableAlias,String accColumn, Long ownerId) throws Exception{                 
        Criteria sdCrit = sql.getCriteria();
        
        Criteria accCrit = getAccountCriteria(tableAlias, accColumn, ownerId);
        if (sdCrit != null) {            
            accCrit = sdCrit.and(accCrit);             
        }
        sql.setCriteria(accCrit); 
    }
    
	public void addSiteCriteria(SelectQueryImpl sql,Criteria customcriteria, Long userId,String tableName, boolean joinWithORoperator) throws Exception {
	// addMSPCrit changes the passed query and returns that same object, so the filter reaches the
	// caller's query.
	sql= (SelectQueryImpl)addMSPCrit(tableName,sql, userId, customcriteria);
	}
	protected void addSiteCriteriaForRequestReport(SelectQueryImpl sql,Long userId,Criteria shareCriteria) throws Exception
	                                                                                                                {
	                                                                                                                   // Request reports filter on the wo alias, and
	                                                                                                                   // shareCriteria is ORed in only when account_id is
	                                                                                                                   // '0'.
	                                                                                                                   addSiteCriteria(sql,shareCriteria, userId,"wo",true);  
	                                                                                                                
	                                                                                                                }

    public SelectQuery addMSPCrit(String talias, SelectQuery sql,Long ownerId) throws Exception {
    	// The result is cast to SelectQueryImpl, so callers must pass that type.
    	sql=(SelectQueryImpl)addMSPCrit(talias, sql,ownerId,null);
    	return sql;
    }
    /**
     * Does nothing without properties or an account_id. A usable site_id ANDs a single-site
     * criterion and returns at once. Otherwise, account '0' for an SDAdmin owner adds no filter,
     * and every other case limits talias.SITEID to the keys of getSitesForAccount for that account
     * and owner.
     */
    public SelectQuery addMSPCrit(String talias, SelectQuery sql,Long ownerId,Criteria shareCriteria) throws Exception {
        Properties prop = this.getProperties();
        if (prop != null) {
            String accountId = (String) prop.get("account_id");
            String siteId  = (String) prop.get("site_id");
            // These values mean no single site, so for example '-1', '-2', '0', '' and 'null' all
            // fall through to the account's whole site list.
            if ("null".equals(siteId) || "-1".equals(siteId) || "".equals(siteId) || "-2".equals(siteId) || "0".equals(siteId)) {
                siteId = null;
            }
            if (accountId != null) {
                Criteria cri = sql.getCriteria();
                if (siteId != null) {
                    if (cri != null) {
                        // new Long throws NumberFormatException if the site id is not numeric.
                        cri = cri.and(new Criteria(Column.getColumn(talias, "SITEID"), new Long(siteId), 0));
                    }
                    else {
                        cri = new Criteria(Column.getColumn(talias, "SITEID"), new Long(siteId), 0);
                    }
                    sql.setCriteria(cri);
                    return sql;
                }
                if("0".equals(accountId) && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", ownerId))
                	{
                	 return sql;
                	}
                // new Long throws NumberFormatException if account_id is not numeric. Only the
                // map's keys are used, as site ids.
                Map sitesMap = AccountUtil.getInstance().getSitesForAccount(new Long(accountId), ownerId);
                
                if (cri != null) {
                    cri = cri.and(new Criteria(Column.getColumn(talias, "SITEID"), sitesMap.keySet().toArray(), 8));
                   
                }
                else {
                    cri = new Criteria(Column.getColumn(talias, "SITEID"), sitesMap.keySet().toArray(), 8);
                }
	
                if (shareCriteria!=null && "0".equals(accountId)) {
                    // The OR wraps the whole combined criterion, giving (existing AND sites) OR
                    // shareCriteria, so shared rows pass even outside the account's sites.
                    cri=cri.or(shareCriteria);     
                }
	         
                sql.setCriteria(cri);
            }
           

        }
        return sql;
    }
   
    /**
     * Only contracts and projects add anything. The mapping table's account and id columns go to
     * the detail query, and the same columns wrapped by addMaxAggregateFunction go to the chart
     * query. These columns name tables that alterCustomReportSQL joins.
     */
    public void addMSPAggrigateColumn(SelectQueryImpl sql, SelectQueryImpl sql_chart) throws Exception {
		String selectedModuleName = getSelectedModuleName();
		if("sdp.header.contract".equals(selectedModuleName)) 
		{
			sql.addSelectColumn(Column.getColumn("ContractAccountMapping", "ACCOUNTID")); 
			sql.addSelectColumn(Column.getColumn("ContractAccountMapping", "CONTRACTID"));			
			sql_chart.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ContractAccountMapping", "ACCOUNTID")));
			sql_chart.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ContractAccountMapping", "CONTRACTID")));
		}
		else if("sdp.reports.projects".equals(selectedModuleName)) 
		{
			sql.addSelectColumn(Column.getColumn("ProjectAccMapping", "ACCOUNTID")); 
			sql.addSelectColumn(Column.getColumn("ProjectAccMapping", "PROJECTID"));
			sql_chart.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ProjectAccMapping", "ACCOUNTID")));
			sql_chart.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ProjectAccMapping", "PROJECTID")));			
		}
	}
 
    /**
     * returns org default locale for billing reports
     * @return Locale
     * @throws Exception
     */
    public Locale getLocale(HttpServletRequest req) throws Exception {
        Locale locale = null;
		// Looks up the name of this report's module by getModuleID(). Only the billing reports
		// module reads a configured language; all others use the JVM default.
		String rep = (String)DBUtilities.getInstance().getResultObject("Report_Modules",new Criteria(Column.getColumn("Report_Modules", "MODULE_ID"),getModuleID(),0 ),"MODULE_NAME");
    	if("sdp.reports.customReport.billingreports".equals(rep))
    	{
			try{
				 DataObject globalConfig = ServiceDeskUtil.getInstance().getGlobalConfigCache();
               	 Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"BillReportLanguage",0);
                 Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "BillLanguage", 0);
                 Criteria criteria = crit1.and(crit2);
                 // Reads the BillLanguage parameter of the BillReportLanguage category. When it is
                 // absent the system language is used, and a null or 'Default' value (in any case)
                 // gives the JVM default.
                 String localeStr = (String)globalConfig.getValue("GlobalConfig", "PARAMVALUE",criteria);
                 
				 if(localeStr == null){
					 localeStr = ServiceDeskUtil.getInstance().getSystemLanguage();
				 }
				 if(localeStr != null && ! (localeStr.equalsIgnoreCase("Default"))){
					 locale = ResourcesUtil.getInstance().getLocaleFromString(localeStr);								
				 }
				 else
				 {
				locale = Locale.getDefault();
				logger.log(Level.FINE, "Locale is getting from default:::::"+locale);					
				 }
			}
			catch(Exception ex){
				ex.printStackTrace();
				// Any failure while reading the configuration also falls back to the JVM default
				// locale.
				locale = Locale.getDefault();
			}
			
    	}
else
{
	locale = Locale.getDefault(); 
}
      logger.log(Level.FINE,"Locale in getLocale:::::"+locale);
        return locale;
        
    }

}
