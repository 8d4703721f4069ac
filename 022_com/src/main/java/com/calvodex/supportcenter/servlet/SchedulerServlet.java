/*
 * Serves a technician leave calendar and a monthly leave chart over POST. The action parameter
 * picks a branch that reads one JSON request parameter, queries leave rows, holidays and
 * operational days, and writes JSON or a plain true/false back. Every leave lookup over a time
 * window uses the overlap criterion from getTimeCriteriaWithCase. The chart path loads one month
 * of leave rows and the matching technicians once, places them in the input JSONObject under
 * data_object and tech_object, and the header and per-day cell builders read them from there.
 * Marking and deleting leave require the ModifyRequests role or the caller being the technician
 * concerned.
 */
package com.calvodex.supportcenter.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.scheduler.util.SchedulerAPIUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless apart from the shared logger, so one instance can serve concurrent requests; every
 * value lives in locals or in the per-request JSON objects passed between the private methods.
 */
public class SchedulerServlet extends HttpServlet{

	private static Logger logger = Logger.getLogger(SchedulerServlet.class.getName());
	/**
	 * Dispatches on the first slash-separated segment of action and writes the result directly to
	 * the response. An action that matches no branch writes nothing. Any exception, including a
	 * missing action parameter or a JSON field of an unexpected type, is logged and turned into a
	 * 500 status with no body.
	 */
	public void doPost(HttpServletRequest request,HttpServletResponse response)	{
		try{
			String action = request.getParameter("action");
			logger.log(Level.INFO,"SchedulerServlet''s doPost action is '{'0'}'{0}",action);
			// Example: "get/list" gives node ["get","list"], so action becomes "get" and the list
			// variant is chosen; plain "get" leaves node at length one and getInfo stays null.
			String node[] = action.split("/");
			action = node[0];
			if("get".equals(action)){

				String getInfo = null;
				if(node.length > 1){
					getInfo = node[1];
				}
				JSONObject resultObj = null;
				String inputData=null;
				// The list variant and the single-leave variant read their JSON from different
				// parameter names but go through the same getLeaveDetails call.
				if("list".equals(getInfo)){
					inputData = request.getParameter("leave_list");
				} else {
					inputData = request.getParameter("leave_info");
				}
				JSONObject inputObj = new JSONObject(inputData);
				resultObj = getLeaveDetails(inputObj);
				// Only the list variant adds the month's holidays, taken from the month of
				// start_time and keyed by the input department or, without one, the default
				// department.
				if("list".equals(getInfo)){
					Long deptId = null;
					if(inputObj.has("department_id")){
						// The cast requires department_id to arrive as a JSON integer; a string
						// value fails with ClassCastException and ends in a 500.
						int deprtId = (Integer) inputObj.get("department_id");
						deptId = new Long(deprtId);
					} else {
						deptId = ServiceDeskUtil.getInstance().getDefaultDepartmentID();
					}
					String stTime = (String) inputObj.get("start_time");
					long starttime = DateTime.dateInLong(stTime,"dd-MM-yyyy");
					JSONArray holidayArray = SchedulerAPIUtil.getInstance().getMonthHolidayJSONArray(deptId,starttime,"yyyy-MM-dd"); 
					resultObj.put("holiday_month",holidayArray);
				}
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/json");
				PrintWriter out=response.getWriter();
				out.print(resultObj);
				out.close();
			} else if("chart".equals(action)){
				String chartInfo = null;
				if(node.length > 1){
					chartInfo = node[1];
				}
				// The department comes from the request rather than the JSON, and is written into
				// the input object so later chart methods can read it back as a Long.
				Long deptId = ServiceDeskUtil.getInstance().getDepartmentID(request);
				JSONObject resultObj = null;
				if("list".equals(chartInfo)){
					String inputData =  request.getParameter("chart_data");
					JSONObject inputObj = new JSONObject(inputData);
					inputObj.put("department_id",deptId);
					resultObj = getAllChartElements(inputObj);
				} else {
					String inputData =  request.getParameter("tech_leave_list");
					JSONObject inputObj = new JSONObject(inputData);
					inputObj.put("department_id",deptId);
					resultObj = getChartTechData(inputObj);
				}
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/json");
				PrintWriter out=response.getWriter();
				out.print(resultObj);
				out.close();
			} else if("check".equals(action)){
				String items =  request.getParameter("items");
				JSONObject inputObj = new JSONObject(items);
				// Answers whether the technician already has leave overlapping the given days, so
				// the page can warn before submitting a mark request.
				boolean isLeave = getExistingLeave4InputTimeInterval(inputObj);
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/plain");
				PrintWriter out=response.getWriter();
				out.print(isLeave);
				out.close();
			} else if("del".equals(action)){
				String delObj = request.getParameter("delete_leave");
				JSONObject inputObj = new JSONObject(delObj);
				Long userId = ServiceDeskUtil.getLoggedInUserId();
				boolean isDelAllowed = isFullRequestLogin(request);
				int techId = (Integer) inputObj.get("tech_id");
				boolean isDeleted = false;
				// Deletion is allowed for users holding the ModifyRequests role, or when the
				// logged-in user is the technician whose leave it is; otherwise the response is
				// simply false.
				if(isDelAllowed || userId.equals(new Long(techId))){
					isDeleted = SchedulerAPIUtil.getInstance().deleteTechLeave(inputObj);
				}
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/plain");
				PrintWriter out=response.getWriter();
				out.print(isDeleted);
				out.close();
			} else if("defaultData".equals(action)) {
				JSONObject json = getCalendarDefaultData(request);
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text/json");
				PrintWriter out = response.getWriter();
				out.print(json);
				out.close();

			} else if("mark".equals(action)){
				String items = request.getParameter("mark_leave");
				JSONObject inputObj = new JSONObject(items);
				Long userId = ServiceDeskUtil.getLoggedInUserId();
				inputObj.put("created_by_id",userId);
				String stTime = (String) inputObj.get("start_time");
				long start = DateTime.dateInLong(stTime,"dd-MM-yyyy");
				// The overlap check runs on the same input as the mark request, so an edit_id in
				// the input lets the leave being edited overlap itself without blocking the save.
				boolean isLeave = getExistingLeave4InputTimeInterval(inputObj);
				boolean isAddAllowed = isFullRequestLogin(request);
				int  techId = (Integer) inputObj.get("tech_id");
				// When allowed and no overlapping leave exists, the leave is stored and gotoDate
				// is added; when allowed but overlapping, the input is echoed back unchanged
				// without gotoDate, which the page can use to tell the two outcomes apart.
				if(isAddAllowed || userId.equals(new Long(techId))){
					if(!isLeave){
						SchedulerAPIUtil.getInstance().markLeave(inputObj);
						Date date = new Date(start);
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						int year = cal.get(cal.YEAR);
						int month = cal.get(cal.MONTH);
						String calMonth ;
						// Calendar months are zero-based, so month 2 (March) becomes "03 02 "
						// followed by the year, and month 10 becomes "11 02 " and the year; the
						// padding keeps the month at two digits.
						if(month < 9){
							calMonth = "0"+(month+1)+" 02 "+year;
						} else {
							calMonth = (month+1)+" 02 "+year;
						}
						inputObj.put("gotoDate",calMonth);
					}
				} else {
					// Printing a null object writes the text "null", which is what the caller
					// receives when it lacks permission.
					inputObj = null;
				}
				response.setContentType("text/json");
				PrintWriter out=response.getWriter();
				out.print(inputObj);
				out.close();
			}
		} catch(Exception e){
			logger.log(Level.SEVERE,"Exception while calling do post in Scheduler servlet",e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Returns active users of the given department and user type with their presence status,
	 * sorted by first name. The department and user-type criteria test DepartmentUser columns, so
	 * despite the left join only users with a matching DepartmentUser row are returned. Presence
	 * is left-joined, so a user without a Presence row is still included.
	 */
	private DataObject getUserNPresenceDObj(Long deptId, String userType) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		//join between AaaUser and SDUser
		Join join = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);
		sq.addJoin(join);
		//join between SDUser and DepartmentUser
		join = new Join("SDUser","DepartmentUser",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
		sq.addJoin(join);
		// join between SDUser and Presence
		join = new Join("SDUser","Presence",new String[]{"USERID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(join);
		//Selecting columns AaaUser.FIRST_NAME,AaaUser.USER_ID,Presence.USER_ID,Presence.STATUS
		Column userNameCol = Column.getColumn("AaaUser","FIRST_NAME");
		sq.addSelectColumn(userNameCol);
		sq.addSortColumn(new SortColumn(userNameCol,true));
		sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
		sq.addSelectColumn(Column.getColumn("Presence","USER_ID"));
		sq.addSelectColumn(Column.getColumn("Presence","STATUS"));
		Criteria crit1 = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),deptId,QueryConstants.EQUAL);
		Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"),userType,QueryConstants.EQUAL);
		Criteria crit4 =crit1.and(crit2);
		Criteria criteria =crit4.and(crit3);
		sq.setCriteria(criteria);
		return DataAccess.get(sq);
	}

	/**
	 * Collects the weekday names whose DaysOfOperation row has ISWORKING false, that is, the
	 * department's non-working days, in the upper-case form stored in WEEKDAY.
	 */
	private ArrayList<String> getOperationalDaysList(Long deptId) throws Exception {
		DataObject operationDayDobj = ServiceDeskUtil.getInstance().getOperationalDaysDO(deptId);
		Criteria workDaysCrit = new Criteria(Column.getColumn("DaysOfOperation","ISWORKING"),Boolean.FALSE,QueryConstants.EQUAL);
		Iterator it = operationDayDobj.getRows("DaysOfOperation",workDaysCrit);
		ArrayList<String> daysOpList = new ArrayList<String>();
		while(it.hasNext()){
			Row daysOpRow = (Row)it.next();
			String weekDay = (String) daysOpRow.get("WEEKDAY");
			daysOpList.add(weekDay);
		}
		return daysOpList;
	}

	/**
	 * Returns true when the technician has a leave row overlapping the requested days. Both dates
	 * are parsed at midnight in the technician's own time zone, so the window matches how that
	 * technician sees the dates.
	 */
	private boolean getExistingLeave4InputTimeInterval(JSONObject inputObj) throws Exception	{

		int techId = (Integer) inputObj.get("tech_id");
		String startTime = (String) inputObj.get("start_time");
		String endTime = (String) inputObj.get("end_time");

		String timeZoneCode = ServiceDeskUtil.getUserTimeZone((long) techId);

		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
		long start_Time =DateTime.dateInLong(startTime,"dd-MM-yyyy",stm);
		long end_Time =DateTime.dateInLong(endTime,"dd-MM-yyyy",stm);
		// 86340000 ms is 23 hours 59 minutes, so the window runs from midnight of the first day to
		// 23:59 of the last day.
		end_Time = end_Time + 86340000;

		Criteria techCrit = new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),new Long(techId),QueryConstants.EQUAL);
		Long time[] = {start_Time,end_Time};
		Criteria timeCrit = getTimeCriteriaWithCase(time);
		techCrit = techCrit.and(timeCrit);
		DataObject dObj = SchedulerAPIUtil.getInstance().getTechLeaveDataObject(techCrit);
		String leaveId = "" ;
		  // When editing, the leave being edited is itself in the overlap result. Example: the
		  // only matching row carries the edit_id, so i ends at 1 and the result is false; any row
		  // with a different LEAVE_ID returns true at once. The edit_id must be a numeric string,
		  // or the Long parse throws.
		  if(inputObj.has("edit_id")){
            leaveId = (String) inputObj.get("edit_id");
        }
        if(!"".equals(leaveId)){
            Iterator itr = dObj.getRows("TechLeaveInfo");
            int i = 0;
            while(itr.hasNext()){
                Row row = (Row) itr.next();
                Long origLeaveId = (Long) row.get("LEAVE_ID");
                if(origLeaveId.equals(new Long(leaveId))){
                    i++;
                    continue;
                } else {
                    return true;
                }
            }
            return (i > 1) ? true : false;
        }
	
		// Without an edit_id, any returned TechLeaveInfo row means an overlap.
		return dObj.containsTable("TechLeaveInfo");
	}

	/**
	 * Builds an inclusive overlap test between stored leave and the window. For a window 10..20:
	 * leave 5..25 matches case 1 (covers the window), 12..18 case 2 (inside it), 15..30 case 3
	 * (starts inside, ends after), 1..12 case 4 (starts before, ends inside). Leave 21..30 matches
	 * none. Boundaries count, so leave ending exactly at 10 matches case 4.
	 */
	private Criteria getTimeCriteriaWithCase(Long[] time) throws Exception {
		Long startTime = time[0];
		Long endTime = time[1];
		Criteria  case1Crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),startTime,QueryConstants.LESS_EQUAL);//case 1
		case1Crit = case1Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),endTime,QueryConstants.GREATER_EQUAL));
		Criteria case2Crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),startTime,QueryConstants.GREATER_EQUAL);   //case 2
		case2Crit = case2Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),endTime,QueryConstants.LESS_EQUAL));

		Criteria case3Crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),startTime,QueryConstants.GREATER_EQUAL); // case 3
		case3Crit = case3Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),endTime,QueryConstants.GREATER_EQUAL));
		case3Crit = case3Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),endTime,QueryConstants.LESS_EQUAL));

		Criteria case4Crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),startTime,QueryConstants.LESS_EQUAL);   // case 4
		case4Crit = case4Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),endTime,QueryConstants.LESS_EQUAL));
		case4Crit = case4Crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),startTime,QueryConstants.GREATER_EQUAL));
		return case1Crit.or(case2Crit).or(case3Crit).or(case4Crit);
	}

	/**
	 * Builds the leave_info array either for a single leave (when id is present) or for every
	 * leave overlapping a window, filtered by department and optionally by technicians. Each entry
	 * carries id plus the fields named in required_fields, or the default field list when none is
	 * given.
	 */
	private JSONObject getLeaveDetails(JSONObject inputObj) throws Exception{
		// This display pattern is used only in the single-leave case; the window case switches it
		// to the input parsing pattern.
		String dateFormat = "dd MMM yyyy";
		JSONObject outputJson = new JSONObject();
		JSONArray resultArray = new JSONArray();
		long start_Time;
		long end_Time;
		String stTime = "";
		boolean isChart = false;
		// Only the presence of is_chart matters; its value is never read.
		if(inputObj.has("is_chart")){
			 isChart = true;
		}
		Criteria crit;
		if(inputObj.has("id")){
			int id = (Integer) inputObj.get("id");
			crit = new Criteria(Column.getColumn("TechLeaveInfo","LEAVE_ID"),Long.valueOf(id),QueryConstants.EQUAL);
		} else {
			dateFormat = "dd-MM-yyyy";
			if(inputObj.has("start_time")){
				stTime = (String) inputObj.get("start_time");
				 start_Time = DateTime.dateInLong(stTime,dateFormat);
				// For the chart the window is widened by one day on each side (86400000 ms), then
				// the row loop narrows the result back to leave touching the start day.
				if(isChart){
					start_Time = start_Time - 86400000;
				}
			} else {
				// Without start_time, the window starts at midnight on the first day of the
				// current month in the server's default time zone.
				start_Time = System.currentTimeMillis();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(start_Time);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.AM_PM, Calendar.AM);
				Date firstDate = cal.getTime();
				start_Time = firstDate.getTime();
			}
			if(inputObj.has("end_time")){
				String edTime = (String) inputObj.get("end_time");
				 end_Time =DateTime.dateInLong(edTime,dateFormat);
				if(isChart){
					end_Time = end_Time + 86400000;
				}
			} else {
				// Without end_time, the window ends at 23:59:59 on the last day of the start
				// month; getActualMaximum handles 28 to 31 day months.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(start_Time);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				cal.set(Calendar.HOUR, 11);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.AM_PM, Calendar.PM);
				Date lastDate = cal.getTime();
				end_Time = lastDate.getTime();
			}
			Long time[] = {start_Time,end_Time};
			crit = getTimeCriteriaWithCase(time);
			if(inputObj.has("department_id")){
				int deptId = (Integer) inputObj.get("department_id");
				crit = crit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),Long.valueOf(deptId),QueryConstants.EQUAL));
			} else {
				Long  deptId = ServiceDeskUtil.getInstance().getDefaultDepartmentID();
				crit = crit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),deptId,QueryConstants.EQUAL));
			}
			// support_rep and support_reps can both be present; the two criteria are ANDed, so
			// only technicians satisfying both remain.
			if(inputObj.has("support_rep")){
				int techId = (Integer) inputObj.get("support_rep");
				crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),Long.valueOf(techId),QueryConstants.EQUAL));
			}
			if(inputObj.has("support_reps")){
				JSONArray techIds = (JSONArray)inputObj.get("support_reps");
				int len = techIds.length();
				Long techs[] = new Long[len];
				for(int i=0; i< len; i++){
					int id =(Integer) techIds.get(i);
					techs[i] = Long.valueOf(id);
				} 
				crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),techs,QueryConstants.IN));
			}
		}

		JSONArray requiredField =null;
		if(inputObj.has("required_fields")){
			requiredField = (JSONArray)inputObj.get("required_fields");
		} else {
			requiredField = SchedulerAPIUtil.getInstance().getDefaultSchedulerRequiredFields();
		}
		DataObject dObj = SchedulerAPIUtil.getInstance().getTechLeaveDataObject(crit);
		Iterator itr = dObj.getRows("TechLeaveInfo");
		while(itr.hasNext()){
			Row leaveInfoRow = (Row) itr.next();
			JSONObject resultJson = new JSONObject();
			Long leaveId = (Long) leaveInfoRow.get("LEAVE_ID");
			Long techId = (Long) leaveInfoRow.get("TECHNICIAN_ID");
			// Keeps a leave only when it starts exactly at midnight of the requested day in the
			// technician's time zone, or when that midnight lies strictly between its start and
			// end. Example: requested day D, leave from D minus one day to D plus one day is kept;
			// a leave starting at D plus one hour is skipped.
			if(isChart){
				Long leaveStartDate = (Long) leaveInfoRow.get("START_DATE");
				Long leaveEndDate = (Long) leaveInfoRow.get("END_DATE");
				String timeZoneCode = ServiceDeskUtil.getUserTimeZone(techId);
				TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
				Long inputStartDate =DateTime.dateInLong(stTime,"dd-MM-yyyy",stm);
				boolean isInBetweenDate = false;
				if((inputStartDate > leaveStartDate) && inputStartDate < leaveEndDate){
					isInBetweenDate = true;
				}
				if(!leaveStartDate.equals(inputStartDate) && !isInBetweenDate){
					continue;
				}
			}
			// id is always written; the other keys appear only when requested.
			resultJson.put("id",leaveId);
			for(int i=0 ; i < requiredField.length() ;i++){
				String field = (String) requiredField.get(i);
				if("title".equals(field)){
					String comment = (String) leaveInfoRow.get("COMMENTS");
					resultJson.put("title",comment);
				} else if("color".equals(field)){
					// The leave type's colour is looked up among the LeaveTypeDefinition rows
					// fetched with the leave, so the data object must include that table; the
					// stored code is prefixed with "#" for CSS.
					Long leaveTypeId = (Long) leaveInfoRow.get("LEAVETYPEID");
					crit = new Criteria(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"),leaveTypeId,QueryConstants.EQUAL);
					Row leaveTypeRow = dObj.getRow("LeaveTypeDefinition",crit);
					String color = (String) leaveTypeRow.get("COLORCODE");
					resultJson.put("color","#"+color);
				} else if("support_rep".equals(field)){
					JSONObject json =  new JSONObject();
					// The technician's name is read from the aaaAlias1 rows of the same data
					// object, matched on the technician id.
					crit = new Criteria(Column.getColumn("aaaAlias1","USER_ID"),techId,QueryConstants.EQUAL);
					Row leaveTechRow = dObj.getRow("aaaAlias1",crit);
					String techName = (String) leaveTechRow.get("FIRST_NAME");
                    json.put("id",techId);
					json.put("name",techName);
					resultJson.put("support_rep",json);
				} else if("created_by".equals(field)){
					JSONObject json =  new JSONObject();
					Row createdByRow = dObj.getRow("creator");
					Long createdById = (Long) createdByRow.get("USER_ID");
					String createdByName = (String) createdByRow.get("FIRST_NAME");
					json.put("id",createdById);
					json.put("name",createdByName);
					resultJson.put("created_by",json);
				} else if("leave_type".equals(field)){
					JSONObject json =  new JSONObject();
					Long leaveTypeId = (Long) leaveInfoRow.get("LEAVETYPEID");
					crit = new Criteria(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"),leaveTypeId,QueryConstants.EQUAL);
					Row leaveTypeRow = dObj.getRow("LeaveTypeDefinition",crit);
					String leaveTypeName = (String) leaveTypeRow.get("NAME");
					json.put("id",leaveTypeId);
					json.put("name",leaveTypeName);
					resultJson.put("leave_type",json);
				}else if("notify_info".equals(field)){
					JSONArray jsonArray = new JSONArray();
					Iterator it = dObj.getRows("backUpTech");
					while(it.hasNext()){
						JSONObject json =  new JSONObject();
						Row backUpTechRow = (Row) it.next();
						Long backupTechId = (Long) backUpTechRow.get("USER_ID");
						String backUpTechName = (String) backUpTechRow.get("FIRST_NAME");
						json.put("id",backupTechId);
						json.put("name",backUpTechName);
						jsonArray.put(json);
					}
					resultJson.put("notify_info",jsonArray);
				}else if("start_time".equals(field)){
					Long startDate = (Long) leaveInfoRow.get("START_DATE");
					String displayStartDate;
					// A single-leave request shows dates as "dd MMM yyyy"; the window request uses
					// a pattern whose T and Z are literal characters. Both are rendered for the
					// technician's id, and value keeps the raw stored millis.
					if(inputObj.has("id")){
						displayStartDate = ServiceDeskUtil.getTimeAsString(techId,startDate,dateFormat,"-");
					} else {
						displayStartDate =ServiceDeskUtil.getTimeAsString(techId,startDate,"yyyy-MM-dd'T'HH:mm:ss'Z'","-");
					}
					JSONObject json =  new JSONObject();
					json.put("display_value",displayStartDate);
					json.put("value",startDate);
					resultJson.put("start_time",json);

				}else if("end_time".equals(field)){
					Long endDate = (Long) leaveInfoRow.get("END_DATE");
					String displayEndDate;
					if(inputObj.has("id")){
						displayEndDate = ServiceDeskUtil.getTimeAsString(techId,endDate,dateFormat,"-");
					} else {
						displayEndDate = ServiceDeskUtil.getTimeAsString(techId,endDate,"yyyy-MM-dd'T'HH:mm:ss'Z'","-");
					}
					JSONObject json =  new JSONObject();
					json.put("display_value",displayEndDate);
					json.put("value",endDate);
					resultJson.put("end_time",json);	
				}
			}
			resultArray.put(resultJson);
		} 
		outputJson.put("leave_info",resultArray);
		return outputJson;
	}

	/**
	 * Returns an object whose keys are day-of-month numbers ("d" pattern, such as "5") of holidays
	 * in the month of start_time, each mapped to true, so callers can test a day with has(i+"").
	 * Both dept_id and start_time must be Longs.
	 */
	private JSONObject getHolidayDate(JSONObject json) throws Exception{
		JSONObject holidayObj = new JSONObject();
		Long deptId = (Long) json.get("dept_id");
		Long startDate = (Long) json.get("start_time");
		JSONArray holidayArray = SchedulerAPIUtil.getInstance().getMonthHolidayJSONArray(deptId,startDate,"d");
		for(int i=0; i<holidayArray.length(); i++){
			JSONObject holidayJson = (JSONObject) holidayArray.get(i);
			JSONObject holidayDateJson = (JSONObject) holidayJson.get("holiday_date");
			String date = (String) holidayDateJson.get("display_value");
			holidayObj.put(date,true);
		}
		return holidayObj;
	}

	/**
	 * Lists the department's active support reps as id, name and online/offline status. A null
	 * filter keeps every user; otherwise only users whose id is in filterUserIds.
	 */
	private JSONArray getTechObj4Chart(Long deptId,Long filterUserIds[]) throws Exception {
		JSONArray jsonArr = new JSONArray();
		DataObject dObj = getUserNPresenceDObj(deptId,"SupportRep");
		if(dObj != null){
			Criteria techFilter = null ;
			if(filterUserIds != null){
				techFilter = new Criteria(Column.getColumn("AaaUser","USER_ID"),filterUserIds,QueryConstants.IN);
			}	
			Iterator it = dObj.getRows("AaaUser",techFilter);
			while(it.hasNext()){
				Row row = (Row) it.next();
				Long userId = (Long) row.get("USER_ID");
				String name = (String) row.get("FIRST_NAME");
				Criteria crit = new Criteria(Column.getColumn("Presence","USER_ID"),userId,QueryConstants.EQUAL);
				Row presenceRow = dObj.getRow("Presence",crit);
				String online = "offline";
				// A user without a Presence row, or with STATUS false, is reported as offline.
				if(presenceRow != null){
					boolean status = (Boolean) presenceRow.get("STATUS");
					if(status){
						online = "online";
					}
				}
				JSONObject json =  new JSONObject();
				json.put("id",userId);
				json.put("name",name);
				json.put("status",online);
				jsonArr.put(json);
			}
		}
		return jsonArr;
	}
	/**
	 * Full chart payload: the day header and day types from getChartElement, plus per-technician
	 * leave cells under value and the technician list under tech. The input object is mutated so
	 * getChartElement and getChartData can read the fetched data.
	 */
	private JSONObject getAllChartElements(JSONObject inputObj) throws Exception {

		JSONObject json =  getChartLeaveDataObject(inputObj);
		DataObject dObj = (DataObject) json.get("data_object");
		JSONArray techObj = (JSONArray) json.get("tech_object");
		inputObj.put("data_object",dObj);
		inputObj.put("tech_object",techObj);
		JSONObject jsonObj =  getChartElement(inputObj);
		JSONObject dataJsonObj = getChartData(inputObj);
		jsonObj.put("value",dataJsonObj);
		jsonObj.put("tech",techObj);
		return jsonObj;
	}

	/**
	 * Same as getAllChartElements without the day header, for reloading only the technician rows.
	 */
	private JSONObject getChartTechData(JSONObject inputObj) throws Exception {
		JSONObject json =  getChartLeaveDataObject(inputObj);
		DataObject dObj = (DataObject) json.get("data_object");
		JSONArray techObj = (JSONArray) json.get("tech_object");
		inputObj.put("data_object",dObj);
		inputObj.put("tech_object",techObj);
		JSONObject jsonObj = new JSONObject();
		JSONObject dataJsonObj = getChartData(inputObj);
		jsonObj.put("value",dataJsonObj);

		return jsonObj;
	}
	/**
	 * Loads leave rows overlapping the month of date and the technician list, both limited by the
	 * same technician filter. Returns them inside a JSONObject that serves only as a carrier
	 * between methods.
	 */
	private JSONObject getChartLeaveDataObject(JSONObject inputObj) throws Exception {
		// The cast to Long works because doPost puts the department id in as a Long.
		Long deptId = (Long) inputObj.get("department_id");
		int groupId = 0 ;
		if(inputObj.has("group_id")){
			groupId = (Integer) inputObj.get("group_id");
		}
		String stTime = (String) inputObj.get("date");
		long currDate = DateTime.dateInLong(stTime,"dd-MM-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// HOUR is the 12-hour field, so HOUR 0 with AM gives midnight and, below, HOUR 11 with PM
		// gives 23:59:59.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		Date firstDate = cal.getTime();
		long startTime = firstDate.getTime();
		cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR, 11);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.AM_PM, Calendar.PM);
		Date lastDate = cal.getTime();
		long endTime = lastDate.getTime();
		Long[] techArray = null;
		Long time[] = {startTime,endTime};
		Criteria crit = getTimeCriteriaWithCase(time);
		// Group id 0 means no group filter; otherwise the queue's technicians, the keys of the
		// returned map, become the filter.
		if(groupId != 0){
			TreeMap groupTechMap  = ServiceDeskUtil.getInstance().getQueueTechniciansAsTree(Integer.toString(groupId),null);
			int len = groupTechMap.size();
			techArray = new Long[len];
			Set set = groupTechMap.entrySet();
			Iterator it = set.iterator();
			int i=0;
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				Long techId = (Long) entry.getKey();
				techArray[i] = techId;
				i++;
			}

		} 
		// A single support_rep replaces any group filter rather than narrowing it.
		if(inputObj.has("support_rep")){
			int techId = (Integer) inputObj.get("support_rep");
			techArray = new Long[] {Long.valueOf(techId)};
		} 
		if(techArray != null){
			crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),techArray,QueryConstants.IN));
		}

		DataObject dObj = SchedulerAPIUtil.getInstance().getTechLeaveDataObject(crit);

		JSONArray techObj = getTechObj4Chart(deptId,techArray);

		JSONObject json =  new JSONObject();
		json.put("data_object",dObj);
		json.put("tech_object",techObj);
		return json;
	}

	/**
	 * Builds two arrays indexed by day of month: the first letter of each weekday name in the
	 * server's default locale, and a day type where holiday takes precedence over weekends, and
	 * weekends over weekday.
	 */
	private JSONObject getChartElement(JSONObject inputObj) throws Exception {
		Long deptId = (Long) inputObj.get("department_id");
		String currentDate = (String) inputObj.get("date");

		long currDate = DateTime.dateInLong(currentDate,"dd-MM-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		Date firstDate = cal.getTime();
		long startTime = firstDate.getTime();

		cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR, 11);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.AM_PM, Calendar.PM);
		Date lastDate = cal.getTime();
		long endTime = lastDate.getTime();

		JSONObject holidayInputObj = new JSONObject();
		holidayInputObj.put("dept_id",deptId);
		holidayInputObj.put("start_time",startTime);
		holidayInputObj.put("end_time",endTime);
		JSONObject holidayObj = getHolidayDate(holidayInputObj);

		JSONObject jsonObj = new JSONObject();
		JSONArray headerDayJson = new JSONArray();
		JSONArray nonWorkDaysJson = new JSONArray();
		ArrayList<String> daysOpList = getOperationalDaysList(deptId);
		// cal still holds the last day of the month, so setting DAY_OF_MONTH to each i walks the
		// month at 23:59:59 without changing month or year.
		int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for(int i=1 ; i<=maxDayOfMonth ;i++){
			cal.set(Calendar.DAY_OF_MONTH,i);
			Date recDate = cal.getTime();
			SimpleDateFormat simpleDateformat = new SimpleDateFormat ("EEEE");
			String fullDay = simpleDateformat.format(recDate);
			String day = fullDay.substring(0,1);
			headerDayJson.put(day);
			if(holidayObj.has(i+"")){
				nonWorkDaysJson.put("holiday");
			} else if(daysOpList.contains(fullDay.toUpperCase())){
				nonWorkDaysJson.put("weekends");
			} else {
				nonWorkDaysJson.put("weekday");
			}
		}
		Date date = new Date();
		SimpleDateFormat simpleDateformat = new SimpleDateFormat ("d");
		String todaysDate = simpleDateformat.format(date);	
		int dt = new Integer(todaysDate).intValue();
		jsonObj.put("day",headerDayJson);
		jsonObj.put("day_type",nonWorkDaysJson);
		return jsonObj;
	}

	/**
	 * Expands each leave row into one cell per day for each listed technician, keyed first by
	 * technician id and then by day-of-month. Cell content follows required_fields, defaulting to
	 * id and color.
	 */
	private JSONObject getChartData(JSONObject inputObj) throws Exception {

		JSONArray requiredField = null ;
		if(inputObj.has("required_fields")){
			requiredField = (JSONArray)inputObj.get("required_fields");
		} else {
			requiredField = new JSONArray();
			requiredField.put("id");
			requiredField.put("color");
		}
		DataObject dObj = (DataObject) inputObj.get("data_object");
		JSONArray techObj = (JSONArray)inputObj.get("tech_object");
		String currentDate = (String) inputObj.get("date");
		long currDate = DateTime.dateInLong(currentDate,"dd-MM-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);

		cal = Calendar.getInstance();
		cal.setTimeInMillis(currDate);
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR, 11);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.AM_PM, Calendar.PM);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String endDate= dateFormat.format(cal.getTime());

		JSONObject resultTechObj =  new JSONObject();
		for(int i=0; i<techObj.length(); i++){
			JSONObject keyObj = new JSONObject();
			JSONObject techJson = (JSONObject) techObj.get(i);
			Long techId = (Long) techJson.get("id");

			// Range bounds are computed per technician in that technician's time zone: midnight of
			// the given date through midnight of the month's last day.
			String timeZoneCode = ServiceDeskUtil.getUserTimeZone(techId);
			TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
			long startTime =DateTime.dateInLong(currentDate,"dd-MM-yyyy",stm);
			long endTime = DateTime.dateInLong(endDate,"dd-MM-yyyy",stm);

			Criteria objCrit = new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),techId,QueryConstants.EQUAL);
			Iterator itr = dObj.getRows("TechLeaveInfo",objCrit);
			while(itr.hasNext()){
				Row techLeaveRow = (Row) itr.next();
				Long leaveId = (Long) techLeaveRow.get("LEAVE_ID");
				Long leaveTypeId = (Long) techLeaveRow.get("LEAVETYPEID");
				String comment = (String) techLeaveRow.get("COMMENTS");
				Criteria leaveTypeCrit = new Criteria(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"),leaveTypeId,QueryConstants.EQUAL);
				Row leaveTypeRow = dObj.getRow("LeaveTypeDefinition",leaveTypeCrit);
				String color = (String) leaveTypeRow.get("COLORCODE");
				String leaveTypeName = (String) leaveTypeRow.get("NAME");
				Long fromTime = (Long) techLeaveRow.get("START_DATE");
				Long toTime = (Long) techLeaveRow.get("END_DATE");
				// Steps through the leave one day (86400000 ms) at a time from its start. Example:
				// leave starting at midnight on day 3 and ending on day 5 at 23:59 gives cells for
				// days 3, 4 and 5; days outside the range are skipped.
				while(fromTime<=  toTime){
					if(fromTime >= startTime && fromTime <= endTime) {
						JSONObject valObj = new JSONObject();
						for(int j=0 ; j<requiredField.length(); j++){
							String field = (String) requiredField.get(j);
							if("id".equals(field)){
								valObj.put(field,leaveId);
							} else if("color".equals(field)){
								valObj.put(field,"#"+color);
							} else if("leave_type".equals(field)){
								valObj.put(field,leaveTypeName);
							} else if("title".equals(field)){
								valObj.put(field,comment);
							} else if("start_time".equals(field)){
								String displayStartDate =ServiceDeskUtil.getTimeAsString(techId,fromTime,"dd MMM yyyy","-");
								valObj.put(field,displayStartDate);
							}
						}
						// Cells are keyed by the day number in the technician's time zone, so a
						// later leave row on the same day replaces the earlier cell.
						String day = ServiceDeskUtil.getTimeAsString(techId,fromTime,"d","-");
						keyObj.put(day,valObj);
					}
					fromTime = fromTime + 86400000;
				}

			}
			// Technicians with no leave days in the range are left out of the result.
			if(keyObj.length() > 0){
				resultTechObj.put(techId.toString(),keyObj);
			}
		}
		return resultTechObj;
	}
	/**
	 * Builds the data the page needs once on load: non-working weekdays as short codes, active
	 * support reps, groups, selectable leave types, legend colours and user settings. Key is
	 * returned as an empty object.
	 */
	private JSONObject getCalendarDefaultData(HttpServletRequest request) throws Exception {
		JSONObject calendarObj = new JSONObject();
		JSONObject keyObj = new JSONObject();
		SDResourceBundle bnd = new SDResourceBundle(request);
		Long deptId = ServiceDeskUtil.getInstance().getDepartmentID(request);
		Long userId = (Long) request.getSession().getAttribute("userID");
		Locale locale = ResourcesUtil.getInstance().getLocale(userId);
		// Without a stored locale for the user, the language falls back to en.
		if (locale == null) {
			locale = new Locale("en", "US");
		}
		String lang = locale.getLanguage().trim();
		JSONObject otherObj =  new JSONObject();
		otherObj.put("loadId",userId);
		otherObj.put("lang",lang);
		otherObj.put("deptId",deptId);
		// is_allowed uses the same role check as the mark and delete branches, so the page's
		// controls match what the server accepts.
		boolean isAddAllowed = isFullRequestLogin(request);
		otherObj.put("is_allowed",isAddAllowed);

		DataObject operationDayDobj = ServiceDeskUtil.getInstance().getOperationalDaysDO(deptId);
		JSONArray daysArray = new JSONArray();
		if(operationDayDobj.containsTable("DaysOfOperation")){
			Iterator it = operationDayDobj.getRows("DaysOfOperation");
			while(it.hasNext()){
				Row daysOfOperRow =  (Row) it.next();
				boolean isWorking = (Boolean) daysOfOperRow.get("ISWORKING");
				if(!isWorking){
					String weekDay = (String) daysOfOperRow.get("WEEKDAY");
					if("SUNDAY".equals(weekDay)){
						daysArray.put("sun");
					} else if("MONDAY".equals(weekDay)){
						daysArray.put("mon");
					} else if("TUESDAY".equals(weekDay)){
						daysArray.put("tue");
					} else if("WEDNESDAY".equals(weekDay)){
						daysArray.put("wed");
					} else if("THURSDAY".equals(weekDay)){
						daysArray.put("thu");
					} else if("FRIDAY".equals(weekDay)){
						daysArray.put("fri");
					} else if("SATURDAY".equals(weekDay)){
						daysArray.put("sat");
					}
				}
			}
		}
		DataObject doWO = ServiceDeskUtil.getInstance().getAllActiveUser(deptId,"SupportRep");
		JSONArray techArray = new JSONArray();
		if(doWO != null){
			Iterator it = doWO.getRows("AaaUser");
			while(it.hasNext()){
				Row row = (Row) it.next();
				String techName = (String) row.get("FIRST_NAME");
				Long techId = (Long) row.get("USER_ID");
				JSONObject techJson = new JSONObject();
				techJson.put("name",techName);
				techJson.put("id",techId);
				techArray.put(techJson);
			}
		}

		TreeMap queueMap = QueueUtil.getInstance().getAllQueuesAsTree(deptId);
		JSONArray  groupArray = new JSONArray();
		JSONObject groupJson = new JSONObject();
		// The first group has id 0, which getChartLeaveDataObject treats as no group filter.
		groupJson.put("name",bnd.getString("scp.scheduler.chart.group.all"));
		groupJson.put("id",0);
		groupArray.put(groupJson);
		Set set = queueMap.keySet();
		Collection col = queueMap.values();
		// Keys and values are iterated in parallel; a TreeMap returns both views in the same key
		// order, so each name pairs with its own queue id.
		Iterator itr1 = set.iterator();
		Iterator itr2 = col.iterator();
		while(itr1.hasNext()){
			Long queueId =(Long) itr1.next();
			String groupName = (String) itr2.next();
			groupJson = new JSONObject();
			groupJson.put("name",groupName);
			groupJson.put("id",queueId);
			groupArray.put(groupJson);
		}

		SelectQuery leaveTypeSql =SelectQueryUtil.getInstance().getLeaveTypeSelectQuery();
		DataObject dObj = DataAccess.get(leaveTypeSql);

		JSONArray leaveTypeArray = new JSONArray();
		JSONArray legendsArray = new JSONArray();
		JSONArray leagendsJson = new JSONArray();
		// Legends start with fixed weekend and holiday colours, then one entry per leave type.
		// Deleted leave types still get a legend but are left out of the selectable LeaveType
		// list.
		String weekendTxt = bnd.getString("scp.scheduler.chart.weekend");
		leagendsJson.put(weekendTxt);
		leagendsJson.put("#f9f9f9");
		legendsArray.put(leagendsJson);
		leagendsJson = new JSONArray();
		String holidayTxt = bnd.getString("scp.scheduler.chart.holiday");
		leagendsJson.put(holidayTxt);
		leagendsJson.put("#c2edeb");
		legendsArray.put(leagendsJson);
		if(dObj.containsTable("LeaveTypeDefinition")){
			Iterator it = dObj.getRows("LeaveTypeDefinition");
			while(it.hasNext()){
				Row leaveTypeRow = (Row) it.next();
				Long leaveTypeId = (Long) leaveTypeRow.get("LEAVETYPEID");
				String name = (String) leaveTypeRow.get("NAME");
				String color = (String) leaveTypeRow.get("COLORCODE");
				boolean isDel = (Boolean) leaveTypeRow.get("ISDELETED");
				if(!isDel){
					JSONObject leaveTypeJson = new JSONObject();
					leaveTypeJson.put("id",leaveTypeId);
					leaveTypeJson.put("name",name);
					leaveTypeArray.put(leaveTypeJson);
				}
				leagendsJson = new JSONArray();
				leagendsJson.put(name);
				leagendsJson.put("#"+color);
				legendsArray.put(leagendsJson);
			}
		}

		calendarObj.put("Key",keyObj);
		calendarObj.put("Tech",techArray);
		calendarObj.put("Group",groupArray);
		calendarObj.put("LeaveType",leaveTypeArray);
		calendarObj.put("Legends",legendsArray);
		calendarObj.put("NonOperDays",daysArray);
		calendarObj.put("OtherObj",otherObj);
		return calendarObj;
	}

	/**
	 * True when the session's department role names include ModifyRequests. Without that session
	 * attribute, contains is called on null and the resulting exception ends the request with a
	 * 500.
	 */
	private boolean isFullRequestLogin(HttpServletRequest request){
		List userRoles = (List) request.getSession().getAttribute("departmentRoleName");
		return userRoles.contains("ModifyRequests");
	}
}
