package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.TableData;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Static lookups over the report metadata tables. Each map result is a LinkedHashMap, so iteration
 * follows the order of the fetched rows, and an empty result gives an empty map rather than null.
 */
public class FDCustomReportDesigner {

	/**
	 * Maps each COLUMN_ID in col_ids to its display name, localized for loc. With non-null
	 * filters, the columns are joined to RDTDefinition on DATA_TYPE = TYPE_ID and limited to the
	 * type names given in filters; with null, every requested id is looked up.
	 */
	public static HashMap getColumnDetails(String[] col_ids , String[] filters , Locale loc) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));

		Column column1 = new Column("ReportColumnDetails", "COLUMN_ID");
		Criteria cri = new Criteria(column1, col_ids, 8);

		if(filters != null)
			{
		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};
		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, 2);
		sql.addJoin(join2); 

			Column column2 = new Column("RDTDefinition", "TYPE_NAME");
		cri = cri.and(column2 , filters , 8);
		sql.addSelectColumn(new Column("RDTDefinition", "*"));
			}

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportColumnDetails")) {
			SDResourceBundle bnd = new SDResourceBundle(loc);
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			String disp_name = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				disp_name = (String)userRow.get("DISPLAY_NAME");
				// A name with no bundle entry makes getString throw, and the raw DISPLAY_NAME is
				// kept.
				try{
					disp_name = bnd.getString(disp_name);
				}catch(Exception ex){
				}
				// The test runs after translation, so it matches the localized text, not the
				// stored key.
				if(!disp_name.equals("Workstation"))
				hash.put(userRow.get("COLUMN_ID"), disp_name);
			}
		}
		return hash;	
	}

	public static HashMap getChartTypes() throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
		sql.addSelectColumn(new Column("ReportChartTypes", "*"));


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportChartTypes")) {
			Iterator it = dObject.getRows("ReportChartTypes");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				hash.put(userRow.get("CHART_ID"), userRow.get("CHART_NAME"));
			}
		}
		return hash;	
	}

	public static HashMap getDisplayFormats() throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
		sql.addSelectColumn(new Column("ReportDisplayFormat", "*"));


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportDisplayFormat")) {
			Iterator it = dObject.getRows("ReportDisplayFormat");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				hash.put(userRow.get("FORMAT_ID"), userRow.get("FORMAT_NAME"));
			}
		}
		return hash;	
	}

	/**
	 * Returns BASE_SMID of the module whose MODULE_ID equals mid, reading only the first matching
	 * row. It throws the same exception when no row matches and when BASE_SMID is null.
	 */
	public static Long getBaseSubModuleID(String mid) throws Exception{

		Long smid = null;

		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules", "MODULE_ID"));
		sql.addSelectColumn(new Column("Report_Modules", "BASE_SMID"));

		Column column1 = new Column("Report_Modules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , 0);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("Report_Modules")) {
			Iterator it = dObject.getRows("Report_Modules");
			Row userRow = null;
			if(it.hasNext()){
				userRow = (Row) it.next();
				smid = (Long)userRow.get("BASE_SMID");
			}
			else
			{
				throw new Exception("Sub module not found !!!");
			}


		}
		// Also reached when the table is absent from the result altogether, which skips the block
		// above.
		if(smid == null)
			throw new Exception("Sub module not found !!!");
		return smid;
	}

	/**
	 * Maps each SUBMODULE_ID of module mid, as a string, to a TableData holding its table, alias,
	 * criteria and join settings.
	 */
	public static HashMap getJoinTableDetails(String mid) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));
		sql.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_ID"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_ALIAS"));
		sql.addSelectColumn(new Column("ReportSubModules", "CRITERIA"));
		sql.addSelectColumn(new Column("ReportSubModules", "JOIN_TYPE"));
		sql.addSelectColumn(new Column("ReportSubModules", "CUSTOM_CRITERIA"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , 0);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		TableData td = null;

		if (dObject.containsTable("ReportSubModules")) {
			Iterator it = dObject.getRows("ReportSubModules");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				td = new TableData();
				td.SMID = (userRow.get("SUBMODULE_ID")).toString();
				td.TABLENAME = (String)userRow.get("TABLE_NAME");
				td.ALIAS = (String)userRow.get("TABLE_ALIAS");
				td.CRITERIA = (String)userRow.get("CRITERIA");
				td.JOIN_TYPE = (String)userRow.get("JOIN_TYPE");
				td.CUSTOM_CRITERIA = (String)userRow.get("CUSTOM_CRITERIA");

				hash.put(td.SMID , td);
			}
		}
		return hash;	
	}

	/**
	 * Maps COLUMN_ID to ColumnData for one submodule. The sort on ORDERID plus the LinkedHashMap
	 * keeps that order for callers. Any null among the copied fields throws through toString().
	 */
	public static HashMap getSubModuleColumnDetails(String smid) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSortColumn(new SortColumn("ReportColumnDetails", "ORDERID", true));

		Column column1 = new Column("ReportColumnDetails", "SUBMODULE_ID");
		Criteria cri = new Criteria(column1, smid , 0);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				cd.DATA_TYPE = (userRow.get("DATA_TYPE")).toString();

				hash.put(cd.COLUMN_ID , cd);
			}
		}
		return hash;	
	}


	/**
	 * Returns the distinct non-null values for one report column, sorted, as strings. The table
	 * and column names are resolved first. If either cannot be found, the vector comes back empty
	 * and no value query runs.
	 */
	public static Vector getColumnData(String col_id) throws Exception
	{
		Vector col_data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};
		Join join1 = new Join("ReportColumnDetails", "ReportSubModules", bs1, rf1, 2);
		sql.addJoin(join1); 

		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_ID"));

		Column column1 = new Column("ReportColumnDetails", "COLUMN_ID");
		Criteria cri = new Criteria(column1, col_id , 0);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String table = null, column_name = null;

		if (dObject.containsTable("ReportSubModules")) {
			Iterator it = dObject.getRows("ReportSubModules");
			Row userRow = null;
			if (it.hasNext()) {
				userRow = (Row) it.next();

				table = (userRow.get("TABLE_NAME")).toString();
			}
		}
		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			if (it.hasNext()) {
				userRow = (Row) it.next();

				column_name = (userRow.get("COLUMN_NAME")).toString();
			}
		}
		if(table != null && column_name != null)
		{
			Connection conn = null;
			Statement stmt = null;
			try{
				// These column ids take their values from AaaUser first names of users whose
				// SDUser STATUS is ACTIVE, not from the stored table.
				if("66".equals(col_id) || "367".equals(col_id) || "4083".equals(col_id)){
					sql = new SelectQueryImpl(new Table("SDUser"));
					Column col = new Column("SDUser", "STATUS");
					cri = new Criteria(col, "ACTIVE" , 0);
					sql.setCriteria(cri);
					String[] bs2 = new String[]{"USERID"};
					String [] rf2 = new String []{"USER_ID"};
					Join join2 = new Join("SDUser", "AaaUser", bs2, rf2, 2);
					sql.addJoin(join2); 

					sql.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
					// The alias is the report column's name. Only the first result column is read,
					// so the alias does not affect which value is collected.
					sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME", column_name).distinct());
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
				else if("32".equals(col_id) || "517".equals(col_id) || "4049".equals(col_id)||"5022".equals(col_id)||"6020".equals(col_id)){
					sql = new SelectQueryImpl(new Table("SDUser"));
					Column col = new Column("SDUser", "STATUS");
					cri = new Criteria(col, "ACTIVE" , 0);
					sql.setCriteria(cri);
					String[] bs2 = new String[]{"USERID"};
					String [] rf2 = new String []{"TECHNICIANID"};
					Join join2 = new Join("SDUser", "HelpDeskCrew", bs2, rf2, 2);
					sql.addJoin(join2); 
					String[] bs3 = new String[]{"TECHNICIANID"};
					String [] rf3 = new String []{"USER_ID"};
					Join join3 = new Join("HelpDeskCrew", "AaaUser", bs3, rf3, 2);
					sql.addJoin(join3); 

					sql.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
					sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME", column_name).distinct());
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
				else{
					// General case: distinct values of table.column_name, sorted on that same
					// column.
					sql = new SelectQueryImpl(new Table(table));
					sql.addSelectColumn(new Column(table, column_name, column_name).distinct());
					sql.addSortColumn(new SortColumn(table, column_name, true));
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				stmt.close();
				conn.close();
			}
		}
		return col_data;	
	}

	/**
	 * Maps COLUMN_ID to ColumnData for all submodules of module mid. When the converted col_ids
	 * array is not null, only those column ids are included. DATA_TYPE is replaced by the
	 * TYPE_NAME text.
	 */
	public static HashMap getSummaryColumnDetails(Long mid, Vector col_ids, Locale locale) throws Exception	{
		String[] tmp = FDReportUtil.toStringArray(col_ids);
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};

		Join join1 = new Join("ReportSubModules", "ReportColumnDetails", bs1, rf1, 2);
		sql.addJoin(join1); 

		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};

		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, 2);
		sql.addJoin(join2); 


		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("RDTDefinition", "*"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , 0);

		if(tmp != null)	{
			Column column111 = new Column("ReportColumnDetails", "COLUMN_ID");
			cri = cri.and(column111 , tmp ,  8);
		}

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;
		Column col = null;
		String dt = null;
		Criteria c = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Iterator it1 = null;
			Row userRow = null, userRow1 = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				// A missing bundle entry leaves the stored display name unchanged.
				try{
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}catch(Exception ex){
				}
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				dt = (userRow.get("DATA_TYPE")).toString();

				// This filters the rows already fetched in dObject; no further query runs. Only
				// the first matching RDTDefinition row is used.
				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, 0);

				it1 = dObject.getRows("RDTDefinition", c);

				// A column is added only when a type row is found, so columns without one are left
				// out of the result.
				if(it1.hasNext()){
					userRow1 = (Row) it1.next();
					cd.DATA_TYPE = (userRow1.get("TYPE_NAME")).toString();

					hash.put(cd.COLUMN_ID , cd);
				}
			}
		}
		return hash;	
	}

	/**
	 * Maps COLUMN_ID to ColumnData for module mid, limited to submodules whose ONE2MANYRELATION is
	 * false. Each entry also carries the hyperlink URL of its HREFID when one exists.
	 */
	public static HashMap getColumnDetails(Long mid , Locale locale) throws Exception	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};

		Join join1 = new Join("ReportSubModules", "ReportColumnDetails", bs1, rf1, 2);
		sql.addJoin(join1); 

		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};

		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, 2);
		sql.addJoin(join2); 
	  
		String[] bs3 = new String[]{"HREFID"};
		String [] rf3 = new String []{"HREFID"};

		Join join3 = new Join("ReportColumnDetails", "HyperlinkConfiguration", bs3, rf3, 1);
		sql.addJoin(join3); 


		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("RDTDefinition", "*"));
		sql.addSelectColumn(new Column("HyperlinkConfiguration", "*"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , 0);
		Column column11 = new Column("ReportSubModules", "ONE2MANYRELATION");
		cri=cri.and(column11, new Boolean(false), 0);
		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;
		Column col = null;
		String dt = null;
		Criteria c = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Iterator it1 = null;
			Row userRow = null, userRow1 = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				try{
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}catch(Exception ex){
					// When translation fails, double quotes and dollar signs are stripped from the
					// raw name; for example "Due $Date" becomes Due Date. The dollar sign is
					// escaped because replaceAll takes a regular expression.
					cd.DISPLAY_NAME = cd.DISPLAY_NAME.replaceAll("\"","");
					cd.DISPLAY_NAME = cd.DISPLAY_NAME.replaceAll("\\$","");
				}
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				dt = (userRow.get("DATA_TYPE")).toString();

				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, 0);

				it1 = dObject.getRows("RDTDefinition", c);

				// Unlike the summary lookup, a column with no type row is still added, with
				// DATA_TYPE left unset.
				if(it1.hasNext()){
					userRow1 = (Row) it1.next();
					cd.DATA_TYPE = (userRow1.get("TYPE_NAME")).toString();
				}
				// The column's HREFID is matched against the HyperlinkConfiguration rows already
				// fetched. If none match, URL stays unset and the column is still added.
				col = new Column("HyperlinkConfiguration", "HREFID");
				c = new Criteria(col, userRow.get("HREFID"), 0);

				Iterator it2 = dObject.getRows("HyperlinkConfiguration", c);
				if(it2.hasNext()){
					Row userRow2 = (Row) it2.next();
					cd.URL = (userRow2.get("URL")).toString();
				}
				
				hash.put(cd.COLUMN_ID , cd);
			}
		}
		return hash;	
	}

}
