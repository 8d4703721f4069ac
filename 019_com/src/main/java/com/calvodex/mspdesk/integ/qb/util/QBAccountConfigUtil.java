/*
 * Manages the QuickBooks Account module settings. It reads attribute picklist values and the
 * filterable account fields. It also saves the transfer type, record type and field mappings into
 * the TPIntegModuleConfig rows of the Account module's config DataObject. Each save method first
 * edits those rows in memory through updateAccountConfigDO. It then persists them in a user
 * transaction and calls setAccountModuleEnabled, which sets TPModuleSync.ISENABLED to true only
 * when all three "is...Set" flags read "true". Saving field mappings also rewrites TPFieldSync
 * rows, and after the commit it adds or drops QBCustomerData columns to match the mapped field
 * names.
 */
package com.calvodex.mspdesk.integ.qb.util;

import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.mspdesk.integ.IntegrationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class QBAccountConfigUtil
{
	/**
	 * The constructor is private, so the static qbConfigUtil field is the single instance handed
	 * out by getInstance.
	 */
	private QBAccountConfigUtil() {
	}

	public static QBAccountConfigUtil getInstance() {
		return qbConfigUtil;
	}

	/**
	 * Maps each PicklistValues row of the attribute to PICKLISTID (as a string) and its VALUE. The
	 * TreeMap sorts keys as strings, so "10" comes before "9". An attribute with no rows gives an
	 * empty map, and a non-numeric fieldId throws NumberFormatException from Long.valueOf.
	 */
	public Map<String, String> getAccountAdditionalFieldValues(String fieldId) throws Exception
	{
		TreeMap<String, String> returnValue = new TreeMap<String, String>();

		DataObject fieldValuesDO = DataAccessUtil.getInstance().get("PicklistValues", new Criteria(Column.getColumn("PicklistValues", "ATTRIBUTEID"), Long.valueOf(fieldId), QueryConstants.EQUAL));

		if(fieldValuesDO.containsTable("PicklistValues"))
		{
			Iterator fieldIter = null; 
			Row fieldRow = null; 
			fieldIter = fieldValuesDO.getRows("PicklistValues");

			while(fieldIter.hasNext())
			{
				fieldRow = (Row) fieldIter.next();
				returnValue.put(String.valueOf(fieldRow.get("PICKLISTID")), (String) fieldRow.get("VALUE"));
			}
		}
		return returnValue;
	}

	/**
	 * Builds option keys of the form "type:attributeId" with display labels. The LinkedHashMap
	 * keeps the fixed account-name entry first, followed by the Account CI type's attributes in
	 * ascending ATTRIBUTE order, as sorted by the query.
	 */
	public Map<String, String> getAccountFilterTypes(SDResourceBundle bnd) throws Exception
	{
		LinkedHashMap<String, String> returnValue = new LinkedHashMap<String, String>();

		returnValue.put("String:account", bnd.getString("sdp.admin.account.addaccount.name"));

		// Account Field
		SelectQuery query = new SelectQueryImpl(Table.getTable("Attributes"));
		query.addJoin(new Join("Attributes", "CITypeAttribute", new String[]{"ATTRIBUTEID"}, new String[]{"ATTRIBUTEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("CITypeAttribute", "InternalCIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(Column.getColumn("InternalCIType", "TYPENAME"), QBModuleConfigUtil.QBModule.Account.toString(), QueryConstants.EQUAL));
		query.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTEID"));
		query.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTE"));
		query.addSelectColumn(Column.getColumn("Attributes", "TYPEOFFIELD"));
		query.addSelectColumn(Column.getColumn("Attributes", "DATATYPEID"));
		query.addSelectColumn(Column.getColumn("CITypeAttribute", "*"));
		query.addSelectColumn(Column.getColumn("InternalCIType", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("Attributes", "ATTRIBUTE"), true));

		DataObject attributeDO = DataAccessUtil.getInstance().get(query);

		if(attributeDO.containsTable("Attributes"))
		{
			Iterator attributeIter = attributeDO.getRows("Attributes");
			Row attributeRow = null;
			String label = null, id = null, typeOfField = null;

			while(attributeIter.hasNext())
			{
				attributeRow = (Row) attributeIter.next();
				typeOfField = (String) attributeRow.get("TYPEOFFIELD");
				label = (String) attributeRow.get("ATTRIBUTE");

				// Text fields take their type prefix from the data type looked up by DATATYPEID.
				// Every other field uses TYPEOFFIELD itself, so attribute 301 with TYPEOFFIELD T
				// gets the key "T:301".
				if("single-line".equals(typeOfField) || "multi-line".equals(typeOfField))
				{
					id = QBModuleConfigUtil.getInstance().getDataType(((Integer)attributeRow.get("DATATYPEID")).intValue()) + ":" + (Long) attributeRow.get("ATTRIBUTEID");
				}
				else
				{
					id = (String) attributeRow.get("TYPEOFFIELD") + ":" + (Long) attributeRow.get("ATTRIBUTEID");
				}
				returnValue.put(id, label);
			}
		}
		return returnValue;
	}

	public void saveAccountTransferType(String accountTransferType, String accountDataPriority) throws Exception
	{
		DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Account);

		updateAccountConfigDO(configDO, "accountTransferType", accountTransferType);
		updateAccountConfigDO(configDO, "accountDataPriority", accountDataPriority);

		String isAccountTransferTypeSet = "false";

		// Import or export always counts as set. Any other transfer type counts only when the
		// priority is not the literal string "null". A Java null priority passes this test,
		// because only the four-letter string is compared.
		if("import".equals(accountTransferType) || "export".equals(accountTransferType))
		{
			isAccountTransferTypeSet = "true";
		}
		else if(!"null".equals(accountDataPriority))
		{
			isAccountTransferTypeSet = "true";
		}
		updateAccountConfigDO(configDO, "isAccountTransferTypeSet", isAccountTransferTypeSet);

		// The config rows are changed in memory before the transaction starts. Only the database
		// update and the enable-status recompute run inside it. On failure the transaction is
		// rolled back and the exception is rethrown, so commit is never reached.
		ResourcesUtil.getInstance().getUserTransaction().begin();

		try
		{
			ResourcesUtil.getInstance().update(configDO);
			setAccountModuleEnabled(configDO);
		}
		catch(Exception e)
		{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}

		ResourcesUtil.getInstance().getUserTransaction().commit();
	}

	public void saveAccountRecordType(String accountRecordType, String accountCriteria, String accountCriteriaType, String accountCriteriaValue) throws Exception
	{
		DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Account);

		updateAccountConfigDO(configDO, "accountRecordType", accountRecordType);
		updateAccountConfigDO(configDO, "accountCriteria", accountCriteria);
		updateAccountConfigDO(configDO, "accountCriteriaType", accountCriteriaType);
		updateAccountConfigDO(configDO, "accountCriteriaValue", accountCriteriaValue);

		String isAccountRecordTypeSet = "false";

		// "all" needs no criteria. Any other record type counts as set only when
		// accountCriteriaValue is not the literal string "null".
		if("all".equals(accountRecordType))
		{
			isAccountRecordTypeSet = "true";
		}
		else if(!"null".equals(accountCriteriaValue))
		{
			isAccountRecordTypeSet = "true";
		}
		updateAccountConfigDO(configDO, "isAccountRecordTypeSet", isAccountRecordTypeSet);

		ResourcesUtil.getInstance().getUserTransaction().begin();

		try
		{
			ResourcesUtil.getInstance().update(configDO);
			setAccountModuleEnabled(configDO);
		}
		catch(Exception e)
		{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}

		ResourcesUtil.getInstance().getUserTransaction().commit();
	}

	/**
	 * Expects an array of objects holding numeric "sdp" and "qb" keys. getLong throws if either
	 * key is missing. A repeated sdp id keeps the last qb value, because later puts overwrite
	 * earlier ones.
	 */
	public void saveAccountFieldMapping(JSONArray sdpQbMappingJSON) throws Exception
	{
		HashMap<Long,Long> sdpQbMap = new HashMap<Long, Long>();
		JSONObject mappingObj = null;

		for (int i = 0; i < sdpQbMappingJSON.length(); i++)
		{
			mappingObj = sdpQbMappingJSON.getJSONObject(i);
			sdpQbMap.put(mappingObj.getLong("sdp"), mappingObj.getLong("qb")); 
		}

		SelectQuery query = QBModuleConfigUtil.getInstance().getFieldMappingQuery(QBModuleConfigUtil.QBModule.Account);

		Criteria criteria = query.getCriteria();
		// Only editable mappings are fetched, so rows with ISEDITABLE false are never updated or
		// deleted here. The criteria variable itself keeps no IN clause, which lets the delete
		// query below reuse it.
		criteria = criteria.and(new Criteria(Column.getColumn("TPFieldSync", "ISEDITABLE"), true, QueryConstants.EQUAL));

		DataObject cuDO = null;
		// With an empty mapping array this block is skipped and cuDO stays null. Only the delete
		// branch then runs.
		if(sdpQbMap.size() > 0)
		{
			Criteria inCriteria = new Criteria(Column.getColumn("TPFieldSync", "SDPFIELDID"), sdpQbMap.keySet().toArray(), QueryConstants.IN);
			query.setCriteria(criteria.and(inCriteria));

			cuDO = DataAccessUtil.getInstance().get(query);

			Criteria sdpKeyCriteria = null;
			Row mappingRowUpdate = null;
			HashSet<Long> addSDPKeys = new HashSet<Long>();

			// Submitted keys that already have an editable row get their TPFIELDID replaced. Keys
			// without such a row, or every key when no row came back, are queued for insertion.
			if(cuDO.containsTable("TPFieldSync"))
			{
				for(Long sdpKey : sdpQbMap.keySet())
				{
					sdpKeyCriteria = new Criteria(Column.getColumn("TPFieldSync", "SDPFIELDID"), sdpKey, QueryConstants.EQUAL);
					mappingRowUpdate = cuDO.getRow("TPFieldSync", sdpKeyCriteria);

					if(mappingRowUpdate != null)
					{
						mappingRowUpdate.set("TPFIELDID", sdpQbMap.get(sdpKey));
						cuDO.updateRow(mappingRowUpdate);
					}
					else
					{
						addSDPKeys.add(sdpKey);
					}
				}
			}
			else
			{
				addSDPKeys.addAll(sdpQbMap.keySet());
			}

			// New TPFieldSync rows must carry the Account module's sync id so that the
			// field-mapping query picks them up later.
			Long accountModuleSyncId = IntegrationUtil.getInstance().getModuleDetails(IntegrationUtil.IntegrationSoftware.QuickBooks, QBModuleConfigUtil.QBModule.Account.toString()).getModuleSyncId();
			Row mappingRowAdd = null;

			for(Long sdpKey : addSDPKeys)
			{
				mappingRowAdd = new Row("TPFieldSync");
				mappingRowAdd.set("MODULESYNCID", accountModuleSyncId);
				mappingRowAdd.set("SDPFIELDID", sdpKey);
				mappingRowAdd.set("TPFIELDID", sdpQbMap.get(sdpKey));
				mappingRowAdd.set("ISMANDATORY", false);
				mappingRowAdd.set("ISEDITABLE", true);

				cuDO.addRow(mappingRowAdd);
			}
		}

		DataObject deleteDO = null;
		if(sdpQbMap.size() > 0)
		{
			// The delete set is every editable mapping whose SDP field was not submitted. With an
			// empty array no NOT IN clause is added, so all editable mappings of the module are
			// removed.
			criteria = criteria.and(new Criteria(Column.getColumn("TPFieldSync", "SDPFIELDID"), sdpQbMap.keySet().toArray(), QueryConstants.NOT_IN));
		}
		query.setCriteria(criteria);
		deleteDO = DataAccessUtil.getInstance().get(query);

		// This only marks the rows as deleted inside deleteDO. They are removed from the database
		// when deleteDO is updated in the transaction below.
		deleteDO.deleteRows("TPFieldSync", (Criteria) null);

		ResourcesUtil.getInstance().getUserTransaction().begin();

		try
		{
			if(cuDO != null)
			{
				ResourcesUtil.getInstance().update(cuDO);
				ResourcesUtil.getInstance().update(deleteDO);
			}
			else
			{
				ResourcesUtil.getInstance().update(deleteDO);
			}

			// The config is read again inside the transaction, and isAccountFieldMappingSet is set
			// to "true" even when the mapping array was empty.
			DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModuleConfigUtil.QBModule.Account);
			updateAccountConfigDO(configDO, "isAccountFieldMappingSet", "true");

			ResourcesUtil.getInstance().update(configDO);

			setAccountModuleEnabled(configDO);
		}
		catch(Exception e)
		{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}

		ResourcesUtil.getInstance().getUserTransaction().commit();

		// The column changes run after the commit and outside the transaction. If they fail, the
		// new mappings stay saved and the caller still gets an exception.
		if(!alterQBCustomerDataTable())
		{
			throw new Exception("QBCustomerData Table could not be altered");
		}
	}

	/**
	 * Combines the three flags with &=, so one value other than "true" disables the module. For
	 * example, "true", "true", "false" gives false. All three PARAMNAME rows must exist, because
	 * getRow's result is read without a null check.
	 */
	private void setAccountModuleEnabled(DataObject configDO) throws Exception
	{
		String[] conditions = {"isAccountTransferTypeSet", "isAccountRecordTypeSet", "isAccountFieldMappingSet"};
		boolean flag = true;
		Row configRow = null;

		for(int i = 0; i < conditions.length; i++)
		{
			configRow = configDO.getRow("TPIntegModuleConfig", new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), conditions[i], QueryConstants.EQUAL));
			flag &= "true".equals((String)configRow.get("PARAMVALUE"));
		}

		// Selects the TPModuleSync row that links the SDP Account module to the QuickBooks
		// Customer module, through the integration software name.
		SelectQuery query = new SelectQueryImpl(Table.getTable("TPModuleSync"));

		query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[] {"SDPMODULEID"}, new String[] {"MODULEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("TPModuleSync", "TPModuleDetails", new String[] {"TPMODULEID"}, new String[] {"TPMODULEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("TPModuleDetails", "ThirdpartyIntegration", new String[] {"INTEGSWID"}, new String[] {"INTEGSWID"}, Join.INNER_JOIN));

		Criteria criteria = new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), QBModuleConfigUtil.QBModule.Account.toString(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("TPModuleDetails", "MODULENAME"), "Customer", QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), IntegrationUtil.IntegrationSoftware.QuickBooks.toString(), QueryConstants.EQUAL));

		query.setCriteria(criteria);
		query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
		query.addSelectColumn(Column.getColumn("SDPIntegModuleDetails", "*"));
		query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));

		DataObject moduleDO = DataAccessUtil.getInstance().get(query);

		// If no linking row exists, nothing is written and the overall status is not recomputed.
		if(moduleDO.containsTable("TPModuleSync"))
		{
			Row syncRow = moduleDO.getRow("TPModuleSync");
			// ISENABLED is stored as the string "true" or "false" taken from the combined flag.
			syncRow.set("ISENABLED", String.valueOf(flag));
			moduleDO.updateRow(syncRow);
			ResourcesUtil.getInstance().update(moduleDO);
			QBConfigUtil.getInstance().setModuleEnabledStatus();
		}
	}

	/**
	 * Changes only the in-memory DataObject. The caller must pass it to ResourcesUtil.update to
	 * persist it. The named parameter row must already be present in the DataObject.
	 */
	private void updateAccountConfigDO(DataObject dataObject, String paramName, String paramValue) throws Exception
	{
		Row row = dataObject.getRow("TPIntegModuleConfig", new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), paramName, QueryConstants.EQUAL));
		row.set("PARAMVALUE", paramValue);
		dataObject.updateRow(row);
	}

	/**
	 * Compares the mapped QuickBooks field names with the table's current columns, leaving fixed
	 * columns alone. For example, mapped [A,B], existing [B,C] and fixed [ID] lead to adding A and
	 * dropping C.
	 */
	private boolean alterQBCustomerDataTable()
	{
		try
		{
			SelectQuery query = QBModuleConfigUtil.getInstance().getFieldMappingQuery(QBModuleConfigUtil.QBModule.Account);

			ArrayList<String> finalColumns = new ArrayList<String>();

			DataObject newFieldsData = DataAccessUtil.getInstance().get(query);
			Iterator fieldsIter = null;
			Row fieldRow = null;

			if(newFieldsData.containsTable("TPFieldDetails"))
			{
				fieldsIter = newFieldsData.getRows("TPFieldDetails");

				while(fieldsIter.hasNext())
				{
					fieldRow = (Row) fieldsIter.next();
					finalColumns.add((String) fieldRow.get("FIELDNAME"));
				}
			}

			// The false call returns the existing columns and the true call returns the fixed
			// columns. Fixed columns are removed from both the add list and the drop list.
			ArrayList<String> existingColumns = QBModuleConfigUtil.getInstance().getTableColumns(Table.getTable("QBCustomerData"), false);
			ArrayList<String> fixedColumns = QBModuleConfigUtil.getInstance().getTableColumns(Table.getTable("QBCustomerData"), true);

			ArrayList<String> addableColumns = new ArrayList<String>(finalColumns);
			addableColumns.removeAll(existingColumns);
			addableColumns.removeAll(fixedColumns);

			ArrayList<String> removableColumns = new ArrayList<String>(existingColumns);
			removableColumns.removeAll(finalColumns);
			removableColumns.removeAll(fixedColumns);

			AlterTableQuery addColumnQuery = null;

			// operation type 1: add column
			for(String column : addableColumns)
			{
				// Each added column is a CHAR of maximum length 300.
				addColumnQuery = new AlterTableQueryImpl("QBCustomerData", column, 1);
				addColumnQuery.setDataType("CHAR");
				addColumnQuery.setMaxLength(300);
				DataAccess.alterTable(addColumnQuery);
			}

			AlterTableQuery deleteColumnQuery = null;

			// operation type 3: drop column
			for(String column : removableColumns)
			{
				deleteColumnQuery = new AlterTableQueryImpl("QBCustomerData", column, 3);
				DataAccess.alterTable(deleteColumnQuery);
			}
			return true;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	private static Logger logger = Logger.getLogger(QBAccountConfigUtil.class.getName());
	/**
	 * Created eagerly when the class loads, and returned by getInstance.
	 */
	private static QBAccountConfigUtil qbConfigUtil = new QBAccountConfigUtil();
}
