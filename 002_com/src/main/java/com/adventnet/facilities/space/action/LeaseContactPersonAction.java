/*
 * Adds, updates or loads for editing a landlord/tenant record that is kept across organization,
 * contact-info, postal-address and user rows. A save or bulk save builds new rows, links them
 * through LandlordTenantInfo, AaaOrgPostalAddr, AaaOrgContactInfo and AaaUserContactInfo rows, and
 * stores them all in one add call. An update loads the existing record by ID and overwrites its
 * fields, while a request with TYPE=Edit copies the stored details into the form. After a save or
 * update, the form is cleared and a success message is queued. Where the request goes next depends
 * on bulk mode, the list-view flag or the module parameter.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.space.form.LeaseContactPersonForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LeaseContactPersonAction extends Action {
	private static Logger logger = Logger
			.getLogger(LeaseContactPersonAction.class.getName());
	
    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    	LeaseContactPersonForm leaseForm = (LeaseContactPersonForm) form;
    	logger.log(Level.FINE,"Inside LeaseContactPersonAction.java  leaseForm::::{0}",leaseForm);
		String submit = leaseForm.getSaveButton();
		String saveBulkLeaseUsers =leaseForm.getSaveBulkLeaseUsers();
		String updateButton = leaseForm.getUpdateButton();
		logger.log(Level.FINE,"submit::::{0}",submit);
		logger.log(Level.FINE,"saveBulkLeaseUsers::::{0}",saveBulkLeaseUsers);
		logger.log(Level.FINE,"updateButton::::{0}",updateButton);
		String UserID = leaseForm.getId();
		logger.log(Level.FINE,"UserID::::{0}",UserID);
		// A tempUserID sent on the request is kept on the form; the save path carries it through
		// the form reset.
		if(request.getParameter("tempUserID")!= null)
		{
			leaseForm.setTempUserID(request.getParameter("tempUserID"));
		}
		
		// Any of the three buttons leads to a database write; with none pressed, the request is
		// either an edit load or a plain page display.
		if (submit != null || updateButton != null ||saveBulkLeaseUsers != null) {
			try {
				DataObject dataObject = null;
				Row aaaOrg = null, aaaPostal = null,
				aaaContact = null;
				// Fresh rows are created first. The add path uses them directly, while the update
				// path replaces each one with the loaded row when its table is present.
				dataObject = ResourcesUtil.getInstance()
						.getPersistenceRemote().constructDataObject();
				aaaOrg = new Row("AaaOrganization");
				aaaContact = new Row("AaaContactInfo");
				aaaPostal = new Row("AaaPostalAddress");
				String Name = leaseForm.getName();
				String Description = leaseForm.getUserDesc();
				String Email =leaseForm.getEmail();
				String PhoneNum =leaseForm.getPhoneNumber();
				String DoorNo =leaseForm.getDoorNumber();
				String Street =leaseForm.getStreet();
				String Landmark =leaseForm.getLandmark();
				String City =leaseForm.getCity();
				String PostalCode =leaseForm.getPostalCode();
				String State =leaseForm.getState();
				String Country =leaseForm.getCountry();
				String CantactPerson = leaseForm.getContactPerson();
				System.out
						.println(":::::::::::::::::::::::::::::::::"+Name+"::::::::::"+Description+"::::::::"+Email+"::::::"+PhoneNum);
				// The update path runs only when neither save button was pressed. Since one of the
				// three buttons must be set to reach this point, that means updateButton was
				// pressed.
				if ( (submit == null) && (saveBulkLeaseUsers == null) ) {
					if(updateButton != null)
					{
						System.out
						.println(":::in Update::::::::::::::::::::::::::::::"+Name+"::::::::::"+Description+"::::::::"+Email+"::::::"+PhoneNum);
						// new Long throws NumberFormatException if the form id is not numeric; the
						// general catch below turns that into a failure message.
						dataObject = FDAssetUtil
								.getInstance().getLeaseUserDO(
										new Long(UserID));
						Row aaaUser = null;
						final Long POSTALADDR_ID = FDAssetUtil
								.getInstance().getPostalAddID(
										new Long(UserID));
						final Long CONTACTINFO_ID = FDAssetUtil
								.getInstance().getContactInfoID(
										new Long(UserID));
						
						// The user id is looked up from the contact-info id and written into the
						// user row's USER_ID column.
						final Long AAAUSERCONTACTINFOID = FDAssetUtil
								.getInstance().getAaaUserContactInfoID(
										CONTACTINFO_ID);
						
						if (dataObject.containsTable("AaaUser")) {
							logger.log(Level.FINE,"dataObject contains AAAUSER");
							aaaUser = dataObject.getFirstRow("AaaUser");
						}
						logger.log(Level.FINE,"AAAUSERCONTACTINFOID ::::::::{0}",AAAUSERCONTACTINFOID);
						aaaUser.set("USER_ID", AAAUSERCONTACTINFOID);
						aaaUser.set("FIRST_NAME", CantactPerson);
						// If a table is missing from the loaded object, the fresh row created
						// above is the one that gets the new values.
						if (dataObject.containsTable("AaaOrganization")) {
							aaaOrg = dataObject
									.getFirstRow("AaaOrganization");
						}
						if (dataObject.containsTable("AaaContactInfo")) {
							aaaContact = dataObject
									.getFirstRow("AaaContactInfo");
						}
						if (dataObject.containsTable("AaaPostalAddress")) {
							aaaPostal = dataObject
									.getFirstRow("AaaPostalAddress");
						}
						// Key columns are set back to the IDs looked up above, so each updateRow
						// targets the existing record rather than a new one.
						aaaOrg.set("ORG_ID", UserID);
						aaaOrg.set("NAME", Name);
						aaaOrg.set("DESCRIPTION", Description);
						aaaPostal.set("POSTALADDR_ID",
								POSTALADDR_ID);
						aaaPostal.set("DOOR_NO", DoorNo);
						aaaPostal.set("STREET", Street);
						aaaPostal.set("CITY", City);
						aaaPostal.set("LANDMARK", Landmark);
						aaaPostal.set("POSTALCODE", PostalCode);
						aaaPostal.set("STATE", State);
						aaaPostal.set("COUNTRY", Country);
						aaaContact.set("CONTACTINFO_ID",
								CONTACTINFO_ID);
						aaaContact.set("EMAILID", Email);
						aaaContact.set("LANDLINE", PhoneNum);
						
						dataObject.updateRow(aaaUser);
						dataObject.updateRow(aaaOrg); /* This is with existing UserID */
						dataObject.updateRow(aaaPostal);
						dataObject.updateRow(aaaContact);
						
						logger.log(Level.FINE,"dataObject::::{0}",dataObject);
						// The update call returns the stored object, which replaces the local one.
						dataObject = ResourcesUtil.getInstance()
								.getPersistenceRemote().update(
										dataObject);
						logger.log(Level.FINE,"dataObject111111111::::{0}",dataObject);
						// The entered values are cleared so the form starts empty the next time it
						// is shown.
						setFormValuesNull(leaseForm);
						final String str = ResourcesUtil
								.getInstance()
								.getResourceBundle(request)
								.getString(
										"fd.home.lease.landlordtenantName.updateSuccess"); 
						ServiceDeskUtil.addSuccessMessage(request,
								str);
					}
					
				} else {
					// tempUserID is read before the form is cleared and set back after the save.
					String tempUserID = leaseForm.getTempUserID();
					Row aaaUser = new Row("AaaUser");
					aaaUser.set("FIRST_NAME", CantactPerson);
					// Both created times use epoch milliseconds taken when the row is built.
					aaaUser.set("CREATEDTIME", System.currentTimeMillis());
					dataObject.addRow(aaaUser);
					
					aaaOrg.set("NAME", Name);
					aaaOrg.set("DESCRIPTION", Description);
					aaaOrg.set("CREATEDTIME", System.currentTimeMillis());
					aaaPostal.set("DOOR_NO", DoorNo);
					aaaPostal.set("STREET", Street);
					aaaPostal.set("CITY", City);
					aaaPostal.set("LANDMARK", Landmark);
					aaaPostal.set("POSTALCODE", PostalCode);
					aaaPostal.set("STATE", State);
					aaaPostal.set("COUNTRY", Country);
					aaaContact.set("EMAILID", Email);
					aaaContact.set("LANDLINE", PhoneNum);

					dataObject.addRow(aaaOrg);
					dataObject.addRow(aaaPostal);
					dataObject.addRow(aaaContact);
					
					// Link rows take their IDs from the key columns of the new rows, and every row
					// is sent together in one add call.
					Row landlord_row = new Row("LandlordTenantInfo");
					landlord_row.set("ID",aaaOrg.get("ORG_ID"));
					dataObject.addRow(landlord_row);
					
					Row aaaAddress = new Row("AaaOrgPostalAddr");
					aaaAddress.set("ORG_ID", aaaOrg.get("ORG_ID"));
					aaaAddress.set("POSTALADDR_ID", aaaPostal.get("POSTALADDR_ID"));
					dataObject.addRow(aaaAddress);

					Row aaaCon = new Row("AaaOrgContactInfo");
					aaaCon.set("ORG_ID", aaaOrg.get("ORG_ID"));
					aaaCon.set("CONTACTINFO_ID", aaaContact.get("CONTACTINFO_ID"));
					dataObject.addRow(aaaCon);

					Row aaaUserContact = new Row("AaaUserContactInfo");
					aaaUserContact.set("USER_ID", aaaUser.get("USER_ID"));
					aaaUserContact.set("CONTACTINFO_ID", aaaContact.get("CONTACTINFO_ID"));
					dataObject.addRow(aaaUserContact);
					
					// The add call returns the stored object, and the organization's ORG_ID is
					// read from it.
					dataObject = ResourcesUtil
							.getInstance().getPersistenceRemote().add(
									dataObject);
					Long ltID = (Long)dataObject.getFirstValue("AaaOrganization", "ORG_ID");
					// The new record's ID and name are placed on the form before the other fields
					// are cleared, so the next page can refer to the record.
					leaseForm.setUserID(ltID.toString());
					leaseForm.setUserName(leaseForm.getName());
					leaseForm.setTempUserID(tempUserID);
					setFormValuesNull(leaseForm);
					final String str = ResourcesUtil
							.getInstance()
							.getResourceBundle(request)
							.getString(
									"fd.home.lease.landlordtenantName.addSuccess");
					ServiceDeskUtil.addSuccessMessage(request, str);
					// A bulk save returns to the create view so another entry can be added right
					// away.
					if (saveBulkLeaseUsers != null) {
						return mapping
								.findForward("leaseCreateViewPage");
					}
				}
				logger.log(Level.FINE,"leaseForm.getListView()::::{0}",leaseForm.getListView());
				// The list-view page is chosen only when listView is exactly "listview"; otherwise
				// closeWindow is set for the next page.
				if (leaseForm.getListView() != null &&leaseForm.getListView().equals("listview")) {
					return mapping
							.findForward("leaseListViewPage");
				} 
				request.setAttribute("closeWindow", "true");
			} 
			catch (DataAccessException dae) {
				logger.log(Level.SEVERE,"Exception occurred.", dae);
				final Hashtable ht = new Hashtable();
				final String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).
				getString("fd.home.lease.landlordtenantName.noMandatoryData"); 
				ht.put("ER_BAD_NULL_ERROR", msg_1);
				final String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).
						getString("fd.home.lease.landlordtenantName.dbException"); 
				ht.put("Default_Message", msg_2);
				FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
			} 
			catch (Exception e) {
				// Any other failure queues the add-failure message and falls through to the normal
				// forward below.
				final String message = ResourcesUtil.getInstance()
						.getResourceBundle(request).getString("fd.home.lease.landlordtenantName.addException");
				logger.log(Level.SEVERE,message, e);
				ServiceDeskUtil.addFailureMessage(request, message,
						true);
			}
			
		}else if(	request.getParameter("TYPE") != null && request.getParameter("TYPE").equals("Edit"))
		{
			logger.log(Level.FINE,"in Edit mode::::{0}");
			// A USERID request parameter takes precedence over the id held in the form.
			if(request.getParameter("USERID")!=null)
				UserID = request.getParameter("USERID");
			
			logger.log(Level.FINE,"UserID in LeaseContactPersonAction for Edit:::{0}",UserID);
			if(UserID !=null)
			{
				// The details map is keyed by display names such as "Name" and "CantactPerson"; a
				// null map leaves the form unchanged.
				HashMap leaseUserHash = FDAssetUtil.getInstance().getLeaseUserDetails(new Long(UserID));
				logger.log(Level.FINE,"leaseUserHash in LeaseContactPersonAction::::{0}",leaseUserHash);
				if(leaseUserHash !=null)
				{
					String Name = "-";
					String Description = "-";
					String Email = "-";
					String PhoneNum = "-";
					String DoorNo = "-";
					String Street ="-";
					String Landmark = "-";
					String City = "-";
					String PostalCode = "-";
					String State = "-";
					String Country = "-";
					String CantactPerson = "-";
					
					Name =leaseUserHash.get("Name").toString();
					Description =leaseUserHash.get("Description").toString();;
					DoorNo =leaseUserHash.get("DoorNo").toString();;
					Street =leaseUserHash.get("Street").toString();;
					Landmark =leaseUserHash.get("Landmark").toString();;
					City =leaseUserHash.get("City").toString();;
					PostalCode =leaseUserHash.get("PostalCode").toString();;
					State =leaseUserHash.get("State").toString();;
					Country =leaseUserHash.get("Country").toString();;
					Email =leaseUserHash.get("Email").toString();;
					PhoneNum =leaseUserHash.get("PhoneNum").toString();;
					CantactPerson =leaseUserHash.get("CantactPerson").toString();;
					
					// The form id is set to the loaded record, so a later update writes back to
					// that same record.
					leaseForm.setId(UserID);
					leaseForm.setName(Name);
		    		leaseForm.setUserDesc(Description);
		    		leaseForm.setEmail(Email);
		    		leaseForm.setPhoneNumber(PhoneNum);
		    		leaseForm.setDoorNumber(DoorNo);
		    		leaseForm.setStreet(Street);
		    		leaseForm.setLandmark(Landmark);
		    		leaseForm.setCity(City);
		    		leaseForm.setPostalCode(PostalCode);
		    		leaseForm.setState(State);
		    		leaseForm.setCountry(Country);
		    		leaseForm.setContactPerson(CantactPerson);
				}
			}
			// Edit mode always forwards to the list-view page, whether or not a record was found.
			return mapping.findForward("leaseListViewPage");
		}
		logger.log(Level.FINE,"request.getParameter(module)::::{0}",request.getParameter("module"));
		// With no module parameter, the standalone user page is shown; any module value leads to
		// the list-view page.
		if(request.getParameter("module") == null)
			return mapping.findForward("leaseUserPage");
		else
			return mapping.findForward("leaseListViewPage");
	}
	
	/**
	 * Clears the entered fields after a save or update. In bulk mode, State and Country are kept
	 * so the next entry reuses them, while all other fields are cleared.
	 */
	private void setFormValuesNull(final LeaseContactPersonForm f) {
		f.setName(null);
		f.setUserDesc(null);
		f.setDoorNumber(null);
		f.setStreet(null);
		f.setLandmark(null);
		f.setCity(null);
		f.setPostalCode(null);
		f.setContactPerson(null);
		f.setEmail(null);
		f.setPhoneNumber(null);
		if(f.getSaveBulkLeaseUsers() == null){
			f.setState(null);
			f.setCountry(null);
		}
	}
}
