// Stand-in for the maker's web client framework (no registry serves it): MenuVariablesGenerator,
// menus and menu items of the pages: Menu, MenuAndMenuItem, WebMenuItem (MENUITEMID_NO, MENUITEMID,
// DISPLAYNAME, ACTIONLINK, TARGET) and WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME)
// read from the database, and the JavaScript that gives a page a menu item's action.
package com.adventnet.client.action.web;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class MenuVariablesGenerator
{
	/** The WebMenuItem row of a menu item and its WebMenuParamDetails rows. */
	public static DataObject getCompleteMenuItemData(String menuItemId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WebMenuItem"));
		sq.addJoin(new Join("WebMenuItem", "WebMenuParamDetails", new String[]{"MENUITEMID"}, new String[]{"MENUITEMID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("WebMenuItem", "*"));
		sq.addSelectColumn(Column.getColumn("WebMenuParamDetails", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("WebMenuItem", "MENUITEMID"), menuItemId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** The Menu row of a menu with its items (MenuAndMenuItem, WebMenuItem). */
	public static DataObject getCompleteMenuData(String menuId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Menu"));
		sq.addJoin(new Join("Menu", "MenuAndMenuItem", new String[]{"MENUID"}, new String[]{"MENUID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("MenuAndMenuItem", "WebMenuItem", new String[]{"MENUITEMID"}, new String[]{"MENUITEMID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("Menu", "*"));
		sq.addSelectColumn(Column.getColumn("MenuAndMenuItem", "*"));
		sq.addSelectColumn(Column.getColumn("WebMenuItem", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("Menu", "MENUID"), menuId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** The name (MENUITEMID) of the menu item numbered menuItemNo. */
	public static String getMenuItemID(Long menuItemNo) throws Exception
	{
		DataObject dobj = DataAccess.get("WebMenuItem", new Criteria(Column.getColumn("WebMenuItem", "MENUITEMID_NO"), menuItemNo, QueryConstants.EQUAL));
		return dobj.containsTable("WebMenuItem") ? (String) dobj.getFirstValue("WebMenuItem", "MENUITEMID") : null;
	}

	/** Scripts a page must include for a menu item: none, the item's script is written inline. */
	public static String getScriptInclusion(Long menuItemNo, HttpServletRequest request) throws Exception
	{
		return "";
	}

	public static String getScriptInclusion(String menuItemId, PageContext pageContext) throws Exception
	{
		return "";
	}

	public static String generateMenuVariableScript(Long menuItemNo, HttpServletRequest request) throws Exception
	{
		return generateMenuVariableScript(getMenuItemID(menuItemNo), request.getContextPath());
	}

	public static String generateMenuVariableScript(String menuItemId, PageContext pageContext) throws Exception
	{
		return generateMenuVariableScript(menuItemId, ((HttpServletRequest) pageContext.getRequest()).getContextPath());
	}

	/** A script that puts the item's action into the page's menuItems object, by item name. */
	private static String generateMenuVariableScript(String menuItemId, String contextPath) throws Exception
	{
		if(menuItemId == null)
		{
			return "";
		}
		DataObject item = getCompleteMenuItemData(menuItemId);
		if(!item.containsTable("WebMenuItem"))
		{
			return "";
		}
		StringBuilder sb = new StringBuilder("<script>if(!window.menuItems){window.menuItems={};}menuItems['");
		sb.append(WebClientUtil.getEscapedString(menuItemId)).append("']={actionLink:'");
		sb.append(WebClientUtil.getEscapedString(item.getFirstValue("WebMenuItem", "ACTIONLINK"))).append("',target:'");
		sb.append(WebClientUtil.getEscapedString(item.getFirstValue("WebMenuItem", "TARGET"))).append("',displayName:'");
		sb.append(WebClientUtil.getEscapedString(item.getFirstValue("WebMenuItem", "DISPLAYNAME"))).append("',contextPath:'");
		sb.append(WebClientUtil.getEscapedString(contextPath)).append("'};</script>");
		return sb.toString();
	}
}
