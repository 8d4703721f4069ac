/*
 * Supplies a Jasper report data source for one contract's bill over the fromdate–todate period.
 * When the parameter map has neither NO_CON nor TWO_CON, the constructor computes everything up
 * front. It drains a RequestCostDataSource for usage totals, then applies the allowance, discount
 * and contract taxes. It caches a BillValues entry under the report file's name and fills two
 * maps: hm backs the single row served by next() and getFieldValue(), and billDetails feeds the
 * first subreport through getFirstSubReport(). With NO_CON or TWO_CON set, only the user's
 * cache-key property is recorded and the source yields no rows.
 */
package com.adventnet.mspdesk.billing.datasource;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class CustomJRSource implements JRDataSource
{
	/**
	 * Period start and end in epoch milliseconds, taken from fromdate and todate; time also
	 * anchors the pay-before date.
	 */
	long startTime=0;
	long time=0;
	String dateFormat="yyyy-MM-dd";
	/**
	 * Field values for the single main-report row, keyed by localized label text, so report field
	 * names must match the bundle strings for the chosen locale; tax lines use keys of the form
	 * name (rate%).
	 */
	HashMap hm=null;
	/**
	 * Starting at 0 lets next() return one row; -1 makes it return none.
	 */
	int rowIndex;
	/**
	 * Values for the first subreport, also keyed by localized labels; the bill amount here is the
	 * unformatted Double total.
	 */
	HashMap billDetails = null;
	Boolean first;
	HashMap paramMap = null;
	Long contractId = null;
	SDResourceBundle bnd = null;
	private ServicePlanDetails spDet = null;
	Double netAmount = null;
	Double closingBalance = null;
	
	public CustomJRSource(HashMap map) throws Exception
	{
		startTime = (Long) map.get("fromdate");
		time = (Long) map.get("todate");
		Locale locale = (Locale) map.get("LOCALE");
		// Without a LOCALE parameter the labels, and so every map key, come from the system
		// language.
		if(locale == null){
			String localeStr = ServiceDeskUtil.getInstance().getSystemLanguage();
			locale = ResourcesUtil.getInstance().getLocaleFromString(localeStr); //No I18N
		}
		bnd = new SDResourceBundle(locale);
		paramMap = map;
		contractId = (Long) map.get("CONTRACTID");
		billDetails = new HashMap();
		hm=new HashMap();
		// In this case no bill is computed; only the cache-key property is set.
		if(map.get("NO_CON") != null || map.get("TWO_CON") != null) {
			setReportProperties(paramMap);
			rowIndex=-1;
		}
		else {
			spDet = (ServicePlanDetails) map.get("SERVICEPLAN");
			rowIndex=0;
			first=true;
			getMainReportValues();
		}
	}
	
	/**
	 * Registers the report file's name as this user's cache key under userId_cacheKey_accountId,
	 * with the account id read from thread-local entry "1".
	 */
	private void setReportProperties(HashMap paramMap) throws Exception
	{
		String billFile = (String) paramMap.get("report_file");
		String cacheKey = billFile.substring(billFile.lastIndexOf(File.separator)+1);
		HashMap threadLocal = MSPThreadLocal.get();
		Long accId =  new Long(threadLocal.get("1").toString()); //No I18N
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		if(userId == null) {
			userId = (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria( Column.getColumn("AaaUser", "FIRST_NAME" ), "System" , QueryConstants.EQUAL ), "USER_ID"); //No I18N
		}
		ReportUtil.getInstance().setUserReportProperties(userId+"_cacheKey_"+accId,cacheKey); //No I18N
	}
	
	/**
	 * Computes all bill figures once; needs spDet, contractId, paramMap and thread-local entry "1"
	 * to be set, and an AccountContract row for the contract.
	 */
	private void getMainReportValues() throws Exception
	{
		Long freeUnitTot = new Long(0);
		Long freeUnits = new Long(0);
		String cons = "0";
		Double totalAmount = new Double(0), netAmount = new Double(0), 
			discountTotal=new Double(0),
			chargableTotal=new Double(0),chargeableTotalunits=new Double(0), 
			taxTotal=new Double(0);
			
		HashMap threadLocal = MSPThreadLocal.get();
		Long accId =  new Long(threadLocal.get("1").toString()); //No I18N
			
		String planType = spDet.getPlanType();
		Double baseCharge = spDet.getBaseCharge();
			
		DataObject dobj = DataAccessUtil.getInstance().get("AccountContract", new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL)); //No I18N
		Row contRow = dobj.getRow("AccountContract"); //No I18N
		String currency = (String) contRow.get("CURRENCY"); //No I18N
		// DISCOUNTRATE is a percentage, so 10 becomes 0.1.
		Double discount = ((Double)contRow.get("DISCOUNTRATE")).doubleValue()/100d; //No I18N
		// An account id of 0 in the thread-local is replaced by the contract's own account, and
		// the replacement is written back for later calls on this thread.
		if(accId.equals(ZERO_LONG) ) {
			accId = (Long) contRow.get("ACCOUNTID"); //No I18N
			threadLocal.put("1",accId.toString()); //No I18N
		}
		
		/*** ADDITIONAL COST CALCULATION START ********/
		Double addCostTot = new Double(0) ;
		/*** TAX CALCULATION STARTS ********/	
		HashMap taxMap = getTaxDetails(contractId);
			
		RequestCostDataSource rcds = new RequestCostDataSource(paramMap);
		// Iterate through all rows so that the totals below are computed
		while(rcds.next())
		{
		}
		String chargeableUnit = null; Long consL = null;
		String freeUnitStr = null; String carryForwardStr = null; String topUpUnitsStr = null;
			
		freeUnits = rcds.getBaseAllowance();	
		Double consumed = rcds.getConsumedUnits();
		boolean deductOnlyOperHrs = rcds.isDeductOnlyOperHrs();
		Double operationalConsumed = rcds.getOperationalConsumed();
		Double remFreeUnits = new Double(0);;
		Long carryForwardUnits = rcds.getCarryForwardUnits();
		Long topUpUnits = rcds.getTopUpUnits();
		// The period allowance is base plus carried-forward plus top-up units, e.g. 10 + 2 + 3 =
		// 15.
		freeUnitTot = freeUnits +carryForwardUnits + topUpUnits;
		// When only operational hours count against the allowance, non-operational use is always
		// chargeable: with 15 free, 12 operational and 20 consumed, chargeable is 0 + 8 = 8 and 3
		// free units remain.
		if(deductOnlyOperHrs)
		{
			if(operationalConsumed > freeUnitTot.longValue())
			{
				chargeableTotalunits = operationalConsumed - freeUnitTot.longValue();
			}
			else
			{
				remFreeUnits = freeUnitTot.longValue() - operationalConsumed;
			}
				chargeableTotalunits += (consumed - operationalConsumed);
		}
		else
		{
			// Otherwise all consumption is compared: 20 consumed against 15 free leaves 5
			// chargeable and 0 remaining.
			if(consumed > freeUnitTot.longValue())
			{
				chargeableTotalunits = consumed - freeUnitTot.longValue();
			}
			else
			{
				remFreeUnits = freeUnitTot.longValue() - consumed;
			}
		}
		if(chargeableTotalunits < 0)
			chargeableUnit = "0";
			// The chargeable count is truncated to whole units; the hourly branch below replaces
			// this text with an HH:MM form.
			consL = (Long)chargeableTotalunits.longValue();
			chargeableUnit = consL.toString();
			
		// The plan type decides how unit figures are shown; an unmatched plan type leaves the
		// allowance, carry-forward and top-up texts null and consumed as "0".
		if("Charge Per Incident".equals(planType))
		{
			consL = (Long)consumed.longValue();
			cons = consL.toString();
			freeUnitStr= freeUnits.toString();
			carryForwardStr = carryForwardUnits.toString();
			topUpUnitsStr = topUpUnits.toString();
		}
		else if("Charge Per Hour".equals(planType))
		{
			// Hourly plans format each unit figure with getMillisInHHMM.
			cons = MSPWorkOrderUtil.getInstance().getMillisInHHMM(consumed.longValue());
			freeUnitStr = MSPWorkOrderUtil.getInstance().getMillisInHHMM(freeUnits);
			chargeableUnit = MSPWorkOrderUtil.getInstance().getMillisInHHMM(chargeableTotalunits.longValue());
			carryForwardStr = MSPWorkOrderUtil.getInstance().getMillisInHHMM(carryForwardUnits);
			topUpUnitsStr = MSPWorkOrderUtil.getInstance().getMillisInHHMM(topUpUnits);
		}
		else if("Fixed Charge".equals(planType)) //No I18N
		{
			consL = (Long)consumed.longValue();
			cons = consL.toString();
			// Fixed-charge plans show a localized unlimited label instead of an allowance number.
			freeUnitStr=bnd.getString("sdp.msp.billing.unlimited");
			carryForwardStr = carryForwardUnits.toString();
			topUpUnitsStr = topUpUnits.toString();
		}
			
		chargableTotal = rcds.getTotalCost();
		// Billing mode 2 leaves the base charge out of the discounted amount: with 100 usage, 50
		// base and a 10% rate, the discount is 10 in mode 2 and 15 otherwise, giving a net of 140
		// or 135.
		if ( spDet.getBillingMode()==2 )
		{
			discountTotal = (chargableTotal + addCostTot )*discount;	
		}
		else
		{
			discountTotal = (chargableTotal+baseCharge + addCostTot  )*discount;
		}
			
		//To find the net amount
		netAmount = chargableTotal+baseCharge+addCostTot -discountTotal;
		if(taxMap != null)	
		{
			Double amountToApplyTaxOn;
			// Mode 2 taxes only usage less discount, so the base charge is untaxed; other modes
			// tax the net amount. For example, 90 taxed at 5% gives a line of 4.50.
			if ( spDet.getBillingMode()==2 )
			{
				amountToApplyTaxOn =  (chargableTotal+addCostTot )- discountTotal;
			}
			else
			{
				amountToApplyTaxOn = netAmount;
			}
				Iterator it = taxMap.keySet().iterator();
				while(it.hasNext())
				{
					String taxName = (String)it.next();
					Double taxRate = (Double)taxMap.get(taxName);
					// Each tax is rounded to two decimals before it is summed, so the tax total
					// matches the sum of the printed lines.
					String taxAmount = roundTwoDecimals(new Double(((amountToApplyTaxOn.doubleValue() * taxRate.doubleValue()))/100)) ;
					// Parsing back works because roundTwoDecimals always uses a dot as the decimal
					// separator.
					Double taxAmt = new Double(taxAmount);
					taxTotal =taxTotal.doubleValue() +  taxAmt.doubleValue();
					hm.put(taxName+ " ("+ taxRate.toString() +"%)",currency+" "+taxAmount);	//No I18N	
				}
		}
		// The total is net plus tax, e.g. 140 + 4.50 = 144.50.
		totalAmount = netAmount + taxTotal;
		// The contract's report date format replaces the default yyyy-MM-dd before the period
		// dates are formatted.
		dateFormat = MSPBillingUtil.getInstance().getReportDateFormat(contractId);
		String startDate = DateTime.longdateToString(startTime,dateFormat);
		String endDate = DateTime.longdateToString(time,dateFormat);
		
		/*** TAX CALCULATION ENDS ********/
		String discountAmt = currency+" "+roundTwoDecimals(discountTotal);
		String netAmt = currency+" "+roundTwoDecimals(netAmount);
		String taxAmt = currency+" "+roundTwoDecimals(taxTotal);
		String totalAmt = currency+" "+roundTwoDecimals(totalAmount);
		String baseChrg = currency+" "+ roundTwoDecimals(baseCharge); //No I18N
		String chargableTotalS = currency+" "+ roundTwoDecimals(chargableTotal);//No I18N
		
		/** BILL DETAILS FOR MAIN REPORT **************/
		String billFile = (String) paramMap.get("report_file");//No I18N
		String cacheKey = billFile.substring(billFile.lastIndexOf(File.separator)+1); //No I18N
		// The cached BillValues carries the formatted total and remaining free units and is keyed
		// only by the report file's name; the user property set below points to that key.
		BillValues bv = new BillValues(roundTwoDecimals(totalAmount), roundTwoDecimals(remFreeUnits), billFile);
		MSPCacheUtil.addToCache(cacheKey,bv,null);
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		// With no current user, the property is stored for the AaaUser whose first name is System.
		if(userId == null) {
			userId = (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria( Column.getColumn("AaaUser", "FIRST_NAME" ), "System" , QueryConstants.EQUAL ), "USER_ID"); //No I18N
		}
		ReportUtil.getInstance().setUserReportProperties(userId+"_cacheKey_"+accId,cacheKey); //No I18N
		String account = AccountUtil.getInstance().getAccountName(accId);
		String contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
		hm.put(bnd.getString("sdp.msp.common.account"), account);
		hm.put(bnd.getString("sdp.msp.bill.units.consumed"),cons);
		hm.put(bnd.getString("sdp.msp.bill.basecharge"),baseChrg);
		hm.put(bnd.getString("sdp.purchase.newpo.discounttext"),discountAmt);
		hm.put(bnd.getString("sdp.msp.common.allowance"),freeUnitStr); 
		hm.put(bnd.getString("sdp.msp.bill.units.carryforward"),carryForwardStr);
		hm.put(bnd.getString("sdp.msp.bill.units.topup"),topUpUnitsStr); //No I18N
		hm.put(bnd.getString("sdp.msp.billing.billamount"),totalAmt);	//Main Report subReport stuff
		hm.put(bnd.getString("sdp.msp.bill.units.chargeable"),chargeableUnit);
		hm.put(bnd.getString("sdp.msp.bill.amount.net"),netAmt);
		hm.put(bnd.getString("sdp.msp.bill.amount.tax"),taxAmt);
		hm.put(bnd.getString("sdp.msp.bill.units.usagecharge"),chargableTotalS);	
		
		/** Reading from Global Configuration for Pay Before days **/
		Long payBefore = new Long(DBUtilities.getInstance().getResultObject("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "PayBefore", QueryConstants.EQUAL), "PARAMVALUE").toString()); //No I18N
		
		billDetails.put(bnd.getString("msp.contract.name"), contractName); 
		billDetails.put(bnd.getString("sdp.msp.common.account"), account);
		billDetails.put(bnd.getString("sdp.msp.billing.billamount"), totalAmount);
		billDetails.put(bnd.getString("sdp.common.startdate"), startDate);
		billDetails.put(bnd.getString("sdp.msp.bill.enddate"), endDate);
		String payB4Date = ""; //No I18N
		// A PayBefore of 0 leaves the pay-before date empty; any other value is a day count
		// converted to milliseconds and added to the period end, e.g. 15 days adds 1,296,000,000
		// ms.
		if(payBefore.longValue() != 0L){
			payBefore= time + (payBefore*24*60*60*1000);
			payB4Date = DateTime.longdateToString(payBefore,dateFormat);
		}
		billDetails.put(bnd.getString("sdp.msp.bill.paybefore"), payB4Date);
		
	}
	
	/**
	 * Filled only on the main-report path; in the NO_CON or TWO_CON case the map is empty.
	 */
	public HashMap getFirstSubReport()
	{
		return billDetails;
	}
	
	
	
	/**
	 * Left-joins the contract's ContractTax rows to TaxType and maps tax name to rate percentage.
	 * Returns null rather than an empty map when nothing matches, and the caller treats null as no
	 * tax. A repeated tax name keeps the last rate read.
	 */
	private HashMap getTaxDetails(Long contractId)throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ContractTax")); //No I18N
		sq.addJoin(new Join("ContractTax", "TaxType", new String[] {"TAXID"}, new String[] {"TAXID"}, Join.LEFT_JOIN)); //No I18N
		sq.addSelectColumn(new Column("TaxType", "*")); //No I18N
		sq.setCriteria(new Criteria(Column.getColumn("ContractTax", "CONTRACTID"), contractId, QueryConstants.EQUAL)); //No I18N
		DataObject dobj = DataAccessUtil.getInstance().get(sq);
		HashMap result = null;
		if(!dobj.isEmpty())
		{
			result = new HashMap();
			Iterator it = dobj.getRows("TaxType"); //No I18N
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				result.put((String)row.get("TAXNAME"),(Double)row.get("TAXRATE")); //No I18N
			}
		}
		return result;
	}
	
	/**
	 * Serves exactly one row when rowIndex starts at 0; every later call, and every call when it
	 * starts at -1, returns false.
	 */
	public boolean next() throws JRException
	{
		if(rowIndex==0)
		{
			rowIndex++;
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Unknown field names yield null rather than an error.
	 */
	public Object getFieldValue(JRField field) throws JRException
	{
		String fieldName=field.getName();
		return hm.get(fieldName);
	}
	
	private Double round(Double d)
	{
		double doubleValue = d.doubleValue();
		doubleValue = doubleValue * 100;
		long longValue = (long)doubleValue;
		d = new Double(longValue/100);
		return d;
	}
	
	/**
	 * Formats with a two-decimal pattern and US symbols, e.g. 4.5 becomes 4.50; a value equal to
	 * 0.0 becomes plain "0" instead of "0.00".
	 */
	private String roundTwoDecimals(Double val )
	{  
		String value = null;
		if(!val.equals(ZERO_DOUBLE))
		{
		    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	        value = df.format(val);
	    }
	    else
	    	value = "0";  //No I18N
	    return value; 
	}
	public static final Double ZERO_DOUBLE = new Double(0);
	public static final Long ZERO_LONG = new Long(0);
	public static final String ZERO_STRING = "0";
}
