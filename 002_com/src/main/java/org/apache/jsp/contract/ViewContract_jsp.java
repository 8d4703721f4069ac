/*
 * Servlet class behind the contract view JSP. It records the fragments the page includes, keeps
 * one pool of reusable tag handlers per tag-and-attribute combination, and renders single custom
 * tags through small helper methods. The container runs _jspInit through HttpJspBase.init before
 * serving requests, and that fills every pool field the helpers read; _jspDestroy releases those
 * pools at the end. Each helper takes a handler from its pool, binds it to the current PageContext
 * and an optional parent tag, sets its attributes, and runs the start and end tag calls. The
 * helper returns true when the tag asks to skip the rest of the page, which tells its caller to
 * stop writing output.
 */
package org.apache.jsp.contract;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Page for viewing a contract: lists the resources the page depends on, sets up
 * the tag handler pools used by the page, and releases them when the page is destroyed.
 */
public final class ViewContract_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Instance field, so the authorization helper is looked up once when the servlet object is
     * created, not once per request.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Static, so all instances share one list. The initial capacity of 13 equals the number of paths
   * added below, so filling the list does not make the Vector grow.
   */
  private static Vector _jspx_dependants = new Vector(13);
  static {
    // Paths are relative to the web application root. Those starting with /contract/../ resolve to
    // the same file as the path without that prefix, such as /jsp/Header.jspf. The container can
    // compare these files against the page to decide whether it must be rebuilt.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/contract/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/contract/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/contract/../asset/OperationStatus.jspf");
    _jspx_dependants.add("/contract/../contract/ContractPrintView.jspf");
    _jspx_dependants.add("/contract/../jsp/Footer.jspf");
  }

  /**
   * Returns the shared static Vector itself, not a copy. Anything a caller adds or removes changes
   * the list for every instance.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool holds handlers for one tag with one exact set of attributes, as the field name
   * shows. For example, bean:message with only key set uses a different pool from bean:message
   * with key and arg0. A handler taken from a pool therefore only needs the attributes of that
   * combination reset.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Must complete before any _jspx_meth_ helper runs. Until then every pool field is null, and the
   * first get call in a helper would throw a NullPointerException.
   */
  public void _jspInit() {
    // Every pool is built from the same ServletConfig, so all of them read the same pool-size
    // settings.
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool. It touches every field _jspInit assigned, so it
   * assumes init ran first; otherwise the first release call would hit a null field.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

  /**
   * Renders a logic:present tag with no parent that tests whether a request-scope attribute named
   * COProp exists. When it does, the tag body writes the opening body element with zero margins.
   * When it does not, doStartTag returns SKIP_BODY and nothing is written.
   */
  private boolean _jspx_meth_logic_present_0( PageContext _jspx_page_context ) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // The pool either hands back an idle handler or creates a new PresentTag. The cast is valid
    // because this pool only ever holds PresentTag instances.
    PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag, not nested inside another custom tag.
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("COProp");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    // Any result other than SKIP_BODY, such as EVAL_BODY_INCLUDE, means the tag accepted its body,
    // so the static body text is written at least once.
    if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
      // Follows the IterationTag contract: the body is written again for as long as doAfterBody
      // returns EVAL_BODY_AGAIN. Any other result ends the loop after one pass.
      do {
        out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // A SKIP_PAGE result makes the helper return true right away, before the handler is handed
    // back to its pool.
    if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // Hands the handler back only on the normal path, so a later call can take the same instance.
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Writes the localized message for key sdp.Locate.Employee inside the logic:present tag passed
   * in as the parent. The parent parameter is typed as JspTag, but it must actually be a Tag, or
   * the cast below throws ClassCastException.
   */
  private boolean _jspx_meth_bean_message_1( JspTag _jspx_th_logic_present_1, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // All bean:message tags that set only key share this one pool, whatever key they use, because
    // the key is set again after each get.
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    // Linking the parent lets the message tag find its enclosing tag. The parent has no effect on
    // which text is written.
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_1);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    // For a Struts MessageTag, doStartTag looks up the text for the key in the message resources
    // and writes it straight to the page output. Its return value is ignored because the tag has
    // no body.
    _jspx_th_bean_message_1.doStartTag();
    // A normal end returns EVAL_PAGE. Only SKIP_PAGE makes the helper return true so its caller
    // stops rendering.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, nested under the same parent, but writes the text for
   * key sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_2( JspTag _jspx_th_logic_present_1, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_1);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Third message inside the same parent, for key fd.space.quicklinks.createLevel3. Together with
   * the two helpers above, it writes three labels under one logic:present block.
   */
  private boolean _jspx_meth_bean_message_3( JspTag _jspx_th_logic_present_1, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_1);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Top-level counterpart of _jspx_meth_bean_message_1: it uses the same key but has a null
   * parent, so the text is written wherever the caller places it.
   */
  private boolean _jspx_meth_bean_message_4( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Top-level version of the sdp.Locate.Asset label, with the same pool and return rules as the
   * nested one.
   */
  private boolean _jspx_meth_bean_message_5( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes fd.space.quicklinks.createLevel3 at the top level. Each place the tag appears gets its
   * own helper, so this key is rendered by several near-identical methods.
   */
  private boolean _jspx_meth_bean_message_6( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Another occurrence of fd.space.quicklinks.createLevel3. The output text is identical to
   * _jspx_meth_bean_message_6, but this is a separate call site.
   */
  private boolean _jspx_meth_bean_message_7( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * A further separate occurrence of fd.space.quicklinks.createLevel3, with the same steps as the
   * helpers above it.
   */
  private boolean _jspx_meth_bean_message_8( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Renders sdp.Locate.Employee a third time, at the top level, taking its handler from the shared
   * key-only pool.
   */
  private boolean _jspx_meth_bean_message_9( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Renders sdp.Locate.Asset a third time, at the top level.
   */
  private boolean _jspx_meth_bean_message_10( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Another top-level occurrence of fd.space.quicklinks.createLevel3, which needs no parent tag.
   */
  private boolean _jspx_meth_bean_message_11( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Writes the title text for the recent-items section of the left panel, under key
   * sdp.leftpanel.recentitems.title.
   */
  private boolean _jspx_meth_bean_message_12( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Writes the message text for the recent-items section, under key
   * sdp.leftpanel.recentitems.message, using the same pool as the title.
   */
  private boolean _jspx_meth_bean_message_13( PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Writes the contract-details heading inside a logic:present tag passed in by the caller. The
   * parent must implement Tag, or the cast below fails.
   */
  private boolean _jspx_meth_bean_message_14( JspTag _jspx_th_logic_present_7, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent((Tag) _jspx_th_logic_present_7);
    _jspx_th_bean_message_14.setKey("sdp.contract.printView.conDetails");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Label for the contract name, nested under the same logic:present parent as the details
   * heading.
   */
  private boolean _jspx_meth_bean_message_15( JspTag _jspx_th_logic_present_7, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent((Tag) _jspx_th_logic_present_7);
    _jspx_th_bean_message_15.setKey("sdp.contract.printView.conName");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Label for the contract status, the last of the three labels under that parent. Like every
   * helper here, it returns false after handing its handler back to the pool.
   */
  private boolean _jspx_meth_bean_message_16( JspTag _jspx_th_logic_present_7, PageContext _jspx_page_context )
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent((Tag) _jspx_th_logic_present_7);
    _jspx_th_bean_message_16.setKey("sdp.contract.printView.status");
    _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

}
