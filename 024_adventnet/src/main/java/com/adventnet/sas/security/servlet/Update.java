/*
 * Changes either the stored password or the password hint of the account that
 * `SecurityUtil.getAccount` finds for `j_username` with "SAS". When `j_type` is "PASSWORD",
 * `j_arg1` and `j_arg2` become the new password and salt. Any other value, including none, writes
 * them as the hint question and answer instead. Changes are saved with `update`, and any failure
 * is answered with a 500 error.
 */
package com.adventnet.sas.security.servlet;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.security.util.SecurityUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Update extends HttpServlet {

  Logger logger =Logger.getLogger(Update.class.getName());

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    logger.log(Level.FINE,"Update Password Servlet");
    String j_username = req.getParameter("j_username");
    // A missing `j_type` becomes "" so the `equals` call below cannot throw. Anything but
    // "PASSWORD" then falls through to the hint branch.
    String j_type = req.getParameter("j_type") == null ? "": req.getParameter("j_type");
    String j_arg1 = req.getParameter("j_arg1") ;
    String j_arg2 = req.getParameter("j_arg2") ;
    
    try {
      DataObject dao = SecurityUtil.getAccount(j_username,"SAS");
      if(j_type.equals("PASSWORD")) {
        // The password and salt are stored exactly as sent, so the caller must supply both already
        // prepared.
        dao.set("AaaPassword","PASSWORD",j_arg1);
        dao.set("AaaPassword","SALT",j_arg2);
      } else {
        // A hint row is created only when the account has none. It is linked to the account's
        // password row through PASSWORD_ID; otherwise the existing row is edited in place.
        if(!dao.containsTable("AaaPasswordHint")) {
          Row rHint = new Row("AaaPasswordHint");
          rHint.set("PASSWORD_ID",dao.getFirstValue("AaaPassword","PASSWORD_ID"));
          rHint.set("QUESTION",j_arg1);
          rHint.set("ANSWER",j_arg2);
          dao.addRow(rHint);
        } else {
          dao.set("AaaPasswordHint","QUESTION",j_arg1);
          dao.set("AaaPasswordHint","ANSWER",j_arg2);
        }
      }
      logger.log(Level.FINE,"Going to update the password "+dao);
      // A single `update` saves either the changed values or the newly added hint row.
      SecurityUtil.getPurePersistence().update(dao);
    }catch(Exception e) {
      e.printStackTrace();
      logger.log(Level.FINE,"Exception in Validate Cookie {0}", e.getMessage());
      res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    logger.log(Level.FINE,"Update Password Post");
    doGet(req,res);
  }
}
