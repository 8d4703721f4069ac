package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDHdAttachmentUtil;
import com.adventnet.facilities.helpdesk.workorder.form.FDBulkEditRequestForm;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.facilities.utils.FDTechAutoAssignUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class FDWorkOrderUtil {

  private FDHdServiceDeskUtil sdUtil = null;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

  public static String woEdited = "2";
  public Boolean updateRequest(String requestID, ActionForm form, HttpServletRequest request, Boolean isBulkEdit, Boolean isForAPI) throws ServiceDeskException
  {
    logger.log(Level.FINE, "isBulkEdit is "+isBulkEdit);
	FDWorkOrderForm updateForm = null;
	if(isBulkEdit)
	{
	  updateForm = (FDBulkEditRequestForm) form;
	}
	else
	{
	  updateForm = (FDWorkOrderForm) form;
	}

    String woID = requestID;
    if(woID == null || woID.equals(""))
    {
        return false;
    }
    logger.log(Level.FINE, "Inside Update Request for  woID "+requestID);
    Long workorderID =new Long(woID);

	String requestTemplate = updateForm.getReqTemplate();
	if(requestTemplate == null && request != null)
	{
		requestTemplate = request.getParameter("reqTemplate");
	}
	String modeID = updateForm.getModeID();
    String siteID = updateForm.getSiteID();
    String group = updateForm.getGroup();
    String tech = updateForm.getTechnician();
    String category = updateForm.getCategory();
    String subcategory = updateForm.getSubCategory();
    String itemcategory = updateForm.getItem();
    String priority = updateForm.getPriority();
    String level = updateForm.getLevel();
    String status = updateForm.getStatus();
    String memo = updateForm.getMemo();
    String resolution = updateForm.getResolution();
    Boolean spotEdit=updateForm.getSpotEdit();
	String urgency = updateForm.getUrgency();
	String impact = updateForm.getImpact();
	String impactDetails = updateForm.getImpactDetails();
    String requestType = updateForm.getRequestType();
	String reqID = updateForm.getReqID();
	String reqName = updateForm.getReqName();
	String title = updateForm.getTitle();
	String description = updateForm.getDescription();
	String[] workstationID = (String[])updateForm.getWorkstationIDs();
    String dueByTimeStr   = updateForm.getDueByDate();
	String createdTimeStr = updateForm.getCreatedTime();
    String frDueByTimeStr 	= updateForm.getFrDueByDate();
	String craftPersonID = updateForm.getCraftperson();
	String WTID = updateForm.getWorktrade();
	String type = updateForm.getWorkordertype();
	String[] spaceID = (String[])updateForm.getSpaceString();

    Boolean templateChanged = false;
	Boolean isStatusChanged = false;
    Boolean isSiteChanged = false;
    Boolean isGroupChanged = false;
    Boolean isTechnicianChanged = false;
    Boolean isCategoryChanged = false;
    Boolean isSubCategoryChanged = false;
	Long oldTechID = null;
    Long statusID = null;
	Long createdTime = null;
    Long dueByTimeStr_long = 0L;
    Long frDueByTimeStr_long = 0L;
    Long techID = (tech != null && !"".equals(tech)) ? new Long(tech) : null;
	Boolean toCloseRequest = false;
	Boolean requestCompleted = false;
	Boolean toResoleRequest = false;
	Boolean isCraftPersonChanged = false;
	Boolean isDescChanged = false;
	Long cpIDOld = null;
	Long wtID = null;
	ServiceDeskException requestResolveExp = null;
	Long oldReqTemplate = null;

	logger.log(Level.FINE, "Update Request \nWOID\t\t: {0} \nstatus\t\t: {1} \nlevel\t\t: {2} \nmodeID\t\t: {3} \ngroup\t\t: {4} \ntech\t\t: {5} \ncategory\t: {6} \npriority\t: {7} \nsite\t\t: {8} \nmemo\t\t: {9} \nwtid\t\t: {10} \ncpid\t\t: {11} \n",  new Object[]{requestID, status, level, modeID, group, tech, category, priority, siteID, memo, WTID, craftPersonID});

    try {
		if(description != null)
		{
			description = StringUtil.getInstance().removeMSHtmlComment(description);
		}
		Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),workorderID,0);
        if(isForAPI){
            Criteria siteCriteria = FDHdServiceDeskUtil.getInstance().getSiteCriteria(ServiceDeskUtil.getInstance().getUserId(),"WorkOrder","SITEID",true);
            logger.log(Level.FINE, "Inside update request and siteCriteria is : {0}",siteCriteria);
            if(siteCriteria!=null){
                logger.log(Level.FINE, "Inside update request and siteCriteria is not null ");
                c = c.and(siteCriteria);
            }
            else{
                 logger.log(Level.FINE, "Inside update request and siteCriteria is null");
            }
        }
        logger.log(Level.FINE, "Inside update request and criteria is : {0}",c);
        DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
        logger.log(Level.FINE, "Inside update request and personality  DO is : {0}",woDO.isEmpty());
        if(woDO.isEmpty())
		{
				return false;
		}

		Row woCPDesc = null;
		Row wtRow = null;
		boolean isCPTable = true;
		boolean isWTTable = true;
		if(woDO.containsTable("CP_WorkOrderStates"))
		{
			woCPDesc = woDO.getFirstRow("CP_WorkOrderStates");
		}
		else
		{
			isCPTable = false;
			woCPDesc = new Row("CP_WorkOrderStates");
		}
		if(woDO.containsTable("WorkOrder_WorkTrade"))
		{
			wtRow = woDO.getFirstRow("WorkOrder_WorkTrade");
		}
		else
		{
			isWTTable = false;
			wtRow = new Row("WorkOrder_WorkTrade");
		}
		logger.log(Level.FINE, "Inside update request and personality  DO after wodo check is : {0}",woDO.isEmpty());
        // checking for edit privilege
		if(!checkUserAccessPersmission(workorderID,woDO))
		{
			if(request != null)
			{
				request.setAttribute("Auth-Error",true);
				return false;
			}
			logger.log(Level.SEVERE, "User does not have privilege for updating request.  Hence not updating the request.");
			return false;
		}

        boolean isPending = true;
		boolean isCompletedStatus = false;
		if(status!=null && !status.equals("0") && !status.equals("-1"))
		{
			isPending = (Boolean)FDDBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"),Long.parseLong(status),0), "ISPENDING");
			isCompletedStatus = !isPending;
		}


        Row woRow = woDO.getFirstRow("WorkOrder");
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Row woDesc = woDO.getFirstRow("WorkOrderToDescription");
        long woCompletedTime_Old = (Long)woRow.get("COMPLETEDTIME");

		Criteria c1 = new Criteria(new Column("WorkOrderResourceMapping","WORKORDERID"),workorderID,0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		woDO.deleteRows("WorkOrderResourceMapping",c1);

		// Updating SpaceMapping
        c1 = new Criteria(new Column("WorkOrderSpaceMapping","WORKORDERID"), workorderID,0);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        woDO.deleteRows("WorkOrderSpaceMapping",c1);
        logger.log(Level.FINE, "woDO after deleting WorkOrderSpaceMapping:::::{0}",woDO);

		if(!isBulkEdit)
		{
			oldReqTemplate = (Long)woRow.get("TEMPLATEID");
			Long newReqTemplate = null;
			if(requestTemplate != null && !requestTemplate.equals("0"))
			{
				newReqTemplate = new Long(requestTemplate);
			}
			if(oldReqTemplate != null && newReqTemplate != null && !newReqTemplate.equals(oldReqTemplate)){
				templateChanged = true;
			}
			if(newReqTemplate != null && !newReqTemplate.equals("0"))
			{
				woRow.set("TEMPLATEID",newReqTemplate );
			}
			if(templateChanged){
				ArrayList removedFields = FDWOTemplateUtil.getInstance().getRemovedTemplateFields(oldReqTemplate, newReqTemplate);
				if(removedFields != null && removedFields.size() > 0){
					//Need to remove the values of those removed fields
					FDWOTemplateUtil.getInstance().resetRemovedTemplateFields(null, removedFields, woDO);
				}
			}
			if(!"-1".equals(createdTimeStr) && createdTimeStr != null && !createdTimeStr.equals("")){
				createdTime=FDDateTime.dateInLong(createdTimeStr);
				long createdTime_Old  = (Long)woRow.get("CREATEDTIME");
				if((createdTime_Old/1000)==(createdTime/1000))
				{
				createdTime =  createdTime_Old;
				}
			}
			if(type != null && type.equals("1")){
				if(workstationID != null && workstationID.length > 0 ){
					// Row for workstation resource mapping
					for(int i=0;i<workstationID.length;i++){
						Row sWORSRow = new Row("WorkOrderResourceMapping");
						sWORSRow.set("WORKORDERID",workorderID);
						sWORSRow.set("RESOURCEID",workstationID[i]);
						woDO.addRow(sWORSRow);
						woRow.set("TYPEID",type);
					}
				}
			}

			else	if(type != null && type.equals("2")){
				if(spaceID != null && spaceID.length > 0 ){

					for(int i=0;i<spaceID.length;i++){
                        String spaceIDString = spaceID[i];
						logger.log(Level.FINE, "spaceIDString::::{0}",spaceIDString);
                        String[] spaceIDArray = spaceIDString.split("@@");
                        String levelIDString = "0";

                        String id = null;
                        if(spaceIDArray.length == 3){
                            String levelString = spaceIDArray[0];
                            if(levelString.equalsIgnoreCase("level1")){
                                levelIDString = "1";
                            }
                            else if(levelString.equalsIgnoreCase("level2")){
                                levelIDString = "2";
                            }
                            else if(levelString.equalsIgnoreCase("level3")){
                                levelIDString = "3";
                            }
                            id = spaceIDArray[2];
                        }
                        else if(spaceIDArray.length == 2){
                            id = spaceIDArray[1];
                        }
						logger.log(Level.FINE, "@@@@@@ levelIDString = {0} id = {1}", new Object[]{levelIDString, id});
						Row sWORSRow = new Row("WorkOrderSpaceMapping");
						sWORSRow.set("WORKORDERID",workorderID);
						sWORSRow.set("SPACEID",id);
						sWORSRow.set("LEVELID",levelIDString);
						woDO.addRow(sWORSRow);

					}
				}
				woRow.set("TYPEID",type);
			}

			if(!spotEdit){
				if(title != null && !title.equals("")){
					woRow.set("TITLE",title);
				}
				if(isForAPI){
					if(description != null && !description.equals("")){
						if(description.equals("0"))  description = "";
							isDescChanged = true;
					}					
				}
				else {
					if(description == null){  
						description = "";
					}
					isDescChanged = true;
				}
				if(isDescChanged){
					woDesc.set("FULLDESCRIPTION",description);
					String woDescription = description;
					if(woDescription != null)
					{
						woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
					}
					woRow.set("DESCRIPTION",woDescription);
				}
			}
		}
		else if(isBulkEdit){
			createdTime = (Long)woRow.get("CREATEDTIME");
		}
		statusID = (Long)wosRow.get("STATUSID");
		logger.log(Level.FINE, "isPending : {0}  oldStatus : {1}  newStatus {2}", new Object[]{isPending, statusID, status});
		if((status!=null && !status.equals("0") && !status.equals("-1")) && isPending){
			woRow.set("COMPLETEDTIME",new Long(0));
			woRow.set("TIMESPENTONREQ",new Long(0));
		}

		logger.log(Level.FINE, "before updating After Adding SPACE MODULING Data woDO:::{0}",woDO);
		woDO.updateRow(woRow);
		woDO.updateRow(woDesc);

		// Updating the categories
		Long oldCategory =(Long)wosRow.get("CATEGORYID");

        if(category!=null && !category.equals("") && !category.equals("-1"))
		{
		   if(category.equals("0"))
		   {
					wosRow.set("CATEGORYID",null);
                    isCategoryChanged = true;
		   }
		   /* Only if oldcategory is null or new category id is different from old category id,
		   * setting the category field and category changed flag to true */
		   else if(oldCategory == null || !oldCategory.equals(new Long(category)))
		   {
					wosRow.set("CATEGORYID",new Long(category));
                    isCategoryChanged = true;
		   }
		}

		Long oldSubCategory = (Long)wosRow.get("SUBCATEGORYID");

        if(subcategory!=null && !subcategory.equals("") && !subcategory.equals("-1"))
		{
		   if(subcategory.equals("0"))
		   {
					wosRow.set("SUBCATEGORYID",null);
                    isSubCategoryChanged = true;
		   }
		   else if(oldSubCategory == null || !oldSubCategory.equals(new Long(subcategory)))
		   {
					wosRow.set("SUBCATEGORYID",new Long(subcategory));
                    isSubCategoryChanged = true;
		   }
		}
        else if(isCategoryChanged)
        {
            wosRow.set("SUBCATEGORYID",null);
            isSubCategoryChanged = true;
        }

		if(itemcategory!=null && !itemcategory.equals("") && !itemcategory.equals("-1"))
		{
		   if(itemcategory.equals("0"))
		   {
					wosRow.set("ITEMID",null);
		   }
		   else
		   {
					wosRow.set("ITEMID",new Long(itemcategory));
		   }
		}
        else if(isSubCategoryChanged)
		{
			wosRow.set("ITEMID",null);
		}

        Long oldSiteID = (Long)woRow.get("SITEID");
        Long requestSite = null;
        if(siteID!=null && !siteID.equals("") && !siteID.equals("-1"))
		{
		   isSiteChanged = true;
		   if(siteID.equals("0"))
		   {
                if(oldSiteID == null)
                {
                    isSiteChanged = false;
                }
                else
                {
                    woRow.set("SITEID",null);
                }
                requestSite = null;
		   }
		   else
		   {
                if((new Long(siteID)).equals(oldSiteID))
                {
                     isSiteChanged = false;
                }
                else
                {
                    woRow.set("SITEID",new Long(siteID));
                }
                requestSite = new Long(siteID);
		   }
		}
        else
        {
            requestSite = woRow.get("SITEID")==null?0L:new Long(woRow.get("SITEID").toString());
        }
        requestSite = (requestSite == null) ? 0L : requestSite;
        if(request != null)
        {
            request.setAttribute("isSiteChanged",isSiteChanged);           
        }
        
		oldTechID = (Long)wosRow.get("OWNERID");
        if(tech!=null && !tech.equals("-1") && !tech.equals(""))
		{
                    logger.log(Level.FINE, "Inside update request and tech is : {0}",tech);
                    boolean changeTech=FDHdServiceDeskUtil.getInstance().testTechInSite(techID,requestSite);
                    logger.log(Level.FINE, "Inside update request and changeTech is : {0},requestSite:{1}", new Object[]{changeTech, requestSite});
                if(changeTech || tech.equals("0"))
		{
                   
		isTechnicianChanged = true;
		   if(tech.equals("0"))
		   {
					wosRow.set("OWNERID",null);
                    wosRow.set("ASSIGNEDTIME",new Long(0));
					isTechnicianChanged = false;
		   }
		   else if(oldTechID != null && oldTechID.equals(techID)){
				isTechnicianChanged = false;
		   }
		   else
		   {
					wosRow.set("OWNERID",techID);
					wosRow.set("ASSIGNEDTIME",new Long(System.currentTimeMillis()));
                    
		   }
		}
                else {
                     logger.log(Level.WARNING, "SGT Test Failure: Assignment to technician "+tech+" could not be done, because it does not belong to site "+requestSite);
                }
		}

        cpIDOld = (Long)woCPDesc.get("CRAFTPERSONID");
		boolean isCpAssigned = false;
		if(isCPTable)
		{
			if(craftPersonID!=null && !craftPersonID.equals("-1"))
			{
				isCraftPersonChanged = true;
				boolean changeCraft = true;
				if(craftPersonID!=null && craftPersonID.equals("0"))
					{
							logger.log(Level.FINE, "Setting CRAFTPERSON to NONE  in insertion mode");
							woCPDesc.set("CRAFTPERSONID",null);
							woCPDesc.set("CPASSIGNEDTIME",new Long(0));
							isCraftPersonChanged = false;
					}
					else if(craftPersonID!=null && (cpIDOld == null || (cpIDOld != null && !cpIDOld.equals(new Long(craftPersonID)))))
					{
							logger.log(Level.FINE, "Setting CRAFTPERSON to "+craftPersonID);
							woCPDesc.set("CRAFTPERSONID",new Long(craftPersonID));
							woCPDesc.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
							isCpAssigned = true;
					}
					else{
						isCraftPersonChanged=false;
					}
			}
		}
		else
		{
			if(craftPersonID!=null && craftPersonID.equals("0"))
			{
					logger.log(Level.FINE, "Setting CRAFTPERSON to NONE");
					woCPDesc.set("WORKORDERID",new Long(woID));
					woCPDesc.set("CRAFTPERSONID",null);
					woCPDesc.set("CPASSIGNEDTIME",new Long(0));
					isCraftPersonChanged = false;
			}
			else if(craftPersonID!=null && (cpIDOld == null || (cpIDOld != null && !cpIDOld.equals(new Long(craftPersonID)))))
			{
					logger.log(Level.FINE, "Setting CRAFTPERSON to  in insertion mode"+craftPersonID);
					woCPDesc.set("WORKORDERID",new Long(woID));
					woCPDesc.set("CRAFTPERSONID",new Long(craftPersonID));
					woCPDesc.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
					isCpAssigned = true;
			}
		}
		wtID = (Long)wtRow.get("WTID");
		if(isWTTable)
		{
			if(WTID!=null && !WTID.equals("-1"))
			{
				if(WTID!=null && WTID.equals("0"))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to NONE");
						wtRow.set("WTID",null);
						wtRow.set("CREATEDTIME",new Long(0));
				}
				else if(WTID!=null && (wtID == null || (wtID != null && !wtID.equals(new Long(WTID)))))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to "+WTID);
						wtRow.set("WTID",new Long(WTID));
						wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
				}
			}
		}
		else
		{
				if(WTID!=null && WTID.equals("0"))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to NONE in insertion mode");
						wtRow.set("WORKORDERID",new Long(woID));
						wtRow.set("WTID",null);
						wtRow.set("CREATEDTIME",new Long(0));
				}
				else if(WTID!=null && (wtID == null || (wtID != null && !wtID.equals(new Long(WTID)))))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to in insertion mode "+WTID);
						wtRow.set("WORKORDERID",new Long(woID));
						wtRow.set("WTID",new Long(WTID));
						wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
				}
		}

		PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject CPWTDO = pr.constructDataObject();
		if(isCPTable)
		{
			woDO.updateRow(woCPDesc);
		}
		else
		{
			CPWTDO.addRow(woCPDesc);
		}
		if(isWTTable)
		{
			woDO.updateRow(wtRow);
		}
		else
		{
			CPWTDO.addRow(wtRow);
		}
		if(!isCPTable || !isWTTable)
		{
			pr.add(CPWTDO);
		}


		logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@Updated DO : {0} ",woDO);

        Long oldGroupID = null;
		if(group!=null && !group.equals("-1") && !group.equals(""))
		{
                boolean canChangeGroup = FDHdServiceDeskUtil.getInstance().testGroupInSite(new Long(group),requestSite);
                if(group.equals("0") || canChangeGroup)
                {
          isGroupChanged = true;
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                oldGroupID = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
                if(group.equals("0"))
                {
                        woDO.deleteRows("WorkOrder_Queue",new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID"),woRow.get("WORKORDERID"),0));
                        isGroupChanged = false;

                }
                else if(!(oldGroupID.equals(new Long(group))))
                {
                        woDO.set("WorkOrder_Queue","QUEUEID",new Long(group));
                        woDO.set("WorkOrder_Queue","CREATEDTIME",new Long(System.currentTimeMillis()));
                        woDO.set("WorkOrder_Queue","ISESCALATED",new Boolean(false));
                }
                else
                {
                        isGroupChanged = false;
                }
            }
            else
            {
                // If the group to be added is NONE, do nothing
                if(!group.equals("0"))
                {
                        Row qrow = new Row("WorkOrder_Queue");
                        qrow.set("QUEUEID",new Long(group));
                        qrow.set("WORKORDERID",woRow.get("WORKORDERID"));
                        qrow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
                        woDO.addRow(qrow);
                }
            }
        }
    else
    {
        logger.log(Level.WARNING, "SGT Test Failure: Setting of group to "+group+" could not be done, because it does not belong to site "+requestSite);
    }
}

        if(isBulkEdit || isForAPI)
		{
            checkSGTCompliance(woDO);
        }

		if(!isBulkEdit)
		{
			logger.log(Level.FINE, "reqID : {0} reqName : {1}", new Object[]{reqID, reqName});
			if(!spotEdit && null != reqID && !reqID.equals("") && null != reqName && ! reqName.equals(""))
			{
				reqID=checkForUser(new Long(reqID),reqName);
				woRow.set("REQUESTERID",new Long(reqID));
				Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
				woRow.set("DEPTID",deptID);
			}
		if(createdTimeStr != null && !"-1".equals(createdTimeStr) && createdTime != null){
			woRow.set("CREATEDTIME",new Long(createdTime.longValue()));
		}
		}
		// Updating mode of request creation
		if(modeID!=null && !modeID.equals("") && !modeID.equals("-1")){
		   if(modeID.equals("0"))
		   {
					woRow.set("MODEID",null);
		   }
		   else
		   {
					woRow.set("MODEID",new Long(modeID));
		   }
		}
		if(status!=null && !status.equals("")
		&& !status.equals("0") && !status.equals("-1")
		&& !(statusID.toString()).equals(status))
		{
			if(status.equals((this.sdUtil.getStatusID("Closed")).toString()))
			{
				toCloseRequest = true;
				requestCompleted = true;
			}
			else if(status.equals((this.sdUtil.getStatusID("Resolved")).toString()))
			{
				toResoleRequest = true;
				requestCompleted = true;
			}
			else if(isCompletedStatus)
			{
				requestCompleted = true;
			}
			else
			{
				wosRow.set("STATUSID",new Long(status));
				isStatusChanged = true;
			}
			if(isPending && statusID.equals(this.sdUtil.getStatusID("Closed")))
			{
				wosRow.set("REOPENED",true);
			}
		}
		 if(priority!=null && !priority.equals("") && !priority.equals("-1")){
		   if(priority.equals("0"))
		   {
					wosRow.set("PRIORITYID",null);
		   }
		   else
		   {
					wosRow.set("PRIORITYID",new Long(priority));
		   }
		}
		 if(level!=null && !level.equals("") && !level.equals("-1")){
		   if(level.equals("0"))
		   {
					wosRow.set("LEVELID",null);
		   }
		   else
		   {
					wosRow.set("LEVELID",new Long(level));
		   }
		}
		 if(urgency!=null && !urgency.equals("") && !urgency.equals("-1")){
		   if(urgency.equals("0"))
		   {
					wosRow.set("URGENCYID",null);
		   }
		   else
		   {
					wosRow.set("URGENCYID",new Long(urgency));
		   }
		  }

		  if(impact!=null && !impact.equals("") && !impact.equals("-1")){
		   if(impact.equals("0"))
		   {
					wosRow.set("IMPACTID",null);
		   }
		   else
		   {
					wosRow.set("IMPACTID",new Long(impact));
		   }
		  }

		  if(getTechOverridePriority().equals("false") && isBulkEdit)
		  {
			  Long temp1 = (Long) wosRow.get("IMPACTID");
			  Long temp2 = (Long) wosRow.get("URGENCYID");
			  Long temp3 = getPriorityFromMatrix(temp1, temp2);
			  if(temp3.equals(new Long("-1"))){
				wosRow.set("PRIORITYID",null);
			  }
			  else{
				wosRow.set("PRIORITYID",temp3);
			  }
		  }

		  if(impactDetails != null && !impactDetails.trim().equals("")){
		   if(impactDetails.equals("-"))
		   {
					wosRow.set("IMPACTDETAILS",null);
		   }
		   else
		   {
					wosRow.set("IMPACTDETAILS",impactDetails);
		   }
		}

		  if(requestType!=null && !requestType.equals("") && !requestType.equals("-1")){
		   if(requestType.equals("0"))
		   {
					wosRow.set("REQUESTTYPEID",null);
		   }
		   else
		   {
					wosRow.set("REQUESTTYPEID",new Long(requestType));
		   }
		   }
        
        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);
        
	if(request != null)
	{
		logger.log(Level.FINE, "before update Request file attach::::::::::: "+request.getParameter("attach"));
		logger.log(Level.FINE, "file woattach:::::::::: "+request.getParameter("woattach"));
	}
	if(request != null && request.getParameter("woattach") != null)
	{
		String[] attachments = request.getParameterValues("woattach");
		String[] attachSize = request.getParameterValues("woattSize");
		logger.log(Level.FINE, "attachments : "+attachments+"  "+attachments.length);
		logger.log(Level.FINE, "attachSize : "+attachSize+"  "+attachSize.length);
		String atts = "";
		String sizes = "";
		String desc = "";
		for(int i=0; i<attachments.length;i++)
		{
			logger.log(Level.FINE, " "+attachments[i]+" "+attachSize[i]);
			atts += attachments[i]+",";
			sizes += attachSize[i]+",";
		}
		logger.log(Level.FINE, "file attachments : "+atts);
		AttachmentUtil.getInstance().addAttachments(atts,sizes,"Request",new Long(3),new Long(woID),System.currentTimeMillis());
		FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(woID));
	}

		Hashtable ruleNotificationList = applyBusinessRule(woDO,woEdited);
		applyPriorityMatrix(woDO);

		// The SLA and due times are recalculated on a clone and compared with the current ones
		Long slaID_Old = (Long)woRow.get("SLAID");

		Long dueByTime_Old = (Long)woRow.get("DUEBYTIME");
                Long frDueByTime_Old = (Long) woRow.get("FR_DUETIME");

        DataObject woDOCloned = (DataObject) woDO.clone();
        woDOCloned = getSLAID(woDOCloned);
        Row woCRowNew = woDOCloned.getFirstRow("WorkOrder");
        Long dueByTime_New = (Long)woCRowNew.get("DUEBYTIME");
        Long frDueByTime_New = (Long)woCRowNew.get("FR_DUETIME");
        Long slaID_New = (Long)woCRowNew.get("SLAID");

        if(!isBulkEdit)
        {
            if(dueByTimeStr != null && !dueByTimeStr.equals(""))
            {
                dueByTimeStr_long = new Long(FDDateTime.dateInLong(dueByTimeStr));
            }
            if(frDueByTimeStr != null && !frDueByTimeStr.equals(""))
            {
                frDueByTimeStr_long = new Long(FDDateTime.dateInLong(frDueByTimeStr));
            }
        }

        Long dueByTime = null;
        Long frDueByTime = null;

        if(!isBulkEdit)
        {
            //If due by time is entered by the user other than the existing one
            //set that as dueByTime
            if(dueByTimeStr_long != 0 && ((dueByTimeStr_long/1000) != (dueByTime_Old/1000)))
            {
                dueByTime = dueByTimeStr_long;
            }
            else// else if SLA is changed
                if(	(slaID_Old == null && slaID_New != null) 
                    || (slaID_Old != null && slaID_New == null) 
                    || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {   //set the newly calc. dueby time as dueby time
                dueByTime = dueByTime_New;
            }
            else if(isSiteChanged && checkForSiteChange(oldSiteID, requestSite))
            {//If site will affect the business hours setting the newly calc. dueby time
                dueByTime = dueByTime_New;
            }
            else //else the same old dueby time remains as it is
            {
                    dueByTime = dueByTime_Old;
            }

            //If first response due by time is entered by the user other than the existing one
            //set that as first response due by time

            if(frDueByTimeStr_long != 0 && ((frDueByTimeStr_long/1000) != (frDueByTime_Old/1000)))
            {
                frDueByTime = frDueByTimeStr_long;
            }
            else if(	(slaID_Old == null && slaID_New != null)
                           || (slaID_Old != null && slaID_New == null)
                           || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {
                //else if SLA is changed then set the newly calc. fr_dueby time as fr_dueby time
                frDueByTime = frDueByTime_New ;
            }
            else
            {//else the same old fr dueby time remains as it is
                frDueByTime = frDueByTime_Old;
            }
        }
        else //if bulk edit
        {
            if(	(slaID_Old == null && slaID_New != null)
                   || (slaID_Old != null && slaID_New == null)
                   || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {
                //set the newly calc.dueby time & fr_dueby time as values
                dueByTime = dueByTime_New ;
                frDueByTime = frDueByTime_New;
            }
            else if(isSiteChanged && checkForSiteChange(oldSiteID, requestSite))
            {//If site will affect the business hours setting the newly calc. dueby time  & fr dueby time
                dueByTime = dueByTime_New;
                frDueByTime = frDueByTime_New;
            }
            else //else the same old dueby & fr due by time remains as it is
            {
                dueByTime = dueByTime_Old ;
                frDueByTime = frDueByTime_Old;
            }

        }

        //Setting the DUEBYTIME of the workorder DataObject
        if(dueByTime != null && dueByTime.longValue() != dueByTime_Old.longValue()) {
                woRow.set("DUEBYTIME", dueByTime);
                if (dueByTime>System.currentTimeMillis()) {
                        //Now the request's due time is beyond the present time. So reset the flags, which were set, since the request was overdue
                        wosRow.set("ISOVERDUE", new Boolean(false));
                        wosRow.set("ISESCALATED", new Boolean(false));
                }
                else {
                        //Due time is still lesser than the present time. So set the isoverdue flag to true.
                        wosRow.set("ISOVERDUE", new Boolean(true));
                }
                woDO.updateRow(wosRow);
                woDO.updateRow(woRow);
        }
        //Setting the FR_DUETIME of the workorder DataObject
        if(frDueByTime != null && frDueByTime.longValue() != frDueByTime_Old.longValue()) {
                woRow.set("FR_DUETIME", frDueByTime);
                woRow.set("DUEBYTIME", dueByTime);
                if ((frDueByTime >= 0) && (frDueByTime<=System.currentTimeMillis())){
                        wosRow.set("IS_FR_OVERDUE", new Boolean(true));
                }
                else {
                        wosRow.set("IS_FR_OVERDUE", new Boolean(false));
                }
                woDO.updateRow(wosRow);
                woDO.updateRow(woRow);
        }

        //If SLA changed then alone we set the new SLAID of the workorder DataObject
        if(	(slaID_Old == null && slaID_New != null)
                || (slaID_Old != null && slaID_New == null)
                || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
        {
            woRow.set("SLAID", slaID_New);
            woDO.updateRow(woRow);
        }

    if((isStatusChanged) && (!statusID.toString().equals(status) )&&  !(this.sdUtil.getStatusStopClock(statusID) && this.sdUtil.getStatusStopClock(new Long(status))))
	{
             if(this.sdUtil.getStatusStopClock(new Long(status)) && !this.sdUtil.getStatusStopClock(statusID) )
            	requestHoldOperation(woDO,"hold",request,status);
             else if(!this.sdUtil.getStatusStopClock(new Long(status)) && this.sdUtil.getStatusStopClock(statusID) && new Long(status)!=this.sdUtil.getStatusID("Closed")) 
            	requestHoldOperation(woDO,"unhold",request,status) ;
        }
	if(isStatusChanged){
		if(status.equals((this.sdUtil.getStatusID("Closed")).toString()))
		{
				toCloseRequest = true;
				requestCompleted = true;
		}
		else if(status.equals((this.sdUtil.getStatusID("Resolved")).toString()))
		{
				toResoleRequest = true;
				requestCompleted = true;
		}
		else if(isCompletedStatus)
		{
				requestCompleted = true;
		}
		else{
				wosRow.set("STATUSID",new Long(status));
                                if(status.equals((this.sdUtil.getStatusID("Open")).toString())&& statusID.toString().equals((this.sdUtil.getStatusID("Closed")).toString())){
                                        Long updatedDueByTime = (Long)woRow.get("DUEBYTIME");
                                        //If not changed in between. (i.e) it will be the same old dueByTime_Old
                                        if(updatedDueByTime != null && (updatedDueByTime.longValue() == dueByTime_Old.longValue())) {
                                                Long slaId = (Long)woRow.get("SLAID");
                                        //Without an SLA or a previous completed time, 'DUEBYTIME' is left unchanged
                                                if(slaId != null && woCompletedTime_Old != 0 ) {
                                                        Long tempSiteID = (Long) woRow.get("SITEID");
                                                        // Calculating Due By time for the reopened request based on the previous completed time
                                                        long newDueByTime = FDWorkOrderUtil.getInstance().getDueByTimeForReopenedRequests(tempSiteID, slaId, woCompletedTime_Old, dueByTime_Old);
                                                        logger.log(Level.FINE, "The new due by time when updating request - "+newDueByTime);
                                                        if (newDueByTime > 0) {
                                                        // Set the new due by time to the request.
                                                                woRow.set("DUEBYTIME",newDueByTime);
                                                                woDO.updateRow(woRow);
                                                        }
                                                }
                                                else {
                                                        logger.log(Level.FINE, "Request is not overdue or no sla applied or no old DBT. New DBT not calculated");
                                                }
                                        }
                                }
                               }

	}
	Long userID = FDServiceDeskUtil.getInstance().getUserId();
	if(tech!=null && !tech.equals("0") && !tech.equals("-1") && !tech.equals("")){
		if(userID.equals(techID))
			wosRow.set("ISREAD", Boolean.TRUE);
		else
			wosRow.set("ISREAD", Boolean.FALSE);
	}

	woDO.updateRow(wosRow);

	logger.log(Level.FINE, "Updated DO : {0} ",woDO);
	if(request != null)
	request.setAttribute("operationState", "success");
	if(!isBulkEdit && !isForAPI)
	{
		updateForm.setReqID(null);
		updateForm.setReqName(null);
	}


         if(isBulkEdit)
			woDO = this.sdUtil.updateUDFInformation(form, woDO, woRow.get("WORKORDERID"), "WorkOrder_Fields_Bulk", false);
         else
			woDO = this.sdUtil.updateUDFInformation(form, woDO, woRow.get("WORKORDERID"), "WorkOrder_Fields", false);

        DataObject historyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(!isBulkEdit && !isForAPI &&  (request != null))
		{
			Row descRow = woDO.getRow("WorkOrderToDescription");
			String desc = FDServiceDeskUtil.getInstance().updateImageURLInData( (String) descRow.get("FULLDESCRIPTION"),woRow.get("WORKORDERID"),request.getParameterValues("INLINEIMAGES"),request.getParameter("MOD_IND"), null, request.getRealPath("/"));
			descRow.set("FULLDESCRIPTION",desc);
			woDO.updateRow(descRow);

			//To delete all the attachments first
			String[] toBeDeleted = request.getParameterValues("toBeDeleted");
			if(toBeDeleted!=null)
			{
				for(int cn=0;cn<toBeDeleted.length;cn++)
				{
					String attId = (String)toBeDeleted[cn];
					AttachmentUtil.getInstance().deleteAttachments(new Long(attId));
				}
				FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(requestID));
			}

			if(request != null && request.getParameter("attach") != null)
			{
				String[] attachments = request.getParameterValues("attach");
				String[] attachSize = request.getParameterValues("attSize");
				String[] desc1 = request.getParameterValues("att_desc");
				String atts = "";
				String sizes = "";
				for(int i=0; i<attachments.length;i++)
				{
					atts += attachments[i]+",";
					sizes += attachSize[i]+",";
				}
				AttachmentUtil.getInstance().addAttachments(atts,sizes,"Request",HdServiceDeskUtil.getInstance().getUserId(),(Long)woRow.get("WORKORDERID"),(Long)woRow.get("CREATEDTIME"));
				FDHdAttachmentUtil.getInstance().updateWOAttachments(workorderID);
			}
		}

		Long techIDBefTAA =  (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
		if(techIDBefTAA == null)
		{
			applyTechAutoAssign(woDO,"EDIT");
		}
		else if ( FDTechAutoAssignUtil.getInstance().isTechAutoAssignEnabled())
		{
			Long oldOwnerID = (Long)woDO.getRow("WorkOrderStates").getOriginalValue("OWNERID");
			if( techIDBefTAA != oldOwnerID)
			{
				FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(techIDBefTAA);
			}
			logger.log(Level.FINE, "Updating LAT Table in Edit");
		}

		Long newTechID = (Long)  woDO.getFirstValue("WorkOrderStates", "OWNERID");   
		boolean isTechAssignedByTAA = false;
		if(techIDBefTAA != newTechID)
		{
			isTechAssignedByTAA = true;
		}

                /* Make History for the Request */
                try {
                    Row historyRow = new Row("WorkOrderHistory");
                    historyRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                    historyRow.set("OPERATIONOWNERID",userID);
                    historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
                    historyRow.set("OPERATION","UPDATE");
                    historyRow.set("DESCRIPTION",memo);

                    historyDO.addRow(historyRow);
                    getUpdatedData(woDO, historyDO);

		    if(isTechAssignedByTAA)
		    {
		    	    Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
		    	    woHistoryDiffRow.set("COLUMNNAME", "TECHAUTOASSIGN");
		    	    woHistoryDiffRow.set("CURRENT_VALUE", "YES");
			    historyDO.addRow(woHistoryDiffRow);		
		    }
           

                    historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                    historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                    logger.log(Level.FINE, "History of Request is going to be logged : {0}", historyDO);

                    ArrayList emptyArray = new ArrayList();
                    if(isStatusChanged && !checkClosability(requestID,emptyArray) && !historyDO.containsTable("WorkOrderHistoryDiff")){
                        historyDO.deleteRow(historyRow);                        
                    }
                }
                catch(Exception shdo) {
                    logger.log(Level.SEVERE, "Exception while creating workorder history.", shdo);
                }

		logger.log(Level.FINE, "Workorder entry : {0}",woDO);

            ArrayList escapeList = new ArrayList();
            escapeList.add("WorkOrder.DESCRIPTION");
            escapeList.add("WorkOrderToDescription.FULLDESCRIPTION");
            escapeList.add("WorkOrderHistoryDiff.PREV_VALUE");
            escapeList.add("WorkOrderHistoryDiff.CURRENT_VALUE");
            escapeList.add("RequestResolution.RESOLUTION");
            woDO = FDResourcesUtil.getInstance().update(woDO, escapeList);
          if(!isBulkEdit && resolution!= null && !resolution.trim().equals(""))
          {
                getInstance().enterResolution(new Long(requestID), resolution, request);
          }

         logger.log(Level.INFO, "beforecheckAndSendQNotification1111111 in Update  isGroupChanged:{0}",isGroupChanged);
        if(group != null && !group.equals("0") && !group.equals("-1") && isGroupChanged) {
            try{
               FDQueueUtil.getInstance().checkAndSendQNotification(workorderID);
            }
            catch(Exception ex){

            String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
                    logger.log(Level.SEVERE, msg, ex);                    
                    try {
                        this.sdUtil.populateErrorLog("Helpdesk", msg, "");
                    }
                    catch(Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
                    }
             }
        }

         try
         {
                FDResourcesUtil.getInstance().add(historyDO, escapeList);
          }
          catch(Exception addWOHistory)
          {
                logger.log(Level.SEVERE, "Exception while adding workorder history.", addWOHistory);
          }
		  if(requestCompleted){
				Boolean reqClosed = null;
				ArrayList notFilled = new ArrayList();
				Boolean canCompleteRequest = checkClosability(requestID,notFilled);
				Long loggedUserID = FDServiceDeskUtil.getInstance().getUserId();

	                        String protocol = FDServiceDeskUtil.getInstance().getScheme();

				if(toResoleRequest)
				{
					if(canCompleteRequest)
					{
					   resolveRequest(requestID, loggedUserID, protocol);
					}
					else
					{
                                                ResultObject resultObj = new ResultObject();
                                                resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                                resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);

						requestResolveExp = new ServiceDeskException("Request Closing Rule Violation. Request cannot be Resolved");

                                                requestResolveExp.setErrorCode(20210);
                                                requestResolveExp.setResultObj(resultObj);

						throw requestResolveExp;
					}
				}
				else if(toCloseRequest)
				{
					if(canCompleteRequest)
					{
					reqClosed = closeRequest(requestID, loggedUserID, protocol);
                                        if(reqClosed && request!= null)
                                        {
                                            FDHdServiceDeskUtil.addSuccessMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
                                            return reqClosed;                    
                                        }
                                        else if(request!= null)
                                        {
                                           FDHdServiceDeskUtil.addFailureMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"),false);
                                        }
                                        return reqClosed;
					}
					else
					{
                                                ResultObject resultObj = new ResultObject();
                                                resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                                resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);
                                                
						ServiceDeskException cannotCloseReq = new ServiceDeskException("Request Closing Rule Violation. Request cannot be closed");

                                                cannotCloseReq.setErrorCode(20210);
                                                cannotCloseReq.setResultObj(resultObj);
						throw cannotCloseReq;
					}
				}
                else
                {//Any other completed status
                    if(canCompleteRequest)
                    {//Mark the request as completed
                        FDWorkOrderUtil.getInstance().setRequestToCompletedStatus(requestID, loggedUserID, new Long(status));
                    }
                    else
                    {
					ResultObject resultObj = new ResultObject();
					resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                        resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);

					ServiceDeskException cannotCompleteRequestExp = new ServiceDeskException("Request Closing Rule Violation. Request cannot be put to a Completed State ");
					cannotCompleteRequestExp.setErrorCode(20210);
					cannotCompleteRequestExp.setResultObj(resultObj);
					throw cannotCompleteRequestExp;
                    }
				}
        }
		
	notifyOnRequest(workorderID,(Long)woRow.get("REQUESTERID"),"RequesterUpdate",woDO);
	
    checkAndSendBRNotification(ruleNotificationList,workorderID);

	if(tech!=null && !tech.equals("0") && !tech.equals("-1") && !tech.equals("")
	&& ((oldTechID ==null) || (!oldTechID.equals(techID))))
	{
		notifyOnRequest(workorderID,techID,"Technician",woDO);
	}		
	
	if(isTechAssignedByTAA)
	{
		notifyOnRequest(workorderID, newTechID, "Technician", woDO);
	}

	if(isCpAssigned){
		logger.log(Level.FINE, "in FDWorkOrderUtil updateRequest Craftperson is going to be notified.......");
		notifyOnRequest(workorderID,new Long(craftPersonID),"Craftperson");
	}

        return true;
    }
	catch(Exception ure)
	{
                if(ure instanceof ServiceDeskException)
                {
                    throw (ServiceDeskException)ure;
                }
		logger.log(Level.SEVERE, "Exception occured while updating request "+requestID, ure);
                ServiceDeskException updateFailed = new ServiceDeskException("Exception while updating Workorder. "+ure.getMessage(), ure);
                updateFailed.setErrorCode(21000);
		throw updateFailed;
	}
  }


  
}
