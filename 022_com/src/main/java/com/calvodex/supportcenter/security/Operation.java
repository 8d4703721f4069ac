/*
 * Holds one access rule for a servlet path: the roles allowed, an optional operation parameter
 * name and value, an optional HTTP method and the parameter checks. SecurityUtil builds these
 * while parsing the access files and reads them back on each authorization check. When an
 * operation name is set, the rule applies only to requests whose parameter of that name carries
 * the operation value; otherwise it applies to every request on the path.
 */
package com.calvodex.supportcenter.security;

import java.util.ArrayList;
import java.util.HashMap;

public class Operation {
	
	private String operationName = null;
	private String operationValue = null;
	private String servletPath = null;
	private ArrayList allowedRoles = null;
	private String method = null;
	/**
	 * Keyed by parameter name; each value is a map holding that parameter's name, type and
	 * optional regex and condition.
	 */
	private HashMap paramTable = null;
	
	/**
	 * Leaves operation name and value null, which the checker reads as a rule for every request on
	 * the path.
	 */
	public Operation(String servPath , ArrayList roles , String method , HashMap paramTable) {
		this.servletPath = servPath;
		this.allowedRoles = roles;
		this.method = method;
		this.paramTable = paramTable;
	}
	
	public Operation(String servPath , ArrayList roles , String method , String opName , String opValue , HashMap paramTable) {
		this.servletPath = servPath;
		this.operationName = opName;
		this.operationValue = opValue;
		this.allowedRoles = roles;
		this.method = method;
		this.paramTable = paramTable;
	}
	
	public String getOperationName() {
		return operationName;
	}

	public String getOperationValue() {
		return operationValue;
	}

	public ArrayList getAllowedRoles() {
		return allowedRoles;
	}

	public String getServletPath() {
		return servletPath;
	}

	public String getMethod() {
		return method;
	}

	public HashMap getParamMap(){
		return paramTable;
	}


	/**
	 * Null fields print as null, so a rule without an operation shows null for its name and value.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder = builder.append(" [ Servlet Path ] : ");
		builder = builder.append( servletPath );

		builder = builder.append(" [ Allowed Roles ] : ");
		builder = builder.append( allowedRoles );

		builder = builder.append(" [ Operation Name ] : ");
		builder = builder.append( operationName );

		builder = builder.append(" [ Operation Value ] : ");
		builder = builder.append( operationValue );
		
		builder = builder.append(" [ Method ] : ");
		builder = builder.append( method );
		
		builder = builder.append(" [ Params ] : ");
		builder = builder.append( paramTable );
		
		return builder.toString();
	}
}
