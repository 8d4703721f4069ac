package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * A module's part of the attachment helpers (AttachmentUtil): how the attachments (SDeskAttachment)
 * of the module's records are found and how a new attachment is linked to its record.
 */
public interface AttachmentUtilInterface {
	public SelectQuery addModuleJoins(SelectQuery sql, String moduleName, Long modID);

	public DataObject addModuleRow(DataObject attDO, String moduleName, Long modId, Row attRow, Long userID, Long time, String desc) throws Exception;
}
