// Stand-in for the maker's web client framework (no registry serves it): UserPersonalizationAPI, a
// user's named preferences (table ACUserPreference: ACCOUNT_ID, PREFNAME, PREFVALUE).
package com.adventnet.client.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class UserPersonalizationAPI
{
	private static Criteria of(String name, Long accountId)
	{
		return new Criteria(Column.getColumn("ACUserPreference", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("ACUserPreference", "PREFNAME"), name, QueryConstants.EQUAL));
	}

	public static String getUserPreference(String name, Long accountId) throws Exception
	{
		if(accountId == null)
		{
			return null;
		}
		DataObject dobj = DataAccess.get("ACUserPreference", of(name, accountId));
		return dobj.containsTable("ACUserPreference") ? (String) dobj.getFirstValue("ACUserPreference", "PREFVALUE") : null;
	}

	public static void setUserPreference(String name, Long accountId, String value) throws Exception
	{
		if(accountId == null)
		{
			return;
		}
		DataObject dobj = DataAccess.get("ACUserPreference", of(name, accountId));
		if(dobj.containsTable("ACUserPreference"))
		{
			Row row = dobj.getFirstRow("ACUserPreference");
			row.set("PREFVALUE", value);
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
		else
		{
			Row row = new Row("ACUserPreference");
			row.set("ACCOUNT_ID", accountId);
			row.set("PREFNAME", name);
			row.set("PREFVALUE", value);
			DataObject add = DataAccess.constructDataObject();
			add.addRow(row);
			DataAccess.add(add);
		}
	}
}
