/*
 * Adds placeholder variables to the notification template metadata so the template editor can
 * offer them. getMetaInfoFor reads the "for" value from the request's input JSON and passes it to
 * getAllowedVariables. Only the value "Request" (any case) yields variables: a fixed list of
 * request placeholders, followed by the user-defined columns of two UDF tables added through
 * addAdditionalFieldsInMetaInfo. The same array is then set as allowed_variables on both the
 * content field and the subject field. Any other value, or no input, leaves the parent metadata
 * unchanged.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationTemplateHandler extends DefaultEntityHandler{
	
	/**
	 * Keys of each variable object, for example {"name":"$Title","display_name":<localized
	 * label>}.
	 */
	private static final String NAME = "name", DISPLAY_NAME = "display_name", ALLOWED_VARIABLES = "allowed_variables";

	public NotificationTemplateHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		JSONObject metaInfo =  super.getMetaInfoFor(apiRequest);
		InputData inputData = apiRequest.inputData;
		if(inputData != null) {
			JSONObject inputJson = inputData.getInputJSON();
			if(inputJson != null) {
				String forModule = inputJson.optString("for");
				JSONArray allowedVariables = getAllowedVariables(forModule);
				JSONObject contentJSON, subjectJSON;
				// The metadata must then hold "fields.content" and "fields.subject" objects,
				// because getJSONObject throws a JSONException when a key is absent. Both fields
				// get the same array instance.
				if(allowedVariables.length() > 0) {
					contentJSON = metaInfo.getJSONObject("fields").getJSONObject("content");
					contentJSON.put(ALLOWED_VARIABLES, allowedVariables);
			
					subjectJSON = metaInfo.getJSONObject("fields").getJSONObject("subject");
					subjectJSON.put(ALLOWED_VARIABLES, allowedVariables);
				}
			}
		}
		return metaInfo;
	}
	
	
	
	/**
	 * Returns an empty array unless forModule is "Request" in any case; null, blank and
	 * whitespace-only values all skip the list. Display names come from the resource bundle built
	 * for the logged-in user, so labels follow that user's language.
	 */
	private JSONArray getAllowedVariables(String forModule) throws Exception {
		JSONArray allowedVariables = new JSONArray();
		SDResourceBundle bnd = new SDResourceBundle(APIContext.getLoggedInUserId());
		// The trim makes a value such as "  " count as blank rather than falling through to the
		// module comparison.
		if(forModule != null && !forModule.trim().equals("")) {
			if(forModule.equalsIgnoreCase("Request")) {
				String requestURL = "$RequestLink";
				String requesterMail = "$RequesterMail";
				// With HTML notifications enabled, the request-link variable name becomes an
				// anchor that wraps the placeholder. Inserting it then gives a clickable link,
				// while its display name stays the same.
				if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
					requestURL = "<a href=\'$RequestLink\'>$RequestLink</a>";
				}
				
				// Entries appear in the order they are put here, and that order is the order the
				// client receives them.
				allowedVariables.put(new JSONObject().put(NAME, "$RequestId").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.requestid")));
				allowedVariables.put(new JSONObject().put(NAME, "$CreatedDate").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.createddate")));
				allowedVariables.put(new JSONObject().put(NAME, "$DueByDate").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate")));
				allowedVariables.put(new JSONObject().put(NAME, "$Title").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.title")));
				allowedVariables.put(new JSONObject().put(NAME, "$Description").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.desc")));
				allowedVariables.put(new JSONObject().put(NAME, "$Status").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.status")));
				allowedVariables.put(new JSONObject().put(NAME, "$Priority").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.priority")));
				allowedVariables.put(new JSONObject().put(NAME, "$Mode").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.mode")));
				allowedVariables.put(new JSONObject().put(NAME, "$Level").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.level")));
				allowedVariables.put(new JSONObject().put(NAME, "$Category").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.category")));
				allowedVariables.put(new JSONObject().put(NAME, "$SubCategory").put(DISPLAY_NAME, bnd.getString("sdp.common.subcategory")));
				allowedVariables.put(new JSONObject().put(NAME, "$Item").put(DISPLAY_NAME, bnd.getString("sdp.common.item")));
				allowedVariables.put(new JSONObject().put(NAME, "$Group").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.queue")));
				allowedVariables.put(new JSONObject().put(NAME, "$RequesterName").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.reqname")));
				allowedVariables.put(new JSONObject().put(NAME, "$FirstName").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.firstName")));
				allowedVariables.put(new JSONObject().put(NAME, "$LastName").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.LastName")));
				allowedVariables.put(new JSONObject().put(NAME, "$MiddleName").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.MiddleName")));
				allowedVariables.put(new JSONObject().put(NAME, requesterMail).put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail")));
				allowedVariables.put(new JSONObject().put(NAME, "$RequesterMobile").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile")));
				allowedVariables.put(new JSONObject().put(NAME, "$RequesterPhone").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone")));
				allowedVariables.put(new JSONObject().put(NAME, "$RequesterDepartment").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.department")));
				allowedVariables.put(new JSONObject().put(NAME, "$Resolution").put(DISPLAY_NAME, bnd.getString("sdp.requests.viewrequest.resolution")));
				allowedVariables.put(new JSONObject().put(NAME, "$SLAName").put(DISPLAY_NAME, bnd.getString("sdp.admin.sla.addsla.name")));
				// Uses requestURL, so the name is either the plain "$RequestLink" or the anchor
				// form chosen above.
				allowedVariables.put(new JSONObject().put(NAME, requestURL).put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink")));
				allowedVariables.put(new JSONObject().put(NAME, "$ProductName").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname")));
				allowedVariables.put(new JSONObject().put(NAME, "$Technician").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.technician")));
				
				allowedVariables.put(new JSONObject().put(NAME, "$RequestType").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.requesttype")));
				allowedVariables.put(new JSONObject().put(NAME, "$DueResponseTime").put(DISPLAY_NAME, bnd.getString("sdp.request.details.responsetime")));
				allowedVariables.put(new JSONObject().put(NAME, "$Site").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.site")));
				allowedVariables.put(new JSONObject().put(NAME, "$siteDescription").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.sitedescription")));
				allowedVariables.put(new JSONObject().put(NAME, "$siteAddress").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.siteaddress")));
				allowedVariables.put(new JSONObject().put(NAME, "$siteCity").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.sitecity")));
				allowedVariables.put(new JSONObject().put(NAME, "$sitePostalcode").put(DISPLAY_NAME, bnd.getString("sdp.requests.common.sitepostalcode")));
				allowedVariables.put(new JSONObject().put(NAME, "$OBOUserName").put(DISPLAY_NAME, bnd.getString("sdp.common.obouser")));
				allowedVariables.put(new JSONObject().put(NAME, "$Urgency").put(DISPLAY_NAME, bnd.getString("sdp.itil.common.urgency")));
				allowedVariables.put(new JSONObject().put(NAME, "$Impact").put(DISPLAY_NAME, bnd.getString("sdp.problem.impact")));
				allowedVariables.put(new JSONObject().put(NAME, "$ImpactDetails").put(DISPLAY_NAME, bnd.getString("sdp.problem.impactdetails")));
				allowedVariables.put(new JSONObject().put(NAME, "$CIName").put(DISPLAY_NAME, bnd.getString("sdp.admin.notificationrules.customizetemplate.ciname")));
				allowedVariables.put(new JSONObject().put(NAME, "$CreatedBy").put(DISPLAY_NAME , bnd.getString("sdp.requests.viewrequest.createdby")));
				allowedVariables.put(new JSONObject().put(NAME,"$ITService").put(DISPLAY_NAME,bnd.getString("sdp.request.serviceaffected")));
				// User-defined fields follow the fixed list: single-value fields first, then
				// multi-value fields.
				addAdditionalFieldsInMetaInfo("WorkOrder_Fields", allowedVariables);
				addAdditionalFieldsInMetaInfo("WorkOrder_Multi_Fields", allowedVariables);
			}
			
			
		}
		return allowedVariables;
	}
	
/**
 * Turns each ColumnAliases row of the UDF data object for tableName into one variable. The name is
 * "$" followed by COLUMNNAME, and the display name is ALIASNAME taken as stored, not localized.
 * For example, column "COL1" with alias "Location" becomes
 * {"name":"$COL1","display_name":"Location"}. Entries are appended to the caller's array.
 */
private void addAdditionalFieldsInMetaInfo(String tableName, JSONArray allowedVariables) throws Exception {
		
		if(allowedVariables == null) {
			allowedVariables = new JSONArray();
		}
		// When no UDF data object exists for the table, nothing is added.
		DataObject udfDO = ServiceDeskUtil.getInstance().getUDFDO(tableName);
		if (udfDO != null) {
			Iterator udfIter = udfDO.getRows("ColumnAliases");
			while (udfIter.hasNext())
			{
				Row udfRow = (Row) udfIter.next();
				String columnName = (String) udfRow.get("COLUMNNAME");
				String displayName = (String) udfRow.get("ALIASNAME");
				allowedVariables.put(new JSONObject().put(NAME, "$"+columnName).put(DISPLAY_NAME, displayName));
			}
		}
	}

}
