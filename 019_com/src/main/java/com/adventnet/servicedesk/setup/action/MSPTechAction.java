/*
 * Shows a technician's sites together with the account that owns each one. getUserSiteIDs takes
 * the parent class's site map, drops the -1 key and relabels each remaining site as "account,
 * site". getUserSiteNameStr queries the technician's non-deleted sites joined to their accounts,
 * sorted by account name. It puts two strings on the request: an HTML list of every site grouped
 * under a bold heading per account, and a short bracketed text form capped near 100 characters.
 * When the current user lacks the SDAdmin role, the query is further limited to the logged-in
 * user's own sites.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTechAction extends TechnicianDefAction
{
	private static Logger logger = Logger.getLogger(MSPTechAction.class.getName());
	public static MSPTechAction mspTechInst = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static MSPTechAction getInstance() throws Exception
	{
		if (mspTechInst == null)
		{
			mspTechInst = new MSPTechAction();
		}
		return mspTechInst;
	}

	@Override
	public Hashtable getUserSiteIDs(Long technicianID) throws Exception
	{
		AccountUtil accUtil = AccountUtil.getInstance();
		Long siteId = null;
		String siteName = null, accountName = null;
		Hashtable siteWithAccName = new Hashtable();
		// The parent map is keyed by site ID, with site names as values; this method keeps those
		// keys and replaces each value.
		Hashtable siteMap = super.getUserSiteIDs(technicianID);
		Iterator siteItr = siteMap.keySet().iterator();

		while (siteItr.hasNext())
		{
			siteId = (Long) siteItr.next();
			// The -1 key is skipped, so the returned table has no entry for it.
			if (!MINUS_ONE_LONG.equals(siteId))
			{
				siteName = (String) siteMap.get(siteId);
				accountName = accUtil.getAccountName(accUtil.getAccountForSite(siteId));
				StringBuffer siteNamewithAccName = new StringBuffer();
				// For account "A1" and site "S1" the stored value is "A1, S1".
				siteNamewithAccName.append(accountName).append(Comma).append(siteName);
				siteWithAccName.put(siteId, siteNamewithAccName.toString());
			}
		}

		return siteWithAccName;
	}
	
public void getUserSiteNameStr(HttpServletRequest request, Long technicianId) throws Exception{
        
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
        query.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"},2));
        query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"},2));
        query.addJoin(new Join("AccountSiteMapping", "SiteConfigSettings", new String[]{"SITEID"}, new String[]{"SITEID"},2));
        
        query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        Column accountColumn = Column.getColumn("AccountDefinition", "ORG_NAME");
        query.addSelectColumn(accountColumn);
        // Sorting by account name brings each account's rows together, which the loop below relies
        // on to write each account heading only once.
        query.addSortColumn(new SortColumn(accountColumn, true));
        
        Criteria criteria = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), technicianId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"),"refer",1));
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),7,0));
        // Non-admin technicians only see the sites they are mapped to themselves
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
        	Long loggedinTechId = ServiceDeskUtil.getInstance().getUserId();
        	Vector<Long> sites_loggedinTech =AccountUtil.getInstance().getUserSites(loggedinTechId);
        	Long[] sites_loggedinTech_array = sites_loggedinTech.toArray(new Long[sites_loggedinTech.size()]);
        	criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites_loggedinTech_array, 8));
        }
        query.setCriteria(criteria);
        
        Connection connection = null;
    	DataSet data = null;
    	StringBuilder fullStr = new StringBuilder();
    	StringBuilder trimmedStr = new StringBuilder();
    	boolean trimLimitReached = false;
        try {
            connection = DBUtilities.getInstance().getConnection("Tech sites");
        	data = RelationalAPI.getInstance().executeQuery(query,connection);
        	String prevAccountName = null;
    		while(data.next()){
    			String accountName = data.getString("ORG_NAME");
    			String siteName = data.getString("NAME");
    			// A change of account name from the previous row starts a new group in both
    			// strings.
    			if(!accountName.equals(prevAccountName)) {
        			fullStr.append("<b>"+escapeHtml(accountName) + "</b><br>");
            		if(!trimLimitReached) {
            			if(prevAccountName == null) {
                			trimmedStr.append(accountName + ": [");
            			}
            			else {
            				// Drops the trailing ", " left after the previous account's last site
            				// before closing its bracket; for example "A: [s1, s2, " becomes "A:
            				// [s1, s2 ], B: [ ".
            				trimmedStr = new StringBuilder(trimmedStr.substring(0, trimmedStr.length()-2));
            				trimmedStr.append(" ], "+accountName + ": [ ");
            			}
            			// Once past 100 characters no more sites are added to the short form, and
            			// it is left without a closing bracket.
            			if(trimmedStr.length() > 100 ) {
            				trimLimitReached = true;
            			}
            		}
        			prevAccountName = accountName;
        		}
        		if(!trimLimitReached) {
        			trimmedStr.append(siteName + ", ");
        			if(trimmedStr.length() > 100) {
        				// Cuts the text to exactly 100 characters and appends "...", making it 103
        				// long so the closing step in the finally block skips it.
        				trimmedStr = new StringBuilder(trimmedStr.substring(0, 100));
        				trimmedStr.append("...");
        				trimLimitReached = true;
        			}
        		}
    			// Every site is always added to the full string, whatever happens to the short
    			// form.
    			fullStr.append("&nbsp;&nbsp;"+escapeHtml(siteName) + "<br>");
    		}
        }
        finally {
            // Runs even if the query fails; it removes the last ", " and closes the bracket only
            // when the short form was not cut. For example "A: [s1, s2 ], B: [ t1, " ends as "A:
            // [s1, s2 ], B: [ t1 ]".
            if(trimmedStr.length() <= 100 && trimmedStr.length()>2) {
    			trimmedStr = new StringBuilder(trimmedStr.substring(0, trimmedStr.length()-2));
    			trimmedStr.append(" ]");
            }
            if(connection != null) {
                DBUtilities.getInstance().closeConnection(connection);        	
            }
        	if(data!=null) {
        		data.close();
        	}
        }
        // The flag is set only when trimming happened; otherwise the attribute stays unset.
        if(trimLimitReached) {
        	request.setAttribute("isSiteTrimmed",true);
        }
        // "siteStrTrim" receives the full HTML list and "siteStr" the shortened text.
        request.setAttribute("siteStrTrim", fullStr.toString());
        request.setAttribute("siteStr", trimmedStr.toString());    
    }	

	/**
	 * Replaces the five characters < > & " ' with their HTML entities and keeps all others, so
	 * "a<b" becomes "a&lt;b"; null input returns null.
	 */
	private static String escapeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Key that getUserSiteIDs leaves out of its result.
	 */
	public static final Long MINUS_ONE_LONG = new Long(-1);

	/**
	 * Separator placed between the account name and the site name.
	 */
	private static final String Comma = ", ";

}
