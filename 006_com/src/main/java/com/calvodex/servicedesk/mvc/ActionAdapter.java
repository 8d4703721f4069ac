package com.calvodex.servicedesk.mvc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;

/**
 * Runs an action of the product's MVC layer from Struts. Those actions are plain classes with a
 * public execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) of this
 * package's types; struts-config maps the path to this class, names the action class in the
 * mapping's parameter and sets className to this package's ActionMapping. One instance of each
 * action class serves all requests, as Struts does with its own actions.
 */
public class ActionAdapter extends Action
{
	private static final ConcurrentHashMap<String, Object> ACTIONS = new ConcurrentHashMap<String, Object>();

	@Override
	public org.apache.struts.action.ActionForward execute(org.apache.struts.action.ActionMapping mapping, org.apache.struts.action.ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String type = mapping.getParameter();
		Object action = ACTIONS.get(type);
		if(action == null)
		{
			action = Class.forName(type).getDeclaredConstructor().newInstance();
			Object before = ACTIONS.putIfAbsent(type, action);
			action = before == null ? action : before;
		}
		Method execute = action.getClass().getMethod("execute", ActionMapping.class, ActionForm.class, HttpServletRequest.class, HttpServletResponse.class);
		try
		{
			return (org.apache.struts.action.ActionForward) execute.invoke(action, (ActionMapping) mapping, (ActionForm) form, request, response);
		}
		catch(InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			throw cause instanceof Exception ? (Exception) cause : e;
		}
	}
}
