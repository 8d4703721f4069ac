package org.apache.jsp.setup;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

// Private helpers that emit the vendor form's text fields, a message, a conditional
// block and table-cell output.
public final class VendorDef_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Each pool holds handlers for one tag with one fixed set of attributes. A handler must go
     * back to the same pool it was taken from.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
    private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    /**
     * Text fields without a maxlength use this pool. Adding setMaxlength to one of them means
     * switching both its get and its reuse to the maxlength pool below.
     */
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
    /**
     * Used by doorNumber, street, landmark and city, the only fields that set a maxlength.
     */
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody;

    /**
     * Renders the doorNumber input inside the form tag passed as parent. Returns true only when
     * the tag asks to skip the rest of the page, and the caller must then stop rendering. The
     * other field helpers follow the same contract.
     */
    private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        // Page context and parent are set before any attribute and before doStartTag, as the tag
        // lifecycle requires. A pooled handler may still hold values from its last use, so every
        // attribute it needs is set again here.
        _jspx_th_html_text_3.setPageContext(_jspx_page_context);
        _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_3.setProperty("doorNumber");
        // Maxlength is passed as a string and caps input at 10 characters.
        _jspx_th_html_text_3.setMaxlength("10");
        _jspx_th_html_text_3.setStyleClass("formStyle");
        // The width has no unit, so it is used exactly as written.
        _jspx_th_html_text_3.setStyle("width:80");
        _jspx_th_html_text_3.doStartTag();
        // On SKIP_PAGE the method returns before reuse, so this handler is not put back in the
        // pool.
        if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE)
            return true;
        // Put back only on the normal path, and only after doEndTag has finished with it.
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_3);
        return false;
    }

    private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_4.setPageContext(_jspx_page_context);
        _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_4.setProperty("street");
        // Street and landmark allow 100 characters and city allows 50. All three are drawn 200
        // wide.
        _jspx_th_html_text_4.setMaxlength("100");
        _jspx_th_html_text_4.setStyleClass("formStyle");
        _jspx_th_html_text_4.setStyle("width:200");
        _jspx_th_html_text_4.doStartTag();
        if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_4);
        return false;
    }

    private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_5 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_5.setPageContext(_jspx_page_context);
        _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_5.setProperty("landmark");
        _jspx_th_html_text_5.setMaxlength("100");
        _jspx_th_html_text_5.setStyleClass("formStyle");
        _jspx_th_html_text_5.setStyle("width:200");
        _jspx_th_html_text_5.doStartTag();
        if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_5);
        return false;
    }

    private boolean _jspx_meth_html_text_6(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_6 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_6.setPageContext(_jspx_page_context);
        _jspx_th_html_text_6.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_6.setProperty("city");
        _jspx_th_html_text_6.setMaxlength("50");
        _jspx_th_html_text_6.setStyleClass("formStyle");
        _jspx_th_html_text_6.setStyle("width:200");
        _jspx_th_html_text_6.doStartTag();
        if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_6);
        return false;
    }

    /**
     * PostalCode and the fields after it set no maxlength, so the input accepts any length.
     */
    private boolean _jspx_meth_html_text_7(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        // Drawn from the pool without maxlength to match the attributes set below. Mixing pools
        // would hand out handlers with a stale attribute set.
        TextTag _jspx_th_html_text_7 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_7.setPageContext(_jspx_page_context);
        _jspx_th_html_text_7.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_7.setProperty("postalCode");
        _jspx_th_html_text_7.setStyleClass("formStyle");
        _jspx_th_html_text_7.setStyle("width:200");
        _jspx_th_html_text_7.doStartTag();
        if (_jspx_th_html_text_7.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_7);
        return false;
    }

    private boolean _jspx_meth_html_text_8(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_8 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_8.setPageContext(_jspx_page_context);
        _jspx_th_html_text_8.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_8.setProperty("state");
        _jspx_th_html_text_8.setStyleClass("formStyle");
        _jspx_th_html_text_8.setStyle("width:200");
        _jspx_th_html_text_8.doStartTag();
        if (_jspx_th_html_text_8.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_8);
        return false;
    }

    private boolean _jspx_meth_html_text_9(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_9 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_9.setPageContext(_jspx_page_context);
        _jspx_th_html_text_9.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_9.setProperty("country");
        _jspx_th_html_text_9.setStyleClass("formStyle");
        _jspx_th_html_text_9.setStyle("width:200");
        _jspx_th_html_text_9.doStartTag();
        if (_jspx_th_html_text_9.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_9);
        return false;
    }

    private boolean _jspx_meth_html_text_10(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_10 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_10.setPageContext(_jspx_page_context);
        _jspx_th_html_text_10.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_10.setProperty("organizationEmail");
        _jspx_th_html_text_10.setStyleClass("formStyle");
        _jspx_th_html_text_10.setStyle("width:200");
        _jspx_th_html_text_10.doStartTag();
        if (_jspx_th_html_text_10.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_10);
        return false;
    }

    private boolean _jspx_meth_html_text_11(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_11 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_11.setPageContext(_jspx_page_context);
        _jspx_th_html_text_11.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_11.setProperty("organizationPhone");
        _jspx_th_html_text_11.setStyleClass("formStyle");
        _jspx_th_html_text_11.setStyle("width:200");
        _jspx_th_html_text_11.doStartTag();
        if (_jspx_th_html_text_11.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_11);
        return false;
    }

    private boolean _jspx_meth_html_text_12(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_12 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_12.setPageContext(_jspx_page_context);
        _jspx_th_html_text_12.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_12.setProperty("organizationFax");
        _jspx_th_html_text_12.setStyleClass("formStyle");
        _jspx_th_html_text_12.setStyle("width:200");
        _jspx_th_html_text_12.doStartTag();
        if (_jspx_th_html_text_12.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_12);
        return false;
    }

    private boolean _jspx_meth_html_text_13(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_13 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_13.setPageContext(_jspx_page_context);
        _jspx_th_html_text_13.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_13.setProperty("organizationUrl");
        _jspx_th_html_text_13.setStyleClass("formStyle");
        _jspx_th_html_text_13.setStyle("width:200");
        _jspx_th_html_text_13.doStartTag();
        if (_jspx_th_html_text_13.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_13);
        return false;
    }

    /**
     * Writes the text for the message key "sdp.common.attachmentsImage" at this point in the form.
     */
    private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_bean_message_12.setKey("sdp.common.attachmentsImage");
        _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return false;
    }

    /**
     * Writes a non-breaking space only when no "vendorID" attribute exists in request scope. When
     * it is present, nothing is written.
     */
    private boolean _jspx_meth_logic_notPresent_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();

        NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name
                .get(NotPresentTag.class);
        _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
        _jspx_th_logic_notPresent_3.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_logic_notPresent_3.setName("vendorID");
        _jspx_th_logic_notPresent_3.setScope("request");
        // The body is skipped when doStartTag returns SKIP_BODY, which happens when the attribute
        // is found.
        int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
        if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
            // Writes the body again for as long as doAfterBody returns EVAL_BODY_AGAIN. Any other
            // result ends the loop after one pass.
            do {
                // The surrounding whitespace is part of the output, so changing it changes the
                // page markup.
                out.write("\n                                                                              &nbsp;\n                                                                            ");
                int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // doEndTag runs whether or not the body was written, so the SKIP_PAGE check applies in
        // both cases.
        if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
        return false;
    }

    /**
     * Writes the EL value ${VALUE} into the table cell passed as parent. The expression is
     * evaluated against the page context when the tag runs, and c:out escapes XML characters by
     * default. The two helpers below are the same except for their parent cell.
     */
    private boolean _jspx_meth_c_out_6(JspTag _jspx_th_table_cell_8, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_6 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_6.setPageContext(_jspx_page_context);
        _jspx_th_c_out_6.setParent((Tag) _jspx_th_table_cell_8);
        // The value is an EL string that is evaluated when the tag runs, so it cannot be a
        // precomputed value.
        _jspx_th_c_out_6.setValue("${VALUE}");
        _jspx_th_c_out_6.doStartTag();
        if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE)
            return true;
        // Shared by all three c:out helpers, since they set the same single attribute.
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
        return false;
    }

    private boolean _jspx_meth_c_out_7(JspTag _jspx_th_table_cell_9, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_7 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_7.setPageContext(_jspx_page_context);
        _jspx_th_c_out_7.setParent((Tag) _jspx_th_table_cell_9);
        _jspx_th_c_out_7.setValue("${VALUE}");
        _jspx_th_c_out_7.doStartTag();
        if (_jspx_th_c_out_7.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
        return false;
    }

    private boolean _jspx_meth_c_out_8(JspTag _jspx_th_table_cell_12, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_8 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_8.setPageContext(_jspx_page_context);
        _jspx_th_c_out_8.setParent((Tag) _jspx_th_table_cell_12);
        _jspx_th_c_out_8.setValue("${VALUE}");
        _jspx_th_c_out_8.doStartTag();
        if (_jspx_th_c_out_8.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
        return false;
    }
}
