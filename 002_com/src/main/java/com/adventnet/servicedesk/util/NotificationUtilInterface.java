package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * The help desk's notification helpers that the notification parser and factory use: the query
 * of a notified record, its recipients, its link, and the on-call options (the help desk twin of
 * FDNotificationUtilInterface).
 */
public interface NotificationUtilInterface {
	public SelectQueryImpl getQuery4Notification(String moduleName, Object id);

	public Hashtable getUsersToNofity1(Long escalateToID, Object id, String type) throws ServiceDeskException;

	public String getURL4Module(DataObject dObject, String linkType) throws Exception;

	public String getColumnForOption4Call(String optionType);

	public boolean isDateColumn(String columnName);

	public ArrayList getOptionsForType4Call(HttpServletRequest request, String notifType);
}
