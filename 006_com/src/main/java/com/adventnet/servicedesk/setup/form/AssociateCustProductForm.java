/*
 * Holds the fields of a product-to-customer sale form as plain strings, each with a matching
 * getter and setter. Nothing here parses, validates or derives values, so quantities, prices,
 * rates and dates stay exactly as submitted. It extends UDFForm, so it also carries whatever that
 * base form holds.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.UDFForm;

public class AssociateCustProductForm extends UDFForm {

	/**
	 * Every field starts as null and has package access, so classes in this package can read or
	 * write them without going through the accessors.
	 */
	String custProdId = null;
	String salesId = null;
	String custId = null;
	String prodId = null;
	String soldDate = null;
	/**
	 * Warranty is kept as two separate strings, years and months; nothing here combines them into
	 * one period.
	 */
	String warrantyYears = null;
	String warrantyMonths = null;
	String noOfUnits = null;
	String unitPrice = null;
	String taxRate = null;
	String discount = null;
	/**
	 * netPrice is stored as given; it is not computed here from unitPrice, noOfUnits, taxRate or
	 * discount.
	 */
	String netPrice = null;
	String comments = null;
	String buttonType = null;

	/**
	 * save and update are independent of each other and of buttonType; no rule here keeps them
	 * consistent.
	 */
	String save = null;
	String update = null;

	public void setCustProdId(String cpid) {
		this.custProdId = cpid;
	}

	public String getCustProdId() {
		return this.custProdId;
	}
	
	/**
	 * Sets salesId, which is held separately from custProdId even though the parameter is named
	 * cpid.
	 */
	public void setSalesId(String cpid) {
		this.salesId = cpid;
	}

	public String getSalesId() {
		return this.salesId;
	}

	public void setCustId(String cid) {
		this.custId = cid;
	}

	public String getCustId() {
		return this.custId;
	}

	public void setProdId(String pid) {
		this.prodId = pid;
	}

	public String getProdId() {
		return this.prodId;
	}

	public void setSoldDate(String sd) {
		this.soldDate = sd;
	}

	public String getSoldDate() {
		return this.soldDate;
	}

	public void setWarrantyYears(String wy) {
		this.warrantyYears = wy;
	}

	public String getWarrantyYears() {
		return this.warrantyYears;
	}

	public void setWarrantyMonths(String wm) {
		this.warrantyMonths = wm;
	}

	public String getWarrantyMonths() {
		return this.warrantyMonths;
	}

	public void setNoOfUnits(String nu) {
		this.noOfUnits = nu;
	}

	public String getNoOfUnits() {
		return this.noOfUnits;
	}

	public void setUnitPrice(String up) {
		this.unitPrice = up;
	}

	public String getUnitPrice() {
		return this.unitPrice;
	}

	public void setTaxRate(String tr) {
		this.taxRate = tr;
	}

	public String getTaxRate() {
		return this.taxRate;
	}

	public void setDiscount(String dis) {
		this.discount = dis;
	}

	public String getDiscount() {
		return this.discount;
	}

	public void setNetPrice(String np) {
		this.netPrice = np;
	}

	public String getNetPrice() {
		return this.netPrice;
	}

	public void setComments(String cm) {
		this.comments = cm;
	}

	public String getComments() {
		return this.comments;
	}

	public void setSave(String sv) {
		this.save = sv;
	}

	public String getSave() {
		return this.save;
	}

	public void setUpdate(String up) {
		this.update = up;
	}

	public String getUpdate() {
		return this.update;
	}

	public void setButtonType(String bt) {
		this.buttonType = bt;
	}

	public String getButtonType() {
		return this.buttonType;
	}



}
