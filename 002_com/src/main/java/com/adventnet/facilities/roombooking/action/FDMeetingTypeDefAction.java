/*
 * Handles admin requests for meeting types. Add and bulk-add build a DataObject through
 * FDMeetingTypeDefUtil and persist it inside a user transaction, then clear the form and add a
 * success message. Bulk-add then goes to the create view. An edit submission persists the updated
 * DataObject and adds a success message. A TYPE=Edit request loads an existing type into the form.
 * With none of these set, the form is simply shown again.
 */
package com.adventnet.facilities.roombooking.action;

import com.adventnet.facilities.roombooking.form.FDMeetingTypeDefForm;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDMeetingTypeDefAction extends Action {

private Logger logger = Logger.getLogger(FDMeetingTypeDefAction.class.getName());
	
		@Override
		public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
			
			request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
			FDMeetingTypeDefForm f=(FDMeetingTypeDefForm)form;
			logger.log(Level.INFO,"Form passed is : {0}",f);
			String MeetingName = f.getMeetingName();
	        String MeetingDescription = f.getMeetingdescription();
	        String MeetingColor = f.getMeetingtypecolor();
	        
			String addmeetingType = f.getAddmeetingType();
			String addBulkMeetingType = f.getAddBulkMeetingType();
			String resetmeetingtype = f.getResetmeetingtype();
			String cancelmeetingtype = f.getCancelmeetingtype();
			String editmeetingtype = f.getEditmeetingtype();
			// Add and bulk-add are checked first, so they win over an edit flag when both are set.
			if(addmeetingType == null && addBulkMeetingType == null)
				{
				if (f.getEditmeetingtype() != null) 
				{
					Long meetingTypeID = null;
					if(f.getMeetingTypeID() != null)
					{
					// A non-numeric ID makes parseLong throw a NumberFormatException, which aborts
					// the update.
					meetingTypeID = Long.parseLong(f.getMeetingTypeID());
					}
					handleUpdateMeetingType(f,request);
					
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roombooking.meetingtypactione.updateSuccess");
					ServiceDeskUtil.addSuccessMessage(request, str);
				}
				else
				{
					// With no TYPE parameter, the page is re-shown with the form unchanged; TYPE
					// values other than "Edit" fall through to the same forward below.
					if(request.getParameter("TYPE")==null)
					{
						return mapping.findForward("success");
					}
					else if(request.getParameter("TYPE").equals("Edit"))
					{
					String  MeetingTypeID  = request.getParameter("MEETINGTYPEID");
					// MEETINGTYPEID must parse as a long. The returned map must hold non-null
					// MeetingName, MeetingDescription and MeetingColor values, because toString is
					// called on each one.
					HashMap sHash = FDMeetingTypeDefUtil.getInstance().getMeetingTypeDetails(new Long(MeetingTypeID));
					MeetingName = sHash.get("MeetingName").toString();
					MeetingDescription= sHash.get("MeetingDescription").toString();
					MeetingColor= sHash.get("MeetingColor").toString();
					f.setMeetingName(MeetingName);
					f.setMeetingTypeID(MeetingTypeID);
					if(MeetingDescription != null)
					{
					f.setMeetingdescription(MeetingDescription);
					}
					if(MeetingColor != null)
					{
					
					f.setMeetingtypecolor(MeetingColor);
					}
					// The page gets the colour as its own attribute as well as through the form
					// field.
					request.setAttribute("MeetingColor",MeetingColor);
					return mapping.findForward("success");
					}
				}
				
				return mapping.findForward("success");
				}
			else 
			{
				handleAddMeetingType(f,request);
				String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roombooking.addsuccess");
				ServiceDeskUtil.addSuccessMessage(request, str);
				
				if (addBulkMeetingType!=null)
				{
					return mapping.findForward("meetingTypeCreateView");
				}
				return mapping.findForward("success");
			}
		}
		private void handleAddMeetingType(FDMeetingTypeDefForm f,HttpServletRequest request) throws Exception 
		{
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			rtDO = FDMeetingTypeDefUtil.getInstance().addMeetingTypeDO(rtDO,f);
			// The transaction begins after the DataObject is built, so only the persistence add is
			// inside it.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			try
			{
			ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			}
			catch(Exception e)
			{
			// A failed add is rolled back and rethrown, so the commit below runs only after a
			// successful add.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
			}
			ResourcesUtil.getInstance().getUserTransaction().commit();
			// The first MeetingTypeDefinition row in the DataObject supplies the MEETINGTYPEID
			// used to fetch the stored details.
			if(rtDO.containsTable("MeetingTypeDefinition"))
			{
			Row row = rtDO.getFirstRow("MeetingTypeDefinition");
			Long meetingTypeID = (Long)row.get("MEETINGTYPEID");
			HashMap sHash = FDMeetingTypeDefUtil.getInstance().getMeetingTypeDetails(new Long(meetingTypeID));
			String meetingColor = sHash.get("MeetingColor").toString();
			}
					// The form is cleared only after a successful commit; a rethrown failure skips
					// it.
					resetFields(f);
		}
		private void handleUpdateMeetingType(FDMeetingTypeDefForm f,HttpServletRequest request) throws Exception 
		{
			DataObject meetingTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			meetingTypeDO = FDMeetingTypeDefUtil.getInstance().updateMeetingTypeDO(meetingTypeDO,f);
			// The updated DataObject is written with a single add call, with no explicit user
			// transaction around it.
			ResourcesUtil.getInstance().getPersistenceRemote().add(meetingTypeDO);
		}
		/**
		 * Only the name, the description and the add flag are cleared; the colour, the ID and the
		 * bulk-add flag keep their values.
		 */
		private void resetFields(FDMeetingTypeDefForm f) throws Exception
		{
			f.setMeetingName(null);
			f.setAddmeetingType(null);
		
			f.setMeetingdescription(null);
			
			f.setAddmeetingType(null);
		}
		
}
