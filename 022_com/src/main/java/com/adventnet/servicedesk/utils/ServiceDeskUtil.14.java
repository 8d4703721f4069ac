package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ErrorCodes;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.util.CacheUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.struts.action.ActionForm;

public class ServiceDeskUtil {
	/**
	 * Must be set before any method that queries through it. It starts null, so calling those
	 * methods on a fresh instance throws.
	 */
	public PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert, boolean bulkEdit) throws Exception {
		UDFForm f = (UDFForm) form;
		HashMap udfMap = new HashMap();
		// These three tables keep UDF values in the form's own map. All others are read field by
		// field, with the global flag choosing the global property accessors.
		if (tableName.equals("WorkOrder_Fields") || tableName.equals("SWorkOrder_Fields") || tableName.equals("Solution_Fields")) {
			udfMap = (HashMap) f.getUdfMap();
			logger.log(Level.INFO,"udfMap {0}",udfMap);
		} else {
			boolean isGlobalUDF = false;
			if (tableName.equals("GlobalAccount_Fields") || tableName.equals("gacc_fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")) {
				isGlobalUDF = true;
			}
			getUDFValuesFromForm(udfMap, f, isGlobalUDF);
		}
		return insertUDFFields(parDO, tableName, parID, udfVector, udfMap, insert, bulkEdit);
	}
	/**
	 * Map-based entry point for callers without a form. Bulk edit is always off here.
	 */
	public DataObject insertUDFProps(DataObject parDO, HashMap udfMap, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception {
		return insertUDFFields(parDO, tableName, parID, udfVector, udfMap, insert, false);
	}

	public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id) throws Exception {
		return getUDFColumValues(tableName, udfVector, id, null);
	}

	public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id, DataObject dataObject) throws Exception {
		String columnName = null;
		// Only the listed tables have a key column. Any other name leaves columnName null, and the
		// criteria below is then built on a null column.
		if (tableName.equals("WorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("SWorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Asset_Fields")) {
			columnName = "ASSETID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Solution_Fields")) {
			columnName = "SOLUTIONID";
		} else if (tableName.equals("Customer_Fields")) {
			columnName = "DEPARTMENT_ACCOUNTID";
		} else if (tableName.equals("Sales_Fields")) {
			columnName = "SALESID";
		} else if (tableName.equals("Product_Fields")) {
			columnName = "PRODUCTID";
		} else if (tableName.equals("TimeEntry_Fields")) {
			columnName = "TIMEENTRYID";
		} else if (tableName.equals("GlobalAccount_Fields")) {
			columnName = "ACCOUNTID";
		} else if (tableName.equals("GlobalSupportRep_Fields")) {
			columnName = "USERID";
		} else if (tableName.equals("GlobalContact_Fields")) {
			columnName = "USERID";
		}
		Vector valueVec = new Vector();
		// udfVector is read by position: index 0 holds field types, 1 holds aliases and 3 holds
		// column names, all parallel by field. Index 2 is not read here.
		Vector typeVec = (Vector) udfVector.get(0);
		Vector aliasVec = (Vector) udfVector.get(1);
		Vector columnVec = (Vector) udfVector.get(3);
		DataObject udfDO = null;
		// A caller that already holds the row can pass it to skip the fetch. It must contain
		// tableName or the map comes back empty.
		if (dataObject != null) {
			udfDO = dataObject;
		} else {
			udfDO = persistenceRemote.get(tableName, new Criteria(Column.getColumn(tableName, columnName), id, 0));
		}
		if (udfDO.containsTable(tableName)) {
			Row row = udfDO.getRow(tableName);
			for (int i = 0; i < columnVec.size(); i++) {
				valueVec.add(row.get((String) columnVec.get(i)));
			}
		}
		logger.log(Level.FINE," getUDFColumValues " + valueVec);
		// Keys are aliases ordered by CompareImpl, so two fields with the same alias keep only the
		// later value.
		TreeMap udfTreeMap = new TreeMap( new CompareImpl());
		// When no UDF row exists for the id, valueVec stays empty and an empty map is returned
		// rather than one full of dashes.
		if (valueVec.size() > 0) {
			for (int i = 1; i <= (columnVec.size()); i++) {
				String type = (String) typeVec.get(i - 1);
				String value = null;
				// The type is matched by substring in the order Text, Numeric, Time, so the first
				// match decides. A type that matches none leaves value null, which becomes the
				// dash below.
				if (type.indexOf("Text") != -1) {
					String temp = (String) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp;
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Numeric") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp.toString();
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Time") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					// 0 and -1 mean "no date set"
					if (temp != null && !temp.equals("") && !temp.equals("null") && (temp.longValue() != 0L) && temp.longValue() != -1L) {
						Long date = (Long) temp;
						value = date.longValue() + "";
						value = getTimeAsString(getUserId(), new Long(date.longValue()), "-");
					}
					logger.log(Level.INFO," value " + value);
				}
				// Every configured column gets an entry, with "-" standing in for a missing or
				// empty value, so callers can show the map as it is.
				if (value == null) {
					value = "-";
				}
				logger.log(Level.FINE," value " + value);
				udfTreeMap.put((String) aliasVec.get(i - 1), value);
			}
		}
		logger.log(Level.FINE," UDF TreeMap ------> " + udfTreeMap);
		return udfTreeMap;
	}

	public void setUDFColumValues(String tableName, Vector udfVector, Long id, UDFForm f) throws Exception {
		logger.log(Level.INFO,"UDF Vector values .... : {0}",udfVector);
		HashMap udfMap = setUDFColumValuesInMap(tableName, udfVector, id);
		// Mirrors the split in insertUDFProps: map-based forms get the whole map, and other forms
		// get one property per column name.
		if (tableName.equals("WorkOrder_Fields") || tableName.equals("SWorkOrder_Fields") || tableName.equals("Solution_Fields")) {
			f.setUdfMap(udfMap);
		} else {
			boolean isGlobalUDF = false;
			if (tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")) {
				isGlobalUDF = true;
			}
			logger.log(Level.INFO,"udfMap.... : {0}",udfMap);
			Set keySet = udfMap.keySet();
			for (Iterator it = keySet.iterator(); it.hasNext();) {
				String cName = (String) it.next();
				String value = (String) udfMap.get(cName);
				if (isGlobalUDF)
					setGlobalUDFPropVal(cName, value, f);
				else
					setUDFPropVal(cName, value, f);
			}
		}
	}

	public HashMap setUDFColumValuesInMap(String tableName, Vector udfVector, Long id) throws Exception {
		logger.log(Level.FINE,"UDF Vector values .... : {0}", udfVector);
		HashMap valueMap = new HashMap();
		String columnName = null;
		String deptColumnName = null;
		if (tableName.equals("WorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("SWorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Asset_Fields")) {
			columnName = "ASSETID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Solution_Fields")) {
			columnName = "SOLUTIONID";
		} else if (tableName.equals("Customer_Fields")) {
			columnName = "DEPARTMENT_ACCOUNTID";
		} else if (tableName.equals("Sales_Fields")) {
			columnName = "SALESID";
		} else if (tableName.equals("Product_Fields")) {
			columnName = "PRODUCTID";
		} else if (tableName.equals("TimeEntry_Fields")) {
			columnName = "TIMEENTRYID";
		} else if (tableName.equals("GlobalAccount_Fields")) {
			columnName = "ACCOUNTID";
		} else if (tableName.equals("GlobalSupportRep_Fields")) {
			columnName = "USERID";
		} else if (tableName.equals("GlobalContact_Fields")) {
			columnName = "USERID";
		}
		Vector valueVec = new Vector();
		Vector typeVec = (Vector) udfVector.get(0);
		Vector aliasVec = (Vector) udfVector.get(1);
		Vector columnVec = (Vector) udfVector.get(3);
		Criteria crit = new Criteria(Column.getColumn(tableName, columnName), id, 0);
		logger.log(Level.INFO,"tableName {0}",tableName);
		logger.log(Level.INFO,"columnName {0}",columnName);
		logger.log(Level.INFO,"deptColumnName {0}",deptColumnName);
		logger.log(Level.INFO,"Criteria {0}",crit);
		DataObject udfDO = persistenceRemote.get(tableName, crit);
		if (udfDO.containsTable(tableName)) {
			Row row = udfDO.getRow(tableName);
			for (int i = 0; i < columnVec.size(); i++) {
				valueVec.add(row.get((String) columnVec.get(i)));
			}
			// Unlike getUDFColumValues, this map is keyed by column name and keeps null for empty
			// values. Time values are formatted without the 0 and -1 check, using the full
			// date-and-time pattern.
			for (int i = 1; i <= valueVec.size(); i++) {
				String type = (String) typeVec.get(i - 1);
				String value = null;
				if (type.indexOf("Text") != -1) {
					String temp = (String) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp;
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Numeric") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp.toString();
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Time") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null")) {
						value = getTimeAsString(getUserId(), new Long(temp.longValue()), "dd MMM yyyy, HH:mm:ss", "");
					}
					logger.log(Level.FINE," value " + value);
				}
				String cName = (String) columnVec.get(i - 1);
				valueMap.put(cName, value);
			}
		}
		logger.log(Level.INFO," setUDFColumValues " + valueVec);
		return valueMap;
	}

	public String getAdventNetErrorMsg(int errorCode) throws Exception {
		// The int is boxed to Integer for the map lookup. An unknown code makes aec null, and the
		// next line then throws.
		ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorCode);
		return aec.getErrorMessage();
	}
	public String getAdventNetErrorMsg(String errStr) throws Exception {
		ErrorCodes.AdventNetErrorCode aec = ErrorCodes.getAdventNetErrorCode(errStr);
		return aec.getErrorMessage();
	}
	public int getAdventNetErrorCode(String errStr) throws Exception{
		ErrorCodes.AdventNetErrorCode aec = ErrorCodes.getAdventNetErrorCode(errStr);
		return aec.getErrorCode();
	}
	public String getAdventNetErrorString(Integer errorId) throws Exception {
		ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorId);
		return aec.getErrorString();
	}

	public Row getAdventNetErrorRow(Integer errorId) throws Exception {
		String tableName = "AdventNetErrorCode";
		Criteria c = new Criteria(Column.getColumn(tableName, "ERRORCODE"), errorId, 0);
		DataObject dObject = (DataObject) persistenceRemote.get(tableName, c);
		Row row = null;
		// Returns null when no error row has this code.
		if (!dObject.isEmpty()) {
			row = dObject.getRow(tableName);
		}
		return row;
	}
	public Long getAaaServiceID() throws Exception {
		DataObject do_service = getAaaServiceCache();
		// The service is found by its fixed NAME in the cached AaaService data, not by a database
		// query.
		Long serviceID = (Long) do_service.getValue("AaaService", "SERVICE_ID", new Criteria(Column.getColumn("AaaService", "NAME"), "AdventNetSupportCenter", 0));
		return serviceID;
	}
	public Long getAvailableOrganization() throws Exception {
		logger.entering("ServiceDeskUtil","getAvailableOrganization");
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
		Join j = new Join("AaaOrganization" , "VendorDefinition",new String[] {"ORG_ID"}, new String[] {"VENDORID"} , 1);
		// Only organizations whose joined VendorDefinition VENDORID is null qualify. The first one
		// returned is used.
		Criteria crit = new Criteria(Column.getColumn("VendorDefinition","VENDORID"),null,0);
		sq.addJoin(j);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
		DataObject orgDO = persistenceRemote.get(sq);
		logger.log(Level.FINE,"organization details obtained is {0} :",orgDO);
		Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
		logger.exiting("ServiceDeskUtil","getAvailableOrganization",orgID);
		return orgID;
	}
	public DataObject getOrganizationDO() throws Exception {

		// The no-argument form resolves the organization through getAvailableOrganizationForSCP,
		// not getAvailableOrganization.
		Long orgID = getAvailableOrganizationForSCP();
		return getOrganizationDO(orgID);
	}

	public DataObject getOrganizationDO(Long orgID) throws Exception {
		logger.entering("ServiceDeskUtil","getOrganizationDO");
		Criteria criteria = new Criteria(Column.getColumn("AaaOrganization","ORG_ID")  , orgID , 0);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
		Join j1 = new Join("AaaOrganization","AaaOrgContactInfo",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
		sq.addJoin(j1);
		Join j2 = new Join("AaaOrgContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
		sq.addJoin(j2);
		Join j3 = new Join("AaaOrganization","AaaOrgPostalAddr",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
		sq.addJoin(j3);
		Join j4 = new Join("AaaOrgPostalAddr","AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},1);
		sq.addJoin(j4);

		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("AaaOrganization", "*"));
		sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","*"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
		sq.addSelectColumn(Column.getColumn("AaaOrgPostalAddr","*"));
		sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));
		// This query goes through ResourcesUtil's persistence handle, so it works even when the
		// persistenceRemote field is unset.
		DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"organization details obtained is {0} :",orgDO);
		return orgDO;
	}

	public String getDefaultCurrency() throws Exception {
		String defaultValue = (String) getDefaultConfigValue(getDefaultDepartmentID(), "CURRENCY");
		logger.log(Level.FINE," getDefaultCurrency " + defaultValue);
		return defaultValue;
	}
	public Integer getStatusID(String str , Long departmentID) throws Exception{
		Integer id = null;
		DataObject statDO = getStatusDefinitionDO();

		logger.log(Level.FINE,"checking for status "+str );
		Criteria crit = new Criteria(Column.getColumn("StatusDefinition" , "INTERNALNAME"),str, 0);
		Criteria crit1 = new Criteria(Column.getColumn("StatusDefinition" , "DEPARTMENTID"),departmentID , 0);
		crit = crit.and(crit1);
		// A status is matched on both internal name and department, so the same internal name can
		// map to different IDs per department.
		id = (Integer)statDO.getValue("StatusDefinition","STATUSID",crit);
		return id;
	}
	public static Integer getStatusID(Long requestID) throws Exception{
		// This reads the request's current state straight from WorkOrderStates, not from the
		// status cache.
		return (Integer)DBUtilities.getInstance().getResultObject("WorkOrderStates",new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(requestID.longValue()), 0), "STATUSID" );		
	}
	public DataObject getStatusDefinitionDO() throws Exception{
		// The cached copy is rebuilt when it is missing or empty. It is registered under the
		// StatusDefinition table name, and it holds only the columns selected below.
		DataObject statusDO = (DataObject) CacheUtil.getFromCache("STATUS_DO");
		if (statusDO == null || statusDO.isEmpty()) {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("StatusDefinition"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));	
			sql.addSelectColumn(Column.getColumn("StatusDefinition","ISPENDING"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","DEPARTMENTID"));	
			sql.addSelectColumn(Column.getColumn("StatusDefinition","INTERNALNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","ISDELETED"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"));
			statusDO = DataAccessUtil.getInstance().get(sql);
			List tableNames = new ArrayList();
			tableNames.add("StatusDefinition");
    	    CacheUtil.addToCache("STATUS_DO", statusDO, tableNames);
		}
		return statusDO;
	}
	public boolean isStatusType(Integer statusID,String type) throws Exception{
		boolean isStatus = false;
		DataObject statusDO = getStatusDefinitionDO();
		Row row = statusDO.getRow("StatusDefinition",new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, 0));
		Boolean isPending = (Boolean)row.get("ISPENDING");
		Boolean statusStopClock = (Boolean)row.get("STATUSSTOPCLOCK");
		// Each type name maps to one pairing of the two flags: open is pending without stop clock,
		// onhold is pending with stop clock, resolved is not pending with stop clock, and closed
		// is neither. Any other type returns false. Both flags are unboxed here, so a status ID
		// missing from the cache or a null flag throws.
		if("open".equals(type) && isPending && !statusStopClock){
			isStatus = true;
		}
		else if("onhold".equals(type) && isPending && statusStopClock){
			isStatus = true;
		}
		else if("resolved".equals(type) && !isPending && statusStopClock){
			isStatus = true;	
		}
		else if("closed".equals(type) && !isPending && !statusStopClock){
			isStatus = true;	
		}
		return isStatus;
	}
	public Boolean getStatusStopClock(Integer id) throws Exception {
		Boolean stc = null;
		DataObject statDO = getStatusDefinitionDO();
		// Returns null rather than throwing when the cached definitions are empty or lack the
		// table. It also returns null when no row has this ID.
		if (statDO != null && !statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			stc = (Boolean) statDO.getValue("StatusDefinition", "STATUSSTOPCLOCK", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
		}
		logger.log(Level.FINE," StatusStopClock " + stc);
		return stc;
	}
	public Boolean getIsPending(Integer id) throws Exception {
		Boolean ip = null;
		DataObject statDO = getStatusDefinitionDO();
		List tableNames = new ArrayList();
		tableNames.add("StatusDefinition");
		if (!statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			ip = (Boolean) statDO.getValue("StatusDefinition", "ISPENDING", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
		}
		logger.log(Level.FINE," IsPending " + ip);
		return ip;
	}
	public void updateRecentItemsList(Object id, String module, HttpServletRequest request, Long depID) throws Exception {
		// Delegates with null as the final argument.
		updateRecentItemsList(id,module,request,depID,null);
	}

}
