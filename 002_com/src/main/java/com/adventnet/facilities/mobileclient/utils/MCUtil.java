/*
 * Gathers mobile-client helpers behind one lazily created shared instance. They format a timestamp
 * for display, turn a millisecond duration into an hours.minutes string, and check whether any
 * organizational unit is marked as having its users imported.
 */
package com.adventnet.facilities.mobileclient.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MCUtil{
	private static Logger logger= Logger.getLogger(MCUtil.class.getName());
	
	
    private static MCUtil mcutil = null;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static MCUtil getInstance() throws Exception {
		if(mcutil == null) {
			mcutil = new MCUtil();
	    }
		return mcutil;
	}
	
	public String getTimeStrForMC(Long time) throws Exception{
		String dateStr = null;
		// Null, -1 and 0 all mean no time and give "N/A". Other values are shown as day, short
		// month name and 24-hour time, in the default time zone and locale.
		if(time!=null && !"-1".equals(time.toString()) && !"0".equals(time.toString())){
			Date dt = new Date(time.longValue());
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, HH:mm");
			dateStr = sdf.format(dt);
		}
		else{
			dateStr = "N/A";
		}
		return dateStr;
	}
	
	public String calculateTimeElapsed(Long milliseconds) throws Exception{
		// Example: 5,400,000 ms gives 1 hour and 30 minutes, so "1.30". 3,900,000 ms gives 1 and
		// 5, padded to "1.05". Leftover seconds are dropped.
		Long hrs = (milliseconds/(1000*60*60));
		Long min = ((milliseconds%(1000*60*60))/(1000*60));
		return hrs.toString()+"."+(min.longValue() < 10 ? "0" : "")+min.toString();
	}
	public boolean isUsersImported() throws Exception{
	        boolean isUsersImported = false;
	        try{
        		SelectQuery sq = new SelectQueryImpl(new Table("ADOrganizationalUnits"));
        		Criteria ouCriteria = new Criteria(new Column("ADOrganizationalUnits","ISUSERSIMPORTED"),new Boolean(true),QueryConstants.EQUAL);
        		sq.addSelectColumn(new Column("ADOrganizationalUnits","*"));
        		sq.setCriteria(ouCriteria);
        		DataObject adouDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        		// Any row with ISUSERSIMPORTED true makes the result true. A failing query is
        		// logged and counts as false.
        		if(adouDO.containsTable("ADOrganizationalUnits")){
				isUsersImported = true;
			}
	        }catch(Exception adImpExp){
			logger.log(Level.SEVERE, "Exception occured while setting the isADImported parameter",adImpExp);
		}
		return isUsersImported;
	}
}
