package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomReportDBParser;
import com.adventnet.servicedesk.reports.utils.TableData;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDCustomReportDesigner {

	private static Logger logger = Logger.getLogger(FDCustomReportDesigner.class.getName());
	
	private Vector criteria_details = null;
	private String[] subreport_ids = null;
	private String dateFilterColumn = null;
	private String preDateFilterType = null;
	private String preFromDate = null;
	private String preToDate = null;
    
	/**
	 * Loads the stored chart query of a custom report and quotes the known
	 * unquoted aliases and literals in it.
     * 
	 * @throws Exception if the query is not found or the lookup fails.
	 * @return chart query.
	 */
    	    
    private String getChartQuery(String query_id) throws Exception
    {     
    	String query=null;	 
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportQuery", "CHART_QUERY"));
        Column column1= new Column("CustomReportQuery","REPORTID");
		// 0 = equal comparison
		Criteria cri= new Criteria(column1,query_id,0);
		sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // When the result has no CustomReportQuery table, null is returned and no exception is
        // thrown. The exception is raised only when the table is present but holds no rows.
        if (dObject.containsTable("CustomReportQuery")){
        	Iterator it = dObject.getRows("CustomReportQuery");
            if (!it.hasNext())
                throw new Exception("Query not found !!!");
            Row userRow = (Row)it.next();
            query= (String)userRow.get("CHART_QUERY");
            logger.log(Level.INFO, "query:::::::::::{0}", query);
            // Aliases and literals are quoted only where the stored text matches exactly,
            // including the trailing comma or parenthesis, so an alias without that neighbour
            // stays unquoted. ToLevel3 is matched without a comma and is quoted wherever it
            // appears.
            query=query.replace(",Not Assigned)",",'Not Assigned')").replace(",Not Assigned'",",'Not Assigned'");
            query = query.replace("resource.RESOURCENAME Resource Name,","resource.RESOURCENAME 'Resource Name',");
            query = query.replace(".FIRST_NAME Supervisor,",".FIRST_NAME 'Supervisor',");
            query = query.replace(".TITLE Move Title,",".TITLE 'Move Title',");
            query = query.replace(".NAME as Priority,",".NAME as 'Priority',");
            query = query.replace(".CRAFTPERSONNAME as CraftPerson,",".CRAFTPERSONNAME as 'CraftPerson',");
            query = query.replace(".FIRST_NAME as Requester,",".FIRST_NAME as 'Requester',");
            query = query.replace(".ROOMNAME as FromLevel3,", ".ROOMNAME as 'FromLevel3',");
            query = query.replace(".ROOMNAME as ToLevel3", ".ROOMNAME as 'ToLevel3'");
            query = query.replace(".ROOMNAME From Level 3,", ".ROOMNAME 'From Level 3',");
            query = query.replace(".ROOMNAME To Level 3,", ".ROOMNAME 'To Level 3',");
            query = query.replace(".REGIONNAME Region Name,", ".REGIONNAME 'Region Name',");
            query = query.replace(".NAME Site Name,", ".NAME 'Site Name',");
            query = query.replace(".BUILDINGNAME Building Name,", ".BUILDINGNAME 'Building Name',");
            query = query.replace(".FLOORNAME Floor Name,", ".FLOORNAME 'Floor Name',");
            query= query.replace(",NA)", ",'NA')");
            query= query.replace(",Not Available)", ",'Not Available')");
            query= query.replace(",%d-%m-%Y %k:%i)", ",'%d-%m-%Y %k:%i')");
            logger.log(Level.INFO, "query after Replacement1111:::::::::::{0}", query);
        }
    	return query;
    }
    
    /**
	 * Loads the stored report query of a custom report.
     * 
	 * @throws Exception if the query is not found or the lookup fails.
	 * @return report query.
	 */
    	    
    private static String getReportQuery(String query_id) throws Exception
    {     
    	String query=null;	 
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORT_QUERY"));
        Column column1= new Column("CustomReportQuery","REPORTID");
		// 0 = equal comparison
		Criteria cri= new Criteria(column1,query_id,0);
		sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportQuery")){
        	Iterator it = dObject.getRows("CustomReportQuery");
            if (!it.hasNext())
                throw new Exception("Query not found !!!");
            Row userRow = (Row)it.next();
            query= userRow.get("REPORT_QUERY").toString();
        }
    	return query;
    }
    		
	/**
	 * Get main query to the summary report.
	 * 
	 * @param Locale current user locale.
	 * @param boolean whether columns use their column alias instead of the display name.
	 * @throws Exception if occured.
	 * @return String main query.
	 */	
	
	private String getSummaryMainQuery(Locale locale, boolean useAlias) throws Exception
	{
		String query = null;
		String module_id = getModuleID();     
		if (module_id == null) 
            throw new Exception("No module selected !!!");
		Vector col_ids = FDReportUtil.getMainReportColumnIds(module_id, false);   
		Vector cri_ids = getCriteriaColumnIds();
		col_ids = this.convert2Vector(col_ids, cri_ids);       
        
		// Each call appends two more date entries to criteria_details, an inclusive from/to range
		// on the same column. Calling this twice on one instance leaves both pairs in the list.
		if(dateFilterColumn != null){			          
			// A predefined filter keeps the bounds as $P{fromdate}/$P{todate} placeholders, to be
			// filled when the report runs. Any other type uses the fixed preFromDate/preToDate
			// values.
			if("predefined".equals(preDateFilterType)){
				CriteriaDetails cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "25";
				cds.CRITERIA_NAME = "greater or equal";
				cds.VALUE = "$P{fromdate}";
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);	
				 
				cds = new CriteriaDetails();	
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "24";
				cds.CRITERIA_NAME = "less or equal";
				cds.VALUE = "$P{todate}";
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
			}
			else{
				CriteriaDetails cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "25";
				cds.CRITERIA_NAME = "greater or equal";
				cds.VALUE = preFromDate;
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
				
				cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "24";	
				cds.CRITERIA_NAME = "less or equal";
				cds.VALUE = preToDate;
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
			}
		}
		// Include the date filter column in the main query even when no criteria is selected
		if(dateFilterColumn != null && !col_ids.contains(dateFilterColumn))
			col_ids.add(dateFilterColumn);	
		Vector join_tables = new CustomReportDBParser().getJoinTables(module_id, col_ids);
        // The first join table is the base table, and the joins start from index 1. An empty
        // result throws here.
        TableData td = (TableData)join_tables.get(0);
        Table base_table = new Table(td.TABLENAME, td.ALIAS);
        SelectQueryImpl sql = new SelectQueryImpl(base_table);		
		int len = join_tables.size();		
		Join join = null;
		for (int j = 1; j < len; j++) 
		{
			join= this.getJoin(join_tables, j);			
			sql.addJoin(join);
		}
		
		// Criteria are applied only when criteria_details is non-empty and at least one criteria
		// column id exists. setCriteria may still yield null, which leaves the query unfiltered.
		if((this.criteria_details != null) && (this.criteria_details.size() > 0)) {	    
		    Criteria cri = null;			
		    if(cri_ids.size() > 0) {				
				cri = setCriteria(locale, cri_ids);
		    }			
			if(cri != null) {
				sql.setCriteria(cri);
			}
		}
		
		HashMap ct = FDReportUtil.getColumnTableDetails(col_ids, locale);	
		TableColumn tc = null;
		len = col_ids.size();			
		//set parameter id as group by column		
		HashMap hpid = getParamHeaderColumnID();        	
		String param_id = (String)hpid.get("PARAM_COLUMN");
		
		for(int j=0;j<len;j++)
		{			
			tc = (TableColumn)ct.get(col_ids.get(j).toString());			
			// Column ids with no entry in the column details are skipped silently.
			if(tc != null)
            {
				if(useAlias)
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
				else
				{
					// Without aliases, each column is wrapped by maximum() and then given back its
					// plain name and display alias. This lets it be selected alongside the GROUP
					// BY on the parameter column, giving one value per group.
					Column cc = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME).maximum();           			
	    			cc.setColumnName(tc.COLUMN_NAME);
	    			cc.setColumnAlias(tc.DISPLAY_NAME);
	    			sql.addSelectColumn(cc);          			
				}
			}
		}
		// The query is grouped only when the parameter column is known and has column details.
		// Otherwise no GROUP BY is added.
		if(param_id != null)
		{
			tc = (TableColumn)ct.get(param_id);
			if(tc != null)
            {
				List list= new ArrayList(1);
				list.add(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				GroupByClause gbc = new GroupByClause(list);					
				sql.setGroupByClause(gbc);
			}
		}
		query = RelationalAPI.getInstance().getSelectSQL(sql);
        // This removes every "BINARY " in the generated SQL, including any inside literals.
        query = query.replaceAll("BINARY ", "");
		return query;
	}
	
	/**
	 * Get sub query to the summary report.
	 * Method will return a hash table with sub report id as key and data source script(subquery) as value.
	 * 
	 * @param Locale current user locale.
	 * @param boolean whether columns use their column alias instead of the display name.
	 * @throws Exception if occured.
	 * @return Hashtable sub report query.
	 */	
	private Hashtable getSummarySubQuery(Locale locale, boolean useAlias) throws Exception
	{
		Hashtable qry = new Hashtable();			
		String module_id = getModuleID();     
		if (module_id == null) throw new Exception("No module selected !!!");
        if (subreport_ids != null) 
        {
        	int size = subreport_ids.length;		
    		Vector col_ids = null;	
    		Join join = null;       	
    		for(int i = 0; i < size; i++)
    		{			
    			col_ids = FDReportUtil.getSubReportColumnIds(subreport_ids[i]); 	
    			// Sub reports without columns are skipped and get no entry in the returned table.
    			if ((col_ids == null) || (col_ids.size() == 0)) continue; 
    			Vector join_tables = new CustomReportDBParser().getJoinTables(module_id, col_ids);
	            TableData td = (TableData)join_tables.get(0);
	            Table base_table = new Table(td.TABLENAME, td.ALIAS);
	            SelectQueryImpl sql = new SelectQueryImpl(base_table);		
	    		int len = join_tables.size();		
	    		for(int j = 1; j < len; j++) 
	    		{
	    			join= this.getJoin(join_tables, j);			
	    			sql.addJoin(join);
	    		}
	    		
	    		if((this.criteria_details != null) && (this.criteria_details.size() > 0))
                {
	    			// Only criteria whose column belongs to this sub report's columns are applied.
	    			Vector crid = this.getCriteriaIds(col_ids);				
	    			if(crid.size() > 0) 
	    				sql.setCriteria(setCriteria(locale, crid));
				}
	    		
	    		HashMap ct = FDReportUtil.getColumnTableDetails(col_ids, locale);	
	    		TableColumn tc = null;
	    		len = col_ids.size();			
	    		for(int j=0;j<len;j++)
	    		{	    				    			
	    			tc = (TableColumn)ct.get(col_ids.get(j).toString());			
	    			if(tc != null)
	    			{
				        if(useAlias)
	        				sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
	    				else
	    					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME));
	    			}
	    		}
	    		// The key is the sub report id and the value is its SELECT statement. A repeated
	    		// id overwrites the earlier entry.
	    		qry.put(subreport_ids[i], RelationalAPI.getInstance().getSelectSQL(sql));	
    		}
        }
        else throw new Exception("No sub module selected !!!");		
		return qry;
	}
	
	/**
	 * Collects the COLUMN_ID of every criteria entry whose column is in col_ids, in list order.
	 * Null entries are ignored. Duplicates are kept, for example two date entries on one column
	 * give that id twice.
	 */
	private Vector getCriteriaIds(Vector col_ids) throws Exception
	{
		Vector v = new Vector();
		int size = criteria_details.size();
		CriteriaDetails crid = null;
		for(int i=0;i<size;i++)
		{			
			crid = (CriteriaDetails)criteria_details.get(i);				
			if((crid != null) && col_ids.contains(crid.COLUMN_ID)) 
				v.add(crid.COLUMN_ID);	
		}
		return v;
	}

}
