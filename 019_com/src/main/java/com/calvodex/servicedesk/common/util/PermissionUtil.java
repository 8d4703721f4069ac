package com.calvodex.servicedesk.common.util;

import java.util.ArrayList;
import java.util.Map;

import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;

/** The project roles (ProjectRoles, not deleted) and the permissions each holds (ProjectRolePermissions). */
public class PermissionUtil
{
	private static PermissionUtil instance = null;

	public static synchronized PermissionUtil getInstance()
	{
		if(instance == null)
		{
			instance = new PermissionUtil();
		}
		return instance;
	}

	/** The ids of the project roles holding the permission. */
	public ArrayList getRolesWithPermission(String permission) throws Exception
	{
		ArrayList roleIds = new ArrayList();
		for(Map<String, Object> r : rows("SELECT DISTINCT ro.ROLEID FROM ProjectRoles ro JOIN ProjectRolePermissions p ON p.ROLEID = ro.ROLEID WHERE ro.ISDELETED = FALSE AND p.PERMISSION = ?", permission))
		{
			roleIds.add(toLong(r.get("ROLEID")));
		}
		return roleIds;
	}
}
