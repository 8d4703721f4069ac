/*
 * Builds eight account processors once per reconciler and lets subclasses pick among them.
 * MSP-side processors turn a QuickBooks row into an AccountDefForm via setFormValues, add or
 * update the account, then delete that row. QuickBooks-side processors write or update a
 * QBCustomerData row whose OPERATION column marks the pending action, copying mapped MSP values
 * through getSDPFieldValue. Both directions walk the same getMappingFields list. Every MSP-side
 * processor and the QuickBooks do-nothing one delete the passed QuickBooks row, while QuickBooks
 * update and delete keep it.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class QBAccountReconciler extends QBTransferTypeReconciler {
	
	/**
	 * The superclass stores mappingFields before any processor is built. Each processor is created
	 * once here, so its success and failure counts accumulate over every record this reconciler
	 * handles.
	 */
	public QBAccountReconciler(ArrayList<IntegFieldDetails> mappingFields)
	{
		super (mappingFields);
		addSDPMSPProcessor = initAddSDPMSPProcessor();
		updateSDPMSPProcessor = initUpdateSDPMSPProcessor();
		deleteSDPMSPProcessor = initDeleteSDPMSPProcessor();
		doNothingSDPMSPProcessor = initDoNothingSDPMSPProcessor();
		addQBProcessor = initAddQBProcessor();
		updateQBProcessor = initUpdateQBProcessor();
		deleteQBProcessor = initDeleteQBProcessor();
		doNothingQBProcessor = initDoNothingQBProcessor();
	}
	
	/**
	 * Each caller runs this after setFormValues. The flag therefore goes into whatever map
	 * MSPThreadLocal holds once setFormValues has called set on it.
	 */
	private void setValueinMSPThreadLocal(){
		Map resources = MSPThreadLocal.get();
		resources.put("FromInteg",true);
	}
	
	private CRUDProcessor addSDPMSPProcessor = null;
	private CRUDProcessor initAddSDPMSPProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.SDPMSPADD)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				// Only active QuickBooks rows create an account; the cast requires IsActive to
				// hold a non-null Boolean.
				if((Boolean)qbKeyRow.get("IsActive"))
				{
					AccountDefForm accountForm = setFormValues(name, qbKeyRow);
					accountForm.setDescription("Added through QuickBooks");
					
					setValueinMSPThreadLocal();
					// The account is added first because its ORG_ID, read from the SDOrganization
					// row of the result, is needed to save the additional CI fields afterwards.
					DataObject accountDO = AccountUtil.getInstance().addAccountInfo(accountForm, null);
					
					Long accountId = (Long) accountDO.getRow("SDOrganization").get("ORG_ID");
					
					DataObject additionalFieldsDO = CMDBUtil.getInstance().handleAddCI(accountForm, null, false);
					new AccountUtil().saveChangesToDB(accountForm, accountId, false, additionalFieldsDO);
					
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDPMSP Account added DataObject: "+accountDO);
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDPMSP Account additional fields added DataObject: "+additionalFieldsDO);
				}
				else
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, name+" is inactive in QuickBooks");
				}
				// The QuickBooks row is deleted whether or not an account was added, so an
				// inactive row is consumed too.
				DataAccessUtil.getInstance().delete(qbKeyRow);
			}
			public String getDescription()
			{
				return "Add to ServiceDesk Plus - MSP";
			}
		
		};
	}
	protected CRUDProcessor addToSDPMSP()
	{
		return addSDPMSPProcessor;
	}
	
	
	private CRUDProcessor updateSDPMSPProcessor = null;
	private CRUDProcessor initUpdateSDPMSPProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.SDPMSPUPDATE)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				if((Boolean)qbKeyRow.get("IsActive"))
				{
					AccountDefForm accountForm = setFormValues(name, qbKeyRow);
					
					setValueinMSPThreadLocal();
					// sdpKeyDO is passed as the existing account data to update, and the CI fields
					// are then updated from the same form.
					DataObject accountDO = AccountUtil.getInstance().updateAccountInfo(accountForm, sdpKeyDO, null);
					DataObject additionalAccountDO = CMDBUtil.getInstance().updateCIDetails(accountForm,null ,false);
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDPMSP updated DataObject: "+accountDO);
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDPMSP updated additional fields DataObject: "+additionalAccountDO);
				}
				else
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, name+ " is inactive in QuickBooks");
				}
				// As in the add path, the row is removed for active and inactive entries alike.
				DataAccessUtil.getInstance().delete(qbKeyRow);
			}
			public String getDescription()
			{
				return "Update ServiceDesk Plus - MSP";
			}
		
		};
	}
	protected CRUDProcessor updateToSDPMSP()
	{
		return updateSDPMSPProcessor;
	}
	
	
	private CRUDProcessor deleteSDPMSPProcessor = null;
	private CRUDProcessor initDeleteSDPMSPProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.SDPMSPDELETE)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				// Neither branch removes an account; each writes only a log entry before the row
				// is deleted.
				if((Boolean)qbKeyRow.get("IsActive"))
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Delete is not implemented in SDP-MSP");
				}
				else
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, name+" is inactive in QuickBooks");
				}
				DataAccessUtil.getInstance().delete(qbKeyRow);
			}
			public String getDescription()
			{
				return "Delete from ServiceDesk Plus - MSP";
			}
		
		};
	}
	protected CRUDProcessor deleteFromSDPMSP()
	{
		return deleteSDPMSPProcessor;
	}
	
	private CRUDProcessor doNothingSDPMSPProcessor = null;
	private CRUDProcessor initDoNothingSDPMSPProcessor()
	{
		// A null operation means getOperation returns null for this processor; process leaves both
		// the record and the QuickBooks row unchanged.
		return new CRUDProcessor(null)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow)
			{
			}
			public String getDescription()
			{
				return "Do nothing SDPMSP";
			}
		};
	}
	protected CRUDProcessor doNothingSDPMSP()
	{
		return doNothingSDPMSPProcessor;
	}
	
	
	private CRUDProcessor addQBProcessor = null;
	private CRUDProcessor initAddQBProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.QBADD)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDP Key DO: "+sdpKeyDO);
				// The incoming qbKeyRow and qbDO are ignored and replaced, so callers may pass
				// null for both. The new row carries the name, the QBADD marker and every mapped
				// MSP value.
				qbKeyRow = new Row("QBCustomerData");
				qbKeyRow.set("Name", name);
				qbKeyRow.set("OPERATION", CRUDOperation.QBADD.toString());
				
				// Each mapping names a QuickBooks column by getTpFieldName and its MSP source by
				// table and column. A source the DataObject cannot read yields an empty string.
				for(IntegFieldDetails fieldDetails : getMappingFields())
				{
					qbKeyRow.set(fieldDetails.getTpFieldName(), getSDPFieldValue(sdpKeyDO, fieldDetails.getSdpFieldTable(), fieldDetails.getSdpFieldColumn()));
				}
				
				qbDO = ResourcesUtil.getInstance().constructDataObject();
				qbDO.addRow(qbKeyRow);
				
				qbDO = DataAccessUtil.getInstance().add(qbDO);
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "QuickBooks added DataObject: "+qbDO);
			}
			public String getDescription()
			{
				return "Mark to add to QuickBooks";
			}
		
		};
	}
	protected CRUDProcessor addToQB()
	{
		return addQBProcessor;
	}
	
	
	private CRUDProcessor updateQBProcessor = null;
	private CRUDProcessor initUpdateQBProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.QBUPDATE)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "SDP Key DO: "+sdpKeyDO);
				// Inactive rows are only logged and stay unchanged.
				if((Boolean)qbKeyRow.get("IsActive"))
				{
					// The existing row is marked QBUPDATE, overwritten with current MSP values and
					// saved through the passed qbDO, so qbDO must already contain that row.
					qbKeyRow.set("OPERATION", CRUDOperation.QBUPDATE.toString());
					
					for(IntegFieldDetails fieldDetails : getMappingFields())
					{
						qbKeyRow.set(fieldDetails.getTpFieldName(), getSDPFieldValue(sdpKeyDO, fieldDetails.getSdpFieldTable(), fieldDetails.getSdpFieldColumn()));
					}
					
					qbDO.updateRow(qbKeyRow);
					qbDO = DataAccessUtil.getInstance().update(qbDO);
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "QuickBooks updated DataObject: "+qbDO);
				}
				else
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, name+ " is inactive in QuickBooks");
				}
			}
			public String getDescription()
			{
				return "Mark to update QuickBooks";
			}
		};
	}
	protected CRUDProcessor updateToQB()
	{
		return updateQBProcessor;
	}
	
	
	private CRUDProcessor deleteQBProcessor = null;
	private CRUDProcessor initDeleteQBProcessor()
	{
		return new CRUDProcessor (CRUDProcessor.CRUDOperation.QBDELETE)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				// Only active rows are marked; the row is changed to QBDELETE and saved, not
				// removed here.
				if((Boolean)qbKeyRow.get("IsActive"))
				{
					qbKeyRow.set("OPERATION", CRUDOperation.QBDELETE.toString());
					
					qbDO.updateRow(qbKeyRow);
					qbDO = DataAccessUtil.getInstance().update(qbDO);
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "QuickBooks deleted DataObject: "+qbDO);
				}
				else
				{
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, name+" is already inactive in QuickBooks");
				}
			}
			public String getDescription()
			{
				return "Mark to delete from QuickBooks";
			}
		};
	}
	protected CRUDProcessor deleteFromQB()
	{
		return deleteQBProcessor;
	}
	
	
	private CRUDProcessor doNothingQBProcessor = null;
	/**
	 * Unlike the MSP do-nothing processor, this one deletes the passed QuickBooks row, so a record
	 * handled by it leaves that table.
	 */
	protected CRUDProcessor initDoNothingQBProcessor()
	{
		return new CRUDProcessor(null)
		{
			public void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception
			{
				DataAccessUtil.getInstance().delete(qbKeyRow);
			}
			public String getDescription()
			{
				return "Doing nothing for QuickBooks";
			}
		};
	}
	protected CRUDProcessor doNothingQB()
	{
		return doNothingQBProcessor;
	}
	
	/**
	 * Builds an account form from a QuickBooks row. The name becomes both the account and the CI
	 * name, and address and contact columns go to their form setters. Any other mapped column goes
	 * into the CI data map under "CI_" + table + "_" + column, e.g. table CustomTable and column
	 * COL1 give key CI_CustomTable_COL1.
	 */
	@SuppressWarnings("unchecked")
	private AccountDefForm setFormValues(String name, Row qbRow) throws Exception {
		
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Creating AccountDefForm for "+name);
		AccountDefForm accountForm = new AccountDefForm();
		
		accountForm.setAccountName(name);
		accountForm.setCiName(accountForm.getAccountName());
		accountForm.setCiTypeId(String.valueOf(AccountUtil.getInstance().getAccountCITypeID()));
		
		HashMap<String,String> additionalFieldsMap = new HashMap<String, String>();
		
		additionalFieldsMap.put("CI_CI_CITYPEID",accountForm.getCiTypeId());
		additionalFieldsMap.put("CI_CI_CINAME", accountForm.getAccountName());
		// Three CI entries are seeded before the mapped ones; a mapping whose table and column
		// produce the same key would overwrite them.
		additionalFieldsMap.put("CI_BaseElement_IMPACTID", null);
		
		String sdpTable = null;
		String sdpColumn = null;
		String value = null;
		for(IntegFieldDetails fieldDetails : getMappingFields())
		{
			sdpTable = fieldDetails.getSdpFieldTable();
			sdpColumn = fieldDetails.getSdpFieldColumn();
			// Each mapped value is cast to String, so every mapped QuickBooks column must hold a
			// String or null.
			value = (String)qbRow.get(fieldDetails.getTpFieldName());
			
			// Columns of these two tables that match none of the listed names are skipped and
			// reach neither the form nor the CI map.
			if("AaaPostalAddress".equals(sdpTable)){
				if("DOOR_NO".equals(sdpColumn)){
					accountForm.setDoorNumber(value);
				}else if("STREET".equals(sdpColumn)){
					accountForm.setStreet(value);
				}else if("LANDMARK".equals(sdpColumn)){
					accountForm.setLandmark(value);
				}else if("CITY".equals(sdpColumn)){
					accountForm.setCity(value);
				}else if("POSTALCODE".equals(sdpColumn)){
					accountForm.setPostalCode(value);
				}else if("STATE".equals(sdpColumn)){
					accountForm.setState(value);
				}else if("COUNTRY".equals(sdpColumn)){
					accountForm.setCountry(value);
				}
			}
			else if("AaaContactInfo".equals(sdpTable))
			{
				if("EMAILID".equals(sdpColumn)){
					accountForm.setOrganizationEmail(value);
				}else if("LANDLINE".equals(sdpColumn)){
					accountForm.setOrganizationPhone(value);
				}else if("FAX".equals(sdpColumn)){
					accountForm.setOrganizationFax(value);
				}else if("WEB_URL".equals(sdpColumn)){
					accountForm.setOrganizationUrl(value);
				}
			}
			else
			{
				additionalFieldsMap.put("CI_"+sdpTable+"_"+sdpColumn, value);
			}		
		}
		accountForm.setAllCIDataHash(additionalFieldsMap);
		// The login URL keeps only word characters and lowercases them, e.g. "Acme Corp." becomes
		// "acmecorp".
		accountForm.setLoginURL(accountForm.getAccountName().replaceAll("[^\\w]", "").toLowerCase());
		// Sets a map with two true-valued entries on MSPThreadLocal, which
		// setValueinMSPThreadLocal later adds to.
		HashMap<String,Boolean> map = new HashMap<String,Boolean>();
		map.put("11", true);
		map.put("14",true);
		MSPThreadLocal.set(map);
		return accountForm;
	}
	
	/**
	 * Returns the first value of table.column in the DataObject. A DataAccessException gives an
	 * empty string instead of an error, so one unreadable mapping does not stop the whole row.
	 */
	private Object getSDPFieldValue(DataObject dataObject, String table, String column)
	{
		Object value = null;
		try
		{
			value = dataObject.getFirstValue(table, column);
		}
		catch (DataAccessException dae)
		{
			value = "";
		}
		return value;
	}
}
