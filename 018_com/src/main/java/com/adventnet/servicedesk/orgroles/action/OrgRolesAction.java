/*
 * Serves the organization roles admin screen in two modes, chosen by the "action" request
 * parameter. With no action it forwards to a page view. With an action it answers an AJAX call: it
 * prints the result of a RoleUtils singleton method straight to the response and returns null, so
 * Struts renders nothing further. The SDAdmin role is required to see the page and for the add,
 * update and delete actions, while the read and search actions run for any caller. Every action
 * that reads input_json must first pass a parse check, and failures and unknown actions forward to
 * AuthError.
 */
package com.adventnet.servicedesk.orgroles.action;

import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class OrgRolesAction extends Action {

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    
    // These attributes are set before any branch, so every outcome, including AuthError, gets the
    // admin tab name; the non-admin page branch later flips isNewPage to false.
    request.setAttribute("isNewPage", "true");
    request.setAttribute("task", "orgroles");
    request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));  
                
    String forwardTo = "";

    // AJAX Calls will have the following param
    String ipJsonAction = request.getParameter("action");
    if(ipJsonAction == null) {
      // THIS IS NOT AJAX CALL!!!
      // So show the appropriate page
      if (request.isUserInRole("SDAdmin")) {
        // A missing action means a normal page request, and for admins the view parameter names
        // the forward directly, defaulting to orgroles.
        forwardTo = request.getParameter("view");
        if (forwardTo == null) {
          forwardTo = "orgroles";
        }
      }
      else {
        // Non-admins get the AuthError view with /HomePage.do passed as the url attribute.
        request.setAttribute("isNewPage", "false");
        request.setAttribute("module", "AuthError");
        request.setAttribute("url", "/HomePage.do");
        forwardTo = "AuthError";
      }
      return mapping.findForward(forwardTo);
    }
    Locale locale = ResourcesUtil.getInstance().getLocale(request);
    SDResourceBundle bnd = new SDResourceBundle(locale);
    // ErrorMsg is set for every AJAX call, so any AuthError forward below has a localized message
    // to show.
    request.setAttribute("ErrorMsg",bnd.getString("sdp.common.header.autherror"));
    // THIS IS AN AJAX CALL!!!
    if (!request.isUserInRole("SDAdmin") && (ipJsonAction.equals("add_role") || ipJsonAction.equals("add_association") ||
        ipJsonAction.equals("update_role") || ipJsonAction.equals("update_association") ||
        ipJsonAction.equals("delete_role") || ipJsonAction.equals("delete_association"))) {
      // Only the six write actions need SDAdmin here; the get_* actions, unusedEntities and the
      // two search actions pass through for any user.
      return mapping.findForward("AuthError");
    }

    RoleUtils ru = RoleUtils.getInstance();
    // Content type, encoding and writer are set up once here, so every dispatch branch below
    // prints plain UTF-8 text to the same writer.
    response.setContentType("text/plain");
    response.setCharacterEncoding("UTF-8");
    PrintWriter out = response.getWriter();


    // This list is exactly the set of actions that later build a JSONObject from input_json;
    // delete_role, unusedEntities and the search actions skip the check.
    if(ipJsonAction.equals("get_roles_all") || 
        ipJsonAction.equals("get_roles_roleid") ||
        ipJsonAction.equals("get_roles_entity") ||
        ipJsonAction.equals("get_all_roles_userid") ||
        ipJsonAction.equals("add_role") ||
        ipJsonAction.equals("add_association") ||
        ipJsonAction.equals("update_role") ||
        ipJsonAction.equals("update_association") ||
        ipJsonAction.equals("delete_association")) {
      String val = request.getParameter("input_json");
      // An empty-string input_json is rejected outright; a missing one falls through to the parse
      // check.
      if(val!=null && !val.equals(null)){
          if(val.isEmpty()){
            return mapping.findForward("AuthError");
          }
      }
      // Validate that input_json parses before dispatching
      try{
          // The parsed object is discarded; each branch below parses input_json again after this
          // check passes.
          new JSONObject(request.getParameter("input_json"));
      }catch(Exception e){     
          // The exception's text decides the outcome: a JSONException forwards to AuthError, and
          // any other exception goes back to the orgroles page.
          if(e.toString().contains("JSONException")){
              return mapping.findForward("AuthError");
          }
          else{
               return mapping.findForward("orgroles");
          }
      }
    }   

    if(ipJsonAction.equals("get_roles_all")) {
      JSONObject result = new JSONObject();

      String entity = request.getParameter("entity");
      // parseBoolean yields false for a missing value or anything other than "true" in any case,
      // so ordering is off unless needOrdered=true is sent.
      boolean needOrdered = Boolean.parseBoolean(request.getParameter("needOrdered"));
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      result = ru.getOrgRoles(ipJson, entity, needOrdered);
      // The result is both stored as a request attribute and printed; with a null forward, only
      // the printed text reaches the client.
      request.setAttribute("result", result);
      out.println(result);
      return null;
    }
    else if(ipJsonAction.equals("get_roles_roleid")) {
      // Long.parseLong throws NumberFormatException on a missing or non-numeric roleid, and
      // nothing here catches it, so the exception leaves execute.
      Long roleId = Long.parseLong(request.getParameter("roleid"));
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.getOrgRolesForRoleId(ipJson, roleId, false, true));
      return null;
    }
    else if(ipJsonAction.equals("get_roles_entity")) {
      String eType = request.getParameter("eType");
      Long eId = Long.parseLong(request.getParameter("eId"));
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.getOrgRolesForEntity(ipJson, eType, eId));
      return null;
    }

    else if(ipJsonAction.equals("get_all_roles_userid")) {
      Long userId = Long.parseLong(request.getParameter("userId"));
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.getOrgRolesForUserId(ipJson, userId));
      return null;

    }

    else if(ipJsonAction.equals("add_role")) {
       // Authorization is checked above
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.addOrgRole(ipJson));
      return null;
    }

    else if(ipJsonAction.equals("add_association")) {
       // Authorization is checked above
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.associateOrgRole(ipJson));
      return null;
    }
    else if(ipJsonAction.equals("update_role")) {
       // Authorization is checked above
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.updateOrgRole(ipJson));
      return null;
    }

    else if(ipJsonAction.equals("update_association")) {
      // Authorization is checked above
      String opType = request.getParameter("operation_type");
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.updateOrgRoleAssociation(ipJson, opType));
      return null;
    }
    else if(ipJsonAction.equals("delete_role")) {
      // This action reads roleId with a capital I, unlike get_roles_roleid, and takes no
      // input_json.
      Long roleId = Long.parseLong(request.getParameter("roleId"));
      out.println(ru.deleteRole(roleId));
      return null;
    }

    else if(ipJsonAction.equals("delete_association")) {
      JSONObject ipJson = new JSONObject(request.getParameter("input_json"));
      out.println(ru.deleteAssociation(ipJson));
      return null;
    }

    else if(ipJsonAction.equals("unusedEntities")) {
      String eType = request.getParameter("eType");
      String sText = request.getParameter("sText");
      Long roleId = Long.parseLong(request.getParameter("roleId"));
      // limit and offset are required: a missing or non-numeric value makes parseInt throw before
      // RoleUtils is called.
      int limit = Integer.parseInt(request.getParameter("limit"));
      int offset = Integer.parseInt(request.getParameter("offset"));
      boolean needCount = Boolean.parseBoolean(request.getParameter("needCount"));

      out.println(ru.getConfiguredEntityList(eType, roleId, limit, offset, needCount, sText));
      return null;
    }

    else if(ipJsonAction.equals("searchAutoComplete")) {
      // sType is read as an int id, while eType carries the entity type string.
      int id = Integer.parseInt(request.getParameter("sType"));
      String type = request.getParameter("eType");
      String partialText = request.getParameter("sText");
      int count = Integer.parseInt(request.getParameter("count"));
      out.println(ru.searchAutoComplete(id, type, partialText, count));
      return null;
    }

    else if(ipJsonAction.equals("searchOrgRoles")) {
      String sText = request.getParameter("sText");
      Boolean defaultRoles = Boolean.parseBoolean(request.getParameter("defaultRoles"));
      Long count = Long.parseLong(request.getParameter("count"));
      out.println(ru.searchOrgRoles(sText, count, defaultRoles));
      return null;
    }
    // Any action value not matched above, including a misspelled one, ends here at AuthError.
    forwardTo = "AuthError";
    
    return mapping.findForward(forwardTo);                    
  }
}
