// Stand-in for the maker's web client framework (no registry serves it): TablePersonalizationUtil,
// a user's own column widths of a table view, kept as the user's preferences.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.UserPersonalizationAPI;

public class TablePersonalizationUtil
{
	public static void updateColumnWidthForUser(String viewName, long accountId, String columnName, String width) throws Exception
	{
		UserPersonalizationAPI.setUserPreference("COLUMNWIDTH/" + viewName + "/" + columnName, accountId, width);
	}

	public static String getColumnWidthForUser(String viewName, long accountId, String columnName) throws Exception
	{
		return UserPersonalizationAPI.getUserPreference("COLUMNWIDTH/" + viewName + "/" + columnName, accountId);
	}
}
