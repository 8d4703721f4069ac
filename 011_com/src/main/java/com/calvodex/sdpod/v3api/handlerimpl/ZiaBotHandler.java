/*
 * Serves admin API requests for a chat bot's workflow, actions, buttons, properties and settings,
 * and reshapes their audit history for display. handleOperation dispatches on the convenience
 * operation name, and on modify and remove for the action and button entities. Each branch builds
 * one EntityOrRelationshipResponse from ZiaBotUtil or ZiaBotWorkflowUtil results, and unmatched
 * operations go to the superclass. The other overrides hook into the superclass's edit, history,
 * diff and search flow: they fill in row IDs before an edit, add an LLM row to bot type diffs,
 * relabel history fields, narrow history scope and widen button search to translated names.
 * transformHistoryJson records in an instance field whether the current history belongs to the bot
 * detail entity, and isHistoryToBeCapturedForDelete reads that field, so its answer depends on the
 * last history this instance transformed.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.platformai.PlatformAIUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.v3api.utils.AdminAuditHistoryUtil;
import com.calvodex.servicedesk.ziabot.util.ZiaBotUtil;
import com.calvodex.servicedesk.ziabot.util.ZiaBotWorkflowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The entity given to the constructor is read by the history, search, scope and workflow overrides
 * below to pick their branch.
 */
public class ZiaBotHandler extends AdminEntityHandler {
    public ZiaBotHandler(Entity entity) {
        super(entity);
    }

    /**
     * Set by transformHistoryJson to true only when the history record's entity is the bot detail
     * entity, and read by isHistoryToBeCapturedForDelete and the detail relabelling; it stays
     * false until a history record is transformed.
     */
    private boolean isZiaBotDetailEntity = false;
    private static Logger logger = Logger.getLogger(ZiaBotHandler.class.getName());

    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
        APIResult result = null;
        EntityMessages em = new EntityMessages();
        // Some branches below compare this name case-insensitively, while others such as modify,
        // remove, getallactions and load_bot compare it exactly.
        String operationName = apiRequest.convenienceOperationName; // No I18N
        String convenienceOperationParam = apiRequest.convenienceOperationParam; // No I18N
        Long id = apiRequest.entityId;
        String entityName = apiRequest.entity.getName();
        try {
            if (operationName.equalsIgnoreCase("get_workflow")) { // No I18N
                // Only the exact parameter value expand opens the workflow fully; a null or any
                // other parameter leaves it collapsed.
                boolean isCollapsed = true;
                if ("expand".equals(convenienceOperationParam)) { // No I18N
                    isCollapsed = false;
                }
                JSONObject workflow_response = ZiaBotWorkflowUtil.getWorkFlowJSON(isCollapsed);

                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("workflow"); // No I18N
                er.addMessages(em);
                er.setData(workflow_response);
                result = new APIResult(er);
                return result;
            } else if (operationName.equalsIgnoreCase("get_action_workflow")) { // No I18N
                // Only the presence of the parameter key matters and its value is ignored, so
                // sending it with false still asks for the actions list.
                boolean isActionsListRequired = apiRequest.inputData.getParams().containsKey("isActionsListRequired");  // No I18N
                JSONObject workflow_response = ZiaBotWorkflowUtil.getActionFlowJSON(convenienceOperationParam, isActionsListRequired);

                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("workflow"); // No I18N
                er.addMessages(em);
                er.setData(workflow_response);
                result = new APIResult(er);
                return result;
            } else if (operationName.equalsIgnoreCase("get_button_workflow")) { // No I18N
                // As above, the key's presence alone requests the buttons list.
                boolean isButtonsListRequired = apiRequest.inputData.getParams().containsKey("isButtonsListRequired");  // No I18N
                JSONObject workflow_response = ZiaBotWorkflowUtil.getButtonFlowJSON(convenienceOperationParam, isButtonsListRequired);

                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("workflow"); // No I18N
                er.addMessages(em);
                er.setData(workflow_response);
                result = new APIResult(er);
                return result;
            }
            else if (operationName.equalsIgnoreCase("save_workflow")) { // No I18N
                // The body must carry a workflow object; getJSONObject throws if it is missing,
                // which reaches the outer catch and is rethrown.
                JSONObject workflowObj = apiRequest.inputData.getInputJSON().getJSONObject("workflow"); // No I18N
                JSONObject response = ZiaBotWorkflowUtil.saveWorkflow(workflowObj);
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("workflow"); // No I18N
                er.addMessages(em);
                // getString throws if the response has no status key; any status other than the
                // exact word success is reported as a save failure.
                if (response.getString("status").equals("success")) {
                    em.addLocalizedMesasge(MessageType.SUCCESS, "sdp.workflow.updated.successfully");  // No I18N
                } else {
                    em.addLocalizedMesasge(MessageType.FAILED, "common.workflow.save.failure");
                }
                result = new APIResult(er);
                return result;
            } else if (operationName.equalsIgnoreCase("get_action_button")) { // No I18N
                JSONObject inputData = apiRequest.inputData.getInputJSON();
                JSONObject response = ZiaBotWorkflowUtil.getButtonForAction(inputData);
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("workflow_button"); // No I18N
                // A null result leaves the response without data, but it is still returned with
                // its messages.
                if (response != null) {
                    er.setData(response);
                }
                er.addMessages(em);
                result = new APIResult(er);
                return result;
            } else if (operationName.equals("modify") && (entityName.equals("zia_bot_action") || entityName.equals("zia_bot_button"))) { // No I18N
                JSONObject inputData = apiRequest.inputData.getInputJSON();
                Boolean value = (Boolean) inputData.getJSONObject(entityName).get("is_enabled"); // No I18N

                boolean isValid = true;
                String usingButtonName = null; // Store button name which is using this action
                // Only disabling is checked for use; a null result lets the change go ahead and
                // any non-null result blocks it, while enabling skips the check entirely.
                if (!value) { // To check whether this action used by other button
                    usingButtonName = entityName.equals("zia_bot_action") ? ZiaBotUtil.isActionInUse(id) : ZiaBotUtil.isButtonInUse(id);
                    if (usingButtonName != null) {
                        isValid = false;
                    }
                }

                if (!isValid) { // If this action using others, prevent user from disable that action
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                    String message = entityName.equals("zia_bot_action") ? "zia.bot.action.disable.msg" : "zia.bot.button.disable.msg";
                    SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                    // The empty string and internally_used each map to their own message; any
                    // other text is HTML-encoded and substituted into the entity's disable
                    // message.
                    if (usingButtonName.isEmpty()) {
                        message = bnd.getString("zia.bot.button.disable.startnode.msg"); // No I18N
                    } else if (usingButtonName.equals("internally_used")) { // internally used so can't disable the action
                        String i18nKey = entityName.equals("zia_bot_action") ? "zia.bot.gpt.action.validation" : "zia.bot.gpt.button.validation"; // No I18N;
                        message = bnd.getString(i18nKey);
                    } else {
                        message = bnd.getString(message, new String[]{XSSEncoder.getInstance().encodeHTML(usingButtonName)});
                    }
                    em.addLocalizedMesasge(MessageType.FAILED, message);
                    er.addMessages(em);
                    return new APIResult(er);
                } else { // If this action not using others, allow user to disable that action by updating.
                    // The audit entry records an edit on this entity ID and is written after the
                    // update call, so a failing update throws before any history is stored.
                    ArrayList<FieldDiff> fieldDiffArrayList = new ArrayList<>();
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("entityId", id.toString());  // No I18N
                    paramMap.put("module", entityName);  // No I18N
                    paramMap.put("operation", "edit");  // No I18N

                    // The success message key depends only on the new value: true gives the
                    // enabled text and false the disabled text.
                    String message = value ? "ads.admin.logon_settings.tfa_settings.bvc_enabled_successfully" : "ads.admin.logon_settings.tfa_settings.bvc_disabled_successfully";
                    if (entityName.equals("zia_bot_action")) {
                        ZiaBotUtil.updateOrDeleteAction(id, "update", value);
                    } else {
                        ZiaBotUtil.updateOrDeleteButton(id, "update", value);
                    }
                    // The old value is taken as the opposite of the new one rather than read from
                    // storage, so disabling always records is_enabled going from true to false.
                    fieldDiffArrayList.add(new FieldDiff("is_enabled", !(value), value));
                    AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(fieldDiffArrayList, null, paramMap);
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                    em.addLocalizedMesasge(MessageType.SUCCESS, message);
                    er.addMessages(em);
                    return new APIResult(er);
                }
            } else if (operationName.equals("remove") && (entityName.equals("zia_bot_action") || entityName.equals("zia_bot_button"))) {
                // Delete takes its ID from the request's entity ID array instead of the path ID,
                // and only the first element is used; an empty array throws and is rethrown.
                id = apiRequest.inputData.getEntityIDs()[0];
                boolean isValid = true;
                // Unlike modify, removal always checks for use, and the same null versus non-null
                // rule decides whether it may proceed.
                String usingButtonName = entityName.equals("zia_bot_action") ? ZiaBotUtil.isActionInUse(id) : ZiaBotUtil.isButtonInUse(id);
                if (usingButtonName != null) {
                    isValid = false;
                }

                if (!isValid) {
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                    String message = entityName.equals("zia_bot_action") ? "zia.bot.action.delete.msg" : "zia.bot.button.delete.msg";
                    SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                    // The empty string and "internally_used" get their own messages. Every other
                    // non-null value is placed into the message as a button name.
                    if (usingButtonName.isEmpty()) {
                        message = bnd.getString("zia.bot.button.delete.startnode.msg"); // No I18N
                    } else if (usingButtonName.equals("internally_used")) { // internally used so can't delete the action
                        String i18nKey = entityName.equals("zia_bot_action") ? "zia.bot.gpt.action.validation" : "zia.bot.gpt.button.validation"; // No I18N;
                        message = bnd.getString(i18nKey);
                    } else {
                        message = bnd.getString(message, new String[]{XSSEncoder.getInstance().encodeHTML(usingButtonName)});
                    }
                    em.addLocalizedMesasge(MessageType.FAILED, message);
                    er.addMessages(em);
                    return new APIResult(er);
                } else {
                    // Details are read before deletion so the name is still available for the
                    // audit entry; default records skip the delete call altogether.
                    boolean isDefault;
                    String previousValue = "";
                    if (entityName.equals("zia_bot_action")) {
                        JSONObject actionDetails = ZiaBotUtil.getActionDetails(id);
                        isDefault = actionDetails.getBoolean("isDefault");
                        if (!isDefault) {
                            previousValue = actionDetails.getString("name");
                            ZiaBotUtil.updateOrDeleteAction(id, "delete", false);
                        }
                    } else {
                        JSONObject buttonDetails = ZiaBotUtil.getButtonDetails(id);
                        isDefault = buttonDetails.getBoolean("isDefault");
                        if (!isDefault) {
                            previousValue = buttonDetails.getString("name");
                            ZiaBotUtil.updateOrDeleteButton(id, "delete", false);
                        }
                    }
                    EntityOrRelationshipResponse er;
                    if (!isDefault) { // Default actions and buttons are not deleted
                        // The audit row stores the removed record's name as previousValue and a
                        // diff from the word deleted to null.
                        ArrayList<FieldDiff> fieldDiffArrayList = new ArrayList<>();
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("entityId", id.toString()); // No I18N
                        paramMap.put("module", entityName); // No I18N
                        paramMap.put("operation", "delete");  // No I18N
                        paramMap.put("previousValue", previousValue); // No I18N
                        fieldDiffArrayList.add(new FieldDiff(entityName, "deleted", null));  // No I18N
                        AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(fieldDiffArrayList, null, paramMap);

                        er = new EntityOrRelationshipResponse(entityName);
                        em.addLocalizedMesasge(MessageType.SUCCESS, "sdp.admin.common.deletedsuccessfully"); // No I18N
                        er.addMessages(em);
                    } else {
                        // A default record gets a failed not-supported message and writes no audit
                        // history.
                        er = new EntityOrRelationshipResponse(entityName);
                        em.addLocalizedMesasge(MessageType.FAILED, "sdp.api.errormessage.operation.notsupported");
                        er.addMessages(em);
                    }
                    return new APIResult(er);
                }
            } else if (operationName.equals("getallactions")) { // No I18N
                // Actions are built for the requesting user's ID, and the response is named after
                // the request's entity or relationship name.
                JSONObject ziaActionsJSON = ZiaBotUtil.getZiaActionsJSON(apiRequest.userId);
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiRequest.getEntityOrRelationshipName());
                er.addMessages(em);
                er.setData(ziaActionsJSON);
                result = new APIResult(er);
                return result;

            } else if (operationName.equals("load_bot")) { // No I18N
                // Load failures are caught here, printed and turned into a failed message, so this
                // operation returns normally instead of reaching the outer catch.
                try {
                    ZiaBotUtil.loadZiaBot(MDHThreadLocal.getHelpdesk());
                    em.addLocalizedMesasge(MessageType.SUCCESS, "Zia Bot Loaded successfully");
                } catch (Exception e) {
                    e.printStackTrace();
                    em.addLocalizedMesasge(MessageType.FAILED, "Failed to load zia bot");
                }
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                er.addMessages(em);
                return new APIResult(er);
            } else if (operationName.equalsIgnoreCase("reload_bot_initiated")) { // No I18N
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("zia_bot_detail");

                // Only reports the flag; this operation reloads nothing.
                boolean reloadBotInitiated = ZiaBotUtil.isZiaBotReloadInitiated(apiRequest.userId);

                JSONObject resultObj = new JSONObject().put("reload_bot_initiated", reloadBotInitiated); // No I18N
                er.setData(resultObj);
                er.addMessages(em);

                return new APIResult(er);
            } else if ("details".equals(operationName) && "embed_zia_bot".equals(entityName)) { // No I18N
                JSONObject embedZiaBotDetails = ZiaBotUtil.getEmbedZiaDetails();
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                er.addMessages(em);
                er.setData(embedZiaBotDetails);
                result = new APIResult(er);
                return result;
            } else if (operationName.equalsIgnoreCase("bot_personalize")) { // No I18N
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("zia_bot_detail");  // No I18N
                JSONObject inputData = apiRequest.inputData.getInputJSON();
                // The body must nest bot_personalize inside an object named after the request's
                // entity; the update is made for the requesting user and no success message is
                // added.
                JSONObject botPersonalize = inputData.getJSONObject(entityName).getJSONObject("bot_personalize"); // No I18N;

                ZiaBotUtil.updateBotPersonalization(botPersonalize, apiRequest.userId);
                er.addMessages(em);
                return new APIResult(er);
            } else if ("_get_chatbot_settings".equals(operationName)) {  // No I18N
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entityName);
                JSONObject chatbotSettings = new JSONObject();
                // optString yields an empty string when the property is absent, which parseBoolean
                // turns into false; a stored TRUE in any letter case gives true.
                boolean isZiaChatRequesterLoginPopup = Boolean.parseBoolean(ZiaBotUtil.getZiaBotProperties().optString("zia_chat_requester_login_popup"));  // No I18N
                chatbotSettings.put("zia_chat_requester_login_popup", isZiaChatRequesterLoginPopup);  // No I18N
                JSONObject botDetailsJson = new JSONObject();
                botDetailsJson.put("is_enabled", ZiaBotUtil.isZiaBotEnabled());  // No I18N
                botDetailsJson.put("bot_type", ZiaBotUtil.getBotType());  // No I18N
                botDetailsJson.put("id", ZiaBotUtil.getBotId());  // No I18N
                chatbotSettings.put("bot", botDetailsJson);  // No I18N
                // The use case block is added only when the agent feature is on; otherwise the
                // response carries just the popup flag and the bot object.
                if (AIUtil.isZiaAgentEnabled()) { // No I18N
                    JSONObject useCaseObj = new JSONObject();
                    JSONObject askZiaUseCaseObj = PlatformAIUtil.getAIUseCaseDetails("ask_zia");
                    // optLong gives 0 when the use case ID is missing.
                    useCaseObj.put("id", askZiaUseCaseObj.optLong("platform_ai_usecase_id"));  // No I18N
                    // has is checked first because optLong would turn a missing vendor into 0; a
                    // missing vendor is sent as JSON null, because putting a Java null would drop
                    // the key.
                    Long vendorId = askZiaUseCaseObj.has("platform_ai_vendor_id") ? askZiaUseCaseObj.optLong("platform_ai_vendor_id") : null;  // No I18N
                    useCaseObj.put("vendor_id", vendorId != null ? new JSONObject().put("id", vendorId) : JSONObject.NULL);  // No I18N
                    chatbotSettings.put("usecase", useCaseObj);  // No I18N
                }
                er.setData(chatbotSettings);
                er.addMessages(em);
                return new APIResult(er);
            } else if ("load_bot_and_notify".equals(operationName)) { // No I18N
                EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("zia_bot_detail");  // No I18N
                // The bot is loaded for the current helpdesk with the current bot type; once the
                // call returns the result always reports the string true, and an exception skips
                // the response and is rethrown.
                ZiaBotUtil.loadZiaBotAndNotifyUser(MDHThreadLocal.getHelpdesk(), false, ZiaBotUtil.getBotType(), true);
                JSONObject resultObj = new JSONObject().put("load_bot_and_notify", "true"); // No I18N
                er.setData(resultObj);
                er.addMessages(em);
                return new APIResult(er);
            }
            // Any operation not matched above, including modify and remove on other entities, is
            // handled by the admin superclass.
            return super.handleOperation(apiRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected JSONObject transformHistoryDiffJson(JSONObject histDiff) throws Exception {
        // The raw field name is read before the superclass transform, so the branches below test
        // the name as stored in the diff, whatever the superclass writes under field.
        String fieldName = histDiff.getString("field");
        try {
            histDiff = super.transformHistoryDiffJson(histDiff);
            SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            // This field object is shared: the boolean branch below may attach it to the diff, and
            // later branches change its display name in place, so a later label replaces the
            // status label.
            JSONObject jobj = new JSONObject().put("name", fieldName).put("display_name", bnd.getString("common.status")); //No I18N


            // Only the string values true and false match here. Example: a diff with current_value
            // false is shown as the status field with an empty previous value and the localized
            // disabled text.
            if (histDiff.get("current_value").equals("false")) {  //No I18N
                histDiff.put("field", jobj);  //No I18N
                histDiff.put("previous_value", "");  //No I18N
                histDiff.put("current_value", bnd.getString("common.disabled"));  //No I18N
            } else if (histDiff.get("current_value").equals("true")) {  //No I18N
                histDiff.put("field", jobj);  //No I18N
                histDiff.put("previous_value", "");  //No I18N
                histDiff.put("current_value", bnd.getString("common.enabled")); //No I18N
            }

            // Properties hold JSON, and the diff shows only other.scope from each side. A previous
            // value whose other object has no scope becomes an empty string, but a current value
            // without other.scope throws, and the catch below logs it.
            if (fieldName.equals("properties")) { //No I18N
                jobj.put("display_name", bnd.getString("mdm.user_type")); //No I18N
                histDiff.put("field", jobj); //No I18N
                String previousValue = histDiff.optString("previous_value"); //No I18N
                if (!previousValue.isEmpty()) {
                    JSONObject other = (new JSONObject(previousValue)).getJSONObject("other"); //No I18N
                    String scope = "";
                    if (other.has("scope")) {
                        scope = other.getString("scope"); //No I18N
                    }
                    histDiff.put("previous_value", scope); //No I18N
                }
                String currentValue = histDiff.optString("current_value"); //No I18N
                if (!currentValue.isEmpty()) {
                    String scope = (new JSONObject(currentValue)).getJSONObject("other").getString("scope"); //No I18N
                    histDiff.put("current_value", scope); //No I18N
                }

            } else if (fieldName.equals("is_embed_zia_enabled")) { //No I18N
                // Only the label changes here, and it shows only when the boolean branch above
                // already attached this field object; a non-boolean value keeps the superclass
                // field.
                jobj.put("display_name", bnd.getString("zia.bot.embed")); //No I18N
            } else if (fieldName.equals("bot_type")) { //No I18N
                // Every current value other than classic_bot is shown with the other bot type's
                // label; a missing current value makes equals fail on null, and the catch returns
                // the diff with its field already replaced.
                jobj.put("display_name", bnd.getString("zia.bot.bot_type")).put("name", fieldName); //No I18N
                histDiff.put("field", jobj); //No I18N
                histDiff.put("current_value", histDiff.opt("current_value").equals("classic_bot") ? bnd.getString("zia.bot.type.classic") : bnd.getString("zia.bot.type.askzia")); //No I18N
                // A JSON null previous value is left as is; get throws if the key is absent.
                if (!histDiff.get("previous_value").equals(JSONObject.NULL)) { //No I18N
                    histDiff.put("previous_value", histDiff.opt("previous_value").equals("classic_bot") ? bnd.getString("zia.bot.type.classic") : bnd.getString("zia.bot.type.askzia")); //No I18N
                }
            } else if (fieldName.equals("associated_llm")) { //No I18N
                // Labels the associated LLM row that getDiff adds when the bot type changes.
                jobj.put("display_name", bnd.getString("zia.bot.associated.llm")); //No I18N
                histDiff.put("field", jobj); //No I18N
            }
        } catch (Exception e) {
            logger.severe("Exception While Transform HistoryDiffJSON : " + histDiff);
            e.printStackTrace();
        }
        return histDiff;
    }

    @Override
    protected JSONObject transformHistoryJson(JSONObject historyJson, Row historyRowData) throws Exception {
        // The diff array is captured before the superclass transform runs; the bot detail branch
        // below iterates this captured array and puts it back.
        JSONArray diff = historyJson.optJSONArray("diff"); //No I18N
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        String entityFromHistory = historyJson.getString("entity");
        // The flag is set before the superclass call, so it reflects this record for the rest of
        // the transform and for later calls to isHistoryToBeCapturedForDelete.
        if (entityFromHistory.equalsIgnoreCase("zia_bot_detail")) { //No I18N
            isZiaBotDetailEntity = true;
        } else {
            isZiaBotDetailEntity = false;
        }
        super.transformHistoryJson(historyJson, historyRowData);
        String historyOperation = historyJson.getString("operation"); //No I18N
        String entityName = entity.getName();
        // Workflow add and delete store the whole record as one diff whose current_value is a JSON
        // array string of single-key objects, and each object becomes its own row. Example:
        // [{"title":"Hi"},{"note":""}] gives two rows, the second with current value -. Keys must
        // be fields of the entity, since display names come from its field metadata.
        if (entityName.equalsIgnoreCase("zia_bot_workflow")) { //No I18N
            if (historyOperation.equals("add") || historyOperation.equals("delete")) { //No I18N
                JSONArray historyDiffs = new JSONArray();
                JSONArray historyDiffArray = new JSONArray(diff.getJSONObject(0).getString("current_value")); //No I18N
                for (Object historyDiffObj : historyDiffArray) {
                    JSONObject historyDiff = (JSONObject) historyDiffObj;
                    // Only the first key of each object is used.
                    String key = (String) historyDiff.keys().next();
                    JSONObject history = new JSONObject();
                    JSONObject field = new JSONObject();
                    field.put("name", key); //No I18N
                    field.put("display_name", entity.getFieldByName(key).getDisplayValue()); //No I18N
                    history.put("field", field); //No I18N
                    history.put("previous_value", ""); //No I18N
                    Object fieldValue = historyDiff.get(key);
                    if (fieldValue != null) {
                        // An empty string is shown as - so the row is not blank; previous_value is
                        // always empty, since these rows describe a whole-record add or delete.
                        history.put("current_value", fieldValue.equals("") ? "-" : fieldValue); //No I18N
                    }
                    historyDiffs.put(history);
                }
                historyJson.put("diff", historyDiffs); //No I18N
            }
        } else {
            // For the bot detail entity the enabled flag is relabelled with the bot label, and
            // other fields keep their names.
            if (isZiaBotDetailEntity) {
                for (Object historyObj : diff) { //No I18N
                    JSONObject history = (JSONObject) historyObj;
                    JSONObject fieldObj = history.optJSONObject("field"); //No I18N
                    if (fieldObj != null && "is_enabled".equals(fieldObj.optString("name"))) {  // No I18N
                        fieldObj.put("display_name", bnd.getString("zia.bot.label")); //No I18N
                    }
                }
                return historyJson.put("diff",diff); //No I18N
            }
        }
        return historyJson;
    }

    /**
     * Appends a sort on the diff ID column after any sort columns already in the list and returns
     * that same list, so the caller's list is changed in place.
     */
    protected List<SortColumn> getHistoryDiffSortColumn(ListInfo listInfo, SelectQuery selectQuery, List<SortColumn> sortColumns) {
        sortColumns.add(new SortColumn("AdminAuditHistoryDiff", "HISTORYDIFFID", true)); //No I18N
        return sortColumns;
    }

    @Override
    protected boolean isHistoryToBeCapturedForDelete() {
        // Deletion history is skipped for the bot detail entity, judged by the flag left by the
        // most recent transformHistoryJson call on this instance.
        if(isZiaBotDetailEntity) {
            return false;
        }
        return super.isHistoryToBeCapturedForDelete();
    }

    @Override
    public void edit(APIRequest apiRequest) {
        String entityName = apiRequest.entity.getName();
        // Property edits arrive keyed by name; each one is matched to its row so the superclass
        // edit has an ID to update.
        if (entityName.equalsIgnoreCase("zia_bot_property")) { //No I18N
            EntityBeanObject[] entityJSONArr = apiRequest.inputData.getBeanObjectArrayInInput();
            for (EntityBeanObject entityJSON : entityJSONArr) {
                String name = entityJSON.getString("name"); //No I18N
                SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ZiaBot_Properties")); //No I18N
                sqImpl.addSelectColumn(Column.getColumn("ZiaBot_Properties", "ID")); //No I18N
                Criteria crit = new Criteria(Column.getColumn("ZiaBot_Properties", "NAME"), name, QueryConstants.EQUAL); //No I18N
                sqImpl.setCriteria(crit);
                try {
                    DataObject dobj = ResourcesUtil.getInstance().get(sqImpl);
                    // A name with no matching row gets no id and is passed on as is; if several
                    // rows share a name, only the first row returned is used.
                    if (!dobj.isEmpty() && dobj.containsTable("ZiaBot_Properties")) { //No I18N
                        Row row = dobj.getFirstRow("ZiaBot_Properties"); //No I18N
                        Long id = (Long) row.get("ID"); //No I18N
                        entityJSON.put("id", String.valueOf(id)); //No I18N
                    }
                } catch (Exception e) {
                    // A failed lookup is logged and skipped for that item only; the loop continues
                    // and the superclass edit still runs.
                    LOGGER.log(Level.SEVERE, "Exception occurred while editing Zia bot properties", e); //No I18N
                }
            }
        }
        super.edit(apiRequest);
    }


    /**
     * Overrides ZIA Action and ZIA Button History criteria with the additional entity criteria from ZiaBotUtil.
     *
     * @param navigationInfo -> Action or button history navigation info
     * @return custom criteria
     * @throws Exception
     */
    @Override
    protected Criteria getHistoryScopeCriteria(NavigationInfo navigationInfo) throws Exception {
        // The superclass criteria is computed first, but for action and button entities only the
        // util's criteria is returned, not combined with it.
        Criteria crit = super.getHistoryScopeCriteria(navigationInfo);
        if (ZiaBotUtil.isZiaBotActionButtonEntity(entity)) return ZiaBotUtil.getAdditionalEntityCriteria(entity, true);
        return crit;
    }

    /**
     * Overrides ZIA Bot Details Diff. When the bot type changes from classic bot to Ask Zia, the associated LLM is added to the diff.
     * @param olddo -> old dataObject
     * @param newdo -> new dataObject
     * @return -> diff list including the associated LLM change
     * @throws Exception
     */
    @Override
    protected List<FieldDiff> getDiff(DataObject olddo, DataObject newdo) throws Exception {
        // Only old objects holding the bot details table get the extra check; others use the
        // superclass diff unchanged.
        if (olddo.containsTable("ZiaBot_Details")) {  // No i18N
            List<FieldDiff> diffList = super.getDiff(olddo, newdo);
            FieldDiff newDiff = null;
            for(FieldDiff fieldDiff: diffList) {
                // Only a change exactly from classic_bot to ask_zia adds the row, and the loop
                // stops at the first such diff, so at most one row is added.
                if (fieldDiff.getFieldOrColName().equals("bot_type") && fieldDiff.getOldValue().equals("classic_bot") && fieldDiff.getNewValue().equals("ask_zia")) {
                    String vendorName = PlatformAIUtil.getAIVendorNameByUsecase("ask_zia"); //No I18N
                    // Vendor names starting with Local LLM are cut to that prefix, so Local LLM
                    // followed by any suffix is shown as just Local LLM; the new row has no old
                    // value.
                    if(vendorName.startsWith("Local LLM")) { //No I18N
                        vendorName = "Local LLM"; //No I18N
                    }
                    newDiff = new FieldDiff("associated_llm",null, vendorName); //No I18N
                    break;
                }
            }
            if(newDiff!=null) {
                diffList.add(newDiff);
            }
            return diffList;
        } else {
            return super.getDiff(olddo, newdo);
        }
    }

    @Override
    protected Criteria getGlobalSearchCriteria(ListInfo input, SelectQuery query) throws Exception {
        // Only the button entity gets translated-name search; every other entity, and a null or
        // empty search string, uses the framework criteria alone.
        if (!"zia_bot_button".equals(entity.getName())) {
            return super.getGlobalSearchCriteria(input, query);
        }

        if (input == null || input.getGlobalSearchString() == null || input.getGlobalSearchString().isEmpty()) {
            return super.getGlobalSearchCriteria(input, query);
        }
        String searchText = input.getGlobalSearchString(); // No I18N

        Long userId = ServiceDeskUtil.getInstance().getUserId();
        SDResourceBundle bnd = new SDResourceBundle(userId);
        Locale locale = ResourcesUtil.getInstance().getLocale(userId, MDHThreadLocal.getLocale());
        // Both the search text and each translated name are lower-cased with the user's locale, so
        // the match ignores letter case in that language.
        String searchLower = searchText.toLowerCase(locale); // No I18N

        // Match button names by their translated display text
        ArrayList<Long> matchingIds = new ArrayList<>();
        // Every stored button is loaded and scanned in memory, comparing names after translation
        // through the user's resource bundle. Example: searching res matches a button whose
        // translated name is Reset Password, and its ID is collected.
        DataObject buttonDataObject = ZiaBotUtil.getButtonDO();
        Iterator buttonRows = buttonDataObject.getRows("ZiaBot_ButtonDetails");
        while (buttonRows.hasNext()) { // No I18N
            Row buttonRow = (Row) buttonRows.next();
            String name = buttonRow.getString("NAME"); // No I18N
            if (name == null) {
                continue;
            }
            String translatedName = ZiaBotUtil.translate(name, bnd);
            if (translatedName != null && translatedName.toLowerCase(locale).contains(searchLower)) {
                matchingIds.add(buttonRow.getLong("ID")); // No I18N
            }
        }

        // The framework criteria is computed either way; with no translated matches it is returned
        // unchanged.
        Criteria frameworkCriteria = super.getGlobalSearchCriteria(input, query);
        if (matchingIds.isEmpty()) {
            return frameworkCriteria;
        }

        // Matching IDs form an IN criteria on the button ID column, which is then combined with
        // the framework criteria.
        Criteria nameCriteria = new Criteria(
                Column.getColumn("ZiaBot_ButtonDetails", "ID"), // No I18N
                matchingIds.toArray(),
                QueryConstants.IN
        );

        // A null framework criteria leaves the name criteria as the whole filter; otherwise the
        // two are ORed, so a button matches if either the normal search or its translated name
        // hits.
        if (frameworkCriteria == null) {
            return nameCriteria;
        }
        return frameworkCriteria.or(nameCriteria);
    }
}
