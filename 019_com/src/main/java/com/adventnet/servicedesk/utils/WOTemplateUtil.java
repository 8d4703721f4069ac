package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request templates: the template of a request, the template query, and the fields of the
 * request form a template gives (the request's own fields, with the template's Form_Customizer
 * settings and, for an existing request, its values).
 */
public class WOTemplateUtil
{
	private static Logger logger = Logger.getLogger(WOTemplateUtil.class.getName());
	private static WOTemplateUtil woTemplateUtil = null;
	public final String DEFAULT_REQUEST_TEMPLATE = "Default Request";

	/**
	 * The request's own fields: {name, i18n key of the label, type, table, the request form's
	 * property}. Its subject and description are shown on their own, not among these.
	 */
	private static final String[][] DEFAULT_FIELDS = {
		{"REQUESTERID", "sdp.requests.common.requester", "Requester", "WorkOrder", "reqID"},
		{"SITEID", "sdp.common.site", "Pick List", "WorkOrder", "siteID"},
		{"MODEID", "sdp.requests.common.mode", "Pick List", "WorkOrder", "modeID"},
		{"REQUESTTYPEID", "sdp.requests.common.requesttype", "Pick List", "WorkOrder", "requestType"},
		{"STATUSID", "sdp.requests.common.status", "Pick List", "WorkOrderStates", "status"},
		{"LEVELID", "sdp.requests.common.level", "Pick List", "WorkOrderStates", "level"},
		{"PRIORITYID", "sdp.requests.common.priority", "Pick List", "WorkOrderStates", "priority"},
		{"URGENCYID", "sdp.itil.common.urgency", "Pick List", "WorkOrder", "urgency"},
		{"IMPACTID", "sdp.problem.impact", "Pick List", "WorkOrder", "impact"},
		{"QUEUEID", "sdp.requests.common.queue", "Pick List", "WorkOrder_Queue", "group"},
		{"OWNERID", "sdp.requests.common.technician", "Pick List", "WorkOrderStates", "technician"},
		{"CATEGORYID", "sdp.requests.common.category", "Pick List", "WorkOrderStates", "category"},
		{"SUBCATEGORYID", "sdp.common.subcategory", "Pick List", "WorkOrderStates", "subCategory"},
		{"ITEMID", "sdp.common.item", "Pick List", "WorkOrderStates", "item"},
	};

	public WOTemplateUtil() throws Exception
	{
	}

	public static synchronized WOTemplateUtil getInstance() throws Exception
	{
		if(woTemplateUtil == null)
		{
			woTemplateUtil = new WOTemplateUtil();
		}
		return woTemplateUtil;
	}

	public Long getTemplateId(String templateName) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), templateName, QueryConstants.EQUAL), "TEMPLATEID");
	}

	public String getTemplateName(Long templateId) throws Exception
	{
		return (String) DBUtilities.getInstance().getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateId, QueryConstants.EQUAL), "TEMPLATENAME");
	}

	/** The id of the "Default Request" template. */
	public Long getDefaultTemplateID() throws Exception
	{
		return getTemplateId(DEFAULT_REQUEST_TEMPLATE);
	}

	public boolean isTemplateDeleted(Long templateId) throws Exception
	{
		Object deleted = DBUtilities.getInstance().getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateId, QueryConstants.EQUAL), "ISDELETED");
		return Boolean.TRUE.equals(deleted);
	}

	/**
	 * The query of a template with its field defaults: by id when nameOrId is a number, else by
	 * name.
	 */
	public SelectQuery getRequestTemplateSQL(Object nameOrId) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		sql.addJoin(new Join("RequestTemplate_List", "RequestTemplate_Fields", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, Join.LEFT_JOIN));
		Criteria crit;
		try
		{
			crit = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), Long.valueOf(nameOrId.toString()), QueryConstants.EQUAL);
		}
		catch(NumberFormatException e)
		{
			crit = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), nameOrId.toString(), QueryConstants.EQUAL);
		}
		sql.setCriteria(crit);
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_Fields", "*"));
		return sql;
	}

	/** The template a request was made from (WorkOrder.TEMPLATEID), or null. */
	public Long getTemplateForWorkOrder(String woID)
	{
		if(woID == null || woID.length() == 0)
		{
			return null;
		}
		try
		{
			return (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), Long.valueOf(woID), QueryConstants.EQUAL), "TEMPLATEID");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to get the template of request " + woID, e);
			return null;
		}
	}

	/**
	 * The choices of a pick list of the request form (CommonListForm id and name, by name); null
	 * for a field whose choices hang on another one (subcategory, item) or that has none.
	 */
	private ArrayList getAllowedValues(String field) throws Exception
	{
		WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
		Map values = null;
		if("STATUSID".equals(field)) values = woUtil.statusDefinition();
		else if("LEVELID".equals(field)) values = woUtil.levelDefinition();
		else if("PRIORITYID".equals(field)) values = woUtil.priorityDefinition();
		else if("MODEID".equals(field)) values = woUtil.modeDefinition();
		else if("CATEGORYID".equals(field)) values = woUtil.categoryDefinition();
		else if("QUEUEID".equals(field)) values = woUtil.groupDefinition();
		else if("OWNERID".equals(field)) values = ServiceDeskUtil.getInstance().getAllTechnician();
		else if("URGENCYID".equals(field)) values = SDUtil.urgencyDefinition();
		else if("IMPACTID".equals(field)) values = SDUtil.impactDefinition();
		else if("REQUESTTYPEID".equals(field)) values = SDUtil.requestTypeDefinition();
		return values == null ? null : ServiceDeskUtil.getAsArrayList(values);
	}

	/** The fields of the request form of a template, for a technician or a requester, in their order. */
	public ArrayList getTemplateFieldDetails(HttpServletRequest request, Object requestTemplate, String userType) throws Exception
	{
		String templateName = requestTemplate == null || "".equals(requestTemplate) ? DEFAULT_REQUEST_TEMPLATE : requestTemplate.toString();
		try
		{
			String name = getTemplateName(Long.valueOf(templateName));
			if(name != null)
			{
				templateName = name;
			}
		}
		catch(NumberFormatException e)
		{
			// a name already
		}
		ArrayList fields = new ArrayList();
		for(int i = 0; i < DEFAULT_FIELDS.length; i++)
		{
			// the label is the key: the pages show it through their bundle
			FieldDetail fd = new FieldDetail(DEFAULT_FIELDS[i][0], DEFAULT_FIELDS[i][1], DEFAULT_FIELDS[i][2]);
			fd.setPosition(Integer.valueOf(i));
			fd.setFormName(DEFAULT_FIELDS[i][4]);
			fd.setAllowedValues(getAllowedValues(DEFAULT_FIELDS[i][0]));
			fields.add(fd);
		}
		DataObject fcDO = DataAccess.get("Form_Customizer", new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "WorkOrder_" + templateName, QueryConstants.EQUAL));
		boolean requester = "requester".equalsIgnoreCase(userType);
		for(Iterator it = fields.iterator(); it.hasNext();)
		{
			FieldDetail fd = (FieldDetail) it.next();
			String fieldName = fd.getName().toLowerCase();
			if(fieldName.endsWith("id"))
			{
				fieldName = fieldName.substring(0, fieldName.length() - 2);
			}
			Row row = fcDO.containsTable("Form_Customizer") ? fcDO.getRow("Form_Customizer", new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), fieldName, QueryConstants.EQUAL, false)) : null;
			if(row == null)
			{
				continue;
			}
			fd.setMandatory(Boolean.TRUE.equals(row.get("MANDATORY")));
			fd.setEditable(!Boolean.FALSE.equals(row.get("EDIT")));
			fd.setViewable(!Boolean.FALSE.equals(row.get("VIEWABLE")));
			Object pos = requester ? row.get("INDEX_REQ") : row.get("INDEX_TECH");
			if(pos instanceof Number)
			{
				fd.setPosition(Integer.valueOf(((Number) pos).intValue()));
			}
			if(requester && !fd.getViewable())
			{
				it.remove();
			}
		}
		Collections.sort(fields, FieldDetail.FIELD_POSITION_ASC);
		return fields;
	}

	/** The form's fields; for a request (woID) with its values. */
	public ArrayList getWorkOrderFieldDetails(HttpServletRequest request, Object requestTemplate, String userType, String woID, String mode, DataObject woPersonality, boolean isArchiveMode, boolean isOverwrite) throws Exception
	{
		if(userType == null || userType.length() == 0)
		{
			userType = "Requester";
		}
		ArrayList fields = getTemplateFieldDetails(request, requestTemplate, userType);
		if(woID != null && !isArchiveMode)
		{
			DataObject woDO = woPersonality != null && woPersonality.containsTable("WorkOrder") ? woPersonality : getWorkOrderDO(Long.valueOf(woID));
			setWorkOrderValues(fields, woDO);
		}
		return fields;
	}

	public ArrayList getWorkOrderFieldDetails(HttpServletRequest request, Object requestTemplate, String userType, String woID, String mode, DataObject woPersonality) throws Exception
	{
		return getWorkOrderFieldDetails(request, requestTemplate, userType, woID, mode, woPersonality, false, false);
	}

	/** The fields of a request's form with its values. */
	public ArrayList getWOFieldDetails(HttpServletRequest request, String woID, String mode) throws Exception
	{
		DataObject woDO = getWorkOrderDO(Long.valueOf(woID));
		Object templateId = woDO.containsTable("WorkOrder") ? woDO.getFirstValue("WorkOrder", "TEMPLATEID") : null;
		String userType = "Requester";
		Long userId = request != null ? (Long) request.getSession().getAttribute("userID") : null;
		if(userId != null)
		{
			DataObject tech = DataAccess.get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), userId, QueryConstants.EQUAL));
			userType = tech.containsTable("HelpDeskCrew") ? "Technician" : "Requester";
		}
		return getWorkOrderFieldDetails(request, templateId, userType, woID, mode, woDO, false, false);
	}

	/** The fields a technician can set on many requests at once (the pick lists of the default template). */
	public ArrayList getWOBulkEditFields(HttpServletRequest request) throws Exception
	{
		ArrayList fields = getTemplateFieldDetails(request, DEFAULT_REQUEST_TEMPLATE, "Technician");
		ArrayList bulk = new ArrayList();
		for(Object o : fields)
		{
			FieldDetail fd = (FieldDetail) o;
			if("Pick List".equals(fd.getType()) && !"REQUESTERID".equals(fd.getName()))
			{
				bulk.add(fd);
			}
		}
		return bulk;
	}

	/** The fields laid out two a row: a list of rows, each a list of one or two fields. */
	public ArrayList transformFieldsArray(ArrayList fields)
	{
		ArrayList rows = new ArrayList();
		for(int i = 0; i < fields.size(); i += 2)
		{
			ArrayList row = new ArrayList(2);
			row.add(fields.get(i));
			if(i + 1 < fields.size())
			{
				row.add(fields.get(i + 1));
			}
			rows.add(row);
		}
		return rows;
	}

	private DataObject getWorkOrderDO(Long woId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sq.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	private void setWorkOrderValues(List fields, DataObject woDO) throws Exception
	{
		Row wo = woDO.containsTable("WorkOrder") ? woDO.getFirstRow("WorkOrder") : null;
		Row states = woDO.containsTable("WorkOrderStates") ? woDO.getFirstRow("WorkOrderStates") : null;
		for(Object o : fields)
		{
			FieldDetail fd = (FieldDetail) o;
			Object value = null;
			if(states != null && states.getColumns().contains(fd.getName()))
			{
				value = states.get(fd.getName());
			}
			else if(wo != null && wo.getColumns().contains(fd.getName()))
			{
				value = wo.get(fd.getName());
			}
			if(value != null)
			{
				fd.setValue(value);
				fd.setDisplayValue(value.toString());
			}
		}
	}

	// ---- business rules of a template ----

	/** The query of the business rules (BusinessRule) with their template mapping (BR_Templates). */
	public com.adventnet.ds.query.SelectQueryImpl getRulesSelectQuery()
	{
		com.adventnet.ds.query.SelectQueryImpl sq = new com.adventnet.ds.query.SelectQueryImpl(Table.getTable("BusinessRule"));
		sq.addJoin(new Join("BusinessRule", "BR_Templates", new String[]{"BUSINESSRULEID"}, new String[]{"BUSINESSRULEID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("BusinessRule", "*"));
		sq.addSelectColumn(Column.getColumn("BR_Templates", "*"));
		return sq;
	}

	/** Criteria on the rules of a template for a module. */
	public Criteria getTemplateRuleCrit(String templateId, String module)
	{
		return new Criteria(Column.getColumn("BR_Templates", "TEMPLATEID"), Long.valueOf(templateId), QueryConstants.EQUAL);
	}

	/** A rule as JSON: its columns. */
	public JSONObject getRuleDataForRuleID(DataObject ruleListDO, Long ruleId, String fromMode) throws Exception
	{
		JSONObject json = new JSONObject();
		Row row = ruleListDO.getRow("BusinessRule", new Criteria(Column.getColumn("BusinessRule", "BUSINESSRULEID"), ruleId, QueryConstants.EQUAL));
		if(row != null)
		{
			for(Object col : row.getColumns())
			{
				Object value = row.get(col.toString());
				json.put(col.toString(), value == null ? JSONObject.NULL : value);
			}
		}
		return json;
	}

	/** Maps the rules of the list (ids) from the old template to the new one; "success" when done. */
	public String copySelectedRulesToTemplate(JSONArray rulesToCopy, Long oldTemplateId, Long newTemplateId, String module) throws Exception
	{
		DataObject dobj = DataAccess.constructDataObject();
		for(int i = 0; i < rulesToCopy.length(); i++)
		{
			Row row = new Row("BR_Templates");
			row.set("BUSINESSRULEID", Long.valueOf(rulesToCopy.get(i).toString()));
			row.set("TEMPLATEID", newTemplateId);
			dobj.addRow(row);
		}
		DataAccess.add(dobj);
		return "success";
	}
}
