/*
 * Drives a report designer and viewer in a web application: one Struts action reads the `module`
 * request parameter and runs the matching step. The steps cover building tabular and matrix
 * reports, running saved and query reports, paging, exporting and mailing them, and managing
 * report folders and display settings. Most steps copy form fields into a `CustomReportDesigner`,
 * generate an output file under the web root and forward to a page named after the step. A step
 * may rewrite that name before forwarding. Short lookups write a plain answer to the response and
 * return null. Steps hand state to one another through session attributes such as `crd_obj`,
 * `report_id`, `edit_mode`, `fresh_report`, `report_query` and `qreport_query`, and through the
 * user's report properties.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each report step is one branch of `execute`. Criteria and chart settings arrive as numbered form
 * fields, which the private helpers gather by reflection. `getProperties` names the temporary
 * output files each run writes.
 */
public class CustomReportHandler extends Action {
	
	private static Logger logger = Logger.getLogger(CustomReportHandler.class.getName());	
	
    /**
     * Branches are tested in order, and the first one whose module name and permission flag both
     * match handles the request. If no branch matches, or a branch's permission flag is false,
     * control reaches the generic failure forward at the end with an error text. Any exception
     * thrown outside a branch's own try block goes to the outer catch, which also forwards to
     * "failure".
     */
    public ActionForward execute(ActionMapping map,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws Exception {
        
		HttpSession session = req.getSession();
		String module = req.getParameter("module");
                System.out.println(" module = "+module) ;
		// `folder_id` stays null unless a branch looks up the folder of a report. `folder_names`
		// is filled in only by the save and rename branches. `setFolder` loads the owner's folder
		// names whenever it receives null.
		String folder_id = null;
                HashMap folder_names = null;
                String owner_id = null;
		
		try {
			req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.reports"));
			Locale locale = ResourcesUtil.getInstance().getLocale(req);
			CustomReportHandlerForm crf = (CustomReportHandlerForm)form;
			crf.getReportType();
			SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
			// These four permission flags gate the branches below; a branch whose flag is false
			// falls through to the permission error.
			Boolean canView = sdAuthUtil.isUserPermitted(req, "ViewReports");
			Boolean canCreate = sdAuthUtil.isUserPermitted(req, "CreateReports");
			Boolean canModify = sdAuthUtil.isUserPermitted(req, "ModifyReports");
			Boolean canDelete = sdAuthUtil.isUserPermitted(req, "DeleteReports");
	
			// These two lookup steps are treated as permitted whatever the user's report
			// permissions are.
			if("get_input_type".equals(module) || "get_criteria".equals(module)){
				canView = true;
				canCreate = true;
				canModify = true;
				canDelete = true;
			}
	
			logger.log(Level.FINE, "UserPermissions View:{0} Create:{1} Modify:{2} Delete:{3} ", new Object[]{canView,canCreate,canModify,canDelete});
	
			logger.log(Level.FINE, "Inside custom report..."+module);
			// The session's `userID` becomes the owner id used for every lookup. If the attribute
			// is missing, `toString` throws and the outer catch handles it.
			owner_id = (session.getAttribute("userID")).toString();
			logger.log(Level.INFO,"Owner_ID : "+owner_id);
			com.adventnet.servicedesk.reports.ReportHomeAction.setReportPermissions(req, owner_id);
	
			// Starts a new report. The edit state left by an earlier edit is cleared, so later
			// save steps treat the report as new.
			if("start_page".equals(module) && canCreate){

				logger.log(Level.FINE, "start page called");
				// `crd_obj` is removed only when the session was in edit mode. The designer object
				// left by a plain run stays in place.
				if (session.getAttribute("edit_mode") != null) {
					session.removeAttribute("edit_mode");
					session.removeAttribute("crd_obj");
				}
				session.removeAttribute("edit_mode");
				session.removeAttribute("report_id");
				HashMap module_names = CustomReportDesigner.getModuleNames();
				// With no module chosen yet, the first key in the module map's iteration order
				// becomes the default. An empty map leaves the module id null.
				if(crf.getModuleID() == null && module_names.size() > 0)
					crf.setModuleID(module_names.keySet().iterator().next().toString());
				req.setAttribute("module_names",module_names);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_filter_page".equals(module) && canView) {
				String mid = crf.getModuleID();
				// Filterable columns are those of the listed value types. Date and timestamp
				// columns are gathered separately as `date_columns`.
				req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
				HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
				// `date_columns` is set only when the module has such columns, so its absence
				// tells the page there are none.
				if(hash.size() > 0)
					req.setAttribute("date_columns",hash);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("datapicker".equals(module) && canView) {
				String column_id = req.getParameter("column_id");
				// A column's distinct values are listed for picking only when its pick status is
				// the string "true".
				if("true".equals(CustomReportDesigner.getPickStatus(column_id))) {
					logger.log(Level.FINE, "Inside column data");
					req.setAttribute("col_data",CustomReportDesigner.getColumnData(column_id));
				}
				Hashtable hash = ReportUtil.getColumnDetails(new Long(Long.parseLong(column_id)));
				// Text columns are reported as `java.lang.String`, the same mapping that
				// `get_input_type` applies.
				if("javax.lang.Text".equals(hash.get("DATA_TYPE").toString()))
					req.setAttribute("column_type","java.lang.String");
				else
					req.setAttribute("column_type",hash.get("DATA_TYPE"));
				req.setAttribute("display_name",hash.get("DISPLAY_NAME"));
				req.setAttribute("text_field_index",req.getParameter("text_field_index"));
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if(module != null && "datapickerFilter".equals(module.trim())) {
				String column_id = req.getParameter("column_id");
				if("true".equals(CustomReportDesigner.getPickStatus(column_id))) {
					req.setAttribute("col_data",CustomReportDesigner.getColumnData(column_id));
				}
				Hashtable hash = ReportUtil.getColumnDetails(new Long(Long.parseLong(column_id)));
				req.setAttribute("column_type",hash.get("DATA_TYPE"));
				req.setAttribute("display_name",hash.get("DISPLAY_NAME"));
				req.setAttribute("text_field_index",req.getParameter("text_field_index"));
				return map.findForward(module);
			}
			else if("show_field_page".equals(module) && canView) {
				// the page names the report designed (a new one by the name its first step posts)
				if(crf.getReportName() != null)
					ReportUtil.setUserReportProperties(owner_id + "_reportName", crf.getReportName());
				// `new Long(mid)` throws `NumberFormatException` when the module id is null or not
				// numeric, and the outer catch turns that into the failure page.
				String mid = crf.getModuleID();
				HashMap cd = CustomReportDesigner.getColumnDetails(new Long(mid),null,locale);
				// The page gets an iterator of `ReportColumnDetails` rows rather than the map, as
				// built by `columnRows`.
				req.setAttribute("display_columns", columnRows(cd));
				String []tmp = crf.getDisplayColumnList();
				if(tmp != null) {
					// The chosen columns are resolved together with the session's `report_id`,
					// which is null while designing a new report.
					req.setAttribute("selected_columns",CustomReportDesigner.getColumnDetails(tmp,locale, (String)session.getAttribute("report_id")));
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_grouping_page".equals(module) && canView) {
				String mid = crf.getModuleID();
				HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
				req.setAttribute("date_columns",hash);
				req.setAttribute("group_columns",CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.String","java.util.Date","java.lang.Boolean","java.sql.Timestamp"},locale));

				// Matrix reports also get their numeric columns as summary candidates and are sent
				// to the matrix grouping page instead.
				if("Matrix Reports".equals(crf.getReportType())) {
					HashMap map1 = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.Integer","java.lang.Double","java.lang.Long","java.sql.Time","javax.lang.Memory"},locale);
                    if(map1 != null) {
                        SDResourceBundle bnd = new SDResourceBundle(req);
                        // Only one entry is relabelled. Key "1" is checked first, and "301" is
                        // tried only when "1" is absent.
                        if(map1.containsKey("1"))
                            map1.put("1",bnd.getString("sdp.requests.common.requests"));
                        else if(map1.containsKey("301"))
                            map1.put("301",bnd.getString("sdp.requests.common.requests"));
                        req.setAttribute("summary_columns", map1);
                    }
					module = "show_matrix_grouping_page";
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("refine_search_matrix".equals(module) && canView) {
				// Reruns a saved matrix report with the filters edited on its result page.
				// Clearing `fresh_report` and `edit_mode` marks it as a saved report being viewed.
				session.removeAttribute("fresh_report");
				session.removeAttribute("edit_mode");
				CustomReportDesigner crd = new CustomReportDesigner();
				String report_id = req.getParameter("report_id");
				// The saved definition is loaded first, so the form values set below replace its
				// date filter and criteria.
				crd.fetchAllData(owner_id,report_id,locale);
				// When a date filter column was posted, a "predefined" filter keeps its named
				// type. Any other choice is stored as "customized" with the posted from and to
				// dates.
				if(crf.getDateFilterColumn() != null) {
					crd.setDateFilterColumn(crf.getDateFilterColumn());
					if("predefined".equals(crf.getPreDateFilterType())) {
						crd.setDateFilterType(crf.getDateFilterType());
						crd.setPreDateFilterType(crf.getPreDateFilterType());
					}
					else {
						crd.setPreDateFilterType("customized");
						crd.setPreFromDate(crf.getPreFromDate());
						crd.setPreToDate(crf.getPreToDate());
					}
				}
				// The criteria list is replaced as a whole by the form's filled criteria slots.
				crd.setCriteriaDetails(getCriteriaColumns(crf));
				// Passing false deletes this user's earlier temporary report files before the new
				// file names are made.
				Properties prop = getProperties(req,false);
				session.setAttribute("crd_obj",crd);
				// Only the generated file's name, not its directory, goes to the page.
				req.setAttribute("report_file",new File(crd.generateMatrixReport(req,prop)).getName());
				req.setAttribute("graph_view_status","false");
				req.setAttribute("module_id",crd.getModuleID());
				req.setAttribute("report_id",report_id);
				String mid = crd.getModuleID();
				HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
				if(hash.size() > 0)
					req.setAttribute("date_columns",hash);
				req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(crd.getModuleID()),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
				// The query of the report just run is kept in the session for `show_query` and
				// `new_qreport`.
				session.setAttribute("report_query",crd.getReportQuery());
				module = "generate_matrix_report";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("generate_matrix_report".equals(module) && canView) {
				// Builds and runs a new matrix report from the form. Failures are caught here, so
				// the error page still reports the report as fresh.
				try {
					CustomReportDesigner crd = new CustomReportDesigner();
					crd.setModuleID(crf.getModuleID());
					crd.setReportType(crf.getReportType());
					crd.setCriteriaDetails(getCriteriaColumns(crf));

					// The date filter is copied only when a column was chosen; "-1" is the "none"
					// value of the selector.
					if(crf.getDateFilterColumn() != null && !"-1".equals(crf.getDateFilterColumn().trim())) {
						crd.setDateFilterColumn(crf.getDateFilterColumn());
						crd.setDateFilterType(crf.getDateFilterType());
						crd.setPreDateFilterType(crf.getPreDateFilterType());
						crd.setPreFromDate(crf.getPreFromDate());
						crd.setPreToDate(crf.getPreToDate());
					}
					crd.setMatrixReportType(crf.getMatrixReportType());
					if("advanced".equals(crf.getMatrixReportType())) {
						crd.setMatrixDateColumn(crf.getMatrixDateColumn());
						crd.setMatrixGroup1(crf.getMatrixGroup1());
						crd.setMatrixGroup2(crf.getMatrixGroup2());
						crd.setMatrixGroup3(crf.getMatrixGroup3());
						// If no count column was chosen, the last grouping that is set is counted
						// instead. For example, with group1 = "5", group2 = "7" and group3 = "-1",
						// column "7" is counted and the summary type becomes "Count".
						if(crf.getMatrixCountColumn() != null && !"-1".equals(crf.getMatrixCountColumn()))
							crd.setMatrixCountColumn(crf.getMatrixCountColumn());
						else {
							if(crf.getMatrixGroup3() != null && !"-1".equals(crf.getMatrixGroup3()))
								crd.setMatrixCountColumn(crf.getMatrixGroup3());
							else if(crf.getMatrixGroup2() != null && !"-1".equals(crf.getMatrixGroup2()))
								crd.setMatrixCountColumn(crf.getMatrixGroup2());
							else
								crd.setMatrixCountColumn(crf.getMatrixGroup1());
							// The form's summary type is overwritten before it is copied to the
							// designer below, so the fallback always counts.
							crf.setMatrixSummaryType("Count");
						}
						crd.setMatrixSummaryType(crf.getMatrixSummaryType());
						crd.setMatrixColumnGroupBy(crf.getMatrixColumnGroupBy());
					}
					else{
						crd.setSimpleTopColumn(crf.getSimpleTopColumn());
						crd.setSimpleLeftColumn(crf.getSimpleLeftColumn());
						// In a simple matrix, a count column of "-1" falls back to the left
						// column.
						if("-1".equals(crf.getSimpleMatrixCountColumn())) {
							crf.setSimpleMatrixCountColumn(crf.getSimpleLeftColumn());
						}
						crd.setSimpleMatrixCountColumn(crf.getSimpleMatrixCountColumn());
						crd.setSimpleMatrixSummaryType(crf.getSimpleMatrixSummaryType());
					}
					crd.setReportTitle(crf.getReportTitle());
					crd.setReportName(crf.getReportName());
					Properties prop = getProperties(req,false);
					session.setAttribute("crd_obj",crd);
					req.setAttribute("report_file",new File(crd.generateMatrixReport(req, prop)).getName());
					// A newly designed report is shown as fresh, with no report id, so the page
					// offers saving it as new.
					session.setAttribute("fresh_report","true");
					setShownReport(owner_id, null, crd.getReportName(), crd.getReportTitle());

					req.setAttribute("graph_view_status","false");

					String mid = crf.getModuleID();
					HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
					if(hash.size() > 0)
						req.setAttribute("date_columns",hash);
					req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(crd.getModuleID()),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
					session.setAttribute("report_query",crd.getReportQuery());
				}
				catch(Exception e) {
					e.printStackTrace();
					session.setAttribute("fresh_report","true");
					String message = null;
					if(e.getMessage() != null){
						// The logo failure gets its own help text. Any other message is shown as
						// is, and a null message yields "Unable to execute report : null".
						if("Image failed to load.".equals(e.getMessage().trim())){
							message = " Unable to load company logo";
							message += "<br><b>Trouble Shooting Tips :</b>";
							message += "<br>1) Please uncheck the Company Logo from Admin -> Organization Details";
							message += "<br>2) Please provide the valid company logo [JPG/GIF/PNG]";
						}
						else
							message = e.getMessage();
					}
					module = "failure";
					req.setAttribute("error","Unable to execute report : "+message);
					// The failure page lists the owner's report folders, so it needs the report
					// home view built here.
					SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,null,owner_id);
					req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
					return map.findForward("failure");
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_report_settings".equals(module) && canView) {
				// Finds the numeric columns among those chosen for display. If there are any, the
				// totals step is shown; otherwise the flow jumps straight to the graph step.
				String mid = crf.getModuleID();
				String []tmp = crf.getDisplayColumnList();
				String []data_type = new String[]{"java.lang.Integer","java.lang.Double","java.lang.Long","java.sql.Time","javax.lang.Memory"};
				HashMap map2 = CustomReportDesigner.getColumnDetails(tmp,data_type,locale);
				HashMap map3;
				HashMap map4;
				if(map2 != null && map2.size() > 0) {

					logger.log(Level.FINE, "map2 = "+map2);
					if(map2 != null) {
						SDResourceBundle bnd = new SDResourceBundle(req);
						// This map is looked up with `Integer` keys, and only one of keys 1 and
						// 301 gets the localized record-count label.
						if(map2.containsKey(new Integer(1)))
							map2.put(new Integer(1),bnd.getString("sdp.requests.common.reccount"));
						else if(map2.containsKey(new Integer(301)))
							map2.put(new Integer(301),bnd.getString("sdp.requests.common.reccount"));
						req.setAttribute("summary_columns", map2);
					}
					
				}
				else {
					// With no numeric columns the totals step is skipped, and the page is told so
					// through `skip_columns_total_step`.
					module = "show_graph_page";
					req.setAttribute("skip_columns_total_step","true");
					String []grp_filter = new String[]{"java.lang.String","java.util.Date","java.lang.Boolean","java.sql.Timestamp"};
					if(tmp != null) {
						req.setAttribute("group_columns",CustomReportDesigner.getColumnDetails(new Long(mid),grp_filter,locale));
						// On this path `map2` is null or empty, so the page receives no numeric
						// report columns.
						req.setAttribute("report_columns",map2);
						req.setAttribute("display_format",CustomReportDesigner.getDisplayFormats());
						map3 = CustomReportDesigner.getColumnDetails(tmp,new String[]{"java.util.Date","java.sql.Timestamp"},locale);
						req.setAttribute("date_columns",map3);
						map4 = CustomReportDesigner.getChartTypes();
						logger.log(Level.FINE, " map3 = "+map3);
					
						// Chart types are pruned by the columns available. With date columns but
						// no numeric columns, type 11 is removed. With no date columns, types 10,
						// 11 and 12 are removed. Because `map2` is empty here, type 11 is always
						// removed when dates exist.
						if(map3 != null && map3.size() != 0) {
							if(map2 == null || map2.size() == 0)
								map4.remove(new Long(11));
						}
						else {
							logger.log(Level.FINE, " map4 inside = "+map4);
							map4.remove(new Long(10));
							map4.remove(new Long(11));
							map4.remove(new Long(12));
							logger.log(Level.FINE, " map4 inside = "+map4);
						}
					
						req.setAttribute("chart_types",map4);
					}
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_graph_page".equals(module) && canView) {
				// Unlike the settings step, numeric columns here exclude `javax.lang.Memory`.
				String mid = crf.getModuleID();
				String []tmp = crf.getDisplayColumnList();
				String []data_type = new String[]{"java.lang.Integer","java.lang.Double","java.lang.Long","java.sql.Time"};
				String []grp_filter = new String[]{"java.lang.String","java.util.Date","java.lang.Boolean","java.sql.Timestamp"};
				if(tmp != null) {
					req.setAttribute("group_columns",CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.String","java.util.Date","java.lang.Boolean","java.sql.Timestamp"},locale));
					HashMap map2 = CustomReportDesigner.getColumnDetails(tmp,data_type,locale);
					if(map2 != null) {
						SDResourceBundle bnd = new SDResourceBundle(req);
						if(map2.containsKey("1"))
							map2.put("1",bnd.getString("sdp.requests.common.requests"));
						else if(map2.containsKey("301"))
							map2.put("301",bnd.getString("sdp.requests.common.requests"));
						req.setAttribute("report_columns",map2);
					}
					HashMap map3 = CustomReportDesigner.getColumnDetails(tmp,new String[]{"java.util.Date","java.sql.Timestamp"},locale);
					req.setAttribute("date_columns",map3);
					HashMap map4 = CustomReportDesigner.getChartTypes();
					logger.log(Level.FINE, " map3 = "+map3);
					
					// Same pruning as the settings step. Here type 11 survives only when both date
					// and numeric columns exist.
					if(map3 != null && map3.size() != 0) {
						if(map2 == null || map2.size() == 0)
							map4.remove(new Long(11));
					}
					else {
						logger.log(Level.FINE, " map4 inside = "+map4);
						map4.remove(new Long(10));
						map4.remove(new Long(11));
						map4.remove(new Long(12));
						logger.log(Level.FINE, " map4 inside = "+map4);
					}
					
					req.setAttribute("chart_types",map4);
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_report_page".equals(module) && canView) {
				// Builds a tabular report entirely from the wizard form, with no saved definition,
				// then generates its first page.
				CustomReportDesigner crd = new CustomReportDesigner();
				crd.setModuleID(crf.getModuleID());
				crd.setReportType(crf.getReportType());
				logger.log(Level.FINE, "crf.getDisplayColumnList = "+crf.getDisplayColumnList());
				crd.setDisplayColumnList(crf.getDisplayColumnList());
				crd.setCriteriaDetails(getCriteriaColumns(crf));
				if(crf.getDateFilterColumn() != null && !"-1".equals(crf.getDateFilterColumn().trim())) {
					crd.setDateFilterColumn(crf.getDateFilterColumn());
					crd.setDateFilterType(crf.getDateFilterType());
					crd.setPreDateFilterType(crf.getPreDateFilterType());
					crd.setPreFromDate(crf.getPreFromDate());
					crd.setPreToDate(crf.getPreToDate());
				}
				crd.setTabularGroupColumn(crf.getGroupTabularColumn());
				crd.setSortTabularColumnBy(crf.getSortTabularColumnBy());
				crd.setCountColumns(crf.getCount());
				crd.setMaxColumns(crf.getMax());
				crd.setMinColumns(crf.getMin());
				crd.setSumColumns(crf.getSum());
				crd.setAvgColumns(crf.getAverage());
				crd.setReportTitle(crf.getReportTitle());
				crd.setReportName(crf.getReportName());
				// Group subtotals need a grouping column other than "-1" and at least one
				// aggregate. A null grouping column also passes the "-1" test.
				if(!"-1".equals(crf.getGroupTabularColumn()) && (crf.getCount() != null || crf.getMin() != null || crf.getSum() != null || crf.getAverage() != null || crf.getMax() != null))
					crd.setGroupSummary(true);
				// Any aggregate at all (count, min, sum, average or max) turns on the report-wide
				// summary.
				if(crf.getCount() != null || crf.getMin() != null || crf.getSum() != null || crf.getAverage() != null || crf.getMax() != null)
					crd.setReportSummary(true);

				// Chart settings are collected into an ordered map whose keys depend on the chart
				// type number.
				if(crf.getChartType() != null && !(crf.getChartType().trim()).equals("")) {
					HashMap hash = new LinkedHashMap();
					int chart_type=-1;
					// A chart type that is not an integer leaves `chart_type` at -1, so no chart
					// properties are set below.
					try { chart_type = Integer.parseInt(crf.getChartType());}catch(Exception ex){}
					// Types 1 to 3 and 14 use the pie chart fields. The data column defaults to
					// the group column, and the summary defaults to "count".
					if((chart_type >= 1 && chart_type <= 3) || chart_type == 14) {
						hash.put("chartType",crf.getChartType());
						hash.put("group_column",crf.getPieChartGroupColumn());
						if(crf.getPieChartDataColumn() != null && !"-1".equals(crf.getPieChartDataColumn()))
							hash.put("data_column",crf.getPieChartDataColumn());
						else
							hash.put("data_column",crf.getPieChartGroupColumn());
						if(crf.getPieChartDataColumnSummary() == null)
							hash.put("summary_by","count");
						else
							hash.put("summary_by",crf.getPieChartDataColumnSummary());
						hash.put("display_format",crf.getPieChartDisplayFormat());
					}
					else if(chart_type >= 4 && chart_type <= 9) {
						hash.put("chartType",crf.getChartType());
						hash.put("barXGroup1",crf.getBarXGroup1());
						hash.put("barXGroup2",crf.getBarXGroup2());
						hash.put("barChartBy",crf.getBarChartBy());
						if(crf.getBarYCountColumn() != null && !"-1".equals(crf.getBarYCountColumn()))
							hash.put("barYCountColumn",crf.getBarYCountColumn());
						else if(crf.getBarXGroup2() != null && !"-1".equals(crf.getBarXGroup2()))
							hash.put("barYCountColumn",crf.getBarXGroup2());
						else
							hash.put("barYCountColumn",crf.getBarXGroup1());
						hash.put("barYtargetTo",crf.getBarYtargetTo());
						hash.put("barYtargetFrom",crf.getBarYtargetFrom());

					}
					else if(chart_type == 10){
						hash.put("chartType",crf.getChartType());
						hash.put("lineXDate",crf.getLineXDate());
						hash.put("lineXGroup",crf.getLineXGroup());
						hash.put("lineYCountColumn",crf.getLineYCountColumn());
						hash.put("lineDateFormat",crf.getLineXDateFormat());
					}
					else if(chart_type == 11){
						hash.put("chartType",crf.getChartType());
						hash.put("timeXDate",crf.getTimeXDate());
						hash.put("timeXGroup",crf.getTimeXGroup());
						hash.put("timeYCountColumn",crf.getTimeYCountColumn());
						hash.put("timeDateFormat",crf.getTimeXDateFormat());
					}
					else if(chart_type == 12){
						hash.put("chartType",crf.getChartType());
						hash.put("areaXDate",crf.getAreaXDate());
						hash.put("areaXGroup",crf.getAreaXGroup());
						hash.put("areaYCountColumn",crf.getAreaYCountColumn());
						hash.put("areaDateFormat",crf.getAreaXDateFormat());
					}
					else if(chart_type == 13){
						hash.put("chartType",crf.getChartType());
						hash.put("stepXGroup1",crf.getStepXGroup1());
						hash.put("stepXGroup2",crf.getStepXGroup2());
						hash.put("stepYCountColumn",crf.getStepYCountColumn());
						hash.put("stepYtargetTo",crf.getStepYtargetTo());
						hash.put("stepYtargetFrom",crf.getStepYtargetFrom());
					}
					// Any positive type sets the map, even one outside the handled ranges such as
					// 15, which then sets an empty map.
					if(chart_type > 0)
						crd.setChartProperties(hash);
				}
				Properties prop = getProperties(req,false);
				req.setAttribute("report_file",new File(crd.generateReport(req,prop)).getName());
				
				// The page count is read after `generateReport`, which produces it. Paging starts
				// at index "0".
				req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
				req.setAttribute("PAGE_INDEX","0");
				
				session.setAttribute("fresh_report","true");
				// The designer is kept in the session so that `save_report_as` can save exactly
				// this report.
				session.setAttribute("crd_obj",crd);
				setShownReport(owner_id, null, crd.getReportName(), crd.getReportTitle());
				req.setAttribute("module_id",crf.getModuleID());

				req.setAttribute("graph_view_status",crd.isChartAvailable());
				session.setAttribute("report_query",crd.getReportQuery());
				String mid = crf.getModuleID();
				HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
				if(hash.size() > 0)
					req.setAttribute("date_columns",hash);
				req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(crd.getModuleID()),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("refine_search_report".equals(module) && canView) {
				// Reruns a saved tabular report with the filters edited on its page, following the
				// same override rules as `refine_search_matrix`.
				session.removeAttribute("fresh_report");
				session.removeAttribute("edit_mode");
				CustomReportDesigner crd = new CustomReportDesigner();
				String report_id = req.getParameter("report_id");
				logger.log(Level.FINE, " report_id = "+report_id);
				crd.fetchAllData(owner_id,report_id,locale);
				if(crf.getDateFilterColumn() != null) {
					crd.setDateFilterColumn(crf.getDateFilterColumn());
					if("predefined".equals(crf.getPreDateFilterType())) {
						crd.setDateFilterType(crf.getDateFilterType());
						crd.setPreDateFilterType(crf.getPreDateFilterType());
					}
					else {
						crd.setPreDateFilterType("customized");
						crd.setPreFromDate(crf.getPreFromDate());
						crd.setPreToDate(crf.getPreToDate());
					}
				}
				crd.setCriteriaDetails(getCriteriaColumns(crf));
				Properties prop = getProperties(req,false);
				req.setAttribute("report_file",new File(crd.generateReport(req,prop)).getName());
				req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
				req.setAttribute("PAGE_INDEX","0");
				session.setAttribute("crd_obj",crd);
				req.setAttribute("module_id",crd.getModuleID());
				req.setAttribute("graph_view_status",crd.isChartAvailable());
				req.setAttribute("report_id",report_id);
				session.setAttribute("report_query",crd.getReportQuery());
				req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(crd.getModuleID()),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
				String mid = crd.getModuleID();
				HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
				if(hash.size() > 0)
					req.setAttribute("date_columns",hash);
				// The result is shown on the normal report page.
				module = "show_report_page";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("generate_report".equals(module) && canView) {
				// Opens a saved report by id, fills the form from its definition so the filter
				// panel shows it, and runs it.
				session.removeAttribute("fresh_report");
				session.removeAttribute("edit_mode");
				try {
					String report_id = req.getParameter("report_id");
					// The report's folder id makes `setFolder` mark that folder as the selected
					// one.
					folder_id = ReportUtil.getFolderID(report_id);
					CustomReportDesigner crd = new CustomReportDesigner();
					crd.fetchNarrowData(owner_id,report_id,locale);
					// Here values flow from the saved designer back into the form, the reverse of
					// the refine steps.
					if(crd.getDateFilterColumn() != null) {
						crf.setDateFilterColumn(crd.getDateFilterColumn());
						if("predefined".equals(crd.getPreDateFilterType())) {
							crf.setDateFilterType(crd.getDateFilterType());
							crf.setPreDateFilterType(crd.getPreDateFilterType());
						}
						else {
							crf.setPreDateFilterType("customized");
							crf.setPreFromDate(crd.getPreFromDate());
							crf.setPreToDate(crd.getPreToDate());
						}
						// This criteria copy sits inside the date-filter branch, so it runs only
						// when the saved report has a date filter column.
						Vector v = ReportUtil.getCriteriaFrom(owner_id,report_id,locale);
						String col_id = null;
						CriteriaDetails cd = null;
						// One single-`String` setter signature and one reused argument array serve
						// every reflective call.
						Class []param_types = {Class.forName("java.lang.String")};
						Object []param_values = new Object[1];
						Class c = crf.getClass();
						int i = 1;
						// Copy the saved criteria into the numbered form fields
						for(int j=0;j<v.size();j++) {
							cd = (CriteriaDetails)v.get(j);
							param_values[0] = cd.MATCH_TYPE;
							// Criterion i goes to the setters numbered i; for example, the third
							// saved criterion fills `setMatchType3` through `setValues3`.
							c.getMethod("setMatchType"+i,param_types).invoke(crf,param_values);
							param_values[0] = cd.CRITERIA_NAME;
							c.getMethod("setCriteriaName"+i,param_types).invoke(crf,param_values);
							param_values[0] = cd.CRITERIA_ID;
							c.getMethod("setCriteriaID"+i,param_types).invoke(crf,param_values);
							param_values[0] = cd.COLUMN_NAME;
							c.getMethod("setColumnName"+i,param_types).invoke(crf,param_values);
							param_values[0] = cd.COLUMN_ID;
							c.getMethod("setColumnID"+i,param_types).invoke(crf,param_values);
							param_values[0] = cd.VALUE;
							c.getMethod("setValues"+i,param_types).invoke(crf,param_values);
							i++;
						}
					}
					req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(crd.getModuleID()),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
					// The session `report_id` is what the edit, duplicate and `show_query` steps
					// later read.
					session.setAttribute("report_id",report_id);
					session.setAttribute("crd_obj",crd);
					req.setAttribute("module_id",crd.getModuleID());
					req.setAttribute("report_id",report_id);
					Properties prop = getProperties(req,false);
					// Saved reports run through the compiled-Jasper paths. Only tabular reports
					// are paged.
					if("Matrix Reports".equals(crd.getReportType()))
						req.setAttribute("report_file",new File(crd.generateMatrixReportCompiledJasper(req,prop)).getName());
					else {
						req.setAttribute("report_file",new File(crd.generateReportCompiledJasper(req,prop)).getName());
						req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
						req.setAttribute("PAGE_INDEX","0");
					}
					req.setAttribute("graph_view_status",crd.isChartAvailable());
					// The form takes the saved type, title and name so that later steps posting
					// this form carry them.
					crf.setReportType(crd.getReportType());
					crf.setReportTitle(crd.getReportTitle());
					crf.setReportName(crd.getReportName());
					// the report page reads the report shown from the user's report properties
					setShownReport(owner_id, new Long(report_id), crd.getReportName(), crd.getReportTitle());
					module = "show_report_page";
					String mid = crd.getModuleID();
					HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
					if(hash.size() > 0)
						req.setAttribute("date_columns",hash);

				}
				catch(Exception e) {
					// Same error text as the other catches, but the folder of the failing report
					// is still marked as selected.
					e.printStackTrace();
					String message = null;
					if(e.getMessage() != null){
						if("Image failed to load.".equals(e.getMessage().trim())){
							message = " Unable to load company logo";
							message += "<br><b>Trouble Shooting Tips :</b>";
							message += "<br>1) Please uncheck the Company Logo from Admin -> Organization Details";
							message += "<br>2) Please provide the valid company logo [JPG/GIF/PNG]";
						}
						else
							message = e.getMessage();
					}
					module = "failure";
					req.setAttribute("error","Unable to execute report : "+message);
					SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,null,owner_id);
					req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
					setFolder(folder_names,folder_id,req,owner_id);
					return map.findForward("failure");
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("duplicate_report".equals(module) && canCreate) {
				// Shows the save page in duplicate mode, with the name taken from the raw query
				// string.
				req.setAttribute("all_folder_names",ReportUtil.getFolderNames((String[]) null));
				// Takes the value of the second query parameter. For example,
				// "module=duplicate_report&name=My%20Copy" gives "My Copy" after decoding.
				String querystr = req.getQueryString().split("&")[1].split("=")[1]; 
				req.setAttribute("duplicate_report","true");
				crf.setReportName(URLDecoder.decode(querystr,"UTF-8"));
				module = "save_report";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("create_duplicate_report".equals(module) && canCreate) {
				// The source report is the one last opened, taken from the session `report_id` set
				// by `generate_report` or `edit_report`.
				CustomReportDesigner crd = new CustomReportDesigner();
				String report_id = (String)session.getAttribute("report_id");
				crd.fetchAllData(owner_id,report_id,locale);
				crd.setFolderId(crf.getFolderId());
				crd.setReportName(crf.getReportName());
				crd.setReportDesc(crf.getReportDesc());
				session.removeAttribute("edit_mode");
				if(crf.getDateFilterColumn() != null) {
					crd.setDateFilterColumn(crf.getDateFilterColumn());
					if("predefined".equals(crf.getPreDateFilterType())) {
						crd.setDateFilterType(crf.getDateFilterType());
						crd.setPreDateFilterType(crf.getPreDateFilterType());
					}
					else {
						crd.setPreDateFilterType("customized");
						crd.setPreFromDate(crf.getPreFromDate());
						crd.setPreToDate(crf.getPreToDate());
					}
				}
				crd.setCriteriaDetails(getCriteriaColumns(crf));
				// Saved with the new name, folder and description and the filters posted with the
				// form.
				crd.saveReport(req);
				SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,null,(session.getAttribute("userID")).toString());
				req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
				module = "save_report_as";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("save_report".equals(module) && (canCreate||canModify)) {
				// All folder names, not just the owner's, feed the folder choice on the save page.
				req.setAttribute("all_folder_names",ReportUtil.getFolderNames((String[]) null));
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("save_report_as".equals(module) && (canCreate||canModify)) {
				// Saves the report last built or run. Without a designer in the session, a bare
				// one is made for the first module and the form's report type.
				CustomReportDesigner crd = (CustomReportDesigner)session.getAttribute("crd_obj");
				if(crd == null){	
					crd = new CustomReportDesigner();
					// An empty module map makes `next()` throw, which the outer catch handles.
					crd.setModuleID(CustomReportDesigner.getModuleNames().keySet().iterator().next().toString());
					crd.setReportType(crf.getReportType());
				}
				crd.setReportName(crf.getReportName());
				crd.setFolderId(crf.getFolderId());

				crd.setReportDesc(crf.getReportDesc());
				crd.setReportTitle(crf.getReportTitle());
				crd.saveReport(req);
				// The report list shown afterwards is narrowed to the posted folder, which also
				// becomes the selected folder.
				folder_id = req.getParameter("folder_id");
				SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,folder_id,(session.getAttribute("userID")).toString());
				req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
				if(folder_names == null){
					folder_names = ReportUtil.getFolderNames((String[]) null);
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("edit_report".equals(module) && canModify) {
				// Edit mode and the report id are kept in the session so the save steps update
				// this report.
				session.setAttribute("edit_mode","true");
				session.setAttribute("report_id",req.getParameter("report_id"));
				folder_id = ReportUtil.getFolderID(req.getParameter("report_id"));
				// `editReport` fills the form from the saved definition. The report type read next
				// decides which wizard page opens.
				new CustomReportDesigner().editReport(owner_id,req.getParameter("report_id"),crf,locale);
				String report_type = crf.getReportType();
				// Types other than tabular and matrix keep the forward name "edit_report".
				if("Tabular Reports".equals(report_type)) {
					module = "show_field_page";
					String mid = crf.getModuleID();
					HashMap cd = CustomReportDesigner.getColumnDetails(new Long(mid),null,locale);
					req.setAttribute("display_columns", columnRows(cd));
					String []tmp = crf.getDisplayColumnList();
					if(tmp != null) {
						HashMap hash = CustomReportDesigner.getColumnDetails(tmp,locale,req.getParameter("report_id"));
						req.setAttribute("selected_columns",hash);
					}
				}
				else if("Matrix Reports".equals(report_type)) {
					module = "show_matrix_grouping_page";
					String mid = crf.getModuleID();
					HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
					if(hash.size() > 0)
						req.setAttribute("date_columns",hash);
					req.setAttribute("group_columns",CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.String","java.util.Date","java.lang.Boolean","java.sql.Timestamp"},locale));
					HashMap map2 = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.Integer","java.lang.Double","java.lang.Long","java.sql.Time"},locale);
					if(map2 != null) {
						SDResourceBundle bnd = new SDResourceBundle(req);
						if(map2.containsKey("1"))
							map2.put("1",bnd.getString("sdp.requests.common.requests"));
						else if(map2.containsKey("301"))
							map2.put("301",bnd.getString("sdp.requests.common.requests"));
						req.setAttribute("summary_columns",map2);
					}
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("custom_settings".equals(module) && canView) {
				// Each column size setting becomes a request attribute under its own key.
				HashMap hash = ReportUtil.getSettingsColumnSize();
				Iterator it = hash.keySet().iterator();
				String key;
				while(it.hasNext()) {
					key = (String)it.next();
					req.setAttribute(key,hash.get(key));
				}
				setFolder(folder_names,folder_id,req,owner_id);
				Properties prop = ReportUtil.getCustomSettings();
				// Every setting must be present and, except for the date format, an integer. A
				// missing or non-numeric one throws, and the outer catch handles it.
				crf.setSmallText(Integer.parseInt(prop.getProperty("SMALL_TEXT")));
				crf.setLargeText(Integer.parseInt(prop.getProperty("LARGE_TEXT")));
				crf.setNumber(Integer.parseInt(prop.getProperty("NUMBER")));
				crf.setDate(Integer.parseInt(prop.getProperty("DATE")));
				crf.setTime(Integer.parseInt(prop.getProperty("TIME")));
				crf.setCellWidth(Integer.parseInt(prop.getProperty("CELLWIDTH")));
				crf.setCellHeight(Integer.parseInt(prop.getProperty("CELLHEIGHT")));
				crf.setDateFormat(prop.getProperty("DATEFORMAT"));
				return map.findForward(module);
			}
			else if("clear_cache".equals(module)) {
				// Prints whatever the cache clear returns for the reports directory,
				// "<user.dir>/../reports".
				PrintWriter pout = res.getWriter();
				pout.print(ReportUtil.clearReportCache(new File(System.getProperty("user.dir")+File.separator+".."+File.separator+"reports")));
				pout.close();
				return null;
			}
			else if("new_qreport".equals(module) && canCreate) {
				// The last shown query moves into `qreport_query`, so the query editor opens with
				// it and it is dropped from `report_query`.
				if(session.getAttribute("report_query") != null) {
					String query = (String)session.getAttribute("report_query");
					session.setAttribute("qreport_query",query);
					session.removeAttribute("report_query");
				}
				module = "run_query_editer_query";
				HashMap module_names = CustomReportDesigner.getModuleNames();
				req.setAttribute("module_names",module_names);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("update_custom_settings".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				Properties prop = new Properties();
				// Values are joined with "" so each becomes text; a null date format is stored as
				// "null".
				prop.setProperty("SMALL_TEXT",crf.getSmallText()+"");
				prop.setProperty("LARGE_TEXT",crf.getLargeText()+"");
				prop.setProperty("NUMBER",crf.getNumber()+"");
				prop.setProperty("DATE",crf.getDate()+"");
				prop.setProperty("TIME",crf.getTime()+"");
				prop.setProperty("CELLWIDTH",crf.getCellWidth()+"");
				prop.setProperty("CELLHEIGHT",crf.getCellHeight()+"");
				prop.setProperty("DATEFORMAT",crf.getDateFormat()+"");
				if(ReportUtil.updateCustomSettings(prop))
					pout.print("true");
				else
					pout.print("false");
				pout.close();
				// The cache is cleared after the answer is written, whatever the update returned.
				ReportUtil.clearReportCache(new File(System.getProperty("user.dir")+File.separator+".."+File.separator+"reports"));
				return null;
			}
			else if("edit_qreport".equals(module) && canModify) {
				// Opens a saved query report in the query editor, in edit mode, with the form
				// filled by `editQReport`.
				HashMap module_names = CustomReportDesigner.getModuleNames();
				req.setAttribute("module_names",module_names);
				session.setAttribute("edit_mode","true");
				session.setAttribute("report_id",req.getParameter("report_id"));
				folder_id = ReportUtil.getFolderID(req.getParameter("report_id"));
				CustomReportDesigner.editQReport(req,crf);
				module = "run_query_editer_query";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("delete_report".equals(module) && canDelete) {
				// Deletion reads its report ids from the request inside `deleteReport`.
				ReportUtil.deleteReport(req,true);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("can_delete".equals(module) && canDelete) {
				PrintWriter pout = res.getWriter();
				pout.print(ReportUtil.canDeleteReport(req.getParameter("report_id"),owner_id));
				pout.close();
				return null;
			}
			else if("get_folder_desc".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				pout.print(ReportUtil.getFolderDescription(req.getParameter("folder_id")));
				pout.close();
				return null;
			}
			else if("update_title".equals(module) && canModify) {
				// The title is the value of the third raw query parameter. For example,
				// "module=update_title&report_id=9&title=Q%263" gives "Q&3". The response echoes
				// the escaped `reportTitle` parameter.
				String querystr = req.getQueryString().split("&")[2].split("=")[1]; 
				String title = URLDecoder.decode(querystr, "UTF-8");
				res.setCharacterEncoding("UTF-8");
				PrintWriter pout = res.getWriter();
				ReportUtil.updateTitle(req.getParameter("report_id"), title);
				pout.print(escapeHtml(req.getParameter("reportTitle")));
				pout.close();
				return null;
			} 
			else if("get_criteria".equals(module) && canView) {
				res.setCharacterEncoding("UTF-8");
				PrintWriter pout = res.getWriter();
				SDResourceBundle bnd = new SDResourceBundle(req);
				new CustomReportDesigner();
				// The `CustomReportDesigner` built just before is not used; the criteria come from
				// a static lookup.
				HashMap hash = CustomReportDesigner.getCriterias(req.getParameter("column_id"));
				Integer key = null;
				Iterator it = hash.keySet().iterator();
				while(it.hasNext()){
					key = (Integer)it.next();
					try{
						// Each criterion's value is replaced by its URL-encoded localized label
						// "sdp.criteria.<key>". A missing label throws, the exception is ignored,
						// and the value is left as it was.
						hash.put(key,URLEncoder.encode(bnd.getString("sdp.criteria."+key)));
					}catch(Exception e){
						
					}
				}
				// Printed in the map's own text form, "{key=value, ...}".
				pout.print(hash);
				pout.close();
				return null;
			}
			else if("get_input_type".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				String type = CustomReportDesigner.getColumnType(req.getParameter("column_id"));
				if("javax.lang.Text".equals(type))
					type = "java.lang.String";
				pout.print(type);
				pout.close();
				return null;
			}
			else if("get_abs_date".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				// The filter name is turned into a key by lower-casing it and replacing spaces,
				// for example "This Month" becomes "this_month".
				String filter_type = CustomReportDesigner.getDateFilterTypeName(req.getParameter("filter_id"));
				filter_type = filter_type.toLowerCase().replaceAll(" ","_");
				Hashtable ht = DateTime.determine_From_To_Times(filter_type);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// The answer is "from#to", each date as yyyy-MM-dd, taken from the millisecond
				// values `date1` and `date2`.
				pout.print(df.format(new Date(Long.parseLong(ht.get("date1").toString()))));
				pout.print("#"+df.format(new Date(Long.parseLong(ht.get("date2").toString()))));
				pout.close();
				return null;
			}
			else if("report_name_availability".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				// Answers "true" when the name is already taken.
				if(ReportUtil.isReportAlreadyExist(req.getParameter("reportName")))
					pout.print("true");
				else
					pout.print("false");
				pout.close();
				return null;
			}
			else if("get_available_module".equals(module) && canView) {
				PrintWriter pout = res.getWriter();
				pout.print(ReportUtil.getAvailableModules(req.getParameter("report_type")));
				pout.close();
				return null;
			}
			else if("graph_view".equals(module) && canView) {
				// Charts use the posted date filter when one is chosen. Otherwise, with a
				// `report_id`, they use the saved report's own filters.
				CustomReportDesigner crd = new CustomReportDesigner();

				if(crf.getDateFilterColumn() != null && !"-1".equals(crf.getDateFilterColumn().trim())) {
					crd.setDateFilterColumn(crf.getDateFilterColumn());
					crd.setDateFilterType(crf.getDateFilterType());
					crd.setPreDateFilterType(crf.getPreDateFilterType());
					crd.setPreFromDate(crf.getPreFromDate());
					crd.setPreToDate(crf.getPreToDate());
				}
				else if(req.getParameter("report_id") != null)
					crd.fetchNarrowData(owner_id,req.getParameter("report_id"),locale);
				// A false result means the chart step answered the response itself, so no forward
				// is returned.
				if(!crd.getChart(req,res))
					return null;
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("create_new_folder".equals(module) && canView) {
				String folder_name = null;
				String []params = req.getQueryString().split("&"); 
				// Every parameter whose name starts with "folder_name" is checked, and the last
				// match wins.
				for(int i=0; i < params.length; i++) {
					if(params[i].startsWith("folder_name"))
						folder_name = URLDecoder.decode(params[i].split("=")[1], "UTF-8");
				}
				String folder_desc = req.getParameter("folder_desc");
				PrintWriter pout = res.getWriter();
				pout.print(new CustomReportDesigner().createNewFolder(folder_name,folder_desc,owner_id));
				pout.close();
				return null;
			}
			else if("run_query_editer_query".equals(module) && canCreate) {
				String report_file = null;
				Properties prop = getProperties(req,false);
				// Without a `query` parameter, the saved query report named by `report_id` is
				// reloaded and run. With one, the posted query is run as a new report.
				if(req.getParameter("query") == null) {
					logger.log(Level.FINE, "INSIDE QUERY REPORT = "+req.getParameter("query"));
					try {
						CustomReportDesigner.editQReport(req,crf);
						// The boolean tells `GenerateReport` whether the query comes from the
						// request (true) or from the reloaded form (false).
						report_file = CustomReportDesigner.GenerateReport(req,crf.getReportTitle(),false,prop);
						req.setAttribute("report_file",new File(report_file).getName());
						req.setAttribute("TOTAL_PAGES",CustomReportDesigner.getQNumberOfPages());
						req.setAttribute("PAGE_INDEX","0");
						req.setAttribute("report_id",req.getParameter("report_id"));
						session.removeAttribute("fresh_report");
						session.removeAttribute("edit_mode");
						session.setAttribute("report_id",req.getParameter("report_id"));
						// `new Long` throws when `report_id` is missing or not numeric; the catch
						// below then reopens the editor with the error.
						setShownReport(owner_id, new Long(req.getParameter("report_id")), crf.getReportName(), crf.getReportTitle());
						module = "show_report_page";
					}
					catch(Exception e) {
						// On failure the editor is shown again with the module list and the error
						// message.
						HashMap module_names = CustomReportDesigner.getModuleNames();
						req.setAttribute("module_names",module_names);
						req.setAttribute("error",e.getMessage());
						module = "run_query_editer_query";
					}
					req.setAttribute("module_id",crf.getModuleID());
				}
				else {
					logger.log(Level.FINE, "OUTSIDE QUERY REPORT = "+req.getParameter("query"));
					try {
						report_file = CustomReportDesigner.GenerateReport(req,crf.getReportTitle(),true,prop);
						req.setAttribute("report_file",new File(report_file).getName());
						req.setAttribute("TOTAL_PAGES",CustomReportDesigner.getQNumberOfPages());
						req.setAttribute("PAGE_INDEX","0");
						module = "show_report_page";
					}
					catch(Exception e) {
						HashMap module_names = CustomReportDesigner.getModuleNames();
						req.setAttribute("module_names",module_names);
						req.setAttribute("error",e.getMessage());
						module = "run_query_editer_query";
					}
					// The posted query is kept even when it failed, so the editor and `show_query`
					// still have it.
					session.setAttribute("qreport_query",req.getParameter("query"));
					session.setAttribute("fresh_report","true");
					// a new query report is shown as new (not as the report run before it)
					setShownReport(owner_id, null, "", "");
				}
				// The designer is dropped, so a later save does not reuse a tabular or matrix
				// definition, and the form is marked as a query report.
				session.removeAttribute("crd_obj");
				crf.setReportType("QTabular Reports");
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_query".equals(module) && canView) {
				// With `queryreport`, the session's query report text is shown. With
				// `freshreport`, the query already stored is kept. Otherwise, the saved report's
				// query is rebuilt.
				if(req.getParameter("queryreport") != null) {
					String query = (String)session.getAttribute("qreport_query");
					if("predefined".equals(crf.getPreDateFilterType())){
						// Predefined date filters have their parameter placeholders rewritten as
						// readable markers by `replaceDate`.
						query = replaceDate(query);
					}
					session.setAttribute("report_query",query);
				}
				else if(req.getParameter("freshreport") != null) {
					// do nothing
				}
				else {
					CustomReportDesigner crd = new CustomReportDesigner();
					// Needs the session `report_id`; without it `toString` throws and the outer
					// catch handles it.
					crd.fetchAllData(owner_id,session.getAttribute("report_id").toString(),locale);
					String query = crd.getQuery(locale,false).get("report_query").toString();
					if("predefined".equals(crf.getPreDateFilterType())){
						query = replaceDate(query);
					}
					session.setAttribute("report_query",query);
				}
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_queryediter_report".equals(module) && canCreate) {
				// Only copies the editor's results from the request parameters to the report page;
				// nothing is regenerated.
				req.setAttribute("report_file",req.getParameter("report_file"));
				session.setAttribute("fresh_report","true");
				req.setAttribute("module_id",crf.getModuleID());
				req.setAttribute("TOTAL_PAGES",req.getParameter("TOTAL_PAGES"));
				req.setAttribute("PAGE_INDEX",req.getParameter("PAGE_INDEX"));
				module = "show_report_page";
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("show_folder_details".equals(module) && canView) {
				CVTableModel fcvd = ReportUtil.getFolderCVDetails(owner_id);
				req.setAttribute("foldercvdetails",fcvd);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("rename_folder".equals(module) || ("update_renamed_folder".equals(module) && canView)) {
				if(!"update_renamed_folder".equals(module)){
					if(folder_names == null){
						folder_names = ReportUtil.getFolderNames((String[]) null);
					}
					// The folder name is looked up by the id string in the map of all folder
					// names.
					String fid = req.getParameter("folder_id");
					if(fid != null){
						req.setAttribute("folder_id",fid);
						req.setAttribute("folder_name",folder_names.get(fid));
					}
					CVTableModel fcvd = ReportUtil.getFolderCVDetails(owner_id);
					req.setAttribute("foldercvdetails",fcvd);
					setFolder(folder_names,folder_id,req,owner_id);
					return map.findForward(module);
				}
				else{
					// A folder id of -1 means a new folder, which needs create permission. Any
					// other id renames, which needs modify permission.
					Long fid = Long.parseLong(req.getParameter("folder_id"));
					String fname = req.getParameter("folder_name");
					try{
						Boolean op_executed = false;
						if(canCreate && (fid == null || fid.longValue() == -1L)){
							ReportUtil.addReportFolder(req.getParameter("folder_name"),owner_id);
							op_executed = true;
							logger.log(Level.FINE, "Added new folder "+req.getParameter("folder_name"));
						}
						else if(canModify && fid != null && fid.longValue() != -1L){
							ReportUtil.renameReportFolder(fid,fname,owner_id);
							op_executed = true;
							logger.log(Level.FINE, "renamed folder to "+fname);
						}
						// If neither action ran for lack of permission, control leaves this branch
						// and reaches the generic failure forward.
						if(op_executed){
							module = "show_folder_details";
							CVTableModel fcvd = ReportUtil.getFolderCVDetails(owner_id);
							req.setAttribute("foldercvdetails",fcvd);
							setFolder(folder_names,folder_id,req,owner_id);
							return map.findForward(module);
						}
					}
					catch(Exception e){
						// Any failure of the add or rename is reported as a duplicate folder name.
						req.setAttribute("error","Folder name already exists");
						module = "rename_folder";
						req.setAttribute("foldercvdetails",ReportUtil.getFolderCVDetails(owner_id));
						setFolder(folder_names,folder_id,req,owner_id);
						return map.findForward(module);
					}
				}
			}
			else if("check_schedule_name_availability".equals(module)){
				String schedule_name = req.getParameter("schedule_name");
				PrintWriter pout = res.getWriter();
				// Prints the availability check's result for the schedule name as is.
				pout.print(ReportUtil.checkScheduleAvailability(schedule_name));
				pout.close();
				return null;
			}
			else if("delete_folder".equals(module) && canDelete){
				// The folder details page is shown whether or not the delete worked. A failure's
				// message is passed on as `error_msg`.
				module = "show_folder_details";
				try{
					ReportUtil.deleteReportFolder(req.getParameter("folder_id"),owner_id);
				}
				catch(Exception e){
					e.printStackTrace();
					SDResourceBundle bnd = new SDResourceBundle(req);
					req.setAttribute("error_msg",e.getMessage());
				}
				CVTableModel fcvd = ReportUtil.getFolderCVDetails(owner_id);
				req.setAttribute("foldercvdetails",fcvd);
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("print_preview".equals(module) && canView) {
				// True keeps the user's earlier temporary files, including the report currently
				// shown, while the preview file is written.
				Properties prop = getProperties(req,true);
				String export_file = null;
				String report_type = req.getParameter("report_type");
				logger.log(Level.FINE, "report_type = "+report_type);
				if("Tabular Reports".equals(report_type)) {
					export_file = CustomReportDesigner.generateTabularReportPreview(req,prop);
				}
				else if("Matrix Reports".equals(report_type)) {
					export_file = CustomReportDesigner.generateMatrixReportPreview(req,prop);
				}
				else if("QTabular Reports".equals(report_type)) {
					// Query reports are previewed by rerunning them with every page exported.
					prop.setProperty("EXPORT_ALL_PAGES","true");
					export_file = CustomReportDesigner.GenerateReport(req,crf.getReportTitle(),true,prop);
				}
				// An unknown `report_type` leaves `export_file` null, and `new File(null)` throws,
				// which the outer catch handles.
				req.setAttribute("report_file",new File(export_file).getName());
				setFolder(folder_names,folder_id,req,owner_id);
				return map.findForward(module);
			}
			else if("generate_next_report_page".equals(module) && canView) {
				// The page to render is given by the posted `TOTAL_PAGES` and `PAGE_INDEX`, which
				// are also passed back to the page.
				Properties prop = getProperties(req,true);
				prop.setProperty("TOTAL_PAGES",req.getParameter("TOTAL_PAGES"));
				prop.setProperty("PAGE_INDEX",req.getParameter("PAGE_INDEX"));

				req.setAttribute("TOTAL_PAGES",req.getParameter("TOTAL_PAGES"));
				req.setAttribute("PAGE_INDEX",req.getParameter("PAGE_INDEX"));
				String export_file = new CustomReportDesigner().getPage(req,prop);
				req.setAttribute("report_file",new File(export_file).getName());
				req.setAttribute("module_id",req.getParameter("module_id"));
				req.setAttribute("report_id",req.getParameter("report_id"));
				module = "show_report_page";
				setFolder(folder_names,folder_id,req,owner_id);
				// Filter and date columns are rebuilt only for tabular reports.
				if("Tabular Reports".equals(crf.getReportType())){
					String mid = req.getParameter("module_id");
					req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.lang.String","java.lang.Double","java.lang.Long","java.lang.Boolean","java.lang.Integer","javax.lang.Memory","java.sql.Time","javax.lang.Text","java.sql.Timestamp"},locale));
					HashMap hash = CustomReportDesigner.getColumnDetails(new Long(mid),new String[]{"java.util.Date","java.sql.Timestamp"},locale);
					if(hash.size() > 0)
						req.setAttribute("date_columns",hash);
				}
				return map.findForward(module);
			}
			else if(("export".equals(module) || "emailthisreport".equals(module)) && canView) {
				// XLS and CSV are regenerated from the form's report type. Every other file type
				// comes from `export`.
				String file_type = req.getParameter("file_type");
				String export_file = null;
				if("XLS".equals(file_type) || "CSV".equals(file_type)) {
					Properties prop = getProperties(req,true);
					String report_type = crf.getReportType();
					logger.log(Level.FINE, " report_type = "+report_type);
					// The output name swaps the ".html" in the generated report file name for the
					// chosen extension.
					if("XLS".equals(file_type)) {
						String report_file = prop.getProperty("report_file");
						report_file = report_file.replaceAll(".html",".xls");
						prop.setProperty("report_file",report_file);
						prop.setProperty("report_type","XLS");
					}
					else {
						String report_file = prop.getProperty("report_file");
						report_file = report_file.replaceAll(".html",".csv");
						logger.log(Level.FINE, " report_file = "+report_file);
						prop.setProperty("report_file",report_file);
						prop.setProperty("report_type","CSV");
					}
					String report_id = prop.getProperty("report_id");
					// Report ids that are not numbers go through `export`. That result stands only
					// when the report type matches none of the three cases below.
					if(report_id != null && isFromAuditistoryReport(report_id))
						export_file = new CustomReportDesigner().export(req);
					
					if("Tabular Reports".equals(report_type)) {
						export_file = CustomReportDesigner.generateTabularReportPreview(req,prop);
					}
					else if("Matrix Reports".equals(report_type)) {
						export_file = CustomReportDesigner.generateMatrixReportPreview(req,prop);
					}
					else if("QTabular Reports".equals(report_type)) {
						// A query report's title comes from its saved record when a report id is
						// given, else from the form, else "Untitled".
						String reportTitle = "Untitled";
						if(report_id !=  null){
							HashMap rpt_dt = ReportUtil.getModuleIDFrom(report_id);
							reportTitle = (String)rpt_dt.get("REPORT_TITLE");
						}
						else if(crf != null && crf.getReportTitle() != null){
							reportTitle = crf.getReportTitle();
						}
						prop.setProperty("EXPORT_ALL_PAGES","true");
						export_file = CustomReportDesigner.GenerateReport(req,reportTitle,true,prop);
					}
				}
				else {
					export_file = new CustomReportDesigner().export(req);
				}
				if("emailthisreport".equals(module)) {
					try {
						NotificationFactory nf = NotificationFactory.getInstance();
						String to = req.getParameter("to");
						String sub = crf.getReportName();
						String message = req.getParameter("Message");
						// A blank recipient throws here; the catch below records `success` "false"
						// with the message.
						if(to == null || to.trim().equals(""))
							throw new Exception("Invalid mail id");
						sub = (sub == null) ? "" : sub;
						message = (message == null) ? "" : message;
						// Inline HTML puts the file's lines, joined without line breaks, into the
						// body after the message. Other types send the file as an attachment.
						if("INLINEHTML".equals(file_type)) {
							StringWriter sw = new StringWriter();
							BufferedReader br = new BufferedReader(new FileReader(export_file));
							try {
							for(String line = br.readLine(); line != null; line = br.readLine())
								sw.write(line);
							} finally {
								br.close();
							}
							nf.sendMailNotification(to,sub,message+"<br>"+sw.toString(),null,"text/html");
							sw.flush();
						}
						else {
							nf.sendMailNotification(to,sub,message,null,"text/html",new String[]{export_file});
						}
						req.setAttribute("success","true");
					}
					catch(Exception e) {
						e.printStackTrace();
						req.setAttribute("success","false");
						req.setAttribute("failure",e.getMessage());
					}
					return map.findForward(module);
				}
			
				// The download name is the current time in milliseconds plus an extension. An
				// unlisted type gets neither an extension nor a content type.
				String file_name = System.currentTimeMillis()+"";
				if("PDF".equals(file_type)) {
					res.setContentType("application/pdf");
					file_name = file_name+".pdf";
				}
				else if("XLS".equals(file_type)) {
					res.setContentType("application/excel");
					file_name = file_name+".xls";
				}
				else if("CSV".equals(file_type)) {
					res.setContentType("text/csv");
					file_name = file_name+".csv";
				}
				else if("HTML".equals(file_type)) {
					res.setContentType("text/html");
					file_name = file_name+".html";
				}

				logger.log(Level.FINE, " file_name = "+file_name);
				logger.log(Level.FINE, " export_file = "+export_file);
				// The whole file is read into memory before anything is written, so the length
				// header can be set first.
				File file = new File(export_file); 
				InputStream is = new FileInputStream(file);    	
				try {
				long length = file.length();

				// Files longer than `Integer.MAX_VALUE` bytes cannot fit an array; nothing is sent
				// and no forward is returned.
				if (length > Integer.MAX_VALUE) {
					logger.log(Level.FINE, "File is too large to process");
					return null;
				}
				    
				byte[] bytes = new byte[(int)length];

    			int offset = 0;
    			int numRead = 0;
    			// Reads until the array is full or `read` returns -1 at end of file.
    			while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
    				offset += numRead;
        		}

    			// Ensure all the bytes have been read in
        		if (offset < bytes.length) {
        			logger.log(Level.FINE, "File is too large to process");
        			return null;
        		}
    			    	
        		is.close();    	

        		// Set the size of the file.
        		res.setContentLength(bytes.length);
    	
        		// Set the file name.
        		res.setHeader("Content-disposition","attachment; filename=" + file_name);
    	
        		// Set the pragma header.
        		res.setHeader("Pragma","public");
    	
        		// Set the cache control header.
        		res.setHeader("Cache-Control","max-age=0");
    	
        		// Get the output stream.
        		OutputStream outi = res.getOutputStream();
    	
        		// Print the output.
        		outi.write(bytes);
    	
        		// Close the output.
        		outi.close();
				} finally {
					is.close();
				}
        		return null;
    		}
			else{
				// Reached when a known step was requested without its permission, or the module
				// matched nothing. The generic failure forward follows below.
				req.setAttribute("error","Sorry, you do not have the requisite permissions for the operation");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// The logo failure gets its own help text; any other message is shown as is.
			String message = null;
			if(e.getMessage() != null){
				if("Image failed to load.".equals(e.getMessage().trim())){
					message = " Unable to load company logo";
					message += "<br><b>Trouble Shooting Tips :</b>";
					message += "<br>1) Please uncheck the Company Logo from Admin -> Organization Details";
					message += "<br>2) Please provide the valid company logo [JPG/GIF/PNG]";
				}
				else
					message = e.getMessage();
			}
			module = "failure";
			req.setAttribute("error","Unable to execute report : "+message);
			SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,null,owner_id);
			req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
			return map.findForward("failure");
		}
		// Every path that returns no forward earlier ends here, on the failure page with the
		// owner's report list.
		SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null,null,owner_id);
		req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
		return map.findForward("failure");
	}
		
	/**
	 * Builds the output settings for one report run: user id, optional report id, HTML output
	 * file, chart image path and optional company logo.
	 */
	private Properties getProperties(HttpServletRequest req,boolean dontdelete) throws Exception {
		Properties prop = new Properties();
		HttpSession session = req.getSession();
		String owner_id = (session.getAttribute("userID")).toString();
		prop.setProperty("user_id",owner_id);
		if(req.getParameter("report_id") != null)
			prop.setProperty("report_id",req.getParameter("report_id"));
		// Deleting first keeps one set of temporary files per user. Paging, preview and export
		// pass true so the shown report's files survive.
		if(!dontdelete)
			deleteTempFiles(new File(req.getRealPath("")),owner_id);
		// The base name is "_" + owner id + "_" + a second-resolution timestamp in the web root.
		// For owner 7 it starts "_7_", the prefix `deleteTempFiles` matches.
		String dyna_file = req.getRealPath("")+File.separator+"_"+owner_id+"_"+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		String reportFile = dyna_file+".html";
		logger.log(Level.FINE, "reportFile = " + reportFile);
		prop.setProperty("report_file",reportFile);
		prop.setProperty("report_type","HTML");
		prop.setProperty("graph_path",dyna_file+".png");

		// The logo path is added only when the organization logo is turned on.
		if(ReportUtil.isOrgLogoEnabled())
			prop.setProperty("logo",System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif");
		return prop;
	}

	/**
	 * Deletes entries in the web root whose names start with "_<owner>_". Directories are emptied
	 * one level deep and then removed.
	 */
	private void deleteTempFiles(File file,String owner_id) {
		File []tmp = file.listFiles();
		if(tmp != null) {
			int len = tmp.length;
			for(int i=0;i<len;i++) {
				if(tmp[i].getName().startsWith("_"+owner_id+"_")) {
					if(tmp[i].isFile())
						tmp[i].delete();
					else {
						File []childs = tmp[i].listFiles();
						if(childs != null && childs.length > 0) {
							for(int j=0;j<childs.length;j++)
								childs[j].delete();
						}
						tmp[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Collects the non-empty column ids of criteria slots 1 to 15, in slot order.
	 */
	private Vector getCriteriaColumnsOnly(CustomReportHandlerForm crf) throws Exception {
		Vector v = new Vector();
		Class c = crf.getClass();
		Method m1 = null;
		Class []param_types = null;
		Object []param_values=null;
		String col_id = null;
		for(int i=1;i<=15;i++) {
			// The getters are looked up by name, so the form must define `getColumnID1` through
			// `getColumnID15`. A missing one throws `NoSuchMethodException`.
			m1 = c.getMethod("getColumnID"+i,param_types);
			col_id = (String)m1.invoke(crf,param_values);
			if(col_id != null && !"".equals(col_id))
				v.add(col_id);
		}
		return v;
	}

	/**
	 * Turns criteria slots 1 to 15 of the form into `CriteriaDetails` in slot order. A slot counts
	 * only when its column id is non-empty; its other fields are copied even when null.
	 */
	private Vector getCriteriaColumns(CustomReportHandlerForm crf) throws Exception {
		Vector v = new Vector();
		Class c = crf.getClass();
		Method m1 = null;
		Method m2 = null;
		Method m3 = null;
		Method m4 = null;
		Method m5 = null;
		Class []param_types = null;
		Object []param_values=null;
		String col_id = null;
		String cri_id = null;
		String cri_name = null;
		String values = null;
		String match_type = null;
		CriteriaDetails cds = null;
		for(int i=1;i<=15;i++) {
			m1 = c.getMethod("getColumnID"+i,param_types);
			col_id = (String)m1.invoke(crf,param_values);
			m2 = c.getMethod("getCriteriaID"+i,param_types);
			cri_id = (String)m2.invoke(crf,param_values);
			m3 = c.getMethod("getValues"+i,param_types);
			values = (String)m3.invoke(crf,param_values);
			m4 = c.getMethod("getCriteriaName"+i,param_types);
			cri_name = (String)m4.invoke(crf,param_values);
			m5 = c.getMethod("getMatchType"+i,param_types);
			match_type = (String)m5.invoke(crf,param_values);
			// Blank slots are skipped, so filled slots 2 and 5 yield two entries in that order.
			if(col_id != null && !"".equals(col_id)) {
				cds = new CriteriaDetails();
				cds.COLUMN_ID = col_id;
				cds.CRITERIA_ID = cri_id;
				cds.CRITERIA_NAME = cri_name;
				cds.VALUE = values;
				cds.MATCH_TYPE = match_type;
				v.add(cds);
			}
		}
		return v;
	}

	/**
	 * Publishes the folder names to the request and, when a folder id is known, records that
	 * folder as selected in the session.
	 */
	@SuppressWarnings("unchecked")
		private void setFolder(HashMap fName,String fId,HttpServletRequest request,String ownerID) throws Exception {
			HttpSession session = request.getSession();
			// Null means the caller had no names loaded, so only the owner's folders are fetched.
			if(fName == null){
				fName = ReportUtil.getFolderNames(ownerID);
			}
			if(fId != null){
				// With no folder id, the session's earlier selection is left as it was.
				session.setAttribute("selected_folder",fName.get(fId));
				session.setAttribute("selected_folder_id",fId);
			}
			request.setAttribute("folder_names",fName);
		}

	/**
	 * The report page reads the report shown from the user's report properties: its id (none for a new report, which is
	 * shown as new: its Save and Edit, not the saved report's), its name and title.
	 */
	static void setShownReport(String owner_id, Long reportId, String name, String title) {
		ReportUtil.setUserReportProperties(owner_id + "_reportId", reportId);
		// The fresh flag is true exactly when no report id is given.
		ReportUtil.setUserReportProperties(owner_id + "_freshReport", Boolean.valueOf(reportId == null));
		ReportUtil.setUserReportProperties(owner_id + "_reportName", name);
		ReportUtil.setUserReportProperties(owner_id + "_reportTitle", title);
	}

	/** The module's columns as the field page (CustomTabularReportInputPage.jsp) lists them: rows of COLUMN_ID and DISPLAY_NAME, in the map's order. */
	public static Iterator columnRows(HashMap columns) {
		java.util.ArrayList rows = new java.util.ArrayList();
		for (Iterator it = columns.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry column = (java.util.Map.Entry) it.next();
			com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ReportColumnDetails");
			// Keys are parsed from their text form as `Long`; a non-numeric key throws
			// `NumberFormatException`.
			row.set("COLUMN_ID", Long.valueOf(column.getKey().toString()));
			row.set("DISPLAY_NAME", column.getValue());
			rows.add(row);
		}
		return rows.iterator();
	}

	/**
	 * Escapes the five HTML-special characters, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 * Null returns null.
	 */
	private static String escapeHtml(String text){
		if(text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char ch = text.charAt(i);
			switch(ch){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns report parameter placeholders into markers: "$P{fromdate}" becomes "_P_fromdate_" and
	 * then "<from_thisweek>". Every '{', '}' and '$' in the query becomes '_' along the way.
	 */
	private String replaceDate(String query){
		query = query.replace('{','_');
		query = query.replace('}','_');
		query = query.replace('$','_');

		query = query.replaceAll("_P_fromdate_","<from_thisweek>");
		query = query.replaceAll("_P_todate_","<to_thisweek>");

		return query;
	}

	// Report ids that are not numeric (and not "null") belong to audit history reports
	private boolean isFromAuditistoryReport(String audit_report){
		if("null".equals(audit_report))
			return false;
		try{
			// "42" parses and gives false. "abc" fails to parse and gives true, as does any text
			// outside the int range.
			int i = Integer.parseInt(audit_report);
			return false;
		}
		catch(Exception e){}
		return true;
		
	}
    
}
