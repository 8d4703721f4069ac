/*
 * Names the table "WidgetDefinition" and its six columns as string constants. Each column is
 * paired with an _IDX int equal to its place in this list, from WIDGETID at 1 to DESCRIPTION at 6.
 */
package com.adventnet.helpdesk;

public final class WIDGETDEFINITION 
{
	/**
	 * The private constructor and the final class together mean this type only holds constants and
	 * is never instantiated.
	 */
	private WIDGETDEFINITION() {} 

	public static final String TABLE ="WidgetDefinition" ;
	public static final String WIDGETID ="WIDGETID" ;
	public static final int WIDGETID_IDX =1 ;
	public static final String WIDGETNAME ="WIDGETNAME" ;
	public static final int WIDGETNAME_IDX =2 ;
	public static final String WIDGETDISPLAYNAME ="WIDGETDISPLAYNAME" ;
	public static final int WIDGETDISPLAYNAME_IDX =3 ;
	public static final String MODULE ="MODULE" ;
	public static final int MODULE_IDX =4 ;
	public static final String CREATEDBY ="CREATEDBY" ;
	public static final int CREATEDBY_IDX =5 ;
	public static final String DESCRIPTION ="DESCRIPTION" ;
	public static final int DESCRIPTION_IDX =6 ;
}
