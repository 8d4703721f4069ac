/*
 * Names the table "WidgetProperty" and its four columns, with indexes starting at 1 and following
 * list order.
 */
package com.adventnet.helpdesk;

public final class WIDGETPROPERTY 
{
	private WIDGETPROPERTY() {} 

	public static final String TABLE ="WidgetProperty" ;
	public static final String WIDGETPROPERTYID ="WIDGETPROPERTYID" ;
	public static final int WIDGETPROPERTYID_IDX =1 ;
	/**
	 * ASSOCIATIONID uses the same string as WIDGETLEVEL.ASSOCIATIONID, but it sits at index 2 here
	 * rather than 1.
	 */
	public static final String ASSOCIATIONID ="ASSOCIATIONID" ;
	public static final int ASSOCIATIONID_IDX =2 ;
	public static final String PROPERTY ="PROPERTY" ;
	public static final int PROPERTY_IDX =3 ;
	public static final String VALUE ="VALUE" ;
	public static final int VALUE_IDX =4 ;
}
