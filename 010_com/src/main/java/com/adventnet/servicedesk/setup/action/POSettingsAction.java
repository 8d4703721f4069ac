/*
 * Serves the purchase-settings admin screens: it adds, edits, lists and deletes cost centers, GL
 * codes and billing/shipping sites, choosing the branch from the "module" request parameter. Cost
 * center and GL code changes go to POSettingsUtil. Site records are handled here: addSiteInfo
 * builds the organization, site, address and contact rows in one DataObject, getSiteDetails loads
 * that same set through joins, and saveSiteInfo rewrites it. Ajax-style branches write a
 * plain-text or small XML reply and return null, so Struts renders nothing more. List branches put
 * data into request attributes and forward to the mapping named after the module.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.setup.form.POSettingsForm;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.CostCenter;
import com.adventnet.servicedesk.setup.util.GLCode;
import com.adventnet.servicedesk.setup.util.POSettingsUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no per-request state, only the static logger, so one shared instance can serve concurrent
 * requests.
 */
public class POSettingsAction extends Action
{
    private static Logger logger= Logger.getLogger(POSettingsAction.class.getName());
     /**
      * Each branch returns on its own path. The auth check runs first, then the module value picks
      * exactly one branch, and a value that matches none of the earlier names reaches the final
      * block.
      */
     public ActionForward execute(ActionMapping map,ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
    {
        // Both conditions are needed: the Purchase module must be enabled and the user must hold
        // the SDAdmin role. Because this gate runs before any parameter is read, even the
        // read-only edit_* and show_* branches cannot be reached without them.
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("Purchase") || !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
            return map.findForward("AuthError");
        }
        // This is the bundle bound to the request's locale, used for the localized error texts the
        // add and update branches write back.
        SDResourceBundle bnd = new SDResourceBundle(req);
        String module = req.getParameter("module");
        logger.log(Level.INFO, "Inside POSettingsAction ......... "+module);
        if("addcc".equals(module)){
            // A non-POST request gets the same AuthError forward as an authorization failure, so
            // the client cannot tell the two apart.
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            String cccode = req.getParameter("cccode");
            String ccname = req.getParameter("ccname");
            String[] ccdept = req.getParameterValues("ccdepartment");
            
            String ccdesc = req.getParameter("ccdescription");
            String ccincharge = req.getParameter("ccincharge");
            // cccode must be present, because it is dereferenced for trimming and a missing
            // parameter throws before anything is added. ccdept can carry several values from a
            // multi-select, and it is passed through as an array.
            String ccid = new POSettingsUtil().addCostCenter(cccode.toString().trim(), ccname, ccdept , ccincharge, ccdesc);
            res.setContentType("text/plain");
            res.setCharacterEncoding("UTF-8");
            System.out.println(" CCID = "+ccid);
            // addCostCenter reports failure through a returned string containing "Error :", not by
            // throwing. The exact text "Error : User doesn't exist" maps to the user message. Any
            // other error text is shown as a duplicate-code message with the submitted code
            // HTML-encoded into it.
            if(ccid.indexOf("Error :")>=0){
                PrintWriter pout = res.getWriter();
                if("Error : User doesn't exist".equals(ccid)){
                    pout.print(bnd.getString("sdp.admin.costcenter.userexists.error"));
                }else{
                    pout.print(bnd.getString("sdp.admin.costcenter.costcenterexists.error",new Object[]{XSSEncoder.getInstance().encodeHTML(cccode)}));
                }
                pout.close();
                // Returning null tells Struts the response has already been written.
                return null;
            }
            // On success the full refreshed list is stored under CCDETAILS, and the request
            // forwards to the mapping named "addcc" so the page can redraw the list.
            req.setAttribute("CCDETAILS", new POSettingsUtil().getAllCostCenterDetails(null,true));
            return map.findForward(module);
        }else if("addgl".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            String glcode = req.getParameter("glcode");
            String gldesc = req.getParameter("gldescription");
            // Same contract as addCostCenter: an id on success, or text containing "Error :".
            // Every error is shown as "already exists" with the code HTML-encoded.
            String glid = new POSettingsUtil().addGLCode(glcode.toString().trim(), gldesc);
            res.setContentType("text/plain");
            res.setCharacterEncoding("UTF-8");
            System.out.println(" GLID = "+glid);
            if(glid.indexOf("Error :")>=0){
                PrintWriter pout = res.getWriter();
                pout.print(bnd.getString("sdp.purchase.glcode.alreadyexits.errmsg",new Object[]{XSSEncoder.getInstance().encodeHTML(glcode)}));
                pout.close();
                return null;
            }
            req.setAttribute("GLDETAILS", new POSettingsUtil().getAllGLCDetails(null));
            return map.findForward(module);
        }else if("addorg".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            // addSiteInfo returns "success" or "Error : " plus the exception message. This branch
            // adds the prefix again, so an exception with message "x" reaches the client as "Error
            // : Error : x".
            String message = addSiteInfo(form);
            res.setContentType("text/plain");
            res.setCharacterEncoding("UTF-8");
            if (message.indexOf("Error :") >= 0) {
                PrintWriter pout = res.getWriter();
                pout.print("Error : " + message);
                pout.close();
                return null;
            }
            // SITEDETAILS is refilled with every site so the forwarded page shows the new entry.
            req.setAttribute("SITEDETAILS", new POSettingsUtil().getAllSiteDetails(null));
            return map.findForward(module);
        }else if("updatecc".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            // ccid names the row to change, and cccode is the new code, which must be present
            // because it is trimmed.
            String ccid =  req.getParameter("ccid");
            String cccode = req.getParameter("cccode");
            String ccname = req.getParameter("ccname");
            String[] ccdept = req.getParameterValues("ccdepartment");
            
            String ccdesc = req.getParameter("ccdescription");
            String ccincharge = req.getParameter("ccincharge");
            String status = new POSettingsUtil().updateCostCenter(ccid,cccode.toString().trim(), ccname, ccdept , ccincharge, ccdesc);
            // The content type is XML, but only the success reply is an XML document. The
            // user-missing status is written raw, and any other error is written as the localized
            // duplicate-code text, so the client must tell them apart by content.
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" status = "+status);
            if(status.indexOf("Error :")>=0){
                if("Error : User doesn't exist".equals(status)){
                    pout.print(status);
                }else{
                    pout.print(bnd.getString("sdp.admin.costcenter.costcenterexists.error",new Object[]{XSSEncoder.getInstance().encodeHTML(cccode)}));
                }
            }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
            }  
            pout.close();
            return null;
        }else if("updategl".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            String glid = req.getParameter("glid");
            String glcode = req.getParameter("glcode");
            String gldesc = req.getParameter("gldescription");
            // updateGLCode uses the same string contract. Only the exact user-missing text is
            // echoed, and every other error becomes the "already exists" message.
            String status = new POSettingsUtil().updateGLCode(glid ,glcode.toString().trim(), gldesc);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" status = "+status);
            if(status.indexOf("Error :")>=0){
                if("Error : User doesn't exist".equals(status)){
                    pout.print(status);
                }else{
                    pout.print(bnd.getString("sdp.purchase.glcode.alreadyexits.errmsg",new Object[]{XSSEncoder.getInstance().encodeHTML(glcode)}));
                }
            }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
            }  
            pout.close();
            return null;
        }else if("delete_cc".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            // The ccid parameter is what deleteCostCenter receives. Any status other than exactly
            // "success" produces status 500 with errorcode 102.
            String cccode = req.getParameter("ccid");
            String status = new POSettingsUtil().deleteCostCenter(cccode);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" status = "+status);
            if(!"success".equals(status)){
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>102</errorcode>");
                pout.print("</result>");
            }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
            }  
            pout.close();
            return null;
        }else if("delete_org".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            String orgid = req.getParameter("orgid");
            // The delete reply follows the same rule as delete_cc: exactly "success" gives 200,
            // and anything else gives 500 with errorcode 102.
            String status = new POSettingsUtil().deleteSite(orgid);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" status = "+status);
            if(!"success".equals(status)){
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>102</errorcode>");
                pout.print("</result>");
            }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
            }  
            pout.close();
            return null;
        }else if("delete_gl".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            String glcode = req.getParameter("glid");
            // The glid parameter is passed to deleteGLCode, and the 200/500 rule is the same as
            // for the other deletes.
            String status = new POSettingsUtil().deleteGLCode(glcode);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" status = "+status);
            if(!"success".equals(status)){
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>102</errorcode>");
                pout.print("</result>");
            }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
            }  
            pout.close();
            return null;
        }else if("edit_gl".equals(module)){
            String glcode = req.getParameter("glid");
            // Passing an id is expected to narrow the list that getAllGLCDetails(null) returns in
            // full. Only the first element is used, and an empty result answers errorcode 101.
            Vector data = new POSettingsUtil().getAllGLCDetails(glcode);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" DATA = "+data);
            if(data.size()==0){
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>101</errorcode>"); /* Does not exist*/
                pout.print("</result>");
            }else{
                GLCode gl = (GLCode) data.get(0);
                System.out.println("GL = "+gl);
                pout.print("<result>");
                pout.print("<status>200</status>");
                // Values are XML-encoded because they are concatenated straight into the reply
                // markup.
                pout.print("<code>"+XSSEncoder.getInstance().encodeXML(gl.GLCODE)+"</code>");
                pout.print("<desc>"+XSSEncoder.getInstance().encodeXML(gl.DESCRIPTION)+"</desc>");
                pout.print("</result>");
            } 
            pout.close();
            return null;
        }else if("edit_cc".equals(module)){
            String cccode = req.getParameter("ccid");
            Vector data = new POSettingsUtil().getCostCenterDetails(cccode,false);
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            System.out.println(" DATA = "+data);
            if(data.size()==0){
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>101</errorcode>"); /* Does not exist*/
                pout.print("</result>");
            }else{
                CostCenter cc = (CostCenter) data.get(0);
                System.out.println("CC = "+cc);
                // DEPARTMENT holds comma-separated department ids. If none of them resolves to a
                // non-deleted department, the reply is errorcode 101 even though the cost center
                // itself exists.
                ArrayList deptDetails = getAssociatedDepartment(cc.DEPARTMENT);
                if(deptDetails.size()==0){
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<errorcode>101</errorcode>"); /* Does not exist*/
                    pout.print("</result>");
                }else{
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("<code>"+XSSEncoder.getInstance().encodeXML(cc.CODE)+"</code>");
                pout.print("<name>"+XSSEncoder.getInstance().encodeXML(cc.NAME)+"</name>");
                pout.print("<dept>"+XSSEncoder.getInstance().encodeXML(cc.DEPARTMENT)+"</dept>");
                pout.print("<owner>"+XSSEncoder.getInstance().encodeXML(cc.INCHARGE)+"</owner>");
                pout.print("<desc>"+XSSEncoder.getInstance().encodeXML(cc.DESCRIPTION)+"</desc>");
                pout.print("<owner_id>"+cc.ownerid+"</owner_id>");
                // Index 0 of the list holds the joined ids and index 1 the joined display names,
                // in the format built by getAssociatedDepartment.
                pout.print("<selectedIds>"+XSSEncoder.getInstance().encodeXML((String)deptDetails.get(0))+"</selectedIds>");
                pout.print("<selectedDept>"+XSSEncoder.getInstance().encodeXML((String)deptDetails.get(1))+"</selectedDept>"); 
                pout.print("</result>");
                }
            } 
            pout.close();
            return null;
       }else if("edit_org".equals(module)){
            String orgid = req.getParameter("orgid");
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            DataObject dObj = null;
            try{
                // new Long throws for a missing or non-numeric orgid, and getSiteDetails throws
                // when no site matches. Both are caught here and reported as errorcode 101.
                dObj = getSiteDetails(new Long(orgid));
            }catch(Exception ex){
                ex.printStackTrace();
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("<errorcode>101</errorcode>"); /* Does not exists*/
                pout.print("</result>");
                pout.close();
                return null;
            }
            
            pout.print("<result>");
            pout.print("<status>200</status>");
            // validate turns null or blank values into "-" and XML-encodes the rest, so every tag
            // carries some text.
            pout.print("<code>"+validate(orgid)+"</code>");
            pout.print("<name>"+validate(dObj.getFirstValue("SDOrganization","NAME"))+"</name>");
            pout.print("<desc>"+validate(dObj.getFirstValue("SDOrganization","DESCRIPTION"))+"</desc>");
            pout.print("<rgid>"+validate(dObj.getFirstValue("SiteDefinition","REGIONID"))+"</rgid>");
            
            // The address and contact rows come from left joins in getSiteDetails.
            Row r_address=dObj.getFirstRow("AaaPostalAddress");
            pout.print("<door>"+validate(r_address.get("DOOR_NO"))+"</door>");
            pout.print("<strt>"+validate(r_address.get("STREET"))+"</strt>");
            pout.print("<lmrk>"+validate(r_address.get("LANDMARK"))+"</lmrk>");
            pout.print("<city>"+validate(r_address.get("CITY"))+"</city>");
            pout.print("<pcde>"+validate(r_address.get("POSTALCODE"))+"</pcde>");
            pout.print("<stat>"+validate(r_address.get("STATE"))+"</stat>");
            pout.print("<ctry>"+validate(r_address.get("COUNTRY"))+"</ctry>");
            
            Row r_contact = dObj.getFirstRow("AaaContactInfo");
            pout.print("<mail>"+validate(r_contact.get("EMAILID"))+"</mail>");
            pout.print("<dial>"+validate(r_contact.get("LANDLINE"))+"</dial>");
            pout.print("<ofax>"+validate(r_contact.get("FAX"))+"</ofax>");
            pout.print("<ourl>"+validate(r_contact.get("WEB_URL"))+"</ourl>");
            pout.print("</result>"); 
            pout.close();
            return null;
        }else if("updateorg".equals(module)){
            if (!"POST".equals(req.getMethod())) {
                logger.log(Level.INFO, "Error Thrown for Get Request");
               return map.findForward("AuthError");
           }
            res.setContentType("text/xml");
            res.setCharacterEncoding("UTF-8");
            PrintWriter pout = res.getWriter();
            try{
                // Loading the current rows and saving them run in one user transaction, so a
                // failure in either rolls back the whole update. The catch replies with status
                // 500. On success the body stays empty apart from closing the writer.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                saveSiteInfo(form,getSiteDetails(new Long(req.getParameter("orgid"))));
                ResourcesUtil.getInstance().getUserTransaction().commit();
            }catch(Exception ex){
                ResourcesUtil.getInstance().getUserTransaction().rollback();
                ex.printStackTrace();
                pout.print("<result>");
                pout.print("<status>500</status>");
                pout.print("</result>");
                pout.close();
                return null;
            }
            pout.close();
            return null;
        }{
        // This block is the default path after the else-if chain. Each show_* module fills its own
        // attributes, and any other module only gets tabName before the forward.
        if("show_gl_codes".equals(module)){
            req.setAttribute("GLDETAILS", new POSettingsUtil().getAllGLCDetails(null));
        }else if("show_cost_center".equals(module)){
            req.setAttribute("CCDETAILS", new POSettingsUtil().getAllCostCenterDetails(null,true));
            // The department list goes with the cost centers so the page can fill its department
            // selector.
            req.setAttribute("DEPARTMENTS", new POSettingsUtil().getDepartments());
        }else if("show_billship_info".equals(module)){
           // The org-region data is handed to ServiceDeskUtil together with the request and the
           // name "regionArrayList", alongside the site list for the billing/shipping screen.
           ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(), req, "regionArrayList");
            req.setAttribute("SITEDETAILS", new POSettingsUtil().getAllSiteDetails(null));
        }
        // tabName is the localized admin header text, set for every forward from this block.
        req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.admin"));
        return map.findForward(module);
        }
    }

    /**
     * Resolves a comma-separated id list into two strings: the ids joined by ',' and the display
     * names joined by "#;#_#!#". A name is written as "DEPTNAME,ORGNAME" when the department's
     * site has an organization, and as the plain name otherwise. For example, ids "3,7" with dept
     * 3 "IT" at site "HQ" and dept 7 "Finance" without a site give ["3,7", "IT,HQ#;#_#!#Finance"].
     * Deleted or unknown ids are left out, and if no department row matches, the list is empty.
     */
    private ArrayList getAssociatedDepartment(String department) throws Exception {
        // The split keeps every piece as it is, so ids must come without spaces to match DEPTID in
        // the IN criteria.
        String[] deptIds = department.split(",");
        StringBuilder dept = new StringBuilder();
        StringBuilder deptId=new StringBuilder();
        ArrayList deptDetails = new ArrayList();
        SelectQueryImpl sql=new SelectQueryImpl(new Table("DepartmentDefinition"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "ISDELETED"));
        sql.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
        sql.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
        sql.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        sql.addJoin(new Join("DepartmentDefinition","SiteDefinition",new String[]{"SITEID"},new String[]{"SITEID"},Join.LEFT_JOIN));
        // The organization is joined on ORG_ID equal to the site's SITEID, so a site and its
        // organization share one key.
        sql.addJoin(new Join("SiteDefinition","SDOrganization",new String[]{"SITEID"},new String[]{"ORG_ID"},Join.LEFT_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptIds, QueryConstants.IN);
        // Only departments not marked deleted are kept, even if their ids appear in the stored
        // list.
        criteria =criteria.and(new Criteria(Column.getColumn("DepartmentDefinition","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
        sql.setCriteria(criteria);
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if(dob.containsTable("DepartmentDefinition")){
            Iterator itr = dob.getRows("DepartmentDefinition");
            while(itr.hasNext()){
                Row deptRow = (Row)itr.next();
                // This looks up the organization row in the fetched data by the department's
                // SITEID. A department whose site has no organization row comes back null here and
                // is written under its plain name.
                Row siteRow = dob.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), deptRow.get("SITEID"), QueryConstants.EQUAL));
                if(siteRow !=null){
                    deptId.append(deptRow.get("DEPTID"));
                    dept.append(deptRow.get("DEPTNAME")+","+siteRow.get("NAME"));
                }else{
                    deptId.append(deptRow.get("DEPTID"));
                    dept.append(deptRow.get("DEPTNAME"));
                }
                // Separators are added only between entries, so neither string ends with one. The
                // long separator is needed because a comma already splits a department name from
                // its site name.
                if(itr.hasNext()){
                    dept.append("#;#_#!#");
                    deptId.append(',');
                }
            }
            deptDetails.add(deptId.toString());
            deptDetails.add(dept.toString());
        }
        return deptDetails;
    }
        /**
         * Returns "-" for null or whitespace-only input, and otherwise the XML-encoded string. If
         * encoding throws, the error is logged and the unencoded value is returned.
         */
        private Object validate(Object data){
            if(data==null || data.toString().trim().equals("")){
                return "-";
            }
            try{
                data=XSSEncoder.getInstance().encodeXML(data.toString());
            }catch(Exception e){
                logger.log(Level.INFO, "Error ignored : {0}", e.getMessage());
            }
            return data;
        }    
    

    /**
     * Takes the DataObject from getSiteDetails, writes the form values into the first row of each
     * table, and stores the result with ResourcesUtil.update, returning what that call gives back.
     * If the object has no SDOrganization row, it is passed to update unchanged. updateorg calls
     * it inside a user transaction.
     */
    private DataObject saveSiteInfo(ActionForm form, DataObject depDO_before)throws Exception {
        POSettingsForm f = (POSettingsForm) form;
        String name = f.getName();
        logger.log(Level.INFO, "name : {0}", name);
        String description = f.getDescription();
        logger.log(Level.INFO, "description : {0}", description);
        String region = f.getRegion();
        logger.log(Level.INFO, "region : {0}", region);
        logger.log(Level.FINEST,"The site details before updation is {0}",depDO_before);
        
        if (depDO_before.containsTable("SDOrganization")) {
             Row r_org = depDO_before.getFirstRow("SDOrganization");
            r_org.set("NAME",name);
            r_org.set("DESCRIPTION",description);
            depDO_before.updateRow(r_org);
            
            Row site=depDO_before.getFirstRow("SiteDefinition");
            // Region "None" clears the site's region. Any other value is parsed as a Long, so a
            // non-numeric region throws and rolls back the caller's transaction. The region must
            // not be null, since equals is called on it.
            if(region.equals("None")){
               site.set("REGIONID",null); 
            }else{
                site.set("REGIONID",new Long(region));
            }
            depDO_before.updateRow(site);
                
            Row r_address = depDO_before.getFirstRow("AaaPostalAddress");
            r_address.set("DOOR_NO",f.getDoorNumber());
            r_address.set("STREET",f.getStreet());
            r_address.set("CITY",f.getCity());
            r_address.set("LANDMARK",f.getLandmark());
            r_address.set("POSTALCODE",f.getPostalCode());
            r_address.set("STATE",f.getState());
            r_address.set("COUNTRY",f.getCountry());
            depDO_before.updateRow(r_address);
            // The link row is reset to the organization's ORG_ID and the address's POSTALADDR_ID,
            // keeping the organization tied to the address row just edited.
            Row r_org_address = depDO_before.getFirstRow("SDOrgPostalAddr");
            r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
            depDO_before.updateRow(r_org_address);
            
            
            
            Row r_contact = depDO_before.getFirstRow("AaaContactInfo");
            r_contact.set("EMAILID",f.getOrganizationEmail());
            r_contact.set("LANDLINE",f.getOrganizationPhone());
            r_contact.set("FAX",f.getOrganizationFax());
            r_contact.set("WEB_URL",f.getOrganizationUrl());
            depDO_before.updateRow(r_contact);
            // The contact link row gets the organization's ORG_ID and the contact's
            // CONTACTINFO_ID.
            Row r_org_contact = depDO_before.getFirstRow("SDOrgContactInfo");
            r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
        }
        DataObject depDO_after = ResourcesUtil.getInstance().update(depDO_before);
        logger.exiting("SiteDefAction", "saveSiteInfo", depDO_after);
        return depDO_after;
    }

   /**
    * Builds six new rows: organization, site, postal address, the organization-address link,
    * contact info and the organization-contact link. It adds them all in one ResourcesUtil.add
    * call, then applies the default site configuration. Any exception inside the try becomes the
    * returned "Error : <message>" text instead of being thrown. Only the form cast above the try
    * can throw out of this method.
    */
   private String addSiteInfo(ActionForm form) throws Exception {
        POSettingsForm f = (POSettingsForm) form;
        String message="success";
         try{
            String name = f.getName();
            
            String description = f.getDescription();
            String region = f.getRegion();
            DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
            
            Row r_org = new Row("SDOrganization");
            r_org.set("NAME",name);
            // CREATEDTIME is the current epoch time in milliseconds.
            r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
            r_org.set("DESCRIPTION",description);
            dobj1.addRow(r_org);
            Row r_dep = new Row("SiteDefinition");
            // The site row copies the ORG_ID the new organization row holds at this point, so the
            // site and organization are stored under the same key, which getSiteDetails later
            // joins on.
            r_dep.set("SITEID",r_org.get("ORG_ID"));
            // With region "None" REGIONID is simply left unset. Any other value must parse as a
            // Long, or the catch turns the failure into an error message.
            if(!region.equals("None")){
                r_dep.set("REGIONID",new Long(region));
            }
            dobj1.addRow(r_dep);
            Row r_address = new Row("AaaPostalAddress");
            r_address.set("DOOR_NO",f.getDoorNumber());
            r_address.set("STREET",f.getStreet());
            r_address.set("CITY",f.getCity());
            r_address.set("LANDMARK",f.getLandmark());
            r_address.set("POSTALCODE",f.getPostalCode());
            r_address.set("STATE",f.getState());
            r_address.set("COUNTRY",f.getCountry());
            dobj1.addRow(r_address);
            Row r_org_address = new Row("SDOrgPostalAddr");
            // The link rows copy the key values held by the new address and contact rows, so all
            // six rows are added as one connected set.
            r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
            dobj1.addRow(r_org_address);
            
            
            Row r_contact = new Row("AaaContactInfo");
            r_contact.set("EMAILID",f.getOrganizationEmail());
            r_contact.set("LANDLINE",f.getOrganizationPhone());
            r_contact.set("FAX",f.getOrganizationFax());
            r_contact.set("WEB_URL",f.getOrganizationUrl());
            dobj1.addRow(r_contact);
            Row r_org_contact = new Row("SDOrgContactInfo");
            r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
            dobj1.addRow(r_org_contact);
            DataObject added = ResourcesUtil.getInstance().add(dobj1);
            // the site's settings, as the site screen's add writes them (a new site's defaults)
            AdminOperationalUtil.getInstance().setSiteConfigurationSettings((Long) added.getFirstValue("SiteDefinition", "SITEID"), new SiteDefForm());
        }catch(Exception e){
            e.printStackTrace();
            message = "Error : "+e.getMessage();
       }
       return message;
    }

    /**
     * Loads one site and its related rows, filtered by SDOrganization.ORG_ID. The query starts
     * from SiteDefinition and left-joins the region, contact info and postal address through their
     * link tables. The organization is inner-joined, so a site without an organization row is not
     * returned. When nothing is found it throws ServiceDeskException with the no-data error code.
     * edit_org reads from the result, and updateorg passes it to saveSiteInfo.
     */
    private  DataObject getSiteDetails(Long siteID)throws Exception{
              Criteria criteria = new Criteria(Column.getColumn("SDOrganization","ORG_ID"),siteID, QueryConstants.EQUAL);
              Table tb = Table.getTable("SiteDefinition");
              SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
              String baseTableColumns2[]={"REGIONID"};
              String referencedTableColumns2[]={"REGIONID"};
              Join join2=new Join("SiteDefinition","RegionDefinition",baseTableColumns2,referencedTableColumns2, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);
              String baseTableColumns3[]={"SITEID"};
              String referencedTableColumns3[]={"ORG_ID"};
              Join join3=new Join("SiteDefinition","SDOrganization",baseTableColumns3,referencedTableColumns3, Join.INNER_JOIN);
               sqImpl.addJoin(join3);
               Join j1 =new Join("SDOrganization","SDOrgContactInfo",new String[]{"ORG_ID"},new String[]{"ORG_ID"},Join.LEFT_JOIN);
                sqImpl.addJoin(j1);
                Join j2 =new Join("SDOrgContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);
                sqImpl.addJoin(j2);
                Join j3 =new Join("SDOrganization","SDOrgPostalAddr",new String[]{"ORG_ID"},new String[]{"ORG_ID"},Join.LEFT_JOIN);
                sqImpl.addJoin(j3);
                Join j4 =new Join("SDOrgPostalAddr","AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},Join.LEFT_JOIN);
                sqImpl.addJoin(j4);
                // Every column of every joined table is selected, so saveSiteInfo gets complete
                // rows to update and store back.
                sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
                sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
                sqImpl.addSelectColumn(Column.getColumn("RegionDefinition", "*"));
                sqImpl.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
                sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
                sqImpl.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "*"));
                sqImpl.addSelectColumn(Column.getColumn("AaaPostalAddress", "*"));
              sqImpl.setCriteria(criteria);
              // The generated SQL is printed to standard output on every call.
              System.out.println("SQL Query = "+ RelationalAPI.getInstance().getSelectSQL(sqImpl));
              DataObject dObj= DataAccessUtil.getInstance().get(sqImpl);
              if(dObj.isEmpty() && !dObj.containsTable("SDOrganization") ) {
                    ServiceDeskException sde = new ServiceDeskException("Site does not exist.");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                    throw sde;
               }
        return dObj;
    }

}
