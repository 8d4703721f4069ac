/*
 * Turns a property sheet cell or column header into a fresh Properties map for display: renderCell
 * copies the cell's value for the named property under VALUE, and renderHeader uses the property
 * name itself as the HEADER text.
 */
package com.adventnet.webclient.components.propertysheet.di;

import com.adventnet.webclient.components.propertysheet.PropertyRenderer;

import java.util.Properties;

public class DefaultPropertyRenderer extends PropertyRenderer
{

	public Properties renderCell(Properties cellData , String propertyName)
	{
		Object value=cellData.get(propertyName);
        Object renderValue=null;
		if(renderValue==null)
        {
        	renderValue = value;
        }
        Properties di = null;
		if(di==null)
        {
        	di = new Properties();
        }
		// Properties rejects null values, so a cell lacking propertyName
		// leaves VALUE unset.
		if(renderValue!=null)
		{
			di.put("VALUE",renderValue);
		}
		return di;
	}
	
	public Properties renderHeader(String propertyName)
	{
		Object headerText=null;
		if(headerText==null)
        {
        	headerText = propertyName;
        }
        Properties di = null;
		if(di==null)
        {
        	di = new Properties();
        }
		// A null propertyName makes headerText null, and Properties.put then throws
		// NullPointerException.
		di.put("HEADER",headerText);
		return di;
	}
	

}
