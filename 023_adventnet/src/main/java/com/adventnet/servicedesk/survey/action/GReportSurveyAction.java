/*
 * Builds survey-rating reports for a Struts request, chosen by the reportid parameter. Every
 * report starts at WorkOrderStates and reaches the ratings through SurveyPerRequest, SurveyDetails
 * and SurveyAnswers, then averages SurveyAnswers.RATING per question. Report 500 averages over all
 * requests, turns the rows into a "Question N" to rating map with getX_Y, and returns straight
 * away. Reports 501 to 507 join one more table (category, technician, requester, priority, level,
 * mode or department) and group by its name and the question. handleTableModel then turns those
 * rows into a table with one line per name and one column per question. Results go out as request
 * attributes, and the pdf parameter picks a PDF forward over the page forward.
 */
package com.adventnet.servicedesk.survey.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.reports.helpdesk.form.GReportDisplayForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no state but the static logger; each report lives in the locals of execute and in request
 * attributes.
 */
public class GReportSurveyAction extends Action {

	private static Logger logger = Logger.getLogger(GReportSurveyAction.class
			.getName());

	/**
	 * An exception while building or running a query goes to the catch block: it is logged, added
	 * to the request as a failure message, and control falls to the forwards at the end. This
	 * includes a missing reportid, since the null makes the first equals call throw inside the
	 * try.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		request.setAttribute("tabName", "Reports");
		/*Selects report to be created.*/ 
		String reportid = request.getParameter("reportid");
		logger.log(Level.INFO,"Report id : {0}", reportid);
		
		GReportDisplayForm gRep = (GReportDisplayForm) form;
		String chartType = gRep.getChartType();

		logger.log(Level.INFO,"Report id : {0}", reportid);
		logger.log(Level.INFO,"ChartType id : {0}", chartType);
		
		// A form with no chart type gets "1"; only report 500 passes the value on, as the
		// chartType attribute.
		if (chartType == null)
			chartType = "1";

		// y_axis is the prefix for the per-question labels ("Question 1", "Question 2", ...) that
		// both getX_Y and handleTableModel build.
		String y_axis = null;
		String title = "";
		String colHeader = "";
		// x_axis stays null for report 500. cc will hold the averaged rating column, and that same
		// Column object later serves as the key that reads the average out of each result row.
		// gList collects the GROUP BY columns, which 501 to 507 also reuse as sort columns.
		CVTableModel repModel = null;
		Column x_axis = null;
		y_axis = "Question";
		Column cc = null;
		List gList = new ArrayList(2);
		
		try {
			// To get the columns from db.
			SelectQueryUtil squ = SelectQueryUtil.getInstance();
			SelectQueryImpl sql = new SelectQueryImpl(new Table(
					"WorkOrderStates")); // work order status

			// Report 500 builds its own complete query and returns inside this block, so the
			// grouping and table code after the else-if chain serves only 501 to 507.
			if(reportid.equals("500")){
				sql= getSQForSurvey500(sql);//To get basic query
				logger.log(Level.INFO,"Basic query : {0}", sql);
				String[] joinLeft1 = { "SURQUESID" };
				String[] joinRight1 = { "SURQUESID" };
				// SurveyQuestions is joined only for report 500, to put each question's order and
				// text beside its average.
				Join join1 = new Join("SurveyDetails", "SurveyQuestions", joinLeft1,
						joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); 
				sql.addSelectColumn(new Column("SurveyQuestions", "QUESORDER","No."));
				sql.addSelectColumn(new Column("SurveyQuestions", "QUESTION","Questions"));
				// The aggregate is named RATING and aliased Ratings; cc is also the key getX_Y
				// reads from each row.
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				cc.setColumnAlias("Ratings");
				sql.addSelectColumn(cc); 
				
				// Grouping only by SURQUESID gives one row per question, averaging every answer to
				// it across all requests.
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				GroupByClause gbc = new GroupByClause(gList);
				sql.setGroupByClause(gbc); // add group by clause
				sql.addSortColumn(new SortColumn(new Column("SurveyDetails", "SURQUESID"), true)); // the questions in order (PostgreSQL's GROUP BY sorts none)
				 
				title = "Overview of Survey Results";
				
				sql.setRange(new Range(1,0));
				
				repModel = squ.getTableModel(sql); // to get the multiple
														// columns
				logger.log(Level.INFO,"RepModel is : ----->>>>>>> {0}", repModel);
				// getX_Y numbers questions by row position. With rows for SURQUESID 4, 7 and 9,
				// the map holds Question 1, Question 2 and Question 3. A question with no answers
				// yields no row under the inner joins, and the later questions shift down one
				// label.
				TreeMap resultMap = getX_Y(repModel,"Question",cc);
				System.out.println("resultMap : "+resultMap);
				request.setAttribute("RESULT_MAP",resultMap);
				
				request.getSession().removeAttribute("model_survey_userList");
				request.setAttribute("model_survey", repModel);

				request.setAttribute("xLabel", "Survey Questions");
				request.setAttribute("yLabel", "Survey Ratings");

				request.setAttribute("reportid", reportid);
				request.setAttribute("chartType", chartType);
				request.setAttribute("title", title);
				
				// Report 500 has its own pair of forwards, separate from the generatePdf and
				// showReportForm used at the end of execute.
				if (request.getParameter("pdf") != null) {
					return mapping.findForward("generateCommonPdf");
				} 
				return mapping.findForward("showGeneralReportForm");					
				
			}
				
			// Each branch below sets the title and column header, then joins WorkOrderStates to
			// its own table before calling getSQForSurvey. It then selects the averaged rating,
			// that table's id and its name, and puts the name and SURQUESID into gList.
			if (reportid.equals("501")) {
				title = "Survey Results by Category";
				colHeader = "Category / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "CATEGORYID" };
				String[] joinRight1 = { "CATEGORYID" };
				Join join1 = new Join("WorkOrderStates", "CategoryDefinition",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("CategoryDefinition", "CATEGORYNAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("CategoryDefinition",
						"CATEGORYID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("CategoryDefinition", "CATEGORYNAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done
				
			} else if (reportid.equals("502")) {
				title = "Survey Results by Technician";
				colHeader = "Technician / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "OWNERID" };
				String[] joinRight1 = { "USER_ID" };
				Join join1 = new Join("WorkOrderStates", "AaaUser",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join 
				
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("AaaUser", "FIRST_NAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("AaaUser",
						"USER_ID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("AaaUser", "FIRST_NAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done
				 
			}else if (reportid.equals("503")) {
				title = "Survey Results by Requester";
				colHeader = "Requester / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "WORKORDERID" };
				String[] joinRight1 = { "WORKORDERID" };
				Join join1 = new Join("WorkOrderStates", "WorkOrder",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				
				// The requester report reaches AaaUser in two steps, through
				// WorkOrder.REQUESTERID, where the technician report needs one join.
				String[] joinLeft2 = { "REQUESTERID" };
				String[] joinRight2 = { "USER_ID" };
				Join join2 = new Join("WorkOrder", "AaaUser",
						joinLeft2, joinRight2, Join.INNER_JOIN);
				sql.addJoin(join2); // add Join				
				
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("AaaUser", "FIRST_NAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("AaaUser",
						"USER_ID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("AaaUser", "FIRST_NAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done
				 
			}else if (reportid.equals("504")) {
				title = "Survey Results by Priority";
				colHeader = "Priority / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "PRIORITYID" };
				String[] joinRight1 = { "PRIORITYID" };
				Join join1 = new Join("WorkOrderStates", "PriorityDefinition",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				sql = getSQForSurvey(sql);//To get basic query
				
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("PriorityDefinition", "PRIORITYNAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("PriorityDefinition",
						"PRIORITYID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("PriorityDefinition", "PRIORITYNAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done
				 
			}else if (reportid.equals("505")) {
				title = "Survey Results by Level";
				colHeader = "Level / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "LEVELID" };
				String[] joinRight1 = { "LEVELID" };
				Join join1 = new Join("WorkOrderStates", "LevelDefinition",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("LevelDefinition", "LEVELNAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("LevelDefinition",
						"LEVELID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("LevelDefinition", "LEVELNAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done
				 
			}else if (reportid.equals("506")) {
				title = "Survey Results by Mode";
				colHeader = "Mode / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "WORKORDERID" };
				String[] joinRight1 = { "WORKORDERID" };
				Join join1 = new Join("WorkOrderStates", "WorkOrder",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				
				String[] joinLeft2 = { "MODEID" };
				String[] joinRight2 = { "MODEID" };
				Join join2 = new Join("WorkOrder", "ModeDefinition",
						joinLeft2, joinRight2, Join.INNER_JOIN);
				sql.addJoin(join2); // add Join
				
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("ModeDefinition", "MODENAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("ModeDefinition",
						"MODEID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("ModeDefinition", "MODENAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done 			  
			}else if (reportid.equals("507")) {
				title = "Survey Results by Department";
				colHeader = "Department / Survey Question";
				// To join join two columns.
				String[] joinLeft1 = { "WORKORDERID" };
				String[] joinRight1 = { "WORKORDERID" };
				Join join1 = new Join("WorkOrderStates", "WorkOrder",
						joinLeft1, joinRight1, Join.INNER_JOIN);
				sql.addJoin(join1); // add Join
				
				String[] joinLeft2 = { "DEPTID" };
				String[] joinRight2 = { "DEPTID" };
				Join join2 = new Join("WorkOrder", "DepartmentDefinition",
						joinLeft2, joinRight2, Join.INNER_JOIN);
				sql.addJoin(join2); // add Join
				
				sql = getSQForSurvey(sql);//To get basic query
				logger.log(Level.FINE,"Basic query : {0}", sql);
				cc = (new Column("SurveyAnswers", "RATING")).average();
				cc.setColumnName("RATING");
				sql.addSelectColumn(cc); // Function to get the average
				x_axis = new Column("DepartmentDefinition", "DEPTNAME");
				logger.log(Level.FINE," x_axis : {0}", x_axis);
				sql.addSelectColumn(new Column("DepartmentDefinition",
						"DEPTID"));
				sql.addSelectColumn(x_axis); // to represent in x-axis
				gList.add(new Column("DepartmentDefinition", "DEPTNAME"));
				gList.add(new Column("SurveyDetails", "SURQUESID"));
				// group by clause is done  
			}
						 
			 		
			// For 501 to 507, gList holds the name column first and SURQUESID second; the sort
			// added below uses the same order.
			GroupByClause gbc = new GroupByClause(gList);
			sql.setGroupByClause(gbc); // add group by clause
			for (Object g : gList) sql.addSortColumn(new SortColumn((Column) g, true)); // each name's rows together, by question (PostgreSQL's GROUP BY sorts none)
			
			logger.log(Level.INFO,"Select query for survey results by category : {0}", sql);

			sql.setRange(new Range(1,0)); 
			
			repModel = squ.getTableModel(sql); // to get the multiple
													// columns
			logger.log(Level.FINE,"RepModel is : ----->>>>>>> {0}", repModel);
			
			// handleTableModel opens a new table line whenever the name changes from the previous
			// row, so it depends on the sort above keeping each name's rows adjacent.
			ArrayList list = handleTableModel(repModel, x_axis, y_axis, cc, colHeader);
			if( list != null && list.size() != 0){
				request.setAttribute("survey_tabular_data", list);
			}
			// The attribute here is "Title", while report 500 sets "title".
			request.setAttribute("Title", title);
		
		} catch (Exception e) {
			String message = "Exception while generating report.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message,true);
		}
		// Reports 501 to 507 and every failure end here; the pdf parameter only has to be present,
		// and any value picks generatePdf.
		if (request.getParameter("pdf") != null) {
			return mapping.findForward("generatePdf");
		} else {
			return mapping.findForward("showReportForm");
		} 
	}

	/**
	 * Returns a list whose first element is the header line: colHeader, then Question 1 to
	 * Question n for the n SurveyQuestions rows. Each further element is one line per name: the
	 * name, then one formatted average per question, with "0" where that name has no rating for
	 * the question.
	 */
	private ArrayList handleTableModel(CVTableModel repModel, Column x, String y, Column countColumn, String colHeader)throws Exception {
		logger.log(Level.FINE,"Parsing tabular column : {0}, {1}, {2} ",new Object [] {x,y,countColumn});
		int rowCount = repModel.getRowCount();
		ArrayList list = new ArrayList();			
		ArrayList headerList = new ArrayList();
		headerList.add(colHeader);
		list.add(headerList);
		// previous starts empty so the first row opens a line; a name that is itself empty also
		// equals it and opens a fresh line on every row.
		String previous = "";
		ArrayList contentList = null;
		
		// All SurveyQuestions rows are read; their count gives the header and their SURQUESIDs,
		// in ascending order, give each question's column.
		DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyQuestions",(Criteria)null);
		int quesSize = quesDO.size("SurveyQuestions");		
		List quesIds = new ArrayList();
		for (Iterator it = quesDO.getRows("SurveyQuestions"); it.hasNext();) {
			quesIds.add(Long.valueOf(((Number) ((Row) it.next()).get("SURQUESID")).longValue()));
		}
		Collections.sort(quesIds);
		// Labels come from the count of questions, not their ids, and match quesIds by position:
		// the i-th smallest SURQUESID owns "Question i+1".
		for(int i=0; i< quesSize; i++){
			String y_val = y+" "+(i+1);
			logger.log(Level.FINE,"Y value : {0}", y_val);
			if(!headerList.contains(y_val)){
				headerList.add(y_val);
				logger.log(Level.FINE,"Y value to get added. {0}", y_val);
			}
		}
		logger.log(Level.FINE,"Y array list size : "+headerList.size());
		int count = 0;
		for (int i = 0; i < rowCount; i++) {
			// Rows are maps keyed by Column; x and countColumn are the Column objects that were
			// added to the query and serve as the keys here.
			HashMap row = (HashMap) repModel.getRow(i);
			logger.log(Level.FINE,"Object is : {0}", row);			
			logger.log(Level.FINE,"x  is : {0}", x);
			String x_val = (String) row.get(x);
			logger.log(Level.FINE,"X value : {0}", x_val);
			
			if(previous.equals("") || !x_val.equals(previous)){				
				contentList = new ArrayList();
				initializeList(contentList,headerList.size());
				list.add(contentList);
				contentList.set(0, x_val);				
				previous = x_val;
				count = 0;
			}
			// The column follows the row's SURQUESID, in the same ascending order as the header.
			Object quesId = null;
			// This method is not handed the SURQUESID Column, so it scans the keys by column name;
			// in reports 501 to 507 the only such key selected is SurveyDetails.SURQUESID.
			for (Object k : row.keySet()) {
				if (k instanceof Column && "SURQUESID".equals(((Column) k).getColumnName())) quesId = row.get(k);
			}
			// Example: with quesIds [10, 12, 15], a row for SURQUESID 15 has index 2 and becomes
			// "Question 3". That is header position 3, so its value lands in the line's fourth
			// cell, after the name and two other questions.
			String y_val = y+" "+(quesIds.indexOf(Long.valueOf(((Number) quesId).longValue()))+1);
			logger.log(Level.FINE,"Y value : {0}", y_val);
			// A question missing from SurveyQuestions finds no header, gets -1, and set
			// throws.
			int position = headerList.indexOf(y_val);
			// The average is read as a Double, and the string of getDouble2Dec's result replaces
			// the "0" placeholder at that position.
			Double value = (Double) row.get(countColumn);
			contentList.set(position, ServiceDeskUtil.getDouble2Dec(value).toString());
			count++;
		}
		return list;
	}
	
	/**
	 * Fills the line with size "0" strings, so every question cell has a value and set can address
	 * any header position.
	 */
	private void initializeList(ArrayList list, int size){
		for(int i=0; i< size; i++){
			list.add(i, "0");
		}
	}
	/**
	 * Adds the shared joins from WorkOrderStates through SurveyPerRequest and SurveyDetails to
	 * SurveyAnswers, plus the id columns of each, and returns the same query object it was given.
	 */
	private SelectQueryImpl getSQForSurvey(SelectQueryImpl sql){
		String[] joinLeft2 = { "WORKORDERID" };
		String[] joinRight2 = { "WORKORDERID" };
		Join join2 = new Join("WorkOrderStates", "SurveyPerRequest", joinLeft2,
				joinRight2, Join.INNER_JOIN);
		sql.addJoin(join2); /* add join2 */

		String[] joinLeft3 = { "SURVEYID" };
		String[] joinRight3 = { "SURVEYID" };
		Join join3 = new Join("SurveyPerRequest", "SurveyDetails",
				joinLeft3, joinRight3, Join.INNER_JOIN);
		sql.addJoin(join3); /* add join3 */

		String[] joinLeft4 = { "SURANSID" };
		String[] joinRight4 = { "SURANSID" };
		Join join4 = new Join("SurveyDetails", "SurveyAnswers",
				joinLeft4, joinRight4, Join.INNER_JOIN);
		sql.addJoin(join4); /* add join4 */
		

		// columns to be selected
		sql.addSelectColumn(new Column("WorkOrderStates", "WORKORDERID"));
		sql.addSelectColumn(new Column("SurveyPerRequest", "SURVEYID"));

		sql.addSelectColumn(new Column("SurveyDetails", "SURVEYID"));
		sql.addSelectColumn(new Column("SurveyDetails", "SURQUESID"));		
		sql.addSelectColumn(new Column("SurveyDetails", "SURANSID"));
		sql.addSelectColumn(new Column("SurveyAnswers", "SURANSID"));
		return sql;
	}
	/**
	 * Adds the same three joins as getSQForSurvey but no select columns; report 500 adds its own.
	 */
	private SelectQueryImpl getSQForSurvey500(SelectQueryImpl sql){
		String[] joinLeft2 = { "WORKORDERID" };
		String[] joinRight2 = { "WORKORDERID" };
		Join join2 = new Join("WorkOrderStates", "SurveyPerRequest", joinLeft2,
				joinRight2, Join.INNER_JOIN);
		sql.addJoin(join2); /* add join2 */

		String[] joinLeft3 = { "SURVEYID" };
		String[] joinRight3 = { "SURVEYID" };
		Join join3 = new Join("SurveyPerRequest", "SurveyDetails",
				joinLeft3, joinRight3, Join.INNER_JOIN);
		sql.addJoin(join3); /* add join3 */

		String[] joinLeft4 = { "SURANSID" };
		String[] joinRight4 = { "SURANSID" };
		Join join4 = new Join("SurveyDetails", "SurveyAnswers",
				joinLeft4, joinRight4, Join.INNER_JOIN);
		sql.addJoin(join4); /* add join4 */
		 
		return sql;
	}
	/**
	 * y is the label prefix and x the averaged rating column. Each row i becomes the entry y + " "
	 * + (i+1), mapped to the formatted rating, so labels follow row order rather than question
	 * ids; the map's iteration order comes from CompareImpl.
	 */
	public TreeMap getX_Y(CVTableModel repModel, String y, Column x){
		TreeMap resMap = new TreeMap(new CompareImpl());		
		int rowCount = repModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			HashMap row = (HashMap) repModel.getRow(i);
			logger.log(Level.FINE,"Object is : {0}", row);
			logger.log(Level.FINE,"x  is : {0}", x);
			Double x_val = (Double) row.get(x);
			logger.log(Level.FINE,"X value : {0}", x_val);
			String y_val = y+" "+(i+1);
			logger.log(Level.FINE,"Y value : {0}", y_val);
			resMap.put(y_val, ServiceDeskUtil.getDouble2Dec(x_val));
		}
		return resMap;
	}
}
