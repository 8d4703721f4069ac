package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.servicecatalog.Service;
import com.calvodex.servicedesk.servicecatalog.ServiceOffering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service catalog: service categories (ServiceDefinition) and the request templates offered
 * in them (RequestTemplate_List): service items (IS_CATALOG_TEMPLATE) and incident templates.
 */
public class ServiceCatalogUtil {

	private static final Logger LOGGER = Logger.getLogger(ServiceCatalogUtil.class.getName());
	private static final String TEMPLATES = "RequestTemplate_List";
	private static final String SERVICES = "ServiceDefinition";
	private static final String[] DEFAULT_TEMPLATES = {"Default Request", "Default Service Item"};
	private static final String CONFIG_CATEGORY = "ServiceCatalog";

	/** Tables read with the templates (subclasses add theirs). */
	protected static List templatesTable = new ArrayList();
	/** Tables read with the templates for quick create (subclasses add theirs). */
	protected static List templatesTable4QC = new ArrayList();

	static {
		templatesTable.add(TEMPLATES);
		templatesTable4QC.add(TEMPLATES);
	}

	private static ServiceCatalogUtil instance = null;

	public static ServiceCatalogUtil getInstance() throws Exception {
		if (instance == null) {
			instance = new ServiceCatalogUtil();
		}
		return instance;
	}

	/** The service catalog is a licensed module. */
	public boolean isServiceCatalogModuleEnabled() throws Exception {
		return ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
	}

	/** A setting of the catalog: GlobalConfig row of category ServiceCatalog. */
	private boolean isConfigOn(String parameter, String defaultValue) {
		try {
			DataObject dob = DataAccess.get("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), CONFIG_CATEGORY, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL)));
			Row row = dob.getFirstRow("GlobalConfig");
			return Boolean.parseBoolean(row == null || row.get("PARAMVALUE") == null ? defaultValue : String.valueOf(row.get("PARAMVALUE")).trim());
		} catch (Exception e) {
			LOGGER.log(Level.FINE, parameter, e);
			return Boolean.parseBoolean(defaultValue);
		}
	}

	/** Whether choosing "new request" opens the default request form rather than the template list. */
	public boolean isRedirectedToNewRequest() {
		return isConfigOn("REDIRECT_TO_NEW_REQUEST", "false");
	}

	/** Whether the default template may be chosen in a service category. */
	public boolean isDefaultTemplateAssocToSCategory() {
		return isConfigOn("DEFAULT_TEMPLATE_IN_CATEGORY", "false");
	}

	/** Whether templates are listed in their own order (SORTINDEX) instead of by name. */
	public boolean isReorderEnabled() {
		return isConfigOn("REORDER_ENABLED", "false");
	}

	protected boolean isFromRequestCustomMenu() throws Exception {
		return false;
	}

	// ---- templates ----

	/** Query of the templates not deleted, of one category when serviceID is given, with or without the default templates. */
	protected SelectQuery getTemplatesDOSQL(boolean includeDefault, Long serviceID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable(TEMPLATES));
		sql.addSelectColumn(Column.getColumn(TEMPLATES, "*"));
		Criteria crit = new Criteria(Column.getColumn(TEMPLATES, "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL)
				.or(new Criteria(Column.getColumn(TEMPLATES, "ISDELETED"), null, QueryConstants.EQUAL));
		if (!includeDefault) {
			crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "TEMPLATENAME"), DEFAULT_TEMPLATES, QueryConstants.NOT_IN));
		}
		if (serviceID != null) {
			crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "PARENT_SERVICE"), serviceID, QueryConstants.EQUAL));
		}
		sql.setCriteria(crit);
		if (isReorderEnabled()) {
			sql.addSortColumn(new SortColumn(Column.getColumn(TEMPLATES, "SORTINDEX"), true));
		}
		sql.addSortColumn(new SortColumn(Column.getColumn(TEMPLATES, "TEMPLATENAME"), true));
		return sql;
	}

	/** All templates not deleted, default ones too. */
	public DataObject getTemplatesDO() throws Exception {
		return DataAccess.get(getTemplatesDOSQL(true, null));
	}

	/** Criteria for the catalog's service items (isCatalog) or the incident templates, of one category when serviceId is given. */
	public Criteria getTemplatesCriteria(Long serviceId, boolean isCatalog) throws Exception {
		Criteria crit = new Criteria(Column.getColumn(TEMPLATES, "IS_CATALOG_TEMPLATE"), Boolean.valueOf(isCatalog), QueryConstants.EQUAL);
		if (!isCatalog) {
			crit = crit.or(new Criteria(Column.getColumn(TEMPLATES, "IS_CATALOG_TEMPLATE"), null, QueryConstants.EQUAL));
		}
		if (serviceId != null) {
			crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "PARENT_SERVICE"), serviceId, QueryConstants.EQUAL));
		}
		return crit;
	}

	public Criteria getTemplatesCriteria(Long serviceId, boolean isCatalog, boolean includeActiveAlone) throws Exception {
		Criteria crit = getTemplatesCriteria(serviceId, isCatalog);
		if (includeActiveAlone) {
			crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "STATUS"), "ACTIVE", QueryConstants.EQUAL, false));
		}
		return crit;
	}

	/** The templates of the data object that match the criteria, in the data object's order. */
	public ArrayList getServiceOfferingsFromDO(DataObject dob, Criteria crit) throws Exception {
		ArrayList list = new ArrayList();
		if (dob == null || !dob.containsTable(TEMPLATES)) {
			return list;
		}
		Iterator it = crit == null ? dob.getRows(TEMPLATES) : dob.getRows(TEMPLATES, crit);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			list.add(new ServiceOffering((Long) row.get("TEMPLATEID"), (String) row.get("TEMPLATENAME"), (String) row.get("COMMENTS"),
					(Long) row.get("PARENT_SERVICE"), Boolean.TRUE.equals(row.get("IS_CATALOG_TEMPLATE"))));
		}
		return list;
	}

	/** Service items (isCatalog) or incident templates, of one category when serviceId is given, active ones only when asked. */
	public ArrayList getAllServiceItems(Long serviceId, boolean isCatalog, boolean includeActiveAlone) {
		try {
			return getServiceOfferingsFromDO(getTemplatesDO(), getTemplatesCriteria(serviceId, isCatalog, includeActiveAlone));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Cannot read the service items", e);
			return new ArrayList();
		}
	}

	/** The active service items of the category. */
	public ArrayList getAllServiceItems(Long serviceId) {
		return getAllServiceItems(serviceId, true, true);
	}

	public ArrayList getAllServiceItems(Long serviceId, boolean includeActiveAlone, boolean sortedByIndex, boolean isCatalog) {
		return getAllServiceItems(serviceId, includeActiveAlone, sortedByIndex, isCatalog, false);
	}

	public ArrayList getAllServiceItems(Long serviceId, boolean includeActiveAlone, boolean sortedByIndex, boolean isCatalog, boolean includeDefault) {
		return getAllServiceItems(serviceId, includeActiveAlone, sortedByIndex, isCatalog, includeDefault, true);
	}

	/**
	 * The items of a category (all when serviceId is null), active ones only or all, ordered by
	 * their own order or by name, with or without the default templates and those hidden from requesters.
	 */
	public ArrayList getAllServiceItems(Long serviceId, boolean includeActiveAlone, boolean sortedByIndex, boolean isCatalog, boolean includeDefault,
			boolean includeHiddenFromRequester) {
		ArrayList result = new ArrayList();
		try {
			SelectQuery sql = getTemplatesDOSQL(includeDefault, null);
			if (sortedByIndex && !isReorderEnabled()) {
				sql.addSortColumn(new SortColumn(Column.getColumn(TEMPLATES, "SORTINDEX"), true), 0);
			}
			Criteria crit = getTemplatesCriteria(serviceId, isCatalog, includeActiveAlone);
			if (!includeHiddenFromRequester) {
				crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "SHOWTOREQUESTER"), Boolean.TRUE, QueryConstants.EQUAL));
			}
			result = getServiceOfferingsFromDO(DataAccess.get(sql), crit);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Cannot read the service items", e);
		}
		return result;
	}

	/** The active service items of the category, with the default ones when asked. */
	public ArrayList getActiveServiceItems(Long serviceId, boolean includeDefault) {
		return getAllServiceItems(serviceId, true, true, true, includeDefault);
	}

	/** The incident templates then the service items of the category. */
	public ArrayList getMergedListForServiceCategory(Long serviceId, boolean includeActiveAlone, boolean sortedByIndex, boolean includeDefault) throws Exception {
		ArrayList merged = new ArrayList(getAllServiceItems(serviceId, includeActiveAlone, sortedByIndex, false, includeDefault));
		if (isServiceCatalogModuleEnabled()) {
			merged.addAll(getAllServiceItems(serviceId, includeActiveAlone, sortedByIndex, true, includeDefault));
		}
		return merged;
	}

	public boolean isIncidentTemplatesAvailable() {
		return !getAllServiceItems(null, true, false, false, false).isEmpty();
	}

	public boolean isServiceTemplatesAvailable() {
		return !getAllServiceItems(null, true, false, true, false).isEmpty();
	}

	/** Whether there are active incident templates outside every category ("Others"). */
	public boolean isOthersCategoryAvailableinSSP(String from) {
		boolean forRequester = !"br_template".equals(from);
		for (Object o : getAllServiceItems(null, true, false, false, false, !forRequester)) {
			if (((ServiceOffering) o).getParentService() == null) {
				return true;
			}
		}
		return false;
	}

	public Row getTemplateRow(Long templateId) throws Exception {
		DataObject dob = DataAccess.get(TEMPLATES, new Criteria(Column.getColumn(TEMPLATES, "TEMPLATEID"), templateId, QueryConstants.EQUAL));
		return dob.getFirstRow(TEMPLATES);
	}

	public boolean isCatalogTemplate(Long templateId) throws Exception {
		Row row = templateId == null ? null : getTemplateRow(templateId);
		return row != null && Boolean.TRUE.equals(row.get("IS_CATALOG_TEMPLATE"));
	}

	/** Whether the request was raised from a service item of the catalog. */
	public boolean isServiceRequest(Long workOrderId) throws Exception {
		if (workOrderId == null) {
			return false;
		}
		DataObject dob = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, QueryConstants.EQUAL));
		Row row = dob.getFirstRow("WorkOrder");
		return row != null && isCatalogTemplate((Long) row.get("TEMPLATEID"));
	}

	public boolean isServiceRequest(long workOrderId) throws Exception {
		return isServiceRequest(Long.valueOf(workOrderId));
	}

	// ---- approvals configured for service items (ServiceApproverMapping) ----

	private boolean isApprovalFlagOn(Long templateId, String column) throws Exception {
		if (templateId == null) {
			return false;
		}
		DataObject dob = DataAccess.get("ServiceApproverMapping",
				new Criteria(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"), templateId, QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("ServiceApproverMapping", column), Boolean.TRUE, QueryConstants.EQUAL)));
		return dob.containsTable("ServiceApproverMapping");
	}

	public boolean isAutoApprovalEnabled(Long templateId) throws Exception {
		return isApprovalFlagOn(templateId, "AUTOAPPROVAL");
	}

	public boolean isAutoApprovalEnabled(Long templateId, Long requesterId) throws Exception {
		return isAutoApprovalEnabled(templateId);
	}

	public boolean isAutoApprovalEnabled(Long templateId, DataObject serviceApproverMappingDO, Long requesterId) throws Exception {
		if (serviceApproverMappingDO != null && serviceApproverMappingDO.containsTable("ServiceApproverMapping")) {
			return Boolean.TRUE.equals(serviceApproverMappingDO.getFirstValue("ServiceApproverMapping", "AUTOAPPROVAL"));
		}
		return isAutoApprovalEnabled(templateId, requesterId);
	}

	public boolean isAutoApprovalEnabled(Long templateId, DataObject serviceApproverMappingDO) throws Exception {
		return isAutoApprovalEnabled(templateId, serviceApproverMappingDO, null);
	}

	/** Whether every approver of a stage must approve (otherwise one approval is enough). */
	public boolean isAllShouldApproveConfigured(Long templateId, Long workOrderId) throws Exception {
		return isApprovalFlagOn(templateId, "ALLSHOULDAPPROVE");
	}

	/** Whether the first response of an approver decides the stage. */
	public boolean isFirstResponse(Long templateId, Long workOrderId) throws Exception {
		return isApprovalFlagOn(templateId, "FIRSTRESPONSE");
	}

	// ---- service categories ----

	/** The active service categories by id, in their own order then by name. */
	public Map getActiveServiceMap() throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable(SERVICES));
		sql.addSelectColumn(Column.getColumn(SERVICES, "*"));
		sql.setCriteria(new Criteria(Column.getColumn(SERVICES, "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL)
				.or(new Criteria(Column.getColumn(SERVICES, "ISDELETED"), null, QueryConstants.EQUAL)));
		sql.addSortColumn(new SortColumn(Column.getColumn(SERVICES, "SORTINDEX"), true));
		sql.addSortColumn(new SortColumn(Column.getColumn(SERVICES, "NAME"), true));
		DataObject dob = DataAccess.get(sql);
		Map map = new LinkedHashMap();
		if (dob.containsTable(SERVICES)) {
			Iterator it = dob.getRows(SERVICES);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Long id = (Long) row.get("SERVICEID");
				map.put(id, new Service(id, (String) row.get("NAME"), (String) row.get("DESCRIPTION"), (String) row.get("IMAGE")));
			}
		}
		return map;
	}

	public List getActiveServices() throws Exception {
		return new ArrayList(getActiveServiceMap().values());
	}

	/** Stores the order of categories or templates: sortIndexJSON maps ids to positions. */
	protected void reorderCatalog(Long serviceID, JSONObject sortIndexJSON, String tableName, String columnName) throws Exception {
		Iterator keys = sortIndexJSON.keys();
		while (keys.hasNext()) {
			String id = (String) keys.next();
			UpdateQuery uq = new UpdateQueryImpl(tableName);
			Criteria crit = new Criteria(Column.getColumn(tableName, columnName), Long.valueOf(id), QueryConstants.EQUAL);
			if (serviceID != null && TEMPLATES.equals(tableName)) {
				crit = crit.and(new Criteria(Column.getColumn(TEMPLATES, "PARENT_SERVICE"), serviceID, QueryConstants.EQUAL));
			}
			uq.setCriteria(crit);
			uq.setUpdateColumn("SORTINDEX", sortIndexJSON.getInt(id));
			DataAccess.update(uq);
		}
	}

	// ---- templates of the user, as JSON ----

	/** The categories with their templates for the module ("service", "incident", else both). */
	public JSONObject getUserServiceTemplates(String module) throws Exception {
		return getUserServiceTemplates(null, null, module);
	}

	/**
	 * {"service_categories": [{"id", "name", "request_templates": [{"id", "name", "description", "is_service_template"}]}]};
	 * templates outside every category come under id 0.
	 */
	public JSONObject getUserServiceTemplates(Long userId, Long accountId, String module) throws Exception {
		boolean service = !"incident".equalsIgnoreCase(module);
		boolean incident = !"service".equalsIgnoreCase(module);
		Map<Long, JSONObject> categories = new LinkedHashMap<Long, JSONObject>();
		for (Object o : getActiveServiceMap().values()) {
			Service activeService = (Service) o;
			categories.put(activeService.getId(), new JSONObject().put("id", activeService.getId()).put("name", activeService.getName()).put("request_templates", new JSONArray()));
		}
		List offerings = new ArrayList();
		if (incident) {
			offerings.addAll(getAllServiceItems(null, true, true, false, false));
		}
		if (service) {
			offerings.addAll(getAllServiceItems(null, true, true, true, false));
		}
		for (Object o : offerings) {
			ServiceOffering so = (ServiceOffering) o;
			Long key = so.getParentService() == null ? Long.valueOf(0) : so.getParentService();
			JSONObject category = categories.get(key);
			if (category == null) {
				category = new JSONObject().put("id", key).put("name", key == 0 ? "Others" : String.valueOf(key)).put("request_templates", new JSONArray());
				categories.put(key, category);
			}
			category.getJSONArray("request_templates").put(new JSONObject().put("id", so.getId()).put("name", so.getName())
					.put("description", so.getDesc() == null ? "" : so.getDesc()).put("is_service_template", so.isServiceCatalog()));
		}
		return new JSONObject().put("service_categories", new JSONArray(categories.values()));
	}

	// ---- resources of service items (ServiceResource, ResourceQuestion, ResourceQuestionOption) ----

	/**
	 * The resources of a service item (template) with their questions and options, and for a request
	 * of it (workOrderId) which resources it asked for (WorkOrder_Resource) and, with answers, what it
	 * answered (WorkOrder_ResourceAnswer): {"resources": [{id, workOrderId, title, description,
	 * optional, isexpendable, details, rescolumn, requested, questions: [{qid, question, answerType,
	 * referenceBy, isCostEnabled, quescolumn, options: [{id, name, cost}], selectedOptions}]}]}. A text
	 * question's selectedOptions are its answers; another's are {value, cost} of each option chosen,
	 * the value the option's name when referenceBy is "0", else its id.
	 */
	public JSONObject getWorkOrderResources(Long templateId, Long workOrderId, boolean withAnswers) throws Exception {
		JSONArray resources = new JSONArray();
		Criteria tmplCrit = new Criteria(Column.getColumn("ServiceResource", "TEMPLATEID"), templateId, QueryConstants.EQUAL);
		DataObject resDO = DataAccess.get(sorted("ServiceResource", tmplCrit, "ORDERID"));
		Iterator resIt = resDO.getRows("ServiceResource");
		while (resIt.hasNext()) {
			Row res = (Row) resIt.next();
			Long resourceId = (Long) res.get("RESOURCEID");
			boolean requested = false;
			if (workOrderId != null) {
				Criteria reqCrit = new Criteria(Column.getColumn("WorkOrder_Resource", "WORKORDERID"), workOrderId, QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("WorkOrder_Resource", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
				requested = DataAccess.get("WorkOrder_Resource", reqCrit).containsTable("WorkOrder_Resource");
			}
			JSONArray questions = new JSONArray();
			DataObject quesDO = DataAccess.get(sorted("ResourceQuestion", new Criteria(Column.getColumn("ResourceQuestion", "RESOURCEID"), resourceId, QueryConstants.EQUAL), "ORDERID"));
			Iterator quesIt = quesDO.getRows("ResourceQuestion");
			while (quesIt.hasNext()) {
				questions.put(getResourceQuestion((Row) quesIt.next(), withAnswers ? workOrderId : null));
			}
			resources.put(new JSONObject().put("id", resourceId).put("workOrderId", workOrderId == null ? JSONObject.NULL : workOrderId)
					.put("title", res.get("TITLE")).put("description", res.get("DESCRIPTION") == null ? "" : res.get("DESCRIPTION"))
					.put("optional", Boolean.TRUE.equals(res.get("ISOPTIONAL"))).put("isexpendable", Boolean.TRUE.equals(res.get("ISEXPENDABLE")))
					.put("details", Boolean.TRUE.equals(res.get("SHOWDETAILS"))).put("rescolumn", res.get("RESCOLUMN") == null ? 1 : res.get("RESCOLUMN"))
					.put("requested", requested).put("questions", questions));
		}
		return new JSONObject().put("resources", resources);
	}

	private JSONObject getResourceQuestion(Row ques, Long workOrderId) throws Exception {
		Long questionId = (Long) ques.get("QUESTIONID");
		String answerType = (String) ques.get("ANSWERTYPE");
		String referenceBy = ques.get("REFERENCEBY") == null ? "0" : ques.get("REFERENCEBY").toString();
		JSONArray options = new JSONArray();
		DataObject optDO = DataAccess.get(sorted("ResourceQuestionOption", new Criteria(Column.getColumn("ResourceQuestionOption", "QUESTIONID"), questionId, QueryConstants.EQUAL), "OPTIONID"));
		Iterator optIt = optDO.getRows("ResourceQuestionOption");
		while (optIt.hasNext()) {
			Row opt = (Row) optIt.next();
			options.put(new JSONObject().put("id", String.valueOf(opt.get("OPTIONID"))).put("name", opt.get("NAME"))
					.put("cost", opt.get("COST") == null ? "0" : String.valueOf(opt.get("COST"))));
		}
		JSONArray selected = new JSONArray();
		if (workOrderId != null) {
			Criteria ansCrit = new Criteria(Column.getColumn("WorkOrder_ResourceAnswer", "WORKORDERID"), workOrderId, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("WorkOrder_ResourceAnswer", "QUESTIONID"), questionId, QueryConstants.EQUAL));
			Iterator ansIt = DataAccess.get(sorted("WorkOrder_ResourceAnswer", ansCrit, "ANSWERID")).getRows("WorkOrder_ResourceAnswer");
			while (ansIt.hasNext()) {
				Row ans = (Row) ansIt.next();
				if ("text".equals(answerType)) {
					selected.put(ans.get("ANSWER") == null ? "" : ans.get("ANSWER"));
					continue;
				}
				Long optionId = (Long) ans.get("OPTIONID");
				String value = "null";
				String cost = ans.get("COST") == null ? null : String.valueOf(ans.get("COST"));
				for (int i = 0; optionId != null && i < options.length(); i++) {
					JSONObject opt = options.getJSONObject(i);
					if (opt.getString("id").equals(optionId.toString())) {
						value = "0".equals(referenceBy) ? opt.getString("name") : opt.getString("id");
						cost = cost == null ? opt.getString("cost") : cost;
					}
				}
				JSONObject choice = new JSONObject().put("value", value);
				if (cost != null) {
					choice.put("cost", cost);
				}
				selected.put(choice);
			}
		}
		return new JSONObject().put("qid", String.valueOf(questionId)).put("question", ques.get("QUESTION")).put("answerType", answerType)
				.put("referenceBy", referenceBy).put("isCostEnabled", Boolean.TRUE.equals(ques.get("ISCOSTENABLED")))
				.put("quescolumn", ques.get("QUESCOLUMN") == null ? 1 : ques.get("QUESCOLUMN")).put("options", options).put("selectedOptions", selected);
	}

	private SelectQuery sorted(String table, Criteria criteria, String sortColumn) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
		sq.addSelectColumn(Column.getColumn(table, "*"));
		sq.setCriteria(criteria);
		sq.addSortColumn(new SortColumn(Column.getColumn(table, sortColumn), true));
		return sq;
	}
}
