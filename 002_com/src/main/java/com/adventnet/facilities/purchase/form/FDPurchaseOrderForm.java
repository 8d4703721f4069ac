package com.adventnet.facilities.purchase.form;

import org.apache.struts.action.ActionForm;

/**
 * A facilities purchase order as submitted from its edit page: name, vendor, requester, dates,
 * addresses, the price figures (as entered text, parsed by FDPOUtil), the approvers chosen and the
 * files attached (names, sizes, stored paths and descriptions, one entry a file).
 */
public class FDPurchaseOrderForm extends ActionForm {

	private String addtaxrate = null;
	private String[] approverList = null;
	private String[] attPath = null;
	private String[] attSize = null;
	private String[] att_desc = null;
	private String[] attach = null;
	private String billingAddress = null;
	private String costcenter = null;
	private String discount = null;
	private String discountvalue = null;
	private String glcode = null;
	private String priceadjustment = null;
	private String purchaseOrderID = null;
	private String purchaseOrderName = null;
	private String remarks = null;
	private String reqID = null;
	private String reqName = null;
	private String requiredBy = null;
	private String salestax = null;
	private String shippingAddress = null;
	private String shippingcost = null;
	private String signingAuthority = null;
	private String taxrate = null;
	private String taxratevalue = null;
	private String terms = null;
	private String totalvalue = null;
	private String vendor = null;

	public String getAddtaxrate() {
		return addtaxrate;
	}

	public void setAddtaxrate(String addtaxrate) {
		this.addtaxrate = addtaxrate;
	}

	public String[] getApproverList() {
		return approverList;
	}

	public void setApproverList(String[] approverList) {
		this.approverList = approverList;
	}

	public String[] getAttPath() {
		return attPath;
	}

	public void setAttPath(String[] attPath) {
		this.attPath = attPath;
	}

	public String[] getAttSize() {
		return attSize;
	}

	public void setAttSize(String[] attSize) {
		this.attSize = attSize;
	}

	public String[] getAtt_desc() {
		return att_desc;
	}

	public void setAtt_desc(String[] att_desc) {
		this.att_desc = att_desc;
	}

	public String[] getAttach() {
		return attach;
	}

	public void setAttach(String[] attach) {
		this.attach = attach;
	}

	public String getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}

	public String getCostcenter() {
		return costcenter;
	}

	public void setCostcenter(String costcenter) {
		this.costcenter = costcenter;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountvalue() {
		return discountvalue;
	}

	public void setDiscountvalue(String discountvalue) {
		this.discountvalue = discountvalue;
	}

	public String getGlcode() {
		return glcode;
	}

	public void setGlcode(String glcode) {
		this.glcode = glcode;
	}

	public String getPriceadjustment() {
		return priceadjustment;
	}

	public void setPriceadjustment(String priceadjustment) {
		this.priceadjustment = priceadjustment;
	}

	public String getPurchaseOrderID() {
		return purchaseOrderID;
	}

	public void setPurchaseOrderID(String purchaseOrderID) {
		this.purchaseOrderID = purchaseOrderID;
	}

	public String getPurchaseOrderName() {
		return purchaseOrderName;
	}

	public void setPurchaseOrderName(String purchaseOrderName) {
		this.purchaseOrderName = purchaseOrderName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getReqID() {
		return reqID;
	}

	public void setReqID(String reqID) {
		this.reqID = reqID;
	}

	public String getReqName() {
		return reqName;
	}

	public void setReqName(String reqName) {
		this.reqName = reqName;
	}

	public String getRequiredBy() {
		return requiredBy;
	}

	public void setRequiredBy(String requiredBy) {
		this.requiredBy = requiredBy;
	}

	public String getSalestax() {
		return salestax;
	}

	public void setSalestax(String salestax) {
		this.salestax = salestax;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getShippingcost() {
		return shippingcost;
	}

	public void setShippingcost(String shippingcost) {
		this.shippingcost = shippingcost;
	}

	public String getSigningAuthority() {
		return signingAuthority;
	}

	public void setSigningAuthority(String signingAuthority) {
		this.signingAuthority = signingAuthority;
	}

	public String getTaxrate() {
		return taxrate;
	}

	public void setTaxrate(String taxrate) {
		this.taxrate = taxrate;
	}

	public String getTaxratevalue() {
		return taxratevalue;
	}

	public void setTaxratevalue(String taxratevalue) {
		this.taxratevalue = taxratevalue;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getTotalvalue() {
		return totalvalue;
	}

	public void setTotalvalue(String totalvalue) {
		this.totalvalue = totalvalue;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
