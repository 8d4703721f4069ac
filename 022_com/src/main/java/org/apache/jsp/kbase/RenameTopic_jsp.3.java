package org.apache.jsp.kbase;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

/**
 * Page for renaming a topic. Each helper renders one Struts tag and returns true if that tag asked
 * to skip the rest of the page, so the caller must stop rendering when it gets true.
 */
public final class RenameTopic_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Each pool holds handlers for one combination of set attributes, as listed in its name, so a
	 * tag with another attribute set needs its own pool.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
	
	private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_0 = (MessageTag)_jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
		_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
		// A null parent marks a top-level tag that is not nested in any other tag.
		_jspx_th_bean_message_0.setParent(null);
		_jspx_th_bean_message_0.setKey("sdp.advertise.bu.feature.header.msg4");
		// The markup replaces the {0} placeholder in the resource text, so the message shows an
		// inline icon.
		_jspx_th_bean_message_0.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		// The result of doStartTag is ignored because these tags have no body to evaluate.
		int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
		// On SKIP_PAGE the method returns early and the handler is not given back to the pool. If
		// doStartTag or doEndTag throws, it is not given back either.
		if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// The handler goes back to the pool only after doEndTag has finished normally. It must not
		// be touched after this point, since a later request may reuse it.
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
		return false;
	}

	private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_1 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent(null);
		_jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg5");
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_3 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent(null);
		_jspx_th_bean_message_3.setKey("sdp.header.changepassword");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_5 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent(null);
		_jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
		int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
		return false;
	}

	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_6 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent(null);
		// This uses the same key as the organize tab helper above, so both render the same text.
		_jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
		int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
		return false;
	}
	//html:hidden(selectName)
	private boolean _jspx_meth_html_hidden_0(
            JspTag _jspx_th_html_form_0,
            PageContext _jspx_page_context)
            throws Throwable{
	    PageContext pageContext = _jspx_page_context;
	    JspWriter out = _jspx_page_context.getOut();
		HiddenTag _jspx_th_html_hidden_0_selectName = (HiddenTag)_jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_0_selectName.setPageContext(_jspx_page_context);
        // The form handler passed in becomes the parent. The cast fails with ClassCastException if
        // that handler does not implement Tag.
        _jspx_th_html_hidden_0_selectName.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_hidden_0_selectName.setProperty("selectName");
        int _jspx_eval_html_hidden_0_selectName = _jspx_th_html_hidden_0_selectName.doStartTag();
        if (_jspx_th_html_hidden_0_selectName.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0_selectName);
        return false;
	}
	
	private boolean _jspx_meth_html_text_0(
            JspTag _jspx_th_html_form_0,
            PageContext _jspx_page_context)
            throws Throwable{
	    PageContext pageContext = _jspx_page_context;
	    JspWriter out = _jspx_page_context.getOut();
		// This pool is separate from the topicName pool because this tag also sets styleId and
		// onfocus.
		TextTag _jspx_th_html_text_0_searchText_style = (TextTag)_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
        _jspx_th_html_text_0_searchText_style.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0_searchText_style.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_0_searchText_style.setProperty("searchText");
        _jspx_th_html_text_0_searchText_style.setStyleClass("srchModule");
        _jspx_th_html_text_0_searchText_style.setStyleId("searchText");
        // The argument to selecttxtfield must match the styleId set above. If one is renamed, the
        // other must change with it.
        _jspx_th_html_text_0_searchText_style.setOnfocus("selecttxtfield('searchText')");
        _jspx_th_html_text_0_searchText_style.setStyle("margin:0px;");
        int _jspx_eval_html_text_0_searchText_style = _jspx_th_html_text_0_searchText_style.doStartTag();
        if (_jspx_th_html_text_0_searchText_style.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0_searchText_style);
        return false;
	}

	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_8 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_8.setParent(null);
		_jspx_th_bean_message_8.setKey("sdp.leftpanel.recentitems.message");
		int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
		if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
		return false;
	}
	
	//html:text(topicName)
	private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
            throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// This pool is for text tags that set only property, styleClass and style. Adding another
		// attribute needs a different pool.
		TextTag _jspx_th_html_text_1_topicName_style = (TextTag)_jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
		_jspx_th_html_text_1_topicName_style.setPageContext(_jspx_page_context);
		// The parent here is the second form passed in, not the one that holds the search field.
		_jspx_th_html_text_1_topicName_style.setParent((Tag) _jspx_th_html_form_1);
		_jspx_th_html_text_1_topicName_style.setProperty("topicName");
		_jspx_th_html_text_1_topicName_style.setStyleClass("formStyle");
		_jspx_th_html_text_1_topicName_style.setStyle("width:200px;");
		int _jspx_eval_html_text_1_topicName_style = _jspx_th_html_text_1_topicName_style.doStartTag();
		if (_jspx_th_html_text_1_topicName_style.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1_topicName_style);
		return false;
	}

	//html:hidden(topicID)
	private boolean _jspx_meth_html_hidden_1(
            JspTag _jspx_th_html_form_1,
            PageContext _jspx_page_context)
            throws Throwable{
	    PageContext pageContext = _jspx_page_context;
	    JspWriter out = _jspx_page_context.getOut();
		HiddenTag _jspx_th_html_hidden_1_topicID = (HiddenTag)_jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_1_topicID.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_1_topicID.setParent((Tag) _jspx_th_html_form_1);
        // The property name is the key the form bean is read by, so it must match that bean's
        // topicID property for the value to round-trip.
        _jspx_th_html_hidden_1_topicID.setProperty("topicID");
        int _jspx_eval_html_hidden_1_topicID = _jspx_th_html_hidden_1_topicID.doStartTag();
        if (_jspx_th_html_hidden_1_topicID.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1_topicID);
        return false;
	}

	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_17 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_17.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_17.setParent(null);
		_jspx_th_bean_message_17.setKey("sdp.login.copyright2011");
		int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
		if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
		return false;
	}

	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
			throws Throwable{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_18 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_18.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_18.setParent(null);
		_jspx_th_bean_message_18.setKey("sdp.login.rights");
		int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
		if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
		return false;
	}
}
