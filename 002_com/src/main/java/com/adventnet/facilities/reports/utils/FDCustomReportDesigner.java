package com.adventnet.facilities.reports.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDCustomReportDesigner {
	private static Logger logger = Logger.getLogger(FDCustomReportDesigner.class.getName());
	
	/**
	 * These defaults stay in effect until a fetch method overwrites them.
	 */
	private String 				reportType="Tabular Reports";
	private String 				mid=null;
	private String 				tabular_group_column=null;
	private String[]            subreport_ids=null;
	private String 				sort_tabular=null;
	private String 				reportTitle="Untitled";
	private String 				folderId=null;
	private String 				reportDesc=null;
	private String 				reportName="Untitled";
	private String              simpleTopColumn=null;
	private String              simpleLeftColumn=null;
	private String              simpleMatrixCountColumn=null;
	private String              simpleMatrixSummaryType=null;
	private String              matrixDateColumn=null;
	private String              matrixGroup1=null;
	private String              matrixGroup2=null;
	private String              matrixGroup3=null;
	private String              matrixCountColumn=null;
	private String              dateFilterColumn=null;
	private String              dateFilterType=null;
	private String              preDateFilterType=null;
	private String              preFromDate=null;
	private String              preToDate=null;
	private String              matrixSummaryType=null;
	private String              matrixColumnGroupBy=null;
	private HashMap             chartProperties=null;
	
	public int getNumberOfPages()
	{
		return noOfPages;
	}
	/**
	 * The count is static, so it is shared by every designer instance and request.
	 */
	public static int getQNumberOfPages()
	{
		return noOfPagesForQ;
	}
	/**
	 *Returns the report module ids and names, leaving out disabled and hidden modules
	 *@exception Exception
	 */
	public static HashMap getModuleNames() throws Exception 
	{
		// A LinkedHashMap keeps the MODULE_ID ascending order set by the sort column below.
		HashMap hash = new LinkedHashMap();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules","MODULE_ID"));
		sql.addSelectColumn(new Column("Report_Modules","MODULE_NAME"));
		sql.addSortColumn(new SortColumn("Report_Modules","MODULE_ID", true));
		ArrayList al = new ArrayList();
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
			al.add("sdp.header.purchase");
		}
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")){
			al.add("sdp.header.contract");
		}
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("Changes")) {
			al.add("sdp.header.changes");
		}
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
			al.add("sdp.header.resources");
			al.add("Audit History");
		}
		if(al.size()>0){
			String [] alStr = new String[al.size()];
			for (int i = 0; i < alStr.length; i++) {
				alStr[i] = (String) al.get(i);
			}
			// The module names collected above are combined with any criteria already on the query
			// rather than replacing it, so a filter added earlier would still hold.
			Criteria excludedModule = new Criteria(new Column("Report_Modules", "MODULE_NAME"), alStr, 9, false);
			Criteria cri = sql.getCriteria();
			if(cri == null){
				cri = excludedModule;
			}
			else {
				cri = cri.and(excludedModule);
			}
			sql.setCriteria(cri);
			logger.log(Level.FINE, "Criteria to be excluded for modules : {0}", cri);
		}
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if ( dObject.containsTable ( "Report_Modules" ) ) {
			Iterator it = dObject.getRows ( "Report_Modules" );
			Row userRow = null;
			while ( it.hasNext () ) {
				userRow = (Row)it.next();
				// This name check runs after the query, so these modules never appear even when
				// enabled. "sdp.header.changes" is dropped here whether or not the Changes module
				// check above added it.
				if (!userRow.get("MODULE_NAME").equals("sdp.header.workstation") && !userRow.get("MODULE_NAME").equals("sdp.header.problems") && !userRow.get("MODULE_NAME").equals("sdp.header.audithistory") && !userRow.get("MODULE_NAME").equals("sdp.header.software") && !userRow.get("MODULE_NAME").equals("sdp.header.roomareareport") && !userRow.get("MODULE_NAME").equals("sdp.header.buildingdetails") && !userRow.get("MODULE_NAME").equals("sdp.header.floordetails") && !userRow.get("MODULE_NAME").equals("sdp.header.roomdetails") && !userRow.get("MODULE_NAME").equals("All Computers (Workstation & Servers)") && !userRow.get("MODULE_NAME").equals("Workstations Alone") && !userRow.get("MODULE_NAME").equals("Servers Alone") && !userRow.get("MODULE_NAME").equals("sdp.header.changes")) {
					// Keys are the string form of MODULE_ID, so callers must look modules up by
					// string, not by number.
					hash.put (userRow.get("MODULE_ID").toString(),userRow.get("MODULE_NAME").toString());
				}
			}
		}
		return hash;
	}
	/**
	 *Returns the criteria ids and names that apply to the data type of the given column
	 *@param column_id
	 *@return 
	 */
	public static HashMap getCriterias(String column_id) throws Exception
	{
		String dt = getColumnType(column_id);
		
		// Any type name not listed here, including a null from getColumnType, falls into the
		// "Number" criteria group.
		if("java.lang.String".equals(dt) || "javax.lang.Text".equals(dt))
		{
			dt = "String";
		}
		else if("java.lang.Boolean".equals(dt))
		{
			dt = "Boolean";
		}
		else if("java.util.Date".equals(dt))
		{
			dt = "Date";
		}
		else
		{
			dt = "Number";
		}
		
		// No sort column is added, so entries keep the order in which the DataObject returns the
		// rows.
		HashMap hash = new LinkedHashMap();
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table ("ReportCriteria"));
		
		String bs [] = {"CRITERIA_TYPEID"};
		String rf [] = {"CRITERIA_TYPEID"};
		Join join1 = new Join("ReportCriteria","ReportCriteriaType",bs,rf,2);
		
		sql.addJoin(join1);
		
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_ID"));
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_NAME"));
		
		Column column1 = new Column("ReportCriteriaType", "CRITERIA_TYPE");
		Criteria cri = new Criteria(column1, dt, 2);
		sql.setCriteria(cri);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
		if ( dObject.containsTable ( "ReportCriteria" ) ) {
			Iterator it = dObject.getRows ( "ReportCriteria" );
			Row userRow = null;
			while ( it.hasNext () ) {
				userRow = (Row)it.next();
				// Keys and values are the raw row objects, not strings as in getModuleNames.
				hash.put (userRow.get("CRITERIA_ID"),userRow.get("CRITERIA_NAME"));
			}
		}
		return hash;
	}
	
	public void fetchSummaryNarrowData(String owner_id,String report_id,Locale loc) throws Exception
	{
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
		
		// Throws NullPointerException if the report has no MODULE_ID, so report_id must name an
		// existing report.
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		// When the bundle has no entry for the stored title, the exception is swallowed and the
		// raw stored value is shown instead.
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		

		setReportTitle(rt);
		setReportName(rn);
		setReportType("Summary Reports");
		Vector dc = getSubReportIDs(report_id);
		
		int len = dc.size(); 
		
		// The display column list is only replaced when sub-reports exist, so an earlier value
		// survives an empty result.
		if(len>0)
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		setDateFilterData(report_id,(SummaryReportHandlerForm)null);
	}
	
   public void fetchNarrowData(String owner_id,String report_id,Locale loc) throws Exception
   {
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
	   // CHART_ID stays 0 when absent, which matches no chart branch below, so no chart properties
	   // are set.
	   long chart_type = 0l;
	   if(hash.get("CHART_ID")!=null)
	   {
		   chart_type = Long.parseLong(hash.get("CHART_ID").toString()); 
	   }
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		
		setReportTitle(rt);
		setReportName(rn);
   
	   String report_type_id = hash.get("REPORTTYPE_ID").toString();
   		// Types 2, 3 and 4 return early and skip display columns and charts. Type 2 also skips the
   		// date filter. Other ids keep the current report type, "Tabular Reports" by default.
   		if("1".equals(report_type_id))
		{
   			setReportType("Tabular Reports");
		}
   		else if("2".equals(report_type_id))
   		{
   			setReportType("QTabular Reports");
   			return;
   		}
		else if("3".equals(report_type_id))
		{
			setReportType("Matrix Reports");
			setMatrixReportType("simple");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		else if("4".equals(report_type_id))
		{
			setMatrixReportType("advanced");
			setReportType("Matrix Reports");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		else if("5".equals(report_type_id))
		{
			setReportType("Summary Reports");
		}
		Vector dc = getDisplayColumnsFrom(report_id);
		
		int len = dc.size(); 
		
		// Type 5 reaches this point, but only type 1 gets its display columns set.
		if(len>0 && "1".equals(report_type_id))
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		
		if("1".equals(report_type_id))
		{
			
			// && binds tighter than ||, so ids 1 to 3 or 14 select a pie chart; for example, 14 is
			// pie and 11 is timeline.
			if(chart_type<=3 && chart_type>=1 || chart_type ==14)
			{
				setPieChartProperties(report_id,null,chart_type);
			}
			//For Bar Chart
			else if(chart_type >=4 && chart_type <=9)
			{
				setBarChartProperties(report_id,null,chart_type);
			}
			//For Line Chart
			else if(chart_type==10)
			{
				setLineChartProperties(report_id,null,chart_type);
			}
			//For TimeLine Chart
			else if (chart_type==11)
			{
				setTimeChartProperties(report_id,null,chart_type);
			}
			//For Area Chart
			else if(chart_type==12)
			{
				setAreaChartProperties(report_id,null,chart_type);
			}
			//For StepArea Chart
			else if(chart_type==13)
			{
				setStepChartProperties(report_id,null,chart_type);
			}
		}
		
		// Only types 1, 5 and unrecognised ids reach the date filter here.
		setDateFilterData(report_id,(CustomReportHandlerForm)null);
	  
   }
   public void fetchAllSummaryData(String owner_id,String report_id,Locale loc) throws Exception
   {
   
   	
		HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		
		
		setReportTitle(rt);
		setReportName(rn);
	
		setCriteriaDetails(FDReportUtil.getCriteriaFrom(owner_id,report_id,loc));
		
		setReportType("Summary Reports");
		
		Vector dc = getSubReportIDs(report_id);
		int len = dc.size(); 
		
		if(len>0)
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); 
			
			}
			// The same array is stored both as sub-report ids and as the display column list.
			setSubReportIds(tmp);
			setDisplayColumnList(tmp);
		}
	
		setDateFilterData(report_id,(SummaryReportHandlerForm)null);
	}
	/**
     * @param owner_id
     * @param report_id
     * @param loc
     * @throws Exception
     */
    public void fetchAllData(String owner_id,String report_id,Locale loc) throws Exception
	{   	
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
		long chart_type = 0l;
		if(hash.get("CHART_ID")!=null)
		{
			chart_type = Long.parseLong(hash.get("CHART_ID").toString());
		}
		setModuleID(hash.get("MODULE_ID").toString());
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}	
		
		setReportTitle(rt);
		setReportName(rn);
		String report_type_id = hash.get("REPORTTYPE_ID").toString();
		// Criteria are loaded before the type branch, so every type gets them, including type 2,
		// which returns right after.
		setCriteriaDetails(FDReportUtil.getCriteriaFrom(owner_id,report_id,loc));
		
   		// Unlike fetchNarrowData, there is no branch for type 5; such ids keep the current report
   		// type and continue below.
   		if("1".equals(report_type_id))
		{
   			setReportType("Tabular Reports");
		}
   		else if("2".equals(report_type_id))
   		{
   			setReportType("QTabular Reports");
   			return;
   		}
   		else if("3".equals(report_type_id))
		{
   			updateMatrixReportForm(null,report_id);
   			setReportType("Matrix Reports");
   			setDateFilterData(report_id,(CustomReportHandlerForm)null);
   			return;
		}
		else if("4".equals(report_type_id))
		{
			updateAdvancedMatrixReportForm(null,report_id);
			setReportType("Matrix Reports");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		
		Vector dc = getDisplayColumnsFrom(report_id);
		int len = dc.size(); 
		if(len>0  && "1".equals(report_type_id))
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		
		// Only the first key the iterator yields is used as the group column. A sort id of "1"
		// means descending and any other value means ascending.
		HashMap tmp = getGroupColumnFrom(report_id);
		len = tmp.size();
   		if(len>0)
	   {
	   		Iterator it = tmp.keySet().iterator();
	   		if(it.hasNext())
	   		{
		   		Object sort_column = it.next();
	   			String sort_id = tmp.get(sort_column).toString();
		   		if("1".equals(sort_id))
			    {   	
			   		setSortTabularColumnBy("Desc");
		   		}
	   			else
		   		{
			   		setSortTabularColumnBy("Asc");   			
	   			}
			    setTabularGroupColumn(sort_column.toString());
	   		}
	   }
		
		if ("1".equals ( report_type_id )) {
			
			// Column totals and summary details are loaded only for tabular reports.
			setReportColsToTotal(report_id,null);
			setReportSummaryDetails(report_id,null);
	   
			if(chart_type<=3 && chart_type>=1 || chart_type ==14)
			{
				setPieChartProperties(report_id,null,chart_type);
			}
			//For Bar Chart
			else if(chart_type >=4 && chart_type <=9)
			{
				setBarChartProperties(report_id,null,chart_type);
			}
			//For Line Chart
			else if(chart_type==10)
			{
				setLineChartProperties(report_id,null,chart_type);
			}
			//For TimeLine Chart
			else if (chart_type==11)
			{
				setTimeChartProperties(report_id,null,chart_type);
			}
			//For Area Chart
			else if(chart_type==12)
			{
				setAreaChartProperties(report_id,null,chart_type);
			}
			//For StepArea Chart
			else if(chart_type==13)
			{
				setStepChartProperties(report_id,null,chart_type);
			}
		}
		setDateFilterData(report_id,(CustomReportHandlerForm)null);
	}
    
    /**
     * For Editing a Qreport 
     * @param req
     * @param crfh
     * @throws Exception
     */
    
    public static void editQReport(HttpServletRequest req,CustomReportHandlerForm crfh) throws Exception
    {  	   
    	String report_id =req.getParameter("report_id");
    	// The result is discarded. The call throws NullPointerException when the session has no
    	// userID, which stops the edit before the form is touched.
    	req.getSession().getAttribute("userID").toString();
     	HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
     	// The request attribute holds the untranslated stored title, while the form below gets the
     	// localised one.
     	req.setAttribute("report_title", hash.get("REPORT_TITLE").toString());
     	req.getSession().setAttribute("qreport_query", getReportQuery(report_id))   ;
     	crfh.setModuleID(hash.get("MODULE_ID").toString());
    	
    	
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		Locale loc = ResourcesUtil.getInstance().getLocale(req);
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
	    }
		catch(Exception e)
		{
		}	
		
    	crfh.setReportTitle(rt);
    	crfh.setReportName(rn);
    	// REPORT_DESC and FOLDER_ID must be present, or toString throws before the visibility is
    	// set.
    	crfh.setReportDesc( hash.get("REPORT_DESC").toString() );
    	
    	crfh.setFolderId( hash.get("FOLDER_ID").toString()) ;
    	
   	// Only the exact string "true" makes the report public; any other value, in any case, gives
   	// "private".
   	if( "true".equals(hash.get("IS_PUBLIC").toString())){
   		crfh.setIspublic("public");
   	}else{
   		crfh.setIspublic("private");
   	}
    	
    }
    /**
     * For Editing a Summary report
     * @param owner_id
     * @param report_id
     * @param crfh
     * @param loc
     * @throws Exception
     */
    
    	public void editSummaryReport(String owner_id,String report_id,SummaryReportHandlerForm crfh,Locale loc) throws Exception
    	{
    		// Resetting first clears values left from a previously edited report, because the
    		// fields below are only set when data exists.
    		crfh.reset();
    		
    		HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
    		// The result is discarded; this throws if the report has no REPORTTYPE_ID.
    		hash.get("REPORTTYPE_ID").toString();
    		crfh.setModuleID(new Long(hash.get("MODULE_ID").toString()));
    		
    		String rn = (String)hash.get("REPORT_NAME");
    		String rt = (String)hash.get("REPORT_TITLE");
    		
    		SDResourceBundle bnd = new SDResourceBundle(loc);
    		
    		try
    		{
    			rt = bnd.getString(rt);
    		}
    		catch(Exception e)
    		{
    		}
    		
    		try
    		{
    			rn = bnd.getString(rn);
    		}
    		catch(Exception e)
    		{
    		}	
    		
    		crfh.setReportName(rn);
    		crfh.setReportTitle(rt);
    		crfh.setReportDesc( hash.get("REPORT_DESC").toString() );
    		crfh.setFolderId( hash.get("FOLDER_ID").toString()) ;
    		
    		if( "true".equals(hash.get("IS_PUBLIC").toString())){
    			crfh.setIspublic("public");
    		}else{
    			crfh.setIspublic("private");
    		}
    		
    		Vector v = FDReportUtil.getCriteriaFrom(owner_id,report_id,loc);
    		int len = hash.size();
    		
    		if(len>0)
    		{
    			String col_id = null;
    			CriteriaDetails cd = null;
    			// Setters are found by reflection with a single String parameter.
    			// getDeclaredMethod only sees methods declared on the form's own runtime class.
    			// NoSuchMethodException is thrown when a criteria position has no numbered setter,
    			// for example more criteria than the form defines.
    			Class [] param_types = {Class.forName("java.lang.String")};
    			Object [] param_values = new Object[1];
    			Class c = crfh.getClass();
   			
    			// Form setters are numbered by criteria position, starting at 1
    			for(int i=1, j=0;j<v.size();j++, i++)
    			{  			
    				cd = (CriteriaDetails)v.get(j);
    				param_values[0] = cd.MATCH_TYPE;
    				c.getDeclaredMethod("setMatchType"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.CRITERIA_NAME;
    				c.getDeclaredMethod("setCriteriaName"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.CRITERIA_ID;
    				c.getDeclaredMethod("setCriteriaID"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.COLUMN_NAME;
    				c.getDeclaredMethod("setColumnName"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.COLUMN_ID;
    				c.getDeclaredMethod("setColumnID"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.VALUE;
    				c.getDeclaredMethod("setValues"+i,param_types).invoke(crfh,param_values);
    			}
    		}
    		
    		
    		{
    			crfh.setReportType("Summary Reports");
    			Vector dc = getSubReportIDs(report_id);
    			len = dc.size(); 
    			// The sub-report list stays as reset() left it when the report has no sub-reports.
    			if(len>0)
    			{
    				String []tmp = new String[len];
    				for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
    				crfh.setDisplaySubReportList(tmp);
    			}
    		}
    		
    		setDateFilterData(report_id,crfh);
    	}
    
    
	
	private int noOfPages=0;
	
	// Number of pages for Q reports
	private static int noOfPagesForQ=0;
	private String []  display_cols=null;
	private String []  cnt_cols=null;
	private String []  sum_cols=null;
	private String []  avg_cols=null;
	private String []   min_cols=null;
	private String []   max_cols=null;
	private Vector     criteria_details=null;
	/**
	 * This field starts as an empty Vector rather than null, unlike the other collections.
	 */
	private Vector     hrefids=new Vector();
	private  boolean   group_summary=false;
	private  boolean   page_summary=false;
	private  boolean   report_summary=false;
	private  boolean   summary_only=false;
	private String     rquery=null;
	private String     matrixReportType=null;
    
}
