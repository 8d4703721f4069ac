/*
 * Handles the vendor administration screen as a Struts action. Each request adds a vendor, updates
 * one, loads one into the form for editing, deletes one, or only shows the list, depending on
 * which button properties of VendorDefForm are set and on the "id" and "mode" request parameters.
 * Adding builds one DataObject spanning the organization, contact user, postal address, contact
 * info and their link tables, and writes it with a single add. Updating reloads the vendor's
 * "OrganizationInfo" data, edits the linked rows or appends missing ones, and writes it back. Both
 * writes run between a user transaction begin and commit in execute, and its catch blocks call
 * rollback on failure. Each path that reaches the end loads the vendor list and forwards to
 * "vendorPage", while the popup paths return earlier to "vendorPopUpPage".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.form.VendorDefForm;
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

/**
 * Holds no instance fields: all per-request state lives in the VendorDefForm and in request
 * attributes.
 */
public class VendorDefAction extends Action
{
	/**
	 * Shared by all requests; FINEST records each form value read, and SEVERE records each caught
	 * failure with its exception.
	 */
	private static Logger logger = Logger.getLogger(VendorDefAction.class.getName());

	/**
	 * Chooses among four paths. With both "id" and "mode" present it edits or deletes that vendor;
	 * otherwise the update buttons are checked before the add buttons, and with no button pressed
	 * it handles cancel or the popup. divToShow starts as "listView", and paths that need the
	 * detail pane switch it to "detView" before it is stored on the form at the end. For example,
	 * a submission with addButton set and no id adds the vendor, posts a success message, reloads
	 * the new vendor into the form and ends with divToShow "detView".
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
        logger.log(Level.INFO,"Inside VendorDefAction ......... ");
        request.setAttribute("tabName","Admin");
        // Called for its side effect of creating the HTTP session if none exists; the returned
        // session is not used.
        request.getSession();
        VendorDefForm f=(VendorDefForm)form;
        try
        {
        	// Falls back to "$" when the default currency cannot be read, so the page always has a
        	// currency attribute to render.
        	request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
        }
        catch(Exception e)
        {
          	request.setAttribute("currency","$");
          	String msg="Exception while trying to get default currency. Hence using \"$\" as default currency.";
          	logger.log(Level.SEVERE,msg,e);
        }
        
        // itemID names the vendor being updated; it is only parsed in the update path, where a
        // null or non-numeric value makes new Long throw and lands in the generic catch there.
        String vendorID =f.getItemID();
        logger.log(Level.FINEST,"vendorID : {0}" , vendorID);
        // Each button property is non-null only when that button was submitted; the branches below
        // test these for null, and only the success messages also test for empty.
        String updateButton=f.getUpdateButton();
        logger.log(Level.FINEST,"updateButton : {0}" , updateButton);
        String updateAndAddNew=f.getUpdateAndAddNew();
        logger.log(Level.FINEST,"updateAndAddNew : {0}" , updateAndAddNew);
        String cancel=f.getCancel();
        logger.log(Level.FINEST,"cancel : {0}" , cancel);
        String addButton=f.getAddButton();
        logger.log(Level.FINEST,"addButton : {0}" , addButton);
        String addAndAddNew=f.getAddAndAddNew();
        logger.log(Level.FINEST,"addAndAddNew : {0}" , addAndAddNew);
        String addNew = f.getAddNew();
        logger.log(Level.FINEST," addNew : {0}" , addNew);
        

        // Only toShowView "addForm" opens the detail pane on arrival; any other value, or none,
        // keeps the list view unless a branch below changes it.
        String divToShow="listView";
        String toShowView=request.getParameter("toShowView");
        logger.log(Level.FINEST,"toShowView : {0}" , toShowView);
        if(toShowView != null)
        {
        	if(toShowView.equals("addForm"))
        	{
        		divToShow="detView";
        	}
        }
        logger.log(Level.FINEST,"divToShow : {0}" , divToShow);
        String popup = request.getParameter("popup");
        logger.log(Level.FINEST,"popup : {0}" , popup);
        // Cleared on every request; only the edit path sets it again, from the "toShow" parameter.
        f.setToShow(null);

        // Stays null unless the add transaction commits, and the success message after the add
        // block depends on that.
        DataObject addedCatg=null;
        String orgID = request.getParameter("id");
        String mode = request.getParameter("mode");
        
        // Without both "id" and "mode" the request is treated as a form submission; for example
        // id=42 with no mode still goes down this branch, not the edit branch.
        if(orgID == null || mode==null)
            {
                // Update buttons are checked first, so if an update and an add button arrive
                // together the vendor is updated, not added.
                if(updateButton==null && updateAndAddNew==null)
                    {
                    	if(addButton==null && addAndAddNew==null)
                    	{
                    		// Cancel only clears the form and its own button; the list view stays
                    		// unless toShowView asked for the detail pane.
                    		if(cancel!=null)
                    		{
	                            f.setCancel(null);
	                            setFormValueNull((VendorDefForm)form);
                    		}
                    		else if(popup != null && popup.equals("true"))
                    		{
                    			// A popup opened with no button pressed marks the form as a popup
                    			// add, so that a later successful add returns the new ID and
                    			// closes the window.
                    			f.setAddNew("true");
                    			return mapping.findForward("vendorPopUpPage");
                    		}
                    	}
                    	else
                    	{
                    		try
                    		{
		                        // Begin and commit bracket addVendorInfo so the eight rows it
		                        // builds are written under one user transaction; any exception
		                        // before commit reaches the catch blocks below, which call
		                        // ServiceDeskUtil.rollback.
		                        ResourcesUtil.getInstance().getUserTransaction().begin();
		                        DataObject added = addVendorInfo(form);
		                        ResourcesUtil.getInstance().getUserTransaction().commit();
		                        addedCatg = added;
	                            // The form is cleared before the new ORG_ID is read, so the "add
	                            // and add new" choice is left with an empty detail form.
	                            setFormValueNull((VendorDefForm)form);
	                            // The new ID must come from the DataObject returned by the add,
	                            // since the form has just been cleared.
	                            Long venID = (Long)addedCatg.getFirstValue("AaaOrganization","ORG_ID");
	                            if(addAndAddNew != null)
	                            {
	                                divToShow="detView";
	                            }
	                            else
	                            {
	                            	try
	                            	{
	                            		// A failure while reloading the saved vendor is caught
	                            		// here and reported on its own, so it does not reach the
	                            		// outer catch blocks and is not reported as an add
	                            		// failure.
	                            		setVendorInfoInForm(venID, form, request);
	                            	}
	                            	catch(Exception e)
	                            	{
	                            		ServiceDeskUtil.addFailureMessage(request,"Error while fetching the vendor details.",true);
	                            		logger.log(Level.SEVERE," Exception while trying to get the vendor details : ",e);
	                            	}
	                            	f.setToShow(null);
	                            	divToShow="detView";
	                            }
		                        // In the popup flow the new ID goes into organizationID and
		                        // "closeWindow" is set, and the method returns before the success
		                        // message, the button reset and the vendor list below.
		                        if(addNew != null && addNew.equals("true"))
		                        {
                            		f.setOrganizationID(venID.toString());
                            		request.setAttribute("closeWindow", "true");
		                        	return mapping.findForward("vendorPopUpPage");
		                        }
                    		}
                    		catch(DataAccessException dae)
                            {
                                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
                            	// The table's keys are error-code names plus a "Default_Message"
                            	// entry; AdminUtil.handleException receives it with dae's error
                            	// code and the request.
                            	Hashtable ht=new Hashtable();
                                ht.put("ER_DUP_ENTRY","Vendor with same name already exists. Please provide different value for Vendor Name.");
                                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Vendor is added depends on another Object which does not exist. Hence cannot add this Vendor.");
                                ht.put("ER_BAD_NULL_ERROR","One of the value for the Vendor which is mandatory is set as NULL.  Hence cannot add this Vendor.");
                                ht.put("Default_Message","Error while adding the Vendor Details");
                                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                                logger.log(Level.SEVERE,"Exception while adding the vendor details ",dae);
                                divToShow="detView";
                                // A failed popup add returns to the popup page with addNew kept at
                                // "true", so the popup stays in add mode.
                                if(addNew != null && addNew.equals("true"))
                                {
		                        	f.setAddNew("true");
		                        	return mapping.findForward("vendorPopUpPage");
		                        }
                            }
                    		catch(Exception e)
                            {
	                            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
                    			ServiceDeskUtil.addFailureMessage(request,"Error while adding the vendor details.",true);
		                        logger.log(Level.SEVERE," Exception while adding the vendor details : ",e);
	                            divToShow="detView";
	                            if(addNew != null && addNew.equals("true"))
	                            {
		                        	f.setAddNew("true");
		                        	return mapping.findForward("vendorPopUpPage");
		                        }
                            }

                    		// Set only once the add has been committed.
                    		if(addedCatg!=null)
                    		{
                    			// The message depends on addAndAddNew: only the plain add mentions
                    			// the Product tab.
                    			if(addAndAddNew!=null && !addAndAddNew.equals(""))
	                            {
                    				ServiceDeskUtil.addSuccessMessage(request,"Vendor details successfully added.");
	                            }
	                            else
	                            {
	                                ServiceDeskUtil.addSuccessMessage(request,"Vendor details successfully added. Click on Product tab to associate the vendor to a product.");
	                            }
                    		}

                    		//Reset the add buttons to null.
	                        f.setAddButton(null);
	                        // Runs after success or failure alike, leaving neither add button
	                        // property set on the form.
	                        f.setAddAndAddNew(null);
                    	}
                    }
                else
                    {
                        try
                            {
                                ResourcesUtil.getInstance().getUserTransaction().begin();
                                // getVendorDetails throws ServiceDeskException with
                                // ER_NO_DATA_EXISTS when the vendor is gone, which the first catch
                                // turns into the "does not exist" message; otherwise it supplies
                                // the vendor name for the page.
                                DataObject vendorDO = getVendorDetails(new Long(vendorID));
                                if(vendorDO.containsTable("AaaOrganization"))
                                    {
                                        request.setAttribute("vendorName",(String)vendorDO.getFirstValue("AaaOrganization","NAME"));
                                    }
                                // saveVendorInfo loads the vendor again itself; the lookup above
                                // serves only the existence check and the name attribute.
                                DataObject vendor_saved = saveVendorInfo(new Long(vendorID), form);
                                ResourcesUtil.getInstance().getUserTransaction().commit();
                                // A non-null result from the final update is taken as success;
                                // nothing else in it is checked.
                                if(vendor_saved!=null)
                                    {
                                        if(updateAndAddNew!=null && !updateAndAddNew.equals(""))
                                            {
                                                ServiceDeskUtil.addSuccessMessage(request,"Vendor details successfully updated.");
                                            }
                                        else
                                            {
                                                ServiceDeskUtil.addSuccessMessage(request,"Vendor details successfully updated. Click on Product tab to associate the vendor with a product.");
                                            }
                                    }
                                // Clears the form, then either leaves it empty for a new entry or
                                // reloads the vendor just saved, so the detail pane shows stored
                                // values rather than the submitted ones.
                                setFormValueNull((VendorDefForm)form);
                                if(updateAndAddNew != null)
                                    {
                                        divToShow="detView";
                                    }
                                else
                                    {
                                        setVendorInfoInForm(new Long(vendorID), form, request);
                                        f.setToShow(null);
                                        divToShow="detView";
                                    }
                            }
                        catch(ServiceDeskException sde)
                            {
                                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                                Hashtable ht=new Hashtable();
                                ht.put("ER_NO_DATA_EXISTS","The Vendor does not exists in the system.  Probably it could have been deleted.");
                                ht.put("Default_Message","Error while saving the Vendor Details.");
                                AdminUtil.handleException(sde.getErrorCode(),request,ht);
                                logger.log(Level.SEVERE,"Exception while saving the vendor.",sde);
                                divToShow="detView";
                            }
                        catch(DataAccessException dae)
                            {
                                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                                Hashtable ht=new Hashtable();
                                ht.put("ER_DUP_ENTRY","Vendor with same name already exists. Please provide different value for Vendor Name.");
                                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Vendor is modified depends on another Object which does not exist. Hence cannot modify this Vendor.");
                                ht.put("ER_BAD_NULL_ERROR","One of the value for the Vendor which is mandatory is set as NULL.  Hence cannot update this Vendor.");
                                ht.put("Default_Message","Error while saving the Vendor Details");
                                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                                logger.log(Level.SEVERE,"Exception while saving the vendor details ",dae);
                                // Set for data-access and generic failures only; the
                                // missing-vendor catch above leaves vendorID unset.
                                request.setAttribute("vendorID",vendorID);
                                divToShow="detView";
                            }
                        catch(Exception e)
                            {
                                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                                ServiceDeskUtil.addFailureMessage(request,"Error while saving the vendor details.",true);
                                logger.log(Level.SEVERE," Exception while saving the vendor details : ",e);
                                request.setAttribute("vendorID",vendorID);
                                divToShow="detView";
                            }

                        //Reset the update buttons to null.
                        f.setUpdateButton(null);
                        // Cleared after success or failure, like the add buttons.
                        f.setUpdateAndAddNew(null);
                    }
            }
        else//id and mode given: edit or delete the vendor
            {
                // mode is compared case-sensitively; values other than "edit" and "delete" do
                // nothing here and the request falls through to the list.
                if(mode.equals("edit"))
                    {
                        try
                            {
                                // A non-numeric id makes new Long throw NumberFormatException,
                                // which the generic catch reports as a fetch failure.
                                setVendorInfoInForm(new Long(orgID), form, request);
                                String toShow=request.getParameter("toShow");
                                // The literal string "null" counts as absent, as do null and the
                                // empty string.
                                if(toShow!=null && !toShow.equals("") && !toShow.equals("null"))
                                    {
                                        f.setToShow(toShow);

                                    }
                                else
                                    {
                                        f.setToShow(null);
                                    }
                                // divToShow changes only on success; a failed fetch leaves the
                                // list view showing the error message.
                                divToShow="detView";
                            }
                        catch(ServiceDeskException sde)
                            {
                                Hashtable ht=new Hashtable();
                                ht.put("ER_NO_DATA_EXISTS","The Vendor does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the vendor again.");
                                ht.put("Default_Message","Error while fetching the Vendor Details.");
                                AdminUtil.handleException(sde.getErrorCode(),request,ht);
                                logger.log(Level.SEVERE,"Exception while fetching the vendor details ",sde);
                            }
                        catch(DataAccessException dae)
                            {
                                Hashtable ht=new Hashtable();
                                ht.put("Default_Message","Error while fetching the Vendor Details");
                                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                                logger.log(Level.SEVERE,"Exception while fetching the vendor details ",dae);
                            }
                        catch (Exception e)
                            {
                                ServiceDeskUtil.addFailureMessage(request,"Error while fetching the vendor details.",true);
                                logger.log(Level.SEVERE," Exception while trying to get the vendor details : ",e);
                            }
                    }
                else if(mode.equals("delete"))
                    {
                       try
                            {
                                // Deletes by VENDORID on VendorDefinition only, outside any user
                                // transaction; a reference-constraint error code is mapped below
                                // to the "being used by a module" message.
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("VendorDefinition","VENDORID"),(new Long(orgID)),QueryConstants.EQUAL));
                                ServiceDeskUtil.addSuccessMessage(request,"Vendor deleted successfully.");
                            }
                        catch(DataAccessException dae)
                            {
                                logger.log(Level.SEVERE,"Exception occurred while deleting vendor.",dae);
                                Hashtable ht=new Hashtable();
			        			ht.put("ER_NO_DATA_EXISTS","Vendor does not exist. Probably it could have been deleted.");
			        			ht.put("ER_ROW_IS_REFERENCED","Vendor is being used by a module. Hence cannot delete it.");
			        			ht.put("Default_Message","Error occurred while deleting vendor.");
			        			AdminUtil.handleException(dae.getErrorCode(),request,ht);
                            }
        				catch(Exception e)
                            {
          					// Failures that are not data-access errors, such as a non-numeric id,
          					// get a generic message.
          					logger.log(Level.SEVERE,"Exception occurred while deleting vendor.",e);
          					ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting vendor ",true);
                            }
                    }
            }

        //Set the divToShow to bean.
        f.setDivToShow(divToShow);

        try
        {
            // Runs for every path that reaches here, so the vendor list is loaded after adds,
            // updates, edits and deletes alike; a failure only adds a message and the page is
            // still forwarded.
            AdminUtil.getInstance().setCVToRequest("vendor",request);
        }
        catch(Exception dae)
        {
            ServiceDeskUtil.addFailureMessage(request,"Error while list the available vendors.",true);
            logger.log(Level.SEVERE," Exception while trying to get the vendors List.",dae);
        }

        return(mapping.findForward("vendorPage"));
	}

	/**
	 * Builds one DataObject with eight new rows and writes it in a single add: organization,
	 * contact user, vendor definition, postal address and contact info, plus the three link rows
	 * joining the organization to the user, address and contact info. Every row is added even when
	 * its form fields are empty, unlike saveVendorInfo, which creates a missing part only when its
	 * deciding field is filled. Exceptions propagate so execute can roll back its transaction.
	 */
	private DataObject addVendorInfo(ActionForm form) throws Exception
	{
        logger.entering("VendorDefAction","addVendorInfo",new Object[]{form});
        VendorDefForm f=(VendorDefForm)form;

		String organizationName=f.getOrganizationName();
        logger.log(Level.FINEST,"organizationName .. {0}",organizationName);
        String organizationDesc=f.getOrganizationDesc();
        logger.log(Level.FINEST,"organizationDesc .. {0}",organizationDesc);
        //postal address
        String doorNumber = f.getDoorNumber();
        logger.log(Level.FINEST,"doorNumber .. {0}",doorNumber);
        String street = f.getStreet();
        logger.log(Level.FINEST,"street .. {0}",street);
        String landmark = f.getLandmark();
        logger.log(Level.FINEST,"landmark .. {0}",landmark);
        String city = f.getCity();
        logger.log(Level.FINEST,"city .. {0}",city);
        String postalCode = f.getPostalCode();
        logger.log(Level.FINEST,"postalCode .. {0}",postalCode);
        String state = f.getState();
        logger.log(Level.FINEST,"state .. {0}",state);
        String country = f.getCountry();
        logger.log(Level.FINEST,"country .. {0}",country);

        //contact person with job title
        String organizationEmail=f.getOrganizationEmail();
        logger.log(Level.FINEST,"organizationEmail .. {0}",organizationEmail);
        String organizationPhone=f.getOrganizationPhone();
        logger.log(Level.FINEST,"organizationPhone .. {0}",organizationPhone);
        String organizationFax=f.getOrganizationFax();
        logger.log(Level.FINEST,"organizationFax .. {0}",organizationFax);
        String organizationUrl =f.getOrganizationUrl();
        logger.log(Level.FINEST,"organizationUrl .. {0}",organizationUrl);
        String jobTitle =f.getJobTitle();
        logger.log(Level.FINEST,"jobTitle .. {0}",jobTitle);

        String contactPerson=f.getContactPerson();
        logger.log(Level.FINEST,"contactPerson .. {0}",contactPerson);

        DataObject addVendorDO=null;

        // The empty DataObject collects all rows below so they reach storage in the one add call.
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_org = new Row("AaaOrganization");
        r_org.set("NAME", organizationName );
        r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()) );
        r_org.set("DESCRIPTION", organizationDesc);
        dobj1.addRow(r_org);

        Row r_aaUser = new Row("AaaUser");
        r_aaUser.set("FIRST_NAME", contactPerson);
        // CREATEDTIME is read separately for the organization and the user rows, so the two values
        // can differ by a few milliseconds.
        r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()) );
        dobj1.addRow(r_aaUser);

        Row r_cntPerson = new Row("AaaOrgContactUser");
        // ORG_ID is read from the organization row before it is stored, so this link row carries
        // the same key value the unsaved organization row holds; the user, address and
        // contact-info links use the same pattern.
        r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
        r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID") );
        dobj1.addRow(r_cntPerson);

        Row r_vendor = new Row("VendorDefinition");
        // The vendor definition reuses the organization key as VENDORID, so a vendor's ID equals
        // its organization ID; execute depends on this when it reads ORG_ID after the add and when
        // it deletes by VENDORID.
        r_vendor.set("VENDORID", r_org.get("ORG_ID"));
        r_vendor.set("JOBTITLE", jobTitle);
        dobj1.addRow(r_vendor);

        Row r_address = new Row("AaaPostalAddress");
        r_address.set("DOOR_NO", doorNumber);
        r_address.set("STREET", street);
        r_address.set("CITY", city);
        r_address.set("LANDMARK", landmark);
        r_address.set("POSTALCODE", postalCode);
        r_address.set("STATE", state);
        r_address.set("COUNTRY", country);
        dobj1.addRow(r_address);

        Row  r_org_address = new Row("AaaOrgPostalAddr");
        r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
        dobj1.addRow(r_org_address);

        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", organizationEmail);
        r_contact.set("LANDLINE", organizationPhone);
        r_contact.set("FAX", organizationFax);
        r_contact.set("WEB_URL", organizationUrl);
        dobj1.addRow(r_contact);

        Row r_org_contact = new Row("AaaOrgContactInfo");
        r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        dobj1.addRow(r_org_contact);

        // execute reads the new ORG_ID from the returned DataObject.
        addVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("VendorDefAction","addVendorInfo",addVendorDO);
        return addVendorDO;
	}

    /**
     * Refills the form from storage: getVendorDetails supplies the organization and its link rows,
     * and the job title, contact user, contact info and postal address are each fetched by a
     * separate get using the key found there. Only the first link row of each kind is used. Fields
     * whose part is missing keep whatever the form already held; the add and update paths clear
     * the form before calling, the edit path does not. Throws ServiceDeskException when the vendor
     * does not exist.
     */
    private void setVendorInfoInForm(Long vendorID,ActionForm form, HttpServletRequest request) throws Exception
    {
        logger.entering("VendorDefAction","setVendorInfoInForm",new Object[]{vendorID,form,request});
		VendorDefForm f=(VendorDefForm)form;
        DataObject vendorDO =getVendorDetails(vendorID);
        logger.log(Level.FINEST,"The vendor details : {0}",vendorDO);
        
        if(vendorDO.containsTable("AaaOrganization"))
		{
        	// itemID is set only when the organization row is present; it is the value the update
        	// path later parses as the vendor ID.
        	f.setItemID(vendorID.toString());
        	String vendorName = (String)vendorDO.getFirstValue("AaaOrganization","NAME");
        	f.setOrganizationName(vendorName);
            f.setOrganizationDesc((String)vendorDO.getFirstValue("AaaOrganization","DESCRIPTION"));
            // Also puts the vendor's component list on the request; failures there are reported
            // without stopping this method.
            setCompVendorDetails(request, vendorID, vendorName);
		}

        // The job title is fetched directly from VendorDefinition by VENDORID, apart from
        // getVendorDetails; when no row is found the form's job title is left unchanged.
        Row venRow = new Row("VendorDefinition");
        venRow.set("VENDORID",vendorID);
        DataObject venDO = ResourcesUtil.getInstance().getPersistenceRemote().get("VendorDefinition",venRow);
        Row venInfoRow = venDO.getFirstRow("VendorDefinition");
        if(venInfoRow != null)
        {
            f.setJobTitle((String)venInfoRow.get("JOBTITLE"));
        }
        
        if(vendorDO.containsTable("AaaOrgContactUser"))
		{
        	// A null USER_ID skips the lookup; otherwise the first AaaUser row found supplies the
        	// contact person's name.
        	Long userID = (Long)vendorDO.getFirstValue("AaaOrgContactUser","USER_ID");
            if(userID != null)
            {
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID",userID);
                DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser",userRow);
                logger.log(Level.FINEST,"The contact person details for the organization is {0}",userDO);
                Row userInfoRow = userDO.getFirstRow("AaaUser");
                f.setContactPerson((String)userInfoRow.get("FIRST_NAME")); 
            }
		}
        
		if(vendorDO.containsTable("AaaOrgContactInfo"))
		{
			// Email, phone, fax and web URL all come from the single contact-info row named by the
			// first link row.
			Long contID = (Long)vendorDO.getFirstValue("AaaOrgContactInfo","CONTACTINFO_ID");
            if(contID != null)
            {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID",contID);
                DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
                logger.log(Level.FINEST,"The contact information for the organization is {0}",contactDO);
                Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
                f.setOrganizationEmail((String)contactInfoRow.get("EMAILID"));
                f.setOrganizationPhone((String)contactInfoRow.get("LANDLINE"));
                f.setOrganizationFax((String)contactInfoRow.get("FAX"));
                f.setOrganizationUrl((String)contactInfoRow.get("WEB_URL"));
            }
		}

		if(vendorDO.containsTable("AaaOrgPostalAddr"))
		{
			// The address is copied field by field from the first AaaPostalAddress row for the
			// linked ID.
			Long addID = (Long)vendorDO.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
            if(addID != null)
            {
                Row adrRow = new Row("AaaPostalAddress");
                adrRow.set("POSTALADDR_ID",addID);
                DataObject adrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPostalAddress",adrRow);
                logger.log(Level.FINEST,"The address DO for the organization is {0}",adrDO);
                Row addressRow = adrDO.getFirstRow("AaaPostalAddress");
                f.setDoorNumber((String)addressRow.get("DOOR_NO"));
                f.setStreet((String)addressRow.get("STREET"));
                f.setLandmark((String)addressRow.get("LANDMARK"));
                f.setCity((String)addressRow.get("CITY"));
                f.setPostalCode((String)addressRow.get("POSTALCODE"));
                f.setState((String)addressRow.get("STATE"));
                f.setCountry((String)addressRow.get("COUNTRY"));
            }
		}
		logger.exiting("VendorDefAction","setVendorInfoInForm");
    }

    /**
     * Puts vendorName, vendorID and module "vendor" on the request and, when SelectQueryUtil
     * returns a model, the vendor's component list as "compVendorList". AdminUtil.setListViewRange
     * is called even when the model is null. Any exception is logged and turned into a failure
     * message naming the vendor, so the calling method carries on filling the form.
     */
    private void setCompVendorDetails(HttpServletRequest request, Long id, String vendorName)
    {
        try
        {
        	
        	request.setAttribute("vendorName", vendorName);
        	request.setAttribute("vendorID", id);
        	request.setAttribute("module", "vendor");
        	SelectQueryUtil cv = SelectQueryUtil.getInstance();
            CVTableModelImpl model = (CVTableModelImpl)cv.getComponentVendorCVModel(null, id);
            logger.log(Level.FINEST, "CompVendor model : {0}",model);
            if(model != null)
            {
                request.setAttribute("compVendorList", model);
            }
            
            AdminUtil.setListViewRange(request, model);
        }
        catch(Exception e)
        {
        	String msg = "Error occured while trying to fetch associated vendor details for the product : "+ vendorName;
        	logger.log(Level.SEVERE, msg,  e);
        	ServiceDeskUtil.addFailureMessage(request, msg,true);
        }
    }
    
	/**
	 * Writes form values over an existing vendor. The job title, an existing contact user,
	 * existing contact info and an existing postal address each get their own update call as soon
	 * as they are edited; the organization name and description, plus any newly created parts, are
	 * written by the final update of vendorDO_before. execute calls this between its begin and
	 * commit. Returns the DataObject from that final update.
	 */
	private DataObject saveVendorInfo(Long vendorID, ActionForm form) throws Exception
	{
        logger.entering("VendorDefAction","saveVendorInfo",new Object[]{vendorID,form});
        DataObject vendorDO_after;
        VendorDefForm f=(VendorDefForm)form;
		String organizationName=f.getOrganizationName();
        logger.log(Level.FINEST,"organizationName .. {0}",organizationName);
        String organizationDesc=f.getOrganizationDesc();
        logger.log(Level.FINEST,"organizationDesc .. {0}",organizationDesc);
        
        //postal address
        String doorNumber = f.getDoorNumber();
        logger.log(Level.FINEST,"doorNumber .. {0}",doorNumber);
        String street = f.getStreet();
        logger.log(Level.FINEST,"street .. {0}",street);
        String landmark = f.getLandmark();
        logger.log(Level.FINEST,"landmark .. {0}",landmark);
        String city = f.getCity();
        logger.log(Level.FINEST,"city .. {0}",city);
        String postalCode = f.getPostalCode();
        logger.log(Level.FINEST,"postalCode .. {0}",postalCode);
        String state = f.getState();
        logger.log(Level.FINEST,"state .. {0}",state);
        String country = f.getCountry();
        logger.log(Level.FINEST,"country .. {0}",country);

        //contact person with job title
        String organizationEmail=f.getOrganizationEmail();
        logger.log(Level.FINEST,"organizationEmail .. {0}",organizationEmail);
        String organizationPhone=f.getOrganizationPhone();
        logger.log(Level.FINEST,"organizationPhone .. {0}",organizationPhone);
        String organizationFax=f.getOrganizationFax();
        logger.log(Level.FINEST,"organizationFax .. {0}",organizationFax);
        String organizationUrl =f.getOrganizationUrl();
        logger.log(Level.FINEST,"organizationUrl .. {0}",organizationUrl);
        String jobTitle =f.getJobTitle();
        logger.log(Level.FINEST,"jobTitle .. {0}",jobTitle);

        String contactPerson=f.getContactPerson();
        logger.log(Level.FINEST,"contactPerson .. {0}",contactPerson);
        
        // Throws ServiceDeskException when the vendor no longer exists, before any write is made.
        DataObject vendorDO_before = getVendorDetails(vendorID);
        logger.log(Level.FINEST,"The vendor details before updation is {0}",vendorDO_before);

        if(vendorDO_before.containsTable("AaaOrganization"))
		{
            // Name and description change only in the loaded DataObject and reach storage with the
            // final update at the end.
            vendorDO_before.set("AaaOrganization","NAME",organizationName);
            vendorDO_before.set("AaaOrganization","DESCRIPTION",organizationDesc);
		}

        Row editVenRow = new Row("VendorDefinition");
        editVenRow.set("VENDORID",vendorID);
        DataObject editVenDO = ResourcesUtil.getInstance().getPersistenceRemote().get("VendorDefinition",editVenRow);
        Row editVenInfoRow = editVenDO.getFirstRow("VendorDefinition");
        // When the vendor has no VendorDefinition row the submitted job title is dropped; no row
        // is created here.
        if(editVenInfoRow != null)
        {
            editVenInfoRow.set("JOBTITLE", jobTitle);
            editVenDO.updateRow(editVenInfoRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(editVenDO);
        }
        
        // An existing contact user is renamed; without one, a new user and link row are appended
        // only when contactPerson is non-empty. For example, clearing the name of an existing
        // contact writes the cleared value to FIRST_NAME but keeps the user row.
        if(vendorDO_before.containsTable("AaaOrgContactUser"))
        {
            Long editUserID = (Long)vendorDO_before.getFirstValue("AaaOrgContactUser","USER_ID");
            if(editUserID!=null)
            {
                Row editUserRow = new Row("AaaUser");
                editUserRow.set("USER_ID",editUserID);
                DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser",editUserRow);
                logger.log(Level.FINEST,"The existing contact person DO is {0}",editUserDO);
                Row editUserInfoRow = editUserDO.getFirstRow("AaaUser");
                editUserInfoRow.set("FIRST_NAME", contactPerson);
                editUserDO.updateRow(editUserInfoRow);
                DataObject updatedUserInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
                logger.log(Level.FINEST,"The updated contact person DO is {0}",updatedUserInfo);
            }
        }
        else if(contactPerson != null && !contactPerson.equals(""))
        {
            Row r_ed_contact = new Row("AaaUser");
            r_ed_contact.set("FIRST_NAME", contactPerson);
            r_ed_contact.set("CREATEDTIME", new Long(System.currentTimeMillis()) );
            vendorDO_before.addRow(r_ed_contact);

            Row r_ed_user_contact = new Row ("AaaOrgContactUser");
            r_ed_user_contact.set("ORG_ID",vendorID);
            // Links the new user through the key value its unsaved row holds, as in addVendorInfo,
            // with ORG_ID set to vendorID because vendor and organization share the key.
            r_ed_user_contact.set("USER_ID",r_ed_contact.get("USER_ID"));
            vendorDO_before.addRow(r_ed_user_contact);
        }

		// Contact info follows the same rule with organizationEmail as the deciding field: phone,
		// fax and URL entered for a vendor with no contact info are discarded when the email is
		// blank.
		if(vendorDO_before.containsTable("AaaOrgContactInfo"))
		{
            Long editContID = (Long)vendorDO_before.getFirstValue("AaaOrgContactInfo","CONTACTINFO_ID");
            if(editContID !=null)
            {
                Row editContRow = new Row("AaaContactInfo");
                editContRow.set("CONTACTINFO_ID",editContID);
                DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",editContRow);
                logger.log(Level.FINEST,"The existing contact information for the organization is {0}",editContactDO);
                Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
                editContactInfoRow.set("EMAILID", organizationEmail);
                editContactInfoRow.set("LANDLINE", organizationPhone);
                editContactInfoRow.set("FAX", organizationFax);
                editContactInfoRow.set("WEB_URL", organizationUrl);
                editContactDO.updateRow(editContactInfoRow);
                DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
                logger.log(Level.FINEST,"The updated contact info is {0}",updatedContactInfo);
            }
		}
        else if(organizationEmail != null && !organizationEmail.equals(""))
        {
            Row r_ed_contact = new Row("AaaContactInfo");
            r_ed_contact.set("EMAILID", organizationEmail);
            r_ed_contact.set("LANDLINE", organizationPhone);
            r_ed_contact.set("FAX", organizationFax);
            r_ed_contact.set("WEB_URL", organizationUrl);
            vendorDO_before.addRow(r_ed_contact);

            Row r_ed_user_contact = new Row ("AaaOrgContactInfo");
            r_ed_user_contact.set("ORG_ID",vendorID);
            r_ed_user_contact.set("CONTACTINFO_ID",r_ed_contact.get("CONTACTINFO_ID"));
            vendorDO_before.addRow(r_ed_user_contact);
        }

		// A postal address is created only when doorNumber is non-empty; a street and city entered
		// without a door number are not saved for a vendor that has no address yet.
		if(vendorDO_before.containsTable("AaaOrgPostalAddr"))
        {
            Long editAdrID = (Long)vendorDO_before.getFirstValue("AaaOrgPostalAddr","POSTALADDR_ID");
            if(editAdrID != null)
            {
                Row editAdrRow = new Row("AaaPostalAddress");
                editAdrRow.set("POSTALADDR_ID",editAdrID);
                DataObject editAdrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPostalAddress",editAdrRow);
                logger.log(Level.FINEST,"The existing postal address DO is {0}",editAdrDO);
                Row editAddressRow = editAdrDO.getFirstRow("AaaPostalAddress");
                editAddressRow.set("DOOR_NO",doorNumber);
                editAddressRow.set("STREET",street);
                editAddressRow.set("LANDMARK",landmark);
                editAddressRow.set("CITY",city);
                editAddressRow.set("POSTALCODE",postalCode);
                editAddressRow.set("STATE",state);
                editAddressRow.set("COUNTRY",country);
                editAdrDO.updateRow(editAddressRow);
                DataObject updatedAddress = ResourcesUtil.getInstance().getPersistenceRemote().update(editAdrDO);
                logger.log(Level.FINEST,"The updated postal address is {0}",updatedAddress);    
            }
        }
        else if(doorNumber != null && !doorNumber.equals(""))
        {
            Row r_ed_contact = new Row("AaaPostalAddress");
            r_ed_contact.set("DOOR_NO",doorNumber);
            r_ed_contact.set("STREET",street);
            r_ed_contact.set("LANDMARK",landmark);
            r_ed_contact.set("CITY",city);
            r_ed_contact.set("POSTALCODE",postalCode);
            r_ed_contact.set("STATE",state);
            r_ed_contact.set("COUNTRY",country);
            vendorDO_before.addRow(r_ed_contact);

            Row r_ed_user_contact = new Row ("AaaOrgPostalAddr");
            r_ed_user_contact.set("ORG_ID",vendorID);
            r_ed_user_contact.set("POSTALADDR_ID",r_ed_contact.get("POSTALADDR_ID"));
            vendorDO_before.addRow(r_ed_user_contact);
        }
        logger.log(Level.FINEST,"Organization DataObject being updated is {0}",vendorDO_before);
        // Writes the name and description changes and any rows appended above in one update; the
        // separate updates earlier in this method have already been sent.
        vendorDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(vendorDO_before);
		logger.exiting("VendorDefAction", "saveVendorInfo", vendorDO_after);
        return vendorDO_after;
	}

    /**
     * Loads the vendor through the "OrganizationInfo" personality, keyed on
     * AaaOrganization.ORG_ID, which equals the vendor ID. When the result is empty and has no
     * AaaOrganization table it throws ServiceDeskException carrying the ER_NO_DATA_EXISTS error
     * code, which the update and edit paths of execute map to a "does not exist" message.
     */
    private DataObject getVendorDetails(Long vendorID) throws Exception
    {
        logger.entering("VendorDefAction", "getVendorDetails", vendorID);
        DataObject vendorDO;
        Criteria c_org=new Criteria(new Column ("AaaOrganization","ORG_ID"),vendorID,QueryConstants.EQUAL);
        vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("OrganizationInfo",c_org);
        
        if((vendorDO.isEmpty()) && !(vendorDO.containsTable("AaaOrganization")))
		{
			ServiceDeskException sde= new ServiceDeskException("Vendor does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("VendorDefAction", "getVendorDetails", vendorDO);
        return vendorDO;
    }

	/**
	 * Clears the item ID and each vendor detail field, but not the button properties, toShow,
	 * divToShow, addNew or organizationID, which execute sets and resets itself.
	 */
	private void setFormValueNull(VendorDefForm f)
	{
		f.setOrganizationName(null);
        f.setItemID(null);
        f.setOrganizationDesc(null);
        f.setOrganizationName(null);
        f.setOrganizationDesc(null);
        f.setDoorNumber(null);
        f.setStreet(null);
        f.setLandmark(null);
        f.setCity(null);
        f.setPostalCode(null);
        f.setState(null);
        f.setCountry(null);
        //contact person with job title
        f.setOrganizationEmail(null);
        f.setOrganizationPhone(null);
        f.setOrganizationFax(null);
        f.setOrganizationUrl(null);
        f.setJobTitle(null);
        f.setContactPerson(null);
        
	}
}
