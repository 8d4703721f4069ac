/*
 * Validates associations between a service template and an SLA. It first rejects any change to the
 * SLA or template of an existing association. Then, in short-circuit order, it runs the default
 * validation, the user group rules and the deleted/default-SLA rules. The two private checks
 * either return true or throw SDPAPIException 4001 naming the offending field. preProcess is a
 * separate step: it empties the user groups when the association is switched to default.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.SCTemplateSLAAssociationBean;
import com.calvodex.sdpod.v3api.bean.UserGroupBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.utils.RequestTemplateCacheUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class SCTemplateSLAAssociationValidator extends DefaultEntityValidator
{
	private static Logger logger = Logger.getLogger(SCTemplateSLAAssociationValidator.class.getName());

	public SCTemplateSLAAssociationValidator(Entity entity)
	{
		super(entity);
	}

	@Override
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest apiRequest) throws Exception
	{
		SCTemplateSLAAssociationBean associationBean = (SCTemplateSLAAssociationBean) currentBean;
		// Only applies when a diff is given. If both keys changed, "sla" is tested first and is
		// the field named in the error.
		if ((diff != null) && (diff.containsKey("sla") || diff.containsKey("template"))) {
			logger.log(Level.SEVERE, "Template or SLA cannot be Updated for a SLA Association");
			throw new SDPAPIException(4001, diff.containsKey("sla") ? "sla" : "template");
		}
		// Each later check runs only if the previous one returned true, so a failed default
		// validation skips the user group and deleted checks.
		return super.validate(diff, currentBean, apiRequest)
				&& this.validateUserGroup(associationBean, apiRequest)
				&& this.validateDeleted(diff, associationBean, apiRequest);
	}
	
	public void preProcess(Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception
	{
		SCTemplateSLAAssociationBean assnBean = (SCTemplateSLAAssociationBean) currentBean;
		// Acts only when is_default_sla is part of the diff and its new value is true. An empty
		// array is stored rather than null, so the groups are cleared.
		if ((diff != null) && diff.containsKey("is_default_sla")) {
			// User Groups should be set as Empty in DB if it is made as Default SLA
			if (assnBean.getIsDefaultSla()) {
				assnBean.setUserGroups(new JSONArray());
			}
		}
	}
	
	/**
	 * User Group validation for SC template - SLA Association
	 */
	private boolean validateUserGroup(SCTemplateSLAAssociationBean currentBean, APIRequest apiRequest) throws Exception
	{
		JSONArray userGroups = currentBean.getUserGroups();
		// A null or empty group list skips every check below and passes.
		if ((userGroups != null) && (userGroups.length() > 0)) {
			// Rejected only when the caller supplied user_groups explicitly for a default
			// association.
			if (currentBean.isUserGivenField("user_groups") && currentBean.getIsDefaultSla()) {
				logger.log(Level.SEVERE, "Can not associate user groups to a default service template-sla association");// No I18N
				Field ugField = entity.getFieldByName("user_groups");
				throw new SDPAPIException(4001, ugField.getName());
			}
			List<Long> allowedUserGroups = new ArrayList<>();
			Long templateId = currentBean.getTemplate().getId();
			// Allowed groups come from the cached ServiceUserGroupMapping rows for this template's
			// id.
			DataObject tpltUserGroupsDao = RequestTemplateCacheUtil.getInstance().getServiceUserGroupsCache();
			Criteria tpltCri = new Criteria(Column.getColumn("ServiceUserGroupMapping", "SERVICETEMPLATEID"), templateId, 0);
			Iterator<Row> itr = tpltUserGroupsDao.getRows("ServiceUserGroupMapping", tpltCri);
			while (itr.hasNext()) {
				allowedUserGroups.add((Long) (itr.next().get("USERGROUPID")));
			}
			// A template with no mapped groups allows any group in UserGroupUtil's full list. For
			// example, if the template maps groups 3 and 4, group 5 is rejected; if it maps none,
			// group 5 passes when it is in the full list.
			if (allowedUserGroups.size() == 0) {
				allowedUserGroups = UserGroupUtil.getInstance().getUserGroupList();
			}
			for (int i = 0; i < userGroups.length(); i++) {
				// Each array element is cast to UserGroupBean, so the array must hold beans rather
				// than plain JSON objects.
				UserGroupBean ugObj = (UserGroupBean) userGroups.opt(i);
				Long ugId = ugObj.getId();
				// The first group id not in the allowed list throws, and the error names the
				// entity's user_groups field.
				if (!allowedUserGroups.contains(ugId)) {
					logger.log(Level.SEVERE, "User group {0} can not be associated", ugId);// No I18N
					Field ugField = entity.getFieldByName("user_groups");
					throw new SDPAPIException(4001, ugField.getName());
				}
			}
		}
		return true;
	}
	
	/**
	 * <ul>
	 * 	<li>Deleted field cannot be set as <b>true</b></li>
	 * 	<li>Default SLA cannot be made as In-Active</li>
	 * </ul>
	 */
	private boolean validateDeleted(Map<String, FieldDiff> diff, SCTemplateSLAAssociationBean currentBean, APIRequest apiRequest) throws SDPAPIException
	{
		// The SLA's own deleted flag is read here and used only in the default-SLA rule below.
		Boolean slaDeleted = currentBean.getSLA().getDeleted();
		Boolean deleted = currentBean.getDeleted();
		if (currentBean.isUserGivenField("deleted") && deleted) {// Explicitly given for validation
			throw new SDPAPIException(4001, "deleted"); // No I18N
		}
		Boolean isDefaultSla = currentBean.getIsDefaultSla();
		// Making an association default fails if it or its SLA is deleted, but only when
		// is_default_sla was given by the caller. For example, is_default_sla=true with a deleted
		// SLA throws on is_default_sla.
		if (currentBean.isUserGivenField("is_default_sla") && isDefaultSla && (deleted || slaDeleted)) {
			logger.log(Level.SEVERE, "Can not set inactive SLA as default");// No I18N
			throw new SDPAPIException(4001, "is_default_sla"); // No I18N
		}
		return true;
	}

}
