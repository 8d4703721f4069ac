package com.adventnet.servicedesk.mailutils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Header;
import javax.mail.Message;

/**
 * Reads the request fields a mail sets through its headers: "X-SDP-Category", "X-SDP-SubCategory",
 * "X-SDP-Item", "X-SDP-Group", "X-SDP-Asset", "X-SDP-Technician", "X-SDP-Status",
 * "X-SDP-Priority" and "X-SDP-Level", each naming the value. A name found in its table gives the
 * id under the request's key (CATEGORYID, SUBCATEGORYID, ITEMID, QUEUEID, WORKSTATIONID,
 * TECHNICIANID, STATUSID, PRIORITYID, LEVELID); unknown names and other headers are left out.
 */
public class MailInterpreter
{
	private static final String PREFIX = "x-sdp-";
	// header (after the prefix) -> key, table, name column, id column
	private static final String[][] FIELDS = {
		{ "category", "CATEGORYID", "CategoryDefinition", "CATEGORYNAME", "CATEGORYID" },
		{ "subcategory", "SUBCATEGORYID", "SubCategoryDefinition", "NAME", "SUBCATEGORYID" },
		{ "item", "ITEMID", "ItemDefinition", "NAME", "ITEMID" },
		{ "group", "QUEUEID", "QueueDefinition", "QUEUENAME", "QUEUEID" },
		{ "asset", "WORKSTATIONID", "Resources", "RESOURCENAME", "RESOURCEID" },
		{ "technician", "TECHNICIANID", "AaaUser", "FIRST_NAME", "USER_ID" },
		{ "status", "STATUSID", "StatusDefinition", "STATUSNAME", "STATUSID" },
		{ "priority", "PRIORITYID", "PriorityDefinition", "PRIORITYNAME", "PRIORITYID" },
		{ "level", "LEVELID", "LevelDefinition", "LEVELNAME", "LEVELID" },
	};

	public static Properties getProcessedHeaders(Message message) throws Exception
	{
		LinkedHashMap headers = new LinkedHashMap();
		Enumeration all = message.getAllHeaders();
		while (all.hasMoreElements()) {
			Header header = (Header) all.nextElement();
			headers.put(header.getName(), header.getValue());
		}
		return getProcessedHeaders(headers);
	}

	public static Properties getProcessedHeaders(LinkedHashMap allHeadersMap) throws Exception
	{
		Properties props = new Properties();
		Iterator it = allHeadersMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = String.valueOf(entry.getKey()).trim().toLowerCase();
			if (!name.startsWith(PREFIX) || entry.getValue() == null) {
				continue;
			}
			String field = name.substring(PREFIX.length());
			String value = String.valueOf(entry.getValue()).trim();
			for (String[] fieldNames : FIELDS) {
				if (fieldNames[0].equals(field) && value.length() > 0) {
					Object id = lookUp(fieldNames[2], fieldNames[3], fieldNames[4], value);
					if (id != null) {
						props.put(fieldNames[1], id);
					}
				}
			}
		}
		return props;
	}

	private static Object lookUp(String table, String nameColumn, String idColumn, String name) throws Exception
	{
		DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL, false));
		return dobj.isEmpty() ? null : dobj.getFirstValue(table, idColumn);
	}
}
