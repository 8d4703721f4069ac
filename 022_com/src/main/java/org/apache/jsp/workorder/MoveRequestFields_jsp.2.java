package org.apache.jsp.workorder;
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

/**
 * Page fragment for moving requests. Every tag is rendered through a private method that returns
 * true when the rest of the page must be skipped.
 */
public final class MoveRequestFields_jsp extends HttpJspBase implements JspSourceDependent {
	/**
	 * Handlers are pooled per combination of attributes. A handler taken from one pool should only
	 * ever be given that pool's attribute set, so that each reuse overwrites every attribute a
	 * previous use set.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	/**
	 * Shared by every message tag that sets only a key. A handler that also needs an argument must
	 * come from the pool above.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	/**
	 * Hidden fields that set only a property. Fields that also set an id use the separate pool
	 * further down, even though the tag class is the same.
	 */
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
	/**
	 * Hidden fields that set both property and id.
	 */
	private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
	/**
	 * Write tags that set both bean name and property.
	 */
	private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

	/**
	 * Writes the message for the given key. Returns true only when the tag's end says to skip the
	 * page, and callers must then stop rendering.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		// The handler may be one already used earlier. Every attribute this pool's handlers carry
		// is set again below before the tag runs.
		MessageTag _jspx_th_op_005fmessage_005f0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f0.setPageContext(_jspx_page_context);
		// A null parent marks a top-level tag with no enclosing tag.
		_jspx_th_op_005fmessage_005f0.setParent(null);
		_jspx_th_op_005fmessage_005f0.setKey("sdp.advertise.bu.feature.header.msg4");
		// This markup is placed into argument slot {0} of the message text, so the message pattern
		// decides where the icon appears.
		_jspx_th_op_005fmessage_005f0.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		_jspx_th_op_005fmessage_005f0.doStartTag();
		// The check follows doEndTag because the page may only be skipped once the tag has
		// finished.
		if (_jspx_th_op_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		// The handler goes back to the pool only after doEndTag. Returning it earlier would let
		// another use overwrite its attributes while it is still running.
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_op_005fmessage_005f0);
		return false;
	}

	private boolean _jspx_meth_bean_message_2(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f5.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f5.setParent(null);
		_jspx_th_op_005fmessage_005f5.setKey("sdp.advertise.bu.feature.header.msg5");
		_jspx_th_op_005fmessage_005f5.doStartTag();
		if (_jspx_th_op_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f5);
		return false;
	}

	private boolean _jspx_meth_bean_message_3(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f8.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f8.setParent(null);
		_jspx_th_op_005fmessage_005f8.setKey("sdp.header.changepassword");
		_jspx_th_op_005fmessage_005f8.doStartTag();
		if (_jspx_th_op_005fmessage_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f8);
		return false;
	}

	/**
	 * Uses the same key as the method below. Both render the same label in two separate places.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f11.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f11.setParent(null);
		_jspx_th_op_005fmessage_005f11.setKey("scp.tab.organizeTab");
		_jspx_th_op_005fmessage_005f11.doStartTag();
		if (_jspx_th_op_005fmessage_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f11);
		return false;
	}

	/**
	 * Same key as the method above. Changing one label does not change the other.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f12.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f12.setParent(null);
		_jspx_th_op_005fmessage_005f12.setKey("scp.tab.organizeTab");
		_jspx_th_op_005fmessage_005f12.doStartTag();
		if (_jspx_th_op_005fmessage_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f12);
		return false;
	}

	/**
	 * The enclosing tag is passed in so this field is linked to it as its parent. It must be a
	 * classic Tag, or the cast below fails.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_005ftab_005f0, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f0.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f0.setParent((Tag) _jspx_th_html_005ftab_005f0);
		// The value is read from the form bean's "selectName" property.
		_jspx_th_op_005fhidden_005f0.setProperty("selectName");
		_jspx_th_op_005fhidden_005f0.doStartTag();
		if (_jspx_th_op_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_op_005fhidden_005f0);
		return false;
	}

	/**
	 * Renders the search box bound to the "searchText" form property.
	 */
	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_005ftab_005f8, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		TextTag _jspx_th_op_005ftext_005f0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
		_jspx_th_op_005ftext_005f0.setPageContext(_jspx_page_context);
		_jspx_th_op_005ftext_005f0.setParent((Tag) _jspx_th_html_005ftab_005f8);
		_jspx_th_op_005ftext_005f0.setProperty("searchText");
		_jspx_th_op_005ftext_005f0.setStyleClass("srchModule");
		_jspx_th_op_005ftext_005f0.setStyleId("searchText");
		// The id passed to the focus handler must equal the styleId set on the next line. If one
		// is renamed, the other must change with it.
		_jspx_th_op_005ftext_005f0.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_op_005ftext_005f0.setStyle("margin:0px;");
		_jspx_th_op_005ftext_005f0.doStartTag();
		if (_jspx_th_op_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_op_005ftext_005f0);
		return false;
	}

	private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f34 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f34.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f34.setParent(null);
		_jspx_th_op_005fmessage_005f34.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_op_005fmessage_005f34.doStartTag();
		if (_jspx_th_op_005fmessage_005f34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f34);
		return false;
	}

	/**
	 * The styleId gives the rendered field an id equal to its property name, so page script can
	 * find "requestIDs" by id.
	 */
	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f1 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f1.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f1.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f1.setProperty("requestIDs");
		_jspx_th_op_005fhidden_005f1.setStyleId("requestIDs");
		_jspx_th_op_005fhidden_005f1.doStartTag();
		if (_jspx_th_op_005fhidden_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f1);
		return false;
	}

	/**
	 * Same pattern as above for the single "requestID" field. Its id must stay equal to the
	 * property name.
	 */
	private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f2 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f2.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f2.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f2.setProperty("requestID");
		_jspx_th_op_005fhidden_005f2.setStyleId("requestID");
		_jspx_th_op_005fhidden_005f2.doStartTag();
		if (_jspx_th_op_005fhidden_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f2);
		return false;
	}

	/**
	 * Carries the chosen target for the move in "moveToBU". Its id matches the property name.
	 */
	private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f3 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f3.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f3.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f3.setProperty("moveToBU");
		_jspx_th_op_005fhidden_005f3.setStyleId("moveToBU");
		_jspx_th_op_005fhidden_005f3.doStartTag();
		if (_jspx_th_op_005fhidden_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f3);
		return false;
	}

	/**
	 * Writes the "name" property of the "statusList" bean inside its enclosing options tag. The
	 * methods below differ only in the bean they read.
	 */
	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_005foptions_005f0, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f2.setPageContext(_jspx_page_context);
		// The parent is the options tag passed in, not the form's tab tag.
		_jspx_th_bean_005fwrite_005f2.setParent((Tag) _jspx_th_html_005foptions_005f0);
		_jspx_th_bean_005fwrite_005f2.setName("statusList");
		_jspx_th_bean_005fwrite_005f2.setProperty("name");
		_jspx_th_bean_005fwrite_005f2.doStartTag();
		if (_jspx_th_bean_005fwrite_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f2);
		return false;
	}

	/**
	 * Reads the "name" property of the "modeList" bean.
	 */
	private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_005foptions_005f1, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f3 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f3.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f3.setParent((Tag) _jspx_th_html_005foptions_005f1);
		_jspx_th_bean_005fwrite_005f3.setName("modeList");
		_jspx_th_bean_005fwrite_005f3.setProperty("name");
		_jspx_th_bean_005fwrite_005f3.doStartTag();
		if (_jspx_th_bean_005fwrite_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f3);
		return false;
	}

	/**
	 * Reads the "name" property of the "levelList" bean.
	 */
	private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_html_005foptions_005f2, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f4 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f4.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f4.setParent((Tag) _jspx_th_html_005foptions_005f2);
		_jspx_th_bean_005fwrite_005f4.setName("levelList");
		_jspx_th_bean_005fwrite_005f4.setProperty("name");
		_jspx_th_bean_005fwrite_005f4.doStartTag();
		if (_jspx_th_bean_005fwrite_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f4);
		return false;
	}

	/**
	 * Reads the "name" property of the "priorityList" bean.
	 */
	private boolean _jspx_meth_bean_write_3(JspTag _jspx_th_html_005foptions_005f3, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f5 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f5.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f5.setParent((Tag) _jspx_th_html_005foptions_005f3);
		_jspx_th_bean_005fwrite_005f5.setName("priorityList");
		_jspx_th_bean_005fwrite_005f5.setProperty("name");
		_jspx_th_bean_005fwrite_005f5.doStartTag();
		if (_jspx_th_bean_005fwrite_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f5);
		return false;
	}

	/**
	 * Reads the "name" property of the "groupList" bean.
	 */
	private boolean _jspx_meth_bean_write_4(JspTag _jspx_th_html_005foptions_005f4, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f6 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f6.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f6.setParent((Tag) _jspx_th_html_005foptions_005f4);
		_jspx_th_bean_005fwrite_005f6.setName("groupList");
		_jspx_th_bean_005fwrite_005f6.setProperty("name");
		_jspx_th_bean_005fwrite_005f6.doStartTag();
		if (_jspx_th_bean_005fwrite_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f6);
		return false;
	}

	/**
	 * Reads the "name" property of the "technicianList" bean.
	 */
	private boolean _jspx_meth_bean_write_5(JspTag _jspx_th_html_005foptions_005f5, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f7 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f7.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f7.setParent((Tag) _jspx_th_html_005foptions_005f5);
		_jspx_th_bean_005fwrite_005f7.setName("technicianList");
		_jspx_th_bean_005fwrite_005f7.setProperty("name");
		_jspx_th_bean_005fwrite_005f7.doStartTag();
		if (_jspx_th_bean_005fwrite_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f7);
		return false;
	}

	/**
	 * Hidden field without an id, so it comes from the property-only pool. "moveRequestWithFields"
	 * is reachable only through the form, not by id.
	 */
	private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_005ftab_005f11, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f6 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f6.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f6.setParent((Tag) _jspx_th_html_005ftab_005f11);
		_jspx_th_op_005fhidden_005f6.setProperty("moveRequestWithFields");
		_jspx_th_op_005fhidden_005f6.doStartTag();
		if (_jspx_th_op_005fhidden_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_op_005fhidden_005f6);
		return false;
	}

	/**
	 * Footer text. This method and the next are top-level tags with no parent.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f40 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f40.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f40.setParent(null);
		_jspx_th_op_005fmessage_005f40.setKey("sdp.login.copyright2011");
		_jspx_th_op_005fmessage_005f40.doStartTag();
		if (_jspx_th_op_005fmessage_005f40.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f40);
		return false;
	}

	private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f41 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f41.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f41.setParent(null);
		_jspx_th_op_005fmessage_005f41.setKey("sdp.login.rights");
		_jspx_th_op_005fmessage_005f41.doStartTag();
		if (_jspx_th_op_005fmessage_005f41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f41);
		return false;
	}

}
