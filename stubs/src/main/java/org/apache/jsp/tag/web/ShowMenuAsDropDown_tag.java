// Stand-in for the web client's compiled tag file ShowMenuAsDropDown.tag (the maker's tag library,
// served by no registry), which renders a menu as a drop-down for a list view. The menu items come
// from the maker's web-client menu framework; this plain stand-in writes the menu's empty
// container, named by menu and view.
package org.apache.jsp.tag.web;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ShowMenuAsDropDown_tag extends SimpleTagSupport {

	private String menuId;
	private String uniqueId;

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public void doTag() throws JspException, IOException {
		getJspContext().getOut().write("<span class=\"menuDropDown\" menuid=\"" + esc(menuId) + "\" uniqueid=\"" + esc(uniqueId) + "\"></span>");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
