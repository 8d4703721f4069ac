/*
 * Names the table "WidgetToJSP" and its two columns: WIDGETID at index 1 and JSPLOCATION at index
 * 2.
 */
package com.adventnet.helpdesk;

public final class WIDGETTOJSP 
{
	private WIDGETTOJSP() {} 

	public static final String TABLE ="WidgetToJSP" ;
	public static final String WIDGETID ="WIDGETID" ;
	public static final int WIDGETID_IDX =1 ;
	public static final String JSPLOCATION ="JSPLOCATION" ;
	public static final int JSPLOCATION_IDX =2 ;
}
