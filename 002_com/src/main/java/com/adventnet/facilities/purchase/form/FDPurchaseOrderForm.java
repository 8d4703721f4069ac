/*
 * Carries one purchase order between its edit page and the action: Struts fills each field by
 * calling the setter whose name matches a request parameter, and the action reads the values back
 * through the getters. Nothing here parses, checks or defaults a value, so a field holds exactly
 * the text sent, "" for a box left empty, or null when the parameter never arrived. A parameter
 * sent several times fills a String[] field whole, one element a value, in the order sent.
 */
package com.adventnet.facilities.purchase.form;

import org.apache.struts.action.ActionForm;

/**
 * A facilities purchase order as submitted from its edit page: name, vendor, requester, dates,
 * addresses, the price figures (as entered text, parsed by FDPOUtil), the approvers chosen and the
 * files attached (names, sizes, stored paths and descriptions, one entry a file), and its additional
 * fields (text1-12, long1-4, date1-4 in yyyy-MM-dd, cost1-4).
 */
public class FDPurchaseOrderForm extends ActionForm {

	/**
	 * Every field starts null. Since reset is not overridden, a form instance that Struts keeps
	 * across requests also keeps the values of an earlier submission unless the page sends that
	 * parameter again.
	 */
	private String addtaxrate = null;
	/**
	 * Takes all values of the approver parameter at once and keeps them as given, duplicates and
	 * empty strings included.
	 */
	private String[] approverList = null;
	/**
	 * The four attachment arrays are read side by side: index i of attach, attSize, attPath and
	 * att_desc belongs to the same file. Nothing here checks that their lengths agree.
	 */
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
	/**
	 * Kept as text, like reqID, so a value that is not a number fails only where the action parses
	 * it.
	 */
	private String purchaseOrderID = null;
	private String purchaseOrderName = null;
	private String remarks = null;
	private String reqID = null;
	private String reqName = null;
	/**
	 * Holds the date as typed; no format is checked here.
	 */
	private String requiredBy = null;
	private String salestax = null;
	private String shippingAddress = null;
	private String shippingcost = null;
	private String signingAuthority = null;
	private String taxrate = null;
	private String taxratevalue = null;
	private String terms = null;
	/**
	 * Like the other price figures, this is the typed text, so "12.50", "" and null can all reach
	 * the reader. The reader must treat the last two as no value before parsing.
	 */
	private String totalvalue = null;
	private String vendor = null;
	// the order's additional fields (FDPOUtil.addAdditionalFields reads them by their numbered getters)
	private String text1 = null;
	private String text2 = null;
	private String text3 = null;
	private String text4 = null;
	private String text5 = null;
	private String text6 = null;
	private String text7 = null;
	private String text8 = null;
	private String text9 = null;
	private String text10 = null;
	private String text11 = null;
	private String text12 = null;
	/**
	 * Each additional field is stored as text with no parsing, so an empty box gives "" and an
	 * unsent one stays null.
	 */
	private String long1 = null;
	private String long2 = null;
	private String long3 = null;
	private String long4 = null;
	/**
	 * The yyyy-MM-dd shape is not enforced here; text in any other shape reaches the reader
	 * unchanged.
	 */
	private String date1 = null;
	private String date2 = null;
	private String date3 = null;
	private String date4 = null;
	private String cost1 = null;
	private String cost2 = null;
	private String cost3 = null;
	private String cost4 = null;

	public String getAddtaxrate() {
		return addtaxrate;
	}

	public void setAddtaxrate(String addtaxrate) {
		this.addtaxrate = addtaxrate;
	}

	public String[] getApproverList() {
		// Returns the form's own array, not a copy, so changing an element through it changes what
		// later callers read.
		return approverList;
	}

	public void setApproverList(String[] approverList) {
		// Keeps the given array itself, so a caller that later edits that array edits the form
		// too.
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

	/**
	 * Struts derives the property name att_desc from this method's name, so the underscore in both
	 * getter and setter must match the page's field name.
	 */
	public String[] getAtt_desc() {
		return att_desc;
	}

	public void setAtt_desc(String[] att_desc) {
		this.att_desc = att_desc;
	}

	/**
	 * Element i names the file whose size, stored path and description sit at index i of the other
	 * three attachment arrays.
	 */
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

	/**
	 * Struts finds each numbered setter by the name of the page's field. Renaming a method or
	 * changing its number stops that field from being filled, and no compile error shows it.
	 */
	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public String getText5() {
		return text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public String getText6() {
		return text6;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public String getText7() {
		return text7;
	}

	public void setText7(String text7) {
		this.text7 = text7;
	}

	public String getText8() {
		return text8;
	}

	public void setText8(String text8) {
		this.text8 = text8;
	}

	public String getText9() {
		return text9;
	}

	public void setText9(String text9) {
		this.text9 = text9;
	}

	public String getText10() {
		return text10;
	}

	public void setText10(String text10) {
		this.text10 = text10;
	}

	public String getText11() {
		return text11;
	}

	public void setText11(String text11) {
		this.text11 = text11;
	}

	public String getText12() {
		return text12;
	}

	public void setText12(String text12) {
		this.text12 = text12;
	}

	public String getLong1() {
		return long1;
	}

	public void setLong1(String long1) {
		this.long1 = long1;
	}

	public String getLong2() {
		return long2;
	}

	public void setLong2(String long2) {
		this.long2 = long2;
	}

	public String getLong3() {
		return long3;
	}

	public void setLong3(String long3) {
		this.long3 = long3;
	}

	public String getLong4() {
		return long4;
	}

	public void setLong4(String long4) {
		this.long4 = long4;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getDate4() {
		return date4;
	}

	public void setDate4(String date4) {
		this.date4 = date4;
	}

	public String getCost1() {
		return cost1;
	}

	public void setCost1(String cost1) {
		this.cost1 = cost1;
	}

	public String getCost2() {
		return cost2;
	}

	public void setCost2(String cost2) {
		this.cost2 = cost2;
	}

	public String getCost3() {
		return cost3;
	}

	public void setCost3(String cost3) {
		this.cost3 = cost3;
	}

	public String getCost4() {
		return cost4;
	}

	/**
	 * This is the last numbered field. A page field with no matching setter here, such as a fifth
	 * cost, is skipped by Struts and never reaches the action.
	 */
	public void setCost4(String cost4) {
		this.cost4 = cost4;
	}
}
