/*
 * Extends request history with billing and contract entries. It decides who may see the
 * BillRuleHistory, REQBILL/REQNONBILL and "Contract Associated" rows, and maps those operations
 * and JOBSHEET to resource keys. Billing diffs are rewritten into one localized entry, JOBSHEET
 * rows get an empty diff, and CONTRACTID is given a label and a permission check. Every other
 * operation or column falls through to RequestHistoryUtils.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPRequestHistoryUtils extends RequestHistoryUtils {

	private static Logger logger = Logger.getLogger(MSPRequestHistoryUtils.class.getName());
	private static MSPRequestHistoryUtils mspRequestUtil = null;
	
	public static synchronized MSPRequestHistoryUtils getInstance() {
		
		if(mspRequestUtil == null) {
			
			mspRequestUtil = new MSPRequestHistoryUtils();
		}
		return mspRequestUtil;
	}
	
	/**
	 * Returns whether the current user may see this history row. BillRuleHistory needs the SDAdmin
	 * or ViewWorklogBillRule role, bill-status rows need the user type "Technician", and "Contract
	 * Associated" needs the billing-contract view permission. Other operations defer to the base
	 * class.
	 */
	@Override
	public boolean isTechnician(SDResourceBundle bnd,Row row) throws Exception {
		String operation = (String) row.get("OPERATION");
		if("BillRuleHistory".equals(operation)){
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || 
				ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorklogBillRule")){
				return true;
			}
		}else if("REQNONBILL".equals(operation) || "REQBILL".equals(operation)){
			String sdUserType =  ServiceDeskUtil.getInstance().getUserType();
			if(sdUserType.equals("Technician")){ 
				return true;
			}
		}
		else if ("Contract Associated".equals(operation)) {
			if (MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
				return true;
			}
		}
		else{
			return super.isTechnician(bnd, row);
		}
		return false;
	}
	@Override
	public String getOperationName(Row row) throws Exception {
		// The bundle is built for the current user even when the operation falls through to the
		// base class and the bundle goes unused.
		SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		String operation = (String) row.get("OPERATION");
		String dispOpn = "";
		if("BillRuleHistory".equals(operation)){
			dispOpn = "msp.billrulesp.contract.details";
		}
		else if("REQBILL".equals(operation) || "REQNONBILL".equals(operation)){
			dispOpn = "msp.bill.status";
		}
		else if("JOBSHEET".equals(operation)){
			dispOpn = "sdp.msp.jobsheet.mail.sent";
		}
		else if ("Contract Associated".equals(operation)) {
			dispOpn = "msp.contract.association";
		}
		else{
			return super.getOperationName(row);
		}
		return bnd.getString(dispOpn);
	}
	
	/**
	 * Only the CONTRACTID column is gated; every other column name returns true.
	 */
	public Boolean checkMSPBillingContractViewPermission(String columnName) throws Exception
	{
		if ("CONTRACTID".equalsIgnoreCase(columnName) && !MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
			return false;
		}
		return true;
	}
	
	public JSONObject createHistoryObject(Row row,JSONArray diffArray,SDResourceBundle  bnd) throws Exception
	{
	 	JSONObject historyObject = super.createHistoryObject(row,diffArray,bnd);
	 	String operation = row.get("OPERATION").toString();
	 	// Applies only to visible billing rows. For REQBILL, the first diff entry becomes
	 	// filter_entity billing, field status and current_value "marked billable". The history's
	 	// diff is then replaced by an array holding only that entry, so any later entries are
	 	// dropped. The code assumes diffArray has at least one element.
	 	if(isTechnician(bnd, row) && ("BillRuleHistory".equals(operation)|| "REQBILL".equals(operation) || "REQNONBILL".equals(operation))){
	 		JSONObject diffObject = (JSONObject) diffArray.get(0);
	 		diffObject.remove("field");
	 		diffObject.remove("filter_entity");
	 		diffObject.put("filter_entity", bnd.getString("sdp.admin.leftpanel.billing"));
	 		if("BillRuleHistory".equals(operation)){
	 			diffObject.put("field", bnd.getString("sdp.msp.billreport.details"));
	 		}
	 		if("REQBILL".equals(operation) || "REQNONBILL".equals(operation)){
	 			diffObject.put("field", bnd.getString("sdp.tasks.Status"));
	 			// The base current_value is removed for both bill operations, and the checks below
	 			// then set the billable or non-billable text.
	 			diffObject.remove("current_value");
	 		}
	 		if("REQBILL".equals(operation)){
	 			diffObject.put("current_value", bnd.getString("sdp.msp.markedbillable"));
	 		}
	 		if("REQNONBILL".equals(operation)){
	 			diffObject.put("current_value", bnd.getString("sdp.msp.markednonbillable"));
	 		}
	 		JSONArray mspArray = new JSONArray();
	 		mspArray.put(diffObject);
	 		historyObject.remove("diff");
			historyObject.put("diff", mspArray);
	 	}
	 	return historyObject;
	}
	
	protected JSONArray getHistoryDiff(Iterator itr1,Row historyRow,SDResourceBundle bnd,SDRequestWrapper request) throws Exception{
		String operation = (String) historyRow.get("OPERATION");
		// JOBSHEET rows show no field changes, and the iterator is left unread.
		if("JOBSHEET".equals(operation)){
			return new JSONArray();
		}
		return super.getHistoryDiff(itr1, historyRow, bnd, request);
	}
	
	/**
	 * A null column gives null. CONTRACTID maps to the contract name label, and if that label
	 * resolves to null the base class lookup is used, as it is for every other column.
	 */
	public String getFieldName(SDResourceBundle bundle, String columnName, Long serviceTemplateId) throws Exception {
		if (columnName == null) {
			return null;
		}
		String resultStr = null;
		if (columnName.equals("CONTRACTID")) {
			resultStr = bundle.getString("msp.contract.name");
		}
		if(resultStr != null)
		{
			return resultStr;
		}
		return super.getFieldName(bundle, columnName, serviceTemplateId);
	}
}
