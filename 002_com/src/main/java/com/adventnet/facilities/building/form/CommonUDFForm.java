/*
 * Holds the data of a form for user-defined fields, plus asset, level-type, module and button
 * values, as private String and Vector properties. There are twelve character slots with eight
 * properties each, and four integer and four date slots with a value and a description each. Each
 * getter returns its field directly and each setter other than setT1 assigns its argument
 * directly, so no method depends on another and setters may be called in any order. Nothing is
 * parsed, validated, trimmed or copied, numeric and date values stay text, and every field is null
 * until its setter runs.
 */
package com.adventnet.facilities.building.form;

import com.adventnet.facilities.FDUDFForm;

import java.util.Vector;

/**
 * All accessors follow JavaBeans get/set naming, so a property such as udf_char3_desc resolves to
 * getUdf_char3_desc and setUdf_char3_desc. Renaming a method therefore changes the property name
 * that bean-based callers see, and a property reached by name must keep its underscore spelling
 * exactly.
 */
public class CommonUDFForm extends FDUDFForm {
	/**
	 * assetType and assetName are free text, null by default; nothing here checks them against a
	 * list of known types or names.
	 */
	private String assetType=null;
	private String assetName=null;
	private String t1=null;
	/**
	 * First character slot. Each of the twelve char slots repeats these eight fields with the same
	 * suffixes: value, description, single-line default, field type, list values as a Vector, list
	 * values as a String, selected list entry and multi-line default. This class never reads
	 * field_type, so nothing here picks which default or list field applies.
	 */
	private String udf_char1=null;
	private String udf_char1_desc=null;
	private String udf_char1_sline_default=null;
	private String udf_char1_field_type=null;
	/**
	 * A raw Vector, so its element type is unchecked. The setter stores the caller's reference, so
	 * later changes the caller makes to that Vector show up through getUdf_char1_list_values.
	 */
	private Vector udf_char1_list_values=null;
	/**
	 * Kept apart from the Vector form. No code here builds one from the other, so setting only one
	 * leaves the other at its earlier value, null by default.
	 */
	private String udf_char1_list_values_str=null;
	/**
	 * The selected entry is a lone String; nothing ties it to either list field.
	 */
	private String udf_char1_list_selected=null;
	private String udf_char1_mline_default=null;

    /**
     * Slot 2 has the same eight-field layout as slot 1, with nothing shared between the slots.
     */
    private String udf_char2=null;
	private String udf_char2_desc=null;
	private String udf_char2_sline_default=null;;
	private String udf_char2_field_type=null;
	private Vector udf_char2_list_values=null;
	private String udf_char2_list_values_str=null;
	private String udf_char2_list_selected=null;
	private String udf_char2_mline_default=null;

    /**
     * Slot 3 has the same layout; its fields are touched only by their own udf_char3 accessors.
     */
    private String udf_char3=null;
    private String udf_char3_desc=null;
    private String udf_char3_sline_default=null;
    private String udf_char3_field_type=null;
    private Vector udf_char3_list_values=null;
    private String udf_char3_list_values_str=null;
    private String udf_char3_list_selected=null;
	private String udf_char3_mline_default=null;

    /**
     * Slot 4 has the same layout as slot 1.
     */
    private String udf_char4=null;
    private String udf_char4_desc=null;
    private String udf_char4_sline_default=null;
    private String udf_char4_field_type=null;
    private Vector udf_char4_list_values=null;
    private String udf_char4_list_values_str=null;
    private String udf_char4_list_selected=null;
	private String udf_char4_mline_default=null;

    /**
     * Slot 5 has the same layout as slot 1.
     */
    private String udf_char5=null;
    private String udf_char5_desc=null;
    private String udf_char5_sline_default=null;
    private String udf_char5_field_type=null;
    private Vector udf_char5_list_values=null;
    private String udf_char5_list_values_str=null;
    private String udf_char5_list_selected=null;
	private String udf_char5_mline_default=null;

    /**
     * Slot 6 has the same layout as slot 1.
     */
    private String udf_char6=null;
    private String udf_char6_desc=null;
    private String udf_char6_sline_default=null;
    private String udf_char6_field_type=null;
    private Vector udf_char6_list_values=null;
    private String udf_char6_list_values_str=null;
    private String udf_char6_list_selected=null;
	private String udf_char6_mline_default=null;

    /**
     * Slot 7 has the same layout as slot 1.
     */
    private String udf_char7=null;
    private String udf_char7_desc=null;
    private String udf_char7_sline_default=null;
    private String udf_char7_field_type=null;
    private Vector udf_char7_list_values=null;
    private String udf_char7_list_values_str=null;
    private String udf_char7_list_selected=null;
	private String udf_char7_mline_default=null;

    /**
     * Slot 8 has the same layout; from here to slot 12 the description accessors are declared
     * before the value accessors, which has no effect on behavior.
     */
    private String udf_char8=null;
    private String udf_char8_desc=null;
    private String udf_char8_sline_default=null;
    private String udf_char8_field_type=null;
    private Vector udf_char8_list_values=null;
    private String udf_char8_list_values_str=null;
    private String udf_char8_list_selected=null;
	private String udf_char8_mline_default=null;

    private String udf_char9=null;
    private String udf_char9_desc=null;
    private String udf_char9_sline_default=null;
    private String udf_char9_field_type=null;
    private Vector udf_char9_list_values=null;
    private String udf_char9_list_values_str=null;
    private String udf_char9_list_selected=null;
	private String udf_char9_mline_default=null;

    /**
     * Slot 10 has the same layout; its property names carry two digits, as in
     * udf_char10_list_selected.
     */
    private String udf_char10=null;
    private String udf_char10_desc=null;
    private String udf_char10_sline_default=null;
    private String udf_char10_field_type=null;
    private Vector udf_char10_list_values=null;
    private String udf_char10_list_values_str=null;
    private String udf_char10_list_selected=null;
	private String udf_char10_mline_default=null;

    private String udf_char11=null;
    private String udf_char11_desc=null;
    private String udf_char11_sline_default=null;
    private String udf_char11_field_type=null;
    private Vector udf_char11_list_values=null;
    private String udf_char11_list_values_str=null;
    private String udf_char11_list_selected=null;
	private String udf_char11_mline_default=null;

    /**
     * Slot 12 is the last character slot, and no accessor for a thirteenth exists.
     */
    private String udf_char12=null;
    private String udf_char12_desc=null;
    private String udf_char12_sline_default=null;
    private String udf_char12_field_type=null;
    private Vector udf_char12_list_values=null;
    private String udf_char12_list_values_str=null;
    private String udf_char12_list_selected=null;
	private String udf_char12_mline_default=null;

    /**
     * Integer slots hold text, not numbers. setUdf_int1("12"), setUdf_int1(" 12") and
     * setUdf_int1("abc") are all stored unchanged, so any parsing, and any NumberFormatException
     * it throws, happens only in code that reads the getter. These slots have only a value and a
     * description, with no defaults, type or list fields.
     */
    private String udf_int1=null;
    private String udf_int1_desc=null;
    private String udf_int2=null;
    private String udf_int2_desc=null;
    private String udf_int3=null;
    private String udf_int3_desc=null;
    private String udf_int4=null;
    private String udf_int4_desc=null;

    /**
     * Date slots are likewise raw strings with no format enforced; whatever text is set comes back
     * from the getter character for character.
     */
    private String udf_date1=null;
    private String udf_date1_desc=null;
    private String udf_date2=null;
    private String udf_date2_desc=null;
    private String udf_date3=null;
    private String udf_date3_desc=null;
    private String udf_date4=null;
    private String udf_date4_desc=null;

    /**
     * A single string with no logic attached here.
     */
    private String module=null;

    /**
     * submit and save are stored like every other property. Nothing in this class tests them, so a
     * null result only means the setter was never called or was called with null.
     */
    private String submit=null;
    private String save=null;

	/**
	 * levelType's field and accessors sit together; the setter accepts any string, including null.
	 */
	private String levelType=null;
	public void setLevelType(String tex) {this.levelType=tex;}
	public String getLevelType() {return levelType; }

	/**
	 * levelTypeId is held as a String, so "7" and "07" stay distinct values here.
	 */
	private String levelTypeId=null;
	public void setLevelTypeId(String tex) {this.levelTypeId=tex;}
	public String getLevelTypeId() {return levelTypeId; }

    /**
     * levelTypeNames is one String, not a collection. Any separator inside it is not split here,
     * and it is kept apart from levelTypeName, so setting one leaves the other untouched.
     */
    private String levelTypeNames=null;
    public void setLevelTypeNames(String tex) {this.levelTypeNames=tex;}
    public String getLevelTypeNames() {return levelTypeNames; }

	/**
	 * The singular levelTypeName is independent of levelTypeNames above.
	 */
	private String levelTypeName=null;
	public void setLevelTypeName(String tex) {this.levelTypeName=tex;}
	public String getLevelTypeName() {return levelTypeName; }

	/**
	 * Stores the reference as given, so null or an empty string passes through to getAssetType
	 * unchanged.
	 */
	public void setAssetType(String typ)
	{
		this.assetType=typ;
	}
	public String getAssetType()
	{
		return assetType;
	}
	/**
	 * Like setAssetType, this has no checks; a second call replaces the first value.
	 */
	public void setAssetName(String nm)
	{
		this.assetName=nm;
	}
	public String getAssetName()
	{
		return assetName;
	}
	public void setT1(String txt) {}
	public String getT1() {	return t1;	}
    /**
     * Replaces the stored value outright; calling it twice keeps only the last argument.
     */
    public void setUdf_char1(String txt) { this.udf_char1=txt; }
    /**
	 * This method returns <code>udf_char1</code> from ActionForm.
	 * @return <code>String</code> representing <code>udf_char1</code> value.
	 */
    public String getUdf_char1() { return udf_char1;  }
/**
	 * This method places <code>udf_char1_desc</code> object into ActionForm.
	 * @param txt containing udf1_desc value.
	 */
    public void setUdf_char1_desc(String txt) { this.udf_char1_desc=txt; }
    /**
	 * This method returns <code>udf_char1_description</code> from ActionForm.
	 * @return <code>String</code> representing <code>udf_char1_description </code> value.
	 */
    public String getUdf_char1_desc() { return udf_char1_desc; }
    /**
     * The single-line and multi-line defaults are separate fields, so setting one never clears or
     * overrides the other; both can be non-null at once.
     */
    public String getUdf_char1_field_type() { return udf_char1_field_type; }
	public void setUdf_char1_field_type(String tex) {this.udf_char1_field_type=tex; }
	public String getUdf_char1_sline_default() {	return udf_char1_sline_default; }
	public void setUdf_char1_sline_default(String tex) {this.udf_char1_sline_default=tex; }
	public String getUdf_char1_mline_default() {return udf_char1_mline_default;	}
	public void setUdf_char1_mline_default(String tex) {this.udf_char1_mline_default=tex;}
	/**
	 * Returns the same Vector instance that was set, not a copy, so a caller that modifies it
	 * changes what every later call sees.
	 */
	public Vector getUdf_char1_list_values() {	return udf_char1_list_values; }
	public void setUdf_char1_list_values(Vector tex) {this.udf_char1_list_values=tex; }
	/**
	 * Returns only what setUdf_char1_list_values_str stored; it is not derived from the Vector, so
	 * the two can disagree.
	 */
	public String getUdf_char1_list_values_str() {	return udf_char1_list_values_str; }
	public void setUdf_char1_list_values_str(String tex) {this.udf_char1_list_values_str=tex; }
	/**
	 * Nothing checks that the selected value is an element of udf_char1_list_values or appears in
	 * udf_char1_list_values_str.
	 */
	public String getUdf_char1_list_selected() { return udf_char1_list_selected; }
	public void setUdf_char1_list_selected(String tex) {this.udf_char1_list_selected=tex; }

	/**
	 * Slot 2 accessors mirror slot 1 one for one. With identical suffixes the names stay
	 * predictable, for example udf_char2_list_selected maps to getUdf_char2_list_selected.
	 */
	public void setUdf_char2(String txt) {  this.udf_char2=txt; }
	public String getUdf_char2() { return udf_char2; }
	public void setUdf_char2_desc(String txt) {this.udf_char2_desc=txt;}
	public String getUdf_char2_desc() {  return udf_char2_desc; }
	public String getUdf_char2_field_type() { return udf_char2_field_type; }
	public void setUdf_char2_field_type(String tex) {this.udf_char2_field_type=tex;  }
	public String getUdf_char2_sline_default() { return udf_char2_sline_default;  }
	public void setUdf_char2_sline_default(String tex) {this.udf_char2_sline_default=tex;  }
	/**
	 * Stores and returns the caller's Vector reference, as in slot 1.
	 */
	public Vector getUdf_char2_list_values() { return udf_char2_list_values;  }
	public void setUdf_char2_list_values(Vector tex) {this.udf_char2_list_values=tex;  }
	public String getUdf_char2_list_values_str() { return udf_char2_list_values_str;  }
	public void setUdf_char2_list_values_str(String tex) {this.udf_char2_list_values_str=tex; }
	public String getUdf_char2_list_selected() { return udf_char2_list_selected; }
	public void setUdf_char2_list_selected(String tex) {this.udf_char2_list_selected=tex; }
	public String getUdf_char2_mline_default() {	return udf_char2_mline_default; }
	public void setUdf_char2_mline_default(String tex) {this.udf_char2_mline_default=tex; }

    /**
     * Slot 3 accessors follow the slot 1 pattern and touch only udf_char3 fields.
     */
    public void setUdf_char3(String txt) {  this.udf_char3=txt; }
    public String getUdf_char3() { return udf_char3; }
    public void setUdf_char3_desc(String txt) {this.udf_char3_desc=txt;}
    public String getUdf_char3_desc() {  return udf_char3_desc; }
	public String getUdf_char3_field_type() { return udf_char3_field_type; }
	public void setUdf_char3_field_type(String tex) {this.udf_char3_field_type=tex;  }
	public String getUdf_char3_sline_default() { return udf_char3_sline_default;  }
	public void setUdf_char3_sline_default(String tex) {this.udf_char3_sline_default=tex;  }
	/**
	 * Shares the caller's Vector rather than copying it.
	 */
	public Vector getUdf_char3_list_values() { return udf_char3_list_values;  }
	public void setUdf_char3_list_values(Vector tex) {this.udf_char3_list_values=tex;  }
	public String getUdf_char3_list_values_str() { return udf_char3_list_values_str;  }
	public void setUdf_char3_list_values_str(String tex) {this.udf_char3_list_values_str=tex; }
	public String getUdf_char3_list_selected() { return udf_char3_list_selected; }
	public void setUdf_char3_list_selected(String tex) {this.udf_char3_list_selected=tex; }
	public String getUdf_char3_mline_default() {	return udf_char3_mline_default; }
	public void setUdf_char3_mline_default(String tex) {this.udf_char3_mline_default=tex; }

    /**
     * Slot 4 accessors follow the same pattern; each setter writes only its own field.
     */
    public void setUdf_char4(String txt) {  this.udf_char4=txt; }
    public String getUdf_char4() { return udf_char4; }
    public void setUdf_char4_desc(String txt) {this.udf_char4_desc=txt;}
    public String getUdf_char4_desc() {  return udf_char4_desc; }
	public String getUdf_char4_field_type() { return udf_char4_field_type; }
	public void setUdf_char4_field_type(String tex) {this.udf_char4_field_type=tex;  }
	public String getUdf_char4_sline_default() { return udf_char4_sline_default;  }
	public void setUdf_char4_sline_default(String tex) {this.udf_char4_sline_default=tex;  }
	public Vector getUdf_char4_list_values() { return udf_char4_list_values;  }
	public void setUdf_char4_list_values(Vector tex) {this.udf_char4_list_values=tex;  }
	public String getUdf_char4_list_values_str() { return udf_char4_list_values_str;  }
	public void setUdf_char4_list_values_str(String tex) {this.udf_char4_list_values_str=tex; }
	public String getUdf_char4_list_selected() { return udf_char4_list_selected; }
	public void setUdf_char4_list_selected(String tex) {this.udf_char4_list_selected=tex; }
	public String getUdf_char4_mline_default() {	return udf_char4_mline_default; }
	public void setUdf_char4_mline_default(String tex) {this.udf_char4_mline_default=tex; }

    /**
     * Slot 5 accessors follow the same pattern.
     */
    public void setUdf_char5(String txt) {  this.udf_char5=txt; }
    public String getUdf_char5() { return udf_char5; }
    public void setUdf_char5_desc(String txt) {this.udf_char5_desc=txt;}
    public String getUdf_char5_desc() {  return udf_char5_desc; }
	public String getUdf_char5_field_type() { return udf_char5_field_type; }
	public void setUdf_char5_field_type(String tex) {this.udf_char5_field_type=tex;  }
	public String getUdf_char5_sline_default() { return udf_char5_sline_default;  }
	public void setUdf_char5_sline_default(String tex) {this.udf_char5_sline_default=tex;  }
	public Vector getUdf_char5_list_values() { return udf_char5_list_values;  }
	public void setUdf_char5_list_values(Vector tex) {this.udf_char5_list_values=tex;  }
	public String getUdf_char5_list_values_str() { return udf_char5_list_values_str;  }
	public void setUdf_char5_list_values_str(String tex) {this.udf_char5_list_values_str=tex; }
	public String getUdf_char5_list_selected() { return udf_char5_list_selected; }
	public void setUdf_char5_list_selected(String tex) {this.udf_char5_list_selected=tex; }
	public String getUdf_char5_mline_default() {	return udf_char5_mline_default; }
	public void setUdf_char5_mline_default(String tex) {this.udf_char5_mline_default=tex; }


    /**
     * Slot 6 accessors follow the same pattern.
     */
    public void setUdf_char6(String txt) {  this.udf_char6=txt; }
    public String getUdf_char6() { return udf_char6; }
    public void setUdf_char6_desc(String txt) {this.udf_char6_desc=txt;}
    public String getUdf_char6_desc() {  return udf_char6_desc; }
	public String getUdf_char6_field_type() { return udf_char6_field_type; }
	public void setUdf_char6_field_type(String tex) {this.udf_char6_field_type=tex;  }
	public String getUdf_char6_sline_default() { return udf_char6_sline_default;  }
	public void setUdf_char6_sline_default(String tex) {this.udf_char6_sline_default=tex;  }
	public Vector getUdf_char6_list_values() { return udf_char6_list_values;  }
	public void setUdf_char6_list_values(Vector tex) {this.udf_char6_list_values=tex;  }
	public String getUdf_char6_list_values_str() { return udf_char6_list_values_str;  }
	public void setUdf_char6_list_values_str(String tex) {this.udf_char6_list_values_str=tex; }
	public String getUdf_char6_list_selected() { return udf_char6_list_selected; }
	public void setUdf_char6_list_selected(String tex) {this.udf_char6_list_selected=tex; }
	public String getUdf_char6_mline_default() {	return udf_char6_mline_default; }
	public void setUdf_char6_mline_default(String tex) {this.udf_char6_mline_default=tex; }


    /**
     * Slot 7 accessors follow the same pattern.
     */
    public void setUdf_char7(String txt) {  this.udf_char7=txt; }
    public String getUdf_char7() { return udf_char7; }
    public void setUdf_char7_desc(String txt) {this.udf_char7_desc=txt;}
    public String getUdf_char7_desc() {  return udf_char7_desc; }
	public String getUdf_char7_field_type() { return udf_char7_field_type; }
	public void setUdf_char7_field_type(String tex) {this.udf_char7_field_type=tex;  }
	public String getUdf_char7_sline_default() { return udf_char7_sline_default;  }
	public void setUdf_char7_sline_default(String tex) {this.udf_char7_sline_default=tex;  }
	public Vector getUdf_char7_list_values() { return udf_char7_list_values;  }
	public void setUdf_char7_list_values(Vector tex) {this.udf_char7_list_values=tex;  }
	public String getUdf_char7_list_values_str() { return udf_char7_list_values_str;  }
	public void setUdf_char7_list_values_str(String tex) {this.udf_char7_list_values_str=tex; }
	public String getUdf_char7_list_selected() { return udf_char7_list_selected; }
	public void setUdf_char7_list_selected(String tex) {this.udf_char7_list_selected=tex; }
	public String getUdf_char7_mline_default() {	return udf_char7_mline_default; }
	public void setUdf_char7_mline_default(String tex) {this.udf_char7_mline_default=tex; }

    /**
     * In slots 8 to 12 the description pair is declared first. Declaration order has no effect
     * because each pair touches only its own field.
     */
    public void setUdf_char8_desc(String txt) {this.udf_char8_desc=txt;}
    public String getUdf_char8_desc() {  return udf_char8_desc; }
    public void setUdf_char8(String txt) { this.udf_char8=txt;  }
    public String getUdf_char8() { return udf_char8; }
	public String getUdf_char8_field_type() { return udf_char8_field_type; }
	public void setUdf_char8_field_type(String tex) {this.udf_char8_field_type=tex;  }
    public String getUdf_char8_sline_default() {	return udf_char8_sline_default;  }
	public void setUdf_char8_sline_default(String tex) {this.udf_char8_sline_default=tex;  }
	/**
	 * As in earlier slots, the list Vector is held by reference.
	 */
	public Vector getUdf_char8_list_values() { return udf_char8_list_values;  }
	public void setUdf_char8_list_values(Vector tex) {this.udf_char8_list_values=tex;  }
	public String getUdf_char8_list_values_str() { return udf_char8_list_values_str;  }
	public void setUdf_char8_list_values_str(String tex) {this.udf_char8_list_values_str=tex; }
	public String getUdf_char8_list_selected() { return udf_char8_list_selected; }
	public void setUdf_char8_list_selected(String tex) {this.udf_char8_list_selected=tex; }
	public String getUdf_char8_mline_default() {	return udf_char8_mline_default; }
	public void setUdf_char8_mline_default(String tex) {this.udf_char8_mline_default=tex; }


    /**
     * Slot 9 accessors follow the slot 8 ordering with the same behavior.
     */
    public void setUdf_char9_desc(String txt) {this.udf_char9_desc=txt;}
    public String getUdf_char9_desc() {  return udf_char9_desc; }
    public void setUdf_char9(String txt) { this.udf_char9=txt;  }
    public String getUdf_char9() { return udf_char9; }
	public String getUdf_char9_field_type() { return udf_char9_field_type; }
	public void setUdf_char9_field_type(String tex) {this.udf_char9_field_type=tex;  }
    public String getUdf_char9_sline_default() {	return udf_char9_sline_default;  }
	public void setUdf_char9_sline_default(String tex) {this.udf_char9_sline_default=tex;  }
	public Vector getUdf_char9_list_values() { return udf_char9_list_values;  }
	public void setUdf_char9_list_values(Vector tex) {this.udf_char9_list_values=tex;  }
	public String getUdf_char9_list_values_str() { return udf_char9_list_values_str;  }
	public void setUdf_char9_list_values_str(String tex) {this.udf_char9_list_values_str=tex; }
	public String getUdf_char9_list_selected() { return udf_char9_list_selected; }
	public void setUdf_char9_list_selected(String tex) {this.udf_char9_list_selected=tex; }
	public String getUdf_char9_mline_default() {	return udf_char9_mline_default; }
	public void setUdf_char9_mline_default(String tex) {this.udf_char9_mline_default=tex; }


    /**
     * Slot 10 accessors follow the same pattern.
     */
    public void setUdf_char10_desc(String txt) {this.udf_char10_desc=txt;}
    public String getUdf_char10_desc() {  return udf_char10_desc; }
    public void setUdf_char10(String txt) { this.udf_char10=txt;  }
    public String getUdf_char10() { return udf_char10; }
	public String getUdf_char10_field_type() { return udf_char10_field_type; }
	public void setUdf_char10_field_type(String tex) {this.udf_char10_field_type=tex;  }
    public String getUdf_char10_sline_default() {	return udf_char10_sline_default;  }
	public void setUdf_char10_sline_default(String tex) {this.udf_char10_sline_default=tex;  }
	public Vector getUdf_char10_list_values() { return udf_char10_list_values;  }
	public void setUdf_char10_list_values(Vector tex) {this.udf_char10_list_values=tex;  }
	public String getUdf_char10_list_values_str() { return udf_char10_list_values_str;  }
	public void setUdf_char10_list_values_str(String tex) {this.udf_char10_list_values_str=tex; }
	public String getUdf_char10_list_selected() { return udf_char10_list_selected; }
	public void setUdf_char10_list_selected(String tex) {this.udf_char10_list_selected=tex; }
	public String getUdf_char10_mline_default() {	return udf_char10_mline_default; }
	public void setUdf_char10_mline_default(String tex) {this.udf_char10_mline_default=tex; }


    /**
     * Slot 11 accessors follow the same pattern.
     */
    public void setUdf_char11_desc(String txt) {this.udf_char11_desc=txt;}
    public String getUdf_char11_desc() {  return udf_char11_desc; }
    public void setUdf_char11(String txt) { this.udf_char11=txt;  }
    public String getUdf_char11() { return udf_char11; }
	public String getUdf_char11_field_type() { return udf_char11_field_type; }
	public void setUdf_char11_field_type(String tex) {this.udf_char11_field_type=tex;  }
    public String getUdf_char11_sline_default() {	return udf_char11_sline_default;  }
	public void setUdf_char11_sline_default(String tex) {this.udf_char11_sline_default=tex;  }
	public Vector getUdf_char11_list_values() { return udf_char11_list_values;  }
	public void setUdf_char11_list_values(Vector tex) {this.udf_char11_list_values=tex;  }
	public String getUdf_char11_list_values_str() { return udf_char11_list_values_str;  }
	public void setUdf_char11_list_values_str(String tex) {this.udf_char11_list_values_str=tex; }
	public String getUdf_char11_list_selected() { return udf_char11_list_selected; }
	public void setUdf_char11_list_selected(String tex) {this.udf_char11_list_selected=tex; }
	public String getUdf_char11_mline_default() {	return udf_char11_mline_default; }
	public void setUdf_char11_mline_default(String tex) {this.udf_char11_mline_default=tex; }


    /**
     * Slot 12 accessors are the last of the character slots.
     */
    public void setUdf_char12_desc(String txt) {this.udf_char12_desc=txt;}
    public String getUdf_char12_desc() {  return udf_char12_desc; }
    public void setUdf_char12(String txt) { this.udf_char12=txt;  }
    public String getUdf_char12() { return udf_char12; }
	public String getUdf_char12_field_type() { return udf_char12_field_type; }
	public void setUdf_char12_field_type(String tex) {this.udf_char12_field_type=tex;  }
    public String getUdf_char12_sline_default() {	return udf_char12_sline_default;  }
	public void setUdf_char12_sline_default(String tex) {this.udf_char12_sline_default=tex;  }
	/**
	 * The Vector and its String form for slot 12 are still set independently.
	 */
	public Vector getUdf_char12_list_values() { return udf_char12_list_values;  }
	public void setUdf_char12_list_values(Vector tex) {this.udf_char12_list_values=tex;  }
	public String getUdf_char12_list_values_str() { return udf_char12_list_values_str;  }
	public void setUdf_char12_list_values_str(String tex) {this.udf_char12_list_values_str=tex; }
	public String getUdf_char12_list_selected() { return udf_char12_list_selected; }
	public void setUdf_char12_list_selected(String tex) {this.udf_char12_list_selected=tex; }
	public String getUdf_char12_mline_default() { return udf_char12_mline_default; }
	public void setUdf_char12_mline_default(String tex) {this.udf_char12_mline_default=tex; }


	/**
	 * The argument is kept as text with no numeric conversion, so an empty string or null is
	 * stored as is.
	 */
	public void setUdf_int1(String txt) {this.udf_int1=txt;}
    public String getUdf_int1() { return udf_int1;   }
    
    /**
     * Each description is a separate field from its value, so clearing a value leaves its
     * description in place.
     */
    public void setUdf_int1_desc(String txt) {this.udf_int1_desc=txt;}
    public String getUdf_int1_desc() {  return udf_int1_desc; }

    /**
     * Slot 2 works the same as slot 1; both setter and getter deal only in String.
     */
    public void setUdf_int2(String txt) {this.udf_int2=txt;}  
    public String getUdf_int2() {return udf_int2;   }
    	
    public void setUdf_int2_desc(String txt) {this.udf_int2_desc=txt;}
    public String getUdf_int2_desc() {  return udf_int2_desc;  }
    	 
    /**
     * Slot 3 works the same way, with no range or sign check.
     */
    public void setUdf_int3(String txt) {this.udf_int3=txt;}
    public String getUdf_int3() { return udf_int3;   }

    public void setUdf_int3_desc(String txt) {this.udf_int3_desc=txt;} 
    public String getUdf_int3_desc() {   return udf_int3_desc; }
    	  
    /**
     * Slot 4 is the last integer slot.
     */
    public void setUdf_int4(String txt) {this.udf_int4=txt;}	
    public String getUdf_int4() { return udf_int4;   }

    public void setUdf_int4_desc(String txt) {this.udf_int4_desc=txt;}
    public String getUdf_int4_desc() {  return udf_int4_desc;  }

    /**
     * The date text is stored unchanged, with no parsing, time zone or format applied.
     */
    public void setUdf_date1(String txt) {this.udf_date1=txt;}
    public String getUdf_date1() {return udf_date1;   }
     
    public void setUdf_date1_desc(String txt) {this.udf_date1_desc=txt;}
    public String getUdf_date1_desc() {   return udf_date1_desc; }

    /**
     * Date slot 2 works the same as slot 1.
     */
    public void setUdf_date2(String txt) {this.udf_date2=txt;}   
    public String getUdf_date2() { return udf_date2;  }

    public void setUdf_date2_desc(String txt) {this.udf_date2_desc=txt;}
    public String getUdf_date2_desc() {  return udf_date2_desc;   }
        	
    /**
     * Date slot 3 works the same way.
     */
    public void setUdf_date3(String txt) {this.udf_date3=txt;}   
    public String getUdf_date3() { return udf_date3;  }

    public void setUdf_date3_desc(String txt) {this.udf_date3_desc=txt;}
    public String getUdf_date3_desc() {  return udf_date3_desc;  }
        	
    /**
     * Date slot 4 is the last date slot.
     */
    public void setUdf_date4(String txt) {this.udf_date4=txt;}		
    public String getUdf_date4() { return udf_date4;  }

    /**
     * The description is kept apart from udf_date4, so each can be set without the other.
     */
    public void setUdf_date4_desc(String txt) {this.udf_date4_desc=txt;}
    public String getUdf_date4_desc() {  return udf_date4_desc;  }

    /**
     * Plain accessor pair; the value does not affect any other property here.
     */
    public void setModule(String txt) {this.module=txt;}
    public String getModule() {	return module;    }

    /**
     * Stores whatever text is given; no field is reset or changed as a side effect.
     */
    public void setSubmit(String txt) {this.submit=txt;}
    public String getSubmit() {   return submit;  }

    /**
     * The same as submit: the value is held for callers and nothing here acts on it.
     */
    public void setSave(String txt) {this.save=txt;}
    public String getSave() {  return save;	}
	
}
