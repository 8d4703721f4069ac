/*
 * Extends the base user-admin utility with site- and account-aware behaviour. New and edited users
 * get a site's unassigned department when none is given. Technician queue lists drop the queues
 * returned by QueueUtil.getAllQueues(null), user lookups with an account id are narrowed through
 * department and account-site joins, and roles with the view-all-projects permission are kept away
 * from customer account requesters. It also writes account-manager role rows, blocks and unblocks
 * users through their SDUser STATUS, caches the VipIcon rows and builds escaped HTML for requester
 * names. Instances come from getInstance, whose constructor also sets the static logger the
 * methods log through.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;
import org.devlib.schmidt.imageinfo.ImageInfo;

public class MSPUserAdminUtil extends HdUserAdminUtil {

    /**
     * Holds the object handed out by getInstance; it stays null until the first call creates it.
     */
    private static MSPUserAdminUtil mspUserAdminUtil = null;
    /**
     * Assigned in the constructor, not at declaration, so methods that log need an instance to
     * have been built first, as getInstance does.
     */
    private static Logger logger = null;
    private static final int BUF_LEN = 1024;     // size of the buffer

    /**
     * Each construction replaces the shared static logger with the logger named after this class.
     */
    public MSPUserAdminUtil() {
        logger = Logger.getLogger(MSPUserAdminUtil.class.getName());
    }

    public static MSPUserAdminUtil getInstance() {

        // The instance is created on the first call and the same object is returned afterwards; if
        // construction throws, the stack trace is printed and null is returned.
        if (mspUserAdminUtil == null) {
            try {
                mspUserAdminUtil = new MSPUserAdminUtil();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mspUserAdminUtil;
    }

    /**
     * Fills in site and department on the form before the base add runs, so the base method sees a
     * department that belongs to the chosen site.
     */
    @Override
    public DataObject addUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer, String strDomainName, boolean isFromExporImort, boolean isLog) throws Exception {
        logger.log(Level.INFO, "addUserDetails userType: {0}, Site {1}", new Object[]{userType, form.getSite()});
        String siteIdString = form.getSite();
        // Only an SDUser with no site on the form looks at the current request; other user types
        // keep whatever site the form carries, which may be null.
        if ("SDUser".equals(userType) && form.getSite()==null) {
            HashMap mspThreadLocalHM = MSPThreadLocal.get();
            // Outside a request the thread-local map may be null or empty; siteIdString then stays
            // null and no department is filled in below.
            if(mspThreadLocalHM!=null && mspThreadLocalHM.size()>0){
                // The map entry under key "15" is read and cast to HttpServletRequest; a missing
                // entry leaves the site unset.
                HttpServletRequest request = (HttpServletRequest) mspThreadLocalHM.get("15");
                if(request!=null){
                    // Lookup order is request parameter siteID, then parameter SITEID, then
                    // request attribute siteID; the first non-null value is used.
                    siteIdString = request.getParameter("siteID");
                    if(siteIdString==null){
                        siteIdString = request.getParameter("SITEID");
                    }
                    if(siteIdString==null){
                        siteIdString = (String) request.getAttribute("siteID");
                    }
                }
            }
        }
        logger.log(Level.INFO, "addUserDetails siteIdString::"+siteIdString);
        // Runs only when the form has no department and a site is known. Example: site "3" sets
        // the department to the text of getUnassignedDepartmentForSite(3). A non-numeric site id
        // makes new Long throw NumberFormatException before anything is added.
        if(form.getDeptName() == null && siteIdString != null){
            String department = MSPFactory.getMSPDeskUtil().getUnassignedDepartmentForSite(new Long(siteIdString).longValue())+"";
            logger.log(Level.INFO, "addUserDetails department: "+department );
            // The site found on the request is written back to the form, so the site and
            // department the base add receives agree.
            form.setSite(siteIdString);
            form.setDeptName(department);
        }
        DataObject addedUserDetailsDO = super.addUserDetails(form, userType, isAssetExplorer, strDomainName, isFromExporImort, isLog);
        form.getIsVipUser();
        return addedUserDetailsDO;
    }
    
    @Override
    protected Long addDomainName(String strDomainName) throws Exception {
        // For an LDAP domain nothing is added and null is returned as the domain id; any other
        // domain goes to the base method, whose result is returned.
        if(!MSPAssetUtil.getInstance().isLdapDomain(strDomainName)) {
            return super.addDomainName(strDomainName);
        }
        logger.log(Level.INFO, "addDomainName::returning domainId as null, as it is LDAP Domain.");
        return null;
    }

    @Override
    public HashMap getQueuesforTechnician() throws Exception {
        // The base map's keys are compared against the keys of QueueUtil.getAllQueues(null).
        HashMap allGroup = super.getQueuesforTechnician();
        Hashtable defaultGroup = QueueUtil.getInstance().getAllQueues(null);
        Set defaultSet = defaultGroup.keySet();
        Set allGroupSet= allGroup.keySet();
        // keySet is a view of the map, so removeAll deletes those entries from the base map
        // itself. Example: base keys {1, 2, 5} and default keys {2, 5} leave only key 1. Keys must
        // be equal objects, so a Long key never matches a String key.
        allGroupSet.removeAll(defaultSet);
        logger.log(Level.FINE, "Group With Default: " + allGroup);
        return allGroup;
    }

    /**
     * Builds "account, site, group" joined by ", ", where the account is the one AccountUtil maps
     * to siteID. Example: account North, site Main Site and group Network give "North, Main Site,
     * Network"; a null part is appended as the text "null".
     */
    protected String getGroupName(String groupName, String siteName, Long siteID) throws Exception {
        StringBuffer groupNameBuf = new StringBuffer();
        AccountUtil accUtil = AccountUtil.getInstance();
        groupNameBuf.append(accUtil.getAccountName(accUtil.getAccountForSite(siteID)));
        groupNameBuf.append(", ");
        groupNameBuf.append(siteName);
        groupNameBuf.append(", ");
        groupNameBuf.append(groupName);
        return groupNameBuf.toString();
    }

    @Override
    public Object[] getUserQueueIDs(Long technicianID) throws Exception {
       // Copying the base ids into a HashSet merges duplicates, and the returned array does not
       // keep the base order.
       Set allSet= new HashSet(Arrays.asList(super.getUserQueueIDs(technicianID)));
       Hashtable defaultGroup = QueueUtil.getInstance().getAllQueues(null);
       Set defaultSet = defaultGroup.keySet();
       // Drops every id that is also a key of QueueUtil.getAllQueues(null); the ids and keys must
       // be of the same type to match.
       allSet.removeAll(defaultSet);
       logger.log(Level.FINE, "Group With Default: " + allSet);
       return allSet.toArray();

    }

    /**
     * Looks up the queues the technician belongs to by inner-joining QueueDefinition with
     * Queue_Technician on QUEUEID, and returns their ids as strings.
     */
    public Vector<String> getReferGroupForTech(String technicianID) throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
        sql.addJoin(new Join("QueueDefinition","Queue_Technician",new String[]{"QUEUEID"},new String[]{"QUEUEID"},Join.INNER_JOIN));
        // technicianID must be a numeric string; otherwise new Long throws NumberFormatException
        // before any query runs.
        Criteria techCrit = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), new Long(technicianID), QueryConstants.EQUAL);
        // Adds a second condition on QueueDefinition.SITEID with a null value, ANDed with the
        // technician condition.
        techCrit = techCrit.and(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
        sql.setCriteria(techCrit);
        sql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        DataObject defaultGroupDO = DataAccessUtil.getInstance().get(sql);
        Vector<String> techReferSiteGroup = null;
        // The vector is created only when the result holds QueueDefinition rows; otherwise null is
        // returned, so callers must handle null and not expect an empty vector.
        if(defaultGroupDO.containsTable("QueueDefinition")){
            techReferSiteGroup = new Vector<String>();
            for(Iterator rows = defaultGroupDO.getRows("QueueDefinition");rows.hasNext();){
                Row row = (Row) rows.next();
                techReferSiteGroup.add(((Long)row.get("QUEUEID")).toString());  //No I18N
            }
        }
        logger.log(Level.FINE, "Technician Default Setting Group: " + techReferSiteGroup);
        return techReferSiteGroup;
    
    }

    /**
     * Overriding base method to prevent adding a role with the view all projects
     * permission to customer account requesters. Those requesters are removed from
     * the list before it is passed into the base method.
     * @param userIds List of users to be associated
     * @param roleId New role ID to be associated
     * @throws Exception 
     */
    @Override
    protected void updateAndAddProjectRoleForUsers(ArrayList userIds, Long roleId) throws Exception {
        // new Long(roleId) unboxes roleId, so a null role id throws NullPointerException here,
        // before any user is changed.
        boolean isViewAllProjectRole = MSPProjectUtil.getInstance().containsViewAllProjectsPermissionInRole(new Long(roleId));
        if (isViewAllProjectRole) {
            Hashtable<Long, String> requestersHT = MSPProjectUtil.getInstance().getCustomerAccountRequesters(userIds.toArray());
            // userIds is changed in place, so the caller's list also loses the skipped requesters.
            // Because requesterUserId is a Long, the remove(Object) overload is used, not
            // remove(int index).
            for(Long requesterUserId : requestersHT.keySet()) {
                logger.log(Level.WARNING, "The role with 'ViewAllProjects' permission can not be assigned to the User. HENCE SKIPPING - USERID: {0}, NAME: {1} ", new Object[]{requesterUserId, requestersHT.get(requesterUserId)});
                userIds.remove(requesterUserId);
            }
        }
        // The base method receives the list without the removed requesters; for a role without
        // that permission the list passes through unchanged.
        super.updateAndAddProjectRoleForUsers(userIds, roleId);
    }
    
    /**
     * Writes one AaaAuthorizedRole row per role name for the user's account, then updates
     * UserManager; nothing happens when the user has no account id.
     */
    public void addAsAccManager(Long userId, Vector accManagerRoles) throws Exception {
        Long accountID = getAccountID(userId);
        if(accountID != null)
        {
            // The account's existing role rows other than SDGuest are removed first, so repeated
            // calls replace the roles rather than add rows again.
            removeAccManagerRole(userId);
            DataObject associateRole = ResourcesUtil.getInstance().constructDataObject();
            Iterator it = accManagerRoles.iterator();
            while (it.hasNext()) {
                // Every element must be a String role name; any other type throws
                // ClassCastException.
                String roleName = (String) it.next();
                Long roleid = getRoleId(roleName);
                Row r_auth_role = new Row("AaaAuthorizedRole");                             // No I18N
                r_auth_role.set("ACCOUNT_ID", accountID);                                   // No I18N
                r_auth_role.set("ROLE_ID", roleid);                                         // No I18N
                associateRole.addRow(r_auth_role);
            }
            // All the new role rows are written in a single add call.
            ResourcesUtil.getInstance().add(associateRole);
            // Runs only after the role rows have been added; it sets UserManager.MANAGERROLE to
            // the MANAGERROLE_ACCOUNT_REQUEST value for this user id.
            MSPDeskUtil.getInstance().changeColumn("UserManager","MANAGERROLE", Column.getColumn("UserManager","USERID"),  UserAdminUtil.MANAGERROLE_ACCOUNT_REQUEST, userId);
        }
    }
    
    /**
     * Deletes the account's AaaAuthorizedRole rows except the SDGuest one; nothing happens when
     * the user has no account id.
     */
    public void removeAccManagerRole(Long userId) throws Exception {
        Long accountID = getAccountID(userId);
        if(accountID != null)
        {
            Long roleid = getRoleId("SDGuest");
            Criteria crit = new Criteria(Column.getColumn("AaaAuthorizedRole","ACCOUNT_ID"), accountID, QueryConstants.EQUAL);
            // NOT_EQUAL on the SDGuest role id keeps that single row, so the account still has the
            // SDGuest role afterwards.
            crit = crit.and(new Criteria(Column.getColumn("AaaAuthorizedRole","ROLE_ID"), roleid, QueryConstants.NOT_EQUAL));
            ResourcesUtil.getInstance().delete(crit);
        }
    }

    private String importVIPImage(FormFile fileName) {
        FormFile vipImageFromUpload = fileName;
        ImageInfo imgInfo = new ImageInfo();
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream stream = null;
        String imageName = null;
        try {

            logger.log(Level.FINE, "Path.................:" + fileName + File.separator);
            stream = vipImageFromUpload.getInputStream();
            logger.log(Level.FINE, "Stream.................:" + stream);

            imgInfo.setInput(vipImageFromUpload.getInputStream());
            boolean imgTest = imgInfo.check();

            if (imgTest) {
                String format = imgInfo.getFormatName();
                String mime = imgInfo.getMimeType();
                int height = imgInfo.getHeight();
                int width = imgInfo.getWidth();

                logger.log(Level.FINE, "Format : {0} \n MimeType : {1} \n Width : {2} \n Height : {3}", new Object[]{format, mime, (Integer) width, (Integer) height});

                imageName = System.currentTimeMillis() + "." + format;
                String filePath = ".." + File.separator + "custom" + File.separator + "vipicons" + File.separator + imageName;

                fos = new FileOutputStream(filePath);
                bis = new BufferedInputStream(stream, BUF_LEN);
                int c = 0;
                byte[] bufr = new byte[BUF_LEN];
                int br = 0;

                while ((c = bis.read(bufr, 0, BUF_LEN)) != -1) {
                    fos.write(bufr, 0, c);
                    br += c;
                }
                fos.flush();
            } else {
                logger.log(Level.FINE, "Invalid image file format");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while LOG LOGO settings ", e);
            
        }finally{
            
            try{
                if(fos != null){
                    fos.close();
                }
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception while LOG LOGO settings ", e);
            }
            try{
                if(bis != null){
                    bis.close();
                }
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception while LOG LOGO settings ", e);
            }
            try{
                if(stream != null){
                    stream.close();
                }
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception while LOG LOGO settings ", e);
            }
            
        	
        }
        return imageName;
    }

    @Override
    public DataObject updateUserDetails(RequesterDefForm form, String userType, boolean isAssetExplorer, String strDomainName, boolean isFromExporImort, boolean isLog) throws Exception {
        // Unlike addUserDetails, only the form's own site is used here; the request is not
        // consulted.
        String siteIdString = form.getSite();
        logger.log(Level.INFO, "updateUserDetails siteIdString::"+siteIdString);
        // The department is reset only when the form has none and names a site other than the
        // user's current one; a same-site update passes a null department to the base method.
        if(form.getDeptName() == null && siteIdString != null){
            // form.getUserID must be numeric and getUserSite must return a value, else this line
            // throws before anything is updated.
            String userSiteId = ServiceDeskUtil.getInstance().getUserSite(Long.parseLong(form.getUserID())).toString();
            // Sites are compared as strings, so "07" and "7" count as different sites and trigger
            // the department reset.
            if (!userSiteId.equals(siteIdString)){
                String department = MSPFactory.getMSPDeskUtil().getUnassignedDepartmentForSite(new Long(siteIdString).longValue())+"";
                logger.log(Level.INFO, "UpdateUserDetails department: "+department );
                form.setSite(siteIdString);
                form.setDeptName(department);
            }
        }
        DataObject updateUserDo = super.updateUserDetails(form, userType, isAssetExplorer, strDomainName, isFromExporImort, isLog);
        form.getIsVipUser();
        return updateUserDo;
    }

    public DataObject getVipDo() throws Exception {

        // Returns the VipIcon rows from the LRU cache under key VIPICON_DO when present, skipping
        // the query.
        Object object = CacheUtil.getFromLRUCache("VIPICON_DO", null, null, false);

        if (object != null) {
            return (DataObject) object;
        }
        // On a cache miss every VipIcon column is loaded and the result is stored under VIPICON_DO
        // with VipIcon as its table.
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table("VipIcon"));
        sq.addSelectColumn(Column.getColumn("VipIcon", "*"));
        DataObject dob = DataAccessUtil.getInstance().get(sq);
        ArrayList tableNames = new ArrayList();
        tableNames.add("VipIcon");
        CacheUtil.addToLRUCache("VIPICON_DO", null, dob, tableNames);// No I18N
        return dob;
    }
    
    @Override
    protected SelectQueryImpl getUserSelectQuery(String emailId,String userFirstName,Long accID)throws Exception{
    	// With no account id the base query is returned as built by the base class; otherwise it
    	// is narrowed to the account's users.
    	if(accID == null){
    		return super.getUserSelectQuery(emailId,userFirstName,accID);
    	}
        SelectQueryImpl userSQImpl = super.getUserSelectQuery(emailId,userFirstName,accID);
        // Join chain: AaaUser.USER_ID to UserDepartment.USERID, then DepartmentDefinition by
        // DEPTID, then AccountSiteMapping by SITEID. These inner joins drop users with no
        // department or whose department's site has no account mapping.
        userSQImpl.addJoin(new Join("AaaUser","UserDepartment",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN));
        userSQImpl.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.INNER_JOIN));

        userSQImpl.addJoin(new Join("DepartmentDefinition","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
        

        Criteria userCriteria = new Criteria(new Column("AccountSiteMapping","ACCOUNTID"),accID,QueryConstants.EQUAL);
        Criteria userSQImplCriteria = userSQImpl.getCriteria();
        // The account filter is ANDed onto any criteria the base query already has, so both apply;
        // without existing criteria it becomes the only one.
        if(userSQImplCriteria!=null){
        	userCriteria = userSQImplCriteria.and(userCriteria);
        }
        userSQImpl.setCriteria(userCriteria);
    	return userSQImpl;
    }
    
    /**
     * Wraps the single id in an array so single and bulk blocking share one path.
     */
    public void blockUserDetails(Long userId, String userType) throws Exception{
    	Long[] userList = {userId};
    	this.blockUserDetails(userList, userType);
    }
    
    public void blockUserDetails(Long[] userID, String userType) throws Exception{
        // Every exception in this method is caught below, rolled back, logged and rethrown to the
        // caller, including the "User does not exist." one thrown further down.
        try {
            // Handles multiple users
        	ResourcesUtil.getInstance().getUserTransaction().begin();
            // Profile pictures are deleted for every id first, inside the transaction, before it
            // is known whether the users exist.
            for (int i = 0; i < userID.length; i++) {
                UserProfilePicUtil.getInstance().deleteProfilePic(userID[i]);
			}
            Row blockUserRow = new Row("AaaUser");
            blockUserRow.set("USER_ID", (Object) userID);

            // The id array is passed with IN, so one query fetches the SDUser personality for all
            // the ids at once.
            Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), (Object) userID, QueryConstants.IN);
            DataObject blockDO = ResourcesUtil.getInstance().getForPersonality("SDUser", c);
            logger.log(Level.FINE, "The block user DO is {0}", blockDO);

            // The error code lets callers show a user friendly message
            if (blockDO.isEmpty()) {
                ServiceDeskException sde = new ServiceDeskException("User does not exist.");
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                throw sde;
            }
            
            // Remove logins, mark the users as blocked and drop their cached email lookups
            if (blockDO != null) {
                // Logins are deleted by USER_ID for all given ids, but only when the fetched data
                // holds at least one AaaLogin row.
                if (blockDO.containsTable("AaaLogin")) {
                    Criteria delLoginRow = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), (Object) userID, QueryConstants.IN);
                    ResourcesUtil.getInstance().delete(delLoginRow);
                }
                // The SDUser rows are loaded again on their own and their STATUS set to BLOCKED,
                // the value getBlockedRequesters filters on.
                if (blockDO.containsTable("SDUser")) {
                    Criteria c1 = new Criteria(Column.getColumn("SDUser", "USERID"), (Object) userID, QueryConstants.IN);// No i18n
                    DataObject updtUserState = DataAccessUtil.getInstance().get("SDUser", c1);
                    updtUserState.set("SDUser", "STATUS", "BLOCKED");
                    ResourcesUtil.getInstance().update(updtUserState);
                    logger.log(Level.INFO, "The user has been updated successfully with status as BLOCKED");
                }
                // CAB membership rows are deleted for the ids whenever the change module is
                // enabled, whether or not the users have any.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                    Criteria cabCrit = new Criteria(Column.getColumn("CABMembers", "USERID"), (Object) userID, QueryConstants.IN);
                    ResourcesUtil.getInstance().delete(cabCrit);
                }
                if (blockDO.containsTable("AaaUserContactInfo")) {
                    Iterator contactItr = blockDO.getRows("AaaUserContactInfo");
                    // One contact info id is collected per AaaUserContactInfo row, however many
                    // rows a user has.
                    ArrayList<Long> contIdList = new ArrayList<Long>();
                    while (contactItr.hasNext()) {
                        Row contRow = (Row) contactItr.next();
                        contIdList.add((Long) contRow.get("CONTACTINFO_ID"));
                    }
                    // The collected ids become the IN list for the AaaContactInfo query, which
                    // supplies the email of each contact.
                    Long[] contIds = contIdList.toArray(new Long[contIdList.size()]);
                    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
                    sql.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
                    Criteria contCri = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contIds, QueryConstants.IN);
                    sql.setCriteria(contCri);
                    DataObject emailInfoDO = DataAccessUtil.getInstance().get(sql);
                    logger.log(Level.FINE, "The AAAContactInfo DO is" + emailInfoDO);
                    Iterator itr = emailInfoDO.getRows("AaaContactInfo");
                    while (itr.hasNext()) {
                        Row contactRow = (Row) itr.next();
                        String email = (String) contactRow.get("EMAILID");
                        // Null and empty emails are skipped; the others are removed from
                        // EMAIL_USERID_CACHE in lowercase.
                        if (email != null && !email.isEmpty()) {
                            CacheUtil.removeFromLRUCache("EMAIL_USERID_CACHE", email.toLowerCase());
                        }
                    }
                }
            }
            if (userID != null) {
                // Reporting-to, department-head and approval mappings are cleared after the status
                // change and before the roles are deleted, all in the same transaction.
                updateReportingto(userID);
                updateDeptHead(userID);
                deleteUserApprovalMapping(userID);
            }
            RoleUtils.getInstance().deleteUserRoles(userID);
            // Commit is reached only when every step succeeded; any failure goes to the catch,
            // which rolls back all the work above.
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            ServiceDeskUtil.rollback("Exception while blocking requesters, so rolling back");  // No I18N
            logger.log(Level.SEVERE, " Exception while blocking requesters ", e);
            throw e;
        }
    }
    
    /**
     * Returns the blocked requesters data object. Only the requested values in the select columns of the blocked requester query will be available in the response do.
     * @return blocked requester data object
     * @throws Exception
     */
    public DataObject getBlockedRequesters() throws Exception {
        // Passes null for the account id, which the overload below does not use.
        return getBlockedRequesters(null);
    }
  
    /**
     * Returns the blocked requesters data object
     * @param accountId not used
     * @return blocked requesters data object
     */
    public DataObject getBlockedRequesters(Long accountId) throws Exception {
        // Inner joins keep only blocked users that have a department link, a CI row and contact
        // info; DepartmentDefinition and SDOrganization are left-joined, so users without them are
        // still returned.
        SelectQueryImpl blockedReqQuery = new SelectQueryImpl(Table.getTable("SDUser"));
        blockedReqQuery.addJoin(new Join("SDUser", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, Join.INNER_JOIN));
        blockedReqQuery.addJoin(new Join("SDUser", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN));
        blockedReqQuery.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
        blockedReqQuery.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN));
        blockedReqQuery.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN));
        // SDOrganization is matched on ORG_ID equal to the department's SITEID.
        blockedReqQuery.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
        blockedReqQuery.addSelectColumn(Column.getColumn("SDUser", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("CI", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("UserDepartment", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        blockedReqQuery.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        // Only the exact status BLOCKED matches, the value blockUserDetails writes.
        Criteria c = new Criteria(Column.getColumn("SDUser", "STATUS"), "BLOCKED", QueryConstants.EQUAL);
        blockedReqQuery.setCriteria(c);
        return DataAccessUtil.getInstance().get(blockedReqQuery);
    }
  
    /**
     * Unblocks single requester
     * @param userId
     * @throws Exception
     */
    public void unBlockRequesters(Long userId) throws Exception{
        // Wraps the single id in an array for the bulk unblock.
        Long[] userList = {userId};
        unBlockRequesters(userList);
    }
    
    /**
     * Unblocks multiple requesters and sets their status as ACTIVE
     * @param userID
     * @throws Exception
     */
    public void unBlockRequesters(Long [] userID) throws Exception{
        // Sets STATUS to ACTIVE on the SDUser rows of the given ids; logins, roles and the other
        // data removed by blockUserDetails are not added back here.
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "USERID"),
                (Object) userID, QueryConstants.IN);
        DataObject updtUserState = DataAccessUtil.getInstance().get("SDUser",
                c1);
        updtUserState.set("SDUser", "STATUS", "ACTIVE");
        ResourcesUtil.getInstance().update(updtUserState);
        logger.log(Level.FINE, "The user has been updated successfully with status as ACTIVE");
    }
	public String getAccMgrNameWithIcon(String reqName, Boolean isAccMgr)throws Exception{
		StringBuffer value = new StringBuffer();
		// isAccMgr is a Boolean, so it is checked for null before unboxing. The icon span is added
		// only for an account manager when the current user type is Technician.
		if(isAccMgr != null && isAccMgr && "Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
			value.append("<span class=\"disp-ib\">");
			// The name is escaped before it goes into the markup. Example: "R&D Desk" with
			// isAccMgr true for a Technician gives R&amp;D Desk in a disp-ib span followed by the
			// icon span.
			value.append(escapeHtml(reqName));
			value.append("</span>");
			value.append("<span class=\"disp-ib cspr icon-sm account-manager-icon ml5\" title=\"Account Manager\"></span>");
			return value.toString();
		}else{
			// Every other case, including a null isAccMgr, wraps the escaped name in a plain span
			// without the icon.
			value.append("<span>");
			value.append(escapeHtml(reqName));
			value.append("</span>");
			return value.toString();
		}
	}

	/**
	 * Escapes the five HTML-special characters, e.g. O'Neil & <Co> becomes O&#39;Neil &amp;
	 * &lt;Co&gt;. A null input returns null, which StringBuffer.append writes out as the text
	 * "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Sized to the input length; each escaped character grows the builder beyond it.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Each character is handled once, so text that is already escaped is escaped again,
			// for example &amp; becomes &amp;amp;.
			switch (ch) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}
}
