/*
 * Handles the administration page for sites, where each site is an organization record with a
 * region, a postal address and contact details. execute picks one action per request: edit or
 * delete when the id and mode request parameters are both present, otherwise update, add or cancel
 * depending on which button field of the SiteDefForm is non-null. The form bean carries both the
 * user's input and the values loaded for editing, and its divToShow value chooses between the list
 * view and the detail view. Updates and adds run inside a user transaction that is rolled back on
 * any exception. getSiteDetails builds the joined query that both the edit-loading and the update
 * paths use to fetch a site's rows.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SiteDefAction extends Action{
	private static Logger logger = Logger.getLogger(SiteDefAction.class.getName());
	/**
	 * Every branch ends at the same "sitePage" forward. Failures never propagate from here: each
	 * one becomes a failure message on the request plus a log entry, so the page is always
	 * rendered.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		logger.log(Level.INFO,"Inside SiteDefAction ......... ");
		request.setAttribute("tabName", (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.header.admin"));
		SiteDefForm f = (SiteDefForm) form;
		
		//for edit
		String siteID=f.getItemID();
		logger.log(Level.FINEST,"siteID : {0}", siteID);
		// A button field is non-null only when that button was submitted, so checking for null is
		// how the pressed action is found.
		String updateButton = f.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}", updateButton);
		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}", updateAndAddNew);
		String cancel = f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}", cancel);
		
		//for add
		String addButton = f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}", addButton);
		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}", addAndAddNew);
		// The list view is the default; a branch switches to the detail view when the user should
		// stay on the form, such as after "and add new" or on a failed save.
		String divToShow = "listView";
		try{
			// The region list is loaded before any branch runs, so the detail form has its region
			// choices even when the requested action fails; a failure here adds a message but does
			// not stop the request.
			ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(),request,"regionArrayList");
		}
		catch(Exception dae) {
			ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.listregions.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the regions List." , dae);
		}

		// These request parameters take priority over the form buttons. A mode other than "edit"
		// or "delete" with both parameters set does nothing and falls through to the list view.
		String depID = request.getParameter("id");
		String mode = request.getParameter("mode");
		if ((depID!=null) && (mode!=null)){
			if (mode.equals("edit")){
				
				try{
					// new Long throws NumberFormatException for a non-numeric id, which the
					// generic catch turns into the default edit error. The detail view is chosen
					// only when loading succeeds.
					setSiteInfoInForm( new Long(depID), form, request);
					request.setAttribute("siteID",depID);
					divToShow = "detView";	
				}
				catch(ServiceDeskException sde){
					// The table maps error names to localized messages, with a Default_Message
					// entry, and is handed to handleException together with the exception's error
					// code; getSiteDetails raises ER_NO_DATA_EXISTS when the site is missing.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.editsite.failure.nodata"));
					ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.editsite.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the site details ", sde);
				}
				catch(DataAccessException dae){
					Hashtable ht = new Hashtable();
					ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.editsite.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the site details ", dae);
				}
				catch(Exception e) {
					ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.editsite.failure.defaulterror"), true);
					logger.log(Level.SEVERE," Exception while trying to get the site details : ", e);
				}
				
			}//end of mode = edit
			
			else if (mode.equals("delete")){
				
				// Delete the organization with organization ID = depID
				// from AAA_ORGANIZATION table..
				
				try{
					// The delete is a single persistence call keyed on the organization id,
					// outside any user transaction. A site still referenced elsewhere surfaces as
					// ER_ROW_IS_REFERENCED below.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(
						new Criteria(
						new Column("AaaOrganization", "ORG_ID"), new Long(depID), 0)
					);
					ServiceDeskUtil.addSuccessMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.deletesite.success"));
				}
				catch(DataAccessException dae){
					logger.log(Level.SEVERE,"Exception occurred while deleting site." , dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.deletesite.failure.nodata"));
					ht.put("ER_ROW_IS_REFERENCED",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.deletesite.failure.referenced"));
					ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.deletesite.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"Exception occurred while deleting site." , e);
					ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.deletesite.failure.defaulterror"), true);
				}
			}//end of mode = delete
		}//end of depID & mode are not null
		else if ((updateButton != null) || (updateAndAddNew != null)){
			// "Update and add new" leaves the detail view open, while a plain update returns to
			// the list view.
			if (updateAndAddNew!=null){
				divToShow="detView";
			}
			try{
				// The fetch, the row changes and the write all happen inside one transaction, so
				// the update applies to the rows just read. siteID comes from the form's item id;
				// a null or non-numeric value fails in new Long and is rolled back by the generic
				// catch.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				DataObject depDO = getSiteDetails(new Long(siteID));
				if (depDO.containsTable("AaaOrganization")){
					// siteName is taken from the rows fetched before saveSiteInfo changes them, so
					// it holds the name stored before this update.
					request.setAttribute( "siteName", (String) depDO.getFirstValue("AaaOrganization","NAME"));
				}
				saveSiteInfo(form,depDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.success"));
				// The form is cleared only after the commit succeeds; on failure it keeps the
				// user's input so the detail view can show it again.
				setFormValueNull(f);
		
			}
			catch(ServiceDeskException sde){
				// Each catch rolls back first, then maps the error to a message and reopens the
				// detail view with the submitted values still in the form.
				ServiceDeskUtil.rollback( "Exception while rolling back transaction, updation of Site : "+ siteID );
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.nodata"));
				ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the site." , sde);
				divToShow = "detView";
			}
			catch(DataAccessException dae){
				ServiceDeskUtil.rollback( "Exception while rolling back transaction, updation of Site : "+ siteID );
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.nullvalue"));
				ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the site details " , dae);
				// siteID is put back on the request so the reopened detail view still refers to
				// the site being edited.
				request.setAttribute("siteID",siteID);
				divToShow = "detView";
			}
			catch(Exception e) {
				ServiceDeskUtil.rollback( "Exception while rolling back transaction, updation of Site : "+ siteID );
				ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.savesite.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while saving the site details : ", e);
				request.setAttribute("siteID",siteID);
				divToShow = "detView";
			}
			
			// The add flags are cleared after an update as well, along with the update path's own
			// handling.
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}//end of updateButton != null
		
		else if ((addButton != null) || (addAndAddNew != null)){
			if (addAndAddNew!=null){
				divToShow="detView";
			}
			// addedCatg stays null unless both the add and the commit succeed, so it doubles as
			// the success flag checked below.
			DataObject addedCatg = null;
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// Region values that are non-numeric and not "None" fail inside addSiteInfo and
				// land in the generic catch with a rollback.
				addedCatg = addSiteInfo(form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(DataAccessException dae){
				ServiceDeskUtil.rollback( "Exception while rolling back transaction, add new Site." );
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.failure.nullvalue"));
				ht.put("Default_Message",(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the site details " , dae);
				divToShow = "detView";
			}
			catch(Exception e) {
				ServiceDeskUtil.rollback( "Exception while rolling back transaction, add new SIte." );
				ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while adding the site details : ", e);
				divToShow = "detView";
			}
			// The success message and the form reset depend on the returned object rather than on
			// reaching the end of the try block.
			if (addedCatg != null){
				ServiceDeskUtil.addSuccessMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.addsite.success"));
				setFormValueNull(f);
			}
			
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}//end of addButton/addAndAddNew != null
		else{
			// With no id/mode and no add or update button, only a cancel changes state, by
			// clearing the form; otherwise the request just shows the list.
			if (cancel != null){
				f.setCancel(null);
				setFormValueNull(f);
			}
		}//end of addButton = cancel = deptID = null
		// The form, not a request attribute, tells the page which section to display.
		f.setDivToShow(divToShow);

		try{
			// The site list is loaded after the action, so the list view reflects a delete, add or
			// update made in this request.
			AdminUtil.getInstance().setCVToRequest("site",request);
		}
		catch(Exception dae) {
			ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.site.listview.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the sites List." , dae);
		}
		return mapping.findForward("sitePage");
	}//end of execute()
	/**
	 * Add New Site
	 * @param ActionForm
	 * @throws Exception
	 * @return DataObject
	 */
	private DataObject addSiteInfo( ActionForm form ) throws Exception{
		// Builds one new DataObject holding six rows: organization, site definition, postal
		// address, contact info, and the two link rows joining the organization to address and
		// contact. All six are persisted by a single add call. The region must be non-null: "None"
		// leaves REGIONID unset, and any other value must parse as a long.
		logger.entering( "SiteDefAction", "addSiteInfo" , new Object[]{form} );
		SiteDefForm f = ( SiteDefForm ) form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name );
		String description=f.getDescription();
		logger.log(Level.FINEST,"description : {0}", description );
		String region=f.getRegion();
		logger.log(Level.FINEST,"region : {0}", region );
		
		DataObject addCatgDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		//Add Organization
		Row r_org = new Row("AaaOrganization");
		r_org.set("NAME",name);
		r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		r_org.set("DESCRIPTION",description);
		dobj1.addRow(r_org);
		
		//Add to SiteDefinition Table
		Row r_dep = new Row("SiteDefinition");
		// SITEID reuses the value the new organization row holds for ORG_ID, so the site
		// definition refers to the organization being created in this same DataObject.
		r_dep.set("SITEID",r_org.get("ORG_ID"));
		if (!region.equals("None"))
		{
			r_dep.set("REGIONID",new Long(region));
		}
		dobj1.addRow(r_dep);
		
		//Add Address
		Row r_address = new Row("AaaPostalAddress");
		r_address.set("DOOR_NO",f.getDoorNumber());
		r_address.set("STREET", f.getStreet());
		r_address.set("CITY", f.getCity());
		r_address.set("LANDMARK", f.getLandmark());
		r_address.set("POSTALCODE", f.getPostalCode());
		r_address.set("STATE", f.getState());
		r_address.set("COUNTRY", f.getCountry());
		dobj1.addRow(r_address);
		
		//Add Org Address
		Row r_org_address = new Row("AaaOrgPostalAddr");
		// The link rows copy ORG_ID and POSTALADDR_ID from the rows added above, tying this
		// address to this organization.
		r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
		dobj1.addRow(r_org_address);
		
		Row r_contact = new Row("AaaContactInfo");
		r_contact.set("EMAILID", f.getOrganizationEmail());
		r_contact.set("LANDLINE", f.getOrganizationPhone());
		r_contact.set("FAX", f.getOrganizationFax());
		r_contact.set("WEB_URL", f.getOrganizationUrl());
		dobj1.addRow(r_contact);
		
		Row r_org_contact = new Row("AaaOrgContactInfo");
		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		// The same pattern ties the new contact row to the organization through CONTACTINFO_ID.
		r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		dobj1.addRow(r_org_contact);
		
		// The DataObject returned by add is what execute checks for success.
		addCatgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting( "SiteDefAction", "addSiteInfo" , addCatgDO  );
		return addCatgDO;
	}
	
	/**
	 * Set Edit Site Details to Form View
	 * @param Long
	 * @param ActionForm
	 * @throws Exception
	 * @return void
	 */
	private void setSiteInfoInForm (Long siteID, ActionForm form, HttpServletRequest request) throws Exception{
		// getSiteDetails throws a ServiceDeskException with ER_NO_DATA_EXISTS when nothing
		// matches, and execute maps that to the "no data" edit message.
		System.out.println("Entered IN setSiteInfoInForm");
		logger.entering( "SiteDefAction", "setSiteInfoInForm" , new Object[]{siteID,form,request} );
		SiteDefForm f = (SiteDefForm) form;
		DataObject depDO = getSiteDetails(siteID);
		logger.log(Level.FINEST,"The site details : {0}", depDO);
		if (depDO.containsTable("AaaOrganization"))
		{
			f.setItemID( siteID.toString() );
			f.setName( (String) depDO.getFirstValue("AaaOrganization","NAME"));
			f.setDescription( (String) depDO.getFirstValue("AaaOrganization","DESCRIPTION"));
			// REGIONID is copied only when the site has one; otherwise the form's region field is
			// left as it was.
			if ((Long)depDO.getFirstValue( "SiteDefinition", "REGIONID" )!=null){
				f.setRegion(((Long)depDO.getFirstValue( "SiteDefinition", "REGIONID" )).toString());
			}
			
			request.setAttribute( "siteName", depDO.getFirstValue("AaaOrganization","NAME"));
		}
		// This block fills the address and contact fields from the first row of each table. It
		// runs only when organization data exists; otherwise a non-fatal failure message is added
		// instead.
		if (!depDO.isEmpty() && depDO.containsTable("AaaOrganization")){
			Row r_org = depDO.getFirstRow("AaaOrganization");
			f.setName( (String) r_org.get("NAME"));
			f.setDescription( (String) r_org.get("DESCRIPTION"));
			
			//Address
			Row r_address = depDO.getFirstRow("AaaPostalAddress");
			f.setDoorNumber((String) r_address.get("DOOR_NO"));
			f.setStreet((String) r_address.get("STREET"));
			f.setCity((String) r_address.get("CITY"));
			f.setLandmark((String) r_address.get("LANDMARK"));
			f.setPostalCode((String) r_address.get("POSTALCODE"));
			f.setState((String) r_address.get("STATE"));
			f.setCountry((String) r_address.get("COUNTRY"));
			
			//Contacts
			Row r_contact = depDO.getFirstRow("AaaContactInfo");
			f.setOrganizationEmail((String) r_contact.get("EMAILID"));
			f.setOrganizationPhone((String) r_contact.get("LANDLINE"));
			f.setOrganizationFax((String) r_contact.get("FAX"));
			f.setOrganizationUrl((String) r_contact.get("WEB_URL"));
		}else{
			ServiceDeskUtil.addFailureMessage(request, (ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.admin.organization.save.failure.nodata"), false);
		}
		
		logger.exiting( "SiteDefAction", "setSiteInfoInForm" );
	}
	/**
	 * Save Edited Details
	 * @param ActionForm
	 * @param DataObject
	 * @throws Exception
	 * @return DataObject
	 */
	private DataObject saveSiteInfo( ActionForm form, DataObject depDO_before ) throws Exception{
		// Changes the fetched rows in place, marks each with updateRow, and writes the whole
		// DataObject back with one update call. If the fetched data has no organization table,
		// update is called on it unchanged.
		SiteDefForm f = ( SiteDefForm ) form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name );
		String description=f.getDescription();
		logger.log(Level.FINEST,"description : {0}", description );
		String region=f.getRegion();
		logger.log(Level.FINEST,"region : {0}", region );
		logger.log(Level.FINEST,"The site details before updation is {0}", depDO_before);
		if (depDO_before.containsTable("AaaOrganization")){
			Row r_org = depDO_before.getFirstRow("AaaOrganization");
			r_org.set("NAME",name);
			r_org.set("DESCRIPTION",description);	  
			
			depDO_before.updateRow(r_org);
			Row site = depDO_before.getFirstRow("SiteDefinition");
			// "None" clears the site's region by setting REGIONID to null; any other value must
			// parse as a long, or the NumberFormatException rolls back the caller's transaction.
			if (region.equals("None")){
				site.set("REGIONID",null);
			}else{
				site.set("REGIONID",new Long(region));
			}
			depDO_before.updateRow(site);
			//Update Address
			Row r_address = depDO_before.getFirstRow("AaaPostalAddress");
			r_address.set("DOOR_NO",f.getDoorNumber());
			r_address.set("STREET", f.getStreet());
			r_address.set("CITY", f.getCity());
			r_address.set("LANDMARK", f.getLandmark());
			r_address.set("POSTALCODE", f.getPostalCode());
			r_address.set("STATE", f.getState());
			r_address.set("COUNTRY", f.getCountry());
			depDO_before.updateRow(r_address);
			
			//Update Org Address
			Row r_org_address = depDO_before.getFirstRow("AaaOrgPostalAddr");
			// The link row is written back with the ORG_ID and POSTALADDR_ID already held by the
			// fetched organization and address rows, so the existing association is kept.
			r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
			r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
			depDO_before.updateRow(r_org_address);
			
			
			//Update Contacts
			Row r_contact = depDO_before.getFirstRow("AaaContactInfo");
			r_contact.set("EMAILID", f.getOrganizationEmail());
			r_contact.set("LANDLINE", f.getOrganizationPhone());
			r_contact.set("FAX", f.getOrganizationFax());
			r_contact.set("WEB_URL", f.getOrganizationUrl());
			depDO_before.updateRow(r_contact);
			
			Row r_org_contact = depDO_before.getFirstRow("AaaOrgContactInfo");
			r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
			r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
			
		}
		
		
		// The returned DataObject is logged but not used by execute.
		DataObject depDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(depDO_before);
		logger.exiting( "SiteDefAction", "saveSiteInfo" , depDO_after );
		return depDO_after;
	}
	/**
	 * Get Site Details
	 * @param Long
	 * @throws Exception
	 * @return DataObject
	 */
	private DataObject getSiteDetails(Long siteID) throws Exception{
		// The query is rooted at SiteDefinition and joined to the region, the organization, and
		// through the link tables to the contact and postal address rows; every column of all
		// seven tables is selected. The criteria filter on the organization id, so at most one
		// site's rows are returned.
		logger.entering( "SiteDefAction", "getSiteDetails", siteID  );
		
		Criteria criteria = new Criteria(new Column("AaaOrganization","ORG_ID"),siteID,0);
		//new Join(s)
		Table tb = new Table("SiteDefinition");
	    
		SelectQueryImpl sqImpl = null;
		
	    sqImpl = new SelectQueryImpl(tb);
	    
		String[] baseTableColumns2 = { "REGIONID" };
		String[] referencedTableColumns2 = { "REGIONID" };
		// The region join uses REGIONID on both sides; the site-to-organization join matches
		// SITEID to ORG_ID, the same relation addSiteInfo creates.
		Join join2 = new Join("SiteDefinition","RegionDefinition", baseTableColumns2, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = { "SITEID" };
		String[] referencedTableColumns3 = { "ORG_ID" };
		Join join3 = new Join("SiteDefinition","AaaOrganization", baseTableColumns3, referencedTableColumns3, 2);
		sqImpl.addJoin(join3);
		
		Join j1 = new Join("AaaOrganization", "AaaOrgContactInfo", new String[]
           {"ORG_ID"}, new String[] {"ORG_ID"}, 
           1);
		sqImpl.addJoin(j1);
		
		Join j2 = new Join("AaaOrgContactInfo", "AaaContactInfo", new String[]
           {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 
           1);
		sqImpl.addJoin(j2);
		
		Join j3 = new Join("AaaOrganization", "AaaOrgPostalAddr", new String[]
           {"ORG_ID"}, new String[] {"ORG_ID"}, 
           1);
		sqImpl.addJoin(j3);
		
		Join j4 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", new String[]
           {"POSTALADDR_ID"}, new String[] {"POSTALADDR_ID"}, 
           1);
		sqImpl.addJoin(j4);
		
		//Add selectcolums 
		sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","*"));
		sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrgContactInfo","*"));
		sqImpl.addSelectColumn(new Column("AaaContactInfo", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
		sqImpl.addSelectColumn(new Column("AaaPostalAddress", "*"));
		sqImpl.setCriteria(criteria);
		
		System.out.println("SQL Query = "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
		
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		// The missing-site exception is thrown only when the result is empty and also has no
		// organization table. The error code is looked up by the name ER_NO_DATA_EXISTS, the same
		// key execute's message tables use.
		if ( depDO.isEmpty() && !depDO.containsTable("AaaOrganization") ){ 
			ServiceDeskException sde = new ServiceDeskException ( "Site does not exist." );
			sde.setErrorCode ( ServiceDeskUtil.getInstance().getAdventNetErrorCode ("ER_NO_DATA_EXISTS") );
			throw sde; 
		}
		logger.exiting( "SiteDefAction", "getSiteDetails", depDO  );
		return depDO;
	}
	/**
	 * Set Values to Null
	 * @param SiteDefForm
	 * @return void
	 */
	private void setFormValueNull(SiteDefForm f){
		// Clears every data field, including the item id used by the update path, but leaves the
		// button fields and divToShow, which execute manages itself.
		f.setName(null);
		f.setItemID(null);
		f.setRegion(null);
		f.setDescription(null);
		f.setDoorNumber(null);
		f.setStreet(null);
		f.setCity(null);
		f.setLandmark(null);
		f.setPostalCode(null);
		f.setState(null);
		f.setCountry(null);
		f.setOrganizationEmail(null);
		f.setOrganizationPhone(null);
		f.setOrganizationFax(null);
		f.setOrganizationUrl(null);
	}
	
}//end of class SiteDefAction
