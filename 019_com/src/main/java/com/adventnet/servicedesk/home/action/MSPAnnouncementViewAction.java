/*
 * Adds account scoping to the announcement list and view. getValueForDO builds the text naming the
 * user groups an announcement is shared with, each prefixed by its account name.
 * updateAnnounceItemSQ restricts the parent's announcement query by user type, role and selected
 * account, using the request and account id held in the thread-local map. execute only delegates
 * to the parent.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPAnnouncementViewAction extends AnnouncementViewAction {

	   private static final Logger LOGGER = Logger.getLogger(AnnouncementViewAction.class.getName());
	   
	   @Override
	    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse res) throws Exception {
		   return super.execute(mapping, form, request, res);
		   
	   }
	 
		 protected String getValueForDO(DataObject viewDO,Long viewid  )throws Exception {
				
				MSPUserGroupUtil ugUtil = (MSPUserGroupUtil)UserGroupUtil.getInstance();
				// al collects the group ids that the criteria below matches when deleting
				// UserGroups rows from viewDO. It always holds the default groups of the
				// announcement's accounts, plus, for users without the SDAdmin role, every group
				// of the accounts the user is not assigned to.
				ArrayList accountIds= AccountUtil.getInstance().getAccountsForTemplates(viewid, "Announcement",true);
				String[] ugIds=ugUtil.getDefaultGroupsForAccounts(accountIds,null);
				ArrayList<Long> al = new ArrayList<Long>(ugIds.length);
				for (int i=0;i<ugIds.length;i++)
				{
					al.add(new Long(ugIds[i]));
				}
				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
				{
	               // All account ids minus the user's own accounts leaves the accounts outside the
	               // user's assignment, and their groups are then added to al.
	               ArrayList<Long> allAccounts=new ArrayList<Long>(AccountUtil.getInstance().getAllAccounts().keySet());
				   allAccounts.removeAll(AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
			       al.addAll(AccountUtil.getInstance().getUsergroupsForAccounts(allAccounts.toArray(new Long[0])).keySet());
				}
				viewDO.deleteRows("UserGroups",new Criteria(Column.getColumn("UserGroups", "ID"),al.toArray(),8)); 
				String usergps ="-";
				boolean isFirst = true;
				// Each remaining group is shown as account name, dash, group name, joined by
				// commas, for example "A1 - G1, A2 - G2". With no rows left the result stays "-".
				// Each group's account is read from its UserGroupsAccMapping row.
				for (Iterator ugItr = viewDO.getRows("UserGroups");ugItr.hasNext();)
				{
					Row ugRow = (Row)ugItr.next();
					Long ugId  = (Long)ugRow.get("ID");
					String accName=AccountUtil.getInstance().getAccountName(new Long (DBUtilities.getInstance().getResultObject("UserGroupsAccMapping",new Criteria(Column.getColumn("UserGroupsAccMapping","USERGROUPID"),ugId,0),"ACCOUNTID").toString()));
					String ugp = accName+ " - " +(String)ugRow.get("NAME");
					if (!isFirst)
					{
						usergps += ", "+ugp;
					}
					else
					{
						usergps = ugp;
					}
					isFirst = false;
				}
				return usergps;
			}

   
   
   protected Criteria createAnnounceItemCriteria(Criteria cc,ArrayList annList)throws Exception
   {
	   // Narrows the given criteria by the announcement ids in annList, so cc must not be null.
	   cc = cc.and(new Criteria(Column.getColumn("Announcement", "ANNOUNCEID"), annList.toArray(), 8));
	   return cc;
   }
   
   /**
    * This method returns the overridden select query
    */
   @Override
	protected SelectQueryImpl updateAnnounceItemSQ(Criteria criteria) {
	   SelectQueryImpl sqImpl = super.updateAnnounceItemSQ(criteria);
	   boolean userForSuperQuery = false;
	   Set accounts = null;
	   criteria = sqImpl.getCriteria();
	   // The thread-local map supplies the account id under key "1" and the current request under
	   // key "15". A request coming from the home page always counts as account "0".
	   String accountId = (String) MSPThreadLocal.get().get("1");
	   HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
	   if("home".equals(req.getParameter("from")))
		   accountId = "0";
	   try{
		   // Non-technicians see only public announcements and, like SDAdmin technicians, get the
		   // parent query without account joins unless an account is chosen. Other technicians are
		   // limited to the accounts they can reach.
		   if(!"Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
				   userForSuperQuery = true;
				   if(criteria!=null){
					   criteria = criteria.and(new Criteria(Column.getColumn("Announcement", "ISPUBLIC"), true, 0));
   				   	}else{
   				   		criteria = new Criteria(Column.getColumn("Announcement", "ISPUBLIC"), true, 0);	   	
   				   	}
					sqImpl.setCriteria(criteria);
		   } else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			     userForSuperQuery = true;
		   } else{
			   accounts = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet();
		   }
		   // Choosing a specific account turns off the unrestricted path.
		   if(!"0".equals(accountId))
			   userForSuperQuery = false;
		   // from=account switches to the accId parameter only when the user is SDAdmin or is
		   // assigned to that account, and accId must be numeric.
		   if(req.getParameter("from")!=null && req.getParameter("from").equals("account") && (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).contains(Long.valueOf(req.getParameter("accId"))))){
			   accountId = req.getParameter("accId");
			   userForSuperQuery = false;
		   }
	   } catch(Exception e){
		   // The exception is only logged, so the query is built from whatever flags and account
		   // id were set before it was thrown.
		   LOGGER.log(Level.FINE, "Error while getting user type");
	   }
	   if(userForSuperQuery)
		   return sqImpl;
	   // These joins reach each announcement's user groups and their accounts, so the query can
	   // filter on ACCOUNTID.
	   sqImpl.addJoin(new Join("Announcement", "AnnouncementUGMapping", new String[] { "ANNOUNCEID" },new String[] { "ANNOUNCEID" }, 1));	
	   sqImpl.addJoin(new Join("AnnouncementUGMapping", "UserGroupsAccMapping", new String[] { "USERGROUPID" },new String[] { "USERGROUPID" }, 1));	
	   // For example, a technician without SDAdmin coming from home has accountId "0" and is
	   // filtered on the account ids gathered above. An SDAdmin with from=account and accId=5 is
	   // filtered on ACCOUNTID 5.
	   if("0".equals(accountId)){
		   if(criteria != null)
			   criteria = criteria.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accounts.toArray(), 8));
		   else
			   criteria = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accounts.toArray(), 8);
	   } else{
		   if(criteria != null)
			   criteria = criteria.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accountId, 0));
		   else
			   criteria = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accountId, 0);
	   }
	   sqImpl.setCriteria(criteria);
	   return sqImpl;
   }
   
   
}
