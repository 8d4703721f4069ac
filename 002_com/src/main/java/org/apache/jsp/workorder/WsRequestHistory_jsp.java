/*
 * Renders an HTML page listing the requests tied to one workstation id, taken from the request
 * attributes "wsId" and "ws_requests". _jspService writes a breadcrumb and heading, then one table
 * row per model row, and a localized message when the model has no rows. _jspInit creates the tag
 * handler pools and _jspDestroy releases them, so the pools live as long as the servlet instance.
 * Each _jspx_meth_* helper borrows a Struts tag from a pool, runs it against the shared page
 * context's writer, returns it to the pool, and reports whether the page must stop.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;

/**
 * A single instance serves all requests, so only the pools, the dependants list and the field set
 * at construction are shared between threads; every per-request value lives in locals of
 * _jspService.
 */
public final class WsRequestHistory_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Fetched once from ServiceDeskUtil when the instance is constructed, then held for its
	 * lifetime and shared by every request it serves.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	/**
	 * Shared by all instances; it hands out the per-request PageContext and takes it back in the
	 * finally block of _jspService.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	/**
	 * Paths of the included fragments and pages this page depends on; filled once in the static
	 * block and read by getDependants.
	 */
	private static Vector _jspx_dependants;

	static {
		// The capacity of 19 equals the number of paths added below, so the Vector never has to
		// grow.
		_jspx_dependants = new Vector(19);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/asset/assetBreadCrumb.jspf");
		_jspx_dependants.add("/asset/WSRightPanel.jspf");
		_jspx_dependants.add("/asset/ViewResourcesDashboard.jspf");
		_jspx_dependants.add("/asset/WSDetailTabHeader.jspf");
		_jspx_dependants.add("/asset/ListViewRange.jspf");
		_jspx_dependants.add("/asset/NavigateByWSRecords.jspf");
		_jspx_dependants.add("/workorder/WsRequestInclude.jspf");
		_jspx_dependants.add("/asset/LastScannedInclude.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	/**
	 * One pool per combination of tag class and set attributes; a handler is only reused with the
	 * same attribute set, so the helpers must take from the pool matching the attributes they set.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_table_table_dataSource;
	private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
	private TagHandlerPool _jspx_tagPool_html_form_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_table_columns;
	private TagHandlerPool _jspx_tagPool_table_header_headerName;
	private TagHandlerPool _jspx_tagPool_table_rows;
	private TagHandlerPool _jspx_tagPool_table_cell_columnName;

	/**
	 * Maps each dependant path to -1L, keeping the first entry if a path repeats (the merge
	 * function returns a); for example "/jsp/Footer.jspf" maps to -1. A null list yields null
	 * rather than an empty map.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Runs once before the first request; every helper calls get() on one of these pools, so a
	 * helper run before this method would fail on a null field.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_rows = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Runs once when the servlet is taken out of service; releasing lets each pooled handler free
	 * its state, and no helper may run afterwards.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_table_table_dataSource.release();
		_jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_html_hidden_property_nobody.release();
		_jspx_tagPool_table_columns.release();
		_jspx_tagPool_table_header_headerName.release();
		_jspx_tagPool_table_rows.release();
		_jspx_tagPool_table_cell_columnName.release();
	}

  /**
   * The requests raised for a workstation or asset (WsRequestHistory.do?wsId=, WsRequestHistoryAction's
   * show_request_form): the rows of the table model ws_requests, each request's id linking to it, its
   * title, requester, status and time; the message of no requests; a link back to the workstation (wsId).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The writer and page context are each held twice so the catch block can still reach the
    // original writer and context even if the working variables change.
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context is created, so its writer encodes the
      // output as UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments are: no error page URL, a session joined, an 8192-byte buffer, and
      // auto-flush on, so output up to 8192 bytes can still be cleared if an exception follows.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // The bundle is built from the request, so every bnd.getString key below resolves in that
      // request's locale.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // Kept as an Object; printing it writes its toString, and a missing attribute prints the
      // text "null".
      Object wsId = request.getAttribute("wsId");

      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("</title></head>\n<body>\n<p><a href=\"InventoryHome.do\">");
      out.print(bnd.getString("sdp.header.inventory"));
      out.write("</a> &gt; <a href=\"ViewWSDetails.do?wsId=");
      out.print(wsId);
      out.write("\">");
      // The id is turned into a Long by way of its string form, so "301" becomes 301L; a missing
      // or non-numeric id throws NumberFormatException, which the catch block passes to
      // handlePageException. The asset name is HTML-escaped before output.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAssetName(Long.valueOf(String.valueOf(wsId))))));
      out.write("</a></p>\n<h1>");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("</h1>\n<table id=\"requests\">\n");
      // The table model comes from the request attribute "ws_requests"; its rows and named columns
      // drive the whole table.
      com.adventnet.model.table.CVTableModelImpl model = (com.adventnet.model.table.CVTableModelImpl) request.getAttribute("ws_requests");
      // Column names are upper-cased once so later lookups ignore case and column order: a model
      // column named "requestId" is found by indexOf("REQUESTID").
      java.util.List<String> names = new java.util.ArrayList<String>();
      for (int c = 0; c < model.getColumnCount(); c++) {
        names.add(model.getColumnName(c).toUpperCase());
      }
      // Each model row yields one table row: the request id as a link, then title, requester and
      // status, then the creation time.
      for (int r = 0; r < model.getRowCount(); r++) {
        // Both values are read by column name through the names list, not by fixed position.
        Object woId = model.getValueAt(r, names.indexOf("REQUESTID"));
        Object created = model.getValueAt(r, names.indexOf("CREATEDDATE"));
        // The ampersand is written as &amp; so the query string stays valid inside the HTML
        // attribute; the id itself is printed as-is, both in the link and as its text.
        out.write("<tr><td><a href=\"WorkOrder.do?woMode=viewWO&amp;woID=");
        out.print(woId);
        out.write("\">");
        out.print(woId);
        out.write("</a></td>");
        // The cells are written in this fixed order. A null value becomes an empty cell, and every
        // other value is HTML-escaped before output.
        for (String column : new String[] { "TITLE", "REQUESTER", "STATUS" }) {
          Object value = model.getValueAt(r, names.indexOf(column));
          out.write("<td>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(value == null ? "" : value.toString()));
          out.write("</td>");
        }
        out.write("<td>");
        // The creation value is cast to Number and read as milliseconds since the epoch;
        // Date.toString formats it in the JVM's default time zone, and a null value leaves the
        // cell empty.
        out.print(created == null ? "" : new java.util.Date(((Number) created).longValue()).toString());
        out.write("</td></tr>\n");
      }
      out.write("</table>\n");
      // The message is written only when the model has no rows, after the closing table tag, so an
      // empty table is followed by a paragraph of text.
      if (model.getRowCount() == 0) {
        out.write("<p>");
        // A null parent is passed because no enclosing tag is open at this point. A true result
        // means the tag asked to skip the rest of the page; the return still passes through the
        // finally block, so the page context is released.
        if (_jspx_meth_bean_message_18(null, _jspx_page_context))
          return;
        out.write("</p>\n");
      }
      out.write("</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first has its buffered,
      // unflushed output discarded so a half-written table is not sent, then goes to the page
      // context's error handling, or is wrapped in a ServletException when no context was
      // obtained.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return, and hands the page context back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Every message helper below follows this pattern: take a MessageTag from the pool for tags with
   * only a key set, bind it to the page context and parent, set the key, then run start and end.
   * This one prints "sdp.Locate.Employee" nested under the given logic:present tag.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    // On SKIP_PAGE the method returns true before reuse, so that handler is not given back to the
    // pool and the caller must stop writing the page.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same pattern as _jspx_meth_bean_message_1, nested under the logic:present tag, with the key
   * "sdp.Locate.Asset".
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same pattern, nested under the logic:present tag, with the key
   * "fd.space.quicklinks.createLevel3".
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * A top-level variant: the parent is null, so the tag is not nested in any other tag; it prints
   * "sdp.Locate.Employee".
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Top-level message tag for "sdp.Locate.Asset".
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Top-level message tag for "fd.space.quicklinks.createLevel3"; _jspx_meth_bean_message_7 and
   * _jspx_meth_bean_message_8 below set the same key.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Top-level message tag, same key as _jspx_meth_bean_message_6; each call borrows its own
   * handler from the pool, so repeated keys do not share state.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Top-level message tag, again for "fd.space.quicklinks.createLevel3".
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Top-level message tag for "sdp.Locate.Employee".
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Top-level message tag for "sdp.Locate.Asset".
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Top-level message tag for "fd.space.quicklinks.createLevel3".
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Top-level message tag for the recent-items title key.
   */
  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Top-level message tag for the recent-items message key.
   */
  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Top-level message tag for "sdp.inventory.wsRtPanel.scanNowTitle"; _jspx_meth_bean_message_16
   * sets the same key.
   */
  private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent(null);
    _jspx_th_bean_message_14.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Top-level message tag for "sdp.inventory.wsRtPanel.scanNow".
   */
  private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent(null);
    _jspx_th_bean_message_15.setKey("sdp.inventory.wsRtPanel.scanNow");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Top-level message tag, same key as _jspx_meth_bean_message_14.
   */
  private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent(null);
    _jspx_th_bean_message_16.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Top-level message tag for "sdp.inventory.scanNowAction".
   */
  private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent(null);
    _jspx_th_bean_message_17.setKey("sdp.inventory.scanNowAction");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Writes a hidden input for the property "wsId" inside the given form tag; with no value
   * attribute set, the Struts hidden tag reads the value from that property of the form's bean, so
   * it needs an enclosing form with a bean. A true result means the page must stop.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    // Borrowed from the pool for hidden tags with only a property set; pools must not be mixed,
    // since handlers in another pool carry other attribute sets.
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("wsId");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Prints the localized text for "sdp.inventory.wsDetails.reqHistory.noReq". _jspService calls it
   * with a null parent, so the cast below yields a null parent and the tag runs at top level.
   */
  private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
      throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_18.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_bean_message_18.setKey("sdp.inventory.wsDetails.reqHistory.noReq");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    // As in the other helpers, a true result makes _jspService return at once without writing the
    // closing paragraph and body tags.
    if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }

}
