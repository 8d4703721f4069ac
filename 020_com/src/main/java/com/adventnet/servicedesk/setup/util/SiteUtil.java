/*
 * Manages sites in their database tables: building queries about sites and their per-configuration
 * settings, copying default-site support groups and departments into a new site as CI rows, and
 * deleting sites along two paths. The older path, deleteSite with an id and an id array, removes
 * SLAs and support groups. It then marks each SiteDefinition row deleted, removes user mappings
 * and drops the SDOrganization row. The API path runs in order: preprocessSiteDelete validates and
 * moves the entities that block deletion. Next, handleSiteDelete checks portal associations, then
 * deletes the site or marks it deleted. Last, postprocessSiteDelete notifies portal admins using
 * data that handleSiteDelete left on MDHThreadLocal. Many steps switch MDHThreadLocal to each
 * helpdesk in turn and restore the caller's helpdesk in a finally block, and SiteConfigSettings
 * rows are keyed by the numeric config ids listed in SETTINGSMAP.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.setup.form.DepartmentDefForm;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

public class SiteUtil {
	private static Logger logger = Logger.getLogger(SiteUtil.class.getName());
	/**
	 * Single shared instance, filled lazily by getInstance; it may be a registered subclass rather
	 * than SiteUtil itself.
	 */
	private static SiteUtil util = null;
	/**
	 * Set once in the constructor and used for the deletes and updates that go through
	 * ResourcesUtil rather than DataAccessUtil.
	 */
	private ResourcesUtil persistenceRemote=null;

	// Configurations settings
    public static final String OPERATIONALHOURS_STRING_CONSTANT = "OH";
	/**
	 * OH, HOLI and REST are the keys getSiteDetailsAndConfig writes for config ids 1, 2 and 4;
	 * refer, copy and custom are the SETTINGDETAIL mode values stored in SiteConfigSettings and
	 * compared throughout this class.
	 */
	public static final String HOLIDAYS_STRING_CONSTANT = "HOLI";
	public static final String REST_STRING_CONSTANT = "REST";
	public static final String REFER_STRING_CONSTANT = "refer";
    public static final String COPY_STRING_CONSTANT = "copy";
	public static final String CUSTOM_STRING_CONSTANT = "custom";

	// Site configuration setting names
	public static final String TECHNICIANS = "technicians";
	/**
	 * These names are the keys of the settings JSON read by
	 * getSiteRelatedSettingsDOForAddOperation and getSiteRelatedSettingsDOForEditOperation, and
	 * the values of SETTINGSMAP.
	 */
	public static final String OPERATIONAL_HOURS = "operational_hours";
	public static final String HOLIDAYS = "holidays";
	public static final String DEPARTMENTS = "departments";
	public static final String GROUPS = "groups";
	public static final String SLA = "sla";
	public static final String RULES = "business_rules";
	public static final String MODE_KEY = "mode";

	/**
	 * Maps a SiteConfigSettings CONFIGID to its settings-JSON name; being a HashMap, iteration
	 * follows hash order, not the order of the puts below.
	 */
	public static final HashMap<Integer, String> SETTINGSMAP = new HashMap<>();

	static {
		// Ids 1 to 7 are registered here; getConfigIdForName is the reverse lookup, so for example
		// 7 maps to technicians and technicians maps back to 7.
		SETTINGSMAP.put(1, OPERATIONAL_HOURS);
		SETTINGSMAP.put(2, HOLIDAYS);
		SETTINGSMAP.put(7, TECHNICIANS);
		SETTINGSMAP.put(4, GROUPS);
		SETTINGSMAP.put(3, DEPARTMENTS);
		SETTINGSMAP.put(5, RULES);
		SETTINGSMAP.put(6, SLA);
	}

	public static final String SETTINGS_CONSTANT = "settings";
	public static final String SITE_ENTITY_CONSTANTS = "site";
	/**
	 * Maps an API entity name to a site module name; all request-related entities share
	 * SDP_REQUEST and the asset kinds such as printer or router share Assets.
	 */
	public static Map<String, String> entityVsSiteModule = new HashMap<>();
	static{
		entityVsSiteModule.put("request","SDP_REQUEST");
		entityVsSiteModule.put("requestsold","SDP_REQUEST");
		entityVsSiteModule.put("draft","SDP_REQUEST");
		entityVsSiteModule.put("sticky_note","SDP_REQUEST");
		entityVsSiteModule.put("project","SDP_REQUEST");
		entityVsSiteModule.put("project_template","SDP_REQUEST");
		entityVsSiteModule.put("lifecycle","SDP_REQUEST");
		entityVsSiteModule.put("worklog_timer","SDP_REQUEST");
		entityVsSiteModule.put("request_note","SDP_REQUEST");
		entityVsSiteModule.put("asset","Assets");
		entityVsSiteModule.put("printer","Assets");
		entityVsSiteModule.put("switch","Assets");
		entityVsSiteModule.put("workstation","Assets");
		entityVsSiteModule.put("router","Assets");
	}
	
	/**
	 * Two values both stand for no site: getUserSites adds key 0 for a user who may see unsited
	 * data, and validateAndGetSiteIdForAPI treats a requester site of -1 as matching a requested
	 * id of 0.
	 */
	public static final long NOT_ASSOCIATED_TO_ANY_SITE_ZERO_CONSTANT = 0L;
    public static final long NOT_ASSOCIATED_TO_ANY_SITE_NEGATIVE_ONE_CONSTANT = -1L;

	/**
	 * Synchronized so only one instance is ever built; ServiceDeskUtil is instantiated before its
	 * registry is asked for a class under Site_Util, and a plain SiteUtil is created only when
	 * that lookup returns null.
	 */
	public static synchronized SiteUtil getInstance() throws Exception {
		if (util == null) {
            ServiceDeskUtil.getInstance();
            util = (SiteUtil) ServiceDeskUtil.getUtilClassInstance("Site_Util", null);
            if (util == null) {
                util = new SiteUtil();
            }
		}
		return util;
	}

	/**
	 * Protected so that the class returned by getUtilClassInstance can extend this one; each
	 * instance keeps the ResourcesUtil singleton in persistenceRemote.
	 */
	protected SiteUtil() throws Exception {
		this.persistenceRemote=ResourcesUtil.getInstance();
	}

	public JSONObject getSiteAssocDetails(String[] siteID) throws Exception{
		return null;
	}

	/**
	 * Returns the id of the department with this name in the site when one exists; otherwise it
	 * builds a department form, has CMDBUtil build the CI rows, persists them, adds portal
	 * department entries and returns the new DEPTID.
	 */
	private Long addDept(String deptName, String siteId) throws Exception {
		Long deptId = getDepartmentID(deptName, siteId);
		if (deptId != null)
			return deptId;
		DepartmentDefForm userForm = new DepartmentDefForm();
		userForm.setDepartmentName(deptName);
		userForm.setCiName(deptName);
		userForm.setLocation(siteId);
		Long ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Department"));
		userForm.setCiTypeId(ciTypeId.toString());
		DataObject tempDO = CMDBUtil.getInstance().handleAddCI(userForm, false);
		// In an MDH setup only the DepartmentDefinition row from the CI-building step is kept, so
		// the CI rows produced by handleAddCI are not persisted.
		if (MDHSettings.getInstance().isMDHSetup()) {
			DataObject deptDoWOCI = DataAccessUtil.getInstance().constructDataObject();
			Row deptRow = tempDO.getRow("DepartmentDefinition");
			deptDoWOCI.addRow(deptRow);
			tempDO = deptDoWOCI;
		}

		tempDO = ResourcesUtil.getInstance().add(tempDO);
        CMDBUtil.getInstance().addPortalDepartmentEntries(tempDO, ciTypeId);
		// DEPTID is read from the DataObject returned by add, which carries the value stored for
		// the new row.
		deptId = new Long(tempDO.getFirstValue("DepartmentDefinition", "DEPTID").toString());
		return deptId;
	}

	/**
	 * Looks up a department by name within one site and returns its DEPTID, or null when nothing
	 * matches; with several matches the first row wins.
	 */
	private Long getDepartmentID(String deptName, String siteId) throws Exception {
		SelectQueryImpl deptQuery = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
		deptQuery.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		Criteria deptSelCri = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL, false);
		deptSelCri = deptSelCri.and(new Criteria(new Column("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
		deptQuery.setCriteria(deptSelCri);
		DataObject depDO = DataAccessUtil.getInstance().get(deptQuery);
		if (depDO.containsTable("DepartmentDefinition")) {
			return new Long(depDO.getFirstValue("DepartmentDefinition", "DEPTID").toString());
		}
		return null;
	}

	/**
	 * Loads every ownership row matching crt together with its location (left join, so an asset
	 * without a location still appears with a null site) and its Resources row (inner join), then
	 * reassigns each owner's department to deptId through AssetUtil.handleOwnerChange.
	 */
	private void addResourceOwnerDetails(Criteria crt, Long deptId, Long userID, Long newSiteId, Long preSiteId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceOwner"));
		sq.addJoin(new Join("ResourceOwner","ResourceLocation", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ResourceOwner","Resources", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN));
		sq.setCriteria(crt);
		sq.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
		sq.addSelectColumn(Column.getColumn("ResourceLocation", "*"));
		sq.addSelectColumn(Column.getColumn("Resources", "*"));
		DataObject daob = DataAccessUtil.getInstance().get(sq);
        Iterator assetIter = daob.getRows("ResourceOwner");
        while(assetIter.hasNext()) {
            Row resRow = (Row)assetIter.next();
            Long resId = (Long)resRow.get("RESOURCEID");
            Long ownedUserId = (Long)resRow.get("USERID");
            // The site of this resource is read from the already fetched DataObject, not by a new
            // query; it is null when the asset has no ResourceLocation row.
            Long assetSite = (Long)daob.getValue("ResourceLocation", "SITEID", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resId, QueryConstants.EQUAL));
			String userIdStr = ownedUserId!=null?ownedUserId.toString():null;
			String deptIdStr = deptId!=null?deptId.toString():null;
			String assetSiteStr = assetSite!=null?assetSite.toString():null;
			String newSiteStr = newSiteId!=null?newSiteId.toString():null;
            // The Resources row is present for every ownership row because of the inner join, so
            // the state id is available for handleOwnerChange.
            Long resStateId = (Long)daob.getValue("Resources", "RESOURCESTATEID", new Criteria(Column.getColumn("Resources", "RESOURCEID"), resId, QueryConstants.EQUAL));
			// preSiteId is unboxed here, so it must be non-null whenever an asset has a site;
			// example: preSiteId 5, asset at site 5, newSiteId 9 passes "9", while an asset at
			// site 7 keeps "7" in the else branch.
			if(assetSite != null && preSiteId.longValue() == assetSite.longValue()) {	//Asset still in the site being removed: ownership moves to the new site
				AssetUtil.getInstance().handleOwnerChange(resId, resStateId, userIdStr, deptIdStr, newSiteStr, false, null, null, userID, preSiteId, "Ownership updated while deleting the site");
			} else {
                AssetUtil.getInstance().handleOwnerChange(resId, resStateId, userIdStr, deptIdStr, assetSiteStr, false, null, null, userID, preSiteId, "Ownership updated while deleting the site");
            }
        }
	}

	/**
	 * For each license bound to the deleted site, frees the license together with its downgrade
	 * licenses and allocates the whole group to the new site; a null license list skips
	 * everything.
	 */
	private void updateSiteChangeForLicenses (Long deletedSiteId, Long newSiteId) throws Exception {
		List<Long> licenses = CommonAssetUtil.getInstance().getSiteLicenses(deletedSiteId);
		if(licenses != null) {
			DataObject downgradeLicensesDO = CommonAssetUtil.getInstance().getDowngradeLicenses(licenses);
			for(Long licenseId : licenses) {
				List<Long> downgradeLicenses = extractDowngradeLicenses(downgradeLicensesDO,licenseId);
				// The base license joins its downgrade list so one deallocate and one allocate
				// call cover the whole group.
				downgradeLicenses.add(licenseId);
				CommonAssetUtil.getInstance().deAllocateLicenses(downgradeLicenses);
				// A null target site is replaced by -2 before allocation, and the replaced value
				// stays in newSiteId for the remaining loop iterations.
				newSiteId = newSiteId==null? -2L :  newSiteId;
				CommonAssetUtil.getInstance().allocateLicenseToSite(downgradeLicenses, newSiteId, true);
			}
		}
	}

	/**
	 * Filters the prefetched DowngradeLicenses rows in memory by BASELICENSEID and returns their
	 * DOWNGRADEDLICENSEID values, an empty list when none match, so the caller can always add to
	 * it.
	 */
	private List<Long> extractDowngradeLicenses(DataObject downgradeLicensesDO, Long baseLicenseId) throws Exception{
		List downgradeLicenseIds = new ArrayList();
		Criteria criteria = new Criteria(Column.getColumn("DowngradeLicenses","BASELICENSEID"),baseLicenseId,QueryConstants.EQUAL);
		for(Iterator it = downgradeLicensesDO.getRows("DowngradeLicenses",criteria); it.hasNext();) {
			downgradeLicenseIds.add((Long)((Row)it.next()).get("DOWNGRADEDLICENSEID"));
		}
		return downgradeLicenseIds;
	}

	/**
     * Method used for deleting site related department
     * @param siteID
     * @throws Exception
     */
	public void deleteSiteDepartments(Long siteID) throws Exception{
		// Asset-side site cleanup runs first, with the acting user taken from MDHThreadLocal,
		// before any department of the site is removed.
		AssetUtil.getInstance().handleSiteDeletion(siteID, MDHThreadLocal.getUserId());
		Criteria sitecrt = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		// Only the keys of the returned map are used; each key is taken as a department id.
		HashMap deptMap= ServiceDeskUtil.getInstance().getDeptSiteList(sitecrt);
		Set deptSet = deptMap.keySet();
		Iterator deptIter = deptSet.iterator();
		while (deptIter.hasNext()) {
			// Converting through toString makes the id parse work whatever boxed number type the
			// map keys carry.
			Long deptID = new Long(deptIter.next().toString());
			try {
				// Each department is deleted in its own try block, so one failing delete is logged
				// and the loop goes on with the rest.
				skipQueryInterceptorAndDeleteData(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), new Long(deptID), QueryConstants.EQUAL));
			} catch(Exception e) {
				logger.log(Level.INFO,"Exception occurred while deleting department, DEPTID: "+deptID, e);
				e.printStackTrace();
			}
		}
	}

	/**
     * Method used for marking site related SLAs as deleted and removing them
     * @param siteID
     * @param siteIds
     * @throws Exception
     */
	public void deleteSLASites(Long siteID, String [] siteIds) throws Exception{
		// When both siteID and siteIds are given, the IN criterion on siteIds replaces the
		// single-id criterion because it is assigned last.
		Criteria sitecrt = null;
		if (siteID != null) {
			sitecrt = new Criteria(Column.getColumn("SLADefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		}
		if (siteIds != null) {
			sitecrt = new Criteria(Column.getColumn("SLADefinition", "SITEID"), siteIds, QueryConstants.IN);
		}
		// SLAs are read across all helpdesks; ISDELETED is set on the fetched rows and written
		// back before the rows are deleted one by one, so an SLA whose delete fails stays flagged
		// as deleted.
		DataObject sladob = MDHSettings.getInstance().getAllHelpdeskData("SLADefinition", sitecrt);
		sladob.set("SLADefinition","ISDELETED", true);
		MDHSettings.getInstance().updateAllHelpdeskData(sladob);
		Iterator slaIter = sladob.getRows("SLADefinition");
		while(slaIter.hasNext()) {
			Row slaRow =(Row)slaIter.next();
			Long slaId = new Long(slaRow.get("SLAID").toString());
			try {
				skipQueryInterceptorAndDeleteData(new Criteria(Column.getColumn("SLADefinition", "SLAID"), new Long(slaId), QueryConstants.EQUAL));
			} catch(Exception e) {
				logger.log(Level.INFO,"Exception occurred while making SLA ISDELETED true.",e);
				e.printStackTrace();
			}
		}
	}

	/**
     * Method used for cleaning up site related support group
     * @param siteID
     * @param siteIds
     * @throws Exception 
     */
	public void deleteGroupSite(Long siteID, String [] siteIds) throws Exception{
		Criteria sitecrt = null;
		if (siteID != null) {
			sitecrt = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		}
		if (siteIds != null) {
			sitecrt = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteIds, QueryConstants.IN);
		}
		// Support groups are fetched across all helpdesks with the same id or id-array rule as
		// deleteSLASites, and each QUEUEID is deleted separately.
		DataObject gpdob = MDHSettings.getInstance().getAllHelpdeskData("QueueDefinition", sitecrt);
		Iterator gpIter = gpdob.getRows("QueueDefinition");
		while(gpIter.hasNext()) {
			Row gpRow =(Row)gpIter.next();
			Long gpId = new Long(gpRow.get("QUEUEID").toString());
			try {
				skipQueryInterceptorAndDeleteData(new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), new Long(gpId), QueryConstants.EQUAL));
			} catch(Exception e) {
				logger.log(Level.INFO,"Exception occurred while making SUPPORT GROUP ISDELETED true.",e);
				// Only when a group's delete throws are its role associations removed through
				// RoleUtils; the loop then goes on.
				RoleUtils.getInstance().handleGroupRoleAssociationDeletion(gpId);
				e.printStackTrace();
			}
		}
	}
	
	/**
     * Method used for deleting Rules related to site ID
     * @param siteID
     */
	public void deleteBRforTheGivenSite(Long siteID) throws Exception {
		// handleBRDeletion logs and swallows its own failures, so this call does not throw for a
		// failing rule delete.
		handleBRDeletion(siteID);
	}
	
	/**
	 * Marks the SiteDefinition row deleted and drops its site roles, removes every UserSiteMapping
	 * row of the site, then deletes the SDOrganization row when the site holds no software
	 * license, moving technicians whose only site this was to the default site.
	 */
	public void handleSiteDeletion(Long siteID, Long userId) throws Exception{
		Criteria criteria = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		DataObject siteDO = DataAccessUtil.getInstance().get("SiteDefinition", criteria);
		if(siteDO.containsTable("SiteDefinition")) {
			Row siteRow = siteDO.getFirstRow("SiteDefinition");
			siteRow.set("ISDELETED", Boolean.TRUE);
			siteDO.updateRow(siteRow);
			ResourcesUtil.getInstance().update(siteDO);
			RoleUtils.getInstance().deleteSiteRoles(siteID);
		}
		// Collected before the next line removes this site's UserSiteMapping rows, so the set
		// reflects the mappings as they were.
		Set uniqueAssocTech = UserAdminUtil.getInstance().checkUniqueSiteAssociationForTech((String[])null, siteID.toString());
		persistenceRemote.delete(new Criteria(new Column("UserSiteMapping", "SITEID"), siteID, QueryConstants.EQUAL)); 
		//Deleting the site
		if(!AssetUtil.getInstance().isLicenseExist(siteID)) {
			persistenceRemote.delete(new Criteria(new Column("SDOrganization", "ORG_ID"), siteID, QueryConstants.EQUAL)); 
			// Technicians are moved only when at least one was found and the build is neither an
			// asset build nor under an MSP license.
			if(uniqueAssocTech.size() > 0 && !ServiceDeskUtil.getInstance().isAssetBuild() && !ServiceDeskUtil.getInstance().isMSPLicense()) {  //if technician is singly associated with a deleted site, he is moved to default site
				UserAdminUtil.getInstance().associtaeUsersWithDefaultSite(uniqueAssocTech.toArray());
			}
		ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Site", "User : "+userId+" Deleted the Site - Site ID : "+siteID, "", 2, 3);
		} else {
			// Thrown after the soft delete and the mapping removal have run, so the site stays
			// marked deleted while its SDOrganization row remains.
			throw new Exception("Could not delete the site as some software licenses are available for this site.");
		}
	}

	/**
	 * Deletes one site, a batch of sites, or both: SLAs and support groups first outside asset
	 * builds, then each site separately; a failure for one site is logged and kept while the
	 * others go on, and the last stored exception is thrown at the end.
	 */
	public void deleteSite(Long siteID, Long userId, String [] siteIds) throws Exception {
		Exception exp = null;
		
        logger.log(Level.FINE, "Inside deleteSite() - siteIds : {0}",Arrays.toString(siteIds));
        logger.log(Level.FINE, "Inside deleteSite() - siteID : {0}",siteID);
		try {
			if(!ServiceDeskUtil.getInstance().isAssetBuild()){
				deleteSLASites(siteID, siteIds);
				deleteGroupSite(siteID, siteIds);
			}
			// Example: siteIds "4" and "5" where site 4 holds a license: site 4 is logged as moved
			// to inactive, site 5 is deleted, both lose their preferences, and the exception from
			// site 4 is thrown after the loop.
			if (siteIds != null) {
				for(int i=0; i<siteIds.length; i++) {
					try {
						handleSiteDeletion(new Long(siteIds[i]), userId);
					} catch(Exception e) {
						logger.log(Level.INFO,"Exception occurred while making deleting Site",e);
						ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Site", "Selected siteid ["+siteIds[i]+"] moved to inactive state.", "-", 2, 1);
						exp = e;
					}
					// Preferences are removed whether or not handleSiteDeletion succeeded for this
					// id.
					ServiceDeskUtil.getInstance().removeUserPreference("ADMIN_SITEPREFERENCE",siteIds[i].toString());
					removeUserPreferenceInALLThePortal("ADMIN_USERSITEPREFERENCE", new Long(siteIds[i]));	
				}
			}
			if (siteID != null) {
				try {
					handleSiteDeletion(siteID, userId);
				} catch(Exception e) {
					logger.log(Level.INFO,"Exception occurred while making deleting Site",e);
					ErrorLogUtil.getInstance().populateCommonSystemLog("Admin","Site", "Selected siteid ["+siteID+"] moved to inactive state.", "-", 2, 1);
					exp = e;
				}
				ServiceDeskUtil.getInstance().removeUserPreference("ADMIN_SITEPREFERENCE",siteID.toString());
				removeUserPreferenceInALLThePortal("ADMIN_USERSITEPREFERENCE", siteID);	
			}
		} catch(Exception e) {
			logger.log(Level.INFO,"Exception occured while deleting site : {0}",e.getMessage());
			exp = e;
		}
		if (exp != null) {
			throw exp;
		}
	}

	/**
	 * Reactivates a deleted site: when the fetched SiteDefinition row is flagged deleted, the
	 * fetched SiteConfigSettings rows are switched to refer mode and the flag is cleared in one
	 * update; a null id does nothing.
	 */
	public void autoActivateSite(Long siteID) throws Exception{
		if (siteID != null) {
			Criteria crt = new Criteria(Column.getColumn("SiteDefinition","SITEID"), siteID, QueryConstants.EQUAL);
			// Config id 3 rows are left out by this criterion, so their mode is not switched to
			// refer.
			crt = crt.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), 3, QueryConstants.NOT_EQUAL));
			DataObject sitedaob = DataAccessUtil.getInstance().get(AdminSelectQueryUtil.getInstance().getSiteList(crt));
			if (sitedaob.containsTable("SiteDefinition")) {
				Boolean siteisDeleted = (Boolean)sitedaob.getFirstValue("SiteDefinition", "ISDELETED");
				if (siteisDeleted) {
					sitedaob.set("SiteConfigSettings", "SETTINGDETAIL", "refer");
					sitedaob.set("SiteDefinition", "ISDELETED", false);
					ResourcesUtil.getInstance().update(sitedaob);
				}
			}
		}
	}

	/**
	 * Returns the sites that are not deleted and not among the given ids, sorted by SDOrganization
	 * name in ascending order.
	 */
	public DataObject getNotDeletedSites(String[] sites) throws Exception{
		Criteria sitecrt = new Criteria(Column.getColumn("SiteDefinition","SITEID"), sites, QueryConstants.NOT_IN);
		sitecrt = sitecrt.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
		SelectQuery sq = AdminSelectQueryUtil.getInstance().getSiteList(sitecrt);
		SortColumn sc = new SortColumn(Column.getColumn("SDOrganization","NAME"),true);
		sq.addSortColumn(sc);
		return DataAccessUtil.getInstance().get(sq);
	}
	/**
	 * The default site is represented by a null SITEID, so this returns the departments that
	 * belong to no site.
	 */
	public DataObject getDepartmentsInDefaultSite() throws Exception{
		Criteria defaultSite = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, QueryConstants.EQUAL);
		return DataAccessUtil.getInstance().get("DepartmentDefinition", defaultSite);
	} 

	/**
	 * Passing null as the exclusion list keeps only the null-SITEID check.
	 */
	public DataObject getSupportGroupsInDefaultSite() throws Exception{
		return DataAccessUtil.getInstance().get("QueueDefinition", getCriteriaForSupportGroupsInDefaultSite(null));
	}
	
	/**
	 * Builds the default-site criterion for support groups; under an MSP license with a non-null
	 * list, queue names in eleGroup are excluded as well.
	 */
	private Criteria getCriteriaForSupportGroupsInDefaultSite(ArrayList eleGroup) throws Exception{
		Criteria defaultSite = new Criteria(Column.getColumn("QueueDefinition","SITEID"), null, QueryConstants.EQUAL);
		if(ServiceDeskUtil.getInstance().isMSPLicense() && eleGroup != null) {
			defaultSite = defaultSite.and(new Criteria(Column.getColumn("QueueDefinition","QUEUENAME"), eleGroup.toArray(), QueryConstants.NOT_IN));
		}
		return defaultSite; 	
	}
	
	private DataObject getSupportGroupsInDefaultSite(ArrayList eleGroup) throws Exception{
		return DataAccessUtil.getInstance().get("QueueDefinition", getCriteriaForSupportGroupsInDefaultSite(eleGroup));
	}
	
	/**
	 * Lists site ids whose configuration configID is in mode siteType and refers to siteReference;
	 * the join of active sites and their config rows is cached per configID and filtered in memory
	 * on each call.
	 */
	public ArrayList getSitesForConfig(Integer configID, String siteType, Long siteReference) throws Exception {
		
		ArrayList sitesList= new ArrayList();
		DataObject siteConfSettingDO = (DataObject)CacheUtil.getFromCache("SITECONFIGSETTINGSCONFIG"+configID);
		if(siteConfSettingDO == null) {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
			sq.addJoin(new Join("SiteDefinition","SiteConfigSettings",new String[] {"SITEID"},new String[] {"SITEID"},Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
			sq.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
			// The left join is narrowed by this CONFIGID criterion, so sites without a row for
			// this configuration are not in the cached DataObject.
			Criteria crt = new Criteria(Column.getColumn("SiteDefinition","ISDELETED"),false,QueryConstants.EQUAL);
			crt = crt.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configID,QueryConstants.EQUAL));
			sq.setCriteria(crt);
			siteConfSettingDO = DataAccessUtil.getInstance().get(sq);
			ArrayList tableNames = new ArrayList();
			tableNames.add("SiteConfigSettings");
			tableNames.add("SiteDefinition");
			// The cache entry is tied to the two tables named here, so the cache layer can drop it
			// when either table changes.
			CacheUtil.addToCache("SITECONFIGSETTINGSCONFIG"+configID, siteConfSettingDO, tableNames);	
		}
		Criteria cri = null;
		// -1 means no filter: cri is passed as null and every cached row of the configuration is
		// listed; any other value, null included, filters by mode and exact reference.
		Long showAllSites = -1L;
		if(!showAllSites.equals(siteReference)){
			cri = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),siteType,QueryConstants.EQUAL);
        	cri = cri.and(new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"),siteReference,QueryConstants.EQUAL));
        }
		Iterator itr = siteConfSettingDO.getRows("SiteConfigSettings",cri);
		while(itr.hasNext()){
			Row r = (Row) itr.next();
			sitesList.add(r.get("SITEID"));
		}
		return sitesList;
	}
	
	/**
	 * Example: configID 1 lists the sites whose operational hours are in copy mode with a null
	 * referred site.
	 */
	public ArrayList getCopyDefaultSettingsSites(Integer configID) throws Exception{
		return getSitesForConfig(configID, COPY_STRING_CONSTANT, null);
	}

	public ArrayList getCustomDefaultSettingsSites(Integer configID) throws Exception{
		return getSitesForConfig(configID, CUSTOM_STRING_CONSTANT, null);
	}
	
	/**
	 * Builds a criterion CINAME NOT IN (names of CIs of this type already in siteID), which keeps
	 * only CI names the site does not yet have.
	 */
	private Criteria getDeptGroupSubqueryCriteria(Long citypeID,Long siteID) throws Exception{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("CI"));
		sql.addSelectColumn(Column.getColumn("CI", "CINAME"));
		Criteria crit = new Criteria(Column.getColumn("CI", "CITYPEID"), citypeID, QueryConstants.EQUAL);
		sql.setCriteria(crit.and(new Criteria(Column.getColumn("CI", "SITEID"), siteID, QueryConstants.EQUAL)));
		DerivedColumn dColumn = new DerivedColumn("CINAME", sql);
		return new Criteria(Column.getColumn("CI", "CINAME"), (Object) dColumn, QueryConstants.NOT_IN, false);
	}
	
	/**
	 * Copies the default site's support groups into a site as CI, type-specific and BaseElement
	 * rows, but only when the form's groups setting is copy and the operation is, or becomes, add.
	 */
	public void addCITypeForGrp(SiteDefForm form, Long siteId,String operation) throws Exception {
		Long supportGroupType = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Support Group"));
		ResourcesUtil pr=ResourcesUtil.getInstance();
		DataObject grpDO=pr.constructDataObject();
		ArrayList groupList = null;
		DataObject ciDO = null;
		// For an update, ciDO holds the default-site group CIs whose names the site lacks; outside
		// MSP the operation becomes add only when ciDO is non-empty.
		if("update".equals(operation)) {
			Table tb=Table.getTable("CI");
			SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
			sqImpl.addSelectColumn(Column.getColumn("CI", "*"));
			Criteria siteCrit= new Criteria(Column.getColumn("CI","SITEID" ),null,QueryConstants.EQUAL);
			Criteria grpCrit = siteCrit.and(new Criteria(Column.getColumn("CI", "CITYPEID"), supportGroupType, QueryConstants.EQUAL));
			grpCrit = grpCrit.and(getDeptGroupSubqueryCriteria(supportGroupType,siteId));
			sqImpl.setCriteria(grpCrit);
			ciDO = DataAccessUtil.getInstance().get(sqImpl);
			// Under an MSP license the missing names are gathered into groupList, which is passed
			// as the exclusion list below, and the operation always becomes add.
			if(ServiceDeskUtil.getInstance().isMSPLicense()){
				logger.log(Level.FINE, "Site id is ::" + siteId);
				if(!ciDO.isEmpty()) {
					groupList = new ArrayList();
					Iterator defGIt = ciDO.getRows("CI");
					while(defGIt.hasNext()) {
						Row defGRow = (Row)defGIt.next();
						groupList.add((String)defGRow.get("CINAME"));
					}
				}
				operation = "add";
				logger.log(Level.FINE, "operation :: " + operation);
			} else if(!ciDO.isEmpty())	{
				operation="add";
			}
		}
		if("copy".equalsIgnoreCase(form.getGroupsSetting()) && "add".equals(operation)) {
			DataObject defaultGroups = null;
			if (ServiceDeskUtil.getInstance().isMSPLicense()) {
				defaultGroups = getSupportGroupsInDefaultSite(groupList);
			}else{
				defaultGroups = getSupportGroupsInDefaultSite();
			}
			Iterator defGIt = defaultGroups.getRows("QueueDefinition");
			while(defGIt.hasNext()) {
				Row defGRow = (Row)defGIt.next();
				String gName = (String)defGRow.get("QUEUENAME");
				String gDesc = (String)defGRow.get("QUEUEDESCRIPTION");
				// With a ciDO present, only default groups whose name appears in it are copied;
				// for a plain add ciDO is null and every default group is copied.
				if(ciDO != null) {
					Row ciRow = ciDO.getRow("CI", new Criteria(Column.getColumn("CI", "CINAME"), (Object)gName, QueryConstants.EQUAL));
					if (ciRow == null) {
						continue;
					}
				}
				Row ciRow = new Row("CI");
				ciRow.set("CINAME", gName);
				ciRow.set("DESCRIPTION", gDesc);
				ciRow.set("SITEID", siteId);
				ciRow.set("CITYPEID", (Object)supportGroupType);
				Row supportGroupRow = new Row(CMDBUtil.getInstance().getCITypeTableName(supportGroupType));
				// The type-specific row and the BaseElement row take the CI row's CIID, which ties
				// the three rows together when grpDO is added.
				supportGroupRow.set("CIID", ciRow.get("CIID"));
				Row baseElementRow = new Row("BaseElement");
				baseElementRow.set("CIID", ciRow.get("CIID"));
				grpDO.addRow(ciRow);
				grpDO.addRow(supportGroupRow);
				grpDO.addRow(baseElementRow);
			}
			// All collected rows are persisted in one add call; with no default groups an empty
			// DataObject is passed.
			pr.add(grpDO);
		}
	}
	
	/**
	 * Copies the default site's departments into a site as CI, DepartmentCI and BaseElement rows
	 * when the form's departments setting is copy and no MDH setup is present; names the site
	 * already has as department CIs are skipped.
	 */
	public void addCITypeForDept(SiteDefForm form, Long siteId,String operation) throws Exception {
		Long departmentType = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Department"));
		ResourcesUtil pr=ResourcesUtil.getInstance();
		DataObject depDO=pr.constructDataObject();
		DataObject ciDO = null;
		ArrayList<String> deptList = getDepartmentCIListForSite(siteId,departmentType);
		// The case-insensitive TreeSet makes the skip check ignore case: if the site has "finance"
		// and the default site has "Finance" and "HR", only HR is copied.
		Set<String> deptSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		deptSet.addAll(deptList);
		if("copy".equalsIgnoreCase(form.getDepartmentsSetting()) && MDHSettings.getInstance().isMDHSetup() == false) {
			DataObject defaultDepartments = getDepartmentsInDefaultSite();
			Iterator defDepIt = defaultDepartments.getRows("DepartmentDefinition");
			while(defDepIt.hasNext()) {
				Row defGRow = (Row)defDepIt.next();
				String dName = (String)defGRow.get("DEPTNAME");
				if(!deptSet.contains(dName)){
					String dDesc = (String)defGRow.get("DEPTDESC");
					if(ciDO != null) {
						Row ciRow = ciDO.getRow("CI", new Criteria(Column.getColumn("CI", "CINAME"), (Object)dName, QueryConstants.EQUAL));
						if (ciRow == null) {
							continue;
						}
					}
					Row ciRow = new Row("CI");
					ciRow.set("CINAME", dName);
					ciRow.set("DESCRIPTION", dDesc);
					ciRow.set("SITEID", siteId);
					ciRow.set("CITYPEID", (Object)departmentType);
					Row departmentCIRow = new Row("DepartmentCI");
					departmentCIRow.set("CIID", ciRow.get("CIID"));
					Row baseElementRow = new Row("BaseElement");
					baseElementRow.set("CIID", ciRow.get("CIID"));
					depDO.addRow(ciRow);
					depDO.addRow(baseElementRow);
					depDO.addRow(departmentCIRow);
				}
			}
			pr.add(depDO);
		}
	}

	/**
	 * Returns the CINAME of every department-type CI in the site, an empty list when there are
	 * none.
	 */
	private ArrayList<String> getDepartmentCIListForSite(Long siteId,Long departmentType) throws Exception{
		Table tb=Table.getTable("CI");
		SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
		sqImpl.addSelectColumn(Column.getColumn("CI", "*"));
		Criteria siteCrit= new Criteria(Column.getColumn("CI","SITEID" ),siteId,QueryConstants.EQUAL);
		Criteria depCrit = siteCrit.and(new Criteria(Column.getColumn("CI", "CITYPEID"), departmentType, QueryConstants.EQUAL));
		sqImpl.setCriteria(depCrit);
		DataObject ciDO = DataAccessUtil.getInstance().get(sqImpl);
		ArrayList<String> deptList = new ArrayList<String>();
		Iterator<Row> ciDeptIter = null;
		if(ciDO.containsTable("CI")){
			ciDeptIter = ciDO.getRows("CI");
			Row ciDeptRow = null;
			String ciDeptName = null;
			while(ciDeptIter.hasNext()){
				ciDeptRow = ciDeptIter.next();
				ciDeptName = (String)ciDeptRow.get("CINAME");
				deptList.add(ciDeptName);
			}
		}
		return deptList;
	}
	
	/**
	 * Returns, from cache when possible, a JSON map of site id to referred site for technician
	 * settings (config 7) in refer mode with a non-null reference; for example a site 12 referring
	 * to site 3 gives {"12":3}.
	 */
	public JSONObject getSiteReferModel() throws Exception {
		ArrayList tableNames = new ArrayList();
		tableNames.add("SiteConfigSettings");
		JSONObject siteReferJSON = null;
		siteReferJSON = (JSONObject) CacheUtil.getFromCache("SITE_REFER_MODEL",tableNames, true);
		if (siteReferJSON == null){
			synchronized(this){
				// The cache is checked again after taking the lock, so when several threads miss
				// at once only the first builds and stores the map.
				siteReferJSON = (JSONObject) CacheUtil.getFromCache("SITE_REFER_MODEL",tableNames, true);    			//Recheck after getting lock
				if(siteReferJSON == null){
					SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
					siteSQL.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITEID"));	
					siteSQL.addSelectColumn(Column.getColumn("SiteConfigSettings", "CONFIGID"));
					siteSQL.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITECONFIGID"));
					siteSQL.addSelectColumn(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"));
					siteSQL.addSelectColumn(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"));
					Criteria crit = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),7,QueryConstants.EQUAL);
					crit = crit.and(new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),SiteUtil.REFER_STRING_CONSTANT,QueryConstants.EQUAL));
					crit = crit.and(new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"),null,QueryConstants.NOT_EQUAL));
					siteSQL.setCriteria(crit);
					DataObject siteDO = DataAccessUtil.getInstance().get(siteSQL);
					logger.log(Level.FINE, "getSiteReferModel : siteDO::{0}",siteDO);
					siteReferJSON = new JSONObject();

					Iterator siteIter=siteDO.getRows("SiteConfigSettings");
					Row siteRow = null;
					while(siteIter.hasNext()){
						siteRow = (Row)siteIter.next();
						Long siteID = (Long)siteRow.get("SITEID");
						Long siteReference = (Long)siteRow.get("REFER_TO_SITE_ID");
						siteReferJSON.put(siteID.toString(), siteReference);
					}
					// The entry is tied to SiteConfigSettings, so a change to that table lets the
					// cache layer drop it.
					CacheUtil.addToCache("SITE_REFER_MODEL", siteReferJSON, tableNames);
				}
			}
		}
		logger.log(Level.FINE, "SITE_REFER_MODEL : {0}",siteReferJSON.toString());
		return siteReferJSON;
	}

	/**
	 * Fills three request attributes with the sites that may be offered as references for
	 * operational hours, holidays and config 5, leaving out the sites being edited, bulk-edited or
	 * deleted, plus any sites forced back in through request attributes.
	 */
	public void setFormReferSiteList(HttpServletRequest request) throws Exception {
		String siteID = request.getParameter("id");
		String mode = request.getParameter("mode");
		String[] siteIds = request.getParameterValues("checkbox");
		Set unwantedSiteSet = new HashSet();
		// Checkbox values win when present with a matching mode; the single id is used only in
		// edit mode, and a value that does not parse as a number is logged and skipped.
		if(siteIds != null && ("edit".equalsIgnoreCase(mode) || "bulkedit".equalsIgnoreCase(mode) || "delete".equalsIgnoreCase(mode))) {
			for (int i=0; i<siteIds.length; i++) {
				try {
					unwantedSiteSet.add(new Long(siteIds[i]));
				} catch(Exception e) {
					logger.log(Level.INFO,"Exception occurred in modifying stringarray to set:",e);
				}
			}
		} else if (siteID != null && "edit".equalsIgnoreCase(mode)) {
			unwantedSiteSet.add(new Long(siteID));
		}
		// Each map is keyed by site id and came from AdminOperationalUtil; removing from keySet
		// removes the entries from the map itself.
		Map operHourSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig((Long)null,1);
		Map holiSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig((Long)null,2);
		Map restSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig((Long)null,5);
		operHourSiteReferMap.keySet().removeAll(unwantedSiteSet);
		holiSiteReferMap.keySet().removeAll(unwantedSiteSet);
		restSiteReferMap.keySet().removeAll(unwantedSiteSet);
		// A site named in setSiteRefer, setSiteReferOper or setSiteReferHoli is put back with its
		// name from getAllSite(false) even if it was removed above.
		if(request.getAttribute("setSiteRefer") != null) {
			restSiteReferMap.put((Long)request.getAttribute("setSiteRefer"), ServiceDeskUtil.getInstance().getAllSite(false).get(request.getAttribute("setSiteRefer")));
		}
		if(request.getAttribute("setSiteReferOper") != null) {
			operHourSiteReferMap.put((Long)request.getAttribute("setSiteReferOper"), ServiceDeskUtil.getInstance().getAllSite(false).get(request.getAttribute("setSiteReferOper")));
		}
		if(request.getAttribute("setSiteReferHoli") != null) {
			holiSiteReferMap.put((Long)request.getAttribute("setSiteReferHoli"), ServiceDeskUtil.getInstance().getAllSite(false).get(request.getAttribute("setSiteReferHoli")));
		}
		// The three override attributes are cleared after use, so a later call within the same
		// request does not see them.
		request.removeAttribute("setSiteRefer");
		request.removeAttribute("setSiteReferOper");
		request.removeAttribute("setSiteReferHoli");
		// Each map is turned into the form list with 0L passed as the default entry.
		request.setAttribute("operHourSiteReferList", ServiceDeskUtil.getAsArrayListWithDefault(operHourSiteReferMap, 0L));
		request.setAttribute("holiSiteReferList", ServiceDeskUtil.getAsArrayListWithDefault(holiSiteReferMap, 0L));
		request.setAttribute("restSiteReferList", ServiceDeskUtil.getAsArrayListWithDefault(restSiteReferMap, 0L));
	}

	/**
	 * Returns the ids among siteIds that at least one SiteConfigSettings row refers to, one per
	 * referenced site because of the grouping, or null when none is referred.
	 */
	public List returnParentSiteList(List siteIds) throws Exception{
		Criteria crt = new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"),siteIds.toArray(),QueryConstants.IN);
		SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));

		Column siteConfigIdCol = new Column("SiteConfigSettings","SITECONFIGID");
		// Every non-grouped column is wrapped in MAX and given back its own name and table alias,
		// so the grouped rows still read as SiteConfigSettings rows.
		siteConfigIdCol = siteConfigIdCol.maximum();
		siteConfigIdCol.setColumnAlias("SITECONFIGID");
		siteConfigIdCol.setColumnName("SITECONFIGID");
		siteConfigIdCol.setTableAlias("SiteConfigSettings");
		sqImpl.addSelectColumn(siteConfigIdCol);

		Column siteIdCol = new Column("SiteConfigSettings","SITEID");
		siteIdCol = siteIdCol.maximum();
		siteIdCol.setColumnAlias("SITEID");
		siteIdCol.setColumnName("SITEID");
		siteIdCol.setTableAlias("SiteConfigSettings");
		sqImpl.addSelectColumn(siteIdCol);

		Column configIdCol = new Column("SiteConfigSettings","CONFIGID");
		configIdCol = configIdCol.maximum();
		configIdCol.setColumnAlias("CONFIGID");
		configIdCol.setColumnName("CONFIGID");
		configIdCol.setTableAlias("SiteConfigSettings");
		sqImpl.addSelectColumn(configIdCol);

		Column siteReferCol = new Column("SiteConfigSettings","REFER_TO_SITE_ID");
		siteReferCol.setColumnAlias("REFER_TO_SITE_ID");
		siteReferCol.setColumnName("REFER_TO_SITE_ID");
		siteReferCol.setTableAlias("SiteConfigSettings");
		sqImpl.addSelectColumn(siteReferCol);
		
		// Example: siteIds 3 and 4 with two rows referring to 3 and none to 4 yields a single
		// group and the list [3].
		sqImpl.addGroupByColumn(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"));
		sqImpl.setCriteria(crt);
		DataObject siteConfDO = DataAccessUtil.getInstance().get(sqImpl);
		List parentSitesList = null;
		if(siteConfDO.containsTable("SiteConfigSettings")){
			Iterator siteConfIter = siteConfDO.getRows("SiteConfigSettings");
			parentSitesList = new ArrayList();
			while(siteConfIter.hasNext()){
				Row siteConfRow = (Row)siteConfIter.next();
				parentSitesList.add((Long)siteConfRow.get("REFER_TO_SITE_ID"));
			}
		}
		logger.log(Level.FINE,"parentSitesList - {0}", parentSitesList);
		return parentSitesList;
	}
    
	/**
	 * For each given parent site, lists the names of sites referring to it in refer mode for
	 * configs 1, 2 and 4, with a count per configuration; a parent nobody refers to maps to an
	 * empty object.
	 */
	public JSONObject getReferSiteCountLink(List siteIds) throws Exception{
    	SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("SDOrganization"));
    	sqImpl.addJoin(new Join("SDOrganization","SiteConfigSettings",new String[] {"ORG_ID"},new String[] {"SITEID"},Join.INNER_JOIN));
    	sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
    	sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
    	sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
    	Criteria crt = new Criteria(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"),siteIds.toArray(),QueryConstants.IN);
    	// Only operational hours, holidays and config 4 rows are fetched; rows sort by referred
    	// site and then site name, so each name array comes out alphabetical.
    	crt = crt.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Object[] {1,2,4},QueryConstants.IN));
    	crt = crt.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), SiteUtil.REFER_STRING_CONSTANT, QueryConstants.EQUAL, false));
    	sqImpl.setCriteria(crt);
    	SortColumn sc = new SortColumn(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"),true);
    	SortColumn sc1 = new SortColumn(Column.getColumn("SDOrganization", "NAME"), true);
    	sqImpl.addSortColumn(sc);
    	sqImpl.addSortColumn(sc1);
    	DataObject siteDO = DataAccessUtil.getInstance().get(sqImpl);
    	Iterator siteIter = siteIds.iterator();
    	JSONObject parentSiteReferJSON = new JSONObject();
    	while(siteIter.hasNext()){
    		Long parentSiteId = (Long)siteIter.next();	
    		JSONArray ohChildSiteNameArray = new JSONArray();
    		JSONArray holiChildSiteNameArray = new JSONArray();
    		JSONArray restChildSiteNameArray = new JSONArray();
        	int ohChildSiteArrayLen = 0;
        	int holiChildSiteArrayLen = 0;
        	int restChildSiteArrayLen = 0;
        	// The rows for one parent are filtered in memory from the single query result.
        	Iterator siteConfigIter = siteDO.getRows("SiteConfigSettings",new Criteria(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"), parentSiteId, QueryConstants.EQUAL));
        	Row siteConfigRow = null;
        	while(siteConfigIter.hasNext()){
        		siteConfigRow = (Row)siteConfigIter.next();
        		String referSiteId = ((Long)siteConfigRow.get("SITEID")).toString();
    			Integer referConfigId = (Integer)siteConfigRow.get("CONFIGID");
    			// The referring site's name is looked up in the same DataObject by ORG_ID.
    			String referSiteName = siteDO.getValue("SDOrganization", "NAME", new Criteria(Column.getColumn("SDOrganization","ORG_ID"),referSiteId,QueryConstants.EQUAL)).toString();
    			if(referConfigId.equals(1)){
    				ohChildSiteNameArray.put(referSiteName);
    				ohChildSiteArrayLen++;
    			}else if(referConfigId.equals(2)){
    				holiChildSiteNameArray.put(referSiteName);
    				holiChildSiteArrayLen++;
    			}else if(referConfigId.equals(4)){
    				restChildSiteNameArray.put(referSiteName);	
    				restChildSiteArrayLen++;
    			}
        	}
        	// Example: parent 3 referred by A for config 1 and by B for configs 1 and 2 gives oh
        	// names [A,B] with length 2 and holi names [B] with length 1; the rest keys are
        	// absent.
        	JSONObject eachSiteConfigJSON = new JSONObject();
        	if(ohChildSiteArrayLen > 0){
        		eachSiteConfigJSON.put("ohChildSiteNameArray", ohChildSiteNameArray);
        		eachSiteConfigJSON.put("ohChildSiteArrayLen", ohChildSiteArrayLen);
        	}				
        	if(holiChildSiteArrayLen > 0){
        		eachSiteConfigJSON.put("holiChildSiteNameArray", holiChildSiteNameArray);
        		eachSiteConfigJSON.put("holiChildSiteArrayLen", holiChildSiteArrayLen);
        	}
        	if(restChildSiteArrayLen > 0){
        		eachSiteConfigJSON.put("restChildSiteNameArray", restChildSiteNameArray);
        		eachSiteConfigJSON.put("restChildSiteArrayLen", restChildSiteArrayLen);
        	}
        	parentSiteReferJSON.put(parentSiteId.toString(),eachSiteConfigJSON);
    	}
    	logger.log(Level.FINE, "getReferSiteCountLink :: parentSiteReferJSON:{0}",parentSiteReferJSON);
    	return parentSiteReferJSON;
	}
	
	/**
	 * Returns, for the given sites, the mode of configs 1, 2 and 4 under OH, HOLI and REST per
	 * site id, plus parallel arrays of site ids and names in name order and their count.
	 */
	public JSONObject getSiteDetailsAndConfig(List siteIds) throws Exception{
		SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("SDOrganization"));
    	sqImpl.addJoin(new Join("SDOrganization","SiteConfigSettings",new String[] {"ORG_ID"},new String[] {"SITEID"},Join.INNER_JOIN));
    	sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
    	sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
    	sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
    	Criteria crt = new Criteria(Column.getColumn("SDOrganization","ORG_ID"),siteIds.toArray(),QueryConstants.IN);
    	crt = crt.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Object[] {1,2,4},QueryConstants.IN));
    	sqImpl.setCriteria(crt);
    	SortColumn sc1 = new SortColumn(Column.getColumn("SDOrganization", "NAME"), true);
    	sqImpl.addSortColumn(sc1);
    	DataObject siteDO = DataAccessUtil.getInstance().get(sqImpl);
    	// LinkedHashMap keeps the name-sorted row order, so the key and value arrays built below
    	// stay aligned and sorted.
    	Map<String,String> siteMap = new LinkedHashMap<String,String> ();
    	Iterator siteIter = siteDO.getRows("SDOrganization");
    	while(siteIter.hasNext()){
    		Row siteRow = (Row)siteIter.next();
    		siteMap.put(siteRow.get("ORG_ID").toString(), siteRow.get("NAME").toString());
    	}
    	// Every requested id gets an entry; an id without matching config rows maps to an empty
    	// object because the inner join returned nothing for it.
    	Iterator siteIdsIter = siteIds.iterator();
    	JSONObject allSiteConfigJSON = new JSONObject();
    	while(siteIdsIter.hasNext()){
    		Long siteID = (Long)siteIdsIter.next();
    		JSONObject siteConfigJSON = new JSONObject();
    		Criteria crit = new Criteria(Column.getColumn("SiteConfigSettings","SITEID"),siteID,QueryConstants.EQUAL);
    		Iterator siteRowIter = siteDO.getRows("SiteConfigSettings",crit);
    		while(siteRowIter.hasNext()){
    			Row currentRow = (Row)siteRowIter.next();
    			// Example: a site with config 1 in refer and config 2 in custom gives
    			// {"OH":"refer","HOLI":"custom"}.
    			int configID = (int)currentRow.get("CONFIGID");
    			String settingDetail = (String)currentRow.get("SETTINGDETAIL");
    			if(configID == 1){
    				siteConfigJSON.put(OPERATIONALHOURS_STRING_CONSTANT,settingDetail);
    			}else if(configID == 2){
    				siteConfigJSON.put(HOLIDAYS_STRING_CONSTANT, settingDetail);
    			}else if(configID == 4){
    				siteConfigJSON.put(REST_STRING_CONSTANT,settingDetail);
    			}
    		}
    		allSiteConfigJSON.put(siteID.toString(),siteConfigJSON);
    	}
    	JSONArray parentSiteKeyArray = new JSONArray();
    	JSONArray parentSiteValueArray = new JSONArray();
    	for (Map.Entry<String, String> entry : siteMap.entrySet()) {
    	    String key = entry.getKey();
    	    String value = entry.getValue();
    	    parentSiteKeyArray.put(key);
    	    parentSiteValueArray.put(value);
    	}
    	JSONObject reqJson = new JSONObject();
    	reqJson.put("parentSiteKeyArray",parentSiteKeyArray);
    	reqJson.put("parentSiteValueArray",parentSiteValueArray);
    	reqJson.put("parentSiteCount", siteMap.size());
    	reqJson.put("siteConfigJSON", allSiteConfigJSON);
    	return reqJson;
	}
	
	/**
	 * Returns a fixed label for config ids 1 to 7 and "Site Configuration" for any other id.
	 */
	public String getSiteConfigName(int configID)throws Exception{
		String configName = "Site Configuration";
		if(configID == 1) {
			configName = "Operational hours";
		} else if(configID == 2) {
			configName = "Holidays";
		} else if(configID == 3) {
			configName = "Departments";
		} else if(configID == 4) {
			configName = "Technicians / Site Association";
		} else if(configID == 5) {
			configName = "Support Groups";
		} else if(configID == 6) {
			configName = "Business Rules";
		} else if(configID == 7) {
			configName = "Service Level Agreements";
		}
		return configName;
	}
	
	/**
	 * Returns the sites the user may use for the module; users holding SDAdmin, all-access
	 * technicians and holders of either named role also get key 0 labelled "Not associated to any
	 * site".
	 */
	public Map getUserSites(Long userId, String module) throws Exception{
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		Map userSites = sdUtil.getUserSites(userId, module);
		if(sdUtil.isUserContainsRole("SDAdmin", userId) || sdUtil.getSDAllAccessTechnicians(null).containsKey(userId) || sdUtil.isUserContainsRole("ViewRequestsNotInAnySite", userId) || sdUtil.isUserContainsRole("Resources not in any site", userId)){
			userSites.put(NOT_ASSOCIATED_TO_ANY_SITE_ZERO_CONSTANT, "Not associated to any site");
		}
		return userSites;
	}
	
	/**
	 * Resolves the site named in an API payload for a user and returns its id only when the user
	 * may use it, else null; an id, when present, takes precedence over a name.
	 */
	public Long validateAndGetSiteIdForAPI(JSONObject siteJSON, Long currentSiteId, Long userId, String siteModule) throws Exception{
		long siteId = siteJSON.optLong("id", -1);
		String siteName = siteJSON.optString("name", null);
		Long siteIdToReturn = null;
		// optLong yields -1 when the id key is absent or not numeric, which sends the lookup to
		// the name branch.
		if (siteId != -1) {
			// The long siteId is boxed to a Long here, so equals compares values; the current site
			// is always accepted by id.
			if (currentSiteId != null && currentSiteId.equals(siteId)) {
				siteIdToReturn = siteId;
			} else if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
				Map<Long, String> userPermittedSites = getUserSites(userId, siteModule);
				// A technician may pick any permitted site, including 0 when getUserSites added
				// it.
				if (userPermittedSites.containsKey(siteId)) {
					siteIdToReturn = siteId;
				}
			} else {
				long reqSiteId = ServiceDeskUtil.getInstance().getRequesterSite(userId);
				// A requester may pick only their own site; example: requester site -1 with
				// requested id 0 is accepted and 0 is returned.
				if ((reqSiteId == siteId) || ((reqSiteId == NOT_ASSOCIATED_TO_ANY_SITE_NEGATIVE_ONE_CONSTANT) && (siteId == NOT_ASSOCIATED_TO_ANY_SITE_ZERO_CONSTANT))) {
					siteIdToReturn = siteId;
				}
			}
		} else if (siteName != null) {
			// By name, a technician gets the first permitted site whose name matches ignoring
			// case.
			if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
				Map<Long, String> userPermittedSites = getUserSites(userId, siteModule);
				for(Map.Entry<Long, String> entry: userPermittedSites.entrySet()) {
					if (siteName.equalsIgnoreCase(entry.getValue())) {
						siteIdToReturn = entry.getKey();
						break;
					}
				}
			} else {
				long reqSiteId = ServiceDeskUtil.getInstance().getRequesterSite(userId);
				Map<Long, String> activeSites = ServiceDeskUtil.getInstance().getAllActiveSites();
				// A requester matches by name only when their own site is active and its name
				// matches ignoring case.
				if ((activeSites.get(reqSiteId) != null) && (activeSites.get(reqSiteId).equalsIgnoreCase(siteName))) {
					siteIdToReturn = reqSiteId;
				}
			}
			// For both user kinds, a name that matched nothing falls back to the current site when
			// its name matches; the id branch has no such fallback.
			if(siteIdToReturn == null && currentSiteId != null) {
				Map allSites = ServiceDeskUtil.getInstance().getAllSite();
				String currentSiteName = (String) allSites.get(currentSiteId);
				if (siteName.equalsIgnoreCase(currentSiteName)) {
					siteIdToReturn = currentSiteId;
				} 
			}
		}
		return siteIdToReturn;
	}
	
	/**
	 * As validateAndGetSiteIdForAPI, for the system user, who may use any active site: the site
	 * (by id, else by name) when active or the current one, else null.
	 */
	public Long validateAndGetSiteIdForSystemUser(JSONObject siteJSON, Long currentSiteId) throws Exception{
		long siteId = siteJSON.optLong("id", -1);
		String siteName = siteJSON.optString("name", null);
		Map<Long, String> activeSites = ServiceDeskUtil.getInstance().getAllActiveSites();
		if (siteId != -1) {
			// Example: id 0 absent from the active sites and not the current site returns null,
			// while an active id is returned even when it differs from the current site.
			return (activeSites.containsKey(siteId) || (currentSiteId != null && currentSiteId.equals(siteId))) ? Long.valueOf(siteId) : null;
		}
		if (siteName != null) {
			for (Map.Entry<Long, String> entry : activeSites.entrySet()) {
				if (siteName.equalsIgnoreCase(entry.getValue())) {
					return entry.getKey();
				}
			}
			// The current site's name is taken from getAllSite, not from the active sites map used
			// just above.
			if (currentSiteId != null && siteName.equalsIgnoreCase((String) ServiceDeskUtil.getInstance().getAllSite().get(currentSiteId))) {
				return currentSiteId;
			}
		}
		return null;
	}

	/**
	 * Returns {id, name} for a known site or null when siteId is null or absent from the map;
	 * selectAll must be non-null because it is unboxed.
	 */
	public JSONObject getTrimmedSiteForAPI(Long siteId, Boolean selectAll) throws Exception{
		JSONObject siteJSON = null;
		if (siteId != null) {
			// getAllSite receives the negation of selectAll, so selectAll true passes false.
			Map sites = ServiceDeskUtil.getInstance().getAllSite(!selectAll.booleanValue());
			if(sites.containsKey(siteId)) {
				siteJSON = new JSONObject().put("id", siteId).put("name", sites.get(siteId));
			}
		}
		return siteJSON;
	}

	/**
	 * Adds a site inside one user transaction: site info first, then default groups and
	 * departments copied as add, then configuration settings or propagation to other portals;
	 * commit is reached only when every step returns.
	 */
	public DataObject addSiteDetails (ActionForm form, Long userID) throws Exception{
		logger.log(Level.FINE, "addSiteDetails - starts");
		DataObject addedCatg = null;
		ResourcesUtil.getInstance().getUserTransaction().begin();
		addedCatg = AdminOperationalUtil.getInstance().addSiteInfo(form, userID, false);
		Long siteId=(Long)addedCatg.getFirstValue("SiteDefinition","SITEID");
		// The steps go through SiteUtil.getInstance(), so a subclass registered under Site_Util
		// handles them.
		SiteUtil.getInstance().addCITypeForGrp((SiteDefForm)form,siteId,"add");
		SiteUtil.getInstance().addCITypeForDept((SiteDefForm)form,siteId,"add");
		// Outside asset builds and MDH the form's configuration settings are stored; in MDH the
		// site gets default rows in every portal; an asset build without MDH does neither.
		if(!ServiceDeskUtil.getInstance().isAssetBuild() && !MDHSettings.getInstance().isMDHSetup()) {
			AdminOperationalUtil.getInstance().setSiteConfigurationSettings((Long)addedCatg.getFirstValue("SDOrganization", "ORG_ID"), (SiteDefForm)form);
		}else if (MDHSettings.getInstance().isMDHSetup()){
			addNewSiteToOtherPortals(siteId);
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
		logger.log(Level.FINE, "addSiteDetails - ends");
		return addedCatg;
	}
	
	/**
	 * Returns {"Sites":[{"id","name"}...]} in the iteration order of the active sites map.
	 */
	public JSONObject getAllActiveSitesAsJson () throws Exception {
		Map siteList=ServiceDeskUtil.getInstance().getAllActiveSites();
		JSONObject jo = new JSONObject();
		JSONArray ja = new JSONArray();
		for (Object key : siteList.keySet()) {
			Object value = siteList.get(key);
			JSONObject item = new JSONObject();
			item.put("id", key);
			item.put("name", value);
			ja.put(item);
		}
		jo.put("Sites", ja);
		return jo;
	}
	/**
	 * In an MDH setup, gives the new site default configuration rows in every helpdesk: config ids
	 * 1 to 8 with no referred site, config 3 custom and the rest refer, followed by user site
	 * mapping entries.
	 */
	public void addNewSiteToOtherPortals(Long siteId) throws Exception {
		if (MDHSettings.getInstance().isMDHSetup()) {
			Map helpdeskDetails = MDHSettings.getInstance().getAllHelpdeskNames();
			Long currentHelpdeskID = MDHThreadLocal.getHelpdesk();
			try {
				// User validation is skipped while the thread-local points at other helpdesks; the
				// finally block restores the caller's helpdesk and resets the flag to false, not
				// to its earlier value.
				MDHThreadLocal.setUserSkipValidation(true);
				for (Object keyObj : helpdeskDetails.keySet()) {
					Long HelpDeskID = (Long) keyObj;
					MDHThreadLocal.loadHelpdeskDetails(HelpDeskID);
					Row rowObj = null;
					DataObject dObjectNew  = DataAccessUtil.getInstance().constructDataObject();
					// The loop bound is inclusive, giving eight rows per helpdesk.
					for (int i = 1; i <= 8; i++) {
						rowObj = new Row("SiteConfigSettings");
						rowObj.set("SITEID", siteId);
						rowObj.set("CONFIGID", i);
						rowObj.set("REFER_TO_SITE_ID", (Long) null);
						if (3 == i) {
							rowObj.set("SETTINGDETAIL", "custom");
						} else {
							rowObj.set("SETTINGDETAIL", "refer");
						}
						dObjectNew.addRow(rowObj);
					}
					DataAccessUtil.getInstance().add(dObjectNew);
					// Mapping entries are added once per helpdesk, right after that helpdesk's
					// configuration rows.
					AdminOperationalUtil.getInstance().addUserSiteMappingEntries(siteId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				MDHThreadLocal.loadHelpdeskDetails(currentHelpdeskID);
				MDHThreadLocal.setUserSkipValidation(false);
			}
		}
	}
	
	/**
	 * Reports whether any user belongs to a department of the site; Range(0, 1) limits the query
	 * to a single row since only existence matters.
	 */
	private Boolean usersPresentInGivenSites(Long siteID)throws Exception{
		Criteria crt = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), siteID, QueryConstants.EQUAL);
		SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getUserSiteAssociation(crt);
		sqImpl.setRange(new Range(0, 1));
		DataObject usersDO = DataAccessUtil.getInstance().get(sqImpl);
		if(usersDO.containsTable("UserDepartment")){
			return true;
		}
		return false;
	}
	
	/**
	 * Existence check for assets located in the site, again limited to one row.
	 */
	private Boolean isAssetAssociated(Long siteID)throws Exception{
		Criteria crt = new Criteria(Column.getColumn("ResourceLocation","SITEID"), siteID, QueryConstants.EQUAL);
		SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("ResourceLocation"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","RESOURCEID"));
		sqImpl.setCriteria(crt);
		sqImpl.setRange(new Range(0, 1));
		DataObject assetDO = DataAccessUtil.getInstance().get(sqImpl);
		if(assetDO.containsTable("ResourceLocation")){
			return true;
		}
		return false;
	}
	
	/**
	 * Moves users from each department of fromSiteID to the same-named department of toSiteID,
	 * creating it through addDept when missing, and changes the users' department in bulk through
	 * the update API.
	 */
	private void updateUserSite(Long fromSiteID, Long toSiteID) throws Exception{
		Criteria crt = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), fromSiteID, QueryConstants.EQUAL);
		DataObject usersDO = DataAccessUtil.getInstance().get(AdminSelectQueryUtil.getInstance().getUserSiteAssociation(crt));
		Criteria chgcrt = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), toSiteID, QueryConstants.EQUAL);
		DataObject chgusersDO = DataAccessUtil.getInstance().get("DepartmentDefinition",chgcrt);
		Iterator prevdeptIter = usersDO.getRows("DepartmentDefinition");
		while(prevdeptIter.hasNext()){
			Row prevdept = (Row)prevdeptIter.next();
			// The department name is matched against the target site's departments already fetched
			// in chgusersDO.
			Criteria deptCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"),prevdept.get("DEPTNAME").toString(), QueryConstants.EQUAL,false);
			Long prevdeptId = (Long)prevdept.get("DEPTID");
			Row currdeptRow = chgusersDO.getRow("DepartmentDefinition", deptCrit);
			Long deptId;
			if(currdeptRow == null) {
				// A null target site is passed as a null site string, so the department is created
				// in the default site.
				deptId = addDept(prevdept.get("DEPTNAME").toString(), toSiteID!=null?toSiteID.toString():null);
			} else {
				deptId = new Long(currdeptRow.get("DEPTID").toString());
			}
			// Users are taken from the UserDepartment rows of the old department; a department
			// with no users makes no API call.
			Iterator userDeptItr = usersDO.getRows("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "DEPTID"), prevdeptId, QueryConstants.EQUAL));
			ArrayList<Long> userList = new ArrayList<>();
			while(userDeptItr.hasNext()){
				Row userDeptRow = (Row)userDeptItr.next();
				userList.add((Long)userDeptRow.get("USERID"));
			}
			if (userList.size() != 0) {
				JSONObject inputData = new JSONObject();
				inputData.put("department", new JSONObject().put("id", deptId));
				// The bulk update targets the orguser entity in an MDH setup and user otherwise;
				// any non-success status makes checkAPIResponse throw and stops the loop.
				String entityName = MDHSettings.getInstance().isMDHSetup()?"orguser":"user";
				APIRequest apiRequest = SDPAPIUtil.invokeBulkUpdateAPI(entityName, userList.toArray(new Long[userList.size()]), null, inputData, MDHThreadLocal.getUserId(), true, true, true, false, null, false, Boolean.FALSE);
				checkAPIResponse(apiRequest.er.getResultJSON(EntityOperation.UPDATE).getJSONArray("response_status"));
			}
		}
	}

	/**
	 * Moves assets out of the given sites: ownership first moves to same-named departments of the
	 * new site, then each old site's assets change site in three groups, and in an IT helpdesk
	 * licenses and IP mappings follow.
	 */
	private void updateAssetSite(String[] siteIds, Long newSiteId) throws Exception{
		Criteria crt = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), siteIds, QueryConstants.IN);        
		DataObject usersDO = DataAccessUtil.getInstance().get(AdminSelectQueryUtil.getInstance().getAssetDeptAssociation(crt));
		Criteria chgcrt = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), newSiteId, QueryConstants.EQUAL);
		DataObject chgusersDO = DataAccessUtil.getInstance().get("DepartmentDefinition",chgcrt);
		Iterator prevdeptIter = usersDO.getRows("DepartmentDefinition");
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		while(prevdeptIter.hasNext()){
			Row prevdept = (Row)prevdeptIter.next();
			// Unlike updateUserSite, the name match here is built without the extra criterion
			// argument.
			Criteria deptCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"),prevdept.get("DEPTNAME").toString(), QueryConstants.EQUAL);
			Row currdeptRow = chgusersDO.getRow("DepartmentDefinition", deptCrit);
			Criteria assetOwnerCrt = new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), prevdept.get("DEPTID"), QueryConstants.EQUAL);
        
			Long deptId = null;
			Long prevSiteId = (Long) prevdept.get("SITEID");
			// In an MDH setup a missing department is not created, deptId stays null and ownership
			// for that department is left as it is.
			if(currdeptRow == null) {
				if (!MDHSettings.getInstance().isMDHSetup()) {
					deptId = addDept(prevdept.get("DEPTNAME").toString(), newSiteId!=null?newSiteId.toString():null);
				}
			} else {
				deptId = new Long(currdeptRow.get("DEPTID").toString());
			}
			if (deptId != null) {
				addResourceOwnerDetails(assetOwnerCrt, deptId, userID, newSiteId, prevSiteId);
			}
		 }
		
        // The per-site pass runs for every id in siteIds, after all ownership changes are done.
        for (int i=0; i<siteIds.length; i++) {
			// Updating the assets not in use
		   	SelectQuery sq1 = new SelectQueryImpl(Table.getTable("Resources"));
			sq1.addJoin(new Join("Resources","ResourceLocation", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
			// Assets that are software licenses are excluded here; their site change is done by
			// updateSiteChangeForLicenses below.
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
			sqImpl.addSelectColumn(Column.getColumn("SoftwareLicenses", "RESOURCEID"));
			Column dc = new DerivedColumn("RESOURCEID",sqImpl);
			Criteria slCri = new Criteria(Column.getColumn("Resources", "RESOURCEID"),dc,QueryConstants.NOT_IN);
			Criteria siteCri = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), new Long(Long.parseLong(siteIds[i])), QueryConstants.EQUAL);
			SelectQueryImpl sqImpl1 = new SelectQueryImpl(Table.getTable("ResourceOwner"));
			sqImpl1.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
			Column dc1 = new DerivedColumn("RESOURCEID",sqImpl1);
			// Owned assets are excluded too, so this first group holds only unowned, non-license
			// assets of the old site.
			Criteria statCri = new Criteria(Column.getColumn("Resources", "RESOURCEID"),dc1,QueryConstants.NOT_IN);
			Criteria c = siteCri.and(slCri);
			c = c.and(statCri);
			sq1.setCriteria(c);
			sq1.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
			sq1.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
			DataObject notInUseAssetDO = DataAccessUtil.getInstance().get(sq1);
			logger.log(Level.FINE,"dataobject to update asset site (not in use){0}",notInUseAssetDO);
			Iterator itr = notInUseAssetDO.getRows("Resources");
			while(itr.hasNext()){
				Row resRow = (Row)itr.next();
				Long resId = (Long)resRow.get("RESOURCEID");
				AssetUtil.getInstance().handleSiteChange(resId, newSiteId, new Long(siteIds[i]), true, true);
			}
			// update assets whose owner has no department association
			SelectQuery sq2 = new SelectQueryImpl(Table.getTable("ResourceOwner"));
			sq2.addJoin(new Join("ResourceOwner","ResourceLocation", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
			// Second group: ownership rows with no department, restricted to the old site through
			// the location join.
			Criteria userCri = new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), null, QueryConstants.EQUAL);
			sq2.setCriteria(userCri.and(siteCri));
			sq2.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
			sq2.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
			DataObject otherAssetDO = DataAccessUtil.getInstance().get(sq2);
			logger.log(Level.FINE,"dataobject to update asset site (assign for user and does not have  dept association){0}",otherAssetDO);
			Iterator itr2 = otherAssetDO.getRows("ResourceLocation");
			while(itr2.hasNext()){
				Row resRow = (Row)itr2.next();
				Long resId = (Long)resRow.get("RESOURCEID");
				AssetUtil.getInstance().handleSiteChange(resId, newSiteId, new Long(siteIds[i]), true, true);
			 }
			// update the remaining assets that have an owner association
			SelectQuery sq3 = new SelectQueryImpl(Table.getTable("Resources"));
			sq3.addJoin(new Join("Resources","ResourceLocation", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
			SelectQueryImpl sqImpl3 = new SelectQueryImpl(Table.getTable("ResourceOwner"));
			sqImpl3.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
			Column dc3 = new DerivedColumn("RESOURCEID",sqImpl3);
			// Third group: every asset of the old site that has an ownership row; each asset is
			// moved with AssetUtil.handleSiteChange.
			Criteria roCri = new Criteria(Column.getColumn("Resources", "RESOURCEID"), dc3,QueryConstants.IN);
			sq3.setCriteria(roCri.and(siteCri));
			sq3.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
			sq3.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
			DataObject diffSiteAssetDO = DataAccessUtil.getInstance().get(sq3);
			logger.log(Level.FINE,"dataobject to update asset site (other asset) {0}",diffSiteAssetDO);
			Iterator itr3 = diffSiteAssetDO.getRows("ResourceLocation");
			while(itr3.hasNext()){
				Row resRow = (Row)itr3.next();
				Long resId = (Long)resRow.get("RESOURCEID");
				AssetUtil.getInstance().handleSiteChange(resId, newSiteId, new Long(siteIds[i]), true, true);
			}
			// Licenses and site IP mappings are handled only in an IT helpdesk.
			if(MDHSettings.getInstance().isITHelpdesk()) {
				updateSiteChangeForLicenses(new Long(siteIds[i]),newSiteId);
				try{
					
					SelectQuery autoSiteQ = new SelectQueryImpl(Table.getTable("SiteIPMapping"));
					autoSiteQ.addSelectColumn(Column.getColumn("SiteIPMapping", "ID"));
					autoSiteQ.addSelectColumn(Column.getColumn("SiteIPMapping", "SITEID"));
					autoSiteQ.addSelectColumn(Column.getColumn("SiteIPMapping", "IPADDRESS"));
					Criteria autoSiteC = new Criteria(Column.getColumn("SiteIPMapping", "SITEID"), new Long(Long.parseLong(siteIds[i])), QueryConstants.EQUAL);
				    autoSiteQ.setCriteria(autoSiteC);
				    DataObject dobCheck = DataAccessUtil.getInstance().get(autoSiteQ);
				    // Only the first SiteIPMapping row of the old site is used; it is deleted
				    // through the API and its address list carried to the new site.
				    if (dobCheck != null && dobCheck.containsTable("SiteIPMapping")) {
				    	Row autoSiteR = dobCheck.getFirstRow("SiteIPMapping");
				    	Long oldId = Long.parseLong(autoSiteR.get("ID").toString());
				    	String oldIP = autoSiteR.get("IPADDRESS").toString();

						APIRequest delRequest = SDPAPIUtil.invokeDeleteAPI("site_ip_mapping", oldId, null, MDHThreadLocal.getUserId(), true, true, false, null);
						JSONObject delResponse = delRequest.er.getResultJSON(EntityOperation.DELETE);
						if (delResponse != null && delResponse.has("response_status")) {
							JSONObject rs = delResponse.optJSONObject("response_status");
							if (rs != null && rs.has("status") && "success".equals(rs.optString("status"))) {
								logger.log(Level.INFO, "site_ip_mapping removed for the site being deleted");
							} else {
								logger.log(Level.INFO, "unable to remove site_ip_mapping for the site being deleted");
							}
						}
						//adding/editing to site
						if (newSiteId != null) {
							// When the new site already has a mapping, its address list becomes
							// the old site's list, a comma, then its own; example: X and Y give
							// "X,Y".
							APIRequest upRequest=null;
							JSONObject upResponse = null;
							JSONObject siteip = new JSONObject();
						    SelectQuery autoSiteQ2 = new SelectQueryImpl(Table.getTable("SiteIPMapping"));
						    autoSiteQ2.addSelectColumn(Column.getColumn("SiteIPMapping", "ID"));
						    autoSiteQ2.addSelectColumn(Column.getColumn("SiteIPMapping", "SITEID"));
						    autoSiteQ2.addSelectColumn(Column.getColumn("SiteIPMapping", "IPADDRESS"));
						    Criteria autoSiteC2 = new Criteria(Column.getColumn("SiteIPMapping", "SITEID"), newSiteId, QueryConstants.EQUAL);
						    autoSiteQ2.setCriteria(autoSiteC2);
						    DataObject dobCheck2 = DataAccessUtil.getInstance().get(autoSiteQ2);
						    if (dobCheck2 != null && dobCheck2.containsTable("SiteIPMapping")) {
						    	Row autoSiteR2 = dobCheck2.getFirstRow("SiteIPMapping");
						    	Long oldId2 = Long.parseLong(autoSiteR2.get("ID").toString());
						    	String oldIP2 = autoSiteR2.get("IPADDRESS").toString();
						    	siteip.put("ipaddress", oldIP+","+oldIP2);
						    	siteip.put("id", oldId2);
								upRequest = SDPAPIUtil.invokeUpdateAPI("site_ip_mapping", oldId2, null, siteip, MDHThreadLocal.getUserId(), true, true, true, false, null, false, Boolean.FALSE);
								upResponse = upRequest.er.getResultJSON(EntityOperation.UPDATE);
						    } else {
								// When the new site has no mapping, a new one is added with the
								// old site's addresses and the new site as its site.
								siteip.put("ipaddress", oldIP);
								JSONObject site = new JSONObject();
								site.put("id", newSiteId);
								siteip.accumulate("site", site);
								upRequest = SDPAPIUtil.invokeAddAPI("site_ip_mapping", null, siteip, MDHThreadLocal.getUserId(), true, true, true, false, null, false, Boolean.FALSE);
								upResponse = upRequest.er.getResultJSON(EntityOperation.ADD);
						    }
							if (upResponse != null && upResponse.has("response_status")) {
								JSONObject rs = upResponse.optJSONObject("response_status");
								if (rs != null && rs.has("status") && "success".equals(rs.optString("status"))) {
									logger.log(Level.INFO, "site_ip_mapping added/updated for the newly associated site");
								} else {
									logger.log(Level.INFO, "unable to add/update site_ip_mapping for the newly associated site");
								}
							}
						}
				    } else {
						logger.log(Level.INFO, "site_ip_mapping is not present for the site being deleted");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					logger.log(Level.SEVERE, "Failed to Hanlde site_ip_mapping entity migration during Site delete");
				}
			}
        }
	}	
	
	/**
	 * Throws on the first response entry whose status is missing or not success, using the first
	 * message when one is present.
	 */
	private void checkAPIResponse(JSONArray response) throws Exception {
		for (int i=0;i<response.length();i++){
			JSONObject temp = response.getJSONObject(i);
			if (!temp.has("status") || !temp.getString("status").equals("success")){
				if(temp.has("messages"))
				throw new Exception(temp.getJSONArray("messages").get(0).toString());
				else
					throw new Exception("Failed during updating user's department");	
			}
		}
	}

	/**
	 * Parses the bulk site-delete input into a map: per-site referring-configuration moves keyed
	 * by site id, plus the shared related-entity and portal-criteria blocks under their own keys,
	 * after checking the named sites against the database.
	 */
	public HashMap<String,Object> validateAndModifyInputToEntityMovementHashMap(JSONObject inputJSON, Long[] ids) throws Exception {
		HashMap<String,Object> convertedJSONInputToCriteria = new HashMap<>();
		HashMap<String,Object> inputMap = new HashMap<>();
		if(inputJSON != null){
			// Each array entry either names its site with id or, lacking it, takes ids at the same
			// position; the id key is removed from the entry before storing.
			if(inputJSON.has("update_site_referring_configurations") && !ServiceDeskUtil.getInstance().isAssetBuild()){
				int site_id_count = 0;
				JSONArray configMovement = inputJSON.getJSONArray("update_site_referring_configurations");
				for (int i=0; i<configMovement.length(); i++) {
					JSONObject site_referring_configurations = (JSONObject)configMovement.get(i);
					boolean hasSiteIDInInput = site_referring_configurations.has("id");
					// Example: ids 4 and 5 with a third entry without id gives i = 2, which is not
					// below 2, so the input is rejected.
					if(!hasSiteIDInInput && i >= ids.length) {
						throw new SDPAPIException(4001, new JSONObject().put("INVALID_INPUT", "number of site and size of move_site_referring_configurations is not same"));
					}
					String inputSiteID = hasSiteIDInInput ? site_referring_configurations.get("id").toString() : ids[i].toString();
					if(hasSiteIDInInput) {
						site_id_count++;
						site_referring_configurations.remove("id");
					}
					genarateInputValidatorHashMap("update_site_referring_configurations", site_referring_configurations, convertedJSONInputToCriteria, inputSiteID);
					inputMap.put(inputSiteID, site_referring_configurations);
				}
				// With more than one site, either every entry carries an id or none does, and with
				// none the array length must equal the number of sites; example: ids 4 and 5 with
				// only one entry carrying an id gives count 1 against length 2 and is rejected.
				if(ids.length != 1 && ((site_id_count != 0 && site_id_count != configMovement.length()) || (site_id_count == 0 && configMovement.length() != ids.length))){
					throw new SDPAPIException(4001, new JSONObject().put("INVALID_INPUT", site_id_count == 0 ? "number of site and size of move_site_referring_configurations is not same":"site id should be mentioned in all the move_site_referring_configurations json"));
				}
			}
			if(inputJSON.has("update_site_related_entities")) {
				JSONObject site_related_entities = inputJSON.getJSONObject("update_site_related_entities");
				genarateInputValidatorHashMap("update_site_related_entities", site_related_entities, convertedJSONInputToCriteria, null);
				inputMap.put("update_site_related_entities", site_related_entities);
			}
			if(inputJSON.has("update_portal_user_criteria") && !ServiceDeskUtil.getInstance().isAssetBuild()) {
				JSONObject portalUserCriteria = inputJSON.getJSONObject("update_portal_user_criteria");
				genarateInputValidatorHashMap("update_portal_user_criteria", portalUserCriteria, convertedJSONInputToCriteria, null);
				// The portal criteria block is kept only when it is non-empty after validation.
				if(portalUserCriteria.length() != 0){
					inputMap.put("update_portal_user_criteria", portalUserCriteria);
				}
			}
		}
		// The database check runs only when some validator entry was collected.
		if(convertedJSONInputToCriteria.size() != 0) {
			validateInput(convertedJSONInputToCriteria, ids);
		}
		return inputMap;
	}

	/**
	 * Joins every ID_ and NAME_ entry into one site criterion, loads the candidate sites once, and
	 * checks each entry against that single DataObject.
	 */
	private void validateInput(HashMap<String, Object> convertedJSONInputToCriteria, Long[] ids) throws Exception {
		Criteria idAttributeCriteria = getInputSiteIDs(convertedJSONInputToCriteria);
		Criteria nameAttributeCriteria = getInputSiteNames(convertedJSONInputToCriteria);
		// Get Base Site Relation
		DataObject siteDO = getBaseSiteDOForDelete(ids, idAttributeCriteria.or(nameAttributeCriteria));
		// Every entry checks against siteDO, which holds only active sites outside the ones being
		// deleted.
		validateAttributes(siteDO, convertedJSONInputToCriteria);
	}

	/**
	 * Dispatches on the key prefix; the refer branches come first because ID_refer and NAME_refer
	 * keys also start with ID_ and NAME_.
	 */
	private void validateAttributes(DataObject siteDO, HashMap<String, Object> convertedJSONInputToCriteria) throws Exception {
		// handle case where dept id and dept name should match
		handleSpecialCases(convertedJSONInputToCriteria);
		for(String key: convertedJSONInputToCriteria.keySet()) {
			if(key.startsWith("ID_refer")) {
				HashSet<Long> setID = (HashSet<Long>)convertedJSONInputToCriteria.get(key);
				validateReferringInputID(siteDO,key, setID);
			} else if(key.startsWith("NAME_refer")) {
				validateReferringInputName(siteDO, key, convertedJSONInputToCriteria);
			} else if(key.startsWith("ID_")) {
				HashSet<Long> setID = (HashSet<Long>)convertedJSONInputToCriteria.get(key);
				// Each id must match a fetched site; example: ids 7 and 8 with only 7 found gives
				// 1 against 2 and the key is reported with error 4001.
				if(siteDO.getDataObject("SDOrganization", getInputIDCriteria(setID)).size("SDOrganization") != setID.size()) {
					throw new SDPAPIException(4001, key);
				}
			} else if (key.startsWith("NAME_")) {
				HashSet<String> setName = (HashSet<String>)convertedJSONInputToCriteria.get(key);
				if(siteDO.getDataObject("SDOrganization", getInputNameCriteria(setName)).size("SDOrganization") != setName.size()) {
					throw new SDPAPIException(4001, key);
				}
			}
		}
	}

	/**
	 * All names must resolve to fetched sites before their ids go through the
	 * referring-configuration check.
	 */
	private void validateReferringInputName(DataObject siteDO, String key , HashMap<String,Object> convertedJSONInputToCriteria) throws Exception {
		HashSet<String> setName = (HashSet<String>)convertedJSONInputToCriteria.get(key);
		DataObject tempDO = siteDO.getDataObject("SDOrganization", getInputNameCriteria(setName));
		if(tempDO.size("SDOrganization") == setName.size()) {
			HashSet<Long> setID = new HashSet<Long>();
			for(Iterator itr = tempDO.getRows("SDOrganization"); itr.hasNext(); ) {
				setID.add((Long)((Row)itr.next()).get("ORG_ID"));
				validateReferringInputID(siteDO,key, setID);
			}
		} else {
			throw new SDPAPIException(4001, key);
		}
	}

	/**
	 * Checks that every given site has a SiteConfigSettings row in siteDO for the configuration
	 * named by the key; siteDO's join leaves out rows in refer mode, so a site that itself refers
	 * for that configuration fails.
	 */
	private void validateReferringInputID (DataObject siteDO, String key , HashSet<Long> setID) throws Exception {
		Long[] siteIDs = new Long[setID.size()];
		setID.toArray(siteIDs);
		Criteria baseCriteria = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteIDs, QueryConstants.IN);
		// The configuration is read from the key text: operational gives 1, holiday gives 2, and
		// any other key gives 4.
		Object configID = 4;
		if(key.toLowerCase().contains("operational")) {
			configID = 1;
		} else if(key.toLowerCase().contains("holiday")) {
			configID = 2;
		}
		baseCriteria = baseCriteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), configID, QueryConstants.EQUAL));
		DataObject siteconfigDO = siteDO.getDataObject("SiteConfigSettings", baseCriteria);
		if(siteconfigDO.size("SiteConfigSettings") != siteIDs.length) {
			throw new SDPAPIException(4001, key);
		}
	}

	/**
	 * Checks that every department id in the portal criteria exists and is not deleted, by
	 * counting matching rows; example: ids 21 and 22 with only 21 active gives 1 against 2 and is
	 * rejected.
	 */
	private void handleSpecialCases(HashMap<String, Object> convertedJSONInputToCriteria) throws Exception {
		HashSet<Long> deptSetID = (HashSet<Long>)convertedJSONInputToCriteria.get("DeptID_updatePortalUserCriteria");
		if(deptSetID != null) {
			Long[] deptIDs = new Long[deptSetID.size()];
			deptSetID.toArray(deptIDs);
			Criteria deptIDCriteria = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptIDs, QueryConstants.IN);
			SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
			// The count column is renamed DEPTID under the DepartmentDefinition alias, so the
			// result is read back with getFirstValue on that column.
			Column countColumn = Column.getColumn("DepartmentDefinition", "DEPTID").count();
			countColumn.setColumnName("DEPTID");
			countColumn.setTableAlias("DepartmentDefinition");
			sqImpl.addSelectColumn(countColumn);
			sqImpl.setCriteria(deptIDCriteria.and(new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), false, QueryConstants.EQUAL)));
			DataObject deptDO = DataAccessUtil.getInstance().get(sqImpl);
			Object count = deptDO.getFirstValue("DepartmentDefinition", "DEPTID");
			if((int)count != deptIDs.length){
				throw new SDPAPIException(4001, "DeptID_updatePortalUserCriteria");
			}
		}
	}

	/**
	 * Unions every ID_ set, referring ones included, into one IN criterion on ORG_ID.
	 */
	private Criteria getInputSiteIDs(HashMap<String, Object> convertedJSONInputToCriteria) {
		HashSet<Long> setID = new HashSet<Long>();
		for(String key: convertedJSONInputToCriteria.keySet()) {
			if(key.startsWith("ID_")) {
				setID.addAll((HashSet<Long>)convertedJSONInputToCriteria.get(key));
			}
		}
		return getInputIDCriteria(setID);
	}

	/**
	 * Unions every NAME_ set into one IN criterion on NAME, or returns null when no name was
	 * given.
	 */
	private Criteria getInputSiteNames(HashMap<String, Object> convertedJSONInputToCriteria) {
		HashSet<String> setName = new HashSet<String>();
		for(String key: convertedJSONInputToCriteria.keySet()) {
			if(key.startsWith("NAME_")) {
				setName.addAll((HashSet<String>) convertedJSONInputToCriteria.get(key));
			}
		}
		if(setName.size() != 0) {
			return getInputNameCriteria(setName);
		} else {
			return null;
		}
	}
	
	/**
	 * Candidate sites are active ones not among the sites being deleted.
	 */
	private Criteria getBaseCriteriaForSiteDelete(Long[] ids) throws Exception{
		Criteria baseCriteria = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
		baseCriteria = baseCriteria.and(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), ids, QueryConstants.NOT_IN));
		return baseCriteria;
	}

	/**
	 * Routes each input block to its validator, which records ID_ and NAME_ sets in
	 * convertedJSONInputToCriteria; related entities are handled in this class and the other two
	 * blocks by the bridge implementation.
	 */
	private void genarateInputValidatorHashMap(String inputName, JSONObject inputJSON, HashMap<String, Object> convertedJSONInputToCriteria, String inputSiteID) throws Exception{
		AeSdpBridgeInterface aeSdpBridgeInterface = null;
		if (!ServiceDeskUtil.getInstance().isAssetBuild()){
			// The bridge is loaded by reflection and only outside asset builds.
			aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		}
		if(inputName.equals("update_portal_user_criteria")) {
			aeSdpBridgeInterface.validatePortalUserCriteria(inputJSON, convertedJSONInputToCriteria);
		} else if(inputName.equals("update_site_referring_configurations")) {
			aeSdpBridgeInterface.fetchSiteReferringConfigsSiteForValidation(inputJSON, convertedJSONInputToCriteria, inputSiteID);
		} else if(inputName.equals("update_site_related_entities")) {
			fetchSiteRelatedEntitesSiteForValidation(inputJSON, convertedJSONInputToCriteria);
		}
	}

	private Criteria getInputIDCriteria(HashSet<Long> setID) {
		Long[] siteIDs = new Long[setID.size()];
		setID.toArray(siteIDs);
		return new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteIDs, QueryConstants.IN);
	}

	private Criteria getInputNameCriteria(HashSet<String> setName) {
		String[] siteNames = new String[setName.size()];
		setName.toArray(siteNames);
		return  new Criteria(Column.getColumn("SDOrganization", "NAME"), siteNames, QueryConstants.IN, false);
	}

	/**
	 * Records a site reference for validation: a non-zero id goes to setID unless it is -1, the
	 * default-site choice that needs no check; otherwise a non-empty name goes to setName.
	 */
	public void updateNameAndIDFromSiteObject (HashSet<Long> setID, HashSet<String> setName, JSONObject siteObject) {
		Long siteID = siteObject.optLong("id");
		String siteName = siteObject.optString("name");
		// optLong yields 0 when the id is missing, which makes the name the reference; example:
		// {"name":"HQ"} adds "hq".
		if(siteID != 0) {
			if(siteID != -1)
				setID.add(siteID);
		} else {
			if(!siteName.equals("")) {
				// Lowercasing collapses names that differ only in case into one set entry.
				setName.add(siteName.toLowerCase());
			}
		}
	}

	/**
	 * Every value of the block is a site object; empty ones are skipped and the collected sets are
	 * stored only when non-empty.
	 */
	private void fetchSiteRelatedEntitesSiteForValidation(JSONObject inputJSON, HashMap<String, Object> convertedJSONInputToCriteria) throws Exception{
		Iterator keys = inputJSON.keys();
		HashSet<Long> setID = new HashSet<Long>();
		HashSet<String> setName = new HashSet<String>();
		while(keys.hasNext()) {
			JSONObject siteObject = (JSONObject)inputJSON.get((String)keys.next());
			if(siteObject.length() != 0) {
				updateNameAndIDFromSiteObject(setID, setName, siteObject);
			}
		}
		if(setID.size() != 0) {
			convertedJSONInputToCriteria.put("ID_validateSiteRelatedEntities", setID);
		}
		if(setName.size() != 0) {
			convertedJSONInputToCriteria.put("NAME_validateSiteRelatedEntities", setName);
		}
	}

	/**
	 * Runs before deleting one site of a bulk API delete: builds that site's movement input,
	 * validates and performs the moves in one transaction, and after a successful commit updates
	 * portal criteria and, for SDAdmin in MDH, drops the site's SiteAssociation rows.
	 */
	public void preprocessSiteDelete(APIRequest apiRequest, HashMap<String,Object> entityMovementHashMap) throws Exception{
		Long siteID = apiRequest.inputData.getCurrentEntityID();
		JSONObject entityMovement = getSiteSpecificInput(entityMovementHashMap, siteID);
		boolean success = false;
		try {
			apiRequest.beginTxn();
			validateSiteForDeletionAndSanitizeInput(siteID, entityMovement);
			performEntityMovement(siteID, entityMovement);
			apiRequest.commitTxn();
			// success turns true only after commit, so any failure before it takes the endTxn
			// branch and the exception still propagates.
			success = true;
		} finally {
			// Portal user criteria are updated after the commit, outside the movement transaction.
			if(success) {
				if(entityMovement.has("update_portal_user_criteria")){
					updatePortalUserCriteria(entityMovement.get("update_portal_user_criteria"));
				}
				if(MDHSettings.getInstance().isMDHSetup() && MDHUsers.getInstance().isUserContainsRole("SDAdmin")) {
					removeEntityFromSiteAssociation(siteID);
				}
			} else {
				apiRequest.endTxn();
			}
		}
	}

	/**
	 * Merges the shared related-entity moves, then this site's configuration moves, which
	 * overwrite equal keys, then the portal criteria into one object.
	 */
	private JSONObject getSiteSpecificInput(HashMap<String, Object> entityMovementHashMap, Long siteID) throws Exception{
		JSONObject entityMovement = new JSONObject();
		if(entityMovementHashMap.containsKey("update_site_related_entities")) {
			JSONObject tempEntityMovement = (JSONObject)entityMovementHashMap.get("update_site_related_entities");
			Iterator<String> keys = tempEntityMovement.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				entityMovement.put(key, tempEntityMovement.get(key));
			}
		}
		// Per-site entries are keyed by the site id as a string, as stored by
		// validateAndModifyInputToEntityMovementHashMap.
		if(entityMovementHashMap.containsKey(siteID.toString())) {
			JSONObject configMovement = (JSONObject)entityMovementHashMap.get(siteID.toString());
			Iterator<String> keys = configMovement.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				entityMovement.put(key, configMovement.get(key));
			}
		}
		if(entityMovementHashMap.containsKey("update_portal_user_criteria")) {
			entityMovement.put("update_portal_user_criteria", entityMovementHashMap.get("update_portal_user_criteria"));
		}
		return entityMovement;
	}

	/**
	 * Lists what blocks deleting the site, requires a non-empty movement for each blocker under
	 * its mapped input key, and strips every input key no blocker needs, so only required moves
	 * run.
	 */
	private void validateSiteForDeletionAndSanitizeInput(Long siteID, JSONObject entityMovement) throws Exception{
		JSONObject siteReferringAndAssociatedEntities = getSiteReferringAndAssociatedEntities(siteID);
		JSONArray associatedEntities = siteReferringAndAssociatedEntities.has("associated_entities") ? siteReferringAndAssociatedEntities.getJSONArray("associated_entities") : new JSONArray();
		JSONObject referringConfigs = siteReferringAndAssociatedEntities.has("configurations_being_referred_by_other_sites") ? siteReferringAndAssociatedEntities.getJSONObject("configurations_being_referred_by_other_sites") : new JSONObject();
		// A copy is built so the referring configuration names and portal criteria can be appended
		// without changing the response payload.
		JSONArray tempAssociatedEntities = new JSONArray(associatedEntities.toString());
		Iterator<String> keys = referringConfigs.keys();
		while(keys.hasNext()) {
			Object configName = keys.next();
			// The name key of the referring configurations is not a configuration and is skipped.
			if(configName.equals("name")) {
				continue;
			}
			tempAssociatedEntities.put(configName);
		}
		// If Portal_user_criteria is present add entry to tempAssociatedEntities.
		if(siteReferringAndAssociatedEntities.has("portal_user_criteria"))
			tempAssociatedEntities.put("portal_user_criteria");

		Map<String, String> SITEASSOCIATION_KEYMAPPING = getSiteAssociation_keyMapping();
		List<String> list = new ArrayList<>();
		keys = entityMovement.keys();
		while(keys.hasNext()) {
			list.add(keys.next());
		}
		// Example: a site with assets that another site refers to for holidays needs move_asset_to
		// and refer_referring_holidays_from; a missing one throws error 4005 with the blocker
		// details.
		for(int i=0 ; i<tempAssociatedEntities.length() ; i++) {
			String entityMovementName = SITEASSOCIATION_KEYMAPPING.get(tempAssociatedEntities.get(i));
			if(!entityMovement.has(entityMovementName) || entityMovement.getJSONObject(entityMovementName).length() == 0) {
				throw new SDPAPIException(4005, siteReferringAndAssociatedEntities);
			}
			list.remove(entityMovementName);
		}
		// Keys no blocker asked for, such as move_user_to for a site without users, are removed
		// here.
		keys = list.iterator();
		while(keys.hasNext()) {
			entityMovement.remove(keys.next());
		}
	}

	/**
	 * Org admins in MDH are blocked only by users in the site, SDAdmin users by associated
	 * entities, referring configurations and, in MDH, portal criteria, and any other user gets
	 * error 4002.
	 */
	private JSONObject getSiteReferringAndAssociatedEntities(Long siteID) throws Exception{
		AeSdpBridgeInterface aeSdpBridgeInterface = null;
		if (!ServiceDeskUtil.getInstance().isAssetBuild()){
			aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		}
		JSONArray associatedEntity = new JSONArray();
		JSONObject referringEntity = null;
		JSONObject portalUserCriteria = null;
		// The org-admin check comes first, so a user holding both roles in MDH takes this branch.
		if(MDHSettings.getInstance().isMDHSetup() && MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin")) {
			// Org admin: only users in the site block the deletion
			if(usersPresentInGivenSites(siteID)) {
				associatedEntity.put("users");
			}
		} else if(MDHUsers.getInstance().isUserContainsRole("SDAdmin")) {
			// Global admin: collect the site's usage across entities
			if(aeSdpBridgeInterface != null && MDHSettings.getInstance().isMDHSetup()) {
				portalUserCriteria = aeSdpBridgeInterface.inActiveEntityUsedInPortalCriteria();
			}
			associatedEntity = getSiteAssociatedEntities(siteID,aeSdpBridgeInterface);
			referringEntity = getSiteReferringEntities(siteID,aeSdpBridgeInterface);
		} else {
			throw new SDPAPIException(4002);
		}
		return getFinalJSON(associatedEntity, referringEntity, portalUserCriteria);
	}

	/**
	 * Assets count when any asset is located in the site or the site has an IP mapping; templates
	 * and PM tasks are checked only through the bridge, and users only outside MDH.
	 */
	private JSONArray getSiteAssociatedEntities(Long siteID,AeSdpBridgeInterface aeSdpBridgeInterface) throws Exception{
		JSONArray associatedEntity = new JSONArray();
		if(isAssetAssociated(siteID) || isSiteIpMapped(siteID))
			associatedEntity.put("asset");
		if(aeSdpBridgeInterface != null) {
			if(aeSdpBridgeInterface.isRequestTemplateAssociated(siteID)) {
				associatedEntity.put("request_template");
			}
			if(aeSdpBridgeInterface.isPMTaskAssociated(siteID)) {
				associatedEntity.put("pm_task");
			}
		}
		if(MDHSettings.getInstance().isMDHSetup() == false && usersPresentInGivenSites(siteID)){
			associatedEntity.put("users");
		}
		return associatedEntity;
	}

	/**
	 * Returns null when no bridge is available, which getFinalJSON tolerates.
	 */
	private JSONObject getSiteReferringEntities(Long siteID,AeSdpBridgeInterface aeSdpBridgeInterface) throws Exception{
		if(aeSdpBridgeInterface != null) {
			return aeSdpBridgeInterface.siteReferringEntities(siteID);
		} 
		return null;
	}

	/**
	 * Only non-empty parts are put into the result, so a site with no blockers yields an empty
	 * object.
	 */
	private JSONObject getFinalJSON(JSONArray associatedEntity, JSONObject referringEntity, JSONObject portalUserCriteria) throws Exception{
		JSONObject finalJSON = new JSONObject();
		if(associatedEntity.length() != 0) {
			finalJSON.put("associated_entities", associatedEntity);
		}
		if(referringEntity != null && referringEntity.length() != 0) {
			finalJSON.put("configurations_being_referred_by_other_sites", referringEntity);
		}
		if(portalUserCriteria != null && portalUserCriteria.length() != 0) {
			finalJSON.put("portal_user_criteria", portalUserCriteria);
		}
		return finalJSON;
	}

	/**
	 * Maps each blocker name to the input key that must resolve it.
	 */
	private Map<String, String> getSiteAssociation_keyMapping() throws Exception {
		Map<String, String> SITEASSOCIATION_KEYMAPPING = new HashMap<>();
		SITEASSOCIATION_KEYMAPPING.put("users", "move_user_to");
		SITEASSOCIATION_KEYMAPPING.put("asset", "move_asset_to");
		SITEASSOCIATION_KEYMAPPING.put("request_template", "move_template_to");
		SITEASSOCIATION_KEYMAPPING.put("pm_task", "move_pm_task_to");
		SITEASSOCIATION_KEYMAPPING.put("operational_hours", "refer_referring_operational_hours_from");
		SITEASSOCIATION_KEYMAPPING.put("holidays", "refer_referring_holidays_from");
		SITEASSOCIATION_KEYMAPPING.put("tech_group_rules_sla", "refer_referring_tech_group_rules_sla_from");
		SITEASSOCIATION_KEYMAPPING.put("portal_user_criteria", "update_portal_user_criteria");
		return SITEASSOCIATION_KEYMAPPING;
	}

	/**
	 * Performs each movement in input order; SDPAPIException passes through as is, and other
	 * failures become error 4004 with their message.
	 */
	private void performEntityMovement(Long siteID, JSONObject entities) throws Exception{
		try {
			Iterator<String> keys = entities.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				performEntityMovement(key, entities.get(key), siteID);
			}
		} catch (SDPAPIException e) {
			throw e;
		} catch (Exception e) {
			throw new SDPAPIException(4004, "Failed to perform entity Movement. Exception:"+e.getMessage());
		}
	}
	
	/**
	 * Removes this site's SiteAssociation rows in the current context.
	 */
	private void removeEntityFromSiteAssociation(Long siteID) throws Exception{
		DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("SiteAssociation","ASSOCIATED_SITEID"),siteID,QueryConstants.EQUAL));
	}

	/**
	 * Resolves the target site of one movement and performs it; the portal criteria key is skipped
	 * because it is handled after commit.
	 */
	private void performEntityMovement(String entityMovementKey,Object entityMovementValue, Long fromSiteID)throws Exception{
		if(entityMovementKey.equals("update_portal_user_criteria")) {
			return;
		}
		Long toSiteID = ((JSONObject)entityMovementValue).optLong("id");
		String siteName = ((JSONObject)entityMovementValue).optString("name");
		// An id of 0 means the target is named; the name is resolved to an id and an unknown name
		// throws.
		if(toSiteID == 0) {
			if(siteName != null) {
				toSiteID = ServiceDeskUtil.getInstance().getSiteId(siteName);
				if(toSiteID == null) {
					throw new Exception("Given Site is not Present in the Application");
				}
			}
		} else if (toSiteID == -1) {
			// -1 selects the default setting, so entities move to no site.
			toSiteID = null;
		}
		
		// Assets and users are moved in this class; every other key is delegated to the bridge,
		// which asset builds reject.
		if(entityMovementKey.equals("move_asset_to")) {
			updateAssetSite(new String[] {fromSiteID.toString()}, toSiteID);
		} else if(entityMovementKey.equals("move_user_to")) {
			updateUserSite(fromSiteID, toSiteID);
		} else {
			if (ServiceDeskUtil.getInstance().isAssetBuild()) {
				throw new Exception ("Wrong Input, Mentioned Entity movement is not possible ");
			}
			AeSdpBridgeInterface aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			aeSdpBridgeInterface.moveEntityToAnotherSite(entityMovementKey, fromSiteID, toSiteID);
		}
	}

	/**
	 * Portal criteria are updated through the bridge; an asset build rejects the request.
	 */
	private void updatePortalUserCriteria(Object entityMovementValue) throws Exception{
		if (!ServiceDeskUtil.getInstance().isAssetBuild()){
			AeSdpBridgeInterface aeSdpBridgeInterface =  (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			aeSdpBridgeInterface.updatePortalUserCriteria((JSONObject)entityMovementValue);
		} else{
			throw new Exception ("Wrong Input, Mentioned Entity movement is not possible ");
		}
	}

	/**
	 * Deletes the site after the MDH association check allows it; when the delete fails with error
	 * code 1016 or a message containing foreign, users other than SDAdmin in MDH get the site
	 * marked deleted and an info message instead.
	 */
	public void handleSiteDelete(APIRequest apiRequest, EntityMessages messages) throws Exception{
		Boolean isESMSetUp = MDHSettings.getInstance().isMDHSetup();
		Long siteID = apiRequest.inputData.getCurrentEntityID(); 
		Boolean canProceedForDeletion = true;
		// Outside MDH the association check is skipped and deletion always proceeds.
		if(isESMSetUp) {
			canProceedForDeletion = handlePendingAssociation(apiRequest, siteID, messages);
		}
		if(canProceedForDeletion) {
			try {
				apiRequest.beginTxn();
				deleteSite(siteID);
				apiRequest.commitTxn();
			} catch (DataAccessException daex) {
				apiRequest.endTxn();
				// The fallback applies to anyone who is not SDAdmin, and to everyone outside MDH;
				// other data access failures are rethrown.
				if(!MDHUsers.getInstance().isUserContainsRole("SDAdmin") || MDHSettings.getInstance().isMDHSetup() == false){
					// site is still referenced elsewhere: mark it as deleted instead
					if (daex.getErrorCode() == 1016 || daex.getMessage().toLowerCase().contains("foreign")) {
						markSiteAsDeleted(siteID);
						JSONObject returnJSON = new JSONObject();
						returnJSON.put("message", SDResourceBundle.getI18nMsg("sdp.admin.site.deletesite.failure.referenced"));
						returnJSON.put("name", ServiceDeskUtil.getInstance().getSiteName(siteID));
						messages.addMessageObject(MessageType.INFO, 4005, returnJSON);
					} else {
						throw daex;
					}
				} else {
					throw daex;
				}
			} finally {
				apiRequest.endTxn();
			}
		} else {
			// When the site is still in use, an org admin in MDH gets it marked deleted, while
			// SDAdmin users leave it as is.
			if(isESMSetUp && MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin")) {
				markSiteAsDeleted(siteID);
			}
		}
	}

	/**
	 * Decides whether deletion may proceed: SDAdmin in MDH only when no portal keeps a
	 * SiteAssociation row for the site, other non-org-admins in MDH get error 4002, and the rest
	 * scan every portal.
	 */
	private Boolean handlePendingAssociation(APIRequest apiRequest, Long siteID, EntityMessages messages) throws Exception{
		if(MDHUsers.getInstance().isUserContainsRole("SDAdmin") && MDHSettings.getInstance().isMDHSetup()) {
			Boolean siteAssociationPresent = doesSiteAssociationPresentInOtherPortals(siteID);
			return !siteAssociationPresent;
		} else if(!MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()){
			throw new SDPAPIException(4002);
		} else {
			return checkSiteAssociationInAllPortals(apiRequest, siteID, messages);
		}
	}

	/**
	 * Checks across all helpdesks whether any SiteAssociation row names the site.
	 */
	private Boolean doesSiteAssociationPresentInOtherPortals(Long siteID)throws Exception {
		DataObject dob = MDHSettings.getInstance().getAllHelpdeskData("SiteAssociation", new Criteria(Column.getColumn("SiteAssociation", "ASSOCIATED_SITEID"), siteID, QueryConstants.EQUAL));
		if(dob.containsTable("SiteAssociation")) {
			return true;
		}
		return false;
	}

	/**
	 * Scans every helpdesk for entities and referring configurations that use the site; when any
	 * is found, the per-helpdesk list is left on MDHThreadLocal for postprocessSiteDelete, an info
	 * message is added and false is returned.
	 */
	private Boolean checkSiteAssociationInAllPortals(APIRequest apiRequest, Long siteID, EntityMessages messages) throws Exception{
		AeSdpBridgeInterface aeSdpBridgeInterface = null;
		if (!ServiceDeskUtil.getInstance().isAssetBuild()){
			aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		}
		JSONObject siteAssociationHashMap = new JSONObject();
		// The caller's helpdesk is saved so the finally block can restore it after the scan
		// switches helpdesks.
		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		try {
			DataObject helpDeskDO = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			Iterator itr = helpDeskDO.getRows("HelpDeskDetails");
			MDHThreadLocal.setUserSkipValidation(true);
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				Long helpDeskID = (Long) row.get("ID");
				MDHThreadLocal.setHelpdeskId(helpDeskID);
				JSONArray associatedEntity = SiteUtil.getInstance().getSiteAssociatedEntities(siteID,aeSdpBridgeInterface);
				JSONObject referringConfigs = SiteUtil.getInstance().getSiteReferringEntities(siteID,aeSdpBridgeInterface);
				Boolean UsedInPortalUserCriteria = Boolean.FALSE;
				if (aeSdpBridgeInterface != null && MDHSettings.getInstance().isMDHSetup()) {
					UsedInPortalUserCriteria = aeSdpBridgeInterface.siteUsedInPortalCriteria(siteID);
					if (UsedInPortalUserCriteria == Boolean.TRUE) {
						associatedEntity.put("Portal User Criteria");
					}
				}
				// The name key is dropped so only configuration names are added as blockers.
				referringConfigs.remove("name");
				Iterator<String> keys = referringConfigs.keys();
				while(keys.hasNext()) {
					associatedEntity.put(keys.next());
				}
				if(associatedEntity.length() != 0) {
					siteAssociationHashMap.put(helpDeskID.toString(), associatedEntity);
				}
			}
		} finally {
			MDHThreadLocal.loadHelpdeskDetails(oldHelpDeskID);
			MDHThreadLocal.setUserSkipValidation(false);
		}
		if(siteAssociationHashMap.length() != 0) {
			// Example: helpdesk 2 with assets and holidays referred yields
			// {"2":["asset","holidays"]} under PortalSpecificAssociatedInfo.
			MDHThreadLocal.setAdditionalInfo("PortalSpecificAssociatedInfo", siteAssociationHashMap);
			JSONObject returnJSON = new JSONObject();
			returnJSON.put("message", SDResourceBundle.getI18nMsg("site.esm.delete.site.added.to.nffusage"));
			returnJSON.put("name", ServiceDeskUtil.getInstance().getSiteName(siteID));
			messages.addMessageObject(MessageType.INFO, 4005, returnJSON);
			return false;
		}
		return true;
	}

	/**
	 * Chooses the acting user for the permanent delete: SDAdmin in MDH passes null, other
	 * non-org-admins in MDH get error 4002, and everyone else passes the current user.
	 */
	private void deleteSite(Long siteID) throws Exception{
		Long userID = MDHThreadLocal.getUserId();
		if(MDHUsers.getInstance().isUserContainsRole("SDAdmin") && MDHSettings.getInstance().isMDHSetup()) {
			// A null user makes the audit record note that entity movement completed and makes the
			// owner fall back to 1.
			deleteSite(siteID, null);
		} else if(!MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()) {
			throw new SDPAPIException(4002);
		} else {
			deleteSite(siteID, userID);
		}
	}

	// Used when the site is still referenced elsewhere and cannot be removed
	private void markSiteAsDeleted(Long siteID) throws Exception{
		// Runs in its own transaction: soft delete and technician dissociation, mapping and
		// preference removal, role removal and, for org admins, an audit record; child entities
		// are removed after the commit.
		APIRequest apiRequest = APIContext.getAPIRequest();
		try {
			apiRequest.beginTxn();
			// This sets ISDELETED and dissociates the site's technicians in every helpdesk before
			// the mapping rows are deleted.
			handleUserSiteMappingForDelete(siteID);
			skipQueryInterceptorAndDeleteData(new Criteria(new Column("UserSiteMapping", "SITEID"), siteID, QueryConstants.EQUAL));
			// To remove site_Preference entry when site is deleted by administrator
			removeUserPreferenceInALLThePortal("ADMIN_SITEPREFERENCE",siteID);
			removeUserPreferenceInALLThePortal("ADMIN_USERSITEPREFERENCE", siteID);
			RoleUtils.getInstance().deleteSiteRoles(siteID);
			// Add audit history
			if(MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin")){
				// The audit record is written only for org admins, in all helpdesks, with the diff
				// row linked through HISTORYID.
				Row historyRow = new Row("AdminAuditHistory");
				historyRow.set("OPERATION", "delete");
				historyRow.set("ENTITY", "site");
				historyRow.set("COMMENT", "REFERENCE_EXISTS");
				historyRow.set("OPERATIONOWNERID", MDHThreadLocal.getUserId());
				historyRow.set("IPADDRESS", APIContext.getClientIP());
				historyRow.set("USERAGENT", APIContext.getUserAgent());
				historyRow.set("ENTITYID", siteID);
				historyRow.set("OPERATIONTIME", System.currentTimeMillis());
				Row historyDiffRow = new Row("AdminAuditHistoryDiff");
				historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
				historyDiffRow.set("COLUMNNAME", "deleted");
				historyDiffRow.set("PREV_VALUE", false);
				historyDiffRow.set("CURRENT_VALUE", true);
				historyDiffRow.set("HELPDESKID", null);
				DataObject dataObject = new WritableDataObject();
				dataObject.addRow(historyRow);
				dataObject.addRow(historyDiffRow);
				MDHSettings.getInstance().addAllHelpdeskData(dataObject);
			}
			apiRequest.commitTxn();
			// Child entities are removed after the commit, so their failures, which are ignored,
			// cannot undo the marked state.
			deleteChildEntity(siteID);
		} finally {
			apiRequest.endTxn();
		}
	}

	/**
	 * Removes the site's departments, then, outside asset builds and only when no other site
	 * refers to its configuration, its SLAs, support groups and business rules; each failure is
	 * ignored so the next step still runs.
	 */
	private void deleteChildEntity(Long siteID) throws Exception{
		try {
			deleteSiteDepartments(siteID);
		} catch (Exception e) {/* ignored */}
		// The && short-circuit means isConfigurationReferenced, which loads the bridge, is called
		// only outside asset builds.
		if(!ServiceDeskUtil.getInstance().isAssetBuild() && !isConfigurationReferenced(siteID)) {
			try {
				deleteSLASites(siteID, null);
			} catch (Exception e) {/* ignored */}
			try {
				deleteGroupSite(siteID, null);
			} catch (Exception e) {/* ignored */}
			try {
				deleteBRforTheGivenSite(siteID);
			} catch (Exception e) {/* ignored */}
		}
	}

	/**
	 * Asks the bridge implementation, loaded by reflection, whether another site refers to this
	 * site's configuration.
	 */
	private Boolean isConfigurationReferenced(Long siteID) throws Exception{
		AeSdpBridgeInterface aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		return aeSdpBridgeInterface.isConfigurationReferenced(siteID);
	}

	/**
	 * Deletes with the helpdesk and user removed from MDHThreadLocal, so the delete runs without
	 * that context; both are restored in finally even when the delete throws.
	 */
	private void skipQueryInterceptorAndDeleteData(Criteria deleteCriteria) throws Exception {
		Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
		Long oldUserID = MDHThreadLocal.getUserId();
		try {
			MDHThreadLocal.removeHelpdesk();
			MDHThreadLocal.removeUser();
			persistenceRemote.delete(deleteCriteria);
		} finally {
			// The saved values are put back as they were, including nulls.
			MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
			MDHThreadLocal.setUserId(oldUserID);
		}
	}
	
	/**
	 * Removes business rules of the site across all helpdesks: first the actions mapped to each
	 * rule of each group linked to the site, then the groups themselves; failures are logged and
	 * not thrown.
	 */
	private void handleBRDeletion(Long siteId) throws Exception{
		if(!ServiceDeskUtil.getInstance().isAssetBuild()){
			try{
		        SelectQuery sqi = new SelectQueryImpl(Table.getTable("WFRuleSiteToGroupMapping")); 
		        sqi.addSelectColumn(Column.getColumn("WFRuleSiteToGroupMapping", "*"));
		        Criteria cri =new Criteria(Column.getColumn("WFRuleSiteToGroupMapping","SITEID"),siteId,QueryConstants.EQUAL);
		        sqi.setCriteria(cri);
		        Join join = new Join("WFRuleSiteToGroupMapping", "WFGroup", new String[] {"GROUPID"}, new String[] {"ID"}, Join.LEFT_JOIN);
		        sqi.addJoin(join);
		        sqi.addSelectColumn(Column.getColumn("WFGroup", "ID"));
		        // The left join brings the WFGroup ids mapped to the site into the same
		        // DataObject.
		        DataObject groupObj = MDHSettings.getInstance().getAllHelpdeskData(sqi);
		        if(!groupObj.isEmpty() && groupObj.containsTable("WFGroup")){
		        	Iterator itr = groupObj.getRows("WFGroup");
		        	while(itr.hasNext()) {
		        		Row groupRow = (Row) itr.next();
		        		Long groupId = groupRow.getLong("ID");
		        		Criteria ruleCrit = new Criteria(Column.getColumn("WFRule", "GROUPID"), groupId, QueryConstants.EQUAL);
		        		DataObject ruleDO = MDHSettings.getInstance().getAllHelpdeskData("WFRule", ruleCrit);
		        		if(!ruleDO.isEmpty() && ruleDO.containsTable("WFRule")){
		        			Iterator ruleItr = ruleDO.getRows("WFRule");
		        			while(ruleItr.hasNext()) {
		        				Row ruleRow = (Row)ruleItr.next();
		        				Long ruleId = ruleRow.getLong("RULEID");
		        				SelectQueryImpl ruleActionSQL = new SelectQueryImpl(Table.getTable("WFRule_Action_Map"));
		        		        Criteria ruleActionCrit = new Criteria(Column.getColumn("WFRule_Action_Map", "RULEID"), ruleId, QueryConstants.EQUAL);
		        		        ruleActionSQL.setCriteria(ruleActionCrit);
		        		        ruleActionSQL.addSelectColumn(Column.getColumn("WFRule_Action_Map", "ACTIONID"));
		        		        Column derivedColumn = (Column) new DerivedColumn("ACTIONID", ruleActionSQL);
		        		    	// Actions are selected through a subquery on WFRule_Action_Map, so
		        		    	// all actions of one rule go in one delete.
		        		    	Criteria actionCrit =new Criteria(Column.getColumn("WFAction", "ACTIONID"),(Object)derivedColumn,QueryConstants.IN);
		        		    	skipQueryInterceptorAndDeleteData(actionCrit);
							}
		        		}
		        	}
		        	// Groups are deleted only after all their rules' actions are removed.
		        	itr = groupObj.getRows("WFGroup");
		        	while(itr.hasNext()) {
		        		Row groupRow = (Row) itr.next();
		        		Long groupId = groupRow.getLong("ID");
		        		Criteria groupCrit= new Criteria(Column.getColumn("WFGROUP", "ID"),groupId, QueryConstants.EQUAL);
		        		skipQueryInterceptorAndDeleteData(groupCrit);
		        	}
		        }
			}catch(Exception e){
				logger.log(Level.INFO, "Exception while trying to delete BR for site : {0}",new Object[] {siteId});
				e.printStackTrace();
			}
		}
   }
	
	/**
	 * Permanently removes a site: asset handling, business rules, contact and postal records,
	 * technician mappings, the SDOrganization row and preferences, followed by an audit record
	 * written to every helpdesk.
	 */
	private void deleteSite(Long siteID, Long userID) throws Exception {
		// The name is read before the SDOrganization row is deleted, since the audit diff needs it
		// as the previous value.
		String siteName = ServiceDeskUtil.getInstance().getSiteName(siteID);
		AssetUtil.getInstance().handleSiteDeletion(siteID, userID);
		handleBRDeletion(siteID);
		AdminOperationalUtil.getInstance().deleteEntityContactInfo("SDOrgContactInfo", "CONTACTINFO_ID", "ORG_ID", "AaaContactInfo", "CONTACTINFO_ID", siteID);
		AdminOperationalUtil.getInstance().deleteEntityContactInfo("SDOrgPostalAddr", "POSTALADDR_ID", "ORG_ID", "AaaPostalAddress", "POSTALADDR_ID", siteID);

		// This also sets ISDELETED and dissociates the site's technicians in every helpdesk before
		// the organization row goes.
		handleUserSiteMappingForDelete(siteID);

		// The organization row is deleted without helpdesk or user context.
		skipQueryInterceptorAndDeleteData(new Criteria(new Column("SDOrganization", "ORG_ID"), siteID, QueryConstants.EQUAL));
		
		//To remove site_Preference entry when site is deleted by administrator
		removeUserPreferenceInALLThePortal("ADMIN_SITEPREFERENCE",siteID);
		removeUserPreferenceInALLThePortal("ADMIN_USERSITEPREFERENCE", siteID);
		
		Row historyRow = new Row("AdminAuditHistory");
		historyRow.set("OPERATION", "delete");
		historyRow.set("ENTITY", "site");
		// The comment is filled only for the SDAdmin MDH path, where userID is null.
		historyRow.set("COMMENT", userID==null?"Associated entity movement completed. Hence deleting the site permanently.":null);
		historyRow.set("OPERATIONOWNERID", userID==null?1L:userID);
		historyRow.set("IPADDRESS", APIContext.getClientIP());
		historyRow.set("USERAGENT", APIContext.getUserAgent());
		historyRow.set("ENTITYID", siteID);
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		Row historyDiffRow = new Row("AdminAuditHistoryDiff");
		// The diff row takes the history row's HISTORYID, which ties the two rows together when
		// they are added.
		historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
		historyDiffRow.set("COLUMNNAME", "site");
		historyDiffRow.set("PREV_VALUE", siteName);
		historyDiffRow.set("CURRENT_VALUE", null);
		historyDiffRow.set("HELPDESKID", null);
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(historyRow);
		dataObject.addRow(historyDiffRow);
		MDHSettings.getInstance().addAllHelpdeskData(dataObject);
	}

	/**
	 * Marks the site deleted, then in each helpdesk finds the users mapped to the site and
	 * dissociates them through UserAPIUtil; a returned message is treated as an error and thrown.
	 */
	private void handleUserSiteMappingForDelete(Long siteID) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("SiteDefinition");
		updateQuery.setUpdateColumn("ISDELETED", true);
		updateQuery.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
		// The soft delete is applied before the loop, so it stays in effect if a later helpdesk
		// throws.
		persistenceRemote.update(updateQuery);

		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		// The previous skip-validation value is saved so each iteration's finally restores it
		// exactly.
		Boolean oldUserSkipValidation = MDHThreadLocal.skipUserValidation();
		DataObject helpDeskDO = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
		Iterator itr = helpDeskDO.getRows("HelpDeskDetails");
		while (itr.hasNext()) {
			Row row = (Row) itr.next();
			Long helpDeskID = (Long) row.get("ID");
			MDHThreadLocal.setHelpdeskId(helpDeskID);
			try {
				MDHThreadLocal.setHelpdeskId(helpDeskID);
				MDHThreadLocal.setUserSkipValidation(true);
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
				selectQuery.addSelectColumn(Column.getColumn("UserSiteMapping", "USERSITEMAPPINGID"));
				selectQuery.addSelectColumn(Column.getColumn("UserSiteMapping", "USERID"));
				Criteria siteCriteria = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, QueryConstants.EQUAL);
				selectQuery.setCriteria(siteCriteria);
				DataObject dataObject = DataAccessUtil.getInstance().get(selectQuery);
				Iterator iterator = dataObject.getRows("UserSiteMapping");
				ArrayList<String> techList = new ArrayList<>();
				while(iterator.hasNext()) {
					Row userSiteMappingRow = (Row)iterator.next();
					techList.add(String.valueOf(userSiteMappingRow.getLong("USERID")));
				}
				// Users are dissociated in one call per helpdesk and only when at least one
				// mapping exists.
				if(techList.size() != 0) {
					String message = UserAPIUtil.getInstance().dissociateSiteToTech(techList.toArray(new String[0]), siteID);
					if(message != null) {
						throw new Exception(message);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				// The caller's helpdesk and flag are restored after every helpdesk, also when one
				// throws.
				MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
				MDHThreadLocal.setUserSkipValidation(oldUserSkipValidation);
			}
		}
	}
	
	/**
	 * Removes the preference for the site in every helpdesk, then deletes every UserPersonalize
	 * row across helpdesks whose key starts with the preference name and whose data names exactly
	 * this site.
	 */
	private void removeUserPreferenceInALLThePortal(String preferenceName, Long siteID) throws Exception{
		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		try {
			DataObject helpDeskDO = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			Iterator itr = helpDeskDO.getRows("HelpDeskDetails");
			MDHThreadLocal.setUserSkipValidation(true);
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				Long helpDeskID = (Long) row.get("ID");
				MDHThreadLocal.setHelpdeskId(helpDeskID);
				ServiceDeskUtil.getInstance().removeUserPreference(preferenceName,siteID.toString());
			}
			// STARTS_WITH matches keys that begin with the preference name, not only the exact
			// name.
			Criteria userPersonalizedCriteria = new Criteria(Column.getColumn("UserPersonalize","PERSONALIZEKEY"),preferenceName,QueryConstants.STARTS_WITH);
			// The data must equal the site JSON exactly; example: site 42 matches {"id":"42"}.
			userPersonalizedCriteria = userPersonalizedCriteria.and(new Criteria(Column.getColumn("UserPersonalize","PERSONALIZEDDATA"),"{\"id\":\""+siteID+"\"}",QueryConstants.EQUAL));
			MDHSettings.getInstance().deleteAllHelpdeskData(userPersonalizedCriteria);
		} finally {
			MDHThreadLocal.loadHelpdeskDetails(oldHelpDeskID);
			MDHThreadLocal.setUserSkipValidation(false);
		}
	}

	/**
	 * Reads and clears the per-helpdesk usage left by checkSiteAssociationInAllPortals, so it is
	 * used once, and notifies portal admins only when it was present.
	 */
	public void postprocessSiteDelete(APIRequest apiRequest) throws Exception{
		Long siteID = apiRequest.inputData.getCurrentEntityID();
		JSONObject siteAssociationHashMap = (JSONObject) MDHThreadLocal.getAdditionalInfo("PortalSpecificAssociatedInfo");
		MDHThreadLocal.removeAdditionalInfo("PortalSpecificAssociatedInfo");
		if(siteAssociationHashMap != null) {
			notifyPortalAdmins(siteID, siteAssociationHashMap, ServiceDeskUtil.getInstance().getSiteName(siteID));
		}
	}

	/**
	 * For each helpdesk in the usage map, writes a system log with the localized list of entities
	 * using the site, notifies that portal's admins and records a SiteAssociation row; the rows
	 * are added across helpdesks at the end.
	 */
	private void notifyPortalAdmins(Long siteID, JSONObject siteAssociationHashMap, String siteName) throws Exception{
		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		DataObject siteAssociationDO = DataAccessUtil.getInstance().constructDataObject();
		HashMap<String, String> i18NEntityNameHashMap = geti18NHashMapOfEntityName();
		for(Object helpdeskid : siteAssociationHashMap.keySet()) {
			try {
				MDHThreadLocal.setHelpdeskId(Long.parseLong((String)helpdeskid));
				MDHThreadLocal.setUserSkipValidation(true);
				StringBuffer message = new StringBuffer();
				message.append(SDResourceBundle.getI18nMsg("sdp.site.delete.errorlog.message", new Object[] {siteName, ServiceDeskUtil.getInstance().getUserName()}));
				JSONArray siteAssociation = (JSONArray) siteAssociationHashMap.get((String)helpdeskid);
				if (siteAssociation.length() != 0) {
					for(int i = 0 ; i < siteAssociation.length() ; i++) {
						String entityName = siteAssociation.getString(i);
						message.append("\n-").append(SDResourceBundle.getI18nMsg(i18NEntityNameHashMap.get(entityName)));
					}
					// The SiteAssociation row is recorded only when the helpdesk's list is
					// non-empty.
					siteAssociationDO.addRow(addSiteToNotForFurtherUsageList(siteID, true, helpdeskid));
				}
				Long initiator = ServiceDeskUtil.getInstance().getUserId();
				Long errorLogId = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "Site", message.toString(), "Unable to delete "+siteName+ " since its being used inside the portal", 2, 3, initiator);
				AdminOperationalUtil.getInstance().sendNotificationToPortalAdmins(errorLogId, "site-association", initiator.intValue());
			} finally {
				MDHThreadLocal.setUserSkipValidation(false);
				MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
			}
		}
		// Rows are added only when at least one was collected.
		if(siteAssociationDO.containsTable("SiteAssociation")) {
			MDHSettings.getInstance().addAllHelpdeskData(siteAssociationDO);
		}
	}

	/**
	 * Maps the blocker names produced during the portal scan to the resource bundle keys used in
	 * the notification text.
	 */
	private HashMap<String, String> geti18NHashMapOfEntityName() throws Exception{
		HashMap<String, String> i18NEntityNameHashMap = new HashMap<>();
		i18NEntityNameHashMap.put("asset", "sdp.inventory.wsDetailView.tabHeader.assets");
		i18NEntityNameHashMap.put("request_template","sdp.admin.requesttemplate");
		i18NEntityNameHashMap.put("pm_task", "sdp.admin.srequest.title");
		i18NEntityNameHashMap.put("operational_hours", "sdp.common.operationalhours");
		i18NEntityNameHashMap.put("holidays", "sdp.admin.leftpanel.helpdesk.holidays");
		i18NEntityNameHashMap.put("tech_group_rules_sla", "sdp.admin.site.refer.list.label");
		i18NEntityNameHashMap.put("Portal User Criteria", "esm.user.importcriteria");
		return i18NEntityNameHashMap;
	}
	
	/**
	 * Builds a SiteAssociation row linking the site to a helpdesk;
	 * doesSiteAssociationPresentInOtherPortals looks for these rows.
	 */
	private Row addSiteToNotForFurtherUsageList(Long siteID, Boolean entityName, Object helpdeskid) throws Exception{
		Row siteAssociation = new Row("SiteAssociation");
		siteAssociation.set("ASSOCIATED_SITEID", siteID);
		siteAssociation.set("HELPDESKID", helpdeskid);
		return siteAssociation;
	}

	/**
	 * Loads candidate sites across helpdesks: active ones not being deleted that match criteria,
	 * sorted by name, with their non-refer configuration rows for configs 1, 2 and 4 in the
	 * current helpdesk joined in for most users.
	 */
	public DataObject getBaseSiteDOForDelete(Long[] ids, Criteria criteria) throws Exception{
		SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("SDOrganization"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
		sqImpl.addJoin(new Join("SDOrganization", "SiteDefinition", new String[] {"ORG_ID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
        // Asset builds and org admins in MDH skip the configuration join, so their DataObject has
        // no SiteConfigSettings rows.
        if(!(ServiceDeskUtil.getInstance().isAssetBuild() || (MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")))) {
			Criteria joinCriteria = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Object[] {4,2,1},QueryConstants.IN);
	        joinCriteria = joinCriteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), SiteUtil.REFER_STRING_CONSTANT, QueryConstants.NOT_EQUAL, false));
	        joinCriteria = joinCriteria.and(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), Column.getColumn("SiteConfigSettings", "SITEID"), QueryConstants.EQUAL));
			joinCriteria = joinCriteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL));
	        sqImpl.addJoin(new Join("SDOrganization","SiteConfigSettings",joinCriteria,Join.LEFT_JOIN));
	        sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITECONFIGID"));
			sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITEID"));
			sqImpl.addSelectColumn(Column.getColumn("SiteConfigSettings", "CONFIGID"));
		}
		Criteria baseCriteria = getBaseCriteriaForSiteDelete(ids);
		// The caller's criterion is ANDed with the base active-and-not-deleted criterion.
		sqImpl.setCriteria(baseCriteria.and(criteria));
		sqImpl.addSortColumn(new SortColumn("SDOrganization", "NAME", true));
		return MDHSettings.getInstance().getAllHelpdeskData(sqImpl);
	}

	/*Valid Site Input for Associated Entities
	 *id,name
	 * */
	public JSONArray getValidSiteForAssociatedEntity(DataObject siteDO) throws Exception {
		Iterator validSites = siteDO.getRows("SDOrganization");
		JSONArray validSiteJSON = new JSONArray();
		JSONObject siteObject = new JSONObject();
		// The first entry, id -1 with the localized default label, is the default choice that
		// performEntityMovement turns into no site.
		siteObject.put("id", -1L);
		siteObject.put("name", SDResourceBundle.getI18nMsg("sdp.common.defaultsetting"));
		validSiteJSON.put(siteObject);
		while(validSites.hasNext()) {
			Row r = (Row)validSites.next();
			siteObject = new JSONObject();
			siteObject.put("id", r.get("ORG_ID"));
			siteObject.put("name", r.get("NAME"));
			validSiteJSON.put(siteObject);
		}
		return validSiteJSON;
	}
	
	//Valid Site input for Site Referring Configs
	public JSONObject getValidSiteForConfigEntity(DataObject siteDO) throws Exception{
		// Asset builds get an empty object; otherwise the bridge implementation builds the list
		// from siteDO.
		JSONObject validSiteJSON = new JSONObject();
		if (!ServiceDeskUtil.getInstance().isAssetBuild()){
			AeSdpBridgeInterface aeSdpBridgeInterface = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        	validSiteJSON = aeSdpBridgeInterface.getValidSiteForConfigEntity(siteDO);
        	return validSiteJSON;
		}
		return validSiteJSON;
	}
	
	/**
	 * Returns the config id for a settings name, the reverse of SETTINGSMAP, and 0 for any other
	 * name.
	 */
	public int getConfigIdForName(String configName) throws Exception{
		int configId = 0;
		if(configName.equals(SiteUtil.RULES)){			//business_rules
			configId = 5;			
		}else if(configName.equals(SiteUtil.SLA)){		
			configId = 6;			//sla
		}else if(configName.equals(SiteUtil.GROUPS)){	//groups
			configId = 4;
		}else if(configName.equals(SiteUtil.TECHNICIANS)){		//technicians
			configId = 7;
		}else if(configName.equals(SiteUtil.HOLIDAYS)){		//holidays
			configId = 2;
		}else if(configName.equals(SiteUtil.OPERATIONAL_HOURS)){		//operational hours
			configId = 1;
		}else if(configName.equals(SiteUtil.DEPARTMENTS)){		//departments
			configId = 3;
		}
		return configId;
	}
	
	/**
	 * True only when the current API request's input has a non-empty "for" value equal to one of
	 * the six listed values.
	 */
	public Boolean isSupportedForParamForRequestRules() {
		Boolean isSupported = Boolean.FALSE;
		APIRequest apiRequest = APIContext.getAPIRequest();
		if (apiRequest != null) {
			InputData inputData = apiRequest.inputData;
			if (inputData != null) {
				JSONObject inputJson = inputData.getInputJSON();
				// JSONObject.NULL.equals is true for a null input, so null and JSON null inputs
				// are both skipped.
				if (!JSONObject.NULL.equals(inputJson) && inputJson.has("for")) {
					String forParam = inputJson.optString("for");
					if (forParam != null && !"".equals(forParam)) {
						ArrayList<String> allowedParams = new ArrayList();
						allowedParams.add("service_request_business_rule_global_site");
						allowedParams.add("incident_request_business_rule_global_site");
						allowedParams.add("incident_request_business_rule");
						allowedParams.add("service_request_business_rule");
						allowedParams.add("request_custom_trigger");
						allowedParams.add("rlc");
						if (allowedParams.contains(forParam)) {
							isSupported = Boolean.TRUE;
						}
					}
				}
			}
		}
		return isSupported;
	}
	
	/**
	 * Returns null for a null or empty mode, otherwise {"mode":mode}; refer mode with a referred
	 * site adds the site's id as a string and its name under "site".
	 */
	public JSONObject constructConfigurationModeJSON(String mode, Long referringSite) throws Exception{
		JSONObject modeJSON = null;
	    if(mode != null && !mode.isEmpty()) {
	    	modeJSON = new JSONObject();
	    	modeJSON.put(MODE_KEY, mode);
	    }
	    // Example: mode refer and site 3 gives {"mode":"refer","site":{"id":"3","name":<name of
	    // site 3>}}.
	    if(REFER_STRING_CONSTANT.equals(mode) && referringSite != null ) {
	    	JSONObject siteDetailsJSON = new JSONObject();
	    	siteDetailsJSON.put("id", referringSite.toString());
	    	siteDetailsJSON.put("name", ServiceDeskUtil.getInstance().getSiteName(referringSite));
	    	modeJSON.put(SITE_ENTITY_CONSTANTS, siteDetailsJSON);
	    }
	    return modeJSON;
	}
	
	/**
	 * Builds the SiteConfigSettings rows for a new site: in MDH with no settings, rows for ids 1
	 * to 7 with config 3 custom and the rest refer; outside MDH, each mode and referred site is
	 * read from settingsObj by setting name; a custom config 8 row is always added.
	 */
	public DataObject getSiteRelatedSettingsDOForAddOperation(JSONObject settingsObj, Object siteID) throws Exception{
		DataObject dataObject = new WritableDataObject();
		Set<Integer> configKeysSet = SETTINGSMAP.keySet();
		// In MDH with a non-null settingsObj neither loop runs, and only the config 8 row is
		// built.
		if (settingsObj == null && MDHSettings.getInstance().isMDHSetup()){
			for(Integer key : configKeysSet){
				Long refer_site = null;
				dataObject.addRow(getSiteConfigSettingsRow(siteID,key,key.equals(3) ? CUSTOM_STRING_CONSTANT : REFER_STRING_CONSTANT,refer_site));
			}
		}else if(MDHSettings.getInstance().isMDHSetup() == false){
			// Outside MDH every one of the seven setting names must be present, since
			// getJSONObject throws for a missing key.
			for(Integer key : configKeysSet){
				JSONObject configModeData = settingsObj.getJSONObject(SETTINGSMAP.get(key));
				String mode = configModeData.getString("mode");
				Long refer_site = getReferenceSiteId(configModeData);
				dataObject.addRow(getSiteConfigSettingsRow(siteID,key,mode,refer_site));
			}
		}
		// The config 8 row is appended in every case, custom and without a referred site.
		dataObject.addRow(getSiteConfigSettingsRow(siteID, 8, CUSTOM_STRING_CONSTANT, null));
		return dataObject;
	}
	
	/**
	 * Updates the site's existing SiteConfigSettings rows only for settings present in
	 * settingsObj, setting their mode and referred site; the returned DataObject is not persisted
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public DataObject getSiteRelatedSettingsDOForEditOperation(JSONObject settingsObj,Object siteID) throws Exception{
		Criteria siteIDCriteria = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteID, QueryConstants.EQUAL);
		DataObject dataObject = DataAccessUtil.getInstance().get("SiteConfigSettings", siteIDCriteria);
		for (Iterator iterator = SETTINGSMAP.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry =  (Map.Entry) iterator.next();
			int configID = (int) entry.getKey();
			String configName = (String) entry.getValue();
			// Settings absent from the input keep their stored mode and reference.
			if (settingsObj.has(configName)) {
				JSONObject relatedSettings = settingsObj.getJSONObject(configName);
				String newMode = relatedSettings.getString("mode");
				Long refer_site = getReferenceSiteId(relatedSettings);
				Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),configID,QueryConstants.EQUAL);
				// A present setting requires an existing row for its config id, which
				// getSiteRelatedSettingsDOForAddOperation creates.
				Row relatedSettingRow = dataObject.getRow("SiteConfigSettings", criteria);
				relatedSettingRow.set("REFER_TO_SITE_ID", refer_site);
				relatedSettingRow.set("SETTINGDETAIL", newMode);
				dataObject.updateRow(relatedSettingRow);
			}
		}
		return dataObject;
	}
	
	/**
	 * Builds one unsaved SiteConfigSettings row from the four given values.
	 */
	private Row getSiteConfigSettingsRow(Object siteID,Integer configId,String mode,Long  referringSite){
		Row siteConfigSettingsRow = new Row("SiteConfigSettings");
		siteConfigSettingsRow.set("SITEID", siteID);
		siteConfigSettingsRow.set("CONFIGID", configId);
		siteConfigSettingsRow.set("SETTINGDETAIL", mode);
		siteConfigSettingsRow.set("REFER_TO_SITE_ID",referringSite);
		return siteConfigSettingsRow;
	}
	
	/**
	 * Returns the referred site id for refer mode when a site object is given, resolving by name
	 * when the id is missing or 0; other modes and missing site objects give null.
	 */
	public Long getReferenceSiteId(JSONObject obj) throws Exception{
		String mode = obj.optString("mode", "");
		Long defaultSiteId = null;
		if(SiteUtil.REFER_STRING_CONSTANT.equals(mode)){
			Object site = obj.opt(SITE_ENTITY_CONSTANTS);
			if(site != null && site instanceof JSONObject){
				Long siteID = ((JSONObject) site).optLong("id");
				String siteName = ((JSONObject) site).optString("name");
				// Example: {"mode":"refer","site":{"name":"HQ"}} returns HQ's id, while an unknown
				// name throws with a localized not-exist message.
				if(siteID == 0  && siteName != null){
					siteID = ServiceDeskUtil.getInstance().getSiteId(siteName);
					if(siteID == null){
						throw new Exception(SDResourceBundle.getI18nMsg("mdh.data.not.exist", new Object[]{siteName}));
					}
				}
				return siteID;
			}
		}
		return defaultSiteId;
	}
	
	/**
	 * Adds the link rows between the site and its contact and postal records when those records
	 * are in the DataObject but their link rows are not; each link uses the first record row.
	 */
	public void updateDOForContactAndPostalMappingTable(DataObject dataObject,Object siteID) throws Exception{
		if(dataObject.containsTable("AaaContactInfo")  && dataObject.containsTable("SDOrgContactInfo") == false){
			Row row = new Row("SDOrgContactInfo");
			row.set("ORG_ID",siteID);
			row.set("CONTACTINFO_ID",dataObject.getFirstRow("AaaContactInfo").get("CONTACTINFO_ID"));
			dataObject.addRow(row);
		}
		if(dataObject.containsTable("AaaPostalAddress") && dataObject.containsTable("SDOrgPostalAddr") == false){
			Row row = new Row("SDOrgPostalAddr");
			row.set("ORG_ID",siteID);
			row.set("POSTALADDR_ID",dataObject.getFirstRow("AaaPostalAddress").get("POSTALADDR_ID"));
			dataObject.addRow(row);
		}
	}
	
	/**
	 * Reports whether the site has any IP mapping, reading at most one row.
	 */
	private Boolean isSiteIpMapped(Long siteID)throws Exception{
		Criteria crt = new Criteria(Column.getColumn("SiteIPMapping","SITEID"), siteID, QueryConstants.EQUAL);
		SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("SiteIPMapping"));
	    sqImpl.addSelectColumn(Column.getColumn("SiteIPMapping", "ID"));
	    sqImpl.addSelectColumn(Column.getColumn("SiteIPMapping", "SITEID"));
		sqImpl.setCriteria(crt);
		sqImpl.setRange(new Range(0, 1));
		DataObject assetDO = DataAccessUtil.getInstance().get(sqImpl);
		if(assetDO.containsTable("SiteIPMapping")){
			return true;
		}
		return false;
	}
}
