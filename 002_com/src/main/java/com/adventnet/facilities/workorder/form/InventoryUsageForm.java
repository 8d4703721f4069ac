/*
 * Holds one usage or cost entry tied to a work order: work order, component, quantity, stock
 * level, technician and craft person with their names, hours and minutes, cost figures, title,
 * description, and creation data. Setters store values raw, while most getters pass the value
 * through replaceIsNull. As a result, null or blank input reads back as a fixed default: "-1" for
 * IDs, "" for names and text, "0" for hours, minutes and created time, and "0.0" for costs.
 * componentName, quantity and stockLevel return their fields unchanged and may return null.
 */
package com.adventnet.facilities.workorder.form;

import com.adventnet.facilities.building.form.RoomTypeDefForm;

public final class InventoryUsageForm extends RoomTypeDefForm {
    
    
    private String workOrderID    = "-1";
    
    public String getWorkOrderID(){
        return replaceIsNull(workOrderID, "-1");
    }
    
    
    public void setWorkOrderID(String workOrderID){
        this.workOrderID = workOrderID;
    }
    
    
    private String compName    = null;
    public String getComponentName(){
        return compName;
    }
    
    public void setComponentName(String compName){
        this.compName = compName;
    }
    
    private String quantity    = null;
    public String getQuantity(){
        return quantity;
    }
    
    public void setQuantity(String quantity){
        this.quantity = quantity;
    }
    
    private String stockLevel    = null;
    public String getStockLevel(){
        return stockLevel;
    }
    
    public void setStockLevel(String stockLevel){
        this.stockLevel = stockLevel;
    }
    
    /**
     * Exposed as the technicianID property; the field name differs from the property name.
     * craftPerson below is exposed as craftPersonID in the same way.
     */
    private String technician    = "-1";
    public String getTechnicianID(){
        return replaceIsNull(technician,"-1");
    }
    
    public void setTechnicianID(String technician){
        this.technician = technician;
    }
    
    
    private String craftPerson    = "-1";
    public String getCraftPersonID(){
        return replaceIsNull(craftPerson, "-1");
    }
    
    public void setCraftPersonID(String craftPerson){
        this.craftPerson = craftPerson;
    }
    
    
    
    private String craftPersonName    = "";
    
    public String getCraftPersonName(){
        return replaceIsNull(craftPersonName, "");
    }
    
    public void setCraftPersonName(String craftPersonName){
        this.craftPersonName = craftPersonName;
    }
     private String requestCostID    = "-1";   
    public String getRequestCostID(){
        return replaceIsNull(requestCostID, "-1");
    }   
    public void setRequestCostID(String requestCostID){
        this.requestCostID = requestCostID;
    }       
    private String description    = "";     
    
    /**
     * Overrides the inherited description accessors, so the value is kept in this class's own
     * field and reads back with "" as the default.
     */
    @Override
    public String getDescription(){
        return replaceIsNull(description, "");
    }
    @Override
    public void setDescription(String description){
        this.description = description;
    }   
    private String technicianName    = "";  
    public String getTechnicianName(){
        return replaceIsNull(technicianName, "");
    }  
    public void setTechnicianName(String technicianName){
        this.technicianName = technicianName;
    }
    
    private String workHours    = "0";
    public String getWorkHours(){
        return replaceIsNull(workHours,"0");
    }
    
    public void setWorkHours(String workHours){
        this.workHours = workHours;
    }
    
    private String workMinutes    = "0";
    public String getWorkMinutes(){
        return replaceIsNull(workMinutes,"0");
    }
    
    public void setWorkMinutes(String workMinutes){
        this.workMinutes = workMinutes;
    }
    
    /**
     * The cost is stored as text and nothing here parses it. A value like "abc" is returned as is,
     * while "  " reads back as "0.0". Both accessors print the value to standard output on every
     * call.
     */
    private String cost    = "0.0";
    public String getCost(){
        System.out.println("<<<COST>>>"+cost);
        return replaceIsNull(cost,"0.0");
    }
    
    public void setCost(String cost){
        System.out.println("<<<COST>>>"+cost);
        this.cost = cost;
    }
    
    private String costperhour    = "0.0";
    public String getCostperhour(){
        System.out.println("<<<COST>>>"+costperhour);
        return replaceIsNull(costperhour,"0.0");
    }
    
    public void setCostperhour(String costperhour){
        System.out.println("<<<COST>>>"+costperhour);
        this.costperhour = costperhour;
    }    
    
    private String title   ="";
    public String getTitle(){
        return replaceIsNull(title,"");
    }
    public void setTitle(String title){
        this.title=title;
    }
    
    private String createdTime   ="0";
    
    public String getCreatedTime(){
        return replaceIsNull(createdTime,"0");
    }
    public void setCreatedTime(String createdTime){
        this.createdTime=createdTime;
    }
    
    private String createdBy   ="-1";
    /**
     * Also overrides the inherited accessors, keeping the value here; a null or blank value reads
     * back as "-1".
     */
    @Override
    public String getCreatedBy(){
        return replaceIsNull(createdBy,"-1");
    }
    @Override
    public void setCreatedBy(String createdBy){
        this.createdBy=createdBy;
    }
    
    /**
     * Returns replace when src is null or only whitespace; otherwise it returns src untrimmed. For
     * example, replaceIsNull(" 12 ", "-1") gives " 12 ", and replaceIsNull("  ", "-1") gives "-1".
     */
    private String replaceIsNull(String src, String replace) {
        
        return (src == null || "".equals(src.trim()) ? replace : src);
    }
}
