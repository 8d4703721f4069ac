package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.form.AddWorkstationForm;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for virtual machine server type lookups, building resource owner rows, unit conversions
 * and deleting workstations.
 */
public class AssetUtil {
	private static Logger logger;

	/**
	 * This method is to get VMServerIdentificationDO which is used to
	 * identify the server type of the virtual machine
	 * @return DataObject which has all servertype rows
	 * @throws Exception
	 */
	public DataObject getVMServerIdentificationDO() throws Exception {
		List tableNames = new ArrayList();

		tableNames.add("VMServerIdentification");
		// On a cache miss the whole VMServerIdentification table is read with no criteria and
		// stored under the same key and table list.
		DataObject serverIdentificationDO = (DataObject) CacheManager
				.getCacheRepository().getFromCache(
						"VMSERVER_IDENTIFICATION_CRITERIA", tableNames, true);

		if (serverIdentificationDO == null) {
			serverIdentificationDO = DataAccessUtil.getInstance().get(
					"VMServerIdentification", (Criteria) null);
			CacheManager.getCacheRepository().addToCache(
					"VMSERVER_IDENTIFICATION_CRITERIA", serverIdentificationDO,
					tableNames);
		}

		return serverIdentificationDO;
	}

	/**
	 * To get the Server TypeId from VMServerTypes table
	 * @param serverType
	 * @return serverTypeId
	 * @throws Exception
	 */
	public Long getVMServerTypeId(String serverType) throws Exception {
		Long serverId = null;

		// Null serverType, or missing VMServerTypes data, gives null.
		if (serverType != null) {
			DataObject dObj = getVMServerTypeDO();

			if ((dObj != null) && (dObj.containsTable("VMServerTypes"))) {
				serverId = (Long) dObj.getValue("VMServerTypes", "TYPEID",

				new Criteria(Column.getColumn("VMServerTypes", "SERVERTYPE"),
						serverType, QueryConstants.EQUAL, false));
			}
		}

		return serverId;
	}

	/**
	 * This method is to get the Server Type of the virtual machine host
	 * @param wsId
	 * @return ServerTypeId of the host, or null if none is found
	 * @throws Exception
	 */
	public Long getVMHostsServerTypeId(Long wsId) throws Exception {
		Long serverTypeId = null; // To get the ServerTypeId

		// Null wsId, or no VMHosts row for it, gives null.
		if (wsId != null) {
			DataObject dObj = getVMHostsDO();

			if ((dObj != null) && (dObj.containsTable("VMHosts"))) {
				serverTypeId = (Long) dObj.getValue("VMHosts", "SERVERTYPEID",
						new Criteria(Column.getColumn("VMHosts", "WORKSTATIONID"),
								wsId, QueryConstants.EQUAL));

			}
		}
		return serverTypeId;
	}

	/**
	 * This method is to get the VMHosts rows from the cache, loading them
	 * from the VMHosts table and storing them to cache if not cached yet
	 * @return DataObject with the VMHosts rows
	 * @throws Exception
	 */
	public DataObject getVMHostsDO() throws Exception {
		// On a cache miss all columns of all VMHosts rows are loaded and stored under "VM_HOSTS"
		// with the table list.
		DataObject dObj = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("VM_HOSTS");
		if (dObj == null) {
			List tableNames = new ArrayList();
			tableNames.add("VMHosts");
			SelectQuery sq = new SelectQueryImpl(Table.getTable("VMHosts"));
			sq.addSelectColumn(Column.getColumn("VMHosts", "*"));
			dObj = DataAccessUtil.getInstance().get(sq);
			CacheManager.getCacheRepository().addToCache("VM_HOSTS", dObj, tableNames);
		}
		return dObj;
	}

	/**
	 * This method is to get the VMServerTypes rows from the cache, loading
	 * them from the VMServerTypes table and storing them to cache if not
	 * cached yet
	 * @return DataObject with the VMServerTypes rows
	 * @throws Exception
	 */
	public DataObject getVMServerTypeDO() throws Exception {
		// On a cache miss all columns of all VMServerTypes rows are loaded and stored under
		// "VM_SERVER_TYPE" with the table list.
		DataObject dObj = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("VM_SERVER_TYPE");
		if (dObj == null) {
			List tableNames = new ArrayList();
			tableNames.add("VMServerTypes");
			SelectQuery sq = new SelectQueryImpl(Table.getTable("VMServerTypes"));
			sq.addSelectColumn(Column.getColumn("VMServerTypes", "*"));
			dObj = DataAccessUtil.getInstance().get(sq);
			CacheManager.getCacheRepository().addToCache("VM_SERVER_TYPE", dObj, tableNames);
		}
		return dObj;
	}	
	
	

	/**
	 * This method gets the serverTypeId from VMServerIdentification cached DO and
	 * returns it
	 * @param tableName
	 * @param columnName
	 * @param value
	 * @return serverTypeId
	 * @throws Exception
	 */
	public Long getVMServerTypeId(String tableName, String columnName,
			String value) throws Exception {
		Long serTypeId = null;
		DataObject vmSerTypeDO = getVMServerIdentificationDO();
		if (vmSerTypeDO.containsTable("VMServerIdentification")) {
			if ((tableName != null) && (columnName != null) && (value != null)) {
				Iterator vmServerIdentificationRows = null;
				Row vmServerIdentificationRow = null;
				String criteriaValue = null;
				Criteria c = new Criteria(Column.getColumn(
						"VMServerIdentification", "CRITERIATABLE"), tableName,
						0, false);

				c = c.and(new Criteria(Column.getColumn(
						"VMServerIdentification", "CRITERIACOLUMN"),
						columnName, 0, false));

				vmServerIdentificationRows = vmSerTypeDO.getRows(
						"VMServerIdentification", c);

				while (vmServerIdentificationRows.hasNext()) {
					vmServerIdentificationRow = (Row) vmServerIdentificationRows
							.next();
					criteriaValue = (String) vmServerIdentificationRow
							.get("CRITERIAVALUE");

					// The form value is lower-cased but CRITERIAVALUE is not, so a stored value
					// only matches when it is itself lower case. The match is a substring test and
					// the first matching row wins. For example, "Host-XYZ" becomes "host-xyz",
					// which matches a stored "xyz".
					if (value.toLowerCase().indexOf(criteriaValue) != -1) {
						serTypeId = (Long) vmServerIdentificationRow
								.get("SERVERTYPEID");

						break;
					}
				}
			}

			// Any miss falls back to the "Others" type: no matching row, or a null table, column
			// or value. This fallback runs only when the cached data has the
			// VMServerIdentification table; otherwise null is returned.
			serTypeId = (serTypeId != null) ? serTypeId : getVMServerTypeId("Others");
		}

		return serTypeId;
	}

	/*
	 * Builds the state history, lease, owner and association rows of a
	 * resource from the given form.
	 */

	private DataObject getOwnerDetails(AddWorkstationForm userForm,
			Long userID, Row resourceRow) throws Exception {
		DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId(
				"In Use");

		String isLeased = (String) userForm.getIsLeased();
		boolean isLease = false;
		Long leaseStartLong = null;
		Long leaseEndLong = null;

		String assignedType = (String) userForm.getAssignedType();
		String user = userForm.getUser();
		String department = userForm.getDepartment();

		if ("0".equals(user)) {
			user = null;
		}

		if ("0".equals(department)) {
			department = null;
		}

		Long ownerUserId = null;
		Long deptId = null;
		if (user != null) {
			ownerUserId = new Long(user);
		}

		if (department != null) {
			deptId = new Long(department);
		}

		if (isLeased != null) {
			String leaseStart = userForm.getLeaseStart();
			String leaseEnd = userForm.getLeaseEnd();
			leaseStartLong = new Long(DateTime.dateInLong(leaseStart,
					"yyyy-MM-dd"));
			leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
			isLease = true;
		}

		Long time = new Long(System.currentTimeMillis());

		Row resourceStateHistoryRow = new Row("ResourceStateHistory");
		resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		resourceStateHistoryRow.set("RESOURCESTATEID", activeStateId);
		resourceStateHistoryRow.set("STARTTIME", time);
		resourceStateHistoryRow.set("USERID", userID);
		ownerDO.addRow(resourceStateHistoryRow);

		if (isLease) {
			Row rlRow = new Row("ResourceLease");
			rlRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
			rlRow.set("STARTTIME", leaseStartLong);
			rlRow.set("ENDTIME", leaseEndLong);
			ownerDO.addRow(rlRow);
		}

		Row row = new Row("ResourceOwner");
		row.set("RESOURCEID", resourceRow.get("RESOURCEID"));

		Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
		assetOwnerHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		assetOwnerHistoryRow.set("STARTTIME", time);
		assetOwnerHistoryRow.set("STATEHISTORYID",
				resourceStateHistoryRow.get("STATEHISTORYID"));
		assetOwnerHistoryRow.set("ISLEASED", new Boolean(isLease));
		assetOwnerHistoryRow.set("TASKUSERID", userID);

		// Same rules as the AssetDefForm version: "0" means none, and for "Associate" the owner is
		// taken from the associated asset's first ResourceOwner row.
		if (!"Associate".equals(assignedType)) {
			row.set("USERID", ownerUserId);
			row.set("DEPTID", deptId);

			assetOwnerHistoryRow.set("USERID", ownerUserId);
			assetOwnerHistoryRow.set("DEPTID", deptId);
		}

		else {
			String asset = userForm.getAsset();
			Row resoAssoRow = new Row("ResourceAssociation");
			resoAssoRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
			resoAssoRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
			resoAssoRow.set("ASSTTORESOURCEID", new Long(asset));
			ownerDO.addRow(resoAssoRow);
			DataObject associatedOwnerDO = DataAccessUtil.getInstance().get(
					"ResourceOwner",
					new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"),
							new Long(asset), QueryConstants.EQUAL));
			if (!associatedOwnerDO.isEmpty()) {
				Row assoOwnerRow = associatedOwnerDO
						.getFirstRow("ResourceOwner");
				Long assoOwnerId = (Long) assoOwnerRow.get("USERID");
				Long assoDeptId = (Long) assoOwnerRow.get("DEPTID");

				row.set("USERID", assoOwnerId);
				row.set("DEPTID", assoDeptId);

				assetOwnerHistoryRow.set("USERID", assoOwnerId);
				assetOwnerHistoryRow.set("DEPTID", assoDeptId);
			}
			Row asOwnerHisRow = new Row("ResourceAssociationHistory");
			asOwnerHisRow.set("RESOURCEOWNERID",
					assetOwnerHistoryRow.get("RESOURCEOWNERID"));
			asOwnerHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
			asOwnerHisRow.set("ASSTTORESOURCEID", new Long(asset));
			ownerDO.addRow(asOwnerHisRow);
		}

		ownerDO.addRow(row);

		ownerDO.addRow(assetOwnerHistoryRow);

		return ownerDO;
	}
	/**
	 * Builds the state history, optional lease, owner, owner history and, for "Associate",
	 * association rows of a resource from the asset form. The rows are returned unsaved.
	 */
	public DataObject getOwnerDetails(AssetDefForm userForm, Long userID,
            Row resourceRow) throws Exception {
        DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");

        String isLeased = (String)userForm.getIsLeased();
        boolean isLease = false;
        Long leaseStartLong = null;
        Long leaseEndLong = null;

        String assignedType = (String)userForm.getAssignedType();

        String user = (String)userForm.getUser();
        String department = (String)userForm.getDepartment();

        // A "0" from the form means no user or department was chosen. Any other value must be
        // numeric or new Long throws NumberFormatException.
        if("0".equals(user))
            user = null;
        if("0".equals(department))
            department = null;

        Long deptId = null;
        Long ownerUserId = null;
        if(user != null)
            ownerUserId = new Long(user);
        if(department != null)
            deptId = new Long(department);

        // Any non-null isLeased value marks the asset as leased. Both lease dates must then be in
        // yyyy-MM-dd format.
        if(isLeased != null){
            String leaseStart = (String)userForm.getLeaseStart();
            String leaseEnd = (String)userForm.getLeaseEnd();
            leaseStartLong = new Long(DateTime.dateInLong(leaseStart, "yyyy-MM-dd"));
            leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
            isLease = true;
        }

        Long time = new Long(System.currentTimeMillis());

        Row resourceStateHistoryRow = new Row("ResourceStateHistory");
        resourceStateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
        resourceStateHistoryRow.set("RESOURCESTATEID",activeStateId);
        resourceStateHistoryRow.set("STARTTIME",time);
        resourceStateHistoryRow.set("USERID",userID);
        ownerDO.addRow(resourceStateHistoryRow);

        if(isLease){
            Row rlRow = new Row("ResourceLease");
            rlRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            rlRow.set("STARTTIME",leaseStartLong);
            rlRow.set("ENDTIME",leaseEndLong);
            ownerDO.addRow(rlRow);
        }

        Row row = new Row("ResourceOwner");
        row.set("RESOURCEID",resourceRow.get("RESOURCEID"));

        Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
        assetOwnerHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
        assetOwnerHistoryRow.set("STARTTIME",time);
        // The state history row is added to ownerDO before its STATEHISTORYID is copied. This
        // links the owner history entry to that state history entry.
        assetOwnerHistoryRow.set("STATEHISTORYID",resourceStateHistoryRow.get("STATEHISTORYID"));
        assetOwnerHistoryRow.set("ISLEASED",new Boolean(isLease));
        assetOwnerHistoryRow.set("TASKUSERID",userID);

        if(!"Associate".equals(assignedType)){
            row.set("USERID",ownerUserId);
            row.set("DEPTID",deptId);
            assetOwnerHistoryRow.set("USERID",ownerUserId);
            assetOwnerHistoryRow.set("DEPTID",deptId);
        }
        else{
            String asset = (String)userForm.getAsset();
            Row resoAssoRow = new Row("ResourceAssociation");
            resoAssoRow.set("RESOURCEOWNERID",row.get("RESOURCEOWNERID"));
            resoAssoRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            resoAssoRow.set("ASSTTORESOURCEID",new Long(asset));
            ownerDO.addRow(resoAssoRow);
            DataObject associatedOwnerDO = DataAccessUtil.getInstance().get("ResourceOwner",new Criteria(Column.getColumn("ResourceOwner","RESOURCEID"),new Long(asset),QueryConstants.EQUAL));
            if(!associatedOwnerDO.isEmpty()) {
                Row assoOwnerRow = associatedOwnerDO.getFirstRow("ResourceOwner");
                Long assoOwnerId = (Long)assoOwnerRow.get("USERID");
                Long assoDeptId = (Long)assoOwnerRow.get("DEPTID");

                row.set("USERID",assoOwnerId);
                row.set("DEPTID",assoDeptId);

                assetOwnerHistoryRow.set("USERID",assoOwnerId);
                assetOwnerHistoryRow.set("DEPTID",assoDeptId);
            }
            Row asOwnerHisRow = new Row("ResourceAssociationHistory");
            asOwnerHisRow.set("RESOURCEOWNERID",assetOwnerHistoryRow.get("RESOURCEOWNERID"));
            asOwnerHisRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            asOwnerHisRow.set("ASSTTORESOURCEID",new Long(asset));
            ownerDO.addRow(asOwnerHisRow);
        }


        // The owner row is added after the association rows that copy its RESOURCEOWNERID.
        ownerDO.addRow(row);

        ownerDO.addRow(assetOwnerHistoryRow);

        return ownerDO;
    }


	/**
	 * To set the value to particular column in the particular row
	 */
	public boolean setStringColumn(Row row, String columnName, String tempStr) {
		// A null or empty string leaves the column unset and returns false. The result can be
		// passed to addIfNeeded as toAdd.
		if ((tempStr != null) && (!tempStr.equals(""))) {
			row.set(columnName, tempStr);

			return true;
		}

		return false;
	}

	/**
	 * To set the value to particular column in the particular row
	 */
	public boolean setIntegerColumn(Row row, String columnName, String tempStr) {
		// A non-numeric string throws NumberFormatException after the empty check.
		if ((tempStr != null) && (!tempStr.equals(""))) {
			row.set(columnName, new Integer(tempStr));

			return true;
		}

		return false;
	}

	/**
	 * To set the value to particular column in the particular row
	 */
	public boolean setLongColumn(Row row, String columnName, String tempStr) {
		if ((tempStr != null) && (!tempStr.equals(""))) {
			row.set(columnName, new Long(tempStr));

			return true;
		}

		return false;
	}

	/**
	 * To set the value to particular column in the particular row
	 */
	public boolean setDoubleColumn(Row row, String columnName, String tempStr) {
		if ((tempStr != null) && (!tempStr.equals(""))) {
			row.set(columnName, new Double(tempStr));

			return true;
		}

		return false;
	}

	/**
	 * To add the particular row to the given DataObject
	 */
	public void addIfNeeded(DataObject dObject, Row row, boolean toAdd)
			throws Exception {
		if (toAdd) {
			dObject.addRow(row);
		}
	}

	/**
	 * Divides the given value by 1024 * 1024
	 */
	public long convertIntoMB(long kb) {
		// Integer division drops the remainder: 5242880 gives 5, and 1048575 gives 0.
		return kb / (1024 * 1024);
	}

	/**
	 * To convert MB to Bytes
	 */

	public long convertIntoBytes(long mb) {
		// 3 gives 3145728. Very large inputs overflow long silently.
		long bytes = mb * 1024 * 1024;
		return bytes;
	}

	/**
	 * To convert gb to Bytes
	 */

	public long convertIntoBytes(Double gb) {
		// 1.5 gives 1610612736. A null gb throws NullPointerException.
		return Math.round(gb.doubleValue() * 1024 * 1024 * 1024);
	}

	/*
	 * Method to convert bytes to GBs
	 */
	public String convertIntoGB(long bytes) {
		// The division is done in float, so large byte counts keep only about seven significant
		// digits. For example, 1610612736 gives "1.5" before truncation to two places.
		float f = bytes;
		float bFinalValue = f / (1024 * 1024 * 1024);
		String valueStr = bFinalValue + "";
		valueStr = ServiceDeskUtil.truncate(valueStr, 2) + "";
		return valueStr;
	}
	/**
	 * To delete the workstations
	 */
	public void deleteWorkstation(String[] ws) throws Exception {
		// Null or empty input returns without touching the database.
		if ((ws == null) || (ws.length == 0)) {
			return;
		}

		Vector resIDs = DBUtilities.getInstance().getResultVector("Resources",
				new Criteria(Column.getColumn("Resources", "CIID"), ws,
						QueryConstants.IN), "RESOURCEID");
		DataObject assetRIDO = DataAccessUtil.getInstance().get("AssetRI",
				new Criteria(Column.getColumn("AssetRI", "ASSETID"),
						resIDs.toArray(), QueryConstants.IN));

		if (!assetRIDO.isEmpty()) {
			// The array is sized from the AssetRI row count, so it holds exactly one ITEMID per
			// row.
			Long[] itemId = new Long[assetRIDO.size("AssetRI")];

			Iterator itr = assetRIDO.getRows("AssetRI");
			int i = 0;

			while (itr.hasNext()) {
				Row assetRIRow = (Row) itr.next();
				itemId[i] = (Long) assetRIRow.get("ITEMID");
				i++;
			}

			// Recent item entries are removed before the per-resource deletes and stay removed
			// even if a later delete fails.
			DeleteUtil.executeDelete("RecentItems", new Criteria(Column.getColumn("RecentItems",
                    "ITEMID"), itemId, QueryConstants.IN));
		}
		// Display names are collected before the rows are deleted, for the log entry written at
		// the end. Each id must parse as a Long or a NumberFormatException is thrown here.
		ArrayList<String> wsNameList=new ArrayList(ws.length);
		ArrayList ciidList =new ArrayList();
		for(int i=0;i<ws.length;i++){
			wsNameList.add(CMDBUtil.getInstance().getCINameToDisplay(new Long(ws[i])));
			ciidList.add(ws[i]);
		}
		// The bridge class is loaded by name and only in a service desk build. Work order tables
		// are updated before any resource rows are deleted.
		if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.updateWOTablesOnCIDeletion(ciidList);
		}
		try{
		
		
		// Loops over the resource ids found for the given CIIDs, not over the input array.
		int wsListSize = resIDs.size();
			int notDeletedSize=0;
			for (int i=0;i<wsListSize ;i++)
			{
				Long resourceId = (Long) resIDs.get(i);

                DataObject dObj = null;
                Iterator it = null;
                Row row = null;
                Criteria historyCriteria = new Criteria(Column.getColumn("AuditHistory", "WORKSTATIONID"),
                        resourceId, QueryConstants.EQUAL);
                Criteria historyCriteria1 = null;
         
                SelectQuery sq = new SelectQueryImpl(Table.getTable("AuditHistory"));
                sq.addSelectColumn(Column.getColumn("AuditHistory", "AUDITID"));
                sq.setCriteria(historyCriteria);
                sq.setRange(new Range(1, 100));
                Long auditId;
                // Deletes the audit history in batches of 100 until none is left
                while(true){
                	dObj = DataAccessUtil.getInstance().get(sq);
                	
                	List auditList=new ArrayList();
                	if (!dObj.containsTable("AuditHistory")) {
                		break;
                	}
                	
                		it = dObj.getRows("AuditHistory");
                		while (it.hasNext()) {
                			row = (Row) it.next();
                			auditId = (Long) row.get("AUDITID");
                			auditList.add(auditId);
                		}
                
                		try {
                			Criteria delCri=null;
                			delCri = new Criteria(Column.getColumn("AuditHistory", "AUDITID"),
                					auditList.toArray(), QueryConstants.IN);

                			logger.log(Level.INFO, "Delete Workstation - delete query being " +
                				"executed for deleting audithistory "+delCri);
                			DataAccess.delete("AuditHistory",delCri);
                			
                		} catch (Exception ex) {
                			ex.printStackTrace();
                		}
                	} 
                try {
                	ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), resourceId, 0));
                	ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("CALUsageInfo", "WORKSTATIONID"), resourceId, 0));
                	
                	Criteria c = new Criteria(Column.getColumn("Resources",
                			"RESOURCEID"), resourceId,
							QueryConstants.EQUAL);
                	ResourcesUtil.getInstance().getPersistenceLite().delete(c);
                }catch(Exception e) {
                	notDeletedSize++;
                	e.printStackTrace();
                }
			}
			// Every resource is attempted before this exception is thrown, so earlier successful
			// deletions stay in place. The system log entry below is then not written.
			if(notDeletedSize>0) {
				 throw new Exception(notDeletedSize+" machines not deleted");
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting workstations");
			throw e;
		}
		List resourceIDs = Arrays.asList(ws);
		ServiceDeskUtil.getInstance().populateSystemLog("Asset", "Workstation or server",
		"Deleted the workstations or servers : "+wsNameList, "", 2, 3);
	}

}
