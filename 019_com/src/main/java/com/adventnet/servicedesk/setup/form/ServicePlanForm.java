/*
 * Holds a service plan edit form's values on top of SetUpCommonForm. These cover plan type,
 * billing mode and period, fixed monthly units and charges, hourly costs by time category, request
 * and technician options, selected top-up plans and billing-rule data. Every accessor stores or
 * returns its value as is, with no checks and no copying of arrays or the Map. Primitive fields
 * start at zero or false, except billingMode, which starts at 1; object and array fields start
 * null.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.Map;

public class ServicePlanForm extends SetUpCommonForm {

    private String planType;
    
    /**
     * The only primitive with a non-zero default: billingMode starts at 1, so a form that never
     * binds this field still reports 1.
     */
    private int billingMode = 1; 
    private String timePeriod;
    /**
     * Units are a whole long count while charges and costs are doubles, so a value such as 10.5
     * fits the charge fields but not this one.
     */
    private long fixedMonthlyUnits;
    private double fixedMonthlyCharges;
    /**
     * The field and its accessors share the spelling diffrentialPricing, so the bound property
     * name is diffrentialPricing too.
     */
    private boolean diffrentialPricing;
    private double fixedCost;
    private double operationalHourCost;
    private double nonOperationalHourCost;
    private double weekendHourCost;
    private double holidayHourCost;
    private String mode;
    private boolean blockRequests;
    
    private boolean rollOverUnits;
    private boolean allowTechAddCharges;
    private boolean allowTechOverwriteTime;
    private String[] topupplanselect;
    private boolean deductOnlyOperAllowance;
    //For BillingRule
    private Long[] billRule;
    /**
     * Keys are Long, the same type as the entries of billRule, and each maps to a String.
     */
    private Map<Long, String> billRuleMap;

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public int getBillingMode() {
        return billingMode;
    }

    public void setBillingMode(int billingMode) {
        this.billingMode = billingMode;
    }
    
    public boolean getDeductOnlyOperAllowance(){
        return deductOnlyOperAllowance;
    }

    public void setDeductOnlyOperAllowance(boolean deductOnlyOperAllowance){
        this.deductOnlyOperAllowance = deductOnlyOperAllowance;
    }
    
    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public long getFixedMonthlyUnits() {
        return fixedMonthlyUnits;
    }

    public void setFixedMonthlyUnits(long fixedMonthlyUnits) {
        this.fixedMonthlyUnits = fixedMonthlyUnits;
    }

    public double getFixedMonthlyCharges() {
        return fixedMonthlyCharges;
    }

    public void setFixedMonthlyCharges(double fixedMonthlyCharges) {
        this.fixedMonthlyCharges = fixedMonthlyCharges;
    }

    public boolean getDiffrentialPricing() {
        return diffrentialPricing;
    }

    public void setDiffrentialPricing(boolean diffrentialPricing) {
        this.diffrentialPricing = diffrentialPricing;
    }

    public double getFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(double fixedCost) {
        this.fixedCost = fixedCost;
    }

    public double getOperationalHourCost() {
        return operationalHourCost;
    }

    public void setOperationalHourCost(double operationalHourCost) {
        this.operationalHourCost = operationalHourCost;
    }

    public double getNonOperationalHourCost() {
        return nonOperationalHourCost;
    }

    public void setNonOperationalHourCost(double nonOperationalHourCost) {
        this.nonOperationalHourCost = nonOperationalHourCost;
    }

    public double getWeekendHourCost() {
        return weekendHourCost;
    }

    public void setWeekendHourCost(double weekendHourCost) {
        this.weekendHourCost = weekendHourCost;
    }

    public double getHolidayHourCost() {
        return holidayHourCost;
    }

    public void setHolidayHourCost(double holidayHourCost) {
        this.holidayHourCost = holidayHourCost;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean getRollOverUnits() {
        return rollOverUnits;
    }

    public void setRollOverUnits(boolean rollOverUnits) {
        this.rollOverUnits = rollOverUnits;
    }

    public boolean getAllowTechAddCharges() {
        return allowTechAddCharges;
    }

    public void setAllowTechAddCharges(boolean allowTechAddCharges) {
        this.allowTechAddCharges = allowTechAddCharges;
    }

    public boolean getAllowTechOverwriteTime() {
        return allowTechOverwriteTime;
    }

    public void setAllowTechOverwriteTime(boolean allowTechOverwriteTime) {
        this.allowTechOverwriteTime = allowTechOverwriteTime;
    }
    
    /**
     * These accessors use the set/get prefixes with a boolean, so the bound property is
     * blockRequests. The other boolean flags here likewise use get rather than is.
     */
    public void setBlockRequests(boolean blockRequests) {
    this.blockRequests=blockRequests;
    }
	public boolean getBlockRequests() {
    return blockRequests;
    }
	/* For Bill Rule supports*/
	public void setBillRule(Long[] billRule) {
		// The array is kept by reference; a null or empty array is stored as is.
		this.billRule = billRule;	
		}

	public Long[] getBillRule() {
		return billRule;		
		}
	public Map<Long, String> getBillRuleMap() {
		return billRuleMap;		
		}
	public void setBillRuleMap(Map<Long, String> billRuleMap) {
		this.billRuleMap = billRuleMap;	
			
		}
    /**
     * Four Double arrays hold per-category hourly costs for bill rules. Their elements are boxed,
     * so single entries may be null, and each array keeps whatever length was bound, independent
     * of billRule's length.
     */
    private Double[] operationalHourCostBR = null;
    public void setOperationalHourCostBR(Double[] operationalHourCostBRIn) {
        this.operationalHourCostBR = operationalHourCostBRIn;
    }
    public Double[] getOperationalHourCostBR() {
        return this.operationalHourCostBR;
    }
    private Double[] nonOperationalHourCostBR = null;
	public void setNonOperationalHourCostBR(Double[] nonOperationalHourCostBRIn) {
        this.nonOperationalHourCostBR = nonOperationalHourCostBRIn;
    }
	public Double[] getNonOperationalHourCostBR() {
        return this.nonOperationalHourCostBR;
    }
    private Double[] weekendHourCostBR = null;
	public void setWeekendHourCostBR(Double[] weekendHourCostBRIn) {
        this.weekendHourCostBR = weekendHourCostBRIn;
    }
	public Double[] getWeekendHourCostBR() {
        return this.weekendHourCostBR;
    }
    private Double[] holidayHourCostBR = null;
	public void setHolidayHourCostBR(Double[] holidayHourCostBRIn) {
        this.holidayHourCostBR = holidayHourCostBRIn;
    }
	public Double[] getHolidayHourCostBR() {
        return this.holidayHourCostBR;
    }
	/**
	 * Bound through gettopupplanselect and settopupplanselect, whose lower-case prefixes still
	 * give the property name topupplanselect.
	 */
	public String[] gettopupplanselect(){
    	return topupplanselect;
    }
    public void settopupplanselect(String[] topupplanselect){
    	this.topupplanselect =topupplanselect;
    }
}
