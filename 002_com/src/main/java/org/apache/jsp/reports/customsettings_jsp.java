/*
 * Builds the report settings page: an HTML form that posts to the CustomReportHandler action and
 * holds one labelled text input per entry in LABELS, plus a fixed hidden module field and a save
 * button. For each request, _jspService opens a page context, writes the heading, opens a Struts
 * html:form tag and loops over LABELS. For each row, text(i+1) picks one html:text helper, and
 * that helper borrows a TextTag from a pool, sets its attributes, renders the input and hands the
 * tag back. The pools are instance state: _jspInit creates them, every request shares them and
 * _jspDestroy releases them, so the container's order of init, then service, then destroy must
 * hold. A helper that returns true means a tag asked to skip the page, and every caller then stops
 * writing at once.
 */
package org.apache.jsp.reports;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * One instance serves every request, so each piece of per-request state lives in local variables
 * and the PageContext. The tag pools are the only mutable fields that concurrent requests touch.
 */
public final class customsettings_jsp extends HttpJspBase implements JspSourceDependent {

SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();


	
  /**
   * Paths of the fragments this page includes. The Jasper runtime reads them through
   * getDependants, via the JspSourceDependent interface, to know which other files this page
   * depends on.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity matches the eleven paths added below. A Vector grows on its own, so
    // adding a twelfth path would still work.
    _jspx_dependants = new java.util.Vector(11);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/reports/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/reports/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/reports/../jsp/Footer.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  /**
   * Pool for the single html:form tag rendered in _jspService. Handlers are pooled per tag and per
   * attribute set, so a reused handler always gets the same setters called again and carries no
   * stale attribute from a different use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Shared by helpers 1 to 7. They set the same five attributes (styleId, property, size,
   * maxlength, onkeyup), so one handler can serve any of them in turn.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody;
  /**
   * Used only by helper 8, which sets no maxlength. Keeping it apart stops a handler that still
   * holds maxlength 3 from another field from being handed to the date format field.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L. The merge function keeps the first entry, so a
    // duplicate path would collapse into one key instead of making toMap throw. With the eleven
    // paths above, the map has eleven entries. The null branch is reached only if the static block
    // has not run.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * The container must call this before the first _jspService. Until then every pool field is
   * null, and the first get on one of them would throw a NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Hands every pooled handler back through release. After this, the pools must not serve another
   * request.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.release();
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody.release();
  }

  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Renders the smallText input inside the settings form. Borrow a handler, give it the page
   * context and the enclosing form as parent, set its attributes, run the start and end calls,
   * then return it to the pool. Helpers 2 to 8 follow the same steps with another property.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    // TextTag fills the input's current value from the form bean that the enclosing html:form made
    // available. This is why the parent must be the form tag passed in from _jspService.
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_1.setStyleId("sample");
    _jspx_th_html_text_1.setProperty("smallText");
    // Size sets the visible width of the box in characters. Maxlength caps what the browser
    // accepts, so with 3, a value like 120 fits but 1200 cannot be typed.
    _jspx_th_html_text_1.setSize("3");
    _jspx_th_html_text_1.setMaxlength("3");
    // On each key release, the browser passes the input element to a page script named validate.
    // The trailing return false is part of the attribute value the tag writes out.
    _jspx_th_html_text_1.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_1.doStartTag();
    // SKIP_PAGE from doEndTag tells the caller to stop the whole page. The handler then stays out
    // of the pool, and true travels up through text to _jspService, which returns.
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only on the normal path, after it has rendered.
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_2.setStyleId("sample");
    // Same steps as the smallText helper, bound to the largeText property. The row label is the
    // second LABELS key.
    _jspx_th_html_text_2.setProperty("largeText");
    _jspx_th_html_text_2.setSize("3");
    _jspx_th_html_text_2.setMaxlength("3");
    _jspx_th_html_text_2.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  private boolean _jspx_meth_html_text_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_3.setStyleId("sample");
    // Bound to the number property, the third row. Like the other width fields, it takes at most
    // three characters.
    _jspx_th_html_text_3.setProperty("number");
    _jspx_th_html_text_3.setSize("3");
    _jspx_th_html_text_3.setMaxlength("3");
    _jspx_th_html_text_3.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  private boolean _jspx_meth_html_text_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_4.setStyleId("sample");
    // Bound to the date property, the fourth row, which is labelled by the common date key.
    _jspx_th_html_text_4.setProperty("date");
    _jspx_th_html_text_4.setSize("3");
    _jspx_th_html_text_4.setMaxlength("3");
    _jspx_th_html_text_4.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }

  private boolean _jspx_meth_html_text_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_5.setStyleId("sample");
    // Bound to the time property, the fifth row.
    _jspx_th_html_text_5.setProperty("time");
    _jspx_th_html_text_5.setSize("3");
    _jspx_th_html_text_5.setMaxlength("3");
    _jspx_th_html_text_5.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_5);
    return false;
  }

  private boolean _jspx_meth_html_text_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_6 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_6.setPageContext(_jspx_page_context);
    _jspx_th_html_text_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_6.setStyleId("sample");
    // Bound to the cellWidth property, the sixth row. It takes the same three-character limit as
    // the text widths.
    _jspx_th_html_text_6.setProperty("cellWidth");
    _jspx_th_html_text_6.setSize("3");
    _jspx_th_html_text_6.setMaxlength("3");
    _jspx_th_html_text_6.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_6.doStartTag();
    if (_jspx_th_html_text_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_6);
    return false;
  }

  private boolean _jspx_meth_html_text_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_7 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_7.setPageContext(_jspx_page_context);
    _jspx_th_html_text_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_7.setStyleId("sample");
    // Bound to the cellHeight property, the seventh and last row served by the shared maxlength
    // pool.
    _jspx_th_html_text_7.setProperty("cellHeight");
    _jspx_th_html_text_7.setSize("3");
    _jspx_th_html_text_7.setMaxlength("3");
    _jspx_th_html_text_7.setOnkeyup("javascript:validate(this);return false;");
    _jspx_th_html_text_7.doStartTag();
    if (_jspx_th_html_text_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.reuse(_jspx_th_html_text_7);
    return false;
  }

  /**
   * Renders the date format input, the eighth row. It takes its handler from the pool without
   * maxlength, so the browser puts no cap on its length. The width of 20 leaves room for a pattern
   * instead of a three-digit number.
   */
  private boolean _jspx_meth_html_text_8(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_8 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_8.setPageContext(_jspx_page_context);
    _jspx_th_html_text_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_8.setStyleId("sample");
    _jspx_th_html_text_8.setProperty("dateFormat");
    _jspx_th_html_text_8.setSize("20");
    // This field calls a different script, validateDateFormat, instead of the numeric validate
    // used by the other seven.
    _jspx_th_html_text_8.setOnkeyup("javascript:validateDateFormat(this);return false;");
    _jspx_th_html_text_8.doStartTag();
    if (_jspx_th_html_text_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody.reuse(_jspx_th_html_text_8);
    return false;
  }

  /**
   * Obtained once when the class loads. It creates the page context for each request and releases
   * it in the finally block of _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /** The fields of the settings form: the form's property (its html:text helper) and the label's text key. */
  private static final String[] LABELS = { "sdp.reports.customsettings.smalltext", "sdp.reports.customsettings.largetext",
      "sdp.reports.customReport.number", "sdp.common.date", "sdp.admin.survey.reports.time", "sdp.reports.customsettings.cellwidth",
      "sdp.reports.customsettings.cellheight", "sdp.reports.customReport.dateformat" };

  /**
   * The reports' settings (CustomReportHandler.do?module=custom_settings, the report list's Report Settings): the
   * widths of the reports' small and large text, number, date and time fields, the cells' width and height and the
   * date format, as the action put them in the report form; posted with module=update_custom_settings, which saves
   * them (CustomReportSettings) and answers whether it did.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    // These start as null so that the catch and finally blocks can tell whether setup got far
    // enough to have a writer or a page context.
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      // The content type must be set before the page context opens its writer. Otherwise the UTF-8
      // charset would not apply to the output.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments are: no error page URL, a session is created if the request has none, an
      // 8192-character buffer, and automatic flushing when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Looks up display text by key for this request. The same bundle supplies the title, the
      // heading, every row label and the button text.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<html>\n<head><title>");
      // The same settings key fills both the browser title and the h1 heading.
      out.print(bnd.getString("sdp.reports.customReport.reportsettings"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.reports.customReport.reportsettings"));
      out.write("</h1>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_2 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_2.setPageContext(_jspx_page_context);
      _jspx_th_html_form_2.setParent(null);
      // Struts resolves this path to its action mapping. That mapping decides the URL the form
      // posts to and the form bean the inputs read their values from.
      _jspx_th_html_form_2.setAction("/CustomReportHandler");
      // doStartTag writes the opening form element and exposes the form bean for the nested
      // html:text tags.
      int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
      // The body below runs only when the start call does not return SKIP_BODY. In that case the
      // table and button are never written, but the closing form tag still is.
      if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // Written as literal HTML, so the module value is the same on every render and does not
          // come from the form bean. The handler receives it alongside the eight fields on each
          // submit.
          out.write("\n<input type=\"hidden\" name=\"module\" value=\"update_custom_settings\"/>\n<table>\n");
          // Row i shows the label LABELS[i] and the input from helper i+1. For example, i = 0
          // gives the small text label with the smallText input, and i = 7 gives the date format
          // label with helper 8. LABELS order and the helper numbering must stay aligned.
          for (int i = 0; i < LABELS.length; i++) {
            out.write("<tr><td>");
            out.print(bnd.getString(LABELS[i]));
            out.write("</td><td>");
            // A true result means a tag returned SKIP_PAGE. Returning here writes nothing more: no
            // closing row, table or form, and the form handler is not pooled. The finally block
            // still releases the page context.
            if (text(i + 1, _jspx_th_html_form_2, _jspx_page_context))
              return;
            out.write("</td></tr>\n");
          }
          out.write("</table>\n<input type=\"submit\" value=\"");
          out.print(bnd.getString("sdp.common.save"));
          out.write("\"/>\n");
        } while (_jspx_th_html_form_2.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // doEndTag writes the closing form element. SKIP_PAGE here ends the request before the
      // closing body and html tags.
      if (_jspx_th_html_form_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // The form handler returns to its pool only after its end call has completed normally.
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_2);
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means a tag chose to stop the page, so it is swallowed without any
      // error handling. Every other Throwable, including ServletException and IOException, is
      // handled below.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        // Discards any output still held in the buffer so that the error handling does not follow
        // a half-written page. A zero-size buffer has nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // With no error page set, the page context reports the failure through the container. If
        // the page context was never created, the exception is dropped here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit: normal completion, the early returns on SKIP_PAGE, and after an
      // exception. This hands the page context and its writer back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /** The n-th field's html:text helper; true when the rest of the page is to be skipped. */
  private boolean text(int n, javax.servlet.jsp.tagext.JspTag form, PageContext _jspx_page_context) throws Throwable {
    // Maps a 1-based row number to its helper. For example, n = 3 calls the number helper and n =
    // 7 calls the cellHeight helper.
    switch (n) {
      case 1: return _jspx_meth_html_text_1(form, _jspx_page_context);
      case 2: return _jspx_meth_html_text_2(form, _jspx_page_context);
      case 3: return _jspx_meth_html_text_3(form, _jspx_page_context);
      case 4: return _jspx_meth_html_text_4(form, _jspx_page_context);
      case 5: return _jspx_meth_html_text_5(form, _jspx_page_context);
      case 6: return _jspx_meth_html_text_6(form, _jspx_page_context);
      case 7: return _jspx_meth_html_text_7(form, _jspx_page_context);
      // Covers row 8 and every other value, including 0, negative numbers and anything above 8. If
      // LABELS grew to nine entries, the ninth row would render a second date format field.
      default: return _jspx_meth_html_text_8(form, _jspx_page_context);
    }
  }

}
