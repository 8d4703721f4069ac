/*
 * Names the table "WidgetSource" and its two columns: WIDGETID at index 1 and WIDGETSOURCE at
 * index 2.
 */
package com.adventnet.helpdesk;

public final class WIDGETSOURCE 
{
	private WIDGETSOURCE() {} 

	public static final String TABLE ="WidgetSource" ;
	public static final String WIDGETID ="WIDGETID" ;
	public static final int WIDGETID_IDX =1 ;
	public static final String WIDGETSOURCE ="WIDGETSOURCE" ;
	public static final int WIDGETSOURCE_IDX =2 ;
}
