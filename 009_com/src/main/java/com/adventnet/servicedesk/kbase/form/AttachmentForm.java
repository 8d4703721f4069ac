package com.adventnet.servicedesk.kbase.form;

import com.calvodex.servicedesk.framework.form.SDPBaseForm;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form bean of the attachment pages: the entity and module the files belong to, the file being
 * served, the attachments listed per module and the result of the last attach/delete action.
 * An attachment in the lists is a List of [attachment id, key, file name, added by (user id),
 * added time, {size, units}, description], as the attachment page reads it.
 */
public class AttachmentForm extends ActionForm {

	private static final AttachmentForm INSTANCE = new AttachmentForm();

	private String module;
	private Long entityID;
	private Long attachmentID;
	private String fileName;
	private String filePath;
	private String sizeInBytes;
	private SDPBaseForm entityForm;
	private String[] attachmentModuleDetails;
	private Hashtable<String, List<List>> attachmentsDetails = new Hashtable<String, List<List>>();
	private String attachmentActionResponse;

	public static AttachmentForm getInstance() {
		return INSTANCE;
	}

	/**
	 * Appends one JSON object per attachment of filesInfo to result: id, key, name, size
	 * (value and display_value), attached_by, attached_on and description where known.
	 */
	public void getComposedResponseJson(List filesInfo, JSONArray result) throws Exception {
		if (filesInfo == null) {
			return;
		}
		for (Object o : filesInfo) {
			List att = (List) o;
			JSONObject json = new JSONObject();
			json.put("id", String.valueOf(att.get(0)));
			json.put("key", att.size() > 1 && att.get(1) != null ? String.valueOf(att.get(1)) : JSONObject.NULL);
			json.put("name", att.size() > 2 ? String.valueOf(att.get(2)) : "");
			if (att.size() > 3 && att.get(3) != null) {
				json.put("attached_by", new JSONObject().put("id", String.valueOf(att.get(3))));
			}
			if (att.size() > 4 && att.get(4) != null) {
				json.put("attached_on", new JSONObject().put("value", String.valueOf(att.get(4))));
			}
			if (att.size() > 5 && att.get(5) instanceof Map) {
				Map size = (Map) att.get(5);
				json.put("size", new JSONObject().put("value", String.valueOf(size.get("size"))).put("display_value", size.get("size") + " " + size.get("units")));
			}
			if (att.size() > 6 && att.get(6) != null) {
				json.put("description", String.valueOf(att.get(6)));
			}
			result.put(json);
		}
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public Long getEntityID() {
		return entityID;
	}

	public void setEntityID(Long entityID) {
		this.entityID = entityID;
	}

	public Long getAttachmentID() {
		return attachmentID;
	}

	public void setAttachmentID(Long attachmentID) {
		this.attachmentID = attachmentID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSizeInBytes() {
		return sizeInBytes;
	}

	public void setSizeInBytes(String sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}

	public SDPBaseForm getEntityForm() {
		return entityForm;
	}

	public void setEntityForm(SDPBaseForm entityForm) {
		this.entityForm = entityForm;
	}

	public String[] getAttachmentModuleDetails() {
		return attachmentModuleDetails;
	}

	public void setAttachmentModuleDetails(String[] attachmentModuleDetails) {
		this.attachmentModuleDetails = attachmentModuleDetails;
	}

	public Hashtable<String, List<List>> getAttachmentsDetails() {
		return attachmentsDetails;
	}

	public void setAttachmentsDetails(Hashtable<String, List<List>> attachmentsDetails) {
		this.attachmentsDetails = attachmentsDetails;
	}

	public String getAttachmentActionResponse() {
		return attachmentActionResponse;
	}

	public void setAttachmentActionResponse(String attachmentActionResponse) {
		this.attachmentActionResponse = attachmentActionResponse;
	}
}
