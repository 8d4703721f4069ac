/*
 * Resolves a column value for XML-driven data by first asking the SQL dynamic-value handler and,
 * only when that yields null, reading the raw attribute text as a Long.
 */
package com.adventnet.mspdesk;

import com.adventnet.persistence.xml.DynamicValueHandlingException;
import com.adventnet.persistence.xml.SQLDynamicValueHandler;

import java.util.Properties;

public class DynamicValueHandler extends SQLDynamicValueHandler {

	@Override
	public Object getColumnValue(String tableName, String columnName,Properties configureDHVP, String columnValueAsSTring)
			throws DynamicValueHandlingException {
		Object value = super.getColumnValue(tableName, columnName,configureDHVP, columnValueAsSTring);
		
		// fall back to the attribute itself when it is a plain number
		if(value == null){
			// "42" becomes 42L; text that is not a whole number, or null text, throws here and
			// null is returned.
			try{
				value = new Long(columnValueAsSTring);
			}catch(Exception e){
				return value;
			}
		}
		
		return value;
	}
}
