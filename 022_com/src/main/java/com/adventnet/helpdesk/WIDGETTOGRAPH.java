/*
 * Names the table "WidgetToGraph" and its two columns: WIDGETID at index 1 and GRAPHTYPEID at
 * index 2.
 */
package com.adventnet.helpdesk;

public final class WIDGETTOGRAPH 
{
	private WIDGETTOGRAPH() {} 

	public static final String TABLE ="WidgetToGraph" ;
	public static final String WIDGETID ="WIDGETID" ;
	public static final int WIDGETID_IDX =1 ;
	public static final String GRAPHTYPEID ="GRAPHTYPEID" ;
	public static final int GRAPHTYPEID_IDX =2 ;
}
