package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.setup.form.FDRequestTemplateForm;
import com.adventnet.facilities.workorder.form.FDRequestChargeForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.workorder.form.RequestResolutionForm;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers that build and save request templates and time spent entries, and copy resolution and
 * charge data onto the servlet request.
 */
public class  FDWorkOrderUtil
{
	 private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	 /**
	  * The pattern uses a 24-hour clock. It is formatted with Locale.US so that month
	  * abbreviations are always English.
	  */
	 public static String DATE_TIME_FORMAT = "dd MMM yyyy, HH:mm:ss";


	/**
	 * Builds a new request template from the form and persists its list, fields and user defined
	 * rows together. Returns the new TEMPLATEID, or null if the save fails.
	 */
	public Long addRequestTemplate(FDRequestTemplateForm rtf)
	{
		Long createdByID = new Long(rtf.getCreatedByID()); 
		String tempName = rtf.getTempName();
		String category = rtf.getCategory();
		String subCategory = rtf.getSubCategory();
		String item = rtf.getItem();	
		String priority = rtf.getPriority();
		String level = rtf.getLevel(); 
		String status = rtf.getStatus();
		String mode = rtf.getModeID(); 
		String tech = rtf.getTechnician();
		String group = rtf.getGroup();
		String impact =  rtf.getImpact();
		String urgency = rtf.getUrgency();
		String requestType = rtf.getRequestType();
		String impactDetails = rtf.getImpactDetails();
		
		String title = rtf.getTitle();
		String description = rtf.getDescription();
		String resolution = rtf.getResolution();
		logger.log(Level.FINE,"category:"+category+" priority:"+priority+" level:"+level+" status:"+status+" mode:"+mode+" tech:"+tech+" group:"+group+" title:"+title+" description"+description);
		
		String tempComments =  rtf.getTempComments();
		String tempStr =  rtf.getTempStr();
		
		Long statusID = null;
		Long categoryID = null;  
        	Long subCategoryID = null; 
        	Long itemID = null; 
        	Long priorityID = null; 
        	Long levelID = null; 
        	Long modeID = null; 
        	Long urgencyID = null;
        	Long impactID = null;
        	Long requestTypeID = null;
        	
        	Long groupID = null; 
        	Long technician = null;

        	 // A list value becomes an ID only when it is not a placeholder. "0", the text "null"
        	 // and, for some fields, "-1" leave the column null. Any other non-numeric text throws
        	 // NumberFormatException here, outside the try, so the caller gets the exception
        	 // instead of a null result.
        	 if( status != null && (!status.equals("0")) && (!status.equals("-1")))
        		statusID = new Long(status); 
        	 if( priority != null && (!priority.equals("0")) && (!priority.equals("null")))
        		priorityID =   new Long(priority);
        	 if( urgency != null && (!urgency.equals("0")) && (!urgency.equals("null")))
        		urgencyID =   new Long(urgency);
        	 if( impact != null && (!impact.equals("0")) && (!impact.equals("null")))
        		impactID =   new Long(impact);
        	 if( requestType != null && (!requestType.equals("0")) && (!requestType.equals("null")))
        		requestTypeID =   new Long(requestType);  
        	 
		 if( category != null && (!category.equals("0")) && (!category.equals("null")) && (!category.equals("-1")))
			categoryID =  new Long(category); 
		 if( subCategory != null && (!subCategory.equals("0")) && (!subCategory.equals("null")) && (!subCategory.equals("-1")))
			subCategoryID =  new Long(subCategory); 
		 if( item != null && (!item.equals("0")) && (!item.equals("null")) && (!item.equals("-1")))
			itemID =  new Long(item); 
		 if( level != null && (!level.equals("0")) && (!level.equals("null")))
			levelID =  new Long(level); 
		 if( mode != null && (!mode.equals("0")) && (!mode.equals("null")))
			modeID =  new Long(mode); 
        	 if( group != null &&  (!group.equals("0")))
          		groupID = new Long(group);
          	if( tech != null && (!tech.equals("0")))
          		technician = new Long(tech);
          		
          	Boolean showToRequester = false; 
          	
          	// A checkbox submits "on" when ticked. Any other value, or none, keeps the template
          	// hidden from requesters.
          	if(tempStr != null &&  tempStr.equals("on"))
          		showToRequester =  true;
           	
		long tempCreatedTime =  System.currentTimeMillis(); 
	
		try
		{
			Vector udfVector = null;
			udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row rtfield = new Row("RequestTemplate_Fields");
			Row rtlist = new Row("RequestTemplate_List");
			
			rtlist.set("TEMPLATENAME",tempName);
			rtlist.set("COMMENTS",tempComments);
			rtlist.set("CREATEDBY",createdByID);
			rtlist.set("CREATEDTIME",tempCreatedTime);
			rtlist.set("SHOWTOREQUESTER",showToRequester);
				
			rtfield.set("STATUSID",statusID);
			rtfield.set("MODEID", modeID);
			rtfield.set("LEVELID", levelID);
			rtfield.set("GROUPID",  groupID);
			rtfield.set("TECHNICIANID",  technician);
			rtfield.set("CATEGORYID", categoryID);
			rtfield.set("SUBCATEGORYID", subCategoryID);
			rtfield.set("ITEMID", itemID);
			rtfield.set("PRIORITYID",priorityID);
			rtfield.set("TITLE",title);
			rtfield.set("DESCRIPTION",description);
			rtfield.set("RESOLUTION",resolution);
			rtfield.set("IMPACTID",impactID);
			rtfield.set("IMPACTDETAILS",impactDetails);
			rtfield.set("URGENCYID",urgencyID);
			rtfield.set("REQUESTTYPEID",requestTypeID);
			
			rtDO.addRow(rtlist);		
			// The fields row copies TEMPLATEID from the list row only after the list row is in the
			// data object, so both rows refer to the same template key when they are persisted
			// together.
			rtfield.set("TEMPLATEID",rtlist.get("TEMPLATEID"));
			rtDO.addRow(rtfield);
			
			//Adding User defined values.....
			if(udfVector.size() > 0 )
				rtDO=HdServiceDeskUtil.getInstance().insertUDFProps(rtf,rtDO,rtlist.get("TEMPLATEID"),udfVector,"RequestTemplate_UDF",true);
			
			rtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			// The ID is read from the data object returned by add, not from the unsaved row, and
			// is what the caller gets back.
			Long rtid = (Long)rtDO.getFirstValue("RequestTemplate_List","TEMPLATEID");
			return rtid;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new template",ex);
			return null;
		}
	}

	/**
	 * Loads the template named by the form's template ID and overwrites its list and fields
	 * columns with the form values. Returns false if loading or saving throws, including when the
	 * ID is not numeric.
	 */
	public Boolean updateRequestTemplate(FDRequestTemplateForm rtf)
	{
		Long createdByID = new Long(rtf.getCreatedByID()); 
		String tempName = rtf.getTempName();
		String category = rtf.getCategory();
		String subCategory = rtf.getSubCategory();
		String item = rtf.getItem();	
		String priority = rtf.getPriority();
		String level = rtf.getLevel(); 
		String status = rtf.getStatus();
		String mode = rtf.getModeID(); 
		String tech = rtf.getTechnician();
		String group = rtf.getGroup();
		String impact =  rtf.getImpact();
		String urgency = rtf.getUrgency();
		String requestType = rtf.getRequestType();
		String impactDetails = rtf.getImpactDetails();
		String title = rtf.getTitle();
		String description = rtf.getDescription();
		String resolution = rtf.getResolution();
		
		logger.log(Level.FINE,"category:"+category+" priority:"+priority+" level:"+level+" status:"+status+" mode:"+mode+" tech:"+tech+" group:"+group+" title:"+title+" description"+description);
		
		String tempComments =  rtf.getTempComments();
		String tempStr =  rtf.getTempStr();
		
		Long statusID = null;
		Long categoryID = null;  
        	Long subCategoryID = null; 
        	Long itemID = null; 
        	Long priorityID = null; 
        	Long levelID = null; 
        	Long modeID = null; 
        	Long urgencyID = null;
        	Long impactID = null;
        	Long requestTypeID = null;
        	Long groupID = null; 
        	Long technician = null;

        	 if( status != null && (!status.equals("0")) && (!status.equals("-1")))
        		statusID = new Long(status); 
        	 if( priority != null && (!priority.equals("0")) && (!priority.equals("null")))
        		priorityID =   new Long(priority);
        	 if( urgency != null && (!urgency.equals("0")) && (!urgency.equals("null")))
        		urgencyID =   new Long(urgency);
        	 if( impact != null && (!impact.equals("0")) && (!impact.equals("null")))
        		impactID =   new Long(impact);
        	 if( requestType != null && (!requestType.equals("0")) && (!requestType.equals("null")))
        		requestTypeID =   new Long(requestType);  
        	 
		 if( category != null && (!category.equals("0")) && (!category.equals("null")) && (!category.equals("-1")))
			categoryID =  new Long(category); 
		 if( subCategory != null && (!subCategory.equals("0")) && (!subCategory.equals("null")) && (!subCategory.equals("-1")))
			subCategoryID =  new Long(subCategory); 
		 if( item != null && (!item.equals("0")) && (!item.equals("null")) && (!item.equals("-1")))
			itemID =  new Long(item); 
		 if( level != null && (!level.equals("0")) && (!level.equals("null")))
			levelID =  new Long(level); 
		 if( mode != null && (!mode.equals("0")) && (!mode.equals("null")))
			modeID =  new Long(mode); 
        	 if( group != null &&  (!group.equals("0")))
          		groupID = new Long(group);
          	if( tech != null && (!tech.equals("0")))
          		technician = new Long(tech);
          		
          	Boolean showToRequester = false; 
          	
          	if(tempStr != null &&  tempStr.equals("on"))
          		showToRequester =  true;
           	
		long tempCreatedTime =  System.currentTimeMillis(); 
	
		try
		{
			Vector udfVector = null;
			udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			String temp = rtf.getTempId();
			Long tid = new Long(temp);
			Criteria c = new Criteria(new Column("RequestTemplate_List", "TEMPLATEID"), tid, 0);
			// List, fields and UDF rows are fetched into one data object so that a single update
			// call writes the whole template.
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("RequestTemplate_List"));
			sqi.addSelectColumn(new Column("RequestTemplate_List", "*"));
			sqi.addSelectColumn(new Column("RequestTemplate_Fields", "*"));
			sqi.addSelectColumn(new Column("RequestTemplate_UDF", "*"));
			sqi.addJoin(new Join("RequestTemplate_List", "RequestTemplate_Fields",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},2));
			sqi.addJoin(new Join("RequestTemplate_List", "RequestTemplate_UDF",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1));
			sqi.setCriteria(c);
			DataObject rtDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			Row rtlist = rtDO.getRow("RequestTemplate_List");
			Row rtfield = rtDO.getRow("RequestTemplate_Fields");
		
			rtlist.set("TEMPLATENAME",tempName);
			rtlist.set("COMMENTS",tempComments);
			rtlist.set("CREATEDBY",createdByID);
			// An update also replaces the creator and creation time with the current editor and
			// the current time.
			rtlist.set("CREATEDTIME",tempCreatedTime);
			rtlist.set("SHOWTOREQUESTER",showToRequester);
						
			rtfield.set("STATUSID",statusID);
			rtfield.set("MODEID", modeID);
			rtfield.set("LEVELID", levelID);
			rtfield.set("GROUPID",  groupID);
			rtfield.set("TECHNICIANID",  technician);
			rtfield.set("CATEGORYID", categoryID);
			rtfield.set("SUBCATEGORYID", subCategoryID);
			rtfield.set("ITEMID", itemID);
			rtfield.set("PRIORITYID",priorityID);
			rtfield.set("TITLE",title);
			rtfield.set("DESCRIPTION",description);
			rtfield.set("RESOLUTION",resolution);
			rtfield.set("IMPACTID",impactID);
			rtfield.set("IMPACTDETAILS",impactDetails);
			rtfield.set("URGENCYID",urgencyID);
			rtfield.set("REQUESTTYPEID",requestTypeID);

			// Rows changed through set must be marked with updateRow before the update call
			// persists them.
			rtDO.updateRow(rtlist);
			rtDO.updateRow(rtfield);
			
			//Updating User defined values.....
			if(udfVector.size() > 0 )
				rtDO=HdServiceDeskUtil.getInstance().insertUDFProps(rtf,rtDO,rtlist.get("TEMPLATEID"),udfVector,"RequestTemplate_UDF",false);
			
			
			rtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(rtDO);
			return true;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new template",ex);
			return false;
		}
	}

	/**
	 * Converts the given hours and minutes into milliseconds.
	 * @param hrs
	 * @param mins
	 * @return
	 */

	public Long getMilliSeconds(Long hrs, Long mins)
	{
		long tmins = 0;
		if(hrs != null)
		{
			tmins = hrs * 60;
		}

		if(mins != null)
		{
			tmins += mins;
		}
		// Null hours or minutes count as zero. Worked example: 2 hours and 30 minutes give 150
		// minutes, and 150 * 60 * 1000 = 9,000,000 ms.
		return new Long(tmins*60* 1000);
	}

    /**
     * Returns false only when the resolution query fails. A work order with no resolution still
     * returns true.
     */
    public boolean setReqResolutionForm(Long woID,HttpServletRequest request)throws Exception{
        logger.log(Level.FINE,"@@@@@@@@@@in setReqResolutionForm()");
        
        Hashtable resolutionHash = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RequestResolution"));
					sqImpl.addSelectColumn(new Column("RequestResolution", "*"));
					sqImpl.addSelectColumn(new Column("RequestResolver", "*"));
                    Criteria cRes = new Criteria(new Column("RequestResolution","REQUESTID"),woID,0 );
                    sqImpl.setCriteria(cRes);
                    String[] baseColumns = {"REQUESTID"};
					Join j = new Join("RequestResolution", "RequestResolver",baseColumns,baseColumns,1);
					sqImpl.addJoin(j);
         DataObject woDO = null;
         
         try{
            woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
         }
         catch(Exception e){
           logger.log(Level.SEVERE,"Exception occuered fetching Resolution for "+woID);
           e.printStackTrace();
           return false;
         }
         if(woDO.containsTable("RequestResolution")){
            String resolution = (String)woDO.getFirstValue("RequestResolution","RESOLUTION");
            Long updatedTime = (Long)woDO.getFirstValue("RequestResolution","LASTUPDATEDTIME");
            if(resolution != null){
                resolutionHash.put("RESOLUTION",resolution);
            }
            if(updatedTime != null){
                resolutionHash.put("LASTUPDATEDTIME",updatedTime);
            }
         }
         if(woDO.containsTable("RequestResolver")){
         	Long resolver = (Long)woDO.getFirstValue("RequestResolver","TECHNICIANID");
         	if(resolver != null){
         		resolutionHash.put("RESOLVER",resolver);
         	}
         }
         String selectedSols = (String)request.getSession().getAttribute("selectedSolutions");
         if(selectedSols!=null){
            // The selected solutions are removed from the session so they are merged into the
            // resolution only once.
            request.getSession().removeAttribute("selectedSolutions");
             String orgResolution = (String)resolutionHash.get("RESOLUTION");
             String newResolution = null;
             if(orgResolution != null){
                 // Selected solutions go after the stored resolution, separated by a blank line.
                 // For example, "Restart" and "Clear cache" become "Restart\n\nClear cache".
                 newResolution = orgResolution + "\n\n"+ selectedSols;
             }
             else{
                 newResolution = selectedSols;
             }
             resolutionHash.put("RESOLUTION",newResolution);
         }
         // resolutionProps is set only when a resolution, update time or resolver was found.
         if(!resolutionHash.isEmpty()){
             logger.log(Level.FINE," Resolution Hashtable : {0}",resolutionHash);
             request.setAttribute("resolutionProps",resolutionHash);
         }
        return true;
    }

    // Adds a time spent entry for the work order
    public void addRequestCharges(HttpServletRequest req, FDRequestChargeForm f) throws Exception {
		
		try
		{
			// The session must hold a numeric userID. A missing attribute or non-numeric text
			// fails here and is rethrown.
			String user_id = req.getSession().getAttribute("userID").toString();		
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
			DataObject DO = pr.constructDataObject();			
		
			// workorder charge
			Row row1 = new Row("RequestCharges");
			row1.set("WORKORDERID", new Long(f.getWorkOrderID()));
			row1.set("OWNERID", new Long(user_id));
			row1.set("DESCRIPTION", f.getDescription());

			Long hrs = new Long(f.getWorkHours());
			Long mins = new Long(f.getWorkMinutes());
			// Hours and minutes are stored together as one duration in milliseconds.
			row1.set("MM2COMPLETEREQUEST", this.getMilliSeconds(hrs,mins));
			
			row1.set("AMOUNT", new Double(f.getCost()));
			row1.set("DATETIME", new Long(System.currentTimeMillis()));
			row1.set("EXECUTEDTIME", new Long(FDDateTime.dateInLong(f.getExecutedTime())));

			// technician of the charge
			Row row2 = new Row("RCTechnicianIDs");
			// REQUESTCHARGEID is copied from the charge row so the technician row points at the
			// same charge when both rows are added in one call.
			row2.set("REQUESTCHARGEID", row1.get("REQUESTCHARGEID"));
			row2.set("TECHNICIANID", new Long(f.getTechnicianID()));	

			DO.addRow(row1);
			DO.addRow(row2);
			ResourcesUtil.getInstance().getPersistenceRemote().add(DO);

			req.setAttribute("workOrderID", f.getWorkOrderID());
			req.setAttribute("woID", new Long(f.getWorkOrderID()));
			req.setAttribute("success", "Success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new time spent entry");
			// The error is logged and rethrown, so the caller sees the failure and no success
			// attributes are set.
			throw e;
		}
	}
	/**
	 * Updates the first charge with the form's request cost ID, then that charge's technician row.
	 * Either step is skipped when its row is not found.
	 */
	public void updateRequestCharges(HttpServletRequest req, FDRequestChargeForm f)
	{
		try
		{				
			//workorder charge
			Column col = new Column("RequestCharges", "REQUESTCHARGEID");
			Criteria crt = new Criteria(col, new Long(f.getRequestCostID()), 0);
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
			DataObject DO = pr.get("RequestCharges", crt); 
			// The charge row and the technician row are saved by two separate update calls, so one
			// can be persisted while the other fails.
			if (!DO.isEmpty() && DO.containsTable("RequestCharges"))
			{ 
				String user_id = req.getSession().getAttribute("userID").toString();				
				Row row = DO.getFirstRow("RequestCharges");
				row.set("DESCRIPTION", f.getDescription());
				row.set("OWNERID", new Long(user_id));
			
				Long hrs = new Long(f.getWorkHours());
				Long mins = new Long(f.getWorkMinutes());
				row.set("MM2COMPLETEREQUEST", this.getMilliSeconds(hrs,mins));
				row.set("AMOUNT", new Double(f.getCost()));
				row.set("DATETIME", new Long(System.currentTimeMillis()));
				row.set("EXECUTEDTIME", new Long(FDDateTime.dateInLong(f.getExecutedTime(),"dd MMM yyyy, hh:mm:ss")));

				DO.updateRow(row);	
                ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
			}

			// technician of the charge
			col = new Column("RCTechnicianIDs", "REQUESTCHARGEID");
			crt = new Criteria(col, new Long(f.getRequestCostID()), 0);					
			DO = pr.get("RCTechnicianIDs", crt); 
			
			if (!DO.isEmpty() && DO.containsTable("RCTechnicianIDs"))
			{ 
				Row row = DO.getFirstRow("RCTechnicianIDs");
				row.set("TECHNICIANID", new Long(f.getTechnicianID()));				
				DO.updateRow(row);				
                ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
			}

			req.setAttribute("workOrderID", f.getWorkOrderID());
			req.setAttribute("woID", new Long(f.getWorkOrderID()));
			req.setAttribute("success", "Success");
		}
		catch(Exception e)
		{
			// Errors are only logged, and the success attributes are not set on the request.
			logger.log(Level.SEVERE,"Exception occured while updating time spent entry",e);
		}
	}
	/**
	 * Puts the time spent entry data of the form into the request.
	 * @param f
	 * @param req
	 */
    public void setData(RequestResolutionForm f , HttpServletRequest req)
	{
		req.setAttribute("requestCostID",f.getRequestCostID());
		req.setAttribute("workOrderID",f.getWorkOrderID());											
		req.setAttribute("woID",new Long(f.getWorkOrderID()));											
		req.setAttribute("technicianID",f.getTechnicianID());				
		req.setAttribute("requestCostID",f.getRequestCostID());	
		req.setAttribute("description",f.getDescription());
		req.setAttribute("technicianName",f.getTechnicianName());	
		req.setAttribute("workHours",f.getWorkHours());	
		req.setAttribute("workMinutes",f.getWorkMinutes());	
		req.setAttribute("cost",f.getCost());
		req.setAttribute("costperhour",f.getCostperhour());
		req.setAttribute("title",f.getTitle());
		// "0" marks a created time that is not set yet, so the current time in milliseconds is
		// used. Any other value must be numeric milliseconds, or the next line throws outside the
		// try.
		if("0".equals(f.getCreatedTime()))
		{
			Date dt = Calendar.getInstance(Locale.US).getTime();
			f.setCreatedTime(String.valueOf(dt.getTime()));
		}
		req.setAttribute("createdTime",new Date(new Long(f.getCreatedTime()).longValue()));
		if((!("".equals(f.getExecutedTime()))) && (!("-1".equals(f.getExecutedTime()))))
		{
			f.setExecutedTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date()));
		}
		else
		{
			f.setExecutedTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date()));
		}
		try
		{
			// A missing creator, or "-1", falls back to the session user.
			if((f.getCreatedBy() == null)||(f.getCreatedBy().equals("-1"))){
				f.setCreatedBy(req.getSession().getAttribute("userID").toString());
			}
			String userName = HdServiceDeskUtil.getInstance().getUserName(new Long(f.getCreatedBy()));
				req.setAttribute("createdBy",userName);
                req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.requests"));
			Hashtable tech_name = HdServiceDeskUtil.getInstance().getAllTechnician();	
			Hashtable tech_cost = this.getAllTechniciansCost();
			HdServiceDeskUtil.getInstance().getAsArrayList(tech_name,req,"techniciansName");
			req.setAttribute("techniciansCost",tech_cost);
		}
		catch(Exception e){
			e.printStackTrace();
            }
	}
}
