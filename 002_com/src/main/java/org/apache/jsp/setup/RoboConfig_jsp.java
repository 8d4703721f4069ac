/*
 * Renders an HTML admin page that lists robo tasks as links and, when a task is selected, shows a
 * Struts form for editing it. The servlet base calls _jspInit once to build the tag-handler pools,
 * then _jspService for each request, then _jspDestroy to release the pools. _jspService reads
 * request attributes and writes most of the markup directly. It hands each Struts tag to a private
 * helper that borrows a handler from a pool, runs it, and returns it. A helper returns true when
 * its tag ends the page, and the caller then returns at once; the pools are the only state shared
 * across requests.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.jsp.PageContext;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.nested.html.NestedCheckboxTag;
import org.apache.struts.taglib.nested.html.NestedHiddenTag;
import org.apache.struts.taglib.nested.html.NestedTextTag;
import org.apache.struts.taglib.nested.html.NestedTextareaTag;

/**
 * HttpJspBase supplies the servlet lifecycle that calls _jspInit, _jspService and _jspDestroy, and
 * JspSourceDependent is the interface through which getDependants reports the included fragments.
 */
public final class RoboConfig_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


	/**
	 * Obtained once, when the servlet instance is constructed, so every request served by this
	 * instance shares the same object.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Static, so it is filled once per class load and shared by all instances; getDependants reads
   * it.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // An initial capacity of 10 matches the ten paths added below, so the vector never has to
    // grow.
    _jspx_dependants = new java.util.Vector(10);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../setup/RoboPasswordResetInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
  }

  /**
   * Each pool holds reusable handlers for one tag with one exact attribute set, and its name
   * spells out that set. A handler taken with get must go back to the same pool with reuse. Every
   * pool is null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_nest_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_define_property_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_select_styleId_styleClass_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_text_styleId_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_select_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_textarea_rows_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_select_styleId_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_textarea_styleId_rows_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_titleKey_styleClass_style_property;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L. The merge function keeps the first value when a path repeats, so
    // toMap does not throw on duplicates. The ten paths above are distinct, so the map has ten
    // keys. When the list is null, the result is null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before _jspService or any helper, because each helper calls get on one of these
   * fields and would fail with NullPointerException if the field were still null. A new pool field
   * must be created here and released in _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_nest_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_define_property_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_select_styleId_styleClass_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_text_styleId_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_select_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_textarea_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_select_styleId_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_textarea_styleId_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_titleKey_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * The mirror of _jspInit: it releases the same 25 pools, one for each field. After this, no
   * request should reach a helper.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_nested_nest_property.release();
    _jspx_tagPool_nested_define_property_id_nobody.release();
    _jspx_tagPool_nested_select_styleId_styleClass_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_nested_text_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_nested_hidden_value_property_nobody.release();
    _jspx_tagPool_nested_select_styleClass_property.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_nested_textarea_rows_property_nobody.release();
    _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_nested_select_styleId_styleClass_property.release();
    _jspx_tagPool_nested_textarea_styleId_rows_property_nobody.release();
    _jspx_tagPool_html_submit_value_titleKey_styleClass_style_property.release();
  }

  // ---------------------------------------------------------------------------------------------
  // Helper methods (private)
  // ---------------------------------------------------------------------------------------------
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      // Writes the localized message for key sdp.Locate.Employee under the given parent tag. The
      // same steps recur in every helper: borrow a handler, set the page context and parent, set
      // the attributes, call doStartTag and doEndTag, return true if doEndTag asks for SKIP_PAGE,
      // and otherwise give the handler back and return false.
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      // The cast requires the parent to be a classic Tag; a parent of any other JspTag type would
      // fail here with ClassCastException.
      _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
      // MessageTag looks up and writes the message during doStartTag. The returned code is ignored
      // because this tag has no body to evaluate.
      int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
      // SKIP_PAGE means the rest of the page must not be written. Returning true makes the caller
      // stop, and on this path the handler is not handed back to the pool.
      if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      // Hands the handler back so a later call can reuse the same object; nothing may keep a
      // reference to it after this line.
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return false;
  }

  /**
   * Writes the message for key sdp.Locate.Asset under the given parent, using the same borrow,
   * run, return steps as _jspx_meth_bean_message_1.
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
      int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
  }

  /**
   * Writes the message for key fd.space.quicklinks.createLevel3 under the given parent, with the
   * same steps and the same true-means-stop result.
   */
  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
  }

  /**
   * Top-level variant of the Employee message: it takes no parent, so the tag has no enclosing tag
   * to search.
   */
  private boolean _jspx_meth_bean_message_4(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
      // A null parent marks the tag as outermost on the page.
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
      int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return false;
  }

  /**
   * Top-level variant that writes the message for key sdp.Locate.Asset. It gives the same output
   * as _jspx_meth_bean_message_2, minus the parent.
   */
  private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
      int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
  }

  /**
   * Top-level variant that writes the message for key fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
  }

  /**
   * Same key and output as _jspx_meth_bean_message_6; each call borrows its own handler from the
   * shared pool.
   */
  private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
  }

  /**
   * Same key and output as _jspx_meth_bean_message_6, and also top-level.
   */
  private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
  }

  /**
   * Same key as _jspx_meth_bean_message_4, sdp.Locate.Employee, written with no parent tag.
   */
  private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_9.setParent(null);
      _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
      int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return false;
  }

  /**
   * Same key as _jspx_meth_bean_message_5, sdp.Locate.Asset, written with no parent tag.
   */
  private boolean _jspx_meth_bean_message_10(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_10.setParent(null);
      _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
      int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
      if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
      return false;
  }

  /**
   * Same key as _jspx_meth_bean_message_6, fd.space.quicklinks.createLevel3, written with no
   * parent tag.
   */
  private boolean _jspx_meth_bean_message_11(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_11.setParent(null);
      _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
      if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
      return false;
  }

  /**
   * Writes a placeholder table row when the request has no taskPresent attribute. The check
   * depends only on that attribute and not on whether taskList has entries, so the row and task
   * links can appear together.
   */
  private boolean _jspx_meth_logic_notPresent_0(PageContext pageContext) throws Throwable {
      PageContext _jspx_page_context = pageContext;
      javax.servlet.jsp.JspWriter out = pageContext.getOut();
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("taskPresent");
      // Only request scope is searched, so a session attribute named taskPresent does not suppress
      // the row.
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      // The body is written only when doStartTag allows it, which here means taskPresent is
      // absent.
      if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
              // This text is a fixed English literal. It is the only label in the table that does
              // not come from a resource bundle.
              out.write("\n                                                                                        <tr> <td class=\"fontBlackBold\" align=\"center\"> No Robo Tasks Available </td> </tr>\n                                                                                    ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              // The loop ends as soon as doAfterBody returns anything other than EVAL_BODY_AGAIN,
              // so the row is repeated only if the tag explicitly asks for it.
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
          } while (true);
      }
      // A SKIP_PAGE result from doEndTag is passed up as true, and _jspService then stops writing.
      if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      return false;
  }

  /**
   * Renders a text input bound to the form bean's typedPassword property, prefilled with that
   * property's current value. The form tag is the parent, so the property resolves against the
   * form's bean.
   */
  private boolean _jspx_meth_nested_text_0(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedTextTag _jspx_th_nested_text_0 = (NestedTextTag) _jspx_tagPool_nested_text_styleId_styleClass_property_nobody.get(NestedTextTag.class);
      _jspx_th_nested_text_0.setPageContext(_jspx_page_context);
      _jspx_th_nested_text_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_text_0.setProperty("typedPassword");
      // The styleId becomes the element id default_password, which scripts and styles can use to
      // find this field.
      _jspx_th_nested_text_0.setStyleId("default_password");
      _jspx_th_nested_text_0.setStyleClass("textBox");
      int _jspx_eval_nested_text_0 = _jspx_th_nested_text_0.doStartTag();
      if (_jspx_th_nested_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_text_styleId_styleClass_property_nobody.reuse(_jspx_th_nested_text_0);
      return false;
  }

  /**
   * Renders a checkbox for changePasswdOnLogon that submits "true". _jspService writes it
   * immediately before the hidden field from _jspx_meth_nested_hidden_0, which uses the same
   * property name.
   */
  private boolean _jspx_meth_nested_checkbox_0(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedCheckboxTag _jspx_th_nested_checkbox_0 = (NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_nobody.get(NestedCheckboxTag.class);
      _jspx_th_nested_checkbox_0.setPageContext(_jspx_page_context);
      _jspx_th_nested_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_checkbox_0.setProperty("changePasswdOnLogon");
      _jspx_th_nested_checkbox_0.setStyleId("mcponl");
      _jspx_th_nested_checkbox_0.setStyleClass("checkBox");
      // Only the checked state sends this value; an unchecked box sends nothing for this property.
      _jspx_th_nested_checkbox_0.setValue("true");
      int _jspx_eval_nested_checkbox_0 = _jspx_th_nested_checkbox_0.doStartTag();
      if (_jspx_th_nested_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_nobody.reuse(_jspx_th_nested_checkbox_0);
      return false;
  }

  /**
   * Renders a hidden changePasswdOnLogon field with value "false", so the parameter reaches the
   * server even when the checkbox above is unchecked.
   */
  private boolean _jspx_meth_nested_hidden_0(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedHiddenTag _jspx_th_nested_hidden_0 = (NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(NestedHiddenTag.class);
      _jspx_th_nested_hidden_0.setPageContext(_jspx_page_context);
      _jspx_th_nested_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_hidden_0.setProperty("changePasswdOnLogon");
      // When the box is checked, both values are submitted, and "true" comes first because the
      // checkbox is written before this field.
      _jspx_th_nested_hidden_0.setValue("false");
      int _jspx_eval_nested_hidden_0 = _jspx_th_nested_hidden_0.doStartTag();
      if (_jspx_th_nested_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_0);
      return false;
  }

  /**
   * Writes the name property of the bean found under statusList. WriteTag escapes HTML by default
   * before writing.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
      _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_write_0.setName("statusList");
      _jspx_th_bean_write_0.setProperty("name");
      int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
      if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
      return false;
  }

  /**
   * Renders a seven-row textarea bound to the form's addResolution property and prefilled with its
   * current value.
   */
  private boolean _jspx_meth_nested_textarea_0(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedTextareaTag _jspx_th_nested_textarea_0 = (NestedTextareaTag) _jspx_tagPool_nested_textarea_rows_property_nobody.get(NestedTextareaTag.class);
      _jspx_th_nested_textarea_0.setPageContext(_jspx_page_context);
      _jspx_th_nested_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_textarea_0.setProperty("addResolution");
      _jspx_th_nested_textarea_0.setRows("7");
      int _jspx_eval_nested_textarea_0 = _jspx_th_nested_textarea_0.doStartTag();
      if (_jspx_th_nested_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_textarea_rows_property_nobody.reuse(_jspx_th_nested_textarea_0);
      return false;
  }

  /**
   * Renders a checkbox for assignInvoker that submits "true" and calls the client-side function
   * showGroup with the box itself when clicked.
   */
  private boolean _jspx_meth_nested_checkbox_1(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedCheckboxTag _jspx_th_nested_checkbox_1 = (NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_onclick_nobody.get(NestedCheckboxTag.class);
      _jspx_th_nested_checkbox_1.setPageContext(_jspx_page_context);
      _jspx_th_nested_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_checkbox_1.setProperty("assignInvoker");
      _jspx_th_nested_checkbox_1.setStyleId("assignInvoker");
      _jspx_th_nested_checkbox_1.setStyleClass("checkBox");
      _jspx_th_nested_checkbox_1.setValue("true");
      _jspx_th_nested_checkbox_1.setOnclick("showGroup(this);");
      int _jspx_eval_nested_checkbox_1 = _jspx_th_nested_checkbox_1.doStartTag();
      if (_jspx_th_nested_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_checkbox_value_styleId_styleClass_property_onclick_nobody.reuse(_jspx_th_nested_checkbox_1);
      return false;
  }

  /**
   * Hidden "false" fallback for assignInvoker, the same pairing used for changePasswdOnLogon, so
   * an unchecked box still sends a value.
   */
  private boolean _jspx_meth_nested_hidden_1(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedHiddenTag _jspx_th_nested_hidden_1 = (NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(NestedHiddenTag.class);
      _jspx_th_nested_hidden_1.setPageContext(_jspx_page_context);
      _jspx_th_nested_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_hidden_1.setProperty("assignInvoker");
      _jspx_th_nested_hidden_1.setValue("false");
      int _jspx_eval_nested_hidden_1 = _jspx_th_nested_hidden_1.doStartTag();
      if (_jspx_th_nested_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_1);
      return false;
  }

  /**
   * Writes the name property of the bean found under groupList, HTML-escaped by WriteTag's default
   * filtering.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      WriteTag _jspx_th_bean_write_1 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
      _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
      _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_write_1.setName("groupList");
      _jspx_th_bean_write_1.setProperty("name");
      int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
      if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
      return false;
  }

  /**
   * Writes the name property of the bean found under technicianList, HTML-escaped in the same way.
   */
  private boolean _jspx_meth_bean_write_2(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      WriteTag _jspx_th_bean_write_2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
      _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_write_2.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_bean_write_2.setName("technicianList");
      _jspx_th_bean_write_2.setProperty("name");
      int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
      if (_jspx_th_bean_write_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
      return false;
  }

  /**
   * Renders a three-row textarea for the form's addNotes property. Its element id is notes.
   */
  private boolean _jspx_meth_nested_textarea_1(javax.servlet.jsp.tagext.JspTag parent, PageContext pageContext)
          throws Throwable {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      NestedTextareaTag _jspx_th_nested_textarea_1 = (NestedTextareaTag) _jspx_tagPool_nested_textarea_styleId_rows_property_nobody.get(NestedTextareaTag.class);
      _jspx_th_nested_textarea_1.setPageContext(_jspx_page_context);
      _jspx_th_nested_textarea_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
      _jspx_th_nested_textarea_1.setProperty("addNotes");
      _jspx_th_nested_textarea_1.setStyleId("notes");
      _jspx_th_nested_textarea_1.setRows("3");
      int _jspx_eval_nested_textarea_1 = _jspx_th_nested_textarea_1.doStartTag();
      if (_jspx_th_nested_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return true;
      }
      _jspx_tagPool_nested_textarea_styleId_rows_property_nobody.reuse(_jspx_th_nested_textarea_1);
      return false;
  }

  /**
   * The robo technician's tasks (RoboConfig.do, RoboConfigAction): each task of taskList linked by its
   * currentTaskID ("No Robo Tasks Available" when there is none); the task chosen (taskPresent) in the form
   * posted back with save: whether it runs, the password set and the change at the next logon, the resolution
   * and status on success, the notes on failure (statusList: the statuses).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // The default factory supplies and later reclaims the page context for this request.
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // These are declared outside the try so the catch and finally blocks can see them. They stay
    // null if getPageContext fails, and the catch checks for that before using them.
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    // Holds the page's top-level writer so the catch clears the buffer of that writer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      // Set before the page context and writer are created, so output is encoded as UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page, a session is required (created if missing), an 8192-character
      // buffer, and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Built for each request. Every label below comes from this bundle except the fixed
      // placeholder row.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      String title = bnd.getString("sdp.admin.robo.title");
      out.write("<html>\n<head><title>");
      // The title is printed without escaping, both here and in the heading.
      out.print(title);
      out.write("</title></head>\n<body>\n<h1>");
      out.print(title);
      out.write("</h1>\n");
      // Any non-null value, regardless of type, shows the saved notice.
      if (request.getAttribute("operation_success") != null) {
        out.write("<p id=\"operation_success\">");
        out.print(bnd.getString("sdp.admin.robo.saved"));
        out.write("</p>\n");
      }
      out.write("<table id=\"tasks\">\n");
      // A true result means a tag ended the page. The method returns with the table still open,
      // and the finally block still releases the page context.
      if (_jspx_meth_logic_notPresent_0(_jspx_page_context))
        return;
      java.util.Map tasks = (java.util.Map) request.getAttribute("taskList");
      // When taskList is missing, the empty iterator yields no rows and nothing fails.
      for (java.util.Iterator it = tasks == null ? java.util.Collections.emptyIterator() : tasks.entrySet().iterator(); it.hasNext();) {
        java.util.Map.Entry task = (java.util.Map.Entry) it.next();
        out.write("<tr><td><a href=\"RoboConfig.do?currentTaskID=");
        // The key goes into the query string as its toString form, with no URL encoding; key 5
        // gives RoboConfig.do?currentTaskID=5.
        out.print(task.getKey());
        out.write("\">");
        // The label is HTML-escaped, so a value of "A & B" is written as "A &amp; B". A null value
        // is written as the text "null".
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(task.getValue())));
        out.write("</a></td></tr>\n");
      }
      out.write("</table>\n");
      // The edit form appears only when taskPresent is non-null; its value is used as the heading.
      if (request.getAttribute("taskPresent") != null) {
        // When taskPresent is set, a RoboConfigForm attribute must also be present, since its
        // getters are called below without a null check; a missing form throws and goes to the
        // catch.
        com.adventnet.servicedesk.helpdesk.robo.form.RoboConfigForm roboForm = (com.adventnet.servicedesk.helpdesk.robo.form.RoboConfigForm) request.getAttribute("RoboConfigForm");
        org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
        _jspx_th_html_form_0.setPageContext(_jspx_page_context);
        _jspx_th_html_form_0.setParent(null);
        // FormTag writes the opening form element for the /RoboConfig action and sets up the form
        // bean that the nested tags inside it read.
        _jspx_th_html_form_0.setAction("/RoboConfig");
        int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
        // The form body is written only if doStartTag does not skip it.
        if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
            out.write("\n<h2>");
            // The heading is escaped the same way as the task labels.
            out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("taskPresent"))));
            out.write("</h2>\n<input type=\"hidden\" name=\"currentTaskID\" value=\"");
            // Posting currentTaskID back tells the save request which task the fields belong to.
            out.print(roboForm.getCurrentTaskID());
            out.write("\"/>\n<p><input type=\"checkbox\" name=\"enabled\" value=\"true\"");
            // The box is checked when getEnabled() returns true. It has no hidden companion, so an
            // unchecked box sends no enabled parameter at all.
            out.print(roboForm.getEnabled() ? " checked" : "");
            out.write("/> ");
            out.print(bnd.getString("sdp.admin.robo.enabled"));
            out.write("</p>\n<p>");
            out.print(bnd.getString("sdp.admin.robo.password"));
            out.write(' ');
            // Each nested helper returns true only when its tag ended the page, so rendering stops
            // there.
            if (_jspx_meth_nested_text_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("</p>\n<p>");
            // The checkbox comes first and its hidden fallback second; reversing them would put
            // "false" first when the box is checked.
            if (_jspx_meth_nested_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            if (_jspx_meth_nested_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write(' ');
            out.print(bnd.getString("sdp.admin.robo.changeonlogon"));
            out.write("</p>\n<p>");
            out.print(bnd.getString("sdp.admin.robo.resolution"));
            out.write(' ');
            if (_jspx_meth_nested_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("</p>\n<p>");
            out.print(bnd.getString("sdp.admin.robo.status"));
            // The blank first option is what the browser shows when no later option is marked
            // selected, which covers a missing or unmatched statusID.
            out.write(" <select name=\"statusID\"><option value=\"\"></option>");
            // Unlike taskList, statusList is not guarded against null, so it must be present
            // whenever taskPresent is set.
            java.util.Map statuses = (java.util.Map) request.getAttribute("statusList");
            for (java.util.Iterator it = statuses.entrySet().iterator(); it.hasNext();) {
              java.util.Map.Entry status = (java.util.Map.Entry) it.next();
              out.write("<option value=\"");
              out.print(status.getKey());
              out.write('"');
              // Matching uses the key's equals method. For keys such as String or Long, the key
              // and getStatusID() must be the same type; a key "3" matches a statusID "3" and
              // writes " selected".
              out.print(status.getKey().equals(roboForm.getStatusID()) ? " selected" : "");
              out.write('>');
              // The status label is escaped like the task labels; the key written as the option
              // value is not.
              out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(status.getValue())));
              out.write("</option>");
            }
            out.write("</select></p>\n<p>");
            out.print(bnd.getString("sdp.admin.robo.notes"));
            out.write(' ');
            if (_jspx_meth_nested_textarea_1(_jspx_th_html_form_0, _jspx_page_context))
              return;
            // The button is named save, so a submission made with it carries a save parameter.
            out.write("</p>\n<input type=\"submit\" name=\"save\" value=\"");
            out.print(bnd.getString("sdp.common.save"));
            out.write("\"/>\n");
            // FormTag's doAfterBody decides whether the body is written again; anything other than
            // EVAL_BODY_AGAIN ends the loop.
            int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        // doEndTag writes the closing form element. A SKIP_PAGE result stops the page before the
        // closing body and html tags.
        if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        // The handler goes back to its pool only on the normal path.
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      }
      // Written only when nothing stopped the page earlier.
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so it is dropped rather than
      // reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Discards buffered partial output so the error response does not start with half a page.
        // A zero buffer size means output is unbuffered and there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context handles the error. When getPageContext itself failed, this context is
        // null and the error is not reported here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after a SKIP_PAGE, so the page context is
      // always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
