package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks a record before it is written: unknown, internal and non-editable fields, mandatory
 * values on add, unique values, references that must name an existing record, then the
 * entity's own rules (validate). The record may be completed first (preProcess).
 */
public class DefaultEntityValidator {

	protected final Entity entity;

	public DefaultEntityValidator(Entity entity) {
		this.entity = entity;
	}

	/**
	 * The whole check of a record to add (oldBean null) or update: field checks, reference ids,
	 * validate (which may complete the record: an asset's default state), then preProcess. Fails
	 * with an SDPAPIException.
	 */
	public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		APIRequest apiRequest = APIContext.getAPIRequest();
		Map<String, FieldDiff> diff = EntityBeanUtil.getDiff(oldBean, newBean);
		if (apiRequest == null || !apiRequest.requestPolicy.skipBasicValidation) {
			doFieldValidation(diff, apiRequest, newBean);
		}
		checkAndFillRefEntityIDs(oldBean, newBean, apiRequest);
		if (oldBean == null) {
			validateEntityForAdd(newBean, apiRequest);
		} else {
			validateEntityForUpdate(oldBean, newBean, apiRequest);
		}
		if (!validate(diff, newBean, apiRequest)) {
			throw new SDPAPIException(4001);
		}
		preProcess(diff, newBean);
	}

	/** Completes the checked record before it is written; nothing by default. */
	public void preProcess(Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception {
	}

	/** The entity's own rules; true when the record may be written. */
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest apiRequest) throws Exception {
		return true;
	}

	protected void validateEntityForAdd(EntityBeanObject newBean, APIRequest apiRequest) throws Exception {
		List<String> missing = new ArrayList<String>();
		for (Field field : entity.getFields()) {
			if (field.isMandatory() && (!newBean.has(field.getName()) || newBean.isNull(field.getName())
					|| "".equals(newBean.opt(field.getName())))) {
				missing.add(field.getName());
			}
		}
		if (!missing.isEmpty()) {
			throw new SDPAPIException(4012, missing);
		}
	}

	protected void validateEntityForUpdate(EntityBeanObject oldBean, EntityBeanObject newBean, APIRequest apiRequest) throws Exception {
		for (Field field : entity.getFields()) {
			if (field.isMandatory() && newBean.has(field.getName()) && (newBean.isNull(field.getName()) || "".equals(newBean.opt(field.getName())))) {
				throw new SDPAPIException(4012, field.getName());
			}
		}
	}

	/** Unknown, internal, non-editable and unique checks of each changed field. */
	public boolean doFieldValidation(Map<String, FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
		EntityOperation operation = apiRequest == null ? EntityOperation.ADD : apiRequest.operation;
		boolean fromClient = apiRequest != null && apiRequest.requestPolicy.fromClient;
		for (String key : currentBean.getTrackedJSONKeys()) {
			Field field = entity.getFieldByName(key);
			if (field == null) {
				if (fromClient && !"id".equals(key)) {
					throw new SDPAPIException(4014, key);
				}
				continue;
			}
			if (fromClient) {
				doInternalFieldCheck(field, operation, currentBean);
			}
			doNonEditableCheck(field, operation, diff, fromClient, currentBean);
			doIndividualUniqueCheck(field, operation, diff, currentBean);
		}
		return true;
	}

	protected boolean doInternalFieldCheck(Field field, EntityOperation operation, EntityBeanObject currentBean) throws SDPAPIException {
		if (field.isInternal()) {
			throw new SDPAPIException(4001, field.getName());
		}
		return true;
	}

	protected boolean doNonEditableCheck(Field field, EntityOperation operation, Map<String, FieldDiff> diff, boolean fromClient, EntityBeanObject currentBean) throws Exception {
		if (fromClient && operation == EntityOperation.UPDATE && field.isNonEditable() && diff.containsKey(field.getName())) {
			throw new SDPAPIException(4001, field.getName());
		}
		return true;
	}

	/** A unique field's new value must not be held by another record. */
	protected boolean doIndividualUniqueCheck(Field field, EntityOperation operation, Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception {
		if (!field.isUnique() || !field.isStored() || !diff.containsKey(field.getName())) {
			return true;
		}
		EntityTransformer transformer = EntityLocator.getEntityTransformer(entity);
		Object value = transformer.getValueToStore(field, currentBean.opt(field.getName()));
		if (value == null) {
			return true;
		}
		Criteria criteria = new Criteria(Column.getColumn(field.getTableName(), field.getColumnName()), value, QueryConstants.EQUAL, false);
		Long id = currentBean.getId();
		if (id != null) {
			criteria = criteria.and(new Criteria(Column.getColumn(entity.getTableName(), entity.getPKColumn()), id, QueryConstants.NOT_EQUAL));
		}
		DataObject existing = DataAccess.get(field.getTableName(), criteria);
		if (!existing.isEmpty()) {
			throw new SDPAPIException(4008, field.getName());
		}
		return true;
	}

	/**
	 * A reference given by name only gets the id of the referred record of that name; a
	 * reference id must name an existing record (on update, the references given); the reference becomes a record of the referred
	 * entity (its bean: AssetBean.getProductId reads it as one).
	 */
	public void checkAndFillRefEntityIDs(EntityBeanObject oldBean, EntityBeanObject newBean, APIRequest apiRequest) throws Exception {
		for (Field field : entity.getFields()) {
			Entity ref = field.getRefEntity();
			Object value = newBean.opt(field.getName());
			if (ref == null || field.isCollection() || !(value instanceof JSONObject) || (oldBean != null && !newBean.isUserGivenField(field.getName()))) {
				continue;
			}
			JSONObject refJSON = (JSONObject) value;
			Long id = EntityLocator.getEntityHandler(ref).checkAllowedValueAndGetID(entity, field, newBean.getId(), refJSON, apiRequest == null ? null : apiRequest.userId);
			if (id == null) {
				throw new SDPAPIException(4001, field.getName());
			}
			refJSON.put("id", id.toString());
			if (!(refJSON instanceof EntityBeanObject)) {
				newBean.put(field.getName(), EntityBeanObject.getNewBeanObject(ref, refJSON));
			}
		}
	}

	protected void removeFields(EntityBeanObject bean, String... fields) {
		for (String f : fields) {
			bean.remove(f);
			bean.getTrackedJSONKeys().remove(f);
		}
	}

	protected void updateNull(EntityBeanObject bean, String... fields) {
		for (String f : fields) {
			bean.put(f, JSONObject.NULL);
		}
	}

	public void set(EntityBeanObject bean, String key, Object value) {
		bean.put(key, value == null ? JSONObject.NULL : value);
		if (!bean.getTrackedJSONKeys().contains(key)) {
			bean.getTrackedJSONKeys().add(key);
		}
	}
}
