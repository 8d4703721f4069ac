/*
 * Names the Form_Customizer table and its seven columns as string constants, each paired with a
 * 1-based int position in declaration order.
 */
package com.adventnet.helpdesk;

public final class FORM_CUSTOMIZER
{
	 private FORM_CUSTOMIZER(){}
	public static final String TABLE = "Form_Customizer";
	public static final String CUSTOMIZER_ID = "CUSTOMIZER_ID";
	 public static final int CUSTOMIZER_ID_IDX = 1;

	public static final String FORM_NAME = "FORM_NAME";
	 public static final int FORM_NAME_IDX = 2;

	public static final String FIELD_NAME = "FIELD_NAME";
	 public static final int FIELD_NAME_IDX = 3;

	public static final String MANDATORY = "MANDATORY";
	 public static final int MANDATORY_IDX = 4;

	public static final String EDIT = "EDIT";
	 public static final int EDIT_IDX = 5;

	public static final String VIEWABLE = "VIEWABLE";
	 public static final int VIEWABLE_IDX = 6;

	/**
	 * DEPARTMENTID comes last at position 7, after the MANDATORY, EDIT and VIEWABLE columns at
	 * positions 4 to 6.
	 */
	public static final String DEPARTMENTID = "DEPARTMENTID";
	 public static final int DEPARTMENTID_IDX = 7;

}
