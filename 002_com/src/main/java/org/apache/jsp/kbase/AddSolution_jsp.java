package org.apache.jsp.kbase;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet for the add-solution page in the knowledge base. One instance serves all requests, so
 * its fields are shared across threads and must hold no per-request state.
 */
public final class AddSolution_jsp extends HttpJspBase implements JspSourceDependent{

	/**
	 * Fetched once when the instance is created and shared by every request this page handles.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	/**
	 * Files this page includes. The container compares their timestamps to decide whether the page
	 * must be rebuilt, so an include missing from this list will not trigger a rebuild when it
	 * changes. Paths such as "/kbase/../jsp/Footer.jspf" are kept as written, relative to this
	 * page's folder.
	 */
	private static java.util.Vector _jspx_dependants;
	static {
		// The initial capacity of 12 matches the twelve entries added below.
		_jspx_dependants = new java.util.Vector(12);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/kbase/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/kbase/../jsp/Footer.jspf");
	}

	/**
	 * Each pool reuses handlers for one tag with one exact set of attributes. For example,
	 * html:text with value, property, onfocus and onblur gets its own pool, separate from
	 * html:text with styleClass, style, size, readonly and property.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
	private TagHandlerPool _jspx_tagPool_html_form_action;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onchange;
	private TagHandlerPool _jspx_tagPool_html_option_value;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_disabled;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_styleClass_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
	private TagHandlerPool _jspx_tagPool_html_option_value_styleClass;
	private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
	private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
	private TagHandlerPool _jspx_tagPool_html_checkbox_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property;

	/**
	 * Returns the shared static list itself, so a caller that changes it changes it for every
	 * request.
	 */
	public java.util.List getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Runs once before the first request. Every pool declared above must be created here, or its
	 * first use and its release in _jspDestroy will throw a NullPointerException.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_property_disabled = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_textarea_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_option_value_styleClass = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_checkbox_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Lets each pool free the tag handlers it holds. This list must match the one in _jspInit, and
	 * the order of the calls does not matter.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_html_select_styleClass_property_onchange.release();
		_jspx_tagPool_html_option_value.release();
		_jspx_tagPool_html_select_styleClass_property_disabled.release();
		_jspx_tagPool_html_textarea_styleClass_style_property_nobody.release();
		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
		_jspx_tagPool_html_hidden_property_nobody.release();
		_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.release();
		_jspx_tagPool_html_hidden_styleClass_property_nobody.release();
		_jspx_tagPool_html_select_styleClass_style_property.release();
		_jspx_tagPool_html_option_value_styleClass.release();
		_jspx_tagPool_logic_iterate_name_id.release();
		_jspx_tagPool_bean_define_property_name_id_nobody.release();
		_jspx_tagPool_html_checkbox_property_nobody.release();
		_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
		_jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property.release();
	}


}
