/*
 * Serves as a JSP page class on Jasper's HttpJspBase. A static list records the page fragments
 * this page depends on, and getDependants exposes them as a map. _jspInit creates one tag handler
 * pool per tag and attribute combination, and _jspDestroy releases each of them, so the pools last
 * as long as the servlet instance. Each _jspx_meth_bean_message_N helper borrows a Struts
 * MessageTag from one shared pool, sets its message key, runs its start and end callbacks so the
 * tag writes the localized text, and then returns the handler to the pool; a true result passes a
 * skip-page request back to the caller.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.jsp.PageContext;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Both fields and tag pools belong to the instance, so every request this instance serves shares
 * them.
 */
public final class ViewVendorAssets_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Obtained once when the page instance is constructed, not on each request, so all requests
     * served by this instance share the same authorization helper.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    /**
     * The initial capacity of 10 matches the ten paths the static block adds, and the Vector keeps
     * them in insertion order.
     */
    private static java.util.Vector _jspx_dependants = new java.util.Vector(10);

    /**
     * Builds a new map on every call, with each dependency path as a key mapped to -1. If a path
     * appeared twice, the merge function keeps the first entry instead of throwing
     * IllegalStateException, which toMap does on a duplicate key.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    static {
        // Paths are stored exactly as written, including the '/setup/../' segments, and are not
        // normalized, so one file reached by two spellings would produce two map keys.
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/setup/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
        _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
        _jspx_dependants.add("/setup/ViewVendorDashboard.jspf");
        _jspx_dependants.add("/setup/VendorDetailsTabHeader.jspf");
        _jspx_dependants.add("/setup/ViewVendorAssetsIncludes.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    }

    /**
     * Each pool caches reusable handler instances for one tag used with one fixed set of
     * attributes; handlers from different pools are never mixed.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    /**
     * The only pool the helper methods in this class borrow from; every _jspx_meth_bean_message_N
     * gets its MessageTag here and hands it back here.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    /**
     * The container calls this before any request is handled. Until it runs, every pool field is
     * null, and a helper that called get on a null pool would throw NullPointerException.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases all seven pools when the page is taken out of service. It depends on _jspInit
     * having run first, because release on a null field would throw.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_bean_message_key_nobody.release();
    }

  /**
   * Writes the message for key sdp.Locate.Employee inside an enclosing tag. The JspTag parent is
   * cast to Tag, so a parent that is not a classic Tag throws ClassCastException. Returns true
   * only when doEndTag answers SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    // The handler may be a recycled instance from an earlier call, which is why page context,
    // parent and key are all set again before it runs.
    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("sdp.Locate.Employee");


    // The value doStartTag returns is not checked, because no body content is evaluated for this
    // tag.
    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      // Returning true here exits before reuse, so the rest of the page is skipped and the method
      // ends at once.
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    // Putting the handler back lets the next get on this pool hand out the same instance.
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, using key sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, using key fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Top-level variant: there is no enclosing tag, so the method takes only the page context. It
   * uses the same key as _jspx_meth_bean_message_1.
   */
  private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    // Overwrites any parent left on the pooled handler by an earlier nested use, such as a call to
    // _jspx_meth_bean_message_1.
    root.setParent(null);
    root.setKey("sdp.Locate.Employee");


    // The start callback runs before the end callback, as the tag protocol requires; the end
    // callback is the step that decides whether the page continues.
    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    // Handing the handler back after a normal end keeps the pool small when the page uses the same
    // tag many times.
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Top-level version of _jspx_meth_bean_message_2, with the same key, sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Top-level version of _jspx_meth_bean_message_3, with the same key,
   * fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_message_6, key included. Each call writes the text again at the
   * current position in the output.
   */
  private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_message_6 and _jspx_meth_bean_message_7; every call emits the
   * createLevel3 text once more.
   */
  private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_message_4, writing the sdp.Locate.Employee text at a null-parent
   * position.
   */
  private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Employee");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_message_5, writing the sdp.Locate.Asset text at a null-parent
   * position.
   */
  private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Last top-level createLevel3 helper. Like every other helper in this class, it returns false
   * once the handler has been handed back to the pool.
   */
  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    // After this reuse the handler is free for any later helper call, which resets its page
    // context, parent and key.
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

}
