/*
 * Resolves a configured dynamic value for a column. Values with one comma-separated part, or
 * starting with Change_StatusDefinition, go to the parent SQL handler. Any other value is read as
 * "stage,status": a query joins status definitions to stage definitions by WFSTAGEID, filters on
 * both names, and returns the first referred-column value of the referred table. Any failure is
 * rethrown as DynamicValueHandlingException.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.DynamicValueHandlingException;
import com.adventnet.persistence.xml.SQLDynamicValueHandler;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

//Extends SQLDynamicValueHandler to return the value for the Status Dynamic Value handling based on the Stage and the Status Names
public class ChangeDynamicValueHandler extends SQLDynamicValueHandler{
	
	private static final String CLASS_NAME = ChangeDynamicValueHandler.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);	
	
	@Override
	public Object getColumnValue(String tablename, String attrname, Properties configuredDHVP, String value) throws DynamicValueHandlingException {
		// Without configured properties there is nothing to look up, so null is returned before
		// value is ever read.
		if(configuredDHVP == null){
			return null;
		}
		String[] str = value.split(",");		
		// For example "Open" splits into one part and goes to the parent, while "Approval,Pending"
		// splits into stageName "Approval" and statusName "Pending"; parts after the second are
		// ignored.
		if(str.length == 1 || value.startsWith("Change_StatusDefinition")){
			return super.getColumnValue(tablename, attrname, configuredDHVP, value);
		}else{		
			logger.log(Level.INFO,"CHDVH Properties is {0}",configuredDHVP);
			String referredTables = configuredDHVP.getProperty("referred-table");
			String referredCol = configuredDHVP.getProperty("referred-column");
			logger.log(Level.INFO,"CHDVH  referred-table is  {0}",referredTables);
			logger.log(Level.INFO,"CHDVH  xmlAttribute is {0}",value);
			logger.log(Level.INFO,"CHDVH referred-column is {0} ",referredCol);
			String stageName = str[0];
			String statusName = str[1];
			// The referred table is the query's base table, using its own name as the alias.
			Table referredTableTable = new Table(referredTables,referredTables);
			SelectQueryImpl selectQuery = new SelectQueryImpl(referredTableTable);
			// It is a left join, but the stage NAME criterion below drops statuses that have no
			// matching stage.
			Join innerJoin = new Join("Change_StatusDefinition", "Change_StageDefinition",
					new String[]{"WFSTAGEID"}, new String[]{"WFSTAGEID"}, Join.LEFT_JOIN);
			selectQuery.addJoin(innerJoin);		
			Column c1 = Column.getColumn("Change_StatusDefinition", "*");
			Column c2 = Column.getColumn("Change_StageDefinition", "*");
			selectQuery.addSelectColumn(c1);
			selectQuery.addSelectColumn(c2);
			Criteria c = new Criteria(new Column("Change_StageDefinition", "NAME"), stageName, QueryConstants.EQUAL);
			c = c.and(new Criteria(new Column("Change_StatusDefinition", "STATUSNAME"), statusName, QueryConstants.EQUAL));	
			selectQuery.setCriteria(c);
			try {
				logger.log(Level.INFO,"CHDVH: SQL formed is {0}",RelationalAPI.getInstance().getSelectSQL(selectQuery));
				Object result = null;
				DataObject dataObj = DataAccessUtil.getInstance().get(selectQuery);
				logger.log(Level.INFO,"DynamicValueGeneration: DataObject obtained from the Query is {0}",dataObj);
				// When no row matches, the table is absent and result stays null.
				if(dataObj.containsTable(referredTables)){
					result = dataObj.getFirstValue(referredTables, referredCol);
				}			
				logger.log(Level.INFO,"Result obtained from the query is {0}",result);	
				return result;
			}catch (DataAccessException dataExp) {
				// initCause keeps the original exception attached as the cause.
				DynamicValueHandlingException dyExp = new DynamicValueHandlingException(dataExp.getMessage());
				dyExp.initCause(dataExp);
				throw dyExp;
			} catch (Exception sqle) {
				DynamicValueHandlingException dyExp = new DynamicValueHandlingException(sqle.getMessage());
				dyExp.initCause(sqle);
				throw dyExp;
			}	
		}
	}
}
