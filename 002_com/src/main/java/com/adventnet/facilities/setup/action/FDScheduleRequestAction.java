/*
 * Serves the scheduled-request screens: it lists, adds, edits, deletes and runs scheduled
 * requests, and exports or mails the list as a report. execute reads the form's save and cancel
 * values and the request parameters "id" and "mode", then picks one branch. Saving goes through
 * saveDetails: saveRequestDetails writes the SWorkOrder row and its child rows, then the old
 * scheduler entries are removed and new calendar, periodic or reading-limit entries are created.
 * Each new entry is linked back to the request through an SReqTask_Input row. Editing runs the
 * other way: getRequestDetails and getScheduleDetails read the stored rows and scheduler tables
 * back into the form. The helpers share the woUtil field and many request attributes that the page
 * reads.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.admin.util.FDHdAdminUtil;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.kbase.util.FDAttachmentUtil;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.form.FDScheduleRequestForm;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.facilities.setup.util.FDCalendarScheduler;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDScheduleRequestAction extends Action
{

    /**
     * Static because the static schedule-reading helpers below log through it as well as the
     * instance methods.
     */
    private static Logger logger = Logger.getLogger(FDScheduleRequestAction.class.getName());
	
	/**
	 * Set to the FDWorkOrderUtil singleton at the start of each execute call. setRequestFormValues
	 * and the add and execute branches read it, so they must run after that assignment.
	 */
	private FDWorkOrderUtil woUtil = null;
	
	/**
	 * Struts entry point. Loads the topic tree, shared lists and the year, then runs at most one
	 * of save, id+mode (delete/edit/execute) or cancel, in that order. It then fills the list and
	 * schedule lists and applies the add-mode defaults. It may stream an export and return null,
	 * return the "emailthisreport" forward, or clear and refill the temporary PM table and forward
	 * to "scheduleReqPage".
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The knowledge-base topic hierarchy is loaded first. A failure here only adds a page
		// message and logs, so the rest of the action still runs.
		try {
			LinkedHashMap topics = SolutionUtil.getInstance().getKBTopics();
			LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
			SolutionUtil.getInstance().getAsArrayList(treemap,request,"topicHierarchy");
		}
		catch (Exception e)
		 {
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.failure.showalltopics"),true);
			logger.log(Level.SEVERE,"Exception while fetching the hierarchy of the topics : ",e);
		 }
		
		logger.log(Level.FINE, "Inside FDScheduleRequestAction ......... ");
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.listview.title"));
		FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
		SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		// The export and email branch further down runs only when the user holds the ViewReports
		// permission.
		Boolean canView = sdAuthUtil.isUserPermitted(request,"ViewReports");
		woUtil= FDWorkOrderUtil.getInstance(); 
		request.setAttribute("isScheduledRequest", true);
		
		Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);

		// The logged-in user is the default requester. The edit path overwrites it with the stored
		// requester, and saveRequestDetails sets it back to null after a save.
		ssf.setReqID(userID.toString());
		// The page shows the list by default. A successful edit load and the add mode switch it to
		// "detView".
		String divToShow = "listView";
		String save = ssf.getSave();
		String cancel = ssf.getCancel();
		
		String sReqIDStr = request.getParameter("id");
		String mode = request.getParameter("mode");
		
		logger.log(Level.FINE, " divToShow {0}",divToShow);
		logger.log(Level.FINE, " save {0}",save);
		logger.log(Level.FINE, " cancel {0}",cancel);
		logger.log(Level.FINE, " sReqIDStr {0}",sReqIDStr);
		logger.log(Level.FINE, " mode {0}",mode);
		
		//get WorkOrderTypes
		Hashtable workordertypeHash= new Hashtable();
        // The work order types go to the request as "workordertypeArrayList" so the page can offer
        // a type choice.
        workordertypeHash = FDWorkOrderUtil.getInstance().getWorkOrderTypes();
        FDHdServiceDeskUtil.getAsArrayList(workordertypeHash, request, "workordertypeArrayList");
        
        //get SpaceValues
        Hashtable spaceHash = new Hashtable();
        // The space list starts with one placeholder entry under key 0 that holds the localized
        // "no space available" text.
        spaceHash.put(new Integer(0), FDResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.noSpaceAvailable"));
        FDHdServiceDeskUtil.getAsArrayList(spaceHash, request, "spaceArrayList");
  
		/* PM Calendar*/ 
		logger.log(Level.FINE, "pmFilter::::::::::::{0}",(request.getParameter("pmFilter")));
		// The current year is passed to removeCalFiles, which clears cached calendar files for
		// this year and the next two.
		GregorianCalendar monthCal = new GregorianCalendar();
		int year = monthCal.get(Calendar.YEAR);
		/* PM Calendar*/
		
		if (save!=null && !save.equals("")) {
			saveDetails(form,request);
			// Tells the page to rebuild the PM schedule view after a save.
			request.setAttribute("generatePMSchedule", "generatePMSchedule");//pm calendar
		}
		else if (sReqIDStr!=null && !sReqIDStr.equals("") &&
				mode != null && !mode.equals("") && !mode.equalsIgnoreCase("null")){
			
			// The id parameter must be numeric. new Long throws NumberFormatException otherwise,
			// and nothing in execute catches it.
			Long sReqID = new Long(sReqIDStr);
			ssf.setSreqID(sReqIDStr);
			
			if (mode.equals("delete")) {
				logger.log(Level.FINE, " Delete Scheduled Request");
				// The criteria removes every SWorkOrder row whose WORKORDERID equals the id.
				// Failures from either delete step are reported through the same failure message.
				Criteria criteria = new Criteria(new Column("SWorkOrder","WORKORDERID"), sReqID, QueryConstants.EQUAL);
				try {
					// Runs before the request row is deleted, so the schedules are found through
					// SReqTask_Input rows with this WORKORDERID while the request still exists.
					deleteExistingCalendarSchedules(sReqID);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
					HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.delete.success"),sReqID.toString()));
				}catch (Exception ex) {
					HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.delete.failure"),sReqID.toString()),true);
					logger.log(Level.SEVERE,"Exception occured while trying to delete Scheduled Request ", ex);
				}
			}
			else if (mode.equals("edit")) {
				  // Opening the edit view deletes the cached PMSchedule.html files, so the
				  // calendar is regenerated from current data.
				  removeCalFiles(mode,year);
					logger.log(Level.INFO, " Edit Scheduled Request");
					try {
						// getRequestDetails sets the "readingSchedule" attribute only when the
						// request has exactly one resource mapping that has a reading column. In
						// that case the type becomes "Reading" and the calendar and periodic
						// lookup is skipped.
						getRequestDetails(form,request);
						if (request.getAttribute("readingSchedule") != null) {
							ssf.setScheduleType("Reading");
						} else {
							getScheduleDetails(form,request);
						}
						// Reached only when the load succeeded. A failure leaves the list view
						// showing, with an error message.
						divToShow = "detView";
					}catch (Exception ex) {
						HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.edit.failure"),sReqID.toString()),true);
						logger.log(Level.SEVERE,"Unable to fetch schedule ", ex);
					}
			}
			else if (mode.equals("execute")) {
				logger.log(Level.FINE, " Create Request from Scheduled Request");
				try {
					// Creates a real request from the stored template right away. The success
					// message quotes both the new request id and the schedule id.
					Long woID = woUtil.createReqFromSReq(sReqID,request);
					logger.log(Level.FINE, " Created Request ID :: {0}", woID);
					HdServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.execute.success"),woID.toString(),sReqID.toString()));
				}catch (Exception ex) {
					HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.execute.failure"),sReqID.toString()),true);
					logger.log(Level.SEVERE,"Unable to fetch schedule ", ex);
				}
			}
		}
		else if (cancel!=null) {
			setFormValuesNull(ssf);
			ssf.setCancel(null);
		}
		// The drop-down lists are filled on every path, after any save or edit load. The edit load
		// has already set sreqID, and setRequestFormValues reads the raw "id" and "mode"
		// parameters.
		setRequestFormValues(ssf, request);
		setScheduleFormValues(request);
		// Add mode opens an empty detail form. Each system default (status, priority, category,
		// level, mode) is copied in only when woUtil returns a non-null id.
		if (mode!= null && mode.equals("add") ){	
          //PM Calendar//
			removeCalFiles(mode,year);
		 
			divToShow = "detView";
			Long statusID = woUtil.getDefaultStatus();
			if(statusID!=null){
				ssf.setStatus(statusID.toString());
			}
			Long priorityID = woUtil.getDefaultPriority();
			if(priorityID!=null){
				ssf.setPriority(priorityID.toString());
			}
			Long categoryID = woUtil.getDefaultCategory();
			if(categoryID!=null){
				ssf.setCategory(categoryID.toString());
			}
			Long levelID = woUtil.getDefaultLevel();
			if(levelID!=null){
				ssf.setLevel(levelID.toString());
			}
			Long modeID = woUtil.getDefaultMode();
			if(modeID!=null){
				ssf.setModeID(modeID.toString());
			}
			// User-defined fields for work orders are exposed as "UDFProp" only when at least one
			// is defined.
			Vector udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			if (udfVector != null && udfVector.size()>0)
				request.setAttribute("UDFProp",udfVector);
			// New schedules start enabled. "allDate" preselects the date-based monthly option, the
			// same value the edit path sets for a stored TYPE of "Date".
			ssf.setEnableSchedule("on");
			request.setAttribute("Datetype", "allDate");
		}
		ssf.setDivToShow(divToShow);
		

		/*Assigned Query name to combobox*/
		try {
		     // pmFilter is passed back to the page unless it is absent or the literal text "null".
		     if(request.getParameter("pmFilter") != null && !request.getParameter("pmFilter").trim().equals("null"))
		     {
			   request.setAttribute("pmFilter",request.getParameter("pmFilter") );
		     }
		     // Loads the saved custom views for the "sRequest" list. A failure adds a list-view
		     // failure message and is logged.
		     FDHdAdminUtil.getInstance().setCVToRequest("sRequest",request);
		}
		catch(Exception dae) {
			HdServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.listview.failure"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.rule")),true);
			logger.log(Level.SEVERE," Exception while trying to get the rule's List.",dae);
		}
		/* PM Calendar */
		
		logger.log(Level.FINE, "ssf.getScheduleType() before forwarding:::::::{0}",ssf.getScheduleType());	
		logger.log(Level.FINE, "mode:::::{0}",mode);
		try {//for report export -- Start
	       // Export runs only for mode "export" or "emailthisreport" and when canView is true. Any
	       // exception inside is logged, and processing falls through to the normal page.
	       if (mode!= null && !mode.equalsIgnoreCase("null")
					&& ("export".equals(mode) || "emailthisreport".equals(mode)) && canView)
				{
					// The first GenerateReport call, with false, builds the report under the
					// "PMFILTER_QUERY" title. It yields the file name shown to the page and the
					// page count that ExportHandler keeps.
					Properties prop = ExportHandler.getInstance().getProperties(request, true);
					String report_file = ExportHandler.getInstance().GenerateReport(request, "PMFILTER_QUERY", false, prop);

					request.setAttribute("report_file", (new File(report_file)).getName());
					request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());
					request.setAttribute("PAGE_INDEX", "0");
					String file_type = request.getParameter("file_type");
					String export_file = null;
					// For XLS and CSV the report_file property is renamed before export.
					// replaceAll treats ".html" as a pattern whose dot matches any character, so a
					// name such as report.html becomes report.xls or report.csv.
					if ("XLS".equals(file_type) || "CSV".equals(file_type))
					{
						String report_type =  "QTabular Reports";
						logger.log(Level.FINE, " report_type = "+report_type);
						if("XLS".equals(file_type)) {
							report_file = prop.getProperty("report_file");
							report_file = report_file.replaceAll(".html", ".xls");
							prop.setProperty("report_file", report_file);
							prop.setProperty("report_type", "XLS");
						}
						else {
							report_file = prop.getProperty("report_file");
							report_file = report_file.replaceAll(".html", ".csv");
							logger.log(Level.FINE, " report_file = "+report_file);
							prop.setProperty("report_file", report_file);
							prop.setProperty("report_type", "CSV");
						}
						
						export_file = ExportHandler.getInstance().export(request);

						if ("Tabular Reports".equals(report_type))
							export_file = ExportHandler.getInstance().generateTabularReportPreview(request, prop);
						else if ("Matrix Reports".equals(report_type))
							export_file = ExportHandler.getInstance().generateMatrixReportPreview(request, prop);
						else if ("QTabular Reports".equals(report_type)) {
							// With report_type fixed to "QTabular Reports", this branch runs. It
							// regenerates the report with EXPORT_ALL_PAGES set, and the resulting
							// file replaces the one export returned just above.
							String reportTitle = "PMFILTER_QUERY";
							prop.setProperty("EXPORT_ALL_PAGES", "true");
							export_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, true, prop);
						}
					
					}
					else
					{
						// PDF, HTML, INLINEHTML and any other type are produced by
						// ExportHandler.export alone.
						export_file = ExportHandler.getInstance().export(request);
					}
				// The email path always ends with the "emailthisreport" forward. Success or
				// failure is reported through the "success" and "failure" request attributes, not
				// by throwing.
				if ("emailthisreport".equals(mode))
				{
					try
					{
						NotificationFactory nf = NotificationFactory.getInstance();
						String to = request.getParameter("to");
						String sub=ssf.getReportName();
						String message = request.getParameter("Message");
						
						// A blank or missing recipient throws here. The catch below turns it into
						// success "false" with the message "Invalid mail id".
						if(to == null || to.trim().equals(""))
							throw new Exception("Invalid mail id");
						
						sub = sub == null ? "" : sub;
						message = message == null ? "" : message;
						
						// INLINEHTML puts the exported file inside the mail body after the user's
						// message and a <br>. readLine drops line terminators, so the lines are
						// joined with no separator.
						if("INLINEHTML".equals(file_type))
						{
							StringWriter sw = new StringWriter();
							BufferedReader br = new BufferedReader(new FileReader(export_file));
							try {
							for(String line = br.readLine();line!=null;line = br.readLine())
								sw.write(line);
							} finally {
								br.close();
							}
							
							nf.sendMailNotification(to, sub, message+"<br>"+sw.toString(), null, "text/html");
							sw.flush();
						}
						else
							nf.sendMailNotification(to, sub, message, null, "text/html", new String[]{export_file});
						request.setAttribute("success", "true"); //$NON-NLS-1$
					}
					catch (Exception e)
					{
						e.printStackTrace();
						request.setAttribute("success", "false"); //$NON-NLS-1$
						request.setAttribute("failure", e.getMessage()); //$NON-NLS-1$
					}
					return mapping.findForward("emailthisreport");
				}
				else
				{
					
					// The download name is the current time in milliseconds plus an extension
					// chosen by file_type. An unknown type gets no extension and no content type.
					String file_name = System.currentTimeMillis()+"";
					
					if("PDF".equals(file_type))
					{
						response.setContentType("application/pdf");
						file_name+=".pdf";
					}
					else if("XLS".equals(file_type))
					{
						response.setContentType("application/excel");
						file_name+=".xls";
					}
					else if("CSV".equals(file_type))
					{
						response.setContentType("text/csv");
						file_name+=".csv";
					}
					else if("HTML".equals(file_type))
					{
						response.setContentType("text/html");
						file_name+=".html";
					}
					logger.log(Level.FINE, " file_name = "+file_name);
					logger.log(Level.FINE, " export_file = "+export_file);
					java.io.File file = new java.io.File(export_file);
					java.io.InputStream is = new java.io.FileInputStream(file);
					try {
					// The whole export file is read into memory. The array size is the file length
					// cast to int.
					long length = file.length();
					
					if ( length > Long.MAX_VALUE )
					{
						logger.log(Level.FINE,"File is too large to process");
						return null;
					}
					
					byte[] bytes = new byte[ (int) length ];
					int offset = 0;
					int numRead = 0;
					
					// read may return fewer bytes than asked, so the loop advances offset until
					// the buffer is full or read returns -1 at end of file.
					while ((offset < bytes.length) && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) )
						offset += numRead;
					
					logger.log(Level.FINE, "offset:::::::::{0}",offset);
					// Ensure all the bytes have been read in
					if (offset < bytes.length)
					{
						// If the file ended early, nothing is written and null is returned, so
						// Struts forwards nowhere.
						logger.log(Level.FINE,"File is too large to process");
						return null;
					}
					is.close(); 
					response.setContentLength(bytes.length);
					response.setHeader("Content-disposition","attachment; filename="+file_name);
					response.setHeader("Pragma","public");
					response.setHeader("Cache-Control","max-age=0");
					java.io.OutputStream outi=response.getOutputStream();
					logger.log(Level.FINE, "bytes::::::::::::::::::{0}",bytes);
					outi.write(bytes);
					outi.close();
					} finally {
						is.close();
					}
				}
				// Returning null tells Struts the response is already complete, so no page is
				// rendered after a download.
				return null;
			}
	    }
	       catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception occured While processing Export e ={0}",e);
			}//for report export -- End 
	       
	       
		   /*Added for PM Calendar Filter*/    
	       logger.log(Level.INFO, " FROMDATE={0}  TODATE={1}",new Object[]{request.getParameter("FROMDATE"),request.getParameter("TODATE")});
	       // The criteria matches every row with a non-null ID, so the temporary PM table is
	       // emptied on each request before it is optionally refilled below.
	       Criteria sWorkOrderTempCriteria = new Criteria(new Column("SWorkOrderTemp","ID"), null, QueryConstants.NOT_EQUAL);
	       ResourcesUtil.getInstance().getPersistenceRemote().delete(sWorkOrderTempCriteria);
	       // Temporary PM data is rebuilt only when both FROMDATE and TODATE are present,
	       // non-blank and not the text "null".
	       if(request.getParameter("FROMDATE") != null && !request.getParameter("FROMDATE").trim().equalsIgnoreCase("null") && !request.getParameter("FROMDATE").trim().equals("")
	    		   && request.getParameter("TODATE") != null && !request.getParameter("TODATE").trim().equalsIgnoreCase("null") && !request.getParameter("TODATE").trim().equals(""))
	       {
	    	   logger.log(Level.FINE, " goin to populate Temp Data");
	           PMCalendar.getInstance().populateTempPMData(request.getParameter("FROMDATE") , request.getParameter("TODATE"),request);
	       }
		return mapping.findForward("scheduleReqPage");
	}
	
    /**
     * Puts the lookup lists for the form into request attributes. The workstation and space lists
     * depend on the "id" and "mode" parameters: empty lists when there is no id, the request's own
     * workstations or spaces in edit mode, and all workstations otherwise. Any exception is
     * printed and swallowed, so lists after the failing step are simply absent.
     */
    private void setRequestFormValues(FDScheduleRequestForm f, HttpServletRequest request){
		try{
		    woUtil.setFields(request);
			// get Level to HttpServlet
			HdServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(), request, "levelArrayList");
			// get Status to HttpServlet
			HdServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(), request, "statusArrayList");
			// get Mode to HttpServlet
			HdServiceDeskUtil.getAsArrayList(woUtil.modeDefinition(), request, "modeArrayList");
			//get Category to HttpServlet
			HdServiceDeskUtil.getAsArrayList(woUtil.categoryDefinition(), request, "categoryArrayList");
	
			//get Priority to HttpServlet
			HdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(), request, "priorityArrayList");
			//get urgency to HttpServlet
			HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request, "urgencyArrayList");
			//get impact to HttpServlet
			HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request, "impactArrayList");
			//get Request Type to HttpServlet
			HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request, "requestTypeArrayList");
			
			String id = request.getParameter("id");
			String mode = request.getParameter("mode");
			logger.log(Level.INFO,"   id={0}   mode ={1} ",new Object[]{id,mode});
			/*get Techicain, Group and Queue from the technician list*/
			if(id==null){
				//get WorkStation to HttpServlet
				Hashtable wsHash = new Hashtable();
				// With no id there is nothing selected yet, so both lists are published empty.
				Hashtable wspHash = new Hashtable();
				HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
				//get Space and Level to HttpServlet
		        FDHdServiceDeskUtil.getAsArrayList(wspHash, request, "wspArrayList"); 
				
			}else if(mode!=null && mode.equals("edit") && id!=null){
				// Edit mode fills the lists from the stored request. getWoID looks up a separate
				// identifier that getAllWorkstation needs.
				String woID = FacilitiesSelectQueryUtil.getInstance().getWoID(new Long(id));
				Hashtable wsHash = new Hashtable();
				Hashtable wspHash = new Hashtable();
				long workOrderTypeID = 0;
				
				// The criteria compares WORKORDERID with the raw id string, not the Long built
				// above.
				DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder", new Criteria(new Column("SWorkOrder","WORKORDERID"), id, QueryConstants.EQUAL));
				logger.log(Level.FINE, "woDO::::::::{0}",woDO);
				if(woDO.containsTable("SWorkOrder")){
					Row woRow = woDO.getFirstRow("SWorkOrder");
					// A missing TYPEID counts as type 1. If no SWorkOrder row was found,
					// workOrderTypeID stays 0 and neither the workstation nor the space branch
					// runs.
					if(woRow.get("TYPEID")!=null){
						workOrderTypeID = (Long)woRow.get("TYPEID");
					}else{
						// for default if type is null
						workOrderTypeID = 1;
					}
				}
				logger.log(Level.FINE, "   id={0}   woID ={1} workOrderTypeID = {2} ",new Object[]{id,woID,workOrderTypeID});
				if(id!=null){
					// if WorkOrderType is WorkStation
					if(workOrderTypeID==1 && woID!=null){
						//get WorkStation to HttpServlet
						Hashtable tempHash = FacilitiesSelectQueryUtil.getInstance().getAllWorkstation(woID);
						logger.log(Level.FINE, "tempHash::::::::::::{0}",tempHash);
						if(tempHash!=null && !tempHash.isEmpty()){
							wsHash = tempHash;
						}
					}
					// if WorkOrderType is Space
					else if(workOrderTypeID==2){
						DataObject wospDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrderSpaceMapping", new Criteria(new Column("SWorkOrderSpaceMapping","WORKORDERID"), id, QueryConstants.EQUAL));
				        wspHash = FacilitiesSelectQueryUtil.getInstance().getWorkoderSpaceDet(new Long(id), wospDO);
					}
					// The type is published and copied into the form, so the page preselects it.
					// For example, a row with no TYPEID shows as type "1".
					request.setAttribute("workOrderTypeID", workOrderTypeID);
					f.setWorkordertype(workOrderTypeID+ "");
				}
				HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
				//get Space to HttpServlet
		        FDHdServiceDeskUtil.getAsArrayList(wspHash, request, "wspArrayList"); 
			
				
			}else{
				//get WorkStation to HttpServlet
				Hashtable  wsHash = HdServiceDeskUtil.getInstance().getAllWorkstation();
				if(wsHash.size() <= 0) {
					request.setAttribute("noWS","true");
					wsHash.put(new Long(0),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.noworkstation"));
				}
				HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
				//get Space to HttpServlet
				FDHdServiceDeskUtil.getAsArrayList(new Hashtable(), request, "wspArrayList"); 
			}
			//get technician to HttpServlet
			TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(HdServiceDeskUtil.getInstance().getLoggedInUserID(request));
			HdServiceDeskUtil.getAsArrayListTM(techHash, request, "technicianArrayList");
			
			TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
			// The group, work trade and craft person lists are only published when non-empty, so
			// the page must handle a missing attribute.
			if(!qHash.isEmpty()){
				HdServiceDeskUtil.getAsArrayListTM(qHash,request,"groupArrayList");
			}
			//Get Work Trade from WorkTradeTable
			TreeMap wtHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
			if(!wtHash.isEmpty()){
				ServiceDeskUtil.getAsArrayListTM(wtHash, request, "workTradeArrayList");
			}
			
			//Get CraftPerson from MTCraftPerson Table
			TreeMap cpHash= null;
			cpHash = FDMaintenanceUtil.getInstance().getAllCraftPerson();
		   
			if(!cpHash.isEmpty())
			{
			    ServiceDeskUtil.getAsArrayListTM(cpHash, request, "craftPersonArrayList");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * Publishes the localized month and weekday labels with their matching values, and the hour,
     * minute and week-of-month choices, for the schedule widgets. Month values are zero-based ("0"
     * is January) and weekday values run "1" to "7" from Sunday.
     */
    private void setScheduleFormValues(HttpServletRequest request){
    	try{
		    	//get the month from the properties file for i18n -- start
		    	String jan = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jan");
		    	String feb = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.feb");
		    	String mar = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.mar");
		    	String apr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.apr");
		    	String may = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.may");
		    	String jun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jun");
		    	String jul = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jul");
		    	String aug = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.aug");
		    	String sep = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.sep");
		    	String oct = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.oct");
		    	String nov = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.nov");
		    	String dec = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.dec");
		    	
		    	String[] allMonths = {jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec};
		    	// allMonths and monthsVals line up by index, so the label at position k is
		    	// submitted as the string k.
		    	request.setAttribute("allMonths",allMonths);
		    	//get the month from the properties file for i18n -- end
		    	
		    	String[] monthsVals = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
		    	request.setAttribute("monthsVals",monthsVals);
		    	
		    	//get the days from the properties file for i18n -- start
		    	String sun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun");
		    	String mon = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon");
		    	String tue = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue");
		    	String wed = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed");
		    	String thu = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu");
		    	String fri = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri");
		    	String sat = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat");
		    	
		    	String[] allDays = {sun,mon,tue,wed,thu,fri,sat};
		    	request.setAttribute("allDays",allDays);
		    	//get the days from the properties file for i18n -- end
		    	Hashtable hash = new Hashtable();
		    	// Keys "1" to "7" match the DAY_OF_WEEK numbers that setWeeklyDetails reads back
		    	// from the Calendar rows, with Sunday as "1".
		    	hash.put("1",sun);
		    	hash.put("2",mon);
		    	hash.put("3",tue);
		    	hash.put("4",wed);
		    	hash.put("5",thu);
		    	hash.put("6",fri);
		    	hash.put("7",sat);
		    	HdServiceDeskUtil.getAsArrayList(hash, request, "daysArrayList");
		    	String[] daysVals = {"1","2","3","4","5","6","7"};
		    	request.setAttribute("daysVals",daysVals);
				
				String[] allHours = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
				
				// Minutes are offered only in quarter-hour steps.
				String[] allMinutes = {"00","15","30","45"};
				
				// These labels are the exact strings that getWeekNumberOfMonth and
				// handleCalendarScheduling turn into 1 to 5, with "Last" as 5.
				String[] allWeekOfMonth = {"First","Second","Third","Fourth","Last"};
				
				String[] allDaysInWeek = {sun, mon, tue, wed, thu, fri, sat};
				
				request.setAttribute("allHours",allHours);
				request.setAttribute("allWeekOfMonth",allWeekOfMonth);
				request.setAttribute("allDaysInWeek",allDaysInWeek);
				request.setAttribute("allMinutes",allMinutes);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
    /**
     * Method to getRequestDetails
     * @param form
     * @param request
     * @throws Exception
     */
    
    private void getRequestDetails(ActionForm form, HttpServletRequest request) throws Exception{
		// Fills the form from a stored scheduled request whose id is already in the form's sreqID.
		// It reads SWorkOrder and its child tables in one joined query, then the monthly,
		// date-range, work-trade, solution, reading and attachment data. Any exception reaches the
		// edit branch in execute.
		logger.log(Level.FINE, " Inside getRequestDetails");
		
		Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
		FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
		String sReqIDStr = ssf.getSreqID();
		Long sReqID = new Long(sReqIDStr);
		
		// "woID" holds the scheduled request id for the page.
		request.setAttribute("woID", sReqID);
		
		SelectQuery sq = getSReqSelectQuery(sReqID);
		// One query returns the request row and every joined child table. Each block below checks
		// containsTable because the left joins may return no rows for a table.
		DataObject sReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, " Scheduled Request DataObject :: {0}",sReqDO);
		
		/*set value to SWorkOrder and SWorkOrderStates from the stored record for normal Scheduled Request*/
		if (sReqDO.containsTable("SWorkOrder") && sReqDO.containsTable("SWorkOrderStates")) {
			Row sWORow = sReqDO.getFirstRow("SWorkOrder");
			Long reqID = (Long)sWORow.get("REQUESTERID");
			Long workstationID = (Long)sWORow.get("WORKSTATIONID");
			Long modeID = (Long)sWORow.get("MODEID");
			String title = (String)sWORow.get("TITLE");
			String description = (String)sWORow.get("DESCRIPTION");
			// CREATEDTIME is unboxed without a null check, so the stored row must have one. It is
			// shown as "dd MMM yyyy, HH:mm:ss".
			Long createdTime = ((Long)sWORow.get("CREATEDTIME")).longValue();
			
			ssf.setReqID(reqID.toString());
			String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
			ssf.setReqName(reqName);
			ssf.setCreatedTime(DateTime.longdateToString(createdTime,"dd MMM yyyy, HH:mm:ss"));
			ssf.setTitle(title);
			ssf.setDescription(description);
			
			if (modeID != null) {
				ssf.setModeID(modeID.toString());
			}
			
			Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
			Long technicianID = (Long)sWOSRow.get("OWNERID");
			Long queueID = (Long)sWOSRow.get("QUEUEID");
			Long categoryID = (Long)sWOSRow.get("CATEGORYID");
			Long subCategoryID = (Long)sWOSRow.get("SUBCATEGORYID");
			Long itemID = (Long)sWOSRow.get("ITEMID");
			
			Long priorityID = (Long)sWOSRow.get("PRIORITYID");
			
			Long levelID = (Long)sWOSRow.get("LEVELID");
			
			Long statusID = (Long)sWOSRow.get("STATUSID");
			
			Long urgencyID = (Long)sWOSRow.get("URGENCYID");
                Long impactID = (Long)sWOSRow.get("IMPACTID");
                Long requestTypeID = (Long)sWOSRow.get("REQUESTTYPEID");
                String impactDetails = (String)sWOSRow.get("IMPACTDETAILS");        
                logger.log(Level.FINE, " In saveRequestDetails categoryID::{0} subCategoryID ::{1} itemID ::{2} urgencyID ::{3} impactID ::{4} impactDetails::{5}",new Object[]{categoryID,subCategoryID,itemID,urgencyID,impactID,impactDetails});
			ssf.setImpactDetails(impactDetails);
			
			if (queueID != null) {
				ssf.setGroup(queueID.toString());
			}
			
			// The group list is rebuilt here, so the page has it even though setRequestFormValues
			// runs later.
			TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
			if(!qHash.isEmpty()){
				HdServiceDeskUtil.getAsArrayListTM(qHash,request,"groupArrayList");
			}
			
			if (technicianID != null) {
				ssf.setTechnician(technicianID.toString());
			}
			TreeMap techHash = null;
			// With a stored queue, only that queue's technicians are listed for the logged-in
			// user. Otherwise every technician is listed.
			if(queueID == null) {
				techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(userID);
			} else {
				techHash = HdServiceDeskUtil.getInstance().getQueueTechniciansAsTree(queueID.toString(), userID);
			}
			if(!techHash.isEmpty()) {
				HdServiceDeskUtil.getAsArrayListTM(techHash, request, "technicianArrayList");
			}
			
			// Category, subcategory and item are nested: a subcategory is shown only with a
			// category, and an item only with a subcategory.
			if (categoryID != null) {
				ssf.setCategory(categoryID.toString());
				if (subCategoryID != null) {
					ssf.setSubCategory(subCategoryID.toString());
					if (itemID != null) {
						ssf.setItem(itemID.toString());
					}
				}
			}
			
			
			if (priorityID != null) {
				ssf.setPriority(priorityID.toString());
			}
			
			
			if (levelID != null) {
				ssf.setLevel(levelID.toString());
			}
			
			
			if (statusID != null) {
				ssf.setStatus(statusID.toString());
			}
			
		if (urgencyID != null) {
                ssf.setUrgency(urgencyID.toString());
            }
            if (impactID != null) {
                ssf.setImpact(impactID.toString());
            }
            if (requestTypeID != null) {
                ssf.setRequestType(requestTypeID.toString());
            }
			
			
			
			
			/*getting the UDF values*/
				Vector udfVector = getUDFWithValues4SReq(sReqID.toString());
				if(udfVector!=null && udfVector.size()>0){
					setUDFColumValues4SReq("SWorkOrder_Fields",udfVector,sReqID,ssf);
					request.setAttribute("UDFProp",udfVector);
				}
		}
		
		// for get the all Selected Solution id Tasks for resource
		
		if (sReqDO.containsTable("Solution")){
		 Row solutionRow = sReqDO.getFirstRow("Solution");
		 Long topicId = (Long)solutionRow.get("TOPICID");
		 Long woid = new Long(sReqIDStr);
		 ssf.setTopicID(topicId);
		 logger.log(Level.FINE, "topicidss {0}",topicId);
		 String Safety = "Safetytips";
		 String Checklist = "Checklist";
		 String Fromtable = "SSolution_WorkOrder";
		HashMap safetyhash = FDSolutionUtil.getInstance().getsafetyandchecklist(woid, Safety,Fromtable);
		 HashMap checkhash = FDSolutionUtil.getInstance().getsafetyandchecklist(woid, Checklist, Fromtable);

		request.setAttribute("shash", safetyhash);
		request.setAttribute("chash", checkhash);
		}
		
		
		/* Reading Schedule */
		if (sReqDO.containsTable("SWorkOrderResourceMapping")) {
	    // The loop only counts the mapping rows. Reading-schedule details are loaded only when
	    // there is exactly one, because a reading limit belongs to a single resource.
	    Iterator domains = sReqDO.getRows("SWorkOrderResourceMapping");
		int noOfRows = 0;
		while (domains.hasNext()) 
       	{
		Row resourceRow = (Row) domains.next();
       	noOfRows++;
		}
		if (noOfRows==1) {
			Row resourceRow = sReqDO.getFirstRow("SWorkOrderResourceMapping");
			Long resourceID = (Long)resourceRow.get("RESOURCEID");
			Long workOrderID = (Long)resourceRow.get("WORKORDERID");
			logger.log(Level.FINE, "resourceID:::::::::{0}",resourceID);
			if (resourceID != null) {
				request.setAttribute("resourceID",resourceID);
				
				// A non-null column alias id means the resource has a reading column for this
				// request. The form then gets its label id, any stored overflow limit and overflow
				// row id, and the page gets the "readingSchedule" flag that execute checks.
				Long colID = FDAssetUtil.getInstance().getColumnAliasesIDForReq(resourceID,workOrderID); 

				if(colID!=null){
					request.setAttribute("colID",colID);
					
					ssf.setLabelId(colID.toString());
					HashMap readingOverFlowHash = FDAssetUtil.getInstance().getOverFlowValues(colID,resourceID,workOrderID); 
					Long overFlowLimit = null;
					Long overFlowID = null;
					if(readingOverFlowHash.get("overFlowLimit") != null){
						overFlowLimit = (Long)readingOverFlowHash.get("overFlowLimit");
						if(overFlowLimit != null){
							ssf.setSchedulereadinglimit(overFlowLimit.toString());
						}
					}
					if(readingOverFlowHash.get("overFlowID") != null){
						overFlowID = (Long)readingOverFlowHash.get("overFlowID");
						if(overFlowID != null){
							ssf.setOverFlowID(overFlowID.toString());
						}
					}
					request.setAttribute("readingSchedule","present");
				}
			}
		}
		}
		/* Reading Schedule end */
		
		
		
		if (sReqDO.containsTable("SCP_WorkOrderStates")) {
			// The first craft-person row supplies the assigned craft person, when one is set.
			Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
			Long cpID = (Long)SWoCRow.get("SCRAFTPERSONID");
			if (cpID != null) {
				ssf.setCraftPerson(cpID.toString());
			}
		}
		/*Fields for Monthly*/
		if (sReqDO.containsTable("SWorkOrder_Monthly")) {
			// WEEKOFMONTH and DAYOFWEEK hold the numbers saveRequestDetails stored. They are
			// turned back into the labels the page offers: 1 to 5 become First to Last, and 1 to 7
			// become Sunday to Saturday. A number outside those ranges, such as the 0 stored when
			// nothing was chosen, leaves the label null.
			Row SWoMRow = sReqDO.getFirstRow("SWorkOrder_Monthly");
			Long weekOfMonth = (Long)SWoMRow.get("WEEKOFMONTH");
			Long dayOfWeek = (Long)SWoMRow.get("DAYOFWEEK");
			
			int weekIndex = 0;
			int dayIndex = 0;
			
			weekIndex = Integer.parseInt(String.valueOf(weekOfMonth));
			dayIndex = Integer.parseInt(String.valueOf(dayOfWeek));
			
			String weekName = null;
			String dayName = null;
			
			if (weekIndex == 1) {
				 weekName = "First";
					}
			else if (weekIndex == 2) {
				weekName = "Second";
			}
			else if (weekIndex == 3) {
				weekName = "Third";
			}
			else if (weekIndex == 4) {
				weekName = "Fourth";
			}
			else if (weekIndex == 5) {
				weekName = "Last";
			}
			
			if (dayIndex == 1) {
				dayName = "Sunday";
			}
			else if (dayIndex == 2) {
				dayName = "Monday";
			}
			else if (dayIndex == 3) {
				dayName = "Tuesday";
			}
			else if (dayIndex == 4) {
				dayName = "Wednesday";
			}
			else if (dayIndex == 5) {
				dayName = "Thursday";
			}
			else if (dayIndex == 6) {
				dayName = "Friday";
			}
			else if (dayIndex == 7) {
				dayName = "Saturday";
			}
			
			// The stored TYPE maps back to the page's option values: "Day" to "selDay" and "Date"
			// to "allDate". This reverses the mapping in saveRequestDetails.
			String type = (String)SWoMRow.get("TYPE");
			
			if (weekOfMonth != null) {
				ssf.setChooseWeekOfMonth(weekName);
			}
			if (dayOfWeek != null) {
				ssf.setChooseDayOfMonth(dayName);
			}
			
			if (type != null && !type.equals("")) {
                if (type.equalsIgnoreCase("Day")) {
                	 request.setAttribute("Datetype","selDay");
                }
                else if (type.equalsIgnoreCase("Date")) {
                	request.setAttribute("Datetype","allDate");
                }
            }
		}
		
		/*Field for Start Date and End Date*/
		if (sReqDO.containsTable("SWorkOrder_DateRange")) {
			// The SCHEDULE column picks which pair of form fields gets the dates. A Once or
			// Reading schedule matches no branch, so its dates are not shown.
			Row SWoDRRow = sReqDO.getFirstRow("SWorkOrder_DateRange");
			Long sDate = (Long)SWoDRRow.get("START_DATE");
			Long eDate = (Long)SWoDRRow.get("END_DATE");
			String schType = (String)SWoDRRow.get("SCHEDULE");
			
			String startDate = null;
			String endDate = null;
			
			if (sDate != null) {
				 	// Stored dates are milliseconds and are shown in the same "dd MMM yyyy,
				 	// HH:mm:ss" layout that saveRequestDetails parses.
				 	startDate = DateTime.longdateToString(sDate,"dd MMM yyyy, HH:mm:ss");
				 	 if (schType.equals("Monthly")) {
				 		ssf.setMonthlyStartDate(startDate);
				 	 }
				 	 else if (schType.equals("Daily")) {
				 		ssf.setDailyDate(startDate);
				 	 }
				 	else if (schType.equals("Weekly")) {
				 		ssf.setWeeklyStartDate(startDate);
				 	}
				 	else if (schType.equals("Periodic")) {
				 		ssf.setPeriodicStartDate(startDate);
				 	}
				}
			
			if (eDate != null) {
				endDate = DateTime.longdateToString(eDate,"dd MMM yyyy, HH:mm:ss");
				if (schType.equals("Monthly")) {
			 		ssf.setMonthlyEndDate(endDate);
			 	 }
			 	 else if (schType.equals("Daily")) {
			 		ssf.setDailyEndDate(endDate);
			 	 }
			 	else if (schType.equals("Weekly")) {
			 		ssf.setWeeklyEndDate(endDate);
			 	}
			 	else if (schType.equals("Periodic")) {
			 		ssf.setPeriodicEndDate(endDate);
			 	}
			}
			
		}
		
		

		//Setting the workTrade value to the current values.
		if (sReqDO.containsTable("SWorkOrder_WorkTrade")) {
			Row SWtCRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
			Long wtID = (Long)SWtCRow.get("SWTID");
			if (wtID != null) {
				ssf.setWorkTrade(wtID.toString());
			}
		}	

		/*attachment for WorkOrder*/
		Hashtable attDetails=AttachmentUtil.getInstance().getAttachments("SRequest", sReqID);
		request.setAttribute("attDetails",attDetails);
		/*attachemnt for WorkOrder End*/
	}
    /**
     * Returns the SOLUTIONID values linked to a work order as one comma-and-space list. For
     * example, rows holding 5 and 9 give "5, 9". No rows give "".
     */
    public String getsolids(Long woid)throws Exception {
		String tableName = "SSolution_WorkOrder";
		HashMap retvhash = new HashMap();
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), woid, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String solutionid="";
		boolean isFirst = true;
		if (dObject.containsTable(tableName))
		{
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) 
	       	{
					Row row = (Row) domains.next();
					Long solids= (Long)row.get("SOLUTIONID");
					
					
					// isFirst stops a separator from being placed before the first id.
					if (!isFirst) {
	                    solutionid+=", ";
	                    solutionid+=solids;
	                }
	                else {
	                	solutionid+=solids;
	                }
	                isFirst = false;
					logger.log(Level.FINE, "inswh1"+solutionid);
	       	}
	   }
	   return solutionid;
	}
    /**
     * Builds the query that both getRequestDetails and saveRequestDetails use to load one
     * scheduled request. Only the states table is inner-joined. Every other table is left-joined,
     * so a missing child row does not hide the request.
     */
    private SelectQueryImpl getSReqSelectQuery(Long sReqID) {
		SelectQueryImpl sq = new SelectQueryImpl (new Table("SWorkOrder"));
		sq.addSelectColumn(new Column("SWorkOrder", "*"));
		sq.addSelectColumn(new Column("SWorkOrderStates", "*"));
		sq.addSelectColumn(new Column("SWorkOrder_Fields", "*"));
		
		sq.addSelectColumn(new Column("SCP_WorkOrderStates", "*"));
		
		sq.addSelectColumn(new Column("SWorkOrder_WorkTrade", "*"));
		
		sq.addSelectColumn(new Column("SWorkOrderResourceMapping", "*"));

		sq.addSelectColumn(new Column("SWorkOrder_DateRange", "*"));
		
		sq.addSelectColumn(new Column("SWorkOrder_Monthly", "*"));
		
		sq.addSelectColumn(new Column("SSolution_WorkOrder", "*"));

		sq.addSelectColumn(new Column("Solution", "*"));
		
		
		sq.setCriteria(new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, QueryConstants.EQUAL));
		
		String[] c1 = {"WORKORDERID"};
		String[] c2 = {"WORKORDERID"};
		Join j1 = new Join ("SWorkOrder", "SWorkOrderStates", c1, c2, Join.INNER_JOIN);
		sq.addJoin(j1);
		
		String[] c3 = {"WORKORDERID"};
		String[] c4 = {"WORKORDERID"};
		Join j2 = new Join ("SWorkOrder", "SWorkOrder_Fields", c3, c4, Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		String[] c5 = {"SWORKORDERID"};
		// The craft-person and work-trade tables link through SWORKORDERID, not WORKORDERID. The
		// reused arrays c2 and c3 both still hold "WORKORDERID" for the request side.
		Join j3 = new Join ("SWorkOrder", "SCP_WorkOrderStates", c2, c5, Join.LEFT_JOIN);
		sq.addJoin(j3);
		
		String[] c6 = {"SWORKORDERID"};
		Join j4 = new Join ("SWorkOrder", "SWorkOrder_WorkTrade", c3, c6, Join.LEFT_JOIN);
		sq.addJoin(j4);
		String[] c7 = {"WORKORDERID"};
		Join j5 = new Join ("SWorkOrder", "SWorkOrderResourceMapping", c3, c7, Join.LEFT_JOIN);
		sq.addJoin(j5);
		
		Join j6 = new Join ("SWorkOrder", "SWorkOrder_DateRange", c3, c7, Join.LEFT_JOIN);
		sq.addJoin(j6);
		
		Join j7 = new Join ("SWorkOrder", "SWorkOrder_Monthly", c3, c7, Join.LEFT_JOIN);
		sq.addJoin(j7);
		
		String[] c8 = {"WORKORDERID"};
		String[] c9 = {"WORKORDERID"};
		Join j8 = new Join ("SWorkOrder", "SSolution_WorkOrder", c8, c9, Join.LEFT_JOIN);
		sq.addJoin(j8);
		
		String[] c10 = {"SOLUTIONID"};
		String[] c11 = {"SOLUTIONID"};
		// Solution is joined through the link table, not through SWorkOrder, so each linked
		// solution's row (with its TOPICID) comes back.
		Join j9 = new Join ("SSolution_WorkOrder", "Solution", c10, c11, Join.LEFT_JOIN);
		sq.addJoin(j9);
		
		
		

		
		logger.log(Level.FINE, " Scheduled Request SelectQueryImpl :: {0}", sq);
		
		return sq;
	}
    /**
	 * Method to getScheduleDetails
	 * @param form
	 * @param request
	 */
	private void getScheduleDetails(ActionForm form, HttpServletRequest request) throws Exception{
		// Schedules are stored under the name "ScheduledRequest" followed by the request id, for
		// example "ScheduledRequest42".
		logger.log(Level.INFO, " Inside getScheduleDetails:::::::::::::::");
		
		FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
		String sReqIDStr = ssf.getSreqID(); 
		String scheduleName = "ScheduledRequest"+sReqIDStr;
		
		// Once is the fallback. The calendar lookup may replace it, and the periodic lookup runs
		// last, so an enabled periodic schedule wins.
		ssf.setScheduleType("Once");
		
		getCalendarDetails(scheduleName,form,request);
		getPeriodicDetails(scheduleName,form,request);
	}
	/**
	 * Reads the periodic schedule with the exact name into the form. An enabled one sets the type
	 * to Periodic, and its interval is shown in days. Errors are logged and swallowed.
	 */
	private void getPeriodicDetails(String scheduleName, ActionForm form, HttpServletRequest request) {
		logger.log(Level.FINE, " Inside getPeriodicDetails");
		
		 try {
			 FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
			 DataObject periodicDo = getPeriodicDO(scheduleName);
			 
			 logger.log(Level.FINE, " PeriodicDO :: {0}", periodicDo);
			 
			 if (!periodicDo.isEmpty()) {
				 Row periodicRow = periodicDo.getFirstRow("Periodic");
				 
				 if(CalendarScheduler.isScheduleEnabled(scheduleName)) {
					 ssf.setEnableSchedule("on");
					 ssf.setScheduleType("Periodic");
					}
				 
				Long interval = (Long)periodicRow.get("TIME_PERIOD");
				if(interval.toString() !=null)
				{
				    long inter = interval.longValue();
				    // TIME_PERIOD is kept in hours, and saveDetails multiplies days by 24.
				    // Dividing by 24 reverses that: 72 becomes 3, and integer division drops any
				    // part of a day, so 30 becomes 1.
				    inter = inter/24;
				    Long I = new Long(inter);
				    ssf.setScheduleInterval(I.toString());
				}
			 }
		 }
		 catch (Exception ex) {
			 logger.log(Level.SEVERE,"Error occurred while trying to fetch schedule details", ex);
		 }
	}

	/**
	 * Returns the Schedule rows with this exact name together with their Periodic rows through an
	 * inner join. Calendar-only schedules therefore give an empty data object.
	 */
	private DataObject getPeriodicDO(String scheduleName) throws Exception {
		String table0 = "Schedule";
		String table1 = "Periodic";
		SelectQuery sq = new SelectQueryImpl (new Table(table0));
		sq.addSelectColumn(new Column(table0, "*"));
		sq.addSelectColumn(new Column(table1, "*"));

		Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL);
		sq.setCriteria(c);
		
		String[] base = {"SCHEDULE_ID"};
		Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
		sq.addJoin(j0);
		logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
		
		DataObject periodicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "The Periodic Table DO  is {0}", periodicDO);
		return periodicDO;
	}
	/**
	 * Marks the schedule enabled when a calendar entry exists and is enabled, then fills the
	 * form's schedule fields from the Calendar rows. An error text returned by the parser is only
	 * logged.
	 */
	private void getCalendarDetails(String scheduleName, ActionForm form, HttpServletRequest request) {
		logger.log(Level.FINE, " Inside getCalendarDetails");
		
		 try {
				 logger.log(Level.FINE, "Schedule Request Action : Going to fetch configured scheduling details");
				 FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
				 DataObject calendarDo = getCalendarDO(scheduleName);
				 logger.log(Level.INFO, " CalendarDO :: {0}",calendarDo);
				 if (!calendarDo.isEmpty()) {
					 calendarDo.getFirstRow("Calendar");
					 if(CalendarScheduler.isScheduleEnabled(scheduleName)) {
						 logger.log(Level.INFO, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",CalendarScheduler.isScheduleEnabled(scheduleName));
						 ssf.setEnableSchedule("on");
					 }
				 }
					 // Runs even for an empty data object. getConfiguredScheduleDetails then
					 // returns "" without touching the form.
					 String errorMssg = getConfiguredScheduleDetails(ssf,calendarDo);
					 if (!errorMssg.equalsIgnoreCase(""))
					 {
						 logger.log(Level.SEVERE,errorMssg);
					 }
			 
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,"Error occurred while trying to fetch schedule details", ex);
		}
	}
	/**
	 * Looks for schedules whose name matches scheduleName followed by "_*". Only when that finds
	 * no Schedule rows does it retry with the bare name, so both naming forms are found. The
	 * generated SQL is built only for the log.
	 */
	private DataObject getCalendarDO(String scheduleName) throws Exception {
		/*Fetch corresponding data*/     
		logger.log(Level.INFO, "inSide getCalendarDO() : {0} ",scheduleName);
		String table0 = "Schedule";
		String table1 = "Calendar";
	        SelectQuery sq = new SelectQueryImpl (new Table(table0));
	        sq.addSelectColumn(new Column(table0, "*"));
	        sq.addSelectColumn(new Column(table1, "*"));
	        Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), scheduleName+"_*", QueryConstants.LIKE);
	        sq.setCriteria(c);
	        String[] base = {"SCHEDULE_ID"};
	        String[] base1 = {"SCHEDULE_ID"};
	        Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
	        sq.addJoin(j0);
	        String d =RelationalAPI.getInstance().getSelectSQL(sq);
	        logger.log(Level.INFO,"Going to get schedule period d : {0} ", d);

	        DataObject dO1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	        
	        
	        if(!dO1.containsTable("Schedule")) {
				c = new Criteria(new Column(table0, "SCHEDULE_NAME"), scheduleName, QueryConstants.LIKE);
				sq.setCriteria(c);
				dO1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			}
			
			logger.log(Level.INFO,"CalendarDO1111111:::::::{0}", dO1);
			return dO1;
		
	}
	/**
	 * Sets the form's schedule type from the first Calendar row's REPEAT_FREQUENCY and fills the
	 * matching fields. Returns "" or the error text from the chosen setter.
	 */
	public static String getConfiguredScheduleDetails(FDScheduleRequestForm form,DataObject calendarDO) throws Exception{
		logger.log(Level.INFO, "inside getConfiguredScheduleDetails():::::::::: calendarDO :{0}", calendarDO);
	    if (!calendarDO.isEmpty()) {
	    	Row calendarRow =calendarDO.getRow("Calendar");
	        String repeat_frequency =
	            (String)calendarRow.get("REPEAT_FREQUENCY");
	        logger.log(Level.INFO, "inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}", repeat_frequency);
	        
	        if (repeat_frequency.equalsIgnoreCase("Daily")) {
				form.setScheduleType("Daily");
	            
	            return setDailyDetails(form,calendarDO);
	        } else if (repeat_frequency.equalsIgnoreCase("Weekly")) {
		        // A Weekly frequency with WEEK_OF_MONTH of -1 is a plain weekly schedule. Any
		        // other week number means a monthly schedule tied to a weekday, so the form is
		        // switched to Monthly with "WeekDay".
		        String testString = ((Integer)calendarRow.get("WEEK_OF_MONTH")).toString();
		        logger.log(Level.FINE, "testString:::::::::::{0}",testString);
	            if (testString.equals("-1")) {
	                form.setScheduleType("Weekly");
	                return setWeeklyDetails(form,calendarDO);
	            }
	            else {
	            	form.setScheduleType("Monthly");
	        		form.setWeekOrDay("WeekDay");
	            	return setMonthlyDetails(form,calendarDO);
	            }
	        } else if (repeat_frequency.equalsIgnoreCase("Monthly")) {
	        	form.setScheduleType("Monthly");
	            return setMonthlyDetails(form,calendarDO);
	        } else {
	        	// Any other frequency, including one not matched above, is read as a one-time
	        	// schedule.
	        	form.setScheduleType("Once");
	            return setOnceDetails(form,calendarDO);
	        }
	    }
	    return "";
	}
	/**
	 * Fills the one-time date and time. TIME_OF_DAY counts seconds from midnight, for example
	 * 34200 gives 9 hours and 30 minutes. Any failure is logged and returned as an error text, not
	 * thrown.
	 */
	public static String setOnceDetails(FDScheduleRequestForm ssf , DataObject calendarDO) {
		try {
        String date="";
        Row calendarRow =calendarDO.getRow("Calendar");
        long time_Of_Day =
            Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
        date = getDateInReqFormatForOnce(calendarRow);
        // The cast applies before the division, which gives the same result for any time within a
        // day.
        int h = (int)time_Of_Day/3600;
        int m = (int)(time_Of_Day % 3600)/60;
        
        Integer hour = new Integer(h);
        Integer min = new Integer(m);
        logger.log(Level.INFO, "Time in calendar scheduler {0} {1}", new Object[]{hour,min});
        ssf.setOnceDate(date);
        ssf.setOnceHours(hour);
        ssf.setOnceMinutes(min);
        
        
	} catch (Exception ex) {
	    logger.log(Level.SEVERE, "Unable to add schedule ", ex);
	    return "Error occurred while trying to add schedule";
	}
		return "";
}
   /**
    * Reads only the time of day into the daily hour and minute fields, with the same
    * seconds-from-midnight split as setOnceDetails.
    */
   public static String setDailyDetails(FDScheduleRequestForm ssf , DataObject calendarDO) {
	try {
       String date="";
       Row calendarRow =calendarDO.getRow("Calendar");
       long time_Of_Day =
           Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
       date = getDateInReqFormat(calendarRow);
       int h = (int)time_Of_Day/3600;
       int m = (int)(time_Of_Day % 3600)/60;
       
       Integer hour = new Integer(h);
       Integer min = new Integer(m);
       logger.log(Level.FINE, "Time in calendar scheduler {0} {1}", new Object[]{hour,min});
       ssf.setDailyHours(hour);
       ssf.setDailyMinutes(min);
       
       
	} catch (Exception ex) {
	    logger.log(Level.SEVERE, "Unable to add schedule ", ex);
	    return "Error occurred while trying to add schedule";
	}
		return "";
}  
   /**
    * A weekly schedule has one Calendar row per chosen weekday. Each DAY_OF_WEEK goes into a
    * seven-slot array, unused slots stay null, and the time comes from the first row. More than
    * seven rows overflow the array and are reported as an error text.
    */
   public static String setWeeklyDetails(FDScheduleRequestForm ssf , DataObject calendarDO) {
       logger.log(Level.FINE, "::::::::::::inside setWeeklyDetails::::::::::::::: ");
   	try {
    	  String[] daysOfWeek = new String[7];
          Iterator iterator = calendarDO.getRows("Calendar");
          
          logger.log(Level.FINE, "calendarDO:::::::::::::::{0}", calendarDO);
          Row calendarRow = (Row) iterator.next();
          long time_Of_Day =
              Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());

          int count = 0;
          daysOfWeek[count] = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
          count++;
          
          while (iterator.hasNext()) {
							 calendarRow = (Row) iterator.next();
							 daysOfWeek[count] = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
							 count++;
							 logger.log(Level.FINE, "count:::::::::::::::{0}", count);
          }
           logger.log(Level.FINE, "count final:::::::::::::::{0}", count);

           int h = (int)time_Of_Day/3600;
	       int m = (int)(time_Of_Day % 3600)/60;
           
           Integer hour = new Integer(h);
           Integer min = new Integer(m);
           
           logger.log(Level.FINE, "count hour:::::::::::::::{0}", hour);
           logger.log(Level.FINE, "count min:::::::::::::::{0}", min);
           logger.log(Level.FINE, "count daysOfWeek:::::::::::::::{0}", daysOfWeek);
           ssf.setWeeklyHours(hour);
           ssf.setWeeklyMinutes(min);
           
            ssf.setSelectedDays(daysOfWeek);
            
            
 			} catch (Exception ex) {
 			    logger.log(Level.FINE, "Unable to add schedule ", ex);
 			    return "Error occurred while trying to add schedule";
 			}
 				return "";
 }
   /**
    * A monthly schedule has one Calendar row per chosen month. The first row decides the day rule
    * and the time: a DAY_OF_WEEK other than -1 means a weekday rule, otherwise a DATE_OF_MONTH
    * other than -1 means a fixed date. Each row's MONTH_OF_YEAR fills the twelve-slot month array.
    */
   public static String setMonthlyDetails(FDScheduleRequestForm ssf , DataObject calendarDO) {
	   logger.log(Level.INFO, "in setMonthlyDetails()");
	 try {
    	 String[] selectedMonths = new String[12];
         Iterator iterator = calendarDO.getRows("Calendar");
         Row calendarRow = (Row) iterator.next();
         long time_Of_Day =
             Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
          logger.log(Level.INFO," Calendar Row :: {0}",calendarRow);
          Integer dayOfWeek = (Integer)calendarRow.get("DAY_OF_WEEK");
          Integer dayOfMonth = (Integer)calendarRow.get("DATE_OF_MONTH");
          logger.log(Level.INFO," DAY_OF_WEEK :: {0}",dayOfWeek);
          logger.log(Level.INFO," DAY_OF_WEEK :: {0}",dayOfMonth);
          
          
          
          if (dayOfWeek!= null && dayOfWeek.intValue() != -1) {
              ssf.setWeekOrDay("WeekDay");
              ssf.setDayOfWeek(dayOfWeek.toString());
          }
          else if (dayOfMonth != null && dayOfMonth.intValue() != -1) {
              ssf.setWeekOrDay("Day");
              ssf.setDayOfMonth(dayOfMonth.toString());
          }
          
          int count = 0;
            selectedMonths[0] = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
            count++;
            
         while (iterator.hasNext()) {
        	 calendarRow = (Row) iterator.next();
        	 selectedMonths[count] = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
        	 count++;
         }
         int h = (int)time_Of_Day/3600;
	       int m = (int)(time_Of_Day % 3600)/60;
          
          Integer hour = new Integer(h);
          Integer min = new Integer(m);
          
         ssf.setMonthlyHours(hour);
         ssf.setMonthlyMinutes(min);
         
         ssf.setSelectedMonths(selectedMonths);
         
       } catch (Exception ex) {
 		    logger.log(Level.FINE, "Unable to add schedule ", ex);
 		    return "Error occurred while trying to add schedule";
 		}
 			return "";
    }
   /*
    * Method to saveDetails
    * @param form
    * @param request
    * @throws Exception 
    */
   private void saveDetails(ActionForm form,HttpServletRequest request) throws Exception{
   	// Saves the request fields first, then replaces its scheduler entries. Any exception,
   	// including the zero-interval check, becomes a failure message and is not rethrown, so execute
   	// continues.
   	logger.log(Level.FINE, " Inside saveDetails {0}");
   	try{
   		 FDScheduleRequestForm ssf = (FDScheduleRequestForm) form;
   		 Long sReqID = saveRequestDetails(ssf,request);
   		 if (sReqID!=null) {
   			String scheduleName = "ScheduledRequest"+sReqID.toString();
   	   		logger.log(Level.FINE, " Saving scheduling details ::> Schedule Name : {0}", scheduleName);
   	   		// Old scheduler entries are removed before new ones are created. Without this, an
   	   		// edited request would stay linked to both the old and the new schedule.
   	   		deleteExistingCalendarSchedules(sReqID);
   	   				
   	   		String enableSchedule = ssf.getEnableSchedule();
   	   		String schType = ssf.getScheduleType();
   	   		
   	        logger.log(Level.FINE, " Saving scheduling details ::>  schType ::::: {0}",schType);
   	        
   	       // A Reading schedule only stores an overflow-limit row, with no calendar or periodic
   	       // entry. Any other type deletes a leftover overflow row before scheduling.
   	       if (schType.equalsIgnoreCase("Reading")) {
   	    	 handleReadingScheduling(sReqID,ssf,request);
   	       } else {
   	    	   logger.log(Level.FINE, " Saving scheduling details ::>  ssf.getOverFlowID() ::::: {0}",ssf.getOverFlowID());
   	    	 if (ssf.getOverFlowID() != null) {
   	    		Criteria overFlowCriteria = new Criteria(
						new Column("ReadingOverFlowLimit", "OVERFLOWID"), ssf.getOverFlowID(), QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(overFlowCriteria);
   	    	 }
   	    	 if(schType.equalsIgnoreCase("Periodic")) {
   	    		 String scheduleInterval = ssf.getScheduleInterval();
   	    		 
   	    		 if (scheduleInterval!=null) {
   	    		  // The form gives the interval in days and the scheduler stores hours: 3 days
   	    		  // become 72. Zero or negative values are rejected. A null interval creates no
   	    		  // periodic schedule.
   	    		  long schedule = new Long(scheduleInterval).longValue();
   	    		  schedule = schedule*24;
   	    		  if(schedule <= 0)
   	    		  throw new ServiceDeskException("Schedule request value should be greater than 0.");
   	    		
   	    		  handlePeriodicScheduling(scheduleName,new Long(schedule),sReqID);
   	    		 }
   	    	   }else {
   	    		 handleCalendarScheduling(sReqID,scheduleName,schType,ssf,request);
   	    		} 
   	    	
   	         // The schedule is created first and then disabled when the "enable" box was not
   	         // ticked, so it stays stored but does not run. This also runs when a null interval
   	         // created no schedule.
   	         if (enableSchedule==null || !enableSchedule.equalsIgnoreCase("on")) {
   	             CalendarScheduler.disableTaskInputForSchedule(scheduleName);
   	         }
   	       } 
   	    	HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
   	 	}
   	}catch(Exception ex){
   		HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.failure"),true);
   		logger.log(Level.SEVERE,"Unable to add schedule ", ex);
   	}
   }	
   /**
    * Method to saveRequestDetails
    * @param form
    * @param request
    * @throws Exception
    */
   
   private Long saveRequestDetails(ActionForm form, HttpServletRequest request) throws Exception {
       // Writes the scheduled request and all its child rows from the form. A sreqID that is
       // absent or not found means a new request is added, otherwise the existing rows are
       // updated. Returns the stored request id. Workstation or space temp checks and attachments
       // are handled after the main write.
       logger.log(Level.FINE, " Inside saveRequestDetails ");
       FDScheduleRequestForm f = (FDScheduleRequestForm) form;
       Long sReqID = null;

       boolean isSReqExists = false;
       boolean isStartDateExists = false;
       boolean isCPWTExists = false;
       
       String sReqIDStr = f.getSreqID();
       String type = f.getWorkordertype();
       logger.log(Level.INFO, " sReqIDStr {0}",sReqIDStr);
       
       // Any non-empty sreqID is taken as an existing request until the load below proves
       // otherwise.
       if (sReqIDStr != null && !sReqIDStr.equals("")) {
       	isSReqExists = true;
       }
       
       DataObject sReqDO = null;
       
       Row sWORow = null;
       Row sWORSRow = null;
    Row sWOSpRow = null;
       Row sWOSRow = null;
       Row sWODateRow = null;
       Row SWoCRow = null;
       Row SWtRow = null;
       Row SWorksolrow = null;
       Row sWOMonthRow = null;
       Row wssWORow = null;
Row spsWORow = null;
       wssWORow = new Row("WSSWorkOrderTemp");
       wssWORow = new Row("SPSWorkOrderTemp");
       // For a new request every row is created empty. Every child row takes its WORKORDERID from
       // sWORow, so the parent row must exist before any child is built.
       if (!isSReqExists) {
           sReqDO = ResourcesUtil.getInstance()
                                 .getPersistenceRemote()
                                 .constructDataObject();
           sWORow = new Row("SWorkOrder");
           sWOSRow = new Row("SWorkOrderStates");
           SWoCRow = new Row("SCP_WorkOrderStates");
           sWODateRow = new Row("SWorkOrder_DateRange");
           sWOMonthRow = new Row("SWorkOrder_Monthly");
           SWtRow = new Row("SWorkOrder_WorkTrade");
       }
       else {
           SelectQuery sq = getSReqSelectQuery(new Long(sReqIDStr));
           sReqDO = ResourcesUtil.getInstance()
                                 .getPersistenceRemote()
                                 .get(sq);
           
           logger.log(Level.FINE, " Scheduled Request DataObject :: {0}",sReqDO);
           
           // If the id no longer matches a stored request, the method falls back to creating a new
           // one and clears isSReqExists.
           if (sReqDO.containsTable("SWorkOrder") &&
               sReqDO.containsTable("SWorkOrderStates")) {
               sWORow = sReqDO.getFirstRow("SWorkOrder");
               sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
           }
           else {
               sReqDO = ResourcesUtil.getInstance()
                                     .getPersistenceRemote()
                                     .constructDataObject();
               sWORow = new Row("SWorkOrder");
               sWOSRow = new Row("SWorkOrderStates");
               isSReqExists = false;
           }
           
           // The stored craft-person and work-trade rows are reused only when both exist.
           // Otherwise both are built fresh.
           if (sReqDO.containsTable("SCP_WorkOrderStates") && sReqDO.containsTable("SWorkOrder_WorkTrade")) {
             	SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
             	SWtRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
             	isCPWTExists = true;
             }
             else {
             	SWoCRow = new Row("SCP_WorkOrderStates");
             	SWtRow = new Row("SWorkOrder_WorkTrade");
             }
           
           /*Field for Start Date and End Date*/
           if (sReqDO.containsTable("SWorkOrder_DateRange")) {
              	sWODateRow = sReqDO.getFirstRow("SWorkOrder_DateRange");
              }
              else {
              	sWODateRow = new Row("SWorkOrder_DateRange");
              	isStartDateExists = true;
              }
          
        /*Field for Monthly*/
          if (sReqDO.containsTable("SWorkOrder_Monthly")) {
           	sWOMonthRow = sReqDO.getFirstRow("SWorkOrder_Monthly");
           }
           else {
           	sWOMonthRow = new Row("SWorkOrder_Monthly");
           	isStartDateExists = true;
           }
       }
       
       String reqID = f.getReqID();
       String reqName = f.getReqName();
       
       String title = f.getTitle();
       String description = f.getDescription();
         /*attachements part*/      
          String[] attachments = null ;
           String[] attSize = null;
          String woattach = "";
           String woattachsize="";
           attachments = f.getWoattach();
           attSize = f.getWoattSize();
          logger.log(Level.FINE, " in FMWorkOrderAction attachments ----> "+ f.getWoattach()+":::"+ f.getAttach() + " attSize : " + f.getWoattSize()+":::" + f.getAttSize());
          // Attachment names and sizes are joined with a trailing comma. For example, names
          // {"a","b"} with sizes {"10","20"} give "a,b," and "10,20,". attSize must be at least as
          // long as attachments.
          if(attachments != null){
          for(int i=0;i<attachments.length;i++){
          woattach += attachments[i] +",";
          woattachsize +=attSize[i] +",";
      }
      }
          logger.log(Level.FINE, " in FDScheduleRequestAction attachments ----> "+ woattach  + " attSize : " + woattachsize);
      
      /*Attachemnt Part*/
       
       logger.log(Level.FINE, " reqID ----> "+reqID);
       logger.log(Level.FINE, " reqName "+reqName);
       // The requester is resolved by name and may be a newly created user. A failed lookup
       // returns null, and then new Long(reqID) further down throws NumberFormatException.
       reqID = checkForUser(new Long(reqID),reqName);
       
       logger.log(Level.FINE, " reqID ----> "+reqID);
       
       // CREATEDTIME is reset to the save time on every save, including edits. The same value
       // stamps the craft-person assignment and the attachments.
       long createdTime = System.currentTimeMillis();
       
       String status = f.getStatus();
       
       Long techID = null;
       Long queueID = null;
       
       logger.log(Level.FINE, " Add Request ");
       
       Long craftPersonID = null;
       Long workTradeID = null;
       
       String[] workstationID = f.getWorkstationIDs();
        String[] spaceID = f.getSpaceString();
        logger.log(Level.FINE, "type = {0} workstationID.length ={1} spaceID.length ={2} ",new Object[]{type,workstationID,spaceID});
	
	String category = f.getCategory();
	String subCategory = f.getSubCategory();
	String item = f.getItem();
	logger.log(Level.FINE, " In saveRequestDetails category::{0} subCategory ::{1} item ::{2}",new Object[]{category,subCategory,item});
	String priority = f.getPriority();
	String level = f.getLevel();
       String modeID = f.getModeID();
	
	String tech = f.getTechnician();
	String queue = f.getGroup();
	
        String urgency = f.getUrgency();
        String impact = f.getImpact();
        String impactDetails = f.getImpactDetails();
        String requestType = f.getRequestType();
	
	String workTrade = f.getWorkTrade();
	String craftPerson = f.getCraftPerson();
	
        String weekOrDay = f.getChooseType();
        System.out.println("WW--------------------------------"+weekOrDay);
	Long categoryID = null;
	Long subCategoryID = null;
	Long itemID = null;
	Long priorityID = null;
        Long urgencyID = null;
        Long impactID = null;
        Long requestTypeID = null;
	Long levelID = null;

        // An id is parsed only when it is not empty, "0" or "null". Priority, urgency, impact and
        // request type are then written even when null, which clears them. Category, subcategory,
        // item and level are written only when present, which keeps the old value otherwise.
        if(priority != null && !priority.equals("") && !priority.equals("0") && !priority.equals("null")){
            priorityID = new Long(priority);
        }
       
        if(urgency != null && !urgency.equals("") && !urgency.equals("0") && !urgency.equals("null")){
            urgencyID = new Long(urgency);
        }
        if(impact != null && !impact.equals("") && !impact.equals("0") && !impact.equals("null")){
            impactID = new Long(impact);
        }
        if(requestType != null && !requestType.equals("") && !requestType.equals("0") && !requestType.equals("null")){
            requestTypeID = new Long(requestType);
        }
        if(category != null && !category.equals("") && !category.equals("0") && !category.equals("null")){
	    categoryID = new Long(category);
	}
	if(subCategory != null && !subCategory.equals("") && !subCategory.equals("0") && !subCategory.equals("null")){
	    subCategoryID = new Long(subCategory);
	}
	if(item != null && !item.equals("") && !item.equals("0") && !item.equals("null")){
	    itemID = new Long(item);
	}
	if(level != null && !level.equals("") && !level.equals("0") && !level.equals("null")){
	    levelID = new Long(level);
	}
	// Queue and technician treat only "" and "0" as unset.
	if(queue != null && !queue.equals("") && !queue.equals("0")){
	    queueID = new Long(queue);
	}		
	if(tech != null && !tech.equals("") && !tech.equals("0")){
	    techID = new Long(tech);
	}
		
        
	if(modeID != null && !modeID.equals("") && !modeID.equals("0")){
	  sWORow.set("MODEID", new Long(modeID));
	}
		
        /*** Delete workstation/space mapping details **/
        if(sReqIDStr != null && !sReqIDStr.equals("")){
        Criteria c1 = new Criteria(new Column("SWorkOrderResourceMapping","WORKORDERID"),sReqIDStr,QueryConstants.EQUAL);
        logger.log(Level.INFO, "c1::::::::{0}",c1);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        logger.log(Level.INFO, "c1111111::::::::{0}",c1);
        sReqDO.deleteRows("SWorkOrderResourceMapping", c1); 
        
        c1 = new Criteria(new Column("SWorkOrderSpaceMapping","WORKORDERID"),sReqIDStr,QueryConstants.EQUAL);
        logger.log(Level.INFO, "c12222222::::::::{0}",c1);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        logger.log(Level.INFO, "c133333333::::::::{0}",c1);
        sReqDO.deleteRows("SWorkOrderSpaceMapping", c1); 
        }
        /****************************************************************/
        
        if(type!=null && !type.equals("") && type.equals("1")){
            if (workstationID != null && workstationID.length > 0) {	
                    for(int i=0; i<workstationID.length;i++){
                       sWORSRow = new Row("SWorkOrderResourceMapping");
                       sWORSRow.set("WORKORDERID",sWORow.get("WORKORDERID"));
                       sWORSRow.set("RESOURCEID",workstationID[i]);
                       sReqDO.addRow(sWORSRow);
                   }
               }
                sWORow.set("TYPEID",type);
        }else if(type!=null && !type.equals("") && type.equals("2")){
            if (spaceID != null && spaceID.length > 0){
                for(int i=0; i<spaceID.length;i++){
                String spaceIDString = spaceID[i];
                logger.log(Level.FINE, "spaceIDString::::{0}",spaceIDString);
                // A space value is split on "@@". Three parts give a level from "level1" to
                // "level3" and the id from the third part; for example "level2@@x@@15" gives level
                // "2" and id "15". Two parts give the second part as the id with level "0". Any
                // other count leaves the id null.
                String[] spaceIDArray = spaceIDString.split("@@");
                String levelIDString = "0";
                String id = null;
                if(spaceIDArray.length==3){
                    String levelString = spaceIDArray[0];
                    if (levelString.equalsIgnoreCase("level1")) {
                        levelIDString = "1";
                    }else if (levelString.equalsIgnoreCase("level2")) {
                        levelIDString = "2";
                    }else if (levelString.equalsIgnoreCase("level3")) {
                    levelIDString = "3";
                    }
                id = spaceIDArray[2];
                }else if(spaceIDArray.length==2){
                id = spaceIDArray[1];
                }
                logger.log(Level.FINE, "@@@@@@ levelIDString = {0} id = {1}",new Object[]{levelIDString,id});
		sWOSpRow = new Row("SWorkOrderSpaceMapping");
		sWOSpRow.set("WORKORDERID",sWORow.get("WORKORDERID"));
		sWOSpRow.set("SPACEID",id);
		sWOSpRow.set("LEVELID",levelIDString);
		sReqDO.addRow(sWOSpRow); 
                }
            }
            sWORow.set("TYPEID",type);
        }else{
            sWORow.set("TYPEID","1");
        }
        
	
       
        if(categoryID != null){
	  sWOSRow.set("CATEGORYID", categoryID);
	}
	 if(subCategoryID != null){
	  sWOSRow.set("SUBCATEGORYID", subCategoryID);
	}
	 if(itemID != null){
	  sWOSRow.set("ITEMID", itemID);
	}
	 sWOSRow.set("PRIORITYID", priorityID);
         sWOSRow.set("URGENCYID", urgencyID);
         sWOSRow.set("IMPACTID", impactID);
         sWOSRow.set("REQUESTTYPEID", requestTypeID);
         sWOSRow.set("IMPACTDETAILS", impactDetails);
         
	 
	if(techID != null){
	  sWOSRow.set("OWNERID", new Long(techID.longValue()));
	}
	if(queueID != null){
	  sWOSRow.set("QUEUEID", queueID);
	}
	if(status != null && !status.equals("")){
	  sWOSRow.set("STATUSID", new Long(status));
	}
	if(levelID != null){
	 sWOSRow.set("LEVELID", levelID);
	}
		
        // The requester id must be numeric here. checkForUser returns the id as a string.
        sWORow.set("REQUESTERID", new Long(reqID));
        sWORow.set("TITLE", title);
        sWORow.set("CREATEDTIME", new Long(createdTime));
        sWORow.set("DESCRIPTION", description);
        
        String workordervalues = f.getSollist();
        
	
	logger.log(Level.FINE, "wrkorderval {0}",workordervalues);
        
                
         
			
				
	
			// Existing solution links are deleted first, and the comma-separated sollist is added
			// back as new rows. For example, "4,7" gives two rows. Each part must be bare digits,
			// because a part with a space makes new Long throw.
			if (isSReqExists){
				logger.log(Level.FINE, "wrkid {0}",sReqIDStr);
				Criteria crit =new Criteria(new Column("SSolution_WorkOrder","WORKORDERID"),new Long(sReqIDStr),QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
			}
			if ((workordervalues != null) && (!workordervalues.trim().equals(""))) {
	            logger.log(Level.FINE,"solieeid : {0}",workordervalues);
	            String[] WorkSolArray = workordervalues.trim().split(",");
	            
	            for (int i = 0; i < WorkSolArray.length; i++) {
	            	SWorksolrow = new Row("SSolution_WorkOrder");
	                String solutionid = WorkSolArray[i];
	                SWorksolrow.set("WORKORDERID", sWORow.get("WORKORDERID"));
	                SWorksolrow.set("SOLUTIONID", new Long(solutionid));
	                sReqDO.addRow(SWorksolrow);
	            }
	        }
         
        sWOSRow.set("WORKORDERID", sWORow.get("WORKORDERID"));
        String schType = f.getScheduleType();
        String sdate = "";
        String edate = "";
        
        // Only Daily, Weekly, Monthly and Periodic carry a date range. Once and Reading keep both
        // dates "", which are stored as 0.
        if (schType.equals("Daily")) {
            sdate = f.getDailyDate();
            edate = f.getDailyEndDate();
        }
        
        if (schType.equals("Weekly")) {
            sdate = f.getWeeklyStartDate();
            edate = f.getWeeklyEndDate();
        }
        if (schType.equals("Monthly")) {
        	sdate = f.getMonthlyStartDate();
        	edate = f.getMonthlyEndDate();
        }
        if (schType.equals("Periodic")) {
        	sdate = f.getPeriodicStartDate();
        	edate = f.getPeriodicEndDate();
        }
        	
        sWODateRow.set("WORKORDERID", sWORow.get("WORKORDERID"));
        if (!sdate.equals("")) {
            // Dates are parsed in the "dd MMM yyyy, HH:mm:ss" layout that getRequestDetails uses
            // to show them.
            sWODateRow.set("START_DATE", new Long(DateTime.dateInLong(sdate, "dd MMM yyyy, HH:mm:ss")));
        } else {
            sWODateRow.set("START_DATE", 0L);
        }
      
        if (!edate.equals("")) {
            sWODateRow.set("END_DATE", new Long(DateTime.dateInLong(edate, "dd MMM yyyy, HH:mm:ss")));
        } else {
            sWODateRow.set("END_DATE", 0L);
        }
        
        sWODateRow.set("SCHEDULE",schType);
        
        // Week and day labels become numbers (for example "Third" becomes 3 and "Friday" becomes
        // 6), and a label matching nothing becomes 0. new Long below needs both to end up numeric,
        // so the form must always supply them.
        String cweekOfMonth = f.getChooseWeekOfMonth();
        String cdayOfMonth = f.getChooseDayOfMonth();
        if (cweekOfMonth != null && !cweekOfMonth.equals("")) {
    				cweekOfMonth = Integer.toString(getWeekNumberOfMonth(cweekOfMonth));
        		}
        if (cdayOfMonth != null && !cdayOfMonth.equals("")) {
    				cdayOfMonth = Integer.toString(getDayNumberOfWeek(cdayOfMonth));
        		}
        sWOMonthRow.set("WORKORDERID", sWORow.get("WORKORDERID"));
        sWOMonthRow.set("DAYOFWEEK", new Long(cdayOfMonth));
        sWOMonthRow.set("WEEKOFMONTH", new Long(cweekOfMonth));
        // TYPE is set only for monthly schedules: "selDay" is stored as "Day" and "allDate" as
        // "Date".
        if (schType.equals("Monthly")){
        if (weekOrDay != null && weekOrDay.equals("selDay")) {
            sWOMonthRow.set("TYPE", "Day");
           }
        else if (weekOrDay != null && weekOrDay.equals("allDate")) {
            sWOMonthRow.set("TYPE", "Date");
           }
        }
        
        // "0" means no work trade or craft person. An id of -1 is also kept out of the rows below.
        if (workTrade != null && !workTrade.equals("0")) {
            workTradeID = new Long(workTrade);
        } else {
            workTradeID = null;
        }
            
        if (craftPerson != null && !craftPerson.equals("0")) {
            craftPersonID = new Long(craftPerson);
        } else {
            craftPersonID = null;
        }
        
        logger.log(Level.FINE, "sWORow.get(SWORKORDER.WORKORDERID)::::::::::::::::::::[{0}]",sWORow.get("WORKORDERID"));
        SWoCRow.set("SWORKORDERID",sWORow.get("WORKORDERID"));
        if(craftPersonID!=null && craftPersonID.longValue() != -1){
	    	SWoCRow.set("SCRAFTPERSONID",craftPersonID);
	    	SWoCRow.set("SCPASSIGNEDTIME",new Long(createdTime));
	    }
	    
	    SWtRow.set("SWORKORDERID",sWORow.get("WORKORDERID"));
		if(workTradeID!=null && workTradeID.longValue() != -1){ 
	    	SWtRow.set("SWTID",workTradeID);
	    }
	    // The work-trade row is stamped with the current time on every save.
	    SWtRow.set("SCREATEDTIME",System.currentTimeMillis());
	    
	    
	    logger.log(Level.FINE, " isSReqExists {0}",isSReqExists);
	    logger.log(Level.FINE, " isCPWTExists {0}",isCPWTExists);
	    logger.log(Level.FINE, " isCPWTExists {0}",isStartDateExists);
	    
	    // Date-range and monthly rows of an existing request are added when they were missing and
	    // updated when they were loaded. For a new request they are added in the block below.
	    if (isSReqExists && isStartDateExists) {
	    	logger.log(Level.FINE, " 0000999999999999999999999--------");
	    	sReqDO.addRow(sWODateRow);
	    	sReqDO.addRow(sWOMonthRow);
	    }
	    else if (isSReqExists && !isStartDateExists) {
	    	logger.log(Level.FINE, " 0000--------11111111111111111111111");
	    	sReqDO.updateRow(sWODateRow);
	    	sReqDO.updateRow(sWOMonthRow);
	    }
	    
	    // A new request adds all six rows. An existing one updates the four rows it always has.
	    if (!isSReqExists) {
	    	sReqDO.addRow(sWORow);
        	sReqDO.addRow(sWOSRow);
        	sReqDO.addRow(sWODateRow);
        	sReqDO.addRow(sWOMonthRow);
        	sReqDO.addRow(SWoCRow);
        	sReqDO.addRow(SWtRow);
            }
    	else {
        	sReqDO.updateRow(sWORow);
        	sReqDO.updateRow(sWOSRow);
        	sReqDO.updateRow(SWoCRow);
        	sReqDO.updateRow(SWtRow);
        }

        // UDF Insertion For Workorder Form
        Vector udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
        // The UDF values from the form are merged into sReqDO for SWorkOrder_Fields. The last
        // argument tells the helper whether the rows are new.
        if (udfVector.size()>0)
            sReqDO = HdServiceDeskUtil.getInstance().insertUDFProps(f,sReqDO,sWORow.get("WORKORDERID"),udfVector,"SWorkOrder_Fields",!isSReqExists);
        /**
         * UDF END
         */
logger.log(Level.FINE, "sReqDO::::::::::::::::::::{0}",sReqDO);	
        // The single add or update writes the request and all queued child rows together.
        if (!isSReqExists) {
            sReqDO = ResourcesUtil.getInstance().getPersistenceRemote().add(sReqDO);
        }
        else {
            sReqDO = ResourcesUtil.getInstance().getPersistenceRemote().update(sReqDO);
        }
        
        // The workstation and space temp checks run after the write, using the request id that the
        // write produced. The space strings are parsed the same way as above.
        if(type!=null && type.equals("1")){
        	if (workstationID != null && workstationID.length > 0) {	
                        for(int i=0; i<workstationID.length;i++){
    				FDWorkOrderUtil.getInstance().checkWsWoTemp((Long)sWORow.get("WORKORDERID"),workstationID[i],f);
	    		}
               }
    }else if(type!=null && type.equals("2")){
       if (spaceID != null && spaceID.length > 0) {
                for(int i=0; i<spaceID.length;i++){
                String spaceIDString = spaceID[i];
                logger.log(Level.FINE, "spaceIDString::::{0}",spaceIDString);
		String[] spaceIDArray = spaceIDString.split("@@");
		String levelIDString = "0";
		String id = null;
		if(spaceIDArray.length==3){
			String levelString = spaceIDArray[0];
			if (levelString.equalsIgnoreCase("level1")) {
				levelIDString = "1";
            }else if (levelString.equalsIgnoreCase("level2")) {
                levelIDString = "2";
            }else if (levelString.equalsIgnoreCase("level3")) {
            	levelIDString = "3";
            }
			id = spaceIDArray[2];
		}else if(spaceIDArray.length==2){
			id = spaceIDArray[1];
		}
		logger.log(Level.FINE, "@@@@@@ levelIDString = {0} id = {1}",new Object[]{levelIDString,id});
                	FDWorkOrderUtil.getInstance().checkSpWoTemp((Long)sWORow.get("WORKORDERID"),new Long(id),new Long(levelIDString),f);
	    		}
	    	}
		sWORow.set("TYPEID",type);
       }
        logger.log(Level.FINE, " sReqDO {0}",sReqDO);
        sReqID = (Long)sWORow.get("WORKORDERID");
        logger.log(Level.FINE, " sReqID {0}",sReqID);
        /*attachemnt start */
        
        logger.log(Level.FINE,"before calling addWOAttachments():::::attachments={0} attSize={1}",new Object[]{woattach,woattachsize});
     	// Attachments are filed under "ScheduleRequest" for the session's "userID" attribute, with
     	// the same time as CREATEDTIME.
     	FDAttachmentUtil.getInstance().addWOAttachments(woattach, woattachsize, "ScheduleRequest", (Long) request.getSession().getAttribute("userID"),(Long)sWORow.get("WORKORDERID"),createdTime);
     	
        
         // Identity and text fields are cleared, so the form does not show the just-saved values
         // as a new entry.
         f.setReqID(null);
         f.setReqName(null);
        logger.log(Level.FINE, " Scheduled Request added successfully "+sWOSRow.get("WORKORDERID"));
        f.setTitle(null);
        f.setDescription(null);

        return sReqID;
    }
   
/**
 * Parses a date with a US-locale SimpleDateFormat, so month names must be English. A parse failure
 * prints the trace and returns null.
 */
public Date getDateFromString(String dateStr, String formatStr) {
    	
        Date dt = null;
        
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.US);
            dt = formatter.parse(dateStr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return dt;
    }
   
/**
 * Creates an enabled Schedule row and a Periodic row that repeats every timePeriod hours, in one
 * data object. It then enables the "ScheduledRequestTemplate" task for that schedule and links the
 * task instance to the request through saveSReqSchedule.
 */
private void handlePeriodicScheduling(String scheduleName, Long timePeriod, Long sReqID) throws Exception {
		logger.log(Level.INFO, "Going to add preodic schedule task : ");
		
			  DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		        
		       Row sRow = new Row("Schedule");
			   sRow.set("SCHEDULE_NAME", scheduleName);
			   sRow.set("ADMIN_STATUS", "Enabled");
			   
			   dObject.addRow(sRow);
			   
			   Row periodicRow = new Row("Periodic");
			   // The Periodic row takes its SCHEDULE_ID from the Schedule row in the same data
			   // object, so both must be added together.
			   periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
			   periodicRow.set("TIME_PERIOD", timePeriod);
			   periodicRow.set("UNIT_OF_TIME", "Hours");
			    
			   dObject.addRow(periodicRow);
		        
		  	logger.log(Level.FINE, "Going to add schedule period : {0} ", dObject);
		  	ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		  	
		  	DataObject spTaskInput = CalendarScheduler.enableTaskInputForSchedule(scheduleName,"ScheduledRequestTemplate");
			saveSReqSchedule(spTaskInput,sReqID);
}
 public void getLastWeek(int month,int year,int day)
 {
	 
 }
	/**
	 * Reads the time and day fields for the chosen type and creates the matching calendar
	 * schedule. Any other type, such as Periodic or Reading, creates nothing here. The hour and
	 * minute Integers are unboxed, so they must be set on the form.
	 */
	private void handleCalendarScheduling(Long sReqID,String scheduleName, String schType,
			FDScheduleRequestForm ssf, HttpServletRequest request)throws Exception {
	 
		logger.log(Level.FINE, " Inside handleCalendarScheduling {0}", schType);
		
		if (schType.equals("Once")) {
			Integer hours = ssf.getOnceHours();
			Integer minutes = ssf.getOnceMinutes();
			String date = ssf.getOnceDate();
			
			scheduleRequestOnce(sReqID,scheduleName,new Long(hours.intValue()), new Long(minutes.intValue()),date);
		}
		
		else if (schType.equals("Daily")) {
			Integer hours = ssf.getDailyHours();
			Integer minutes = ssf.getDailyMinutes();
			String date = ssf.getDailyDate();
			String sdate = ssf.getDailyStartDate();
			String edate = ssf.getDailyEndDate();
			System.out.println("------------------DAILY ------------"+sdate+"-------------"+edate);
			scheduleRequestDaily(sReqID,scheduleName,new Long(hours.intValue()), new Long(minutes.intValue()),date);
		}
		else if (schType.equals("Weekly")) {
			logger.log(Level.FINE, " Inside Weekly loop {0}",schType);
			Integer hours = ssf.getWeeklyHours();
			Integer minutes = ssf.getWeeklyMinutes();
			String[] daysOfWeek = ssf.getSelectedDays();
			scheduleRequestWeekly(sReqID,scheduleName,new Long(hours.intValue()), new Long(minutes.intValue()),daysOfWeek);
		}
		
		else if (schType.equals("Monthly")) {
			Integer hours = ssf.getMonthlyHours();
			Integer minutes = ssf.getMonthlyMinutes();
			String[] months = ssf.getSelectedMonths();
			String monthlyPerform = ssf.getWeekOrDay();
			System.out.println("K------------------------"+monthlyPerform);
			String dayOfWeek = null;
			String dayOfMonth = null;
			String cweekOfMonth = ssf.getChooseWeekOfMonth();
			String cdayOfMonth = ssf.getChooseDayOfMonth();
			int day_Of_Month=0;
			int week_Of_Month=0;
			String monthlyType=ssf.getChooseType();
			System.out.println("K------------------------"+monthlyType); 
			// Only the "selDay" option turns the week and weekday labels into numbers. Otherwise
			// both stay 0 and are passed as "0".
			if(monthlyType.equals("selDay")){
				if (cdayOfMonth.equals("Sunday")) {
					day_Of_Month = 1;
				}
				else if (cdayOfMonth.equals("Monday")) {
					day_Of_Month = 2;
				}
				else if (cdayOfMonth.equals("Tuesday")) {
					day_Of_Month = 3;
				}
				else if (cdayOfMonth.equals("Wednesday")) {
					day_Of_Month = 4;
				}
				else if (cdayOfMonth.equals("Thursday")) {
					day_Of_Month = 5;
				}
				else if (cdayOfMonth.equals("Friday")) {
					day_Of_Month = 6;
				}
				else if (cdayOfMonth.equals("Saturday")) {
					day_Of_Month = 7;
				}
				
				if (cweekOfMonth.equals("First")) {
					week_Of_Month = 1;
				}
				else if (cweekOfMonth.equals("Second")) {
					week_Of_Month = 2;
				}
				else if (cweekOfMonth.equals("Third")) {
					week_Of_Month = 3;
				}
				else if (cweekOfMonth.equals("Fourth")) {
					week_Of_Month = 4;
				}
				else if (cweekOfMonth.equals("Last")) {
					week_Of_Month = 5;
				}
				}
				
			dayOfMonth = ssf.getDayOfMonth();
			System.out.println("O----------------------"+dayOfMonth);
			System.out.println("00000------------------*************-----"+ dayOfWeek);
			System.out.println("00000------------------*************-----"+ dayOfMonth);
			 
			// dayOfWeek is passed as declared above, and dayOfMonth comes from the form's
			// fixed-date field.
			scheduleRequestMonthly(sReqID,scheduleName,new Long(hours.intValue()), new Long(minutes.intValue()),
					          monthlyPerform,months,dayOfWeek,dayOfMonth,Integer.toString(week_Of_Month),Integer.toString(day_Of_Month),monthlyType);
		}
	}
	/**
	 * Maps an English weekday name to 1 for Sunday through 7 for Saturday, so "Wednesday" gives 4.
	 * Any other text gives 0.
	 */
	public int getDayNumberOfWeek(String cdayOfMonth)throws Exception {
		int day_Of_Month=0;
			if (cdayOfMonth.equals("Sunday")) {
				day_Of_Month = 1;
			}
			else if (cdayOfMonth.equals("Monday")) {
				day_Of_Month = 2;
			}
			else if (cdayOfMonth.equals("Tuesday")) {
				day_Of_Month = 3;
			}
			else if (cdayOfMonth.equals("Wednesday")) {
				day_Of_Month = 4;
			}
			else if (cdayOfMonth.equals("Thursday")) {
				day_Of_Month = 5;
			}
			else if (cdayOfMonth.equals("Friday")) {
				day_Of_Month = 6;
			}
			else if (cdayOfMonth.equals("Saturday")) {
				day_Of_Month = 7;
			}
			return day_Of_Month;
	}
	/**
	 * Maps "First" to "Fourth" to 1 to 4 and "Last" to 5. Any other text gives 0.
	 */
	public int getWeekNumberOfMonth(String weekName)throws Exception {
		int week_Of_Month=0;
			if (weekName.equals("First")) {
				week_Of_Month = 1;
			}
			else if (weekName.equals("Second")) {
				week_Of_Month = 2;
			}
			else if (weekName.equals("Third")) {
				week_Of_Month = 3;
			}
			else if (weekName.equals("Fourth")) {
				week_Of_Month = 4;
			}
			else if (weekName.equals("Last")) {
				week_Of_Month = 5;
			}
			
		return week_Of_Month;
	}

	/**
	 * Stores the overflow limit for a reading schedule. The resource is the last chosen
	 * workstation, and the base limit is the sum that getUDFFieldSumValue returns for the label
	 * column. An existing overflow row is updated; without an overflow id, rows for this request
	 * are deleted and a new one is added. Both steps run inside a user transaction, and any error
	 * is logged and swallowed.
	 */
	private void handleReadingScheduling(Long sReqID, FDScheduleRequestForm ssf, HttpServletRequest request) {
		 try {
			    
			    DataObject readingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				
				String resourceId = null;
				
				String[] workstationID = ssf.getWorkstationIDs();
				if (workstationID != null && workstationID.length > 0) {
	                // Only the last chosen workstation is kept, because a reading limit is stored
	                // for a single resource.
	                for(int i=0; i<workstationID.length;i++){
	                  resourceId = workstationID[i];
		    		}
	             }
				Long baseLimit = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(new Long(ssf.getLabelId()),resourceId);
				logger.log(Level.FINE, " ssf.getOverFlowID()::::::::::::::::::::::::{0}",ssf.getOverFlowID());
				ResourcesUtil.getInstance().getUserTransaction().begin();	
				if (ssf.getOverFlowID() != null) {

					readingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("ReadingOverFlowLimit",
									new Criteria(new Column("ReadingOverFlowLimit", "OVERFLOWID"),
											ssf.getOverFlowID(), QueryConstants.EQUAL));
					// The update runs only when the overflow id still exists. Otherwise nothing is
					// written in this branch.
					if (readingDO1.containsTable("ReadingOverFlowLimit")) {
						Row overFlowRow = new Row("ReadingOverFlowLimit");
						overFlowRow.set("OVERFLOWID",new Long(ssf.getOverFlowID()));
						overFlowRow.set("RESOURCEID", resourceId);
						overFlowRow.set("WORKORDERID", sReqID);
						overFlowRow.set("COLUMNALIASESID", ssf.getLabelId());
						overFlowRow.set("BASELIMIT", baseLimit);
						overFlowRow.set("OVERFLOWLIMIT", ssf.getSchedulereadinglimit());
						logger.log(Level.FINE, " readingDO1 before updateRow:::::::::::{0}",readingDO1);
					    readingDO1.updateRow(overFlowRow);
					    logger.log(Level.FINE, " after updateRow ::::::::readingDO1:::::::::::::{0}",readingDO1);
					    logger.log(Level.FINE, " overFlowRow::::::::::::::::::::::::{0}",overFlowRow);
					    logger.log(Level.FINE, " update called:::::::::::COLUMNALIASESID:{0} BASELIMIT::{1} OVERFLOWLIMIT::{2}",new Object[]{ssf.getLabelId(),baseLimit,ssf.getSchedulereadinglimit()});
					   DataObject resultDO = ResourcesUtil.getInstance().getPersistenceRemote().update(readingDO1);
					   logger.log(Level.FINE, " update called:::::::::::resultDO:::::::::::::{0}",resultDO);
					}

				} else {
					
					Criteria overFlowCriteria = new Criteria(
							new Column("ReadingOverFlowLimit", "WORKORDERID"), sReqID, QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(overFlowCriteria);

					Row overFlowRow = new Row("ReadingOverFlowLimit");
					overFlowRow.set("RESOURCEID", resourceId);
					overFlowRow.set("WORKORDERID", sReqID);
					overFlowRow.set("COLUMNALIASESID", ssf.getLabelId());
					overFlowRow.set("BASELIMIT", baseLimit);
					overFlowRow.set("OVERFLOWLIMIT", ssf.getSchedulereadinglimit());
					readingDO1.addRow(overFlowRow);
					DataObject resultDO = ResourcesUtil.getInstance().getPersistenceRemote().add(readingDO1);
					logger.log(Level.FINE, " add called:::::::::::resultDO:::::::::::::{0}",resultDO);
					logger.log(Level.FINE, " add called::::::::::::::::::::::::");
				}
				ResourcesUtil.getInstance().getUserTransaction().commit();	
		    }catch (Exception e) {
	            e.printStackTrace();
	            logger.log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
	        }
	}

	/**
	 * Builds a one-time calendar schedule from a date in the "dd MMM yyyy, HH:mm:ss" layout and
	 * links the created task instance to the request.
	 */
	private void scheduleRequestOnce(Long sReqID, String scheduleName, Long hours, Long minutes, String date) {
		int indexNo = date.indexOf(",");
		logger.log(Level.FINE, "date111111::::::::::::::{0}",date);
		logger.log(Level.FINE, "indexNo::::::::::::::{0}",indexNo);
		// In the full layout the comma sits at index 11. A one-digit day puts it at index 10 or
		// less, so a leading zero is added. The fixed substring offsets in getDayOfDate,
		// getMonthOfDate and getYearOfDate then line up.
		if(indexNo<11){
			date = "0"+date;
		}
		logger.log(Level.FINE, "date::::::::::::::{0}",date);
		// Setting the properties
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledRequestTemplate");
		prop.put("scheduleType", "Once");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
		
		//date should be in "dd MMM yyyy" format
		prop.put("dateOfMonth", getDayOfDate(date));
		prop.put("monthOfYear", getMonthOfDate(date));
		prop.put("yearOfDecade", getYearOfDate(date));
		
		logger.log(Level.FINE, "Schedule Once Properties : " + prop);
		
		CalendarScheduler scheduler = new CalendarScheduler();
		
		DataObject tDO =scheduler.addSchedule(prop);
		
		saveSReqSchedule(tDO,sReqID);
	}
	/**
	 * Same as the one-time schedule but with type "Daily". The date gets no zero padding, so it
	 * must already start with a two-digit day.
	 */
	private void scheduleRequestDaily(Long sReqID, String scheduleName, Long hours, Long minutes, String date) {
		// Setting the properties
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledRequestTemplate");
		prop.put("scheduleType", "Daily");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
		
		//date should be in "dd MMM yyyy" format
		prop.put("dateOfMonth", getDayOfDate(date));
		prop.put("monthOfYear", getMonthOfDate(date));
		prop.put("yearOfDecade", getYearOfDate(date));
		
		logger.log(Level.INFO, "Schedule Daily Properties : " + prop);
		
		CalendarScheduler scheduler = new CalendarScheduler();
		
		DataObject tDO =scheduler.addSchedule(prop);
		
		saveSReqSchedule(tDO,sReqID);
	}
	/**
	 * Reads the first two characters as the day, so "07 ..." gives 7.
	 */
	public static String getDayOfDate(String date){
		int day = new Integer(date.substring(0,2));
		System.out.println("0-------------------0-------"+day);
		return String.valueOf(day);
	}
	/**
	 * Reads characters 3 to 6 (for example "Mar ") and returns the zero-based month, so "Mar"
	 * gives 2. January and any unrecognised text both give 0.
	 */
	public static String getMonthOfDate(String date){
		String month = date.substring(3,7);
		int mth = 0;
		if(month.trim().equals("Feb")){
			mth = 1;
		}else if(month.trim().equals("Mar")){
			mth = 2;
		}else if(month.trim().equals("Apr")){
			mth = 3;
		}else if(month.trim().equals("May")){
			mth = 4;
		}else if(month.trim().equals("Jun")){
			mth = 5;
		}else if(month.trim().equals("Jul")){
			mth = 6;
		}else if(month.trim().equals("Aug")){
			mth = 7;
		}else if(month.trim().equals("Sep")){
			mth = 8;
		}else if(month.trim().equals("Oct")){
			mth = 9;
		}else if(month.trim().equals("Nov")){
			mth = 10;
		}else if(month.trim().equals("Dec")){
			mth = 11;
		}
		System.out.println("M-------------------0-------"+month);
		System.out.println("M-------------------0-------"+mth);
		return String.valueOf(mth);
	}
	/**
	 * Reads characters 7 to 10 as the year, which matches the "dd MMM yyyy" layout.
	 */
	public static String getYearOfDate(String date){
		int year = new Integer(date.substring(7,11));
		System.out.println("Y-------------------0-------"+year);
		return String.valueOf(year);
	}
	
	/**
	 * Builds a weekly schedule that fires on each chosen day at the given time. The day values are
	 * the "1" to "7" strings from the form.
	 */
	private void scheduleRequestWeekly(Long sReqID,String scheduleName,  Long hours, Long minutes, String[] daysOfWeek) {
	    logger.log(Level.FINE, " inside scheduleRequestWeekly() : ");
		// Setting the properties
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledRequestTemplate");
		prop.put("scheduleType", "Weekly");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
		
		ArrayList daysOfWeekList = new ArrayList();
		
		for (int i = 0; i < daysOfWeek.length; i++) {
			daysOfWeekList.add(daysOfWeek[i]);
		}
		
		prop.put("daysOfWeek", daysOfWeekList);
		
		logger.log(Level.FINE, "Schedule Once Properties : " + prop);
		
		CalendarScheduler scheduler = new CalendarScheduler();
		
		DataObject tDO =scheduler.addSchedule(prop);
		
		logger.log(Level.FINE, "tDO:::::::::::::::::{0} " +tDO);
		
		saveSReqSchedule(tDO,sReqID);
	}
	/**
	 * Builds a monthly schedule for the chosen months. "WeekDay" adds dayOfWeek when given, and
	 * "Day" adds the fixed dateOfMonth. For "selDay" it adds the chosen weekday and week numbers,
	 * with "isLastWeek" set to "Yes" only for week "5". It uses FDCalendarScheduler, which reads
	 * these extra keys, and links the result to the request.
	 */
	private void scheduleRequestMonthly(Long sReqID, String scheduleName, 
		 Long hours, Long minutes, String dayType, String[] months, String dayOfWeek, String dayOfMonth, String chooseWeek, String chooseDay, String monthlyType) {
		
		// Setting the properties
		Properties prop = new Properties();
		System.out.println("SREQ ID---------"+sReqID);
		System.out.println("Schedule Name---------"+scheduleName);
		System.out.println("Hours---------"+hours);
		System.out.println("Minutes---------"+minutes);
		System.out.println("DAY TYPE---------"+dayType);
		System.out.println("Months`---------"+months);
		System.out.println("Day of Week`---------"+dayOfWeek);
		System.out.println("Day of Months`---------"+dayOfMonth);
		System.out.println("Choose Week`---------"+chooseWeek);
		System.out.println("Chose Month`---------"+chooseDay);
		System.out.println("Monthlky Type`---------"+monthlyType);
		prop.put("scheduleName", scheduleName);
		prop.put("workflowName", "ScheduledRequestTemplate");
		prop.put("scheduleType", "Monthly");
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
		
		ArrayList monthsList = new ArrayList();
		
		for (int i = 0; i < months.length; i++) {
   				monthsList.add(months[i]);
  		}
		
   		prop.put("monthsList", monthsList);
         // The key is spelled "monthyType", so any reader of this property must use the same
         // spelling.
         prop.put("monthyType",monthlyType);
   		if (dayType.equals("WeekDay")) {
   			if (dayOfWeek != null) {
   				prop.put("dayOfWeek", dayOfWeek);
   			}
    }
    		else if (dayType.equals("Day")) {
    			prop.put("dateOfMonth", dayOfMonth);
    		}
    		if(monthlyType.equals("selDay")){
    		prop.put("chooseDayOfWeek", chooseDay);
   		prop.put("chooseWeekOfMonth", chooseWeek);
   		// PM Calendar
   		      if(chooseWeek!=null && !chooseWeek.equals(""))
   			 {
                            if(chooseWeek.equals("5"))
   			  {
                               prop.put("isLastWeek", "Yes");
                           }
   			  else
   			 {
                             prop.put("isLastWeek", "No");
                          }
   		 }
   		else
   		{
                            prop.put("isLastWeek", "No");
   		   }
    		}
   		System.out.println("ABC ----------------- "+chooseDay);
   		System.out.println("ABC111111 ----------------- "+chooseWeek);
   		System.out.println("ABC111111 ----------------- "+prop);
		FDCalendarScheduler scheduler = new FDCalendarScheduler();
		
		DataObject tDO =scheduler.addSchedule(prop);
		saveSReqSchedule(tDO,sReqID);
	}
	 /**
	  * Formats a Calendar row's date as year-month-day with two-digit month and day. MONTH_OF_YEAR
	  * is zero-based, so a stored 2 becomes "03", and a day of 7 becomes "07".
	  */
	 private static String getDateInReqFormat(Row calendarRow) throws Exception {
	    	String day = calendarRow.get("DATE_OF_MONTH").toString();
	        if (day.length() == 1) {
	            day = "0" + day; // To include the zero in date 
	        }
	        Integer monthInt = (Integer)calendarRow.get("MONTH_OF_YEAR");
	        String month = (monthInt.intValue() + 1) + "";
	        if (month.length() == 1) {
	            month = "0" + month; //To include zero in month value
	        }
	        String year = calendarRow.get("YEAR_OF_DECADE").toString();
	        String date = year + "-" + month + "-" + day;
			return date;
	        
	        }
	        
	 /**
	  * Builds the same year-month-day parts, then turns them into a Date at midnight using the
	  * deprecated constructor. The year is offset by 1900 and the month goes back to zero-based.
	  * The date is returned in "dd MMM yyyy, HH:mm:ss" form in the default locale, so the time
	  * part reads 00:00:00.
	  */
	 private static String getDateInReqFormatForOnce(Row calendarRow) throws Exception {
		    String day = calendarRow.get("DATE_OF_MONTH").toString();
	        if (day.length() == 1) {
	            day = "0" + day; // To include the zero in date 
	        }
	        Integer monthInt = (Integer)calendarRow.get("MONTH_OF_YEAR");
	        String month = (monthInt.intValue() + 1) + "";
	        if (month.length() == 1) {
	            month = "0" + month; //To include zero in month value
	        }
	        String year = calendarRow.get("YEAR_OF_DECADE").toString();
	        String date = year + "-" + month + "-" + day;
	        String formatStr = "dd MMM yyyy, HH:mm:ss";
	        Date d1 = new Date(Integer.parseInt(year)-1900, Integer.parseInt(month)-1, Integer.parseInt(day));
	        
	        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
	    	 date=formatter.format(d1)+"";
	    	 logger.log(Level.INFO, "for once date::::::::::::::::::{0}",date);
	        return date;
	        }
	/**
	 * Returns the id when the stored name for userID equals userName. Otherwise it looks the user
	 * up by name, and creates a user with that name when none exists. Any exception is logged and
	 * null is returned.
	 */
	private String checkForUser(Long userID, String userName) {
		String userIDStr = null;

		try {
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			
			if (name != null && name.equals(userName)) {
				userIDStr = userID.toString();
			}
			else {
				Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
				
				if (id == null) {
					userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
				}
				else {
					userIDStr = id.toString();
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while checkForUser ", e);
		}
		
		return userIDStr;
	}
	
	/**
	 * Clears the identity and text fields when the user cancels.
	 */
	private void setFormValuesNull(FDScheduleRequestForm ssf) {
		ssf.setReqName(null);
		ssf.setSreqID(null);
		ssf.setTitle(null);
		ssf.setDescription(null);
	}
	
	/**
	 * Method to deleteExistingCalendarSchedules.
	 * @param sReqID
	 * @throws Exception
	 */
	
	private void deleteExistingCalendarSchedules(Long sReqID) throws Exception {
		// Finds scheduler task inputs linked to this request through SReqTask_Input. Only the
		// first one's SCHEDULE_ID is used, and deleteAllRelSchedules removes the schedule together
		// with its related entries.
		logger.log(Level.INFO, " Inside deleteExistingCalendarSchedules "+sReqID);
		Long sc_id = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
		
		String[] c1 = {"INSTANCE_ID"};
		String[] c2 = {"INSTANCE_ID"};
		
		Join j = new Join("Task_Input", "SReqTask_Input", c1, c2, Join.INNER_JOIN);
		sql.addJoin(j);
		
		sql.setCriteria(new Criteria(new Column("SReqTask_Input", "WORKORDERID"), sReqID, QueryConstants.EQUAL));
		sql.addSelectColumn(new Column("SReqTask_Input", "*"));
		sql.addSelectColumn(new Column("Task_Input", "*"));
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		logger.log(Level.FINE, " dObject >> 11 >> :: " + dObject);
		
		if (dObject.containsTable("Task_Input")) {
			logger.log(Level.FINE, " dObject >> 32222 >> :: ");
			Iterator it = dObject.getRows("Task_Input");
			if (it.hasNext()) {
				Row row = (Row) it.next();
				sc_id = (Long) row.get("SCHEDULE_ID");
				Criteria criteria = new Criteria(new Column("Schedule", "SCHEDULE_ID"), sc_id, QueryConstants.EQUAL);
				if (sc_id != null) {
					CalendarScheduler scheduler = new CalendarScheduler();
					scheduler.deleteAllRelSchedules(sc_id);
				}
			}
		}
	}
	/**
	 * Method to saveSReqSchedule saves the Schedule Request value.
	 * @param spTaskInput,sReqID
	 * 
	 */
	
	private void saveSReqSchedule(DataObject spTaskInput,Long sReqID) {
		 // Links the first Task_Input row of a newly created schedule to the request by
		 // INSTANCE_ID. deleteExistingCalendarSchedules later finds the schedule through this
		 // link. A missing table adds nothing, and errors are logged, not thrown.
		 try {
			if (spTaskInput.containsTable("Task_Input")) {
			    Iterator it = spTaskInput.getRows("Task_Input");
			    if (it.hasNext()) {
			        Row row = (Row) it.next();
			        Row rst = new Row("SReqTask_Input");
			        rst.set("INSTANCE_ID", ((Long) row.get("INSTANCE_ID")));
			    	rst.set("WORKORDERID", sReqID);
			    	DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                 	DO.addRow(rst);
                 	ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			    }
			}
		}catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
        }
	}
	/**
	 * Returns the work-order UDF definitions, with the defaults of UDF_CHAR1 to UDF_CHAR12
	 * replaced in place by this request's stored values. Element 3 holds the column names and
	 * element 6 the values. A column with no stored row gets null, and with several rows the last
	 * one wins.
	 */
	public Vector getUDFWithValues4SReq(String woID)throws Exception {
		Vector v = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
		
		if(v!=null && v.size()>0){
			String tableName =  "SWorkOrder_Fields";
			String columnName = "WORKORDERID";
			//Columns to select
			String[] columns = null;
			columns = new String[]	{ 
					"UDF_CHAR1", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4",
					"UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8",
					"UDF_CHAR9", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12",
			};

			SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName,"*"));
			Column criteriaColumn = new Column(tableName,columnName);
			long woId = Long.parseLong(woID);
			Long i = new Long(woId);
			Criteria criteria = new Criteria(criteriaColumn,i,QueryConstants.EQUAL);
			sq.setCriteria(criteria);
			DataObject ufdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Map map = new HashMap();
			int length = columns.length;
			//set all UDF values in form
			if(ufdDO.containsTable(tableName)) {
				Iterator it = ufdDO.getRows(tableName);
				while (it.hasNext()) {
					Row row = (Row) it.next();
					for (int j=0;j<length;j++) {
						String colName = columns[j];
						map.put(colName,row.get(colName));
					}
				}
			}
			// set the UDF values in vector
			Vector columnNames = (Vector)(v.get(3));
			Vector defaultValues = (Vector)(v.get(6));
			for (int j=0;j<length;j++) {
				String colName = columns[j];
				int index = columnNames.indexOf(colName);
				if(index != -1){
					// Removing and then inserting at the same index swaps one value and keeps the
					// other positions aligned with columnNames.
					defaultValues.removeElementAt(index);
					defaultValues.insertElementAt(map.get(colName),index);
				}
			}
		}
		return v;
	}
	/**
	 * Copies the stored UDF values of one row onto the form's udfName1 to udfName20 properties,
	 * chosen by column name. Text is kept unless blank or "null", numbers become strings, and
	 * times use "dd MMM yyyy, HH:mm:ss". With no stored row, valueVec stays empty and no property
	 * is set.
	 */
	public void setUDFColumValues4SReq(String tableName,Vector udfVector,Long id,FDScheduleRequestForm f) throws Exception {
		logger.log(Level.FINE, " Inside setUDFColumValues4SReq() ... ");
		logger.log(Level.FINE, " UDF Vector values .... : {0}", udfVector);
		String columnName = "WORKORDERID";
		Vector valueVec = new Vector();
		Vector typeVec = (Vector)(udfVector.get(0));
		Vector aliasVec = (Vector)(udfVector.get(1));
		Vector columnVec = (Vector)(udfVector.get(3));
		DataObject udfDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, new Criteria(new Column(tableName,columnName), id, QueryConstants.EQUAL));
		logger.log(Level.FINE, " udfDO {0}",udfDO);
		if (udfDO.containsTable(tableName)) {
			Row row = udfDO.getRow(tableName);
			for (int i=0; i< columnVec.size(); i++) {
				valueVec.add(row.get((String)columnVec.get(i)));
			}
			logger.log(Level.FINE, " valueVec {0}",valueVec);
		}
		String type = null;
		String value = null;
		String cName = null;
		
		// typeVec and columnVec are read at i-1, so they must be index-aligned with valueVec,
		// which was filled in columnVec order.
		for(int i=1; i<=valueVec.size();i++){
			type = (String)typeVec.get(i-1);
			value = null;
			if(type.indexOf("Text") != -1) {
				String temps = (String)valueVec.get(i-1);
				logger.log(Level.FINE, " temp " + temps);
				if(temps != null && !temps.equals("") && !temps.equals("null")){
					value = temps;
				}
				logger.log(Level.FINE, " value " + value);
			} else if(type.indexOf("Numeric") != -1) {
				Long temps = (Long)valueVec.get(i-1);
				logger.log(Level.FINE, " temp " + temps);
				if(temps != null && !temps.equals("") && !temps.equals("null")){
					value = temps.toString();
				}
				logger.log(Level.FINE, " value " + value);
			} else if(type.indexOf("Time") != -1) {
				Long temps = (Long)valueVec.get(i-1);
				logger.log(Level.FINE, " temp " + temps);
				if(temps != null && !temps.equals("") && !temps.equals("null")){
					value = DateTime.longdateToString(temps, "dd MMM yyyy, HH:mm:ss");
				}
				logger.log(Level.FINE, " value " + value);
			}
			cName = (String)columnVec.get(i-1);
			logger.log(Level.FINE, " type " + type);
			logger.log(Level.FINE, " value " + value);
			logger.log(Level.FINE, " cName " + cName);
			// The numbering follows the form's property order, not the column names. For example,
			// UDF_CHAR1 goes to udfName3 and UDF_DATE1 to udfName9.
			if(cName.equals("UDF_LONG1")) {
                f.setUdfName1(value);
            }else if(cName.equals("UDF_LONG2")) {
                f.setUdfName2(value);
            }else if(cName.equals("UDF_CHAR1")) {
                f.setUdfName3(value);
            }else if(cName.equals("UDF_CHAR2")) {
                f.setUdfName4(value);
            }else if(cName.equals("UDF_CHAR3")) {
                f.setUdfName5(value);
            }else if(cName.equals("UDF_CHAR4")) {
                 f.setUdfName6(value);
            }else if(cName.equals("UDF_CHAR5")) {
                f.setUdfName7(value);
            }else if(cName.equals("UDF_CHAR6")) {
                f.setUdfName8(value);
            }else if(cName.equals("UDF_DATE1")) {
                f.setUdfName9(value);
            }else if(cName.equals("UDF_DATE2")) {
                f.setUdfName10(value);
            }else if(cName.equals("UDF_LONG3")) {
                f.setUdfName11(value);
            }else if(cName.equals("UDF_LONG4")) {
                f.setUdfName12(value);
            }else if(cName.equals("UDF_CHAR7")) {
                f.setUdfName13(value);
            }else if(cName.equals("UDF_CHAR8")) {
                f.setUdfName14(value);
            }else if(cName.equals("UDF_CHAR9")) {
                f.setUdfName15(value);
            }else if(cName.equals("UDF_CHAR10")) {
                 f.setUdfName16(value);
            }else if(cName.equals("UDF_CHAR11")) {
                f.setUdfName17(value);
            }else if(cName.equals("UDF_CHAR12")) {
                f.setUdfName18(value);
            }else if(cName.equals("UDF_DATE3")) {
                f.setUdfName19(value);
            }else if(cName.equals("UDF_DATE4")) {
                f.setUdfName20(value);
            }	
		}
		logger.log(Level.FINE, " setUDFColumValues " + valueVec);
	}
/**
 * In edit or add mode, creates the PMSchedule folder for the given year and the next two, and
 * deletes PMSchedule.html in each. For example, year Y clears Y, Y+1 and Y+2. The folders sit
 * under the path in the "jboss.home.dir" system property; if that property is unset the path
 * starts with "null".
 */
public void removeCalFiles(String mode,int year)throws Exception{
	String localFileName = "PMSchedule.html";
	if (mode != null && (mode.equals("edit") || mode.equals("add") )){
	for(int i=year;i<=(year+2);i++){
		String destinationDir = System.getProperty("jboss.home.dir") + File.separator + "applications"
		+ File.separator + "extracted"
		+ File.separator + "AdventNetFM.eear"
		+ File.separator + "AdventNetServiceDeskWC.ear"
		+ File.separator + "AdventNetServiceDesk.war"
		+ File.separator + "PMSchedule"
		+ File.separator +i; 
		File f = new File (destinationDir);
		f.mkdirs();
		f = new File (destinationDir + File.separator + localFileName);
		if(f.exists()) {
			f.delete();
		 }
		}
	}

}	
	
	
}
