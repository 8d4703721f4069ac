package com.calvodex.servicedesk.mvc;

import org.apache.struts.config.ForwardConfig;

/**
 * The action mapping of the product's MVC layer: a Struts mapping (struts-config names it as the
 * action's className) whose forwards come back as the layer's own ActionForward.
 */
public class ActionMapping extends org.apache.struts.action.ActionMapping
{
	/** The forward of this action, else the global forward, of that name; null if neither exists. */
	@Override
	public ActionForward findForward(String name)
	{
		ForwardConfig config = findForwardConfig(name);
		if(config == null && getModuleConfig() != null)
		{
			config = getModuleConfig().findForwardConfig(name);
		}
		if(config == null)
		{
			return null;
		}
		if(config instanceof ActionForward)
		{
			return (ActionForward) config;
		}
		ActionForward forward = new ActionForward(config.getPath());
		forward.setName(config.getName());
		forward.setRedirect(config.getRedirect());
		forward.setModule(config.getModule());
		return forward;
	}
}
