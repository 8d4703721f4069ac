/*
 * Serves v3 API calls on approvals and approval levels by handing the module-specific work to a
 * handler, validator and listener looked up in MultiLevelApprovalUtil.allInstances by module name.
 * isAuthorized and handleOperation each work out the module and module id from the entity name and
 * navigation info and store them on the request as the transient values "approval_module" and
 * "approval_module_id", and getStageId adds "stageid". The history and deletion hooks read
 * "approval_module" back without setting it, so it must already be on the request. Convenience
 * operations such as approve, reject, send_notification and reset_levels follow one pattern: a
 * module handler authorizes the call, ApprovalValidator checks it, and a listener applies it. Base
 * deletion runs only for rows still in the to_be_sent status.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.validator.ApprovalValidator;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.listener.ApprovalListener;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.rule.Expression;
import com.calvodex.servicedesk.approval.MLAModuleHandler;
import com.calvodex.servicedesk.approval.MLAModuleListener;
import com.calvodex.servicedesk.approval.MLAModuleValidator;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Behaviour depends on the wrapped entity's name: names containing "approval_level" take the level
 * paths, and "approval" or "approvals" take the approval paths.
 */
public class ApprovalHandler extends DefaultEntityHandler {
    /**
     * When authorization is skipped, no history is written and null is returned instead of a diff
     * list. isAuthorized sets "approval_module" only when authorization is not skipped, which is
     * the same condition this method uses before it reads the value.
     */
    @Override
    protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String desc, DataObject newdo, DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
        String entityName = this.entity.getName();
        if(!APIContext.getAPIRequest().requestPolicy.skipAuthorization) {
            String module = APIContext.getAPIRequest().getTransientValue("approval_module").toString();
            // allInstances maps a module name to a map of roles keyed "approval_handler",
            // "approval_validator" and "approval_listener". Each role is cast to its module
            // interface.
            MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");

            // The module handler writes its own approval history only for ADD on the singular
            // "approval" entity. The operation is matched case-insensitively against ADD's string
            // form. The base history still runs afterwards, and its diffs are what gets returned.
            if (entityName.equals("approval") && operation.equalsIgnoreCase(EntityOperation.ADD.toString())) {
                mlaModuleHandler.addHistoryForApprovalOperation(id, operation, desc, newdo, olddo, info, oldBean, newBean);
            }
            return super.addHistoryForOperation(id, operation, desc, newdo, olddo, info, oldBean, newBean);
        }
        return null;
    }

    /**
     * For approval-level updates, extra entries are appended to the base diff. An "id" entry with
     * a null old value is always added. A "name" entry carrying the unchanged name is added only
     * when the name did not change. The resulting list therefore always holds the level's id and
     * name.
     */
    @Override
    protected List<FieldDiff> getDiff(DataObject olddo, DataObject newdo) throws Exception {
        List<FieldDiff> diffList=super.getDiff(olddo, newdo);
        if(!APIContext.getAPIRequest().requestPolicy.skipAuthorization) {
            // contains("approval_level") also matches the plural "approval_levels". The operation
            // is taken from the request in APIContext, not from a parameter.
            if (this.entity.getName().contains("approval_level") && APIContext.getAPIRequest().operation.equals(EntityOperation.UPDATE)) {
                FieldDiff idDiff = new FieldDiff("id", null, newdo.getRow("ApprovalLevel").get("id").toString());
                String oldName = olddo.getRow("ApprovalLevel").get("name").toString();
                String newName = newdo.getRow("ApprovalLevel").get("name").toString();
                if (oldName.equals(newName)) {
                    FieldDiff nameDiff = new FieldDiff("name", null, olddo.getRow("ApprovalLevel").get("name").toString());
                    diffList.add(nameDiff);
                }
                diffList.add(idDiff);
            }
        }
        return diffList;
    }

    /**
     * The base deletion always runs first. The module lookup happens for every entity, but the
     * extra work below is done only for the singular "approval" entity.
     */
    @Override
    protected void markAsDeleted(Entity entity, Long[] ids, List<APIRequest> reqList) throws SDPAPIException {
        super.markAsDeleted(entity, ids, reqList);
        String entityName = entity.getName();
        String module = APIContext.getAPIRequest().getTransientValue("approval_module").toString();
        MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
        if(entityName.equals("approval")){
            try {
                // Every request and every id is used. Failures here are printed and
                // swallowed, and the base deletion above stays in effect.
                for (APIRequest req : reqList) {
                    // History is recorded once per request in reqList. Reminders are then removed
                    // once per deleted id.
                    mlaModuleHandler.addHistoryForApprovalDeletion(req);
                }
                for (Long deletedId : ids) {
                    MultiLevelApprovalUtil.getInstance().deleteReminder(deletedId);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * A false result from the base check is returned at once. A skipped authorization returns true
     * before any module lookup, so on that path the transient module values and "stageid" are not
     * set.
     */
    @Override
    public boolean isAuthorized(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception {
        boolean isAuthorized=super.isAuthorized(authInfo, jsonArray, beanObject, apiRequest);
        if(!isAuthorized){
            return isAuthorized;
        }
        if(apiRequest.requestPolicy.skipAuthorization){
            return true;
        }
        String entityName = apiRequest.getEntityOrRelationshipName();
        String module = MultiLevelApprovalUtil.getInstance().getModule(entityName, apiRequest.navigationInfo);
        Long moduleId = MultiLevelApprovalUtil.getInstance().getModuleId(entityName, apiRequest.navigationInfo);
        // These values are stored on the request so that later hooks in the same request can find
        // the module without resolving it again.
        apiRequest.setTransientValue("approval_module", module);
        apiRequest.setTransientValue("approval_module_id", moduleId);

        MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
        MLAModuleValidator mlaModuleValidator = (MLAModuleValidator) MultiLevelApprovalUtil.allInstances.get(module).get("approval_validator");

        // getStageId runs before the module authorization, so the module handler can read
        // "stageid" from the request. On an approval-level ADD it also checks that the stage was
        // given and is valid, and throws if not.
        getStageId(mlaModuleHandler ,mlaModuleValidator , entityName, apiRequest, beanObject);
        if(entityName.contains("approval_level") || entityName.contains("approval_levels")){
            isAuthorized = mlaModuleHandler.approvalLevelAuthorization(authInfo, jsonArray, beanObject, apiRequest);
        }
        else{
            isAuthorized = mlaModuleHandler.approvalAuthorization(authInfo, jsonArray, beanObject, apiRequest);
        }

        // For deletes, a true result from authorizeDeleteOnActionTakens returns true outright,
        // skipping validateDelete and ignoring the result of the module authorization above.
        // Otherwise validateDelete runs and the earlier result is returned.
        if (apiRequest.operation.equals(EntityOperation.DELETE) && entityName.equals(apiRequest.getEntityOrRelationshipName())) {
            // special case for approval delete
            if(mlaModuleHandler.authorizeDeleteOnActionTakens(apiRequest)){
                return true;
            }
            ApprovalValidator.getInstance(this.entity).validateDelete(entityName, moduleId, module, apiRequest);
        }
        return isAuthorized;
    }

    /**
     * The module, module id and "stageid" are resolved again here, so they are present even when
     * isAuthorized skipped authorization. getStageId receives a null bean, so its ADD path, which
     * reads the bean, is not meant for this call.
     */
    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
        APIResult result = new APIResult(apiRequest.er);

        String convenienceOperation = apiRequest.convenienceOperationName;
        String entityName = this.entity.getName();

        String module = MultiLevelApprovalUtil.getInstance().getModule(entityName, apiRequest.navigationInfo);
        Long moduleId = MultiLevelApprovalUtil.getInstance().getModuleId(entityName, apiRequest.navigationInfo);
        apiRequest.setTransientValue("approval_module", module);
        apiRequest.setTransientValue("approval_module_id", moduleId);

        MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
        MLAModuleValidator mlaModuleValidator = (MLAModuleValidator) MultiLevelApprovalUtil.allInstances.get(module).get("approval_validator");
        MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");

        Long approvalLevelId = MultiLevelApprovalUtil.getInstance().getApprovalLevelId(entityName);
        getStageId(mlaModuleHandler, mlaModuleValidator, entityName, apiRequest, null);

        // Total-count requests go to the base handler, after the module and stage values have been
        // stored.
        if(convenienceOperation.equals("_total_count"))
            return super.handleOperation(apiRequest);

        else if(entityName.equals("approval") || entityName.equals("approvals")) {
            if ("send_notification".equals(convenienceOperation)) {
                if (mlaModuleHandler.authorizeSendForRecommendation(apiRequest)) {
                    // The order matters: authorize, then validate, then let the listener send. An
                    // authorization failure throws the 4201 "sdp.api.unauthorized" error before
                    // anything is sent.
                    ApprovalValidator.getInstance(apiRequest.entity).validateSendForRecommendation(apiRequest, module, approvalLevelId, moduleId);
                    ApprovalListener.getInstance().handleSendForRecommendation(mlaModuleHandler, mlaModuleListener, apiRequest, approvalLevelId, module, moduleId);
                    result.er.addMessages(new EntityMessages());
                } else {
                    throw new SDPAPIException("sdp.api.unauthorized", 4201, "approval");
                }
            } else if (
                    "approve".equals(convenienceOperation) ||
                            "reject".equals(convenienceOperation)
            ) {
                // Fetching the approval level, approvals and the approval object

                Long approvalId = apiRequest.entityId;
                // Approve and reject on a single approval need the whole level, because the
                // validator and listener also receive the level and its full approvals array.
                JSONObject approvalLevel  = MultiLevelApprovalUtil.getInstance().getApprovalLevelWithApprovalsAPI(moduleId, module, approvalLevelId ,apiRequest);
                JSONArray approvals  = approvalLevel.getJSONArray("approvals");

                // looping to get the specific approval for which the action has been taken
                JSONObject approval = new JSONObject();
                // The loop looks for the approval whose id equals the request's entity id. If none
                // matches, approval stays an empty object, and its missing "approver" key makes
                // org.json throw in authorizeApprovalActions.
                for(int i=0; i<approvals.length(); i++){
                    Long currentId = approvals.getJSONObject(i).getLong("id");
                    if(currentId.equals(approvalId)){
                        approval = approvals.getJSONObject(i);
                        break;
                    }
                }
                // authorizing approval actions
                authorizeApprovalActions(apiRequest,approval);
                // The validator returns the status id that the listener then applies. For example,
                // an approve call passes the status chosen by validateApprovalActions on to
                // handleApprovalActions.
                Long statusId = ApprovalValidator.getInstance(apiRequest.entity).validateApprovalActions(apiRequest, approvalLevel, approval);
                ApprovalListener.getInstance().handleApprovalActions(mlaModuleHandler, mlaModuleListener, apiRequest, moduleId, module, approvalLevelId, approvalLevel, approval, approvals, approvalId ,statusId);
                result.er.addMessages(new EntityMessages());
            } else if ("get_notification_content".equals(convenienceOperation)) {
                if (mlaModuleHandler.authorizeGetNotificationContent(apiRequest)) {
                    result = ApprovalListener.getInstance().getNotificationContent(apiRequest);
                } else {
                    throw new SDPAPIException("sdp.api.unauthorized", 4201, "approval");
                }
            }
        }
        else if(entityName.contains("approval_level")){

            // Level-wide approve and reject are authorized first. Only then is the level fetched
            // and validated, and the listener receives the operation name to tell the two actions
            // apart.
            if ("approve".equals(convenienceOperation) || "reject".equals(convenienceOperation)) {
                if(mlaModuleHandler.authorizeApprovalLevelActions(apiRequest)) {
                    // Getting the approval level with its approvals
                    JSONObject approvalLevel  = MultiLevelApprovalUtil.getInstance().getApprovalLevelWithApprovalsAPI(moduleId, module, approvalLevelId, apiRequest);
                    // validating approval level actions
                    Long statusId = ApprovalValidator.getInstance(apiRequest.entity).validateApprovalLevelActions(apiRequest, approvalLevel);
                    // handling approval level actions
                    ApprovalListener.getInstance().handleApprovalLevelActions(mlaModuleHandler, mlaModuleListener, apiRequest, moduleId, module, approvalLevelId, convenienceOperation, approvalLevel, statusId);
                    result.er.addMessages(new EntityMessages());
                }
                else{
                    throw new SDPAPIException("sdp.api.unauthorized", 4201, "approval");
                }
            }
            else if("reset_levels".equals(convenienceOperation)){
                if(mlaModuleHandler.authorizeResetApprovalLevels(apiRequest)){
                    ApprovalValidator.getInstance(apiRequest.entity).validateResetApprovalLevels(apiRequest);
                    // reset_levels relies on getStageId having stored the raw "stage" JSON array
                    // from the input as "stageid".
                    ApprovalListener.getInstance().handleResetLevels(mlaModuleHandler, mlaModuleListener, apiRequest, moduleId, module);
                    result.er.addMessages(new EntityMessages());
                }
                else{
                    throw new SDPAPIException("sdp.api.unauthorized", 4201, "approval");
                }
            }
            else if("approval_summary".equals(convenienceOperation)){
                if(mlaModuleHandler.authorizeApprovalSummary(apiRequest)){
                    // The module id is read back from the transient value as a string and parsed,
                    // for example "42" becomes 42L. Here the listener's result replaces the
                    // default one.
                    result = mlaModuleListener.getApprovalSummary(Long.parseLong(apiRequest.getTransientValue("approval_module_id").toString()));
                }
                else{
                    throw new SDPAPIException("sdp.api.unauthorized", 4201, "approval_level");
                }
            }
        }
        // A fresh APIResult is built from the response of whichever branch ran.
        return new APIResult(result.er);
    }

    public ApprovalHandler(Entity entity) {
        super(entity);
    }

    /**
     * A row is passed to the base delete only when its status equals
     * MultiLevelApprovalUtil.to_be_sent; any other status makes the delete a silent no-op. Level
     * rows are read from the "ApprovalLevel" table's status_id column, and approvals from the
     * "ApprovalDetails" table's STATUSID column.
     */
    @Override
    protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception {
        String entityName = this.entity.getName();
        if(entityName.contains("approval_level")){
            Long statusId =Long.parseLong(entityDO.getRow("ApprovalLevel").get("status_id").toString());
            if(MultiLevelApprovalUtil.to_be_sent.equals(statusId))
                super.handleDelete(entityDO, apiRequest, entityJSON);
        }
        else{
            Long statusId = Long.parseLong(entityDO.getRow("ApprovalDetails").get("STATUSID").toString());
            if(MultiLevelApprovalUtil.to_be_sent.equals(statusId))
                super.handleDelete(entityDO, apiRequest, entityJSON);
        }
    }

    /**
     * For orguser references, if the base criteria's text contains an equality on AaaUser.USER_ID
     * against the system user, the whole criteria is replaced by that single equality. The base
     * adjustment is skipped in that case. Any other criteria goes through the base method
     * unchanged.
     */
    @Override
    protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id, Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
        if (referEnt.getName().equals("orguser") && baseCrit.toString().contains("AaaUser.USER_ID = '"+ServiceDeskUtil.getInstance().getSystemUser()+"'")) {
            baseCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), ServiceDeskUtil.getInstance().getSystemUser(), QueryConstants.EQUAL);
            return baseCrit;
        }
        return super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);
    }

    /**
     * Does nothing when the module has no stage column. Otherwise it picks one of three sources
     * for the stage and stores it as the "stageid" transient value. For get_notification_content
     * and approval_summary no source applies, so null is stored.
     */
    private void getStageId(MLAModuleHandler mlaModuleHandler ,MLAModuleValidator mlaModuleValidator ,String entityName, APIRequest apiRequest, EntityBeanObject beanObject) throws Exception{
        String stageColumn = mlaModuleHandler.getStageColumn();
        if(stageColumn!=null) {
            Long stageId = null;

            // reset_levels stores the raw "stage" JSONArray from the input's "approval_level"
            // object and returns early, so here "stageid" holds an array, not a Long. An
            // approval-level ADD instead requires "stage" in the bean and checks it with the
            // module validator.
            if (entityName.contains("approval_level") && (EntityOperation.ADD.equals(apiRequest.operation) || "reset_levels".equals(apiRequest.convenienceOperationName))) {
                if(!EntityOperation.ADD.equals(apiRequest.operation)){
                    apiRequest.setTransientValue("stageid" , apiRequest.inputData.getInputJSON().getJSONObject("approval_level").getJSONArray("stage"));
                    return;
                }
                else {
                    // A missing stage throws "not.passed" and a stage the validator rejects throws
                    // "not.valid", both with code 4201.
                    stageId = beanObject.getLong("stage");
                    if (stageId != null) {
                        if (mlaModuleValidator.validateStageId(stageId)) {
                            // do nothing
                        } else {
                            throw new SDPAPIException("api.mla.change.stageid.not.valid", 4201, "approval_level");
                        }
                }
                else {
                    throw new SDPAPIException("api.mla.change.stageid.not.passed", 4201, "approval_level");
                }
              }
            } else if (entityName.contains("approval_level") && EntityOperation.GET.equals(apiRequest.operation) && apiRequest.entityId==null && !"get_notification_content".equals(apiRequest.convenienceOperationName) && !"approval_summary".equals(apiRequest.convenienceOperationName)) {
                // For a level list without an id, the stage is read from the search-rule text.
                // Each expression containing "stage =" is scanned for the first digit run after "stage
                // =", e.g. "stage = 12" gives 12. The last such expression wins.
                List<Expression> expressions = apiRequest.inputData.getListInfo().getSearchRule().getExpressions();
                Iterator<Expression> iter = expressions.iterator();
                while (iter.hasNext()) {
                    Expression exp = iter.next();
                    String str = exp.toString();
                    if (str.contains("stage =")) {
                        Pattern p = Pattern.compile("\\d+");
                        // Taking the substring from "stage =" onwards stops digits earlier in the
                        // expression, such as another field's value, from being picked up.
                        Matcher m = p.matcher(str.substring(str.indexOf("stage =")));
                        if (m.find()) {
                            String stage = m.group(0);
                            stageId = Long.parseLong(stage);
                        }
                    }
                }
            } else if (!"get_notification_content".equals(apiRequest.convenienceOperationName) && !"approval_summary".equals(apiRequest.convenienceOperationName)) {
                // Every other case, including entities other than approval levels, derives the
                // approval level id from the entity name and reads its stage from the database.
                Long approvalLevelId = MultiLevelApprovalUtil.getInstance().getApprovalLevelId(entityName);
                stageId = MultiLevelApprovalUtil.getInstance().getStageIdFromDB(approvalLevelId);
            }
            apiRequest.setTransientValue("stageid", stageId);
        }

    }

    /**
     * Two checks in order. The requesting user's id must equal the id of the approval's "approver"
     * object, otherwise "api.mla.not.authorized.take.action" is thrown. Then the module handler
     * must also authorize the action, otherwise "sdp.api.unauthorized" is thrown.
     */
    private void authorizeApprovalActions(APIRequest apiRequest, JSONObject approval) throws Exception{
        Long userId = apiRequest.userId;
        if(!userId.equals(approval.getJSONObject("approver").getLong("id"))){
            throw new SDPAPIException("api.mla.not.authorized.take.action", 4201, "approval");
        }
        // The module is read from the transient value that handleOperation stored before it called
        // this method.
        String module = apiRequest.getTransientValue("approval_module").toString();
        MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
        boolean isAuthorized = mlaModuleHandler.authorizeApprovalActions(apiRequest);
        if(!isAuthorized) {
            throw new SDPAPIException("sdp.api.unauthorized" ,4201,"approval");
        }
    }


}
