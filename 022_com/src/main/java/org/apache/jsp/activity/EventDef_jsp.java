package org.apache.jsp.activity;

import java.util.List;
import java.util.Vector;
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
 * Servlet for the activity/EventDef page. Implementing JspSourceDependent lets the container check
 * the listed fragments when deciding whether this page is stale.
 */
public final class EventDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static Vector<String> _jspx_dependants;

  static {
    // Capacity 14 matches the 14 fragments added below. Adding more only grows the Vector. Paths
    // containing "/../" keep the form in which each include was resolved relative to its including
    // file.
    _jspx_dependants = new Vector<String>(14);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
    _jspx_dependants.add("/activity/../jsp/Header.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/activity/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/activity/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/activity/../activity/ModuleEventDefInclude.jspf");
    _jspx_dependants.add("/activity/../jsp/Footer.jspf");
  }

  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_scope_focus_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg1_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs once before any request is served, so each pool exists before the page body uses it.
   * There is one pool per distinct tag and attribute set, because a pooled handler is reused only
   * for the same attributes. "nobody" marks tags with an empty body.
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
    _jspx_tagPool_html_form_scope_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Every pool created in _jspInit must be released here. A pool left out would keep its cached
   * handlers without calling their release().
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
    _jspx_tagPool_html_form_scope_focus_action.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_property_nobody.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody.release();
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.release();
  }

   /**
    * Writes one bean:message tag at page level. Returns true only when the tag asks to skip the
    * rest of the page, and the caller must then stop rendering.
    */
   private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      // No enclosing tag, so the message is evaluated at top level and not inside a form.
      _jspx_th_bean_message_1.setParent(null);
      _jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
      // The image markup is passed in as argument {0} of the message and comes out as literal HTML
      // in the text. It needs the key_arg0 pool, not the key-only pool the other messages use.
      _jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
      _jspx_th_bean_message_1.doStartTag();
      // On SKIP_PAGE the method returns before the handler goes back to the pool, so reuse happens
      // only when the page keeps rendering. True tells the caller to stop writing the rest of the
      // page at once.
      if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      // Hand the handler back to the pool it was taken from. It keeps the key and arg0 set here,
      // and the next get from this pool overwrites both.
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
      return false;
   }

   private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent(null);
      _jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
   }

   private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent(null);
      _jspx_th_bean_message_3.setKey("sdp.header.changepassword");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
   }

   private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
   }

   private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      // Same key as bean_message_5. Both places show identical text and change together if the
      // key's text changes.
      _jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
   }

   /**
    * Writes the selectName hidden field inside the form whose handler the caller passes in. That
    * handler must be a Tag, or the cast in setParent fails.
    */
   private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      // The parent is the enclosing form handler, so this field nests under that form.
      _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return false;
   }

   private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:text
      TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
      _jspx_th_html_text_0.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_text_0.setProperty("searchText");
      _jspx_th_html_text_0.setStyleClass("srchModule");
      // Rendered as the element id that the onfocus handler passes to selecttxtfield.
      _jspx_th_html_text_0.setStyleId("searchText");
      // The script argument must match the styleId set above. Renaming one without the other
      // breaks the focus handler.
      _jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
      _jspx_th_html_text_0.setStyle("margin:0px;");
      _jspx_th_html_text_0.doStartTag();
      if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
      return false;
   }

   private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("sdp.leftpanel.recentitems.message");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
   }

   private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("scp.activity.event.newEvent");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
   }

   /**
    * The hidden fields 1 to 8 all sit under the second form handler. Each one pairs a form
    * property with an element id, and those ids can differ from the property names, for example
    * startTimeMillisecond and sTmMilli.
    */
   private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_1.setProperty("startTimeMillisecond");
      // The element id is short and differs from the property name. Lookups by id must use
      // "sTmMilli", not the property name.
      _jspx_th_html_hidden_1.setStyleId("sTmMilli");
      _jspx_th_html_hidden_1.doStartTag();
      if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_1);
      return false;
   }

   private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_2.setProperty("dueTimeMillisecond");
      // Element id "dTmMilli" pairs with the dueTimeMillisecond property the same way "sTmMilli"
      // pairs with the start time.
      _jspx_th_html_hidden_2.setStyleId("dTmMilli");
      _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
      return false;
   }

   private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_3.setProperty("recPattern");
      // The element id is "pattern", while the submitted field name stays "recPattern".
      _jspx_th_html_hidden_3.setStyleId("pattern");
      _jspx_th_html_hidden_3.doStartTag();
      if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
      return false;
   }

   private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_4.setProperty("recRange");
      // The element id is "range", while the submitted field name stays "recRange".
      _jspx_th_html_hidden_4.setStyleId("range");
      _jspx_th_html_hidden_4.doStartTag();
      if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
      return false;
   }

   private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_5.setProperty("remInfo");
      _jspx_th_html_hidden_5.setStyleId("remInfo");
      // An explicit empty value makes the field render with value "" and not with the form's
      // remInfo property.
      _jspx_th_html_hidden_5.setValue("");
      _jspx_th_html_hidden_5.doStartTag();
      if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
      return false;
   }

   private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_6.setProperty("moduleInfo");
      _jspx_th_html_hidden_6.setStyleId("moduleInfo");
      _jspx_th_html_hidden_6.doStartTag();
      if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_6);
      return false;
   }

   private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_7.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_7.setProperty("inviteesId");
      _jspx_th_html_hidden_7.setStyleId("inviteesId");
      _jspx_th_html_hidden_7.doStartTag();
      if (_jspx_th_html_hidden_7.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_7);
      return false;
   }

   private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_8.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_8.setProperty("activityId");
      // The element id is "actId", while the submitted field name stays "activityId".
      _jspx_th_html_hidden_8.setStyleId("actId");
      _jspx_th_html_hidden_8.doStartTag();
      if (_jspx_th_html_hidden_8.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_8);
      return false;
   }

   /**
    * Unlike the other message helpers, this one takes the form handler and nests the message
    * inside the second form.
    */
   private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
      // The message sits under the form tag and not at top level, even though it writes only text.
      _jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_bean_message_9.setKey("sdp.jserror.noselection");
      _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return false;
   }

  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    // setPageContext and setParent must come before any attribute setter and before doStartTag, as
    // the JSP tag lifecycle requires.
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    // The parent is the enclosing form tag, which makes the form reachable through the handler's
    // parent chain.
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    // The property names the form-bean property this field reads and submits. Changing it here
    // without changing the bean breaks that binding.
    _jspx_th_html_text_1.setProperty("title");
    _jspx_th_html_text_1.setStyleId("title");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:430px;");
    // The doStartTag result is ignored because these tags take no body (every pool name ends in
    // nobody), so there is nothing to evaluate.
    _jspx_th_html_text_1.doStartTag();
    // On SKIP_PAGE the method returns before reuse, so the handler is never given back to the
    // pool. Only a normal end returns it.
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after doEndTag has finished. Nothing in this method
    // may touch it after this call.
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * This checkbox uses a different pool from the two notification checkboxes because it sets no
   * styleClass. Adding one means switching to the styleId_styleClass_property pool.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_checkbox_0.setProperty("allDayEvent");
    // The styleId becomes the HTML id and need not match the property. Here allDayEvent renders
    // with id allDay, and in other methods notifyAll renders as mailAll and description as
    // descVal, so code that addresses these fields must use the ids.
    _jspx_th_html_checkbox_0.setStyleId("allDay");
    _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_property_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    // The key is resolved against the application's message resources at render time. The text
    // printed depends on the locale in effect for the request.
    _jspx_th_bean_message_11.setKey("sdp.inventory.detailWS.location");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_text_2.setProperty("location");
    _jspx_th_html_text_2.setStyleId("location");
    _jspx_th_html_text_2.setStyleClass("formStyle");
    // Same pool as the title field. All four pooled attributes are set again here, so nothing is
    // carried over from the earlier use.
    _jspx_th_html_text_2.setStyle("width:430px");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_textarea_0.setProperty("description");
    _jspx_th_html_textarea_0.setStyleId("descVal");
    // The tag takes rows as a String. Here "4" renders as a textarea four lines high.
    _jspx_th_html_textarea_0.setRows("4");
    // The style class holds two space-separated classes, so it is a single attribute value, not
    // two settings.
    _jspx_th_html_textarea_0.setStyleClass("formStyle expand50-200");
    _jspx_th_html_textarea_0.setStyle("width:430px;");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    // The privacy label key. The two keys that follow supply the private and public option texts,
    // rendered by separate methods in that order.
    _jspx_th_bean_message_12.setKey("scp.activity.event.privacy");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_13.setKey("scp.activity.eventTypePrivate");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_14.setKey("scp.activity.eventTypePublic");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    // notifyAll and notifyMe share this pool and set the same three attributes, so they can safely
    // take turns with pooled handlers.
    _jspx_th_html_checkbox_1.setProperty("notifyAll");
    _jspx_th_html_checkbox_1.setStyleId("mailAll");
    _jspx_th_html_checkbox_1.setStyleClass("paddingMarginZero radiovalign");
    _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_15.setKey("scp.activity.sendMailToAllParticipants");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  private boolean _jspx_meth_html_checkbox_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_2 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_2.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_checkbox_2.setProperty("notifyMe");
    _jspx_th_html_checkbox_2.setStyleId("mailMe4Res");
    _jspx_th_html_checkbox_2.setStyleClass("paddingMarginZero radiovalign");
    _jspx_th_html_checkbox_2.doStartTag();
    if (_jspx_th_html_checkbox_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_16.setKey("scp.activity.mailToMeWhenResponded");
    _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  private boolean _jspx_meth_html_submit_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    // For a submit tag, the property becomes the button's name. A request from this button
    // therefore carries an add parameter, and one from the update button carries update.
    _jspx_th_html_submit_1.setProperty("add");
    _jspx_th_html_submit_1.setStyleId("add");
    _jspx_th_html_submit_1.setStyleClass("subtbtn normalbold");
    _jspx_th_html_submit_1.setStyle("width:auto");
    _jspx_th_html_submit_1.doStartTag();
    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_submit_1);
    return false;
  }

  private boolean _jspx_meth_html_submit_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_2 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_submit_2.setProperty("update");
    _jspx_th_html_submit_2.setStyleId("update");
    // Unlike the add button, this style class also includes hide. The two buttons otherwise share
    // the same pool and attribute set.
    _jspx_th_html_submit_2.setStyleClass("subtbtn normalbold hide");
    _jspx_th_html_submit_2.setStyle("width:auto;");
    _jspx_th_html_submit_2.doStartTag();
    if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_submit_2);
    return false;
  }

  /**
   * This method takes no parent parameter because the tag sits outside the form, at the top level
   * of the page.
   */
  private boolean _jspx_meth_bean_message_18(javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    // A top-level tag has a null parent. Any lookup through the parent chain finds nothing.
    _jspx_th_bean_message_18.setParent(null);
    _jspx_th_bean_message_18.setKey("sdp.login.copyright2011");
    _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // These footer messages follow the same get, configure, end and reuse order as the form tags.
    // A SKIP_PAGE here also keeps the handler out of the pool.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }

  private boolean _jspx_meth_bean_message_19(javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_19.setParent(null);
    _jspx_th_bean_message_19.setKey("sdp.login.rights");
    _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
    return false;
  }

  /**
   * The event form (newEvent): its title, start and end, all-day, location, description, privacy,
   * participants and mail options, posted to EventDef.do with the add button, or the update button
   * when the action hands the event to edit (editEvent). The start and end are typed as local times
   * and posted in milliseconds (sTmMilli, dTmMilli); the participants chosen (eventElements'
   * partList) are posted as their ids (inviteesId).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      org.json.JSONObject elements = (org.json.JSONObject) request.getAttribute("eventElements");
      org.json.JSONObject editEvent = (org.json.JSONObject) request.getAttribute("editEvent");
      com.calvodex.supportcenter.activity.form.EventDefForm eventForm = (com.calvodex.supportcenter.activity.form.EventDefForm) request.getAttribute("EventDefForm");
      if (editEvent != null && eventForm != null) {
        eventForm.setActivityId(editEvent.optString("actId"));
        eventForm.setTitle(editEvent.optString("title"));
        eventForm.setDescription(editEvent.optString("description"));
        eventForm.setLocation(editEvent.optString("location"));
        eventForm.setModuleInfo(editEvent.optString("moduleInfo"));
        eventForm.setInviteesId(editEvent.optString("inviteesId"));
        eventForm.setAllDayEvent(editEvent.optBoolean("#allDay") ? "on" : "");
        eventForm.setNotifyAll(editEvent.optBoolean("#mailAll") ? "on" : "");
        eventForm.setNotifyMe(editEvent.optBoolean("#mailMe4Res") ? "on" : "");
      }
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<title>");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write("</title>\n</head>\n<body>\n<h2 id=\"hdr\">");
      out.print(editEvent != null ? escape(editEvent.optString("@bbotHdr")) : bnd.getString("scp.activity.event.newEvent"));
      out.write("</h2>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_1 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setAction("/EventDef");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      if (_jspx_eval_html_form_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n");
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_2(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_3(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_4(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_5(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_6(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_7(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_html_hidden_8(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("\n<table>\n<tr><td>");
          out.print(bnd.getString("scp.activity.title"));
          out.write(" *</td><td>");
          if (_jspx_meth_html_text_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (elements != null && elements.has("moduleTxt")) {
            out.write(" (");
            out.print(escape(elements.optString("moduleTxt")));
            out.write(")");
          }
          out.write("</td></tr>\n<tr><td>");
          out.print(bnd.getString("scp.activity.startDate"));
          out.write(" *</td><td><input type=\"datetime-local\" id=\"startAt\"/> ");
          out.print(bnd.getString("sdp.servicecontract.newcon.to"));
          out.write(" <input type=\"datetime-local\" id=\"endAt\"/> ");
          if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.print(bnd.getString("scp.activity.event.allDayEvent"));
          out.write("</td></tr>\n<tr><td>");
          if (_jspx_meth_bean_message_11(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("</td><td>");
          if (_jspx_meth_html_text_2(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("</td></tr>\n<tr><td>");
          out.print(bnd.getString("scp.activity.description"));
          out.write("</td><td>");
          if (_jspx_meth_html_textarea_0(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("</td></tr>\n<tr><td>");
          if (_jspx_meth_bean_message_12(_jspx_th_html_form_1, _jspx_page_context))
            return;
          boolean isPrivate = editEvent != null && editEvent.optBoolean("#private");
          out.write("</td><td><input type=\"radio\" name=\"privacy\" value=\"Public\"");
          out.write(isPrivate ? "" : " checked");
          out.write("/>");
          if (_jspx_meth_bean_message_14(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" <input type=\"radio\" name=\"privacy\" value=\"Private\"");
          out.write(isPrivate ? " checked" : "");
          out.write("/>");
          if (_jspx_meth_bean_message_13(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("</td></tr>\n<tr><td>");
          out.print(bnd.getString("scp.activity.event.participants"));
          out.write("</td><td>");
          if (elements != null && elements.has("partList")) {
            out.print(elements.get("partList"));
          }
          out.write("</td></tr>\n<tr><td></td><td>");
          if (_jspx_meth_html_checkbox_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_bean_message_15(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("<br/>");
          if (_jspx_meth_html_checkbox_2(_jspx_th_html_form_1, _jspx_page_context))
            return;
          if (_jspx_meth_bean_message_16(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("</td></tr>\n</table>\n");
          String button = editEvent != null ? "update" : "add";
          out.write("<input type=\"submit\" class=\"subtbtn normalbold\" name=\"");
          out.write(button);
          out.write("\" id=\"");
          out.write(button);
          out.write("\" value=\"");
          out.print(escape(bnd.getString(editEvent != null ? "sdp.admin.productvendor.update" : "sdp.inventory.newSW.addButtonValue")));
          out.write("\"/>\n");
          int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
      out.write("\n<script>\nfunction millis(id) { var v = document.getElementById(id).value; return v ? String(new Date(v).getTime()) : \"\"; }\n");
      out.write("document.forms[0].onsubmit = function () {\n  var start = millis(\"startAt\"), end = millis(\"endAt\"), ids = [];\n");
      out.write("  if (start) { document.getElementById(\"sTmMilli\").value = start; }\n  if (end) { document.getElementById(\"dTmMilli\").value = end; }\n");
      out.write("  var box = document.getElementById(\"usrBox\");\n  if (box) { for (var i = 0; i < box.options.length; i++) { if (box.options[i].selected) { ids.push(box.options[i].value); } } document.getElementById(\"inviteesId\").value = ids.join(\",\"); }\n");
      out.write("  return document.getElementById(\"sTmMilli\").value !== \"\";\n};\n</script>\n</body>\n</html>\n");
    } catch (Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String escape(String text) {
    return org.apache.commons.lang.StringEscapeUtils.escapeHtml(text);
  }
}
