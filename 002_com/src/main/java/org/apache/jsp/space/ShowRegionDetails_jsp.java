/*
 * Renders the space-management HTML page for one request. It shows either one region's details,
 * when the request carries a RegionDetailsHash attribute, or links to five location views with one
 * of them, chosen by the module parameter, rendered below. _jspInit builds the tag-handler pools
 * that _jspService and the helper methods borrow tags from, and _jspDestroy releases them, so init
 * must run before any request and destroy after the last one. _jspService picks one index into
 * three parallel arrays and writes headings and links from it. It then hands the list body to one
 * _jspx_meth_client_showView_N helper through a switch on that same index, and stops writing when
 * the helper reports that its tag asked to skip the rest of the page.
 */
package org.apache.jsp.space;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Per-request state lives only in _jspService locals and the page context. The instance fields
 * hold the tag pools and a helper fetched when the instance is built, and these are shared by
 * every request this instance serves.
 */
public final class ShowRegionDetails_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Obtained once, when the page instance is constructed, not per request.
   */
  SDAuthorizationUtil sdAuthUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Paths of the fragments this page pulls in; filled once by the static block below and read by
   * getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 12 matches the twelve paths added below, so the Vector does not have to grow;
    // adding a thirteenth path still works but makes it resize.
    _jspx_dependants = new java.util.Vector(12);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /**
   * Each pool stays null until _jspInit assigns it, and _jspDestroy dereferences every one without
   * a null check, so destroy assumes init has run.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Shared by every MessageTag helper below. Each helper borrows a handler, sets its key and, on a
   * normal finish, hands it back for the next helper to borrow.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Used by the five showView helpers that the switch in _jspService calls to render the selected
   * list.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Every path maps to -1. The merge function keeps the first entry if a path were listed twice,
    // where plain toMap would throw IllegalStateException on the duplicate key.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates each pool from this servlet's configuration before any request is served; the helpers
   * below assume these fields are non-null.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers each pool still holds; must be paired with _jspInit because every field
   * is used without a null check.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

  /**
   * The region's page (RegionDetailsView.do: RegionDetailsHash, the region's sites) and the space
   * tab's page (SpaceDetailsView.do: OrgDetailsHash, the list that the module parameter names, of
   * the five views this page shows, with its export), each with the last operation's outcome.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Declared before the try so the catch and finally blocks can see them; they stay null if
    // setup fails early, and those blocks check for that.
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is created when needed, an 8192-character buffer and
      // autoflush on. Because output is buffered, the catch block can still discard a partly
      // written page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the error handler clears this page's own buffer.
      _jspx_out = out;

      // Titles and link texts come from this per-request bundle. ResourceBundle.getString throws
      // MissingResourceException for an absent key, and the catch block below handles it like any
      // other failure.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      // A non-null region map switches the page into single-region mode, and the module parameter
      // is then ignored when choosing the view.
      java.util.HashMap region = (java.util.HashMap) request.getAttribute("RegionDetailsHash");
      java.util.HashMap organization = (java.util.HashMap) request.getAttribute("OrgDetailsHash");
      // May be null when the parameter is absent; equals below then never matches and the index
      // falls back to 0.
      String module = request.getParameter("module");
      // views, titles and adds are parallel arrays read at the same position, and the switch below
      // maps that position to the showView helper that renders the same view name. Reordering one
      // array means reordering all three and the switch.
      String[] views = { "RegionList", "SiteList", "SpaceList", "BuildingList", "FloorList" };
      String[] titles = { "sdp.space.regiondetails.regiontitle", "sdp.space.sitedetails.sitetitle", "fd.space.buildings", "fd.space.floors", "fd.space.rooms" };
      String[] adds = { "RegionDef.do", "FDSiteDef.do", "BuildingDef.do", "FloorDef.do", "RoomDef.do" };
      // shown is the single index used for the add link, the export link, the heading and the
      // rendered view. Region mode fixes it at 1, the SiteList position. Otherwise it starts at 0
      // and the loop overwrites it with the matching position. Example: no region and
      // module=FloorList gives shown=4, so the add link is RoomDef.do, the export names FloorList
      // and showView_4 renders FloorList; module=Unknown leaves shown at 0.
      int shown = region != null ? 1 : 0;
      for (int i = 0; i < views.length; i++) {
        // The match is exact and case-sensitive. The five view names are distinct, so at most one
        // position can match even though the loop never breaks.
        if (region == null && views[i].equals(module)) {
          shown = i;
        }
      }

      // Every dynamic value written into the HTML goes through escapeHtml, while fixed markup and
      // the constant view and action names are written as they are.
      out.write("<html>\n<head><title>");
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.header.space")));
      out.write("</title></head>\n<body>\n");
      // Both outcome attributes are checked independently, so a request carrying both prints two
      // paragraphs, success first. The attribute name doubles as the paragraph id.
      Object[][] status = { { "operation_success", request.getAttribute("operation_success") }, { "operation_failed", request.getAttribute("operation_failed") } };
      for (Object[] message : status) {
        if (message[1] != null) {
          out.write("<p id=\"" + message[0] + "\">");
          // String.valueOf accepts any attribute type, so a non-String message is printed through
          // its toString.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(message[1])));
          out.write("</p>\n");
        }
      }
      if (region != null) {
        out.write("<h1>");
        // A missing RegionName or RegionDesc key makes String.valueOf yield the text null, which
        // is then printed in the heading or paragraph.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(region.get("RegionName"))));
        out.write("</h1>\n<p>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(region.get("RegionDesc"))));
        out.write("</p>\n<p><a href=\"FDSiteDef.do\">");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.space.sitedetails.addsite")));
        // The delete link appears only when the request names the region by parameter; the region
        // map is not consulted for an id.
        if (request.getParameter("REGIONID") != null) {
          // the region deleted with its sites and their spaces by the region page the space list
          // posts to (RegionDef.do, TYPE=DELETE: space/RegionDef.jsp)
          out.write("</a> | <a href=\"RegionDef.do?TYPE=DELETE&amp;REGIONID=");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("REGIONID")));
          out.write("\">");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.delete")));
        }
        // This closing anchor ends whichever link was opened last: the delete link when REGIONID
        // was given, otherwise the add-site link. The markup is balanced on both paths.
        out.write("</a></p>\n<h2>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.space.sitedetails.sitelist")));
        out.write("</h2>\n");
      } else {
        // The organisation heading is optional: it is left out when the map is absent or has no
        // orgName, and the rest of the list page still renders.
        if (organization != null && organization.get("orgName") != null) {
          out.write("<h1>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(organization.get("orgName"))));
          out.write("</h1>\n");
        }
        out.write("<ul>\n");
        // All five links are listed whichever view is shown; each one reloads this page through
        // SpaceDetailsView.do with a different module value.
        for (int i = 0; i < views.length; i++) {
          out.write("<li><a href=\"SpaceDetailsView.do?module=" + views[i] + "\">");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString(titles[i])));
          out.write("</a></li>\n");
        }
        // shown is always 0, 1 or a loop index below views.length, so the lookups in adds, views
        // and titles stay within the five-element arrays.
        out.write("</ul>\n<p><a href=\"" + adds[shown] + "\">");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.addnew")));
        // Requests a CSV of the currently shown view. The separators are written as &amp; because
        // they sit inside an HTML attribute, and the browser decodes them back to &.
        out.write("</a> | <a href=\"SpaceDetailsView.do?mode=export&amp;module=" + views[shown] + "&amp;file_type=CSV\">");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.reports.customreport.csvreport")));
        out.write("</a></p>\n<h2>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString(titles[shown])));
        out.write("</h2>\n");
      }
      // True only when the chosen helper's tag returned SKIP_PAGE from doEndTag.
      boolean skip;
      // Case numbers equal the positions in views, so case 3 renders BuildingList. Any other
      // value, including 0, falls through to RegionList.
      switch (shown) {
        case 1: skip = _jspx_meth_client_showView_1(_jspx_page_context); break;
        case 2: skip = _jspx_meth_client_showView_2(_jspx_page_context); break;
        case 3: skip = _jspx_meth_client_showView_3(_jspx_page_context); break;
        case 4: skip = _jspx_meth_client_showView_4(_jspx_page_context); break;
        default: skip = _jspx_meth_client_showView_0(_jspx_page_context);
      }
      // Returning inside the try still runs the finally block, so the page context is released,
      // but the closing body and html tags are not written.
      if (skip) {
        return;
      }
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is treated as a normal request to stop, so it is swallowed without
      // clearing output or reporting an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // A zero buffer size means output already went straight to the client and there is nothing
        // left to discard.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        // With a page context, the error is reported through it. Without one, which happens only
        // when setup failed before it existed, the failure is wrapped so the container receives a
        // ServletException.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else {
          throw new javax.servlet.ServletException(t);
        }
      }
    } finally {
      // Runs on success, on skip and on failure alike. The factory check covers a failure before
      // getDefaultFactory returned.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }

  /**
   * Writes the localized text for sdp.Locate.Employee through a pooled MessageTag nested under the
   * given logic_present tag. Returns true when the tag ends with SKIP_PAGE. On that path, and when
   * doStartTag or doEndTag throws, the handler is not handed back to the pool.
   */
  private boolean _jspx_meth_bean_message_1(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(pageContext);
      // The cast requires the parent argument to be a classic Tag; a JspTag that is not a Tag
      // makes it throw ClassCastException.
      _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_1.doStartTag();
      // Only the end-tag result decides whether the caller continues writing the page.
      if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      // Reached only on a normal finish; the handler goes back to the pool that every MessageTag
      // helper borrows from.
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);

    return false;
  }

  /**
   * Same sequence as the helper above, for the key sdp.Locate.Asset under a caller-supplied
   * logic_present parent.
   */
  private boolean _jspx_meth_bean_message_2(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(pageContext);
      _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);

    return false;
  }

  /**
   * Same sequence for fd.space.quicklinks.createLevel3. All three parented helpers share the one
   * key_nobody pool, so a handler returned by one can be borrowed by the next.
   */
  private boolean _jspx_meth_bean_message_3(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(pageContext);
      _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);

    return false;
  }

  /**
   * Top-level variant for sdp.Locate.Employee: the parent is null, so the tag is not nested inside
   * another tag. The pooling and SKIP_PAGE rules are the same as in the parented helpers.
   */
  private boolean _jspx_meth_bean_message_4(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_4.setPageContext(pageContext);
      // With a null parent, getParent on the tag returns null and an ancestor search from inside
      // it finds nothing.
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);

    return false;
  }

  /**
   * Top-level helper for sdp.Locate.Asset. The handler stays out of the pool when the page is
   * skipped or an exception escapes.
   */
  private boolean _jspx_meth_bean_message_5(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(pageContext);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);

    return false;
  }

  /**
   * Top-level helper for fd.space.quicklinks.createLevel3. Helpers 6, 7, 8 and 11 differ only in
   * their names, and each writes this key once per call.
   */
  private boolean _jspx_meth_bean_message_6(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(pageContext);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);

    return false;
  }

  /**
   * Same createLevel3 output as helper 6. Each call borrows its own handler from the pool and sets
   * the key afresh, so no key carries over between calls.
   */
  private boolean _jspx_meth_bean_message_7(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(pageContext);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);

    return false;
  }

  /**
   * Another top-level createLevel3 writer with the same pooling and return rules.
   */
  private boolean _jspx_meth_bean_message_8(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(pageContext);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);

    return false;
  }

  /**
   * Top-level Employee writer matching helper 4; its return value has the same SKIP_PAGE meaning
   * as every other helper.
   */
  private boolean _jspx_meth_bean_message_9(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(pageContext);
      _jspx_th_bean_message_9.setParent(null);
      _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);

    return false;
  }

  /**
   * Top-level Asset writer matching helper 5.
   */
  private boolean _jspx_meth_bean_message_10(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_10.setPageContext(pageContext);
      _jspx_th_bean_message_10.setParent(null);
      _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_10.doStartTag();
      if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);

    return false;
  }

  /**
   * Top-level createLevel3 writer matching helper 6.
   */
  private boolean _jspx_meth_bean_message_11(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_11.setPageContext(pageContext);
      _jspx_th_bean_message_11.setParent(null);
      _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_11.doStartTag();
      if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);

    return false;
  }

  /**
   * Writes the recent-items panel title, key sdp.leftpanel.recentitems.title, as a top-level tag.
   */
  private boolean _jspx_meth_bean_message_12(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_12.setPageContext(pageContext);
      _jspx_th_bean_message_12.setParent(null);
      _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
      _jspx_th_bean_message_12.doStartTag();
      if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);

    return false;
  }

  /**
   * Writes the recent-items message text, key sdp.leftpanel.recentitems.message, as a top-level
   * tag.
   */
  private boolean _jspx_meth_bean_message_13(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_13.setPageContext(pageContext);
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
   * Employee writer nested under a second logic_present tag; the same cast rule applies to its
   * parent as in helper 1.
   */
  private boolean _jspx_meth_bean_message_14(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_1,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_14.setPageContext(pageContext);
      _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
      _jspx_th_bean_message_14.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_14.doStartTag();
      if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);

    return false;
  }

    /**
     * Asset writer with a caller-supplied parent, using a try/finally. The reused flag turns true
     * only after doEndTag returns something other than SKIP_PAGE. The finally block therefore
     * returns the handler to the pool only on a normal finish and keeps it out after a skip or an
     * exception.
     */
    private boolean _jspx_meth_bean_message_15(JspTag parent, PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_15_reused = false;
        try {
            _jspx_th_message_15.setPageContext(pageContext);
            _jspx_th_message_15.setParent((Tag) parent);
            _jspx_th_message_15.setKey("sdp.Locate.Asset");
            // The start result is stored, but only doEndTag affects control flow here.
            int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
            if (_jspx_th_message_15.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            // Set as the last step in the try, so an exception thrown by any earlier step leaves
            // it false.
            _jspx_th_message_15_reused = true;
        } finally {
            if (_jspx_th_message_15_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_15);
            }
        }
        return false;
    }

    /**
     * Same guarded pattern for createLevel3 under a caller-supplied parent; a parent that is not a
     * Tag fails the cast before any tag method runs.
     */
    private boolean _jspx_meth_bean_message_16(JspTag parent, PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_16_reused = false;
        try {
            _jspx_th_message_16.setPageContext(pageContext);
            _jspx_th_message_16.setParent((Tag) parent);
            _jspx_th_message_16.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
            if (_jspx_th_message_16.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_16_reused = true;
        } finally {
            if (_jspx_th_message_16_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_16);
            }
        }
        return false;
    }

    /**
     * Guarded pattern at top level for sdp.Locate.Employee.
     */
    private boolean _jspx_meth_bean_message_17(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_17_reused = false;
        try {
            _jspx_th_message_17.setPageContext(pageContext);
            _jspx_th_message_17.setParent(null);
            _jspx_th_message_17.setKey("sdp.Locate.Employee");
            int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
            if (_jspx_th_message_17.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_17_reused = true;
        } finally {
            if (_jspx_th_message_17_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_17);
            }
        }
        return false;
    }

    /**
     * Guarded pattern at top level for sdp.Locate.Asset.
     */
    private boolean _jspx_meth_bean_message_18(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_18_reused = false;
        try {
            _jspx_th_message_18.setPageContext(pageContext);
            _jspx_th_message_18.setParent(null);
            _jspx_th_message_18.setKey("sdp.Locate.Asset");
            int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
            if (_jspx_th_message_18.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_18_reused = true;
        } finally {
            if (_jspx_th_message_18_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_18);
            }
        }
        return false;
    }

    /**
     * Guarded top-level createLevel3 writer. Helpers 19, 20, 21 and 24 differ only in their names.
     */
    private boolean _jspx_meth_bean_message_19(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_19_reused = false;
        try {
            _jspx_th_message_19.setPageContext(pageContext);
            _jspx_th_message_19.setParent(null);
            _jspx_th_message_19.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
            if (_jspx_th_message_19.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_19_reused = true;
        } finally {
            if (_jspx_th_message_19_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_19);
            }
        }
        return false;
    }

    /**
     * Another guarded top-level createLevel3 writer, identical to helper 19.
     */
    private boolean _jspx_meth_bean_message_20(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_20_reused = false;
        try {
            _jspx_th_message_20.setPageContext(pageContext);
            _jspx_th_message_20.setParent(null);
            _jspx_th_message_20.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
            if (_jspx_th_message_20.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_20_reused = true;
        } finally {
            if (_jspx_th_message_20_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_20);
            }
        }
        return false;
    }

    /**
     * Another guarded top-level createLevel3 writer, identical to helper 19.
     */
    private boolean _jspx_meth_bean_message_21(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_21_reused = false;
        try {
            _jspx_th_message_21.setPageContext(pageContext);
            _jspx_th_message_21.setParent(null);
            _jspx_th_message_21.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
            if (_jspx_th_message_21.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_21_reused = true;
        } finally {
            if (_jspx_th_message_21_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_21);
            }
        }
        return false;
    }

    /**
     * Guarded top-level Employee writer, matching helper 17.
     */
    private boolean _jspx_meth_bean_message_22(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_22_reused = false;
        try {
            _jspx_th_message_22.setPageContext(pageContext);
            _jspx_th_message_22.setParent(null);
            _jspx_th_message_22.setKey("sdp.Locate.Employee");
            int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
            if (_jspx_th_message_22.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_22_reused = true;
        } finally {
            if (_jspx_th_message_22_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_22);
            }
        }
        return false;
    }

    /**
     * Guarded top-level Asset writer, matching helper 18.
     */
    private boolean _jspx_meth_bean_message_23(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_23_reused = false;
        try {
            _jspx_th_message_23.setPageContext(pageContext);
            _jspx_th_message_23.setParent(null);
            _jspx_th_message_23.setKey("sdp.Locate.Asset");
            int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
            if (_jspx_th_message_23.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_23_reused = true;
        } finally {
            if (_jspx_th_message_23_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_23);
            }
        }
        return false;
    }

    /**
     * Guarded top-level createLevel3 writer, matching helper 19.
     */
    private boolean _jspx_meth_bean_message_24(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_24_reused = false;
        try {
            _jspx_th_message_24.setPageContext(pageContext);
            _jspx_th_message_24.setParent(null);
            _jspx_th_message_24.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
            if (_jspx_th_message_24.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_24_reused = true;
        } finally {
            if (_jspx_th_message_24_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_24);
            }
        }
        return false;
    }

    /**
     * Renders the RegionList view through a pooled ShowViewTag at top level. _jspService calls it
     * in the default case, when shown is 0 or outside 1 to 4. A true result makes _jspService
     * return before the closing tags.
     */
    private boolean _jspx_meth_client_showView_0(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_0_reused = false;
        try {
            _jspx_th_showview_0.setPageContext(pageContext);
            _jspx_th_showview_0.setParent(null);
            // Must stay equal to views[0], because shown=0 also selects the heading, the add link
            // and the export module from that position.
            _jspx_th_showview_0.setViewName("RegionList");
            int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
            if (_jspx_th_showview_0.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_0_reused = true;
        } finally {
            if (_jspx_th_showview_0_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_0);
            }
        }
        return false;
    }

    /**
     * Renders SiteList. Reached in region mode, where shown is fixed at 1, and in list mode when
     * module=SiteList.
     */
    private boolean _jspx_meth_client_showView_1(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_1 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_1_reused = false;
        try {
            _jspx_th_showview_1.setPageContext(pageContext);
            _jspx_th_showview_1.setParent(null);
            // Must stay equal to views[1], the position region mode always uses.
            _jspx_th_showview_1.setViewName("SiteList");
            int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
            if (_jspx_th_showview_1.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_1_reused = true;
        } finally {
            if (_jspx_th_showview_1_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_1);
            }
        }
        return false;
    }

    /**
     * Renders SpaceList, reached only when no region map is present and module=SpaceList.
     */
    private boolean _jspx_meth_client_showView_2(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_2 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_2_reused = false;
        try {
            _jspx_th_showview_2.setPageContext(pageContext);
            _jspx_th_showview_2.setParent(null);
            // Must stay equal to views[2].
            _jspx_th_showview_2.setViewName("SpaceList");
            int _jspx_eval_showview_2 = _jspx_th_showview_2.doStartTag();
            if (_jspx_th_showview_2.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_2_reused = true;
        } finally {
            if (_jspx_th_showview_2_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_2);
            }
        }
        return false;
    }

    /**
     * Renders BuildingList for shown=3, reached only in list mode with module=BuildingList.
     */
    private boolean _jspx_meth_client_showView_3(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_3 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_3_reused = false;
        try {
            _jspx_th_showview_3.setPageContext(pageContext);
            _jspx_th_showview_3.setParent(null);
            // Must stay equal to views[3].
            _jspx_th_showview_3.setViewName("BuildingList");
            int _jspx_eval_showview_3 = _jspx_th_showview_3.doStartTag();
            if (_jspx_th_showview_3.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_3_reused = true;
        } finally {
            if (_jspx_th_showview_3_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_3);
            }
        }
        return false;
    }

    /**
     * Renders FloorList for shown=4, the last position in views. A sixth view would need a new
     * array entry at the same position in all three arrays, a new case and a helper like this one.
     */
    private boolean _jspx_meth_client_showView_4(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_4 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_4_reused = false;
        try {
            _jspx_th_showview_4.setPageContext(pageContext);
            _jspx_th_showview_4.setParent(null);
            // Must stay equal to views[4].
            _jspx_th_showview_4.setViewName("FloorList");
            int _jspx_eval_showview_4 = _jspx_th_showview_4.doStartTag();
            if (_jspx_th_showview_4.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_4_reused = true;
        } finally {
            if (_jspx_th_showview_4_reused) {
                // Only a normal finish reaches this point with the flag set. The handler then goes
                // back to the pool shared by all five showView helpers.
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_4);
            }
        }
        return false;
    }

}
