/*
 * Renders an HTML page for one site from the request attribute SiteDetailsHash. The page holds a
 * localized title, any operation_success or operation_failed message, the site name as a heading,
 * and a six-row table of site fields. It then writes an add-new link to BuildingDef.do, a delete
 * link to FDSiteDef.do when a SITEID parameter is present, and the SpaceList view, which a pooled
 * ShowViewTag renders. The tag handler pools are created in _jspInit and released in _jspDestroy,
 * so _jspInit must run before any request reaches _jspService. Each _jspx_meth_ helper borrows a
 * handler from one of these pools, runs it and returns it to the pool, except when the tag ends
 * the page.
 */
package org.apache.jsp.space;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

public final class ShowSpaceDetails_jsp extends HttpJspBase implements JspSourceDependent
{
  /**
   * Looked up once, when the servlet instance is constructed, and then shared by every request
   * that instance serves, so it holds no per-request state.
   */
  SDAuthorizationUtil sdAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Paths of the included fragments and pages that this page's output depends on; getDependants
   * converts this list into a map.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 12 matches the twelve paths added below, so the Vector never has to
    // grow.
    _jspx_dependants = new Vector(12);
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
   * Each pool caches tag handlers for one tag with one attribute combination; handlers are taken
   * with get and handed back with reuse.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  /**
   * Streams the dependants Vector into a map keyed by each path's String.valueOf, with -1L as
   * every value; for example "/jsp/Footer.jspf" maps to -1. If a path appears twice, the merge
   * function keeps the first entry instead of throwing IllegalStateException. Returns null only
   * while the static list is null, and that cannot happen once the static initializer has run.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per field from this servlet's config. Every helper below calls get on a pool,
   * so a request served before this method ran would fail with a NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the container takes the page out of service; no
   * request may use the pools after this.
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
   * The site's page (SiteDetailsView.do: SiteDetailsHash, the site's buildings in the SpaceList
   * view, which the SITEID parameter narrows), with the last operation's outcome.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // These start as null so that the catch and finally blocks can tell how far setup got before a
    // failure.
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type and UTF-8 charset are set before the page context, and with it the
      // writer, is obtained, so that the charset applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      // Requests no error page URL, joins the HTTP session, and uses an 8192-byte output buffer
      // that flushes itself automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      // The page labels come from this bundle. A missing key makes getString throw
      // MissingResourceException, which ends up in the catch block below.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      // A value that is not a HashMap throws ClassCastException here. A missing attribute becomes
      // an empty map, so every lookup below yields null.
      java.util.HashMap site = (java.util.HashMap) request.getAttribute("SiteDetailsHash");
      if (site == null) {
        site = new java.util.HashMap();
      }
      out.write("<html>\n<head><title>");
      // escapeHtml turns markup characters into entities, so that bundle text and site values are
      // shown as text rather than read as HTML.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.header.space")));
      out.write("</title></head>\n<body>\n");
      // Pairs each element id with its request attribute. Success comes first, so when both
      // attributes are set, both paragraphs appear in that order.
      Object[][] status = { { "operation_success", request.getAttribute("operation_success") }, { "operation_failed", request.getAttribute("operation_failed") } };
      for (Object[] message : status) {
        // Only set attributes are written; for example, operation_failed set to "Name exists"
        // yields <p id="operation_failed">Name exists</p>.
        if (message[1] != null) {
          out.write("<p id=\"" + message[0] + "\">");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(message[1])));
          out.write("</p>\n");
        }
      }
      out.write("<h1>");
      // String.valueOf turns a missing siteName into the text "null", which then appears in the
      // heading.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(site.get("siteName"))));
      out.write("</h1>\n<table>\n");
      // Each pair holds a bundle key for the header cell and a map key for the data cell; the
      // array order is the row order on the page.
      String[][] rows = { { "sdp.common.description", "siteDesc" }, { "sdp.requests.viewrequest.regionname", "RegionName" },
          { "sdp.space.sitedetails.siteaddress", "street" }, { "sdp.admin.organization.address.city", "city" }, { "sdp.admin.organization.address.state", "state" },
          { "sdp.admin.organization.address.country", "country" } };
      // All six rows are written whether or not the map holds the field, so the table's shape
      // never changes.
      for (String[] row : rows) {
        out.write("<tr><th>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString(row[0])));
        out.write("</th><td>");
        // A missing field gives an empty cell; any other value uses its String.valueOf, so a city
        // of "Paris" shows as Paris.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(site.get(row[1]) == null ? "" : String.valueOf(site.get(row[1]))));
        out.write("</td></tr>\n");
      }
      // Read straight from the request, not from the site map, so the links below follow the
      // parameter even when SiteDetailsHash describes a different site or is absent.
      String siteId = request.getParameter("SITEID");
      out.write("</table>\n<p><a href=\"BuildingDef.do?SITEID=");
      // With no parameter the link becomes BuildingDef.do?SITEID= with an empty value.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(siteId == null ? "" : siteId));
      out.write("\">");
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.addnew")));
      // When SITEID is present, this block closes the add-new anchor and opens the delete anchor.
      // Without it, the add-new anchor stays open until the shared closing tag below.
      if (siteId != null) {
        // the site deleted with its buildings, floors and rooms by the site page the space list
        // posts to (FDSiteDef.do, TYPE=DELETE: space/SiteDetails.jsp)
        out.write("</a> | <a href=\"FDSiteDef.do?TYPE=DELETE&amp;SITEID=");
        // The ampersand before SITEID is written as &amp; because it sits inside an HTML
        // attribute.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(siteId));
        out.write("\">");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.delete")));
      }
      // This "</a>" closes whichever anchor was opened last: the delete link when SITEID was
      // given, otherwise the add-new link.
      out.write("</a></p>\n<h2>");
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.buildings")));
      out.write("</h2>\n");
      // A true result means the SpaceList tag asked to skip the rest of the page. Returning here
      // leaves out the closing body and html tags, but the finally block still releases the page
      // context.
      if (_jspx_meth_client_showView_0(_jspx_page_context)) {
        return;
      }
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop and is swallowed. Any other throwable discards the
      // buffered output and is passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Only a buffered writer can be cleared; with a buffer size of 0, clearBuffer would throw
        // instead.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else {
          // A failure before the page context existed has nowhere to be handled, so it is wrapped
          // and rethrown to the container.
          throw new javax.servlet.ServletException(t);
        }
      }
    } finally {
      // Runs on every exit, including the early return, so that the page context goes back to the
      // factory. It is skipped only if getting the factory itself failed.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }

    /**
     * Writes the bundle text for sdp.Locate.Employee as a child of the given parent tag. The
     * parent must be a Tag, or the cast below throws ClassCastException. Returns true only when
     * the tag's end reports SKIP_PAGE.
     */
    private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// The handler comes from the shared pool and may have served an earlier tag, so every
		// property it relies on is set again before it runs.
		MessageTag _jspx_th_c_005fmessage_005f0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f0.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f0.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f0.setKey("sdp.Locate.Employee");
		// The value returned by doStartTag is discarded, because this tag is written without a
		// body.
		_jspx_th_c_005fmessage_005f0.doStartTag();
		// On SKIP_PAGE the handler is not given back to the pool, and the true result tells the
		// caller to stop writing output.
		if (_jspx_th_c_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			// Hands the handler back only after doEndTag has finished, so that another use cannot
			// get it while it is still running.
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f0);
			return false;
		}
	}

    /**
     * Same borrow, run and return sequence as the helper above, but with the key sdp.Locate.Asset,
     * under the given parent.
     */
    private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f1.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f1.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f1.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f1.doStartTag();
		if (_jspx_th_c_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f1);
			return false;
		}
	}

    /**
     * Writes the text for fd.space.quicklinks.createLevel3 under the given parent, in the same
     * way.
     */
    private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f2.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f2.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f2.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f2.doStartTag();
		if (_jspx_th_c_005fmessage_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f2);
			return false;
		}
	}

    /**
     * A top-level variant with no parent parameter; the handler is given a null parent, so it sits
     * directly in the page.
     */
    private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f3.setPageContext(_jspx_page_context);
		// A null parent means a message tag that looks for enclosing tags finds none.
		_jspx_th_c_005fmessage_005f3.setParent(null);
		_jspx_th_c_005fmessage_005f3.setKey("sdp.Locate.Employee");
		_jspx_th_c_005fmessage_005f3.doStartTag();
		if (_jspx_th_c_005fmessage_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f3);
			return false;
		}
	}

    /**
     * Top-level message for sdp.Locate.Asset; it uses the same pool as the parented variants, so
     * handlers can pass between them.
     */
    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f4.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f4.setParent(null);
		_jspx_th_c_005fmessage_005f4.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f4.doStartTag();
		if (_jspx_th_c_005fmessage_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f4);
			return false;
		}
	}

    /**
     * Top-level message for fd.space.quicklinks.createLevel3; helpers 6, 7, 8, 11, 19, 20, 21 and
     * 24 all write this key the same way.
     */
    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f5.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f5.setParent(null);
		_jspx_th_c_005fmessage_005f5.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f5.doStartTag();
		if (_jspx_th_c_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f5);
			return false;
		}
	}

    private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f6.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f6.setParent(null);
		_jspx_th_c_005fmessage_005f6.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f6.doStartTag();
		if (_jspx_th_c_005fmessage_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f6);
			return false;
		}
	}

    private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f7.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f7.setParent(null);
		_jspx_th_c_005fmessage_005f7.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f7.doStartTag();
		if (_jspx_th_c_005fmessage_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f7);
			return false;
		}
	}

    /**
     * Top-level sdp.Locate.Employee message, the same as helper 4 apart from its handler variable.
     */
    private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f8.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f8.setParent(null);
		_jspx_th_c_005fmessage_005f8.setKey("sdp.Locate.Employee");
		_jspx_th_c_005fmessage_005f8.doStartTag();
		if (_jspx_th_c_005fmessage_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f8);
			return false;
		}
	}

    private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f9.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f9.setParent(null);
		_jspx_th_c_005fmessage_005f9.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f9.doStartTag();
		if (_jspx_th_c_005fmessage_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f9);
			return false;
		}
	}

    /**
     * Another top-level createLevel3 message; because the result is only a boolean, a caller can
     * tell whether the page ended but not what the tag printed.
     */
    private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f10.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f10.setParent(null);
		_jspx_th_c_005fmessage_005f10.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f10.doStartTag();
		if (_jspx_th_c_005fmessage_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f10);
			return false;
		}
	}

    /**
     * Writes the title text for the recent-items panel as a top-level message.
     */
    private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f11.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f11.setParent(null);
		_jspx_th_c_005fmessage_005f11.setKey("sdp.leftpanel.recentitems.title");
		_jspx_th_c_005fmessage_005f11.doStartTag();
		if (_jspx_th_c_005fmessage_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f11);
			return false;
		}
	}

    /**
     * Writes the message text for the recent-items panel, taken from
     * sdp.leftpanel.recentitems.message.
     */
    private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f12.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f12.setParent(null);
		_jspx_th_c_005fmessage_005f12.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_c_005fmessage_005f12.doStartTag();
		if (_jspx_th_c_005fmessage_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f12);
			return false;
		}
	}

    /**
     * A parented Employee message again; if the parent tag ended the page first, this helper would
     * never be reached, because callers stop as soon as a helper returns true.
     */
    private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f13.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f13.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f13.setKey("sdp.Locate.Employee");
		_jspx_th_c_005fmessage_005f13.doStartTag();
		if (_jspx_th_c_005fmessage_005f13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f13);
			return false;
		}
	}

    /**
     * Parented Asset message; the cast to Tag applies here as in helper 1.
     */
    private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f14.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f14.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f14.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f14.doStartTag();
		if (_jspx_th_c_005fmessage_005f14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f14);
			return false;
		}
	}

    /**
     * Parented createLevel3 message, with the same pool and return rules as the other parented
     * helpers.
     */
    private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.tagext.JspTag local_parent0, PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f15.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f15.setParent((javax.servlet.jsp.tagext.Tag) local_parent0);
		_jspx_th_c_005fmessage_005f15.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f15.doStartTag();
		if (_jspx_th_c_005fmessage_005f15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f15);
			return false;
		}
	}

    /**
     * Top-level Employee message whose output goes to the page context's current writer, inside
     * whatever body is being written.
     */
    private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f16.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f16.setParent(null);
		_jspx_th_c_005fmessage_005f16.setKey("sdp.Locate.Employee");
		_jspx_th_c_005fmessage_005f16.doStartTag();
		if (_jspx_th_c_005fmessage_005f16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f16);
			return false;
		}
	}

    /**
     * Top-level Asset message, the same as helper 5.
     */
    private boolean _jspx_meth_bean_message_18(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f17.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f17.setParent(null);
		_jspx_th_c_005fmessage_005f17.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f17.doStartTag();
		if (_jspx_th_c_005fmessage_005f17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f17);
			return false;
		}
	}

    /**
     * Top-level createLevel3 message; a missing key in the message resources surfaces from the tag
     * as an exception, which this helper passes up to its caller.
     */
    private boolean _jspx_meth_bean_message_19(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f18.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f18.setParent(null);
		_jspx_th_c_005fmessage_005f18.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f18.doStartTag();
		if (_jspx_th_c_005fmessage_005f18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f18);
			return false;
		}
	}

    private boolean _jspx_meth_bean_message_20(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f19.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f19.setParent(null);
		_jspx_th_c_005fmessage_005f19.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f19.doStartTag();
		if (_jspx_th_c_005fmessage_005f19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f19);
			return false;
		}
	}

    /**
     * Top-level createLevel3 message; an exception thrown by the tag propagates before reuse, so
     * that handler is not returned to the pool.
     */
    private boolean _jspx_meth_bean_message_21(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f20.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f20.setParent(null);
		_jspx_th_c_005fmessage_005f20.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f20.doStartTag();
		if (_jspx_th_c_005fmessage_005f20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f20);
			return false;
		}
	}

    /**
     * Top-level Employee message, the same as helpers 4, 9 and 17.
     */
    private boolean _jspx_meth_bean_message_22(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f21.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f21.setParent(null);
		_jspx_th_c_005fmessage_005f21.setKey("sdp.Locate.Employee");
		_jspx_th_c_005fmessage_005f21.doStartTag();
		if (_jspx_th_c_005fmessage_005f21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f21);
			return false;
		}
	}

    /**
     * Top-level Asset message, the same as helpers 5, 10 and 18.
     */
    private boolean _jspx_meth_bean_message_23(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f22.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f22.setParent(null);
		_jspx_th_c_005fmessage_005f22.setKey("sdp.Locate.Asset");
		_jspx_th_c_005fmessage_005f22.doStartTag();
		if (_jspx_th_c_005fmessage_005f22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f22);
			return false;
		}
	}

    /**
     * The last of the message helpers, again for the createLevel3 key with no parent.
     */
    private boolean _jspx_meth_bean_message_24(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_c_005fmessage_005f23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_c_005fmessage_005f23.setPageContext(_jspx_page_context);
		_jspx_th_c_005fmessage_005f23.setParent(null);
		_jspx_th_c_005fmessage_005f23.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_c_005fmessage_005f23.doStartTag();
		if (_jspx_th_c_005fmessage_005f23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_c_005fmessage_005f23);
			return false;
		}
	}

    /**
     * Renders the view named SpaceList at top level, using the ShowViewTag pool. _jspService calls
     * it after the buildings heading, and it returns true only when the view's end reports
     * SKIP_PAGE.
     */
    private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context) throws java.lang.Throwable         {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		com.adventnet.client.view.web.ShowViewTag _jspx_th_c_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
		_jspx_th_c_005fshowView_005f0.setPageContext(_jspx_page_context);
		_jspx_th_c_005fshowView_005f0.setParent(null);
		// The view is chosen by name alone; nothing here passes it the site, so the view must take
		// its criteria from the request itself.
		_jspx_th_c_005fshowView_005f0.setViewName("SpaceList");
		_jspx_th_c_005fshowView_005f0.doStartTag();
		// A true result makes _jspService return at once, leaving out the rest of the page markup.
		if (_jspx_th_c_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		else {
			// Reached only after a normal end, so the pool gets back a handler that has finished
			// its work.
			_jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_c_005fshowView_005f0);
			return false;
		}
	}

}
