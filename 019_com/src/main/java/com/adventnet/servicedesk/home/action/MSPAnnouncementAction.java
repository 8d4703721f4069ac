/*
 * Adds account handling to announcement editing under the Announcement module id. Loading the form
 * details also puts the announcement's MSP account details into the request, and a successful
 * delete also removes the announcement's associations to all accounts.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class MSPAnnouncementAction  extends AnnouncementAction {
	
	private static Logger logger = Logger.getLogger(MSPAnnouncementAction.class
			.getName());
	
	@Override
	protected void setDetailsInForm(Long annID, ActionForm form,
			HttpServletRequest request) throws Exception {
		super.setDetailsInForm(annID , form ,request);
		SDRequestWrapper requestWrapper=new SDRequestWrapper(request);
		Long moduleId = MSPDeskUtil.getInstance()
				.getMSPModuleId("Announcement");
		MSPDeskUtil.getInstance().setMSPDetailsInRequest(annID,moduleId,requestWrapper);
	}
	
	@Override
	protected boolean deleteAnnouncement(Long annID  )throws Exception{
		boolean deleteSuccess = false;
		deleteSuccess = super.deleteAnnouncement(annID);
		Long moduleId = MSPDeskUtil.getInstance()
				.getMSPModuleId("Announcement");
		// Account associations are kept when the parent delete reports failure.
		if (deleteSuccess)
			MSPDeskUtil.getInstance().deleteAssociationToAllAcc(annID,moduleId);
		
		return deleteSuccess;
	}

}
