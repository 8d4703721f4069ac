package com.calvodex.supportcenter.apiv2.framework;

import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The part of the support center's API v2 that serves one entity (level, status, topic, task,
 * event; APIV2ModuleExecutors.properties names them): it performs the operation the form asks for
 * and puts its outputs and status messages onto the form.
 */
public abstract class APIV2ModuleExecutor {

	protected APIV2Form apiForm;
	protected MessageUtil messageUtil = MessageUtil.getInstance();

	public APIV2ModuleExecutor(APIV2Form apiForm) {
		this.apiForm = apiForm;
	}

	/** Performs the operation; the executors put their outputs onto the form themselves. */
	public abstract Object performOperation() throws Exception;

	/** The action of the call's operation (e.g. "add_level" for add). */
	public abstract String getSubmitAction() throws Exception;

	/** The attributes of the entity to their types (APIFieldTypeConstants). */
	public abstract Map getFieldTypeMap() throws Exception;

	/** The entity's name for one record, the key of its input besides the entity's own; the entity's by default. */
	public String getSingularModuleName() throws Exception {
		return apiForm.getEntity();
	}

	/** The fields answered when the caller names none (fields_required). */
	public abstract String[] getDefaultFields() throws Exception;

	/** The input fields the action requires. */
	public abstract List getMandatoryInputFields() throws Exception;

	/** The fields an update may not change; none by default. */
	public List getNonEditableFields() throws Exception {
		return new ArrayList();
	}

	/** The values an attribute may take, answered with the entity when asked for; none by default. */
	public JSONArray getAllowedValues(String attribute) throws Exception {
		return null;
	}

	/** The actions that need the id of one entity; none by default. */
	public String[] getIDRequiredSubmitAction() throws Exception {
		return new String[0];
	}

	/** The actions that need the ids of several entities; none by default. */
	public String[] getIDsRequiredSubmitAction() throws Exception {
		return new String[0];
	}

	/** The folder uploads of this entity are kept under; "" when it takes no attachments. */
	public String getAttachmentModuleName() throws Exception {
		return "";
	}

	public void invokeOperation() throws Exception {
		performOperation();
	}
}
