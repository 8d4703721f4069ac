/*
 * Holds one work-log entry as bean properties, extending RequestResolutionForm, filled from
 * request parameters (strings) or stored values (Long, Boolean, Double) through setters that take
 * Object. Time is kept per category (operational, non-operational, weekend, holiday) as separate
 * hour and minute fields, with millisecond getters and setters converting between the two forms.
 * Cost setters round to two decimals through one shared DecimalFormat. The request, problem,
 * change and task id setters all write the shared associatedEntityID and associatedEntity pair,
 * which setAssociatedEntityID reads back to pick the matching typed id. The getDisp_ getters build
 * display text, some through CommonUtil and WorkLogUtil, and the attribute lists and getter map
 * name the properties a caller should read.
 */
package com.calvodex.servicedesk.common.form;

import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.RequestResolutionForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class MSPWorkLogForm extends RequestResolutionForm {

	/**
	 * Backs both the nonBillable and billable properties, which are inverses of each other; a new
	 * form is billable until a setter says otherwise.
	 */
	private boolean nonBillable = false;
	/**
	 * Null until a setter succeeds; blank or unsupported input leaves it null, so
	 * getDisp_ContractId then yields the text "null".
	 */
	private Long contractId;
	/**
	 * All four category flags start off, and checkAll turns every one of them on in one call.
	 */
	private boolean operationalEnable = false;
	private boolean nonOperationalEnable = false;
	private boolean weekendEnable = false;
	private boolean holidayEnable = false;
	/**
	 * Hours and minutes are stored apart; the millisecond getters recombine them and treat a null
	 * part as zero.
	 */
	private Long operationalHours;
	private Long nonOperationalHours;
	private Long weekendHours;
	private Long holidayHours;
	private Long operationalMinutes;
	private Long nonOperationalMinutes;
	private Long weekendMinutes;
	private Long holidayMinutes;
	private Long spBrId; // To ServiceProvider BillingRule ID

	private Double operationalCost;
	private Double nonOperationalCost;
	private Double weekendCost;
	private Double holidayCost;
	private Double serviceCost;

	/**
	 * Starts at 0.0 rather than null, and setTotalCost stores it rounded to two decimals.
	 */
	private Double totalCost = 0D;

	private String additionalCostDescription = ""; // user entered Description
	private String additionalCostQuantity = ""; // user entered Quantity
	private String additionalCostPrice = ""; // user entered price
	private String additionalCostAmount = ""; // calculated amount
	private String addOrUpdateItemPrice = ""; // to update( Add or Delete) inventory Item cost
	/**
	 * Parsed like the id fields: a numeric string or a Long replaces it, and anything else keeps
	 * the current value, which starts at 0.
	 */
	private Long additionalCosts = 0L;

	/**
	 * Stored exactly as given with no parsing; calculate and addCost are plain strings that no
	 * method here reads.
	 */
	private String calculate = null;
	private String addCost = null;
	/**
	 * "#.##" keeps at most two fraction digits and drops trailing zeros, so 10.456 formats as
	 * "10.46" and 3.10 as "3.1". The cost setters parse that text back into a Double.
	 */
	DecimalFormat dtime = new DecimalFormat("#.##");

	private boolean reCalculateTimeForContConversion = false;
	/**
	 * Like the other boolean flags here, it stays false until its setter gets "true" or
	 * Boolean.TRUE.
	 */
	private boolean isMerge = false;// This the flag is to identify whether the mode of conversion is either normal
									// conversion or merge converion
	private boolean isFromAssociateContract = false; // This is to keep track whether the request is currently
														// associated with some other contract and now we are trying
														// to attach with different contract
	private Long parentWOId = null; // This is to store the selected request id in case of merge conversion, which will
									// be used as parent request.
	private boolean usePreviousBRCost = false;

	public Long getContractId() {
		return contractId;
	}

	/**
	 * Shared pattern for the Long setters: a non-empty String is parsed with new Long, so
	 * non-numeric text throws NumberFormatException. A Long is stored as is. Null, "" and any
	 * other type leave the field unchanged rather than clearing it.
	 */
	public void setContractId(Object contractId) {
		if (contractId != null && (contractId instanceof String) && !"".equals(contractId)) {
			this.contractId = new Long((String) contractId);
		} else if (contractId != null && (contractId instanceof Long)) {
			this.contractId = (Long) contractId;
		}
	}

	/**
	 * String concatenation turns a null id into the four-character text "null" instead of
	 * throwing.
	 */
	public String getDisp_ContractId() {
		return getContractId() + "";
	}
	
	public Long getParentWOId() {
		return this.parentWOId;
	}

	public void setParentWOId(Object parentWOId) {
		if (parentWOId != null && (parentWOId instanceof String) && !"".equals(parentWOId)) {
			this.parentWOId = new Long((String) parentWOId);
		} else if (parentWOId != null && (parentWOId instanceof Long)) {
			this.parentWOId = (Long) parentWOId;
		}
	}
	
	public boolean getIsMerge() {
		return this.isMerge;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" sets true while
	 * "yes", "1" or "on" set false. Null and "" keep the current value.
	 */
	public void setIsMerge(Object isMerge) {
		if (isMerge != null && (isMerge instanceof String) && !"".equals(isMerge)) {
			this.isMerge = Boolean.valueOf((String) isMerge);
		} else if (isMerge != null && (isMerge instanceof Boolean)) {
			this.isMerge = (Boolean) isMerge;
		}
	}
	
	public boolean getIsFromAssociateContract() {
		return this.isFromAssociateContract;
	}

	public void setIsFromAssociateContract(Object isFromAssociateContract) {
		if (isFromAssociateContract != null && (isFromAssociateContract instanceof String) && !"".equals(isFromAssociateContract)) {
			this.isFromAssociateContract = Boolean.valueOf((String) isFromAssociateContract);
		} else if (isFromAssociateContract != null && (isFromAssociateContract instanceof Boolean)) {
			this.isFromAssociateContract = (Boolean) isFromAssociateContract;
		}
	}

	public boolean getReCalculateTimeForContConversion() {
		return this.reCalculateTimeForContConversion;
	}

	public void setReCalculateTimeForContConversion(Object reCalculateTimeForContConversion) {
		if (reCalculateTimeForContConversion != null && (reCalculateTimeForContConversion instanceof String) && !"".equals(reCalculateTimeForContConversion)) {
			this.reCalculateTimeForContConversion = Boolean.valueOf((String) reCalculateTimeForContConversion);
		} else if (reCalculateTimeForContConversion != null && (reCalculateTimeForContConversion instanceof Boolean)) {
			this.reCalculateTimeForContConversion = (Boolean) reCalculateTimeForContConversion;
		}
	}

	public boolean getUsePreviousBRCost() {
		return this.usePreviousBRCost;
	}

	public void setUsePreviousBRCost(Object usePreviousBRCost) {
		if (usePreviousBRCost != null && (usePreviousBRCost instanceof String) && !"".equals(usePreviousBRCost)) {
			this.usePreviousBRCost = Boolean.valueOf((String) usePreviousBRCost);
		} else if (usePreviousBRCost != null && (usePreviousBRCost instanceof Boolean)) {
			this.usePreviousBRCost = (Boolean) usePreviousBRCost;
		}
	}

	public boolean getNonBillable() {
		return this.nonBillable;
	}

	public void setNonBillable(Object nonBillable) {
		if (nonBillable != null && (nonBillable instanceof String) && !"".equals(nonBillable)) {
			this.nonBillable = Boolean.valueOf((String) nonBillable);
		} else if (nonBillable != null && (nonBillable instanceof Boolean)) {
			this.nonBillable = (Boolean) nonBillable;
		}
	}

	/**
	 * Example: 1 hour and 30 minutes gives (60 + 30) * 60,000 = 5,400,000 ms; if both parts are
	 * null the result is 0.
	 */
	public Long getOperationalMillis() {
		return getMilliSeconds(getOperationalHours(), getOperationalMinutes());
	}

	/**
	 * The value is split into whole hours and the leftover minutes, so 5,430,000 ms becomes 1 hour
	 * and 30 minutes. The extra 30 seconds are dropped and do not come back through
	 * getOperationalMillis.
	 */
	public void setOperationalMillis(Object millis) {
		setOperationalHours(convertToHours(millis));
		setOperationalMinutes(convertToMinutes(millis));
	}

	public Long getOperationalHours() {
		return this.operationalHours;
	}

	public void setOperationalHours(Object operationalHours) {
		if (operationalHours != null && (operationalHours instanceof String) && !"".equals(operationalHours)) {
			this.operationalHours = new Long((String) operationalHours);
		} else if (operationalHours != null && (operationalHours instanceof Long)) {
			this.operationalHours = (Long) operationalHours;
		}
	}

	public Long getOperationalMinutes() {
		return this.operationalMinutes;
	}

	public void setOperationalMinutes(Object operationalMinutes) {
		if (operationalMinutes != null && (operationalMinutes instanceof String) && !"".equals(operationalMinutes)) {
			this.operationalMinutes = new Long((String) operationalMinutes);
		} else if (operationalMinutes != null && (operationalMinutes instanceof Long)) {
			this.operationalMinutes = (Long) operationalMinutes;
		}
	}

	public boolean getOperationalEnable() {
		return this.operationalEnable;
	}

	public void setOperationalEnable(Object operationalEnable) {
		if (operationalEnable != null && (operationalEnable instanceof String) && !"".equals(operationalEnable)) {
			this.operationalEnable = Boolean.valueOf((String) operationalEnable);
		} else if (operationalEnable != null && (operationalEnable instanceof Boolean)) {
			this.operationalEnable = (Boolean) operationalEnable;
		}
	}

	public Long getNonOperationalMillis() {
		return getMilliSeconds(getNonOperationalHours(), getNonOperationalMinutes());
	}

	public void setNonOperationalMillis(Object millis) {
		setNonOperationalHours(convertToHours(millis));
		setNonOperationalMinutes(convertToMinutes(millis));
	}

	public Long getNonOperationalHours() {
		return this.nonOperationalHours;
	}

	public void setNonOperationalHours(Object nonOperationalHours) {
		if (nonOperationalHours != null && (nonOperationalHours instanceof String) && !"".equals(nonOperationalHours)) {
			this.nonOperationalHours = new Long((String) nonOperationalHours);
		} else if (nonOperationalHours != null && (nonOperationalHours instanceof Long)) {
			this.nonOperationalHours = (Long) nonOperationalHours;
		}
	}

	public Long getNonOperationalMinutes() {
		return this.nonOperationalMinutes;
	}

	public void setNonOperationalMinutes(Object nonOperationalMinutes) {
		if (nonOperationalMinutes != null && (nonOperationalMinutes instanceof String) && !"".equals(nonOperationalMinutes)) {
			this.nonOperationalMinutes = new Long((String) nonOperationalMinutes);
		} else if (nonOperationalMinutes != null && (nonOperationalMinutes instanceof Long)) {
			this.nonOperationalMinutes = (Long) nonOperationalMinutes;
		}
	}

	public boolean getNonOperationalEnable() {
		return this.nonOperationalEnable;
	}

	public void setNonOperationalEnable(Object nonOperationalEnable) {
		if (nonOperationalEnable != null && (nonOperationalEnable instanceof String) && !"".equals(nonOperationalEnable)) {
			this.nonOperationalEnable = Boolean.valueOf((String) nonOperationalEnable);
		} else if (nonOperationalEnable != null && (nonOperationalEnable instanceof Boolean)) {
			this.nonOperationalEnable = (Boolean) nonOperationalEnable;
		}
	}

	public Long getWeekendMillis() {
		return getMilliSeconds(getWeekendHours(), getWeekendMinutes());
	}

	public void setWeekendMillis(Object millis) {
		setWeekendHours(convertToHours(millis));
		setWeekendMinutes(convertToMinutes(millis));
	}

	public Long getWeekendHours() {
		return this.weekendHours;
	}

	public void setWeekendHours(Object weekendHours) {
		if (weekendHours != null && (weekendHours instanceof String) && !"".equals(weekendHours)) {
			this.weekendHours = new Long((String) weekendHours);
		} else if (weekendHours != null && (weekendHours instanceof Long)) {
			this.weekendHours = (Long) weekendHours;
		}
	}

	public Long getWeekendMinutes() {
		return this.weekendMinutes;
	}

	public void setWeekendMinutes(Object weekendMinutes) {
		if (weekendMinutes != null && (weekendMinutes instanceof String) && !"".equals(weekendMinutes)) {
			this.weekendMinutes = new Long((String) weekendMinutes);
		} else if (weekendMinutes != null && (weekendMinutes instanceof Long)) {
			this.weekendMinutes = (Long) weekendMinutes;
		}
	}

	public boolean getWeekendEnable() {
		return this.weekendEnable;
	}

	public void setWeekendEnable(Object weekendEnable) {
		if (weekendEnable != null && (weekendEnable instanceof String) && !"".equals(weekendEnable)) {
			this.weekendEnable = Boolean.valueOf((String) weekendEnable);
		} else if (weekendEnable != null && (weekendEnable instanceof Boolean)) {
			this.weekendEnable = (Boolean) weekendEnable;
		}
	}

	public Long getHolidayMillis() {
		return getMilliSeconds(getHolidayHours(), getHolidayMinutes());
	}

	public void setHolidayMillis(Object millis) {
		setHolidayHours(convertToHours(millis));
		setHolidayMinutes(convertToMinutes(millis));
	}

	public Long getHolidayHours() {
		return this.holidayHours;
	}

	public void setHolidayHours(Object holidayHours) {
		if (holidayHours != null && (holidayHours instanceof String) && !"".equals(holidayHours)) {
			this.holidayHours = new Long((String) holidayHours);
		} else if (holidayHours != null && (holidayHours instanceof Long)) {
			this.holidayHours = (Long) holidayHours;
		}
	}

	public Long getHolidayMinutes() {
		return this.holidayMinutes;
	}

	public void setHolidayMinutes(Object holidayMinutes) {
		if (holidayMinutes != null && (holidayMinutes instanceof String) && !"".equals(holidayMinutes)) {
			this.holidayMinutes = new Long((String) holidayMinutes);
		} else if (holidayMinutes != null && (holidayMinutes instanceof Long)) {
			this.holidayMinutes = (Long) holidayMinutes;
		}
	}

	/**
	 * Returns the timespent field, not a sum of the category hours and minutes.
	 */
	public Long getWorkMillis() {
		return getTimespent();
	}

	/**
	 * Updates three fields from one value: the raw milliseconds in timespent, and the hour and
	 * minute split as strings in chargeHours and chargeMinutes. The value must be a numeric String
	 * or a Long, because the conversions cast anything else to Long.
	 */
	public void setWorkMillis(Object millis) {
		setTimespent(millis);
		setChargeHours(convertToHours(millis).toString());
		setChargeMinutes(convertToMinutes(millis).toString());
	}

	public boolean getHolidayEnable() {
		return this.holidayEnable;
	}

	public void setHolidayEnable(Object holidayEnable) {
		if (holidayEnable != null && (holidayEnable instanceof String) && !"".equals(holidayEnable)) {
			this.holidayEnable = Boolean.valueOf((String) holidayEnable);
		} else if (holidayEnable != null && (holidayEnable instanceof Boolean)) {
			this.holidayEnable = (Boolean) holidayEnable;
		}
	}

	public Double getOperationalCost() {
		return this.operationalCost;
	}

	public void setOperationalCost(Object operationalCost) {
		// DecimalFormat.format needs a Number here; passing a String or null throws
		// IllegalArgumentException. Example: 12.678 is stored as 12.68.
		this.operationalCost = Double.valueOf(dtime.format(operationalCost));
	}

	public Double getNonOperationalCost() {
		return this.nonOperationalCost;
	}

	public void setNonOperationalCost(Object nonOperationalCost) {
		this.nonOperationalCost = Double.valueOf(dtime.format(nonOperationalCost));
	}

	public Double getWeekendCost() {
		return this.weekendCost;
	}

	public void setWeekendCost(Object weekendCost) {
		this.weekendCost = Double.valueOf(dtime.format(weekendCost));
	}

	public Double getHolidayCost() {
		return this.holidayCost;
	}

	public void setHolidayCost(Object holidayCost) {
		this.holidayCost = Double.valueOf(dtime.format(holidayCost));
	}

	public void setSpBrId(Object spBrId) {
		if (spBrId != null && (spBrId instanceof String) && !"".equals(spBrId)) {
			this.spBrId = new Long((String) spBrId);
		} else if (spBrId != null && (spBrId instanceof Long)) {
			this.spBrId = (Long) spBrId;
		}
	}

	public Long getSpBrId() {
		return this.spBrId;
	}

	public Double getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(Object serviceCost) {
		this.serviceCost = Double.valueOf(dtime.format(serviceCost));

	}

	/**
	 * Kept as text, not a number, because the setters store the string form that setWorkMillis or
	 * the request supplies.
	 */
	private String chargeHours = "0";

	/**
	 * A null, empty or all-blank value reads back as "0", so a caller always gets a value it can
	 * parse.
	 */
	public String getChargeHours() {
		return replaceIsNull(chargeHours, "0");
	}

	public void setChargeHours(Object chargeHours) {
		if (chargeHours != null && (chargeHours instanceof String) && !"".equals(chargeHours)) {
			this.chargeHours = (String) chargeHours;
		} else if (chargeHours != null && (chargeHours instanceof Long)) {
			this.chargeHours = ((Long) chargeHours).toString();
		}
	}

	private String chargeMinutes = "0";

	public String getChargeMinutes() {
		return replaceIsNull(chargeMinutes, "0");
	}

	public void setChargeMinutes(Object chargeMinutes) {
		if (chargeMinutes != null && (chargeMinutes instanceof String) && !"".equals(chargeMinutes)) {
			this.chargeMinutes = (String) chargeMinutes;
		} else if (chargeMinutes != null && (chargeMinutes instanceof Long)) {
			this.chargeMinutes = ((Long) chargeMinutes).toString();
		}
	}

	public String getAdditionalCostDescription() {
		return replaceIsNull(additionalCostDescription, "");
	}

	public void setAdditionalCostDescription(Object additionalCostDescription) {
		// A direct cast: null is stored and read back as "", and a non-String argument throws
		// ClassCastException.
		this.additionalCostDescription = (String) additionalCostDescription;
	}

	public String getAdditionalCostQuantity() {

		return replaceIsNull(additionalCostQuantity, "");
	}

	public void setAdditionalCostQuantity(Object additionalCostQuantity) {

		this.additionalCostQuantity = (String) additionalCostQuantity;
	}

	public String getAdditionalCostPrice() {

		return replaceIsNull(additionalCostPrice, "");
	}

	public void setAdditionalCostPrice(Object additionalCostPrice) {

		this.additionalCostPrice = (String) additionalCostPrice;
	}

	/**
	 * Unlike the other additional-cost getters, a blank amount reads back as "0" instead of "".
	 */
	public String getAdditionalCostAmount() {

		return replaceIsNull(additionalCostAmount, "0");
	}

	public void setAdditionalCostAmount(Object additionalCostAmount) {
		this.additionalCostAmount = (String) additionalCostAmount;
	}

	public String getAddOrUpdateItemPrice() {

		// No replaceIsNull here, so this getter returns null if the setter was given null.
		return addOrUpdateItemPrice;
	}

	public void setAddOrUpdateItemPrice(Object addOrUpdateItemPrice) {

		this.addOrUpdateItemPrice = (String) addOrUpdateItemPrice;
	}

	public Long getAdditionalCosts() {
		return this.additionalCosts;
	}

	public void setAdditionalCosts(Object additionalCosts) {
		if (additionalCosts != null && (additionalCosts instanceof String) && !"".equals(additionalCosts)) {
			this.additionalCosts = new Long((String) additionalCosts);
		} else if (additionalCosts != null && (additionalCosts instanceof Long)) {
			this.additionalCosts = (Long) additionalCosts;
		}
	}

	public void setCalculate(String calculate) {
		this.calculate = calculate;
	}

	public String getCalculate() {
		return this.calculate;
	}

	public void setAddCost(String addCost) {
		this.addCost = addCost;
	}

	public String getAddCost() {
		return this.addCost;
	}

	public Double getTotalCost() {
		return this.totalCost;
	}

	public void setTotalCost(Object totalCost) {
		this.totalCost = Double.valueOf(dtime.format(totalCost));
	}

	/**
	 * Trims only for the test and returns the original string: "  " becomes the replacement, while
	 * " a " is returned with its spaces.
	 */
	private String replaceIsNull(String src, String replace) {
		return ((src != null && !"".equals(src.trim())) ? src : replace);
	}

	/**
	 * Only sets the flags; the hour, minute and cost fields are left as they are.
	 */
	public void checkAll() {
		this.operationalEnable = true;
		this.nonOperationalEnable = true;
		this.weekendEnable = true;
		this.holidayEnable = true;
	}

	/**
	 * Integer division drops any part of an hour, so 5,430,000 ms gives 1. The argument must be a
	 * numeric String or a Long; any other value reaches the Long cast.
	 */
	private Long convertToHours(Object millies) {
		if (millies != null && (millies instanceof String) && !"".equals(millies)) {
			return (new Long((String) millies)) / 3600000L;
		}
		return ((Long) millies) / 3600000L;
	}

	/**
	 * Takes the minute count modulo 60 so that it pairs with convertToHours. Example: 5,430,000 /
	 * 60,000 = 90, and 90 % 60 = 30.
	 */
	private Long convertToMinutes(Object millies) {
		long minutes = 0;
		if (millies != null && (millies instanceof String) && !"".equals(millies)) {
			minutes = (new Long((String) millies)) / 60000L;
		} else {
			minutes = ((Long) millies) / 60000L;
		}
		return minutes % 60;
	}

	/**
	 * Non-null arguments must be Long because of the casts. The minutes are not capped, so hours 1
	 * and minutes 75 give 135 minutes, or 8,100,000 ms.
	 */
	public Long getMilliSeconds(Object hrs, Object mins) {
		long tmins = 0;
		if (hrs != null) {
			tmins = ((Long) hrs) * 60;
		}
		if (mins != null) {
			tmins = tmins + ((Long) mins);
		}
		return new Long(tmins * 60 * 1000);
	}

	private Long chargeid = null;

	/**
	 * Both "0" and a Long 0 are skipped and keep the previous id, so zero never becomes a stored
	 * charge id.
	 */
	public void setChargeid(Object chargeid) {
		if (chargeid != null && (chargeid instanceof String) && !"".equals(chargeid) && !"0".equals(chargeid)) {
			this.chargeid = new Long((String) chargeid);
		} else if (chargeid != null && (chargeid instanceof Long) && !"0".equals(chargeid.toString())) {
			this.chargeid = (Long) chargeid;
		}

		// Only a null argument clears the id; "" and "0" leave the old value in place.
		if (chargeid == null) {
			this.chargeid = null;
		}
	}

	@Override
	public Long getChargeid() {
		return this.chargeid;
	}

	public String getDisp_Chargeid() {
		return getChargeid() + "";
	}

	private Long createdtime = null;

	public void setCreatedtime(Object createdtime) {
		if (createdtime != null && (createdtime instanceof String) && !"".equals(createdtime) && !"0".equals(createdtime)) { // No I18N
			this.createdtime = new Long((String) createdtime);
		} else if (createdtime != null && (createdtime instanceof Long) && !"0".equals(createdtime.toString())) { // No I18N
			this.createdtime = (Long) createdtime;
		}
	}

	public Long getCreatedtime() {
		// While unset, each call returns the current clock time, so two reads can differ and
		// getDisp_Createdtime moves with them.
		if (createdtime == null) {
			return System.currentTimeMillis();
		}
		return this.createdtime;
	}

	public String getDisp_Createdtime() {
		return getCreatedtime() + "";
	}

	private Long createdby = null;

	public void setCreatedby(Object createdby) {
		if (createdby != null && (createdby instanceof String) && !"".equals(createdby) && !"0".equals(createdby)) { // No I18N
			this.createdby = new Long((String) createdby);
		} else if (createdby != null && (createdby instanceof Long) && !"0".equals(createdby.toString())) { // No I18N
			this.createdby = (Long) createdby;
		}
	}

	/**
	 * Falls back to the user id that ServiceDeskUtil returns, so the creator defaults to that user
	 * until a non-zero id is set.
	 */
	public Long getCreatedby() throws Exception {
		if (createdby == null) {
			return ServiceDeskUtil.getInstance().getUserId();
		}
		return this.createdby;
	}

	public String getDisp_Createdby() throws Exception {
		return CommonUtil.getInstance().getDispUserName(getCreatedby());
	}

	private Long technicianid = null;

	public void setTechnicianid(Object technicianid) {
		if (technicianid != null && (technicianid instanceof String) && !"".equals(technicianid)
				&& !"0".equals(technicianid)) { // No I18N
			this.technicianid = new Long((String) technicianid);
		} else if (technicianid != null && (technicianid instanceof Long) && !"0".equals(technicianid.toString())) { // No
																														// I18N
			this.technicianid = (Long) technicianid;
		}

	}

	@Override
	public Long getTechnicianid() {
		return this.technicianid;
	}

	/**
	 * Returns null rather than a name when no technician is set, so no lookup is made.
	 */
	public String getDisp_Technicianid() throws Exception {
		if (getTechnicianid() != null) {
			return CommonUtil.getInstance().getDispUserName(getTechnicianid());
		}
		return null;
	}

	private Long timespent = 0L;

	/**
	 * Null, "" and other types keep the previous value, which starts at 0, so getTimespent is 0
	 * rather than null on a new form.
	 */
	public void setTimespent(Object timespent) {
		if (timespent != null) {
			if ((timespent instanceof String) && !"".equals(timespent)) { // No I18N
				this.timespent = new Long((String) timespent);
			} else if (timespent instanceof Long) {
				this.timespent = (Long) timespent;
			}
		}
	}

	@Override
	public Long getTimespent() {
		return this.timespent;
	}

	public String getDisp_Timespent() throws Exception {
		if (getTimespent() != null) {
			// The null request is cast to HttpServletRequest, which tells the compiler which
			// CommonUtil overload to call.
			return CommonUtil.getInstance().getHrs_MinsFromMillis(getTimespent(), (HttpServletRequest) null);
		}
		return null;
	}

	private Double tech_charge = 0D;

	/**
	 * The string "0" is skipped and keeps the previous charge. A Double 0.0 prints as "0.0",
	 * passes the check, and is stored.
	 */
	public void setTech_charge(Object tech_charge) {
		if (tech_charge != null && (tech_charge instanceof String) && !"".equals(tech_charge) && !"0".equals(tech_charge)) { // No
																															// I18N
			this.tech_charge = new Double((String) tech_charge);
		} else if (tech_charge != null && (tech_charge instanceof Double) && !"0".equals(tech_charge.toString())) { // No
																														// I18N
			this.tech_charge = (Double) tech_charge;
		}

		// Null and "" reset the charge to 0.0, so this getter never returns null through this
		// setter.
		if (tech_charge == null || ("".equals(tech_charge))) {
			this.tech_charge = 0D;
		}
	}

	public Double getTech_charge() throws Exception {
		return this.tech_charge;
	}

	public String getDisp_Tech_charge() throws Exception {
		return getTech_charge() + "";
	}

	private String description = null;

	/**
	 * Null and "" both clear the description to null, while a non-String argument is ignored and
	 * keeps the old text.
	 */
	public void setDescription(Object description) {
		if (description != null && (description instanceof String) && !"".equals(description)) {
			this.description = (String) description;
		}

		if (description == null || ("".equals(description))) {
			this.description = null;
		}
	}

	public String getDescription() {
		return this.description;
	}

	public String getDisp_Description() {
		// A null or all-blank description is shown as "-".
		return replaceIsNull(getDescription(), "-");
	}

	private Double other_charge = 0D;

	/**
	 * Same rules as setTech_charge: the string "0" keeps the old value, and null or "" resets it
	 * to 0.0.
	 */
	public void setOther_charge(Object other_charge) {
		if (other_charge != null && (other_charge instanceof String) && !"".equals(other_charge)
				&& !"0".equals(other_charge)) { // No I18N
			this.other_charge = new Double((String) other_charge);
		} else if (other_charge != null && (other_charge instanceof Double) && !"0".equals(other_charge.toString())) { // No
																															// I18N
			this.other_charge = (Double) other_charge;
		}

		if (other_charge == null || ("".equals(other_charge))) {
			this.other_charge = 0D;
		}
	}

	@Override
	public Double getOther_charge() {
		return this.other_charge;
	}

	public String getDisp_Other_charge() {
		return getOther_charge() + "";
	}

	private Double total_charge = 0D;

	@Override
	public void setTotal_charge(Object total_charge) {
		// Unlike the other charge setters, "0" is not skipped here and is parsed to 0.0.
		if (total_charge != null && (total_charge instanceof String) && !"".equals(total_charge)) { // No I18N
			this.total_charge = new Double((String) total_charge);
		} else if (total_charge != null && (total_charge instanceof Double)) {
			this.total_charge = (Double) total_charge;
		}

		if (total_charge == null || ("".equals(total_charge))) {
			this.total_charge = 0D;
		}
	}

	@Override
	public Double getTotal_charge() throws Exception {
		return this.total_charge;
	}

	public String getDisp_Total_charge() throws Exception {
		return getTotal_charge() + "";
	}

	private Long ts_endtime = null;

	/**
	 * Epoch-millisecond timestamp; zero and blank input keep the previous value, and the field
	 * stays null until a real time is set.
	 */
	public void setTs_endtime(Object ts_endtime) {
		if (ts_endtime != null && (ts_endtime instanceof String) && !"".equals(ts_endtime) && !"0".equals(ts_endtime)) { // No
																															// I18N
			this.ts_endtime = new Long((String) ts_endtime);
		} else if (ts_endtime != null && (ts_endtime instanceof Long) && !"0".equals(ts_endtime.toString())) { // No I18N
			this.ts_endtime = (Long) ts_endtime;
		}
	}

	public Long getTs_endtime() {
		return this.ts_endtime;
	}

	public String getDisp_Ts_endtime() throws Exception {
		// Whatever CommonUtil returns for a null time is passed straight through, because this
		// method makes no null check.
		return CommonUtil.getInstance().getDispTimeFromLong(getTs_endtime());
	}

	private Long ts_starttime = null;

	public void setTs_starttime(Object ts_starttime) {
		if (ts_starttime != null && (ts_starttime instanceof String) && !"".equals(ts_starttime)
				&& !"0".equals(ts_starttime)) { // No I18N
			this.ts_starttime = new Long((String) ts_starttime);
		} else if (ts_starttime != null && (ts_starttime instanceof Long) && !"0".equals(ts_starttime.toString())) {
			this.ts_starttime = (Long) ts_starttime;
		}
	}

	public Long getTs_starttime() {
		return this.ts_starttime;
	}

	public String getDisp_Ts_starttime() throws Exception {
		return CommonUtil.getInstance().getDispTimeFromLong(getTs_starttime());
	}

	private Long taskid = null;

	/**
	 * Sets the task id and also marks the entry's associated entity as "task", so the generic pair
	 * always follows the last typed id that was set.
	 */
	public void setTaskid(Object taskid) {
		if (taskid != null && (taskid instanceof String) && !"".equals(taskid) && !"0".equals(taskid)) { // No I18N
			// Writes associatedEntityID as a field, not through its setter, so
			// setAssociatedEntityID is not re-entered and its dispatch does not run.
			this.taskid = associatedEntityID = new Long((String) taskid);
			setAssociatedEntity("task"); // No I18N
		} else if (taskid != null && (taskid instanceof Long) && !"0".equals(taskid.toString())) { // No I18N
			this.taskid = associatedEntityID = (Long) taskid;
			setAssociatedEntity("task"); // No I18N
		}
	}

	public Long getTaskid() {
		return this.taskid;
	}

	public Long getDisp_Taskid() {
		return getTaskid();
	}

	private Long associatedEntityID = null;

	@Override
	public void setAssociatedEntityID(Object associatedEntityID) {
		if (associatedEntityID != null && (associatedEntityID instanceof String) && !"".equals(associatedEntityID)
				&& !"0".equals(associatedEntityID)) { // No I18N
			this.associatedEntityID = new Long((String) associatedEntityID);
		} else if (associatedEntityID != null && (associatedEntityID instanceof Long)
				&& !"0".equals(associatedEntityID.toString())) { // No I18N
			this.associatedEntityID = (Long) associatedEntityID;
		}
		// When the new id is blank or "0", the previous id is kept, and it is still sent on to the
		// typed setter.
		if (this.associatedEntityID != null) {
			if ("request".equals(getAssociatedEntity())) { // No I18N
				setRequestid(this.associatedEntityID);
			}
			if ("problem".equals(getAssociatedEntity())) { // No I18N
				setProblemid(this.associatedEntityID);
			}
			if ("change".equals(getAssociatedEntity())) { // No I18N
				setChangeid(this.associatedEntityID);
			}
			if ("task".equals(getAssociatedEntity())) { // No I18N
				setTaskid(this.associatedEntityID);
			}
		}
	}

	@Override
	public Long getAssociatedEntityID() {
		return this.associatedEntityID;
	}

	public String getDisp_AssociatedEntityID() {
		// Throws NullPointerException when no id is set, so it must only be called after one of
		// the id setters.
		return getAssociatedEntityID().toString();
	}

	private String associatedEntity = null;

	@Override
	public void setAssociatedEntity(Object associatedEntity) {
		// Null and "" are ignored. Changing the entity name does not clear any typed id that was
		// stored before.
		if (associatedEntity != null && (associatedEntity instanceof String) && !"".equals(associatedEntity)) { // No I18N
			this.associatedEntity = (String) associatedEntity;
		}
	}

	@Override
	public String getAssociatedEntity() {
		return this.associatedEntity;
	}

	public String getDisp_AssociatedEntity() {
		return getAssociatedEntity().toString();
	}

	private Long requestid = null;

	/**
	 * Same pattern as setTaskid, with the entity name "request".
	 */
	public void setRequestid(Object requestid) {
		if (requestid != null && (requestid instanceof String) && !"".equals(requestid) && !"0".equals(requestid)) { // No
																													// I18N
			this.requestid = associatedEntityID = new Long((String) requestid);
			setAssociatedEntity("request"); // No I18N
		} else if (requestid != null && (requestid instanceof Long) && !"0".equals(requestid.toString())) { // No I18N
			this.requestid = associatedEntityID = (Long) requestid;
			setAssociatedEntity("request"); // No I18N
		}
	}

	public Long getRequestid() {
		return this.requestid;
	}

	public Long getDisp_Requestid() {
		// Returns the field as it is, with no associatedEntityID fallback, unlike
		// getDisp_Problemid and getDisp_Changeid.
		return this.requestid;
	}

	private Long problemid = null;

	public void setProblemid(Object problemid) {
		if (problemid != null && (problemid instanceof String) && !"".equals(problemid) && !"0".equals(problemid)) { // No
																														// I18N
			this.problemid = associatedEntityID = new Long((String) problemid);
			setAssociatedEntity("problem"); // No I18N
		} else if (problemid != null && (problemid instanceof Long) && !"0".equals(problemid.toString())) { // No I18N
			this.problemid = associatedEntityID = (Long) problemid;
			setAssociatedEntity("problem"); // No I18N
		}
	}

	public Long getProblemid() {
		return this.problemid;
	}

	public Long getDisp_Problemid() {
		// Falls back to the shared id when no problem id is stored, so it can return an id that
		// belongs to another entity type.
		return problemid != null ? problemid : associatedEntityID;
	}

	private Long changeid = null;

	public void setChangeid(Object changeid) {
		if (changeid != null && (changeid instanceof String) && !"".equals(changeid) && !"0".equals(changeid)) { // No
																													// I18N
			this.changeid = associatedEntityID = new Long((String) changeid);
			setAssociatedEntity("change"); // No I18N
		} else if (changeid != null && (changeid instanceof Long) && !"0".equals(changeid.toString())) { // No I18N
			this.changeid = associatedEntityID = (Long) changeid;
			setAssociatedEntity("change"); // No I18N
		}
	}

	public Long getChangeid() {
		return this.changeid;
	}

	public Long getDisp_Changeid() {
		return changeid != null ? changeid : associatedEntityID;
	}

	private String addTimeForLinkedRequests = null;

	public void setAddTimeForLinkedRequests(Object addTimeForLinkedRequests) {
		// Direct cast: null is stored, and a non-String argument throws ClassCastException.
		this.addTimeForLinkedRequests = (String) addTimeForLinkedRequests;
	}

	public String getAddTimeForLinkedRequests() {
		return this.addTimeForLinkedRequests;
	}

	public String getDisp_AddTimeForLinkedRequests() {
		return getAddTimeForLinkedRequests();
	}

	private TaskDetailsForm taskForm = null;

	/**
	 * Loads the task once and caches it. Later id changes do not reload it, and for any entity
	 * other than "task" it returns the cached form, which stays null unless a load ran earlier.
	 */
	public TaskDetailsForm getTaskDetails() throws Exception {
		if ("task".equals(getAssociatedEntity()) && taskForm == null) {
			taskForm = TaskUtils.getInstance().getTaskDetails(getAssociatedEntityID());
		}
		return taskForm;
	}

	private String module = null;

	public String getModule() {
		return module;
	}

	public String getDisp_Module() {
		return getModule();
	}

	public void setModule(Object module) {
		// Concatenation stores a null argument as the text "null", so after any call getModule
		// never returns null.
		this.module = module + "";
	}

	/**
	 * Public static and mutable, so every form instance shares the same array; the names are
	 * property suffixes that match getters in this class.
	 */
	public static String[] dateAttributes = { "NonBillable", "OperationalHours", "NonOperationalHours", "WeekendHours",
			"HolidayHours", "OperationalMinutes", "NonOperationalMinutes", "WeekendMinutes", "HolidayMinutes" };

	public List<String> getDateAttributes() throws Exception {
		// Arrays.asList returns a fixed-size view backed by the static array, so set() on it
		// changes the array for every instance and add() throws.
		return Arrays.asList(dateAttributes);
	}

	public static String[] dateTimeAttributes = { "Ts_endtime", "Ts_starttime", "Createdtime" };
	private String markFirstResponse;

	public List<String> getDateTimeAttributes() throws Exception {
		return Arrays.asList(dateTimeAttributes);
	}

	/**
	 * Null is ignored and keeps the current value; a non-String argument throws
	 * ClassCastException.
	 */
	public void setMarkFirstResponse(Object markFirstResponse) {
		if (markFirstResponse != null) {
			this.markFirstResponse = (String) markFirstResponse;
		}
	}

	public String getMarkFirstResponse() {
		return markFirstResponse;
	}

	public String getDisp_MarkFirstResponse() {
		return markFirstResponse;
	}

	private boolean inContract = false;

	@Override
	public boolean getInContract() {
		return inContract;
	}

	/**
	 * Plain boolean, unlike the Object setters, so callers must pass a real boolean value.
	 */
	public void setInContract(boolean inContract) {
		this.inContract = inContract;
	}

	private Long worklogtypeid = null;

	/**
	 * Same zero and null rules as setChargeid: "0" keeps the old id and null clears it.
	 */
	public void setWorklogtypeid(Object worklogtypeid) {
		if (worklogtypeid != null && (worklogtypeid instanceof String) && !"".equals(worklogtypeid)
				&& !"0".equals(worklogtypeid)) { // No I18N
			this.worklogtypeid = new Long((String) worklogtypeid);
		} else if (worklogtypeid != null && (worklogtypeid instanceof Long)
				&& !"0".equals(worklogtypeid.toString())) { // No I18N
			this.worklogtypeid = (Long) worklogtypeid;
		}

		if (worklogtypeid == null) {
			this.worklogtypeid = null;
		}
	}

	public Long getWorklogtypeid() {
		return this.worklogtypeid;
	}

	public String getDisp_Worklogtypeid() throws Exception {

		return WorkLogUtil.getInstance().getWorkLogType(worklogtypeid);
	}

	@Override
	public Map getAttributeGettersMap() throws Exception {
		HashMap attributesMap = (HashMap) super.getAttributeGettersMap();
		attributesMap.put("billable", "getBillable"); // No I18N
		attributesMap.put("worklog_type", "getWorklogtypeid"); // No I18N
		return attributesMap;
	}

	/**
	 * Derived from nonBillable, so setNonBillable and setBillable write the same state and
	 * whichever runs last wins.
	 */
	public boolean getBillable() {
		return !nonBillable;
	}

	/**
	 * Stores the inverse: "true" sets nonBillable false, and any other non-empty string sets it
	 * true. Null and "" are ignored.
	 */
	public void setBillable(Object billable) {
		if (billable != null) {
			if ((billable instanceof String) && !"".equals(billable)) { // No I18N
				nonBillable = !Boolean.valueOf((String) billable);
			} else if (billable instanceof Boolean) {
				nonBillable = !(Boolean) billable;
			}
		}
	}

}
