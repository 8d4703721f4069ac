/*
 * Holds a top-up plan's editable values on top of SetUpCommonForm: id, name, description, price,
 * the reqUnits and hrUnits counts, the mapFutureServicePlans flag and the topUpButton value.
 */
package com.adventnet.servicedesk.setup.form;

public class TopUpPlanForm extends SetUpCommonForm {

   /**
    * The id is a Long wrapper and starts null, while the numeric fields start at zero and the flag
    * at false.
    */
   private Long topUpPlanId;
   private String topUpName;
   private String description;
   private double topUpPrice;
   private long reqUnits;
   private long hrUnits;
   private boolean mapFutureServicePlans;
   private String topUpButton;
	public Long getTopUpPlanId() {
		return topUpPlanId;
	}
	public void setTopUpPlanId(Long topUpPlanId) {
		this.topUpPlanId = topUpPlanId;
	}
	public String getTopUpName() {
		return topUpName;
	}
	public void setTopUpName(String topUpName) {
		this.topUpName = topUpName;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Stores the description only in this class's own field without calling the parent's setter.
	 * getDescription here therefore returns this field, and any description state in
	 * SetUpCommonForm is left untouched by this call.
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	public double getTopUpPrice() {
		return topUpPrice;
	}
	public void setTopUpPrice(double topUpPrice) {
		this.topUpPrice = topUpPrice;
	}
	public long getReqUnits() {
		return reqUnits;
	}
	public void setReqUnits(long reqUnits) {
		this.reqUnits = reqUnits;
	}
	public long getHrUnits() {
		return hrUnits;
	}
	public void setHrUnits(long hrUnits) {
		this.hrUnits = hrUnits;
	}
	
	public boolean getMapFutureServicePlans() {
		return mapFutureServicePlans;
	}
	public void setMapFutureServicePlans(boolean mapFutureServicePlans) {
		this.mapFutureServicePlans = mapFutureServicePlans;
	}
	public String getTopUpButton() {
		return topUpButton;
	}
	public void setTopUpButton(String topUpButton) {
		this.topUpButton = topUpButton;
	}
	
	
}
