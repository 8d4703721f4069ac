/*
 * Holds the values of a purchase-order form as strings, on top of what FDPurchaseOrderForm already
 * carries. These include order and requester identifiers, dates, vendor and contact details, money
 * amounts, item entry fields, attachment IDs, and twenty-four additional-field values with their
 * labels. Each value field starts null and is read and written through a plain getter/setter pair,
 * with no parsing, validation or defaulting, so converting to numbers or dates is left to the
 * caller. Labels are the exception: they sit in one map keyed by the field's suffix instead of in
 * separate fields.
 */
package com.adventnet.servicedesk.purchase.form;

import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;

/**
 * Declared final, so it cannot be subclassed; it can still be used anywhere an FDPurchaseOrderForm
 * is expected.
 */
public final class PurchaseOrderForm  
extends FDPurchaseOrderForm {
    
    // purchaseOrderID
    private String purchaseOrderID = null;
    
    public String getPurchaseOrderID() {
        return purchaseOrderID;
    }
    
    /**
     * Accepts the ID as text; nothing checks that it is numeric, so a caller converting it must
     * handle a bad value.
     */
    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }
    
    // currentDate
    private String currentDate = null;
    
    public String getCurrentDate() {
        return currentDate;
    }
    
    /**
     * Stores whatever text and date format the caller used; it is never compared with createdDate
     * or requiredDate here.
     */
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
    
    // createdDate
    private String createdDate = null;
    
    public String getCreatedDate() {
        return createdDate;
    }
    
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    

    // requiredDate
    private String requiredDate = null;
    
    public String getRequiredDate() {
        return requiredDate;
    }
    
    /**
     * Stored exactly as given, so an empty string and null stay distinct to later readers.
     */
    public void setRequiredDate(String requiredDate) {
        this.requiredDate = requiredDate;
    }
    
    
    // vendor
    private String vendor = null;
    
    public String getVendor() {
        return vendor;
    }
    
    /**
     * vendor and vendorName are independent properties; setting one leaves the other unchanged.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    
    
    // comments
    private String comments = null;
    
    public String getComments() {
        return comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    
    // contactAddress
    private String contactAddress = null;
    
    public String getContactAddress() {
        return contactAddress;
    }
    
    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }
    
    
    // phoneNumber
    private String phoneNumber = null;
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    
    // reqName
    private String reqName = null;
    
    public String getReqName() {
        return reqName;
    }
    
    public void setReqName(String reqName) {
        this.reqName = reqName;
    }
    
    
    // reqID
    private String reqID = null;
    
    public String getReqID() {
        return reqID;
    }
    
    /**
     * reqID and purchaseReqID are separate properties; neither setter copies its value into the
     * other.
     */
    public void setReqID(String reqID) {
        this.reqID = reqID;
    }
    
    
    // addPOG
    private String addPOG = null;
    
    public String getAddPOG() {
        return addPOG;
    }
    
    public void setAddPOG(String addPOG) {
        this.addPOG = addPOG;
    }
    
    
    // page
    private String page = null;
    
    public String getPage() {
        return page;
    }
    
    public void setPage(String page) {
        this.page = page;
    }
    
    
    // purchaseReqID
    private String purchaseReqID = null;
    
    public String getPurchaseReqID() {
        return purchaseReqID;
    }
    
    public void setPurchaseReqID(String purchaseReqID) {
        this.purchaseReqID = purchaseReqID;
    }
    
    
    // category
    private String category = null;
    
    public String getCategory() {
        return category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    
    // shippingInfo
    private String shippingInfo = null;
    
    public String getShippingInfo() {
        return shippingInfo;
    }
    
    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
    }
    
    
    // paymentTerms
    private String paymentTerms = null;
    
    public String getPaymentTerms() {
        return paymentTerms;
    }
    
    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }
    
    
    // saveItems
    private String saveItems = null;
    
    public String getSaveItems() {
        return saveItems;
    }
    
    public void setSaveItems(String saveItems) {
        this.saveItems = saveItems;
    }
    
    
    // total
    private String total = null;
    
    /**
     * Returns the stored text only; total is not recomputed from subTotal, salesTax,
     * priceAdjustment or shippingPrice, so a caller changing any of those must set total as well.
     */
    public String getTotal() {
        return total;
    }
    
    public void setTotal(String total) {
        this.total = total;
    }
    
    
    // priceAdjustment
    private String priceAdjustment = null;
    
    public String getPriceAdjustment() {
        return priceAdjustment;
    }
    
    public void setPriceAdjustment(String priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }
    
    
    // salesTax
    private String salesTax = null;
    
    public String getSalesTax() {
        return salesTax;
    }
    
    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }
    
    
    // taxRate
    private String taxRate = null;
    
    public String getTaxRate() {
        return taxRate;
    }
    
    /**
     * Kept as entered, so "8.25" stays the string "8.25", with no check that it is a valid rate.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }
    
    
    // shippingPrice
    private String shippingPrice = null;
    
    public String getShippingPrice() {
        return shippingPrice;
    }
    
    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }
    
    
    // subTotal
    private String subTotal = null;
    
    public String getSubTotal() {
        return subTotal;
    }
    
    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }
    
    
    // transID
    private String transID = null;
    
    public String getTransID() {
        return transID;
    }
    
    public void setTransID(String transID) {
        this.transID = transID;
    }
    
    
    // billTo
    private String billTo = null;
    
    public String getBillTo() {
        return billTo;
    }
    
    /**
     * billTo and billingSite are separate properties, as are shipTo and shippingSite; each is set
     * independently.
     */
    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }
    
    
    // shipTo
    private String shipTo = null;
    
    public String getShipTo() {
        return shipTo;
    }
    
    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }
    
    
    // addPurchaseOrder
    private String addPurchaseOrder = null;
    
    public String getAddPurchaseOrder() {
        return addPurchaseOrder;
    }
    
    public void setAddPurchaseOrder(String addPurchaseOrder) {
        this.addPurchaseOrder = addPurchaseOrder;
    }
    
    
    // item
    private String item = null;
    
    public String getItem() {
        return item;
    }
    
    public void setItem(String item) {
        this.item = item;
    }
    
    
    // price
    private String price = null;
    
    public String getPrice() {
        return price;
    }
    
    /**
     * price and quantity are never multiplied here; any line amount has to be worked out by the
     * caller.
     */
    public void setPrice(String price) {
        this.price = price;
    }
    
    
    // quantity
    private String quantity = null;
    
    public String getQuantity() {
        return quantity;
    }
    
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    
    
    // addItem
    private String addItem = null;
    
    public String getAddItem() {
        return addItem;
    }
    
    public void setAddItem(String addItem) {
        this.addItem = addItem;
    }
    
    
    // focusField
    private String focusField = null;
    
    public String getFocusField() {
        return focusField;
    }
    
    public void setFocusField(String focusField) {
        this.focusField = focusField;
    }
    
    
    // poID
    private String poID = null;
    
    public String getPoID() {
        return poID;
    }
    
    /**
     * Separate from purchaseOrderID; setting either one leaves the other as it was.
     */
    public void setPoID(String poID) {
        this.poID = poID;
    }
    
    
    // vendorName
    private String vendorName = null;
    
    public String getVendorName() {
        return vendorName;
    }
    
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
    
    
    // addPOA
    private String addPOA = null;
    
    public String getAddPOA() {
        return addPOA;
    }
    
    public void setAddPOA(String addPOA) {
        this.addPOA = addPOA;
    }
    
    
    // receivedDate
    private String receivedDate = null;
    
    public String getReceivedDate() {
        return receivedDate;
    }
    
    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }
    
    
    // ok
    private String ok = null;
    
    public String getOk() {
        return ok;
    }
    
    /**
     * Null until a value is set, so a caller can test for null to see whether it was set on this
     * form.
     */
    public void setOk(String ok) {
        this.ok = ok;
    }
    
    
    // cancel
    private String cancel = null;
    
    public String getCancel() {
        return cancel;
    }
    
    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    // attachments already stored for the order, the requester, and the vendor's and country's codes on the order
    private String[] attachID = null;
    private String requestedBy = null;
    private String countryCode = null;
    private String vendorCode = null;
    // the vendor's fax and contact person and the order's shipping and billing sites, as the order's view shows them
    private String fax = null;
    private String contactPerson = null;
    private String shippingSite = null;
    private String billingSite = null;
    // the order's additional fields (PurchaseOrder_Fields UDF_CHAR1-12, UDF_LONG1-4, UDF_DATE1-4, UDF_COST1-4), read by POUtil
    // through this class's own getters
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
    private String long1 = null;
    private String long2 = null;
    private String long3 = null;
    private String long4 = null;
    private String date1 = null;
    private String date2 = null;
    private String date3 = null;
    private String date4 = null;
    private String cost1 = null;
    private String cost2 = null;
    private String cost3 = null;
    private String cost4 = null;

    /**
     * Returns the same array object that was set, not a copy, so changes made through it are seen
     * by every later reader.
     */
    public String[] getAttachID() {
        return attachID;
    }

    /**
     * Keeps the caller's array by reference; null is accepted and is then what getAttachID
     * returns.
     */
    public void setAttachID(String[] attachID) {
        this.attachID = attachID;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getShippingSite() {
        return shippingSite;
    }

    public void setShippingSite(String shippingSite) {
        this.shippingSite = shippingSite;
    }

    public String getBillingSite() {
        return billingSite;
    }

    public void setBillingSite(String billingSite) {
        this.billingSite = billingSite;
    }

    /**
     * Additional-field values are kept apart from their labels: getText1 returns the value,
     * getLabelText1 the label, and setting one never changes the other.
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

    /**
     * The value is a String despite the name and is not parsed here, so "12a" is stored as is.
     */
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

    /**
     * Date values are stored as text in whatever format they were set.
     */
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

    /**
     * Held as text, so "10.50" and "10.5" count as different values to this class.
     */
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

    public void setCost4(String cost4) {
        this.cost4 = cost4;
    }

    // the additional fields' labels, which PurchaseOrderAction sets by the field's column (setLabelText1 for UDF_CHAR1, ...)
    private final java.util.Map<String, String> labels = new java.util.HashMap<String, String>();

    /**
     * Each label setter writes under its own fixed key, replacing any earlier label; calling
     * setLabelText1 twice with different text keeps only the second.
     */
    public void setLabelText1(String label) { labels.put("Text1", label); }
    public void setLabelText2(String label) { labels.put("Text2", label); }
    public void setLabelText3(String label) { labels.put("Text3", label); }
    public void setLabelText4(String label) { labels.put("Text4", label); }
    public void setLabelText5(String label) { labels.put("Text5", label); }
    public void setLabelText6(String label) { labels.put("Text6", label); }
    public void setLabelText7(String label) { labels.put("Text7", label); }
    public void setLabelText8(String label) { labels.put("Text8", label); }
    public void setLabelText9(String label) { labels.put("Text9", label); }
    public void setLabelText10(String label) { labels.put("Text10", label); }
    public void setLabelText11(String label) { labels.put("Text11", label); }
    public void setLabelText12(String label) { labels.put("Text12", label); }
    public void setLabelLong1(String label) { labels.put("Long1", label); }
    public void setLabelLong2(String label) { labels.put("Long2", label); }
    public void setLabelLong3(String label) { labels.put("Long3", label); }
    public void setLabelLong4(String label) { labels.put("Long4", label); }
    public void setLabelDate1(String label) { labels.put("Date1", label); }
    public void setLabelDate2(String label) { labels.put("Date2", label); }
    public void setLabelDate3(String label) { labels.put("Date3", label); }
    public void setLabelDate4(String label) { labels.put("Date4", label); }
    public void setLabelCost1(String label) { labels.put("Cost1", label); }
    public void setLabelCost2(String label) { labels.put("Cost2", label); }
    public void setLabelCost3(String label) { labels.put("Cost3", label); }
    public void setLabelCost4(String label) { labels.put("Cost4", label); }

    /**
     * Returns null for a label that was never set, because HashMap.get returns null for a missing
     * key; a label set to null also reads as null, so the two cases cannot be told apart.
     */
    public String getLabelText1() { return labels.get("Text1"); }
    public String getLabelText2() { return labels.get("Text2"); }
    public String getLabelText3() { return labels.get("Text3"); }
    public String getLabelText4() { return labels.get("Text4"); }
    public String getLabelText5() { return labels.get("Text5"); }
    public String getLabelText6() { return labels.get("Text6"); }
    public String getLabelText7() { return labels.get("Text7"); }
    public String getLabelText8() { return labels.get("Text8"); }
    public String getLabelText9() { return labels.get("Text9"); }
    public String getLabelText10() { return labels.get("Text10"); }
    public String getLabelText11() { return labels.get("Text11"); }
    public String getLabelText12() { return labels.get("Text12"); }
    /**
     * Keys are case-sensitive literals, and each getter reads the key its setter writes:
     * setLabelLong2("Units") is read back only by getLabelLong2, while getLabelLong1 stays null.
     */
    public String getLabelLong1() { return labels.get("Long1"); }
    public String getLabelLong2() { return labels.get("Long2"); }
    public String getLabelLong3() { return labels.get("Long3"); }
    public String getLabelLong4() { return labels.get("Long4"); }
    public String getLabelDate1() { return labels.get("Date1"); }
    public String getLabelDate2() { return labels.get("Date2"); }
    public String getLabelDate3() { return labels.get("Date3"); }
    public String getLabelDate4() { return labels.get("Date4"); }
    public String getLabelCost1() { return labels.get("Cost1"); }
    public String getLabelCost2() { return labels.get("Cost2"); }
    public String getLabelCost3() { return labels.get("Cost3"); }
    /**
     * The labels map is created per form instance, so labels set on one form are never seen on
     * another.
     */
    public String getLabelCost4() { return labels.get("Cost4"); }
}
