package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * The technician groups (QueueDefinition) given to a request template, kept in
 * TemplateQueueMapping as solutions and topics keep theirs (SolutionQueueMapping,
 * TopicQueueMapping). Group lists are TreeMaps of the group id to its name.
 */
public class TemplateToGroupUtil {

	private static TemplateToGroupUtil util = null;

	protected TemplateToGroupUtil() {
	}

	/**
	 * The MSP edition's rules (MSPTemplateToGroupUtil, looked up by name as MSPFactory does with
	 * the edition's classes) under an MSP licence, else the plain ones.
	 */
	public static synchronized TemplateToGroupUtil getInstance() throws Exception {
		if (util == null) {
			util = ServiceDeskUtil.isMSPLicense()
					? (TemplateToGroupUtil) Class.forName("com.calvodex.servicedesk.utils.MSPTemplateToGroupUtil").getMethod("getInstance").invoke(null) : new TemplateToGroupUtil();
		}
		return util;
	}

	/** The id of the template in a request template's data object. */
	public Long getRequestTemplateId(DataObject rtDO) throws Exception {
		return (Long) rtDO.getFirstValue("RequestTemplate_List", "TEMPLATEID");
	}

	/** The groups given to the template that are not deleted, by name; editions narrow it further. */
	public SelectQueryImpl getSelectGroupQuery(Long templateId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		sq.addJoin(new Join("QueueDefinition", "TemplateQueueMapping", new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
		sq.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true));
		sq.setCriteria(new Criteria(Column.getColumn("TemplateQueueMapping", "TEMPLATEID"), templateId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL)));
		return sq;
	}

	public TreeMap getGFromDO(DataObject gDO) throws Exception {
		TreeMap groups = new TreeMap();
		Iterator it = gDO.getRows("QueueDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			groups.put(row.get("QUEUEID"), row.get("QUEUENAME"));
		}
		return groups;
	}

	/** The template's groups; the accounts are used by the editions' rules. */
	public TreeMap getSelectedGroupsList(Long templateId, String[] account) throws Exception {
		return getGFromDO(DataAccess.get(getSelectGroupQuery(templateId)));
	}

	/**
	 * Gives the template in rtDO the selected groups (ids as text); in "edit" mode the groups it
	 * had (oldGroups) that are no longer selected are taken away, and only new ones are added.
	 */
	public void handleTechnicianGroups(DataObject rtDO, String[] selectedGroups, Set oldGroups, String mode) throws Exception {
		Long templateId = getRequestTemplateId(rtDO);
		if (templateId == null) {
			return;
		}
		Set<Long> selected = new HashSet<Long>();
		for (int i = 0; selectedGroups != null && i < selectedGroups.length; i++) {
			if (selectedGroups[i] != null && selectedGroups[i].trim().matches("\\d+")) {
				selected.add(Long.valueOf(selectedGroups[i].trim()));
			}
		}
		Set<Long> old = new HashSet<Long>();
		if ("edit".equals(mode) && oldGroups != null) {
			for (Object g : oldGroups) {
				old.add(Long.valueOf(g.toString()));
			}
			Set<Long> removed = new HashSet<Long>(old);
			removed.removeAll(selected);
			if (!removed.isEmpty()) {
				DataAccess.delete(new Criteria(Column.getColumn("TemplateQueueMapping", "TEMPLATEID"), templateId, QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("TemplateQueueMapping", "QUEUEID"), removed.toArray(), QueryConstants.IN)));
			}
		}
		DataObject dobj = DataAccess.constructDataObject();
		for (Long groupId : selected) {
			if (!old.contains(groupId)) {
				Row row = new Row("TemplateQueueMapping");
				row.set("TEMPLATEID", templateId);
				row.set("QUEUEID", groupId);
				dobj.addRow(row);
			}
		}
		if (!dobj.isEmpty()) {
			DataAccess.add(dobj);
		}
	}
}
