/*
 * Handles the admin screen for additional fields, which are CI attributes stored through CMDBUtil.
 * execute dispatches on the "mode" parameter; add, delete and update are refused unless the
 * request is a POST. Add forwards back to the list page. Delete, edit and update answer with JSON
 * built from "status" and "respMessage" (or the attribute's properties) and written by
 * writeJSONToStream. Requests without a known mode show the list filtered to people.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.setup.form.AdditionalFieldForm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalFieldAction extends Action {

    private static Logger logger = Logger.getLogger(AdditionalFieldAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        SDResourceBundle bnd = new SDResourceBundle(request);
        AdditionalFieldForm addFieldForm = (AdditionalFieldForm) form;
        String mode = request.getParameter("mode");
        request.setAttribute("tabName", "Admin");

        // Modifying modes are only accepted via POST
        if (!("POST".equals(request.getMethod())) && Arrays.asList("add", "delete", "update").contains(mode)) {
            // AJAX callers get a JSON failure with a localized authorization message; other
            // callers are forwarded to AuthError.
            if ("XMLHttpRequest".equals(request.getHeader("X-Requested-With"))) {
                JSONObject obj = new JSONObject();
                obj.put("status", "failure");
                obj.put("respMessage", bnd.getString("sdp.common.operation.autherror"));
                writeJSONToStream(obj, response);
                return null;
            }else{
            return mapping.findForward("AuthError");
            }
        }

        if ("add".equals(mode)) {
            // The returned ID is ignored, so the page is shown whether or not the attribute was
            // added. The page is filtered to the form's CI type through the filterType attribute
            // that the list controller reads.
            addCIAttribute(addFieldForm);
            request.setAttribute("filterType", addFieldForm.getCiType());
            return mapping.findForward("PeopleUDFPage");

        } else if ("delete".equals(mode)) {
            String attributeId = request.getParameter("attributeId");
            String ciTypeId = request.getParameter("ciTypeId");

            // Long.valueOf throws NumberFormatException on a missing or non-numeric parameter, and
            // execute does not catch it.
            JSONObject jsonDelObj = deleteAttribute(Long.valueOf(attributeId), Long.valueOf(ciTypeId), bnd);

            writeJSONToStream(jsonDelObj, response);
            return null;

        } else if ("edit".equals(mode)) {
            String attributeId = request.getParameter("attributeId");
            String ciTypeId = request.getParameter("ciTypeId");
            JSONObject jsonEditObj = getAttributeProperties(attributeId, ciTypeId, bnd);
            // getAttributeProperties returns null when the attribute has no Attributes row; the
            // client then receives only {"status":"failure"}.
            if (jsonEditObj == null) {
                jsonEditObj = new JSONObject();
                jsonEditObj.put("status", "failure");
            }
            writeJSONToStream(jsonEditObj, response);
            return null;

        } else if ("update".equals(mode)) {
            Long updatedAttributeId = updateCIAttribute(request);
            JSONObject jsonUpdateObject = new JSONObject();
            // -1 is the value updateCIAttribute returns after any exception inside its try.
            if(updatedAttributeId.longValue() != -1L) {
                jsonUpdateObject.put("status", "success");
                jsonUpdateObject.put("respMessage", bnd.getString("sdp.admin.additionalfields.update.success"));
            }
            else{
                jsonUpdateObject.put("status", "failure");
                jsonUpdateObject.put("respMessage", bnd.getString("sdp.admin.additionalfields.update.failure"));
            }
            writeJSONToStream(jsonUpdateObject, response);
            return null;
        }
        // Unknown or missing modes fall through to the people list.
        request.setAttribute("filterType", "people");

        return mapping.findForward("PeopleUDFPage");
    }

    /**
     * Returns the new attribute's ID from CMDBUtil, or null when anything throws. The default
     * value comes from the single-line or multi-line form field, chosen by field type. For
     * pick-lists the values are parsed from JSON and the default stays "". Other field types pass
     * "" and null values.
     */
    protected Long addCIAttribute(AdditionalFieldForm addFieldForm) {
        String fieldName = addFieldForm.getFieldName();
        String ciType = addFieldForm.getCiType();
        String[] pickListValues = null;

        try {
            String defaultValue = "";
            String description = addFieldForm.getDescription();
            String fieldType = addFieldForm.getFieldType();
            String dataType = addFieldForm.getDataType();
            Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciType);
            if ("single-line".equals(fieldType)) {
                defaultValue = addFieldForm.getSingleLineDefaultValue();
            } else if ("multi-line".equals(fieldType)) {
                defaultValue = addFieldForm.getMultiLineDefaultValue();
            } else if ("pick-list".equals(fieldType)) {
                String pickListJSON = addFieldForm.getPickListJSON();
                pickListValues = getArrayFromJSON(pickListJSON);
            }

            return CMDBUtil.addCIAttribute(fieldName, description, dataType, fieldType, pickListValues, ciTypeId, null, defaultValue);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception when adding attribute {0} for CI Type {1}", new Object[]{fieldName, ciType});
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects an object with a "values" array: {"values":["Low","High"]} gives ["Low","High"]. A
     * missing key or malformed JSON throws.
     */
    private String[] getArrayFromJSON(String pickListJSON) throws Exception {
        JSONObject jsonObject = new JSONObject(pickListJSON);
        JSONArray jsonArr = jsonObject.getJSONArray("values");
        String[] strArr = new String[jsonArr.length()];
        for (int i = 0; i < jsonArr.length(); i++) {
            strArr[i] = jsonArr.getString(i);
        }
        return strArr;
    }

    /**
     * Pick-list values reach CMDBUtil.updateCIAttribute through the request attribute
     * "pickListValues" rather than as an argument, and an empty or absent pickListJSON sets
     * nothing. Any exception in the try gives -1, but an invalid attributeId parameter throws
     * before the try.
     */
    private Long updateCIAttribute(HttpServletRequest request) {
        Long attributeId = Long.valueOf(request.getParameter("attributeId"));
        String ciType = request.getParameter("ciType");
        try {
            if ("pick-list".equals(request.getParameter("fieldType"))) {
                String pickListJSON = request.getParameter("pickListJSON");
                if (pickListJSON != null && !"".equals(pickListJSON)) {
                    String[] pickListValues = getArrayFromJSON(pickListJSON);
                    request.setAttribute("pickListValues", pickListValues);
                }
            }

            attributeId = CMDBUtil.updateCIAttribute(request, attributeId, CMDBUtil.getInstance().getCITypeId(ciType));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception when updating attribute {0} for CI Type {1}", new Object[]{attributeId, ciType});
            e.printStackTrace();
            attributeId = -1L;
        }
        return attributeId;
    }

    /**
     * Always answers with status "success" or "failure" plus a localized message. A delete failure
     * is caught and reported in the JSON, while a failure building the JSON is rethrown.
     */
    protected JSONObject deleteAttribute(Long attributeId, Long ciTypeId, SDResourceBundle bnd) throws Exception {
        StringBuilder respMessage = new StringBuilder();
        String result = null;
        try {
            CMDBUtil.deleteAttributes(ciTypeId.longValue(), attributeId.longValue(), true);
            logger.log(Level.INFO, "Attribute {0} for CI Type {1} deleted successfully", new Object[]{attributeId, ciTypeId});
            respMessage.append(bnd.getString("sdp.admin.additionalfields.delete.success"));
            result = "success";
        } catch (Exception e) {
            e.printStackTrace();
            result = "failure";
            logger.log(Level.SEVERE, "Exception when deleting attribute {0} for CI Type {1}", new Object[]{attributeId, ciTypeId});
            respMessage.append(bnd.getString("sdp.admin.additionalfields.delete.failure"));
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("status", result);
            jsonObj.put("respMessage", respMessage.toString());
            return jsonObj;
        } catch (JSONException e) {
            logger.log(Level.SEVERE, "Exception when constructing JSON for delete attribute response - attributeId {0} for CI Type {1}", new Object[]{attributeId, ciTypeId});
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds the data for the edit form. The name is localized when the bundle lookup succeeds and
     * kept raw when it throws. Pick-lists carry their "values" array, which is empty if there are
     * no PicklistValues rows, and other types carry a defaultValue. Returns null when the
     * attribute is not found.
     */
    private JSONObject getAttributeProperties(String attributeId, String ciTypeId, SDResourceBundle bnd) throws Exception {
        DataObject attributeDO = CMDBUtil.getAttributeDO(Long.valueOf(attributeId));
        JSONObject jsonObject = null;

        if (attributeDO != null && attributeDO.containsTable("Attributes")) {
            jsonObject = new JSONObject();

            Row attributeRow = attributeDO.getRow("Attributes");
            Integer dataTypeId = (Integer) attributeRow.get("DATATYPEID");
            try {
                jsonObject.put("fieldName", bnd.getString((String) attributeRow.get("ATTRIBUTE")));
             } catch (Exception e) {
                jsonObject.put("fieldName", (String) attributeRow.get("ATTRIBUTE"));
            }
            jsonObject.put("description", (String) attributeRow.get("DESCRIPTION"));
            jsonObject.put("ciTypeId", ciTypeId);
            jsonObject.put("dataType", CMDBUtil.getInstance().getAttributeDataType(dataTypeId));
            String fieldType = (String) attributeRow.get("TYPEOFFIELD");
            jsonObject.put("fieldType", fieldType);
            if ("pick-list".equals(fieldType)) {
                JSONArray valuesArr = new JSONArray();
                if (attributeDO.containsTable("PicklistValues")) {
                    Iterator itr = attributeDO.getRows("PicklistValues");
                   
                    while (itr.hasNext()) {
                        Row row = (Row) itr.next();
                        valuesArr.put((Object) row.get("VALUE"));
                    }
                }
                jsonObject.put("values", valuesArr);
            } else {
                jsonObject.put("defaultValue", (String) attributeRow.get("DEFAULT_VALUE"));
            }
        }
        return jsonObject;
    }

    /**
     * Closes the writer after printing; callers then return null so Struts does not forward to a
     * view.
     */
    private void writeJSONToStream(JSONObject jsonObj, HttpServletResponse response) throws Exception {
        response.setContentType("text/JSON");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().print(jsonObj.toString());
        response.getWriter().close();
    }
}
