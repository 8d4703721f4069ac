/*
 * Keeps a charge entry in four parallel sets of fields: operational, non-operational, weekend and
 * holiday. Each set has an enable flag, hour and minute values and a cost. The ...Millis accessors
 * turn one millisecond duration into an hour/minute pair with convertToHours and convertToMinutes,
 * and back again with getMilliSeconds. setWorkMillis writes the same split into the inherited work
 * fields and into this class's charge fields. Every cost setter rounds its value to at most two
 * decimals through the shared dtime formatter. The additional-cost values are kept as strings
 * whose getters return a default when the value is blank.
 */
package com.adventnet.servicedesk.workorder.form;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MSPRequestChargeForm extends RequestChargeForm {
    
    private boolean nonBillable = false;
    public boolean getNonBillable() {
        return nonBillable;
    }
    public void setNonBillable(boolean nonBillable) {
        this.nonBillable = nonBillable;
    }
    
    /**
     * Each enable flag starts false. Apart from its setter, only checkAll changes these flags, and
     * it turns all four on at once.
     */
    private boolean operationalEnable = false;
    private boolean nonOperationalEnable = false;
    private boolean weekendEnable = false;
    private boolean holidayEnable = false;

    /**
     * The hour and minute values are boxed and start null. getMilliSeconds counts a null part as
     * zero, so a category that was never set reads as 0 ms instead of failing.
     */
    private Long operationalHours;
    private Long nonOperationalHours;
    private Long weekendHours;
    private Long holidayHours;
    
    private Long operationalMinutes;
    private Long nonOperationalMinutes;
    private Long weekendMinutes;
    private Long holidayMinutes;
   
    /**
     * The costs stay null until their setter runs. Each setter stores the value rounded by dtime,
     * so once set a cost never has more than two decimals.
     */
    private Double operationalCost;
    private Double nonOperationalCost;
    private Double weekendCost;
    private Double holidayCost;
    
    private Double serviceCost;
    private Double totalCost;
    
    /**
     * These are stored as raw strings. Their getters return "" for null or blank text, except the
     * amount getter, which returns "0" so that a blank amount reads as zero.
     */
    private String additionalCostDescription = "";
    private String additionalCostQuantity = "";
    private String additionalCostPrice = "";
    private String additionalCostAmount = "";
    
    /**
     * Starts at 0 and is only stored and returned here.
     */
    private Long additionalCosts = (long)0;
    
    /**
     * Both start null and are only stored and returned; no method here reads them.
     */
    private String calculate = null;
    private String addCost = null;
    
    /**
     * Example: 2 hours and 30 minutes make 150 minutes, and 150 * 60 * 1000 = 9,000,000 ms.
     */
    public Long getOperationalMillis() {
        return getMilliSeconds(getOperationalHours(), getOperationalMinutes());
    }
    /**
     * Splits the duration into whole hours and the minutes left over. For example, 9,059,999 ms
     * becomes 2 hours and 30 minutes, and the extra 59,999 ms are dropped. A null argument fails
     * with a NullPointerException when it is unboxed.
     */
    public void setOperationalMillis(Long millis) {
    	this.setOperationalHours(convertToHours(millis));
    	this.setOperationalMinutes(convertToMinutes(millis));
    }
    
    public Long getOperationalHours() {
           return operationalHours;
    }
    
    public void setOperationalHours(Long operationalHours) {
           this.operationalHours = operationalHours;
    }
    
    public Long getOperationalMinutes() {
           return operationalMinutes;
    }
    public void setOperationalMinutes(Long operationalMinutes) {
           this.operationalMinutes = operationalMinutes;
    }
    
    public boolean getOperationalEnable() {
        return operationalEnable;
    }
    public void setOperationalEnable(boolean operationalEnable) {
        this.operationalEnable = operationalEnable;
    }
    
    
    public Long getNonOperationalMillis() {
        return getMilliSeconds(getNonOperationalHours(), getNonOperationalMinutes());
    }
    public void setNonOperationalMillis(Long millis) {
    	this.setNonOperationalHours(convertToHours(millis));
    	this.setNonOperationalMinutes(convertToMinutes(millis));
    }
    
    public Long getNonOperationalHours() {
           return nonOperationalHours;
    }
    public void setNonOperationalHours(Long nonOperationalHours) {
           this.nonOperationalHours = nonOperationalHours;
    }

    
    public Long getNonOperationalMinutes() {
           return nonOperationalMinutes;
    }
    public void setNonOperationalMinutes(Long nonOperationalMinutes) {
           this.nonOperationalMinutes = nonOperationalMinutes;
    }
    
    public boolean getNonOperationalEnable() {
           return nonOperationalEnable;
    }
    public void setNonOperationalEnable(boolean nonOperationalEnable) {
           this.nonOperationalEnable = nonOperationalEnable;
    }
    
    /**
     * Works the same way as the operational pair; if both weekend parts are null the result is 0.
     */
    public Long getWeekendMillis() {
        return getMilliSeconds(getWeekendHours(), getWeekendMinutes());
    }
    public void setWeekendMillis(Long millis) {
    	this.setWeekendHours(convertToHours(millis));
    	this.setWeekendMinutes(convertToMinutes(millis));
    }
    
    public Long getWeekendHours() {
           return weekendHours;
    }

    public void setWeekendHours(Long weekendHours) {
           this.weekendHours = weekendHours;
    }
    
    public Long getWeekendMinutes() {
           return weekendMinutes;
    }
    public void setWeekendMinutes(Long weekendMinutes) {
           this.weekendMinutes = weekendMinutes;
    }

    public boolean getWeekendEnable() {
           return weekendEnable;
    }
    public void setWeekendEnable(boolean weekendEnable) {
           this.weekendEnable = weekendEnable;
    }
    
    public Long getHolidayMillis() {
        return getMilliSeconds(getHolidayHours(), getHolidayMinutes());
    }
    public void setHolidayMillis(Long millis) {
    	this.setHolidayHours(convertToHours(millis));
    	this.setHolidayMinutes(convertToMinutes(millis));
    }
    
    public Long getHolidayHours() {
           return holidayHours;
    }

  
    public void setHolidayHours(Long holidayHours) {
           this.holidayHours = holidayHours;
    }
    
    public Long getHolidayMinutes() {
           return holidayMinutes;
    }
    public void setHolidayMinutes(Long holidayMinutes) {
           this.holidayMinutes = holidayMinutes;
    }
    
    /**
     * The inherited getters return "0" for blank values, so an unset work time gives 0 ms. A
     * non-numeric string makes new Long throw a NumberFormatException.
     */
    public Long getWorkMillis() {
        return getMilliSeconds(new Long(getWorkHours()), new Long(getWorkMinutes()));
    }
    /**
     * Writes the same hour/minute split into both the work fields and the charge fields. After
     * this call the two pairs agree until one of them is set on its own.
     */
    public void setWorkMillis(Long millis) {
    	this.setWorkHours(convertToHours(millis).toString());
    	this.setWorkMinutes(convertToMinutes(millis).toString());
    	this.setChargeHours(convertToHours(millis).toString());
    	this.setChargeMinutes(convertToMinutes(millis).toString());
    }

    public boolean getHolidayEnable() {
           return holidayEnable;
    }
    public void setHolidayEnable(boolean holidayEnable) {
           this.holidayEnable = holidayEnable;
    }
    
    public Double getOperationalCost() {
           return operationalCost;
    }
    /**
     * Locale.ROOT symbols make the output always use '.' as the decimal separator, and the pattern
     * has no grouping, so Double.valueOf can parse the text back in any default locale. The
     * pattern keeps at most two fraction digits and drops trailing zeros: 12.3456 becomes "12.35"
     * and 10.0 becomes "10".
     */
    DecimalFormat dtime = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ROOT));
    /**
     * Passing null makes the format call throw, so callers must supply a value. The field stores
     * the rounded value, not the argument.
     */
    public void setOperationalCost(Double operationalCost) {
           this.operationalCost = Double.valueOf(dtime.format(operationalCost));
    }
    
    public Double getNonOperationalCost() {
        return nonOperationalCost;
    }
    public void setNonOperationalCost(Double nonOperationalCost) {
           this.nonOperationalCost = Double.valueOf(dtime.format(nonOperationalCost));
    }

    public Double getWeekendCost() {
       return weekendCost;
    }
    public void setWeekendCost(Double weekendCost) {
       this.weekendCost = Double.valueOf(dtime.format(weekendCost));
    }
    
    public Double getHolidayCost() {
        return holidayCost;
    }
    public void setHolidayCost(Double holidayCost) {
           this.holidayCost = Double.valueOf(dtime.format(holidayCost));
    }
    
    public Double getServiceCost() {
        return serviceCost;
    }
    public void setServiceCost(Double serviceCost) {
           this.serviceCost = Double.valueOf(dtime.format(serviceCost));
    }
    
    /**
     * Kept as strings like the inherited work fields. The getter returns "0" for null or blank
     * text.
     */
    private String chargeHours = "0";
    public String getChargeHours() {
        return replaceIsNull(chargeHours, "0");
    }

    public void setChargeHours(String chargeHours) {
        this.chargeHours = chargeHours;
    }
    
    private String chargeMinutes = "0";
    public String getChargeMinutes() {
        return replaceIsNull(chargeMinutes, "0");
    }

    public void setChargeMinutes(String chargeMinutes) {
        this.chargeMinutes = chargeMinutes;
    }
    
    /*MSP Additional Costs*/
    
    public String getAdditionalCostDescription() {
        return replaceIsNull(additionalCostDescription, "");
    }
    public void setAdditionalCostDescription(String additionalCostDescription) {
        this.additionalCostDescription = additionalCostDescription;
    }
    
    public String getAdditionalCostQuantity() {
        return replaceIsNull(additionalCostQuantity, "");
    }
    public void setAdditionalCostQuantity(String additionalCostQuantity) {
        this.additionalCostQuantity = additionalCostQuantity;
    }
    
    public String getAdditionalCostPrice() {
        return replaceIsNull(additionalCostPrice, "");
    }
    public void setAdditionalCostPrice(String additionalCostPrice) {
        this.additionalCostPrice = additionalCostPrice;
    }
    
    public String getAdditionalCostAmount() {
        return replaceIsNull(additionalCostAmount, "0");
    }
    public void setAdditionalCostAmount(String additionalCostAmount) {
        this.additionalCostAmount = additionalCostAmount;
    }
    
    public Long getAdditionalCosts() {
        return additionalCosts;
    }
    public void setAdditionalCosts(Long additionalCosts) {
        this.additionalCosts = additionalCosts;
    }
    
    public void setCalculate(String calculate) {
        this.calculate = calculate;
    }
    
    public String getCalculate() {
        return calculate;
    }
    
    public void setAddCost(String addCost) {
        this.addCost = addCost;
    }
    
    public String getAddCost() {
        return addCost;
    }
    
    /*MSP Additional Costs End*/
    
    public Double getTotalCost() {
           return totalCost;
    }
    /**
     * Rounded the same way as the other costs. It is not computed from them here; the caller
     * supplies the total.
     */
    public void setTotalCost(Double totalCost) {
           this.totalCost = Double.valueOf(dtime.format(totalCost));
    }
    
	/**
	 * This is a private copy of the blank check, since the superclass helper is private and cannot
	 * be called. Whitespace-only text counts as blank, but non-blank text comes back untrimmed, so
	 * " 5 " stays " 5 ".
	 */
	private String replaceIsNull(String src, String replace) {
		return (src == null || "".equals(src.trim())) ? replace : src;
	}
	
	/**
	 * Only turns the flags on; hours, minutes and costs are left as they are.
	 */
	public void checkAll () {
		operationalEnable = true;
		nonOperationalEnable = true;
		weekendEnable = true;
		holidayEnable = true;
	}
	/**
	 * Integer division by 3,600,000 truncates, so 5,399,999 ms (just under 1.5 hours) gives 1.
	 */
	private Long convertToHours(final Long millies){
    
    	return (millies/(60000 * 60)) ;
    }
    
	/**
	 * Returns only the minutes within the current hour: 9,000,000 ms is 150 whole minutes, and 150
	 * % 60 = 30.
	 */
	private Long convertToMinutes(final Long millies){
    
    	 long minutes =  (millies/ (60000)) ;
    	 minutes = minutes % 60 ;
    	return   minutes; 
    }
	
	/**
	 * Both parts are optional and are added up in minutes before scaling, so minute values above
	 * 59 still count. For example, 1 hour and 90 minutes give 150 minutes, which is 9,000,000 ms.
	 */
	public Long getMilliSeconds( Long hrs, Long mins) {
		long tmins = 0; 
		if(hrs != null) {
			tmins += 60*hrs;
		}
		if(mins != null) {
			tmins += mins;
		}
		return new Long ((tmins * 60 *1000));
		
	}
}
