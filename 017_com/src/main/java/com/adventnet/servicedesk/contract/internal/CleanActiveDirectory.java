/*
 * Runs as a background thread that re-processes organizational unit data for every Active
 * Directory domain that already has OU rows, then schedules a one-time duplicate-domain cleanup.
 * run first collects the distinct DOMAINID values from ADOrganizationalUnits. It then loads the
 * domain information for those IDs and pulls the matching AD server, login and password rows from
 * the same data object. Each domain with all four values is passed to OUHandler.processOUInfo.
 * scheduleToRemoveDomainDuplication is always called at the end, whether or not the cleanup
 * succeeded.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUDetailsUpdater;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

class CleanActiveDirectory extends Thread
{
    Logger logger = Logger.getLogger(CleanActiveDirectory.class.getName());
        
        public void run(){
        
        logger.log(Level.INFO,"Going to Run CleanActiveDirectory Process");
        try{
                        
            // Builds a grouped query returning one row per domain, with the largest OUID for that
            // domain. For example, OU rows (domain 1, OU 10), (1, 12) and (2, 7) give (1, 12) and
            // (2, 7). Only DOMAINID is read afterwards.
            SelectQuery sq  = new SelectQueryImpl(new Table("ADOrganizationalUnits"));
            Column c1       = Column.getColumn("ADOrganizationalUnits", "DOMAINID");
            // The distinct and maximum wrappers take new column objects, so the name, alias and
            // table alias are set again on the returned column for the result to be read back
            // under ADOrganizationalUnits.DOMAINID.
            c1              = c1.distinct();
            c1.setColumnName("DOMAINID");
            c1.setColumnAlias("DOMAINID");
            c1.setTableAlias("ADOrganizationalUnits");
            sq.addSelectColumn(c1);
            Column c2       = Column.getColumn("ADOrganizationalUnits", "OUID");
            c2              = c2.maximum();
            c2.setColumnName("OUID");
            c2.setColumnAlias("OUID");
            c2.setTableAlias("ADOrganizationalUnits");
            sq.addSelectColumn(c2);
            
            List list = new ArrayList(2);  
            list.add(Column.getColumn("ADOrganizationalUnits", "DOMAINID"));
            GroupByClause gbc = new GroupByClause(list); 
            sq.setGroupByClause(gbc); 
            
            DataObject adDataObj = DataAccessUtil.getInstance().get(sq);
            if(!adDataObj.isEmpty()){
                Iterator domainIdItr = adDataObj.get("ADOrganizationalUnits", "DOMAINID");
                // The array is sized by the row count, which matches the number of DOMAINID values
                // because the grouping gives one row per domain.
                long[] domainIdArray = new long[adDataObj.size("ADOrganizationalUnits")];
                int idx = 0;
                while(domainIdItr.hasNext()){
                    Long id = (Long) domainIdItr.next();
                    domainIdArray[idx] = id;
                    idx++;
                }
                // Guards against building an IN criteria from an empty ID list.
                if(domainIdArray.length > 0){
                    sq = AssetUtil.getInstance().getDomainInfoQuery();
                    // Restricts the domain-info query to domains that already have OUs, so domains
                    // without OU rows are never processed.
                    Criteria criteria = new Criteria(new Column("DomainInfo", "DOMAINID"), domainIdArray, QueryConstants.IN);
                    sq.setCriteria(criteria);
                    DataObject dObject = DataAccessUtil.getInstance().get(sq);
                    if (!dObject.isEmpty()) {
                        Iterator domainItr = dObject.getRows("DomainInfo");
                        while (domainItr.hasNext()) {
                            try {
                                String domainName = null;
                                String serverName = null;
                                String loginName = null;
                                String passWord = null;
                                Row domainRow = (Row) domainItr.next();
                                domainName = (String) domainRow.get("DOMAINNAME");
                                logger.log(Level.INFO, "domainName : {0}", domainName);
                                Criteria c = new Criteria(Column.getColumn("SDActiveDirectoryInfo", "DOMAIN_ID"),
                                        domainRow.get("DOMAINID"), QueryConstants.EQUAL);
                                // The server, login and password rows are looked up inside the
                                // same data object returned by the domain-info query. If any row
                                // in the chain is missing, that value and all later ones stay
                                // null.
                                Row adServerRow = dObject.getRow("SDActiveDirectoryInfo", c);
                                if (adServerRow != null) {
                                    serverName = (String) adServerRow.get("SERVER_NAME");
                                    c = new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINID"),
                                            domainRow.get("DOMAINID"), QueryConstants.EQUAL);
                                    Row loginRow = dObject.getRow("DomainLoginInfo", c);
                                    if (loginRow != null) {
                                        loginName = (String) loginRow.get("DOMAINLOGINNAME");
                                        c = new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"),
                                                loginRow.get("PASSWORDID"), QueryConstants.EQUAL);
                                        Row passWordRow = dObject.getRow("PasswordInfo", c);
                                        if (passWordRow != null) {
                                            passWord = (String) passWordRow.get("DOMAINPASSWORD");
                                        }
                                    }
                                }
                                logger.log(Level.INFO, "Domain Name : {0}", domainName);
                                logger.log(Level.INFO, "AD Server Name : {0}", serverName);
                                // Only the lengths of the login name and password are logged, and
                                // 0 is logged when one is absent.
                                logger.log(Level.INFO, "DL  : {0}", loginName == null ? 0 : loginName.length());
                                logger.log(Level.INFO, "PL  : {0}", passWord == null ? 0 : passWord.length());
                                // Domains missing any of the four values are skipped silently
                                // after the log lines above.
                                if (domainName != null && serverName != null && loginName != null && passWord != null) {
                                    OUHandler ouHandler = new OUHandler();
                                    ouHandler.processOUInfo(serverName, domainName, loginName, passWord, "user", true, null);
                                }
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Exception while Cleaning OU. Proceeding Next");
                                e.printStackTrace();
                            }
                        }
                    }            
                }
            }
            logger.log(Level.INFO,"CleanActiveDirectory Process Completed");

         }
         catch(Exception e){
            logger.log(Level.SEVERE,"Exception while cleaning ActiveDirectory",e);
            e.printStackTrace();
         }
         // Called outside the try, so the duplication-removal schedule is attempted even when the
         // OU cleanup throws.
         scheduleToRemoveDomainDuplication();
    }
        /**
         * <p> Schedules a one-time run of the domain duplication removal workflow, if not already scheduled. </p>
         */
        private void scheduleToRemoveDomainDuplication(){
            try{
                logger.log(Level.INFO, "RemoveDomainDuplicationSchedule created");
                ContractAuditService cas = new ContractAuditService();
                // Skips scheduling when a task for the RemoveDomainDuplicationTemplate workflow
                // already exists, so repeated runs do not add more schedules.
                boolean taskExists = cas.checkTaskExists("RemoveDomainDuplicationTemplate");
                if(!taskExists){
                    Calendar cal          = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, 2);
                    Integer hour          = new Integer(cal.get(Calendar.HOUR_OF_DAY));
                    // The run time is roughly two minutes from now; the calendar is advanced
                    // first so the hour, day, month and year carry over as needed.
                    Integer minute        = new Integer(cal.get(Calendar.MINUTE));

                    Properties prop = new Properties();
                    prop.put("workflowName", "RemoveDomainDuplicationTemplate");
                    prop.put("scheduleType", "Once");
                    prop.put("scheduleName", "RemoveDomainDuplication");
                    prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hour, minute));
                    prop.put("dateOfMonth", cal.get(Calendar.DAY_OF_MONTH)+"");
                    // Calendar.MONTH is zero-based, so March is stored as "2"; the day and year
                    // are the usual calendar numbers.
                    prop.put("monthOfYear", cal.get(Calendar.MONTH)+"");
                    prop.put("yearOfDecade", cal.get(Calendar.YEAR)+"");
                    logger.log(Level.INFO, "Schedule Once Properties of RemoveDomainDuplication : " + prop);
                    CalendarScheduler scheduler = new CalendarScheduler();
                    // Existing schedules matched by the RemoveDomainDuplication* name are removed
                    // before the new one is added.
                    CalendarScheduler.deleteSchedule("RemoveDomainDuplication*");
                    scheduler.addSchedule(prop);
                }
            }
            catch(Exception ex){
                // Scheduling failures are logged at INFO and swallowed, so run always completes
                // normally.
                logger.log(Level.INFO, "Error occured while create a schedule - RemoveDomainDuplicationTemplate.");
                ex.printStackTrace();
            }
        }
        /**
         * An OUDetailsUpdater whose addChildNode only logs the display name and ignores the other
         * arguments.
         */
        class DummyOUImportUpdater implements OUDetailsUpdater
        {
               Logger logger = Logger.getLogger(getClass().getName());
               @Override
               public void addChildNode(String displayName, String nodeKey, String parent, String adsPath, boolean isImported) {
                           logger.log(Level.INFO, "addChild Called : {0}",displayName);
               }
            
        }
}
