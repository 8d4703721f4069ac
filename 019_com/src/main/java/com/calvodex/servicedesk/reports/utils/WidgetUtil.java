package com.calvodex.servicedesk.reports.utils;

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

	/** The most widgets a dashboard may hold (the admin's Dashboard MaxWidgets setting, 6 when unset). */
	public int getMaxAllowedWidgetCount() throws Exception {
		return Integer.parseInt(ServiceDeskUtil.getInstance().getMaxWidgetsOption().trim());
	}
}
