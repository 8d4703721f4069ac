package com.calvodex.servicedesk.mvc;

/**
 * The product's own form base of its thin MVC layer. It is a Struts form, so the request
 * processor fills it from the request parameters and the pages read it as any form bean.
 */
public class ActionForm extends org.apache.struts.action.ActionForm
{
}
