package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.MSPSiteDefForm;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

/**
 * Sites and their settings. A site is an SDOrganization row with its SiteDefinition, postal
 * address (SDOrgPostalAddr to AaaPostalAddress) and contact details (SDOrgContactInfo to
 * AaaContactInfo); in the MSP edition it belongs to an account (AccountSiteMapping). For each kind
 * of setting (CONFIGID 1 operational hours, 2 holidays, 3 departments, 4 groups, 5 business rules,
 * 6 SLAs, 7 technicians) a site keeps its own ("custom", "copy") or uses another site's ("refer",
 * REFER_TO_SITE_ID; none: the default settings): SiteConfigSettings.
 */
public class AdminOperationalUtil {

	private static Logger logger = Logger.getLogger(AdminOperationalUtil.class.getName());
	private static AdminOperationalUtil util = null;

	private AdminOperationalUtil() {
	}

	public static synchronized AdminOperationalUtil getInstance() {
		if (util == null) {
			util = new AdminOperationalUtil();
		}
		return util;
	}

	/** Adds the site with its address, contact details, account and settings. */
	public DataObject addSiteInfo(ActionForm form, Long userId) throws Exception {
		return addSiteInfo(form, userId, true);
	}

	/**
	 * Adds the site with its address, contact details and (MSP) account; the settings of the form
	 * too when withSettings, else the caller sets them (setSiteConfigurationSettings).
	 */
	public DataObject addSiteInfo(ActionForm form, Long userId, boolean withSettings) throws Exception {
		SiteDefForm siteForm = (SiteDefForm) form;
		DataObject dobj = DataAccess.constructDataObject();
		Row org = new Row("SDOrganization");
		org.set("NAME", siteForm.getSiteName());
		org.set("DESCRIPTION", siteForm.getDescription());
		dobj.addRow(org);
		Row site = new Row("SiteDefinition");
		site.set("SITEID", org.get("ORG_ID"));
		if (isNumber(siteForm.getRegion())) {
			site.set("REGIONID", Long.valueOf(siteForm.getRegion().trim()));
		}
		if (isNumber(siteForm.getTimeZone())) {
			site.set("TIMEZONEID", Long.valueOf(siteForm.getTimeZone().trim()));
		}
		site.set("ISDELETED", Boolean.FALSE);
		dobj.addRow(site);

		Row address = new Row("AaaPostalAddress");
		address.set("DOOR_NO", siteForm.getDoorNumber());
		address.set("STREET", siteForm.getStreet());
		address.set("CITY", siteForm.getCity());
		address.set("LANDMARK", siteForm.getLandmark());
		address.set("POSTALCODE", siteForm.getPostalCode());
		address.set("STATE", siteForm.getState());
		address.set("COUNTRY", siteForm.getCountry());
		dobj.addRow(address);
		Row orgAddress = new Row("SDOrgPostalAddr");
		orgAddress.set("ORG_ID", org.get("ORG_ID"));
		orgAddress.set("POSTALADDR_ID", address.get("POSTALADDR_ID"));
		dobj.addRow(orgAddress);

		Row contact = new Row("AaaContactInfo");
		contact.set("EMAILID", siteForm.getOrganizationEmail());
		contact.set("LANDLINE", siteForm.getOrganizationPhone());
		contact.set("FAX", siteForm.getOrganizationFax());
		contact.set("WEB_URL", siteForm.getOrganizationUrl());
		dobj.addRow(contact);
		Row orgContact = new Row("SDOrgContactInfo");
		orgContact.set("ORG_ID", org.get("ORG_ID"));
		orgContact.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
		dobj.addRow(orgContact);

		Long accountId = accountOf(siteForm);
		if (accountId != null) {
			Row accountSite = new Row("AccountSiteMapping");
			accountSite.set("ACCOUNTID", accountId);
			accountSite.set("SITEID", org.get("ORG_ID"));
			dobj.addRow(accountSite);
		}
		dobj = DataAccess.add(dobj);
		Long siteId = (Long) dobj.getFirstValue("SiteDefinition", "SITEID");
		logger.log(Level.INFO, "Site {0} added (id {1}) by user {2}", new Object[] { siteForm.getSiteName(), siteId, userId });
		if (withSettings) {
			setSiteConfigurationSettings(siteId, siteForm);
		}
		return dobj;
	}

	/** The account an MSP site form names (its account name field holds the id), else the thread's current account. */
	private Long accountOf(SiteDefForm form) {
		if (!(form instanceof MSPSiteDefForm)) {
			return null;
		}
		String account = ((MSPSiteDefForm) form).getAccountName();
		if (!isNumber(account) && MSPThreadLocal.get() != null) {
			Object current = MSPThreadLocal.get().get("1");
			account = current == null ? null : current.toString();
		}
		return isNumber(account) && Long.parseLong(account.trim()) > 0 ? Long.valueOf(account.trim()) : null;
	}

	private static boolean isNumber(String text) {
		return text != null && text.trim().matches("\\d+");
	}

	/**
	 * Writes the site's SiteConfigSettings from the form: one row a setting kind, with the site it
	 * refers to for "refer" (operational hours: siteReferOper, holidays: siteReferHoli, the rest:
	 * siteRefer). Kinds the form leaves empty (a site added from its account, MSPSiteDef.do) get a
	 * new site's defaults (SiteUtil.getSiteRelatedSettingsDOForAddOperation): departments and related
	 * settings its own, the rest the default site's.
	 */
	public void setSiteConfigurationSettings(Long siteId, SiteDefForm form) throws Exception {
		String[] settings = { form.getOperationalHoursSetting(), form.getHolidaysSetting(), form.getDepartmentsSetting(), form.getGroupsSetting(), form.getRulesSetting(), form.getSlaSetting(),
				form.getAssocTechSetting(), form.getRelatedSettings() };
		DataAccess.delete(new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.constructDataObject();
		for (int i = 0; i < settings.length; i++) {
			if (settings[i] == null || "".equals(settings[i].trim())) {
				settings[i] = (i == 2 || i == 7) ? "custom" : "refer";
			}
			int configId = i + 1;
			Row row = new Row("SiteConfigSettings");
			row.set("SITEID", siteId);
			row.set("CONFIGID", Integer.valueOf(configId));
			row.set("SETTINGDETAIL", settings[i]);
			if ("refer".equals(settings[i])) {
				row.set("REFER_TO_SITE_ID", configId == 1 ? form.getSiteReferOper() : configId == 2 ? form.getSiteReferHoli() : form.getSiteRefer());
			}
			dobj.addRow(row);
		}
		if (!dobj.isEmpty()) {
			DataAccess.add(dobj);
		}
	}

	/**
	 * The sites whose settings of this kind others may use (those that keep their own, not
	 * "refer"), site id to name, by name; siteId, when given, is left out.
	 */
	public Map getSitesForSiteConfig(Long siteId, int configId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("SiteDefinition", "SiteConfigSettings", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		sq.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
		Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), Integer.valueOf(configId), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.NOT_EQUAL));
		criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL)
				.or(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), null, QueryConstants.EQUAL)));
		if (siteId != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteId, QueryConstants.NOT_EQUAL));
		}
		sq.setCriteria(criteria);
		sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		DataObject dobj = DataAccess.get(sq);
		Map sites = new LinkedHashMap();
		Iterator it = dobj.getRows("SDOrganization");
		while (it.hasNext()) {
			Row org = (Row) it.next();
			sites.put(org.get("ORG_ID"), org.get("NAME"));
		}
		return sites;
	}

	private DataObject getSettings(Integer configId, boolean referOnly) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), configId, QueryConstants.EQUAL);
		if (referOnly) {
			criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.EQUAL));
		}
		return DataAccess.get("SiteConfigSettings", criteria);
	}

	/**
	 * The site whose settings of this kind the site uses: the one it refers to (null: the default
	 * settings), else the site itself.
	 */
	public Long getReferedSiteID(Long siteId, Integer configId) throws Exception {
		if (siteId == null) {
			return null;
		}
		DataObject dobj = getSettings(configId, true);
		Row row = dobj.getRow("SiteConfigSettings", new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteId, QueryConstants.EQUAL));
		return row == null ? siteId : (Long) row.get("REFER_TO_SITE_ID");
	}

	/** The sites that use the default settings of this kind (refer to no site). */
	public ArrayList getPureReferedSites(Integer configId) throws Exception {
		ArrayList sites = new ArrayList();
		Iterator it = getSettings(configId, true).getRows("SiteConfigSettings");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row.get("REFER_TO_SITE_ID") == null) {
				sites.add(row.get("SITEID"));
			}
		}
		return sites;
	}

	/** getPureReferedSites as a JSON object: each site id mapped to "true". */
	public JSONObject getReferedSitesJson(Integer configId) throws Exception {
		JSONObject json = new JSONObject();
		ArrayList sites = getPureReferedSites(configId);
		for (int i = 0; i < sites.size(); i++) {
			json.put(sites.get(i).toString(), "true");
		}
		return json;
	}

	/** The site with its organization row, address and contact details. */
	public DataObject getSiteDetails(Long siteId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));
		sq.addJoin(new Join("SDOrganization", "SiteDefinition", new String[] { "ORG_ID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("SDOrganization", "SDOrgPostalAddr", new String[] { "ORG_ID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("SDOrgPostalAddr", "AaaPostalAddress", new String[] { "POSTALADDR_ID" }, new String[] { "POSTALADDR_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("SDOrganization", "SDOrgContactInfo", new String[] { "ORG_ID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("SDOrgContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN));
		String[] tables = { "SDOrganization", "SiteDefinition", "SDOrgPostalAddr", "AaaPostalAddress", "SDOrgContactInfo", "AaaContactInfo" };
		for (int i = 0; i < tables.length; i++) {
			sq.addSelectColumn(Column.getColumn(tables[i], "*"));
		}
		sq.setCriteria(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/**
	 * Removes an entity's link rows (mapTable, keyed by entityColumn) and the detail rows they
	 * point to (infoTable.infoColumn = mapTable.mapColumn), e.g. a site's contact details.
	 */
	public void deleteEntityContactInfo(String mapTable, String mapColumn, String entityColumn, String infoTable, String infoColumn, Long entityId) throws Exception {
		DataObject links = DataAccess.get(mapTable, new Criteria(Column.getColumn(mapTable, entityColumn), entityId, QueryConstants.EQUAL));
		ArrayList ids = new ArrayList();
		Iterator it = links.getRows(mapTable);
		while (it.hasNext()) {
			ids.add(((Row) it.next()).get(mapColumn));
		}
		DataAccess.delete(new Criteria(Column.getColumn(mapTable, entityColumn), entityId, QueryConstants.EQUAL));
		if (!ids.isEmpty()) {
			DataAccess.delete(new Criteria(Column.getColumn(infoTable, infoColumn), ids.toArray(), QueryConstants.IN));
		}
	}

	/**
	 * Saves the edited site: its name and description, region and time zone, address and contact
	 * details (added where the site had none) and its settings. Returns the site as saved.
	 */
	public DataObject updateSiteInfo(SiteDefForm form, DataObject siteDO, HttpServletRequest request) throws Exception {
		Row org = siteDO.getFirstRow("SDOrganization");
		Long siteId = (Long) org.get("ORG_ID");
		org.set("NAME", form.getSiteName());
		org.set("DESCRIPTION", form.getDescription());
		siteDO.updateRow(org);
		Row site = siteDO.getFirstRow("SiteDefinition");
		site.set("REGIONID", isNumber(form.getRegion()) ? Long.valueOf(form.getRegion().trim()) : null);
		if (isNumber(form.getTimeZone())) {
			site.set("TIMEZONEID", Long.valueOf(form.getTimeZone().trim()));
		}
		siteDO.updateRow(site);
		Row address = siteDO.getFirstRow("AaaPostalAddress");
		boolean newAddress = address == null;
		if (newAddress) {
			address = new Row("AaaPostalAddress");
		}
		address.set("DOOR_NO", form.getDoorNumber());
		address.set("STREET", form.getStreet());
		address.set("CITY", form.getCity());
		address.set("LANDMARK", form.getLandmark());
		address.set("POSTALCODE", form.getPostalCode());
		address.set("STATE", form.getState());
		address.set("COUNTRY", form.getCountry());
		Row contact = siteDO.getFirstRow("AaaContactInfo");
		boolean newContact = contact == null;
		if (newContact) {
			contact = new Row("AaaContactInfo");
		}
		contact.set("EMAILID", form.getOrganizationEmail());
		contact.set("LANDLINE", form.getOrganizationPhone());
		contact.set("FAX", form.getOrganizationFax());
		contact.set("WEB_URL", form.getOrganizationUrl());
		if (newAddress) {
			siteDO.addRow(address);
			Row link = new Row("SDOrgPostalAddr");
			link.set("ORG_ID", siteId);
			link.set("POSTALADDR_ID", address.get("POSTALADDR_ID"));
			siteDO.addRow(link);
		} else {
			siteDO.updateRow(address);
		}
		if (newContact) {
			siteDO.addRow(contact);
			Row link = new Row("SDOrgContactInfo");
			link.set("ORG_ID", siteId);
			link.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
			siteDO.addRow(link);
		} else {
			siteDO.updateRow(contact);
		}
		DataAccess.update(siteDO);
		setSiteConfigurationSettings(siteId, form);
		return getSiteDetails(siteId);
	}

	/**
	 * A site that others refer to for a kind of setting goes away: they refer to newSiteId
	 * instead (null: the default settings).
	 */
	public void updateSiteReferConfigSettings(Long oldSiteId, Long newSiteId, int configId, String mode) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), Integer.valueOf(configId), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"), oldSiteId, QueryConstants.EQUAL));
		UpdateQueryImpl uq = new UpdateQueryImpl("SiteConfigSettings");
		uq.setCriteria(criteria);
		uq.setUpdateColumn("REFER_TO_SITE_ID", newSiteId);
		DataAccess.update(uq);
		logger.log(Level.INFO, "Sites referring to site {0} for settings {1} now refer to {2} ({3})", new Object[] { oldSiteId, Integer.valueOf(configId), newSiteId, mode });
	}

	/** A new site that uses another site's technicians (CONFIGID 7 "refer") gets that site's technicians. */
	public void addUserSiteMappingEntries(Long siteId) throws Exception {
		Long parent = getReferedSiteID(siteId, Integer.valueOf(7));
		if (parent != null && !parent.equals(siteId)) {
			handleUserSiteMappingEntries(parent, siteId);
		}
	}

	/** The technicians of parentSiteId (when given) are mapped to siteId as well. */
	public void handleUserSiteMappingEntries(Long parentSiteId, Long siteId) throws Exception {
		if (parentSiteId == null || siteId == null) {
			return;
		}
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
		sq.addJoin(new Join("UserSiteMapping", "HelpDeskCrew", new String[] { "USERID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), parentSiteId, QueryConstants.EQUAL));
		Iterator it = DataAccess.get(sq).getRows("UserSiteMapping");
		DataObject present = DataAccess.get("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.constructDataObject();
		while (it.hasNext()) {
			Row parentRow = (Row) it.next();
			Object user = parentRow.get("USERID");
			if (present.getRow("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "USERID"), user, QueryConstants.EQUAL)) != null) {
				continue;
			}
			Row row = new Row("UserSiteMapping");
			row.set("USERID", user);
			row.set("SITEID", siteId);
			row.set("HELPDESKID", parentRow.get("HELPDESKID"));
			dobj.addRow(row);
		}
		if (!dobj.isEmpty()) {
			DataAccess.add(dobj);
		}
	}

	/**
	 * A site that keeps its own operational hours and has none yet gets a copy of the default ones
	 * (those of no site): the hours and the working days.
	 */
	public void addOperationalHoursToCopySite(Long siteId) throws Exception {
		if (getOperationalHoursDO(siteId).containsTable("OperationalHoursDef")) {
			return;
		}
		DataObject defaults = getOperationalHoursDO(null);
		Row def = defaults.getFirstRow("OperationalHoursDef");
		if (def == null) {
			return;
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row copy = new Row("OperationalHoursDef");
		copy.set("NAME", def.get("NAME"));
		copy.set("SITEID", siteId);
		dobj.addRow(copy);
		Row hours = defaults.getFirstRow("HoursOfOperation");
		if (hours != null) {
			Row row = new Row("HoursOfOperation");
			row.set("OPERATIONALHOURSDEFID", copy.get("OPERATIONALHOURSDEFID"));
			String[] cols = { "STARTTIME", "ENDTIME", "BREAK_STARTTIME", "BREAK_ENDTIME" };
			for (int i = 0; i < cols.length; i++) {
				row.set(cols[i], hours.get(cols[i]));
			}
			dobj.addRow(row);
		}
		Iterator days = defaults.getRows("DaysOfOperation");
		while (days.hasNext()) {
			Row day = (Row) days.next();
			Row daysRow = new Row("DaysOfOperation");
			daysRow.set("OPERATIONALHOURSDEFID", copy.get("OPERATIONALHOURSDEFID"));
			String[] cols = { "WEEKDAY", "ISWORKING", "STARTTIME", "ENDTIME", "EXCLUDE_WEEKS" };
			for (int i = 0; i < cols.length; i++) {
				daysRow.set(cols[i], day.get(cols[i]));
			}
			dobj.addRow(daysRow);
		}
		DataAccess.add(dobj);
	}

	/**
	 * Raises a notification for the admins of the portal about the system log entry errorLogId
	 * (UserOpNotification, as for the AD imports): notifyType tells what it is about (e.g.
	 * "site-association"), messageId the value shown in its message (e.g. the initiator).
	 */
	public void sendNotificationToPortalAdmins(Long errorLogId, String notifyType, int messageId) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("UserOpNotification");
		row.set("ERRORLOGID", errorLogId);
		row.set("NOTIFYTYPE", notifyType);
		row.set("MESSAGEID", Integer.valueOf(messageId));
		dobj.addRow(row);
		DataAccess.add(dobj);
	}

	/** The site's operational hours with their hours and days. */
	public DataObject getOperationalHoursDO(Long siteId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("OperationalHoursDef"));
		sq.addSelectColumn(Column.getColumn("OperationalHoursDef", "*"));
		sq.addSelectColumn(Column.getColumn("HoursOfOperation", "*"));
		sq.addSelectColumn(Column.getColumn("DaysOfOperation", "*"));
		sq.addJoin(new Join("OperationalHoursDef", "HoursOfOperation", new String[] { "OPERATIONALHOURSDEFID" }, new String[] { "OPERATIONALHOURSDEFID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("OperationalHoursDef", "DaysOfOperation", new String[] { "OPERATIONALHOURSDEFID" }, new String[] { "OPERATIONALHOURSDEFID" }, Join.LEFT_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("OperationalHoursDef", "SITEID"), siteId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("OperationalHoursDef", "QUEUEID"), null, QueryConstants.EQUAL)));
		return DataAccess.get(sq);
	}

	/** Of a group's mail addresses, those no other group (Queue_Email of another queue) already has. */
	public ArrayList getValidQGroupEmailIDs(ArrayList emailIDs, String queueID) throws Exception {
		ArrayList valid = new ArrayList();
		if (emailIDs == null || emailIDs.isEmpty()) {
			return valid;
		}
		Criteria criteria = new Criteria(Column.getColumn("Queue_Email", "EMAIL"), emailIDs.toArray(), QueryConstants.IN, false);
		if (queueID != null && queueID.trim().length() > 0 && !"null".equals(queueID)) {
			criteria = criteria.and(new Criteria(Column.getColumn("Queue_Email", "QUEUEID"), Long.valueOf(queueID.trim()), QueryConstants.NOT_EQUAL));
		}
		DataObject used = DataAccess.get("Queue_Email", criteria);
		for (Iterator it = emailIDs.iterator(); it.hasNext();) {
			String email = (String) it.next();
			if (used.getRow("Queue_Email", new Criteria(Column.getColumn("Queue_Email", "EMAIL"), email, QueryConstants.EQUAL, false)) == null) {
				valid.add(email);
			}
		}
		return valid;
	}
}
