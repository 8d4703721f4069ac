package org.apache.jsp.customer;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

// Helper methods of the ContactView page that emit message, hidden, text and output tags,
// each reusing its handler from a shared pool.
public final class ContactView_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Handler pools are split by the set of attributes a tag sets. A handler taken from one pool
     * must go back to that same pool, so each reuse overwrites exactly the attributes the last use
     * set.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    /**
     * This pool holds message handlers that also set arg0. Keeping it apart from the key-only pool
     * means a key-only message never gets a handler whose arg0 was set by an earlier use.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    /**
     * Handlers from this pool always get all five of property, styleClass, styleId, onfocus and
     * style set before use.
     */
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    /**
     * c:out handlers that set only value; every use below sets it, so no stale value can leak
     * between requests.
     */
    private TagHandlerPool _jspx_tagPool_c_out_value_nobody;

    /**
     * Writes the message for one key at the top level of the page. Returns true when the tag ends
     * with SKIP_PAGE, and the caller is expected to stop rendering. Every helper below follows
     * this same get, set, start, end, reuse order.
     */
    private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // When the pool is empty, get creates a new handler of the given class, so this never has
        // to wait for a free one.
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        // Page context and parent must be set before any attribute and before doStartTag, as the
        // tag lifecycle requires.
        messageTag.setPageContext(context);
        // A null parent marks this message as not nested inside any other tag.
        messageTag.setParent(null);
        messageTag.setKey("sdp.emailcheck.invalidmailjserror");
        // The return value is ignored because the tag has no body, so there is nothing to evaluate
        // either way.
        messageTag.doStartTag();
        // 5 is Tag.SKIP_PAGE. On this path the handler is not handed back to the pool.
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        // The handler goes back to the pool only after a normal end, ready for the next use of
        // this tag.
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.quickcreate.info");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.advertise.bu.feature.header.msg4");
        // This markup replaces the {0} placeholder in the message text for this key.
        messageTag.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_arg0_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_4(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.advertise.bu.feature.header.msg5");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_5(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.header.changepassword");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_7(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("scp.tab.organizeTab");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_8(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        // Same key as _jspx_meth_bean_message_7; each call writes its own copy of the text.
        messageTag.setKey("scp.tab.organizeTab");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_html_hidden_0(JspTag formTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        hiddenTag.setPageContext(context);
        // The cast requires the enclosing form tag to be a classic Tag; any other JspTag would
        // throw ClassCastException here. Nesting under the form lets the hidden field take its
        // value from that form's bean property.
        hiddenTag.setParent((Tag) formTag);
        hiddenTag.setProperty("selectName");
        hiddenTag.doStartTag();
        if (hiddenTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
        return false;
    }

    private boolean _jspx_meth_html_text_0(JspTag formTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
        textTag.setPageContext(context);
        // Same cast rule as the hidden field: the text field must sit inside a classic form tag.
        textTag.setParent((Tag) formTag);
        textTag.setProperty("searchText");
        textTag.setStyleClass("srchModule");
        // The onfocus script below passes the same "searchText" id, so renaming one means renaming
        // the other.
        textTag.setStyleId("searchText");
        textTag.setOnfocus("selecttxtfield('searchText')");
        textTag.setStyle("margin:0px;");
        textTag.doStartTag();
        if (textTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(textTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_9(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.recentitems.message");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_10(JspTag equalTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        // The parent is the enclosing equal tag; the cast needs it to be a classic Tag.
        messageTag.setParent((Tag) equalTag);
        messageTag.setKey("sdp.selfservice.mydetails.edit.header");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_11(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        // The parent is the enclosing present tag; the same classic Tag cast rule applies.
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.requests.viewrequest.additionalfieldtitle");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_12(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        // Same key as _jspx_meth_bean_message_11; each call writes its own copy of the text.
        messageTag.setKey("sdp.requests.viewrequest.additionalfieldtitle");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_13(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        // The header tag is the parent for this and the next four message helpers; each writes one
        // column title.
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.title");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_14(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.dueby");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_15(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.viewrequest.listview.assignedto");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_16(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.status");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_17(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.viewrequest.listview.date");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_c_out_0(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        // The expression is evaluated when the tag runs, against the page's scopes. c:out escapes
        // XML characters by default, so VALUE is written as text, not markup.
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_18(JspTag cellTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        // The cell tag is the parent, the same as for the c:out helpers around it.
        messageTag.setParent((Tag) cellTag);
        messageTag.setKey("sdp.requests.common.unAssign");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_c_out_1(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        // Same expression and escaping as _jspx_meth_c_out_0.
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    private boolean _jspx_meth_c_out_2(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        // Same expression and escaping as _jspx_meth_c_out_0.
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_19(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.login.copyright2011");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_20(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.login.rights");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }
}
