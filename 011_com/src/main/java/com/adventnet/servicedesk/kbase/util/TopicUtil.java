/*
 * Handles knowledge-base topics: it adds, renames, reparents and deletes them from request
 * parameters, and builds topic lists, hierarchy arrays and nested topic trees for pages and API
 * callers. Request handlers copy parameters into a TopicForm through getTopichtmlTOJForm. They map
 * form properties onto KB_Topics and TopicHierarchy rows through getTopicDBToJForm, write through
 * ResourcesUtil, and return a view name string. Parent links live in TopicHierarchy rows of
 * TOPICID and PARENTID; a topic with no such row is a root, reported as -1 by getParentTopic.
 * Several readers keep results in CacheUtil under fixed string keys, registered with the tables
 * they read. The static messageUtil is assigned only inside getInstance, so handlers expect that
 * method to have run first.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.form.TopicForm;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIReferEntityUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.calvodex.servicedesk.utils.UserGroupUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicUtil
{
	private static final Logger LOGGER=Logger.getLogger(TopicUtil.class.getName());
	/**
	 * Lazily created shared instance; it may be a subclass supplied by ServiceDeskUtil under the
	 * "TOPIC_UTIL" key, which is why callers go through getInstance instead of constructing
	 * TopicUtil.
	 */
	private static TopicUtil topicUtil=null;
	/**
	 * Shared by every handler for building and appending user messages; assigned only inside
	 * getInstance, so it stays null until that method has run once.
	 */
	private static MessageUtil messageUtil=null;
	
	/**
	 * Synchronized so that concurrent first callers cannot each create an instance; after the
	 * first call it returns the stored object without looking anything up again.
	 */
	public static synchronized TopicUtil getInstance()throws Exception
	{
		if(topicUtil == null)
		{
		    ServiceDeskUtil.getInstance();
			// A registered replacement class wins; only when nothing is registered does the plain
			// TopicUtil get built on the next lines.
			topicUtil = (TopicUtil) ServiceDeskUtil.getUtilClassInstance("TOPIC_UTIL", null);
			messageUtil=MessageUtil.getInstance();
			if(topicUtil == null)
			topicUtil = new TopicUtil();
		}
		
		return topicUtil;
		
	}
	
	/**
	 * Acts only when the form was submitted with addTopicButton; any other call just returns the
	 * list view. Every exception from the permission check, form loading or persistence is caught,
	 * logged and turned into an error message, so the caller always gets "showTopicListView".
	 */
	public String addTopic(SDRequestWrapper request) throws Exception 
	{
		TopicForm topicForm = new TopicForm();
		if(request.getParameter("addTopicButton") != null)
		{
			try
			{				
                SolutionPermissionUtil.getInstance().checkIfUserAuthorized("AddSolution");
				SDFormUtil.getInstance().loadEntityhtmlTOJForm(topicForm, request, getTopichtmlTOJForm());
				LOGGER.log(Level.FINE,"topicName : {0}",topicForm.getTopicName());
				LOGGER.log(Level.FINE,"parentTopicID : {0}",topicForm.getParentTopicID());
				
				// A null parent and the root marker -1 both pass, because isTopicExists returns
				// true for -1; any other parent id must match a KB_Topics row or the add is
				// refused with the no-reference message.
				if(topicForm.getParentTopicID() == null || isTopicExists(topicForm.getParentTopicID()))
				{
					DataObject dob = SDFormUtil.getInstance().loadFormToDO(topicForm,getTopicDBToJForm());
					// For a root topic the form loader may still have produced a TopicHierarchy
					// row; removing it stops a row with PARENTID -1 or null from being stored.
					// Example: parentTopicID=-1 leaves only the KB_Topics row, so getParentTopic
					// later reports -1 for the new topic.
					if(topicForm.getParentTopicID() == null || topicForm.getParentTopicID().longValue() == -1)
					{
						// The typed null variable makes the call resolve to the deleteRows
						// overload that takes a Criteria, which here matches every TopicHierarchy
						// row in this DataObject.
						Criteria crit=null;
						dob.deleteRows("TopicHierarchy", crit);
					}
					// Extension point called after the rows are prepared and before they are
					// saved; a registered subclass can change the DataObject here.
					dob = handleTopicAdd(dob);
					dob = ResourcesUtil.getInstance().add(dob);
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("success","sdp.solutions.newtopic.add.success"));
				}
				else
				{
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.newtopic.add.failure.noreference"));
				}
			
			}
			catch (Exception e) 
			{	
				LOGGER.log(Level.SEVERE," Exception while adding the topic details : ",e);
				messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.newtopic.add.failure.defaulterror"));
				messageUtil.handleServiceDeskException(request, e);
			}
		}
		return "showTopicListView";
	}
	/**
	 * Returns the DataObject unchanged; subclasses obtained through getInstance can override it to
	 * add or adjust rows before addTopic saves them.
	 */
	public DataObject handleTopicAdd(DataObject dob) throws Exception
	{
		return dob;
	}
	/**
	 * Prepares the delete confirmation page. A missing or empty topicID leaves the confirmation
	 * view with no form attribute. A non-numeric id throws NumberFormatException inside the try
	 * and is passed to handleServiceDeskException.
	 */
	public String initiateDeleteTopic(SDRequestWrapper request) throws Exception{
		String returnTo = "showDeleteTopicConformation";
		try{
			if(request.getParameter("topicID")!=null && !"".equals(request.getParameter("topicID")))
			{
				TopicForm topicForm = getTopicDetails(new Long(request.getParameter("topicID")));
				// getTopicDetails leaves TopicID null when no KB_Topics row matched, which is how
				// a missing topic is detected here.
				if(topicForm.getTopicID() ==null)
				{
					returnTo = "showTopicListView";
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.managetopics.deletetopic.failure.nodata"));
				}
				request.setAttribute("delTopicForm", topicForm);
				LOGGER.log(Level.FINE,"topicID : {0}",topicForm.getTopicID());
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error Occuered While Renaming Topic",e);
			messageUtil.handleServiceDeskException(request, e);		
		}	
		return returnTo;
	}
	/**
	 * Deletes a topic after optionally moving its solutions and subtopics elsewhere. The
	 * permission check runs before the cancel and missing-id shortcuts, so an unauthorized cancel
	 * still ends in the catch block.
	 */
	public String deleteTopic(SDRequestWrapper request) throws Exception
	{
		TopicForm topicForm = new TopicForm();
		String returnTo = "showTopicListView";	
		try{			
            SolutionPermissionUtil.getInstance().checkIfUserAuthorized("DeleteSolution");
			if(request.getParameter("cancelButton") != null)
			{
				return returnTo;
			}
			if(request.getParameter("topicID") == null || "".equals(request.getParameter("topicID")))
			{
				return returnTo;
			}
			SDFormUtil.getInstance().loadEntityhtmlTOJForm(topicForm, request, getTopichtmlTOJForm());
			Long topicID = topicForm.getTopicID();			
			// isTopicExists treats -1 as existing, so a posted -1 reaches the delete branch.
			if(!isTopicExists(topicID))
			{
				messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.managetopics.deletetopic.failure.nodata"));
			}
			else
			{
			// Must run before the delete so that solutions and subtopics are moved off the topic
			// while it still exists; a ServiceDeskException thrown there skips the delete
			// entirely.
			callPreDeleteTopicOperations(topicForm);
			// Deletion is by criteria on KB_Topics.TOPICID; what happens to the dependent
			// TopicHierarchy and Solution rows depends on ResourcesUtil and the schema.
			Criteria deleteTopicCrit = new Criteria(Column.getColumn("KB_Topics", "TOPICID"),topicID, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(deleteTopicCrit);
			messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("success","sdp.solutions.managetopics.deletetopic.success"));
			}
		}
		catch(Exception e){
			// Exceptions from callPreDeleteTopicOperations carry message keys such as the
			// same-topic key, so a non-empty message is shown as the key itself; other exceptions
			// show the default error key unless their message is non-empty too.
			String errorMsgStr = "sdp.solutions.managetopics.deletetopic.failure.defaulterror";
			if(e.getMessage()!=null && !"".equals(e.getMessage())){
				errorMsgStr = e.getMessage();
			}
			
			LOGGER.log(Level.SEVERE,"Error Occuered While Deleting Topic",e);
			messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error",errorMsgStr));
			returnTo = "showTopicListView";
		}
		if("showDeleteTopicConformation".equals(returnTo))
		{
			topicForm.setChangeSolutionParent(null);
			topicForm.setMoveSubTopics(null);
			request.setAttribute("delTopicForm", topicForm);
		}
		return returnTo;
	}
	
	/**
	 * Moves only the direct children of oldParentTopicID, by rewriting PARENTID in their
	 * TopicHierarchy rows. Deeper descendants keep their own parents and so move along with those
	 * children. Example: children 4 and 5 of topic 2, with 6 under 4: after the call 4 and 5 point
	 * to the new parent and 6 still points to 4.
	 */
	public void changeParentForSubTopics(Long oldParentTopicID,Long newParentTopicID) throws Exception{
		UpdateQuery subTopicsUpdateQuery = new UpdateQueryImpl("TopicHierarchy");
		subTopicsUpdateQuery.setUpdateColumn("PARENTID", newParentTopicID);
		subTopicsUpdateQuery.setCriteria(new Criteria(Column.getColumn("TopicHierarchy", "PARENTID"),oldParentTopicID,QueryConstants.EQUAL));
		ResourcesUtil.getInstance().update(subTopicsUpdateQuery);
	}
	
	/**
	 * Runs the optional moves requested on the delete form. Each is enabled by a checkbox whose
	 * posted value is "on". Choosing the topic being deleted as a target throws with a message key
	 * that deleteTopic shows to the user.
	 */
	private void callPreDeleteTopicOperations(TopicForm topicForm) throws Exception
	{
		Long topicID = topicForm.getTopicID();
		LOGGER.log(Level.INFO,"changeSolutionParent : {0}",topicForm.getChangeSolutionParent());
		LOGGER.log(Level.INFO,"moveSubTopics : {0}",topicForm.getMoveSubTopics());
		LOGGER.log(Level.INFO,"subTopicParentID : {0}",topicForm.getSubTopicParentID());
		LOGGER.log(Level.INFO,"solutionParentID : {0}",topicForm.getSolutionParentID());
		LOGGER.log(Level.FINE,"topicID : {0}",topicID);
		
		// The solution move runs first, so its count and TOPICID updates are issued before any
		// subtopic check below can throw.
		if(topicForm.getChangeSolutionParent()!=null  && topicForm.getChangeSolutionParent().equals("on"))
		{
			if(topicID.equals(topicForm.getSolutionParentID())){
				throw new ServiceDeskException("sdp.solutions.managetopics.deletetopic.failure.sametopicchosen");
			}
			// The target's stored count is raised before the solutions are reassigned;
			// updateTopicCount reads the source topic's current solutions, so running it after
			// changeTopicForSolutions would find none left.
			updateTopicCount(topicID, topicForm.getSolutionParentID());
			changeTopicForSolutions(topicID, topicForm.getSolutionParentID());
		}
		if(topicForm.getMoveSubTopics()!=null  && topicForm.getMoveSubTopics().equals("on"))
		{
			if(topicID.equals(topicForm.getSubTopicParentID())){
				throw new ServiceDeskException("sdp.solutions.managetopics.deletetopic.failure.sametopicchosen");
			}
			// getSubTopicIds returns every descendant, not just direct children, so moving the
			// subtopics under any of them is refused. Example: deleting 2 with child 4 and
			// grandchild 6, a target of 6 is rejected.
			ArrayList subTopics = TopicUtil.getInstance().getSubTopicIds(topicID);
			// contains compares Long objects with equals, so a form value of the same number
			// matches.
			if(subTopics.size() >0 && subTopics.contains(topicForm.getSubTopicParentID()))
			{
				throw new ServiceDeskException("sdp.solutions.managetopics.deletetopic.failure.subtopicchosen");
			}
			changeParentForSubTopics(topicID, topicForm.getSubTopicParentID());
		}
	}
	/**
	 * Reassigns every solution of topicID to solutionParentID in one bulk UPDATE of
	 * Solution.TOPICID.
	 */
	public void changeTopicForSolutions(Long topicID,Long solutionParentID) throws Exception
	{
		UpdateQuery solutionParentUpdateQuery = new UpdateQueryImpl("Solution");
		solutionParentUpdateQuery.setUpdateColumn("TOPICID", solutionParentID);
		solutionParentUpdateQuery.setCriteria(new Criteria(Column.getColumn("Solution", "TOPICID"),topicID,QueryConstants.EQUAL));
		ResourcesUtil.getInstance().update(solutionParentUpdateQuery);
	
	}
	/**
	 * Saves a new topic name. A missing topicID returns at once, before the permission check. Any
	 * failure sends the user back to the rename form with an error message.
	 */
	public String renameTopic(SDRequestWrapper request) throws Exception{
		String returnTo = "showTopicListView";
		if(request.getParameter("topicID") == null){
			return returnTo;
		}
		try
		{
            SolutionPermissionUtil.getInstance().checkIfUserAuthorized("UpdateSolution");
			Long topicID = new Long(request.getParameter("topicID"));
			if(isTopicExists(topicID))
			{
				TopicForm topicForm = new TopicForm();
				// The existing rows, including the hierarchy row from the left join, are loaded
				// first. They are copied into the form, and request values are laid over them.
				// They are written back into the same DataObject, so only columns changed by the
				// request differ when it is updated.
				DataObject dob = DataAccessUtil.getInstance().get(getTopicDetailsSelectQuery(topicID));
				SDFormUtil.getInstance().updateDOTOForm(dob,topicForm,getTopicDBToJForm());
				SDFormUtil.getInstance().loadEntityhtmlTOJForm(topicForm, request, getTopichtmlTOJForm());
				SDFormUtil.getInstance().updateFormToDO(dob,topicForm,getTopicDBToJForm());
				ResourcesUtil.getInstance().update(dob);
				messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success","sdp.solutions.managetopics.renametopic.save.success"));
			}else
			{
				messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.managetopics.deletetopic.failure.nodata"));
			}
			
		}
		catch(Exception e){
			returnTo ="showRenameTopicForm";
			LOGGER.log(Level.SEVERE,"Error Occuered While Renaming Topic");
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("error","sdp.solutions.managetopics.renametopic.save.failure.defaulterror"));	
			messageUtil.handleServiceDeskException(request, e);
		}
		return returnTo;
	}
	/**
	 * Loads the topic for the rename page. As with the delete page, a missing topic switches to
	 * the list view with a no-data message, while the form attribute is still set.
	 */
	public String initiateRenameTopic(SDRequestWrapper request) throws Exception{
		String returnTo = "showRenameTopicForm";
		try
		{
		if(request.getParameter("topicID")!=null && !"".equals(request.getParameter("topicID")))
		{
				TopicForm topicForm = getTopicDetails(new Long(request.getParameter("topicID")));
				if(topicForm.getTopicID() ==null)
				{
					returnTo = "showTopicListView";
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.managetopics.deletetopic.failure.nodata"));
				}
				request.setAttribute("renameTopicForm", topicForm);
				LOGGER.log(Level.FINE,"topicID : {0}",topicForm.getTopicID());
			}
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error Occuered While Renaming Topic",e);
			messageUtil.handleServiceDeskException(request, e);	
		}
		return returnTo;
	}
	
	/**
	 * Loads the topic and its current parent for the change-parent page; the parent is -1 when the
	 * topic has no hierarchy row.
	 */
	public String initiateChangeParent(SDRequestWrapper request) throws Exception
	{
		String returnTo = "showChangeParentTopicForm";
		try
		{
			if(request.getParameter("topicID")!=null && !"".equals(request.getParameter("topicID"))){
				TopicForm topicForm = getTopicDetails(new Long(request.getParameter("topicID")));
				if(topicForm.getTopicID() ==null){
					returnTo = "showTopicListView";
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.managetopics.deletetopic.failure.nodata"));
				}
				topicForm.setParentTopicID(getParentTopic(topicForm.getTopicID()));
				request.setAttribute("changeParentTopicForm", topicForm);
				LOGGER.log(Level.INFO,"topicID : {0}",topicForm.getParentTopicID());
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error Occuered While Changing parent Topic",e);
			messageUtil.handleServiceDeskException(request, e);	
		}
		return returnTo;
	}
	/**
	 * Replaces a topic's parent link by deleting its TopicHierarchy row and, unless the new parent
	 * is -1, inserting a fresh row. getParentTopicID must be non-null, since longValue is called
	 * on it. Example: moving topic 5 from 2 to 3 deletes (5,2) and adds (5,3); moving it to -1
	 * leaves no row, which makes it a root.
	 */
	public void changeParent(TopicForm topicForm) throws Exception
	{
			Criteria delCriteria = new Criteria(Column.getColumn("TopicHierarchy", "TOPICID"),topicForm.getTopicID(),QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(delCriteria);
			if(topicForm.getParentTopicID().longValue() != -1)
			{
				DataObject dob = DataAccessUtil.getInstance().constructDataObject();
				Row topicHierarchyRow = new Row("TopicHierarchy");
				topicHierarchyRow.set("TOPICID", topicForm.getTopicID());
				topicHierarchyRow.set("PARENTID", topicForm.getParentTopicID());
				dob.addRow(topicHierarchyRow);
				ResourcesUtil.getInstance().add(dob);
			}
	}
	/**
	 * Validates a requested reparenting and then applies it with changeParent. A check failure
	 * returns the list view, a failure while applying returns the change-parent form, and other
	 * errors, such as a null topicID making equals throw, go to the outer catch and end on the
	 * list view.
	 */
	public String changeTopicParent(SDRequestWrapper request) throws Exception
	{
		try{				
            SolutionPermissionUtil.getInstance().checkIfUserAuthorized("UpdateSolution");
				String errorMsgKey = "";
				TopicForm topicForm = new TopicForm();
				SDFormUtil.getInstance().loadEntityhtmlTOJForm(topicForm, request, getTopichtmlTOJForm());
				Long topicID = topicForm.getTopicID();
				Long parentTopicID = topicForm.getParentTopicID();
				// The checks run in order and each failing one overwrites errorMsgKey, so the last
				// failing check decides the message. Example: a topic chosen as its own parent
				// that no longer exists reports the no-data key, not the same-topic key.
				if(topicID.equals(parentTopicID))
				{
					errorMsgKey="sdp.solutions.changeparent.save.failure.sametopic";
				}
				if(!isTopicExists(topicForm.getTopicID())){
					errorMsgKey="sdp.solutions.changeparent.viewdetails.failure.nodata";
				}
				try
				{
					// A new parent inside the topic's own subtree would create a loop in
					// TopicHierarchy, which the recursive descendant walks cannot finish; if
					// reading the hierarchy itself fails, a separate error key is used.
					ArrayList subTopics = TopicUtil.getInstance().getSubTopicIds(topicID);
					if(subTopics.size() >0 && subTopics.contains(parentTopicID))
					{
						errorMsgKey="sdp.solutions.changeparent.save.failure.subtopic";
					}
				}catch(Exception ex)
				{
					errorMsgKey="sdp.solutions.changeparent.save.failure.topichierarchy";
				}
				if(!"".equals(errorMsgKey))
				{
					// The form is reloaded from the database so the page shows stored values
					// rather than the rejected request values.
					topicForm = getTopicDetails(topicID);
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error",errorMsgKey));
					request.setAttribute("changeParentTopicForm", topicForm);
					return "showTopicListView";
				}
				try
				{
					changeParent(topicForm);
				}
				catch(Exception e)
				{
					topicForm = getTopicDetails(topicID);
					LOGGER.log(Level.SEVERE,"Exception while changing the parent topic : ",e);
					messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","sdp.solutions.changeparent.save.failure.defaulterror"));
					request.setAttribute("changeParentTopicForm", topicForm);
					return "showChangeParentTopicForm";
				}
		}
		catch(Exception e)
		{
			messageUtil.handleServiceDeskException(request, e);
		}
		return "showTopicListView";
	}
	/**
	 * Returns an empty form when the topic is missing; callers test getTopicID() for null to
	 * detect that case.
	 */
	public TopicForm getTopicDetails(Long topicID) throws Exception
	{
		TopicForm topicForm = new TopicForm();
		DataObject dob = DataAccessUtil.getInstance().get(getTopicDetailsSelectQuery(topicID));
		SDFormUtil.getInstance().updateDOTOForm(dob,topicForm,getTopicDBToJForm());
		return topicForm;
	}
	public DataObject getTopicDetailsDob(Long topicID) throws Exception
	{
		return DataAccessUtil.getInstance().get(getTopicDetailsSelectQuery(topicID));
	}	
	/**
	 * The left join keeps root topics, which have no TopicHierarchy row, in the result; their
	 * ParentTopicID then stays unset in the form.
	 */
	private SelectQuery getTopicDetailsSelectQuery(Long topicID) throws Exception
	{
		SelectQuery topicQuery = new SelectQueryImpl(Table.getTable("KB_Topics"));
		topicQuery.addSelectColumn(Column.getColumn("KB_Topics", "*"));
		Join topicHierarchyJoin = new Join("KB_Topics", "TopicHierarchy", new String[]{"TOPICID" },new String[] {"TOPICID" },Join.LEFT_JOIN);
		topicQuery.addJoin(topicHierarchyJoin);
		topicQuery.addSelectColumn(Column.getColumn("TopicHierarchy", "*"));
		Criteria topicCriteria = new Criteria(Column.getColumn("KB_Topics", "TOPICID"),topicID, QueryConstants.EQUAL);
		topicQuery.setCriteria(topicCriteria);
		return topicQuery;
	}
	
	/**
	 * Null means no topic; -1 is the root marker and counts as existing, so it can be used as a
	 * parent. Any other id is looked up in KB_Topics.
	 */
	public Boolean isTopicExists(Long topicID) throws Exception
	{
		if(topicID == null)
		{
			return false;
		}
		if(new Long(-1).equals(topicID))
		{
			return true;
		}
		Criteria topicCriteria = new Criteria(Column.getColumn("KB_Topics", "TOPICID"),topicID, QueryConstants.EQUAL);
		DataObject dob = DataAccessUtil.getInstance().get("KB_Topics",topicCriteria);
		return dob.containsTable("KB_Topics");
	}
	
	/**
	 * Maps "Table:COLUMN" keys to TopicForm property names for SDFormUtil. The two extra entries
	 * name TopicHierarchy:TOPICID as the foreign-key column and KB_Topics:TOPICID as the
	 * primary-key column. A new Hashtable is built on each call, so callers may change it freely.
	 */
	public Hashtable getTopicDBToJForm() throws Exception
	{ 
		Hashtable dbToJForm = new Hashtable();
		dbToJForm.put("KB_Topics:TOPICID","TopicID");
		dbToJForm.put("KB_Topics:TOPICNAME","TopicName");
		dbToJForm.put("TopicHierarchy:PARENTID","ParentTopicID");
		dbToJForm.put("uvhFKList", new String[]{"TopicHierarchy:TOPICID"});
		dbToJForm.put("uvhPKColumn", "KB_Topics:TOPICID");
		return dbToJForm;
	}
	
	/**
	 * Maps request parameter names to TopicForm property names; a parameter missing from this
	 * table is never copied into the form.
	 */
	public Hashtable getTopichtmlTOJForm() throws Exception
	{
		Hashtable htmlTOJForm = new Hashtable();
		htmlTOJForm.put("changeSolutionParent","ChangeSolutionParent");
		htmlTOJForm.put("topicID","TopicID");
		htmlTOJForm.put("moveSubTopics","MoveSubTopics");
		htmlTOJForm.put("solutionParentID","SolutionParentID");
		htmlTOJForm.put("subTopicParentID","SubTopicParentID");
		htmlTOJForm.put("topicName","TopicName");
		htmlTOJForm.put("parentTopicID","ParentTopicID");
		return htmlTOJForm;
	}
	
	/**
	 * Finds the TopicHierarchy row through a Row template holding only TOPICID. Example: with row
	 * (5,2), topic 5 returns 2; a root topic with no row returns -1.
	 */
	public Long getParentTopic(Long topicID) throws Exception
	{
		Row row = new Row("TopicHierarchy");
		row.set("TOPICID", topicID);
		DataObject topicDO = DataAccessUtil.getInstance().get("TopicHierarchy",row);
		if(topicDO.containsTable("TopicHierarchy"))
		{
			Long parentTopicID = (Long)topicDO.getFirstValue("TopicHierarchy", "PARENTID");
			LOGGER.log(Level.FINE,"topicID : {0} parent topicID : {1}",new Object[]{topicID, parentTopicID});
			return parentTopicID;
		}
		LOGGER.log(Level.FINE,"No parent topic for the topicID {0}",topicID);
		return new Long(-1);
	}
	
	public String getTopicName(Long topicID) throws Exception
	{
		Criteria criteria = new Criteria(Column.getColumn("KB_Topics","TOPICID"),topicID, QueryConstants.EQUAL);
		// Reads TOPICNAME from the first matching KB_Topics row through DBUtilities.
		String topicName = (String)DBUtilities.getInstance().getResultObject("KB_Topics",criteria,"TOPICNAME");
		LOGGER.log(Level.FINE,"topicID : {0} topicName : {1}",new Object[]{topicID, topicName});
		return topicName;
	}
	
	
	/**
	 * Same lookup as getTopicID under a second name.
	 */
	public Long getTopicIDFromName(String topicName) throws Exception
	{
		return getTopicID(topicName);
    }
	
	/**
	 * Looks up the TOPICID of a topic by its TOPICNAME; when several topics share the name,
	 * DBUtilities decides which id comes back.
	 */
	public Long getTopicID(String topicName) throws Exception
	{
		Criteria criteria = new Criteria(Column.getColumn("KB_Topics","TOPICNAME"),topicName, QueryConstants.EQUAL,false);
		Long topicID = (Long)DBUtilities.getInstance().getResultObject("KB_Topics",criteria,"TOPICID");
		LOGGER.log(Level.FINE,"topicID : {0} topicName : {1}",new Object[]{topicID, topicName});
		return topicID;
	}
	
	/**
	 * Collects every descendant id of topicID, depth first. The hierarchy array comes from
	 * getTopicsHierarchyDetails(false), so it holds active topics unless the current API request
	 * is a trash list view.
	 */
	public ArrayList getSubTopicIds(Long topicID) throws Exception
	{
		ArrayList TopicIds = new ArrayList();
		TopicIds = getSubTopicsIds(getTopicsHierarchyDetails(false), TopicIds, topicID );
		return TopicIds;
	}
	
	/**
	 * Expects the layout built by getTopicsHierarchyDetails: index 0 holds
	 * {"topicsHierarchyCount": n} and indexes 1..n hold {topicID, parentID}. Each level rescans
	 * all n entries, so the cost grows with n times depth, and the hierarchy must be free of
	 * cycles or the recursion never ends. Example: entries (2→1), (3→2), (4→1), with topicID 1,
	 * give [2,3,4].
	 */
	private ArrayList getSubTopicsIds(JSONArray topicsHierarchyDetails,ArrayList topicIds,Long topicID) throws Exception
	{
		JSONObject topicsHierarchyCount= new JSONObject();
		// An empty array leaves the count object empty; optInt then gives 0 and the loop does
		// nothing.
		if(topicsHierarchyDetails.length() > 0)
		{	
		 topicsHierarchyCount = topicsHierarchyDetails.getJSONObject(0);
		}
		JSONObject topicsHierarchy= null;
		for(int i=1;i<=topicsHierarchyCount.optInt("topicsHierarchyCount");i++)
		{
			topicsHierarchy = topicsHierarchyDetails.getJSONObject(i);
			// getLong returns a primitive, so topicID is unboxed and the comparison is by value; a
			// null topicID would throw NullPointerException here.
			if(topicsHierarchy.getLong("parentID") == topicID)
			{
			topicIds.add(new Long(topicsHierarchy.getLong("topicID")));
			getSubTopicsIds(topicsHierarchyDetails, topicIds, topicsHierarchy.getLong("topicID"));
			}
		}
		return topicIds;
	}
	
	/**
	 * Counts all descendants, not only direct children.
	 */
	public Long getSubTopicsCount(Long topicID) throws Exception
	{
		Integer subTopicCount=getSubTopicIds(topicID).size();
		return subTopicCount.longValue();
	}
	
	/**
	 * Runs the grouped count over all solutions on every call, trashed ones included, and returns
	 * 0 for a topic with none.
	 */
	public Long getSolutionCount(Long topicID)throws Exception{
		Map solutionsCount=null;
		solutionsCount = allTopicsSolutionCount();
		if(solutionsCount.get(topicID)!=null)
			return ((Long)solutionsCount.get(topicID));
		else
			return 0l;
		
	}
	
	/**
	 * Returns exactly what getTopicsDetailsAsJSONObj builds; no count data is added.
	 */
	public JSONObject getTopicsDetailsWithSolutionsCountAsJSONObj() throws Exception{
		JSONObject allTopicDetails = getTopicsDetailsAsJSONObj();
	
		return allTopicDetails;
	}
	
	/**
	 * Groups Solution rows by TOPICID and maps each topic id (column 1) to its row count (column
	 * 2). No DELETEDTIME filter is applied here.
	 */
	private Map allTopicsSolutionCount() throws Exception{
		
		SelectQueryImpl	sqImpl = new SelectQueryImpl(Table.getTable("Solution"));
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID").count());
		sqImpl.addGroupByColumn(Column.getColumn("Solution","TOPICID"));
		
		Map solutionsCount=new HashMap();
		solutionsCount = SDQueryExecutor.execQuery(sqImpl, new SDQueryExecutor.SDDataSetTransformer<Map>() {
			@Override
			public Map transform(DataSet ds) throws SQLException {
				Map js= new HashMap();
				while(ds.next())
				{
					js.put(ds.getAsLong(1), ds.getAsLong(2));
				}
				return js;
			}
		});
		return solutionsCount;
	}
	
	/**
	 * Bundles the topic list, the hierarchy array and the user's "SelectedTopicsId" preference.
	 * The preference is kept as the raw stored string, or JSONObject.NULL when absent, so the key
	 * is always present.
	 */
	public JSONObject getTopicsDetailsAsJSONObj() throws Exception
	{
		JSONArray topicDetails = new JSONArray();
		JSONArray topicHierarchyDetails = new JSONArray();
		JSONObject allTopicDetails = new JSONObject();
		JSONObject personalizedTopicsJSON = new JSONObject();
		topicDetails = getTopicDetails();
		allTopicDetails.put("topicDetails", topicDetails);
		topicHierarchyDetails = getTopicsHierarchyDetails(false);
		allTopicDetails.put("topicHierarchyDetails", topicHierarchyDetails);
		String  personalizedTopics  = ServiceDeskUtil.getInstance().getUserPreference(ServiceDeskUtil.getInstance().getAccountId().longValue(),"SelectedTopicsId");
		if(personalizedTopics!=null)
		{
			personalizedTopicsJSON.put("personalizedTopics",personalizedTopics);
		}
		else
		{
			personalizedTopicsJSON.put("personalizedTopics",JSONObject.NULL);
		}
		allTopicDetails.put("personalizedTopics", personalizedTopicsJSON);
		 
		return allTopicDetails;
	}
	/**
	 * Reads the count header that getTopicDetails writes at index 0.
	 */
	public int getTopicsCount() throws Exception
	{
		JSONArray topicDetails = getTopicDetails();
		JSONObject topicsCountobj = topicDetails.getJSONObject(0);
		return topicsCountobj.getInt("topicsDetailsCount");
	}
	
	/**
	 * Uses the same header layout as the hierarchy array: index 0 ends up as
	 * {"topicsDetailsCount": n} and indexes 1..n hold {topicID, topicName}. Index 0 is written
	 * last, because the count is known only after the loop. Until then the first put at index 1
	 * pads index 0 with null.
	 */
	protected  JSONArray getTopicDetails() throws Exception
	{
		JSONArray topicDetails = new JSONArray();
		Map topicDetailsMap = new HashMap();	
		DataObject topicDO = getTopicDetailsDataObject();
		LOGGER.log(Level.FINE,"Topic DO is {0}",topicDO);
		Iterator it = topicDO.getRows("KB_Topics");
		int topicsCount = 0;
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			if(row != null)
			{
				topicsCount++;
				topicDetailsMap.put("topicID", row.get("TOPICID"));
				topicDetailsMap.put("topicName", row.get("TOPICNAME"));
			}
			topicDetails.put(topicsCount,topicDetailsMap);
			// A fresh map per row is needed because the JSONArray holds the previous one.
			topicDetailsMap = new HashMap();
		}
		topicDetailsMap.put("topicsDetailsCount", topicsCount);
		topicDetails.put(0,topicDetailsMap);
		return topicDetails;
	}
	/**
	 * Builds the topic-to-parent array and caches it. Trash view applies only when activeTopics is
	 * false and the current API request has list_info.filter_by.name equal to "trash". That view
	 * includes deleted topics and uses the ALL_SUBTOPICS key, while every other case filters
	 * ISDELETED=false under ACTIVE_SUBTOPICS.
	 */
	protected  JSONArray getTopicsHierarchyDetails(boolean activeTopics) throws Exception
	{
		APIRequest apiRequest = APIContext.getAPIRequest();
		JSONObject inputdata = apiRequest != null ? apiRequest.inputData.getInputJSON() : null;
		JSONObject listInfo = inputdata != null ? inputdata.optJSONObject("list_info") : null;
		Boolean trashView = true;
		if (activeTopics || inputdata == null || listInfo == null || listInfo.optJSONObject("filter_by") == null || !listInfo.optJSONObject("filter_by").optString("name").equals("trash"))
		{
			trashView = false;
		}
		
		String cacheKey = trashView ? "ALL_SUBTOPICS" : "ACTIVE_SUBTOPICS";
		JSONArray topicHierarchyDetails;
		// For the configure_visibility operation the lookup always uses the active key; on a miss
		// the array is still built for trashView and stored under cacheKey.
		if(apiRequest!=null && "configure_visibility".equals(apiRequest.convenienceOperationName)){ 
			topicHierarchyDetails = (JSONArray) CacheUtil.getFromCache("ACTIVE_SUBTOPICS");
		}else{
			topicHierarchyDetails = (JSONArray) CacheUtil.getFromCache(cacheKey);
		}
		
		if(topicHierarchyDetails == null)
		{
		topicHierarchyDetails = new JSONArray();
		
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("KB_Topics"));
		// The inner join keeps only topics that have a TopicHierarchy row, so root topics never
		// appear as entries, only as parentID values.
		Join join = new Join("KB_Topics", "TopicHierarchy", new String[]{"TOPICID"},new String[]{"TOPICID"},Join.INNER_JOIN);
		sqImpl.addJoin(join);
		SortColumn sortCol = new SortColumn(Column.getColumn("KB_Topics", "TOPICNAME"), true);
		if(!trashView)
		{
			Criteria trashcriteria = new Criteria(new Column("KB_Topics", "ISDELETED"),false,QueryConstants.EQUAL);
			sqImpl.setCriteria(trashcriteria);
		}
		sqImpl.addSortColumn(sortCol);
		ArrayList<Column> Columnlist = new ArrayList<Column>();
		Columnlist.add(Column.getColumn("KB_Topics", "TOPICID"));
		Columnlist.add(Column.getColumn("TopicHierarchy", "*"));
		Columnlist.add(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"));
		sqImpl.addSelectColumns(Columnlist);
		DataObject topicDO = DataAccessUtil.getInstance().get(sqImpl);
		Map topicDetailsMap = new HashMap();
		int topicsCount = 0;
		if(!topicDO.isEmpty())
		{
			// The i-th hierarchy row is paired with the i-th topic row, which relies on the
			// DataObject returning both tables in the same order with one hierarchy row per topic.
			Iterator it = topicDO.getRows("TopicHierarchy");
			Iterator topicIterator = topicDO.getRows("KB_Topics");
			while(it.hasNext())
			{
			Row row = (Row)it.next();
			Row topicRow = (Row)topicIterator.next();
			topicsCount++;
				topicDetailsMap.put("topicID", row.get("TOPICID"));
			    topicDetailsMap.put("parentID", row.get("PARENTID"));
			    topicDetailsMap.put("hasSupportGrp",topicRow.getBoolean("HAS_SUPPORT_GROUP"));   
				topicHierarchyDetails.put(topicsCount,topicDetailsMap);
				topicDetailsMap = new HashMap();
			}
		}
		// Written after the loop at index 0, with the same header-at-zero layout as
		// getTopicDetails; an empty result still yields {"topicsHierarchyCount": 0}.
		topicDetailsMap.put("topicsHierarchyCount", topicsCount);
		topicHierarchyDetails.put(0,topicDetailsMap);
		ArrayList tableNames = new ArrayList();
		tableNames.add("KB_Topics");
		tableNames.add("TopicHierarchy");
		// Registered with KB_Topics and TopicHierarchy, the two tables the cached array is built
		// from.
		CacheUtil.addToCache(cacheKey, topicHierarchyDetails, tableNames);
		}

		return topicHierarchyDetails;
	}
	/**
	 * Maps each visible topic id to its name in upper case, from the same technician-filtered
	 * DataObject that getTopicDetails uses.
	 */
	public HashMap getTopicDetailsAsHashMAp() throws Exception
	{
		HashMap topicDetailsMap = new HashMap();
		DataObject topicDO = getTopicDetailsDataObject();
		LOGGER.log(Level.FINE,"Topic DO is {0}",topicDO);
		Iterator it = topicDO.getRows("KB_Topics");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			if(row != null)
			{
				String topicName = row.get("TOPICNAME").toString().toUpperCase();
				topicDetailsMap.put(row.get("TOPICID"), topicName);
			}
		}
		return topicDetailsMap;
	}
	
	/**
	 * The ALL_TOPICS cache is read and filled only for technicians with no queues who are not
	 * SDAdmin, so it holds their restricted list. Otherwise the query runs
	 * with the technician criteria and ISDELETED=false.
	 */
	public DataObject getTopicDetailsDataObject() throws Exception
	{
		Collection supportGrpList = null;
		DataObject topicDO = null;
		// supportGrpList stays null for non-technicians, so for them the ALL_TOPICS cache is
		// neither read nor written below.
		if(ServiceDeskUtil.getInstance().isTechnician())
		{
			long userID=ServiceDeskUtil.getInstance().getUserId();
			supportGrpList = QueueUtil.getInstance().getQueuesOfTech(userID).keySet();
			
			if(supportGrpList.size() == 0 && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
				topicDO = (DataObject)CacheUtil.getFromCache("ALL_TOPICS");
		}
		// An empty cached DataObject is treated like a miss and the query runs again.
		if(topicDO == null || topicDO.isEmpty()){
		SelectQueryImpl sqImpl= new SelectQueryImpl(Table.getTable("KB_Topics"));
		// A null table name with "*" selects all columns of the query's table.
		sqImpl.addSelectColumn(Column.getColumn(null, "*"));
		SortColumn sc = new SortColumn("KB_Topics","TOPICNAME",true);
		sqImpl.addSortColumn(sc);
		Criteria criteria = null;
		// Applied to every user, not only technicians. For an SDAdmin it returns the null passed
		// in, so only the ISDELETED filter remains; for others it adds the support-group
		// restriction.
		criteria = TopicUtil.getInstance().getCriteriaForTechnician(criteria, ServiceDeskUtil.getInstance().getUserId());
		Criteria trashcriteria = new Criteria(new Column("KB_Topics", "ISDELETED"), false,QueryConstants.EQUAL);
		Criteria crit = criteria == null ? trashcriteria : criteria.and(trashcriteria);
		sqImpl.setCriteria(crit);
		topicDO = DataAccessUtil.getInstance().get(sqImpl);
		ArrayList tableNames = new ArrayList();
		tableNames.add("KB_Topics");
		if(supportGrpList != null && supportGrpList.size() == 0 && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		CacheUtil.addToCache("ALL_TOPICS", topicDO, tableNames);
		}
		return topicDO;
	}

	/**
	 * Lists every non-deleted topic as an id/name JSON object with parent_topic_id taken from its
	 * hierarchy row, or JSON null for roots. No technician or requester filtering is applied here.
	 */
	public JSONArray getAllTopicsJsonArray() throws Exception
	{
		SelectQueryImpl topiSql = new SelectQueryImpl(Table.getTable("KB_Topics"));
		topiSql.addSelectColumn(Column.getColumn("KB_Topics", "*"));
		Join join=new Join("KB_Topics","TopicHierarchy", new String[] {
            "TOPICID" }, new String[] { "TOPICID" }, Join.LEFT_JOIN);
		topiSql.addJoin(join);
		Criteria trashcriteria = new Criteria(new Column("KB_Topics", "ISDELETED"), false, QueryConstants.EQUAL);
		topiSql.setCriteria(trashcriteria);
		topiSql.addSelectColumn(Column.getColumn("TopicHierarchy", "*"));
		
		DataObject topicDO = DataAccessUtil.getInstance().get(topiSql);
		JSONArray returnArray = new JSONArray();
		if(topicDO.containsTable("KB_Topics"))
		{
			Iterator iter = topicDO.getRows("KB_Topics");
			while (iter.hasNext())
			{
				Row row = (Row)iter.next();
				String topicName = (String)row.get("TOPICNAME");
				Long topicID = (Long)row.get("TOPICID");
				JSONObject topicJson = SDPAPIReferEntityUtil.getInstance().getAsIDValueJson(topicID,topicName);
				// The parent row is looked up inside the already loaded DataObject, so no extra
				// query runs per topic.
				Criteria crit = new Criteria(Column.getColumn("TopicHierarchy", "TOPICID"), topicID, QueryConstants.EQUAL);
				Row parentTopicRow = topicDO.getRow("TopicHierarchy", crit);
				topicJson.put("parent_topic_id", parentTopicRow != null ? (Long)parentTopicRow.get("PARENTID") : JSONObject.NULL);
				returnArray.put(topicJson);
			}
		}
	
		return returnArray;
	}
	
	/**
	 * return the Json Object for provided topic id.
	 */
	public static JSONObject getTopicAsJson(Long topicId) throws Exception
	{
		// A null id yields null rather than an empty object; otherwise the name is whatever
		// getTopicName finds.
		JSONObject topicObj = null;
		if(topicId != null)
		{
			topicObj = new JSONObject();
			String topicName = TopicUtil.getInstance().getTopicName(topicId);
			topicObj.put("id", topicId);
			topicObj.put("name", topicName);
		}
		return topicObj;
	}
	
	/**
	 * Adds the source topic's current solution count, taken from the grouped query over all
	 * solutions, to the target's stored SOLUTION_COUNT. The source's own stored count is not
	 * changed here. Example: 4 solutions under the source and 10 stored on the target give 14.
	 * Every exception, such as a null stored count making the addition throw, is logged and not
	 * rethrown.
	 */
	public void updateTopicCount(final Long topicID,final Long solutionParentID) throws Exception{
		try{
		Long solutionCount = getSolutionCount(topicID);
		if(solutionParentID!=null){
			Criteria topiCrit = new Criteria(Column.getColumn("KB_Topics","TOPICID"),solutionParentID, QueryConstants.EQUAL);
			Long solCount = (Long)DBUtilities.getInstance().getResultObject("KB_Topics",topiCrit,"SOLUTION_COUNT");
			UpdateQuery updateCount = new UpdateQueryImpl("KB_Topics");
			updateCount.setCriteria(topiCrit);
			updateCount.setUpdateColumn("SOLUTION_COUNT",solCount + solutionCount);
			ResourcesUtil.getInstance().update(updateCount);
			}
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception occurred while updating topic count",ex);
		}
	}
	
	/**
	 * Finds UserPersonalize rows whose key contains "solutions_currentview" and whose data starts
	 * with the topic fragment. For topic 7 that fragment is "topicID":"7". It removes the topicID
	 * entry from each matching row's JSON and saves all rows in one update. Exceptions are logged
	 * and not rethrown.
	 */
	public void updateUserPreference(final Long topicId) throws Exception{
		try{
			Criteria userPersonalizedCriteria=new Criteria(Column.getColumn("UserPersonalize","PERSONALIZEKEY"),"solutions_currentview",QueryConstants.CONTAINS);
			userPersonalizedCriteria = userPersonalizedCriteria.and(new Criteria(Column.getColumn("UserPersonalize", "PERSONALIZEDDATA"),"\"topicID\":\""+topicId+"\"", QueryConstants.STARTS_WITH));
			DataObject personalizeDO = DataAccessUtil.getInstance().get("UserPersonalize", userPersonalizedCriteria);
			Iterator it = personalizeDO.getRows("UserPersonalize");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				if(row != null)
				{
					// The stored data is parsed as JSON, and getLong also accepts the id stored as
					// a string.
					JSONObject personalizedData = new JSONObject((String)row.get("PERSONALIZEDDATA"));
					Long personalizedTopicID = personalizedData.getLong("topicID");
					if(personalizedTopicID.equals(topicId))
					{
						personalizedData.remove("topicID");
					}	
					row.set("PERSONALIZEDDATA", personalizedData);
					personalizeDO.updateRow(row);
				}
			}
			ResourcesUtil.getInstance().update(personalizeDO);	
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while updating user preference", e);
		}
	}
	
	public ArrayList getTopicgroupsForSolution(Long solid) throws Exception
	{
		// Returns null in this class.
		return null;
	}
	
	/**
	 * The topics of a topic group (TopicGroupMapping); empty when it has none.
	 */
	public ArrayList<Long> getTopicsFromGroup(Long topicGroupId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("TopicGroupMapping", "TOPICGROUPID"), topicGroupId, QueryConstants.EQUAL);
		return new ArrayList<Long>(DBUtilities.getInstance().getResultVector("TopicGroupMapping", crit, "TOPICID"));
	}

	/**
	 * Returns true if the topic is deleted (trash) else false.
	 */
	public boolean isTrashedTopic(Long topicID) throws Exception
	{
		// Returns the stored ISDELETED flag; a null value from DBUtilities makes the unboxing to
		// boolean throw NullPointerException.
		Criteria crit=new Criteria(Column.getColumn("KB_Topics", "TOPICID"),topicID,QueryConstants.EQUAL);
		Boolean isDeleted=(Boolean)DBUtilities.getInstance().getResultObject("KB_Topics",crit,"ISDELETED");
		return isDeleted;
	}
	
	/**
	 * Builds the nested topic tree shown to the current user as an array of root JSON objects,
	 * each with a "children" array. Only an SDAdmin reads or fills the cache, under
	 * TOPIC_TREE_DATA for the trash view and ACTIVE_TOPIC_TREE_DATA otherwise.
	 * isSolCountAndIsDeletedNeeded changes the selected columns but not the key, so a cached tree
	 * keeps whatever columns its first call used.
	 */
	public JSONObject[] getAllTopicsJsonObj(boolean trashView,boolean isSolCountAndIsDeletedNeeded) throws Exception
	{
		boolean isTech = ServiceDeskUtil.getInstance().isTechnician();
		boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
		String cacheKey = "ACTIVE_TOPIC_TREE_DATA";
		
		if(isSDAdmin && trashView)
		{
			cacheKey = "TOPIC_TREE_DATA";
		}
		JSONObject[] treeData = (JSONObject[]) CacheUtil.getFromCache(cacheKey);
		Collection supportGrpList = null;
		if(isTech)
		{
			long userID=ServiceDeskUtil.getInstance().getUserId();
			supportGrpList = QueueUtil.getInstance().getQueuesOfTech(userID).keySet();
		}
		// Non-admins always rebuild, because their result depends on their own queues or user
		// groups.
		if(treeData == null || !isSDAdmin)
		{
			SelectQueryImpl topiSql = new SelectQueryImpl(Table.getTable("KB_Topics"));
			List<Column> selectColumns = new ArrayList<Column>();
			selectColumns.add(Column.getColumn("KB_Topics", "TOPICID"));
			selectColumns.add(Column.getColumn("KB_Topics", "TOPICNAME"));
			selectColumns.add(Column.getColumn("KB_Topics", "ISDELETED"));
			selectColumns.add(Column.getColumn("KB_Topics", "HELPDESKID"));
			if(isSolCountAndIsDeletedNeeded)
			{
				selectColumns.add(Column.getColumn("KB_Topics", "SOLUTION_COUNT"));
				selectColumns.add(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"));
			}
			selectColumns.add(Column.getColumn("TopicHierarchy", "TOPICID"));
			selectColumns.add(Column.getColumn("TopicHierarchy", "PARENTID"));
			topiSql.addSelectColumns(selectColumns);
			Join join=new Join("KB_Topics","TopicHierarchy", new String[] {
	            "TOPICID" }, new String[] { "TOPICID" }, Join.LEFT_JOIN);
			topiSql.addJoin(join);
			
			ArrayList<SortColumn> sortColumns = new ArrayList<SortColumn>();
			SortColumn sortCol1 = new SortColumn(Column.getColumn("KB_Topics","TOPICNAME"), true);
			SortColumn sortCol2 = new SortColumn(Column.getColumn("KB_Topics","TOPICID"), true);
			sortColumns.add(sortCol1);
			sortColumns.add(sortCol2);
			topiSql.addSortColumns(sortColumns);
			Criteria criteria = null;
			// Deleted topics are excluded for everyone except a technician asking for the trash
			// view, so for any non-technician criteria is non-null after this step.
			if(!isTech || !trashView)
			{
				criteria = new Criteria(new Column("KB_Topics", "ISDELETED"), false, QueryConstants.EQUAL);
			}
			Criteria supportGrpCriteria = new Criteria(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"), false, QueryConstants.EQUAL);
			// A non-admin technician sees topics with no support group or topics mapped to one of
			// their queues through TopicQueueMapping.
			if(!isSDAdmin && supportGrpList != null && !supportGrpList.isEmpty())
			{
				DerivedColumn dc = HdSelectQueryUtil.getDerivedColumn("TopicQueueMapping", "TOPICID", "QUEUEID", supportGrpList.toArray(), 8);
				supportGrpCriteria = supportGrpCriteria.or(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), dc, QueryConstants.IN));
			}
			if(isTech && !isSDAdmin)
			{
				criteria = criteria != null ? criteria.and(supportGrpCriteria) : supportGrpCriteria;
			}
			
			// A non-technician sees only topics that hold at least one non-deleted solution
			// allowed by SolutionUtil's requester criteria; criteria was set in the ISDELETED
			// branch above, so the and call has a target.
			if(!isTech)
			{
				SelectQuery solSql = new SelectQueryImpl(Table.getTable("Solution"));
				Join join1=new Join("Solution","SolutionInfo", new String[] {
			            "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
				Join join2=new Join("SolutionInfo","SolutionUGMapping", new String[] {
			            "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
				solSql.addJoin(join1);
				solSql.addJoin(join2);
				solSql.addSelectColumn(Column.getColumn("Solution", "TOPICID"));
				Criteria crit = SolutionUtil.getInstance().getCriteriaForRequester(null);
				Criteria trashCriteria = new Criteria(Column.getColumn("SolutionInfo", "DELETEDTIME"), null, QueryConstants.EQUAL);
				crit = crit.and(trashCriteria);
				solSql.setCriteria(crit);
				DerivedColumn dc = new DerivedColumn("TOPICID", solSql);
				criteria = criteria.and(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), dc, QueryConstants.IN));
			}
			
			topiSql.setCriteria(criteria);
			DataObject topicDO = DataAccessUtil.getInstance().get(topiSql);
			LinkedHashMap<Long,JSONObject> topicMap = new LinkedHashMap<Long,JSONObject>(); //retaining the insertion order
			
			// Rows arrive sorted by name and then id, and the LinkedHashMap keeps that order for
			// roots and children alike.
			if(topicDO.containsTable("KB_Topics"))
			{
				Map<Long,Long> TopicSolutionCount=isTech ?  getSGBasedSolutionCount() : null;
				Iterator iter = topicDO.getRows("KB_Topics");
				while (iter.hasNext())
				{
					Row row = (Row)iter.next();
					String topicName = (String)row.get("TOPICNAME");
					Long topicID = (Long)row.get("TOPICID");
					
					Criteria crit = new Criteria(Column.getColumn("TopicHierarchy", "TOPICID"), topicID, QueryConstants.EQUAL);
					Row parentTopicRow = topicDO.getRow("TopicHierarchy", crit);
					JSONObject topicJson = new JSONObject();
					// For requesters the topic and all its ancestors are copied from the cached
					// requester hierarchy, so a parent without visible solutions still appears
					// above a visible child.
					if(!isTech)
					{
						topicMap = getParenttopicIds((getRequesterTopicsHierarchyDetails()),topicMap, topicID);
						continue;
					}
					topicJson.put("id",topicID);
					topicJson.put("name",topicName);
					// Counts come from getSGBasedSolutionCount; a topic with none gets null, which
					// org.json put treats as removing the key, so solution_count is then absent.
					Long solutionCount = TopicSolutionCount.get(topicID);
					topicJson.put("solution_count",solutionCount);
					topicJson.put("isdeleted", row.getBoolean("ISDELETED"));
					topicJson.put("has_support_group",row.getBoolean("HAS_SUPPORT_GROUP"));
					// Roots get a null parent, which also leaves the key absent; optLong later
					// reads that as 0.
					Long parentID =  parentTopicRow != null ? (Long)parentTopicRow.get("PARENTID") : null;
					topicJson.put("parent",parentID);
					topicMap.put(topicID,topicJson);
				}
			}

			// Attaches each non-root entry to its parent's children array. The JSON objects are
			// shared references, so the order of attachment does not matter and grandchildren show
			// up nested. Re-putting an existing key does not change the map's structure, so the
			// iteration continues without ConcurrentModificationException.
			for(Map.Entry<Long, JSONObject> topic : topicMap.entrySet()){	
				Long parentId = topic.getValue().optLong("parent");
				if(parentId != 0l){
					JSONObject parentObj = topicMap.get(parentId);
					if(parentObj != null){
						JSONArray childrenArr = topicMap.get(parentId).optJSONArray("children");
						if(childrenArr != null){
							topicMap.put(parentId, topicMap.get(parentId).put("children", childrenArr.put(topic.getValue())));
						}else{
							topicMap.put(parentId, topicMap.get(parentId).put("children", new JSONArray().put(topic.getValue())));
						}
					}
				}
			}
			// Keeps only entries with no parent. A child whose parent was filtered out is removed
			// here without having been attached, so its whole subtree drops out. Example: {1, 2→1,
			// 3→2} returns [1] with 1.children=[2] and 2.children=[3].
			topicMap.keySet().removeAll(topicMap.entrySet().stream().filter(topic -> topic.getValue().optLong("parent") != 0l).map(e->e.getKey()).collect(Collectors.toList()));
			final JSONObject[] topicResult = topicMap.values().toArray(new JSONObject[0]);
			
			ArrayList tableNames = new ArrayList();
			tableNames.add("KB_Topics");
			tableNames.add("TopicHierarchy");
			if(isSDAdmin)
			{
				CacheUtil.addToCache(cacheKey, topicResult, tableNames);
			}
			return topicResult;
		}
		return treeData;
	}
	
	/**
	 * Same grouped count as allTopicsSolutionCount, but the inner join to SolutionInfo and the
	 * DELETEDTIME IS NULL filter leave out trashed solutions.
	 */
	private Map getActiveSolutionCount() throws Exception{
		
		SelectQueryImpl	sqImpl = new SelectQueryImpl(Table.getTable("Solution"));
		Join join = new Join("Solution", "SolutionInfo", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.INNER_JOIN);
		sqImpl.addJoin(join);
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID").count());
		sqImpl.addGroupByColumn(Column.getColumn("Solution","TOPICID"));
		Criteria trashCriteria = new Criteria(Column.getColumn("SolutionInfo", "DELETEDTIME"), null, QueryConstants.EQUAL);
		sqImpl.setCriteria(trashCriteria);
		Map solutionsCount=new HashMap();
		solutionsCount = SDQueryExecutor.execQuery(sqImpl, new SDQueryExecutor.SDDataSetTransformer<Map>() {
			@Override
			public Map transform(DataSet ds) throws SQLException {
				Map js= new HashMap();
				while(ds.next())
				{
					js.put(ds.getAsLong(1), ds.getAsLong(2));
				}
				return js;
			}
		});
		return solutionsCount;
	}

	/**
	 * Purges trashed topics whose SOLUTION_COUNT is 0, taking at most 5000 per run in ascending id
	 * order through the API bulk delete as the system user. Entries reported with status "failed"
	 * are logged as a warning and written to the system log. Every exception is logged and
	 * swallowed.
	 */
	public void cleanTrashedTopics()
	{
		List<Long> topicIDS = new ArrayList();
		try
		{
			SelectQuery sql = new SelectQueryImpl(Table.getTable("KB_Topics"));
			Criteria trashCriteria1 = new Criteria(Column.getColumn("KB_Topics", "SOLUTION_COUNT"), 0, QueryConstants.EQUAL);
			Criteria trashCriteria2 = new Criteria(Column.getColumn("KB_Topics", "ISDELETED"), true, QueryConstants.EQUAL);
			Criteria trashCriteria = trashCriteria1.and(trashCriteria2);
			sql.addSelectColumn(Column.getColumn("KB_Topics", "TOPICID"));
			sql.setCriteria(trashCriteria);
			DataAccessUtil.setRangeWithSort(sql, new Range(1, 5000), new SortColumn[]{new SortColumn(Column.getColumn("KB_Topics", "TOPICID"), true)});

			DataObject trashObject = DataAccessUtil.getInstance().get(sql);
			if(trashObject.containsTable("KB_Topics"))
			{
				Iterator trashRows = trashObject.getRows("KB_Topics");
				while(trashRows.hasNext())
				{
					Row row = (Row)trashRows.next();
					topicIDS.add(row.getLong("TOPICID"));
				}
				if(topicIDS.size() > 0)
				{
					// The result is read from the returned request's DELETE result;
					// response_status holds one status object per topic.
					APIRequest apiRequest =  SDPAPIUtil.invokeBulkDelete("topic", topicIDS.toArray(new Long[0]),null, HdServiceDeskUtil.getInstance().getSystemUser(),true,true,false,null,false);
					JSONObject deletedJson=apiRequest.result.getResultJSON(EntityOperation.DELETE);
					JSONArray responseArray = deletedJson.getJSONArray("response_status");
					ArrayList<JSONObject> failedToDeleteList = new ArrayList<JSONObject>();
					int responseArrLen = responseArray.length();
					if(responseArrLen > 0)
					{
						for (int i=0; i< responseArrLen; i++)
						{
							JSONObject responseJson = responseArray.getJSONObject(i);
							if(responseJson != null)
							{
								String status = responseJson.optString("status");
								if ( status != null && status.equalsIgnoreCase("failed"))
								{
									failedToDeleteList.add(responseJson);
								}
							}
						}
					}
					
					if ( failedToDeleteList.size() > 0)
					{
						LOGGER.log(Level.WARNING, "CleanUpSchedule: The following Topic Ids failed to delete from Trash: {0}", new Object[]{failedToDeleteList});
						ServiceDeskUtil.getInstance().populateSystemLog("Solution",
								"Topic",
								"The following Topic Ids failed to delete from Trash: "+ failedToDeleteList,
								"",
								3,
								3);
					}
					
				}
			}
		}
		catch(Exception ex)
		{			
			LOGGER.log(Level.SEVERE,"Exception occurred while deleting trashed topics",ex);
		}
	}	
	
	/**
	 * Returns the ids of solutions in the given topics, or null rather than an empty array when
	 * none match. When includeTrash is true only solutions with a null DELETEDTIME are kept; when
	 * false no deletion filter is applied.
	 */
	public Long[] getSolutionIds(ArrayList topicIDs, boolean includeTrash) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Solution"));
		Join join = new Join("Solution","SolutionInfo", new String[] {"SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));
		Criteria crit = new Criteria(Column.getColumn("Solution","TOPICID"), topicIDs.toArray(), QueryConstants.IN);
		if(includeTrash)
		{
			crit = crit.and(new Criteria(Column.getColumn("SolutionInfo", "DELETEDTIME"), null, QueryConstants.EQUAL));
		}
		selectQuery.setCriteria(crit);
		DataObject solutionDO = DataAccessUtil.getInstance().get(selectQuery);
		if(!solutionDO.isEmpty())
		{
			// Sized from the Solution row count, so the loop fills every slot.
			Long[] solutionIds=new Long[solutionDO.size("Solution")];
			Iterator itr = solutionDO.getRows("Solution");
			int i=0;
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				solutionIds[i++] = row.getLong("SOLUTIONID");
			}
			return solutionIds;
		}
		return null;
		
	}
	
	/**
	 * Returns the hierarchy entries ({topicID, parentID, hasSupportGrp}) of every descendant,
	 * depth first; passing true always uses the active, non-trash hierarchy whatever the API
	 * request asks.
	 */
	public ArrayList<JSONObject> getActiveSubTopicIds(Long topicID) throws Exception
	{
		ArrayList<JSONObject> topicObj = new ArrayList<JSONObject>();
		topicObj = getSubTopicsJsonObj(getTopicsHierarchyDetails(true), topicObj, topicID );
		return topicObj;
	}
	
	/**
	 * Same walk as getSubTopicsIds but collects the entry objects themselves. getJSONObject(0) and
	 * getInt require the count header, which getTopicsHierarchyDetails always writes.
	 */
	private ArrayList getSubTopicsJsonObj(JSONArray topicsHierarchyDetails,ArrayList topicObj,Long topicID) throws Exception
	{
		JSONObject topicsHierarchyCount=topicsHierarchyDetails.getJSONObject(0);
		for(int i=1;i<=topicsHierarchyCount.getInt("topicsHierarchyCount");i++)
		{
			JSONObject topicsHierarchy = topicsHierarchyDetails.getJSONObject(i);
			if(topicsHierarchy.getLong("parentID") == topicID)
			{
				topicObj.add(topicsHierarchy);
				getSubTopicsJsonObj(topicsHierarchyDetails, topicObj, topicsHierarchy.getLong("topicID"));
			}
		}
		return topicObj;
	}
	
	/**
	 * Loads the parent of topicID with its HAS_SUPPORT_GROUP flag and queue mappings. Both joins
	 * are inner, so the result is empty for a root topic or for a parent with no TopicQueueMapping
	 * rows.
	 */
	public DataObject getParentTopicDO(Long topicID) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("TopicHierarchy"));
		Join join1 = new Join("TopicHierarchy","KB_Topics", new String[] {"PARENTID" }, new String[] { "TOPICID" }, Join.INNER_JOIN);
		Join join2 = new Join("TopicHierarchy","TopicQueueMapping", new String[] {"PARENTID" }, new String[] { "TOPICID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join1);
		selectQuery.addJoin(join2);
		ArrayList<Column> colList = new ArrayList<Column>();
		colList.add(Column.getColumn("KB_Topics", "TOPICID"));
		colList.add(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"));
		colList.add(Column.getColumn("TopicQueueMapping", "MAPPINGID"));
		colList.add(Column.getColumn("TopicQueueMapping", "QUEUEID"));
		Criteria criteria = new Criteria(Column.getColumn("TopicHierarchy","TOPICID"), topicID, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		selectQuery.addSelectColumns(colList);
		return DataAccessUtil.getInstance().get(selectQuery);
	}
	
	/**
	 * Adds the visibility rule for a non-admin technician to the given criteria (or starts one
	 * when it is null). An SDAdmin gets the input back unchanged, possibly null. Example: queues
	 * {10,11} with mappings 5→10 and 6→12 give HAS_SUPPORT_GROUP=false OR TOPICID IN (5).
	 */
	public Criteria getCriteriaForTechnician(Criteria criteria,Long userID) throws Exception
	{
	
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		{
			return criteria;
		}
	
		Collection supportGrpList = QueueUtil.getInstance().getQueuesOfTech(userID).keySet();
		
		Criteria supportGrpCriteria = new Criteria(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"), false, QueryConstants.EQUAL);
		if(supportGrpList != null && !supportGrpList.isEmpty())
		{
			// Unlike getAllTopicsJsonObj, which uses a sub-query, the mapped topic ids are fetched
			// here first and embedded as a literal list.
			SelectQuery subquery = new SelectQueryImpl(Table.getTable("TopicQueueMapping"));
			Criteria criteria1 = new Criteria(Column.getColumn("TopicQueueMapping", "QUEUEID"), supportGrpList.toArray(),QueryConstants.IN);
			subquery.setCriteria(criteria1);
			ArrayList<Column> columnList = new ArrayList<Column>();
			columnList.add(Column.getColumn("TopicQueueMapping", "MAPPINGID"));
			columnList.add(Column.getColumn("TopicQueueMapping", "TOPICID"));
			subquery.addSelectColumns(columnList);
			DataObject dob = DataAccessUtil.getInstance().get(subquery);
			ArrayList topicIDs = new ArrayList();
			if(!dob.isEmpty())
			{
				Iterator itr = dob.getRows("TopicQueueMapping");
				while(itr.hasNext())
				{
					Row row = (Row)itr.next();
					
					topicIDs.add(row.getLong("TOPICID"));				
				}
			}
			
			supportGrpCriteria = supportGrpCriteria.or(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicIDs.toArray(), QueryConstants.IN));
			
		}
		criteria = criteria != null ? criteria.and(supportGrpCriteria) : supportGrpCriteria;
		return criteria;
	}
	
	
	/**
	 * Counts solutions per topic for the current technician, filtered by SolutionUtil's technician
	 * criteria, over Solution joined to SolutionInfo and left-joined to SolutionQueueMapping. The
	 * count is taken over the joined rows.
	 */
	public Map getSGBasedSolutionCount() throws Exception{
		
		SelectQueryImpl	sqImpl = new SelectQueryImpl(Table.getTable("Solution"));
		Join join = new Join("Solution", "SolutionInfo", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.INNER_JOIN);
		Join join1 = new Join("Solution", "SolutionQueueMapping", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		sqImpl.addJoin(join1);
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("Solution", "TOPICID").count());
		sqImpl.addGroupByColumn(Column.getColumn("Solution","TOPICID"));
		Criteria supportGrpCrit =SolutionUtil.getInstance().getCriteriaForTechnician(null, ServiceDeskUtil.getInstance().getUserId());
		sqImpl.setCriteria(supportGrpCrit);
		Map solutionsCount=new HashMap();
		solutionsCount = SDQueryExecutor.execQuery(sqImpl, new SDQueryExecutor.SDDataSetTransformer<Map>() {
			@Override
			public Map transform(DataSet ds) throws SQLException {
				Map js= new HashMap();
				while(ds.next())
				{
					js.put(ds.getAsLong(1), ds.getAsLong(2));
				}
				return js;
			}
		});
		return solutionsCount;
		
	}
	
	/**
	 * Passes a topic update on to its active descendants as one sub-request, and only from a
	 * top-level request, so the sub-request it adds does not repeat this step. It checks first
	 * that a non-empty support_group_mapping comes with has_support_group true, and that
	 * has_support_group true comes with a mapping; either failure throws code 4001.
	 */
	public void configureChildTopics(Long topicID,JSONObject inputData,String configureChild,APIRequest apiRequest) throws Exception
	{
		if(!apiRequest.isSubRequest())
		{
			ArrayList subTopicJson =  getActiveSubTopicIds(topicID);
			ArrayList<Long> subTopicIDs = new ArrayList<Long>();
			JSONArray subTopicInputArr = new JSONArray();
			JSONObject topicInputData = inputData.optJSONObject("topic");
			if(topicInputData != null && topicInputData.has("support_group_mapping") && topicInputData.optJSONArray("support_group_mapping").length() > 0 &&
					topicInputData.has("has_support_group") && topicInputData.getBoolean("has_support_group") != true)
			{
				throw new SDPAPIException(4001, "support_group_mapping");
			}
			if(topicInputData != null && topicInputData.has("has_support_group") && topicInputData.getBoolean("has_support_group") == true && !topicInputData.has("support_group_mapping"))
			{
				throw new SDPAPIException(4001, "has_support_group");
			}
			int subTopicJsonSize = subTopicJson.size();
			for(int i=0;i<subTopicJsonSize; i++){
				long subTopicID = ((JSONObject)subTopicJson.get(i)).optLong("topicID");
				boolean hasSupportGrp = ((JSONObject)subTopicJson.get(i)).optBoolean("hasSupportGrp");
				
				// A child without its own support groups receives the parent's whole input. So
				// does a child with groups when configureChild is "true" and the user is SDAdmin.
				// Either way the child is added only when the request has a "topic" object.
				if(!hasSupportGrp || (hasSupportGrp && configureChild.equalsIgnoreCase("true") && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))){
					if(topicInputData != null)
					{
						subTopicInputArr.put(topicInputData);
						subTopicIDs.add(subTopicID);
					}
				}
				else if(hasSupportGrp)
				{
					// Otherwise a child keeps only the parent's groups it already has. Example:
					// the parent sends [10,20] and the child holds [20,30], so the child gets
					// [{id:20}]. If the parent sends [10], the child gets an empty mapping. If the
					// parent sends none, the child is skipped.
					ArrayList<Long> TopicGrpList = getTopicSupportGroup(subTopicID);
					JSONObject input_data = new JSONObject();
					JSONArray parentGrp = topicInputData != null ? topicInputData.optJSONArray("support_group_mapping") : null;
					JSONArray modifiedInputArr = new JSONArray();
					int parentGrpLength = parentGrp != null ? parentGrp.length() : 0;
					if(parentGrpLength > 0)
					{
						for(int j=0;j<parentGrpLength;j++)
						{
							JSONObject supportgrp = (JSONObject) parentGrp.get(j);
							// optLong is autoboxed to Long, so the match relies on the stored
							// QUEUEID values also being Long.
							if(TopicGrpList.contains(supportgrp.optLong("id")))
							{
								modifiedInputArr.put(supportgrp);
							}
						}
						input_data.put("support_group_mapping", modifiedInputArr);
						subTopicInputArr.put(input_data);
						subTopicIDs.add(subTopicID);
					}
				}
			}
			// subTopicInputArr and subTopicIDs are always appended together, so input i belongs to
			// topic id i. The sub-request skips the authorization and basic validation steps.
			Long[] topicArr = new Long[subTopicIDs.size()];
			if(subTopicIDs.size() > 0){
				InputData input_data = new InputData(subTopicInputArr, Entity.getByName("topic"), (subTopicIDs.toArray(topicArr)),false);
				APIRequest.SubApiRequest subRequest = apiRequest.addSubRequest(null, input_data,false);
				subRequest.requestPolicy.skipAuthorization = true;
				subRequest.requestPolicy.skipBasicValidation = true;
			}
			// The topic itself goes last into the transient "subTopics" list, even when no child
			// qualified; children that received no input are not in the list.
			subTopicIDs.add(topicID);
			apiRequest.setTransientValue("subTopics", subTopicIDs);
		}
		
	}
	
	/**
	 * Returns the QUEUEID values mapped to topicID. A failing query is logged and gives an empty
	 * list, so callers cannot tell an error from a topic with no groups.
	 */
	public ArrayList getTopicSupportGroup(Long topicID) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("TopicQueueMapping"));
		ArrayList<Column> columnList = new ArrayList<Column>();
		columnList.add(Column.getColumn("TopicQueueMapping", "MAPPINGID"));
		columnList.add(Column.getColumn("TopicQueueMapping", "QUEUEID"));
		selectQuery.addSelectColumns(columnList);
		Criteria criteria = new Criteria(Column.getColumn("TopicQueueMapping", "TOPICID"), topicID, QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria);
		ArrayList supportGrpList = new ArrayList();
		try {
			DataObject dataObject = ResourcesUtil.getInstance().get(selectQuery);
			if(!dataObject.isEmpty())
			{
				Iterator i = dataObject.getRows("TopicQueueMapping");
				while (i.hasNext()) {
					Row row = (Row) i.next();
					supportGrpList.add(row.get("QUEUEID"));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error Occuered While getting support groups of topic"+e);
			e.printStackTrace();
		}
		return supportGrpList;
	}
	/**
	 * Walks up from topicID through "parent" links in the requester map and puts a copy of each
	 * node into topicIds, stopping at parent 0. Copies are used because getAllTopicsJsonObj later
	 * adds "children" arrays, which would otherwise change the cached map's objects. Example:
	 * 7→3→0 adds 7 and 3. Every id reached must be in the map, or toString on the null entry
	 * throws.
	 */
	private LinkedHashMap<Long,JSONObject> getParenttopicIds(Map topicsHierarchyDetails,LinkedHashMap<Long,JSONObject> topicIds,Long topicID) {
		if(topicID != 0l)
		{
			JSONObject topicObj = (JSONObject) topicsHierarchyDetails.get(topicID);
			JSONObject clonedObj = new JSONObject(topicObj.toString());
			topicIds.put(topicID,clonedObj);
			if(topicObj.optLong("parent") != 0l)
			{
				getParenttopicIds(topicsHierarchyDetails,topicIds,topicObj.optLong("parent"));
			}
		}
		return topicIds;
	}
	
	protected  Map getRequesterTopicsHierarchyDetails() throws Exception
	{
		// The cached map is used only when the logged-in user belongs to no user groups; otherwise
		// the query runs again and its result replaces the cached copy.
		Map parentTopicDetails = (Map) CacheUtil.getFromCache("ACTIVE_PARENTTOPICS");
		if(parentTopicDetails != null && UserGroupUtil.getInstance().getUserGroupsForLoggedInUser().isEmpty())
		{
			return parentTopicDetails;
		}
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("KB_Topics"));
		Join join = new Join("KB_Topics", "TopicHierarchy", new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		SortColumn sortCol = new SortColumn(Column.getColumn("KB_Topics", "TOPICNAME"), true);
		Criteria trashcriteria = new Criteria(new Column("KB_Topics", "ISDELETED"), false, QueryConstants.EQUAL);
		sqImpl.setCriteria(trashcriteria);
		sqImpl.addSortColumn(sortCol);
		List<Column> colList = new ArrayList<Column>();
		colList.add(Column.getColumn("KB_Topics", "TOPICID"));
		colList.add(Column.getColumn("KB_Topics", "TOPICNAME"));
		colList.add(Column.getColumn("KB_Topics", "HAS_SUPPORT_GROUP"));
		colList.add(Column.getColumn("TopicHierarchy", "TOPICID"));
		colList.add(Column.getColumn("TopicHierarchy", "PARENTID"));
		sqImpl.addSelectColumns(colList);
		// Maps each non-deleted topic id to {id, name, has_support_group, parent}, where parent
		// comes from column 5, TopicHierarchy.PARENTID, and is 0 for roots. An extra "TopicCount"
		// key counts topics that have a parent. The left join keeps roots in the map.
		parentTopicDetails = SDQueryExecutor.execQuery(sqImpl, new SDQueryExecutor.SDDataSetTransformer<Map>() {
			@Override
			public Map transform(DataSet ds) throws SQLException {
				Map parentTopicMap  = new HashMap();
				int topicCount = 0;
				while (ds.next()) {
					JSONObject topicObj = new JSONObject();
					topicObj.put("id", ds.getAsLong(1));
					topicObj.put("name", ds.getAsString(2));
					topicObj.put("has_support_group", ds.getAsBoolean(3));
					topicObj.put("parent", ds.getAsLong(5));
					if(ds.getAsLong(5) != 0l)
					{
						topicCount++;
					}
					parentTopicMap.put(ds.getAsLong(1), topicObj);
				}
				parentTopicMap.put("TopicCount", topicCount);
				return parentTopicMap;
			}
		});
		
		ArrayList tableNames = new ArrayList();
		tableNames.add("KB_Topics");
		tableNames.add("TopicHierarchy");
		tableNames.add("SolutionInfo");
		tableNames.add("Solution");
		// Registered with the Solution tables as well as the topic tables.
		CacheUtil.addToCache("ACTIVE_PARENTTOPICS", parentTopicDetails, tableNames);
		return parentTopicDetails;
	}
	
    /**
     * Maps each solution id to {support_group_mapping: [queue ids], owner: [owner ids], status},
     * only for non-deleted solutions in the given topics that have at least one queue mapping or
     * owner definition. Three passes over the DataObject share one entry per solution through
     * getOrDefault. Returns null when nothing matches. Example: solution 50 with queues 10 and 11,
     * owner 7 and status 2 gives {support_group_mapping:[10,11], owner:[7], status:2}.
     */
    public Map<Long,JSONObject> getSolutionObject(Long[] topicIDs) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Solution"));
		Join join = new Join("Solution","SolutionInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID").distinct());
		ArrayList<Column> columns = new ArrayList<Column>();
		columns.add(Column.getColumn("Solution", "SOLUTIONID"));
		columns.add(Column.getColumn("SolutionOwnerDefinition", "*"));
		columns.add(Column.getColumn("SolutionQueueMapping", "*"));
		columns.add(Column.getColumn("Solution", "STATUSID"));
		selectQuery.addSelectColumns(columns);
		Criteria crit = new Criteria(Column.getColumn("Solution","TOPICID"), topicIDs, QueryConstants.IN);
		crit = crit.and(new Criteria(Column.getColumn("SolutionInfo", "DELETEDTIME"), null, QueryConstants.EQUAL));
		Join join1 = new Join("Solution", "SolutionQueueMapping", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.LEFT_JOIN);
		selectQuery.addJoin(join1);
		Join join2 = new Join("Solution", "SolutionOwnerDefinition", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.LEFT_JOIN);
		selectQuery.addJoin(join2);
		Criteria queueCrit = new Criteria(Column.getColumn("SolutionQueueMapping", "SOLUTIONID"), null, QueryConstants.NOT_EQUAL);
		Criteria ownerCrit = new Criteria(Column.getColumn("SolutionOwnerDefinition", "SOLUTIONID"), null, QueryConstants.NOT_EQUAL);
		crit = crit.and(queueCrit.or(ownerCrit));
		selectQuery.setCriteria(crit);
		DataObject solutionDO = DataAccessUtil.getInstance().get(selectQuery);
		Map<Long,JSONObject> topicMap = new HashMap<Long, JSONObject>();
		if(!solutionDO.isEmpty())
		{
			Iterator queueItr = solutionDO.getRows("SolutionQueueMapping");
			while(queueItr.hasNext())
			{
				Row row = (Row)queueItr.next();
				Long queueId = row.getLong("QUEUEID");
				Long solnId = row.getLong("SOLUTIONID");
				JSONObject topicJson = topicMap.getOrDefault(solnId,new JSONObject().put("support_group_mapping", new JSONArray()).put("owner", new JSONArray()));
				topicJson.optJSONArray("support_group_mapping").put(queueId);
				topicMap.put(solnId, topicJson);
			}
			Iterator ownerItr = solutionDO.getRows("SolutionOwnerDefinition");
			while(ownerItr.hasNext())
			{
				Row row = (Row)ownerItr.next();
				Long ownerId = row.getLong("OWNERID");
				Long solnId = row.getLong("SOLUTIONID");
				JSONObject topicJson = topicMap.getOrDefault(solnId,new JSONObject().put("support_group_mapping", new JSONArray()).put("owner", new JSONArray()));
				topicJson.optJSONArray("owner").put(ownerId);
				topicMap.put(solnId, topicJson);
			}
			Iterator solnItr = solutionDO.getRows("Solution");
			while(solnItr.hasNext())
			{
				Row row = (Row)solnItr.next();
				Long statusId = row.getLong("STATUSID");
				Long solnId = row.getLong("SOLUTIONID");
				JSONObject topicJson = topicMap.getOrDefault(solnId,new JSONObject().put("support_group_mapping", new JSONArray()).put("owner", new JSONArray()));
				topicJson.put("status",statusId);
				topicMap.put(solnId, topicJson);
			}
			return topicMap;
		}
		return null;
	}

    /**
     * Takes the map from getSolutionObject and clears all queue mappings and owner definitions of
     * those solutions. It then records one "edit" SolutionHistory row per solution, with
     * SolutionHistoryDiff rows keeping the previous queue and owner lists and a null current
     * value. A null map does nothing.
     */
    public void updateSolutionfields(Map<Long,JSONObject> solnMap) throws Exception
	{
	    if(solnMap == null)
	    {
	        return;
	    }
        Set<Long> keySet = solnMap.keySet();
	    Long[] solutionIds= new Long[keySet.size()];
        DeleteQuery deleteQueue = new DeleteQueryImpl("SolutionQueueMapping");
        // toArray fills the presized solutionIds array, and the owner delete below reuses that
        // same array, so the two steps must stay in this order.
        Criteria queueCrit = new Criteria(Column.getColumn("SolutionQueueMapping", "SOLUTIONID"), keySet.toArray(solutionIds), QueryConstants.IN);
        deleteQueue.setCriteria(queueCrit);
        DeleteUtil.executeDelete(deleteQueue);
        
        DeleteQuery deleteOwner = new DeleteQueryImpl("SolutionOwnerDefinition");
        Criteria ownerCrit = new Criteria(Column.getColumn("SolutionOwnerDefinition", "SOLUTIONID"), solutionIds, QueryConstants.IN);
        deleteOwner.setCriteria(ownerCrit);
        DeleteUtil.executeDelete(deleteOwner);
        
        DataObject solutionHistory = ResourcesUtil.getInstance().constructDataObject();
        Long updatedBy = ServiceDeskUtil.getInstance().getUserId();
		// Every history row from one call shares this timestamp and the current user as owner.
		Long operationTime = new Long(System.currentTimeMillis());
		for(Map.Entry<Long,JSONObject>soln: solnMap.entrySet())
		{
			Row row = new Row("SolutionHistory");
			JSONObject topicJson = soln.getValue();
        	row.set("SOLUTIONID", soln.getKey());
			row.set("OPERATION", "edit");
			// optLong returns 0 when a solution has no status entry.
			row.set("STATUSID", soln.getValue().optLong("status"));
			row.set("OPERATIONTIME", operationTime);	
			row.set("OPERATIONOWNERID", updatedBy);
			row.set("DESCRIPTION", "Due to changes in topic share permissions, the solution's share permissions and owner have been reset to 'All Technicians'");
			solutionHistory.addRow(row);
			
			// HISTORYID is read back from the row just added, so the diff rows reference that
			// history entry when the DataObject is saved.
			Object historyID=solutionHistory.getLastRow("SolutionHistory").get("HISTORYID");
			if(topicJson.optJSONArray("support_group_mapping").length()>0)
			{
				Row diffRowQueue=new Row("SolutionHistoryDiff");
				diffRowQueue.set("HISTORYID",historyID);
				diffRowQueue.set("COLUMNNAME","QUEUEID");
				diffRowQueue.set("PREV_VALUE",topicJson.optJSONArray("support_group_mapping"));
				diffRowQueue.set("CURRENT_VALUE",null);
				solutionHistory.addRow(diffRowQueue);
			}
			if(topicJson.optJSONArray("owner").length()>0)
			{
				Row diffRowOwner=new Row("SolutionHistoryDiff");
				diffRowOwner.set("HISTORYID",historyID);
				diffRowOwner.set("COLUMNNAME","OWNERID");
				diffRowOwner.set("PREV_VALUE",topicJson.optJSONArray("owner"));
				diffRowOwner.set("CURRENT_VALUE",null);
				solutionHistory.addRow(diffRowOwner);
			}
		}
		// The history rows are saved only after both deletes have been issued.
		DataAccessUtil.getInstance().add(solutionHistory);
    }
}
