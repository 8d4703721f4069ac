/*
 * Supplies column values while XML data is loaded: PortalLayout.CREATEDDATE gets the current time,
 * and every other column goes to the parent handler.
 */
package com.adventnet.mspdesk;

import com.adventnet.persistence.xml.DynamicValueHandlingException;

import java.util.Properties;

public class SCPDynamicValueHandler extends DynamicValueHandler
{

	@Override
	public Object getColumnValue(
			String tableName,
			String columnName,
			Properties configureDHVP,
			String xmlAttribute)
	throws DynamicValueHandlingException {
		if("PortalLayout".equals(tableName) && "CREATEDDATE".equals(columnName)){
			// A boxed Long of epoch milliseconds.
			return System.currentTimeMillis();
		}
		return super.getColumnValue(tableName,columnName,configureDHVP,xmlAttribute);
	}
}
