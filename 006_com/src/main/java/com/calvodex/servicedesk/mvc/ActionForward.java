package com.calvodex.servicedesk.mvc;

/**
 * Where an action of the product's MVC layer sends the request next: a Struts forward, so the
 * request processor follows it as it follows any forward.
 */
public class ActionForward extends org.apache.struts.action.ActionForward
{
	public ActionForward(String path)
	{
		super(path);
	}
}
