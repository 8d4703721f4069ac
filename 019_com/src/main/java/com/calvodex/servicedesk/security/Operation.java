/*
 * Holds one access rule for a servlet path: its allowed roles, an HTTP method, an optional
 * operation name and value, a table of parameter rules and a user type. Both constructors store
 * the references they are given, and the getters return those same references, so a change made to
 * the role list or parameter map is seen by every holder.
 */
package com.calvodex.servicedesk.security;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Encapsulates 1 operation/screen/url.
 */

public class Operation
{
	// Values for this operation.
	private String operationName = null;
	private String operationValue = null;

	// Values to store the details of url
	private String servletPath = null;
	/**
	 * When set, isPageAuthorized refuses the path for a user whose type differs, ignoring case.
	 */
	private String userType = null;
	/**
	 * Role names as trimmed strings; an empty list lets any role pass the role check.
	 */
	private java.util.ArrayList allowedRoles = null;
	private String method = null;
	/**
	 * Keyed by parameter name; as filled by the access-file parser, each value is a map of that
	 * parameter's name, type and, when given, its regex.
	 */
	private java.util.HashMap paramTable = null;

	// Constructor for default operation - operation not-specified
	public Operation(String servletPath, ArrayList allowedRoles, String method, HashMap paramTable, String userType)
	{
		// The operation name and value stay null here, which is what makes isPageAuthorized use
		// this rule as the path's fallback.
		this.servletPath = servletPath;
		this.allowedRoles = allowedRoles;
		this.method = method;
		this.paramTable = paramTable;
		this.userType = userType;
	}

	// Constructor for explicit operation handling - operation-name,operation-value
	// is specified.
	public Operation(String servletPath, ArrayList allowedRoles, String method, String operationName, String operationValue, HashMap paramTable, String userType)
	{
		this.servletPath = servletPath;
		this.operationName = operationName;
		this.operationValue = operationValue;
		this.allowedRoles = allowedRoles;
		this.method = method;
		this.paramTable = paramTable;
		this.userType = userType;
	}

	public String getOperationName()
	{
		return operationName;
	}

	public String getOperationValue()
	{
		return operationValue;
	}

	public java.util.ArrayList getAllowedRoles()
	{
		return allowedRoles;
	}

	public String getServletPath()
	{
		return servletPath;
	}

	public String getMethod()
	{
		return method;
	}

	public java.util.HashMap getParamMap()
	{
		return paramTable;
	}

	public String getUserType()
	{
		return userType;
	}

	@Override
	public String toString()
	{
		// Null fields print as the text null.
		StringBuilder strbuilderObj = new StringBuilder();
		strbuilderObj = strbuilderObj.append(" [ Servlet Path ] : ");
		strbuilderObj = strbuilderObj.append(this.servletPath);
		strbuilderObj = strbuilderObj.append(" [ Allowed Roles ] : ");
		strbuilderObj = strbuilderObj.append(this.allowedRoles);
		strbuilderObj = strbuilderObj.append(" [ Operation Name ] : ");
		strbuilderObj = strbuilderObj.append(this.operationName);
		strbuilderObj = strbuilderObj.append(" [ Operation Value ] : ");
		strbuilderObj = strbuilderObj.append(this.operationValue);
		strbuilderObj = strbuilderObj.append(" [ Method ] : ");
		strbuilderObj = strbuilderObj.append(this.method);
		strbuilderObj = strbuilderObj.append(" [ Params ] : ");
		strbuilderObj = strbuilderObj.append(this.paramTable);
		strbuilderObj = strbuilderObj.append(" [ User Type ] : ");
		strbuilderObj = strbuilderObj.append(this.userType);
		return strbuilderObj.toString();
	}


}
