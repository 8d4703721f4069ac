/*
 * Backs the page for adding or editing a bill rule: identity fields, a criteria section of row
 * arrays and Integer-keyed maps, six cost rates, and the submit buttons. Struts calls reset before
 * filling the form from a request. Reset clears the scalar fields and only then hands the form to
 * CriteriaBasedBillingUtil through initBillRuleForm, so the utility always starts from cleared
 * values. toString gives a text dump of the identity and costs.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This form holds the information of the Bill Rule when the user adds or edits the 
 * Rule. On reset it is initialized through {@code CriteriaBasedBillingUtil}.
 */
public class BillRuleForm extends ActionForm{
	/**
	 * Used only by reset, to report a failure of initBillRuleForm.
	 */
	private static Logger logger = Logger.getLogger(BillRuleForm.class.getName());
	
	private String billRuleName = null;
	public void setBillRuleName(String billRuleName)
	{
		this.billRuleName = billRuleName;
	}
	public String getBillRuleName()
	{
		return this.billRuleName;
	}
	
	/**
	 * Null on a fresh or reset form; toString prints its line only when it is set.
	 */
	private Long billRuleId = null;
	public void setBillRuleId(Long billRuleId)
	{
		this.billRuleId = billRuleId;
	}
	public Long getBillRuleId()
	{
		return this.billRuleId;
	}
	
	private String description = null;
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return this.description;
	}
	
	/**
	 * Boxed Boolean defaulting to false; setIsDeleted accepts null, so getIsDeleted can return
	 * null after a bind.
	 */
	private Boolean isDeleted = false;
	/**
	 * Struts fills these arrays from repeated request parameters of the same name; this class
	 * keeps them as given and does not compare their lengths.
	 */
	private Integer[] criteria;
	private Integer[] condition;
	private String[] value;
	private String[] displayValue;
	private Integer relation;
	private List<List> brRowList;
	/**
	 * Integer-keyed String maps, stored by reference through their setters; the form neither
	 * copies nor validates them.
	 */
	private Map<Integer,String> requestFieldsCriteriaMap;
	private Map<Integer,String> requestAdditionalFieldsCriteriaMap;
	private Map<Integer,String> serviceCatalogCommonAdditionalFieldsCriteriaMap;
	private Map<Integer,String> accountAdditionalFieldsCriteriaMap;
	private Map<Integer,String> worklogFieldsCriteriaMap;
	private Map<Integer,String> requesterFieldsCriteriaMap;
	private Map<Integer,String> technicianAdditionalFieldsCriteriaMap;
	private Map<Integer,String> conditionMap;
	public void setIsDeleted(Boolean deleteRow)
	{
		this.isDeleted = deleteRow;
	}
	public Boolean getIsDeleted()
	{
		return this.isDeleted;
	}
	public void setCriteria(Integer[] criteria)
	{
		this.criteria= criteria;
	}
	public Integer[] getCriteria()
	{
		return this.criteria;
	}
	public void setCondition(Integer[] condition)
	{
		this.condition = condition;
	}
	public Integer[] getCondition()
	{
		return this.condition;
	}
	public void setValue(String[] value)
	{
		this.value = value;
	}
	public String[] getValue()
	{
		return this.value;
	}
	public void setDisplayValue(String[] displayValue)
	{
		this.displayValue = displayValue;
	}
	public String[] getDisplayValue()
	{
		return this.displayValue;
	}
	public void setRelation(Integer relation)
	{
		this.relation = relation;
	}
	public Integer getRelation()
	{
		return this.relation;
	}
	public void setBrRowList(List<List> brRowList)
	{
		this.brRowList = brRowList;
	}
	public List<List> getBrRowList()
	{
		return this.brRowList;
	}
	/**
	 * Builds a multi-line dump between START and END markers; BillRuleId appears only when
	 * non-null, while the name, description and six costs are always written, showing "null" for
	 * unset values. Criteria arrays, maps and buttons are left out.
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer("::START:BillRuleForm::\n");
		try
		{
			if(this.getBillRuleId()!=null)
			{
				str.append("BillRuleId : "+this.getBillRuleId()+"\n");
			}
			str.append("BillRuleName : "+this.getBillRuleName()+"\n");
			str.append("Description : "+this.getDescription()+"\n");
			str.append("FixedCostPerRequest : "+this.getFixedCostPerRequest()+"\n");
			str.append("FixedCostPerHour : "+this.getFixedCostPerHour()+"\n");
			str.append("OperationalHourCost : "+this.getOperationalHourCost()+"\n");
			str.append("NonOperationalHourCost : "+this.getNonOperationalHourCost()+"\n");
			str.append("WeekendHourCost : "+this.getWeekendHourCost()+"\n");
			str.append("HolidayHourCost : "+this.getHolidayHourCost()+"\n");
			str.append("::END:BillRuleForm::\n");			
		}
		catch(Exception ex)
		{
			// On any exception the trace is printed and the text built so far is returned, without
			// the END marker.
			ex.printStackTrace();
		}
		return str.toString();
	}
	public Map<Integer, String> getRequestFieldsCriteriaMap() {
		return requestFieldsCriteriaMap;
	}
	public void setRequestFieldsCriteriaMap(Map<Integer, String> requestFieldsCriteriaMap) {
		this.requestFieldsCriteriaMap = requestFieldsCriteriaMap;
	}
	public Map<Integer, String> getRequestAdditionalFieldsCriteriaMap() {
		return requestAdditionalFieldsCriteriaMap;
	}
	public void setRequestAdditionalFieldsCriteriaMap(Map<Integer, String> requestAdditionalFieldsCriteriaMap) {
		this.requestAdditionalFieldsCriteriaMap = requestAdditionalFieldsCriteriaMap;
	}	
	public Map<Integer, String> getServiceCatalogCommonAdditionalFieldsCriteriaMap() {
		return serviceCatalogCommonAdditionalFieldsCriteriaMap;
	}
	public void setServiceCatalogCommonAdditionalFieldsCriteriaMap(Map<Integer, String> serviceCatalogCommonAdditionalFieldsCriteriaMap) {
		this.serviceCatalogCommonAdditionalFieldsCriteriaMap = serviceCatalogCommonAdditionalFieldsCriteriaMap;
	}
	public Map<Integer, String> getAccountAdditionalFieldsCriteriaMap() {
		return accountAdditionalFieldsCriteriaMap;
	}
	public void setAccountAdditionalFieldsCriteriaMap(Map<Integer, String> accountAdditionalFieldsCriteriaMap) {
		this.accountAdditionalFieldsCriteriaMap = accountAdditionalFieldsCriteriaMap;
	}	
	public Map<Integer, String> getWorklogFieldsCriteriaMap() {
		return worklogFieldsCriteriaMap;
	}
	public void setWorklogFieldsCriteriaMap(Map<Integer, String> worklogFieldsCriteriaMap) {
		this.worklogFieldsCriteriaMap = worklogFieldsCriteriaMap;
	}
	
	public Map<Integer, String> getRequesterFieldsCriteriaMap() {
		return requesterFieldsCriteriaMap;
	}
	public void setRequesterFieldsCriteriaMap(Map<Integer, String> requesterFieldsCriteriaMap) {
		this.requesterFieldsCriteriaMap = requesterFieldsCriteriaMap;
	}
	public Map<Integer, String> getTechnicianAdditionalFieldsCriteriaMap() {
		return technicianAdditionalFieldsCriteriaMap;
	}
	public void setTechnicianAdditionalFieldsCriteriaMap(Map<Integer, String> technicianAdditionalFieldsCriteriaMap) {
		this.technicianAdditionalFieldsCriteriaMap = technicianAdditionalFieldsCriteriaMap;
	}
	public Map<Integer, String> getConditionMap() {
		return conditionMap;
	}
	public void setConditionMap(Map<Integer, String> conditionMap) {
		this.conditionMap = conditionMap;
	}
	//Billing Details Form Attributes Section :
	private Double fixedCostPerRequest = null;
	/**
	 * Costs are boxed Double, so an unset cost (null) stays distinct from an entered 0.0; reset
	 * returns all six to null.
	 */
	public void setFixedCostPerRequest(Double fixedCostPerRequest)
	{
		this.fixedCostPerRequest = fixedCostPerRequest;
	}
	public Double getFixedCostPerRequest()
	{
		return this.fixedCostPerRequest;
	}
	private Double fixedCostPerHour = null;
	public void setFixedCostPerHour(Double fixedCostPerHour)
	{
		this.fixedCostPerHour = fixedCostPerHour;
	}
	public Double getFixedCostPerHour()
	{
		return this.fixedCostPerHour;
	}
	private Double operationalHourCost = null;
	public void setOperationalHourCost(Double operationalHourCost)
	{
		this.operationalHourCost = operationalHourCost;
	}
	public Double getOperationalHourCost()
	{
		return this.operationalHourCost;
	}
	private Double nonOperationalHourCost = null;
	public void setNonOperationalHourCost(Double nonOperationalHourCost)
	{
		this.nonOperationalHourCost = nonOperationalHourCost;
	}
	public Double getNonOperationalHourCost()
	{
		return this.nonOperationalHourCost;
	}
	private Double weekendHourCost = null;
	public void setWeekendHourCost(Double weekendHourCost)
	{
		this.weekendHourCost = weekendHourCost;
	}	
	public Double getWeekendHourCost()
	{
		return this.weekendHourCost;
	}
	private Double holidayHourCost = null;
	public void setHolidayHourCost(Double holidayHourCost)
	{
		this.holidayHourCost = holidayHourCost;
	}
	public Double getHolidayHourCost()
	{
		return this.holidayHourCost;
	}
	//Action Mode Attributes Section :
	private String saveButton;
	/**
	 * Together with saveButton, these are filled only for the submit button the browser sends,
	 * since a form posts just the pressed button's name; reset sets all five to null so a button
	 * pressed in an earlier submission is not seen again.
	 */
	private String saveAndAddNew;
	private String updateButton;
	private String updateAndAddNew;
	private String cancel;
	
	public void setSaveButton(String saveButton)
	{
		this.saveButton = saveButton;
	}	
	public String getSaveButton()
	{
		return this.saveButton;
	}
	public void setSaveAndAddNew(String saveAndAddNew)
	{
		this.saveAndAddNew = saveAndAddNew;
	}
	public String getSaveAndAddNew()
	{
		return this.saveAndAddNew;
	}
	public void setUpdateButton(String updateButton)
	{
		this.updateButton = updateButton;
	}
	public String getUpdateButton()
	{
		return this.updateButton;
	}
	public void setUpdateAndAddNew(String updateAndAddNew)
	{
		this.updateAndAddNew = updateAndAddNew;
	}
	public String getUpdateAndAddNew()
	{
		return this.updateAndAddNew;
	}
	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}
	public String getCancel()
	{
		return this.cancel;
	}
	
	
	/**
	 * Struts calls this before binding request parameters; super.reset runs first, then identity,
	 * criteria arrays, costs and buttons are cleared before initBillRuleForm, so nothing the
	 * utility sets is wiped afterwards.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		super.reset(mapping,request);
		
		// brRowList and the criteria maps are not touched here; they keep their earlier values
		// unless initBillRuleForm replaces them.
		this.billRuleId = null;
		this.billRuleName = null;
		this.description = null;
		this.isDeleted = false;
		this.criteria = null;
		this.condition= null;
		this.value= null;
		this.displayValue= null;
		this.relation = null;
				
		this.fixedCostPerRequest= null;
		this.fixedCostPerHour = null;
		this.operationalHourCost = null;
		this.nonOperationalHourCost = null;
		this.weekendHourCost = null;
		this.holidayHourCost = null;
		
		this.saveButton = null;
		this.saveAndAddNew = null;
		this.updateButton = null;
		this.updateAndAddNew = null;
		this.cancel = null;
		// Initialisation failures are logged at SEVERE and swallowed, so reset always returns,
		// leaving the cleared values plus whatever the utility set before failing.
		try
		{
			this.initBillRuleForm();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while resetting the BillRuleForm : "+e);			
			e.printStackTrace();
		}
	}
	/**
	 * Method to initialize the attributes of the {@code BillRuleForm}
	 * through {@code CriteriaBasedBillingUtil}.
	 * */
	public void initBillRuleForm() throws Exception
	{
		// Passes this form itself to the instance from CriteriaBasedBillingUtil.getInstance(); any
		// exception propagates to the caller, and reset catches it.
		CriteriaBasedBillingUtil.getInstance().initBillRuleForm(this);
	}
}
