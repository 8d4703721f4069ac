package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The menu actions of the module the mapping's parameter names (the requests': the admin home's externalMenuAction),
 * which the request page's action menu shows (ServiceDeskUtil.getMenuActionsSelectQuery's tables): a menu (Menu_Actions:
 * MENU_NAME, DISPLAYTEXT, HTMLLOAD) with the class it runs (External_Action: EXECUTOR, through Menu_Executor) added,
 * or changed when menu_id names one; mode edit puts the menu menu_id names in the form (menuAction, menuExecutor),
 * mode delete deletes it. The page (forward "page") lists the module's menus.
 */
public class MenuActionDefAction extends Action {

	private static Logger logger = Logger.getLogger(MenuActionDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = request.getParameter("menu_id");
		Row link = id == null || id.isEmpty() ? null
				: DataAccess.get("Menu_Executor", new Criteria(Column.getColumn("Menu_Executor", "MENUID"), Long.valueOf(id), QueryConstants.EQUAL)).getFirstRow("Menu_Executor");
		Row executor = link == null ? null
				: DataAccess.get("External_Action", new Criteria(Column.getColumn("External_Action", "ACTION_EXECUTORID"), link.get("EXECUTORID"), QueryConstants.EQUAL)).getFirstRow("External_Action");
		request.setAttribute("menuExecutor", executor);
		Criteria ofMenu = SetupEntryAction.deleteOrEdit(request, "menu_id", "Menu_Actions", "MENU_ID", "menuAction");
		if ("delete".equals(request.getParameter("mode")) && executor != null) {
			DataAccess.delete(executor);
		}
		if (request.getParameter("mode") == null && "POST".equals(request.getMethod()) && request.getParameter("MENU_NAME") != null) {
			DataObject menuDO = ofMenu == null ? DataAccess.constructDataObject() : DataAccess.get("Menu_Actions", ofMenu);
			Row menu = ofMenu == null ? new Row("Menu_Actions") : menuDO.getFirstRow("Menu_Actions");
			menu.set("MENU_NAME", request.getParameter("MENU_NAME").trim());
			menu.set("DISPLAYTEXT", request.getParameter("DISPLAYTEXT"));
			menu.set("HTMLLOAD", request.getParameter("HTMLLOAD"));
			menu.set("MODULE", mapping.getParameter());
			Long menuId = (Long) SetupEntryAction.save(menuDO, menu).getFirstValue("Menu_Actions", "MENU_ID");
			DataObject executorDO = executor == null ? DataAccess.constructDataObject() : DataAccess.get("External_Action", executor);
			Row action = executor == null ? new Row("External_Action") : executorDO.getFirstRow("External_Action");
			action.set("EXECUTION_TYPE", "class");
			action.set("EXECUTOR", request.getParameter("EXECUTOR").trim());
			Long executorId = (Long) SetupEntryAction.save(executorDO, action).getFirstValue("External_Action", "ACTION_EXECUTORID");
			if (executor == null) {
				Row added = new Row("Menu_Executor");
				added.set("MENUID", menuId);
				added.set("EXECUTORID", executorId);
				SetupEntryAction.save(DataAccess.constructDataObject(), added);
			}
			logger.log(Level.INFO, "Menu action {0} of {1} saved", new Object[] { menu.get("MENU_NAME"), mapping.getParameter() });
		}
		return mapping.findForward("page");
	}
}
