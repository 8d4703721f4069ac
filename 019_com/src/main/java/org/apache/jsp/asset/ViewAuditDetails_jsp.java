/*
 * Renders an HTML history page for one workstation: a breadcrumb back to its details, a table of
 * scans with the hardware values and software each scan changed, a table of state changes, and a
 * notice when no scan data is present. _jspInit builds the tag handler pools, the EL factory and
 * the instance manager; _jspService draws each request's data from request attributes; _jspDestroy
 * releases the pools. Each of the three helper methods borrows a tag handler from a pool, runs it
 * and hands it back, returning true when the tag asks to skip the rest of the page. All rows come
 * from two DataObjects, and related rows are looked up inside those same DataObjects by criteria.
 */
package org.apache.jsp.asset;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Each request's state lives in locals of _jspService, while the instance fields are set once in
 * _jspInit and shared by every request.
 */
public final class ViewAuditDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One JspFactory shared by all instances; it supplies and releases each request's PageContext
   * and, in _jspInit, the application's ExpressionFactory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragment paths, each paired with a long value, filled once in the static block and
   * handed to the container through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    // Keys are stored exactly as written, so a path spelled with '/asset/../jsp/' is a different
    // key from one spelled '/jsp/'.
    _jspx_dependants.put("/asset/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/asset/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pools of tag handler instances, one per tag and attribute set; each is created in _jspInit and
   * released in _jspDestroy, so none may be used before init or after destroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; every pool and the EL factory must exist before _jspService or a
   * helper touches them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit; a pool added there needs a matching release here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Writes property 'key' of the bean named 'obj', nested in an enclosing logic:notEqual tag that
   * is cast to Tag and set as parent. Returns true only when doEndTag answers SKIP_PAGE, telling
   * the caller to stop the page; the handler goes back to its pool on both paths.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fnotEqual_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_005fwrite_005f0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fwrite_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fnotEqual_005f0);
    _jspx_th_bean_005fwrite_005f0.setName("obj");
    _jspx_th_bean_005fwrite_005f0.setProperty("key");
    int _jspx_eval_bean_005fwrite_005f0 = _jspx_th_bean_005fwrite_005f0.doStartTag();
    if (_jspx_th_bean_005fwrite_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
    return false;
  }

  /**
   * Shows the client view HWAuditChangesListView with viewType=HWAudit as a top-level tag, hence
   * the null parent; the view name doubles as its unique id. Return value and pooling follow the
   * same rules as the bean:write helper.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("HWAuditChangesListView");
    _jspx_th_client_005fshowView_005f0.setViewParams("viewType=HWAudit");
    _jspx_th_client_005fshowView_005f0.setViewUniqueId("HWAuditChangesListView");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }

  /**
   * Same as the hardware helper but for SWAuditChangesListView with viewType=SWAudit; both helpers
   * share one pool because they set the same attributes.
   */
  private boolean _jspx_meth_client_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f1.setParent(null);
    _jspx_th_client_005fshowView_005f1.setViewName("SWAuditChangesListView");
    _jspx_th_client_005fshowView_005f1.setViewParams("viewType=SWAudit");
    _jspx_th_client_005fshowView_005f1.setViewUniqueId("SWAuditChangesListView");
    int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
    if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
    return false;
  }


  /**
   * A workstation's history (ViewWSAuditDetails.do?wsId=, ViewWSAuditDetailsAction): its scans (Audit_History), newest
   * first, each with the hardware values and the software it changed, and its states (State_history).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Declared outside the try so the catch and finally blocks can reach them; they stay null if
    // getPageContext fails.
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html;charset=UTF-8");
      // Uses an 8192-char buffer with autoflush and a session; output not yet flushed can still be
      // discarded by the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // Required: Long.valueOf below throws NumberFormatException when it is absent or not a whole
      // number, which lands in the catch block after the title and first breadcrumb text are
      // already buffered.
      String wsId = request.getParameter("wsId");
      // Either DataObject may be null; a null one yields a table with no rows rather than an
      // error.
      com.adventnet.persistence.DataObject audits = (com.adventnet.persistence.DataObject) request.getAttribute("Audit_History");
      com.adventnet.persistence.DataObject states = (com.adventnet.persistence.DataObject) request.getAttribute("State_history");
      // Created per request because SimpleDateFormat keeps mutable state; it formats epoch
      // milliseconds in the server's default time zone.
      java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");

      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.inventory.wsDetailView.tab.history"));
      out.write("</title></head>\n<body>\n<p><a href=\"InventoryHome.do\">");
      out.print(bnd.getString("sdp.header.inventory"));
      out.write("</a> &gt; <a href=\"ViewWSDetails.do?wsId=");
      // Escaped because the raw request parameter is placed inside an href attribute.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(wsId));
      out.write("\">");
      // String.valueOf turns a null asset name into the text 'null' before escaping.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAssetName(Long.valueOf(wsId)))));
      out.write("</a></p>\n<h1>");
      out.print(bnd.getString("sdp.inventory.wsDetailView.tab.history"));
      out.write("</h1>\n<table id=\"scans\">\n");
      // A null audits object gives an empty iterator, so the table is still emitted with no rows;
      // the raw Iterator type is why the casts below are needed.
      java.util.Iterator rows = audits == null ? java.util.Collections.emptyIterator() : audits.getRows("AuditHistory");
      while (rows.hasNext()) {
        com.adventnet.persistence.Row audit = (com.adventnet.persistence.Row) rows.next();
        // AUDITTIME must be a Long of epoch milliseconds; null leaves the cell empty, while any
        // other type throws ClassCastException into the catch block.
        Long auditTime = (Long) audit.get("AUDITTIME");
        out.write("<tr><td>");
        out.print(auditTime == null ? "" : time.format(new java.util.Date(auditTime)));
        out.write("</td><td>");
        // String.valueOf prints a missing status as the text 'null'.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(audit.get("AUDITSTATUS"))));
        out.write("</td><td>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(audit.get("COMMENTS") == null ? "" : (String) audit.get("COMMENTS")));
        out.write("</td><td>");
        // Picks this scan's hardware changes from the same DataObject: HwAuditHistory rows whose
        // AUDITID is tested against this scan's AUDITID with comparison code 0.
        com.adventnet.ds.query.Criteria ofAudit = new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("HwAuditHistory", "AUDITID"), audit.get("AUDITID"), 0);
        java.util.Iterator changes = audits.getRows("HwAuditHistory", ofAudit);
        while (changes.hasNext()) {
          com.adventnet.persistence.Row change = (com.adventnet.persistence.Row) changes.next();
          // The resource key is built from OPERATION, e.g. an OPERATION of 2 reads the key
          // sdp.inventory.wsDetailView.history.op2; a null OPERATION gives a key ending in
          // 'opnull'.
          out.print(bnd.getString("sdp.inventory.wsDetailView.history.op" + change.get("OPERATION")));
          out.write(" ");
          // Example: TABLENAME T, COLUMNNAME C, old value 4, new value 8 gives 'T C: 4 -> 8'; with
          // no old value it is 'T C: 8'. The whole string is escaped, so the arrow is sent as
          // '-&gt;' and renders as '->'.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(change.get("TABLENAME") + " " + change.get("COLUMNNAME") + ": "
              + (change.get("COLUMNOLDVALUE") == null ? "" : change.get("COLUMNOLDVALUE") + " -> ") + (change.get("COLUMNVALUE") == null ? "" : change.get("COLUMNVALUE"))));
          out.write("<br/>");
        }
        // Reuses the same variables for this scan's software changes; the hardware iterator is
        // fully consumed by this point.
        ofAudit = new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("SwAuditHistory", "AUDITID"), audit.get("AUDITID"), 0);
        changes = audits.getRows("SwAuditHistory", ofAudit);
        while (changes.hasNext()) {
          com.adventnet.persistence.Row change = (com.adventnet.persistence.Row) changes.next();
          // The software name comes from SoftwareList rows in the same DataObject, matched on
          // SOFTWAREID; when no row matches, the name is left blank.
          com.adventnet.persistence.Row software = audits.getRow("SoftwareList", new com.adventnet.ds.query.Criteria(
              com.adventnet.ds.query.Column.getColumn("SoftwareList", "SOFTWAREID"), change.get("SOFTWAREID"), 0));
          out.print(bnd.getString("sdp.inventory.wsDetailView.history.op" + change.get("OPERATION")));
          out.write(" ");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(software == null ? "" : (String) software.get("SOFTWARENAME")));
          out.write("<br/>");
        }
        out.write("</td></tr>\n");
      }
      out.write("</table>\n<table id=\"states\">\n");
      // State rows come from the separate states DataObject and are listed in the order getRows
      // returns them.
      rows = states == null ? java.util.Collections.emptyIterator() : states.getRows("ResourceStateHistory");
      while (rows.hasNext()) {
        com.adventnet.persistence.Row state = (com.adventnet.persistence.Row) rows.next();
        // Looks up the display name by RESOURCESTATEID among the ResourceState rows of the same
        // states object; a missing row leaves the name cell empty.
        com.adventnet.persistence.Row named = states.getRow("ResourceState", new com.adventnet.ds.query.Criteria(
            com.adventnet.ds.query.Column.getColumn("ResourceState", "RESOURCESTATEID"), state.get("RESOURCESTATEID"), 0));
        out.write("<tr><td>");
        // STARTTIME is cast to Long like AUDITTIME; null gives an empty cell.
        out.print(state.get("STARTTIME") == null ? "" : time.format(new java.util.Date((Long) state.get("STARTTIME"))));
        out.write("</td><td>");
        out.print(named == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml((String) named.get("DISPLAYSTATE")));
        out.write("</td><td>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(state.get("COMMENTS") == null ? "" : (String) state.get("COMMENTS")));
        out.write("</td></tr>\n");
      }
      out.write("</table>\n");
      // The notice depends only on the scan data: it appears when audits is null or has no
      // AuditHistory table, even if state rows were printed above.
      if (audits == null || !audits.containsTable("AuditHistory")) {
        out.write("<p>");
        out.print(bnd.getString("sdp.inventory.wsDetailView.history.none"));
        out.write("</p>\n");
      }
      out.write("</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag asked to stop the page, so it is passed over without error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Drops unflushed output so the error page is not appended to a half-written page; a
        // failure to clear is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // Without a page context, because getPageContext itself failed, the error is wrapped and
        // rethrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs on every path, including after errors, to return the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
