/*
 * Extends the advanced search query with account restrictions and clears a user's saved
 * advanced-search filter. getQueryforfilter lets the parent build the query, then prefixes an
 * account condition on the work order's SITEID for the current user. That step runs only when
 * MSPSQLGenerator allows account criteria. deleteCustomFilterEntries finds an advanced-search
 * filter owned by a user and deletes it by its FILTERID. The single instance is created under the
 * class lock on the first getInstance call.
 */
package com.calvodex.servicedesk.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPWOAdvancedSearchUtil extends WOAdvancedSearchUtil{
	
	private static volatile MSPWOAdvancedSearchUtil mspadvSearchUtil = null;
	
	private static Logger logger = Logger.getLogger(MSPWOAdvancedSearchUtil.class.getName());
	
	public static synchronized MSPWOAdvancedSearchUtil getInstance() {
		if(mspadvSearchUtil == null){
			mspadvSearchUtil = new com.calvodex.servicedesk.workorder.util.MSPWOAdvancedSearchUtil();
		}
		return mspadvSearchUtil;
	}
	
	@Override
	protected SelectQuery getQueryforfilter(Locale locale, CustomReportDesigner crd) throws Exception{
		SelectQuery sql = super.getQueryforfilter(locale,crd);
		try {
			if(MSPSQLGenerator.canAppendAccountCriteria()){
				Criteria sdpCriteria = sql.getCriteria();
				Criteria mspCriteria = null;
				Long userId = ServiceDeskUtil.getInstance().getUserId();
				mspCriteria = MSPSQLGenerator.getAccountCriteria(userId, "wo", "SITEID");
				// A null account criterion leaves the parent's criteria untouched.
				if(mspCriteria!=null){
					if(sdpCriteria!=null){
						// The account condition is placed first and ANDed with the existing
						// criteria, so both must hold.
						mspCriteria=mspCriteria.and(sdpCriteria);
					}
					sql.setCriteria(mspCriteria);
				}
				logger.log(Level.INFO,"MSP modified Advanced search query+++{0}",RelationalAPI.getInstance().getSelectSQL(sql));
			}
		} catch (Exception e) {
			// Any failure is logged at INFO and swallowed. The query is returned as it stood at
			// that point, which may be the parent's unmodified query.
			logger.log(Level.INFO,"Exception occurred when modifying query for MSP+++{0}",e);
		}
		return sql;
	}
	
	public void deleteCustomFilterEntries(Long userID) throws Exception{
        
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("CustomFilter_Details"));
        sql.addSelectColumn(Column.getColumn("CustomFilter_Details", "*"));
        Criteria crit = new Criteria(Column.getColumn("CustomFilter_Details", "OWNERID"), userID, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("CustomFilter_Details", "IS_ADVANCEDSEARCH"), Boolean.TRUE, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
		
        
        // Nothing is deleted when the user has no advanced-search filter.
        if(dObj.containsTable("CustomFilter_Details")) {
			// Only the filter id from a single row is read, so one call deletes at most one
			// filter's rows.
			Row row = dObj.getRow("CustomFilter_Details");
			Long filterID = (Long) row.get("FILTERID");
			Criteria crit1 = new Criteria(Column.getColumn("CustomFilter_Details", "FILTERID"), filterID, QueryConstants.EQUAL);
	        // The delete matches on FILTERID alone, so every CustomFilter_Details row sharing that
	        // id is removed.
	        ResourcesUtil.getInstance().delete(crit1);
	        logger.log(Level.INFO,"Advanced search CustomFilter_Details deleted for user:::{0}",userID);
		}
	}
}
