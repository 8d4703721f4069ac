/*
 * After a backup approver configuration is added or updated, notifies the users concerned and,
 * when requested, moves pending approvals to the backup.
 */
package com.calvodex.sdpod.v3api.listener;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;

import java.util.logging.Logger;

public class BackupApproverListener implements EntityListener {
	
	private static Logger logger = Logger.getLogger(BackupApproverListener.class.getName());
	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		if (event.getType().equals	(EventType.ADD) || event.getType().equals(EventType.UPDATE)) {
			EntityBeanObject entityBean = event.new_beanobj;
			// A failed notification is only printed, so moving pending approvals still runs.
			try {
				BackupApproverUtil.getInstance().notifyUsersForBackupConfig(entityBean);
			}catch(Exception ex ) {
				ex.printStackTrace();
			}
			// Approvals move only when move_pending_approvals is set and
			// is_pending_approvals_moved is not yet true. The call receives the configuration id,
			// the user's id and the value of from.
			if (!entityBean.getBoolean("is_pending_approvals_moved") && entityBean.getBoolean("move_pending_approvals")) {
				BackupApproverUtil.getInstance().movePendingIfRequired(entityBean.getLong("id"), entityBean.getJSONObject("user").getLong("id"), entityBean.getJSONObject("from").getLong("value"));
			}
		}
	}

	@Override
    public boolean isNotificationNeededForDeleteFailure(){
        return false;
    }
}
