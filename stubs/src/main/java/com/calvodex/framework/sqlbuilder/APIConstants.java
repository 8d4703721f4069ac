// Stand-in for the maker's business framework (no registry serves it): API v2 status codes.
package com.calvodex.framework.sqlbuilder;

public class APIConstants {

	public static final Integer SUCCESS = 2000;
	public static final Integer UNKNOWN_ERROR = 4000;
}
