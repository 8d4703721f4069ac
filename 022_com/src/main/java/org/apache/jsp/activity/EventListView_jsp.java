package org.apache.jsp.activity;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for the event list view; each tag pool below holds reusable handlers for one tag
 * with one fixed attribute set, so handlers are only reused with matching attributes.
 */
public final class EventListView_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Paths of every fragment this page includes; Jasper checks them to tell when an included file
	 * has changed.
	 */
	private static Vector _jspx_dependants;

	static {
		// Capacity 14 matches the entries below; adding more just grows the Vector.
		_jspx_dependants = new Vector(14);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/common/HTMLDoctype.jspf");
		_jspx_dependants.add("/jsp/CheckAuthorization.jspf");
		_jspx_dependants.add("/activity/../jsp/Header.jspf");
		_jspx_dependants.add("/activity/../jsp/../jsp/UserCredentials.jspf");
		_jspx_dependants
				.add("/activity/../jsp/../jsp/UserLoginInformation.jspf");
		_jspx_dependants.add("/activity/../jsp/../jsp/SearchAll.jspf");
		_jspx_dependants
				.add("/activity/../jsp/../jsp/UserNotifications.jspf");
		_jspx_dependants.add("/activity/../jsp/Leftnav.jspf");
		_jspx_dependants.add("/activity/../jsp/../jsp/Views.jspf");
		_jspx_dependants
				.add("/activity/../jsp/../kbase/SolutionLeftPanel.jspf");
		_jspx_dependants.add("/activity/../jsp/../jsp/RecentItems.jspf");
		_jspx_dependants.add("/activity/ModuleEventListViewInclude.jspf");
		_jspx_dependants.add("/activity/../jsp/Footer.jspf");
	}

    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

    /**
     * Every pool created here must also be released in _jspDestroy, or its pooled handlers are
     * never released.
     */
    public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_property_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
	}

    /**
     * Assumes _jspInit has run; an unset pool field here throws NullPointerException.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
		_jspx_tagPool_html_submit_titleKey_styleClass_property_onclick
				.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
    }

}
