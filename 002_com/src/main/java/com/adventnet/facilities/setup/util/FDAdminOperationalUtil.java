/*
 * Loads a site's administrative settings as DataObjects and pushes edits of the source settings
 * out to the sites set to copy them; it also adds new sites. The settings are operational hours,
 * holidays, departments, queues, SLAs and business rules. updateReferedSitesSettings is the
 * propagation path. It reloads the source data by calling the same getter with a null site id,
 * then lists the sites whose SiteConfigSettings row for that config id says "copy". For each site,
 * updateReferingSiteDO and updateMappingDiffList overwrite only what still matches the pre-edit
 * snapshot before the site's DataObject is updated. Config ids used: 1 hours, 2 holidays, 3
 * departments, 4 queues, 5 business rules, 6 SLA.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

public class FDAdminOperationalUtil {

	private static Logger logger = Logger
			.getLogger(FDAdminOperationalUtil.class.getName());
	private static CacheRepository cacheRep = CacheManager.getCacheRepository();
	/**
	 * The single shared instance. It is created lazily by getInstance and never reset.
	 */
	private static FDAdminOperationalUtil util = null;
	/**
	 * Fetched once in the constructor and used to build and add new DataObjects. The update calls
	 * fetch the remote from ResourcesUtil again each time.
	 */
	private PersistenceRemote persistenceRemote = null;
	public static final String STRING_EMPTY = "";

	/**
	 * Synchronized, so two first callers cannot build two instances. If the constructor throws,
	 * util stays null and the next call tries again.
	 */
	public static synchronized FDAdminOperationalUtil getInstance()
			throws Exception {
		if (util == null) {
			util = new FDAdminOperationalUtil();
		}
		return util;
	}

	private FDAdminOperationalUtil() throws Exception {
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	}

	/**
	 * Uses left joins, so a definition with no hours or days rows still comes back as its own row.
	 * A null siteId is how updateReferedSitesSettings asks for the source settings.
	 */
	public DataObject getOperationalHoursDO(Long siteId) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(
				Table.getTable("OperationalHoursDef"));

		sql.addSelectColumn(Column.getColumn("OperationalHoursDef", "*"));
		sql.addSelectColumn(Column.getColumn("HoursOfOperation", "*"));
		sql.addSelectColumn(Column.getColumn("DaysOfOperation", "*"));
		sql.addJoin(new Join("OperationalHoursDef", "HoursOfOperation",
				new String[] { "OPERATIONALHOURSDEFID" },
				new String[] { "OPERATIONALHOURSDEFID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("OperationalHoursDef", "DaysOfOperation",
				new String[] { "OPERATIONALHOURSDEFID" },
				new String[] { "OPERATIONALHOURSDEFID" }, Join.LEFT_JOIN));
		sql.setCriteria(new Criteria(Column.getColumn("OperationalHoursDef",
				"SITEID"), siteId, QueryConstants.EQUAL));
		return DataAccessUtil.getInstance().get(sql);

	}

	/**
	 * befUpdateDO is the snapshot taken before the edit. crit picks the edited record among the
	 * source settings, and refCrit picks the matching record in each referring site. befUpdateSQI
	 * is the pre-edit select query, read only by the business rule and SLA branches. A null or
	 * unmatched config does nothing. Each site is updated separately, so a failure stops the loop
	 * at that site.
	 */
	public void updateReferedSitesSettings(DataObject befUpdateDO,
			String config, Criteria crit, Criteria refCrit,
			SelectQueryImpl befUpdateSQI) throws Exception {
		if (config != null) {
			ArrayList refSites = null;
			Criteria temp4 = null;
			// Hours take no criteria; each referring site's whole hours definition is compared.
			// Unlike the other branches, there is no check for an empty result before updating.
			if (config.equals("OperationalHours")) {
				refSites = getCopyDefaultSettingsSites(new Integer(1));
				DataObject dob = getOperationalHoursDO(null);
				DataObject dobRefSite = null;
				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getOperationalHoursDO((Long) refSites.get(i));
					String tableList[] = { "HoursOfOperation",
							"DaysOfOperation" };
					updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
							tableList);
					ResourcesUtil.getInstance().getPersistenceRemote()
							.update(dobRefSite);

				}
			} else if (config.equals("Holidays")) {
				// Holidays and departments copy a single table each, with no mapping lists to
				// merge.
				refSites = getCopyDefaultSettingsSites(new Integer(2));
				DataObject dob = getHolidayDefDO(null, crit);
				DataObject dobRefSite = null;
				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getHolidayDefDO((Long) refSites.get(i), refCrit);
					// skip reference sites that have no holiday data
					if (dobRefSite != null && !dobRefSite.isEmpty()) {
						String tableList[] = { "HolidayDefinition" };
						updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
								tableList);
						ResourcesUtil.getInstance().getPersistenceRemote()
								.update(dobRefSite);
					}

				}
			} else if (config.equals("Department")) {
				// addSiteInfo writes "custom" for config 3, so a freshly added site never shows up
				// here until its setting is changed to "copy".
				refSites = getCopyDefaultSettingsSites(new Integer(3));
				DataObject dob = getDepartmentDefDO(null, crit);
				DataObject dobRefSite = null;
				DataObject tempDO1 = null;
				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getDepartmentDefDO((Long) refSites.get(i),
							refCrit);
					// skip reference sites that have no department data
					if (dobRefSite != null && !dobRefSite.isEmpty()) {
						String tableList[] = { "DepartmentDefinition" };
						updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
								tableList);
						ResourcesUtil.getInstance().getPersistenceRemote()
								.update(dobRefSite);
					}

				}
			} else if (config.equals("BusinessRules")) {
				// The business rule branch copies the rule tables and then handles three things
				// separately: the queue reference, the stored select query and the email/SMS
				// recipient lists.
				refSites = getCopyDefaultSettingsSites(new Integer(5));
				DataObject dob = getBusinessRuleDO(null, crit);
				DataObject dobRefSite = null;
				DataObject tempDO1 = null;
				Long queryID = null;
				Row tempRow1 = null;
				SelectQueryImpl sqi3 = null;
				Criteria crit3 = null;
				Criteria tempCrit = null;
				// mailContent
				Criteria temp = new Criteria(Column.getColumn(
						"NotificationContent", "NOTIFICATIONTYPE"),
						"BusinessRule_EMail_*", QueryConstants.LIKE);
				Criteria temp1 = new Criteria(Column.getColumn(
						"NotificationContent", "NOTIFICATIONTYPE"),
						"BusinessRule_SMS_*", QueryConstants.LIKE);
				// queueHash maps every queue id to its name. queueDO holds every queue row and is
				// loaded once before the loop, so each site's queue lookup is done in memory.
				Hashtable queueHash = DBUtilities.getInstance()
						.getKeyValueListAsHashtable(
								"QueueDefinition",
								(Criteria) null, "QUEUEID", "QUEUENAME");
				DataObject queueDO = DataAccessUtil.getInstance().get(
						"QueueDefinition",
						(Criteria) null);

				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getBusinessRuleDO((Long) refSites.get(i),
							refCrit);
					// skip reference sites that have no business rule data
					if (dobRefSite != null && !dobRefSite.isEmpty()) {
						String tableList[] = { "RuleDefinition",
								"Rule_WOStates", "Rule_WOFields",
								"NotificationContent" };
						updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
								tableList);

						// Queue ids differ between sites, so the site's queue is compared with the
						// pre-edit queue by name. Example: the old source queue id 10 and the site
						// queue id 25 are both named "Hardware", so the site still follows the
						// source. If the new source queue is named "Network", the site is pointed
						// at its own queue named "Network" with the site's SITEID.
						Long preQueue1 = (Long) befUpdateDO.getValue(
								"Rule_WOStates", "QUEUEID",
								(Criteria) null);
						Long preQueue2 = (Long) dobRefSite.getValue(
								"Rule_WOStates", "QUEUEID",
								(Criteria) null);

						if (((preQueue1 == null) && (preQueue2 == null))
								|| ((preQueue1 != null)
										&& (preQueue2 != null) && (queueHash
											.get(preQueue1).toString())
											.equals(queueHash.get(preQueue2)
													.toString()))) {
							preQueue2 = (Long) dob.getValue("Rule_WOStates",
									"QUEUEID", (Criteria) null);
							if (preQueue2 != null) {
								tempCrit = new Criteria(Column.getColumn(
										"QueueDefinition",
										"QUEUENAME"), queueHash.get(preQueue2),
										QueryConstants.EQUAL);
								tempCrit = tempCrit
										.and(new Criteria(
												Column.getColumn(
														"QueueDefinition",
														"SITEID"),
												refSites.get(i),
												QueryConstants.EQUAL));
								dobRefSite.set(
										"Rule_WOStates",
										"QUEUEID",
										queueDO.getValue(
												"QueueDefinition",
												"QUEUEID", tempCrit));
							}
						}

						// If the site's stored query criteria still equal the pre-edit criteria
						// (both null counts as equal), the site has not changed the rule's
						// conditions. A clone of the new source query is then stored as a new
						// query, and the site's Rule_SelectQuery is pointed at it.
						SelectQueryImpl sqi1 = befUpdateSQI;
						Criteria crit1 = sqi1.getCriteria();

						SelectQueryImpl sqi2 = (SelectQueryImpl) QueryUtil
								.getSelectQuery((Long) dob.getFirstValue(
										"Rule_SelectQuery", "QUERYID"));
						sqi3 = (SelectQueryImpl) QueryUtil
								.getSelectQuery((Long) dobRefSite
										.getFirstValue("Rule_SelectQuery",
												"QUERYID"));
						crit3 = sqi3.getCriteria();

						if (((crit1 == null) && (crit3 == null))
								|| ((crit1 != null) && (crit3 != null) && (crit1
										.equals(crit3)))) {

							tempDO1 = persistenceRemote.constructDataObject();
							tempRow1 = QueryUtil
									.addSelectQueryIntoDO(
											(SelectQueryImpl) sqi2.clone(),
											tempDO1);
							ResourcesUtil.getInstance()
									.getPersistenceRemote().add(tempDO1);
							// QUERYID is read from the row only after the add, once the new query
							// has been stored.
							queryID = (Long) tempRow1.get("QUERYID");
							dobRefSite.set("Rule_SelectQuery", "QUERYID",
									queryID);

						}

						// The site's technician map limits additions: updateMappingDiffList only
						// adds a recipient that is a key of this map.
						Map map1 = FDServiceDeskUtil.getInstance()
								.getTechniciansForSite(
										(Long) refSites.get(i));
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp,
								map1, "NotificationContent");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID",
								temp1, map1, "NotificationContent");

						ResourcesUtil.getInstance().getPersistenceRemote()
								.update(dobRefSite);
					}
				}
			} else if (config.equals("SLA")) {
				// Escalation rows are paired by LEVEL and ESCALATION_TYPE. Levels 1 to 4 are
				// merged for type "SLA", and level 1 for "FR_SLA", which is what temp4 is for.
				refSites = getCopyDefaultSettingsSites(new Integer(6));
				DataObject dob = getSLADefintionDO(null, crit);
				DataObject dobRefSite = null;
				DataObject tempDO1 = null;
				Long queryID = null;
				Row tempRow1 = null;
				SelectQueryImpl sqi3 = null;
				Criteria crit3 = null;
				Criteria temp = new Criteria(Column.getColumn("SLAEscalation",
						"LEVEL"), new Long(1), QueryConstants.EQUAL);
				Criteria temp1 = new Criteria(Column.getColumn("SLAEscalation",
						"LEVEL"), new Long(2), QueryConstants.EQUAL);
				Criteria temp2 = new Criteria(Column.getColumn("SLAEscalation",
						"LEVEL"), new Long(3), QueryConstants.EQUAL);
				Criteria temp3 = new Criteria(Column.getColumn("SLAEscalation",
						"LEVEL"), new Long(4), QueryConstants.EQUAL);
				temp4 = new Criteria(Column.getColumn("SLAEscalation", "LEVEL"),
						new Long(1), QueryConstants.EQUAL);
				Criteria slaCrit = new Criteria(Column.getColumn(
						"SLAEscalation", "ESCALATION_TYPE"), "SLA",
						QueryConstants.EQUAL);
				Criteria frSlaCrit = new Criteria(Column.getColumn(
						"SLAEscalation", "ESCALATION_TYPE"), "FR_SLA",
						QueryConstants.EQUAL);
				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getSLADefintionDO((Long) refSites.get(i),
							refCrit);
					// skip reference sites that have no SLA data
					if (dobRefSite != null && !dobRefSite.isEmpty()) {
						String tableList[] = { "SLADefinition",
								"SLAEscalation" };
						updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
								tableList);
						// Same query comparison as the business rule branch, applied to
						// SLA_SelectQuery.
						SelectQueryImpl sqi1 = befUpdateSQI;
						Criteria crit1 = sqi1.getCriteria();
						SelectQueryImpl sqi2 = (SelectQueryImpl) QueryUtil
								.getSelectQuery((Long) dob.getFirstValue(
										"SLA_SelectQuery", "QUERYID"));
						sqi3 = (SelectQueryImpl) QueryUtil
								.getSelectQuery((Long) dobRefSite.getFirstValue(
										"SLA_SelectQuery", "QUERYID"));
						crit3 = sqi3.getCriteria();

						if (((crit1 == null) && (crit3 == null))
								|| ((crit1 != null) && (crit3 != null) && (crit1
										.equals(crit3)))) {

							tempDO1 = persistenceRemote.constructDataObject();
							tempRow1 = QueryUtil.addSelectQueryIntoDO((SelectQueryImpl) sqi2
									.clone(), tempDO1);
							ResourcesUtil.getInstance()
									.getPersistenceRemote().add(tempDO1);
							queryID = (Long) tempRow1.get("QUERYID");
							dobRefSite.set("SLA_SelectQuery", "QUERYID", queryID);

						}
						Map map1 = FDServiceDeskUtil.getInstance()
								.getTechniciansForSite(
										(Long) refSites.get(i));
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID",
								temp.and(slaCrit), map1, "SLAEscalation");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp1
										.and(slaCrit), map1, "SLAEscalation");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp2
										.and(slaCrit), map1, "SLAEscalation");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp3
										.and(slaCrit), map1, "SLAEscalation");	
				
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp4
										.and(frSlaCrit), map1, "SLAEscalation");
			
						ResourcesUtil.getInstance().getPersistenceRemote()
								.update(dobRefSite);
					}
				}
			} else if (config.equals("Queue")) {
				// The queue branch merges the queue's technician list first, then the recipients
				// of its two notification categories.
				refSites = getCopyDefaultSettingsSites(new Integer(4));
				DataObject dob = getQueueDefintionDO(null, crit);
				DataObject dobRefSite = null;

				Criteria temp = new Criteria(Column.getColumn("QueueEscalation",
						"CATEGORY"), "NOTIFY_REQ_ADD_IN_QUEUE",
						QueryConstants.EQUAL);
				Criteria temp1 = new Criteria(Column.getColumn(
						"QueueEscalation", "CATEGORY"),
						"NOTIFY_UNPICK_REQ_IN_QUEUE", QueryConstants.EQUAL);
				for (int i = 0; i < refSites.size(); i++) {
					dobRefSite = getQueueDefintionDO((Long) refSites.get(i),
							refCrit);
					// skip reference sites that have no queue data
					if (dobRefSite != null && !dobRefSite.isEmpty()) {
						String tableList[] = { "QueueDefinition",
								"QueueEscalation" };
						updateReferingSiteDO(befUpdateDO, dob, dobRefSite,
								tableList);
						Map map1 = FDServiceDeskUtil.getInstance()
								.getTechniciansForSite(
										(Long) refSites.get(i));
						// Technicians hang directly off QUEUEID, so no criteria are needed and the
						// link value comes from QueueDefinition when the site has no technicians
						// yet.
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"Queue_Technician",
								"QUEUEID", "TECHNICIANID", (Criteria) null,
								map1, "Queue_Technician");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp,
								map1, "QueueEscalation");
						updateMappingDiffList(befUpdateDO, dob, dobRefSite,
								"EscalateToN", "ESCALATETOID", "USERID", temp1,
								map1, "QueueEscalation");

						ResourcesUtil.getInstance().getPersistenceRemote()
								.update(dobRefSite);
					}
				}
			}
		}
	}

	/**
	 * Three-way merge of one member list. For the criteiaTable row matched by crit10 in each
	 * DataObject, it reads the link in columnName and collects replaceColumnName values from
	 * tableName rows carrying that link. array1 holds the pre-edit members, array2 the edited ones
	 * and array3 the site's. Members the source dropped are deleted from the site, and members the
	 * source added are added there. Example: before {A,B}, after {B,C}, site {A,B,D} gives {B,C,D}
	 * when C is in map1.
	 */
	private void updateMappingDiffList(DataObject prevDO,
			DataObject updatedDO, DataObject refSiteDO, String tableName,
			String columnName, String replaceColumnName, Criteria crit10,
			Map map1, String criteiaTable) throws Exception {
		Criteria crit3 = null;
		Iterator itr4 = null;
		ArrayList array1 = new ArrayList();
		ArrayList array2 = new ArrayList();
		ArrayList array3 = new ArrayList();
		Criteria crit1 = new Criteria(Column.getColumn(tableName, columnName),
				prevDO.getValue(criteiaTable, columnName, crit10),
				QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(Column.getColumn(tableName, columnName),
				updatedDO.getValue(criteiaTable, columnName, crit10),
				QueryConstants.EQUAL);
		// crit3 selects only the site's own rows, so deletions and lookups never touch rows under
		// another link.
		crit3 = new Criteria(Column.getColumn(tableName, columnName), refSiteDO
				.getValue(criteiaTable, columnName, crit10),
				QueryConstants.EQUAL);
		Iterator itr1 = prevDO.getRows(tableName, crit1);
		Iterator itr2 = updatedDO.getRows(tableName, crit2);
		Iterator itr3 = refSiteDO.getRows(tableName, crit3);
		// This second iterator over the same rows only reads the site's existing link value,
		// because itr3 is used up later when the members are collected.
		itr4 = refSiteDO.getRows(tableName, crit3);
		Object referedFKValue = null;
		// referedFKValue is the link every added row must carry. It is taken from the site's first
		// member row when one exists.
		if (itr4.hasNext()) {
			referedFKValue = ((Row) itr4.next()).get(columnName);
		}

		// When the site has no member rows yet, the link comes from the parent instead. For
		// technicians, that is the queue's own QUEUEID.
		if ((referedFKValue == null) && (criteiaTable.equals("Queue_Technician"))) {
			referedFKValue = refSiteDO.getValue("QueueDefinition", columnName, crit10);
		} else if ((referedFKValue == null)
				&& (criteiaTable.equals("QueueEscalation"))) {
			// For a queue escalation with no recipients, its linked EscalateToMediator row is used;
			// only when none is linked is a new one added and linked to the escalation row, so the
			// rows added below have a parent to point to.
			Row escalRow = refSiteDO.getRow(criteiaTable, crit10);
			referedFKValue = escalRow.get("ESCALATETOID");
			if (referedFKValue == null) {
				Row esaclateToMedRow = new Row("EscalateToMediator");
				refSiteDO.addRow(esaclateToMedRow);
				escalRow.set("ESCALATETOID", esaclateToMedRow.get("ESCALATETOID"));
				refSiteDO.updateRow(escalRow);
				referedFKValue = esaclateToMedRow.get("ESCALATETOID");
			}

		} else if ((referedFKValue == null)
				&& (criteiaTable.equals("SLAEscalation") || (criteiaTable
						.equals("NotificationContent")))) {
			// For SLA and notification recipients, the link is the parent row's ESCALATETOID. It
			// stays null if that row has none.
			referedFKValue = refSiteDO.getValue(criteiaTable, columnName,
					crit10);
		}

		while (itr1.hasNext()) {
			array1.add(((Row) itr1.next()).get(replaceColumnName));
		}
		while (itr2.hasNext()) {
			array2.add(((Row) itr2.next()).get(replaceColumnName));
		}
		while (itr3.hasNext()) {
			array3.add(((Row) itr3.next()).get(replaceColumnName));
		}
		Row row = null;
		// A member is deleted only if the site still has it and the source dropped it. Members the
		// site added on its own are kept.
		for (int i = 0; i < array1.size(); i++) {

			if ((array3.contains(array1.get(i)))
					&& (!array2.contains(array1.get(i)))) {
				Criteria deleteCrit = new Criteria(Column
						.getColumn(tableName, replaceColumnName),
						array1.get(i), QueryConstants.EQUAL);
				deleteCrit = deleteCrit.and(crit3);
				refSiteDO.deleteRows(tableName, deleteCrit);
			}
		}

		// A member is added only if it is new in the source, the site lacks it, and it is a key of
		// map1. Anything else is skipped.
		for (int i = 0; i < array2.size(); i++) {
			if (!(array3.contains(array2.get(i)))
					&& (!array1.contains(array2.get(i)))) {
				if (map1.containsKey(array2.get(i))) {
					row = new Row(tableName);
				} else {
					continue;

				}
				// New rows get the site's link value, not the source's, so they attach to the
				// site's parent row.
				row.set(columnName, referedFKValue);
				row.set(replaceColumnName, array2.get(i));
				refSiteDO.addRow(row);
			} else {
				continue;
			}
		}

	}

	// Copies values from the updated data object into the referring site
	// wherever the referring site still holds the previous values
	private DataObject updateReferingSiteDO(DataObject prevDO,
			DataObject upadatedDO, DataObject refSiteDO, String[] tableList)
			throws Exception {
		Iterator itr1;
		Iterator itr3 = null;
		Row row1;
		Row row3 = null;
		List colList = null;
		Criteria temp = null;
		Object temp1;
		Object temp2 = null;
		String temp21 = null;
		String temp22 = null;
		// Tables with several rows per parent are listed here with the column that pairs a source
		// row with the site's row, such as WEEKDAY for days. Any other table is treated as one
		// row: it is compared through the site's first value and written with refSiteDO.set.
		Hashtable critHandList = new Hashtable();
		critHandList.put("QueueEscalation", "CATEGORY");
		critHandList.put("SLAEscalation", "LEVEL");
		critHandList.put("DaysOfOperation", "WEEKDAY");
		critHandList.put("NotificationContent", "NOTIFICATIONTYPE");
		Boolean applyCriteria = false;
		for (int i = 0; i < tableList.length; i++) {
			itr1 = prevDO.getRows(tableList[i]);

			applyCriteria = (Boolean) (critHandList.get(tableList[i]) != null);
			// The first pre-edit row only supplies the column list. A table with no pre-edit rows
			// is skipped entirely.
			row1 = prevDO.getFirstRow(tableList[i]);
			if (row1 == null) {
				continue;
			}
			colList = row1.getColumns();
			// check for the presence of this column in upadatedDO and then in
			// refDO as the case may be
			int size = colList.size();
			while (itr1.hasNext()) {
				row1 = (Row) itr1.next();

				if (applyCriteria) {
					// Besides the key column, SLA escalations also pair on ESCALATION_TYPE.
					// Notification rows pair on the type's prefix up to its last underscore, for
					// example "BusinessRule_EMail_1" becomes "BusinessRule_EMail_*". A type with
					// no underscore gives just "*".
					temp = new Criteria(Column.getColumn(tableList[i],
							(String) critHandList.get(tableList[i])), row1
							.get((String) critHandList.get(tableList[i])),
							QueryConstants.EQUAL);
					if (tableList[i].equals("SLAEscalation")) {
						temp = temp.and(new Criteria(Column.getColumn(
								"SLAEscalation", "ESCALATION_TYPE"), row1
								.get("ESCALATION_TYPE"), QueryConstants.EQUAL));
					} else if (tableList[i].equals("NotificationContent")) {
						String notifTypeLike = (String) row1.get((String) critHandList.get(tableList[i]));
						notifTypeLike = notifTypeLike.substring(0, notifTypeLike.lastIndexOf("_")+1);
						temp = new Criteria(Column.getColumn(tableList[i],
						(String) critHandList.get(tableList[i])), notifTypeLike+"*",QueryConstants.LIKE);
					}
					// A source row with no matching row in the site is skipped.
					row3 = refSiteDO.getRow(tableList[i], temp);
					if (row3 == null) {
						continue;
					}
				} else {
					temp = null;
				}
				// Each column is copied only when the site's value still equals the pre-edit
				// value. Both null counts as equal; otherwise the trimmed strings must match, so
				// "Open " matches "Open". If one is null and the other is not, the site's value is
				// left alone.
				for (int j = 0; j < size; j++) {

					temp1 = row1.get((String) colList.get(j));
					if (applyCriteria) {
						temp2 = refSiteDO.getValue(tableList[i],
								(String) colList.get(j), temp);
					} else {
						temp2 = refSiteDO.getFirstValue(tableList[i],
								(String) colList.get(j));
					}
					if (((temp1 == null) && (temp2 == null))
							|| ((temp1 != null) && (temp2 != null))) {
						if ((temp1 != null) && (temp2 != null)) {
							temp21 = temp1.toString().trim();
							temp22 = temp2.toString().trim();
						}
						if (((temp1 == null) && (temp2 == null))
								|| temp21.equals(temp22)) {
							if (applyCriteria) {
								// The new value is read from the edited DataObject with the same
								// pairing criteria, so it lands on the matching row.
								row3.set((String) colList.get(j), upadatedDO
										.getValue(tableList[i], (String) colList
												.get(j), temp));
							} else {
								refSiteDO.set(tableList[i], (String) colList
										.get(j), upadatedDO.getValue(
										tableList[i], (String) colList.get(j),
										temp));
							}
						} else {
							continue;
						}
					} else {
						continue;
					}

				}
				// Only paired rows need updateRow here. Single-row tables were already changed
				// through refSiteDO.set.
				if (applyCriteria && row3 != null) {
					refSiteDO.updateRow(row3);

				}

			}

		}
		// refSiteDO is changed in place; the callers ignore the returned reference.
		return refSiteDO;
	}

	/**
	 * crit is combined with and, so callers must pass a non-null criteria. The joins chain queue,
	 * escalation, mediator and recipient rows, so the merges can reach recipient rows within one
	 * DataObject.
	 */
	public DataObject getQueueDefintionDO(Long siteId, Criteria crit)
			throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(
				Table.getTable("QueueDefinition"));

		sql.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
		sql.addSelectColumn(Column.getColumn("Queue_Technician", "*"));
		sql.addSelectColumn(Column.getColumn("QueueEscalation", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToN", "*"));
		sql.addJoin(new Join("QueueDefinition", "Queue_Technician",
				new String[] { "QUEUEID" }, new String[] { "QUEUEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("QueueDefinition", "QueueEscalation",
				new String[] { "QUEUEID" }, new String[] { "QUEUEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("QueueEscalation", "EscalateToMediator",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("EscalateToMediator", "EscalateToN",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.setCriteria(crit.and(new Criteria(Column.getColumn(
				"QueueDefinition", "SITEID"), siteId, QueryConstants.EQUAL)));
		return DataAccessUtil.getInstance().get(sql);

	}

	/**
	 * All SiteConfigSettings rows are cached under one key. On a cache miss they are loaded and
	 * registered against SiteConfigSettings and SiteDefinition. The rows for configID with
	 * SETTINGDETAIL "copy" give the site ids, and an empty list means no site copies that setting.
	 */
	public ArrayList getCopyDefaultSettingsSites(Integer configID)
			throws Exception {
		ArrayList refSites = new ArrayList();
		DataObject siteConfSettingDO = (DataObject) FDCacheUtil
				.getFromCache("SITECONFIGSETTINGS");
		Criteria cri = null;
		if (siteConfSettingDO == null) {
			siteConfSettingDO = DataAccessUtil.getInstance().get(
					"SiteConfigSettings", cri);
			ArrayList tableNames = new ArrayList();
			tableNames.add("SiteConfigSettings");
			tableNames.add("SiteDefinition");
			FDCacheUtil.addToCache("SITECONFIGSETTINGS", siteConfSettingDO,
					tableNames);
		}
		cri = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),
				configID, QueryConstants.EQUAL);
		cri = cri
				.and(new Criteria(Column.getColumn("SiteConfigSettings",
						"SETTINGDETAIL"), "copy", QueryConstants.EQUAL));
		Iterator itr = siteConfSettingDO.getRows("SiteConfigSettings", cri);
		while (itr.hasNext()) {
			Row r = (Row) itr.next();
			refSites.add(r.get("SITEID"));
		}
		logger.log(Level.INFO, "referSites = {0}", refSites);
		return refSites;
	}

	// SLADefinition with its select query and escalations
	public DataObject getSLADefintionDO(Long siteId, Criteria crit)
			throws Exception {
		// Same left-join chain as the queue query, from SLA definition to its stored query and
		// escalation recipients, filtered by crit and SITEID.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SLADefinition"));

		sql.addSelectColumn(Column.getColumn("SLADefinition", "*"));
		sql.addSelectColumn(Column.getColumn("SLA_SelectQuery", "*"));
		sql.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToN", "*"));
		sql.addJoin(new Join("SLADefinition", "SLA_SelectQuery",
				new String[] { "SLAID" }, new String[] { "SLAID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("SLADefinition", "SLAEscalation",
				new String[] { "SLAID" }, new String[] { "SLAID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("SLAEscalation", "EscalateToMediator",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("EscalateToMediator", "EscalateToN",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.setCriteria(crit.and(new Criteria(Column.getColumn(
				"SLADefinition", "SITEID"), siteId, QueryConstants.EQUAL)));
		return DataAccessUtil.getInstance().get(sql);

	}

	// RuleDefinition, 'NotificationContent', 'Rule_WOFields', 'RuleNotificationMapping', 'Rule_WOStates', 'Rule_SelectQuery',
	public DataObject getBusinessRuleDO(Long siteId, Criteria crit)
			throws Exception {
		// Notification rows are reached through RuleNotificationMapping, and their recipients
		// through EscalateToMediator and EscalateToN. A rule with none of these still comes back
		// because every join is a left join.
		SelectQueryImpl sql = new SelectQueryImpl(
				Table.getTable("RuleDefinition"));

		sql.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
		sql.addSelectColumn(Column.getColumn("Rule_WOStates", "*"));
		sql.addSelectColumn(Column.getColumn("Rule_WOFields", "*"));
		sql.addSelectColumn(Column.getColumn("Rule_SelectQuery", "*"));
		sql.addSelectColumn(Column.getColumn("RuleNotificationMapping", "*"));
		sql.addSelectColumn(Column.getColumn("NotificationContent", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
		sql.addSelectColumn(Column.getColumn("EscalateToN", "*"));
		sql.addJoin(new Join("RuleDefinition", "Rule_WOStates",
				new String[] { "RULEID" }, new String[] { "RULEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("RuleDefinition", "Rule_WOFields",
				new String[] { "RULEID" }, new String[] { "RULEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("RuleDefinition", "Rule_SelectQuery",
				new String[] { "RULEID" }, new String[] { "RULEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("RuleDefinition", "RuleNotificationMapping",
				new String[] { "RULEID" }, new String[] { "RULEID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("RuleNotificationMapping", "NotificationContent",
				new String[] { "NOTIFICATIONCONTENTID" },
				new String[] { "NOTIFICATIONCONTENTID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("NotificationContent", "EscalateToMediator",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("EscalateToMediator", "EscalateToN",
				new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" },
				Join.LEFT_JOIN));
		sql.setCriteria(crit.and(new Criteria(Column.getColumn(
				"RuleDefinition", "SITEID"), siteId, QueryConstants.EQUAL)));
		return DataAccessUtil.getInstance().get(sql);

	}

	/**
	 * Departments and holidays are single-table queries filtered by crit and SITEID. crit must not
	 * be null.
	 */
	public DataObject getDepartmentDefDO(Long siteId, Criteria crit)
			throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(
				Table.getTable("DepartmentDefinition"));

		sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
		sql.setCriteria(crit.and(new Criteria(Column.getColumn(
				"DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL)));
		return DataAccessUtil.getInstance().get(sql);

	}

	public DataObject getHolidayDefDO(Long siteId, Criteria crit)
			throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(
				Table.getTable("HolidayDefinition"));

		sql.addSelectColumn(Column.getColumn("HolidayDefinition", "*"));
		sql.setCriteria(crit.and(new Criteria(Column.getColumn(
				"HolidayDefinition", "SITEID"), siteId, QueryConstants.EQUAL)));
		return DataAccessUtil.getInstance().get(sql);

	}

	public ArrayList getPureReferedSites(Integer configID) throws Exception {
		return FDServiceDeskUtil.getInstance().getPureReferedSites(configID);
	}

	public Long getReferedSiteID(Long siteId, int configID) throws Exception {
		return FDServiceDeskUtil.getInstance().getReferedSiteID(siteId,
				configID);
	}

	/**
	 * Builds a JSON object with each referring site id as a key and the string "true" as its
	 * value. A null or empty list gives an empty object.
	 */
	public JSONObject getReferedSitesJson(Integer configID) throws Exception {
		ArrayList array = getPureReferedSites(configID);
		JSONObject referJson = new JSONObject();
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				referJson.put(array.get(i).toString(), "true");
			}
		}
		return referJson;
	}

	/**
	 * All rows go into one DataObject and are stored with a single add: organization, site
	 * definition, address, contact and their link rows, plus eight config rows. The link rows copy
	 * ids read from their target rows before the add, so they pick up the values generated for
	 * those rows.
	 */
	public DataObject addSiteInfo(ActionForm form, Long userId)
			throws Exception {
		logger.log(Level.INFO, "Inside addSiteInfo() ...");
		SiteDefForm f = (SiteDefForm) form;
		logger.entering("SiteDefAction", "addSiteInfo", new Object[] { f });
		StringBuffer addBuf = new StringBuffer();
		String name = f.getSite(); //orgname
		logger.log(Level.FINEST, "name : {0}", name);
		String description = f.getDesc();
		logger.log(Level.FINEST, "description : {0}", description);
		String region = f.getRegionID();
		// A blank region becomes "None", which later means no REGIONID is set.
		if ((region == null) || (region.equals(""))) {
			region = "None";
		}
		String timeZone = null;
		if ((timeZone == null) || (timeZone.equals(""))) {
			timeZone = "None";
		}
		logger.log(Level.FINEST, "region : {0}", region);
		addBuf.append("Add New Site Information - ");
		addBuf.append("\nSiteName : " + name + ", ");
		addBuf.append("\nDesc : " + description + ", ");
		addBuf.append("\nRegion : " + region + ", ");
		
		DataObject addCatgDO = null;
		// update address entry
		// update sitecontact mapping
		
		DataObject dobj1 = persistenceRemote.constructDataObject();
		Row r_org = new Row("SDOrganization");
		Criteria cnull = null;
		// All organizations are read only to test whether the table holds any row at all.
		DataObject sDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("SDOrganization", cnull);

		// When no organization exists yet, the first one is given ORG_ID 2. Otherwise the id is
		// left to be generated.
		if (!(sDO.containsTable("SDOrganization"))) {
			r_org.set("ORG_ID", 2L);
		}

		r_org.set("NAME", name);
		r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		r_org.set("DESCRIPTION", description);

		dobj1.addRow(r_org);

		Row r_dep = new Row("SiteDefinition");
		// The site definition shares the organization's id as its SITEID.
		r_dep.set("SITEID", r_org.get("ORG_ID"));
		if (!(region.equals("None"))) {
			// The region must be numeric here, or new Long throws NumberFormatException.
			r_dep.set("REGIONID", new Long(region));
		}
		dobj1.addRow(r_dep);

		Row r_address = new Row("AaaPostalAddress");

		r_address.set("DOOR_NO", f.getDoorNumber());
		r_address.set("STREET", f.getStreet());
		r_address.set("CITY", f.getCity());
		r_address.set("LANDMARK", f.getLandmark());
		r_address.set("POSTALCODE", f.getPostalCode());
		r_address.set("STATE", f.getState());
		r_address.set("COUNTRY", f.getCountry());

		dobj1.addRow(r_address);

		addBuf.append("\n***Address Info***");
		addBuf.append("\nDoor No:" + f.getDoorNumber() + ",");
		addBuf.append("\nStreet:" + f.getStreet() + ",");
		addBuf.append("\nCity:" + f.getCity() + ",");
		addBuf.append("\nLandMark:" + f.getLandmark() + ",");
		addBuf.append("\nPostalCode:" + f.getPostalCode() + ",");
		addBuf.append("\nState:" + f.getState() + ",");
		addBuf.append("\nCountry:" + f.getCountry());

		Row r_org_address = new Row("SDOrgPostalAddr");

		r_org_address.set("ORG_ID", r_org.get("ORG_ID"));

		r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));

		dobj1.addRow(r_org_address);

		Row r_contact = new Row("AaaContactInfo");

		r_contact.set("EMAILID", f.getOrganizationEmail());
		r_contact.set("LANDLINE", f.getOrganizationPhone());
		r_contact.set("FAX", f.getOrganizationFax());
		r_contact.set("WEB_URL", f.getOrganizationUrl());

		dobj1.addRow(r_contact);
		addBuf.append("\n***Contact Information***");
		addBuf.append("\nOrgEmail:" + f.getOrganizationEmail() + ",");
		addBuf.append("\nOrgPhone:" + f.getOrganizationPhone() + ",");
		addBuf.append("\nOrgFax:" + f.getOrganizationFax() + ",");
		addBuf.append("\nOrgUrl:" + f.getOrganizationUrl());

		Row r_org_contact = new Row("SDOrgContactInfo");

		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));

		r_org_contact.set("CONTACTINFO_ID", r_contact
				.get("CONTACTINFO_ID"));

		dobj1.addRow(r_org_contact);

		// The site's settings (SiteConfigSettings, which Admin -> Sites reads), as a site added
		// without them gets them (SiteUtil.getSiteRelatedSettingsDOForAddOperation): its own
		// departments and related settings, the default settings for the rest.
		for (int configId = 1; configId <= 8; configId++) {
			Row r_config = new Row("SiteConfigSettings");
			r_config.set("SITEID", r_org.get("ORG_ID"));
			r_config.set("CONFIGID", new Integer(configId));
			// No row is written as "copy", so getCopyDefaultSettingsSites does not list a new site
			// for any config.
			r_config.set("SETTINGDETAIL", (configId == 3 || configId == 8) ? "custom" : "refer");
			dobj1.addRow(r_config);
		}

		// The returned DataObject is the one produced by add, so the generated ids can be read
		// from it.
		addCatgDO = persistenceRemote.add(dobj1);

		Long org_id = (Long) addCatgDO.getFirstRow("SDOrganization").get(
				"ORG_ID");

		
		logger.exiting("SiteDefAction", "addSiteInfo", addCatgDO);
		logger.log(Level.INFO, "Inside addSiteInfo().. Site info added ...");
		


		return addCatgDO;
	}

}
