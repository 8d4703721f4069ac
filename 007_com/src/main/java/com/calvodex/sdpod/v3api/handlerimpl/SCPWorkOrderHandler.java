/*
 * Adapts the inherited MSP work-order handler for account and product data. It blocks non-mobile
 * listing under a specific account contract and adds the WorkOrder_Product join to new queries. It
 * exposes chosen account subfields to rule and trigger criteria. It rewrites old-format criteria
 * on account, country, product and related columns into criteria through the work order's account
 * or product field before the inherited conversion runs. While those criteria are built, the
 * thread's helpdesk id is cleared, then restored. Account-manager placeholders resolve to the
 * account's sales rep name.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPWorkOrderHandler extends MSPWorkOrderHandler {

	private static Logger logger = Logger.getLogger(SCPWorkOrderHandler.class.getName());

	public SCPWorkOrderHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception{
		// A null request is treated as coming from a non-mobile client.
		boolean isFromMobile = (apiRequest != null) ? apiRequest.isFromMobileClient() : false;
		// Work orders listed under a given account contract (parent id present) are refused for
		// non-mobile clients; mobile clients and other paths fall through to the inherited checks.
		if(info.referringField != null && "accountcontract".equals(info.referringField.getName()) && apiRequest.navigationInfo.getParentId() != null && !isFromMobile){
			return false;
		}
		return super.isAuthorized(info, definedRoles, eob, apiRequest);
	}

	@Override
	protected void addDefaultJoinsForNewQuery(WorkOrderTransientObject woTransObj){
		super.addDefaultJoinsForNewQuery(woTransObj);
		woTransObj.addJoinTables("WorkOrder_Product");// to get products associated to wo to build criteria when product is specified
	}

	@Override
	protected boolean includeChildFields(Field f, Field childfield, InputData inputData){
		// Only input JSON carrying a for parameter is considered here; anything else follows the
		// inherited rule.
		if(inputData != null && inputData.getInputJSON() != null && inputData.getInputJSON().has("for")){
			String forParam = inputData.getInputJSON().optString("for");
			// In the listed rule and trigger criteria contexts, the account field's industry,
			// timezone and accountudf_fields subfields are always included, e.g.
			// for=request_timer.criteria with child timezone returns true.
			if(("request_custom_trigger.criteria".equals(forParam) || "incident_request_business_rule.criteria".equals(forParam) ||
					"request_pre_rule.criteria".equals(forParam) || "request_post_rule.criteria".equals(forParam) || "request_timer.criteria".equals(forParam) ||
					"note_business_rule.criteria".equals(forParam) || "note_custom_trigger.criteria".equals(forParam) || "notification_business_rule.criteria".equals(forParam) || "notification_custom_trigger.criteria".equals(forParam) || 
					"approval_level_custom_trigger.criteria".equals(forParam) || "approval_custom_trigger.criteria".equals(forParam)) && ("account".equals(f.getName())) && (("industry".equals(childfield.getName())) || ("timezone".equals(childfield.getName())) || ("accountudf_fields".equals(childfield.getName())))){
				return true;
			}
		}
		return super.includeChildFields(f, childfield, inputData);
	}

	@Override
	protected JSONObject getCustomAttributesForField(Field f, boolean includeSubFields, APIRequest apiRequest, NavigationInfo parentInfo){
		// Dynamic fields of the account entity get an empty attribute object instead of the
		// inherited lookup.
		if(f.isDynamicField() && "account".equals(f.getEntity().getName())){
			return new JSONObject();
		}
		return super.getCustomAttributesForField(f, includeSubFields, apiRequest, parentInfo);
	}

	@Override
	protected Criteria handleOldFormat(Criteria c) throws Exception {
		Column col = c.getColumn();
		String colAlias = col.getColumnAlias(), tabAlias = col.getTableAlias();
		// Null aliases become empty strings so the equals and contains calls below can run on them
		// directly.
		colAlias = colAlias==null ? "" : colAlias;
		tabAlias = tabAlias==null ? "" : tabAlias;
		// The helpdesk id is saved and cleared while criteria are built, then restored in the
		// finally block even if building throws, so the inherited conversion runs with the
		// original id.
		Long currentHelpDeskId = MDHThreadLocal.getHelpdesk();
		MDHThreadLocal.setHelpdeskId(null);
		try {

		String fieldName = null;
		// tableName is the raw table alias, possibly null, which the literal-first equals checks
		// tolerate.
		String tableName = col.getTableAlias();
		String columnName = col.getColumnName();

		// Industry or timezone criteria become a subquery of matching AccountDefinition ORG_IDs,
		// and work orders are matched on WorkOrderAccountMapping.ACCOUNTID against it with
		// comparator 8; the country and additional-fields branches build the same shape.
		if(("AccountDefinition".equals(tableName)) && (("INDUSTRYID".equals(columnName)) || ("TIMEZONEID".equals(columnName)))){
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			sql.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			sql.setCriteria(c);
			DerivedColumn derivedCol = new DerivedColumn("ORG_ID", sql);
			c = new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), derivedCol, 8);
		}
		else if(("AaaPostalAddress".equals(tableName)) && ("COUNTRY".equals(columnName))){
			// The value must be a String array of country names; each name is first swapped for
			// its entry in OLDVSNEWCOUNTRYNAMES if present, then turned into an id through the
			// reversed name-to-id map.
			String countriesVal[] = (String[])(String[])c.getValue();
			ArrayList countries = new ArrayList();
			HashMap countriesMap = AccountUtil.getInstance().getAllCountries();
			Map countriesRevMap = ServiceDeskUtil.getInstance().reverseMap(countriesMap);
			for(int i=0; i<countriesVal.length; i++){
				String country = countriesVal[i];
				if(OLDVSNEWCOUNTRYNAMES.containsKey(country)){
					country = (String) OLDVSNEWCOUNTRYNAMES.get(country);
				}
				// Names missing from the reversed map are dropped, so a criterion naming no known
				// country gives an empty id list.
				if(countriesRevMap.containsKey(country)){
					countries.add(countriesRevMap.get(country));
				}
			}
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			sql.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			Criteria crit = new Criteria(Column.getColumn("AccountDefinition", "COUNTRYID"),countries.toArray(),8);
			sql.setCriteria(crit);
			DerivedColumn derivedCol = new DerivedColumn("ORG_ID", sql);
			c = new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), derivedCol, 8);
		}
		else if("AccountAdditionalFields".equals(tableName)){
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			sql.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			// Joining ORG_ID to INSTANCE_ID lets the original criterion on AccountAdditionalFields
			// columns filter the AccountDefinition subquery.
			Join j1 = new Join("AccountDefinition", "AccountAdditionalFields", new String []{"ORG_ID"},new String []{"INSTANCE_ID"}, 1);
			sql.addJoin(j1);
			sql.setCriteria(c);
			DerivedColumn derivedCol = new DerivedColumn("ORG_ID", sql);
			c = new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), derivedCol, 8);
		}
		else if (colAlias.equals("FIRST_NAME") && tabAlias.equals("acc_mgr")) {
			Column col2 = c.getColumn();
			col2 = Column.getColumn("AaaUser", "FIRST_NAME");
			c = new Criteria(col2, c.getValue(),c.getComparator());
			c = getCriteriaForField(Entity.getByName("account").getFieldByName("account_manager"),c,8);
			c = getCriteriaForField(entity.getFieldByName("account"), c, 8);
		}
		else if (colAlias.equals("DISPLAYNAME") && tabAlias.equals("tzt")) {
			Column col2 = c.getColumn();
			col2 = Column.getColumn("TimeZoneDefinition", "DISPLAYNAME");
			c = new Criteria(col2, c.getValue(),c.getComparator());
			c = getCriteriaForField(Entity.getByName("account").getFieldByName("timezone"),c,8);
			c = getCriteriaForField(entity.getFieldByName("account"), c, 8);	
		}
		else if (colAlias.equals("INDUSTRY_NAME") && tabAlias.equals("ind_def")) {
			Column col2 = c.getColumn();
			col2 = Column.getColumn("IndustryDefinition", "INDUSTRY_NAME");
			c = new Criteria(col2, c.getValue(),c.getComparator());
			c = getCriteriaForField(Entity.getByName("account").getFieldByName("industry"),c,8);
			c = getCriteriaForField(entity.getFieldByName("account"), c, 8);
		}
		else if (colAlias.equals("INACTIVE") && tabAlias.equals("port_acc")) {
			fieldName = "account";
			// The value must be a Boolean; INACTIVE=true asks the account utility for active
			// criteria with false, and the result is wrapped through the account field.
			c = AccountUtil.getInstance().getAccountActiveCriteria(!((Boolean)c.getValue()).booleanValue());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		else if ("accaf".equals(tabAlias) && colAlias.contains("UDF_")) {
			fieldName = "account";
			c = new Criteria(Column.getColumn("AccountAdditionalFields", columnName), c.getValue(),c.getComparator());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		else if (colAlias.equals("ORG_NAME") && tabAlias.equals("sad")) {
			// Subaccount names move onto AccountDefinition via the subaccount field; the product
			// name, deleted-flag and product UDF branches below follow the same pattern with the
			// product field.
			fieldName = "subaccount";
			c = new Criteria(Column.getColumn("AccountDefinition", columnName), c.getValue(),c.getComparator());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		else if (colAlias.equals("COMPONENTNAME") && tabAlias.equals("prod")) {
			fieldName = "product";
			c = new Criteria(Column.getColumn("ComponentDefinition", columnName), c.getValue(),c.getComparator());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		else if (colAlias.equals("COMPONENTTYPENAME") && tabAlias.equals("prodType")) {
			// Product type is wrapped twice, like the account branches: first for the product
			// entity's product_type, then for this entity's product field.
			Column col2 = c.getColumn();
			col2 = Column.getColumn("ComponentType", "COMPONENTTYPENAME");
			c = new Criteria(col2, c.getValue(),c.getComparator());
			c = getCriteriaForField(Entity.getByName("product").getFieldByName("product_type"),c,8);
			c = getCriteriaForField(entity.getFieldByName("product"), c, 8);
		}
		else if (colAlias.equals("ISDELETED") && tabAlias.equals("prod")) {
			fieldName = "product";
			c = new Criteria(Column.getColumn("ComponentDefinition", columnName), c.getValue(),c.getComparator());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		else if ("prf".equals(tabAlias) && colAlias.contains("UDF_")) {
			fieldName = "product";
			c = new Criteria(Column.getColumn("Product_Fields", columnName), c.getValue(),c.getComparator());
			c = getCriteriaForField(EntityFields.getFieldByName(entity,fieldName),c,8);
		}
		} finally {
		MDHThreadLocal.setHelpdeskId(currentHelpDeskId);
		}
		// Criteria that match no branch reach the inherited conversion unchanged; rewritten ones
		// arrive in their new form.
		return super.handleOldFormat(c);
	}

	@Override
	protected String getValueToReplace(String colName, EntityBeanObject entityObj, boolean encode) throws Exception{
		// A missing or JSON-null account falls back to the inherited lookup; otherwise the
		// account's sales rep id is looked up and that user's name is returned.
		if ("AccountManager".equals(colName) && entityObj.has("account") && !JSONObject.NULL.equals(entityObj.get("account"))) {
			// The id is read as a string and parsed, so a non-numeric id throws
			// NumberFormatException.
			Long accountId = Long.valueOf(entityObj.getJSONObject("account").getString("id"));
			Long salesRepId = MSPFactory.getAccountUtil().getSalesRepForAccountId(accountId);
			return ServiceDeskUtil.getInstance().getUserName(salesRepId);
		}
		return super.getValueToReplace(colName, entityObj, encode);
	}
}
