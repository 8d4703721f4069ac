/*
 * Stores, links and serves file attachments as an entity handler. On add, convertToDO builds a
 * storage path from the row's timestamp, module and column 1 value, and takes whatever file name
 * the helper returns for that folder. On an edit made through a parent request, updateDOForEdit
 * marks the attachment as associated, and when the parent is being updated it adds a link row.
 * handleOperation serves only "download": either one attachment by id, or all listed attachments
 * packed into a temporary zip that is marked for deletion. Edits are reported to the parent's
 * history as adds.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.FileResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.interfaces.ApiInterfaceUtil;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.v3api.utils.InlineImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentHandler extends DefaultEntityHandler {
    protected static final Logger LOGGER = Logger.getLogger(AttachmentHandler.class.getName());

	public AttachmentHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// A request made inside a parent request returns true here without a role check, so only
		// top-level requests reach the inherited check.
		if (apiRequest.isSubRequest()) {
			return true;
		}
		else {
			return super.isAuthorized(info, definedRoles, eob, apiRequest);
		}
	}
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		DataObject superDO = super.convertToDO(apiRequest);
		// Generated values are filled before the row is read, so the values used to build the path
		// below are already set.
		superDO = DataAccessUtil.getInstance().fillGeneratedValues(superDO);
		Row row = superDO.getRow("SDeskAttachment");
		Long time = (Long) row.get(9);
		String module = (String) row.get(10);
		// With Locale.US the pattern gives an English three-letter month followed by the
		// four-digit year, such as "Mar" and the year, whatever the server locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMyyyy", Locale.US);
		String date = sdf.format( new Date(time) );
		String portalBasedPath = ServiceDeskUtil.getInstance().getPortalBasedPath();
		// The path is built as ../fileAttachments/<portal path><module folder>/<month
		// folder>/<column 1 value>/ and ends with a separator, so the file name is appended
		// straight after it.
		String path = ".."+File.separator+"fileAttachments"+File.separator+portalBasedPath+AttachmentUtil.getInstance().getFolderNameForModule(module)+File.separator+date+File.separator+row.get(1)+File.separator;
		// The helper may return a changed name for this folder, so the path column and the name
		// column both take the returned name and stay consistent.
		String updatedFileName = AttachmentUtil.getInstance().checkAndUpdateFileNameGivenRelativepath(path,(String) row.get(2));
		path = path + updatedFileName;
		row.set(3,path);
		row.set(2,updatedFileName);
		superDO.updateRow(row);
		return superDO;
	}
	
	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject attachDO)
			throws Exception {
		EntityBeanObject attachmentBean = apiRequest.inputData.getCurrentBeanObject();
		// The cast requires this edit to be a sub-request of a parent request.
		APIRequest parentRequest = ((APIRequest.SubApiRequest)apiRequest).getParentRequest();
		if (AttachmentUtil.getInstance().isValidAssociation(parentRequest, attachmentBean)) {
			// The flag is read before it is forced to true, so the link-row step below runs only
			// for an attachment that was not yet associated.
			boolean is_associated = attachmentBean.getBoolean("is_entity_associated");
			if (!is_associated) {
				attachmentBean.put("is_entity_associated", true);
			}
			super.updateDOForEdit(apiRequest, attachDO);
			if (!is_associated) {
				Field field = ((APIRequest.SubApiRequest) apiRequest).parentField;
				String tableName = field.getTableName();
				String columnName = field.getColumnName();
				Long parentEntityId = parentRequest.entityId;
				String parentTable = parentRequest.entity.getIdentifierField().getTableName();
				// A link row is added only when the parent itself is being updated. It holds the
				// parent's id values, and the parent field's column holds the attachment row's
				// column 1 value.
				if(parentRequest.operation == EntityOperation.UPDATE) {
				Row attachmentRow =  attachDO.getFirstRow("SDeskAttachment");
				Row associationRow = new Row(tableName);
				APIFrameworkUtil.setIDValuesInRow(parentTable, tableName, parentEntityId, associationRow);
				associationRow.set(columnName, attachmentRow.get(1));
				attachDO.addRow(associationRow);
			}
		}
	}
}

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		if ("download".equals(apiRequest.convenienceOperationName)) {
			AuthInfo authInfo = SDPAPIUtil.getAuthInfoForCustomOperation(entity, EntityOperation.GET, apiRequest.navigationInfo, apiRequest.convenienceOperationName, false);
			// With no id the bean stays null and is passed as null to isAuthorized, and the branch
			// below lists attachments instead of fetching one.
			EntityBeanObject entityBeanObject = apiRequest.entityId !=null ? get(apiRequest.entityId) : null;

			if (!isAuthorized(authInfo, null, entityBeanObject, apiRequest)) {
				throw new SDPAPIException(4002);
			}
			FileResponse fileResponse = new FileResponse(entity.getName());
			if (apiRequest.entityId != null) {
				fileResponse.setFileName(entityBeanObject.getString("name"));
				fileResponse.setFilePath(AttachmentUtil.getInstance().getAbsolutePath(entityBeanObject.getString("path")));
				return new APIResult(fileResponse);
			} else {
				// Authorization was already checked above, so the listing skips it and uses a
				// default ListInfo for this request.
				apiRequest.requestPolicy.skipAuthorization = true;
				ListResponse attachmentList = getList(new ListInfo(), apiRequest);
				if (attachmentList.getResultJSON(EntityOperation.GET).getJSONArray("attachments").length() > 0) {
					JSONArray attachments = attachmentList.getResultJSON(EntityOperation.GET).getJSONArray("attachments");
					// The zip name joins the parent entity name, the parent id and the current
					// millis with underscores. For example, parent "request" with id 5 gives
					// request_5_<millis>.zip.
					String zipFileName = apiRequest.navigationInfo.getParentEntity().getName() + '_' + apiRequest.navigationInfo.getParentId() + '_'
							+ System.currentTimeMillis() + ".zip";
					// create a temp location in disk to write zip archive
					File tempFolder = new File(InlineImageUtil.SYS_ROOT_DIR + File.separator + "attachment_downloads");
					if (!tempFolder.exists()) {
						tempFolder.mkdirs();
					}
					File zipFile = new File(tempFolder.getPath() + File.separator + zipFileName);
					try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
						List<String> fileNameList = new ArrayList<>();
						for (int index = 0; index < attachments.length(); index++) {
							JSONObject attachment = attachments.getJSONObject(index);
							File file = new File(AttachmentUtil.getInstance().getAbsolutePath(attachment.getString("path")));
							String fileName = file.getName();
							// Only first occurrences are recorded. A later duplicate gets its id
							// inserted before the extension: with id 42, report.pdf becomes
							// report_42.pdf, README becomes README_42, and .profile (dot at index
							// 0) becomes .profile_42.
							if(fileNameList.contains(file.getName())){
								// insert the attachment id before the extension to keep zip entries unique
								int dotIndex = fileName.lastIndexOf('.');
								fileName = dotIndex > 0
										? fileName.substring(0, dotIndex)+"_"+(attachment.get("id"))+fileName.substring(dotIndex)
										: fileName+"_"+(attachment.get("id"));
							}else{
								fileNameList.add(fileName);
							}
							ZipEntry zipEntry = new ZipEntry(fileName);
							// Each entry is opened before its bytes are written. The file is
							// copied in 1024-byte chunks until read returns -1.
							zipOutputStream.putNextEntry(zipEntry);
							try (FileInputStream fileInputStream = new FileInputStream(file)) {
								byte[] bytes = new byte[1024];
								int length;
								while ((length = fileInputStream.read(bytes)) >= 0) {
									zipOutputStream.write(bytes, 0, length);
								}
							}
						}

					}
					fileResponse.setFileName(zipFileName);
					fileResponse.setFilePath(zipFile.getPath());
					// The zip is a temporary file written to disk, so the response flags it for
					// deletion.
					fileResponse.setToDelete(true);
					return new APIResult(fileResponse);
				} else {
					// An empty list produces no file, only a message of type SUCCESS taken from
					// code 4201.
					EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entity.getName());
					EntityMessages entityMessages = new EntityMessages();
					entityMessages.addLocalizedMesasge(MessageType.SUCCESS, ApiInterfaceUtil.getApiInterfaceImpl().getMessageForErrorCode(4201));
					er.addMessages(entityMessages);
					return new APIResult(er);
				}
			}
		}
		throw new SDPAPIException(4007);
	}
	
	@Override
	protected void propagateHistoryToParent(Object id, String operation, String desc, DataObject childDO, 
			NavigationInfo info, List<FieldDiff> historyDiffValues, EntityBeanObject partialObj, Map<String, Long> entityIDMap, 
			JSONObject additionalInfo) throws Exception {
		/* An edit of an attachment is reported to the parent as an 'add' */
		if (operation.equals("edit")) {
			operation = "add";
		}
		super.propagateHistoryToParent(id, operation, desc, childDO, info, historyDiffValues, partialObj, entityIDMap, additionalInfo);
	}
}
