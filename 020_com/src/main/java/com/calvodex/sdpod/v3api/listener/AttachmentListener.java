/*
 * Keeps stored attachment files and the parent record's has_attachments flag in step with
 * attachment records. Before a delete, the stored attachment is removed first, and a failure stops
 * the event with an error. After an add, update or delete, the parent is taken either from the
 * enclosing request (for a sub-request) or from the navigation info. The parent's flag is then
 * written directly with an update query, but only when it actually needs to change. Errors in the
 * after-event step are logged and swallowed, and a directly changed solution also gets its status
 * refreshed.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AttachmentListener implements EntityListener {

	private static Logger logger = Logger.getLogger(AttachmentListener.class.getName());

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
		// Only deletes need work here; add and update events pass through unchanged.
		if (event.getType().equals(EventType.DELETE)) {
			//delete the stored attachment
			EntityBeanObject attachObj = event.old_ro_beanobj;
			// The id comes from the old read-only bean, which holds the record as it was before
			// the delete.
			Long id = attachObj.getId();
			boolean isDeleted = AttachmentUtil.getInstance().deleteAttachment(id);
			if(!isDeleted)
			{
				// A failed removal surfaces as SDPAPIException 4004 and propagates out of this
				// method.
				throw new SDPAPIException(4004);
			}
		} 
	}

	/*
	 * Updates the "has_attachments" field whenever attachment is added/deleted.
	 */
	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {

		try{
			Entity parentEntity = null;
			Long parentEntityId = null;
			EntityBeanObject parentBean = null;

			// A nested attachment takes its parent from the parent request; when that request
			// carries no entity id, the id of its current bean is used instead.
			if(event.request.isSubRequest()){

				APIRequest parentRequest = ((APIRequest.SubApiRequest) event.request).getParentRequest();
				parentEntity = parentRequest.entity;
				parentBean = parentRequest.inputData.getCurrentBeanObject();
				parentEntityId = parentRequest.entityId != null ? parentRequest.entityId : parentBean.getId();

			}else if(event.request.navigationInfo != null){

				// When the attachment is reached through a parent path, the parent entity, id and
				// bean all come from the navigation info.
				parentEntity = event.request.navigationInfo.getParentEntity();
				parentEntityId = event.request.navigationInfo.getParentId();
				parentBean = event.request.navigationInfo.getParentBean();

			}

			// Nothing is written when the parent is unknown or its entity has no has_attachments
			// field.
			if(parentEntityId != null && parentEntity != null && parentEntity.getFieldByName("has_attachments") != null) {

				boolean updateRequired = false;
				boolean updateValueAs = false;
				String parentTable = parentEntity.getIdentifierField().getTableName();

				// ADD and UPDATE always set the flag to true, but write only when the bean shows
				// it false or is not loaded.
				if(event.getType().equals(EventType.ADD) || event.getType().equals(EventType.UPDATE)) {

					if(parentBean == null || parentBean.getBoolean("has_attachments") == false){
						updateRequired = true;
					}
					updateValueAs = true;

				} else if(event.getType().equals(EventType.DELETE)) {

					// A delete leaves updateValueAs false, so any write from this branch clears
					// the flag.
					if(parentBean != null){

						//Parent bean is available: check its remaining attachments.
						if(parentBean.getBoolean("has_attachments") && parentBean.getJSONArray("attachments").length() == 0){

							updateRequired = true;
						}

					} else {

						// With no bean loaded, the remaining non-deleted attachments linked to
						// this parent through the mapping table are counted instead.
						Field attachmentField = parentEntity.getFieldByName("attachments");
						String mappingTableName = attachmentField.getTableName();
						String mappingColumnName = attachmentField.getColumnName();
						String mappingEntityColumnName = SDPMetaDataUtil.getReferringColumnName(parentTable, mappingTableName);

						SelectQuery sql = SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(Arrays.asList("SDeskAttachment", mappingTableName));

						Criteria criteria = new Criteria(Column.getColumn("SDeskAttachment", "ISDELETED"), false, QueryConstants.EQUAL);
						criteria = criteria.and(new Criteria(Column.getColumn(mappingTableName, mappingEntityColumnName), parentEntityId, QueryConstants.EQUAL));
						sql.setCriteria(criteria);

						// The count is given the mapping column's name and table alias, so
						// getFirstValue can read it back under that table and column.
						Column countColumn = Column.getColumn(mappingTableName, mappingColumnName).count();
						countColumn.setColumnName(mappingColumnName);
						countColumn.setTableAlias(mappingTableName);

						sql.addSelectColumn(countColumn);
						int attachmentCount = (Integer) DataAccessUtil.getInstance().get(sql).getFirstValue(mappingTableName, mappingColumnName);

						if(attachmentCount == 0){
							updateRequired = true;
						}
					}
				}

				if(updateRequired) {

					Field hasAttachmentField = parentEntity.getFieldByName("has_attachments");
					String tableName = hasAttachmentField.getTableName();
					String columnName = hasAttachmentField.getColumnName();

					String criteriaColumn = "";
					// The flag may sit in the parent's own table, keyed by its identifier column,
					// or in a related table keyed by the column that refers to the parent.
					if(parentTable.equals(tableName)){

						criteriaColumn = parentEntity.getIdentifierField().getColumnName();

					}else{

						String referringColumnName = SDPMetaDataUtil.getReferringColumnName(parentTable, tableName);
						criteriaColumn = referringColumnName;
					}

					Criteria criteria = new Criteria(Column.getColumn(tableName, criteriaColumn), parentEntityId, QueryConstants.EQUAL);
					UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
					updateQuery.setCriteria(criteria);
					updateQuery.setUpdateColumn(columnName, updateValueAs);
					DataAccessUtil.getInstance().update(updateQuery);

				}
			}

			// This refresh is skipped for sub-requests and runs only when a solution's attachments
			// are changed directly.
			if(parentEntity != null && "solution".equals(parentEntity.getName()) && !event.request.isSubRequest() && parentEntityId!=null){ 
				//Attachment changed directly on a solution: refresh the solution's status.
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
				sdpBridge.updateSolutionStatus(parentEntityId);
			}

		}catch(Exception e){
			logger.log(Level.INFO, "Error occurred while updating hasAttachments field.");
			e.printStackTrace();
		}

	}

}
