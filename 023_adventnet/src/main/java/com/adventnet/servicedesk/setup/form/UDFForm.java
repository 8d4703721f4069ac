/*
 * A Struts form bean that holds the settings for user-defined fields: six character slots, two
 * integer slots and two date slots, each with a value and a matching `_desc` text, plus a module
 * name and the submit button's value. Struts fills the bean by calling the setter whose name
 * matches each request parameter, and the page reads it back through the getters. Every property
 * is a plain `String`, even the integer and date slots, so any parsing or checks on those values
 * must happen in the code that reads the form. A getter returns null until its setter has been
 * called.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Bean property names come from the accessor names, for example `getUdf_char1` gives `udf_char1`.
 * Renaming a field's getter or setter changes the request parameter and page property it binds to.
 */
public class UDFForm extends ActionForm {
    
    /**
     * Each slot has a pair of fields, a value and its `_desc` text. The two are set independently,
     * so one can be null while the other is set.
     */
    private String udf_char1 = null;
    private String udf_char1_desc = null;
    private String udf_char2 = null;
    private String udf_char2_desc = null;
    private String udf_char3 = null;
    private String udf_char3_desc = null;
    private String udf_char4 = null;
    private String udf_char4_desc = null;
    private String udf_char5 = null;
    private String udf_char5_desc = null;
    private String udf_char6 = null;
    private String udf_char6_desc = null;
    private String udf_int1 = null;
    private String udf_int1_desc = null;
    private String udf_int2 = null;
    private String udf_int2_desc = null;
    private String udf_date1 = null;
    private String udf_date1_desc = null;
    private String udf_date2 = null;
    private String udf_date2_desc = null;
    /**
     * Kept as raw text and passed on unchanged to whatever code handles the submitted form.
     */
    private String module = null;
    /**
     * Holds the value of the button that submitted the form, or null when the request carried no
     * parameter of that name.
     */
    private String submit = null;
   
    public void setUdf_char1(String udf_char1) {
	this.udf_char1=udf_char1;
    }

    public String getUdf_char1() {
	return this.udf_char1;
    }

    public void setUdf_char1_desc(String udf_char1_desc) {
	this.udf_char1_desc=udf_char1_desc;
    }

    public String getUdf_char1_desc() {
	return this.udf_char1_desc;
    }

    public void setUdf_char2(String udf_char2) {
	this.udf_char2=udf_char2;
    }

    public String getUdf_char2() {
	return this.udf_char2;
    }

    public void setUdf_char2_desc(String udf_char2_desc) {
	this.udf_char2_desc=udf_char2_desc;
    }

    public String getUdf_char2_desc() {
	return this.udf_char2_desc;
    }

    public void setUdf_char3(String udf_char3) {
	this.udf_char3=udf_char3;
    }

    public String getUdf_char3() {
	return this.udf_char3;
    }

    public void setUdf_char3_desc(String udf_char3_desc) {
	this.udf_char3_desc=udf_char3_desc;
    }

    public String getUdf_char3_desc() {
	return this.udf_char3_desc;
    }

    public void setUdf_char4(String udf_char4) {
	this.udf_char4=udf_char4;
    }

    public String getUdf_char4() {
	return this.udf_char4;
    }

    public void setUdf_char4_desc(String udf_char4_desc) {
	this.udf_char4_desc=udf_char4_desc;
    }

    public String getUdf_char4_desc() {
	return this.udf_char4_desc;
    }

    public void setUdf_char5(String udf_char5) {
	this.udf_char5=udf_char5;
    }

    public String getUdf_char5() {
	return this.udf_char5;
    }

    public void setUdf_char5_desc(String udf_char5_desc) {
	this.udf_char5_desc=udf_char5_desc;
    }

    public String getUdf_char5_desc() {
	return this.udf_char5_desc;
    }

    public void setUdf_char6(String udf_char6) {
	this.udf_char6=udf_char6;
    }

    public String getUdf_char6() {
	return this.udf_char6;
    }

    public void setUdf_char6_desc(String udf_char6_desc) {
	this.udf_char6_desc=udf_char6_desc;
    }

    public String getUdf_char6_desc() {
	return this.udf_char6_desc;
    }

    public void setUdf_int1(String udf_int1) {
	this.udf_int1=udf_int1;
    }

    public String getUdf_int1() {
	return this.udf_int1;
    }

    public void setUdf_int1_desc(String udf_int1_desc) {
	this.udf_int1_desc=udf_int1_desc;
    }

    public String getUdf_int1_desc() {
	return this.udf_int1_desc;
    }

    public void setUdf_int2(String udf_int2) {
	this.udf_int2=udf_int2;
    }

    public String getUdf_int2() {
	return this.udf_int2;
    }

    public void setUdf_int2_desc(String udf_int2_desc) {
	this.udf_int2_desc=udf_int2_desc;
    }

    public String getUdf_int2_desc() {
	return this.udf_int2_desc;
    }

    public void setUdf_date1(String udf_date1) {
	this.udf_date1=udf_date1;
    }

    public String getUdf_date1() {
	return this.udf_date1;
    }

    public void setUdf_date1_desc(String udf_date1_desc) {
	this.udf_date1_desc=udf_date1_desc;
    }

    public String getUdf_date1_desc() {
	return this.udf_date1_desc;
    }

    public void setUdf_date2(String udf_date2) {
	this.udf_date2=udf_date2;
    }

    public String getUdf_date2() {
	return this.udf_date2;
    }

    public void setUdf_date2_desc(String udf_date2_desc) {
	this.udf_date2_desc=udf_date2_desc;
    }

    public String getUdf_date2_desc() {
	return this.udf_date2_desc;
    }

    public void setModule(String module) {
	this.module=module;
    }

    public String getModule() {
	return this.module;
    }

    public void setSubmit(String submit) {
	this.submit=submit;
    }

    public String getSubmit() {
	return this.submit;
    }
}
