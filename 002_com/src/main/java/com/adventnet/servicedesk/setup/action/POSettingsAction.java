/*
 * Handles the settings admin requests for cost centers, GL codes and sites, choosing a branch by
 * the "module" request parameter. Add branches store the record through POSettingsUtil, then
 * either write a plain-text error or put the refreshed list in a request attribute and forward to
 * the mapping named by the module. Update, delete and edit branches write a small XML <result>
 * body and return null, so Struts does no forward. Site branches use getSiteDetails to load one
 * DataObject spanning the site, organization, region, address and contact tables, saveSiteInfo to
 * change and persist those rows, and addSiteInfo to create them. Show branches only fill request
 * attributes and then reach the common forward at the end.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.setup.form.POSettingsForm;
import com.adventnet.servicedesk.setup.util.CostCenter;
import com.adventnet.servicedesk.setup.util.GLCode;
import com.adventnet.servicedesk.setup.util.POSettingsUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class POSettingsAction extends Action 
{
	/**
	 * Shared by execute and saveSiteInfo for branch and form-value logging.
	 */
	private static Logger logger = Logger.getLogger(POSettingsAction.class.getName());
	/**
	 * Branches are tested in order, and every branch in the first chain through "updateorg"
	 * returns. Only the show branches, or a module matching no branch, reach the final
	 * tabName-and-forward step, where the module string itself is the forward name.
	 */
	public ActionForward execute(ActionMapping map,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws Exception
	{		
		String module = req.getParameter("module");
		logger.log(Level.INFO,"Inside POSettingsAction ......... "+module);
		// POSettingsUtil.addCostCenter returns either the new id or a string containing "Error :";
		// the department parameter is multi-valued, so all selected values are passed as an array.
		if("addcc".equals(module))
		{
			String cccode = req.getParameter("cccode");
			String ccname = req.getParameter("ccname");
			String ccdept[] = req.getParameterValues("ccdepartment");
			String ccdesc = req.getParameter("ccdescription");
			String ccincharge = req.getParameter("ccincharge");
			String ccid = new POSettingsUtil().addCostCenter(cccode,ccname,ccdept,ccincharge,ccdesc);
			res.setContentType("text/plain");
			res.setCharacterEncoding("UTF-8");
			System.out.println(" CCID = "+ccid);
			// Errors are found by substring. Only the exact message "Error : User doesn't exist"
			// is passed through unchanged; any other error text is replaced by a duplicate-code
			// message that names the submitted cccode.
			if(ccid.indexOf("Error :")>=0)
			{
				PrintWriter pout = res.getWriter();
				if("Error : User doesn't exist".equals(ccid))
					pout.print(ccid);					    
				else
					pout.print("Error : Cost center ["+cccode+"]  already exists");			
				pout.close();
				// Returning null after the body is written stops Struts from also forwarding.
				return null;
			}
			// On success the full cost-center list is reloaded so the forwarded page shows the new
			// entry; the arguments null and true are passed unchanged.
			req.setAttribute("CCDETAILS",new POSettingsUtil().getAllCostCenterDetails(null,true));
			return map.findForward(module);
		}
		else if("addgl".equals(module))
		{
			String glcode = req.getParameter("glcode");
			String gldesc = req.getParameter("gldescription");
			// Unlike the cost-center branch, every error returned here is reported as a duplicate
			// GL code, whatever its text.
			String glid = new POSettingsUtil().addGLCode(glcode,gldesc);
			res.setContentType("text/plain");
			res.setCharacterEncoding("UTF-8");
			System.out.println(" GLID = "+glid);
			if(glid.indexOf("Error :")>=0)
			{
				PrintWriter pout = res.getWriter();
				pout.print("Error : GL Code ["+glcode+"]  already exists");
				pout.close();
				return null;
			}
			req.setAttribute("GLDETAILS",new POSettingsUtil().getAllGLCDetails(null));
			return map.findForward(module);
		}
		else if("addorg".equals(module))
		{
			// addSiteInfo returns "success" or "Error : " plus the exception message, and the
			// prefix is added again below, so a failure with message "x" reaches the client as
			// "Error : Error : x".
			String message = addSiteInfo(form);
			res.setContentType("text/plain");
			res.setCharacterEncoding("UTF-8");
			if(message.indexOf("Error :")>=0)
			{
				PrintWriter pout = res.getWriter();
				pout.print("Error : "+message);
				pout.close();
				return null;
			}
			req.setAttribute("SITEDETAILS",new POSettingsUtil().getAllSiteDetails(null));
			return map.findForward(module);
		}
		else if("updatecc".equals(module))
		{
			String ccid = req.getParameter("ccid");
			String cccode = req.getParameter("cccode");
			String ccname = req.getParameter("ccname");
			String ccdept[] = req.getParameterValues("ccdepartment");			
			String ccdesc = req.getParameter("ccdescription");
			String ccincharge = req.getParameter("ccincharge");
			// The reply is declared as text/xml, but on error the body is bare error text rather
			// than a <result> element, so the client must test for the "Error :" prefix before
			// parsing XML.
			String status = new POSettingsUtil().updateCostCenter(ccid,cccode,ccname,ccdept,ccincharge,ccdesc);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" status = "+status);
			if(status.indexOf("Error :")>=0)
			{
				if("Error : User doesn't exist".equals(status))
					pout.print(status);
				else
					pout.print("Error : Cost center ["+cccode+"]  already exists");
			}
			else
			{
				// A success reply carries only status 200; no data about the updated record is
				// returned.
				pout.print("<result>");
				pout.print("<status>200</status>");
				pout.print("</result>");
			}			
			pout.close();
			return null;
		}
		else if("updategl".equals(module))
		{
			String glid = req.getParameter("glid");
			String glcode = req.getParameter("glcode");
			String gldesc = req.getParameter("gldescription");
			// Error handling mirrors updatecc: the exact user-missing message passes through, and
			// anything else becomes a duplicate GL code message.
			String status = new POSettingsUtil().updateGLCode(glid,glcode,gldesc);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" status = "+status);
			if(status.indexOf("Error :")>=0)
			{
				if("Error : User doesn't exist".equals(status))
					pout.print(status);
				else
					pout.print("Error : GL Code ["+glcode+"]  already exists");
			}
			else
			{
				pout.print("<result>");
				pout.print("<status>200</status>");
				pout.print("</result>");
			}			
			pout.close();
			return null;
		}
		else if("delete_cc".equals(module))
		{
			// The id parameter is passed as the key to deleteCostCenter. Any status other than the
			// exact string "success" yields status 500 with errorcode 102, so the client cannot
			// tell failure causes apart.
			String cccode = req.getParameter("ccid");			
			String status = new POSettingsUtil().deleteCostCenter(cccode);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" status = "+status);
			if(!"success".equals(status))
			{
				pout.print("<result>");					 
						pout.print("<status>500</status>");
						pout.print("<errorcode>102</errorcode>");
				pout.print("</result>");							   
			}
			else
			{
				pout.print("<result>");
				pout.print("<status>200</status>");
				pout.print("</result>");
			}			
			pout.close();
			return null;		
		}
		else if("delete_org".equals(module))
		{
			String orgid = req.getParameter("orgid");			
			// Same success test and 500/102 reply as the cost-center delete, applied to a site id.
			String status = new POSettingsUtil().deleteSite(orgid);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" status = "+status);
			if(!"success".equals(status))
			{
				pout.print("<result>");					 
						pout.print("<status>500</status>");
						pout.print("<errorcode>102</errorcode>");
				pout.print("</result>");							   
			}
			else
			{
				pout.print("<result>");
				pout.print("<status>200</status>");
				pout.print("</result>");
			}			
			pout.close();
			return null;		
		}
		else if("delete_gl".equals(module))
		{
			String glcode = req.getParameter("glid");			
			String status = new POSettingsUtil().deleteGLCode(glcode);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" status = "+status);
			if(!"success".equals(status))
			{
				pout.print("<result>");					 
						pout.print("<status>500</status>");
						pout.print("<errorcode>102</errorcode>");
				pout.print("</result>");							   
			}
			else
			{
				pout.print("<result>");
				pout.print("<status>200</status>");
				pout.print("</result>");
			}			
			pout.close();
			return null;		
		}
		else if("edit_gl".equals(module))
		{
			String glcode = req.getParameter("glid");
			// Passing an id instead of null narrows getAllGLCDetails to matching entries. An empty
			// result gives 500 with errorcode 101, and otherwise only the first element is used.
			Vector data = new POSettingsUtil().getAllGLCDetails(glcode);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" DATA = "+data);
			if(data.size()==0)
			{
				pout.print("<result>");					 
						pout.print("<status>500</status>");
						pout.print("<errorcode>101</errorcode>");
				pout.print("</result>");							   
			}
			else
			{
				GLCode gl = (GLCode)data.get(0);
				System.out.println("GL = "+gl);
				pout.print("<result>");	
						pout.print("<status>200</status>");
						// Every value inserted between tags goes through escapeXml, so markup
						// characters in stored text cannot break the XML reply.
						pout.print("<code>"+escapeXml(gl.GLCODE)+"</code>");
						pout.print("<desc>"+escapeXml(gl.DESCRIPTION)+"</desc>");
				pout.print("</result>");							
			}			
			pout.close();
			return null;
		}
		else if("edit_cc".equals(module))
		{
			String cccode = req.getParameter("ccid");
			// Looks up one cost center with the second argument false, unlike the list calls that
			// pass true; only the first returned CostCenter is written.
			Vector data = new POSettingsUtil().getCostCenterDetails(cccode,false);
			res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			System.out.println(" DATA = "+data);
			if(data.size()==0)
			{
				pout.print("<result>");					 
						pout.print("<status>500</status>");
						pout.print("<errorcode>101</errorcode>");
				pout.print("</result>");							   
			}
			else
			{
				CostCenter cc = (CostCenter)data.get(0);
				System.out.println("CC = "+cc);
				pout.print("<result>");	
						pout.print("<status>200</status>");
						pout.print("<code>"+escapeXml(cc.CODE)+"</code>");
						pout.print("<name>"+escapeXml(cc.NAME)+"</name>");
						pout.print("<dept>"+escapeXml(cc.DEPARTMENT)+"</dept>");
						pout.print("<owner>"+escapeXml(cc.INCHARGE)+"</owner>");
						pout.print("<desc>"+escapeXml(cc.DESCRIPTION)+"</desc>");
				pout.print("</result>");							
			}
			pout.close();
			return null;
		}
		else if("edit_org".equals(module))
		{
			String orgid = req.getParameter("orgid");
	    	res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
			PrintWriter pout = res.getWriter();
			DataObject dObj = null;
			try
			{
				// new Long(orgid) throws NumberFormatException for a missing or non-numeric id,
				// and getSiteDetails throws when no site matches. Both are caught below and give
				// the same 500/101 reply.
				dObj = this.getSiteDetails(new Long(orgid));
			}
			catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    		pout.print("<result>");
	    		pout.print("<status>500</status>");
	    		pout.print("<errorcode>101</errorcode>");
	    		pout.print("</result>");
	    		pout.close();
	    		return null;
	    	}
            	// The requested orgid is echoed back as the code. Every other field is read from
            	// the first row of its table in the loaded DataObject.
            	pout.print("<result>");					 
            		pout.print("<status>200</status>");
    			  	pout.print("<code>"+escapeXml(orgid)+"</code>");
                	// validate turns null or blank values into "-", so each XML element has
                	// visible content even when a column is empty.
                	pout.print("<name>"+escapeXml(validate(dObj.getFirstValue("AaaOrganization","NAME")))+"</name>");
                	pout.print("<desc>"+escapeXml(validate(dObj.getFirstValue("AaaOrganization","DESCRIPTION")))+"</desc>");
                	pout.print("<rgid>"+escapeXml(validate(dObj.getFirstValue("SiteDefinition","REGIONID")))+"</rgid>");
    				Row r_address = dObj.getFirstRow("AaaPostalAddress");
    				pout.print("<door>"+escapeXml(validate(r_address.get("DOOR_NO")))+"</door>");
    				pout.print("<strt>"+escapeXml(validate(r_address.get("STREET")))+"</strt>");
    				pout.print("<lmrk>"+escapeXml(validate(r_address.get("LANDMARK")))+"</lmrk>");
    				pout.print("<city>"+escapeXml(validate(r_address.get("CITY")))+"</city>");
    				pout.print("<pcde>"+escapeXml(validate(r_address.get("POSTALCODE")))+"</pcde>");
    				pout.print("<stat>"+escapeXml(validate(r_address.get("STATE")))+"</stat>");
    				pout.print("<ctry>"+escapeXml(validate(r_address.get("COUNTRY")))+"</ctry>");    
    				Row r_contact = dObj.getFirstRow("AaaContactInfo");
    				pout.print("<mail>"+escapeXml(validate(r_contact.get("EMAILID")))+"</mail>");    
    				pout.print("<dial>"+escapeXml(validate(r_contact.get("LANDLINE")))+"</dial>");    
    				pout.print("<ofax>"+escapeXml(validate(r_contact.get("FAX")))+"</ofax>");    
    				pout.print("<ourl>"+escapeXml(validate(r_contact.get("WEB_URL")))+"</ourl>");    
            	pout.print("</result>");							   
			pout.close();		
			return null;
		}
		
		else if("updateorg".equals(module)) {
	    	res.setContentType("text/xml");
			res.setCharacterEncoding("UTF-8");
	    	PrintWriter pout = res.getWriter();
	    	try {
	    		ResourcesUtil.getInstance().getUserTransaction().begin();
	    		// The site must be loaded first because saveSiteInfo changes the rows of that
	    		// DataObject and persists it, rather than building new rows.
	    		saveSiteInfo(form,this.getSiteDetails(new Long(req.getParameter("orgid"))));
	    		ResourcesUtil.getInstance().getUserTransaction().commit();
	    	}
	    	catch(Exception ex) {
	    		ex.printStackTrace();
	    		try { ResourcesUtil.getInstance().getUserTransaction().rollback(); } catch(Exception rex) { rex.printStackTrace(); }
	    		pout.print("<result>");
	    		pout.print("<status>500</status>");
	    		pout.print("</result>");
	    		pout.close();
	    		return null;
	    	}
	    	pout.print("<result>");
	    	pout.print("<status>200</status>");
	    	pout.print("</result>");
	    	pout.close();
	    	return null;
	    }
		// This chain is reached only when none of the branches above returned; it just fills
		// attributes for the page forwarded below.
		if("show_gl_codes".equals(module))
		{
			req.setAttribute("GLDETAILS",new POSettingsUtil().getAllGLCDetails(null));
		}
		else if("show_cost_center".equals(module))
		{
			req.setAttribute("CCDETAILS",new POSettingsUtil().getAllCostCenterDetails(null,true));
            // The department list is added next to the cost centers, which the page needs for its
            // department choices.
            req.setAttribute("DEPARTMENTS",new POSettingsUtil().getDepartments());
		}		
		else if("show_billship_info".equals(module))
		{
			// Builds the request attribute "regionArrayList" from the organization regions before
			// the site list is added.
			ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(),req,"regionArrayList");
			req.setAttribute("SITEDETAILS",new POSettingsUtil().getAllSiteDetails(null));
		}		
		// The admin header text comes from the request's resource bundle, so it follows the user's
		// locale.
		req.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.admin"));//Admin Page
		return map.findForward(module);
	}//End of execute()
	
	/**
	 * Blank means empty after trimming. For example, null gives "-", "   " gives "-", and " Pune "
	 * is returned unchanged, untrimmed.
	 */
	private Object validate(Object data) {		
    	if(data==null || data.toString().trim().equals("")) data = "-";
        return data;
    }

	/**
	 * String.valueOf makes a null value print as "null". The five XML markup characters are
	 * replaced by entities, so "A&B <x>" becomes "A&amp;B &lt;x&gt;".
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
    /**
     * Casts the form to POSettingsForm, so any other form type throws ClassCastException. Rows are
     * changed only when the loaded DataObject holds AaaOrganization; otherwise it is passed to
     * update unchanged.
     */
    private DataObject saveSiteInfo(ActionForm form,DataObject depDO_before)throws Exception {
        POSettingsForm f = (POSettingsForm)form;
        
        String name = f.getName();
        logger.log(Level.INFO,"name : {0}",name);        
        String description = f.getDescription();        
        logger.log(Level.INFO,"description : {0}",description);        
        String region = f.getRegion();        
        logger.log(Level.INFO,"region : {0}",region); 
        logger.log(Level.FINEST,"The site details before updation is {0}",depDO_before);
        if(depDO_before.containsTable("AaaOrganization")) {
            //Org table
            Row r_org = depDO_before.getFirstRow("AaaOrganization");
            r_org.set("NAME", name);
            r_org.set("DESCRIPTION", description);
            depDO_before.updateRow(r_org);
            //site
            Row site = depDO_before.getFirstRow("SiteDefinition");
            // "None" clears the region. Any other value is parsed with new Integer, so a
            // non-numeric region throws NumberFormatException, and the caller then rolls back.
            if(region.equals("None")) {
               site.set("REGIONID", null); 
            }
            else {
               site.set("REGIONID", new Integer(region));
            }
            
            // Each changed row is passed to updateRow so the DataObject records it as modified
            // before the single update call below.
            depDO_before.updateRow(site);
            //Address table
            Row r_address = depDO_before.getFirstRow("AaaPostalAddress");
            r_address.set("DOOR_NO", f.getDoorNumber());
            r_address.set("STREET", f.getStreet());
            r_address.set("CITY", f.getCity());
            r_address.set("LANDMARK", f.getLandmark());
            r_address.set("POSTALCODE", f.getPostalCode());
            r_address.set("STATE", f.getState());
            r_address.set("COUNTRY", f.getCountry());
            depDO_before.updateRow(r_address);
            //org address mapping table
            Row r_org_address = depDO_before.getFirstRow("AaaOrgPostalAddr");
            // The mapping row is pointed at the ids of the organization and address rows already
            // loaded, keeping the link consistent with those rows.
            r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
            depDO_before.updateRow(r_org_address);
            //contact info table
            Row r_contact = depDO_before.getFirstRow("AaaContactInfo");
            r_contact.set("EMAILID", f.getOrganizationEmail());
            r_contact.set("LANDLINE", f.getOrganizationPhone());
            r_contact.set("FAX", f.getOrganizationFax());
            r_contact.set("WEB_URL", f.getOrganizationUrl());
            depDO_before.updateRow(r_contact);
            //org contact info mapping table
            Row r_org_contact = depDO_before.getFirstRow("AaaOrgContactInfo");
            r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
        }
        // All recorded row changes are written in one persistence call, and the DataObject it
        // returns is passed back to the caller.
        DataObject depDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(depDO_before);
        logger.exiting("SiteDefAction", "saveSiteInfo",depDO_after);
        return depDO_after;
    }
    
    /**
     * Builds six new linked rows in one DataObject and stores them with a single add. Any
     * exception, including a bad region number, is caught and turned into "Error : " plus its
     * message, so the caller sees only the returned string.
     */
    private String addSiteInfo(ActionForm form) throws Exception {
        POSettingsForm f = (POSettingsForm)form;
        String message = "success";
        try
		{
            String name = f.getName();        
            String description = f.getDescription();        
            String region = f.getRegion();        
            DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            //AaaOrganization
            Row r_org = new Row("AaaOrganization");           
            r_org.set("NAME", name);
            r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
            r_org.set("DESCRIPTION", description);
            dobj1.addRow(r_org);
            //SiteDefinition
            Row r_dep = new Row("SiteDefinition");
            r_dep.set("SITEID",r_org.get("ORG_ID"));
            // "None" leaves REGIONID unset on the new row, while saveSiteInfo sets it to null
            // explicitly.
            if(!region.equals("None")) {
            	r_dep.set("REGIONID", new Integer(region));
            }
            dobj1.addRow(r_dep);
            //AaaPostalAddress
            Row r_address = new Row("AaaPostalAddress");
            r_address.set("DOOR_NO", f.getDoorNumber());
            r_address.set("STREET", f.getStreet());
            r_address.set("CITY", f.getCity());
            r_address.set("LANDMARK", f.getLandmark());
            r_address.set("POSTALCODE", f.getPostalCode());
            r_address.set("STATE", f.getState());
            r_address.set("COUNTRY", f.getCountry());
            dobj1.addRow(r_address);
            //AaaOrgPostalAddr
            Row r_org_address = new Row("AaaOrgPostalAddr");
            r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
            dobj1.addRow(r_org_address);
            //AaaContactInfo
            Row r_contact = new Row("AaaContactInfo");
            r_contact.set("EMAILID", f.getOrganizationEmail());
            r_contact.set("LANDLINE", f.getOrganizationPhone());
            r_contact.set("FAX", f.getOrganizationFax());
            r_contact.set("WEB_URL", f.getOrganizationUrl());
            dobj1.addRow(r_contact);
            //AaaOrgContactInfo
            Row r_org_contact = new Row("AaaOrgContactInfo");
            r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
            dobj1.addRow(r_org_contact);

            // The whole DataObject is stored in one call, so the six rows go to the persistence
            // layer together.
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
         } catch(Exception e) { e.printStackTrace(); message = "Error : "+e.getMessage(); }
        
        return message;
    }
    
    /**
     * Builds a select on SiteDefinition joined to region, organization, contact and address
     * tables, filtered on AaaOrganization.ORG_ID against siteID. All columns of all seven tables
     * are selected, so callers can read any of them through getFirstRow or getFirstValue.
     */
    private DataObject getSiteDetails(Long siteID) throws Exception {
        Criteria criteria = new Criteria(new Column("AaaOrganization","ORG_ID"),siteID,0);
        Table tb = new Table("SiteDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns2={"REGIONID"};
        String[] referencedTableColumns2={"REGIONID"};
        //SiteDefinition and RegionDefinition join
        Join join2=new Join("SiteDefinition","RegionDefinition",baseTableColumns2,referencedTableColumns2,1);
        sqImpl.addJoin(join2);
        //SiteDefinition and AaaOrganization join
        String[] baseTableColumns3={"SITEID"};
        String[] referencedTableColumns3={"ORG_ID"};
        Join join3=new Join("SiteDefinition","AaaOrganization",baseTableColumns3,referencedTableColumns3,2);
        sqImpl.addJoin(join3);
        //AaaOrganization and AaaOrgContactInfo join
        Join j1=new Join("AaaOrganization","AaaOrgContactInfo",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sqImpl.addJoin(j1);
        // join AaaOrgContactInfo table with AaaContactInfo table
        Join j2=new Join("AaaOrgContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
        sqImpl.addJoin(j2);
        // join AaaOrganization table with AaaOrgPostalAddr table..
        Join j3=new Join("AaaOrganization","AaaOrgPostalAddr",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sqImpl.addJoin(j3);
        // join AaaOrgPostalAddr table with AaaPostalAddress table
        Join j4=new Join("AaaOrgPostalAddr","AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},1);
        sqImpl.addJoin(j4);
        sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition","*"));
        sqImpl.addSelectColumn(new Column("AaaOrgContactInfo","*"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","*"));
        sqImpl.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","*"));
        sqImpl.setCriteria(criteria);
        // Prints the SQL that RelationalAPI generates for this query to standard output before it
        // runs.
        System.out.println("SQL Query = "+com.adventnet.db.api.RelationalAPI.getInstance().getSelectSQL(sqImpl));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);        	
        // The not-found exception carries the ER_NO_DATA_EXISTS error code. It is thrown only when
        // the result is empty and also has no AaaOrganization table; other results are returned as
        // they are.
        if(dObj.isEmpty() && !(dObj.containsTable("AaaOrganization"))){
			ServiceDeskException sde=new ServiceDeskException("Site does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
        return dObj;
    }
    
}//End of POSettingsAction
