/*
 * Serves API requests for helpdesk portals and their requester associations. It gates access with
 * organization-admin and portal-owner checks, validates and creates new portals, and shapes the
 * JSON returned for portals: owners, logo path, license details and a default flag. It also
 * handles extra operations such as logo upload, toggling a user's default portal, landing-page
 * configuration and a search across portals. Most per-portal reads come from the helpdesk details
 * DataObject cache in MDHSettings rather than fresh queries. The cross-portal search methods
 * switch the thread-local helpdesk context portal by portal and restore it afterwards. Alias URL
 * changes record the portal name in a restart property list, which later feeds a restart-needed
 * message.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.dto.DTObject;
import com.calvodex.mdh.MDHFactory;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler that overrides DefaultEntityHandler hooks. It branches on the entity name, treats
 * 'portal' and 'associate_portal_requester' specially, and passes other entities through to the
 * superclass.
 */
public class MDHApiHandler extends DefaultEntityHandler {

	/**
	 * Class name loaded reflectively with Class.forName(...).newInstance() in the search methods
	 * to get an AeSdpBridgeInterface. Each search call creates its own instance.
	 */
	private static final String AESDPBRIDGE = "com.adventnet.servicedesk.utils.AeSdpBridgeImpl";
	/**
	 * Used only by savePortalLogoUrl, to log a failed logo update response.
	 */
	private Logger logger = Logger.getLogger(MDHApiHandler.class.getName());

	public MDHApiHandler(Entity entity) {
		super(entity);
	}

	/**
	 * Post-processes the superclass list output. For 'portal', requesters who are not organization
	 * admins are refused. Admins get owners, a resolved logo path and license details added, while
	 * others lose license, type and status. Every portal then loses the requester criteria fields
	 * and gets an is_default flag. Lists of 'associate_portal_requester' are refused outright, and
	 * any other entity passes through unchanged.
	 */
	@Override
	protected JSONArray converToJSONArray(APIRequest apiRequest, SelectQuery query, ListInfo listInfo) throws Exception {

		String entityName = apiRequest.entity.getName();

		if (apiRequest.entity.getName().equals("portal")) {
			// Read once and reused for every portal in the loop below.
			Boolean isOrgAdmin = MDHSettings.getInstance().isOrganizationAdmin();
			// Technicians without organization-admin rights may still list portals, but they get
			// the reduced view from the else branch.
			if (!isOrgAdmin && "Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
				throw new SDPAPIException(4002);
			}

			JSONArray portalDetails = super.converToJSONArray(apiRequest, query,listInfo);
			// The current user's default helpdesk id, compared with each portal's id to set
			// is_default.
			Long userDefaultPortal = MDHSettings.getInstance().getUserDefaultHelpdesk();
			for (int i = 0; i < portalDetails.length(); i++) {
				JSONObject portal = portalDetails.getJSONObject(i);
				Long helpdeskId = portal.getLong("id");
				if (isOrgAdmin) {
					portal.put("owners", getPortalOwnerDetails(helpdeskId));
					// logo_url may be an object holding content-url or some other value. Only an
					// object's content-url is passed on; otherwise getPortalLogoPath receives a
					// null path together with the portal type id.
					if (portal.has("logo_url")) {
						String logo_path = null;
						if (portal.optJSONObject("logo_url") != null) {
							logo_path = portal.getJSONObject("logo_url").getString("content-url");
						}
						// The returned string replaces the whole logo_url value, so list output
						// carries a plain path, unlike convertToJSON for non-web clients.
						portal.put("logo_url", MDHSettings.getInstance().getPortalLogoPath(
								Long.valueOf(portal.getJSONObject("type").getLong("id")), "big", logo_path, helpdeskId));
					}
					setLicenseDetails(portal, helpdeskId);
				} else {
					// Non-admins see only the basic portal fields, without license, type or
					// status.
					portal.remove("license_details");
					portal.remove("type");
					portal.remove("status");
				}
				// Requester association details never appear in list output, whatever the caller's
				// role.
				portal.remove("is_alluser_as_requester");
				portal.remove("requester_conditions");

				// A null default id (user has no default portal) makes equals return false, so
				// every portal gets is_default false.
				if (helpdeskId.equals(userDefaultPortal)) {
					portal.put("is_default", true);
				} else {
					portal.put("is_default", false);
				}
			}
			return portalDetails;
		}

		else if ("associate_portal_requester".equals(entityName)) {
			// Requester associations cannot be listed here; a single fetch through convertToJSON
			// still fills in their values.
			throw new SDPAPIException(4002);
		} else {
			return super.converToJSONArray(apiRequest, query,listInfo);
		}
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject beanObj,APIRequest apiRequest) throws Exception {

		// Only portal owners reach the requester association entity; owners and every other entity
		// then face the superclass role check.
		if (("associate_portal_requester".equals(entity.getName())) && (!MDHSettings.getInstance().isPortalOwner())) {
			throw new SDPAPIException("sdp.common.noprivilege", 4002); // No Al18N
		}
		
		return super.isAuthorized(info,definedRoles,beanObj,apiRequest);
	}

	@Override
	public APIResult getEntity(Long id, APIRequest apiRequest) {
		try {
			// Ownership of this specific helpdesk is checked first; organization-admin status is
			// consulted only when the user doesn't own it.
			if (!MDHSettings.getInstance().isPortalOwnerForHelpdesk(id, MDHThreadLocal.getUserId())
					&& !MDHSettings.getInstance().isOrganizationAdmin()) {
				throw new SDPAPIException(4002);
			}

			// Any exception, including the privilege error thrown above, is caught below. It
			// becomes a failure message keyed by the id on apiRequest.er, and a result wrapping er
			// is returned instead of the exception propagating.
			return super.getEntity(id,apiRequest);

		} catch (Exception exp) {
			EntityMessages messages = new EntityMessages(id);
			messages.addFailure(exp);
			apiRequest.er.addMessages(messages);
		}

		return new APIResult(apiRequest.er);
	}

	@Override
	public void add(APIRequest apiRequest) {

		// Collects failures only; on success it is added empty at the end.
		EntityMessages messages = new EntityMessages();
		// Records whether this call set the shared creation-in-process flag. It stays false when
		// the request fails before taking it, for example on an asset build or while another
		// creation is running.
		boolean isHelpdeskCreationByCurrentUser = false;
		try {
			if (MDHSettings.getInstance().isAssetBuild()) {
				throw new SDPAPIException("mdh.unsupported.operation", 11002); // No I18N
			}

			// Locking on the class object makes the read and set of the in-process flag one atomic
			// step for all handler instances in this JVM. Without it, two concurrent requests
			// could both see no creation running and proceed.
			synchronized (MDHApiHandler.class) {
			if (MDHSettings.getInstance().isAnyHelpdeskCreationInProcess()) {
				throw new SDPAPIException("mdh.instance.create.process.exist", 11030); // No I18N
			}

			isHelpdeskCreationByCurrentUser = true;
			MDHSettings.getInstance().setHelpdeskCreationInProcess(true);
			}

			// The instance-limit check runs after the flag is set, so the finally block still
			// clears the flag when the limit is exceeded.
			if (!MDHSettings.getInstance().canCreateNewInstance()) {
				throw new SDPAPIException("mdh.instance.limit.exceed",
						GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_HELPDESK_COUNT", "ESM"), 11031,
						(String) null); // No I18N
			}

			// Only a top-level status key is dropped; the nested portal object is left as sent.
			JSONObject input_data = apiRequest.inputData.getInputJSON();
			if (input_data.has("status")) {
				input_data.remove("status");
			}

			// validatePortalData never throws. It reports 200 or an error code with a message in
			// the DTObject, and may rewrite type.id, owners[0].id and alias_url inside the portal
			// object before creation.
			DTObject dto = validatePortalData(input_data.getJSONObject("portal")); // No i18N

			// Creation through MDHFactory runs only for the 'portal' entity and only after
			// validation passed; its DTObject then replaces the validation result.
			if ((apiRequest.entity.getName().equals("portal")) && (dto.statusCode == 200)) {
				MDHFactory mdhFactoryObj = new MDHFactory();
				dto = mdhFactoryObj.addNewHelpDesk(input_data);
			}

			// Any non-200 status becomes an exception carrying the DTObject message or, when that
			// is null, the localized text for its i18nKey.
			if (dto.statusCode != 200) {
				String msg = dto.message;
				if (msg == null) {
					msg = SDResourceBundle.getI18nMsg(dto.i18nKey);
				}

				throw new SDPAPIException(msg, dto.statusCode);
			}

			JSONObject responseJson = null;
			// Validation does not set portal.id, so the id is expected in input_data after
			// addNewHelpDesk; if it is missing, getLong throws and the request fails. The entity
			// data itself is cut from the helpdesk details cache by getEntityDO.
			DataObject entityDO = getEntityDO(input_data.getJSONObject("portal").getLong("id")); // No I18N
			responseJson = convertToJSON(apiRequest, entityDO);

			// Fields marked internal in the entity definition are stripped from the response.
			for (Field entityField : apiRequest.entity.getFields()) {
				if (entityField.isInternal()) {
					responseJson.remove(entityField.getName());
				}
			}

			apiRequest.er.setData(responseJson);

			MDHSettings.getInstance().populateCommonMessageInSystemLog("ESM", "servicedesk instance", "New service desk instance named "+ responseJson.getString("name") +" is created","service desk instance creation",
					"Add", MDHThreadLocal.getUserId());

			// The alias is checked against a fresh parse of the portal input. An explicit JSON
			// null alias skips saving the alias, the restart banner and the restart message.
			if (input_data.has("portal") && (new JSONObject(input_data.get("portal").toString())).has("alias_url")) {
				JSONObject inputJSON = new JSONObject(apiRequest.inputData.getInputJSON().get("portal").toString()); 
				if (inputJSON.get("alias_url") != JSONObject.NULL) {
					MDHSettings.getInstance().saveInstanceAliasURL(apiRequest.operation, inputJSON);
					showRestartBanner(inputJSON);
					addSuccessMessage(apiRequest, false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including validation and limit errors, is reported as a message
			// rather than thrown to the caller.
			messages.addFailure(e);
		} finally {
			// Only the call that set the flag clears it. A request rejected because another
			// creation was running therefore leaves that creation's flag in place.
			if (isHelpdeskCreationByCurrentUser) {
				MDHSettings.getInstance().setHelpdeskCreationInProcess(false);
			}
		}

		apiRequest.er.addMessages(messages);
	}

	@Override
	public ListResponse getList(ListInfo arg0, APIRequest arg1) throws Exception {
		// Asset builds reject listing before any superclass work.
		if (MDHSettings.getInstance().isAssetBuild()) {
			throw new SDPAPIException("mdh.unsupported.operation", 11002); // No I18N
		}

		return super.getList(arg0,arg1);
	}

	/**
	 * For 'portal', external requests get the logo path resolved and all requests get
	 * license_details normalized. For 'associate_portal_requester', each requester condition gets
	 * a values array built from the criteria-value rows already in dobj: sites as id and name,
	 * departments as id, name with site suffix and deleted flag, or user references for 'User'.
	 */
	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {

		EntityBeanObject responseBean = super.convertToJSON(apiRequest, dobj);
		if (apiRequest.entity.getName().equals("portal")) {
			
			// Internal requests keep logo_url exactly as the superclass produced it.
			if (!apiRequest.isInternalReq) {
				String logo_path = null;
			
				// When the bean has no logo_url key, logo_path stays null and no path is resolved.
				if (responseBean.has("logo_url")) {
					if (responseBean.optJSONObject("logo_url") != null) {
						logo_path = responseBean.getJSONObject("logo_url").getString("content-url");
					}
					// apiRequest.entityId serves as the helpdesk id here, whereas the list path
					// passes each portal's own id.
					logo_path = MDHSettings.getInstance().getPortalLogoPath(
							Long.valueOf(responseBean.getJSONObject("type").getLong("id")), "big", logo_path,
							apiRequest.entityId);
				}
				
				// Web-client callers get logo_url as a bare string. Other callers get an object
				// whose content-url is the resolved path; if no object exists, one is created with
				// a name taken from the text after the last '/'. For example, a path ending in
				// "/images/logo.png" gets the name "logo.png".
				if (Boolean.TRUE.equals(apiRequest.getTransientValue("fromWebClient"))) {
					responseBean.put("logo_url", logo_path);
				} else {
					JSONObject jObj = responseBean.optJSONObject("logo_url");
					if(jObj == null) {
						jObj = new JSONObject();
						jObj.put("name", logo_path.substring(logo_path.lastIndexOf("/") + 1));
						responseBean.put("logo_url", jObj);
					}
					jObj.put("content-url", logo_path);
				}
			}

			// License details are normalized for internal and external requests alike.
			setLicenseDetails(responseBean, (Long)responseBean.getId());
		}

		else if (apiRequest.entity.getName().equals("associate_portal_requester")) {
			String value = null;
			// An empty requester_conditions array is removed, so the response omits the key rather
			// than showing an empty list.
			if (responseBean.optJSONArray("requester_conditions") != null
					&& responseBean.optJSONArray("requester_conditions").length() == 0) {
				responseBean.remove("requester_conditions");
			}
			if (responseBean.optJSONArray("requester_conditions") != null) {
				JSONArray requesterConditions = responseBean.getJSONArray("requester_conditions");

				JSONObject criteriaJson = null;
				for (int i = 0; i < requesterConditions.length(); i++) {
					// A fresh values array per criterion, so each condition carries only the rows
					// tied to its own CRITERIAID.
					JSONArray valuesArray = new JSONArray();
					criteriaJson = requesterConditions.getJSONObject(i);
					Long criteriaId = criteriaJson.getLong("id");
					JSONObject valueObj = null;

					// Field names are matched case-sensitively against these three literals; a
					// criterion with any other field gets an empty values array.
					if (criteriaJson.getString("field").equals("Site")) {
						Iterator it = dobj.getRows("UserCriteriaSiteValues", new Criteria(
								Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"), criteriaId, 0, false)); // No I18N
						while (it.hasNext()) {
							valueObj = new JSONObject();
							Long siteId = (Long) ((Row) it.next()).get("VALUEID");
							// A site value stored as null is reported with id -1 and the localized
							// "no site" label.
							if (siteId == null) {
								siteId = -1L;
								value = SDResourceBundle.getI18nMsg("common.site.nosite");
							} else {
								value = ServiceDeskUtil.getInstance().getSiteName(siteId);
							}
							valueObj.put("id", siteId);
							valueObj.put("name", value);
							valuesArray.put(valueObj);
						}
					} else if (criteriaJson.getString("field").equals("Department")) {
						Iterator it = dobj.getRows("UserCriteriaDepartmentValues", new Criteria(
								Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"), criteriaId, 0, false)); // No I18N
						while (it.hasNext()) {
							valueObj = new JSONObject();
							Long deptId = (Long) ((Row) it.next()).get("VALUEID");
							// The department lookup runs against the department DataObject from
							// ServiceDeskUtil once for every value row.
							DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
							Row row = deptDO.getRow("DepartmentDefinition", new Criteria( // No I18N
									Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0)); // No I18N
							// For example, department "Finance" whose SITEID refers to a site
							// named "North" yields the name "Finance,North"; without a site only
							// "Finance" is used.
							value = (String) row.get("DEPTNAME");
							if (row.get("SITEID") != null) {
								value += ","+ ServiceDeskUtil.getInstance().getSiteName((Long) row.get("SITEID"));
							}
							valueObj.put("id", deptId);
							valueObj.put("name", value);
							Boolean is_deleted = (Boolean) row.get("ISDELETED");
							valueObj.put("is_deleted", is_deleted);
							valuesArray.put(valueObj);
						}
					} else if ("User".equals(criteriaJson.getString("field"))) {
						Iterator it = dobj.getRows("PortalUserAssociation", new Criteria( // No I18N
								Column.getColumn("PortalUserAssociation", "CRITERIAID"), criteriaId, 0, false)); // No I18N
						while (it.hasNext()) {
							valueObj = new JSONObject();
							Long userID = (Long) ((Row) it.next()).get("USERID");
							 // User values are the orguser reference data from SDPAPIUtil rather
							 // than the id/name objects built for sites and departments.
							 JSONObject jObj = SDPAPIUtil.getRefEntityPartialData(Entity.getByName("orguser"), userID);
							 valuesArray.put(jObj);
						}
					}
					criteriaJson.put("values", valuesArray);
				}
			}
		}
		return responseBean;
	}

	@Override
	public DataObject getEntityDO(Long id) throws Exception {

		// Tables that together form one portal's entity: its details, owners and requester
		// criteria with their site, department and user values.
		List<String> tablenames = new ArrayList<String>();
		tablenames.add("HelpDeskDetails"); // No I18N
		tablenames.add("HelpDeskOwners"); // No I18N
		tablenames.add("DynamicUserCriteria"); // No I18N
		tablenames.add("UserCriteriaFields"); // No I18N
		tablenames.add("UserCriteriaType"); // No I18N
		tablenames.add("UserCriteriaSiteValues"); // No I18N
		tablenames.add("UserCriteriaDepartmentValues"); // No I18N
		tablenames.add("PortalUserAssociation"); // No I18N

		// This row serves only as a key holding the ID; getDataObject uses it to narrow the cache
		// to the listed tables for that helpdesk.
		Row row = new Row("HelpDeskDetails"); // No I18N
		row.set("ID", id);
		// The data comes from the in-memory helpdesk details cache rather than a database query;
		// when the cache is null, null is returned.
		DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
		if (dObject != null) {
			dObject = dObject.getDataObject(tablenames, row);
			// Requester criteria are sorted by ID, so conditions come out in a stable order for
			// convertToJSON.
			if (dObject.containsTable("DynamicUserCriteria")) {
				dObject.sortRows("DynamicUserCriteria", new SortColumn[] { new SortColumn( // No I18N
						Column.getColumn("DynamicUserCriteria", "ID"), true) });
			}
		}
		return dObject;
	}

	/**
	 * Checks the portal object of a create request in a fixed order. It needs a non-empty unique
	 * name; a type given by id or internal_name that resolves to a known type; a first owner given
	 * by id or name who has a login; an optional license name found in the available licenses; and
	 * an optional alias URL that is unique and passes MDHSettings validation. An SDPAPIException
	 * yields its own code and message, any other exception yields 11050, and success yields 200.
	 */
	private DTObject validatePortalData(JSONObject portal) {

		DTObject dto = new DTObject();

		try {
			// optString returns "" for a missing name, and org.json renders a JSON null value as
			// the text "null", which is why both checks are needed.
			String portalName = portal.optString("name").trim(); // No i18N
			if (portalName.isEmpty() || ("null").equals(portalName)) {
				throw new SDPAPIException("mdh.instance.field.empty", "name", 11001, "name");
			}

			// Duplicate names are checked against MDHSettings before the type is even read.
			if (MDHSettings.getInstance().isHelpdeskNameAlreadyExists(portalName)) {
				throw new SDPAPIException("mdh.instance.field.duplicate", "name", 11001, "name");
			}

			// A missing or non-object type makes getJSONObject throw JSONException, which the
			// generic catch maps to 11050.
			JSONObject portal_type = portal.getJSONObject("type"); // No i18N
			if (!portal_type.has("id") && !portal_type.has("internal_name")) {
				throw new SDPAPIException("mdh.instance.field.empty", "type details", 11003, "type");
			}

			try {
				Map<Long, String> portalTypes = MDHSettings.getInstance().getPortalTypeDetails();
				Long typeId = null;

				// An id wins when both are given. An internal_name is resolved by an exact,
				// case-sensitive scan of the type map, and no match leaves typeId null for the
				// known-type check below.
				if (!portal_type.has("id")) {
					String portalTypeName = portal_type.optString("internal_name");
					if (portalTypeName.isEmpty()) {
						throw new SDPAPIException("mdh.instance.field.empty", "type details", 11003, "type");
					}

					for (Long portalTypeId : portalTypes.keySet()) {
						if (portalTypes.get(portalTypeId).equals(portalTypeName)) {
							typeId = portalTypeId;
							break;
						}
					}
				} else {
					// A supplied id is used as given and only validated against the known type
					// ids.
					typeId = portal_type.getLong("id");
				}

				if (!portalTypes.containsKey(typeId)) {
					throw new SDPAPIException("mdh.instance.field.unknown", "type details", 11004, "type");
				}

				// The resolved id is written back, so the factory receives an id even when only
				// internal_name was sent.
				portal.getJSONObject("type").put("id", typeId);

			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				throw new SDPAPIException("mdh.instance.field.unknown", "type details", 11004, "type");
			}

			// Only the first owner is validated and normalized. A missing or empty owners array
			// throws JSONException into the generic 11050 path.
			JSONObject owned_by = portal.getJSONArray("owners").getJSONObject(0); // No i18N
			if (!owned_by.has("id") && !owned_by.has("name")) {
				throw new SDPAPIException("mdh.instance.field.empty", "owner's details", 11005, "owners");
			}

			try {
				Long ownedBy = null;

				if (owned_by.has("id")) {
					// optLong yields 0 when the id isn't numeric, and 0 is then looked up like any
					// other user id.
					ownedBy = owned_by.optLong("id");
				} else if (owned_by.has("name") && !owned_by.has("id")) { 
					// A name that resolves to null skips the login check below. In org.json,
					// putting that null then removes the id key from the owner.
					ownedBy = ServiceDeskUtil.getInstance().getUserID(owned_by.optString("name"));
				}

				if (ownedBy != null) {
					String loginName = ServiceDeskUtil.getInstance().getLoginNameFor(ownedBy);
					if (loginName == null) {
						throw new SDPAPIException("mdh.instance.owners.no.login",
								ServiceDeskUtil.getInstance().getUserName(ownedBy), 11007, "owners");
					}
				}
				portal.getJSONArray("owners").getJSONObject(0).put("id", ownedBy);	
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				throw new SDPAPIException("mdh.instance.unknown.owner", 11008); // No i18N
			}

			JSONObject allocateLicense = portal.optJSONObject("license_details");
			String licenseName = null;

			// Without license_details no license check is made. When the available licenses carry
			// no license_details array, any name is accepted.
			if (allocateLicense != null) {
				licenseName = allocateLicense.optString("name");
				JSONArray availableLicense = ServiceDeskUtil.getInstance().getAvailableLicense()
						.optJSONArray("license_details");

				// The name must be a key of the first available-license entry. For example,
				// {"name": "X"} passes only when that entry has a key "X"; an empty name always
				// fails.
				if (availableLicense != null && (licenseName.isEmpty()
						|| availableLicense.getJSONObject(0).optJSONObject(licenseName) == null)) {
					throw new SDPAPIException("mdh.instance.license.invalid", 11222);
				}
			}

			String aliasURL = null;
			// The lower-cased literal is the key alias_url. The value is trimmed, and a blank
			// value is replaced by JSON null so later steps see no alias.
			if (portal.has("ALIAS_URL".toLowerCase()) && portal.get("ALIAS_URL".toLowerCase()) != JSONObject.NULL) {
				aliasURL = portal.optString("ALIAS_URL".toLowerCase()).trim();

				if (aliasURL.isEmpty()) {
					aliasURL = null;
					portal.put("ALIAS_URL".toLowerCase(), JSONObject.NULL);
				} else {
					portal.put("ALIAS_URL".toLowerCase(), aliasURL);
				}
			}

			if (aliasURL != null) {
				//alias_url should be unique across instances
				if (aliasURLUniqueCheck(aliasURL)) {
					Object[] params = {aliasURL};
					throw new SDPAPIException("mdh.instance.aliasurl.duplicate.key",aliasURL,11090,"alias_url");
				}

				// Any exception from this validation goes through the catches below: an
				// SDPAPIException keeps its code, anything else becomes 11050.
				MDHSettings.getInstance().validateInstanceAliasURL(aliasURL);
			}

			dto.statusCode = 200;
			dto.message = "success"; // No i18N

		} catch (SDPAPIException se) {
			se.printStackTrace();
			dto.statusCode = se.getErrorCode();
			dto.message = se.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			dto.statusCode = 11050;
			dto.message = e.getMessage();
		}

		return dto;
	}


	/**
	 * Returns true when some cached HelpDeskDetails row already holds this alias, comparing
	 * lower-cased values after trimming the input. For example, input " Support " matches a stored
	 * "support". Returns false for a null alias, an empty table or no match.
	 */
	private boolean aliasURLUniqueCheck(String aliasValue) throws Exception {
		if(aliasValue != null ) {
			DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			if (dObject.containsTable("HelpDeskDetails")) {
				Row rowObj = null;
				String name = null;
				Iterator it = dObject.getRows("HelpDeskDetails");
				while (it.hasNext()) {
					rowObj = (Row) it.next();
					name = (String) rowObj.get("ALIAS_URL");

					if (name != null && (aliasValue.trim().toLowerCase()).equals(name.toLowerCase())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Replaces license_details with an object holding name and, for an allocated license, edition
	 * and no_of_techs from getLicenseDetails. Does nothing when the key is absent.
	 */
	private void setLicenseDetails(JSONObject responseJSON, Long helpdeskId) throws Exception {
		if (responseJSON.has("license_details")) {
			String licenseName = null;
			// A null or JSON-null value maps to a per-helpdesk marker. For example, helpdesk 5
			// gets "NO_LICENSE_ALLOCATED_5", for which no edition data is fetched.
			if (responseJSON.opt("license_details").equals(null) || responseJSON.opt("license_details") == null) {
				licenseName = "NO_LICENSE_ALLOCATED_" + helpdeskId;
			}

			if (licenseName == null) {
				try {
					// optString renders a nested object as JSON text, which is parsed back to read
					// its name. A plain string such as Standard doesn't parse and is used as the
					// name directly.
					JSONObject licenseObject = new JSONObject(responseJSON.optString("license_details"));
					licenseName = licenseObject.optString("name");
				} catch (JSONException e) {
					licenseName = responseJSON.optString("license_details");
				}
			}

			JSONObject responseLicenseObj = new JSONObject();

			// This override also replaces the marker, so without an MDH license and MDH setup even
			// an unallocated portal gets edition data fetched for "ServiceDesk".
			if (!MDHLicense.getInstance().isMDHLicense() && !MDHSettings.getInstance().isMDHSetup()) {
				licenseName = "ServiceDesk";
			}

			if (licenseName != null && !licenseName.equals("NO_LICENSE_ALLOCATED_" + helpdeskId)) {
				JSONObject licenseJSON = ServiceDeskUtil.getInstance().getLicenseDetails(licenseName, helpdeskId);
				responseLicenseObj.put("edition", licenseJSON.get("Edition")); // No I18N
				responseLicenseObj.put("no_of_techs", licenseJSON.get("NoOfUsers")); // No I18N
			}
			responseLicenseObj.put("name", licenseName);
			responseJSON.put("license_details", responseLicenseObj);
		}
	}

	/**
	 * Builds a list of {id, name} owner objects from the cached HelpDeskOwners rows of this
	 * helpdesk. The name is the cached AaaUser FIRST_NAME when that row exists; otherwise only id
	 * is set.
	 */
	private JSONArray getPortalOwnerDetails(Long helpdeskId) throws DataAccessException {
		JSONArray ownedByArray = new JSONArray();
		DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
		Criteria cri = new Criteria(Column.getColumn("HelpDeskOwners", "HELPDESKID"), helpdeskId, 0); // NO I18N
		Iterator iterator = dObject.getRows("HelpDeskOwners", cri);
		while (iterator.hasNext()) {
			Row rowObj = (Row) iterator.next();
			Long userId = (Long) rowObj.get("OWNEDBY");
			JSONObject ownedByJSON = new JSONObject();
			ownedByJSON.put("id", userId);
			rowObj = dObject.getRow("AaaUser",
					new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, 0)); // NO I18N
			if (rowObj != null) {
				ownedByJSON.put("name", (String) rowObj.get("FIRST_NAME")); // NO I18N
			}
			ownedByArray.put(ownedByJSON);
		}
		return ownedByArray;
	}

	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
		// While a portal creation is in progress, portal list queries get an extra criterion on
		// HelpDeskDetails.ID against the id from getNewlyCreatedHelpdeskId. It is ANDed with the
		// superclass criteria, or used alone when those are null.
		Criteria cri = super.getFilterCriteria(sq, input, navigationInfo);
		if(entity.getName().equals("portal") && MDHSettings.getInstance().isAnyHelpdeskCreationInProcess()) {
			Criteria newPortalRemoveCriteria = new Criteria(Column.getColumn("HelpDeskDetails", "ID"),MDHSettings.getInstance().getNewlyCreatedHelpdeskId(), 1);
			return cri == null ? newPortalRemoveCriteria : cri.and(newPortalRemoveCriteria) ;
		}
		return cri;
	}

	private JSONObject savePortalLogoUrl(JSONObject resp, String entityName, Long entityID) throws Exception {
		JSONObject jsonObj;
		// Called only after a successful image upload, whose response holds the stored file's
		// unique_file_name under "image".
		JSONObject imageJObj = resp.getJSONObject("image");
		JSONObject inputData = new JSONObject();
		inputData.put("logo_url", new JSONObject().put("name", imageJObj.getString("unique_file_name"))); // NO I18N
		
		// Records the uploaded file as the portal's logo through an internal UPDATE call on the
		// same entity and id.
		final APIResult apiResult = SDPAPIUtil.invokeAPICall(entityName, entityID, EntityOperation.UPDATE, inputData, null, true, null).  result;
		final JSONObject updateRes =  apiResult.getResultJSON(EntityOperation.UPDATE);
		// A result with no response_status is treated as success. A non-success status is logged
		// and turned into an exception for the image request.
		if(updateRes.has("response_status") && !"success".equals(updateRes.getJSONObject("response_status").get("status"))) { // NO I18N
			logger.log(Level.INFO, updateRes.getJSONObject("response_status").toString());
			throw new SDPAPIException(4004);
		}

		jsonObj = new JSONObject();
		// Returns {entityName: {logo_url: content-url}}, with the URL taken from the update result
		// rather than the upload.
		jsonObj.put(entityName, new JSONObject().put("logo_url", updateRes.getJSONObject(entityName).getJSONObject("logo_url").get("content-url")));// NO I18N

		return jsonObj;

	}

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {

		// 'images' and 'search' run before the build and setup check, so they work on asset builds
		// and without MDH setup. Every later operation and the superclass fallthrough are refused
		// in those cases.
		if ("images".equals(apiRequest.convenienceOperationName)) {
			
			boolean portalOwner = MDHSettings.getInstance().isPortalOwnerForHelpdesk(apiRequest.entityId,ServiceDeskUtil.getInstance().getUserId());
			boolean orgAdmin = MDHSettings.getInstance().isOrganizationAdmin();
			
			if (EntityOperation.ADD == apiRequest.operation) {
				// Adding an image needs portal ownership, or organization admin on a helpdesk
				// whose status is "New".
				if (!portalOwner &&  !(orgAdmin && "New".equals(MDHSettings.getInstance().getHelpdeskStatus(apiRequest.entityId)))) {
					throw new SDPAPIException(4002);
				}

				// The superclass performs the upload first. Only a successful upload triggers the
				// logo update, and the reply then carries an 'image' response with the new logo
				// URL instead of the upload result.
				APIResult result = super.handleOperation(apiRequest);
				JSONObject resp = result.getResultJSON(EntityOperation.ADD);
				if (resp.has("response_status") && "success".equals(resp.getJSONObject("response_status").get("status"))) {
					EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("image", false);
					er.setData(savePortalLogoUrl(resp, apiRequest.entity.getName(), apiRequest.entityId));
					EntityMessages em = new EntityMessages();
					em.addLocalizedSuccessMessage("portallogopic.uploadedMessage"); // No Al18N
					er.addMessages(em);
					return new APIResult(er);
				} else {
					return result;
				}
			} else {
				// Other image operations need organization admin, or that this portal is among the
				// user's accessible portals.
				if (!orgAdmin && !MDHSettings.getInstance().getAccessiblePortals(MDHThreadLocal.getUserId()).containsKey(apiRequest.entityId)) {
					throw new SDPAPIException(4002);
				}
				return super.handleOperation(apiRequest);
			}
		}
		else if ("search".equalsIgnoreCase(apiRequest.convenienceOperationName)) {
			EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiRequest.convenienceOperationName, false);
			er.setData(searchAcrossPortal(apiRequest));
			er.addMessages(new EntityMessages());
			return new APIResult(er);
		}
		if (MDHSettings.getInstance().isAssetBuild() || !MDHSettings.getInstance().isMDHSetup()){
			throw new SDPAPIException("mdh.unsupported.operation", 4004); // No Al18N
		}
		
		else if ("toggle_default".equals(apiRequest.convenienceOperationName)) {
			toggleUserDefaultPortal(apiRequest);
			EntityOrRelationshipResponse  er = new EntityOrRelationshipResponse(apiRequest.convenienceOperationName, false);
			EntityMessages em = new EntityMessages();
			em.addLocalizedMesasge(MessageType.SUCCESS, "sdp.api.update.default.portal.success.msg");
			er.addMessages(em);
			// The reply echoes the request input rather than reading back the stored default.
			er.setData(apiRequest.inputData.getInputJSON());
			return new APIResult(er);
		}
		else if("get_landing_config".equals(apiRequest.convenienceOperationName)) {
			EntityOrRelationshipResponse er = new EntityOrRelationshipResponse( "portal_landing_config", false);
			EntityMessages em = new EntityMessages();
			em.addLocalizedMesasge(MessageType.SUCCESS, "sdp.admin.api.operation.fetched");
			er.addMessages(em);
			er.setData(getPortalLandingConfig());
			return new APIResult(er);
		}
		else if("update_landing_config".equals(apiRequest.convenienceOperationName)) {
			updatePortalLandingConfig(apiRequest);
			EntityOrRelationshipResponse  er = new EntityOrRelationshipResponse( "portal_landing_config", false);
			EntityMessages em = new EntityMessages();
			JSONObject responseJSON = apiRequest.inputData.getInputJSON();
			// For esm_portal, the echoed input always carries the preferred-portal flag, set to
			// false when it was omitted or false.
			if("esm_portal".equals(responseJSON.getString("type")) && !responseJSON.optBoolean("is_allowed_preferred_portal_for_users")) { // NO I18N
				responseJSON.put("is_allowed_preferred_portal_for_users", false); // NO I18N
			}
			er.setData(responseJSON);
			em.addLocalizedMesasge(MessageType.SUCCESS, "sdp.api.portal.landing.page.update.success.msg");
			er.addMessages(em);
			return new APIResult(er);
		}
		// Any other operation goes to the superclass, once the build and setup check above has
		// passed.
		return super.handleOperation(apiRequest);
	}

	private void toggleUserDefaultPortal(APIRequest apiRequest) throws Exception {
		// Toggling is allowed only when an organization default portal exists or the
		// preferred-portal global flag reads "true", ignoring case; otherwise it is refused.
		if ((MDHSettings.getInstance().getOrganizationDefaultPortalID() != null)
				|| Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("Is_Allowed_Preferred_Portal_For_Users", "ESMPortalLanding", "false"))) { // NO I18N
			
			try {
				JSONObject inputDataJSON = apiRequest.inputData.getInputJSON();
				
				JSONObject defaultPortalObj = inputDataJSON.getJSONObject("default_portal");
				Long portalID = null;
				// optLong returns 0 for a missing or non-numeric id, so 0 counts as no id
				// supplied.
				if (defaultPortalObj.optLong("id") != 0) { // NO I18N
					portalID = defaultPortalObj.getLong("id"); // NO I18N
				}

				Long userID = apiRequest.userId;
				if(userID == null || portalID == null) {
					throw new SDPAPIException( 4001);
				}
				// The helpdesk must exist and be accessible to the current user before the default
				// is changed.
				if (!MDHSettings.getInstance().isValidHelpdeskId(portalID) || !MDHSettings.getInstance().hasUserAccessToThisPortal(portalID)) {
					throw new SDPAPIException("mdh.invalid.instance.id.provided", 4001); // No I18N
				}
				addOrUpdateDefaultHelpdesk(userID,portalID);
			}
			catch (Exception e) {
				// Every exception inside the try, including the validation errors raised just
				// above, is replaced by one generic update-failure error.
				throw new SDPAPIException( "sdp.api.update.default.portal.failure.msg",4004); //NO I18N
				
			}
		}
		else {
			throw new SDPAPIException("mdh.unsupported.operation", 4004); // No Al18N
		}
	}
	

	/**
	 * Returns {type: org_default_portal, default_portal: {id, name}} when an organization default
	 * exists. Otherwise it returns {type: esm_portal, is_allowed_preferred_portal_for_users:
	 * flag}, where any config text other than "true", ignoring case, reads as false.
	 */
	private JSONObject getPortalLandingConfig() throws Exception {
		JSONObject jObj = new JSONObject();
		Long portalID = MDHSettings.getInstance().getOrganizationDefaultPortalID();
		if( portalID != null ) {
			jObj.put("type", "org_default_portal"); // NO I18N
			JSONObject defaultPortalJson = new JSONObject();
			defaultPortalJson.put("id", portalID); // NO I18N
			defaultPortalJson.put("name",MDHSettings.getInstance().getAllHelpdeskNames().get(portalID)); // NO I18N
			jObj.put("default_portal", defaultPortalJson); // NO I18N
		}
		else {
			String isAllowdStr = GlobalConfigUtil.getInstance().getGlobalConfigValue("Is_Allowed_Preferred_Portal_For_Users", "ESMPortalLanding", "false"); // NO I18N
			jObj.put("is_allowed_preferred_portal_for_users", Boolean.valueOf(isAllowdStr));
			jObj.put("type", "esm_portal"); // NO I18N
		}
		return jObj;
	}
	
	
	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
		// Alias and display name are captured before the superclass applies the edit to dobj, then
		// read again afterwards to detect changes.
		String oldAliasUrl = (String)dobj.getFirstValue("HelpDeskDetails", "ALIAS_URL"); //No I18N
		String oldHelpdeskName = (String)dobj.getFirstValue("HelpDeskDetails", "DISPLAYNAME"); //No I18N
		super.updateDOForEdit(apiRequest,dobj);
		String newAliasUrl = (String)dobj.getFirstValue("HelpDeskDetails", "ALIAS_URL"); //No I18N
		String newHelpdeskName = (String)dobj.getFirstValue("HelpDeskDetails", "DISPLAYNAME"); //No I18N
		// With no alias before or after, the method stops here, so renaming a portal that never
		// had an alias leaves the banner list untouched.
		if (oldAliasUrl == null && newAliasUrl == null) {
			return;
		}
		// The rename is applied to the restart banner list before any alias change adds this
		// portal under its new name.
		if(!oldHelpdeskName.equals(newHelpdeskName)) {
			updateBannerInstanceName(apiRequest,oldHelpdeskName,newHelpdeskName);
		}
		// Because of the early return, the equals call is reached only when both values are
		// non-null.
		if ((oldAliasUrl != null && newAliasUrl == null) || (oldAliasUrl == null && newAliasUrl != null) || (!oldAliasUrl.equals(newAliasUrl))) {
			// The current bean object supplies the portal name used by the banner list and the
			// restart message.
			JSONObject inputJSON = apiRequest.inputData.getCurrentBeanObject(); 
			MDHSettings.getInstance().saveInstanceAliasURL(apiRequest.operation, inputJSON);
			showRestartBanner(inputJSON);
			addSuccessMessage(apiRequest, false);
		}
	}


	/**
	 * Works in two modes selected by type. esm_portal sets the preferred-portal global flag and
	 * removes any organization default portal. org_default_portal needs a valid production
	 * helpdesk id and inserts or repoints the default row. Both modes end with a system log entry
	 * describing the change.
	 */
	private void updatePortalLandingConfig(APIRequest apiRequest) throws Exception {
		String message = null;
		JSONObject inputDataJSON = apiRequest.inputData.getInputJSON();
		String landingType = inputDataJSON.getString("type"); // No I18N
		
		Long existingportalID = MDHSettings.getInstance().getOrganizationDefaultPortalID();
		String userName = ServiceDeskUtil.getInstance().getUserName();
		
		if ("esm_portal".equals(landingType)) {
			try {
				boolean isAllowed = inputDataJSON.optBoolean("is_allowed_preferred_portal_for_users");
				if(isAllowed) {
					GlobalConfigUtil.getInstance().updateGlobalConfigValue("Is_Allowed_Preferred_Portal_For_Users", "ESMPortalLanding", "true");
					// This message is always overwritten below, since every branch of the
					// following if/else assigns message.
					message = "Default landing page is configured as 'ESM Portal' by '"+ServiceDeskUtil.getInstance().getUserName()+"' and Allow users and technicians to change their default landing page."; // No I18N
				}
				else {
					GlobalConfigUtil.getInstance().updateGlobalConfigValue("Is_Allowed_Preferred_Portal_For_Users", "ESMPortalLanding", "false");
					message = "Default landing page is configured as 'ESM Portal' by '"+ServiceDeskUtil.getInstance().getUserName()+"'."; // No I18N
				}
				if(existingportalID != null) {
					// Runs only when a default portal exists; deletes from
					// OrganizationDefaultPortal using a HELPDESKID criterion with a null value.
					ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("OrganizationDefaultPortal", "HELPDESKID"), null, 1)); // NO I18N
					if(isAllowed) {
						message = "\""+userName+"\" has set the default landing page as \"ESM Portal\" and has allowed users and technicians to change their default landing page."; // NO I18N
					}
					else {
						message = "\""+userName+"\" has set the default landing page as \"ESM Portal\"";
					}
				}
				else if(isAllowed){
					message = "\""+userName+"\" has allowed users and technicians to change their default landing page."; // NO I18N
				}
				else {
					message = "\""+userName+"\" has restricted users and technicians from changing their default landing page."; // NO I18N
				}
			}
			
			catch(Exception e) {
				// Any failure while updating the flag or deleting the default is reported as one
				// update-failure error.
				throw new SDPAPIException( "sdp.api.portal.landing.page.update.failure.msg",4004); //NO I18N
			}
		}
		else if ("org_default_portal".equals(landingType)) {
			// A missing or non-object default_portal is rejected before any id is read.
			if(inputDataJSON.optJSONObject("default_portal") ==null) { // NO I18N
				throw new SDPAPIException("mdh.invalid.instance.id.provided", 4001); // No I18N
			}
			JSONObject defaultPortalObj = inputDataJSON.getJSONObject("default_portal");
			Long portalID = null;
			// As in toggleUserDefaultPortal, an id of 0 or a missing id counts as not supplied.
			if (defaultPortalObj.optLong("id") != 0) { // NO I18N
				portalID = defaultPortalObj.getLong("id");
			}
			// Only an existing helpdesk that MDHSettings reports as production can become the
			// organization default.
			if(portalID == null || !MDHSettings.getInstance().isValidHelpdeskId(portalID) || !MDHSettings.getInstance().isProductionHelpdesk(portalID)) {
				throw new SDPAPIException("mdh.invalid.instance.id.provided", 4001); // No I18N
			}
			
			try {
				// On the first insert the preferred-portal flag is reset to false. Choosing the
				// current default again writes nothing but still logs the message.
				if (existingportalID == null) {
					DataObject dObject = ResourcesUtil.getInstance().constructDataObject(); // NO I18N
					Row rowObj = new Row("OrganizationDefaultPortal"); // NO I18N
					rowObj.set("HELPDESKID", portalID); // NO I18N
					dObject.addRow(rowObj);
					ResourcesUtil.getInstance().add(dObject);
					GlobalConfigUtil.getInstance().updateGlobalConfigValue("Is_Allowed_Preferred_Portal_For_Users", "ESMPortalLanding", "false");
				}
				else if (existingportalID != null && (!portalID.equals(existingportalID))) {
					UpdateQuery uQuery = new UpdateQueryImpl("OrganizationDefaultPortal"); // NO I18N
					uQuery.setCriteria(new Criteria(Column.getColumn("OrganizationDefaultPortal", "HELPDESKID"), existingportalID, 0)); // NO I18N
					uQuery.setUpdateColumn("HELPDESKID", portalID);
					ResourcesUtil.getInstance().update(uQuery);
				}
				
				message = "\""+userName+"\" has set the organization default instance as \""+MDHSettings.getInstance().getHelpdeskName(portalID)+"\""; // NO I18N
			} catch (Exception e) {
				throw new SDPAPIException( "sdp.api.portal.landing.page.update.failure.msg",4004); //NO I18N
			}
		}
		ServiceDeskUtil.getInstance().populateSystemLog("ESM", "Landing page customization", message,"",2,2);
	}


	/**
	 * A new choice adds a UserDefaultHelpDesk row; choosing the current default deletes it, and
	 * choosing another helpdesk repoints it. For example, with default 3, choosing 3 clears the
	 * default and choosing 7 makes 7 the default. Each branch updates the cache along with the
	 * stored data and logs a message.
	 */
	private void addOrUpdateDefaultHelpdesk(Long userID, Long helpdeskID) throws Exception {
		try {
			String userName = ServiceDeskUtil.getInstance().getUserName();
			String message = null;
			if(MDHSettings.getInstance().isUserHaveAnyDefaultHelpdesk(userID)) {
				Criteria cri = new Criteria(Column.getColumn("UserDefaultHelpDesk", "USERID"), userID, 0);
				if(helpdeskID.equals(MDHSettings.getInstance().getUserDefaultHelpdesk())) {
					MDHSettings.getInstance().deleteAllHelpdeskData(cri);
					MDHSettings.getInstance().removeUserDefaultPortalFromCache(userID, helpdeskID);
					message = "\""+userName+"\" has removed \""+ MDHSettings.getInstance().getHelpdeskName(helpdeskID) +"\" as default instance."; // NO I18N
				}
				else { 
					UpdateQuery uQuery = new UpdateQueryImpl("UserDefaultHelpDesk"); // NO I18N
					uQuery.setCriteria(cri);
					uQuery.setUpdateColumn("HELPDESKID", helpdeskID);
					MDHSettings.getInstance().updateAllHelpdeskData(uQuery);
					MDHSettings.getInstance().updateUserDefaultCache(userID, helpdeskID);
					message = "\""+userName+"\" has set the default instance as \""+ MDHSettings.getInstance().getHelpdeskName(helpdeskID) +"\""; // NO I18N
				}
			} else {
				DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
				Row row = new Row("UserDefaultHelpDesk"); // NO I18N
				row.set("USERID", userID); // NO I18N
				row.set("HELPDESKID", helpdeskID); // NO I18N
				dObject.addRow(row);
				MDHSettings.getInstance().addAllHelpdeskData(dObject);
				MDHSettings.getInstance().updateUserDefaultCache(userID, helpdeskID);
				message = "\""+userName+"\" has set the default instance as \""+MDHSettings.getInstance().getHelpdeskName(helpdeskID)+"\""; // NO I18N
			}
			ServiceDeskUtil.getInstance().populateSystemLog("ESM", "Default instance", message,"",2,2);
		}catch(Exception e) {
			e.printStackTrace();
			// The exception is printed and rethrown unchanged, so toggleUserDefaultPortal's
			// generic failure replaces it.
			throw e;
		}
	}
	
	// Global search across portals
	
	private JSONObject searchAcrossPortal(APIRequest apiRequest) throws Exception
	{
		// Runs the module searches listed in include_modules for search.search_text and returns
		// {requests, projects, solutions, announcements} for those requested. The thread-local
		// flag luceneSearchInAllPortal is "true" unless search.portal names a valid helpdesk by
		// id, or an accessible one by name. In that case the context switches to that helpdesk and
		// the flag becomes "false". The original helpdesk saved here is reloaded, and the flag
		// removed, in finally.
		Long oldHelpdeskid = MDHThreadLocal.getHelpdesk();
		JSONObject responseJson = new JSONObject();
		try
		{
			Map paramMap = apiRequest.inputData.getParams();

			// Without input_data in the request params, nothing is searched and an empty object is
			// returned.
			if (paramMap != null && paramMap.containsKey("input_data")) {			
				JSONObject inputParamJSON = apiRequest.inputData.getInputJSON();		
				JSONObject searchInputObj = (JSONObject) inputParamJSON.get("search");
				String searchText = (String) searchInputObj.get("search_text");
				// A null search_text is passed unchanged to each module search.
				if(searchText != null) {
					searchText = searchText.trim();
				}
				MDHThreadLocal.setAdditionalInfo("luceneSearchInAllPortal", "true");
				if (searchInputObj.has("portal")) {
					JSONObject portalDetails = (JSONObject) searchInputObj.get("portal");
					if (portalDetails.has("id")) {
						// An id takes precedence over a name. An invalid id leaves the search
						// across all portals. A name is matched ignoring case against accessible
						// portal names, and the first match wins.
						Long portalId = (Long) portalDetails.get("id");
						if(portalId != null && MDHSettings.getInstance().isValidHelpdeskId(portalId)) {
							MDHThreadLocal.setHelpdeskId(portalId);
							MDHThreadLocal.setAdditionalInfo("luceneSearchInAllPortal", "false");
						}
					} else if (portalDetails.has("name")) {
						String portalName = (String) portalDetails.get("name");
						if (portalName != null && !"".equals(portalName.trim())) {
							Map<Long, String> helpdeskDetails = MDHSettings.getInstance().getAccessiblePortals();
							for (Long helpdeskId : helpdeskDetails.keySet()) {
								if (portalName.equalsIgnoreCase(helpdeskDetails.get(helpdeskId))) {
									MDHThreadLocal.setHelpdeskId(helpdeskId);
									MDHThreadLocal.setAdditionalInfo("luceneSearchInAllPortal", "false");
									break;
								}
							}
						}
					}
				}
				// A missing include_modules key makes get throw, and the catch then returns the
				// empty object. Unknown module names are skipped, and a repeated module runs again
				// and overwrites its key.
				JSONArray includeModules = (JSONArray) searchInputObj.get("include_modules");	
				if(includeModules != null)
				{
					for(int i=0; i < includeModules.length(); i++)
					{		
						String moduleName = (String) includeModules.get(i);
						if("request".equalsIgnoreCase(moduleName))
						{
							responseJson.put("requests", luceneSearchAcrossPortalInRequest(searchText));
						}
						else if("project".equalsIgnoreCase(moduleName))
						{
							responseJson.put("projects", luceneSearchAcrossPortalInProject(searchText));
						}
						else if("solution".equalsIgnoreCase(moduleName))
						{
							responseJson.put("solutions", luceneSearchAcrossPortalInSolution(searchText));
						}
						else if("announcement".equalsIgnoreCase(moduleName))
						{
							responseJson.put("announcements", luceneSearchAcrossPortalInAnnouncement(searchText));
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// On any exception the modules finished so far are returned rather than an error.
			return responseJson;
		}
		finally {
			MDHThreadLocal.removeAdditionalInfo("luceneSearchInAllPortal");
			MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskid);
		}
		return responseJson;	
	}
	/**
	 * Searches requests in each target portal: only the current one when the flag is "false",
	 * otherwise every accessible portal. Portals where the user lacks ViewRequests are skipped.
	 * Each portal's query fetches at most the global row count, and the method returns once the
	 * combined array reaches that count. With a count of 25, 20 hits in the first portal and 10 in
	 * the second give 25 results.
	 */
	private JSONArray luceneSearchAcrossPortalInRequest(String searchText) throws Exception {

		// The anonymous HashMap initializer captures the effectively final searchText;
		// subSearchStr is fixed to "Default Search".
		HashMap<String, String> searchValues = new HashMap<String, String>() {
			{
				put("SearchStr", searchText);
				put("subSearchStr", "Default Search");
			}
		};
		Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
		List<Long> accessiblePortalIds = new ArrayList<Long>();

		// A missing flag counts as searching all accessible portals.
		if ("false".equalsIgnoreCase((String) MDHThreadLocal.getAdditionalInfo("luceneSearchInAllPortal"))) {
			accessiblePortalIds.add(MDHThreadLocal.getHelpdesk());
		} else {
			accessiblePortalIds.addAll(MDHSettings.getInstance().getAccessiblePortals().keySet());
		}
		int endIndex = getRowCountForGlobalSearch();
		// row count to be fetched from each helpdesk
		JSONArray requestMatchingArrays = new JSONArray();

		Map<Long, String> helpdeskNames = MDHSettings.getInstance().getAllHelpdeskNames();

		try {
			for (Long portalId : accessiblePortalIds) {
				// Switching the thread-local helpdesk makes the role check and the query run
				// against this portal; finally reloads the original.
				MDHThreadLocal.loadHelpdeskDetails(portalId);
				if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
					continue;
				}
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) (Class.forName(AESDPBRIDGE).newInstance());
				SelectQuery query = sdpBridge.getSelectQuery("All_Requests", "SearchNWorkOrder", null, searchValues,
						null);
				query.setRange(new Range(1, endIndex));
				DataObject dObject = DataAccessUtil.getInstance().get(query);
				if (dObject.containsTable("wo")) {
					Iterator it = dObject.getRows("wo");

					while (it.hasNext()) {
						Row row = (Row) it.next();
						JSONObject requestObj = new JSONObject();
						// Ids and the service-request flag are sent as strings, and the portal
						// name comes from the name map loaded before the loop.
						requestObj.put("id", String.valueOf((Long) row.get("WORKORDERID")));
						requestObj.put("title", (String) row.get("TITLE"));
						requestObj.put("description", (String) row.get("DESCRIPTION"));
						requestObj.put("is_service_request", String.valueOf((Boolean) row.get("IS_CATALOG_TEMPLATE")));
						JSONObject portalDetails = new JSONObject();
						portalDetails.put("id", String.valueOf((Long) row.get("HELPDESKID")));
						portalDetails.put("name", helpdeskNames.get((Long) row.get("HELPDESKID")));						
						requestObj.put("portal", portalDetails);
						requestMatchingArrays.put(requestObj);
						// An equality test is enough because rows are appended one at a time.
						if (requestMatchingArrays.length() == endIndex) {
							return requestMatchingArrays;
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// On failure the requests gathered so far are returned.
			return requestMatchingArrays;
		}
		finally {
			MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskId);
		}
		return requestMatchingArrays;

	}		
	/**
	 * Searches the Lucene project index once and runs one query across helpdesks, returning an
	 * empty array when Lucene search is off or nothing matches. It keeps hits the user is a member
	 * of, or that lie in a helpdesk where the user's default project role has ViewAllProjects.
	 * Projects where the user's membership is inactive are excluded. Unlike the other modules, it
	 * ignores the single-portal flag.
	 */
	private JSONArray luceneSearchAcrossPortalInProject(String searchText) throws Exception {

		JSONArray projectMatchingArray = new JSONArray();

		if (!LuceneIndexUtil.getInstance().isLuceneSearchEnabled()) {
			return projectMatchingArray;
		}		        
		ArrayList<Long> projectsSearchResultSet = LuceneIndexUtil.getInstance()
				.search(LuceneIndexUtil.getInstance().getSearchModuleID("Project"), searchText); // No I18N
		if (projectsSearchResultSet == null || projectsSearchResultSet.isEmpty()) {
			return projectMatchingArray;
		}
		SelectQuery projectSearchQuery = new SelectQueryImpl(Table.getTable("ProjectDetails"));
		projectSearchQuery.addSelectColumn(
				Column.getColumn("ProjectDetails", "PROJECTID", "Projectid"));
		projectSearchQuery.addSelectColumn(Column.getColumn("ProjectDetails", "*"));
		projectSearchQuery.addJoin(new Join("ProjectDetails", "ProjectDescription",new String[] { "PROJECTID" }, new String[] { "PROJECTID" }, 1));
		projectSearchQuery
		.addSelectColumn(Column.getColumn("ProjectDescription", "*"));
		SelectQueryImpl subQuery=new SelectQueryImpl(new Table("ProjectMembers"));
		subQuery.addSelectColumn(Column.getColumn("ProjectMembers", "PROJECTID"));
		subQuery.setCriteria(new Criteria(Column.getColumn("ProjectMembers", "USERID"), MDHThreadLocal.getUserId(), 0));
		// The membership subquery selects project ids where the current user is a member and is
		// matched against ProjectDetails.PROJECTID.
		DerivedColumn dc = new DerivedColumn("PROJECTID", subQuery);
		Criteria luceneCriteria =new Criteria(Column.getColumn("ProjectDetails","PROJECTID"),projectsSearchResultSet.toArray(),8);
		Criteria projectMemberCri = new Criteria(Column.getColumn("ProjectDetails","PROJECTID"),dc, 8);
		//for ViewAllProjects 
		ArrayList<Long> viewAllProjectList=new ArrayList<>();
		Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
		AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) (Class.forName(AESDPBRIDGE).newInstance());
		for (Long portalId : MDHSettings.getInstance().getAccessiblePortals().keySet()) {
			// Each accessible portal is loaded so the default project role and its permission are
			// read in that portal's context; the original helpdesk is reloaded after the loop.
			MDHThreadLocal.loadHelpdeskDetails(portalId);
			Long defaultRole = sdpBridge.getUserDefaultProjectRole(MDHThreadLocal.getUserId());
			Boolean viewAll = sdpBridge.checkRoleTOPermisson(defaultRole,"ViewAllProjects");
			if(viewAll) {
				viewAllProjectList.add(portalId);
			}
		}
		MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskId);
		// With no view-all portals, only membership decides visibility.
		if(viewAllProjectList.size()>0) {
			projectMemberCri =projectMemberCri.or(new Criteria(Column.getColumn("ProjectDetails", "HELPDESKID"), viewAllProjectList.toArray(), 8));
		}		

		//Exclude projects where the logged-in user is an inactive member
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("ProjectMembers"));
		sql.addSelectColumn(Column.getColumn("ProjectMembers", "PROJECTID"));
		Criteria criteria = new Criteria(Column.getColumn("ProjectMembers","USERID"),SDPAPIUtil.getLoggedInUser(),0);
		criteria = criteria.and(new Criteria(Column.getColumn("ProjectMembers","ISACTIVE"),false,0));
		sql.setCriteria(criteria); 
		DerivedColumn derivedColumn = new DerivedColumn("PROJECTID",sql);
		Criteria crit = new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), derivedColumn, 9);
		// The inactive-member exclusion is ANDed onto both the membership and the view-all
		// conditions.
		projectMemberCri = projectMemberCri.and(crit);	

		projectSearchQuery
		.setCriteria(luceneCriteria.and(projectMemberCri));
		// Results are sorted by scheduled start time, then project id, and limited to the global
		// search row count.
		projectSearchQuery.addSortColumn(
				new SortColumn("ProjectDetails", "SCHEDULEDSTARTTIME", true));
		projectSearchQuery
		.addSortColumn(new SortColumn("ProjectDetails", "PROJECTID", true));

		int endIndex = getRowCountForGlobalSearch();
		projectSearchQuery.setRange(new Range(1, endIndex));		
		DataObject dObject = DataAccess.get(projectSearchQuery);

		if (dObject.containsTable("ProjectDetails")) {

			Map<Long, String> helpdeskNames = MDHSettings.getInstance().getAllHelpdeskNames();
			Iterator it = dObject.getRows("ProjectDetails");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				JSONObject projectObj = new JSONObject();
				//constructing criteria to fetch particular project's description
				Row descriptionRow = dObject.getRow("ProjectDescription", 
						new Criteria(Column.getColumn("ProjectDescription", "PROJECTID"),row.get("PROJECTID"), 0));
				projectObj.put("id", String.valueOf((Long) row.get("PROJECTID")));
				projectObj.put("title", (String) row.get("TITLE"));
				projectObj.put("description", StringUtil.getInstance().getUnHTMLTrimmedString((descriptionRow.get("DESCRIPTION") != null) ? (String) descriptionRow.get("DESCRIPTION") : "",500));
				JSONObject portalDetails = new JSONObject();
				portalDetails.put("id", String.valueOf((Long) row.get("HELPDESKID")));
				portalDetails.put("name", helpdeskNames.get((Long) row.get("HELPDESKID")));
				projectObj.put("portal", portalDetails);
				projectMatchingArray.put(projectObj);
			}
		}
		return projectMatchingArray;	
	}

	/**
	 * Searches solutions portal by portal over the same target portals as requests. It skips
	 * technicians without ViewSolutions and requesters whom the bridge reports cannot access
	 * solutions. The result cap is the same as for requests, and an empty array is returned when
	 * Lucene search is off.
	 */
	private JSONArray luceneSearchAcrossPortalInSolution(String searchText) throws Exception {

		JSONArray solutionMatchingArray = new JSONArray();

		if (!LuceneIndexUtil.getInstance().isLuceneSearchEnabled()) {
			return solutionMatchingArray;
		}
		Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
		List<Long> accessiblePortalIds = new ArrayList<Long>();
		if ("false".equalsIgnoreCase((String) MDHThreadLocal.getAdditionalInfo("luceneSearchInAllPortal"))) {
			accessiblePortalIds.add(MDHThreadLocal.getHelpdesk());
		} else {
			accessiblePortalIds.addAll(MDHSettings.getInstance().getAccessiblePortals().keySet());
		}

		try {			
			Long moduleID = LuceneIndexUtil.getInstance().getSearchModuleID("Solution"); // No I18N
			int endIndex = getRowCountForGlobalSearch();

			Map<Long, String> helpdeskNames = MDHSettings.getInstance().getAllHelpdeskNames();
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) (Class.forName(AESDPBRIDGE).newInstance());
			// One query object is built once and reused for every portal; each portal's search
			// criteria replace the previous portal's.
			SelectQuery solutionSearchQuery = sdpBridge.getSolutionsSelectQuery();
			for (Long portalId : accessiblePortalIds) {
				MDHThreadLocal.loadHelpdeskDetails(portalId);
				String userType = ServiceDeskUtil.getInstance().getUserType();
				if ((("Technician").equals(userType)	&& !ServiceDeskUtil.getInstance().isUserContainsRole("ViewSolutions"))
						|| (("Requester").equals(userType) && !sdpBridge.canRequesterAccessSolution())) {
					continue;
				}
				// The Lucene search runs inside each portal's loaded context, so hits can differ
				// per portal.
				ArrayList<Long> solutionSearchResultSet = LuceneIndexUtil.getInstance().search(moduleID, searchText);
				if (solutionSearchResultSet == null || solutionSearchResultSet.isEmpty()) {
					continue;
				}		 
				Criteria searchCriteria = new Criteria(Column.getColumn("Solution", "SOLUTIONID"), solutionSearchResultSet.toArray(),
						8);
				solutionSearchQuery.setCriteria(searchCriteria);
				// Any user type other than Technician gets the requester criteria applied to the
				// reused query.
				if (!("Technician").equals(ServiceDeskUtil.getInstance().getUserType())) {
					sdpBridge.applyRequesterCriteria(solutionSearchQuery, null);
				}
				solutionSearchQuery.setRange(new Range(1, endIndex));
				DataObject solutionDObj = DataAccessUtil.getInstance().get(solutionSearchQuery);

				if (solutionDObj.containsTable("Solution")) {
					Iterator it = solutionDObj.getRows("Solution");
					while (it.hasNext()) {
						Row row = (Row) it.next();
						JSONObject solutionObj = new JSONObject();
						solutionObj.put("id", String.valueOf((Long) row.get("SOLUTIONID")));
						solutionObj.put("title", (String) row.get("TITLE"));
						solutionObj.put("description", StringUtil.getInstance().getUnHTMLTrimmedString((row.get("DESCRIPTION") != null) ? (String) row.get("DESCRIPTION") : "",500));
						JSONObject portalDetails = new JSONObject();
						portalDetails.put("id", String.valueOf((Long) row.get("HELPDESKID")));
						portalDetails.put("name", helpdeskNames.get((Long) row.get("HELPDESKID")));
						solutionObj.put("portal", portalDetails);
						solutionMatchingArray.put(solutionObj);
						if (solutionMatchingArray.length() == endIndex) {
							return solutionMatchingArray;
						}
					}				
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// On failure the solutions gathered so far are returned, and finally restores the
			// original helpdesk.
			return solutionMatchingArray;
		} finally {
			MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskId);
		}
		return solutionMatchingArray;
	}

	/**
	 * Fetches announcement ids matching the text, up to the global row count, for the saved user
	 * id, then their details as JSON. The values of the details object are flattened into an
	 * array. Returns an empty array when Lucene search is off.
	 */
	private JSONArray luceneSearchAcrossPortalInAnnouncement(String searchText) throws Exception {
		JSONArray announcementMatchingArray = new JSONArray();
		if (!LuceneIndexUtil.getInstance().isLuceneSearchEnabled()) {
			return announcementMatchingArray;
		}
		int endIndex = getRowCountForGlobalSearch();

		// The user id is captured before it may be cleared, then passed explicitly to the bridge
		// and restored in finally.
		Long userId = MDHThreadLocal.getUserId();
		Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
		try {
			// For an all-portal search, the thread-local helpdesk and user are set to null during
			// the bridge calls. Both are restored in finally in either case, with setHelpdeskId
			// rather than loadHelpdeskDetails.
			if (!"false".equalsIgnoreCase((String) MDHThreadLocal.getAdditionalInfo("luceneSearchInAllPortal"))) {
				MDHThreadLocal.setHelpdeskId(null);
				MDHThreadLocal.setUserId(null);
			}  
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) (Class.forName(AESDPBRIDGE).newInstance());
			ArrayList<Long> result = sdpBridge.getAnnouncementIds(searchText,endIndex, userId);	    
			if( result != null && !result.isEmpty() ) {		    
				JSONObject details = sdpBridge.getAnnouncementDetailsAsJSON(result, true);

				for ( Object name : details.keySet() ) {
					announcementMatchingArray.put(details.get((String) name ));
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return announcementMatchingArray; 
		}
		finally {
			MDHThreadLocal.setHelpdeskId(oldHelpdeskId);
			MDHThreadLocal.setUserId(userId);
		}  
		return announcementMatchingArray;
	}

	/**
	 * Returns the per-module result cap: 25 by default, or the PARAMVALUE of the cached
	 * GlobalConfig row with category GLOBALSEARCHACROSSPORTAL. A value "50" gives 50, while a
	 * non-numeric or null value makes Integer.valueOf throw NumberFormatException.
	 */
	private int getRowCountForGlobalSearch() throws Exception {

		int endIndex = 25;
		DataObject dObj = ServiceDeskUtil.getInstance().getGlobalConfigCache();

		Row rowObj = dObj.getRow("GlobalConfig",
				new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "GLOBALSEARCHACROSSPORTAL", 0)); // No Al18N

		if (rowObj != null) {
			endIndex = Integer.valueOf((String) rowObj.get("PARAMVALUE"));
		}
		return endIndex;
	}



	/**
	 * Adds the portal's name to the Alias_Url_Updated_Instances property, a list joined by
	 * "///,///", unless that exact name is already present. For example, "A" plus portal "B"
	 * becomes "A///,///B", and adding "A" again keeps "A". When the property is absent, it is
	 * written with just the name.
	 */
	private void showRestartBanner(JSONObject inputJSON) throws Exception {
		SecuritySettingsUtil sutil = new SecuritySettingsUtil();
		boolean alreadyAvailable = false;
		if(sutil.getPropertyValue("Alias_Url_Updated_Instances") != null) {
			Map<String,String> map = new HashMap<>();
			// String.split takes a regex; the separator contains no regex metacharacters, so it
			// splits literally.
			String[] instances = sutil.getPropertyValue("Alias_Url_Updated_Instances").split("///,///");
			for(String instance : instances) {
				if(instance.equals(inputJSON.get("name").toString())) {
					alreadyAvailable = true;
					break;
				}
			}
			// Even when the name is already listed, the property is removed and rewritten with its
			// current value.
			if(alreadyAvailable) {
				map.put("Alias_Url_Updated_Instances",sutil.getPropertyValue("Alias_Url_Updated_Instances"));
			}
			else {				
				map.put("Alias_Url_Updated_Instances",sutil.getPropertyValue("Alias_Url_Updated_Instances")+"///,///"+inputJSON.get("name").toString());
			}
			ArrayList<String> deleteAttr = new ArrayList<String>();
			deleteAttr.add("Alias_Url_Updated_Instances");
			sutil.removeAttributeFromRestartProperties(deleteAttr);
			sutil.writeServerDetailsInProp(map);
		} else {
			Map<String,String> map = new HashMap<>();
			map.put("Alias_Url_Updated_Instances",inputJSON.get("name").toString());
			sutil.writeServerDetailsInProp(map);
		}
	}

	/**
	 * Adds a restart-needed success message naming the helpdesks from the banner property,
	 * resolved by getAliasURLUpdatedHelpdeskName. For an UPDATE that doesn't come from a banner
	 * rename, a second message with the same key names the portal being edited. The property must
	 * be set: callers either run showRestartBanner first or call this only when the property
	 * exists.
	 */
	private void addSuccessMessage(APIRequest apiRequest, boolean fromUpdateBanner) throws Exception {
		SecuritySettingsUtil sutil = new SecuritySettingsUtil();
		EntityMessages messages = new EntityMessages();
		Object[] helpdeskNames = {""};
		String[] instances = sutil.getPropertyValue("Alias_Url_Updated_Instances").split("///,///");
		helpdeskNames[0] = MDHSettings.getInstance().getAliasURLUpdatedHelpdeskName(instances);
		messages.addLocalizedMesasge(MessageType.SUCCESS,"sdp.esm.portal.urlredirection.update.restartmessage", helpdeskNames);
		
		if(apiRequest.operation ==  EntityOperation.UPDATE && !fromUpdateBanner) {
			String[] currentUpdatedInstanceName = {""};
			currentUpdatedInstanceName[0] = apiRequest.inputData.getCurrentBeanObject().get("name").toString();			
			messages.addLocalizedMesasge(MessageType.SUCCESS,"sdp.esm.portal.urlredirection.update.restartmessage", currentUpdatedInstanceName);
		}
		apiRequest.er.addMessages(messages);
	}

	/**
	 * Acts only when a server restart is pending and the old server config contains the banner
	 * property. It rebuilds the list with each occurrence of the old name replaced by the new one,
	 * then rewrites the property and adds the restart message. For example, "A///,///Old///,///C"
	 * renamed from Old to New becomes "A///,///New///,///C". If the old name is not listed,
	 * nothing is written.
	 */
	private void updateBannerInstanceName(APIRequest apiRequest, String oldHelpdeskName,String newHelpdeskName) throws Exception {
		String helpdeskNames = "";
		boolean updatedHelpdeskAvailble = false;
		SecuritySettingsUtil sutil = new SecuritySettingsUtil();
		if(SecuritySettingsUtil.isRestartServerRequired() && sutil.getAllPropertyValuesOfOldServerConfig().contains("Alias_Url_Updated_Instances")) {
			String[] instances = sutil.getPropertyValue("Alias_Url_Updated_Instances").split("///,///");
			for(int instanceIndex = 0; instanceIndex < instances.length; instanceIndex++) {
				if(instances[instanceIndex].equals(oldHelpdeskName)) {
					// The first element is assigned without a leading separator, and every later
					// one is appended after "///,///", so the rebuilt list keeps the original
					// format.
					if(instanceIndex == 0) {
						helpdeskNames = newHelpdeskName;
					}
					else {
						helpdeskNames += "///,///" + newHelpdeskName;
					}
					updatedHelpdeskAvailble = true;
				}
				else {
					if(instanceIndex == 0) {
						helpdeskNames = instances[instanceIndex];
					}
					else {
						helpdeskNames += "///,///" + instances[instanceIndex];
					}
				}
			}
			if(updatedHelpdeskAvailble ) {
				Map<String,String> map = new HashMap<>();
				map.put("Alias_Url_Updated_Instances",helpdeskNames);
				ArrayList<String> deleteAttr = new ArrayList<String>();
				deleteAttr.add("Alias_Url_Updated_Instances");
				sutil.removeAttributeFromRestartProperties(deleteAttr);
				sutil.writeServerDetailsInProp(map);
				addSuccessMessage(apiRequest,true);
			}
		}
	}
}
