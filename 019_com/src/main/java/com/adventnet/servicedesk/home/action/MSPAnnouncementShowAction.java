/*
 * Extends bulk announcement deletion so that, once the parent delete succeeds, each selected
 * announcement's associations to all accounts are removed as well.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.MSPDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAnnouncementShowAction  extends AnnouncementShowAction{
	
	private static Logger logger = Logger.getLogger(MSPAnnouncementShowAction.class
			.getName());
	  protected boolean deleteAnnouncement(Criteria criteria , String[] selectAnn  )throws Exception{
		boolean deleteSuccess =false;
		deleteSuccess = super.deleteAnnouncement(criteria,selectAnn);
    	if (deleteSuccess)
             deleteAssociationToAllAcc(selectAnn);
		
    	return deleteSuccess;
   }
   private void deleteAssociationToAllAcc(String[] selectAnn) throws Exception
   {
    	Long moduleId= MSPDeskUtil.getInstance().getMSPModuleId("Announcement");
    	// Each id is parsed as a Long, so a non-numeric id throws and stops the loop, leaving the
    	// associations of the ids after it in place.
    	for(int i=0 ; i< selectAnn.length;i++)
        {
         logger.log(Level.FINE,"The selected Announcement id is {0}" ,selectAnn[i]);
         MSPDeskUtil.getInstance().deleteAssociationToAllAcc(new Long(selectAnn[i]),moduleId);
        }
   }

	
	
}
