package com.adventnet.servicedesk.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectQueryUtil {
	private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());
	
	/**
	 * Builds the solution list model for a user type. Returns null when the type's topic settings
	 * allow no solutions ("Restrict" or "notopics").
	 */
	public CVTableModel getSolutionCVModel(Criteria solutionCrit,String userType,Long[] departmentIDs,Long portalID) throws Exception{
	    logger.entering("SelectQueryUtil", "getSolutionCVModel", solutionCrit);
	    Table tb = new Table("Solution", "solution");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		boolean isAccountBased = false;
		String acctemplate = null;
		Criteria critAcc = null;
		if(userType != null && userType.contains("ACCOUNT")){
			// An account type reads only the first department ID, so departmentIDs must hold at
			// least one element here.
			Long departmentID = departmentIDs[0];
			int identify = userType.indexOf("&&");
			if (identify != -1) {
	            // The ID follows the "&&" marker, e.g. "ACCOUNT&&42" gives "42". An empty ID or
	            // "0" is handled as a user without an account.
	            String IDvalue = userType.substring(identify + 2);
	            if (IDvalue != null && !IDvalue.equals("") && !IDvalue.equals("0")) {
	            	String solnTypeStr = GetAccountTopicCheck(new Long(IDvalue), departmentID);
	            	if(solnTypeStr != null && solnTypeStr.equals("Restrict")){
	                    return null;
	                }else{
	                	// "-1" adds no topic-group filter. Any other value must parse as a Long,
	                	// or new Long throws NumberFormatException.
	                	if("-1".equals(solnTypeStr)){
	                		isAccountBased = false;	                	}
		            	else {
			                critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(solnTypeStr),0);
							if(solutionCrit!=null){
								solutionCrit = solutionCrit.and(critAcc);
							}else{
								solutionCrit=critAcc;
							}
		                	isAccountBased = true;
		                	
			            }
	                }
				} else {
					// The "UserWithoutAccount" setting decides: "alltopics" adds no filter,
					// "notopics" returns null, and anything else must be a numeric topic group ID.
					acctemplate = ServiceDeskUtil.getInstance().getSolutionViewDetails("UserWithoutAccount");
					if(acctemplate != null && acctemplate.equals("alltopics")){
						isAccountBased = false;
					}else if(acctemplate != null && !acctemplate.equals("notopics")){
						critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(acctemplate),0);
						if(solutionCrit!=null){
							solutionCrit = solutionCrit.and(critAcc);
						}else{
							solutionCrit=critAcc;
						}
						isAccountBased = true;
					}else{
					    //When account is not associated with requester and the unassociated account settings are set as 'notopics'.
						return null;
					}
				}
				// This happens only when the type carries "&&". Otherwise the type keeps its value
				// and the requester filters below are skipped.
				userType = "Requester";
			}
		}
		if(userType == null){
			// A null user type takes its topic rule from the portal's setting, with the same three
			// outcomes as an account user.
			acctemplate = ServiceDeskUtil.getInstance().getSolutionViewForNLUser(portalID);
			if(acctemplate != null && acctemplate.equals("alltopics")){
					isAccountBased = false;
			}else if(acctemplate != null && !acctemplate.equals("notopics")){
					critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(acctemplate),0);
					if(solutionCrit!=null){
						solutionCrit = solutionCrit.and(critAcc);
					}else{
						solutionCrit=critAcc;
					}
					isAccountBased = true;
			}else{
						return null;
			}
			userType = "Requester";
		}
		String[] baseTableColumns1 = {"SOLUTIONID"}; 
		String[] referencedTableColumns1 = {"SOLUTIONID"};
		Join join1 = new Join("Solution", "SolutionInfo", baseTableColumns1, referencedTableColumns1, "solution", "sol_info", 2);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"SOLUTIONID"};	
		String[] referencedTableColumns2 = {"SOLUTIONID"};
		Join join2 = new Join("SolutionInfo", "SolutionCreationInfo", baseTableColumns2, referencedTableColumns2, "sol_info", "sol_crinfo", 1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"SOLUTIONID"};
		String[] referencedTableColumns3 = {"SOLUTIONID"};
		Join join3 = new Join("SolutionInfo", "SolutionUpdationInfo", baseTableColumns3, referencedTableColumns3, "sol_info", "sol_upinfo", 1);
		sqImpl.addJoin(join3);
                
	        Join join6 = new Join("SolutionUpdationInfo", "AaaUser", new String[] { "LASTUPDATEDBY" }, new String[] { "USER_ID" }, "sol_upinfo", "Updater", 1);
	        sqImpl.addJoin(join6);

	        Join join7 = new Join("SolutionCreationInfo", "AaaUser", new String[] { "CREATEDBY" }, new String[] { "USER_ID" }, "sol_crinfo", "Creator", 1);
	        sqImpl.addJoin(join7);
		
		Join join8 = new Join("Solution", "KB_Topics", new String[]{"TOPICID"}, new String[]{"TOPICID"}, "solution", "kb_topics", 1);
		sqImpl.addJoin(join8);

                // depcri is never null, so the checks below only decide between and-ing it and
                // using it alone. After this, solutionCrit is never null.
                Criteria depcri = new Criteria(Column.getColumn("kb_topics","DEPARTMENTID"),departmentIDs,8);
                if(solutionCrit!=null){
                    if(depcri!=null){
                        solutionCrit = solutionCrit.and(depcri);
                    }
                }
                else{
                    if(depcri!=null){
                        solutionCrit = depcri;
                    }
                }
                // These joins bring in TopicGroup_Topics, which the topic-group criterion refers
                // to. They are added only when that criterion was set.
                if(isAccountBased){
					Join joinAcc = new Join("kb_topics","Topic_Root",new String[]{"TOPICID"} , new String[]{"TOPICID"} , 2); 
					Join joinb = new Join("Topic_Root","TopicGroup_Topics",new String[]{"ROOT"} , new String[]{"TOPICID"},2);
					sqImpl.addJoin(joinAcc);
					sqImpl.addJoin(joinb);
				}
        /*The (temporary) object tmp is given to generate the CVTableModel
        without the keyword join, which would give duplicate rows.
        sqImpl, on the other hand is used to extract solution ids.
        */
        SelectQueryImpl tmp = (SelectQueryImpl) sqImpl.clone();

        // Requesters see only public, unexpired solutions in the approved status.
        if( userType.equals("Requester") )
        {
            Criteria criteria = new Criteria(Column.getColumn("sol_info","ISPUBLIC"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("solution", "ISEXPIRED"), Boolean.FALSE, 0));
            solutionCrit = solutionCrit.and(criteria);

            //Only approved solutions
            Criteria app_crit = new Criteria(Column.getColumn("Sol_StatusDefinition","STATUSNAME"),"Approved",0);
            // The approved status ID is looked up by its name "Approved" rather than fixed in
            // code.
            Long approveStatus = (Long)DBUtilities.getInstance().getResultObject("Sol_StatusDefinition",app_crit,"STATUSID");
            Criteria criteria1 = new Criteria(Column.getColumn("solution","STATUSID"),approveStatus,0);
            solutionCrit = solutionCrit.and(criteria1);
            criteria = criteria.and(criteria1);
            tmp.setCriteria(criteria);
        }
        // Set before the keyword join, but criteria apply to the whole query, so order does not
        // matter here.
        sqImpl.setCriteria(solutionCrit);
            // join with solution_keywords table
        String[] baseTableColumns4 = {"SOLUTIONID"};
        String[] referencedTableColumns4 = {"SOLUTIONID"};
        // This join stays on sqImpl only, since each keyword of a solution would repeat its row.
        Join join4 = new Join("Solution", "Solution_Keywords", baseTableColumns4, referencedTableColumns4, "solution", "sol_keywords", 1); 
        sqImpl.addJoin(join4);

        // because of join with keywords (there may be a given solution more
        // than once because of multiple keywords) this query will return with
        // duplicate rows.

        //To remove duplicate values, get the solution_ids, instead of full data set. 
        Column cc = Column.getColumn("solution","SOLUTIONID");
        sqImpl.addSelectColumn(cc);
        // getSolutionId gives null both for no rows and for a failed query. That becomes the
        // single ID "-1", so the list is never empty.
        String[] solution_ids = getSolutionId(sqImpl);
        if (solution_ids == null) {
			solution_ids = new String[] { "-1" };
        }
        Criteria criteria = new Criteria(Column.getColumn("solution","SOLUTIONID"),solution_ids,8); 
		criteria=criteria.and(critAcc);
        // tmp gets the same filters as sqImpl but has no keyword join, so each solution appears
        // once in the model.
        tmp.setCriteria(solutionCrit);
        tmp.addSelectColumn(Column.getColumn("solution", "SOLUTIONID"));
        tmp.addSelectColumn(Column.getColumn("solution", "TITLE"));
        tmp.addSelectColumn(Column.getColumn("solution", "DESCRIPTION"));
        tmp.addSelectColumn(Column.getColumn("kb_topics", "TOPICID"));
        tmp.addSelectColumn(Column.getColumn("kb_topics", "TOPICNAME"));

        tmp.addSelectColumn(Column.getColumn("sol_info", "SOLUTIONID"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "NOOFHITS"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "CREATEDTIME"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "LASTUPDATEDTIME"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "ISPUBLIC"));

        tmp.addSelectColumn(Column.getColumn("Updater", "USER_ID"));
        tmp.addSelectColumn(Column.getColumn("Updater", "FIRST_NAME"));

        tmp.addSelectColumn(Column.getColumn("Creator", "USER_ID"));
        tmp.addSelectColumn(Column.getColumn("Creator", "FIRST_NAME"));
        DataObject sampleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tmp);
        if(sampleDO!= null)
		{
		Iterator it = sampleDO.getRows("solution");
		if (it.hasNext()) {
			Row r = (Row) it.next();
			System.out.println(r.get(1));
			System.out.println(r.get(2));
		}
		}

        // The model is built from tmp, so its columns are the ones selected above.
        CVTableModel model = getTableModel(tmp);

        logger.exiting("SelectQueryUtil", "getSolutionCVModel", model);
        return model;
    }

    /**
     * Runs the query and gathers each row's SOLUTIONID as a string. Returns null, never an empty
     * array, when there are no rows or the query throws. Exceptions are printed and swallowed.
     */
    private String[] getSolutionId(SelectQueryImpl sql) {
		String[] solution_ids = null;
		Vector v = new Vector();
		try {
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if (dObject.containsTable("solution")) {
				Iterator it = dObject.getRows("solution");
				while (it.hasNext()) {
					Row userRow = (Row) it.next();
					v.add(userRow.get("SOLUTIONID"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int len = v.size();
		if (len > 0) {
			solution_ids = new String[len];
			for (int i = 0; i < len; i++) {
				solution_ids[i] = v.get(i).toString();
			}
		}
		return solution_ids;
	}
	
	
	
	
	
	/**
	 * Error log rows joined to the owning user. The caller's criteria go in last and replace any
	 * earlier criteria.
	 */
	private SelectQuery getErrorLogSelectQuery(Criteria criteria)
			throws Exception {
		String tableName = "ErrorLog";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Join join = new Join(tableName, "AaaUser",
				new String[] { "OWNERID" }, new String[] { "USER_ID" },
				1);
		sqImpl.addJoin(join);
		// The false flag sets the sort direction on ERRORLOGID. The range below then takes rows
		// from that ordering.
		sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "ERRORLOGID"), false));
		
		// Range(1, 10) limits the result to ten rows, starting at the first.
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
		
		// Error log table columns
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORLOGID"));
		// The aliases give the result columns their display names in the model.
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MESSAGE",
				"Error_Message"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORMODULE",
				"Error_Module"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBERRORMODULE",
				"Error_Sub_Module"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ACTION",
				"Error_On_Action"));
		sqImpl.addSelectColumn(Column
				.getColumn(tableName, "TYPE", "Type"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "OCCURREDTIME",
				"Occurred_At"));
		
		// AAAUser Table
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"Performed_By"));

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINEST, "Error log select query : {0}", sqImpl);
		return sqImpl;
	}

	/**
	 * Wraps the error log query in a table model. Errors from building or running it go to the
	 * caller.
	 */
	public CVTableModel getErrorLogCVModel(Criteria errorLogCrit) throws Exception{
		logger.entering("SelectQueryUtil", "getErrorLogCVModel", errorLogCrit);
		SelectQueryImpl sqImpl = (SelectQueryImpl) getErrorLogSelectQuery(errorLogCrit);
		CVTableModel model =getTableModel(sqImpl);
		logger.log(Level.FINEST, "SelectQueryUtil : getErrorLogCVModel: {0}",
				model);
		logger.exiting("SelectQueryUtil", "getErrorLogCVModel", model);
		return model;
	}
}
