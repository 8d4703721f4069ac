package com.adventnet.facilities.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;

/**
 * Keeps a facilities request's attachment flag (WorkOrderStates.HASATTACHMENT) in step with its
 * attachments (WorkOrderAttachment rows), after files are added to or removed from the request.
 */
public class FDHdAttachmentUtil {

	private static FDHdAttachmentUtil util = null;

	private FDHdAttachmentUtil() {
	}

	public static synchronized FDHdAttachmentUtil getInstance() {
		if (util == null) {
			util = new FDHdAttachmentUtil();
		}
		return util;
	}

	/** Sets HASATTACHMENT of the request to whether any attachment is linked to it now. */
	public void updateWOAttachments(Long woID) throws Exception {
		PersistenceRemote persistence = ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject attachments = persistence.get("WorkOrderAttachment",
				new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), woID, QueryConstants.EQUAL));
		boolean hasAttachment = attachments.containsTable("WorkOrderAttachment");
		UpdateQueryImpl update = new UpdateQueryImpl("WorkOrderStates");
		update.setCriteria(new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
		update.setUpdateColumn("HASATTACHMENT", Boolean.valueOf(hasAttachment));
		persistence.update(update);
	}
}
