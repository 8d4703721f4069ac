/*
 * Serves the organisation-role screens as a Struts DispatchAction, where a request parameter
 * configured on the mapping picks which public method runs and `unspecified` runs when it is
 * absent. Most handlers read request parameters, often parsing `input_json` into a JSONObject,
 * pass them to the `RoleUtils` singleton, and print its result as UTF-8 text/plain. The handlers
 * that add, update or delete first require the `SDAdmin` role and otherwise return the `AuthError`
 * forward. Every data handler returns null once it has written the response, so Struts forwards
 * nowhere. `unspecified` is the only method that forwards to a page view.
 */
package com.adventnet.servicedesk.orgroles.action;

import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class OrgRolesAction extends DispatchAction {

	/**
	 * Boolean.parseBoolean yields false for a missing `needOrdered` or any text other than "true"
	 * in any letter case; the RoleUtils result is stored as the `result` request attribute and
	 * also printed.
	 */
	public ActionForward get_roles_all(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject result = new JSONObject();
		String entity = req.getParameter("entity");
		boolean needOrdered = Boolean.parseBoolean(req.getParameter("needOrdered"));
		// The JSONObject constructor throws when `input_json` is absent or not valid JSON, and the
		// exception leaves the method through its throws clause.
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));

		result = ru.getOrgRoles(ipJson, entity, needOrdered);
		req.setAttribute("result", result);
		out.println(result);
		// A null ActionForward tells Struts the response has already been written, so no view is
		// rendered afterwards.
		return null;
	}

	public ActionForward get_roles_roleid(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		// The parameter here is `roleid` in lower case, whereas delete_role and unusedEntities
		// read `roleId`; parameter names are case-sensitive. A missing or non-numeric value throws
		// NumberFormatException.
		Long roleId = Long.parseLong(req.getParameter("roleid"));

		// The two flags are passed as the fixed values false and true rather than read from the
		// request.
		out.println(ru.getOrgRolesForRoleId(ipJson, roleId, false, true));
		return null;
	}

	public ActionForward get_roles_entity(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		String eType = req.getParameter("eType");
		// Both `eType` and `eId` are required; `eType` is passed unchecked and may be null.
		Long eId = Long.parseLong(req.getParameter("eId"));

		out.println(ru.getOrgRolesForEntity(ipJson, eType, eId));
		return null;
	}
	public ActionForward get_all_roles_userid(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		Long userId = Long.parseLong(req.getParameter("userId"));

		out.println(ru.getOrgRolesForUserId(ipJson, userId));
		return null;
	}

	
	public ActionForward add_role(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		// The role check runs before the content type is set or the writer is obtained, so an
		// unauthorised caller gets the AuthError forward and no JSON body.
		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		out.println(ru.addOrgRole(ipJson));
		return null;
	}

	public ActionForward add_association(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		out.println(ru.associateOrgRole(ipJson));
		return null;
	}

	public ActionForward update_role(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		out.println(ru.updateOrgRole(ipJson));
		return null;
	}

	public ActionForward update_association(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		// `operation_type` goes to RoleUtils as a raw string and may be null.
		String opType = req.getParameter("operation_type");
		out.println(ru.updateOrgRoleAssociation(ipJson, opType));
		return null;
	}

	public ActionForward delete_role(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		// This handler reads no JSON body; only the numeric `roleId` identifies what to delete.
		Long roleId = Long.parseLong(req.getParameter("roleId"));
		out.println(ru.deleteRole(roleId));
		return null;
	}

	public ActionForward delete_association(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		if (!req.isUserInRole("SDAdmin")) {
			return map.findForward("AuthError");
		}
		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		JSONObject ipJson = new JSONObject(req.getParameter("input_json"));
		out.println(ru.deleteAssociation(ipJson));
		return null;
	}

	/**
	 * This handler has no role check, and `roleId`, `limit` and `offset` must all be numeric or
	 * parsing throws; `sText` may be absent.
	 */
	public ActionForward unusedEntities(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		String eType = req.getParameter("eType");
		String sText = req.getParameter("sText");
		Long roleId = Long.parseLong(req.getParameter("roleId"));
		int limit = Integer.parseInt(req.getParameter("limit"));
		int offset = Integer.parseInt(req.getParameter("offset"));
		boolean needCount = Boolean.parseBoolean(req.getParameter("needCount"));

		out.println(ru.getConfiguredEntityList(eType, roleId, limit, offset, needCount, sText));
		return null;
	}
	
	public ActionForward searchAutoComplete(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		// `sType` is parsed as an int and passed as the first argument to searchAutoComplete;
		// `count` must also be numeric.
		int id=Integer.parseInt(req.getParameter("sType"));
		String type = req.getParameter("eType");
		String partialText = req.getParameter("sText");
		int count = Integer.parseInt(req.getParameter("count"));
		out.println(ru.searchAutoComplete(id, type, partialText, count));
		return null;
	}

	public ActionForward searchOrgRoles(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		RoleUtils ru = RoleUtils.getInstance();
		res.setContentType("text/plain");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		String sText = req.getParameter("sText");
		// The parsed boolean is autoboxed into a Boolean, and `count` is parsed as a long.
		Boolean defaultRoles = Boolean.parseBoolean(req.getParameter("defaultRoles"));
		Long count = Long.parseLong(req.getParameter("count"));
		out.println(ru.searchOrgRoles(sText, count, defaultRoles));
		return null;
	}
	
	/**
	 * Struts calls this when the dispatch parameter is absent, and it renders the page rather than
	 * writing JSON. The tab name is looked up from the resource bundle before the role check, so
	 * both outcomes carry it.
	 */
	public ActionForward unspecified (ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		req.setAttribute("isNewPage", "true");
	    req.setAttribute("task", "orgroles");
	    req.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.admin"));
	    String forwardTo = "";
	   if (req.isUserInRole("SDAdmin")) {
	      // An admin may choose the target forward through `view`; a missing `view` falls back to
	      // the `orgroles` forward.
	      forwardTo = req.getParameter("view");
	      if (forwardTo == null) {
	        forwardTo = "orgroles";
	      }
	    } else {
	      // `isNewPage` is reset to "false" here, overriding the value set at the top, and `url`
	      // points the error page back to /HomePage.do.
	      req.setAttribute("isNewPage", "false");
	      req.setAttribute("module", "AuthError");
	      req.setAttribute("url", "/HomePage.do");
	      forwardTo = "AuthError";
	    }
	    return map.findForward(forwardTo);
	
	}
}
