/*
 * Holds, as plain stored values, the input of a form that describes a resource: product type and
 * component ids; twelve produdf_char slots of eight fields each; produdf_int slots 1 to 10 and
 * produdf_date slots 1 to 4, each with a value and a desc; six schedule slots, each with monthly,
 * weekly and daily timing fields; twenty-six prodUdfName strings; and udf_int slots 5 to 10. Most
 * members are a getter and setter pair over one private field, and no accessor calls another, so
 * they can be called in any order. Only the three option getters and toString compute anything.
 * getAllDates, getAllHours and getAllMinutes build fixed choice lists, and toString summarizes
 * schedule slot 1 and enableSchedule.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.facilities.building.form.CommonUDFForm;

import java.util.Arrays;
import java.util.Vector;

/**
 * Each setter here stores its argument as given, with no trimming, parsing or range check, and
 * each getter returns that stored value. So null, empty, duplicate or out-of-range input passes
 * through the form unchanged, and any checking must happen in the code that fills or reads it.
 * Every field starts as null, either by an explicit initializer or by the Java default for object
 * fields.
 */
public class ResourceUDFForm extends CommonUDFForm {
    
    // product udf fields
    private String productTypeID = null;
    /**
     * productTypeID is kept as a String and never parsed, so "" and null stay distinct values, and
     * a non-numeric id is accepted.
     */
    public void setProductTypeID(String productTypeID){this.productTypeID = productTypeID;}
    public String getProductTypeID(){ return productTypeID;}
    
    /**
     * componentID follows the same rule as productTypeID. It is stored as text, with no check that
     * it names anything, and null until it is set.
     */
    private String componentID =  null;
    public void setComponentID(String componentID){this.componentID = componentID;}
    public String getComponentID(){return componentID;}
    
    
    /**
     * Each produdf_char slot is eight independent fields: the value, desc, field_type,
     * sline_default, mline_default, list_values, list_values_str and list_selected. Nothing in
     * this class ties field_type to which default or list is filled. A slot can hold an
     * sline_default, an mline_default and a list all at once, and the form keeps all of them.
     */
    private String produdf_char1 = null;
    private String produdf_char1_desc = null;
    private String produdf_char1_sline_default = null;
    private String produdf_char1_field_type = null;
    /**
     * A raw Vector, so its element type is not checked at compile time. The getter returns this
     * same object, not a copy, so adding to or removing from what it returns changes the form's
     * own content. Passing null to the setter clears it.
     */
    private Vector produdf_char1_list_values = null;
    /**
     * This String is kept apart from the Vector above, and setting one never updates the other. A
     * caller that changes produdf_char1_list_values must also set this field if later code reads
     * both and expects them to agree.
     */
    private String produdf_char1_list_values_str = null;
    /**
     * The selected entry is a plain String that is not checked against produdf_char1_list_values.
     * A value that is absent from the list, or null, is stored as it is.
     */
    private String produdf_char1_list_selected = null;
    private String produdf_char1_mline_default  = null;
    /**
     * Repeated calls overwrite the field, so only the last value set is kept. The same holds for
     * every setter in the class.
     */
    public void setProdudf_char1(String value){ produdf_char1 = value ;}
    public String getProdudf_char1(){ return produdf_char1 ;}
    public void setProdudf_char1_desc(String value){ produdf_char1_desc = value ;}
    public String getProdudf_char1_desc(){ return produdf_char1_desc ;}
    /**
     * In this slot the getters come before their setters, unlike the value and desc pairs above.
     * Method order inside a class has no effect in Java.
     */
    public String getProdudf_char1_field_type(){ return produdf_char1_field_type ;}
    public void setProdudf_char1_field_type(String value){ produdf_char1_field_type = value ;}
    public String getProdudf_char1_sline_default(){ return produdf_char1_sline_default ;}
    public void setProdudf_char1_sline_default(String value){ produdf_char1_sline_default = value ;}
    public String getProdudf_char1_mline_default(){ return produdf_char1_mline_default ;}
    public void setProdudf_char1_mline_default(String value){ produdf_char1_mline_default = value ;}
    public Vector getProdudf_char1_list_values(){ return produdf_char1_list_values ;}
    public void setProdudf_char1_list_values(Vector value){ produdf_char1_list_values = value ;}
    public String getProdudf_char1_list_values_str(){ return produdf_char1_list_values_str ;}
    public void setProdudf_char1_list_values_str(String value){ produdf_char1_list_values_str = value ;}
    public String getProdudf_char1_list_selected(){ return produdf_char1_list_selected ;}
    public void setProdudf_char1_list_selected(String value){ produdf_char1_list_selected = value ;}
    
    
    
    /**
     * Slot 2 repeats the layout of slot 1 field for field. Each getter and setter pair must keep
     * the same suffix after get or set, so that under the JavaBeans naming convention the class
     * follows, the pair names one property, for example produdf_char2_desc.
     */
    private String produdf_char2 = null;
    private String produdf_char2_desc = null;
    private String produdf_char2_sline_default = null;
    private String produdf_char2_field_type = null;
    /**
     * Like every list_values field, this holds the caller's Vector by reference. Two forms given
     * the same Vector share it, and a change through either one is seen by both.
     */
    private Vector produdf_char2_list_values = null;
    private String produdf_char2_list_values_str = null;
    private String produdf_char2_list_selected = null;
    private String produdf_char2_mline_default  = null;
    
    /**
     * The setter assigns without comparing to the old value. Setting the same string twice leaves
     * one value, not a list.
     */
    public void setProdudf_char2(String value){ produdf_char2 = value ;}
    public String getProdudf_char2(){ return produdf_char2 ;}
    public void setProdudf_char2_desc(String value){ produdf_char2_desc = value ;}
    public String getProdudf_char2_desc(){ return produdf_char2_desc ;}
    public String getProdudf_char2_field_type(){  return produdf_char2_field_type ;}
    public void setProdudf_char2_field_type(String value){ produdf_char2_field_type = value ;}
    public String getProdudf_char2_sline_default(){ return produdf_char2_sline_default ;}
    public void setProdudf_char2_sline_default(String value){ produdf_char2_sline_default = value ;}
    public Vector getProdudf_char2_list_values(){ return produdf_char2_list_values ;}
    public void setProdudf_char2_list_values(Vector value){ produdf_char2_list_values = value ;}
    public String getProdudf_char2_list_values_str(){ return produdf_char2_list_values_str ;}
    public void setProdudf_char2_list_values_str(String value){ produdf_char2_list_values_str = value ;}
    public String getProdudf_char2_list_selected(){ return produdf_char2_list_selected ;}
    public void setProdudf_char2_list_selected(String value){ produdf_char2_list_selected = value ;}
    public String getProdudf_char2_mline_default(){ return produdf_char2_mline_default ;}
    public void setProdudf_char2_mline_default(String value){ produdf_char2_mline_default = value ;}
    
    
    
    /**
     * Slot 3 is independent of slots 1 and 2. Its eight fields change only through its own sixteen
     * accessors.
     */
    private String produdf_char3 = null;
    private String produdf_char3_desc = null;
    private String produdf_char3_sline_default = null;
    private String produdf_char3_field_type = null;
    private Vector produdf_char3_list_values = null;
    private String produdf_char3_list_values_str = null;
    private String produdf_char3_list_selected = null;
    private String produdf_char3_mline_default  = null;
    
    public void setProdudf_char3(String value){ produdf_char3 = value ;}
    public String getProdudf_char3(){ return produdf_char3 ;}
    public void setProdudf_char3_desc(String value){ produdf_char3_desc = value ;}
    public String getProdudf_char3_desc(){ return produdf_char3_desc ;}
    public String getProdudf_char3_field_type(){ return produdf_char3_field_type ;}
    public void setProdudf_char3_field_type(String value){ produdf_char3_field_type = value ;}
    public String getProdudf_char3_sline_default(){ return produdf_char3_sline_default ;}
    public void setProdudf_char3_sline_default(String value){ produdf_char3_sline_default = value ;}
    public Vector getProdudf_char3_list_values(){ return produdf_char3_list_values ;}
    public void setProdudf_char3_list_values(Vector value){ produdf_char3_list_values = value ;}
    public String getProdudf_char3_list_values_str(){ return produdf_char3_list_values_str ;}
    public void setProdudf_char3_list_values_str(String value){ produdf_char3_list_values_str = value ;}
    public String getProdudf_char3_list_selected(){ return produdf_char3_list_selected ;}
    public void setProdudf_char3_list_selected(String value){ produdf_char3_list_selected = value ;}
    public String getProdudf_char3_mline_default(){ return produdf_char3_mline_default ;}
    public void setProdudf_char3_mline_default(String value){ produdf_char3_mline_default = value ;}
    
    
    
    /**
     * Slot 4 has the same eight fields. In this group the accessors follow the fields with no
     * blank line between them, and spacing has no effect.
     */
    private String produdf_char4 = null;
    private String produdf_char4_desc = null;
    private String produdf_char4_sline_default = null;
    private String produdf_char4_field_type = null;
    private Vector produdf_char4_list_values = null;
    private String produdf_char4_list_values_str = null;
    private String produdf_char4_list_selected = null;
    private String produdf_char4_mline_default  = null;
    /**
     * This stores the value text of slot 4 as given. An empty string stays empty rather than
     * becoming null.
     */
    public void setProdudf_char4(String value){ produdf_char4 = value ;}
    public String getProdudf_char4(){ return produdf_char4 ;}
    public void setProdudf_char4_desc(String value){ produdf_char4_desc = value ;}
    public String getProdudf_char4_desc(){ return produdf_char4_desc ;}
    public String getProdudf_char4_field_type(){ return produdf_char4_field_type ;}
    public void setProdudf_char4_field_type(String value){ produdf_char4_field_type = value ;}
    public String getProdudf_char4_sline_default(){ return produdf_char4_sline_default ;}
    public void setProdudf_char4_sline_default(String value){ produdf_char4_sline_default = value ;}
    public Vector getProdudf_char4_list_values(){ return produdf_char4_list_values ;}
    public void setProdudf_char4_list_values(Vector value){ produdf_char4_list_values = value ;}
    public String getProdudf_char4_list_values_str(){ return produdf_char4_list_values_str ;}
    public void setProdudf_char4_list_values_str(String value){ produdf_char4_list_values_str = value ;}
    public String getProdudf_char4_list_selected(){ return produdf_char4_list_selected ;}
    public void setProdudf_char4_list_selected(String value){ produdf_char4_list_selected = value ;}
    public String getProdudf_char4_mline_default(){ return produdf_char4_mline_default ;}
    public void setProdudf_char4_mline_default(String value){ produdf_char4_mline_default = value ;}
    
    
    
    /**
     * Slot 5 has the same layout. Its sline_default and mline_default are separate fields and may
     * both be non-null at once.
     */
    private String produdf_char5 = null;
    private String produdf_char5_desc = null;
    private String produdf_char5_sline_default = null;
    private String produdf_char5_field_type = null;
    private Vector produdf_char5_list_values = null;
    private String produdf_char5_list_values_str = null;
    private String produdf_char5_list_selected = null;
    private String produdf_char5_mline_default  = null;
    
    public void setProdudf_char5(String value){ produdf_char5 = value ;}
    public String getProdudf_char5(){ return produdf_char5 ;}
    public void setProdudf_char5_desc(String value){ produdf_char5_desc = value ;}
    public String getProdudf_char5_desc(){ return produdf_char5_desc ;}
    public String getProdudf_char5_field_type(){ return produdf_char5_field_type ;}
    public void setProdudf_char5_field_type(String value){ produdf_char5_field_type = value ;}
    public String getProdudf_char5_sline_default(){ return produdf_char5_sline_default ;}
    public void setProdudf_char5_sline_default(String value){ produdf_char5_sline_default = value ;}
    public Vector getProdudf_char5_list_values(){ return produdf_char5_list_values ;}
    public void setProdudf_char5_list_values(Vector value){ produdf_char5_list_values = value ;}
    public String getProdudf_char5_list_values_str(){ return produdf_char5_list_values_str ;}
    public void setProdudf_char5_list_values_str(String value){ produdf_char5_list_values_str = value ;}
    public String getProdudf_char5_list_selected(){ return produdf_char5_list_selected ;}
    public void setProdudf_char5_list_selected(String value){ produdf_char5_list_selected = value ;}
    public String getProdudf_char5_mline_default(){ return produdf_char5_mline_default ;}
    public void setProdudf_char5_mline_default(String value){ produdf_char5_mline_default = value ;}
    
    
    
    /**
     * Slot 6 has the same eight fields, and none of them is linked to another slot.
     */
    private String produdf_char6 = null;
    private String produdf_char6_desc = null;
    private String produdf_char6_sline_default = null;
    private String produdf_char6_field_type = null;
    private Vector produdf_char6_list_values = null;
    private String produdf_char6_list_values_str = null;
    private String produdf_char6_list_selected = null;
    private String produdf_char6_mline_default  = null;
    public void setProdudf_char6(String value){ produdf_char6 = value ;}
    public String getProdudf_char6(){ return produdf_char6 ;}
    public void setProdudf_char6_desc(String value){ produdf_char6_desc = value ;}
    public String getProdudf_char6_desc(){ return produdf_char6_desc ;}
    public String getProdudf_char6_field_type(){ return produdf_char6_field_type ;}
    public void setProdudf_char6_field_type(String value){ produdf_char6_field_type = value ;}
    public String getProdudf_char6_sline_default(){ return produdf_char6_sline_default ;}
    public void setProdudf_char6_sline_default(String value){ produdf_char6_sline_default = value ;}
    public Vector getProdudf_char6_list_values(){ return produdf_char6_list_values ;}
    public void setProdudf_char6_list_values(Vector value){ produdf_char6_list_values = value ;}
    public String getProdudf_char6_list_values_str(){ return produdf_char6_list_values_str ;}
    public void setProdudf_char6_list_values_str(String value){ produdf_char6_list_values_str = value ;}
    public String getProdudf_char6_list_selected(){ return produdf_char6_list_selected ;}
    public void setProdudf_char6_list_selected(String value){ produdf_char6_list_selected = value ;}
    public String getProdudf_char6_mline_default(){ return produdf_char6_mline_default ;}
    public void setProdudf_char6_mline_default(String value){ produdf_char6_mline_default = value ;}
    
    
    
    /**
     * Slot 7 follows the same pattern. Its list_selected, like the others, is not checked against
     * its list_values.
     */
    private String produdf_char7 = null;
    private String produdf_char7_desc = null;
    private String produdf_char7_sline_default = null;
    private String produdf_char7_field_type = null;
    private Vector produdf_char7_list_values = null;
    private String produdf_char7_list_values_str = null;
    private String produdf_char7_list_selected = null;
    private String produdf_char7_mline_default  = null;
    
    public void setProdudf_char7(String value){ produdf_char7 = value ;}
    public String getProdudf_char7(){ return produdf_char7 ;}
    public void setProdudf_char7_desc(String value){ produdf_char7_desc = value ;}
    public String getProdudf_char7_desc(){ return produdf_char7_desc ;}
    public String getProdudf_char7_field_type(){ return produdf_char7_field_type ;}
    public void setProdudf_char7_field_type(String value){ produdf_char7_field_type = value ;}
    public String getProdudf_char7_sline_default(){ return produdf_char7_sline_default ;}
    public void setProdudf_char7_sline_default(String value){ produdf_char7_sline_default = value ;}
    public Vector getProdudf_char7_list_values(){ return produdf_char7_list_values ;}
    public void setProdudf_char7_list_values(Vector value){ produdf_char7_list_values = value ;}
    public String getProdudf_char7_list_values_str(){ return produdf_char7_list_values_str ;}
    public void setProdudf_char7_list_values_str(String value){ produdf_char7_list_values_str = value ;}
    public String getProdudf_char7_list_selected(){ return produdf_char7_list_selected ;}
    public void setProdudf_char7_list_selected(String value){ produdf_char7_list_selected = value ;}
    public String getProdudf_char7_mline_default(){ return produdf_char7_mline_default ;}
    public void setProdudf_char7_mline_default(String value){ produdf_char7_mline_default = value ;}
    
    
    
    
    /**
     * These slot 8 accessors appear before the fields they use, which are declared further down.
     * Java resolves instance fields anywhere in the class body, so this order compiles and behaves
     * the same as in the other slots.
     */
    public void setProdudf_char8_desc(String value){ produdf_char8_desc = value ;}
    public String getProdudf_char8_desc(){ return produdf_char8_desc ;}
    public void setProdudf_char8(String value){ produdf_char8 = value ;}
    public String getProdudf_char8(){ return produdf_char8 ;}
    public String getProdudf_char8_field_type(){ return produdf_char8_field_type ;}
    public void setProdudf_char8_field_type(String value){ produdf_char8_field_type = value ;}
    public String getProdudf_char8_sline_default(){ return produdf_char8_sline_default ;}
    public void setProdudf_char8_sline_default(String value){ produdf_char8_sline_default = value ;}
    public Vector getProdudf_char8_list_values(){ return produdf_char8_list_values ;}
    public void setProdudf_char8_list_values(Vector value){ produdf_char8_list_values = value ;}
    public String getProdudf_char8_list_values_str(){ return produdf_char8_list_values_str ;}
    public void setProdudf_char8_list_values_str(String value){ produdf_char8_list_values_str = value ;}
    public String getProdudf_char8_list_selected(){ return produdf_char8_list_selected ;}
    public void setProdudf_char8_list_selected(String value){ produdf_char8_list_selected = value ;}
    public String getProdudf_char8_mline_default(){ return produdf_char8_mline_default ;}
    public void setProdudf_char8_mline_default(String value){ produdf_char8_mline_default = value ;}
    
    
    
    
    /**
     * These are the fields of slot 8 that the accessors above read and write. They start null like
     * the rest.
     */
    private String produdf_char8 = null;
    private String produdf_char8_desc = null;
    private String produdf_char8_sline_default = null;
    private String produdf_char8_field_type = null;
    private Vector produdf_char8_list_values = null;
    private String produdf_char8_list_values_str = null;
    private String produdf_char8_list_selected = null;
    private String produdf_char8_mline_default  = null;
    
    
    
    /**
     * Slot 9 has the same eight fields. Here the desc setter is listed before the value setter,
     * and the order has no effect.
     */
    private String produdf_char9 = null;
    private String produdf_char9_desc = null;
    private String produdf_char9_sline_default = null;
    private String produdf_char9_field_type = null;
    private Vector produdf_char9_list_values = null;
    private String produdf_char9_list_values_str = null;
    private String produdf_char9_list_selected = null;
    private String produdf_char9_mline_default  = null;
    
    /**
     * desc and value are separate fields, so setting the desc of slot 9 leaves produdf_char9
     * untouched.
     */
    public void setProdudf_char9_desc(String value){ produdf_char9_desc = value ;}
    public String getProdudf_char9_desc(){ return produdf_char9_desc ;}
    public void setProdudf_char9(String value){ produdf_char9 = value ;}
    public String getProdudf_char9(){ return produdf_char9 ;}
    public String getProdudf_char9_field_type(){ return produdf_char9_field_type ;}
    public void setProdudf_char9_field_type(String value){ produdf_char9_field_type = value ;}
    public String getProdudf_char9_sline_default(){ return produdf_char9_sline_default ;}
    public void setProdudf_char9_sline_default(String value){ produdf_char9_sline_default = value ;}
    public Vector getProdudf_char9_list_values(){ return produdf_char9_list_values ;}
    public void setProdudf_char9_list_values(Vector value){ produdf_char9_list_values = value ;}
    public String getProdudf_char9_list_values_str(){ return produdf_char9_list_values_str ;}
    public void setProdudf_char9_list_values_str(String value){ produdf_char9_list_values_str = value ;}
    public String getProdudf_char9_list_selected(){ return produdf_char9_list_selected ;}
    public void setProdudf_char9_list_selected(String value){ produdf_char9_list_selected = value ;}
    public String getProdudf_char9_mline_default(){ return produdf_char9_mline_default ;}
    public void setProdudf_char9_mline_default(String value){ produdf_char9_mline_default = value ;}
    
    
    
    /**
     * Slot 10 repeats the layout. Its Vector and the list_values_str String are still set
     * separately.
     */
    private String produdf_char10 = null;
    private String produdf_char10_desc = null;
    private String produdf_char10_sline_default = null;
    private String produdf_char10_field_type = null;
    private Vector produdf_char10_list_values = null;
    private String produdf_char10_list_values_str = null;
    private String produdf_char10_list_selected = null;
    private String produdf_char10_mline_default  = null;
    
    public void setProdudf_char10_desc(String value){ produdf_char10_desc = value ;}
    public String getProdudf_char10_desc(){ return produdf_char10_desc ;}
    public void setProdudf_char10(String value){ produdf_char10 = value ;}
    public String getProdudf_char10(){ return produdf_char10 ;}
    public String getProdudf_char10_field_type(){ return produdf_char10_field_type ;}
    public void setProdudf_char10_field_type(String value){ produdf_char10_field_type = value ;}
    public String getProdudf_char10_sline_default(){ return produdf_char10_sline_default ;}
    public void setProdudf_char10_sline_default(String value){ produdf_char10_sline_default = value ;}
    public Vector getProdudf_char10_list_values(){ return produdf_char10_list_values ;}
    public void setProdudf_char10_list_values(Vector value){ produdf_char10_list_values = value ;}
    public String getProdudf_char10_list_values_str(){ return produdf_char10_list_values_str ;}
    public void setProdudf_char10_list_values_str(String value){ produdf_char10_list_values_str = value ;}
    public String getProdudf_char10_list_selected(){ return produdf_char10_list_selected ;}
    public void setProdudf_char10_list_selected(String value){ produdf_char10_list_selected = value ;}
    public String getProdudf_char10_mline_default(){ return produdf_char10_mline_default ;}
    public void setProdudf_char10_mline_default(String value){ produdf_char10_mline_default = value ;}
    
    
    
     
    /**
     * Slot 11 has the same layout, and none of its fields is linked to another slot.
     */
    private String produdf_char11 = null;
    private String produdf_char11_desc = null;
    private String produdf_char11_sline_default = null;
    private String produdf_char11_field_type = null;
    private Vector produdf_char11_list_values = null;
    private String produdf_char11_list_values_str = null;
    private String produdf_char11_list_selected = null;
    private String produdf_char11_mline_default  = null;
    
    public void setProdudf_char11_desc(String value){ produdf_char11_desc = value ;}
    public String getProdudf_char11_desc(){ return produdf_char11_desc ;}
    public void setProdudf_char11(String value){ produdf_char11 = value ;}
    public String getProdudf_char11(){ return produdf_char11 ;}
    public String getProdudf_char11_field_type(){ return produdf_char11_field_type ;}
    public void setProdudf_char11_field_type(String value){ produdf_char11_field_type = value ;}
    public String getProdudf_char11_sline_default(){ return produdf_char11_sline_default ;}
    public void setProdudf_char11_sline_default(String value){ produdf_char11_sline_default = value ;}
    public Vector getProdudf_char11_list_values(){ return produdf_char11_list_values ;}
    public void setProdudf_char11_list_values(Vector value){ produdf_char11_list_values = value ;}
    public String getProdudf_char11_list_values_str(){ return produdf_char11_list_values_str ;}
    public void setProdudf_char11_list_values_str(String value){ produdf_char11_list_values_str = value ;}
    public String getProdudf_char11_list_selected(){ return produdf_char11_list_selected ;}
    public void setProdudf_char11_list_selected(String value){ produdf_char11_list_selected = value ;}
    public String getProdudf_char11_mline_default(){ return produdf_char11_mline_default ;}
    public void setProdudf_char11_mline_default(String value){ produdf_char11_mline_default = value ;}
    
    
    
      /**
       * Slot 12 is the highest produdf_char slot. A thirteenth would need eight more fields and
       * sixteen more accessors, with names that follow the same pattern.
       */
      private String produdf_char12 = null;
    private String produdf_char12_desc = null;
    private String produdf_char12_sline_default = null;
    private String produdf_char12_field_type = null;
    private Vector produdf_char12_list_values = null;
    private String produdf_char12_list_values_str = null;
    private String produdf_char12_list_selected = null;
    private String produdf_char12_mline_default  = null;
    
    public void setProdudf_char12_desc(String value){ produdf_char12_desc = value ;}
    public String getProdudf_char12_desc(){ return produdf_char12_desc ;}
    public void setProdudf_char12(String value){ produdf_char12 = value ;}
    public String getProdudf_char12(){ return produdf_char12 ;}
    public String getProdudf_char12_field_type(){ return produdf_char12_field_type ;}
    public void setProdudf_char12_field_type(String value){ produdf_char12_field_type = value ;}
    public String getProdudf_char12_sline_default(){ return produdf_char12_sline_default ;}
    public void setProdudf_char12_sline_default(String value){ produdf_char12_sline_default = value ;}
    public Vector getProdudf_char12_list_values(){ return produdf_char12_list_values ;}
    public void setProdudf_char12_list_values(Vector value){ produdf_char12_list_values = value ;}
    public String getProdudf_char12_list_values_str(){ return produdf_char12_list_values_str ;}
    public void setProdudf_char12_list_values_str(String value){ produdf_char12_list_values_str = value ;}
    public String getProdudf_char12_list_selected(){ return produdf_char12_list_selected ;}
    public void setProdudf_char12_list_selected(String value){ produdf_char12_list_selected = value ;}
    public String getProdudf_char12_mline_default(){ return produdf_char12_mline_default ;}
    public void setProdudf_char12_mline_default(String value){ produdf_char12_mline_default = value ;}
    
    
    
    
    /**
     * produdf_int values are kept as String, not int. "12", "abc" and "" are all stored unchanged,
     * and an empty string stays empty rather than becoming 0. Any parsing happens in the code that
     * reads the form.
     */
    private String produdf_int1 = null;
    private String produdf_int1_desc = null;
    
    /**
     * No numeric range is enforced. "-5" or a value too large for an int is kept as text and would
     * only fail where it is parsed.
     */
    public void setProdudf_int1(String value){ produdf_int1 = value ;}
    public String getProdudf_int1(){ return produdf_int1 ;}
    public void setProdudf_int1_desc(String value){ produdf_int1_desc = value ;}
    public String getProdudf_int1_desc(){ return produdf_int1_desc ;}
    
    
    /**
     * Slot 2 of produdf_int has only a value and a desc. It has no unit or readingType fields.
     */
    private String produdf_int2 = null;
    private String produdf_int2_desc = null;
    public void setProdudf_int2(String value){ produdf_int2 = value ;}
    public String getProdudf_int2(){ return produdf_int2 ;}
    public void setProdudf_int2_desc(String value){ produdf_int2_desc = value ;}
    public String getProdudf_int2_desc(){ return produdf_int2_desc ;}
    
    
    /**
     * Slot 3 has the same two fields as slot 2, with no unit or readingType.
     */
    private String produdf_int3 = null;
    private String produdf_int3_desc = null;
    public void setProdudf_int3(String value){ produdf_int3 = value ;}
    public String getProdudf_int3(){ return produdf_int3 ;}
    public void setProdudf_int3_desc(String value){ produdf_int3_desc = value ;}
    public String getProdudf_int3_desc(){ return produdf_int3_desc ;}
    
    /**
     * Slot 4 is the last produdf_int slot with only a value and a desc. Slots 5 to 10 add unit and
     * readingType fields.
     */
    private String produdf_int4 = null;
    private String produdf_int4_desc = null;
    public void setProdudf_int4(String value){ produdf_int4 = value ;}
    public String getProdudf_int4(){ return produdf_int4 ;}
    public void setProdudf_int4_desc(String value){ produdf_int4_desc = value ;}
    public String getProdudf_int4_desc(){ return produdf_int4_desc ;}
    
    
    /**
     * produdf_date values are kept as String with no format check. Any text is accepted, and what
     * counts as a date is decided wherever the value is parsed.
     */
    private String produdf_date1 = null;
    private String produdf_date1_desc = null;
    public void setProdudf_date1(String value){ produdf_date1 = value ;}
    public String getProdudf_date1(){ return produdf_date1 ;}
    public void setProdudf_date1_desc(String value){ produdf_date1_desc = value ;}
    public String getProdudf_date1_desc(){ return produdf_date1_desc ;}
    
    /**
     * Slot 2 of produdf_date has a value and a desc, stored as given.
     */
    private String produdf_date2 = null;
    private String produdf_date2_desc = null;
    public void setProdudf_date2(String value){ produdf_date2 = value ;}
    public String getProdudf_date2(){ return produdf_date2 ;}
    public void setProdudf_date2_desc(String value){ produdf_date2_desc = value ;}
    public String getProdudf_date2_desc(){ return produdf_date2_desc ;}
    
    
    /**
     * Slot 3 has the same two fields. An empty string and null remain different.
     */
    private String produdf_date3 = null;
    private String produdf_date3_desc = null;
    public void setProdudf_date3(String value){ produdf_date3 = value ;}
    public String getProdudf_date3(){ return produdf_date3 ;}
    public void setProdudf_date3_desc(String value){ produdf_date3_desc = value ;}
    public String getProdudf_date3_desc(){ return produdf_date3_desc ;}
    
    /**
     * Slot 4 is the last produdf_date slot in this class.
     */
    private String produdf_date4 = null;
    private String produdf_date4_desc = null;
    
    public void setProdudf_date4(String value){ produdf_date4 = value ;}
    public String getProdudf_date4(){ return produdf_date4 ;}
    public void setProdudf_date4_desc(String value){ produdf_date4_desc = value ;}
    public String getProdudf_date4_desc(){ return produdf_date4_desc ;}
    
    /**
     * Slot 5 starts the produdf_int range, slots 5 to 10, where each slot also carries a unit and
     * a readingType next to its value and desc.
     */
    private String produdf_int5 = null;
    private String produdf_int5_desc = null;
    
    public void setProdudf_int5(String value){ produdf_int5 = value ;}
    public String getProdudf_int5(){ return produdf_int5 ;}
    public void setProdudf_int5_desc(String value){ produdf_int5_desc = value ;}
    public String getProdudf_int5_desc(){ return produdf_int5_desc ;}
    
    /**
     * unit and readingType are free text, not checked against any list. Setting the unit leaves
     * the value and the readingType as they were.
     */
    private String produdf_int5_unit = null;
    private String produdf_int5_readingType = null;
    
    public void setProdudf_int5_unit(String value){ produdf_int5_unit = value ;}
    public String getProdudf_int5_unit(){ return produdf_int5_unit ;}
    public void setProdudf_int5_readingType(String value){ produdf_int5_readingType = value ;}
    public String getProdudf_int5_readingType(){ return produdf_int5_readingType ;}
    
    
    /**
     * Slot 6 has the same four fields as slot 5: value, desc, unit and readingType.
     */
    private String produdf_int6 = null;
    private String produdf_int6_desc = null;
    
    public void setProdudf_int6(String value){ produdf_int6 = value ;}
    public String getProdudf_int6(){ return produdf_int6 ;}
    public void setProdudf_int6_desc(String value){ produdf_int6_desc = value ;}
    public String getProdudf_int6_desc(){ return produdf_int6_desc ;}
    
    /**
     * The unit and readingType of slot 6 are independent of those of slot 5.
     */
    private String produdf_int6_unit = null;
    private String produdf_int6_readingType = null;
    
    public void setProdudf_int6_unit(String value){ produdf_int6_unit = value ;}
    public String getProdudf_int6_unit(){ return produdf_int6_unit ;}
    public void setProdudf_int6_readingType(String value){ produdf_int6_readingType = value ;}
    public String getProdudf_int6_readingType(){ return produdf_int6_readingType ;}
    
    
    /**
     * Slot 7 has the same four fields, all of them String.
     */
    private String produdf_int7 = null;
    private String produdf_int7_desc = null;
    
    public void setProdudf_int7(String value){ produdf_int7 = value ;}
    public String getProdudf_int7(){ return produdf_int7 ;}
    public void setProdudf_int7_desc(String value){ produdf_int7_desc = value ;}
    public String getProdudf_int7_desc(){ return produdf_int7_desc ;}
    
    /**
     * The unit and readingType of slot 7, null until they are set.
     */
    private String produdf_int7_unit = null;
    private String produdf_int7_readingType = null;
    
    public void setProdudf_int7_unit(String value){ produdf_int7_unit = value ;}
    public String getProdudf_int7_unit(){ return produdf_int7_unit ;}
    public void setProdudf_int7_readingType(String value){ produdf_int7_readingType = value ;}
    public String getProdudf_int7_readingType(){ return produdf_int7_readingType ;}
    
    
    /**
     * Slot 8 has the same four fields as slot 5.
     */
    private String produdf_int8 = null;
    private String produdf_int8_desc = null;
    
    public void setProdudf_int8(String value){ produdf_int8 = value ;}
    public String getProdudf_int8(){ return produdf_int8 ;}
    public void setProdudf_int8_desc(String value){ produdf_int8_desc = value ;}
    public String getProdudf_int8_desc(){ return produdf_int8_desc ;}
    
    /**
     * The unit and readingType of slot 8, stored as given.
     */
    private String produdf_int8_unit = null;
    private String produdf_int8_readingType = null;
    
    public void setProdudf_int8_unit(String value){ produdf_int8_unit = value ;}
    public String getProdudf_int8_unit(){ return produdf_int8_unit ;}
    public void setProdudf_int8_readingType(String value){ produdf_int8_readingType = value ;}
    public String getProdudf_int8_readingType(){ return produdf_int8_readingType ;}
    
    
    
    /**
     * Slot 9 has the same four fields.
     */
    private String produdf_int9 = null;
    private String produdf_int9_desc = null;
    
    public void setProdudf_int9(String value){ produdf_int9 = value ;}
    public String getProdudf_int9(){ return produdf_int9 ;}
    public void setProdudf_int9_desc(String value){ produdf_int9_desc = value ;}
    public String getProdudf_int9_desc(){ return produdf_int9_desc ;}
    
    /**
     * The unit and readingType of slot 9, with no check on their content.
     */
    private String produdf_int9_unit = null;
    private String produdf_int9_readingType = null;
    
    public void setProdudf_int9_unit(String value){ produdf_int9_unit = value ;}
    public String getProdudf_int9_unit(){ return produdf_int9_unit ;}
    public void setProdudf_int9_readingType(String value){ produdf_int9_readingType = value ;}
    public String getProdudf_int9_readingType(){ return produdf_int9_readingType ;}
    
    
    /**
     * Slot 10 is the highest produdf_int slot, with the same four fields as slot 5.
     */
    private String produdf_int10 = null;
    private String produdf_int10_desc = null;
    
    public void setProdudf_int10(String value){ produdf_int10 = value ;}
    public String getProdudf_int10(){ return produdf_int10 ;}
    public void setProdudf_int10_desc(String value){ produdf_int10_desc = value ;}
    public String getProdudf_int10_desc(){ return produdf_int10_desc ;}
    
    /**
     * The unit and readingType of slot 10. These close the produdf fields.
     */
    private String produdf_int10_unit = null;
    private String produdf_int10_readingType = null;
    
    public void setProdudf_int10_unit(String value){ produdf_int10_unit = value ;}
    public String getProdudf_int10_unit(){ return produdf_int10_unit ;}
    public void setProdudf_int10_readingType(String value){ produdf_int10_readingType = value ;}
    public String getProdudf_int10_readingType(){ return produdf_int10_readingType ;}
    
    
    
    
   
    
    
    
    
    
    
    
    
    
    
    
      
  /**
   * enableSchedule is text, not a boolean, so any string is accepted. toString prints it as
   * stored, and null prints as "null".
   */
  private String enableSchedule;
  
  
  
  /**
   * Schedule slot 1 has twelve fields, grouped by the prefixes monthly, weekly and daily. The form
   * stores every group whatever scheduleType1 holds. Values entered for a type that is not chosen
   * stay in place until they are overwritten.
   */
  private String scheduleType1;
  /**
   * The months array is stored by reference. A later change to the caller's array shows through
   * getSelectedMonths1.
   */
  private String selectedMonths1[];
  private String weekOrDay1;
  private String dayOfMonth1;
  /**
   * This is an Integer, not an int, so it is null until set. A caller that unboxes it to int
   * before it is set gets a NullPointerException.
   */
  private Integer monthlyHours1;
  private Integer monthlyMinutes1;
  private String selectedDays1[];
  private Integer weeklyHours1;
  private Integer weeklyMinutes1;
  private Integer dailyHours1;
  private Integer dailyMinutes1;
  /**
   * dailyDate1 is a String with no format check, unlike the Integer hour and minute fields next to
   * it.
   */
  private String dailyDate1;
  
  
  
  /**
   * Schedule slot 2 has the same twelve fields as slot 1. It is fully independent, so filling slot
   * 1 leaves slot 2 null.
   */
  private String scheduleType2;
  private String selectedMonths2[];
  private String weekOrDay2;
  private String dayOfMonth2;
  private Integer monthlyHours2;
  private Integer monthlyMinutes2;
  private String selectedDays2[];
  private Integer weeklyHours2;
  private Integer weeklyMinutes2;
  private Integer dailyHours2;
  private Integer dailyMinutes2;
  private String dailyDate2;                                                  
  
  
  /**
   * Schedule slot 3 has the same twelve fields. Its Integer members start null, like those of
   * every slot.
   */
  private String scheduleType3;
  private String selectedMonths3[];
  private String weekOrDay3;
  private String dayOfMonth3;
  private Integer monthlyHours3;
  private Integer monthlyMinutes3;
  private String selectedDays3[];
  private Integer weeklyHours3;
  private Integer weeklyMinutes3;
  private Integer dailyHours3;
  private Integer dailyMinutes3; 
  private String dailyDate3;
  
  
  /**
   * Schedule slot 4 has the same layout. Its arrays are held by reference like those of slot 1.
   */
  private String scheduleType4;
  private String selectedMonths4[];
  private String weekOrDay4;
  private String dayOfMonth4;
  private Integer monthlyHours4;
  private Integer monthlyMinutes4;
  private String selectedDays4[];
  private Integer weeklyHours4;
  private Integer weeklyMinutes4;
  private Integer dailyHours4;
  private Integer dailyMinutes4; 
  private String dailyDate4;
  
  
  /**
   * Schedule slot 5 has the same twelve fields, none of them tied to another slot.
   */
  private String scheduleType5;
  private String selectedMonths5[];
  private String weekOrDay5;
  private String dayOfMonth5;
  private Integer monthlyHours5;
  private Integer monthlyMinutes5;
  private String selectedDays5[];
  private Integer weeklyHours5;
  private Integer weeklyMinutes5;
  private Integer dailyHours5;
  private Integer dailyMinutes5;  
  private String dailyDate5;
  
  
  /**
   * Schedule slot 6 is the last one. Adding a seventh would need twelve more fields and
   * twenty-four more accessors.
   */
  private String scheduleType6;
  private String selectedMonths6[];
  private String weekOrDay6;
  private String dayOfMonth6;
  private Integer monthlyHours6;
  private Integer monthlyMinutes6;
  private String selectedDays6[];
  private Integer weeklyHours6;
  private Integer weeklyMinutes6;
  private Integer dailyHours6;
  private Integer dailyMinutes6;  
  private String dailyDate6;
  
  
   /**
    * The flag is stored as given. Nothing here clears or checks the schedule slots when it
    * changes.
    */
   public void setEnableSchedule(String enableScheduleArg){
    enableSchedule = enableScheduleArg; 
 }
 
 public String getEnableSchedule(){
    return this.enableSchedule ; 
 }
 
 
 
 
  /**
   * Any string is accepted. Setting the type neither clears the monthly, weekly or daily fields of
   * the other types nor checks that the fields this type needs are filled.
   */
  public void setScheduleType1(String scheduleTypeArg1){
    scheduleType1 = scheduleTypeArg1 ; 
 }
 
 public String getScheduleType1(){
   return this.scheduleType1 ;
 }
 
  /**
   * The array is kept as passed, not copied. If the caller later sets an element, the form sees
   * the new value, and null is allowed.
   */
  public void setSelectedMonths1(String selectedMonthsArg1[]){
   selectedMonths1 = selectedMonthsArg1 ; 
 }
 
 /**
  * This returns the same array object the form holds, so a caller that writes into it changes the
  * form's stored months.
  */
 public String[] getSelectedMonths1(){
   return this.selectedMonths1 ;
 }
 
 /**
  * weekOrDay1 is stored as free text, with no check against a fixed set of values.
  */
 public void setWeekOrDay1(String weekOrDayArg1){
   weekOrDay1 = weekOrDayArg1 ;
 }
 
 public String getWeekOrDay1(){
   return this.weekOrDay1 ;
 }
 
  /**
   * dayOfMonth1 is a String, so it is not limited to the 1 to 31 values that getAllDates offers.
   * "0" or "32" are kept as given.
   */
  public void setDayOfMonth1(String dayOfMonthArg1){
   dayOfMonth1 = dayOfMonthArg1 ;
 }
 
 public String getDayOfMonth1(){
   return this.dayOfMonth1 ;
 }
 
 /**
  * Any Integer is stored, for example 25 or -1. The 0 to 23 range listed by getAllHours is not
  * enforced here.
  */
 public void setMonthlyHours1(Integer monthlyHoursArg1){
   monthlyHours1 = monthlyHoursArg1 ;
 }
 
 public Integer getMonthlyHours1(){
   return this.monthlyHours1 ;
 }
 
 /**
  * Any Integer is stored, for example 7, even though getAllMinutes offers only the four
  * quarter-hour values.
  */
 public void setMonthlyMinutes1(Integer monthlyMinutesArg1){
   monthlyMinutes1 = monthlyMinutesArg1 ;
 }
 
 public Integer getMonthlyMinutes1(){
     return this.monthlyMinutes1 ;
 }
 
 /**
  * Like the months array, the days array is kept by reference, and null is accepted.
  */
 public void setSelectedDays1(String selectedDaysArg1[]){
   selectedDays1 = selectedDaysArg1 ;
 }
 
 public String[] getSelectedDays1(){
   return this.selectedDays1 ;
 }
 
 /**
  * Hours for the weekly group are separate from monthlyHours1 and dailyHours1. Setting one leaves
  * the others unchanged.
  */
 public void setWeeklyHours1(Integer weeklyHoursArg1){
   weeklyHours1 = weeklyHoursArg1 ;
 }
 
 public Integer getWeeklyHours1(){
   return this.weeklyHours1 ;
 }
 
 public void setWeeklyMinutes1(Integer weeklyMinutesArg1){
   weeklyMinutes1 = weeklyMinutesArg1 ;
 }
 
 public Integer getWeeklyMinutes1(){
    return this.weeklyMinutes1;
 }
 
 
 /**
  * dailyHours1 may be null. Readers that unbox it to int must check for null first.
  */
 public void setDailyHours1(Integer dailyHoursArg1){
   dailyHours1 = dailyHoursArg1 ;
 }
 
 public Integer getDailyHours1(){
   return this.dailyHours1 ;
 }
 
 public void setDailyMinutes1(Integer dailyMinutesArg1){
   dailyMinutes1 = dailyMinutesArg1 ;
 }
 
 public Integer getDailyMinutes1(){
     return this.dailyMinutes1 ;
 }
 
 /**
  * dailyDate1 is text and has no link to dailyHours1 or dailyMinutes1.
  */
 public void setDailyDate1(String dailyDateArg1){
    dailyDate1 = dailyDateArg1 ;
 }
 
 public String getDailyDate1(){
    return dailyDate1 ;
 }
 
 
 
 
 
  /**
   * These accessors for slot 2 mirror those of slot 1 one for one. A change to how slot 1 is
   * handled must be repeated here to keep the slots alike.
   */
  public void setScheduleType2(String scheduleTypeArg2){
    scheduleType2 = scheduleTypeArg2 ; 
 }
 
 public String getScheduleType2(){
   return this.scheduleType2 ;
 }
 
  /**
   * The months array for slot 2 is stored by reference, like that of slot 1.
   */
  public void setSelectedMonths2(String selectedMonthsArg2[]){
   selectedMonths2 = selectedMonthsArg2 ; 
 }
 
 public String[] getSelectedMonths2(){
   return this.selectedMonths2 ;
 }
 
 public void setWeekOrDay2(String weekOrDayArg2){
   weekOrDay2 = weekOrDayArg2 ;
 }
 
 public String getWeekOrDay2(){
   return this.weekOrDay2 ;
 }
 
  public void setDayOfMonth2(String dayOfMonthArg2){
   dayOfMonth2 = dayOfMonthArg2 ;
 }
 
 public String getDayOfMonth2(){
   return this.dayOfMonth2 ;
 }
 
 /**
  * No range check applies to the monthly hours of slot 2 either.
  */
 public void setMonthlyHours2(Integer monthlyHoursArg2){
   monthlyHours2 = monthlyHoursArg2 ;
 }
 
 public Integer getMonthlyHours2(){
   return this.monthlyHours2 ;
 }
 
 public void setMonthlyMinutes2(Integer monthlyMinutesArg2){
   monthlyMinutes2 = monthlyMinutesArg2 ;
 }
 
 public Integer getMonthlyMinutes2(){
     return this.monthlyMinutes2 ;
 }
 
 public void setSelectedDays2(String selectedDaysArg2[]){
   selectedDays2 = selectedDaysArg2 ;
 }
 
 public String[] getSelectedDays2(){
   return this.selectedDays2 ;
 }
 
 public void setWeeklyHours2(Integer weeklyHoursArg2){
   weeklyHours2 = weeklyHoursArg2 ;
 }
 
 public Integer getWeeklyHours2(){
   return this.weeklyHours2 ;
 }
 
 public void setWeeklyMinutes2(Integer weeklyMinutesArg2){
   weeklyMinutes2 = weeklyMinutesArg2 ;
 }
 
 public Integer getWeeklyMinutes2(){
    return this.weeklyMinutes2;
 }
 
 
 public void setDailyHours2(Integer dailyHoursArg2){
   dailyHours2 = dailyHoursArg2 ;
 }
 
 public Integer getDailyHours2(){
   return this.dailyHours2 ;
 }
 
 public void setDailyMinutes2(Integer dailyMinutesArg2){
   dailyMinutes2 = dailyMinutesArg2 ;
 }
 
 public Integer getDailyMinutes2(){
     return this.dailyMinutes2 ;
 }
 
 public void setDailyDate2(String dailyDateArg2){
    dailyDate2 = dailyDateArg2 ;
 }
 
 public String getDailyDate2(){
    return dailyDate2 ;
 }
 
 
 
 
 
 
 
  /**
   * The accessors for slot 3 mirror those of slot 1. They touch only fields whose names end in 3.
   */
  public void setScheduleType3(String scheduleTypeArg3){
    scheduleType3 = scheduleTypeArg3 ; 
 }
 
 public String getScheduleType3(){
   return this.scheduleType3 ;
 }
 
  /**
   * The months array for slot 3 is stored by reference.
   */
  public void setSelectedMonths3(String selectedMonthsArg3[]){
   selectedMonths3 = selectedMonthsArg3 ; 
 }
 
 public String[] getSelectedMonths3(){
   return this.selectedMonths3 ;
 }
 
 public void setWeekOrDay3(String weekOrDayArg3){
   weekOrDay3 = weekOrDayArg3 ;
 }
 
 public String getWeekOrDay3(){
   return this.weekOrDay3 ;
 }
 
  public void setDayOfMonth3(String dayOfMonthArg3){
   dayOfMonth3 = dayOfMonthArg3 ;
 }
 
 public String getDayOfMonth3(){
   return this.dayOfMonth3 ;
 }
 
 public void setMonthlyHours3(Integer monthlyHoursArg3){
   monthlyHours3 = monthlyHoursArg3 ;
 }
 
 public Integer getMonthlyHours3(){
   return this.monthlyHours3 ;
 }
 
 public void setMonthlyMinutes3(Integer monthlyMinutesArg3){
   monthlyMinutes3 = monthlyMinutesArg3 ;
 }
 
 public Integer getMonthlyMinutes3(){
     return this.monthlyMinutes3 ;
 }
 
 public void setSelectedDays3(String selectedDaysArg3[]){
   selectedDays3 = selectedDaysArg3 ;
 }
 
 public String[] getSelectedDays3(){
   return this.selectedDays3 ;
 }
 
 public void setWeeklyHours3(Integer weeklyHoursArg3){
   weeklyHours3 = weeklyHoursArg3 ;
 }
 
 public Integer getWeeklyHours3(){
   return this.weeklyHours3 ;
 }
 
 public void setWeeklyMinutes3(Integer weeklyMinutesArg3){
   weeklyMinutes3 = weeklyMinutesArg3 ;
 }
 
 public Integer getWeeklyMinutes3(){
    return this.weeklyMinutes3;
 }
 
 
 public void setDailyHours3(Integer dailyHoursArg3){
   dailyHours3 = dailyHoursArg3 ;
 }
 
 public Integer getDailyHours3(){
   return this.dailyHours3 ;
 }
 
 public void setDailyMinutes3(Integer dailyMinutesArg3){
   dailyMinutes3 = dailyMinutesArg3 ;
 }
 
 public Integer getDailyMinutes3(){
     return this.dailyMinutes3 ;
 }
 
 public void setDailyDate3(String dailyDateArg3){
    dailyDate3 = dailyDateArg3 ;
 }
 
 public String getDailyDate3(){
    return dailyDate3 ;
 }
 
 
 
  
  /**
   * The accessors for slot 4 mirror those of slot 1.
   */
  public void setScheduleType4(String scheduleTypeArg4){
    scheduleType4 = scheduleTypeArg4 ; 
 }
 
 public String getScheduleType4(){
   return this.scheduleType4 ;
 }
 
  public void setSelectedMonths4(String selectedMonthsArg4[]){
   selectedMonths4 = selectedMonthsArg4 ; 
 }
 
 public String[] getSelectedMonths4(){
   return this.selectedMonths4 ;
 }
 
 public void setWeekOrDay4(String weekOrDayArg4){
   weekOrDay4 = weekOrDayArg4 ;
 }
 
 public String getWeekOrDay4(){
   return this.weekOrDay4 ;
 }
 
  public void setDayOfMonth4(String dayOfMonthArg4){
   dayOfMonth4 = dayOfMonthArg4 ;
 }
 
 public String getDayOfMonth4(){
   return this.dayOfMonth4 ;
 }
 
 public void setMonthlyHours4(Integer monthlyHoursArg4){
   monthlyHours4 = monthlyHoursArg4 ;
 }
 
 public Integer getMonthlyHours4(){
   return this.monthlyHours4 ;
 }
 
 public void setMonthlyMinutes4(Integer monthlyMinutesArg4){
   monthlyMinutes4 = monthlyMinutesArg4 ;
 }
 
 public Integer getMonthlyMinutes4(){
     return this.monthlyMinutes4 ;
 }
 
 /**
  * The days array for slot 4 is held as passed, and null is allowed.
  */
 public void setSelectedDays4(String selectedDaysArg4[]){
   selectedDays4 = selectedDaysArg4 ;
 }
 
 public String[] getSelectedDays4(){
   return this.selectedDays4 ;
 }
 
 public void setWeeklyHours4(Integer weeklyHoursArg4){
   weeklyHours4 = weeklyHoursArg4 ;
 }
 
 public Integer getWeeklyHours4(){
   return this.weeklyHours4 ;
 }
 
 public void setWeeklyMinutes4(Integer weeklyMinutesArg4){
   weeklyMinutes4 = weeklyMinutesArg4 ;
 }
 
 public Integer getWeeklyMinutes4(){
    return this.weeklyMinutes4;
 }
 
 
 public void setDailyHours4(Integer dailyHoursArg4){
   dailyHours4 = dailyHoursArg4 ;
 }
 
 public Integer getDailyHours4(){
   return this.dailyHours4 ;
 }
 
 public void setDailyMinutes4(Integer dailyMinutesArg4){
   dailyMinutes4 = dailyMinutesArg4 ;
 }
 
 public Integer getDailyMinutes4(){
     return this.dailyMinutes4 ;
 }
 
 public void setDailyDate4(String dailyDateArg4){
    dailyDate4 = dailyDateArg4 ;
 }
 
 public String getDailyDate4(){
    return dailyDate4 ;
 }
 
 
 
  
  /**
   * The accessors for slot 5 mirror those of slot 1.
   */
  public void setScheduleType5(String scheduleTypeArg5){
    scheduleType5 = scheduleTypeArg5 ; 
 }
 
 public String getScheduleType5(){
   return this.scheduleType5 ;
 }
 
  public void setSelectedMonths5(String selectedMonthsArg5[]){
   selectedMonths5 = selectedMonthsArg5 ; 
 }
 
 public String[] getSelectedMonths5(){
   return this.selectedMonths5 ;
 }
 
 public void setWeekOrDay5(String weekOrDayArg5){
   weekOrDay5 = weekOrDayArg5 ;
 }
 
 public String getWeekOrDay5(){
   return this.weekOrDay5 ;
 }
 
  public void setDayOfMonth5(String dayOfMonthArg5){
   dayOfMonth5 = dayOfMonthArg5 ;
 }
 
 public String getDayOfMonth5(){
   return this.dayOfMonth5 ;
 }
 
 /**
  * The monthly hours of slot 5 are an Integer with no range check, and null until set.
  */
 public void setMonthlyHours5(Integer monthlyHoursArg5){
   monthlyHours5 = monthlyHoursArg5 ;
 }
 
 public Integer getMonthlyHours5(){
   return this.monthlyHours5 ;
 }
 
 public void setMonthlyMinutes5(Integer monthlyMinutesArg5){
   monthlyMinutes5 = monthlyMinutesArg5 ;
 }
 
 public Integer getMonthlyMinutes5(){
     return this.monthlyMinutes5 ;
 }
 
 public void setSelectedDays5(String selectedDaysArg5[]){
   selectedDays5 = selectedDaysArg5 ;
 }
 
 public String[] getSelectedDays5(){
   return this.selectedDays5 ;
 }
 
 public void setWeeklyHours5(Integer weeklyHoursArg5){
   weeklyHours5 = weeklyHoursArg5 ;
 }
 
 public Integer getWeeklyHours5(){
   return this.weeklyHours5 ;
 }
 
 public void setWeeklyMinutes5(Integer weeklyMinutesArg5){
   weeklyMinutes5 = weeklyMinutesArg5 ;
 }
 
 public Integer getWeeklyMinutes5(){
    return this.weeklyMinutes5;
 }
 
 
 public void setDailyHours5(Integer dailyHoursArg5){
   dailyHours5 = dailyHoursArg5 ;
 }
 
 public Integer getDailyHours5(){
   return this.dailyHours5 ;
 }
 
 public void setDailyMinutes5(Integer dailyMinutesArg5){
   dailyMinutes5 = dailyMinutesArg5 ;
 }
 
 public Integer getDailyMinutes5(){
     return this.dailyMinutes5 ;
 }
 
 public void setDailyDate5(String dailyDateArg5){
    dailyDate5 = dailyDateArg5 ;
 }
 
 public String getDailyDate5(){
    return dailyDate5 ;
 }
 
 
 
 
 
  /**
   * The accessors for slot 6 mirror those of slot 1 and are the last schedule accessors.
   */
  public void setScheduleType6(String scheduleTypeArg6){
    scheduleType6 = scheduleTypeArg6 ; 
 }
 
 public String getScheduleType6(){
   return this.scheduleType6 ;
 }
 
  public void setSelectedMonths6(String selectedMonthsArg6[]){
   selectedMonths6 = selectedMonthsArg6 ; 
 }
 
 public String[] getSelectedMonths6(){
   return this.selectedMonths6 ;
 }
 
 public void setWeekOrDay6(String weekOrDayArg6){
   weekOrDay6 = weekOrDayArg6 ;
 }
 
 public String getWeekOrDay6(){
   return this.weekOrDay6 ;
 }
 
  public void setDayOfMonth6(String dayOfMonthArg6){
   dayOfMonth6 = dayOfMonthArg6 ;
 }
 
 public String getDayOfMonth6(){
   return this.dayOfMonth6 ;
 }
 
 public void setMonthlyHours6(Integer monthlyHoursArg6){
   monthlyHours6 = monthlyHoursArg6 ;
 }
 
 public Integer getMonthlyHours6(){
   return this.monthlyHours6 ;
 }
 
 public void setMonthlyMinutes6(Integer monthlyMinutesArg6){
   monthlyMinutes6 = monthlyMinutesArg6 ;
 }
 
 public Integer getMonthlyMinutes6(){
     return this.monthlyMinutes6 ;
 }
 
 public void setSelectedDays6(String selectedDaysArg6[]){
   selectedDays6 = selectedDaysArg6 ;
 }
 
 public String[] getSelectedDays6(){
   return this.selectedDays6 ;
 }
 
 public void setWeeklyHours6(Integer weeklyHoursArg6){
   weeklyHours6 = weeklyHoursArg6 ;
 }
 
 public Integer getWeeklyHours6(){
   return this.weeklyHours6 ;
 }
 
 public void setWeeklyMinutes6(Integer weeklyMinutesArg6){
   weeklyMinutes6 = weeklyMinutesArg6 ;
 }
 
 public Integer getWeeklyMinutes6(){
    return this.weeklyMinutes6;
 }
 
 
 public void setDailyHours6(Integer dailyHoursArg6){
   dailyHours6 = dailyHoursArg6 ;
 }
 
 public Integer getDailyHours6(){
   return this.dailyHours6 ;
 }
 
 public void setDailyMinutes6(Integer dailyMinutesArg6){
   dailyMinutes6 = dailyMinutesArg6 ;
 }
 
 public Integer getDailyMinutes6(){
     return this.dailyMinutes6 ;
 }
 
 /**
  * dailyDate6 is stored as text, like the other dailyDate fields.
  */
 public void setDailyDate6(String dailyDateArg6){
    dailyDate6 = dailyDateArg6 ;
 }
 
 public String getDailyDate6(){
    return dailyDate6 ;
 }
 
 
    
    
    
    
    
    
    
    
    /**
     * prodUdfName1 to prodUdfName26 are twenty-six independent strings. Nothing in this class
     * links any of them to the produdf_char, produdf_int or produdf_date slots.
     */
    private String prodUdfName1 = null;
    public String getProdUdfName1(){return prodUdfName1;}
    public void setProdUdfName1(String prodUdfName1){this.prodUdfName1 = prodUdfName1;}
    
    
    private String prodUdfName2 = null;
    public String getProdUdfName2(){return prodUdfName2;}
    public void setProdUdfName2(String prodUdfName2){this.prodUdfName2 = prodUdfName2;}
    
    
     private String prodUdfName3 = null;
    public String getProdUdfName3(){return prodUdfName3;}
    public void setProdUdfName3(String prodUdfName3){this.prodUdfName3 = prodUdfName3;}
    
    
     private String prodUdfName4 = null;
    public String getProdUdfName4(){return prodUdfName4;}
    public void setProdUdfName4(String prodUdfName4){this.prodUdfName4 = prodUdfName4;}
    
    
     private String prodUdfName5 = null;
    public String getProdUdfName5(){return prodUdfName5;}
    public void setProdUdfName5(String prodUdfName5){this.prodUdfName5 = prodUdfName5;}
    
    
     private String prodUdfName6 = null;
    public String getProdUdfName6(){return prodUdfName6;}
    public void setProdUdfName6(String prodUdfName6){this.prodUdfName6 = prodUdfName6;}
    
    
     private String prodUdfName7 = null;
    public String getProdUdfName7(){return prodUdfName7;}
    public void setProdUdfName7(String prodUdfName7){this.prodUdfName7 = prodUdfName7;}
    
    
    
     /**
      * These name fields follow the same plain pattern. Only the last value set is kept.
      */
     private String prodUdfName8 = null;
    public String getProdUdfName8(){return prodUdfName8;}
    public void setProdUdfName8(String prodUdfName8){this.prodUdfName8 = prodUdfName8;}
    
    
     private String prodUdfName9 = null;
    public String getProdUdfName9(){return prodUdfName9;}
    public void setProdUdfName9(String prodUdfName9){this.prodUdfName9 = prodUdfName9;}
    
    
     private String prodUdfName10 = null;
    public String getProdUdfName10(){return prodUdfName10;}
    public void setProdUdfName10(String prodUdfName10){this.prodUdfName10 = prodUdfName10;}
    
    
     private String prodUdfName11 = null;
    public String getProdUdfName11(){return prodUdfName11;}
    public void setProdUdfName11(String prodUdfName11){this.prodUdfName11 = prodUdfName11;}
    
    
     private String prodUdfName12 = null;
    public String getProdUdfName12(){return prodUdfName12;}
    public void setProdUdfName12(String prodUdfName12){this.prodUdfName12 = prodUdfName12;}
    
    
    
     private String prodUdfName13 = null;
    public String getProdUdfName13(){return prodUdfName13;}
    public void setProdUdfName13(String prodUdfName13){this.prodUdfName13 = prodUdfName13;}
    
    
     private String prodUdfName14 = null;
    public String getProdUdfName14(){return prodUdfName14;}
    public void setProdUdfName14(String prodUdfName14){this.prodUdfName14 = prodUdfName14;}
    
    
     private String prodUdfName15 = null;
    public String getProdUdfName15(){return prodUdfName15;}
    public void setProdUdfName15(String prodUdfName15){this.prodUdfName15 = prodUdfName15;}
    
    
     private String prodUdfName16 = null;
    public String getProdUdfName16(){return prodUdfName16;}
    public void setProdUdfName16(String prodUdfName16){this.prodUdfName16 = prodUdfName16;}
    
    
     private String prodUdfName17 = null;
    public String getProdUdfName17(){return prodUdfName17;}
    public void setProdUdfName17(String prodUdfName17){this.prodUdfName17 = prodUdfName17;}
    
    
    
     private String prodUdfName18 = null;
    public String getProdUdfName18(){return prodUdfName18;}
    public void setProdUdfName18(String prodUdfName18){this.prodUdfName18 = prodUdfName18;}
    
    
     private String prodUdfName19 = null;
    public String getProdUdfName19(){return prodUdfName19;}
    public void setProdUdfName19(String prodUdfName19){this.prodUdfName19 = prodUdfName19;}
    
    
     private String prodUdfName20 = null;
    public String getProdUdfName20(){return prodUdfName20;}
    public void setProdUdfName20(String prodUdfName20){this.prodUdfName20 = prodUdfName20;}
    
    
     private String prodUdfName21 = null;
    public String getProdUdfName21(){return prodUdfName21;}
    public void setProdUdfName21(String prodUdfName21){this.prodUdfName21 = prodUdfName21;}
    
    
     private String prodUdfName22 = null;
    public String getProdUdfName22(){return prodUdfName22;}
    public void setProdUdfName22(String prodUdfName22){this.prodUdfName22 = prodUdfName22;}
    
    
    
    
     /**
      * Names 23 to 26 follow the same pattern. prodUdfName26 is the highest index.
      */
     private String prodUdfName23 = null;
    public String getProdUdfName23(){return prodUdfName23;}
    public void setProdUdfName23(String prodUdfName23){this.prodUdfName23 = prodUdfName23;}
    
    
     private String prodUdfName24 = null;
    public String getProdUdfName24(){return prodUdfName24;}
    public void setProdUdfName24(String prodUdfName24){this.prodUdfName24 = prodUdfName24;}
    
    
     private String prodUdfName25 = null;
    public String getProdUdfName25(){return prodUdfName25;}
    public void setProdUdfName25(String prodUdfName25){this.prodUdfName25 = prodUdfName25;}
    
    
     private String prodUdfName26 = null;
    public String getProdUdfName26(){return prodUdfName26;}
    public void setProdUdfName26(String prodUdfName26){this.prodUdfName26 = prodUdfName26;}
    
    
    
    
    
    /**
     * udf_int5 is a separate field from produdf_int5. Setting one never changes the other, even
     * though both are named for slot 5.
     */
    private String udf_int5 = null;
    private String udf_int5_desc = null;
    
    public void setUdf_int5(String value){ udf_int5 = value ;}
    public String getUdf_int5(){ return udf_int5 ;}
    public void setUdf_int5_desc(String value){ udf_int5_desc = value ;}
    public String getUdf_int5_desc(){ return udf_int5_desc ;}
    
    
    /**
     * udf_int6 has a value and a desc, stored as text and distinct from produdf_int6.
     */
    private String udf_int6 = null;
    private String udf_int6_desc = null;
    
    public void setUdf_int6(String value){ udf_int6 = value ;}
    public String getUdf_int6(){ return udf_int6 ;}
    public void setUdf_int6_desc(String value){ udf_int6_desc = value ;}
    public String getUdf_int6_desc(){ return udf_int6_desc ;}
    
    
    /**
     * udf_int7 has the same two fields, null until they are set.
     */
    private String udf_int7 = null;
    private String udf_int7_desc = null;
    
    public void setUdf_int7(String value){ udf_int7 = value ;}
    public String getUdf_int7(){ return udf_int7 ;}
    public void setUdf_int7_desc(String value){ udf_int7_desc = value ;}
    public String getUdf_int7_desc(){ return udf_int7_desc ;}
    
    /**
     * udf_int8 has the same two fields.
     */
    private String udf_int8 = null;
    private String udf_int8_desc = null;
    
    public void setUdf_int8(String value){ udf_int8 = value ;}
    public String getUdf_int8(){ return udf_int8 ;}
    public void setUdf_int8_desc(String value){ udf_int8_desc = value ;}
    public String getUdf_int8_desc(){ return udf_int8_desc ;}
    
    
    
    /**
     * udf_int9 has the same two fields.
     */
    private String udf_int9 = null;
    private String udf_int9_desc = null;
    
    public void setUdf_int9(String value){ udf_int9 = value ;}
    public String getUdf_int9(){ return udf_int9 ;}
    public void setUdf_int9_desc(String value){ udf_int9_desc = value ;}
    public String getUdf_int9_desc(){ return udf_int9_desc ;}
    
    
    /**
     * udf_int10 is the last udf_int slot. Its unit and readingType fields are declared further
     * down.
     */
    private String udf_int10 = null;
    private String udf_int10_desc = null;
    
    public void setUdf_int10(String value){ udf_int10 = value ;}
    public String getUdf_int10(){ return udf_int10 ;}
    public void setUdf_int10_desc(String value){ udf_int10_desc = value ;}
    public String getUdf_int10_desc(){ return udf_int10_desc ;}
    
  
    
    
    
    
    /**
     * Held for setAllDates. getAllDates builds its own list instead of returning this field.
     */
    private String[] allDates;
    
  public void setAllDates(String allDatesArg[]){
   allDates = allDatesArg;
 }
 
 /**
  * Builds a new 31-entry array of "1" to "31" on every call, whatever the month. The list for
  * February still includes "29", "30" and "31". Because the array is new each time, a caller that
  * edits it does not affect the next call.
  */
 public String[] getAllDates(){
     String[] dummyArray = {"1", "2", "3", "4", "5", "6", 
                  "7", "8", "9", "10", "11", "12", 
                  "13", "14", "15", "16", "17", "18", 
                  "19", "20", "21", "22", "23", "24", 
                  "25", "26", "27", "28", "29", "30", "31"};

    return dummyArray ;
 }
 
  
 /**
  * Held for setAllHours. getAllHours builds its own list.
  */
 private String[] allHours;
 
 public void setAllHours(String allHoursArg[]){
   allHours = allHoursArg;
 }
 
 /**
  * Returns a new 24-entry array, "0" to "23", with no zero padding. Compared as strings, "9" and
  * "09" differ.
  */
 public String[] getAllHours(){
     
     String[] dummyValue = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", 
                                      "16", "17", "18", "19", "20", "21", "22", "23"};
    return dummyValue ;
 }
 
 
 
 
 
 
 /**
  * Held for setAllMinutes. getAllMinutes builds its own list.
  */
 private String[] allMinutes;
 
 public void setAllMinutes(String allMinutesArg[]){
   allMinutes = allMinutesArg;
 }
 
 /**
  * Returns four two-digit strings at 15-minute steps: 60 / 15 = 4 entries, "00", "15", "30" and
  * "45". A time such as 9:07 cannot be chosen from this list, and "00" does not equal "0" as a
  * string.
  */
 public String[] getAllMinutes(){
     String[] dummyValu = {"00", "15", "30", "45"};
   return dummyValu ;
 }
 
 
 
 
 
 
    
    /**
     * These unit fields belong to udf_int5 to udf_int10 and are separate from the produdf_int
     * units above.
     */
    private String udf_int5_unit = null;
    public void setUdf_int5_unit(String value){ udf_int5_unit = value ;}
    public String getUdf_int5_unit(){ return udf_int5_unit ;}
    
    private String udf_int6_unit = null;
    public void setUdf_int6_unit(String value){ udf_int6_unit = value ;}
    public String getUdf_int6_unit(){ return udf_int6_unit ;}
    
    private String udf_int7_unit = null;
    public void setUdf_int7_unit(String value){ udf_int7_unit = value ;}
    public String getUdf_int7_unit(){ return udf_int7_unit ;}
    
    private String udf_int8_unit = null;
    public void setUdf_int8_unit(String value){ udf_int8_unit = value ;}
    public String getUdf_int8_unit(){ return udf_int8_unit ;}
    
    private String udf_int9_unit = null;
    public void setUdf_int9_unit(String value){ udf_int9_unit = value ;}
    public String getUdf_int9_unit(){ return udf_int9_unit ;}
    
    /**
     * udf_int10_unit closes the unit group.
     */
    private String udf_int10_unit = null;
    public void setUdf_int10_unit(String value){ udf_int10_unit = value ;}
    public String getUdf_int10_unit(){ return udf_int10_unit ;}
    
    
    /**
     * These readingType fields for udf_int5 to udf_int10 are free text, with no check against a
     * list.
     */
    private String udf_int5_readingType = null;
    public void setUdf_int5_readingType(String value){ udf_int5_readingType = value ;}
    public String getUdf_int5_readingType(){ return udf_int5_readingType ;}
    
    private String udf_int6_readingType = null;
    public void setUdf_int6_readingType(String value){ udf_int6_readingType = value ;}
    public String getUdf_int6_readingType(){ return udf_int6_readingType ;}
    
    private String udf_int7_readingType = null;
    public void setUdf_int7_readingType(String value){ udf_int7_readingType = value ;}
    public String getUdf_int7_readingType(){ return udf_int7_readingType ;}
    
    private String udf_int8_readingType = null;
    public void setUdf_int8_readingType(String value){ udf_int8_readingType = value ;}
    public String getUdf_int8_readingType(){ return udf_int8_readingType ;}
    
    private String udf_int9_readingType = null;
    public void setUdf_int9_readingType(String value){ udf_int9_readingType = value ;}
    public String getUdf_int9_readingType(){ return udf_int9_readingType ;}
    
    /**
     * udf_int10_readingType closes the udf_int fields.
     */
    private String udf_int10_readingType = null;
    public void setUdf_int10_readingType(String value){ udf_int10_readingType = value ;}
    public String getUdf_int10_readingType(){ return udf_int10_readingType ;}
    
    
    
/**
 * dayOfWeek is a single String, separate from the selectedDays1 to selectedDays6 arrays. Setting
 * it changes none of them.
 */
private String dayOfWeek ;
  public void setDayOfWeek(String dayOfWeekArg){
   dayOfWeek = dayOfWeekArg ;
 }
 
 public String getDayOfWeek(){
   return this.dayOfWeek ;
 }

 /**
  * Builds a summary from enableSchedule and the fields of schedule slot 1 only. Slots 2 to 6 and
  * all UDF fields never appear. The result starts with ", ". With nothing set it reads ",
  * scheduleType : null, dailyDate : null, selectedDays : null, selectedMonths : null, weekOrDay :
  * null, enableSchedule : null".
  */
 public String toString(){
       
        // The buffer is local to this call, so each call starts empty and nothing is shared
        // between calls.
        StringBuffer sb = new StringBuffer();
        
        // String concatenation turns a null field into the text "null", so unset fields do not
        // throw here.
        sb.append(", scheduleType : "+scheduleType1);
        sb.append(", dailyDate : "+dailyDate1);
        // The String arrays are printed element by element, such as "[Mon, Tue]", so two forms
        // with equal day lists print the same. A null array prints as "null". The same holds for
        // selectedMonths1 on the next line.
        sb.append(", selectedDays : "+Arrays.toString(selectedDays1));
        sb.append(", selectedMonths : "+Arrays.toString(selectedMonths1));
        // weekOrDay1 is printed as stored. dayOfMonth1 and the hour and minute fields are not
        // included.
        sb.append(", weekOrDay : "+weekOrDay1);
        sb.append(", enableSchedule : "+enableSchedule);
        // The string is built fresh on each call, so it reflects the field values at the moment of
        // the call.
        return sb.toString() ;
  }   
    
}
