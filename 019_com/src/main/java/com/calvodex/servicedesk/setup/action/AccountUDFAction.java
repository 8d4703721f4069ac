package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.setup.form.AdditionalFieldForm;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Account variant of the additional-field action. When an attribute of the Account CI type is
 * added or removed, the matching SDPIntegFieldDetails row for the "Account" integration module is
 * also added or removed.
 */
public class AccountUDFAction extends AdditionalFieldAction{
	
	private static Logger logger	= Logger.getLogger(AccountUDFAction.class.getName());
	
	@Override
	protected Long addCIAttribute(AdditionalFieldForm addFieldForm) throws Exception{
		// The attribute of the form's CI type is created first, because its id is needed to look up
		// the generated column name (the built base class adds the people's custom fields instead). A
		// failure while registering the integration field is only logged, so the attribute stays
		// created and its id is still returned.
		String fieldType = addFieldForm.getFieldType();
		Long attributeId = CMDBUtil.addCIAttribute(addFieldForm.getFieldName(), addFieldForm.getDescription(), "numeric".equals(fieldType) ? "Numeric"
				: "date-time".equals(fieldType) ? "DateTime" : "String", fieldType, null, CMDBUtil.getInstance().getCITypeId(addFieldForm.getCiType()), null, null);
		try{
//			Register the new account attribute as an integration field
			if (CMDBUtil.getInstance().getCITypeId(addFieldForm.getCiType()).equals(AccountUtil.getInstance().getAccountCITypeID())) {
				String attributeColumn = (String) DBUtilities.getInstance().getResultObject("Attributes", new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), attributeId, QueryConstants.EQUAL), "COLUMNNAME");
				String ciTable = CMDBUtil.getCITypeTableName(CMDBUtil.getInstance().getCITypeId(addFieldForm.getCiType()));
				Long accountIntegModuleId = (Long) DBUtilities.getInstance().getResultObject("SDPIntegModuleDetails", new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), "Account", QueryConstants.EQUAL), "MODULEID");
				Row integSDPAFRow = new Row("SDPIntegFieldDetails");
				integSDPAFRow.set("SDPMODULEID", accountIntegModuleId);
				integSDPAFRow.set("TABLENAME", ciTable);
				integSDPAFRow.set("COLUMNNAME", attributeColumn);
				integSDPAFRow.set("DISPLAYVALUE", addFieldForm.getFieldName());
				DataObject integFieldDO = ResourcesUtil.getInstance().constructDataObject();
				integFieldDO.addRow(integSDPAFRow);
				ResourcesUtil.getInstance().add(integFieldDO);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception {0}", e);
		}
		return attributeId;
	}
	
	@Override
	protected boolean deleteAttribute(Long attributeId, Long ciTypeId) throws Exception{
		// Attributes of other CI types go straight to the base delete and leave the integration
		// rows alone.
		if (!AccountUtil.getInstance().getAccountCITypeID().equals(ciTypeId)) {
			return super.deleteAttribute(attributeId, ciTypeId);
		}
		boolean returnValue = false;
		Criteria deleteCriteria = null;
		try{
			// The Attributes row is read before the base delete removes it, since its column name
			// and display name are needed to match the integration row.
			DataObject attributeDO = DataAccessUtil.getInstance().get("Attributes", new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), attributeId, QueryConstants.EQUAL));
			if (attributeDO.containsTable("Attributes")) {
				Row attributeRow = attributeDO.getRow("Attributes");
				String attributeColumn = (String) attributeRow.get("COLUMNNAME");
				String displayValue = (String) attributeRow.get("ATTRIBUTE");
				String ciTable = CMDBUtil.getCITypeTableName(ciTypeId);
				Long accountIntegModuleId = (Long) DBUtilities.getInstance().getResultObject("SDPIntegModuleDetails", new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), "Account", QueryConstants.EQUAL), "MODULEID");
				deleteCriteria = new Criteria(Column.getColumn("SDPIntegFieldDetails", "TABLENAME"), ciTable, QueryConstants.EQUAL);
				deleteCriteria = deleteCriteria.and(new Criteria(Column.getColumn("SDPIntegFieldDetails", "COLUMNNAME"), attributeColumn, QueryConstants.EQUAL));
				deleteCriteria = deleteCriteria.and(new Criteria(Column.getColumn("SDPIntegFieldDetails", "SDPMODULEID"), accountIntegModuleId, QueryConstants.EQUAL));
				deleteCriteria = deleteCriteria.and(new Criteria(Column.getColumn("SDPIntegFieldDetails", "DISPLAYVALUE"), displayValue, QueryConstants.EQUAL));
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception {0}", e);
		}
		// The attribute of the Account CI type is deleted (with its column) even if building the
		// criteria failed. In that case deleteCriteria stays null and no integration row is removed.
		CMDBUtil.deleteAttributes(ciTypeId.longValue(), attributeId.longValue(), true);
		returnValue = true;
		// The integration row is deleted only after the attribute delete succeeds (a failed one
		// throws), so a failed attribute delete leaves the registration in place.
		if (returnValue && deleteCriteria != null) {
			DataAccessUtil.getInstance().delete(deleteCriteria);
		}
		return returnValue;
	}
}
