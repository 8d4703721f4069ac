/*
 * Handles the admin screen for additional fields on people templates, choosing its work from the
 * "mode" request parameter. The add, delete and update modes are refused unless the request is a
 * POST: XMLHttpRequest callers get a JSON failure and others are forwarded to AuthError. Add,
 * edit, update and delete each build a JSON payload and call SDPAPIUtil against
 * /custom_templates/{templateId}/fields. Edit, update and delete answer with JSON written straight
 * to the response. Any other mode first makes sure the User and Technician templates exist,
 * creating the "admin" custom module and its templates through the API when needed, then forwards
 * to the people page with the User template id.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.setup.form.AdditionalFieldForm;
import com.calvodex.servicedesk.utils.CustomModuleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Arrays;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalFieldAction extends Action
{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(AdditionalFieldAction.class.getName());
	
    /**
     * Returns null whenever JSON has already been written to the response, so Struts does not
     * forward as well. The other paths return a mapping forward.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	SDResourceBundle bnd = new SDResourceBundle(request);
        AdditionalFieldForm addFieldForm = (AdditionalFieldForm) form;
		String mode = request.getParameter("mode");
		request.setAttribute("tabName", "Admin");
		// Set before dispatching so that every forward path, including AuthError, has the template
		// id available.
		request.setAttribute("templateId", addFieldForm.getTemplateId());

		// Only the three mutating modes are checked. Edit is a read and passes on GET, and a null
		// mode is not in the list, so it falls through to the default page.
		if (!"POST".equals(request.getMethod()) && Arrays.asList("add", "delete", "update").contains(mode)) {
			if ("XMLHttpRequest".equals(request.getHeader("X-Requested-With"))) {
				JSONObject obj = new JSONObject();
				obj.put("status", "failure");
				obj.put("respMessage", bnd.getString("sdp.common.operation.autherror"));
				writeJSONToStream(obj, response);
				return null;
			}
			return mapping.findForward("AuthError");
		}
		
		if("add".equals(mode))
        {                      
            // Add re-renders the people page filtered by the form's CI type instead of answering
            // with JSON.
            addCIAttribute(addFieldForm);                      
            request.setAttribute("filterType", addFieldForm.getCiType());                    
            return mapping.findForward("PeopleUDFPage");
        }
		if("delete".equals(mode))
        {
			String attributeId = request.getParameter("attributeId");
			// Long.parseLong throws NumberFormatException for a missing or non-numeric templateId,
			// and that exception propagates out of execute.
			Long templateId = Long.parseLong(request.getParameter("templateId"));
			// deleteAttribute throws when the caller lacks rights over an org-admin attribute;
			// that exception escapes here instead of producing a failure JSON.
			boolean  apiResult = deleteAttribute(Long.valueOf(attributeId), templateId);
        	StringBuilder respMessage = new StringBuilder();
        	String result = null;
        	if(apiResult)
        	{
        	    logger.log(Level.INFO, "Attribute {0} for CI Type {1} deleted successfully",new Object[]{attributeId, templateId});
        	    respMessage.append(bnd.getString("sdp.admin.additionalfields.delete.success"));
        	    result = "success";
        	}
        	else
	        {
	            result = "failure";
	        	logger.log(Level.SEVERE,"Exception when deleting attribute {0} for CI Type {1}",new Object[]{attributeId ,templateId});
	        	respMessage.append(bnd.getString("sdp.admin.additionalfields.delete.failure"));
	        }                
		    try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("status", result);
                jsonObj.put("respMessage", respMessage.toString());  
                writeJSONToStream(jsonObj, response);
                return null;                   
		    } catch (JSONException e) {
		        logger.log(Level.SEVERE,"Exception when constructing JSON for delete attribute response - attributeId {0} for CI Type {1}",new Object[]{attributeId ,templateId});
		        e.printStackTrace();
                throw e;
		    }
        }
        if("edit".equals(mode))
        {   
        	String attributeId = request.getParameter("attributeId");
		    String templateId = request.getParameter("templateId");
	        // Both ids must parse as longs; the field's properties come back already mapped to the
	        // form's type codes.
	        JSONObject jsonEditObj = getAttributeProperties(Long.parseLong(attributeId), Long.parseLong(templateId));
	        writeJSONToStream(jsonEditObj, response);
            return null;
        }
		if("update".equals(mode))
        {
			// updateCIAttribute signals failure with -1. The Long is unboxed, so this is a numeric
			// comparison and not a reference comparison.
			Long updatedAttributeId = updateCIAttribute(request);
			JSONObject jsonUpdateObject = new JSONObject();
			if(updatedAttributeId != -1) {
				jsonUpdateObject.put("status", "success");
				jsonUpdateObject.put("respMessage", bnd.getString("sdp.admin.additionalfields.update.success"));
			}
			else {
				jsonUpdateObject.put("status", "failure");
				jsonUpdateObject.put("respMessage", bnd.getString("sdp.admin.additionalfields.update.failure"));
			}
          	writeJSONToStream(jsonUpdateObject, response);
            return null;
        }
		request.setAttribute("filterType", "User");
		request.setAttribute("field_Template", "User");
		
		// A template id of 0 is treated as "not yet created" by the checks below.
		Long userTemplateId = CustomModuleUtil.getCustomTemplateId("User");
		Long techTemplateId = CustomModuleUtil.getCustomTemplateId("Technician");
		
		// Provisioning runs only when at least one template is missing and the helpdesk is neither
		// retired nor license-expired.
		if((userTemplateId == 0 || techTemplateId == 0) && !MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(MDHThreadLocal.getHelpdesk())) {
			// Criteria for finding an existing custom module whose display_name equals "admin".
			JSONObject search_cri = new JSONObject()
	        	.put("field","display_name")
	        	.put("condition","=")
	        	.put("values",new JSONArray()
					.put("admin"));
			APIRequest apiCMGetResponse = SDPAPIUtil.invokeListAPICall("custom_module", search_cri, null, null, null, true, false);
			JSONArray apiCMResultJSON = apiCMGetResponse.er.getResultJSON(EntityOperation.GET).getJSONArray("custom_modules");
	
			JSONObject inputDataJson = new JSONObject();
			// When the module exists, its first match is reused and only the templates whose id
			// was 0 are created under it.
			if(apiCMResultJSON.length() > 0) {
				JSONObject userCMJsonObject = (JSONObject) apiCMResultJSON.get(0);
				Long customModuleId = userCMJsonObject.getLong("id");
				if(userTemplateId == 0) {
					callAPIToCreateTemplate("User", String.valueOf(customModuleId));
				}
				if(techTemplateId == 0) {
					callAPIToCreateTemplate("Technician", String.valueOf(customModuleId));
				}
			}
			else
			{
				// No module was found, so one is created on table UserAdditionalFields. The
				// foreign key and the templates are added only if that creation reports SUCCESS;
				// otherwise nothing further is created.
				inputDataJson = new JSONObject();
				inputDataJson.put("display_name", "admin");
				inputDataJson.put("api_name", "admin");
				inputDataJson.put("table_name", "UserAdditionalFields");
				APIRequest apiRequest = SDPAPIUtil.invokeAPICall("custom_module", null, EntityOperation.ADD, inputDataJson, null, false, null);
				String customModuleId = null;
				if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
					logger.log(Level.INFO, "Custom Module : User Custom Module created");
					customModuleId = apiRequest.er.getResultJSON(EntityOperation.ADD)
						.getJSONObject("custom_module")
						.get("id").toString();
					logger.log(Level.INFO, "Custom Module : Creating Foreign Key for UserAdditionalFields and SDUser");
					// Links UserAdditionalFields.INSTANCE_ID to SDUser.USERID before any template
					// is created under the new module.
					CustomModuleUtil.addForeignKey("UserAdditionalFields", "SDUser", "INSTANCE_ID", "USERID", 1);
					if(userTemplateId == 0) {
						callAPIToCreateTemplate("User", customModuleId);
					}
					if(techTemplateId == 0) {
						callAPIToCreateTemplate("Technician", customModuleId);
					}
				}
			}
		}
		// userTemplateId was read before provisioning, so it is read again if the template may
		// have been created during this request.
		if(userTemplateId == 0) {
			userTemplateId = CustomModuleUtil.getCustomTemplateId("User");
		}
		request.setAttribute("field_template_id", userTemplateId);
        return mapping.findForward("PeopleUDFPage");
    }
    
		/** will call a API to create a Template for the respective templateName given
    */
	private void callAPIToCreateTemplate(String templateName, String customModuleId) throws Exception {
		// Adds a template named templateName under /custom_modules/{customModuleId}/templates. The
		// outcome is only logged on success, and nothing is returned or thrown when the API
		// reports failure.
		JSONObject inputDataJson = new JSONObject();
		inputDataJson.put("display_name", templateName);
		String urlPath = "/custom_modules/"+customModuleId+"/templates";
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
		
		APIRequest apiRequest = SDPAPIUtil.invokeAPICall("custom_template", null, EntityOperation.ADD, inputDataJson, navInfo, false, null);
		if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
			logger.log(Level.INFO, "Custom Module : Technician Template Created under User Module");
		}
	}

	/**
	 * Returns 0 when the API reports SUCCESS, and -1 both on API failure and on any exception,
	 * which is caught and logged here. Pick-list, numeric and date-time fields are sent with an
	 * empty default value.
	 */
	protected Long addCIAttribute(AdditionalFieldForm addFieldForm) throws Exception {
    	
		String fieldName = addFieldForm.getFieldName();
    	String ciType  = addFieldForm.getCiType();
    	Long templateId = addFieldForm.getTemplateId();
    	              	
		JSONArray pickListItems = new JSONArray();
		JSONObject inputData = new JSONObject();
		try {
	        String defaultValue = "";
	        
	        String description = addFieldForm.getDescription();
	        String fieldType = addFieldForm.getFieldType();
	        if("single-line".equals(fieldType)) {
	        	 defaultValue = addFieldForm.getSingleLineDefaultValue();
	        }
	        else if("multi-line".equals(fieldType)) {
	        	defaultValue = addFieldForm.getMultiLineDefaultValue();
	        }
		    else if("pick-list".equals(fieldType)) {
				String pickListJSON = addFieldForm.getPickListJSON();
		    	// The form posts pick-list values as {"values":[...]}; each entry becomes an
		    	// {"value": ...} object in allowed_values.
		    	JSONObject jsonObject = new JSONObject(pickListJSON);
		    	JSONArray jsonArr = jsonObject.getJSONArray("values");
		    	for (int i = 0; i < jsonArr.length(); i++) {
		    	    JSONObject val = new JSONObject();
		    	    // An encoded "%23" is turned back into "#", so "A%23B" is stored as "A#B".
		    	    val.put("value", jsonArr.get(i).toString().replace("%23", "#"));
		    	    pickListItems.put(val);
		    	}
		    	inputData.put("allowed_values",pickListItems);
		    }
	        // Maps form type codes to the API's labels, for example "date-time" to "Date/Time".
	        // Unrecognised codes pass through unchanged, and null stays null.
	        if(fieldType != null) {
	            if(fieldType.equals("single-line")) {
	            	fieldType = "Single Line";
	            }
	            else if(fieldType.equals("multi-line")) {
	            	fieldType = "Multi Line";
	            }
	            else if(fieldType.equals("pick-list")) {
	            	fieldType = "Pick List";
	            }
	            else if(fieldType.equals("numeric")) {
	            	fieldType = "Numeric";
	            }
	            else if(fieldType.equals("date-time")) {
	            	fieldType = "Date/Time";
	            }
	        } 
		    inputData.put("field_type", fieldType);
		    inputData.put("default_value", defaultValue);
	        inputData.put("display_name", fieldName);
	        inputData.put("description", description);
	        // In a non-MDH setup, adding to the Technician template sets the thread-local flag
	        // "technician_add" before the API call.
	        if(!MDHSettings.getInstance().isMDHSetup() && templateId.equals(CustomModuleUtil.getCustomTemplateId("Technician"))) {
	        	MDHThreadLocal.setAdditionalInfo("technician_add", "true");
	        }
	        String urlPath = "/custom_templates/"+templateId+"/fields";
			NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
	        
			APIRequest apiRequest = SDPAPIUtil.invokeAPICall("custom_field", null, EntityOperation.ADD, inputData, navInfo, false, null);
			if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
	            logger.log(Level.INFO, "Additional Field created successfully");
	        } else {
	            logger.log(Level.INFO, "Additional Field creation failed");
			    return (long) -1;
	        }
	        return (long) 0;
		} catch(Exception e) {
	        logger.log(Level.SEVERE,"Exception when adding attribute {0} for CI Type {1}",new Object[]{fieldName,ciType});
	        e.printStackTrace();
	    }
	    return (long)-1;	
    }
	/**
	 * Converts {"values":[...]} into a String array of the same length; getString throws if an
	 * element is not a string.
	 */
	private String[] getArrayFromJSON(String pickListJSON) throws Exception {
		JSONObject jsonObject = new JSONObject(pickListJSON);
    	JSONArray jsonArr = jsonObject.getJSONArray("values");
    	String[] strArr = new String[jsonArr.length()];
    	for(int i = 0; i < jsonArr.length(); i++) {
    		strArr[i] = jsonArr.getString(i);
    	}
    	return strArr;
	}
    /**
     * Returns the field id on SUCCESS and -1 otherwise, including when an exception is caught.
     */
    private Long updateCIAttribute(HttpServletRequest request) {

    	    	
    	// Parsed outside the try, so a bad attributeId throws NumberFormatException to execute
    	// instead of returning -1.
    	Long fieldId = Long.valueOf(request.getParameter("attributeId"));  
    	String templateId = request.getParameter("templateId");                    
    	String fieldName  = request.getParameter("attName"); 
    	String description = request.getParameter("attDescription");
    	String defaultValue = request.getParameter("attDefaultValue");
    	
    	JSONObject inputData = new JSONObject();
		try {
	    	// allowed_values is sent only for pick-list fields with a non-empty pickListJSON;
	    	// otherwise the key is left out of the payload.
	    	if("pick-list".equals(request.getParameter("fieldType"))) {
	    	    String pickListJSON = request.getParameter("pickListJSON");
	    	    if(pickListJSON != null && !"".equals(pickListJSON)) 
	    	    {
					JSONArray pickListItems = new JSONArray();
					JSONObject jsonObject = new JSONObject(pickListJSON);
			    	JSONArray jsonArr = jsonObject.getJSONArray("values");
			    	for (int i = 0; i < jsonArr.length(); i++) {
			    	    JSONObject val = new JSONObject();
			    	    val.put("value", jsonArr.get(i).toString().replace("%23", "#"));
			    	    pickListItems.put(val);
			    	}
			    	inputData.put("allowed_values",pickListItems);
	    	    }
	    	}
	    	// default_value is sent only when the request carries the parameter. display_name and
	    	// description are always put.
	    	if(defaultValue != null) {
	    		inputData.put("default_value", defaultValue);
	    	}
	    	inputData.put("display_name", fieldName);
	        inputData.put("description", description);
	        
			String urlPath = "/custom_templates/"+templateId+"/fields";
			NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
	        
			APIRequest apiRequest = SDPAPIUtil.invokeAPICall("custom_field", fieldId, EntityOperation.UPDATE, inputData, navInfo, null, false, null, true, null);
			if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS))
	            return fieldId;
			fieldId = (long) -1;
	    }
	    catch(Exception e) {
	        logger.log(Level.SEVERE,"Exception when updating attribute {0} for CI Type {1}",new Object[]{fieldId ,templateId});
	        e.printStackTrace();
	       
	        fieldId = (long) -1;
	    }
	    return fieldId;
	}


	/**
	 * Returns false only when the final status is FAILED; any other status yields true, because
	 * result is never changed.
	 */
	protected boolean deleteAttribute(Long attributeId, Long templateId) throws Exception
    {
		boolean result = true;
		// Only organization admins may delete attributes flagged as org-admin people attributes.
		if(!MDHSettings.getInstance().isOrganizationAdmin() && MDHSettings.getInstance().isOrgAdminPeopleAttribute(attributeId))
		{
			throw new Exception("User does not have sufficient permission to perform this operation");
		}
		Long userTemplateId = CustomModuleUtil.getCustomTemplateId("User");
		// An MDH org admin deleting from the User template sets the thread-local flag
		// "user_udf_delete" for the API call.
		if(MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") && userTemplateId.equals(templateId)) {
			MDHThreadLocal.setAdditionalInfo("user_udf_delete","true");
		}
		String urlPath = "/custom_templates/"+templateId+"/fields";
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
		APIRequest apiRequest = SDPAPIUtil.invokeAPICall("custom_field", attributeId, EntityOperation.DELETE, null, navInfo, false, null);
		if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED))
            return false;
        return result;
	}
    
    /**
     * Fetches the field and maps the API labels back to the form codes, for example "Numeric"
     * becomes fieldType "numeric" with dataType "Number". An unrecognised label keeps its text and
     * gets a null dataType.
     */
    private JSONObject getAttributeProperties(Long attributeId, Long templateId) throws Exception {
    	JSONObject jsonObject = new JSONObject();
		String urlPath = "/custom_templates/"+templateId+"/fields";
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(urlPath);
		APIRequest apiCFGetResponse = SDPAPIUtil.invokeAPICall("custom_field", attributeId, EntityOperation.GET, null, navInfo, false, null);
		JSONObject apiCFResultJSON = apiCFGetResponse.er.getResultJSON(EntityOperation.GET).getJSONObject("custom_field");
		String fieldType = apiCFResultJSON.getString("field_type");
		String dataType = null;
		if(fieldType != null && ("Single Line".equals(fieldType) || "Multi Line".equals(fieldType) || "Pick List".equals(fieldType)))
		{
			dataType = "String";
			if("Single Line".equals(fieldType)) {
				fieldType = "single-line";
			}
			else if("Multi Line".equals(fieldType)) {
				fieldType = "multi-line";
			}
			else if("Pick List".equals(fieldType)) {
				fieldType = "pick-list";
			}
		}
		else if(fieldType != null && "Numeric".equals(fieldType))
		{
			dataType = "Number";
			fieldType = "numeric";
		}
		else if(fieldType != null && "Date/Time".equals(fieldType)) {
			dataType = "DateTime";
			fieldType = "date-time";
		}
		jsonObject.put("fieldName", apiCFResultJSON.get("display_name"));
		jsonObject.put("description", apiCFResultJSON.get("description"));
		jsonObject.put("ciTypeId", 4);
		jsonObject.put("fieldType", fieldType);
		jsonObject.put("dataType", dataType);
		// Checks the raw API label, because fieldType has already been rewritten to the form code
		// above. Each allowed_values entry must hold a string "value".
		if(apiCFResultJSON.get("field_type").equals("Pick List"))
		{
			JSONArray pickListValuesJSONArray = apiCFResultJSON.getJSONArray("allowed_values");
			String pickListValues[] = new String[pickListValuesJSONArray.length()];
			for(int i=0;i<pickListValuesJSONArray.length();i++)
			{
				JSONObject item = (JSONObject) pickListValuesJSONArray.get(i);
				pickListValues[i] = (String) item.get("value");
			}
			jsonObject.put("values", pickListValues);
		}
		  else
		{
			 jsonObject.put("values", new String[0]);
			}
			jsonObject.put("defaultValue", apiCFResultJSON.get("default_value"));
		  	jsonObject.put("templateId", templateId);
		  	return jsonObject;
    }
    
    /**
     * Closing the writer ends the response, so callers must return null afterwards and not
     * forward.
     */
    private void writeJSONToStream(JSONObject jsonObj, HttpServletResponse response) throws Exception {
        
    	response.setContentType("text/JSON");           
        response.setCharacterEncoding("UTF-8");
        response.getWriter().print(jsonObj.toString());
        response.getWriter().close();
        
    }
}
