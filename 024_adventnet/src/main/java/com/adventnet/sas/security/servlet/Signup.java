/*
 * Registers users and organizations from request parameters, choosing the work by `j_type`. With
 * no `j_type`, it first checks that the organization, login name and e-mail are free, then builds
 * the user's rows through `SecurityUtil.createDO`. With a `j_type`, it runs one of three flows.
 * VOUPGRADE links an existing login to a new organization and saves it at once. CRMUPGRADE creates
 * a user tied to the admin's new organization. CRMASSOCIATE or VOASSOCIATE attaches a new user to
 * an organization that already exists. Every flow except VOUPGRADE ends in the one shared `add`
 * call. Failures are reported through a `status` request attribute, a `status` header and the HTTP
 * status code, never through a body.
 */
package com.adventnet.sas.security.servlet;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.security.util.SecurityUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Signup extends HttpServlet {

  /**
   * Each servlet instance has its own logger, and every message is logged at FINE, so nothing
   * shows unless that level is enabled.
   */
  Logger logger = Logger.getLogger(Signup.class.getName());

  /**
   * Serves both GET and POST, since `doPost` delegates here. Each rejection sets the attribute,
   * the header and the code together, then returns before anything is saved.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    logger.log(Level.FINE,"Signup Get");
    // Retrieve the information from the request
    String j_username = req.getParameter("j_username");
    String j_password = req.getParameter("j_password");
    String j_email = req.getParameter("j_email");
    String j_organization = req.getParameter("j_organization");
    String salt = req.getParameter("salt");
    String j_type = req.getParameter("j_type");
    String j_admin = req.getParameter("j_admin");
      // Any exception from a lookup, a row build or the save lands in the catch, which answers 500
      // with "Signup failed".
      try {
        // Plain signup checks uniqueness before building anything. A null organization skips the
        // organization check, but the username and e-mail checks still run.
        if( j_type == null) {
          // Validate the organization
          if(j_organization != null ) {
            if(SecurityUtil.isOrgAvailable(j_organization)) {
              logger.log(Level.FINE,"Organization Already Exist "+j_organization );
              req.setAttribute("status",  "Organization already exist "+j_organization); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Organization already exist "+j_organization);
              return;
            }
          } 
          // Validate the username
          if(SecurityUtil.isUserAvailable(j_username)) {
            logger.log(Level.FINE,"Loginname Already Exist "+j_username );
            req.setAttribute("status",  "Loginname already exist "+j_username); 
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            res.addHeader("status","Loginname already exist "+j_username);
            return;
          }
          // Validate the mailID
          if(SecurityUtil.isMailAvailable(j_email)) {
            logger.log(Level.FINE,"E-mail Already Exist "+j_email );
            req.setAttribute("status",  "E-mail already exist "+j_email); 
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            res.addHeader("status","E-mail already exist "+j_email);
            return;
          }
        }
        // `dao` is assigned in every branch that reaches the shared save. VOUPGRADE and all
        // rejections return first, so it is never saved while null.
        DataObject dao = null;
        if(j_type != null ) {
          // This return sets no status code, header or attribute, so the caller sees whatever
          // status the response already had.
          if(SecurityUtil.isAssociatedUser(j_organization, j_username, j_email)){
            logger.log(Level.FINE,"User is already associated with this corporate in some other service"+j_username );
            return;
          }
          if(j_type.equals("VOUPGRADE")){
            logger.log(Level.FINE,"Central server Signup --------- > VOUPGRADE");
            // Only the logged-in user may upgrade their own login. The remote user must equal
            // `j_username` exactly, and an unauthenticated request (null remote user) is refused.
            if(req.getRemoteUser() == null || !req.getRemoteUser().equals(j_username)) {
              logger.log(Level.FINE,"Upgrade not requested by the user "+j_username );
              req.setAttribute("status",  "Not authorized to upgrade "+j_username);
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Not authorized to upgrade "+j_username);
              return;
            }
            if(SecurityUtil.isOrgAvailable(j_organization)) {
              logger.log(Level.FINE,"Organization Already Exist "+j_organization );
              req.setAttribute("status",  "Organization already exist "+j_organization); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Organization already exist "+j_organization);
              return;
            }
            // VOUPGRADE builds its own DataObject and saves it here, outside the shared save at
            // the end. It creates only an organization row and a link row, not a new login.
            DataObject dOrg = DataAccess.constructDataObject();
            Row rOrg = new Row("AaaOrganization");
            rOrg.set("NAME", j_organization);
            rOrg.set("CREATEDTIME", new Long(System.currentTimeMillis()));
            dOrg.addRow(rOrg);
            Row rnew = new Row("AaaOrgUser");
            // The link row takes ORG_ID from the unsaved organization row, so both rows are added
            // together in the same `add` call.
            rnew.set("ORG_ID",rOrg.get("ORG_ID"));
            // USER_ID comes from the AaaLogin row whose NAME is `j_username`, the same user
            // checked against the remote user above.
            rnew.set("USER_ID", SecurityUtil.getObject("AaaLogin","USER_ID","NAME",j_username));
            dOrg.addRow(rnew);
            SecurityUtil.getPurePersistence().add(dOrg); 
            logger.log(Level.FINE,"Successfully upgraded to VOCORP in Central server {0}",dOrg);
            return;
          } else if(j_type.equals("CRMUPGRADE")) {
            logger.log(Level.FINE,"Central server Signup --------- > CRMUPGRADE");
            // CRMUPGRADE checks the caller against `j_admin`, not `j_username`. Here the signed-in
            // admin creates a new user, and all three uniqueness checks apply to that new user.
            if(req.getRemoteUser() == null || !req.getRemoteUser().equals(j_admin)) {
              logger.log(Level.FINE,"Upgrade not requested by the user "+j_admin );
              req.setAttribute("status",  "Not authorized to upgrade "+j_admin);
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Not authorized to upgrade "+j_admin);
              return;
            }
            if(SecurityUtil.isOrgAvailable(j_organization)) {
              logger.log(Level.FINE,"Organization Already Exist "+j_organization );
              req.setAttribute("status",  "Organization already exist "+j_organization); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Organization already exist "+j_organization);
              return;
            }
            if(SecurityUtil.isUserAvailable(j_username)) {
              logger.log(Level.FINE,"Loginname Already Exist "+j_username );
              req.setAttribute("status",  "Loginname already exist "+j_username); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Loginname already exist "+j_username);
              return;
            }
            // Validate the mailID
            if(SecurityUtil.isMailAvailable(j_email)) {
              logger.log(Level.FINE,"E-mail Already Exist "+j_email );
              req.setAttribute("status",  "E-mail already exist "+j_email); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","E-mail already exist "+j_email);
              return;
            }
            // `createDO` builds the new user's rows from the parameters, with the fixed argument
            // "SAS".
            dao = SecurityUtil.createDO(j_username,j_password,j_email,j_organization,"SAS",salt);
            Row rnew = new Row("AaaOrgUser");
            // The admin, found by login name, is linked to the organization row inside `dao`, so
            // the admin joins the same new organization as the created user.
            rnew.set("ORG_ID",dao.getFirstValue("AaaOrganization","ORG_ID"));
            rnew.set("USER_ID", SecurityUtil.getObject("AaaLogin","USER_ID","NAME",j_admin));
            dao.addRow(rnew);
          } else if(j_type.equals("CRMASSOCIATE") || j_type.equals("VOASSOCIATE")){
            // The associate flows reuse `createDO` but then drop its organization and org-user
            // rows. The new user is instead linked to the existing organization whose NAME is
            // `j_organization`.
            dao = SecurityUtil.createDO(j_username,j_password,j_email,j_organization,"SAS",salt);
            logger.log(Level.FINE,"Central server Signup --------- > CRMASSOCIATE");
            // Removing these rows from the in-memory DataObject keeps the save from creating a
            // second organization with the same name.
            dao.deleteRows( "AaaOrganization",(Criteria) null );
            dao.deleteRows( "AaaOrgUser",(Criteria) null );
            Row rnew = new Row("AaaOrgUser");
            rnew.set("ORG_ID",SecurityUtil.getObject("AaaOrganization","ORG_ID","NAME",j_organization));
            // USER_ID is taken from the login row that `createDO` just built inside `dao`.
            rnew.set("USER_ID", dao.getFirstValue("AaaLogin","USER_ID"));
            dao.addRow(rnew);
            // Validate the username
            if(SecurityUtil.isUserAvailable(j_username)) {
              logger.log(Level.FINE,"Loginname Already Exist "+j_username );
              req.setAttribute("status",  "Loginname already exist "+j_username); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","Loginname already exist "+j_username);
              return;
            }
            // Validate the mailID
            if(SecurityUtil.isMailAvailable(j_email)) {
              logger.log(Level.FINE,"E-mail Already Exist "+j_email );
              req.setAttribute("status",  "E-mail already exist "+j_email); 
              res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
              res.addHeader("status","E-mail already exist "+j_email);
              return;
            }
          } else {
            // Any other `j_type` value is answered with 400 rather than 401.
            logger.log(Level.FINE,"Unknown signup type "+j_type );
            req.setAttribute("status",  "Unknown signup type "+j_type);
            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            res.addHeader("status","Unknown signup type "+j_type);
            return;
          }
        } else {
          dao = SecurityUtil.createDO(j_username,j_password,j_email,j_organization,"SAS",salt);
          // The account is made its own owner. If the built AaaAccount row holds ACCOUNT_ID 7,
          // both ACCOUNT_ID and OWNERACCOUNT_ID become 7.
          Row racc = new Row("AaaAccountOwner");
          racc.set("ACCOUNT_ID",dao.getFirstValue("AaaAccount","ACCOUNT_ID"));
          racc.set("OWNERACCOUNT_ID",dao.getFirstValue("AaaAccount","ACCOUNT_ID"));
          dao.addRow(racc);
        }
        logger.log(Level.FINE," DO >>> Signup servlet "+dao);
        logger.log(Level.FINE,"Thread Local in Signup Servlet "+SASThreadLocal.getThreadLocal()+"" );
        // This is the single save for CRMUPGRADE, both associate types and plain signup.
        SecurityUtil.getPurePersistence().add(dao);
        logger.log(Level.FINE," DO >>> Signup servlet "+dao);
      } catch(Exception e) {
        e.printStackTrace();
        logger.log(Level.FINE,"Exception in signup {0}", e.getMessage());
        req.setAttribute("status",  "Signup failed");
        res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        res.addHeader("status","Signup failed");
        return;
      }
    // Only reached when nothing returned early. The empty `status` attribute marks success, and
    // the response code is left as it was.
    req.setAttribute("status","");
  }

  /**
   * Delegates so that POSTed form parameters take the same path as GET.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    logger.log(Level.FINE,"Signup Post");
    doGet(req,res);
  }
}
