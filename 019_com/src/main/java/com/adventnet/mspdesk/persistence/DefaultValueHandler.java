/*
 * Supplies column values and attribute values from the configured "DefaultValue" property instead
 * of from the data. Column values stay Strings except for two columns that are turned into
 * Integers. set and get do nothing.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.DynamicValueHandler;
import com.adventnet.persistence.xml.DynamicValueHandlingException;

import java.util.Properties;

public class DefaultValueHandler implements DynamicValueHandler {

	/* (non-Javadoc)
	 * @see com.adventnet.persistence.xml.DynamicValueHandler#getColumnValue(java.lang.String, java.lang.String, java.util.Properties, java.lang.String)
	 */
		public Object getColumnValue(String tableName, String columnName, Properties configureDHVP, String xmlAttribute) throws DynamicValueHandlingException {
			// The property must be a String or the cast fails; a missing property yields null.
			Object value = (String)configureDHVP.get("DefaultValue");
			// Only AaaAccAdminProfile.ALLOWED_BADLOGIN and AaaPasswordProfile.UPDATE_INTERVAL are
			// converted, e.g. "5" becomes Integer 5. A missing or non-numeric default here throws
			// NumberFormatException.
			if(("AaaAccAdminProfile".equals(tableName) && "ALLOWED_BADLOGIN".equals(columnName)) || ("AaaPasswordProfile".equals(tableName) && "UPDATE_INTERVAL".equals(columnName))){
				value = Integer.parseInt((String)value);
			}
			return value;
		}

			/* (non-Javadoc)
	 * @see com.adventnet.persistence.xml.DynamicValueHandler#getAttributeValue(java.lang.String, java.lang.String, java.util.Properties, java.lang.Object)
	 */
		public String getAttributeValue(String tableName, String columnName, Properties configureDHVP, Object columnValue) throws DynamicValueHandlingException {
			String value = (String)configureDHVP.get("DefaultValue");
			// With no configured default, the column's own value is written as text, or null if
			// there is no value.
			if(value == null) {
			    value = columnValue != null ? columnValue.toString() : null;
			}
			return value;
		}
	
		/* (non-Javadoc)
		 * @see com.adventnet.persistence.xml.DynamicValueHandler#set(java.lang.Object)
		 */
		public void set(Object obj) {
		}

		/* (non-Javadoc)
		 * @see com.adventnet.persistence.xml.DynamicValueHandler#get()
		 */
		public DataObject get() {
		return null;
		}

}
