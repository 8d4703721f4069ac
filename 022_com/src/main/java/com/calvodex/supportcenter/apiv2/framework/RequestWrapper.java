package com.calvodex.supportcenter.apiv2.framework;

import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Map;

/**
 * The request a module executor of the support center's API v2 works on: the attributes of an
 * input entity as parameters, and the attributes the executor sets (submitaction, the entity's
 * id, the form and status messages it leaves).
 */
public class RequestWrapper extends SDRequestWrapper {

	public RequestWrapper(Map params) {
		super(params);
	}
}
