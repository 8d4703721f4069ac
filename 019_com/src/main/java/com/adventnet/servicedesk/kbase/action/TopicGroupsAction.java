/*
 * Struts action that adds, edits, updates and deletes topic groups for the solutions area, then
 * forwards to the topic group list view. execute checks the ModifySolutions permission and picks
 * an operation from the submitAction parameter and, for add or update, from which button parameter
 * was sent. Add and update each run inside a user transaction that is rolled back and rethrown on
 * any exception. After add, update or delete changes a group's mappings, the data object of each
 * solution under the affected topics is passed to handleUserGroups as an "edit", and a system log
 * entry is written.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.form.TopicGroupsForm;
import com.adventnet.servicedesk.kbase.util.SolutionDetailsUtil;
import com.adventnet.servicedesk.kbase.util.TopicUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TopicGroupsAction extends Action
{
	private static Logger logger = Logger.getLogger(TopicGroupsAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		   
	    // Without ModifySolutions permission the method returns null, so no forward is chosen and
	    // none of the operations below run.
	    if (!sdpAuthUtil.isUserPermitted(request,"ModifySolutions")){
	      return null;
	    }  

		request.setAttribute("TAB_SELECT","sdp.header.solutions");

		String submitaction = request.getParameter("submitAction");
		
		String returnTo=null;
		if(submitaction != null)
		{
			// The "addTopicGroup" action serves both creating and updating. The button parameter
			// decides which one runs, and if neither button is present nothing is written.
			if(submitaction.equalsIgnoreCase("addTopicGroup"))
			{
				boolean allAcc=false;				
				// Only the presence of this parameter counts, not its value. When it is present,
				// no per-account mapping rows are kept for the group.
				if(request.getParameter("topicGroupAllAccounts")!=null)
				{
					allAcc=true;
				}
				if(request.getParameter("addTopicGroupButton")!=null)
				{
					TopicGroupsForm tForm=(TopicGroupsForm)form;
					addTopicGroup(tForm,allAcc);
				}
				else if(request.getParameter("updateTopicGroupButton")!=null)
				{
					TopicGroupsForm tForm = (TopicGroupsForm)form;
					updateTopicGroup(tForm,allAcc);					
				}
			}
			else if(submitaction.equalsIgnoreCase("editTopicGroup"))
			{
				// parseLong throws NumberFormatException if tGroupId is absent or not numeric, so
				// the edit view is not reached.
				Long tGroupId=Long.parseLong(request.getParameter("tGroupId"));
				DataObject tgDO=getTopicGroupDetails(tGroupId);				
				// getTopicGroupDetails throws when the group does not exist, so this row is
				// present here.
				Row row=tgDO.getRow("KB_TopicGroup");
				Hashtable hash=new Hashtable();				
				hash.put("TOPICGROUPID", tGroupId);				
				hash.put("TOPICGROUPNAME", row.get("GROUPNAME"));				
				hash.put("DESCRIPTION", row.get("DESCRIPTION"));
				// Because the query uses a left join, a group with no topics yields an empty
				// TOPICS list rather than an error.
				Iterator itr=tgDO.getRows("TopicGroupMapping");
				ArrayList topics=new ArrayList();
				Row r;
				while(itr.hasNext())
				{
					r=(Row)itr.next();
					topics.add(r.get("TOPICID"));
				}
				hash.put("TOPICS", topics);
				request.setAttribute("topicGroupDetails", hash);		
			}
			else if(submitaction.equalsIgnoreCase("deleteTopicGroup"))
			{	
				Long tGroupId=Long.parseLong(request.getParameter("tGroupId"));
				deleteTopicGroup(tGroupId);
			}
		}
		// Every path that gets past the permission check ends here, including an unknown or
		// missing submitAction.
		return mapping.findForward("showTopicGroupListView");
	}

	private void addTopicGroup(TopicGroupsForm tForm, boolean allAcc) throws Exception 
	{
		// begin is called before the try, so a failure to begin the transaction is not followed by
		// a rollback.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
		ArrayList<Long> solList=new ArrayList<Long>();
		DataObject TopicGroupDO = ResourcesUtil.getInstance().constructDataObject();
		Row row = new Row("KB_TopicGroup");
		row.set("GROUPNAME", tForm.getTopicGroupName().trim());
		row.set("DESCRIPTION", tForm.getDescription().trim());
		TopicGroupDO.addRow(row);
		// The returned data object carries the generated TOPICGROUPID, which the mapping rows
		// below read back.
		DataObject addedDO = ResourcesUtil.getInstance().add(TopicGroupDO);
		
		DataObject topicGroupMappingDO =  ResourcesUtil.getInstance().constructDataObject();
		 
		if(!allAcc)
		{
			// Account ids arrive joined by "#----#". For example, "3#----#7" gives mapping rows
			// for accounts 3 and 7. A piece that does not parse as a long throws, and the whole
			// add is rolled back.
			String[] accList=tForm.getSelectedAccounts().split("#----#");
			Row accMappingRow=null;
			for(String acc : accList)
			{
				accMappingRow=new Row("TopicGroupAccountMapping");
				accMappingRow.set("TOPICGROUPID", addedDO.getFirstRow("KB_TopicGroup").get("TOPICGROUPID"));
				accMappingRow.set("ACCOUNTID", Long.parseLong(acc));
				topicGroupMappingDO.addRow(accMappingRow);
			}
		}
		
		Long[] topicArr = tForm.getTopicsForGroup();
		
		Row topicMappingRow = null;
		
		for(Long topic : topicArr)
		{
			topicMappingRow = new Row("TopicGroupMapping");
			topicMappingRow.set("TOPICGROUPID",addedDO.getFirstRow("KB_TopicGroup").get("TOPICGROUPID"));
			topicMappingRow.set("TOPICID", topic );
			topicGroupMappingDO.addRow(topicMappingRow);
			// solList is a list, not a set, so a solution returned for more than one topic is
			// handled once per occurrence.
			solList.addAll(SolutionDetailsUtil.getInstance().getSolutionsForTopic(topic));
		}
		 
		// Account and topic mapping rows are written in one call, after the group row exists.
		ResourcesUtil.getInstance().add(topicGroupMappingDO);
		
		for(Long solId:solList)
		{
			UserGroupUtil.getInstance().handleUserGroups(SolutionDetailsUtil.getInstance().getSolutionDataObject(solId),null,"edit","Solution");
		}
		
		ServiceDeskUtil.getInstance().populateSystemLog("Solution", "TopicGroup", "Added new topicgroup name:"+tForm.getTopicGroupName().trim(), "", 2, 1);		
		ResourcesUtil.getInstance().getUserTransaction().commit();		
		} catch (Exception e) {
			// The rollback undoes the group row, the mappings and the user group changes together,
			// and the original exception is rethrown to the caller.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
	}
	
	private void updateTopicGroup(TopicGroupsForm tForm, boolean allAcc) throws Exception 
	{
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
		ArrayList<Long> solList=new ArrayList<Long>();
		Long tgId=tForm.getTopicGroupId(); 
		Criteria criteria  = new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), tgId, QueryConstants.EQUAL);
		DataObject dob = DataAccessUtil.getInstance().get("KB_TopicGroup",criteria);
		
		dob.set("KB_TopicGroup","GROUPNAME", tForm.getTopicGroupName().trim());
		dob.set("KB_TopicGroup","DESCRIPTION", tForm.getDescription().trim());
		ResourcesUtil.getInstance().update(dob);
		
		// The two copies of the new selection exist because removeAll changes its target. For
		// example, with old {1,2,3} and form {2,4}, new_topicList1 becomes {4}, the topic to add,
		// and old_topicList becomes {1,3}, the topics to unmap.
		ArrayList<Long> old_topicList=TopicUtil.getInstance().getTopicsFromGroup(tgId);
		ArrayList<Long> new_topicList1=new ArrayList<Long>();
		ArrayList<Long> new_topicList2=new ArrayList<Long>();
		for(Long topicid : tForm.getTopicsForGroup())
		{
			new_topicList1.add(topicid);
			new_topicList2.add(topicid);
			// Solutions are gathered for every selected topic, not just newly added ones.
			solList.addAll(SolutionDetailsUtil.getInstance().getSolutionsForTopic(topicid));
		}		
		
		new_topicList1.removeAll(old_topicList);
		old_topicList.removeAll(new_topicList2);
		for(Long topicId : old_topicList)
		{
			// Solutions under removed topics are included too, so solutions that lose the group
			// are handled as well.
			solList.addAll(SolutionDetailsUtil.getInstance().getSolutionsForTopic(topicId));
		}
		
		// Only mappings of removed topics are deleted, and only for this group. Topics that were
		// kept keep their rows.
		Criteria criteria1  = new Criteria(Column.getColumn("TopicGroupMapping", "TOPICID"), old_topicList.toArray(), QueryConstants.IN);
		criteria1 = criteria1.and(new Criteria(Column.getColumn("TopicGroupMapping", "TOPICGROUPID"), tgId, QueryConstants.EQUAL));
		ResourcesUtil.getInstance().delete(criteria1);	

		
		DataObject topicGroupMappingDO =  ResourcesUtil.getInstance().constructDataObject();
		 		 
		Row topicMappingRow = null;
		
		for(Long topic : new_topicList1)
		{
			topicMappingRow = new Row("TopicGroupMapping");
			topicMappingRow.set("TOPICGROUPID",tgId);
			topicMappingRow.set("TOPICID", topic );
			topicGroupMappingDO.addRow(topicMappingRow);
		}
		 
		ResourcesUtil.getInstance().add(topicGroupMappingDO);
		
		Criteria cri = new Criteria(Column.getColumn("TopicGroupAccountMapping","TOPICGROUPID"), tgId, QueryConstants.EQUAL);
		// Existing account mappings are loaded first, because both branches below need them.
		DataObject DOb=DataAccessUtil.getInstance().get("TopicGroupAccountMapping", cri);

		if(allAcc)
		{
			if(!DOb.isEmpty())
			{
				// Switching to all accounts drops every account mapping row of this group.
				ResourcesUtil.getInstance().delete(cri);
			}
		}
		else
		{
			DataObject tgAccMappingDO = ResourcesUtil.getInstance().constructDataObject();
			ArrayList<Long> new_accList=new ArrayList<Long>();
						
			for(String acc : tForm.getSelectedAccounts().split("#----#"))			
			{
				new_accList.add(Long.parseLong(acc));
			}
			
			// Same diff as for topics. With old {5,6} and new {6,8}, the mapping for 5 is deleted
			// and one for 8 is added. The second copy keeps the full old list after the first is
			// reduced.
			ArrayList<Long> old_accList1=new ArrayList<Long>();
			ArrayList<Long> old_accList2=new ArrayList<Long>();
			Row r;
			Iterator accIt=DOb.getRows("TopicGroupAccountMapping");
			while(accIt.hasNext())
			{
				r=(Row)accIt.next();
				// The cast requires ACCOUNTID to come back as a Long. Otherwise removeAll would
				// not match the parsed ids.
				old_accList1.add((Long) r.get("ACCOUNTID"));
				old_accList2.add((Long) r.get("ACCOUNTID"));
			}
			
			old_accList1.removeAll(new_accList);
			Criteria criteria2  = new Criteria(Column.getColumn("TopicGroupAccountMapping", "ACCOUNTID"), old_accList1.toArray(), QueryConstants.IN);
			criteria2 = criteria2.and(new Criteria(Column.getColumn("TopicGroupAccountMapping", "TOPICGROUPID"), tgId, QueryConstants.EQUAL));
			ResourcesUtil.getInstance().delete(criteria2);	
			
			new_accList.removeAll(old_accList2);
			Row accMappingRow=null;
			for(Long acc : new_accList)
			{
				accMappingRow=new Row("TopicGroupAccountMapping");
				accMappingRow.set("TOPICGROUPID", tgId);
				accMappingRow.set("ACCOUNTID", acc);
				tgAccMappingDO.addRow(accMappingRow);
			}
			
			ResourcesUtil.getInstance().add(tgAccMappingDO);
		}
		
		for(Long solId:solList)
		{
			UserGroupUtil.getInstance().handleUserGroups(SolutionDetailsUtil.getInstance().getSolutionDataObject(solId),null,"edit","Solution");
		}
		ServiceDeskUtil.getInstance().populateSystemLog("Solution", "TopicGroup", "Updated the topicgroup name:"+tForm.getTopicGroupName().trim(), "", 2, 2);	
		ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
	}
	
	private void deleteTopicGroup(Long tGroupId) throws Exception 
	{
		// Solutions are collected before the delete, because the group's topics are looked up
		// through the group itself.
		ArrayList<Long> solList=new ArrayList<Long>();
		ArrayList<Long> old_topicList=TopicUtil.getInstance().getTopicsFromGroup(tGroupId);
		for(Long topicid : old_topicList)
		{
			solList.addAll(SolutionDetailsUtil.getInstance().getSolutionsForTopic(topicid));
		}

		Criteria delCrit1 = new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), tGroupId, QueryConstants.EQUAL);
		ResourcesUtil.getInstance().delete(delCrit1);
		for(Long solId:solList)
		{
			UserGroupUtil.getInstance().handleUserGroups(SolutionDetailsUtil.getInstance().getSolutionDataObject(solId),null,"edit","Solution");
		}
		ServiceDeskUtil.getInstance().populateSystemLog("Solution", "TopicGroup", "Deleted the topicgroup-Topicgroup ID:"+tGroupId, "", 2, 3);	
	}

	private DataObject getTopicGroupDetails(Long tGroupId) throws Exception
	{	
		// The left join keeps the group row even when it has no topic mappings. Selecting "*"
		// returns the columns of both tables, so the caller can read the KB_TopicGroup and
		// TopicGroupMapping rows.
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("KB_TopicGroup"));
		Join join = new Join("KB_TopicGroup","TopicGroupMapping",new String[] {"TOPICGROUPID"},new String[]{"TOPICGROUPID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		sqImpl.addSelectColumn(Column.getColumn(null, "*"));
		Criteria criteria = new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), tGroupId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);	
		DataObject tgDO = DataAccessUtil.getInstance().get(sqImpl);
		// An empty result means no group has this id. The exception carries the ER_NO_DATA_EXISTS
		// error code.
		if (tgDO.isEmpty())
		{
			ServiceDeskException sde=new  ServiceDeskException("Topic Template does not exist.");
			sde.setErrorCode(HdServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		return tgDO;
	}
}
