/*
 * Limits the values offered by report filters to the user's accounts, for user-name filters in
 * sub-modules 13, 46, 166 and 6 and category-name filters in sub-module 4. getFilterSQL takes the
 * parent's query and hands it to addAdvAccountCriteria, which changes it in place. For the
 * CategoryDefinition table that method joins CategoryAccountMapping; for user names it joins
 * SDUser through UserSiteMapping to AccountSiteMapping. Account criteria are added only when
 * MSPSQLGenerator.canAppendAccountCriteria() is true, and the method always ends by setting the
 * query's criteria.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class ADVReportDesigner extends MSPCustomReportDesigner{

	@Override
		protected SelectQueryImpl getFilterSQL(String table, String column_name, String subModId,Criteria cri,Long userId) throws Exception {
		SelectQueryImpl sql = super.getFilterSQL(table, column_name, subModId,cri,userId);
		
		// For MSP, filtering related tables shld always be added with the respective accounts, site criteria
		if(("FIRST_NAME".equals(column_name) && ("13".equals(subModId) || "46".equals(subModId) || "166".equals(subModId) || "6".equals(subModId))) 
			|| ("CATEGORYNAME".equals(column_name) && "4".equals(subModId))){			
			// The query object is modified in place, so the same reference is returned below.
			addAdvAccountCriteria(sql, userId, table, column_name, subModId); 
		}
			
		return sql;
		}
	
	protected void addAdvAccountCriteria(SelectQueryImpl sql, Long userId, String tableName, String columnName, String subModuleID) throws Exception{
		// Read before any change: when an account criterion exists, the category branch further
		// down builds on these criteria, and its final setCriteria replaces what the
		// addAccountCriteria call in the first category block set.
		Criteria parentCriteria = sql.getCriteria();
		if (tableName.equals("CategoryDefinition")){
			// The mapping join is added for users holding the SDAdmin role, or when account criteria apply.
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || MSPSQLGenerator.canAppendAccountCriteria()){
				sql.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping",
				        new String[] {"CATEGORYID"}, new String[] {"CATEGORYID"}, 1));
			}
			if (MSPSQLGenerator.canAppendAccountCriteria()) {
			    addAccountCriteria(sql, "CategoryAccountMapping", "ACCOUNTID", userId);
			    }
		}
		else if("FIRST_NAME".equals(columnName) && ("13".equals(subModuleID) || "46".equals(subModuleID) || "6".equals(subModuleID) || "166".equals(subModuleID))){
			// These two joins link each user to the accounts of the user's sites, which gives the
			// AccountSiteMapping.ACCOUNTID column that is filtered below.
			sql.addJoin(new Join("SDUser", "UserSiteMapping", new String[] {"USERID"}, new String[] {"USERID"},1));
			sql.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"},1));
		}
		// Read after the joins, so for categories it already holds what addAccountCriteria set.
		// For any other table or column it is set back unchanged.
		Criteria mspCriteria = sql.getCriteria();
		if("FIRST_NAME".equals(columnName) && ("13".equals(subModuleID) || "6".equals(subModuleID) || "46".equals(subModuleID) || "166".equals(subModuleID))){
			if (MSPSQLGenerator.canAppendAccountCriteria()) 
			{			
				if (mspCriteria != null){
						// Sub-module 6 narrows the existing criteria with AND. Sub-modules 13, 46
						// and 166 narrow them with AND as well.
						if("6".equals(subModuleID)){
							mspCriteria = mspCriteria.and(getAccountCriteria("AccountSiteMapping", "ACCOUNTID", userId));
						}
						else{
							mspCriteria = mspCriteria.and(getAccountCriteria("AccountSiteMapping", "ACCOUNTID", userId));
						}
				}
				else
					mspCriteria=getAccountCriteria("AccountSiteMapping", "ACCOUNTID", userId);
			}
		}
		else if (tableName.equals("CategoryDefinition")){
			if (MSPSQLGenerator.canAppendAccountCriteria())	{
				// ORs a criterion comparing ACCOUNTID with null onto the account criteria, then ANDs the parent criteria.
				Criteria accountCriteria = getAccountCriteria("CategoryAccountMapping", "ACCOUNTID", userId);
				if (accountCriteria != null) {
					accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0));
					mspCriteria = (parentCriteria != null) ? parentCriteria.and(accountCriteria) : accountCriteria;
				}
			}
		}
		sql.setCriteria(mspCriteria);
	}
}
