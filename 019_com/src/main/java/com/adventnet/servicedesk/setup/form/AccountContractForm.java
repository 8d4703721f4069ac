/*
 * Holds the values of one account contract form as Struts form state, adding them to whatever
 * SetUpCommonForm provides. Each property is a plain field with a getter and setter that store and
 * return it unchanged, with no checks or conversions. Several numeric fields are primitives behind
 * boxed accessors, so they read as 0 until set and cannot hold null. Other fields are boxed and
 * may stay null, such as usageLimit and the active and renewed contract values. Start, expiry,
 * next billing and closed dates are kept as text, while billingDate and the two contract dates are
 * numbers, so callers must parse or format each kind themselves.
 */
package com.adventnet.servicedesk.setup.form;

public class AccountContractForm extends SetUpCommonForm {
	/**
	 * Primitive long, so getAccountId returns 0 rather than null on a fresh form; the same holds
	 * for servicePlanId, billingDate, preExpiryDays, postExpiryDays and taxRate.
	 */
	private long accountId;
	private long servicePlanId;
	private String contractName;
	private String startDate;
	private String expiryDate;
	private long billingDate;
	private String nextBillingDate;
	private String billingEmail;
	private String accountDefaultContract;
	private String defaultContract;
	private long preExpiryDays;
	private long postExpiryDays;
	private String currency;
	/**
	 * A double with double accessors, so there is no boxing, null can never be passed, and it
	 * reads 0.0 until set.
	 */
	private double discountRate;
	private String taxName;
	/**
	 * Stored as a whole number, so a rate such as 12.5 cannot be held here; setTaxRate takes a
	 * Long, not a decimal.
	 */
	private long taxRate;
	private String taxTypes;
	private String selectedTax;
	/**
	 * Boxed Integer, so an unset limit stays null and callers must test for null before unboxing
	 * it.
	 */
	private Integer usageLimit;
	private String preExpiryEmail;
	private String postExpiryEmail;
	private String usageNotifyEmail;
	private String closedDate;
	/**
	 * These four are boxed Long, unlike accountId above, so they stay null until set and their
	 * getters return that null unchanged.
	 */
	private Long activeContractId;
	private Long activeContractExpDate;
	private Long renewedContractId;
	private Long renewedContractStartDate;
	private String servicePlanName;
	private Boolean billUnclosed;
	private String billingReportType;
	private String contractNo;

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getAccountDefaultContract() {
		return this.accountDefaultContract;
	}
	
	public void setAccountDefaultContract(String accountDefaultContract) {
		this.accountDefaultContract = accountDefaultContract;
	}
	
	public String getDefaultContract() {
		return this.defaultContract;
	}
	
	public void setDefaultContract(String defaultContract) {
		this.defaultContract = defaultContract;
	}
	
	/**
	 * Boxes the primitive field, so the result is never null; an untouched form gives 0.
	 */
	public Long getAccountId(){
		return this.accountId;
	}
	
	/**
	 * Unboxes on assignment, so passing null throws NullPointerException; the same rule holds for
	 * setServicePlanId, setBillingDate, setPreExpiryDays, setPostExpiryDays and setTaxRate.
	 */
	public void setAccountId(Long accountId){
		this.accountId = accountId;
	}
	
	public Long getServicePlanId(){
		return this.servicePlanId;
	}
	
	public void setServicePlanId(Long servicePlanId){
		this.servicePlanId = servicePlanId;
	}
	
	public String getContractName(){
		return this.contractName;
	}
	
	public void setContractName(String contractName){
		this.contractName = contractName;
	}
	
	public String getStartDate(){
		return this.startDate;
	}
	
	public void setStartDate(String startDate){
		this.startDate = startDate;
	}
	
	public String getExpiryDate(){
		return this.expiryDate;
	}
	
	public void setExpiryDate(String expiryDate){
		this.expiryDate = expiryDate;
	}
	
	public Long getBillingDate(){
		return this.billingDate;
	}
	
	public void setBillingDate(Long billingDate){
		this.billingDate = billingDate;
	}
	
	public String getNextBillingDate(){
		return this.nextBillingDate;
	}
	
	public void setNextBillingDate(String nextBillingDate){
		this.nextBillingDate = nextBillingDate;
	}
	
	public String getBillingEmail(){
		return this.billingEmail;
	}
	
	public void setBillingEmail(String billingEmail){
		this.billingEmail = billingEmail;
	}
	
	public Long getPreExpiryDays(){
		return this.preExpiryDays;
	}
	
	public void setPreExpiryDays(Long preExpiryDays){
		this.preExpiryDays = preExpiryDays;
	}
	
	public Long getPostExpiryDays(){
		return this.postExpiryDays;
	}
	
	public void setPostExpiryDays(Long postExpiryDays){
		this.postExpiryDays = postExpiryDays;
	}
	
	public Integer getUsageLimit(){
		return this.usageLimit;
	}
	
	public void setUsageLimit(Integer usageLimit){
		this.usageLimit = usageLimit;
	}
	
	public String getPreExpiryEmail(){
		return this.preExpiryEmail;
	}
	
	public void setPreExpiryEmail(String preExpiryEmail){
		this.preExpiryEmail = preExpiryEmail;
	}
	
	public String getPostExpiryEmail(){
		return this.postExpiryEmail;
	}
	
	public void setPostExpiryEmail(String postExpiryEmail){
		this.postExpiryEmail = postExpiryEmail;
	}
	
	public String getUsageNotifyEmail(){
		return this.usageNotifyEmail;
	}
	
	public void setUsageNotifyEmail(String usageNotifyEmail){
		this.usageNotifyEmail = usageNotifyEmail;
	}
	
	public String getCurrency(){
		return this.currency;
	}
	
	public void setCurrency(String currency){
		this.currency = currency;
	}
	
	public double getDiscountRate(){
		return this.discountRate;
	}
	
	public void setDiscountRate(double discountRate){
		this.discountRate = discountRate;
	}
	
	public String getTaxName(){
		return this.taxName;
	}
	
	public void setTaxName(String taxName){
		this.taxName = taxName;
	}
	
	public Long getTaxRate(){
		return this.taxRate;
	}
	
	/**
	 * The Long is unboxed into the long field, so a null argument throws NullPointerException
	 * instead of clearing the rate.
	 */
	public void setTaxRate(Long taxRate){
		this.taxRate = taxRate;
	}

	public String getTaxTypes() {
		return this.taxTypes;
	}
	
	public void setTaxTypes(String taxTypes) {
		this.taxTypes = taxTypes;
	}
	
	public String getSelectedTax() {
		return this.selectedTax;
	}

	public void setSelectedTax(String selectedTax) {
		this.selectedTax = selectedTax;
	}
	
	public String getClosedDate() {
		return this.closedDate;
	}
	
	public void setClosedDate(String closedDate) {
		this.closedDate = closedDate;
	}

	public Long getActiveContractId() {
		return this.activeContractId;
	}
	
	public void setActiveContractId(Long activeContractId) {
		this.activeContractId = activeContractId;
	}

	public Long getActiveContractExpDate() {
		return this.activeContractExpDate;
	}
	
	public void setActiveContractExpDate(Long activeContractExpDate) {
		this.activeContractExpDate = activeContractExpDate;
	}

	public Long getRenewedContractId() {
		return this.renewedContractId;
	}
	
	public void setRenewedContractId(Long renewedContractId) {
		this.renewedContractId = renewedContractId;
	}

	public Long getRenewedContractStartDate() {
		return this.renewedContractStartDate;
	}
	
	public void setRenewedContractStartDate(Long renewedContractStartDate) {
		this.renewedContractStartDate = renewedContractStartDate;
	}

	public String getServicePlanName() {
		return this.servicePlanName;
	}
	
	public void setServicePlanName(String servicePlanName) {
		this.servicePlanName = servicePlanName;
	}
	
	/**
	 * Boxed Boolean with three states: true, false, or null when never set; callers unboxing it to
	 * boolean must handle null first.
	 */
	public Boolean getBillUnclosed() {
		return this.billUnclosed;
	}
	
	public void setBillUnclosed(Boolean billUnclosed) {
		this.billUnclosed = billUnclosed;
	}

	public String getBillingReportType() {
		return this.billingReportType;
	}
	
	public void setBillingReportType(String billingReportType) {
		this.billingReportType = billingReportType;
	}
}
