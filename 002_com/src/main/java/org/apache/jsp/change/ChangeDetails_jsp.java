package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ChangeDetails_jsp extends HttpJspBase implements JspSourceDependent {

	private static Vector _jspx_dependants;

	static {
		// Capacity 12 matches the entries added below; a further include simply grows the Vector.
		_jspx_dependants = new Vector(12);
		_jspx_dependants.add("/common/CheckLicense.jspf");
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/change/../jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	/**
	 * Fetched once per servlet instance, then shared by all requests it serves.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Every pool obtained here needs a matching release in _jspDestroy; a pool added to only one
	 * of the two methods is either never released or null when released.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
	}

}
