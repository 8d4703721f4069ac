/*
 * Adds workflow-rule checks to the default entity validation. Before preprocessing, the module's
 * workflow metadata is built and given the new bean's events. During field validation, the
 * criteria metadata is loaded and the default checks run. On ADD or UPDATE, the rule is then
 * matched to a WorkFlowConfig by module and rule type and passed to validateRule. validateRule
 * checks criteria length, then events, then actions, throwing SDPAPIException on the first
 * failure.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WFActionBean;
import com.calvodex.sdpod.v3api.bean.WFRuleBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.workflow.config.RuleConfig;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.util.WorkFlowMetaDetails;
import com.calvodex.sdpod.v3api.workflow.util.WorkFlowRuleUtil;
import com.calvodex.servicedesk.v3api.utils.APICodes;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class WFRuleValidator extends DefaultEntityValidator {
	
	public WFRuleValidator(Entity parent) {
		super(parent);
	}
	
	@Override
	public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		// Meta setup happens only when details exist and a util is registered for the module;
		// otherwise the default preprocessing runs alone.
		WorkFlowMetaDetails workFlowMetaDetails = WorkFlowRuleUtil.getWorkFlowMetaDetailsObject(APIContext.getAPIRequest());
		if(workFlowMetaDetails!=null && WorkFlowRuleUtil.getInstance(workFlowMetaDetails.getModuleName()).isPresent()) {
			WorkFlowRuleUtil workFlowRuleUtil = (WorkFlowRuleUtil) WorkFlowRuleUtil.getInstance(workFlowMetaDetails.getModuleName()).get();
			workFlowRuleUtil.buildWorkFlowMeta(APIContext.getAPIRequest());
			workFlowMetaDetails.setEventsArr(((WFRuleBean)newBean).getEvents());
		}
		super.validateAndPreProcess(oldBean, newBean);
	}
	
	@Override
	public boolean doFieldValidation(Map<String, FieldDiff> updatedFields, APIRequest request, EntityBeanObject oldBean) throws Exception {
		WorkFlowMetaDetails workFlowMetaDetails = WorkFlowRuleUtil.getWorkFlowMetaDetailsObject(request);
		// Criteria metadata is loaded before the default field checks run.
		if(workFlowMetaDetails!=null && workFlowMetaDetails.getCriteriaMetaDetails()!=null) {
			workFlowMetaDetails.loadCriteriaMetaObject();
		}
		boolean isValid = super.doFieldValidation(updatedFields, request, oldBean);
		if((request.operation == EntityOperation.ADD || request.operation == EntityOperation.UPDATE)) {
			// oldBean is used here as the rule being saved. Its rule type, together with the
			// entity's default module value, picks the config, and an empty result makes
			// validateRule reject rule_type.
			WFRuleBean currentWFRuleBean = (WFRuleBean) oldBean;
			Optional<WorkFlowConfig> ruleConfigOpt = WorkFlowConfig.getWorkflowConf(request.entity.getFieldByName("module").getDefaultValue(), WorkFlowConfig.WorkFlowType.getValueForString(currentWFRuleBean.getRuleType()));
			validateRule(updatedFields, request, currentWFRuleBean, ruleConfigOpt);
		}
		return isValid;
	}
	
	protected void validateActionsArray(Map<String, FieldDiff> updatedFields, WFRuleBean currentWFRuleBean, APIRequest request, JSONArray actionsArr, RuleConfig ruleConfig) throws Exception {
		for(int i = 0;i<actionsArr.length();i++) {
			WFActionBean wfActionBean = (WFActionBean)actionsArr.getJSONObject(i);
			// Entries without an action type, including JSON null, are skipped.
			if(wfActionBean==null || wfActionBean.getActionType()==null || JSONObject.NULL.equals(wfActionBean.getActionType())) {
				continue;
			}
			WorkFlowConfig.ActionType actionType = WorkFlowConfig.ActionType.getValueForString(wfActionBean.getActionType());
			// A negate action must stand alone: e.g. negate plus any other entry, even one that
			// was skipped, gives length 2 and fails.
			if(actionType == WorkFlowConfig.ActionType.NEGATE && actionsArr.length() > 1) {
				throw new SDPAPIException("sdp.admin.rule.setaction.negate.selecterror", 4001, "actions");
			}
		}
	}
	
	protected void validateEvents(Map<String, FieldDiff> updatedFields, APIRequest request, WFRuleBean currentBean, RuleConfig ruleConfig) throws Exception {
		// Nothing is checked without a bean, its events or a config.
		if(currentBean == null || currentBean.getEvents() == null || ruleConfig == null) {
			return;
		}
		ArrayList<String> eventNames = ((WorkFlowRuleUtil) WorkFlowRuleUtil.getInstance(ruleConfig.getModule()).get()).getEventNamesAsList(currentBean.getEvents());
		// execute_on_first_match may be given only when some event is named edited, compared
		// without case; e.g. events naming only created make the flag fail.
		if(currentBean.isUserGivenField("execute_on_first_match") && !eventNames.stream().anyMatch(eventName -> "edited".equalsIgnoreCase(eventName))) {
			throw new SDPAPIException(4001, "execute_on_first_match");
		}
	}
	
	protected void validateRule(Map<String, FieldDiff> updatedFields, APIRequest request, WFRuleBean currentBean, Optional<WorkFlowConfig> ruleConfigOpt) throws Exception {
		if(currentBean == null) {
			return;
		}
		if(!ruleConfigOpt.isPresent()) {
			throw new SDPAPIException(4001, "rule_type");
		}
		// The limit comes from the module's util; e.g. a limit of 10 with a criteria length of 11
		// fails with the max-length code.
		Long criteriaLimit = ((WorkFlowRuleUtil) WorkFlowRuleUtil.getInstance(ruleConfigOpt.get().getModule()).get()).getCriteriaLimit();
		if(currentBean.getCriteria()!=null && currentBean.getCriteria().length()>criteriaLimit) {
			throw new SDPAPIException(APICodes.CodeEnum.MAX_LENGTH_EXCEEDED.getCode(), "criteria");
		}
		validateEvents(updatedFields, request, currentBean, (RuleConfig) ruleConfigOpt.get());
		
		// Actions are checked only when the bean has the key and the array is non-null.
		if(currentBean.has("actions")) {
			JSONArray actionsArr = currentBean.getActions();
			if(actionsArr != null) {
				validateActionsArray(updatedFields, currentBean, request, actionsArr, (RuleConfig) ruleConfigOpt.get());
			}
		}
	}
	
	@Override
	protected boolean doNonEditableCheck(Field field, EntityOperation oper, Map<String, FieldDiff> updatedFields, boolean isEntityCustomField, EntityBeanObject oldBean) throws Exception {
		// order cannot be set by the user on any operation; all other fields get the default
		// non-editable check.
		if("order".equals(field.getName()) && oldBean.isUserGivenField(field.getName())) {
			throw new SDPAPIException(4009, field.getName());
		}
		return super.doNonEditableCheck(field, oper, updatedFields, isEntityCustomField, oldBean);
	}
}
