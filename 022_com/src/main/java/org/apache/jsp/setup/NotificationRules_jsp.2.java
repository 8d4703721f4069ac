package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.CheckboxTag;

/**
 * Renders the setup page's notification-rule checkboxes. Each checkbox has its own method that
 * binds one form property. A true return from any of them means the rest of the page must be
 * skipped.
 */
public final class NotificationRules_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * This pool holds handlers used with exactly property, styleClass and styleId, and no body.
     * Every handler taken from it gets those three set again before use, so a reused handler shows
     * no stale values.
     */
    private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
    /**
     * This pool holds handlers that also carry an onclick attribute. It is kept apart from the
     * plain pool so attribute values never leak between checkboxes with different attribute sets.
     */
    private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody;

    /**
     * Renders one checkbox bound to property25 inside the given form tag. Returns true only when
     * the tag asks to skip the rest of the page. Returns false when rendering should carry on.
     */
    private boolean _jspx_meth_html_checkbox_0(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // The handler is borrowed from the shared pool, so every attribute this checkbox relies on
        // must be set below each time.
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        // The page context and parent must be set before doStartTag, because the tag reads its
        // enclosing form and output through them. The cast requires that the form be a classic Tag
        // handler; otherwise it throws ClassCastException.
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("property25");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        // The return value is not checked, because this checkbox has no body to evaluate. Only
        // doEndTag's result decides whether the page continues.
        checkbox.doStartTag();
        // 5 is Tag.SKIP_PAGE. When the checkbox asks to stop the page, true is returned so the
        // caller stops writing output. On this path the handler is not handed back to the pool.
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        // The handler goes back only to the pool it came from, and only after doEndTag finishes
        // normally. If any tag call throws, the Throwable propagates and the handler is not
        // returned.
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    /**
     * Renders the accountManagerEmailReqOnThread checkbox. It returns true only when the page must
     * be skipped.
     */
    private boolean _jspx_meth_html_checkbox_1(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("accountManagerEmailReqOnThread");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_2(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("accountManagerEmailReqOnUpdate");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_3(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("property26");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    /**
     * Same as the other checkbox methods, but this checkbox also runs checkChange(1) when clicked,
     * so it needs a handler from the onclick pool.
     */
    private boolean _jspx_meth_html_checkbox_4(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // This is the only checkbox that takes a handler from the onclick pool. Pooled handlers
        // keep the attributes set on them. If this handler came from the plain pool, a later
        // checkbox that never calls setOnclick could reuse it and still emit checkChange(1).
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("emailReqOnLoginInfo");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        // The argument 1 is passed to checkChange as written. Any other checkbox that needs a
        // click handler must also come from the onclick pool.
        checkbox.setOnclick("checkChange(1)");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        // This must return the handler to the onclick pool, the one it was taken from. Returning
        // it to the plain pool would mix an onclick-bearing handler into the plain set.
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_5(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("property20");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_6(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("emailReqOnThread");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_7(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("emailReqOnUpdate");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_8(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("property15");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_9(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("emailOnThread");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_10(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("notifRequestResolved");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_11(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("notifRequestOnHold");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_12(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("notifRequestOnAssign");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_13(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("notifRequestMoved");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_14(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("property23");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_15(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("primaryContactEmailReqOnThread");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    private boolean _jspx_meth_html_checkbox_16(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("primaryContactEmailReqOnUpdate");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

}
