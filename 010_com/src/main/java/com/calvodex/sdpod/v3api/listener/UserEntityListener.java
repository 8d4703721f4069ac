package com.calvodex.sdpod.v3api.listener;

import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;

import java.util.ArrayList;

/**
 * The listener UserHandler registers for the user entities (requesters, technicians …): after a
 * user is written, what the helpdesk's caches hold of the user as a requester or technician
 * (PortalUsers, PortalTechnicians, which the handler's add, update and delete change) is dropped,
 * to be read again.
 */
public class UserEntityListener implements EntityListener {

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		Long userId = event.new_beanobj != null ? event.new_beanobj.getId() : event.old_ro_beanobj == null ? null : event.old_ro_beanobj.getId();
		if (userId == null) {
			return;
		}
		ArrayList<Long> users = new ArrayList<Long>();
		users.add(userId);
		MDHUsers.getInstance().removeFromUserCache("PORTAL_REQUESTER_CACHE", "PortalUsers", users, MDHThreadLocal.getHelpdesk());
		MDHUsers.getInstance().removeFromUserCache("PORTAL_TECHNICIANS_CACHE", "PortalTechnicians", users, MDHThreadLocal.getHelpdesk());
	}
}
