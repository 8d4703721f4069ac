package org.apache.jsp.usermanagement;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class UserDef_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Obtained once per servlet instance and shared by every request this instance serves.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	/**
	 * Pages and fragments this page includes; the JSP container checks them for changes to decide
	 * whether the page must be rebuilt.
	 */
	private static Vector _jspx_dependants;

	static {
		// The capacity of 10 matches the ten entries added below, so the list never grows.
		_jspx_dependants = new Vector(10);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/setup/LeftNav.jspf");
		_jspx_dependants.add("/usermanagement/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/usermanagement/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/usermanagement/../usermanagement/UserList.jspf");
		_jspx_dependants.add("/usermanagement/../usermanagement/../admin/ListViewRange.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;

	/**
	 * Each pool serves one tag and attribute combination. Any pool added here must also be
	 * released in _jspDestroy.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Assumes _jspInit has run; otherwise these fields are null and release() throws.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
	}
}
