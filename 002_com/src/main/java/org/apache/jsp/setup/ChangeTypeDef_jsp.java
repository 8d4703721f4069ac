package org.apache.jsp.setup;

public final class ChangeTypeDef_jsp extends org.apache.jasper.runtime.HttpJspBase 
                		 implements org.apache.jasper.runtime.JspSourceDependent{
	/**
	 * Included files whose changes should make Jasper recompile this page; the capacity of 10
	 * matches the ten entries.
	 */
	private static java.util.Vector _jspx_dependants;
	static {
		_jspx_dependants = new java.util.Vector(10);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/setup/../jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/setup/../setup/LeftNav.jspf");
		_jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/setup/ChangeTypeDefList.jspf");
		_jspx_dependants.add("/setup/../setup/Helpcard.jspf");
		_jspx_dependants.add("/setup/../jsp/Footer.jspf");
	}
	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

	/**
	 * Each attribute combination of a tag gets its own pool, because handlers are reused across
	 * requests only for the same attribute set.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Every pool created in _jspInit must be released here, so pooled tag handlers get their
	 * release() call when the page is destroyed; add and remove pools in both methods together.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_client_showView_viewName_nobody.release();
	}

    /**
     * Set once when the page instance is built and shared by all concurrent requests to this page.
     */
    com.adventnet.servicedesk.utils.SDAuthorizationUtil sdAuthUtil=com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
}
