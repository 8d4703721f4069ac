/*
 * Stores each user's login name and domain in the SCPLogin table, resolves a login and domain back
 * to an active user's ID, and extends the parent's user matching and API output.
 * addOrUpdateLoginNameforUser writes the record, while getUserIDForSCP and getSCPLoginDetails read
 * it back, keyed by name and domain or by user ID. getUserIdToUpdate runs the parent's match
 * first, may fall back to an email search across helpdesk data in an MDH setup, and then keeps the
 * result only if the user's type matches the requested one. One shared instance is reached through
 * getInstance.
 */
package com.adventnet.servicedesk.setup.util;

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
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.utils.SCPUserAPIUtil;

import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * SCPUserAdminUtil Class implements functions used to manage user SCP Login.
 */
public class SCPUserAdminUtil extends MSPUserAdminUtil {

	private static SCPUserAdminUtil scpUserAdminUtil = null;
	private static Logger logger = null;

	/**
	 * Assigns the class-wide logger each time an instance is built.
	 */
	public SCPUserAdminUtil() {
		logger = Logger.getLogger(SCPUserAdminUtil.class.getName());
	}

	/**
	 * The nested class is initialized on the first getInstance call, so the shared instance is
	 * created then.
	 */
	private static class ObjectHolder {
		public static SCPUserAdminUtil instance = new SCPUserAdminUtil();
	}

	public static SCPUserAdminUtil getInstance() {
		return ObjectHolder.instance;
	}

	/**
	 * Inserts the SCPLogin row when none exists for userID, otherwise only changes its login name.
	 */
	public void addOrUpdateLoginNameforUser(Long userID, String loginName, String domainName) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("SCPLogin"));
		Criteria cri = new Criteria(Column.getColumn("SCPLogin", "USERID"), userID, QueryConstants.EQUAL);
		query.setCriteria(cri);
		query.addSelectColumn(Column.getColumn("SCPLogin", "*"));
		DataObject scpUser = DataAccessUtil.getInstance().get(query);
		if (scpUser.isEmpty() || !scpUser.containsTable("SCPLogin")) {
			// A new row receives all three values, including the domain.
			Row scpRow = new Row("SCPLogin");
			scpRow.set("USERID", userID);
			scpRow.set("LOGINNAME", loginName);
			scpRow.set("DOMAINNAME", domainName);
			scpUser.addRow(scpRow);
			ResourcesUtil.getInstance().add(scpUser);
		} else {
			// On an existing row only LOGINNAME is compared and written, so a different domainName
			// is not stored. The comparison ignores case: stored "Alice" with new "alice" causes
			// no update.
			Row user_row = scpUser.getRow("SCPLogin");
			String old_loginName = (String) user_row.get("LOGINNAME");
			if (!old_loginName.equalsIgnoreCase(loginName)) {
				user_row.set("LOGINNAME", loginName);
				scpUser.updateRow(user_row);
				ResourcesUtil.getInstance().update(scpUser);
			}
		}
	}

	/**
	 * Returns null when no active user has this login and domain pair.
	 */
	public Long getUserIDForSCP(String userName, String domainName) throws Exception {
		Long userID = null;
		SelectQuery query = new SelectQueryImpl(Table.getTable("SCPLogin"));
		// Join with SDUser so that inactive users are not fetched.
		Join userjoin = new Join("SCPLogin", "SDUser", new String[] { "USERID" }, new String[] { "USERID" },
				Join.LEFT_JOIN);
		query.addJoin(userjoin);
		Criteria cri = new Criteria(Column.getColumn("SCPLogin", "LOGINNAME"), userName, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(Column.getColumn("SCPLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
		// Because of the left join, a login with no SDUser row has no STATUS value and is filtered
		// out along with inactive users.
		cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		query.setCriteria(cri);
		query.addSelectColumn(Column.getColumn("SCPLogin", "*"));
		DataObject userDO = DataAccessUtil.getInstance().get(query);
		if (!userDO.isEmpty() && userDO.containsTable("SCPLogin")) {
			// If several rows match, the first row's USERID is returned.
			Row user_row = userDO.getRow("SCPLogin");
			userID = (Long) user_row.get("USERID");
		}
		return userID;
	}

	/**
	 * Returns an empty JSON object when the user has no SCPLogin row, so callers must check for
	 * missing keys.
	 */
	public JSONObject getSCPLoginDetails(Long userID) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("SCPLogin"));
		Criteria cri = new Criteria(Column.getColumn("SCPLogin", "USERID"), userID, QueryConstants.EQUAL);
		query.setCriteria(cri);
		query.addSelectColumn(Column.getColumn("SCPLogin", "*"));
		DataObject userDO = DataAccessUtil.getInstance().get(query);
		JSONObject scpLoginJSON = new JSONObject();
		if (!userDO.isEmpty() && userDO.containsTable("SCPLogin")) {
			Row user_row = userDO.getRow("SCPLogin");
			scpLoginJSON.put("loginname", (String) user_row.get("LOGINNAME"));
			scpLoginJSON.put("domainname", (String) user_row.get("DOMAINNAME"));
		}
		return scpLoginJSON;
	}

	@Override
	public Long getUserIdToUpdate(String emailAddress, String loginName, String domainName, Long accountID,
			String isFrom, String userType) throws Exception {
		// The parent's result is used when present. The email fallback below runs only if it is
		// null.
		Long userIDToReturn = super.getUserIdToUpdate(emailAddress, loginName, domainName, accountID, isFrom, userType);

		if (userIDToReturn == null && MDHSettings.getInstance().isMDHSetup()) {
			boolean isEmailIDBased = ServiceDeskUtil.getInstance().isEmailIDBasedUserImportEnabled();
			// A blank address such as "   " skips the email search.
			if (isEmailIDBased && emailAddress != null && !"".equals(emailAddress.trim())) {

				SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
				Join userSQjoin = new Join("SDUser", "AaaUserContactInfo", new String[] { "USERID" },
						new String[] { "USER_ID" }, Join.LEFT_JOIN);
				Join userContactSQjoin = new Join("AaaUserContactInfo", "AaaContactInfo",
						new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN);
				Join reqEmailSQjoin = new Join("SDUser", "RequesterEMailIDs", new String[] { "USERID" },
						new String[] { "USERID" }, Join.LEFT_JOIN);

				sql.addJoin(userSQjoin);
				sql.addJoin(userContactSQjoin);
				sql.addJoin(reqEmailSQjoin);

				// An address matches either the contact email linked through AaaUserContactInfo or
				// any of the user's requester email IDs.
				Criteria emailCriteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailAddress,
						QueryConstants.EQUAL, false);
				emailCriteria = emailCriteria.or(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"),
						emailAddress, QueryConstants.EQUAL, false));
				sql.setCriteria(emailCriteria);
				sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));

				// The query runs through MDHSettings.getAllHelpdeskData, so users from all
				// helpdesks are searched, not just the current one.
				DataObject dob = MDHSettings.getInstance().getAllHelpdeskData(sql);

				if (dob != null && !dob.isEmpty()) {
					// When several users share the email, the first USERID returned is used.
					userIDToReturn = (Long) dob.getFirstValue("SDUser", "USERID");
				}
			}
		}
		// Checking if the user can be (associated and)synced to the instance
		if (userIDToReturn != null && userType != null) {
			// The match is kept only if the user's TYPEID equals the type mapped from userType.
			// For example, a technician matched for userType "Contact" yields null. With a null
			// userType this check is skipped.
			SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
			Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), userIDToReturn, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("SDUser", "TYPEID"),
					SCPUserAPIUtil.getInstance().getSDUserTypeID(userType), QueryConstants.EQUAL));
			sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
			sql.setCriteria(crit);
			DataObject dob = MDHSettings.getInstance().getAllHelpdeskData(sql);
			if (dob != null && !dob.isEmpty()) {
				// In an MDH setup, a matched contact that is not yet a portal user is associated
				// to the instance, and the ID that call returns replaces the matched one.
				if (MDHSettings.getInstance().isMDHSetup() && "Contact".equals(userType)
						&& !MDHUsers.getInstance().isPortalUser(userIDToReturn)) {
					userIDToReturn = SCPUserAPIUtil.getInstance().associateUserToInstanceFromOutside(userIDToReturn);
				}
			} else {
				userIDToReturn = null;
			}
		}
		return userIDToReturn;
	}

	/**
	 * Implementation of base class method to remove "is_vipuser" from the response.
	 */
	@Override
	public JSONObject getTrimmedUserForAPI(Long userId, Boolean selectAll) throws Exception {
		// The parent builds the full user JSON, and the VIP flag is stripped before returning.
		JSONObject userJSON = super.getTrimmedUserForAPI(userId, selectAll);
		userJSON.remove("is_vipuser");
		return userJSON;
	}
}
