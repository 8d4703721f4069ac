package org.apache.jsp.jsp;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Renders the home page. Each helper renders one tag and returns true when that tag asks to skip
 * the rest of the page, and every caller must then stop writing and return true as well.
 */
public final class HomePage_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Each pool hands out handlers that are always given the same set of attributes, which the
     * field name lists. A handler from a pool therefore never keeps a stale value from an earlier
     * use. A tag that sets a different attribute set needs a different pool.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;

    private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // This handler comes from the key-and-arg0 pool because it also sets arg0. The other
        // messages set only a key and share the key-only pool.
        MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent(null);
        _jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
        // The image markup fills placeholder {0} of the message text.
        _jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
        // On SKIP_PAGE the method returns before reuse, so the handler is not handed back to the
        // pool. The same holds in every helper below.
        if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent(null);
        _jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return false;
    }

    private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent(null);
        // Messages 5 and 6 use the same key, so both render the same text.
        _jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
        int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return false;
    }

    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_6.setParent(null);
        _jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
        int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return false;
    }

    private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        // The parent is the enclosing form handler passed in by the caller, so getParent on this
        // handler returns that form.
        _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_hidden_0.setProperty("selectName");
        int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
        if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
        return false;
    }

    private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_0.setProperty("searchText");
        _jspx_th_html_text_0.setStyleClass("srchModule");
        // The styleId and the argument passed to the onfocus handler are the same string. Keep
        // them matching when renaming either one.
        _jspx_th_html_text_0.setStyleId("searchText");
        _jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
        _jspx_th_html_text_0.setStyle("margin:0px;");
        int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
        if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
        return false;
    }

    /**
     * Writes the homePageContent div only when a request-scope attribute named forwardedFrom
     * exists. Otherwise the body is skipped and nothing is written.
     */
    private boolean _jspx_meth_logic_present_1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_1.setParent(null);
        _jspx_th_logic_present_1.setName("forwardedFrom");
        _jspx_th_logic_present_1.setScope("request");
        int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
        // SKIP_BODY means the attribute is absent, so only doEndTag runs.
        if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
            // The body is written once per pass and repeats only while doAfterBody returns
            // EVAL_BODY_AGAIN.
            do {
                out.write("\n" + "\t\t\t\t\t\t\t\t\t\t\t<div id =\"homePageContent\" style=\"display:block;\"></div>\n" + "\t\t\t\t\t\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
        return false;
    }

    private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
        // The parent is the enclosing notPresent handler, not null, because this message is nested
        // inside that tag.
        _jspx_th_bean_message_8.setParent((Tag) _jspx_th_logic_notPresent_0);
        _jspx_th_bean_message_8.setKey("sdp.home.reminderDisplay.deleteDis");
        int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return false;
    }

    private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_9.setParent((Tag) _jspx_th_logic_notPresent_0);
        _jspx_th_bean_message_9.setKey("sdp.requests.viewrequest.addnew");
        int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return false;
    }

    /**
     * Renders the solution search form posting to /SearchN. It holds a heading, a hidden
     * selectName, a search text field and a submit control, written in that order.
     */
    private boolean _jspx_meth_html_form_2(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
        _jspx_th_html_form_2.setPageContext(_jspx_page_context);
        _jspx_th_html_form_2.setParent((Tag) _jspx_th_logic_notPresent_0);
        _jspx_th_html_form_2.setAction("/SearchN");
        int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
        // The nested helpers run only when the form evaluates its body. The markup between them is
        // fixed and must stay in step with the table rows it opens and closes.
        if (_jspx_eval_html_form_2 != Tag.SKIP_BODY) {
            do {
                out.write("\n" + "      <tr>\n" + "        <td class=\"fontheader alignLeft\" style=\"font-size:13px\">");
                // A true result from any nested tag is passed straight up without calling doEndTag
                // or reuse on the form handler, so the page stops at that point.
                if (_jspx_meth_bean_message_10(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("</td>\n" + "      </tr>\n" + "      <tr>\n" + "        ");
                if (_jspx_meth_html_hidden_1(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("\n" + "        <td>\n" + "              ");
                if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write(" \n" + "        </td>\n" + "        <td align=\"left\" valign=\"top\">\n" + "              ");
                if (_jspx_meth_html_submit_2(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("\n" + "        </td>\n" + "      </tr>\n" + "              ");
                // Loops back to repeat the whole form body only on EVAL_BODY_AGAIN. Any other
                // result ends the body.
                int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_html_form_2.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
        return false;
    }

    private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_bean_message_10.setKey("sdp.requests.viewrequest.searchsolution");
        int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return false;
    }

    private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_hidden_1.setProperty("selectName");
        // The form always submits selectName as "Solution". The hidden field in helper
        // html_hidden_0 sets only the property and takes its value from elsewhere.
        _jspx_th_html_hidden_1.setValue("Solution");
        int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
        if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
        return false;
    }

    private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // This field uses the pool without styleId or onfocus, so the attribute set matches that
        // pool. It carries a different style and styleClass from the searchText field in
        // html_text_0.
        TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_1.setProperty("searchText");
        _jspx_th_html_text_1.setStyle("width:100%");
        _jspx_th_html_text_1.setStyleClass("formStyle");
        int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
        if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
        return false;
    }

}
