package com.adventnet.webclient.components.propertysheet;

import com.adventnet.webclient.util.ValueRetriever;

import java.util.Properties;

/**
 * This abstract class will define the method to render the header and value which will iterate through PropertySheetTag
 * This class also take cares of the value retriever defined for the PropertySheetTag. 
 * 
 */

public abstract class PropertyRenderer{

	/**
	 * The value retriever assigned for this cell renderer.
	 */
	public ValueRetriever retriever = null;
	
	/**
	 * Sets the value retriever to be this cell renderer.
	 */
	public final void setValueRetriever(ValueRetriever val){
		// PropertySheetTag sets this right after creating the renderer, before any name or value
		// tag calls renderHeader or renderCell.
		this.retriever = val;
	}
	
	/**
	 * Returns the cell header in Properties format  for the value passed thro PropertyNameTag
	 */
	public abstract Properties renderHeader(String headerName);
	
	/**
	 * Returns the cell value in Properties format for the value passed thro PropertyValueTag.
	 */
	public abstract Properties renderCell(Properties dataProps,String columnName );
	
	
}
