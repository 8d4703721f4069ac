/*
 * Gives the parent's selected user-group ids, with null turned into an empty array.
 */
package com.adventnet.servicedesk.home.form;

public class MSPAnnouncementForm extends AnnouncementForm {

	public String[] getSelectedUserGroupsId() {
		String[] ugs = super.getSelectedUserGroupsId();
		if(ugs==null){
			ugs = new String[0];
		}
		return ugs;
	}
}
