/*
 * Serves the vendor details page and builds the data shown on it. execute only passes the
 * request's id parameter on to the view as vendorId. getVendorDetails, reachable through the
 * lazily created shared instance from getInstance, loads the organization with that ID. It gathers
 * the organization's name, description, contact person, contact info, postal address and
 * user-defined fields into one map. Each linked record is fetched separately by an ID read from
 * the organization's link tables, and only the first row of each is used.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.setup.form.VendorDetailsForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VendorDetailsAction extends Action {
    private static Logger logger = Logger.getLogger(VendorDetailsAction.class.getName());
    /**
     * The shared instance handed out by getInstance. It is unrelated to whichever instance runs
     * execute.
     */
    private static VendorDetailsAction vda = null;
    public VendorDetailsAction() {
    }
    /**
     * synchronized so that concurrent first calls cannot create two instances. Every later call
     * returns the same object.
     */
    public static synchronized VendorDetailsAction getInstance()throws Exception{
        if(vda == null){
            vda = new VendorDetailsAction();
        }
        return vda;
    }
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        logger.log(Level.INFO, "Form passed is : " + form);
        // The id is passed on as given, without checks, so a request without it reaches the view
        // with a null vendorId.
        String vendorId = request.getParameter("id");
        VendorDetailsForm f = (VendorDetailsForm) form;
        request.setAttribute("vendorId", vendorId);
        return mapping.findForward("success");
    }
    
/*
 * Method - getVendorDetails
 * --Description--
 * This method takes in the Vendor ID as the input, returns the hashmap with the details of the columns.
 */
    
    public HashMap getVendorDetails(String vendorId) throws Exception {
        //Get vendor details
        Criteria criteria = new Criteria(new Column("AaaOrganization", "ORG_ID"), vendorId, QueryConstants.EQUAL);
        // A single personality fetch keyed by ORG_ID = vendorId. The code below reads
        // AaaOrganization and the AaaOrg link tables from the result.
        DataObject vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("OrganizationInfo", criteria);
        if (vendorDO.isEmpty() && !(vendorDO.containsTable("AaaOrganization"))) {

        }
        // Keys are added only for tables present in the result, so callers must handle missing
        // entries. For example, a vendor without a postal address link has no "city" key at all.
        HashMap vendorHash=new HashMap();
        if(vendorDO.containsTable("AaaOrganization")){
            String vendorName=(String) vendorDO.getFirstValue("AaaOrganization","NAME");
            vendorHash.put("VendorName",vendorName);
            vendorHash.put("VendorDescription",(String) vendorDO.getFirstValue("AaaOrganization", "DESCRIPTION"));
        }
        if(vendorDO.containsTable("AaaOrgContactUser")){
            // Only the first linked contact user is used. Its AaaUser row is fetched with a Row
            // that holds just USER_ID as the value to match.
            Long userID=(Long) vendorDO.getFirstValue("AaaOrgContactUser","USER_ID");
            if(userID!=null){
                Row userRow=new Row( "AaaUser" );
                userRow.set("USER_ID",userID);
                DataObject userDO=ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser",userRow);
                logger.log(Level.FINEST,"The contact person details for the organization is {0}",userDO);
                Row userInfoRow=userDO.getFirstRow("AaaUser");
                // Only FIRST_NAME is copied, so contactPerson holds the first name alone.
                vendorHash.put("contactPerson",(String) userInfoRow.get("FIRST_NAME"));
            }
        }
        if(vendorDO.containsTable("AaaOrgContactInfo")){
            // Same pattern: the first linked CONTACTINFO_ID selects one AaaContactInfo row, and
            // its e-mail, landline, fax and web URL values are copied.
            Long contID=(Long) vendorDO.getFirstValue("AaaOrgContactInfo","CONTACTINFO_ID");
            if(contID!=null){
                Row contRow=new Row( "AaaContactInfo" );
                contRow.set("CONTACTINFO_ID",contID);
                DataObject contactDO=ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
                logger.log(Level.FINEST,"The contact information for the organization is {0}",contactDO);
                Row contactInfoRow=contactDO.getFirstRow("AaaContactInfo");
                vendorHash.put("email",(String) contactInfoRow.get("EMAILID"));
                vendorHash.put("landline",(String) contactInfoRow.get("LANDLINE"));
                vendorHash.put("fax",(String) contactInfoRow.get("FAX"));
                vendorHash.put("weburl",(String) contactInfoRow.get("WEB_URL"));
            }
        }
        if(vendorDO.containsTable("AaaOrgPostalAddr")){
            // The first linked POSTALADDR_ID selects one AaaPostalAddress row, and its address
            // parts are copied under lower-case keys.
            Long addID=(Long) vendorDO.getFirstValue("AaaOrgPostalAddr","POSTALADDR_ID");
            if(addID!=null){
                Row adrRow=new Row( "AaaPostalAddress" );
                adrRow.set("POSTALADDR_ID",addID);
                DataObject adrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPostalAddress",adrRow);
                logger.log(Level.FINEST,"The address DO for the organization is {0}",adrDO);
                Row addressRow=adrDO.getFirstRow("AaaPostalAddress");
                vendorHash.put("doorno",(String) addressRow.get("DOOR_NO"));
                vendorHash.put("street",(String) addressRow.get("STREET"));
                vendorHash.put("landmark",(String) addressRow.get("LANDMARK"));
                vendorHash.put("city",(String) addressRow.get("CITY"));
                vendorHash.put("postalcode",(String) addressRow.get("POSTALCODE"));
                vendorHash.put("state",(String) addressRow.get("STATE"));
                vendorHash.put("country",(String) addressRow.get("COUNTRY"));
            }
        }
        
        // User-defined fields for Vendor_Fields are fetched by vendorId even when no organization
        // row was found, so every returned map contains VendorUDFVec.
        Vector vendorUDFVec =FDServiceDeskUtil.getInstance().getUDFWithValues("Vendor_Fields",vendorId);
        vendorHash.put("VendorUDFVec",vendorUDFVec);
       
        return vendorHash;
    }
}
