package com.adventnet.servicedesk.servlet;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AJaxServlet extends HttpServlet {
	private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());

	/*
     Builds the query for active users whose first name starts with the given text,
     restricted by the requester search setting and the site access of the logged-in user.
     */
	private SelectQuery getMatchingApproversSQL(final String searchText) throws Exception {
		final Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
		final DataObject gDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
		criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
		String userSearchFltr = (String) gDO.getValue("GlobalConfig", "PARAMVALUE", criteria);
		Criteria activeCriteria = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
		if (searchText != null && !searchText.equals("")) {
			// The trailing '*' turns the trimmed text into a starts-with pattern, e.g. " Jo "
			// becomes "Jo*".
			final String modifiedSearchTxt = searchText.trim() + "*";
			final Criteria firstNameCriteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), modifiedSearchTxt, 2, false);
			activeCriteria = activeCriteria.and(firstNameCriteria);
		}
		final String[] aaaUserSrcCols = { "USER_ID" };
		final String[] sdUserDstCols = { "USERID" };
		final SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		final Join aaaUserToSdUser = new Join("AaaUser", "SDUser", aaaUserSrcCols, sdUserDstCols, 2);
		sq.addJoin(aaaUserToSdUser);
		final String[] contactSrcCols = { "USER_ID" };
		final String[] contactDstCols = { "USER_ID" };
		final Join aaaUserToContactInfo = new Join("AaaUser", "AaaUserContactInfo", contactSrcCols, contactDstCols, 1);
		sq.addJoin(aaaUserToContactInfo);
		final String[] contactInfoSrcCols = { "CONTACTINFO_ID" };
		final String[] contactInfoDstCols = { "CONTACTINFO_ID" };
		final Join contactInfoToContact = new Join("AaaUserContactInfo", "AaaContactInfo", contactInfoSrcCols, contactInfoDstCols, 1);
		sq.addJoin(contactInfoToContact);
		final String[] deptSrcCols = { "USERID" };
		final String[] deptDstCols = { "USERID" };
		final Join sdUserToDepartment = new Join("SDUser", "UserDepartment", deptSrcCols, deptDstCols, 1);
		sq.addJoin(sdUserToDepartment);

		sq.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		sq.addJoin(new Join("SDUser", "PortalUsers", new String[] { "USERID" }, new String[] { "USERID" }, 1));

		final String[] defSrcCols = { "DEPTID" };
		final String[] defDstCols = { "DEPTID" };
		final Join departmentToDefinition = new Join("UserDepartment", "DepartmentDefinition", defSrcCols, defDstCols, 1);
		sq.addJoin(departmentToDefinition);
		Criteria siteCriteria = null;
		if (!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST")) {
			siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "DepartmentDefinition", "SITEID", "SDP_REQUEST");
			// Users holding this role may also see rows whose site is null. If no site criteria
			// came back, only those site-less rows qualify.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
				if (siteCriteria != null) {
					siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0));
				} else {
					siteCriteria = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0);
				}
			}
			logger.log(Level.FINE, "siteCriteria added " + siteCriteria);
		}
		// For requesters the editor-feature setting replaces the RequesterFeatures value read from
		// the global config cache.
		if (ServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
			userSearchFltr = GlobalConfigUtil.getInstance().getGlobalConfigValue("RequesterSearch", "EditorFeature");
		}
		if (userSearchFltr != null && userSearchFltr.equalsIgnoreCase("RequesterOnly")) {
			// Joining PortalTechnicians and requiring its ID to be null keeps only users who have
			// no technician record.
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, 1));
			activeCriteria = activeCriteria.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, 0));
			activeCriteria = activeCriteria.and(siteCriteria);
		} else {
			activeCriteria.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
			if (!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST")) {
				Criteria viewCrit = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "UserSiteMapping", "SITEID", "RequesterList");
				if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
					if (viewCrit != null) {
						viewCrit = viewCrit.or(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 0));
					} else {
						viewCrit = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 0);
					}
				}
				// A HashSet drops user IDs that repeat because a user is mapped to several sites.
				final HashSet userIds = new HashSet();
				final DataObject userSiteDO = DataAccessUtil.getInstance().get("UserSiteMapping", viewCrit);
				logger.log(Level.INFO, "UsersiteMapping DO>>>{0}", userSiteDO);
				final Iterator itr = userSiteDO.getRows("UserSiteMapping");
				while (itr.hasNext()) {
					final Row row = (Row) itr.next();
					userIds.add(row.get("USERID"));
				}
				if (userIds.size() != 0) {
					// The mapped users become an explicit ID list on SDUser.USERID, the column the
					// main query filters on.
					viewCrit = new Criteria(Column.getColumn("SDUser", "USERID"), userIds.toArray(), 8);
				}
				if (siteCriteria != null) {
					// A user qualifies through either their department's site or their own site
					// mapping.
					activeCriteria = activeCriteria.and(siteCriteria.or(viewCrit));
				} else {
					activeCriteria = activeCriteria.and(viewCrit);
				}
			}
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		sq.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
		sq.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sq.addSelectColumn(Column.getColumn("PortalUsers", "COSTPERHOUR"));
		sq.setCriteria(activeCriteria);
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		logger.log(Level.FINE, "getMatchingUsersSQL >>> Select query is " + sq);
		return sq;
	}

	private String filterTechnicianBySite(final Long siteId, final List<Long> alreadyAddedTechnicians) throws Exception {
		final StringBuffer buffer = new StringBuffer();
		try {
			final Hashtable technicians = ServiceDeskUtil.getInstance().getAllTechnician(siteId);
			String template = null;
			if (technicians != null && technicians.size() > 0) {
				Long userId = null;
				String mailId = null;
				SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
				// The select-all entry is written once whenever the site has any technicians, even
				// if every one of them is skipped below.
				String techDetails = "<li data-divid='showInTemplate' class='tmpthdr mTLi' style='background-color: transparent;'><span class='mArw floatRight hide'>&nbsp;</span> <span class='inrHtml'>"+bnd.getString("ae.cmdb.cirelationships.selectAll")+"</span></li>";
				buffer.append(techDetails);
				final Iterator it = technicians.keySet().iterator();
				while (it.hasNext()) {
					// The template is rebuilt on every pass because an empty mail ID strips its
					// hasvalidmailid attribute, and that removal must not carry over to the next
					// technician.
					template = "<li value='USERID' id='temp1' hasvalidmailid='true' data-divid='showInTemplate' class='ADD_CLASS mTLi' style='background-color: transparent;'><span class='mArw floatRight hide'>&nbsp;</span><span class='inrHtml'>USERNAME<i>- EMAILID</i> </span></li>";
					userId = (Long) it.next();
					// Technicians already in the caller's list are skipped. A null list skips
					// none.
					if (alreadyAddedTechnicians != null && alreadyAddedTechnicians.contains(userId)) {
						continue;
					}
					mailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
					if (mailId == null || mailId.equals("")) {
						mailId = bnd.getString("sdp.purchase.request.admin.settings.noemail");
						// Only technicians with a non-empty mail ID keep the hasvalidmailid='true'
						// marker. The others show the localized no-email text instead.
						template = template.replaceAll("hasvalidmailid='true'", "");
					}
					techDetails = template.replaceAll("USERID", userId.toString()).replaceAll("USERNAME", XSSEncoder.getInstance().encodeHTML((String) technicians.get(userId)))
							.replaceAll("EMAILID", XSSEncoder.getInstance().encodeHTML(mailId)).replaceAll("ADD_CLASS", "");
					buffer.append(techDetails);
				}
			}
		} catch (Exception e) {
			// Any exception is swallowed, so the caller gets whatever markup was built before the
			// failure, possibly an empty string.
			e.printStackTrace();
		}
		return buffer.toString();
	}

	private String getSoftwareCriteria(final Long[] softwareIds) throws Exception {
		final StringBuffer buffer = new StringBuffer();
		for (final Long softwareId : softwareIds) {
			// Joins the IDs with commas, e.g. {3, 7, 9} gives "3,7,9". An empty array gives an
			// empty string, and a null array throws a NullPointerException.
			if (buffer.length() > 0) {
				buffer.append("," + softwareId);
			} else {
				buffer.append(softwareId);
			}
		}
		return buffer.toString();
	}

	/**
	 * Used by the survey filter.
	 *
	 * @param searchText
	 * @param isExcludeTech
	 * @return matching users (at most 50) as id/text pairs
	 * @throws Exception
	 */
	private JSONArray getMatchingUsersForSurveyFilter(final String searchText, final boolean isExcludeTech) throws Exception {
		JSONArray users = new JSONArray();
		SelectQuery sq = null;
		final boolean isForTech = true;
		sq = getMatchingUsersSQL(searchText, isForTech);
		if (isExcludeTech) {
			// Only active users that are not technicians
			sq.addJoin(new Join("SDUser", "PortalUsers", new String[] { "USERID" }, new String[] { "USERID" }, 1));
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, 1));
			Criteria cri = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
			cri = cri.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, 0));
			sq.setCriteria(cri);
			logger.log(Level.INFO, "Excluded Technicians");
		}
		// The fetch itself is capped at 50 rows. The counter in the loop is a second cap at the
		// same number.
		sq.setRange(new Range(0, 50));
		final DataObject reqDO = DataAccessUtil.getInstance().get(sq);
		final Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			final Row row = (Row) it.next();
			if (row == null) {
				continue;
			}
			final Long userId = (Long) row.get("USER_ID");
			final String usrName = (String) row.get("FIRST_NAME");
			final JSONObject userobj = new JSONObject();
			userobj.put("id", userId);
			userobj.put("text", usrName);
			users.put(userobj);
			// count starts at 1 and is bumped after each add, so the loop stops after the 50th
			// user. This matches the 50-row range set above.
			if (++count > 50) {
				break;
			}
		}
		return users;
	}

	private String getMatchingDepartments(String searchText) throws Exception {
		String deptDetails = "<ul>";
		if (searchText != null && !"".equals(searchText.trim())) {
			// Blank or null text is passed through unchanged. Otherwise it becomes a prefix
			// pattern, e.g. " Fin " becomes "Fin*".
			searchText = searchText.trim() + "*";
		}
		final HashMap deptMap = ServiceDeskUtil.getInstance().getDeptSiteList(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), searchText, 2, false));
		final TreeMap sortedMap = new TreeMap(new AlphabeticSortImpl());
		for (final Object key : deptMap.keySet()) {
			// Names become keys so the TreeMap orders them alphabetically. Two departments with
			// the same name keep only one ID, the one put last.
			sortedMap.put(deptMap.get(key), key);
		}
		// Both iterators walk the same TreeMap in key order, so each name stays paired with its
		// own ID.
		final Iterator iterKeys = sortedMap.keySet().iterator();
		final Iterator iterVals = sortedMap.values().iterator();
		int count = 1;
		while (iterKeys.hasNext()) {
			final String deptName = (String) iterKeys.next();
			final Long deptId = (Long) iterVals.next();
			//Encoded deptName against XSS
			deptDetails = deptDetails + "<li id='" + deptId + "'>" + XSSEncoder.getInstance().encodeHTML(deptName) + "<span class=\"informal\"><b class='hide'>" + deptId + "</b></span>" + "</li>";
			// Same counting as the survey filter: at most 10 departments are written.
			if (++count > 10) {
				break;
			}
		}
		deptDetails += "</ul>";
		return deptDetails;
	}

	/**
	 * Counters start at zero and the software ID stays null until it is set.
	 */
	class SoftwareDetails {
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;
	}

	class SiteSoftwareDetails {
		private Long siteId = null;
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;

		@Override
		public String toString() {
			return " siteId = " + siteId + ", softwareId = " + softwareId + ", purchased = " + purchased;
		}
	}
}
