/*
 * Renders form controls for a Struts form page: checkboxes, read-only textareas and hidden fields,
 * one private method per control. _jspInit builds ten TagHandlerPool objects from the servlet
 * configuration. Each tag method takes a handler from the pool that matches its exact set of
 * attributes, gives it the page context, the form handler as parent and fixed attribute values,
 * runs doStartTag and doEndTag, and on the normal path puts the handler back in that same pool.
 * Every tag method returns true only when doEndTag returns Tag.SKIP_PAGE, and false otherwise.
 * _jspDestroy releases all ten pools, so the pools must exist before any tag method runs.
 * getDependants reports the nine paths listed in the static block.
 */
package org.apache.jsp.setup;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.CheckboxTag;

/**
 * Records the files this page depends on, and creates and releases the pools
 * of tag handlers the page reuses.
 */
public final class NotificationRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the paths of the fragments and pages this page depends on, filled once by the static
   * block below. Because it is a raw Vector, its elements come back as plain objects, and
   * getDependants turns each one into a string with String.valueOf before using it as a key.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 9 matches the nine add calls that follow, so the Vector holds every path
    // without growing.
    _jspx_dependants = new java.util.Vector(9);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    // The ../ segments are kept literally. getDependants uses these strings unchanged as map keys,
    // so "/setup/../setup/LeftNav.jspf" and "/setup/LeftNav.jspf" would count as two different
    // keys.
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    // Two ../ hops still resolve back into /setup; the string is stored exactly as written, like
    // the one above.
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/NotificationRulesListInclude.jspf");
    // Full .jsp pages are listed alongside the .jspf fragments; both kinds go into the same list
    // with nothing to tell them apart.
    _jspx_dependants.add("/setup/SolutionNotifications.jsp");
    _jspx_dependants.add("/setup/ActivityNotifications.jsp");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Each pool holds reusable handlers for one tag with one exact set of attributes, as named in
   * the field. Per the JSP tag reuse rules, release is not called between uses, so a handler only
   * has every earlier value overwritten when each use calls the same setters. A method must
   * therefore draw from the pool whose attribute set matches its own setters.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  /**
   * The two submit pools differ in attribute sets: one includes disabled, the other styleId and
   * onclick. A handler taken from either must be returned to the pool it came from.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
  /**
   * Shared by most checkbox methods below. Each of them sets exactly property, styleClass and
   * styleId, takes one handler, and puts it back before returning false.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
  /**
   * Used only by _jspx_meth_html_checkbox_4, the one checkbox that also sets onclick.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody;
  /**
   * Used by all five textarea methods. Each sets property, readonly, rows, styleClass, styleId and
   * style, so a reused handler has every attribute replaced.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody;
  /**
   * Used by the four hidden methods. Each sets only property and styleId, leaving the value to
   * come from the form bean.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  /**
   * Used only by _jspx_meth_html_checkbox_26, the one checkbox rendered disabled.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody;
  /**
   * Used only by _jspx_meth_html_checkbox_34, the one checkbox that sets neither styleId nor
   * disabled.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;

  /**
   * Builds a fresh map on every call, with each listed path as a key mapped to -1L. For example,
   * "/jsp/SDPIncludes.jspf" maps to -1. Returns null only when the list is null; after the static
   * block it holds nine distinct paths, so the map has nine keys.
   */
  public java.util.Map<String, Long> getDependants() {
    // The merge function (a, b) -> a keeps the first value if a path were listed twice, where
    // plain toMap would throw IllegalStateException on the duplicate key. Collectors.toMap
    // promises no iteration order, so the keys need not come back in the order they were added.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates all ten pools. The tag methods dereference these fields with no null check, so this
   * must run before any of them is called.
   */
  public void _jspInit() {
    // Every pool is obtained from the same ServletConfig, so whatever pool settings that
    // configuration carries apply alike to all ten.
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, in the same order. TagHandlerPool.release lets each
   * pool release the handlers it still holds. The fields are dereferenced without null checks, so
   * this relies on _jspInit having run first. A handler kept by a tag method after a SKIP_PAGE
   * result was never put back and is not reached here.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.release();
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.release();
  }

    /**
     * Renders the checkbox bound to property25 as a child of the form handler passed in as form.
     * Returns true when doEndTag returns 5. Otherwise it puts the handler back in the shared pool
     * and returns false.
     */
    private boolean _jspx_meth_html_checkbox_0(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // The pool may hand back a handler used earlier. Its property, styleClass and styleId are
        // then overwritten by the three setters below, which is why this pool must only serve
        // methods with exactly those setters.
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(CheckboxTag.class);
        // The page context must be set before doStartTag, because the handler writes its markup
        // through that context and looks up the form bean through it.
        checkbox.setPageContext(context);
        // Setting the form handler as parent nests this checkbox inside the form. The cast to Tag
        // throws ClassCastException if form is not a classic Tag handler.
        checkbox.setParent((Tag) form);
        // property names the rendered input, and it also names the bean property whose value
        // decides whether the box is rendered checked.
        checkbox.setProperty("property25");
        checkbox.setStyleClass("formcheckbox");
        // styleId becomes the id attribute and styleClass the class attribute of the rendered
        // input.
        checkbox.setStyleId("replacechecks");
        // The result of doStartTag is not inspected. The checkbox has no body, as the pool name
        // ending in nobody says, so nothing is evaluated between start and end.
        checkbox.doStartTag();
        // 5 is the value of Tag.SKIP_PAGE, the constant the methods from checkbox_17 on spell out
        // by name. When doEndTag returns it, the method exits at once with true and skips reuse,
        // so this handler does not go back into the pool.
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        // Putting the handler back lets a later method or request that uses this pool take it
        // again. It must go to the same pool it was drawn from.
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(checkbox);
        return false;
    }

    /**
     * Renders the checkbox for accountManagerEmailReqOnThread. It uses the same pool and attribute
     * set as checkbox_0, so a handler that method returned can be picked up here and simply has
     * its property replaced with this name.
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

    /**
     * Renders the checkbox for accountManagerEmailReqOnUpdate; only the property string differs
     * from the method above. A return of true means doEndTag asked to skip the page, and false
     * means the checkbox was written and its handler returned.
     */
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

    /**
     * Renders the checkbox for property26. Any Throwable from a setter or tag call propagates
     * unchanged, and in that case the handler never reaches reuse.
     */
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
     * Renders the checkbox for emailReqOnLoginInfo with a click handler attached. It is the only
     * checkbox in this class that sets onclick.
     */
    private boolean _jspx_meth_html_checkbox_4(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // Draws from the onclick pool rather than the shared one, because this handler receives a
        // fourth attribute. Mixing it into the shared pool would let the onclick value stay on a
        // handler later used by checkboxes that never set onclick.
        CheckboxTag checkbox = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.get(CheckboxTag.class);
        checkbox.setPageContext(context);
        checkbox.setParent((Tag) form);
        checkbox.setProperty("emailReqOnLoginInfo");
        checkbox.setStyleClass("formcheckbox");
        checkbox.setStyleId("replacechecks");
        // The string is written as the input's onclick attribute, so the browser runs
        // checkChange(1) each time the box is clicked.
        checkbox.setOnclick("checkChange(1)");
        checkbox.doStartTag();
        if (checkbox.doEndTag() == 5) {
            return true;
        }
        // Goes back to the onclick pool it came from, keeping that pool's handlers all configured
        // with the same four attributes.
        _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.reuse(checkbox);
        return false;
    }

    /**
     * Renders the checkbox for property20 with the shared pool. If a setOnclick were added here,
     * the pool field would have to change to the onclick pool, as in checkbox_4.
     */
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

    /**
     * Renders the checkbox for emailReqOnThread. Its checked state is read from the form bean's
     * emailReqOnThread property when doStartTag runs, not fixed in this method.
     */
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

    /**
     * Renders the checkbox for emailReqOnUpdate. It follows the same take, configure, run, return
     * sequence as the other shared-pool checkboxes.
     */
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

    /**
     * Renders the checkbox for property15. The order of setters does not matter, but all of them
     * must run before doStartTag, which is when the tag writes its output.
     */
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

    /**
     * Renders the checkbox for emailOnThread. It returns false after a normal render, so the
     * surrounding page goes on to its next control.
     */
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

    /**
     * Renders the checkbox for notifRequestResolved. Like its neighbours it carries the id
     * replacechecks and the class formcheckbox.
     */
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

    /**
     * Renders the checkbox for notifRequestOnHold. Nothing here depends on earlier tag methods
     * except that they returned their handlers to the pool.
     */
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

    /**
     * Renders the checkbox for notifRequestOnAssign. The form handler passed as parent is shared
     * by every control in this class; none of them create their own.
     */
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

    /**
     * Renders the checkbox for notifRequestMoved, drawing from and returning to the shared
     * checkbox pool.
     */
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

    /**
     * Renders the checkbox for property23. Because the pool is shared, two renderings in one
     * request reuse the same handler, with all three attributes set again each time.
     */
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

    /**
     * Renders the checkbox for primaryContactEmailReqOnThread. Only the property string differs
     * from the shared-pool checkboxes around it.
     */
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

    /**
     * Renders the checkbox for primaryContactEmailReqOnUpdate. A true result leaves the handler
     * outside the pool; a false result has already returned it.
     */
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

  /**
   * Renders the checkbox for property24 under the form handler. From here on the skip check
   * compares against Tag.SKIP_PAGE by name, with the same value of 5 as the literal used above.
   */
  private boolean _jspx_meth_html_checkbox_17(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_17 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_17.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_17.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_17.setProperty("property24");
    _jspx_th_html_checkbox_17.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_17.setStyleId("replacechecks");
    _jspx_th_html_checkbox_17.doStartTag();
    if (_jspx_th_html_checkbox_17.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_17);
    return false;
  }

  /**
   * Renders the checkbox for emailTechNewReq using the shared pool and the same three attributes.
   */
  private boolean _jspx_meth_html_checkbox_18(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_18 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_18.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_18.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_18.setProperty("emailTechNewReq");
    _jspx_th_html_checkbox_18.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_18.setStyleId("replacechecks");
    _jspx_th_html_checkbox_18.doStartTag();
    if (_jspx_th_html_checkbox_18.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_18);
    return false;
  }

  /**
   * Renders the checkbox for smsTechNewReq. Its markup is written through the page context's
   * writer when doStartTag and doEndTag run.
   */
  private boolean _jspx_meth_html_checkbox_19(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_19 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_19.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_19.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_19.setProperty("smsTechNewReq");
    _jspx_th_html_checkbox_19.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_19.setStyleId("replacechecks");
    _jspx_th_html_checkbox_19.doStartTag();
    if (_jspx_th_html_checkbox_19.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_19);
    return false;
  }

  /**
   * Renders a two-row read-only textarea for notifyList. Its text comes from the form bean
   * property of that name, and it returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("notifyList");
    // The readonly attribute lets the browser show and still submit the value with the form while
    // not letting the user edit it.
    _jspx_th_html_textarea_0.setReadonly(true);
    // Rows is passed as the string "2", not as a number, and ends up as the rows attribute.
    _jspx_th_html_textarea_0.setRows("2");
    _jspx_th_html_textarea_0.setStyleClass("TFDisabled");
    // The id notifyList1 differs from the property notifyList, so the element is submitted as
    // notifyList but found in the page by id notifyList1. The other four textareas use one string
    // for both.
    _jspx_th_html_textarea_0.setStyleId("notifyList1");
    // Inline style sets full width and a black text color, applied on top of the TFDisabled class.
    _jspx_th_html_textarea_0.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_0.doStartTag();
            if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Writes a hidden input named selected. Its value comes from the form bean's selected property,
   * since no value attribute is set here and this pool's key includes none.
   */
  private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setProperty("selected");
    // styleId equals the property, so the element can be looked up by id selected as well as by
    // name.
    _jspx_th_html_hidden_2.setStyleId("selected");
    _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Renders the checkbox for emailTechNewReg using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_20(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_20 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_20.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_20.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_20.setProperty("emailTechNewReg");
    _jspx_th_html_checkbox_20.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_20.setStyleId("replacechecks");
    _jspx_th_html_checkbox_20.doStartTag();
    if (_jspx_th_html_checkbox_20.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_20);
    return false;
  }

  /**
   * Renders the read-only textarea for notifyListNewReg. Its id and name are both
   * notifyListNewReg, and it takes the same rows, class and style as the other textareas.
   */
  private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_1.setProperty("notifyListNewReg");
    _jspx_th_html_textarea_1.setReadonly(true);
    _jspx_th_html_textarea_1.setRows("2");
    _jspx_th_html_textarea_1.setStyleClass("TFDisabled");
    _jspx_th_html_textarea_1.setStyleId("notifyListNewReg");
    _jspx_th_html_textarea_1.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_1.doStartTag();
            if (_jspx_th_html_textarea_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  /**
   * Writes a hidden input named and identified as selectedSR, with its value read from the form
   * bean.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_3.setProperty("selectedSR");
    _jspx_th_html_hidden_3.setStyleId("selectedSR");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Renders the checkbox for emailTechNewReplyInOffline using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_21(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_21 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_21.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_21.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_21.setProperty("emailTechNewReplyInOffline");
    _jspx_th_html_checkbox_21.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_21.setStyleId("replacechecks");
    _jspx_th_html_checkbox_21.doStartTag();
    if (_jspx_th_html_checkbox_21.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_21);
    return false;
  }

  /**
   * Renders the read-only textarea for notifyNewReplyOffLine. Its handler comes from and returns
   * to the textarea pool shared by all five textareas.
   */
  private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_2 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_2.setProperty("notifyNewReplyOffLine");
    _jspx_th_html_textarea_2.setReadonly(true);
    _jspx_th_html_textarea_2.setRows("2");
    _jspx_th_html_textarea_2.setStyleClass("TFDisabled");
    _jspx_th_html_textarea_2.setStyleId("notifyNewReplyOffLine");
    _jspx_th_html_textarea_2.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_2.doStartTag();
            if (_jspx_th_html_textarea_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_2);
    return false;
  }

  /**
   * Writes a hidden input named and identified as selectedSR2, with its value read from the form
   * bean.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_4.setProperty("selectedSR2");
    _jspx_th_html_hidden_4.setStyleId("selectedSR2");
    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Renders the checkbox for property16 using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_22(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_22 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_22.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_22.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_22.setProperty("property16");
    _jspx_th_html_checkbox_22.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_22.setStyleId("replacechecks");
    _jspx_th_html_checkbox_22.doStartTag();
    if (_jspx_th_html_checkbox_22.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_22);
    return false;
  }

  /**
   * Renders the checkbox for property19 using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_23(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_23 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_23.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_23.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_23.setProperty("property19");
    _jspx_th_html_checkbox_23.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_23.setStyleId("replacechecks");
    _jspx_th_html_checkbox_23.doStartTag();
    if (_jspx_th_html_checkbox_23.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_23);
    return false;
  }

  /**
   * Renders the checkbox for emailTechOnThread using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_24(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_24 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_24.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_24.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_24.setProperty("emailTechOnThread");
    _jspx_th_html_checkbox_24.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_24.setStyleId("replacechecks");
    _jspx_th_html_checkbox_24.doStartTag();
    if (_jspx_th_html_checkbox_24.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_24);
    return false;
  }

  /**
   * Renders the checkbox for emailTechOnQAdd using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_25(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_25 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_25.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_25.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_25.setProperty("emailTechOnQAdd");
    _jspx_th_html_checkbox_25.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_25.setStyleId("replacechecks");
    _jspx_th_html_checkbox_25.doStartTag();
    if (_jspx_th_html_checkbox_25.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_25);
    return false;
  }

  /**
   * Renders the checkbox for delGroupNotification as disabled, with no id. It is the only method
   * that draws from the disabled pool.
   */
  private boolean _jspx_meth_html_checkbox_26(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_26 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_26.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_26.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_26.setProperty("delGroupNotification");
    _jspx_th_html_checkbox_26.setStyleClass("formcheckbox");
    // A disabled checkbox cannot be toggled, and browsers leave disabled inputs out of the
    // submitted form, so the box shows the bean's state but never sends a value for
    // delGroupNotification. By contrast, the read-only textareas are still submitted.
    _jspx_th_html_checkbox_26.setDisabled(true);
    _jspx_th_html_checkbox_26.doStartTag();
    if (_jspx_th_html_checkbox_26.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.reuse(_jspx_th_html_checkbox_26);
    return false;
  }

  /**
   * Renders the checkbox for emailTechOnUnpickedQReq using the shared pool. From here on the types
   * are written with full package names, which changes nothing at run time.
   */
  private boolean _jspx_meth_html_checkbox_27(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_27 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_27.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_27.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_27.setProperty("emailTechOnUnpickedQReq");

    _jspx_th_html_checkbox_27.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_27.setStyleId("replacechecks");
    _jspx_th_html_checkbox_27.doStartTag();
    if (_jspx_th_html_checkbox_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_27);
    return false;
  }

  /**
   * Renders the checkbox for reOpenReq using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_28(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_28 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_28.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_28.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_28.setProperty("reOpenReq");

    _jspx_th_html_checkbox_28.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_28.setStyleId("replacechecks");
    _jspx_th_html_checkbox_28.doStartTag();
    if (_jspx_th_html_checkbox_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_28);
    return false;
  }

  /**
   * Renders the checkbox for autoCCCreation, the first of a run of autoCC checkboxes that all use
   * the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_29(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_29 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_29.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_29.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_29.setProperty("autoCCCreation");

    _jspx_th_html_checkbox_29.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_29.setStyleId("replacechecks");
    _jspx_th_html_checkbox_29.doStartTag();
    if (_jspx_th_html_checkbox_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_29);
    return false;
  }

  /**
   * Renders the checkbox for autoCCContactReply using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_30(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_30 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_30.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_30.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_30.setProperty("autoCCContactReply");

    _jspx_th_html_checkbox_30.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_30.setStyleId("replacechecks");
    _jspx_th_html_checkbox_30.doStartTag();
    if (_jspx_th_html_checkbox_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_30);
    return false;
  }

  /**
   * Renders the checkbox for autoCCSupportrepReply using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_31(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_31 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_31.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_31.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_31.setProperty("autoCCSupportrepReply");

    _jspx_th_html_checkbox_31.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_31.setStyleId("replacechecks");
    _jspx_th_html_checkbox_31.doStartTag();
    if (_jspx_th_html_checkbox_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_31);
    return false;
  }

  /**
   * Renders the checkbox for autoCCUpdated using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_32(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_32 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_32.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_32.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_32.setProperty("autoCCUpdated");

    _jspx_th_html_checkbox_32.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_32.setStyleId("replacechecks");
    _jspx_th_html_checkbox_32.doStartTag();
    if (_jspx_th_html_checkbox_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_32);
    return false;
  }

  /**
   * Renders the checkbox for autoCCClosed using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_33(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_33 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_33.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_33.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_33.setProperty("autoCCClosed");

    _jspx_th_html_checkbox_33.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_33.setStyleId("replacechecks");
    _jspx_th_html_checkbox_33.doStartTag();
    if (_jspx_th_html_checkbox_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_33);
    return false;
  }

  /**
   * Renders the checkbox for autoCC with only property and styleClass. With no styleId, the input
   * gets no id attribute and can be found only by its name.
   */
  private boolean _jspx_meth_html_checkbox_34(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_34 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_34.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_34.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_34.setProperty("autoCC");

    _jspx_th_html_checkbox_34.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_34.doStartTag();
    if (_jspx_th_html_checkbox_34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_34);
    return false;
  }

  /**
   * Renders the checkbox for emailTechSurveyRes using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_35(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_35 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_35.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_35.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_35.setProperty("emailTechSurveyRes");

    _jspx_th_html_checkbox_35.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_35.setStyleId("replacechecks");
    _jspx_th_html_checkbox_35.doStartTag();
    if (_jspx_th_html_checkbox_35.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_35);
    return false;
  }

  /**
   * Renders the read-only textarea for notifyListSurveyRes, with id and name the same and the
   * common two-row layout.
   */
  private boolean _jspx_meth_html_textarea_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_3 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_3.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_3.setProperty("notifyListSurveyRes");

    _jspx_th_html_textarea_3.setReadonly(true);

    _jspx_th_html_textarea_3.setRows("2");

    _jspx_th_html_textarea_3.setStyleClass("TFDisabled");

    _jspx_th_html_textarea_3.setStyleId("notifyListSurveyRes");

    _jspx_th_html_textarea_3.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_3.doStartTag();
    if (_jspx_th_html_textarea_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_3);
    return false;
  }

  /**
   * Writes a hidden input named and identified as selectedSR1, with its value read from the form
   * bean.
   */
  private boolean _jspx_meth_html_hidden_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_5.setProperty("selectedSR1");

    _jspx_th_html_hidden_5.setStyleId("selectedSR1");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Renders the checkbox for acknowledgeUserSolution using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_36(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_36 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_36.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_36.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_36.setProperty("acknowledgeUserSolution");

    _jspx_th_html_checkbox_36.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_36.setStyleId("replacechecks");
    _jspx_th_html_checkbox_36.doStartTag();
    if (_jspx_th_html_checkbox_36.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_36);
    return false;
  }

  /**
   * Renders the checkbox for notifyNewApprovedSolution using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_37(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_37 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_37.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_37.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_37.setProperty("notifyNewApprovedSolution");

    _jspx_th_html_checkbox_37.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_37.setStyleId("replacechecks");
    _jspx_th_html_checkbox_37.doStartTag();
    if (_jspx_th_html_checkbox_37.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_37);
    return false;
  }

  /**
   * Renders the checkbox for notifyAddUpdateSolution using the shared pool.
   */
  private boolean _jspx_meth_html_checkbox_38(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_38 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_38.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_38.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_38.setProperty("notifyAddUpdateSolution");

    _jspx_th_html_checkbox_38.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_38.setStyleId("replacechecks");
    _jspx_th_html_checkbox_38.doStartTag();
    if (_jspx_th_html_checkbox_38.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_38);
    return false;
  }

  /**
   * Renders the read-only textarea for notifyAddUpdateSolutionUserDisplay. Like the other
   * textareas, it shows the bean's value without letting the user edit it.
   */
  private boolean _jspx_meth_html_textarea_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_4 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_4.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_4.setProperty("notifyAddUpdateSolutionUserDisplay");

    _jspx_th_html_textarea_4.setReadonly(true);

    _jspx_th_html_textarea_4.setRows("2");

    _jspx_th_html_textarea_4.setStyleClass("TFDisabled");

    _jspx_th_html_textarea_4.setStyleId("notifyAddUpdateSolutionUserDisplay");

    _jspx_th_html_textarea_4.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_4.doStartTag();
    if (_jspx_th_html_textarea_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_4);
    return false;
  }

  /**
   * Renders the checkbox for taskAssign using the shared pool. Like every tag method here, it
   * returns true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_html_checkbox_39(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_39 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_39.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_39.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_39.setProperty("taskAssign");

    _jspx_th_html_checkbox_39.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_39.setStyleId("replacechecks");
    _jspx_th_html_checkbox_39.doStartTag();
    if (_jspx_th_html_checkbox_39.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_39);
    return false;
  }

}
