/*
 * Builds site lists for a technician in a setup where accounts own sites. getUserSiteIDs takes the
 * parent class's site-id-to-name map and relabels each site as "account, site". getUserSiteNameStr
 * queries the technician's sites with their accounts. A transformer then walks the rows once to
 * build a full HTML list grouped by account and a short bracketed summary capped near 100
 * characters, and stores both as request attributes.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTechAction extends TechnicianDefAction {

	private static Logger logger = Logger.getLogger(MSPTechAction.class.getName());
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards; being public,
	 * it can also be assigned directly.
	 */
	public static MSPTechAction mspTechInst = null;
	
	public static MSPTechAction getInstance() throws Exception
	{
		if(mspTechInst == null)
		{
			mspTechInst = new MSPTechAction();
		}
		return mspTechInst;
	}

	/**
	 * Returns a new map keyed by the parent result's site ids, except -1, which is dropped, so it
	 * can hold one fewer entry. Each value is the account name, a comma and space, then the site
	 * name; e.g. site 5 named "North" under account "Acme" maps to "Acme, North". The map from
	 * super is only read.
	 */
	@Override
	public  Hashtable getUserSiteIDs(Long technicianID) throws Exception{
		AccountUtil accUtil = AccountUtil.getInstance();
		Long siteId = null;
		String siteName = null;
		String accountName = null; 
		Hashtable siteWithAccName = new Hashtable();
		Hashtable siteMap = super.getUserSiteIDs(technicianID);
		Iterator siteItr = siteMap.keySet().iterator();
		while(siteItr.hasNext()){
			siteId = (Long)siteItr.next();
			if(!MINUS_ONE_LONG.equals(siteId)){
				siteName = (String)siteMap.get(siteId);
				// Two lookups per site: the owning account id first, then that account's name.
				accountName = accUtil.getAccountName(accUtil.getAccountForSite(siteId));
				StringBuffer siteNamewithAccName = new StringBuffer();
				siteNamewithAccName.append(accountName);
				siteNamewithAccName.append(Comma);
				siteNamewithAccName.append(siteName);
				
				siteWithAccName.put(siteId, siteNamewithAccName.toString());
			}
		}
		return siteWithAccName;
	}

	public void getUserSiteNameStr(HttpServletRequest request, Long technicianId) throws Exception{
		SelectQuery query = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
		// Every join goes out from AccountSiteMapping, so each site row carries its account name,
		// organization name, deletion flag and config settings.
		query.addJoin(new Join("UserSiteMapping","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},2));
		query.addJoin(new Join("AccountSiteMapping","AccountDefinition",new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},2));
		query.addJoin(new Join("AccountSiteMapping","SDOrganization",new String[]{"SITEID"},new String[]{"ORG_ID"},2));
		query.addJoin(new Join("AccountSiteMapping","SiteDefinition",new String[]{"SITEID"},new String[]{"SITEID"},2));
		query.addJoin(new Join("AccountSiteMapping","SiteConfigSettings",new String[]{"SITEID"},new String[]{"SITEID"},2));
        query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        Column accountColumn = Column.getColumn("AccountDefinition", "ORG_NAME");
        query.addSelectColumn(accountColumn);
        // Sorting by account name keeps each account's sites on consecutive rows. The transformer
        // depends on this, since it starts a new group whenever the name differs from the previous
        // row's.
        query.addSortColumn(new SortColumn(accountColumn, true));

        Criteria criteria = new Criteria(Column.getColumn("UserSiteMapping","USERID"), technicianId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition","ISDELETED"), false, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"), "refer", 1));
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"), 7, 0));
        // Users without the SDAdmin role see only sites that both the technician and the logged-in
        // user are mapped to.
        if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			Long loggedinTechId = ServiceDeskUtil.getInstance().getUserId();
			Vector<Long> sites_loggedinTech = AccountUtil.getInstance().getUserSites(loggedinTechId);
			Long[] sites_loggedinTech_array = sites_loggedinTech.toArray(new Long[sites_loggedinTech.size()]);
			criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition","SITEID"), sites_loggedinTech_array , 8));
		}
        query.setCriteria(criteria);
        logger.log(Level.INFO, "Database Connection is Requested : getUserSiteNameStr ");
        
        Object[] objectArray=(Object[]) SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Object[]>() {
			
			@Override
			public  Object[] transform(DataSet data) throws SQLException {
		        StringBuilder fullStr = new StringBuilder();
		        StringBuilder trimmedStr = new StringBuilder();
		        boolean trimLimitReached = false; 
		        String prevAccountName = null;
                // A single pass fills both strings: fullStr is always built in full, while
                // trimmedStr stops growing once trimLimitReached is set.
                while(data.next()) {
                     String accountName = (String) data.getString("ORG_NAME");
                     String siteName = (String) data.getString("NAME");
                     
                     if(!accountName.equals(prevAccountName)) {
                    		 fullStr.append("<strong>"+escapeHtml(accountName)+"</strong><br>");
                    		 if(!trimLimitReached) {
                    			 // Example with accounts A (sites s1, s2) and B (s3): after s2 the
                    			 // summary is "A: [s1, s2, ". On B the trailing comma and space
                    			 // are cut and " ], B: [ " is added, giving "A: [s1, s2 ], B: [
                    			 // s3, ". The final step then yields "A: [s1, s2 ], B: [ s3 ]".
                    			 if(prevAccountName==null) {
                    				 trimmedStr.append(accountName+": [");
                    			 }
                    			 else {
                    				 trimmedStr = new StringBuilder(trimmedStr.substring(0, trimmedStr.length()-2));
                    				 trimmedStr.append(" ], "+accountName+": [ ");
                    			 }
                    			 
                    			 // Passing 100 characters at an account heading stops the summary
                    			 // without adding an ellipsis.
                    			 if(trimmedStr.length()>100) {
                    				 trimLimitReached = true;
                    			 }
                    		 }
                    		 prevAccountName = accountName;                        
                     }
                     if(!trimLimitReached) {
                    	 trimmedStr.append(siteName+", ");
                    	 // Passing 100 after a site cuts the summary to exactly 100 characters
                    	 // plus "...", so its length becomes 103.
                    	 if(trimmedStr.length()>100) {
                    		 trimmedStr = new StringBuilder(trimmedStr.substring(0, 100));
                    		 trimmedStr.append("...");
                    		 trimLimitReached = true;
                    	 }
                     }
                     fullStr.append("&nbsp;&nbsp;"+escapeHtml(siteName)+"<br>");
                 }
                // Closes the last bracket only for an uncut summary, because a cut one is longer
                // than 100. With no rows the length is 0, so the summary stays empty.
                if (trimmedStr.length()<=100 && trimmedStr.length()>2) {
                	trimmedStr = new StringBuilder(trimmedStr.substring(0, trimmedStr.length()-2));
                	trimmedStr.append(" ]");
                }
                Object[] tempObjectArray = new Object[3];
                tempObjectArray[0]=fullStr.toString();
                tempObjectArray[1]=trimmedStr.toString();
                tempObjectArray[2]=trimLimitReached;
                return tempObjectArray;
			}
		});
           
        // When nothing was cut, isSiteTrimmed is not set at all rather than set to false.
        if(((Boolean)objectArray[2])) {
        	request.setAttribute("isSiteTrimmed", true);
        }
        request.setAttribute("siteStrTrim", (String) objectArray[0]);
        request.setAttribute("siteStr", (String) objectArray[1]);
	}
	
	/**
	 * Replaces &, <, >, double quote and single quote with entities and copies every other
	 * character; null in gives null out, e.g. "R&D" becomes "R&amp;D".
	 */
	private static String escapeHtml(String value) {
		if(value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public static final Long MINUS_ONE_LONG =  new Long(-1L);
	private static final String Comma = ", ";
}
