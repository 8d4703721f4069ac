/*
 * Names the table "WidgetLevel" and its two columns: ASSOCIATIONID at index 1 and LEVEL at index
 * 2.
 */
package com.adventnet.helpdesk;

public final class WIDGETLEVEL 
{
	private WIDGETLEVEL() {} 

	public static final String TABLE ="WidgetLevel" ;
	public static final String ASSOCIATIONID ="ASSOCIATIONID" ;
	public static final int ASSOCIATIONID_IDX =1 ;
	public static final String LEVEL ="LEVEL" ;
	public static final int LEVEL_IDX =2 ;
}
