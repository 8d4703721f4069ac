/*
 * Resolves a session cookie to its login and reports the result only through response headers. A
 * valid cookie always yields `j_username`. When `j_type` is "SSOVALIDATECREATE", it also sends the
 * organization (if any), the encoded password, the salt and the e-mail. An unknown cookie or any
 * exception gives 401 with an "Invalid user session" status header.
 */
package com.adventnet.sas.security.servlet;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.security.util.SecurityUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Validate extends HttpServlet {

  Logger logger = Logger.getLogger(Validate.class.getName());

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    logger.log(Level.FINE,"Validate Get");
    // Retrieve the information from the request
    String j_cookie = req.getParameter("j_cookie");
    logger.log(Level.FINE,"Received for validate cookie");
    String j_type = req.getParameter("j_type");
    logger.log(Level.FINE,"Received for validate cookie "+j_type);
    DataObject dao = null;
    try {
      // Look up the login bound to the session cookie
      dao = SecurityUtil.getLoginName(j_cookie);
      logger.log(Level.FINE,"Validating the cookie in central server "+dao);
      if(dao.containsTable("AaaLogin")) {
        res.addHeader("j_username",(String)dao.getFirstValue("AaaLogin","NAME"));
        // Comparing from the constant side handles a missing `j_type` without throwing.
        if("SSOVALIDATECREATE".equals(j_type)) {
          // The organization header is sent only when such a row exists, because not every user
          // belongs to one.
          if(dao.containsTable("AaaOrganization")) { 
        	  res.addHeader("j_organization",(String)dao.getFirstValue("AaaOrganization","NAME"));
          }
          // `setHeader` replaces the `j_username` value added just above, so only one value is
          // sent.
          res.setHeader("j_username",(String)dao.getFirstValue("AaaLogin","NAME"));
          // The stored password goes through `SecurityUtil.encode` before it is placed in the
          // header.
          res.addHeader("j_password",SecurityUtil.encode((String)dao.getFirstValue("AaaPassword","PASSWORD")));
          res.addHeader("j_salt",(String)dao.getFirstValue("AaaPassword","SALT"));
          res.addHeader("j_email",(String)dao.getFirstValue("AaaContactInfo","EMAILID"));
        }
      } else {
        logger.log(Level.FINE,"Validation failed ! Invalid cookie ");
        res.addHeader("status","Invalid user session");
        res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
      }
    }catch(Exception e) {
      logger.log(Level.FINE,"Exception in Validate Cookie {0}", e.getMessage());
      res.addHeader("status","Invalid user session");
      res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    }
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    logger.log(Level.FINE,"Validation Post");
    doGet(req,res);
  }
}
