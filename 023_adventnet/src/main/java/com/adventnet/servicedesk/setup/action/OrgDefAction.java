/*
 * Backs the organization-details admin page. When the form carries an update-button value, the
 * code loads the organization DataObject and overwrites its organization, postal-address and
 * contact-info rows with the submitted values. It re-points the two join rows at those rows' ids
 * and saves the whole object with one persistence update. On every request it then refetches the
 * organization, copies the stored values back into the same form and forwards to "orgPage".
 * Failures are logged and added to the request as failure messages instead of being thrown.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.OrgDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OrgDefAction extends Action
{
	private static Logger logger = Logger.getLogger(OrgDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		request.setAttribute("tabName","Admin");
		final OrgDefForm orgForm = (OrgDefForm) form;

		final String organizationName = orgForm.getOrganizationName();
		logger.log(Level.FINEST, "organizationName .. {0}", organizationName);

		final String organizationDesc = orgForm.getOrganizationDesc();
		logger.log(Level.FINEST, "organizationDesc .. {0}", organizationDesc);

		final String doorNumber= orgForm.getDoorNumber();
		logger.log(Level.FINEST, "doorNumber .. {0}", doorNumber);

		final String street= orgForm.getStreet();
		logger.log(Level.FINEST, "street .. {0}", street);

		final String landmark= orgForm.getLandmark();
		logger.log(Level.FINEST, "landmark .. {0}", landmark);

		final String city= orgForm.getCity();
		logger.log(Level.FINEST, "city .. {0}", city);

		final String postalCode= orgForm.getPostalCode();
		logger.log(Level.FINEST, "postalCode .. {0}", postalCode);

		final String state= orgForm.getState();
		logger.log(Level.FINEST, "state .. {0}", state);

		final String country= orgForm.getCountry();
		logger.log(Level.FINEST, "country .. {0}", country);

		final String organizationEmail = orgForm.getOrganizationEmail();
		logger.log(Level.FINEST, "organizationEmail .. {0}", organizationEmail);

		final String organizationPhone = orgForm.getOrganizationPhone();
		logger.log(Level.FINEST, "organizationPhone .. {0}", organizationPhone);

		final String organizationFax = orgForm.getOrganizationFax();
		logger.log(Level.FINEST, "organizationFax .. {0}", organizationFax);

		final String organizationUrl = orgForm.getOrganizationUrl();
		logger.log(Level.FINEST, "organizationUrl .. {0}", organizationUrl);

		final String updateButton = orgForm.getUpdateButton();
		logger.log(Level.INFO,"updateButton : {0}", updateButton);

		DataObject updateOrgDO = null;
		// The write happens only when updateButton is non-null. A plain page load skips straight
		// to the read-back below.
		if(updateButton!= null)
		{
		try 
			{
				final DataObject orgDO = ServiceDeskUtil.getInstance().getOrganizationDO();
				// Only the AaaOrganization table is checked before reading rows. The address,
				// contact and join rows are fetched without checks, and any exception they cause
				// lands in the catch below, so nothing is saved.
				if(!orgDO.isEmpty() && orgDO.containsTable("AaaOrganization"))  //No I18N
				{
					final Row r_org = orgDO.getFirstRow("AaaOrganization");
					//To update aaa_organization
					r_org.set("NAME",organizationName);
					r_org.set("DESCRIPTION",organizationDesc);
					// Each updateRow only stages the change in orgDO. Nothing is written until the
					// single persistence update after all five rows are set.
					orgDO.updateRow(r_org);
					//To update aaa_postaladdr
					final Row r_address = orgDO.getFirstRow("AaaPostalAddress");
					r_address.set("DOOR_NO",doorNumber);
					r_address.set("STREET",street);
					r_address.set("CITY",city);
					r_address.set("LANDMARK",landmark);
					r_address.set("POSTALCODE",postalCode);
					r_address.set("STATE",state);
					r_address.set("COUNTRY",country);
					orgDO.updateRow(r_address);
					//To update aaa_org_postaladdr
					final Row r_org_address = orgDO.getFirstRow("AaaOrgPostalAddr");
					// The join row is linked to the ids of the organization and address rows held
					// in this same object, so the link matches the rows being saved.
					r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
					r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
					orgDO.updateRow(r_org_address);
					//To update aaa_contactinfo
					final Row r_contact = orgDO.getFirstRow("AaaContactInfo");
					r_contact.set("EMAILID",organizationEmail);
					r_contact.set("LANDLINE",organizationPhone);
					r_contact.set("FAX",organizationFax);
					r_contact.set("WEB_URL",organizationUrl);
					orgDO.updateRow(r_contact);
					//To update aaa_org_cotactinfo
					final Row r_org_contact = orgDO.getFirstRow("AaaOrgContactInfo");
					r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
					r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
					orgDO.updateRow(r_org_contact);

					// All staged rows go to the store in one update call. The success message is
					// added only if this call returns without throwing.
					updateOrgDO = ResourcesUtil.getInstance().getPersistenceRemote().update(orgDO);
					ServiceDeskUtil.addSuccessMessage(request, "Organization details updated successfully.");  //No I18N
				}
				else
				{
					ServiceDeskUtil.addFailureMessage(request,"Organization details does not exists in the system.",false);
				}
			}
			catch(final Exception e)
			{
				logger.log(Level.SEVERE,"Exception while adding the Organization : ",e);
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the organization details.",true);
			}
		}
		
		// This runs after every request, including after a failed update. The form ends up showing
		// what is stored, not what was typed; after a failed update, the user's edits are replaced
		// by the stored values.
		try
		{
			final DataObject orgDO = ServiceDeskUtil.getInstance().getOrganizationDO(); 
			if(!orgDO.isEmpty() && orgDO.containsTable("AaaOrganization")) //No I18N
			{
				final Row r_org = orgDO.getFirstRow("AaaOrganization");
				//To read from aaa_organization
				orgForm.setOrganizationName((String)r_org.get("NAME"));
				orgForm.setOrganizationDesc((String)r_org.get("DESCRIPTION"));
				//To read from aaa_postaladdr
				final Row r_address = orgDO.getFirstRow("AaaPostalAddress");
				orgForm.setDoorNumber((String)r_address.get("DOOR_NO"));
				orgForm.setStreet((String)r_address.get("STREET"));
				orgForm.setCity((String)r_address.get("CITY"));
				orgForm.setLandmark((String)r_address.get("LANDMARK"));
				orgForm.setPostalCode((String)r_address.get("POSTALCODE"));
				orgForm.setState((String)r_address.get("STATE"));
				orgForm.setCountry((String)r_address.get("COUNTRY"));
				//To read from aaa_contactinfo
				final Row r_contact = orgDO.getFirstRow("AaaContactInfo");
				orgForm.setOrganizationEmail((String)r_contact.get("EMAILID"));
				orgForm.setOrganizationPhone((String)r_contact.get("LANDLINE"));
				orgForm.setOrganizationFax((String)r_contact.get("FAX"));
				orgForm.setOrganizationUrl((String)r_contact.get("WEB_URL"));
			}
			else
			{
				ServiceDeskUtil.addFailureMessage(request,"Organization details does not exists in the system.",false);
			}
		}
		catch(final Exception e)
		{
			logger.log(Level.SEVERE,"Exception while adding the Organization : ",e);
			ServiceDeskUtil.addFailureMessage(request, "Error while fetching the organization details.",true);
		}
		// The forward is the same whether the update and the read-back succeeded or failed. Any
		// errors reach the page only as request messages.
		return mapping.findForward("orgPage");  //No I18N
	}
}
