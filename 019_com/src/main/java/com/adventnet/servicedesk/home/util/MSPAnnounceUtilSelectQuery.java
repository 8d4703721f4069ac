/*
 * Narrows the parent's announcement list query to what the current user may see. Requesters get
 * only public announcements. Other users are limited by an account id taken from the request or
 * the session, or forced to 0 on the home page for non-admins. Account 0 means all of the user's
 * accounts, except for SDAdmin users, who get the query unfiltered. getAnnouncementIds turns
 * account ids into announcement ids through the user-group mappings, and those ids are ANDed onto
 * the parent's criteria.
 */
package com.adventnet.servicedesk.home.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class MSPAnnounceUtilSelectQuery extends AnnounceUtilSelectQuery {

	public SelectQuery getCVSelectQuery(String task, String type,HttpServletRequest request) throws Exception {
		SelectQuery sqImpl = super.getCVSelectQuery(task, type, request);
		
		Criteria c = sqImpl.getCriteria();
        
        // Requesters return here and see only announcements with ISPUBLIC true, on top of the
        // parent's criteria.
        if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
        		Criteria fc = new Criteria( Column.getColumn("Announcement","ISPUBLIC"), true, QueryConstants.EQUAL);
        		c = c.and(fc);
        		sqImpl.setCriteria(c);
        		return sqImpl;
		}
		
		String accId = request.getParameter("persistentAccountId");
		// When the thread-local entry equals /HomePage.do, an SDAdmin gets the parent query
		// unchanged. Anyone else is forced to account 0 and any request parameter is ignored.
		if("/HomePage.do".equals(MSPThreadLocal.get().get("10").toString())){
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
				return sqImpl;
			}else{
				accId="0";
			}
		}
		// Without a request parameter the session's persistentAccountId is used, and the value
		// must parse as a Long.
		if(accId==null){
			accId = request.getSession().getAttribute("persistentAccountId").toString();
		}
		 
		Long accountId = new Long(accId);
		
		Object[] oArray = null;
		
		if(accountId == 0)
		{
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
				return sqImpl;
			}else{
				oArray = getAnnouncementIds(MSPFactory.getAccountUtil().getAllAccounts( ServiceDeskUtil.getInstance().getUserId() ).keySet().toArray());
			}
		}
		else
			oArray = getAnnouncementIds(accountId);
		Criteria cri = null;		
		// A null id array takes the EQUAL branch with a null value instead of IN.
		if(oArray != null)
		{
			cri =  new Criteria(Column.getColumn("Announcement","ANNOUNCEID"), oArray, QueryConstants.IN);
		}
		else
		{
			cri =  new Criteria(Column.getColumn("Announcement","ANNOUNCEID"), oArray, QueryConstants.EQUAL);
		}
		// The account filter is ANDed onto the parent criteria when they exist, and stands alone
		// otherwise.
		if(c != null){
			cri  = c.and(cri);
		}
		sqImpl.setCriteria(cri);
		return sqImpl;
	}

	private Object[] getAnnouncementIds(Long accountId) throws Exception {
		return getAnnouncementIds(new Object[]{accountId});
	}
	
	/**
	 * Collects the distinct announcement ids reachable from the given accounts through
	 * AnnouncementUGMapping and UserGroupsAccMapping. The column's name and aliases are reset
	 * after distinct() so rows can be read back as Announcement.ANNOUNCEID.
	 */
	private Object[] getAnnouncementIds(Object[] accountIds) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Announcement"));
		
		Column cc = Column.getColumn("Announcement","ANNOUNCEID").distinct();
		cc.setColumnName("ANNOUNCEID");
		cc.setColumnAlias("ANNOUNCEID");
		cc.setTableAlias("Announcement");
		
		sqImpl.addSelectColumn(cc);
		
		sqImpl.addJoin(new Join("Announcement", "AnnouncementUGMapping",
				new String[] { "ANNOUNCEID" }, new String[] { "ANNOUNCEID" },
				Join.INNER_JOIN));
		
		sqImpl.addJoin(new Join("AnnouncementUGMapping", "UserGroupsAccMapping",
				new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" },
				Join.INNER_JOIN));		
		
		Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"),accountIds , QueryConstants.IN);
		
		sqImpl.setCriteria(cri);
		
		DataObject dObj = DataAccessUtil.getInstance().get(sqImpl);
		int sz = dObj.size("Announcement");
		Object[] oArray = null;
		// A size of -1 leaves the result null. Otherwise the array is sized to the row count and
		// filled in iteration order.
		if(sz != -1)
		{
			oArray = new Object[sz];
			int i=0;
			Iterator it = dObj.getRows("Announcement");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				oArray[i]=row.get("ANNOUNCEID");
				i++;
			}
		}
		return oArray;
	}
}
