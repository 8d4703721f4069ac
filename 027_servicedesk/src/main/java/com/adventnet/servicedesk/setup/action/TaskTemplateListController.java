/*
 * Builds the paged query behind a task template list view and adds search and sort handling on top
 * of the shared table retriever. fetchAndCacheSelectQuery works out which entity and record the
 * listing is for from request parameters and checks the user's roles and permissions. It then
 * either lists the templates linked to that record or filters templates by ENTITY, INACTIVE and
 * access, and it also fills the alias map. setSortColumn and setCriteria pass that alias map to
 * SearchSortController, and setCriteria turns searches on the entity column into ENTITY criteria
 * before the base class handles the other search terms.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TemplateTaskUtils;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.action.SearchSortController;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.project.form.MileStoneForm;
import com.calvodex.servicedesk.project.util.MileStoneUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class TaskTemplateListController extends SDTableRetrieverAction{
	private static java.util.logging.Logger logger = Logger.getLogger(TaskTemplateListController.class.getName());
	     /**
	      * Maps a column key to a {table, column, display name} triple. It stays null until
	      * fetchAndCacheSelectQuery calls initAliasMap, and setSortColumn and setCriteria read it,
	      * so on this instance they depend on the query having been built first.
	      */
	     private HashMap alisesMap = null;
	     
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		// Clears the COLUMN_OBJECTS compiled data on the view model before the query is rebuilt.
		viewCtx.getModel().addCompiledData("COLUMN_OBJECTS", null);
        initAliasMap();
		HttpServletRequest req = viewCtx.getRequest();	   
		 String showInactive=req.getParameter("showInactive");
		 String fromGeneral=req.getParameter("fromGeneral");
		 String assoEntity=req.getParameter("entity");
		 // The resolved entity comes from the template parameters, and the raw "entity" parameter
		 // is used only when none of them set it. A fromGeneral=true parameter then overrides both
		 // with "general".
		 Map assoEntityDetails = setAssociatedEntityId(req);
		 Long associatedEntityId = (Long)assoEntityDetails.get("associatedEntityID");
		 String entity = (String) assoEntityDetails.get("associatedEntity");
	   if(entity == null && assoEntity != null){
			entity = assoEntity;
	   }
		if(fromGeneral!=null && fromGeneral.equals("true")){
				entity = "general";
			}
		 SelectQuery sql = TemplateTaskUtils.getInstance().getTaskTemplateSelectQuery();               
		 	 Criteria cr=null;
			 SDPAPIForm apiForm = null;
		      // The API form is looked up only for JSON requests, so auth errors below are
		      // reported only when apiForm is non-null.
		      if("true".equals(req.getParameter("getasjson"))){
			      apiForm  = (SDPAPIForm)viewCtx.getRequest().getAttribute("apiForm");
			      }
		 	
		 	  Boolean addTaskFromChange = false;
		 	  Boolean addTaskFromProject = false;
		 	Boolean isRequesterAllowed = false;
		 	// A non-technician counts as allowed when they may see the projects tab or use the
		 	// change module. This flag only matters in the final else branch.
		 	if(!HdServiceDeskUtil.getInstance().isTechnician()){
		 		if(ProjectPermissionUtil.getInstance().isUserAllowedToViewProjectsTab() || AccessTheChange.getInstance().toAccessChangeModule()){
		 			isRequesterAllowed = true;
		 		}
		 	}
		 	  // These checks use the raw "entity" parameter, not the resolved entity. For example,
		 	  // entity=change with associatedEntityId=5 asks for edit scope on change 5 under
		 	  // "Implementation".
		 	  if("change".equalsIgnoreCase(assoEntity)){
				   Map temMap = TaskScopeUtils.getInstance().getUserScopeForEntity("change","Implementation", associatedEntityId.toString());
				   addTaskFromChange = (Boolean)temMap.get("edit");
			   }else if("project".equals(assoEntity)){
				   addTaskFromProject = ProjectPermissionUtil.getInstance().isUserPermittedTo("AddProjectTask",associatedEntityId, null, null);
				   
			   }else if("milestone".equals(assoEntity)){
				   MileStoneForm form = MileStoneUtil.getInstance().getMileStoneDetails(associatedEntityId);
				   addTaskFromProject = ProjectPermissionUtil.getInstance().isUserPermittedTo("AddProjectTask",form.getProjectid(), form.getOwnerid(), null);
			   }
			   // Template-linked listings are built here. Every other entity, including a null
			   // one, falls through to the role-based filtering below.
			   if(entity !=null && (entity.equals("request")|| entity.equals("project") || entity.equals("milestone"))){
			   	
				   String not_in_template=req.getParameter("not_in_template");
				   
				   // Without TaskConfig, request templates are always refused. Project and
				   // milestone templates are refused unless the user is SDAdmin or may add
				   // projects. A refused listing shows only the templates linked to id -1 rather
				   // than the requested template, and API callers also get an auth error status.
				   if(!ServiceDeskUtil.getInstance().isUserContainsRole("TaskConfig") && ( entity.equals("request") || (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && (!ProjectPermissionUtil.getInstance().isUserPermittedTo("AddProject",null,null,null))))){
						 associatedEntityId = new Long(-1);
						 not_in_template = null;
						  if (apiForm != null) {
							  apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("error", "sdp.common.operation.autherror"));
						 }
					  }
				   String tablename =null;
				   Criteria entity_crit = null;
				   // Request templates link through RequestTaskTemplate. Project and milestone
				   // templates both use ProjectTaskTemplate, keyed by PROJECTTEMPLATEID or
				   // MILESTONETEMPLATEID.
				   if(entity.equals("request")){
					   tablename = "RequestTaskTemplate";
					   entity_crit = new Criteria(Column.getColumn("RequestTaskTemplate", "REQTEMPLATEID"), associatedEntityId , 0);
				   }
				   else if(entity.equals("project")){
					   tablename = "ProjectTaskTemplate";
					   entity_crit = new Criteria(Column.getColumn("ProjectTaskTemplate", "PROJECTTEMPLATEID"), associatedEntityId , 0);
				   }
				   else if(entity.equals("milestone")){
					   tablename = "ProjectTaskTemplate";
					   entity_crit = new Criteria(Column.getColumn("ProjectTaskTemplate", "MILESTONETEMPLATEID"), associatedEntityId ,0);
				   }
				   // With not_in_template=true, the link table is read first, and its TEMPLATEIDs
				   // feed a criterion on TaskTemplateDetails instead of a join. A refused user
				   // reaches the join branch, because not_in_template was reset to null above.
				   if("true".equalsIgnoreCase(not_in_template) ){
					   
					   DataObject taskDO=null;
					   java.util.ArrayList<Long> templateIds = new ArrayList<Long>();
						Iterator it;
						 // For a project, only link rows with a null MILESTONETEMPLATEID are read,
						 // so tasks tied to one of its milestones are not collected.
						 if(entity.equals("project")){
							 entity_crit = entity_crit.and(new Criteria(Column.getColumn("ProjectTaskTemplate", "MILESTONETEMPLATEID"), null, 0) );
						 }
						taskDO = DBUtilities.getInstance().getRows(tablename, entity_crit);
						if(!taskDO.isEmpty()){
							it = taskDO.getRows(tablename);
							while(it.hasNext()){
								Row row = (Row)it.next();
								Long templateid = (Long)row.get("TEMPLATEID");
								templateIds.add(templateid);
							}
							// If no link rows exist, cr stays null and only the active-and-named
							// criterion below applies.
							if(!templateIds.isEmpty()){
								cr = new Criteria(Column.getColumn("TaskTemplateDetails","TEMPLATEID"),templateIds.toArray(),9);
							
							}
						}
						
						// Both not_in_template cases end up limited to active templates with a
						// TEMPLATENAME criterion, whether or not any ids were found.
						Criteria crit = new Criteria(Column.getColumn("TaskTemplateDetails","INACTIVE"),false,0);
						crit = crit.and(new Criteria(Column.getColumn("TaskTemplateDetails","TEMPLATENAME"),null,1));
						if(cr != null){
							cr = cr.and(crit);
						}else{
							cr = crit;
						}
				   }
				   else{
				   // The join adds the link table's columns and sorts by TASKINDEX. That sort is
				   // added before the TEMPLATEID sort below, so task order within the template
				   // comes first.
				   Join join1 = new Join("TaskTemplateDetails", tablename,new String[] { "TEMPLATEID" }, new String[] { "TEMPLATEID" }, 1);
				   sql.addJoin(join1);
				   sql.addSelectColumn(Column.getColumn(tablename, "*"));
				   sql.addSortColumn(new SortColumn(Column.getColumn(tablename, "TASKINDEX"), true));
				   cr = entity_crit;
				   }
				   // Milestone templates are stored with ENTITY "project", so a milestone listing
				   // is matched against "project" or "general". For example, entity=milestone
				   // gives ENTITY = "project" OR ENTITY = "general", joined by AND to the id
				   // criterion.
				   Criteria crit = new Criteria(Column.getColumn("TaskTemplateDetails","ENTITY"),entity.equals("milestone") ? "project" : entity,0);
				   crit = crit.or(new Criteria(Column.getColumn("TaskTemplateDetails","ENTITY"),"general",0));
				   if(cr != null){
					   cr = cr.and(crit);
				   }else{
					   cr = crit;
				   }
			   }
			   else{
		 	// For technicians, a criterion on ENTITY against "project" is set when the Projects
		 	// module is off or when the user has neither SDAdmin nor AddProject. Otherwise cr
		 	// stays null.
		 	if(HdServiceDeskUtil.getInstance().isTechnician())
		 	{
		 		if(!ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
		 			cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "project", 1);
		 		}else if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && (!ProjectPermissionUtil.getInstance().isUserPermittedTo("AddProject",null,null,null))){
					cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "project", 1);
				}
		 		// Only the exact value "false" adds the INACTIVE filter. A missing parameter
		 		// leaves inactive templates in the list.
		 		if(showInactive!=null && showInactive.toString().equals("false"))
		 		{
		 			  if(cr != null){
		 				 cr = cr.and(new Criteria(Column.getColumn("TaskTemplateDetails", "INACTIVE"), false,0));
		 			  }else{
		 				 cr = new Criteria(Column.getColumn("TaskTemplateDetails", "INACTIVE"), false,0); 
		 			  }
		 			  
		 		}				
		 	}
		 	else if(addTaskFromProject || addTaskFromChange || isRequesterAllowed )
		 	{
		 		// Non-technicians with change, project or requester access are limited to general
		 		// templates.
		 		cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "general", 0);
				if(showInactive!=null && showInactive.toString().equals("false"))
				{
					cr = cr.and(new Criteria(Column.getColumn("TaskTemplateDetails", "INACTIVE"), false,0));
				}
		 	}
		 	else
		 	{
		 		// Everyone else gets a criterion on ENTITY against null, and API callers also get
		 		// an auth error status.
		 		cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), null, 0);
		 		  if (apiForm != null) {
					  	apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("error", "sdp.common.operation.autherror"));
				  }
		 	}
		 	
		 	}
		 	// The criteria replace any set earlier on the template query. TEMPLATEID is then added
		 	// as a sort, and the range covers the first 50 rows starting at 1.
		 	sql.setCriteria(cr);		 	
		 	sql.addSortColumn(new SortColumn("TaskTemplateDetails", "TEMPLATEID", true));
		 	sql.setRange(new Range(1, 50));
		 	// The query is passed through RelationalAPI.getModifiedQuery, and the returned copy is
		 	// what the caller receives.
		 	sql=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sql);
		 	return sql;
	}
	/**
	 * Builds a new map on each call. The milestone key points at ProjectTaskTemplate, which is
	 * joined only in the linked listing branch.
	 */
	private void initAliasMap() throws Exception {
		
		alisesMap = new HashMap();
		alisesMap.put("CREATEDBY", new String[]{"TaskTemplateDetails","CREATEDBY","UserName"});
		alisesMap.put("STATUSID", new String[]{"TaskTemplateDetails","STATUSID","StatusName"});
		alisesMap.put("PRIORITYID", new String[]{"TaskTemplateDetails","PRIORITYID","PriorityName"});
		alisesMap.put("OWNERID", new String[]{"TaskTemplateDetails","OWNERID","UserName"});
		alisesMap.put("MARKEDTECHNICIAN", new String[]{"TaskTemplateDetails","MARKEDTECHNICIAN","UserName"});
		alisesMap.put("TASKTYPEID", new String[]{"TaskTemplateDetails","TASKTYPEID","TaskType"});
		alisesMap.put("GROUPID", new String[]{"TaskTemplateDetails","GROUPID","GroupName"});
		alisesMap.put("MARKEDGROUP", new String[]{"TaskTemplateDetails","MARKEDGROUP","GroupName"});
		alisesMap.put("MILESTONETEMPLATEID", new String[]{"ProjectTaskTemplate","MILESTONETEMPLATEID","MilestonteTemplateTitle"});
	
		
	}
	
	 public String getTitle(ViewContext vc)
	    {
	        // The title is the product name from SDDataManager, whatever the view.
	        return SDDataManager.getInstance().getProductName();
	    }
	 
	 /**
	  * The base sort is applied first, then SearchSortController adds its own sort using the alias
	  * map, with TaskTemplateDetails.TEMPLATEID given as the key column.
	  */
	 public void setSortColumn(SelectQuery query, ViewContext viewCtx) throws Exception{
		super.setSortColumn(query, viewCtx);
		SearchSortController.getInstance().setSortColumn(query, viewCtx,alisesMap,"TaskTemplateDetails","TEMPLATEID");
	 }
	 /**
	  * Column and value lists are comma-separated and paired by position. Entity terms with a
	  * known value become an ENTITY criterion, and all other terms are passed on to the base
	  * class.
	  */
	 public void setCriteria(SelectQuery query,ViewContext viewCtx) {
			String searchColumns = (String)(viewCtx.getStateParameter("SEARCH_COLUMN"));
			String searchValues=(String)(viewCtx.getStateParameter("SEARCH_VALUE"));
			// Logs the raw search columns and values at INFO level before they are split.
			logger.log(Level.INFO, "searchColumns--->"+searchColumns+"searchValues---->"+searchValues);
			String columnStr = null;
			String valueStr = null;
			Criteria cr = null;
			if(searchColumns != null){
				String [] columnNames = searchColumns.split(",");
				String [] columnValues = searchValues.split(",");
				for(int i=0;i<columnNames.length;i++){
					// An entity term with the value "request" gives ENTITY general OR request;
					// "project" or "milestone" gives general OR project; "general", "problem" or
					// "change" gives general alone. Any other entity value stays in the generic
					// search. If there are several known entity terms, the last one replaces the
					// earlier criterion.
					if(!"entity".equalsIgnoreCase(columnNames[i])){
						if(columnStr != null){
							columnStr = columnStr+","+columnNames[i];
							valueStr = valueStr+","+columnValues[i];
						}else{
							columnStr = columnNames[i];
							valueStr = columnValues[i];
						}
					}else if("entity".equalsIgnoreCase(columnNames[i])){
							// known entity values are searched through their own ENTITY criteria, others go to the generic search
							if("request".equalsIgnoreCase(columnValues[i])){
								cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "general", 0);
								cr = cr.or(new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "request", 0));
							}else if("project".equalsIgnoreCase(columnValues[i]) || "milestone".equalsIgnoreCase(columnValues[i])){
								cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "general", 0);
								cr = cr.or(new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "project", 0));
							}else if("general".equalsIgnoreCase(columnValues[i]) || "problem".equalsIgnoreCase(columnValues[i]) || "change".equalsIgnoreCase(columnValues[i])){
								cr = new Criteria(Column.getColumn("TaskTemplateDetails", "ENTITY"), "general", 0);
							
							}else{
						  if(columnStr != null){
								columnStr = columnStr+","+columnNames[i];
								valueStr = valueStr+","+columnValues[i];
							}else{
								columnStr = columnNames[i];
								valueStr = columnValues[i];
							}} 
							}
				}
				
			}
			// The state is rewritten so that super.setCriteria sees only the remaining terms. For
			// example, "TEMPLATENAME,entity" with values "Backup,project" reaches it as
			// "TEMPLATENAME" and "Backup". If only an entity term was given, both values become
			// null.
			viewCtx.setStateParameter("SEARCH_COLUMN",columnStr);
			viewCtx.setStateParameter("SEARCH_VALUE",valueStr);
			super.setCriteria(query,viewCtx);
			 // The entity criterion is joined by AND to whatever the base class set, or it is used
			 // alone when the base class set nothing.
			 Criteria crit = query.getCriteria();
			 if(crit != null && cr != null){
			  	crit = crit.and(cr);
			 }else if(cr != null){
				 crit = cr;
			 }
			 query.setCriteria(crit);
		
			// The original search strings are put back, entity terms included, before
			// SearchSortController applies its alias-based criteria.
			viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns); 
			viewCtx.setStateParameter("SEARCH_VALUE",searchValues);
			SearchSortController.getInstance().setCriteria(query, viewCtx,alisesMap);
		}
	 
 
   /**
    * Returns a map with "associatedEntity" and "associatedEntityID". An explicit
    * associatedEntityId parameter wins and leaves the entity null. Otherwise the first template
    * parameter present, checked as request, then project, then milestone, sets both values.
    */
   private Map setAssociatedEntityId(HttpServletRequest req) throws Exception {
        String associatedEntityId = req.getParameter("associatedEntityId");
        String requestTemplateObj = req.getParameter("request_template");
        String projectTemplateObj = req.getParameter("project_template");
        String milestoneTemplateObj = req.getParameter("milestone_template");
        String entity =null;
        if (associatedEntityId == null) {
            if (requestTemplateObj != null) {
                associatedEntityId = requestTemplateObj;
                entity = "request";
            } else if (projectTemplateObj != null) {
                associatedEntityId = projectTemplateObj;
                entity = "project";
            } else if (milestoneTemplateObj != null){
            	associatedEntityId = milestoneTemplateObj;
            	entity = "milestone";
            }
        }
        // The id is parsed with new Long(String), so a value that is not a number throws
        // NumberFormatException. With no parameter present, both entries are null.
        Long assocID = associatedEntityId != null ? new Long(associatedEntityId) : null;
        Map associatedEntityDetails = new HashMap();
        associatedEntityDetails.put("associatedEntity", entity);
        associatedEntityDetails.put("associatedEntityID", assocID);
        return associatedEntityDetails;
    }
}
