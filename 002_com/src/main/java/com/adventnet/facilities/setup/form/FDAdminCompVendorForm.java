/*
 * Carries the string values of a component-vendor setup form. These include vendor and component
 * ids and names, price, warranty years and months, maintanence vendor, support, comments, tax rate
 * and module, plus addCompVendor, updateCompVendor and cancel. Each private field has a plain
 * getter and setter, and there is no validation, conversion or reset logic. Numeric-looking values
 * stay text until some other code reads and parses them.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

public class FDAdminCompVendorForm extends ActionForm {
    
    /**
     * All fields start as null, so an unsubmitted parameter reads back as null, not as an empty
     * string.
     */
    private String addCompVendor;
    private String updateCompVendor;
    private String cancel;
    private String vendor;
    private String vendorName;
    private String component;
    private String componentName;
    private String compVendor;
    private String price;
    private String warrantyYrs;
    private String warrantyMths;
    private String maintanenceVendor;
    private String support;
    private String comments;
    private String taxrate;
    private String module;
    
    /**
     * Struts creates form beans through a public no-argument constructor, so this one must stay
     * public and take no arguments.
     */
    public FDAdminCompVendorForm(){
        
    }
    /**
     * Bean property names come from these method names, for example getAddCompVendor gives the
     * property addCompVendor.
     */
    public String getCancel(){
        return this.cancel;
    }
    public String getAddCompVendor(){
        return this.addCompVendor;
    }
    public String getUpdateCompVendor(){
        return this.updateCompVendor;
    }
    public void setAddCompVendor(String addCompVendorArg){
        this.addCompVendor=addCompVendorArg;
    }
    public void setUpdateCompVendor(String updateCompVendorArg){
        this.updateCompVendor=updateCompVendorArg;
    }
    public void setCancel(String cancelArg){
        this.cancel=cancelArg;
    }
    
    public void setVendor(String vendorArg){
        this.vendor=vendorArg;
    }
    
    public String getVendor(){
        return this.vendor;
    }
    
    public void setVendorName(String vendorNameArg){
        this.vendorName=vendorNameArg;
    }
    
    public String getVendorName(){
        return this.vendorName;
    }
    public void setComponent(String componentArg){
        this.component=componentArg;
    }
    
    public String getComponent(){
        return this.component;
    }
    
    public void setComponentName(String componentNameArg){
        this.componentName=componentNameArg;
    }
    
    public String getComponentName(){
        return this.componentName;
    }
    
    public void setCompVendor(String compVendorArg){
        this.compVendor=compVendorArg;
    }
    
    public String getCompVendor(){
        return this.compVendor;
    }
    
    /**
     * Price, warranty counts and tax rate are stored as text; a value like "12.5" is kept exactly
     * as "12.5".
     */
    public void setPrice(String priceArg){
        this.price=priceArg;
    }
    
    public String getPrice(){
        return this.price;
    }
    
    public void setWarrantyYrs(String warrantyYrsArg){
        this.warrantyYrs=warrantyYrsArg;
    }
    
    public String getWarrantyYrs(){
        return this.warrantyYrs;
    }
    
    public void setWarrantyMths(String warrantyMthsArg){
        this.warrantyMths=warrantyMthsArg;
    }
    
    public String getWarrantyMths(){
        return this.warrantyMths;
    }
    /**
     * The property is named maintanenceVendor with this spelling, so request parameters and view
     * references must use the same spelling to bind.
     */
    public void setMaintanenceVendor(String maintanenceVendorArg){
        this.maintanenceVendor=maintanenceVendorArg;
    }
    
    public String getMaintanenceVendor(){
        return this.maintanenceVendor;
    }
    
    /**
     * support is stored as submitted, with no check on its value.
     */
    public void setSupport(String supportArg){
        this.support=supportArg;
    }
    
    public String getSupport(){
        return this.support;
    }

    /**
     * @param comments the comments to set
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return the comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * @param taxrate the taxrate to set
     */
    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }

    /**
     * @return the taxrate
     */
    public String getTaxrate() {
        return taxrate;
    }

    /**
     * @param module the module to set
     */
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * @return the module
     */
    public String getModule() {
        return module;
    }

}
