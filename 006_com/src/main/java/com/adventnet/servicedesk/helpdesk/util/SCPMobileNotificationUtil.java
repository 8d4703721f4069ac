/*
 * Extends the base mobile-notification helper with a single shared instance and a step that
 * narrows a select query by notification type. The query's existing criteria are combined with six
 * conditions on NotificationAttributes.NOTIFY_TYPE, one for each listed PR or PO type.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;

public class SCPMobileNotificationUtil extends MobileNotificationUtil {

	/**
	 * The nested holder class is initialised only on the first getInstance() call, and the JVM
	 * runs that initialisation once, so the one instance is created lazily without explicit
	 * locking.
	 */
	private static class ObjectHolder {
		public static SCPMobileNotificationUtil instance = new SCPMobileNotificationUtil();
	}

	public static SCPMobileNotificationUtil getInstance() throws Exception {
		return ObjectHolder.instance;
	}

	/**
	 * The query must already carry criteria, because and() is called on getCriteria()'s result.
	 * Each of the six conditions is AND-ed onto that result in turn, and the same query object is
	 * returned.
	 */
	protected SelectQuery addSCPCriteria(SelectQuery query) throws Exception {
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PR-assign",1)));
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PR-approval",1)));
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PR-approved",1)));
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PR-rejected",1)));
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PO-canceled",1)));
		query.setCriteria(query.getCriteria().and(
				new Criteria(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"), "PR-canceled",1)));
		return query;
	}

}
