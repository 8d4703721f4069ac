package com.calvodex.servicedesk.setup.util;

import org.apache.commons.httpclient.methods.EntityEnclosingMethod;

/** An HTTP DELETE that carries a request body (the Desktop Central API takes the devices to delete in the body). */
public class HttpDeleteWithBody extends EntityEnclosingMethod {

	public HttpDeleteWithBody(String uri) {
		super(uri);
	}

	@Override
	public String getName() {
		return "DELETE";
	}
}
