/*
 * Builds, for a change template, a map from each default user of type "Requester" to the account
 * of that user's department site, and decides whether a template default user may be kept on a
 * change raised at a given site. A single lazily created instance is handed out by getInstance.
 * getRequesterAccountMapForTemplate runs one query over four inner-joined tables and walks the
 * result. isTemplateDefaultUserAllowed takes the map built there as its last argument and compares
 * the stored account with the account of the change site.
 */
package com.calvodex.servicedesk.change;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.db.CMQueryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Overrided util for getting requester account map to set the default org for default users
 */
public class MSPCMSubmission extends CMSubmission {

    private static Logger logger = Logger.getLogger(MSPCMSubmission.class.getName());

    private MSPCMSubmission() throws Exception {
    }

    private static MSPCMSubmission mspCmSubmission = null;

    /**
     * Synchronized lazy creation; with the constructor private, this is the only way to obtain an
     * instance.
     */
    public static synchronized MSPCMSubmission getInstance() throws Exception {
        if (mspCmSubmission == null) {
            mspCmSubmission = new MSPCMSubmission();
        }
        return mspCmSubmission;
    }

    @SuppressWarnings("unchecked")
    protected HashMap<Long, Long> getRequesterAccountMapForTemplate(Long templateId) throws Exception{
     //requester userid -> account id
     HashMap<Long, Long> requesterAccountMap = new HashMap<Long, Long>();
     //changetplt-rolesdefval has default users of changetemplate.Fetch the user and its corresponding account
     SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ChangeTplt_Roles_DefVal"));
     // The chain is inner joins, so a default user with no department, or whose department site
     // has no account mapping, is dropped by the query and never enters the map.
     query.addJoin(new Join("ChangeTplt_Roles_DefVal", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, Join.INNER_JOIN));
     query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
     query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
     query.addSelectColumn(Column.getColumn("ChangeTplt_Roles_DefVal", "*"));
     query.addSelectColumn(Column.getColumn("UserDepartment", "*"));
     query.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
     query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
     Criteria cri = new Criteria(Column.getColumn("ChangeTplt_Roles_DefVal", "TEMPLATEID"), templateId, QueryConstants.EQUAL);
     query.setCriteria(cri);
     DataObject dob = ResourcesUtil.getInstance().get(query);

     if(!dob.isEmpty())
     {
        Iterator itr = dob.getRows("ChangeTplt_Roles_DefVal");
        Row defValRow = null;
        Long defValUser = null;
	        while(itr.hasNext())
			{
	        defValRow = (Row) itr.next(); 
	        defValUser = (Long)defValRow.get("USERID");
	        // Only users whose type is "Requester" are mapped; technicians and null user ids are
	        // skipped.
	        if(defValUser != null && "Requester".equals(ServiceDeskUtil.getInstance().getUserType(defValUser)))
	        {
	        // The same user can appear in several default-value rows, for example under two roles;
	        // only the first row seen sets the account, and later rows do not overwrite it.
	        if(!requesterAccountMap.containsKey(defValUser))
	        {
	        	// Each row is reached from the previous one through the joins, from the
	        	// default-value row via UserDepartment and DepartmentDefinition to
	        	// AccountSiteMapping.
	        	Row udrow = dob.getRow("UserDepartment", defValRow);
	        	Row ddRow = dob.getRow("DepartmentDefinition", udrow);
	        	Row userAccRow = dob.getRow("AccountSiteMapping", ddRow);
	        	Long defValUserAcc = (Long)userAccRow.get("ACCOUNTID");
	            requesterAccountMap.put(defValUser,defValUserAcc);
	        }
	        }
			}
     }
     logger.log(Level.FINE, "requesterAccountMapForTemplate:{0}", new Object[]{requesterAccountMap});
     return requesterAccountMap;
    }

    /**
     * True in two cases: the role covers all users and the change site's account equals the user's
     * account in the map, or the user's cached site list contains the change site. A user missing
     * from the map gives null, and equals(null) is false, so only the site-cache test can then
     * allow it.
     */
    protected boolean isTemplateDefaultUserAllowed(Long roleId, Long userId, Long changeSite, HashMap<Long, Long> requesterAccountMap) throws Exception {
     if((CMQueryUtil.getInstance().isRoleAllUsers(roleId) && (AccountUtil.getInstance().getAccountForSite(changeSite)).equals(requesterAccountMap.get(userId))) || HdServiceDeskUtil.getInstance().getUserSiteMappingCache(userId).contains(changeSite)){
      return true;
     }
     return false;
    }
}
