/*
 * Supplies column and attribute values for XML-driven persistence, preferring a configured
 * DefaultValue property over the value passed in from the XML attribute or the column.
 * getColumnValue and getAttributeValue mirror each other, while set and get hold no state.
 */
package com.adventnet.servicedesk.persistence;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.DynamicValueHandler;
import com.adventnet.persistence.xml.DynamicValueHandlingException;

import java.util.Properties;

public class DefaultValueHandler implements DynamicValueHandler
{

    @Override
	public Object getColumnValue(String tableName, String columnName, Properties configureDHVP, String xmlAttribute) throws DynamicValueHandlingException
    {
        Object value = (String)configureDHVP.get("DefaultValue");
        // For these two table and column pairs the configured default is parsed into an Integer,
        // so DefaultValue "5" becomes 5, and non-numeric text throws NumberFormatException.
        if("AaaAccAdminProfile".equals(tableName) && "ALLOWED_BADLOGIN".equals(columnName) || "AaaPasswordProfile".equals(tableName) && "UPDATE_INTERVAL".equals(columnName))
        {
            if(value != null)
            {
                value = Integer.parseInt((String)value);
            }
        }
        if(value == null)
        {
            value = xmlAttribute;
        }
        return value;
    }

    @Override
	public void set(Object obj)
    {
    }

    @Override
	public String getAttributeValue(String tableName, String columnName, Properties configureDHVP, Object columnValue) throws DynamicValueHandlingException
    {
        String value = (String)configureDHVP.get("DefaultValue");
        if(value == null)
        {
            value = columnValue != null ? columnValue.toString() : null;
        }
        return value;
    }

    public DataObject get()
    {
        return null;
    }
}
