package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIRequestUtil extends MSPAPIUtil {

    private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
   
    public ArrayList getWorklogList(Long requestId) throws Exception {
    	ArrayList returnValue = new ArrayList();
    	SelectQuery query = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	query.addJoin(new Join("ChargesTable", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, 2));
		query.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 2));
		query.setCriteria(new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), requestId, 0));
	    query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

		// Charges are returned in ascending CHARGEID order.
		SortColumn woidSort = new SortColumn(Column.getColumn("ChargesTable", "CHARGEID"), true);
        query.addSortColumn(woidSort);
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
		if ((!dataObject.isEmpty()) && dataObject.containsTable("ChargesTable")) {
			boolean showCost = false;
			MSPBillingUtil.getInstance();
			String contractStatus = "NOCONTRACT";
			// The status stays NOCONTRACT unless the request is in a contract and its contract id
			// is non-zero.
			if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
				Long contractId = MSPBillingUtil.getInstance().getContractId(requestId);
				if (contractId != 0L) {
					contractStatus = MSPBillingUtil.getInstance().getContractStatus(contractId);
				}
			}
			// Without a contract the cost-per-hour permission decides; under a contract the
			// total-cost permission does.
			if ("NOCONTRACT".equals(contractStatus)) {
				showCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
			} else {
				showCost = MSPBillingUtil.getInstance().isAllowedToViewTotalCost();
			}
			Iterator worklogsIter = dataObject.getRows("ChargesTable");		
			while (worklogsIter.hasNext()) {
				
				Row worklogRow = (Row) worklogsIter.next();
				Long ownerId = (Long) worklogRow.get("TECHNICIANID");
				Row ownerRow = dataObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId, 0));
				String owner = "";
				if (ownerRow != null) {
					owner = (String) ownerRow.get("FIRST_NAME");
				}
				String description = (String) worklogRow.get("DESCRIPTION");
				if (description == null) {
					description = "";
				}
				Long millis = (Long) worklogRow.get("TIMESPENT");
				// Milliseconds are split into whole hours and leftover minutes, and seconds are
				// dropped; 5,400,000 ms gives 1 hour and 30 minutes.
				Long hours = millis / (1000 * 60 * 60);
				Long mins = (millis / (1000 * 60)) % 60;
				String[] data = null;
				// Both branches build ten entries in the same order, so callers can read each
				// field by position; the cost slot is null when cost is hidden.
				if (showCost) {
					data = new String[]{String.valueOf(worklogRow.get("CHARGEID")),
					        String.valueOf(requestId), 
									String.valueOf(ownerId), 
									owner, 
									description, 
									String.valueOf(hours), 
									String.valueOf(mins), 
									String.valueOf(worklogRow.get("TS_STARTTIME")), 
									String.valueOf(worklogRow.get("TS_ENDTIME")),
									String.valueOf(worklogRow.get("TOTAL_CHARGE"))};					
				} else {
					data = new String[]{String.valueOf(worklogRow.get("CHARGEID")), 
									String.valueOf(requestId), 
									String.valueOf(ownerId), 
									owner, 
									description, 
									String.valueOf(hours),
									String.valueOf(mins),
									String.valueOf(worklogRow.get("TS_STARTTIME")), 
									String.valueOf(worklogRow.get("TS_ENDTIME")),
									null};
				}
				returnValue.add(data);
			}			
		}
		return returnValue;
    }
    
    /**
     * With a null worklogId the criteria match every charge on the request, not a single charge.
     */
    private DataObject getWorklogDO(Long requestId, Long worklogId) throws Exception {
    	SelectQuery query = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	query.addJoin(new Join("ChargesTable", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, 2));
    	query.addJoin(new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 1));
    	query.addJoin(new Join("ChargesTable", "FixedRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 1));
    	query.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 2));
		query.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 2));
		Criteria criteria = new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), requestId, 0);
		if (worklogId != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, 0));
		}
		query.setCriteria(criteria);
    	query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
    	query.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
    	query.addSelectColumn(Column.getColumn("DiffRequestCharges", "*"));
    	query.addSelectColumn(Column.getColumn("FixedRequestCharges", "*"));
    	query.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
	    return DataAccessUtil.getInstance().get(query);
    }
    
    public HashMap getWorkLogDetails(Long requestId, Long worklogId) throws Exception {
        DataObject dataObject = getWorklogDO(requestId, worklogId);
		if ((!dataObject.isEmpty()) && dataObject.containsTable("ChargesTable")) {
			// Only the first ChargesTable row is used, so when several rows match, the rest are
			// ignored.
			Row worklogRow = dataObject.getRow("ChargesTable");		
			Long ownerId = (Long) worklogRow.get("TECHNICIANID");
			Row ownerRow = dataObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId, 0));
			String owner = "";
			if (ownerRow != null) {
				owner = (String) ownerRow.get("FIRST_NAME");
			}
			String description = (String) worklogRow.get("DESCRIPTION");
			if (description == null) {
				description = "";
			}
			Long millis = (Long) worklogRow.get("TIMESPENT");
			Long hours = millis / (1000 * 60 * 60);
			Long mins = (millis / (1000 * 60)) % 60;
			// A LinkedHashMap keeps the keys in the order they are put, which fixes the order of
			// fields in the output.
			HashMap<String,String> wlDetails = new LinkedHashMap<String,String>();
			wlDetails.put("worklogid", String.valueOf(worklogRow.get("CHARGEID")));
			wlDetails.put("requestid", String.valueOf(requestId));
			wlDetails.put("techid", String.valueOf(ownerId));
			wlDetails.put("technician", owner);
			wlDetails.put("description", description);
			wlDetails.put("workhours", String.valueOf(hours));
			wlDetails.put("workminutes", String.valueOf(mins));
			wlDetails.put("starttime", String.valueOf(worklogRow.get("TS_STARTTIME")));
			wlDetails.put("endtime", String.valueOf(worklogRow.get("TS_ENDTIME")));
			wlDetails.put("timespent", String.valueOf(worklogRow.get("TIMESPENT")));
			
			if (MSPBillingUtil.getInstance().isBillableWorkLog(dataObject)) {
				wlDetails.put("billable","true");
			} else {
				wlDetails.put("billable","false");
			}
			Long contractId = MSPBillingUtil.getInstance().getContractIdFromChargeId(worklogId);
			// contractid is added only when a contract is found and the user may view the linked
			// billing contract.
			if ((contractId != null) && MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
				wlDetails.put("contractid",String.valueOf(contractId));
			}
			
			boolean showCost = false;
			MSPBillingUtil.getInstance();
			String contractStatus = "NOCONTRACT";
			if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
				Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
				if (accountId != null) {
					contractStatus = MSPBillingUtil.getInstance().getContractStatus(accountId);
				}
			}
			if ("NOCONTRACT".equals(contractStatus)) {
				showCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
			} else {
				showCost = MSPBillingUtil.getInstance().isAllowedToViewTotalCost();
			}
			// The cost key is left out entirely when cost is hidden, rather than set to an empty
			// value.
			if (showCost) {
				wlDetails.put("cost", String.valueOf(worklogRow.get("TOTAL_CHARGE")));
			}
			
			if (dataObject.containsTable("FixedRequestCharges")) {
				Row fixedWorklogRow = dataObject.getRow("FixedRequestCharges");
				millis = (Long) fixedWorklogRow.get("HOURS");
				wlDetails.put("operationalhours", String.valueOf(millis / (1000 * 60 * 60)));
				wlDetails.put("operationalminutes", String.valueOf((millis / (1000 * 60)) % 60));
			}

			// This block runs after the fixed-charge block, so if both tables are present its
			// operationalhours and operationalminutes replace the earlier ones.
			if (dataObject.containsTable("DiffRequestCharges")) {
				Row diffWorklogRow = dataObject.getRow("DiffRequestCharges");
				millis = (Long) diffWorklogRow.get("OPERATIONALHOURS");				
				wlDetails.put("operationalhours", String.valueOf(millis / (1000 * 60 * 60)));
				wlDetails.put("operationalminutes", String.valueOf((millis / (1000 * 60)) % 60));
				MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
				String[] diffTimes = {"NONOPERATIONALHOURS", "WEEKENDHOURS", "HOLIDAYHOURS"};
				String[] diffSLA = {"OVERRIDEOH", "OVERRIDEWEEKENDS", "OVERRIDEHOLIDAYS"}; 
				String[] columnNames = {"nonoperationalhours", "nonoperationalminutes", "weekendhours", 
						"weekendminutes", "holidayhours", "holidayminutes"};
				DataObject slaDO = this.getRequestSLA(requestId);
				Row slaRow = slaDO.getRow("SLADefinition");				
				// Each time bucket is reported only when there is no SLA or the SLA overrides it
				for (int i =0 ; i<3; i++) {
					// Operand order matters here: when slaDO is empty, slaRow is never read,
					// because it has no SLADefinition row to read.
					if ((slaDO.isEmpty()) || (Boolean) slaRow.get(diffSLA[i])) {
						millis = (Long) diffWorklogRow.get(diffTimes[i]);
						// Each bucket fills two adjacent names; for i = 1 that is columnNames[2]
						// and [3], weekendhours and weekendminutes.
						wlDetails.put(columnNames[(i*2)], String.valueOf(millis / (1000 * 60 * 60)));
						wlDetails.put(columnNames[(i*2) + 1], String.valueOf((millis / (1000 * 60)) % 60));
					}
				}
				wlDetails.put("enableoperationaltime", String.valueOf(diffWorklogRow.get("OPERATIONALENABLE")));
				wlDetails.put("enablenonoperationaltime", String.valueOf(diffWorklogRow.get("NONOPERATIONALENABLE")));
				wlDetails.put("enableweekendtime", String.valueOf(diffWorklogRow.get("WEEKENDENABLE")));
				wlDetails.put("enableholidaytime", String.valueOf(diffWorklogRow.get("HOLIDAYENABLE")));
			}
			
			// When WORKLOGTYPEID is unset this stores the string "null", and the type name is
			// skipped.
			wlDetails.put("worklogtypeid", String.valueOf(worklogRow.get("WORKLOGTYPEID")));
			if (worklogRow.get("WORKLOGTYPEID") != null) {
				wlDetails.put("worklogtype", String.valueOf(WorkLogUtil.getInstance().getAllWorkLogTypes(worklogId).get(worklogRow.get("WORKLOGTYPEID"))));
			}
			return wlDetails;
		}
		return null;
	}

	public ArrayList getUDFFieldDetails(String tableName, String woID) throws Exception {
		ArrayList ufl = new ArrayList();
		Vector udfVec = HdServiceDeskUtil.getInstance().getUDFieldsWithValues(tableName, woID);
		if (! udfVec.isEmpty()) {
			// The vector is read by fixed position: 1 aliases, 3 column names, 5 field types, 6
			// defaults, 7 the pick-list map, all indexed in step with the aliases.
			Vector aliasVec = (Vector) udfVec.get(1);
			Vector columnVec = (Vector) udfVec.get(3);
			Vector fieldTypeVec = (Vector) udfVec.get(5);
			Vector defaultValueVec = (Vector) udfVec.get(6);
			Map colNameVsPickListValues = (Map) udfVec.get(7);
			
			for (int i=0 ; i < aliasVec.size() ; i++ ) {
				String columnName = (String) columnVec.get(i);
				String allowedValuesStr = "";
				if ("Pick List".equals(fieldTypeVec.get(i))) {
					StringBuilder allowedValuesBuf = new StringBuilder();
					// Pick-list values are joined with "##------##"; for Low and High the result
					// is "Low##------##High".
					ArrayList pickListValues = new ArrayList((List) colNameVsPickListValues.get(columnName));
					Iterator itr = pickListValues.iterator();
					while (itr.hasNext()) {
						allowedValuesBuf.append((String)itr.next()).append("##------##");
					}
					// Drop the trailing separator; an empty list throws and leaves the string empty
					try {
						allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
					} catch (StringIndexOutOfBoundsException sib) {
						logger.log(Level.FINE, "Allowed values is empty");
					}
				}
				// Each row holds column name, default value, field type, alias and allowed values,
				// in that order.
				String[] dataRow = {
					columnName,
					(String)defaultValueVec.get(i),
					(String)fieldTypeVec.get(i),
					(String)aliasVec.get(i),
					allowedValuesStr
				};
				ufl.add(dataRow);
			}
			
		}
		
		return ufl;
	}
	
	public DataObject getAdditionalWorklogCost (Long worklogId) throws Exception {
	    // Requesters get null; any other user type gets the AddRequestCharges rows for this
	    // charge.
	    boolean isRequester = "requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType());
        if (! isRequester) {
	        return DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"), worklogId, 0));
	    }
	    return null;
	}

    public Vector<HashMap> getRequestsList(Properties props, Long accountId) throws Exception {
        Vector<HashMap> returnValue = new Vector<HashMap>();
        boolean viewAll = true;
        
		if (HdServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
			viewAll = false;
		} else {
			// Any scoped view role restricts the user from seeing all requests
			String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
			for (int i = 0; i < viewScope.length; i++) {
				// viewAll stays true only when the user holds none of the four scoped roles.
				viewAll &= (!ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], ServiceDeskUtil.getInstance().getUserId()));
			}
		}
		// An account id of 0 counts as no account, so the context is filled only for a real
		// account filter or a scoped user.
		if ((accountId != null && ! ("0".equals(accountId.toString()))) || (! viewAll)) {
			// Pass the listing scope to the request query through the thread-local context
			HashMap threadLocal = MSPThreadLocal.get();
	        // These entries are put on the current thread before getAllWOPersonality is called
	        // below.
	        threadLocal.put("10", "/sdpapi/request/GET_REQUESTS");
	        threadLocal.put("1", String.valueOf(accountId));
	        threadLocal.put("14", viewAll);
	        threadLocal.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", ServiceDeskUtil.getInstance().getUserId()));
	        threadLocal.put("13", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
	        MSPThreadLocal.set(threadLocal);
		}		
        // The flag passed is the negation of isSReqFetchable().
        DataObject requestPersonality = (new RequestHandler()).getAllWOPersonality(props, (! isSReqFetchable()));
        processRequestsList(requestPersonality, returnValue, accountId);
        return returnValue;
    }

	public void processRequestsList(DataObject personalityDO,  Vector<HashMap> hashOutput, Long accountId) throws DataAccessException, Exception {
		if (!personalityDO.isEmpty() && personalityDO.containsTable("wo")) {
			Iterator itr = personalityDO.getRows("wo");
			// Only the first request asks getAccountContractStatus to rebuild its cache; later
			// rows reuse it.
			boolean rebuildCache = true;
			while (itr.hasNext()) {
				Row woRow = (Row) itr.next();
				HashMap workorderIDHash = new HashMap();
				Long woID = (Long)woRow.get("WORKORDERID");
				workorderIDHash.put("workorderid", woID.toString());

				workorderIDHash.put("requester", getUserName((Long)woRow.get("REQUESTERID")));
				workorderIDHash.put("createdby", getUserName((Long)woRow.get("CREATEDBYID")));
				workorderIDHash.put("createdtime", String.valueOf((Long)woRow.get("CREATEDTIME")));
				if (woRow.get("DUEBYTIME") != null) {
					workorderIDHash.put("duebytime", String.valueOf((Long)woRow.get("DUEBYTIME")));
				}
				
				String titleContent = (String)woRow.get("TITLE");
				workorderIDHash.put("subject", titleContent);

				if (personalityDO.containsTable("wos")) {
					Row wosRow = personalityDO.getRow("wos", new Criteria(Column.getColumn("wos", "WORKORDERID"), woID, 0));
					workorderIDHash.put("technician", getUserName((Long)wosRow.get("OWNERID")));
					workorderIDHash.put("priority", getNameForID("PriorityDefinition", "PRIORITYID", wosRow.get("PRIORITYID"), "PRIORITYNAME"));
					workorderIDHash.put("status", getNameForID("StatusDefinition", "STATUSID", wosRow.get("STATUSID"), "STATUSNAME"));
					workorderIDHash.put("isoverdue", wosRow.get("ISOVERDUE").toString());
				}
				
				Long woAccountId = null;
				// An explicit non-zero account id applies to every request; otherwise each
				// request's account comes from its site.
				if ((accountId != null) && !("0".equals(accountId.toString()))) {
					woAccountId = accountId;
				} else {
					woAccountId = AccountUtil.getInstance().getAccountForSite((Long) woRow.get("SITEID"));
				}
				String accName = null;
				String contractStatus = null;
				// If the account name or contract status lookup throws, the request still appears,
				// with an empty account name and "false".
				try {
					accName = AccountUtil.getInstance().getAccountName(woAccountId);
					contractStatus = String.valueOf(getAccountContractStatus(woID, rebuildCache));
				} catch (Exception e) {
					accName = "";
					contractStatus = "false";
				}
				workorderIDHash.put("accountname", accName);
				// The ignorerequest key carries the contract status as a string.
				workorderIDHash.put("ignorerequest", contractStatus);
				
				hashOutput.add(workorderIDHash);
				rebuildCache = false;
			}		
		}
		// The whole list is logged, and only at FINEST level.
		logger.log(Level.FINEST, "Workorders for the list {0}", new Object[]{hashOutput});
	}

}
