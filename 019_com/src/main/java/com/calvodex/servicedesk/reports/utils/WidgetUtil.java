package com.calvodex.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/** The widgets of the dashboards. */
public class WidgetUtil {

	private static WidgetUtil widgetUtil = null;

	public static synchronized WidgetUtil getInstance() {
		if (widgetUtil == null) {
			widgetUtil = new WidgetUtil();
		}
		return widgetUtil;
	}

	/**
	 * Removes a report's widget from the dashboards: the widget (WidgetDefinition, with its
	 * dashboard places WidgetAssociation) when its source (WidgetSource) is that report.
	 */
	public void deleteWidget(Long widgetId, Long reportId) throws Exception {
		Criteria source = new Criteria(Column.getColumn("WidgetSource", "WIDGETID"), widgetId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("WidgetSource", "WIDGETSOURCE"), String.valueOf(reportId), QueryConstants.EQUAL));
		if (DataAccess.get("WidgetSource", source).isEmpty()) {
			throw new Exception("No widget " + widgetId + " of report " + reportId);
		}
		DataAccess.delete(new Criteria(Column.getColumn("WidgetAssociation", "WIDGETID"), widgetId, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("WidgetDefinition", "WIDGETID"), widgetId, QueryConstants.EQUAL));
	}

	/** The most widgets a dashboard may hold (the admin's Dashboard MaxWidgets setting, 6 when unset). */
	public int getMaxAllowedWidgetCount() throws Exception {
		return Integer.parseInt(ServiceDeskUtil.getInstance().getMaxWidgetsOption().trim());
	}
}
