package org.apache.jsp.setup;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Renders the setup form's fields through Struts tags. Each pool field holds handlers for one tag
 * with one fixed attribute set. A handler is taken with get, configured, run, and given back with
 * reuse only after a normal finish.
 */
public final class SetupSDesk_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by both message tags; each returns its handler before the next one asks for it.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_password_styleClass_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_property_disabled_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

    /**
     * Renders the protocol drop-down with its two options. Returns true when any tag asked to skip
     * the rest of the page; the caller must then stop writing output.
     */
    private boolean _jspx_meth_html_select_0(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        JspWriter out = pageContext.getOut();
        //  html:select
        org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleId_styleClass_property.get(org.apache.struts.taglib.html.SelectTag.class);
        // Page context and parent must be set before doStartTag, because the tag reads the request
        // and enclosing form through them.
        _jspx_th_html_select_0.setPageContext(pageContext);
        _jspx_th_html_select_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_select_0.setProperty("protocol");
        _jspx_th_html_select_0.setStyleClass("formStyle");
        _jspx_th_html_select_0.setStyleId("protocol");
        int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
        // SKIP_BODY means the options are not written at all, so the select would be empty.
        if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
            // Any start result other than EVAL_BODY_INCLUDE asks for a buffered body: output is
            // redirected into a BodyContent that the tag reads back itself.
            if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                _jspx_th_html_select_0.doInitBody();
            }
            // The body runs once, and again only while doAfterBody answers EVAL_BODY_AGAIN.
            do {
                // Whitespace reproduces the page's indentation between options; it does not affect
                // the markup's meaning.
                out.write("\n\t\t\t\t\t      ");
                // Options are rendered inside the select's body so they run between its doStartTag
                // and doEndTag. Outside that window an option has no enclosing select to attach
                // to.
                if (_jspx_meth_html_option_0(_jspx_th_html_select_0, pageContext))
                    return true;
                out.write("\n\t\t\t\t\t      ");
                if (_jspx_meth_html_option_1(_jspx_th_html_select_0, pageContext))
                    return true;
                out.write("\n                   \t\t\t    ");
                int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // Must mirror the pushBody above so later output goes to the page writer again rather
            // than the discarded buffer.
            if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
        }
        // SKIP_PAGE propagates as true; the handler is then not returned to the pool.
        if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        // Reuse only after doEndTag, so a pooled handler is never handed out while still
        // mid-cycle.
        _jspx_tagPool_html_select_styleId_styleClass_property.reuse(_jspx_th_html_select_0);
        return false;
    }

    /**
     * The "http" option. The submitted value and the visible text are the same word but set
     * separately: value here, text in the body.
     */
    private boolean _jspx_meth_html_option_0(JspTag _jspx_th_html_select_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        JspWriter out = pageContext.getOut();
        //  html:option
        org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
        _jspx_th_html_option_0.setPageContext(pageContext);
        _jspx_th_html_option_0.setParent((Tag) _jspx_th_html_select_0);
        _jspx_th_html_option_0.setValue("http");
        int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
        if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                _jspx_th_html_option_0.doInitBody();
            }
            do {
                out.write("http");
                int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
        }
        if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        // Both options draw from this one pool. Since this handler goes back before option_1 asks,
        // the same instance can serve both.
        _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
        return false;
    }

    /**
     * The "https" option; same cycle as option_0 with a different value and text.
     */
    private boolean _jspx_meth_html_option_1(JspTag _jspx_th_html_select_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        JspWriter out = pageContext.getOut();
        //  html:option
        org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
        _jspx_th_html_option_1.setPageContext(pageContext);
        _jspx_th_html_option_1.setParent((Tag) _jspx_th_html_select_0);
        _jspx_th_html_option_1.setValue("https");
        int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
        if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                _jspx_th_html_option_1.doInitBody();
            }
            do {
                out.write("https");
                int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
        }
        if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
        return false;
    }

    /**
     * Text field bound to the form's userName property. It has no body, so only doEndTag's result
     * matters.
     */
    private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_3.setPageContext(pageContext);
        _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_3.setProperty("userName");
        _jspx_th_html_text_3.setStyleClass("formStyle");
        int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
        if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_3);
        return false;
    }

    /**
     * Password input bound to the form's password property. Like the text fields, it has no body
     * to evaluate.
     */
    private boolean _jspx_meth_html_password_0(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:password
        org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_0 = (org.apache.struts.taglib.html.PasswordTag) _jspx_tagPool_html_password_styleClass_property_nobody.get(org.apache.struts.taglib.html.PasswordTag.class);
        _jspx_th_html_password_0.setPageContext(pageContext);
        _jspx_th_html_password_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_password_0.setProperty("password");
        _jspx_th_html_password_0.setStyleClass("formStyle");
        int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
        if (_jspx_th_html_password_0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_password_styleClass_property_nobody.reuse(_jspx_th_html_password_0);
        return false;
    }

    /**
     * Text field bound to emailTo, styled like the other inputs.
     */
    private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_4.setPageContext(pageContext);
        _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_4.setProperty("emailTo");
        _jspx_th_html_text_4.setStyleClass("formStyle");
        int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
        if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_4);
        return false;
    }

    /**
     * Submit button named testCon. Its label comes from the nested message tag, and its tooltip
     * from the same resource key.
     */
    private boolean _jspx_meth_html_submit_1(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:submit
        org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
        _jspx_th_html_submit_1.setPageContext(pageContext);
        _jspx_th_html_submit_1.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_submit_1.setProperty("testCon");
        _jspx_th_html_submit_1.setStyleClass("formStyleButton");
        _jspx_th_html_submit_1.setTitleKey("sdp.common.save");
        // Returning false from the handler cancels the browser's submit. This button passes itself
        // to the validator; the save button passes nothing.
        _jspx_th_html_submit_1.setOnclick("javascript:return validateFormValues(this);");
        int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
        if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_1 != BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
                _jspx_th_html_submit_1.doInitBody();
            }
            do {
                // The message tag writes the button label into the buffered body, which the submit
                // tag then uses as its text.
                if (_jspx_meth_bean_message_12(_jspx_th_html_submit_1, pageContext))
                    return true;
                int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_submit_1 != BodyTag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
        }
        if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);
        return false;
    }

    /**
     * Writes the localized text for sdp.common.save into the enclosing submit's body.
     */
    private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_submit_1, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_12.setPageContext(pageContext);
        _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_submit_1);
        _jspx_th_bean_message_12.setKey("sdp.common.save");
        int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return false;
    }

    /**
     * Also bound to emailTo, like _jspx_meth_html_text_4. If both render in one form, they show
     * the same bean value and both submit under that name.
     */
    private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_property_disabled_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_5.setPageContext(pageContext);
        _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_5.setProperty("emailTo");
        // The pool is keyed by this attribute set, so every handler taken from it gets disabled
        // assigned explicitly.
        _jspx_th_html_text_5.setDisabled(false);
        int _jspx_eval_html_text_5 = _jspx_th_html_text_5.doStartTag();
        if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_property_disabled_nobody.reuse(_jspx_th_html_text_5);
        return false;
    }

    /**
     * Save submit button. It uses a different pool from testCon because it also sets an inline
     * style.
     */
    private boolean _jspx_meth_html_submit_2(JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  html:submit
        org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_2 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
        _jspx_th_html_submit_2.setPageContext(pageContext);
        _jspx_th_html_submit_2.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_submit_2.setProperty("save");
        _jspx_th_html_submit_2.setStyleClass("formStyleButton");
        _jspx_th_html_submit_2.setStyle("width:100");
        _jspx_th_html_submit_2.setTitleKey("sdp.common.save");
        // Called with no argument, unlike the testCon button. Returning false keeps the form from
        // submitting.
        _jspx_th_html_submit_2.setOnclick("javascript:return validateFormValues();");
        int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
        if (_jspx_eval_html_submit_2 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_2 != BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_html_submit_2.setBodyContent((BodyContent) out);
                _jspx_th_html_submit_2.doInitBody();
            }
            do {
                if (_jspx_meth_bean_message_13(_jspx_th_html_submit_2, pageContext))
                    return true;
                int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_submit_2 != BodyTag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
        }
        if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_2);
        return false;
    }

    /**
     * Supplies the save button's label from the same key as its tooltip.
     */
    private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_submit_2, javax.servlet.jsp.PageContext pageContext)
            throws Throwable {
        PageContext pageContext2 = pageContext;
        JspWriter out = pageContext.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_13.setPageContext(pageContext);
        _jspx_th_bean_message_13.setParent((Tag) _jspx_th_html_submit_2);
        _jspx_th_bean_message_13.setKey("sdp.common.save");
        int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
        if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
        return false;
    }
}
