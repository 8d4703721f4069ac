package com.adventnet.servicedesk.purchase.form;

import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;

/**
 * Struts form bean holding purchase order fields as submitted. Every property is a plain String,
 * null until set, and nothing here parses, trims or validates a value.
 */
public final class PurchaseOrderForm  
extends FDPurchaseOrderForm {
    
    // purchaseOrderID
    private String purchaseOrderID = null;
    
    public String getPurchaseOrderID() {
        return purchaseOrderID;
    }
    
    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }
    
    // currentDate
    private String currentDate = null;
    
    /**
     * Dates are kept as text in whatever format the caller supplies; nothing here checks that
     * format or converts it to a date.
     */
    public String getCurrentDate() {
        return currentDate;
    }
    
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
    
    public void setRequiredDate(String requiredDate) {
        this.requiredDate = requiredDate;
    }
    
    
    // vendor
    private String vendor = null;
    
    public String getVendor() {
        return vendor;
    }
    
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
    
    /**
     * purchaseReqID and reqID are separate properties, and setting one never changes the other.
     */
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
     * Amounts such as total, subTotal, salesTax, taxRate, priceAdjustment, shippingPrice, price
     * and quantity are kept as text. Any caller doing arithmetic must parse them and handle null
     * or non-numeric input itself.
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
    
    /**
     * poID and purchaseOrderID are separate properties, and setting one never changes the other.
     */
    public String getPoID() {
        return poID;
    }
    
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

    public String[] getAttachID() {
        return attachID;
    }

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
}
