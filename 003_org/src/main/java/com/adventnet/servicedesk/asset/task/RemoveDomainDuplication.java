/*
 * For each stored domain login, gathers the domain name, domain controller, login name and stored
 * password from one fetched DataObject and passes them to updateDomainCanonicalName. If any domain
 * fails or returns false, or the query itself fails, the task replaces its schedule with a
 * one-time rerun about twelve hours and two minutes later.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RemoveDomainDuplication implements Task {

    private Logger logger = Logger.getLogger(RemoveDomainDuplication.class.getName());
    
    @Override
    public void executeTask(TaskContext context) {
        logger.log(Level.INFO, "RemoveDomainDuplication task invoked");
        // Any single failure sets this, yet the per-row try lets the remaining domains still be
        // processed.
        boolean isReSchedule = false;
        try {
            logger.log(Level.INFO, "Executing Remove Domain Duplication in thread : {0}", Thread.currentThread().getName());
            SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
            DataObject domainDO = DataAccessUtil.getInstance().get(sq);
            Iterator itr = domainDO.getRows("DomainLoginInfo");
            while(itr.hasNext()){
                try {
                Row r = (Row)itr.next();
                Long domainId = (Long)r.get("DOMAINID");
                // The domain name, controller server and password are looked up by DOMAINID or
                // PASSWORDID within the DataObject fetched above.
                Row diRow=domainDO.getRow("DomainInfo",new Criteria(Column.getColumn("DomainInfo","DOMAINID"),domainId,QueryConstants.EQUAL));
                String domainName=(String)diRow.get("DOMAINNAME");
                String domainController=(String)domainDO.getValue("SDActiveDirectoryInfo","SERVER_NAME",new Criteria(Column.getColumn("SDActiveDirectoryInfo","DOMAIN_ID"),domainId,QueryConstants.EQUAL));
                String userName=(String)r.get("DOMAINLOGINNAME");
                Long pwdId =(Long)r.get("PASSWORDID");
                // The stored password passes through Encoder.convertFromBase before it is used as
                // a credential.
                String password=Encoder.convertFromBase((String)domainDO.getValue("PasswordInfo","DOMAINPASSWORD",new Criteria(Column.getColumn("PasswordInfo","PASSWORDID"),pwdId,QueryConstants.EQUAL)));
                boolean isUpdated = AssetUtil.getInstance().updateDomainCanonicalName(domainName, domainController, userName, password, domainDO);
                if(!isUpdated){
                    // A false return from updateDomainCanonicalName also forces a rerun, the same
                    // as an exception.
                    isReSchedule = true;
                }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception occurred while updating a domain", ex);
                    isReSchedule = true;
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred during the schedule");
            e.printStackTrace();
            isReSchedule = true;
        }
        if(isReSchedule){
            logger.log(Level.INFO, "RemoveDomainDuplication is not completed, so reschedule after 12 hrs");
            // For example, a run at 22:50 gives 10:52 on the next day: hour 10, minute 52, and the
            // next day's date. Calendar.MONTH is zero-based, so that value is what monthOfYear
            // receives.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, 12);
            cal.add(Calendar.MINUTE, 2);
            Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
            Integer minute = new Integer(cal.get(Calendar.MINUTE));

            Properties prop = new Properties();
            prop.put("workflowName", "RemoveDomainDuplicationTemplate");
            prop.put("scheduleType", "Once");
            prop.put("scheduleName", "RemoveDomainDuplication");
            prop.put("timeOfDay",CalendarScheduler.getConvertedTime(hour, minute));
            prop.put("dateOfMonth",""+cal.get(Calendar.DATE));
            prop.put("monthOfYear",""+cal.get(Calendar.MONTH));
            prop.put("yearOfDecade",""+cal.get(Calendar.YEAR));
            CalendarScheduler scheduler = new CalendarScheduler();
            // Schedules whose names match the wildcard argument are deleted before the new
            // one-time schedule is added.
            CalendarScheduler.deleteSchedule("RemoveDomainDuplication*");
            scheduler.addSchedule(prop);
        }
    }

    @Override
    public void stopTask() {
    }

}
