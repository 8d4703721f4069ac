/*
 * A scheduled task that runs once for each helpdesk in MDHSettings. For each one it loads the
 * helpdesk into the thread-local context and checks whether requester search is set to
 * ContactOnly. If so, it dissociates the helpdesk's active organization-user portal accounts that
 * have no technician record from the instance. getOrgContactIds scopes its query by the helpdesk
 * in MDHThreadLocal, so it must run after loadHelpdeskDetails. Failures other than
 * TaskExecutionException are logged, and the loop moves on to the next helpdesk.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountBillNotification;
import com.adventnet.mspdesk.util.AccountContractNotification;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DisassociateOrgUserTask implements Task {
    private Logger logger = Logger.getLogger("com.adventnet.mspdesk.task.DisassociateOrgUserTask");
    private AccountContractNotification contractNotification = null;
    private AccountBillNotification billNotification = null;
    
    public DisassociateOrgUserTask() {
    	logger.log(Level.INFO,"DisassociateOrgUserTask instantiated. ");
    }
 
    public void executeTask(TaskContext context) throws TaskExecutionException {
        
		logger.log(Level.INFO,"DisassociateOrgUserTask ---> executeTask() called from schedule... ");
		
		
		Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
		for (Object keyObj : helpdeskDetails.keySet()) {
			logger.log(Level.INFO, "Executing DisassociateOrgUserTask for helpdesk:{0}", keyObj);
			// Each helpdesk's details are loaded into the thread before any query or API call, and
			// remove() at the end of the iteration clears them before the next helpdesk is loaded.
			MDHThreadLocal.loadHelpdeskDetails((Long) keyObj);

			try {
					
				String reqSearch = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("RequesterFeatures","ContactSearch");
            logger.log(Level.INFO,"reqSearch {0}",reqSearch);
            // Only helpdesks whose RequesterFeatures/ContactSearch setting is ContactOnly get
            // their organization users dissociated.
            if (reqSearch.equals("ContactOnly")) {
                   ArrayList<Long> userIDs = getOrgContactIds();
                    if (!userIDs.isEmpty()) {
                		int last_index = userIDs.size();

                		int startIndex = 0;
                		// Ids go to the API in slices of at most 100. With 250 ids the slices are
                		// [0,100), [100,200) and [200,250); after that, startIndex equals the
                		// size, endindex moves to 350 and the loop ends.
                		int endindex = 100; //to pass 100 elements to dissociate API at a time
                		
                		if (endindex > userIDs.size()) {
							endindex = userIDs.size();
						}


                		while (endindex <= last_index) {
							List<Long> currentUserIDs = userIDs.subList(startIndex, endindex);
							
							Long[] ids = currentUserIDs.toArray(new Long[currentUserIDs.size()]);
							String url = "users/dissociate_from_instance";
							// Each slice is sent to users/dissociate_from_instance through the
							// bulk-delete helper as the system user. The returned status is only
							// logged at FINE level and is not checked before the next slice.
							APIRequest apiRequest = SDPAPIUtil.invokeBulkDelete("user", ids, url, ServiceDeskUtil.getInstance().getSystemUser(), true, false, false, null, false);
							if (apiRequest != null && apiRequest.er != null) {
								logger.log(Level.FINE, "Response status of user delete:: {0}", apiRequest.er.getFinalStatus().name());
							}
							
							startIndex = endindex;
							endindex = endindex + 100;
	                		
	                		// The endindex is clipped to the list size only while ids remain; once
	                		// startIndex reaches the size, endindex is left beyond it, which ends
	                		// the loop.
	                		if (endindex > (last_index) && startIndex < last_index) {
								endindex = last_index;
							}	                		
	                	}
                    }
            }
           	   }
				 catch (TaskExecutionException te) {
                    // TaskExecutionException is rethrown to the scheduler, while any other
                    // exception is logged so the remaining helpdesks still run.
                    throw te;
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE," Exception while running schedule",e);
                }	
			MDHThreadLocal.remove();
        }
	}
    
	/**
	 * Returns the USERID of active portal users in the current helpdesk whose SDUser type is
	 * OrganizationUser and who, through the left join and the null criterion on PortalTechnicians
	 * ID, have no technician row. An empty result gives an empty list, which executeTask skips.
	 */
	private ArrayList<Long> getOrgContactIds() throws Exception {
		ArrayList<Long> orgContactIds = new ArrayList<Long>();
		SelectQuery sql;
		try {
			sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
			sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
			sql.addJoin(new Join("PortalUsers", "SDUser", new String[] { "USERID" }, new String[] { "USERID" }, Join.LEFT_JOIN));
			sql.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, Join.LEFT_JOIN));
			sql.addJoin(new Join("SDUser", "SDUserType", new String[] { "TYPEID" }, new String[] { "TYPEID" }, Join.LEFT_JOIN));			
			Criteria crit = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL));	
			crit = crit.and(new Criteria(Column.getColumn("SDUser", "TYPEID"), UserAPIUtil.getInstance().getSDUserTypeID("OrganizationUser"), QueryConstants.EQUAL));
			crit = crit.and(new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"),MDHThreadLocal.getHelpdesk(),QueryConstants.EQUAL));	
			sql.setCriteria(crit);

			// The transformer copies each row's USERID into a new list in the order the data set
			// returns the rows.
			orgContactIds = SDQueryExecutor.execQuery(sql, new SDQueryExecutor.SDDataSetTransformer<ArrayList>() {
				@Override
				public ArrayList transform(DataSet ds) throws SQLException {
					ArrayList tempList = new ArrayList();
					Long userID = null;
					while (ds.next()) {
						userID = ds.getLong("USERID");
						tempList.add(userID);
					}
					return tempList;
				}
			});
			return orgContactIds;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stopping only logs; it does not signal executeTask, which has no check for it.
	 */
	public void stopTask() {
        logger.log(Level.INFO,"DisassociateOrgUserTask ---> stopTask() called ... ");
    }


}
