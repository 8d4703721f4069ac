package org.apache.jsp.product;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Page servlet for the product definition form. It renders through pooled tag handlers and reports
 * the fragments it includes, so the container can tell when the page is out of date.
 */
public final class ProductDef_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by every instance. The initial capacity of 13 matches the 13 paths added below, so
     * the Vector never grows.
     */
    private static Vector  _jspx_dependants = new Vector(13);
    /**
     * One pool per distinct tag and attribute set; the field name spells out both. Handlers are
     * reused only by tags with the same attribute set, so a tag with one more or one fewer
     * attribute needs its own pool.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_focus_action;
    private TagHandlerPool _jspx_tagPool_c_if_test;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
    private TagHandlerPool _jspx_tagPool_html_option_value;
    private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
        _jspx_dependants.add("/product/../jsp/Header.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserCredentials.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserLoginInformation.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/SearchAll.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserNotifications.jspf");
        _jspx_dependants.add("/product/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/Views.jspf");
        _jspx_dependants.add("/product/../jsp/../kbase/SolutionLeftPanel.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/RecentItems.jspf");
        _jspx_dependants.add("/product/../jsp/Footer.jspf");
    }

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Runs once per instance, when the servlet is initialised. Pools are created here rather than
     * at declaration because getServletConfig() returns a usable config only after initialisation.
     * Every pool declared above must be created here; a missing one throws a NullPointerException
     * on first use.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_value_title_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Every pool created in _jspInit must be released here so its cached handlers are freed. This
     * assumes _jspInit has run: a pool that was never created throws a NullPointerException, and
     * the release calls after it are skipped.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_html_form_focus_action.release();
        _jspx_tagPool_c_if_test.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_select_value_title_styleClass_property.release();
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody.release();
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    }

	/**
	 * Each helper renders one tag and returns true only when the tag's doEndTag asks for
	 * SKIP_PAGE, so the caller must stop writing the rest of the page on true.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag headerMsg4 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody
				.get(MessageTag.class);
		headerMsg4.setPageContext(_jspx_page_context);
		// A null parent marks this tag as sitting directly in the page body, outside any enclosing
		// tag.
		headerMsg4.setParent(null);
		headerMsg4.setKey("sdp.advertise.bu.feature.header.msg4");
		// The markup is handed to the message as argument {0}, so the text for this key is
		// expected to hold a {0} placeholder where the image goes.
		headerMsg4
				.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		headerMsg4.doStartTag();
		// The tag prints its text while running doStartTag and doEndTag, so the return value of
		// doEndTag is all that decides whether the page goes on.
		if (headerMsg4.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		// The handler goes back to the pool only after doEndTag, because the next get may hand
		// this same instance to another tag. On the SKIP_PAGE path it is not returned.
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(headerMsg4);

		return false;
	}

	private boolean _jspx_meth_bean_message_2(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag headerMsg5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		headerMsg5.setPageContext(_jspx_page_context);
		headerMsg5.setParent(null);
		headerMsg5.setKey("sdp.advertise.bu.feature.header.msg5");
		headerMsg5.doStartTag();
		if (headerMsg5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(headerMsg5);

		return false;
	}

	private boolean _jspx_meth_bean_message_3(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_7.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_7.setParent(null);
		_jspx_th_sdp_msg_7.setKey("sdp.header.changepassword");
		_jspx_th_sdp_msg_7.doStartTag();
		if (_jspx_th_sdp_msg_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_7);

		return false;
	}

	private boolean _jspx_meth_bean_message_5(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_8.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_8.setParent(null);
		_jspx_th_sdp_msg_8.setKey("scp.tab.organizeTab");
		_jspx_th_sdp_msg_8.doStartTag();
		if (_jspx_th_sdp_msg_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_8);

		return false;
	}

	/**
	 * Renders the same key as the helper above, so both places show the same text.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_9.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_9.setParent(null);
		_jspx_th_sdp_msg_9.setKey("scp.tab.organizeTab");
		_jspx_th_sdp_msg_9.doStartTag();
		if (_jspx_th_sdp_msg_9.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_9);

		return false;
	}

	/**
	 * The enclosing tag arrives as a JspTag but is cast to Tag, so a caller passing a JspTag that
	 * is not a Tag gets a ClassCastException here.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_sdp_form_14,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:hidden
		HiddenTag _jspx_th_sdp_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_sdp_hidden_2.setPageContext(_jspx_page_context);
		_jspx_th_sdp_hidden_2.setParent((Tag) _jspx_th_sdp_form_14);
		_jspx_th_sdp_hidden_2.setProperty("selectName");
		_jspx_th_sdp_hidden_2.doStartTag();
		if (_jspx_th_sdp_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_sdp_hidden_2);
		return false;
	}

	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_sdp_form_15,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_8 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_8.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_8.setParent((Tag) _jspx_th_sdp_form_15);
		_jspx_th_sdp_text_8.setStyleClass("srchModule");
		_jspx_th_sdp_text_8.setStyleId("searchText");
		_jspx_th_sdp_text_8.setProperty("searchText");
		// The argument passed to the script matches the styleId set on the same field, which is
		// also the element id written to the page.
		_jspx_th_sdp_text_8.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_sdp_text_8.setStyle("margin:0px;");
		_jspx_th_sdp_text_8.doStartTag();
		if (_jspx_th_sdp_text_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_sdp_text_8);
		return false;
	}

	private boolean _jspx_meth_bean_message_7(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_14.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_14.setParent(null);
		_jspx_th_sdp_msg_14.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_sdp_msg_14.doStartTag();
		if (_jspx_th_sdp_msg_14.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_14);

		return false;
	}

	private boolean _jspx_meth_html_text_1(JspTag _jspx_th_sdp_if_13,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_16 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_16.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_16.setParent((Tag) _jspx_th_sdp_if_13);
		// The script hides the element with id proExistErrMsg on every key press in the product
		// name field. That id has to stay in step with the page markup.
		_jspx_th_sdp_text_16
				.setOnkeypress("document.getElementById('proExistErrMsg').className='hide'");
		_jspx_th_sdp_text_16.setStyleClass("formStyle");
		_jspx_th_sdp_text_16.setStyleId("productName");
		_jspx_th_sdp_text_16.setStyle("width:300px");
		_jspx_th_sdp_text_16.setProperty("name");
		_jspx_th_sdp_text_16.doStartTag();
		if (_jspx_th_sdp_text_16.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.reuse(_jspx_th_sdp_text_16);
		return false;
	}

	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_sdp_option_2,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:write
		WriteTag _jspx_th_sdp_write_6 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
				.get(WriteTag.class);
		_jspx_th_sdp_write_6.setPageContext(_jspx_page_context);
		_jspx_th_sdp_write_6.setParent((Tag) _jspx_th_sdp_option_2);
		// Writes the name property of the bean stored under compTypeList. The value is placed
		// inside the parent option tag that the caller passes in.
		_jspx_th_sdp_write_6.setName("compTypeList");
		_jspx_th_sdp_write_6.setProperty("name");
		_jspx_th_sdp_write_6.doStartTag();
		if (_jspx_th_sdp_write_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_sdp_write_6);
		return false;
	}

	private boolean _jspx_meth_html_text_2(JspTag _jspx_th_sdp_if_14,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_17 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(TextTag.class);
		_jspx_th_sdp_text_17.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_17.setParent((Tag) _jspx_th_sdp_if_14);
		_jspx_th_sdp_text_17.setStyleClass("formStyle");
		_jspx_th_sdp_text_17.setStyleId("partNo");
		_jspx_th_sdp_text_17.setStyle("width:300px");
		_jspx_th_sdp_text_17.setProperty("partNo");
		_jspx_th_sdp_text_17.doStartTag();
		if (_jspx_th_sdp_text_17.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_sdp_text_17);
		return false;
	}

	private boolean _jspx_meth_html_text_3(JspTag _jspx_th_sdp_if_15,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_18 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_18.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_18.setParent((Tag) _jspx_th_sdp_if_15);
		// The handler starts with return, so a false result from the script cancels the key press
		// and the character never reaches the unit price field.
		_jspx_th_sdp_text_18
				.setOnkeypress("return numericTestWithDecimal(event)");
		_jspx_th_sdp_text_18.setStyleClass("formStyle");
		_jspx_th_sdp_text_18.setStyle("width:100px");
		_jspx_th_sdp_text_18.setStyleId("unitPrice");
		_jspx_th_sdp_text_18.setProperty("unitPrice");
		_jspx_th_sdp_text_18.doStartTag();
		if (_jspx_th_sdp_text_18.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.reuse(_jspx_th_sdp_text_18);
		return false;
	}

	private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_sdp_if_17,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:textarea
		TextareaTag _jspx_th_sdp_textarea_3 = (TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody
				.get(TextareaTag.class);
		_jspx_th_sdp_textarea_3.setPageContext(_jspx_page_context);
		_jspx_th_sdp_textarea_3.setParent((Tag) _jspx_th_sdp_if_17);
		// Two class names separated by a space, both applied to the textarea.
		_jspx_th_sdp_textarea_3.setStyleClass("formStyleTextarea expand50-200");
		_jspx_th_sdp_textarea_3.setStyle("width:300px");
		_jspx_th_sdp_textarea_3.setStyleId("productDescription");
		_jspx_th_sdp_textarea_3.setProperty("description");
		_jspx_th_sdp_textarea_3.doStartTag();
		if (_jspx_th_sdp_textarea_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.reuse(_jspx_th_sdp_textarea_3);
		return false;
	}

	/**
	 * The value of itemID is carried in a hidden field, so it goes back with the form on submit
	 * without being shown.
	 */
	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_sdp_if_17,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:hidden
		HiddenTag _jspx_th_sdp_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_sdp_hidden_3.setPageContext(_jspx_page_context);
		_jspx_th_sdp_hidden_3.setParent((Tag) _jspx_th_sdp_if_17);
		_jspx_th_sdp_hidden_3.setProperty("itemID");
		_jspx_th_sdp_hidden_3.doStartTag();
		if (_jspx_th_sdp_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_sdp_hidden_3);
		return false;
	}

	private boolean _jspx_meth_bean_message_8(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_23.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_23.setParent(null);
		_jspx_th_sdp_msg_23.setKey("sdp.login.copyright2011");
		_jspx_th_sdp_msg_23.doStartTag();
		if (_jspx_th_sdp_msg_23.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_23);

		return false;
	}

	private boolean _jspx_meth_bean_message_9(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_24.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_24.setParent(null);
		_jspx_th_sdp_msg_24.setKey("sdp.login.rights");
		_jspx_th_sdp_msg_24.doStartTag();
		if (_jspx_th_sdp_msg_24.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_24);

		return false;
	}

}
