package com.calvodex.servicedesk.setup.action;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The Desktop Central (and its Mobile Device Manager) menus of the pages' headers: each menu, by
 * key, a map of "name" (the feature opened by /DCHomePage.do?feature=…), "i18n" (its label key),
 * "role" (who sees it) and "DCMenuItems" (its sub-menus, the same way). The menus are those the
 * Desktop Central server offers; no Desktop Central server answers this help desk, so there are
 * none and the pages show no Desktop Central entries.
 */
public class DCMenuLoader
{
	private static DCMenuLoader instance;

	private final LinkedHashMap dcMenus = new LinkedHashMap();
	private final LinkedHashMap dcMDMMenus = new LinkedHashMap();

	private DCMenuLoader()
	{
	}

	public static synchronized DCMenuLoader getInstance()
	{
		if(instance == null)
		{
			instance = new DCMenuLoader();
		}
		return instance;
	}

	public LinkedHashMap getDCMenuMap()
	{
		return dcMenus;
	}

	public LinkedHashMap getDCMDMMenuMap()
	{
		return dcMDMMenus;
	}

	/** The user may see a menu of these roles (comma separated; none: everyone) when the user has one of them. */
	public boolean isValidRole(HttpServletRequest request, String roles)
	{
		if(roles == null || roles.trim().length() == 0)
		{
			return true;
		}
		for(String role : roles.split(","))
		{
			if(role.trim().length() > 0 && request.isUserInRole(role.trim()))
			{
				return true;
			}
		}
		return false;
	}
}
