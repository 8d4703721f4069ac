/*
 * Keeps stored attachment files and the parent record's has_attachments flag in step with
 * attachment changes. Before a delete it removes the stored file and aborts with error 4004 if
 * that fails. After an add, update or delete it finds the parent entity, id and bean, decides
 * whether the flag must change, and writes it with a direct update query. Errors in the after step
 * are logged and swallowed, so they never fail the request.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AttachmentListener implements EntityListener {
	
	private static Logger logger = Logger.getLogger(AttachmentListener.class.getName());

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
		if (event.getType().equals(EventType.DELETE)) {
			//delete the stored attachment
			EntityBeanObject attachObj = event.old_ro_beanobj;
			Long id = attachObj.getId();
			// The stored file is removed first, so a failed removal stops the database delete and
			// no row is left without its file.
			boolean isDeleted = AttachmentUtil.getInstance().deleteAttachment(id);
			if(!isDeleted)
			{
				throw new SDPAPIException(4004);
			}
		} 
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		try {
			Entity parentEntity;
			EntityBeanObject parentBean = null;
			Long parentEntityId;
			// For a nested request the parent comes from the parent request; its entityId can be
			// null, in which case the id is read from the parent's bean.
			if(event.request.isSubRequest()) {
				APIRequest parentRequest = ((APIRequest.SubApiRequest) event.request).getParentRequest();
				parentEntity = parentRequest.entity;
				parentBean = parentRequest.inputData.getCurrentBeanObject();
				parentEntityId = (parentRequest.entityId != null) ? parentRequest.entityId : parentBean.getId();
			} else {
				// For a top-level request the parent is taken from the navigation path, and the
				// bean may be null there.
				parentEntity = event.request.navigationInfo.getParentEntity();
				parentEntityId = event.request.navigationInfo.getParentId();
				parentBean = event.request.navigationInfo.getParentBean();
			}

			// Without a parent id, or when the parent entity has no has_attachments field, there
			// is no flag to keep in sync.
			if(parentEntityId == null || parentEntity.getFieldByName("has_attachments") == null) {
				return;
			}
			boolean updateRequired = false;
			boolean updateValueAs = false;
			String parentTable = parentEntity.getIdentifierField().getTableName();
			// Add and update always set the flag to true; the write is skipped only when a known
			// bean already reports true, and is done blindly when no bean is available.
			if(event.getType().equals(EventType.ADD) || event.getType().equals(EventType.UPDATE)) {
				if(parentBean == null || !parentBean.getBoolean("has_attachments")) {
					updateRequired = true;
				}
				updateValueAs = true;
			} else if (event.getType().equals(EventType.DELETE)) {
				if(parentBean != null) {
					// With a bean in hand, the flag is cleared only if the bean still says true
					// and its attachments array is now empty.
					if(parentBean.getBoolean("has_attachments") && parentBean.getJSONArray("attachments").length() == 0) {
						updateRequired = true;
					}
				} else {
					// Without a bean, the mapping table rows that refer to the parent are counted;
					// a count of 0 after this delete means the last attachment is gone and the
					// flag goes false.
					Field attachmentField = parentEntity.getFieldByName("attachments");
					String mappingTableName = attachmentField.getTableName();
					String mappingColumnName = attachmentField.getColumnName();
					String mappingEntityColumnName = SDPMetaDataUtil.getReferringColumnName(parentTable,mappingTableName );
					SelectQuery sql = new SelectQueryImpl(Table.getTable(mappingTableName));
					sql.setCriteria(new Criteria(Column.getColumn(mappingTableName, mappingEntityColumnName), parentEntityId, 0));
					Column countColumn = Column.getColumn(mappingTableName, mappingColumnName).count();
					// The count column is given the mapping table's alias and column name so
					// getFirstValue can read the result under those same names.
					countColumn.setColumnName(mappingColumnName);
					countColumn.setTableAlias(mappingTableName);
					sql.addSelectColumn(countColumn);
					if( (int)DataAccessUtil.getInstance().get(sql).getFirstValue(mappingTableName, mappingColumnName) == 0) {
						updateRequired = true;
					}
				}
			}
			if(updateRequired) {
				Field hasAttachmentField = parentEntity.getFieldByName("has_attachments");
				String tableName = hasAttachmentField.getTableName();
				String columnName = hasAttachmentField.getColumnName();
				String criteriaColumn="";
				// The flag may live on the parent's own table, matched by its identifier column,
				// or on another table, matched by the column there that refers back to the parent
				// table.
				if(parentTable.equals(tableName)) {
					criteriaColumn =parentEntity.getIdentifierField().getColumnName();
				} else {
					String referringColumnName = SDPMetaDataUtil.getReferringColumnName(parentTable , tableName);
					criteriaColumn = referringColumnName;
				}
				Criteria criteria = new Criteria(Column.getColumn(tableName, criteriaColumn), parentEntityId, 0);
				UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn(columnName, updateValueAs);
				DataAccessUtil.getInstance().update(updateQuery);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Error occurred while updating hasAttachments field.");
			e.printStackTrace();
		}
	}

}
